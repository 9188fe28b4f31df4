package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockRecommendVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.StockChangeListener;
import app.net.packet.ByteResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.net.packet.ResponsePacket.ResponseData;
import app.base.core.AppSettings;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.trade.TradeHelper;
import app.util.BondDataHandler;
import app.util.RelatedFundParser;
import app.jump.ActivityLifecycleTracker;
import java.util.List;

/**
 * Quote chart screen for one stock. Responses are routed by matching the finished request against
 * the request fields by identity (==). A response from a request object that has since been
 * replaced no longer matches its field and falls into the generic branch at the end.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener,
        StockChartPager.OnChartPageListener,
        NetworkManager.NetworkStateListener, ILoginListener,
        StockBottomFastWidget.OnFastItemClickListener, StockChangeListener,StockBottomFastWidget.OnFastMenuListener,StockBottomFastWidget.OnFastStateListener
       ,IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,KChartContainer.KChartListener {

    public static String[] tabTitles;
    public NioRequest refreshRequest;
    public NioRequest financeRequest;
    public NioRequest minChartRequest;
    public NioRequest bondRequest;
    public NioRequest chartRequest;
    public NioRequest extendRequest;
    public NioRequest dynamicRequest;
    public NioRequest depthRequest;
    public HttpRequest fundInfoRequest;
    public NioRequest fiveDayRequest;
    public HttpRequest klineObserver;
    public NioRequest f10Request;
    public HttpRequest sellObserver;
    public NioRequest capitalRequest;
    public HttpRequest holdingObserver;
    public NioRequest cjmxRequest;
    public NioRequest bargainRequest;
    public NioRequest bondRequest2;
    public String currentCode;
    public NioRequest blockRequest;
    public NioRequest attrRequest;
    public NioRequest ahRequest;
    public StockRefreshViewPager refreshPager;
    public NioRequest chipRequest;
    public NioRequest minuteReverseRequest;
    public NioRequest sectorRequest;
    public NioRequest auto2940Request;
    public NioRequest capitalRequest2;
    public NioRequest aggregateRequest;
    public NioRequest dayRequest;
    public HttpRequest chartListener;
    public int currentTabIndex;
    public int pendingIndex;
    public NioRequest sectorRequest2;
    public NioRequest blockRequest2;
    public NioRequest moneyFlowRequest;
    public NioRequest bondRequest3;
    public NioRequest bondListRequest;
    public NioRequest bondQuoteRequest;
    public NioRequest auto2985Request;
    public NioRequest bondDetailRequest;
    public NioRequest announcementRequest;
    public NioRequest bondExtraRequest;
    public NioRequest bsRequest;
    public NioRequest announcementRequest2;
    public NioRequest hkRequest;
    public NioRequest bondRefreshRequest;
    public NioRequest convertibleBondRequest;
    public NioRequest dividendRequest;
    public NioRequest api3371Request;
    public NioRequest extraRequest;
    public NioRequest dragonRequest;
    public NioRequest minOverlayRequest;
    public NioRequest adjustRequest;
    public int lastIndex;
    public NioRequest bottomRequest;
    public NioRequest bondRatioRequest;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public ViewStub viewStub;
    public StockBottomFastWidget bottomFastWidget;
    public int fiveDayIndex;
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    /**
     * Starts as RESUME. While it is STOP, handleResponse drops everything except a 2978 packet.
     */
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    /**
     * Counts timeout retries of dynamicRequest. It is reset to 0 by any dynamicRequest response
     * that has a payload.
     */
    public int retryCount = 0;
    /**
     * Message 4 is rescheduled after each 2940 using the minute refresh interval. Message 2 is
     * rescheduled after 2944 using the K-line interval.
     */
    public final FragmentHandler handler = new FragmentHandler(this);

    public enum FragmentStatus {
        RESUME, STOP
    }

    @Override
    public void handleResponse(NetRequest base, NetResponse response) {
        // The base class sees every response first, including those that arrive while the fragment
        // is stopped.
        super.handleResponse(base, response);
        //后台状态下只处理2978推送
        if (fragmentStatus == FragmentStatus.STOP) {
            // When stopped, a 2978 packet with a payload reloads static data and unregisters the
            // 2915 push. Any other response, packet or byte, is discarded by the return below.
            if (response instanceof ResponsePacket) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data != null && data.payload != null) {
                    if (data.code == 2978) {
                        requestStaticData();
                        unregisterPush2915();
                    }
                }
            }
            return;
        }
        if (response instanceof ResponsePacket) {
            byte[] bytes = null;
            // For these requests, handling is chosen by the response code, not by the request.
            // Each request not listed here has its own branch further down.
            if (base == auto2940Request || base == minChartRequest || base == dynamicRequest ||
                    base == financeRequest || base == bondRequest || base == refreshRequest || base == fiveDayRequest ||
                    base == f10Request || base == capitalRequest ||
                    base == cjmxRequest || base == bargainRequest ||
                    base == extendRequest || base == sectorRequest ||
                    base == dayRequest || base == aggregateRequest || base == capitalRequest2 || base == bondRequest2 || base == depthRequest || base == blockRequest
                    || base == moneyFlowRequest || base == bondRatioRequest || base == announcementRequest || base == dividendRequest
                    || base == bsRequest || base == hkRequest || base == announcementRequest2 || base == bondRefreshRequest) {
                ResponsePacket responsePacket = (ResponsePacket) response;
                ResponseData data = responsePacket.getData();
                if (data != null && data.payload != null) {
                    // The param of refreshRequest, and later of dynamicRequest, must be a Boolean.
                    // A null or non-Boolean param throws on the cast or unboxing.
                    if (base == refreshRequest && (Boolean) refreshRequest.getParam()) {
                        refreshPager.stopRefreshing();
                    }
                    // Only responses to dynamicRequest set this. It is passed on to the 2922,
                    // 2923, 2924 and 2965 handlers.
                    boolean isNeedFixData = false;
                    if (base == dynamicRequest) {
                        retryCount = 0;
                        // The pull-to-refresh spinner stops only when the code matches the current
                        // view. Minute and bond views wait for 2940 or 2942; the K-line view waits
                        // for 2933 or 2944. Other codes in the same batch leave the spinner
                        // running.
                        if ((Boolean) dynamicRequest.getParam()) {
                            StockChartContainer.SwitchType type = chartContainer.getSwitchType();
                            if (type == StockChartContainer.SwitchType.MIN_CHART ||
                                    type == StockChartContainer.SwitchType.BOND_DEAL
                                    || type == StockChartContainer.SwitchType.BOND_QUOTE) {
                                if (data.code == 2940
                                        || data.code == 2942) {
                                    refreshPager.stopRefreshing();
                                }
                            } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
                                if (data.code == 2933 || data.code == 2944) {
                                    refreshPager.stopRefreshing();
                                }
                            }
                        }
                        isNeedFixData = true;
                    }
                    bytes = data.payload;
                    // An empty payload is still dispatched for minChartRequest. For every other
                    // request it is dropped here.
                    if (bytes == null || (bytes.length == 0 && base != minChartRequest)) {
                        return;
                    }
                    // Codes without a case are ignored without any error.
                    switch (data.code) {
                        case 2939:
                            decodeStock2939(bytes);
                            break;
                        case 2940:
                            decodeStock2940(bytes);
                            // The rank on the bottom widget is updated only while the widget is
                            // visible. The 3344 request is sent whenever the user is logged in.
                            if (TradeHelper.isLoggedIn()) {
                                if (bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                                    bottomFastWidget.updateExtendRank(stockVo);
                                }
                                requestStock3344Data();
                            }
                            // The extra special-market request follows only a 2940 from
                            // auto2940Request. The 2942 case below uses the opposite test, so the
                            // two never both fire for the same request.
                            if (base == auto2940Request && isSpecialMarketStock(stockVo)) {
                                requestSpecialMarketData();
                            }
                            // Removing first keeps at most one pending message 4. With an interval
                            // setting of 5, the next refresh comes 5 * 1000 = 5000 ms later.
                            handler.removeMessages(4);
                            if (fragmentStatus != FragmentStatus.STOP) {
                                handler.sendEmptyMessageDelayed(4,
                                        AppSettings.getInstance().getMinRefreshInterval() * 1000);
                            }
                            buildLatestPriceText(stockVo);
                            break;
                        case 2942:
                            onDataReceived(bytes, response);
                            if (isSpecialMarketStock(stockVo) && base != auto2940Request) {
                                requestFinanceData();
                            }
                            break;
                        case 2922:
                            handleMinDDX(bytes, isNeedFixData);
                            break;
                        case 2923:
                            handleMinDealChaLiang(bytes, isNeedFixData);
                            break;
                        case 2924:
                            handleMinBSVol(bytes, isNeedFixData);
                            break;
                        case 2944:
                            onKLineDataReceived((NioRequest) base, bytes);
                            // K-line polling through message 2 is skipped only when all four hold:
                            // the isSupportSzy resource is true, hasPermission is true, the stock
                            // is not special, and the market type is 0. The current activity must
                            // be non-null, because it is dereferenced here.
                            if (!ActivityLifecycleTracker.getCurrentActivity().getResources().getBoolean(R.bool.isSupportSzy) || !hasPermission(stockVo)
                                    || Functions.isSpecialStock(stockVo) || stockVo.getMarketType() != 0) {
                                // Removing first keeps at most one pending message 2. No new
                                // message is queued once the fragment is stopped.
                                handler.removeMessages(2);
                                if (fragmentStatus != FragmentStatus.STOP) {
                                    handler.sendEmptyMessageDelayed(2,
                                            AppSettings.getInstance().getKLineRefreshInterval() * 1000);
                                }
                            }
                            break;
                        case 2933:
                            applyBsData(bytes);
                            break;
                        case 2958:
                            parseExRightsData(bytes);
                            break;
                        case 2918:
                            handle2918Data(bytes);
                            break;
                        case 2919:
                            handle2919Data(bytes);
                            break;
                        case 2920:
                            handle2920Data(bytes);
                            break;
                        case 2928:
                            handle2928Data(bytes);
                            break;
                        case 2204:
                            handleStock2204(bytes);
                            break;
                        case 2941:
                            handleStock2941(bytes);
                            break;
                        case 2990:
                            onMinuteReverseData(bytes);
                            break;
                        case 3211:
                            decodeMinDealData(bytes);
                            break;
                        case 3212:
                            handleSanBanData(bytes);
                            break;
                        case 3216:
                            decodeStock3216(bytes);
                            break;
                        case 3214:
                            decodeStock3214(bytes);
                            break;
                        case 3217:
                            decodeStock3217(bytes);
                            break;
                        case 3218:
                            handle3218Data(bytes);
                            break;
                        case 2965:
                            applyHsZdData(bytes, isNeedFixData);
                            break;
                        case 2931:
                            handle2931Data(bytes);
                            break;
                        case 2930:
                            handle2930Data(bytes);
                            break;
                        case 3366:
                            apply3366Data(bytes);
                            break;
                        case 2955:
                            handleApi2955Response(bytes);
                            break;
                        case 2915:
                            handleStock2915(bytes);
                            break;
                        case 2917:
                            handle2917Data(bytes);
                            break;
                        case 2927:
                            handle2927Data(bytes);
                            break;
                        case 3402:
                            handleListResponse(bytes, (NioRequest) base);
                            break;
                        case 2206:
                            handleStock2206(bytes);
                            break;
                        case 2978:
                            parseStock2978(bytes);
                            if (TradeHelper.isLoggedIn()) {
                                if (bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                                    bottomFastWidget.updateExtendRank(stockVo);
                                }
                                requestStock3344Data();
                            }
                            buildLatestPriceText(stockVo);
                            break;
                        case 2994:
                            applyApi2994Data(bytes);
                            break;
                        case 2987:
                            parseExecRights(bytes);
                            break;
                        case 2997:
                            parse2997Data(bytes);
                            break;
                        case 2973:
                            handleApi2973(bytes);
                            break;
                        case 2976:
                            handleApi2976(bytes);
                            break;
                        case 3205:
                            decodeNewsData(bytes);
                            break;
                        case 3301:
                            handle3301Data(bytes);
                            break;
                        case 3302:
                            handle3302Data(bytes);
                            break;
                        case 3303:
                            handle3303Data(bytes);
                            break;
                        case 3304:
                            handle3304Data(bytes);
                            break;
                        case 3305:
                            handle3305Data(bytes);
                            break;
                        case 3331:
                            handle3331Data(bytes);
                            break;
                        case 3333:
                            handle3333Data(bytes);
                            break;
                        case 3320:
                            // 3320 is the only code in this switch that also receives the packet
                            // flag.
                            handle3320Data(bytes,responsePacket.getFlag());
                            break;
                        case 3321:
                            handle3321Data(bytes);
                            break;
                        case 3017:
                            parse3017Data(bytes);
                            break;
                        case 3311:
                            handle3311Data(bytes);
                            break;
                        case 3312:
                            handle3312Data(bytes);
                            break;
                        case 3313:
                            handle3313Data(bytes);
                            break;
                        case 3314:
                            handle3314Data(bytes);
                            break;
                        case 3315:
                            handle3315Data(bytes);
                            break;
                        case 3325:
                            handle3325Data(bytes);
                            break;
                        case 3339:
                            handle3339Data(bytes);
                            break;
                        case 3408:
                            handleStock3408(bytes);
                            break;
                        case 3435:
                            updateHeaderTips(bytes);
                            break;
                        case 3353:
                        case 3354:
                        case 3356:
                        case 3357:
                        case 3358:
                        case 3360:
                            BondDataHandler.dispatchBondResponse((NioRequest) base,responsePacket,base == blockRequest2?true:false,this);
                            break;
                        case 3411:
                            handleStock3411(responsePacket,base);
                            break;
                    }
                }
            }else if(base == blockRequest2 || base == bondQuoteRequest || base == bondRequest3 || base == bondExtraRequest || base == bondDetailRequest){
                ResponsePacket responsePack = (ResponsePacket) response;
                if(BondDataHandler.isBondProtocol(responsePack.getData().code))
                    BondDataHandler.dispatchBondResponse((NioRequest) base,responsePack,base == blockRequest2?true:false,this);
                // The detail view's pull-down ends whether or not the code was dispatched, but
                // only when the container, bond container and switch view all exist.
                if(base == bondExtraRequest || base == bondDetailRequest){
                    BondContainer bondContainer = chartContainer != null ?chartContainer.getBondContainer():null;
                    BondDetailSwitchView<BondContainer> switchView = bondContainer != null?bondContainer.getDetailSwitchView():null;
                    if(switchView != null)
                        switchView.onRefreshComplete();
                }
            }else if (base == chipRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                // Null data and an empty payload both skip handleApi2974.
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleApi2974(bytes);
            } else if (base == convertibleBondRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handle3329Data(bytes);
                // The field is cleared only after a non-empty payload was handled. A later
                // response for the same object then lands in the generic branch.
                convertibleBondRequest = null;
            } else if (base == minOverlayRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null || data.payload == null) {
                    return;
                }
                bytes = data.payload;
                // Unlike most branches, an empty payload is passed on to handleMinPacket.
                handleMinPacket(base, new PacketReader(bytes));
            } else if (base == dragonRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null || data.payload == null) return;
                bytes = data.payload;
                // stockVo must be non-null here. Once the 3343 data is decoded, both views are
                // redrawn and the popup is refreshed.
                stockVo.getStock3343Vo().decode(new PacketReader(bytes));
                if (chartContainer != null) {
                    if (chartContainer.getMinChartContainer() != null) {
                        chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    }
                    if (chartContainer.getmDetailView() != null) {
                        chartContainer.getmDetailView().postInvalidate();
                    }
                }
                refreshPopupWindow();
                Object param = base.getParam();
                // A follow-up 3378 request is sent only when the param is Boolean true. A null or
                // other param is ignored.
                if (param instanceof Boolean && ((Boolean) param)) {
                    requestMin3378Data();
                }
            } else if (base == adjustRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                // The payload can be null here. handle3344Data is called even when there is no
                // data.
                handle3344Data(data == null ? null : data.payload);
            } else if (base == api3371Request) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleApi3371Data(base, bytes);
            } else if (base == ahRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleStock3402(bytes);
            } else if (base == attrRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleAttrData(bytes);
            } else if (base == extraRequest) {
                // The field is cleared before any check, so an empty or missing payload also
                // clears it.
                extraRequest = null;
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                applyStock2966Data(bytes);
            } else if (base == bottomRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handle3337Data(bytes);
            } else if (base == minuteReverseRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                onMinuteReverseData(bytes);
            } else if (base == sectorRequest2) {
                ResponseData data = ((ResponsePacket) response).getData();
                // onPlateDataReceived is called even when data is null.
                onPlateDataReceived(data);
            } else if (base == chartRequest) {
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (data == null || bytes == null || bytes.length == 0) {
                    return;
                }
                handleMinContribute(base, bytes);
            } else if (base == bondListRequest || base == auto2985Request) {
                ResponsePacket responsePacket = (ResponsePacket) response;
                ResponseData data = responsePacket.getData();
                if (data == null) {
                    return;
                }
                bytes = data.payload;
                if (bytes == null || bytes.length == 0) {
                    return;
                }
                // Both bondListRequest and auto2985Request are parsed as five-day data, using the
                // packet flag.
                parseFiveDayData(bytes, responsePacket.getFlag());
            }else{
                ResponseData data = ((ResponsePacket) response).getData();
                if (data == null || (bytes = data.payload) == null) {
                    return;
                }
                if (data.code == 3010) {
                    try {
                        // The request param must be a SwitchType. Any exception from the cast or
                        // the parse is swallowed, so a bad 3010 packet leaves the screen
                        // unchanged.
                        parse3010Data(bytes, (StockChartContainer.SwitchType) base.getParam());
                    } catch (Exception e) {
                    }
                } else if (data.code == 2933) {
                    if (bytes == null || bytes.length == 0) {
                        return;
                    }
                   applyBsData(bytes);
                }
            }
        } else if (response instanceof ByteResponse) {
            if (base == chartListener) {
                ByteResponse byteResponse = (ByteResponse) response;
                handleMinChartJson(byteResponse.getBytes());
            } else if (base == fundInfoRequest) {
                // Decoded with the platform default charset, which is UTF-8 on Android.
                String result = new String(((ByteResponse) response).getBytes());
                if (stockVo != null) {
                    RelatedFundParser.parseIndexRelatedFund(result, stockVo.getIndexRelatedFundVo());
                }
                // The related-fund header is updated even when stockVo is null.
                StockChartHeaderGroup.updateRelatedFund(chartContainer);
            } else if (base == klineObserver) {
                String result = new String(((ByteResponse) response).getBytes());
                if (stockVo != null) {
                    RelatedFundParser.parseStockRelatedFund(result, stockVo);
                }
                if (chartContainer != null && chartContainer.getMinChartContainer() != null) {
                    chartContainer.getMinChartContainer().getmBottomView();
                }
            } else if (base == sellObserver) {
                String result = new String(((ByteResponse) response).getBytes());
                if (stockVo != null) {
                    RelatedFundParser.parsePlateRelatedFund(result, stockVo);
                }
                if (chartContainer != null && chartContainer.getMinChartContainer() != null) {
                    chartContainer.getMinChartContainer().getmBottomView();
                }
            } else if (base == holdingObserver) {
                StockRecommendVo vo = StockRecommendVo.decode(((ByteResponse) response).getBytes());
                Object param = holdingObserver.getParam();
                // When the param is Boolean true, a null result or an empty stks list keeps the
                // previous recommendation. Otherwise the decoded value replaces it, even when it
                // is null.
                boolean isUpdateOnly = param instanceof Boolean ? (Boolean) param : false;
                if (isUpdateOnly) {
                    if (vo == null) {
                        return;
                    }
                    List<StockRecommendVo.Item> stks = vo.stks;
                    if (stks == null || stks.size() <= 0) {
                        return;
                    }
                }
                if (stockVo != null) {
                    stockVo.setStockRecommendVo(vo);
                }
                if (chartContainer != null && chartContainer.getMinChartContainer() != null) {
                    chartContainer.getMinChartContainer().getmBottomView();
                }
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest request) {
        super.handleTimeout(request);
        if (minChartRequest == request) {
            // Minute-chart timeouts are retried immediately, with no limit.
            requestMinChartData();
        } else if (dynamicRequest == request) {
            // Retries run while retryCount is 0, 1, 2 or 3, so at most four happen in a row. After
            // that the request is left until a response resets the count.
            if (retryCount <= 3) {
                clearRequest();
                retryRequest();
                retryCount++;
            }
            // The spinner stops on every timeout, whether or not a retry was sent.
            if ((Boolean) dynamicRequest.getParam()) {
                refreshPager.stopRefreshing();
            }
        } else if (refreshRequest == request) {
            if ((Boolean) refreshRequest.getParam()) {
                refreshPager.stopRefreshing();
            }
        } else if (adjustRequest == request) {
            // Clearing the field makes a late response to the timed-out request fall through to
            // the generic branch.
            adjustRequest = null;
        } else if (bottomRequest == request) {
            bottomRequest = null;
        }
    }

    public void reloadData() {
        // The chart pages are rebuilt before the layout is applied and before the data is
        // refreshed.
        initChartPages();
        updateLayoutForOrientation(true);
        refresh();
    }

    /**
     * Returns the position of currentCode in the stock's period codes, or 0 when it is absent. For
     * codes ["a", "b", "c"] and currentCode "b", the result is 1.
     */
    public int indexOfSelectedPeriod(StockVo stock) {
        List<String> list = Functions.getPeriodCodes(stock);
        for (int i = 0; i < list.size(); ++i) {
            if (TextUtils.equals(list.get(i), currentCode)) {
                return i;
            }
        }
        return 0;
    }
}
