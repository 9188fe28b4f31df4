/*
 * Renders up to six fields of one HoldingFundsBean as tappable cells. It reads three parallel
 * lists by the same index: headerFields holds field codes, headerNames holds titles and values
 * holds raw strings. The codes drive behaviour. "1087" shows a back arrow and opens a dialog
 * listing every field. "1078" (only while TradeHelper.entrustTabId is 0) and "1079" show a tag and
 * launch NationalDebtMain or TransferMenuNew. "2223" shows a help icon that opens an explanatory
 * dialog. Values are masked when the eye preference shared with HoldingFundsAdapter is off. The
 * context must be an Activity, and a FragmentActivity for the details dialog.
 */
package trade.entrust.position.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.market.quotation.model.TradeDialogMenu
import app.ui.font.TypeFaceManager
import app.util.AppConfig
import app.util.NumberUtil
import app.util.PrefsHelper
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain
import com.android.dazhihui.util.Functions
import com.torvetor.support.skinmanage.QMUISkinManager
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.widget.dialog.extra.FundsDetail3xStyleDialog
import app.trade.TradeHelper
import com.blankj.utilcode.util.SizeUtils
import app.ThemeManager
import app.callback.skin.resource.util.SkinResourceUtils
import trade.holding.HoldingFundsBean
import java.lang.ref.WeakReference

/**
 * 资金持仓Adapter
 */
class
/**
 * headerFields and values must hold at least as many entries as the count returned by
 * getItemCount, or binding throws IndexOutOfBoundsException.
 */
