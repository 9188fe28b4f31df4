/*
 * Binds SelfStockNewsData rows grouped by stockname. The row that starts a run of equal names
 * shows a clickable stock header, and a row whose next name differs shows a divider in place of
 * the spacer. Grouping compares only neighbouring entries in data, so equal names that are not
 * adjacent form separate groups. The type label, stock view and title colour use the same checks
 * as the style one adapter, but time is shown as stored, with hyphens turned into slashes.
 */
package com.torvetor.news.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.NewsConstant
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.weight.NewsStockTextView

import com.blankj.utilcode.util.ColorUtils
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils

import app.news.request.NewsRepository
import app.util.NumberUtil

/**
 * @Description: 自选股  样式二
 */
class NewsOptionStyleTwoAdapter @JvmOverloads constructor(val listType: Int) :
    BaseQuickAdapter<SelfStockNewsData, BaseViewHolder>(R.layout.torvetor_news_option_style2_item) {

    override fun convert(helper: BaseViewHolder, item: SelfStockNewsData) {
        val id = item.id
        val adapterPosition = helper.adapterPosition
        // The header shows at position 0 or when stockname differs from the previous row;
        // addOnClickListener routes taps on layoutTitleDate to the adapter's item child click
        // listener.
        if (adapterPosition == 0 || !(TextUtils.equals(
                data[adapterPosition].stockname,
                data[adapterPosition - 1].stockname
            ))
        ) {
            helper.setGone(R.id.layoutTitleDate, true).setGone(R.id.tv_ratio, true)
                .setText(R.id.tvStockName, item.stockname)
                .setText(R.id.tvStockCode, item.stockcode)
                .addOnClickListener(R.id.layoutTitleDate)
        } else {
            helper.setGone(R.id.layoutTitleDate, false).setGone(R.id.tv_ratio, false)
        }
        // For names A, A, B: row 1 has a different next name, so it shows viewLineTop and hides
        // viewSpace; row 0 has an equal next name and row 2 has no next row, so both take the else
        // branch.
        if (adapterPosition + 1 <= data.size - 1 && !(TextUtils.equals(
                data[adapterPosition].stockname,
                data[adapterPosition + 1].stockname
            ))
        ) {
            helper.setGone(R.id.viewLineTop, true).setGone(R.id.viewSpace, false)
        } else {
            helper.setGone(R.id.viewLineTop, false).setGone(R.id.viewSpace, true)
        }
        // The type is looked up for every row but shown only for stockNewsTab; companyNoticeTab
        // shows pj when it is not empty.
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
        helper.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvTime, item.otime.replace("-", "/"))
        val stockView = helper.getView<NewsStockTextView>(R.id.tv_ratio)
        val stockCode = listOf("HH", "HZ", "HK")
        // stockcode needs at least two characters; codes starting with HH, HZ or HK hide tv_ratio,
        // and others pass their code to it.
        val subCode = item.stockcode.substring(0, 2)
        if (stockCode.contains(subCode)) {
            stockView.visibility = View.GONE
        } else {
            stockView.visibility = View.VISIBLE
            stockView.setStockCode(item.stockcode)
        }

        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        // A true result from saveNewsId gives the fixed colour resource; false binds the title to
        // the skin attribute.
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
