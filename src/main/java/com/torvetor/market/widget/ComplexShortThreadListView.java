/*
 * Shows a short, non-scrolling list of thread items fetched with a binary request of type 3205,
 * and opens a stock screen when a row is tapped. Construction runs init, which collects the codes
 * of self-selected stocks whose type is 1, sends the request through requestAdapter and then binds
 * a ShortThreadListAdapter to threadList. Replies come back through requestAdapter to
 * handleResponse, which rebuilds threadList in place and refreshes the adapter. The request is
 * made to repeat only when the current hour is below 15, and stopRequests halts and drops it.
 */
package com.torvetor.market.widget;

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

import app.ThemeManager;
import app.AppCache;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.StockNavigator;
import app.jump.ActivityLifecycleTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ComplexShortThreadListView extends NoScrollListView implements ResponseListener, AdapterView.OnItemClickListener {

    /**
     * The request currently awaited; handleResponse ignores replies to any other request object.
     */
    public NioRequest request;

    /**
     * Period handed to requestAdapter before each send.
     */
    public int autoRequestPeriod = 5000; // 请求周期
    public ShortThreadListAdapter adapter;
    /**
     * 列表数据
     */
    public List<ShortThreadVo> threadList = new ArrayList<ShortThreadVo>();
    /**
     * 请求类
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {

        @Override
        public void handleResponseEx(NetRequest2 netRequest, NetResponse netResponse) {
            ComplexShortThreadListView.this.handleResponse(netRequest, netResponse);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 netRequest) {
            ComplexShortThreadListView.this.handleTimeout(netRequest);
        }

        @Override
        public void netExceptionEx(NetRequest2 netRequest, Exception e) {
            ComplexShortThreadListView.this.netException(netRequest, e);
        }
    };

    /**
     * 页大小
     */
    public int pageSize = 5;

    public List<SelfStock> selfStocks = null;
    public Vector<String> stockCodes = new Vector<String>();

    /**
     * Ignores the theme argument and only redraws rows, leaving colors to the adapter.
     */
    public void onThemeChanged(LookFace theme) {
        adapter.notifyDataSetChanged();
    }

    public ComplexShortThreadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ComplexShortThreadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ComplexShortThreadListView(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化条件
     */
    public final void init() {
        setOnItemClickListener(this);
        // Only entries with type 1 contribute codes to stockCodes, in list order.
        selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
        for (int i = 0; i < selfStocks.size(); i++) {
            if (selfStocks.get(i).type == 1) {
                stockCodes.add(selfStocks.get(i).getStockCode());
            }
        }
        clearThreadList();
        // The request goes out before the adapter exists; the adapter then wraps this same
        // threadList instance, so later in-place changes appear after refresh.
        requestThreadList();
        adapter = new ShortThreadListAdapter(getContext());
        adapter.setListDatas(threadList);
        setAdapter(adapter);
        onThemeChanged(ThemeManager.getInstance().getLookFace());
    }

    /**
     * 清空数据
     */
    public final void clearThreadList() {
        if (threadList != null) {
            threadList.clear();
        }
    }

    /**
     * 请求线程 数据
     */
    public final void requestThreadList() {
        int id_3205 = AppCache.getInstance().getRequestFlag(false);
        RequestPacket request3205 = new RequestPacket(3205);
        // Packet body, in order: a byte 3, an int -1, a short pageSize (5 unless changed) and an
        // int flag from AppCache.
        request3205.writeByte(3);
        request3205.writeInt(-1);
        request3205.writeShort(pageSize);
        request3205.writeInt(id_3205);
        request = new NioRequest(request3205);
        request.setDescription("ComplexShortThreadListView 3205 --自动包  mAutoRequest");
        requestAdapter.registRequestListener(request);
        requestAdapter.setAutoRequestPeriod(autoRequestPeriod);
        requestAdapter.sendRequest(request);
        // Periodic resending is registered only while getCurrentHour() is below 15: at 14 the
        // request repeats every autoRequestPeriod, at 15 it is sent once.
        if (Functions.getCurrentHour() < 15)
            requestAdapter.setAutoRequest(request);
    }


    /**
     * Stops the adapter's cycle first, then removes the request and clears any others.
     */
    public void stopRequests() {
        requestAdapter.stop();
        cancelRequests();
    }

    public final void cancelRequests() {
        requestAdapter.removeRequest(request);
        requestAdapter.clearRequest();
    }

    @Override
    public void handleResponse(NetRequest2 netRequest, NetResponse netResponse) {
        // Replies to earlier request objects, such as one replaced by setHolder, are dropped.
        if (netRequest == request) {
            ResponsePacket responsePacket = (ResponsePacket) netResponse;
            if (responsePacket == null) return;
            ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
            int function = responseData.type;
            if (function == 3205) {
                byte[] buffer = responseData.data;
                // Cleared before decoding, so a null or empty payload leaves an empty list and
                // refresh still runs.
                threadList.clear();
                if (buffer != null) {
                    if (buffer.length == 0) {
                    } else {
                        PacketReader dataInputStream = new PacketReader(buffer);
                        try {
                            // Header: one byte and two shorts are skipped, then an unsigned short
                            // gives the item count.
                            dataInputStream.readByte();
                            dataInputStream.readShort();
                            dataInputStream.readShort();
                            int count = dataInputStream.readUnsignedShort();
                            for (int i = 0; i < count; i++) {
                                ShortThreadVo threadVo = new ShortThreadVo();
                                threadVo.decode3205(dataInputStream);
                                // Inserting at index 0 reverses the order: items decoded A, B, C
                                // appear as C, B, A.
                                threadList.add(0, threadVo);
                            }
                        } catch (Exception e) {
                            // A decode failure drops any items already read, so no partial list is
                            // shown.
                            threadList.clear();
                            e.printStackTrace();
                        }
                        dataInputStream.close();
                    }
                }
                adapter.refresh();

            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 netRequest) {

    }

    @Override
    public void netException(NetRequest2 netRequest, Exception e) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses id as the index into threadList; ids below 0 or at or past its size are ignored.
        if (id < 0 || id >= threadList.size()) {
            return;
        }
        int pos = (int) id;
        StockVo stockVo = new StockVo("", threadList.get(pos).code, 1, false);
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stockVo);
        // Prefers the tracked current activity and otherwise falls back to the root view's
        // context.
        if (ActivityLifecycleTracker.getCurrentActivity() != null) {
            StockNavigator.openStock(ActivityLifecycleTracker.getCurrentActivity(), stockVo, bundle);
        } else {
            StockNavigator.openStock(getRootView().getContext(), stockVo, bundle);
        }
    }


    /**
     * Ignores the holder argument and sends a fresh request, which replaces request.
     */
    public void setHolder(MinChartContainer holder) {
        requestThreadList();
    }
}
