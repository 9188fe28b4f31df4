package com.android.dazhihui.ui.screen.stock;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.TrackIndexManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.model.stock.adapter.PlateLinkageAdapter;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopGridView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.bean.TickItem;

import app.StockChangeListener;
import app.ThemeManager;
import lib.client.app.net.UrlConfig;
import app.net.packet.PacketReader;
import app.config.AppDatabase2;
import app.ui.base.BaseFragment;
import app.util.PriceFormatter;
import lib.client.app.ui.trade.helper.TradeHelper;
import app.util.FeatureConfig;
import app.util.StockNavigator;
import app.util.StockPredicates;
import app.quote.sdk.push.EntrustManager;
import lib.quote.push.manager.QuoteSubscriber;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图表显示页面
 */
public class StockChartFragment extends BaseFragment implements
        PullToRefreshBase.i_2,
        View.OnClickListener,
        StockChartPager.PagerListener,
        NetworkManager.NetworkStatusListener,
        ILoginListener,
        StockBottomFastWidget.OnLoginResultListener,
        StockChangeListener,
        StockBottomFastWidget.LookFaceListener,
        StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener,
        KChartContainer.KChartListener {
    public static final int[] codes = {4640, 1073664803};
    public static final int[] darkPopupIcons;
    public static final int[] darkMarginPopupIcons;
    public static final int[] lightPopupIcons;
    public static final int[] lightMarginPopupIcons;
    public static final String[] labels;
    public static final String[] names;
    public static final int[] bottomTabIconsBlack;
    public static final int[] bottomTabIconsWhite;
    public static final int[] bottomTabIconsBlackCompact;
    public static final int[] bottomTabIconsWhiteCompact;
    public static String[] tabTitles;
    public NioRequest lastRequest;
    public View currentView;
    public LinearLayout cachedLayout;
    public NioRequest mRequest;
    public PlateLinkageAdapter plateAdapter;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public ImageView arrowImage2;
    // 一般指数
    public IndexStockChartBottomWidget indexBottomWidget;
    public FixedPopupWindow popupWindow;
    public ViewStub viewStub;
    public final String[] periodLabels = {"1\u5206\u949f", "5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f", "120\u5206\u949f", "\u5b63\u7ebf", "\u5e74\u7ebf"};
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public final List<PlateItem> plateItems = new ArrayList<>();
    public final TrackIndexManager trackIndexManager = new TrackIndexManager(this);

    /**
     * Builds the content of the "more" popup. The item order depends on hasCompanyInfo. Without
     * company info the compact list has no company entry, so every later position moves down by
     * one. The click handler below mirrors both orders. In K-line mode a settings entry is added
     * last.
     */
    public final View createMorePopupView() {
        if (mLookFace == LookFace.BLACK) {
            // Index 4 of names and index 5 of labels must stay the theme entries, to match case 4
            // and case 5 in the click handler.
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                // The toggle entry is named after the theme it switches to. This writes into the
                // shared static arrays, so the label stays there for every later popup until it is
                // written here again.
                names[4] = "\u767d\u8272\u4e3b\u9898";
            } else {
                labels[5] = "\u767d\u8272\u4e3b\u9898";
            }
        } else {
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                names[4] = "\u9ed1\u8272\u4e3b\u9898";
            } else {
                labels[5] = "\u9ed1\u8272\u4e3b\u9898";
            }
        }
        int[] imageResources;
        String[] itemTitles;
        View layout;
        PopGridView grid;
        if (mLookFace == LookFace.BLACK) {
            // 创建弹出框
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup, null);
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                itemTitles = names;
                imageResources = bottomTabIconsBlackCompact;
            } else {
                itemTitles = labels;
                imageResources = bottomTabIconsBlack;
            }
            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                // New arrays are built instead of changing the static ones. The extra settings
                // entry then appears only in this popup, and the shared lists keep their length.
                String[] newArray1 = new String[itemTitles.length + 1];
                System.arraycopy(itemTitles, 0, newArray1, 0, itemTitles.length);
                newArray1[newArray1.length - 1] = "K\u7ebf\u8bbe\u7f6e";
                int[] newArray2 = new int[imageResources.length + 1];
                System.arraycopy(imageResources, 0, newArray2, 0, imageResources.length);
                newArray2[newArray2.length - 1] = R.drawable.stockchart_bottom_tab_setting_blackstyle;
                itemTitles = newArray1;
                imageResources = newArray2;
            }
            grid = (PopGridView) layout.findViewById(R.id.kline_popup);
            // Divider colors are signed ARGB ints, one for each theme.
            grid.setmDividerColor(-11907497);
        } else {
            // 创建弹出框
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
            if (!StockPredicates.hasCompanyInfo(stockVo.getType(), stockVo.getMarketType())) {
                itemTitles = names;
                imageResources = bottomTabIconsWhiteCompact;
            } else {
                itemTitles = labels;
                imageResources = bottomTabIconsWhite;
            }
            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                String[] newArray1 = new String[itemTitles.length + 1];
                System.arraycopy(itemTitles, 0, newArray1, 0, itemTitles.length);
                newArray1[newArray1.length - 1] = "K\u7ebf\u8bbe\u7f6e";
                int[] newArray2 = new int[imageResources.length + 1];
                System.arraycopy(imageResources, 0, newArray2, 0, imageResources.length);
                newArray2[newArray2.length - 1] = R.drawable.stockchart_bottom_tab_setting_whitestyle;
                itemTitles = newArray1;
                imageResources = newArray2;
            }
            grid = (PopGridView) layout.findViewById(R.id.kline_popup);
            grid.setmDividerColor(-3618616);
        }
        grid.setAdapter(new MinuteTitleGridAdpter(this.getActivity(), null, imageResources, itemTitles, this.mLookFace));
        grid.setNumColumns(1);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stock is read again on every click, and a null stockVo makes the click do
                // nothing.
                if (getStockVo(StockChartFragment.this) == null) {
                    return;
                }
                if (!StockPredicates.hasCompanyInfo(getStockVo(StockChartFragment.this).getType(),
                        getStockVo(StockChartFragment.this).getMarketType())) {
                    switch (position) {
                        case 0:     // 分类
                            getPopupWindow(StockChartFragment.this).dismiss();
                            showCategoryPage();
                            break;
                        case 1:     // 详情
                            getPopupWindow(StockChartFragment.this).dismiss();
                            openDetailPage();
                            break;
                        case 2:     // 设置
                            getPopupWindow(StockChartFragment.this).dismiss();
                            forwardChartSetup(StockChartFragment.this);
                            break;
                        case 3:     // 收藏
                            Functions.toggleSelfStock(getActivity(), getStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 1385);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 4: {   // 切换主题
                            // Switches ThemeManager first, then stores the choice under
                            // "dzh_look_face" as 1 for white and 0 for black. The local face is
                            // updated before changeLookFace is called with it.
                            AppDatabase2 manager = AppDatabase2.getInstance();
                            if (mLookFace == LookFace.BLACK) {
                                ThemeManager.getInstance().setLookFace(LookFace.WHITE);
                                manager.putInt("dzh_look_face", 1);
                                manager.noop();
                                mLookFace = LookFace.WHITE;
                            } else {
                                ThemeManager.getInstance().setLookFace(LookFace.BLACK);
                                manager.putInt("dzh_look_face", 0);
                                manager.noop();
                                mLookFace = LookFace.BLACK;
                            }
                            changeLookFace(StockChartFragment.this.mLookFace);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20116);
                            break;
                        }
                        case 5:     // 刷新
                            getPopupWindow(StockChartFragment.this).dismiss();
                            forwardRefreshCharts(StockChartFragment.this);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:     // 分类
                            getPopupWindow(StockChartFragment.this).dismiss();
                            showCategoryPage();
                            break;
                        case 1:     // 详情
                            getPopupWindow(StockChartFragment.this).dismiss();
                            openDetailPage();
                            break;
                        case 2:     // 设置
                            getPopupWindow(StockChartFragment.this).dismiss();
                            forwardChartSetup(StockChartFragment.this);
                            break;
                        case 3:     // 公司资料
                            StockNavigator.openBrowser(UrlConfig.stockPageUrl + getStockVo(StockChartFragment.this).getCode(), getActivity(), "20253", null);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20253);
                            break;
                        case 4:     // 收藏
                            Functions.toggleSelfStock(getActivity(), getStockVo(StockChartFragment.this));
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 1385);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            break;
                        case 5: {   // 切换主题
                            AppDatabase2 manager = AppDatabase2.getInstance();
                            if (mLookFace == LookFace.BLACK) {
                                ThemeManager.getInstance().setLookFace(LookFace.WHITE);
                                manager.putInt("dzh_look_face", 1);
                                manager.noop();
                                mLookFace = LookFace.WHITE;
                            } else {
                                ThemeManager.getInstance().setLookFace(LookFace.BLACK);
                                manager.putInt("dzh_look_face", 0);
                                manager.noop();
                                mLookFace = LookFace.BLACK;
                            }
                            changeLookFace(StockChartFragment.this.mLookFace);
                            getPopupWindow(StockChartFragment.this).dismiss();
                            Functions.statisticsUserAction(getStockVo(StockChartFragment.this).getCode(), 20116);
                            break;
                        }
                        case 6:     // 刷新
                            getPopupWindow(StockChartFragment.this).dismiss();
                            forwardRefreshCharts(StockChartFragment.this);
                            break;
                    }
                }
            }
        });
        return layout;
    }

    /**
     * 弹窗
     */
    public void showMorePopup(View view) {
        if (this.stockVo != null) {
            Functions.statisticsUserAction(this.stockVo.getCode(), 20213);
            this.indexBottomWidget.updateStock(this.stockVo.getCode(), getMode());
        }
        int screenWidth = getResources().getDimensionPixelOffset(R.dimen.dip135);
        // The window is created once and reused; only its content and size are replaced on each
        // show.
        if (this.popupWindow == null) {
            initPopupWindow();
        }
        View layout = this.createMorePopupView();
        View downArrow = layout.findViewById(R.id.down_arrow);
        View upArrow = layout.findViewById(R.id.up_arrow);
        downArrow.setVisibility(View.VISIBLE);
        upArrow.setVisibility(View.GONE);
        this.popupWindow.setContentView(layout);
        this.popupWindow.setWidth(screenWidth);
        // -2 is WRAP_CONTENT.
        this.popupWindow.setHeight(-2);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Gravity 85 is BOTTOM|RIGHT. The popup sits at the right edge, raised above the bottom by
        // the anchor's height.
        this.popupWindow.showAtLocation(this.getActivity().getWindow().getDecorView(), 85, 0, view.getHeight());
        this.popupWindow.update();
    }

    /**
     * Packet layout: a short reference count, a short entry count, then that many int key/value
     * pairs.
     */
    public final void parseSanBanData(byte[] data) {
        try {
            PacketReader reader = new PacketReader(data);
            int rcount = reader.readShort();
            // This is the map held by stockVo itself. New entries are merged into it, so keys
            // missing from this packet keep their old values.
            Map<Integer, Integer> map = stockVo.getSanBanReferencesPriceMap();
            // If the reference count is 0 or 1 and below the stored index, the map is emptied and
            // the method returns without storing the new count.
            if ((rcount == 0 || rcount == 1) && stockVo.getSanBanIndex() > rcount) {
                reader.close();
                map.clear();
                return;
            }
            // Keys are divided by 100 with integer division, so 145730 becomes 1457. Keys that
            // differ only in their last two digits land on one entry, and the last one read wins.
            int count = reader.readShort();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    int key = reader.readInt();
                    int value = reader.readInt();
                    map.put(key / 100, value);
                }
            }
            stockVo.setSanBanIndex(rcount);
            stockVo.setSanBanReferencesPriceMap(map);
            // 设置三版图的范围
            computeDrawRange();
            // postInvalidate queues the redraw on the UI thread, so this also works when the
            // packet is parsed on another thread.
            chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
        } catch (final Exception e) {

        }
    }

    /**
     * Sends the stock link request only for codes that allow it; any other code clears the link
     * data shown.
     */
    public final void requestStockLink(String code) {
        // contains matches the marker anywhere in the code. SO codes need only the link switch; BJ
        // codes also need test mode.
        if (code.contains("SO")) {
            if (TradeHelper.isStockLinkEnabled()) {
                // The request is registered before it is sent, so a listener exists before any
                // reply arrives.
                mRequest = stockVo.getStock3435Vo().getRequest();
                registRequestListener(mRequest);
                sendRequest(mRequest);
            }
        } else if (code.contains("BJ") && FeatureConfig.isTestMode()) {
            if (TradeHelper.isStockLinkEnabled()) {
                mRequest = stockVo.getStock3435Vo().getRequest();
                registRequestListener(mRequest);
                sendRequest(mRequest);
            }
        } else {
            // Any other code clears the link data and blanks the header. SO or BJ codes with the
            // link switch off leave both unchanged.
            stockVo.getStock3435Vo().clear();
            StockChartHeaderGroup.showStockLink(chartContainer, "", "");
        }
    }

    public final void stopQuotePush() {
        EntrustManager.getInstance().removeListener(quotePushListener);
        // The push code comes from the current stockVo. This must run before stockVo is switched
        // to another stock, or the old subscription stays open.
        QuoteSubscriber.getInstance().unsubscribe(Functions.getPushCode(stockVo.getCode()));
    }

    /**
     * Converts quote ticks into seven-int rows on stockVo, then posts message 103. Null or empty
     * input changes nothing.
     */
    public final void updateTickData(List<TickItem> tickItems) {
        if (tickItems == null || tickItems.isEmpty()) {
            return;
        }
        // Ticks that arrive after the fragment is detached are dropped.
        if (!this.isAdded()) {
            return;
        }
        String decimalScale = getDecimalScaleString();
        List<int[]> dealDataList = new ArrayList<>();
        for (int i = 0; i < tickItems.size(); i++) {
            TickItem item = tickItems.get(i);
            // Row layout: 0 time, 1 scaled price, 2 volume, 3 price color, 4 direction color, 5
            // always 0, 6 trade count, fixed at one per tick.
            int[] dealData = new int[7];
            // 设置时间
            dealData[0] = new BigDecimal(item.getTransactionTime()).intValue();
            // 设置价格
            dealData[1] = Functions.toScaledDecimal(item.getTransactionPrice(), decimalScale).intValue();
            // 设置量
            if (StockPredicates.hasBit5(stockVo)) {
                dealData[2] = (Functions.toScaledDecimal(item.getSingleVolume(), decimalScale).intValue());
            } else {
                dealData[2] = new BigDecimal(item.getSingleVolume()).intValue();
            }
            // 设置价格色
            dealData[3] = PriceFormatter.getPriceColor(dealData[1], stockVo.getCp());
            // 设置动向
            if (item.getTransactionStatus().equals("S")) {
                dealData[4] = -11753174;
            } else {
                dealData[4] = -1099463;
            }

            dealData[5] = 0;
            dealData[6] = 1;// 成交笔数 默认一笔
            dealDataList.add(dealData);
            // Only the last tick's volume is kept as the current volume.
            if (i == tickItems.size() - 1) {
                stockVo.setmXsVol(dealData[2]);
            }
        }
        // The new list replaces the previous deal data as a whole.
        stockVo.setMinDealData(dealDataList);
        // 通知切换tick线面板
        messageHandler.sendEmptyMessage(103);

    }

    /**
     * Builds the trade popup around the given adapter. Each click position maps to a fixed trade
     * mode number, so the adapter's item order and the switch cases must stay aligned.
     */
    public final View createTradePopupView(MinuteTitleGridAdpter adp) {
        View layout;
        if (mLookFace == LookFace.BLACK) {
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup, null);
        } else {
            layout = LayoutInflater.from(this.getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
        }
        GridView grid = (GridView) layout.findViewById(R.id.kline_popup);
        grid.setAdapter(adp);
        grid.setNumColumns(1);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before the null check, so the popup closes even when no stock is set.
                getPopupWindow(StockChartFragment.this).dismiss();
                if (getStockVo(StockChartFragment.this) == null) {
                    return;
                }
                int setCode = getStockVo(StockChartFragment.this).getType();
                String code = getStockVo(StockChartFragment.this).getCode();
                new Bundle();
                // Types 1 and 16 go through the login and trade-mode branches, which are tested in
                // order; if commonTradeMode equals 1, the margin list wins. Every other type
                // offers only entries 0 and 1, and only when isTradableType accepts it. That path
                // does not depend on login.
                if (setCode != 1 && setCode != 16) {
                    if (StockPredicates.isTradableType(setCode)) {
                        switch (position) {
                            case 0:
                                Functions.statisticsUserAction(code, 1142);
                                TradeHelper.startTrade(getActivity(), setCode, code, null, 11);
                                break;
                            case 1:
                                Functions.statisticsUserAction(code, 1142);
                                TradeHelper.startTrade(getActivity(), setCode, code, null, 13);
                                break;
                        }
                    }
                } else if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 1) {
                    switch (position) {
                        // Positions follow the order of R.array.stock_popwin_array_margin.
                        case 0://沪A普通买卖
                            Functions.statisticsUserAction(code, 1379);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 3);
                            break;
                        case 1://沪A信用买卖
                            Functions.statisticsUserAction(code, 1362);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 17);
                            break;
                        case 2://沪A期权交易
                            Functions.statisticsUserAction(code, 1380);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 4);
                            break;
                        case 3://沪B普通买卖
                            Functions.statisticsUserAction(code, 1363);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 18);
                            break;
                        case 4://深A普通买卖
                            Functions.statisticsUserAction(code, 1381);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 6);
                            break;
                        case 5://深B普通买卖
                            Functions.statisticsUserAction(code, 1382);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 7);
                            break;
                        case 6:
                            Functions.statisticsUserAction(code, 1142);
                            // The entrust entry passes no code, so its screen opens without a
                            // preselected stock.
                            TradeHelper.startTrade(getActivity(), setCode, null, null, 5);//调转电子委托的界面
                            break;
                        default:
                            break;
                    }
                } else if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == TradeHelper.commonTradeMode) {
                    switch (position) {
                        case 0://买入
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 19);
                            break;
                        case 1://卖出
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 20);
                            break;
                        case 2:
                            Functions.statisticsUserAction(code, 1142);    //调转电子委托的界面
                            TradeHelper.startTrade(getActivity(), setCode, null, null, 21);
                            break;
                    }
                } else if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 0) {
                    //通用交易
                    switch (position) {
                        case 0://买入
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 0);
                            break;
                        case 1://卖出
                            Functions.statisticsUserAction(code, 1142);
                            TradeHelper.startTrade(getActivity(), setCode, code, null, 1);
                            break;
                        case 2:
                            Functions.statisticsUserAction(code, 1142);    //调转电子委托的界面
                            TradeHelper.startTrade(getActivity(), setCode, null, null, 8);
                            break;
                    }
                }
            }
        });
        return layout;
    }

    /**
     * 下拉框
     */
    public void showTradePopup(View view) {
        if (this.stockVo == null) {
            return;
        }
        // The popup opens only when the user is logged in to trade in mode 1 and the stock is not
        // trade-disabled; otherwise the tap does nothing.
        if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 1
                && !StockPredicates.isTradeDisabled(stockVo.getType(), stockVo.getMarketType())) {
            int screenWidth = getResources().getDimensionPixelOffset(R.dimen.dip100);
            MinuteTitleGridAdpter adp;
            if (TradeHelper.isTradeLogin() && TradeHelper.tradeMode == 1) {
                if (this.mLookFace == LookFace.WHITE) {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, lightMarginPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array_margin), this.mLookFace);
                } else {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, darkMarginPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array_margin), this.mLookFace);
                }
                // The margin list uses the 135dp width instead of the 100dp default.
                screenWidth = getResources().getDimensionPixelOffset(R.dimen.dip135);
            } else {
                if (this.mLookFace == LookFace.WHITE) {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, lightPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array), this.mLookFace);
                } else {
                    adp = new MinuteTitleGridAdpter(this.getActivity(), null, darkPopupIcons,
                            getResources().getStringArray(R.array.stock_popwin_array), this.mLookFace);
                }
            }
            if (this.popupWindow == null) {
                initPopupWindow();
            }
            View layout = this.createTradePopupView(adp);
            View downArrow = layout.findViewById(R.id.down_arrow);
            View upArrow = layout.findViewById(R.id.up_arrow);
            downArrow.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.GONE);
            this.popupWindow.setContentView(layout);
            this.popupWindow.setWidth(screenWidth);
            this.popupWindow.setHeight(-2);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Gravity 83 is BOTTOM|LEFT. x centers the popup over the anchor: an anchor at 300 px
            // that is 120 px wide, with a 270 px popup, gives 300 - (270 - 120) / 2 = 225. y
            // raises the popup above the bottom by the anchor's height.
            this.popupWindow.showAtLocation(this.getActivity().getWindow().getDecorView(), 83,
                    (location[0] - (this.popupWindow.getWidth() - view.getWidth()) / 2), view.getHeight());
            this.popupWindow.update();
        }
    }

}
