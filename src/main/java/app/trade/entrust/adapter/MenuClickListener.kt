/*
 * Callback that receives the text of the menu entry that was tapped.
 */
package app.trade.entrust.adapter

/**
 * 点击接口
 *
 */
interface MenuClickListener {
    fun onMenuClick(text: String)
}
