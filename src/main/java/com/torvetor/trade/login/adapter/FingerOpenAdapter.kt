/*
 * Binds trade accounts into a fingerprint-enrollment list with the same flag and the same mode
 * icon and label as the login lists. Unlike those lists, it always masks the account number and
 * does not consult the protection preference. The enrolled state decides which of an open button
 * and an opened button is visible. Both buttons are registered as child clicks so the host can
 * react to either.
 */
package com.torvetor.trade.login.adapter

import com.torvetor.trade.geer.GeerManager
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.util.NumberUtil
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.trade.login.bean.EntrustAccount

class FingerOpenAdapter : BaseQuickAdapter<EntrustAccount, BaseViewHolder>(R.layout.torvetor_finger_account_list) {
    override fun convert(helper: BaseViewHolder, item: EntrustAccount) {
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
            // Mode 1 picks the margin icon and label; every other value, including 0, uses the
            // normal ones.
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
        // Exactly one of tv_open and tv_opened is visible per row; the other becomes invisible and
        // keeps its space.
        helper.setText(
            R.id.tv_code, item.accountTypeCn + "：" + NumberUtil.maskAccount(
                item.account
            )
        )
            .setVisible(R.id.tv_open, !item.isOpenFinger)
            .setVisible(R.id.tv_opened, item.isOpenFinger)
            //是否开通指纹
            .setGone(R.id.iv_finger_open, item.isOpenFinger)
            //开通按钮
            .addOnClickListener(R.id.tv_open)
            //已开通按钮
            .addOnClickListener(R.id.tv_opened)
    }

}
