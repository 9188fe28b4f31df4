/*
 * Builds each row in code as a bare TextView, with no layout file, and sets its label, selected
 * state and click listener on every bind. The current value and the listener are plain fields read
 * at bind or tap time. setCurrentValue does not itself refresh the rows already shown; they change
 * only when they are bound again.
 */
package app.trade.module.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The choices of a protection-limit selector, one row per label; the row equal to the current
 * value is shown selected. A tap reports the label together with the selector's code `from`.
 */
class PriceOptionAdapter(private val items: Array<String>, private val from: Int) :
    RecyclerView.Adapter<PriceOptionAdapter.ViewHolder>() {

    interface OnPriceSelectedListener {
        fun onPriceSelected(value: String, from: Int)
    }

    /**
     * While this is null it matches no label, so no row shows as selected.
     */
    private var currentValue: String? = null
    private var listener: OnPriceSelectedListener? = null

    fun setCurrentValue(value: String?) {
        currentValue = value
    }

    fun setOnPriceSelectedListener(listener: OnPriceSelectedListener?) {
        this.listener = listener
    }

    class ViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val label = TextView(parent.context)
        label.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        label.gravity = Gravity.CENTER
        /**
         * Converts 12dp to pixels for the screen density, then truncates; at density 2.0 that is
         * 24px above and below the label.
         */
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, parent.resources.displayMetrics
        ).toInt()
        label.setPadding(0, padding, 0, padding)
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        return ViewHolder(label)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val value = items[position]
        holder.label.text = value
        holder.label.isSelected = value == currentValue
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets the tap. While the field is null, taps are dropped.
        holder.label.setOnClickListener { listener?.onPriceSelected(value, from) }
    }
}
