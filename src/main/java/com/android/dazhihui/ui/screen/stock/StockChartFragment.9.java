package com.android.dazhihui.ui.screen.stock;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3311Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.QuoteItem;
import app.StockChangeListener;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.delegate.dispatch.AppConfig;
import app.util.BondRequestFactory;
import app.util.BondRequests;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import app.graphics.image.ImageHelper;
import app.remote.api.push.ChartDataManager;
import app.quote.sdk.push.EntrustManager;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stock chart screen. It runs a timed refresh loop through handler message 0, sends batched quote
 * requests for the current stockVo, and copies pushed QuoteItem fields into stockVo.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PageListener,
        NetworkManager.NetworkListener, ILoginListener,
        StockBottomFastWidget.ButtonListener,
        StockChangeListener, StockBottomFastWidget.LookFaceListener,

        StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
        KChartContainer.ChartListener {
    public static String[] tabTitles;
    public static final int[] PERIOD_TYPES;
    public StockChartContainer chartContainer;
    public FixedPopupWindow popupWindow;
    public ViewStub viewStub;
    public StockLandView landView;
    public LinearLayout chartCacheLayout;
    public ImageHelper imageHelper;
    public final String[] periodLabels = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};// 周期
    /**
     * While this is STOP, requestChartData sends its requests but does not schedule the next
     * automatic refresh.
     */
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;

    public StockVo stockVo;
    /**
     * This is cleared and refilled on every refresh that reaches the self-stock block, so it never
     * collects codes from earlier refreshes.
     */
    public Vector<String> selfStockCodes = new Vector<>();
    public NioRequest dayRequest;
    public List<SelfStock> selfStocks2;
    public ArrayList<QuoteItem> quoteItems;
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    /**
     * Message 0 on this handler is the automatic chart refresh. requestChartData removes any
     * pending one and may post a new one, so at most one is ever queued.
     */
    public final FragmentHandler handler = new FragmentHandler(this);
    public int chartType;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    /**
     * Closes the popup if it is showing. Otherwise it builds the popup and shows it directly above
     * landView.
     */
    public void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow.update();
        } else {
            resetPopupState();
            int[] location = new int[2];
            // getFenshiLocation fills location, whose x becomes the horizontal offset, and returns
            // the width used for the popup.
            int w = landView.getFenshiLocation(location);
            initPopupWindow(getActivity());
            popupWindow.setContentView(chartCacheLayout);
            popupWindow.setWidth(w);
            popupWindow.setHeight(chartType);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // showAsDropDown anchors at the bottom of landView. Shifting up by landView's height
            // plus the popup height puts the popup's bottom edge on landView's top. With height
            // 300 and landView 800 the offset is -1100.
            int offset = -this.chartType - landView.getHeight();
            popupWindow.showAsDropDown(landView, location[0], offset);
            popupWindow.update();
        }
    }

    /**
     * Decodes a minute-trade packet into stockVo. If decode returns false, no view or popup is
     * touched.
     */
    public final void handleMinuteData(byte[] packData) {
        int needRefresh;

        // This must be read before decode so a change in the point caused by this packet can be
        // detected.
        int oldKC = stockVo.getKeChuangPoint();

        // 解析分时成交
        if (stockVo.getStock3302Vo().decode(packData)) {
            MinChartContainer minContainer;
            if (chartContainer != null) {
                minContainer = chartContainer.getMinChartContainer();
            } else {
                minContainer = null;
            }

            boolean isHZJCJDoing = isAfterHoursStock();

            // The precedence is (!isHZJCJDoing && point unchanged) ? 0 : 1. The views are redrawn
            // only during after-hours trading or when the point moved.
            needRefresh = !isHZJCJDoing && (oldKC == stockVo.getKeChuangPoint()) ? 0 : 1;//个股详情中，科创板的推送

            if (minContainer != null) {
                if (needRefresh != 0) {
                    invalidateView(minContainer.getDetailSwitchView());
                    invalidateView(minContainer.getTreadPriceView());
                    invalidateView(minContainer.getTradeVolumnView());
                    invalidateView(minContainer.getIndexSwitchView());
                }

                MinuteTradeCtrl ctrl = null;
                if (minContainer != null && minContainer.getmBottomView() != null) {
                    ctrl = minContainer.getmBottomView().getmMintueTradeCtrl();
                }
                // The bottom view refreshes during after-hours trading or while the minute trade
                // control is active. chartContainer is non-null here because minContainer came
                // from it.
                if (isHZJCJDoing || (ctrl != null && ctrl.isActive())) {
                    chartContainer.getMinChartContainer().refreshBottomView();
                    invalidateView(ctrl);
                }
            }
            // The popup is refreshed on every successful decode, even when there is no min chart
            // container.
            refreshPopupWindow();
        }

    }

    public void requestChartData() {
        if (stockVo == null) return;
        // For this index type, a missing limit right or a missing permission skips the whole
        // request, including rescheduling.
        if ((!hasLimitRight(stockVo) || !hasPermission(stockVo))
                && StockPredicates.isIndexTypeSide2(stockVo.getType(), stockVo.getMarketType())) {
            return;
        }

        // A pending refresh is dropped first. For switch types other than the three below nothing
        // is re-posted, so the automatic loop ends.
        handler.removeMessages(0);
        StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
        boolean hasInterval = switchType == StockChartContainer.SwitchType.MIN_CHART
                || switchType == StockChartContainer.SwitchType.BOND_DEAL
                || switchType == StockChartContainer.SwitchType.BOND_QUOTE;
        if (hasInterval) {
            dayRequest = new NioRequest();
            dayRequest.setTag("mAutoMinChartReq");
            if (isSpecialMarketStock(stockVo)) {
                dayRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
            }
            sendRequests(dayRequest);
            RequestPacket combined3302Packet = BondRequestFactory.buildMinuteRequest(stockVo);
            // Exactly one of the combined minute packet or the depth packet is added. The depth
            // packet may be null and is then omitted.
            if (BondRequests.useCombinedRequest(chartContainer, stockVo)) {
                dayRequest.addRequest(combined3302Packet);
            } else {
                RequestPacket bondPacket = BondRequests.buildDepthRequest(chartContainer, stockVo);
                if (bondPacket != null) {
                    dayRequest.addRequest(bondPacket);
                }
            }
            if (Stock3301Vo.needRequest3301(stockVo)) {
                combined3302Packet = new RequestPacket(3301);
                combined3302Packet.writeString(stockVo.getCode());
                combined3302Packet.writeShort(stockVo.getStock3301Vo().getIndex());
                dayRequest.addRequest(combined3302Packet);
            }
            if (Stock3311Vo.needRequest3311(stockVo)) {
                combined3302Packet = new RequestPacket(3311);
                combined3302Packet.writeString(stockVo.getCode());
                combined3302Packet.writeShort(stockVo.getStock3311Vo().getIndex());
                dayRequest.addRequest(combined3302Packet);
            }

            if (StockPredicates.isClassNineteen(stockVo.getCode()) || (FeatureConfig.isSanBanEnabled() && StockPredicates.isType11Alt(stockVo.getMarketType()) && stockVo.getTransferWay() == 67)) {
                combined3302Packet = new RequestPacket(3212);
                combined3302Packet.writeString(stockVo.getCode());
                combined3302Packet.writeShort(stockVo.getSanBanIndex());
                dayRequest.addRequest(combined3302Packet);
            }

            if (hasLimitRight(stockVo)) {
                sendMarketDataRequest(dayRequest);
            }
            // && binds tighter than ||. The block runs when minIndex is behind minTotalPoint, or
            // when bit 5 is set and the 3302 data is after-hours, or when isAfterHoursTrading2
            // holds.
            if (stockVo.getMinIndex() < stockVo.getMinTotalPoint() ||
                    StockPredicates.isBit5OrForced(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading() ||
                    StockPredicates.isAfterHoursTrading2(stockVo)) {
                if (StockPredicates.isTypeSevenEightSeventeen(stockVo.getType()) && stockVo.getMarketType() != 10) {
                    combined3302Packet = new RequestPacket(2941);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(0);
                    combined3302Packet.writeShort(20);
                    dayRequest.addRequest(combined3302Packet);
                }
                combined3302Packet = new RequestPacket(2940);
                combined3302Packet.writeString(stockVo.getCode());
                dayRequest.addRequest(combined3302Packet);

                // The self-stock, fund-flow and main-force requests are sent only without
                // permission or on a channel other than 8646.
                if (!hasPermission(stockVo) || FeatureConfig.getChannel() != 8646) {
                    if (StockPredicates.isType1Or16Side0Or1(stockVo.getType(), stockVo.getMarketType())) {
                        selfStocks2 = SelfSelectedStockManager.getInstance().getSelfStockVector();
                        // The list is cleared before refilling. Only self stocks with type 1 are
                        // kept.
                        selfStockCodes.clear();
                        for (int i = 0; i < selfStocks2.size(); i++) {
                            SelfStock stock = selfStocks2.get(i);
                            if (stock.type == 1) {
                                selfStockCodes.add(stock.getStockCode());
                            }
                        }
                        // 2931
                        combined3302Packet = new RequestPacket(2931);
                        combined3302Packet.writeString(stockVo.getCode());
                        combined3302Packet.writeShort(stockVo.getApi2931().position);
                        combined3302Packet.writeShort(30);

                        dayRequest.addRequest(combined3302Packet);
                        combined3302Packet = new RequestPacket(2930);
                        combined3302Packet.writeString(stockVo.getCode());
                        dayRequest.addRequest(combined3302Packet);

                        combined3302Packet = new RequestPacket(2973);
                        combined3302Packet.writeShort(4);
                        combined3302Packet.writeString(stockVo.getCode());
                        dayRequest.addRequest(combined3302Packet);


                        combined3302Packet = new RequestPacket(3366);
                        combined3302Packet.writeString(stockVo.getCode());
                        combined3302Packet.writeInt(0);
                        combined3302Packet.writeShort(20);
                        combined3302Packet.writeByte(0);
                        dayRequest.addRequest(combined3302Packet);

                        combined3302Packet = new RequestPacket(2927);
                        combined3302Packet.writeString(stockVo.getCode());
                        dayRequest.addRequest(combined3302Packet);

                        // The fund-flow wrap is built for this stock's code alone.
                        Vector<String> mStockCodes = new Vector<>();
                        mStockCodes.add(stockVo.getCode());
                        combined3302Packet = Stock3402Wrap.getStockListWrapBuilder(60001)
                                .setProperty(21474840576L).setVector(mStockCodes)
                                .setWhat("个股资金流向2990").buildWrap();
                        dayRequest.addRequest(combined3302Packet);
                    }

                    if (StockPredicates.isMainIndexSimple(stockVo.getCode())) {
                        combined3302Packet = new RequestPacket(2965);
                        combined3302Packet.writeString(stockVo.getCode());
                        combined3302Packet.writeShort(stockVo.getMinIndex());
                        dayRequest.addRequest(combined3302Packet);
                    }


                    // 请求主力数据2922 、买入金额2923 、卖出金额2924
                    combined3302Packet = new RequestPacket(2922);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(stockVo.getMinIndex());
                    dayRequest.addRequest(combined3302Packet);
                    combined3302Packet = new RequestPacket(2923);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(stockVo.getMinIndex());
                    dayRequest.addRequest(combined3302Packet);
                    combined3302Packet = new RequestPacket(2924);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeInt(stockVo.getMinIndex());
                    dayRequest.addRequest(combined3302Packet);

                    if (StockPredicates.isTypeZeroOrSide4(stockVo.getType(), stockVo.getMarketType())
                            || StockPredicates.isStarBoardCode(stockVo)) {
                        requestStockInfo2();
                    }
                    if (StockPredicates.isTradeSubtype(stockVo.getType())) {
                        RequestPacket hkPage = new RequestPacket(2994);
                        hkPage.writeString(stockVo.getCode());
                        dayRequest.addRequest(hkPage);
                    }

                    requestStockAttr();
                }

                // This runs whenever the outer block runs, whatever the permission or channel.
                requestExtendData(false, false);

                if (StockPredicates.isBit0Set(stockVo.getStockExtendedStatus())) {
                    combined3302Packet = new RequestPacket(3214);
                    combined3302Packet.writeString(stockVo.getCode());
                    combined3302Packet.writeShort(0);
                    combined3302Packet.writeShort(50);
                    combined3302Packet.writeByte(0);
                    combined3302Packet.writeByte(1);
                    dayRequest.addRequest(combined3302Packet);
                }
            }

            // The listener is registered before sending so a response finds it.
            registRequestListener(dayRequest);
            sendRequest(dayRequest);
            refreshTitleText();
            // The packets are queued first; the chart reload and the rescheduling below follow
            // every time the request is sent.
            loadChartData(LoadType.REFRESH_LATEST);
            // schedule the next automatic refresh while the fragment is active
            if (fragmentStatus != FragmentStatus.STOP)
                handler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getRefreshInterval() * 1000);
        }
    }

    /**
     * Uses the quoteItems field, not the list argument. The field must hold at least one item when
     * this is called.
     */
    public final void showOneDayChart(ArrayList<QuoteItem> list) {
        EntrustManager.getInstance().addListener(linePushListener);
        ChartDataManager.getInstance().subscribe(quoteItems.get(0), "ChartTypeOneDay");
    }

    /**
     * 解析实时行情
     */
    public final void applyQuoteItem(ArrayList<QuoteItem> quoteItems) {
        // Does nothing once the fragment is detached, so stockVo is not updated.
        if (!isAdded()) return;
        String scale = getDecimalScaleString();
        requestBondRatio();
        // Only the first item is read. An empty list throws here.
        QuoteItem quoteItem = quoteItems.get(0);

        stockVo.setQuoteItem(quoteItem);

        // Text fields fall back to "-" and integer fields to 0 when a value is empty or fails its
        // check. Checks using > 0 treat negative values as missing. Checks using != 0 keep
        // negative values.
        if (!TextUtils.isEmpty(quoteItem.j) && Functions.parseFloat(quoteItem.j) > 0) {
            stockVo.setCurrentValue(quoteItem.j);
        } else {
            stockVo.setCurrentValue("-");
        }
        if (!TextUtils.isEmpty(quoteItem.t) && Functions.parseFloat(quoteItem.t) != 0) {
            stockVo.setZf(quoteItem.t);
        } else {
            stockVo.setZf("-");
        }
        if (!TextUtils.isEmpty(quoteItem.n) && Functions.parseFloat(quoteItem.n) != 0) {
            stockVo.setZfValue(quoteItem.n);
        } else {
            stockVo.setZfValue("-");
        }
        if (!TextUtils.isEmpty(quoteItem.k) && Functions.parseFloat(quoteItem.k) > 0) {
            // Prices are multiplied by scale and truncated by intValue. With scale "100", "12.345"
            // gives 1234.
            stockVo.setCp(Functions.multiply(quoteItem.k, scale).intValue());
        } else {
            stockVo.setCp(0);
        }
        if (!TextUtils.isEmpty(quoteItem.j) && Functions.parseFloat(quoteItem.j) > 0) {
            stockVo.setZxj(Functions.multiply(quoteItem.j, scale).intValue());
        } else {
            stockVo.setZxj(0);
        }
        if (!TextUtils.isEmpty(quoteItem.n0) && Functions.parseFloat(quoteItem.n0) > 0) {
            stockVo.setmOp(Functions.multiply(quoteItem.n0, scale).intValue());
        } else {
            stockVo.setmOp(0);
        }
        // 最高 -解析
        if (!TextUtils.isEmpty(quoteItem.l0) && Functions.parseFloat(quoteItem.l0) > 0) {
            stockVo.setmUp(Functions.multiply(quoteItem.l0, scale).intValue());
        } else {
            stockVo.setmUp(0);
        }
        // 最低 -解析
        if (!TextUtils.isEmpty(quoteItem.m0) && Functions.parseFloat(quoteItem.m0) > 0) {
            stockVo.setmDp(Functions.multiply(quoteItem.m0, scale).intValue());
        } else {
            stockVo.setmDp(0);
        }
        // 量比
        if (!TextUtils.isEmpty(quoteItem.u0) && Functions.parseFloat(quoteItem.u0) > 0) {
            // Ratios use a fixed factor of 100 whatever the scale, so "1.25" gives 125.
            stockVo.setmLb(Functions.multiply(quoteItem.u0, "100").intValue());
        } else {
            stockVo.setmLb(0);
        }
        // 市盈率/市盈率（动）
        if (!TextUtils.isEmpty(quoteItem.D0) && Functions.parseFloat(quoteItem.D0) != 0) {
            stockVo.setSyl(Functions.multiply(quoteItem.D0, "100").intValue());
        } else {
            stockVo.setSyl(0);
        }
        // 市净率
        if (!TextUtils.isEmpty(quoteItem.f0) && Functions.parseFloat(quoteItem.f0) != 0) {
            stockVo.setSjl(Functions.multiply(quoteItem.f0, "100").intValue());
        } else {
            stockVo.setSjl(0);
        }
        // 委比
        if (!TextUtils.isEmpty(quoteItem.p1) && Functions.parseFloat(quoteItem.p1) != 0) {
            stockVo.setWb(Functions.multiply(quoteItem.p1, "100").intValue());
        } else {
            stockVo.setWb(0);
        }
        if (!TextUtils.isEmpty(quoteItem.l) && Functions.parseFloat(quoteItem.l) > 0) {
            stockVo.setZt(Functions.multiply(quoteItem.l, scale).intValue());
        } else {
            stockVo.setZt(0);
        }
        if (!TextUtils.isEmpty(quoteItem.m) && Functions.parseFloat(quoteItem.m) > 0) {
            stockVo.setDt(Functions.multiply(quoteItem.m, scale).intValue());
        } else {
            stockVo.setDt(0);
        }
        if (!TextUtils.isEmpty(quoteItem.r0) && Functions.parseFloat(quoteItem.r0) > 0) { // 换手率
            stockVo.setHs(Functions.multiply(quoteItem.r0, "100").intValue());
        } else {
            stockVo.setHs(0);
        }

        if (!TextUtils.isEmpty(quoteItem.p0) && Functions.parseFloat(quoteItem.p0) > 0) {// 总手
            if (StockPredicates.hasBit5(stockVo)) {
                // With bit 5 the value is multiplied by scale. Otherwise it is rounded half-up to
                // a whole number: "1234.5" gives 1235.
                stockVo.setmVol(Functions.multiply(quoteItem.p0, scale + "").longValue());
            } else {
                stockVo.setmVol(new BigDecimal(quoteItem.p0).setScale(0, BigDecimal.ROUND_HALF_UP).longValue());
            }
        } else {
            stockVo.setmVol(0);
        }
        if (!TextUtils.isEmpty(quoteItem.t0) && Functions.parseFloat(quoteItem.t0) > 0) {// 总金额
            // The value is divided by 10000 and rounded half-up: "123456789" gives 12346.
            stockVo.setmTotalAmount(Functions.divide(quoteItem.t0, "10000").setScale(0, BigDecimal.ROUND_HALF_UP).intValue());
        } else {
            stockVo.setmTotalAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.y0) && Functions.parseFloat(quoteItem.y0) > 0) {// 内盘手
            if (StockPredicates.hasBit5(stockVo)) {
                // ROUND_UP rounds away from zero. With bit 5, "1.234" × 100 gives 124. Without it,
                // "12.01" gives 13.
                stockVo.setmNpVol(Functions.multiply(quoteItem.y0, "100").setScale(0, BigDecimal.ROUND_UP).intValue());
            } else {
                stockVo.setmNpVol(new BigDecimal(quoteItem.y0).setScale(0, BigDecimal.ROUND_UP).intValue());
            }
        } else {
            stockVo.setmNpVol(0);
        }
        if (!TextUtils.isEmpty(quoteItem.x0) && Functions.parseFloat(quoteItem.x0) > 0) {// 外盘手
            if (StockPredicates.hasBit5(stockVo)) {
                stockVo.setmWpVol(Functions.multiply(quoteItem.x0, "100").setScale(0, BigDecimal.ROUND_UP).intValue());
            } else {
                stockVo.setmWpVol(new BigDecimal(quoteItem.x0).setScale(0, BigDecimal.ROUND_UP).intValue());
            }
        } else {
            stockVo.setmWpVol(0);
        }

        if (!TextUtils.isEmpty(quoteItem.H0) && Functions.parseLong(quoteItem.H0) > 0) {//流通股
            // longValue drops any fraction: "123.9" gives 123.
            stockVo.setFlowStockNum(new BigDecimal(quoteItem.H0).longValue());
        } else {
            stockVo.setFlowStockNum(0);
        }
        if (!TextUtils.isEmpty(quoteItem.G0) && Functions.parseLong(quoteItem.G0) > 0) {//总股本
            stockVo.setTotalStock(new BigDecimal(quoteItem.G0).longValue());
        } else {
            stockVo.setTotalStock(0);
        }
        if (!TextUtils.isEmpty(quoteItem.B0) && Functions.parseLong(quoteItem.B0) > 0) {//流通市值
            stockVo.setFlowStockValue(new BigDecimal(quoteItem.B0).longValue());
        } else {
            stockVo.setFlowStockValue(0);
        }
        if (!TextUtils.isEmpty(quoteItem.z0) && Functions.parseLong(quoteItem.z0) > 0) {//总市值
            stockVo.setTotalMarketValue(new BigDecimal(quoteItem.z0).longValue());
        } else {
            stockVo.setTotalMarketValue(0);
        }
        if (!TextUtils.isEmpty(quoteItem.A3) && Functions.parseFloat(quoteItem.A3) > 0) {//总手
            // This test is the reverse of the hasBit5 pattern. With bit 19 the value is taken as
            // is; without it, the value is multiplied by scale.
            if (StockPredicates.isBit19Set(stockVo.getStockExtendedStatus())) {
                stockVo.getStock3302Vo().setVolume(new BigDecimal(quoteItem.A3).longValue());
            } else {
                stockVo.getStock3302Vo().setVolume(Functions.multiply(quoteItem.A3, scale + "").longValue());
            }
        } else {
            stockVo.getStock3302Vo().setVolume(0);
        }
        if (!TextUtils.isEmpty(quoteItem.B3) && Functions.parseLong(quoteItem.B3) > 0) {//总金额
            stockVo.getStock3302Vo().setAmount(new BigDecimal(quoteItem.B3).longValue());
        } else {
            stockVo.getStock3302Vo().setAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.D3) && Functions.parseLong(quoteItem.D3) > 0) {//总撤买量
            stockVo.getStock3302Vo().setBuyCancelVolume(new BigDecimal(quoteItem.D3).longValue());
        } else {
            stockVo.getStock3302Vo().setBuyCancelVolume(0);
        }
        // A value counts as present if either the float parse or the long parse is positive.
        if (!TextUtils.isEmpty(quoteItem.E3) && (Functions.parseFloat(quoteItem.E3) > 0 || Functions.parseLong(quoteItem.E3) > 0)) {//总撤买额
            stockVo.getStock3302Vo().setBuyCancelAmount(Functions.multiply(quoteItem.E3, "100").longValue());
        } else {
            stockVo.getStock3302Vo().setBuyCancelAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.F3) && (Functions.parseFloat(quoteItem.F3) > 0 || Functions.parseLong(quoteItem.F3) > 0)) {//总撤卖量
            stockVo.getStock3302Vo().setSellCancelVolume(new BigDecimal(quoteItem.F3).longValue());
        } else {
            stockVo.getStock3302Vo().setSellCancelVolume(0);
        }
        if (!TextUtils.isEmpty(quoteItem.G3) && (Functions.parseFloat(quoteItem.G3) > 0 || Functions.parseLong(quoteItem.G3) > 0)) {//总撤卖额
            stockVo.getStock3302Vo().setSellCancelAmount(Functions.multiply(quoteItem.G3, "100").longValue());
        } else {
            stockVo.getStock3302Vo().setSellCancelAmount(0);
        }
        if (!TextUtils.isEmpty(quoteItem.C3) && (Functions.parseFloat(quoteItem.C3) > 0 || Functions.parseLong(quoteItem.C3) > 0)) {//累计成交量
            stockVo.getStock3302Vo().setChengJiao(new BigDecimal(quoteItem.C3).longValue());
        } else {
            stockVo.getStock3302Vo().setChengJiao(0);
        }

        // True only when M2 parses to exactly 1. An empty M2 gives false.
        stockVo.setVoteDifference(!TextUtils.isEmpty(quoteItem.M2) && Functions.parseInt(quoteItem.M2) == 1);
        // Inverted default: an empty N2 or any value other than 1 gives true.
        stockVo.setProfit(TextUtils.isEmpty(quoteItem.N2) || Functions.parseLong(quoteItem.N2) != 1);
        // Runs after every field is set so the detail data is rebuilt from the new values.
        stockVo.resetDetailData(stockVo.getType());
        // Message 102 is posted only after stockVo is fully updated.
        messageHandler.sendEmptyMessage(102);
    }
}
