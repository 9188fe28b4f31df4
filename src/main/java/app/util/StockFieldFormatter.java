/*
 * Turns a StockVo quote into display text and an int color for labelled quote rows. Two label
 * dispatchers do the work: getTopValue returns the text and writes the color into a FieldCell,
 * while fillField writes both text and color into the cell; the format and fill helpers below
 * compute volumes, market values, share counts and dates for them. fillFields and
 * fillFieldsWithColors run getTopValue over a label array, fillFieldsDetailed runs fillField, and
 * each of these loops reuses one FieldCell whose lookFace picks the default colors.
 * prepareExtendedQuote puts a warrant object in place before filling, which the one warrant case
 * that reads it without a null test needs.
 */
package app.util;

import android.text.TextUtils;

import com.android.dazhihui.enums.StockType;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.model.stock.Stock3339Vo;
import com.android.dazhihui.ui.model.stock.Stock3343Vo;
import com.android.dazhihui.ui.model.stock.StockStatic;
import com.android.dazhihui.ui.model.stock.StockTypeAndTradeStatus;
import com.android.dazhihui.ui.model.stock.Stock3412Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Functions;

import app.StockConfigManager;
import app.ThemeManager;
import app.util.PriceFormatter;
import app.trade.TradeHelper;

import java.util.List;

/**
 * Holds no state of its own: every method is static, so data passes between the steps only through
 * the StockVo argument and the FieldCell that the loops reuse.
 */
public class StockFieldFormatter {

    /**
     * Takes element 6 of the 2939 array through PriceFormatter.toVolume and hands
     * formatTurnoverRate two values: getmVol() plus that converted unit, and the unit alone.
     * Without 2939 data the result is "--"; with data the array must hold at least seven elements,
     * or the index read throws ArrayIndexOutOfBoundsException.
     */
    public static String getTurnoverRate(StockVo stockVo) {
        int[] mData = stockVo.getmData2939();
        if (mData != null) {
            long unit = PriceFormatter.toVolume(mData[6]);
            return PriceFormatter.formatTurnoverRate(stockVo.getmVol() + unit, unit);
        }
        return "--";
    }

    /**
     * Formats getmNpVol() by board, testing ChiNext, then the star market, then index types or
     * market type 8, then Hong Kong, then Level2; the first match decides the text, so a stock
     * passing two tests is handled by the earlier one. removeWan matters only in the Hong Kong
     * branch, where it adds a suffix. fillNpVolume repeats this chain but writes into a cell
     * instead of returning.
     */
    public static String formatNpVolume(StockVo vo, boolean removeWan) {
        String s = PriceFormat.formatVolume(vo.getmNpVol());
        int percent = 0;
        if (StockPredicates.isChiNext(vo)) {
            s = TextFormats.formatVolumeText(s, true);
        } else if (StockPredicates.isStarMarket(vo)) {
            s = ShareFormatter.formatShareText(s, true);
        } else if (StockPredicates.isIndexType(vo.getType()) || vo.getMarketType() == 8) {
            if (StockPredicates.isIndexType(vo.getType()))
                try {
                    // Index types get their share of total volume as a rounded percent: text
                    // "2500" against a getmVol() of 10000 gives 2500 / 10000 * 100 = 25, later
                    // shown as "/ 25%". Text that Float.parseFloat rejects throws inside the try
                    // and leaves percent at 0; a zero volume makes the float division Infinity or
                    // NaN, which Math.round turns into Integer.MAX_VALUE or 0.
                    percent = java.lang.Math.round((Float.parseFloat(s) / vo.getmVol() * 100));
                } catch (Exception e) {
                }
            // Index and market type 8 rows are shortened by formatNumberUnit whatever their
            // length, unlike the Level2 branch below, which leaves texts under five characters as
            // formatVolume returned them.
            s = Functions.formatNumberUnit(s);
        } else if (StockPredicates.isHongKong(vo.getType(), vo.getMarketType())) {
            s = Functions.formatNumberUnit(s);
            // The suffix is skipped for "--" so an empty value does not get a unit attached.
            if (removeWan && !"--".equals(s)) {
                s += "\u80a1";
            }
        } else if (DeviceUtils.isLevel2Enabled() || DeviceUtils.isLevel2Available()) {
            // With Level2 enabled or available, a four-character text such as "8500" is kept as it
            // is, while "12345" goes through formatNumberUnit.
            if (s.length() >= 5) {
                s = Functions.formatNumberUnit(s);
            }
        } else {
            s = Functions.formatNumberUnit(s);
        }
        // percent can be non-zero only in the index branch; it is appended after unit formatting,
        // so the shortened volume comes first and the ratio follows it.
        if (percent != 0) {
            s += "/ " + percent + "%";
        }
        return s;
    }

    /**
     * Chooses the ratio source in priority order: the locally held getmSyl() when
     * Functions.hasLocalQuote reports a local quote, otherwise syl from the 2955_4416 reply, and
     * "--" when neither is there. Both numbers are formatted with two decimals.
     */
    public static String getPeRatio(StockVo stockVo) {
        String text;
        StockVo.Api2955_4416 recvData2955_4416 = stockVo.getApi2955_4416Data();
        if (Functions.hasLocalQuote(stockVo)) {
            text = PriceFormat.formatPrice(stockVo.getmSyl(), 2);
        } else if (recvData2955_4416 != null) {
            text = PriceFormat.formatPrice(recvData2955_4416.syl, 2);
        } else {
            text = "--";
        }
        return text;
    }

    /**
     * 按标签取顶部行情的文案，并把颜色写入 cell
     *
     * @param vo    行情数据
     * @param label 标签，用以区别所需数据
     * @param cell  FieldCell，用以在函数内部共享数据
     * @return 显示文案，取不到时为 "--"
     */
    public static String getTopValue(StockVo vo, String label, FieldCell cell) {
        // The color is reset on entry because fillFields and fillFieldsWithColors pass the same
        // cell for every label; without the reset a label that sets no color would inherit the
        // previous label's color. The text lives in a local that starts at "--" and is returned,
        // not stored in the cell.
        cell.color = (cell.lookFace == LookFace.WHITE) ? -14540254 : -2628628;
        String text = "--";
        // A switch on a null String throws NullPointerException, so a null label skips the switch
        // and returns "--" with the default color.
        if (null != label) {
            switch (label) {
                // The TTM string is used exactly as the quote returns it; no decimal formatting is
                // applied here.
                case "\u5e02\u76c8(TTM)":
                case "\u5e02\u76c8(TTM):":
                    text = vo.getTtmsyl();
                    break;

                case "\u771f\u5b9e\u91cf\u6bd4:":
                    text = PriceFormatter.formatPrice(vo.getmLbReal(), 2);
                    break;

                // Picks the price at index (length >> 2) * 2 of the 2940 deals array and formats
                // it with the decimal count held in 2939 element 1; a 40-element array gives (40
                // >> 2) * 2 = 20. Both arrays must be non-empty, otherwise the text stays "--" and
                // the color stays the default. The color compares getZxj() with getCp(), not the
                // picked price.
                case "\u4e70:":
                    if (StockPredicates.hasDealQuotes(vo)) {
                        int[] data2940 = vo.get2940DealsData();
                        int[] mData2939 = vo.getmData2939();
                        if (data2940 != null && mData2939 != null && mData2939.length > 0 && data2940.length > 0) {
                            int len = data2940.length;
                            int index = (len >> 2) * 2;
                            text = PriceFormat.formatWithDecimals(data2940[index], mData2939[1]);
                            cell.color = PriceFormat.getPriceColor(vo.getZxj(), vo.getCp());
                        }
                    }
                    break;

                // Three sources are tried in order: the warrant reply, using its own decimal
                // length decLenQZ and comparing with its zsQZ, then the bond detail text, which
                // keeps the default color, then the quote's getmDp() compared with getCp(). The
                // open and high cases below follow the same order with their own fields.
                case "\u4f4e:":
                case "\u6700\u4f4e:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().downQZ, vo.getmStock3411Vo().decLenQZ);
                        cell.color = PriceFormat.getTopPriceColor(vo.getmStock3411Vo().downQZ, vo.getmStock3411Vo().zsQZ);
                    } else if (StockPredicates.isBond(vo)) {
                        text = vo.getBondVo().getDetail(label);
                    } else {
                        text = PriceFormatter.formatPrice(vo.getmDp(), vo.getmDecimalLen());
                        cell.color = PriceFormat.getTopPriceColor(vo.getmDp(), vo.getCp());
                    }
                    break;

                // Unlike the case above, the index depends on where the deals came from: len is a
                // quarter of the array length, and start is len - 1 when isDealsDataFrom2940() is
                // true, else 0. For a 40-element array the index read, start * 2, is 18 or 0.
                case "\u5356:":
                    if (StockPredicates.hasDealQuotes(vo)) {
                        int[] mData2940 = vo.get2940DealsData();
                        int[] mData2939 = vo.getmData2939();
                        if (mData2940 != null && mData2939 != null && mData2939.length > 0 && mData2940.length > 0) {
                            int len = mData2940.length >> 2;
                            int start = 0;
                            if (vo.isDealsDataFrom2940()) {
                                start = len - 1;
                            }
                            text = PriceFormat.formatWithDecimals(mData2940[start * 2], mData2939[1]);
                            cell.color = PriceFormat.getPriceColor(vo.getZxj(), vo.getCp());
                        }
                    }
                    break;

                case "\u5f00:":
                case "\u4eca\u5f00:":
                case "\u5f00\u76d8:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().kpQZ, vo.getmStock3411Vo().decLenQZ);
                        cell.color = PriceFormat.getTopPriceColor(vo.getmStock3411Vo().kpQZ, vo.getmStock3411Vo().zsQZ);
                    } else if (StockPredicates.isBond(vo)) {
                        text = vo.getBondVo().getDetail(label);
                    } else {
                        text = PriceFormat.formatPrice(vo.getmOp(), vo.getmDecimalLen());
                        cell.color = PriceFormat.getTopPriceColor(vo.getmOp(), vo.getCp());
                    }
                    break;

                case "\u9ad8:":
                case "\u6700\u9ad8:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().upQZ, vo.getmStock3411Vo().decLenQZ);
                        cell.color = PriceFormat.getTopPriceColor(vo.getmStock3411Vo().upQZ, vo.getmStock3411Vo().zsQZ);
                    } else if (StockPredicates.isBond(vo)) {
                        text = vo.getBondVo().getDetail(label);
                    } else {
                        text = PriceFormatter.formatPrice(vo.getmUp(), vo.getmDecimalLen());
                        cell.color = PriceFormat.getTopPriceColor(vo.getmUp(), vo.getCp());
                    }
                    break;

                // The settlement price uses the quote's decimal length and is colored against
                // getCp() with PriceFormatter's helper rather than PriceFormat's top-price helper.
                case "\u4eca\u7ed3:":
                case "\u7ed3\u7b97:":
                    text = PriceFormatter.formatPrice(vo.getmJs(), vo.getmDecimalLen());
                    cell.color = PriceFormatter.getPriceColor(vo.getmJs(), vo.getCp());
                    break;

