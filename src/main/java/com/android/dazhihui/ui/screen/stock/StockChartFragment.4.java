package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.Stock3344Vo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer.SwitchType;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.AdvertPrefs;
import app.StockChangeListener;
import app.chart.phase.detail.PhaseDetailLayout;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.delegate.dispatch.AppConfig;
import app.ui.trade.account.TradeHelper;
import app.util.PriceFormatter;
import app.kchart.param.KParamModel;
import app.util.FeatureConfig;
import app.util.StockTypeChecker;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Stock detail fragment: it pages through the self-stock list, acts as holder for the chart
 * containers, and builds and sends the market-data requests for the current stock.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.OnPageChangeListener,
        NetworkManager.NetworkStatusListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener,
        StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {

    public static String[] tabTitles;

    public static final int[] PERIOD_TYPES;

    public int currentTabIndex;

    public PhaseDetailLayout kLineDetailController;

    public int currentIndex = 0;

    public int popupArrowRes = R.drawable.icon_popup_arrow_down;

    public boolean forceRefresh = false;

    public PhaseDetailLayout firstChartCache;

    public boolean isKlineLoaded;

    /**
     * 当前页面的数据单元
     */
    public StockVo stockVo;

    /**
     * 其他自选股列表
     */
    public Vector<StockVo> stockList;

    /*请求相关*/

    public NioRequest refreshRequest;

    public NioRequest chartRequest;

    public NioRequest dividendRequest; //除权除息请求

    public NioRequest adjustRequest; //复权

    public NioRequest bondRequest3;

    public NioRequest convertibleBondRequest; //可转换债券
    public NioRequest bondRatioRequest;

    public NioRequest bondExtraRequest;
    public NioRequest bondDetailRequest;

    public Vector<String> codeList;

    /**
     * 滑动
     */
    public StockChartPager chartPager;

    /**
     * 标题栏
     */
    public StockChartHeaderTitleView headerTitleView;
    public StockLandTitleNew landTitle;
    public StockLandView landView;

    public StockBottomFastWidget bottomFastWidget;
    public IndexStockChartBottomWidget indexBottomWidget;
    public NewStockBottomFastWidget newBottomFastWidget;

    public final String[] periodLabels = { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线" };
    public TextView codeText;
    public ImageView arrowImage2;

    public final List<PlateItem> plateItems = new ArrayList<PlateItem>();
    public final List<Stock3404Vo.Item> items = new ArrayList<Stock3404Vo.Item>();
    public final FragmentHandler handler = new FragmentHandler(this);

    public ViewStub viewStub;

    public final AppConfig dataManager = AppConfig.getInstance();

    public int currentTab = 0;

    public View rootView;
    public View contentView;

    public StockChartContainer chartContainer;

    /**
     * Requests 3329 data for the current stock. When no packet can be built, the stored request is
     * cleared.
     */
    public void requestConvertibleBondData() {
        RequestPacket request = Stock3329Vo.getWrap(this.stockVo);
        if (request != null) {
            this.convertibleBondRequest = new NioRequest(request);
            this.convertibleBondRequest.setDescription("3329 可转债或可转债正股数据请求");
            registRequestListener(this.convertibleBondRequest);
            sendRequest(this.convertibleBondRequest);
            if (this.chartContainer != null) {
                SwitchType currentSwitch = this.chartContainer.getSwitchType();
                // Message 132 is scheduled only outside the minute and K-line views. It is removed
                // first so only one is ever pending.
                if (!(currentSwitch == SwitchType.MIN_CHART || currentSwitch == SwitchType.KLINE_CHART)) {
                    handler.removeMessages(132);
                    // The refresh interval is in seconds; the handler delay is in milliseconds.
                    handler.sendEmptyMessageDelayed(132, AppConfig.getInstance().getRefreshInterval() * 1000);
                }
            }
        } else {
            // Cleared so the field never keeps a request for the previous stock.
            this.convertibleBondRequest = null;
        }
    }

    /**
     * 按代码后六位请求2990数据
     */
    public final void requestBondRatio() {
        if (this.stockVo == null) {
            return;
        }
        if (StockTypeChecker.isNationalDebt(this.stockVo.getType()) && FeatureConfig.isNationalDebtSupported()) {
            // The code must have at least six characters, or substring throws. codeList is created
            // in initChartPages only when the self-stock list is not empty.
            String code = this.stockVo.getCode().substring(this.stockVo.getCode().length() - 6);
            this.codeList.clear();
            this.codeList.add(code);

            RequestPacket request = new RequestPacket(2990);
            request.writeShort(107);
            request.writeInt(0xC00000);
            request.writeStringVector(codeList);
            this.bondRatioRequest = new NioRequest(request);
            registRequestListener(this.bondRatioRequest);
            sendRequest(this.bondRatioRequest, false);
        }
    }

    /**
     * 更新区间文本
     */
    public void updateRangeText(String code, int left, int right, SwitchType type, int position, boolean storeLogo) {
        if (this.stockVo == null || this.rootView == null) {
            return;
        }

        // The minute-chart branch runs whatever code is passed; the K-line branch only runs when
        // code matches the current stock.
        if (type == SwitchType.MIN_CHART) {
            String start = PriceFormatter.formatTime(left);
            String end = PriceFormatter.formatTime(right);
            String text = String.format("%1$s至%2$s", start, end);
            this.codeText.setText(text);

            firstChartCache.requestData(left, right, this.stockVo.getCode(), storeLogo);
        }
        else if (type == SwitchType.KLINE_CHART && TextUtils.equals(stockVo.getCode(), code)) {
            int kLineOffset = this.stockVo.getKLineOffset();
            int[][] kData = this.stockVo.getKData();

            // Chart indices are shifted by the K-line offset into kData. Example: left=10,
            // right=30, offset=5, length 20 gives start 15, end clamped to 19, shown as 4 periods.
            int start = left + kLineOffset;
            int end = right + kLineOffset;

            // Both ends are clamped only from above; with empty kData both become -1 and the check
            // below returns.
            end = end > kData.length - 1 ? kData.length - 1 : end;
            start = start > kData.length - 1 ? kData.length - 1 : start;

            if (start < 0 || end < 0) {
                return;
            }

            int leftDate = kData[start][0];
            int rightDate = kData[end][0];

            // The period count is end minus start, so one bar less than the number of bars in the
            // range.
            String text = String.format("%1$s至%2$s  %3$s个周期", PriceFormatter.formatDate(leftDate),
                    PriceFormatter.formatDate(rightDate), (end - start));

            this.codeText.setText(text);

            if (StockTypeChecker.isIndexCode(this.stockVo.getCode()) || StockTypeChecker.isBlockCode(this.stockVo.getCode())
                    || StockTypeChecker.isPhaseDetailType(this.stockVo.getType(), this.stockVo.getMarketType())) {
                kLineDetailController.requestData(leftDate, rightDate, this.stockVo.getCode(), storeLogo);
            }
        }
    }

    public final void hideKChartDetail() {
        if (this.chartContainer != null) {
            KChartContainer kChartContainer = this.chartContainer.getKChartContainer();
            if (kChartContainer != null) {
                kChartContainer.setDetailVisible(false);
            }
        }
    }

    public final boolean isLongKLinePeriod() {
        boolean isLongKLinePeriod = false;
        // chartContainer must be non-null here; only the K-line container is null-checked.
        if (StockTypeChecker.isBond(this.stockVo) && this.chartContainer.getKChartContainer() != null) {
            int period = this.chartContainer.getKChartContainer().getKLinePeriodValue();
            // Only bonds can count as long periods, and only for period values 7 to 9 inclusive.
            isLongKLinePeriod = period >= 7 && period <= 9;
        }
        return isLongKLinePeriod;
    }

    /**
     * Decodes a 3205 news packet into one of the stock's two news lists. A null buffer is ignored.
     */
    public final void decodeNewsData(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        PacketReader reader = new PacketReader(buffer);
        try {
            StockVo.Api2977 stockVo3205;
            // A leading byte of 3 selects the full list; any other value selects the self-stock
            // list.
            if (reader.readByte() == 3) {
                stockVo3205 = stockVo.getmApi3205DataAll();
            } else {
                stockVo3205 = stockVo.getmApi3205DataSelfStock();
            }
            reader.readInt();
            reader.readInt();
            int count = reader.readShort();
            // The list is cleared before decoding, so a decode exception leaves it holding only
            // the items read so far.
            stockVo3205.items.clear();
            for (int i = 0; i < count; i++) {
                ShortThreadVo shortThreadVo = new ShortThreadVo();
                shortThreadVo.decode3205(reader);
                // Each item is inserted at index 0, so the stored order is the reverse of the
                // packet order.
                stockVo3205.items.add(0, shortThreadVo);
            }
        } catch (Exception e) {
        }
        reader.close();
    }

    public final void requestStock3339Data() {
        // The field becomes null when there is no stock or 3339 data is unsupported, so nothing is
        // sent.
        this.dividendRequest = this.stockVo != null && this.stockVo.getStock3339Vo().support() ? this.stockVo.getStock3339Vo().buildRequest() : null;
        if (dividendRequest != null) {
            registRequestListener(dividendRequest);
            sendRequest(dividendRequest);
        }
    }

    @Override
    public void onLookFaceChanged(LookFace lookFace) {
        changeLookFace(lookFace);
    }

    public final boolean isSpecialMarketStock(StockVo stockVo) {
        // All three conditions must hold.
        return hasPermission(stockVo)
                && FeatureConfig.getFlag() == 8646
                && stockVo.getMarketType() == 1;
    }

    /**
     * 初始化K线图的view管理器
     */
    public final void initChartPages() {
        if (chartPager.getPreviousContainer() != null) {
            chartPager.getPreviousContainer().setHolder(this);
        }
        chartContainer = chartPager.getCurrentContainer();
        // Assumes the pager already has a current container; the null check below comes after this
        // dereference.
        chartContainer.setHolder(this);
        this.stockList = new Vector<StockVo>();

        Vector<StockVo> selfList = AppConfig.getInstance().getSelfStockList();
        if (selfList != null && selfList.size() > 0) {
            this.stockList.addAll(selfList);
        }
        if (this.stockList.size() > 0) {
            currentIndex = dataManager.getSelfStockIndex();
            currentTab = dataManager.getSelfStockList().size();
            // A stored index at or past the list size falls back to the first stock. currentTab
            // holds the list size.
            if (currentIndex >= currentTab) {
                currentIndex = 0;
            }
            this.stockVo = this.stockList.get(currentIndex);
            KParamModel.getInstance().updateStockVo(stockVo);
            if (this.newBottomFastWidget != null && FeatureConfig.isNewBottomWidgetEnabled()) {
                newBottomFastWidget.setStockVo(stockVo);
            } else if (this.bottomFastWidget != null && bottomFastWidget.getVisibility() == View.VISIBLE) {
                bottomFastWidget.setStockVo(this.stockVo);
            }
            if (stockVo != null && TextUtils.isEmpty(stockVo.getName()) && !TextUtils.isEmpty(stockVo.getCode())) {
                // When no name is stored under this key, the code itself becomes the name.
                stockVo.setName(AdvertPrefs.getInstance().getString("keyboard_selfstock_name", stockVo.getCode()));
            }
            headerTitleView.setStockVo(stockVo);
            headerTitleView.setTitle(stockVo.getName(), stockVo.getCode());
            headerTitleView.setHasRong(stockVo.getLoanable());
            landTitle.setHasRong(stockVo.getLoanable());
            chartPager.setPosition(currentIndex, currentTab);
            this.codeList = new Vector<String>();
            if (plateItems != null) {
                plateItems.clear();
            }
        }

        if (chartPager.getPreviousContainer() != null) {
            chartPager.getPreviousContainer().setHolder(this);
        }
        items.clear();

        chartContainer = chartPager.getCurrentContainer();
        if (chartContainer != null) {
            chartContainer.setHolder(this);
        }

        bindDataModel();

        updateLayoutForOrientation(false);

        indexBottomWidget.resetView();

        Bundle bundle = this.getBundle();
        if (bundle != null) {
            bundle.getBoolean("shanghaihuangjin", false);
        }

        getActivity();

        if (chartPager.getNextContainer() != null) {
            chartPager.getNextContainer().setHolder(this);
        }

        chartPager.setOnPageChangeListener(this);

        // 横屏股票标题栏
        if (this.landTitle != null) {
            landTitle.setHolder(this.chartContainer);
        }

        Bundle data = this.getBundle();
        SwitchType type = null;
        if (data != null) {
            // With change_list set, no switch is made here, but the bundle is still cleared.
            if (!data.getBoolean("change_list", false)) {
                boolean xignyi = data.getBoolean("go_kline", false);
                isKlineLoaded = data.getBoolean("go_news", false);

                chartContainer.setGoNews(isKlineLoaded);

                // go_kline takes precedence over go_news.
                if (xignyi) {
                    chartContainer.switchTo(SwitchType.KLINE_CHART);
                } else {
                    if (isKlineLoaded) {
                        chartContainer.switchTo(SwitchType.TAB1);
                    }
                    else {
                        chartContainer.switchTo(SwitchType.MIN_CHART);
                    }
                }
            }

            // Clearing the bundle makes later calls take the else branch, keeping the previous
            // switch type.
            setBundle(null);
        }
        // 默认分时和K线继承switchType如果当前切换的股票类型不允许,默认分时
        else {

            if (stockVo != null) {
                // The previous switch type is kept only when the stock supports it; otherwise the
                // minute chart is used.
                if (isStockSupported(stockVo)) {
                    type = getSwitchType2();
                }
            }

            if (type != null) {
                chartContainer.switchTo(type);
            } else {
                chartContainer.switchTo(SwitchType.MIN_CHART);
            }
        }

        // Runs after the switch so the chart draws in the chosen view.
        chartContainer.refreshChart();
    }

    public final boolean isAfterHoursStock() {
        return StockTypeChecker.isAfterHoursStatus(stockVo.getStockExtendedStatus()) && stockVo.getStock3302Vo().isAfterHoursTrading();
    }

    /**
     * Decodes trade-detail records into the stock's min deal data, then switches the detail view
     * to deal data. A null or empty buffer leaves the old data unchanged.
     */
    public final void decodeMinDealData(byte[] buffer) {
        if (buffer == null || buffer.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(buffer);
        int version = reader.readByte();
        reader.readInt();
        int size = reader.readShort();
        List minDealData = stockVo.getMinDealData();
        minDealData.clear();
        int i = 0;
        int last = 0;
        while (i < size) {
            int[] item = new int[9];
            int id = reader.readInt();
            int b1 = reader.readInt();
            // Arithmetic shift copies the sign bit, so b is only 0 or -1, and item[4] picks one of
            // two colour values from it.
            int b = b1 >> 31;
            int price = b1 & 0x7fffffff;
            int b2 = reader.readInt();
            // Unsigned shift, so rel is only 0 or 1; the low 31 bits of the same int carry the
            // volume.
            int rel = b2 >>> 31;
            int vol = b2 & 0x7fffffff;
            // Only version 1 records carry this extra int; for other versions dv stays 0, so delta
            // is 0 for every record.
            int dv = version == 1 ? reader.readInt() : 0;
            int delta = dv - last;
            int pos;
            // Splits vol into build and preVol from the change in dv. Example: vol=10, last=4,
            // dv=6 gives delta=2, build=(10+2)/2=6, preVol=4, and with price>0 that gives pos 3.
            if (Math.abs(delta) <= vol) {
                int build = (vol + dv - last) / 2;
                int preVol = vol - build;

                if (build == 0 && preVol > 0) {
                    pos = 6;
                } else if (build > 0 && preVol == 0) {
                    pos = 5;
                } else if (price > 0) {
                    if (build > preVol) {
                        pos = 3;
                    } else if (build < preVol) {
                        pos = 2;
                    } else {
                        pos = 8;
                    }
                } else {
                    if (build > preVol) {
                        pos = 1;
                    } else if (build < preVol) {
                        pos = 4;
                    } else {
                        pos = 7;
                    }
                }
            } else {
                pos = 1;
            }

            item[0] = id;
            item[1] = price;// 价不用做负值
            item[2] = vol;
            if (StockTypeChecker.isLotUnitStock(stockVo)) {
                item[2] = vol * stockVo.getUnit();
            }
            item[3] = PriceFormatter.getPriceColor(price, stockVo.getCp());
            item[4] = b == 0 ? -11753174 : -1099463;
            // The first record has no predecessor, so item[5] keeps its default 0 there.
            if (i != 0) {
                item[5] = delta;
            }
            item[6] = pos;
            item[7] = dv;
            item[8] = rel;
            minDealData.add(item);
            i++;
            last = dv;
        }
        reader.close();
        chartContainer.getMinChartContainer().getDetailSwitchView()
                .setDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
        chartContainer.getMinChartContainer().getmBottomView().refreshView();
    }

    /**
     * 请求复权数据
     */
    public void requestStock3344Data() {
        boolean hasRequest = false;
        // Any one branch is enough. The K-line parameter setting is checked only in the last
        // branch.
        if (FeatureConfig.isAbbreviateExpansionSupported()) {
            hasRequest = true;
        } else if (TradeHelper.isTradeLogin()) {
            hasRequest = true;
        } else if (StockTypeChecker.isAdjustableType(stockVo.getType(), stockVo.getMarketType()) || StockTypeChecker.isBond(stockVo) || StockTypeChecker.isLotUnitStock(stockVo)) {
            if (KChartParamManager.getInstance().isAdjustEnabled()) {
                hasRequest = true;
            }
        }
        if (hasRequest) {
            String code = null;
            if (stockVo != null) {
                code = stockVo.getCode();
            }
            adjustRequest = Stock3344Vo.buildRequest(code);
            registRequestListener(adjustRequest);
            sendRequest(adjustRequest);

            // The pending retry is always removed; it is posted again only while the stock is
            // temporarily suspended.
            handler.removeMessages(310);
            // 临时停牌时延时再次请求
            if (this.stockVo != null && stockVo.isTemporarySuspension()) {
                handler.sendEmptyMessageDelayed(310, 5000L);
            }
        }
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Builds one batched refresh request for the current stock; stockVo must be non-null.
     */
    public final void requestBondInfo() {
        this.refreshRequest = new NioRequest();
        // The flag is read once, when the request is built; later changes do not affect this
        // request.
        this.refreshRequest.setForceRefresh(this.forceRefresh);
        // All packets from here on go out together in the single refreshRequest.
        RequestPacket request = new RequestPacket(2931);
        request.writeString(this.stockVo.getCode());
        request.writeShort(this.stockVo.getApi2931().position);
        request.writeShort(1000);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2930);
        request.writeString(this.stockVo.getCode());
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2922);
        request.writeString(this.stockVo.getCode());
        request.writeInt(0);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2923);
        request.writeString(this.stockVo.getCode());
        request.writeInt(0);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2924);
        request.writeString(this.stockVo.getCode());
        request.writeInt(0);
        this.refreshRequest.addRequest(request);
        request = new RequestPacket(2973);
        request.writeShort(4);
        request.writeString(this.stockVo.getCode());
        refreshRequest.addRequest(request);

        sendMarketDataRequest(refreshRequest);
        requestStockAttr();

        // The listener is registered before the send so no response is missed.
        registRequestListener(this.refreshRequest);
        // 可转债数据
        requestConvertibleBondData();
        sendRequest(this.refreshRequest);
    }

    /**
     * 清除债券相关请求
     */
    public final void clearBondRequests() {
        StringBuilder builder = new StringBuilder().append("clearBondRequest mStockVo code=");
        builder.append(this.stockVo != null ? this.stockVo.getCode() : null).toString();
        this.bondRequest3 = null;
        this.bondDetailRequest = null;
        this.bondExtraRequest = null;
    }

}
