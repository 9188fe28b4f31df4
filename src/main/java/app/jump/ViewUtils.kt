package app.jump

import android.view.View
import android.view.ViewGroup

/**
 * View helpers of the tab pages.
 */
object ViewUtils {

    /** Detaches a page's root from the parent it may still have, so it can be returned again. */
    @JvmStatic
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
