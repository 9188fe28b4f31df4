/*
 * Binds currency rows into cards whose header depends on filterFields. When it holds both "1037"
 * and "1036", the header follows the name-and-code rule with the "1083" fallback. Otherwise the
 * header shows the first header name and the row's value for the first field. defaultFilterFields
 * offers whichever of those two codes the header fields contain, and otherwise the first field.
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

class CurrencyAdapter(context: Context, headerNamesAndFields: Array<Array<String>>) : BaseCardAdapter<CurrencyAdapter.CurrencyViewHolder>(context, headerNamesAndFields) {
    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_currency, parent, false)
        return CurrencyViewHolder(view)
    }

    /**
     * 筛选字段含名称(1037)和代码(1036)时显示名称和代码，否则显示第一个表头和第一个字段的值
     *
     */
    public override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        // valid stays true, which selects the first-header display, when filterFields is null or
        // lacks either code.
        var valid: Boolean = true
        if (filterFields != null) {
            if (filterFields!!.contains("1037") && filterFields!!.contains("1036")) {
                valid = false
                if (!TextUtils.isEmpty(itemList.get(position).fields["1037"]) && !TextUtils.equals(itemList.get(position).fields["1037"], "--") &&
                        !TextUtils.isEmpty(itemList.get(position).fields["1036"]) && !TextUtils.equals(itemList.get(position).fields["1036"], "--")) {
                    holder.stockNameView.setText(itemList.get(position).fields["1037"])
                    holder.stockCodeView.setText(itemList.get(position).fields["1036"])
                    // Same reset as in the other card adapters, so the shared dynamicFields holds
                    // "1083" only while a fallback row is bound.
                    dynamicFields.clear()
                } else {
                    holder.stockNameView.setText(itemList.get(position).fields["1083"])
                    holder.stockCodeView.setText("")
                    dynamicFields.clear()
                    dynamicFields.add("1083")
                }
            }
        }

        if (valid) {
            try {
                // For example, headers [["A","B"],["f1","f2"]] show "A" as the name and the row's
                // "f1" value as the code.
                holder.stockNameView.setText(headerNamesAndFields[0]!![0])
                holder.stockCodeView.setText(itemList.get(position).fields[headerNamesAndFields[1]!![0]])
            } catch (e: Exception) {
                holder.stockNameView.setText("")
                holder.stockCodeView.setText("")
            }
        }
        holder.stockNameView.setTextColor(SkinResourceUtils.getColor(ThemeManager.getSkin(), R.attr.skin_3x_trade_interface_default_text_color))
        super.bindCard(holder, position)
    }

    override val defaultFilterFields: Array<String>? get() {
        // 取字段中的名称(1037)、代码(1036)，都没有时取第一个字段
        val fields: MutableList<String?> = ArrayList<String?>()
        try {
            if (headerNamesAndFields.get(1)!!.contains("1037")) {
                fields.add("1037")
            }
            if (headerNamesAndFields.get(1)!!.contains("1036")) {
                fields.add("1036")
            }
        } catch (e: Exception) {
            e.toString()
        } finally {
            // The finally block runs even after a caught exception. With neither code among the
            // fields, as in ["f1","f2"], the result is ["f1"], while ["1036","f2"] gives ["1036"].
            if (fields.size == 0) {
                fields.add(headerNamesAndFields.get(1)!!.get(0))
            }
        }
        // filterNotNull turns the nullable list into the non-null Array<String> that the property
        // declares.
        return fields.filterNotNull().toTypedArray()
    }

    class CurrencyViewHolder(itemView: View) : BaseCardViewHolder(itemView) {
        val stockNameView: AppCompatTextView
        val stockCodeView: AppCompatTextView

        init {
            stockNameView = itemView.findViewById(R.id.stock_name)
            stockCodeView = itemView.findViewById(R.id.stock_code)

            if (TypeFaceManager.isElder()) {
                stockNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                stockCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            }
        }
    }
}
