/*
 * Requests focus for the touched view and consumes every touch event.
 */
package app.stats

import android.view.MotionEvent
import android.view.View

class FocusOnTouchListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.requestFocus()
        return true
    }
}
