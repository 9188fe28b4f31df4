/*
 * Holds one market list row, filled from a decoded 2955/3402 record through update(Stock3402Vo),
 * from an A+H pair through update(Stock2998Vo), or field by field by the setters the list screens
 * call. Code and name each exist twice: setStockCode writes both code and stockCode, setModuleCode
 * changes only code, and each getter falls back to the other field when its own is null. Prices
 * stay scaled integers and become text only when a getter formats them with decLen. The
 * self-selected flag is a snapshot taken by checkIsSelfStock, so it holds until that method runs
 * again.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.Stock2998Vo;
import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

/**
 * One row of a market list: a stock (stockCode, stockName) or a plate (code, name) with its quote,
 * and the column texts the list screens set on it (five-minute rise, net inflow, turnover, the
 * plate's change and leading stock). Prices are integers with decLen decimals.
 */
public class MarketStockVo {

    /**
     * Plate rows use code and name and stock rows use stockCode and stockName; getCode and getName
     * prefer the first pair, getStockCode and getStockName the second.
     */
    public String code, name, stockCode, stockName;
    public String bkZf, bkZfColor, yd_time, zhangSu, ziJin;
    public int ggss, labelType;
    public long stockExtendedStatus;
    public boolean isKStock, isChuangYe, isChuangYeZhuCe, isCDR, gdr, cybjj, isJiaoYiTuiShiFengXian, isBJStock;

    /**
     * decLen is the decimal count of closePrice and latestPrice, so under that rule 1234 with
     * decLen 2 stands for 12.34.
     */
    private int decLen, type, closePrice, latestPrice, cje, cjl, lb, ddx, moduleId;
    private boolean loanable, selfStock;
    private String fiveZf, je, hsl, cfgName, cfgZx, cfgZf, tradeName, dealStateText;
    private int fiveColor, jeColor, hslColor, bkColor;
    private String zxA, zxH;
    private int zxAColor, zxHColor;
    /**
     * get3214List hands out this list itself, not a copy, so whatever a caller adds to it stays on
     * the row.
     */
    private final List<Stock3214Vo> list3214 = new ArrayList<>();

    /** Reads one record of a 2955/3402 list and takes its quote. */
    public boolean decode(PacketReader reader, int functionId, long fields) {
        // Each record is read into a new Stock3402Vo; when its decode fails, update is skipped and
        // the row keeps all of its earlier values.
        Stock3402Vo vo = new Stock3402Vo();
        if (!vo.decode(reader, functionId, fields)) {
            return false;
        }
        update(vo);
        return true;
    }

    /**
     * Copies the record's quote onto the row, derives the turnover text and the deal state, and
     * ends with checkIsSelfStock because setStockCode may just have changed the code.
     */
    public void update(Stock3402Vo vo) {
        setStockCode(vo.code);
        setStockName(vo.name);
        decLen = vo.decLen;
        type = vo.type;
        closePrice = vo.zshou;
        latestPrice = vo.zx;
        cje = vo.cje;
        cjl = vo.cjl;
        lb = vo.lb;
        ddx = vo.ddx;
        ggss = vo.ggsm;
        loanable = vo.isLoanable;
        tradeName = vo.tradeName;
        stockExtendedStatus = vo.stockExtendedStatus;
        isKStock = vo.isKStock;
        isChuangYe = vo.isChuangYe;
        isChuangYeZhuCe = vo.isChuangYeZhuCe;
        isCDR = vo.isCDR;
        gdr = vo.gdr;
        cybjj = vo.cybjj;
        isJiaoYiTuiShiFengXian = vo.isJiaoYiTuiShiFengXian;
        isBJStock = vo.isBJStock;
        // The turnover text is rebuilt here on every update, replacing whatever setHsl put there
        // before.
        hsl = PriceFormat.formatTurnover(vo.hs) + "%";
        // Once dealStateText is not null, getZf and getZd show it in place of the change.
        updateDealState(vo);
        checkIsSelfStock();
    }

