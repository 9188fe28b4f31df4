/*
 * Declares one conversion of a value string, given a code, into a string.
 */
package entrust.shortcut.strategy

interface ValueFormatter {

    fun format(value: String, code: String): String

}
