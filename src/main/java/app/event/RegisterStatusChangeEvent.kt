/*
 * Event data class carrying one mutable hasRegister flag for listeners.
 */
package app.event

data class RegisterStatusChangeEvent(
    var hasRegister: Boolean
)
