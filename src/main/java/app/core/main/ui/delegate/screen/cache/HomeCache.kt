package app.core.main.ui.delegate.screen.cache

/**
 * The trade home's cached account value; the home clears it when its account views are reset.
 */
object HomeCache {
    var cachedValue: Any? = null
}
