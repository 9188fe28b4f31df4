/*
 * Fills quote-detail values and colours for an ordinary stock by matching each label's text
 * against a fixed set of column names, so labels may arrive in any order and unknown ones show
 * "--". Values come from StockVo fields, its 2939 integer array and its 2955 push data, formatted
 * by PriceFormatter, PriceFormat and StockFieldFormatter. Most colours follow one rule that
 * switches to a single value on the white theme. Share- and value-based columns are blanked for
 * stock types matched by StockPredicates, and labels and the other column families come from
 * StockDetailHelper.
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
import app.util.StockPredicates;
import app.util.StockFieldFormatter;

/**
 * 个股行情详情列构造（自定义 fillDetailValues）
 */
public class StockDetailColumns implements DetailProvider {
    /**
     * Writes one entry per label at the same index, so both output arrays must be at least as long
     * as stockDetailTitems.
     */
    @Override
    public void fillDetailValues(StockVo stock, String[] stockDetailTitems, String[] detailsTextStrings, int[] textColors) {
        // Any exception, such as a null label in the string switch, a short 2939 array or missing
        // 2955 data, ends filling silently; entries from the failing label onward keep whatever
        // the arrays already held.
        try {

            int count = stockDetailTitems.length;
            int decimalLen = stock.getmDecimalLen();
            int compareValue = stock.getCp();
            // Holds the opening price from getmOp and is used only for 今开.
            int currentPrice = stock.getmOp();
            long currentVolume = stock.getmVol();
            int[] stockData2939 = stock.getmData2939();
            long turnover = stock.getmTotalAmount();
            int riseCount = stock.getmUp();
            int fallCount = stock.getmDp();
            LookFace lookFace = ThemeManager.getInstance().getLookFace();
            boolean isOnlyWhite = stock.isOnlyWhiteLookFace();
            int jj = stock.getmJj();
            StockVo.Api2955_4416 api2955 = stock.getApi2955_4416Data(); // 2955 推送数据
            long npVol = stock.getmNpVol(); //内盘
            int stockType = stock.getType(); //股票类型


            // Each label is handled on its own, so a duplicated label is filled twice with the
            // same result.
            int i = 0;
            while (i < count) {
                // The string switch needs the exact label text; a label differing in spacing or
                // bracket style falls to the default branch.
                switch (stockDetailTitems[i]) {
                    case "涨停":
                        //0
                        detailsTextStrings[i] = PriceFormatter.formatPrice(stockData2939[4], decimalLen);
                        detailsTextStrings[i] = StockFieldFormatter.normalizePlaceholder(detailsTextStrings[i], true, stock.getMarketType());
                        textColors[i] = PriceFormatter.priceColor(stockData2939[4], compareValue);
                        break;
                    case "振幅":
                        //1
                        detailsTextStrings[i] = PriceFormatter.formatChange(riseCount - fallCount, compareValue);
                        // This colour rule recurs in most branches: the first value unless the
                        // global face is WHITE or the stock is white-only, in which case
                        // -14540254.
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "委比":
                        //2
                        detailsTextStrings[i] = PriceFormat.formatPercent(api2955.wb, 2);
                        textColors[i] = PriceFormat.ratioColor(api2955.wb);
                        break;
                    case "总手":
                        //3
                        detailsTextStrings[i] = PriceFormatter.formatVolume(currentVolume);
                        // Volume text of five or more characters is shortened by
                        // Functions.shortenNumber; shorter text is kept as it is.
                        if (detailsTextStrings[i].length() >= 5) {
                            detailsTextStrings[i] = Functions.shortenNumber(detailsTextStrings[i]);
                        }
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -11337729 : -14540254;
                        break;
                    case "金额":
                        //4
                        detailsTextStrings[i] = PriceFormatter.formatVolume(turnover);
                        // Text of five or more characters is rescaled by formatScaledValue and
                        // tagged 亿; shorter text gets 万.
                        if (detailsTextStrings[i].length() >= 5) {
                            detailsTextStrings[i] = formatScaledValue(detailsTextStrings[i]) + "亿";
                        } else {
                            detailsTextStrings[i] = detailsTextStrings[i] + "万";
                        }
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2699741 : -14540254;
                        break;
                    case "流通股":
                        //5
                        if (StockPredicates.isType5Code(stockType) || StockPredicates.isType7Side10(stockType, stock.getMarketType())) {
                            detailsTextStrings[i] = "--";
                        } else {
                            // Computed as toRawValue of 2939 index 6 times index 2 and formatted
                            // with formatAmount; 总股本 below uses index 7 and formatVolume instead.
                            detailsTextStrings[i] = PriceFormat.formatAmount(PriceFormatter.toRawValue(stockData2939[6]) * stockData2939[2]);
                            if (detailsTextStrings[i].length() >= 5) {
                                detailsTextStrings[i] = Functions.shortenNumber(detailsTextStrings[i]);
                            }
                        }
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2699741 : -14540254;
                        break;
                    case "总股本":
                        //6
                        if (StockPredicates.isType5Code(stockType) || StockPredicates.isType7Side10(stockType, stock.getMarketType())) {
                            detailsTextStrings[i] = "--";
                        } else {
                            detailsTextStrings[i] = PriceFormatter.formatVolume(PriceFormatter.toRawValue(stockData2939[7]) * stockData2939[2]);//总股本
                            if (detailsTextStrings[i].length() >= 5) {
                                detailsTextStrings[i] = Functions.shortenNumber(detailsTextStrings[i]);
                            }
                        }
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2699741 : -14540254;
                        break;
                    case "市盈率(动)":
                        //7 【市盈率(动)】
                        detailsTextStrings[i] = PriceFormat.formatNumber(api2955.syl, 2);
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "市盈率(静)":
                        //8 【市盈率(静)】
                        detailsTextStrings[i] = stock.getJtsyl();
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "市销率(动)":
                        //9 【市销率(动)】
                        detailsTextStrings[i] = stock.getSxlD();
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "自由流通":
                        //10
                        detailsTextStrings[i] = stock.getLTG();
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "换手(Z)":
                        //11
                        // 设置换手
                        detailsTextStrings[i] = stock.getChangStock();
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "跌停":
                        //12
                        detailsTextStrings[i] = PriceFormatter.formatPrice(stockData2939[5], decimalLen);
                        detailsTextStrings[i] = StockFieldFormatter.normalizePlaceholder(detailsTextStrings[i], false, stock.getMarketType());
                        textColors[i] = PriceFormatter.priceColor(stockData2939[5], compareValue);
                        break;
                    case "均价":
                        //13
                        detailsTextStrings[i] = PriceFormatter.formatPrice(jj, decimalLen);
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "今开":
                        //14
                        detailsTextStrings[i] = PriceFormatter.formatPrice(currentPrice, decimalLen);
                        textColors[i] = PriceFormatter.priceColor(currentPrice, compareValue);
                        break;
                    case "外盘":
                        //15 外盘
                        detailsTextStrings[i] = StockFieldFormatter.formatNetVolume(stock, true);
                        textColors[i] = -65536;
                        break;
                    case "内盘":
                        //16 内盘
                        detailsTextStrings[i] = StockFieldFormatter.formatNpVolume(stock, true);
                        textColors[i] = PriceFormatter.indexColor(-1);
                        break;
                    case "流通值":
                        //17 【流通值】
                        if (StockPredicates.isType5Code(stockType) || StockPredicates.isType7Side10(stockType, stock.getMarketType())) {
                            detailsTextStrings[i] = "--";
                        } else {
                            detailsTextStrings[i] = stock.getCirculationValue();
                        }
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2699741 : -14540254;
                        break;
                    case "总市值":
                        //18 【总市值】
                        if (StockPredicates.isType5Code(stockType) || StockPredicates.isType7Side10(stockType, stock.getMarketType())) {
                            detailsTextStrings[i] = "--";
                        } else {
                            detailsTextStrings[i] = stock.getTotalMarketValue();
                        }
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2699741 : -14540254;
                        break;
                    case "市净率":
                        //19 【市净率】
                        detailsTextStrings[i] = PriceFormat.formatNumber(api2955.sjl, 2);
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "市盈率(TTM)":
                        //20 【市盈率(ttm)】
                        detailsTextStrings[i] = stock.getTtmsyl();
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "真实量比":
                        //21 【真实量比】
                        detailsTextStrings[i] = PriceFormatter.formatPrice(stock.getmLbReal(), 2);
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    case "自由市值":
                        //22 【自由市值】
                        detailsTextStrings[i] = stock.getLTZ();
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                    // Unrecognised labels show "--" in the neutral colour.
                    default:
                        detailsTextStrings[i] = "--";
                        textColors[i] = lookFace != LookFace.WHITE && !isOnlyWhite ? -2628628 : -14540254;
                        break;
                }
                ++i;
            }
        } catch (Exception e) {
            // 出错时停止填充
        }
    }
    /**
     * Because filling matches by text, the order of minute_stock_detail_array is not tied to fixed
     * slots.
     */
    @Override public String[] getSpecialTypeColumns(StockVo stockVo) {
        return this.getResources().getStringArray(R.array.minute_stock_detail_array);
    }
    /**
     * The other column sets, resources and scaled formatting delegate to StockDetailHelper, with
     * this provider passed along.
     */
    @Override public String[] getFinancialColumns(StockVo stockVo) { return StockDetailHelper.getFinancialColumns(this, stockVo); }
    @Override public String[] getHkFinancialColumns(StockVo stockVo) { return StockDetailHelper.getHkFinancialColumns(this, stockVo); }
    @Override public String[] getStatisticsColumns(StockVo stockVo) { return StockDetailHelper.getStatisticsColumns(this, stockVo); }
    @Override public String[] getMinuteDetailColumns(StockVo stockVo) { return StockDetailHelper.getSpecialTypeColumns(this, stockVo); }
    @Override public String[] getDealExtraColumns(StockVo stockVo) { return StockDetailHelper.getDealExtraColumns(this, stockVo); }
    @Override public String[] getStockColumns(StockVo stockVo) { return StockDetailHelper.getStockColumns(this, stockVo); }
    @Override public String[] getHkQzColumns(StockVo stockVo) { return StockDetailHelper.getHkQzColumns(this, stockVo); }
    @Override public Resources getResources() { return StockDetailHelper.getResources2(this); }
    @Override public String formatScaledValue(String value) { return StockDetailHelper.formatScaledValue(this, value); }
}
