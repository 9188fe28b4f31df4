/*
 * Shows a home-page section with an optional title header above a list that uses
 * SingleFuncItemAdapter. The list keeps only the entries that JumpHandler.JumpUtils.canJump
 * accepts. initView inflates the SingleFuncBinding layout, sizes the header for the current font
 * mode and attaches the adapter. This class assigns no layout manager to the recycler. bindData
 * fills the header and filtered list, while setExtraData and setLastViewFlag control the viewDiv
 * divider and the background. The lateinit binding must be set by initView before other methods
 * use it.
 */
package com.torvetor.trade.trade3x.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.jump.JumpHandler
import app.ui.binding.SingleFuncBinding
import app.ui.font.TypeFaceManager
import app.util.DensityUtil2
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeConfigDetailBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.trade.trade3x.home.adapter.SingleFuncItemAdapter
import com.torvetor.utils.ViewManagerFactory

class TradeViewFuncSingle(context: Context) : HomeViewBase(context) {

    override fun onCreate() {
        super.onCreate()
    }

    lateinit var binding: SingleFuncBinding
    private var adapter: SingleFuncItemAdapter? = null
    override fun initView() {
        binding = SingleFuncBinding.inflate(LayoutInflater.from(context), this, true)
        // The adapter is created after this call, so the refresh inside updateVisibility has
        // nothing to update yet.
        updateVisibility()
        adapter = SingleFuncItemAdapter(context)
        binding.recycler.adapter = adapter
    }

    override fun setLastViewFlag(flag: Boolean) {
        super.setLastViewFlag(flag)
        // This only ever hides viewDiv; a later setExtraData can make it visible again.
        if (isLastView()) {
            binding.viewDiv.visibility = View.GONE
        }
    }

    /**
     * Normal font mode gives a wrap-content icon, a 3dp top margin and 16sp and 13sp text.
     * Otherwise the icon is 14dp by 30dp with a 5dp margin and 22sp and 16sp text. The list is
     * then refreshed to match.
     */
    override fun updateVisibility() {
        val icon = binding.header.imgArrowLeft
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
        binding.header.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16f else 22f
        ) //title TextSize
        binding.header.tvMore.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 13f else 16f
        ) //subtitle TextSize

        adapter?.notifyDataSetChanged()
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // The header is hidden for a null or empty funcname. Otherwise it shows the title, and
        // tvMore is always hidden.
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.header.root.visibility = View.GONE
        } else {
            binding.header.root.visibility = View.VISIBLE
            binding.header.tvTitle.text = bean.funcname
            binding.header.tvMore.visibility = View.GONE
        }
        val items = bean.items
        val configDetailBeans = ArrayList<HomeConfigDetailBean>()
        val iterator = items.iterator()
        // Entries whose funid canJump rejects are left out. For example, 6 items with 2 rejected
        // give 4 rows.
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (JumpHandler.JumpUtils.canJump(null, next.jumpFunc.funid)) configDetailBeans.add(next)
        }
        val list: MutableList<HomeConfigDetailBean> = configDetailBeans
        // The stored bean is rebuilt from the filtered list alone and shares that list with the
        // adapter.
        configCommonBean = HomeConfigCommonBean(items = list)
        adapter?.setData(list)

    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        val extra = this.extra
        if (extra != null) {
            // Bundle.getBoolean defaults to false for a missing key, so the divider is hidden
            // then.
            if (extra.getBoolean(ViewManagerFactory.showDivideLineKey)) {
                binding.viewDiv.visibility = View.VISIBLE
            } else {
                binding.viewDiv.visibility = View.GONE
            }
            // A background value of 0 is skipped and the existing background is kept.
            if (extra.getInt(ViewManagerFactory.rootViewBgKey, 0) != 0) {
                binding.root.setBackgroundColor(
                    extra.getInt(
                        ViewManagerFactory.rootViewBgKey,
                        0
                    )
                )
            }
        }
    }

    override fun setTag(tagMap: HashMap<Int, String>) {
        // Keys are passed to View.setTag(int, Object), which requires application resource ids. A
        // repeated key keeps only the last value.
        for (entry in tagMap.entries) {
            this.setTag(entry.key, entry.value)
        }
    }
}
