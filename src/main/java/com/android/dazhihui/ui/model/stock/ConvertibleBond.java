/*
 * Holds one convertible bond quote and the figures of its underlying stock, filled from a binary
 * packet and turned into display strings and colours. A caller sets sign, priceDecimal and
 * rateDecimal, then calls parseData, which reads only the field groups whose bits are set in sign.
 * getData and the colour methods then look up a field by a display label from Name, or by an
 * inline literal, and format it. Missing or zero values mostly render as "--", and clear resets a
 * subset of fields so a new parse starts from defaults.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormatter;
import app.util.PriceFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every numeric field stores the raw scaled integer from the packet, and the scale is applied only
 * when formatting. Prices use priceDecimal, while ratios, progress values and rates use
 * rateDecimal.
 */
public class ConvertibleBond {
    public long bondBuy1Price;
    public String bondCode;
    public byte bondDisplayDecimalLength;
    public String bondName;
    public long bondPrice;
    public long bondSell1Price;
    public int bondZhangFu;
    public long changeToStockDate;
    public long chengJiaoE;
    public long chunZhaiJiaZhi;
    public long daoQiRiQi;
    public int daoQiShouYiLv;
    public long daoQiShuHuiJia;
    public long faXingJiaGe;
    public long guQuanDengJiRiCiRiJunJia;
    public long guQuanDengJiRiDangRiJunJia;
    public long guQuanDengJiRiShouPanJia;
    public long huiShouChuFaJia;
    public long huiShouChuFaJinDu;
    public int huiShouChuaFaBiLi;
    public int huiShouDaBiaoTianShu;
    public int huiShouJiSuanTianShu;
    public long huiShouJiaGe;
    public int huiShouManZuTianShu;
    public long huiShouQiShiRi;
    /**
     * -1 is neither of the two values getData tests (1 and 0), so the resale and convert labels
     * show "--" until parseData reads bit 45. clear does not reset this flag or isProvision.
     */
    public byte isConvertStock = -1;
    public byte isExercise;
    public byte isProvision = -1;
    public byte isRansom;
    public long leiJiZhuanGuShu;
    public int liangBi;
    public long liuTongYuE;
    public long meiGuPeiShouE;
    public long neiNeiZuiDiJia;
    public long noticeDate;
    public long peiShouGuQuanDengJiRi;
    /**
     * parseData never assigns priceDecimal or rateDecimal, so both must be set before any getData
     * call, or every scaled value is divided by 10^0.
     */
    public int priceDecimal;
    public int rateDecimal;
    public long shangShiRiQi;
    public long shangShiShouRiKaiPanJia;
    public int shiFouBaoHanLiXi;
    public long shuHuiChuFaJia;
    public long shuHuiChuFaJinDu;
    public int shuHuiChuaFaBiLi;
    public int shuHuiDaBiaoTianShu;
    public int shuHuiJiSuanTianShu;
    public int shuHuiManZuTianShu;
    public long shuHuiQiShiRi;
    /**
     * Bit mask that chooses which field groups parseData reads, from bit 0 (stockCode) up to bit
     * 46 (changeToStockDate). It must be set before parseData, and getBondDisplayDecimalLength
     * also tests bit 44 of it.
     */
    public long sign;
    public long stockBuy1Price;
    public String stockCode;
    public byte stockDisplayDecimalLength;
    public String stockName;
    public long stockPrice;
    public long stockSell1Price;
    public int stockZhangFu;
    public int taoLiKongJianLiLv;
    public long xiaYiFuXiRi;
    public long xiaYiHuiShouRi;
    public long xiaYiShuHuiRi;
    public int yingJiLiXi;
    public String zhaiXiangPingJi;
    public long zhongQianLv;
    public String zhuTiPingJi;
    public long zhuanGuBiLi;
    public long zhuanGuChuFaJia;
    public long zhuanGuChuFaJinDu;
    public int zhuanGuChuaFaBiLi;
    public int zhuanGuDaBiaoTianShu;
    public int zhuanGuJiSuanTianShu;
    public long zhuanGuJiaZhi;
    public int zhuanGuManZuTianShu;
    public long zhuanGuQiShiRi;
    public long zhuanGuShuLiang;
    public long zhuanGuYiJiaBiLi;
    public long zuiXinZhuanGuJia;
    /**
     * 65535 is the largest char value, and parseData replaces it with a char made from a byte read
     * under bit 43.
     */
    public char shiFouKeHuiShou = 65535;

