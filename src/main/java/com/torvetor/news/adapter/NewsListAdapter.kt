/*
 * Feeds a RecyclerView with news rows in three data shapes: JsonNewsData, SelfStockNewsData and
 * StockNewsData, each keyed by the bean's newsType. A caller fills the list through addItems,
 * replaceItems or clearItems. getItemViewType then returns the bean's newsType, onCreateViewHolder
 * turns that into a layout, and onBindViewHolder fills whichever views that layout contains. Both
 * creation and binding branch first on TypeFaceManager.isElder() and then on the view type, so
 * elder and normal rows use different layouts and different fill rules. After the type-specific
 * fill, every row gets a title color chosen by NewsRepository.saveNewsId; theme types 1 and 2 also
 * get their own divider, background and summary colors.
 */
package com.torvetor.news.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.AutoLineTextView
import com.android.dazhihui.ui.widget.NewsStockView
import com.android.dazhihui.util.Functions
import com.torvetor.news.bean.JsonNewsData
import com.torvetor.news.bean.NewsBaseBean
import com.torvetor.news.bean.SelfStockNewsData
import com.torvetor.news.bean.StockNewsData
import com.torvetor.news.presenter.NewsListPresenter
import com.android.dazhihui.util.NumberUtils
import app.ui.font.TypeFaceManager
import app.news.binding.ItemBinder
import app.news.request.NewsRepository
import com.android.dazhihui.ui.widget.image.ImageLoader as CacheFiles
import com.blankj.utilcode.util.ColorUtils
import app.util.DensityUtil2
import app.ThemeManager
import app.ui.ext.skin
import app.util2.DateTimeUtils

/**
 * The adapter owns its item list, and each method below that changes the list follows the change
 * with the matching notify call.
 */
class NewsListAdapter(private val context: Context) : RecyclerView.Adapter<NewsListAdapter.ViewHolder>() {

    /**
     * Built once from the adapter's context and reused to inflate every row layout.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Backing list in display order, so position n in the RecyclerView is items[n]. Self-stock
     * binding in elder mode reads items[position - 1], so the order of neighbouring rows decides
     * which date headers appear.
     */
    private val items = mutableListOf<NewsBaseBean>()
    /**
     * Stays null until setItemClickListener is called, and rows bound before then get no click
     * handler until they are bound again.
     */
    private var itemClickListener: ItemBinder<NewsBaseBean>? = null

    /**
     * Label for a self-stock bean's numeric type in normal mode. For example, type "2" parses to 2
     * and shows the third label in square brackets. A number outside 0 to 6 has no entry.
     */
    private val typeNames = hashMapOf<Int, String>(0 to "个股资讯", 1 to "信息地雷", 2 to "研究报告",
            3 to "公司新闻", 4 to "公司公告", 5 to "舆情", 6 to "通信社新闻")
    /**
     * Short labels exist only for types 2, 3 and 4. Any other number finds no entry, and callers
     * turn that into an empty string.
     */
    private val shortTypeNames = hashMapOf<Int, String>(2 to "研报", 3 to "新闻", 4 to "公告")
    /**
     * Space-only prefixes keyed 1 to 7, each longer than the one before. Only key 2 is read, to
     * prefix a pinned title in elder mode.
     */
    private val indentByType = hashMapOf<Int, String>(1 to "   ", 2 to "          ", 3 to "             "
            , 4 to "                ", 5 to "                   ", 6 to "                      ", 7 to "                         ")

