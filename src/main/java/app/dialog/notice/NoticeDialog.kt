/*
 * Shows a notice popup that either loads a page in a WebView or, in activity style, shows
 * formatted text over an image background, with zero to two buttons built from a list of button
 * beans. Callers set it up through chained setters that return the same instance. onViewCreated
 * then runs initView, renderContent and bindClickListeners in that order, so every setter must be
 * called before the view is created. renderContent picks a button layout from the activity flag,
 * the size of the bean list and each bean's linkType, and wires each button to a handler. A
 * handler may open a JumpFunc on the current activity, fires the confirm, remind-off and close
 * callbacks in its own fixed order, then dismisses. When a bean list is set, onDismiss also fires
 * the remind-off callback if the never-remind checkbox is selected.
 */
package app.dialog.notice

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.Drawable
import com.android.dazhihui.R
import com.android.dazhihui.ui.widget.MaxHeightScrollView
import com.android.dazhihui.ui.widget.MyWebView
import com.torvetor.home.home.bean.HomeDialogBtnBean
import com.torvetor.pojo.JumpFunc
import app.util.AppLogger
import app.webbridge.JsBridge
import app.jump.ActivityLifecycleTracker
import app.jump.JumpHandler
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import lib.image.GlideHolder
import lib.callback.ActionCallback as Callback

/**
 * View references are nullable and filled only by initView, so every method that touches them must
 * run after onViewCreated has started.
 */
class NoticeDialog : BaseDialog2() {
    /**
     * Both title views get the same title text; activity style makes tvTitle INVISIBLE and web
     * style makes tvActTitle INVISIBLE, so only one shows but both keep their layout space.
     */
    private var tvTitle: TextView? = null
    private var tvActTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvResource: TextView? = null
    /**
     * Shown or hidden from showClose in renderContent; a tap always fires the close callback and
     * dismisses, whatever dismissOnClick holds.
     */
    private var imgClose: ImageView? = null
    private var imgBg: ImageView? = null
    /**
     * Only loaded in non-activity style, where setupWebView configures it and loads url.
     */
    private var webView: MyWebView? = null

    //底部按钮
    private var tvCancel: TextView? = null
    /**
     * When btnBeans is null, bindClickListeners gives these buttons default listeners; otherwise
     * renderContent sets their text, style and listeners.
     */
    private var tvConfirm: TextView? = null

    //间距+控制间距显示
    private var viewSpace: View? = null

    //按钮的展示布局
    private var layoutBtn: ViewGroup? = null

    //不再提示复选框布局
    private var layoutNeverRemind: ViewGroup? = null
    /**
     * Its check state lives in the view tag as the strings "select" and "unselect"; both
     * handleCheckboxClick and onDismiss compare the tag's toString against "select".
     */
    private var imgNeverRemind: ImageView? = null

    //控制滚动高度
    private var scrollView: MaxHeightScrollView? = null
    //按钮点击响应类型配置
    private var btnBeans: List<HomeDialogBtnBean>? = null

    /**
     * In web style this chooses the confirm label ("确认" when true, "下一条" when false) and, for a
     * single jump-linked bean, which button carries the jump.
     */
    private var useConfirmText: Boolean = false// confirm 按钮显示文案
    private var isActivity = false // 是否是活动类型

    //确认按钮回调
    private var onConfirmCallback: Callback? = null
    //不再提示关闭回调
    private var onRemindOffCallback: Callback? = null
    /**
     * Besides the close button, the jump handlers fire this as a fallback when the bean's linkType
     * is not "0", "1" or "5".
     */
    private var onCloseCallback: Callback? = null

    /**
     * Fired first in onDismiss when non-null, before the remind-off check.
     */
    private var onDismissCallback: Callback? = null
    /**
     * This and onSecondaryClick are used only by the default confirm and cancel listeners set when
     * btnBeans is null.
     */
    private var onAnnounceClick: Callback? = null
    private var onSecondaryClick: Callback? = null
    /**
     * Emptied in onDestroyView so cached views are not held past the view's lifetime.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    //点击后是否dismiss弹窗
    private var dismissOnClick: Boolean = true


    /**
     * An empty string means "not set": renderContent skips the source label and both colour parses
     * when the value is empty.
     */
    private var title: String = ""
    private var source: String = ""
    private var titleColor: String = ""

    private var content: String = ""
    private var url: String = ""
    /**
     * Parsed with Color.parseColor, which throws IllegalArgumentException for text it cannot read,
     * so callers should pass a form such as "#ffffff".
     */
    private var contentColor: String = ""

