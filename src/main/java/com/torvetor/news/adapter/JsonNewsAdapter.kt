/*
 * Binds one news row from a NewsBaseBean. For JSON news items it fills the title, thumbnail, flag,
 * source label, time, read count and quoted stocks; for stock news items it only reads the id and
 * image. After the type-specific part, every row re-anchors tvTime through a ConstraintSet,
 * depending on whether an image URL was found. It then colours the title according to
 * NewsRepository.saveNewsId. Because rows are recycled, each branch sets visibility and text for
 * both the shown and hidden case, so state from a previous item does not stay on the view.
 */
package com.torvetor.news.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.StockNewsData
import com.torvetor.news.presenter.NewsListPresenter
import com.torvetor.news.weight.MultipleStockMarketView
import com.hjq.shape.view.ShapeTextView

import com.blankj.utilcode.util.ColorUtils
import app.util.DensityUtil2
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils

import lib.image.GlideHolder

import com.support.image.RoundedCornersTransform
import app.news.request.NewsRepository

/**
 * mPageType is a vararg and only its first element is read; with no arguments the skin background
 * step is skipped.
 */
class JsonNewsAdapter @JvmOverloads constructor(vararg val mPageType: String) :
    BaseQuickAdapter<NewsBaseBean, BaseViewHolder>(R.layout.torvetor_recycle_item_news_list) {

    /**
     * id and img start empty and are filled only by the JSON or stock-news branches; any other
     * newsType keeps both empty, which selects the no-image layout below.
     */
    override fun convert(helper: BaseViewHolder, item: NewsBaseBean) {
        var id = ""
        var img = ""
        if (mPageType.isNotEmpty() && TextUtils.equals(mPageType[0], "3x-home")) {
            // The builder is released only after applySkin has used it, the same pattern as the
            // title colouring at the end.
            val skinBuilder = SkinBuilder.create().backgroundColor(R.attr.skin_3x_home_view_bg_color)
            SkinUtils.applySkin(helper.convertView, skinBuilder)
            skinBuilder.release()
        }
        if (item.newsType == NewsListPresenter.NewsType.TYPE_JSON_NEWS.type) {
            val tvTitle = helper.getView<TextView>(R.id.tvTitle)
            //重要程度
            val tvRank = helper.getView<TextView>(R.id.tvFlag)
            val tvType = helper.getView<ShapeTextView>(R.id.tvType)
            val llType = helper.getView<LinearLayout>(R.id.ll_type)
            //缩略图
            val ivImg = helper.getView<ImageView>(R.id.ivImg)
            if (item is JsonNewsData) {
                id = item.id
                // The plain title is set first so a pinned item bound earlier into this recycled
                // view does not leave its padded title behind; the pinned branch overwrites it
                // below.
                tvTitle.text = item.title
                img = item.imgUrl
                if (item.imgUrl.isEmpty()) {
                    ivImg.visibility = View.GONE
                } else {
                    ivImg.visibility = View.VISIBLE
                    // GlideHolder.with is treated as nullable, so load, apply and into are chained
                    // with safe calls and nothing is loaded when it yields null.
                    val requestManager = GlideHolder.with(mContext)
                    val requestBuilder = requestManager?.load(item.imgUrl)
                    requestBuilder?.apply(
                        RequestOptions().placeholder(R.drawable.news_default_img)
                            .error(R.drawable.news_default_img)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .transform(
                                RoundedCornersTransform(
                                    mContext,
                                    DensityUtil2.dp2px(8f)
                                ).apply {
                                    // Two of the four corner flags are true, so only those corners
                                    // get the 8dp rounding; which corner each flag means is
                                    // decided by RoundedCornersTransform.
                                    setNeedCorner(true, false, false, true)
                                }
                            )
                    )?.into(ivImg)
                }

                // Three cases: empty resType hides the flag and shows the source if any; "置顶"
                // shows the flag with resType as its text plus the source; any other resType hides
                // the flag and shows resType itself in the type label even when the source is
                // empty.
                if (item.resType.isEmpty()) {
                    //正常状态
                    tvRank.visibility = View.GONE
                    if (item.source.isEmpty()) {
                        llType.visibility = View.GONE
                    } else {
                        llType.visibility = View.VISIBLE
                        tvType.text = item.source
                    }
                } else {
                    //置顶状态
                    if (TextUtils.equals(item.resType, "置顶")) {
                        tvRank.visibility = View.VISIBLE
                        if (item.source.isEmpty()) {
                            llType.visibility = View.GONE
                        } else {
                            llType.visibility = View.VISIBLE
                            tvType.text = item.source
                        }
                        tvRank.text = item.resType
                        //给 tvTitle前面加空格
                        val titleSpace = "          "
                        val title = String.format("%s%s", titleSpace, item.title)
                        tvTitle.text = title
                    } else {
                        tvRank.visibility = View.GONE
                        llType.visibility = View.VISIBLE
                        tvType.text = item.resType
                    }
                }
                //事件时间
                helper.setText(R.id.tvTime, item.oTime.replace("-", "/"))
                // Read count is shown only when the type label is hidden and readNums is neither
                // empty nor "0"; BaseViewHolder.setGone shows the view for true and hides it for
                // false.
                if (llType.visibility == View.GONE) {
                    if (item.readNums.isNotEmpty() && !TextUtils.equals(item.readNums, "0")) {
                        helper.setGone(R.id.ll_read, true).setText(
                            R.id.tvRead,
                            String.format("阅读量 %s", item.readNums)
                        )
                    } else helper.setGone(R.id.ll_read, false)
                } else {
                    helper.setGone(R.id.ll_read, false)
                }
                // Stocks whose code starts with HH, HZ or HK are removed from item.stock itself
                // through its iterator, so the bean stays filtered for later binds; each code
                // needs at least two characters for substring(0, 2).
                val iterator = item.stock.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val code = listOf("HH", "HZ", "HK")
                    val subCode = next.code.substring(0, 2)
                    if (code.contains(subCode)) {
                        iterator.remove()
                    }
                }
                // A list left empty by the filter hides the market view rather than passing it no
                // stocks.
                if (item.stock.isEmpty()) {
                    helper.getView<MultipleStockMarketView>(R.id.multipleStockMarketView)
                        .visibility = View.GONE
                } else {
                    helper.getView<MultipleStockMarketView>(R.id.multipleStockMarketView).apply {
                        visibility = View.VISIBLE
                        setStocks(item.stock)
                    }
                }
            }

        } else if (item.newsType == NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type) {
            if (item is StockNewsData) {
                id = item.id
                img = item.img
            }
        }
        //缩略图，如果没有图的话，就隐藏。需要重新设置时间相对缩略图的位置
        val layoutView = helper.getView<ConstraintLayout>(R.id.content)
        val constraintSet = ConstraintSet()
        constraintSet.clone(layoutView)
        // Without an image, tvTime's bottom link is dropped and it hangs 12dp below tvTitle; with
        // one, its top link is dropped and its bottom lines up with ivImg's bottom. Clearing the
        // opposite side keeps a recycled row from holding both anchorings.
        if (img.isEmpty()) {
            constraintSet.clear(R.id.tvTime, ConstraintSet.BOTTOM)
            constraintSet.connect(
                R.id.tvTime,
                ConstraintSet.TOP,
                R.id.tvTitle,
                ConstraintSet.BOTTOM,
                DensityUtil2.dp2px(12f)
            )
        } else {
            constraintSet.clear(R.id.tvTime, ConstraintSet.TOP)
            constraintSet.connect(R.id.tvTime, ConstraintSet.BOTTOM, R.id.ivImg, ConstraintSet.BOTTOM)

        }
        constraintSet.applyTo(layoutView)

        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        // When saveNewsId returns true, the title's skin binding is set to an empty value and the
        // fixed colour zixun_title_haslook is applied; otherwise the colour is bound to the skin
        // attribute skin_tv_market_common_color.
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
