/*
 * Shows a sortable, paged table of interval statistics for either a plate list with three tabs or
 * a fixed index list, and keeps it refreshed. requestData stores the filter values and posts a
 * debounced handler message; refresh2 then calls reloadData, which sends a one-off request and a
 * periodic request for 30 rows starting at the first visible row. Each request carries a PlateTab
 * tag holding its list type and start row, and parseStatisticsResponse uses it to drop answers for
 * a tab that is no longer selected and to place rows at the right offset. Sort field and
 * direction, the selected tab and the filter values are shared by the header-click, scroll, tab
 * and request paths. setHoldMode must supply a stock before any rows can be decoded.
 */
package com.torvetor.market.chartPhases;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.common.indicator.CommonIndicatorLayout;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;
import com.torvetor.market.model.Stock3415Vo;

import app.ThemeManager;
import app.adapter.item.TitledItem;
import app.delegate.dispatch.AppConfig;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.util.BondRequestFactory;
import app.util.StockNavigator;
import d.g.e.elderTable.ElderTableUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * K线指数统计
 */
public class KChartIndexPhaseDetailLayout extends BaseChartPhase {

    /**
     * Assigned only after the base constructor returns, so it is still null while inflateLayout
     * and initResources run.
     */
    public final Context context;
    public View rootView;
    public int categoryId;
    public int subCategoryId;
    public String filterCode;
    /**
     * Column type code sent to the server as the sort field; setupTable matches it against
     * columnTypes to find selectedColumn.
     */
    public int sortField = 1;
    /**
     * Either 0 or 1; header clicks toggle it and any nonzero value is passed to setSortColumn as
     * true.
     */
    public byte sortDirection = 0;
    public LinearLayout loadingLayout;

    /**
     * Table column index of the sort column, derived from sortField; it keeps its old value when
     * no column matches.
     */
    public int selectedColumn = 1;
    public Drawable downDrawable = null;
    public Drawable upDrawable = null;
    public Drawable flatDrawable = null;
    public CommonIndicatorLayout<KChartIndexPhaseDetailLayout.PlateTab> indicatorLayout;
    public ElderTableLayoutGroup tableLayout;
    /**
     * Sort field code for each column, where 0 marks a column that cannot be clicked to sort.
     */
    public int[] columnTypes;
    public StockVo holdStock;
    public List<KChartIndexPhaseDetailLayout.PlateTab> plateTabs;
    public String[] headerTitles;
    public TextView loadingText;
    /**
     * Index into plateTabs; only read while indexPlate is true.
     */
    public int selectedTab;
    public float textSizeSmaller; // 较小文本尺寸
    public float textSizeSmallest; // 最小文本尺寸

    public ImageView emptyImage;
    /**
     * Reused row buffer, cleared and refilled on every response with rows.
     */
    public List<ElderTableLayoutGroup.RowData> rows = new ArrayList<>();

    public KChartIndexPhaseDetailLayout(Context context) {
        this(context, null);
    }

    public KChartIndexPhaseDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KChartIndexPhaseDetailLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public View getContentDetailLayout() {
        return this;
    }

    @Override
    public StockChartContainer.SwitchType getSwitchType() {
        return null;
    }

    @Override
    public void setHoldMode(StockVo stock) {
        this.holdStock = stock;
    }

    @Override
    public void setIndexPlate(boolean b) {
        super.setIndexPlate(b);


        // The tab list and listener are rebuilt on every call with true, and the table columns are
        // then set up for the chosen mode.
        if (b) {
            indicatorLayout.setVisibility(View.VISIBLE);
            plateTabs = new ArrayList<>();
            plateTabs.add(new KChartIndexPhaseDetailLayout.PlateTab("概念板块", 8));
            plateTabs.add(new KChartIndexPhaseDetailLayout.PlateTab("行业板块", 2));
            plateTabs.add(new KChartIndexPhaseDetailLayout.PlateTab("地域板块", 1));
            indicatorLayout.setTabData(plateTabs);
            indicatorLayout.setIndicatorTabListener((position, data) -> onIndicatorTabSelected(position, data));
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }

        setupTable(b);

    }

    @Override
    public void initResources(Context context) {
        /*初始化文字尺寸大小*/
        textSizeSmaller = getResources().getDimension(R.dimen.font_smaller);
        textSizeSmallest = getResources().getDimension(R.dimen.font_smallest);
        // show applies theme colors, then selectPlate(0) clears the table and shows the loading
        // state without sending a request.
        show();
        selectPlate(0);
    }

    /**
     * 回到初始状态
     */
    @Override
    public void reset() {
        onStop();
    }

