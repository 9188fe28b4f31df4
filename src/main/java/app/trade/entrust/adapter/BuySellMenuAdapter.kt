/*
 * Shows a row of text menu entries, and the entry whose position equals selectedIndex is drawn as
 * selected. A tap stores the tapped position as selectedIndex, passes it to onBuySellMenuClick,
 * and then redraws every item so the old highlight clears and the new one appears.
 */
package app.trade.entrust.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BuySellMenuBinding
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R

internal class BuySellMenuAdapter(
    var menus: List<String>,
    var selectedIndex: Int,
    private val onBuySellMenuClick: (Int) -> Unit
) : RecyclerView.Adapter<BuySellMenuAdapter.BuySellMenuViewHolder>() {

    class BuySellMenuViewHolder(val binding: BuySellMenuBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The callback runs before the redraw, so it already sees selectedIndex updated; the view
     * argument is not used.
     */
    private fun onItemClick(position: Int, view: View) {
        selectedIndex = position
        onBuySellMenuClick.invoke(position)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: BuySellMenuViewHolder, position: Int) {
        holder.binding.title.text = menus[position]
        // Selected entries get the selected background and colour. Other entries must clear the
        // background and reset the colour explicitly, because holders are reused and a recycled
        // view would otherwise keep a stale highlight.
        if (selectedIndex == position) {
            holder.binding.title.setBackgroundDrawable(
                DzhApplication.getApplicationInstance().resources
                    .getDrawable(R.drawable.torvetor_3x_entrust_buy_sell_menu_selected_background)
            )
            holder.binding.title.setTextColor(
                DzhApplication.getApplicationInstance().resources
                    .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_menu_title_selected_color)
            )
        } else {
            holder.binding.title.background = null
            holder.binding.title.setTextColor(
                DzhApplication.getApplicationInstance().resources
                    .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_menu_title_color)
            )
        }
        holder.binding.title.setOnClickListener { view: View -> onItemClick(position, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BuySellMenuViewHolder {
        val inflate = BuySellMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BuySellMenuViewHolder(inflate)
    }

}
