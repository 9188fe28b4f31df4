/*
 * Shows a dialog for picking one or more stock watchlist groups and hands the picked groups to a
 * listener. onCreate reads the saved "keep current selection" flag and installs the confirm and
 * cancel handling. convertView then loads the local group list and seeds selectedIds, either with
 * the first group or with saved history ids. It also wires the checkbox, the two-column grid and
 * the add-group button. selectedIds is the shared state: grid taps toggle it, the adapter paints
 * from it, and confirm filters groupList by it; adding a group goes through a login check, a
 * cloud-count check, an optional sync and a naming dialog before the list reloads.
 */
package com.torvetor.home.search.weight

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.widget.NumLimitEditText
import com.torvetor.widget.dialog.ViewConvertListener

import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.BaseDialog as DialogBuilder
import app.dialog.DialogViewHolder
import app.util.DensityUtil2
import com.blankj.utilcode.util.ScreenUtils
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData
import app.jump.ActivityLifecycleTracker
import app.search.SearchConstants
import app.trade.TradeHelper
import app.ui.dialog.BaseDialog as MessageDialog
import com.android.dazhihui.util.NumberUtils

class SelectOptionGroupDialog: BaseDialog() {

    interface OnGroupSelectedListener {
        fun onGroupSelected(selectedGroups: List<SelfGroupData.OptionGroup>)
    }

    companion object {
        fun newInstance() = SelectOptionGroupDialog()
    }

    /**
     * Assigned only through setOnGroupSelectedListener, which returns the dialog so the call can
     * be chained after newInstance().
     */
    var groupSelectedListener: OnGroupSelectedListener? = null
        private set
    private lateinit var groupAdapter: GroupAdapter
    /**
     * Adapter positions index straight into this list, so it must always match the adapter's data;
     * loadLocalGroups replaces both together.
     */
    private lateinit var groupList: List<SelfGroupData.OptionGroup>

    private lateinit var recyclerView : RecyclerView
    private val selectedIds = mutableListOf<Long>()

    private val defaultTitle = "选择分组"
    private lateinit var titleView:TextView
    private lateinit var checkTipView: TextView
    private lateinit var checkBox: CheckBox
    /**
     * onCreate overwrites this default with the persisted setting; the checkbox shows the inverse,
     * checked when this is false.
     */
    private var keepCurrentSelection = true

    fun setOnGroupSelectedListener(listener: OnGroupSelectedListener): SelectOptionGroupDialog {
        this.groupSelectedListener = listener
        return this
    }

    override fun convertView(viewHolder: DialogViewHolder, dialog: BaseDialog2) {
        super.convertView(viewHolder, dialog)
        groupList = GroupManager.getInstance().localGroupList
        groupAdapter = GroupAdapter(groupList)
        recyclerView = viewHolder.getView(R.id.recyclerView)
        titleView = viewHolder.getView(R.id.tv_title)
        checkBox = viewHolder.getView(R.id.cb_check)
        checkTipView = viewHolder.getView(R.id.tv_check_tip)
        checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // Switching to the checked state needs at least one selected group; otherwise the box
            // is flipped back and nothing is saved.
            if (isChecked && selectedIds.isEmpty()) {
                ToastUtils.showShort("请至少选择一个分组")
                buttonView.isChecked = !isChecked
                return@setOnCheckedChangeListener
            }
            // The flag is toggled rather than read from isChecked. The current ids are saved on
            // every accepted tap, whichever way the box moves.
            keepCurrentSelection = !keepCurrentSelection
            SearchConstants.setDefaultShowSelectGroups(keepCurrentSelection)
            SearchConstants.saveDefaultGroupIds(selectedIds)
            updateCheckTip()
        }

