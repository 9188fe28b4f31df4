/*
 * Shows the main-capital flow chart for a selected range of the K-line chart and keeps it fed by
 * function 3416 requests. requestData stores the range and code and posts a delayed handler
 * message that replaces any pending one. refresh2 runs the base refresh and then reaches
 * sendPhaseRequest through refresh3, which builds a request tagged with the stock code, sets it to
 * repeat and sends it. handleResponse passes non-empty 3416 payloads to handleStockData. That
 * method parses them into the held stock's Stock3416Vo only while the request tag still matches
 * that stock's code, then redraws the chart and title.
 */
package com.torvetor.market.chartPhases;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.AutofitTextView;
import com.android.dazhihui.ui.widget.stockchart.MinBigTradeFlowView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.torvetor.market.model.Stock3416Vo;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.util.BondRequestFactory;

public class KChartStockPhaseDetailLayout extends BaseChartPhase {

    /**
     * Set in inflateLayout; show does nothing until it and the flow view exist.
     */
    public Context context;
    public TextView flowTitleView;
    public MinBigTradeFlowView bigTradeFlowView;
    public AutofitTextView tipView;

    /**
     * Range bounds passed unchanged to the request builder in sendPhaseRequest.
     */
    public int rangeStart,rangeEnd;
    /**
     * Also becomes the request tag, which handleStockData compares against the held stock's code.
     */
    public String stockCode;
    /**
     * Set by setHoldMode; while null, every 3416 payload is dropped unparsed.
     */
    public StockVo holdStock;

    public KChartStockPhaseDetailLayout(Context paramContext) {
        this(paramContext, null);
    }


    public KChartStockPhaseDetailLayout(Context paramContext,
                                        AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public KChartStockPhaseDetailLayout(Context paramContext,
                                        AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void initResources(Context paramContext) {

    }

    // 区域刷新处理数据
    @Override
    public void requestData(int S, int E, String C, boolean instant) {
        // The fields are overwritten even when handler is null, so a later refresh still uses the
        // newest range and code.
        rangeStart = S;
        rangeEnd = E;
        stockCode = C;

        if (handler != null) {
            // Removing the pending message first debounces calls: three calls within 550 ms leave
            // one message, posted 550 ms after the last call, or at once when instant is true.
            handler.removeMessages(1045840);
            handler.sendEmptyMessageDelayed(1045840,
                    instant ? 0 : 550);
        }
    }


    /***
     * 皮肤切换， 更新主力流向的颜色
     */
    @Override
    public void show() {
        if (bigTradeFlowView != null && context != null) {
            LookFace plate = ThemeManager.getInstance().getCurrentFace();
            bigTradeFlowView.applyFaceColors(ThemeManager.getInstance()
                    .getCurrentFace());
            // A BLACK face gives a white title and the sub-title grey tip; any other face gives
            // text_color and gray88.
            flowTitleView.setTextColor(ContextCompat.getColor(context,
                    plate == LookFace.BLACK ? R.color.white_color
                            : R.color.text_color));
            tipView.setTextColor(ContextCompat.getColor(context,
                    plate == LookFace.BLACK ? R.color.sub_title_text_color_black
                            : R.color.gray88));
        }
    }

    @Override
    public void refresh2() {
        // The base refresh runs before the new range request is built and sent.
        super.refresh2();
        refresh3();
    }

    @Override
    public void inflateLayout(Context paramContext) {
        this.context = paramContext;
        // Attaching to this means the returned view is this layout, so the lookups search its
        // children.
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.kline_chart_stock_phase_detail, this, true);
        flowTitleView = localView.findViewById(R.id.tv_zllx);
        bigTradeFlowView = localView.findViewById(R.id.minute_big_trade_flow);
        tipView= (AutofitTextView) localView.findViewById(R.id.tv_tip);
    }

    @Override
    public StockChartContainer.SwitchType getSwitchType() {
        return StockChartContainer.SwitchType.KLINE_CHART;
    }

    @Override
    public void handleResponse(NetRequest2 paramNetRequest, NetResponse paramNetResponse) {
        super.handleResponse(paramNetRequest, paramNetResponse);
        // The cast assumes every response delivered here is a ResponsePacket.
        ResponsePacket responsePacket = (ResponsePacket) paramNetResponse;
        ResponsePacket.ResponseData localResponseData = responsePacket.getResponseData();
        if (localResponseData != null) {
            if (localResponseData.data != null) {
                // Only function 3416 is handled; a null or empty payload and other function ids
                // are ignored.
                switch (localResponseData.functionId) {
                    case 3416: {
                        if (localResponseData.data.length == 0) {
                            return;
                        } else {
                            handleStockData(localResponseData.data, paramNetRequest);
                            return;
                        }
                    }
                }
            } else {
                return;
            }
        }

    }

    @Override
    public View getContentDetailLayout() {
        return this;
    }

    /***
     * @param array
     * @param paramNetRequest 3416资金流向数据
     */
    public final void handleStockData(byte[] array, NetRequest2 paramNetRequest) {
        if (holdStock != null) {
            // A null or non-String tag fails this test, so such responses are dropped.
            if (paramNetRequest.getTag() instanceof String) {

                //数据和当前的VO一致则更新界面
                if (TextUtils.equals((String) paramNetRequest.getTag(), holdStock.getCode())) {

                    //填充数据
                    Stock3416Vo stock3416Vo = holdStock.getStock3416Vo();
                    stock3416Vo.parseData(array);

                    //更新分时主力流向图形
                    if (bigTradeFlowView != null) {
                        // The title is updated only together with the chart, and only when the
                        // flow view was found in the layout.
                        bigTradeFlowView.setData(stock3416Vo.getValues(), stock3416Vo.getNetValues(), stock3416Vo.isNeedTenThousand());
                        //更新标题显示
                        String tutile = stock3416Vo.getTitleUnit();
                        flowTitleView.setText("主力流向" + tutile);
                    }
                }
            }
        }
    }

    /***
     * 区间刷新
     */
    public final void refresh3() {
        sendPhaseRequest();
    }

    /***
     * 区间刷新
     */
    public final void sendPhaseRequest() {
        NioRequest localNioRequest = new NioRequest();
        localNioRequest.setDescription("3416 区间统计");
        // The request carries the code and range bounds stored by requestData.
        localNioRequest.setPacket(BondRequestFactory.buildCodePositionRequest(stockCode, rangeStart, rangeEnd, 1));
        localNioRequest.setListener(this);
        localNioRequest.setExtraData(stockCode);
        // This tag is what handleStockData checks against the held stock's code.
        localNioRequest.setTag(stockCode);
        registRequestListener(localNioRequest);
        // A configured interval of 0 falls back to 5; the value is multiplied by 1000, so 3
        // becomes 3000 and the fallback gives 5000.
        int interval = AppConfig.getInstance().getRefreshInterval();
        if (interval == 0) {
            interval = 5;
        }
        setAutoRequestPeriod(interval * 1000L);
        setAutoRequest(localNioRequest);
        // The request is registered and set as the auto request before this first send.
        sendRequest(localNioRequest);
    }


    @Override
    public void reset() {
        if (bigTradeFlowView != null) {
            // The chart is cleared before onStop so no stale flow stays visible.
            bigTradeFlowView.clearData();
        }
        onStop();
    }

    @Override
    public void setHoldMode(StockVo paramStockVo) {
        holdStock = paramStockVo;
    }

}
