/*
 * Answers UI and account questions for the whole process from one shared object, reached through
 * instance or its aliases. Most answers are read afresh on each call from PrefsHelper keys, the
 * skin manager, system services or UserManager. Only the home function map, the registered popups,
 * a trade calendar, the network toast switch, the trade login flag and the display mode live in
 * fields. A setter's stored value therefore shows at the next getter. Many public methods simply
 * forward to one underlying getter or setter, so changing that one changes every alias.
 * setLookFace both stores the look and switches the skin, while apply also registers the two skin
 * styles before switching.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.torvetor.market.model.TradeCalendar;
import com.torvetor.support.skinmanage.QMUISkinManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.skin.ActivitySkins;
import app.util.PrefsHelper;

/**
 * The app-wide state of the UI and of this install: the look (black or white) and skin, the trade
 * query style, screen size, app version and device ids, the message push switches, and the ids of
 * the signed-in user (kept by UserManager). Choices the user makes are stored in PrefsHelper.
 */
public class ThemeManager {
    /**
     * getInstance, current and getPopupManager all return this object, and the static helpers read
     * the stored look through it.
     */
    public static final ThemeManager instance = new ThemeManager();

    /**
     * Function ids in insertion order; putting an id again replaces its value but keeps its place.
     */
    private final LinkedHashMap<String, FunctionItemInfo> homeFunctions = new LinkedHashMap<>();
    /**
     * Popups registered for dismissLoading, each held at most once.
     */
    private final List<PopupWindow> popups = new ArrayList<>();
    private final TradeCalendar tradeCalendar = new TradeCalendar();
    /**
     * The network toast switch, kept only in memory: it starts true in every process and is never
     * stored.
     */
    private boolean enabled = true;
    /**
     * Memory only, so a new process starts with the trade login flag false.
     */
    private boolean tradeLoggedIn;
    private int queryDisplayMode;

    public static ThemeManager getInstance() {
        return instance;
    }

    public static ThemeManager current() {
        return instance;
    }

    /**
     * Every preference, resource and system service here is reached through the application
     * object, so none of these calls needs an activity.
     */
    private static Context app() {
        return DzhApplication.getApplicationInstance();
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.getInstance(app());
    }

    // ---------------------------------------------------------------- look and skin

    public LookFace getLookFace() {
        // Any stored value other than WHITE, a missing key included, reads as black, so a fresh
        // install starts with the black look.
        return "WHITE".equals(prefs().getString("LOOK_FACE", "BLACK")) ? LookFace.WHITE : LookFace.BLACK;
    }

    /** Also switches the skin: white is skin 2, black skin 1. */
    public void setLookFace(LookFace lookFace) {
        // The enum name is what getLookFace compares against, and the skin changes only after the
        // choice is saved.
        prefs().putString("LOOK_FACE", lookFace.name());
        getSkinManager().changeSkin(lookFace == LookFace.WHITE ? QMUISkinManager.SKIN_WHITE : QMUISkinManager.SKIN_BLACK);
    }

    public LookFace getTheme() {
        return getLookFace();
    }

    public LookFace getCurrentFace() {
        return getLookFace();
    }

    /** Whether the stock notice of this version was already read for code. */
    public boolean isVersionRead(String code, String version) {
        return version.equals(prefs().getString("NOTICE_VERSION_" + code, ""));
    }

    /** Registers the two skin styles and brings up the stored skin, which the screens' theme follows. */
    public static void apply(Context context, int blackStyle, int whiteStyle) {
        // Both styles are added before changeSkin, so the stored skin can be shown at once.
        QMUISkinManager manager = QMUISkinManager.getInstance(context);
        manager.addSkin(QMUISkinManager.SKIN_BLACK, blackStyle);
        manager.addSkin(QMUISkinManager.SKIN_WHITE, whiteStyle);
        manager.changeSkin(instance.getLookFace() == LookFace.WHITE ? QMUISkinManager.SKIN_WHITE : QMUISkinManager.SKIN_BLACK);
        // ActivitySkins.follow gets the two styles only when the application context is an
        // Application; otherwise only the skin manager is set up.
        if (context.getApplicationContext() instanceof android.app.Application) {
            ActivitySkins.follow((android.app.Application) context.getApplicationContext(), blackStyle, whiteStyle);
        }
    }

