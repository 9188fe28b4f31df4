/*
 * Declares dismiss with an empty default body, so implementing it is optional.
 */
package app.util2

interface Dismissible {
    /**
     * 供外部调用
     */
    fun dismiss() {
    }
}
