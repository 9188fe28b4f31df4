/*
 * Shows the elder-mode self-selected stock list: it polls quotes for the user's chosen stocks,
 * registers for per-stock pushes, and keeps the group buttons, list header and sort menu in step
 * with the chosen group. Lifecycle callbacks and visibility changes start and stop two
 * self-rescheduling handler loops, one that sends the list request and one that renews the push
 * registration. Responses come back through handleResponse, which decodes them into the shared
 * SelfSelectedStockManager and the index-top layout and then redraws the adapter when the list is
 * idle. The selected group id is persisted in PrefsHelper and re-read on resume, refresh and
 * broadcast, so the stored value and the selectedGroupId field are meant to agree after every
 * group switch.
 */
package com.torvetor.eldermarket.option;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;
import com.torvetor.eldermarket.option.view.ElderOptionGroupDialog;
import com.torvetor.eldermarket.option.view.ElderOptionIndexTopLayout;
import com.torvetor.eldermarket.option.view.ElderOptionStockSortMenuLayout;
import com.torvetor.market.MarketPushRequestManager;
import com.torvetor.market.NewSelfStockMoreListScreen;
import com.torvetor.market.option.OptionStockEditActivity;
import com.torvetor.market.option.OptionStockMoreMinuteActivity;
import com.torvetor.market.option.view.OptionListView;
import com.torvetor.market.option.view.OptionStockHeadView;
import com.torvetor.news.NewsMoreListActivity;
import com.torvetor.news.presenter.NewsListPresenter;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.hjq.shape.view.ShapeButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.AppCache;
import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.notification.PushManager;
import app.config.AppDatabase2;
import app.trade.TradeHelper;
import app.ui.base.BaseFragment;
import app.home.MainTabPage;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData;
import app.util.PriceFormatter;
import app.util.FeatureConfig;
import app.util.PrefsHelper;
import app.util.PriceFormat;
import app.click.ClickGuard;
import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ElderStockOptionFragment extends BaseFragment
        implements com.scwang.smart.refresh.layout.listener.OnRefreshListener, OptionListView.OnScrollIdleListener, ILoginListener,
        ElderOptionStockSortMenuLayout.SortListener, View.OnClickListener {

    /**
     * The ordinals of these constants are used as Message.what values, so reordering them changes
     * which loop a pending message drives.
     */
    public enum HANDLER_MSG {
        REQUEST_2955_MSG,
        REGISTER_2978_PUSH_MSG
    }

    /**
     * Values run 0 to 5 in lifecycle order; callers compare getValue() numerically, so "value <=
     * ONPAUSE" means any state from view creation up to and including pause.
     */
    public enum LifeStatus {
        ONCREATEVIEW(0),
        ONACTIVITYCREATED(1),
        ONRESUME(2),
        ONPAUSE(3),
        ONSTOP(4),
        ONDESTORY(5);

        private int value = 0;

        LifeStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Holds a list that handleSelfStockList fills with each decoded stock code when a request
     * carries one of these as its extra data.
     */
    public static class StockCodeHolder {
        public ArrayList<String> codes;
    }

    /**
     * Drives both polling loops; the weak reference lets a fragment that has gone away be
     * collected while messages are still queued.
     */
    public static class MainHandler extends Handler {
        public WeakReference<ElderStockOptionFragment> fragmentRef;
        /**
         * Interval in milliseconds between list requests: each REQUEST_2955_MSG sends one request
         * and queues the next 10000 ms later.
         */
        public final int requestDelay = 10000;

        public MainHandler(ElderStockOptionFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Each branch first removes pending messages of its own kind, so at most one loop of each
         * kind is queued even when several triggers fire close together. The push loop repeats
         * every 60000 ms.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_MSG.REQUEST_2955_MSG.ordinal()) {
                if (fragmentRef.get() != null && fragmentRef.get().handler != null) {
                    fragmentRef.get().handler.removeMessages(HANDLER_MSG.REQUEST_2955_MSG.ordinal());
                    fragmentRef.get().sendStockListRequest();
                    fragmentRef.get().handler.sendEmptyMessageDelayed(HANDLER_MSG.REQUEST_2955_MSG.ordinal(), (long) requestDelay);
                }
            } else if (msg.what == HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal()) {
                if (fragmentRef.get() != null && fragmentRef.get().handler != null) {
                    fragmentRef.get().handler.removeMessages(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal());
                    fragmentRef.get().sendPushRegister();
                    fragmentRef.get().handler.sendEmptyMessageDelayed(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal(), 60000L);
                }
            }
        }
    }

    /**
     * Created with the fragment itself, so it exists before any view; callers stop its loops by
     * removing messages rather than by clearing this field.
     */
    public final MainHandler handler = new MainHandler(this);

    /**
     * Written into every list request packet and compared with the set code of each list response;
     * responses with any other set code are read but not applied.
     */
    public final int selfStockCode = 536904185;
    public final int unusedCode = 33273;
    /**
     * Sent twice at the head of each push registration; handleSelfPush drops any push packet whose
     * first int differs from it.
     */
    public final int pushAckCode = 88126;

    public ElderOptionIndexTopLayout indexTopLayout;
    public OptionListView listView;
    public ElderOptionViewAdapter adapter;

    public SmartRefreshLayout refreshLayout;
    public ElderOptionStockSortMenuLayout sortMenuLayout;
    public OptionStockHeadView headView;

    public NioRequest stockListRequest;
    public NioRequest pushRequest;

    public ShapeButton editGroupButton;

    public ShapeButton capitalGroupButton;

    public ShapeButton selectGroupButton;

    public LinearLayout groupLayout;

    public TextView editStockText;

    public TextView moreStockText;

    public TextView newsStockText;

    public TextView capitalStockText;

    /**
     * True while a pull-to-refresh spinner waits for a list response, timeout or error to finish
     * it.
     */
    public boolean refreshPending;
    public boolean receiverRegistered;
    public LifeStatus lifeStatus = LifeStatus.ONCREATEVIEW;
    /**
     * Set from setUserVisibleHint, beforeHidden and show; the handler loops, timeout retries and
     * market listener only act while it is true.
     */
    public boolean isActive = true;
    public SelfSelectedStockManager stockManager;
    public StockVo currentStock;
    public String selectedGroupId;

    public ElderStockOptionFragment() {
        this.receiverRegistered = false;
        this.refreshPending = false;
        this.stockManager = SelfSelectedStockManager.getInstance();
    }

    /**
     * If the select button's text matches no group name, it falls back to the first group,
     * persisting that group's id as the last plain group and showing its name. The group list must
     * have at least one entry.
     */
    public final void selectFirstGroup() {
        boolean exists = false;
        List<SelfGroupData.OptionGroup> groups = GroupManager.getInstance().getGroupList();
        for (SelfGroupData.OptionGroup group : groups) {
            if (TextUtils.equals(String.valueOf(group.getName()), selectGroupButton.getText())) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            PrefsHelper.getInstance(getActivity()).putString("SELF_GROUP_SELECTED_SELF_ID_TAG", String.valueOf(groups.get(0).getId()));
            selectGroupButton.setText(groups.get(0).getName());
        }
    }

    /**
     * Worked cases: an empty stored id gives the first group's id; the capital id is kept only
     * while SELF_STOCK_SHOW_HOLD is 1 (its default); with the flag at 0 the last plain group id is
     * used, and if none is stored, the first group's id; any other stored id is returned as is.
     */
    public final String resolveSelectedGroupId() {
        String selectedGroupId = PrefsHelper.getInstance(getContext()).getString("SELF_GROUP_SELECTED_ID_TAG");
        if (TextUtils.isEmpty(selectedGroupId)) {
            return String.valueOf(GroupManager.getInstance().getGroupList().get(0).getId());
        }

        boolean isShowCapitalTag = AppDatabase2.getInstance().getIntOrDefault("SELF_STOCK_SHOW_HOLD", 1) == 1;
        if (TextUtils.equals(selectedGroupId, "SELF_GROUP_SELECTED_ID_CAPITAL")) {
            if (isShowCapitalTag) {
                return selectedGroupId;
            }

            selectedGroupId = PrefsHelper.getInstance(getActivity()).getString("SELF_GROUP_SELECTED_SELF_ID_TAG");
            if (TextUtils.isEmpty(selectedGroupId)) {
                selectedGroupId = String.valueOf(GroupManager.getInstance().getGroupList().get(0).getId());
            }
        }

        return selectedGroupId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_stock_option_elder;
    }

    /**
     * Reacts to self-stock and group change broadcasts only from view creation through pause;
     * stopped or destroyed fragments ignore them.
     */
    public BroadcastReceiver selfChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (lifeStatus.getValue() <= LifeStatus.ONPAUSE.getValue()) {
                // A group change reapplies the group and refreshes; a stock-list change skips this
                // and goes straight to reloading.
                if (TextUtils.equals("com.android.dazhihui.action.SELF_GROUP_CHANGED", intent.getAction())) {
                    switchGroup(true);
                }

                // With the capital group shown and no self stocks, the header type depends on
                // trade login: 2 when logged in, 0 otherwise.
                if (FeatureConfig.isSelfGroupingEnabled() && "SELF_GROUP_SELECTED_ID_CAPITAL".equals(selectedGroupId)) {
                    if (SelfSelectedStockManager.getInstance().getSelfStockVectorSize() == 0) {
                        if (TradeHelper.isTradeLogin()) {
                            headView.setShowType(2);
                        } else {
                            headView.setShowType(0);
                        }
                    }
                }

                if (adapter != null) {
                    adapter.reloadStocks();
                }

                // The list request is debounced through scheduleStockRequest, while the push
                // registration is sent at once.
                scheduleStockRequest();
                handler.sendEmptyMessage(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal());
            }
        }
    };

    /**
     * Routes each decoded response by its function id; any exception raised while dispatching or
     * parsing is caught and discarded here, so a bad packet leaves state as far as it was applied.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (getActivity() == null
                || response == null) {
            return;
        }

        try {
            if (response instanceof ResponsePacket) {
                ResponsePacket.ResponseData responseData = ((ResponsePacket) response).getResponseData();
                if (responseData != null) {
                    byte[] data = responseData.data;
                    int functionId = responseData.id;

                    if (functionId == 2990) {
                        handleSelfStockList(data, request);
                    } else if (functionId == 2978) {
                        handleSelfPush(data);
                    } else if (functionId == 2939) {
                        handleStockDetail(data);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies a detail packet only when its code matches currentStock's code; otherwise the reader
     * is closed and nothing changes.
     */
    public final void handleStockDetail(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        PacketReader reader = new PacketReader(data);
        String code = reader.readString();
        String name = reader.readString();
        if (code == null || currentStock == null || !code.equals(currentStock.getCode())) {
            reader.close();
            return;
        }

        int type = reader.readByte();
        int decimal = reader.readByte();
        int rise = reader.readShort();
        int rate = reader.readInt();
        int high = reader.readInt();
        int low = reader.readInt();
        int open = reader.readInt();
        int close = reader.readInt();
        // The first eight fields are stored together in read order, so any change to the read
        // sequence also changes the array layout.
        currentStock.setmData2939(new int[]{type, decimal, rise, rate, high, low, open, close});
        currentStock.setmDecimalLen(decimal);
        int loanable = reader.readByte();
        int unit = reader.readInt();
        currentStock.setUnit(unit);
        int extRank = reader.readByte();
        reader.close();

        // The upper limit is formatted from the high field and the lower limit from the low field,
        // both with the packet's decimal count.
        String riseLimit = PriceFormatter.formatPrice(high, decimal);
        String riseLimitPrice = PriceFormat.formatPrice(low, decimal);
        currentStock.setRiseLimit(riseLimit);
        currentStock.setDownLimit(riseLimitPrice);
        currentStock.setStockExtendRank(extRank);
        currentStock.setName(name);
        currentStock.setLoanable(loanable == 1);

        // For types 7, 8, 17 and 5 a nonzero close replaces the rate as the stored value: type 8
        // with close 1234 stores 1234, and with close 0 it keeps the rate.
        int stockCp = rate;
        if (type == 7 || type == 8
                || type == 17 || type == 5) {
            if (close != 0) {
                stockCp = close;
            }
        }
        currentStock.setCp(stockCp);
    }

    /**
     * Once the fragment is past pause, the registration is cancelled, but the packet in hand is
     * still applied below.
     */
    public final void handleSelfPush(byte[] data) {
        if (lifeStatus != null && lifeStatus.getValue() > LifeStatus.ONPAUSE.getValue()) {
            cancelPushRegister();
        }

        if (data != null) {
            PacketReader reader = new PacketReader(data);
            if (reader.readInt() != pushAckCode) {
                reader.close();
                return;
            }

            // The short after the marker is read and discarded; nLen is the number of fixed-layout
            // records that follow.
            reader.readShort();
            int nLen = reader.readShort();
            if (ThemeManager.getInstance().isDebugMode()) {
                String log = "自选 处理返回的2978 count=" + nLen;
            }

            // Every field of a record must be read, even when no view is present, so the reader
            // stays aligned for the next record.
            for (int i = 0; i < nLen; i++) {
                String stockCode = reader.readString();
                int nSetCode = reader.readByte();
                int nStatus = reader.readByte();
                int nPrice = reader.readShort();
                long lvol = reader.readLong();
                long mAmount = reader.readLong();
                int mZs = reader.readInt();
                int mXs = reader.readInt();
                int pkg_mPrice5 = reader.readInt();
                int pkg_mPrice4 = reader.readInt();
                int pkg_mPrice3 = reader.readInt();
                int pkg_mPrice2 = reader.readInt();

                if (indexTopLayout != null) {
                    indexTopLayout.updatePushData(stockCode, nSetCode, nStatus,
                            nPrice, mXs, pkg_mPrice5, pkg_mPrice4, pkg_mPrice3, pkg_mPrice2);
                }

                // A code not found in the self list is tried against the browse list instead. The
                // stock-manager calls take the fields in a different order from updatePushData, so
                // keep each order matched to its callee.
                if (!stockManager.updateSelfStock(stockCode, nSetCode, nStatus, nPrice,
                        pkg_mPrice4, pkg_mPrice3, pkg_mPrice2, mXs, pkg_mPrice5,
                        mZs, lvol, mAmount)) {
                    stockManager.updateBrowseStock(stockCode, nSetCode, nStatus, nPrice,
                            pkg_mPrice4, pkg_mPrice3, pkg_mPrice2, mXs, pkg_mPrice5,
                            mZs, lvol, mAmount);
                }
                if (FeatureConfig.isSelfGroupingEnabled()) {
                    stockManager.updateCapital(stockCode, nSetCode, nStatus, nPrice,
                            pkg_mPrice4, pkg_mPrice3, pkg_mPrice2, mXs, pkg_mPrice5,
                            mZs, lvol, mAmount);
                }
            }
            reader.close();
            // Re-sorting only happens when records arrived and a sort mode is active; with
            // SORT_MODE_NONE the list keeps its stored order.
            if (nLen > 0 && adapter != null && adapter.getSortMode() != ElderOptionViewAdapter.SortMode.SORT_MODE_NONE) {
                adapter.sortStocks();
            }

            refreshAdapterIfIdle();
        }
    }

    /**
     * The pull-refresh spinner is finished before the null check, so even an empty response ends a
     * pending refresh.
     */
    public final void handleSelfStockList(byte[] data, NetRequest2 request) {
        if (refreshPending) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            refreshPending = false;
        }

        if (data != null) {
            boolean isCapitalPkg = false;
            StockCodeHolder codeHolder = null;

            // A Boolean extra marks a capital-group request; a StockCodeHolder extra collects the
            // decoded codes. Without extra data the packet is treated as a plain self-stock list.
            if (request.getExtraData() != null) {
                if (request.getExtraData() instanceof Boolean) {
                    isCapitalPkg = (Boolean) request.getExtraData();
                } else if (request.getExtraData() instanceof StockCodeHolder) {
                    codeHolder = (StockCodeHolder) request.getExtraData();
                }
            }

            PacketReader reader = new PacketReader(data);
            int functionId = reader.readShort();
            int setCode = reader.readInt();
            reader.readShort();
            int len = reader.readShort();

            if (setCode == selfStockCode) {
                // Sub-code 107 is the self-stock packet built in sendStockListRequest; in capital
                // mode decoded stocks go only to the capital store and skip both the self list and
                // the index-top layout.
                if (functionId == 107) {
                    // One SelfStock instance is refilled by decode for every record, so each
                    // update call gets the same object with new contents.
                    SelfStock mStock = new SelfStock();
                    for (int i = 0; i < len; i++) {
                        boolean decoded = mStock.decode(reader, functionId, setCode);
                        if (decoded) {
                            if (isCapitalPkg) {
                                stockManager.updateCapitalStock(mStock);
                            } else {
                                if (codeHolder != null) {
                                    codeHolder.codes.add(mStock.code);
                                }
                                stockManager.updateSelfStock(mStock);

                                if (indexTopLayout != null) {
                                    indexTopLayout.updateStock(mStock);
                                }
                            }
                        }
                    }

                    if (len > 0 && adapter != null && adapter.getSortMode() != ElderOptionViewAdapter.SortMode.SORT_MODE_NONE) {
                        adapter.sortStocks();
                    }
                } else if (functionId == 106) {
                    if (ThemeManager.getInstance().isDebugMode()) {
                        String log = "自选 最新浏览-处理返回的2955_106 len=" + len;
                    }

                    SelfStock mStock = new SelfStock();
                    for (int i = 0; i < len; i++) {
                        boolean decoded = mStock.decode(reader, functionId, setCode);
                        if (decoded) {
                            stockManager.updateBrowseStock(mStock);

                            if (indexTopLayout != null) {
                                indexTopLayout.updateStock(mStock);
                            }
                        }
                    }
                }
            }

            reader.close();
            refreshAdapterIfIdle();
        }
    }

    /**
     * A timeout of the current list request ends any pending spinner; while resumed, visible and
     * active, a timed-out NioRequest is followed by a fresh list request after the usual 200 ms
     * delay.
     */
    @Override
    public void handleTimeout(NetRequest2 request) {
        if (request == stockListRequest
                && refreshPending) {
            refreshLayout.finishRefresh();
            refreshPending = false;
        }

        if (lifeStatus != null
                && lifeStatus.getValue() == LifeStatus.ONRESUME.getValue()
                && isVisible()
                && isActive) {
            if (request instanceof NioRequest) {
                scheduleStockRequest();
            }
        }
    }

    /**
     * Same spinner handling as handleTimeout, but instead of retrying it shows a short error toast
     * when the fragment is in the foreground.
     */
    @Override
    public void netException(NetRequest2 request, Exception exception) {
        if (request == stockListRequest
                && refreshPending) {
            refreshLayout.finishRefresh();
            refreshPending = false;
        }

        if (lifeStatus != null
                && lifeStatus.getValue() == LifeStatus.ONRESUME.getValue()
                && isVisible()
                && isActive) {
            if (request instanceof NioRequest) {
                showShortToast(R.string.request_data_exception);
            }
        }
    }

    /**
     * Debounces list requests: any pending REQUEST_2955_MSG is replaced by one 200 ms ahead, so a
     * burst of triggers sends one request and then restarts the 10-second loop.
     */
    public void scheduleStockRequest() {
        if (getActivity() == null
                || getActivity().isFinishing()) {
            return;
        }

        handler.removeMessages(HANDLER_MSG.REQUEST_2955_MSG.ordinal());
        handler.sendEmptyMessageDelayed(HANDLER_MSG.REQUEST_2955_MSG.ordinal(), 200L);
    }

    /**
     * Reloads the adapter, restarts both loops and the index top, runs the self-stock sync if it
     * is needed, and re-reads the stored group.
     */
    public final void doRefresh() {
        if (adapter != null) {
            adapter.reloadStocks();
        }

        scheduleStockRequest();
        handler.sendEmptyMessageDelayed(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal(), 500L);
        startIndexTop();

        if (FeatureConfig.isSelfStockSyncEnabled() && stockManager.getIsNeedSynSelfStock()) {
            ThemeManager.getInstance().syncSelfStock();
            PrefsHelper.getInstance(getActivity()).putString("XC_NEED_SYN_SELFSTOCK", TradeHelper.formatFlag(0));
        }

        if (FeatureConfig.isSelfGroupingEnabled()) {
            // After an applyGroup call the stored id already equals the field, so no second switch
            // happens; only an id changed elsewhere, with a non-null previous value, triggers
            // switchGroup(false).
            String previousGroupId = selectedGroupId;
            selectedGroupId = PrefsHelper.getInstance(getActivity()).getString("SELF_GROUP_SELECTED_ID_TAG");
            if (previousGroupId != null && !previousGroupId.equals(selectedGroupId)) {
                switchGroup(false);
            }

            if ("SELF_GROUP_SELECTED_ID_CAPITAL".equals(selectedGroupId)) {
                GroupManager.getInstance().loadCapitalStocks();
            }
        }
    }

    /**
     * Pull-to-refresh only marks the spinner as pending and schedules a list request; the
     * response, timeout or error path finishes it.
     */
    @Override
    public void onRefresh(RefreshLayout layout) {
        refreshPending = true;
        scheduleStockRequest();
    }

    /**
     * Registers pushes only for the codes the adapter reports as visible; with no adapter or no
     * visible codes nothing is sent and the loop simply fires again later.
     */
    public final void sendPushRegister() {
        if (adapter == null) {
            return;
        }

        Vector codes = adapter.getVisibleStockCodes();
        if (codes == null || codes.size() <= 0) {
            return;
        }

        RequestPacket packet = new RequestPacket(2978);
        packet.setSubType(2);
        packet.writeInt(pushAckCode);
        packet.writeInt(pushAckCode);
        packet.writeStringVector(codes);
        packet.setDescription("2978-自选-个股推送-" + codes);

        pushRequest = new NioRequest(packet);
        registRequestListener(pushRequest);
        pushRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        // The request is queued with whichever push manager the feature flag selects, and
        // cancelPushRegister clears the same one.
        if (FeatureConfig.isMarketPushEnabled()) {
            MarketPushRequestManager.INSTANCE.queueStockRequest(pushRequest);
        } else {
            PushManager.getInstance().addRequest(pushRequest);
        }
        sendRequest(pushRequest);
    }

    /**
     * After a market dispatch finishes, a visible, active fragment requests the list at once
     * (debounced) and re-registers pushes 3000 ms later.
     */
    public NetworkManager.MarketDispatchListener marketListener = new NetworkManager.MarketDispatchListener() {
        @Override
        public void finishMarketDispatch() {
            if (!isVisible() || !isActive) {
                return;
            }

            scheduleStockRequest();
            handler.sendEmptyMessageDelayed(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal(), 3000L);
        }
    };

    /**
     * Builds one NioRequest that batches the self-stock packets and a browse packet; the handler
     * loop sends it every 10 seconds.
     */
    public final void sendStockListRequest() {
        if (adapter == null) {
            return;
        }

        SelfSelectedStockManager manager = stockManager;
        Vector indexCodes = manager.getBrowseStockCodeVector(0, 4);
        int selfCount = stockManager.getSelfStockVectorSize();

        // With nothing to request, the current request is cleared and, 1 second later, a spinner
        // still running with no request is finished so pull-to-refresh does not hang.
        if (selfCount <= 0 && (indexCodes == null || indexCodes.size() <= 0)) {
            stockListRequest = null;
            setAutoRequest(null);
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stockListRequest == null) {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.finishRefresh();
                        }
                    }
                }
            }, 1000L);
            return;
        }

        stockListRequest = new NioRequest();
        List<RequestPacket> queue = new ArrayList<>();

        if (selfCount > 0) {
            // 每个请求包最多 50 只自选股
            int per = 50;
            int idx = 0;
            boolean isCapitalPkg = false;

            if (FeatureConfig.isSelfGroupingEnabled()) {
                isCapitalPkg = GroupManager.getInstance().isCapitalGroupSelected();
            }

            // Pages self stocks in blocks of 50 starting at idx: for 120 stocks idx goes 0, 50,
            // 100, giving three packets, and stops once idx reaches 150, since 150 >= 120.
            while (true) {
                RequestPacket request = new RequestPacket(2990);
                request.writeShort(107);
                request.writeInt(selfStockCode);

                Vector mSubCodes = manager.getSelfStockCodeVector(idx, idx + per - 1);
                request.writeStringVector(mSubCodes);
                request.setDescription("2955-107-自选-我的自选-index=" + idx + " total=" + selfCount);
                queue.add(request);

                idx += per;
                if (idx >= selfCount) {
                    // The capital flag is set as extra data only when true; otherwise no extra is
                    // set, which handleSelfStockList also reads as a plain list.
                    if (isCapitalPkg) {
                        stockListRequest.setExtraData(isCapitalPkg);
                    }

                    break;
                }
            }
        }

        if (indexCodes != null && indexCodes.size() > 0) {
            RequestPacket request = new RequestPacket(2990);
            request.writeShort(106);
            request.writeInt(selfStockCode);
            request.writeStringVector(indexCodes);
            request.setDescription("2955-106-自选-最新浏览-" + indexCodes);
            queue.add(request);
        }

        // The request is sent with type BEFRORE_LOGIN and a list of one or more packets; responses
        // arrive through handleResponse one packet at a time.
        stockListRequest.setRequestName("2955--自选--自动包 NioRequest");
        stockListRequest.setRequestType(NioRequest.NioRequestType.BEFRORE_LOGIN);
        registRequestListener(stockListRequest);
        stockListRequest.setRequestList(queue);
        sendRequest(stockListRequest);
    }

    /**
     * Resolves and stores the group, shows the capital button only while SELF_STOCK_SHOW_HOLD is
     * 1, then updates the header and buttons; with refresh true it also resets the sort and
     * reloads everything.
     */
    public final void switchGroup(boolean refresh) {
        selectedGroupId = resolveSelectedGroupId();
        boolean showCapital = AppDatabase2.getInstance().getIntOrDefault("SELF_STOCK_SHOW_HOLD", 1) == 1;
        capitalGroupButton.setVisibility(showCapital ? View.VISIBLE : View.GONE);

        applyGroup(selectedGroupId, refresh);
        highlightGroup(selectedGroupId);
        if (refresh) {
            refresh();
        }
    }

    public final void updateGroupVisibility() {
        if (FeatureConfig.isSelfGroupingEnabled()) {
            groupLayout.setVisibility(View.VISIBLE);
        } else {
            groupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Persists groupId as the current selection in every case; a plain group is also remembered as
     * the last plain group that the select button returns to.
     */
    public final void applyGroup(String groupId, boolean reloadList) {
        if (reloadList) {
            // Sorting is reset only when the list will reload, so a resume that calls
            // switchGroup(false) keeps the user's sort.
            sortMenuLayout.resetSort();
        }

        if ("SELF_GROUP_SELECTED_ID_CAPITAL".equals(groupId)) {
            GroupManager.getInstance().loadCapitalStocks();

            if (TradeHelper.isTradeLogin()) {
                headView.setShowType(2);
            } else {
                headView.setShowType(0);
            }
        } else {
            headView.setShowType(1);

            PrefsHelper.getInstance(getActivity()).putString("SELF_GROUP_SELECTED_SELF_ID_TAG", groupId);
        }

        PrefsHelper.getInstance(getActivity()).putString("SELF_GROUP_SELECTED_ID_TAG", groupId);
    }

    public final void selectCapitalButton() {
        selectGroupButton.setSelected(false);
        capitalGroupButton.setSelected(true);
        selectGroupButton.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * For the capital group it first makes sure the select button shows a valid group name;
     * otherwise it shows the matching group's name, and keeps the old text if none matches.
     */
    public final void highlightGroup(String groupId) {
        if (TextUtils.equals("SELF_GROUP_SELECTED_ID_CAPITAL", groupId)) {
            selectFirstGroup();
            selectCapitalButton();
        } else {
            List<SelfGroupData.OptionGroup> groups = GroupManager.getInstance().getGroupList();
            for (SelfGroupData.OptionGroup group : groups) {
                if (TextUtils.equals(String.valueOf(group.getId()), groupId)) {
                    selectGroupButton.setText(group.getName());
                    break;
                }
            }

            selectGroupButton.setSelected(true);
            capitalGroupButton.setSelected(false);
            // The selected plain-group button scrolls its text (marquee); when the capital button
            // is selected the plain button truncates with an ellipsis.
            selectGroupButton.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }
    }

    /**
     * The dialog is sized to five sixths of the screen width, such as 900 px on a 1080 px screen.
     */
    public final void showGroupDialog() {
        ElderOptionGroupDialog dialog = new ElderOptionGroupDialog();
        dialog.setWidth((ScreenUtils.getAppScreenWidth() * 5 / 6))
                .setDimAmount(0.5f)
                .show(getChildFragmentManager());
        dialog.setOnGroupSelectedListener(new ElderOptionGroupDialog.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(SelfGroupData.OptionGroup group) {
                dialog.dismiss();
                // Choosing the group already shown only closes the dialog; any other choice
                // updates the buttons, stores the group, resets sorting and refreshes.
                if (TextUtils.equals(selectedGroupId, String.valueOf(group.getId()))) {
                    return;
                }

                selectedGroupId = String.valueOf(group.getId());
                highlightGroup(selectedGroupId);
                applyGroup(selectedGroupId, true);
                ElderStockOptionFragment.this.refresh();
            }
        });
    }

    public final void startIndexTop() {
        if (indexTopLayout != null) {
            indexTopLayout.startRefresh();
        }
    }

    public final void stopIndexTop() {
        if (indexTopLayout != null) {
            indexTopLayout.stopRefresh();
        }
    }

    /**
     * When a login finishes, the app cache is reloaded.
     */
    @Override
    public void onLoginStatusChanged(ILoginListener.LoginStatus status) {
        if (status == ILoginListener.LoginStatus.END_LOGIN) {
            AppCache.getInstance().reload();
        }
    }

    /**
     * Stops the push loop and sends a subtype-0 registration packet without retry, then clears the
     * queued push requests from the manager the feature flag selects.
     */
    public final void cancelPushRegister() {
        handler.removeMessages(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal());
        RequestPacket packet = new RequestPacket(2978);
        packet.setDescription("自选解除注册2978");
        packet.setSubType(0);
        NioRequest request = new NioRequest(packet);
        request.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        request.setRetryEnabled(false);
        NetworkManager.getInstance().sendRequest(request);

        if (FeatureConfig.isMarketPushEnabled()) {
            MarketPushRequestManager.INSTANCE.clearStockRequest();
        } else {
            PushManager.getInstance().clearRequests();
        }
    }

    /**
     * Hiding marks the fragment inactive and stops the push loop, the index top and the list loop
     * before the base class runs.
     */
    @Override
    public void beforeHidden() {
        isActive = false;
        cancelPushRegister();
        stopIndexTop();
        handler.removeMessages(HANDLER_MSG.REQUEST_2955_MSG.ordinal());
        super.beforeHidden();

        DzhApplication.getApplicationInstance().onRangeChanged(2000, 2);
    }

    /**
     * True only when the host is MainScreen and its tab bar is on index 1.
     */
    public final boolean isStockTabSelected() {
        if (!(getActivity() instanceof MainScreen)) {
            return false;
        }

        MainTabPage mainPage = ((MainScreen) getActivity()).getMainTabPage();
        if (mainPage != null) {
            if (mainPage.getTabBar() != null) {

                return mainPage.getTabBar().getCurrentIndex() == 1;
            }
        }
        return false;
    }

    /**
     * Redraws only when the list is touch-idle and its last scroll was over 100 ms ago; updates
     * skipped here stay in the stock manager and show on the next redraw.
     */
    public final void refreshAdapterIfIdle() {
        if (adapter != null && listView.isTouchIdle()) {
            if (System.currentTimeMillis() - listView.getLastScrollTime() > 100) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Must run before setupAdapter, which uses listView, sortMenuLayout and the buttons found
     * here.
     */
    public void bindViews() {
        refreshLayout = mRootView.findViewById(R.id.option_view_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        listView = mRootView.findViewById(R.id.homeview_listview);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setVerticalScrollBarEnabled(false);

        indexTopLayout = mRootView.findViewById(R.id.homeview_top_layout);
        sortMenuLayout = mRootView.findViewById(R.id.homeview_sort_layout);

        headView = new OptionStockHeadView(getContext());
        listView.addHeaderView(headView);
        // The listener returns false for every group click, so the list view's own group handling
        // still runs.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return false;
            }
        });

        groupLayout = mRootView.findViewById(R.id.ll_group);
        editGroupButton = mRootView.findViewById(R.id.btn_edit_group);
        capitalGroupButton = mRootView.findViewById(R.id.btn_capital_group);
        selectGroupButton = mRootView.findViewById(R.id.btn_select_group);
        editStockText = mRootView.findViewById(R.id.tv_stock_edit);
        moreStockText = mRootView.findViewById(R.id.tv_stock_more);
        newsStockText = mRootView.findViewById(R.id.tv_stock_news);
        capitalStockText = mRootView.findViewById(R.id.tv_stock_capital);

        capitalGroupButton.setOnClickListener(this);
        editGroupButton.setOnClickListener(this);
        selectGroupButton.setOnClickListener(this);
        editStockText.setOnClickListener(this);
        moreStockText.setOnClickListener(this);
        newsStockText.setOnClickListener(this);
        capitalStockText.setOnClickListener(this);
    }

    /**
     * Also moves lifeStatus to ONACTIVITYCREATED, which lets the broadcast receiver act, and
     * records the registration so onDestroy knows to undo it.
     */
    public void setupAdapter() {
        UserManager.getInstance().addLoginListener(this);
        lifeStatus = LifeStatus.ONACTIVITYCREATED;
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.dazhihui.action.SELF_STOCK_CHANGED");
        filter.addAction("com.android.dazhihui.action.SELF_GROUP_CHANGED");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(selfChangeReceiver, filter);

        updateGroupVisibility();
        adapter = new ElderOptionViewAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        listView.setScrollIdleListener(this);
        adapter.bindListView(listView);
        adapter.bindSortMenu(sortMenuLayout);
        sortMenuLayout.setSortListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.btn_edit_group) {
            showGroupDialog();
        } else if (vId == R.id.btn_capital_group) {
            // Selecting the capital button stores the capital id, updates the buttons, resets
            // sorting and refreshes.
            selectedGroupId = "SELF_GROUP_SELECTED_ID_CAPITAL";
            highlightGroup("SELF_GROUP_SELECTED_ID_CAPITAL");
            applyGroup(selectedGroupId, true);
            refresh();
        } else if (vId == R.id.btn_select_group) {
            // Returns to the last remembered plain group, using "0" when none has been stored.
            String groupId = PrefsHelper.getInstance(getActivity()).getString("SELF_GROUP_SELECTED_SELF_ID_TAG");
            if (groupId == null) {
                groupId = "0";
            }
            selectedGroupId = groupId;
            highlightGroup(selectedGroupId);
            applyGroup(selectedGroupId, true);
            refresh();
        } else if (vId == R.id.tv_stock_edit) {
            // Stock editing is blocked while the capital group is selected.
            boolean isCapitalPkg = GroupManager.getInstance().isCapitalGroupSelected();
            if (isCapitalPkg) {
                ToastUtils.showShort("持仓股不能编辑");

                return;
            }
            Functions.statisticsUserAction("", 1177);
            DzhApplication.getApplicationInstance().onStatusChanged(3004);

            OptionStockEditActivity.start(getContext());
        } else if (vId == R.id.tv_stock_more) {
            Functions.statisticsUserAction("", 20381);
            Intent intent = new Intent(getContext(), OptionStockMoreMinuteActivity.class);
            startActivity(intent);
        } else if (vId == R.id.tv_stock_news) {
            // Rapid repeat taps are ignored through ClickGuard.
            if (ClickGuard.isFastClick()) {
                return;
            }

            Functions.statisticsUserAction("", 1148);
            DzhApplication.getApplicationInstance().onStatusChanged(3002);

            Intent intent = new Intent(getContext(), NewsMoreListActivity.class);
            Bundle extras = new Bundle();
            extras.putString("url", "1");
            extras.putInt("type", NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.getType());
            String name = getContext().getResources().getString(R.string.stock_self_news);
            // With grouping enabled the news title comes from the selected group's name instead of
            // the string resource.
            if (FeatureConfig.isSelfGroupingEnabled()) {
                name = GroupManager.getInstance().getSelectedGroupName() + "新闻";
            }
            extras.putString("name", name);
            intent.putExtras(extras);
            getContext().startActivity(intent);
        } else if (vId == R.id.tv_stock_capital) {
            if (ClickGuard.isFastClick()) {
                return;
            }

            Functions.statisticsUserAction("", 1186);
            DzhApplication.getApplicationInstance().onStatusChanged(3003);

            Intent intent = new Intent(getContext(), NewSelfStockMoreListScreen.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * The receiver is unregistered only if it was registered and an activity is still attached;
     * the flag prevents a second attempt.
     */
    @Override
    public void onDestroy() {
        if (receiverRegistered && getActivity() != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(selfChangeReceiver);
            receiverRegistered = false;
        }

        UserManager.getInstance().removeLoginListener(this);
        stopIndexTop();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Stops both loops, the market listener and the index top; from here on lifeStatus makes
     * timeouts and errors neither retry nor toast.
     */
    @Override
    public void onPause() {
        super.onPause();
        lifeStatus = LifeStatus.ONPAUSE;
        NetworkManager.getInstance().removeMarketDispatchListener(marketListener);
        cancelPushRegister();
        handler.removeMessages(HANDLER_MSG.REQUEST_2955_MSG.ordinal());
        stopIndexTop();

        if (getUserVisibleHint() && !isHidden() && isStockTabSelected()) {
            DzhApplication.getApplicationInstance().onRangeChanged(2000, 2);
        }
    }

    /**
     * Re-adds the market and login listeners and reloads the adapter; the loops and index top
     * restart only when the fragment is also active, with pushes registered 100 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();

        NetworkManager.getInstance().addMarketDispatchListener(marketListener);
        UserManager.getInstance().addLoginListener(this);
        lifeStatus = LifeStatus.ONRESUME;

        if (adapter != null) {
            adapter.reloadStocks();
        }

        if (isActive) {
            scheduleStockRequest();
            handler.sendEmptyMessageDelayed(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal(), 100L);
            startIndexTop();
        }

        if (FeatureConfig.isSelfStockSyncEnabled() && stockManager.getIsNeedSynSelfStock()) {
            ThemeManager.getInstance().syncSelfStock();
            PrefsHelper.getInstance(getActivity()).putString("XC_NEED_SYN_SELFSTOCK",
                    TradeHelper.formatFlag(0));
        }

        // Re-reads the stored group without reloading, since the list request above already covers
        // the refresh.
        if (FeatureConfig.isSelfGroupingEnabled()) {
            switchGroup(false);
        }
        // The range call uses 1 when the fragment becomes visible on the stock tab, and 2 appears
        // on the hiding paths.
        if (!isHidden() && getUserVisibleHint() && isStockTabSelected()) {
            DzhApplication.getApplicationInstance().onRangeChanged(2000, 1);
        }
    }

    /**
     * Writes the self-stock and index lists to the database while stopping, and drops the login
     * listener that onResume added.
     */
    @Override
    public void onStop() {
        stopIndexTop();
        lifeStatus = LifeStatus.ONSTOP;
        if (stockManager != null) {
            stockManager.synchronizeSelfStockToDB();
            stockManager.saveIndexStockToDB();
        }

        UserManager.getInstance().removeLoginListener(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        setupAdapter();

        // A skin change only redraws the adapter; setupAdapter has already created it by the time
        // this listener is registered.
        registerSkinChangeListener(new QMUISkinManager.OnSkinChangeListener() {
            @Override
            public void onSkinChange(QMUISkinManager manager, int oldSkinIndex, int newSkinIndex) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * When scrolling stops, the push registration is sent at once so the new visible rows start
     * getting pushes.
     */
    @Override
    public void onScrollIdle() {
        handler.sendEmptyMessage(HANDLER_MSG.REGISTER_2978_PUSH_MSG.ordinal());
    }

    /**
     * The sort menu's choice is passed to the adapter; without an adapter it is dropped.
     */
    @Override
    public void onSortModeChanged(ElderOptionViewAdapter.SortMode sortMode) {
        if (adapter != null) {
            adapter.setSortMode(sortMode);
        }
    }

    @Override
    public void refresh() {
        doRefresh();
    }

    /**
     * isActive follows the visibility hint, and the app range call gets 1 for visible and 2 for
     * hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isActive = isVisibleToUser;

        if (isVisibleToUser) {
            DzhApplication.getApplicationInstance().onRangeChanged(2000, 1);
        } else {
            DzhApplication.getApplicationInstance().onRangeChanged(2000, 2);
        }
    }

    /**
     * The fragment is marked active before super.show() and the refresh, so the loops started by
     * refresh are not blocked by the isActive checks.
     */
    @Override
    public void show() {
        isActive = true;
        super.show();
        refresh();
        if (isResumed() && isStockTabSelected()) {
            DzhApplication.getApplicationInstance().onRangeChanged(2000, 1);
        }
    }

    /**
     * Returns SORT_MODE_NONE until the adapter exists.
     */
    @Override
    public ElderOptionViewAdapter.SortMode getSortMode() {
        if (adapter != null) {
            return adapter.getSortMode();
        }

        return ElderOptionViewAdapter.SortMode.SORT_MODE_NONE;
    }
}
