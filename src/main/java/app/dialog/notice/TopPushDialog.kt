/*
 * Shows a full-width, undimmed notice at the top of the screen, built from the PushData given to
 * setPushData, which must be called before the view is created because onViewCreated reads it
 * once. convertView binds the child views, and onViewCreated fills them, attaches the click
 * handlers and starts the auto-dismiss timer. A tap on the message opens its link and closes the
 * dialog, a tap elsewhere just closes it, and otherwise the timer closes it after delayMillis.
 */
package app.dialog.notice

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import lib.image.GlideHolder.HttpClientProvider
import app.jump.JumpHandler.JumpUtils
import com.android.dazhihui.R
import com.android.dazhihui.push.PushData

/// 3.0风格：顶部推送消息弹窗，超时后自动关闭
class TopPushDialog: BaseDialog2() {

    private var pushData: PushData? = null

    private var iconView: ImageView? = null
    private var picView: ImageView? = null
    private var typeView: TextView? = null
    private var contentView: TextView? = null
    private var msgLayout: ViewGroup? = null

    private var viewCache = mutableMapOf<Int, View?>()
    /**
     * Timeout before auto-dismiss: 5 * 1000 = 5000 ms.
     */
    private var delayMillis: Long = 5 * 1000

    private val handler = MainHandler(Looper.getMainLooper())
    /**
     * Kept as one instance so the same task is posted and later cleared through the handler.
     */
    private val dismissTask = Runnable { this.dismissOnTimeout() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setGravity(Gravity.TOP)
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun getLayoutId(): Int {
        // Dim amount is set here, before the layout id is returned, so the backdrop stays fully
        // transparent.
        setDimAmount(0f)
        return R.layout.layout_top_push_3x_style_dialog
    }

    override fun convertView(holder: DialogViewHolder?, baseDialog: BaseDialog2) {
        bindViews(holder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults used when type1 is null or outside 0–3; iconId then stays null and the layout's
        // own icon is kept.
        var titleId = R.string.torvetor_3x_msg_notice
        var iconId: Int? = null
        when (pushData?.type1) {
            0 -> {
                titleId = R.string.torvetor_3x_push_notice
                iconId = R.drawable.icon
            }
            1 -> {
                // type2 equal to 1 picks the stock warning title; any other value, null included,
                // picks the self-set warning title.
                if (pushData?.type2 == 1) {
                    titleId = R.string.msg_center_stock_warn
                } else {
                    titleId = R.string.msg_center_stock_self_warn
                }
                iconId = R.drawable.torvetor_3x_msg_detail_warn
            }
            2 -> {
                titleId = R.string.torvetor_3x_push_stock
                iconId = R.drawable.torvetor_3x_msg_detail_newstock1
            }
            3 -> {
                titleId = R.string.torvetor_3x_push_activity
                iconId = R.drawable.icon
            }
        }

        iconId?.let {
            iconView?.setImageResource(it)
        }

        // A non-empty title from the push overrides the type-based title.
        if (!pushData?.title.isNullOrEmpty()) {
            typeView?.text = pushData?.title
        } else {
            typeView?.text = context?.getString(titleId)
        }

        // Without a picture URL the picture view keeps its layout visibility.
        if (!pushData?.picUrl.isNullOrEmpty()) {
            picView?.visibility = View.VISIBLE
            picView?.apply {
                HttpClientProvider.with(this@TopPushDialog.context)?.load(pushData!!.picUrl)?.into(this)
            }
        }

        // Content wins; a picture-only push gets a placeholder, and with neither the text is left
        // unchanged.
        if (!TextUtils.isEmpty(pushData?.content)) {
            contentView?.text = pushData!!.content
        } else if (!TextUtils.isEmpty(pushData?.picUrl)) {
            contentView?.text = "[图片]"
        }


        // If pushData is null the tap does nothing and the dialog stays open until the timer
        // fires.
        msgLayout?.setOnClickListener {
            context?.let {
                if (pushData !=null) {
                    JumpUtils.openUrl(it, pushData!!.linkUrl)
                    // Cancels the pending timeout so it cannot run again after this dismissal.
                    handler.removeCallbacksAndMessages(null)
                    dismissDialog()
                }
            }
        }

        // Taps inside the message are consumed by its own listener, so this one handles only the
        // rest of the dialog.
        view.setOnClickListener {
            handler.removeCallbacksAndMessages(null)
            dismissDialog()
        }

        // The timer is started again every time the view is created.
        handler.postDelayed(dismissTask, delayMillis)
    }

    fun bindViews(viewHolder: DialogViewHolder?) {
        // A null holder leaves every view null; all later uses are null-safe, so nothing is drawn.
        contentView = viewHolder?.itemView?.findViewById(R.id.tvContent)
        iconView = viewHolder?.itemView?.findViewById(R.id.imgIcon)
        typeView = viewHolder?.itemView?.findViewById(R.id.tvType)
        picView = viewHolder?.itemView?.findViewById(R.id.imgPic)
        msgLayout = viewHolder?.itemView?.findViewById(R.id.layoutMsg)
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private fun dismissOnTimeout() {
        handler.removeCallbacksAndMessages(null)
        dismissNow()
    }

    /**
     * Returns the dialog itself so it can be chained.
     */
    fun setPushData(pushData: PushData): TopPushDialog {
        this.pushData = pushData
        return this
    }

    class MainHandler constructor(looper: Looper): Handler(looper) {

    }
}