    /**
     * Display labels used as switch keys in getData, getColor and getNewColor. Several aliases map
     * to one field, such as BOND_PRICE and BOND_PRICE2 both formatting bondPrice. String switches
     * compare with equals, so a key must match a label exactly.
     */
    public interface Name {
        public static final String BOND_CAN_CONVERT = "是否可转股";
        public static final String BOND_CAN_RESALE = "是否可回售";
        public static final String BOND_CODE = "转债代码";
        public static final String BOND_INFO = "转债报价";
        public static final String BOND_NAME = "转债简称";
        public static final String BOND_PRICE = "转债价格";
        public static final String BOND_PRICE2 = "最新";
        public static final String BOND_ZHANG_CJE = "成交额";
        public static final String BOND_ZHANG_FU = "转债涨幅";
        public static final String BOND_ZHANG_FU2 = "涨幅";
        public static final String BOND_ZHANG_LIANGBI = "量比";
        public static final String CHUN_ZHAI_JIA_ZHI = "纯债价值";
        public static final String DAO_QI_RI_QI = "到期日期";
        public static final String DAO_QI_RI_QI2 = "到期日";
        public static final String DAO_QI_SHOU_YI_LV = "到期收益率";
        public static final String DAO_QI_SHOU_YI_LV2 = "税前收益";
        public static final String DAO_QI_SHOU_YI_LV3 = "到期税前收益";
        public static final String DAO_QI_SHU_HUI_JIA = "到期赎回价";
        public static final String HUI_SHOU_CHU_FA_JIA = "回售触发价";
        public static final String HUI_SHOU_CHU_FA_JIN_DU = "回售触发进度";
        public static final String HUI_SHOU_JI_SUAN_TIAN_SHU = "回售计算天数";
        public static final String HUI_SHOU_MAN_ZU_TIAN_SHU = "回售满足天数";
        public static final String HUI_SHOU_QI_SHI_RI = "回售起始日";
        public static final String LIU_TONG_YU_E = "流通余额";
        public static final String LIU_TONG_YU_E2 = "余额";
        public static final String LIU_TONG_YU_E3 = "债券余额";
        public static final String SHI_FOU_BAO_HAN_LI_XI = "是否包含利息";
        public static final String SHU_HUI_CHU_FA_JIA = "赎回触发价";
        public static final String SHU_HUI_CHU_FA_JIN_DU = "赎回触发进度";
        public static final String SHU_HUI_JI_SUA_NTIAN_SHU = "赎回计算天数";
        public static final String SHU_HUI_MAN_ZU_TIAN_SHU = "赎回满足天数";
        public static final String SHU_HUI_QI_SHI_RI = "赎回起始日";
        public static final String STOCK_CODE = "正股代码";
        public static final String STOCK_INFO = "正股报价";
        public static final String STOCK_NAME = "正股简称";
        public static final String STOCK_NAME2 = "正股名称";
        public static final String STOCK_PRICE = "正股价格";
        public static final String STOCK_PRICE2 = "正股价";
        public static final String STOCK_ZHANG_FU = "正股涨幅";
        public static final String TAO_LI_KONG_JIAN_LI_LV = "套利空间利率";
        public static final String TAO_LI_KONG_JIAN_LI_LV2 = "套利空间(元/手)";
        public static final String TAO_LI_KONG_JIAN_LI_LV3 = "套利空间";
        public static final String XIA_YI_FU_XI_RI = "下一付息日";
        public static final String XIA_YI_HUI_SHOU_RI = "下一回售日";
        public static final String XIA_YI_SHU_HUI_RI = "下一赎回日";
        public static final String ZHAI_XIANG_PING_JI = "债项评级";
        public static final String ZHUAN_GU_CHU_FA_JIA = "转股触发价";
        public static final String ZHUAN_GU_CHU_FA_JIA2 = "修正触发价";
        public static final String ZHUAN_GU_CHU_FA_JIN_DU = "转股触发进度";
        public static final String ZHUAN_GU_CHU_FA_JIN_DU2 = "修正触发进度";
        public static final String ZHUAN_GU_JIA_ZHI = "转股价值";
        public static final String ZHUAN_GU_JI_SUAN_TIAN_SHU = "转股计算天数";
        public static final String ZHUAN_GU_MAN_ZU_TIAN_SHU = "转股满足天数";
        public static final String ZHUAN_GU_QI_SHI_RI = "转股起始日";
        public static final String ZHUAN_GU_YI_JIA_BI_LI = "转股溢价比例";
        public static final String ZHUAN_GU_YI_JIA_BI_LI2 = "溢价率";
        public static final String ZHUAN_GU_YI_JIA_BI_LI3 = "转股溢价率";
        public static final String ZHU_TI_PING_JI = "主体评级";
        public static final String ZUI_XIN_ZHUAN_GU_JIA = "最新转股价";
        public static final String ZUI_XIN_ZHUAN_GU_JIA2 = "转股价";
    }

    /**
     * Takes a date packed as the digits yyyyMMdd in a long and re-emits it as yyyy/MM/dd, reusing
     * one formatter for both steps. Zero means no date and becomes "--".
     */
    public String getTime(long date) {
        if (date == 0) {
            return "--";
        }
        try {
            // The digit string is parsed leniently, because SimpleDateFormat is lenient by
            // default, so an out-of-range month or day rolls over instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            Date d = sdf.parse(String.valueOf(date));
            sdf.applyLocalizedPattern("yyyy/MM/dd");
            return sdf.format(d);
        } catch (ParseException e) {
            return String.valueOf(date);
        }
    }

