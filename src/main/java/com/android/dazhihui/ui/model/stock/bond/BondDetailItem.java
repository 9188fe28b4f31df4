/*
 * Holds one bond of the list replies and turns it into table text. parseBondItem reads a fixed
 * head, then only the groups whose bit is set in property, so fields of groups that were not
 * requested keep 0 or null. getDetail maps a row label to formatted text, and getNewPriceData
 * fills one list row per header. It handles price columns itself and sends every other header to
 * getDetail. Any label or header that is not matched shows "--".
 */
package com.android.dazhihui.ui.model.stock.bond;

import android.text.TextUtils;

import com.android.dazhihui.util.BondConst;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

/**
 * One bond of the 3359/3360/3362/3364 replies. The fixed part (code, name, type) is followed by
 * the groups whose bit is set in the request's property, in bit order:
 * 0 prices, 1 volume and average, 2 yield and coupon, 3 periods and dates, 4 balance, 5 ratings,
 * 6 type and publisher, 7 deal states, 8 match deals, 9 market maker and interest,
 * 11 buyback hold, 12 weighted average prices.
 */
public class BondDetailItem {
    /**
     * The placeholder shown for a missing value; getColor also uses it to pick the plain colour.
     */
    private static final String EMPTY = "--";

    /**
     * The group bits this item was parsed with; getValuationType reads it again to tell whether
     * group 2 is present.
     */
    public long property;
    public String code;
    public String name;
    public int type;

    public int latestPrice;
    public int closePrice;
    public int openPrice;
    public int highPrice;
    public int lowPrice;
    /**
     * The price decimals of the prices group. The balance and accrued interest texts also use it.
     */
    public int priceDecimal;

    public long volume;
    public long amount;
    public float averagePrice;
    public int dealCount;

    public int latestYieldRate;
    public long couponRate;
    public byte rateDecimal;
    public byte valuationType;

    public long leftPeriod;
    public long bondPeriod;
    public int maturityDate;
    public int listDate;

    public long bondBalance;

    public String subjectRating;
    public String bondRating;

    public String typeName;
    public String publisherName;
    public int publisherCode;

    public int dealState;
    public int matchDealState;
    public int consultDealState;
    public int clickDealState;
    public int inquiryDealState;
    public int biddingDealState;
    public int marketDate;

    public int matchLatestPrice;
    public long matchVolume;
    public long matchAmount;

    public String marketMaker;
    public int accruedInterest;

    public int holdDate;
    public int usableDate;

    /** Price limits of the day: no 3360 group carries them, so they stay 0 and the rows show "--". */
    public int limitUp;
    public int limitDown;

    public int weightingAveragePrice;
    public int lastWeightingAveragePrice;
    public int weightingAveragePriceDelta;

    /** Convertible bond rows: texts and colours [name, bond, stock] filled by the list that shows them. */
    public String stockCode;
    public String bondPrice;
    public String bondRatio;
    public String stockPrice;
    public String stockRatio;
    public int[] colors;

    /**
     * Shifts the bit to position 0 without sign extension and masks it. Property 5 (binary 101)
     * gives true for bits 0 and 2 and false for bit 1. Because the shift is unsigned, bit 63 works
     * too.
     */
    private static boolean has(long property, int bit) {
        return (property >>> bit & 1L) != 0L;
    }

