/*
 * Bridges a network request adapter to a set of listeners and an optional view. The anonymous
 * requestAdapter receives responses, timeouts and exceptions, and passes each one to this class's
 * handlers only while stopped is false. The request-control methods at the end forward the other
 * way, into that same adapter. The timeout and exception handlers show an optional toast and
 * notify the error, progress and result listeners with a Result2 whose status marks the kind of
 * failure. They then release resources on the callback thread pool, which hides the loading
 * indicator and cancels the attached listeners.
 */
package d.c.a.s.callback;

import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.R;

import d.c.a.s.b.request.RequestCallbacks;
import d.c.a.s.response.Converter;
import d.c.a.s.response.Result2;
import app.mvp.view.BaseView2;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import app.callback.thread.pool.ThreadPoolHolder;

import java.util.ArrayList;

/**
 * 请求回调基类：通过requestAdapter接收响应、超时和异常，未中断时交给本类处理。
 */
public abstract class BaseCallback implements ResponseListener, IRequestAdapterListener {

    /**
     * Receives toast messages and the call that hides the loading indicator; when it is null both
     * steps are skipped, and the listeners are still notified.
     */
    public BaseView2 view;
    public int maxRetries;
    public Object requestTag;
    public RequestCallbacks resultListener;
    /**
     * Also cancelled on release; for a CompositeListener the cancel is passed on to its delegate.
     */
    public CompositeListener progressListener;
    public SuccessListener successListener;
    public ErrorListener errorListener;
    public DataListener dataListener;
    public Cancellable cancellable;
    public int requestCode;

    public ArrayList<Converter> converters;
    /**
     * true——释放资源时隐藏view中的loading。<br>
     */
    public boolean loading;
    /**
     * 遇到网络错误时，是否弹出Toast。<br>
     * true——弹出toast；false——不弹出toast。<br>
     */
    public boolean toastOnError;

    public boolean autoRefresh;

    /**
     * 是否已经中断了，中断了就不响应上游请求了。
     */
    public boolean stopped = false;

    public boolean dismissed;

    /**
     * 请求适配器。
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            // Each of the three adapter callbacks checks stopped when it is called, so once
            // stopped is set, any event that arrives afterwards is dropped.
            if (!stopped) {
                BaseCallback.this.handleResponse(request, response);
            }
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            if (!stopped) {
                BaseCallback.this.handleTimeout(request);
            }
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception ex) {
            if (!stopped) {
                BaseCallback.this.netException(request, ex);
            }
        }
    };

    /**
     * 释放资源。
     */
    private void releaseResources() {
        if (loading && view != null) {
            view.hideLoading();
        }
        // Cancellation runs after the loading indicator is hidden, and each target is
        // null-checked, so any subset of them may be set.
        if (cancellable != null) {
            cancellable.cancel();
        }
        if (progressListener != null) {
            progressListener.cancel();
        }
        if (resultListener != null) {
            resultListener.cancel();
        }
    }

    /**
     * 异步释放资源。
     */
    public void releaseAsync() {
        // Release is handed to the pool's callback executor, so it may finish after the handler
        // has already returned.
        ThreadPoolHolder.getInstance().getCallbackExecutor().execute(() -> {
            releaseResources();
        });
    }

    /**
     * The toast needs a view; the listeners are told with or without one. The order is toast,
     * error, progress and result listeners, then release.
     */
    @Override
    public void handleTimeout(NetRequest2 request) {
        if (toastOnError && view != null) {
            view.showMsg(R.string.torvetor_framework_mvp_request_data_timeout);
        }
        // 状态2：请求超时
        if (errorListener != null) {
            // For an ErrorListener that only implements onError, this call reaches onError through
            // the interface's default onSuccess.
            errorListener.onSuccess(new Result2(2, request.getExtraData()));
        }
        if (progressListener != null) {
            progressListener.onSuccess(new Result2(2, request.getExtraData()));
        }
        if (resultListener != null) {
            resultListener.notifyEvent(new Result2(2, request.getExtraData()));
        }
        releaseAsync();
    }

    /**
     * Follows the same order as handleTimeout but with status 1. Only the error listener's result
     * carries the exception; the progress and result listeners get the status alone.
     */
    @Override
    public void netException(NetRequest2 request, Exception ex) {
        if (toastOnError && view != null) {
            view.showMsg(R.string.torvetor_framework_mvp_request_data_exception);
        }
        // 状态1：请求异常
        if (errorListener != null) {
            errorListener.onSuccess(new Result2(1, ex, request.getExtraData()));
        }
        if (progressListener != null) {
            progressListener.onSuccess(new Result2(1, request.getExtraData()));
        }
        if (resultListener != null) {
            resultListener.notifyEvent(new Result2(1, request.getExtraData()));
        }
        releaseAsync();
    }

    /**
     * The five request-control methods hand the request straight to requestAdapter, so its
     * callbacks come back through the handlers above.
     */
    @Override
    public void registRequestListener(NetRequest2 request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(NetRequest2 request) {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void sendRequest(NetRequest2 request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(NetRequest2 request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }
}
