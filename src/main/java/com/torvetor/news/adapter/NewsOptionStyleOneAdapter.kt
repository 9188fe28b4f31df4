/*
 * Binds one SelfStockNewsData row and decides its date group header by comparing the item's otime
 * with the previous entry in data. Today gets a header only at the top, each new yesterday day
 * starts one, and a single "历史记录" header marks the move to older items. The type label depends on
 * listType, the time format depends on how recent the item is, and the stock view is hidden for
 * some code prefixes. The title colour follows the NewsRepository.saveNewsId check.
 */
package com.torvetor.news.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.NewsStockView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.SelfStockNewsData

import com.blankj.utilcode.util.ColorUtils
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils

import app.util2.DateTimeUtils

import app.news.request.NewsRepository
import app.util.NumberUtil

/**
 * @Description: 自选股 样式一
 */

class NewsOptionStyleOneAdapter @JvmOverloads constructor(
    val listType: Int,
    vararg val mPageType: String
) : BaseQuickAdapter<SelfStockNewsData, BaseViewHolder>(R.layout.torvetor_news_option_style1_item) {

    /**
     * The first mPageType element "3x-home" turns on the skin background; listType is read below
     * to pick how tvType is filled.
     */
    override fun convert(helper: BaseViewHolder, item: SelfStockNewsData) {
        if (mPageType.isNotEmpty() && TextUtils.equals(mPageType[0], "3x-home")) {
            val skinBuilder = SkinBuilder.create().backgroundColor(R.attr.skin_3x_home_view_bg_color)
            SkinUtils.applySkin(helper.convertView, skinBuilder)
            skinBuilder.release()
        }
        val id = item.id
        val adapterPosition = helper.adapterPosition
        // Today's header appears only at position 0, so a today item further down gets none; it
        // reads as "yyyy/MM/dd 今天" converted from otime in "yyyy-MM-dd HH:mm:ss" form.
        if (DateTimeUtils.isToday(item.otime) && adapterPosition == 0) {
            helper.setGone(R.id.layoutTitleDate, true)
                .setText(
                    R.id.tvTitleDate,
                    String.format(
                        "%s 今天",
                        DateTimeUtils.convertFormat(
                            item.otime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy/MM/dd"
                        )
                    )
                )
        } else if (DateTimeUtils.isYesterday(item.otime) &&
            (adapterPosition == 0 || !(DateTimeUtils.isSameDay(
                item.otime,
                data[adapterPosition - 1].otime
            )))
        ) {
            // A yesterday item shows a header at position 0 or when the previous row's otime falls
            // on another day, so only the first row of a run of equal days gets it.
            helper.setGone(R.id.layoutTitleDate, true)
                .setText(
                    R.id.tvTitleDate,
                    String.format(
                        "%s 昨天",
                        DateTimeUtils.convertFormat(
                            item.otime,
                            "yyyy-MM-dd HH:mm:ss",
                            "yyyy/MM/dd"
                        )
                    )
                )
        } else if (DateTimeUtils.isBeforeYesterday(item.otime)) {
            // Older items get "历史记录" only when first in the list or right after a today or
            // yesterday row; for rows today, yesterday, older, older, the header shows on the
            // third row only.
            if (adapterPosition != 0 && (DateTimeUtils.isToday(data[adapterPosition - 1].otime) || DateTimeUtils.isYesterday(
                    data[adapterPosition - 1].otime
                ))
            ) {
                helper.setGone(R.id.layoutTitleDate, true)
                    .setText(R.id.tvTitleDate, "历史记录")
            } else if (adapterPosition == 0) {
                helper.setGone(R.id.layoutTitleDate, true)
                    .setText(R.id.tvTitleDate, "历史记录")
            } else {
                helper.setGone(R.id.layoutTitleDate, false)
            }
        } else {
            // Reached by today items below position 0, yesterday items on the previous row's day,
            // and anything outside these three date checks.
            helper.setGone(R.id.layoutTitleDate, false)
        }
        // The top divider is hidden only on the first row.
        if (adapterPosition == 0) {
            helper.setGone(R.id.viewLineTop, false)
        } else {
            helper.setGone(R.id.viewLineTop, true)
        }

        // The type is looked up from the parsed item.type on every row but used only for
        // stockNewsTab; companyNoticeTab shows pj when it is not empty, and any other listType
        // hides tvType.
        val type = NewsConstant.shortTypeNames[NumberUtil.parseInt(item.type)]
        if (listType == NewsConstant.stockNewsTab) {
            helper.setText(R.id.tvType, type).setGone(R.id.tvType, true)
        } else if (listType == NewsConstant.companyNoticeTab) {
            if (!TextUtils.isEmpty(item.pj)) {
                helper.setText(R.id.tvType, item.pj).setGone(R.id.tvType, true)
            } else {
                helper.setGone(R.id.tvType, false)
            }
        } else {
            helper.setGone(R.id.tvType, false)
        }
        // Today and yesterday rows show only "HH:mm", while older rows show "yyyy/MM/dd HH:mm",
        // both converted from "yyyy-MM-dd HH:mm:ss".
        helper.setText(R.id.tvTitle, item.title).setText(
            R.id.tvTime, if (DateTimeUtils.isToday(item.otime) || DateTimeUtils.isYesterday(
                    item.otime
                )
            ) DateTimeUtils.convertFormat(item.otime, "yyyy-MM-dd HH:mm:ss", "HH:mm")
            else DateTimeUtils.convertFormat(item.otime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm")
        )
        val stockView = helper.getView<NewsStockView>(R.id.viewStock1)
        val stockCode = listOf("HH", "HZ", "HK")
        // stockcode needs at least two characters for substring(0, 2); codes starting with HH, HZ
        // or HK hide the stock view, and all others pass code and name to it.
        val subCode = item.stockcode.substring(0, 2)
        if (stockCode.contains(subCode)) {
            stockView.visibility = View.GONE
        } else {
            stockView.visibility = View.VISIBLE
            stockView.setStockInfo(item.stockcode, item.stockname)
        }

        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        // A true result from saveNewsId gives the fixed colour resource; false binds the title to
        // the skin text colour attribute.
        if (NewsRepository.saveNewsId(id)) {
            SkinUtils.setSkin(tvTitle, "")
            tvTitle.setTextColor(ColorUtils.getColor(R.color.zixun_title_haslook))
        } else {
            val skinBuilder = SkinBuilder.create()
            skinBuilder.textColor(R.attr.skin_tv_market_common_color)
            //改变字体颜色属性
            SkinUtils.applySkin(tvTitle, skinBuilder)
            //恢复资源
            skinBuilder.release()
        }


    }
}
