/*
 * Shortens large decimal amount strings into 万 or 亿 units, truncating extra digits. Smaller or
 * unparseable amounts come back as given, and empty input returns an empty string.
 */
package app.util2

import android.text.TextUtils
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * 金额格式化
 */
object AmountFormatter {
    /**
     * @param paymentAmount 待还金额
     * @return : 返回还款金额（百万以下不做处理，原样返回；否则为万，亿格式）
     */
    fun formatAmount(paymentAmount: String): String {
        var realAmount = ""

        if (TextUtils.isEmpty(paymentAmount)) {
            return realAmount
        }
        val bigDecimal: BigDecimal = try {
            BigDecimal(paymentAmount)
        } catch (e: NumberFormatException) {
            return paymentAmount
        }
        try {
            realAmount = paymentAmount
            val df = DecimalFormat()
            // Thresholds use the absolute value: "1234567890" becomes 12.3456亿 and "1234567"
            // becomes 123.45万. Because 亿 starts at 1,000,000,000, "500000000" gives 50000.00万.
            if (bigDecimal.abs().compareTo(BigDecimal("1000000000")) >= 0) {
                // ROUND_DOWN truncates toward zero, so -1234567 gives -123.45万.
                val temp = bigDecimal.divide(BigDecimal("100000000"), 4, BigDecimal.ROUND_DOWN)
                df.applyPattern("#.0000")
                realAmount = df.format(temp.toDouble()) + "亿"
            } else if (bigDecimal.abs().compareTo(BigDecimal("1000000")) >= 0) {
                val temp = bigDecimal.divide(BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN)
                df.applyPattern("#.00")
                realAmount = df.format(temp.toDouble()) + "万"
            }
        } catch (e: Exception) {
            return ""
        }
        return realAmount
    }

    fun format(paymentAmount: String) = formatAmount(paymentAmount)
}
