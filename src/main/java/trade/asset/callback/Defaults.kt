/*
 * Declares an empty singleton object that has no members.
 */
package trade.asset.callback

object Defaults
