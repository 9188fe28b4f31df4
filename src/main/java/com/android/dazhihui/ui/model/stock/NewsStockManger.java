/*
 * Keeps, per stock code, a list of listeners and the last merged quote. addHQCallBack either
 * replays the cached quote or schedules a one-off request on the main looper; start posts a
 * refresh that requests and reposts itself every 5 seconds until stop. Each request sends one 3402
 * packet for every registered code and is remembered as pending; handleResponse drops answers to
 * other requests, decodes each item, merges it into the cached quote and calls that code's
 * listeners.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;

/**
 * Quotes of the stocks that news rows show: the views register a code with a listener, one 3402
 * request asks for all registered codes, and each answer goes to the code's listeners. While the
 * news page is in front (start..stop) the quotes are asked for again every 5 seconds.
 */
public class NewsStockManger implements ResponseListener {
    public interface OnHQListener {
        void onHqResult(MarketStockVo stockVo);
    }

    private static final NewsStockManger INSTANCE = new NewsStockManger();
    private static final long REFRESH_MS = 5000L;

    private final Map<String, List<OnHQListener>> listeners = new HashMap<>();
    /**
     * Quotes stay after their listeners leave, so a listener added again gets the last quote at
     * once.
     */
    private final Map<String, MarketStockVo> quotes = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            request();
            handler.postDelayed(this, REFRESH_MS);
        }
    };
    /**
     * One Runnable instance, so removeCallbacks can drop a queued one: codes added in the same
     * main-loop pass cause a single request.
     */
    private final Runnable requestOnce = this::request;
    /**
     * Only the latest request's answer is used; an answer to an older one is ignored.
     */
    private NioRequest pending;

    public static NewsStockManger getInstance() {
        return INSTANCE;
    }

    /** The listener gets the last quote at once (if any) and every new one. */
    public void addHQCallBack(String code, OnHQListener listener) {
        if (code == null || listener == null) {
            return;
        }
        List<OnHQListener> list = listeners.get(code);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(code, list);
        }
        // A listener added twice for one code is stored and called once.
        if (!list.contains(listener)) {
            list.add(listener);
        }
        MarketStockVo vo = quotes.get(code);
        if (vo != null) {
            listener.onHqResult(vo);
        } else {
            handler.removeCallbacks(requestOnce);
            handler.post(requestOnce);
        }
    }

    public void removeHqCallBack(String code, OnHQListener listener) {
        List<OnHQListener> list = code == null ? null : listeners.get(code);
        if (list != null) {
            list.remove(listener);
            // Dropping the empty list takes the code out of the next request.
            if (list.isEmpty()) {
                listeners.remove(code);
            }
        }
    }

    public void start() {
        // Removing first keeps two start calls from running two refresh loops.
        handler.removeCallbacks(refresh);
        handler.post(refresh);
    }

    public void stop() {
        handler.removeCallbacks(refresh);
    }

    private void request() {
        // With no codes nothing is sent, but a running refresh still reposts itself.
        if (listeners.isEmpty()) {
            return;
        }
        pending = new NioRequest(Stock3402Wrap.getBrowserStockListWrapBuilder().setProperty(1186988064)
                .setVector(new Vector<>(listeners.keySet())).setWhat("资讯-个股行情-3402").buildWrap());
        pending.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(pending);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Compared by identity with pending, so a request replaced by a newer one is ignored.
        if (request != pending || !(response instanceof ResponsePacket)) {
            return;
        }
        ResponsePacket.ResponseData entry = ((ResponsePacket) response).getEntry();
        if (entry == null || entry.type != 3402 || entry.data == null || entry.data.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(entry.data);
        // Header: protocol, mode, a skipped short and the item count; protocol and mode go to each
        // item's decode.
        int protocol = reader.readShort();
        long mode = reader.readLong();
        reader.readShort();
        int count = reader.readShort();
        for (int i = 0; i < count; i++) {
            Stock3402Vo item = new Stock3402Vo();
            if (!item.decode(reader, protocol, mode)) {
                // A failed decode ends the loop; items before it have already been delivered.
                break;
            }
            MarketStockVo vo = quotes.get(item.code);
            if (vo == null) {
                vo = new MarketStockVo();
                vo.setStockCode(item.code);
                quotes.put(item.code, vo);
            }
            vo.update(item);
            List<OnHQListener> list = listeners.get(item.code);
            if (list != null) {
                // Iterates a copy, so a listener may remove itself inside its callback.
                for (OnHQListener l : new ArrayList<>(list)) {
                    l.onHqResult(vo);
                }
            }
        }
        reader.close();
    }
}
