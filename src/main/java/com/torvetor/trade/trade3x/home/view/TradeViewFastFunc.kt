/*
 * Shows a home-page section with an optional title header above a two-column grid of function
 * entries. The grid keeps only the entries that JumpHandler.JumpUtils.canJump accepts. initView
 * inflates the layout, applies the font-mode sizing in updateVisibility and creates the
 * GridItemAdapter; bindData then fills the header and the list, and setExtraData sets the divider
 * and background from the extra bundle. While the view is attached to a window it is registered on
 * the event bus, and convert-bond or new-stock events trigger a grid refresh. handleEvent passes a
 * "nationalDebt" list into the adapter. Because binding is lateinit, initView must run before any
 * other method that reads it.
 */
package com.torvetor.trade.trade3x.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.event.ConvertBondJsonEvent
import app.event.NewStockJsonEvent
import app.jump.JumpHandler
import app.core.base.event.bus.registry.EventBusHelper as EventBusUtils
import app.ui.binding.TradeFastFuncBinding
import app.ui.font.TypeFaceManager
import app.util.DensityUtil2
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.trade.trade3x.home.adapter.GridItemAdapter
import com.torvetor.utils.ViewManagerFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TradeViewFastFunc(context: Context) : HomeViewBase(context) {

    override fun onCreate() {}

    lateinit var binding: TradeFastFuncBinding
    private var adapter: GridItemAdapter? = null
    override fun initView() {
        // Passing true attaches the inflated layout as a child of this view, so no separate
        // addView call is needed.
        binding = TradeFastFuncBinding.inflate(LayoutInflater.from(context), this, true)
        // The adapter is still null at this point, so the refresh at the end of updateVisibility
        // does nothing on this first pass; only the header sizing takes effect.
        updateVisibility()
        // Span count 2 lays entries out two per row: for example, 5 entries give 3 rows, and the
        // last row holds one entry.
        binding.recycler.layoutManager = GridLayoutManager(context, 2)
        adapter = GridItemAdapter(context)
        binding.recycler.adapter = adapter
        // The header starts hidden and is only shown by bindData when the bean has a non-empty
        // funcname.
        binding.headLayout.root.visibility = View.GONE
    }

    override fun setLastViewFlag(flag: Boolean) {
        super.setLastViewFlag(flag)
        // This only ever hides the divider. A later setExtraData with showDivideLineKey set to
        // true shows it again, so whichever of the two runs last decides.
        if (isLastView()) {
            binding.divider.visibility = View.GONE
        }
    }

    /**
     * In normal font mode the icon wraps its content with a 3dp top margin, and the title and
     * subtitle are 16sp and 13sp. In the other mode the icon is fixed at 14dp by 30dp with a 5dp
     * margin, and the text is 22sp and 16sp. The grid is then refreshed so its items can follow
     * the same mode.
     */
    override fun updateVisibility() {
        val icon = binding.headLayout.icon
        val layoutParams = icon.layoutParams as MarginLayoutParams
        layoutParams.width =
            if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else DensityUtil2.dp2px(14f)
        layoutParams.height =
            if (!TypeFaceManager.isNormal()) DensityUtil2.dp2px(30f) else ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.setMargins(
            0,
            DensityUtil2.dp2px(if (TypeFaceManager.isNormal()) 3f else 5f),
            0,
            0
        ) //ico的top margin
        icon.layoutParams = layoutParams
        binding.headLayout.title.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16f else 22f
        ) //title TextSize
        binding.headLayout.subTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 13f else 16f
        ) //subtitle TextSize
        adapter?.notifyDataSetChanged()
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // TextUtils.isEmpty is true for both null and "", and in either case the whole header is
        // removed from layout.
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.headLayout.root.visibility = View.GONE
        } else {
            binding.headLayout.root.visibility = View.VISIBLE
            binding.headLayout.title.text = bean.funcname
            // The subtitle stays hidden whenever a title is shown.
            binding.headLayout.subTitle.visibility = View.GONE
        }
        val items = bean.items
        val configDetailBeans = ArrayList<HomeConfigDetailBean>()
        // Entries whose funid canJump rejects are dropped. For example, with 4 items and one
        // rejected funid, the adapter receives 3; an empty items list gives an empty grid.
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (JumpHandler.JumpUtils.canJump(null, next.jumpFunc.funid)) configDetailBeans.add(next)
        }
        val list: MutableList<HomeConfigDetailBean> = configDetailBeans
        // Only the items argument is passed, so the stored bean describes just the entries
        // actually shown. The same list instance is held by both the bean and the adapter.
        configCommonBean = HomeConfigCommonBean(items = list)
        adapter?.setData(list)

    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        // The base call stores the bundles first, so extra is read only after super.setExtraData
        // returns.
        val extra = this.extra
        if (extra != null) {
            // Bundle.getBoolean returns false for a missing key, so the divider is hidden unless
            // the key is explicitly true.
            if (extra.getBoolean(ViewManagerFactory.showDivideLineKey)) {
                binding.divider.visibility = View.VISIBLE
            } else {
                binding.divider.visibility = View.GONE
            }
            // A colour value of 0 is treated as "not set", so the current background is kept. This
            // also means a colour int of exactly 0 can never be applied through this path.
            if (extra.getInt(ViewManagerFactory.rootViewBgKey, 0) != 0) {
                binding.rootView.setBackgroundColor(
                    extra.getInt(
                        ViewManagerFactory.rootViewBgKey,
                        0
                    )
                )
            }
        }
    }

    override fun handleEvent(jsonRootBean: Any?, vararg type: Any) {
        // Only a HashMap in the first extra argument is handled; any other call leaves the grid
        // untouched.
        if (type.isNotEmpty() && type[0] is HashMap<*, *>) {
            val argMap = type[0] as HashMap<*, *>
            val iter = argMap.entries.iterator()
            while (iter.hasNext()) {
                val entry = iter.next()
                val key = entry.key
                val value = entry.value
                // Keys other than "nationalDebt", and values that are not mutable lists, are
                // skipped.
                if (key == "nationalDebt" && value is MutableList<*>) {
                    adapter?.setValues(value)
                }
            }
            // The grid is refreshed once after the loop, even when no entry matched.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Any exception thrown by registration is dropped, so attaching continues either way.
        try {
            EventBusUtils.register(this)
        } catch (e: Exception) {
            // registration failures are ignored
        }
    }

    /**
     * Delivery on the main thread lets the handler touch the adapter directly. The event content
     * is not read; it only triggers a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConvertBondChanged(event: ConvertBondJsonEvent?) {
        adapter?.notifyDataSetChanged()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        try {
            // Unregistering here pairs with the registration in onAttachedToWindow, so events stop
            // reaching a detached view.
            EventBusUtils.unregister(this)
        } catch (e: Exception) {
            // unregistration failures are ignored
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewStockJsonChanged(event: NewStockJsonEvent?) {
        adapter?.notifyDataSetChanged()
    }

    override fun setTag(tagMap: HashMap<Int, String>) {
        // Each entry goes to View.setTag(int, Object), which Android requires to use an
        // application resource id as the key. A later tag with the same key replaces the earlier
        // one.
        for (entry in tagMap.entries) {
            this.setTag(entry.key, entry.value)
        }
    }
}