    /**
     * The groups must be read in ascending bit order, and no group is read for bit 10. For
     * example, property 0x1001 reads the head, then the prices, then the weighted average prices.
     */
    public static BondDetailItem parseBondItem(PacketReader reader, long property) {
        BondDetailItem item = new BondDetailItem();
        item.property = property;
        item.code = reader.readString();
        item.name = reader.readString();
        item.type = reader.readByte();
        if (has(property, 0)) {
            item.priceDecimal = reader.readByte();
            item.latestPrice = reader.readInt();
            item.closePrice = reader.readInt();
            item.openPrice = reader.readInt();
            item.highPrice = reader.readInt();
            item.lowPrice = reader.readInt();
        }
        if (has(property, 1)) {
            item.volume = reader.readLong();
            item.amount = reader.readLong();
            // The average price is the only float value in the body, and getDetail formats it with
            // priceDecimal.
            item.averagePrice = reader.readFloat();
            item.dealCount = reader.readInt();
        }
        if (has(property, 2)) {
            item.latestYieldRate = reader.readInt();
            item.couponRate = reader.readLong();
            item.valuationType = (byte) reader.readByte();
        }
        if (has(property, 3)) {
            item.leftPeriod = reader.readLong();
            item.bondPeriod = reader.readLong();
            item.maturityDate = reader.readInt();
            item.listDate = reader.readInt();
        }
        if (has(property, 4)) {
            item.bondBalance = reader.readLong();
        }
        if (has(property, 5)) {
            item.subjectRating = reader.readString();
            item.bondRating = reader.readString();
        }
        if (has(property, 6)) {
            item.typeName = reader.readString();
            item.publisherName = reader.readString();
            item.publisherCode = reader.readInt();
        }
        if (has(property, 7)) {
            item.dealState = reader.readByte();
            item.matchDealState = reader.readByte();
            item.consultDealState = reader.readByte();
            item.clickDealState = reader.readByte();
            item.inquiryDealState = reader.readByte();
            item.biddingDealState = reader.readByte();
            item.marketDate = reader.readInt();
        }
        if (has(property, 8)) {
            item.matchLatestPrice = reader.readInt();
            item.matchVolume = reader.readLong();
            item.matchAmount = reader.readLong();
        }
        if (has(property, 9)) {
            item.marketMaker = reader.readString();
            item.accruedInterest = reader.readInt();
        }
        if (has(property, 11)) {
            item.holdDate = reader.readInt();
            item.usableDate = reader.readInt();
        }
        if (has(property, 12)) {
            item.weightingAveragePrice = reader.readInt();
            item.lastWeightingAveragePrice = reader.readInt();
            item.weightingAveragePriceDelta = reader.readInt();
        }
        return item;
    }

    public int getMarketDate() {
        return marketDate;
    }

    /** 计价方式, or null while unknown so no tag is shown. */
    public String getValuationType() {
        if (!has(property, 2)) {
            return null;
        }
        String text = BondVo.formatValuation(valuationType);
        return EMPTY.equals(text) ? null : text;
    }

    /**
     * MATCH and BIDDING have their own states; every other deal kind falls back to the overall
     * dealState.
     */
    public int getDealState(BondConst.BondDeal bondDeal) {
        if (bondDeal == BondConst.BondDeal.MATCH) {
            return matchDealState;
        }
        if (bondDeal == BondConst.BondDeal.BIDDING) {
            return biddingDealState;
        }
        return dealState;
    }