    /**
     * Single-argument form treats zero as missing and renders it as "--".
     */
    private String getPercent(long v) {
        return getPercent(v, false);
    }

    /**
     * With os false, zero becomes "--". With os true, zero is formatted like any other value, for
     * fields where zero is a real reading.
     */
    private String getPercent(long v, boolean os) {
        String result;
        if (v == 0 && !os) {
            result = "--";
        } else {
            // Dividing by 10^(rateDecimal-2) both unscales the value and converts it to percent.
            // For example, with rateDecimal 4 and v 1234: 1234 / 100 = 12.34, giving "12.34%".
            result = PriceFormat.formatFloat((float) (((double) v) / Math.pow(10.0d, (double) (rateDecimal - 2))), 2) + "%";
        }
        return result;
    }

    /**
     * Same as getPercent but divides by the full 10^rateDecimal, so the raw value is taken as
     * already being in percent. With rateDecimal 4, v 1234 gives 0.1234, shown to two places with
     * a "%" sign.
     */
    private String getPercent2(long v, boolean os) {
        String result;
        if (v == 0 && !os) {
            result = "--";
        } else {
            result = PriceFormat.formatFloat((float) (((double) v) / Math.pow(10.0d, (double) rateDecimal)), 2) + "%";
        }
        return result;
    }

    /**
     * Unscales by 10^rateDecimal like getPercent2 but keeps three decimals and adds no percent
     * sign. With rateDecimal 4, v 12345 gives 1.2345, formatted to three places.
     */
    private String getDecimal(long v, boolean os) {
        String result;
        if (v == 0 && !os) {
            result = "--";
        } else {
            result = PriceFormat.formatFloat((float) (((double) v) / Math.pow(10.0d, (double) rateDecimal)), 3);
        }
        return result;
    }

    /**
     * Resets the quote, bond-term and trigger fields that parseData reads under bits 0 to 40. The
     * bit 41 to 46 groups, sign and both decimal settings keep their values.
     */
    public void clear() {
        this.stockCode = null;
        this.stockName = null;
        this.stockPrice = 0;
        this.bondCode = null;
        this.bondName = null;
        this.bondPrice = 0;
        this.zuiXinZhuanGuJia = 0;
        this.zhuanGuJiaZhi = 0;
        this.zhuanGuYiJiaBiLi = 0;
        this.chunZhaiJiaZhi = 0;
        this.taoLiKongJianLiLv = 0;
        this.daoQiRiQi = 0;
        this.daoQiShouYiLv = 0;
        this.zhaiXiangPingJi = null;
        this.zhuTiPingJi = null;
        // -1 matches neither of the two values getData tests (0 and 1), so after clear the
        // interest label renders "--".
        this.shiFouBaoHanLiXi = -1;
        this.daoQiShuHuiJia = 0;
        this.liuTongYuE = 0;
        this.xiaYiFuXiRi = 0;
        this.xiaYiHuiShouRi = 0;
        this.xiaYiShuHuiRi = 0;
        this.zhuanGuQiShiRi = 0;
        this.huiShouQiShiRi = 0;
        this.shuHuiQiShiRi = 0;
        this.zhuanGuManZuTianShu = 0;
        this.huiShouManZuTianShu = 0;
        this.shuHuiManZuTianShu = 0;
        this.zhuanGuJiSuanTianShu = 0;
        this.huiShouJiSuanTianShu = 0;
        this.shuHuiJiSuanTianShu = 0;
        this.zhuanGuChuFaJinDu = 0;
        this.huiShouChuFaJinDu = 0;
        this.shuHuiChuFaJinDu = 0;
        this.zhuanGuChuFaJia = 0;
        this.huiShouChuFaJia = 0;
        this.shuHuiChuFaJia = 0;
        this.stockZhangFu = 0;
        this.bondZhangFu = 0;
        this.liangBi = 0;
        this.chengJiaoE = 0;
        this.zhuanGuDaBiaoTianShu = 0;
        this.huiShouDaBiaoTianShu = 0;
        this.shuHuiDaBiaoTianShu = 0;
        this.zhuanGuChuaFaBiLi = 0;
        this.huiShouChuaFaBiLi = 0;
        this.shuHuiChuaFaBiLi = 0;
    }

