/*
 * Fills the parallel value and color arrays of a stock detail panel from one StockVo, slot by slot
 * from index 0 to 24. Stocks that pass isSo899Stock are handed whole to StockDetailHelper. Other
 * stocks get each slot from quote fields, the arrInt data array, the api2955_4416 record and
 * single bits of mStockStatus. Once every slot is set, two override passes run: one blanks some
 * value slots for certain type codes, and one recolors most slots for the white look. The
 * column-list and formatting methods delegate to StockDetailHelper and pass this builder along.
 */
package app.stock.chart.detail;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockFieldFormatter;
import app.util.StockPredicates;

public class SanBanDetailBuilder implements DetailProvider {

    /**
     * On the non-So899 path, detailValues and detailColors need at least 25 entries and arrInt at
     * least 8. The api2955_4416 record and getStock3435Vo() are dereferenced without checks.
     * detailTitles is read only on the So899 path.
     */
    @Override
    public void fillDetailValues(StockVo stockVo, String[] detailTitles, String[] detailValues, int[] detailColors) {
        // Returning here means none of the slot rules or override passes below apply to So899
        // stocks.
        if (StockPredicates.isSo899Stock(stockVo)) {
            StockDetailHelper.fillDetailValues(this, stockVo, detailTitles, detailValues, detailColors);
            return;
        }
        int decimalLength = stockVo.getmDecimalLen();
        int currentPrice = stockVo.getCp();
        int changeRaw = stockVo.getmOp();
        long totalEquity = stockVo.getmVol();
        int[] arrInt = stockVo.getmData2939();
        long yaxis = stockVo.getmTotalAmount();
        int up = stockVo.getmUp();
        int down = stockVo.getmDp();
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        boolean isOnlyWhiteLookFace = stockVo.isOnlyWhiteLookFace();
        StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
        long mStockStatus = stockVo.getmStockStatus();
        char mTransferType = stockVo.getmTransferType();
        int mStockClassify = stockVo.getmStockClassify();
        int mJj = stockVo.getmJj();
        long mNpVol = stockVo.getmNpVol();
        int mTraderNumber = stockVo.getmTraderNumber();
        int type = stockVo.getType();
        int marketType = stockVo.getMarketType();

        // Slots 0 and 13 follow the same pattern with arrInt[4] and arrInt[5]. Only the boolean
        // passed to normalizePlaceholder differs, and the color comes from comparing the raw value
        // with currentPrice.
        detailValues[0] = PriceFormatter.formatPrice(arrInt[4], decimalLength);
        detailValues[0] = StockFieldFormatter.normalizePlaceholder(detailValues[0], true, stockVo.getMarketType());
        detailColors[0] = PriceFormatter.getPriceColor(arrInt[4], currentPrice);
        // The numerator is getmUp minus getmDp and the base is currentPrice.
        detailValues[1] = PriceFormatter.formatRate(up - down, currentPrice);
        detailColors[1] = -2628628;
        detailValues[2] = PriceFormat.formatPercent(api2955_4416.wb, 2);
        detailColors[2] = PriceFormat.getSignColor(api2955_4416.wb);
        detailValues[3] = PriceFormatter.formatVolume(totalEquity);
        // Only text of five or more characters, such as "12345", goes through formatLargeNumber.
        // Shorter text stays as formatVolume produced it.
        if (detailValues[3].length() >= 5) {
            detailValues[3] = Functions.formatLargeNumber(detailValues[3]);
        }
        detailColors[3] = -11337729;
        detailValues[4] = PriceFormatter.formatVolume(yaxis);
        // The same five-character test chooses between two unit suffixes here. Long text is first
        // rescaled by formatScaledValue and gets one suffix, while short text keeps its digits and
        // gets the other.
        if (detailValues[4].length() >= 5) {
            detailValues[4] = formatScaledValue(detailValues[4]) + "\u4ebf";
        } else {
            detailValues[4] = detailValues[4] + "\u4e07";
        }
        detailColors[4] = -2699741;
        // Slots 5 and 6 each multiply a decoded arrInt entry (index 6 or 7) by arrInt[2]. Slot 5
        // formats with formatNumber and slot 6 with formatVolume.
        detailValues[5] = PriceFormat.formatNumber(PriceFormatter.decodeLong(arrInt[6]) * arrInt[2]);
        if (detailValues[5].length() >= 5) {
            detailValues[5] = Functions.formatLargeNumber(detailValues[5]);
        }
        detailColors[5] = -2699741;
        detailValues[6] = PriceFormatter.formatVolume(PriceFormatter.decodeLong(arrInt[7]) * arrInt[2]);
        if (detailValues[6].length() >= 5) {
            detailValues[6] = Functions.formatLargeNumber(detailValues[6]);
        }
        detailColors[6] = -2699741;
        detailValues[7] = api2955_4416.syl == 0 ? PriceFormat.formatDecimal(api2955_4416.syl, 2) : PriceFormat.formatDecimal(api2955_4416.syl, 2);
        detailColors[7] = -2628628;
        detailValues[8] = stockVo.getJtsyl();
        detailColors[8] = -2628628;
        // Listing state: bits 9 and 10 of the status flags mark new listings
        if (SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue(stockVo)) {
            // When either SanBanFaXing or SanBanYaoYue matches, the status bits are never read for
            // this slot.
            detailValues[9] = "--";
        } else {
            // Bit 9 is tested first, so a stock with both bits 9 and 10 set gets the bit-9 label.
            if ((mStockStatus >> 9 & 1L) == 1L) {
                detailValues[9] = "\u9996\u65e5\u6302\u724c";
            } else if ((mStockStatus >> 10 & 1L) == 1L) {
                detailValues[9] = "\u65b0\u589e\u80a1\u7968\u6302\u724c";
            } else if (TextUtils.isEmpty(stockVo.getStock3435Vo().getTips()) || TextUtils.isEmpty(stockVo.getStock3435Vo().getCode())) {
                detailValues[9] = "\u5df2\u6302\u724c";
            } else {
                detailValues[9] = "\u5df2\u5207\u6362";
            }

        }
        detailColors[9] = -2628628;
        // Only the letters T, M, B, C and O are mapped. Any other character leaves
        // detailValues[10] as the caller passed it.
        if (mTransferType == 'T') {
            detailValues[10] = "\u5927\u5b97\u4ea4\u6613";
        } else if (mTransferType == 'M') {
            detailValues[10] = "\u505a\u5e02\u4ea4\u6613";
        } else if (mTransferType == 'B') {
            detailValues[10] = "\u96c6\u5408+\u8fde\u7eed";
        } else if (mTransferType == 'C') {
            detailValues[10] = "\u96c6\u5408\u7ade\u4ef7\u4ea4\u6613";
        } else if (mTransferType == 'O') {
            detailValues[10] = "\u5176\u4ed6\u7c7b\u578b";
        }
        detailColors[10] = -2628628;
        // Classify values other than 1, 2 and 3 leave detailValues[11] untouched.
        if (mStockClassify == 1) {
            detailValues[11] = "\u57fa\u7840\u5c42";
        } else if (mStockClassify == 2) {
            detailValues[11] = "\u521b\u65b0\u5c42";
        } else if (mStockClassify == 3) {
            detailValues[11] = "\u7cbe\u9009\u5c42";
        }
        detailColors[11] = -2628628;
        // Bit 6 marks ex-rights, bit 7 marks ex-dividend
        boolean isXiaCheng = (mStockStatus >> 6 & 1L) == 1L;
        boolean isChuxi = (mStockStatus >> 7 & 1L) == 1L;
        // The two flags give four outcomes: both set, only bit 6, only bit 7, or neither, which
        // shows "--".
        if (isXiaCheng) {
            if (isChuxi) {
                detailValues[12] = "\u9664\u6743\u9664\u606f";
            } else {
                detailValues[12] = "\u9664\u6743";
            }
        } else {
            if (isChuxi) {
                detailValues[12] = "\u9664\u606f";
            } else {
                detailValues[12] = "--";
            }
        }

        detailColors[12] = -2628628;


        detailValues[13] = PriceFormatter.formatPrice(arrInt[5], decimalLength);
        detailValues[13] = StockFieldFormatter.normalizePlaceholder(detailValues[13], false, stockVo.getMarketType());
        detailColors[13] = PriceFormatter.getPriceColor(arrInt[5], currentPrice);
        detailValues[14] = PriceFormatter.formatPrice(mJj, decimalLength);
        detailColors[14] = -2628628;
        detailValues[15] = PriceFormatter.formatPrice(changeRaw, decimalLength);
        detailColors[15] = PriceFormatter.getPriceColor(changeRaw, currentPrice);
        // Slot 16 is total volume minus mNpVol and slot 17 is mNpVol itself. For example, a volume
        // of 1000 and an mNpVol of 400 show 600 and 400.
        detailValues[16] = PriceFormatter.formatVolume(totalEquity - mNpVol);
        detailColors[16] = -65536;
        detailValues[17] = PriceFormat.formatNumber(mNpVol);
        detailColors[17] = PriceFormatter.getTrendColor(-1);
        detailValues[18] = (stockVo.getCirculationValue());
        detailColors[18] = -2699741;
        detailValues[19] = (stockVo.getTotalMarketValue());
        detailColors[19] = -2699741;
        detailValues[20] = api2955_4416.sjl == 0 ? PriceFormat.formatDecimal(api2955_4416.sjl, 2) : PriceFormat.formatDecimal(api2955_4416.sjl, 2);
        detailColors[20] = -2628628;
        detailValues[21] = stockVo.getTtmsyl();
        detailColors[21] = -2628628;
        // Bit 0 marks a trading halt, bit 8 whether orders are refused during it
        if (SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue(stockVo)) {
            detailValues[22] = "--";
        } else {
            // A halted stock (bit 0 set) splits on bit 8. An unhalted stock falls through to the
            // Stock3435Vo check, where, unlike slot 9, having both tips and code gives "--".
            if ((mStockStatus & 1L) == 1L && (mStockStatus >> 8 & 1L) == 0L) {
                detailValues[22] = "\u505c\u724c\u53ef\u7533\u62a5";
            } else if ((mStockStatus & 1L) == 1L && (mStockStatus >> 8 & 1L) == 1L) {
                detailValues[22] = "\u505c\u724c\u4e0d\u53ef\u7533\u62a5";
            } else if (TextUtils.isEmpty(stockVo.getStock3435Vo().getTips()) || TextUtils.isEmpty(stockVo.getStock3435Vo().getCode())) {
                detailValues[22] = "\u6b63\u5e38\u4ea4\u6613";
            } else {
                detailValues[22] = "--";
            }

        }
        detailColors[22] = -2628628;
        // Concatenating with the empty string turns the int into its decimal text.
        detailValues[23] = mTraderNumber + "";
        detailColors[23] = -2628628;
        if (SanBanFaXing.isSanBanFaXing(stockVo) || SanBanYaoYue.isSanBanYaoYue(stockVo)) {
            detailValues[24] = "--";
        } else {
            // && binds tighter than ||, so this reads as (not M, zero volume and zero arrInt[4])
            // or (M, zero volume and zero currentPrice). Type 'T' with volume 0 and arrInt[4] 0
            // gives "--". Type 'M' with volume 0 and currentPrice 5 gives the other label.
            if (mTransferType != 'M' && totalEquity == 0L && arrInt[4] == 0 || mTransferType == 'M' && totalEquity == 0L && currentPrice == 0) {
                detailValues[24] = "--";
            } else {
                detailValues[24] = "\u5141\u8bb8\u534f\u8bae";
            }
        }

        detailColors[24] = -2628628;

        // This runs after all slots are filled, so it overwrites the values already computed for
        // slots 5, 6, 18 and 19.
        if (StockPredicates.isType5Code(type) || StockPredicates.isType7Side10(type, marketType)) {
            detailValues[18] = "--";
            detailColors[18] = -2699741;
            detailValues[19] = "--";
            detailColors[19] = -2699741;
            detailValues[5] = "--";
            detailColors[5] = -2699741;
            detailValues[6] = "--";
            detailColors[6] = -2699741;
        }

        // The white look comes from the global theme or from the stock's own flag. Slots 0, 2, 13,
        // 15, 16 and 17 keep their earlier colors, so the price, sign and trend colors survive.
        if (lookFace == LookFace.WHITE || isOnlyWhiteLookFace) {
            detailColors[1] = -14540254;
            detailColors[3] = -14540254;
            detailColors[4] = -14540254;
            detailColors[5] = -14540254;
            detailColors[6] = -14540254;
            detailColors[7] = -14540254;
            detailColors[8] = -14540254;
            detailColors[9] = -14540254;
            detailColors[10] = -14540254;
            detailColors[11] = -14540254;
            detailColors[12] = -14540254;
            detailColors[14] = -14540254;
            detailColors[18] = -14540254;
            detailColors[19] = -14540254;
            detailColors[20] = -14540254;
            detailColors[21] = -14540254;
            detailColors[22] = -14540254;
            detailColors[23] = -14540254;
            detailColors[24] = -14540254;
        }
    }

    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        // So899 stocks get one string-array resource and all other stocks get another, both loaded
        // through getResources below.
        if (StockPredicates.isSo899Stock(stockVo)) {
            return getResources().getStringArray(R.array.stock_chart_details_hide_sanban_index);
        }
        return getResources().getStringArray(R.array.minute_xsb_stock_detail_array);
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
     * Delegates to the helper's getSpecialTypeColumns, passing this builder.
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
     * Used by getSpecialTypeColumns to load its string arrays.
     */
    @Override
    public Resources getResources() {
        return StockDetailHelper.getResources2(this);
    }

    /**
     * Called while building slot 4 to rescale long amount text before its suffix is added.
     */
    @Override
    public String formatScaledValue(String value) {
        return StockDetailHelper.formatScaledValue(this, value);
    }
}
