/*
 * Holds a US stock's financial summary decoded from a 3409 reply and formats it for display by
 * label. getWrap builds a request only for stocks that isUSStock accepts, asking with mask 15 for
 * the four blocks that parseData can read. decode clears all decoded fields, then parseData reads
 * a leading bit mask and only the blocks whose bits are set, in a fixed order. getValue, getColor,
 * getTime and getMoneyType turn the stored numbers into display text and colours. sign, the
 * decoded mask, gates getValue and isValid, so a reply with a zero mask shows "--" and reports
 * invalid.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.PriceFormat;
import app.util.StockPredicates;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Stock3409Vo {
    public static final String TAG = "Stock3409Vo";
    private int baoGaoQi;
    private int cblx;
    private int cbnf;
    private float jll;
    private float jlr;
    private float jlrtb;
    private String jybz;
    private float jzcsyl;
    private float mgsy;
    private float mgsytb;
    /**
     * Block mask from the last decoded packet. It is zero after clear() or when no block was sent,
     * which makes getValue return "--" and isValid false.
     */
    private long sign;
    private String sshy;
    /**
     * Used only by the US-stock checks in isUSStock, support and isValid, and set only by the
     * constructor, so clear() keeps it.
     */
    private StockVo stock;
    private float yysr;
    private float yysrtb;
    private String zqlx;

    public Stock3409Vo(StockVo vo) {
        this.stock = vo;
    }

    private String formatMoney2(float value) {
        // Rounds half up to exactly three decimals, so 0.5 prints as "0.500".
        DecimalFormat decimalFormat = new DecimalFormat("0.000");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format((double) value);
    }

    private String formatRate(float value) {
        // Stored rates are percent numbers. Dividing by 100 cancels the multiply by 100 of the "%"
        // pattern, so 12.5 becomes 0.125 and prints "12.50%".
        return getDecimalFormat().format((double) (value / 100.0f));
    }

    private DecimalFormat getDecimalFormat() {
        DecimalFormat decimalFormat = new DecimalFormat("0.00%");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat;
    }

    /**
     * Returns null for a null stock or one that isUSStock rejects, so callers must handle having
     * no request. Otherwise the packet holds the mask followed by the code string.
     */
    public static RequestPacket getWrap(StockVo stockVo) {
        long mask;
        String description;
        if (stockVo != null) {
            if (isUSStock(stockVo)) {
                description = "3409 美股盘口请求";
                // 15 sets bits 1, 2, 4 and 8, exactly the four blocks that parseData reads.
                mask = 15;
            } else {
                description = "";
                mask = 0;
            }
            if (mask != 0) {
                RequestPacket requestPacket = new RequestPacket(3409);
                requestPacket.writeLong(mask);
                requestPacket.writeString(stockVo.getCode());
                requestPacket.setDescription(description);
                return requestPacket;
            }
        }
        return null;
    }

    public static boolean isUSStock(StockVo stockVo) {
        // Types 10 and 0 are ruled out before StockPredicates.isType1Or16Or0Side15 judges type
        // together with market type; a null stock is never accepted.
        return stockVo != null && stockVo.getType() != 10 && stockVo.getType() != 0 && StockPredicates.isType1Or16Or0Side15(stockVo.getType(), stockVo.getMarketType());
    }

    private void parse(PacketReader packetReader) {
        parseData(packetReader);
    }

    /**
     * Resets every decoded field to zero or null, while stock is kept so the US checks still work
     * afterwards.
     */
    public void clear() {
        this.baoGaoQi = 0;
        this.cbnf = 0;
        this.cblx = 0;
        this.sign = 0;
        this.mgsy = 0.0f;
        this.mgsytb = 0.0f;
        this.yysr = 0.0f;
        this.yysrtb = 0.0f;
        this.jlr = 0.0f;
        this.jlrtb = 0.0f;
        this.jll = 0.0f;
        this.jzcsyl = 0.0f;
        this.zqlx = null;
        this.jybz = null;
        this.sshy = null;
    }

    /**
     * clear() runs before parsing so that blocks missing from this packet do not keep values from
     * an earlier reply. Any exception while parsing yields false, possibly with some fields
     * filled; the reader is closed in both cases.
     */
    public boolean decode(byte[] data) {
        String lengthInfo = "data length = " + data.length;
        PacketReader packetReader = new PacketReader(data);
        boolean success = true;
        try {
            clear();
            parse(packetReader);
        } catch (Exception e) {
            success = false;
        }
        packetReader.close();
        return success;
    }

    public int getColor(String label, LookFace lookFace) {
        // The theme default colour is kept for every label except the three year-on-year rates,
        // whose colour PriceFormat.getRateColor picks from the stored rate.
        int color = lookFace == LookFace.WHITE ? -14540254 : -2628628;
        switch (label) {
            case "总营收同比":
            case "营收同比":
                color = PriceFormat.getRateColor(this.yysrtb);
                break;
            case "净利润同比":
                color = PriceFormat.getRateColor(this.jlrtb);
                break;
            case "每股收益同比":
                color = PriceFormat.getRateColor(this.mgsytb);
                break;
            default:
                break;
        }
        return color;
    }

    public float getJll() {
        return this.jll;
    }

    public float getJlr() {
        return this.jlr;
    }

    public float getJlrtb() {
        return this.jlrtb;
    }

    public String getJybz() {
        return this.jybz;
    }

    public float getJzcsyl() {
        return this.jzcsyl;
    }

    public float getMgsy() {
        return this.mgsy;
    }

    public float getMgsytb() {
        return this.mgsytb;
    }

    public String getMoneyType() {
        // A null currency shows "--". The code is upper-cased before matching, so "usd" gives
        // "美元", and a code outside the five known ones is returned unchanged in its original case.
        String currency = this.jybz;
        if (currency == null) {
            return "--";
        }
        String upperCase = currency.toUpperCase();
        char index = 65535;
        // The hash switch only narrows the candidates and the equals check decides; index stays
        // 65535 when nothing matches and falls to the raw-code return.
        switch (upperCase.hashCode()) {
            case 66894:
                if (upperCase.equals("CNY")) {
                    index = 4;
                    break;
                }
                break;
            case 70357:
                if (upperCase.equals("GBP")) {
                    index = 3;
                    break;
                }
                break;
            case 73683:
                if (upperCase.equals("JPY")) {
                    index = 0;
                    break;
                }
                break;
            case 74704:
                if (upperCase.equals("KRW")) {
                    index = 1;
                    break;
                }
                break;
            case 84326:
                if (upperCase.equals("USD")) {
                    index = 2;
                    break;
                }
                break;
        }
        if (index == 0) {
            return "日元";
        }
        if (index == 1) {
            return "韩元";
        }
        if (index == 2) {
            return "美元";
        }
        if (index == 3) {
            return "英镑";
        }
        if (index != 4) {
            return this.jybz;
        }
        return "元";
    }

    public String getSshy() {
        return this.sshy;
    }

    public String getTime() {
        String suffix = "";
        // A year of 0 means no period block was decoded, so an empty string is shown.
        if (this.cbnf == 0) {
            return suffix;
        }
        // The result is the year digits followed by a period suffix; a period type outside 0 to 4
        // leaves just the year.
        int reportType = this.cblx;
        if (reportType == 0) {
            suffix = "年报";
        } else if (reportType == 1) {
            suffix = "一季报";
        } else if (reportType == 2) {
            suffix = "二季报";
        } else if (reportType == 3) {
            suffix = "三季报";
        } else if (reportType == 4) {
            suffix = "四季报";
        }
        return this.cbnf + suffix;
    }

    public String getValue(String label) {
        // If no block was decoded, every label, including the string ones, shows "--".
        if (this.sign <= 0) {
            return "--";
        }
        // Labels matching none of the checks return an empty string. Each check is an independent
        // if that overwrites value when its label matches.
        String value = "";
        if (label.equals("每股收益")) {
            value = formatMoney2(this.mgsy);
        }
        if (label.equals("总营业收入") || label.equals("营业总收入")) {
            // The long cast truncates revenue and net profit to whole units before formatting, so
            // fractions are dropped.
            value = Functions.formatMoney((long) this.yysr);
        }
        if (label.equals("总营收同比") || label.equals("营收同比")) {
            value = formatRate(this.yysrtb);
        }
        if (label.equals("净利润")) {
            value = Functions.formatMoney((long) this.jlr);
        }
        if (label.equals("净利润同比")) {
            value = formatRate(this.jlrtb);
        }
        if (label.equals("每股收益同比")) {
            value = formatRate(this.mgsytb);
        }
        if (label.equals("净利率")) {
            value = formatRate(this.jll);
        }
        if (label.equals("净资产收益率")) {
            value = formatRate(this.jzcsyl);
        }
        if (label.equals("交易币种")) {
            value = getMoneyType();
        }
        if (label.equals("所属行业")) {
            value = !TextUtils.isEmpty(this.sshy) ? this.sshy : "--";
        }
        // Security type is checked last and overrides value; a null or empty type falls back to
        // "--".
        return label.equals("证券类型") ? !TextUtils.isEmpty(this.zqlx) ? this.zqlx : "--" : value;
    }

    public float getYysr() {
        return this.yysr;
    }

    public float getYysrtb() {
        return this.yysrtb;
    }

    public String getZqlx() {
        return this.zqlx;
    }

    public boolean isValid() {
        // Needs both a US stock and a packet that carried at least one block.
        return isUSStock(this.stock) && this.sign > 0;
    }

    /**
     * Blocks are read in the fixed order 1, 2, 4, 8. Each read advances the reader, so the order
     * and width of every read must match the packet exactly. Fields of blocks whose bit is clear
     * keep the values that clear() gave them when this runs through decode.
     */
    public void parseData(PacketReader packetReader) {
        // Each bit of the leading sign marks a block present in the packet.
        long flags = packetReader.readLong();
        this.sign = flags;
        if ((flags & 1) != 0) {
            // Block 1 is one int followed by eight floats, read in the order the packet lays them
            // out.
            this.baoGaoQi = packetReader.readInt();
            this.mgsy = packetReader.readFloat();
            this.mgsytb = packetReader.readFloat();
            this.yysr = packetReader.readFloat();
            this.yysrtb = packetReader.readFloat();
            this.jlr = packetReader.readFloat();
            this.jlrtb = packetReader.readFloat();
            this.jll = packetReader.readFloat();
            this.jzcsyl = packetReader.readFloat();
        }
        if ((this.sign & 2) != 0) {
            this.zqlx = packetReader.readString();
            this.jybz = packetReader.readString();
        }
        if ((this.sign & 4) != 0) {
            this.sshy = packetReader.readString();
        }
        if ((this.sign & 8) != 0) {
            this.cbnf = packetReader.readInt();
            // The period type is a single byte widened to int; getTime maps 0 to 4 to suffixes.
            this.cblx = packetReader.readByte();
        }
    }

    /**
     * Unlike isValid, this ignores whether any data arrived, so it only says whether the stock
     * qualifies for a 3409 request.
     */
    public boolean support() {
        return isUSStock(this.stock);
    }
}