    /**
     * The view type is the bean's newsType, compared below with the NewsListPresenter.NewsType
     * values. A type not listed there still gets a holder, but the bind switch leaves it unfilled.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].newsType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Appends after the current rows and announces only that range, so existing rows keep their
     * positions. For example, with 20 rows, adding 10 notifies an insertion at 20 for 10 items.
     */
    fun addItems(items: MutableList<NewsBaseBean>) {
        val start = this.items.size
        this.items.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    /**
     * Swaps the whole content and uses a full refresh, because old and new rows are not compared.
     */
    fun replaceItems(items: MutableList<NewsBaseBean>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * After this, getItemCount returns 0 and the full refresh removes every row.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until getSize().
     */
    fun getItem(position: Int): NewsBaseBean {
        return items[position]
    }

    /**
     * Returns the live backing list rather than a copy, typed as Any, so edits made through it are
     * not announced to the RecyclerView.
     */
    fun getItems(): Any {
        return items
    }

    /**
     * Same count as getItemCount, read from the same list.
     */
    fun getSize(): Int {
        return items.size
    }

    /**
     * Picks a layout from the view type and the current font mode. Elder mode has only two
     * layouts: one for self-stock news and one for every other type. Normal mode uses the json
     * layout for json news and any unlisted type, and the selfnews layout for both self-stock and
     * stock news. Every layout goes into the same ViewHolder, so its views are nullable and the
     * bind code must tolerate absent ones.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when {
            TypeFaceManager.isElder() -> {
                return if (viewType == NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type) { // 自选股资讯(长者模式)
                    val view = inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews_elder, parent, false)
                    ViewHolder(view)
                } else {
                    val view = inflater.inflate(R.layout.torvetor_recycle_item_news_list_elder, parent, false)
                    ViewHolder(view)
                }
            }
            else -> {
                return if (viewType == NewsListPresenter.NewsType.TYPE_JSON_NEWS.type) { // json资讯
                    val view = inflater.inflate(R.layout.torvetor_recycle_item_news_list_jsonnews, parent, false)
                    ViewHolder(view)
                } else if (viewType == NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type) { // 自选股资讯
                    val view = inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews, parent, false)
                    ViewHolder(view)
                } else if (viewType == NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type) { // 个股资讯
                    val view = inflater.inflate(R.layout.torvetor_recycle_item_news_list_selfnews, parent, false)
                    ViewHolder(view)
                } else {
                    val view = inflater.inflate(R.layout.torvetor_recycle_item_news_list_jsonnews, parent, false)
                    ViewHolder(view)
                }
            }
        }
    }

    /**
     * Fills a recycled holder for one row. Views are both shown and hidden in matching branches
     * because a holder keeps whatever state its previous row left. newsId starts empty and is set
     * only when the bean's class matches its view type; it then drives the read-state colors at
     * the end.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val newsBean = items[position]

        // The click handler captures the bean and position at bind time. That position stays
        // correct because addItems only appends and every other change rebinds all rows.
        if (itemClickListener != null) {
            holder.container?.let {
                it.setOnClickListener {
                    itemClickListener!!.bind(newsBean, position)
                }
            }
        }

        var newsId = ""

        when {
            TypeFaceManager.isElder() -> { // 长者模式
                when (getItemViewType(position)) {
                    // Elder stock news shows the title, puts the source in the readCount view, and
                    // puts the publish type plus time in the time view.
                    NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type -> {
                        if (newsBean is StockNewsData) {
                            val stockNews = newsBean
                            newsId = stockNews.id

                            holder.title?.let {
                                it.text = stockNews.title
                            }

                            holder.readCount?.let { // 来源
                                it.text = stockNews.source
                            }

                            var stockType = ""
                            if (!stockNews.typeList.isEmpty()) {
                                // mType indexes typeList. An entry with more than one character
                                // loses its first and last characters, so "[abc]" becomes "abc". A
                                // null or one-character entry leaves the type blank.
                                val type = stockNews.typeList[stockNews.mType] // 类型
                                if (type != null && type.length > 1) {
                                    stockType = type.substring(1, type.length - 1)
                                }
                            }

                            holder.time?.let { // 发布类型 时间
                                // Five spaces separate type and time, so an empty type leaves the
                                // time preceded by spaces only.
                                it.text = String.format("%s     %s", stockType, Functions.formatNewsTime(stockNews.otime))
                            }
                        }
                    }
                    NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type -> {
                        if (newsBean is SelfStockNewsData) {
                            val stockNews = newsBean
                            newsId = stockNews.id

                            // Date header rules: a today row shows the date plus 今天 only at
                            // position 0. A yesterday row shows the date plus 昨天 at position 0, or
                            // when the row above is on another day. An older row shows the history
                            // header at position 0, or right after a today or yesterday row.
                            // Anything else hides the header. For example, rows today, today,
                            // yesterday, yesterday, older, older get headers on rows 0, 2 and 4.
                            if (DateTimeUtils.isToday(stockNews.otime) && position == 0) { // 今天
                                holder.titleDateLayout?.visibility = View.VISIBLE
                                holder.titleDate?.let {
                                    // otime is read with the pattern yyyy-MM-dd HH:mm:ss and
                                    // rewritten as yyyy/MM/dd before the day word is appended.
                                    var date = DateTimeUtils.formatDate(stockNews.otime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
                                    date = "$date 今天"
                                    it.text = date
                                }
                            } else if (DateTimeUtils.isYesterday(stockNews.otime) && (position == 0 || !DateTimeUtils.isSameDay(stockNews.otime, (items[position - 1] as SelfStockNewsData).otime))) { // 昨天
                                // Reached for a yesterday row that is first in the list or follows
                                // a row from another day. The cast expects the row above to be
                                // self-stock news as well.
                                holder.titleDateLayout?.visibility = View.VISIBLE
                                holder.titleDate?.let {
                                    var date = DateTimeUtils.formatDate(stockNews.otime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")
                                    date = "$date 昨天"
                                    it.text = date
                                }
                            } else {
                                // 上一条为今天或昨天时才显示历史记录标题
                                if (DateTimeUtils.isBeforeYesterday(stockNews.otime) && (position == 0
                                                || DateTimeUtils.isToday((items[position - 1] as SelfStockNewsData).otime)
                                                || DateTimeUtils.isYesterday((items[position - 1] as SelfStockNewsData).otime))) { // 昨天before
                                    // Shown once, where older rows begin after recent ones. A
                                    // today row past position 0 also lands in this else branch,
                                    // fails isBeforeYesterday and hides its header.
                                    holder.titleDateLayout?.visibility = View.VISIBLE
                                    holder.titleDate?.let {
                                        it.text = "历史记录"
                                    }
                                } else { // hide
                                    holder.titleDateLayout?.visibility = View.GONE
                                }
                            }

                            // The top separator is hidden on the first row only.
                            if (position == 0) {
                                holder.topLine?.let {
                                    it.visibility = View.GONE
                                }
                            } else {
                                holder.topLine?.let {
                                    it.visibility = View.VISIBLE
                                }
                            }

                            holder.title?.let {
                                it.text = stockNews.title
                            }

                            // Only types 2, 3 and 4 print a label here. For example, type "3"
                            // gives the second short label, while type "1" gives an empty string
                            // before the time.
                            val typeStr = shortTypeNames[NumberUtils.parseInt(stockNews.type)] ?: ""

                            holder.time?.let { // 发布类型 时间
                                it.text = String.format("%s   %s", typeStr, Functions.formatNewsTime(stockNews.otime))
                            }

                            holder.stock1?.let {
                                // A stock code whose first two characters are HH, HZ or HK hides
                                // the stock view; any other code shows its code and name.
                                val list = listOf("HH", "HZ", "HK")
                                val prefix = stockNews.stockcode.substring(0, 2)
                                if (list.contains(prefix)) {
                                    it.visibility = View.GONE
                                } else {
                                    it.visibility = View.VISIBLE
                                    it.setStockInfo(stockNews.stockcode, stockNews.stockname)
                                }
                            }
                        }
                    }
                    // In elder json news, resType decides whether the flag or the type view shows.
                    // An empty resType hides the flag and shows the source in the type view when
                    // there is one. The value 置顶 shows the flag with that text, shows the source
                    // and prefixes the title. Any other resType hides the flag and shows resType
                    // itself in the type view.
                    NewsListPresenter.NewsType.TYPE_JSON_NEWS.type -> { // json
                        if (newsBean is JsonNewsData) {
                            val jsonNews = newsBean
                            newsId = jsonNews.id

                            holder.title?.let {
                                it.text = jsonNews.title
                            }

                            if (jsonNews.resType.isEmpty()) {
                                holder.flag?.let {
                                    it.visibility = View.GONE
                                }

                                if (jsonNews.source.isEmpty()) { // 来源为空 隐藏
                                    holder.type?.let {
                                        it.visibility = View.GONE
                                    }
                                } else {
                                    holder.type?.let {
                                        it.visibility = View.VISIBLE
                                        it.text = jsonNews.source // 来源
                                    }
                                }
                            } else if (TextUtils.equals(jsonNews.resType, "置顶")) {
                                holder.flag?.let {
                                    it.visibility = View.VISIBLE
                                }

                                if (jsonNews.source.isEmpty()) { // 来源为空 隐藏
                                    holder.type?.let {
                                        it.visibility = View.GONE
                                    }
                                } else {
                                    holder.type?.let {
                                        it.visibility = View.VISIBLE
                                        it.text = jsonNews.source // 来源
                                    }
                                }

                                holder.flag?.text = jsonNews.resType // 置顶
                                // Overwrites the title set above, putting the key-2 space string
                                // from indentByType in front of it.
                                holder.title?.text = String.format("%s%s", indentByType[2], jsonNews.title)
                            } else {
                                holder.flag?.let {
                                    it.visibility = View.GONE
                                }
                                holder.type?.let {
                                    it.visibility = View.VISIBLE
                                    it.text = jsonNews.resType
                                }
                            }

                            // oTime is shown as received here, unlike the other branches, which
                            // pass the time through Functions.formatNewsTime.
                            holder.time?.let {
                                it.text = jsonNews.oTime
                            }

                            // The read count appears only when the type view ended up hidden and
                            // readNums is neither empty nor "0". For example, readNums "12" with
                            // no source and an empty resType shows the 阅读量 line, but if a source
                            // is shown the count stays hidden.
                            if (holder.type?.visibility == View.GONE) {
                                if (jsonNews.readNums.isEmpty() || TextUtils.equals(jsonNews.readNums, "0")) {
                                    holder.readCount?.let {
                                        it.visibility = View.GONE
                                    }
                                } else {
                                    holder.readCount?.let {
                                        it.visibility = View.VISIBLE
                                        it.text = String.format("阅读量 %s", jsonNews.readNums)
                                    }
                                }
                            } else {
                                holder.readCount?.let {
                                    it.visibility = View.GONE
                                }
                            }

                            // The first two stock entries fill stock1 and stock2. Each is hidden
                            // with its info cleared when its code starts with HH, HZ or HK. A
                            // missing entry clears the info without changing visibility.
                            holder.stock1?.let {
                                if (jsonNews.stock.size > 0) {
                                    val list = listOf("HH", "HZ", "HK")
                                    val prefix = jsonNews.stock[0].code.substring(0, 2)
                                    if (list.contains(prefix)) {
                                        it.visibility = View.GONE
                                        it.setStockInfo(null, null)
                                    } else {
                                        it.visibility = View.VISIBLE
                                        it.setStockInfo(jsonNews.stock[0].code, jsonNews.stock[0].name)
                                    }
                                } else {
                                    it.setStockInfo(null, null)
                                }
                            }

                            holder.stock2?.let {
                                if (jsonNews.stock.size > 1) {
                                    val list = listOf("HH", "HZ", "HK")
                                    val prefix = jsonNews.stock[1].code.substring(0, 2)
                                    if (list.contains(prefix)) {
                                        it.visibility = View.GONE
                                        it.setStockInfo(null, null)
                                    } else {
                                        it.visibility = View.VISIBLE
                                        it.setStockInfo(jsonNews.stock[1].code, jsonNews.stock[1].name)
                                    }

                                } else {
                                    it.setStockInfo(null, null)
                                }
                            }
                        }
                    }
                }
            }
            else -> { // 普通模式
                when (getItemViewType(position)) {
                    NewsListPresenter.NewsType.TYPE_JSON_NEWS.type -> { // json
                        if (newsBean is JsonNewsData) {
                            val jsonNews = newsBean
                            newsId = jsonNews.id

                            holder.title?.let {
                                it.text = jsonNews.title
                            }
                            // Set explicitly because a recycled holder keeps the visibility its
                            // previous row left.
                            holder.title?.visibility = View.VISIBLE

                            // With a summary, the title is held to one line and the summary is
                            // shown. Without one, the title may take two lines and the summary is
                            // hidden.
                            if (!jsonNews.summary.isNullOrEmpty()) { // 有摘要
                                holder.title?.maxLines = 1
                                holder.summary?.let {
                                    it.visibility = View.VISIBLE
                                    it.text = jsonNews.summary
                                }
                            } else {
                                holder.title?.maxLines = 2
                                holder.summary?.visibility = View.GONE
                            }

                            // The image block shows only for a non-empty imgUrl, and the loader is
                            // also passed news_default_img.
                            if (!jsonNews.imgUrl.isNullOrEmpty()) { // 有图片
                                holder.imageLayout?.visibility = View.VISIBLE
                                CacheFiles.getInstance(context).loadImage(jsonNews.imgUrl, holder.rightImage, R.drawable.news_default_img)
                            } else {
                                holder.imageLayout?.visibility = View.GONE
                            }

                            // 来源,时间,标签,阅读次数
                            holder.time?.let {
                                // Source and formatted time are joined by six spaces; with no
                                // source, only the time is shown.
                                if (jsonNews.source.isNotEmpty()) {
                                    it.text = String.format("%s      %s", jsonNews.source, Functions.formatNewsTime(jsonNews.oTime))
                                } else {
                                    it.text = String.format("%s", Functions.formatNewsTime(jsonNews.oTime))
                                }
                                it.visibility = View.VISIBLE
                            }

                            // 时间位置调整
                            if (!jsonNews.resType.isNullOrEmpty()) {
                                // With a resType, the time gets a 7dp left margin, converted to
                                // pixels by DensityUtil2, and the flag shows resType. Without one,
                                // the margin returns to 0 and the flag hides, so a reused holder
                                // never keeps an old margin.
                                val params = holder.time?.layoutParams as ConstraintLayout.LayoutParams
                                params.leftMargin = DensityUtil2.dp2px(7f)
                                holder.time?.layoutParams = params

                                holder.flag?.let {
                                    it.visibility = View.VISIBLE
                                    it.text = jsonNews.resType
                                }
                            } else {
                                holder.flag?.let {
                                    it.visibility = View.GONE
                                }
                                val params = holder.time?.layoutParams as ConstraintLayout.LayoutParams
                                params.leftMargin = 0
                                holder.time?.layoutParams = params
                            }

                            // 阅读量和分隔线
                            if (jsonNews.readNums.isNullOrEmpty() || TextUtils.equals(jsonNews.readNums, "0")) {
                                // Reached when readNums is empty or "0". The divider and the count
                                // hide together, so the divider never shows without a count.
                                holder.divider?.visibility = View.GONE
                                holder.readCount?.visibility = View.GONE
                            } else {
                                holder.divider?.visibility = View.VISIBLE
                                holder.readCount?.let {
                                    it.visibility = View.VISIBLE
                                    // For example, readNums "35" prints as "35阅读".
                                    it.text = String.format("%s阅读", jsonNews.readNums)
                                }
                            }

                            // Up to three stocks fill stock1 to stock3 in order. Slots past the
                            // end of the stock list get a null code and name, so two stocks leave
                            // stock3 cleared. Unlike elder mode, no code prefix is filtered here.
                            holder.stock1?.let {
                                it.setStockInfo(
                                        if (jsonNews.stock.size > 0) jsonNews.stock[0].code else null,
                                        if (jsonNews.stock.size > 0) jsonNews.stock[0].name else null
                                )
                            }

                            holder.stock2?.let {
                                it.setStockInfo(
                                        if (jsonNews.stock.size > 1) jsonNews.stock[1].code else null,
                                        if (jsonNews.stock.size > 1) jsonNews.stock[1].name else null
                                )
                            }

                            holder.stock3?.let {
                                it.setStockInfo(
                                        if ( jsonNews.stock.size > 2) jsonNews.stock[2].code else null,
                                        if ( jsonNews.stock.size > 2) jsonNews.stock[2].name else null
                                )
                            }
                        }
                    }
                    NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.type -> { // 资讯
                        if (newsBean is SelfStockNewsData) {
                            val stockNews = newsBean
                            newsId = stockNews.id

                            holder.title?.visibility = View.VISIBLE

                            holder.title?.let {
                                it.text = stockNews.title
                            }

                            // The line under the title joins stock name, bracketed type label and
                            // formatted time with three spaces. AutoLineTextView draws it in
                            // font12 size and zixun_time color, capped at two lines.
                            holder.autoLineTitle?.maxLineCount = 2
                            var typeStr = typeNames[NumberUtils.parseInt(stockNews.type)]
                            // Brackets are added only when a label was found; an unknown type
                            // leaves typeStr as the lookup returned it.
                            if (!typeStr.isNullOrEmpty()) {
                                typeStr = String.format("[%s]", typeStr)
                            }
                            holder.autoLineTitle?.let {
                                it.setContentText(String.format("%s   %s   %s"
                                        , stockNews.stockname
                                        , typeStr
                                        , Functions.formatNewsTime(stockNews.otime))
                                        , context.resources.getDimensionPixelSize(R.dimen.font12)
                                        , context.resources.getColor(R.color.zixun_time))
                            }

                            holder.autoLineTitle?.visibility = View.VISIBLE
                        }
                    }
                    NewsListPresenter.NewsType.TYPE_STOCK_NEWS.type -> { // 资讯
                        if (newsBean is StockNewsData) {
                            val stockNews = newsBean
                            newsId = stockNews.id

                            // title
                            holder.title?.visibility = View.VISIBLE

                            holder.title?.let {
                                it.text = stockNews.title
                            }

                            // 右图
                            if (stockNews.img != null && !stockNews.img.isEmpty()) {
                                holder.imageLayout?.visibility = View.VISIBLE
                                CacheFiles.getInstance(context).loadImage(stockNews.img, holder.rightImage, R.drawable.news_default_img)
                            } else {
                                holder.imageLayout?.visibility = View.GONE
                            }

                            // 发布类型(中文)
                            var publishType: String? = ""
                            // Publish type comes from typeList[mType] with its first and last
                            // characters stripped. With an empty typeList it falls back to
                            // shortTypeNames keyed by mType, so only 2, 3 and 4 produce text.
                            if (!stockNews.typeList.isEmpty()) {
                                val type = stockNews.typeList[stockNews.mType] // 类型
                                if (type != null && type.length > 1) {
                                    publishType = type.substring(1, type.length - 1)
                                }
                            } else {
                                publishType = shortTypeNames[stockNews.mType] ?: ""
                            }

                            // 来源
                            holder.autoLineSource?.let {
                                // The source line and the type-time line each use a two-line,
                                // non-expandable AutoLineTextView in font12 size and zixun_time
                                // color.
                                it.setSourceText(stockNews.source
                                        , context.resources.getDimensionPixelSize(R.dimen.font12)
                                        , context.resources.getColor(R.color.zixun_time))
                                it.maxLineCount = 2
                                it.setExpandable(false)
                                it.visibility = View.VISIBLE
                            }

                            // 发布类型(中文) 时间
                            val typeAndTime = "$publishType     ${Functions.formatNewsTime(stockNews.otime)}"
                            holder.autoLineTitle?.let {
                                it.setContentText(typeAndTime
                                        , context.resources.getDimensionPixelSize(R.dimen.font12)
                                        , context.resources.getColor(R.color.zixun_time))
                                it.maxLineCount = 2
                                it.setExpandable(false)
                                it.visibility = View.VISIBLE
                            }

                        }
                    }
                }
            }
        }

        // When NewsRepository.saveNewsId(newsId) returns true, the skin block clears the
        // text-color key and applies zixun_title_haslook. Otherwise it uses the skin attribute
        // skin_tv_market_common_color. A bean that matched no branch passes the empty newsId.
        holder.title?.let {
            it.skin {
                if (NewsRepository.saveNewsId(newsId)) {
                    setTextColorKey("")
                    it.setTextColor(ColorUtils.getColor(R.color.zixun_title_haslook))
                } else {
                    setTextColorAttr(R.attr.skin_tv_market_common_color)
                }
            }
        }

        // Theme types 1 and 2 each set the divider, the container background and the summary
        // color, with the summary again chosen by saveNewsId(newsId). Any other theme type leaves
        // these views as the layout or a previous bind left them. saveNewsId is called here a
        // second time, after the title call above.
        when(ThemeManager.getThemeType()) {
            1 -> {
                holder.line?.let {
                    it.setBackgroundColor(context.resources.getColor(R.color.zixun_stock_black_divider))
                }

                holder.container?.let {
                    it.setBackgroundResource(R.drawable.theme_black_item_stock_news_bg)
                }

                if (NewsRepository.saveNewsId(newsId)) {
                    holder.summary?.let {
                        it.setTextColor(context.resources.getColor(R.color.tab_menu_nor))
                    }
                } else {
                    holder.summary?.let {
                        it.setTextColor(context.resources.getColor(R.color.grey))
                    }
                }
            }
            2 -> {
                holder.line?.let {
                    it.setBackgroundColor(context.resources.getColor(R.color.dividerColor))
                }

                holder.container?.let {
                    it.setBackgroundResource(R.drawable.theme_white_item_stock_news_bg)
                }

                if (NewsRepository.saveNewsId(newsId)) {
                    holder.summary?.let {
                        it.setTextColor(context.resources.getColor(R.color.zixun_title_haslook))
                    }
                } else {
                    holder.summary?.let {
                        it.setTextColor(context.resources.getColor(R.color.zixun_summary))
                    }
                }
            }
        }
    }

    /**
     * Takes effect only for rows bound afterwards; rows already bound keep no handler until they
     * are rebound.
     */
    fun setItemClickListener(listener: ItemBinder<NewsBaseBean>) {
        itemClickListener = listener
    }

    /**
     * Holds every view id that any row layout may contain. Each lookup yields null when the
     * inflated layout lacks that id, which is why every field is nullable and the bind code uses
     * ?. calls.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val container: ViewGroup?
        val titleDateLayout: ViewGroup?
        val imageLayout: ViewGroup?
        val rightImage: ImageView?
        val title: TextView?
        val titleDate: TextView?
        val summary: TextView?
        val flag: TextView?
        val type: TextView?
        val time: TextView?
        val divider: View?
        val topLine: View?
        val readCount: TextView?
        val line: View?

        val stock1: NewsStockView?
        val stock2: NewsStockView?
        val stock3: NewsStockView?

        val autoLineTitle: AutoLineTextView?
        val autoLineSource: AutoLineTextView?

        init {
            // Lookups run once per holder, so binding does not search the view tree again.
            container = view.findViewById(R.id.layoutContainer)

            titleDateLayout = view.findViewById(R.id.layoutTitleDate)
            titleDate = view.findViewById(R.id.tvTitleDate)

            imageLayout = view.findViewById(R.id.layoutImage)
            rightImage = view.findViewById(R.id.imgRight)

            title = view.findViewById(R.id.tvTitle)

            summary = view.findViewById(R.id.tvSummary)

            flag = view.findViewById(R.id.tvFlag)
            type = view.findViewById(R.id.tvType)

            time = view.findViewById(R.id.tvTime)

            divider = view.findViewById(R.id.viewDiv)

            topLine = view.findViewById(R.id.viewLineTop)

            readCount = view.findViewById(R.id.tvRead)
            line = view.findViewById(R.id.viewLine)

            // Normal json rows fill all three stock slots, while elder json rows fill only the
            // first two.
            stock1 = view.findViewById(R.id.viewStock1)
            stock2 = view.findViewById(R.id.viewStock2)
            stock3 = view.findViewById(R.id.viewStock3)

            // In normal mode, tvAutoLine carries the line under the title and tvSource carries the
            // stock-news source.
            autoLineTitle = view.findViewById(R.id.tvAutoLine)
            autoLineSource = view.findViewById(R.id.tvSource)
        }

    }
}
