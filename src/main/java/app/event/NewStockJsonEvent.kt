/*
 * Event data class carrying one mutable callbackSuccess flag for listeners.
 */
package app.event

data class NewStockJsonEvent(
    var callbackSuccess: Boolean
)
