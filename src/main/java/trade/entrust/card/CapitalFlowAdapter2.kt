/*
 * Binds capital-flow rows into cards with a name and code header. A row with a usable name and
 * code shows both. Any other row shows field "1083" in the name slot, leaves the code empty and
 * adds "1083" to dynamicFields. That happens before super.bindCard(holder, position) is called.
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

class CapitalFlowAdapter2(context: Context, headerNamesAndFields: Array<Array<String>>) : BaseCardAdapter<CapitalFlowAdapter2.CapitalFlowViewHolder>(context, headerNamesAndFields) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapitalFlowViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_capital_flow, parent, false)
        return CapitalFlowViewHolder(view)
    }

    override fun onBindViewHolder(holder: CapitalFlowAdapter2.CapitalFlowViewHolder, position: Int) {
        // A value is usable only when it is non-empty and not "--". A missing key reads as null
        // and counts as empty. For example, name "A" with code "--" takes the else branch.
        if (!TextUtils.isEmpty(itemList.get(position).fields["1037"]) && !TextUtils.equals(itemList.get(position).fields["1037"], "--") &&
                !TextUtils.isEmpty(itemList.get(position).fields["1036"]) && !TextUtils.equals(itemList.get(position).fields["1036"], "--")) {
            holder.stockNameView.setText(itemList.get(position).fields["1037"])
            holder.stockCodeView.setText(itemList.get(position).fields["1036"])
            // dynamicFields is shared by the whole adapter, so it is cleared on every bind.
            // Otherwise a "1083" added for an earlier fallback row would stay in place for this
            // one.
            dynamicFields.clear()
        } else {
            holder.stockNameView.setText(itemList.get(position).fields["1083"])
            holder.stockCodeView.setText("")
            dynamicFields.clear()
            dynamicFields.add("1083")
        }

        // Set on every bind, so the header color is the skin default whatever row the holder
        // showed before.
        holder.stockNameView.setTextColor(SkinResourceUtils.getColor(ThemeManager.getSkin(), R.attr.skin_3x_trade_interface_default_text_color))
        super.bindCard(holder, position)
    }

    override val defaultFilterFields: Array<String>? get() {
        // 股票名称(1037)、代码(1036)
        return arrayOf("1037", "1036")
    }

    class CapitalFlowViewHolder(itemView: View) : BaseCardViewHolder(itemView) {
        val stockNameView: AppCompatTextView = itemView.findViewById(R.id.stock_name)
        val stockCodeView: AppCompatTextView = itemView.findViewById(R.id.stock_code)

        init {
            // Elder mode enlarges the name to 20sp and the code to 18sp.
            if (TypeFaceManager.isElder()) {
                stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                stockCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }
    }
}
