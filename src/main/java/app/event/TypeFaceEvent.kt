/*
 * Event data class carrying one mutable DzhTypeFace value for its listeners.
 */
package app.event

import com.android.dazhihui.ui.screen.DzhTypeFace

data class TypeFaceEvent(
    var typeFace: DzhTypeFace,
) {
}
