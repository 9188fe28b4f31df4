/*
 * Keeps request 3408 data for the stock a StockChartFragment shows, when that stock's type is 10,
 * and hands it to the chart header. refresh sends the request, which then repeats on the adapter
 * at the configured interval. handleResponse decodes a reply into stockInfo only if it still
 * belongs to the shown stock. Once registerLifecycle is called, resume refreshes, pause stops and
 * drops the request, and destroy removes the observer.
 */
package com.android.dazhihui;

import androidx.lifecycle.Lifecycle;

import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleObserver;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock3408Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;

public class TrackIndexManager extends RequestAdapter implements ResponseListener, LifecycleObserver {

    public final StockChartFragment fragment;

    public StockVo currentStock;
    public NioRequest request;

    public Stock3408Vo stockInfo;

    public TrackIndexManager(  StockChartFragment fragment) {
        this.fragment = fragment;
    }

    public void refresh() {
         StockVo vo = fragment.getStockVo();
        if (vo != null) {
            // Requests only when the stock changed or no request is live. After onPause nulls
            // request, resume re-requests the same stock and keeps its old stockInfo until a reply
            // arrives.
            if (currentStock != vo || request == null) {
                if (vo != currentStock) {
                    stockInfo = null;
                }
                if (vo.getType() == 10) {
                    currentStock = vo;
                    requestIndexData();
                } else {
                    // A stock of any other type clears the state, so the header below gets null.
                    clearState();
                }
            }
        } else {
            clearState();
        }
        // Runs on every refresh, passing null when there is no data.
        StockChartHeaderGroup.setTrackData(fragment.getStockChartContainer(), stockInfo);
    }

    public final void clearState() {
        currentStock = null;
        request = null;
        stockInfo = null;
        // Detaches the auto-repeat request from the adapter.
        setAutoRequest(null);
    }

    public Stock3408Vo getStockInfo() {
        return stockInfo;
    }

    public void registerLifecycle() {
        fragment.getLifecycle().addObserver(this);
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {

    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // This identity check drops replies to superseded requests, including those arriving after
        // onPause or clearState.
        if (request != this.request) {
            return;
        }
        ResponsePacket rpClear = (ResponsePacket) response;
        ResponsePacket.ResponseData rd = rpClear.getResponseData();
        if (rd == null || rd.data == null || rd.data.length == 0) {
            return;
        }
         PacketReader data = new PacketReader(rd.data);
         Object vo = request.getExtraData();
        // The stock stored with the request must still be both the current and the shown stock; a
        // reply for a stock since switched away clears stockInfo instead.
        if (vo != currentStock || vo != fragment.getStockVo()) {
            stockInfo = null;
            return;
        }
        stockInfo = new Stock3408Vo();
        // The read order (int, byte, int, int, then the items) must match the reply layout.
        stockInfo.listScope = data.readInt();
        stockInfo.listType = data.readByte();
        stockInfo.totalCount = data.readInt();
        stockInfo.count = data.readInt();
        // With a count of zero, stockInfo is kept but the header is not updated.
        if (stockInfo.count > 0) {
            stockInfo.decodeItem(data);
            StockChartHeaderGroup.setTrackData(fragment.getStockChartContainer(), stockInfo);
        }
    }

    @Override
    public void handleResponseEx(  NetRequest2 request,   NetResponse response) {
        handleResponse(request, response);
    }

    @Override
    public void handleTimeoutEx(  NetRequest2 request) {
        handleTimeout(request);
    }

    /**
     * Timeouts and network errors change nothing, so the last stockInfo stays.
     */
    @Override
    public void handleTimeout(  NetRequest2 request) {

    }

    @Override
    public void netExceptionEx(NetRequest2 request, Exception e) {
        netException(request, e);
    }

    public final void requestIndexData() {
        // Needs currentStock set by refresh; the packet ends with the stock code.
        request = new NioRequest();

        // 请求ETF跟踪指数
         RequestPacket packet = new RequestPacket(3408);
        packet.setDescription("ETF " + currentStock.getCode() + " 跟踪指数 3408");
        packet.putInt(1003);
        packet.putLong(0x1L);
        packet.putInt(0);
        packet.putInt(1);
        packet.putByte(0);
        packet.putByte(0);
        packet.putString(currentStock.getCode());

        // Storing the stock with the request lets handleResponse detect a stale reply.
        request.setExtraData(currentStock);
        request.setRequestPacket(packet);
        request.setListener(this);
        request.setDescription("ETF " + currentStock.getCode() + " 跟踪指数查询");
        sendRequest(request);

        setAutoRequest(request); // 设置为自动刷新的请求
        // The interval is multiplied by 1000, so a setting of 5 repeats the request every 5000 ms.
        setAutoRequestPeriod(AppConfig.getInstance().getRefreshInterval() * 1000L);
        startAutoRequestPeriod();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        fragment.getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        stop();
        // Dropping the request makes late replies fail the identity check and forces a new request
        // on resume.
        request = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        refresh();
    }
}