        // Keep mode preselects only the first group, and only when it is not full; this branch
        // expects groupList to hold at least one entry.
        if (keepCurrentSelection) {
            if (!groupList[0].isFull()) {
                selectedIds.add(groupList[0].id)
            }
            checkBox.isChecked = false
        } else {
            // Saved ids are restored in history order, skipping ids no longer in groupList and
            // groups that are full; the break stops at the first group whose id matches.
            val selectedIdsHistory = SearchConstants.getHistoryGroupIds()
            for (id in selectedIdsHistory) {
                for (group in groupList) {
                    if (group.id == id) {
                        if (!group.isFull()) selectedIds.add(id)
                        break
                    }
                }
            }
            checkBox.isChecked = true
        }
        // Both calls must come after selectedIds is seeded, so the title count and the first
        // adapter bind show the initial selection.
        updateCheckTip()
        setupRecyclerView()
        // A user who is not logged in gets a login prompt instead of the add-group flow.
        viewHolder.setOnClickListener(R.id.btn_add_group) { view ->
            if (!GroupManager.getInstance().isLogin(null)) {
                showLoginPrompt()
            }else{
                checkAndShowAddGroup()
            }
        }
    }

    /**
     * Opens a naming dialog as a child of this dialog, sized to three quarters of the screen width
     * (for example 810 px on a 1080 px screen). Because outside taps don't cancel it, only its
     * buttons close it.
     */
    fun showAddGroupDialog(){
        DialogBuilder.create()
            .setLayoutResId(R.layout.dialog_option_group_operate)
            .setViewConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
                    val edt = holder.getView<NumLimitEditText>(R.id.edt_content)
                    edt.editText.hint = "请输入最多8个字符"
                    edt.editText.addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                        }

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // Confirm is enabled only while the field holds text, so addGroup is
                            // not given an empty name once typing has started.
                            holder.getView<View>(R.id.btnConfirm).setEnabled(!TextUtils.isEmpty(s))
                        }
                    })
                    holder.setText(R.id.title, "新建分组")
                        .setOnClickListener(R.id.btnConfirm) { v ->
                            addGroup(edt.text)
                            KeyboardUtils.hideSoftInput(edt.editText)
                            dialog.dismiss()
                        }.setOnClickListener(R.id.btnCancel) { v ->
                            KeyboardUtils.hideSoftInput(edt.editText)
                            dialog.dismiss()
                        }
                    KeyboardUtils.showSoftInput(edt.editText)
                }
            }).setWidth(ScreenUtils.getScreenWidth() * 3 / 4)
            .setDimAmount(0.6f)
            .setOutCancel(false)
            .show(getChildFragmentManager())
    }

    /**
     * In keep mode the title count is written only when something is selected. Otherwise the title
     * always shows the count, including zero.
     */
    private fun updateCheckTip(){
        if(keepCurrentSelection){
            checkTipView.text = "保留当前组别选择，后续不再弹出分组，默认加入当前已经 选中的所有组别中"
            checkTipView.setTextColor(Color.parseColor("#FF6B00"))
            if (selectedIds.isNotEmpty()) {
                titleView.text = "$defaultTitle(已选${selectedIds.size}组)"
            }
        }else{
            checkTipView.text = "关闭“加/减自选时提示分组”"
            checkTipView.setTextColor(Color.parseColor("#999999"))
            titleView.text = "$defaultTitle(已选${selectedIds.size}组)"
        }
    }

    private fun setupRecyclerView() {
        recyclerView.addItemDecoration(GridSpaceItemDecoration())
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = groupAdapter
        // Full groups can't be toggled. Otherwise the tapped view's selected state is flipped and
        // mirrored into selectedIds, which relies on the adapter having bound that state from
        // selectedIds.
        groupAdapter.setOnItemClickListener { adapter, view, position ->
            if(groupList[position].isFull()){
                ToastUtils.showShort("${groupList[position].name}分组已达上限")
                return@setOnItemClickListener
            }
            view.isSelected = !view.isSelected
            if (view.isSelected) {
                selectedIds.add(groupList[position].id)
            } else {
                selectedIds.remove(groupList[position].id)
            }
            titleView.text = "$defaultTitle(已选${selectedIds.size}组)"
        }
    }

    /**
     * selectedIds is left untouched, so groups that are still present stay highlighted after the
     * adapter rebinds.
     */
    private fun loadLocalGroups(){
        groupList = GroupManager.getInstance().localGroupList
        groupAdapter.setNewData(groupList)
    }

    /**
     * Error code 5 from the add call leads to an offer to sync cloud groups, and a successful sync
     * reloads the list. Any other failure message is shown as-is in a toast.
     */
    private fun addGroup(content: String){
        GroupManager.getInstance().addGroup(object : GroupOperationCallback<String, String> {
            override fun onSuccess(o: String?) {
                ToastUtils.showShort("添加自选股分组成功！")
                loadLocalGroups()
            }

            override fun onFailure(s: String?) {
                if (NumberUtils.getErrorCode(s) == 5) {
                    val dialog = MessageDialog()
                    // Falls back to the current activity if the callback arrives after the dialog is detached.
                    val ctx = context ?: ActivityLifecycleTracker.getCurrentActivity() ?: return
                    dialog.setTitle(ctx.getResources().getString(R.string.warn))
                    dialog.setContent("云端自选分组超上限，请先同步云端，再进行自选增减操作!")
                    dialog.setConfirmButton("同步") {
                        ToastUtils.showShort("自选股分组同步中，请稍候！")
                        GroupManager.getInstance()
                            .syncCloudGroups(object : GroupOperationCallback<Any?, Any?> {
                                    override fun onSuccess(o: Any?) {
                                        ToastUtils.showShort("同步成功！")
                                        loadLocalGroups()
                                    }
                                    override fun onFailure(s: Any?) {
                                        ToastUtils.showShort("网络异常，同步失败！")
                                    }})
                    }
                    dialog.setCancelButton(ctx.getString(R.string.cancel), null)
                    dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity())
                } else {
                    ToastUtils.showShort(s)
                }
            }
        }, content)
    }

    /**
     * Adding stops when the cloud list already holds 8 or more groups; for example, 8 groups gives
     * the limit toast. A null or empty cloud list is treated as "never synced", so a sync is
     * offered first and the naming dialog opens only if that sync succeeds.
     */
    private fun checkAndShowAddGroup() {
        val cloudGroups = GroupManager.getInstance().cloudGroupList
        if (cloudGroups != null && cloudGroups.size >= 8) {
            ToastUtils.showShort("超分组上限！")
            return
        }
        if (cloudGroups != null && cloudGroups!!.isNotEmpty()) {
            showAddGroupDialog()
        } else {
            val dialog = MessageDialog()
            dialog.setTitle(requireContext().getResources().getString(R.string.warn))
            dialog.setContent("添加分组前至少需要先进行一次自选股分组同步，是否同步？")
            dialog.setConfirmButton(requireContext().getResources().getString(R.string.confirm)) {
                ToastUtils.showShort("自选股分组同步中，请稍候！")
                GroupManager.getInstance()
                    .syncCloudGroups(object : GroupOperationCallback<Any?, Any?> {
                            override fun onSuccess(o: Any?) {
                                showAddGroupDialog()
                            }
                            override fun onFailure(s: Any?) {
                                ToastUtils.showShort("网络异常，同步失败！")
                            }
                        })
            }
            dialog.setCancelButton(requireContext().getString(R.string.cancel), null)
            dialog.showFrom(activity)
        }
    }

    private fun showLoginPrompt() {
        val dialog = MessageDialog()
        dialog.setTitle(requireContext().getResources().getString(R.string.warn))
        dialog.setContent("请先登录手机号！")
        dialog.setCancelButton(requireContext().getResources().getString(R.string.cancel), null)
        // Login is started through TradeHelper, passing the value 3 unchanged.
        dialog.setConfirmButton("去登录") { TradeHelper.gotoLogin(3) }
        dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutRes(R.layout.torvetor_add_option_stock_dialog)
        setTitle(defaultTitle)
        // Reading the flag here gives convertView and updateCheckTip the persisted mode before
        // they branch on it.
        keepCurrentSelection = SearchConstants.isDefaultShowSelectGroups()
        setDialogListener(object : BaseDialog.DialogListener {
                override fun onCancel() {
                    dismiss()
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    // Confirm is refused with nothing selected. In non-keep mode the ids are saved
                    // as the new defaults before the listener is called.
                    if (selectedIds.isEmpty()) {
                        ToastUtils.showShort("请至少选择一个分组")
                        return
                    }
                    if(!keepCurrentSelection){
                        SearchConstants.saveDefaultGroupIds(selectedIds)
                    }
                    groupSelectedListener?.let { listener ->
                        val selectedGroups = groupList.filter { selectedIds.contains(it.id) }
                        listener.onGroupSelected(selectedGroups)
                    }
                    dismiss()
                }
            })
    }

    inner class GroupAdapter(data: List<SelfGroupData.OptionGroup>) :
        BaseQuickAdapter<SelfGroupData.OptionGroup, BaseViewHolder>(R.layout.torvetor_option_group_item, data) {
        /**
         * Selection is re-derived from selectedIds on every bind, so recycled item views don't
         * carry over a stale highlight.
         */
        override fun convert(helper: BaseViewHolder, item: SelfGroupData.OptionGroup) {
            if (selectedIds.contains(item.id)) {
                helper.itemView.setSelected(true)
            } else {
                helper.itemView.setSelected(false)
            }
            // The label is the name plus the stock count in brackets, with a null stock list
            // counted as 0; for example "A(3)".
            helper.setText(R.id.btn_group, item.name + "(" + (if (item.stocks == null) "0" else item.stocks.size) + ")")
        }
    }

    /**
     * RecyclerView 网格间距装饰
     */
    internal class GridSpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // The span count is fixed at 2 here and must match the GridLayoutManager set in
            // setupRecyclerView.
            val spanCount = 2
            val spacing = DensityUtil2.dp2px(8f)
            val position = parent.getChildAdapterPosition(view)
            val column = position % spanCount

            // 两列平分间距：第一列只留右侧一半，第二列只留左侧一半
            outRect.left = column * spacing / spanCount
            // With integer division, spacing 21 px gives column 0 left 0 and right 21 − 10 = 11,
            // and column 1 left 10 and right 0, so the gap between the columns is 21 px.
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
    }
}
