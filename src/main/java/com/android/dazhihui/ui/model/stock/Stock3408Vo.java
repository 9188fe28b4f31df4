/*
 * Decodes one stock's snapshot from a PacketReader and turns it into display text and colors for a
 * table of labeled columns. decodeItem always reads a fixed header, then only the field groups
 * whose bits are set in listType, so the caller must assign listType before decoding. getData then
 * walks a list of column labels and fills two parallel arrays, one of text and one of colors, from
 * the decoded fields. getPEPBPercentColor, formatHKValue and isHKStock help it. The nested Item
 * class carries a smaller set of quote fields.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.PacketReader;
import app.util.PriceFormat;
import app.util.StockPredicates;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fields are public and filled in place by decodeItem. Fields of groups whose bit is clear keep
 * whatever an earlier decode left, except the four-int yearly arrays and isLoanable, which are
 * reset on each decode.
 */
public class Stock3408Vo {
    private static final int BIT = 1;
    public int beforeTradePrice30Days;
    public int beforeTradePrice7Days;
    public int beforeTradePrice90Days;
    public int beforeTradePriceYear;
    private long checkSelfStockTime;
    public long circulationEquity;
    public int count;
    /**
     * Each yearly array holds four ints when its listType bit is set and is null otherwise.
     * getData reads index 0 scaled by 10000 and colored by sign, index 1 times 100 as a percent,
     * and index 2 times 100 as a sign-colored percent; it never reads index 3.
     */
    public int[] data10Year;
    public int[] data1Year;
    public int[] data3Year;
    public int[] data5Year;
    public int[] dataAllYear;
    public int dayDDX;
    public int dayDDY;
    public int dayDDZ;
    public long dayInflows;
    public long dayOutflows;
    /**
     * Digit count used both to format prices and, for codes matching isHKStock, as the power of
     * ten that formatHKValue divides market value by.
     */
    public byte decimal;
    public int dynamicPE;
    public int etfAnnouceDate;
    public char etfBaseMarker;
    public int etfColletEndTime;
    public int etfColletStartTime;
    public String etfManagerName;
    public int etfMarketDate;
    public char etfProperty;
    public char etfStyle;
    public long etfUnit;
    public int higherSpeed;
    public boolean isBJStock;
    public boolean isChuangYe;
    public boolean isChuangYeZhuCe;
    public boolean isJiaoYiTuiShiFengXian;
    public boolean isKeChuange;
    public boolean isLoanable;
    private boolean isSelfStock;
    public boolean isTZero;
    public int lastClose;
    public int lastDayFund;
    public int latestDate;
    public int listScope;
    /**
     * Bit mask assigned by the caller; bit n set means group n follows in the packet. getData also
     * tests bits 0 and 11 so that some columns show "--" when their group was absent.
     */
    public long listType;
    public int lowPrice;
    public int newPrice;
    public int nowHand;
    public int openPrice;
    public int pbAverage;
    public int pbFitPercent;
    public int pbHighestPercent;
    public int pbLowestPercent;
    public int pbMiddleHighPercent;
    public int pbMiddleLowPercent;
    public int pbPercent;
    public int pbTTM;
    public int peAboveAverageDays;
    public int peAverage;
    public int peBelowAverageDays;
    public int peFitPercent;
    public int peHighestPercent;
    public int peIncrease;
    public int peLowestPercent;
    public int peMiddleHighPercent;
    public int peMiddleLowPercent;
    public int pePercent;
    public int peReduce;
    public int peTTM;
    public int percent;
    public int priceToBook;
    public int stockChange;
    public String stockCode;
    public long stockExtendedStatus;
    public int stockLB;
    public String stockName;
    public byte stockType;
    public int stockWB;
    public int tenDDX;
    public long totalAmount;
    public int totalCount;
    public long totalEquity;
    public long totalVolume;
    public int upPrice;
    public char valuationType;
    public short volumeUnit;
    /**
     * One row per year: [row][0] is the year number matched by the default branch of getData, and
     * [row][1] is the value shown there as a percent.
     */
    public int[][] yield;
    public final List<Item> list = new ArrayList();
    public boolean isCDR = false;
    public boolean gdr = false;
    public boolean cybjj = false;

