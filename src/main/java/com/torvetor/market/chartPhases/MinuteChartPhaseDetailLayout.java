/*
 * Shows the main-capital flow chart for a selected range of the minute chart, fed by function 3414
 * requests. requestData stores the range and code, drops the current request when the code
 * changes, and posts a delayed handler message that replaces any pending one. refresh2 runs the
 * base refresh and then reaches sendPhaseRequest through refresh4. That method stores a new
 * request in the request field, sets it to repeat and sends it. handleResponse lets a non-empty
 * 3414 payload through only when its request is the one held in that field, and handleStockData
 * then parses it into the held stock's Stock3414Vo and redraws the chart and title.
 */
package com.torvetor.market.chartPhases;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinBigTradeFlowView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.torvetor.market.model.Stock3414Vo;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.util.BondRequestFactory;

public class MinuteChartPhaseDetailLayout extends BaseChartPhase {
    public Context context;
    public int rangeStart,rangeEnd;
    public String stockCode;
    public View contentView;
    public TextView flowTitleView;
    public MinBigTradeFlowView bigTradeFlowView;
    public TextView tipView;
    public StockVo holdStock;
    /**
     * The only request whose responses are accepted; it is replaced on every send and cleared when
     * the stock code changes.
     */
    public NioRequest request;

    public MinuteChartPhaseDetailLayout(Context context) {
        this(context, null);
    }

    public MinuteChartPhaseDetailLayout(Context paramContext,
                                        AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public MinuteChartPhaseDetailLayout(Context paramContext,
                                        AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void initResources(Context paramContext) {

    }

    // 区域刷新处理数据
    @Override
    public void requestData(int S, int E, String C, boolean instant) {
        rangeStart = S;
        rangeEnd = E;
        // Null-safe comparison: null to "A" or "A" to "B" clears the request, while "A" to "A" or
        // null to null keeps it.
        if (C == null ? stockCode != null : !C.equals(stockCode)) {
            request = null;
        }
        stockCode = C;

        if (handler != null) {
            // Pending messages are removed so rapid range changes post one message, after 550 ms
            // or at once when instant is true.
            handler.removeMessages(1045840);
            handler.sendEmptyMessageDelayed(1045840,
                    instant ? 0 : 550);
        }
    }


    @Override
    public void show() {
        // A BLACK face gives white title text and the sub-title grey tip; any other face gives
        // text_color and gray88.
        LookFace plate = ThemeManager.getInstance().getCurrentFace();
        bigTradeFlowView.applyFaceColors(plate);
        flowTitleView.setTextColor(ContextCompat.getColor(context,
                plate == LookFace.BLACK ? R.color.white_color
                        : R.color.text_color));
        tipView.setTextColor(ContextCompat.getColor(context,
                plate == LookFace.BLACK ? R.color.sub_title_text_color_black
                        : R.color.gray88));

    }

    @Override
    public void refresh2() {
        super.refresh2();
        refresh4();
    }

    @Override
    public void inflateLayout(Context paramContext) {
        this.context = paramContext;
        // Attaching to this makes the returned view this layout, which bindViews then searches.
        contentView = LayoutInflater.from(paramContext).inflate(R.layout.minute_chart_phase_detail, this, true);
        bindViews(contentView);
    }


    @Override
    public void handleResponse(NetRequest2 paramNetRequest, NetResponse paramNetResponse) {
        super.handleResponse(paramNetRequest, paramNetResponse);
        // The cast assumes every response delivered here is a ResponsePacket.
        ResponsePacket responsePacket = (ResponsePacket) paramNetResponse;
        ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
        if (responseData != null) {
            if (responseData.data != null) {
                if (responseData.functionId == 3414) {
                    // Identity check: replies to an older request, or any reply after a code
                    // change and before the next send, are discarded.
                    if (paramNetRequest != request) {
                        return;
                    }
                    if (responseData.data == null || responseData.data.length == 0) {
                        return;
                    }

                    handleStockData(responseData.data);
                }
            }
        }

    }

    public final void bindViews(View paramView) {
        flowTitleView = (TextView) paramView.findViewById(R.id.tv_zllx);
        tipView = (TextView) paramView.findViewById(R.id.tv_tip);
        bigTradeFlowView = (MinBigTradeFlowView) paramView.findViewById(R.id.minute_big_trade_flow);
    }

    public final void handleStockData(byte[] paramArrayOfByte) {
        // Only payloads of the current request reach here; they are parsed into the stock held now.
        if (holdStock != null) {
            // The payload goes into the Stock3414Vo of whichever stock setHoldMode last set.
            Stock3414Vo stock3414Vo = holdStock.getStock3414Vo();
            stock3414Vo.parseData(paramArrayOfByte);

            bigTradeFlowView.setData(stock3414Vo.getValues(), stock3414Vo.getNetValues(), stock3414Vo.isNeedTenThousand());
            //更新标题显示
            String tutile = stock3414Vo.getTitleUnit();
            flowTitleView.setText("主力流向" + tutile);

        }
    }


    public final void refresh4() {
        sendPhaseRequest();

    }

    public final void sendPhaseRequest() {
        // Assigning the field before sending lets handleResponse recognise replies to this
        // request.
        request = new NioRequest();
        request.setDescription("3414 区间统计");

        request.setPacket(BondRequestFactory.buildStockQueryRequest(stockCode, rangeStart, rangeEnd, 1));
        request.setListener(this);
        request.setExtraData(stockCode);
        registRequestListener(request);
        // A configured interval of 0 falls back to 5; multiplying by 1000 turns 3 into 3000 and
        // the fallback into 5000.
        int interval = AppConfig.getInstance().getRefreshInterval();
        if (interval == 0) {
            interval = 5;
        }
        setAutoRequestPeriod(interval * 1000L);
        setAutoRequest(request);
        // The request is registered and set as the auto request before this first send.
        sendRequest(request);

    }

    @Override
    public void reset() {
        if (bigTradeFlowView != null) {
            bigTradeFlowView.clearData();
        }

        // The chart is cleared before onStop so no stale flow stays visible.
        onStop();
    }


    @Override
    public void setHoldMode(StockVo paramStockVo) {
        holdStock = paramStockVo;
    }

    @Override
    public StockChartContainer.SwitchType getSwitchType() {
        // Unlike the K-line layout, this one reports no switch type.
        return null;
    }

    @Override
    public View getContentDetailLayout() {
        return this;
    }
}