    /**
     * Formats the field named by key for display; empty results become "--".
     */
    public String getData(String key) {
        // "--" is the fallback for a null key and for every case that leaves str untouched because
        // its guard failed.
        String str = "--";
        if (key == null) {
            return str;
        }
        // Each case picks one field and one formatter. Cases keyed by inline literals have no Name
        // constant and must be matched by callers using the same text.
        switch (key) {
            case Name.ZHUAN_GU_CHU_FA_JIN_DU2:
            case Name.ZHUAN_GU_CHU_FA_JIN_DU:
                // Progress is capped once it exceeds 10^rateDecimal. With rateDecimal 4, any value
                // above 10000, which getPercent would show as more than 100%, is shown as
                // "100.00%".
                if (this.zhuanGuChuFaJinDu > Math.pow(10.0d, (double) this.rateDecimal)) {
                    str = "100.00%";
                } else {
                    str = getPercent(this.zhuanGuChuFaJinDu);
                }
                break;
            case "到期赎回溢价率":
                // Both prices must be nonzero. The raw scales cancel in the ratio, so no decimal
                // adjustment is needed, and the guard keeps the float division from producing
                // Infinity or NaN.
                if (this.daoQiShuHuiJia != 0 && this.bondPrice != 0) {
                    // Premium of the redemption price over the bond price in percent. For example,
                    // 110000 over 100000 gives 110 - 100 = "10.00%".
                    str = PriceFormat.formatFloat(this.daoQiShuHuiJia * 100.0f / this.bondPrice - 100.0f, 2) + "%";
                }
                break;
            case Name.ZHUAN_GU_CHU_FA_JIA2:
            case Name.ZHUAN_GU_CHU_FA_JIA:
                str = PriceFormat.formatPrice(this.zhuanGuChuFaJia, this.priceDecimal, 3);
                break;
            case Name.DAO_QI_SHOU_YI_LV:
            case Name.DAO_QI_SHOU_YI_LV3:
            case Name.DAO_QI_SHOU_YI_LV2:
                // Passing true shows a zero yield as a number instead of "--".
                str = getPercent2((long) this.daoQiShouYiLv, true);
                break;
            case Name.DAO_QI_SHU_HUI_JIA:
                str = PriceFormat.formatPrice(this.daoQiShuHuiJia, this.priceDecimal, 3);
                break;
            case Name.BOND_CAN_RESALE:
                // Only 1 and 0 produce a label. The default -1 and any other byte leave "--".
                if (this.isProvision == 1) {
                    str = "是";
                } else if (this.isProvision == 0) {
                    str = "否";
                }
                break;
            case Name.BOND_CAN_CONVERT:
                if (this.isConvertStock == 1) {
                    str = "是";
                } else if (this.isConvertStock == 0) {
                    str = "否";
                }
                break;
            case "达到回售触发价需下跌":
                // Signed percent distance from the stock price to the trigger price. For example,
                // a trigger of 700 against a stock price of 1000 gives 70 - 100 = "-30.00%". The
                // same shape is used for the other two trigger-gap cases below.
                if (this.stockPrice != 0) {
                    str = PriceFormat.formatFloat(this.huiShouChuFaJia * 100.0f / this.stockPrice - 100.0f, 2) + "%";
                }
                break;
            case "提前赎回已满足天数":
                str = getDuaration((long) this.shuHuiDaBiaoTianShu);
                break;
            case Name.ZUI_XIN_ZHUAN_GU_JIA:
            case Name.ZUI_XIN_ZHUAN_GU_JIA2:
                str = PriceFormat.formatPrice(this.zuiXinZhuanGuJia, this.priceDecimal, 3);
                break;
            case "达到修正触发价需下跌":
                if (this.stockPrice != 0) {
                    str = PriceFormat.formatFloat(this.zhuanGuChuFaJia * 100.0f / this.stockPrice - 100.0f, 2) + "%";
                }
                break;
            // All three arbitrage labels format one field, and with os true a zero shows as a
            // number.
            case Name.TAO_LI_KONG_JIAN_LI_LV2:
            case Name.TAO_LI_KONG_JIAN_LI_LV3:
            case Name.TAO_LI_KONG_JIAN_LI_LV:
                str = getDecimal((long) this.taoLiKongJianLiLv, true);
                break;
            case Name.SHU_HUI_CHU_FA_JIA:
                str = PriceFormat.formatPrice(this.shuHuiChuFaJia, this.priceDecimal, 3);
                break;
            case Name.SHU_HUI_QI_SHI_RI:
                str = getTime(this.shuHuiQiShiRi);
                break;
            case Name.HUI_SHOU_CHU_FA_JIA:
                str = PriceFormat.formatPrice(this.huiShouChuFaJia, this.priceDecimal, 3);
                break;
            case Name.HUI_SHOU_QI_SHI_RI:
                str = getTime(this.huiShouQiShiRi);
                break;
            case Name.LIU_TONG_YU_E2:
            case Name.LIU_TONG_YU_E3:
            case Name.LIU_TONG_YU_E:
                if (this.liuTongYuE != 0) {
                    // The raw balance is multiplied by 10000 before being turned into text and
                    // formatted. A zero balance skips this and stays "--".
                    str = Functions.formatAmountText(String.valueOf(this.liuTongYuE * 10000L));
                }
                break;
            case Name.BOND_PRICE2:
            case Name.BOND_PRICE:
                str = PriceFormat.formatPrice(this.bondPrice, this.priceDecimal, 3);
                break;
            case Name.BOND_ZHANG_FU2:
            case Name.BOND_ZHANG_FU:
                str = getPercent((long) this.bondZhangFu);
                break;
            case Name.BOND_ZHANG_LIANGBI:
                str = PriceFormatter.formatRatio(this.liangBi, 2);
                break;
            case Name.DAO_QI_RI_QI2:
            case Name.DAO_QI_RI_QI:
                str = getTime(this.daoQiRiQi);
                break;
            case Name.BOND_ZHANG_CJE:
                // Turnover is scaled by 10000 like the balance, but a zero value is still
                // formatted instead of falling back to "--".
                str = Functions.formatAmount(this.chengJiaoE * 10000L);
                break;
            case Name.STOCK_PRICE2:
            case Name.STOCK_PRICE:
                str = PriceFormat.formatPrice(this.stockPrice, this.priceDecimal, 2);
                break;
            case Name.ZHUAN_GU_YI_JIA_BI_LI2:
            case Name.ZHUAN_GU_YI_JIA_BI_LI:
            case Name.ZHUAN_GU_YI_JIA_BI_LI3:
                // Premium is a signed long and is shown even when zero.
                str = getPercent(this.zhuanGuYiJiaBiLi, true);
                break;
            case "达到赎回触发价需上涨":
                if (this.stockPrice != 0) {
                    str = PriceFormat.formatFloat(this.shuHuiChuFaJia * 100.0f / this.stockPrice - 100.0f, 2) + "%";
                }
                break;
            case Name.ZHUAN_GU_MAN_ZU_TIAN_SHU:
                str = getDuaration((long) this.zhuanGuManZuTianShu);
                break;
            case Name.ZHUAN_GU_JI_SUAN_TIAN_SHU:
                str = getDuaration((long) this.zhuanGuJiSuanTianShu);
                break;
            case Name.SHU_HUI_MAN_ZU_TIAN_SHU:
                str = getDuaration((long) this.shuHuiManZuTianShu);
                break;
            case Name.HUI_SHOU_MAN_ZU_TIAN_SHU:
                str = getDuaration((long) this.huiShouManZuTianShu);
                break;
            case Name.ZHUAN_GU_QI_SHI_RI:
                str = getTime(this.zhuanGuQiShiRi);
                break;
            case Name.ZHU_TI_PING_JI:
                if (!TextUtils.isEmpty(this.zhuTiPingJi)) {
                    str = this.zhuTiPingJi;
                }
                break;
            case Name.ZHAI_XIANG_PING_JI:
                if (!TextUtils.isEmpty(this.zhaiXiangPingJi)) {
                    str = this.zhaiXiangPingJi;
                }
                break;
            case Name.SHI_FOU_BAO_HAN_LI_XI:
                if (this.shiFouBaoHanLiXi == 0) {
                    str = "否";
                } else if (this.shiFouBaoHanLiXi == 1) {
                    str = "是";
                }
                break;
            case Name.SHU_HUI_CHU_FA_JIN_DU:
                if (this.shuHuiChuFaJinDu > Math.pow(10.0d, (double) this.rateDecimal)) {
                    str = "100.00%";
                } else {
                    str = getPercent(this.shuHuiChuFaJinDu);
                }
                break;
            case Name.SHU_HUI_JI_SUA_NTIAN_SHU:
                str = getDuaration((long) this.shuHuiJiSuanTianShu);
                break;
            case Name.HUI_SHOU_CHU_FA_JIN_DU:
                if (this.huiShouChuFaJinDu > Math.pow(10.0d, (double) this.rateDecimal)) {
                    str = "100.00%";
                } else {
                    str = getPercent(this.huiShouChuFaJinDu);
                }
                break;
            case Name.HUI_SHOU_JI_SUAN_TIAN_SHU:
                str = getDuaration((long) this.huiShouJiSuanTianShu);
                break;
            case Name.STOCK_CODE:
                str = Functions.formatStockCode(this.stockCode);
                break;
            case Name.STOCK_NAME2:
            case Name.STOCK_NAME:
                str = this.stockName;
                break;
            case Name.STOCK_INFO:
                // Packs price and change into one string separated by "#". Both are formatted
                // separately, and zero change inside it shows as "--".
                str = PriceFormat.formatPrice(this.stockPrice, this.priceDecimal, 2) + "#" + getPercent((long) this.stockZhangFu);
                break;
            case Name.STOCK_ZHANG_FU:
                str = getPercent((long) this.stockZhangFu);
                break;
            case "向下修正已满足天数":
                str = getDuaration((long) this.zhuanGuDaBiaoTianShu);
                break;
            case Name.CHUN_ZHAI_JIA_ZHI:
                str = PriceFormat.formatPrice(this.chunZhaiJiaZhi, this.priceDecimal, 3);
                break;
            case "提前回售已满足天数":
                str = getDuaration((long) this.huiShouDaBiaoTianShu);
                break;
            case Name.BOND_CODE:
                str = this.bondCode;
                break;
            case Name.BOND_INFO:
                str = PriceFormat.formatPrice(this.bondPrice, this.priceDecimal, 3) + "#" + getPercent((long) this.bondZhangFu);
                break;
            case Name.BOND_NAME:
                str = this.bondName;
                break;
            case Name.ZHUAN_GU_JIA_ZHI:
                str = PriceFormat.formatPrice(this.zhuanGuJiaZhi, this.priceDecimal, 3);
                break;
            case "提前赎回触发条件":
                // Built as calculation-days[met-days]<ratio, for example 30, 15 and 13000 with
                // rateDecimal 4 give "30[15]<1.30". Any zero among the three leaves "--".
                if (this.shuHuiJiSuanTianShu != 0 && this.shuHuiManZuTianShu != 0 && this.shuHuiChuaFaBiLi != 0) {
                    str = this.shuHuiJiSuanTianShu + "[" + this.shuHuiManZuTianShu + "]<"
                            + PriceFormat.formatDouble(((double) this.shuHuiChuaFaBiLi) / Math.pow(10.0d, (double) this.rateDecimal), 2);
                }
                break;
            case "提前回售触发条件":
                if (this.huiShouJiSuanTianShu != 0 && this.huiShouManZuTianShu != 0 && this.huiShouChuaFaBiLi != 0) {
                    str = this.huiShouJiSuanTianShu + "[" + this.huiShouManZuTianShu + "]<"
                            + PriceFormat.formatDouble(((double) this.huiShouChuaFaBiLi) / Math.pow(10.0d, (double) this.rateDecimal), 2);
                }
                break;
            case "转股价修正触发条件":
                if (this.zhuanGuJiSuanTianShu != 0 && this.zhuanGuManZuTianShu != 0 && this.zhuanGuChuaFaBiLi != 0) {
                    str = this.zhuanGuJiSuanTianShu + "[" + this.zhuanGuManZuTianShu + "]<"
                            + PriceFormat.formatDouble(((double) this.zhuanGuChuaFaBiLi) / Math.pow(10.0d, (double) this.rateDecimal), 2);
                }
                break;
            case Name.XIA_YI_FU_XI_RI:
                str = getTime(this.xiaYiFuXiRi);
                break;
            case Name.XIA_YI_HUI_SHOU_RI:
                str = getTime(this.xiaYiHuiShouRi);
                break;
            case Name.XIA_YI_SHU_HUI_RI:
                str = getTime(this.xiaYiShuHuiRi);
                break;
            // Unknown keys get a fixed literal instead of "--", so an unhandled label shows up on
            // screen.
            default:
                str = "没有解析的字段";
                break;
        }
        // Catches a null or empty result from the direct string fields (names, codes, stock code
        // formatting) and replaces it with "--".
        if (TextUtils.isEmpty(str)) {
            str = "--";
        }
        return str;
    }

