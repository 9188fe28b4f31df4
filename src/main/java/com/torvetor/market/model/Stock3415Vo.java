/*
 * Decodes a binary market-list response into one row object per stock and turns a row into display
 * strings and colour signs for a table. The byte-array parseData reads a header (an int that is
 * skipped, a 64-bit flag, a total and a row count), then reads each row's fixed fields plus up to
 * four optional blocks chosen by bits 0 to 3 of the flag. The overload reads the same rows from a
 * reader whose header the caller has already consumed. Rows are new Stock3415Vo instances
 * collected in the parent's itemList, and their own itemList stays empty. decodeTableGroup then
 * maps one row onto parallel text and sign arrays, driven by the column labels.
 */
package com.torvetor.market.model;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

import java.util.ArrayList;
import java.util.List;

public class Stock3415Vo {
    private static final String TAG = "Stock3415Vo==>";
    /**
     * Mask for a single flag bit: bitFlag is shifted right by n and ANDed with this, so bit n set
     * means block n+1 is present in every row.
     */
    private static final int BIT = 1;
    /**
     * Both parseData variants clear this list before appending, but only when the row count is
     * positive, so a zero or negative count keeps the rows from the previous parse.
     */
    private List<Stock3415Vo> itemList = new ArrayList<>();
    private String title = ""; //顶部标题
    private String stockCode;
    private String stockName;
    private int unit; //单位
    private int decimal; //小数位位数
    private int stockType; //证券类型
    private int totalRecord;
    private int count;
    private int newPrice; //最新
    private int closePrice; //昨收
    private int zdStockNum; // 涨跌个数
    private int zdUpNum; //上涨个数
    private int zdDownNum; //下跌个数

    /** 涨幅 */
    private int rangeUp;
    /** 成交额 */
    private long rangeAmount;
    /** 成交量 */
    private long rangeVolume;
    /** 主力买入资金 */
    private long rangeBuy;
    /** 主力卖出资金 */
    private long rangeSell;
    /** 净流入天数 */
    private int rangeInflowNum;
    /** 资金成本 */
    private long stockCost;
    /** 领涨股 */
    private String leadCode;
    private String leadName;
    private int leadNewPrice; //最新
    private int leadRangeUp; //涨幅
    private int leadDecimal; //小数位位数
    private int leadStockType; //证券类型

    public int getClosePrice() {
        return closePrice;
    }

    public int getCount() {
        return count;
    }

    public int getDecimal() {
        return decimal;
    }

    public List<Stock3415Vo> getItemList() {
        return itemList;
    }

    public String getLeadCode() {
        return leadCode;
    }

    public int getLeadDecimal() {
        return leadDecimal;
    }

    public String getLeadName() {
        return leadName;
    }

    public int getLeadNewPrice() {
        return leadNewPrice;
    }

    public int getLeadRangeUp() {
        return leadRangeUp;
    }

    public int getLeadStockType() {
        return leadStockType;
    }

    public int getNewPrice() {
        return newPrice;
    }

    public long getRangeAmount() {
        return rangeAmount;
    }

    public long getRangeBuy() {
        return rangeBuy;
    }

    public int getRangeInflowNum() {
        return rangeInflowNum;
    }

    public long getRangeSell() {
        return rangeSell;
    }

    public int getRangeUp() {
        return rangeUp;
    }

    public long getRangeVolume() {
        return rangeVolume;
    }

    public String getStockCode() {
        return stockCode;
    }

    public long getStockCost() {
        return stockCost;
    }

    public String getStockName() {
        return stockName;
    }

