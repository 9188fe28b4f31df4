/*
 * Refreshes the minute widget inside each RecyclerView row as soon as that row attaches to the
 * window; detaching a row does nothing.
 */
package com.torvetor.market.option

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R
import com.torvetor.market.option.view.OptionStockMinuteWidget

class ChildAttachListener : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
        view.findViewById<OptionStockMinuteWidget>(R.id.minute_widget).apply {
            refreshData()
        }
    }

    override fun onChildViewDetachedFromWindow(view: View) {

    }
}
