/*
 * Turns one field of a TradePacket into display text for a capital card and sets the text colour
 * of the given TextView. A preference flag read from PrefsHelper decides whether every value is
 * masked. Otherwise, the field id picks how the value is formatted: plain amount, sign-coloured
 * amount, percentage, or a computed fallback ratio. Any exception while formatting is logged, and
 * the result becomes "--".
 */
package trade.asset.format

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.AppLogger
import app.ThemeManager
import app.util2.AmountFormatter
import java.math.BigDecimal
import java.text.NumberFormat

object CapitalValueFormatter {
    /**
     * Ids whose values are coloured by sign after formatting: positive values get one colour,
     * negative values another, and zero stays neutral.
     */
    private val colorCodedIds = listOf("1064", "1467", "1837", "1838", "1839", "1840", "1841", "1842", "1546", "1547", "1845", "1928", "6005", "2223", "6099")
    /**
     * Ids whose converted values go straight through AmountFormatter with no colour change; this
     * list is checked before colorCodedIds.
     */
    private val eyeMaskedIds = listOf("1077", "1078", "1079", "1065", "1266", "1497", "1962", "1534", "1480", "1730", "1740", "1499", "1500", "1474", "1475", "1476", "1963", "1492", "1501", "1502", "1503", "1485", "1486", "1964", "1635", "1637", "1638", "1775", "1876", "1834", "1551", "1550", "1532", "1533", "1238", "1239", "1545", "1542", "1548", "1536", "1537", "1538", "1900", "1493", "1543", "1549", "1539", "1540", "1541", "1901", "1930", "1934", "1935", "1936", "1937", "1931", "1932", "1933", "6167", "1053", "1641", "1643", "1642", "1634", "1636", "1654", "1712", "1940", "1941", "1942", "1613", "1811", "1817", "1812", "1938", "1939", "1843", "1844", "3252", "1835", "1836", "1513", "1647", "1648", "1345", "1240", "1241", "2396", "2397", "1704", "1705", "1087")

    /**
     * Returns the text for dicId read at mainAccountIndex, and may recolour tv as a side effect,
     * so the caller must set the returned text on that same view.
     */
    fun formatDisplayValue(dicId: String, dh: TradePacket, mainAccountIndex: Int, tv: TextView, context: Context, eyeKey: String): String {
        val preferences = PrefsHelper.getInstance(context)
        // The flag defaults to true, so values are masked only after the preference has been
        // explicitly saved as false.
        val isEyeOpen = preferences.getBoolean(eyeKey, true)
        if (!isEyeOpen) {
            if (!ThemeManager.isDarkMode()) tv.setTextColor(ContextCompat.getColor(context, R.color.color_002440)) else tv.setTextColor(ContextCompat.getColor(context, R.color.color_DCECFF))
            return "*****"
        }
        try {
            // The colour is reset to the theme's neutral colour before each branch because views
            // are reused; the sign-coloured branch overrides it afterwards.
            if (!ThemeManager.isDarkMode()) tv.setTextColor(ContextCompat.getColor(context, R.color.color_002440)) else tv.setTextColor(ContextCompat.getColor(context, R.color.color_DCECFF))
            when {
                eyeMaskedIds.contains(dicId) -> return AmountFormatter.format(TradeHelper.changeWithFields(dicId, dh.getValue(mainAccountIndex, dicId)))
                colorCodedIds.contains(dicId) -> {
                    val str = TradeHelper.changeWithFields(dicId, dh.getValue(mainAccountIndex, dicId))
                    // An empty or null converted value leaves the neutral colour in place.
                    if (str == null || str.isEmpty()) return "--"
                    when {
                        // A non-numeric string throws here and ends up as "--" through the catch
                        // below. For example, "-12.5" gets the negative colour and "0" keeps the
                        // neutral one.
                        str.toDouble() > 0 -> tv.setTextColor(ContextCompat.getColor(context, R.color.color_FA243A))
                        str.toDouble() < 0 -> tv.setTextColor(ContextCompat.getColor(context, R.color.color_099C8B))
                    }
                    return AmountFormatter.format(str)
                }
                // The stored fraction is scaled by 100 before formatting, so "0.1250" becomes
                // "12.5" and then a formatted amount with "%" appended. If the feature flag is off
                // or accountMode is not 1, the result is "--". An unparsable value makes
                // BigDecimal throw, which also gives "--".
                dicId == "1651" || dicId == "1496" -> return if (FeatureConfig.isMarginCapitalHomeJzcShown() && TradeHelper.accountMode == 1) "${AmountFormatter.format(BigDecimal(dh.getValue(mainAccountIndex, dicId)).multiply(BigDecimal(100)).stripTrailingZeros().toPlainString())}%" else "--"
                dicId == "6802" -> {
                    // If this field is empty, the rate is computed from field 1065 over field
                    // 1087.
                    var rate = TradeHelper.changeWithFields(dicId, dh.getValue(mainAccountIndex, dicId))
                    if (rate == null || rate.isEmpty()) {
                        val total = dh.getValue(mainAccountIndex, "1087")
                        val stock = dh.getValue(mainAccountIndex, "1065")
                        // The percent formatter multiplies by 100 and keeps at most two fraction
                        // digits, so a quotient of 0.457 shows as 45.7% in a typical locale.
                        val nf = NumberFormat.getPercentInstance().apply { maximumFractionDigits = 2 }
                        rate = nf.format(Functions.divide(stock, total, 3).toFloat())
                    }
                    return rate
                }
                // Any other id returns its converted value when that value is non-empty. The
                // conversion runs twice, once to test the value and once to return it.
                !TextUtils.isEmpty(TradeHelper.changeWithFields(dicId, dh.getValue(mainAccountIndex, dicId))) -> return TradeHelper.changeWithFields(dicId, dh.getValue(mainAccountIndex, dicId))
            }
        } catch (e: Exception) { AppLogger.logError("Capital Card Error ", e) }
        // This is reached when no branch returned a value, or after a logged exception.
        return "--"
    }
    
    /**
     * Lets callers test membership in the sign-coloured list without formatting a value.
     */
    fun isColorCodedId(dicId: String): Boolean = colorCodedIds.contains(dicId)
}
