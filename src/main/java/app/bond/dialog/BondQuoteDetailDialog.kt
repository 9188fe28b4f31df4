/*
 * A dialog that shows one bond quote in two columns, with buy fields on the left and sell fields
 * on the right. onCreate inflates the layout, and then applyContent sets the background, title
 * color and close icon for the look face. It then fills the form view's data, using
 * BondDetailFormatter once per column on the same quote item. The view is redrawn afterwards.
 */
package app.bond.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.bond.BondQuoteItem
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.stockchart.bond.BondFormView
import app.util.BondDetailFormatter
import java.util.Arrays

internal class BondQuoteDetailDialog(
    context: Context,
    private val quoteItem: BondQuoteItem,
    private val lookFace: LookFace,
    private val decimals: Int,
    private val priceMode: Int,
) : Dialog(context, R.style.privacy_policy_dialog) {
    /**
     * Each array holds eight labels, the left one for the buy quote and the right one for the sell
     * quote. The two are matched by position.
     */
    private val leftLabels = arrayOf("报买时间", "报买买卖方向", "报买价", "买量", "报买结算方式", "报买结算周期", "报买交易方简称", "报买交易方交易员")
    private val rightLabels = arrayOf("报卖时间", "报卖买卖方向", "报卖价", "卖量", "报卖结算方式", "报卖结算周期", "报卖交易方简称", "报卖交易方交易员")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bond_quote_detail)
        // This must follow setContentView, because findViewById only finds views once the layout
        // is set.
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
        // With no data object on the form, nothing is filled and only the theming applies.
        if (formData != null) {
            formData.nameColor = style.labelColor
            // Every cell in both columns starts in the detail color before the formatter runs, and
            // the formatter receives these same color arrays.
            Arrays.fill(formData.detailColors[0], style.detailColor)
            Arrays.fill(formData.detailColors[1], style.detailColor)
            BondDetailFormatter.fillQuoteDetails(
                quoteItem,
                leftLabels,
                formData.details[0],
                formData.detailColors[0],
                decimals,
                priceMode
            )
            BondDetailFormatter.fillQuoteDetails(
                quoteItem,
                rightLabels,
                formData.details[1],
                formData.detailColors[1],
                decimals,
                priceMode
            )
        }

        // postInvalidate schedules a redraw so the newly filled data appears.
        detailView.postInvalidate()
    }
}
