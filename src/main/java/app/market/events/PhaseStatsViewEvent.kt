/*
 * Event value carrying a single show flag, compared by equality.
 */
package app.market.events

data class PhaseStatsViewEvent (
    val show: Boolean
)
