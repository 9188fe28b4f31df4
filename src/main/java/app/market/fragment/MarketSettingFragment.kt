/*
 * Lets the user choose which market bottom tabs are shown or hidden, and in what order. initTabs
 * reads both name arrays from AppDatabase2, falls back to defaults, wraps each name in a
 * CommonDragModel and binds one drag-enabled list per status. Tapping a tab's toggle icon moves it
 * to the other list, while dragging reorders it within its own list. onPause saves both lists in
 * their current order and posts MarketBottomTabChangeEvent. initTabs must run first, because
 * setDragEnabled and onPause use the adapters and touch helpers it creates.
 */
package app.market.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.torvetor.market.adapter.MarketSettingTabAdapter
import com.torvetor.market.model.CommonDragModel
import app.config.AppDatabase2
import app.market.events.MarketBottomTabChangeEvent
import app.net.EventBus
import app.mvp.presenter.BasePresenter2
import app.ui.base.BaseFragment
import app.ui.binding.MarketSettingBottomTabBinding
import app.mvp.view.BaseView2
import com.blankj.utilcode.util.SPUtils
import app.util2.ToastUtils2

class MarketSettingFragment : BaseFragment<BasePresenter2<BaseView2>>() {

    lateinit var binding: MarketSettingBottomTabBinding
    /**
     * Each list has its own ItemTouchHelper, so dragging reorders tabs only within one list, and
     * moving a tab between lists goes through the toggle icon.
     */
    lateinit var showItemTouchHelper: ItemTouchHelper
    lateinit var hideItemTouchHelper: ItemTouchHelper
    var showAdapter: MarketSettingTabAdapter? = null
    var hideAdapter: MarketSettingTabAdapter? = null
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MarketSettingBottomTabBinding.inflate(layoutInflater)
        initTabs()
        return binding.root
    }

    override fun onPause() {
        val appDataBase = AppDatabase2.getInstance()
        // Saving the names in their displayed order is what makes drag reordering persist; the !!
        // throws if initTabs has not created the adapters.
        appDataBase.putStrings("MarketShowBottomTab", showAdapter?.data!!.map { it.value }.toTypedArray())
        appDataBase.putStrings("MarketHideBottomTab", hideAdapter?.data!!.map { it.value }.toTypedArray())
        appDataBase.noop()

        // Posted after both arrays are stored, so a receiver that reloads them sees the new
        // choice.
        EventBus.post(MarketBottomTabChangeEvent(true))
        super.onPause()
    }

    fun setDragEnabled(enabled: Boolean) {
        if (enabled) {
            // Dragging starts from the R.id.drag handle view rather than from a long press on the
            // row.
            showAdapter?.enableDragItem(showItemTouchHelper, R.id.drag, false)
            hideAdapter?.enableDragItem(hideItemTouchHelper, R.id.drag, false)
        } else {
            showAdapter?.disableDragItem()
            hideAdapter?.disableDragItem()
        }
    }

    fun initTabs() {
        val appDataBase = AppDatabase2.getInstance()
        var showTabArray = appDataBase.getStringArray("MarketShowBottomTab")
        var hideTabArray = appDataBase.getStringArray("MarketHideBottomTab")
        appDataBase.noop()

        // A missing or empty stored array yields the five default visible tabs; the toggle keeps
        // at least three tabs shown, so an array saved from this screen is never empty.
        if (showTabArray.isNullOrEmpty()) {
            showTabArray = arrayOf("资金流向", "诊股", "板块", "概念", "融资融券")
        }
        val allShowModelList = ArrayList<CommonDragModel>()
        showTabArray.forEach {
            allShowModelList.add(CommonDragModel(it, KChartParamManager.SHOW))
        }
        showAdapter = MarketSettingTabAdapter(allShowModelList)
        binding.dragShowList.layoutManager = LinearLayoutManager(context)
        showItemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(showAdapter))
        showItemTouchHelper.attachToRecyclerView(binding.dragShowList)
        binding.dragShowList.adapter = showAdapter

        val allHideModelList = ArrayList<CommonDragModel>()
        // On the first visit with nothing stored, seed the hidden list with default tabs.
        if (!SPUtils.getInstance().getBoolean("IsFirstEnterMarketSetting", false)
            && hideTabArray.isNullOrEmpty()) {
            hideTabArray = arrayOf("龙虎榜", "涨停分析", "大宗交易")
            // Once this flag is set, an empty hidden array stays empty on later visits instead of
            // being reseeded.
            SPUtils.getInstance().put("IsFirstEnterMarketSetting", true)
        }
        hideTabArray?.forEach {
            allHideModelList.add(CommonDragModel(it, KChartParamManager.HIDE))
        }
        hideAdapter = MarketSettingTabAdapter(allHideModelList)
        binding.dragHideList.layoutManager = LinearLayoutManager(context)
        hideItemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(hideAdapter))
        hideItemTouchHelper.attachToRecyclerView(binding.dragHideList)
        binding.dragHideList.adapter = hideAdapter

        // This call must come after both touch helpers are assigned, because setDragEnabled reads
        // those lateinit fields.
        setDragEnabled(true)

        // Tapping the toggle icon moves a tab into the other list; both adapters share these lists.
        showAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_set) {
                val list = adapter.data as MutableList<CommonDragModel>
                // Keeps at least three tabs visible: with four tabs shown, one can be hidden and
                // three remain; with three shown, the toast appears and nothing moves.
                if (list.size <= 3) {
                    ToastUtils2.show(context, "展示的页签已达下限")
                } else {
                    val item = list.removeAt(position)
                    item.status = KChartParamManager.HIDE
                    // The tab is appended to the end of the list the hide adapter was built from,
                    // and both adapters are refreshed because both lists may have changed.
                    allHideModelList.add(item)
                }
                listOf(showAdapter, hideAdapter).forEach { it?.notifyDataSetChanged() }
            }
        }
        hideAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_set) {
                val list = adapter.data as MutableList<CommonDragModel>
                // Hidden tabs have no lower limit, so the hidden list can become empty; the tab
                // lands at the end of the visible list.
                val item = list.removeAt(position)
                item.status = KChartParamManager.SHOW
                allShowModelList.add(item)
                listOf(showAdapter, hideAdapter).forEach { it?.notifyDataSetChanged() }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    companion object
}