    public static QMUISkinManager getSkinManager() {
        return QMUISkinManager.getInstance(app());
    }

    /** 1 black, 2 white. */
    public static int getThemeMode() {
        return getSkinManager().getCurrentSkin();
    }

    public static int getThemeType() {
        return getThemeMode();
    }

    public static int getDefaultSkinIndex() {
        return QMUISkinManager.SKIN_BLACK;
    }

    /**
     * Any number other than SKIN_WHITE, the default index included, selects black, and the choice
     * is stored through setLookFace.
     */
    public static void setSkin(int skin) {
        instance.setLookFace(skin == QMUISkinManager.SKIN_WHITE ? LookFace.WHITE : LookFace.BLACK);
    }

    public static Resources.Theme getCurrentTheme() {
        return getSkinManager().getCurrentTheme();
    }

    public static Resources.Theme currentTheme() {
        return getCurrentTheme();
    }

    public static Resources.Theme getSkin() {
        return getCurrentTheme();
    }

    public static Resources.Theme currentSkin() {
        return getCurrentTheme();
    }

    public static Resources.Theme getCurrentSkin() {
        return getCurrentTheme();
    }

    public static Resources.Theme getThemeId() {
        return getCurrentTheme();
    }

    public static Resources.Theme getThemeFlag() {
        return getCurrentTheme();
    }

    public static Context getContext() {
        return app();
    }

    public static Context getAppContext() {
        return app();
    }

    public static Context currentContext() {
        return app();
    }

    public static Context getThemeContext() {
        return app();
    }

    public static Context getSkinContext() {
        return app();
    }

    /**
     * Every theme question below reads the stored look afresh. The White, Light and Normal forms
     * return this value, while the Dark, Night and Black forms and useWhiteText return its
     * negation.
     */
    private static boolean white() {
        return instance.getLookFace() == LookFace.WHITE;
    }

    public static boolean isWhiteTheme() {
        return white();
    }

    public static boolean isWhiteStyle() {
        return white();
    }

    public static boolean isLightTheme() {
        return white();
    }

    public static boolean isNormalTheme() {
        return white();
    }

    public static boolean isLightTypeFace() {
        return white();
    }

    public static boolean useWhiteText() {
        return !white();
    }

    public static boolean isBlack() {
        return !white();
    }

    public static boolean isDark() {
        return !white();
    }

    public static boolean isDarkMode() {
        return !white();
    }

    public static boolean isDarkTheme() {
        return !white();
    }

    public static boolean isDarkStyle() {
        return !white();
    }

    public static boolean isDarkTypeFace() {
        return !white();
    }

    public static boolean isNightMode() {
        return !white();
    }

    public static boolean isNightTheme() {
        return !white();
    }

    public static boolean isNightThemeStyle() {
        return !white();
    }

    /** Open popups, dismissed together when the loading state ends. */
    public static ThemeManager getPopupManager() {
        return instance;
    }

    public void registerPopup(PopupWindow popup) {
        // A null popup, or one already held, is ignored, so registering twice does not make
        // dismissLoading handle it twice.
        if (popup != null && !popups.contains(popup)) {
            popups.add(popup);
        }
    }

    public void unregisterPopup(PopupWindow popup) {
        popups.remove(popup);
    }

    public void dismissLoading() {
        // A copy is walked so that a dismiss listener calling unregisterPopup does not change the
        // list under the loop; popups not showing are only dropped by the clear.
        for (PopupWindow popup : new ArrayList<>(popups)) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
        popups.clear();
    }

    // ---------------------------------------------------------------- query style

    public QueryStyle getQueryStyle() {
        // With nothing saved, the stored number is the NEW style's value, and QueryStyle.valueOf
        // turns the number back into a style.
        return QueryStyle.valueOf(prefs().getInt("QUERY_STYLE", QueryStyle.NEW.value));
    }

    public QueryStyle getStyle() {
        return getQueryStyle();
    }

    /**
     * Every other query style setter ends here, so QUERY_STYLE always holds a plain int.
     */
    public void setQueryStyle(int style) {
        prefs().putInt("QUERY_STYLE", style);
    }

    public void setQueryStyle(QueryStyle style) {
        setQueryStyle(style.value);
    }

