package com.android.dazhihui.ui.screen.stock;

import android.view.View;
import android.view.ViewStub;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3311Vo;
import com.android.dazhihui.ui.model.stock.Stock3315Vo;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lib.core.app.RequestPolicy;
import app.StockChangeListener;
import lib.core.app.protocol.packet.PacketReader;
import lib.core.app.protocol.packet.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.PriceFormat;
import app.util.StockPredicates;
import app.util.PrefsHelper;
import app.market.fragment.ChartSettingDialog;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements
        PullToRefreshBase.i_2,
        View.OnClickListener,
        StockChartPager.OnPagerListener,
        NetworkManager.OnNetworkChangeListener,
        ILoginListener,
        StockBottomFastWidget.OnFastClickListener,
        StockChangeListener,
        StockBottomFastWidget.OnFastMenuListener,
        StockBottomFastWidget.OnFastStateListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
        KChartContainer.OnKChartListener {

    public enum StockType {
        INDEX, STOCK, OTHERS, NONE, FUND, STOCKH, STOCK_HK, STOCK_US, STOCK_GOLD, HLT
    }

    public static final int[] PERIOD_TYPES;

    public boolean isFoldListShown = false;

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;

    public static String[] tabTitles;
    public StockVo stockVo;
    public View bottomDivider;
    public StockBottomFastWidget bottomFastWidget;
    public StockLandView landView;
    public StockChartContainer chartContainer;
    public Vector<StockVo> stockList;
    public View chartContentView;
    public StockLandTitleNew landTitle;
    public ViewStub viewStub;
    public boolean forceRefresh = false;

    public NewStockBottomFastWidget newBottomFastWidget;
    public IndexStockChartBottomWidget indexBottomWidget;

    public final FragmentHandler handler = new FragmentHandler(this);
    public ChartSettingDialog dataHandler;
    public int currentTabIndex;
    public NioRequest chartRequest2;
    public NioRequest dynamicRequest;
    public NioRequest adjustRequest;
    public NioRequest announcementRequest2;

    /**
     * Parses a 3402 response: a short response code, a long response time, then two shorts that
     * are read only to advance the reader. The reader is closed on both paths. When decoding
     * fails, the Api2990 data keeps its previous values and no view is refreshed.
     */
    public final void applyStock3402Data(byte[] bs) {
        PacketReader reader = new PacketReader(bs);
        int responseCode = reader.readShort();
        long responseTime = reader.readLong();
        reader.readShort();
        reader.readShort();
        Stock3402Vo vo3402 = new Stock3402Vo();
        if (!vo3402.decode(reader, responseCode, responseTime)) {
            reader.close();
        } else {
            StockVo.Api2990 api2990Data = this.stockVo.getApi2990Data();
            api2990Data.drzjlr = vo3402.drzjlr;
            api2990Data.drzjlc = vo3402.drzjlc;
            api2990Data.zjlr5 = vo3402.zjlr5;
            api2990Data.zjlc5 = vo3402.zjlc5;
            api2990Data.zjcje5 = vo3402.zjcje5;
            api2990Data.zjlr10 = vo3402.zjlr10;
            api2990Data.zjlc10 = vo3402.zjlc10;
            api2990Data.zjcje10 = vo3402.zjcje10;
            api2990Data.zjlr20 = vo3402.zjlr20;
            api2990Data.zjlc20 = vo3402.zjlc20;
            api2990Data.zjcje20 = vo3402.zjcje20;
            // The trade name, code, count and rank arrive in the same 3402 response as the
            // fund-flow figures, so both are copied before either bottom view redraws.
            api2990Data.tradeName = vo3402.tradeName;
            api2990Data.tradeCode = vo3402.tradeCode;
            api2990Data.tradeCount = vo3402.tradeCount;
            api2990Data.tradeRank = vo3402.tradeRank;
            reader.close();
            this.refreshMinBottomView();
            this.refreshBottomView();
        }
    }

    /**
     * Does nothing when no stock is set. The 1002 packet travels as a sub-packet of a 3010 packet,
     * with scaleType as its first sub-packet argument.
     */
    public final void requestChartData(int count, int requestType, int scaleType, StockChartContainer.SwitchType switchType) {
        if (this.stockVo != null) {
            this.chartRequest2 = new NioRequest();
            RequestPacket packet = new RequestPacket(3010);
            packet.writeByte(3);
            RequestPacket packet2 = new RequestPacket(1002);
            packet2.writeString(this.stockVo.getCode());
            packet2.writeInt(count);
            packet2.writeShort(requestType);
            packet.writeSubPacket(packet2, scaleType, 0);
            // The switch type rides on the request as its tag, so the response can be matched to
            // the chart that asked for it.
            this.chartRequest2.setTag(switchType);
            this.chartRequest2.addPacket(packet);
            this.chartRequest2.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            this.registRequestListener(this.chartRequest2);
            this.sendRequest(this.chartRequest2);
        }

    }

    @Override
    public void onValueChanged(int value) {
    }

    /**
     * stockVo must be non-null here, because its 3320 data is read unconditionally. The wrap state
     * is reset only while the minute chart is the active view.
     */
    public final void appendWrapRequest(NioRequest request, boolean forceWrap) {
        MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
        if (minChartContainer != null && this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
            minChartContainer.resetWrapState();
        }

        Stock3320Vo stock3320Vo = this.stockVo.getStock3320Vo();
        if (KChartParamManager.getInstance().needWrapRequest(this.stockVo, forceWrap)) {
            request.addPacket(stock3320Vo.getWrapRequest());
        }

    }

    /**
     * Does nothing while the activity is missing or finishing, or the fragment is not added. An
     * orientation of 1 is Configuration.ORIENTATION_PORTRAIT; every other value takes the
     * landscape branch.
     */
    public final void updateLayoutForOrientation(boolean initial) {
        if (this.getActivity() != null && !this.getActivity().isFinishing() && this.isAdded()) {
            if (this.getResources().getConfiguration().orientation == 1) {
                if (this.indexBottomWidget != null) {
                    this.adjustBottomLayout();
                    this.indexBottomWidget.showPortrait();
                }

                this.chartContentView.setVisibility(View.VISIBLE);
                this.updateFoldList(true);
                this.bottomDivider.setVisibility(View.GONE);
                this.landView.setVisibility(View.GONE);
                this.chartContainer.portraitBar.setVisibility(View.VISIBLE);
                // Only one fast widget is shown or hidden. The new widget wins whenever it exists.
                if (this.newBottomFastWidget != null) {
                    this.newBottomFastWidget.setVisibility(View.VISIBLE);
                    this.newBottomFastWidget.onShown();
                } else if (this.bottomFastWidget != null) {
                    this.bottomFastWidget.setVisibility(View.VISIBLE);
                    this.bottomFastWidget.onShown();
                }
            } else {
                if (this.newBottomFastWidget != null) {
                    this.newBottomFastWidget.setVisibility(View.GONE);
                    this.newBottomFastWidget.onHidden();
                } else if (this.bottomFastWidget != null) {
                    this.bottomFastWidget.setVisibility(View.GONE);
                    this.bottomFastWidget.onHidden();
                }

                this.refreshSubFragment();
                if (this.indexBottomWidget != null) {
                    this.hideBottomWidget();
                    this.indexBottomWidget.showLandscape();
                }

                this.chartContainer.portraitBar.setVisibility(View.GONE);
                this.chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
                this.chartContentView.setVisibility(View.GONE);
                this.updateFoldList(true);
                // In landscape the fold list opens only when the preference allows it (it defaults
                // to true) and there is more than one stock to switch between.
                if (PrefsHelper.getInstance(this.getActivity()).getBoolean("CHART_FOLD_LIST_TOGGLE_KEY", true) && this.stockList != null && this.stockList.size() > 1) {
                    this.showFoldList();
                }

                this.bottomDivider.setVisibility(View.VISIBLE);
                this.landTitle.setHolder(this.chartContainer);
                this.landView.setVisibility(View.VISIBLE);
            }

            if (this.chartContainer != null) {
                this.chartContainer.getMinChartContainer().updateLayout();
                StockChartHeaderGroup.updateHeaders(this.chartContainer);
            }

            if (this.chartContainer != null) {
                this.chartContainer.chartView.setFirstShortThread(true);
            }

            this.refreshChart(initial);
            this.updateLandscapeSelector();
        }

    }

    /**
     * Acts only on the bond deal and bond quote views. Flags and pending requests are cleared
     * before the view resets, so the fresh extended-data request starts from an empty state.
     */
    public void resetBondChart() {
        StockChartContainer.SwitchType switchType = this.chartContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.BOND_DEAL || switchType == StockChartContainer.SwitchType.BOND_QUOTE) {
            this.isFoldListShown = false;
            this.forceRefresh = false;
            this.clearRequest();
            this.clearBondRequests();
            this.resetBondView();
            this.requestExtendData(false, false);
        }

    }

    /**
     * A 3344 request is sent only when none is held in adjustRequest, so repeated state changes do
     * not stack requests.
     */
    public void onStockDealStateChanged(int state) {
        if (this.stockVo.setStockDealStateFrom2978(state) || this.stockVo.isTemporarySuspension()) {
            if (this.adjustRequest == null) {
                this.requestStock3344Data();
            }
        }
    }

    public void refreshChart2() {
        if (this.chartContainer != null) {
            this.chartContainer.refresh();
        }
    }

    public void onKLineRefreshed() {
    }

    /**
     * Fund types 0, 1 and 2 all carry four ints, with 3, 4, 2 and 2 decimals. Type 0 adds a
     * hideProfit int and type 1 adds a priceLeverage int; type 2 adds nothing. Any other type
     * leaves the Api2994 data unchanged, but the header is still refreshed.
     */
    public final void applyApi2994Data(byte[] bs) {
        PacketReader reader = new PacketReader(bs);
        StockVo.Api2994 api2994Data = this.stockVo.getApi2994Data();
        int fundType = reader.readByte();
        if (fundType == 0 || fundType == 1 || fundType == 2) {
            api2994Data.fundType = fundType;
            api2994Data.premiumPrice = PriceFormat.formatDecimal(reader.readInt(), 3);
            api2994Data.montherFundRealTimeValue = PriceFormat.formatDecimal(reader.readInt(), 4);
            api2994Data.upMontherFundRise = PriceFormat.formatDecimal(reader.readInt(), 2);
            api2994Data.downMontherFundDown = PriceFormat.formatDecimal(reader.readInt(), 2);
            if (fundType == 0) {
                api2994Data.hideProfit = PriceFormat.formatDecimal(reader.readInt(), 3);
            } else if (fundType == 1) {
                api2994Data.priceLeverage = PriceFormat.formatDecimal(reader.readInt(), 3);
            }
        }

        reader.close();
        this.chartContainer.getMinChartContainer().refreshHeaderData();
    }

    /**
     * Headers are always prepared. The 3017 request goes out only when it is not skipped and
     * RequestPolicy allows it for this stock.
     */
    public final void requestStock3017(boolean skipRequest) {
        StockChartHeaderGroup.prepareHeaders(this.chartContainer);
        if (!skipRequest && RequestPolicy.getInstance().allows(this.stockVo)) {
            this.announcementRequest2 = this.stockVo.getStock3017Vo().getRequest();
            this.registRequestListener(this.announcementRequest2);
            this.sendRequest(this.announcementRequest2);
        }

    }

    /**
     * Builds the periodic dynamic-data request. Handler message 0 repeats the minute-chart
     * refresh, message 1 fires 3000 ms after a 2917 queue request, and message 2 repeats the
     * K-line refresh. No message is scheduled while the fragment is stopped.
     */
    public final void requestDynamicData(boolean isInitialRequest) {
        this.dynamicRequest = new NioRequest();
        this.dynamicRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        this.dynamicRequest.setName("动态数据");
        this.appendWrapRequestAndAddPeriodic(this.dynamicRequest, false, StockPredicates.isBit19Stock(stockVo));
        RequestPacket packet = new RequestPacket(2940);
        packet.writeString(this.stockVo.getCode());
        this.dynamicRequest.addPacket(packet);
        // The tag carries forceRefresh into the response handling.
        this.dynamicRequest.setTag(this.forceRefresh);
        if (StockPredicates.isBit0Set(this.stockVo.getStockExtendedStatus()) || StockPredicates.isLtOrBit10(this.stockVo)) {
            RequestPacket statusPacket = new RequestPacket(3216);
            statusPacket.writeString(this.stockVo.getCode());
            this.dynamicRequest.addPacket(statusPacket);
        }

        sendMarketDataRequest(this.dynamicRequest);
        // Uses the same test as the 3216 packet, so the 3214 packet appears only alongside it.
        if (StockPredicates.isBit0Set(this.stockVo.getStockExtendedStatus()) || StockPredicates.isLtOrBit10(this.stockVo)) {
            RequestPacket listPacket = new RequestPacket(3214);
            listPacket.writeString(this.stockVo.getCode());
            listPacket.writeShort(0);
            listPacket.writeShort(50);
            listPacket.writeByte(0);
            listPacket.writeByte(1);
            this.dynamicRequest.addPacket(listPacket);
        }

        StockChartContainer.SwitchType switchType = this.chartContainer.getSwitchType();
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            // Pending messages 0 and 1 are dropped before a new message 0 is scheduled, so at most
            // one minute-chart timer is queued at a time.
            this.handler.removeMessages(0);
            this.handler.removeMessages(1);
            this.chartContainer.prepareMinRequest();
            // A 3311 packet is always sent on the initial request. After that it is sent only when
            // Stock3311Vo asks for it.
            if (Stock3311Vo.needRequest3311(this.stockVo) || isInitialRequest) {
                packet = new RequestPacket(3311);
                packet.writeString(this.stockVo.getCode());
                packet.writeShort(this.stockVo.getStock3311Vo().getIndex());
                this.dynamicRequest.addPacket(packet);
            }
            packet = new RequestPacket(2942);
            packet.writeString(this.stockVo.getCode());
            packet.writeShort(0);
            this.dynamicRequest.addPacket(packet);
            //添加包装请求
            this.appendWrapRequest(this.dynamicRequest, true);
            // && binds tighter than ||. Trade packets are added while the minute chart still has
            // points to fill, or when the after-hours flag is set and the stock is in after-hours
            // trading. Otherwise the chart is treated as full.
            if (this.stockVo.getMinIndex() < this.stockVo.getMinTotalPoint() || StockPredicates.hasAfterHoursFlag(this.stockVo.getStockExtendedStatus()) && this.stockVo.getStock3302Vo().isAfterHoursTrading()) {
                int marketType = this.stockVo.getMarketType();
                // Only these market types, type 5 stocks and detail codes get the trade, queue and
                // detail packets below.
                if (marketType == 11 || marketType == 12 || marketType == 14 || marketType == 1 || marketType == 0 || marketType == 13 || this.stockVo.getType() == 5 || marketType == 16 || StockPredicates.isDetailCode(this.stockVo.getCode())) {
                    packet = new RequestPacket(2957);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(0);
                    this.dynamicRequest.addPacket(packet);
                    packet = new RequestPacket(2204);
                    packet.writeString(this.stockVo.getCode());
                    this.dynamicRequest.addPacket(packet);
                    if (Stock3315Vo.needRequest3315(this.stockVo)) {
                        packet = new RequestPacket(3315);
                        packet.writeString(this.stockVo.getCode());
                        this.dynamicRequest.addPacket(packet);
                    }

                    packet = new RequestPacket(2915);
                    packet.writeString(this.stockVo.getCode());
                    this.dynamicRequest.addPacket(packet);
                    packet = new RequestPacket(2917);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(this.stockVo.getApi2917Data().queueId);
                    this.dynamicRequest.addPacket(packet);
                    this.handler.sendEmptyMessageDelayed(1, 3000L);
                    packet = new RequestPacket(2941);
                    packet.writeString(this.stockVo.getCode());
                    packet.writeInt(0);
                    packet.writeShort(20);
                    this.dynamicRequest.addPacket(packet);
                }
            } else {
                this.handleMinChartFull();
            }

            if (this.fragmentStatus != FragmentStatus.STOP) {
                // The refresh delay is in seconds and is converted to milliseconds. For example, 5
                // seconds gives 5000 ms.
                this.handler.sendEmptyMessageDelayed(0, (long) (AppConfig.getInstance().getMinRefreshSeconds() * 1000));
            }
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            this.handler.removeMessages(2);
            packet = new RequestPacket(2944);
            // The 3313 K-line history is requested only for long periods or on the initial
            // request. It resumes from the stored 3313 time and asks for 150 bars.
            if (this.isLongKLinePeriod() || isInitialRequest) {
                RequestPacket klinePacket = new RequestPacket(3313);
                klinePacket.writeString(this.stockVo.getCode());
                klinePacket.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                klinePacket.writeInt(this.stockVo.getStock3313Vo().getTime());
                klinePacket.writeShort(150);
                // Ex-rights mapping: 1 maps to 1, 0 maps to 2, and any other value maps to 0.
                int exRightData = StockVo.getExRights();
                byte exRights = 0;
                if (exRightData == 1) {
                    exRights = 1;
                } else if (exRightData == 0) {
                    exRights = 2;
                }

                klinePacket.writeByte(exRights);
                this.dynamicRequest.addPacket(klinePacket);
            }

            packet.writeString(this.stockVo.getCode());
            packet.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
            packet.writeInt(0);
            packet.writeShort(150);
            // The ex-rights byte is appended only while its button is visible, so the length of
            // the 2944 packet depends on that state.
            if (this.chartContainer.getKChartContainer().getExRightBtnVisibility()) {
                byte exRightsFlag = 0;
                int exRightData = StockVo.getExRights();
                if (exRightData == 1) {
                    exRightsFlag = 1;
                } else if (exRightData == 0) {
                    exRightsFlag = 2;
                }

                packet.writeByte(exRightsFlag);
            }

            this.dynamicRequest.addPacket(packet);
            if (this.fragmentStatus != FragmentStatus.STOP) {
                this.handler.sendEmptyMessageDelayed(2, (long) (AppConfig.getInstance().getKLineRefreshSeconds() * 1000));
            }
        }

        this.registRequestListener(this.dynamicRequest);
        this.sendRequest(this.dynamicRequest);
        // Follow-up requests depend on the chart type. The minute chart asks for stock attributes,
        // while the K-line chart asks for tick data and then runs the K-line hook.
        if (switchType == StockChartContainer.SwitchType.MIN_CHART) {
            this.requestStockAttr();
        } else if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
            this.requestTickData();
            this.onKLineRefreshed();
        }

        if (!StockPredicates.isTypeExcluded(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.requestExtraInfo();
        }

    }

    /**
     * Always returns true, so every stock counts as supported.
     */
    public static boolean isStockSupported(StockVo vo) {
        return true;
    }
}
