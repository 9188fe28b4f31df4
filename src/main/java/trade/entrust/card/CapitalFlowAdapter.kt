/*
 * Binds stock cards whose header shows a name and code from keys 1037 and 1036 when both hold real
 * values, or a single fallback value otherwise. It then hands off to BaseCardAdapter.bindCard for
 * expansion. The adapter-wide dynamicFields list is rewritten for each row before that hand-off.
 */
package trade.entrust.card

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R

class CapitalFlowAdapter(context: Context, headerNamesAndFields: Array<Array<String>>) : BaseCardAdapter<CapitalFlowAdapter.CapitalFlowViewHolder>(context, headerNamesAndFields) {

    override val defaultFilterFields: Array<String>? get() = arrayOf("1037", "1036")

    override fun onBindViewHolder(holder: CapitalFlowViewHolder, position: Int) {
        val stockNameValue = itemList[position].getDataMap()["1037"]
        val stockCodeValue = itemList[position].getDataMap()["1036"]
        // Both values must be non-empty and not the "--" placeholder. A single failing value sends
        // the row to the fallback, for example a name paired with code "--".
        if (!TextUtils.isEmpty(stockNameValue) && !TextUtils.equals(stockNameValue, "--") && !TextUtils.isEmpty(stockCodeValue) && !TextUtils.equals(stockCodeValue, "--")) {
            holder.nameView.text = itemList[position].getDataMap()["1037"]
            holder.codeView.text = itemList[position].getDataMap()["1036"]
            // dynamicFields belongs to the adapter, not the holder. It is cleared on every bind to
            // drop what the previous row added, and it is set before bindCard runs the base
            // binding.
            dynamicFields.clear()
        } else {
            // Without a stock name and code the card shows field 1083 instead
            holder.nameView.text = itemList[position].getDataMap()["1083"]
            // Cleared so that a recycled holder does not keep an earlier row's code.
            holder.codeView.text = ""
            dynamicFields.clear()
            dynamicFields.add("1083")
        }
        holder.nameView.setTextColor(SkinResourceUtils.skinColor(ThemeManager.currentSkin(), R.attr.skin_3x_trade_interface_default_text_color))
        super.bindCard(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CapitalFlowViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_capital_flow, parent, false)
        return CapitalFlowViewHolder(itemView)
    }

    class CapitalFlowViewHolder(itemView: View) : BaseCardViewHolder(itemView) {
        val nameView: AppCompatTextView = itemView.findViewById(R.id.stock_name)
        val codeView: AppCompatTextView = itemView.findViewById(R.id.stock_code)

        init {
            if (TypeFaceManager.isElder()) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            }
        }
    }
}
