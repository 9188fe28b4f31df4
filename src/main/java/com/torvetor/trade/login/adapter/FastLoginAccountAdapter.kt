/*
 * Binds trade accounts into a quick-login list, each row showing a mode icon and label, a flag, a
 * fingerprint marker, a label with the account number and a selection mark. The mark is driven by
 * one stored position compared with each row's layout position, so at most one row shows it. The
 * account-protection preference is read on each bind and decides whether the number is masked.
 */
package com.torvetor.trade.login.adapter

import com.torvetor.trade.geer.GeerManager
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.util.NumberUtil
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.trade.login.bean.EntrustAccount

class FastLoginAccountAdapter : BaseQuickAdapter<EntrustAccount, BaseViewHolder>(R.layout.torvetor_fast_login_account_list) {

    /**
     * The value -1 matches no bound row, so no mark shows until setSelectedPosition is called.
     */
    private var selectedPosition: Int = -1

    override fun convert(helper: BaseViewHolder, item: EntrustAccount) {
        val prefs = PrefsHelper.getInstance(mContext)
        // 是否保护账户
        val isProtect = prefs.getBoolean("IS_PROTECT_ACCOUNT", false)

        //是否显示XlSm标识
        if (FeatureConfig.isOtherSmTradeActive() && TradeHelper.isAccountXlSm(
                item.mode.toString(),
                item.account,
                item.accountTypeId
            )
        ) {
            // The flag is visible when either feature switch is on and its account check passes,
            // and gone otherwise.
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
            // Mode 1 picks the margin icon and label; every other value uses the normal ones.
            helper.setImageResource(R.id.iv_mode, R.drawable.ic_torvetor_trade_mode_margin)
                .setText(
                    R.id.tv_name, DzhApplication.getApplicationInstance().resources.getString(
                        R.string.torvetor_tradelogin_tradetype_margin
                    )
                )
        } else {
            helper.setImageResource(R.id.iv_mode, R.drawable.ic_torvetor_trade_mode_normal)
                .setText(
                    R.id.tv_name, DzhApplication.getApplicationInstance().resources.getString(
                        R.string.torvetor_tradelogin_tradetype_normal
                    )
                )
        }
        // setVisible leaves an unselected mark invisible while it still takes space, whereas
        // setGone removes the fingerprint marker from layout entirely.
        helper.setText(
            R.id.tv_code, item.accountTypeCn + "：" + if (isProtect == true) NumberUtil.maskAccount(
                item.account
            ) else item.account
        )
            .setVisible(R.id.iv_select, selectedPosition == helper.layoutPosition)
            .setGone(R.id.iv_finger_open, item.isOpenFinger)
    }

    /**
     * The value is compared with layoutPosition, which counts any header rows; no notify is sent,
     * so rows show the change only after they are rebound.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

}
