/*
 * Builds a trade packet from a function id and a field map, sends it through NetworkManager as a
 * TradeRequest, and routes the outcome to the Builder's callbacks. start must run first, because
 * it stores the request that answered() compares each reply against. Every handler dismisses the
 * owner's loading dialog and stops if the owner is finishing. A successful reply is converted by
 * reflection into the result class, and a conversion that throws ends on the exception path
 * instead.
 */
package app.core.base.service.request.trade;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.Map;

import app.core.base.net.packet.ResponseListener;
import app.core.base.service.error.RequestResult;
import app.trade.TradeHelper;
import d.c.a.s.response.reflect.ParsedResult;
import d.c.a.s.response.reflect.ReflectiveConverter;

/**
 * One trade request (function id and fields) whose successful reply is read into the result class
 * and handed to the success callback; a refusing reply goes to the error callback, no reply to the
 * time-out callback (a broken connection to the exception callback when one is given).
 */
public class TradeCall<T extends ParsedResult> implements ResponseListener {

    public interface Success<T> {
        void onResult(T result);
    }

    public interface Failure {
        void onFailure(RequestResult result);
    }

    private final Builder<T> builder;
    private TradeRequest request;

    private TradeCall(Builder<T> builder) {
        this.builder = builder;
    }

    /** Sends the request; the owner shows its loading dialog meanwhile when asked to. */
    public void start() {
        TradePacket packet = TradeHelper.createPacket(String.valueOf(builder.functionId));
        // With a null map, the packet carries only what createPacket put into it.
        if (builder.params != null) {
            for (Map.Entry<String, String> field : builder.params.entrySet()) {
                packet.put(field.getKey(), field.getValue());
            }
        }
        request = new TradeRequest(new RequestPacket(packet.getData()));
        // Registering this object means the ResponseListener overrides below receive the outcome.
        request.setResponseListener(this);
        if (builder.showLoading && builder.owner != null) {
            builder.owner.getLoadingDialog().setCancelable(builder.cancelable);
            builder.owner.getLoadingDialog().show();
        }
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Replies to any other request object return false without touching the dialog. For this
     * request, the dialog is dismissed even when the owner is finishing, and callbacks may run
     * only when there is no owner or it is still alive.
     */
    private boolean answered(Request answered) {
        if (answered != request) {
            return false;
        }
        if (builder.owner != null) {
            builder.owner.dismissLoading();
        }
        return builder.owner == null || !builder.owner.isFinishing();
    }

    @Override
    public void handleResponse(Request answered, Response response) {
        if (!answered(answered)) {
            return;
        }
        TradePacket packet = ((TradeResponse) response).getTradeData();
        // A reply with no trade data, or one not flagged a success, counts as a refusal.
        if (packet == null || !packet.isSuccess()) {
            // When no data came, an empty TradePacket carries the message to the error callback.
            TradePacket reply = packet != null ? packet : new TradePacket("");
            // Field 21009 takes getMessage only when it is null or empty, so a server text already
            // present is kept.
            if (reply.getString("21009") == null || reply.getString("21009").isEmpty()) {
                reply.put("21009", reply.getMessage());
            }
            if (builder.error != null) {
                builder.error.onFailure(new RequestResult(reply));
            }
            return;
        }
        try {
            // Any exception in this block goes to netException, including one thrown by the
            // success callback. netException then reports through the exception callback or,
            // failing that, the timeout callback.
            T result = new ReflectiveConverter<T>(builder.resultType).convert(packet);
            // A null result skips setting the holder and the extra data, but success is still
            // called with null.
            if (result != null) {
                result.setDataHolder(packet);
                result.setExtraData(builder.extraData);
            }
            if (builder.success != null) {
                builder.success.onResult(result);
            }
        } catch (Exception e) {
            netException(answered, e);
        }
    }

    @Override
    public void handleTimeout(Request answered) {
        // A time-out is reported with an empty packet, and the error callback is never used here.
        if (answered(answered) && builder.timeout != null) {
            builder.timeout.onFailure(new RequestResult(new TradePacket("")));
        }
    }

    @Override
    public void netException(Request answered, Exception exception) {
        if (!answered(answered)) {
            return;
        }
        // Without an exception callback, network failures reach the timeout callback instead.
        Failure failure = builder.exception != null ? builder.exception : builder.timeout;
        if (failure != null) {
            failure.onFailure(new RequestResult(new TradePacket("")));
        }
    }

    public static class Builder<T extends ParsedResult> {
        /**
         * With a null owner, no dialog is shown and callbacks always run.
         */
        private BaseActivity<?> owner;
        private boolean showLoading;
        /**
         * Calls are cancelable by default, and showLoading defaults to false.
         */
        private boolean cancelable = true;
        private Class<T> resultType;
        private Map<String, String> params;
        /**
         * Stays 0 if setFunctionId is never called, and start then sends "0".
         */
        private int functionId;
        private Object extraData;
        private Success<T> success;
        private Failure error;
        private Failure timeout;
        private Failure exception;

        public Builder<T> setOwner(BaseActivity<?> owner) {
            this.owner = owner;
            return this;
        }

        public Builder<T> setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder<T> setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A trade order is never sent again by itself, whatever the caller asks. */
        public Builder<T> setRetry(boolean retry) {
            return this;
        }

        public Builder<T> setResultType(Class<T> resultType) {
            this.resultType = resultType;
            return this;
        }

        public Builder<T> setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder<T> setFunctionId(int functionId) {
            this.functionId = functionId;
            return this;
        }

        public Builder<T> setExtraData(Object extraData) {
            this.extraData = extraData;
            return this;
        }

        public Builder<T> setCallbacks(Success<T> success, Failure error, Failure timeout, Failure exception) {
            this.success = success;
            this.error = error;
            this.timeout = timeout;
            this.exception = exception;
            return this;
        }

        public TradeCall<T> build() {
            return new TradeCall<>(this);
        }
    }
}
