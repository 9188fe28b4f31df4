/*
 * Base for expandable stock cards. A subclass binds its own views and then calls bindCard, which
 * restores the expanded flag from selectionMap, runs the parent binding and sets up a divider line
 * and arrow for the collapsed or expanded look. Taps on the row, line or arrow reach
 * toggleSelection, which flips the flag, records it and rebinds the row. With six or fewer header
 * fields there is nothing to expand, so a row tap opens the showFundsDialog details instead.
 */
package trade.entrust.card

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import app.client.main.ui.trade.data.InfoModel
import app.trade.TradeHelper
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.adapter.CardBaseAdapter
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog

abstract class BaseCardAdapter<V : BaseCardViewHolder>(context: Context, headerNamesAndFields: Array<Array<String>>) : CardBaseAdapter<V>(context, headerNamesAndFields) {

    /**
     * Optional map from getSelectionKey to expanded state. It lets the state outlive replaced item
     * objects; when it is null, the flag lives only on each item.
     */
    open var selectionMap: HashMap<String, Boolean>? = null

    open fun bindCard(holder: V, position: Int) {
        val map = selectionMap
        if (null != map) {
            // Only a collapsed item is restored, so the map can expand a card but never collapse
            // one. A collapsed item with map value true becomes expanded, while an expanded item
            // with map value false stays expanded.
            if (!itemList[position].getExpanded()) {
                val key = getSelectionKey(itemList[position])
                if (map.containsKey(key)) {
                    itemList[position].setExpanded(map[key]!!)
                }
            }
        }

        // Calls CardBaseAdapter's binding rather than the subclass override, so subclasses whose
        // onBindViewHolder calls bindCard do not recurse.
        super.onBindViewHolder(holder, position)
        if (headerFields.size > 6) {
            holder.upLineView.visibility = ImageView.VISIBLE
            holder.upArrowView.visibility = ImageView.VISIBLE

            // Fresh LayoutParams are built on each bind so that constraints from one state, such
            // as topToBottom when collapsed, do not linger on a recycled holder shown in the other
            // state.
            val upLineParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            val upArrowParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            upArrowParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            upArrowParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID

            // Collapsed: the line sits below the content block, the arrow is pinned to its bottom
            // with a down icon, and details are hidden. Expanded mirrors this with bottom and top
            // alignment, an up icon and details shown.
            if (!itemList[position].getExpanded()) {
                upLineParams.topToBottom = R.id.constraint
                holder.upLineView.layoutParams = upLineParams
                holder.upLineView.setBackgroundDrawable(SkinResourceUtils.skinDrawable(context, ThemeManager.currentSkin(), R.attr.skin_3x_trade_query_card_down_line_background))
                upArrowParams.bottomToBottom = R.id.up_line
                upArrowParams.bottomMargin = 10
                holder.upArrowView.layoutParams = upArrowParams
                holder.upArrowView.setBackgroundResource(R.drawable.torvetor_3x_entrust_query_card_down_arrow_icon)
                holder.detailsView?.visibility = TextView.GONE
            } else {
                upLineParams.bottomToBottom = R.id.constraint
                holder.upLineView.layoutParams = upLineParams
                holder.upLineView.setBackgroundDrawable(SkinResourceUtils.skinDrawable(context, ThemeManager.currentSkin(), R.attr.skin_3x_trade_query_card_up_line_background))
                upArrowParams.topToTop = R.id.up_line
                upArrowParams.topMargin = 10
                holder.upArrowView.layoutParams = upArrowParams
                holder.upArrowView.setBackgroundResource(R.drawable.torvetor_3x_entrust_query_card_up_arrow_icon)
                holder.detailsView?.visibility = TextView.VISIBLE
            }
        } else {
            holder.upLineView.visibility = ImageView.GONE
            holder.upArrowView.visibility = ImageView.GONE
        }

        // Listeners are reset on each bind and capture this bind's position.
        holder.itemView.setOnClickListener {
            handleRowClick(position, it)
        }
        holder.detailsView?.setOnClickListener {
            handleDetailsClick(position, it)
        }
        holder.upLineView.setOnClickListener {
            handleLineClick(position, it)
        }
        holder.upArrowView.setOnClickListener {
            handleArrowClick(position, it)
        }
    }

    fun handleRowClick(position: Int, view: View) {
        if (headerFields.size > 6) {
            toggleSelection(position)
        } else {
            showFundsDialog(position)
        }
    }

    fun handleDetailsClick(position: Int, view: View) {
        showFundsDialog(position)
    }

    fun handleLineClick(position: Int, view: View) {
        toggleSelection(position)
    }

    fun handleArrowClick(position: Int, view: View) {
        toggleSelection(position)
    }

    @SuppressLint("ResourceType")
    fun showFundsDialog(position: Int) {
        // Labels come from row 3 when it exists, else row 0, and keys come from row 1; labels and
        // keys are paired by index. Empty or missing values show as "--", and all others go
        // through TradeHelper.formatValue.
        val headers = if (headerNamesAndFields.size > 3) headerNamesAndFields[3] else headerNamesAndFields[0]
        val fields = headerNamesAndFields[1]
        val values = arrayListOf<String>()
        val colors = arrayListOf<Int>()
        fields.forEach {
            val originalValue = itemList[position].getDataMap()[it]
            val value = if (TextUtils.isEmpty(originalValue)) "--" else TradeHelper.formatValue(it, originalValue)
            values.add(value!!)
            colors.add(0)
        }
        // Needs the context to be a FragmentActivity, because the cast throws otherwise.
        FundsDetail3xStyleDialog()
            .setImageRes(R.drawable.torvetor_3x_fund_dialog_xq)
            .setWeights(1.0f, 1.5f)
            .setItems(headers.toList(), values, colors)
            .setConfirm(context.resources.getString(R.string.torvetor_3x_trade_funds_dialog_confirm), null)
            .show((context as FragmentActivity).supportFragmentManager)
    }

    fun toggleSelection(position: Int) {
        // The map gets the new state before the item flips. A collapsed item gives map[key] =
        // true, then expanded = true, and notifyItemChanged rebinds the row through bindCard.
        selectionMap?.put(getSelectionKey(itemList[position]), !itemList[position].getExpanded())
        itemList[position].setExpanded(!itemList[position].getExpanded())
        notifyItemChanged(position)
    }

    // Collapsed cards with more than six fields show only six of them
    override fun getHeaderCount(position: Int): Int {
        if (!itemList[position].getExpanded()) {
            if (headerFields.size > 6)
                return 6
        }
        return super.getHeaderCount(position)
    }

    // Key under which a card's expanded state is kept in selectionMap
    open fun getSelectionKey(infoModel: InfoModel) = ""
}
