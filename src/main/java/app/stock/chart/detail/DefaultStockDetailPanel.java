/*
 * Formats the detail grid for isType11Alt markets with classify 3 when trading is enabled; in that
 * case StockDetailPanelFactory builds this panel instead of SanBanDetailBuilder. fillDetailValues
 * turns StockVo fields and the Api2955_4416 block into eighteen display strings and colors,
 * written by index into arrays supplied by the caller. The column labels come from one fixed
 * string-array resource. Other column queries, resources and scaled-value formatting are delegated
 * to StockDetailHelper.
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

/**
 * DefaultStockDetailPanel - 由 StockDetailPanelFactory 在 isType11Alt 市场、分类为 3 且
 * TradeHelper.isTradeEnabled() 时创建，填充基础行情数据（涨跌、量比、成交量、成交额、市值等）
 */
public class DefaultStockDetailPanel implements DetailProvider {
    /**
     * Indexes 0 to 17 are written, so values and colors need at least 18 slots each. data2939
     * needs at least 8 elements, because indexes 2, 4, 5, 6 and 7 are read, and neither it nor
     * api2955_4416Data is null-checked.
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
        stockVo.getmStockStatus();
        stockVo.getmTransferType();
        stockVo.getmStockClassify();
        int jj = stockVo.getmJj();
        stockVo.getmNpVol();
        stockVo.getmTraderNumber();
        stockVo.getType();
        stockVo.getMarketType();
        // Unlike in BondDetailPanel, a "--" result from normalization keeps the color that
        // priceColor computed from the raw data2939[4]. Index 9 behaves the same way.
        values[0] = PriceFormatter.formatPrice(data2939[4], decimalLen);
        values[0] = StockFieldFormatter.normalizePlaceholder(values[0], true, stockVo.getMarketType());
        colors[0] = PriceFormatter.priceColor(data2939[4], cp);
        // The change is up minus dp measured against cp; for example, up 30 and dp 10 pass 20.
        values[1] = PriceFormatter.formatChange(up - dp, cp);
        colors[1] = -2628628;
        values[2] = PriceFormat.formatRatio(api2955_4416Data.wb, 2);
        colors[2] = PriceFormat.ratioColor(api2955_4416Data.wb);
        // Strings of five or more characters are shortened by Functions.shortenNumber; "1234" is
        // shown unchanged.
        String formatVolume = PriceFormatter.formatVolume(vol);
        if (formatVolume.length() >= 5) {
            formatVolume = Functions.shortenNumber(formatVolume);
        }
        values[3] = formatVolume;
        colors[3] = -11337729;
        // Five or more characters go through formatScaledValue plus "亿", and shorter strings gain
        // "万". So "999" becomes "999万", while "12345" becomes formatScaledValue("12345") + "亿".
        String formatVolume2 = PriceFormatter.formatVolume(totalAmount);
        if (formatVolume2.length() >= 5) {
            formatVolume2 = formatScaledValue(formatVolume2) + "亿";
        } else {
            formatVolume2 = formatVolume2 + "万";
        }
        values[4] = formatVolume2;
        colors[4] = -2699741;
        // Index 5 is data2939[6], scaled by PriceFormatter.scaleValue and multiplied by
        // data2939[2], then formatted as an amount. Index 6 does the same with data2939[7] but
        // formats it through formatVolume. Both are shortened at five characters.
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
        // Index 8 is a ready-made string from getJtsyl, and index 17 likewise comes from
        // getTtmsyl. Both get the fixed color.
        values[8] = stockVo.getJtsyl();
        colors[8] = -2628628;
        values[9] = PriceFormatter.formatPrice(data2939[5], decimalLen);
        values[9] = StockFieldFormatter.normalizePlaceholder(values[9], false, stockVo.getMarketType());
        colors[9] = PriceFormatter.priceColor(data2939[5], cp);
        values[10] = PriceFormatter.formatPrice(jj, decimalLen);
        colors[10] = -2628628;
        values[11] = PriceFormatter.formatPrice(op, decimalLen);
        colors[11] = PriceFormatter.priceColor(op, cp);
        // The text for indexes 12 and 13 is built by StockFieldFormatter from the whole StockVo.
        // Their colors do not depend on the value.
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
        values[17] = stockVo.getTtmsyl();
        colors[17] = -2628628;
        // In the white look face, or when the StockVo forces white, the fixed colors switch to one
        // dark constant. Indexes 0, 2, 9, 11, 12 and 13 keep their computed or red colors.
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
            colors[17] = -14540254;
        }
    }

    /**
     * The same label array is returned whatever the StockVo.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.minute_js_stock_detail_array);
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
     * Minute-detail columns are taken from StockDetailHelper.getSpecialTypeColumns rather than
     * from this class's fixed array.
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

    @Override
    public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    @Override
    public String formatScaledValue(String str) {
        return StockDetailHelper.formatScaledValue(this, str);
    }

}
