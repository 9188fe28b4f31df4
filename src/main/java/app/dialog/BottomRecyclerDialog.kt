/*
 * Shows a bottom dialog holding a RecyclerView whose rows come from the caller: setItemCount fixes
 * how many rows the adapter reports and OnItemBindListener fills each row. The chaining setters
 * only store values, so they must run before convertView, which finds R.id.recycler in rootView,
 * attaches the adapter from createAdapter and applies the cancelable flag. onCreate selects the
 * dialog layout, and subclasses can swap the row handling by overriding createAdapter.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.dazhihui.R

open class BottomRecyclerDialog : BaseDialog() {
    /**
     * Reading this before convertView has found rootView throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recycler: RecyclerView
    private var itemCount = 0
    /**
     * Defaults to true; the value is applied only when convertView runs.
     */
    private var cancelable = true
    private var itemBindListener: OnItemBindListener? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var customItemView: View? = null

    override fun convertView(holder: DialogViewHolder?, dialog: BaseDialog2?) {
        super.convertView(holder, dialog)
        // When rootView is null the recycler stays unset, yet the cancelable flag below is still
        // applied.
        rootView?.let {
            recycler = it.findViewById<RecyclerView>(R.id.recycler)!!
            val adapter = createAdapter()
            recycler.adapter = adapter
            adapter.notifyDataSetChanged()
        }
        applyCancelable(cancelable)
    }

    open fun createAdapter(): RecyclerView.Adapter<*> {
        return ItemAdapter()
    }

    fun setItemBindListener(listener: OnItemBindListener): BottomRecyclerDialog {
        itemBindListener = listener
        return this
    }

    fun setDialogCancelable(cancelable: Boolean): BottomRecyclerDialog {
        this.cancelable = cancelable
        return this
    }

    fun setItemCount(itemCount: Int): BottomRecyclerDialog {
        this.itemCount = itemCount
        return this
    }

    /**
     * Override only narrows the return type so chained calls keep the BottomRecyclerDialog
     * setters.
     */
    override fun setConfig(config: DatePickerDialogListener?): BottomRecyclerDialog {
        super.setConfig(config)
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any layoutId assigned before onCreate is overwritten here.
        layoutId = R.layout.torvetor_dialog_3x_bottom_recycler
    }

    /**
     * Same narrowing of the return type as setConfig, for chaining.
     */
    override fun setTitle(title: String?): BottomRecyclerDialog {
        super.setTitle(title)
        return this
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    interface OnItemBindListener {
        /**
         * Rows are left exactly as inflated when no listener is set.
         */
        fun onBindItem(holder: ItemHolder, itemView: View, position: Int)
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById gives null when the row view lacks these ids, so both fields can be null.
         */
        val titleView = itemView.findViewById<TextView>(R.id.tv)
        val spaceView = itemView.findViewById<View>(R.id.viewSpace)

    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemHolder>() {
        override fun getItemCount(): Int {
            // For example setItemCount(3) yields positions 0 to 2; the default 0 shows an empty
            // list.
            return this@BottomRecyclerDialog.itemCount
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            itemBindListener?.onBindItem(holder, holder.itemView, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            // The default row is inflated with attachToRoot false because RecyclerView attaches
            // item views itself.
            return customItemView?.let { ItemHolder(it) }?:ItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.torvetor_dialog_3x_bottom_recycler_default_item, parent, false))
        }
    }
}
