/*
 * Shows a single notice taken from MainScreen.noticeList in a notice view and turns taps into
 * browser pages. getNoticeData rebuilds the local _notices list and the view's text from that
 * shared field, and it runs on every bindData and handleEvent. Both the icon and a notice item
 * open BrowserActivity with a message detail URL. That URL is formatted from notice fields plus
 * user, account, channel, token, login and flag values. Flipping is stopped on detach and started
 * or stopped as visibility changes.
 */
package com.torvetor.home.home.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.stock.MainScreen
import com.torvetor.home.home.bean.HomeConfigCommonBean
import com.torvetor.home.home.bean.HomeNoticeBean
import com.torvetor.message.message3x.MessageListActivity3x

import app.ui.binding.HomeNoticeBinding
import app.config.AppConstants
import app.trade.TradeHelper
import app.util.AppConfig
import app.util.AppConfig as UrlConstants
import app.ThemeManager
import app.trade.TradeHelper as LoginHelper
import app.util2.ActivityNavigator

class HomeViewNotice(context: Context) : HomeViewBase(context) {
    private lateinit var binding: HomeNoticeBinding
    private val _notices = mutableListOf<HomeNoticeBean>()

    /**
     * binding is lateinit and assigned in initView, so initView must have run before these
     * listeners are attached.
     */
    override fun onCreate() {
        super.onCreate()
        binding.imageIcon.setOnClickListener {
            // Always uses the formatted detail URL for the first notice, without the per-notice
            // url override that item clicks apply.
            if (_notices.size >= 1) {
                val url = String.format(
                    UrlConstants.MESSAGE_DETAIL_URL,
                    _notices[0].source_id,
                    _notices[0].source,
                    _notices[0].ifGlobal,
                    _notices[0].push_range,
                    _notices[0].popType,
                    ThemeManager.getInstance().userId,
                    TradeHelper.getAccountNo(),
                    AppConstants.channelId ?: "",
                    ThemeManager.getInstance().token,
                    if (LoginHelper.isLogin()) "1" else "0",
                    AppConfig.getFlag()
                )
                ActivityNavigator.startActivity(context, BrowserActivity::class.java, "nexturl", url)
            }
        }
        binding.imageMore.setOnClickListener {
            // Opens the message list with a fixed msgTypeKey extra.
            ActivityNavigator.startActivityWithExtras(context, MessageListActivity3x::class.java, mapOf("msgTypeKey" to "系统公告"))
        }
    }

    override fun initView() {
        binding = HomeNoticeBinding.inflate(LayoutInflater.from(context), this, true)
        binding.head.root.visibility = GONE
    }

    fun getNoticeData() {
        _notices.clear()
        // Hidden when there is no notice list or its title is empty; when the list exists with an
        // empty title, the notice is still loaded below.
        if (MainScreen.noticeList == null || MainScreen.noticeList.data.normalPublicMsg.title.isEmpty()) {
            binding.root.visibility = GONE
        } else {
            binding.root.visibility = VISIBLE
        }
        if (MainScreen.noticeList != null) {
            // At most one entry is added, so _notices and the view hold one notice at a time.
            val dataList = mutableListOf<String>()
            dataList.add(MainScreen.noticeList.data.normalPublicMsg.title)
            _notices.add(MainScreen.noticeList.data.normalPublicMsg)
            binding.noticeView.setNotices(dataList)
            binding.noticeView.setOnItemClick { position, _ ->
                if (_notices.size > 0 && position < _notices.size) {
                    var url =
                        String.format(
                            UrlConstants.MESSAGE_DETAIL_URL,
                            _notices.get(position).source_id,
                            _notices.get(position).source,
                            _notices.get(position).ifGlobal,
                            _notices.get(position).push_range,
                            _notices.get(position).popType,
                            ThemeManager.getInstance().userId,
                            TradeHelper.getAccountNo(),
                            AppConstants.channelId ?: "",
                            ThemeManager.getInstance().token,
                            if (LoginHelper.isLogin()) "1" else "0",
                            AppConfig.getFlag()
                        )
                    // A notice's own non-empty url replaces the formatted detail URL.
                    if (!TextUtils.isEmpty(_notices[position].url)) {
                        url = _notices[position].url
                    }
                    ActivityNavigator.startActivity(context, BrowserActivity::class.java, "nexturl", url)
                }
            }
        }
    }

    override fun bindData(bean: HomeConfigCommonBean) {
        // A blank funcname hides the header; otherwise the title is shown and the more icon is
        // hidden.
        if (TextUtils.isEmpty(bean.funcname)) {
            binding.head.root.visibility = GONE
        } else {
            binding.head.root.visibility = VISIBLE
            binding.head.title.text = bean.funcname
            binding.head.moreIcon.visibility = GONE
        }
        getNoticeData()
    }

    override fun handleEvent(event: Any?, vararg type: Any) {
        super.handleEvent(event, *type)
        // Any event reloads the notice from MainScreen.noticeList.
        getNoticeData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (binding.noticeView.getNotices().size > 0) {
            binding.noticeView.stopFlipping()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)

        val noticeCount = binding.noticeView.getNotices().size
        if (noticeCount > 0) {
            // Hidden views stop flipping, and visible views flip only with more than one notice;
            // for example, a single notice stays still.
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                binding.noticeView.stopFlipping()
            } else {
                if (noticeCount > 1) {
                    binding.noticeView.startFlipping()
                } else {
                    binding.noticeView.stopFlipping()
                }
            }
        }
    }

    override fun setTag(tagMap: java.util.HashMap<Int, String>) {
        tagMap.forEach {
            setTag(it.key, it.value)
        }
    }
}
