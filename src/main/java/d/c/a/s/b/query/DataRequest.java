package d.c.a.s.b.query;

import android.text.TextUtils;

import com.android.dazhihui.network.NetworkManager;
import com.torvetor.framework.mvp.api.TorvetorFrameworkMvpApi;
import com.torvetor.network.api.TorvetorNetworkApiImp;

import app.callback.thread.pool.ThreadPoolHolder;
import com.alibaba.android.arouter.launcher.ARouter;
import d.c.a.s.callback.BaseCallback;
import d.c.a.s.callback.Cancellable;
import d.c.a.s.callback.CompositeListener;
import d.c.a.s.callback.DataListener;
import d.c.a.s.callback.ErrorListener;
import d.c.a.s.callback.ProgressListener;
import d.c.a.s.callback.SuccessListener;
import app.mvp.view.BaseView2;
import d.c.a.s.response.Converter;
import d.c.a.s.response.Result2;
import d.c.a.s.response.reflect.ParsedResult;
import d.c.a.s.response.reflect.ReflectiveConverter;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.trade.PacketBuffer;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.common.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataRequest extends BaseCallback implements ProgressListener {
    public StringBuffer buffer;
    public Class dataClass;
    public String key;
    public TradeRequest pendingRequest = null;
    public HashMap<String, String> params;
    public Converter parser = null;
    public TorvetorFrameworkMvpApi api;
    public boolean showMessage;
    public boolean useCache = false;

    public DataRequest() {
        api = ARouter.getInstance().navigation(TorvetorFrameworkMvpApi.class);
    }

    public static <R extends ParsedResult> Builder<R> newBuilder() {
        return new Builder<R>()
                .setShowLoading(true)
                .setCacheable(true)
                .setCacheRead(true);
    }

    private void notifySuccess(ParsedResult result) {
        if (dataListener != null && result != null)
            dataListener.onData(result);
    }

    private void notifyData(ParsedResult result) {
        if (progressListener != null && result != null)
            progressListener.dispatchData(result);
    }

    private void parseResponse(TradePacket tradePacket, NetRequest2 poolRequest) {
        ParsedResult t;
        try {
            t = (ParsedResult) parser.convert(tradePacket);
        } catch (Exception e) {
            if (successListener != null) {
                successListener.onSuccess(new Result2(5, tradePacket, poolRequest.getTag()));
            }
            if (progressListener != null) {
                progressListener.onSuccess(new Result2(5, tradePacket, poolRequest.getTag()));
            }
            releaseAsync();
            return;
        }
        if (t == null) {
            return;
        }
        t.setExtraData(poolRequest.getTag());
        t.setDataHolder(tradePacket);
        if (dataListener != null)
            ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifySuccess(t));
        if (progressListener != null)
            ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifyData(t));
    }

    @Override
    public void onStart() {
        stopped = true;
        view = null;
        cancellable = null;
        successListener = null;
        errorListener = null;
        requestTag = null;
        converters = null;
        dataListener = null;
        progressListener = null;
        params = null;
        dataClass = null;
        buffer = null;
        key = null;
        parser = null;
        pendingRequest = null;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void handleResponse(NetRequest2 poolRequest, NetResponse response) {
        if (stopped) {
            return;
        }
        if (null == response) {
            releaseAsync();
            return;
        }

        RequestPacket requestPacket = ((PacketResponse) response).getPacket();
        if (RequestPacket.isValid(requestPacket)) {
            TradePacket responsePacket = TradePacket.parse(requestPacket.getData());
            String responseData = PacketBuffer.decode(requestPacket.getData());
            if (null != responseData) {
                responsePacket.setContent(responseData);
            }
            if (responsePacket.isSuccess()) {
                if (responsePacket.getRowCount() >= 0) {
                    // parse data
                    if (converters != null && !converters.isEmpty()) {
                        parser = converters.get(0);
                    } else {
                        parser = new ReflectiveConverter(dataClass);
                    }
                    ThreadPoolHolder.getInstance().workerExecutor().execute(() -> parseResponse(responsePacket, poolRequest));
                } else {
                    if (successListener != null) {
                        successListener.onSuccess(new Result2(4, responsePacket, poolRequest.getTag()));
                    }
                    if (progressListener != null) {
                        progressListener.onSuccess(new Result2(4, responsePacket, poolRequest.getTag()));
                    }
                }
            } else {
                if (null != view) {
                    if (dismissed) {
                        view.displayDialog(responsePacket.getMessage());
                    } else {
                        if (showMessage) {
                            view.showMsg(responsePacket.getMessage());
                        }
                    }
                }
                if (successListener != null) {
                    successListener.onSuccess(new Result2(3, responsePacket, poolRequest.getTag()));
                }
                if (progressListener != null) {
                    progressListener.onSuccess(new Result2(3, responsePacket, poolRequest.getTag()));
                }
            }
        }
        releaseAsync();
    }

    public void init(Builder builder) {
        view = Builder.getDialog(builder);
        loading = Builder.isShowLoading(builder);
        toastOnError = Builder.isCacheable(builder);
        dismissed = Builder.isCacheRead(builder);
        cancellable = Builder.getBuiltListener(builder);
        successListener = Builder.getEventListener(builder);
        errorListener = Builder.getFilter(builder);
        requestTag = Builder.getExtra(builder);
        converters = Builder.getRequests(builder);
        requestCode = Builder.getPriority(builder);
        maxRetries = Builder.getTemplateId(builder);

        dataListener = Builder.getResponseListener(builder);
        progressListener = Builder.getRequestListener(builder);
        params = Builder.getParams(builder);
        dataClass = Builder.getDataClass(builder);
        showMessage = Builder.isCache(builder);
        buffer = Builder.getBuffer(builder);
        useCache = Builder.isUseCache(builder);
        key = Builder.getKey(builder);
    }

    public final void sendChecked(NetRequest2 poolRequest) {
        if (poolRequest instanceof TradeRequest) {
            RequestPacket packet = ((TradeRequest) poolRequest).getPackets().get(0);
            String sendContent = PacketBuffer.decode(packet.getData());
            int begin = sendContent.indexOf("21004=");
            int end = sendContent.indexOf("\u0001", begin);
            String type = sendContent.substring(begin + 6, end);
            if (!TorvetorNetworkApiImp.getInstance().isAccountReady() && NetworkManager.getInstance().isTradeServer()) {
                if (TorvetorNetworkApiImp.getInstance().shouldIntercept(type)) {
                    // drop the request instead of sending it
                    removeRequest(poolRequest);
                    TorvetorNetworkApiImp.getInstance().onIntercepted();
                    return;
                }
            }
        }
        sendRequest(poolRequest);
        if (progressListener != null)
            progressListener.onRequest(poolRequest);

        if (loading && view != null)
            view.showLoading();
    }

    public void execute3() {
        // check request code
        if (requestCode <= 0) {
            releaseAsync();
            return;
        }
        // check data convert
        if ((converters == null || converters.isEmpty()) && dataClass == null) {
            releaseAsync();
            return;
        }

        TradePacket pkt;
        if (useCache) {
            pkt = api.buildTradePacket(String.valueOf(requestCode));
        } else {
            pkt = api.buildPacket(String.valueOf(requestCode));
        }
        if (pkt == null) {
            releaseAsync();
            return;
        }
        // set param
        if (params != null && !params.isEmpty()) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                pkt.put(entry.getKey(), StringUtil.orDefault(entry.getValue(), ""));
            }
        }
        if (!TextUtils.isEmpty(key)) {
            pkt.setKey(key);
        }
        // build request
        if (!TextUtils.isEmpty(buffer)) {
            pkt.setBuffer(buffer);
            pendingRequest = new TradeRequest(maxRetries != 0 ? new RequestPacket(maxRetries, pkt.getBufferedData()) : new RequestPacket(pkt.getBufferedData()));
        } else {
            pendingRequest = new TradeRequest(maxRetries != 0 ? new RequestPacket(maxRetries, pkt.getData()) : new RequestPacket(pkt.getData()));
        }
        // set tag
        pendingRequest.setTag(requestTag);
        // set listener
        registRequestListener(pendingRequest);
        sendChecked(pendingRequest);
    }

    public static class Builder<R extends ParsedResult> implements ProgressListener {
        public BaseView2 dialog;
        public DataRequest parserEnabled;

        public boolean showLoading;
        public boolean cacheable;
        public boolean cacheRead;
        public boolean cache;

        public Cancellable builtListener;
        public SuccessListener eventListener;
        public ErrorListener filter;
        public Object extra;

        public DataListener<R> responseListener;
        public CompositeListener<R> requestListener;

        public HashMap<String, String> params;

        public ArrayList<Converter> requests;
        public int priority;
        public int templateId;
        public Class dataClass;
        public boolean useCache = false;
        public String key;
        public StringBuffer buffer;

        public static BaseView2 getDialog(Builder builder) {
            return builder.dialog;
        }

        public static boolean isShowLoading(Builder builder) {
            return builder.showLoading;
        }

        public static boolean isCacheable(Builder builder) {
            return builder.cacheable;
        }

        public static boolean isCacheRead(Builder builder) {
            return builder.cacheRead;
        }

        public static Cancellable getBuiltListener(Builder builder) {
            return builder.builtListener;
        }

        public static SuccessListener getEventListener(Builder builder) {
            return builder.eventListener;
        }

        public static ErrorListener getFilter(Builder builder) {
            return builder.filter;
        }

        public static Object getExtra(Builder builder) {
            return builder.extra;
        }

        public static ArrayList getRequests(Builder builder) {
            return builder.requests;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static int getTemplateId(Builder builder) {
            return builder.templateId;
        }

        public static DataListener getResponseListener(Builder builder) {
            return builder.responseListener;
        }

        public static CompositeListener getRequestListener(Builder builder) {
            return builder.requestListener;
        }

        public static HashMap getParams(Builder builder) {
            return builder.params;
        }

        public static Class getDataClass(Builder builder) {
            return builder.dataClass;
        }

        public static boolean isCache(Builder builder) {
            return builder.cache;
        }

        public static StringBuffer getBuffer(Builder builder) {
            return builder.buffer;
        }

        public static boolean isUseCache(Builder builder) {
            return builder.useCache;
        }

        public static String getKey(Builder builder) {
            return builder.key;
        }

        public Builder<R> withResponseListener(DataListener<R> responseListener2) {
            setResponseListener(responseListener2);
            return this;
        }

        public Builder<R> withListeners(DataListener<R> responseListener2, SuccessListener eventListener2) {
            setResponseListener(responseListener2);
            setEventListener(eventListener2);
            return this;
        }

        public Builder<R> withAll(DataListener<R> responseListener2, SuccessListener eventListener2, ErrorListener filter2, Cancellable builtListener2) {
            setResponseListener(responseListener2);
            setEventListener(eventListener2);
            setFilter(filter2);
            setBuiltListener(builtListener2);
            return this;
        }

        public Builder<R> withRequestListener(CompositeListener<R> responseListener2) {
            setRequestListener(responseListener2);
            return this;
        }

        public Builder<R> setCacheable(boolean cacheable) {
            this.cacheable = cacheable;
            return this;
        }

        public Builder<R> apply(Listener listener) {
            ensureParams();
            listener.accept(this);
            return this;
        }

        public Builder<R> setExtraParams(Listener listener) {
            return apply(listener);
        }

        public Builder<R> setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /** The trade function number (the request code). */
        public Builder<R> setFunctionId(int functionId) {
            return setPriority(functionId);
        }

        /** Whether a failed answer is told in a toast. */
        public Builder<R> setShowError(boolean showError) {
            return setCacheable(showError);
        }

        /** A silent request shows no server message. */
        public Builder<R> setSilent(boolean silent) {
            return setCache(!silent);
        }

        public Builder<R> setListeners(DataListener<R> responseListener2, SuccessListener eventListener2) {
            return withListeners(responseListener2, eventListener2);
        }

        public Builder<R> addParam(String key, String value) {
            return putParam(key, value);
        }

        public Builder<R> addParam(String key, int value) {
            return putParam(key, value);
        }

        public Builder<R> start() {
            return execute4();
        }

        public Builder<R> setTemplateId(int templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder<R> putParam(String key, int value) {
            ensureParams();
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder<R> putParam(String key, String value) {
            ensureParams();
            params.put(key, value);
            return this;
        }

        public Builder<R> putAllParams(HashMap<String, String> params2) {
            ensureParams();
            params.putAll(params2);
            return this;
        }

        public Builder<R> setParams(HashMap<String, String> params2) {
            ensureParams();
            params.clear();
            params.putAll(params2);
            return this;
        }

        public Builder<R> setExtra(Object extra2) {
            this.extra = extra2;
            return this;
        }

        public void setBuiltListener(Cancellable builtListener2) {
            this.builtListener = builtListener2;
        }

        public void setEventListener(SuccessListener eventListener2) {
            this.eventListener = eventListener2;
        }

        public void setFilter(ErrorListener filter2) {
            this.filter = filter2;
        }

        public final void setResponseListener(DataListener<R> responseListener2) {
            this.responseListener = responseListener2;
        }

        public void setRequestListener(CompositeListener<R> requestListener2) {
            this.requestListener = requestListener2;
        }

        public Builder<R> setShowLoading(boolean showLoading2) {
            this.showLoading = showLoading2;
            return this;
        }

        public Builder<R> setDataClass(Class dataClass2) {
            this.dataClass = dataClass2;
            return this;
        }

        public Builder<R> setDialog(BaseView2 dialog2) {
            this.dialog = dialog2;
            return this;
        }

        @Override
        public void onStart() {
            if (null != parserEnabled) {
                // stop previous request
                parserEnabled.onStart();
                parserEnabled = null;
            }
            dialog = null;
            builtListener = null;
            eventListener = null;
            filter = null;
            extra = null;
            requests = null;
            responseListener = null;
            requestListener = null;
            params = null;
            dataClass = null;
            buffer = null;
            key = null;
        }

        @Override
        public void onFinish() {
            if (null != parserEnabled) {
                parserEnabled.onFinish();
            }
        }

        public final void ensureParams() {
            if (params == null)
                params = new HashMap<>();
        }

        public Builder<R> execute4() {
            if (null != parserEnabled) {
                // stop pervious request
                parserEnabled.onStart();
                parserEnabled = null;
            }
            parserEnabled = new DataRequest();
            parserEnabled.init(this);
            parserEnabled.execute3();
            return this;
        }

        /** Sends the request as execute4 does; the builder is what the presenter keeps (addRequest). */
        public Builder<R> build() {
            return execute4();
        }

        public Builder<R> execute() {
            return execute4();
        }

        public Builder<R> setCacheRead(boolean cacheRead) {
            this.cacheRead = cacheRead;
            return this;
        }

        public Builder<R> setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public HashMap<String, String> params() {
            return params;
        }
    }
}
