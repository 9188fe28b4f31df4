/*
 * Builds request packets of type 3404 for plate rankings and plate or stock lists, and decodes
 * response bytes into Item rows for display. A caller gets a WrapBuilder, directly or through the
 * static getters, sets type, property mask, range, sort and an optional code, and build() writes
 * them in a fixed order. On the reply side, parse reads a header whose property mask drives Item's
 * constructor, where each set bit adds a fixed group of fields to every row. Item, TopStock and
 * ItemStock turn a price and a base close into a signed percent string the same way, and getData
 * turns one Item into parallel text and colour arrays for chosen column headers.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.text.TextUtils;

import app.ThemeManager;
import app.util.PriceFormatter;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.PriceFormat;
import app.util.StockPredicates;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能板块
 */
public class Stock3404Vo {
    public static final String TAG = "Stock3404Vo";
    public int type;// 板块排名类型
    public long property;// 请求字段属性
    /**
     * Read between property and count; parse stores it but sizes the list from count only.
     */
    public int total;
    public int count;// 总数
    /**
     * The reference is final, so parse refills this same list instance rather than replacing it.
     */
    public final List<Item> list = new ArrayList<>();// 板块列表

    public int getType() {
        return type;
    }

    /**
     * Reads the header in wire order (type int, property long, total int, count int), then count
     * Item records, each decoded with the property bits just read. Returns false if any read or
     * Item constructor throws, true otherwise, and closes the reader in both cases. If a failure
     * comes partway, the header values and any items added before the exception remain in place.
     */
    public boolean parse(byte[] buffer) {
        PacketReader reader = new PacketReader(buffer);
        try {
            type = reader.readInt();
            property = reader.readLong();
            total = reader.readInt();
            count = reader.readInt();
            // No records follow a count of zero or less, so the loop is skipped and the call still
            // counts as success.
            if (count <= 0) return true;
            list.clear();
            for (int i = 0; i < count; i++) {
                // Every item gets the same property mask, so all rows of one response share one
                // field layout.
                Item item = new Item(reader, property);
                list.add(item);
            }
        } catch (Exception e) {
            return false;
        } finally {
            reader.close();
        }
        return true;
    }