    /** An A+H pair: the A price is the row's price, the H price is shown beside it. */
    public void update(Stock2998Vo vo) {
        // Only the A side feeds the row's price fields; type, cje, cjl, lb, ddx, hsl and the deal
        // state keep whatever they held before.
        setStockCode(vo.codeA);
        setStockName(vo.name);
        decLen = vo.decLenA;
        closePrice = vo.zshouA;
        latestPrice = vo.zxA;
        loanable = vo.isLoanable;
        zxA = PriceFormat.formatPrice(vo.zxA, vo.decLenA);
        // Each side's colour compares its latest price with its own previous close, so A and H can
        // differ in colour.
        zxAColor = PriceFormat.getCompareColor(vo.zxA, vo.zshouA);
        zxH = PriceFormat.formatPrice(vo.zxH, vo.decLenH);
        zxHColor = PriceFormat.getCompareColor(vo.zxH, vo.zshouH);
        checkIsSelfStock();
    }

    /** A suspended or resumed stock shows its state instead of the change. */
    public void updateDealState(Stock3402Vo vo) {
        dealStateText = Functions.getDealStateText(vo.dealState, vo.resumptionType);
    }

    public void checkIsSelfStock() {
        // Looks up getStockCode, which falls back to code; checkModuleIsSelfStock looks up code
        // directly, so after setModuleCode the two can check different codes.
        selfStock = SelfSelectedStockManager.getInstance().isSelfStock(getStockCode());
    }

    public void checkModuleIsSelfStock() {
        selfStock = SelfSelectedStockManager.getInstance().isSelfStock(code);
    }

    public boolean isSelfStock() {
        return selfStock;
    }

    // ---------------------------------------------------------------- the quote

    public void setStockCode(String stockCode) {
        // Writing both keeps getCode and getStockCode equal for stock rows; a later setModuleCode
        // changes only code.
        this.stockCode = stockCode;
        this.code = stockCode;
    }

