/*
 * Callback for a tapped item, given its view and position.
 */
package trade.callback

import android.view.View

interface OnItemSelectedListener {
    fun onItemSelected(view: View?, position: Int) // 点击某一项的回调
}