    /**
     * A day count of zero is treated as missing. Negative counts from the signed short reads are
     * printed as they are.
     */
    public String getDuaration(long duaration) {
        return duaration == 0 ? "--" : String.valueOf(duaration);
    }

    /**
     * Returns -1 for a null or unmapped key. Price and info keys are coloured by the sign of their
     * change field, not by the price itself.
     */
    public int getColor(String key, boolean isForeground) {
        if (key == null) {
            return -1;
        }
        switch (key) {
            case Name.TAO_LI_KONG_JIAN_LI_LV2:
            case Name.TAO_LI_KONG_JIAN_LI_LV3:
            case Name.TAO_LI_KONG_JIAN_LI_LV:
                return PriceFormat.getRiseFallColor(this.taoLiKongJianLiLv, isForeground);
            case Name.BOND_PRICE2:
            case Name.BOND_ZHANG_FU2:
            case Name.BOND_PRICE:
            case Name.BOND_INFO:
            case Name.BOND_ZHANG_FU:
                return PriceFormat.getRiseFallColor(this.bondZhangFu, isForeground);
            case Name.STOCK_PRICE2:
            case Name.STOCK_PRICE:
            case Name.STOCK_INFO:
            case Name.STOCK_ZHANG_FU:
                return PriceFormat.getRiseFallColor(this.stockZhangFu, isForeground);
            case Name.ZHUAN_GU_YI_JIA_BI_LI2:
            case Name.ZHUAN_GU_YI_JIA_BI_LI:
            case Name.ZHUAN_GU_YI_JIA_BI_LI3:
                // The premium is a long, so the long variant of the rise/fall colour is used.
                return PriceFormat.getLongRiseFallColor(this.zhuanGuYiJiaBiLi, isForeground);
            default:
                return -1;
        }
    }


