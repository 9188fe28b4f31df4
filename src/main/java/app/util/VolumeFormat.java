/*
 * Formats stock amounts, volumes, counts and times for display. The three StockVo methods hand the
 * value to AltVolumeFormatter or ShareFormatter when StockPredicates marks the stock. Otherwise
 * they parse the value as a long and abbreviate it with 万 or 亿, returning the input unchanged when
 * it does not parse or is below 10000. isSpecialStock and isSpecialMarket combine StockPredicates
 * and Functions checks, and both return false for a null stock.
 */
package app.util;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VolumeFormat {

    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINESE);
    /**
     * '.#' and '.##' drop trailing zeros and use HALF_EVEN rounding by default, so 12.0 prints as
     * 12 and 12.30 as 12.3.
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat(".#");
    public static DecimalFormat twoDecimalFormat = new DecimalFormat(".##");

    public static String formatAmount(StockVo stockVo, String value){
        String result = value;
        if (StockPredicates.isBit19Stock(stockVo)) {
            result = AltVolumeFormatter.formatString(value);
        }else if (StockPredicates.hasBit5(stockVo)) {
            result = ShareFormatter.formatStringPrice(value);
        }else {
            try {
                long l = Long.parseLong(value);
                // Between 10000 and 99999999 the value is shown in 万 with at most one decimal, so
                // 123456 gives 12.3万. From 100000000 up, long division truncates to whole 亿, so
                // 250000000 gives 2亿.
                if (l >= 10000L && l < 100000000L) {
                    result = oneDecimalFormat.format((float)l * 1.0F / 10000.0F) + "万";
                }else if (l >= 100000000L) {
                    result = l / 100000000L + "亿";
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * flag reaches only the two helper formatters. The plain branch formats exactly as
     * formatAmount does.
     */
    public static String formatAmountSigned(StockVo stockVo, String value, boolean flag){
        String result = value;
        if (StockPredicates.isBit19Stock(stockVo)) {
            result = AltVolumeFormatter.formatStringWithFlag(value,flag);
        }else if (StockPredicates.hasBit5(stockVo)) {
            result = ShareFormatter.formatStringWithFlag(value,flag);
        }else {
            try {
                long l = Long.parseLong(value);
                if (l >= 10000L && l < 100000000L) {
                    result = oneDecimalFormat.format((float)l * 1.0F / 10000.0F) + "万";
                }else if (l >= 100000000L) {
                    result = l / 100000000L + "亿";
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static String formatVolume(StockVo stockVo, String value){
        String result = value;
        if (StockPredicates.isBit19Stock(stockVo)) {
            result = AltVolumeFormatter.formatString(value);
        }else if (StockPredicates.hasBit5(stockVo)) {
            result = ShareFormatter.formatStringPrice(value);
        }else {
            try {
                long l = Long.parseLong(value);
                // Volumes have no 亿 step: any value from 10000 up is shown in 万 with up to two
                // decimals, so 120000 gives 12万 and 250000000 gives 25000万.
                if (l >= 10000L) {
                    result = twoDecimalFormat.format((float)l * 1.0F / 10000.0F) + "万";
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static String formatLargeNumber(long value){
        String result = "";
        // Zero shows as --, and negative values fall into the next branch and print as plain
        // digits. 123456789 gives 1亿 because the last step truncates.
        if (value == 0) {
            result = "--";
        }else if (value < 10000) {
            result = String.valueOf(value);
        }else if (value < 1 * 10000 * 10000) {
            result = oneDecimalFormat.format((float)value * 1.0F / 10000.0F) + "万";
        }else {
            result = value / 10000/10000 + "亿";
        }

        return result;
    }


    public static String formatTime(long seconds){
        // seconds is multiplied by 1000 to make a Date, and hour and minute come out in the
        // device's default time zone.
        return timeFormat.format(new Date(seconds * 1000L));
    }

    public static boolean isSpecialStock(StockVo stock){
        return stock != null && (isSpecialMarket(stock) || StockPredicates.isType1Or16Side2(stock.getType(), stock.getMarketType()) || Functions.isSpecialType(stock.getType(), stock.getMarketType()));
    }

    public static boolean isSpecialMarket(StockVo stock){
        // DeviceConfig.isHqCallMarketSupported() is checked first, so when it is false no stock
        // counts as a special market. isSpecialStock also returns true for any stock that passes
        // this check.
        return DeviceConfig.isHqCallMarketSupported() && stock != null && (StockPredicates.isType1Side0Or1(stock.getType(), stock.getMarketType()) || StockPredicates.isType12(stock) || StockPredicates.isType1Market19Alt(stock.getType(), stock.getMarketType()));
    }
}
