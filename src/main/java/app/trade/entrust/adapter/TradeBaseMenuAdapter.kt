/*
 * Lists dialog menu entries from TradeDialogMenu, showing each name in its own colour, and reports
 * a tap by passing the view and position to listener. No selection is kept, so the list never
 * redraws itself on a tap. With fullWidth, labels are set to 18sp when each holder is created.
 */
package app.trade.entrust.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import trade.callback.OnItemSelectedListener
import app.market.quotation.model.TradeDialogMenu
import com.android.dazhihui.R

/**
 * 对话框菜单
 *
 */
internal class TradeBaseMenuAdapter(
    var context: Context,
    var menus: List<TradeDialogMenu>,
    var listener: OnItemSelectedListener?,
    var fullWidth: Boolean
) : RecyclerView.Adapter<TradeBaseMenuAdapter.TradeBaseMenuViewHolder>() {

    private fun onItemClick(position: Int, view: View) {
        listener?.onItemSelected(view, position)
    }

    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: TradeBaseMenuViewHolder, position: Int) {
        // A colour of -1 selects the skin's default text colour from the current theme; any other
        // value is applied directly as a colour int.
        if (menus[position].color == -1) {
            holder.textView.setTextColor(
                SkinResourceUtils.getSkinColor(
                    ThemeManager.getCurrentTheme(),
                    R.attr.skin_3x_trade_interface_default_text_color
                )
            )
        } else {
            holder.textView.setTextColor(menus[position].color)
        }
        holder.textView.text = menus[position].name
        // The click only forwards to the listener; if the listener is null, nothing happens.
        holder.textView.setOnClickListener { view: View -> onItemClick(position, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TradeBaseMenuViewHolder {
        val view = LayoutInflater.from(
            context
        ).inflate(
            R.layout.torvetor_adapter_dialog_trade_base_menu, parent, false
        )
        return TradeBaseMenuViewHolder(view, fullWidth)
    }


    class TradeBaseMenuViewHolder(itemView: View, fullWidth: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        val textView: AppCompatTextView = itemView.findViewById(R.id.menu)

        /**
         * This is done once per holder; without fullWidth, the layout's own text size is kept.
         */
        init {
            if (fullWidth) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }
    }

}
