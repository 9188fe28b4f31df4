/*
 * Keeps one shared object that fetches several JSON documents over the network and applies them to
 * its public fields. The common dispatch document supplies server address lists, an upgrade
 * message, a notice, a feedback URL and the start-up image settings; separate requests fetch
 * new-stock data and bond data. Every request reports back through the ResponseListener callbacks
 * handleResponse, handleTimeout and netException, which tell requests apart by comparing object
 * identity. Dispatch data is cached in AppDatabase2 and reloaded by loadDispatchCache, which falls
 * back to string resources. The flags newStockRequested, newStockResponded, bondRequested and
 * newStockShown link the two data flows to the popup in showNewStockPopup.
 */
package app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.delegate.domain.DispatchBean;
import com.android.dazhihui.ui.delegate.domain.DispatchBean.ImgBean;
import com.android.dazhihui.ui.delegate.domain.DispatchBean.Notice;
import com.android.dazhihui.ui.delegate.domain.DispatchBean.StartImg;
import com.android.dazhihui.ui.delegate.domain.DispatchBean.UpdateAndroidMsg;
import com.android.dazhihui.ui.delegate.domain.NewStockInfo;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeIPOBatchPurchase;
import com.android.dazhihui.util.Functions;
import com.torvetor.errorInfoUpload.ErrorInfoUploadUtils;
import com.torvetor.trade.trade3x.home.bean.TradeConvertBondBean;
import com.torvetor.trade.trade3x.home.bean.TradeConvertBondDetail;

import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import app.config.AppDatabase2;
import app.ui.dialog.BaseDialog;
import app.net.EventBus;
import app.trade.newstock.query.LauncherHelper;
import app.trade.TradeHelper;
import app.util.FeatureConfig;
import app.util.PrefsHelper;
import common.util.DensityUtil;
import app.event.ConvertBondJsonEvent;
import app.event.NewStockJsonEvent;
import app.ui.font.TypeFaceManager;
import app.home.popup.HomeDialogManager;
import app.jump.ActivityLifecycleTracker;
import app.util2.ActivityNavigator;
import app.util2.DateTimeUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 类说明：dispatch下发主站/广告管理类
 */

public class DispatchManager implements ResponseListener {
    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    public static DispatchManager instance = null;

    /**
     * Each send replaces one of these request fields, and the callbacks compare the caller against
     * them by reference. A reply to a request that has since been replaced therefore matches no
     * branch and is ignored.
     */
    public NetRequest commonJsonRequest;
    public NetRequest adsPictureRequest;
    /**
     * Used to reach preferences and to inflate views. When it is null, showNewStockPopup,
     * isNoticeDue and showNewStockDialog put the application instance in its place.
     */
    public Context context;
    /**
     * Filled from updateMsg.getXzdz() each time applyUpdateMsg runs with a non-null message, or
     * set directly through setUpdateUrl.
     */
    public String updateUrl;
    public UpdateAndroidMsg updateMsg;
    /**
     * Set only by applyUpdateMsg, from getQz() == 1, and only once the time window and the version
     * checks have passed.
     */
    public boolean forceUpdate;
    /**
     * Only checkUpdateVersion sets this to true. applyUpdateMsg clears it when the time is outside
     * the window, when the version is not newer, or when the SDK is too old.
     */
    public boolean needUpdate;
    public String feedbackUrl;
    /**
     * Set to true when a new dispatch list differs from the addresses currently held; nothing in
     * this class resets it except setNeedReconnect.
     */
    public boolean needReconnect;

    /**
     * True only when the dispatch bean's register switch is exactly "1". Cached beans never carry
     * this value, so reloading from the cache sets it to false.
     */
    public boolean registerSwitch;

    public Notice notice;
    /**
     * Entries have the form ip + separator + port. When parseServers builds them, they line up by
     * index with serverNames and carriers.
     */
    public String[] serverAddresses;
    public String[] smServerAddresses;
    public String[] serverNames;
    public String[] smServerNames;
    public String[] carriers;
    public String[] smCarriers;

    //新股申购
    public boolean newStockRequested = false;//是否已请求新股信息
    /**
     * Assigned only when the response header's vs equals today's date in yyyyMMdd form, so data
     * dated for another day never replaces it.
     */
    public NewStockInfo newStockInfo;
    /**
     * Reset by every requestNewStock call and set once showNewStockPopup gets past its first gate.
     */
    public boolean newStockShown = false;//是否已经弹出新股弹窗
    public NetRequest newStockRequest;

    public boolean bondRequested = false;//是否已经请求过可转债数据
    /**
     * Holds bond data only when its header vs matches today's date. The adapter reads this outer
     * field directly when it binds bond rows.
     */
    public TradeConvertBondBean convertBond;
    public NetRequest convertBondRequest;

    /**
     * Set on success, timeout and network failure alike. In 3x mode it is one of the conditions
     * that let the popup show.
     */
    public boolean newStockResponded = false;//是否已经响应过新股数据

    public final int newStockType = 1;
    public final int bondType = 0;

    public String logTag = "DispatchManager";

    /**
     * Creates the instance without any synchronization, so first use should come from one thread.
     */
    public static DispatchManager getInstance() {
        if (instance == null) {
            instance = new DispatchManager();
        }
        return instance;
    }

    /**
     * 下发公共json数据
     */
    public void requestCommonJson() {
        // A fresh request object is made on each call. Its reply is parsed in handleResponse; on a
        // timeout or network error the callbacks fall back to loadDispatchCache.
        commonJsonRequest = new NetRequest();
        String url = FeatureConfig.getCommonJsonUrl();
        commonJsonRequest.setUrl(url);
        commonJsonRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(commonJsonRequest);
    }

    /**
     * 可转债相关json数据
     */
    public void requestConvertBond() {
        // Whatever the outcome, the callbacks set bondRequested and post a ConvertBondJsonEvent. A
        // successful reply is kept only if it is dated today.
        convertBondRequest = new NetRequest();
        String url = FeatureConfig.getConvertBondUrl();
        convertBondRequest.setUrl(url);
        convertBondRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(convertBondRequest);
    }

    /**
     * 新股申购
     ***/
    public void requestNewStock() {
        // Uses needLogin = true, which in 3x mode lets the callbacks go on to request bond data.
        requestNewStock(true);
    }

    public void requestNewStock(boolean needLogin) {
        // This reset happens before either early return, so even a call that sends nothing lets
        // the popup show again.
        newStockShown = false;
        // For product id 8663 no request is sent, and newStockResponded keeps whatever value it
        // already had.
        if (FeatureConfig.getProductId() == 8663) {
            return;
        }
        // Blocks a second request while one is in flight. Every callback clears the flag, so a
        // later call can fetch again.
        if (!newStockRequested) {
            newStockRequested = true;
            newStockRequest = new NetRequest();
            String url = FeatureConfig.getNewStockUrl();
            newStockRequest.setUrl(url);
            newStockRequest.setResponseListener(this);
            // The callbacks read needLogin back with a Boolean cast to decide whether to chain the
            // bond request.
            newStockRequest.setTag(needLogin);
            NetworkManager.getInstance().sendRequest(newStockRequest);
        }
    }