                // Limit prices come from the warrant reply and use its jgwsQZ decimal count; for
                // other stocks the text stays "--". The next case does the same with xxjQZ.
                case "\u4e0a\u9650:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().sxjQZ, vo.getmStock3411Vo().jgwsQZ);
                    }
                    break;

                case "\u4e0b\u9650:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().xxjQZ, vo.getmStock3411Vo().jgwsQZ);
                    }
                    break;

                // Convertible bonds are tested before plain bonds, so a stock passing both reads
                // the balance from the 3329 reply under its fixed key.
                case "\u4f59\u989d:":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        text = vo.getStock3329Vo().getData("\u6d41\u901a\u4f59\u989d");
                    } else if (StockPredicates.isBond(vo)) {
                        text = vo.getBondVo().getDetail(label);
                    }
                    break;

                case "\u5230\u671f:":
                    // dqrQZ is turned into text by string concatenation; only an eight-character
                    // result is split into characters 2-3, 4-5 and 6-7, while any other length is
                    // shown as it stands.
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = "" + vo.getmStock3411Vo().dqrQZ;
                        // yyyyMMdd 转为 yy/MM/dd
                        if (text.length() == 8) {
                            String yy = text.substring(2, 4);
                            String mm = text.substring(4, 6);
                            String dd = text.substring(6);
                            text = yy + "/" + mm + "/" + dd;
                        }
                    }
                    break;

                // These labels read the bond detail without an isBond test, so the text comes from
                // getBondVo() whatever the stock type.
                case "\u5229\u7387:":
                case "\u671f\u9650:":
                    text = vo.getBondVo().getDetail(label);
                    break;

                // In the bond branch the detail is looked up by cell.label rather than the label
                // parameter; fillFields and fillFieldsWithColors set both to the same string
                // before each call.
                case "\u5747\u4ef7:":
                    if (StockPredicates.isBond(vo)) {
                        BondVo bondVo = vo.getBondVo();
                        text = bondVo.getDetail(cell.label);
                        Bond3360 bond = bondVo.getBond3360();
                        BondDetailItem item;
                        if (bond != null && (item = bond.item) != null) {
                            // Both prices become scaled longs before comparing: the bond average
                            // is multiplied by 10 to the quote's decimal length and getCp() by 10
                            // to the bond's priceDecimal, and the casts truncate toward zero. An
                            // average of 100.5 with decimal length 3 becomes 100500. Without a
                            // 3360 item the color compares 0 with getCp().
                            long averagePrice = (long) (item.averagePrice * Math.pow(10.0, vo.getmDecimalLen()));
                            long previousClose = (long) (vo.getCp() * Math.pow(10.0, bond.priceDecimal));
                            cell.color = PriceFormat.getLongPriceColor(averagePrice, previousClose);
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    } else {
                        // Non-bond stocks read the average from cell.stock, the StockVo the
                        // FieldCell was built with. Overseas quotes other than type 10 replace the
                        // non-WHITE default color with a different fixed value.
                        text = PriceFormatter.formatPrice(cell.stock.getmJj(), cell.stock.getmDecimalLen());
                        if (StockPredicates.isOverseas(vo.getType(), vo.getMarketType()) && vo.getType() != 10) {
                            cell.color = (cell.lookFace == LookFace.WHITE) ? -14540254 : -2699741;
                        }
                    }
                    break;

                case "\u5e02\u503c:":
                case "\u603b\u5e02\u503c:":
                    text = formatMarketCap(vo);
                    break;

                // Overseas quotes other than type 10 show the TTM string; the rest go through
                // getPeRatio's local-then-reply order.
                case "\u5e02\u76c8:":
                case "\u5e02\u76c8\u7387:":
                    if (StockPredicates.isOverseas(vo.getType(), vo.getMarketType()) && vo.getType() != 10) {
                        text = vo.getTtmsyl();
                    } else {
                        text = getPeRatio(vo);
                    }
                    break;

                case "\u603b\u624b:":
                case "\u603b\u91cf:":
                case "\u9762\u989d:":
                    // Warrant volume is cjlQZ times cjldwQZ, formatted by
                    // Functions.formatQuantity; other stocks go through formatVolume with
                    // removeWan false, so no Hong Kong suffix is added here.
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = Functions.formatQuantity(vo.getmStock3411Vo().cjlQZ * vo.getmStock3411Vo().cjldwQZ);
                    } else {
                        text = formatVolume(vo, false);
                    }
                    break;

                case "\u603b\u989d:":
                case "\u91d1\u989d:":
                    // Warrants use cjeQZ directly, bonds the detail text, and other stocks
                    // formatTotalAmount, which scales by 10000 first.
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = Functions.formatQuantity(vo.getmStock3411Vo().cjeQZ);
                    } else if (StockPredicates.isBond(vo)) {
                        text = vo.getBondVo().getDetail(label);
                    } else {
                        text = formatTotalAmount(vo);
                    }
                    break;

                case "\u6301\u4ed3:":
                    // getmCc() is formatted as an integer first and then shortened by
                    // formatNumberUnit.
                    text = Functions.formatNumberUnit(PriceFormatter.formatInteger(vo.getmCc()));
                    break;

                case "\u632f\u5e45:":
                    // The range is getmUp() minus getmDp(), handed to formatAmplitude with getCp()
                    // as the base.
                    text = PriceFormatter.formatAmplitude(vo.getmUp() - vo.getmDp(), vo.getCp());
                    break;

                // For convertible bonds the rate is volume / liuTongYuE * 10 in float: a volume of
                // 5000 against 100000 gives 0.05 * 10 = 0.5, shown as formatFloat's text plus "%".
                // A zero on either side leaves "--" and also keeps the division away from zero.
                // Other stocks use getTurnoverRate.
                case "\u6362\u624b:":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        long liuTongYuE = vo.getStock3329Vo().getLiuTongYuE();
                        long volume = vo.getmVol();
                        if (liuTongYuE != 0L && volume != 0L) {
                            text = PriceFormat.formatFloat(volume * 1.0F / liuTongYuE * 10.0F) + "%";
                        }
                    } else {
                        text = getTurnoverRate(vo);
                    }
                    break;

                case "\u6536\u56de:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().shjQZ, vo.getmStock3411Vo().jgwsQZ);
                    }
                    break;

                case "\u65e5\u589e:":
                    text = formatDailyIncrease(vo);
                    break;

                case "\u6628\u6536:":
                    text = getYesterdayClose(vo);
                    break;

                case "\u6628\u7ed3:":
                    text = getYesterdaySettle(vo);
                    break;

                // The leverage value is formatted with four decimals and then re-parsed as a Float
                // so formatFloat can restyle it; the re-parse is skipped for "--", which
                // Float.valueOf would reject.
                case "\u6760\u6746:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().ggblQZ, 4);
                        if (!"--".equals(text)) {
                            text = PriceFormat.formatFloat(Float.valueOf(text));
                        }
                    }
                    break;

                // Warrant premium follows the same format-then-reparse path as leverage, but
                // through formatDouble and with a "%" suffix; convertible bonds read the 3329 key
                // instead.
                case "\u6ea2\u4ef7:":
                case "\u6ea2\u4ef7\u7387:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().yjlQZ, 4);
                        if (!"--".equals(text)) {
                            text = PriceFormat.formatDouble(Double.valueOf(text)) + "%";
                        }
                    } else if (StockPredicates.isConvertibleBond(vo)) {
                        text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u6ea2\u4ef7\u6bd4\u4f8b");
                    }
                    break;

                // The spread subtracts two entries of the 2940 deals array, index start * 2 minus
                // index len * 2, where len is a quarter of the length. With 40 elements and deals
                // from 2940 that is element 18 minus element 20, otherwise element 0 minus element
                // 20. The difference is shown as a raw integer with no decimal scaling.
                case "\u70b9\u5dee:":
                    if (StockPredicates.hasDealQuotes(vo)) {
                        int[] mData2940 = vo.get2940DealsData();
                        int[] mData2939 = vo.getmData2939();
                        if (mData2940 != null && mData2939 != null && mData2939.length > 0 && mData2940.length > 0) {
                            int len = mData2940.length >> 2;
                            int start = 0;
                            if (vo.isDealsDataFrom2940()) {
                                start = len - 1;
                            }
                            text = String.valueOf(mData2940[start * 2] - mData2940[len * 2]);
                        }
                    }
                    break;

                case "\u884c\u6743:":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        text = PriceFormat.formatPrice(vo.getmStock3411Vo().xqjQZ, vo.getmStock3411Vo().jgwsQZ);
                    }
                    break;

                // The ratio from getmLb() uses two decimals regardless of the stock's price
                // decimals.
                case "\u91cf\u6bd4:":
                    text = PriceFormatter.formatPrice(vo.getmLb(), 2);
                    break;

                case "\u8f6c\u80a1\u4ef7\u503c:":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u4ef7\u503c");
                    }
                    break;

                case "\u6d41\u901a\u503c:":
                    text = formatCirculationValue(vo);
                    break;

                case "\u603b\u91cf(\u4efd):":
                case "\u603b\u91cf(\u80a1):":
                    text = formatTotalShares(vo);
                    break;

                // A label without a case lands here: the text stays "--" and the color keeps the
                // face default set on entry.
                default: {
                    String hint = "unimplement case in getTopValue label=" + label;
                }
                break;
            }
        }
        if ("--".equals(text)) {
            String hint = "empty value: code:" + vo.getCode() + ",lable:" + label;
        }

        return text;
    }

    /**
     * getmTotalAmount() is multiplied by 10000 as a long before formatting, so 12345 becomes
     * 123450000, which formatNumberUnit then shortens. fillTotalAmount and both dispatchers reuse
     * this.
     */
    public static String formatTotalAmount(StockVo vo) {
        String text;
        text = PriceFormatter.formatLong(vo.getmTotalAmount() * 10000L);
        text = Functions.formatNumberUnit(text);
        return text;
    }

    /**
     * Builds a market value text from one of two sources, the 2206 reply's sumValue or the 2940
     * long, picked by Functions.use2940Value on type and code. getApi2206Data() is dereferenced
     * before that choice, so it must be non-null even when the 2940 value is used. Where
     * usesLocalMarketValue is false the length rules are skipped and getTotalMarketValue() is
     * returned as it stands.
     */
    public static String formatMarketCap(StockVo vo) {
        String text;
        int sumValue = vo.getApi2206Data().sumValue;
        // The 2940 long is divided by 10000 and then cast to int; a quotient above
        // Integer.MAX_VALUE keeps only its low 32 bits after the cast.
        int sumValue2940 = (int) (vo.get2940TotalMarketValueLong() / 10000L);
        text = PriceFormat.formatIntValue(Functions.use2940Value(vo.getType(), vo.getCode()) ? sumValue2940 : sumValue);
        String marketSumValue = vo.getTotalMarketValue();
        // The text length picks the unit: nine or more characters go through formatBillion and get
        // the two-character suffix, five to eight go through formatWanUnit with a suffix chosen by
        // whether getType() is 0, "0" becomes "--", and shorter texts get the one-character
        // suffix. For example "123456789" becomes formatBillion's "1.23" followed by the
        // two-character suffix.
        if (StockPredicates.usesLocalMarketValue(vo.getType(), vo.getMarketType())) {
            if (text.length() >= 9) {
                text = formatBillion(text);
                text += "\u4e07\u4ebf";
            } else if (text.length() >= 5) {
                if (vo.getType() != 0) {
                    text = Functions.formatWanUnit(text) + "\u4ebf";
                } else {
                    text = Functions.formatWanUnit(text) + "\u4e07\u4ebf";
                }
            } else if (text.equals("0")) {
                text = "--";
            } else {
                text += "\u4e07";
            }
        } else text = marketSumValue;
        return text;
    }

    /**
     * Same length rules as formatMarketCap, but with circulation values from 2206 or 2940. The
     * short-value branch appends the same ten-thousand suffix that formatMarketCap uses.
     * getApi2206Data must be non-null here as well.
     */
    public static String formatCirculationValue(StockVo vo) {
        String text;
        int unValue = vo.getApi2206Data().sumCirculationValue;
        // The circulation value uses the same source choice with sumCirculationValue and the 2940
        // circulation long; the divide and int cast behave as in formatMarketCap, and
        // getCirculationValue() is returned unchanged where usesLocalMarketValue is false.
        int unValue2940 = (int) (vo.get2940CirculationValueLong() / 10000L);
        text = PriceFormat.formatIntValue(Functions.use2940Value(vo.getType(), vo.getCode()) ? unValue2940 : unValue);
        String unValueString = vo.getCirculationValue();
        if (StockPredicates.usesLocalMarketValue(vo.getType(), vo.getMarketType())) {
            if (text.length() >= 9) {
                text = formatBillion(text);
                text += "\u4e07\u4ebf";
            } else if (text.length() >= 5) {
                if (vo.getType() != 0) {
                    text = Functions.formatWanUnit(text) + "\u4ebf";
                } else {
                    text = Functions.formatWanUnit(text) + "\u4e07\u4ebf";
                }
            } else if (text.equals("0")) {
                text = "--";
            } else {
                text += "\u4e07";
            }
        } else text = unValueString;
        return text;
    }

    /**
     * Star market and ChiNext stocks are delegated whole to formatTotalShares, so removeWan has no
     * effect for them. Other stocks format getmVol(), shorten texts of five or more characters,
     * and add the Hong Kong suffix when removeWan is set and the text is not "--".
     */
    public static String formatVolume(StockVo vo, boolean removeWan) {
        String text;
        if (StockPredicates.isStarMarket(vo) || StockPredicates.isChiNext(vo)) {
            text = formatTotalShares(vo);
        } else {
            text = PriceFormatter.formatLong(vo.getmVol());

            if (text.length() >= 5) {
                text = Functions.formatNumberUnit(text);
            }

            // 是否添加单位 "股"
            if (removeWan && !"--".equals(text) && StockPredicates.isHongKong(vo.getType(), vo.getMarketType())) {
                text += "\u80a1";
            }
        }
        return text;
    }

    /**
     * Produces share-count text for ChiNext and star market stocks and "--" for every other stock.
     * The ChiNext branch formats getmVol() and hands it to TextFormats.formatVolumeText with
     * false, the same helper the volume methods call with true.
     */
    public static String formatTotalShares(StockVo vo) {
        String s1;
        if (StockPredicates.isChiNext(vo)) {
            s1 = PriceFormatter.formatLong(vo.getmVol());
            s1 = TextFormats.formatVolumeText(s1, false);
        } else if (StockPredicates.isStarMarket(vo)) {
            // The star market branch uses the raw getmVol() when FeatureConfig.getAppCode() is
            // 8671 and otherwise multiplies it by StockVo.getUnit(vo): 120 with a unit of 200
            // gives 24000 before ShareFormatter.formatShareText.
            if (FeatureConfig.getAppCode() == 8671) {
                s1 = PriceFormatter.formatLong(vo.getmVol());
            } else {
                s1 = PriceFormatter.formatLong(vo.getmVol() * StockVo.getUnit(vo));
            }
            s1 = ShareFormatter.formatShareText(s1, false);
        } else {
            s1 = "--";
        }
        return s1;
    }

    /**
     * Same branch chain as formatNpVolume, but on getmVol() minus getmNpVol() and with two
     * differences: the index branch also accepts stocks whose extended status passes
     * isStarMarketStatus, and it shortens texts of five or more characters only. fillNetVolume
     * repeats this logic into a cell.
     */
    public static String formatNetVolume(StockVo vo, boolean removeWan) {
        String s = PriceFormatter.formatLong(vo.getmVol() - vo.getmNpVol());
        int percent = 0;
        if (StockPredicates.isChiNext(vo)) {
            s = TextFormats.formatVolumeText(s, true);
        } else if (StockPredicates.isStarMarket(vo)) {
            s = ShareFormatter.formatShareText(s, true);
        } else if (StockPredicates.isIndexType(vo.getType()) || vo.getMarketType() == 8 || StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
            if (StockPredicates.isIndexType(vo.getType()))
                try {
                    // For index types the percent compares the difference with total volume: a
                    // volume of 10000 and getmNpVol() of 4000 give text "6000" and 6000 / 10000 *
                    // 100 = 60, appended as "/ 60%". Text that Float.parseFloat rejects leaves
                    // percent at 0.
                    percent = java.lang.Math.round((Float.parseFloat(s) / vo.getmVol() * 100));
                } catch (Exception e) {
                }
            if (s.length() >= 5) {
                s = Functions.formatNumberUnit(s);
            }
        } else if (StockPredicates.isHongKong(vo.getType(), vo.getMarketType())) {
            s = Functions.formatNumberUnit(s);
            if (removeWan && !"--".equals(s)) {
                s += "\u80a1";
            }
        } else if (DeviceUtils.isLevel2Enabled() || DeviceUtils.isLevel2Available()) {
            if (s.length() >= 5) {
                s = Functions.formatNumberUnit(s);
            }
        } else {
            s = Functions.formatNumberUnit(s);
        }
        if (percent != 0) {
            s += "/ " + percent + "%";
        }
        return s;
    }

    /**
     * Divides a digit string by 10000 as text, keeping two decimals: the last four digits are cut
     * off and the first two of them become the fraction. With round set, 50 is added first so the
     * second kept decimal rounds half up; a string Long.parseLong rejects is used unrounded.
     */
    public static String formatTenThousand(String number, boolean round) {
        int len = number.length();
        if (round) {
            try {
                // Adding 50 rounds at the third removed digit: 123456 becomes 123506, so the
                // result is "12.35" instead of "12.34".
                long temp = Long.parseLong(number) + 50;
                number = String.valueOf(temp);
            } catch (Exception e) {
            }
        }

        StringBuilder sb = new StringBuilder(number);
        // len is the length measured before rounding and the check uses it. The deletion uses the
        // length after rounding.
        int pLen = len - 4;
        // Inputs under four characters return "--", for example "999" gives pLen -1. A
        // four-character input such as "1234" passes, leaves no integer digits, and returns ".12".
        if (pLen < 0) {
            return "--";
        }
        sb.delete(number.length() - 4, number.length());
        int endP = sb.length();
        // endP is the count of integer digits left after the delete, so the substring takes the
        // first two removed digits: "123456" keeps "12" and then appends ".34".
        return sb.append(".").append(number.substring(endP, endP + 2)).toString();
    }

    /**
     * Divides a digit string by 10^8 as text with two rounded decimals, adding 500000 first so the
     * third decimal rounds half up. "123456789" becomes 123956789 and then "1.23"; "199600000"
     * becomes 200100000 and then "2.00". Long.valueOf throws NumberFormatException on non-digits,
     * and fewer than eight characters after rounding make the delete start negative;
     * formatMarketCap and formatCirculationValue call it for texts of nine or more characters.
     */
    public static String formatBillion(String number) {
        int len = number.length();
        // 去掉 8 位、保留 2 位小数时四舍五入
        long temp = Long.valueOf(number) + 500000L;
        number = String.valueOf(temp);
        StringBuilder sb = new StringBuilder(number);
        // Deleting by the rounded length keeps the integer digits in front of the rounded tail.
        sb.delete(number.length() - 8, number.length());
        int endP = sb.length();
        return sb.append(".").append(number.substring(endP, endP + 2)).toString();
    }

    /**
     * The text comes from formatTotalAmount; the color is one fixed value on the WHITE face, and
     * on other faces it differs between index or futures types and the rest.
     */
    public static void fillTotalAmount(FieldCell cell) {
        StockVo vo = cell.stock;
        cell.text = formatTotalAmount(vo);
        if (cell.lookFace == LookFace.WHITE) {
            cell.color = -14540254;
        } else if (!StockPredicates.isIndexType(vo.getType()) && !StockPredicates.isFuturesType(vo.getType())) {
            cell.color = -2699741;
        } else {
            cell.color = -2628628;
        }
    }

    /**
     * 取分时明细最后一条的数据
     */
    public static void fillLastDealAmount(FieldCell cell) {
        // Uses element 7 of the last entry in the minute deal list, cast to int[]; an absent or
        // empty list leaves the cell's text and color as they were, which inside fillField means
        // "--" and the face default.
        List mList = cell.stock.getMinDealData();
        if (mList != null && mList.size() > 0) {
            int[] last = (int[]) mList.get(mList.size() - 1);
            cell.text = Functions.formatQuantity(last[7]);

            if (cell.lookFace == LookFace.WHITE) {
                cell.color = -14540254;
            } else {
                cell.color = -2628628;
            }
        }
    }

    public static void fillPriceChange(FieldCell cell) {
        StockVo vo = cell.stock;
        int[] data2939 = vo.getmData2939();
        if (data2939 != null) {
            // Element 5 of the 2939 array is formatted with the quote's decimal length and colored
            // against getCp().
            cell.text = PriceFormatter.formatPrice(data2939[5], vo.getmDecimalLen());
            cell.color = PriceFormatter.getPriceColor(data2939[5], vo.getCp());
            // This inline check turns the two low placeholder strings into "--" for every market
            // type, whereas normalizePlaceholder on the next step applies its rule to markets 0
            // and 1.
            if ("0.01".equals(cell.text) || "0.001".equals(cell.text)) cell.text = "--";

            cell.text = normalizePlaceholder(cell.text, false, vo.getMarketType());
        }
    }

    /**
     * Multiplies zlCDR by element 2 of the 2939 array; the 1L factor makes the product a long, so
     * 50000 times 100000 gives 5000000000 instead of overflowing int. Missing 3216 or 2939 data
     * leaves "--", which is shorter than five characters and is not passed to formatNumberUnit.
     * The color is set by face in either case.
     */
    public static void fillCdrValue(FieldCell cell) {
        StockVo vo = cell.stock;
        Stock3216Vo mStock3216Vo = vo.getmStock3216Vo();
        int[] data2939 = vo.getmData2939();
        String temp = "--";
        if (mStock3216Vo != null && data2939 != null) {
            temp = PriceFormatter.formatLong(mStock3216Vo.zlCDR * 1L * data2939[2]);
        }
        if (temp.length() >= 5) {
            temp = Functions.formatNumberUnit(temp);
        }
        cell.text = temp;
        if (cell.lookFace == LookFace.WHITE) {
            cell.color = -14540254;
        } else {
            cell.color = -2699741;
        }
    }

    /**
     * The text comes from getTurnoverRate; the WHITE-face color is used for non-overseas quotes,
     * so an overseas quote on a WHITE face gets the same color as on other faces.
     */
    public static void fillTurnoverRate(FieldCell cell) {
        StockVo vo = cell.stock;
        cell.text = getTurnoverRate(vo);
        if (cell.lookFace == LookFace.WHITE && !StockPredicates.isOverseas(vo.getType(), vo.getMarketType())) {
            cell.color = -14540254;
        } else {
            cell.color = -2699741;
        }
    }

    public static void fillCirculatingAmount(FieldCell cell) {
        StockVo vo = cell.stock;
        int[] data2939 = vo.getmData2939();
        if (data2939 != null) {
            // Element 6 of the 2939 array, converted by toVolume, is multiplied by element 2 and
            // stored in a long. The color below is set even when the array is missing, in which
            // case the text is left as the caller had it.
            long temp = PriceFormatter.toVolume(data2939[6]) * data2939[2];
            String formatVolume = PriceFormat.formatVolume(temp);
            if (formatVolume.length() >= 5) {
                formatVolume = Functions.formatNumberUnit(formatVolume);
            }
            cell.text = formatVolume;
        }
        if (cell.lookFace == LookFace.WHITE) {
            cell.color = -14540254;
        } else {
            cell.color = -2699741;
        }
    }

    /**
     * Cell-writing twin of formatNpVolume with the same branch order and percent rule; the color
     * is getSignColor(-1) in every branch, while fillNetVolume uses getSignColor(1).
     */
    public static void fillNpVolume(FieldCell cell, boolean removeWan) {
        StockVo vo = cell.stock;
        String s = PriceFormat.formatVolume(vo.getmNpVol());
        int percent = 0;
        if (StockPredicates.isChiNext(vo)) {
            s = TextFormats.formatVolumeText(s, true);
        } else if (StockPredicates.isStarMarket(vo)) {
            s = ShareFormatter.formatShareText(s, true);
        } else if (StockPredicates.isIndexType(vo.getType()) || vo.getMarketType() == 8) {
            if (StockPredicates.isIndexType(vo.getType())) {
                try {
                    percent = java.lang.Math.round(Float.parseFloat(s) / vo.getmVol() * 100);
                } catch (Exception e) {
                }
            }
            s = Functions.formatNumberUnit(s);
        } else if (StockPredicates.isHongKong(vo.getType(), vo.getMarketType())) {
            s = Functions.formatNumberUnit(s);
            if (removeWan && !"--".equals(s)) {
                s += "\u80a1";
            }
        } else if (DeviceUtils.isLevel2Enabled() || DeviceUtils.isLevel2Available()) {
            if (s.length() >= 5) {
                s = Functions.formatNumberUnit(s);
            }
        } else {
            s = Functions.formatNumberUnit(s);
        }
        if (percent != 0) {
            cell.text = s + "/ " + percent + "%";
        } else {
            cell.text = s;
        }
        cell.color = PriceFormat.getSignColor(-1);
    }

    public static void fillNetVolume(FieldCell cell, boolean removeWan) {
        StockVo vo = cell.stock;
        String s = PriceFormatter.formatLong(vo.getmVol() - vo.getmNpVol());
        int percent = 0;
        if (StockPredicates.isChiNext(vo)) {
            s = TextFormats.formatVolumeText(s, true);
        } else if (StockPredicates.isStarMarket(vo)) {
            s = ShareFormatter.formatShareText(s, true);
        } else if (StockPredicates.isIndexType(vo.getType()) || vo.getMarketType() == 8 || StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
            if (StockPredicates.isIndexType(vo.getType()))
                try {
                    percent = java.lang.Math.round((Float.parseFloat(s) / vo.getmVol() * 100));
                } catch (Exception e) {
                }
            if (s.length() >= 5) {
                s = Functions.formatNumberUnit(s);
            }
        } else if (StockPredicates.isHongKong(vo.getType(), vo.getMarketType())) {
            s = Functions.formatNumberUnit(s);
            if (removeWan && !"--".equals(s)) {
                s += "\u80a1";
            }
        } else if (DeviceUtils.isLevel2Enabled() || DeviceUtils.isLevel2Available()) {
            if (s.length() >= 5) {
                s = Functions.formatNumberUnit(s);
            }
        } else {
            s = Functions.formatNumberUnit(s);
        }
        if (percent != 0) {
            cell.text = s + "/ " + percent + "%";
        } else {
            cell.text = s;
        }
        cell.color = PriceFormat.getSignColor(1);
    }

    /**
     * Uses getmWb() when a local quote exists, else wb from the 2955_4416 reply, formatting two
     * decimals and coloring by sign through getSignColor. With neither source the cell is left
     * unchanged.
     */
    public static void fillOrderRatio(FieldCell cell) {
        StockVo.Api2955_4416 recvData2955_4416 = cell.stock.getApi2955_4416Data();
        if (Functions.hasLocalQuote(cell.stock)) {
            cell.text = PriceFormat.formatRatio(cell.stock.getmWb(), 2);
            cell.color = PriceFormat.getSignColor(cell.stock.getmWb());
        } else if (recvData2955_4416 != null) {
            cell.text = PriceFormat.formatRatio(recvData2955_4416.wb, 2);
            cell.color = PriceFormat.getSignColor(recvData2955_4416.wb);
        }
    }

    /**
     * Reads element 4 of the 2939 array; the two high placeholder strings become "--" here for
     * every market before normalizePlaceholder applies its market 0 and 1 rule.
     */
    public static void fillHighPrice(FieldCell cell) {
        StockVo vo = cell.stock;
        int[] data2939 = vo.getmData2939();
        if (data2939 != null) {
            cell.text = PriceFormatter.formatPrice(data2939[4], vo.getmDecimalLen());
            cell.color = PriceFormatter.getPriceColor(data2939[4], vo.getCp());
            if ("99999.99".equals(cell.text) || "9999.999".equals(cell.text))
                cell.text = "--";
            cell.text = normalizePlaceholder(cell.text, true, vo.getMarketType());
        }
    }

    /**
     * Same shape as fillCirculatingAmount but on element 7 of the 2939 array and formatted with
     * PriceFormatter.formatLong instead of PriceFormat.formatVolume.
     */
    public static void fillAdrVolume(FieldCell cell) {
        StockVo vo = cell.stock;
        int[] data2939 = vo.getmData2939();
        if (data2939 != null) {
            long temp = PriceFormatter.toVolume(data2939[7]) * data2939[2];
            String formatVolume = PriceFormatter.formatLong(temp);
            if (formatVolume.length() >= 5) {
                formatVolume = Functions.formatNumberUnit(formatVolume);
            }
            cell.text = formatVolume;
        }
        if (cell.lookFace == LookFace.WHITE) {
            cell.color = -14540254;
        } else {
            cell.color = -2699741;
        }
    }

    /**
     * 按 cell.label 填充 cell.text 与 cell.color，取不到时为 "--"
     */
    public static void fillField(FieldCell cell) {
        // Both fields are reset first because fillFieldsDetailed reuses one cell across labels;
        // without this, a label whose branch sets nothing would show the previous label's text and
        // color.
        cell.text = "--";
        cell.color = (cell.lookFace == LookFace.WHITE ? -14540254 : -2628628);
        // A null label skips the switch, since a switch on a null String throws
        // NullPointerException.
        if (null != cell.label) {
            StockVo vo = cell.stock;
            switch (cell.label) {
                // Convertible-bond labels read a keyed string from the 3329 reply; stocks that
                // fail isConvertibleBond keep "--".
                case "\u5f3a\u8d4e\u89e6\u53d1\u4ef7":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8d4e\u56de\u89e6\u53d1\u4ef7");
                    }
                    break;

                // Cancel figures come from the 3302 reply and are filled when the extended status
                // passes isStarMarketStatus; other stocks keep "--".
                case "\u4e70\u64a4\u5355\u603b\u91cf":
                case "\u76d8\u540e\u4e70\u64a4\u5355\u91cf":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3302Vo().getBuyCancelAmount();
                    }
                    break;

                // The 3339 reply is read without a null test and its valid() gates the text, so an
                // invalid reply leaves "--". The maximum case below uses the same pattern with
                // maxThisYear.
                case "52\u5468\u6700\u4f4e\u4ef7": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        cell.text = PriceFormat.formatDecimalPrice(vo3339.minThisYear, vo3339.priceDecimalLength);
                    }
                    break;
                }

                case "52\u5468\u6700\u9ad8\u4ef7": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        cell.text = PriceFormat.formatDecimalPrice(vo3339.maxThisYear, vo3339.priceDecimalLength);
                    }
                    break;
                }

                case "\u5f3a\u8d4e\u89e6\u53d1\u8fdb\u5ea6":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8d4e\u56de\u89e6\u53d1\u8fdb\u5ea6");
                    }
                    break;

                // These labels share one branch: the label itself is passed as the lookup key to
                // getStock2974Vo().getValue.
                case "\u603b\u8425\u4e1a\u6536\u5165":
                case "\u603b\u8425\u6536\u540c\u6bd4":
                case "\u51c0\u5229\u6da6\u540c\u6bd4":
                case "\u8d44\u4ea7\u8d1f\u503a\u7387":
                case "\u51c0\u5229\u6da6":
                case "\u51c0\u5229\u7387":
                case "\u6bdb\u5229\u7387":
                case "\u6bcf\u80a1\u516c\u79ef\u91d1":
                case "\u6bcf\u80a1\u51c0\u8d44\u4ea7":
                case "\u6bcf\u80a1\u672a\u5206\u914d":
                case "\u6bcf\u80a1\u6536\u76ca":
                case "\u6bcf\u80a1\u6536\u76ca\u540c\u6bd4":
                case "\u8425\u4e1a\u6536\u5165":
                case "\u8425\u6536\u540c\u6bd4":
                case "\u6bcf\u80a1\u7ecf\u8425\u73b0\u91d1":
                case "\u8425\u4e1a\u603b\u6536\u5165":
                case "\u51c0\u8d44\u4ea7\u6536\u76ca\u7387":
                    cell.text = vo.getStock2974Vo().getValue(cell.label);
                    break;

                case "\u4fee\u6b63\u89e6\u53d1\u8fdb\u5ea6":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u89e6\u53d1\u8fdb\u5ea6");
                    }
                    break;

                case "\u603b\u91cf(\u4efd)":
                case "\u603b\u91cf(\u80a1)":
                    cell.text = formatTotalShares(cell.stock);
                    break;

                case "\u76d8\u540e\u5356\u64a4\u5355\u91cf":
                case "\u5356\u64a4\u5355\u603b\u91cf":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3302Vo().getSellCancelAmount();
                    }
                    break;

                // For CDR stocks the text is getzsj() from the 3216 reply, or "--" when that reply
                // is absent, and the color is set by face.
                case "\u6298\u5408\u57fa\u7840\u5238":
                    if (StockPredicates.isCdr(vo.getStockExtendedStatus())) {
                        Stock3216Vo mStock3216Vo = vo.getmStock3216Vo();
                        cell.text = mStock3216Vo != null ? mStock3216Vo.getzsj() : "--";
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2628628;
                        }
                    }
                    break;

                // These labels use formatVolume with removeWan true, so Hong Kong volumes get the
                // unit suffix.
                case "\u9762\u989d(\u767e)":
                case "\u603b\u624b":
                case "\u9762\u989d":
                    cell.text = formatVolume(cell.stock, true);
                    break;

                // With Level2 detail the 3302 or 3312 count is shown and the inner break leaves
                // the default color. Without it the text is a fixed prompt when Level2 is
                // available and "--" otherwise, and the color is one of two fixed values picked by
                // whether the face is BLACK.
                case "\u76d8\u540e\u6210\u4ea4\u7b14\u6570":
                    if (StockChartFragment.hasLevel2Detail(cell.stock)) {
                        if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                            cell.text = vo.getStock3302Vo().getChengJiao();
                        } else if (StockPredicates.isChiNext(vo)) {
                            cell.text = vo.getStock3312Vo().getChengJiao();
                        }
                        break;
                    }
                    if (DeviceUtils.isLevel2Available()) {
                        cell.text = "\u5f00\u901aLevel2";
                    } else {
                        cell.text = "--";
                    }
                    cell.color = cell.lookFace == LookFace.BLACK ? -12876290 : -14127625;
                    break;

                // Rates are shown when the 3339 reply is valid and zhangTingChengGongCiShu is
                // positive. formatRate receives the raw value and 10 raised to rateDecLen, for
                // example 100 when rateDecLen is 2; getRateColor(1) is applied for a positive
                // value, otherwise the face default stays.
                case "\u6b21\u65e5\u6536\u9ad8\u6982\u7387": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid() && vo3339.zhangTingChengGongCiShu > 0) {
                        cell.text = PriceFormat.formatRate(vo3339.zhangTingCiRiShouZhang, (int) Math.pow(10, vo3339.rateDecLen));
                        if (vo3339.zhangTingCiRiShouZhang > 0) {
                            cell.color = PriceFormat.getRateColor(1);
                        }
                    }
                    break;
                }

                case "\u6709\u6548\u7533\u62a5\u8303\u56f4":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3304Vo().getShenBaoFanWeiStr();
                    }
                    break;

                case "\u6362\u624b(Z)":
                    cell.text = vo.getChangStock();
                    if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2628628;
                    }
                    break;

                // Both labels test bit 3 of the extended status with an unsigned shift: a set bit
                // selects the first string, a clear bit the second. A later case uses the same bit
                // with the opposite mapping.
                case "\u6295\u7968\u6743\u5dee\u5f02":
                case "\u6295\u7968\u6743":
                    cell.text = (vo.getStockExtendedStatus() >>> 3 & 1L) == 1L ? "\u6709\u5dee\u5f02" : "\u65e0\u5dee\u5f02";
                    break;

                // Star market prices come from the 3304 reply and ChiNext prices from the 3314
                // reply, formatted with the quote's decimal length and colored against getCp();
                // other stocks keep "--". The other three limit cases repeat this with their own
                // getters.
                case "-30%\u4e34\u505c\u4ef7":
                    if (StockPredicates.isStarMarket(vo)) {
                        long price = vo.getStock3304Vo().getDown30Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    } else if (StockPredicates.isChiNext(vo)) {
                        long price = vo.getStock3314Vo().getDown30Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    }
                    break;

                case "120\u65e5\u4ea4\u6613\u91cf":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3304Vo().getJiaoYiLiangStr();
                    }
                    break;

                case "\u8868\u51b3\u6743\u5dee\u5f02":
                    cell.text = (vo.getStockExtendedStatus() >>> 3 & 1L) == 1L ? "\u662f" : "\u5426";
                    break;

                case "-60%\u4e34\u505c\u4ef7":
                    if (StockPredicates.isStarMarket(vo)) {
                        long price = vo.getStock3304Vo().getDown60Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    } else if (StockPredicates.isChiNext(vo)) {
                        long price = vo.getStock3314Vo().getDown60Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    }
                    break;

                // Both labels read the remaining count from the 3344 reply without a type test.
                case "\u5269\u4f59\u4ea4\u6613\u65e5":
                case "\u9884\u8ba1\u5269\u4f59\u4ea4\u6613\u65e5":
                    cell.text = vo.getStock3344Vo().getTuiShiZhengLiShengYuTianShu();
                    break;

                case "\u6b21\u65e5\u9ad8\u5f00\u6982\u7387":
                case "\u6da8\u505c\u6b21\u65e5\u9ad8\u5f00\u7387": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid() && vo3339.zhangTingChengGongCiShu > 0) {
                        cell.text = PriceFormat.formatRate(vo3339.zhangTingCiRiGaoKai, (int) Math.pow(10, vo3339.rateDecLen));
                        if (vo3339.zhangTingCiRiGaoKai > 0) {
                            cell.color = PriceFormat.getRateColor(1);
                        }
                    }
                    break;
                }

                // Inside the CDR test, the 3216 zlCDR count times element 2 of the 2939 array is
                // computed as a long, shortened by formatNumberUnit at five or more characters,
                // and shown; a missing reply gives "--". The color is a fixed value set by face.
                case "\u524d\u6536\u76d8\u4efd\u989d":
                    if (StockPredicates.isCdr(vo.getStockExtendedStatus())) {
                        Stock3216Vo mStock3216Vo = vo.getmStock3216Vo();
                        int[] data2939 = vo.getmData2939();
                        String temp;
                        if (mStock3216Vo != null && data2939 != null) {
                            if (StockPredicates.isCdr(vo.getStockExtendedStatus())) {
                                temp = PriceFormatter.formatLong(mStock3216Vo.zlCDR * 1L * data2939[2]);
                            } else if (StockPredicates.isGdr(vo)) {
                                temp = PriceFormatter.formatLong(mStock3216Vo.zlADR * 1L * data2939[2]);
                            } else {
                                temp = "--";
                            }
                        } else {
                            temp = "--";
                        }
                        cell.text = temp.length() >= 5 ? Functions.formatNumberUnit(temp) : temp;
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2699741;
                        }
                    }
                    break;

                case "\u4ef7\u683c\u89e6\u53ca\u5929\u6570":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3304Vo().getJiaGeTianShuStr();
                    }
                    break;

                // Unlike the probability cases above, the color comes from getRateColor on the
                // value itself, so its sign decides the color.
                case "\u6da8\u505c\u6b21\u65e5\u5f00\u76d8": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid() && vo3339.zhangTingChengGongCiShu > 0) {
                        cell.text = PriceFormat.formatRate(vo3339.zhangTingCiRiKaiPan, (int) Math.pow(10, vo3339.rateDecLen));
                        cell.color = PriceFormat.getRateColor(vo3339.zhangTingCiRiKaiPan);
                    }
                    break;
                }

                case "\u6da8\u505c\u6b21\u65e5\u6536\u76d8": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid() && vo3339.zhangTingChengGongCiShu > 0) {
                        cell.text = PriceFormat.formatRate(vo3339.zhangTingCiRiShouPan, (int) Math.pow(10, vo3339.rateDecLen));
                        cell.color = PriceFormat.getRateColor(vo3339.zhangTingCiRiShouPan);
                    }
                    break;
                }

                // Historical extremes use formatWithDecimals, whereas the 52-week cases use
                // formatDecimalPrice, both with the 3339 priceDecimalLength.
                case "\u5386\u53f2\u6700\u4f4e\u4ef7": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        cell.text = PriceFormat.formatWithDecimals(vo3339.minPrice, vo3339.priceDecimalLength);
                    }
                    break;
                }

                case "\u5386\u53f2\u6700\u9ad8\u4ef7": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        cell.text = PriceFormat.formatWithDecimals(vo3339.maxPrice, vo3339.priceDecimalLength);
                    }
                    break;
                }

                case "\u5356\u64a4\u5355\u7b14\u6570":
                case "\u76d8\u540e\u5356\u64a4\u5355\u7b14\u6570":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3302Vo().getSellCancelVolume();
                    }
                    break;

                // Convertible bonds read the 3329 key and stop there. Other stocks fall back to
                // bit 2 of the static JSBAttr, but only when hasJsbAttributes passes and
                // receivedJSBAttr is set; otherwise "--" stays. The next case uses bit 3 the same
                // way.
                case "\u662f\u5426\u53ef\u56de\u552e":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u662f\u5426\u53ef\u56de\u552e");
                        break;
                    }
                    if (StockPredicates.hasJsbAttributes(vo) && vo.getStockStatic().receivedJSBAttr) {
                        cell.text = (vo.getStockStatic().JSBAttr >> 2 & 1) == 1 ? "\u662f" : "\u5426";
                    }
                    break;

                case "\u662f\u5426\u53ef\u8f6c\u80a1":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u662f\u5426\u53ef\u8f6c\u80a1");
                        break;
                    }
                    if (StockPredicates.hasJsbAttributes(vo) && vo.getStockStatic().receivedJSBAttr) {
                        cell.text = (vo.getStockStatic().JSBAttr >> 3 & 1) == 1 ? "\u662f" : "\u5426";
                    }
                    break;

                // The 3343 reply supplies its own decimal length, used instead of the quote's; the
                // null test leaves "--" when the reply is absent.
                case "\u6700\u65b0\u51c0\u503c(\u52a8)": {
                    Stock3343Vo vo3343 = vo.getStock3343Vo();
                    if (vo3343 != null) {
                        cell.text = PriceFormat.formatLongPrice(vo3343.getIopvValue(), vo3343.getDecLen());
                    }
                    break;
                }

                case "\u6700\u540e\u4ea4\u6613\u65e5":
                case "\u9884\u8ba1\u6700\u540e\u4ea4\u6613\u65e5":
                    cell.text = vo.getStock3344Vo().getTuiShiZhengLiJieShuRiQi();
                    break;

                case "\u5e02\u9500\u7387(\u52a8)":
                    cell.text = vo.getSxlD();
                    break;

                case "\u5411\u4e0b\u4fee\u6b63\u89e6\u53d1\u4ef7":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u89e6\u53d1\u4ef7");
                    }
                    break;

                // The bond detail is fetched for every label in this group, but with a 3360 item
                // the color is set for three of them: the match price as scaled longs, accrued
                // interest and coupon rate through their own helpers; the other labels keep the
                // face default. Without an item the color compares 0 with getCp().
                case "\u5339\u914d\u6210\u4ea4\u91cf":
                case "\u5339\u914d\u6210\u4ea4\u989d":
                case "\u5339\u914d\u6700\u65b0\u4ef7":
                case "\u6bcf\u767e\u5143\u5e94\u8ba1\u5229\u606f":
                case "\u4e3b\u505a\u5e02\u5546":
                case "\u5269\u4f59\u671f\u9650":
                case "\u5230\u671f\u65e5\u671f":
                case "\u7968\u9762\u5229\u7387":
                case "\u8ba1\u4ef7\u65b9\u5f0f":
                    if (StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDetail(cell.label);
                        BondVo bondVo = vo.getBondVo();
                        cell.text = bondVo.getDetail(cell.label);
                        Bond3360 bond = bondVo.getBond3360();
                        if (bond != null && bond.item != null) {
                            switch (cell.label) {
                                case "\u5339\u914d\u6700\u65b0\u4ef7": {
                                    // The match price is scaled by 10 to the quote's decimal
                                    // length and getCp() by 10 to the item's priceDecimal before
                                    // comparing; both casts truncate toward zero.
                                    long matchPrice = (long) (bond.item.matchLatestPrice * Math.pow(10, vo.getmDecimalLen()));
                                    long previousClose = (long) (vo.getCp() * Math.pow(10, bond.item.priceDecimal));
                                    cell.color = PriceFormat.getLongPriceColor(matchPrice, previousClose);
                                    break;
                                }
                                case "\u6bcf\u767e\u5143\u5e94\u8ba1\u5229\u606f":
                                    cell.color = PriceFormat.getInterestColor(bond.item.accruedInterest);
                                    break;
                                case "\u7968\u9762\u5229\u7387":
                                    cell.color = PriceFormat.getCouponRateColor(bond.item.couponRate);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    }
                    break;

                case "\u56de\u552e\u89e6\u53d1\u4ef7":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u56de\u552e\u89e6\u53d1\u4ef7");
                    }
                    break;

                // When Level2 detail exists the case does nothing and the text stays "--";
                // otherwise it shows the same prompt-or-dash text and BLACK-dependent color as the
                // after-hours deal count case.
                case "\u76d8\u540e\u64a4\u91cf/\u7b14\u6570":
                    if (!StockChartFragment.hasLevel2Detail(cell.stock)) {
                        if (DeviceUtils.isLevel2Available()) {
                            cell.text = "\u5f00\u901aLevel2";
                        } else {
                            cell.text = "--";
                        }
                        cell.color = cell.lookFace == LookFace.BLACK ? -12876290 : -14127625;
                    }
                    break;

                // Same index rule as in getTopValue: the price at (length >> 2) * 2 of the 2940
                // deals array, with 2939 element 1 as the decimal count.
                case "\u4e70":
                    if (StockPredicates.hasDealQuotes(vo)) {
                        int[] data2940 = vo.get2940DealsData();
                        int[] mData2939 = vo.getmData2939();
                        if (data2940 != null && mData2939 != null && mData2939.length > 0 && data2940.length > 0) {
                            int len = data2940.length;
                            int index = (len >> 2) * 2;
                            cell.text = PriceFormat.formatWithDecimals(data2940[index], mData2939[1]);
                            cell.color = PriceFormat.getPriceColor(vo.getZxj(), vo.getCp());
                        }
                    }
                    break;

                // Reads index start * 2, where start is a quarter of the length minus one for
                // deals from 2940 and 0 otherwise, as in getTopValue.
                case "\u5356":
                    if (StockPredicates.hasDealQuotes(vo)) {
                        int[] mData2940 = vo.get2940DealsData();
                        int[] mData2939 = vo.getmData2939();
                        if (mData2940 != null && mData2939 != null && mData2939.length > 0 && mData2940.length > 0) {
                            int len = mData2940.length >> 2;
                            int start = 0;
                            if (vo.isDealsDataFrom2940()) {
                                start = len - 1;
                            }
                            cell.text = PriceFormat.formatWithDecimals(mData2940[start * 2], mData2939[1]);
                            cell.color = PriceFormat.getPriceColor(vo.getZxj(), vo.getCp());
                        }
                    }
                    break;

                // Same source order as getTopValue's open case, but bonds get a color from the
                // 3360 item's openPrice and the coloring helper is getPriceColor rather than
                // getTopPriceColor.
                case "\u4eca\u5f00":
                case "\u5f00\u76d8":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType())) {
                        if (vo.getmStock3411Vo() != null) {
                            cell.text = PriceFormatter.formatPrice(vo.getmStock3411Vo().kpQZ, vo.getmStock3411Vo().decLenQZ);
                            cell.color = PriceFormat.getPriceColor(vo.getmStock3411Vo().kpQZ, vo.getmStock3411Vo().zsQZ);
                        }
                    } else if (StockPredicates.isBond(vo)) {
                        BondVo bondVo = vo.getBondVo();
                        cell.text = bondVo.getDetail(cell.label);
                        Bond3360 bond = bondVo.getBond3360();
                        if (bond != null && bond.item != null) {
                            long openPrice = (long) (bond.item.openPrice * Math.pow(10, vo.getmDecimalLen()));
                            long previousClose = (long) (vo.getCp() * Math.pow(10, bond.item.priceDecimal));
                            cell.color = PriceFormat.getLongPriceColor(openPrice, previousClose);
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    } else {
                        cell.text = PriceFormat.formatPrice(vo.getmOp(), vo.getmDecimalLen());
                        cell.color = PriceFormat.getPriceColor(vo.getmOp(), vo.getCp());
                    }
                    break;

                case "\u4eca\u7ed3":
                case "\u7ed3\u7b97":
                    cell.text = PriceFormatter.formatPrice(vo.getmJs(), vo.getmDecimalLen());
                    cell.color = PriceFormatter.getPriceColor(vo.getmJs(), vo.getCp());
                    break;

                case "\u4f59\u989d":
                case "\u503a\u5238\u4f59\u989d":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u6d41\u901a\u4f59\u989d");
                    } else if (StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDetail(cell.label);
                    }
                    break;

                // These two labels hand off to fillNpVolume and fillNetVolume with removeWan true,
                // which set both the text and the sign color.
                case "\u5185\u76d8":
                    fillNpVolume(cell, true);
                    break;

                // The average buy price from getBuySellPriceVolume() uses the quote's decimal
                // length; the color stays the face default. The sell case below mirrors it.
                case "\u5747\u4e70":
                case "\u5747\u4e70\u4ef7":
                    cell.text = PriceFormat.formatPrice(vo.getBuySellPriceVolume().getAverageBuyPrice(), vo.getmDecimalLen());
                    break;

                // Bond averages are colored from scaled 3360 prices as in getTopValue; other
                // stocks read getmJj() from cell.stock.
                case "\u5747\u4ef7":
                    if (StockPredicates.isBond(vo)) {
                        BondVo bondVo = vo.getBondVo();
                        cell.text = bondVo.getDetail(cell.label);
                        Bond3360 bond = bondVo.getBond3360();
                        if (bond != null && bond.item != null) {
                            long averagePrice = (long) (bond.item.averagePrice * Math.pow(10, vo.getmDecimalLen()));
                            long previousClose = (long) (vo.getCp() * Math.pow(10, bond.item.priceDecimal));
                            cell.color = PriceFormat.getLongPriceColor(averagePrice, previousClose);
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    } else {
                        cell.text = PriceFormatter.formatPrice(cell.stock.getmJj(), cell.stock.getmDecimalLen());
                        if (StockPredicates.isOverseas(vo.getType(), vo.getMarketType()) && vo.getType() != 10) {
                            cell.color = (cell.lookFace == LookFace.WHITE) ? -14540254 : -2628628;
                        }
                    }
                    break;

                case "\u5747\u5356":
                case "\u5747\u5356\u4ef7":
                    cell.text = PriceFormat.formatPrice(vo.getBuySellPriceVolume().getAverageSellPrice(), vo.getmDecimalLen());
                    break;

                case "\u5916\u76d8":
                    fillNetVolume(cell, true);
                    break;

                case "\u59d4\u6bd4":
                    fillOrderRatio(cell);
                    break;

                // Only overseas quotes other than type 10 are filled, with formatMarketCap and a
                // face-chosen color; for the rest the text stays "--".
                case "\u5e02\u503c":
                    if (StockPredicates.isOverseas(vo.getType(), vo.getMarketType()) && vo.getType() != 10) {
                        cell.text = formatMarketCap(vo);
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2699741;
                        }
                    } else {
                        String hint = "unimplement case in fill label=" + cell.label;
                    }
                    break;

                // Total buy and sell volumes go through formatVolumeValue, which applies the
                // board-specific unit formatting.
                case "\u603b\u4e70":
                case "\u603b\u4e70\u91cf":
                    cell.text = formatVolumeValue(vo.getBuySellPriceVolume().getTotalBuyVolume(), vo);
                    break;

                case "\u603b\u5356":
                case "\u603b\u5356\u91cf":
                    cell.text = formatVolumeValue(vo.getBuySellPriceVolume().getTotalSellVolume(), vo);
                    break;

                // Hong Kong stocks and codes passing usesShareUnit use formatVolume with the
                // suffix, bonds use the detail text, and every other stock keeps "--" for this
                // label.
                case "\u603b\u91cf":
                    if (StockPredicates.isHongKong(cell.stock.getType(), cell.stock.getMarketType()) || StockPredicates.usesShareUnit(cell.stock.getCode())) {
                        cell.text = formatVolume(cell.stock, true);
                    } else if (StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDetail(cell.label);
                        cell.text = vo.getBondVo().getDetail(cell.label);
                    }
                    break;

                // Bonds read the detail text; others go to fillTotalAmount, which sets the color
                // too.
                case "\u603b\u989d":
                case "\u91d1\u989d":
                case "\u6210\u4ea4\u989d":
                    if (StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDetail(cell.label);
                    } else {
                        fillTotalAmount(cell);
                    }
                    break;

                case "\u632f\u5e45":
                    cell.text = PriceFormatter.formatAmplitude(vo.getmUp() - vo.getmDp(), vo.getCp());
                    break;

                case "\u6362\u624b":
                    fillTurnoverRate(cell);
                    break;

                // The color is first computed against getCp() and then replaced by a face value,
                // so the final color depends on lookFace alone.
                case "\u65e5\u589e":
                case "\u65e5\u589e\u4ed3":
                    cell.text = formatDailyIncrease(vo);
                    cell.color = PriceFormatter.getPriceColor(vo.getmJs(), vo.getCp());
                    if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2628628;
                    }
                    break;

                // Warrants show zsQZ with decLenQZ; a warrant without the 3411 reply keeps "--"
                // rather than falling through to getYesterdayClose.
                case "\u6628\u6536":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType())) {
                        if (vo.getmStock3411Vo() != null) {
                            cell.text = PriceFormatter.formatPrice(vo.getmStock3411Vo().zsQZ, vo.getmStock3411Vo().decLenQZ);
                        }
                    } else {
                        cell.text = getYesterdayClose(vo);
                    }
                    break;

                // Warrant lows are colored against zsQZ, bond lows against getCp() through scaled
                // 3360 prices, and other stocks compare getmDp() with getCp(). The high case below
                // repeats this with upQZ, highPrice and getmUp().
                case "\u6700\u4f4e":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType())) {
                        if (vo.getmStock3411Vo() != null) {
                            cell.text = PriceFormatter.formatPrice(vo.getmStock3411Vo().downQZ, vo.getmStock3411Vo().decLenQZ);
                            cell.color = PriceFormat.getPriceColor(vo.getmStock3411Vo().downQZ, vo.getmStock3411Vo().zsQZ);
                        }
                    } else if (StockPredicates.isBond(vo)) {
                        BondVo bv = vo.getBondVo();
                        cell.text = bv.getDetail(cell.label);
                        Bond3360 bond = bv.getBond3360();
                        if (bond != null && bond.item != null) {
                            long minPrice = (long) (bond.item.lowPrice * Math.pow(10, vo.getmDecimalLen()));
                            long previousClose = (long) (vo.getCp() * Math.pow(10, bond.item.priceDecimal));
                            cell.color = PriceFormat.getLongPriceColor(minPrice, previousClose);
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    } else {
                        cell.text = PriceFormatter.formatPrice(vo.getmDp(), vo.getmDecimalLen());
                        cell.color = PriceFormat.getPriceColor(vo.getmDp(), vo.getCp());
                    }
                    break;

                case "\u6628\u7ed3":
                    cell.text = getYesterdaySettle(vo);
                    break;

                // The latest price getZxj() is formatted with the quote's decimal length and
                // colored against getCp().
                case "\u6700\u65b0":
                    cell.text = PriceFormat.formatPrice(vo.getZxj(), vo.getmDecimalLen());
                    cell.color = PriceFormat.getPriceColor(vo.getZxj(), vo.getCp());
                    break;

                case "\u6700\u9ad8":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType())) {
                        if (vo.getmStock3411Vo() != null) {
                            cell.text = PriceFormatter.formatPrice(vo.getmStock3411Vo().upQZ, vo.getmStock3411Vo().decLenQZ);
                            cell.color = PriceFormat.getPriceColor(vo.getmStock3411Vo().upQZ, vo.getmStock3411Vo().zsQZ);
                        }
                    } else if (StockPredicates.isBond(vo)) {
                        BondVo bv = vo.getBondVo();
                        cell.text = bv.getDetail(cell.label);
                        Bond3360 bond = bv.getBond3360();
                        if (bond != null && bond.item != null) {
                            long maxPrice = (long) (bond.item.highPrice * Math.pow(10, vo.getmDecimalLen()));
                            long previousClose = (long) (vo.getCp() * Math.pow(10, bond.item.priceDecimal));
                            cell.color = PriceFormat.getLongPriceColor(maxPrice, previousClose);
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    } else {
                        cell.text = PriceFormatter.formatPrice(vo.getmUp(), vo.getmDecimalLen());
                        cell.color = PriceFormat.getPriceColor(vo.getmUp(), vo.getCp());
                    }
                    break;

                // Bonds take the limit from the 3360 item; other stocks are handed to
                // fillHighPrice, which reads 2939 element 4 and blanks placeholders. The matching
                // lower-limit case below uses fillPriceChange with element 5.
                case "\u6da8\u505c":
                    if (StockPredicates.isBond(vo)) {
                        BondVo bv = vo.getBondVo();
                        cell.text = bv.getDetail(cell.label);
                        Bond3360 bond = bv.getBond3360();
                        if (bond != null && bond.item != null) {
                            long limitUp = (long) (bond.item.limitUp * Math.pow(10, vo.getmDecimalLen()));
                            long previousClose = (long) (vo.getCp() * Math.pow(10, bond.item.priceDecimal));
                            cell.color = PriceFormat.getLongPriceColor(limitUp, previousClose);
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    } else {
                        fillHighPrice(cell);
                    }
                    break;

                case "\u6da8\u5e45":
                    cell.text = PriceFormat.formatChangePercent(vo.getZxj(), vo.getCp());
                    cell.color = PriceFormat.getPriceColor(vo.getZxj(), vo.getCp());
                    break;

                // The three sources are tried with early breaks: warrants use yjlQZ with a "%"
                // suffix, convertible bonds use the 3329 key and its color, and the rest use the
                // 3216 premium string.
                case "\u6ea2\u4ef7": {
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType())) {
                        if (vo.getmStock3411Vo() != null) {
                            String premium = PriceFormat.formatPrice(vo.getmStock3411Vo().yjlQZ, 4);
                            cell.text = !"--".equals(premium) ? PriceFormat.formatDouble(Double.valueOf(premium).doubleValue()) + "%" : premium;
                        }
                        break;
                    }
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u6ea2\u4ef7\u6bd4\u4f8b");
                        cell.color = vo.getStock3329Vo().getColor("\u8f6c\u80a1\u6ea2\u4ef7\u6bd4\u4f8b", true);
                        break;
                    }
                    int color = cell.lookFace == LookFace.WHITE ? -14540254 : -2628628;
                    Stock3216Vo mStock3216Vo = vo.getmStock3216Vo();
                    if (mStock3216Vo != null) {
                        String premium = mStock3216Vo.getyj();
                        // The premium string's sign picks the color: "--" maps to getSignColor(0),
                        // a leading "-" to getSignColor(-1), anything else to getSignColor(1).
                        // Without a 3216 reply the text stays "--" and the face default color is
                        // kept.
                        color = premium.equals("--") ? PriceFormatter.getSignColor(0)
                                : premium.startsWith("-") ? PriceFormatter.getSignColor(-1) : PriceFormatter.getSignColor(1);
                        cell.text = premium;
                    }
                    cell.color = color;
                    break;
                }

                // The change is shown for a non-zero latest price, as getZxj() minus getCp() with
                // the quote's decimals; the color is set either way.
                case "\u6da8\u8dcc":
                    if (vo.getZxj() != 0) {
                        cell.text = PriceFormat.formatPriceChange(vo.getZxj() - vo.getCp(), vo.getmDecimalLen());
                    }
                    cell.color = PriceFormat.getPriceColor(vo.getZxj(), vo.getCp());
                    break;

                // Same spread arithmetic as in getTopValue, with the color set by face.
                case "\u70b9\u5dee":
                    if (StockPredicates.hasDealQuotes(vo)) {
                        int[] data2940 = vo.get2940DealsData();
                        int[] mData2939 = vo.getmData2939();
                        if (data2940 != null && mData2939 != null && mData2939.length > 0 && data2940.length > 0) {
                            int len = data2940.length >> 2;
                            int start = 0;
                            if (vo.isDealsDataFrom2940()) {
                                start = len - 1;
                            }
                            cell.text = String.valueOf(data2940[start * 2] - data2940[len * 2]);
                            if (cell.lookFace == LookFace.WHITE) {
                                cell.color = -14540254;
                            } else {
                                cell.color = -2628628;
                            }
                        }
                    }
                    break;

                case "\u76d8\u540e":
                    if (StockPredicates.isNeeq(vo)) {
                        char transferType = vo.getmTransferType();
                        long volume = vo.getmVol();
                        int cp = vo.getCp();
                        int[] data2939 = vo.getmData2939();
                        // Stocks passing SanBanFaXing or SanBanYaoYue show "--" first. Because &&
                        // binds tighter than ||, the next test reads as (not 'M', zero volume and
                        // 2939 element 4 equal to 0) or ('M', zero volume and getCp() equal to 0);
                        // the first group indexes data2939 without a null test, so it must be
                        // present on that path. Everything else gets the fixed text.
                        if (SanBanFaXing.isSanBanFaXing(vo) || SanBanYaoYue.isSanBanYaoYue(vo)) {
                            cell.text = "--";
                        } else if (transferType != 'M' && volume == 0L && data2939[4] == 0
                                || transferType == 'M' && volume == 0L && cp == 0) {
                            cell.text = "--";
                        } else {
                            cell.text = "\u5141\u8bb8\u534f\u8bae";
                        }
                    }
                    break;

                case "\u7c7b\u578b":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null)
                        cell.text = vo.getmStock3411Vo().zqlxQZ;
                    break;

                case "\u8dcc\u505c":
                    if (StockPredicates.isBond(vo)) {
                        BondVo bv = vo.getBondVo();
                        cell.text = bv.getDetail(cell.label);
                        Bond3360 bond = bv.getBond3360();
                        if (bond != null && bond.item != null) {
                            long limitDown = (long) (bond.item.limitDown * Math.pow(10, vo.getmDecimalLen()));
                            long previousClose = (long) (vo.getCp() * Math.pow(10, bond.item.priceDecimal));
                            cell.color = PriceFormat.getLongPriceColor(limitDown, previousClose);
                        } else {
                            cell.color = PriceFormat.getPriceColor(0, vo.getCp());
                        }
                    } else {
                        fillPriceChange(cell);
                    }
                    break;

                case "\u8f6c\u4ef7":
                case "\u8f6c\u80a1\u4ef7":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u6700\u65b0\u8f6c\u80a1\u4ef7");
                    }
                    break;

                // Stocks that fail both GDR tests show the 3217 conversion text when they are CDR
                // and the reply exists; stocks passing either GDR test read getZhuanhuan() from
                // the 3216 reply.
                case "\u8f6c\u6362":
                case "\u8f6c\u6362\u6bd4\u4f8b":
                    if (!StockPredicates.isGdrStatus(vo.getStockExtendedStatus()) && !StockPredicates.isGdr(vo)) {
                        if (StockPredicates.isCdr(vo.getStockExtendedStatus()) && vo.getStock3217Vo() != null) {
                            cell.text = vo.getStock3217Vo().getZh();
                        }
                        break;
                    }
                    if (vo.getmStock3216Vo() != null) {
                        cell.text = vo.getmStock3216Vo().getZhuanhuan();
                    }
                    break;

                case "\u91cf\u6bd4":
                    cell.text = PriceFormatter.formatPrice(vo.getmLb(), 2);
                    if (StockPredicates.isOverseas(vo.getType(), vo.getMarketType())) {
                        cell.color = -2699741;
                    } else if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2628628;
                    }
                    break;

                case "\u4ef7\u5185\u5916":
                case "\u4ef7\u5185\u4ef7\u5916":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        // jnjwQZ is formatted with jgwsQZ decimals and multiplied by 100 as a
                        // float: "0.125" becomes 12.5, shown as formatFloat's text plus "%". A cpf
                        // of 'C' with a non-negative value, or 'P' with a negative value, gets the
                        // first bracketed tag; the other 'C' or 'P' combinations get the second,
                        // and other cpf values get none.
                        String moneyness = PriceFormat.formatPrice(vo.getmStock3411Vo().jnjwQZ, vo.getmStock3411Vo().jgwsQZ);
                        if (!"--".equals(moneyness)) {
                            moneyness = PriceFormat.formatFloat(Float.valueOf(moneyness) * 100.0F) + "%";
                            char callPut = vo.getmStock3411Vo().cpf;
                            if (callPut == 'C' || callPut == 'P') {
                                if (callPut == 'C' && !moneyness.startsWith("-")
                                        || callPut == 'P' && moneyness.startsWith("-")) {
                                    moneyness = moneyness + "(\u4ef7\u5185)";
                                } else {
                                    moneyness = moneyness + "(\u4ef7\u5916)";
                                }
                            }
                        }
                        cell.text = moneyness;
                    }
                    break;

                // An eight-character dqrQZ is split into four, two and two characters; other
                // lengths are shown unchanged.
                case "\u5230\u671f\u65e5":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        String date = "" + vo.getmStock3411Vo().dqrQZ;
                        // yyyyMMdd 转为 yyyy/MM/dd
                        cell.text = date.length() == 8
                                ? date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6) : date;
                    }
                    break;

                // fxsjcQZ is preferred; when TextUtils.isEmpty reports it null or empty, fxsmcQZ
                // is shown instead.
                case "\u53d1\u884c\u5546":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        cell.text = TextUtils.isEmpty(vo.getmStock3411Vo().fxsjcQZ) ? vo.getmStock3411Vo().fxsmcQZ
                                : vo.getmStock3411Vo().fxsjcQZ;
                    }
                    break;

                // getApi2955_4416Data() is dereferenced here without the null test getPeRatio
                // uses, so the reply must exist before this label is filled.
                case "\u5e02\u51c0\u7387":
                    cell.text = PriceFormat.formatPrice(vo.getApi2955_4416Data().sjl, 2);
                    break;

                // These labels show getJtsyl() as returned; the next group goes through
                // getPeRatio.
                case "\u5e02\u76c8\u2460":
                case "\u5e02\u76c8\u7387(\u9759)":
                case "\u5e02\u76c8(\u9759)":
                    cell.text = vo.getJtsyl();
                    break;

                case "\u5e02\u76c8\u2461":
                case "\u5e02\u76c8\u7387":
                case "\u5e02\u76c8\u7387(\u52a8)":
                case "\u5e02\u76c8(\u52a8)":
                    cell.text = getPeRatio(vo);
                    break;

                // Stocks passing isGdr use fillCdrValue's zlCDR count; the rest use fillAdrVolume
                // on 2939 element 7.
                case "\u603b\u4efd\u989d":
                case "\u603b\u80a1\u672c":
                    if (StockPredicates.isGdr(vo)) {
                        fillCdrValue(cell);
                    } else {
                        fillAdrVolume(cell);
                    }
                    break;

                // The value text is set for every stock, but the color changes for overseas quotes
                // other than type 10 and stays the face default otherwise.
                case "\u603b\u5e02\u503c":
                case "CDR\u5e02\u503c":
                    cell.text = formatMarketCap(vo);
                    if (StockPredicates.isOverseas(vo.getType(), vo.getMarketType()) && vo.getType() != 10) {
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2699741;
                        }
                    }
                    break;

                // dhdQZ is formatted with four decimals and re-parsed for formatFloat, skipping
                // the parse for "--".
                case "\u6253\u548c\u70b9":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        String breakEven = PriceFormat.formatPrice(vo.getmStock3411Vo().dhdQZ, 4);
                        cell.text = !"--".equals(breakEven) ? PriceFormat.formatFloat(Float.valueOf(breakEven).floatValue()) : breakEven;
                    }
                    break;

                // This label takes element 7 of the last minute deal through fillLastDealAmount.
                case "\u6301\u4ed3\u91cf":
                    fillLastDealAmount(cell);
                    break;

                // Both strings are parsed back to floats and multiplied, then formatted with the
                // pattern "0.000": a price "2.500" and a ratio "0.1000" give 0.25, shown as
                // "0.250". Either one being "--" leaves the cell at "--".
                case "\u6362\u80a1\u4ef7":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        String price = PriceFormat.formatPrice(vo.getmStock3411Vo().zxQZ, vo.getmStock3411Vo().decLenQZ);
                        String ratio = PriceFormat.formatPrice(vo.getmStock3411Vo().hgblQZ, 4);
                        if (!"--".equals(price) && !"--".equals(ratio)) {
                            cell.text = Functions.formatDecimal(Float.valueOf(price) * Float.valueOf(ratio), "0.000");
                        }
                    }
                    break;

                case "\u6536\u56de\u4ef7":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null)
                        cell.text = PriceFormat.formatPrice(vo.getmStock3411Vo().shjQZ, vo.getmStock3411Vo().jgwsQZ);
                    break;

                // ChiNext stocks and stocks in StockCategoryUtils' registration category get one
                // of two texts from isRegistrationStatus; others break early and keep "--".
                case "\u6ce8\u518c\u5236":
                    if (!StockPredicates.isChiNext(vo) && !StockCategoryUtils.isRegistrationCategory(vo)) {
                        break;
                    }
                    if (StockPredicates.isRegistrationStatus(vo.getStockExtendedStatus())) {
                        cell.text = "\u662f";
                    } else {
                        cell.text = "\u5426";
                    }
                    break;

                // Same flow as the premium case above, except that the 3216 branch reads getyjl()
                // instead of getyj().
                case "\u6ea2\u4ef7\u7387": {
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType())) {
                        if (vo.getmStock3411Vo() != null) {
                            String premium = PriceFormat.formatPrice(vo.getmStock3411Vo().yjlQZ, 4);
                            cell.text = !"--".equals(premium) ? PriceFormat.formatDouble(Double.valueOf(premium).doubleValue()) + "%" : premium;
                        }
                        break;
                    }
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u6ea2\u4ef7\u6bd4\u4f8b");
                        cell.color = vo.getStock3329Vo().getColor("\u8f6c\u80a1\u6ea2\u4ef7\u6bd4\u4f8b", true);
                        break;
                    }
                    int color = cell.lookFace == LookFace.WHITE ? -14540254 : -2628628;
                    Stock3216Vo mStock3216Vo = vo.getmStock3216Vo();
                    if (mStock3216Vo != null) {
                        String premiumRate = mStock3216Vo.getyjl();
                        color = premiumRate.equals("--") ? PriceFormatter.getSignColor(0)
                                : premiumRate.startsWith("-") ? PriceFormatter.getSignColor(-1) : PriceFormatter.getSignColor(1);
                        cell.text = premiumRate;
                    }
                    cell.color = color;
                    break;
                }

                // All three labels use formatCirculationValue and a face-chosen color.
                case "\u6d41\u901a\u503c":
                case "\u6d41\u901a\u5e02\u503c":
                case "CDR\u6d41\u901a\u503c":
                    cell.text = formatCirculationValue(vo);
                    if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2699741;
                    }
                    break;

                case "\u6d41\u901a\u80a1":
                case "\u6d41\u901a\u4efd\u989d":
                case "\u6d41\u901a\u80a1\u672c":
                    fillCirculatingAmount(cell);
                    break;

                // Uses zx with decLen rather than the QZ price fields and tests lower <= price <=
                // upper with both ends included: 5.0 between 4.0 and 6.0 gets the first text, 6.5
                // the second. Any of the three being "--" gives "--".
                case "\u754c\u5185\u5916":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        String price = PriceFormat.formatPrice(vo.getmStock3411Vo().zx, vo.getmStock3411Vo().decLen);
                        String upper = PriceFormat.formatPrice(vo.getmStock3411Vo().sxjQZ, vo.getmStock3411Vo().jgwsQZ);
                        String lower = PriceFormat.formatPrice(vo.getmStock3411Vo().xxjQZ, vo.getmStock3411Vo().jgwsQZ);
                        if (!"--".equals(price) && !"--".equals(upper) && !"--".equals(lower)) {
                            cell.text = Float.valueOf(price).floatValue() >= Float.valueOf(lower).floatValue()
                                    && Float.valueOf(price).floatValue() <= Float.valueOf(upper).floatValue() ? "\u754c\u5185"
                                    : "\u754c\u5916";
                        } else {
                            cell.text = "--";
                        }
                    }
                    break;

                // A zero volume shows "--"; star market figures go through
                // ShareFormatter.formatShareText and ChiNext figures through
                // TextFormats.formatVolumeText. The amount case below splits the same way with
                // formatNumberUnit and also sets a face color.
                case "\u76d8\u540e\u91cf":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        long volume = vo.getStock3302Vo().getVolume();
                        cell.text = volume == 0L ? "--" : ShareFormatter.formatShareText(String.valueOf(volume), true);
                    } else if (StockPredicates.isChiNext(vo)) {
                        long volume = vo.getStock3312Vo().getVolume();
                        cell.text = volume == 0L ? "--" : TextFormats.formatVolumeText(String.valueOf(volume), true);
                    }
                    break;

                case "\u76d8\u540e\u989d":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        long amount = vo.getStock3302Vo().getAmount();
                        cell.text = amount == 0L ? "--" : Functions.formatNumberUnit(String.valueOf(amount));
                    } else if (StockPredicates.isChiNext(vo)) {
                        long amount = vo.getStock3312Vo().getAmount();
                        cell.text = amount == 0L ? "--" : Functions.formatNumberUnit(String.valueOf(amount));
                    }
                    if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2628628;
                    }
                    break;

                case "\u884c\u6743\u4ef7":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null)
                        cell.text = PriceFormat.formatPrice(vo.getmStock3411Vo().xqjQZ, vo.getmStock3411Vo().jgwsQZ);
                    break;

                // jhbQZ is formatted with four decimals and re-parsed for formatFloat with a "%"
                // suffix.
                case "\u8857\u8d27\u6bd4":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        String ratio = PriceFormat.formatPrice(vo.getmStock3411Vo().jhbQZ, 4);
                        cell.text = !"--".equals(ratio) ? PriceFormat.formatFloat(Float.valueOf(ratio).floatValue()) + "%" : ratio;
                    }
                    break;

                // jhlQZ is divided by 10000 with long division, which drops the remainder: 25000
                // becomes 2.
                case "\u8857\u8d27\u91cf":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        cell.text = Functions.formatQuantity(vo.getmStock3411Vo().jhlQZ / 10000L);
                    }
                    break;

                case "\u9002\u5f53\u6027":
                    if (StockPredicates.isBond(vo)) {
                        // 投资者适当性位于 bit1~bit3
                        long bondType = vo.getmStockStatus() & 0xeL;
                        // After masking with 0xe the value is an even number from 0 to 14: a
                        // status of 3 gives 3 & 0xe = 2 and the second text, a status of 6 gives 6
                        // and matches none. Unmatched values produce "", which is not "--".
                        if (bondType == 0L) {
                            cell.text = "\u793e\u4f1a\u516c\u4f17";
                        } else if (bondType == 2L) {
                            cell.text = "\u5408\u683c\u6295\u8d44\u8005";
                        } else if (bondType == 4L) {
                            cell.text = "\u5408\u683c\u673a\u6784";
                        } else {
                            cell.text = "";
                        }
                    }
                    break;

                // The base is the latest price, or getCp() when that is 0, times 10000 as a long;
                // guXiTTM is scaled by 10 to the quote's decimal length and cast to int. With
                // getZxj() 1000, decimal length 2 and guXiTTM 5, base is 10000000 and the dividend
                // 500, so formatYield receives 10000500 and 10000000.
                case "\u80a1\u606f\u7387TTM": {
                    StockStatic stockStatic = vo.getStockStatic();
                    if (stockStatic != null) {
                        int zxj = vo.getZxj();
                        long base = (zxj == 0 ? vo.getCp() : zxj) * 10000L;
                        int dividend = (int) (stockStatic.guXiTTM * Math.pow(10.0, vo.getmDecimalLen()));
                        cell.text = PriceFormat.formatYield(dividend + base, base);
                    }
                    break;
                }

                // The share count comes from formatCirculatingShares, which reads ltfeCDR from the
                // 3216 reply.
                case "GDR\u4efd\u989d":
                    if (StockPredicates.isGdrStatus(vo.getStockExtendedStatus())) {
                        cell.text = formatCirculatingShares(vo);
                    }
                    break;

                // Stocks passing isGdr get formatCdrTurnover's value; the face color is set even
                // when the test fails and the text stays "--".
                case "GDR\u5e02\u503c":
                    if (StockPredicates.isGdr(vo)) {
                        cell.text = formatCdrTurnover(vo);
                    }
                    if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2699741;
                    }
                    break;

                // The gain compares priceThisYear with openThisYear from a valid 3339 reply, using
                // the same pair for the color.
                case "52\u5468\u6da8\u5e45": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        cell.text = PriceFormat.formatGainPercent(vo3339.priceThisYear, vo3339.openThisYear);
                        cell.color = PriceFormat.getLongPriceColor(vo3339.priceThisYear, vo3339.openThisYear);
                    }
                    break;
                }

                // ChiNext stocks get one of two texts chosen by isVieStatus plus a face color;
                // others keep "--".
                case "\u662f\u5426VIE\u67b6\u6784":
                    if (StockPredicates.isChiNext(vo)) {
                        if (StockPredicates.isVieStatus(vo.getStockExtendedStatus())) {
                            cell.text = "\u5177\u6709";
                        } else {
                            cell.text = "\u4e0d\u5177\u6709";
                        }
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2628628;
                        }
                    }
                    break;

                // zhangTingChengGongCiShu is shown with a suffix appended to the number.
                case "\u8fd1\u4e00\u5e74\u6da8\u505c": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        cell.text = vo3339.zhangTingChengGongCiShu + "\u6b21";
                    }
                    break;
                }

                case "\u5e02\u503c\u89e6\u53ca\u5929\u6570":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3304Vo().getShiZhiTianShuStr();
                    }
                    break;

                case "\u5e02\u76c8\u7387(TTM)":
                case "\u5e02\u76c8\u7387TTM":
                    cell.text = vo.getTtmsyl();
                    break;

                // Hong Kong and related quotes with 2939 data show one of two texts by bit 12 of
                // getmStockStatus(); a later case uses bit 11 the same way.
                case "\u6536\u5e02\u7ade\u4ef7(CAS)":
                    if (vo.getmData2939() != null
                            && (StockPredicates.isHongKong(vo.getType(), vo.getMarketType()) || StockPredicates.isHongKongRelated(vo.getType(), vo.getMarketType()))) {
                        cell.text = ((vo.getmStockStatus() >> 12) & 1) != 0 ? "\u662f" : "\u5426";
                    }
                    break;

                // The date comes from the 3329 reply without an isConvertibleBond test, unlike the
                // other 3329 labels.
                case "\u8f6c\u80a1\u622a\u6b62\u65e5":
                    cell.text = vo.getStock3329Vo().getChangeToStockDate();
                    break;

                case "\u8f6c\u80a1\u6ea2\u4ef7\u7387":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u6ea2\u4ef7\u6bd4\u4f8b");
                        cell.color = vo.getStock3329Vo().getColor("\u8f6c\u80a1\u6ea2\u4ef7\u6bd4\u4f8b", true);
                    }
                    break;

                case "\u8f6c\u80a1\u8d77\u59cb\u65e5":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u8d77\u59cb\u65e5");
                    }
                    break;

                case "\u4e3b\u4f53\u8bc4\u7ea7":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u4e3b\u4f53\u8bc4\u7ea7");
                    } else if (StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDetail(cell.label);
                    }
                    break;

                case "\u4e0a\u5e02\u521d\u671f":
                    if (StockPredicates.isChiNext(vo)) {
                        if (StockPredicates.isEarlyListing(vo)) {
                            cell.text = "\u662f";
                        } else {
                            cell.text = "\u5426";
                        }
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2628628;
                        }
                    }
                    break;

                case "\u5230\u671f\u7a0e\u524d\u6536\u76ca":
                case "\u7a0e\u524d\u6536\u76ca":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u5230\u671f\u6536\u76ca\u7387");
                    }
                    break;

                // Warrants with a 3411 reply get a fixed text; everything else gets "--".
                case "\u4ea4\u6613\u5e01\u79cd":
                case "\u7ed3\u7b97\u8d27\u5e01":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        cell.text = "\u6e2f\u5143";
                    } else {
                        vo.getType();
                        vo.getMarketType();
                        cell.text = "--";
                    }
                    break;

                // Bond markets and bonds take getDealState(BondConst.BondDeal.ALL). NEEQ stocks
                // show "--" for SanBanFaXing or SanBanYaoYue, then test bit 9 and bit 10 of
                // getmStockStatus() in that order, with a default text when neither is set. Other
                // stocks use the configured trade status, falling back to
                // String.valueOf(getTransactionStatus()) when the configuration or its status is
                // empty.
                case "\u4ea4\u6613\u72b6\u6001":
                case "\u76d8\u540e\u72b6\u6001":
                case "\u8f6c\u8ba9\u72b6\u6001":
                    if (StockPredicates.isBondMarket(vo) || StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDealState(BondConst.BondDeal.ALL);
                        break;
                    }
                    if (StockPredicates.isNeeq(vo)) {
                        long status = vo.getmStockStatus();
                        if (SanBanFaXing.isSanBanFaXing(vo) || SanBanYaoYue.isSanBanYaoYue(vo)) {
                            cell.text = "--";
                        } else if (((status >> 9) & 1L) == 1L) {
                            cell.text = "\u9996\u65e5\u6302\u724c";
                        } else if (((status >> 10) & 1L) == 1L) {
                            cell.text = "\u65b0\u589e\u80a1\u7968\u6302\u724c";
                        } else {
                            cell.text = "\u5df2\u6302\u724c";
                        }
                        break;
                    }
                    {
                        StockTypeAndTradeStatus typeAndStatus = StockConfigManager.getInstance().getStockTypeStatus();
                        String tradeStatus = typeAndStatus != null ? typeAndStatus.getTradeStatus(cell.stock) : null;
                        if (!TextUtils.isEmpty(tradeStatus)) {
                            cell.text = tradeStatus;
                        } else {
                            cell.text = String.valueOf(vo.getTransactionStatus());
                        }
                    }
                    break;

                // For NEEQ stocks the transfer type character picks one of five texts; any other
                // character leaves "--".
                case "\u4ea4\u6613\u7c7b\u578b":
                    if (StockPredicates.isNeeq(vo)) {
                        switch (vo.getmTransferType()) {
                            case 'T':
                                cell.text = "\u5927\u5b97\u4ea4\u6613";
                                break;
                            case 'M':
                                cell.text = "\u505a\u5e02\u4ea4\u6613";
                                break;
                            case 'B':
                                cell.text = "\u96c6\u5408+\u8fde\u7eed\u7ade\u4ef7";
                                break;
                            case 'C':
                                cell.text = "\u96c6\u5408\u7ade\u4ef7\u4ea4\u6613";
                                break;
                            case 'O':
                                cell.text = "\u5176\u4ed6\u7c7b\u578b";
                                break;
                        }
                    }
                    break;

                case "\u4e0a\u9650\u4ef7\u683c":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null)
                        cell.text = PriceFormat.formatPrice(vo.getmStock3411Vo().sxjQZ, vo.getmStock3411Vo().jgwsQZ);
                    break;

                case "\u4e0b\u9650\u4ef7\u683c":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null)
                        cell.text = PriceFormat.formatPrice(vo.getmStock3411Vo().xxjQZ, vo.getmStock3411Vo().jgwsQZ);
                    break;

                case "\u503a\u5238\u8bc4\u7ea7":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u503a\u9879\u8bc4\u7ea7");
                    } else if (StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDetail(cell.label);
                    }
                    break;

                case "\u505a\u5e02\u6570\u91cf":
                    if (StockPredicates.isNeeq(vo)) {
                        cell.text = "" + vo.getmTraderNumber();
                    }
                    break;

                case "\u505c\u724c\u6807\u5fd7":
                    if (StockPredicates.isNeeq(vo)) {
                        long status = vo.getmStockStatus();
                        if (SanBanFaXing.isSanBanFaXing(vo) || SanBanYaoYue.isSanBanYaoYue(vo)) {
                            cell.text = "--";
                        } else {
                            // Bit 0 of getmStockStatus() is the halt flag and bit 8 the second
                            // flag: 0x101 sets both and selects the second halt text, 0x001
                            // selects the first, and a clear bit 0 gives the remaining text.
                            long stop = status & 1L;
                            long cannotApply = (status >> 8) & 1L;
                            if (stop == 1L && cannotApply == 0L)
                                cell.text = "\u505c\u724c\u53ef\u7533\u62a5";
                            else if (stop == 1L && cannotApply == 1L)
                                cell.text = "\u505c\u724c\u4e0d\u53ef\u7533\u62a5";
                            else cell.text = "\u6b63\u5e38\u4ea4\u6613";
                        }
                    }
                    break;

                case "\u5230\u671f\u65f6\u95f4":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u5230\u671f\u65e5\u671f");
                    }
                    break;

                // Uses the same bit 3 as the earlier extended-status cases, inverted: a clear bit
                // selects the first text.
                case "\u540c\u80a1\u540c\u6743":
                    cell.text = (vo.getStockExtendedStatus() >>> 3 & 1L) != 1L ? "\u662f" : "\u5426";
                    break;

                case "\u53d1\u884c\u65b9\u5f0f":
                    if (StockPredicates.isChiNext(vo)) {
                        if (StockPredicates.isRegistrationIssued(vo)) {
                            cell.text = "\u6ce8\u518c\u5236";
                        } else {
                            cell.text = "\u6838\u51c6\u5236";
                        }
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2628628;
                        }
                    }
                    break;

                // Star market status or category reads the 3304 reply; ChiNext or its category
                // reads the 3314 reply. The later getZhuCeZiBenStr case splits the same way.
                case "\u53d1\u884c\u80a1\u672c":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus()) || StockCategoryUtils.isStarCategory(vo)) {
                        cell.text = vo.getStock3304Vo().getFaXingZiBenStr();
                    } else if (StockPredicates.isChiNext(vo) || StockCategoryUtils.isChiNextCategory(vo)) {
                        cell.text = vo.getStock3314Vo().getFaXingZiBenStr();
                    }
                    break;

                // For CDR stocks the text is reset to "--" and replaced by depositoryName when the
                // 3217 reply has a non-empty one; the color is set by face.
                case "\u5b58\u6258\u673a\u6784":
                    if (StockPredicates.isCdr(vo.getStockExtendedStatus())) {
                        cell.text = "--";
                        Stock3217Vo stock3217Vo = vo.getStock3217Vo();
                        if (stock3217Vo != null && !TextUtils.isEmpty(stock3217Vo.depositoryName)) {
                            cell.text = stock3217Vo.depositoryName;
                        }
                        if (cell.lookFace == LookFace.WHITE) {
                            cell.color = -14540254;
                        } else {
                            cell.color = -2699741;
                        }
                    }
                    break;

                case "\u56de\u552e\u89e6\u53d1\u8fdb\u5ea6":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u56de\u552e\u89e6\u53d1\u8fdb\u5ea6");
                    }
                    break;

                case "\u5f53\u524d\u4efd\u989d":
                    if (StockPredicates.isGdr(vo)) {
                        cell.text = formatCirculatingShares(vo);
                    }
                    break;

                case "\u5f53\u524d\u72b6\u6001":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        cell.text = vo.getmStock3411Vo().qzztQZ;
                    }
                    break;

                // Bonds come first, then the 3302 count for star market status, then the 3312
                // count for ChiNext.
                case "\u6210\u4ea4\u7b14\u6570":
                    if (StockPredicates.isBond(vo)) {
                        cell.text = vo.getBondVo().getDetail(cell.label);
                    } else if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3302Vo().getChengJiao();
                    } else if (StockPredicates.isChiNext(vo)) {
                        cell.text = vo.getStock3312Vo().getChengJiao();
                    }
                    break;

                // No warrant or null test guards getmStock3411Vo() here, so it must be non-null;
                // prepareExtendedQuote puts an empty Stock3412Vo in place when none is set. hgblQZ
                // is formatted with four decimals and re-parsed for formatFloat.
                case "\u6362\u80a1\u6bd4\u7387": {
                    String ratio = PriceFormat.formatPrice(vo.getmStock3411Vo().hgblQZ, 4);
                    cell.text = !"--".equals(ratio) ? PriceFormat.formatFloat(Float.valueOf(ratio).floatValue()) : ratio;
                    break;
                }

                // Bit 2 of the extended status, unsigned-shifted, selects the first text when
                // clear and the second when set.
                case "\u662f\u5426\u76c8\u5229":
                    cell.text = (vo.getStockExtendedStatus() >>> 2 & 1L) != 1L ? "\u662f" : "\u5426";
                    break;

                case "\u6628\u65e5\u51c0\u503c": {
                    Stock3343Vo vo3343 = vo.getStock3343Vo();
                    if (vo3343 != null) {
                        cell.text = PriceFormat.formatLongPrice(vo3343.getIopvClose(), vo3343.getDecLen());
                    }
                    break;
                }

                case "\u6760\u6746\u6bd4\u7387":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        String leverage = PriceFormat.formatPrice(vo.getmStock3411Vo().ggblQZ, 4);
                        cell.text = !"--".equals(leverage) ? PriceFormat.formatFloat(Float.valueOf(leverage).floatValue()) : leverage;
                    }
                    break;

                // zuiJinZhangTingRiQi is split with integer arithmetic into last / 10000, (last %
                // 10000) / 100 and last % 100, so the last two parts print without leading zeros:
                // a value ending in 0105 shows 1 and 5 there. Zero or negative values keep "--".
                case "\u6700\u8fd1\u6da8\u505c": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        long last = vo3339.zuiJinZhangTingRiQi;
                        if (last > 0L) {
                            cell.text = (last / 10000L) + "/" + ((last % 10000L) / 100L) + "/" + (last % 100L);
                        }
                    }
                    break;
                }

                case "\u6743\u8bc1\u5f62\u5f0f":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        cell.text = vo.getmStock3411Vo().qzxsQZ;
                    }
                    break;

                // zsjydwQZ is shown with a suffix appended.
                case "\u6bcf\u624b\u5355\u4f4d":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        cell.text = vo.getmStock3411Vo().zsjydwQZ + "\u80a1";
                    }
                    break;

                // getUnit() is shown when 2939 data exists; the array itself is not indexed here.
                case "\u6bcf\u624b\u80a1\u6570":
                    if (vo.getmData2939() != null) {
                        cell.text = String.valueOf(vo.getUnit());
                    }
                    break;

                case "\u6ce8\u518c\u8d44\u672c":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus()) || StockCategoryUtils.isStarCategory(vo)) {
                        cell.text = vo.getStock3304Vo().getZhuCeZiBenStr();
                    } else if (StockPredicates.isChiNext(vo) || StockCategoryUtils.isChiNextCategory(vo)) {
                        cell.text = vo.getStock3314Vo().getZhuCeZiBenStr();
                    }
                    break;

                case "\u725b\u718a\u7c7b\u578b":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        cell.text = vo.getmStock3411Vo().nxzzlQZ;
                    }
                    break;

                // Same color rule as the getmLb() ratio case: overseas quotes get one fixed value
                // regardless of face.
                case "\u771f\u5b9e\u91cf\u6bd4":
                    cell.text = PriceFormatter.formatPrice(vo.getmLbReal(), 2);
                    if (StockPredicates.isOverseas(vo.getType(), vo.getMarketType())) {
                        cell.color = -2699741;
                    } else if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2628628;
                    }
                    break;

                case "\u7eaf\u503a\u4ef7\u503c":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u7eaf\u503a\u4ef7\u503c");
                    }
                    break;

                case "\u80a1\u4e1c\u4eba\u6570":
                    if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                        cell.text = vo.getStock3304Vo().getGuDongRenShuStr();
                    }
                    break;

                // This label and the next show the strings getLTZ() and getLTG() return, with a
                // face color.
                case "\u81ea\u7531\u5e02\u503c":
                    cell.text = vo.getLTZ();
                    if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2628628;
                    }
                    break;

                case "\u81ea\u7531\u6d41\u901a":
                    cell.text = vo.getLTG();
                    if (cell.lookFace == LookFace.WHITE) {
                        cell.color = -14540254;
                    } else {
                        cell.color = -2628628;
                    }
                    break;

                case "+30%\u4e34\u505c\u4ef7":
                    if (StockPredicates.isStarMarket(vo)) {
                        long price = vo.getStock3304Vo().getUp30Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    } else if (StockPredicates.isChiNext(vo)) {
                        long price = vo.getStock3314Vo().getUp30Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    }
                    break;

                // A zero guXiTTM keeps "--"; otherwise it is formatted with four decimals and a
                // suffix.
                case "\u80a1\u606fTTM": {
                    StockStatic stockStatic = vo.getStockStatic();
                    if (stockStatic != null && stockStatic.guXiTTM != 0) {
                        cell.text = PriceFormat.formatPrice(stockStatic.guXiTTM, 4) + "\u5143";
                    }
                    break;
                }

                // The text is chosen by priority with early breaks: isReverseRepo first; for
                // non-bond stocks the configured type, then star market status, convertible bonds
                // with a delisting variant, CDR, and last the rank through StockType.get when
                // TradeHelper.showsStockRank(); bonds and bond markets show the 3360 typeName when
                // it is non-empty.
                case "\u8bc1\u5238\u7c7b\u522b": {
                    if (StockPredicates.isReverseRepo(vo)) {
                        cell.text = "\u56fd\u503a\u9006\u56de\u8d2d";
                        break;
                    }
                    if (!StockPredicates.isBondMarket(vo) && !StockPredicates.isBond(vo)) {
                        StockTypeAndTradeStatus typeAndStatus = StockConfigManager.getInstance().getStockTypeStatus();
                        String stockType = typeAndStatus != null ? typeAndStatus.getStockType(cell.stock) : null;
                        if (!TextUtils.isEmpty(stockType)) {
                            cell.text = stockType;
                        } else if (StockPredicates.isStarMarketStatus(vo.getStockExtendedStatus())) {
                            cell.text = "\u79d1\u521b\u677f";
                        } else if (StockPredicates.isConvertibleBond(vo)) {
                            if (StockPredicates.isDelistingConvertible(vo)) {
                                cell.text = "\u9000\u5e02\u53ef\u8f6c\u503a";
                            } else {
                                cell.text = "\u53ef\u8f6c\u503a";
                            }
                        } else if (StockPredicates.isCdr(vo.getStockExtendedStatus())) {
                            cell.text = "CDR";
                        } else if (TradeHelper.showsStockRank()) {
                            cell.text = StockType.get(vo.getStockExtendRank());
                        }
                        break;
                    }
                    Bond3360 bond = vo.getBondVo().getBond3360();
                    BondDetailItem item;
                    String typeName;
                    if (bond != null && (item = bond.item) != null) {
                        typeName = item.typeName;
                    } else {
                        typeName = null;
                    }
                    if (!TextUtils.isEmpty(typeName)) {
                        cell.text = typeName;
                    }
                    break;
                }

                // Markets passing usesConfiguredStockType show the configured type and nothing
                // else. Beijing market stocks with classify 3 get a fixed text when
                // TradeHelper.showsBeijingStock(); otherwise bits 26 and 27 of the extended status
                // pick one of two texts, bit 26 winning when both are set. Bonds use the 3360
                // typeName as above.
                case "\u8bc1\u5238\u7c7b\u578b": {
                    if (!StockPredicates.isBondMarket(vo) && !StockPredicates.isBond(vo)) {
                        if (StockPredicates.usesConfiguredStockType(vo.getType(), vo.getMarketType())) {
                            StockTypeAndTradeStatus typeAndStatus = StockConfigManager.getInstance().getStockTypeStatus();
                            String stockType = typeAndStatus != null ? typeAndStatus.getStockType(cell.stock) : null;
                            if (!TextUtils.isEmpty(stockType)) {
                                cell.text = stockType;
                            }
                            break;
                        }
                        if (StockPredicates.isBeijingMarket(vo.getMarketType()) && vo.getmStockClassify() == 3 && TradeHelper.showsBeijingStock()) {
                            cell.text = "\u4eac\u5e02\u80a1";
                            break;
                        }
                        long stockExtendedStatus = vo.getStockExtendedStatus();
                        if ((stockExtendedStatus >>> 26 & 1L) != 0L) {
                            cell.text = "\u9999\u6e2f\u4e3b\u677f";
                        } else if ((stockExtendedStatus >>> 27 & 1L) != 0L) {
                            cell.text = "\u9999\u6e2f\u521b\u4e1a\u677f";
                        }
                        break;
                    }
                    Bond3360 bond = vo.getBondVo().getBond3360();
                    BondDetailItem item;
                    String typeName;
                    if (bond != null && (item = bond.item) != null) {
                        typeName = item.typeName;
                    } else {
                        typeName = null;
                    }
                    if (!TextUtils.isEmpty(typeName)) {
                        cell.text = typeName;
                    }
                    break;
                }

                // yiZiBanCiShu is taken off both sides: zhangTingChengGongCiShu 10, yiZiBanCiShu 2
                // and chuJiZhangTingCiShu 12 give formatRate(8, 10). getRateColor(1) is applied
                // when the adjusted success count is positive.
                case "\u5c01\u677f\u6210\u529f\u7387": {
                    Stock3339Vo vo3339 = vo.getStock3339Vo();
                    if (vo3339.valid()) {
                        int success = vo3339.zhangTingChengGongCiShu;
                        int oneWord = vo3339.yiZiBanCiShu;
                        cell.text = PriceFormat.formatRate(success - oneWord, vo3339.chuJiZhangTingCiShu - oneWord);
                        if ((vo3339.zhangTingChengGongCiShu - vo3339.yiZiBanCiShu) > 0) {
                            cell.color = PriceFormat.getRateColor(1);
                        }
                    }
                    break;
                }

                // jlshjQZ is formatted with jgwsQZ decimals, multiplied by 100 as a float and
                // given a "%" suffix: "0.05" becomes 5.
                case "\u8ddd\u6536\u56de\u4ef7":
                    if (StockPredicates.isWarrant(vo.getType(), vo.getMarketType()) && vo.getmStock3411Vo() != null) {
                        String distance = PriceFormat.formatPrice(vo.getmStock3411Vo().jlshjQZ, vo.getmStock3411Vo().jgwsQZ);
                        cell.text = !"--".equals(distance) ? PriceFormat.formatFloat(Float.valueOf(distance).floatValue() * 100.0F) + "%" : distance;
                    }
                    break;

                case "+60%\u4e34\u505c\u4ef7":
                    if (StockPredicates.isStarMarket(vo)) {
                        long price = vo.getStock3304Vo().getUp60Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    } else if (StockPredicates.isChiNext(vo)) {
                        long price = vo.getStock3314Vo().getUp60Price();
                        cell.text = PriceFormat.formatLongPrice(price, vo.getmDecimalLen());
                        cell.color = PriceFormat.getLongPriceColor(price, vo.getCp());
                    }
                    break;

                case "\u8f6c\u80a1\u4ef7\u503c":
                    if (StockPredicates.isConvertibleBond(vo)) {
                        cell.text = vo.getStock3329Vo().getData("\u8f6c\u80a1\u4ef7\u503c");
                    }
                    break;

                // Bits 6 and 7 of getmStockStatus() give four outcomes: both set, bit 6 alone, bit
                // 7 alone, or neither, which shows "--".
                case "\u9664\u6743\u6807\u8bb0":
                    if (StockPredicates.isNeeq(vo)) {
                        long status = vo.getmStockStatus();
                        boolean exRight = ((status >> 6) & 1L) == 1L;
                        boolean exDividend = ((status >> 7) & 1L) == 1L;
                        cell.text = exRight ? (exDividend ? "\u9664\u6743\u9664\u606f" : "\u9664\u6743")
                                : (exDividend ? "\u9664\u606f" : "--");
                    }
                    break;

                // Hong Kong and related quotes with 2939 data show one of two texts by bit 11 of
                // getmStockStatus().
                case "\u6ce2\u52a8\u8c03\u8282(VCM)":
                    if (vo.getmData2939() != null
                            && (StockPredicates.isHongKong(vo.getType(), vo.getMarketType()) || StockPredicates.isHongKongRelated(vo.getType(), vo.getMarketType()))) {
                        cell.text = ((vo.getmStockStatus() >> 11) & 1) != 0 ? "\u662f" : "\u5426";
                    }
                    break;

                // ChiNext stocks and their category get one of two texts from isVieStatus; others
                // break early and keep "--".
                case "VIE\u534f\u8bae\u67b6\u6784":
                    if (!StockPredicates.isChiNext(vo) && !StockCategoryUtils.isChiNextCategory(vo)) {
                        break;
                    }
                    if (StockPredicates.isVieStatus(vo.getStockExtendedStatus())) {
                        cell.text = "\u662f";
                    } else {
                        cell.text = "\u5426";
                    }
                    break;

                default: {
                    String hint = "unimplement case in fill label=" + cell.label;
                }
                break;
            }
        }
        // The "--" test runs after the switch, so it covers both labels without a case and matched
        // labels whose data was absent.
        if ("--".equals(cell.text)) {
            String hint = "empty value: code:" + cell.stock.getCode() + ",lable:" + cell.label;
        }
    }

    /**
     * Fills values[i] with getTopValue's text for labels[i], reusing one cell; values must be at
     * least as long as labels. The colors written into the cell are not kept here.
     */
    public static void fillFields(StockVo vo, String[] labels, String[] values) {
        int len = labels.length;
        FieldCell cell = new FieldCell(vo);
        for (int i = 0; i < len; ++i) {
            cell.label = labels[i];
            values[i] = StockFieldFormatter.getTopValue(vo, labels[i], cell);
        }
    }

    /**
     * Like fillFields, but copies the cell color into colors[i] after each call; a null colors
     * array is allowed and skipped.
     */
    public static void fillFieldsWithColors(StockVo vo, String[] labels, String[] values, int[] colors) {
        int len = labels.length;
        FieldCell cell = new FieldCell(vo);
        for (int i = 0; i < len; ++i) {
            cell.label = labels[i];
            values[i] = StockFieldFormatter.getTopValue(vo, labels[i], cell);
            if (colors != null)
                colors[i] = cell.color;
        }
    }

    /** The static part of the quote that the rows read (JSB attributes, dividend) stands before they are filled. */
    public static void prepareQuote(StockVo vo) {
        vo.getStockStaticForParse();
    }

    /** The warrant part (3411/3412 reply) that the warrant rows read stands before they are filled. */
    public static void prepareExtendedQuote(StockVo vo) {
        // A warrant object already set is kept; a fresh Stock3412Vo gives the warrant read without
        // a null test in fillField an object to use.
        if (vo.getmStock3411Vo() == null) {
            vo.setmStock3411Vo(new Stock3412Vo());
        }
    }

    /**
     * fillDetails forwards to fillFields, and fillColoredDetails below forwards to
     * fillFieldsWithColors.
     */
    public static void fillDetails(StockVo vo, String[] labels, String[] values) {
        fillFields(vo, labels, values);
    }

    public static void fillColoredDetails(StockVo vo, String[] labels, String[] values, int[] colors) {
        fillFieldsWithColors(vo, labels, values, colors);
    }

    /**
     * Runs fillField per label with one shared cell and copies its text and color out; colors must
     * be non-null and both arrays at least as long as labels. fillField resets the cell on entry,
     * so no clearing is needed between labels.
     */
    public static void fillFieldsDetailed(StockVo vo, String[] labels, String[] values, int[] colors) {
        int len = labels.length;
        FieldCell cell = new FieldCell(vo);
        for (int i = 0; i < len; ++i) {
            cell.label = labels[i];
            fillField(cell);
            values[i] = cell.text;
            colors[i] = cell.color;
        }
    }

    /**
     * 市场 0、1 中，最高的 99999.99/9999.999 与最低的 0.01/0.001 为占位值，显示为 "--"
     */
    public static String normalizePlaceholder(String value, boolean higher, int marketType) {
        // Applies to markets 0 and 1: higher true blanks "99999.99" and "9999.999", higher false
        // blanks "0.01" and "0.001". For example ("0.01", false, 0) gives "--", while ("0.01",
        // false, 2) returns "0.01".
        if (marketType == 0 || marketType == 1) {
            if (higher && ("99999.99".equals(value) || "9999.999".equals(value))) {
                return "--";
            }
            if (!higher && ("0.01".equals(value) || "0.001".equals(value))) {
                return "--";
            }
        }
        return value;
    }

    /**
     * Board-specific formatting for a given volume: ChiNext and star market use their text helpers
     * with true, index types and market type 8 use formatNumberUnit, and other stocks get
     * PriceFormat.formatVolume's text unshortened.
     */
    public static String formatVolumeValue(long vol, StockVo vo) {
        String formatVolume = PriceFormat.formatVolume(vol);
        if (StockPredicates.isChiNext(vo)) {
            formatVolume = TextFormats.formatVolumeText(formatVolume, true);
        } else if (StockPredicates.isStarMarket(vo)) {
            formatVolume = ShareFormatter.formatShareText(formatVolume, true);
        } else if (StockPredicates.isIndexType(vo.getType()) || vo.getMarketType() == 8) {
            formatVolume = Functions.formatNumberUnit(formatVolume);
        }
        return formatVolume;
    }

    /**
     * A zero getmCc() shows "--"; other values go through Functions.formatQuantity.
     */
    public static String formatHolding(StockVo vo) {
        int holding = vo.getmCc();
        if (holding != 0) {
            return Functions.formatQuantity(vo.getmCc());
        } else {
            return "--";
        }
    }

    /**
     * Futures types other than 10 and 42 show hideProfit from the 2994 reply, or "--" without it;
     * other types format getCp() with the quote's decimal length.
     */
    public static String getYesterdaySettle(StockVo vo) {
        if (StockPredicates.isFuturesType(vo.getType()) && (vo.getType() != 10) && (vo.getType() != 42)) {
            return vo.getApi2994Data() != null ? vo.getApi2994Data().hideProfit : "--";
        } else {
            return PriceFormat.formatPrice(vo.getCp(), vo.getmDecimalLen());
        }
    }

    /**
     * Like getYesterdaySettle but also keeps type 11 out of the 2994 path. Otherwise getReallyCp()
     * is preferred and getCp() is used when it is 0.
     */
    public static String getYesterdayClose(StockVo vo) {
        if (StockPredicates.isFuturesType(vo.getType()) && (vo.getType() != 10) && (vo.getType() != 11) && (vo.getType() != 42)) {
            return vo.getApi2994Data() != null ? vo.getApi2994Data().hideProfit : "--";
        } else {
            int reallyCp = vo.getReallyCp();
            return PriceFormat.formatPrice(reallyCp == 0 ? vo.getCp() : reallyCp, vo.getmDecimalLen());
        }
    }

    /**
     * Needs more than six 2939 elements, since element 6 is subtracted; shorter or absent arrays
     * give "--". Index types replace getmCc() with element 7 of the last minute deal when that
     * list is non-empty. A holding of 15000 against element 6 of 14200 gives 800; negative
     * differences pass to formatQuantity as they are.
     */
    public static String formatDailyIncrease(StockVo vo) {
        int[] data2939 = vo.getmData2939();
        int holding = vo.getmCc();
        String text;
        if (data2939 != null && data2939.length > 6) {
            if (StockPredicates.isIndexType(vo.getType())) {
                List minDealData = vo.getMinDealData();
                if (minDealData != null && minDealData.size() > 0) {
                    holding = ((int[]) minDealData.get(minDealData.size() - 1))[7];
                }
            }
            text = Functions.formatQuantity(holding - data2939[6]);
        } else {
            text = "--";
        }
        return text;
    }

    /**
     * A missing 3216 reply or a non-positive ltfeCDR gives "--"; positive counts are shortened at
     * five or more characters.
     */
    public static String formatCirculatingShares(StockVo vo) {
        Stock3216Vo mStock3216Vo = vo.getmStock3216Vo();
        if (mStock3216Vo != null) {
            long ltfeCDR = mStock3216Vo.ltfeCDR;
            if (ltfeCDR > 0L) {
                String text = PriceFormatter.formatLong(ltfeCDR);
                return text.length() >= 5 ? Functions.formatNumberUnit(text) : text;
            }
        }
        return "--";
    }

    public static String formatCdrTurnover(StockVo vo) {
        Stock3216Vo mStock3216Vo = vo.getmStock3216Vo();
        int[] data2939 = vo.getmData2939();
        String text;
        if (mStock3216Vo != null && data2939 != null) {
            // zlCDR times 2939 element 2 times zxCDR is computed as a long and divided by 10 to
            // the denCDR. With zlCDR 1000, element 2 of 10, zxCDR 250 and denCDR 2: 1000 * 10 *
            // 250 / 100 = 25000, then shortened. A negative denCDR makes the power below 1, which
            // casts to 0, so the divisor falls back to 1; a very large power casts to
            // Integer.MAX_VALUE.
            int scale = (int) Math.pow(10.0, mStock3216Vo.denCDR);
            int divisor = scale <= 0 ? 1 : scale;
            text = PriceFormatter.formatLong(mStock3216Vo.zlCDR * 1L * data2939[2] * mStock3216Vo.zxCDR / divisor);
        } else {
            text = "--";
        }
        return text.length() >= 5 ? Functions.formatNumberUnit(text) : text;
    }

    /**
     * 填充字段时在函数间共享的数据
     */
    public static class FieldCell {
        /**
         * Label being filled; the loops set it before each dispatch, and fillField switches on it.
         */
        public String label;
        /**
         * Output text written by fillField and its helpers; getTopValue returns its text instead
         * and leaves this field alone.
         */
        public String text;
        /**
         * Output color; both dispatchers reset it on entry before any branch runs.
         */
        public int color;
        /**
         * Read once from ThemeManager when the cell is created, so a cell kept across a theme
         * change keeps the face it started with.
         */
        public LookFace lookFace = ThemeManager.getInstance().getLookFace();
        /**
         * Quote being formatted; fillField reads it as vo, while getTopValue takes vo separately
         * and reads cell.stock in its average-price branch alone.
         */
        public StockVo stock;

        public FieldCell(StockVo vo) {
            this.stock = vo;
        }
    }
}
