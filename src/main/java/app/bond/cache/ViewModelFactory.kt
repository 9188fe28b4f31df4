package app.bond.cache

import c.q.j0
import c.q.l0

@Suppress("UNCHECKED_CAST")
class ViewModelFactory<T : j0>(
    private val creator: () -> T,
) : l0.b_2 {
    /**
     * The requested class is ignored and creator's result is always returned, cast unchecked.
     */
    override fun <VM : j0> a(modelClass: Class<VM>): VM = creator() as VM
}