    public int getStockType() {
        return stockType;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public int getUnit() {
        return unit;
    }

    public int getZdDownNum() {
        return zdDownNum;
    }

    public int getZdStockNum() {
        return zdStockNum;
    }

    public int getZdUpNum() {
        return zdUpNum;
    }

    /**
     * Reads must follow the wire layout exactly because fields carry no tags, so skipping or
     * reordering one read shifts every later field. If a read throws, parsing stops and rows
     * completed before the failure stay in itemList.
     */
    public void parseData(byte[] strings) {
        PacketReader packetBean = new PacketReader(strings);
        try {
            // The leading int is read only to move the reader past it.
            packetBean.readInt();
            // One flag governs the layout of all rows. For example, bitFlag 5 (binary 101) makes
            // each row carry block1 and block3, while block2 and block4 fields keep their defaults
            // of 0 or null.
            long bitFlag = packetBean.readLong();

            this.totalRecord = packetBean.readInt();
            this.count = packetBean.readInt();
            if (this.count > 0) {
                itemList.clear();
                for (int i = 0; i < this.count; i++) {
                    Stock3415Vo vo = new Stock3415Vo();
                    vo.stockCode = packetBean.readString();
                    vo.stockName = packetBean.readString();
                    // 单位
                    vo.unit = packetBean.readShort();
                    // Decimal places for this row; decodeTableGroup passes it to the formatter for
                    // both the latest price and the range-up value.
                    vo.decimal = packetBean.readByte();//小数位位数
                    vo.stockType = packetBean.readByte();//证券类型
                    vo.newPrice = packetBean.readInt();//最新
                    vo.closePrice = packetBean.readInt();//昨收

                    // Block1 describes the leading stock. When the bit is clear, leadCode and
                    // leadName stay null, and the lead column would concatenate "null" into its
                    // text.
                    if(((bitFlag >>> 0) & BIT) != 0) {
                        /** block1 */
                        vo.leadCode = packetBean.readString();
                        vo.leadName = packetBean.readString();
                        vo.leadDecimal = packetBean.readByte();//小数位位数
                        vo.leadStockType = packetBean.readByte();//证券类型
                        vo.leadNewPrice = packetBean.readInt();//最新
                        vo.leadRangeUp = packetBean.readInt();//涨幅
                    }

                    // Block2 holds three shorts read in a fixed order: total count, up count, down
                    // count.
                    if(((bitFlag >>> 1) & BIT) != 0) {
                        /** block2 */
                        vo.zdStockNum = packetBean.readShort(); // 涨跌个数
                        vo.zdUpNum = packetBean.readShort(); // 上涨
                        vo.zdDownNum = packetBean.readShort(); // 下跌
                    }

                    // Block3 holds an int, four longs and a short. rangeBuy and rangeSell read
                    // here feed the inflow, outflow and net columns.
                    if(((bitFlag >>> 2) & BIT) != 0) {
                        /** block3 */
                        vo.rangeUp = packetBean.readInt(); // 涨幅
                        vo.rangeAmount = packetBean.readLong(); //成交额
                        vo.rangeVolume = packetBean.readLong(); //成交量
                        vo.rangeBuy = packetBean.readLong(); //主买资金
                        vo.rangeSell = packetBean.readLong(); //主卖资金
                        vo.rangeInflowNum = packetBean.readShort(); //净流入天数
                    }

                    // Block4 carries only the cost value, read as a long.
                    if(((bitFlag >>> 3) & BIT) != 0) {
                        /** block4 */
                        vo.stockCost = packetBean.readLong();
                    }

                    // A row is appended only after all its selected blocks are read, so a partial
                    // row never enters the list.
                    itemList.add(vo);
                }
            }
        } catch (Exception e) {
        }
    }

    public void setItemList(List<Stock3415Vo> itemList) {
        this.itemList = itemList;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same per-row layout as the byte-array variant, but the caller supplies count and bitFlag and
     * the reader must already sit at the first row. It does not set this.count or
     * this.totalRecord, so their getters keep earlier values.
     */
    public void parseData(PacketReader packetBean, int count, long bitFlag) {
        if (count > 0) {
            try {
                itemList.clear();
                for (int i = 0; i < count; i++) {
                    Stock3415Vo vo = new Stock3415Vo();
                    vo.stockCode = packetBean.readString();
                    vo.stockName = packetBean.readString();
                    vo.unit = packetBean.readShort();
                    vo.decimal = packetBean.readByte();
                    vo.stockType = packetBean.readByte();
                    vo.newPrice = packetBean.readInt();
                    vo.closePrice = packetBean.readInt();

                    if(((bitFlag >>> 0) & BIT) != 0) {
                        /** block1 */
                        vo.leadCode = packetBean.readString();
                        vo.leadName = packetBean.readString();
                        vo.leadDecimal = packetBean.readByte();
                        vo.leadStockType = packetBean.readByte();
                        vo.leadNewPrice = packetBean.readInt();
                        vo.leadRangeUp = packetBean.readInt();
                    }

                    if(((bitFlag >>> 1) & BIT) != 0) {
                        /** block2 */
                        vo.zdStockNum = packetBean.readShort();
                        vo.zdUpNum = packetBean.readShort();
                        vo.zdDownNum = packetBean.readShort();
                    }

                    if(((bitFlag >>> 2) & BIT) != 0) {
                        /** block3 */
                        vo.rangeUp = packetBean.readInt();
                        vo.rangeAmount = packetBean.readLong();
                        vo.rangeVolume = packetBean.readLong();
                        vo.rangeBuy = packetBean.readLong();
                        vo.rangeSell = packetBean.readLong();
                        vo.rangeInflowNum = packetBean.readShort();
                    }

                    if(((bitFlag >>> 3) & BIT) != 0) {
                        /** block4 */
                        vo.stockCost = packetBean.readLong();
                    }

                    itemList.add(vo);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills strContent[j] and sign[j] for each label in dispStock[j]; both arrays must be at least
     * as long as dispStock. Each sign starts at -1 and is changed only by the price, range-up and
     * amount cases. A label matching no case leaves strContent[j] as the caller had it, except
     * column 0, which is always preset to the stock name.
     */
    public void decodeTableGroup(String[] dispStock, String[] strContent, int[] sign, Stock3415Vo vo) {
        for (int j = 0; j < dispStock.length; j++) {
            sign[j] = -1;
            if (j == 0) {
                strContent[j] = vo.getStockName();
                sign[j] = -1;
            }
            switch (dispStock[j]) {
                case "最新":
                    // The colour comes from the difference to the previous close. For example,
                    // newPrice 1050 and closePrice 1000 pass 50 to getPriceColor, while the text
                    // uses the row's decimal.
                    strContent[j] = PriceFormat.formatPrice(vo.getNewPrice(), vo.getDecimal());
                    sign[j] = PriceFormat.getPriceColor(vo.getNewPrice() - vo.getClosePrice());
                    break;
                case "领涨股":
                    // Three parts joined by "#": lead name, lead price formatted with leadDecimal,
                    // and formatted leadRangeUp. No sign is set, so it stays -1.
                    strContent[j] = vo.getLeadName() + "#" + PriceFormat.formatPrice(vo.getLeadNewPrice(), vo.getLeadDecimal()) + "#" + PriceFormat.formatRangeUp(vo.getLeadRangeUp());
                    break;
                case "涨幅": // 涨幅当天涨幅数据，用rangeUp，不用leadRangeUp
                case "涨幅%":
                    // The range-up value is formatted with the row's price decimals and a "%"
                    // suffix, and its own sign picks the colour.
                    strContent[j] = PriceFormat.formatPrice(vo.getRangeUp(), vo.getDecimal()) + "%";
                    sign[j] = PriceFormat.getPriceColor(vo.getRangeUp());
                    break;
                case "流入":
                case "主力买入":
                    long buy = vo.getRangeBuy();
                    // Stored amounts are scaled by 10000 before formatting. For example, rangeBuy
                    // 25 is formatted as 250000, while the colour uses the unscaled 25.
                    strContent[j] = Functions.formatAmount(buy * 10000);
                    if(buy == 0 ) {
                        buy = 0;
                    }
                    sign[j] = PriceFormat.getAmountColor(buy);
                    break;
                case "流出":
                case "主力卖出":
                    // Sell amounts are displayed as stored but coloured with the negated value.
                    // For example, rangeSell 30 shows text from 300000 and passes -30 to
                    // getAmountColor, while zero stays 0.
                    long sell = vo.getRangeSell();
                    strContent[j] = Functions.formatAmount(sell * 10000);
                    if(sell == 0) {
                        sell = 0;
                    } else {
                        sell = -sell;
                    }
                    sign[j] = PriceFormat.getAmountColor(sell);
                    break;
                case "资金净额":
                case "净额":
                    // The net is buy minus sell. For example, buy 40 and sell 25 give 15,
                    // formatted as 150000 and coloured as positive; sell greater than buy yields a
                    // negative colour value.
                    long net = vo.getRangeBuy() - vo.getRangeSell();
                    strContent[j] = Functions.formatAmount(net * 10000);
                    sign[j] = PriceFormat.getAmountColor(net);
                    break;
                case "净流入天数":
                    int inflow = vo.getRangeInflowNum();
                    // A plain integer day count with no unit scaling, and sign stays -1.
                    strContent[j] = String.valueOf(inflow);
                    break;
                case "成交额":
                    long amount = vo.getRangeAmount(); // 成交额取自rangeAmount
                    strContent[j] = Functions.formatAmount(amount * 10000);
                    break;
                case "成分股":
                    // The constituent column shows the row's own stock name, the same text column
                    // 0 starts with.
                    strContent[j] = vo.getStockName();
                    break;
            }
        }
    }


}
