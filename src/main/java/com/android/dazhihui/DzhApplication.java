/*
 * Application object that publishes itself as a static instance and starts the app's services.
 * onCreate always registers activity tracking, but runs initAppComponents only when the stored
 * YSXY_VERSION value is non-empty. That method starts statistics, registers for network changes,
 * starts and binds DzhService, and sets process-wide refresh-layout defaults. Network reconnects
 * then set up crash reporting once and offline push each time. clearUserData resets shared state,
 * unbinds the service, closes every activity and ends the process half a second later.
 */
package com.android.dazhihui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.ui.model.CrashHandler;
import com.android.dazhihui.ui.model.stock.RightTopManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.util.Functions;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.market.widget.FloatBallView;
import com.torvetor.message.push.NotificationManagerNew;
import com.torvetor.message.push.PushManagerNew;
import com.torvetor.trade.xiaolei.BackgroundLoginManager;
import com.handmark.pulltorefresh.library.newRefresh.DzhsjHeader;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import core.analytics.event.agent.init.StatsAgent;
import core.client.main.CacheManager;
import app.ThemeManager;
import core.client.main.listener.AppListener;
import core.client.main.network.DispatchConfig;
import core.client.main.remote.RemoteService;
import core.client.main.remote.ServiceStub;
import app.storage.cache.CacheStore;
import app.config.AppDatabase2;
import app.trade.TradeHelper;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import core.client.main.ui.screen.stock.home.HomeState;
import app.util.ApkUpdater;
import app.util.FeatureConfig;
import app.util.NetworkMonitor;
import app.util.PrefsHelper;
import app.config2.ConfigRefresher;
import app.ui.font.TypeFaceManager;
import app.jump.ActivityLifecycleTracker;
import core.extension.push.OfflinePush;
import core.extension.stats.AnalyticsManager;
import app.sm.support.LoginStateManager;
import app.sm.support.XlSslManager;
import core.sdk.support.util.FlavorChecker;
import core.sdk.support.util.SdkInitializer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.StringTokenizer;

public class DzhApplication extends MultiDexApplication implements NetworkMonitor.Listener {
    public static final String TAG = DzhApplication.class.getSimpleName();
    /**
     * Set in onCreate; the static getters return null before that.
     */
    public static DzhApplication instance = null;

    /**
     * Wraps the binder of DzhService once onServiceConnected runs; null until then.
     */
    public RemoteService remoteService;
    public Intent serviceIntent;
    public ServiceConnection serviceConnection;

    /**
     * Checked by connectService before it binds; the connection callbacks and unbindRemoteService
     * set it back to false.
     */
    public boolean serviceBound = false;
    public boolean debugMode = false;
    public  boolean enabled = true;

    public WeakReference<Activity> topActivity = null;

    public AppListener listener;
    /**
     * Set by initAppComponents once it gets past its early return; clearUserData disables
     * ThemeManager only when it is set.
     */
    public boolean started = false;

    public Handler mainHandler = null;
    /** Pages shown now, with the time each was shown. */
    private final HashMap<String, Long> pageStarts = new HashMap<>();
    /** Set once crash reporting has been set up in this process. */
    private boolean crashReportingSetUp = false;

