/*
 * Renders a mixed search result list in which each item's itemType picks both a row layout and a
 * binder: titles, divider lines, stocks, off- and on-exchange funds, news and a function grid.
 * Names and codes pass through SearchConstants.highlightKeyword before display. Stock and
 * on-exchange fund rows switch between an add button and a delete marker by isMineStock, and they
 * forward clicks on both to the child-click listener. needShowSpace looks at the next item, so the
 * row just before a type 13 divider hides its viewSpace.
 */
package com.torvetor.home.search.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.news.request.NewsRepository
import app.search.SearchConstants
import app.util.DensityUtil2
import app.ui.ext.skin
import app.ui.font.TypeFaceManager
import com.android.dazhihui.util.NumberUtils
import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvetor.home.search.bean.OffExchangeFunds
import com.torvetor.home.search.bean.OnExchangeFunds
import com.torvetor.home.search.bean.SearchDivideLine
import com.torvetor.home.search.bean.SearchFunctionBeanList3x
import com.torvetor.home.search.bean.SearchNewsBean3x
import com.torvetor.home.search.bean.SearchStockBean3x
import com.torvetor.home.search.bean.SearchTitle
import com.torvetor.home.search.weight.SearchFunctionView
import com.torvetor.news.NewsConstant
import com.blankj.utilcode.util.ColorUtils

/***
 * <pre>
 *     desc   :搜索结果-界面中展示的adapter
 *  </pre>
 */
public class SearchStockAdapter3x : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {


    /**
     * Type 11 reuses the stock row layout, so on-exchange fund rows carry the same view ids as
     * stock rows; convert binds type 11 as OnExchangeFunds.
     */
    init {
        addItemType(12, R.layout.torvetor_search_result_title_item)
        addItemType(13, R.layout.torvetor_search_result_divide_item)
        addItemType(1, R.layout.torvetor_search_result_stock_item)
        addItemType(11, R.layout.torvetor_search_result_stock_item)
        addItemType(10, R.layout.torvetor_search_result_fund_item)
        addItemType(3, R.layout.torvetor_search_result_news_item)
        addItemType(4,R.layout.torvetor_search_result_function_item)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Each cast assumes the item's class matches its itemType; a mismatch throws
        // ClassCastException while the row is bound.
        when (item.getItemType()) {
            12 -> convertTitle(helper, item as SearchTitle)
            13 -> convertDivideLine(helper, item as SearchDivideLine)
            1 -> convertStock(helper, item as SearchStockBean3x)
            10 -> convertOffExchangeFunds(helper, item as OffExchangeFunds)
            11 -> convertOnExchangeFunds(helper, item as OnExchangeFunds)
            3 -> convertNews(helper, item as SearchNewsBean3x)
            4 ->convertFunction(helper,item as SearchFunctionBeanList3x)
        }
    }

    private fun convertFunction(holder: BaseViewHolder, functions: SearchFunctionBeanList3x) {
        (holder.getView<SearchFunctionView>(R.id.function_view)).apply {
            setMaxRows(functions.maxRows)
            setData(functions.functions)
        }
    }

    private fun convertNews(holder: BaseViewHolder, newsBean: SearchNewsBean3x) {
        // The category string is parsed to a number and used to look up a short type name, which
        // can be null and is passed to setText as it is. Each "-" in otime is then shown as "/".
        var typeName: String? = NewsConstant.shortTypeNames[NumberUtils.parseInt(newsBean.category)]
        holder.setText(R.id.tvTitle, SearchConstants.highlightKeyword(newsBean.title))
            .setText(R.id.tvType, typeName)
            .setVisible(R.id.viewSpace, needShowSpace(holder))
            .setText(R.id.tvTime, newsBean.otime.replace("-", "/"))
        val textView = holder.getView<TextView>(R.id.tvTitle)
        // 切换黑夜模式
        textView.skin(true) {
            if (NewsRepository.saveNewsId(newsBean.id)) {
                textColorName("")
                textView.setTextColor(ColorUtils.getColor(R.color.zixun_title_haslook))
            } else {
                textColorAttr(R.attr.skin_tv_market_common_color)
            }
        }

    }

