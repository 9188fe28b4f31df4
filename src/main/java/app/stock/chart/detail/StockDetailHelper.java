/*
 * Holds the shared logic behind the detail providers. Each column method takes the calling
 * provider and reads the StockVo's type, market type, code or status bits. It returns the
 * string-array resource for the first matching case, or null when a method finds no case. Resource
 * lookups go through provider.getResources, and getResources2 supplies the application's resources
 * to the providers that forward to it. getSpecialTypeColumns is the one method that calls back
 * into the provider itself.
 */
package app.stock.chart.detail;

import android.content.res.Resources;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock2974Vo;
import com.android.dazhihui.ui.model.stock.Stock3339Vo;
import com.android.dazhihui.ui.model.stock.Stock3409Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.Functions;

import app.trade.TradeHelper;
import app.util.StockBadges;
import app.util.StockFieldFormatter;
import app.util.StockPredicates;

/** Shared helper methods used by all {@link DetailProvider} specialisations. */
public final class StockDetailHelper {

    /** Drop the last 4 digits of a digit string and append the next 2 as decimals ("123456" -> "12.34"). */
    public static String formatScaledValue(DetailProvider provider, String vol) {
        // Works on the characters as given without checking that they are digits; a null vol
        // throws here. The result keeps all but the last four characters as the integer part and
        // the next two as the fraction, so "1234567" gives "123.45".
        int len = vol.length();
        StringBuffer buffer = new StringBuffer(vol);
        int eraseIndex = len - 4;
        // Fewer than four characters returns "--". Exactly four gives an empty integer part, so
        // "1234" becomes ".12".
        if (eraseIndex < 0) return "--";
        buffer.delete(eraseIndex, len);
        int intLen = buffer.length();
        buffer.append(".").append(vol.substring(intLen, intLen + 2));
        return buffer.toString();
    }

    /** Fill the name/value arrays with detailed stock field values. */
    public static void fillDetailValues(DetailProvider provider,
                                        StockVo stockVo,
                                        String[] name,
                                        String[] value,
                                        int[] color) {
        // A null name array returns early. Everything else, including how each name maps to a
        // value and a color, is left to StockFieldFormatter.fillFieldsDetailed.
        if (name == null) return;
        StockFieldFormatter.fillFieldsDetailed(stockVo, name, value, color);
    }

