/*
 * Fills a 10-slot detail table for REITS. fillDetailValues reads prices from data2939 and the base
 * quote, the ratio from the 2955/4416 block, and volumes from getmVol and getmNpVol, writing
 * strings into values and color ints into colors; names is not touched. Slot 8 is derived as total
 * volume minus getmNpVol. Labels come from getSpecialTypeColumns, and the other interface methods
 * forward to StockDetailHelper.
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
 * ReitsDetailRows - REITS（房地产信托投资基金）类型的详情行填充实现，
 * 列标签取自 R.array.reits_arrays。
 */
public class ReitsDetailRows implements DetailProvider {

    /**
     * values and colors need at least 10 entries. getApi2955_4416Data and getmData2939 (at least
     * six entries) are read without null checks.
     */
    @Override
    public void fillDetailValues(StockVo vo, String[] names, String[] values, int[] colors) {
        int dec = vo.getmDecimalLen();
        int prevClose = vo.getCp();
        // The locals read different getters than similarly named locals elsewhere: zxj holds
        // getmUp, jj holds getmDp, jk holds getmOp and zde holds getmJj.
        int zxj = vo.getmUp();
        int jj = vo.getmDp();
        int jk = vo.getmOp();
        long jsl = vo.getmVol();
        int zde = vo.getmJj();
        int[] data2939 = vo.getmData2939();
        StockVo.Api2955_4416 price2955 = vo.getApi2955_4416Data();
        long dbx = vo.getmNpVol();
        long zjlr = vo.getmTotalAmount();
        LookFace theme = ThemeManager.getInstance().getLookFace();
        boolean isWhiteTheme = vo.isOnlyWhiteLookFace();

        values[0] = PriceFormatter.formatPrice(data2939[4], dec);
        values[0] = StockFieldFormatter.normalizePlaceholder(values[0], true, vo.getMarketType());
        colors[0] = PriceFormatter.getPriceColor(data2939[4], prevClose);
        // Slot 1 passes getmUp minus getmDp, with getCp, to formatChange.
        values[1] = PriceFormatter.formatChange(zxj - jj, prevClose);
        colors[1] = -2628628;
        values[2] = PriceFormat.formatRatio(price2955.wb, 2);
        colors[2] = PriceFormat.getRatioColor(price2955.wb);
        values[3] = PriceFormatter.formatVolume(jsl);
        // Only text of five or more characters goes through formatNumberString.
        if (values[3].length() >= 5) {
            values[3] = Functions.formatNumberString(values[3]);
        }
        colors[3] = -11337729;
        values[4] = PriceFormatter.formatVolume(zjlr);
        // At five or more characters, formatScaledValue plus 亿 is used; shorter text, such as
        // "8000", becomes "8000万".
        if (values[4].length() >= 5) {
            values[4] = this.formatScaledValue(values[4]) + "亿";
        } else {
            values[4] = values[4] + "万";
        }
        colors[4] = -2699741;
        values[5] = PriceFormatter.formatPrice(data2939[5], dec);
        values[5] = StockFieldFormatter.normalizePlaceholder(values[5], false, vo.getMarketType());
        colors[5] = PriceFormatter.getPriceColor(data2939[5], prevClose);
        values[6] = PriceFormatter.formatPrice(zde, dec);
        colors[6] = -2628628;
        values[7] = PriceFormatter.formatPrice(jk, dec);
        colors[7] = PriceFormatter.getPriceColor(jk, prevClose);
        // Slot 8 is total volume minus getmNpVol, for example 10000 - 3500 = 6500. A zero
        // difference shows "--".
        long dbx_calc = jsl - dbx;
        values[8] = dbx_calc != 0L ? Functions.formatNumberString(String.valueOf(dbx_calc)) : "--";
        colors[8] = -48566;
        // A zero getmNpVol shows "--"; otherwise its digits go through formatNumberString.
        values[9] = dbx != 0L ? Functions.formatNumberString(String.valueOf(dbx)) : "--";
        colors[9] = PriceFormatter.getPlaceholderColor(-1);

        // Runs last. Only slots 1, 3, 4 and 6 switch to the fixed color; the other slots keep
        // their computed colors.
        if (theme == LookFace.WHITE || isWhiteTheme) {
            colors[1] = -14540254;
            colors[3] = -14540254;
            colors[4] = -14540254;
            colors[6] = -14540254;
        }
    }

    /**
     * Loads the row labels from reits_arrays through this provider's getResources.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo vo) {
        return this.getResources().getStringArray(R.array.reits_arrays);
    }

    /**
     * This and the remaining methods forward to StockDetailHelper with this provider, including
     * formatScaledValue used by slot 4.
     */
    @Override
    public String[] getFinancialColumns(StockVo vo) {
        return StockDetailHelper.getFinancialColumns(this, vo);
    }

    @Override
    public String[] getHkFinancialColumns(StockVo vo) {
        return StockDetailHelper.getHkFinancialColumns(this, vo);
    }

    @Override
    public String[] getStatisticsColumns(StockVo vo) {
        return StockDetailHelper.getStatisticsColumns(this, vo);
    }

    @Override
    public String[] getMinuteDetailColumns(StockVo vo) {
        return StockDetailHelper.getSpecialTypeColumns(this, vo);
    }

    @Override
    public String[] getDealExtraColumns(StockVo vo) {
        return StockDetailHelper.getDealExtraColumns(this, vo);
    }

    @Override
    public String[] getStockColumns(StockVo vo) {
        return StockDetailHelper.getStockColumns(this, vo);
    }

    @Override
    public String[] getHkQzColumns(StockVo vo) {
        return StockDetailHelper.getHkQzColumns(this, vo);
    }

    @Override
    public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    @Override
    public String formatScaledValue(String value) {
        return StockDetailHelper.formatScaledValue(this, value);
    }
}
