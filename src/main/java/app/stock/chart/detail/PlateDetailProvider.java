/*
 * Fills the detail panel for plate quotes with its own label-driven logic instead of the helper's
 * generic field filler. fillDetailValues reads each label from name and turns it into an internal
 * case code. It then writes the formatted text into value and a color int into color at the same
 * index, and labels it does not know get "--". The label list comes from getSpecialTypeColumns,
 * and getMinuteDetailColumns reaches the same array through StockDetailHelper. The remaining
 * methods forward to the helper with this instance as the provider.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockFieldFormatter;
import app.util.StockPredicates;

/** Detail provider for plate (板块) stocks. */
public class PlateDetailProvider implements DetailProvider {

    @Override
    public void fillDetailValues(StockVo stockVo, String[] name, String[] value, int[] color) {
        // A null name array leaves value and color untouched. Otherwise value and color must be at
        // least as long as name, since each is written at the same index k.
        if (name == null) {
            return;
        }
        // All StockVo fields are read once up front. Any exception during the reads or the loop
        // aborts the rest of the fill, such as a null m2939 or api2955_4416 object, a too-short
        // m2939 array, or a null label, which makes the string switch throw. Indexes filled before
        // the exception keep their values.
        try {
            int nameLen = name.length;
            int decimalLen = stockVo.getmDecimalLen();
            int cp = stockVo.getCp();
            int mOp = stockVo.getmOp();
            long mVol = stockVo.getmVol();
            int[] m2939 = stockVo.getmData2939();
            long mTotalAmount = stockVo.getmTotalAmount();
            int mUp = stockVo.getmUp();
            int mDp = stockVo.getmDp();
            // The theme's look face, together with stockVo.isOnlyWhiteLookFace, chooses between
            // the two fixed color constants used by the neutral fields below. The first constant
            // is used for the white face or a white-only stock, the second otherwise.
            LookFace lookFace = app.ThemeManager.getInstance().getLookFace();
            boolean onlyWhiteLookFace = stockVo.isOnlyWhiteLookFace();
            int mJj = stockVo.getmJj();
            StockVo.Api2955_4416 api2955_4416Vo = stockVo.getApi2955_4416Data();
            long mNpvol = stockVo.getmNpVol();
            int type = stockVo.getType();
            int marketType = stockVo.getMarketType();
            for (int k = 0; k < nameLen; k++) {
                String val = name[k];
                int c;
                // Translates the displayed label into a numeric case code; the code numbers carry
                // no order. Any label not listed maps to -1 and falls to the default branch.
                switch (val) {
                    case "市销率(动)":
                        c = 9;
                        break;
                    case "今开":
                        c = 12;
                        break;
                    case "内盘":
                        c = 14;
                        break;
                    case "均价":
                        c = 11;
                        break;
                    case "外盘":
                        c = 13;
                        break;
                    case "委比":
                        c = 2;
                        break;
                    case "总手":
                        c = 3;
                        break;
                    case "振幅":
                        c = 1;
                        break;
                    case "涨停":
                        c = 0;
                        break;
                    case "跌停":
                        c = 10;
                        break;
                    case "金额":
                        c = 4;
                        break;
                    case "市净率":
                        c = 17;
                        break;
                    case "总市值":
                        c = 16;
                        break;
                    case "总股本":
                        c = 6;
                        break;
                    case "流通值":
                        c = 15;
                        break;
                    case "流通股":
                        c = 5;
                        break;
                    case "市盈率(TTM)":
                        c = 18;
                        break;
                    case "市盈率(动)":
                        c = 7;
                        break;
                    case "市盈率(静)":
                        c = 8;
                        break;
                    case "真实量比":
                        c = 19;
                        break;
                    default:
                        c = -1;
                        break;
                }
                switch (c) {
                    case 0:
                        // The 涨停 label reads m2939[4]. Apart from the index, the true flag passed
                        // to normalizePlaceholder is the only difference from the 跌停 case, which
                        // uses m2939[5] and false.
                        value[k] = PriceFormatter.formatPrice(m2939[4], decimalLen);
                        value[k] = StockFieldFormatter.normalizePlaceholder(value[k], true, stockVo.getMarketType());
                        // Color comes from comparing the price with cp, the same comparison used
                        // for 今开 and 跌停.
                        color[k] = PriceFormatter.getPriceColor(m2939[4], cp);
                        break;
                    case 1:
                        // Amplitude is the spread mUp - mDp expressed against cp through
                        // formatChange.
                        value[k] = PriceFormatter.formatChange(mUp - mDp, cp);
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    case 2:
                        // 委比 is formatted as a ratio with two decimals from api2955_4416.wb. Its
                        // color comes from PriceFormat.getRatioColor of the same value instead of
                        // the theme constants.
                        value[k] = PriceFormat.formatRatio(api2955_4416Vo.wb, 2);
                        color[k] = PriceFormat.getRatioColor(api2955_4416Vo.wb);
                        break;
                    case 3:
                        // Volume strings of five or more characters are shortened by
                        // Functions.formatLargeValue; shorter ones are shown as is.
                        String vol = PriceFormatter.formatVolume(mVol);
                        if (vol.length() >= 5) {
                            vol = Functions.formatLargeValue(vol);
                        }
                        value[k] = vol;
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -11337729;
                        break;
                    case 4:
                        // Amount uses a different rule from volume. Five or more characters go
                        // through formatScaledValue with 亿 appended, so "123456" becomes "12.34亿"
                        // and "12345" becomes "1.23亿". A shorter string such as "9876" stays whole
                        // as "9876万".
                        String amount = PriceFormatter.formatVolume(mTotalAmount);
                        if (amount.length() >= 5) {
                            amount = formatScaledValue(amount) + "亿";
                        } else {
                            amount = amount + "万";
                        }
                        value[k] = amount;
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2699741;
                        break;
                    case 5:
                        // Stocks matching isType5Code or isType7Side10 show "--" for 流通股, 总股本, 流通值
                        // and 总市值 alike.
                        if (StockPredicates.isType5Code(type) || StockPredicates.isType7Side10(type, marketType)) {
                            value[k] = "--";
                        } else {
                            // PriceFormatter.toUnits of m2939[6] is multiplied by m2939[2] and
                            // formatted with formatAmount. Case 6 does the same with m2939[7] but
                            // formats with formatVolume.
                            String vol2 = PriceFormat.formatAmount(PriceFormatter.toUnits(m2939[6]) * m2939[2]);
                            if (vol2.length() >= 5) {
                                vol2 = Functions.formatLargeValue(vol2);
                            }
                            value[k] = vol2;
                        }
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2699741;
                        break;
                    case 6:
                        if (StockPredicates.isType5Code(type) || StockPredicates.isType7Side10(type, marketType)) {
                            value[k] = "--";
                        } else {
                            String vol3 = PriceFormatter.formatVolume(PriceFormatter.toUnits(m2939[7]) * m2939[2]);
                            if (vol3.length() >= 5) {
                                vol3 = Functions.formatLargeValue(vol3);
                            }
                            value[k] = vol3;
                        }
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2699741;
                        break;
                    case 7:
                        // 市盈率(动) and 市净率 are formatted with formatPercent at two decimals, from
                        // the api2955_4416 fields syl and sjl.
                        value[k] = PriceFormat.formatPercent(api2955_4416Vo.syl, 2);
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    case 8:
                        // 市盈率(静), 市销率(动) and 市盈率(TTM) come as ready strings from StockVo and are
                        // not reformatted here.
                        value[k] = stockVo.getJtsyl();
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    case 9:
                        value[k] = stockVo.getSxlD();
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    case 10:
                        value[k] = PriceFormatter.formatPrice(m2939[5], decimalLen);
                        value[k] = StockFieldFormatter.normalizePlaceholder(value[k], false, stockVo.getMarketType());
                        color[k] = PriceFormatter.getPriceColor(m2939[5], cp);
                        break;
                    case 11:
                        // 均价 is formatted with the stock's decimal length but always gets a theme
                        // color, unlike 今开, which is colored against cp.
                        value[k] = PriceFormatter.formatPrice(mJj, decimalLen);
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    case 12:
                        value[k] = PriceFormatter.formatPrice(mOp, decimalLen);
                        color[k] = PriceFormatter.getPriceColor(mOp, cp);
                        break;
                    case 13:
                        // Outer volume is total volume minus the inner volume mNpvol, for example
                        // 5000 - 1800 = 3200. It always gets the fixed color -65536 regardless of
                        // theme.
                        value[k] = PriceFormatter.formatVolume(mVol - mNpvol);
                        color[k] = -65536;
                        break;
                    case 14:
                        // Inner volume is formatted with formatAmount while outer volume uses
                        // formatVolume. Its color comes from getNeutralColor(-1) instead of the
                        // theme constants.
                        value[k] = PriceFormat.formatAmount(mNpvol);
                        color[k] = PriceFormatter.getNeutralColor(-1);
                        break;
                    case 15:
                        if (StockPredicates.isType5Code(type) || StockPredicates.isType7Side10(type, marketType)) {
                            value[k] = "--";
                        } else {
                            value[k] = stockVo.getCirculationValue();
                        }
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2699741;
                        break;
                    case 16:
                        if (StockPredicates.isType5Code(type) || StockPredicates.isType7Side10(type, marketType)) {
                            value[k] = "--";
                        } else {
                            value[k] = stockVo.getTotalMarketValue();
                        }
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2699741;
                        break;
                    case 17:
                        value[k] = PriceFormat.formatPercent(api2955_4416Vo.sjl, 2);
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    case 18:
                        value[k] = stockVo.getTtmsyl();
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    case 19:
                        // The real volume ratio is printed with two decimals through formatPrice.
                        value[k] = PriceFormatter.formatPrice(stockVo.getmLbReal(), 2);
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                    // Reached for every label that mapped to -1.
                    default:
                        value[k] = "--";
                        color[k] = (lookFace == LookFace.WHITE || onlyWhiteLookFace) ? -14540254 : -2628628;
                        break;
                }
            }
        } catch (Exception e) {
            // Incomplete quote data stops filling; remaining fields stay unset.
        }
    }

    @Override
    public String[] getSpecialTypeColumns(StockVo stockVo) {
        // Returns one fixed plate array for every stock; getMinuteDetailColumns returns this same
        // array by calling back through StockDetailHelper.
        return getResources().getStringArray(R.array.minute_stock_plate_detail_array);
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

    @Override
    public String[] getMinuteDetailColumns(StockVo stockVo) {
        // Goes through the helper only to land back in getSpecialTypeColumns above, so both
        // methods return the plate array.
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
    public String formatScaledValue(String vol) {
        return StockDetailHelper.formatScaledValue(this, vol);
    }
}
