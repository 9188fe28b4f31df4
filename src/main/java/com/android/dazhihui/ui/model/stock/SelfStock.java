/*
 * Holds one watch-list entry: the columns stored in the self_stock table, plus quote fields filled
 * from a list reply or copied from another record. Quote data comes in through decode or update,
 * and both clear the cached label, so computeLabel2List must run again. setZxData keeps the
 * previous latest price so getItemBgResId can color the row by the last move. The text getters
 * turn the integer fields into display strings through PriceFormat and Functions, and the double
 * getters give sort keys.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

/**
 * One stock of the watch lists: the self-selected list (selfType 0), the browse history (1), the
 * index bar (3) and the holdings (4), with the quote fields the lists show. Prices are integers
 * with decLen decimals; volumes and amounts are packed as the quote server sends them.
 */
public class SelfStock {

    public static final int UP_WHITE = 0xFFE8382F;
    public static final int DOWN_WHITE = 0xFF10A050;
    public static final int UP_BLACK = 0xFFFF4444;
    public static final int DOWN_BLACK = 0xFF22C46A;

    public String code, name;
    /**
     * Prices such as closePrice, latestPrice, up and down are scaled integers: 1234 with decLen 2
     * means 12.34. cje and cjl hold packed values that PriceFormat.unpackLong expands.
     */
    public int type, decLen, closePrice, latestPrice, up, down, cje, cjl, cjl_dw, zhangsu, wb, hs, lb, syl, sjl;
    public long zgb, ltgb, stockExtendedStatus;
    public int selfType, bulletin, tradeNumbers;
    public boolean pingTop, loan;
    public boolean isJiaoYiTuiShiFengXian, isKStock, isBeijing, isChuangYeZhuCe, gdr, isCDR, cybjj;
    /**
     * The latest price before the last setZxData; 0 means there is no earlier price, which
     * getItemBgResId shows as no move.
     */
    private int lastLatestPrice;
    private String labelText;
    private int labelColor;
    /**
     * Cache flag for labelText and labelColor; decode and update clear it so a changed set of
     * flags is picked up.
     */
    private boolean labelComputed;

    public SelfStock() {
    }