    /**
     * One plate or stock row. The order of the bit-tested blocks in its stream constructor is the
     * wire order, so moving a block shifts every later field. It extends IStockSign, whose T+0 and
     * lending labels are answered from isTZero and isLoanable.
     */
    public static class Item extends IStockSign {
        public String code;// 板块代码
        public String name;// 板块名称
        public short unit;// 单位：1手2股
        public byte decimal;// 小数位数
        public byte stockType; // 股票类型
        // 名称 代码 涨幅 领涨股 现价 /涨跌平 主力净额 成分个数
        public int price; // 当前价格
        public int close;// 昨收
        public int open;// 今开
        public int max;// 最高
        public int min;// 最低
        public int close7;// 五日涨幅相对昨收
        public int close14;// 【停用】10日涨幅相对于10日前昨收，平板横屏-十日涨幅
        public int close30;// 【停用】30日涨幅相对于30日前昨收，平板横屏-三十日涨幅
        public int close60;// 【停用】60日涨幅相对于60日前昨收，平板横屏-六十日涨幅
        public int close90;//90日涨幅相对于90日前昨收，平板横屏-九十日涨幅
        public short plateComponentType;// 个股所属的板块成分类型[平板-领涨股]
        public short relatedPlateType;// 个股相关板块类型 [平板-领涨股]
        public short plateType;// 板块所属类型 大类
        public TopStock today;// 今日领涨股 [平板-领涨股]
        public TopStock last7Days;// 五日领涨股 [平板-领涨股]
        public TopStock last14Days;// 【停用】10日领涨股 [平板-领涨股]
        public TopStock last30Days;// 【停用】30日领涨股 [平板-领涨股]
        public TopStock last60Days;// 【停用】60日领涨股 [平板-领涨股]
        public TopStock last90Days;//90日领涨股 [平板-领涨股]
        public short up;// [HUA-个股所属板块] [平板-成分个股信息] 上涨数
        public short down;// [HUA-个股所属板块] [平板-成分个股信息] 下跌数
        public short equal;// [HUA-个股所属板块] [平板-成分个股信息] 平盘数
        public short upLimit;// [HUA-个股所属板块] [平板-成分个股信息] 涨停数
        public int createTime;// 【停用】发现时间，秒
        public long inflow;// [平板-成分个股信息] 资金净额，正流入（买入）负流出（卖出），元
        public short speed;// [平板-成分个股信息] 涨速%
        public short volumeRatio;// [平板-成分个股信息] 量比
        public List<ItemStock> stocks_1_day = new ArrayList<>();// 【停用】
        public List<ItemStock> stocks_7_day = new ArrayList<>();// 【停用】7日持有收益领涨股：代码、名称、小数位数、价格、昨收价格、7日涨幅相对于7日前昨收涨幅
        public List<ItemStock> stocks_14_day = new ArrayList<>();// 【停用】
        public List<ItemStock> stocks_30_day = new ArrayList<>();// 【停用】30日持有收益领涨股：代码、名称、小数位数、价格、昨收价格、30日涨幅相对于30日前昨收涨幅
        public List<ItemStock> stocks_60_day = new ArrayList<>();// 【停用】
        public List<ItemStock> stocks_90_day = new ArrayList<>();// 【停用】90日持有收益领涨股：代码、名称、小数位数、价格、昨收价格、90日涨幅相对于90日前昨收涨幅
        public int isNew;// 【停用】是否是新型概念
        public int hasRelate;// 【停用】是否有复权因子
        public int hotStockType;// 热门股标记1热门2非热门
        public int capitalFlowRanking;// 资金流向排名
        public int turnoverRate;// 换手率乘以 100
        public long tradeVolume;// 成交量【QuoteReceiver界面】
        public String zf;
        public boolean isLoanable; // 是否融资融券
        public boolean isTZero;// 是否T+0
        public long stockExtendedStatus;// 股票扩展状态
        /**
         * Filled only when property bit 24 is set, except plateCount and plateRank, which come
         * with bit 26.
         */
        public int close180, close360, plateCount, plateRank, firstDayOfTrading;
        public long turnover;// 成交额
        /**
         * Stays null unless bit 27 is set; then it holds twelve counts in the order listed in the
         * block comment at that read.
         */
        public int[] upAndDown = null;// 概念板块涨跌数
        /**
         * Built locally from price and close180 or close360 under bit 24, so they carry only
         * price, close and zf, while name, code and decimal stay unset.
         */
        public TopStock last180Days, last360Days;

        /**
         * Leaves every field at its default, including zf as null, which the stream constructor
         * would otherwise fill.
         */
        public Item() {
        }

