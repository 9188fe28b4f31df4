/*
 * A home-screen card that shows one trade notice in a flipping text view, reading the notice from
 * the shared MainScreen.noticeListBean rather than from its bound bean. initView inflates the
 * binding and applies sizing that depends on the font mode. onCreate wires the speaker icon to the
 * message list and the close icon to hide the card. bindData and handleEvent both refresh through
 * getNoticeData, which decides visibility and installs the item click handler, while flipping is
 * started or stopped as the view's visibility changes and stopped on detach.
 */
package com.torvetor.trade.trade3x.home.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.view.HomeViewBase
import com.torvetor.message.message3x.MessageListActivity3x
import com.torvetor.utils.ViewManagerFactory

import app.ThemeManager
import app.config.AppConstants
import app.trade.TradeHelper
import app.ui.binding.TradeNoticeBinding
import app.ui.font.TypeFaceManager
import app.util.AppConfig
import app.util.FeatureConfig
import app.util.DensityUtil2
import app.util2.ActivityNavigator

/**
 * 首页公告信息
 **/
class TradeViewNotice(context: Context) : HomeViewBase(context) {

    /**
     * 是否可见
     */
    private var noticeVisible = true
    /**
     * Created only in initView, so every other method here needs initView to have run first;
     * otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: TradeNoticeBinding

    /**
     * updateVisibility must come after inflate because it reads the binding; the header stays
     * hidden until bindData supplies a funcname.
     */
    override fun initView() {
        binding = TradeNoticeBinding.inflate(LayoutInflater.from(context), this, true)
        updateVisibility()
        binding.header.root.visibility = GONE
    }


    /**
     * The detail URL is built from the shared notice's source fields plus the user id, token,
     * trade flag and theme flag ("1" when dark, "0" otherwise).
     */
    private fun onNoticeItemClick(position: Int, view: TextView?) {
        //跳转至消息详情
        var nextUrl = String.format(
            AppConfig.MESSAGE_DETAIL_URL,
            MainScreen.noticeListBean.data.tradePublicMsg.source_id,
            MainScreen.noticeListBean.data.tradePublicMsg.source,
            MainScreen.noticeListBean.data.tradePublicMsg.ifGlobal,
            MainScreen.noticeListBean.data.tradePublicMsg.push_range,
            MainScreen.noticeListBean.data.tradePublicMsg.popType,
            ThemeManager.getInstance().userId,
            TradeHelper.getTradeFlag(),
            AppConstants.appFlag ?: "",
            ThemeManager.getInstance().userToken,
            if (ThemeManager.isDark()) "1" else "0",
            FeatureConfig.getFlag()
        )
        // A non-empty url on the notice wins over the formatted detail URL, so the formatted one
        // is used only when url is empty.
        var bool = TextUtils.isEmpty(MainScreen.noticeListBean.data.tradePublicMsg.url)
        if (!bool) {
            nextUrl = MainScreen.noticeListBean.data.tradePublicMsg.url
        }
        ActivityNavigator.startActivity(
            this@TradeViewNotice.context, BrowserActivity::class.java,
            "nexturl", nextUrl
        )
    }

    private fun openMessageList(view: View) {
        ActivityNavigator.startActivityWithExtras(
            this@TradeViewNotice.context,
            MessageListActivity3x::class.java,
            mapOf("msgTypeKey" to "系统公告")
        )
    }

    /**
     * Because noticeVisible stays false, later getNoticeData calls keep the card GONE even when
     * fresh notice data arrives.
     */
    private fun closeNotice(view: View) {
        noticeVisible = false
        binding.root.visibility = GONE
    }

    override fun onCreate() {
        super.onCreate()
        binding.imageNotice.setOnClickListener(this::openMessageList)
        binding.imageClose.setOnClickListener(this::closeNotice)
    }