    /**
     * 选中指定下标的板块
     */
    public void selectPlate(int position) {
        // Resets the table and shows loading but sends nothing; onIndicatorTabSelected follows
        // this with a forced requestData.
        selectedTab = position;
        if (tableLayout != null) {
            tableLayout.resetData();
        }
        updateLoadingState(true, false);
    }

    /**
     * 获取当前板块类型
     */
    private int getPlateType() {
        // The non-index mode always uses the fixed code 0xFFF; in index mode an out-of-range tab
        // index yields 0.
        if (!indexPlate) {
            return 0xFFF;
        }
        return selectedTab < plateTabs.size() ? plateTabs.get(selectedTab).getType() : 0;
    }

    @Override
    public void requestData(final int categoryId, final int subCategoryId, final String filterCode, final boolean forceRefresh) {
        this.categoryId = categoryId;
        this.subCategoryId = subCategoryId;
        this.filterCode = filterCode;
        // Removing the pending message first collapses calls made less than 550 ms apart into one
        // refresh2. forceRefresh posts with zero delay, which is still asynchronous.
        if (handler != null) {
            handler.removeMessages(1045840);
            handler.sendEmptyMessageDelayed(1045840, forceRefresh ? 0 : 550);
        }
    }

    @Override
    public void show() {
        // Up and down colors are the same in both themes and only the flat color changes; views
        // are retinted only once the layout exists.
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        if (lookFace == LookFace.BLACK) {
            upDrawable = new ColorDrawable(getResources().getColor(R.color.torvetor_market_hsj_up));
            downDrawable = new ColorDrawable(getResources().getColor(R.color.torvetor_market_hsj_down));
            flatDrawable = new ColorDrawable(0xFF909AB5);
        } else {
            upDrawable = new ColorDrawable(getResources().getColor(R.color.torvetor_market_hsj_up));
            downDrawable = new ColorDrawable(getResources().getColor(R.color.torvetor_market_hsj_down));
            flatDrawable = new ColorDrawable(0xFF7E879F);
        }
        if (rootView != null && context != null) {
            indicatorLayout.changeLookFace(lookFace);
            tableLayout.changeLookFace(lookFace);
            int textColorId = (lookFace == LookFace.BLACK) ? R.color.gray69 : R.color.gray99;
            loadingText.setTextColor(ContextCompat.getColor(context, textColorId));
        }
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh2() {
        super.refresh2();
        reloadData();
    }

    @Override
    public void inflateLayout(Context context) {
        // Inflating with attachToRoot true returns the root passed in, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.kline_chart_phase_detail, this, true);
        indicatorLayout = rootView.findViewById(R.id.tab_layout);
        tableLayout = rootView.findViewById(R.id.tab_layout_group);
        loadingText = rootView.findViewById(R.id.tv_loading);
        loadingLayout = rootView.findViewById(R.id.ll_load_root);
        emptyImage = rootView.findViewById(R.id.iv_empty);
    }

    /**
     * Picks header titles and sort codes for the mode, then maps sortField to a column. For
     * example, sortField 3 gives column 3 with the index codes {0,1,0,3,4,5,6} and column 2 with
     * {0,1,3,4,5,0,0}. The loop starts at 1, so column 0 is never the sort column. Each header
     * string array must have at least as many entries as columnTypes.
     */
    public final void setupTable(boolean indexPlate) {
        tableLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (indexPlate) {
            columnTypes = new int[]{0, 1, 0, 3, 4, 5, 6};
            headerTitles = getResources().getStringArray(R.array.kchart_index_tab_config);
        } else {
            headerTitles = getResources().getStringArray(R.array.kchart_index_plate_tab_config);
            columnTypes = new int[]{0, 1, 3, 4, 5, 0, 0};
        }
        // 先更新表头列，再根据列类型查找排序列下标
        if (sortField != 0) {
            for (int i = 1; i < columnTypes.length; i++) {
                if (sortField == columnTypes[i]) {
                    selectedColumn = i;
                    break;
                }
            }
        }
        tableLayout.setContinuousLoading(true);
        tableLayout.setFirstColumnAlign(Paint.Align.LEFT);// 设置第一列的对齐方式是左对齐
        tableLayout.setColumnAlign(Paint.Align.CENTER);
        /* 列类型为0的列不可点击排序 */

        boolean[] columnClickable = new boolean[columnTypes.length];
        boolean[] columnDrawable = new boolean[columnTypes.length];
        boolean[] itmes = new boolean[]{
                true
        };
        for (int i = 0; i < columnClickable.length; i++) {
            columnClickable[i] = columnTypes[i] != 0;
            // Only the column titled "领涨股" is marked for custom cell drawing.
            columnDrawable[i] = isRisingStockTab(headerTitles[i]);

        }
        tableLayout.setColumnClickable(columnClickable);
        tableLayout.setColumnDrawable(columnDrawable);
        tableLayout.setmContentColumnClickArray(itmes);
        tableLayout.setHeaderColumn(headerTitles);
        tableLayout.setSortColumn(selectedColumn, sortDirection != 0);    // 设置排序列及排序方向
        tableLayout.setCodeSize(getResources().getDimension(R.dimen.font12));
        int widthPixels = (int) getResources().getDimension(R.dimen.dip112);
        tableLayout.setFirstHeaderWidth(widthPixels);
        // Pulling up reloads from row 0 and pulling down loads from the given index; both are
        // one-off requests.
        tableLayout.setOnLoadingListener(new ElderTableLayoutGroup.LoadingListener() {
            @Override
            public void loadingUp() {
                requestStatistics(0, false);
            }

            @Override
            public void loadingDown(int index) {
                requestStatistics(index, false);
            }
        });
        tableLayout.setOnContentScrollChangeListener(new ElderTableLayoutGroup.ColumnInfo() {
            @Override
            public void onScrollYChange(int y, int ty) {
                // Scrolling moves the periodic request to the clamped first visible row, so auto
                // refresh follows what is on screen.
                requestStatisticsAuto(resetFirstPosition(y));
            }

            @Override
            public int resetFirstPosition(int firstPosition) {
                return ElderTableUtil.clampIndex(this, firstPosition);
            }
        });
        tableLayout.setOnTableLayoutClickListener(new ElderTableLayoutGroup.TableClickListener() {

            @Override
            public void onTableHeaderClick(int column) {
                // Clicking the current sort field flips the direction between 0 and 1, and a new
                // field starts at 0. A column with type 0, or out of range, makes sortField 0.
                int fieldType = getColumnTypeAt(column);
                if (sortField == fieldType) {
                    sortDirection = sortDirection == 0 ? (byte) 1 : (byte) 0;
                } else {
                    sortField = fieldType;
                    sortDirection = 0;
                }
                tableLayout.setSortColumn(column, sortDirection != 0);
                tableLayout.resetData();
                reloadData();
            }

            @Override
            public void onItemDoubleClick(ElderTableLayoutGroup.RowData rowData) {

            }

            @Override
            public void onCellClick(ElderTableLayoutGroup.RowData rowData, int column, int row) {
                // Single clicks and long clicks both open the stock list at the clicked row.
                KChartIndexPhaseDetailLayout.this.onRowClick(rowData);
            }

            @Override
            public void onCellLongClick(ElderTableLayoutGroup.RowData rowData, int column) {
                KChartIndexPhaseDetailLayout.this.onRowClick(rowData);
            }

        });
        tableLayout.setOnDrawContentCellCallBack(new ElderTableLayoutGroup.DrawCellListener() {
            @Override
            public void drawCell(Canvas canvas, Paint cellPaint, Rect cellRect, String cellText, int cellIndex) {
                // Only cells whose text contains '#' are drawn here, and they need at least three
                // parts "a#b#c" or the array index fails. The background comes from the third
                // part: "-" or "0.00%" is flat, any other text with "-" is down, anything else is
                // up. The cell is inset 10 px on each side. Part one is drawn in white at the
                // smaller size and "b c" below it at the smallest size. textY1 is one third of the
                // height left after both text sizes; for example, height 90 with sizes 30 and 24
                // gives 12, so the y values are top+12 and top+54.
                canvas.save();
                if (cellText.contains("#")) {
                    String[] textInfo = cellText.split("#");
                    String upRiseText = textInfo[0];
                    String downRiseText = textInfo[1] + " " + textInfo[2];
                    int startX = cellRect.left + cellRect.width() / 2;
                    cellRect.left += 10;
                    cellRect.top += 10;
                    cellRect.right -= 10;
                    cellRect.bottom -= 10;
                    if (textInfo[2].equals("-") || textInfo[2].equals("0.00%")) {
                        flatDrawable.setBounds(cellRect);
                        flatDrawable.draw(canvas);
                    } else if (textInfo[2].contains("-")) {
                        downDrawable.setBounds(cellRect);
                        downDrawable.draw(canvas);
                    } else {
                        upDrawable.setBounds(cellRect);
                        upDrawable.draw(canvas);
                    }
                    cellPaint.setFakeBoldText(false);
                    cellPaint.setColor(Color.WHITE);
                    cellPaint.setTextSize(textSizeSmaller);
                    int textY1 = (int) (cellRect.height() - textSizeSmaller - textSizeSmallest) / 3;
                    tableLayout.drawText(upRiseText, startX, cellRect.top + textY1, Paint.Align.CENTER, canvas, cellPaint);
                    cellPaint.setTextSize(textSizeSmallest);
                    tableLayout.drawText(downRiseText, startX, cellRect.top + (textY1 * 2) + (int) textSizeSmaller, Paint.Align.CENTER, canvas, cellPaint);
                }
                canvas.restore();
            }
        });
    }

    public final boolean isRisingStockTab(String text) {
        return "领涨股".equals(text);
    }

    /**
     * After clearing, the empty state is shown if the model is null or has no rows.
     */
    public final void clearTable() {
        if (tableLayout != null) {
            tableLayout.clearData();
            List<ElderTableLayoutGroup.RowData> dataModel = tableLayout.getDataModel();
            updateLoadingState(false, dataModel == null || dataModel.size() <= 0);
        }
    }

    /**
     * Responses are ignored until setHoldMode has given a stock, and also when the tagged list
     * type differs from the current tab's. area is the request's start row, carried in the tag's
     * subType.
     */
    public final void parseStatisticsResponse(NetRequest2 request, byte[] data) {
        if (holdStock == null) {
            return;
        }
        int area = 0;

        if (request.getExtra() != null) {
            KChartIndexPhaseDetailLayout.PlateTab tab = (KChartIndexPhaseDetailLayout.PlateTab) request.getExtra();
            int type = tab.getType();
            area = tab.getSubType();
            if (type != getPlateType()) {
                return;
            }
        }
        if (data != null && tableLayout != null) {
            PacketReader reader = new PacketReader(data);
            // 数据对应类型
            reader.readInt();
            // 时间戳
            long time = reader.readLong();
            // 列表总条数
            int count = reader.readInt();
            // 本次返回条数
            int localCount = reader.readInt();

            /* 还有未加载的数据时允许继续向下加载 */
            boolean loadingDown = (area + localCount) < count && (localCount >= 30 || (area + 30) < count);
            tableLayout.setLoadingDown(loadingDown);
            if (localCount > 0) {
                Stock3415Vo stockVo3415 = holdStock.getStock3415Vo();
                // The stock's statistics object parses the remaining bytes for localCount items
                // and exposes them as its item list.
                stockVo3415.parseData(reader, localCount, time);
                List<Stock3415Vo> items = stockVo3415.getItemList();
                if (items.size() > 0) {
                    rows.clear();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        ElderTableLayoutGroup.RowData rowData = new ElderTableLayoutGroup.RowData();
                        String[] title = new String[headerTitles.length];
                        int[] textStatus = new int[headerTitles.length];
                        Stock3415Vo item = items.get(i);
                        stockVo3415.decodeTableGroup(headerTitles, title, textStatus, item);
                        rowData.values = title;
                        rowData.type = getPlateType();
                        rowData.colors = textStatus;
                        // The stock code kept in extras[0] is what onRowClick later reads to build
                        // StockVo objects.
                        rowData.extras = new Object[]{item.getStockCode()};
                        rowData.codeType = Functions.getCodeType(item.getStockCode());
                        rowData.selfSelected = SelfSelectedStockManager.getInstance().isSelfStock(item.getStockCode());
                        rowData.enabled = true;
                        rows.add(rowData);
                    }
                    // New rows are placed starting at the request's start row.
                    tableLayout.refreshData(rows, area);
                    String currentListMessage = "当前列表数据量:" + rows.size();
                }
            } else {
                clearTable();
            }
        }

    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);