    public void setStyle(int style) {
        setQueryStyle(style);
    }

    public void setQueryStyleValue(int style) {
        setQueryStyle(style);
    }

    /** 0 table, 1 cards, for the fund screens. */
    public void setQueryDisplayMode(int mode) {
        // The mode is kept in the field and also written as the query style, so a later
        // getQueryStyle returns QueryStyle.valueOf(mode).
        queryDisplayMode = mode;
        setQueryStyle(mode);
    }

    // ---------------------------------------------------------------- screen and app

    private DisplayMetrics metrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealMetrics gives the full display size, system bars included; without a window
            // manager the resource metrics are used instead.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm.setTo(app().getResources().getDisplayMetrics());
        }
        return dm;
    }

    /** Width of the screen in portrait, in pixels. */
    public int getScreenWidth() {
        DisplayMetrics dm = metrics();
        // The shorter side is used so rotation does not matter: 1080 by 2340 and 2340 by 1080 both
        // give 1080.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public int getScreenHeight() {
        DisplayMetrics dm = metrics();
        // The longer side, by the same rule: both orientations above give 2340.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public float getDensity() {
        return app().getResources().getDisplayMetrics().density;
    }

    /** The compact K-line parameter title is used on narrow screens. */
    public boolean isCompactTitle() {
        // A screen exactly 720 pixels wide is not compact; 719 and below, such as 540, are.
        return getScreenWidth() < 720;
    }

    private PackageInfo packageInfo() {
        try {
            return app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives null, which getVersionName turns into an empty string, as it
            // does a null versionName.
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public String getVersion() {
        return getVersionName();
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public String getClientVersion() {
        return getVersionName();
    }

    public String getUpdateVersion() {
        return prefs().getString("UPDATE_VERSION", "");
    }

    public String getUpdateContent() {
        return prefs().getString("UPDATE_CONTENT", "");
    }

    public boolean isDebugMode() {
        // True when the installed app is marked debuggable in its application info flags.
        return (app().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getPlatform() {
        return "android";
    }

    public String getSystemId() {
        return Build.VERSION.RELEASE;
    }

    /** Client type sent in quote requests: 2 is Android. */
    public int getClientType() {
        return 2;
    }

    public int getChannelId() {
        // Only the low eight bits of the feature flag form the channel: a flag of 0x1203 gives
        // channel 3.
        return app.util.FeatureConfig.getFlag() & 0xFF;
    }

    /** "model,system,version" as the quote server logs it. */
    public String getClientInfo() {
        // An unknown version leaves the last part empty, so the text then ends with a comma.
        return Build.MODEL + "," + Build.VERSION.RELEASE + "," + getVersionName();
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(app().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string; getDeviceCode, getClientId and clientId all
        // return this value.
        return id == null ? "" : id;
    }

    public String getDeviceCode() {
        return getDeviceId();
    }

    public int getFontIndex() {
        return prefs().getInt("FONT_INDEX", 0);
    }

    public int getTypeIndex() {
        return prefs().getInt("TYPE_INDEX", 0);
    }

    public TradeCalendar getTradeCalendar() {
        return tradeCalendar;
    }

    /** The calendar's date is refreshed when the abnormal-change plate is shown. */
    public void onPlateViewShown() {
        tradeCalendar.updateTime();
    }

    public boolean isNetworkToastEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // ---------------------------------------------------------------- home functions

    public LinkedHashMap<String, FunctionItemInfo> getHomeFunctions() {
        // The live map is returned, not a copy, so a caller's change is seen by every other
        // caller.
        return homeFunctions;
    }

    public void putHomeFunction(String funcId, FunctionItemInfo info) {
        homeFunctions.put(funcId, info);
    }

    public void clearHomeFunctions() {
        homeFunctions.clear();
    }

    // ---------------------------------------------------------------- user and login

    private static UserManager user() {
        return UserManager.getInstance();
    }

    /**
     * getUserName, getUserCode, getAccountNo, getAccountCode and accountKey all return the user
     * name held by UserManager.
     */
    public String getUserName() {
        return user().getUserName();
    }

    public String getUserCode() {
        return user().getUserName();
    }

    public String getAccountNo() {
        return user().getUserName();
    }

    public String getAccountCode() {
        return user().getUserName();
    }

    public String accountKey() {
        return user().getUserName();
    }

    public int getUserId() {
        // getUserId and getAccountId take UserManager's int form of the id; getUid and
        // getUserIdValue take its string form.
        return user().getUserId(false);
    }

    public int getAccountId() {
        return user().getUserId(false);
    }

    public String getUid() {
        return user().getUserId();
    }

    public String getUserIdValue() {
        return user().getUserId();
    }

    public String getClientId() {
        return getDeviceId();
    }

    public String clientId() {
        return getDeviceId();
    }

    /**
     * Each of the seven token methods returns the same UserManager token.
     */
    public String getToken() {
        return user().getToken();
    }

    public String getUserToken() {
        return user().getToken();
    }

    public String getSessionToken() {
        return user().getToken();
    }

    public String getSessionKey() {
        return user().getToken();
    }

    public String getSessionId() {
        return user().getToken();
    }

    public String getLoginKey() {
        return user().getToken();
    }

    public String getUserKey() {
        return user().getToken();
    }

    public String getUserRanId() {
        return prefs().getString("USER_RANID", "");
    }

    /** 1 when signed in with a phone number, 0 for a guest. */
    public int getUserType() {
        return user().isLogin() ? 1 : 0;
    }

    public int getLoginType() {
        return getUserType();
    }

    public int getAccountType() {
        return getUserType();
    }

    public int getLevel() {
        // getLevel and getUserLevel both return UserManager's limit right cast to int.
        return (int) user().getLimitRight();
    }

    public int getUserLevel() {
        return (int) user().getLimitRight();
    }

    public int getBranchId() {
        return 0;
    }

    public int getAutoLogin() {
        // Reads 0 when nothing was stored; setLoginMode writes the same key.
        return prefs().getInt("AUTO_LOGIN", 0);
    }

    public void setLoginMode(int mode) {
        prefs().putInt("AUTO_LOGIN", mode);
    }

    public void setLoginAccount(String account) {
        prefs().putString("LOGIN_ACCOUNT", account);
    }

    public void markTradeLoggedIn() {
        tradeLoggedIn = true;
    }

    public boolean isThemeEnabled() {
        // Returns the trade login flag set by markTradeLoggedIn.
        return tradeLoggedIn;
    }

    public void resetLoginState() {
        tradeLoggedIn = false;
    }

    public void clearLoginState() {
        tradeLoggedIn = false;
        // Unlike resetLoginState, this also clears UserManager's user.
        user().clear();
    }

    /** Downloads the self-selected stocks kept on the server. */
    public void syncSelfStock() {
        com.android.dazhihui.ui.model.stock.SelfSelectedStockManager.getInstance().syncSelectedStks3003(1, true);
    }

    // ---------------------------------------------------------------- dispatch hosts

    /** The dispatch hosts of the resources, in order. */
    public List<DispatchAddr> getDispatchAddrs() {
        List<DispatchAddr> list = new ArrayList<>();
        // Hosts keep the order that FeatureConfig gives, each taken as an IPv4 address; a null
        // array gives an empty list.
        String[] servers = app.util.FeatureConfig.getDispatchServers();
        for (int i = 0; servers != null && i < servers.length; i++) {
            list.add(new DispatchAddr(DispatchAddr.IPFamily.IPV4, servers[i]));
        }
        return list;
    }

    public List<DispatchAddr> getDispatchAddress() {
        return getDispatchAddrs();
    }

    /**
     * The request a host test sends: the smallest quote request (static data of the Shanghai
     * index), so the time to its answer is the host's answer time.
     */
    public com.android.dazhihui.network.packet.NioRequest createTestRequest(DispatchAddr addr) {
        com.android.dazhihui.ui.delegate.model.RequestPacket packet = new com.android.dazhihui.ui.delegate.model.RequestPacket(2939);
        packet.setCode("SH000001");
        com.android.dazhihui.network.packet.NioRequest request = new com.android.dazhihui.network.packet.NioRequest(packet);
        // With a null address, the description ends right after the prefix and its space.
        request.setDescription("dispatch test " + (addr != null ? addr.host : ""));
        return request;
    }

    /** The test sent to the host the user picked; tag names the host's line (telecom, unicom ...). */
    public com.android.dazhihui.network.packet.NioRequest createSwitchRequest(DispatchAddr addr, String tag) {
        com.android.dazhihui.network.packet.NioRequest request = createTestRequest(addr);
        // The test request's description is replaced by change_host, the host and the tag,
        // separated by spaces.
        request.setDescription("change_host " + (addr != null ? addr.host : "") + " " + tag);
        return request;
    }

    /** Forgets the current host before another is tried: the quote connection is opened anew. */
    public void resetDispatch() {
        resetConnection();
    }

    /** Drops the quote connection; the network layer opens it anew on the next request. */
    public void resetConnection() {
        // resetDispatch comes here too, so both drop the same connection.
        com.android.dazhihui.network.NetworkManager.getInstance().resetConnection();
    }

    // ---------------------------------------------------------------- message push switches

    private boolean sw(String key, boolean def) {
        // Every push switch read through this method defaults to true, so a switch that was never
        // set reads as on.
        return prefs().getBoolean(key, def);
    }

    /**
     * The third argument only selects this writing overload; its value is never read.
     */
    private void sw(String key, boolean on, boolean dummy) {
        prefs().putBoolean(key, on);
    }

    /**
     * isPushEnabled, isPublicPushEnabled and isPublicMessagePushOn all read the same PUSH_PUBLIC
     * key.
     */
    public boolean isPushEnabled() {
        return sw("PUSH_PUBLIC", true);
    }

    public boolean isPublicPushEnabled() {
        return sw("PUSH_PUBLIC", true);
    }

    public boolean isPublicMessagePushOn() {
        return sw("PUSH_PUBLIC", true);
    }

    public void setPublicMessagePushOn(boolean on) {
        sw("PUSH_PUBLIC", on, true);
    }

    public boolean isUploadEnabled() {
        return sw("PUSH_UPLOAD", true);
    }

    public boolean isStockWarnPushOn() {
        return sw("PUSH_STOCK_WARN", true);
    }

    public void setStockWarnPushOn(boolean on) {
        sw("PUSH_STOCK_WARN", on, true);
    }

    public boolean isZixuanWarnPushOn() {
        return sw("PUSH_ZIXUAN_WARN", true);
    }

    public void setZixuanWarnPushOn(boolean on) {
        sw("PUSH_ZIXUAN_WARN", on, true);
    }

    public void setZixuanWarnFlag(int flag) {
        // Only a flag of 1 turns the switch on; any other value turns it off, and setNewStockFlag
        // works the same way.
        setZixuanWarnPushOn(flag == 1);
    }

    public boolean isNewStockPushOn() {
        return sw("PUSH_NEW_STOCK", true);
    }

    public void setNewStockPushOn(boolean on) {
        sw("PUSH_NEW_STOCK", on, true);
    }

    public void setNewStockFlag(int flag) {
        setNewStockPushOn(flag == 1);
    }

    public boolean isSelfStockPushOn() {
        return sw("PUSH_SELF_STOCK", true);
    }

    public void setSelfStockPushOn(boolean on) {
        sw("PUSH_SELF_STOCK", on, true);
    }

    public void setSelfStockPush(boolean on) {
        setSelfStockPushOn(on);
    }

    public void setSelfStockMode(int mode) {
        prefs().putInt("PUSH_SELF_STOCK_MODE", mode);
    }

    public boolean isLotteryPushOn() {
        return sw("PUSH_LOTTERY", true);
    }

    public void setLotteryPushOn(boolean on) {
        sw("PUSH_LOTTERY", on, true);
    }

    public boolean isCloudStrategyPushOn() {
        return sw("PUSH_CLOUD_STRATEGY", true);
    }

    public void setCloudStrategyPushOn(boolean on) {
        sw("PUSH_CLOUD_STRATEGY", on, true);
    }

    /** Trade (deal) notices sorted by stock. */
    public void setStockSortOpen(boolean on) {
        sw("PUSH_STOCK_SORT", on, true);
    }

    public void setStockSortMode(int mode) {
        prefs().putInt("PUSH_STOCK_SORT_MODE", mode);
    }

    public void setNoticeEnabled(boolean on) {
        sw("PUSH_NOTICE", on, true);
    }

    public void setNoticeType(int type) {
        prefs().putInt("PUSH_NOTICE_TYPE", type);
    }

    public void setSecondaryEnabled(boolean on) {
        sw("PUSH_SECONDARY", on, true);
    }

    public void setSecondaryType(int type) {
        prefs().putInt("PUSH_SECONDARY_TYPE", type);
    }

    private boolean pushType(int type) {
        // The key is built from the type number: type 12 reads PUSH_TYPE_12, which is on when
        // never set.
        return sw("PUSH_TYPE_" + type, true);
    }

    public boolean isPushType0On() {
        return pushType(0);
    }

    public boolean isPushType1On() {
        return pushType(1);
    }

    public boolean isPushType10On() {
        return pushType(10);
    }

    public boolean isPushType11On() {
        return pushType(11);
    }

    public boolean isPushType12On() {
        return pushType(12);
    }

    public boolean isPushType13On() {
        return pushType(13);
    }

    public boolean isPushType14On() {
        return pushType(14);
    }

    /** All switches back to on, as after a logout. */
    public void refreshLayout() {
        // Only these seven keys are set back to on; PUSH_UPLOAD, PUSH_STOCK_SORT, PUSH_NOTICE,
        // PUSH_SECONDARY, the PUSH_TYPE_ keys and the stored modes and types keep their values.
        for (String key : new String[]{"PUSH_PUBLIC", "PUSH_STOCK_WARN", "PUSH_ZIXUAN_WARN", "PUSH_NEW_STOCK", "PUSH_SELF_STOCK", "PUSH_LOTTERY", "PUSH_CLOUD_STRATEGY"}) {
            sw(key, true, true);
        }
    }

    /** -1 once the user has answered the push dialog. */
    public int getPushDialogState() {
        // Reads 0 when the state was never stored.
        return prefs().getInt("PUSH_DIALOG_STATE", 0);
    }

    public void setPushDialogState(int state) {
        prefs().putInt("PUSH_DIALOG_STATE", state);
    }

    public int getPushDialogVersion() {
        return prefs().getInt("PUSH_DIALOG_VERSION", 0);
    }

    public void setPushDialogVersion(int version) {
        prefs().putInt("PUSH_DIALOG_VERSION", version);
    }

    // ---------------------------------------------------------------- display settings

    /** 1 keeps the screen on while the app is in front. */
    public int getScreenOnState() {
        return prefs().getInt("SCREEN_ON_OR_OFF", 0);
    }

    public void setScreenOnState(int state) {
        prefs().putInt("SCREEN_ON_OR_OFF", state);
    }

    public void applyScreenOn(Activity activity) {
        if (activity == null) {
            return;
        }
        // Only a state of 1 keeps the screen on, and any other value clears the flag; the flag
        // belongs to one window, so each activity has to be passed here to follow the setting.
        if (getScreenOnState() == 1) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public int getScreenLightMode() {
        // Returns the same SCREEN_ON_OR_OFF value as getScreenOnState.
        return getScreenOnState();
    }

    public boolean isSelfStockAnimEnabled() {
        return sw("SELF_STOCK_BG_ANIMATE", true);
    }

    public void setSelfStockBgAnimate(boolean on) {
        sw("SELF_STOCK_BG_ANIMATE", on, true);
    }

    public void setSelfStockHighLight(boolean on) {
        sw("SELF_STOCK_HIGHLIGHT", on, true);
    }

    /** Pushes the stored choices out again: the look, and the popups of the old look are closed. */
    public void save() {
        // Stores the current look again and calls changeSkin with it; refresh, updateTheme and
        // refreshTheme all come here.
        setLookFace(getLookFace());
    }

    public void refresh() {
        save();
    }

    public void updateTheme() {
        save();
    }

    public void refreshTheme() {
        save();
    }

    public void loadDefaultTheme() {
        // Stores the black look and switches to the black skin.
        setLookFace(LookFace.BLACK);
    }

    public void resetThemeCache() {
        // Only the registered popups are dismissed; stored settings are left untouched.
        dismissLoading();
    }

    public void clearCacheData() {
        // Empties the in-memory home functions and dismisses the registered popups; nothing in the
        // preferences is removed.
        homeFunctions.clear();
        dismissLoading();
    }
}