    /**
     * Every size here switches on TypeFaceManager.isNormal(): for example, the title is 16sp in
     * normal mode and 22sp otherwise, the list row is 30dp versus 40dp, and the icons are scaled
     * 1.0 versus 1.2.
     */
    override fun updateVisibility() {
        binding.header.imgArrowLeft.layoutParams.apply {
            (this as ViewGroup.MarginLayoutParams).apply {
                // 标题宽度
                width = if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT
                else DensityUtil2.dpToPx(14f)
                height =
                    if (TypeFaceManager.isNormal()) ViewGroup.LayoutParams.WRAP_CONTENT else DensityUtil2.dpToPx(
                        30f
                    )
                setMargins(
                    0,
                    DensityUtil2.dpToPx(if (TypeFaceManager.isNormal()) 3f else 5f), 0, 0
                )
                // Assigning layoutParams back makes the view request a new layout, which mutating
                // the params in place would not do.
                binding.header.imgArrowLeft.layoutParams = this
            }
        }
        //标题字号
        binding.header.tvTitle.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 16F else 22F
        )
        binding.header.tvMore.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            if (TypeFaceManager.isNormal()) 13F else 16F
        )
        // 列表高度
        binding.constraintLayout.layoutParams.apply {
            height = DensityUtil2.dpToPx(if (TypeFaceManager.isNormal()) 30f else 40f)
            binding.constraintLayout.layoutParams = this
        }
        // 左侧喇叭
        binding.imageNotice.scaleX = if (TypeFaceManager.isNormal()) 1f else 1.2f
        binding.imageNotice.scaleY = if (TypeFaceManager.isNormal()) 1f else 1.2f
        // 文字字号
        binding.noticeView.setTextSize(if (TypeFaceManager.isNormal()) 14 else 18)
        // 右侧关闭按钮
        binding.imageClose.scaleX = if (TypeFaceManager.isNormal()) 1f else 1.2f
        binding.imageClose.scaleY = if (TypeFaceManager.isNormal()) 1f else 1.2f

    }

    private fun getNoticeData() {
        // The card is hidden when there is no bean or the title is empty; otherwise it shows
        // unless the user has closed it.
        if (MainScreen.noticeListBean == null || MainScreen.noticeListBean.data.tradePublicMsg.title.isEmpty()) {
            binding.root.visibility = GONE
        } else {
            binding.root.visibility = if (noticeVisible) VISIBLE else GONE
        }
        if (MainScreen.noticeListBean != null) {
            val noticeList = ArrayList<String>()
            // A title of at most two characters gets five spaces and the content appended, while a
            // three-character title is shown alone.
            if (MainScreen.noticeListBean.data.tradePublicMsg.title.length  <= 2){
                noticeList.add(MainScreen.noticeListBean.data.tradePublicMsg.title + "     " + MainScreen.noticeListBean.data.tradePublicMsg.content )
            }else{
                noticeList.add(MainScreen.noticeListBean.data.tradePublicMsg.title )
            }

            // The list passed here holds exactly one entry.
            binding.noticeView.setNotices(noticeList)
            binding.noticeView.setOnItemClick { position, view -> onNoticeItemClick(position, view) }
        }
    }

    /**
     * An empty funcname hides the header entirely; otherwise the title is shown and the "more"
     * label is hidden. The notice is refreshed in both cases.
     */
    override fun bindData(bean: HomeConfigCommonBean) {
        var isEmpty: Boolean = TextUtils.isEmpty(bean.funcname)
        if (isEmpty) {
            binding.header.root.visibility = GONE
        } else {
            binding.header.root.visibility = VISIBLE
            binding.header.tvTitle.text = bean.funcname
            binding.header.tvMore.visibility = GONE
        }

        getNoticeData()
    }

    /**
     * Any event, whatever its type, triggers a reload of the notice from the shared bean.
     */
    override fun handleEvent(data: Any?, vararg type: Any) {
        super.handleEvent(data, *type)
        // 消息更新
        getNoticeData()
    }

    /**
     * Flipping is stopped only when the view has notices, so a card that never loaded data skips
     * the call.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (binding.noticeView.getNotices().size > 0) {
            binding.noticeView.stopFlipping()
        }
    }

    /**
     * With no notices nothing happens; when the card is hidden it stops; when it is visible it
     * flips only if there is more than one notice and otherwise stays still.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val size: Int = binding.noticeView.getNotices().size
        if (size > 0) {
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                binding.noticeView.stopFlipping()
            } else if (size > 1) {
                binding.noticeView.startFlipping()
            } else {
                binding.noticeView.stopFlipping()
            }
        }
    }

    /**
     * Each entry is stored with View.setTag(int, Object), which on Android requires every key to
     * be an id resource.
     */
    override fun setTag(tagMap: HashMap<Int, String>) {
        for (entry in tagMap.entries) {
            setTag(entry.key, entry.value)
        }
    }

    override fun setExtraData(vararg bundle: Bundle) {
        super.setExtraData(*bundle)
        val extra: Bundle? = this.extra
        if (extra != null) {
            //背景色
            if (extra.getInt(ViewManagerFactory.getRootViewBgKey(), 0) != 0) {
                // The background is applied only when the stored colour is non-zero. A missing key
                // defaults to 0 and leaves the current background, so a fully transparent colour
                // cannot be set this way.
                binding.root.setBackgroundColor(extra.getInt(ViewManagerFactory.getRootViewBgKey(), 0))
            }
        }
    }
}
