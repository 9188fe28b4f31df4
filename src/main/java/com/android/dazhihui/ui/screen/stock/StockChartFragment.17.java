package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.Stock3412Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.torvetor.market.MarketPushRequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.client.app.FragmentCallback;
import lib.client.app.net.packet.Request;
import lib.client.app.net.packet.Response;
import lib.client.app.net.packet.StreamReader;
import lib.client.app.net.packet.StructRequest;
import app.ui.base.BaseFragment;
import lib.client.app.ui.screen.stock.StockChartHandler;
import lib.client.app.util.StockUtils;
import lib.common.data.DataHandler;
import java.util.ArrayList;
import java.util.List;

/**
 * Chart screen for one stock. It applies decoded detail responses to the current StockVo and
 * registers the 2978 push for that stock.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.OnPageSwitchListener, NetworkManager.NetworkStateListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, FragmentCallback, StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public static final int[] PERIOD_TYPES;
    public static String[] tabTitles;
    public final List<Stock3404Vo.Item> items = new ArrayList();
    public NioRequest capitalRequest2;
    public final StockChartHandler handler = new StockChartHandler(this);
    public DataHandler dataHandler;
    public ViewStub viewStub;
    public StockChartHeaderTitleView headerTitleView;

    /**
     * Null or empty payloads are ignored. Only a successful decode replaces the stock's detail
     * data and refreshes the views, so a failed decode keeps the previous data on screen.
     */
    public final void onStockDetailResponse(Response response, Request request) {
        Response.Data responseData = response.getResponseData();
        if (responseData != null) {
            byte[] resp = responseData.payload;
            if (resp != null && resp.length != 0) {
                StreamReader resp2 = new StreamReader(resp);
                // The version is read first and passed to decode.
                int cmd = resp2.readVersion();
                Stock3412Vo bean = new Stock3412Vo();
                if (bean.decode(resp2, cmd)) {
                    this.stockVo.setmStock3411Vo(bean);
                    StockChartHeaderGroup.resetHkqzLink(this.chartContainer);
                    if (this.chartContainer.getmDetailView() != null) {
                        // postInvalidate can be called from any thread, so a redraw is requested
                        // even if this runs off the UI thread.
                        this.chartContainer.getmDetailView().postInvalidate();
                    }
                    refreshPopupWindow();
                    StockChartHeaderTitleView stockChartHeaderTitleView = this.headerTitleView;
                    if (stockChartHeaderTitleView != null) {
                        stockChartHeaderTitleView.refresh();
                    }
                }
            }
        }
    }

    /**
     * Does nothing, including the timer reset, when there is no stock or its code is empty.
     */
    public final void registerPush2978(boolean waitForNet, boolean isNative) {
        StockVo stockVo2 = this.stockVo;
        if (stockVo2 != null && !TextUtils.isEmpty(stockVo2.getCode())) {
            // The counter is reset and the flag set before the request is built, so both change
            // even when no request is returned.
            this.stockVo.setCjl2978(0L);
            this.stockVo.setRegister2978Push(true);
            StructRequest regist2978Req = buildRegister2978Request(isNative);
            if (regist2978Req != null) {
                // Each call builds a fresh request and overwrites the previous field value.
                this.capitalRequest2 = new NioRequest();
                this.capitalRequest2.setTag("mRegist2978Req");
                this.capitalRequest2.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
                this.capitalRequest2.addRequest(regist2978Req);
                // Stocks in the special market are sent to the SZMARKET server.
                if (isSpecialMarketStock(this.stockVo)) {
                    this.capitalRequest2.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
                }
                if (waitForNet) {
                    MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
                    if (!(this.chartContainer == null || minChartContainer == null || minChartContainer.getDetailSwitchView() == null || !minChartContainer.getDetailSwitchView().isDetailMode() || this.chartContainer.getSwitchType() != StockChartContainer.SwitchType.MIN_CHART || !KChartParamManager.getInstance().isStockSupported(this.stockVo))) {
                        // The 3320 request is added only when the minute chart is shown in detail
                        // mode and the stock is supported by KChartParamManager.
                        this.capitalRequest2.addRequest(this.stockVo.getStock3320Vo().getWrapRequest());
                    }
                    // 2941 calibration packet sent along with the 2978 registration
                    if (StockUtils.needs2941Calibration(this.stockVo)) {
                        StructRequest extraReq = new StructRequest(2941);
                        extraReq.writeString(this.stockVo.getCode());
                        extraReq.writeStart(0);
                        // This asks for 20 entries starting at position 0.
                        extraReq.writeCount(20);
                        extraReq.setTag("2978\u6ce8\u518c\u65f6\u76842941\u6821\u51c6\u5305");
                        this.capitalRequest2.addRequest(extraReq);
                    }
                }
                // The listener is registered and the request queued before it is sent.
                registRequestListener(this.capitalRequest2);
                MarketPushRequestManager.INSTANCE.queueStockRequest(this.capitalRequest2);
                sendRequest(this.capitalRequest2);
            }
            // Removing message 3 before posting it again keeps a single pending message, which
            // fires 60000 ms (60 s) after the latest call.
            this.handler.removeMessages(3);
            this.handler.sendEmptyMessageDelayed(3, 60000L);
        }
    }
}
