/*
 * Binds trade accounts into draggable, swipeable rows of an account-management list, each showing
 * the account mode, a flag, a fingerprint marker and a label with the account number, plus delete
 * and select controls. convert reads the account-protection preference and the feature switches on
 * every bind, so each row reflects their current values. The selected set is supplied once at
 * construction and matched by equality. Swipe locking is set through setSwipeLocked and reaches
 * only rows bound after that call.
 */
package com.torvetor.trade.login.adapter

import com.torvetor.trade.geer.GeerManager
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.util.NumberUtil
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.rvswipe.EasySwipeMenuLayout
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.trade.login.bean.EntrustAccount

class AccountEditAdapter(
    data: MutableList<EntrustAccount>,
    selectAccounts: List<EntrustAccount>
) : BaseItemDraggableAdapter<EntrustAccount, BaseViewHolder>(R.layout.torvetor_account_manager_item, data) {

    /**
     * Membership uses EntrustAccount data-class equality, so an account counts as selected only if
     * every field matches, including mode and isOpenFinger.
     */
    private val mSelectAccounts: List<EntrustAccount> = selectAccounts
    /**
     * When true, rows bound afterwards cannot be swiped in either direction; visible rows keep
     * their old setting until they are rebound.
     */
    private var canSwipe: Boolean = false

    override fun convert(helper: BaseViewHolder, item: EntrustAccount) {
        // 是否保护账户
        val isProtect = PrefsHelper.getInstance(mContext)
            .getBoolean("IS_PROTECT_ACCOUNT", false)

        //是否显示XlSm标识
        if (FeatureConfig.isOtherSmTradeActive() && TradeHelper.isAccountXlSm(
                item.mode.toString(),
                item.account,
                item.accountTypeId
            )
        ) {
            // The flag is shown when either feature switch is on and its account check passes;
            // otherwise setGone with false removes the view from layout.
            helper.setGone(R.id.tv_xl_sm_flag, true)
        } else {
            if (FeatureConfig.isGeerSmTradeActive() && GeerManager.getInstance()
                    .validateUser(item.account)
            ) {
                helper.setGone(R.id.tv_xl_sm_flag, true)
            } else {
                helper.setGone(R.id.tv_xl_sm_flag, false)
            }
        }

        //账户模式
        if (item.mode == 1) {
            // Mode 1 selects the margin icon and label; any other value, including the default 0,
            // falls to the normal branch.
            helper.setImageResource(R.id.iv_mode, R.drawable.ic_torvetor_trade_mode_margin)
                .setText(
                    R.id.tv_name,
                    DzhApplication.getApplicationInstance()
                        .getResources().getString(R.string.torvetor_tradelogin_tradetype_margin)
                )
        } else {
            helper.setImageResource(R.id.iv_mode, R.drawable.ic_torvetor_trade_mode_normal)
                .setText(
                    R.id.tv_name,
                    DzhApplication.getApplicationInstance()
                        .getResources().getString(R.string.torvetor_tradelogin_tradetype_normal)
                )
        }
        //是否开通指纹
        helper.setGone(R.id.iv_finger_open, item.isOpenFinger)
            //删除按钮
            .addOnClickListener(R.id.right)
            .addOnClickListener(R.id.iv_delete)
            //账户选中按钮
            .addOnClickListener(R.id.cb_choose)

        // Swipe is configured on each bind because the menu layout is recycled along with the row.
        val content: EasySwipeMenuLayout = helper.getView(R.id.swipeContent)
        content.setCanRightSwipe(!canSwipe)
        content.setCanLeftSwipe(!canSwipe)

        // The label is the type name, a full-width colon, then the account, masked when protection
        // is on, e.g. 资金账号：followed by the masked number.
        helper.setText(
            R.id.tv_code,
            item.accountTypeCn + "：" + if (isProtect) NumberUtil.maskAccount(
                item.account
            ) else item.account
        )

        // Both branches set the checkbox so that a recycled view never keeps the previous row's
        // checked state.
        if (mSelectAccounts.contains(item)) {
            helper.setChecked(R.id.cb_choose, true);
        } else {
            helper.setChecked(R.id.cb_choose, false);
        }
    }

    /**
     * Only stores the flag; no refresh is triggered here.
     */
    fun setSwipeLocked(canSwipe: Boolean) {
        this.canSwipe = canSwipe
    }
}
