/*
 * Shows a list of strings in a RecyclerView, one TextView row per entry, and reports taps as the
 * row index. Rows come from the adapter_configure_macro layout. Each bind sets the row's text and
 * attaches a click handler that passes the bound position through onMacroClick to the registered
 * ConfigureMacroListener. The item array starts with three fixed keys and can be replaced through
 * setItems.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.R

class ConfigureMacroAdapter(var context: Context) :
    RecyclerView.Adapter<ConfigureMacroAdapter.ConfigureMacroViewHolder>() {

    interface ConfigureMacroListener {
        fun onItemClick(pos: Int)
    }

    private var items: Array<String> = arrayOf("hq_cofig", "trade_func_list", "trade_function_features")
    private var listener: ConfigureMacroListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ConfigureMacroViewHolder, position: Int) {
        holder.tv.text = items[position]
        holder.tv.setOnClickListener { onMacroClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConfigureMacroViewHolder {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // while RecyclerView does the attaching itself.
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.adapter_configure_macro, parent, false
        )
        return ConfigureMacroViewHolder(rootView)
    }

    inner class ConfigureMacroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv)
    }

    private fun onMacroClick(pos: Int) {
        // With no listener set, a tap is ignored.
        listener?.onItemClick(pos)
    }

    fun setConfigureMacroListener(configureMacroListener: ConfigureMacroListener) {
        listener = configureMacroListener
    }

    fun setItems(sort: Array<String>) {
        items = sort
    }
}
