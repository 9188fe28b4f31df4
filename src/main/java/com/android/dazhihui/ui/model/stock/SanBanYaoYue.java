/*
 * Holds one offer record read from a packet: parseHeader runs first and reads the price decimals
 * plus, for 3332, the two counts; parseContent then reads the fields in fixed order. getData turns
 * a column title into display text, with "--" for anything missing. isSanBanYaoYue tells from a
 * stock's market and 2939 data whether it is an offer security. Subclasses can override getColor
 * and getFullName.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormat;
import app.util.StockPredicates;

/**
 * 新三板要约(收购/回购)的一条记录。3332 是要约列表, 头部另带总数和本包条数; 3333 是个股的要约详情。
 */
public abstract class SanBanYaoYue {
    /** 2939 的证券类型: 40 三板发行, 41 三板要约 */
    private static final int TYPE_YAOYUE = 41;

    /** 要约方向: 1 收购, 2 回购 */
    public int yaoYueDirection;
    /**
     * Decides whether the header carries the two count shorts.
     */
    private final int protocol;
    /**
     * Number of decimals passed to PriceFormat when showing the price.
     */
    private int priceDecimal;
    private String yaoYueCode;
    private String yaoYueName;
    private String biaoDiCode;
    private long price;
    private long volume;
    private long dateStart;
    private long dateEnd;

    public static boolean isSanBanYaoYue(StockVo stockVo) {
        int[] data2939 = stockVo == null ? null : stockVo.getmData2939();
        // True only for a San Ban market whose first 2939 value is 41; null or empty 2939 data
        // gives false.
        return stockVo != null && StockPredicates.isSanBanMarket(stockVo.getMarketType())
                && data2939 != null && data2939.length > 0 && data2939[0] == TYPE_YAOYUE;
    }

    public SanBanYaoYue(int protocol) {
        this.protocol = protocol;
    }

    public boolean parseHeader(PacketReader reader) {
        try {
            priceDecimal = reader.readByte();
            // A byte and a var-long are read only to move past them.
            reader.readByte();
            reader.readVarLong();
            if (protocol == 3332) {
                reader.readShort(); // 总数
                reader.readShort(); // 本包条数
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 读法同三板要约委托 ThreeTradeTenderOffer 读 3333 回包; 出错时返回 false, 已读的字段保留 */
    public boolean parseContent(PacketReader reader) {
        try {
            yaoYueCode = reader.readString();
            yaoYueName = reader.readString();
            biaoDiCode = reader.readString();
            yaoYueDirection = reader.readByte();
            volume = reader.readVarLong();
            int priceType = reader.readByte();
            dateStart = reader.readLong();
            dateEnd = reader.readLong();
            long price1 = reader.readLong();
            long price2 = reader.readLong();
            // Price type 1 takes the first price, any other value the second.
            price = priceType == 1 ? price1 : price2;
            reader.readLong();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int getColor(String name) {
        // Returns -1 for every field; subclasses may override it.
        return -1;
    }

    /** 列表的简短列名到详情字段名; 默认同名 */
    public String getFullName(String name) {
        return name;
    }

    /** 字段名对应的显示文字, 未知或没有值时为 "--" */
    public String getData(String title) {
        String value = null;
        if (title != null) {
            switch (title) {
                case "要约代码": value = yaoYueCode; break;
                case "要约简称": value = yaoYueName; break;
                case "标的代码": value = biaoDiCode; break;
                // Values other than 1 and 2 show "--".
                case "要约方向": value = yaoYueDirection == 1 ? "收购" : yaoYueDirection == 2 ? "回购" : null; break;
                // A price or volume of 0 or less shows "--".
                case "要约价格": value = price > 0 ? PriceFormat.formatPrice(price, priceDecimal) : null; break;
                case "要约数量": value = volume > 0 ? Functions.formatNumber(volume) : null; break;
                case "起始日期": value = getDate(dateStart); break;
                case "截止日期": value = getDate(dateEnd); break;
                default: break;
            }
        }
        // Unknown titles, null values and empty strings all end up as "--".
        return value == null || value.isEmpty() ? "--" : value;
    }

    /** yyyyMMdd 显示为 yyyy/MM/dd, 0 为 "--" */
    private String getDate(long date) {
        if (date <= 0) {
            return "--";
        }
        String s = String.valueOf(date);
        // An 8-digit value is split 4/2/2 with slashes; any other length is shown unchanged.
        return s.length() != 8 ? s : s.substring(0, 4) + "/" + s.substring(4, 6) + "/" + s.substring(6);
    }
}
