package trade.callback

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ThemeManager
import com.torvetor.support.skinmanage.QMUISkinManager
import core.common.app.util.logError

abstract class BaseDialogFragment : DialogFragment() {

    private var skinManager: QMUISkinManager? = null
    val dialogCache = mutableMapOf<Int, View>()

    /**
     * Only shows the dialog when it is not already added. Any existing instance is removed before
     * showing. Any exception is caught and logged, and the dialog then stays hidden.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            try {
                // 先移除旧的实例再显示
                manager.beginTransaction().remove(this).commit()
                super.show(manager, tag)
            } catch (e: Exception) {
                ("Failed to show dialog: " + e.message).logError(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The skin manager may be null, so onStart and onStop use safe calls.
        this.skinManager = ThemeManager.getSkinManager()
    }

    override fun onStart() {
        super.onStart()
        skinManager?.register(this)
    }

    override fun onStop() {
        super.onStop()
        skinManager?.unregister(this)
    }

    fun clearDialogCache() {
        dialogCache.clear()
    }

    /** Closes the dialog if it is shown; allowed after the state is saved. */
    fun dismissDialog() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    fun dismissSelf() = dismissDialog()

    /** The dialog's style and theme (DialogFragment.setStyle). */
    fun setDialogStyle(style: Int, theme: Int) = setStyle(style, theme)

    fun showDialog(manager: FragmentManager, tag: String?) = show(manager, tag)

    /**
     * Cached views are dropped with the view hierarchy so they are never reused after recreation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearDialogCache()
    }
}
