/*
 * Shows price-cage notices on an activity. Two methods each build a BaseDialog that cannot be
 * cancelled and has one acknowledge button, one for the lower limit and one for the upper limit.
 * The third builds styled text that explains how the upper and lower limit prices are worked out
 * for buys and sells. It shows that text in a TradeBaseDialog with a single confirm menu. Every
 * call creates a new dialog, and no state is kept between calls.
 */
package app.util

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import app.market.quotation.model.TradeDialogMenu
import app.ui.dialog.BaseDialog
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import java.lang.ref.WeakReference

object PriceLimitNotices {
    @JvmStatic
    fun showLowerLimitDialog(activity: Activity) {
        // The reference is read right away while the parameter still holds the activity, so
        // showFrom gets the same activity.
        val wr = WeakReference(activity)
        val dialog = BaseDialog()
        dialog.setTitle("价格笼子下限")
        dialog.setContent("连续竞价阶段，部分证券存在价格笼子申报价格下限，低于该价格的委托卖出申报属于无效申报，该价格仅供参考")
        dialog.setPositiveButton("我知道了", null)
        dialog.setCancelable(false)
        dialog.showFrom(wr.get())
    }

    @JvmStatic
    fun showUpperLimitDialog(activity: Activity) {
        val wr = WeakReference(activity)
        val dialog = BaseDialog()
        dialog.setTitle("价格笼子上限")
        dialog.setContent("连续竞价阶段，部分证券存在价格笼子申报价格上限，高于该价格的委托买入申报属于无效申报，该价格仅供参考")
        dialog.setPositiveButton("我知道了", null)
        dialog.setCancelable(false)
        dialog.showFrom(wr.get())
    }

    @JvmStatic
    fun showPriceLimitNotice(activity: Activity) {
        val spannableStringBuilder = SpannableStringBuilder()
        val bf = StyleSpan(Typeface.BOLD)
        // The append overload that takes a span exists only from API 21, so older versions show
        // this heading line unstyled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            spannableStringBuilder.append("上限价格和下限价格仅供参考，不作为委托下单依据。\n", bf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            spannableStringBuilder.append("上限价格和下限价格仅供参考，不作为委托下单依据。\n")
        }
        // Example buy with base price 10.00 and tick 0.01: A gives 10.20 and B gives 10.10, so the
        // upper limit is 10.20.
        spannableStringBuilder.append("根据交易所要求，沪深主板和创业板的价格规则如下：\n"
                + "1.买入：A=当前基准价格*102%，B=当前基准价格+10*最小变动单位；上限价格取A、B价格的最高值；下限价格取跌停价\n"
                + "2.卖出：A=当前基准价格*98%，B=当前基准价格-10*最小变动单位；上限价格取涨停价；下限价格取A、B价格的最低值；\n\n"
                + "沪市科创板的价格规则如下：\n"
                + "1.买入：上限价格=当前基准价格*102%，下限价格=跌停价；\n"
                + "2.卖出：上限价格=涨停价，下限价格=当前基准价格*98%\n"
                + "超过上下限价格的委托申报，交易所将拒单处理！\n")
        val builder = TradeBaseDialog.Builder()
        builder.title("上下限说明").spannableContent(spannableStringBuilder)
            .addMenu(
                TradeDialogMenu.Builder()
                    .setName("确认")
                    .setColor(DzhApplication.getApplicationInstance().resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                    .build())
        // The activity is passed as a weak reference, and the dialog is built and shown in one
        // chain.
        builder.activity(WeakReference(activity)).build().show()
    }
}