        /**
         * Always reads code, name, unit, decimal, stockType and price, then checks property bits 0
         * to 27 in ascending order. For example, Property.PLATE_RANK (0x2001) sets only bits 0 and
         * 13, so after the price the row carries close, open, max, min and the four up/down
         * counts, and nothing else. Any exception from the reader propagates to parse, which then
         * returns false.
         */
        public Item(PacketReader reader, long property) {
            code = reader.readString();
            name = reader.readString();
            unit = (short) reader.readShort();
            decimal = (byte) reader.readByte();
            stockType = (byte) reader.readByte();
            price = reader.readInt();
            // Bit 0 supplies close, which is also the base for zf at the end, so without this bit
            // zf is computed against a close of 0.
            if ((property & (long) 1) != 0) {
                close = reader.readInt();
                open = reader.readInt();
                max = reader.readInt();
                min = reader.readInt();
            }
            if (((property >> 1) & (long) 1) != 0) {
                close7 = reader.readInt();
            }
            if (((property >> 2) & (long) 1) != 0) {
                close14 = reader.readInt();
            }
            if (((property >> 3) & (long) 1) != 0) {
                close30 = reader.readInt();
            }
            if (((property >> 4) & (long) 1) != 0) {
                close60 = reader.readInt();
            }
            if (((property >> 5) & (long) 1) != 0) {
                close90 = reader.readInt();
            }
            // Bit 6 gives three type codes; plateType is what getPlateName and getPlateType read.
            if (((property >> 6) & (long) 1) != 0) {
                plateComponentType = (short) reader.readShort();
                relatedPlateType = (short) reader.readShort();
                plateType = (short) reader.readShort();
            }
            if (((property >> 7) & (long) 1) != 0) {
                // Bits 7 to 12 each add one TopStock read from the stream, in the order today,
                // last7Days, last14Days, last30Days, last60Days, last90Days.
                today = new TopStock(reader);
            }
            if (((property >> 8) & (long) 1) != 0) {
                last7Days = new TopStock(reader);
            }
            if (((property >> 9) & (long) 1) != 0) {
                last14Days = new TopStock(reader);
            }
            if (((property >> 10) & (long) 1) != 0) {
                last30Days = new TopStock(reader);
            }
            if (((property >> 11) & (long) 1) != 0) {
                last60Days = new TopStock(reader);
            }
            if (((property >> 12) & (long) 1) != 0) {
                last90Days = new TopStock(reader);
            }
            if (((property >> 13) & (long) 1) != 0) {
                // Bit 13 gives four shorts in the order up, down, equal, upLimit, which getData
                // later prints in a different order.
                up = (short) reader.readShort();
                down = (short) reader.readShort();
                equal = (short) reader.readShort();
                upLimit = (short) reader.readShort();
            }
            if (((property >> 14) & (long) 1) != 0) {
                createTime = reader.readInt();
            }
            if (((property >> 15) & (long) 1) != 0) {
                // Bit 15 reads a long followed by two shorts.
                inflow = reader.readLong();
                speed = (short) reader.readShort();
                volumeRatio = (short) reader.readShort();
            }
            if (((property >> 16) & (long) 1) != 0) {
                // Bits 16 to 21 each add a list made of a short count and then that many ItemStock
                // records. A count of zero or less reads nothing more and leaves the list
                // untouched, which for a new Item means empty.
                int count = reader.readShort();
                if (count > 0) {
                    stocks_1_day.clear();
                    for (int i = 0; i < count; i++) {
                        ItemStock itemStock = new ItemStock(reader);
                        stocks_1_day.add(itemStock);
                    }
                }
            }
            if (((property >> 17) & (long) 1) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_7_day.clear();
                    for (int i = 0; i < count; i++) {
                        ItemStock itemStock = new ItemStock(reader);
                        stocks_7_day.add(itemStock);
                    }
                }
            }
            if (((property >> 18) & (long) 1) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_14_day.clear();
                    for (int i = 0; i < count; i++) {
                        ItemStock itemStock = new ItemStock(reader);
                        stocks_14_day.add(itemStock);
                    }
                }
            }
            if (((property >> 19) & (long) 1) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_30_day.clear();
                    for (int i = 0; i < count; i++) {
                        ItemStock itemStock = new ItemStock(reader);
                        stocks_30_day.add(itemStock);
                    }
                }
            }
            if (((property >> 20) & (long) 1) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_60_day.clear();
                    for (int i = 0; i < count; i++) {
                        ItemStock itemStock = new ItemStock(reader);
                        stocks_60_day.add(itemStock);
                    }
                }
            }
            if (((property >> 21) & (long) 1) != 0) {
                int count = reader.readShort();
                if (count > 0) {
                    stocks_90_day.clear();
                    for (int i = 0; i < count; i++) {
                        ItemStock itemStock = new ItemStock(reader);
                        stocks_90_day.add(itemStock);
                    }
                }
            }
            if (((property >> 22) & (long) 1) != 0) {
                isNew = reader.readByte();
                hasRelate = reader.readByte();
            }
            if (((property >> 23) & (long) 1) != 0) {
                // Bit 23 reads turnoverRate here and bit 24 reads it again, so when both bits are
                // set the bit-24 value is the one kept.
                hotStockType = reader.readByte();
                capitalFlowRanking = reader.readShort();
                turnoverRate = (int) reader.readUnsignedInt();
                tradeVolume = reader.readLong();
            }
            if (((property >> 24) & (long) 1) != 0) {
                close180 = reader.readInt();
                close360 = reader.readInt();
                firstDayOfTrading = reader.readInt();
                turnoverRate = (int) reader.readUnsignedInt();
                turnover = reader.readLong();
                // Only the lowest bit of this byte is tested: 3 gives true and 2 gives false.
                isLoanable = (reader.readByte() & 1) == 1;
                // These come from the current price and the two bases just read, not from the
                // stream, so they consume no bytes.
                last180Days = new TopStock(price, close180);
                last360Days = new TopStock(price, close360);
            }
            if (((property >> 25) & (long) 1) != 0) {
                // Bit 25 gives a long whose flag from StockPredicates.isBit32Set becomes isTZero.
                stockExtendedStatus = reader.readLong();
                isTZero = StockPredicates.isBit32Set(stockExtendedStatus);
            }
            if (((property >> 26) & (long) 1) != 0) {
                // Bit 26 gives two shorts.
                plateCount = reader.readShort();//本次请求板块成分个股数
                plateRank = reader.readShort();//本次请求个股在所属最大热门概念中的排名 如值是0表示没有上榜
            }

            // Bit 27 gives twelve consecutive shorts widened into ints; the array is allocated
            // only here.
            if (((property >> 27) & (long) 1) != 0) {
                /*
                 * 概念板块涨跌数
                 * 下标	介绍	数据类型
                 * UpAndDownCount[0]	3日上涨家数	Short
                 * UpAndDownCount[1]	3日下跌家数	Short
                 * UpAndDownCount[2]	5日上涨家数	Short
                 * UpAndDownCount[3]	5日下跌家数	Short
                 * UpAndDownCount[4]	10日上涨家数	Short
                 * UpAndDownCount[5]	10日下跌家数	Short
                 * UpAndDownCount[6]	30日上涨家数	Short
                 * UpAndDownCount[7]	30日下跌家数	Short
                 * UpAndDownCount[8]	60日上涨家数	Short
                 * UpAndDownCount[9]	60日下跌家数	Short
                 * UpAndDownCount[10]	90日上涨家数	Short
                 * UpAndDownCount[11]	90日下跌家数	Short
                 */
                upAndDown = new int[12];
                upAndDown[0] = reader.readShort();//3日上涨家数 Short
                upAndDown[1] = reader.readShort();//3日下跌家数 Short
                upAndDown[2] = reader.readShort();//5日上涨家数 Short
                upAndDown[3] = reader.readShort();//5日下跌家数 Short
                upAndDown[4] = reader.readShort();//10日上涨家数 Short
                upAndDown[5] = reader.readShort();//10日下跌家数 Short
                upAndDown[6] = reader.readShort();//30日上涨家数 Short
                upAndDown[7] = reader.readShort();//30日下跌家数 Short
                upAndDown[8] = reader.readShort();//60日上涨家数 Short
                upAndDown[9] = reader.readShort();//60日下跌家数 Short
                upAndDown[10] = reader.readShort();//90日上涨家数 Short
                upAndDown[11] = reader.readShort();//90日下跌家数 Short
            }
            // Decorates the percent of price against close. A result other than "--" that has no
            // minus sign and is not "0.00" gets a leading "+" and a trailing "%", any other result
            // just gets "%", and "--" is left bare. For example "1.25" becomes "+1.25%", "-0.80"
            // becomes "-0.80%" and "0.00" becomes "0.00%".
            zf = PriceFormatter.formatChangePercent(price, close);
            if (!zf.equals("--")) {
                if (!zf.contains("-") && !zf.equals("0.00")) {
                    if (!zf.equals("-")) zf = "+" + zf + "%";
                } else {
                    zf = zf + "%";
                }
            }
            String description = "name:" + name + ",code:" + code + ",plateType:" + (int) plateType + ",zf:" + zf;
        }

        /**
         * Works on its parameters, not the fields, so any price and base pair can be coloured.
         * Both zero gives grey, a rise or a fall gives the up or down colour for the current
         * LookFace (WHITE or the other theme), and equal non-zero values get the fixed colour
         * value. For example close 1000 and price 1050 gives the up colour.
         */
        public int getZfColor(int close, int price) {
            int color;//涨幅颜色
            if (price == 0 && close == 0) {
                color = Color.GRAY;
            } else if (price > close) {
                color = ThemeManager.getInstance().getLookFace() == LookFace.WHITE ? SelfStock.UP_WHITE : SelfStock.UP_BLACK;
            } else if (price < close) {
                color = ThemeManager.getInstance().getLookFace() == LookFace.WHITE ? SelfStock.DOWN_WHITE : SelfStock.DOWN_BLACK;
            } else {
                color = -8616044;
            }
            return color;
        }

        /**
         * Writes strList[i] and colorList[i] for each header in arrayList, so both output arrays
         * must be at least as long as arrayList. The if-chain is first-match, so the header text,
         * its column position and zfIndex together pick the branch, and an unknown header gets a
         * placeholder text.
         */
        public void getData(String[] arrayList, String[] strList, int[] colorList, int themeCount) {
            for (int i = 0; i < arrayList.length; i++) {
                if (i == 0) {//第一列为名称，不能用箭头和涨幅
                    strList[i] = name;
                    colorList[i] = Color.WHITE;
                } else if ((arrayList[i].equals("涨幅%") || (arrayList[i].equals("涨幅") && (zfIndex < 2 || zfIndex > 5))) && i <= 2) {//对于前面的指数包，涨幅不能显示后面的数据了
                    // For columns 1 and 2, "涨幅%" always lands here, and "涨幅" does only when
                    // zfIndex is below 2 or above 5; the row's own price against close is used.
                    strList[i] = PriceFormat.formatChangeRate(price, close);
                    colorList[i] = PriceFormat.getChangeColor(price, close);
                } else if (arrayList[i].equals("最新价")) {
                    // When a today leader was parsed (bit 7), this column shows the leader's price
                    // in the leader's decimals instead of the row's own values.
                    if (today != null) {
                        strList[i] = PriceFormat.formatPrice(today.price, today.decimal);
                        colorList[i] = PriceFormat.getChangeColor(today.price, today.close);
                    } else {
                        strList[i] = PriceFormat.formatPriceChange(price, close);
                        colorList[i] = PriceFormat.getChangeColor(price, close);
                    }
                } else if ((arrayList[i].equals("涨幅%") || (arrayList[i].equals("涨幅") && (zfIndex < 2 || zfIndex > 5))) && i > 2) {
                    // Reached by the same headers as the first rate branch, but at column 3 or
                    // later; it shows the today leader's rate when present and otherwise falls
                    // back to formatPriceChange on the row's own prices.
                    if (today != null) {
                        strList[i] = PriceFormat.formatChangeRate(today.price, today.close);
                        colorList[i] = PriceFormat.getChangeColor(today.price, today.close);
                    } else {
                        strList[i] = PriceFormat.formatPriceChange(price, close);
                        colorList[i] = PriceFormat.getChangeColor(price, close);
                    }
                } else if (arrayList[i].equals("五日涨幅%") || arrayList[i].equals("5日涨幅%") || arrayList[i].equals("五日涨幅") || arrayList[i].equals("5日涨幅")) {
                    // The base is close7, and the colour follows the sign of price minus close7:
                    // price 1050 against close7 1000 gives the positive colour.
                    strList[i] = PriceFormat.formatChangeRate(price, close7);
                    colorList[i] = PriceFormat.getColorBySign(price - close7);
                } else if (arrayList[i].equals("涨速%") || arrayList[i].equals("涨速")) {
                    // The formatted current price is passed along with speed, and the colour
                    // follows the sign of speed.
                    strList[i] = PriceFormat.formatSpeed(speed, PriceFormat.formatPrice(price, decimal));
                    colorList[i] = PriceFormat.getColorBySign(speed);
                } else if (arrayList[i].equals("量比")) {
                    // The value is formatted through formatPrice with two decimal places.
                    strList[i] = PriceFormat.formatPrice(volumeRatio, 2);
                    colorList[i] = Color.WHITE;
                } else if (arrayList[i].equals("涨跌分布")) {
                    // The order is up/equal/down/upLimit, so up 12, equal 3, down 5 and upLimit 1
                    // show as 12/3/5/1.
                    strList[i] = String.valueOf(up) + "/" + equal + "/" + down + "/" + upLimit;
                    colorList[i] = Color.WHITE;
                } else if (arrayList[i].equals("领涨股")) {
                    if (today != null) {
                        strList[i] = today.name;
                        colorList[i] = Color.WHITE;
                    } else {
                        // Without a today leader (bit 7 unset) the cell is blank rather than null.
                        strList[i] = "";
                        colorList[i] = Color.WHITE;
                    }
                } else if (arrayList[i].equals("最新")) {
                    // Shows the row's own price using its own decimal count.
                    strList[i] = PriceFormat.formatPrice(price, decimal);
                    colorList[i] = PriceFormat.getChangeColor(price, close);
                } else if (arrayList[i].equals("涨幅")) {
                    // Reached only when zfIndex is 2 to 5, because other values send "涨幅" to an
                    // earlier branch. It starts from the precomputed zf and then swaps the base: 2
                    // uses close7, 3 close30, 4 close90, 5 close360. A temporary TopStock formats
                    // the price against that base the same way zf was built, so zfIndex 4 with
                    // price 1100 and close90 1000 shows the rate against close90.
                    strList[i] = this.zf;
                    colorList[i] = PriceFormat.getChangeColor(price, close);
                    if (zfIndex > 0) {
                        int customIndex = zfIndex;
                        int closePrice = 0;
                        switch (customIndex) {
                            case 1:
                                break;
                            case 2:
                                closePrice = close7;
                                break;
                            case 3:
                                closePrice = close30;
                                break;
                            case 4:
                                closePrice = close90;
                                break;
                            case 5:
                                closePrice = close360;
                                break;
                        }
                        TopStock topStock = new TopStock(price, closePrice);
                        // The override applies only to a non-empty string; otherwise the plain zf
                        // and its colour set above remain.
                        if (!TextUtils.isEmpty(topStock.zf)) {
                            strList[i] = topStock.zf;
                            // The arguments go close first, then price, to match getZfColor's
                            // parameter order.
                            colorList[i] = getZfColor(topStock.close, topStock.price);
                        }
                    }
                } else if (arrayList[i].equals("金额")) {
                    // turnover is filled only under bit 24, so it stays 0 otherwise.
                    strList[i] = Functions.formatLargeNumber(turnover);
                    colorList[i] = Color.WHITE;
                } else if (arrayList[i].equals("资金净额") || arrayList[i].equals("净额")) {
                    // The sign of inflow picks the colour through getAmountColor.
                    strList[i] = Functions.formatLargeNumber(inflow);
                    colorList[i] = PriceFormat.getAmountColor(inflow);
                } else {
                    // Any header matched by no branch gets this fixed text in white.
                    strList[i] = "没有解析的字段";
                    colorList[i] = Color.WHITE;
                }
            }
        }

        @Override
        public boolean isLabelTZero() {
            // True only when bit 25 was present and its flag was set; otherwise false by default.
            return isTZero;
        }

        @Override
        public boolean isLabelLending() {
            // Comes from the low bit of the byte read under bit 24; false when that bit was
            // absent.
            return isLoanable;
        }

        public boolean isHoldStock() {
            return false;
        }

        /**
         * Set through setZfIndex before getData; the default 0 leaves "涨幅" on the earlier
         * branches.
         */
        private int zfIndex;
        private long checkSelfStockTime;
        private boolean isSelfStock;

        /**
         * Maps the plateType read under bit 6 to a label. Codes 30, 31, 32, 33, 35 and 36 have
         * labels, so 31 gives "行业", while any other value, including the default 0 when bit 6 was
         * absent, gives an empty string.
         */
        public String getPlateName() {
            String name;
            switch (plateType) {
                case 30:
                    name = "地域";
                    break;
                case 31:
                    name = "行业";
                    break;
                case 32:
                    name = "热门概念";
                    break;
                case 33:
                    name = "其他概念";
                    break;
                case 35:
                    name = "风格概念";
                    break;
                case 36:
                    name = "科创板概念";
                    break;
                default:
                    name = "";
                    break;
            }
            return name;
        }

        /**
         * Values 2 to 5 choose a base in getData's later "涨幅" branch; 0, 1 or anything above 5
         * keep the earlier branches.
         */
        public void setZfIndex(int zfIndex) {
            this.zfIndex = zfIndex;
        }

        public int getCreateTime() {
            return createTime;
        }

        /**
         * Widens the short plateType to int.
         */
        public int getPlateType() {
            return plateType;
        }
    }

    /**
     * One leader record inside the bit 16 to 21 lists, read as code, name, decimal, price zx and
     * close zs in that wire order.
     */
    public static class ItemStock {
        public String code;// 领涨股代码
        public byte decimal;// 领涨股小数位数
        public String name;// 领涨股名称
        public int zx;// 领涨股价格
        public int zs;// 领涨股昨收
        public String zf; // 涨幅
        public long zf_l;

        public ItemStock(PacketReader reader) {
            code = reader.readString();
            name = reader.readString();
            decimal = (byte) reader.readByte();
            zx = reader.readInt();
            zs = reader.readInt();
            zf = PriceFormatter.formatChangePercent(zx, zs);
            // zf_l holds the value from calcChangePercent, without the sign and percent decoration
            // applied to zf below.
            zf_l = PriceFormatter.calcChangePercent(zx, zs);
            if (!zf.equals("--")) {
                if (!zf.contains("-") && !zf.equals("0.00")) {
                    if (!zf.equals("-")) zf = "+" + zf + "%";
                } else {
                    zf = zf + "%";
                }
            }
        }
    }

    /**
     * A price pair with a decorated change string. The stream constructor reads code, name,
     * decimal, price and close, while the two-int constructor builds one from known values and
     * leaves name, code and decimal unset.
     */
    public static class TopStock {
        public byte decimal;// 小数位数
        public int price;// 现价
        public int close;// 昨收
        public String name;// 股票名称
        public String code;
        public String zf; // 涨幅

        public TopStock(PacketReader reader) {
            code = reader.readString();
            name = reader.readString();
            decimal = (byte) reader.readByte();
            price = reader.readInt();
            close = reader.readInt();
            zf = PriceFormatter.formatChangePercent(price, close);
            if (!zf.equals("--")) {
                if (!zf.contains("-") && !zf.equals("0.00")) {
                    if (!zf.equals("-")) zf = "+" + zf + "%";
                } else {
                    zf = zf + "%";
                }
            }
        }

        /**
         * Used for the 180 and 360 bases and inside getData; zf gets exactly the same decoration
         * as in the stream constructor.
         */
        public TopStock(int price, int close) {
            this.price = price;
            this.close = close;
            zf = PriceFormatter.formatChangePercent(price, close);
            if (!zf.equals("--")) {
                if (!zf.contains("-") && !zf.equals("0.00")) {
                    if (!zf.equals("-")) zf = "+" + zf + "%";
                } else {
                    zf = zf + "%";
                }
            }
        }
    }

    /**
     * 智能板块排名
     * 板块类型(0全部、1地域、2行业、3热门概念、4非热门概念、5科创板、6风格概念、7新型概念)，
     * 请分别传以上规定值，对应的types-Type.*
     */
    public static RequestPacket getPlateRankWrap(int types) {
        // types is one of the ranking values 0 to 7, none of which makes build append a code, so
        // only the header is sent. The mask 0x2001 asks for bits 0 and 13, and count is set to 1.
        return getWrapBuilder()
                .setProperty(Property.PLATE_RANK)
                .setType(types)
                .setCount(1)
                .build();
    }

    /**
     * 个股相关板块
     */
    public static RequestPacket getStockRelatedPlateWrap(String stock) {
        // Mask 0x2041 sets bits 0, 6 and 13, type STOCK_COMPONENT makes build append the stock
        // code, and count is 50.
        return getWrapBuilder()
                .setProperty(Property.STOCK_RELATED_PLATE)
                .setType(Type.STOCK_COMPONENT)
                .setCode(stock)
                .setCount(50)
                .build();
    }

    public static RequestPacket getStockRelatedPlateWrap2(String stock) {
        // The same request as getStockRelatedPlateWrap, with count 1 instead of 50.
        return getWrapBuilder()
                .setProperty(Property.STOCK_RELATED_PLATE)
                .setType(Type.STOCK_COMPONENT)
                .setCode(stock)
                .setCount(1)
                .build();
    }

    /**
     * 个股所属概念板块
     */
    public static RequestPacket getStockRelatedIndustryPlateWrap(String stock) {
        // Mask 0x41 sets only bits 0 and 6, so rows carry base prices and the three type codes but
        // no up/down counts.
        return getWrapBuilder()
                .setProperty(Property.STOCK_RELATED_INDUSTRY_PLATE)
                .setType(Type.STOCK_COMPONENT)
                .setCode(stock)
                .setCount(50)
                .build();
    }

    /**
     * 板块个股
     * @param plate 板块代码
     */
    public static RequestPacket getPlateWrap(String plate) {
        // Mask 0x04002041 sets bits 0, 6, 13 and 26, and Type.PLATE makes build append the plate
        // code.
        return getWrapBuilder()
                .setProperty(Property.PLATE)
                .setType(Type.PLATE)
                .setCode(plate)
                .setCount(1)
                .build();
    }

    /**
     * 智能板块列表
     */
    public static WrapBuilder getWrapBuilder() {
        // Returns a fresh builder whose fields are all zero or null; start, sort and order stay
        // zero unless set.
        return new WrapBuilder();
    }

    public interface Property {
        /**
         * Each mask uses the bit positions tested in Item's constructor; for example 0x2001 is bit
         * 0 (1) plus bit 13 (0x2000).
         */
        long PLATE_RANK = 0x2001;
        long PLATE = 0x04002041;
        long STOCK_RELATED_PLATE = 0x2041; // 个股相关板块
        long STOCK_RELATED_INDUSTRY_PLATE = 0x41; // 个股所属概念板块
    }

    /**
     * Values for WrapBuilder.setType; build appends the code string only for STOCK_COMPONENT,
     * PLATE_COMPONENT, PLATE_REKATED_PLATE and PLATE.
     */
    public interface Type {
        int STOCK_COMPONENT = 4094;
        int PLATE_COMPONENT = 4095;
        int PLATE = 4093;
        int PLATE_ALL_COMPONENT_5 = 1025;
        int PLATE_3_COMPONENT_5 = 1024;
        int REKATED_PLATE = 6096;
        int PLATE_REKATED_PLATE = 6095;
        int COMPONET = 4096;
        int ALL = 0;
        int REGION = 1;
        int INDUSTRY = 2;
        int HOT = 3;
        int NOT_HOT = 4;
        int KE_CHUANG = 5;
        int STYLE = 6;
        int NEW = 7;
    }

    /**
     * A mutable fluent builder: each setter stores one value and returns this, and nothing is
     * written until build.
     */
    public static final class WrapBuilder {
        public int type;//板块排名类型（4094:个股相关热门板块）
        public long property;
        public int start;//起始位置
        public int count;//数量
        public byte sort;//排序方式
        public byte order;//排序顺序 ，0=降序，1=升序
        public String code;

        /**
         * The private constructor leaves getWrapBuilder as the only way to get an instance.
         */
        private WrapBuilder() {
        }

        public RequestPacket build() {
            // Writes type, property, start, count, sort and order in that fixed order, then the
            // code string only for four types. For any other type a set code is dropped, so type 3
            // with a code produces no code bytes.
            RequestPacket dzhRequestPacket = new RequestPacket(3404);
            dzhRequestPacket.writeInt(type);
            dzhRequestPacket.writeLong(property);
            dzhRequestPacket.writeInt(start);
            dzhRequestPacket.writeInt(count);
            dzhRequestPacket.writeByte(sort);
            dzhRequestPacket.writeByte(order);
            if (this.type == Type.STOCK_COMPONENT || this.type == Type.PLATE_COMPONENT
                    || this.type == Type.PLATE_REKATED_PLATE || this.type == Type.PLATE) {
                dzhRequestPacket.writeString(this.code);
            }
            return dzhRequestPacket;
        }

        public WrapBuilder setType(int types) {
            this.type = types;
            return this;
        }

        public WrapBuilder setProperty(long property) {
            this.property = property;
            return this;
        }

        public WrapBuilder setStart(int start) {
            this.start = start;
            return this;
        }

        public WrapBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public WrapBuilder setSort(byte sort) {
            this.sort = sort;
            return this;
        }

        public WrapBuilder setOrder(byte order) {
            this.order = order;
            return this;
        }

        public WrapBuilder setCode(String code) {
            this.code = code;
            return this;
        }
    }
}
