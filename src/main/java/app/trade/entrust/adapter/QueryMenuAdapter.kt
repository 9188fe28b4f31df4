/*
 * Lists query menu labels as tabs, and the tab at selectedIndex is drawn as selected. A tap stores
 * the position, notifies listener with the view and position, and redraws everything so only the
 * new tab looks selected. Text colours and the unselected background come from the current skin
 * theme, while the selected background is a fixed drawable. With fullWidth, each holder's label is
 * made 30dp tall with 16sp text when the holder is created.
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
import com.android.dazhihui.R
import com.torvetor.support.skinmanage.QMUISkinManager
import common.util.DensityUtil

/**
 * 查询菜单
 *
 */
internal class QueryMenuAdapter(
    val context: Context,
    var menus: List<String>,
    var selectedIndex: Int,
    var listener: ItemClickListener?,
    var fullWidth: Boolean
) : RecyclerView.Adapter<QueryMenuAdapter.QueryMenuViewHolder>() {

    /**
     * The listener is told before notifyDataSetChanged, and it runs even when the tapped tab is
     * already selected.
     */
    private fun onItemClick(position: Int, view: View) {
        selectedIndex = position
        listener?.onItemClick(view, position)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: QueryMenuViewHolder, position: Int) {
        holder.textView.text = menus[position]
        holder.textView.setOnClickListener { view: View -> onItemClick(position, view) }
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the other state's look.
        if (selectedIndex == position) {
            holder.textView.background =
                context.resources.getDrawable(R.drawable.torvetor_3x_entrust_transaction_setting_interface_tab_select_background)
            // Text colours are read through the skin manager's current theme, while the unselected
            // background uses ThemeManager's current theme.
            holder.textView.setTextColor(
                SkinResourceUtils.getSkinColor(
                    QMUISkinManager.getInstance(context).currentTheme,
                    R.attr.skin_3x_trade_transaction_setting_tab_selected_text_color
                )
            )
        } else {

            holder.textView.setBackgroundDrawable(
                SkinResourceUtils.getSkinDrawable(
                    context,
                    ThemeManager.getCurrentTheme(),
                    R.attr.skin_3x_trade_transaction_setting_tab_default_background
                )
            )

            holder.textView.setTextColor(
                SkinResourceUtils.getSkinColor(
                    QMUISkinManager.getInstance(context).currentTheme,
                    R.attr.skin_3x_trade_transaction_setting_tab_default_text_color
                )
            )

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueryMenuViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_query_menu, parent, false)
        return QueryMenuViewHolder(view, fullWidth)
    }


    class QueryMenuViewHolder(itemView: View, fullWidth: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        val textView: AppCompatTextView = itemView.findViewById(R.id.menu)

        /**
         * This runs once per holder, so the size change stays with the holder through recycling;
         * fullWidth is passed in from the adapter at creation.
         */
        init {
            if (fullWidth) {
                val layoutParams = textView.layoutParams
                layoutParams.height = DensityUtil.dpToPx(30f)
                textView.layoutParams = layoutParams
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }
    }
}
