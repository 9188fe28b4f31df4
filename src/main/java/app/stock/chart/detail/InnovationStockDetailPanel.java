/*
 * Formats the detail grid for stocks with extended-status bit 1 that match none of the factory's
 * earlier cases. fillDetailValues writes 21 strings and colors by index into arrays supplied by
 * the caller. The values come from StockVo fields, the Api2955_4416 block, and two extended-status
 * bits that produce the profit row and the difference row. A fixed string-array resource supplies
 * the labels. Other column queries, resources and scaled-value formatting are delegated to
 * StockDetailHelper.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockFieldFormatter;

/**
 * InnovationStockDetailPanel - 创新股票（isBit1Set）的详情数据，含盈利状态与差异状态行
 */
public class InnovationStockDetailPanel implements DetailProvider {

    /**
     * Indexes 0 to 20 are written, so values and colors need 21 slots each. data2939 needs at
     * least 8 elements, and neither it nor api2955_4416Data is null-checked.
     */
    @Override
    public void fillDetailValues(StockVo stockVo, String[] names, String[] values, int[] colors) {
        int decimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        int op = stockVo.getmOp();
        long vol = stockVo.getmVol();
        int[] data2939 = stockVo.getmData2939();
        long totalAmount = stockVo.getmTotalAmount();
        int up = stockVo.getmUp();
        int dp = stockVo.getmDp();
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        boolean onlyWhiteLookFace = stockVo.isOnlyWhiteLookFace();
        StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
        int jj = stockVo.getmJj();
        stockVo.getmNpVol();
        long stockExtStatus = stockVo.getStockExtendedStatus();
        // Indexes 0 to 8 use the same formulas as DefaultStockDetailPanel. From index 9 on, the
        // two inserted rows push later fields two places along; for example, data2939[5] sits at
        // index 11 rather than 9, and getTtmsyl at 19 rather than 17.
        values[0] = PriceFormatter.formatPrice(data2939[4], decimalLen);
        values[0] = StockFieldFormatter.normalizePlaceholder(values[0], true, stockVo.getMarketType());
        colors[0] = PriceFormatter.priceColor(data2939[4], cp);
        values[1] = PriceFormatter.formatChange(up - dp, cp);
        colors[1] = -2628628;
        values[2] = PriceFormat.formatRatio(api2955_4416Data.wb, 2);
        colors[2] = PriceFormat.ratioColor(api2955_4416Data.wb);
        String formatVolume = PriceFormatter.formatVolume(vol);
        if (formatVolume.length() >= 5) {
            formatVolume = Functions.shortenNumber(formatVolume);
        }
        values[3] = formatVolume;
        colors[3] = -11337729;
        // Five or more characters go through formatScaledValue plus "亿", and shorter strings gain
        // "万". So "999" becomes "999万".
        String formatVolume2 = PriceFormatter.formatVolume(totalAmount);
        if (formatVolume2.length() >= 5) {
            formatVolume2 = formatScaledValue(formatVolume2) + "亿";
        } else {
            formatVolume2 = formatVolume2 + "万";
        }
        values[4] = formatVolume2;
        colors[4] = -2699741;
        // The amount is data2939[6] scaled and multiplied by data2939[2]; the next value uses
        // data2939[7] in the same way. Both are shortened at five characters.
        String formatAmount = PriceFormat.formatAmount((PriceFormatter.scaleValue(data2939[6]) * data2939[2]));
        if (formatAmount.length() >= 5) {
            formatAmount = Functions.shortenNumber(formatAmount);
        }
        values[5] = formatAmount;
        colors[5] = -2699741;
        String formatAmount2 = PriceFormatter.formatVolume((PriceFormatter.scaleValue(data2939[7]) * data2939[2]));
        if (formatAmount2.length() >= 5) {
            formatAmount2 = Functions.shortenNumber(formatAmount2);
        }
        values[6] = formatAmount2;
        colors[6] = -2699741;
        int syl = api2955_4416Data.syl;
        if (syl == 0) {
            values[7] = PriceFormat.formatPercent(syl, 2);
        } else {
            values[7] = PriceFormat.formatPercent(syl, 2);
        }
        colors[7] = -2628628;
        values[8] = stockVo.getJtsyl();
        colors[8] = -2628628;
        // This reads bit 2 of the extended status with an unsigned shift, so the sign bit does not
        // matter. For example, status 12 (binary 1100) gives (12 >>> 2) & 1 = 1, which is "尚未盈利";
        // status 8 gives 0, which is "已盈利".
        values[9] = (1 == ((stockExtStatus >>> 2) & 1L)) ? "尚未盈利" : "已盈利";
        colors[9] = -2628628;
        // Index 10 is a fixed label that does not depend on the quote data.
        values[10] = "创新股票";
        colors[10] = -2628628;
        values[11] = PriceFormatter.formatPrice(data2939[5], decimalLen);
        values[11] = StockFieldFormatter.normalizePlaceholder(values[11], false, stockVo.getMarketType());
        colors[11] = PriceFormatter.priceColor(data2939[5], cp);
        values[12] = PriceFormatter.formatPrice(jj, decimalLen);
        colors[12] = -2628628;
        values[13] = PriceFormatter.formatPrice(op, decimalLen);
        colors[13] = PriceFormatter.priceColor(op, cp);
        // Net volume and its counterpart get fixed colors, the latter from signColor(-1). Neither
        // is replaced in the white look face.
        values[14] = StockFieldFormatter.formatNetVolume(stockVo, true);
        colors[14] = -65536;
        values[15] = StockFieldFormatter.formatNpVolume(stockVo, true);
        colors[15] = PriceFormatter.signColor(-1);
        values[16] = stockVo.getCirculationValue();
        colors[16] = -2699741;
        values[17] = stockVo.getTotalMarketValue();
        colors[17] = -2699741;
        int sjl = api2955_4416Data.sjl;
        if (sjl == 0) {
            values[18] = PriceFormat.formatPercent(sjl, 2);
        } else {
            values[18] = PriceFormat.formatPercent(sjl, 2);
        }
        colors[18] = -2628628;
        values[19] = stockVo.getTtmsyl();
        colors[19] = -2628628;
        // This reads bit 3. For example, status 12 gives (12 >>> 3) & 1 = 1, which is "存在差异";
        // status 4 gives 0, which is "无差异".
        values[20] = (1 == ((stockExtStatus >>> 3) & 1L)) ? "存在差异" : "无差异";
        colors[20] = -2628628;
        // The white look face also recolors the bit-derived rows at indexes 9, 10 and 20. Indexes
        // 0, 2, 11, 13, 14 and 15 keep their computed or fixed colors.
        if (lookFace == LookFace.WHITE || onlyWhiteLookFace) {
            colors[1] = -14540254;
            colors[3] = -14540254;
            colors[4] = -14540254;
            colors[5] = -14540254;
            colors[6] = -14540254;
            colors[7] = -14540254;
            colors[8] = -14540254;
            colors[9] = -14540254;
            colors[10] = -14540254;
            colors[12] = -14540254;
            colors[16] = -14540254;
            colors[17] = -14540254;
            colors[18] = -14540254;
            colors[19] = -14540254;
            colors[20] = -14540254;
        }
    }

    /**
     * The same label array is returned for every stock.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.minute_chuangxin_stock_detail_array);
    }

    @Override
    public String[] getFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getFinancialColumns(this, stockVo);
    }

    @Override
    public String[] getHkFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getHkFinancialColumns(this, stockVo);
    }

    @Override
    public String[] getStatisticsColumns(StockVo stockVo) {
        return StockDetailHelper.getStatisticsColumns(this, stockVo);
    }

    @Override
    public String[] getMinuteDetailColumns(StockVo stockVo) {
        return StockDetailHelper.getSpecialTypeColumns(this, stockVo);
    }

    @Override
    public String[] getDealExtraColumns(StockVo stockVo) {
        return StockDetailHelper.getDealExtraColumns(this, stockVo);
    }

    @Override
    public String[] getStockColumns(StockVo stockVo) {
        return StockDetailHelper.getStockColumns(this, stockVo);
    }

    @Override
    public String[] getHkQzColumns(StockVo stockVo) {
        return StockDetailHelper.getHkQzColumns(this, stockVo);
    }

    @Override
    public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    @Override
    public String formatScaledValue(String str) {
        return StockDetailHelper.formatScaledValue(this, str);
    }

}
