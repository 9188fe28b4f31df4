/*
 * Holds one set of main financial indicators decoded from a byte array and turns selected ones
 * into display text. parse checks the length, decodes every field in a fixed order through
 * PacketReader, and only on success sets the flag that getValue checks; until then getValue
 * answers "--". getValue maps a label to one field or ratio and formats it with the private
 * helpers: money totals as 万 or 亿, per-share values with four decimals, and rates as percentages.
 * The static predicates decide which stocks the data applies to, and the report-period helpers
 * derive the quarter from baoGaoQi.
 */
package com.android.dazhihui.ui.model.stock;

import app.net.packet.PacketReader;
import app.util.PriceFormat;
import app.util.StockPredicates;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * <p>
 * 主要财务指标
 * <p>
 */
public class Stock2974Vo {

    /**
     * 发布日期
     */
    public int faBuRiQi;

    /**
     * 报告期
     */
    public int baoGaoQi;

    /**
     * 上市日期
     */
    public int shangShiRiQi;

    /**
     * 每股收益
     */
    public int meiGuShouYi;

    /**
     * 每股净资产
     */
    public int meiGuJingZiChan;

    /**
     * 净资产收益率
     */
    public int jingZiChanShouYiLv;

    /**
     * 每股经营现金
     */
    public int meiGuJingYingXianJing;

    /**
     * 每股公积金
     */
    public int meiGuGongJiJing;

    /**
     * 每股未分配
     */
    public int meiGuWeiFenPei;

    /**
     * 股东权益比
     */
    public int guDongQuanYiBi;

    /**
     * 净利润同比
     **/
    public int jingLiRunTongBi;

    /**
     * 主营收入同比
     **/
    public int zhuYingShouRuTongBi;

    /**
     * 销售毛利率
     **/
    public int xiaoShouMaoLiLv;

    /**
     * 调整每股净资
     **/
    public int tiaoZhengMeiGuJingZi;

    /**
     * 总资产
     */
    public long zongZiChan;

    /**
     * 流动资产
     */
    public long liuDongZiChan;

    /**
     * 固定资产
     */
    public long guDingZiChan;

    /**
     * 无形资产
     */
    public long wuXingZiChan;

    /**
     * 流动负债
     */
    public long liuDongFuZhai;

    /**
     * 长期负债
     */
    public long changQiFuZhai;

    /**
     * 总负债
     */
    public long zongFuZhai;

    /**
     * 股东权益
     */
    public long gongDongQuanYi;

    /**
     * 资本公积金
     */
    public long ziBenGongJiJing;

    /**
     * 经营现金流量
     */
    public long jingYingXianJingLiuLiang;

    /**
     * 投资现金流量
     */
    public long touZiXianJingLiuLiang;

    /**
     * 筹资现金流量
     */
    public long chouZiXianJingLiuLiang;

    /**
     * 现金增加额
     */
    public long xianJingZengJiaE;

    /**
     * 主营收入
     */
    public long zhuYingShouRu;

    /**
     * 主营利润
     */
    public long zhuYingLiRun;

    /**
     * 营业利润
     */
    public long yingYeLiRun;

    /**
     * 投资收益
     */
    public long touZiShouYi;

    /**
     * 营业外收支
     */
    public long yingYeWaiShouZhi;

    /**
     * 利润总额
     */
    public long liRunZongE;

    /**
     * 净利润
     */
    public long jingLiRun;

    /**
     * 未分配利润
     */
    public long weiFenPeiLiRun;

    /**
     * 总股本
     **/
    public long zongGuBen;

    /**
     * 无限售股份合计
     **/
    public long wuXianShouGuFenHeJi;

    /**
     * A股
     **/
    public long aGu;

    /**
     * B股
     **/
    public long bGu;

    /**
     * 境外上市外资股
     **/
    public long jinWaiShangShiWaiZiGu;

