/*
 * Event value with one flag, dismiss, compared by equality.
 */
package app.market.events

data class DialogStatusChangeEvent (
    val dismiss : Boolean
)
