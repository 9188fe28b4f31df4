/*
 * Base class for chart detail panels that turns network callbacks into overridable methods and
 * runs a delayed refresh through a message handler. All request calls (register, remove, send,
 * auto-request, period) go to one shared RequestAdapter, which routes responses, timeouts and
 * exceptions back to handleResponse, handleTimeout and netException; these do nothing here. The
 * constructor builds the handler first, then calls inflateLayout and then initResources, so
 * subclasses can rely on that order. A handler message with the refresh code calls refresh2, and
 * subclasses put their reload logic there. onStop destroys the adapter's requests.
 */
package com.torvetor.market.chartPhases;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import app.chart.phase.detail.PhaseDetailLayout;

/**
 * 区间统计详情布局基类
 */
public abstract class BaseChartPhase extends FrameLayout implements PhaseDetailLayout, ResponseListener, IRequestAdapterListener {

    /**
     * Each adapter callback is handed to this panel's own handler method, so subclasses override
     * handleResponse and the like instead of subclassing the adapter.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {

        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            BaseChartPhase.this.handleResponse(request, response);

        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            BaseChartPhase.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception exception) {
            BaseChartPhase.this.netException(request, exception);
        }
    };
    public boolean indexPlate;
    public Handler handler;

    /**
     * inflateLayout and initResources run inside this constructor, before any subclass field
     * initializer or constructor body, so they see subclass fields at default values unless the
     * hooks set them.
     */
    public BaseChartPhase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
        inflateLayout(context);
        initResources(context);
    }

    public BaseChartPhase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChartPhase(Context context) {
        this(context, null);
    }

    @Override
    public void refresh() {
        // Starts the adapter's periodic resend of the request last given to setAutoRequest, at the
        // period set through setAutoRequestPeriod.
        requestAdapter.startAutoRequestPeriod();
    }

    /**
     * 初始化布局，由子类实现
     */
    public abstract void inflateLayout(Context context);

    /**
     * 初始化资源，由子类在inflateLayout之后初始化
     *
     * @param context 上下文对象
     */
    public abstract void initResources(Context context);

    /**
     * handler初始化
     */
    public final void initHandler() {
        // The Handler is bound to the looper of the thread that constructs the view, so posted
        // refreshes run on that thread.
        this.handler = new Handler(this::onHandlerMessage);
    }

    /**
     * 处理handler消息
     *
     * @param msg 消息结构体
     * @return true 表示进行了处理
     */
    private boolean onHandlerMessage(Message msg) {
        // Only this message code triggers refresh2; returning false lets Handler's own
        // handleMessage also see every message.
        if (msg.what == 1045840)
            refresh2();
        return false;
    }

    /**
     * 获取详情布局
     *
     * @return 布局对象
     */
    @Override
    public abstract View getContentDetailLayout();

    /**
     * 停止页面，销毁所有请求
     */
    @Override
    public void onStop() {
        // Destroys the adapter's requests, including any periodic auto request.
        requestAdapter.destory();

    }

    @Override
    public void registRequestListener(NetRequest2 netRequest) {
        requestAdapter.registRequestListener(netRequest);
    }

    @Override
    public void removeRequest(NetRequest2 netRequest) {
        requestAdapter.removeRequest(netRequest);
    }

    @Override
    public void sendRequest(NetRequest2 netRequest) {
        requestAdapter.sendRequest(netRequest);
    }

    @Override
    public void setAutoRequest(NetRequest2 netRequest) {
        requestAdapter.setAutoRequest(netRequest);
    }

    @Override
    public void setAutoRequestPeriod(long t) {
        requestAdapter.setAutoRequestPeriod(t);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {

    }

    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    @Override
    public void netException(NetRequest2 request, Exception e) {

    }

    /**
     * 获取切换类型
     */
    public abstract StockChartContainer.SwitchType getSwitchType();

    /**
     * 设置是否是指数模式
     *
     * @param b 是否为指数
     */
    @Override
    public void setIndexPlate(boolean b) {

        this.indexPlate = b;
    }

    /**
     * 刷新数据
     */
    public void refresh2() {

    }

    @Override
    public abstract void setHoldMode(StockVo stockVo);
}