    /**
     * 其他流通股份
     **/
    public long qiTaLiuTongGuFen;

    /**
     * 限售股份合计
     **/
    public long xianShouGuFenHeJi;

    /**
     * 国家持股
     **/
    public long guoJiaChiGu;

    /**
     * 国有法人持股
     **/
    public long guoYouFaRenChiGu;

    /**
     * 境内法人持股
     **/
    public long jinNeiFaRenChiGu;

    /**
     * 境内自然人持股
     **/
    public long jingNeiZiRanRenChiGu;

    /**
     * 其他发起人股份
     **/
    public long qiTaFaQiRenGuFen;

    /**
     * 募资法人股份
     **/
    public long muZiFaRenGuFen;

    /**
     * 营业总收入
     **/
    public long yingYeZongShouRu;

    /**
     * 营收同比
     **/
    public long yingYeZongShouRuTongBi;

    /**
     * 有限股或其他
     **/
    public long youXianGuHuoQiTa;

    /**
     * Set only after decode finishes without an exception; getValue returns "--" while it is
     * false, so a failed or never-run parse never shows stale or partly decoded fields.
     */
    private boolean parse;

    /**
     * True for a non-null stock matching the 沪深 or 港股 check, or whose code passes
     * StockPredicates.isHhOrHzPrefix; a null stock gives false because each branch guards against
     * null.
     */
    public static boolean support(StockVo stockVo) {
        return isHSStyle(stockVo) || isHKStyle(stockVo)
                || (stockVo != null && StockPredicates.isHhOrHzPrefix(stockVo.getCode()));
    }

    /**
     * 沪深
     */
    public static boolean isHSStyle(StockVo stockVo) {
        return stockVo != null && StockPredicates.isType1Side0Or1Or19(stockVo.getType(), stockVo.getMarketType());
    }

    /**
     * 港股
     */
    public static boolean isHKStyle(StockVo stockVo) {
        return stockVo != null && StockPredicates.isIndexTypeSide2(stockVo.getType(), stockVo.getMarketType());
    }

    /**
     * 季 1 2 3 4， 分别表示第一季度，第二季度，第三季度，年度；无报告期时为 0
     */
    public int getBgqSeason() {
        // baoGaoQi is read as a yyyyMMdd-style number: the last four digits give month and day, so
        // month 9 gives (9 - 1) / 3 + 1 = 3 and month 12 gives 4.
        if (this.baoGaoQi != 0) {
            return ((this.baoGaoQi % 10000) / 100 - 1) / 3 + 1;
        }
        return 0;
    }

    /**
     * 转化报告期为文字
     */
    public String getTime() {
        if (this.baoGaoQi == 0) {
            return "";
        }
        String suff = "";
        // Same quarter arithmetic as getBgqSeason without the + 1, so month 6 gives (6 - 1) / 3 =
        // 1 and selects 半年报; a month above 12 gives 4 or more, matches no case and leaves the
        // suffix empty.
        int season = ((this.baoGaoQi % 10000) / 100 - 1) / 3;
        switch (season) {
            case 0:
                suff = "一季报";
                break;
            case 1:
                suff = "半年报";
                break;
            case 2:
                suff = "三季报";
                break;
            case 3:
                suff = "年报";
                break;
        }
        // Prefixes the four-digit year, baoGaoQi / 10000, to the suffix.
        return this.baoGaoQi / 10000 + suff;
    }

