/*
 * Holds one row of quote and fund figures for a stock list and turns it into display text and
 * colours. decode fills the codes, names, zdf, zdf_b and zx_b from a PacketReader. Every other
 * public field keeps its initializer value unless something assigns it directly. getData walks the
 * caller's column titles and matches each one by exact string equality against a chain of
 * branches. For each column it writes the formatted text into datamap and an ARGB colour into
 * colormap at the same index. Numeric fields stay plain ints and go to PriceFormat and Functions
 * helpers along with a decimal count or a base value.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

public class Stock2994Vo {
    public int cfg = 0;
    public int cje = 0;
    public int cjl = 0;
    public int cjldw = 0;
    public String code;
    public String code_b;
    public int ddx = 0;
    public int ddx60 = 0;
    public int ddy = 0;
    public int ddy60 = 0;
    public int ddz = 0;
    /**
     * Decimal count for the price-type columns (最新, 涨跌, 昨收, 最高, 最低, 结算, 今开 and the speed columns).
     * decode does not set it, so it stays 0 unless assigned directly.
     */
    public int decLen = 0;
    public int drzjlc = 0;
    public int drzjlr = 0;
    public int cnfe = 0;
    public int ydsy = 0;
    public int yhsy = 0;
    public int ztyj = 0;
    public String gzzs;
    public int sgf = 0;
    public int shf = 0;
    public int zszf = 0;
    public int syl = 0;
    public int sjl = 0;
    public int ccl = 0;
    public int zrccl = 0;
    public int xs = 0;
    public int zx = 0;
    public int zx_b = 0;
    public int zshou = 0;
    public int zg = 0;
    public int zd = 0;
    public int kp = 0;
    public int np = 0;
    public int lb = 0;
    public int hs = 0;
    public int wb = 0;
    public String name;
    public int zsu = 0;
    public int zdf = 0;
    public int mjssjz = 0;
    public int mjzrjz = 0;
    public int szmjxz = 0;
    public int xzmjxd = 0;
    public int jgchl = 0;
    public int jgthl = 0;
    public int jgths = 0;
    public int zjcje30 = 0;
    public int zjlc30 = 0;
    public int zjlr30 = 0;
    public int csgg = 0;
    public int jsl = 0;
    public int zrjsl = 0;
    public int jgmdssell = 0;
    public int jgmdsbuy = 0;
    public int zf30 = 0;
    public int hs30 = 0;
    public int zdf_b = 0;
    public int zf7 = 0;
    public int hs7 = 0;
    public int zjcje5 = 0;
    public int zjlc5 = 0;
    public int zjlr5 = 0;
    public int redContinue = 0;
    public int jggg = 0;
    public int jgchs = 0;
    public int red10 = 0;
    public int ggsm = 0;
    public int type = 0;
    public int mysell = 0;
    public int mybuy = 0;
    public boolean isLoanable = false;
    /**
     * Starts as "--", and getData still shows "--" if it is later set to null or empty.
     */
    public String mjdm = "--";
    public String name_b;

    /**
     * Takes four strings, then two shorts, then an int, in sequence from the reader, so this order
     * must match the packet layout. isLoanable is reset to false on every decode, and no other
     * field is touched here.
     */
    public void decode(PacketReader LRE) {
        this.code = LRE.readString();
        this.name = LRE.readString();
        this.code_b = LRE.readString();
        this.name_b = LRE.readString();
        this.zdf = LRE.readShort();
        this.zdf_b = LRE.readShort();
        this.zx_b = LRE.readInt();
        this.isLoanable = false;
    }

    // Fills the text and colour of each requested column; busiType 1 and 2 select the alternative period figures.
    public void getData(String[] titlemap, String[] datamap, int[] colormap, int busiType) {
        // datamap and colormap must be at least as long as titlemap, because each index writes
        // both arrays. Titles are tested top to bottom and the first match wins.
        int i = 0;
        while (i < titlemap.length) {
            // Column 0 always shows name whatever its title says. Only its colour varies,
            // depending on whether ggsm is 1.
            if (i == 0) {
                datamap[i] = this.name;
                if (this.ggsm == 1) {
                    colormap[i] = Color.WHITE;
                } else {
                    colormap[i] = -30720;
                }
            } else if ("价格杠杆".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(this.jggg, 3);
                colormap[i] = Color.WHITE;
            } else if ("初始杠杆".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(this.csgg, 3);
                colormap[i] = Color.WHITE;
            } else if ("母基代码".equals(titlemap[i])) {
                datamap[i] = !TextUtils.isEmpty(this.mjdm) ? this.mjdm : "--";
                colormap[i] = Color.WHITE;
            } else if ("母基实时净值".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(this.mjssjz, 4);
                colormap[i] = Color.YELLOW;
            } else if ("上折母基需涨%".equals(titlemap[i])) {
                // Math.abs drops the sign, so both distance columns always show a magnitude and a
                // fixed white colour.
                datamap[i] = PriceFormat.formatDecimal(Math.abs(this.szmjxz), 2);
                colormap[i] = Color.WHITE;
            } else if ("下折母基需跌%".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(Math.abs(this.xzmjxd), 2);
                colormap[i] = Color.WHITE;
            } else if ("估算净值".equals(titlemap[i])) {
                // Same source as 母基实时净值 above, but a zero value is written as the literal "0.0000"
                // instead of going through formatDecimal.
                datamap[i] = this.mjssjz == 0 ? "0.0000" : PriceFormat.formatDecimal(this.mjssjz, 4);
                colormap[i] = Color.YELLOW;
            } else if ("母基溢价%".equals(titlemap[i])) {
                // Shares ztyj with the 整体溢价% branch further down. The only difference is the
                // literal "0.000" for zero.
                datamap[i] = this.ztyj == 0 ? "0.000" : PriceFormat.formatDecimal(this.ztyj, 3);
                colormap[i] = PriceFormat.getSignColor(this.ztyj);
            } else if ("跟踪指数".equals(titlemap[i])) {
                String str;
                // A null or empty gzzs shows as "--".
                if (TextUtils.isEmpty(this.gzzs)) {
                    str = "--";
                } else {
                    str = this.gzzs;
                }
                datamap[i] = str;
                colormap[i] = Color.WHITE;
            } else if ("指数涨幅%".equals(titlemap[i])) {
                datamap[i] = this.zszf == 0 ? "0.00" : PriceFormat.formatDecimal(this.zszf, 2);
                colormap[i] = PriceFormat.getSignColor(this.zszf);
            } else if ("申购费%".equals(titlemap[i])) {
                datamap[i] = this.sgf == 0 ? "0.00" : PriceFormat.formatDecimal(this.sgf, 2);
                colormap[i] = Color.WHITE;
            } else if ("赎回费%".equals(titlemap[i])) {
                datamap[i] = this.shf == 0 ? "0.00" : PriceFormat.formatDecimal(this.shf, 2);
                colormap[i] = Color.WHITE;
            } else if ("整体溢价%".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(this.ztyj, 3);
                colormap[i] = PriceFormat.getSignColor(this.ztyj);
            } else if ("场内份额".equals(titlemap[i])) {
                // A negative cnfe is shown as "--". Zero and positive values go through
                // formatShares.
                if (this.cnfe < 0) {
                    datamap[i] = "--";
                } else {
                    datamap[i] = Functions.formatShares(this.cnfe);
                }
                colormap[i] = Color.YELLOW;
            } else if ("隐含收益%".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(this.yhsy, 3);
                colormap[i] = PriceFormat.getSignColor(this.yhsy);
            } else if ("约定收益%".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(this.ydsy, 3);
                colormap[i] = PriceFormat.getSignColor(this.ydsy);
            } else if ("最新".equals(titlemap[i])) {
                datamap[i] = PriceFormat.formatDecimal(this.zx, this.decLen);
                // Colour comes from comparing zx with zshou, the same pairing used by 涨跌, 最高, 最低
                // and 今开.
                colormap[i] = PriceFormat.getCompareColor(this.zx, this.zshou);
            } else if (titlemap[i].equals("涨幅%") || titlemap[i].equals("涨幅")) {
                int value = this.zx;
                int base = this.zshou;
                // busiType 1 swaps in zf7 and busiType 2 swaps in zf30, with 10000 added and 10000
                // used as the base. This turns the stored figure into a value/base pair the same
                // helpers accept. For example, zf7 = 250 gives formatPercent(10250, 10000) and a
                // colour from comparing 10250 with 10000. Any other busiType keeps zx against
                // zshou.
                if (busiType == 1) {
                    value = this.zf7 + 10000;
                    base = 10000;
                } else if (busiType == 2) {
                    value = this.zf30 + 10000;
                    base = 10000;
                }
                datamap[i] = PriceFormat.formatPercent(value, base);
                colormap[i] = PriceFormat.getCompareColor(value, base);
            } else if (titlemap[i].equals("涨跌")) {
                datamap[i] = PriceFormat.formatChange(this.zx, this.zshou, this.decLen);
                colormap[i] = PriceFormat.getCompareColor(this.zx, this.zshou);
            } else if (titlemap[i].equals("昨收")) {
                datamap[i] = PriceFormat.formatDecimal(this.zshou, this.decLen);
                colormap[i] = Color.WHITE;
            } else if (titlemap[i].equals("成交量")) {
                datamap[i] = Functions.formatLargeNumber(PriceFormat.toLong(this.cjl));
                colormap[i] = Color.YELLOW;
            } else if (titlemap[i].equals("成交额")) {
                int amount = this.cje;
                if (busiType == 1) {
                    amount = this.zjcje5;
                } else if (busiType == 2) {
                    amount = this.zjcje30;
                }
                // toLong widens before the multiply by 10000L, so the product is computed in long
                // and does not wrap as an int would. For example, cje = 300000 gives
                // 3,000,000,000, which is above Integer.MAX_VALUE.
                datamap[i] = Functions.formatLargeNumber(PriceFormat.toLong(amount) * 10000L);
                colormap[i] = Color.CYAN;
            } else if (titlemap[i].equals("最高")) {
                datamap[i] = PriceFormat.formatDecimal(this.zg, this.decLen);
                colormap[i] = PriceFormat.getCompareColor(this.zg, this.zshou);
            } else if (titlemap[i].equals("最低")) {
                datamap[i] = PriceFormat.formatDecimal(this.zd, this.decLen);
                colormap[i] = PriceFormat.getCompareColor(this.zd, this.zshou);
            } else if (titlemap[i].equals("振幅%") || titlemap[i].equals("振幅")) {
                // Passes the high-minus-low spread (zg - zd) with zshou as the base.
                datamap[i] = PriceFormat.formatAmplitude(this.zg - this.zd, this.zshou);
                colormap[i] = Color.WHITE;
            } else if (!(titlemap[i].equals("涨速%") || titlemap[i].equals("涨速"))) {
                if (titlemap[i].equals("换手%") || titlemap[i].equals("换手")) {
                    datamap[i] = PriceFormat.formatTurnover(this.hs);
                    colormap[i] = Color.YELLOW;
                } else if (titlemap[i].equals("量比")) {
                    datamap[i] = PriceFormat.formatDecimal(this.lb, 2);
                    colormap[i] = Color.WHITE;
                } else if (!titlemap[i].equals("委比%") && !titlemap[i].equals("委比")) {
                    if (titlemap[i].equals("市盈")) {
                        datamap[i] = PriceFormat.formatRatio(this.syl);
                        colormap[i] = Color.YELLOW;
                    } else if (titlemap[i].equals("市净")) {
                        datamap[i] = PriceFormat.formatRatio(this.sjl);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("代码")) {
                        datamap[i] = this.code;
                        colormap[i] = Color.CYAN;
                    } else if (titlemap[i].equals("当日ddx")) {
                        datamap[i] = PriceFormat.formatDecimal(this.ddx, 3);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("当日ddy")) {
                        datamap[i] = PriceFormat.formatDecimal(this.ddy, 3);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("当日ddz")) {
                        datamap[i] = PriceFormat.formatDecimal(this.ddz, 3);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("60日ddx")) {
                        datamap[i] = PriceFormat.formatDecimal(this.ddx60, 3);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("60日ddy")) {
                        datamap[i] = PriceFormat.formatDecimal(this.ddy60, 3);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("10日飘红")) {
                        datamap[i] = PriceFormat.formatDecimal(this.red10, 0);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("连续飘红")) {
                        datamap[i] = PriceFormat.formatDecimal(this.redContinue, 0);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("净额")) {
                        // Net flow is inflow minus outflow for the period chosen by busiType
                        // (daily by default, 5 or 30 fields for busiType 1 or 2). Its sign drives
                        // the colour.
                        int netFlow = this.drzjlr - this.drzjlc;
                        if (busiType == 1) {
                            netFlow = this.zjlr5 - this.zjlc5;
                        } else if (busiType == 2) {
                            netFlow = this.zjlr30 - this.zjlc30;
                        }
                        datamap[i] = Functions.formatMoney(netFlow);
                        colormap[i] = PriceFormat.getSignColor(netFlow);
                    } else if (titlemap[i].equals("占成交额%") || titlemap[i].equals("占成交额")) {
                        int netFlow = this.drzjlr - this.drzjlc;
                        int amount = this.cje;
                        if (busiType == 1) {
                            netFlow = this.zjlr5 - this.zjlc5;
                            amount = this.zjcje5;
                        } else if (busiType == 2) {
                            netFlow = this.zjlr30 - this.zjlc30;
                            amount = this.zjcje30;
                        }
                        // Adding |netFlow| to amount and using amount as the base expresses the
                        // flow's size relative to amount. For example, netFlow -50 with amount
                        // 1000 becomes (1050, 1000). The sign then survives only in the colour
                        // taken from netFlow.
                        datamap[i] = PriceFormat.formatPercent(Math.abs(netFlow) + amount, amount);
                        colormap[i] = PriceFormat.getSignColor(netFlow);
                    } else if (titlemap[i].equals("流入")) {
                        int inflow = this.drzjlr;
                        if (busiType == 1) {
                            inflow = this.zjlr5;
                        } else if (busiType == 2) {
                            inflow = this.zjlr30;
                        }
                        datamap[i] = Functions.formatMoney(inflow);
                        // Inflow and outflow get fixed rise and fall colours rather than colours
                        // derived from their values.
                        colormap[i] = PriceFormat.getRiseColor();
                    } else if (titlemap[i].equals("流出")) {
                        int outflow = this.drzjlc;
                        if (busiType == 1) {
                            outflow = this.zjlc5;
                        } else if (busiType == 2) {
                            outflow = this.zjlc30;
                        }
                        datamap[i] = Functions.formatMoney(outflow);
                        colormap[i] = PriceFormat.getFallColor();
                    } else if (titlemap[i].equals("五分钟涨%") || titlemap[i].equals("五分钟涨")) {
                        // Produces the same text and colour as the 涨速 titles handled in the final
                        // else branch.
                        datamap[i] = PriceFormat.formatSpeed(this.zsu, PriceFormat.formatDecimal(this.zx, this.decLen));
                        colormap[i] = PriceFormat.getCompareColor(this.zsu + 10000, 10000);
                    } else if (titlemap[i].equals("7日涨幅%") || titlemap[i].equals("7日涨幅")) {
                        datamap[i] = PriceFormat.formatPercent(this.zf7 + 10000, 10000);
                        colormap[i] = PriceFormat.getCompareColor(this.zf7 + 10000, 10000);
                    } else if (titlemap[i].equals("7日换手%") || titlemap[i].equals("7日换手")) {
                        // Turnover uses the same +10000 over 10000 pairing as the change columns
                        // but always shows in cyan.
                        datamap[i] = PriceFormat.formatPercent(this.hs7 + 10000, 10000);
                        colormap[i] = Color.CYAN;
                    } else if (titlemap[i].equals("30日涨幅%") || titlemap[i].equals("30日涨幅")) {
                        datamap[i] = PriceFormat.formatPercent(this.zf30 + 10000, 10000);
                        colormap[i] = PriceFormat.getCompareColor(this.zf30 + 10000, 10000);
                    } else if (titlemap[i].equals("30日换手%") || titlemap[i].equals("30日换手")) {
                        datamap[i] = PriceFormat.formatPercent(this.hs30 + 10000, 10000);
                        colormap[i] = Color.CYAN;
                    } else if (titlemap[i].equals("五日涨幅%") || titlemap[i].equals("五日涨幅")) {
                        // Reads zf7 like the 7日涨幅 branch, but colours by the sign of zf7 instead
                        // of a value/base comparison.
                        datamap[i] = PriceFormat.formatPercent(this.zf7 + 10000, 10000);
                        colormap[i] = PriceFormat.getSignColor(this.zf7);
                    } else if (titlemap[i].equals("日增")) {
                        // Shows ccl minus zrccl with no decimals.
                        datamap[i] = PriceFormat.formatNumber(this.ccl - this.zrccl, 0);
                        colormap[i] = Color.WHITE;
                    } else if (titlemap[i].equals("总手")) {
                        datamap[i] = Functions.formatHands(PriceFormat.toLong(this.cjl));
                        colormap[i] = Color.YELLOW;
                    } else if (titlemap[i].equals("持仓")) {
                        datamap[i] = Functions.formatNumberText(String.valueOf(this.ccl));
                        colormap[i] = Color.YELLOW;
                    } else if (titlemap[i].equals("结算")) {
                        datamap[i] = PriceFormat.formatDecimal(this.jsl, this.decLen);
                        // Colour compares jsl with zrjsl, not with zshou as the other price
                        // columns do.
                        colormap[i] = PriceFormat.getCompareColor(this.jsl, this.zrjsl);
                    } else if (titlemap[i].equals("今开")) {
                        datamap[i] = PriceFormat.formatDecimal(this.kp, this.decLen);
                        colormap[i] = PriceFormat.getCompareColor(this.kp, this.zshou);
                    } else {
                        // Any title matched by no branch gets this fixed placeholder text in
                        // white.
                        datamap[i] = "没有解析的字段";
                        colormap[i] = Color.WHITE;
                    }
                } else {
                    // wb is divided by 100 in float before formatting, so 1234 becomes 12.34 shown
                    // to two decimals. The colour follows the sign of wb.
                    datamap[i] = PriceFormat.formatFloat(((float) this.wb) / 100.0f, 2);
                    colormap[i] = PriceFormat.getSignColor(this.wb);
                }
            } else {
                datamap[i] = PriceFormat.formatSpeed(this.zsu, PriceFormat.formatDecimal(this.zx, this.decLen));
                colormap[i] = PriceFormat.getCompareColor(this.zsu + 10000, 10000);
            }
            i++;
        }
    }
}
