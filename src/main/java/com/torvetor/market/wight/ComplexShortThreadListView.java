/*
 * Shows a short, non-scrolling list of ShortThreadVo entries fetched with a 3205 request that is
 * built and sent as soon as the view is constructed, with a 5000 ms auto-request period set on the
 * adapter. Responses pass through requestAdapter to handleResponse, which drops any request other
 * than the current one, clears shortThreads and decodes the new entries into it. The list adapter
 * shares that list and is refreshed afterwards. Tapping a row opens the stock screen for that
 * entry's code, and pause stops requestAdapter and removes the request from it.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.ShortThreadListAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.util.Functions;

import app.base.core.AppSettings;
import com.android.dazhihui.UserManager;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.jump.ActivityLifecycleTracker;
import app.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ComplexShortThreadListView extends NoScrollListView implements ResponseListener, AdapterView.OnItemClickListener {
    /**
     * Period in milliseconds handed to setAutoRequestPeriod. It is read only when startAutoRequest
     * runs, so a change takes effect on the next call.
     */
    public int refreshPeriod = 5000;
    /**
     * Written into each 3205 request as a short. The number of entries decoded comes from the
     * response's own count, not from this value.
     */
    public int count = 5;
    public ShortThreadListAdapter adapter;
    public List<ShortThreadVo> shortThreads = new ArrayList<>();
    /**
     * The request most recently built by startAutoRequest; handleResponse ignores responses to any
     * other request.
     */
    public NioRequest request;
    /**
     * Forwards the adapter's response, timeout and network-error callbacks to this view's
     * ResponseListener methods.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            ComplexShortThreadListView.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            ComplexShortThreadListView.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception e) {
            ComplexShortThreadListView.this.netException(request, e);
        }
    };
    public List<SelfStock> selfStocks = null;
    public Vector<String> selfStockCodes = new Vector<String>();

    public ComplexShortThreadListView(Context context) {
        super(context);
        initialize();
    }

    /**
     * Runs from every constructor, so each instance starts requesting at once. The adapter is
     * given shortThreads itself, so clearing and refilling that list in handleResponse changes
     * what the rows show once the adapter is refreshed.
     */
    public final void initialize() {
        setOnItemClickListener(this);
        selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
        for (int i = 0; i < selfStocks.size(); i++) {
            SelfStock stock = selfStocks.get(i);
            if (stock.type == 1) {
                selfStockCodes.add(selfStocks.get(i).getStockCode());
            }
        }
        clearList();
        startAutoRequest();
        adapter = new ShortThreadListAdapter(getContext());
        adapter.setListDatas(this.shortThreads);
        setAdapter(adapter);
        applyLookFace(AppSettings.getInstance().getLookFace());
    }

    public final void clearList() {
        if (this.shortThreads != null) {
            this.shortThreads.clear();
        }
    }

    public final void startAutoRequest() {
        int usedId = UserManager.getInstance().getUserId(false);
        // The body is a byte, an int, count as a short and then the user id, written in that
        // order.
        RequestPacket msg = new RequestPacket(3205);
        msg.writeByte(3);
        msg.writeInt(-1);
        msg.writeShort(count);
        msg.writeInt(usedId);
        request = new NioRequest(msg);
        request.setDescription("ComplexShortThreadListView 3205 --自动包  mAutoRequest");
        requestAdapter.registRequestListener(request);
        requestAdapter.setAutoRequestPeriod(refreshPeriod);//5s定时
        requestAdapter.sendRequest(request);//发送请求
        // Only below API level 15 is the request also set as the adapter's auto request.
        if (Functions.getApiLevel() < 15){
            requestAdapter.setAutoRequest(request);
        }

    }

    /**
     * The adapter is stopped before the request is removed. Nothing in this view restarts requests
     * afterwards except a new startAutoRequest call, for example through setHolder.
     */
    public void pause() {
        requestAdapter.stop();
        stopRequest();
    }

    public final void stopRequest() {
        requestAdapter.removeRequest(request);
        requestAdapter.clearRequest();
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Identity check: once startAutoRequest has replaced this.request, late responses to the
        // older request are dropped here.
        if (request != this.request) {
            return;
        }
        ResponsePacket httpResponse = (ResponsePacket) response;
        if (httpResponse == null) {
            return;
        }

        ResponsePacket.ResponseData payload = httpResponse.getResponseData();

        int messageTpe = payload.type;
        // Other message types leave the list and the rows untouched.
        if (messageTpe == 3205) {
            byte[] data = payload.data;
            // The list is cleared before decoding. Empty data still refreshes to an empty list,
            // and so does a decode error.
            this.shortThreads.clear();
            if (data != null && data.length != 0) {
                PacketReader reader = new PacketReader(data);
                try {
                    // The leading byte and two ints are read only to move past them; the entry
                    // count follows.
                    reader.readByte();
                    reader.readInt();
                    reader.readInt();
                    int size = reader.readCount();
                    for (int i = 0; i < size; i++) {
                        ShortThreadVo shortThreadVo = new ShortThreadVo();
                        shortThreadVo.decode3205(reader);
                        // Each entry is inserted at index 0, so the list ends up in reverse packet
                        // order: entries A, B, C arrive and are shown as C, B, A.
                        shortThreads.add(0,shortThreadVo);
                    }
                } catch (Exception e) {
                    // Entries already added are discarded, so a half-read packet never reaches the
                    // rows.
                    shortThreads.clear();
                    e.printStackTrace();
                }
                reader.close();
            }
            adapter.refresh();
        }
    }

    /**
     * Builds and sends a fresh 3205 request, which replaces the one handleResponse accepts.
     */
    public void setHolder(MinChartContainer holder) {
        startAutoRequest();
    }


    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    @Override
    public void netException(NetRequest2 request, Exception e) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, not the position, indexes shortThreads. Ids outside 0 to size minus 1 are
        // ignored.
        if (id >= 0 && id < shortThreads.size()) {
            Bundle bundle = new Bundle();
            StockVo stockVo = new StockVo("", shortThreads.get((int) id).code, 1, false);
            bundle.putParcelable("stock_vo", stockVo);
            // The tracked current activity is preferred as the launching context; without one, the
            // root view's context is used.
            if (ActivityLifecycleTracker.getCurrentActivity() != null) {
                StockNavigator.startStockScreen(ActivityLifecycleTracker.getCurrentActivity(), stockVo, bundle);
            } else {
                StockNavigator.startStockScreen(getRootView().getContext(), stockVo, bundle);
            }
        }
    }

    public void applyLookFace(LookFace lookFace) {
        adapter.notifyDataSetChanged();
    }

    public ComplexShortThreadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ComplexShortThreadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public ComplexShortThreadListView(Context context, AttributeSet attrs, int defStyle, int reversed) {
        super(context, attrs, defStyle, reversed);
        initialize();
    }
}