    /** The columns of the self_stock table in their order. */
    public SelfStock(String name, String code, int type, int decLen, int closePrice, int latestPrice, boolean loan,
                     int bulletin, int selfType, int tradeVolumn, int tradeNumbers, boolean pingTop) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.decLen = decLen;
        this.closePrice = closePrice;
        this.latestPrice = latestPrice;
        this.loan = loan;
        this.bulletin = bulletin;
        this.selfType = selfType;
        this.cje = tradeVolumn;
        this.tradeNumbers = tradeNumbers;
        this.pingTop = pingTop;
    }

    /** Reads one record of a 2955 list reply; false when the record could not be read. */
    public boolean decode(PacketReader reader, int functionId, long fields) {
        // All field reading is delegated to Stock3402Vo; when that fails, this object is left
        // unchanged.
        Stock3402Vo vo = new Stock3402Vo();
        if (!vo.decode(reader, functionId, fields)) {
            return false;
        }
        code = vo.code;
        name = vo.name;
        decLen = vo.decLen;
        type = vo.type;
        closePrice = vo.zshou;
        latestPrice = vo.zx;
        up = vo.zg;
        down = vo.zd;
        cje = vo.cje;
        cjl = vo.cjl;
        cjl_dw = vo.cjldw;
        lb = vo.lb;
        hs = vo.hs;
        zhangsu = vo.zsu;
        wb = vo.wb;
        syl = vo.syl;
        sjl = vo.sjl;
        loan = vo.isLoanable;
        stockExtendedStatus = vo.stockExtendedStatus;
        isKStock = vo.isKStock;
        isChuangYeZhuCe = vo.isChuangYeZhuCe;
        isCDR = vo.isCDR;
        gdr = vo.gdr;
        cybjj = vo.cybjj;
        isJiaoYiTuiShiFengXian = vo.isJiaoYiTuiShiFengXian;
        isBeijing = vo.isBJStock;
        labelComputed = false;
        return true;
    }

    /** Takes the quote fields of another record of the same stock; the list fields stay. */
    public void update(SelfStock q) {
        // A null name in the quote keeps the current one; every other quote field is copied as is,
        // zeros included.
        if (q.name != null) {
            name = q.name;
        }
        decLen = q.decLen;
        type = q.type;
        closePrice = q.closePrice;
        // Goes through setZxData so that getItemBgResId still sees the previous price.
        setZxData(q.latestPrice);
        up = q.up;
        down = q.down;
        cje = q.cje;
        cjl = q.cjl;
        cjl_dw = q.cjl_dw;
        lb = q.lb;
        hs = q.hs;
        zhangsu = q.zhangsu;
        wb = q.wb;
        syl = q.syl;
        sjl = q.sjl;
        loan = q.loan;
        stockExtendedStatus = q.stockExtendedStatus;
        isKStock = q.isKStock;
        isChuangYeZhuCe = q.isChuangYeZhuCe;
        isCDR = q.isCDR;
        gdr = q.gdr;
        cybjj = q.cybjj;
        isJiaoYiTuiShiFengXian = q.isJiaoYiTuiShiFengXian;
        isBeijing = q.isBeijing;
        labelComputed = false;
    }

    public String getCode() {
        return code;
    }

    public String getStockCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStockCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getStockName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStockName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDecLen() {
        return decLen;
    }

    public void setDecl(int decLen) {
        this.decLen = decLen;
    }

    public int getClosePrice() {
        return closePrice;
    }

    public void setZs(int closePrice) {
        this.closePrice = closePrice;
    }

    public int getLatestPrice() {
        return latestPrice;
    }

    /** A new latest price; the previous one is kept for the rise/fall flash of the row. */
    public void setZxData(int latestPrice) {
        // The old value must be read before it is overwritten; setting the same price twice makes
        // both equal, and the row background turns transparent.
        lastLatestPrice = this.latestPrice;
        this.latestPrice = latestPrice;
    }

    /** The amount (成交额), stored in the trade_volumn column. */
    public int getTradeVolumn() {
        return cje;
    }

    public void setCje(int cje) {
        this.cje = cje;
    }

    public int getTradeNumbers() {
        return tradeNumbers;
    }

    public boolean getPingTop() {
        return pingTop;
    }

    public void setPingTop(boolean pingTop) {
        this.pingTop = pingTop;
    }

    public boolean isLoan() {
        return loan;
    }

    public boolean isLoanable() {
        return loan;
    }

    public void setLoan(boolean loan) {
        this.loan = loan;
    }

    public void setLoanable(boolean loan) {
        this.loan = loan;
    }

    public int getBulletin() {
        return bulletin;
    }

    public int getSelfType() {
        return selfType;
    }

    // ---------------------------------------------------------------- shown texts

    private int shownPrice() {
        // With no latest price (0), the previous close is shown instead.
        return latestPrice != 0 ? latestPrice : closePrice;
    }

    public String getZx() {
        return PriceFormat.formatPrice(shownPrice(), decLen);
    }

    public String getSelfLatestPrice() {
        return getZx();
    }

    public String getClosePriceText() {
        return PriceFormat.formatPrice(closePrice, decLen);
    }

    public String getZf() {
        // Example: a latest of 0 gives "--" even when a close exists, unlike getZx, which falls
        // back to the close.
        return latestPrice == 0 ? "--" : PriceFormat.formatRate(latestPrice, closePrice);
    }

    public String getSelfGrowthRate() {
        return getZf();
    }

    public String getSelfUpDown() {
        return latestPrice == 0 ? "--" : PriceFormat.formatChange(latestPrice, closePrice, decLen);
    }

    public int getColor3X() {
        return PriceFormat.getCompareColor(latestPrice, closePrice);
    }

    public String getSelfAggregrateValue() {
        return Functions.formatVolume(PriceFormat.unpackLong(cjl));
    }

    public String getCje() {
        // The unpacked amount is multiplied by 10000 before formatting, while the volume in
        // getSelfAggregrateValue is not.
        return Functions.formatVolume(PriceFormat.unpackLong(cje) * 10000);
    }

    public String getUp() {
        return PriceFormat.formatPrice(up, decLen);
    }

    public String getDown() {
        return PriceFormat.formatPrice(down, decLen);
    }

    public String getZhenFu() {
        // Amplitude from the high minus the low, both scaled like closePrice.
        return PriceFormat.formatAmplitude(up - down, closePrice);
    }

    public String getZhangsu() {
        return PriceFormat.formatSpeed(zhangsu, getZx());
    }

    public String getHs() {
        return PriceFormat.formatTurnover(hs) + "%";
    }

    public String getLb() {
        // lb is always formatted with two decimals, whatever decLen is.
        return PriceFormat.formatPrice(lb, 2);
    }

    public String getWb() {
        // wb is divided by 100 as a float before formatting: 1234 becomes 12.34.
        return PriceFormat.formatFloat(wb / 100.0f, 2);
    }

    public String getSyl() {
        return PriceFormat.formatRatio(syl);
    }

    public String getSjl() {
        return PriceFormat.formatRatio(sjl);
    }

    /** Total market value: shares (in lots) times lot size times price. */
    public String getZSZ() {
        // A zgb of 0 shows "--". Example: zgb 1000, cjl_dw 100 and price 1234 with decLen 2 give
        // 1000 × 100 × 12.34 = 1234000, truncated to long before formatting.
        return zgb == 0 ? "--" : Functions.formatVolume((long) (zgb * cjl_dw * getDouble(shownPrice(), decLen)));
    }

    public String getLTSZ() {
        return ltgb == 0 ? "--" : Functions.formatVolume((long) (ltgb * cjl_dw * getDouble(shownPrice(), decLen)));
    }

    // ---------------------------------------------------------------- sort keys

    public double getDouble(int value, int decLen) {
        // A negative decLen counts as 0. Example: 1234 with decLen 2 gives 12.34.
        return value / Math.pow(10, Math.max(decLen, 0));
    }

    public double getZF() {
        // A fraction, not a percent: latest 1100 over close 1000 gives 0.1. A zero latest or close
        // returns 0, so missing quotes sort as unchanged and no division by zero happens.
        return latestPrice == 0 || closePrice == 0 ? 0 : (latestPrice - closePrice) / (double) closePrice;
    }

    public double getZdDouble() {
        // The change in real units, 0 when there is no latest price. Example: 1100 − 1000 with
        // decLen 2 gives 1.0.
        return latestPrice == 0 ? 0 : getDouble(latestPrice - closePrice, decLen);
    }

    public long getSelfAggregrateInt() {
        return PriceFormat.unpackLong(cjl);
    }

    /** The row background after a quote: red when the price rose, green when it fell. */
    public int getItemBgResId() {
        // Compares with the previous latest price, not with the close, so a stock still below its
        // close shows the rise color after an uptick.
        if (lastLatestPrice == 0 || latestPrice == lastLatestPrice) {
            return android.R.color.transparent;
        }
        return latestPrice > lastLatestPrice ? R.color.price_up : R.color.price_down;
    }

    // ---------------------------------------------------------------- list label

    public boolean isComputeLabel2List() {
        return labelComputed;
    }

    /** The one tag a list row shows: the first of 融, 警, 科, 京, 注, G, C, ±20% that applies. */
    public void computeLabel2List() {
        // The order sets priority: a stock that is both loanable and under risk warning shows only
        // 融.
        String[] texts = {"融", "警", "科", "京", "注", "G", "C", "±20%"};
        boolean[] flags = {loan, isJiaoYiTuiShiFengXian, isKStock, isBeijing, isChuangYeZhuCe, gdr, isCDR, cybjj};
        labelText = null;
        for (int i = 0; i < flags.length && labelText == null; i++) {
            if (flags[i]) {
                labelText = texts[i];
                // The first two tags have colors of their own and all later tags share the third.
                // labelColor keeps its old value when no flag applies, so check isHavingListLabel
                // first.
                labelColor = i == 0 ? 0xFFFF8A00 : i == 1 ? 0xFFE8382F : 0xFF3D7EFF;
            }
        }
        labelComputed = true;
    }

    public boolean isHavingListLabel() {
        return labelText != null;
    }

    public String getLabelText2List() {
        return labelText;
    }

    public int getLabelColor2List() {
        return labelColor;
    }
}
