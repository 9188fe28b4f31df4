/*
 * Shows a dialog for choosing one or more groups when a stock is added to the watch list, and
 * passes the chosen groups to a registered listener on confirm. onCreate reads the saved "keep
 * groups" flag before convertView builds the grid, so the flag decides the first selection. When
 * it is true the first group is picked; otherwise the stored history ids that still exist and are
 * not full are picked. selectedGroupIds is the one selection state shared by the adapter, item
 * clicks, the checkbox and the confirm button. A button opens a nested dialog to create a group,
 * which needs login and at least one earlier sync, and the grid is reloaded afterwards.
 */
package com.torvetor.home.search.weight

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.widget.NumLimitEditText
import com.torvetor.widget.dialog.ViewConvertListener

import app.trade.TradeHelper as LoginNavigator
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData.OptionGroup
import app.client.main.ui.screen.market.selfstock.group.GroupManager as OptionGroupManager
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback as GroupCallback
import com.android.dazhihui.ui.widget.ConfirmDialog as PromptDialog
import com.android.dazhihui.util.NumberUtils as NumberParser
import com.blankj.utilcode.util.ScreenUtils as ScreenUtil
import app.search.SearchConstants as GroupSettings
import app.jump.ActivityLifecycleTracker as ActivityStack
import app.dialog.BaseDialog as BaseTitleDialog
import app.dialog.BaseDialog as CommonDialog
import app.dialog.BaseDialog2 as BaseDialog
import app.dialog.DialogViewHolder

/**
 * 加自选时选择分组的弹框
 */
class AddOptionStockDialog : BaseTitleDialog() {

    /**
     * Called on confirm with the selected groups; set through setOnGroupSelectedListener.
     */
    private var onGroupSelectedListener: OnGroupSelectedListener? = null

