/*
 * Declares a singleton object that has no members.
 */
package app.home.listener

object SharedHolder