    /** The text of a detail row; labels may end with ':'. */
    public String getDetail(String label) {
        if (label == null) {
            return EMPTY;
        }
        if (label.endsWith(":")) {
            label = label.substring(0, label.length() - 1);
        }
        switch (label) {
            case "开":
            case "今开":
            case "开盘":
                return BondVo.formatPrice(openPrice, priceDecimal);
            case "高":
            case "最高":
                return BondVo.formatPrice(highPrice, priceDecimal);
            case "低":
            case "最低":
                return BondVo.formatPrice(lowPrice, priceDecimal);
            case "均价":
                // An average price of 0 is taken as no data and shows the placeholder.
                return averagePrice == 0 ? EMPTY : PriceFormat.formatDecimal(averagePrice, priceDecimal);
            case "余额":
            case "债券余额":
                return BondVo.formatBalance(bondBalance, priceDecimal);
            case "利率":
            case "票面利率":
                return BondVo.formatRate(couponRate, rateDecimal);
            case "期限":
            case "剩余期限":
                return BondVo.formatLeftPeriod(leftPeriod);
            case "到期日期":
                return BondVo.formatDate(maturityDate);
            case "上市初期":
                return BondVo.formatDate(listDate);
            case "计价方式":
                return BondVo.formatValuation(valuationType);
            case "主做市商":
                return TextUtils.isEmpty(marketMaker) ? EMPTY : marketMaker;
            case "每百元应计利息":
                return BondVo.formatPrice(accruedInterest, priceDecimal);
            case "匹配最新价":
                return BondVo.formatPrice(matchLatestPrice, priceDecimal);
            case "匹配成交量":
                return BondVo.formatVolume(matchVolume);
            case "匹配成交额":
                return BondVo.formatAmount(matchAmount);
            case "总量":
            case "成交量":
                return BondVo.formatVolume(volume);
            case "金额":
            case "总额":
            case "成交额":
                return BondVo.formatAmount(amount);
            case "成交笔数":
                // A count of 0 or less shows "--" rather than "0".
                return dealCount > 0 ? String.valueOf(dealCount) : EMPTY;
            case "主体评级":
                return TextUtils.isEmpty(subjectRating) ? EMPTY : subjectRating;
            case "债项评级":
            case "债券评级":
                return TextUtils.isEmpty(bondRating) ? EMPTY : bondRating;
            case "收益率":
            case "最新收益率":
                return BondVo.formatYield(latestYieldRate);
            default:
                return EMPTY;
        }
    }

    /** A placeholder text keeps the plain colour; a value takes its trend colour. */
    public static int getColor(String text, int defaultColor, int trendColor) {
        if (TextUtils.isEmpty(text) || EMPTY.equals(text) || text.startsWith(EMPTY)) {
            return defaultColor;
        }
        return trendColor;
    }

    /** One table row for the bond list: text and colour per header, -1 for the plain colour. */
    public static void getNewPriceData(String[] headers, String[] texts, int[] colors, BondDetailItem item) {
        int price = item.latestPrice == 0 ? item.closePrice : item.latestPrice;
        int trendColor = PriceFormat.getLongPriceColor(price, item.closePrice);
        for (int i = 0; i < headers.length; i++) {
            int color = -1;
            String text;
            switch (headers[i]) {
                case "名称":
                case "债券名称":
                    text = TextUtils.isEmpty(item.name) ? EMPTY : item.name;
                    break;
                case "代码":
                case "债券代码":
                    text = TextUtils.isEmpty(item.code) ? EMPTY : item.code;
                    break;
                case "最新":
                case "最新价":
                case "现价":
                    text = BondVo.formatPrice(price, item.priceDecimal);
                    color = trendColor;
                    break;
                case "涨幅":
                case "涨跌幅":
                    // The rate is shown only once there is a latest price, so a bond that has not
                    // traded does not show a change against the close.
                    text = item.latestPrice == 0 ? EMPTY : PriceFormat.formatRate(item.latestPrice, item.closePrice);
                    color = trendColor;
                    break;
                case "涨跌":
                    text = item.latestPrice == 0 ? EMPTY : BondVo.formatPrice(item.latestPrice - item.closePrice, item.priceDecimal);
                    color = trendColor;
                    break;
                case "类型":
                case "债券类型":
                    text = TextUtils.isEmpty(item.typeName) ? EMPTY : item.typeName;
                    break;
                default:
                    text = item.getDetail(headers[i]);
                    break;
            }
            texts[i] = text;
            // The check allows colors to be shorter than headers; columns past its end get text
            // but no colour.
            if (i < colors.length) {
                colors[i] = color;
            }
        }
    }

    /**
     * Same as getNewPriceData; styles receives the same colour values.
     */
    public static void getData(String[] headers, String[] texts, int[] styles, BondDetailItem item) {
        getNewPriceData(headers, texts, styles, item);
    }

    @Override
    public String toString() {
        return "BondDetailItem{code=" + code + ", name=" + name + ", type=" + type + ", latestPrice=" + latestPrice + '}';
    }
}
