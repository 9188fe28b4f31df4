/*
 * Fills a 20-slot detail table for an index minute chart. fillDetailValues reads quote fields, the
 * 2206 aggregate block and the per-minute volume table getMinBSVol from a StockVo, writing display
 * strings into values and color ints into colors; names is not touched. Slots 8 and 18 show the
 * 2206 rise and fall counts, and slots 9 and 19 show columns 0 and 1 of the last filled minute
 * row. Market values come from 2940 data or the 2206 sums, chosen by
 * Functions.usesMarketValue2940. The other interface methods forward to StockDetailHelper.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.torvetor.market.model.Api2206;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;

/**
 * MinuteIndexSzDetailRows - 指数分时详情行填充实现，
 * 列标签取自 R.array.minute_index_sz_detail_array。
 */
public class MinuteIndexSzDetailRows implements DetailProvider {

    /**
     * values and colors need at least 20 entries, and getApi2206Data and getmData2939 (seven
     * entries) must be non-null. getMinBSVol is only read when getMinLength is non-zero.
     */
    @Override
    public void fillDetailValues(StockVo vo, String[] names, String[] values, int[] colors) {
        int zxj = vo.getZxj();
        int dec = vo.getmDecimalLen();
        int jrkp = vo.getCp();
        int zrsp = vo.getmOp();
        long zongliang = vo.getmVol();
        int[] data2939 = vo.getmData2939();
        long scjz = vo.getmTotalAmount();
        Api2206 api2206Data = vo.getApi2206Data();
        int zuigao = vo.getmUp();
        int minLength = vo.getMinLength();
        int xianshouliang = vo.getmXsVol();
        int zhangdie = vo.getmDp();
        int lianban = vo.getmLb();
        LookFace lf = ThemeManager.getInstance().getLookFace();
        boolean onlyWhite = vo.isOnlyWhiteLookFace();

        values[0] = PriceFormat.formatPlain(zxj, dec);
        colors[0] = PriceFormat.getTrendColor(zxj, jrkp);
        if (zxj == 0) {
            values[1] = "--";
        } else {
            // formatSigned receives the difference from getCp with dec decimals; a zero getZxj
            // shows "--" instead.
            values[1] = PriceFormat.formatSigned(zxj - jrkp, dec);
        }
        colors[1] = PriceFormat.getTrendColor(zxj, jrkp);
        values[2] = PriceFormat.formatPlain(zrsp, dec);
        colors[2] = PriceFormat.getTrendColor(zrsp, jrkp);
        values[3] = PriceFormatter.formatVolume(zongliang);
        if (values[3].length() >= 5) {
            values[3] = Functions.formatNumberString(values[3]);
        }
        colors[3] = -2628628;
        // Both arguments share the base from data2939[6], so the first exceeds the second by
        // exactly zongliang.
        values[4] = PriceFormat.formatRatioPercent(zongliang + PriceFormat.getBaseValue(data2939[6]),
                PriceFormat.getBaseValue(data2939[6]));
        colors[4] = -2628628;
        values[5] = Functions.formatNumberString(PriceFormat.formatAmount(scjz * 10000));
        colors[5] = -2699741;
        if (Functions.usesMarketValue2940(vo.getType(), vo.getCode())) {
            // The division truncates: 123456789 becomes 12345 before formatting and the 亿 suffix.
            values[6] = Functions.formatNumberString(PriceFormat.formatAmount(vo.get2940TotalMarketValueLong() / 10000)) + "亿";
        } else {
            values[6] = Functions.formatNumberString(PriceFormat.formatCompact(api2206Data.sumValue)) + "亿";
        }
        colors[6] = -2699741;
        values[7] = PriceFormatter.formatPrice(zuigao, dec);
        colors[7] = PriceFormat.getTrendColor(zuigao, jrkp);
        // riseNum is printed as a raw int followed by 家.
        values[8] = vo.getApi2206Data().riseNum + "家";
        colors[8] = -2293760;
        // 取最后一笔分时买卖量
        long volume = 0;
        // Reads row minLength - 1 only when minLength is non-zero and within the table's rows. For
        // example, minLength 240 with 241 rows reads row 239; otherwise volume stays 0.
        if (minLength != 0 && minLength <= vo.getMinBSVol().length) {
            volume = vo.getMinBSVol()[minLength - 1][0];
        }
        // The long is turned into a decimal string before formatNumberString.
        values[9] = Functions.formatNumberString("" + volume);
        colors[9] = -2293760;
        // A zero avgPrice falls back to getmJj.
        int nd = api2206Data.avgPrice;
        if (nd == 0) {
            nd = vo.getmJj();
        }
        values[10] = PriceFormatter.formatPrice(nd, dec);
        colors[10] = -2628628;
        values[11] = PriceFormat.formatChangeRate(zxj, jrkp);
        colors[11] = PriceFormat.getTrendColor(zxj, jrkp);
        values[12] = PriceFormat.formatPlain(jrkp, dec);
        colors[12] = -6776680;
        values[13] = PriceFormat.formatCompact(xianshouliang);
        // Text of five or more characters goes through formatScaledValue and gets 万; shorter text
        // keeps no unit.
        if (values[13].length() >= 5) {
            values[13] = formatScaledValue(values[13]) + "万";
        }
        colors[13] = -2628628;
        values[14] = PriceFormatter.formatChange(zuigao - zhangdie, jrkp);
        colors[14] = -2628628;
        // getmLb uses a fixed 2 decimals rather than dec.
        values[15] = PriceFormat.formatPlain(lianban, 2);
        colors[15] = -2628628;
        values[16] = "--";
        if (Functions.usesMarketValue2940(vo.getType(), vo.getCode())) {
            long csz = vo.get2940CirculationValueLong();
            // A zero 2940 circulation value shows "--" rather than a formatted 0.
            if (csz != 0) {
                values[16] = Functions.formatNumberString(PriceFormat.formatAmount(vo.get2940CirculationValueLong() / 10000)) + "亿";
            } else {
                values[16] = "--";
            }
        } else {
            // A zero 2206 circulation sum likewise shows "--".
            if (api2206Data.sumCirculationValue != 0) {
                values[16] = Functions.formatNumberString(PriceFormat.formatCompact(api2206Data.sumCirculationValue)) + "亿";
            } else {
                values[16] = "--";
            }
        }
        colors[16] = -2699741;
        values[17] = PriceFormatter.formatPrice(zhangdie, dec);
        colors[17] = PriceFormat.getTrendColor(zhangdie, jrkp);
        values[18] = vo.getApi2206Data().downNum + "家";
        colors[18] = PriceFormat.getNeutralColor(-1);
        // Reset so that a failed bounds check for column 1 shows 0 instead of carrying over slot
        // 9's column-0 value.
        volume = 0;
        if (minLength != 0 && minLength <= vo.getMinBSVol().length) {
            volume = vo.getMinBSVol()[minLength - 1][1];
        }
        values[19] = Functions.formatNumberString("" + volume);
        colors[19] = PriceFormat.getNeutralColor(-1);

        // 白色主题下颜色纠正
        if (lf == LookFace.WHITE || onlyWhite) {
            colors[3] = -14540254;
            colors[4] = -14540254;
            colors[5] = -14540254;
            colors[6] = -14540254;
            colors[10] = -14540254;
            colors[12] = -14540254;
            colors[13] = -14540254;
            colors[14] = -14540254;
            colors[15] = -14540254;
            colors[16] = -14540254;
        }

    }

    /**
     * Loads the row labels from minute_index_sz_detail_array through this provider's getResources.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo vo) {
        return this.getResources().getStringArray(R.array.minute_index_sz_detail_array);
    }

    /**
     * This and the remaining methods forward to StockDetailHelper with this provider as first
     * argument, including formatScaledValue used by slot 13.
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
