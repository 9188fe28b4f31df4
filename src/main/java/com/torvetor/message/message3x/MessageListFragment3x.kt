/*
 * Shows one category of message-center notices as a paged list and reacts to taps on them.
 * setMsgType picks the category, builds a fresh adapter and requests the current page. observeData
 * receives each response, rewrites publish dates, and either replaces or appends rows.
 * Pull-to-refresh resets the page to 1, and load-more moves to the next page. Tapping an activity
 * notice opens a dialog built from its button JSON, and read status is sent only when that dialog
 * is confirmed. Tapping any other notice marks it read at once and opens a browser page.
 */
package com.torvetor.message.message3x

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView
import com.torvetor.home.home.bean.HomeDialogBtnBean
import com.torvetor.message.message3x.MessageListActivity3x.MsgType
import com.torvetor.message.message3x.adapter.MessageListAdapter
import com.torvetor.message.message3x.bean.MessageNoticeDetailBean
import com.torvetor.message.message3x.viewmodel.MessageHome3xVModel
import app.notification.PushManager
import app.config.AppDatabase2
import app.config.AppConstants
import app.ThemeManager
import app.ui.binding.MessageListBinding
import app.ui.base.BaseFragment
import app.util.AppConfig
import app.util.FeatureConfig
import app.trade.TradeHelper
import app.lib.setting.SettingConfig
import app.dialog.notice.NoticeDialog
import app.dialog.notice.PromoDialog
import com.google.gson.Gson
import app.util2.OnItemClickListener
import app.util2.DateTimeUtils
import app.util2.ActivityNavigator

/**
 * 消息中心，子消息列表
 */
class MessageListFragment3x : BaseFragment<BasePresenter<*>>() {

    val settingsManager: AppDatabase2 = AppDatabase2.getInstance()
    val userManager: PushManager = PushManager.getInstance()

    /**
     * Scoped to this fragment by ViewModelProvider(this); it is public so the dialog confirm
     * callbacks can reach uploadReadStatus.
     */
    val viewModel: MessageHome3xVModel by lazy {
        ViewModelProvider(this).get(MessageHome3xVModel::class.java)
    }

    /**
     * Lazy, so the binding is inflated once per fragment instance, and onCreateView returns that
     * same root on every call.
     */
    private val binding: MessageListBinding by lazy {
        MessageListBinding.inflate(getSkinInflaterLayout())
    }

    private var adapter: MessageListAdapter? = null

    /**
     * Page counter starting at 1; refresh sets it back to 1 and loadMoreData raises it before
     * requesting.
     */
    private var pageNum = 1

    private var msgType: MsgType = MsgType.TYPE_SYSTEM


    override fun getLayoutId(): Int {
        return R.layout.torvetor_fragment_message_list_3x
    }

    /**
     * Each call throws away the old adapter and its rows. The request uses whatever pageNum
     * currently holds. If the fragment has no context yet, no adapter is built, but a load is
     * still requested.
     */
    fun setMsgType(msgType: MsgType) {
        this.msgType = msgType
        initAdapter()
        adapter?.setMsgType(msgType)
        loadData()
    }

    private fun initAdapter() {
        context?.let {
            adapter = MessageListAdapter(it)
            binding.recycler.adapter = adapter
            adapter?.setNoticeListener(object : OnItemClickListener<MessageNoticeDetailBean> {
                override fun onItemClick(data: MessageNoticeDetailBean) {
                    super.onItemClick(data)
                    // Activity notices are marked read only through the dialog's confirm callback,
                    // while the other types are marked read as soon as they are tapped.
                    if (msgType == MsgType.TYPE_ACTIVITY) {
                        showPopup(data)
                    } else {
                        // 设置为已读
                        if (!data.ifRead) {
                            viewModel.uploadReadStatus(data, 1)
                        }
                        // The arguments fill AppConfig.MESSAGE_DETAIL_URL in this exact order, so
                        // adding a placeholder there means inserting the value here at the
                        // matching position. A null urlParam becomes an empty string, and the
                        // setting flag is sent as "1" or "0".
                        val url = String.format(
                            AppConfig.MESSAGE_DETAIL_URL,
                            data.source_id,
                            data.source,
                            data.ifGlobal,
                            data.push_range,
                            data.popType,
                            ThemeManager.getInstance().getUserId(),
                            TradeHelper.getAccountId(),
                            AppConstants.urlParam ?: "",
                            ThemeManager.getInstance().getVersion(),
                            if (SettingConfig.isEnabled()) "1" else "0",
                            FeatureConfig.getFlag()
                        )
                        // 使用指定跳转地址
                        val newRul = if (!TextUtils.isEmpty(data.url)) data.url else url
                        ActivityNavigator.startActivity(
                            context,
                            BrowserActivity::class.java,
                            "nexturl",
                            newRul
                        )
                    }

                }
            })
            // Taps on new-stock rows ignore the bean and always open the same trade screen.
            adapter?.setNewStockListener(object : OnItemClickListener<MessageNoticeDetailBean> {
                override fun onItemClick(data: MessageNoticeDetailBean) {
                    super.onItemClick(data)
                    // 跳转到打新界面
                    TradeHelper.startTrade(context, 1, null, null, 9)
                }
            })
        }
    }

