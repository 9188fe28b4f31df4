/*
 * Fills sixteen detail slots for an index quote from StockVo price fields and the Api2206 summary.
 * Values are formatted mainly through PriceFormat and coloured against the previous close cp. The
 * remaining DetailProvider methods either return one fixed label array or delegate to
 * StockDetailHelper with this instance. After filling, the white theme replaces the neutral
 * colours with a dark one.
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

public class IndexDetail implements DetailProvider {
    /**
     * Writes slots 0 to 15 when sumCirculationValue is non-zero. Otherwise slot 14's text is left
     * as the caller had it, though its colour is still set. detailName is not read.
     */
    @Override public void fillDetailValues(StockVo stockVo, String[] detailName, String[] detailValue, int[] color) {
        int zxj = stockVo.getZxj();
        int mDecimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        int mOp = stockVo.getmOp();
        long mVol = stockVo.getmVol();
        int[] m2939Data = stockVo.getmData2939();
        long mTotalAmount = stockVo.getmTotalAmount();
        Api2206 api2206Data = stockVo.getApi2206Data();
        int mUp = stockVo.getmUp();
        int mXsVol = stockVo.getmXsVol();
        int mDp = stockVo.getmDp();
        int mLb = stockVo.getmLb();
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        boolean onlyWhite = stockVo.isOnlyWhiteLookFace();
        detailValue[0] = PriceFormat.formatPriceValue(zxj, mDecimalLen);
        color[0] = PriceFormat.getPriceColor(zxj, cp);
        // A zero latest price shows "--" instead of a change of minus the full close. The colour
        // is still computed.
        if (zxj == 0) {
            detailValue[1] = "--";
        } else {
            detailValue[1] = PriceFormat.formatChange(zxj - cp, mDecimalLen);
        }
        color[1] = PriceFormat.getPriceColor(zxj, cp);
        detailValue[2] = PriceFormat.formatPriceValue(mOp, mDecimalLen);
        color[2] = PriceFormat.getPriceColor(mOp, cp);
        String volStr = PriceFormatter.formatVolume(mVol);
        detailValue[3] = volStr.length() >= 5 ? Functions.shortenNumber(volStr) : volStr;
        color[3] = -2628628;
        // The numerator and denominator share the same base from m2939Data[6]. The ratio is
        // formatted from mVol plus that base over the base alone.
        detailValue[4] = PriceFormat.formatVolumeRatio(
                mVol + PriceFormat.getVolumeBase(m2939Data[6]),
                PriceFormat.getVolumeBase(m2939Data[6]));
        color[4] = -2628628;
        // mTotalAmount is long, so multiplying by 10000 stays in long before formatAmount and
        // shortening.
        detailValue[5] = Functions.shortenNumber(PriceFormat.formatAmount(mTotalAmount * 10000));
        color[5] = -2699741;
        detailValue[6] = Functions.shortenNumber(PriceFormat.formatMoney(api2206Data.sumValue)) + "亿";
        color[6] = -2699741;
        detailValue[7] = PriceFormatter.formatPrice(mUp, mDecimalLen);
        color[7] = PriceFormat.getPriceColor(mUp, cp);
        // When Api2206 reports an average price of zero, mJj from the StockVo is shown instead.
        int avgPrice = api2206Data.avgPrice;
        if (avgPrice == 0) {
            avgPrice = stockVo.getmJj();
        }
        detailValue[8] = PriceFormatter.formatPrice(avgPrice, mDecimalLen);
        color[8] = -2628628;
        detailValue[9] = PriceFormat.formatPercentChange(zxj, cp);
        color[9] = PriceFormat.getPriceColor(zxj, cp);
        detailValue[10] = PriceFormat.formatPriceValue(cp, mDecimalLen);
        // Slot 10 gets its own fixed colour constant, which the white theme later replaces.
        color[10] = -6776680;
        String wjStr = PriceFormat.formatMoney(mXsVol);
        // mXsVol text of five or more characters is scaled and gets "万"; shorter text is shown
        // without a suffix.
        detailValue[11] = wjStr.length() >= 5 ? this.formatScaledValue(wjStr) + "万" : wjStr;
        color[11] = -2628628;
        detailValue[12] = PriceFormatter.formatPercent(mUp - mDp, cp);
        color[12] = -2628628;
        detailValue[13] = PriceFormat.formatPriceValue(mLb, 2);
        color[13] = -2628628;
        if (api2206Data.sumCirculationValue != 0) {
            detailValue[14] = Functions.shortenNumber(PriceFormat.formatMoney(api2206Data.sumCirculationValue)) + "亿";
        }
        color[14] = -2699741;
        detailValue[15] = PriceFormatter.formatPrice(mDp, mDecimalLen);
        color[15] = PriceFormat.getPriceColor(mDp, cp);
        // The white theme draws neutral fields in a dark colour
        if (lookFace == LookFace.WHITE || onlyWhite) {
            color[3] = -14540254;
            color[4] = -14540254;
            color[5] = -14540254;
            color[6] = -14540254;
            color[8] = -14540254;
            color[10] = -14540254;
            color[11] = -14540254;
            color[12] = -14540254;
            color[13] = -14540254;
            color[14] = -14540254;
        }
    }

    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        return getResources().getStringArray(R.array.minute_index_detail_array);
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

    /**
     * The minute labels are routed through the helper's getSpecialTypeColumns, with this instance
     * as the provider.
     */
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
