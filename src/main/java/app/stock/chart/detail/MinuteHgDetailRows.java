/*
 * Fills a 17-slot detail table for a minute chart. fillDetailValues reads quote fields from a
 * StockVo and writes one display string into values[i] and one color int into colors[i] for each
 * slot; names is not touched. Prices come from the base quote and data2939, the ratio from the
 * 2955/4416 block, and day counts and weighted prices from the 2990 block. For stocks matching
 * StockPredicates.isBzCodeStock, the weighted prices come from bond 3360 detail instead. Labels
 * are loaded by getSpecialTypeColumns, and the other interface methods forward to
 * StockDetailHelper.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockFieldFormatter;
import app.util.StockPredicates;

/**
 * MinuteHgDetailRows - 分时详情行填充实现，列标签取自 R.array.minute_hg_stock_detail_array。
 * 数据来自分时基础数据块、Api2955_4416、API2990 以及债券 3360 明细。
 */
public class MinuteHgDetailRows implements DetailProvider {
    /**
     * Callers must pass values and colors with at least 17 entries, where index i of both
     * describes the same row. pankouhb, api2990Data and data2939 (at least six entries) are
     * dereferenced without null checks.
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
        int zuigao = vo.getmUp();
        int zhangdie = vo.getmDp();
        LookFace lf = ThemeManager.getInstance().getLookFace();
        boolean onlyWhite = vo.isOnlyWhiteLookFace();
        int jinjia = vo.getmJj();
        StockVo.Api2955_4416 pankouhb = vo.getApi2955_4416Data();
        vo.getmNpVol();
        StockVo.Api2990 api2990Data = vo.getApi2990Data();

        // Slot 0 formats data2939[4] with the decimal length dec, then lets normalizePlaceholder
        // swap the text for a placeholder depending on market type.
        values[0] = PriceFormatter.formatPrice(data2939[4], dec);
        values[0] = StockFieldFormatter.normalizePlaceholder(values[0], true, vo.getMarketType());
        colors[0] = PriceFormatter.getPriceColor(data2939[4], jrkp);
        // When the text became "--", the color is recomputed from price 0 against jrkp, so the
        // placeholder is not colored by the raw value.
        if ("--".equals(values[0])) {
            colors[0] = PriceFormatter.getPriceColor(0, jrkp);
        }

        // Slot 1 passes the difference getmUp minus getmDp, together with getCp, to formatChange.
        values[1] = PriceFormatter.formatChange(zuigao - zhangdie, jrkp);
        colors[1] = -2628628;
        values[2] = PriceFormat.formatRatio(pankouhb.wb, 2);
        colors[2] = PriceFormat.getRatioColor(pankouhb.wb);
        values[3] = PriceFormatter.formatVolume(zongliang);
        // Only strings of five or more characters go through Functions.formatNumberString; a
        // shorter one such as "9876" is shown as returned.
        if (values[3].length() >= 5) {
            values[3] = Functions.formatNumberString(values[3]);
        }

        colors[3] = -11337729;
        values[4] = PriceFormatter.formatVolume(scjz);
        if (values[4].length() >= 5) {
            // At five or more characters the text goes through formatScaledValue and gets 亿, so
            // "12345" becomes formatScaledValue("12345") + "亿". Shorter text such as "8000" just
            // gets 万 appended.
            values[4] = this.formatScaledValue(values[4]) + "亿";
        } else {
            values[4] = values[4] + "万";
        }

        colors[4] = -2699741;
        // A value of -1 from the 2990 block marks a missing value and shows "--". Any other int
        // prints as its decimal digits, so 0 shows "0".
        values[5] = "" + (api2990Data.kyr == -1 ? "--" : api2990Data.kyr);
        colors[5] = -2628628;
        values[6] = "" + (api2990Data.sjzyts == -1 ? "--" : api2990Data.sjzyts);
        colors[6] = -2628628;
        if (StockPredicates.isBzCodeStock(vo)) {
            Bond3360 bond3360 = vo.getBondVo().getBond3360();
            // A null bond3360 or item falls to the "--" branch, the same as a clear property bit.
            BondDetailItem detailItem = bond3360 != null ? bond3360.item : null;
            // property 第 12 位为 1 时才显示债券加权价格
            if (detailItem != null && (detailItem.property >>> 12 & 1L) != 0L) {
                values[7] = PriceFormatter.formatDecimal(detailItem.lastWeightingAveragePrice, 5);
            } else {
                values[7] = "--";
            }
        } else {
            // Outside the bond case, a jqzs of -1 shows "--"; otherwise it is formatted like a
            // price with dec.
            values[7] = "" + (api2990Data.jqzs == -1 ? "--" : PriceFormatter.formatPrice(api2990Data.jqzs, dec));
        }

        colors[7] = -2628628;
        // 差值乘 100 后四舍五入取整
        float changeValue = Float.valueOf(PriceFormatter.formatDecimal(zxj - jrkp, dec));
        // Rounds half away from zero after scaling by 100, because the cast truncates toward zero.
        // A parsed 0.123 gives 12.3 + 0.5 = 12.8 and becomes 12, while -0.127 gives -13.2 and
        // becomes -13. Exactly 0 takes the else branch, giving -0.5, which casts to 0.
        int roundedChange = (int) (changeValue > 0.0F ? changeValue * 100.0F + 0.5F : changeValue * 100.0F - 0.5F);
        // A zero getZxj shows "--" even though roundedChange was already computed.
        values[8] = "" + (zxj == 0 ? "--" : roundedChange);
        colors[8] = -2628628;
        values[9] = PriceFormatter.formatPrice(data2939[5], dec);
        values[9] = StockFieldFormatter.normalizePlaceholder(values[9], false, vo.getMarketType());
        colors[9] = PriceFormatter.getPriceColor(data2939[5], jrkp);
        if ("--".equals(values[9])) {
            colors[9] = PriceFormatter.getPriceColor(0, jrkp);
        }

        values[10] = PriceFormatter.formatPrice(jinjia, dec);
        colors[10] = -2628628;
        values[11] = PriceFormatter.formatPrice(zrsp, dec);
        colors[11] = PriceFormatter.getPriceColor(zrsp, jrkp);
        // Slots 12 and 13 are built entirely inside StockFieldFormatter from vo.
        values[12] = StockFieldFormatter.formatNetVolume(vo, true);
        colors[12] = -65536;
        values[13] = StockFieldFormatter.formatNpVolume(vo, true);
        colors[13] = PriceFormatter.getPlaceholderColor(-1);
        values[14] = "" + (api2990Data.kqr == -1 ? "--" : api2990Data.kqr);
        colors[14] = -2628628;
        if (StockPredicates.isBzCodeStock(vo)) {
            Bond3360 bond3360 = vo.getBondVo().getBond3360();
            BondDetailItem detailItem = bond3360 != null ? bond3360.item : null;
            // Uses the same bit-12 test as slot 7, here for weightingAveragePrice. Each bond slot
            // re-reads bond 3360 on its own.
            if (detailItem != null && (detailItem.property >>> 12 & 1L) != 0L) {
                values[15] = PriceFormatter.formatDecimal(detailItem.weightingAveragePrice, 5);
            } else {
                values[15] = "--";
            }
        } else {
            values[15] = "" + (api2990Data.jqjj == -1 ? "--" : PriceFormatter.formatPrice(api2990Data.jqjj, dec));
        }

        colors[15] = -2628628;
        if (StockPredicates.isBzCodeStock(vo)) {
            Bond3360 bond3360 = vo.getBondVo().getBond3360();
            BondDetailItem detailItem = bond3360 != null ? bond3360.item : null;
            if (detailItem != null && (detailItem.property >>> 12 & 1L) != 0L) {
                values[16] = PriceFormatter.formatDecimal(detailItem.weightingAveragePriceDelta, 5);
            } else {
                // Unlike slots 7 and 15, the fallback here is "0", not "--".
                values[16] = "0";
            }
        } else {
            // The formatted jqjjbp is parsed to float and cast, which truncates toward zero: 12.7
            // becomes 12 and -12.7 becomes -12. A raw value of 0 shows "--" instead.
            int roundedBp = (int) (Float.valueOf(PriceFormatter.formatDecimal(api2990Data.jqjjbp, dec))).floatValue();
            values[16] = "" + (api2990Data.jqjjbp == 0 ? "--" : roundedBp);
        }

        colors[16] = -2628628;
        // Must run last, because it overwrites colors already set. Under the white look face, or
        // when vo forces white, slots 1, 3 to 8, 10 and 14 to 16 take one fixed color. Slots 0, 2,
        // 9, 11, 12 and 13 keep their computed colors.
        if (lf == LookFace.WHITE || onlyWhite) {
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
     * Loads the row labels from minute_hg_stock_detail_array through this provider's getResources.
     */
    @Override
    public String[] getSpecialTypeColumns(StockVo vo) {
        return this.getResources().getStringArray(R.array.minute_hg_stock_detail_array);
    }

    /**
     * This and the remaining methods forward to StockDetailHelper with this provider as first
     * argument. getMinuteDetailColumns maps to the helper's getSpecialTypeColumns, and
     * formatScaledValue, used by slot 4, is reached the same way.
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