    /** Return the deal-extra column names appropriate for the given stock. */
    public static String[] getDealExtraColumns(DetailProvider provider, StockVo stockVo) {
        int type = stockVo.getType();
        int marketType = stockVo.getMarketType();
        // Only stocks passing isType1Or16Side0Or1 get deal-extra columns. Everything else returns
        // null, as do those stocks when they match neither hasBit5 nor isBit19Stock.
        if (StockPredicates.isType1Or16Side0Or1(type, marketType)) {
            if (StockPredicates.hasBit5(stockVo)) {
                // For hasBit5 stocks, hasLimitRight or hasPermission selects the level2 pair.
                // Within each pair, isAfterHoursFlagged selects the _new array, giving four
                // possible results.
                if (StockChartFragment.hasLimitRight(stockVo) || StockChartFragment.hasPermission(stockVo)) {
                    return StockPredicates.isAfterHoursFlagged(stockVo)
                            ? provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_deal_extra_level2_kcb_new)
                            : provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_deal_extra_level2_kcb);
                }
                return StockPredicates.isAfterHoursFlagged(stockVo)
                        ? provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_deal_extra_kcb_new)
                        : provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_deal_extra_kcb);
            } else if (StockPredicates.isBit19Stock(stockVo)) {
                // For isBit19Stock stocks, isBit16Stock alone chooses the _new array; no
                // permission check applies here.
                if (StockPredicates.isBit16Stock(stockVo)) {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_deal_extra_cyb_new);
                } else {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_deal_extra_cyb);
                }
            }
        }
        return null;
    }

    /** Return the financial-information column names, or null if not applicable. */
    public static String[] getFinancialColumns(DetailProvider provider, StockVo stockVo) {
        // The HS check runs first, so a stock passing both isHSStyle and isUSStock gets the HS
        // array.
        if (Stock2974Vo.isHSStyle(stockVo)) {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_financial_information);
        }
        if (Stock3409Vo.isUSStock(stockVo)) {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_financial_information_us);
        }
        return null;
    }

    /** Return the HK financial-information column names, or null if not applicable. */
    public static String[] getHkFinancialColumns(DetailProvider provider, StockVo stockVo) {
        // Either the HK style test or an isHhOrHzPrefix code qualifies, but type 0 is excluded in
        // both cases.
        if ((Stock2974Vo.isHKStyle(stockVo) || StockPredicates.isHhOrHzPrefix(stockVo.getCode()))
                && stockVo.getType() != 0) {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_financial_information_hk);
        }
        return null;
    }

    /** Return the resources from the application context. */
    public static Resources getResources2(DetailProvider provider) {
        // Ignores the provider argument and always reads resources from the application instance;
        // the getResources of each provider in this package relies on it.
        return DzhApplication.getApplicationInstance().getResources();
    }

    /** Return the statistics column names, or null if not supported. */
    public static String[] getStatisticsColumns(DetailProvider provider, StockVo stockVo) {
        if (Stock3339Vo.support(stockVo)) {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_statistics);
        }
        return null;
    }

    /** Return the HK QZ column names for the stock's QZ kind, or null if not applicable. */
    public static String[] getHkQzColumns(DetailProvider provider, StockVo stockVo) {
        int type = stockVo.getType();
        int marketType = stockVo.getMarketType();
        // Among isHkWarrant stocks, isHKQZ_NX wins over isHKQZ_JN, and any other warrant falls to
        // the wl array, so every warrant gets one of the three arrays.
        if (StockPredicates.isHkWarrant(type, marketType)) {
            if (stockVo.isHKQZ_NX()) {
                return provider.getResources().getStringArray(R.array.minute_hk_qz_nx_stock_base_detail_array);
            } else if (stockVo.isHKQZ_JN()) {
                return provider.getResources().getStringArray(R.array.minute_hk_qz_jn_stock_base_detail_array);
            } else {
                return provider.getResources().getStringArray(R.array.minute_hk_qz_wl_stock_base_detail_array);
            }
        }
        return null;
    }

    /** Return the stock column names appropriate for the given stock. */
    public static String[] getStockColumns(DetailProvider provider, StockVo stockVo) {
        int type = stockVo.getType();
        int marketType = stockVo.getMarketType();
        // Checks run in a fixed order and the first match wins: isType0ClassNineteen, then bond,
        // then the non-HS branch, then the HS board arrays.
        if (StockPredicates.isType0ClassNineteen(stockVo.getType(), stockVo.getCode())) {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_other);
        }
        if (StockPredicates.isBzOrJzStock(stockVo)) {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_bond);
        }
        // Markets other than 0 and 1 that are neither isBzCodeStock nor an HS market code take
        // this branch. It returns null when none of its tests match, instead of reaching the HS
        // fallback at the end.
        if (marketType != 0 && marketType != 1 && !StockPredicates.isBzCodeStock(stockVo) && !Functions.isHsMarketCode(type, stockVo.getCode())) {
            if ((StockPredicates.isIndexTypeSide2(type, marketType) || StockPredicates.isHhOrHzPrefix(stockVo.getCode()))
                    && type != 0) {
                return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_hk);
            }
            // Two separate tests lead to the same bj array; the first also requires classify 3 and
            // TradeHelper.isBjStockSupported.
            if (StockPredicates.isType11Alt(marketType) && stockVo.getmStockClassify() == 3 && TradeHelper.isBjStockSupported()) {
                return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_bj_stock);
            }
            if (StockPredicates.isType1Market19(type, marketType)) {
                return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_bj_stock);
            }
            // Type 0 and type 10 are excluded from the us array even when isType1Or16Or0Side15 is
            // true.
            if (StockPredicates.isType1Or16Or0Side15(type, marketType) && type != 0 && type != 10) {
                return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_us);
            }
            return null;
        }
        // hasQz from Functions.isWarningStatus picks the _yujing variant in every branch below,
        // including the final fallback.
        boolean hasQz = Functions.isWarningStatus(stockVo.getStockExtendedStatus());
        if (StockPredicates.isType1Or16Side0Or1(type, marketType)) {
            // isBit18 on the extended status selects the arrays without the _2 suffix. Otherwise
            // the _2 arrays are used, with the same board order: hasBit5, isBit19Stock, isShareSh,
            // isShareSz.
            if (StockPredicates.isBit18(stockVo.getStockExtendedStatus())) {
                if (StockPredicates.hasBit5(stockVo)) {
                    if (hasQz) {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_kechuang_yujing);
                    } else {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_kechuang);
                    }
                } else if (StockPredicates.isBit19Stock(stockVo)) {
                    if (hasQz) {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_chuangye_yujing);
                    } else {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_chuangye);
                    }
                } else if (StockBadges.isShareSh(stockVo)) {
                    if (hasQz) {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sh_stock_zhuban_yujing);
                    } else {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sh_stock_zhuban);
                    }
                } else if (StockBadges.isShareSz(stockVo)) {
                    if (hasQz) {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sz_stock_zhuban_yujing);
                    } else {
                        return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sz_stock_zhuban);
                    }
                }
            } else if (StockPredicates.hasBit5(stockVo)) {
                if (hasQz) {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_kechuang_yujing_2);
                } else {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_kechuang_2);
                }
            } else if (StockPredicates.isBit19Stock(stockVo)) {
                if (hasQz) {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_chuangye_yujing_2);
                } else {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_chuangye_2);
                }
            } else if (StockBadges.isShareSh(stockVo)) {
                if (hasQz) {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sh_stock_zhuban_yujing_2);
                } else {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sh_stock_zhuban_2);
                }
            } else if (StockBadges.isShareSz(stockVo)) {
                if (hasQz) {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sz_stock_zhuban_yujing_2);
                } else {
                    return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_sz_stock_zhuban_2);
                }
            }
        }
        // Reached by all other stocks, including isType1Or16Side0Or1 stocks that match none of the
        // four board tests.
        if (hasQz) {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_other_yujing);
        } else {
            return provider.getResources().getStringArray(R.array.stock_chart_detail_hide_hs_stock_other);
        }
    }

    /** Return the special-type column names via the provider's own implementation. */
    public static String[] getSpecialTypeColumns(DetailProvider provider, StockVo stockVo) {
        // Calls straight back into the provider. A provider whose getSpecialTypeColumns used this
        // method would recurse without end, so it must only be reached from other methods, as
        // getMinuteDetailColumns does.
        return provider.getSpecialTypeColumns(stockVo);
    }
}
