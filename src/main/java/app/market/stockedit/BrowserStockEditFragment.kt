/*
 * Edits the browsing-stock list. On every resume it loads a shallow copy of the manager's browse
 * vector into a drag-and-swipe adapter, tracks checked rows as stock codes in selectedStockCodes,
 * and writes the adapter's list back through setBrowseStockVector. The host drives it with
 * fragment results on "browser_edit_callback" (choose mode, select all, delete, jump to search).
 * It reports back on "activity_callback" with PARAM_DELETE_COUNT and sometimes PARAM_SELECT_WHOLE.
 * adapter and itemTouchHelper are lateinit, so those results must arrive only after onViewCreated
 * has run.
 */
package app.market.stockedit

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.ui.model.stock.SelfStock
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.torvetor.market.adapter.BrowserStockEditAdapter
import app.delegate.dispatch.AppConfig
import app.ui.base.BaseFragment
import app.ui.dialog.BaseDialog as DialogBuilder
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import java.util.Vector

/**
 * 浏览自选股编辑
 */
class BrowserStockEditFragment : BaseFragment<BasePresenter2<BaseView2>>(), OnItemDragListener {

    companion object {
        fun newInstance(): BrowserStockEditFragment {
            return BrowserStockEditFragment()
        }
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BrowserStockEditAdapter
    /**
     * Position recorded by onItemDragStart for the row being dragged.
     */
    private var dragPosition: Int = 0
    /**
     * Set by selectAll(true), or when a check brings the selection count up to the row count. Any
     * uncheck clears it.
     */
    private var allSelected: Boolean = false

    private lateinit var itemTouchHelper: ItemTouchHelper

    private lateinit var stockManager: SelfSelectedStockManager

    override fun getLayoutId() = R.layout.torvetor_fragment_browser_stock_edit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back does not simply pop the screen: it saves the current order and then finishes. The
        // callback is tied to this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                saveBrowseStocks(enable = true, addGuide = false)
            }

        })
        // Each key is tested on its own, so one bundle can carry several commands. They run in
        // this order: choose mode, select all, delete, jump.
        parentFragmentManager.setFragmentResultListener("browser_edit_callback", this) { _, bundle ->
            if (bundle.containsKey("PARAM_SHOW_CHOOSE")) {
                val isShowChoose = bundle.getBoolean("PARAM_SHOW_CHOOSE")
                // True turns off swipe, hides checkboxes and disables dragging. False turns all
                // three back on.
                if (isShowChoose) {
                    adapter.setSwipeDisabled(true)
                    adapter.setCheckboxHidden(true)
                    setDragEnabled(false)
                } else {
                    adapter.setSwipeDisabled(false)
                    adapter.setCheckboxHidden(false)
                    setDragEnabled(true)
                }
                // A full refresh so every visible row rebinds with the new swipe and checkbox
                // flags.
                adapter.notifyDataSetChanged()
            }
            if (bundle.containsKey("PARAM_SELECT_WHOLE")) {
                val isWhole = bundle.getBoolean("PARAM_SELECT_WHOLE")
                selectAll(isWhole)
            }
            if (bundle.containsKey("PARAM_DELETE")) {
                showDeleteConfirmDialog()
            }
            if (bundle.containsKey("PARAM_JUMP_SEARCH")) {
                // Saves the list before leaving for search but keeps this screen open.
                saveBrowseStocks(enable = false, addGuide = true)
            }
        }
        // Assigned here so it is ready before onResume reads it.
        stockManager = AppConfig.getInstance().selfStockManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = mRootView.findViewById(R.id.recyclerView)
        // The adapter starts with no rows. Its data arrives in onResume through showStocks.
        adapter = BrowserStockEditAdapter(null, selectedStockCodes)
        recyclerView.layoutManager = LinearLayoutManager(context)
        itemTouchHelper = ItemTouchHelper(ItemDragAndSwipeCallback(adapter))
        itemTouchHelper.attachToRecyclerView(recyclerView)
        setDragEnabled(true)
        adapter.setOnItemDragListener(this)

        recyclerView.adapter = adapter
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val selfStock = adapter.data[position] as SelfStock
            when (view.id) {
                // A swipe or delete tap adds the row's code to the selection before asking. If the
                // dialog is cancelled, a code added here leaves the selection again.
                R.id.right, R.id.iv_delete -> {
                    // 滑动删除或者删除按钮
                    var swipedCode: String? = null
                    // swipedCode is set only when the row was not already checked. Cancelling
                    // therefore never drops a code the user had selected beforehand.
                    if (!selectedStockCodes.contains(selfStock.stockCode)) {
                        selectedStockCodes.add(selfStock.stockCode)
                        swipedCode = selfStock.stockCode
                    }
                    showDeleteConfirmDialog(swipedCode)
                }
                R.id.cb_choose -> {
                    // 选择
                    val bundle = Bundle()
                    // For example, with 5 rows, checking the fifth sets allSelected to true.
                    if ((view as CheckBox).isChecked) {
                        // 选中
                        selectedStockCodes.add(selfStock.stockCode)
                        if (selectedStockCodes.size == adapter.data.size) {
                            allSelected = true
                        }
                    } else {
                        // 取消选中
                        selectedStockCodes.remove(selfStock.stockCode)
                        allSelected = false
                        bundle.putBoolean("PARAM_SELECT_WHOLE", allSelected)
                    }
                    // Tells the host whether everything is selected and how many rows are marked
                    // for deletion.
                    bundle.putBoolean("PARAM_SELECT_WHOLE", allSelected)
                    bundle.putInt("PARAM_DELETE_COUNT", selectedStockCodes.size)
                    parentFragmentManager.setFragmentResult("activity_callback", bundle)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume replaces the adapter rows with the manager's saved list, so edits that were
        // never saved do not survive a pause.
        val browserStockVectorByShallowCopy = stockManager.getBrowserStockVectorByShallowCopy()
        showStocks(browserStockVectorByShallowCopy)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun showStocks(selfStocks: Vector<SelfStock>) {
        adapter.setNewData(selfStocks)
    }

    fun clearSelection() {
        // selectAll(false) then refreshes the rows and reports a count of 0 to the host.
        selectedStockCodes.clear()
        selectAll(false)
    }

    fun setDragEnabled(enable: Boolean) {
        if (enable) {
            // Dragging starts only from the iv_group_drag handle. The false argument turns off
            // long-press dragging.
            adapter.enableDragItem(itemTouchHelper, R.id.iv_group_drag, false)
        } else {
            adapter.disableDragItem()
        }
    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val vh = viewHolder as BaseViewHolder
        // Tints the lifted row with the skin's drag colour. onItemDragEnd puts back the normal
        // background.
        vh.setBackgroundColor(R.id.content, SkinResourceUtils.getAttrColor(ThemeManager.currentContext(), R.attr.skin_option_group_drag_color))
        dragPosition = pos
    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder, from: Int, target: RecyclerView.ViewHolder, to: Int) {
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        val vh = viewHolder as BaseViewHolder
        vh.setBackgroundColor(R.id.content, SkinResourceUtils.getAttrColor(ThemeManager.currentContext(), R.attr.skin_market_3x_bg))
        if (dragPosition == pos) {
        }
    }

    /**
     * 显示删除提示
     */
    fun showDeleteConfirmDialog(swipedCode: String? = null) {
        // With nothing selected, a toast replaces the dialog.
        if (selectedStockCodes.size <= 0) {
            ToastUtils.showShort(getString(R.string.hasnonestockselect))
            return
        }
        val dialogBuilder = DialogBuilder()
        dialogBuilder.setTitle(resources.getString(R.string.warn))
        dialogBuilder.setContent(getString(R.string.delete_browsestockselect))
        dialogBuilder.setConfirm(resources.getString(R.string.confirm)) {
            deleteSelectedStocks()
        }
        // The same listener serves the cancel button and the dialog's own cancel. Either way, a
        // code added only by this swipe leaves the selection again.
        val cancelSwipe = DialogBuilder.ActionListener {
            if (swipedCode != null) selectedStockCodes.remove(swipedCode)
        }
        if (selectedStockCodes.size > 0) {
            dialogBuilder.setCancel(resources.getString(R.string.cancel), cancelSwipe)
        }
        dialogBuilder.setCancelDialogListener(cancelSwipe)
        dialogBuilder.showFrom(activity)
    }

    /**
     * 删除
     */
    fun deleteSelectedStocks() {
        if (selectedStockCodes.size == 0) {
            return
        }
        // Removes rows in place through the iterator so the list can shrink while being walked.
        // For example, rows A, B, C with B selected leave A, C.
        val iterator = adapter.data.iterator()
        while (iterator.hasNext()) {
            val selfStock = iterator.next() as SelfStock
            if (selectedStockCodes.contains(selfStock.stockCode)) {
                iterator.remove()
            }
        }
        // Clears the selection, saves the shortened list without closing the screen, then
        // refreshes.
        clearSelection()
        saveBrowseStocks(enable = false, addGuide = false)
        ToastUtils.showShort("删除成功")
        adapter.notifyDataSetChanged()
    }

    fun saveBrowseStocks(enable: Boolean, addGuide: Boolean) {
        // Saves the adapter's own list, which carries any drag reordering. The cast relies on that
        // list being the Vector handed to showStocks.
        stockManager.setBrowseStockVector(adapter.data as Vector<SelfStock>)
        if (enable) {
            finish()
        }
    }

    /**
     * Initialised at construction, so it already exists when onViewCreated passes it to the
     * adapter, even though it is declared further down.
     */
    private val selectedStockCodes: Vector<String> = Vector()

    /**
     * True rebuilds the selection from every current row, and false empties it. Both then refresh
     * the rows and send the new count to the host.
     */
    fun selectAll(selectAll: Boolean) {
        if (selectAll) {
            allSelected = true
            selectedStockCodes.clear()
            adapter.data.forEach {
                it as SelfStock
                selectedStockCodes.add(it.stockCode)
            }
        } else {
            allSelected = false
            selectedStockCodes.clear()
        }
        adapter.notifyDataSetChanged()
        // Only the count is sent here, not PARAM_SELECT_WHOLE.
        val bundle = Bundle().apply {
            putInt("PARAM_DELETE_COUNT", selectedStockCodes.size)
        }
        parentFragmentManager.setFragmentResult("activity_callback", bundle)
    }
}