        // Every response is cast to ResponsePacket. The loading indicator is hidden before the
        // type checks, so ignored responses also end the loading state.
        ResponsePacket.ResponseData responseData = ((ResponsePacket) response).getData();
        updateLoadingState(false, false);
        if (responseData != null) {
            byte[] data = responseData.data;
            if (data == null || responseData.type != 3415) {
                return;
            }
            // An empty payload of the right type clears the table and shows the empty state.
            if (data.length == 0) {
                clearTable();
                return;
            }
            parseStatisticsResponse(request, data);
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        // Timeouts and network errors clear the table, which leaves the empty state showing.
        clearTable();
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        super.netException(request, e);
        clearTable();
    }

    /**
     * Sends a one-off request and sets the periodic request, both at the first visible row, or at
     * row 0 before the table exists.
     */
    public final void reloadData() {
        if (tableLayout != null) {
            requestStatistics(tableLayout.getContentVisibleBeginPosition(), false);
            requestStatisticsAuto(tableLayout.getContentVisibleBeginPosition());
        } else {
            requestStatistics(0, false);
            requestStatisticsAuto(0);
        }
    }

    /**
     * The type is the plate type, subType comes from categoryId and bondType from subCategoryId.
     * The PlateTab tag records the type and start row for the response check. The listener is
     * registered before sending. For auto requests, the configured refresh interval is in seconds,
     * with 0 meaning 5; for example 3 becomes a 3000 ms period.
     */
    public final void sendStatisticsRequest(int type, int subType, int bondType, int start, int stop, int sortField, int sortDirection, String filterCode, boolean auto) {
        NioRequest request = new NioRequest();
        request.setName("3415 区间统计");
        request.setPacket(BondRequestFactory.buildOrderRequest(type, subType, bondType, start, stop, sortField, sortDirection, 15L, filterCode));
        request.setExtra(new KChartIndexPhaseDetailLayout.PlateTab(type, start));
        String m = "K线区间统计请求:请求类型listType=" + type + ",起始序号:" + start + ",请求条数:" + stop + ",排行字段:" + sortField + ",排行方式:" + sortDirection;
        registRequestListener(request);
        if (auto) {
            int refreshInterval = AppConfig.getInstance().getRefreshInterval();
            if (refreshInterval == 0) {
                refreshInterval = 5;
            }
            setAutoRequestPeriod(refreshInterval * 1000L);
            setAutoRequest(request);
        } else {
            sendRequest(request);
        }
    }

