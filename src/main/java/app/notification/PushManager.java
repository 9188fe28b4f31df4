package app.notification;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.torvetor.market.MarketPushRequestManager;
import com.torvetor.message.push.PushManagerNew;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.packet.ResponsePacket;

/**
 * 推送管理（旧版推送通道）：the listeners told of the push state (state 0 resets it), the push
 * subscriptions, sent again each time the quote server is reached anew, and the kinds of message
 * a push carries. Its push replies are read as the new channel's are.
 */
public class PushManager implements NetworkManager.PushListener {
    private static PushManager instance;

    /** Reads a message's Param; an empty object when it is not JSON. */
    public static final PushUtil paramParser = new PushUtil();

    private final List<RequestListener> listeners = new CopyOnWriteArrayList<>();
    private final List<NioRequest> requests = new CopyOnWriteArrayList<>();
    private NioRequest request;
    private NioRequest stockRequest;

    public interface RequestListener {
        void onStateChanged(byte state);

        void onStateReset(byte state);
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
            NetworkManager.getInstance().addPushListener(instance);
        }
        return instance;
    }

    public void addListener(RequestListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RequestListener listener) {
        listeners.remove(listener);
    }

    /** A new push state; 0 means everything was seen. */
    public void updateState(byte state) {
        for (RequestListener l : listeners) {
            if (state == 0) {
                l.onStateReset(state);
            } else {
                l.onStateChanged(state);
            }
        }
    }

    /** Login sets no callback of its own: the state goes back to "seen". */
    public void setCallback(RequestListener callback) {
        if (callback != null) {
            addListener(callback);
        }
        updateState((byte) 0);
    }

    /** Pending notifications by kind: this channel's replies post through the new channel, so none. */
    public int getWarnCount() {
        return 0;
    }

    public int getSelfStockCount() {
        return 0;
    }

    public int getCloudStrategyCount() {
        return 0;
    }

    // ---------------------------------------------------------------- subscriptions

    public void addRequest(NioRequest r) {
        if (r != null && !requests.contains(r)) {
            requests.add(r);
        }
    }

    public void clearRequests() {
        requests.clear();
    }

    public void registerRequest(NioRequest r) {
        request = r;
    }

    public void registerStockRequest(NioRequest r) {
        stockRequest = r;
    }

    public void unregisterRequest() {
        request = null;
    }

    public void unregisterStockRequest() {
        stockRequest = null;
    }

    /** The quote server is back: every subscription is sent again. */
    @Override
    public void onPush() {
        for (NioRequest r : requests) {
            NetworkManager.getInstance().sendRequest(r);
        }
        if (request != null) {
            NetworkManager.getInstance().sendRequest(request);
        }
        if (stockRequest != null) {
            NetworkManager.getInstance().sendRequest(stockRequest);
        }
    }

    /** A push reply of this channel goes to the same readers as the new channel's. */
    public void addMarketPushListener(ResponsePacket reply) {
        MarketPushRequestManager.INSTANCE.sendResponse(reply);
    }

    public void addPushListener(ResponsePacket reply) {
        PushManagerNew.INSTANCE.onResponse(reply);
    }

    // ---------------------------------------------------------------- messages

    /** A price warning of a stock. */
    public static class WarnMessage {
        public int id;
        public int category;
        public int subType;
        public long time;
        public String title;
        public String code;
        public String name;
        public String stockCode;
        public String stockName;
        public String content;
        public String msg;
        public String url;
        public String userTag;
    }

    /** A self-stock note or a strategy's pick. */
    public static class SelfStockMessage extends WarnMessage {
        public int type;
        public String rt;
        public String strategyContent;
        public String nextUrl;
    }

    /** A notice to all users. */
    public static class PublicPushMessage {
        public byte type;
        public int id;
        public long time;
        public String title;
        public String content;
        public String url;
        public String message;
    }

    /** A message-center entry; unread 1 until read. */
    public static class MessageItem {
        public int id;
        public int type;
        public int subType;
        public int markType;
        public int unread;
        public long time;
        public long pushTime;
        public String title;
        public String name;
        public String content;
        public String description;
        public String res;
        public String contentType;
        public String extra;
        public String phone;
        public String param;
        public String params;
    }

    public static class PushParam {
        public static JSONObject parse(String param) {
            try {
                return param == null ? new JSONObject() : new JSONObject(param);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
    }

    public static class PushUtil {
        public static JSONObject parseParam(String param) {
            return PushParam.parse(param);
        }

        public JSONObject parse(String param) {
            return PushParam.parse(param);
        }
    }
}
