/*
 * Adds stocks to, or removes them from, the user's self-stock list along one of three paths chosen
 * by feature config and grouping mode: a flat self-stock manager, a single self-group, or several
 * chosen groups. For several groups, they come from a selection dialog or from saved history
 * groups. addToGroups then skips full groups, records each remaining group's id in chooseGroupIds
 * and sends one callback-based add request per group. Each callback drops its id, and only the
 * answer that empties the list reports the result. chooseGroupIds and failGroups are shared by the
 * callbacks and are cleared at the start of every addToGroups call.
 */
package com.torvetor.home.search.utils

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentManager

import com.android.dazhihui.R
import com.blankj.utilcode.util.ToastUtils
import com.torvetor.home.search.weight.SelectOptionGroupDialog

import app.delegate.dispatch.AppConfig
import app.dialog.TipsDialog
import app.client.main.ui.screen.market.selfstock.group.GroupManager
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData
import app.search.SearchConstants
import app.util.FeatureConfig

class OptionStockManageHelper3x(val context: Context, val fragmentManager:FragmentManager) {
    // ids of the groups whose add request has not answered yet
    private val chooseGroupIds by lazy {
        mutableListOf<Long>()
    }
    /**
     * Groups whose add request reported failure during the current addToGroups round, used for the
     * final summary toast.
     */
    private val failGroups by lazy {
        mutableListOf<SelfGroupData.OptionGroup>()
    }
    /**
     * Shown after every requested group succeeded while the dialog-by-default preference is off;
     * its button opens the group dialog with an empty list, so a selection made there adds nothing
     * through this helper.
     */
    private fun showAddedTipDialog() {
        TipsDialog.create().setMessage("已添加，点击")
            .setButtonText("修改组别！")
            .setOnButtonClickListener(object : TipsDialog.OnButtonClickListener {
                override fun onButtonClick(
                    tips3xStyleDialog: TipsDialog,
                    view: View
                ): Boolean {
                    showGroupSelectDialog(mutableListOf())
                    return true
                }
            })
            .show(fragmentManager)
    }
    /**
     * The success toast is shown on every path, whatever the called managers do.
     */
    fun removeStock(data: AddOptionStockBean) {
        if (FeatureConfig.isSelfGroupingEnabled()){
            if(GroupManager.getInstance().isSelfGroupingMode){
                GroupManager.getInstance().removeStock(data.code)
                AppConfig.getInstance().getSelfStockManager().sendSelfStockAddOrDelBroadCast()
            }else{
                GroupManager.getInstance().groupList.forEach {
                    // Outside self-grouping mode the code is removed from every group in
                    // groupList, one call per group.
                    GroupManager.getInstance().removeStockFromGroup(1, data.code, "", null, it)
                }
            }
        }else{
            AppConfig.getInstance().selfStockManager.removeSelfStock(data.code)
            AppConfig.getInstance().selfStockManager.sendSelfStockAddOrDelBroadCast()
        }
        ToastUtils.showShort("删除自选股成功!")

    }

    /**
     * Wraps the single stock in a one-element list so every add goes through addStocks.
     */
    fun addStock(data: AddOptionStockBean) {
        addStocks(mutableListOf(data))

    }
    fun addStocks(dataList:List<AddOptionStockBean>){
        // An empty list returns before any toast, dialog or request.
        if (dataList.isEmpty()){
            return
        }
        // Codes and names are parallel lists: index i in both belongs to the same stock.
        val codeList = mutableListOf<String>()
        val nameList = mutableListOf<String>()
        dataList.forEach {
            codeList.add(it.code)
            nameList.add(it.name)
        }
        if (FeatureConfig.isSelfGroupingEnabled()) {
            if (GroupManager.getInstance().isSelfGroupingMode) {
                // When the first group is full nothing is added and only the max tip is shown.
                if (GroupManager.getInstance().isFirstGroupFull) {
                    ToastUtils.showShort(
                        context.getResources().getString(
                            R.string.self_group_first_max_tip
                        )
                    )
                } else {
                    GroupManager.getInstance()
                            .addSelfGroupStocks(codeList, nameList)
                    AppConfig.getInstance().selfStockManager
                        .sendSelfStockAddOrDelBroadCast()
                    ToastUtils.showShort("添加自选股成功!")
                }
            } else {
                // The preference decides between asking for groups on every add and reusing the
                // saved history groups.
                if (SearchConstants.isDefaultShowSelectGroups()) {
                    showGroupSelectDialog(dataList)
                } else {
                    val groups = SearchConstants.getHistoryGroups()
                    if (groups.isEmpty()) {
                        // With no history groups, the preference is switched on, so this and later
                        // adds go through the dialog.
                        SearchConstants.setDefaultShowSelectGroups(true)
                        showGroupSelectDialog(dataList)
                    } else {
                        addToGroups(groups, dataList)
                    }
                }
            }
        }else {
            // In the flat path each stock is added on its own, and the toast and broadcast run
            // once for each stock addSelfStock reports as added.
            codeList.forEachIndexed { index, it ->
            if(AppConfig.getInstance().getSelfStockManager().addSelfStock(it,nameList[index])){
                ToastUtils.showShort("添加自选股成功!")
                AppConfig.getInstance().selfStockManager.sendSelfStockAddOrDelBroadCast()
            }
            }
        }
    }