PositionDetailAdapter(private val context: Context, private val bean: HoldingFundsBean) : RecyclerView.Adapter<PositionDetailAdapter.PositionItemViewHolder>() {

    // Elder mode enlarges the title, rounds the tag background to 12dp and raises the font sizes;
    // these changes are applied once per holder.
    inner class PositionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.title)
        val backIcon: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.back)
        val tagText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.tag)
        val helpIcon: AppCompatImageView = itemView.findViewById<AppCompatImageView>(R.id.help)
        val valueText: AppCompatTextView = itemView.findViewById<AppCompatTextView>(R.id.value)

        init {
            if (TypeFaceManager.isElder()) {
                var params = titleText.layoutParams
                params.height = SizeUtils.dp2px(28f)
                titleText.layoutParams = params
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

                val drawable = SkinResourceUtils.getSkinDrawable(context, ThemeManager.getCurrentTheme(), R.attr.skin_3x_trade_query_position_interface_holding_funds_tag_background)
                // The cast throws ClassCastException when the skin drawable is not a
                // GradientDrawable, which fails holder creation in elder mode.
                val gradientDrawable = drawable as GradientDrawable
                gradientDrawable.cornerRadius = SizeUtils.dp2px(12f).toFloat()
                tagText.background = gradientDrawable
                tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            }
        }
    }

    // Shows a fixed explanation with a single confirm button. The context cast to Activity throws
    // if the adapter was built with a non-Activity context.
    private fun showDetailDialog(view: View) {
        TradeBaseDialog.Builder()
            .title("当日参考盈亏数据说明")
            .subtitle("1、当日参考盈亏是根据行情为您计算的今日实时盈亏的参考（不含费用），在特殊情况下（如分红派息、转增及其他特殊业务）可能不准确。\n" +
                "2、每个交易日收盘后，证券公司清算期间数据可能存在不准确。\n" +
                "3、当日参考盈亏数据仅为参考值，不作为具体投资参考意见。")
            .addMenu(TradeDialogMenu.Builder()
                .setName("确认")
                .setColor(DzhApplication.getApplicationInstance().getResources().getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                .build())
            .activity(WeakReference(context as Activity))
            .build()
            .show()
    }

    private fun onItemAction(position: Int, view: View) {
        if (bean.headerFields[position] == "1087") {
            val detailNames = mutableListOf<Int>()
            var i: Int = 0
            while (i < bean.headerFields.size) {
                var drawable: Int

                /** 涨跌字段需要对应红绿色 */
                if (bean.headerFields[i] == "1064" || bean.headerFields[i] == "2223" || bean.headerFields[i] == "6099") {
                    try {
                        if (!bean.values[i].isNullOrEmpty() && bean.values[i] != "--") {
                            if (bean.values[i].toDouble() > 0) {
                                drawable = R.color.torvetor_3x_entrust_buy_sell_interface_rise_color
                            } else if (bean.values[i].toDouble() < 0) {
                                drawable = R.color.torvetor_3x_entrust_buy_sell_interface_fall_color
                            } else drawable = 0
                        } else drawable = 0
                    } catch (e: Exception) {
                        drawable = 0
                    }
                } else drawable = 0

                detailNames.add(drawable)
                i++
            }
            // The dialog receives the full lists, not just the six cells shown in the grid.
            FundsDetail3xStyleDialog()
                .setImageRes(R.drawable.torvetor_3x_fund_dialog_zjxq)
                .setWeights(1.0f, 1.5f)
                .setItems(bean.headerNames, bean.values, detailNames)
                .setConfirm(context.getResources().getString(R.string.torvetor_3x_trade_funds_dialog_confirm), null)
                .show((context as FragmentActivity).getSupportFragmentManager())
        }
        // Uses the same condition as the "国债" tag in onBindViewHolder, so the tag and the launch
        // stay in step.
        if (bean.headerFields[position] == "1078" && TradeHelper.entrustTabId == 0) {//国债
            val intent = Intent(context, NationalDebtMain::class.java)
            context.startActivity(intent)
        }
        if (bean.headerFields[position] == "1079") {//转账
            val intent = Intent(context, TransferMenuNew::class.java)
            context.startActivity(intent)
            // Records a tracking event after the transfer screen is launched.
            Functions.trackEvent("", 1353)
        }
    }

    override fun getItemCount(): Int {
        // Caps the grid at six cells: 8 headers show 6, and 4 headers show 4.
        return if (bean.headerNames.size <= 6) bean.headerNames.size else 6
    }

    override fun onBindViewHolder(holder: PositionItemViewHolder, position: Int) {
        val showBack: Boolean = bean.headerFields[position] == "1087"
        if (showBack) holder.backIcon.visibility = View.VISIBLE else holder.backIcon.visibility = View.GONE

        if (bean.headerFields[position] == "1078" && TradeHelper.entrustTabId == 0) {// 国债
            holder.tagText.text = "国债"
            holder.tagText.visibility = View.VISIBLE
        } else if (bean.headerFields[position] == "1079") {// 转账
            holder.tagText.text = "转账"
            holder.tagText.visibility = View.VISIBLE
        } else {
            holder.tagText.visibility = View.GONE
        }

        if (bean.headerFields[position] == "2223") {// 当日参考盈亏（只有当日参考盈亏这个字段需要显示帮助图标）
            holder.helpIcon.visibility = View.VISIBLE
        } else {
            holder.helpIcon.visibility = View.GONE
        }
        // Set on every cell but only reachable where the icon is visible, which is the "2223"
        // cell.
        holder.helpIcon.setOnClickListener { view: View ->
            showDetailDialog(
                view
            )
        }
        // 点击条目跳转到对应功能
        holder.itemView.setOnClickListener { view: View ->
            onItemAction(
                position,
                view
            )
        }

        holder.titleText.text = bean.headerNames[position]

        /** 资金持仓--睁眼、闭眼功能 */
        if (PrefsHelper.getInstance(context).getBoolean(AppConfig.tradeAsset5001EyeOpenKey, true)) {
            holder.valueText.text =
                NumberUtil.formatOrDefault(Functions.formatDisplayValue(bean.values[position]), "--")
        } else {
            holder.valueText.text = "*****"
        }

        // Resets to the skin's default colour on every bind, so a recycled holder does not keep a
        // rise or fall colour from another field.
        var color = SkinResourceUtils.getSkinColor(
            QMUISkinManager.getInstance(context).getCurrentTheme(),
            R.attr.skin_3x_trade_interface_default_text_color
        )

        /** 涨跌字段需要对应红绿色 */
        if (bean.headerFields[position] == "1064" || bean.headerFields[position] == "2223") {
            try {
                if (!bean.values[position].isNullOrEmpty() && bean.values[position] != "--") {
                    if (bean.values[position].toDouble() > 0) {
                        color =
                            context.resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color)
                    } else if (bean.values[position].toDouble() < 0) {
                        color =
                            context.resources.getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color)
                    }
                }
            } catch (e: Exception) {
            }
        }
        holder.valueText.setTextColor(color)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionItemViewHolder {
        return PositionItemViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.torvetor_adapter_holding_funds_details_item,
                parent,
                false
            )
        )
    }
}