    /**
     * Same mapping as getColor without the foreground flag. TAO_LI_KONG_JIAN_LI_LV3 is not listed
     * here, so that key falls to default and returns -1.
     */
    public int getNewColor(String key) {
        int returnColor = -1;
        if (key == null) {
            return -1;
        }
        switch (key) {
            case Name.TAO_LI_KONG_JIAN_LI_LV2:
            case Name.TAO_LI_KONG_JIAN_LI_LV:
                returnColor = PriceFormat.getNewRiseFallColor(this.taoLiKongJianLiLv);
                break;
            case Name.BOND_PRICE2:
            case Name.BOND_ZHANG_FU2:
            case Name.BOND_PRICE:
            case Name.BOND_INFO:
            case Name.BOND_ZHANG_FU:
                returnColor = PriceFormat.getNewRiseFallColor(this.bondZhangFu);
                break;
            case Name.STOCK_PRICE2:
            case Name.STOCK_PRICE:
            case Name.STOCK_INFO:
            case Name.STOCK_ZHANG_FU:
                returnColor = PriceFormat.getNewRiseFallColor(this.stockZhangFu);
                break;
            case Name.ZHUAN_GU_YI_JIA_BI_LI2:
            case Name.ZHUAN_GU_YI_JIA_BI_LI:
            case Name.ZHUAN_GU_YI_JIA_BI_LI3:
                returnColor = PriceFormat.getNewLongRiseFallColor(this.zhuanGuYiJiaBiLi);
                break;
            default:
                break;
        }
        return returnColor;
    }