    public DzhApplication() {
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * These static setters let the anonymous ServiceConnection assign the fields, and return the
     * value they stored.
     */
    public static RemoteService setRemoteService(DzhApplication dzhApplication, RemoteService remoteService) {
        dzhApplication.remoteService = remoteService;
        return remoteService;
    }

    public static boolean setServiceBound(DzhApplication dzhApplication, boolean serviceBound) {
        dzhApplication.serviceBound = serviceBound;
        return serviceBound;
    }

    public static DzhApplication getInstance() {
        return DzhApplication.instance;
    }

    /**
     * Same as killPackageProcesses; clearUserData's delayed task calls it.
     */
    public static void killAppProcess( Context context) {
        killPackageProcesses(context);
    }

    public static DzhApplication getApplicationInstance() {
        return instance;
    }

    public static DzhApplication getAppInstance() {
        return instance;
    }

    public static DzhApplication getApp() {
        return instance;
    }

    /** Leaves the app, as on refusing the privacy agreement: every activity is closed. */
    public void exitApp() {
        ActivityLifecycleTracker.instance.finishAllActivities();
    }

    /**
     * Finds this package's process in ps output and sends it SIGTERM with kill -15.
     */
    public static void killPackageProcesses( Context context) {
         String packageStr =  context.getPackageName();
        try {
             Process process = Runtime.getRuntime().exec("ps");
             BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
             String line = null;
            // Stops at the first ps line containing the package name; with no match, line ends as
            // null.
            while ((line = reader.readLine()) != null) {
                if (line.contains(packageStr)) {
                    break;
                }
            }
            reader.close();
             String pid = "";
            // On a matching line the second whitespace-separated token is taken as the pid, so
            // "u0_a123 4567 ..." gives 4567; with no match, the process's own pid is used.
            if (!TextUtils.isEmpty(line)) {
                 StringTokenizer tokenizer = new StringTokenizer(line);
                 int i = 0;
                while (tokenizer.hasMoreTokens()) {
                    i++;
                    pid = tokenizer.nextToken();
                    if (i == 2) {
                        break;
                    }
                }
            } else {
                pid = "" + android.os.Process.myPid();
            }
            Runtime.getRuntime().exec("kill -15 " + pid);
        } catch ( IOException e) {
            // If ps or kill cannot be run, the IOException is dropped and no process is killed.
            return;
        }
    }

    public void notifyRemoteConnected() {
        if (remoteService != null) {
            remoteService.onConnected();
        }
    }

    /**
     * Starts DzhService, calls its init, then binds through a new ServiceConnection; unbinding
     * first drops any earlier connection, and any exception along the way is logged instead of
     * thrown.
     */
    public void connectService() {
        try {
            if (!serviceBound) {
                serviceBound = true;
                unbindRemoteService();
                DzhService.start(this);
                DzhService.init(this);
                // The intent and connection must exist before bindRemoteService, which passes them
                // to bindService.
                createServiceConnection();
                bindRemoteService();
            }
        } catch ( Exception e) {
            Log.e(TAG, "start or bind of remote service failed", e);
        }
    }

    public void notifyRemoteDisconnected() {
        if (remoteService != null) {
            remoteService.onDisconnected();
        }
    }

    public void unbindRemoteService() {
        try {
            // 不论解绑之前是否绑定，都设置为false
            this.unbindService(serviceConnection);
        } catch ( IllegalArgumentException e) {
            // 有可能之前尚未绑定过就执行了解绑操作，此时会抛出异常
        }
        // Reset even when unbindService threw, so the flag is false after every call.
        serviceBound = false;
    }

    @Override
    public void onNetworkStateChanged(boolean connected) {
        if (connected) { // 如果网络连接上了，就尝试开启异常统计
            enableCrashReporting();
            if (FeatureConfig.isOfflinePushSupported()) {
                OfflinePush.init(getApplicationContext()); // 离线推送功能添加连接后在初始化SDK
            }
        }
    }

    public void bindRemoteService() {
        // BIND_AUTO_CREATE creates the service, if it is not running, for as long as the binding
        // lasts.
        this.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onNetworkUnavailable() {
    }

    public void onStatusChanged(int state) {
        if (listener != null) {
            throw null;
        }
    }

    public void onRangeChanged(int field, int range) {
        if (listener != null) {
            throw null;
        }
    }

    public void onPositionChanged(int position) {
        if (listener != null) {
            throw null;
        }
    }

    public void onPageLoaded(Activity activity, String url, WebView view) {
        if (listener != null) {
            throw null;
        }
    }

    public void onPushReceived( String message) {
    }

    public void onMessageReceived( String message, int type) {
    }

    public String getCrashReportAppId() {
        return "";
    }

    /**
     * Each of these getters returns CacheStore.get(this), the same lookup under different names.
     */
    public  CacheStore getDataHelper() {
        return CacheStore.get(this);
    }

    public CacheStore getCacheStore() {
        return CacheStore.get(this);
    }

    public CacheStore getCache() {
        return CacheStore.get(this);
    }

    public CacheStore getDataCache() {
        return CacheStore.get(this);
    }

    public CacheStore getCacheManager() {
        return CacheStore.get(this);
    }

    public PrefsHelper getPreferenceStore() {
        return PrefsHelper.getInstance(this);
    }

    /**
     * Page statistics: state 0 when the page shows, 1 when it leaves; the time it was shown goes
     * to the log.
     */
    public void setScreenState(String page, int state) {
        // Any state other than 0 ends the page. A page shown at 1000 ms and left at 3500 ms logs
        // 2500ms; a second show before leaving overwrites the start, and a leave with no start
        // logs nothing.
        if (state == 0) {
            pageStarts.put(page, SystemClock.elapsedRealtime());
        } else {
            Long start = pageStarts.remove(page);
            if (start != null) {
                Log.d(TAG, "page " + page + " " + (SystemClock.elapsedRealtime() - start) + "ms");
            }
        }
    }

    public void reportPage(String page, int state) {
        setScreenState(page, state);
    }

    /** The same by page id: state 1 shows, 2 leaves. */
    public void setPageState(int pageId, int state) {
        // Maps 1 to 0 and 2 to 1; any other state becomes nonzero and counts as leaving.
        setScreenState(String.valueOf(pageId), state - 1);
    }

    public void recordEvent(int eventId) {
        // The int form goes to Functions.statisticsUserAction with an empty first argument; the
        // string form is only logged.
        Functions.statisticsUserAction("", eventId);
    }

    public void recordEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    /** A web page's "talkingdata:" link reports the event that the rest of the link names. */
    public void handleTalkingDataUrl(Activity activity, String url, WebView view) {
        // Takes the text after the first colon and URL-decodes it, so talkingdata:buy%20now
        // records "buy now"; a url with no colon is recorded whole, since indexOf gives -1.
        recordEvent(Uri.decode(url.substring(url.indexOf(':') + 1)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the static getters work for code started below.
        instance = this;
        ActivityLifecycleTracker.instance.registerLifecycleCallbacks();
        // Without a stored YSXY_VERSION value, only lifecycle tracking starts here.
        if (!TextUtils.isEmpty(AppDatabase2.getInstance().getString("YSXY_VERSION"))) {
            this.initAppComponents();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public synchronized Handler getMainHandler() {
        // Created lazily on the main looper; synchronized so concurrent first calls share one
        // Handler.
        if (mainHandler == null) {
            mainHandler = new Handler(getMainLooper());
        }
        return mainHandler;
    }

    /**
     * 初始化应用中需要的各个服务
     */
    public void initAppComponents() {
        // For this flag value, unless the flavor check passes, nothing starts and started stays
        // false.
        if (FeatureConfig.getFlag() == 8646 && !FlavorChecker.isEnabled()) {
            return;
        }
        started = true;

        StatsAgent.init(this);
        // Registered at start, so every later reconnect re-runs offline push setup; crash
        // reporting is set up only once.
        NetworkMonitor.getInstance().addListener(this);

        this.connectService();
        SdkInitializer.init(this);
        NotificationManagerNew.init();
        initStatistics();

        // 增加SmartRereshLayout的默认控件创建器
        initSmartRefresh();

        ConfigRefresher.INSTANCE.refresh();
    }

    public void setupCrashReporting() {
        // Called on every reconnect, but the handler and the crash SDK are set up only once.
        if (crashReportingSetUp) {
            return;
        }
        crashReportingSetUp = true;
        // The previous default handler is passed to CrashHandler, which is installed in its place.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        // The crash SDK starts only when TradeHelper allows it and an app id is present.
        if (TradeHelper.isCrashReportEnabled()) {
            if (!TextUtils.isEmpty(getCrashReportAppId())) {
                CrashReport.initCrashReport(this, getCrashReportAppId(), false);
            }
        }
    }

    public final void initSmartRefresh() {
        // These creators are process-wide defaults for SmartRefreshLayout: an empty initializer, a
        // DzhsjHeader with the icon_tm arrow, and a ClassicsFooter with drawables of size 20.
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize( Context context,  RefreshLayout layout) {
            }
        });
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public  com.scwang.smart.refresh.layout.api.RefreshHeader createRefreshHeader( Context context,  RefreshLayout layout) {
                DzhsjHeader header = new DzhsjHeader(context);
                header.setArrowResource(R.drawable.icon_tm);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public  com.scwang.smart.refresh.layout.api.RefreshFooter createRefreshFooter( Context context,  RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    public void enableCrashReporting() {
        this.setupCrashReporting();
    }

    public void initStatistics() {
        AnalyticsManager.init(this);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Ends the user session: trade and login state, caches, chart and stock globals and server
     * settings are reset, every activity is closed, and the process is killed after a delay.
     */
    public void clearUserData() {
        TradeHelper.clearTradeSession();
        if (TradeHelper.isErrorUploadEnabled()) {
            ErrorInfoUploadUtils.Companion.getInstance().upload();
        }
        if (FeatureConfig.isSmTradeSupported()) {
            // Read before clear() so that resetting BackgroundLoginManager depends on the state
            // before clearing.
            boolean wasLoggedIn = LoginStateManager.getInstance().isLoggedIn();
            LoginStateManager.getInstance().clear();
            XlSslManager.getInstance().start();
            if (wasLoggedIn) {
                BackgroundLoginManager.INSTANCE.resetStatus();
            }
        }
        GroupManager.getInstance().clear();
        CacheManager.getInstance().clear(); // 清空缓存
        unbindRemoteService();
        StockChartPager.reset();
        StockVo.resetGlobalData();
        ActivityLifecycleTracker.instance.finishAllActivities();
        PushManagerNew.setUrl("");
        // ThemeManager is touched only when initAppComponents ran.
        if (started) {
            ThemeManager.getInstance().setEnabled(false);
        }
        RightTopManager.getInstance().clearData();
        HomeState.resetFlag = true;
        // Server list and url are nulled and the type set to -1, so no previous dispatch server
        // remains.
        DispatchConfig.getInstance().setServerList(null);
        DispatchConfig.getInstance().setServerUrl(null);
        DispatchConfig.getInstance().setServerType(-1);
        FeatureConfig.setSmTradeFlag(false);
        ApkUpdater.getInstance().release();
        if (TypeFaceManager.isElder()) {
            FloatBallView.Companion.getInstance().hideFloatBall();
        }
        // new Handler() binds to the calling thread's looper, so clearUserData must run on a
        // thread that has one; the process is killed after the 500 ms delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DzhApplication.killAppProcess(DzhApplication.getInstance());
            }
        }, 500L);
    }

    public void createServiceConnection() {
        this.serviceIntent = new Intent(this, DzhService.class);
        this.serviceIntent.setAction("com.android.dazhihui.service.DzhService.start");
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                DzhApplication.getTag();
                // The binder is wrapped through ServiceStub.Stub.asInterface, then
                // notifyRemoteConnected tells the RemoteService.
                DzhApplication.setRemoteService(DzhApplication.this, new RemoteService(ServiceStub.Stub.asInterface(binder)));
                DzhApplication.this.notifyRemoteConnected();
                DzhApplication.setServiceBound(DzhApplication.this, false); // 因为之前设置过true
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                DzhApplication.getTag();
                // Fires when the service process is lost; the flag is cleared so connectService
                // may bind again.
                DzhApplication.this.notifyRemoteDisconnected();
                DzhApplication.setServiceBound(DzhApplication.this, false);
            }
        };
    }
}
