/*
 * Offers a JVM-static entry point taking a binder, item and position.
 */
package app.news.binding

/**
 * Item绑定工具
 */
object ItemBindingUtil {

    @JvmStatic
    fun bindItem(binder: ItemBinder<*>, item: Any?, position: Int) {
    }
}
