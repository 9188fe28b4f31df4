package trade.entrust.card

/**
 * Receives the chosen menu text rather than its index. The text may be null.
 */
interface SortMenuListener {
    /**
     * 菜单项被点击选中时回调
     * @param menu 选中的菜单文字
     */
    fun onMenuSelected(menu: String?)
}
