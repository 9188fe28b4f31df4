package com.android.dazhihui.ui.screen.stock;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.AdvertPrefs;
import app.StockChangeListener;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.StockPredicates;
import app.ext.view.ChartHelper;
import app.quote.sdk.push.EntrustManager;
import app.sdk.quote.push.QuotePushManager;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Chart screen for a list of stocks that the user pages through. It holds the stock currently
 * shown, its per-theme colors and the network requests that fill its charts.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener, StockChartPager.PageSelectedListener, NetworkManager.RequestListener, ILoginListener, StockBottomFastWidget.OnLoginResultListener, StockChangeListener, StockBottomFastWidget.LookFaceListener, StockBottomFastWidget.RefreshListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KLineChangeListener {
    public static final int[] chartTypeIds;
    public static final String[] labels;
    public static final int[] bottomTabIcons;
    public static final int[] PERIOD_TYPES;
    public static String[] tabTitles;
    public HistoryMinChartView historyMinChartView;
    public TextView foldTitleText;
    public View foldDivider;
    public LinearLayout foldListLayout;
    public TextView changeText;
    public ImageView arrowImage;
    public NioRequest kLineRequest;
    public Vector<StockVo> stockList;
    public NioRequest aggregateRequest;
    public PopupMenu popupMenu;
    public NioRequest cjmxRequest;
    public View noticeView;
    public NioRequest attrRequest;
    public StockRefreshViewPager refreshViewPager;
    public NioRequest bsRequest;
    public StockLandTitleNew landTitle;
    public View chartDivider;
    public KChartMiddleLayout.KLinePeriod kLinePeriod;
    public int lineColor;
    public View bottomDivider;
    public KChartPhaseStatsDetailLandView phaseStatsDetailView;
    public StockLandView landView;
    public NioRequest api3371Request;
    public View landLayout;
    public LinearLayout cachedLayout;
    public NioRequest fiveDayRequest;
    public ChartHelper chartHelper;
    public StockChartHeaderTitleView headerTitleView;
    public StockChartContainer currentContainer;
    public View contentView;
    public StockVo stockVo;
    public StockChartPager chartPager;
    public IndexStockChartBottomWidget indexBottomWidget;
    public NewStockBottomFastWidget newBottomFastWidget;
    public FixedPopupWindow detailPopupWindow;
    public ViewStub viewStub;
    public StockBottomFastWidget bottomFastWidget;
    public int savedPosition;
    public int displayMode = 1;
    public int currentIndex = 0;
    public boolean isLoadingMore = false;
    public int landBgColor = -15263454;
    public int dividerBgColor = -15263454;
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public int nameListBgRes = R.drawable.stock_chart_namelist_bg;
    public int nameListDividerColor = -12961221;
    public int popupBgRes = R.drawable.stock_chart_popuwindow_bg;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;
    public int popupDividerColor = -11907497;
    public int nameTextColor = -5395027;
    public int highlightColor = -16732935;
    public int popupItemBgColor = -15263458;
    public int upColor = -1099463;
    public int downColor = -11753174;
    public int normalTextColor = -4932146;
    public boolean autoRefresh = true;
    public final FragmentHandler handler = new FragmentHandler(this);
    public StockChartContainer.SwitchType switchType = StockChartContainer.SwitchType.MIN_CHART;

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (isAdded()) {
            if (this.bottomFastWidget != null) {
                this.bottomFastWidget.applyLookFace(face);
            }
            if (this.newBottomFastWidget != null) {
                this.newBottomFastWidget.applyLookFace(face);
            }
            // Each branch sets the same set of fields, so later drawing reads consistent colors
            // whichever theme was last applied.
            if (face == LookFace.WHITE) {
                this.contentView.setBackgroundColor(getResources().getColor(R.color.white));
                this.nameTextColor = -14540254;
                this.nameListBgRes = R.drawable.stock_chart_namelist_white_bg;
                this.nameListDividerColor = -2697514;
                this.highlightColor = -12686651;
                this.popupBgRes = R.drawable.stock_chart_popuwindow_white_bg;
                this.popupArrowRes = R.drawable.icon_popup_arrow_down_white_style;
                this.popupDividerColor = -3618616;
                this.popupItemBgColor = -1;
                this.upColor = -1099463;
                this.downColor = -11753174;
                this.normalTextColor = -14540254;
                this.landBgColor = -460034;
                this.dividerBgColor = -460034;
                this.lineColor = getResources().getColor(R.color.minute_bg_line_color_white);
                this.phaseStatsDetailView.setBackgroundColor(-526340);
                // The fold views are set up together, so a non-null foldListLayout is taken to
                // mean that the title, change text, divider and arrow also exist.
                if (this.foldListLayout != null) {
                    this.foldListLayout.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    this.foldTitleText.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    this.foldTitleText.setTextColor(getResources().getColor(R.color.text_color));
                    this.changeText.setTextColor(getResources().getColor(R.color.text_color));
                    this.foldDivider.setBackgroundColor(getResources().getColor(R.color.white_style_gray2));
                    this.arrowImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_chart_fold_open_white));
                }
            } else {
                this.contentView.setBackgroundColor(-15789289);
                this.nameTextColor = -4932146;
                this.nameListBgRes = R.drawable.stock_chart_namelist_bg;
                this.nameListDividerColor = -12961221;
                this.highlightColor = -16732935;
                this.popupBgRes = R.drawable.stock_chart_popuwindow_bg;
                this.popupArrowRes = R.drawable.icon_popup_arrow_down;
                this.popupDividerColor = -13091773;
                this.popupItemBgColor = -15263458;
                this.upColor = -1099463;
                this.downColor = -11753174;
                this.normalTextColor = -4932146;
                this.landBgColor = -15066074;
                this.dividerBgColor = -15066074;
                this.lineColor = getResources().getColor(R.color.minute_bg_line_color);
                this.phaseStatsDetailView.setBackgroundColor(-13749961);
                if (this.foldListLayout != null) {
                    this.foldListLayout.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    this.foldTitleText.setBackgroundColor(getResources().getColor(R.color.black_style_black3));
                    this.foldTitleText.setTextColor(getResources().getColor(R.color.white_color));
                    this.changeText.setTextColor(getResources().getColor(R.color.white_color));
                    this.foldDivider.setBackgroundColor(getResources().getColor(R.color.black_style_black2));
                    this.arrowImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_chart_fold_open_black));
                }
            }
            // Runs after the branch, so these views pick up the colors just assigned above.
            this.chartDivider.setBackgroundColor(this.lineColor);
            this.headerTitleView.applyLookFace(face);
            this.landTitle.applyLookFace(face);
            this.landView.applyLookFace(face);
            this.landView.setBackgroundColor(this.landBgColor);
            this.bottomDivider.setBackgroundColor(this.dividerBgColor);
            this.chartPager.applyLookFace(face);
            this.cachedLayout = null;
            if (this.indexBottomWidget != null) {
                this.indexBottomWidget.applyLookFace(face);
                this.indexBottomWidget.refreshView();
            }
            if (this.historyMinChartView != null) {
                this.historyMinChartView.applyTheme(face);
            }
            if (this.refreshViewPager != null) {
                this.refreshViewPager.applyLookFace(face);
            }
            this.phaseStatsDetailView.applyLookFace(face);
            this.stockListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clearRequest() {
        super.clearRequest();
        StringBuilder sb = new StringBuilder();
        sb.append("clearRequest mStockVo code=");
        StockVo stockVo = this.stockVo;
        sb.append(stockVo != null ? stockVo.getCode() : null);
        sb.toString();
    }

    /**
     * Runs only when the page really changes and the pager has a container. Otherwise currentIndex
     * stays as it was, so the next selection of the same position is handled again.
     */
    @Override
    public void onPageSelected(int position) {
        NewStockBottomFastWidget newStockBottomFastWidget = this.newBottomFastWidget;
        if (newStockBottomFastWidget != null) {
            newStockBottomFastWidget.hidePanel();
        }
        if (this.currentIndex != position) {
            this.currentContainer = this.chartPager.getCurrentContainer();
            if (this.currentContainer != null) {
                // The push subscription must be dropped before stockVo is replaced, because the
                // push code is derived from the outgoing stock.
                if (Functions.isPushStock(this.stockVo)) {
                    new StringBuilder().append("onPageSelected: unsubscribe push").append(Functions.getPushCode(this.stockVo.getCode()));
                    this.autoRefresh = true;
                    EntrustManager.getInstance().removeListener(this.quotePushListener);
                    QuotePushManager.getInstance().unsubscribe(new String[]{Functions.getPushCode(this.stockVo.getCode())});
                }
                // The index must be set before the lookup below. The stock list must hold an entry
                // at this position.
                this.currentIndex = position;
                this.stockVo = this.stockList.get(this.currentIndex);
                if (this.kLinePeriod != null) {
                    KChartContainer kChartContainer = this.currentContainer.getKChartContainer();
                    if (kChartContainer != null) {
                        kChartContainer.setKLinePeriod(this.kLinePeriod, false);
                    }
                }
                // A stock with a code but no name falls back to the saved name, and the code
                // itself is used when nothing is saved.
                if (this.stockVo != null && TextUtils.isEmpty(this.stockVo.getName()) && !TextUtils.isEmpty(this.stockVo.getCode())) {
                    this.stockVo.setName(AdvertPrefs.getInstance().getString("keyboard_selfstock_name", this.stockVo.getCode()));
                }
                StockVo dataModel = this.currentContainer.getDataModel();
                // The container's previous model is cleared only when it is a different object, so
                // reselecting the same stock keeps its data.
                if (!(dataModel == null || this.stockVo == dataModel)) {
                    dataModel.cleanData();
                }
                // The chosen chart type carries over only for stocks that allow it. Other stocks
                // start again on the minute chart.
                if (this.stockVo != null && !StockPredicates.keepsSwitchType(this.stockVo.getType(), this.stockVo.getMarketType())) {
                    this.switchType = StockChartContainer.SwitchType.MIN_CHART;
                }
                this.currentContainer.setDataModel(this.stockVo);
                this.currentContainer.resetView();
                this.indexBottomWidget.clearData();
                // Loading is posted to the pager's queue, so it runs after the model, view and
                // switch-view resets below have finished.
                this.chartPager.post(new Runnable() {
                    @Override
                    public void run() {
                        StockChartFragment.getChartContainer(StockChartFragment.this).loadData();
                    }
                });
                if (this.stockVo != null) {
                    this.headerTitleView.setHasRong(this.stockVo.getLoanable());
                    this.headerTitleView.setTitle(this.stockVo.getName(), this.stockVo.getCode());
                    this.headerTitleView.setStockVo(this.stockVo);
                    this.landTitle.setHasRong(this.stockVo.getLoanable());
                }
                this.noticeView.setVisibility(8);
                this.currentContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
                this.currentContainer.updateSwitchView();
                resetChart();
                resetPager();
                resetCharts();
                this.popupMenu.setVisibility(8);
                // Drops any pending message 100 that was queued for the previous stock.
                this.handler.removeMessages(100);
                // The newer bottom widget takes precedence. The older one is used only when the
                // newer one is absent.
                if (this.newBottomFastWidget != null) {
                    this.newBottomFastWidget.setVisibility(0);
                    this.newBottomFastWidget.setStockVo(this.stockVo);
                    this.newBottomFastWidget.refreshData();
                } else if (this.bottomFastWidget != null) {
                    this.bottomFastWidget.setVisibility(0);
                    this.bottomFastWidget.setStockVo(this.stockVo);
                    this.bottomFastWidget.showDefaultPanel();
                }
            }
        }
    }

    /**
     * Builds "1" followed by one zero per decimal place. For example, a decimal length of 2 gives
     * "100" and 0 gives "1".
     */
    public final String getDecimalScaleString() {
        StringBuilder sb = new StringBuilder("1");
        for (int i = 0; i < this.stockVo.getmDecimalLen(); i++) {
            sb.append("0");
        }
        return sb.toString();
    }

    /**
     * Reads the buy/sell point reply. It starts with a short count, then each entry has one flag
     * byte, four ints and one unsigned short. A count of zero yields empty arrays.
     */
    public final void applyBsData(byte[] data) {
        if (data != null) {
            PacketReader packetReader = new PacketReader(data);
            int count = packetReader.readShort();
            int[][] bsTags = (int[][]) Array.newInstance(int.class, new int[]{count, 3});
            int[][] bsValues = (int[][]) Array.newInstance(int.class, new int[]{count, 5});
            for (int i = 0; i < count; i++) {
                // each flag bit marks one kind of buy/sell point
                int flags = packetReader.readByte();
                bsTags[i][0] = (flags & 1) != 0 ? 1 : 0;
                bsTags[i][1] = (flags & 2) != 0 ? 1 : 0;
                bsTags[i][2] = (flags & 4) != 0 ? 1 : 0;
                bsValues[i][0] = packetReader.readInt();
                bsValues[i][1] = packetReader.readInt();
                bsValues[i][2] = packetReader.readInt();
                bsValues[i][3] = packetReader.readInt();
                bsValues[i][4] = packetReader.readUnsignedShort();
            }
            packetReader.close();
            int[][] bsTag = this.stockVo.getBsTag();
            int[][] bs = this.stockVo.getBs();
            // With no points held yet, the parsed arrays are stored as they are. When points are
            // held, bs must also be non-null, or the merge below fails.
            if (bsTag != null) {
                // Example: 3 held points plus 2 new ones give 5. Entries 0 to 1 are the new points
                // and entries 2 to 4 are the held ones, so the tag and value arrays stay
                // index-aligned.
                if (this.isLoadingMore) {
                    // newly loaded points go before the ones already held
                    int[][] mergedTags = new int[(bsTag.length + bsTags.length)][];
                    System.arraycopy(bsTags, 0, mergedTags, 0, bsTags.length);
                    System.arraycopy(bsTag, 0, mergedTags, bsTags.length, bsTag.length);
                    int[][] mergedValues = new int[(bs.length + bsValues.length)][];
                    System.arraycopy(bsValues, 0, mergedValues, 0, bsValues.length);
                    System.arraycopy(bs, 0, mergedValues, bsValues.length, bs.length);
                    bsValues = mergedValues;
                    bsTags = mergedTags;
                } else {
                    bsTags = bsTag;
                    bsValues = bs;
                }
            }
            this.stockVo.setBs(bsValues);
            this.stockVo.setBsTag(bsTags);
            // Marks are redrawn only when no follow-up request is pending, so a chain of partial
            // replies draws once.
            if (!this.stockVo.getCountinueRequest()) {
                this.currentContainer.getKChartContainer().refreshBsMarks();
            }
        }
    }

    /**
     * Reads a short count, then an int and a long per entry. A count of zero or less returns early
     * and leaves the previously stored data in place.
     */
    public final void apply3366Data(byte[] data) {
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }
        int[][] values = (int[][]) Array.newInstance(int.class, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            values[i][0] = packetReader.readInt();
            // The cast keeps only the low 32 bits of the long.
            values[i][1] = (int) packetReader.readLong();
        }
        packetReader.close();
        this.stockVo.set3366Data(values);
        refreshBottomView();
    }

    /**
     * Sends a fresh request each time and replaces the previous kLineRequest. Nothing is sent when
     * no stock is selected.
     */
    public void requestKLineData(boolean refresh) {
        if (this.stockVo != null) {
            this.kLineRequest = new NioRequest();
            RequestPacket requestPacket = new RequestPacket(2944);
            requestPacket.writeString(this.stockVo.getCode());
            requestPacket.writeByte(this.currentContainer.getKChartContainer().getKLinePeriodValue());
            requestPacket.writeInt(this.stockVo.getKIndexDay());
            // Asks for 150 bars starting from the stock's K index day.
            requestPacket.writeShort(150);
            // The ex-rights byte is written only when the chart needs it, so the packet is one
            // byte shorter otherwise.
            if (this.currentContainer.getKChartContainer().getNeedExRight()) {
                // map the ex-rights setting to the value the server expects
                int exRights = StockVo.getExRights();
                // Maps 1 to 1, 0 to 2 and any other value to 0.
                if (exRights == 1) {
                    exRights = 1;
                } else if (exRights == 0) {
                    exRights = 2;
                } else {
                    exRights = 0;
                }
                requestPacket.writeByte(exRights);
            }
            this.kLineRequest.addPacket(requestPacket);
            // Day charts send a second packet in the same request, with the same code, start day
            // and count of 150.
            if (this.currentContainer.getKChartContainer().getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
                RequestPacket dayPacket = new RequestPacket(2933);
                dayPacket.writeString(this.stockVo.getCode());
                dayPacket.writeInt(this.stockVo.getKIndexDay());
                dayPacket.writeShort(150);
                this.kLineRequest.addPacket(dayPacket);
            }
            // The listener is registered before sending, so the reply cannot arrive unobserved.
            registRequestListener(this.kLineRequest);
            sendRequest(this.kLineRequest);
        }
    }

    /**
     * In portrait only, when the index bottom widget is not visible, the pager gets a fixed bottom
     * margin. refreshView runs in every orientation, so indexBottomWidget must be non-null here.
     */
    public void adjustBottomLayout() {
        getStockChartContainer();
        if (getResources().getConfiguration().orientation == 1) {
            if (this.indexBottomWidget != null && this.chartPager != null && this.indexBottomWidget.getVisibility() != 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chartPager.getLayoutParams();
                layoutParams.bottomMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.dip4705);
                this.chartPager.setLayoutParams(layoutParams);
                this.indexBottomWidget.requestLayout();
            }
        }
        this.indexBottomWidget.refreshView();
    }

    public StockVo getStockVo() {
        return this.stockVo;
    }

    public StockChartHeaderTitleView getHeaderTitleView() {
        return this.headerTitleView;
    }
}
