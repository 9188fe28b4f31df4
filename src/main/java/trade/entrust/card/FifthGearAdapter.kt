/*
 * Shows one row per title, pairing it with a price and a number taken from lists at the same
 * index, and passes the tapped row's price text to a FifthGearListener. All data arrives through
 * the constructor. The titles array sets the row count. A shorter prices or numbers list leaves
 * its missing rows showing "--" in the hint color. onCreateViewHolder splits the parent's height
 * evenly across the rows, so together they fill it. The holder chooses elder or default text
 * sizing from the isElder flag.
 */
package trade.entrust.card

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import com.android.dazhihui.R

/**
 * colors is read at the same index as prices, and only when that price is shown. fifthGearListener
 * may be null, in which case taps do nothing.
 */
class FifthGearAdapter(
    private val context: Context,
    private val titles: Array<String>,
    private val prices: List<String>,
    private val colors: List<Int>,
    private val numbers: List<String>,
    private val fifthGearListener: FifthGearListener?,
    private val isElder: Boolean
) : RecyclerView.Adapter<FifthGearAdapter.FifthGearViewHolder>() {

    override fun getItemCount(): Int {
        return this.titles.size
    }

    override fun onBindViewHolder(viewHolder: FifthGearViewHolder, i: Int) {
        viewHolder.titleView.setText(this.titles[i])
        // A price is shown only when its index exists and is not the "--" placeholder. With prices
        // ["10.50", "--"], row 0 shows 10.50 in colors[0], while rows 1 and 2 both fall to the
        // hint-colored "--".
        if (i < this.prices.size && "--" != this.prices[i]) {
            viewHolder.priceView.setText(this.prices[i])
            viewHolder.priceView.setTextColor(this.colors[i])
        } else {
            viewHolder.priceView.setText("--")
            viewHolder.priceView.setTextColor(this.context.resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_hint_text_color))
        }
        // Numbers follow the same rule but use the theme's default text color instead of a per-row
        // color.
        if (i < this.numbers.size && "--" != this.numbers[i]) {
            viewHolder.numberView.setText(this.numbers[i])
            viewHolder.numberView.setTextColor(
                SkinResourceUtils.getAttrColor(
                    ThemeManager.getCurrentTheme(),
                    R.attr.skin_3x_trade_interface_default_text_color
                )
            )
        } else {
            viewHolder.numberView.setTextColor(this.context.resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_hint_text_color))
            viewHolder.numberView.setText("--")
        }
        viewHolder.itemView.setOnClickListener { view -> onItemClick(viewHolder, view) }
    }

    private fun onItemClick(viewHolder: FifthGearViewHolder, view: View) {
        if (this.fifthGearListener != null) {
            // Sends whatever the price view currently displays, so a row without a price passes
            // the literal "--" rather than null. The whole row is the tap target.
            this.fifthGearListener.setFifthGearValue(viewHolder.priceView.getText().toString())
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): FifthGearViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.torvetor_adapter_fifth_gear, viewGroup, false)
        // Each row gets an equal share of the parent's current height: a 500 px parent with 5
        // titles gives 100 px rows. titles is not empty here, because with no titles getItemCount
        // returns 0 and RecyclerView requests no holders.
        val height = viewGroup.height
        val fifthGearViewHolder = FifthGearViewHolder(view, isElder)
        val layoutParams = fifthGearViewHolder.itemView.layoutParams
        layoutParams.height = height / titles.size
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return fifthGearViewHolder
    }

    /**
     * Finds the title, price and number views once. In elder mode the title is fixed at 18sp. In
     * both modes price and number autosize uniformly, so long values shrink to fit the row.
     */
    class FifthGearViewHolder(itemView: View, isElder: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        val numberView: AppCompatTextView = itemView.findViewById(R.id.number)
        val priceView: AppCompatTextView = itemView.findViewById(R.id.price)
        val titleView: AppCompatTextView = itemView.findViewById(R.id.title)

        init {
            if (isElder) {
                // Autosize ranges from 6 to 18sp in 1sp steps in elder mode, and
                // from 6 to 12sp otherwise.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                TextViewCompat.setAutoSizeTextTypeWithDefaults(priceView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(priceView, 6, 18, 1, TypedValue.COMPLEX_UNIT_SP)
                TextViewCompat.setAutoSizeTextTypeWithDefaults(numberView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(numberView, 6, 18, 1, TypedValue.COMPLEX_UNIT_SP)
            } else {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(priceView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(priceView, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP)
                TextViewCompat.setAutoSizeTextTypeWithDefaults(numberView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(numberView, 6, 12, 1, TypedValue.COMPLEX_UNIT_SP)
            }
        }
    }
}