    //按钮内容
    private var confirmBtnText: String = ""
    /**
     * Together with confirmBtnText this controls layoutBtn, viewSpace and the two button labels
     * near the top of renderContent; an empty value leaves the matching button untouched.
     */
    private var cancelBtnText: String = ""
    /**
     * Defaults to showing the close icon; setShowClose(false) makes renderContent set it GONE.
     */
    private var showClose: Boolean = true
    /**
     * Runs after renderContent. The confirm and cancel defaults are assigned only when btnBeans is
     * null, so they never replace the listeners renderContent set for a bean list. The close icon
     * and checkbox are bound in every case.
     */
    fun bindClickListeners() {
        imgClose?.setOnClickListener { handleCloseClick(it) }
        if (null == btnBeans) {
            tvConfirm?.setOnClickListener { handleAnnounceClick(it) }
            tvCancel?.setOnClickListener { handleSecondaryClick(it) }
        }
        imgNeverRemind?.setOnClickListener { handleCheckboxClick(it) }
    }

    /**
     * Fires the close callback if one is set, then dismisses.
     */
    private fun handleCloseClick(view: View) {
        if (null != onCloseCallback) onCloseCallback!!.call()
        dismissDialog()
    }

    /**
     * Default confirm action: fires onAnnounceClick, then dismisses only if dismissOnClick is
     * true, so a caller can keep the dialog open after the tap.
     */
    private fun handleAnnounceClick(view: View) {
        if (null != onAnnounceClick) onAnnounceClick!!.call()
        if (dismissOnClick) dismissDialog()
    }

    /**
     * Default cancel action, mirroring handleAnnounceClick with onSecondaryClick.
     */
    private fun handleSecondaryClick(view: View) {
        if (null != onSecondaryClick) onSecondaryClick!!.call()
        if (dismissOnClick) dismissDialog()
    }

    /**
     * Toggles on the tag: a tag of "select" becomes "unselect" with the unchecked image, and any
     * other tag becomes "select". For example, a layout tag of "unselect" becomes "select" on the
     * first tap and "unselect" on the second.
     */
    private fun handleCheckboxClick(view: View) {
        if (TextUtils.equals(imgNeverRemind!!.tag.toString(), "select")) {
            imgNeverRemind!!.setImageResource(R.drawable.torvetor_3x_checkbox_dis)
            imgNeverRemind!!.tag = "unselect"
        } else {
            imgNeverRemind!!.setImageResource(R.drawable.torvetor_3x_checkbox)
            imgNeverRemind!!.tag = "select"
        }
    }