    public void setModuleCode(String code) {
        this.code = code;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getCode() {
        return code != null ? code : stockCode;
    }

    public String getStockCode() {
        return stockCode != null ? stockCode : code;
    }

    public String getName() {
        return name != null ? name : stockName;
    }

    public String getStockName() {
        return stockName != null ? stockName : name;
    }

    public void setDecl(int decLen) {
        this.decLen = decLen;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setZs(double closePrice) {
        // Rounds to the nearest scaled integer, e.g. 1234.6 becomes 1235.
        this.closePrice = (int) Math.round(closePrice);
    }

    public int getClosePrice() {
        return closePrice;
    }

    public void setZxData(double latestPrice) {
        this.latestPrice = (int) Math.round(latestPrice);
    }

    public int getLatestPrice() {
        return latestPrice;
    }

    public void setCje(double cje) {
        this.cje = (int) Math.round(cje);
    }

    public void setLb(int lb) {
        this.lb = lb;
    }

    public boolean isLoanable() {
        return loanable;
    }

    public void setLoanable(boolean loanable) {
        this.loanable = loanable;
    }

    public String getZx() {
        // A latest price of 0 means no trade yet, so the previous close is shown instead.
        return PriceFormat.formatPrice(latestPrice != 0 ? latestPrice : closePrice, decLen);
    }

    public String getZf() {
        // Precedence: a deal state wins, then a zero latest price gives "--", otherwise the rate
        // of latestPrice against closePrice.
        return dealStateText != null ? dealStateText : latestPrice == 0 ? "--" : PriceFormat.formatRate(latestPrice, closePrice);
    }

    public String getZd() {
        // Same precedence as getZf, but gives the price difference formatted with decLen.
        return dealStateText != null ? dealStateText : latestPrice == 0 ? "--" : PriceFormat.formatChange(latestPrice, closePrice, decLen);
    }

    public int getColor() {
        return PriceFormat.getCompareColor(latestPrice, closePrice);
    }

    public int getNewColor() {
        return getColor();
    }

    /** The colour bar beside an index: red when it is up, green when down. */
    public int getResForMarketIndexIndicator() {
        // The equal case counts as up, so an unchanged index gets the up colour.
        return latestPrice >= closePrice ? R.color.price_up : R.color.price_down;
    }

    public String getCje() {
        return Functions.formatVolume(PriceFormat.unpackLong(cje) * 10000);
    }

    public int getCjeColor(LookFace lookFace) {
        // One colour for the WHITE look and the other for every other look.
        return lookFace == LookFace.WHITE ? 0xFF3D7EFF : 0xFF00FFFF;
    }

    public String getCjl() {
        long volume = PriceFormat.unpackLong(cjl);
        // Volumes of K stocks go through their own formatter, all other rows through formatVolume.
        return isKStock ? Functions.formatKStockVolume(volume) : Functions.formatVolume(volume);
    }

    public int getCjlColor(LookFace lookFace) {
        return lookFace == LookFace.WHITE ? 0xFFFF8A00 : 0xFFFFFF00;
    }

    public String getLb() {
        // Always two decimals, whatever decLen is; getDDX below always uses three.
        return PriceFormat.formatPrice(lb, 2);
    }

    public String getDDX() {
        return PriceFormat.formatPrice(ddx, 3);
    }

    public int getDDXColor(LookFace lookFace) {
        // The colour follows only the sign of ddx.
        return PriceFormat.getSignColor(ddx);
    }

    public String getTradeName() {
        return tradeName;
    }

    public String getZxA() {
        // zxA, zxH and their colours are assigned only in update(Stock2998Vo); rows filled any
        // other way return null here and 0 for the colours.
        return zxA;
    }

    public int getZxAColor() {
        return zxAColor;
    }

    public String getZxH() {
        return zxH;
    }

    public int getZxHColor() {
        return zxHColor;
    }

    public List<Stock3214Vo> get3214List() {
        return list3214;
    }

    // ---------------------------------------------------------------- column texts set by the lists

    public String getFiveZf() {
        // The column texts below are stored as given and computed nowhere in this class; they stay
        // null or 0 until a list screen sets them.
        return fiveZf;
    }

    public void setFiveZf(String fiveZf) {
        this.fiveZf = fiveZf;
    }

    public int getFiveColor() {
        return fiveColor;
    }

    public void setFiveColor(int fiveColor) {
        this.fiveColor = fiveColor;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public int getJeColor() {
        return jeColor;
    }

    public void setJeColor(int jeColor) {
        this.jeColor = jeColor;
    }

    public String getHsl() {
        // The one column text that update(Stock3402Vo) also writes, so a value from setHsl lasts
        // only until the next update.
        return hsl;
    }

    public void setHsl(String hsl) {
        this.hsl = hsl;
    }

    public int getHslColor() {
        return hslColor;
    }

    public void setHslColor(int hslColor) {
        this.hslColor = hslColor;
    }

    public String getBkZf() {
        return bkZf;
    }

    public void setBkZf(String bkZf) {
        this.bkZf = bkZf;
    }

    public int getBkColor() {
        return bkColor;
    }

    public void setBkColor(int bkColor) {
        this.bkColor = bkColor;
    }

    public void setModule_id(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getCfgName() {
        return cfgName;
    }

    public void setCfgName(String cfgName) {
        this.cfgName = cfgName;
    }

    public String getCfgZx() {
        return cfgZx;
    }

    public void setCfgZx(String cfgZx) {
        this.cfgZx = cfgZx;
    }

    public String getCfgZf() {
        return cfgZf;
    }

    public void setCfgZf(String cfgZf) {
        this.cfgZf = cfgZf;
    }

    /** The tag of a ChiNext stock with the ±20% limit. */
    public static void updateLabelTextForCybjj(BgTextView view, Context context) {
        // This always shows the tag and never hides the view, so a reused label must be hidden by
        // the caller for other stocks.
        view.setVisibility(View.VISIBLE);
        view.setDisplayText("±20%");
        view.setBorderColor(context.getResources().getColor(R.color.price_up));
    }
}