    /**
     * The stored bond decimal length is used only when bit 44 was set, meaning parseData read it,
     * and it is nonzero. Otherwise the result is 3, the same digit count getData passes when
     * formatting bond prices.
     */
    public int getBondDisplayDecimalLength() {
        if ((this.sign & 17592186044416L) != 0) {
            byte length = this.bondDisplayDecimalLength;
            if (length != (byte) 0) {
                return length;
            }
        }
        return 3;
    }

    public String getStockCode() {
        return this.stockCode;
    }

    public String getBondCode() {
        return this.bondCode;
    }

    public String getStockName() {
        return this.stockName;
    }

    /**
     * Reads the field groups whose bits are set in sign, in bit order.
     */
    public void parseData(PacketReader packetReader) {
        // Reads follow ascending bit order and must match the packet layout. A group whose bit is
        // clear is skipped entirely, so checking any bit out of order would shift every later
        // read. Fields in groups that are not read keep whatever value they had before.
        if ((this.sign & 1) != 0) {
            this.stockCode = packetReader.readString();
        }
        if ((this.sign & 2) != 0) {
            this.stockName = packetReader.readString();
        }
        if ((this.sign & 4) != 0) {
            this.stockPrice = packetReader.readUnsignedInt();
        }
        if ((this.sign & 8) != 0) {
            this.bondCode = packetReader.readString();
        }
        if ((this.sign & 16) != 0) {
            this.bondName = packetReader.readString();
        }
        if ((this.sign & 32) != 0) {
            this.bondPrice = packetReader.readUnsignedInt();
        }
        if ((this.sign & 64) != 0) {
            this.zuiXinZhuanGuJia = packetReader.readUnsignedInt();
        }
        if ((this.sign & 128) != 0) {
            this.zhuanGuJiaZhi = packetReader.readUnsignedInt();
            // Bit 7 carries two values back to back, an unsigned conversion value followed by a
            // signed premium.
            this.zhuanGuYiJiaBiLi = packetReader.readInt();
        }
        if ((this.sign & 256) != 0) {
            this.chunZhaiJiaZhi = packetReader.readUnsignedInt();
        }
        if ((this.sign & 512) != 0) {
            this.taoLiKongJianLiLv = packetReader.readInt();
        }
        if ((this.sign & 1024) != 0) {
            this.daoQiRiQi = packetReader.readUnsignedInt();
        }
        if ((this.sign & 2048) != 0) {
            this.daoQiShouYiLv = packetReader.readInt();
        }
        if ((this.sign & 4096) != 0) {
            this.zhaiXiangPingJi = packetReader.readString();
        }
        if ((this.sign & 8192) != 0) {
            this.zhuTiPingJi = packetReader.readString();
        }
        if ((this.sign & 16384) != 0) {
            this.shiFouBaoHanLiXi = packetReader.readByte();
            this.daoQiShuHuiJia = packetReader.readUnsignedInt();
        }
        if ((this.sign & 32768) != 0) {
            this.liuTongYuE = packetReader.readUnsignedInt();
        }
        if ((this.sign & 65536) != 0) {
            this.xiaYiFuXiRi = packetReader.readUnsignedInt();
            this.xiaYiHuiShouRi = packetReader.readUnsignedInt();
            this.xiaYiShuHuiRi = packetReader.readUnsignedInt();
        }
        if ((this.sign & 131072) != 0) {
            this.zhuanGuQiShiRi = packetReader.readUnsignedInt();
        }
        if ((this.sign & 262144) != 0) {
            this.huiShouQiShiRi = packetReader.readUnsignedInt();
        }
        if ((this.sign & 524288) != 0) {
            this.shuHuiQiShiRi = packetReader.readUnsignedInt();
        }
        if ((this.sign & 1048576) != 0) {
            this.zhuanGuManZuTianShu = packetReader.readShort();
        }
        if ((this.sign & 2097152) != 0) {
            this.huiShouManZuTianShu = packetReader.readShort();
        }
        if ((this.sign & 4194304) != 0) {
            this.shuHuiManZuTianShu = packetReader.readShort();
        }
        if ((this.sign & 8388608) != 0) {
            this.zhuanGuJiSuanTianShu = packetReader.readShort();
        }
        if ((this.sign & 16777216) != 0) {
            this.huiShouJiSuanTianShu = packetReader.readShort();
        }
        if ((this.sign & 33554432) != 0) {
            this.shuHuiJiSuanTianShu = packetReader.readShort();
        }
        if ((this.sign & 67108864) != 0) {
            this.zhuanGuChuFaJinDu = packetReader.readUnsignedInt();
        }
        if ((this.sign & 134217728) != 0) {
            this.huiShouChuFaJinDu = packetReader.readUnsignedInt();
        }
        if ((this.sign & 268435456) != 0) {
            this.shuHuiChuFaJinDu = packetReader.readUnsignedInt();
        }
        if ((this.sign & 536870912) != 0) {
            this.zhuanGuChuFaJia = packetReader.readUnsignedInt();
        }
        if ((1073741824 & this.sign) != 0) {
            this.huiShouChuFaJia = packetReader.readUnsignedInt();
        }
        // From bit 31 up the masks are long literals, because 2^31 and above do not fit in an int
        // literal.
        if ((this.sign & 2147483648L) != 0) {
            this.shuHuiChuFaJia = packetReader.readUnsignedInt();
        }
        if ((this.sign & 4294967296L) != 0) {
            this.stockZhangFu = packetReader.readInt();
        }
        if ((this.sign & 8589934592L) != 0) {
            this.bondZhangFu = packetReader.readInt();
        }
        if ((this.sign & 17179869184L) != 0) {
            this.zhuanGuDaBiaoTianShu = packetReader.readShort();
        }
        if ((this.sign & 34359738368L) != 0) {
            this.huiShouDaBiaoTianShu = packetReader.readShort();
        }
        if ((this.sign & 68719476736L) != 0) {
            this.shuHuiDaBiaoTianShu = packetReader.readShort();
        }
        if ((this.sign & 137438953472L) != 0) {
            this.zhuanGuChuaFaBiLi = packetReader.readInt();
        }
        if ((this.sign & 274877906944L) != 0) {
            this.huiShouChuaFaBiLi = packetReader.readInt();
        }
        if ((this.sign & 549755813888L) != 0) {
            this.shuHuiChuaFaBiLi = packetReader.readInt();
        }
        if ((this.sign & 1099511627776L) != 0) {
            this.liangBi = packetReader.readShort();
            this.chengJiaoE = packetReader.readUnsignedInt();
        }
        // Bits 41 to 43 read wider 8-byte values, several per bit, for fields that getData does
        // not display.
        if ((this.sign & 2199023255552L) != 0) {
            this.zhongQianLv = packetReader.readLong();
            this.faXingJiaGe = packetReader.readLong();
            this.shangShiRiQi = packetReader.readLong();
            this.shangShiShouRiKaiPanJia = packetReader.readLong();
        }
        if ((this.sign & 4398046511104L) != 0) {
            this.meiGuPeiShouE = packetReader.readLong();
            this.peiShouGuQuanDengJiRi = packetReader.readLong();
            this.guQuanDengJiRiShouPanJia = packetReader.readLong();
            this.guQuanDengJiRiDangRiJunJia = packetReader.readLong();
            this.guQuanDengJiRiCiRiJunJia = packetReader.readLong();
            this.neiNeiZuiDiJia = packetReader.readLong();
        }
        if ((this.sign & 8796093022208L) != 0) {
            this.stockBuy1Price = packetReader.readLong();
            this.stockSell1Price = packetReader.readLong();
            this.bondBuy1Price = packetReader.readLong();
            this.bondSell1Price = packetReader.readLong();
            this.zhuanGuShuLiang = packetReader.readUnsignedLong();
            this.leiJiZhuanGuShu = packetReader.readUnsignedLong();
            this.zhuanGuBiLi = packetReader.readLong();
            this.yingJiLiXi = packetReader.readInt();
            // The byte read is widened to char, replacing the 65535 default.
            this.shiFouKeHuiShou = (char) packetReader.readByte();
            this.huiShouJiaGe = packetReader.readLong();
        }
        // Bit 44 holds the two display decimal lengths, and getBondDisplayDecimalLength tests the
        // same bit.
        if ((this.sign & 17592186044416L)
                != 0) {
            this.stockDisplayDecimalLength = (byte) packetReader.readByte();
            this.bondDisplayDecimalLength = (byte) packetReader.readByte();
        }
        // Bit 45 supplies the flags that turn the resale and convert labels in getData from "--"
        // into a value.
        if ((this.sign & 35184372088832L)
                != 0) {
            this.isProvision = (byte) packetReader.readByte();
            this.isConvertStock = (byte) packetReader.readByte();
            this.isRansom = (byte) packetReader.readByte();
            this.isExercise = (byte) packetReader.readByte();
            this.noticeDate = packetReader.readLong();
        }
        if ((this.sign & 70368744177664L) != 0) {
            this.changeToStockDate = packetReader.readLong();
        }
    }
}