    /**
     * 广告图片
     ***/
    public final void requestAdsPicture(String url) {
        // handleResponse stores the returned image bytes under OPEN_ADS_PICTURE; pickAdsPicture
        // calls this when the chosen image is new or no bytes are stored yet.
        adsPictureRequest = new NetRequest();
        adsPictureRequest.setUrl(url);
        adsPictureRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(adsPictureRequest);
    }

    public void setContext(Context c) {
        this.context = c;

    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean hasUpdate() {
        // True if either flag is set, so it still reports an update when applyUpdateMsg has
        // cleared needUpdate on an old SDK but left forceUpdate set.
        return this.needUpdate || this.forceUpdate;
    }

    // 升级信息要求提示(ts = 1)时弹出升级对话框
    public boolean isUpdatePromptEnabled() {
        // False when no upgrade message is held.
        return updateMsg != null && updateMsg.getTs() == 1;
    }

    // 是否显示公告弹窗
    public boolean shouldShowNotice() {
        // The checks run left to right. isNoticeDue reads notice.getId(), so it is only reached
        // once notice has been found non-null.
        return (notice != null) && (notice.getPopup() == 1) && !TextUtils.isEmpty(notice.getUrl()) && isNoticeDue() && (notice.getType() == 1 || notice.getType() == 2);
    }

    public void setUpdateUrl(String url) {
        updateUrl = url;
    }

    public void setConvertBond(TradeConvertBondBean convertBond) {
        this.convertBond = convertBond;
    }

    /**
     * Needs updateMsg to be non-null because it dereferences it at once; applyUpdateMsg checks
     * that before calling. If getXysjbb is empty, the local version is compared with getSjbb using
     * needUpgrade; otherwise it must pass matchVersion against getXysjbb. When neither check
     * passes, needUpdate keeps its earlier value.
     */
    public final void checkUpdateVersion() {

        String sjbb = updateMsg.getXysjbb();

        String localver = ThemeManager.getInstance().getAppVersion();
        try {
            if (TextUtils.isEmpty(sjbb)) {
                if (Functions.needUpgrade(localver, updateMsg.getSjbb())) {
                    needUpdate = true;
                }
            } else {
                if (Functions.matchVersion(localver, sjbb)) {
                    needUpdate = true;
                }
            }
        } catch (Exception e) {
            // Any exception from the version helpers turns the update off instead of passing the
            // exception on.
            needUpdate = false;
            String msg = "下发数据异常=" + e.getMessage();

        }
    }

    /**
     * Checks run in this order: time window, version being newer, checkUpdateVersion, force flag,
     * SDK level. Each early return leaves forceUpdate unchanged from its earlier value.
     */
    public final void applyUpdateMsg() {
        if (updateMsg == null) {
            return;
        }
        updateUrl = updateMsg.getXzdz();
        // parseTime returns 0 for text it cannot parse. An unparsable start therefore leaves the
        // window open from the start, while an unparsable end makes now > 0 true, so no update is
        // offered.
        long startDate = parseTime(updateMsg.getStime());
        long endDate = parseTime(updateMsg.getEtime());
        long now = System.currentTimeMillis();
        // 判断当前时间是否在升级时间范围，在时间范围才进行更新
        if (now < startDate || now > endDate) {
            // 不处于需要升级的时间范围
            needUpdate = false;
            return;
        }

        // 判断当前本地版本是否需要升级
        String python = ThemeManager.getInstance().getAppVersion();
        // With getXysjbb empty, this test and the first branch of checkUpdateVersion are the same,
        // so passing here sets needUpdate to true. With getXysjbb present, the version must pass
        // both this test and matchVersion.
        if (!Functions.needUpgrade(python, updateMsg.getSjbb())) {
            // 当前版本不需要进行升级
            needUpdate = false;
            return;
        }

        checkUpdateVersion();
        // 是否强制更新
        if (updateMsg.getQz() == 1) {
            // Force is decided separately from needUpdate and is kept even if the SDK check below
            // turns needUpdate off.
            forceUpdate = true;
        } else {
            forceUpdate = false;
        }
        // Devices below API 14 never get needUpdate. This runs after checkUpdateVersion, so it
        // overrides a true result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            needUpdate = false;
        }
        String msg = "是否需要升级咯=" + needUpdate;

    }

    public String getUpdateVersion() {
        // The local-update configuration comes before the dispatched message. Without either one,
        // the result is an empty string.
        if (FeatureConfig.isLocalUpdate()) {
            return ThemeManager.getInstance().getUpdateVersion();
        }
        if (updateMsg == null) {
            return "";
        }
        return updateMsg.getSjbb();
    }

    public boolean isMandatoryUpdate() {
        // Unlike isUpdatePromptEnabled, this reports true when no message has been received.
        if (updateMsg == null) {
            return true;
        } else {
            return updateMsg.getTs() == 1;
        }
    }

