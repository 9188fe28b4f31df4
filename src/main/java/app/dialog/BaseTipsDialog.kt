/*
 * Shows a full-screen, transparent, undimmed tip window whose content layout is picked with
 * setLayoutId and inflated into the R.id.content container during convertView. Touches on that
 * content are handed to the hosting activity, so the screen underneath keeps reacting while the
 * tip is visible. show arms a two-second auto-dismiss on a java.util.Timer before showing, and
 * onDestroyView cancels that timer and clears the view cache. setLayoutId has to be called before
 * convertView runs, since layoutId starts at 0.
 */
package app.dialog

import android.graphics.PixelFormat
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.android.dazhihui.R
import com.gyf.immersionbar.ImmersionBar
import java.util.Timer
import java.util.TimerTask

open class BaseTipsDialog : BaseDialog2() {
    private var layoutId = 0
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Readable from outside but only set here, so subclasses can cancel a pending auto-dismiss
     * when they close the tip themselves.
     */
    var autoDismissTimer: Timer? = null
        private set
    private var autoDismissDelay:Long = 0

    companion object {

    }

    override fun convertView(holder: DialogViewHolder, dialog: BaseDialog2) {
        val llParent = holder.containerView.findViewById<ViewGroup>(R.id.content)
        val view = inflateLayout(layoutId, llParent)
        // Touches on the tip are passed on to the activity below it
        view.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // The touch is not consumed locally; the result is whatever the activity's
                // dispatch returns, or false once the fragment has no activity.
                return activity?.dispatchTouchEvent(event) ?: false
            }
        })
    }

    override fun initWindow() {
        super.initWindow()
        // Throws if the dialog instance or its window does not exist yet.
        val window = getDialogInstance()?.window!!
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        // Together with MATCH_PARENT size, a zero dim and transparent format let the window cover
        // the screen without darkening it.
        attributes.dimAmount = 0f
        attributes.format = PixelFormat.TRANSPARENT
        window.attributes = attributes
        ImmersionBar.with(this).init()
    }

    override fun getLayoutId(): Int {
        return R.layout.torvetor_tips_style_dialog
    }
    /**
     * Each call cancels the earlier timer, so only the latest delay counts; a negative delay
     * returns after that cancel without scheduling anything, and the task runs on the Timer's own
     * background thread.
     */
    open fun setAutoDismiss(delay: Long):BaseTipsDialog {
        this.autoDismissDelay = delay
        autoDismissTimer?.cancel()
        if (delay < 0){
            return this
        }
        autoDismissTimer = Timer()
        autoDismissTimer?.schedule(object : TimerTask() {
            override fun run() {
                dismissDialogAllowingStateLoss()
            }
        }, delay)
        return this
    }

    fun setLayoutId(layoutId: Int):BaseTipsDialog {
        this.layoutId = layoutId
        return this
    }

    override fun show(fragmentManager: FragmentManager): BaseDialog2 {
        // Any delay set earlier is replaced here, so e.g. setAutoDismiss(5000) before show still
        // ends up closing after 2000 ms unless a subclass overrides setAutoDismiss.
        setAutoDismiss(2000)
        return showDialog(fragmentManager)
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops a scheduled dismiss from firing after the view is gone.
        autoDismissTimer?.cancel()
        clearViewCache()
    }
}
