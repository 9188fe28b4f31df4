/*
 * A single shared object that groups settings for the market screens. Many getters forward to
 * ThemeManager or AppConfig. The quote-flash switch and the sync flags and modes are read from or
 * written to PrefsHelper under fixed keys. Some methods come in pairs returning one value:
 * getLookFace with getThemeStyle, the three debug checks, and isFlashEnabled with isBlinkEnabled.
 */
package app.base.core;

import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.model.TradeCalendar;

import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.util.PrefsHelper;

/**
 * Settings of the market screens: the look, refresh intervals, quote flashing, the self-stock
 * sync switches, and what the hidden info screen shows about this client.
 */
public class AppSettings {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Fetched again on every call from the application instance; nothing is cached here.
     */
    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(com.android.dazhihui.DzhApplication.getApplicationInstance());
    }

    public LookFace getLookFace() { return ThemeManager.getInstance().getLookFace(); }
    public LookFace getThemeStyle() { return ThemeManager.getInstance().getLookFace(); }
    public int getScreenWidth() { return ThemeManager.getInstance().getScreenWidth(); }
    public boolean isDebugMode() { return ThemeManager.getInstance().isDebugMode(); }
    public boolean isDebugEnabled() { return ThemeManager.getInstance().isDebugMode(); }
    public boolean isRecordEnabled() { return ThemeManager.getInstance().isDebugMode(); }
    public TradeCalendar getTradeCalendar() { return ThemeManager.getInstance().getTradeCalendar(); }
    public void onAbnormalLayoutShown() { ThemeManager.getInstance().onPlateViewShown(); }
    public int getMinRefreshInterval() { return AppConfig.getInstance().getRefreshInterval(); }
    public int getKLineRefreshInterval() { return AppConfig.getInstance().getKLineRefreshSeconds(); }

    /** Quote cells flash when their price changes. */
    public boolean isFlashEnabled() { return prefs().getBoolean("QUOTE_FLASH", true); }
    /**
     * A second name for the same flag; it is true while the QUOTE_FLASH key has never been
     * written.
     */
    public boolean isBlinkEnabled() { return isFlashEnabled(); }

    public String getClientVersion() { return ThemeManager.getInstance().getVersionName(); }
    public String getClientInfo() { return ThemeManager.getInstance().getClientInfo(); }
    /**
     * The feature flag number, given as text.
     */
    public String getClientBuild() { return String.valueOf(app.util.FeatureConfig.getFlag()); }

    public StringBuilder getRuntimeInfo() {
        Runtime rt = Runtime.getRuntime();
        // Shifting right by 20 divides bytes by 1,048,576 and drops the remainder, e.g.
        // 157,286,400 bytes used gives 150, as in "memory 150/256MB, threads 12". A builder is
        // returned so callers can append more.
        return new StringBuilder().append("memory ").append((rt.totalMemory() - rt.freeMemory()) >> 20).append("/").append(rt.maxMemory() >> 20).append("MB, threads ").append(Thread.activeCount());
    }

    /**
     * Each setter writes straight to preferences; none of these keys is read back in this class.
     */
    public void setSyncFlagA(boolean on) { prefs().putBoolean("SYNC_FLAG_A", on); }
    public void setSyncFlagB(boolean on) { prefs().putBoolean("SYNC_FLAG_B", on); }
    public void setSyncModeA(int mode) { prefs().putInt("SYNC_MODE_A", mode); }
    public void setSyncModeB(int mode) { prefs().putInt("SYNC_MODE_B", mode); }

    /** Downloads the self-selected stocks kept on the server. */
    public void syncNewStock() { ThemeManager.getInstance().syncSelfStock(); }
}
