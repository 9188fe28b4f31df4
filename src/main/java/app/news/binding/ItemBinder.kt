/*
 * Declares a per-item binding callback whose default implementation does nothing.
 */
package app.news.binding

/**
 * Item绑定接口
 */
interface ItemBinder<T> {
    fun bind(item: T, position: Int) {}
}