    /**
     * Loaded from GroupSettings.isDefaultShowSelectGroups() in onCreate. The checkbox is shown checked
     * exactly when this flag is false.
     */
    private var keepCurrentGroups: Boolean = true//加/减自选时是否提示分组，默认提示
    /**
     * Ids of chosen groups; drives both the item highlight in GroupAdapter and the "selected N
     * groups" count in the title.
     */
    private val selectedGroupIds = mutableListOf<Long>()//已选择的组
    private lateinit var mAdapter: GroupAdapter
    /**
     * Snapshot of the local groups; adapter positions index into it, and refreshGroupAdapter
     * replaces it.
     */
    private lateinit var groupList: List<OptionGroup>
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTvTitle: TextView
    private lateinit var cbCheck: CheckBox
    private lateinit var tvCheckTip: TextView
    private val title = "选择分组"

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog) {
        super.convertView(holder, dialog)
        groupList = OptionGroupManager.getInstance().getLocalGroupList()
        mAdapter = GroupAdapter(groupList)
        mRecyclerView = holder.getView(R.id.recyclerView) as RecyclerView
        mTvTitle = holder.getView(R.id.tv_title) as TextView
        cbCheck = holder.getView(R.id.cb_check) as CheckBox
        tvCheckTip = holder.getView(R.id.tv_check_tip) as TextView
        // The isPressed check ignores changes not made by a touch, so the isChecked assignments
        // later in this method neither toggle nor persist the flag.
        cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // 要选中但当前没有选中任何分组时，提示用户选择分组
            if (isChecked && selectedGroupIds.isEmpty()) {
                ToastUtils.showShort("请至少选择一个分组")
                buttonView.isChecked = false // 恢复到未选中状态
                return@setOnCheckedChangeListener

            }
            // Toggling rather than reading isChecked keeps the flag as the inverse of the
            // checkbox; the flag and the current selection are both saved so later adds can reuse
            // them.
            keepCurrentGroups = !keepCurrentGroups
            GroupSettings.apply {
                setDefaultShowSelectGroups(keepCurrentGroups)
                saveDefaultGroupIds(selectedGroupIds)
            }
            updateCheckTip()

        }
        if (keepCurrentGroups) {
            // Only the first group in the list is preselected, and only if it still has room.
            if (!groupList[0].isFull()) selectedGroupIds.add(groupList[0].getId())
            cbCheck.isChecked = false
        } else {
            // Restores saved ids in saved order, skipping ids no longer in the local list and
            // groups that are full; break ends the inner search at the first match.
            for (long in GroupSettings.getHistoryGroupIds()) {
                for (model in groupList) {
                    if (model.getId() == long) {
                        if (!model.isFull()) {
                            selectedGroupIds.add(long)
                        }
                        break
                    }
                }
            }
            cbCheck.isChecked = true
        }
        // Runs after the views above are assigned, since updateCheckTip writes to them.
        updateCheckTip()
        setupRecyclerView()
        holder.setOnClickListener(R.id.btn_add_group) { onAddGroupClick(it) }
    }

    private inner class GroupAdapter(data: List<OptionGroup>) :
        BaseQuickAdapter<OptionGroup, BaseViewHolder>(R.layout.torvetor_option_group_item, data) {

        override fun convert(helper: BaseViewHolder, item: OptionGroup) {
            // 使用 selectedGroupIds 直接判断选中状态
            helper.itemView.isSelected = selectedGroupIds.contains(item.getId())
            // Label is the name plus the stock count, e.g. "A(3)"; a null stock list shows 0.
            helper.setText(R.id.btn_group, "${item.getName()}(${item.getStocks()?.size ?: 0})")
        }
    }

    // RecyclerView 配置
    private fun setupRecyclerView() {
        mRecyclerView.addItemDecoration(GroupSpacingDecoration())
        // Two columns; GroupSpacingDecoration splits the gap between them.
        mRecyclerView.layoutManager = GridLayoutManager(context, 2)
        mRecyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, view, position ->
            onGroupItemClick(view, position)
        }
    }

    // 分组项点击处理
    private fun onGroupItemClick(view: View, position: Int) {
        // A full group can be neither selected nor deselected here; the tap only shows a toast.
        if (groupList[position].isFull()) {
            ToastUtils.showShort("${groupList[position].getName()}分组已达上限")
            return
        }
        // The view's selected flag and the id list are flipped together, so the highlight and the
        // confirm result stay in step.
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            selectedGroupIds.add(groupList[position].getId())
        } else {
            selectedGroupIds.remove(groupList[position].getId())
        }
        mTvTitle.text = "${title}(已选${selectedGroupIds.size}组)"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayoutId(R.layout.torvetor_add_option_stock_dialog)
        setDialogTitle(title)
        // Read here, before convertView runs, because convertView chooses the initial selection
        // from this flag.
        keepCurrentGroups = GroupSettings.isDefaultShowSelectGroups()
        setOnButtonClickListener(object : BaseTitleDialog.OnButtonClickListener() {
            override fun onCancel() {
                dismissDialog()
            }

            override fun onConfirm(baseDialog: BaseTitleDialog?) {
                if (selectedGroupIds.isEmpty()) {
                    ToastUtils.showShort("请至少选择一个分组")
                    return
                }
                // When the flag is true the ids were already saved by the checkbox listener.
                if (!keepCurrentGroups) GroupSettings.saveDefaultGroupIds(selectedGroupIds)
                //完成时添加
                getOnGroupSelectedListener()?.onGroupsSelected(groupList.filter { group -> selectedGroupIds.contains(group.getId()) })
                dismissDialog()
            }
        })
    }

    /**
     * 更新提示信息
     */
    fun updateCheckTip() {
        if (keepCurrentGroups) {
            tvCheckTip.text = "保留当前组别选择，后续不再弹出分组，默认加入当前已经 选中的所有组别中"
            tvCheckTip.setTextColor(Color.parseColor("#FF6B00"))
            // In this branch the title keeps its plain text while nothing is selected; the other
            // branch always shows the count, including 0.
            if (selectedGroupIds.isNotEmpty()) {
                mTvTitle.text = "${title}(已选${selectedGroupIds.size}组)"
            }
        } else {
            tvCheckTip.text = "关闭“加/减自选时提示分组”"
            tvCheckTip.setTextColor(Color.parseColor("#999999"))
            mTvTitle.text = "${title}(已选${selectedGroupIds.size}组)"
        }
    }

    /**
     * 发起添加分组
     */
    fun requestAddGroup(groupName: String) {
        // The group name is sent with the callback; success shows a toast and reloads the grid.
        OptionGroupManager.getInstance().addGroup(object : GroupCallback<String, String> {
            override fun onSuccess(result: String?) {
                ToastUtils.showShort("添加自选股分组成功！")
                refreshGroupAdapter()
            }

            override fun onFailure(result: String?) {
                // A failure result that parses to 5 opens a prompt offering a sync that reloads
                // the grid on success; any other result is shown as a toast.
                if (NumberParser.parseInt(result) == 5) {
                    val promptDialog = PromptDialog()
                    promptDialog.setTitle(Utils.getApp().resources.getString(R.string.warn))
                    promptDialog.setContent("云端自选分组超上限，请先同步云端，再进行自选增减操作!")
                    promptDialog.setConfirm("同步") {
                        ToastUtils.showShort("自选股分组同步中，请稍候！")
                        OptionGroupManager.getInstance().syncGroups(object : GroupCallback<Any?, Any?> {
                            override fun onSuccess(result: Any?) {
                                ToastUtils.showShort("同步成功！")
                                refreshGroupAdapter()
                            }

                            override fun onFailure(result: Any?) {
                                ToastUtils.showShort("网络异常，同步失败！")
                            }
                        })
                    }
                    promptDialog.setCancel(Utils.getApp().getString(R.string.cancel), null)
                    promptDialog.show(ActivityStack.getTopActivity())
                } else {
                    ToastUtils.showShort(result)
                }
            }
        }, groupName)
    }

    /**
     * 检查分组数量与同步状态后添加分组
     */
    fun checkAndShowAddDialog() {
        // With 8 or more synced groups creation is refused; e.g. 8 synced groups stops here, 7
        // passes on.
        if (OptionGroupManager.getInstance().getSyncedGroups() != null && OptionGroupManager.getInstance().getSyncedGroups().size >= 8) {
            ToastUtils.showShort("超分组上限！")
            return
        }
        // A null or empty synced list asks the user to sync first, and the create dialog opens
        // only after that sync succeeds.
        if (OptionGroupManager.getInstance().getSyncedGroups() == null || OptionGroupManager.getInstance().getSyncedGroups().isEmpty()) {
            val dialog = PromptDialog()
            dialog.setTitle(requireContext().resources.getString(R.string.warn))
            dialog.setContent("添加分组前至少需要先进行一次自选股分组同步，是否同步？")
            dialog.setConfirm(requireContext().resources.getString(R.string.confirm)) {
                ToastUtils.showShort("自选股分组同步中，请稍候！")
                OptionGroupManager.getInstance().syncGroups(object : GroupCallback<Any?, Any?> {
                    override fun onSuccess(result: Any?) {
                        showAddGroupDialog()
                    }

                    override fun onFailure(result: Any?) {
                        ToastUtils.showShort("网络异常，同步失败！")
                    }
                })
            }
            dialog.setCancel(requireContext().getString(R.string.cancel), null)
            dialog.show(activity)
            return
        }
        showAddGroupDialog()
    }

    /**
     * 未登录，去登陆
     */
    fun showLoginRequired() {
        val dialog = PromptDialog()
        dialog.setTitle(requireContext().resources.getString(R.string.warn))
        dialog.setContent("请先登录手机号！")
        dialog.setCancel(requireContext().resources.getString(R.string.cancel), null)
        dialog.setConfirm("去登录") {
            goToLogin()
        }
        dialog.show(ActivityStack.getTopActivity())
    }

    /**
     * 添加分组弹框
     */
    fun showAddGroupDialog() {
        // Nested dialog on childFragmentManager, three quarters of the screen wide (e.g. 1080 px
        // gives 810); tapping outside does not close it.
        CommonDialog.create()
            .setLayoutId(R.layout.dialog_option_group_operate)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder, dialog: BaseDialog) {
                    val edt_content = holder.getView(R.id.edt_content) as NumLimitEditText
                    edt_content.editText.setHint("请输入最多8个字符")
                    holder.setText(R.id.title, "新建分组")
                        .setOnClickListener(R.id.btnConfirm) {
                            // An empty name is rejected with a toast and the dialog stays open;
                            // otherwise the request is sent, the keyboard hidden and the dialog
                            // closed without waiting for the result.
                            if (TextUtils.isEmpty(edt_content.text)) {
                                ToastUtils.showShort("请输入组名！")
                            } else {
                                requestAddGroup(edt_content.text.toString())
                                KeyboardUtils.hideSoftInput(edt_content.editText)
                                dialog.dismissDialog()
                            }
                        }.setOnClickListener(R.id.btnCancel) {
                            KeyboardUtils.hideSoftInput(edt_content.editText)
                            dialog.dismissDialog()
                        }

                    // Opens the keyboard on the input as soon as the view is built.
                    KeyboardUtils.showSoftInput(edt_content.editText)
                }
            }).setWidth(ScreenUtil.getScreenWidth() * 3 / 4)
            .setDimAmount(0.6f)
            .setOutCancel(false)
            .showDialog(childFragmentManager)
    }

    /**
     * 刷新
     */
    fun refreshGroupAdapter() {
        groupList = OptionGroupManager.getInstance().getLocalGroupList()
        // selectedGroupIds is left as is, so groups that remain keep their highlight.
        mAdapter.setNewData(groupList)

    }

    /**
     * 跳转登录
     */
    fun goToLogin() {
        LoginNavigator.gotoLogin(3)
    }

    fun getOnGroupSelectedListener(): OnGroupSelectedListener? {
        return onGroupSelectedListener
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnGroupSelectedListener(listener: OnGroupSelectedListener): AddOptionStockDialog {
        onGroupSelectedListener = listener
        return this
    }

    interface OnGroupSelectedListener {
        fun onGroupsSelected(selectedGroups: List<OptionGroup>)
    }

    private fun onAddGroupClick(view: View) {//添加组
        // A user who is not logged in gets a login prompt; otherwise the group count and sync
        // checks run.
        if (!OptionGroupManager.getInstance().isLogin(null)) {
            showLoginRequired()
        } else {
            checkAndShowAddDialog()
        }
    }

    companion object {

        fun newInstance(): AddOptionStockDialog {

            return AddOptionStockDialog()

        }

    }

}
