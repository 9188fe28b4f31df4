/*
 * Shows the user's watchlist groups in a two-column grid inside a dialog, and passes a tapped
 * group to the registered listener. convertView loads the local group list from GroupManager, sets
 * up the grid, and wires the manage, close and add buttons; manage and add both require login
 * first. Adding a group runs through checkAndAddGroup, which enforces a cap of eight groups and
 * asks for a sync when no groups are known. showAddGroupDialog then collects a name, and addGroup
 * creates the group. After a success, the grid is reloaded from GroupManager's local list.
 */
package com.torvetor.eldermarket.option.view

import android.graphics.Rect
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.market.option.OptionGroupManageActivity
import com.torvetor.widget.MarqueeShapeButton
import com.torvetor.widget.NumLimitEditText
import com.torvetor.widget.dialog.ViewConvertListener
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import app.jump.ActivityLifecycleTracker
import app.dialog.BaseDialog2
import app.dialog.BaseDialog as DialogBuilder
import app.dialog.DialogViewHolder
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData.OptionGroup
import app.trade.TradeHelper
import app.ui.dialog.BaseDialog
import app.util.NumberUtil
import app.util.PrefsHelper

/**
 * 老年版自选股分组对话框
 * 采用两列网格展示自选股分组
 */
class ElderOptionGroupDialog : BaseDialog2() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: GroupAdapter
    /**
     * This is the same list handed to the adapter. The click handler indexes into it by position,
     * so it must always be replaced together with the adapter's data.
     */
    private lateinit var groupList: List<OptionGroup>
    /**
     * When this is null, tapping a group does nothing.
     */
    private var listener: OnGroupSelectedListener? = null

    override fun getLayoutId(): Int {
        return R.layout.torvetor_option_group_dialog_elder
    }

    /**
     * Runs when the dialog view is built. The group list is read once here, and later changes
     * appear only through refreshGroupList.
     */
    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
        groupList = GroupManager.getInstance().localGroupList
        // 设置自选股分组列表，使用2列网格布局
        adapter = GroupAdapter(groupList)
        recyclerView = holder.getView(R.id.recyclerView)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 2列布局的间距设置
                val spanIndex = parent.getChildAdapterPosition(view) % 2 // 当前item在横向的位置
                val spacing = SizeUtils.dp2px(8f) // 每个item之间的间距
                
                // 左右边距设置
                outRect.left = spacing * spanIndex / 2
                outRect.right = spacing - spacing * (spanIndex + 1) / 2
            }
        })
        // 使用2列网格布局
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = adapter
        // The position indexes groupList rather than the adapter, which is valid only while both
        // hold the same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            val selectedGroup = groupList[position]
            listener?.onGroupSelected(selectedGroup)
        }
        
        // 点击分组管理按钮		
        holder.setOnClick(R.id.btn_manage) {
            // A logged-out user gets a login prompt instead of the manage screen; the add button
            // applies the same check.
            if (!GroupManager.getInstance().isLogin(null)) {
                showLoginRequiredDialog()
                return@setOnClick
            }
            dismissDialog()
            // 跳转到分组管理Activity
            OptionGroupManageActivity.start(requireContext())
        }
        
        // 点击关闭按钮
        holder.setOnClick(R.id.iv_close) {
            dismissDialog()
        }
        
        // 新建分组
        holder.setOnClick(R.id.btn_add_group) {
            if (!GroupManager.getInstance().isLogin(null)) {
                showLoginRequiredDialog()
                return@setOnClick
            }
            // 新建分组
            checkAndAddGroup()
        }
    }
	
    /**
     * Opens a separate name-entry dialog as a child of this one. AddGroupTextWatcher toggles its
     * confirm button on every edit.
     */
    private fun showAddGroupDialog() {
        DialogBuilder.create()
            .setLayoutRes(R.layout.dialog_option_group_operate)
            .setViewConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
                    val editText = holder.getView<NumLimitEditText>(R.id.edt_content)
                    
                    val titleTextSize = holder.getTextSize(R.id.title)
                    val cancelTextSize = holder.getTextSize(R.id.btnCancel)
                    val confirmTextSize = holder.getTextSize(R.id.btnConfirm)
                    // Title and button text are made 30% larger than the layout's sizes; for
                    // example, 14 becomes (14*1.3).toInt() = 18 because the fraction is cut off.
                    holder.setTextSize(R.id.title, (titleTextSize * 1.3f).toInt())
                    holder.setTextSize(R.id.btnCancel, (cancelTextSize * 1.3f).toInt())
                    holder.setTextSize(R.id.btnConfirm, (confirmTextSize * 1.3f).toInt())
                    
                    editText.editText.hint = "请输入最多8个字符"
                    editText.editText.addTextChangedListener(AddGroupTextWatcher(holder))
                    holder.setText(R.id.title, "新建分组").setOnClick(R.id.btnConfirm) {
                        // Confirm passes the raw text to addGroup and closes right away. The
                        // outcome is reported later, by a toast from the callback.
                        addGroup(editText.text)
                        dialog.dismissDialog()
                    }.setOnClick(R.id.btnCancel){
                        dialog.dismissDialog()
                    }
                }
            })
            .setWidth(ScreenUtils.getAppScreenWidth()*3/4)
            .setDimAmount(0.6f)
            .setOutCancel(false)
            .show(childFragmentManager)
    }

    /**
     * Only onTextChanged acts. Confirm is enabled exactly when the text is non-empty, so a name
     * made only of spaces still enables it.
     */
    private class AddGroupTextWatcher(private val holder: DialogViewHolder) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            holder.getView<View>(R.id.btnConfirm).setEnabled(!TextUtils.isEmpty(s))
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    /**
     * Asks GroupManager to create a group with this name. On success it shows a toast and reloads
     * the grid. Error code 5 opens a prompt about the cloud group limit that offers a sync, and
     * any other error text is shown as a toast unchanged.
     */
    private fun addGroup(name: String?) {
        GroupManager.getInstance().createGroup(object : GroupOperationCallback<String?, String?> {
            override fun onSuccess(result: String?) {
                ToastUtils.showShort("添加自选股分组成功！")
                refreshGroupList()
            }

            override fun onError(error: String?) {
                if (NumberUtil.getErrorCode(error) == 5) {
                    val dialog = BaseDialog()
                    dialog.setTitle(Utils.getApp().resources.getString(R.string.warn))
                    dialog.setContent("云端自选分组超上限，请先同步云端，再进行自选增减操作!")
                    dialog.setConfirm("同步") {
                        ToastUtils.showShort("自选股分组同步中，请稍候！")
                        GroupManager.getInstance().syncGroups(object : GroupOperationCallback<Any?, Any?> {
                            override fun onError(error: Any?) {
                                ToastUtils.showShort("网络异常，同步失败！")
                            }

                            override fun onSuccess(result: Any?) {
                                ToastUtils.showShort("同步成功！")
                                // A successful sync reloads the grid but does not retry creating
                                // the group.
                                refreshGroupList()
                            }
                        })
                    }
                    dialog.setCancel(Utils.getApp().getString(R.string.cancel), null)
                    dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity())
                } else {
                    ToastUtils.showShort(error)
                }
            }
        }, name)
    }

    // 添加分组
    private fun checkAndAddGroup() {
        // The cap counts GroupManager.groups, not the grid's localGroupList. With 8 or more
        // groups, only the toast appears and no dialog opens.
        if (GroupManager.getInstance().groups != null && GroupManager.getInstance().groups.size >= 8) {
            ToastUtils.showShort("超分组上限！")
            return
        }
        // A null or empty group list is treated as never synced. The name dialog opens only after
        // the user confirms a sync and that sync succeeds.
        if (GroupManager.getInstance().groups != null && GroupManager.getInstance().groups.isNotEmpty()) {
            showAddGroupDialog()
        } else {
            val dialog = BaseDialog()
            dialog.setTitle(requireContext().resources.getString(R.string.warn))
            dialog.setContent("添加分组前至少需要先进行一次自选股分组同步，是否同步？")
            dialog.setConfirm(requireContext().resources.getString(R.string.confirm)) {
                ToastUtils.showShort("自选股分组同步中，请稍候！")
                GroupManager.getInstance().syncGroups(object : GroupOperationCallback<Any?, Any?> {
                    override fun onError(error: Any?) {
                        ToastUtils.showShort("网络异常，同步失败！")
                    }

                    override fun onSuccess(result: Any?) {
                        showAddGroupDialog()
                    }
                })
            }
            dialog.setCancel(requireContext().getString(R.string.cancel), null)
            dialog.showFrom(activity)
        }
    }

    // 提示先登录的对话框
    private fun showLoginRequiredDialog() {
        val baseDialog = BaseDialog()
        baseDialog.setTitle(requireContext().resources.getString(R.string.warn))
        baseDialog.setContent("请先登录手机号！")
        baseDialog.setCancel(requireContext().resources.getString(R.string.cancel), null)
        baseDialog.setConfirm("去登录") {
            TradeHelper.openPage(3)
        }
        baseDialog.showFrom(ActivityLifecycleTracker.getCurrentActivity())
    }

    // 刷新分组列表
    private fun refreshGroupList() {
        // setNewData receives the same object just assigned to groupList, which keeps click
        // positions lined up with the rows.
        groupList = GroupManager.getInstance().localGroupList
        adapter.setNewData(groupList)
    }

    // 设置点击监听器
    fun setOnGroupSelectedListener(listener: OnGroupSelectedListener?) {
        this.listener = listener
    }

    // 适配器类
    internal class GroupAdapter(groups: List<OptionGroup>) : BaseQuickAdapter<OptionGroup, BaseViewHolder>(R.layout.torvetor_option_group_item_elder, groups) {
        override fun convert(helper: BaseViewHolder, item: OptionGroup) {
            // The saved id is read each time a row is bound, so a pref change shows once the rows
            // rebind.
            val groupId = PrefsHelper.getInstance(mContext).getString("SELF_GROUP_SELECTED_ID_TAG")
            if (TextUtils.isEmpty(groupId) && item.id == 0L) {
                helper.getView<MarqueeShapeButton>(R.id.btn_group).setSelected(true)
            }
            // Both branches set the selected state and the ellipsize mode, so a recycled row never
            // keeps a highlight from an earlier group. The selected row scrolls as a marquee, and
            // the others end with an ellipsis.
            if (TextUtils.equals(groupId, item.id.toString()) || (TextUtils.isEmpty(groupId) && item.id == 0L)) {
                helper.getView<MarqueeShapeButton>(R.id.btn_group).setSelected(true)
                helper.getView<MarqueeShapeButton>(R.id.btn_group).setEllipsize(TextUtils.TruncateAt.MARQUEE)
            } else {
                helper.getView<MarqueeShapeButton>(R.id.btn_group).setSelected(false)
                helper.getView<MarqueeShapeButton>(R.id.btn_group).setEllipsize(TextUtils.TruncateAt.END)
            }
            helper.setText(R.id.btn_group, item.name)
        }
    }

    // 分组选择监听接口
    interface OnGroupSelectedListener {
        /**
         * The parameter type allows null, but this dialog only ever passes an element of
         * groupList.
         */
        fun onGroupSelected(group: OptionGroup?)
    }
}
