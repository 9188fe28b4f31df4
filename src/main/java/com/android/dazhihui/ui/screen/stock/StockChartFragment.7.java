package com.android.dazhihui.ui.screen.stock;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.Stock3218Vo;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.OHLCItem;

import app.StockChangeListener;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.delegate.dispatch.AppConfig;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import app.market.fragment.ChartSettingDialog;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Chart screen for one stock. It builds the minute, detail and K-line requests, merges decoded K
 * bars into the StockVo, and drives the auto-refresh loop through handler message 2.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PeriodChangeListener, NetworkManager.NetworkCallback, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {
    public static final int[] DEFAULT_REQUEST_IDS = {4640, 1073664803};
    public static final int[] MINUTE_PERIODS;
    public static final int[] KLINE_PERIODS;
    public static final int[] PERIOD_TYPES;
    public static final int[] PERIOD_VALUES;
    public static final String[] PERIOD_NAMES;
    public static final int[] INDICATOR_IDS;
    public static final int[] INDICATOR_TYPES;
    public static String[] indicatorNames;
    public NioRequest chartRequest;
    public NioRequest bondRequest;
    public Vector<StockVo> stockList;
    public View dividerView;
    public Button actionButton;
    public NioRequest aggregateRequest;
    public StockLandView landView;
    public View popupContentView;
    public ChartSettingDialog dataHandler;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public ImageView arrowImage2;
    public ImageView arrowImage3;
    public FixedPopupWindow popupWindow;
    public ViewStub viewStub;
    public StockBottomFastWidget bottomFastWidget;
    public final String[] periodTitles = {"1\u5206\u949f", "5\u5206\u949f", "15\u5206\u949f", "30\u5206\u949f", "60\u5206\u949f",
            "120\u5206\u949f", "\u5b63\u7ebf", "\u5e74\u7ebf"};
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public final List<Stock3404Vo.Item> items = new ArrayList<>();
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;
    public int axisColor = -11907497;
    public int gridColor = -5395027;
    public int ma2Color = -15263458;
    public int retryCount = 0;
    public boolean autoRefresh = true;
    public final FragmentHandler handler = new FragmentHandler(this);

    public enum FragmentStatus {
        RESUME,
        STOP
    }

    /**
     * Toggles the popup: a second call while it is showing dismisses it. popupWindow is used
     * without a null check after resetPopupState, so it must be set by then.
     */
    public void showSelfStockPopup() {
        if (this.popupWindow == null || !this.popupWindow.isShowing()) {
            resetPopupState();
            int[] loc = new int[2];
            int width = this.landView.getAddStockLocation(loc);
            Resources resources = getResources();
            int addHeight = resources.getDimensionPixelSize(R.dimen.dip35);
            int dividerHeight = resources.getDimensionPixelSize(R.dimen.dip1);
            LinearLayout contentView = new LinearLayout(getActivity());
            // Orientation 1 is VERTICAL and gravity 17 is CENTER.
            contentView.setOrientation(1);
            contentView.setGravity(17);
            contentView.setBackgroundResource(this.popupBgRes);
            TextView textView = new TextView(getActivity());
            textView.setTextColor(-1099463);
            textView.setGravity(17);
            textView.setText("删除自选");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StockChartFragment.getStockVo(StockChartFragment.this) != null) {
                        String code = StockChartFragment.getStockVo(StockChartFragment.this).getCode();
                        // The grouping feature decides which store the stock is removed from. The
                        // broadcast is sent after either removal.
                        if (FeatureConfig.isSelfGroupingEnabled()) {
                            GroupManager.getInstance().removeStock(code);
                        } else {
                            AppConfig.getInstance().getSelfStockStore().removeSelfStock(code);
                        }
                        SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                        if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null) {
                            StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                        }
                    }
                }
            });
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT.
            contentView.addView(textView, new LinearLayout.LayoutParams(-2, addHeight));
            View view2 = new View(getActivity());
            view2.setBackgroundColor(this.axisColor);
            contentView.addView(view2, new LinearLayout.LayoutParams(-1, dividerHeight));
            TextView view3 = new TextView(getActivity());
            view3.setTextColor(this.gridColor);
            view3.setGravity(17);
            view3.setText("取消");
            contentView.addView(view3, new LinearLayout.LayoutParams(-2, addHeight));
            view3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StockChartFragment.getPopupWindow(StockChartFragment.this) != null) {
                        StockChartFragment.getPopupWindow(StockChartFragment.this).dismiss();
                    }
                }
            });
            // Two rows plus one divider, for example 70 + 70 + 2 = 142 px.
            int height = (addHeight * 2) + dividerHeight;
            this.popupWindow.setContentView(contentView);
            this.popupWindow.setWidth(width);
            this.popupWindow.setHeight(height);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // showAsDropDown places the popup below its anchor. Shifting it up by its own height,
            // the anchor height and two divider heights places it above the land view. With height
            // 142, anchor 100 and divider 2, the y offset is -246.
            this.popupWindow.showAsDropDown(this.landView, loc[0], (((-height) - this.landView.getHeight()) - dividerHeight) - dividerHeight);
            this.popupWindow.update();
            return;
        }
        this.popupWindow.dismiss();
        this.popupWindow.update();
    }

    /**
     * Decodes into the existing Stock3218Vo when there is one. If decoding throws, that object may
     * already be partly changed but is not stored again. A null packet is ignored.
     */
    public final void decodeStock3218(byte[] packet) {
        if (packet != null) {
            PacketReader reader = new PacketReader(packet);
            try {
                Stock3218Vo vo = this.stockVo.getStock3218Vo();
                if (vo == null) {
                    vo = new Stock3218Vo();
                }
                vo.decode(reader);
                this.stockVo.setStock3218Vo(vo);
            } catch (Exception e) {
            }
            reader.close();
        }
    }

    /**
     * Runs only for stocks that support K lines, and only while the K-line chart is shown. The
     * pending message 2 is removed first so at most one auto-refresh stays queued.
     */
    public void requestKLineAuto() {
        if (this.stockVo != null && !StockPredicates.isKLineUnsupported(this.stockVo.getType(), this.stockVo.getMarketType())) {
            this.handler.removeMessages(2);
            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
                this.aggregateRequest = new NioRequest();
                if (isSpecialMarketStock(this.stockVo)) {
                    this.aggregateRequest.setServerAddressType(AbstractRequest.ServerAddressType.SZMARKET);
                }
                this.aggregateRequest.setTag("mAutoKChartReq");
                // This packet is created first but added last, after the optional 3303 and 3313
                // packets.
                RequestPacket stockList2 = new RequestPacket(2944);
                sendRequests(this.aggregateRequest);
                if (hasLimitRight(this.stockVo)) {
                    sendMarketDataRequest(this.aggregateRequest);
                }
                if (isWeekOrMonthPeriod()) {
                    RequestPacket requestPacket = new RequestPacket(3303);
                    requestPacket.writeString(this.stockVo.getCode());
                    requestPacket.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                    requestPacket.writeInt(this.stockVo.getStock3303Vo().getTime());
                    requestPacket.writeShort(150);
                    // The ex-rights byte maps setting 1 to 1, setting 0 to 2 and anything else to
                    // 0.
                    requestPacket.writeByte(StockVo.getExRights() == 1 ? 1 : StockVo.getExRights() == 0 ? 2 : 0);
                    this.aggregateRequest.addRequest(requestPacket);
                }
                if (isLongKLinePeriod()) {
                    RequestPacket requestPacket2 = new RequestPacket(3313);
                    requestPacket2.writeString(this.stockVo.getCode());
                    requestPacket2.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                    requestPacket2.writeInt(this.stockVo.getStock3313Vo().getTime());
                    requestPacket2.writeShort(150);
                    requestPacket2.writeByte(StockVo.getExRights() == 1 ? 1 : StockVo.getExRights() == 0 ? 2 : 0);
                    this.aggregateRequest.addRequest(requestPacket2);
                }
                stockList2.writeString(this.stockVo.getCode());
                stockList2.writeByte(this.chartContainer.getKChartContainer().getKLinePeriodValue());
                // Unlike 3303 and 3313, which resume from their stored time, this packet always
                // asks from 0 for 150 bars.
                stockList2.writeInt(0);
                stockList2.writeShort(150);
                // The ex-rights byte is only appended when the container needs it, so the packet
                // length varies.
                if (this.chartContainer.getKChartContainer().getNeedExRight()) {
                    stockList2.writeByte(StockVo.getExRights() == 1 ? 1 : StockVo.getExRights() == 0 ? 2 : 0);
                }
                this.aggregateRequest.addRequest(stockList2);
                registRequestListener(this.aggregateRequest);
                sendRequest(this.aggregateRequest);
                requestStockAttr();
                requestKLine();
                // A stopped fragment is not rescheduled. The delay is the configured interval in
                // seconds times 1000.
                if (this.fragmentStatus != FragmentStatus.STOP) {
                    this.handler.sendEmptyMessageDelayed(2, AppConfig.getInstance().getRefreshInterval() * 1000);
                }
            }
        }
    }

    /**
     * Every packet is keyed on the stock code. 2922-2924 continue from the stored minute index,
     * and 2931 asks for 30 entries from the stored position.
     */
    public final void requestDetailPackets() {
        this.chartRequest = new NioRequest();
        RequestPacket p2931 = new RequestPacket(2931);
        p2931.writeString(this.stockVo.getCode());
        p2931.writeShort(this.stockVo.getApi2931().position);
        p2931.writeShort(30);
        this.chartRequest.addRequest(p2931);
        RequestPacket p18 = new RequestPacket(2930);
        p18.writeString(this.stockVo.getCode());
        this.chartRequest.addRequest(p18);
        RequestPacket p290 = new RequestPacket(2922);
        p290.writeString(this.stockVo.getCode());
        p290.writeInt(this.stockVo.getMinIndex());
        this.chartRequest.addRequest(p290);
        RequestPacket p291 = new RequestPacket(2923);
        p291.writeString(this.stockVo.getCode());
        p291.writeInt(this.stockVo.getMinIndex());
        this.chartRequest.addRequest(p291);
        RequestPacket p292 = new RequestPacket(2924);
        p292.writeString(this.stockVo.getCode());
        p292.writeInt(this.stockVo.getMinIndex());
        this.chartRequest.addRequest(p292);
        // The extra detail group is only added for stock types that need it.
        if (StockPredicates.needsExtraDetailData(this.stockVo.getType(), this.stockVo.getMarketType())) {
            RequestPacket requestPacket = new RequestPacket(3366);
            requestPacket.writeString(this.stockVo.getCode());
            requestPacket.writeInt(0);
            requestPacket.writeShort(20);
            requestPacket.writeByte(0);
            this.chartRequest.addRequest(requestPacket);
            RequestPacket p234 = new RequestPacket(2927);
            p234.writeString(this.stockVo.getCode());
            this.chartRequest.addRequest(p234);
            Vector<String> codes = new Vector<>();
            codes.add(this.stockVo.getCode());
            RequestPacket stockList = Stock3402Wrap.getStockListWrapBuilder(60001).setProperty(21474840576L).setVector(codes).setWhat("个股资金流向2990").buildWrap();
            this.chartRequest.addRequest(stockList);
        }
        requestStockAttr();
        registRequestListener(this.chartRequest);
        sendRequest(this.chartRequest);
    }

    public final void applyKlineData(CopyOnWriteArrayList<OHLCItem> datas) {
        if (isAdded() && datas != null) {
            int size = datas.size();
            if (size > 0) {
                int[][] k = this.stockVo.getKData();
                long[] kVol = this.stockVo.getKVolData();
                long[] kAmount = this.stockVo.getKAmountData();
                int[][] kprototype = this.stockVo.getPrototypeKData();
                long[] kPrototypeCal = this.stockVo.getPrototypeKVolData();
                int selectPeriod = this.chartContainer.getKChartContainer().getKLinePeriodValue();
                // Each bar row has 8 ints. Column 0 is the date code, 1-4 come from g, h, i and j
                // at the stock's decimal scale, 5 is volume / 10000, 6 is p scaled by 1000000, and
                // 7 comes from t.
                int[][] kNow = new int[size][8];
                long[] kVolNow = new long[size];
                long[] kAmountNow = new long[size];
                SparseArray<Stock3303Vo.Item> items2 = new SparseArray<>();
                for (int i = 0; i < size; i++) {
                    Stock3303Vo.Item item = this.stockVo.getStock3303Vo().new Item();
                    OHLCItem ohlcItem = datas.get(i);
                    kNow[i][0] = new BigDecimal(ohlcItem.b).intValue();
                    // Only periods shorter than PERIOD_DAY fold the time field q (scaled by 100)
                    // into the date code.
                    if (this.chartContainer.getKChartContainer().getKLinePeriodValue() < KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue()) {
                        int t = Functions.scaleDecimal(ohlcItem.q, "100").intValue();
                        kNow[i][0] = buildDateCode(kNow[i][0], t);
                    }
                    // Week and month items are keyed by date code, so a repeated date keeps only
                    // the last item.
                    if (isWeekOrMonthPeriod() && ohlcItem.v != null && ohlcItem.w != null) {
                        String v = Functions.parseFloat(ohlcItem.v) == 0.0f ? "0" : ohlcItem.v;
                        String w = Functions.parseLong(ohlcItem.w) == 0 ? "0" : ohlcItem.w;
                        item.setVolume(Functions.scaleValue(v, "100").setScale(0, 4).longValue());
                        item.setAmount(new BigDecimal(w).setScale(0, 4).longValue());
                        item.setTime(kNow[i][0]);
                        items2.put(kNow[i][0], item);
                    }
                    // Only on a first load (no stored series) are the first and last bar dates
                    // recorded as KIndexDay and KNowDay.
                    if (i == 0 && k == null) {
                        this.stockVo.setKIndexDay(kNow[i][0]);
                    }
                    if (k == null && i == size - 1) {
                        this.stockVo.setKNowDay(kNow[i][0]);
                    }
                    // Non-positive prices are stored as 0 rather than scaled.
                    if (Functions.parseFloat(ohlcItem.g) > 0.0f) {
                        kNow[i][1] = Functions.scaleValue(ohlcItem.g, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][1] = 0;
                    }
                    if (Functions.parseFloat(ohlcItem.h) > 0.0f) {
                        kNow[i][2] = Functions.scaleValue(ohlcItem.h, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][2] = 0;
                    }
                    if (Functions.parseFloat(ohlcItem.i) > 0.0f) {
                        kNow[i][3] = Functions.scaleValue(ohlcItem.i, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][3] = 0;
                    }
                    if (Functions.parseFloat(ohlcItem.j) > 0.0f) {
                        kNow[i][4] = Functions.scaleValue(ohlcItem.j, getDecimalScaleString()).intValue();
                    } else {
                        kNow[i][4] = 0;
                    }
                    // The zero check is on y. When y is positive, the volume comes from y or from
                    // k depending on usesAlternateVolume, rounded half up (scale mode 4).
                    if (datas.get(i).y == null || Functions.parseFloat(ohlcItem.y) <= 0.0f) {
                        kVolNow[i] = 0;
                        kNow[i][5] = 0;
                    } else {
                        if (StockPredicates.usesAlternateVolume(this.stockVo)) {
                            kVolNow[i] = new BigDecimal(ohlcItem.y).setScale(0, 4).longValue();
                        } else {
                            kVolNow[i] = new BigDecimal(ohlcItem.k).setScale(0, 4).longValue();
                        }
                        // Integer division truncates, for example 123456 becomes 12.
                        kNow[i][5] = (int) (kVolNow[i] / 10000);
                    }
                    if (Functions.parseFloat(ohlcItem.p) > 0.0f) {
                        // p feeds two places with different factors: 10000 for the long amount
                        // array and 1000000 for column 6, both rounded half up.
                        kAmountNow[i] = Functions.scaleDecimal(ohlcItem.p, "10000").setScale(0, 4).longValue();
                        kNow[i][6] = Functions.scaleDecimal(ohlcItem.p, "1000000").setScale(0, 4).intValue();
                    } else {
                        kAmountNow[i] = 0;
                        kNow[i][6] = 0;
                    }
                    if (ohlcItem.t == null || Functions.parseFloat(ohlcItem.t) <= 0.0f) {
                        kNow[i][7] = 0;
                    } else {
                        kNow[i][7] = new BigDecimal(ohlcItem.t).setScale(0, 4).intValue();
                    }
                }
                this.stockVo.getStock3303Vo().setItems(items2);
                if (k != null) {
                    // Overwrite the existing series from the last bar that matches the first new date.
                    int d = kNow[0][0];
                    // start defaults to len, so when no stored bar has the first new date, the
                    // whole batch is appended after the existing series.
                    int len = k.length;
                    int start = len;
                    int i2 = k.length - 1;
                    while (true) {
                        if (i2 < 0) {
                            break;
                        } else if (k[i2][0] == d) {
                            start = i2;
                            break;
                        } else {
                            i2--;
                        }
                    }
                    // Worked example: 10 stored bars, a 3-bar batch starting at the date of index
                    // 8 gives start 8 and newLen 11. Bars 0..7 are kept and 8..10 come from the
                    // batch.
                    int newLen = start + kNow.length;
                    // A batch that would leave the series shorter than before is dropped before
                    // any series array is replaced. The Stock3303Vo items set above stay replaced.
                    if (newLen < len) {
                        return;
                    }
                    int[][] kNew = new int[newLen][];
                    System.arraycopy(k, 0, kNew, 0, start);
                    System.arraycopy(kNow, 0, kNew, start, kNow.length);
                    long[] kVolNew = new long[newLen];
                    System.arraycopy(kVol, 0, kVolNew, 0, start);
                    System.arraycopy(kVolNow, 0, kVolNew, start, kVolNow.length);
                    long[] kAmountNew = new long[newLen];
                    System.arraycopy(kAmount, 0, kAmountNew, 0, start);
                    System.arraycopy(kAmountNow, 0, kAmountNew, start, kAmountNow.length);
                    int[][] kprototypeNew = new int[newLen][];
                    // The prototype arrays get exactly the same new rows as the main arrays.
                    // System.arraycopy on int[][] copies row references, so both series share the
                    // new row arrays.
                    System.arraycopy(kprototype, 0, kprototypeNew, 0, start);
                    System.arraycopy(kNow, 0, kprototypeNew, start, kNow.length);
                    long[] kPrototypeCalNew = new long[newLen];
                    System.arraycopy(kPrototypeCal, 0, kPrototypeCalNew, 0, start);
                    System.arraycopy(kVolNow, 0, kPrototypeCalNew, start, kVolNow.length);
                    this.stockVo.setKData(kNew);
                    this.stockVo.setKVolData(kVolNew);
                    this.stockVo.setKAmountData(kAmountNew);
                    this.stockVo.setPrototypeKData(kprototypeNew);
                    this.stockVo.setPrototypeKVolData(kPrototypeCalNew);
                    // The offset only moves when the series grew and the visible window (KLineSize
                    // + offset) reaches at least the old last bar. A view scrolled further back is
                    // left where it is.
                    if (!(this.chartContainer.getKChartContainer() == null || newLen <= len || this.chartContainer.getKChartContainer().getKLineSize() + this.stockVo.getKLineOffset() < len)) {
                        // Example: len 100, newLen 102, KLineSize 60, offset 40 gives k2 42 and
                        // finalOffset min(42, 42) = 42. The window shifts by the two new bars but
                        // never past newLen - KLineSize.
                        int k2 = Math.max(0, newLen - this.chartContainer.getKChartContainer().getKLineSize());
                        final int finalOffset = Math.min((this.stockVo.getKLineOffset() + newLen) - len, k2);
                        // The offset is applied through runOnUiThread so the chart container is
                        // only touched on the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StockChartFragment.getChartContainer(StockChartFragment.this).getKChartContainer().setKLineOffset(finalOffset);
                            }
                        });
                    }
                } else {
                    // On first load the main and prototype setters receive the same array objects,
                    // so a write through one is seen by the other.
                    this.stockVo.setKData(kNow);
                    this.stockVo.setKVolData(kVolNow);
                    this.stockVo.setKAmountData(kAmountNow);
                    this.stockVo.setPrototypeKData(kNow);
                    this.stockVo.setPrototypeKVolData(kVolNow);
                    if (!(kNow == null || kNow.length <= 0 || this.chartContainer.getKChartContainer() == null)) {
                        // First load shows the last KLineSize bars: 200 bars with a window of 60
                        // give offset 140, and fewer bars than the window give 0.
                        int start2 = Math.max(0, kNow.length - this.chartContainer.getKChartContainer().getKLineSize());
                        final int finalOffset2 = start2;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                StockChartFragment.getChartContainer(StockChartFragment.this).getKChartContainer().setKLineOffset(finalOffset2);
                            }
                        });
                    }
                }
                if (this.chartContainer.getKChartContainer() != null) {
                    // This switch reads the container's current period, while the one below uses
                    // selectPeriod captured before decoding. The two can differ if the period
                    // changed meanwhile.
                    switch (this.chartContainer.getKChartContainer().getKLinePeriodValue()) {
                        case 7:
                        case 8:
                        case 9:
                            int kddxCount = 0;
                            int[][] kddx = this.stockVo.getKDDX();
                            if (kddx != null) {
                                kddxCount = kddx.length;
                            }
                            // The flag is true when the stored KDDX rows already cover every K
                            // bar.
                            requestKDDXData(kddxCount >= this.stockVo.getKData().length);
                            break;
                    }
                    switch (selectPeriod) {
                        case 7:
                        case 8:
                        case 9:
                            updateKddxOverlay();
                            break;
                    }
                    this.messageHandler.sendEmptyMessage(105);
                }
            }
        }
    }
}