    // Each bit of listType marks a field group that is present in the packet.
    public void decodeItem(PacketReader reader) {
        // A null reader leaves every field unchanged.
        if (reader != null) {
            // The header fields are read unconditionally and in this order. Each later group is
            // read in ascending bit order, because skipping or reordering a read shifts every
            // following field. Example: listType 5 (binary 101) reads the header and group 0,
            // skips group 1, then reads group 2.
            this.stockCode = reader.readString();
            this.stockName = reader.readString();
            this.volumeUnit = (short) reader.readShort();
            this.decimal = (byte) reader.readByte();
            this.stockType = (byte) reader.readByte();
            this.newPrice = reader.readInt();
            // Group 0 holds quote prices, volume, amount and change figures. totalVolume and
            // totalAmount use unsigned reads into longs, so values above Integer.MAX_VALUE stay
            // positive.
            if ((this.listType & 1) != 0) {
                this.lastClose = reader.readInt();
                this.openPrice = reader.readInt();
                this.upPrice = reader.readInt();
                this.lowPrice = reader.readInt();
                this.nowHand = reader.readInt();
                this.totalVolume = reader.readUnsignedInt();
                this.totalAmount = reader.readUnsignedInt();
                this.stockLB = reader.readShort();
                this.stockChange = reader.readShort();
                this.higherSpeed = reader.readSignedInt();
                this.stockWB = reader.readSignedInt();
            }
            // Group 1 has two ratio reads followed by the circulating and total share counts, read
            // unsigned into longs; getData multiplies these by newPrice for market value.
            if (((this.listType >> 1) & 1) != 0) {
                this.dynamicPE = reader.readRatio();
                this.priceToBook = reader.readRatio();
                this.circulationEquity = reader.readUnsignedInt();
                this.totalEquity = reader.readUnsignedInt();
            }
            // Group 2 mixes signed ints, a ratio, two unsigned longs and a single byte, and it
            // must be consumed in exactly this order and width.
            if (((this.listType >> 2) & 1) != 0) {
                this.dayDDX = reader.readSignedInt();
                this.dayDDY = reader.readSignedInt();
                this.dayDDZ = reader.readRatio();
                this.dayInflows = reader.readUnsignedInt();
                this.dayOutflows = reader.readUnsignedInt();
                this.tenDDX = reader.readByte();
            }
            // The boolean flags are derived from this status word only here, so when bit 3 is
            // clear they keep the values from the previous decode.
            if (((this.listType >> 3) & 1) != 0) {
                this.stockExtendedStatus = reader.readLong();
                this.isKeChuange = StockPredicates.isBit5OrForced(this.stockExtendedStatus);
                this.isChuangYe = StockPredicates.isBit19Set(this.stockExtendedStatus);
                this.isChuangYeZhuCe = StockPredicates.isBit18(this.stockExtendedStatus);
                this.isCDR = StockPredicates.isBit0Set(this.stockExtendedStatus);
                this.gdr = StockPredicates.isGdr(this.stockExtendedStatus);
                this.cybjj = StockPredicates.isBit20Set(this.stockExtendedStatus);
                this.isJiaoYiTuiShiFengXian = StockPredicates.isBit24Set(this.stockExtendedStatus);
                // isBJStock is true when either of the two status bits is set.
                this.isBJStock = StockPredicates.isBit28Set(this.stockExtendedStatus) || StockPredicates.isBit30Set(this.stockExtendedStatus);
                this.isTZero = StockPredicates.isBit32Set(this.stockExtendedStatus);
            }
            // Group 4 holds the reference prices that getData compares with newPrice to show
            // change over a period.
            if (((this.listType >> 4) & 1) != 0) {
                this.beforeTradePrice7Days = reader.readInt();
                this.beforeTradePrice30Days = reader.readInt();
                this.beforeTradePrice90Days = reader.readInt();
                this.beforeTradePriceYear = reader.readInt();
            }
            if (((this.listType >> 5) & 1) != 0) {
                // The row count comes from the packet; each row is a short year followed by an int
                // value, and a count of 0 gives an empty array rather than null.
                int yieldCount = reader.readShort();
                this.yield = (int[][]) Array.newInstance(Integer.TYPE, new int[]{yieldCount, 2});
                if (yieldCount > 0) {
                    for (int i = 0; i < yieldCount; i++) {
                        this.yield[i][0] = reader.readShort();
                        this.yield[i][1] = reader.readInt();
                    }
                }
            }
            // The array is reset before the bit test, so an earlier decode's array does not
            // survive when this group is absent.
            this.data1Year = null;
            if (((this.listType >> 6) & 1) != 0) {
                // The flag byte is consumed whenever the group bit is set. The four ints follow
                // only when it equals 1; otherwise the array stays all zeros but non-null.
                int hasData = reader.readByte();
                this.data1Year = new int[4];
                if (hasData == 1) {
                    this.data1Year[0] = reader.readInt();
                    this.data1Year[1] = reader.readInt();
                    this.data1Year[2] = reader.readInt();
                    this.data1Year[3] = reader.readInt();
                }
            }
            this.data3Year = null;
            if (((this.listType >> 7) & 1) != 0) {
                int hasData = reader.readByte();
                this.data3Year = new int[4];
                if (hasData == 1) {
                    this.data3Year[0] = reader.readInt();
                    this.data3Year[1] = reader.readInt();
                    this.data3Year[2] = reader.readInt();
                    this.data3Year[3] = reader.readInt();
                }
            }
            this.data5Year = null;
            if (((this.listType >> 8) & 1) != 0) {
                int hasData = reader.readByte();
                this.data5Year = new int[4];
                if (hasData == 1) {
                    this.data5Year[0] = reader.readInt();
                    this.data5Year[1] = reader.readInt();
                    this.data5Year[2] = reader.readInt();
                    this.data5Year[3] = reader.readInt();
                }
            }
            this.data10Year = null;
            if (((this.listType >> 9) & 1) != 0) {
                int hasData = reader.readByte();
                this.data10Year = new int[4];
                if (hasData == 1) {
                    this.data10Year[0] = reader.readInt();
                    this.data10Year[1] = reader.readInt();
                    this.data10Year[2] = reader.readInt();
                    this.data10Year[3] = reader.readInt();
                }
            }
            this.dataAllYear = null;
            if (((this.listType >> 10) & 1) != 0) {
                int hasData = reader.readByte();
                this.dataAllYear = new int[4];
                if (hasData == 1) {
                    this.dataAllYear[0] = reader.readInt();
                    this.dataAllYear[1] = reader.readInt();
                    this.dataAllYear[2] = reader.readInt();
                    this.dataAllYear[3] = reader.readInt();
                }
            }
            // Group 11 fields are all raw ints; getData scales them per column, for example peTTM
            // and pbTTM by 100 and peReduce and peIncrease by 10000.
            if (((this.listType >> 11) & 1) != 0) {
                this.peTTM = reader.readInt();
                this.peAverage = reader.readInt();
                this.pePercent = reader.readInt();
                this.peReduce = reader.readInt();
                this.peIncrease = reader.readInt();
                this.peAboveAverageDays = reader.readInt();
                this.peBelowAverageDays = reader.readInt();
                this.pbTTM = reader.readInt();
                this.pbAverage = reader.readInt();
                this.pbPercent = reader.readInt();
            }
            if (((this.listType >> 12) & 1) != 0) {
                this.lastDayFund = reader.readInt();
                this.latestDate = reader.readInt();
            }
            if (((this.listType >> 13) & 1) != 0) {
                this.percent = reader.readInt();
            }
            // Group 14 values feed the percentile columns, which color them through
            // getPEPBPercentColor.
            if (((this.listType >> 14) & 1) != 0) {
                this.peLowestPercent = reader.readInt();
                this.peMiddleLowPercent = reader.readInt();
                this.peFitPercent = reader.readInt();
                this.peMiddleHighPercent = reader.readInt();
                this.peHighestPercent = reader.readInt();
                this.pbLowestPercent = reader.readInt();
                this.pbMiddleLowPercent = reader.readInt();
                this.pbFitPercent = reader.readInt();
                this.pbMiddleHighPercent = reader.readInt();
                this.pbHighestPercent = reader.readInt();
            }
            // The three byte reads are widened to char, so each holds a value from the byte as
            // read.
            if (((this.listType >> 15) & 1) != 0) {
                this.etfProperty = (char) reader.readByte();
                this.etfStyle = (char) reader.readByte();
                this.etfAnnouceDate = reader.readInt();
                this.etfMarketDate = reader.readInt();
                this.etfColletStartTime = reader.readInt();
                this.etfColletEndTime = reader.readInt();
                this.etfUnit = reader.readLong();
                this.etfBaseMarker = (char) reader.readByte();
            }
            if (((this.listType >> 16) & 1) != 0) {
                this.etfManagerName = reader.readString();
            }
            // isLoanable is reset on each decode and becomes true only when bit 17 is set and the
            // low bit of the next byte is 1; valuationType is the byte after that.
            boolean z = true;
            this.isLoanable = false;
            if (((this.listType >> 17) & 1) != 0) {
                if ((reader.readByte() & 1) != 1) {
                    z = false;
                }
                this.isLoanable = z;
                this.valuationType = (char) reader.readByte();
            }
        }
    }

