/*
 * Binds position cards from InfoModel records, showing each record's name, code and signed change
 * value. It also styles the whole card by whether that value is above, below or at zero.
 * BaseCardAdapter supplies the list and its own binding through bindCard, which runs first on
 * every bind. This class then fills the card-specific views and gives the base class its filter
 * fields and selection key. An expanded record shows an operate row whose five buttons forward an
 * OperationType and the row position to the OperationListener. Text sizing follows
 * TypeFaceManager.isElder(), read at holder creation for code and buttons and on every bind for
 * name and change value.
 */
package trade.entrust.card

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import app.callback.skin.resource.util.SkinResourceUtils
import app.ThemeManager
import app.client.main.ui.trade.data.InfoModel
import app.trade.search.OperationListener
import app.ui.font.TypeFaceManager
import com.android.dazhihui.R
import com.torvetor.trade.entrust.query.base.OperationType

/**
 * operationListener may be null; every button tap is then ignored.
 */
class PositionCardAdapter(
    context: Context,
    array: Array<Array<String>>,
    val operationListener: OperationListener?
) : BaseCardAdapter<PositionCardAdapter.PositionCardViewHolder>(context, array) {

    init {
        // selectionMap belongs to the base class; each adapter instance starts it as its own empty
        // HashMap.
        selectionMap = HashMap()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PositionCardViewHolder {
        // Always inflates the same card layout, whatever the view type.
        return PositionCardViewHolder(LayoutInflater.from(this.context).inflate(R.layout.torvetor_adapter_position_card_white, viewGroup, false))
    }

    override fun onBindViewHolder(positionCardViewHolder: PositionCardViewHolder, i: Int) {
        // Base binding runs first, so anything set below wins for the same view. detailsView is
        // nullable and is hidden only when present.
        super.bindCard(positionCardViewHolder, i)
        positionCardViewHolder.detailsView?.visibility = View.GONE
        // Values come from the record's fieldMap by key. A missing key assigns a null
        // CharSequence, which leaves the text empty.
        positionCardViewHolder.nameView.text = (this.itemList.get(i) as InfoModel).fieldMap.get("1037") as CharSequence?
        if (TypeFaceManager.isElder()) {
            // Elder mode gives a fixed 24sp name and ellipsizes the change value at the end.
            // Otherwise the name autosizes between 6 and 16sp. The check runs on every bind, so a
            // mode change shows once cards rebind.
            positionCardViewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f)
            positionCardViewHolder.increaseView.setEllipsize(TextUtils.TruncateAt.END)
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(positionCardViewHolder.nameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(positionCardViewHolder.nameView, 6, 16, 1, TypedValue.COMPLEX_UNIT_SP)
        }
        positionCardViewHolder.codeView.text = (this.itemList.get(i) as InfoModel).fieldMap.get("1036") as CharSequence?
        val str = (this.itemList.get(i) as InfoModel).fieldMap.get("1064") as String? ?: "0"
        // A missing change value was replaced by "0" above, so it renders like a zero change.
        if (str != null) {
            try {
                if (str.length != 0 && "--" != str) {
                    // Positive value: rise background, tag with the buy drawable and text 盈, rise
                    // color on name and change, and an added plus sign, so "12.5" shows as
                    // "+12.5".
                    if (str.toDouble() > 0.0) {
                        positionCardViewHolder.constraintLayout
                            .setBackground(
                                SkinResourceUtils.getAttrDrawable(
                                    context,
                                    ThemeManager.getCurrentTheme(), R.attr.skin_3x_trade_query_position_card_background_rise
                                )
                            )
                        positionCardViewHolder.stateView
                            .setBackground(
                                context.getResources()
                                    .getDrawable(R.drawable.torvetor_3x_entrust_query_card_buy_tag)
                            )
                        positionCardViewHolder.stateView.setVisibility(View.VISIBLE)
                        positionCardViewHolder.stateView.setText("盈")
                        positionCardViewHolder.nameView
                            .setTextColor(
                                context.getResources().getColor(
                                    R.color.torvetor_3x_entrust_buy_sell_interface_rise_color
                                )
                            )
                        positionCardViewHolder.increaseView
                            .setTextColor(
                                context.getResources().getColor(
                                    R.color.torvetor_3x_entrust_buy_sell_interface_rise_color
                                )
                            )
                        positionCardViewHolder.increaseView.setText("+$str")
                    } else if (str.toDouble() < 0.0) {
                        // Negative value: fall background and tag with text 亏, fall color, and the
                        // text shown unchanged because it already carries its minus sign, e.g.
                        // "-3.2".
                        positionCardViewHolder.constraintLayout
                            .setBackground(
                                SkinResourceUtils.getAttrDrawable(
                                    context,
                                    ThemeManager.getCurrentTheme(), R.attr.skin_3x_trade_query_position_card_background_fall
                                )
                            )
                        positionCardViewHolder.stateView
                            .setBackground(
                                context.getResources()
                                    .getDrawable(R.drawable.torvetor_3x_entrust_query_card_fall_tag)
                            )
                        positionCardViewHolder.stateView.setVisibility(View.VISIBLE)
                        positionCardViewHolder.stateView.setText("亏")
                        positionCardViewHolder.nameView
                            .setTextColor(
                                context.getResources().getColor(
                                    R.color.torvetor_3x_entrust_buy_sell_interface_fall_color
                                )
                            )
                        positionCardViewHolder.increaseView
                            .setTextColor(
                                context.getResources().getColor(
                                    R.color.torvetor_3x_entrust_buy_sell_interface_fall_color
                                )
                            )
                        positionCardViewHolder.increaseView.setText(str)
                    } else {
                        positionCardViewHolder.stateView.setVisibility(View.GONE)
                        positionCardViewHolder.increaseView.setText("")
                        positionCardViewHolder.nameView
                            .setTextColor(
                                SkinResourceUtils.getAttrColor(
                                    ThemeManager.getCurrentTheme(),
                                    R.attr.skin_3x_trade_interface_default_text_color
                                )
                            )
                        positionCardViewHolder.increaseView
                            .setTextColor(
                                SkinResourceUtils.getAttrColor(
                                    ThemeManager.getCurrentTheme(),
                                    R.attr.skin_3x_trade_interface_default_text_color
                                )
                            )
                        positionCardViewHolder.constraintLayout
                            .setBackground(
                                SkinResourceUtils.getAttrDrawable(
                                    context,
                                    ThemeManager.getCurrentTheme(), R.attr.skin_3x_trade_query_card_background
                                )
                            )
                    }
                } else {
                    // Empty or "--" value: only the tag, change text and name color are reset. The
                    // card background and change color stay as the holder last had them.
                    positionCardViewHolder.stateView.setVisibility(View.GONE)
                    positionCardViewHolder.increaseView.setText("")
                    positionCardViewHolder.nameView
                        .setTextColor(
                            SkinResourceUtils.getAttrColor(
                                ThemeManager.getCurrentTheme(),
                                R.attr.skin_3x_trade_interface_default_text_color
                            )
                        )
                }
            } catch (e: Exception) {
            }
        }
        // Change-value sizing comes after the content, so it applies on every path above. Elder
        // mode uses a fixed 20sp with end ellipsis; otherwise the value autosizes between 6 and
        // 16sp.
        if (TypeFaceManager.isElder()) {
            positionCardViewHolder.increaseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f)
            positionCardViewHolder.increaseView.setEllipsize(TextUtils.TruncateAt.END)
        } else {
            TextViewCompat.setAutoSizeTextTypeWithDefaults(positionCardViewHolder.increaseView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM)
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(positionCardViewHolder.increaseView, 6, 16, 1, TypedValue.COMPLEX_UNIT_SP)
        }
        // The operate row shows only for records marked expanded. Both states are set explicitly
        // because holders are reused.
        if ((itemList.get(i) as InfoModel).isExpanded) {
            positionCardViewHolder.operateLayout.setVisibility(View.VISIBLE)
        } else {
            positionCardViewHolder.operateLayout.setVisibility(View.GONE)
        }
        // Each listener captures the bind-time position i and reports it until the card is bound
        // again.
        positionCardViewHolder.buyView.setOnClickListener(View.OnClickListener { view -> onBuyClick(i, view) })
        positionCardViewHolder.sellView.setOnClickListener(View.OnClickListener { view -> onSellClick(i, view) })
        positionCardViewHolder.conditionSheetView.setOnClickListener(View.OnClickListener { view -> onConditionSheetClick(i, view) })
        positionCardViewHolder.marketView.setOnClickListener(View.OnClickListener { view -> onMarketClick(i, view) })
        positionCardViewHolder.detailView.setOnClickListener(View.OnClickListener { view -> onDetailClick(i, view) })
    }

    /**
     * Each click handler forwards only its OperationType and the row position, and does nothing
     * without a listener.
     */
    private fun onBuyClick(i: Int, view: View?) {
        if (operationListener != null) {
            operationListener.onOperation(OperationType.Buy, i)
        }
    }

    private fun onSellClick(i: Int, view: View?) {
        if (operationListener != null) {
            operationListener.onOperation(OperationType.Sell, i)
        }
    }

    private fun onConditionSheetClick(i: Int, view: View?) {
        if (operationListener != null) {
            operationListener.onOperation(OperationType.ConditionSheet, i)
        }
    }

    private fun onMarketClick(i: Int, view: View?) {
        if (operationListener != null) {
            operationListener.onOperation(OperationType.Market, i)
        }
    }

    private fun onDetailClick(i: Int, view: View?) {
        if (operationListener != null) {
            operationListener.onOperation(OperationType.Detail, i)
        }
    }

    /**
     * The same three field keys the card reads for name, code and change value.
     */
    override val defaultFilterFields: Array<String>? get() {
        return arrayOf("1037", "1036", "1064")
    }

    /**
     * Joins three field values with commas: values A, B and C give "A,B,C". A missing field
     * becomes the text "null", so records lacking the same field share that part of the key.
     */
    override fun getSelectionKey(infoModel: InfoModel): String {
        return infoModel.fieldMap.get("1036").toString() + "," + infoModel.fieldMap.get("1021").toString() + "," + infoModel.fieldMap.get("1019")
            .toString()
    }

    /**
     * Finds every card view once, at creation. In elder mode the code and the five buttons get
     * fixed sizes here, while name and change value are sized on each bind. A holder made in one
     * mode keeps these sizes if the mode changes later.
     */
    inner class PositionCardViewHolder(view: View) : BaseCardViewHolder(view) {
        val buyView: AppCompatTextView
        val codeView: AppCompatTextView
        val conditionSheetView: AppCompatTextView
        /**
         * Card root whose background carries the rise, fall or neutral style.
         */
        val constraintLayout: ConstraintLayout
        val detailView: AppCompatTextView
        val increaseView: AppCompatTextView
        val marketView: AppCompatTextView
        val nameView: AppCompatTextView
        /**
         * Holds the buy, sell, condition sheet, market and detail buttons; its visibility follows
         * isExpanded.
         */
        val operateLayout: ConstraintLayout
        val sellView: AppCompatTextView
        /**
         * Tag beside the name, visible only for non-zero change values.
         */
        val stateView: AppCompatTextView

        init {
            constraintLayout = view.findViewById(R.id.constraint)
            nameView = view.findViewById(R.id.stock_name)
            codeView = view.findViewById(R.id.stock_code)
            increaseView = view.findViewById(R.id.increase)
            stateView = view.findViewById(R.id.stock_state)
            operateLayout = view.findViewById(R.id.operate)
            buyView = view.findViewById(R.id.buy)
            sellView = view.findViewById(R.id.sell)
            conditionSheetView = view.findViewById(R.id.condition_sheet)
            marketView = view.findViewById(R.id.market)
            detailView = view.findViewById(R.id.detail)
            if (TypeFaceManager.isElder()) {
                codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f)
                buyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                sellView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                conditionSheetView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                marketView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
            }
        }
    }
}
