/*
 * Binds delivery-order rows into cards with a name and code header, using the same fallback rule
 * as the capital-flow adapters. When name and code are both present and not "--", they are shown
 * and dynamicFields is emptied. Otherwise field "1083" takes the name slot with an empty code, and
 * "1083" becomes the only dynamic field. All of this happens before super.bindCard is called.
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

class DeliveryOrderAdapter(context: Context, headerNamesAndFields: Array<Array<String>>) : BaseCardAdapter<DeliveryOrderAdapter.DeliveryOrderViewHolder>(context, headerNamesAndFields) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeliveryOrderViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_delivery_order, parent, false)
        return DeliveryOrderViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeliveryOrderAdapter.DeliveryOrderViewHolder, position: Int) {
        // TextUtils.isEmpty treats a missing key (null) like "", so a row without field "1036"
        // falls back even when it has a name.
        if (!TextUtils.isEmpty(itemList.get(position).fields["1037"]) && !TextUtils.equals(itemList.get(position).fields["1037"], "--") &&
                !TextUtils.isEmpty(itemList.get(position).fields["1036"]) && !TextUtils.equals(itemList.get(position).fields["1036"], "--")) {
            holder.stockNameView.setText(itemList.get(position).fields["1037"])
            holder.stockCodeView.setText(itemList.get(position).fields["1036"])
            // Emptied here as well, because the list is shared by all rows and may still hold
            // "1083" from the previous bind.
            dynamicFields.clear()
        } else {
            holder.stockNameView.setText(itemList.get(position).fields["1083"])
            holder.stockCodeView.setText("")
            dynamicFields.clear()
            dynamicFields.add("1083")
        }
        // Applied after either branch, so every row, fallback or not, uses the skin's default text
        // color.
        holder.stockNameView.setTextColor(SkinResourceUtils.getColor(ThemeManager.getSkin(), R.attr.skin_3x_trade_interface_default_text_color))
        super.bindCard(holder, position)
    }

    override val defaultFilterFields: Array<String>? get() {
        // 股票名称(1037)、代码(1036)
        return arrayOf("1037", "1036")
    }

    class DeliveryOrderViewHolder(itemView: View) : BaseCardViewHolder(itemView) {
        val stockNameView: AppCompatTextView
        val stockCodeView: AppCompatTextView

        init {
            stockNameView = itemView.findViewById(R.id.stock_name)
            stockCodeView = itemView.findViewById(R.id.stock_code)
            // Elder mode raises the name to 20sp and the code to 18sp.
            if (TypeFaceManager.isElder()) {
                stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                stockCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }
    }
}
