/*
 * Renders message-center entries of a single category in a RecyclerView, using one item layout for
 * every category. Callers load beans with setData or addData, and pick the category with
 * setMsgType. Each bind reads the current category and branches on it. Each branch decides whether
 * to show a date header by comparing the entry with the one before it, shows a clock time only for
 * today's entries, and colours the item from a five-slot style list chosen by day or night theme.
 * It then wires a click that calls the registered listener and marks the bean read in place. The
 * category is read at bind time, so set it before data is bound.
 */
package com.torvetor.message.message3x.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import app.ThemeManager
import app.util.StockNavigator
import com.torvetor.message.message3x.MessageListActivity3x.MsgType
import com.torvetor.message.message3x.bean.MessageNoticeDetailBean
import app.util2.DateTimeUtils
import lib.image.GlideHolder
import app.util2.OnItemClickListener

/**
 * Every style map below is filled once, at construction, by resolving colours through this
 * context. Each entry is a list of five Ints: slot 0 is the left strip colour for unread items,
 * slot 1 is the flag text colour, slot 2 is the flag background colour, slot 3 is a drawable
 * resource id, and slot 4 is a string resource id. Keys 0 and 1 pick a sub-kind by bean source;
 * single-entry maps only have key 0.
 */
class MessageListAdapter(var context: Context):RecyclerView.Adapter<MessageListAdapter.MessageViewHolder>(){
    /**
     * Kept in display order. The date-header rule compares each item with the one before it, so
     * items sharing a publishDate must sit next to each other. Otherwise one date would get
     * several headers.
     */
    private val messages: MutableList<MessageNoticeDetailBean> = mutableListOf() //用于展示的数据
    /**
     * Read on every bind. Changing it does not refresh the list by itself.
     */
    private var msgType = MsgType.TYPE_SYSTEM //消息类型

