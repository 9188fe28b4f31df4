package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.activity.result.ActivityResultLauncher;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock2974Vo;
import com.android.dazhihui.ui.model.stock.Stock2978Parser;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockPushCallback;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.torvetor.market.widget.BottomSheetSlideLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.StockChangeListener;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.ui.base.ChartBrowserFragment;
import app.ui.base.tab.CapitalFragment;
import app.ui.base.tab.DetailFragment;
import app.ui.base.tab.ExtraFragment;
import app.home.FragmentHandler;
import app.home.LhbFragment;
import app.ui.base.tab.PriceFragment;
import app.ui.base.tab.ReportFragment;
import app.market.fragment.ChartSettingDialog;
import app.util.PriceFormatter;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import app.kchart.param.KParamPopup;
import app.chart.phase.detail.PhaseDetailLayout;
import market.page.MarketFragment;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class StockChartFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, StockChartPager.OnPagerListener, NetworkManager.RequestListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {
    public static final int[] PERIOD_TYPES;
    public NioRequest ahRequest;

    public ImageView arrowImage1;
    public NioRequest attrRequest;
    public StockVo stockVo;
    public StockChartPager chartPager;
    public View chartContentView;
    public KParamPopup marketWidget;
    public StockChartContainer chartContainer;
    public PhaseDetailLayout firstChartCache;
    public StockRefreshViewPager refreshPager;
    public ViewStub viewStub;
    public IndexStockChartBottomWidget indexBottomWidget;

    public NioRequest hkRequest;
    public String klineTypeName;
    /**
     * Indexes 0 to 5 are the labels for period values 1 to 6. Indexes 6 and 7 serve period values
     * 10 and 12.
     */
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟",
            "120分钟", "季线", "年线"};
    public PhaseDetailLayout kLineDetailController;
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public String annualYield = "";

    public View bottomSheetView;

    public StockLandTitleNew landTitle;
    public StockLandView landView;

    public NioRequest bondRefreshRequest;
    public ActivityResultLauncher<Intent> activityResultLauncher = null;

    public final FragmentHandler handler = new FragmentHandler(this);

    public ChartSettingDialog dataHandler;

    public BottomSheetSlideLayout bottomSheetLayout;

    public LinearLayout contentLayout;

    public PlateLinkageAdapter plateLinkageAdapter;

    public boolean delayedRefreshPending = false;

    public enum StockType {
        INDEX,
        STOCK,
        OTHERS,
        NONE,
        FUND,
        STOCKH,
        STOCK_HK,
        STOCK_US,
        STOCK_GOLD,
        HLT
    }

    public NioRequest chipRequest;//2974
    public NioRequest minChartRequest;
    public void requestStaticData() {
        if (this.stockVo == null) {
            return;
        }
        this.minChartRequest = new NioRequest();
        if (isSpecialMarketStock(this.stockVo)) {
            this.minChartRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        this.minChartRequest.setRequestName("2939静态数据");
        RequestPacket packet = new RequestPacket(2939);
        packet.writeString(this.stockVo.getCode());
        this.minChartRequest.addPacket(packet);
        // Type 5 stocks also get a 2987 packet, added to the same request.
        if (this.stockVo.getType() == 5) {
            RequestPacket packet1 = new RequestPacket(2987);
            packet1.writeByte(0);
            packet1.writeInt(68157440);
            packet1.writeStringArray(new String[]{this.stockVo.getCode()});
            this.minChartRequest.addPacket(packet1);
        }
        registRequestListener(this.minChartRequest);
        sendRequest(this.minChartRequest);
        // Related data is requested right after, and only when a stock is set.
        requestRelatedData();
    }

    public final void reloadChart(boolean loadRemote) {
        refreshChartContainer(loadRemote, false);
    }

    /**
     * Syncs the landView dropdown with what the chart container shows. Does nothing while landView
     * is null.
     */
    public final void updateLandscapeSelector() {
        StockChartContainer cc = this.chartContainer;
        if (this.landView == null) {
            return;
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE.
        boolean landscape = getResources().getConfiguration().orientation == 2;
        // In landscape, five-day mode takes option 1 whatever the switch type.
        if (cc.isFiveDayMode() && landscape) {
            this.landView.setSelected(1);
        } else if (landscape) {
            // Currently landscape; reverse-map the current container type to a dropdown option
            StockChartContainer.SwitchType type = cc.getSwitchType();
            if (type == StockChartContainer.SwitchType.MIN_CHART) {
                cc.setTipVisibility(8);
                this.landView.setSelected(0);
            } else if (type == StockChartContainer.SwitchType.KLINE_CHART) {
                // In landscape these stocks leave the K-line for the bond deal view, option 8.
                if (StockPredicates.isBzOrJzStock(this.stockVo)) {
                    cc.setTipVisibility(8);
                    this.landView.setSelected(8);
                    cc.switchTo(StockChartContainer.SwitchType.BOND_DEAL);
                } else {
                    KChartContainer kc = cc.getKChartContainer();
                    if (kc != null) {
                        cc.setTipVisibility(View.GONE);
                        // Period value minus one. Values of 6 and above, other than 9 and 11, have
                        // their own option at wrapped minus 4: period 7 gives wrapped 6 and
                        // selects option 2.
                        int wrapped = kc.getKLinePeriodValue() - 1;
                        if (wrapped >= 6 && wrapped != 9 && wrapped != 11) {
                            this.landView.setSelected(wrapped - 4);
                        } else {
                            // Periods without an option of their own share option 5; its label names the period
                            this.landView.setSelected(5);
                            // Wrapped 9 shows label 6 and wrapped 11 shows label 7. Wrapped 0 to 5
                            // show their own minute label.
                            int labelIndex = 7;
                            if (wrapped == 9) {
                                labelIndex = 6;
                            } else if (wrapped != 11) {
                                labelIndex = wrapped;
                            }
                            this.landView.setViewText(this.periodLabels[labelIndex]);
                        }
                    }
                }
            } else if (type == StockChartContainer.SwitchType.BOND_DEAL) {
                cc.setTipVisibility(8);
                this.landView.setSelected(8);
            } else if (type == StockChartContainer.SwitchType.BOND_QUOTE) {
                cc.setTipVisibility(8);
                this.landView.setSelected(9);
            } else {
                if (this.stockVo != null && StockPredicates.isBzOrJzStock(this.stockVo)
                        && getResources().getConfiguration().orientation == 2) {
                    cc.setTipVisibility(8);
                    this.landView.setSelected(8);
                }
            }
        } else {
            // Portrait: map the current container type to a dropdown option
            StockChartContainer.SwitchType type = cc.getSwitchType();
            if (cc.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                cc.setTipVisibility(8);
                this.landView.setSelected(0);
            } else if (cc.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                KChartContainer kc2 = cc.getKChartContainer();
                if (kc2 != null) {
                    cc.setTipVisibility(8);
                    int period = kc2.getKLinePeriodValue();
                    // Same mapping as in landscape, written with the raw period, so periods 10 and
                    // 12 share option 5.
                    if (period - 1 >= 6 && period != 10 && period != 12) {
                        this.landView.setSelected((period - 1) - 4);
                    } else {
                        this.landView.setSelected(5);
                        int index3 = 7;
                        if (period - 1 == 9) {
                            index3 = 6;
                        } else if (period - 1 != 11) {
                            index3 = period - 1;
                        }
                        this.landView.setViewText(this.periodLabels[index3]);
                    }
                }
            } else if (type == StockChartContainer.SwitchType.BOND_DEAL) {
                cc.setTipVisibility(8);
                this.landView.setSelected(8);
            } else if (type == StockChartContainer.SwitchType.BOND_QUOTE) {
                cc.setTipVisibility(8);
                this.landView.setSelected(9);
            }
        }
        this.landView.refreshView();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Chart views reload through refreshChartMode. Market, browser and report tabs finish the
        // pull themselves. The other listed tabs refresh, and the pull is closed at once.
        StockChartContainer.SwitchType type = this.chartContainer.getSwitchType();
        if (type == StockChartContainer.SwitchType.MIN_CHART || type == StockChartContainer.SwitchType.KLINE_CHART || type == StockChartContainer.SwitchType.BOND_DEAL || type == StockChartContainer.SwitchType.BOND_QUOTE) {
            refreshChartMode(true);
            return;
        }
        BaseFragment current = this.chartContainer.getCurrentFragment();
        if (current instanceof MarketFragment || (current instanceof ChartBrowserFragment) || (current instanceof ReportFragment)) {
            current.onPulledrefresh(true);
            return;
        }
        boolean p = (current instanceof DetailFragment) || (current instanceof CapitalFragment) || (current instanceof PriceFragment) || (current instanceof LhbFragment) || (current instanceof ExtraFragment);
        if (p) {
            current.onPulledrefresh(true);
            this.refreshPager.refreshComplete();
        }
    }

    /**
     * The 3331 and 3333 packets are added only when the feature is on and a stock is set. Null
     * packets are skipped.
     */
    public final void attachExtraWraps(NioRequest req) {
        if (FeatureConfig.isThreeMarketStock20200107Supported() && this.stockVo != null) {
            RequestPacket wrapVs = this.stockVo.getStock3331Vo().getWrap();
            if (wrapVs != null) {
                req.addPacket(wrapVs);
            }
            RequestPacket wrapVs2 = this.stockVo.getStock3333Vo().getWrap();
            if (wrapVs2 != null) {
                req.addPacket(wrapVs2);
            }
        }
    }

    /**
     * Returns 0 until the content view exists.
     */
    public int getHeaderViewHeight() {
        View view = this.chartContentView;
        if (view == null) {
            return 0;
        }
        return view.getHeight();
    }
    public Stock2978Parser parser2978;
    public final void parseStock2978(byte[] response) {
        // One parser is created on first use and reused for every later response.
        if (parser2978 == null) {
            parser2978 = new Stock2978Parser(new StockPushCallback(this));
        }
        parser2978.parse(response);
    }

    public void requestAhPrice() {
        if (this.stockVo == null) {
            return;
        }
        String saveCode = this.stockVo.getmCodeAH();
        // The pending repeat is cancelled before the code check. That way a stock without an AH
        // code stops polling left over from the previous stock.
        this.handler.removeMessages(401);
        if (TextUtils.isEmpty(saveCode)) {
            return;
        }
        this.ahRequest = new NioRequest();
        this.ahRequest.setRequestName("mReq2955AH");
        this.ahRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);//不显示进度条
        Vector<String> vCode = new Vector();
        vCode.add(saveCode);
        RequestPacket wrapVs = Stock3402Wrap.getStockListWrapBuilder().setListType(106).setProperty(0L).setVector(vCode).buildWrap();
        this.ahRequest.addPacket(wrapVs);

        registRequestListener(this.ahRequest);
        sendRequest(this.ahRequest);
        int type = this.stockVo.getType();
        int marketType = this.stockVo.getMarketType();
        // && binds tighter than ||. isIndexTypeSide2 alone reschedules the repeat; otherwise type
        // 1 or 16, a login and bit 19 of the limit rights are all required. The interval is in
        // seconds, so 3 becomes 3000 ms.
        if (StockPredicates.isIndexTypeSide2(type, marketType) || StockPredicates.isType1Or16Side0Or1(type, marketType) && UserManager.getInstance().isLogin()
                && ((int) ((UserManager.getInstance().getLimitRight() >>> 19) & 1L)) == 1) {
            this.handler.sendEmptyMessageDelayed(401, AppConfig.getInstance().getRefreshInterval() * 1000L);
        }
    }

    public final void refreshChartContainer(boolean loadRemote, boolean forceRefresh) {
        StockType type = PriceFormatter.getStockType(this.stockVo);
        // The container gets the stock before the type update that may reload it.
        this.chartContainer.setStockVo(this.stockVo);
        this.chartContainer.updateStockType(type, loadRemote, forceRefresh);
        this.indexBottomWidget.refreshView();
    }

    public final void refreshMinBottomView() {
        StockChartContainer container = this.chartContainer;
        if (container != null && container.getMinChartContainer() != null && this.chartContainer.getMinChartContainer().getmBottomView() != null) {
            this.chartContainer.getMinChartContainer().getmBottomView().refreshView();
        }
    }

    /**
     * an must be numeric or "--", or else BigDecimal throws. The result is an × days / 365 at 6
     * decimals, plus 100, shown with 3 decimals: an "3.65" with days 100 gives "101.000". On "--"
     * the previous annualYield stays.
     */
    public final void calcAnnualYield(int days, String an) {
        if ("--".equals(an)) {
            return;
        }
        String str = new DecimalFormat("0.000").format(((new BigDecimal(an).multiply(new BigDecimal(days))).divide(new BigDecimal(365), 6, BigDecimal.ROUND_HALF_UP).add(new BigDecimal(100))).doubleValue());
        this.annualYield = str;
    }

    /**
     * Merges one five-day minute packet into the stored day it names. Only an end packet carries
     * point data; other packets supply just the date, close and day offset. Any read or index
     * error drops the whole packet through the catch below.
     */
    public final void parseFiveDayData(byte[] response, boolean isEndPacket) {
        int date;
        int clsx;
        int count;
        StockVo.FiveDayData[] fiveDayDatas;
        StockVo.FiveDayData preoidData;
        int[][] dealData;
        long[] dealVol;
        int startIndex;
        try {
            PacketReader reader = new PacketReader(response);
            // Minutes per point. Every time segment is divided by it, so a zero step throws and
            // the packet is dropped.
            int increase = reader.readByte();
            int flags = reader.readByte();
            reader.readShort();
            int totalSize = reader.readShort();
            int[][] minData = null;
            long[] minxVol = null;
            int k = 0;
            if (isEndPacket) {
                boolean hasTimeTag = (flags & 1) != 0;
                int realCount = 0;
                if (hasTimeTag) {
                    int timeTagCount = reader.readShort();
                    int time = 0;
                    for (int i = 0; i < timeTagCount; i++) {
                        int begin = reader.readShort();
                        int end = reader.readShort();

                        int begin_h = getHour(begin);
                        int end_h = getHour(end);
                        int begin_m = wrapIndex(begin);
                        int end_m = wrapIndex(end);
                        // Minutes in the segment, divided by the step and summed over all
                        // segments. A segment that passes midnight, 21:00 to 02:30, counts 150
                        // minutes after midnight plus 180 before it, 330 in all. 09:30 to 11:30
                        // counts 120.
                        time = ((begin_h > end_h ? ((end_h * 60) + end_m) + ((23 - begin_h) * 60) + (60 - begin_m) : ((end_h - begin_h) * 60) + (end_m - begin_m)) / increase) + time;
                    }
                    realCount = time;
                }
                // With no time tags, or tags that add up to zero, 240 points are assumed. One slot
                // more than the count is kept, so 240 gives 241.
                int ktRealSize = realCount > 0 ? realCount : 240;
                ktRealSize++;
                int copySize = Math.min(totalSize, ktRealSize);
                // Point columns: 0 is the time tag (0 without tags), 1 is read first, 3 comes with
                // flag 2, 2 with flag 4 and 4 with flag 8. The read order 1, 3, 2, 4 follows the
                // packet, not the column index.
                minData = (int[][]) Array.newInstance(int.class, copySize, 5);
                minxVol = new long[minData.length];
                for (int i2 = 0; i2 < minData.length; i2++) {
                    if (hasTimeTag) {
                        minData[i2][0] = reader.readInt();
                    }
                    minData[i2][1] = reader.readInt();
                    minData[i2][3] = (flags & 2) != 0 ? reader.readInt() : 0;
                    minData[i2][2] = (flags & 4) != 0 ? reader.readInt() : 0;
                    minData[i2][4] = (flags & 8) != 0 ? reader.readInt() : 0;
                    // Volume is kept apart from the raw column 3. The final pass below rewrites
                    // column 3 from these values.
                    minxVol[i2] = PriceFormatter.decodeVolume(minData[i2][3]);
                }
                // Skip the points that do not fit into the trading time
                if (totalSize > ktRealSize) {
                    for (int i3 = 0; i3 < totalSize - ktRealSize; i3++) {
                        if (hasTimeTag) {
                            reader.readInt();
                        }
                        reader.readInt();
                        if ((flags & 2) != 0) {
                            reader.readInt();
                        }
                        if ((flags & 4) != 0) {
                            reader.readInt();
                        }
                        if ((flags & 8) != 0) {
                            reader.readInt();
                        }
                    }
                }
                // New day arrays are sized for the whole session, not just for the points in this
                // packet.
                k = ktRealSize;
            }
            date = reader.readInt();
            clsx = reader.readInt();
            count = reader.readByte();
            reader.close();
            fiveDayDatas = this.stockVo.getFiveDayDatas();
            // count is days back from the latest, and slot length-1 holds the latest day. An
            // offset past the oldest slot is ignored.
            if (count > fiveDayDatas.length - 1) {
                return;
            }
            preoidData = fiveDayDatas[(fiveDayDatas.length - 1) - count];
            if (count == 0 && preoidData != null) {
                // A date of 0 means the slot is not filled yet, so only a real date that differs
                // triggers the reload.
                if (preoidData.dateTime > 0 && preoidData.dateTime != date) {
                    // The latest day changed: drop the cached days and request them again
                    this.stockVo.clearFiveDayDatas();
                    if (this.chartContainer.getFiveDayChartLayout() != null) {
                        this.chartContainer.getFiveDayChartLayout().clearData();
                    }
                    requestFiveDayData(true);
                    return;
                }
                dealData = preoidData.mMinData;
                dealVol = preoidData.mMinVol;
                startIndex = preoidData.minLen;
            } else {
                dealData = null;
                dealVol = null;
                startIndex = 0;
            }
            if (minData != null && minData.length > 0 && k > 0) {
                int newCopy = minData.length;
                if (dealData == null) {
                    dealData = new int[k][];
                    dealVol = new long[k];
                }
                // Appending to a partly filled day. Search backwards for the stored point with the
                // first new time tag and overwrite from there; with no match the chunk goes after
                // the last stored point. A chunk that would end before the stored length is not
                // copied, so a stored day never shrinks. A chunk running past the array throws,
                // and the packet is dropped.
                if (startIndex != 0) {
                    // Continue from the stored point whose time tag matches the first new one
                    int tag = minData[0][0];
                    int i4 = startIndex - 1;
                    while (true) {
                        if (i4 < 0) {
                            i4 = startIndex;
                            break;
                        }
                        if (dealData[i4][0] == tag) {
                            break;
                        }
                        i4--;
                    }
                    int end = i4 + newCopy;
                    if (end >= startIndex) {
                        System.arraycopy(minData, 0, dealData, i4, newCopy);
                        System.arraycopy(minxVol, 0, dealVol, i4, newCopy);
                        startIndex = end;
                    }
                } else {
                    System.arraycopy(minData, 0, dealData, 0, newCopy);
                    System.arraycopy(minxVol, 0, dealVol, 0, newCopy);
                    startIndex = newCopy;
                }
                // A leading zero price has no earlier neighbour to copy from, so the close stands
                // in.
                if (dealData[0][1] == 0) {
                    dealData[0][1] = clsx;
                    dealData[0][2] = clsx;
                }
                // Fill empty points from their neighbours
                for (int i5 = 1; i5 < dealData.length - 1; i5++) {
                    if (dealData[i5] != null) {
                        if (dealData[i5][1] == 0) {
                            dealData[i5][1] = dealData[i5 - 1][1];
                        }
                        if (dealData[i5][2] == 0) {
                            dealData[i5][2] = dealData[i5 - 1][2];
                        }
                        if (dealVol[i5] == 0) {
                            dealVol[i5] = dealVol[i5 - 1];
                        }
                    }
                }
                for (int i6 = dealData.length - 2; i6 >= 0; i6--) {
                    if (dealData[i6] != null) {
                        if (dealData[i6][1] == 0) {
                            dealData[i6][1] = dealData[i6 + 1][1];
                        }
                        if (dealData[i6][2] == 0) {
                            dealData[i6][2] = dealData[i6 + 1][2];
                        }
                        if (dealVol[i6] == 0 && i6 + 1 < dealData.length) {
                            dealVol[i6] = dealVol[i6 + 1];
                        }
                    }
                }
                // Anything still zero becomes the close. Column 3 becomes each point's volume as
                // the difference of running totals: 1500 after 1000 gives 500. Row 0 keeps its raw
                // value, and an empty row only aborts its own step.
                for (int i7 = dealData.length - 1; i7 > 0; i7--) {
                    try {
                        if (dealData[i7][1] == 0) {
                            dealData[i7][1] = clsx;
                        }
                        if (dealData[i7][2] == 0) {
                            dealData[i7][2] = clsx;
                        }
                        dealData[i7][3] = (int) (dealVol[i7] - dealVol[i7 - 1]);
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
        try {
            // An empty slot gets a new FiveDayData. A failure while storing is ignored, since
            // parsing has already finished.
            if (preoidData == null) {
                preoidData = new StockVo.FiveDayData();
            }
            preoidData.mMinData = dealData;
            preoidData.mMinVol = dealVol;
            preoidData.dateTime = date;
            preoidData.closePrice = clsx;
            preoidData.minLen = startIndex;
            fiveDayDatas[(fiveDayDatas.length - 1) - count] = preoidData;
            if (this.chartContainer.getFiveDayChartLayout() != null) {
                this.chartContainer.getFiveDayChartLayout().refreshData();
            }
            if (this.landTitle != null) {
                this.landTitle.postInvalidate();
            }
        } catch (Exception e2) {
        }
    }


    /**
     * A 2955 request for the current code only, sent without the progress display.
     */
    public void requestStockAttr() {
        if (this.stockVo == null) {
            return;
        }
        this.attrRequest = new NioRequest();
        this.attrRequest.setRequestName("mReq2955Attr");
        this.attrRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);
        Vector<String> vCode = new Vector<>();
        vCode.add(this.stockVo.getCode());
        RequestPacket packet = new RequestPacket(2955);
        packet.writeShort(106);
        packet.writeShort(4416);
        packet.writeStringVector(vCode);
        this.attrRequest.addPacket(packet);
        registRequestListener(this.attrRequest);
        sendRequest(this.attrRequest);
    }

    public void resetChartViews() {
        // bottomSheetLayout and contentLayout are touched only when bottomSheetView is set.
        if (this.bottomSheetView != null) {
            this.bottomSheetLayout.collapse();
            this.contentLayout.removeAllViews();
        }
        PhaseDetailLayout firstCache = this.firstChartCache;
        if (firstCache != null) {
            firstCache.reset();
        }
        PhaseDetailLayout kLineDetail = this.kLineDetailController;
        if (kLineDetail != null) {
            kLineDetail.reset();
        }
        KChartContainer kChartContainer = this.chartContainer.getKChartContainer();
        if (kChartContainer != null) {
            kChartContainer.setDetailShown(false);
        }
        MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
        if (minChartContainer != null) {
            minChartContainer.resetView();
        }
    }

    public final void refreshMinuteTable() {
        // A minute table widget takes precedence. The container's bottom view is used only when
        // there is none.
        if (getMinuteTableWidget() != null) {
            getMinuteTableWidget().refreshTableData();
        } else {
            StockChartContainer container = this.chartContainer;
            if (container != null && container.getMinChartContainer() != null && this.chartContainer.getMinChartContainer().getmBottomView() != null) {
                this.chartContainer.getMinChartContainer().getmBottomView().refreshTableData();
            }
        }
    }

    /**
     * Only plain digit strings pass; "1.5", "-2" and empty all give 0. The value is multiplied by
     * 100 and rounded half up, so "12" gives 1200.
     */
    public final int toPercentValue(String value) {
        if (TextUtils.isEmpty(value) || !TextUtils.isDigitsOnly(value)) {
            return 0;
        }
        DecimalFormat format = new DecimalFormat("0.000");
        BigDecimal decimal = new BigDecimal(value).multiply(new BigDecimal(100));
        return new BigDecimal(format.format(decimal.doubleValue())).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static String[] tabTitles;

    public StockChartPager getChartPager() {
        return this.chartPager;
    }

    /**
     * Reads stay in packet order: two strings are skipped, then the price int, one byte and the
     * day int. Only the first record is read, and only when the count is above zero. stockVo must
     * be set.
     */
    public final void parseExecRights(byte[] reponse) {
        PacketReader reader = new PacketReader(reponse);
        reader.readInt();
        reader.readShort();
        if (reader.readShort() > 0) {
            reader.readString();
            reader.readString();
            int k2 = reader.readInt();
            int e = reader.readByte();
            int k3 = reader.readInt();
            this.stockVo.setApi2987ExecRightDay(k3);
            this.stockVo.setApi2987ExecPrice(k2);
            this.stockVo.setApi2987ExecDelen(e);
        }
        reader.close();
    }

    public final void requestFinanceData2() {
        if (this.stockVo == null) {
            return;
        }
        // Unsupported stocks send nothing, and chipRequest keeps its previous value.
        if (Stock2974Vo.support(this.stockVo)) {
            this.chipRequest = new NioRequest();
            this.chipRequest.setRequestName("2974财务数据");
            this.chipRequest.setRequestType(NioRequest.NioRequestType.NO_SCREEN);//不显示进度条
            RequestPacket reqPack = new RequestPacket(2974);
            reqPack.writeString(this.stockVo.getCode());
            this.chipRequest.addPacket(reqPack);
            registRequestListener(this.chipRequest);
            sendRequest(this.chipRequest);
        }

    }
}
