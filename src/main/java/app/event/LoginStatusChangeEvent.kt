/*
 * Event data class carrying one mutable hasLogin flag for listeners.
 */
package app.event

data class LoginStatusChangeEvent(
    var hasLogin: Boolean
)