    /**
     * Integer-divides value by 10 to the power digits; for example, value 123456 with digits 2
     * gives 1234, and the remainder is dropped.
     */
    public long formatHKValue(long value, int digits) {
        int p = (int) Math.pow(10.0d, (double) digits);
        // For negative digits, Math.pow returns a fraction that truncates to 0, so the divisor
        // falls back to 1 and the value passes through unchanged; digits 0 also gives 1.
        if (p <= 0) {
            p = 1;
        }
        return value / ((long) p);
    }

    /**
     * Writes strs and colors at the same index as each label in cafs, so both arrays need at least
     * cafs.size() slots. Index 0 always shows stockName whatever its label says. A label no case
     * names falls to the default branch and ends as "--" unless it names a recent year found in
     * yield.
     */
    public void getData(List<String> cafs, String[] strs, int[] colors) {
        // The year comes from the device clock, so the yearly yield labels move with it.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < cafs.size(); i++) {
            // Each column starts with a theme-dependent default color that a case may overwrite;
            // LookFace.BLACK gets one value and every other theme another.
            colors[i] = ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? -4932146 : -10066330;
            if (i == 0) {
                strs[i] = this.stockName;
            } else {
                String str = cafs.get(i);
                switch (str) {
                    case "PB\uff08TTM\uff09\u767e\u5206\u4f4d":
                        // Percentile columns pass the raw int to formatPercent and pick their
                        // color from getPEPBPercentColor on the same raw value.
                        strs[i] = PriceFormat.formatPercent(this.pbPercent);
                        colors[i] = getPEPBPercentColor(this.pbPercent);
                        break;
                    case "\u5e02\u76c8(TTM)":
                        strs[i] = PriceFormat.formatDecimal(this.peTTM, 2);
                        break;
                    case "1\u5e74\u5e74\u5316\u6ce2\u52a8":
                        strs[i] = PriceFormat.formatPercent(this.data1Year[1] * 100);
                        break;
                    case "3\u5e74\u5e74\u5316\u6ce2\u52a8":
                        strs[i] = PriceFormat.formatPercent(this.data3Year[1] * 100);
                        break;
                    case "5\u5e74\u5e74\u5316\u6ce2\u52a8":
                        strs[i] = PriceFormat.formatPercent(this.data5Year[1] * 100);
                        break;
                    case "\u8ddd\u79bbPE\u5386\u53f2\u5e95\u9700\u8dcc":
                        // peReduce and peIncrease are stored scaled by 10000, so 12345 becomes
                        // 1.2345 and prints "1.23".
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.peReduce) / 10000.0f)});
                        break;
                    case "\u8ddd\u79bbPE\u5386\u53f2\u9876\u9700\u6da8":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.peIncrease) / 10000.0f)});
                        break;
                    case "\u590f\u666e\u6bd4\u73871\u5e74":
                        // Index 0 of each yearly array is scaled by 10000 and colored by its sign,
                        // so -5000 prints "-0.50".
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.data1Year[0]) / 10000.0f)});
                        colors[i] = PriceFormat.getSignColor(this.data1Year[0]);
                        break;
                    case "\u590f\u666e\u6bd4\u73873\u5e74":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.data3Year[0]) / 10000.0f)});
                        colors[i] = PriceFormat.getSignColor(this.data3Year[0]);
                        break;
                    case "\u590f\u666e\u6bd4\u73875\u5e74":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.data5Year[0]) / 10000.0f)});
                        colors[i] = PriceFormat.getSignColor(this.data5Year[0]);
                        break;
                    case "10\u5e74\u5e74\u5316\u6ce2\u52a8":
                        strs[i] = PriceFormat.formatPercent(this.data10Year[1] * 100);
                        break;
                    case "\u5f53\u524dPE\u4e0b\u5386\u53f2\u5e73\u5747\u505c\u7559\u5929\u6570":
                        // Day counts are stored times 100 and printed with no decimals, so 1234
                        // becomes 12.34 and prints "12".
                        strs[i] = String.format("%.0f", new Object[]{Float.valueOf(((float) this.peAboveAverageDays) / 100.0f)});
                        break;
                    case "\u5e74\u521d\u81f3\u4eca\u6da8\u5e45":
                        // Period-change columns compare newPrice with a stored group 4 reference
                        // price, and getCompareColor colors the cell by which of the two is
                        // larger.
                        strs[i] = PriceFormat.formatChangePercent(this.newPrice, this.beforeTradePriceYear);
                        colors[i] = PriceFormat.getCompareColor(this.newPrice, this.beforeTradePriceYear);
                        break;
                    case "DDX":
                        strs[i] = PriceFormat.formatDecimal(this.dayDDX, 3);
                        break;
                    case "\u59d4\u6bd4":
                    case "\u59d4\u6bd4%":
                        // These columns depend on group 0. Without bit 0 the stored field is stale
                        // or zero, so "--" is shown instead.
                        if ((this.listType & 1) != 0) {
                            // stockWB is stored times 100, so 1234 prints as 12.34.
                            strs[i] = PriceFormat.formatFloat(((float) this.stockWB) / 100.0f, 2);
                            colors[i] = PriceFormat.getSignColor(this.stockWB);
                            break;
                        }
                        strs[i] = "--";
                        break;
                    case "\u603b\u624b":
                    case "\u6210\u4ea4\u91cf":
                        // When isKeChuange is set, the volume is divided by 100 before formatting,
                        // as nowHand is further down; other stocks show the raw value.
                        strs[i] = Functions.formatLargeNumber(this.isKeChuange ? this.totalVolume / 100 : this.totalVolume);
                        colors[i] = Color.YELLOW;
                        break;
                    case "\u632f\u5e45":
                    case "\u632f\u5e45%":
                        // The range column passes high minus low, together with the previous
                        // close, to formatRangePercent.
                        strs[i] = PriceFormat.formatRangePercent(this.upPrice - this.lowPrice, this.lastClose);
                        break;
                    case "\u6362\u624b":
                    case "\u6362\u624b%":
                        strs[i] = PriceFormat.formatRatio(this.stockChange);
                        break;
                    case "\u6628\u6536":
                        if ((this.listType & 1) != 0) {
                            strs[i] = PriceFormat.formatDecimal(this.lastClose, this.decimal);
                            break;
                        }
                        strs[i] = "--";
                        break;
                    case "\u6700\u4f4e":
                        if ((this.listType & 1) != 0) {
                            strs[i] = PriceFormat.formatDecimal(this.lowPrice, this.decimal);
                            break;
                        }
                        strs[i] = "--";
                        break;
                    case "\u6700\u65b0":
                        strs[i] = PriceFormat.formatDecimal(this.newPrice, this.decimal);
                        // The latest price is colored by comparing it with lastClose, the same
                        // rule the change columns use.
                        colors[i] = PriceFormat.getCompareColor(this.newPrice, this.lastClose);
                        break;
                    case "\u6700\u9ad8":
                        if ((this.listType & 1) != 0) {
                            strs[i] = PriceFormat.formatDecimal(this.upPrice, this.decimal);
                            break;
                        }
                        strs[i] = "--";
                        break;
                    case "\u6da8\u5e45":
                    case "\u6da8\u5e45%":
                        strs[i] = PriceFormat.formatChangePercent(this.newPrice, this.lastClose);
                        colors[i] = PriceFormat.getCompareColor(this.newPrice, this.lastClose);
                        break;
                    case "\u6da8\u8dcc":
                        strs[i] = PriceFormat.formatChange(this.newPrice, this.lastClose, this.decimal);
                        colors[i] = PriceFormat.getCompareColor(this.newPrice, this.lastClose);
                        break;
                    case "\u6da8\u901f":
                    case "\u6da8\u901f%":
                        strs[i] = PriceFormat.formatDecimal(this.higherSpeed, 2);
                        colors[i] = PriceFormat.getSignColor(this.higherSpeed);
                        break;
                    case "\u73b0\u624b":
                        strs[i] = String.valueOf(this.isKeChuange ? this.nowHand / 100 : this.nowHand);
                        break;
                    case "\u91cf\u6bd4":
                        strs[i] = PriceFormat.formatDecimal(this.stockLB, 2);
                        break;
                    case "\u91d1\u989d":
                    case "\u6210\u4ea4\u989d":
                        // totalAmount is multiplied by 10000 in long arithmetic before formatting,
                        // so a stored 250 is passed on as 2500000.
                        strs[i] = Functions.formatLargeNumber(this.totalAmount * 10000L);
                        colors[i] = Color.CYAN;
                        break;
                    case "\u5468\u6da8\u5e45":
                        strs[i] = PriceFormat.formatChangePercent(this.newPrice, this.beforeTradePrice7Days);
                        colors[i] = PriceFormat.getCompareColor(this.newPrice, this.beforeTradePrice7Days);
                        break;
                    case "\u5e02\u51c0\u7387":
                        strs[i] = PriceFormat.formatRatio(this.priceToBook);
                        break;
                    case "\u603b\u5e02\u503c":
                        // Market value is equity times newPrice as longs. For codes matching
                        // isHKStock, formatHKValue divides the product by 10^decimal; for example,
                        // equity 1000, price 1250 and decimal 2 give 12500. Other codes keep the
                        // undivided product, and for isKeChuange the equity is first divided by
                        // 100.
                        if (isHKStock(this.stockCode)) {
                            strs[i] = Functions.formatLargeNumber(formatHKValue(this.totalEquity * ((long) this.newPrice), this.decimal));
                            break;
                        }
                        strs[i] = Functions.formatLargeNumber((this.isKeChuange ? this.totalEquity / 100 : this.totalEquity) * ((long) this.newPrice));
                        break;
                    case "1\u5e74\u5e74\u5316":
                        strs[i] = PriceFormat.formatPercent(this.data1Year[2] * 100);
                        colors[i] = PriceFormat.getSignColor(this.data1Year[2]);
                        break;
                    case "3\u5e74\u5e74\u5316":
                        strs[i] = PriceFormat.formatPercent(this.data3Year[2] * 100);
                        colors[i] = PriceFormat.getSignColor(this.data3Year[2]);
                        break;
                    case "5\u5e74\u5e74\u5316":
                        strs[i] = PriceFormat.formatPercent(this.data5Year[2] * 100);
                        colors[i] = PriceFormat.getSignColor(this.data5Year[2]);
                        break;
                    case "PB\uff08TTM\uff09":
                        // pbTTM is divided by 100 here and printed with two decimals, while
                        // another case formats the same field through formatDecimal with 2 digits.
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.pbTTM) / 100.0f)});
                        break;
                    case "10\u5e74\u5e74\u5316":
                        strs[i] = PriceFormat.formatPercent(this.data10Year[2] * 100);
                        colors[i] = PriceFormat.getSignColor(this.data10Year[2]);
                        break;
                    case "PB\u767e\u5206\u4f4d":
                        // Only these two percentile columns check bit 11; other columns reading
                        // the same group print whatever the fields hold.
                        if (((this.listType >> 11) & 1) != 0) {
                            strs[i] = PriceFormat.formatPercent(this.pbPercent);
                            break;
                        }
                        strs[i] = "--";
                        break;
                    case "PE\u767e\u5206\u4f4d":
                        if (((this.listType >> 11) & 1) != 0) {
                            strs[i] = PriceFormat.formatPercent(this.pePercent);
                            break;
                        }
                        strs[i] = "--";
                        break;
                    case "PE\uff08TTM\uff09":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.peTTM) / 100.0f)});
                        break;
                    case "\u590f\u666e\u6bd4\u738710\u5e74":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.data10Year[0]) / 10000.0f)});
                        colors[i] = PriceFormat.getSignColor(this.data10Year[0]);
                        break;
                    case "\u4e0a\u5e02\u4ee5\u6765\u5e74\u5316\u6ce2\u52a8":
                        strs[i] = PriceFormat.formatPercent(this.dataAllYear[1] * 100);
                        break;
                    case "1\u4e2a\u6708\u6da8\u5e45":
                        strs[i] = PriceFormat.formatChangePercent(this.newPrice, this.beforeTradePrice30Days);
                        colors[i] = PriceFormat.getCompareColor(this.newPrice, this.beforeTradePrice30Days);
                        break;
                    case "3\u4e2a\u6708\u6da8\u5e45":
                        strs[i] = PriceFormat.formatChangePercent(this.newPrice, this.beforeTradePrice90Days);
                        colors[i] = PriceFormat.getCompareColor(this.newPrice, this.beforeTradePrice90Days);
                        break;
                    case "PE\uff08TTM\uff0930\u5206\u4f4d\u503c":
                        // These cases format the value as a percent, then pass that text through
                        // formatPercentile before showing it.
                        strs[i] = PriceFormat.formatPercent(this.peMiddleLowPercent);
                        strs[i] = PriceFormat.formatPercentile(strs[i]);
                        colors[i] = getPEPBPercentColor(this.peMiddleLowPercent);
                        break;
                    case "PE\uff08TTM\uff0970\u5206\u4f4d\u503c":
                        strs[i] = PriceFormat.formatPercent(this.peMiddleHighPercent);
                        strs[i] = PriceFormat.formatPercentile(strs[i]);
                        colors[i] = getPEPBPercentColor(this.peMiddleHighPercent);
                        break;
                    case "\u6d41\u901a\u5e02\u503c":
                        if (isHKStock(this.stockCode)) {
                            strs[i] = Functions.formatLargeNumber(formatHKValue(this.circulationEquity * ((long) this.newPrice), this.decimal));
                            break;
                        }
                        strs[i] = Functions.formatLargeNumber((this.isKeChuange ? this.circulationEquity / 100 : this.circulationEquity) * ((long) this.newPrice));
                        break;
                    case "PE\uff08TTM\uff09\u4e2d\u4f4d\u503c":
                        strs[i] = PriceFormat.formatPercent(this.peFitPercent);
                        strs[i] = PriceFormat.formatPercentile(strs[i]);
                        colors[i] = getPEPBPercentColor(this.peFitPercent);
                        break;
                    case "PE\uff08TTM\uff09\u767e\u5206\u4f4d":
                        strs[i] = PriceFormat.formatPercent(this.pePercent);
                        colors[i] = getPEPBPercentColor(this.pePercent);
                        break;
                    case "PE\uff08TTM\uff09\u5386\u53f2\u5747\u503c":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.peAverage) / 100.0f)});
                        break;
                    case "\u590f\u666e\u6bd4\u7387\u4e0a\u5e02\u4ee5\u6765":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.dataAllYear[0]) / 10000.0f)});
                        colors[i] = PriceFormat.getSignColor(this.dataAllYear[0]);
                        break;
                    case "\u5f53\u524dPE\u4e0a\u5386\u53f2\u5e73\u5747\u505c\u7559\u5929\u6570":
                        strs[i] = String.format("%.0f", new Object[]{Float.valueOf(((float) this.peBelowAverageDays) / 100.0f)});
                        break;
                    case "\u5e02\u76c8(\u52a8)":
                        strs[i] = PriceFormat.formatRatio(this.dynamicPE);
                        break;
                    case "PB\uff08TTM\uff0930\u5206\u4f4d\u503c":
                        strs[i] = PriceFormat.formatPercent(this.pbMiddleLowPercent);
                        strs[i] = PriceFormat.formatPercentile(strs[i]);
                        colors[i] = getPEPBPercentColor(this.pbMiddleLowPercent);
                        break;
                    case "PB\uff08TTM\uff0970\u5206\u4f4d\u503c":
                        strs[i] = PriceFormat.formatPercent(this.pbMiddleHighPercent);
                        strs[i] = PriceFormat.formatPercentile(strs[i]);
                        colors[i] = getPEPBPercentColor(this.pbMiddleHighPercent);
                        break;
                    case "PB\uff08TTM\uff09\u5386\u53f2\u5747\u503c":
                        strs[i] = String.format("%.2f", new Object[]{Float.valueOf(((float) this.pbAverage) / 100.0f)});
                        break;
                    case "\u5e02\u51c0(TTM)":
                        strs[i] = PriceFormat.formatDecimal(this.pbTTM, 2);
                        break;
                    case "\u4e0a\u5e02\u4ee5\u6765\u5e74\u5316":
                        strs[i] = PriceFormat.formatPercent(this.dataAllYear[2] * 100);
                        colors[i] = PriceFormat.getSignColor(this.dataAllYear[2]);
                        break;
                    case "PB\uff08TTM\uff09\u4e2d\u4f4d\u503c":
                        strs[i] = PriceFormat.formatPercent(this.pbFitPercent);
                        strs[i] = PriceFormat.formatPercentile(strs[i]);
                        colors[i] = getPEPBPercentColor(this.pbFitPercent);
                        break;
                    default:
                        // Yearly yield columns for the previous four years
                        boolean isFind = false;
                        // For a clock year Y, the loop tries labels for Y-1 down to Y-4, each made
                        // of the year number followed by a fixed suffix; a label for Y itself
                        // never matches.
                        int yearsBack = 1;
                        while (true) {
                            if (yearsBack <= 4) {
                                if (cafs.get(i).equals((currentYear - yearsBack) + "\u5e74")) {
                                    int index = currentYear - yearsBack;
                                    int row = 0;
                                    // Scans yield rows in order and stops at the first whose year
                                    // equals the target. A null yield or no matching row leaves
                                    // isFind false. Example: for target Y-2 with rows for Y-1 then
                                    // Y-2, the second row's value times 100 becomes the percent.
                                    while (true) {
                                        int[][] yieldRows = this.yield;
                                        if (yieldRows == null || row >= yieldRows.length) {
                                            break;
                                        } else if (index == yieldRows[row][0]) {
                                            strs[i] = PriceFormat.formatPercent(this.yield[row][1] * 100);
                                            colors[i] = PriceFormat.getSignColor(this.yield[row][1]);
                                            isFind = true;
                                            break;
                                        } else {
                                            row++;
                                        }
                                    }
                                }
                                // The outer loop keeps running after a match, but a label can
                                // equal only one year string, so at most one row is written.
                                yearsBack++;
                            } else {
                                break;
                            }
                        }
                        if (!isFind) {
                            strs[i] = "--";
                            break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Both name and code must be non-empty. TextUtils.isEmpty treats null as empty, so an object
     * that has not been decoded is not valid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.stockName) && !TextUtils.isEmpty(this.stockCode);
    }

    /**
     * Always returns false.
     */
    public boolean isHoldStock() {
        return false;
    }

    /**
     * Three-band color. Values above 700000, values below 300000, and values from 300000 through
     * 700000 inclusive each get their own color. Example: 700000 falls in the middle band because
     * the test is strict, while 700001 goes to the top band.
     */
    public static int getPEPBPercentColor(int value) {
        if (value > 700000) {
            return -1099463;
        }
        if (value < 300000) {
            return -11753174;
        }
        return -8616044;
    }

    /**
     * Delegates the prefix test to StockPredicates; getData uses the result to choose the
     * market-value formula.
     */
    public boolean isHKStock(String code) {
        return StockPredicates.isKOrHkPrefix(code);
    }

    /**
     * Per-row record of code, name, price and quote fields, extending IStockSign; nothing in this
     * class decodes or fills it.
     */
    public static class Item extends IStockSign {
        private long checkSelfStockTime;
        public String code;
        public byte decimal;
        public char etfBaseMarker;
        public int etfColletEndTime;
        public int etfColletStartTime;
        public String etfManagerName;
        public int etfMarketDate;
        public int higherSpeed;
        private boolean isSelfStock;
        public int lastClose;
        public int lowPrice;
        public String name;
        public int nowHand;
        public int openPrice;
        public int price;
        public int stockChange;
        public byte stockType;
        public long totalAmount;
        public long totalVolume;
        public short unit;
        public int upPrice;

        /**
         * Always returns false, like the outer class's isHoldStock.
         */
        public boolean isHoldStock() {
            return false;
        }
    }
}
