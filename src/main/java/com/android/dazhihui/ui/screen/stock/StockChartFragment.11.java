package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import app.AdvertPrefs;
import app.StockChangeListener;
import client.common.app.net.packet.PacketReader;
import client.common.app.net.packet.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.delegate.dispatch.AppConfig;
import app.util.BondRequestFactory;
import app.util.BondRequests;
import app.util.FeatureConfig;
import app.util.PrefsHelper;
import app.util.PriceFormat;
import app.util.ScreenMetrics;
import app.util.StockPredicates;
import app.util.WindowUtil;
import app.market.fragment.ChartSettingDialog;
import client.remote.app.mode.QuoteModeState;
import client.remote.app.stat.StatReporter;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.Stock3305Vo;
import com.android.dazhihui.ui.model.stock.Stock3311Vo;
import com.android.dazhihui.ui.model.stock.Stock3315Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockRequestUtil;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.adapter.StockChartFoldStockListAdapter;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.kchart.KParamGroup;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LoadType;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PageSwitchListener, NetworkManager.NetworkStateListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartEventListener {
    public static final int[] PERIOD_TYPES;
    public static String[] tabTitles;
    public NioRequest minChartRequest;
    public NioRequest dynamicRequest;
    public BottomSheetSlideLayout bottomSheetLayout;
    public NioRequest bargainRequest;
    public ChartSettingDialog dataHandler;
    public StockLandView landView;
    public StockChartHeaderTitleView headerTitleView;
    public StockChartContainer chartContainer;
    public View rootView;
    public IndexStockChartBottomWidget indexBottomWidget;

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    public StockVo stockVo;
    public ViewStub viewStub;
    public StockChartFoldStockListAdapter foldListAdapter;
    public Vector<StockVo> stockList;
    public final String[] periodLabels = new String[]{"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    /**
     * STOP stops the refresh messages from being re-queued.
     */
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public boolean forceRefresh = false;
    public boolean firstLoad = true;
    public final FragmentHandler handler = new FragmentHandler(this);
    /**
     * Value 1 enables the fold stock list checks below.
     */
    public int foldMode = 1;
    public final StockRequestUtil requestUtil = new StockRequestUtil(this);

    /**
     * Resets the chart for a new stock and then calls refresh(). firstLoad is cleared first.
     */
    public final void clearChartState() {
        firstLoad = false;
        StockVo stockVo = chartContainer.getDataModel();
        // Only a data model that is a different object from this.stockVo is cleaned, so the
        // current stock's data survives.
        if (stockVo != null && this.stockVo != stockVo) {
            stockVo.cleanData();
        }

        if (chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
            chartContainer.kChartContainer.clearChart();
        } else {
            chartContainer.getMinChartContainer().getDetailSwitchView().refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        }
        headerTitleView.setStockVo(stockVo);

        // Bottom-widget data is reset only while it is visible.
        if (indexBottomWidget != null && indexBottomWidget.getVisibility() == View.VISIBLE) {
            indexBottomWidget.resetData();
        }

        if (chartContainer != null && chartContainer.minChartContainer != null) {
            chartContainer.minChartContainer.resetChart();
        }

        refresh();
    }


    public void selectKParam(KParam param) {
        applyKParam(param, true);
    }

    public final void handle2917Data(byte[] data) {
        PacketReader reader = new PacketReader(data);
        StockVo.Api2917 class2917 = stockVo.getApi2917Data();
        // Layout: int queueId, then a byte count, then per entry a type byte, price int, volume
        // int and an int array. The reads must stay in this order.
        class2917.queueId = reader.readInt();
        class2917.queueTypeDes = reader.readByte();
        class2917.buydata = new String[2];
        class2917.selldata = new String[2];

        boolean isBit5 = StockPredicates.is3323Bit5OrForceTrue(stockVo.getStockExtendedStatus());
        boolean isBit19 = StockPredicates.is3323Bit19(stockVo);

        int b2939ExtendedType;
        // Queue values are formatted using byte index 2 of the 2939 data when it is present.
        // Without it, the bit-5 flag gives 1 and anything else gives 0.
        if (stockVo.getmData2939() != null) {
            b2939ExtendedType = stockVo.getmData2939()[2];
        } else if (isBit5) {
            b2939ExtendedType = 1;
        } else {
            b2939ExtendedType = 0;
        }

        // Entry type 0 fills the buy side. Any other type value fills the sell side.
        for (int i = 0; i < class2917.queueTypeDes; ++i) {
            int type = reader.readByte();
            int price = reader.readInt();
            int volume = reader.readInt();
            int[] dataArray = reader.readIntArray();

            if (type == 0) {
                class2917.buydata[0] = PriceFormat.formatNumber(price, 2);
                class2917.buydata[1] = String.valueOf(volume);
                // On an empty array the previous buyList is kept rather than cleared. sellList
                // below behaves the same way.
                if (dataArray.length > 0) {
                    class2917.buyList = new String[dataArray.length];
                    for (int j = 0; j < dataArray.length; ++j) {
                        class2917.buyList[j] = PriceFormat.formatQueueValue(dataArray[j], b2939ExtendedType, isBit5, isBit19);
                    }
                }
            } else {
                class2917.selldata[0] = PriceFormat.formatNumber(price, 2);
                class2917.selldata[1] = String.valueOf(volume);
                if (dataArray.length > 0) {
                    class2917.sellList = new String[dataArray.length];
                    for (int j = 0; j < dataArray.length; ++j) {
                        class2917.sellList[j] = PriceFormat.formatQueueValue(dataArray[j], b2939ExtendedType, isBit5, isBit19);
                    }
                }
            }
        }
        reader.close();

        chartContainer.getMinChartContainer().invalidateChart();
        chartContainer.getMinChartContainer().getDetailSwitchView().refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

        // Drops any pending message 1 before queuing the next one, so there is only ever one 3000
        // ms queue refresh pending. Nothing is queued once the fragment is STOPped.
        handler.removeMessages(1);
        if (fragmentStatus != FragmentStatus.STOP) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    public final void handle3313Data(byte[] data) {
        // A failed decode skips the parameter refresh.
        if (!stockVo.getStock3313Vo().decode(data)) return;

        KParamGroup group = null;
        if (chartContainer != null && chartContainer.getKChartContainer() != null) {
            group = chartContainer.getKChartContainer().getParamGroup();
        }
        if (group != null) {
            group.updateData();
            group.postInvalidate();
        }
    }

    public final void requestDynamicData(boolean isDaily, boolean isWeekly) {
        // These two requests go out even when stockVo or minChartRequest is null, because the
        // early returns come after them.
        requestStockInfo();
        requestStockDetail();

        if (stockVo == null) return;

        if (minChartRequest == null) {
            return;
        }

        String timeLog = "requestDynamicData: " + System.currentTimeMillis();

        // Live-market stocks skip the combined request. Mode 0 reports "2" with permission or "1"
        // without it, then registers listeners. Mode 1 sends nothing further, and any other mode
        // registers.
        if (Functions.isLiveStockMarketStatus(stockVo)) {
            requestAuto2940Fast();
            if (QuoteModeState.currentMode != 0) {
                if (QuoteModeState.currentMode != 1) {
                    requestRegister();
                }
            } else {
                if (hasPermission(stockVo)) {
                    StatReporter.getInstance().report("2");
                } else {
                    StatReporter.getInstance().report("1");
                }
                registerMarketListeners();
            }
        } else if (isSpecialMarketStock(stockVo)) {
            requestSpecialMarketData(isWeekly);
        } else {
            dynamicRequest = new NioRequest();
            dynamicRequest.setRequestName("动态数据");

            // The periodic packets, the extra wraps and 2940 are always in dynamicRequest, even
            // when the switch type is neither minute chart nor K-line.
            addPeriodicRequests(dynamicRequest, isDaily, isWeekly);
            attachExtraWraps(dynamicRequest);

            RequestPacket pkt2940 = new RequestPacket(2940);
            pkt2940.writeString(stockVo.getCode());
            dynamicRequest.addPacket(pkt2940);
            dynamicRequest.setForceRefresh(forceRefresh);

            if (StockPredicates.is3323Bit0(stockVo.getStockExtendedStatus()) || StockPredicates.isLtOrBit10(stockVo)) {
                RequestPacket pkt3216 = new RequestPacket(3216);
                pkt3216.writeString(stockVo.getCode());
                dynamicRequest.addPacket(pkt3216);
            }

            sendMarketDataRequest(dynamicRequest);

            StockChartContainer.SwitchType switchType = chartContainer.getSwitchType();
            handler.removeMessages(6);

            if (switchType == StockChartContainer.SwitchType.MIN_CHART || switchType == StockChartContainer.SwitchType.BOND_DEAL || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
                int marketType = stockVo.getMarketType();
                // Clears pending minute (0) and queue (1) refreshes before rebuilding, so that
                // re-entering does not stack timers.
                handler.removeMessages(0);
                handler.removeMessages(1);
                chartContainer.prepareMinChart();

                boolean need3301 = Stock3301Vo.needRequest3301(stockVo);
                // isDaily forces the 3301/3305/3303 family, and isWeekly forces the 3311/3315/3313
                // family, even when their own checks say no request is needed.
                if (need3301 || isDaily) {
                    RequestPacket pkt3301 = new RequestPacket(3301);
                    pkt3301.writeString(stockVo.getCode());
                    pkt3301.writeShort(stockVo.getStock3301Vo().getIndex());
                    dynamicRequest.addPacket(pkt3301);
                }

                boolean need3311 = Stock3311Vo.needRequest3311(stockVo);
                if (need3311 || isWeekly) {
                    RequestPacket pkt3311 = new RequestPacket(3311);
                    pkt3311.writeString(stockVo.getCode());
                    pkt3311.writeShort(stockVo.getStock3311Vo().getIndex());
                    dynamicRequest.addPacket(pkt3311);
                }

                RequestPacket bondRequest = BondRequestFactory.buildMinuteRequest(stockVo);
                // In default mode the minute packet built above is added. Otherwise a position
                // packet is added only if one could be built for the current container state.
                if (BondRequests.isDefaultMode(chartContainer, stockVo)) {
                    dynamicRequest.addPacket(bondRequest);
                } else {
                    RequestPacket posRequest = BondRequests.buildPositionRequestFor(chartContainer, stockVo);
                    if (posRequest != null) {
                        dynamicRequest.addPacket(posRequest);
                    }
                }

                String code = stockVo.getCode();
                boolean isThreeMarket = FeatureConfig.isThreeMarketStock20200107Supported() && StockPredicates.isType11Alt(stockVo.getMarketType());
                if (isThreeMarket) {
                    RequestPacket pkt3212 = new RequestPacket(3212);
                    pkt3212.writeString(code);
                    pkt3212.writeShort(stockVo.getSanBanIndex());
                    dynamicRequest.addPacket(pkt3212);
                }

                appendWrapRequest(dynamicRequest, true);

                // The heavy minute-chart packet set is sent only while the minute chart is still
                // incomplete (minIndex below minTotalPoint), during after-hours trading for bit-5
                // stocks, for bit-1/2 stocks, or when isDaily or isWeekly forces it. Otherwise a
                // poll only refreshes the packets added above.
                if (stockVo.getMinIndex() < stockVo.getMinTotalPoint() || (StockPredicates.is3323Bit5OrForceTrue(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading()) || isDaily || StockPredicates.is3323Bit1Or2(stockVo) || isWeekly) {
                    if (StockPredicates.isTypeSevenEightSeventeen(stockVo.getType()) && stockVo.getMarketType() != 10) {
                        RequestPacket pkt2941 = new RequestPacket(2941);
                        pkt2941.writeString(stockVo.getCode());
                        pkt2941.writeInt(0);
                        pkt2941.writeShort(20);
                        dynamicRequest.addPacket(pkt2941);
                        if (marketType == 9) {
                            RequestPacket fundReq = new RequestPacket(2204);
                            fundReq.writeString(stockVo.getCode());
                            dynamicRequest.addPacket(fundReq);
                        }
                    }

                    // Markets that get 2204, the tick packets 2922–2924 and 2941 or 3211. Type 5
                    // stocks qualify whatever their market.
                    boolean isSpecialMarket = marketType == 15 || marketType == 11 || marketType == 12 || marketType == 1 ||
                            marketType == 0 || marketType == 13 || stockVo.getType() == 5 ||
                            marketType == 16 || marketType == 19 || marketType == 14 || marketType == 6;

                    if (isSpecialMarket) {
                        RequestPacket fundReq = new RequestPacket(2204);
                        fundReq.writeString(stockVo.getCode());
                        dynamicRequest.addPacket(fundReq);

                        // Queue-related packets and the 3000 ms queue timer require limit right or
                        // permission.
                        if (hasLimitRight(stockVo) || hasPermission(stockVo)) {
                            if (Stock3305Vo.needRequest3305(stockVo) || isDaily) {
                                RequestPacket req3305 = new RequestPacket(3305);
                                req3305.writeString(stockVo.getCode());
                                dynamicRequest.addPacket(req3305);
                            }
                            boolean isClose = Stock3315Vo.needRequest3315(stockVo);
                            if (isClose || isWeekly) {
                                RequestPacket req3315 = new RequestPacket(3315);
                                req3315.writeString(stockVo.getCode());
                                dynamicRequest.addPacket(req3315);
                            }

                            RequestPacket pkt2917 = new RequestPacket(2917);
                            pkt2917.writeString(stockVo.getCode());
                            // Sends the queueId from the last 2917 reply back to the server.
                            // handle2917Data stores it, so each poll continues from the previous
                            // queue state.
                            pkt2917.writeInt(stockVo.getApi2917Data().queueId);
                            dynamicRequest.addPacket(pkt2917);

                            // 2915 is skipped when the per-user "keyboard_ten_speed_name" flag is
                            // true. It defaults to false, so the packet is sent for users without
                            // the flag.
                            if (!AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                RequestPacket pkt2915 = new RequestPacket(2915);
                                pkt2915.writeString(stockVo.getCode());
                                dynamicRequest.addPacket(pkt2915);
                            }

                            handler.sendEmptyMessageDelayed(1, 3000);
                        }

                        // BZ/JZ codes and three-market stocks, when that feature is on, use 3211
                        // instead of 2941. Both request offset 0 with count 20.
                        if (!StockPredicates.isBzOrJzStock(stockVo.getCode()) && !(FeatureConfig.isThreeMarketStock20200107Supported() && StockPredicates.isType11Alt(stockVo.getMarketType()))) {
                            RequestPacket pkt2941 = new RequestPacket(2941);
                            pkt2941.writeString(stockVo.getCode());
                            pkt2941.writeInt(0);
                            pkt2941.writeShort(20);
                            dynamicRequest.addPacket(pkt2941);
                        } else {
                            RequestPacket pkt3211 = new RequestPacket(3211);
                            pkt3211.writeString(stockVo.getCode());
                            pkt3211.writeInt(0);
                            pkt3211.writeShort(20);
                            dynamicRequest.addPacket(pkt3211);
                        }

                        if (StockPredicates.isMainIndexSimple(stockVo.getCode())) {
                            RequestPacket pkt2965 = new RequestPacket(2965);
                            pkt2965.writeString(stockVo.getCode());
                            pkt2965.writeShort(0);
                            dynamicRequest.addPacket(pkt2965);
                        }

                        RequestPacket pkt2922 = new RequestPacket(2922);
                        pkt2922.writeString(stockVo.getCode());
                        pkt2922.writeInt(0);
                        dynamicRequest.addPacket(pkt2922);
                        RequestPacket pkt2923 = new RequestPacket(2923);
                        pkt2923.writeString(stockVo.getCode());
                        pkt2923.writeInt(0);
                        dynamicRequest.addPacket(pkt2923);
                        RequestPacket pkt2924 = new RequestPacket(2924);
                        pkt2924.writeString(stockVo.getCode());
                        pkt2924.writeInt(0);
                        dynamicRequest.addPacket(pkt2924);
                    } else if (StockPredicates.isIndexTypeSide2(stockVo.getType(), marketType) || StockPredicates.isHhOrHzPrefix(code)) {
                        RequestPacket fundReq = new RequestPacket(2204);
                        fundReq.writeString(code);
                        dynamicRequest.addPacket(fundReq);

                        RequestPacket pkt2941 = new RequestPacket(2941);
                        pkt2941.writeString(code);
                        pkt2941.writeInt(0);
                        pkt2941.writeShort(20);
                        dynamicRequest.addPacket(pkt2941);

                        // For this index/prefix group, the queue packets and HK queue view need
                        // limit right only, not permission.
                        if (hasLimitRight(stockVo)) {
                            if (!AdvertPrefs.getInstance().getBoolean("keyboard_ten_speed_name", UserManager.getInstance().getUserName(), false)) {
                                RequestPacket pkt2915 = new RequestPacket(2915);
                                pkt2915.writeString(code);
                                dynamicRequest.addPacket(pkt2915);
                            }
                            handler.sendEmptyMessageDelayed(1, 3000);

                            if (chartContainer != null) {
                                chartContainer.getMinChartContainer().getmBottomView().getHKQueueView().setStockCode(stockVo.getCode());
                            }
                        }
                    }

                    if (StockPredicates.isTypeZeroOrSide4(stockVo.getType(), marketType) || StockPredicates.isStarBoardCode(stockVo)) {
                        requestStockInfo2();
                    }

                    if (StockPredicates.isTradeSubtype(stockVo.getType())) {
                        RequestPacket pkt2994 = new RequestPacket(2994);
                        pkt2994.writeString(stockVo.getCode());
                        dynamicRequest.addPacket(pkt2994);
                    }
                }

                if (fragmentStatus != FragmentStatus.STOP) {
                    // The refresh interval is in seconds. For example, an interval of 5 schedules
                    // message 0 after 5000 ms.
                    handler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getRefreshInterval() * 1000);
                }

            } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
                handler.removeMessages(2);
                RequestPacket pkt2944 = new RequestPacket(2944);
                // Packets are added in order 3303, 3313, 2944, 2933, 2958. Each K-line request
                // asks for 150 bars.
                if (isWeekOrMonthPeriod() || isDaily) {
                    RequestPacket pkt3303 = new RequestPacket(3303);
                    pkt3303.writeString(stockVo.getCode());
                    pkt3303.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                    pkt3303.writeInt(stockVo.getStock3303Vo().getTime());
                    pkt3303.writeShort(150);
                    // Maps the shared ex-rights setting to the byte the server expects: 1 stays 1,
                    // 0 becomes 2, and any other value becomes 0. For example, a setting of 2 is
                    // sent as 0. The same mapping is repeated for 3313 and 2944 and must stay in
                    // step.
                    int rights = StockVo.getExRights();
                    if (rights == 1) {
                        rights = 1;
                    } else if (rights == 0) {
                        rights = 2;
                    } else {
                        rights = 0;
                    }
                    pkt3303.writeByte(rights);
                    dynamicRequest.addPacket(pkt3303);
                }
                if (isLongKLinePeriod() || isWeekly) {
                    RequestPacket pkt3313 = new RequestPacket(3313);
                    pkt3313.writeString(stockVo.getCode());
                    pkt3313.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                    pkt3313.writeInt(stockVo.getStock3313Vo().getTime());
                    pkt3313.writeShort(150);
                    int rights = StockVo.getExRights();
                    if (rights == 1) {
                        rights = 1;
                    } else if (rights == 0) {
                        rights = 2;
                    } else {
                        rights = 0;
                    }
                    pkt3313.writeByte(rights);
                    dynamicRequest.addPacket(pkt3313);
                }
                pkt2944.writeString(stockVo.getCode());
                pkt2944.writeByte(chartContainer.getKChartContainer().getKLinePeriodValue());
                pkt2944.writeInt(0);
                pkt2944.writeShort(150);
                // The rights byte is appended only when the K chart needs ex-rights, so the packet
                // length differs between the two cases.
                if (chartContainer.getKChartContainer().getNeedExRight()) {
                    int rights = StockVo.getExRights();
                    if (rights == 1) {
                        rights = 1;
                    } else if (rights == 0) {
                        rights = 2;
                    } else {
                        rights = 0;
                    }
                    pkt2944.writeByte(rights);
                }
                dynamicRequest.addPacket(pkt2944);

                // 2933 is sent only for the daily K-line period.
                if (chartContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
                    RequestPacket pkt2933 = new RequestPacket(2933);
                    pkt2933.writeString(stockVo.getCode());
                    pkt2933.writeInt(0);
                    pkt2933.writeShort(150);
                    dynamicRequest.addPacket(pkt2933);
                }
                int period = chartContainer.getKChartContainer().getKLinePeriodValue();
                // Period values 7, 8 and 9 also fetch 2958, matching requestExRightsData.
                switch (period) {
                    case 7:
                    case 8:
                    case 9:
                        RequestPacket pkt2958 = new RequestPacket(2958);
                        pkt2958.writeString(stockVo.getCode());
                        // 2958 uses a different mapping from 3303/3313/2944: 1 only when the
                        // setting is 1, and 0 for everything else, including setting 0.
                        pkt2958.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
                        dynamicRequest.addPacket(pkt2958);
                        break;
                }
                if (fragmentStatus != FragmentStatus.STOP) {
                    handler.sendEmptyMessageDelayed(2, AppConfig.getInstance().getRefreshInterval() * 1000);
                }
            }

            registRequestListener(dynamicRequest);
            sendRequest(dynamicRequest);
            requestStockAttr();

            requestConvertibleBondData();

            loadData(LoadType.INIT_DATA);

            // Type 1/16, the market-15 type-0 case, and side-2 indexes without limit right get no
            // 3371, chart preparation or push registration.
            boolean skip = StockPredicates.isType1Or16Or0Side15(stockVo.getType(), stockVo.getMarketType()) ||
                    (StockPredicates.isIndexTypeSide2(stockVo.getType(), stockVo.getMarketType()) && !hasLimitRight(stockVo));

            if (!skip) {
                if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
                    sendApi3371Request(true);
                }
                prepareChart();
                registerPushRequest();
            }
        }
    }

    public final void updateBottomSheetHeight(StockChartContainer.SwitchType switchType) {
        // Only the K-line view with a stock loaded changes the bottom sheet. The peak height is
        // 240 dp converted to pixels.
        if (stockVo == null || switchType != StockChartContainer.SwitchType.KLINE_CHART) return;

        int peakHeight = ScreenMetrics.dpToPx(240.0F);

        if (StockPredicates.isMainIndexCode(stockVo.getCode()) || StockPredicates.isClassFour(stockVo.getCode())) {
            StockChartContainer container = getStockChartContainer();
            // The handle height is set before the container null check, so it applies even when
            // the scroll update is skipped.
            bottomSheetLayout.setDefHandleHeight(peakHeight);
            if (container == null) return;
            // Posted so that the landscape scroll update runs after the pending layout pass.
            rootView.post(() -> updateLandscapeScroll(container));
        } else {
            // Other stocks get no fixed handle. The sheet can still scroll up to 240 dp.
            bottomSheetLayout.setDefHandleHeight(0.0F);
            bottomSheetLayout.setMaxScrollHeight(peakHeight);
            bottomSheetLayout.setEnableFix(false);
        }
    }

    public final void openNotandum() {
        Bundle bundle = new Bundle();
        // stockVo may be put into the bundle as null. The user action 20336 is recorded only for a
        // non-null stock.
        bundle.putParcelable("stockVo", this.stockVo);

        if (this.stockVo != null) {
            Functions.recordUserAction(this.stockVo.getCode(), 20336);
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this.getActivity(), StockNotandumActivity.class);
        // Requires the fragment to be attached, since getActivity() is used directly.
        this.getActivity().startActivity(intent);
    }

    public void onMarketRefresh() {
        // Only markets 0 and 1 have their timers cleared. In push mode the SZY minute subscription
        // and message 8 are dropped. Otherwise polling messages 0, 1 and 2 are dropped. Other
        // markets go straight to refreshChart.
        if (isAdded()) {
            int marketType = stockVo.getMarketType();
            if (marketType == 1) {
                if (Functions.pushModeMarket1) {
                    unsubscribeSzyMinChart();
                    handler.removeMessages(8);
                } else {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                }
            } else if (marketType == 0) {
                if (Functions.pushModeMarket0) {
                    unsubscribeSzyMinChart();
                    handler.removeMessages(8);
                } else {
                    handler.removeMessages(0);
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                }
            }
            refreshChart();
        }
    }

    public final void handle2918Data(byte[] data) {
        // A failed parse leaves the chart untouched. On success DDX is redrawn, and more is
        // requested while the util reports remaining data.
        if (!requestUtil.parse2918Data(data)) return;
        KChartContainer container = chartContainer.getKChartContainer();
        if (container == null) return;

        container.refreshParam(KParam.DDX);
        if (requestUtil.needRequestMore2918()) {
            requestKDDXData(false);
        }
    }

    public final void handle3314Data(byte[] data) {
        // A failed decode skips the landscape scroll update.
        if (!stockVo.getStock3314Vo().decode(data)) return;

        updateLandscapeScroll2();
    }

    public void requestExRightsData() {
        // Only K-line period values 7, 8 and 9 send a request. Other periods do nothing.
        if (stockVo == null) return;
        int period = chartContainer.getKChartContainer().getKLinePeriodValue();
        switch (period) {
            case 7:
            case 8:
            case 9:
                bargainRequest = new NioRequest();
                // NO_SCREEN request type for this background fetch.
                bargainRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
                RequestPacket pkt2958 = new RequestPacket(2958);
                pkt2958.writeString(stockVo.getCode());
                pkt2958.writeByte(StockVo.getExRights() == 1 ? 1 : 0);
                bargainRequest.addPacket(pkt2958);
                registRequestListener(bargainRequest);
                sendRequest(bargainRequest);
                break;
        }
    }

    public void onPeriodSelected(int period) {
        setKChartPosition(period, false);
    }


    public final void updateFoldListSelection(int index) {
        // The selection is applied only when index is inside the adapter data.
        if (foldListAdapter != null && foldListAdapter.getData() != null && foldListAdapter.getData().size() > index) {
            foldListAdapter.setSelectedItem(index);
            foldListAdapter.notifyDataSetChanged();
        }

        // Fold handling needs fold mode 1, a stock list and not being in multi-window.
        boolean isFoldMode = foldMode == 1 && stockList != null && !WindowUtil.isInMultiWindow(getActivity());
        if (!isFoldMode) return;

        if (WindowUtil.isLargeScreen()) {
            // On large screens the history is shown only when the toggle pref is false. The
            // default true keeps it hidden.
            setHistoryVisible(!PrefsHelper.getPrefs(getActivity()).getBoolean("CHART_FOLD_LIST_TOGGLE_KEY", true));
        } else {
            setHistoryVisible(false);
        }
    }

    public final boolean isFoldListShown() {
        // Same conditions as the fold check in updateFoldListSelection, plus a large screen.
        return foldMode == 1 && WindowUtil.isLargeScreen() && stockList != null && !WindowUtil.isInMultiWindow(getActivity());
    }

    public final void handle2919Data(byte[] data) {
        // Same flow as 2918, but for DDY.
        if (!requestUtil.parse2919Data(data)) return;
        KChartContainer container = chartContainer.getKChartContainer();
        if (container == null) return;

        container.refreshParam(KParam.DDY);
        if (requestUtil.needRequestMore2919()) {
            requestKDDYData(false);
        }
    }

    public final void handle3315Data(byte[] data) {
        // After a successful decode, redraws the queue detail and re-arms the single 3000 ms queue
        // timer, as handle2917Data does.
        if (!stockVo.getStock3315Vo().decode(data)) return;

        chartContainer.getMinChartContainer().invalidateChart();
        chartContainer.getMinChartContainer().getDetailSwitchView().refreshDetail(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);

        handler.removeMessages(1);
        if (fragmentStatus != FragmentStatus.STOP) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }
}
