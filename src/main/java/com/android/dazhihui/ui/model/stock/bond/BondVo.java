/*
 * BondVo wraps a StockVo and caches the bond packets (the Bond33xx objects) received for one bond,
 * alongside static formatters that turn raw integer fields into display text, with "--" for
 * missing values. Packets arrive through the update and set methods. Most of them replace the
 * cached object, but 3353, 3356, 3357, 3358 and 3373 keep the first instance and merge later ones
 * into it. Getters hand the cache to views: getBond3353, getBond3356 and getBond3374 withhold a
 * list until it is complete or its window fits, and the needRequestMore methods tell the caller
 * when to fetch another page. onDealTypeChange, clearData and clearLevel2Data drop cached packets,
 * while updateDealData builds left-panel data for a mode and deal pair and passes it to a
 * MoveManager.
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;

import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockFieldFormatter;
import app.util.StringUtils;
import app.util.VolumeFormat;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BondVo {
    /**
     * Placeholder returned by almost every formatter when the raw value is zero, negative or
     * unknown; formatUrbanInvestment is the exception and returns an empty string.
     */
    private static final String EMPTY = "--";
    /**
     * Number of label slots that selects the single ten-row layout in fillRangeData; any other
     * label count gets the twenty-row layout.
     */
    private static final int FIVE_RANGE_ITEM_COUNT = 10;
    private static final long TIMES_SECOND_TO_MILLISECOND = 1000;
    private static final int UNIT_YI = 100000000;
    private static final int UNIT_WAN = 10000;
    private static final int DIGITAL_COUNT_WAN = 5;
    /**
     * The three formats below are created lazily on first use and then shared by every caller of
     * the static formatters.
     */
    private static DecimalFormat rateFormat;
    private static DecimalFormat volumeFormat;
    private static DecimalFormat yieldRateFormat;

    public final StockVo stockVo;
    /**
     * Last deal type seen by onDealTypeChange. It starts as null, so the first non-null event
     * always counts as a change and clears the deal-dependent caches.
     */
    private BondConst.BondDeal bondDeal;
    private Bond3352 bond3352;
    private Bond3353 bond3353;
    private Bond3354 right3354;
    private Bond3355 bond3355;
    private Bond3356 bond3356;
    private Bond3372 bond3372;
    private Bond3373 buy3373;
    private Bond3373 sell3373;
    private Bond3374 bond3374;
    private Bond3375 bond3375;
    private Bond3360 bond3360;
    /**
     * Built by updateDealData and rebuilt only when the requested deal type or bond mode differs
     * from the one it was made for.
     */
    private BaseLeftData leftDealData;
    /**
     * Stays 0 until setMarketDate receives a positive value, and isDateChanged always reports
     * false while it is 0.
     */
    private int marketDate;

    private Bond3357 bond3357;
    private Bond3358 bond3358;

    public BondVo(StockVo stockVo) {
        this.stockVo = stockVo;
        bondDeal = null;
        String text = "BondVo create current:" + stockVo.bondDeal;
    }

    /**
     * Zero gives "--". Otherwise the value is first rendered in units of ten thousand, and once
     * that text reaches five characters it is converted again and suffixed with the
     * hundred-million unit instead.
     */
    public static String formatAmount(long amount) {
        if (amount == 0) {
            return EMPTY;
        }
        String formatWanNumber = PriceFormatter.formatWanNumber(amount);
        if (formatWanNumber.length() >= DIGITAL_COUNT_WAN) {
            return StockFieldFormatter.formatTenThousand(formatWanNumber, false) + "亿";
        }
        return formatWanNumber + "万";
    }

    /**
     * Only a positive balance is scaled by formatScaled using lenth digits and suffixed with the
     * hundred-million unit; zero or negative gives "--".
     */
    public static String formatBalance(long balance, int lenth) {
        if (balance > 0) {
            return PriceFormat.formatScaled(balance, lenth) + "亿";
        } else {
            return EMPTY;
        }
    }

    /**
     * Like formatBalance, but the scaled text is parsed back to a float and reprinted with exactly
     * two decimals. Any exception in that round trip yields "--" instead of propagating.
     */
    public static String formatMainBalance(long balance, int lenth) {
        if (balance > 0) {
            try {
                return String.format(Locale.CHINESE, "%.2f", StringUtils.parseFloatSafe(PriceFormat.formatScaled(balance, lenth))) + "亿";
            } catch (Exception e) {
                return EMPTY;
            }
        } else {
            return EMPTY;
        }
    }

    public static String formatBondDealType(int value) {
        switch (value) {
            case 1:
                return "匹配方式";
            case 2:
                return "协商方式";
            case 3:
                return "点击方式";
            case 4:
                return "询价方式";
            case 5:
                return "竞价方式";
            case 6:
                return "意向方式";
            default:
                return EMPTY;
        }
    }

    /**
     * Maps the first two characters, uppercased, to a market id, so "sh600000" gives 1 and "bz..."
     * gives 2. Codes shorter than two characters or with another prefix give 0, and a null code
     * throws.
     */
    public static int getBondMarket(String stockCode) {
        if (stockCode.length() < 2) {
            return 0;
        }
        String prefix = stockCode.substring(0, 2).toUpperCase();
        switch (prefix) {
            case "BH":
            case "SH":
                return 1;
            case "BZ":
            case "SZ":
                return 2;
            default:
                return 0;
        }
    }

    /**
     * The raw period is in ten-thousandths of a year: 35000 becomes 3.5 and is printed as "3.50"
     * plus the year unit. A zero or negative period gives "--".
     */
    public static String formatBondPeriod(long bondPeriod) {
        double bondPeriodYear = bondPeriod / 10000.0;
        if (bondPeriodYear > 0) {
            return getRateFormat().format(bondPeriodYear) + "年";
        } else {
            return EMPTY;
        }
    }

    public static String formatDate(long date) {
        if (date == 0) {
            return EMPTY;
        }
        return String.valueOf(date);
    }

    /**
     * Combines two codes from the single-argument lookup: sides 1 and 2 give "成交/已撤". When both
     * resolve to the same text, including both unknown ("--"), only one copy is returned.
     */
    public static String getDealDetail(byte sideType, byte dealDetail) {
        String sideText = getDealDetail(sideType);
        String detailText = getDealDetail(dealDetail);
        if (sideText.equals(detailText)) {
            return sideText;
        }
        return sideText + "/" + detailText;
    }

    public static String getBiddingType(int type) {
        switch (type) {
            case 1:
                return "单一主体中标";
            case 2:
                return "多主体单一价格中标";
            case 3:
                return "多主体多重价格中标";
            default:
                return EMPTY;
        }
    }

    /**
     * 逐笔成交：成交、撤单、部分成交、部分撤单
     */
    public static String getDealDetail(byte detail) {
        switch (detail) {
            case 1:
                return "成交";
            case 2:
                return "已撤";
            case 3:
                return "部分成交";
            case 4:
                return "部分已撤";
            default:
                return EMPTY;
        }
    }

    /**
     * An empty string or text that does not parse as an int falls through as type 0, so it yields
     * "--" like any other unknown code.
     */
    public static String formatSubjectType(String subjectType) {
        int type = 0;
        try {
            if (!TextUtils.isEmpty(subjectType)) {
                type = Integer.parseInt(subjectType);
            }
        } catch (Exception e) {
        }
        switch (type) {
            case 1:
                return "自营";
            case 2:
                return "资管";
            case 3:
                return "机构经纪";
            case 4:
                return "个人经纪";
            default:
                return EMPTY;
        }
    }

    /**
     * Values from 10^4 up to 10^8 are divided by 10^4 and formatted with one decimal, so 123456
     * gives "12.3万". Values of 10^8 or more use integer division without decimals, so 250000000
     * gives "2亿". Zero gives "--", and anything else, including negatives, is printed as a plain
     * number.
     */
    public static String formatVolume(long volume) {
        if (volume >= 10000 && volume < 100000000) {
            float value = volume * 1f / 10000;
            return getVolumeFormat().format(value) + "万";
        } else if (volume >= 100000000) {
            return volume / 100000000 + "亿";
        } else {
            if (volume == 0) {
                return EMPTY;
            } else {
                return String.valueOf(volume);
            }
        }
    }

    public static String formatSettlementType(int value) {
        switch (value) {
            case 103:
                return "多边净额";
            case 104:
                return "逐笔全额";
            default:
                return EMPTY;
        }
    }

    /**
     * Treats the input as days and divides by 365 with two decimals, so 730 gives "2.00". Zero
     * gives "--", and negatives are still formatted.
     */
    public static String formatYear(long year) {
        if (year == 0) {
            return EMPTY;
        }
        return String.format(Locale.CHINESE, "%.2f", year / 365f);
    }

    /**
     * The raw value is scaled by 10^6, so 2500000 prints as "2.50". Only exactly zero maps to
     * "--".
     */
    public static String formatYield(long value) {
        if (value == 0) {
            return EMPTY;
        }
        return getRateFormat().format(value / 1000000d);
    }

    /**
     * Returns "--" only when both arguments are zero. The printed figure comes from count divided
     * by 10^6, and the percent pattern multiplies it by 100: count 25000 gives "2.5000%".
     */
    public static String formatYieldRate(long value, int count) {
        if (value == 0 && count == 0) {
            return EMPTY;
        }
        return getYieldRateFormat().format(count / 1000000d);
    }

    public static String formatPrice(long value, int decimalLen) {
        if (value == 0) {
            return EMPTY;
        }
        return PriceFormatter.formatPriceValue(value, decimalLen);
    }

    public static String formatLeftPeriod(long value) {
        if (value > 0) {
            return getRateFormat().format(value / 365d) + "年";
        } else {
            return EMPTY;
        }
    }

    /**
     * Multiplies the two raw values and removes decimalLen decimal places. For example 10050 × 200
     * with decimalLen 2 gives 20100, which prints as "2.01万". The product is formed in long
     * arithmetic before the division, so it must fit in a long. If either input is zero the result
     * is "--".
     */
    public static String formatAmount(long value1, long value2, int decimalLen) {
        if (value1 == 0 || value2 == 0) {
            return EMPTY;
        }
        long amount = (long) (value1 * value2 / Math.pow(10, decimalLen));
        if (amount < 10000) {
            return String.valueOf(amount);
        } else if (amount < 100000000) {
            return getRateFormat().format(amount / 10000d) + "万";
        } else {
            return getRateFormat().format(amount / 10000d / 10000d) + "亿";
        }
    }

    /**
     * Zero and positive day counts give "T+n", so 0 gives "T+0"; only negatives give "--".
     */
    public static String formatSettlementPeriod(long value) {
        if (value >= 0) {
            return "T+" + value;
        }
        return EMPTY;
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 for Date. It is printed as hours and
     * minutes in the device's default time zone, using a new SimpleDateFormat on each call.
     */
    public static String formatTime(long timestamp) {
        if (timestamp > 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINESE).format(new Date(timestamp * TIMES_SECOND_TO_MILLISECOND));
        } else {
            return EMPTY;
        }
    }

    /**
     * Removes decimalLen decimal places and appends a percent sign without multiplying, so 1234
     * with decimalLen 2 gives "12.34%".
     */
    public static String formatRate(long value, int decimalLen) {
        if (value == 0) {
            return EMPTY;
        }
        return getRateFormat().format(value / Math.pow(10, decimalLen)) + "%";
    }

    /**
     * Unlike the other lookups, unknown codes map to an empty string rather than "--".
     */
    public static String formatUrbanInvestment(int value) {
        switch (value) {
            case 0:
                return "否";
            case 1:
                return "是";
            case 2:
                return "全部";
            default:
                return "";
        }
    }

    public static String formatValuation(byte value) {
        switch (value) {
            case 0:
                return "净价";
            case 1:
                return "全价";
            case 9:
                return "无披露";
            default:
                return EMPTY;
        }
    }

    /**
     * Codes 5 and 6 share one label, and anything outside 1 to 13 gives "--".
     */
    public static String formatDealState(int state) {
        switch (state) {
            case 1:
                return "开盘前";
            case 2:
                return "开盘集合竞价";
            case 3:
                return "连续交易";
            case 4:
                return "收盘集合竞价";
            case 5:
            case 6:
                return "熔断";
            case 7:
                return "已闭市";
            case 8:
                return "休市";
            case 9:
                return "盘后交易";
            case 10:
                return "波动性中断";
            case 11:
                return "临时停牌";
            case 12:
                return "全天停牌";
            case 13:
                return "停牌";
            default:
                return EMPTY;
        }
    }

    private static DecimalFormat getVolumeFormat() {
        if (volumeFormat == null) {
            // The pattern has no required integer digit and at most one fraction digit;
            // formatVolume only passes values of at least 1 here.
            volumeFormat = new DecimalFormat(".#");
        }
        return volumeFormat;
    }

    private static DecimalFormat getRateFormat() {
        if (rateFormat == null) {
            rateFormat = new DecimalFormat("0.00");
        }
        return rateFormat;
    }

    private static DecimalFormat getYieldRateFormat() {
        if (yieldRateFormat == null) {
            // The percent pattern multiplies by 100 and keeps four decimals.
            yieldRateFormat = new DecimalFormat("0.0000%");
        }
        return yieldRateFormat;
    }

    public boolean needRequestMoreMatchDealData() {
        // True while the match-deal list still has fewer rows than the server total. It is false
        // before any 3357 packet arrives.
        return bond3357 != null && bond3357.count < bond3357.total;
    }

    /**
     * Returns -1 when no 3357 packet has been cached yet, and the same pattern holds for
     * getQuotePosition and getDealPosition.
     */
    public int getMatchDealPosition() {
        if (bond3357 != null) {
            return bond3357.getStartPosition();
        } else {
            return -1;
        }
    }

    /**
     * Drops the level-2 packets and 3360. The 3357 and 3358 caches, the left deal data and
     * marketDate stay in place.
     */
    public void clearData() {
        clearLevel2Data();
        bond3360 = null;
    }

    /**
     * Reports a change only when both dates are known and differ. An unset marketDate (0) or a
     * non-positive server time never counts as a change.
     */
    public boolean isDateChanged(int serverTime) {
        return marketDate > 0 && serverTime > 0 && serverTime != marketDate;
    }

    public void cleanMinData() {
        stockVo.cleanMinData();
    }

    public void clearLevel2Data() {
        bond3352 = null;
        bond3353 = null;
        right3354 = null;
        bond3355 = null;
        bond3356 = null;
        bond3372 = null;
        buy3373 = null;
        sell3373 = null;
        bond3374 = null;
        bond3375 = null;
    }

    public void setMarketDate(int marketDate) {
        // Non-positive values are ignored, so once a date is stored it cannot be reset to 0
        // through this method.
        if (marketDate > 0) {
            this.marketDate = marketDate;
        }
    }

    /**
     * When the deal type differs from the previous one, the packets that depend on it (3353, 3354,
     * 3356, 3358, 3375) are dropped so stale rows from the old type are not shown. The StockVo and
     * the local field are updated in either case.
     */
    public void onDealTypeChange(BondConst.BondDeal event) {
        if (event != bondDeal) {
            bond3353 = null;
            right3354 = null;
            bond3356 = null;
            bond3358 = null;
            bond3375 = null;
        }
        stockVo.bondDeal = event;
        String text = "BondVo onDealTypeChange previous:" + bondDeal + ",current:" + event;
        bondDeal = event;
    }

    public void setBond3353(Bond3353 bond3353) {
        this.bond3353 = bond3353;
    }

    public void setBond3372(Bond3372 bond3372) {
        this.bond3372 = bond3372;
    }

    public void setBond3374(Bond3374 bond3374) {
        this.bond3374 = bond3374;
    }

    public Bond3352 getBond3352() {
        return bond3352;
    }

    /**
     * Returns the cached 3353 as-is, whereas getBond3353 may hold it back while paging is
     * incomplete.
     */
    public Bond3353 getLatestBond3353() {
        return bond3353;
    }

    /**
     * With a maximum count, a complete list is returned. An incomplete one is returned only if its
     * window fits inside the total: total 100 with position 20 and maxCount 50 reaches 70 and is
     * returned, but position 60 reaches 110 and gives null. Without a maximum count, only a
     * complete list is returned.
     */
    public Bond3353 getBond3353() {
        if (bond3353 == null) {
            return null;
        }
        if (bond3353.isHasMaxCount()) {
            if (bond3353.count == bond3353.total) {
                return bond3353;
            }
            if ((bond3353.position + bond3353.getMaxCount()) > bond3353.total) {
                return null;
            }
            return bond3353;
        } else if (bond3353 != null && bond3353.count == bond3353.total) {
            return bond3353;
        }
        return null;
    }

    public Bond3354 getBond3354(boolean right) {
        return right3354;
    }

    public Bond3355 getBond3355() {
        return bond3355;
    }

    public Bond3356 getLatestBond3356() {
        return bond3356;
    }

    /**
     * True when the list is incomplete and position plus maxCount runs past the total, which
     * mirrors the case where getBond3356 returns null. Unlike that getter, it does not check
     * isHasMaxCount.
     */
    public boolean needRequestMoreQuoteData() {
        if (bond3356 == null) {
            return false;
        }
        if (bond3356.count == bond3356.total) {
            return false;
        }
        return (bond3356.position + bond3356.getMaxCount()) > bond3356.total;
    }

    public int getQuotePosition() {
        if (bond3356 != null) {
            return bond3356.getStartPosition();
        } else {
            return -1;
        }
    }

    /**
     * Same test as needRequestMoreQuoteData, applied to the 3353 list, and it pairs with the null
     * case of getBond3353.
     */
    public boolean needRequestMoreDealData() {
        if (bond3353 == null) {
            return false;
        }
        if (bond3353.count == bond3353.total) {
            return false;
        }
        return (bond3353.position + bond3353.getMaxCount()) > bond3353.total;
    }

    public int getDealPosition() {
        if (bond3353 != null) {
            return bond3353.getStartPosition();
        } else {
            return -1;
        }
    }

    public Bond3356 getBond3356() {
        if (bond3356 == null) {
            return null;
        }
        if (bond3356.isHasMaxCount()) {
            if (bond3356.count == bond3356.total) {
                return bond3356;
            }
            if ((bond3356.position + bond3356.getMaxCount()) > bond3356.total) {
                return null;
            }
            return bond3356;
        } else if (bond3356 != null && bond3356.count == bond3356.total) {
            return bond3356;
        }
        return null;
    }

    public Bond3357 getBond3357() {
        return bond3357;
    }

    public Bond3374 getLatestBond3374() {
        return bond3374;
    }

    /**
     * Only a fully received 3374 list is returned; getLatestBond3374 gives the partial one.
     */
    public Bond3374 getBond3374() {
        if (bond3374 != null && bond3374.count == bond3374.total) {
            return bond3374;
        }
        return null;
    }

    public Bond3358 getBond3358() {
        return bond3358;
    }

    public Bond3354 getBond3375() {
        return bond3375;
    }

    public Bond3360 getBond3360() {
        return bond3360;
    }

    public Bond3372 getBond3372() {
        return bond3372;
    }

    public Bond3373 getBuy3373() {
        return buy3373;
    }

    public Bond3373 getSell3373() {
        return sell3373;
    }

    /**
     * Each range row is [price, volume]; colors compare the price with getCp. Null ranges are
     * treated as empty, and slots without a matching row keep whatever the arrays already held.
     * The data arrays must have at least 10 entries, or 20 for the second layout.
     */
    public void fillRangeData(RangeDisplayData data) {
        if (data.labels.length == FIVE_RANGE_ITEM_COUNT) {
            // Ten-slot layout: slots 0 to 4 take rows 0 to 4 of getMinFiveRange, and slots 5 to 9
            // take its rows 5 to 9.
            int cp = stockVo.getCp();
            int decimal = stockVo.getmDecimalLen();
            int[][] fiveSellRange = stockVo.getMinFiveRange();
            if (fiveSellRange == null) {
                fiveSellRange = new int[0][];
            }
            int itemCount = 5;
            for (int i = 0; i < itemCount; i++) {
                if (i < fiveSellRange.length) {
                    data.prices[i] = PriceFormatter.formatPriceText(fiveSellRange[i][0], decimal);
                    data.volumes[i] = VolumeFormat.formatLargeNumber(fiveSellRange[i][1]);
                    data.volumeValues[i] = fiveSellRange[i][1];
                    data.priceColors[i] = PriceFormatter.priceColor(fiveSellRange[i][0], cp);
                }
            }
            for (int i = 0; i < itemCount; i++) {
                if (i + 5 < fiveSellRange.length) {
                    data.prices[i + 5] = PriceFormatter.formatPriceText(fiveSellRange[i + 5][0], decimal);
                    data.volumes[i + 5] = VolumeFormat.formatLargeNumber(fiveSellRange[i + 5][1]);
                    data.volumeValues[i + 5] = fiveSellRange[i + 5][1];
                    data.priceColors[i + 5] = PriceFormatter.priceColor(fiveSellRange[i + 5][0], cp);
                }
            }
        } else {
            // Twenty-slot layout: slots 0 to 4 take rows 0 to 4 of getMinLevel2Range, and slots 5
            // to 9 take rows 0 to 4 of getMinFiveRange.
            int[][] fiveSellRange = stockVo.getMinFiveRange();
            int[][] buyRange = stockVo.getMinLevel2Range();
            int cp = stockVo.getCp();
            int decimal = stockVo.getmDecimalLen();
            if (fiveSellRange == null) {
                fiveSellRange = new int[0][];
            }
            if (buyRange == null) {
                buyRange = new int[0][];
            }
            for (int i = 0; i < 10; i++) {
                if (i < 5) {
                    if (i < buyRange.length) {
                        data.prices[i] = PriceFormatter.formatPriceText(buyRange[i][0], decimal);
                        data.volumes[i] = VolumeFormat.formatLargeNumber(buyRange[i][1]);
                        data.volumeValues[i] = buyRange[i][1];
                        data.priceColors[i] = PriceFormatter.priceColor(buyRange[i][0], cp);
                    }
                } else {
                    if (i - 5 < fiveSellRange.length) {
                        data.prices[i] = PriceFormatter.formatPriceText(fiveSellRange[i - 5][0], decimal);
                        data.volumes[i] = VolumeFormat.formatLargeNumber(fiveSellRange[i - 5][1]);
                        data.volumeValues[i] = fiveSellRange[i - 5][1];
                        data.priceColors[i] = PriceFormatter.priceColor(fiveSellRange[i - 5][0], cp);
                    }
                }
            }
            // Slots 10 to 14 take rows 5 to 9 of getMinFiveRange, and slots 15 to 19 take rows 5
            // to 9 of getMinLevel2Range, since i runs 5 to 9 and the slot is i + 10.
            for (int i = 0; i < 10; i++) {
                if (i < 5) {
                    if (i + 5 < fiveSellRange.length) {
                        data.prices[i + 10] = PriceFormatter.formatPriceText(fiveSellRange[i + 5][0], decimal);
                        data.volumes[i + 10] = VolumeFormat.formatLargeNumber(fiveSellRange[i + 5][1]);
                        data.volumeValues[i + 10] = fiveSellRange[i + 5][1];
                        data.priceColors[i + 10] = PriceFormatter.priceColor(fiveSellRange[i + 5][0], cp);
                    }
                } else {
                    if (i < buyRange.length) {
                        data.prices[i + 10] = PriceFormatter.formatPriceText(buyRange[i][0], decimal);
                        data.volumes[i + 10] = VolumeFormat.formatLargeNumber(buyRange[i][1]);
                        data.volumeValues[i + 10] = buyRange[i][1];
                        data.priceColors[i + 10] = PriceFormatter.priceColor(buyRange[i][0], cp);
                    }
                }
            }
        }
    }

    public void update3352(Bond3352 bond3352) {
        if (bond3352 == null) {
            return;
        }
        this.bond3352 = bond3352;
    }

    /**
     * The first packet becomes the cache, and later packets are merged into that same object
     * through update rather than replacing it. update3356 and update3357 follow the same rule.
     */
    public void update3353(Bond3353 bond3353) {
        if (bond3353 == null) {
            return;
        }
        if (this.bond3353 == null) {
            this.bond3353 = bond3353;
        } else {
            this.bond3353.update(bond3353);
        }
    }

    /**
     * Only the packet itself is stored; the deal-type and side arguments do not affect where it
     * goes.
     */
    public void update3354(Bond3354 bond3354, BondConst.BondDeal bondDeal, boolean right) {
        if (bond3354 == null) {
            return;
        }
        this.right3354 = bond3354;
    }

    public void update3355(Bond3355 bond3355) {
        if (bond3355 == null) {
            return;
        }
        this.bond3355 = bond3355;
    }

    public void update3356(Bond3356 bond3356) {
        if (bond3356 == null) {
            return;
        }
        if (this.bond3356 == null) {
            this.bond3356 = bond3356;
        } else {
            this.bond3356.update(bond3356);
        }
    }

    public void update3357(Bond3357 bond3357) {
        if (bond3357 == null) {
            return;
        }
        if (this.bond3357 == null) {
            this.bond3357 = bond3357;
        } else {
            this.bond3357.update(bond3357);
        }
    }

    /**
     * After merging, checkValid runs with totalSecond on every call, including the first.
     */
    public void update3358(Bond3358 bond3358, int totalSecond) {
        if (bond3358 == null) {
            return;
        }
        if (this.bond3358 == null) {
            this.bond3358 = bond3358;
        } else {
            this.bond3358.update(bond3358);
        }
        if (this.bond3358 != null) {
            this.bond3358.checkValid(totalSecond);
        }
    }

    public void update3360(Bond3360 bond3360) {
        if (bond3360 == null) {
            return;
        }
        this.bond3360 = bond3360;
    }

    /**
     * Types 0, 1 and 2 accumulate into sell3373, and type 3 into buy3373. Other types are dropped.
     */
    public void update3373(Bond3373 v) {
        if (v == null) {
            return;
        }
        if (v.getType() == 0 || v.getType() == 1 || v.getType() == 2) {
            if (sell3373 == null) {
                sell3373 = v;
            } else {
                sell3373.update(v);
            }
        } else if (v.getType() == 3) {
            if (buy3373 == null) {
                buy3373 = v;
            } else {
                buy3373.update(v);
            }
        }
    }

    public void update3375(Bond3375 bond3375) {
        if (bond3375 == null) {
            return;
        }
        this.bond3375 = bond3375;
    }

    public BaseLeftData getDealData() {
        return leftDealData;
    }

    /**
     * manager must not be null. onDataChange runs before calcMaxAndMin reads getStart and
     * getDisplayPoint from the manager. The end of the range is capped at the item count, so 30
     * items with 50 display points scan 30.
     */
    public void updateDealData(BondConst.BondMode bondMode, BondConst.BondDeal bondDeal, final MoveManager manager) {
        if (leftDealData == null || leftDealData.dealType != bondDeal || leftDealData.bondMode != bondMode) {
            leftDealData = BaseLeftData.getDealData(bondMode, bondDeal, this);
        }
        manager.onDataChange(leftDealData);
        leftDealData.calcMaxAndMin(manager.getStart(), Math.min(leftDealData.getItemCount(), manager.getDisplayPoint()));
    }

    /**
     * Both lookups delegate to the cached 3360 item and give "--" until a 3360 packet with an item
     * has arrived.
     */
    public String getDetail(String detail) {
        if (bond3360 != null && bond3360.item != null) {
            return bond3360.item.getDetail(detail);
        }
        return EMPTY;
    }

    public String getDealState(BondConst.BondDeal bondDeal) {
        if (bond3360 != null && bond3360.item != null) {
            return formatDealState(bond3360.item.getDealState(bondDeal));
        }
        return EMPTY;
    }
}
