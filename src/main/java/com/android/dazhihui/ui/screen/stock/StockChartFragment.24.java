package com.android.dazhihui.ui.screen.stock;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock3302Vo;
import com.android.dazhihui.ui.model.stock.Stock3304Vo;
import com.android.dazhihui.ui.model.stock.Stock3312Vo;
import com.android.dazhihui.ui.model.stock.Stock3314Vo;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.adapter.StockChartFoldStockListAdapter;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.ToastMaker;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.StockChangeListener;
import app.ThemeManager;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import stock.fold.FoldStockRefresher;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.FeatureConfig;
import app.util.PanKouPanel;
import app.util.PrefsHelper;
import app.util.PriceFormat;
import app.util.ScreenMetrics;
import app.util.StockPredicates;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StockChartFragment extends BaseFragment
        implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PagerListener, NetworkManager.RequestListener,
        ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener,
        StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
        KChartContainer.OnChartListener {
    public static final int[] packetIds = {4640, 1073664803};
    public static final int[] chartTypeIds;
    public static final int[] chartModes;
    public static final int[] PERIOD_TYPES;
    public static final int[] bottomTabIconsWhiteCompact;
    public static String[] tabTitles;
    public HistoryMinChartView historyMinChartView;
    public FoldStockRefresher foldListHelper;
    public Vector<String> stockCodeList;
    public List<SelfStock> selfStocks;
    public TextView foldTitleText;
    public View contentView;
    public NioRequest chipRequest;
    public LinearLayout foldListLayout;
    public TextView changeText;
    public ImageView arrowImage;
    public Vector<StockVo> stockList;
    public PopupMenu popupMenu;
    public NioRequest bondRequest2;
    public NioRequest chartRequest;
    public PanKouPanel stockPanel;
    public StockLandTitleNew landTitle;
    public KChartPhaseStatsDetailLandView phaseStatsLandView;
    public StockLandView landView;
    public View popupContentView;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public ImageView arrowImage3;
    public IndexStockChartBottomWidget indexBottomWidget;
    public FixedPopupWindow popupWindow;
    public ViewStub bottomStub;
    public ViewStub viewStub;
    public View bodyView;
    public RecyclerView recyclerView;
    public int count2974;
    public StockChartFoldStockListAdapter foldListAdapter;
    public int currentIndex = 0;
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
    public int foldMode = 1;

    public void computeDrawRange() {
        if (stockVo == null) {
            return;
        }
        int max, min;
        if (StockPredicates.isType11Alt(stockVo.getMarketType())
                && stockVo.getmTransferType() == 'C') {
            // Sentinels let the first sample set both bounds. With no samples, up and dp alone
            // decide the range after the loop.
            min = Integer.MAX_VALUE;
            max = Integer.MIN_VALUE;
            final int dp = stockVo.getmDp();
            final int up = stockVo.getmUp();
            final Map<Integer, Integer> mapTime = stockVo.getSanBanReferencesPriceMap();
            final int[][] data = stockVo.getMinData();
            if (data == null) {
                return;
            }
            int l = stockVo.getMinIndex();
            for (int i = 0; i < l; i++) {
                if (data[i][1] > max) {
                    max = data[i][1];
                }
                if (data[i][1] < min) {
                    min = data[i][1];
                }
                // Reference prices are looked up by the sample's column-0 key, and only matching
                // entries widen the range.
                Integer sanProce = mapTime.get(data[i][0]);
                if (sanProce != null) {
                    if (sanProce > max) {
                        max = sanProce;
                    }
                    if (sanProce < min) {
                        min = sanProce;
                    }
                }
            }
            max = Math.max(up, max);
            min = Math.min(dp, min);
            Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
            final boolean is3320 = KChartParamManager
                    .getInstance()
                    .isStock3320Enabled(stockVo, false);
            // Bounds from 3320 apply only when at least one of them is non-zero. They are
            // truncated to int before comparing.
            if (is3320 && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            final int cp = stockVo.getCp();
            // The range stays symmetric around the close price cp. For example, cp = 1000, max =
            // 1030 and min = 985 give sube = 30, so the range is 970 to 1030.
            int sube = Math.max(Math.abs(max - cp), Math.abs(min - cp));
            // A floor of 2 keeps the range from collapsing when every price equals cp. The 28
            // fallback covers the all-zero case, where the distance equals cp.
            if (sube < 2) {
                sube = 2;
            } else if (sube == cp && max == 0 && min == 0) {
                sube = 28;
            }
            stockVo.setStockDrawMaxMin(cp + sube, cp - sube);
        } else {
            min = Integer.MAX_VALUE;
            max = Integer.MIN_VALUE;
            int[][] data = stockVo.getMinData();
            if (data == null) {
                return;
            }
            final int dp = stockVo.getmDp();
            final int up = stockVo.getmUp();
            int l = stockVo.getMinIndex();
            // This loop is bounded by both getMinIndex() and the array length, so a min index past
            // the data is harmless here.
            for (int i = 0; i < l && i <= data.length - 1; i++) {
                if (data[i][1] > max) {
                    max = data[i][1];
                    // This records the index of the last column-1 sample that raised max. Column 2
                    // also raises max, so a column-1 value that does not beat an earlier column-2
                    // value leaves the index unchanged.
                    stockVo.mApiDoubleVol.dayHight = i;
                }
                if (data[i][1] < min) {
                    min = data[i][1];
                }
                if (data[i][2] > max) {
                    max = data[i][2];
                }
                if (data[i][2] < min) {
                    min = data[i][2];
                }
            }
            // The trend price is redrawn only with more than 3 samples and only for the listed
            // type and market check. The named code is excluded.
            if (l > 3
                    && KChartParamManager.getInstance().isTreadPriceEnabled()
                    && (StockPredicates.isType1Side0Or1(stockVo.getType(),
                    stockVo.getMarketType())) &&
                    !"SH601519".equals(stockVo.getCode())) {
                refreshTreadPrice(l);
            }
            max = Math.max(up, max);
            // A non-positive dp is ignored here, unlike in the branch above, where dp always
            // lowers min.
            if (dp > 0) {
                min = Math.min(dp, min);
            }

            Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
            final boolean is3320 = KChartParamManager
                    .getInstance()
                    .isStock3320Enabled(stockVo, false);
            if (is3320 && (stock3320Vo.getMaxPrice() != 0 || stock3320Vo.getMinPrice() != 0)) {
                max = Math.max(max, (int) stock3320Vo.getMaxPrice());
                min = Math.min(min, (int) stock3320Vo.getMinPrice());
            }
            int sube;
            final int cp = stockVo.getCp();
            // Type 0 rounds the half range up to whole half percents of the close. Other types use
            // the raw distance with a floor of 2.
            if (stockVo.getType() == 0) {
                int maxb = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                // With no samples and no bounds, max and min end at 0, so maxb equals cp. Using
                // the fallback of 28 keeps the range from spanning 0 to twice the close.
                if (maxb == cp && max == 0 && min == 0) {
                    maxb = 28;
                }
                if (cp != 0) {
                    // round the half range up to the next half percent of the close price
                    sube = (maxb * 100 * 2 / cp + 1) * cp / 200;
                    stockVo.setStockDrawMaxMin(cp + sube, cp - sube);
                } else {
                    // A zero close price would divide by zero in the formula above, so a fixed
                    // range of 0 to 2 is used instead.
                    stockVo.setStockDrawMaxMin(2, 0);
                }
            } else {
                sube = Math.max(Math.abs(max - cp), Math.abs(min - cp));
                if (sube < 2) {
                    sube = 2;
                } else if (sube == cp && max == 0 && min == 0) {
                    sube = 28;
                }
                stockVo.setStockDrawMaxMin(cp + sube, cp - sube);
            }
        }
    }


    public void updateFoldList(boolean isAddPacket) {
        boolean isOpen = PrefsHelper.getInstance(getActivity()).getBoolean("CHART_FOLD_LIST_TOGGLE_KEY",
                false);
        // The list is built when packets are being added and either the fold list is shown or
        // foldMode is 2.
        if (isAddPacket && (isFoldListShown() || foldMode == 2)) {
            // The stub is inflated once. Every view lookup, listener and theme color below is set
            // up only on that first pass.
            if (bodyView == null) {
                bodyView = bottomStub.inflate();
                foldListLayout = bodyView.findViewById(R.id.ll_root);
                arrowImage = bodyView.findViewById(R.id.iv_switch_flod);
                changeText = bodyView.findViewById(R.id.tv_flod_title);
                recyclerView = bodyView.findViewById(R.id.rv_fold_stock_list);
                foldTitleText = bodyView.findViewById(R.id.tv_title);
                contentView = bodyView.findViewById(R.id.view_divider);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                foldListAdapter = new StockChartFoldStockListAdapter(
                        getActivity());
                recyclerView.setAdapter(foldListAdapter);
                foldListAdapter.setSelectedItem(currentIndex);
                foldListAdapter
                        .setOnItemClickListener((adapter, view, pos) -> onListItemSelected(
                                adapter, view, pos));
                if (selfStocks == null) {
                    selfStocks = new ArrayList<>();
                }
                // The fold list is a snapshot of stockList taken only on the first inflate. Later
                // changes to stockList are not copied here.
                selfStocks.clear();
                for (StockVo vo : stockList) {
                    SelfStock stock = new SelfStock();
                    stock.setName(vo.getName());
                    stock.setCode(vo.getCode());
                    stock.setZxData(vo.getZxj());
                    stock.setLoan(vo.getLoanable());
                    stock.setZs(vo.getCp());
                    selfStocks.add(stock);
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bodyView.getLayoutParams();
                // Fold mode 1 leaves a 40dp bottom margin. Any other mode sits flush at the
                // bottom.
                if (foldMode == 1) {
                    layoutParams.bottomMargin = ScreenMetrics.dpToPx(40.0F);
                } else {
                    layoutParams.bottomMargin = ScreenMetrics.dpToPx(0.0F);
                }
                if (stockCodeList == null) {
                    stockCodeList = new Vector<>();
                }
                if (foldListHelper == null) {
                    foldListHelper = new FoldStockRefresher();
                }
                foldListAdapter.setNewData(selfStocks);
                if (landView != null) {
                    landView.setStockInfo(selfStocks.size(),
                            currentIndex,
                            stockList.size() > 1);
                }
                final LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                // Right after setAdapter no layout has run yet, so both positions can be
                // RecyclerView.NO_POSITION (-1).
                loadVisibleCodes(
                        linearLayoutManager2.findFirstVisibleItemPosition(),
                        linearLayoutManager2.findLastVisibleItemPosition());
                final RecyclerView.ItemAnimator itemAnimator = recyclerView
                        .getItemAnimator();
                if (itemAnimator instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
                    final androidx.recyclerview.widget.SimpleItemAnimator simpleItemAnimator = (androidx.recyclerview.widget.SimpleItemAnimator) itemAnimator;
                    simpleItemAnimator.setSupportsChangeAnimations(false);
                    simpleItemAnimator.setChangeDuration(0L);
                }
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int state) {
                        super.onScrollStateChanged(recyclerView, state);
                        // The visible range is passed on only once scrolling stops, not on every
                        // scroll frame.
                        if (state == RecyclerView.SCROLL_STATE_IDLE) {
                            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                                    .getLayoutManager();
                            setVisibleRange(StockChartFragment.this, layoutManager
                                    .findFirstVisibleItemPosition(), layoutManager
                                    .findLastVisibleItemPosition());
                        }
                    }
                });
                arrowImage.setOnClickListener(view -> onLeftClick(view));
                changeText.setOnClickListener(view -> onRightClick(view));
                if (ThemeManager.getInstance().getLookFace() == LookFace.WHITE) {
                    foldListLayout
                            .setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    foldTitleText.setBackgroundColor(getResources()
                            .getColor(R.color.white_style_gray2));
                    contentView.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    foldTitleText.setTextColor(getResources().getColor(R.color.text_color));
                    changeText.setTextColor(getResources().getColor(R.color.text_color));
                    arrowImage.setImageDrawable(ContextCompat.getDrawable(getActivity(),
                            R.drawable.icon_chart_fold_open_white));
                } else {
                    foldListLayout.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    contentView.setBackgroundColor(getResources().getColor(R.color.black_style_black2));
                    foldTitleText.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    foldTitleText.setTextColor(getResources().getColor(R.color.white_color));
                    changeText.setTextColor(getResources().getColor(R.color.white_color));
                    arrowImage.setImageDrawable(ContextCompat
                            .getDrawable(getActivity(), R.drawable.icon_chart_fold_open_black));
                }
            }
            // The list shows only when the saved toggle is on and there is more than one stock to
            // switch between. Otherwise the refresher is stopped and the history view is shown.
            if (isOpen && stockList.size() > 1) {
                bodyView.setVisibility(View.VISIBLE);
                setHistoryVisible(false);
            } else {
                bodyView.setVisibility(View.GONE);
                if (foldListHelper != null) {
                    foldListHelper.stopRefresh();
                }
                setHistoryVisible(true);
            }
        } else {
            // If the stub was never inflated, the stub itself is hidden so no inflation happens.
            if (bodyView == null) {
                bottomStub.setVisibility(View.GONE);
            } else {
                bodyView.setVisibility(View.GONE);
            }
            // The history view is hidden here too, unlike the hidden-list case above.
            setHistoryVisible(false);
            if (foldListHelper != null) {
                foldListHelper.stopRefresh();
            }
        }

    }

    /**
     * Periodic packets are added first, then the chart refresh, then the extra wraps, all on the
     * same request.
     */
    public final void sendRequests(NioRequest nioRequest) {
        addPeriodicRequests(nioRequest, false, false);
        refreshChartLater(nioRequest);
        attachExtraWraps(nioRequest);
    }

    public StockLandTitleNew getLandTitle() {
        return landTitle;
    }

    public final void handleApi2973(byte[] data) {
        final PacketReader reader = new PacketReader(data);
        StockVo.Api2973 api = stockVo.getApi2973();
        final int k = reader.readInt();
        // Only a leading value of 4 updates capital inflows. Any other value is read and ignored.
        if (k == 4) {
            api.bigDayCapitalInflows = PriceFormat.parseValue(reader.readString());
            stockVo.setApi2973(api);
            chartContainer.refreshCapitalFlow();
        }
        reader.close();
    }

    public final void requestStockInfo2() {
        if (stockVo == null) {
            return;
        }
        bondRequest2 = new NioRequest();
        // This request is sent as NO_SCREEN and carries only the stock code.
        bondRequest2.setType(NioRequest.NioRequestType.NO_SCREEN);
        bondRequest2.setFunctionId("2206");
        RequestPacket r = new RequestPacket(2206);
        r.writeString(stockVo.getCode());
        bondRequest2.addPacket(r);
        registRequestListener(bondRequest2);
        sendRequest(bondRequest2);
    }

    public void updatePhaseStats(int i, int i1) {
        phaseStatsLandView.updateRange(i, i1);
    }

    public void refreshHistoryDetail() {
        if (historyMinChartView != null) {
            View v = historyMinChartView.getHistoryDetailView();
            // Only a visible history detail view is redrawn.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                v.invalidate();
            }
        }
    }

    /**
     * includeTick forces 3302 and 3304, and includeBid forces 3312 and 3314. Packets are always
     * added in the order 3302, 3312, 3304, 3314, each carrying only the stock code.
     */
    public final void addPeriodicRequests(NioRequest request, boolean includeTick, boolean includeBid) {
        if (Stock3302Vo.needRequest3302(stockVo) || includeTick) {
            RequestPacket rp = new RequestPacket(3302);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
        if (Stock3312Vo.needRequest3312(stockVo) || includeBid) {
            RequestPacket rp = new RequestPacket(3312);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
        if (Stock3304Vo.needRequest3304(stockVo) || includeTick) {
            RequestPacket rp = new RequestPacket(3304);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
        if (Stock3314Vo.needRequest3314(stockVo) || includeBid) {
            RequestPacket rp = new RequestPacket(3314);
            rp.writeString(stockVo.getCode());
            request.addPacket(rp);
        }
    }

    /**
     * Returns null when there is no list or the index is past the end. A negative index still
     * reaches Vector.get.
     */
    public StockVo getStockAt(int index) {
        if (stockList != null && stockList.size() > index) {
            return stockList.get(index);
        }
        return null;
    }

    public final void handleApi2974(byte[] data) {
        boolean refresh = false;
        if (stockVo != null) {
            refresh = stockVo.getStock2974Vo().parse(data);
        }
        // The panel is redrawn only when parsing reported a change and the open popup shows
        // popupContentView.
        if (refresh
                && popupWindow != null
                && popupWindow.isShowing()
                && popupWindow.getContentView() == popupContentView
                && stockPanel != null) {
            stockPanel.notifyDataChanged();
        }
    }

    public final void requestContrs() {
        String s = null;
        if (stockVo != null) {
            s = Functions.getMarketCode(stockVo.getCode());
        }
        if (s == null) {
            return;
        }
        chipRequest = new NioRequest();
        chipRequest.setFunctionId("2929");
        RequestPacket rp = new RequestPacket(2929);
        byte[] arrayOfByte = s.getBytes();
        // Old max and min lists are cleared when the request is built, before any response
        // arrives.
        if (stockVo.getMaxContrs() != null) {
            stockVo.getMaxContrs().clear();
        }
        if (stockVo.getMinContrs() != null) {
            stockVo.getMinContrs().clear();
        }
        // The first two bytes of the market code are written, so the code must encode to at least
        // two bytes in the default charset.
        rp.writeByte(arrayOfByte[0]);
        rp.writeByte(arrayOfByte[1]);
        rp.writeByte(0);

        rp.writeShort(0);

        rp.writeShort(20);

        chipRequest.addPacket(rp);
        // The second 2929 packet matches the first except that the third byte is 1 instead of 0.
        rp = new RequestPacket(2929);
        rp.writeByte(arrayOfByte[0]);
        rp.writeByte(arrayOfByte[1]);
        rp.writeByte(1);

        rp.writeShort(0);

        rp.writeShort(20);

        chipRequest.addPacket(rp);
        registRequestListener(chipRequest);
        sendRequest(chipRequest);
    }

    public void refreshTreadPrice(int size) {
        chartContainer.getMinChartContainer().getTreadPriceView().invalidate();
    }

    public void refreshBottomWidget() {
        if (indexBottomWidget != null) {
            indexBottomWidget.refreshData();
        }
    }

    @Override
    public void refresh() {
        refreshChartMode(false);
    }

    public void toggleSelfStock() {
        if (stockVo == null) return;
        Functions.statisticsUserAction(stockVo.getCode(), 20212);
        indexBottomWidget.updateSelfStockButton(stockVo.getCode(), getMode());
        String code = stockVo.getCode();
        String name = stockVo.getName();
        // The grouping path always returns here. The plain self-stock path below runs only when
        // grouping is off.
        if (FeatureConfig.isSelfGroupingEnabled()) {
            if (GroupManager.getInstance().isEnabled()) {
                // A stock already in the list opens the removal menu, a popup in portrait or the
                // landscape menu otherwise, instead of being removed directly.
                if (GroupManager.getInstance().contains(stockVo.getCode())) {
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        popupMenu.setVisibility(View.VISIBLE);
                        popupMenu.show();
                    } else {
                        showLandSelfStockMenu();
                    }
                } else {
                    // When the group is full, nothing is added and only the tip is shown.
                    if (GroupManager.getInstance().isFull()) {
                        showShortToast(R.string.self_group_first_max_tip);
                    } else {
                        GroupManager.getInstance().add(stockVo.getCode(), stockVo.getName());
                        // The broadcast follows the add, so listeners see the updated list.
                        SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                        ToastMaker.showToast(DzhApplication.getApplicationInstance(), "添加自选股成功!");
                    }
                }
            } else {
                SelfGroupStockManage.addToGroup(getContext(),
                        stockVo.getCode(),
                        stockVo.getName());
            }
            return;
        }
        if (AppConfig.getInstance().getSelfStock().exitSelfStock(code)) {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                popupMenu.setVisibility(View.VISIBLE);
                popupMenu.show();
            } else {
                showLandSelfStockMenu();
            }
        } else {
            AppConfig.getInstance().getSelfStock().addSelfStock(code, name);
            SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
            ToastMaker.showToast(DzhApplication.getApplicationInstance(), "添加自选股成功!");
        }
    }

    /**
     * Fourteen ints and two strings are read and discarded to reach the item count.
     */
    public final void handleApi2976(byte[] data) {
        if (stockVo == null) return;
        if (data != null) {
            final PacketReader reader = new PacketReader(data);
            try {
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                StockVo.Api2977 api = stockVo.getmApi2976();
                reader.readString();
                reader.readString();
                int count = reader.readInt();
                // Items are cleared before decoding. If decoding throws, the items read so far
                // stay in api and setmApi2976 is not called.
                api.items.clear();
                for (int i = 0; i < count; i++) {
                    ShortThreadVo stv = new ShortThreadVo();
                    stv.decode2976(reader);
                    stv.code = stockVo.getCode();
                    stv.name = stockVo.getName();
                    // Inserting at index 0 reverses the order, so the last decoded item ends up
                    // first.
                    api.items.add(0, stv);
                }
                stockVo.setmApi2976(api);

            } catch (Exception e) {

            }
            // The reader is closed after the catch, so it also closes when parsing throws.
            reader.close();
        }
    }
}
