/*
 * Plain event class with one show flag, compared by identity.
 */
package app.market.events

class StatusEvent (val show: Boolean)