    //系统消息样式
    private val systemStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_3A7694),ContextCompat.getColor(context,R.color.color_3A7694),ContextCompat.getColor(context,R.color.color_1c3A7694), R.drawable.torvetor_3x_msg_detail_notice1,R.string.torvetor_3x_msg_notice_detail_type1),
        1 to arrayListOf(ContextCompat.getColor(context,R.color.color_0982C8),ContextCompat.getColor(context,R.color.color_0982C8),ContextCompat.getColor(context,R.color.color_1c0982C8), R.drawable.torvetor_3x_msg_detail_notice2,R.string.torvetor_3x_msg_notice_detail_type2),
    )

    //申购提醒样式
    private val newStockStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_D31A18),ContextCompat.getColor(context,R.color.color_D31A18),ContextCompat.getColor(context,R.color.color_1cD31A18), R.drawable.torvetor_3x_msg_detail_newstock1,R.string.torvetor_3x_msg_newstock_detail_type1),
        1 to arrayListOf(ContextCompat.getColor(context,R.color.color_E56600),ContextCompat.getColor(context,R.color.color_E56600),ContextCompat.getColor(context,R.color.color_1CE56600), R.drawable.torvetor_3x_msg_detail_newstock2,R.string.torvetor_3x_msg_newstock_detail_type2),
    )
    //股票预警样式
    private val warnStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_EAA846),ContextCompat.getColor(context,R.color.color_FFC700),ContextCompat.getColor(context,R.color.color_1cFFC700), R.drawable.torvetor_3x_msg_detail_self_warn,R.string.msg_center_stock_self_warn),
        1 to arrayListOf(ContextCompat.getColor(context,R.color.color_EAA846),ContextCompat.getColor(context,R.color.color_EAA846),ContextCompat.getColor(context,R.color.color_1CA66300), R.drawable.torvetor_3x_msg_detail_warn,R.string.msg_center_stock_warn),
    )
    //平台活动样式
    private val activityStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_7F01FD),ContextCompat.getColor(context,R.color.color_7F01FD),ContextCompat.getColor(context,R.color.color_1C7F01FD), R.drawable.torvetor_3x_msg_home_act,R.string.torvetor_3x_msg_list_act),
    )

    //投顾消息样式
    private val touguStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_4165E0),ContextCompat.getColor(context,R.color.color_4165E0),ContextCompat.getColor(context,R.color.color_1F4165E0), R.drawable.torvetor_3x_tgfw_icon,R.string.torvetor_3x_push_tougu_msg),
    )
    //系统消息夜间样式
    private val systemNightStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_3A7694),ContextCompat.getColor(context,R.color.color_0D1821),ContextCompat.getColor(context,R.color.color_8C3A7694), R.drawable.torvetor_3x_msg_detail_notice1_dark,R.string.torvetor_3x_msg_notice_detail_type1),
        1 to arrayListOf(ContextCompat.getColor(context,R.color.color_0982C8),ContextCompat.getColor(context,R.color.color_0D1821),ContextCompat.getColor(context,R.color.color_8C0982C8), R.drawable.torvetor_3x_msg_detail_notice2_dark,R.string.torvetor_3x_msg_notice_detail_type2),
    )

    //申购提醒夜间样式
    private val newStockNightStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_D31A18),ContextCompat.getColor(context,R.color.color_0D1821),ContextCompat.getColor(context,R.color.color_54D31A18), R.drawable.torvetor_3x_msg_detail_newstock1_dark,R.string.torvetor_3x_msg_newstock_detail_type1),
        1 to arrayListOf(ContextCompat.getColor(context,R.color.color_E56600),ContextCompat.getColor(context,R.color.color_0D1821),ContextCompat.getColor(context,R.color.color_54FF7D15), R.drawable.torvetor_3x_msg_detail_newstock2_dark,R.string.torvetor_3x_msg_newstock_detail_type2),
    )
    //股票预警夜间样式
    private val warnNightStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_0D1821),ContextCompat.getColor(context,R.color.color_3x_191717),ContextCompat.getColor(context,R.color.color_54FFC700), R.drawable.torvetor_3x_msg_detail_self_warn,R.string.msg_center_stock_self_warn),
        1 to arrayListOf(ContextCompat.getColor(context,R.color.color_0D1821),ContextCompat.getColor(context,R.color.color_3x_191717),ContextCompat.getColor(context,R.color.color_54EAA846), R.drawable.torvetor_3x_msg_detail_warn_dark,R.string.msg_center_stock_warn),
    )
    //平台活动夜间样式
    private val activityNightStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_7F01FD),ContextCompat.getColor(context,R.color.color_0D1821),ContextCompat.getColor(context,R.color.color_707F01FD), R.drawable.torvetor_3x_msg_home_act_dark,R.string.torvetor_3x_msg_list_act),
    )

    //投顾消息夜间样式
    private val touguNightStyles = hashMapOf(// leftBgColor flagTextColor flagBgColor imgRes labelText
        0 to arrayListOf(ContextCompat.getColor(context,R.color.color_4165E0),ContextCompat.getColor(context,R.color.color_191717),ContextCompat.getColor(context,R.color.color_1F4165E0), R.drawable.torvetor_3x_tgfw_icon_dark,R.string.torvetor_3x_push_tougu_msg),
    )

    /**
     * Created on the first onCreateViewHolder call and reused for every later inflation.
     */
    private val inflater by lazy { LayoutInflater.from(context) }//用于填充item布局

    /**
     * Fired when the whole item is tapped, for system and activity entries. When it is null, a tap
     * still marks the bean read and recolours the strip.
     */
    private var noticeListener: OnItemClickListener<MessageNoticeDetailBean>?=null //系统消息与平台活动点击监听

    /**
     * Fired only from the function button of subscription-reminder entries, not from a tap on the
     * whole item.
     */
    private var newStockListener: OnItemClickListener<MessageNoticeDetailBean>?=null //申购提醒点击监听

    /**
     * Appends to the end and redraws everything. The first appended item is compared against the
     * last existing item for its date header. If both share a publishDate, no header appears at
     * the join, and the day continues from the earlier page.
     */
    fun addData(list:MutableList<MessageNoticeDetailBean>){//添加数据
        messages.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents. References are copied into the adapter's own list, so later changes
     * to the caller's list are not seen. The beans themselves are shared, though, so ifRead flags
     * set on click are visible through the caller's objects.
     */
    fun setData(list:MutableList<MessageNoticeDetailBean>){
        messages.clear()
        messages.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Holders are recycled, so each branch writes the visibility and text of the views it relies
     * on. A view a branch never touches keeps whatever an earlier bind left in it.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // The click lambdas below capture this bean. A later tap mutates this exact object,
        // whatever position the holder is showing by then.
        messages[position].let { bean->
            when(msgType){
                // Notices and announcements. These use both the date header and the time, an
                // optional picture, and the title plus summary.
                MsgType.TYPE_SYSTEM->{//通知/公告
                    // A header shows for position 0, or when publishDate differs from the previous
                    // item's. TextUtils.equals counts two nulls as equal. Example: publishDates A,
                    // A, B give headers at positions 0 and 2 only.
                    if(position==0 || (!TextUtils.equals(bean.publishDate,messages[position-1].publishDate))){//需要显示日期
                        holder.layoutDate1.visibility = View.VISIBLE
                        // The label is relative when possible. Today and yesterday are judged by
                        // parsing publishTime with the full timestamp pattern, while grouping uses
                        // the raw publishDate string.
                        if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="今天"
                        }else if(DateTimeUtils.isYesterday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="昨天"
                        }else{
                            holder.tvDate1.text=bean.publishDate
                        }
                    }else{//不需要显示日期
                        holder.layoutDate1.visibility = View.GONE
                    }

                    // Only today's items show a clock time, cut to hours and minutes. A
                    // publishTime ending in 09:05:30 shows 09:05.
                    if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                        holder.tvTime.visibility = View.VISIBLE
                        holder.tvTime.text = DateTimeUtils.formatTime(bean.publishTime,"yyyy-MM-dd HH:mm:ss","HH:mm")
                    }else{
                        holder.tvTime.visibility = View.GONE
                    }

                    //如果ifRead为false 显示具体样式 否则显示背景为 R.color.zixun_title_haslook
                    val styleData = if(!ThemeManager.isNightMode()){
                        // Source "noticePublicContent" selects style key 0. Any other source, null
                        // included, selects key 1.
                        systemStyles[if(TextUtils.equals(bean.source,"noticePublicContent")) 0 else 1]
                    }else{
                        systemNightStyles[if(TextUtils.equals(bean.source,"noticePublicContent")) 0 else 1]
                    }

                    // An exception at any step, such as a background that is not a
                    // GradientDrawable, silently skips the remaining steps of this block. The flag
                    // may then keep a previous item's colours, icon or text.
                    styleData?.let { style ->
                        try {
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                // Read items get the shared read colour, and unread items get the
                                // category colour from slot 0.
                                setColor(if(bean.ifRead) ContextCompat.getColor(context,R.color.zixun_title_haslook) else style[0])
                                // Assigns the same drawable object back after recolouring it.
                                holder.tvLeftBg.background = this
                            }
                            // Slot 1 is the flag text colour.
                            holder.tvFlag.setTextColor(style[1])
                            (holder.layoutFlag.background as GradientDrawable).run {
                                // The flag container's own background must also be a
                                // GradientDrawable for this to apply.
                                setColor(style[2])//背景颜色
                            }
                            // Slot 3 is a drawable id, not a colour.
                            holder.imageFlag.setImageResource(style[3])
                            // Slot 4 is a string id, which replaces any flag text set earlier.
                            holder.tvFlag.text = context.getString(style[4])
                        }catch (e:Exception){}
                    }

                    // The picture is shown and loaded only for a non-empty pic_url. If
                    // requestManager yields null, the safe calls skip loading and leave the view
                    // visible but unloaded.
                    if(!TextUtils.isEmpty(bean.pic_url)){
                        holder.imgPic.visibility = View.VISIBLE
                        GlideHolder.requestManager(context)?.load(bean.pic_url)?.into(holder.imgPic)
                    }else{
                        holder.imgPic.visibility = View.GONE
                    }

                    holder.tvTitle.text = bean.title
                    holder.tvContent.text = bean.summary
                    // Tapping anywhere on the item calls the listener first, then marks the item
                    // read.
                    holder.layoutContainer.setOnClickListener {
                        noticeListener?.onItemClick(bean)
                        //点击后浏览状态发生转变
                        try {
                            // The flag is set before the recolour attempt. Even if recolouring
                            // fails, the next bind of this bean shows the read colour.
                            bean.ifRead = true
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                setColor(ContextCompat.getColor(context,R.color.zixun_title_haslook))
                                holder.tvLeftBg.background = this
                            }
                        }catch (e:Exception){}
                    }
                }
                // Platform activities follow the same date, time and click rules as notices. They
                // always use style key 0, whatever the source.
                MsgType.TYPE_ACTIVITY->{//平台活动
                    if(position==0 || (!TextUtils.equals(bean.publishDate,messages[position-1].publishDate))){//需要显示日期
                        holder.layoutDate1.visibility = View.VISIBLE
                        if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="今天"
                        }else if(DateTimeUtils.isYesterday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="昨天"
                        }else{
                            holder.tvDate1.text=bean.publishDate
                        }
                    }else{//不需要显示日期
                        holder.layoutDate1.visibility = View.GONE
                    }

                    if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                        holder.tvTime.visibility = View.VISIBLE
                        holder.tvTime.text = DateTimeUtils.formatTime(bean.publishTime,"yyyy-MM-dd HH:mm:ss","HH:mm")
                    }else{
                        holder.tvTime.visibility = View.GONE
                    }

                    // Hidden explicitly because a recycled holder may come from a branch that
                    // showed the function button.
                    holder.layoutFunc.visibility = View.GONE
                    //如果ifRead为false 显示具体样式 否则显示背景为 R.color.zixun_title_haslook
                    val styleData = if(!ThemeManager.isNightMode()){
                        activityStyles[0]
                    }else{
                        activityNightStyles[0]
                    }

                    styleData?.let { style ->
                        try {
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                setColor(if(bean.ifRead) ContextCompat.getColor(context,R.color.zixun_title_haslook) else style[0])
                                holder.tvLeftBg.background = this
                            }
                            holder.tvFlag.setTextColor(style[1])
                            (holder.layoutFlag.background as GradientDrawable).run {
                                setColor(style[2])//背景颜色
                            }
                            holder.imageFlag.setImageResource(style[3])
                            holder.tvFlag.text = context.getString(style[4])
                        }catch (e:Exception){}
                    }

                    holder.tvTitle.text = bean.title
                    holder.tvContent.text = bean.summary
                    // Summaries are cut to two lines here. Other branches set their own limits, so
                    // this value does not leak through recycled holders into those branches.
                    holder.tvContent.maxLines = 2

                    if(!TextUtils.isEmpty(bean.pic_url)){
                        holder.imgPic.visibility = View.VISIBLE
                        GlideHolder.requestManager(context)?.load(bean.pic_url)?.into(holder.imgPic)
                    }else{
                        holder.imgPic.visibility = View.GONE
                    }

                    holder.layoutContainer.setOnClickListener {
                        noticeListener?.onItemClick(bean)
                        //点击后浏览状态发生转变
                        try {
                            bean.ifRead = true
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                setColor(ContextCompat.getColor(context,R.color.zixun_title_haslook))
                                holder.tvLeftBg.background = this
                            }
                        }catch (e:Exception){}
                    }
                }
                // Subscription reminders show no title or picture. They act only through the
                // function button.
                MsgType.TYPE_NEWSTOCK->{//申购提醒
                    if(position==0 || (!TextUtils.equals(bean.publishDate,messages[position-1].publishDate))){//需要显示日期
                        holder.layoutDate1.visibility = View.VISIBLE
                        if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="今天"
                        }else if(DateTimeUtils.isYesterday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="昨天"
                        }else{
                            holder.tvDate1.text=bean.publishDate
                        }
                    }else{//不需要显示日期
                        holder.layoutDate1.visibility = View.GONE
                    }

                    if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                        holder.tvTime.visibility = View.VISIBLE
                        holder.tvTime.text = DateTimeUtils.formatTime(bean.publishTime,"yyyy-MM-dd HH:mm:ss","HH:mm")
                    }else{
                        holder.tvTime.visibility = View.GONE
                    }

                    // The button appears only when publishDate, parsed as a slash-separated day
                    // with no time, is today. publishDate must therefore use that format for the
                    // button to ever show.
                    if(DateTimeUtils.isToday(bean.publishDate,"yyyy/MM/dd")){
                        holder.layoutFunc.visibility = View.VISIBLE
                        holder.tvFunc.text = context.getString(R.string.btn_onekey_sg)
                        // The icon is placed at the end side, after the text in reading direction.
                        holder.tvFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context,R.drawable.torvetor_3x_shopping),null)
                    }else{
                        holder.layoutFunc.visibility = View.GONE
                    }
                    //如果ifRead为false 显示具体样式 否则显示背景为 R.color.zixun_title_haslook
                    val styleData = if(!ThemeManager.isNightMode()){
                        newStockStyles[0]
                    }else{
                        newStockNightStyles[0]
                    }

                    styleData?.let { style ->
                        try {
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                setColor(if(bean.ifRead) ContextCompat.getColor(context,R.color.zixun_title_haslook) else style[0])
                                holder.tvLeftBg.background = this
                            }
                            holder.tvFlag.setTextColor(style[1])
                            (holder.layoutFlag.background as GradientDrawable).run {
                                setColor(style[2])//背景颜色
                            }
                            holder.imageFlag.setImageResource(style[3])
                            holder.tvFlag.text = context.getString(style[4])
                        }catch (e:Exception){}
                    }

                    // A limit of 100 lines lets the full reminder text show, in place of the
                    // shorter limits other branches leave behind.
                    holder.tvContent.maxLines = 100
                    holder.tvContent.text = bean.summary
                    // Only the button is wired, so tapping elsewhere on a reminder does nothing
                    // here. The listener runs before the item is marked read.
                    holder.tvFunc.setOnClickListener {
                        newStockListener?.onItemClick(bean)
                        try {
                            bean.ifRead = true
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                setColor(ContextCompat.getColor(context,R.color.zixun_title_haslook))
                                holder.tvLeftBg.background = this
                            }
                        }catch (e:Exception){}
                    }
                }
                // Stock alerts: source "OptAlarmInfo" selects style key 0 and any other source
                // selects key 1. The function button always opens the stock.
                MsgType.TYPE_WARN->{//股票预警
                    if(position==0 || (!TextUtils.equals(bean.publishDate,messages[position-1].publishDate))){//需要显示日期
                        holder.layoutDate1.visibility = View.VISIBLE
                        if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="今天"
                        }else if(DateTimeUtils.isYesterday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="昨天"
                        }else{
                            holder.tvDate1.text=bean.publishDate
                        }
                    }else{//不需要显示日期
                        holder.layoutDate1.visibility = View.GONE
                    }

                    if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                        holder.tvTime.visibility = View.VISIBLE
                        holder.tvTime.text = DateTimeUtils.formatTime(bean.publishTime,"yyyy-MM-dd HH:mm:ss","HH:mm")
                    }else{
                        holder.tvTime.visibility = View.GONE
                    }

                    // Fallback label. Slot 4 overwrites it if the style block reaches its last
                    // step.
                    holder.tvFlag.text = "消息预警"

                    //如果ifRead为false 显示具体样式 否则显示背景为 R.color.zixun_title_haslook
                    val styleData = if(!ThemeManager.isNightMode()){
                        warnStyles[if(TextUtils.equals(bean.source,"OptAlarmInfo")) 0 else 1]
                    }else{
                        // The night warn styles use a dark colour for the unread strip, unlike the
                        // day ones.
                        warnNightStyles[if(TextUtils.equals(bean.source,"OptAlarmInfo")) 0 else 1]
                    }

                    styleData?.let { style ->
                        try {
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                setColor(if(bean.ifRead) ContextCompat.getColor(context,R.color.zixun_title_haslook) else style[0])
                                holder.tvLeftBg.background = this
                            }
                            holder.tvFlag.setTextColor(style[1])
                            (holder.layoutFlag.background as GradientDrawable).run {
                                setColor(style[2])//背景颜色
                            }
                            holder.imageFlag.setImageResource(style[3])
                            holder.tvFlag.text = context.getString(style[4])
                        }catch (e:Exception){}
                    }

                    // The title is hidden and only the summary carries the alert text.
                    holder.tvTitle.visibility = View.GONE
                    holder.tvContent.text = bean.summary
                    holder.layoutFunc.visibility = View.VISIBLE
                    holder.tvFunc.text = context.getString(R.string.message_center_min_chat)
                    // Button label and trailing chart icon for jumping to the stock.
                    holder.tvFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,ContextCompat.getDrawable(context,R.drawable.torvetor_3x_k),null)
                    holder.tvFunc.setOnClickListener {
                        // With an empty stockCode, the tap neither navigates nor marks the item
                        // read.
                        if(bean.stockCode.isNotEmpty()){
                            // Navigation happens first. The read flag and recolour follow only
                            // after openStock returns.
                            StockNavigator.openStock(context,bean.stockCode)
                            try {
                                bean.ifRead = true
                                (holder.tvLeftBg.background as GradientDrawable).run {
                                    setColor(ContextCompat.getColor(context,R.color.zixun_title_haslook))
                                    holder.tvLeftBg.background = this
                                }
                            }catch (e:Exception){}
                        }
                    }
                }
                // Advisor messages show only the date header, time, flag and up to five lines of
                // summary. This branch sets no click handler of its own.
                MsgType.TYPE_TOUGU->{//投顾消息
                    if(position==0 || (!TextUtils.equals(bean.publishDate,messages[position-1].publishDate))){//需要显示日期
                        holder.layoutDate1.visibility = View.VISIBLE
                        if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="今天"
                        }else if(DateTimeUtils.isYesterday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                            holder.tvDate1.text="昨天"
                        }else{
                            holder.tvDate1.text=bean.publishDate
                        }
                    }else{//不需要显示日期
                        holder.layoutDate1.visibility = View.GONE
                    }

                    if(DateTimeUtils.isToday(bean.publishTime,"yyyy-MM-dd HH:mm:ss")){
                        holder.tvTime.visibility = View.VISIBLE
                        holder.tvTime.text = DateTimeUtils.formatTime(bean.publishTime,"yyyy-MM-dd HH:mm:ss","HH:mm")
                    }else{
                        holder.tvTime.visibility = View.GONE
                    }

                    // Fallback label, replaced by slot 4 when styling completes.
                    holder.tvFlag.text = "投顾消息"

                    //如果ifRead为false 显示具体样式 否则显示背景为 R.color.zixun_title_haslook
                    val styleData = if(!ThemeManager.isNightMode()){
                        touguStyles[0]
                    }else{
                        touguNightStyles[0]
                    }

                    styleData?.let { style ->
                        try {
                            (holder.tvLeftBg.background as GradientDrawable).run {
                                setColor(if(bean.ifRead) ContextCompat.getColor(context,R.color.zixun_title_haslook) else style[0])
                                holder.tvLeftBg.background = this
                            }
                            holder.tvFlag.setTextColor(style[1])
                            (holder.layoutFlag.background as GradientDrawable).run {
                                setColor(style[2])//背景颜色
                            }
                            holder.imageFlag.setImageResource(style[3])
                            holder.tvFlag.text = context.getString(style[4])
                        }catch (e:Exception){}
                    }

                    holder.tvTitle.visibility = View.GONE
                    holder.tvContent.text = bean.summary
                    // Five lines is the limit for advisor text. It is applied on every bind
                    // because holders are shared across categories.
                    holder.tvContent.maxLines = 5
                    holder.layoutFunc.visibility = View.GONE
                }
                else->{}
            }
        }
    }

    /**
     * A single layout serves every category, and viewType is ignored. attachToRoot is false
     * because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return MessageViewHolder(inflater.inflate(R.layout.torvetor_view_message_list_item_3x,parent,false))
    }

    /**
     * The count follows the adapter's own list, not the caller's.
     */
    override fun getItemCount(): Int = messages.size

    /**
     * Finds every child view once per inflated item, so binds only assign to fields.
     */
    inner class MessageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        /**
         * Header row shown or hidden by the date-header rule.
         */
        val layoutDate1: ViewGroup = itemView.findViewById(R.id.layoutDate1)
        val tvDate1: TextView = itemView.findViewById(R.id.tvDate1)
        val layoutDate2: ViewGroup = itemView.findViewById(R.id.layoutDate2)
        val tvDate2: TextView = itemView.findViewById(R.id.tvDate2)
        val tvDate2Month: TextView = itemView.findViewById(R.id.tvDate2Month)

        /**
         * Its background is recoloured from slot 2.
         */
        val layoutFlag: ViewGroup = itemView.findViewById(R.id.layoutFlag)
        val tvFlag: TextView = itemView.findViewById(R.id.tvFlag)
        val imageFlag: ImageView = itemView.findViewById(R.id.imageFlag)
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val imgPic: ImageView = itemView.findViewById(R.id.imgPic)
        /**
         * Tap target for notice and activity entries.
         */
        val layoutContainer: ViewGroup = itemView.findViewById(R.id.layoutContainer)
        /**
         * Holds the function button used by reminders and alerts, and is hidden by the other
         * branches.
         */
        val layoutFunc: ViewGroup = itemView.findViewById(R.id.layoutFunc)
        val tvFunc: TextView = itemView.findViewById(R.id.tvFunc)

        /**
         * Narrow strip whose GradientDrawable background is recoloured to mark unread or read
         * state.
         */
        val tvLeftBg:TextView = itemView.findViewById(R.id.tvLeftBg)

        /**
         * Shown only for items published today.
         */
        val tvTime:TextView = itemView.findViewById(R.id.tvTime)
    }

    /**
     * Nothing is redrawn here. Set the category before setData, or call a notify method
     * afterwards, so the rows bind with the new branch.
     */
    fun setMsgType(msgType: MsgType){
        this.msgType = msgType
    }

    /**
     * Replaces any earlier listener. It is shared by the notice and activity branches.
     */
    fun setNoticeListener(listener: OnItemClickListener<MessageNoticeDetailBean>){
        this.noticeListener = listener
    }

    /**
     * Replaces any earlier listener. It is used only by the subscription-reminder button.
     */
    fun setNewStockListener(listener: OnItemClickListener<MessageNoticeDetailBean>){
        this.newStockListener = listener
    }
}
