package com.android.dazhihui;

import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.ScreenEvent;

import java.util.LinkedHashMap;

import app.ThemeManager;

/**
 * The app state as the older screens read it: the look as a ScreenEvent (kept by ThemeManager),
 * the home functions the server sent, the trade host and the server clock.
 */
public class AppState {
    private static final AppState instance = new AppState();

    private final LinkedHashMap<String, FunctionItemInfo> serverFunctions = new LinkedHashMap<>();
    private String[] hostInfo;
    private long time;

    public static AppState getInstance() {
        return instance;
    }

    public ScreenEvent getCurrentScreenEvent() {
        return ThemeManager.getInstance().getLookFace() == LookFace.WHITE ? ScreenEvent.WHITE : ScreenEvent.BLACK;
    }

    public ScreenEvent getScreenEvent() { return getCurrentScreenEvent(); }
    public ScreenEvent getScreenTheme() { return getCurrentScreenEvent(); }
    public ScreenEvent getCurrentTheme() { return getCurrentScreenEvent(); }
    public ScreenEvent getTheme() { return getCurrentScreenEvent(); }
    public ScreenEvent getThemeStyle() { return getCurrentScreenEvent(); }
    public ScreenEvent getLookFace() { return getCurrentScreenEvent(); }

    public void setTheme(ScreenEvent event) {
        ThemeManager.getInstance().setLookFace(event == ScreenEvent.WHITE ? LookFace.WHITE : LookFace.BLACK);
    }

    public void setLookFace(ScreenEvent event) { setTheme(event); }

    /** Home functions the server sent, by id and name. */
    public LinkedHashMap<String, FunctionItemInfo> getServerFunctions() { return serverFunctions; }
    public LinkedHashMap<String, FunctionItemInfo> getFunctionMap() { return serverFunctions; }
    public void putServerFunction(String key, FunctionItemInfo info) { serverFunctions.put(key, info); }
    public void clearServerFunctions() { serverFunctions.clear(); }

    public int getScreenWidth() { return ThemeManager.getInstance().getScreenWidth(); }
    public String getVersionName() { return ThemeManager.getInstance().getVersionName(); }
    public String getUserId() { return UserManager.getInstance().getUserId(); }

    /** The device id stands for the MAC address, which apps can no longer read. */
    public String getMacAddress() { return ThemeManager.getInstance().getDeviceId(); }

    public boolean isShowNetError() { return ThemeManager.getInstance().isNetworkToastEnabled(); }
    public boolean isLogEnabled() { return ThemeManager.getInstance().isDebugMode(); }

    /** The trade host: address, port and name. */
    public String[] getHostInfo() { return hostInfo; }

    /** The trade host is known at once here: the listener that the caller sets next hears it on the main thread. */
    public void initHost(String address, String port, String name) {
        hostInfo = new String[]{address, port, name};
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> ChangeNotifier.getInstance().notifyHostReady());
    }

    public void updateTime() { time = System.currentTimeMillis(); }
    public long getTime() { return time; }
}
