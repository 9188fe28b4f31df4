/*
 * Builds and sends one network request from options gathered by a fluent builder, then turns the
 * reply into typed results for the registered listeners. Builder.start copies the builder's fields
 * into a fresh HttpRequest through applyBuilder. prepareAndSend then adds token and signature
 * entries and hands the packet to sendRequest. Replies reach handleResponse and are parsed on a
 * worker executor; listener calls for replies, timeouts and network errors are posted to the
 * callback executor. A reply code of 3011 on a token request starts a token refresh and resends
 * the same packet, while the other reply paths end with releaseAsync.
 */
package app.core.framework.http.callback.request;

import android.text.TextUtils;

import com.android.dazhihui.network.packet.http.HttpMethod;
import com.torvetor.network.api.TorvetorNetworkApiImp;

import app.common.util.digest.HashUtil;
import d.c.a.s.callback.BaseCallback;
import d.c.a.s.callback.Cancellable;
import d.c.a.s.callback.CompositeListener;
import d.c.a.s.callback.DataListener;
import d.c.a.s.callback.ErrorListener;
import d.c.a.s.callback.ProgressListener;
import d.c.a.s.callback.SuccessListener;
import d.c.a.s.response.BaseResult;
import d.c.a.s.response.Converter;
import d.c.a.s.response.Result2;
import d.c.a.s.response.json.JsonConverter;
import app.mvp.view.BaseView2;
import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.legacy.DeprecatedMessageStore;
import app.legacy.HttpHeaders;
import app.lib.json.JsonParser;
import app.callback.StringCallback;
import app.callback.thread.pool.ThreadPoolHolder;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.util.ArrayList;

public class HttpRequest extends BaseCallback implements ProgressListener {

    /**
     * One SecureRandom, shared by every instance, draws the nonce characters in randomString.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public String url;
    public Class dataClass;
    public Type dataType;

    /**
     * Receives the decoded reply text before the outer brackets are stripped and before any
     * parsing.
     */
    public DataListener<String> stringListener;
    /**
     * Set from the builder's useCache flag. When true, prepareAndSend adds a "token" entry, and a
     * reply code of 3011 starts a refresh and resend.
     */
    public boolean needToken;
    /**
     * Set from the builder's sign flag; signWithKeyB comes from noCache. Either one turns on the
     * timestamp, nonce and sign entries, and key A wins when both are set.
     */
    public boolean signWithKeyA;
    public boolean signWithKeyB;
    /**
     * Chosen anew for each reply in parseResponse: the first registered converter, or else a
     * JsonConverter.
     */
    public Converter parser = null;
    /**
     * Kept so the token-refresh callback can resend the same packet. onStart sets it to null, and
     * after that a refresh resends nothing.
     */
    public NetRequest packet = null;

    /**
     * Also carries the token, timestamp, nonce and sign entries added in prepareAndSend. It is
     * created on demand when the builder supplied none.
     */
    public HttpHeaders params;
    public HttpMethod method;
    public DeprecatedMessageStore body;
    public Object tag;

    /**
     * Reports an empty or "[]" reply to both successListener and progressListener as a Result2
     * with code 4 plus the request's extra data.
     */
    private void notifyCancelled(NetRequest2 request) {
        if (successListener != null)
            successListener.onSuccess(new Result2(4, request.getExtraData()));
        if (progressListener != null)
            progressListener.onSuccess(new Result2(4, request.getExtraData()));
    }

    private void notifyStringResult(String body) {
        if (stringListener != null)
            stringListener.onData(body);
    }

    private void notifySuccess(BaseResult result) {
        if (dataListener != null)
            dataListener.onData(result);
    }

    /**
     * The progress listener gets parsed data through dispatchData, while status codes reach it
     * through onSuccess.
     */
    private void notifyResult(BaseResult result) {
        if (progressListener != null)
            progressListener.dispatchData(result);
    }

    /**
     * Reports a conversion failure as a Result2 with code 5 that carries the exception and the
     * request's extra data.
     */
    private void notifyError(Exception e, NetRequest2 request) {
        if (successListener != null)
            successListener.onSuccess(new Result2(5, e, request.getExtraData()));
        if (progressListener != null)
            progressListener.onSuccess(new Result2(5, e, request.getExtraData()));
    }

