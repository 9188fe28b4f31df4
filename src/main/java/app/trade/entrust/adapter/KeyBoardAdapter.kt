/*
 * Fills a keyboard grid with one key per string in menus and reports each tap by passing that
 * key's string to listener. For POSITION and BY_AMOUNT, the mode shrinks key text to 14sp on every
 * bind. For BY_AMOUNT it also sets each new item's height to 34dp when the item is created. The
 * listener may stay null, and taps then do nothing.
 */
package app.trade.entrust.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.KeyBoardItemBinding
import com.torvetor.trade.entrust.adapter.KeyBoardHeightMode
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import common.util.DensityUtil

class KeyBoardAdapter(
    val context: Context, var menus: List<String>,
    var listener: KeyBoardLayout.OnKeyClickListener? = null,
    var mode: KeyBoardHeightMode = KeyBoardHeightMode.DEFAULT
) : RecyclerView.Adapter<KeyBoardAdapter.KeyBoardViewHolder?>() {

    class KeyBoardViewHolder(val binding: KeyBoardItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: KeyBoardViewHolder, position: Int) {
        if (mode == KeyBoardHeightMode.POSITION
            || mode == KeyBoardHeightMode.BY_AMOUNT
        ) {
            holder.binding.value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }

        // The key labelled "收起键盘" shows the icon instead of text. The other branch restores the
        // text and hides the icon, because holders are recycled between the two kinds of key.
        if (TextUtils.equals(menus[position], "收起键盘")) {
            holder.binding.value.text = ""
            holder.binding.value.visibility = View.GONE
            holder.binding.icon.visibility = View.VISIBLE
        } else {
            holder.binding.value.text = menus[position]
            holder.binding.value.visibility = View.VISIBLE
            holder.binding.icon.visibility = View.GONE
        }
        holder.binding.root.setOnClickListener { view: View -> onItemClick(view, position) }
    }

    private fun onItemClick(view: View, position: Int) {
        listener?.onKeyClick(menus[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyBoardViewHolder {
        val binding =
            KeyBoardItemBinding.inflate(LayoutInflater.from(context), parent, false)
        // The height is set once per created holder, not on bind, so it holds for every reuse of
        // that holder.
        if (mode == KeyBoardHeightMode.BY_AMOUNT) {
            val layoutParams = binding.root.layoutParams
            layoutParams.height = DensityUtil.dpToPx(34f)
        }
        return KeyBoardViewHolder(binding)
    }


}
