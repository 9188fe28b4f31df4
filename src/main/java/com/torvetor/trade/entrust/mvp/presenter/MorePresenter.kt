/*
 * Supplies the query menus and turns a menu title into the Intent that opens the matching screen,
 * for both the ordinary trade queries and the margin queries. getQueryMenu picks a whole string
 * array from resources. getTradeQueryIntent and getMarginQueryIntent each take a single title,
 * compare it against individual string resources and build an Intent carrying the extras the
 * target screen expects. Resources come from getContext(), and every Intent uses getActivity() as
 * its source.
 */
package com.torvetor.trade.entrust.mvp.presenter

import android.content.Intent
import android.os.Bundle

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.screen.trade.ShareholderInfo
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity
import com.torvetor.trade.entrust.margin.AssetLiabilityQueryActivity
import com.torvetor.trade.entrust.margin.ContractActivity
import com.torvetor.trade.entrust.margin.CreditLimitQueryActivity
import com.torvetor.trade.entrust.query.TargetActivity
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity

import app.mvp.view.BaseView2

/**
 * Holds no state of its own. Each call reads the resources again, so results follow the current
 * resource configuration, including the locale.
 */
class MorePresenter : BasePresenter<BaseView2>() {

    /**
     * Resolves the array resource in three steps. Type 0 always yields TradeQueryMenu and ignores
     * menu and tpye. Otherwise an explicit menu id wins. Otherwise tpye 1 selects
     * MarginRefinancingQueryMenu and any other tpye selects MarginCommonQueryMenu. For example,
     * getQueryMenu(1) returns MarginCommonQueryMenu, getQueryMenu(1, tpye = 1) returns
     * MarginRefinancingQueryMenu, and getQueryMenu(2, someArrayId) returns that array.
     */
    fun getQueryMenu(type: Int, menu: Int = -1, tpye: Int = 0): Array<String> {
        val tradeMenu: Array<String>
        // type 为 0 时取普通交易查询菜单，其余取融资融券查询菜单
        when (type) {
            0 -> {
                tradeMenu = getContext().resources.getStringArray(R.array.TradeQueryMenu)
            }
            else -> {
                if(menu == -1){
                    if(tpye==1){
                        tradeMenu = getContext().resources.getStringArray(R.array.MarginRefinancingQueryMenu)
                    }else{
                        tradeMenu = getContext().resources.getStringArray(R.array.MarginCommonQueryMenu)
                    }
                }else{
                    // menu goes straight to getStringArray, so it must be a string-array resource
                    // id. Any other value throws Resources.NotFoundException instead of falling
                    // back to a default menu.
                    tradeMenu = getContext().resources.getStringArray(menu)
                }
            }
        }
        return tradeMenu
    }

    /**
     * Tests the title against string resources in order, using exact equality. The first match
     * wins, and an unknown title returns null, which the caller must check before starting an
     * activity. There are three target shapes. TradeTableBaseActivity receives "Title" and a
     * numeric "RequestID". TradeQueryActivity receives "id_Mark", "mark_type" 1 and "name_Mark".
     * ShareholderInfo receives no extras.
     */
    fun getTradeQueryIntent(title: String): Intent? {
        var intent: Intent?
        if (title == getContext().resources.getString(R.string.TradeQueryMenu_LSCJ)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 11142)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_LSWT)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 11136)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_ZJLS)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 11150)
            intent.putExtras(bun)

        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_PH) || title == getContext().resources.getString(R.string.TradeQueryMenu_QUERY_PH)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 11148)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_ZQ) || title == getContext().resources.getString(R.string.TradeQueryMenu_QUERY_ZQ)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12024)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_JGD)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 11152)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_WDQHGCX)) {
            // TradeQueryActivity uses different extra keys from the table screen. The id goes
            // under "id_Mark" and the title under "name_Mark", not "Title" and "RequestID".
            intent = Intent(getActivity(), TradeQueryActivity::class.java)
            val bun = Bundle()
            bun.putInt("id_Mark",12410)
            bun.putInt("mark_type",1)
            bun.putString("name_Mark",title)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_DZD)) {
            intent = Intent(getActivity(), TradeQueryActivity::class.java)
            val bun = Bundle()
            bun.putInt("id_Mark",11164)
            bun.putInt("mark_type",1)
            bun.putString("name_Mark",title)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.TradeQueryMenu_GDZL)) {
            // No Bundle is attached here, so the shareholder screen does not receive the title.
            intent  = Intent(getActivity(), ShareholderInfo::class.java)
        } else {
            intent = null
        }
        return intent
    }

    /**
     * Uses the same first-match lookup as getTradeQueryIntent, but over the margin titles, and
     * returns null for anything unmatched. Table entries send "Title" and "RequestID" to
     * TradeTableBaseActivity. HYCX, XYSXCX, BDZQCX and ZCFZCX open their own activities without
     * extras.
     */
    fun getMarginQueryIntent(title: String):Intent?{
        var intent: Intent?
        if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_LSCJ)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12146)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_LSWT)) {
            // The RequestID values differ from the ordinary branches for similar titles: 12144
            // here against 11136 for TradeQueryMenu_LSWT. TradeStockSearchPresenter.requestStocks
            // chooses between these same two numbers based on TradeHelper.mode.
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12144)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_HYCX)) {
            intent = Intent(getActivity(), ContractActivity::class.java)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_XYSXCX)) {
            intent = Intent(getActivity(), CreditLimitQueryActivity::class.java)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_RQQYCX)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12154)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_BDZQCX)) {
            intent = Intent(getActivity(), TargetActivity::class.java)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_DBPZQCX)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12152)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_KRZBDCX)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12252)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_ZJLS)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12148)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_FZBDLS)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12320)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_JGD)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12412)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_XGPH)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12510)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginCommonQueryMenu_XGZQ)) {
            intent = Intent(getActivity(), TradeTableBaseActivity::class.java)
            val bun = Bundle()
            bun.putString("Title",title)
            bun.putInt("RequestID", 12522)
            intent.putExtras(bun)
        } else if (title == getContext().resources.getString(R.string.MarginMenuMain_ZCFZCX)) {
            intent = Intent(getActivity(), AssetLiabilityQueryActivity::class.java)
        }else{
            intent = null
        }
        return intent
    }

}
