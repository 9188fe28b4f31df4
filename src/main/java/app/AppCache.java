package app;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.UserManager;

import app.util.PrefsHelper;

/**
 * 短线精灵设置：the user's short-thread (quote alert) switches, kept per user in the settings: the
 * master switch and one switch per alert type. The enabled types make up the flag word of the
 * 3205 requests, a bit per type in the order of the switches below (the chart's jgch and jgth
 * switches stand in bits 6 and 7 for the chart); the big-order types need the level-2 right.
 */
public class AppCache {
    private static final AppCache INSTANCE = new AppCache();
    /** dbmr, dbmc, ydmp and mdfd: the types that need the right. */
    private static final int TRADE_BITS = 1 | 1 << 1 | 1 << 2 | 1 << 3 | 1 << 10 | 1 << 11;

    /** The user's enabled types, read on first use; -1 until then. */
    private int enabled = -1;

    public static AppCache getInstance() {
        return INSTANCE;
    }

    public static boolean hasTradePermission() {
        return UserManager.getInstance().isLogin() && UserManager.getInstance().getLimitRight() != 0;
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(DzhApplication.getApplicationInstance());
    }

    private static String key(String name) {
        return name + "_" + UserManager.getInstance().getUserName();
    }

    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    /** After a login: the new user's switches. */
    public void reload() {
        enabled = prefs().getInt(key("SHORT_THREAD_TYPES"), 0xffff);
    }

    public void refresh() {
        reload();
    }

    /** After a logout: read again for the next user. */
    public void clear() {
        enabled = -1;
    }

    private boolean get(int bit) {
        if (enabled == -1) {
            reload();
        }
        return (enabled & 1 << bit) != 0;
    }

    private void set(int bit, boolean on) {
        get(bit);
        enabled = on ? enabled | 1 << bit : enabled & ~(1 << bit);
        prefs().putInt(key("SHORT_THREAD_TYPES"), enabled);
    }

    /** The flag word of the enabled types; chart takes the chart's own switches of jgch and jgth. */
    public int getRequestParam(boolean chart) {
        int flags = 0;
        for (int bit = 0; bit < 14; bit++) {
            int from = chart && (bit == 6 || bit == 7) ? bit + 8 : bit;
            if (get(from)) {
                flags |= 1 << bit;
            }
        }
        return hasTradePermission() ? flags : flags & ~TRADE_BITS;
    }

    public int getRequestFlag(boolean chart) {
        return getRequestParam(chart);
    }

    public boolean isShortThreadEnabled() {
        return prefs().getBoolean(key("SHORT_THREAD_ON"), true);
    }

    public void setShortThreadEnabled(boolean on) {
        prefs().putBoolean(key("SHORT_THREAD_ON"), on);
    }

    /** The drawer's switch of the same setting. */
    public boolean isShortWizardEnabled() {
        return isShortThreadEnabled();
    }

    public void setShortWizardEnabled(boolean on) {
        setShortThreadEnabled(on);
    }

    public boolean isDbmrEnabled() { return get(0); }
    public void setDbmrEnabled(boolean on) { set(0, on); }
    public boolean isDbmcEnabled() { return get(1); }
    public void setDbmcEnabled(boolean on) { set(1, on); }
    public boolean isYdmpBuyEnabled() { return get(2); }
    public void setYdmpBuyEnabled(boolean on) { set(2, on); }
    public boolean isYdmpSellEnabled() { return get(3); }
    public void setYdmpSellEnabled(boolean on) { set(3, on); }
    public boolean isHjfsEnabled() { return get(4); }
    public void setHjfsEnabled(boolean on) { set(4, on); }
    public boolean isJsxdEnabled() { return get(5); }
    public void setJsxdEnabled(boolean on) { set(5, on); }
    public boolean isJgchEnabled() { return get(6); }
    public void setJgchEnabled(boolean on) { set(6, on); }
    public boolean isJgthEnabled() { return get(7); }
    public void setJgthEnabled(boolean on) { set(7, on); }
    public boolean isFzdtbEnabled() { return get(8); }
    public void setFzdtbEnabled(boolean on) { set(8, on); }
    public boolean isDkzdtbEnabled() { return get(9); }
    public void setDkzdtbEnabled(boolean on) { set(9, on); }
    public boolean isMdfdBuyEnabled() { return get(10); }
    public void setMdfdBuyEnabled(boolean on) { set(10, on); }
    public boolean isMdfdSellEnabled() { return get(11); }
    public void setMdfdSellEnabled(boolean on) { set(11, on); }
    public boolean isLszsEnabled() { return get(12); }
    public void setLszsEnabled(boolean on) { set(12, on); }
    public boolean isDyzsEnabled() { return get(13); }
    public void setDyzsEnabled(boolean on) { set(13, on); }
    public boolean isJgchChartEnabled() { return get(14); }
    public void setJgchChartEnabled(boolean on) { set(14, on); }
    public boolean isJgthChartEnabled() { return get(15); }
    public void setJgthChartEnabled(boolean on) { set(15, on); }
}
