/*
 * Fills eighteen detail slots for a GDR quote, combining StockVo price fields with the optional
 * Stock3216Vo conversion data. Price slots are coloured against the previous close cp. Volume and
 * amount text is shortened once it reaches five characters. GDR totals, amounts, conversion and
 * premium fields fall back to "--" whenever Stock3216Vo is null. The other DetailProvider methods
 * either return this class's own label array or delegate to StockDetailHelper with this instance.
 * The white theme then overrides the neutral colours.
 */
package app.stock.chart.detail;

import android.content.res.Resources;
import android.graphics.Color;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockFieldFormatter;

public class GdrStockDetail implements DetailProvider {
    /**
     * Writes slots 0 to 17, so detailValue and color need at least 18 entries. detailName is not
     * read.
     */
    @Override public void fillDetailValues(StockVo stockVo, String[] detailName, String[] detailValue, int[] color) {
        int mDecimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        int mOp = stockVo.getmOp();
        long mVol = stockVo.getmVol();
        int[] m2939Data = stockVo.getmData2939();
        long mTotalAmount = stockVo.getmTotalAmount();
        int mUp = stockVo.getmUp();
        int mDp = stockVo.getmDp();
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        boolean onlyWhite = stockVo.isOnlyWhiteLookFace();
        StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
        Stock3216Vo stock3216Vo = stockVo.getmStock3216Vo();
        int mJj = stockVo.getmJj();
        stockVo.getmNpVol();

        detailValue[0] = PriceFormatter.formatPrice(m2939Data[4], mDecimalLen);
        detailValue[0] = StockFieldFormatter.normalizePlaceholder(detailValue[0], true, stockVo.getMarketType());
        color[0] = PriceFormatter.priceColor(m2939Data[4], cp);
        detailValue[1] = PriceFormatter.formatPercent(mUp - mDp, cp);
        color[1] = -2628628;
        detailValue[2] = PriceFormat.formatWb(api2955_4416Data.wb, 2);
        color[2] = PriceFormat.getTypeColor(api2955_4416Data.wb);
        // Volume text of five or more characters is shortened. Shorter text, such as "9800", is
        // shown as it is.
        String str = PriceFormatter.formatVolume(mVol);
        detailValue[3] = str.length() >= 5 ? Functions.shortenNumber(str) : str;
        color[3] = -11337729;
        String strAmount = PriceFormatter.formatVolume(mTotalAmount);
        // Amount text of five or more characters is scaled and gets "亿". Shorter text gets "万".
        detailValue[4] = strAmount.length() >= 5 ? this.formatScaledValue(strAmount) + "亿" : strAmount + "万";
        color[4] = -2699741;
        String GDR总额 = "--";
        if (stock3216Vo != null) {
            // Multiplying by 1L first makes the product long, so 2,000,000 × 1500 gives
            // 3,000,000,000 without wrapping past the int limit.
            GDR总额 = PriceFormatter.formatVolume(1L * stock3216Vo.zlCDR * m2939Data[2]);
        }
        detailValue[5] = GDR总额.length() >= 5 ? Functions.shortenNumber(GDR总额) : GDR总额;
        color[5] = -2699741;
        detailValue[6] = "GDR";
        color[6] = -2628628;
        detailValue[7] = stock3216Vo != null ? stock3216Vo.getzsj() : "--";
        color[7] = -2628628;
        // Premium-rate colour rule: "--" maps to getTypeColor(0), a leading "-" maps to
        // getTypeColor(-1), and anything else maps to getTypeColor(1). For example, "-1.2%" gets
        // the negative colour. With no Stock3216Vo, the text is "--" in the fixed neutral colour.
        int 溢价率色;
        String 溢价率;
        if (stock3216Vo != null) {
            溢价率 = stock3216Vo.getyjl();
            if (溢价率.equals("--")) {
                溢价率色 = PriceFormatter.getTypeColor(0);
            } else {
                溢价率色 = 溢价率.startsWith("-") ? PriceFormatter.getTypeColor(-1) : PriceFormatter.getTypeColor(1);
            }
        } else {
            溢价率色 = -2628628;
            溢价率 = "--";
        }
        detailValue[8] = 溢价率;
        color[8] = 溢价率色;
        detailValue[9] = PriceFormatter.formatPrice(m2939Data[5], mDecimalLen);
        detailValue[9] = StockFieldFormatter.normalizePlaceholder(detailValue[9], false, stockVo.getMarketType());
        color[9] = PriceFormatter.priceColor(m2939Data[5], cp);
        detailValue[10] = PriceFormatter.formatPrice(mJj, mDecimalLen);
        color[10] = -2628628;
        detailValue[11] = PriceFormatter.formatPrice(mOp, mDecimalLen);
        color[11] = PriceFormatter.priceColor(mOp, cp);
        // The net volume and mNpVol slots come from StockFieldFormatter, with a fixed red colour
        // and the negative type colour.
        detailValue[12] = StockFieldFormatter.formatNetVolume(stockVo, true);
        color[12] = Color.RED;
        detailValue[13] = StockFieldFormatter.formatNpVolume(stockVo, true);
        color[13] = PriceFormatter.getTypeColor(-1);
        String GDR金额 = "--";
        if (stock3216Vo != null) {
            // Math.pow with a negative denCDR gives a value below 1, which the int cast turns to
            // 0. Clamping it to 1 avoids dividing by zero; denCDR of -1 gives 0.1, then 0, then 1.
            double pow = Math.pow(10, stock3216Vo.denCDR);
            int i = (int)pow;
            if (i <= 0) {
                i = 1;
            }
            // The GDR amount is zlCDR × m2939Data[2] × zxCDR / 10^denCDR, computed in long. For
            // example, 3 × 1000 × 2 / 10 gives 600.
            GDR金额 = PriceFormatter.formatVolume((1L * stock3216Vo.zlCDR * m2939Data[2] * stock3216Vo.zxCDR) / i);
        }
        detailValue[14] = GDR金额.length() >= 5 ? Functions.shortenNumber(GDR金额) : GDR金额;
        color[14] = -2699741;
        detailValue[15] = stock3216Vo != null ? stock3216Vo.getZhuanhuan() : "--";
        color[15] = -2628628;
        String 溢价;
        int 溢价色;
        // Premium uses the same colour rule as the premium rate above.
        if (stock3216Vo != null) {
            溢价 = stock3216Vo.getyj();
            if (溢价.equals("--")) {
                溢价色 = PriceFormatter.getTypeColor(0);
            } else {
                溢价色 = 溢价.startsWith("-") ? PriceFormatter.getTypeColor(-1) : PriceFormatter.getTypeColor(1);
            }
        } else {
            溢价色 = -2628628;
            溢价 = "--";
        }
        detailValue[16] = 溢价;
        color[16] = 溢价色;
        String 流通发行数 = "--";
        // Zero or negative ltfeCDR leaves "--" rather than formatting a number.
        if (stock3216Vo != null && stock3216Vo.ltfeCDR > 0) {
            流通发行数 = PriceFormatter.formatVolume(stock3216Vo.ltfeCDR);
            if (流通发行数.length() >= 5) {
                流通发行数 = Functions.shortenNumber(流通发行数);
            }
        }
        detailValue[17] = 流通发行数;
        color[17] = -2699741;
        // The white theme draws neutral fields in a dark colour
        if (lookFace == LookFace.WHITE || onlyWhite) {
            color[1] = -14540254;
            color[3] = -14540254;
            color[4] = -14540254;
            color[5] = -14540254;
            color[6] = -14540254;
            color[7] = -14540254;
            color[10] = -14540254;
            color[14] = -14540254;
            color[15] = -14540254;
            color[17] = -14540254;
        }
    }

    /**
     * One fixed label array is returned for every GDR quote.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.minute_gdr_stock_detail_array);
    }

    @Override public String[] getFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getFinancialColumns(this, stockVo);
    }

    @Override public String[] getHkFinancialColumns(StockVo stockVo) {
        return StockDetailHelper.getHkFinancialColumns(this, stockVo);
    }

    @Override public String[] getStatisticsColumns(StockVo stockVo) {
        return StockDetailHelper.getStatisticsColumns(this, stockVo);
    }

    @Override public String[] getMinuteDetailColumns(StockVo stockVo) {
        return StockDetailHelper.getSpecialTypeColumns(this, stockVo);
    }

    @Override public String[] getDealExtraColumns(StockVo stockVo) {
        return StockDetailHelper.getDealExtraColumns(this, stockVo);
    }

    @Override public String[] getStockColumns(StockVo stockVo) {
        return StockDetailHelper.getStockColumns(this, stockVo);
    }

    @Override public String[] getHkQzColumns(StockVo stockVo) {
        return StockDetailHelper.getHkQzColumns(this, stockVo);
    }

    @Override public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    @Override public String formatScaledValue(String value) {
        return StockDetailHelper.formatScaledValue(this, value);
    }
}
