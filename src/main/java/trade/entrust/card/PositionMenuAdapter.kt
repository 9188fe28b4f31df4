/*
 * Lists position-size menu items, either four default labels or a supplied list, with a press
 * highlight driven by raw touch events. A press reports the item to a MenuItemSelectListener. It
 * also swaps in a selected background, buy or sell style as selectedIndex decides. Lifting or
 * cancelling restores the normal look. selectedIndex and the listener are set from outside and
 * read on each touch, so changes apply to the next press without rebinding.
 */
package trade.entrust.card

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import app.util.DensityUtil2
import com.android.dazhihui.R

/**
 * selectedIndex picks the pressed background family, not a highlighted row: 0 means buy style, any
 * other value sell style. isElder selects the elder background variants and larger text.
 */
class PositionMenuAdapter(private val context: Context, private var selectedIndex: Int = 0, private val isElder: Boolean = false) : RecyclerView.Adapter<PositionMenuAdapter.PositionMenuViewHolder>() {

    private var menus = listOf("全仓", "半仓", "1/3仓", "1/4仓")

    private var listener: MenuItemSelectListener? = null

    /**
     * Replaces the default labels; this path leaves isElder at false.
     */
    constructor(
        context: Context,
        selectedIndex: Int,
        menus: List<String>
    ) : this(context, selectedIndex) {
        this.menus = menus
    }

    override fun getItemCount(): Int {
        return this.menus.size
    }

    /**
     * Every bind resets text color and background to the unpressed look, so a holder recycled
     * while pressed starts clean.
     */
    override fun onBindViewHolder(viewHolder: PositionMenuViewHolder, i: Int) {
        viewHolder.menuView.text = this.menus[i]
        viewHolder.menuView.setTextColor(
            SkinResourceUtils.getAttrColor(
                ThemeManager.getCurrentTheme(),
                R.attr.skin_3x_trade_buy_sell_interface_position_select_text_color
            )
        )
        viewHolder.menuBackgroundView.setBackgroundDrawable(
            SkinResourceUtils.getAttrDrawable(
                this.context,
                ThemeManager.getCurrentTheme(),
                if (this.isElder) R.attr.skin_3x_trade_buy_sell_interface_position_select_background_elder else R.attr.skin_3x_trade_buy_sell_interface_position_select_background
            )
        )
        viewHolder.itemView.setOnTouchListener {
            view: View, motionEvent: MotionEvent? -> onMenuTouch(i, viewHolder, view, motionEvent)
        }
    }

    private fun onMenuTouch(
        i: Int,
        viewHolder: PositionMenuViewHolder,
        view: View,
        motionEvent: MotionEvent?
    ): Boolean {
        // A null event matches no branch below: nothing changes, but the touch is still consumed.
        val valueOf = if ((motionEvent == null)) null else motionEvent!!.getAction()
        // On press the listener gets the position plus one, so the first item reports 1 and the
        // fourth reports 4. The highlight changes whether or not a listener is set.
        if (valueOf != null && valueOf == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener?.onItemSelected(i + 1)
            }
            viewHolder.menuBackgroundView
                .setBackgroundResource(
                    if (this.selectedIndex == 0) {
                        if (this.isElder)
                            R.drawable.torvetor_3x_entrust_buy_interface_position_select_selected_background_elder
                        else
                            R.drawable.torvetor_3x_entrust_buy_interface_position_select_selected_background
                    } else if (this.isElder)
                        R.drawable.torvetor_3x_entrust_sell_interface_position_select_selected_background_elder
                    else
                        R.drawable.torvetor_3x_entrust_sell_interface_position_select_selected_background
                )
            viewHolder.menuView.setTextColor(
                SkinResourceUtils.getAttrColor(
                    ThemeManager.getCurrentTheme(),
                    R.attr.skin_3x_trade_buy_sell_interface_position_select_selected_text_color
                )
            )
        } else if ((valueOf != null && valueOf == MotionEvent.ACTION_UP) || (valueOf != null && valueOf == MotionEvent.ACTION_CANCEL)) {
            // Release and cancel both restore the unpressed background and color, so a gesture
            // taken over by a parent still clears the highlight.
            viewHolder.menuBackgroundView.setBackgroundDrawable(
                SkinResourceUtils.getAttrDrawable(
                    this.context,
                    ThemeManager.getCurrentTheme(),
                    if (this.isElder) R.attr.skin_3x_trade_buy_sell_interface_position_select_background_elder else R.attr.skin_3x_trade_buy_sell_interface_position_select_background
                )
            )
            viewHolder.menuView.setTextColor(
                SkinResourceUtils.getAttrColor(
                    ThemeManager.getCurrentTheme(),
                    R.attr.skin_3x_trade_buy_sell_interface_position_select_text_color
                )
            )
        }
        // Returning true consumes every event, moves included, so the item receives the whole
        // gesture and no click handling runs after it.
        return true
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PositionMenuViewHolder {
        return PositionMenuViewHolder(
            LayoutInflater.from(this.context).inflate(
                R.layout.torvetor_adapter_stock_position_item,
                viewGroup,
                false
            ), this.isElder
        )
    }

    fun setListener(listener: MenuItemSelectListener?) {
        this.listener = listener
    }

    /**
     * Affects only later presses; items already bound are not redrawn.
     */
    fun setSelectedIndex(i: Int) {
        this.selectedIndex = i
    }

    /**
     * In elder mode the label height is fixed at DensityUtil2.dp2px(48f) and the text set to 20sp.
     * Otherwise the layout's own sizes stand.
     */
    class PositionMenuViewHolder(itemView: View, isElder: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        val menuBackgroundView: AppCompatTextView
        val menuView: AppCompatTextView

        init {
            menuView = itemView.findViewById(R.id.menu)
            menuBackgroundView = itemView.findViewById(R.id.menu_background)
            if (isElder) {
                val layoutParams = menuView.layoutParams
                layoutParams.height = DensityUtil2.dp2px(48f)
                menuView.layoutParams = layoutParams
                menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
            }
        }
    }
}