    public final void requestStatistics(int start, boolean auto) {
        // Every page asks for 30 rows, which matches the threshold in parseStatisticsResponse.
        sendStatisticsRequest(getPlateType(), categoryId, subCategoryId, start, 30, sortField, sortDirection, filterCode, auto);
    }

    public final void requestStatisticsAuto(int start) {
        requestStatistics(start, true);
    }

    /**
     * Both false hides the overlay; isEmpty shows the image and "暂无数据" even while loading; loading
     * alone shows "数据加载中..." without the image.
     */
    public final void updateLoadingState(boolean isLoading, boolean isEmpty) {
        if (loadingLayout != null) {
            if (!isLoading && !isEmpty) {
                loadingLayout.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.VISIBLE);
                if (isEmpty) {
                    emptyImage.setVisibility(View.VISIBLE);
                    loadingText.setText("暂无数据");
                } else {
                    loadingText.setText("数据加载中...");
                    emptyImage.setVisibility(View.GONE);
                }
            }
        }
    }

    private void onIndicatorTabSelected(int position, KChartIndexPhaseDetailLayout.PlateTab data) {

        selectPlate(position);
        requestData(categoryId, subCategoryId, filterCode, true);

    }

    /**
     * Out-of-range columns return 0, the same code as a non-sortable column.
     */
    public final int getColumnTypeAt(int column) {
        return column >= 0 && column < columnTypes.length ? columnTypes[column] : 0;
    }

    /**
     * Builds a StockVo for every row in the table model and finds the clicked row by reference; if
     * it is not found, the list opens at index 0. Each row's first value and extras[0] supply the
     * StockVo arguments.
     */
    public final void onRowClick(ElderTableLayoutGroup.RowData rowData) {
        if (rowData != null && tableLayout != null) {
            List<ElderTableLayoutGroup.RowData> rows = tableLayout.getDataModel();
            Vector<StockVo> stocks = new Vector<>();
            int currentIndex = 0;
            for (int i = 0; i < rows.size(); i++) {
                ElderTableLayoutGroup.RowData row = rows.get(i);
                if (row == rowData) {
                    currentIndex = i;
                }
                stocks.add(new StockVo(row.values[0], (String) row.extras[0], row.stockType, row.stockState != 0));
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_vo", stocks.get(currentIndex));
            bundle.putBoolean("go_kline", true);
            bundle.putInt("index_type", 1);
            StockNavigator.openStockList(this.context, stocks, currentIndex, bundle);
        }
    }

    /**
     * Used both as a tab entry (name and type) and as a request tag (type and start row in
     * subType, with a null title).
     */
    public static class PlateTab implements TitledItem {

        public final int type;
        public int subType;
        public String name;

        public PlateTab(String name, int type) {
            this.name = name;
            this.type = type;
        }

        public PlateTab(int type, int subType) {
            this.type = type;
            this.subType = subType;
        }

        public int getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }

        @Override
        public String getTitle() {
            return name;
        }
    }
}
