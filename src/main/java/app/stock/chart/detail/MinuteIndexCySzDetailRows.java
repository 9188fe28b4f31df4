/*
 * Fills a 16-slot detail table for an index minute chart. fillDetailValues reads quote fields and
 * the 2206 aggregate block from a StockVo, then writes display strings into values and matching
 * color ints into colors; names is not touched. Total and circulating market value come either
 * from 2940 data or from the 2206 sums, chosen by Functions.usesMarketValue2940 for the stock's
 * type and code. Labels come from getSpecialTypeColumns, and the other interface methods forward
 * to StockDetailHelper.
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
 * MinuteIndexCySzDetailRows - 指数分时详情行填充实现，
 * 列标签取自 R.array.minute_index_cy_sz_detail_array。
 */
public class MinuteIndexCySzDetailRows implements DetailProvider {

    /**
     * values and colors need at least 16 entries. getApi2206Data and getmData2939 (at least seven
     * entries) are dereferenced without null checks.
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
        int xianshouliang = vo.getmXsVol();
        int zhangdie = vo.getmDp();
        int lianban = vo.getmLb();
        LookFace lf = ThemeManager.getInstance().getLookFace();
        boolean onlyWhite = vo.isOnlyWhiteLookFace();
        values[0] = PriceFormat.formatPlain(zxj, dec);
        colors[0] = PriceFormat.getTrendColor(zxj, jrkp);
        // A zero getZxj shows "--" for the change. Otherwise formatSigned receives the difference
        // from getCp with dec decimals.
        if (zxj == 0) {
            values[1] = "--";
        } else {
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
        // Both arguments share the base derived from data2939[6], so the first exceeds the second
        // by exactly zongliang.
        values[4] = PriceFormat.formatRatioPercent(zongliang + PriceFormat.getBaseValue(data2939[6]),
                PriceFormat.getBaseValue(data2939[6]));
        colors[4] = -2628628;
        // getmTotalAmount is multiplied by 10000 as a long before formatting.
        values[5] = Functions.formatNumberString(PriceFormat.formatAmount(scjz * 10000));
        colors[5] = -2699741;
        if (Functions.usesMarketValue2940(vo.getType(), vo.getCode())) {
            // The division truncates, so a 2940 value of 123456789 becomes 12345 before formatting
            // and the 亿 suffix. The 2206 branch formats sumValue without dividing.
            values[6] = Functions.formatNumberString(PriceFormat.formatAmount(vo.get2940TotalMarketValueLong() / 10000)) + "亿";
        } else {
            values[6] = Functions.formatNumberString(PriceFormat.formatCompact(api2206Data.sumValue)) + "亿";
        }
        colors[6] = -2699741;
        values[7] = PriceFormatter.formatPrice(zuigao, dec);
        colors[7] = PriceFormat.getTrendColor(zuigao, jrkp);

        // A zero avgPrice in the 2206 block falls back to getmJj.
        int nd = api2206Data.avgPrice;
        if (nd == 0) {
            nd = vo.getmJj();
        }
        values[8] = PriceFormatter.formatPrice(nd, dec);
        colors[8] = -2628628;
        values[9] = PriceFormat.formatChangeRate(zxj, jrkp);
        colors[9] = PriceFormat.getTrendColor(zxj, jrkp);
        values[10] = PriceFormat.formatPlain(jrkp, dec);
        colors[10] = -6776680;
        values[11] = PriceFormat.formatCompact(xianshouliang);
        // Text of five or more characters goes through formatScaledValue and gets 万; shorter text
        // stays without a unit.
        if (values[11].length() >= 5) {
            values[11] = formatScaledValue(values[11]) + "万";
        }
        colors[11] = -2628628;
        values[12] = PriceFormatter.formatChange(zuigao - zhangdie, jrkp);
        colors[12] = -2628628;
        // getmLb is formatted with a fixed 2 decimals rather than dec.
        values[13] = PriceFormat.formatPlain(lianban, 2);
        colors[13] = -2628628;
        if (Functions.usesMarketValue2940(vo.getType(), vo.getCode())) {
            long csz = vo.get2940CirculationValueLong();
            // In either branch, a zero circulation value shows "--" rather than a formatted 0 with
            // 亿.
            if (csz != 0) {
                values[14] = Functions.formatNumberString(PriceFormat.formatAmount(vo.get2940CirculationValueLong() / 10000)) + "亿";
            } else {
                values[14] = "--";
            }
        } else {
            if (api2206Data.sumCirculationValue != 0) {
                values[14] = Functions.formatNumberString(PriceFormat.formatCompact(api2206Data.sumCirculationValue)) + "亿";
            } else {
                values[14] = "--";
            }
        }
        colors[14] = -2699741;
        values[15] = PriceFormatter.formatPrice(zhangdie, dec);
        colors[15] = PriceFormat.getTrendColor(zhangdie, jrkp);
        // 白色主题下颜色纠正
        if (lf == LookFace.WHITE || onlyWhite) {
            colors[3] = -14540254;
            colors[4] = -14540254;
            colors[5] = -14540254;
            colors[6] = -14540254;
            colors[8] = -14540254;
            colors[10] = -14540254;
            colors[11] = -14540254;
            colors[12] = -14540254;
            colors[13] = -14540254;
            colors[14] = -14540254;
        }

    }

    /**
     * Loads the row labels from minute_index_cy_sz_detail_array through this provider's
     * getResources.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo vo) {
        return this.getResources().getStringArray(R.array.minute_index_cy_sz_detail_array);
    }

    /**
     * This and the remaining methods forward to StockDetailHelper with this provider as first
     * argument. That path includes formatScaledValue, used by slot 11.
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