    /**
     * 显示弹窗
     */
    private fun showPopup(data: MessageNoticeDetailBean) {

        // When JSON is present, it replaces buttonBean; otherwise the list already on the bean is
        // used as is.
        if (!TextUtils.isEmpty(data.buttonJsonStr)) {
            val result = Gson().fromJson<MutableList<HomeDialogBtnBean>>(
                data.buttonJsonStr,
                HomeDialogBtnListToken().type
            )
            data.buttonBean = result
        }

        // type为3的按钮是关闭按钮，去掉,用是否显示关闭按钮控制
        var index = -1
        for (i in data.buttonBean.indices) {
            val bean = data.buttonBean[i]
            if (bean.type == 3) {
                if (TextUtils.equals(bean.isOpen, "0")) {
                    data.showCloseBtn = true
                }
                index = i;
            }
        }

        if (index != -1) data.buttonBean.removeAt(index)

        // popModel 0 shows the text dialog. Any other value shows the picture dialog and is passed
        // to it as the content mode.
        if (data.popModel == 0) {
            val dialog = NoticeDialog()
            dialog.setTitle(data.title).setActivityStyle(true).setContent(data.summary)
                .setShowClose(data.showCloseBtn)
                .setBtnBeans(data.buttonBean).setTitleColor(data.titleColor)
                .setContentColor(data.contentColor)
                .setOnConfirmCallback(PopupDismissCallback(data, this))
            dialog.showDialog(supportFragmentManager)
        } else {
            val dialog = PromoDialog()
            dialog.setPicUrl(data.pic_url)
                .setContentText(data.summary)
                .setContentMode(data.popModel)
                .setCloseVisible(data.showCloseBtn)
                .setButtons(data.buttonBean)
                .setContentColor(data.contentColor)
                .setConfirmCallback(ImagePopupDismissCallback(data, this))
            dialog.showDialog(supportFragmentManager)
        }
    }


    /**
     * Footer load triggers loadMoreData and header pull triggers refresh. The current look face is
     * then applied to the view.
     */
    fun initRefresh() {
        //设置PTR加载更多回调
        binding.loadAndRefreshView.setOnFooterLoadListener { refreshView, isAuto, requestTime ->
            loadMoreData()
        }
        //设置PTR刷新时回调

        binding.loadAndRefreshView.setOnHeaderRefreshListener { refreshView ->
            refresh()
        }
        changeLookFace(mLookFace)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the refresh listeners, so the first completed request
        // already has a handler.
        observeData()
        initRefresh()
    }


    private fun observeData() {
        // 响应数据
        viewModel.noticeListLiveData.observe(viewLifecycleOwner, Observer {
            // A null response or an empty page falls through to showEmptyView.
            if (it != null && !it.data.data.isEmpty()) {
                for (bean in it.data.data) {
                    // Turns "yyyy-MM-dd HH:mm:ss" publish times into "yyyy/MM/dd" for display.
                    bean.publishDate = DateTimeUtils.formatDate(
                        bean.publishTime, "yyyy-MM-dd HH:mm:ss",
                        "yyyy/MM/dd"
                    )
                }
                // The page number in the response, not the fragment's pageNum, decides between
                // replacing and appending rows.
                if (it.data.pageNum == 1) {
                    adapter?.setData(it.data.data)
                } else {
                    adapter?.addData(it.data.data)
                }
            } else {
               showEmptyView()
            }

            // Both the header and footer are finished after every response, including an empty
            // one, so neither spinner stays active.
            binding.loadAndRefreshView.onRefreshComplete(false, BaseRefreshView.RefreshState.STATE_SUCCESS)
            binding.loadAndRefreshView.onLoadComplete()
        })
    }

    fun showEmptyView() {
        // The empty layout appears only when the adapter has no rows, so an empty later page
        // leaves earlier rows on screen.
        if (adapter?.itemCount == 0) {
            binding.layoutEmpty.visibility = View.VISIBLE
            // The message text is set only while the fragment is attached to an activity.
            if (activity != null) {
                binding.tvEmpty.text = "暂无相关消息"
            }
        }
    }

    override fun refresh() {
        super.refresh()
        pageNum = 1
        loadData()
    }

    override fun loadMoreData() {
        super.loadMoreData()
        pageNum++
        loadData()
    }

    private fun loadData() {
        // Each category sends its own type list from the view model, with the same fixed values 1
        // and 20. Any other MsgType sends no request.
        when (msgType) {
            MsgType.TYPE_SYSTEM -> viewModel.getMsgList(
                pageNum,
                viewModel.noticeTypes,
                1,
                20
            )
            MsgType.TYPE_ACTIVITY -> viewModel.getMsgList(
                pageNum,
                viewModel.activityTypes,
                1,
                20
            )
            MsgType.TYPE_NEWSTOCK -> viewModel.getMsgList(
                pageNum,
                viewModel.stockBondTypes,
                1,
                20
            )
            MsgType.TYPE_WARN -> viewModel.getMsgList(
                pageNum,
                viewModel.alarmTypes,
                1,
                20
            )
            MsgType.TYPE_TOUGU -> viewModel.getMsgList(
                pageNum,
                viewModel.investTypes,
                1,
                20
            )
            else -> {
            }
        }
    }

}
