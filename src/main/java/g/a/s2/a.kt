/*
 * Declares a contract with one suspending and one plain method, each taking any argument.
 */
package g.a.s2

interface a {
    suspend fun a(arg: Any)
    fun b(arg: Any)
}