    public String getUpdateContent() {
        // Same order of precedence as getUpdateVersion: the local configuration first, then the
        // message, then an empty string.
        if (FeatureConfig.isLocalUpdate()) {
            return ThemeManager.getInstance().getUpdateContent();
        }
        if (updateMsg == null) {
            return "";
        } else {
            return updateMsg.getSjnr();
        }
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    /**
     * Shows the new-stock/bond popup once its gates pass. Every path that shows nothing, including
     * any exception, calls setDialogShowing on HomeDialogManager. When a popup is shown, the
     * Cancel and Today buttons make that call on dismissal.
     */
    public void showNewStockPopup() {
        try {
            int flag = 0;
            boolean b3xTradeBoolean = FeatureConfig.isTrade3x();
            // In 3x mode, both the new-stock flow and the bond flow must have finished, since
            // their callbacks set newStockResponded and bondRequested on success or failure. At
            // least one kind of data must also be present, and the popup must not have been shown
            // since the last requestNewStock.
            if (b3xTradeBoolean && !newStockShown && newStockResponded && bondRequested && (convertBond != null || newStockInfo != null)) {//同时请求了新股申购信息和可转债信息，才弹框
                flag = 1;
            }
            // Outside 3x mode, non-null new-stock data is enough and newStockShown is not checked.
            // In 3x mode the popup also needs DateTimeUtils.isTimeAfterNow("14:55:00") to return
            // false.
            if ((!b3xTradeBoolean && newStockInfo != null) || (flag == 1 && !DateTimeUtils.INSTANCE.isTimeAfterNow("14:55:00"))) {
                // Marked as shown before the daily check, so in 3x mode later calls stop at the
                // gate even when today's stored date blocks this one.
                newStockShown = true;
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

                String requestDate = null;
                // The Today button stores a date under this key. When it equals today, the popup
                // is skipped for the rest of the day.
                requestDate = PrefsHelper.getInstance(context).getString("xgsgTime");

                if (!today.equals(requestDate)) {
                    // With no new stocks, the popup needs a non-empty bond list. With no bond
                    // data, or an empty list, it shows nothing; with bonds only, it shows just
                    // bond rows.
                    if (newStockInfo == null || newStockInfo.getData() == null || newStockInfo.getData().size() == 0) {
                        if (convertBond != null) {
                            if (convertBond.getData().getNs1().size() == 0) {
                                HomeDialogManager.INSTANCE.setDialogShowing();
                                return;
                            }
                        } else {
                            HomeDialogManager.INSTANCE.setDialogShowing();
                            return;
                        }
                    }
                    if (context == null) {
                        context = DzhApplication.getApplicationInstance();
                    }

                    LayoutInflater layoutInflater = LayoutInflater.from(context);
                    // The layout depends on the trade mode, and both layouts must contain the ids
                    // looked up below.
                    final View layoutView = layoutInflater.inflate(b3xTradeBoolean ? R.layout.torvetor_dialog_3x_style_new_stock : R.layout.xgsg_info_dialog, null);
                    TextView tvToday = layoutView.findViewById(R.id.tvToday);
                    Button backButton = layoutView.findViewById(R.id.btn);
                    RecyclerView listView = layoutView.findViewById(R.id.listView);
                    adjustKeyTextSize(layoutView);
                    listView.setLayoutManager(new LinearLayoutManager(context));
                    // The adapter gets the current newStockInfo, which can be null in 3x mode; it
                    // reads the bond data from this object when rows are bound.
                    listView.setAdapter(new NewStockAdapter(layoutInflater, newStockInfo));
                    final PopupWindow popup = new PopupWindow(context);
                    popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popup.setBackgroundDrawable(new BitmapDrawable());
                    popup.setContentView(layoutView);
                    popup.setFocusable(true);
                    popup.setOutsideTouchable(false);
                    // Anchors to the current activity's decor view. If no activity is tracked, the
                    // exception lands in the outer catch.
                    popup.showAtLocation(ActivityLifecycleTracker.getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    View btnCancel = layoutView.findViewById(R.id.btnCancel);
                    // Closes the popup without saving a date, so the same-day skip is not
                    // recorded.
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (popup.isShowing()) {
                                popup.dismiss();
                            }
                            HomeDialogManager.INSTANCE.setDialogShowing();
                        }
                    });
                    // Saves today's date under xgsgTime before closing, which makes the date check
                    // above skip the popup for the rest of the day.
                    tvToday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            PrefsHelper.getInstance(context).putString("xgsgTime", today);
                            if (popup.isShowing()) {
                                popup.dismiss();
                            }
                            HomeDialogManager.INSTANCE.setDialogShowing();
                        }
                    });
                    // Closes the popup and opens trading instead; this path does not call
                    // setDialogShowing.
                    backButton.setOnClickListener(v -> dismissPopup(popup, v));
                } else {
                    HomeDialogManager.INSTANCE.setDialogShowing();
                }
            } else {
                HomeDialogManager.INSTANCE.setDialogShowing();
            }

        } catch (Exception e) {
            HomeDialogManager.INSTANCE.setDialogShowing();
        }
    }

    private void dismissPopup(PopupWindow popup, View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
        // Passes the fixed arguments 1 and 9 to startTrade; their meaning lies in TradeHelper.
        TradeHelper.startTrade(context, 1, null, null, 9);
    }

    /**
     * Reloads when the array is missing or empty, or when any entry is empty, and does not check
     * the entries again afterwards. loadDefaultServers fills only fields that are null, so an
     * array that exists but has an empty entry is replaced only if the cached JSON parses and
     * applies.
     */
    public String[] getServerAddresses() {
        if (serverAddresses == null || serverAddresses.length <= 0) {
            loadDispatchCache();
        }
        for (String address : serverAddresses) {
            if (TextUtils.isEmpty(address)) {//开屏下发异常
                loadDispatchCache();
                break;
            }
        }
        return serverAddresses;
    }

    /**
     * 获取缓存的服务器列表信息
     * 缓存中无数据时，使用默认配置的数据
     */
    public final void loadDispatchCache() {
        // The cached bean is the one built by buildCacheBean, with tip and notice cleared.
        // Applying it leaves updateMsg as it was but sets notice to null and registerSwitch to
        // false.
        AppDatabase2 db = AppDatabase2.getInstance();
        boolean isValid = true;
        String data = db.getString("DISPATCH_JSON");
        if (!TextUtils.isEmpty(data)) {
            try {
                DispatchBean dispatch = (DispatchBean) new com.google.gson.Gson().fromJson(data, new com.google.gson.reflect.TypeToken<DispatchBean>() {
                }.getType());
                applyDispatch(dispatch, db);
            } catch (Exception e) {
                // If parsing or applying throws, the defaults from resources are used instead.
                isValid = false;
            }
        } else {
            isValid = false;
        }

        if (!isValid) {
            loadDefaultServers();
        }
        db.noop();
    }

    @Override
    public void handleTimeout(NetRequest2 caller) {
        // Timeouts are handled exactly like network exceptions: the failure is reported with code
        // "14" when uploads are enabled, and then the cached or default servers are loaded.
        if (caller == commonJsonRequest) {//超时时用缓存
            if (TradeHelper.isErrorUploadEnabled()) {
                String str = "获取commonJson失败：" + FeatureConfig.getCommonJsonUrl();
                ErrorInfoUploadUtils.Companion.getInstance().upload("14", str, null);
            }
            loadDispatchCache();
        }
        // Clears the in-flight flag so the stock data can be requested again, and counts as a
        // response for the 3x popup gate.
        if (caller == newStockRequest) {
            newStockRequested = false;
            boolean needLogin = (Boolean) newStockRequest.getTag();
            newStockResponded = true;
            // The bond request is chained only while TradeHelper.convertBondCount is still -1; a
            // successful bond reply replaces that value with the list size.
            if (FeatureConfig.isTrade3x() && TradeHelper.convertBondCount == -1 && needLogin) {
                requestConvertBond();
                return;
            }
        }
        if (caller == convertBondRequest) {
            // Marking bonds as requested after a failure lets the 3x popup gate pass with stock
            // data alone.
            bondRequested = true;
            EventBus.post(new ConvertBondJsonEvent(false));
            HomeDialogManager.INSTANCE.setDialogShowing();
        }
    }

    @Override
    public void handleResponse(NetRequest2 caller, NetResponse response) {
        // Decodes the bytes as UTF-8 and parses a list of DispatchBean; only the first element is
        // used. A null or empty list throws at list.get(0), and the empty catch below discards it,
        // leaving the current state unchanged.
        if (caller == commonJsonRequest) {
            ByteResponse byteResponse = (ByteResponse) response;
            if (byteResponse == null) {
                return;
            }
            String str;
            boolean reConnectQuanshang = false;
            try {
                byte[] byteData = byteResponse.getData();
                str = new String(byteData, "UTF-8");
                AppDatabase2 db = AppDatabase2.getInstance();
                com.google.gson.Gson parser = new com.google.gson.Gson();
                List<DispatchBean> list = (List<DispatchBean>) parser.fromJson(str, new com.google.gson.reflect.TypeToken<List<DispatchBean>>() {
                }.getType());
                // Caches only when the selected address list is non-empty and every IP is
                // non-empty. The list is still applied in memory either way.
                if (hasValidServerIp(list)) {
                    db.putString("DISPATCH_JSON", parser.toJson(buildCacheBean(list)));
                }
                // Must run before applyDispatch, because it compares against the arrays that
                // applyDispatch is about to overwrite.
                reConnectQuanshang = serverListChanged(
                        list.get(0).getDddz(),
                        list.get(0).getXdddz(),
                        list.get(0).getSmdddz());
                applyDispatch(list.get(0), db);
                String flag = "是否需要重连调度:" + reConnectQuanshang;
                if (reConnectQuanshang) {
                    needReconnect = true;
                    // Asks the network layer to reconnect only when an address list actually
                    // changed.
                    NetworkManager.getInstance().reconnect(true);
                }
                db.noop();
            } catch (Exception ex) {
            }
        } else if (caller == adsPictureRequest) {
            ByteResponse byteResponse = (ByteResponse) response;
            if (byteResponse == null) {
                return;
            }
            // A reply with null data stores nothing and keeps the previous image bytes.
            byte[] data = byteResponse.getData();
            if (data != null) {
                AppDatabase2 db = AppDatabase2.getInstance();
                db.putBytes("OPEN_ADS_PICTURE", data);
                db.noop();
            }
        } else if (caller == newStockRequest) {
            newStockRequested = false;
            boolean needLogin = (Boolean) newStockRequest.getTag();
            // Chained before parsing, so the bond request goes out even if this reply fails to
            // parse. Unlike the failure paths, it does not check convertBondCount.
            if (FeatureConfig.isTrade3x() && needLogin) {//请求新股后再请求可转债
                requestConvertBond();
            }
            PrefsHelper prefs = PrefsHelper.getInstance(context);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Marked as responded before the null check, so a null reply still counts for the 3x
            // popup gate.
            newStockResponded = true;
            ByteResponse result = (ByteResponse) response;
            if (result == null) {
                return;
            }
            byte[] data = result.getData();
            String text;
            try {
                text = new String(data, "UTF-8");
                try {
                    NewStockInfo newStockInfo1 = new com.google.gson.Gson().fromJson(text, NewStockInfo.class);
                    List<NewStockInfo.DataBean> data1 = newStockInfo1.getData();
                    int shNum = 0;
                    int bjNum = 0;
                    // Symbols containing "BJ" add to bjNum and all others add to shNum. For
                    // example, SH1, BJ2 and SZ3 give shNum 2 and bjNum 1.
                    for (NewStockInfo.DataBean dataBean : data1) {
                        String dsimbol = dataBean.getDSymbol();
                        if (dsimbol.contains("BJ")) {
                            bjNum++;
                        } else {
                            shNum++;
                        }
                    }
                    // Counts are published even when the data is not dated today and newStockInfo
                    // is left unchanged.
                    TradeHelper.newStockCount = shNum;
                    if (FeatureConfig.isNewStockTipEnabled() && FeatureConfig.isBeijingExchange()) {
                        TradeHelper.bjNewStockCount = bjNum;
                    }
                    // Today's yyyy-MM-dd with the dashes removed must equal the header's vs before
                    // the data is kept.
                    if (today.replaceAll("-", "").equals(newStockInfo1.getHeader().getVs())) {
                        prefs.putString("newstock_request_date", today);
                        newStockInfo = newStockInfo1;
                        boolean b3xTradeBoolean = FeatureConfig.isTrade3x();
                        // In non-3x mode the popup is tried straight away; in 3x mode it waits for
                        // the bond flow.
                        if (!b3xTradeBoolean) {
                            showNewStockPopup();
                        }
                    }
                    // Posted whether or not the data was dated today, but not after a parse
                    // exception.
                    EventBus.post(new NewStockJsonEvent(true));
                } catch (Exception e) {
                    String msg = "新股申购信息解析异常:" + e.getMessage();
                }
            } catch (UnsupportedEncodingException e2) {
            }
        } else if (caller == convertBondRequest) {
            PrefsHelper prefs = PrefsHelper.getInstance(context);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Set before the null check, so even a null reply lets the 3x popup gate pass; that
            // case calls setDialogShowing and posts no event.
            bondRequested = true;
            ByteResponse result = (ByteResponse) response;
            if (result == null) {
                HomeDialogManager.INSTANCE.setDialogShowing();
                return;
            }
            byte[] data = result.getData();
            String text;
            try {
                text = new String(data, "UTF-8");
                try {
                    TradeConvertBondBean bondBean = new com.google.gson.Gson().fromJson(text, TradeConvertBondBean.class);
                    // Replaces the -1 value that the new-stock failure paths check, so later
                    // failures no longer chain a bond request.
                    TradeHelper.convertBondCount = bondBean.getData().getNs1().size();
                    if (today.replaceAll("-", "").equals(bondBean.getHeader().getVs())) {
                        prefs.putString("newbond_request_date", today);
                        convertBond = bondBean;
                    }

                } catch (Exception e) {
                    String msg = "可转账申购信息解析异常:" + e.getMessage();
                }
            } catch (Exception ignored) {

            }
            // Posted with true even when decoding or parsing failed above.
            EventBus.post(new ConvertBondJsonEvent(true));
        }
    }


    /**
     * 获得服务器信息列表
     *
     * @param dddz  下发地址
     * @param xdddz 备选下发地址，满足条件且不为空时优先使用
     */
    public final void parseServers(List<DispatchBean.DisPatchAdd> dddz, List<DispatchBean.DisPatchAdd> xdddz) {
        // Returns without change only when both lists are null or empty; the existing arrays are
        // then kept.
        if ((dddz == null || dddz.size() == 0) && (xdddz == null || xdddz.size() == 0)) {
            return;
        }
        List<DispatchBean.DisPatchAdd> servers = dddz;
        // Overseas builds prefer the alternative list whenever it has entries; hasValidServerIp
        // and serverListChanged choose the same way.
        if (FeatureConfig.isOverseas() && xdddz != null && !xdddz.isEmpty()) {
            servers = xdddz;
        }
        serverAddresses = new String[servers.size()];
        serverNames = new String[servers.size()];
        carriers = new String[servers.size()];
        for (int i = 0; i < servers.size(); i++) {
            // Uses the same address format that serverListChanged rebuilds for its comparison, so
            // both must change together.
            serverAddresses[i] = servers.get(i).getDspip() + separator(servers.get(i).getDspip()) + servers.get(i).getDspport();
            serverNames[i] = servers.get(i).getDspname();
            carriers[i] = TextUtils.isEmpty(servers.get(i).getCarrier()) ? "" : servers.get(i).getCarrier();
        }
    }

    public final void parseSmServers(List<DispatchBean.DisPatchAdd> dddz) {
        // Has no null check. applyDispatch catches the exception from a null list and falls back
        // to loadDefaultServers.
        smServerAddresses = new String[dddz.size()];
        smServerNames = new String[dddz.size()];
        smCarriers = new String[dddz.size()];
        for (int i = 0; i < dddz.size(); i++) {
            smServerAddresses[i] = dddz.get(i).getDspip() + separator(dddz.get(i).getDspip()) + dddz.get(i).getDspport();
            smServerNames[i] = dddz.get(i).getDspname();
            smCarriers[i] = TextUtils.isEmpty(dddz.get(i).getCarrier()) ? "" : dddz.get(i).getCarrier();
        }
    }

    public String[] getCarriers() {
        return carriers;
    }

    public String[] getServerNames() {
        return serverNames;
    }

    public String[] getSmCarriers() {
        // Returns an empty array rather than null when no list is held.
        return smCarriers == null ? new String[]{} : smCarriers;
    }

    public String[] getSmServerAddresses() {
        // Only a missing or empty array triggers a reload; empty entries are not checked here,
        // unlike in getServerAddresses.
        if (smServerAddresses == null || smServerAddresses.length <= 0) {
            loadDispatchCache();
        }
        return smServerAddresses;
    }

    public String[] getSmServerNames() {
        return smServerNames;
    }

    public Notice getNotice() {
        return notice;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public UpdateAndroidMsg getUpdateMsg() {
        return updateMsg;
    }

    @Override
    public void netException(NetRequest2 caller, Exception reason) {
        // Network exceptions follow the same three branches as handleTimeout.
        if (caller == commonJsonRequest) {//异常时用缓存
            if (TradeHelper.isErrorUploadEnabled()) {
                String str = "获取commonJson失败：" + FeatureConfig.getCommonJsonUrl();
                ErrorInfoUploadUtils.Companion.getInstance().upload("14", str, null);
            }
            loadDispatchCache();
        }
        if (caller == newStockRequest) {
            newStockRequested = false;
            boolean needLogin = (Boolean) newStockRequest.getTag();
            newStockResponded = true;
            if (FeatureConfig.isTrade3x() && TradeHelper.convertBondCount == -1 && needLogin) {
                requestConvertBond();
                return;
            }
        }
        if (caller == convertBondRequest) {
            bondRequested = true;
            EventBus.post(new ConvertBondJsonEvent(false));
            HomeDialogManager.INSTANCE.setDialogShowing();
        }

    }

    public String separator(String s) {
        if (!TextUtils.isEmpty(s)) {
            String[] ret = s.split(":");
            if (ret.length > 3) {
                return "/";
            } else {
                return ":";
            }
        }
        return ":";
    }

    /**
     * Parses with yyyy-MM-dd HH:mm:ss and returns 0 on a ParseException, which applyUpdateMsg
     * treats as the earliest possible time.
     */
    public final long parseTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (ParseException e) {
        }

        return 0;
    }

    /**
     * Reads a value stored as "date,id" under Time in the isToday preferences. The notice is due
     * when nothing is stored, when the stored date is not today, or when the stored id differs
     * from notice.getId(). notice must be non-null.
     */
    public final boolean isNoticeDue() {
        if (context == null) {
            context = DzhApplication.getApplicationInstance();
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String lastPop = "";
        try {
            lastPop = context.getSharedPreferences("isToday", 0).getString("Time", "");
        } catch (NullPointerException e) {

        }
        // 如果没有显示过就执行显示操作
        if (TextUtils.isEmpty(lastPop)) {
            return true;
        }

        // For example, "<today>,42" with a notice id of 42 gives false; a stored date from another
        // day, or a notice id of 43, gives true.
        String[] lastPopInfo = lastPop.split(",");
        String date = lastPopInfo[0];
        String NoticeID = "";
        if (lastPopInfo.length >= 2) {
            NoticeID = lastPopInfo[1];
        }

        return !date.equals(today) || Functions.parseInt(NoticeID) != notice.getId();
    }

    /**
     * True when no addresses are held yet. False when the incoming selected list is empty.
     * Otherwise true on any difference in list size or in any rebuilt address string, for both the
     * main list and the secondary list.
     */
    public final boolean serverListChanged(List<DispatchBean.DisPatchAdd> dddz, List<DispatchBean.DisPatchAdd> xdddz, List<DispatchBean.DisPatchAdd> smServers) {
        if (serverAddresses == null || serverAddresses.length == 0) {
            return true;
        }
        //判断使用哪组下发地址
        List<DispatchBean.DisPatchAdd> servers = dddz;
        if (FeatureConfig.isOverseas() && xdddz != null && !xdddz.isEmpty()) {
            servers = xdddz;
        }
        if (servers == null || servers.size() == 0) {
            return false;
        }
        if (serverAddresses.length != servers.size()) {
            return true;
        }
        // The secondary sizes are compared only when both the incoming list and the held array
        // exist.
        if (smServers != null && smServerAddresses != null) {
            if (smServers.size() != smServerAddresses.length) {
                return true;
            }
        }
        for (int i = 0; i < serverAddresses.length; i++) {
            String server = servers.get(i).getDspip() + separator(servers.get(i).getDspip()) + servers.get(i).getDspport();
            if (!serverAddresses[i].equals(server)) {
                return true;
            }
        }

        if (smServers != null && smServers.size() != 0) {
            for (int i = 0; i < smServerAddresses.length; i++) {
                String smServer = smServers.get(i).getDspip() + separator(smServers.get(i).getDspip()) + smServers.get(i).getDspport();
                if (!smServerAddresses[i].equals(smServer)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void applyDispatch(DispatchBean message, AppDatabase2 db) {
        // Without a tip, updateMsg keeps its earlier value, as when a cached bean is applied. The
        // notice and the feedback URL are always overwritten, even with null.
        if (message.getTip() != null) {
            this.updateMsg = message.getTip().getAndroid();
        }
        this.registerSwitch = TextUtils.equals("1", message.getRegisterSwitch());
        this.notice = message.getNotice();
        this.feedbackUrl = message.getFeedbackurl();
        // Upgrade state is recomputed from updateMsg before the server arrays are rebuilt.
        applyUpdateMsg();
        parseServers(message.getDddz(), message.getXdddz());

        try {
            parseSmServers(message.getSmdddz());
        } catch (Exception e) {
            // loadDefaultServers fills only fields that are still null, so main addresses that
            // were just parsed are kept.
            loadDefaultServers();
        }
        try {
            // pickAdsPicture reads OPEN_ADS_PICTURE_CONFIG before the line below overwrites it, so
            // the new image list is compared with the one saved last time.
            String adslink = pickAdsPicture(message.getStartimg(), db);
            if (message.getStartimg() != null && message.getStartimg().getData() != null && message.getStartimg().getData().size() > 0) {
                // Saves this image list so the next pickAdsPicture call can tell which images are
                // new.
                db.putString("OPEN_ADS_PICTURE_CONFIG", new com.google.gson.Gson().toJson(((DispatchBean.StartData) message.getStartimg().getData().get(0)).getQuanshang()));
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Copies only the first bean's address lists, feedback URL and start image. Notice and tip are
     * cleared and the register switch is not copied, so reloading from the cache never brings them
     * back.
     */
    public final DispatchBean buildCacheBean(List<DispatchBean> list) {
        DispatchBean cacheBean = new DispatchBean();
        cacheBean.setDddz(list.get(0).getDddz());
        cacheBean.setXdddz(list.get(0).getXdddz());
        cacheBean.setSmdddz(list.get(0).getSmdddz());
        cacheBean.setFeedbackurl(list.get(0).getFeedbackurl());
        cacheBean.setStartimg(list.get(0).getStartimg());
        cacheBean.setNotice(null);
        cacheBean.setTip(null);
        return cacheBean;
    }

    /**
     * False for a missing list, an empty selected address list, or any entry with an empty IP.
     */
    public final boolean hasValidServerIp(List<DispatchBean> testList) {
        if (testList == null || testList.size() <= 0) {
            return false;
        }
        List<DispatchBean.DisPatchAdd> test;
        if (FeatureConfig.isOverseas() && testList.get(0).getXdddz() != null && !testList.get(0).getXdddz().isEmpty()) {
            test = testList.get(0).getXdddz();
        } else {
            test = testList.get(0).getDddz();
        }
        if (test == null || test.size() <= 0) {
            return false;
        }
        // 任一地址为空即视为无效
        for (DispatchBean.DisPatchAdd add : test) {
            if (TextUtils.isEmpty(add.getDspip())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新时间,url;解析开屏广告
     */
    public final String pickAdsPicture(StartImg startImg, AppDatabase2 db) throws JSONException, IOException {
        // Returns an empty string when there is no start-image data. Otherwise it picks one image,
        // may request its bytes, and stores that image's settings under
        // OPEN_ADS_PICTURE_TIME_AND_LINK.
        if (startImg == null || startImg.getData() == null || startImg.getData().size() == 0) {
            return "";
        }

        List<ImgBean> serverList = ((DispatchBean.StartData) startImg.getData().get(0)).getQuanshang();
        String localStartImgJar = db.getString("OPEN_ADS_PICTURE_CONFIG");
        List<ImgBean> localPic;
        // With no saved config, the server list is compared with itself. Every image then matches,
        // and a request goes out only if no image bytes are stored.
        if (localStartImgJar == null) {
            localPic = ((DispatchBean.StartData) startImg.getData().get(0)).getQuanshang();
        } else {
            localPic = (List<ImgBean>) new com.google.gson.Gson().fromJson(localStartImgJar, new com.google.gson.reflect.TypeToken<List<ImgBean>>() {
            }.getType());
        }
        //根据屏幕宽高比，取与屏幕比例差值绝对值最小的图片显示
        boolean hasSameImagePlat = false;
        // Compares width over height with each image's ratio; the closest eligible image wins.
        float ratio = (float) ThemeManager.getInstance().getScreenWidth() / ThemeManager.getInstance().getScreenHeight();
        float diff = 0.0f;
        int index = -1;
        for (int i = 0; i < serverList.size(); i++) {
            ImgBean img = serverList.get(i);
            List<Integer> plat = img.getPlat();
            hasSameImagePlat = false;
            for (int j = 0; j < plat.size(); j++) {
                // An image is eligible if its plat list contains 0 in 3x mode, or 1 otherwise.
                if (FeatureConfig.isTrade3x()) {
                    if (plat.get(j) == 0) {
                        hasSameImagePlat = true;
                        break;
                    }
                } else {
                    if (plat.get(j) == 1) {
                        hasSameImagePlat = true;
                        break;
                    }
                }
            }
            if (!hasSameImagePlat) {
                continue;
            }
            // getPi must hold two numbers separated by "*". Non-3x mode divides the first by the
            // second; 3x mode divides the second by the first. On a 1080x2340 screen (ratio about
            // 0.4615), "1080*2340" matches exactly in non-3x mode, while 3x mode needs
            // "2340*1080".
            String[] pi = img.getPi().split("\\*");
            float picRatio;
            if (FeatureConfig.isTrade3x()) {
                picRatio = Float.parseFloat(pi[1]) / Float.parseFloat(pi[0]);
            } else {
                picRatio = Float.parseFloat(pi[0]) / Float.parseFloat(pi[1]);
            }
            float newDiff = Math.abs(picRatio - ratio);
            // The first eligible image sets the starting point. Later images replace it only when
            // strictly closer, so ties keep the earlier one, and an exact match stops the search.
            if (index != -1) {
                if (newDiff < diff) {
                    index = i;
                    diff = newDiff;
                    if (newDiff == 0) {//差值为0直接选中
                        break;
                    }
                }
            } else {
                index = i;
                diff = newDiff;
            }
        }
        // If no image is eligible, index stays -1 and get throws IndexOutOfBoundsException.
        // applyDispatch's catch swallows it, and nothing is stored or requested.
        ImgBean selectImg = serverList.get(index);
        boolean needUpdate = false;
        // A server entry with the same pi and vs as a saved entry is replaced by the saved one.
        // newImg was read before that replacement, so the reference comparison with selectImg
        // still works.
        for (int i = 0; i < serverList.size(); i++) {
            ImgBean newImg = serverList.get(i);
            boolean hasExist = false;
            for (int j = 0; j < localPic.size(); j++) {
                ImgBean oldImg = localPic.get(j);
                if (!newImg.getPi().equals(oldImg.getPi()) || !newImg.getVs().equals(oldImg.getVs())) {
                    continue;
                } else {
                    serverList.set(i, oldImg);
                    hasExist = true;
                }
            }
            if (newImg == selectImg) {
                needUpdate = !hasExist;
            }
        }

        // A request is sent when the chosen image had no saved match, or when no image bytes are
        // stored.
        if (needUpdate || db.getBytes("OPEN_ADS_PICTURE") == null) {
            requestAdsPicture(selectImg.getUrl());
        }

        AppDatabase2 sdb = AppDatabase2.getInstance();
        if (FeatureConfig.isTrade3x()) {
            // Eight fields joined with ",,,", with each empty field replaced by a single space so
            // every position holds a non-empty token.
            sdb.putString(
                    "OPEN_ADS_PICTURE_TIME_AND_LINK",
                    selectImg.getShowtime()
                            + ",,,"
                            + (TextUtils.isEmpty(selectImg.getJumpUrl()) ? " " : selectImg.getJumpUrl())
                            + ",,,"
                            + (TextUtils.isEmpty(selectImg.getLinkType()) ? " " : selectImg.getLinkType())
                            + ",,,"
                            + (TextUtils.isEmpty(selectImg.getJumpType()) ? " " : selectImg.getJumpType())
                            + ",,,"
                            + (TextUtils.isEmpty(selectImg.getFuncId()) ? " " : selectImg.getFuncId())
                            + ",,,"
                            + (TextUtils.isEmpty(selectImg.getAndroidAddr()) ? " " : selectImg.getAndroidAddr())
                            + ",,,"
                            + (TextUtils.isEmpty(selectImg.getPopStartTime()) ? " " : selectImg.getPopStartTime())
                            + ",,,"
                            + (TextUtils.isEmpty(selectImg.getPopEndTime()) ? " " : selectImg.getPopEndTime())
            );
        } else {
            // Non-3x mode stores only the show time and the ad link.
            sdb.putString("OPEN_ADS_PICTURE_TIME_AND_LINK", selectImg.getShowtime() + ",,," + selectImg.getAdlink());
        }
        sdb.noop();
        // The returned JSON holds the server list, with matched entries replaced by their saved
        // versions.
        return new com.google.gson.Gson().toJson(serverList);
    }

    /**
     * Fills only fields that are still null, from comma-separated string resources; test builds
     * use the test address resources. Carriers are not filled here, so getCarriers can return null
     * after a fallback.
     */
    public final void loadDefaultServers() {
        if (FeatureConfig.isTestServer()) {
            if (serverAddresses == null) {
                serverAddresses = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER_TEST).split(",");
            }
            if (smServerAddresses == null) {
                smServerAddresses = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_TEST).split(",");
            }
        } else {
            if (serverAddresses == null) {
                serverAddresses = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER).split(",");
            }
            if (smServerAddresses == null) {
                smServerAddresses = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER).split(",");
            }
        }
        if (serverNames == null) {
            serverNames = DzhApplication.getApplicationInstance().getResources().getString(R.string.MARKET_SERVER_NAME).split(",");
        }
        if (smServerNames == null) {
            smServerNames = DzhApplication.getApplicationInstance().getResources().getString(R.string.DISPATCH_SM_SERVER_NAME).split(",");
        }

    }

    /**
     * Raises the three key labels to 16sp only in 3x mode with the elder typeface; labels missing
     * from the layout are skipped.
     */
    public final void adjustKeyTextSize(View convertView) {
        if (FeatureConfig.isTrade3x()) {
            if (TypeFaceManager.isElder()) {
                TextView tvNameKey = convertView.findViewById(R.id.tvNameKey);
                if (tvNameKey != null) {
                    tvNameKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

                TextView tvCodeKey = convertView.findViewById(R.id.tvCodeKey);
                if (tvCodeKey != null) {
                    tvCodeKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }

                TextView tvPriceKey = convertView.findViewById(R.id.tvPriceKey);
                if (tvPriceKey != null) {
                    tvPriceKey.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
    }

    //设置新股申购弹窗的显示view
    public class NewStockAdapter extends RecyclerView.Adapter<NewStockAdapter.NewStockViewHolder> {
        /**
         * In 3x mode the rows are the new-stock entries first, then bond entries read from the
         * outer convertBond; outside 3x mode there are only new-stock rows.
         */
        public LayoutInflater inflater;
        public NewStockInfo newStockInfo;

        public NewStockAdapter(LayoutInflater inflater, NewStockInfo newStockInfo) {
            this.inflater = inflater;
            this.newStockInfo = newStockInfo;
        }

        @NonNull
        @Override
        public NewStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView;
            // The item layout follows the trade mode, and both must define the four ids that
            // NewStockViewHolder looks up.
            if (FeatureConfig.isTrade3x()) {
                convertView = inflater.inflate(R.layout.torvetor_view_dialog3x_newstock_item, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.xgsg_info_dialog_item, parent, false);
            }
            return new NewStockViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(@NonNull NewStockViewHolder holder, int position) {
            if (FeatureConfig.isTrade3x()) {
                // A position below the new-stock count binds a stock row; any other position binds
                // a bond row.
                if (newStockInfo != null && position < newStockInfo.getData().size()) {
                    NewStockInfo.DataBean dataBean = (NewStockInfo.DataBean) newStockInfo.getData().get(position);
                    holder.nameView.setText(dataBean.getName());
                    holder.codeView.setText(dataBean.getCode());
                    holder.priceView.setText(String.valueOf(dataBean.getFxj()));

                    // The market label's background must be a GradientDrawable, because its colour
                    // is changed through setColor.
                    GradientDrawable myGrad = (GradientDrawable) holder.marketView.getBackground();
                    // A getKcb() of 1 takes priority over the symbol prefix. Symbols of two
                    // characters or fewer leave marketView as it was.
                    if (dataBean.getKcb() == 1) {
                        holder.marketView.setVisibility(View.VISIBLE);
                        holder.marketView.setText("科");
                        myGrad.setColor(Color.parseColor("#00b6cf"));
                    } else if (dataBean.getDSymbol().length() > 2) {
                        String market = dataBean.getDSymbol().substring(0, 2);
                        if (market.equals("SH")) {
                            holder.marketView.setVisibility(View.VISIBLE);
                            holder.marketView.setText("沪");
                            myGrad.setColor(Color.parseColor("#2786ff"));
                        } else if (market.equals("SZ")) {
                            holder.marketView.setVisibility(View.VISIBLE);
                            holder.marketView.setText("深");
                            myGrad.setColor(Color.parseColor("#fb7907"));
                        } else if (market.equals("BJ")) {
                            holder.marketView.setVisibility(View.VISIBLE);
                            holder.marketView.setText("京");
                            myGrad.setColor(Color.parseColor("#F1A157"));
                        } else {
                            holder.marketView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    final List<TradeConvertBondDetail> ns1 = convertBond.getData().getNs1();
                    // Bond rows are offset by the stock count. With 3 stocks and 2 bonds,
                    // positions 3 and 4 map to bonds 0 and 1; with no stock data, the position is
                    // used directly.
                    TradeConvertBondDetail detail = ns1.get(newStockInfo != null ? position - newStockInfo.getData().size() : position);
                    holder.nameView.setText(detail.getName());
                    holder.codeView.setText(detail.getCode());
                    // Issue prices are shown with three decimals, so 100 becomes "100.000".
                    DecimalFormat formatter = new DecimalFormat("0.000");
                    holder.priceView.setText(String.valueOf(formatter.format(detail.getFxj())));
                    GradientDrawable myGrad = (GradientDrawable) holder.marketView.getBackground();
                    myGrad.setColor(Color.parseColor("#01B3E2"));
                    holder.marketView.setText("债");
                }
            } else {
                // Outside 3x mode the label is coloured with setBackgroundColor instead of tinting
                // a drawable.
                NewStockInfo.DataBean dataBean = (NewStockInfo.DataBean) newStockInfo.getData().get(position);
                holder.nameView.setText(dataBean.getName());
                holder.codeView.setText(dataBean.getCode());
                holder.priceView.setText(String.valueOf(dataBean.getFxj()));
                if (dataBean.getKcb() == 1) {
                    holder.marketView.setVisibility(View.VISIBLE);
                    holder.marketView.setText("科");
                    holder.marketView.setBackgroundColor(Color.parseColor("#00b6cf"));
                } else if (dataBean.getDSymbol().length() > 2) {
                    String market = dataBean.getDSymbol().substring(0, 2);
                    if (market.equals("SH")) {
                        holder.marketView.setVisibility(View.VISIBLE);
                        holder.marketView.setText("沪");
                        holder.marketView.setBackgroundColor(Color.parseColor("#2786ff"));
                    } else if (market.equals("SZ")) {
                        holder.marketView.setVisibility(View.VISIBLE);
                        holder.marketView.setText("深");
                        holder.marketView.setBackgroundColor(Color.parseColor("#fb7907"));
                    } else if (market.equals("BJ")) {
                        holder.marketView.setVisibility(View.VISIBLE);
                        holder.marketView.setText("京");
                        holder.marketView.setBackgroundColor(Color.parseColor("#F1A157"));
                    } else {
                        holder.marketView.setVisibility(View.GONE);
                    }
                }
            }

        }

        @Override
        public int getItemCount() {
            // In 3x mode the count is the sum of the stock and bond list sizes, using whichever is
            // present, and 0 when neither is.
            int count = 0;
            if (FeatureConfig.isTrade3x()) {
                if (newStockInfo != null && convertBond != null) {
                    count = newStockInfo.getData().size() + convertBond.getData().getNs1().size();
                } else if (convertBond != null) {
                    count = convertBond.getData().getNs1().size();
                } else if (newStockInfo != null) {
                    count = newStockInfo.getData().size();
                }
            } else {
                count = newStockInfo.getData().size();
            }
            return count;
        }

        public class NewStockViewHolder extends RecyclerView.ViewHolder {
            public TextView marketView;
            public TextView nameView;
            public TextView codeView;
            public TextView priceView;

            /**
             * The view ids are shared by both item layouts.
             */
            public NewStockViewHolder(@NonNull View itemView) {
                super(itemView);
                marketView = itemView.findViewById(R.id.tvMarket);
                nameView = itemView.findViewById(R.id.tvStockName);
                codeView = itemView.findViewById(R.id.tvStockCode);
                priceView = itemView.findViewById(R.id.tvStockPrice);

            }

        }
    }

    /**
     * Builds the content in code: a title, one inflated row per stock and a checkbox. It is shown
     * in a non-cancelable BaseDialog on the current activity.
     */
    public void showNewStockDialog(List<ThreeTradeNewStock> stocks) {
        if (context == null)
            context = DzhApplication.getApplicationInstance();
        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llParams);
        ll.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(titleParams);
        title.setText(FeatureConfig.isBeijingExchange() ? "今日北交所新股申购" : "今日新三板新股申购");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(context.getResources().getColor(R.color.black_color));
        // The dimension resources are cast to int pixels, so fractional values are truncated.
        title.setPadding((int) context.getResources().getDimension(R.dimen.dip15),
                (int) context.getResources().getDimension(R.dimen.dip10),
                (int) context.getResources().getDimension(R.dimen.dip15),
                (int) context.getResources().getDimension(R.dimen.dip10));
        ll.addView(title);
        for (int i = 0; i < stocks.size(); i++) {
            LinearLayout childLL = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.newstock_sgtip_item, null);
            TextView name = childLL.findViewById(R.id.tv_name);
            name.setText(stocks.get(i).getStockName());
            TextView code = childLL.findViewById(R.id.tv_code);
            code.setText(stocks.get(i).getStockCode());
            ll.addView(childLL);
        }
        CheckBox cb = new CheckBox(context);
        LinearLayout.LayoutParams cbParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are converted from dp with DensityUtil, unlike the title, which uses
        // dimension resources.
        cbParams.setMargins(DensityUtil.dp2px(15), DensityUtil.dp2px(12), DensityUtil.dp2px(12), DensityUtil.dp2px(15));
        cb.setLayoutParams(cbParams);
        cb.setButtonDrawable(R.drawable.checkbox_selector_circle);
        cb.setPadding(DensityUtil.dp2px(10), 0, 0, 0);
        cb.setTextColor(Color.parseColor("#898989"));
        cb.setTextSize(12f);
        cb.setText(FeatureConfig.isBeijingExchange() ? "不再接受北交所打新提醒" : "不再接受新三板打新提醒");
        cb.setOnCheckedChangeListener((compoundButton, b) -> {
            // Checking the box stores 0 and unchecking it stores 1 under
            // newstock_type_threeban_newtip.
            AppDatabase2.getInstance().putInt("newstock_type_threeban_newtip", b ? 0 : 1);
        });
        ll.addView(cb);

        BaseDialog builder = new BaseDialog();
        builder.setDialogTitle(FeatureConfig.isBeijingExchange() ? "北交所打新提醒" : "新三板打新提醒");
        builder.setCustomView(ll);
        builder.setConfirmButton("前往打新", new BaseDialog.ButtonListener() {
            @Override
            public void onListener() {
                // When getNewStockEntry() is positive, the index of renew_bj_new_stock within
                // renew_menu is passed as "type". If that string is not in the array, nothing
                // opens.
                if (FeatureConfig.getNewStockEntry() > 0) {
                    String[] renewMenus = context.getResources().getStringArray(R.array.renew_menu);
                    String sfb = context.getResources().getString(R.string.renew_bj_new_stock);
                    for (int i = 0; i < renewMenus.length; i++) {
                        if (renewMenus[i].equals(sfb)) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", i);
                            LauncherHelper.start(context, bundle);
                            break;
                        }
                    }
                } else {
                    ActivityNavigator.startActivity(context, ThreeTradeIPOBatchPurchase.class);
                }
            }
        });
        builder.setCancelButton("取消", null);
        // The dialog can only be closed with its two buttons.
        builder.setCancelable(false);
        builder.showFrom(ActivityLifecycleTracker.getCurrentActivity());
    }

}