    private fun showGroupSelectDialog(dataList:List<AddOptionStockBean>){
        SelectOptionGroupDialog.newInstance().setOnGroupSelectedListener(object : SelectOptionGroupDialog.OnGroupSelectedListener{
            // The empty check makes dialogs opened from the tip buttons, which pass an empty list,
            // add nothing.
            override fun onGroupSelected(groupList: List<SelfGroupData.OptionGroup>) {
                if (dataList.isEmpty()){
                    return
                }
                addToGroups(groupList, dataList)
            }

        }).setDimAmount(0.6f).show(fragmentManager)
    }

    fun addToGroups(
        groups: List<SelfGroupData.OptionGroup>,
        list: List<AddOptionStockBean>
    ) {
        // Full group names are joined with "、"; for full groups A and B this builds "A、B、" and the
        // substring below trims the last separator to "A、B".
        var tips = ""
        chooseGroupIds.clear()
        failGroups.clear()
        groups.forEach {
            // An absent codes list is replaced by an empty one, so codes is non-null on this group
            // from here on.
            if (it.codes == null){
                it.codes = mutableListOf()
            }
            // full groups are skipped and listed in the tip below
            if (it.isFull){
                tips = tips + it.name + "、"
            }else {
                // The id is recorded before the request is sent so the callbacks can tell when the
                // last outstanding group has answered.
                chooseGroupIds.add(it.id)
                addToGroup(list, it)
            }

        }
        // This tip appears even when other groups were added; if every group is full no request is
        // sent and no success toast follows.
        if (tips.isNotEmpty()){
            TipsDialog.create().setMessage(tips.substring(0,tips.length-1) + "分组已满，无法添加，点击")
                .setButtonText("修改组别！")
                .setOnButtonClickListener(object:TipsDialog.OnButtonClickListener{
                    override fun onButtonClick(
                        tips3xStyleDialog: TipsDialog,
                        view: View
                    ): Boolean {
                        showGroupSelectDialog(mutableListOf())
                        return true
                    }

                })
                .show(fragmentManager)
        }
    }

    /**
     * Sends the whole stock list to one group in a single request; the callback reports the
     * outcome of the whole round, not just this group's.
     */
    fun addToGroup(list: List<AddOptionStockBean>, group: SelfGroupData.OptionGroup) {
        val codeList = mutableListOf<String>()
        val nameList = mutableListOf<String>()
        list.forEach {
            codeList.add(it.code)
            nameList.add(it.name)
        }
        GroupManager.getInstance().addStocksToGroup(
                0,
                codeList,
                nameList,
                object : GroupOperationCallback<Int, String> {
                    override fun onFail(message: String?) {
                        // Whatever the outcome, the id is removed; only when no ids remain is the
                        // failure summary shown.
                        chooseGroupIds.remove(group.id)
                        failGroups.add(group)
                        if (chooseGroupIds.isEmpty()) {
                            var failTips = ""
                            failGroups.forEach {
                                failTips =  failTips + it.name + "、"
                            }
                            // failGroups holds at least the group just added, so this test always
                            // passes here.
                            if (failTips.isNotEmpty()) {
                                ToastUtils.showShort(
                                    failTips.substring(
                                        0,
                                        failTips.length - 1
                                    ) + "添加失败，请去该组别查看"
                                );
                            }
                        }
                    }

                    // Example: if group A fails and B answers last with success, this branch shows
                    // "A添加失败，请去该组别查看"; if B fails last, onFail reports "A、B" instead.
                    override fun onSuccess(result: Int?) {
                        chooseGroupIds.remove(group.id)
                        if (chooseGroupIds.isEmpty()) {
                            if (failGroups.isNotEmpty()) {
                                ToastUtils.showShort(
                                    failGroups.joinToString("、") { it.name } + "添加失败，请去该组别查看"
                                )
                            } else if (SearchConstants.isDefaultShowSelectGroups()) {
                                ToastUtils.showShort("添加自选股成功!")
                            } else {
                                showAddedTipDialog()
                            }
                        }
                    }
                },
                group)

    }

}
