/*
 * Keeps a caller's stock list current by requesting 3402 list data for a set of codes at a fixed
 * interval and merging each decoded entry into the SelfStock with the same code. A Handler message
 * drives the loop: each message sends a request and schedules the next one refreshSeconds later.
 * start supplies the codes, the list and the listener, and also sends a request at once. Replies
 * come in through handleResponse, are decoded and merged, and the same list object is then
 * reported to the listener. release clears both the listener and the handler.
 */
package stock.fold;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;

import java.util.List;
import java.util.Vector;

public class FoldStockRefresher implements ResponseListener {
    private static final int MESSAGE_REFRESH_REQ = 0x83;

    public interface StockListListener {
        void onStocksUpdated(List<SelfStock> stocks);
    }
    public Handler handler;
    public NioRequest request;
    public StockListListener listener;
    public List<SelfStock> stocks;
    public Vector<String> codes;
    public int refreshSeconds;

    public FoldStockRefresher() {
        // A configured value of 0 would reschedule with no delay, so it is replaced by 5 seconds.
        this.refreshSeconds = AppConfig.getInstance().getRefreshSeconds();
        if (this.refreshSeconds == 0) {
            this.refreshSeconds = 5; // 防止出现为0的情况
        }
        // Built without an explicit looper, so messages run on the looper of the thread that
        // creates this object.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return FoldStockRefresher.this.handleMessage(msg);
            }
        });
    }
    private boolean handleMessage(Message msg) {
        switch (msg.what){
            case MESSAGE_REFRESH_REQ:
                requestData();
                // 按刷新间隔继续下一次请求
                handler.removeMessages(MESSAGE_REFRESH_REQ);
                handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_REQ, refreshSeconds * 1000);
                break;
            default:break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing by default.
        return false;
    }

    public void release() {
        listener = null;
        // After this, startRefresh and stopRefresh do nothing, because both check the handler for
        // null.
        if (handler != null) {
            handler.removeMessages(MESSAGE_REFRESH_REQ);
            handler = null;
        }
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response2) {
        // Only 3402 replies are decoded; a null response or null data is ignored.
        if (request instanceof NioRequest) {
            ResponsePacket response = (ResponsePacket) response2;
            if (response == null) {
                return;
            }
            ResponsePacket.ResponseData data = response.getResponseData();
            if (data == null) return;

            if (data.protocol == 3402) {
                decodeResponse(data);
            }
        }
    }
    @Override
    public void handleTimeout(NetRequest2 request) {

    }
    @Override
    public void netException(NetRequest2 request, Exception e) {

    }
    public final void decodeResponse(ResponsePacket.ResponseData data){
        // Any read failure stops decoding silently: entries merged before the failure stay, and
        // the listener is not called.
        try {
            PacketReader reader = new PacketReader(data.data);
            int windProtocol = reader.readInt();
            long listType = reader.readLong();
            // The header holds the protocol, the list type, one skipped int and then the entry
            // count.
            reader.readInt();
            int stockCount = reader.readInt();

            if(windProtocol == 107) {
                // Entries are decoded only for the list type and property that requestData sends;
                // a 107 reply with another list type still notifies the listener with the list
                // unchanged.
                if (windProtocol == 107 && listType == 536903680L) {
                    // A single instance is decoded into for every entry, and mergeStock passes it
                    // to update on the matching element instead of keeping it.
                    SelfStock selfStock = new SelfStock();
                    for (int i = 0; i < stockCount; i++) {
                        if(selfStock.decode(reader, windProtocol, (int) listType)){
                            mergeStock(selfStock);
                        }
                    }
                }
                reader.close();
                if (listener != null) {
                    listener.onStocksUpdated(stocks);
                }
            }
        } catch (Exception e) {
            // 解析失败时忽略
        }
    }
    public void setCodes(Vector<String> codes) {
        this.codes = codes;
    }
    public final void requestData(){
        // Without codes nothing is sent, but the message loop keeps rescheduling.
        if(codes != null) {
            RequestPacket packet = Stock3402Wrap.getStockListWrapBuilder()
                    .setListType(107)
                    .setProperty(536903680L)
                    .setVector(codes)
                    .setWhat("3402--折叠屏--列表数据:"+codes.size())
                    .buildWrap();
            request = new NioRequest();
            request.setPacket(packet);
            request.setResponseListener(this);
            NetworkManager.getInstance().sendRequest(request);
        }
    }
    public void startRefresh() {
        if(handler != null) {
            handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_REQ, 0l);
        }
    }
    public void stopRefresh() {
        if(handler != null) {
            handler.removeMessages(MESSAGE_REFRESH_REQ);

        }
    }

    public final void mergeStock(SelfStock selfStock) {
        // A linear search by code in which only the first match is updated; decoded entries with
        // no match in the list are dropped.
        if(stocks != null){
            for (int i = 0; i < stocks.size(); i++) {
                if(TextUtils.equals(stocks.get(i).getCode(), selfStock.getCode())){
                    stocks.get(i).update(selfStock);
                    break;
                }
            }
        }
    }

    public void start(Vector<String> codes, List<SelfStock> stocks, StockListListener listener) {
        this.listener = listener;
        this.stocks = stocks;
        this.codes = codes;
        // The first timed message fires refreshSeconds later while requestData sends one now, so
        // with 5 seconds requests go out at 0, 5000 and 10000 ms.
        handler.removeMessages(MESSAGE_REFRESH_REQ);
        handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_REQ, refreshSeconds * 1000);

        requestData();
    }

}
