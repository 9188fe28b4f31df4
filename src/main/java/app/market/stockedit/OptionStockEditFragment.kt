/*
 * Runs an editable watchlist screen where SelfStock rows can be dragged into order, pinned to or
 * unpinned from a top block, ticked for deletion, or swiped to delete. The host sends mode,
 * select-all, delete and search requests under "stock_edit_callback" and gets selection counts
 * back under "activity_callback". Ticked codes live in selectedCodes, which the adapter, the
 * delete dialog and the presenter all use, so each path that changes it also reports the new
 * count. Saving and removal go through the presenter, which hands lists and updates back through
 * the SelfStockView methods at the end.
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
import com.android.dazhihui.ui.model.stock.SelfStock
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.torvetor.market.adapter.OptionStockEditAdapter
import com.torvetor.market.presenter.OptionStockEditPresenter
import app.jump.JumpHandler
import app.market.selfstock.SelfStockView
import app.ui.base.BaseFragment
import app.ui.dialog.BaseDialog as DialogBuilder
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import java.util.Vector

class OptionStockEditFragment : BaseFragment<OptionStockEditPresenter>(), OnItemDragListener, SelfStockView {
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: OptionStockEditAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Row index where the current drag began, set in onItemDragStart.
     */
    private var dragPosition = 0
    /**
     * True after every row is ticked one by one or select-all is requested; unticking any row
     * clears it.
     */
    private var allSelected = false
    /**
     * Stock codes chosen for deletion; the same instance goes to the adapter at construction and
     * to presenter.removeStocks, and its size is the delete count sent to the host.
     */
    private val selectedCodes = Vector<String>()

    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_option_stock_edit
    }

    override fun getPresenter(): OptionStockEditPresenter {
        return OptionStockEditPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle, so while it is active a back press
        // calls presenter.saveStocks(true, false) in place of the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                presenter.saveStocks(true, false)
            }
        })

        // The listener is bound to this fragment as its lifecycle owner, so host requests stop
        // arriving once the fragment is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "stock_edit_callback", this
        ) { requestKey: String, result: Bundle ->
            this.onEditResult(
                requestKey, result
            )
        }
    }

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as BaseViewHolder
        holder.setBackgroundColor(R.id.swipeContent, (SkinResourceUtils.getAttrColor(ThemeManager.getSkinContext(), R.attr.skin_option_group_drag_color)))
        dragPosition = position
    }

    override fun onItemDragMoving(
        source: RecyclerView.ViewHolder, from: Int,
        target: RecyclerView.ViewHolder, to: Int
    ) {
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, position: Int
    ) {
        val holder = viewHolder as BaseViewHolder
        // Keeps pinned rows together at the top: a row dropped just above a pinned row becomes
        // pinned, and a pinned row dropped below an unpinned one loses its pin. With [A*, B*, C,
        // D], dragging D to index 1 gives [A*, D, B*, C]; B is pinned, so D becomes pinned too.
        val stock = adapter.getData()[position] as SelfStock
        if (position < adapter.getData().size - 1) {
            if ((adapter.getData()[position + 1] as SelfStock).pingTop && !stock.pingTop) {
                stock.pingTop = true
            }
        }
        if (position > 0) {
            if (!(adapter.getData()[position - 1] as SelfStock).pingTop && stock.pingTop) {
                stock.pingTop = false
            }
        }
        // A full refresh is used because the dropped row's pin flag may have changed.
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = mRootView.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows arrive later through setSelfStocks.
        adapter = OptionStockEditAdapter(null,selectedCodes)
        recyclerView.layoutManager = LinearLayoutManager(context)
        val helperCallback = ItemDragAndSwipeCallback(adapter)
        itemTouchHelper = ItemTouchHelper(helperCallback)
        // itemTouchHelper must be assigned before enableDrag runs, because enableDrag passes it to
        // the adapter.
        itemTouchHelper.attachToRecyclerView(recyclerView)
        enableDrag(true)
        adapter.setOnItemDragListener(this)
        recyclerView.adapter = (adapter)
        adapter.setOnItemChildClickListener { a: BaseQuickAdapter<*, *>, v: View, p: Int ->
            this.onItemChildClick(
                a,
                v,
                p
            )
        }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val stock = adapter.getData()[position] as SelfStock
        if (view.getId() == R.id.right || view.getId() == R.id.iv_delete) {
            // The swiped row's code joins the shared selection, so the confirm dialog removes it
            // together with any rows already checked. Cancelling takes it out again.
            selectedCodes.add(stock.getStockCode())
            deleteSelected(stock.getStockCode())
        } else if (view.getId() == R.id.iv_group_top || view.getId() == R.id.tv_cancel_top) {
            // The row is taken out, then put back at the first unpinned index of the rest, with
            // its pin flag flipped. From [A*, B*, C, D], pinning D gives [A*, B*, D*, C];
            // unpinning B gives [A*, B, C, D].
            adapter.getData().removeAt(position)
            var index: Int = 0
            while (index < adapter.getData().size) {
                val other = adapter.getData()[index] as SelfStock
                if (!other.getPingTop()) {
                    break
                }
                index++
            }
            stock.pingTop = !stock.pingTop
            (adapter.getData() as MutableList<Any?>).add(index, stock)
            adapter.notifyDataSetChanged()
        } else if (view.getId() == R.id.cb_choose) {
            val result = Bundle()
            // A tick makes allSelected true once the count equals the row count. For example, 3
            // ticks on 3 rows sends PARAM_SELECT_WHOLE true with a count of 3.
            if ((view as CheckBox).isChecked()) {
                selectedCodes.add(stock.getStockCode())
                if (selectedCodes.size == adapter.getData().size) {
                    allSelected = true
                }
            } else {
                selectedCodes.remove(stock.getStockCode())
                allSelected = false
            }
            result.putBoolean("PARAM_SELECT_WHOLE", allSelected)
            result.putInt("PARAM_DELETE_COUNT", selectedCodes.size)
            parentFragmentManager.setFragmentResult("activity_callback", result)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun enableDrag(isDrag: Boolean) {
        if (isDrag) {
            adapter.enableDragItem(itemTouchHelper, R.id.iv_group_drag, false)
        } else {
            adapter.disableDragItem()
        }
    }

    /**
     * 监听 Activity 回调
     */
    private fun onEditResult(requestKey: String, result: Bundle) {
        // Turns swiping and dragging off while PARAM_SHOW_CHOOSE is true and back on when it is
        // false, closing any open swipe menu so no row stays half-open across the switch.
        if (result.containsKey("PARAM_SHOW_CHOOSE")) {
            val isShowChoose = result.getBoolean("PARAM_SHOW_CHOOSE")
            if (isShowChoose) {
                adapter.swipeDisabled = true
                adapter.checkboxHidden = true
                enableDrag(false)
            } else {
                adapter.swipeDisabled = false
                adapter.checkboxHidden = false
                enableDrag(true)
            }
            adapter.closeAllSwipeMenus()
            adapter.notifyDataSetChanged()
        }
        if (result.containsKey("PARAM_SELECT_WHOLE")) {
            selectAll(result.getBoolean("PARAM_SELECT_WHOLE"))
        }

        if (result.containsKey("PARAM_DELETE")) {
            deleteSelected()
        }

        // Saves with the second flag set when the host asks to go to search.
        if (result.containsKey("PARAM_JUMP_SEARCH")) {
            presenter.saveStocks(false, true)
        }
    }

    fun selectAll(selected: Boolean) {
        if (selected) {
            allSelected = true
            // Clearing first means a repeated select-all still leaves exactly one code per row.
            selectedCodes.clear()
            for (stock in adapter.getData()) {
                selectedCodes.add(stock.getStockCode())
            }
        } else {
            allSelected = false
            selectedCodes.clear()
        }
        adapter.notifyDataSetChanged()
        val result = Bundle()
        // Only the count is sent back here, not PARAM_SELECT_WHOLE.
        result.putInt("PARAM_DELETE_COUNT", selectedCodes.size)
        parentFragmentManager.setFragmentResult("activity_callback", result)
    }

    /**
     * 删除自选股
     */
    fun deleteSelected(swipedCode: String? = null) {
        // With nothing selected, a toast appears and no dialog opens.
        if (selectedCodes.size <= 0) {
            ToastUtils.showShort(getString(R.string.hasnonestockselect))
            return
        }

        val builder = DialogBuilder()
        builder.setTitle(this.resources.getString(R.string.warn))
        builder.setContent(getString(R.string.delete_minestockselect))
        // Removal happens only when the dialog is confirmed.
        builder.setConfirm(this.resources.getString(R.string.confirm)) {
            confirmDelete()
        }
        // A cancel, by its button or by leaving the dialog, takes a swiped row's code out again.
        val cancelSwipe = DialogBuilder.ActionListener {
            if (swipedCode != null) selectedCodes.remove(swipedCode)
        }
        if (selectedCodes.size > 0) {
            builder.setCancel(this.resources.getString(R.string.cancel), cancelSwipe)
        }
        builder.setCancelDialogListener(cancelSwipe)
        builder.showFrom(activity)
    }

    /**
     * 确定删除
     */
    private fun confirmDelete() {
        // The presenter gets the live selection, which notifyUpdate clears afterwards.
        if (selectedCodes.size > 0) {
            presenter.removeStocks(selectedCodes)
        }
    }

    /**
     * The presenter reads the adapter's own data list, so the saved order matches the drags and
     * pin moves made on screen.
     */
    override fun getSelfStocks(): Vector<SelfStock> = adapter.getData() as Vector<SelfStock>


    override fun setSelfStocks(selfStockVector: Vector<SelfStock>) {
        // Open swipe menus are closed before the data is swapped, so no row in the new list shows
        // a stale menu.
        adapter.closeAllSwipeMenus()
        adapter.setNewData(selfStockVector)
    }

    override fun notifyUpdate() {
        // The selection is emptied, and selectAll(false) then refreshes the rows and tells the
        // host the count is 0.
        selectedCodes.clear()
        selectAll(false)
    }

    override fun dismissDialog() {
        hideLoading()
    }

    companion object {
        fun newInstance(): OptionStockEditFragment {
            return OptionStockEditFragment()
        }
    }
}
