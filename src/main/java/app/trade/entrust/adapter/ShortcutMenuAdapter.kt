/*
 * Shows shortcut entries, each an icon with a name, and reports a tap by passing the entry's name
 * to listener. The listener stays null until a caller sets it. menus and icons are read at the
 * same position, so icons must have an entry for every position of menus except the cancel entry.
 */
package app.trade.entrust.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import app.ui.binding.ShortcutMenuItemBinding
import com.android.dazhihui.R
import common.util.DensityUtil

internal class ShortcutMenuAdapter(
    val context: Context,
    var menus: List<String>,
    var icons: List<Int>
) : RecyclerView.Adapter<ShortcutMenuAdapter.ShortcutMenuViewHolder>() {
    var listener: MenuClickListener? = null

    private fun onItemClick(position: Int, view: View) {
        listener?.onMenuClick(menus[position])
    }

    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: ShortcutMenuViewHolder, position: Int) {
        // The "撤单" entry takes its icon from the current skin theme instead of from icons, so
        // icons is not read at that position.
        if (TextUtils.equals(menus[position], "撤单")) {
            var skinDrawable: Drawable? = SkinResourceUtils.getSkinDrawable(
                context,
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_shortcut_cancel_icon
            )
            holder.binding.icon.setBackgroundDrawable(skinDrawable)
        } else {
            holder.binding.icon.setBackgroundResource(icons.get(position))
        }
        holder.binding.name.text = menus[position]
        holder.binding.root.setOnClickListener { view: View -> onItemClick(position, view) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ShortcutMenuViewHolder {
        val binding =
            ShortcutMenuItemBinding.inflate(LayoutInflater.from(context), parent, false)
        // With four or five entries, each new icon is pushed 33dp down and sized 48dp square; any
        // other count keeps the layout's own size.
        if (menus.size == 5 || menus.size == 4) {
            val layoutParams =
                binding.icon.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMargins(0, DensityUtil.dpToPx(33f), 0, 0)
            layoutParams.width = DensityUtil.dpToPx(48f)
            layoutParams.height = DensityUtil.dpToPx(48f)
        }
        return ShortcutMenuViewHolder(binding)
    }

    class ShortcutMenuViewHolder(val binding: ShortcutMenuItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
