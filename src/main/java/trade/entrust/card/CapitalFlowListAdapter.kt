/*
 * A second capital-flow card adapter that inflates the same capital-flow layout and applies the
 * same header rule. A row with usable name and code fields shows both. Otherwise field "1083"
 * fills the name, the code is blanked and "1083" is recorded in dynamicFields. The header views
 * are filled and colored before super.bindCard(holder, position) is called.
 */
package trade.entrust.card

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R

class CapitalFlowListAdapter(context: Context, headerNamesAndFields: Array<Array<String>>) : BaseCardAdapter<CapitalFlowListAdapter.CapitalFlowListViewHolder>(context, headerNamesAndFields) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapitalFlowListViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_capital_flow, parent, false)
        return CapitalFlowListViewHolder(view)
    }

    override fun onBindViewHolder(holder: CapitalFlowListViewHolder, position: Int) {
        // Empty, null and "--" all fail the check, and both fields must pass. For example, a name
        // of "--" with a valid code still falls back to "1083".
        if (!TextUtils.isEmpty(itemList.get(position).fields["1037"]) && !TextUtils.equals(itemList.get(position).fields["1037"], "--") &&
                !TextUtils.isEmpty(itemList.get(position).fields["1036"]) && !TextUtils.equals(itemList.get(position).fields["1036"], "--")) {
            holder.stockNameView.setText(itemList.get(position).fields["1037"])
            holder.stockCodeView.setText(itemList.get(position).fields["1036"])
            dynamicFields.clear()
        } else {
            holder.stockNameView.setText(itemList.get(position).fields["1083"])
            // The code view is blanked on purpose, because a recycled holder would otherwise keep
            // the previous row's code.
            holder.stockCodeView.setText("")
            // Clearing before adding leaves exactly one entry, so repeated binds of fallback rows
            // do not pile up duplicates in the shared list.
            dynamicFields.clear()
            dynamicFields.add("1083")
        }

        holder.stockNameView.setTextColor(SkinResourceUtils.getColor(ThemeManager.getSkin(), R.attr.skin_3x_trade_interface_default_text_color))
        super.bindCard(holder, position)
    }

    override val defaultFilterFields: Array<String>? get() {
        // 股票名称(1037)、代码(1036)
        return arrayOf("1037", "1036")
    }

    class CapitalFlowListViewHolder(itemView: View) : BaseCardViewHolder(itemView) {
        val stockNameView: AppCompatTextView
        val stockCodeView: AppCompatTextView

        init {
            stockNameView = itemView.findViewById(R.id.stock_name)
            stockCodeView = itemView.findViewById(R.id.stock_code)
            // In elder mode the name is 20sp and the code 18sp.
            if (TypeFaceManager.isElder()) {
                stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                stockCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }
    }
}
