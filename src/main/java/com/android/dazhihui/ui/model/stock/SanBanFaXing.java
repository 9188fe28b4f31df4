/*
 * Parses and formats issuance data for one security from a binary packet. parseHeader must run
 * first: it reads the price and rate decimal counts and the sign bitmask, plus total and count for
 * protocol 3330. parseContent then walks bits 0 through 9 of that mask and reads only the fields
 * whose bit is set, in bit order. getData maps a display title to one stored field, formatting
 * prices with priceDecimal and dates through getDate, and returns "--" for anything missing.
 * Subclasses may override getColor and getFullName, which here return -1 and the name unchanged.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormat;
import app.util.StockPredicates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class SanBanFaXing {
    public static final String TAG = "SanBanFaXing";
    /**
     * Matches the highest bit that parseContent reads.
     */
    private static final int MAX_VALID_BIT = 9;
    public int faXingState;
    private int total;
    private int count;
    /**
     * Bitmask from the header: when bit i is set, field i in parseData's numbering is present in
     * the content.
     */
    private long sign;
    private int protocol;
    private String faXingCode;
    private String faxingName;
    private String biaoDiCode;
    private long faXingVolume;
    private long priceMin;
    private long priceMax;
    private long dateStart;
    private long dateEnd;
    private long volumeMin;
    private long volumeMax;
    private long faXingDate;
    private long faXingJia;
    private int priceDecimal;
    private int rateDecimal;

    /**
     * True only when StockPredicates.isSanBanMarket accepts the market type and getmData2939 is
     * non-empty with 40 as its first value; a null or empty array gives false.
     */
    public static boolean isSanBanFaXing(StockVo curStockVo) {
        int[] mData2939 = curStockVo.getmData2939();
        if (!StockPredicates.isSanBanMarket(curStockVo.getMarketType()) || mData2939 == null || mData2939.length <= 0) {
            return false;
        }
        return mData2939[0] == 40;
    }

    public SanBanFaXing(int protocol) {
        this.protocol = protocol;
    }

    /**
     * Any exception from the reader, such as running out of bytes, yields false; fields read
     * before the failure keep their new values.
     */
    public boolean parseHeader(PacketReader packetReader) {
        try {
            this.priceDecimal = packetReader.readByte();
            this.rateDecimal = packetReader.readByte();
            this.sign = packetReader.readLong();
            // Only protocol 3330 carries the total and count shorts; other protocols leave them at
            // their previous values (0 for a new object).
            if (this.protocol == 3330) {
                this.total = packetReader.readShort();
                this.count = packetReader.readShort();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getColor(String name) {
        return -1;
    }

    public String getFullName(String name) {
        return name;
    }

    /**
     * Nulls the parsed strings and zeroes the state, the volume, the price and volume ranges and
     * the date fields; the header values stay as they are.
     */
    public void clear() {
        this.faXingCode = null;
        this.faxingName = null;
        this.biaoDiCode = null;
        this.faXingState = 0;
        this.faXingVolume = 0;
        this.priceMin = 0;
        this.priceMax = 0;
        this.dateStart = 0;
        this.dateEnd = 0;
        this.volumeMin = 0;
        this.volumeMax = 0;
        this.faXingDate = 0;
    }

    /**
     * Each bit maps to a fixed read: strings for bits 0–2, a byte for 3, a long for 4, one int
     * each for 8 and 9, and two ints for 5, 6 and 7 (minimum then maximum, or start then end).
     */
    private void parseData(PacketReader reader, int bit) {
        switch (bit) {
            case 0:
                this.faXingCode = reader.readString();
                return;
            case 1:
                this.faxingName = reader.readString();
                return;
            case 2:
                this.biaoDiCode = reader.readString();
                return;
            case 3:
                this.faXingState = reader.readByte();
                return;
            case 4:
                this.faXingVolume = reader.readLong();
                return;
            case 5:
                this.priceMin = reader.readInt();
                this.priceMax = reader.readInt();
                return;
            case 6:
                this.dateStart = reader.readInt();
                this.dateEnd = reader.readInt();
                return;
            case 7:
                this.volumeMin = reader.readInt();
                this.volumeMax = reader.readInt();
                return;
            case 8:
                this.faXingDate = reader.readInt();
                return;
            case 9:
                this.faXingJia = reader.readInt();
                return;
            default:
                String message = "data for bit " + bit + " did not parse";
                return;
        }
    }

    /**
     * The content is a packed stream, so fields must be read in ascending bit order; skipping a
     * set bit would misalign every later read. For example, sign 0b1001 (9) reads faXingCode as a
     * string and then faXingState as a byte. A failure returns false at once and keeps the fields
     * read so far.
     */
    public boolean parseContent(PacketReader reader) {
        for (int i = 0; i <= 9; i++) {
            try {
                if ((this.sign & (((long) 1) << i)) != 0) {
                    parseData(reader, i);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or unknown title gives "--". A null string field, such as a code that was never
     * parsed, also becomes "--" through the final check.
     */
    public String getData(String title) {
        long amount;
        String value = "--";
        if (title != null) {
            switch (title) {
                case "发行价格":
                    value = PriceFormat.formatPrice(this.faXingJia, this.priceDecimal);
                    break;
                case "申购价格下限":
                case "询价价格下限":
                case "询价最小价格":
                    value = PriceFormat.formatPrice(this.priceMin, this.priceDecimal);
                    break;
                case "申购价格上限":
                case "询价价格上限":
                case "询价最大价格":
                    value = PriceFormat.formatPrice(this.priceMax, this.priceDecimal);
                    break;
                case "申购数量上限":
                case "询价数量上限":
                    // Non-positive volumes show as "--" rather than 0.
                    if (this.volumeMax <= 0) {
                        value = "--";
                        break;
                    }
                    value = Functions.formatNumber(String.valueOf(this.volumeMax));
                    break;
                case "申购数量下限":
                case "询价数量下限":
                    if (this.volumeMin <= 0) {
                        value = "--";
                        break;
                    }
                    value = Functions.formatNumber(String.valueOf(this.volumeMin));
                    break;
                case "募资总额":
                    if (this.faXingVolume <= 0 || this.faXingJia <= 0) {
                        value = "--";
                        break;
                    }
                    value = PriceFormat.formatPrice(this.faXingVolume * this.faXingJia, this.priceDecimal);
                    break;
                case "标的券代码":
                case "标的代码":
                    value = this.biaoDiCode;
                    break;
                case "发行代码":
                    value = this.faXingCode;
                    break;
                case "发行日期":
                    value = getDate(this.faXingDate);
                    break;
                case "发行数量":
                    if (this.faXingVolume <= 0) {
                        value = "--";
                        break;
                    }
                    value = Functions.formatNumber(String.valueOf(this.faXingVolume));
                    break;
                case "发行状态":
                    // A state of 73 shows as "询价" and 70 as "申购"; every other state, including the
                    // cleared 0, shows "--".
                    if (this.faXingState != 73) {
                        if (this.faXingState != 70) {
                            value = "--";
                            break;
                        }
                        value = "申购";
                        break;
                    }
                    value = "询价";
                    break;
                case "发行简称":
                    value = this.faxingName;
                    break;
                case "询价价格区间":
                    value = PriceFormat.formatPrice(this.priceMin, this.priceDecimal) + " / " + PriceFormat.formatPrice(this.priceMax, this.priceDecimal);
                    break;
                case "询价开始日期":
                    value = getDate(this.dateStart);
                    break;
                case "询价结束日期":
                    value = getDate(this.dateEnd);
                    break;
                case "募资总额上限":
                    if (this.faXingVolume <= 0 || this.priceMax <= 0) {
                        value = "--";
                        break;
                    }
                    // The product is in price units times 10^priceDecimal. For example, volume
                    // 1000 and priceMax 1250 with priceDecimal 2 give 1250000, which is divided by
                    // 100 to 12500.0 before formatAmount.
                    amount = this.faXingVolume * this.priceMax;
                    value = PriceFormat.formatAmount((float) (amount / Math.pow(10.0d, (double) this.priceDecimal)));
                    break;
                case "募资总额下限":
                    if (this.faXingVolume <= 0 || this.priceMin <= 0) {
                        value = "--";
                        break;
                    }
                    amount = this.faXingVolume * this.priceMin;
                    value = PriceFormat.formatAmount((float) (amount / Math.pow(10.0d, (double) this.priceDecimal)));
                    break;
                default:
                    String message = "getData error, name = " + title;
                    value = "--";
                    break;
            }
        }
        return value != null ? value : "--";
    }

    /**
     * Expects the date as yyyyMMdd digits and re-renders it as yyyy/MM/dd; 0 means unset and shows
     * "--". Text the parser rejects comes back as the raw digits. SimpleDateFormat is lenient by
     * default, so out-of-range month or day values roll over instead of failing.
     */
    public String getDate(long date) {
        if (date == 0) {
            return "--";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date d = format.parse(String.valueOf(date));
            format.applyLocalizedPattern("yyyy/MM/dd");
            return format.format(d);
        } catch (ParseException e) {
            return String.valueOf(date);
        }
    }

    /**
     * Goes through getData, so an unparsed code returns "--" rather than null.
     */
    public String getCode() {
        return getData("发行代码");
    }

    /**
     * count and total are set only by a protocol 3330 header.
     */
    public int getCount() {
        return this.count;
    }

    public int getTotal() {
        return this.total;
    }
}
