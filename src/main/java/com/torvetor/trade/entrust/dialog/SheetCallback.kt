/*
 * Reacts to state changes of the bottom sheet inside a ShortcutDialogFragment. A drag sets the
 * sheet's peek height to 236 and, if the shown child is a QuickBuySellFragment, sizes its top view
 * to the same height, shows positionSelect and hides keyBoard. Hiding the sheet dismisses the
 * dialog, and the other states change nothing.
 */
package com.torvetor.trade.entrust.dialog

import android.view.View
import androidx.fragment.app.Fragment
import app.util.DensityUtil2
import com.torvetor.trade.entrust.shortcut.QuickBuySellFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetCallback(private val fragment: ShortcutDialogFragment) :
    BottomSheetBehavior.BottomSheetCallback() {
    /**
     * One value sets both the sheet's peek height and the child's top view height, so the two stay
     * equal after a drag.
     */
    private val peekHeight = 236f
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        "slideOffset=$slideOffset"
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> onCollapsed()
            BottomSheetBehavior.STATE_EXPANDED -> onExpanded()
            BottomSheetBehavior.STATE_HIDDEN -> onHidden()
            BottomSheetBehavior.STATE_DRAGGING -> onDragging()
            BottomSheetBehavior.STATE_SETTLING -> {}
        }

    }

    private fun onDragging() {
        // setPeekHeight only calls the behavior when the pixel height differs, so repeated drag
        // events cost nothing.
        fragment.setPeekHeight(peekHeight)
        fragment.getCurrentFragment()?.let {
            adjustLayout(it)
        }
    }

    private fun onHidden() {
        // The fragment makes the sheet hideable only for the WITHDRAW layout, so that is where a
        // swipe down ends here and closes the whole dialog.
        fragment.dismissDialog()
    }

    private fun onExpanded() {}

    private fun onCollapsed() {}

    private fun adjustLayout(fragment: Fragment) {

        // Each step uses a safe cast, so any child other than QuickBuySellFragment, or a null
        // binding, leaves the layout untouched.
        if ((fragment as? QuickBuySellFragment)?.binding?.top?.layoutParams?.height != DensityUtil2.dp2px(
                peekHeight
            )
        ) {
            (fragment as? QuickBuySellFragment)?.binding?.top?.layoutParams?.height =
                DensityUtil2.dp2px(peekHeight)
        }

        (fragment as? QuickBuySellFragment)?.binding?.positionSelect?.visibility =
            View.VISIBLE
        (fragment as? QuickBuySellFragment)?.binding?.keyBoard?.visibility = View.GONE
    }
}
