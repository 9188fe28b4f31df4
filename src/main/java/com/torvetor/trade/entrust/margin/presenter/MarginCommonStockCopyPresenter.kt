/*
 * Returns the four menu labels for a margin trading screen, chosen by titleType 0 to 3. The
 * special variant uses the "专项" prefix or the ZX string resources.
 */
package com.torvetor.trade.entrust.margin.presenter

import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import app.mvp.view.BaseView2

class MarginCommonStockCopyPresenter : BasePresenter<BaseView2>() {
    fun getMenuItems(titleType: Int, mIsSpecial: Boolean): Array<String> {
        // s1 is empty when not special, so the plain labels are used. For example, special with
        // type 0 gives "专项融资买入".
        val s1 = if (mIsSpecial) "专项" else ""
        // Any titleType outside 0 to 3 gives an empty array.
        return when (titleType) {
            0 -> {
                arrayOf("${s1}融资买入", "撤单", "融资标的", "查询")
            }
            1 -> {

                arrayOf("${s1}融券卖出", "撤单", "融券券源", "查询")
            }
            2 -> {
                // Types 2 and 3 read their first two labels from string resources through
                // activity.
                arrayOf(activity.resources.getString(if (mIsSpecial) R.string.MarginMenuMain_ZXXJHK else R.string.MarginMenuMain_XJHK),
                    activity.resources.getString(if (mIsSpecial) R.string.MarginMenuMain_ZXMQHK else R.string.MarginMenuMain_MQHK),
                    "撤单",
                    "未偿还融资")
            }
            3 -> {
                arrayOf(activity.resources.getString(if (mIsSpecial) R.string.MarginMenuMain_ZXXQHH else R.string.MarginMenuMain_XQHH),
                    activity.resources.getString(if (mIsSpecial) R.string.MarginMenuMain_ZXMQHQ else R.string.MarginMenuMain_MQHQ),
                    "撤单",
                    "未偿还融券")
            }
            else -> Array(0) { "" }
        }
    }
}
