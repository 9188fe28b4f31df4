/*
 * Fills the quote detail panel for one family of instruments: for market type 9 it writes
 * seventeen value and colour slots straight from the StockVo fields, and for any other market type
 * it hands the whole fill to StockDetailHelper. getSpecialTypeColumns chooses its label array with
 * the same isType9 test, so labels and values follow the same branch. Every other DetailProvider
 * method passes this instance to the matching StockDetailHelper method. Colours come from
 * PriceFormatter against the previous close cp, and the white theme then overrides the neutral
 * slots.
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

public class FutureStockDetail implements DetailProvider {
    /**
     * The three arrays are shared by slot index. The type-9 branch writes slots 0 to 16, so
     * detailValue and color need at least 17 entries. detailName is only passed on in the helper
     * branch.
     */
    @Override public void fillDetailValues(StockVo stockVo, String[] detailName, String[] detailValue, int[] color) {
        if (StockPredicates.isType9(stockVo.getMarketType())) {
            int mDecimalLen = stockVo.getmDecimalLen();
            int cp = stockVo.getCp();
            int mOp = stockVo.getmOp();
            long mVol = stockVo.getmVol();
            int[] m2939Data = stockVo.getmData2939();
            long mTotalAmount = stockVo.getmTotalAmount();
            int mUp = stockVo.getmUp();
            int mDp = stockVo.getmDp();
            int mLb = stockVo.getmLb();
            LookFace lookFace = ThemeManager.getInstance().getLookFace();
            boolean onlyWhite = stockVo.isOnlyWhiteLookFace();
            int mJj = stockVo.getmJj();
            long mNpVol = stockVo.getmNpVol();
            int mJs = stockVo.getmJs();
            int mCc = stockVo.getmCc();
            StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
            // Slot 0 and slot 9 both come from m2939Data and pass through normalizePlaceholder.
            // Slot 0 uses true and slot 9 uses false, and both pass the market type.
            detailValue[0] = PriceFormatter.formatPrice(m2939Data[4], mDecimalLen);
            detailValue[0] = StockFieldFormatter.normalizePlaceholder(detailValue[0], true, stockVo.getMarketType());
            color[0] = PriceFormatter.priceColor(m2939Data[4], cp);
            // mLb is always shown with two decimals, whatever mDecimalLen is.
            detailValue[1] = PriceFormatter.formatPrice(mLb, 2);
            color[1] = -2628628;
            detailValue[2] = PriceFormatter.formatPrice(mOp, mDecimalLen);
            color[2] = PriceFormatter.priceColor(mOp, cp);
            detailValue[3] = PriceFormatter.formatPrice(mUp, mDecimalLen);
            color[3] = PriceFormatter.priceColor(mUp, cp);
            detailValue[4] = PriceFormatter.formatPrice(mDp, mDecimalLen);
            color[4] = PriceFormatter.priceColor(mDp, cp);
            // Slot 5 is total volume minus mNpVol. For example, mVol 12000 and mNpVol 5000 format
            // 7000. Text of five or more characters is passed through Functions.shortenNumber.
            detailValue[5] = PriceFormatter.formatVolume(mVol - mNpVol);
            if (detailValue[5].length() >= 5) {
                detailValue[5] = Functions.shortenNumber(detailValue[5]);
            }
            color[5] = Color.RED;
            detailValue[6] = PriceFormat.formatAmount(mNpVol);
            if (detailValue[6].length() >= 5) {
                detailValue[6] = Functions.shortenNumber(detailValue[6]);
            }
            color[6] = PriceFormatter.getTypeColor(-1);
            detailValue[7] = PriceFormatter.formatPrice(mJs, mDecimalLen);
            color[7] = PriceFormatter.priceColor(mJs, cp);
            // mCc minus m2939Data[6] is an int difference shown through Functions.formatInt with
            // no decimal scaling.
            detailValue[8] = Functions.formatInt(mCc - m2939Data[6]);
            color[8] = -2628628;
            detailValue[9] = PriceFormatter.formatPrice(m2939Data[5], mDecimalLen);
            detailValue[9] = StockFieldFormatter.normalizePlaceholder(detailValue[9], false, stockVo.getMarketType());
            color[9] = PriceFormatter.priceColor(m2939Data[5], cp);
            detailValue[10] = PriceFormatter.formatPrice(mJj, mDecimalLen);
            color[10] = -2628628;
            // The spread between mUp and mDp is formatted as a percentage of cp.
            detailValue[11] = PriceFormatter.formatPercent(mUp - mDp, cp);
            color[11] = -2628628;
            detailValue[12] = PriceFormat.formatWb(api2955_4416Data.wb, 2);
            color[12] = PriceFormat.getTypeColor(api2955_4416Data.wb);
            String volumeText = PriceFormatter.formatVolume(mVol);
            detailValue[13] = volumeText.length() >= 5 ? Functions.shortenNumber(volumeText) : volumeText;
            color[13] = -2628628;
            String amountText = PriceFormatter.formatVolume(mTotalAmount);
            // The suffix depends on the formatted length. "1234" becomes "1234万", while "56789"
            // goes through formatScaledValue and gains "亿".
            detailValue[14] = amountText.length() >= 5 ? this.formatScaledValue(amountText) + "亿" : amountText + "万";
            color[14] = -2628628;
            detailValue[15] = PriceFormatter.formatPrice(cp, mDecimalLen);
            color[15] = -2628628;
            detailValue[16] = StockFieldFormatter.formatHolding(stockVo);
            color[16] = -2628628;
            // The white theme draws neutral fields in a dark colour
            if (lookFace == LookFace.WHITE || onlyWhite) {
                color[1] = -14540254;
                color[5] = -14540254;
                color[6] = -14540254;
                color[8] = -14540254;
                color[10] = -14540254;
                color[11] = -14540254;
                color[13] = -14540254;
                color[14] = -14540254;
                color[15] = -14540254;
                color[16] = -14540254;
            }
        } else {
            // Any other market type gets the shared helper layout instead of the seventeen slots
            // above.
            StockDetailHelper.fillDetailValues(this, stockVo, detailName, detailValue, color);
        }
    }

    /**
     * This uses the same isType9 test as fillDetailValues, so the labels match the values written.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        if (StockPredicates.isType9(stockVo.getMarketType())) {
            return getResources().getStringArray(R.array.minute_future_stock_detail_array);
        }
        return getResources().getStringArray(R.array.stock_chart_details_hide_goods_future);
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
     * The minute-detail labels go through the helper's getSpecialTypeColumns, with this instance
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

    /**
     * Resources are obtained through the helper rather than held by this class.
     */
    @Override public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    @Override public String formatScaledValue(String value) {
        return StockDetailHelper.formatScaledValue(this, value);
    }
}
