package com.android.dazhihui;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.kchart.param.ParamItem;

/**
 * The chart settings of the user: the parameters of every K-line indicator (periods of MA, MACD,
 * KDJ ...), the order and choice of main and sub indicators, and the chart display switches.
 * Everything is kept in the preferences file "kchart_param", so it survives restarts.
 */
public class KChartParamManager {
    /** Status of a market setting tab: shown in the tab bar or hidden. */
    public static final byte SHOW = 1;
    public static final byte HIDE = 0;
    public static final byte STATUS_SHOWN = SHOW;

    /** Call-auction and money-mode settings: 1 smart, 2 always on, 3 always off. */
    private static final int MODE_SMART = 1;
    private static final int MODE_ON = 2;

    /** An indicator's integer parameters with their defaults. */
    public enum IntArrayParam {
        MA(5, 10, 20, 30, 60),
        VOL(5, 10),
        CJE(5, 10),
        MACD(12, 26, 9),
        KDJ(9, 3, 3),
        RSI(6, 12, 24),
        BIAS(6, 12, 24),
        CCI(14),
        WR(10),
        DMA(10, 50, 10),
        BOLL(20, 2),
        BBI(3, 6, 12, 24);

        public final int[] defaultParams;

        IntArrayParam(int... defaultParams) {
            this.defaultParams = defaultParams;
        }
    }

    private static KChartParamManager instance;
    private final SharedPreferences prefs;

    private KChartParamManager() {
        prefs = DzhApplication.getInstance().getSharedPreferences("kchart_param", Context.MODE_PRIVATE);
    }

    public static synchronized KChartParamManager getInstance() {
        if (instance == null) {
            instance = new KChartParamManager();
        }
        return instance;
    }

    /** Index codes (Shanghai 000xxx, Shenzhen 399xxx) have no own volume split in the 3320 data. */
    public static boolean isIndex(String code) {
        return code != null && (code.startsWith("SH000") || code.startsWith("SZ399"));
    }

    // ---- indicator parameters ----

