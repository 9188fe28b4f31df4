/*
 * Builds the detail grid for bond quotes. fillDetailValues writes display strings and colors by
 * index into parallel arrays supplied by the caller, and getSpecialTypeColumns picks the
 * string-array resource that holds the matching column labels. Type 12 and stocks matched by
 * StockPredicates.isBzOrJzStock are handed whole to StockDetailHelper; other stocks are formatted
 * here from StockVo fields and its Api2955_4416 block. Every other column query, the resource
 * lookup and scaled-value formatting are delegated to StockDetailHelper, with this panel passed
 * in. StockDetailPanelFactory creates this panel for types 3 and 12.
 */
package app.stock.chart.detail;

import android.content.res.Resources;
import android.graphics.Color;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockFieldFormatter;
import app.util.StockPredicates;

/**
 * BondDetailPanel - 债券（type 3 / 12）的详情数据与列配置
 */
public class BondDetailPanel implements DetailProvider {

    /**
     * On the inline path, indexes 0 to 16 are written, so values and colors must each hold at
     * least 17 slots or an ArrayIndexOutOfBoundsException is thrown. Colors set along the way may
     * be overwritten at the end for the white look face.
     */
    @Override
    public void fillDetailValues(StockVo stockVo, String[] names, String[] values, int[] colors) {
        // Both delegating branches return before any field is read. For panels built by the
        // factory, the inline formatting below therefore runs only for type 3 stocks that
        // isBzOrJzStock does not match.
        if (stockVo.getType() == 12) {
            StockDetailHelper.fillDetailValues(this, stockVo, names, values, colors);
            return;
        }
        if (StockPredicates.isBzOrJzStock(stockVo)) {
            StockDetailHelper.fillDetailValues(this, stockVo, names, values, colors);
            return;
        }
        // data2939 and api2955_4416Data are dereferenced without null checks. data2939 needs at
        // least 8 elements, because indexes 2, 4, 5, 6 and 7 are read.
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
        long stockStatus = stockVo.getmStockStatus();
        int jj = stockVo.getmJj();
        stockVo.getmNpVol();
        // The price in data2939[4] is formatted with the stock's decimal length and then
        // normalized for the market. The boolean flag is true here and false for index 9.
        values[0] = PriceFormatter.formatPrice(data2939[4], decimalLen);
        values[0] = StockFieldFormatter.normalizePlaceholder(values[0], true, stockVo.getMarketType());
        colors[0] = PriceFormatter.priceColor(data2939[4], cp);
        // When normalization yields the "--" placeholder, the color is recomputed as if the price
        // were 0 against cp. This keeps a missing value from being colored by the raw number.
        if ("--".equals(values[0])) {
            colors[0] = PriceFormatter.priceColor(0, cp);
        }
        // The change passed to the formatter is up minus dp, measured against cp; for example, up
        // 30 and dp 10 pass 20.
        values[1] = PriceFormatter.formatChange(up - dp, cp);
        colors[1] = -2628628;
        values[2] = PriceFormat.formatRatio(api2955_4416Data.wb, 2);
        colors[2] = PriceFormat.ratioColor(api2955_4416Data.wb);
        // Volume strings of five or more characters go through Functions.shortenNumber, and
        // shorter ones are shown as they are; for example, "1234" stays "1234".
        String formatVolume = PriceFormatter.formatVolume(vol);
        if (formatVolume.length() >= 5) {
            formatVolume = Functions.shortenNumber(formatVolume);
        }
        values[3] = formatVolume;
        colors[3] = -11337729;
        // The total amount gets a unit suffix instead. Five or more characters go through
        // formatScaledValue and gain "亿", fewer gain "万". So "1234" becomes "1234万", while "12345"
        // becomes formatScaledValue("12345") + "亿".
        String formatVolume2 = PriceFormatter.formatVolume(totalAmount);
        if (formatVolume2.length() >= 5) {
            formatVolume2 = formatScaledValue(formatVolume2) + "亿";
        } else {
            formatVolume2 = formatVolume2 + "万";
        }
        values[4] = formatVolume2;
        colors[4] = -2699741;
        // Index 5 is data2939[6], scaled by PriceFormatter.scaleValue and multiplied by
        // data2939[2], then formatted as an amount. Index 6 repeats this with data2939[7] but
        // formats it through formatVolume. Both use the same five-character shortening rule.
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
        // 投资者适当性标记位（bit1~bit3）
        long audience = stockStatus & 14;
        // Masking with 14 (2 + 4 + 8) keeps bits 1 to 3, and only the results 0, 2 and 4 get a
        // label. For example, status 3 gives 3 & 14 = 2, which is "合格投资者". Status 7 gives 6 and
        // status 8 gives 8, and both leave the cell empty.
        if (audience == 0) {
            values[8] = "社会公众";
        } else if (audience == 2) {
            values[8] = "合格投资者";
        } else if (audience == 4) {
            values[8] = "合格机构";
        } else {
            values[8] = "";
        }
        colors[8] = -2628628;
        values[9] = PriceFormatter.formatPrice(data2939[5], decimalLen);
        values[9] = StockFieldFormatter.normalizePlaceholder(values[9], false, stockVo.getMarketType());
        colors[9] = PriceFormatter.priceColor(data2939[5], cp);
        if ("--".equals(values[9])) {
            colors[9] = PriceFormatter.priceColor(0, cp);
        }
        // The jj and op values use the same decimal length, but only op is colored against cp.
        values[10] = PriceFormatter.formatPrice(jj, decimalLen);
        colors[10] = -2628628;
        values[11] = PriceFormatter.formatPrice(op, decimalLen);
        colors[11] = PriceFormatter.priceColor(op, cp);
        // Indexes 12 and 13 take their text from StockFieldFormatter, which reads the whole
        // StockVo. Their colors are fixed: Color.RED and signColor(-1).
        values[12] = StockFieldFormatter.formatNetVolume(stockVo, true);
        colors[12] = Color.RED;
        values[13] = StockFieldFormatter.formatNpVolume(stockVo, true);
        colors[13] = PriceFormatter.signColor(-1);
        values[14] = stockVo.getCirculationValue();
        colors[14] = -2699741;
        values[15] = stockVo.getTotalMarketValue();
        colors[15] = -2699741;
        int sjl = api2955_4416Data.sjl;
        if (sjl == 0) {
            values[16] = PriceFormat.formatPercent(sjl, 2);
        } else {
            values[16] = PriceFormat.formatPercent(sjl, 2);
        }
        colors[16] = -2628628;
        // In the white look face, or when the StockVo forces white, the fixed colors are replaced
        // by one dark constant. Indexes 0, 2, 9, 11, 12 and 13 keep their computed or red colors.
        if (lookFace == LookFace.WHITE || onlyWhiteLookFace) {
            colors[1] = -14540254;
            colors[3] = -14540254;
            colors[4] = -14540254;
            colors[5] = -14540254;
            colors[6] = -14540254;
            colors[7] = -14540254;
            colors[8] = -14540254;
            colors[10] = -14540254;
            colors[14] = -14540254;
            colors[15] = -14540254;
            colors[16] = -14540254;
        }
    }