    /**
     * Runs on the worker executor. It decodes the bytes with the platform default charset, checks
     * for a token-expiry code, and converts the body. Each listener call is then posted to the
     * callback executor.
     */
    private void parseResponse(final NetResponse response, final NetRequest2 request) {
        ByteResponse b = (ByteResponse) response;
        String body = new String(b.getData());

        if (TextUtils.isEmpty(body) || TextUtils.equals(body, "[]")) {
            ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifyCancelled(request));
            releaseAsync();
            return;
        }

        // The copy is needed because body is reassigned below and a lambda can capture only an
        // effectively final variable. As a result, listeners see the raw text with its brackets.
        if (stringListener != null) {
            final String b2 = body;
            ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifyStringResult(b2));
        }

        // Strips one pair of outer brackets, so a one-element array such as [{"code":"0"}] becomes
        // {"code":"0"} before parsing.
        if (body.startsWith("[") && body.endsWith("]")) {
            body = body.substring(1, body.length() - 1);
        }

        try {
            // This probe parse only reads the reply code. Any exception in it is swallowed, and
            // the body falls through to the normal conversion.
            BaseResult result = new JsonParser().parse(body, BaseResult.class);
            // The code is compared as the string "3011", so a numeric field with the same digits
            // still matches once it is read through getCode.
            if (needToken && TextUtils.equals(result.getCode(), String.valueOf(3011))) {
                // 更新token
                TorvetorNetworkApiImp.getInstance().tokenProvider.refreshToken(new StringCallback() {
                    @Override
                    public void onResult(String result) {
                        // params may be null here, either because the builder gave none or because
                        // onStart cleared it.
                        if (params == null) {
                            params = new HttpHeaders();
                        }
                        params.put("token", result);
                        // The resend carries the fresh token. The method returns without
                        // releaseAsync, so this request stays alive to handle the resent reply.
                        if (packet != null) {
                            packet.setParams(params);
                            HttpRequest.this.sendRequest(packet);
                        }
                    }
                });
                return;
            }
        } catch (Exception e) {
        }

        // Only the first converter in the list is used, and any others are ignored.
        if (converters != null && !converters.isEmpty()) {
            parser = converters.get(0);
        } else {
            parser = new JsonConverter(dataClass, dataType);
        }

        try {
            final BaseResult result = parser.convert(body);
            // A null conversion result releases the request without notifying any listener.
            if (result == null) {
                releaseAsync();
                return;
            }
            // The extra data is attached before posting so that listeners can tell which request
            // produced the result.
            result.setExtraData(request.getExtraData());
            if (dataListener != null)
                ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifySuccess(result));
            if (progressListener != null)
                ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifyResult(result));
            releaseAsync();
        } catch (Exception e) {
            // The caught exception is effectively final, so the lambda can hand it to notifyError
            // on the callback thread.
            ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifyError(e, request));
            releaseAsync();
        }
    }

    /**
     * A timeout reaches both listeners as a Result2 with code 2. releaseAsync runs here on the
     * callback thread, after the listeners.
     */
    private void notifyTimeout(NetRequest2 request) {
        if (successListener != null)
            successListener.onSuccess(new Result2(2, request.getExtraData()));
        if (progressListener != null)
            progressListener.onSuccess(new Result2(2, request.getExtraData()));
        releaseAsync();
    }

    /**
     * A network failure reaches both listeners as a Result2 with code 1, followed by releaseAsync.
     */
    private void notifyNetException(NetRequest2 request) {
        if (successListener != null)
            successListener.onSuccess(new Result2(1, request.getExtraData()));
        if (progressListener != null)
            progressListener.onSuccess(new Result2(1, request.getExtraData()));
        releaseAsync();
    }

    /**
     * Copies builder state through the static getters, and several names change along the way.
     * retry becomes loading, ignoreError becomes toastOnError, and useCache becomes needToken.
     * sign and noCache pick the signing key, and extra becomes requestTag. filter becomes
     * errorListener, successListener becomes dataListener, callback becomes progressListener, and
     * parsers becomes converters. Listener objects are shared by reference.
     */
    public final <R extends BaseResult> void applyBuilder(Builder<R> builder) {
        this.view = Builder.getLoadingView(builder);
        this.url = Builder.getUrl(builder);
        this.params = Builder.getParams(builder);
        this.method = Builder.getMethod(builder);
        this.body = Builder.getBody(builder);
        this.tag = Builder.getTag(builder);
        this.dataClass = Builder.getDataClass(builder);
        this.dataType = Builder.getDataType(builder);
        this.loading = Builder.isRetry(builder);
        this.toastOnError = Builder.isIgnoreError(builder);
        this.autoRefresh = Builder.isAutoRefresh(builder);
        this.requestTag = Builder.getExtra(builder);
        this.cancellable = Builder.getStartListener(builder);
        this.successListener = Builder.getRequestListener(builder);
        this.errorListener = Builder.getFilter(builder);
        this.dataListener = Builder.getSuccessListener(builder);
        this.stringListener = Builder.getStringListener(builder);
        this.progressListener = Builder.getCallback(builder);
        this.converters = Builder.getParsers(builder);
        this.needToken = Builder.isUseCache(builder);
        this.signWithKeyA = Builder.isSign(builder);
        this.signWithKeyB = Builder.isNoCache(builder);
    }

    /**
     * Turns the copied state into a NetRequest with this object as its callback, adds the header
     * entries, and sends it. On invalid input it releases instead.
     */
    public void prepareAndSend() {
        // A request needs a URL and at least one target, a class or a type, for the JsonConverter
        // built later.
        if (TextUtils.isEmpty(this.url) || (dataClass == null && dataType == null)) {
            releaseAsync();
            return;
        }

        packet = new NetRequest();
        packet.setUrl(url);
        packet.setExtraData(requestTag);
        packet.setCallback(this);
        packet.setMethod(method);

        if (needToken) {
            if (params == null) {
                params = new HttpHeaders();
            }
            // The token is read when the request is sent, so a refresh that happened earlier is
            // already included.
            params.put("token", TorvetorNetworkApiImp.getInstance().tokenProvider.getToken());
        }

        if (signWithKeyA || signWithKeyB) {
            if (params == null) {
                params = new HttpHeaders();
            }
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            long timestamp = System.currentTimeMillis() / 1000;
            String nonce = randomString(false, 6);
            // signWithKeyA takes precedence, so key B is used only when sign is off and noCache is
            // on.
            String key = signWithKeyA ? TorvetorNetworkApiImp.getInstance().tokenProvider.getSignKeyA()
                    : TorvetorNetworkApiImp.getInstance().tokenProvider.getSignKeyB();
            params.put("timestamp", String.valueOf(timestamp));
            params.put("nonce", nonce);
            // With nonce a1b2cd, timestamp 12345 and key K, the hashed text is
            // "nonce:a1b2cd,timestamp:12345,key:K".
            String source = "nonce:" + nonce + ",timestamp:" + timestamp + ",key:" + key;
            // The uppercased hex digest is cut to characters 8 through 23, giving 16 characters.
            // This needs a digest of at least 24 hex characters.
            params.put("sign", HashUtil.digestHex(source)
                    .toUpperCase().substring(8, 24));
        }

        // Params are attached only after the token and sign entries are added, so the packet
        // carries them.
        packet.setParams(params);
        packet.setBody(body);
        packet.setTag(tag);
        this.sendRequest(packet);

        // onRequest is called directly on the calling thread after dispatch, not through the
        // callback executor.
        if (progressListener != null)
            this.progressListener.onRequest(packet);
        // loading holds the builder's retry flag.
        if (loading && view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onStart() {
        // Resets the request: it marks it stopped and drops the listener, converter, packet and
        // parameter references. A token refresh that arrives later then finds a null packet and
        // resends nothing.
        this.stopped = true;
        this.view = null;
        this.url = null;
        this.dataClass = null;
        this.dataType = null;
        this.requestTag = null;
        this.cancellable = null;
        this.successListener = null;
        this.errorListener = null;
        this.progressListener = null;
        this.converters = null;
        this.dataListener = null;
        this.parser = null;
        this.packet = null;
        this.params = null;
        this.method = null;
        this.tag = null;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void handleResponse(final NetRequest2 request, final NetResponse response) {
        // A null response releases the request with no listener call.
        if (response == null) {
            this.releaseAsync();
            return;
        }
        ThreadPoolHolder.getInstance().workerExecutor().execute(() -> parseResponse(response, request));
    }

    @Override
    public void handleTimeout(final NetRequest2 request) {
        // The base class handles the timeout first, then the listeners are notified and the
        // request is released on the callback thread.
        super.handleTimeout(request);
        ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifyTimeout(request));
    }

    @Override
    public void netException(final NetRequest2 request, Exception e) {
        // The base class handles the failure first. The exception itself is not passed to the
        // listeners, only code 1.
        super.netException(request, e);
        ThreadPoolHolder.getInstance().callbackExecutor().execute(() -> notifyNetException(request));
    }

    // Draws again until the result holds at least two digits
    public String randomString(boolean pureDigits, int length) {
        // The mixed alphabet has 34 characters: 10 digits and 24 lowercase letters, with l and o
        // left out.
        String dict = pureDigits ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int dictLength = dict.length();
        boolean chk;
        String key;
        do {
            key = "";
            char temp;
            int digitCount = 0;
            for (int i = 0; i < length; i++) {
                int index = RANDOM.nextInt(dictLength);
                temp = dict.charAt(index);
                if (temp >= '0' && temp <= '9') {
                    digitCount++;
                }
                key = key + dict.charAt(index);
            }
            // With pureDigits true and a length of 2 or more, the first draw always passes. A
            // mixed draw such as "ab3cde" has one digit and is drawn again.
            chk = digitCount < 2;
        } while (chk);
        return key;
    }

    /** A builder whose listeners take any BaseResult. */
    public static class HttpRequestBuilder extends Builder<BaseResult> {
    }

    /**
     * Collects request options through chained setters. start builds and sends an HttpRequest,
     * keeping only the latest one so that a restart or onStart can reset it.
     */
    public static class Builder<R extends BaseResult> implements ProgressListener {
        public BaseView2 loadingView;
        public String url;
        public boolean retry;
        public boolean autoRefresh;
        public boolean ignoreError;
        public Class dataClass;
        public Type dataType;
        public Object extra;
        public DataListener<R> successListener;
        public SuccessListener requestListener;

        public CompositeListener<R> callback;
        public ErrorListener filter;
        public Cancellable startListener;
        public ArrayList<Converter> parsers;
        public DataListener<String> stringListener;
        public boolean useCache;
        public HttpHeaders params;
        public boolean sign;
        public boolean noCache;
        public HttpMethod method;
        public DeprecatedMessageStore body;
        public Object tag;
        /**
         * The HttpRequest most recently started from this builder.
         */
        public HttpRequest request;

        public Builder() {
        }

        public Builder<R> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<R> url(String url) {
            return setUrl(url);
        }

        public Builder<R> responseType(Class dataClass) {
            return setDataClass(dataClass);
        }

        public Builder<R> listener(DataListener<R> onSuccess, SuccessListener onError) {
            return setListeners(onSuccess, onError);
        }

        /** The POST body; it travels as the request's tag. */
        public Builder<R> setBody(byte[] body) {
            return setTag(body);
        }

        public Builder<R> setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder<R> useCache() {
            this.useCache = true;
            return this;
        }

        public Builder<R> execute() {
            return start();
        }

        public Builder<R> setStringListener(DataListener<String> listener) {
            assignStringListener(listener);
            return this;
        }

        public Builder<R> setParams(HttpHeaders params) {
            this.params = params;
            return this;
        }

        public Builder<R> setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        public Builder<R> setDataClass(Class dataClass) {
            this.dataClass = dataClass;
            return this;
        }

        public Builder<R> setDataType(Type dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder<R> setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder<R> setListeners(DataListener<R> onSuccess,
                                       SuccessListener listener) {
            setSuccessListener(onSuccess);
            setRequestListener(listener);
            return this;
        }

        public Builder<R> setAllListeners(DataListener<R> onSuccess,
                                          SuccessListener listener, ErrorListener filter,
                                          Cancellable cancellableListener) {
            setSuccessListener(onSuccess);
            setRequestListener(listener);
            setFilter(filter);
            setStartListener(cancellableListener);
            return this;
        }

        public Builder<R> setCallback(CompositeListener<R> callback) {
            this.assignCallback(callback);
            return this;
        }

        public Builder<R> setNoCache() {
            this.noCache = true;
            return this;
        }

        public Builder<R> setSign() {
            this.sign = true;
            return this;
        }

        public Builder<R> setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        /**
         * A previous request is reset through its onStart before the new one is built. Its pending
         * replies then find the listeners cleared, so only the newest request reports results.
         */
        public Builder<R> start() {
            if (this.request != null) {
                this.request.onStart();
                this.request = null;
            }
            this.request = new HttpRequest();
            this.request.applyBuilder(this);
            this.request.prepareAndSend();
            return this;
        }

        @Override
        public void onStart() {
            // Clears the builder's targets, listeners, converters and parameters, and resets its
            // current request. The boolean flags, the string listener and the body keep their
            // values for the next start.
            this.loadingView = null;
            this.url = null;
            this.dataClass = null;
            this.dataType = null;
            this.extra = null;
            this.successListener = null;
            this.startListener = null;
            this.requestListener = null;
            this.filter = null;
            this.callback = null;
            this.parsers = null;
            if (this.request != null) {
                this.request.onStart();
                this.request = null;
            }
            this.params = null;
            this.method = null;
            this.tag = null;
        }

        @Override
        public void onFinish() {
            // Forwards the finish to the current request, if one exists.
            if (this.request != null)
                this.request.onFinish();
        }

        public final void setStartListener(Cancellable l) {
            this.startListener = l;
        }

        public final void setRequestListener(SuccessListener l) {
            this.requestListener = l;
        }

        public final void setFilter(ErrorListener filter) {
            this.filter = filter;
        }

        public final void setSuccessListener(DataListener onSuccess) {
            this.successListener = onSuccess;
        }

        public void assignCallback(CompositeListener<R> callback) {
            this.callback = callback;
        }

        public final void assignStringListener(DataListener l) {
            this.stringListener = l;
        }

        /**
         * These static getters take a raw Builder and exist for applyBuilder, which reads every
         * option through them.
         */
        public static BaseView2 getLoadingView(Builder b) {
            return b.loadingView;
        }

        public static String getUrl(Builder b) {
            return b.url;
        }

        public static boolean isAutoRefresh(Builder b) {
            return b.autoRefresh;
        }

        public static Object getExtra(Builder b) {
            return b.extra;
        }

        public static Cancellable getStartListener(Builder b) {
            return b.startListener;
        }

        public static SuccessListener getRequestListener(Builder b) {
            return b.requestListener;
        }

        public static ErrorListener getFilter(Builder b) {
            return b.filter;
        }

        public static DataListener getSuccessListener(Builder b) {
            return b.successListener;
        }

        public static DataListener getStringListener(Builder b) {
            return b.stringListener;
        }

        public static CompositeListener getCallback(Builder b) {
            return b.callback;
        }

        public static ArrayList getParsers(Builder b) {
            return b.parsers;
        }

        public static boolean isUseCache(Builder b) {
            return b.useCache;
        }

        public static HttpHeaders getParams(Builder b) {
            return b.params;
        }

        public static boolean isSign(Builder b) {
            return b.sign;
        }

        public static boolean isNoCache(Builder b) {
            return b.noCache;
        }

        public static HttpMethod getMethod(Builder b) {
            return b.method;
        }

        public static DeprecatedMessageStore getBody(Builder b) {
            return b.body;
        }

        public static Object getTag(Builder b) {
            return b.tag;
        }

        public static Class getDataClass(Builder b) {
            return b.dataClass;
        }

        public static Type getDataType(Builder b) {
            return b.dataType;
        }

        public static boolean isRetry(Builder b) {
            return b.retry;
        }

        public static boolean isIgnoreError(Builder b) {
            return b.ignoreError;
        }

    }
}
