/*
 * Callback that receives the tapped view, which may be null, and its adapter position.
 */
package app.trade.entrust.adapter

import android.view.View

/**
 * 点击事件接口
 *
 */
interface ItemClickListener {
    fun onItemClick(view: View?, position: Int)
}
