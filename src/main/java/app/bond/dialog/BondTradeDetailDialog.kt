/*
 * A dialog that shows one bond deal in a single column. It themes the background, title and close
 * button the same way the quote dialog does. BondDetailFormatter then fills the values against the
 * form's own labels, using the stock's cp and decimal length. Finally, the row labeled 买卖方向 is
 * recolored in the buy color.
 */
package app.bond.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.BondDealItem
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.BondFormView
import app.util.BondDetailFormatter
import java.util.Arrays

internal class BondTradeDetailDialog(
    context: Context,
    private val dealItem: BondDealItem,
    private val lookFace: LookFace,
    private val stock: StockVo,
) : Dialog(context, R.style.privacy_policy_dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bond_trade_detail)

        applyContent()
    }

    private fun applyContent() {
        val rootLayout: View = findViewById(R.id.layout)
        rootLayout.setBackgroundResource(dialogBgRes(lookFace))

        val titleView: TextView = findViewById(R.id.title)
        val style = BondColorStyle(context, lookFace)
        titleView.setTextColor(style.titleColor)

        val closeView: ImageView = findViewById(R.id.close)
        closeView.setImageResource(dialogCloseRes(lookFace))
        closeView.setOnClickListener { dismiss() }

        val detailView: BondFormView = findViewById(R.id.form)
        detailView.setColorStyle(style)

        val formData = detailView.data
        // Without a data object the form keeps its contents, and only the theming applies.
        if (formData != null) {
            formData.nameColor = style.labelColor
            // Only column 0 is reset and filled; any second column is left as it was.
            Arrays.fill(formData.detailColors[0], style.detailColor)
            BondDetailFormatter.fillDealValues(
                dealItem,
                formData.labels,
                formData.details[0],
                formData.detailColors[0],
                stock.cp,
                stock.getmDecimalLen()
            )
            // Only the trade direction value is drawn in the buy color
            for (i in formData.labels.indices) {
                // The match is on the exact label text, and only the first match is recolored. If
                // no label matches, every value keeps the detail color.
                if (formData.labels[i] == "买卖方向") {
                    formData.detailColors[0][i] = style.buyColor
                    break
                }
            }
        }

        // postInvalidate schedules a redraw so the filled values and colors appear.
        detailView.postInvalidate()
    }
}