    /**
     * Routes btnBeans[0]: linkType "0" opens a JumpFunc with only funid; "1" opens one with only
     * the jump URL; "5" uses jumpType to choose the same two kinds, each carrying both URL and
     * funcId. Any other linkType fires the close callback instead. The confirm callback and
     * dismissal follow in every case.
     */
    private fun jumpForSingleCancel(it: View) {
        if (TextUtils.equals(btnBeans!![0].linkType, "0")) {
            // The jump needs a live current activity; when the tracker returns null, no jump
            // opens, but the confirm callback and dismissal still run.
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("CS", funid = btnBeans!![0].funcId))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "1")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("BS", btnBeans!![0].jumpUrl))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "5")) {
            // Under linkType "5", a jumpType other than "0" or "1" opens nothing and does not fire
            // the close fallback; only confirm and dismiss follow.
            if (TextUtils.equals("0", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "CS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId
                    )
                )
            } else if (TextUtils.equals("1", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "BS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId,
                    )
                )
            }
        } else {
            // Reached when the bean is not jump-linked, so the close callback stands in for the
            // jump.
            if (null != onCloseCallback) onCloseCallback!!.call()
        }
        // Confirm fires after any jump has been started and before dismissal, so its listener runs
        // while the dialog is still attached.
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }

    /**
     * Confirm handler for web style with an empty bean list: fires confirm, then close, then
     * dismisses.
     */
    private fun handleConfirmNoRemind(it: View) {
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        if (null != onCloseCallback) onCloseCallback!!.call()
        dismissDialog()
    }

    /**
     * Cancel handler for web style with an empty bean list ("不再提示"): fires confirm, remind-off and
     * close in that order, so remind-off listeners run before close listeners.
     */
    private fun handleConfirmRemindOff(it: View) {
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        if (null != onRemindOffCallback) onRemindOffCallback!!.call()
        if (null != onCloseCallback) onCloseCallback!!.call()
        dismissDialog()
    }

    /**
     * Confirm handler for a single bean that is not jump-linked; same order as
     * handleConfirmNoRemind.
     */
    private fun handleConfirmCloseOnly(it: View) {
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        if (null != onCloseCallback) onCloseCallback!!.call()
        dismissDialog()
    }

    /**
     * Cancel handler beside a single bean that is not jump-linked: confirm, then remind-off, then
     * close.
     */
    private fun handleCancelRemindOff(it: View) {
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        if (null != onRemindOffCallback) onRemindOffCallback!!.call()
        if (null != onCloseCallback) onCloseCallback!!.call()
        dismissDialog()
    }

    /**
     * Cancel handler for a single jump-linked bean when useConfirmText is true; fires the same
     * three callbacks in the same order as handleCancelRemindOff.
     */
    private fun handleCancelRemindOffAll(it: View) {
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        if (null != onRemindOffCallback) onRemindOffCallback!!.call()
        if (null != onCloseCallback) onCloseCallback!!.call()
        dismissDialog()
    }

    /**
     * Uses the same routing as jumpForSingleCancel, also on btnBeans[0]; it carries the jump on
     * the confirm button when useConfirmText is true and a single bean is jump-linked.
     */
    private fun jumpForSingleConfirm(it: View) {
        if (TextUtils.equals(btnBeans!![0].linkType, "0")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("CS", funid = btnBeans!![0].funcId))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "1")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("BS", btnBeans!![0].jumpUrl))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "5")) {
            if (TextUtils.equals("0", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "CS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId
                    )
                )
            } else if (TextUtils.equals("1", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "BS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId,
                    )
                )
            }
        } else {
            if (null != onCloseCallback) onCloseCallback!!.call()
        }
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }


    /**
     * Two beans, neither jump-linked: this confirm handler fires close before confirm, the reverse
     * of the single-bean handlers.
     */
    private fun handleDualConfirmClose(it: View) {
        if (null != onCloseCallback) onCloseCallback!!.call()
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }

    /**
     * Cancel counterpart of handleDualConfirmClose, with the same close-then-confirm order.
     */
    private fun handleDualCancelClose(it: View) {
        if (null != onCloseCallback) onCloseCallback!!.call()
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }

    /**
     * Confirm handler when either of two beans is jump-linked. It opens no jump, even when the
     * bean shown on confirm is itself jump-linked; only close, confirm and dismissal run.
     */
    private fun handleDualSecondConfirm(it: View) {
        if (null != onCloseCallback) onCloseCallback!!.call()
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }

    /**
     * Confirm ("下一条") handler for a single jump-linked bean when useConfirmText is false: confirm
     * first, then close.
     */
    private fun handleSingleCancelClose(it: View) {
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        if (null != onCloseCallback) onCloseCallback!!.call()
        dismissDialog()
    }

    /**
     * Routes btnBeans[0], the same way as jumpForSingleCancel. renderContent uses it for the
     * cancel button of a two-bean web layout when bean 0 was chosen as the cancel bean.
     */
    private fun handleDualSecondCancel(it: View) {
        if (TextUtils.equals(btnBeans!![0].linkType, "0")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("CS", funid = btnBeans!![0].funcId))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "1")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("BS", btnBeans!![0].jumpUrl))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "5")) {
            if (TextUtils.equals("0", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "CS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId
                    )
                )
            } else if (TextUtils.equals("1", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "BS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId,
                    )
                )
            }
        } else {
            if (null != onCloseCallback) onCloseCallback!!.call()
        }
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }


    /**
     * Also routes btnBeans[0]; used only by the single-button activity layout.
     */
    private fun jumpForDualCancel(it: View) {
        if (TextUtils.equals(btnBeans!![0].linkType, "0")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("CS", funid = btnBeans!![0].funcId))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "1")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("BS", btnBeans!![0].jumpUrl))
        } else if (TextUtils.equals(btnBeans!![0].linkType, "5")) {
            if (TextUtils.equals("0", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "CS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId
                    )
                )
            } else if (TextUtils.equals("1", btnBeans!![0].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "BS",
                        btnBeans!![0].jumpUrl,
                        btnBeans!![0].funcId,
                    )
                )
            }
        } else {
            if (null != onCloseCallback) onCloseCallback!!.call()
        }
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }

    /**
     * Routes btnBeans[1], so the list must hold at least two beans or the index throws. It serves
     * the confirm button of the two-bean activity layout, and the cancel button of the two-bean
     * web layout when bean 1 is the cancel bean.
     */
    private fun jumpForDualConfirm(it: View) {
        if (TextUtils.equals(btnBeans!![1].linkType, "0")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("CS", funid = btnBeans!![1].funcId))
        } else if (TextUtils.equals(btnBeans!![1].linkType, "1")) {
            val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
            if (null != currentActivity) JumpHandler
                .openJumpFunc(currentActivity, JumpFunc("BS", btnBeans!![1].jumpUrl))
        } else if (TextUtils.equals(btnBeans!![1].linkType, "5")) {
            if (TextUtils.equals("0", btnBeans!![1].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "CS",
                        btnBeans!![1].jumpUrl,
                        btnBeans!![1].funcId
                    )
                )
            } else if (TextUtils.equals("1", btnBeans!![1].jumpType)) {
                val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
                if (null != currentActivity) JumpHandler.openJumpFunc(
                    currentActivity,
                    JumpFunc(
                        "BS",
                        btnBeans!![1].jumpUrl,
                        btnBeans!![1].funcId,
                    )
                )
            }
        } else {
            if (null != onCloseCallback) onCloseCallback!!.call()
        }
        if (null != onConfirmCallback) onConfirmCallback!!.call()
        dismissDialog()
    }


    /**
     * Sets a 0.5 background dim each time the layout id is requested, then returns the notice
     * layout.
     */
    override fun getLayoutId(): Int {
        setDimAmount(
            0.5f
        )
        return R.layout.torvetor_dialog_3x_notice
    }

    /**
     * Stored only; setupWebView loads it in non-activity style, so in activity style it has no
     * effect.
     */
    fun setUrl(url: String): NoticeDialog {
        this.url = url
        return this
    }

    /**
     * Binds every view field from the inflated layout, passes 0.55 to setMaxRatio so long content
     * scrolls instead of growing the dialog, and passes false to setOutCancel.
     */
    fun initView(view: View) {
        imgBg = view.findViewById(R.id.imgBg)
        imgClose = view.findViewById(R.id.imgClose)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvActTitle = view.findViewById(R.id.tvActTitle)
        tvContent = view.findViewById(R.id.tvContent)
        tvResource = view.findViewById(R.id.tvResource)
        webView = view.findViewById(R.id.webView)

        tvCancel = view.findViewById(R.id.tvCancel)
        tvConfirm = view.findViewById(R.id.tvConfirm)
        viewSpace = view.findViewById(R.id.viewSpace)
        layoutBtn = view.findViewById(R.id.layoutBtn)
        layoutNeverRemind = view.findViewById(R.id.layoutNeverRemind)
        imgNeverRemind = view.findViewById(R.id.imgNeverRemind)
        scrollView = view.findViewById(R.id.scrollView)
        scrollView?.setMaxRatio(0.55f)
        setOutCancel(false)
    }

    /**
     * Left empty because views are bound in onViewCreated through initView.
     */
    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
    }

    /**
     * Like the other setters, this only stores the value and returns this. renderContent reads the
     * values once, so changes made after the view exists are not shown.
     */
    fun setShowClose(showClose: Boolean): NoticeDialog {
        this.showClose = showClose
        return this
    }

    /**
     * @param closeCallback close callback
     */
    fun setOnCloseCallback(closeCallback: Callback?): NoticeDialog {
        onCloseCallback = closeCallback
        return this
    }

    /**
     * @param resource source name
     */
    fun setSource(resource: String): NoticeDialog {
        this.source = resource
        return this
    }

    fun setContent(txt: String): NoticeDialog {
        this.content = txt
        return this
    }

    /**
     * @param color content color
     */
    fun setContentColor(color: String): NoticeDialog {
        this.contentColor = color
        return this
    }

    /**
     * @param btnBeans 按钮配置
     */
    fun setBtnBeans(btnBeans: List<HomeDialogBtnBean>): NoticeDialog {
        // The list is kept by reference; renderContent, the jump handlers and onDismiss read it
        // later by index and size.
        this.btnBeans = btnBeans
        return this
    }

    /**
     * @param confirmCloseCallback confirm close callback
     */
    fun setOnConfirmCallback(confirmCloseCallback: Callback?): NoticeDialog {
        onConfirmCallback = confirmCloseCallback
        return this
    }

    /**
     * @param remindOffCallback never remind set off
     */
    fun setOnRemindOffCallback(remindOffCallback: Callback?): NoticeDialog {
        onRemindOffCallback = remindOffCallback
        return this
    }

    /**
     * @param title title
     */
    fun setTitle(title: String): NoticeDialog {
        this.title = title
        return this
    }

    /**
     * @param color title color 例如："#ffffff"
     */
    fun setTitleColor(color: String): NoticeDialog {
        this.titleColor = color
        return this
    }

    /**
     * 设置是否是活动类型
     * 是：图片背景，显示文本内容
     * 否：显示网页内容
     * @param isActivity
     * @return
     */

    fun setActivityStyle(isActivity: Boolean): NoticeDialog {
        // True selects the image-background text layout; false selects the WebView layout with the
        // never-remind options.
        this.isActivity = isActivity
        return this
    }

    /**
     * @param confirmBtnText 按钮展示类型
     */
    fun setUseConfirmText(confirmBtnText: Boolean): NoticeDialog {
        this.useConfirmText = confirmBtnText
        return this
    }

    /**
     * Glide target that sets the loaded drawable as the text view's background unchanged; no shape
     * or clipping is applied.
     */
    private class GlideCircleTarget(private val _view: TextView) :
        SimpleTarget<Drawable>() {
        /**
         * Called on the main thread once the image has loaded, so a bean image shows up after the
         * button has first drawn with its earlier background.
         */
        public override fun onResourceReady(resource: Drawable, glideAnimation: Transition<in Drawable>?) {
            _view.setBackground(resource)
        }
    }

    /**
     * Applies the stored settings to the views in three stages: common title, source and optional
     * caption buttons; default confirm and cancel backgrounds; then the activity or web layout
     * with bean-driven buttons. Later stages can override visibility, text and background set by
     * earlier ones.
     */
    fun renderContent() {
        if (showClose) {
            imgClose?.setVisibility(View.VISIBLE)
        } else imgClose?.setVisibility(View.GONE)
        tvTitle?.setText(title)
        tvActTitle?.setText(title)
        // Prefixes the source with "来源：", so a source of "X" shows as "来源：X"; an empty source
        // leaves the view's layout text.
        if (!TextUtils.isEmpty(source)) tvResource?.setText("来源：$source")
        if (!TextUtils.isEmpty(titleColor)) {
            tvTitle?.setTextColor(Color.parseColor(titleColor))
            tvActTitle?.setTextColor(Color.parseColor(titleColor))
        }

        // With both captions set, the spacer between the two buttons is shown; the same check is
        // repeated inside the next block.
        if (!TextUtils.isEmpty(confirmBtnText) && !TextUtils.isEmpty(cancelBtnText)) {
            viewSpace?.setVisibility(View.VISIBLE)
        }
        // Shows the button row when at least one caption is set, and reveals only the buttons that
        // have text.
        if (!TextUtils.isEmpty(confirmBtnText) || !TextUtils.isEmpty(cancelBtnText)) {
            layoutBtn?.setVisibility(View.VISIBLE)
            if (!TextUtils.isEmpty(confirmBtnText)) {
                tvConfirm?.setVisibility(View.VISIBLE)
                tvConfirm?.setText(confirmBtnText)
            }
            if (!TextUtils.isEmpty(cancelBtnText)) {
                tvCancel?.setVisibility(View.VISIBLE)
                tvCancel?.setText(cancelBtnText)
            }
            if (!TextUtils.isEmpty(confirmBtnText) && !TextUtils.isEmpty(cancelBtnText)) {
                viewSpace?.setVisibility(View.VISIBLE)
            }
        }

        //默认弹窗按钮样式
        val confirmBg = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                context!!.resources.getColor(com.android.dazhihui.R.color.color_3x_notice_confirm_bg_1),
                context!!.resources.getColor(com.android.dazhihui.R.color.color_3x_notice_confirm_bg_2)
            )
        )
        // Confirm gets a fresh top-to-bottom two-colour gradient with 4dp corners; styleButton may
        // replace this later for a bean.
        confirmBg.cornerRadius = SizeUtils.dp2px(4f).toFloat()
        tvConfirm!!.background = confirmBg

        // The cast needs the layout to give tvCancel a GradientDrawable background, or it throws
        // ClassCastException. Clearing the fill and gradient colours, then adding a 1dp stroke,
        // gives the default outlined cancel button.
        val cancelBg = tvCancel!!.background as GradientDrawable
        cancelBg.setColor(Color.TRANSPARENT)
        cancelBg.colors = null
        cancelBg.setStroke(
            SizeUtils.dp2px(1f),
            resources.getColor(com.android.dazhihui.R.color.color_3x_01B3E2_dialog_btn_bg)
        )

        //活动样式
        if (isActivity) {
            // Activity style keeps the title row's space but shows only tvActTitle, and hides the
            // WebView entirely.
            tvTitle?.setVisibility(View.INVISIBLE)
            webView?.setVisibility(View.GONE)
            // Html.fromHtml treats raw newlines as spaces, so each "\n" becomes "<br />" first;
            // for example "a\nb" renders on two lines.
            tvContent?.text = Html.fromHtml(
                content!!.replace(
                    "\n",
                    "<br />"
                )
            )
            if (!TextUtils.isEmpty(contentColor)) tvContent?.setTextColor(Color.parseColor(contentColor))
            imgBg?.setImageResource(R.drawable.torvetor_3x_dialog_notice_act_bg)
            //按钮回调控制
            if (null != btnBeans) {
                // With beans, both buttons are hidden first and then revealed per size. One bean
                // shows confirm, styled from bean 0 and routed by jumpForDualCancel. Two beans
                // show confirm from bean 1 and cancel from bean 0. Other sizes leave the row
                // visible but with no buttons.
                layoutBtn?.setVisibility(View.VISIBLE)
                tvConfirm?.setVisibility(View.GONE)
                tvCancel?.setVisibility(View.GONE)
                if (btnBeans!!.size == 1) {
                    tvConfirm?.setVisibility(View.VISIBLE)
                    styleButton(tvConfirm!!, btnBeans!![0])
                    tvConfirm?.setOnClickListener { view: View ->
                        jumpForDualCancel(view)
                    }
                }
                if (btnBeans!!.size == 2) {
                    viewSpace?.setVisibility(View.VISIBLE)
                    tvConfirm?.setVisibility(View.VISIBLE)
                    styleButton(tvConfirm!!, btnBeans!![1])
                    tvConfirm?.setOnClickListener { view: View ->
                        jumpForDualConfirm(view)
                    }
                    tvCancel?.setVisibility(View.VISIBLE)
                    styleButton(tvCancel!!, btnBeans!![0])
                    tvCancel?.setOnClickListener { view: View ->
                        jumpForSingleCancel(view)
                    }
                }
            }

        } else {
            // Web style loads the URL and hides the text content; every non-null bean list also
            // shows the spacer between buttons.
            setupWebView()
            tvActTitle?.setVisibility(View.INVISIBLE)
            tvContent?.setVisibility(View.GONE)
            if (null != btnBeans) {
                viewSpace?.setVisibility(View.VISIBLE)
                // An empty list gives fixed labels: confirm is "确认" or "下一条" depending on
                // useConfirmText, and cancel is "不再提示".
                if (btnBeans!!.size == 0) {
                    tvConfirm?.setVisibility(View.VISIBLE)
                    tvConfirm?.text = if (useConfirmText) "确认" else "下一条"
                    tvConfirm?.setOnClickListener { view: View ->
                        handleConfirmNoRemind(view)
                    }
                    tvCancel?.setVisibility(View.VISIBLE)
                    tvCancel?.text = "不再提示"
                    tvCancel?.setOnClickListener { view: View ->
                        handleConfirmRemindOff(view)
                    }
                }
                if (btnBeans!!.size == 1) {
                    // The bean counts as jump-linked only for linkType "0", "1" or "5", the same
                    // values the jump handlers route on.
                    if (TextUtils.equals(btnBeans!![0].linkType, "0") ||
                        TextUtils.equals(btnBeans!![0].linkType, "1") ||
                        TextUtils.equals(btnBeans!![0].linkType, "5")
                    ) {
                        // With useConfirmText, the bean's jump moves to confirm, and cancel
                        // becomes a plain "不再提示" that fires the remind-off callback directly.
                        if (useConfirmText) {
                            tvCancel?.setVisibility(View.VISIBLE)
                            tvCancel?.text = "不再提示"
                            tvCancel?.setOnClickListener { view: View ->
                                handleCancelRemindOffAll(view)
                            }
                            tvConfirm?.setVisibility(View.VISIBLE)
                            styleButton(tvConfirm!!, btnBeans!![0])
                            tvConfirm?.setOnClickListener { view: View? ->
                                jumpForSingleConfirm(view!!)
                            }
                        } else {
                            // Here useConfirmText is false, so confirm always reads "下一条". The
                            // jump moves to cancel, and the never-remind checkbox is shown so that
                            // onDismiss can report it.
                            layoutNeverRemind?.setVisibility(View.VISIBLE)
                            tvConfirm?.setVisibility(View.VISIBLE)
                            tvConfirm?.text = if (useConfirmText) "确认" else "下一条"
                            tvConfirm?.setOnClickListener { view: View ->
                                handleSingleCancelClose(view)
                            }
                            tvCancel?.setVisibility(View.VISIBLE)
                            styleButton(tvCancel!!, btnBeans!![0])
                            tvCancel?.setOnClickListener { view: View? ->
                                jumpForSingleCancel(view!!)
                            }
                        }
                    } else {
                        //只有不再提示
                        tvConfirm?.setVisibility(View.VISIBLE)
                        // A bean that is not jump-linked only styles the confirm button, which
                        // fires confirm and close; cancel becomes "不再提示".
                        styleButton(tvConfirm!!, btnBeans!![0])
                        tvConfirm?.setOnClickListener { view: View ->
                            handleConfirmCloseOnly(view)
                        }
                        tvCancel?.setVisibility(View.VISIBLE)
                        tvCancel?.text = "不再提示"
                        tvCancel?.setOnClickListener { view: View ->
                            handleCancelRemindOff(view)
                        }
                    }
                }
                if (btnBeans!!.size == 2) {
                    // The jump layout is used when either bean is jump-linked, checking bean 0 and
                    // then bean 1.
                    if (TextUtils.equals(btnBeans!![0].linkType, "0") ||
                        TextUtils.equals(btnBeans!![0].linkType, "1") ||
                        TextUtils.equals(btnBeans!![0].linkType, "5") ||
                        TextUtils.equals(btnBeans!![1].linkType, "0") ||
                        TextUtils.equals(btnBeans!![1].linkType, "1") ||
                        TextUtils.equals(btnBeans!![1].linkType, "5")
                    ) {
                        //二选一跳转 不再提示
                        val confirmBtnBean: HomeDialogBtnBean?
                        val cancelBtnBean: HomeDialogBtnBean?
                        if (!TextUtils.equals(btnBeans!![0].linkType, "0") &&
                            !TextUtils.equals(btnBeans!![0].linkType, "1") &&
                            !TextUtils.equals(btnBeans!![0].linkType, "5")
                        ) {
                            // If bean 0 is not jump-linked it goes on confirm and bean 1 on
                            // cancel; otherwise bean 1 goes on confirm and bean 0 on cancel. For
                            // example, linkTypes ("2","1") put bean 0 on confirm, while ("1","0")
                            // put bean 1 on confirm, so when both are linked the jump on confirm
                            // is not followed.
                            confirmBtnBean = btnBeans!![0]
                            cancelBtnBean = btnBeans!![1]
                        } else {
                            confirmBtnBean = btnBeans!![1]
                            cancelBtnBean = btnBeans!![0]
                        }

                        layoutNeverRemind?.setVisibility(View.VISIBLE)
                        tvConfirm?.setVisibility(View.VISIBLE)
                        styleButton(tvConfirm!!, confirmBtnBean)
                        // The confirm button only fires callbacks and dismisses; the jump is
                        // carried only by the cancel button.
                        tvConfirm?.setOnClickListener { view: View? ->
                            handleDualSecondConfirm(view!!)
                        }
                        tvCancel?.setVisibility(View.VISIBLE)
                        styleButton(tvCancel!!, cancelBtnBean)
                        // Compares by identity to tell which index cancelBtnBean came from, then
                        // uses the handler that routes that index: 0 through
                        // handleDualSecondCancel, 1 through jumpForDualConfirm.
                        tvCancel?.setOnClickListener { view: View ->
                            if (cancelBtnBean === btnBeans!![0]) handleDualSecondCancel(view)
                            else jumpForDualConfirm(view)
                        }

                    } else {
                        //只是确认 不再提示
                        tvConfirm?.setVisibility(View.VISIBLE)
                        // With neither bean jump-linked, bean 1 styles confirm and bean 0 styles
                        // cancel. Both only fire close and confirm, and the checkbox is shown for
                        // onDismiss.
                        styleButton(tvConfirm!!, btnBeans!![1])
                        tvConfirm?.setOnClickListener { view: View ->
                            handleDualConfirmClose(view)
                        }
                        layoutNeverRemind?.setVisibility(View.VISIBLE)
                        tvCancel?.setVisibility(View.VISIBLE)
                        styleButton(tvCancel!!, btnBeans!![0])
                        tvCancel?.setOnClickListener { view: View ->
                            handleDualCancelClose(view)
                        }

                    }
                }
            }

        }

    }


    /**
     * Sets the button text to the bean's word. Text colour is the bean's color when set, otherwise
     * white for isSolid "1" and the dialog button colour otherwise. The background follows type: 2
     * loads imgUrl into the background, 1 fills or outlines from btnColor or the defaults, and any
     * other type keeps the current background.
     */
    private fun styleButton(textView: TextView, homeDialogBtnBean: HomeDialogBtnBean) {
        textView.setText(homeDialogBtnBean.word)
        if (!TextUtils.isEmpty(homeDialogBtnBean.color)) {
            textView.setTextColor(Color.parseColor(homeDialogBtnBean.color))
        } else {
            if (TextUtils.equals(homeDialogBtnBean.isSolid, "1"))
                textView.setTextColor(resources.getColor(com.android.dazhihui.R.color.color_3x_FFFFFF))
            else textView.setTextColor(resources.getColor(com.android.dazhihui.R.color.color_3x_01B3E2_dialog_btn_bg))
        }
        if (homeDialogBtnBean.type == 2) { //背景为图片样式
            if (!TextUtils.isEmpty(homeDialogBtnBean.imgUrl)) {
                // The provider may return null, for example when no context is available; in that
                // case the image is skipped and the earlier background stays.
                val requestBuilder = GlideHolder.HttpClientProvider.with(
                    context
                )
                if (null != requestBuilder) {
                    val materialEntryModel: com.bumptech.glide.RequestBuilder<Drawable>? =
                        requestBuilder.load(homeDialogBtnBean.imgUrl)
                    if (null != materialEntryModel) {

                        materialEntryModel.into(GlideCircleTarget(textView))
                    }
                }
            }
        } else if (homeDialogBtnBean.type == 1) {
            if (!TextUtils.isEmpty(homeDialogBtnBean.btnColor)) {
                if (TextUtils.equals(homeDialogBtnBean.isSolid, "1")) {
                    // Solid style fills with btnColor and rounds the corners to 4dp. The cast
                    // needs an existing GradientDrawable background, and the 1dp stroke is fully
                    // transparent, so any earlier outline is hidden.
                    val btnBg = textView.background as GradientDrawable
                    btnBg.setColor(Color.parseColor(homeDialogBtnBean.btnColor))
                    btnBg.cornerRadius = SizeUtils.dp2px(4f).toFloat()
                    btnBg.setStroke(SizeUtils.dp2px(1f), Color.parseColor("#00000000"))
                } else {
                    // Outline style clears the fill and draws a 1dp stroke in btnColor.
                    val btnBg = textView.background as GradientDrawable
                    btnBg.setColor(Color.TRANSPARENT)
                    btnBg.colors = null
                    btnBg.setStroke(
                        SizeUtils.dp2px(1f),
                        Color.parseColor(homeDialogBtnBean.btnColor)
                    )

                }
            } else {
                if (TextUtils.equals(homeDialogBtnBean.isSolid, "1")) {
                    //默认实体样式
                    val confirmBg = GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                            context?.resources?.getColor(R.color.color_3x_notice_confirm_bg_1)!!,
                            context?.resources?.getColor(R.color.color_3x_notice_confirm_bg_2)!!,
                        )
                    )
                    confirmBg.cornerRadius = SizeUtils.dp2px(4f).toFloat()
                    textView.background = confirmBg
                } else {
                    // With no btnColor, outline style matches the default cancel look from
                    // renderContent.
                    val btnBg = textView.background as GradientDrawable
                    btnBg.setColor(Color.TRANSPARENT)
                    btnBg.colors = null
                    btnBg.setStroke(
                        SizeUtils.dp2px(1f),
                        resources.getColor(com.android.dazhihui.R.color.color_3x_01B3E2_dialog_btn_bg)
                    )

                }
            }

        }

    }

    /**
     * Makes the dialog window span the full width once the base class has created it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Runs on every dismissal, whether from a button or elsewhere. After the dismiss callback,
     * remind-off fires only when a bean list exists and the checkbox tag is "select". The tag is
     * read without a null check, so the layout must give imgNeverRemind a tag.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (null != onDismissCallback)
            onDismissCallback!!.call()
        if (null != btnBeans) {
            if (TextUtils.equals(
                    imgNeverRemind!!.tag.toString(),
                    "select"
                )
            ) {
                if (null != onRemindOffCallback) onRemindOffCallback!!.call()
            }
        }
    }

    /**
     * Order matters: views must be bound before renderContent uses them. Listeners are bound last
     * so that the default ones apply only when btnBeans is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        renderContent()
        bindClickListeners()

    }

    /**
     * Sets the WebView to skip the cache and use a wide viewport in overview mode with a
     * single-column layout. It registers a JsBridge for the current activity only when one is
     * live, then loads url. Any exception from loadUrl is logged and not rethrown, so the dialog
     * still shows.
     */
    private fun setupWebView() {
        val webSettings = webView!!.settings
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        val currentActivity = ActivityLifecycleTracker.getCurrentActivity()
        if (currentActivity != null && webView != null) {
            webView!!.addJavascriptInterface(JsBridge(currentActivity, webView!!), "torveTor")
        }
        webView!!.setAddThemeStyleVs(false)
        try {
            webView!!.loadUrl(url)
        } catch (e: Exception) {
            AppLogger.logError("HomeViewWebView error url: $url", e)
        }
    }

    /**
     * Removes every cached view entry; called from onDestroyView.
     */
    fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Clears the view cache after the base teardown so no view references outlive the destroyed
     * view.
     */
    public override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
/**
 * Lets every handler trigger an ActionCallback through call(), which simply forwards to onAction.
 */
private fun Callback.call() = onAction()
