/*
 * Builds the quote-detail values and text colours for an ETF by combining ordinary trading fields
 * from StockVo with the IOPV figures in its Stock3343Vo. fillDetailValues writes into nineteen
 * fixed slots, 0 to 18, of the caller's arrays and never reads the labels, while
 * getSpecialTypeColumns supplies the label list from a resource array. The IOPV value, its
 * previous close and the latest price produce the premium, premium-rate and IOPV-change slots. A
 * final white-theme pass overwrites the colours of the neutral slots. Every other column family is
 * delegated to StockDetailHelper.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3343Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StringUtils;
import app.util.StockFieldFormatter;

/**
 * ETF基金类折溢价IOPV数据
 */
public class EtfIopvColumns implements DetailProvider {
    /**
     * Fills by position, so both output arrays need at least 19 entries and the label order must
     * follow these positions; stock, its 2939 array (indices 4, 5 and 7 are read) and its 2955
     * data must be non-null, while a missing Stock3343Vo only turns the share- and IOPV-based
     * slots into "--" or empty text.
     */
    @Override
    public void fillDetailValues(StockVo stock, String[] labels, String[] outValues, int[] outColors) {
        int decLen = stock.getmDecimalLen();
        int cp = stock.getCp();
        int up = stock.getmUp();
        int dp = stock.getmDp();
        int op = stock.getmOp();
        long vol = stock.getmVol();
        int jj = stock.getmJj();
        int[] data2939 = stock.getmData2939();
        StockVo.Api2955_4416 api2955 = stock.getApi2955_4416Data();
        long npVol = stock.getmNpVol();
        long totalAmount = stock.getmTotalAmount();
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        boolean isWhite = stock.isOnlyWhiteLookFace();
        Stock3343Vo iopvVo = stock.getStock3343Vo();

        // COLOR_WHITE_FONT holds the same value that getFallbackColor returns for any face other
        // than BLACK.
        final int COLOR_OUTER = -48566;
        final int COLOR_DEFAULT = -2628628;
        final int COLOR_WHITE_FONT = -14540254;
        final int COLOR_CYAN = -11337729;
        final int COLOR_YELLOW = -2699741;

        // [0] 涨停
        outValues[0] = PriceFormatter.formatPrice(data2939[4], decLen);
        // The same helper is passed true here and false for the limit-down slot, together with the
        // market type.
        outValues[0] = StockFieldFormatter.normalizePlaceholder(outValues[0], true, stock.getMarketType());
        outColors[0] = PriceFormatter.priceColor(data2939[4], cp);

        // [10] 跌停
        outValues[10] = PriceFormatter.formatPrice(data2939[5], decLen);
        outValues[10] = StockFieldFormatter.normalizePlaceholder(outValues[10], false, stock.getMarketType());
        outColors[10] = PriceFormatter.priceColor(data2939[5], cp);

        // [1] 振幅
        outValues[1] = PriceFormatter.formatChange(up - dp, cp);
        outColors[1] = COLOR_DEFAULT;

        // [11] 均价
        outValues[11] = PriceFormatter.formatPrice(jj, decLen);
        outColors[11] = COLOR_DEFAULT;

        // [2] 委比
        outValues[2] = PriceFormat.formatPercent(api2955.wb, 2);
        outColors[2] = PriceFormat.ratioColor(api2955.wb);

        // [6] 总份额
        PriceFormatter.toRawValue(data2939[7]);
        // Without an IOPV record this slot is empty text; text of five or more characters is
        // shortened by Functions.shortenNumber.
        String zsV = iopvVo != null ? PriceFormatter.formatVolume(iopvVo.getAlwaysShare()) : "";
        outValues[6] = zsV.length() >= 5 ? Functions.shortenNumber(zsV) : zsV;
        outColors[6] = COLOR_YELLOW;

        // [15] 总市值
        outValues[15] = stock.getTotalMarketValue();

        // [12] 今开
        outValues[12] = PriceFormatter.formatPrice(op, decLen);
        outColors[12] = PriceFormatter.priceColor(op, cp);

        // [3] 总手
        String zs = PriceFormatter.formatVolume(vol);
        outValues[3] = zs.length() >= 5 ? Functions.shortenNumber(zs) : zs;
        outColors[3] = COLOR_CYAN;

        // [4] 按总份额计算的比率
        outValues[4] = "--";
        outColors[4] = COLOR_YELLOW;
        // mlngZ feeds both this ratio and the total-market-value fallback below; it stays 0
        // without an IOPV record, which leaves both on their defaults.
        long mlngZ = iopvVo != null ? iopvVo.getAlwaysShare() : 0;
        if (mlngZ > 0) {
            outValues[4] = PriceFormatter.formatShareRatio(100 * vol + mlngZ, mlngZ);
        }

        // [13] 外盘
        long currentNp = vol - npVol;
        if (currentNp == 0) {
            outValues[13] = "--";
        } else {
            outValues[13] = Functions.shortenNumber(String.valueOf(currentNp));
        }
        outColors[13] = COLOR_OUTER;

        // [5] 金额
        String je = PriceFormatter.formatVolume(totalAmount);
        // Text of five or more characters is rescaled through formatScaledValue and tagged 亿;
        // shorter text gets 万 appended.
        if (je.length() >= 5) {
            je = formatScaledValue(je) + "亿";
        } else {
            je += "万";
        }
        outValues[5] = je;
        outColors[5] = COLOR_YELLOW;

        // [14] 内盘
        outValues[14] = 0 == npVol ? "--" : Functions.shortenNumber(String.valueOf(npVol));
        outColors[14] = PriceFormatter.indexColor(-1);

        // [15] 总市值
        outValues[15] = stock.getTotalMarketValue();
        outColors[15] = COLOR_YELLOW;
        // The slot is recomputed only when the provider reports a placeholder and a positive share
        // count is known, as latest price times share count rounded to the stock's decimal length.
        if ("--".equals(outValues[15]) || "-".equals(outValues[15])) {
            if (mlngZ > 0) {
                long zsz = (long) PriceFormatter.roundToDecimals(stock.getZxj() * mlngZ, stock.getmDecimalLen());
                String tmpZsz = PriceFormatter.formatVolume(zsz);
                outValues[15] = tmpZsz.length() >= 5 ? Functions.shortenNumber(tmpZsz) : tmpZsz;
            }
        }

        // === ETF-specific: IOPV fields from Stock3343Vo ===
        int decimalLen = iopvVo != null ? iopvVo.getDecLen() : 0;

        // [7] 净值 = IOPV value
        // [8] 昨收IOPV = IOPV close
        // [9] 折溢价
        // [16] IOPV涨跌幅, [17] IOPV涨跌额, [18] 折溢价率
        float iopvScale = (float) Math.pow(10.0D, (double) decimalLen);
        if (iopvScale == 0.0F) {
            iopvScale = 1.0F;
        }

        long netValue = iopvVo != null ? iopvVo.getIopvValue() : 0;
        long refUnitNetValue = iopvVo != null ? iopvVo.getIopvClose() : 0;

        // [7] 净值
        outValues[7] = iopvVo == null ? "--" : PriceFormat.formatDecimalLong(netValue, decimalLen);
        outColors[7] = COLOR_DEFAULT;

        // [8] 昨收IOPV
        outValues[8] = iopvVo == null ? "--" : PriceFormat.formatDecimalLong(refUnitNetValue, decimalLen);
        outColors[8] = COLOR_DEFAULT;

        // [9] 折溢价
        if (stock.getZxj() > 0 && netValue > 0) {
            float netValueScale = (float) Math.pow(10.0D, (double) decimalLen);
            if (netValueScale == 0.0F) {
                netValueScale = 1.0F;
            }
            int mDecimalLen = stock.getmDecimalLen();
            float priceScale = (float) Math.pow(10.0D, (double) mDecimalLen);
            if (priceScale == 0.0F) {
                priceScale = 1.0F;
            }
            // Each side is converted with its own scale, e.g. zxj 1100 at 3 decimals is 1.100 and
            // IOPV 1000 at 3 decimals is 1.000, giving z_value 0.100 and temp_value 10; the rate
            // text is "-" if negative, then formatAbsPercent of the absolute rate and "%".
            float z = (float) stock.getZxj() / priceScale;
            float x = (float) netValue / netValueScale;
            float z_value = z - x;
            float temp_value = z_value / x * 100.0F;
            boolean z_negative = z_value < 0;

            String premium = (z_negative ? "-" : "")
                    + PriceFormat.formatAbsPercent(Math.abs(temp_value))
                    + "%";
            iopvVo.setPremiumRate(premium);

            outValues[9] = StringUtils.formatDecimal(z_value, decimalLen);
            outColors[9] = PriceFormat.changeColor(z_value);

            // [18] 折溢价率
            outValues[18] = premium;
            outColors[18] = PriceFormat.changeColor(temp_value);
        } else {
            outValues[9] = "--";
            outColors[9] = getFallbackColor(lookFace);
            outValues[18] = "--";
            outColors[18] = getFallbackColor(lookFace);
        }

        // [16] IOPV涨跌幅 (iopv_value - iopv_close) / iopv_close
        // [17] IOPV涨跌额 (iopv_value - iopv_close)
        long deltaRaw = netValue - refUnitNetValue;
        // A long divided by a float gives float division: netValue 1050 and close 1000 at 3
        // decimals give delta 0.05 and rate 0.05 / 1.0 * 100 = 5, with the sign restored from
        // delta; a close that is not positive gives "--".
        float delta = deltaRaw / iopvScale;
        String changeRate;
        if (refUnitNetValue > 0) {
            float rate = Math.abs(delta) / (refUnitNetValue / iopvScale) * 100.0F;
            changeRate = PriceFormat.formatSignedPercent(!(delta >= 0.0F) ? rate * -1.0F : rate);
        } else {
            changeRate = "--";
        }

        // A zero IOPV, including the no-record case, blanks both change slots even when a close
        // exists.
        outValues[16] = netValue == 0 ? "--" : changeRate;
        outColors[16] = netValue == 0 ? getFallbackColor(lookFace) : PriceFormat.changeColor(delta);

        outValues[17] = netValue == 0 ? "--"
                : PriceFormat.formatDecimalLong(deltaRaw, decimalLen);
        outColors[17] = netValue == 0 ? getFallbackColor(lookFace) : PriceFormat.changeColor(delta);

        // 白色主题覆盖
        if (lookFace == LookFace.WHITE || isWhite) {
            outColors[1] = COLOR_WHITE_FONT;
            outColors[3] = COLOR_WHITE_FONT;
            outColors[4] = COLOR_WHITE_FONT;
            outColors[5] = COLOR_WHITE_FONT;
            outColors[6] = COLOR_WHITE_FONT;
            outColors[7] = COLOR_WHITE_FONT;
            outColors[8] = COLOR_WHITE_FONT;
            outColors[11] = COLOR_WHITE_FONT;
            outColors[15] = COLOR_WHITE_FONT;
        }


    }
    /**
     * The order of this array has to match the fixed positions that fillDetailValues writes.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.etf_iopv_arrays);
    }
    /**
     * Colour for slots showing "--": -1 on the BLACK face, otherwise the same value as
     * COLOR_WHITE_FONT.
     */
    public final int getFallbackColor(LookFace lookFace) {
        return lookFace == LookFace.BLACK ? -1 : -14540254;
    }
    /**
     * The remaining column sets, resources and scaled formatting delegate to StockDetailHelper,
     * with this provider passed along.
     */
    @Override public String[] getFinancialColumns(StockVo stockVo) { return StockDetailHelper.getFinancialColumns(this, stockVo); }
    @Override public String[] getHkFinancialColumns(StockVo stockVo) { return StockDetailHelper.getHkFinancialColumns(this, stockVo); }
    @Override public String[] getStatisticsColumns(StockVo stockVo) { return StockDetailHelper.getStatisticsColumns(this, stockVo); }
    /**
     * Minute-detail columns go through the helper's getSpecialTypeColumns rather than a
     * minute-specific helper method.
     */
    @Override public String[] getMinuteDetailColumns(StockVo stockVo) { return StockDetailHelper.getSpecialTypeColumns(this, stockVo); }
    @Override public String[] getDealExtraColumns(StockVo stockVo) { return StockDetailHelper.getDealExtraColumns(this, stockVo); }
    @Override public String[] getStockColumns(StockVo stockVo) { return StockDetailHelper.getStockColumns(this, stockVo); }
    @Override public String[] getHkQzColumns(StockVo stockVo) { return StockDetailHelper.getHkQzColumns(this, stockVo); }
    @Override public Resources getResources() { return StockDetailHelper.getResources2(this); }
    @Override public String formatScaledValue(String value) { return StockDetailHelper.formatScaledValue(this, value); }
}
