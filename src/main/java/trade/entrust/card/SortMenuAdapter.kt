/*
 * Shows a list of sort menu labels and highlights the selected one. A tap records the tapped
 * position and passes its label to the optional SortMenuListener. It then redraws the whole list
 * so that only the tapped entry keeps the selected style. setSelectedPosition changes the
 * selection without redrawing.
 */
package trade.entrust.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import com.android.dazhihui.R

/**
 * 持仓列表排序菜单项适配器
 */
class SortMenuAdapter(private val context: Context, val menus: MutableList<String?>, listener: SortMenuListener?,
                      selectedPosition: Int) : RecyclerView.Adapter<SortMenuAdapter.SortMenuViewHolder?>() {
    /**
     * Declared as a val, so the null check in onMenuClick smart-casts it without !!.
     */
    private val listener: SortMenuListener?
    private var selectedPosition = 0
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortMenuViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_card_sort_item, parent, false)
        return SortMenuViewHolder(view)
    }

    public override fun onBindViewHolder(holder: SortMenuViewHolder, position: Int) {
        holder.menuView.setText(menus.get(position))
        holder.menuView.setOnClickListener(View.OnClickListener({ view: View? -> onMenuClick(position, view) }))
        // Both branches set the background and the text color, so a recycled view never keeps the
        // highlight of another position.
        if (selectedPosition == position) {
            holder.menuView.setBackgroundResource(R.drawable.torvetor_3x_entrust_adapter_position_sort_item_selected)
            holder.menuView.setTextColor(SkinResourceUtils.getColor(ThemeManager.getSkin(), R.attr.skin_3x_trade_query_position_card_sort_menu_selected_item_text_color))
        } else {
            holder.menuView.setBackgroundDrawable(SkinResourceUtils.getDrawable(context, ThemeManager.getSkin(), R.attr.skin_3x_trade_query_position_card_sort_menu_item_background))
            holder.menuView.setTextColor(SkinResourceUtils.getColor(ThemeManager.getSkin(), R.attr.skin_3x_trade_query_position_card_sort_menu_item_text_color))
        }
    }

    private fun onMenuClick(position: Int, view: View?) {
        selectedPosition = position
        if (listener != null) {
            listener.onMenuSelected(menus.get(position))
        }
        // Redrawing every row is what removes the highlight from the previously selected entry.
        notifyDataSetChanged()
    }

    public override fun getItemCount(): Int {
        return menus.size
    }

    /**
     * No notify call is made here, so the new highlight appears only when the rows are next bound.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    class SortMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val menuView: AppCompatTextView

        init {
            menuView = itemView.findViewById<AppCompatTextView>(R.id.menu)
        }
    }

    /**
     * Runs after the selectedPosition = 0 initializer above, so the constructor value replaces the
     * 0.
     */
    init {
        this.listener = listener
        this.selectedPosition = selectedPosition
    }
}