    /**场外基金*/
    private fun convertOffExchangeFunds(holder: BaseViewHolder, item: OffExchangeFunds) {
        //根据关键字的展示
        holder.setText(R.id.tv_name, SearchConstants.highlightKeyword(item.fundName))
            .setText(R.id.tv_code, SearchConstants.highlightKeyword(item.fundCode))
            .setVisible(R.id.viewSpace,needShowSpace(holder))
    }

    /**场内基金*/
    private fun convertOnExchangeFunds(holder: BaseViewHolder, item: OnExchangeFunds) {

        //根据关键字的展示
        holder.setText(R.id.tv_name, SearchConstants.highlightKeyword(item.fundName))
            .setText(R.id.tv_code, SearchConstants.highlightKeyword(item.fundCode))
            .setVisible(R.id.viewSpace,needShowSpace(holder))
            .setText(R.id.tv_tag, item.fundType)
            .setGone(R.id.tv_tag, item.fundType.length > 0)
            .addOnClickListener(R.id.iv_add, R.id.tv_delete)
        if (item.isMineStock) {
            holder.setGone(R.id.iv_add, false).setGone(R.id.tv_delete, true)
        } else {
            holder.setGone(R.id.iv_add, true).setGone(R.id.tv_delete, false)
        }
    }


    /**股票*/
    private fun convertStock(holder: BaseViewHolder, stock: SearchStockBean3x) {
        // The displayed code drops the first two characters of ucode when it is longer than two,
        // so "AB123456" shows as "123456". A ucode of two characters or fewer is shown whole.
        holder.setText(R.id.tv_name, SearchConstants.highlightKeyword(stock.name))
            .setText(
                R.id.tv_code,
                SearchConstants.highlightKeyword(
                    if (stock.ucode.length > 2) stock.ucode
                        .substring(2) else stock.ucode
                )
            )
            .setText(R.id.tv_tag, stock.typeName)
            .setGone(R.id.tv_tag, stock.typeName.length > 0)
            .setVisible(R.id.viewSpace,needShowSpace(holder))
            .addOnClickListener(R.id.iv_add, R.id.tv_delete)
        // setGone shows a view when its flag is true, so a stock with isMineStock set shows
        // tv_delete in place of iv_add.
        if (stock.isMineStock) {
            holder.setGone(R.id.iv_add, false)
                .setGone(R.id.tv_delete, true)
        } else {
            holder.setGone(R.id.iv_add, true)
                .setGone(R.id.tv_delete, false)
        }
    }

    private fun convertTitle(holder: BaseViewHolder, content: SearchTitle) {
        holder.setText(R.id.tv_title, content.title)
            .setVisible(R.id.tv_more, content.hasMore)
            .setVisible(R.id.tv_batch_add, content.hasBatchAdd)
            .addOnClickListener(R.id.tv_more, R.id.tv_batch_add)

        val arrow = holder.getView<ImageView>(R.id.img_arrow_left)
        // The cast requires img_arrow_left to sit in a RelativeLayout. The arrow's top margin is
        // 8dp in elder mode and 3dp otherwise, converted to pixels, and the other margins are
        // reset to zero.
        val layoutParams = arrow.layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(
            0,
            DensityUtil2.dp2px(if (TypeFaceManager.isElder()) 8 else 3), 0, 0
        )
        arrow.layoutParams = layoutParams
    }

    private fun convertDivideLine(holder: BaseViewHolder, content: SearchDivideLine) {

    }

    /**下一项是分割线（即这一组最后一个）时不显示间隔*/
    private fun needShowSpace(baseViewHolder: BaseViewHolder): Boolean {
        // Returns false only when a next item exists and has itemType 13. For data [title, stock,
        // stock, divider], positions 1, 2 and 3 give true, false and true.
        return !(data.size > baseViewHolder.adapterPosition + 1 && (data[baseViewHolder.adapterPosition + 1] as MultiItemEntity).itemType == 13)
    }


}