    public String getValue(String label) {
        // An unparsed object answers "--" for every label, while an unknown label on a parsed
        // object falls to the default and answers an empty string.
        if (!this.parse) return "--";
        String value = "--";
        switch (label) {
            case "总营业收入":
            case "营业总收入":
                value = formatMoney(this.yingYeZongShouRu);
                break;
            case "总营收同比":
            case "营收同比":
                value = formatRate(this.yingYeZongShouRuTongBi);
                break;
            case "净利润":
                value = formatMoney(this.jingLiRun);
                break;
            case "净利润同比":
                value = formatRate(this.jingLiRunTongBi);
                break;
            case "毛利率":
                value = formatRate(this.xiaoShouMaoLiLv);
                break;
            case "每股公积金":
                value = formatMoney2(this.meiGuGongJiJing) + "元";
                break;
            case "营业收入":
                value = formatMoney(this.zhuYingShouRu);
                break;
            case "资产负债率":
                // Debt ratio is total liabilities over total assets shown as a percentage; zero
                // total assets leaves the value at "--" rather than formatting a division by zero.
                if (this.zongZiChan != 0) {
                    value = getDecimalFormat().format(this.zongFuZhai * 1.0 / this.zongZiChan);
                }
                break;
            case "每股净资产":
                value = formatMoney2(this.meiGuJingZiChan) + "元";
                break;
            case "净资产收益率":
                value = formatRate(this.jingZiChanShouYiLv);
                break;
            case "每股未分配":
                value = formatMoney2(this.meiGuWeiFenPei) + "元";
                break;
            case "每股经营现金":
                value = formatMoney2(this.meiGuJingYingXianJing) + "元";
                break;
            case "每股收益":
                value = formatMoney2(this.meiGuShouYi) + "元";
                break;
            case "净利率":
                // Net margin divides net profit by zhuYingShouRu, not by yingYeZongShouRu, in
                // float arithmetic; zero revenue leaves "--".
                if (this.zhuYingShouRu != 0) {
                    value = getDecimalFormat().format((this.jingLiRun * 1.0f) / this.zhuYingShouRu);
                }
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    public boolean parse(byte[] dadta) {
        // Anything null or under 200 bytes is rejected before decoding, leaving the fields and the
        // parse flag as they were.
        if (dadta == null || dadta.length < 50 * 4) {
            return false;
        }
        try {
            // The flag drops first so that an exception partway through decode leaves it false
            // even if an earlier parse succeeded; fields already overwritten stay overwritten.
            this.parse = false;
            decode(new PacketReader(dadta));
            this.parse = true;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private void decode(PacketReader reader) {
        // Fields are read one int each in exactly this order, the first fourteen kept raw and the
        // rest passed through PriceFormat.toScaledPrice into long fields; reordering these lines
        // changes which field each value lands in.
        faBuRiQi = reader.readInt();
        baoGaoQi = reader.readInt();
        shangShiRiQi = reader.readInt();
        meiGuShouYi = reader.readInt();
        meiGuJingZiChan = reader.readInt();
        jingZiChanShouYiLv = reader.readInt();
        meiGuJingYingXianJing = reader.readInt();
        meiGuGongJiJing = reader.readInt();
        meiGuWeiFenPei = reader.readInt();
        guDongQuanYiBi = reader.readInt();
        jingLiRunTongBi = reader.readInt();
        zhuYingShouRuTongBi = reader.readInt();
        xiaoShouMaoLiLv = reader.readInt();
        tiaoZhengMeiGuJingZi = reader.readInt();
        zongZiChan = PriceFormat.toScaledPrice(reader.readInt());
        liuDongZiChan = PriceFormat.toScaledPrice(reader.readInt());
        guDingZiChan = PriceFormat.toScaledPrice(reader.readInt());
        wuXingZiChan = PriceFormat.toScaledPrice(reader.readInt());
        liuDongFuZhai = PriceFormat.toScaledPrice(reader.readInt());
        changQiFuZhai = PriceFormat.toScaledPrice(reader.readInt());
        zongFuZhai = PriceFormat.toScaledPrice(reader.readInt());
        gongDongQuanYi = PriceFormat.toScaledPrice(reader.readInt());
        ziBenGongJiJing = PriceFormat.toScaledPrice(reader.readInt());
        jingYingXianJingLiuLiang = PriceFormat.toScaledPrice(reader.readInt());
        touZiXianJingLiuLiang = PriceFormat.toScaledPrice(reader.readInt());
        chouZiXianJingLiuLiang = PriceFormat.toScaledPrice(reader.readInt());
        xianJingZengJiaE = PriceFormat.toScaledPrice(reader.readInt());
        zhuYingShouRu = PriceFormat.toScaledPrice(reader.readInt());
        zhuYingLiRun = PriceFormat.toScaledPrice(reader.readInt());
        yingYeLiRun = PriceFormat.toScaledPrice(reader.readInt());
        touZiShouYi = PriceFormat.toScaledPrice(reader.readInt());
        yingYeWaiShouZhi = PriceFormat.toScaledPrice(reader.readInt());
        liRunZongE = PriceFormat.toScaledPrice(reader.readInt());
        jingLiRun = PriceFormat.toScaledPrice(reader.readInt());
        weiFenPeiLiRun = PriceFormat.toScaledPrice(reader.readInt());
        zongGuBen = PriceFormat.toScaledPrice(reader.readInt());
        wuXianShouGuFenHeJi = PriceFormat.toScaledPrice(reader.readInt());
        aGu = PriceFormat.toScaledPrice(reader.readInt());
        bGu = PriceFormat.toScaledPrice(reader.readInt());
        jinWaiShangShiWaiZiGu = PriceFormat.toScaledPrice(reader.readInt());
        qiTaLiuTongGuFen = PriceFormat.toScaledPrice(reader.readInt());
        xianShouGuFenHeJi = PriceFormat.toScaledPrice(reader.readInt());
        guoJiaChiGu = PriceFormat.toScaledPrice(reader.readInt());
        guoYouFaRenChiGu = PriceFormat.toScaledPrice(reader.readInt());
        jinNeiFaRenChiGu = PriceFormat.toScaledPrice(reader.readInt());
        jingNeiZiRanRenChiGu = PriceFormat.toScaledPrice(reader.readInt());
        qiTaFaQiRenGuFen = PriceFormat.toScaledPrice(reader.readInt());
        muZiFaRenGuFen = PriceFormat.toScaledPrice(reader.readInt());
        yingYeZongShouRu = PriceFormat.toScaledPrice(reader.readInt());
        yingYeZongShouRuTongBi = PriceFormat.toScaledPrice(reader.readInt());
        youXianGuHuoQiTa = PriceFormat.toScaledPrice(reader.readInt());
    }

    /**
     * 格式化金额, 绝对值不小于100000则转化为单位： 亿，否则为万
     */
    private String formatMoney(long value) {
        // The raw value counts tenths of 万, so dividing by 10 gives 万 and by 10 then 10000 gives
        // 亿; for example 50000 gives "5000.00万" and 123456 gives "1.23亿". The check uses the
        // absolute value, so negative amounts keep their sign and pick the unit the same way.
        if (Math.abs(value) < 100000) {
            // 万
            return new DecimalFormat("0.00").format(value / 10f) + "万";
        } else {
            // 亿
            return new DecimalFormat("0.00").format(value / 10f / 10000f) + "亿";
        }
    }

    private String formatMoney2(int value) {
        // Per-share values arrive scaled by 10000; 12345 gives 1.2345 with four decimals rounded
        // half up, and the caller appends 元.
        DecimalFormat decimalFormat = new DecimalFormat("0.0000");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value * 1.0f / 10000);
    }

    private String formatRate(long value) {
        // Rates arrive scaled so that 10000 means one percent: 123456 becomes 0.123456 and formats
        // as 12.35%.
        return getDecimalFormat().format(value / 10000.0 / 100.0);
    }

    private DecimalFormat getDecimalFormat() {
        // A new formatter per call, so callers share no formatter state; the percent pattern
        // multiplies by 100 with two decimals rounded half up, so callers pass a plain fraction.
        DecimalFormat decimalFormat = new DecimalFormat("0.00%");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat;
    }
}
