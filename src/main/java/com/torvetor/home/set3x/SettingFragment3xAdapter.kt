/*
 * Shows a flat list of settings rows in a RecyclerView, all built from one item layout; each row's
 * type picks which parts of that layout are shown: 0 a divider, 1 a row that opens something, 2 a
 * row with an on/off icon, 3 a safety block with update, logout and exit buttons. Taps on type 1
 * rows and on type 2 icons reach itemClickCallback with the item and its position. The safety
 * block buttons send the codes 0, 1 and 2 through integerCallback instead. Whether the safety
 * block is expanded is stored in PrefsHelper under AppConfig.safeShowStatusKey, so it is kept
 * outside the list data.
 */
package com.torvetor.home.set3x

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ThemeManager
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import app.ui.font.TypeFaceManager
import app.util.AppConfig
import app.util.DeviceUtils
import app.util.PrefsHelper
import com.android.dazhihui.R
import app.util2.OnItemClickListener

/**
 * The context is used to inflate rows, to open PrefsHelper and to read the elder-version string
 * that the toggle handler compares against.
 */
class SettingFragment3xAdapter(private val context: Context) :
    RecyclerView.Adapter<SettingFragment3xAdapter.SettingViewHolder>() {

    /**
     * This list is the adapter's only data. setData replaces all of it, and binding also reads the
     * row at position + 1 to decide on separator lines.
     */
    private val items = arrayListOf<SettingConfigData>()

    /**
     * Every holder keeps the views for all four row types because there is only one layout, so
     * binding must choose which of them are visible.
     */
    inner class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val keyText: TextView = itemView.findViewById(R.id.tvKey)
        val nextImage: ImageView = itemView.findViewById(R.id.imageNext)
        val openImage: ImageView = itemView.findViewById(R.id.imagebtnOpen)
        val commonLayout: ViewGroup = itemView.findViewById(R.id.layoutCommon)
        val divider: View = itemView.findViewById(R.id.viewDiv)
        val safeLayout: View = itemView.findViewById(R.id.layoutSafe)
        val safeKeyText: TextView = itemView.findViewById(R.id.tvSafeKey)
        val safeShowImage: ImageView = itemView.findViewById(R.id.imageSafeShow)
        val showLayout: View = itemView.findViewById(R.id.layoutShow)
        val updateText: TextView = itemView.findViewById(R.id.tvUpdate)
        val logoutText: TextView = itemView.findViewById(R.id.tvLogout)
        val exitText: TextView = itemView.findViewById(R.id.tvExit)
        val lineView: View = itemView.findViewById(R.id.viewLine)

        // Elder-mode text sizes are set only here, when the holder is created; binding never
        // changes text size.
        init {
            if (TypeFaceManager.isElder()) {
                keyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                safeKeyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                updateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                logoutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                exitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }

    }

    /**
     * Both are created lazily: the inflater on the first onCreateViewHolder, the prefs helper on
     * the first type 3 bind.
     */
    private val inflater by lazy { LayoutInflater.from(context) }
    private val spUtils by lazy { PrefsHelper.getInstance(context) }

    /**
     * Receives only a fixed code from the safety block: 0 for update, 1 for logout, 2 for exit.
     */
    private var integerCallback: OnItemClickListener<Int>? = null

    fun setIntegerCallback(callback: OnItemClickListener<Int>) {
        integerCallback = callback
    }

    /**
     * Receives the tapped item and its adapter position, for type 1 row taps and type 2 icon taps.
     */
    private var itemClickCallback: OnItemClickListener<SettingConfigData>? = null

    fun setItemClickCallback(callback: OnItemClickListener<SettingConfigData>) {
        itemClickCallback = callback
    }

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list do
     * nothing until setData is called again. The row objects themselves are shared, so a changed
     * open value shows on the next bind. Every call redraws the whole list.
     */
    fun setData(list: List<SettingConfigData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingViewHolder {
        // attachToRoot is false so that RecyclerView attaches the view itself while the parent
        // still supplies layout params.
        val itemView = inflater.inflate(R.layout.torvetor_view_set3x_item, parent, false)
        return SettingViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SettingViewHolder, position: Int) {
        // The element type is non-null, so the let block always runs; a position out of range
        // throws here instead.
        val itemData = items[position]
        itemData?.let { item ->
            holder.keyText.text = item.name
            // A recycled holder may still show parts from a different row type, so the optional
            // parts are hidden before the type's own parts are turned on.
            holder.openImage.visibility = View.GONE
            holder.nextImage.visibility = View.GONE
            holder.commonLayout.visibility = View.GONE
            holder.safeLayout.visibility = View.GONE
            holder.divider.visibility = View.GONE

            //分隔栏
            if (item.type == 0) {
                holder.divider.visibility = View.VISIBLE
                // An empty listener replaces any listener left by an earlier bind, so tapping a
                // divider does nothing.
                holder.commonLayout.setOnClickListener { }

                //通用栏
            } else if (item.type == 1) { //通用栏目
                holder.commonLayout.visibility = View.VISIBLE
                holder.nextImage.visibility = View.VISIBLE

                // A line is drawn only when the next row is type 1 or 2. For types [1, 2, 0], row
                // 0 gets a line, row 1 does not, and the last row never does because position + 1
                // equals size.
                if (position + 1 < items.size && (items[position + 1].type == 1 || items[position + 1].type == 2)) {
                    holder.lineView.visibility = View.VISIBLE
                } else {
                    holder.lineView.visibility = View.GONE
                }

                // The captured position stays in step with the list because items changes only
                // through setData, which rebinds every row.
                holder.commonLayout.setOnClickListener {
                    itemClickCallback?.onItemClick(item, position)
                }

                //开关栏
            } else if (item.type == 2) {
                holder.commonLayout.visibility = View.VISIBLE
                holder.openImage.visibility = View.VISIBLE

                // Each branch sets the drawable for the current state, then registers the matching
                // skin attribute with SkinUtils and commits the builder.
                if (item.open) {
                    holder.openImage.setImageResource(R.drawable.torvetor_3x_open)
                    val setBtnOpenBuilder =
                        SkinBuilder.create().attr(R.attr.skin_3x_set_show_icon)
                    SkinUtils.applySkin(holder.openImage, setBtnOpenBuilder)
                    setBtnOpenBuilder.commit()
                } else {
                    holder.openImage.setImageResource(R.drawable.torvetor_3x_close)
                    val btnCloseBuilder =
                        SkinBuilder.create().attr(R.attr.skin_3x_set_close_icon)
                    SkinUtils.applySkin(holder.openImage, btnCloseBuilder)
                    btnCloseBuilder.commit()
                }

                if (position + 1 < items.size && (items[position + 1].type == 1 || items[position + 1].type == 2)) {
                    holder.lineView.visibility = View.VISIBLE
                } else {
                    holder.lineView.visibility = View.GONE
                }

                holder.openImage.setOnClickListener {
                    // On a tap, the icon is flipped at once to the opposite of item.open, except
                    // on the elder-version row, whose icon is left as it is. item.open itself is
                    // not changed here, so the next bind draws from whatever value the item then
                    // holds.
                    if (!TextUtils.equals(
                            item.name,
                            context.getString(R.string.DrawerSettingMenu_ElderVersion)
                        )
                    ) {
                        if (item.open) {
                            holder.openImage.setImageResource(R.drawable.torvetor_3x_close)
                        } else {
                            holder.openImage.setImageResource(R.drawable.torvetor_3x_open)
                        }

                    }
                    // The callback runs on every icon tap, including taps on the elder-version
                    // row.
                    itemClickCallback?.onItemClick(item, position)
                }

                // Only the icon reacts on toggle rows; the row body gets an empty listener.
                holder.commonLayout.setOnClickListener { }
                //安全栏
            } else if (item.type == 3) {
                holder.safeLayout.visibility = View.VISIBLE
                // The expanded state defaults to false (collapsed) and is shared by every type 3
                // row, because it lives in preferences rather than in the item.
                if (spUtils.getBoolean(AppConfig.safeShowStatusKey, false)) {
                    holder.safeShowImage.setImageResource(
                        if (ThemeManager.isNormalTheme()) {
                            R.drawable.torvetor_3x_setting_safe_isshow
                        } else {
                            R.drawable.torvetor_3x_setting_safe_isshow_dark
                        }
                    )
                    holder.showLayout.visibility = View.VISIBLE
                } else {
                    holder.safeShowImage.setImageResource(
                        if (ThemeManager.isNormalTheme()) {
                            R.drawable.torvetor_3x_setting_safe_ishide
                        } else {
                            R.drawable.torvetor_3x_setting_safe_ishide_dark
                        }
                    )
                    holder.showLayout.visibility = View.GONE
                }

                // The stored flag is inverted and then read back, so the icon and the panel always
                // match the saved value; the light or dark drawable is chosen by the theme at tap
                // time.
                holder.safeShowImage.setOnClickListener {

                    spUtils.putBoolean(
                        AppConfig.safeShowStatusKey,
                        !spUtils.getBoolean(AppConfig.safeShowStatusKey, false)
                    )

                    if (spUtils.getBoolean(AppConfig.safeShowStatusKey, false)) {
                        holder.safeShowImage.setImageResource(
                            if (ThemeManager.isNormalTheme()) {
                                R.drawable.torvetor_3x_setting_safe_isshow
                            } else {
                                R.drawable.torvetor_3x_setting_safe_isshow_dark
                            }
                        )
                        holder.showLayout.visibility = View.VISIBLE
                    } else {
                        holder.safeShowImage.setImageResource(
                            if (ThemeManager.isNormalTheme()) {
                                R.drawable.torvetor_3x_setting_safe_ishide
                            } else {
                                R.drawable.torvetor_3x_setting_safe_ishide_dark
                            }
                        )
                        holder.showLayout.visibility = View.GONE
                    }
                }

                holder.updateText.setOnClickListener {
                    integerCallback?.onItemClick(0)
                }
                holder.logoutText.setOnClickListener {
                    integerCallback?.onItemClick(1)
                }

                // The exit button is hidden only when DeviceUtils reports that it should be; its
                // listener is attached either way.
                if (DeviceUtils.isSafeItemHidden()) {
                    holder.exitText.visibility = View.GONE
                }
                holder.exitText.setOnClickListener {
                    integerCallback?.onItemClick(2)
                }
                // This clears any body click listener a recycled holder may still carry from a
                // type 1 bind.
                holder.commonLayout.setOnClickListener { }
            }
        }

    }

    override fun getItemCount(): Int = items.size

}