    private int[] getParams(IntArrayParam param) {
        String saved = prefs.getString(param.name(), null);
        if (saved == null || saved.isEmpty()) {
            return param.defaultParams.clone();
        }
        String[] parts = saved.split(",");
        int[] values = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                values[i] = Integer.parseInt(parts[i]);
            }
        } catch (NumberFormatException e) {
            return param.defaultParams.clone();
        }
        return values;
    }

    private void putParams(IntArrayParam param, int[] values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; values != null && i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        prefs.edit().putString(param.name(), sb.toString()).apply();
    }

    private void resetParams(IntArrayParam param) {
        prefs.edit().remove(param.name()).apply();
    }

    /** True while every indicator still has its default parameters. */
    public boolean isDefaultParam() {
        for (IntArrayParam param : IntArrayParam.values()) {
            if (!Arrays.equals(getParams(param), param.defaultParams)) {
                return false;
            }
        }
        return true;
    }

    public int[] getMaParams() { return getParams(IntArrayParam.MA); }
    public void setMaParams(int[] values) { putParams(IntArrayParam.MA, values); }
    public void resetMaParams() { resetParams(IntArrayParam.MA); }

    public int[] getVolParams() { return getParams(IntArrayParam.VOL); }
    public void setVolParams(int[] values) { putParams(IntArrayParam.VOL, values); }
    public void resetVolParams() { resetParams(IntArrayParam.VOL); }

    public int[] getCjeParams() { return getParams(IntArrayParam.CJE); }
    public void saveCjeParams(int[] values) { putParams(IntArrayParam.CJE, values); }
    public void resetCjeParams() { resetParams(IntArrayParam.CJE); }

    public int[] getMacdParams() { return getParams(IntArrayParam.MACD); }
    public void setMacdParams(int[] values) { putParams(IntArrayParam.MACD, values); }
    public void resetMacdParams() { resetParams(IntArrayParam.MACD); }

    public int[] getKdjParams() { return getParams(IntArrayParam.KDJ); }
    public void setKdjParams(int[] values) { putParams(IntArrayParam.KDJ, values); }
    public void resetKdjParams() { resetParams(IntArrayParam.KDJ); }

    public int[] getRsiParams() { return getParams(IntArrayParam.RSI); }
    public void saveRsiParams(int[] values) { putParams(IntArrayParam.RSI, values); }
    public void resetRsiParams() { resetParams(IntArrayParam.RSI); }

    public int[] getBiasParams() { return getParams(IntArrayParam.BIAS); }
    public void saveBiasParams(int[] values) { putParams(IntArrayParam.BIAS, values); }
    public void resetBiasParams() { resetParams(IntArrayParam.BIAS); }

    public int[] getCciParams() { return getParams(IntArrayParam.CCI); }
    public void setCciParams(int[] values) { putParams(IntArrayParam.CCI, values); }
    public void resetCciParams() { resetParams(IntArrayParam.CCI); }

    public int[] getWrParams() { return getParams(IntArrayParam.WR); }
    public void saveWrParams(int[] values) { putParams(IntArrayParam.WR, values); }
    public void resetWrParams() { resetParams(IntArrayParam.WR); }

    public int[] getDmaParams() { return getParams(IntArrayParam.DMA); }
    public void saveDmaParams(int[] values) { putParams(IntArrayParam.DMA, values); }
    public void resetDmaParams() { resetParams(IntArrayParam.DMA); }

    public int[] getBollParams() { return getParams(IntArrayParam.BOLL); }
    public void setBollParams(int[] values) { putParams(IntArrayParam.BOLL, values); }
    public void resetBollParams() { resetParams(IntArrayParam.BOLL); }

    public int[] getBbiParams() { return getParams(IntArrayParam.BBI); }

    // ---- main and sub indicator lists ----

    private List<ParamItem> loadItems(String key, List<ParamItem> defaults) {
        String saved = prefs.getString(key, null);
        if (saved != null) {
            List<ParamItem> items = ParamItem.parseList(saved);
            if (items != null && !items.isEmpty()) {
                return items;
            }
        }
        return defaults;
    }

    /** The main-chart indicators in the user's order; current is put first if the list lacks it. */
    public List<ParamItem> getMainParamItems(KParam current) {
        List<ParamItem> defaults = new ArrayList<>();
        for (KParam kParam : KParam.values()) {
            if (kParam.type == KParamType.MAIN_INDEX && kParam != KParam.NONE) {
                defaults.add(new ParamItem(kParam));
            }
        }
        List<ParamItem> items = loadItems("main_items", defaults);
        if (current != null && !items.contains(new ParamItem(current))) {
            items.add(0, new ParamItem(current));
        }
        return items;
    }

    public void saveMainParamItems(List<ParamItem> items) {
        prefs.edit().putString("main_items", ParamItem.toJsonArray(items)).apply();
    }

    /** The indicators offered in sub chart row of a chart style, with their on/off flags. */
    public List<ParamItem> getSubParamItems(String style, int row) {
        List<ParamItem> defaults = new ArrayList<>();
        for (KParam kParam : KParam.values()) {
            if (kParam.type == KParamType.SECOND_INDEX || kParam.type == KParamType.THIRD_INDEX) {
                defaults.add(new ParamItem(kParam));
            }
        }
        return loadItems("sub_items_" + style + "_" + row, defaults);
    }

    public void saveSubParamItems(List<ParamItem> items, String style, int row) {
        prefs.edit().putString("sub_items_" + style + "_" + row, ParamItem.toJsonArray(items)).apply();
    }

    /** The position of a main indicator in the enum, as kept by setMainParamIndex. */
    public int getParamIndex(KParam kParam) {
        return kParam != null ? kParam.ordinal() : KParam.MA.ordinal();
    }

    public void setMainParamIndex(int index) {
        prefs.edit().putInt("main_index", index).apply();
    }

    private boolean isMainDefault(KParam kParam) {
        return prefs.getInt("main_index", KParam.MA.ordinal()) == kParam.ordinal();
    }

    public boolean isYttdDefault() { return isMainDefault(KParam.YTTD); }
    public boolean isBdwDefault() { return isMainDefault(KParam.BDW); }
    public boolean isDxhDefault() { return isMainDefault(KParam.DXH); }

    public void ensureMaDefault() {
        if (!isMainDefault(KParam.MA)) {
            setMainParamIndex(KParam.MA.ordinal());
        }
    }

    // ---- display switches ----

    private boolean flag(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void setFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isShowHoldingCostLine() { return flag("holding_cost_line", true); }
    /** Price adjustment (ex-rights) of the K-line, minute-chart cursor, minute overlay of a fund's index, and the price line of the minute chart. */
    public boolean isAdjustEnabled() { return flag("adjust", true); }
    public boolean isMinCursorEnabled() { return flag("min_cursor", true); }
    public boolean isMinOverlayEnabled() { return flag("min_overlay", false); }
    public boolean isTreadPriceEnabled() { return flag("tread_price", true); }
    public void setShowHoldingCostLine(boolean show) { setFlag("holding_cost_line", show); }

    public boolean isShowVirtualVolume() { return flag("virtual_volume", true); }
    public void setShowVirtualVolume(boolean show) { setFlag("virtual_volume", show); }

    public boolean isShowIntervalStatistics() { return flag("interval_statistics", false); }
    public void setShowIntervalStatistics(boolean show) { setFlag("interval_statistics", show); }

    public boolean isShowGap() { return flag("gap", false); }
    public void setShowGap(boolean show) { setFlag("gap", show); }

    public boolean isShowBuySellPoint() { return flag("buy_sell_point", true); }
    public void setShowBuySellPoint(boolean show) { setFlag("buy_sell_point", show); }

    /** Trade points are the buy/sell points of the user's own deals. */
    public boolean isTradePointEnabled() { return isShowBuySellPoint(); }

    public boolean isEntrustPointEnabled() { return flag("entrust_point", false); }

    public boolean isShowPostSituation() { return flag("post_situation", true); }
    public void setShowPostSituation(boolean show) { setFlag("post_situation", show); }

    /** The cross line and its price label follow the finger. */
    public boolean isMoveWithHand() { return flag("move_with_hand", false); }
    public void setMoveWithHand(boolean move) { setFlag("move_with_hand", move); }

    public boolean isShowBuySellColumn() { return flag("buy_sell_column", true); }
    public void setShowBuySellColumn(boolean show) { setFlag("buy_sell_column", show); }

    public boolean isBuySellColumnEnabled() { return isShowBuySellColumn(); }
    public void setBuySellColumnEnabled(boolean show) { setShowBuySellColumn(show); }

    public boolean isShowValue() { return flag("value", true); }
    public void setShowValue(boolean show) { setFlag("value", show); }

    public boolean isShowIopv() { return flag("iopv", true); }
    public void setShowIopv(boolean show) { setFlag("iopv", show); }

    public boolean isShowPriceBox() { return flag("price_box", true); }
    public void setShowPriceBox(boolean show) { setFlag("price_box", show); }

    public boolean isPriceBoxEnabled() { return isShowPriceBox(); }
    public void setPriceBoxEnabled(boolean show) { setShowPriceBox(show); }

    public boolean isKlineAverageEnabled() { return flag("kline_average", true); }
    public void setKlineAverageEnabled(boolean enabled) { setFlag("kline_average", enabled); }

    public boolean isDoubleVolumeEnabled() { return flag("double_volume", false); }

    /** The after-hours fixed-price points of STAR market stocks on the minute chart. */
    public boolean isShowKeChuangPoint() { return flag("kechuang_point", true); }

    public boolean isExtraMarginEnabled() { return flag("extra_margin", false); }

    public int getShowMoneyMode() { return prefs.getInt("money_mode", MODE_SMART); }
    public void setShowMoneyMode(int mode) { prefs.edit().putInt("money_mode", mode).apply(); }

    public int getCallAuctionMode() { return prefs.getInt("call_auction_mode", MODE_SMART); }
    public void setCallAuctionMode(int mode) { prefs.edit().putInt("call_auction_mode", mode).apply(); }

    /**
     * Whether the call-auction (3320) data of the stock is requested: always when kept on, never
     * when kept off, and in smart mode when the caller says the auction data is wanted now.
     */
    public boolean shouldRequestKLine(StockVo stockVo, boolean wanted) {
        if (stockVo == null) {
            return false;
        }
        int mode = getCallAuctionMode();
        return mode == MODE_ON || (mode == MODE_SMART && wanted);
    }

    /** The same test, under the names the chart page asks it by. */
    public boolean isStock3320Enabled(StockVo stockVo, boolean wanted) {
        return shouldRequestKLine(stockVo, wanted);
    }

    public boolean needWrapRequest(StockVo stockVo, boolean wanted) {
        return shouldRequestKLine(stockVo, wanted);
    }

    /** Phase (interval) statistics on the K-line chart. */
    public boolean isPhaseStatsEnabled() {
        return isShowIntervalStatistics();
    }
}