    /**
     * For type 12, isOffshoreOrBjType12 is tested first; after that, markets 0 and 1 share one
     * convertible-bond array and all other markets use the generic one. BZ/JZ stocks and the
     * remaining types each get a single array.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        if (stockVo.getType() == 12) {
            int marketType = stockVo.getMarketType();
            if (StockPredicates.isOffshoreOrBjType12(stockVo)) {
                return getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond_bjs);
            } else if (marketType == 0 || marketType == 1) {
                return getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond_sh_sz);
            } else {
                return getResources().getStringArray(R.array.stock_chart_details_hide_convertible_bond);
            }
        } else if (StockPredicates.isBzOrJzStock(stockVo)) {
            return getResources().getStringArray(R.array.minute_bond_new_detail_array);
        } else {
            return getResources().getStringArray(R.array.minute_zq_stock_detail_array);
        }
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

    /**
     * Minute-detail columns come from StockDetailHelper.getSpecialTypeColumns, not from this
     * class's own getSpecialTypeColumns.
     */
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

    /**
     * The resources, and the formatScaledValue call used above for the "亿" amount, are resolved
     * through StockDetailHelper with this panel as the argument.
     */
    @Override
    public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    @Override
    public String formatScaledValue(String str) {
        return StockDetailHelper.formatScaledValue(this, str);
    }

}
