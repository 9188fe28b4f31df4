/*
 * Shows a full-width popup of five trade actions for one list row and reports the chosen action to
 * the listener. The index of the row it was opened for is held in `position`. Each tap maps the
 * button id to an `OperationType`, passes it to `listener` with that index, and then closes the
 * popup. Closing also clears the held context.
 */
package com.torvetor.trade.entrust.query.widget

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.ui.binding.PositionOperatePopupBinding
import app.trade.search.OperationListener
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.base.OperationType

class PositionOperatePopupWindow(
    context: Context?,
    val position: Int,
    private val listener: OperationListener?
) : PopupWindow(),
    View.OnClickListener {

    /**
     * The setter is private so only the dismiss listener can clear this; after dismiss the popup
     * holds no context.
     */
    var context: Context? = context
        private set

    /**
     * This is first touched in `setupViews` during `init`, so the layout is inflated while the
     * context is still set.
     */
    val binding by lazy {
        PositionOperatePopupBinding.inflate(LayoutInflater.from(this.context))
    }

    init {
        setBackgroundDrawable(BitmapDrawable())
        isFocusable = true
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setOnDismissListener {
            this.context = null
        }
        setupViews()
    }

    fun setupViews() {
        binding.buy.setOnClickListener(this)
        binding.sell.setOnClickListener(this)
        binding.conditionSheet.setOnClickListener(this)
        binding.market.setOnClickListener(this)
        binding.detail.setOnClickListener(this)
        contentView = binding.root
    }

    /**
     * The mapping is by view id. With a null listener, a tap only closes the popup.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.buy -> {
                listener?.onOperation(OperationType.Buy, position)
            }
            R.id.sell -> {
                listener?.onOperation(OperationType.Sell, position)
            }
            R.id.condition_sheet -> {
                listener?.onOperation(OperationType.ConditionSheet, position)
            }
            R.id.market -> {
                listener?.onOperation(OperationType.Market, position)
            }
            R.id.detail -> {
                listener?.onOperation(OperationType.Detail, position)
            }
        }
        // Every click closes the popup, including clicks whose id matches none of the five
        // buttons.
        dismiss()
    }
}
