/*
 * Event data class carrying one mutable integer type; its companion is empty.
 */
package app.event

data class SearchHistoryEvent(
    var type: Int
) {
    companion object {
    }
}
