/*
 * Lets a ViewModelProvider build a ViewModel from a lambda, casting its result unchecked to
 * whatever class is requested.
 */
package app.bond.cache

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class ViewModelFactory<T : ViewModel>(
    private val creator: () -> T,
) : ViewModelProvider.Factory {
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = creator() as VM
}
