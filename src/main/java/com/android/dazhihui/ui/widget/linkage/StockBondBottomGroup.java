/*
 * A FrameLayout that holds one table of bond rows, loads them in pages of five with protocol 3328
 * requests starting at the first visible row, and keeps them fresh through a timed request in the
 * request adapter. Attaching to a window runs initTable, unless the adapter is already
 * auto-sending. initTable reads the market's chart config, resolves the sort column, sets up the
 * table and sends the first request. Responses come back through handleResponse, are decoded into
 * RowData and put into the table at the row position carried in the request tag. Header taps
 * change the sort and request again, cell taps go to the optional listener, and detaching stops
 * the adapter.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3328Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup.RowData;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import lib.core.app.network.protocol.HttpRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.delegate.dispatch.AppConfig;
import lib.core.app.ui.screen.market.StockBondRequestAdapter;
import core.client.app.util.ChartConfigs;
import core.client.app.util.ChartConfigs.ChartConfig;
import app.util.StockNavigator;
import app.jump.ActivityLifecycleTracker;
import app.net.packet.ResponsePacket;
import app.net.packet.ResponsePacket.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The class is its own network response listener and also the table's cell-draw and click
 * callback, and the request adapter is built with this instance.
 */
public class StockBondBottomGroup extends FrameLayout implements ResponseListener, ElderTableLayoutGroup.TableCallback, ElderTableLayoutGroup.TableListener {
    public int childIndex;
    public boolean continuousLoading;
    /**
     * Maps a column index to the sort field id sent to the server. It comes from the config
     * without a copy.
     */
    public int[] sortIndexes;
    public String[] headerColumns;
    public final int pageSize;
    public float smallTextSize;
    public int marketId;
    /**
     * 0 makes the request carry direction byte 1, and any other value makes it carry 0; the
     * table's sort arrow shows the second state when this is non-zero.
     */
    public byte sortType;
    public int sortColumn;
    /**
     * The sort field id written into each request. 0 means no preset, so initTable uses the
     * config's default column.
     */
    public int sequenceId;
    public long tableKey;
    public float textSize;
    public MarketVo marketVo;
    public final RequestAdapter requestAdapter;
    /**
     * Keyed by childIndex; a missing key reads as true, meaning the table has not yet been focused
     * on its sort column for that index.
     */
    public final SparseBooleanArray refreshFlags;
    public OnItemClickListener itemClickListener;
    public ElderTableLayoutGroup table;

    public interface OnItemClickListener {
        void onItemClick(int position, String itemCode, String itemName, RowData item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Every constructor sets the same defaults and builds the table, so a change to one must be
     * made in all three.
     */
    public StockBondBottomGroup(Context context) {
        super(context);
        this.sequenceId = 0;
        this.marketId = 0;
        this.sortType = (byte) 0;
        this.sortColumn = 0;
        this.pageSize = 5;
        this.continuousLoading = false;
        this.childIndex = 0;
        this.requestAdapter = new StockBondRequestAdapter(this);
        this.refreshFlags = new SparseBooleanArray();
        initView();
    }

    public StockBondBottomGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sequenceId = 0;
        this.marketId = 0;
        this.sortType = (byte) 0;
        this.sortColumn = 0;
        this.pageSize = 5;
        this.continuousLoading = false;
        this.childIndex = 0;
        this.requestAdapter = new StockBondRequestAdapter(this);
        this.refreshFlags = new SparseBooleanArray();
        initView();
    }

    public StockBondBottomGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.sequenceId = 0;
        this.marketId = 0;
        this.sortType = (byte) 0;
        this.sortColumn = 0;
        this.pageSize = 5;
        this.continuousLoading = false;
        this.childIndex = 0;
        this.requestAdapter = new StockBondRequestAdapter(this);
        this.refreshFlags = new SparseBooleanArray();
        initView();
    }

    public final void initView() {
        this.table = new ElderTableLayoutGroup(getContext());
        this.table.setDisableRefresh(true);
        addView(this.table, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setMarketVo(MarketVo marketVo) {
        this.marketVo = marketVo;
    }

    public void initTable() {
        // Nothing happens without a MarketVo, so setMarketVo must be called before attaching or
        // before calling this directly.
        if (this.marketVo != null) {
            this.requestAdapter.startAutoRequestPeriod();
            this.textSize = getResources().getDimension(R.dimen.dip15);
            this.smallTextSize = getResources().getDimension(R.dimen.font_smallest);
            this.table.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            MarketVo m = this.marketVo;
            this.continuousLoading = false;
            this.marketId = this.marketVo.getId();
            // Looks the config up by market name, then by the name concatenated with m's name (m
            // is the same MarketVo), then falls back to the default config.
            ChartConfig entry = ChartConfigs.getConfig(this.marketVo.getName());
            if (entry == null) {
                entry = ChartConfigs.getConfig(this.marketVo.getName() + m.getName());
            }
            if (entry == null) {
                entry = ChartConfigs.getDefaultConfig();
            }
            this.tableKey = entry.getProperty();
            String[] _Header = entry.getHeaders();
            // Headers and clickable flags are copied into new arrays; headerColumns sets the
            // column count for every decoded row.
            this.headerColumns = new String[_Header.length];
            System.arraycopy(_Header, 0, this.headerColumns, 0, _Header.length);
            boolean[] sirders = entry.getColumnClickable();
            boolean[] _SirdersArray = new boolean[sirders.length];
            System.arraycopy(sirders, 0, _SirdersArray, 0, sirders.length);
            this.sortIndexes = entry.getSortIds();
            // Keep the preset sequence id if the config knows it, else fall back to the default column
            boolean flag = false;
            // Example: with sortIndexes {0, 12, 15} and a preset sequenceId of 15, the loop finds
            // index 2 and makes it the sort column. A preset of 0, or one not in the list, falls
            // through to the default column.
            if (this.sortIndexes != null && this.sequenceId != 0) {
                for (int i = 0; i < this.sortIndexes.length; i++) {
                    if (this.sequenceId == this.sortIndexes[i]) {
                        this.sortColumn = i;
                        flag = true;
                        break;
                    }
                }
            }
            if (!flag) {
                this.sortColumn = entry.getDefaultSortColumn();
                // Derives the id from the default column, so column 1 in the example above gives
                // sequenceId 12.
                this.sequenceId = getSortIndex(this.sortColumn);
            }
            this.table.reset();
            // continuousLoading was just set to false, so the table always receives true here.
            this.table.setContinuousLoading(!this.continuousLoading);
            this.table.setFirstColomnMaxWidth(0.4f);
            this.table.setColumnClickable(_SirdersArray);
            this.table.setColumnDrawable(new boolean[]{false, true, true});
            this.table.setHeaderColumn(this.headerColumns);
            this.table.setColumnAlign(Paint.Align.CENTER);
            this.table.setFirstColumnHeadAlign(Paint.Align.CENTER);
            this.table.setSortState(this.sortColumn, this.sortType != (byte) 0);
            this.table.setOnDrawContentCellCallBack(this);
            this.table.setOnTableLayoutClickListener(this);
            this.table.setPullDownLoading(false);
            // The row height is the space that drawCell splits between its two text lines.
            this.table.setContentRowHeight(getResources().getDimensionPixelOffset(R.dimen.dip50));
            applyFace(ThemeManager.getInstance().getLookFace());
            requestVisibleData();
        }
    }

    public final void addRequestListener(NetRequest2 request) {
        this.requestAdapter.registRequestListener(request);
    }

    /**
     * Each request starts at the first content row now visible, so a refresh or re-sort reloads
     * the page the user is looking at.
     */
    public void requestVisibleData() {
        if (this.table != null) {
            requestData(this.table.getContentVisibleBeginPosition());
        } else {
            requestData(0);
        }
    }

    private void setAutoRequest(NetRequest2 request) {
        this.requestAdapter.setAutoRequest(request);
    }

    private void setAutoRequestPeriod(long periodMillis) {
        this.requestAdapter.setAutoRequestPeriod(periodMillis);
    }

    public void requestData(int position) {
        // A zero or negative setting becomes 5 seconds, so the period is 5000 ms; a setting of 3
        // gives 3000 ms. The period is set first, then one request is sent at once, then the
        // repeating request is registered for the same position.
        int seconds = AppConfig.getInstance().getRefreshSeconds();
        if (seconds <= 0) {
            seconds = 5;
        }
        setAutoRequestPeriod(((long) seconds) * 1000);
        requestStockData(position);
        setAutoRefresh(position);
    }

    private void setAutoRefresh(int position) {
        if (this.marketVo != null) {
            // Markets 106 and 107 get no repeating request; requestStockData skips them too.
            if (this.marketId != 106 && this.marketId != 107) {
                try {
                    RequestPacket packet = new RequestPacket(3328);
                    // Packet layout, shared with requestStockData: short start row, short row
                    // count 5, byte sort field id, byte direction, long table key from the config.
                    packet.writeShort(position);
                    packet.writeShort(5);
                    packet.writeByte(this.sequenceId);
                    packet.writeByte(this.sortType == (byte) 0 ? 1 : 0);
                    packet.writeLong(this.tableKey);
                    packet.setDescription("市场-自动包-子市场名=" + this.marketVo.getName() + "PROTOCOL_3328 ");
                    AbstractRequest request = new NioRequest(packet);
                    // The tag carries the start row, which parseResponse uses to place the rows
                    // and to decide whether more rows remain.
                    request.setTag(position);
                    addRequestListener(request);
                    setAutoRequest(request);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Same packet as setAutoRefresh, but sent once through the adapter instead of being set as the
     * repeating request.
     */
    public void requestStockData(int position) {
        if (this.marketId != 106 && this.marketId != 107 && this.marketVo != null) {
            try {
                RequestPacket packet = new RequestPacket(3328);
                packet.writeShort(position);
                packet.writeShort(5);
                packet.writeByte(this.sequenceId);
                packet.writeByte(this.sortType == (byte) 0 ? 1 : 0);
                packet.writeLong(this.tableKey);
                packet.setDescription("市场-子市场名=" + this.marketVo.getName() + "PROTOCOL_3328 ");
                AbstractRequest request = new NioRequest(packet);
                request.setTag(position);
                addRequestListener(request);
                sendRequest(request);
            } catch (Exception e) {
            }
        }
    }

    public final void sendRequest(NetRequest2 request) {
        this.requestAdapter.sendRequest(request);
    }

    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Only protocol 3328 replies are parsed. A failed cast or a decode error is swallowed, and
        // the table is left unchanged.
        try {
            ResponsePacket packet = (ResponsePacket) response;
            if (packet != null) {
                ResponseData rd = packet.getResponse();
                if (rd.protocolId == 3328) {
                    parseResponse(request, rd);
                }
            }
        } catch (Exception e) {
        }
    }

    public final void parseResponse(NetRequest2 request, ResponseData rd) {
        Stock3328Vo stockVo = new Stock3328Vo(null);
        byte[] bs = rd.data;
        if (bs != null && this.table != null) {
            HttpRequest hr = new HttpRequest(bs);
            // The header gives count, the rows in this reply, and total, the rows on the server.
            stockVo.decodeHeader(hr);
            int count = stockVo.getCount();
            int total = stockVo.getTotal();
            if (!this.continuousLoading) {
                // Shows the load-more state only if more rows lie beyond this page. For example,
                // tag 0, count 5 and total 12 gives true; tag 10, count 2 and total 12 gives
                // false.
                this.table.setLoadingDown(request.getTag() != null && ((Integer) request.getTag()).intValue() + count < total);
            }
            List<RowData> list = new ArrayList();
            for (int i = 0; i < count; i++) {
                String[] saTitle = new String[this.headerColumns.length];
                int[] colorArray = new int[this.headerColumns.length];
                // Each parseContent call reads the next row from the same reader, so rows must be
                // read in order and exactly count times.
                stockVo.parseContent(hr);
                stockVo.getData(this.headerColumns, saTitle, colorArray);
                RowData row = new RowData();
                row.values = saTitle;
                row.colors = colorArray;
                row.type = 12;
                row.codeFlag = Functions.getCodeFlag(stockVo.getBondCode());
                // extras[0] holds the bond code and extras[1] the stock code; the click handlers
                // and openStockDetail read them by these positions.
                row.extras = new Object[]{stockVo.getBondCode(), stockVo.getStockCode()};
                list.add(row);
            }
            hr.close();
            // Rows are placed starting at the tag position, or at 0 if the request had no tag.
            this.table.refreshData(list, request.getTag() != null ? ((Integer) request.getTag()).intValue() : 0);
            refreshSortState();
        }
    }

    // Only the first response for this child index moves the table to the sort column
    public final void refreshSortState() {
        // The flag is cleared even when the focus is skipped because sortIndexes is null, so later
        // replies never move the table.
        if (this.refreshFlags.get(this.childIndex, true) && this.sortIndexes != null && this.table != null) {
            this.table.focusColumn(this.sortColumn);
        }
        this.refreshFlags.put(this.childIndex, false);
    }

    public final int getSortIndex(int index) {
        // A null list or an out-of-range index gives 0, which initTable treats as no preset sort
        // field.
        if (this.sortIndexes == null || index < 0 || index >= this.sortIndexes.length) {
            return 0;
        }
        return this.sortIndexes[index];
    }

    // Content of the form "first#second" is drawn as two right-aligned lines
    @Override
    public void drawCell(Canvas canvas, Paint paint, Rect rect, String content, int color) {
        canvas.save();
        if (content.contains("#")) {
            String[] values = content.split("#");
            String str = values[0];
            String str2 = values[1];
            // The text anchor is fixed at three quarters of the original width before the 10 px
            // inset is taken off. The rect passed in is changed in place.
            int dw = rect.left + (rect.width() * 3) / 4;
            rect.left += 10;
            rect.top += 10;
            rect.right -= 10;
            rect.bottom -= 10;
            paint.setFakeBoldText(false);
            paint.setColor(color);
            paint.setTextSize(this.textSize);
            // The space left after both text sizes is split into thirds. Example: an inset height
            // of 130 with textSize 45 and smallTextSize 30 gives space 18. The large line is drawn
            // at top + 18 and the small line at top + 36 + 45.
            int space = (((int) ((((float) rect.height()) - this.textSize) - this.smallTextSize)) / 3) / 1;
            RequestPacket.drawText(str, dw, rect.top + space, Paint.Align.RIGHT, canvas, paint);
            paint.setTextSize(this.smallTextSize);
            RequestPacket.drawText(str2, dw, (rect.top + (space * 2)) + ((int) this.textSize), Paint.Align.RIGHT, canvas, paint);
        }
        // Content without '#' draws nothing. restore undoes only canvas changes, so the paint
        // keeps the small text size and the last color.
        canvas.restore();
    }

    @Override
    public void onCellClick(RowData item, int row, int col) {
        if (this.itemClickListener != null) {
            // The row index becomes the position, the bond code fills the itemCode slot and the
            // stock code fills the itemName slot; onCellTap forwards the same values.
            this.itemClickListener.onItemClick(row, (String) item.extras[0], (String) item.extras[1], item);
        }
    }

    @Override
    public void onCellTap(RowData item, int row) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(row, (String) item.extras[0], (String) item.extras[1], item);
        }
    }

    @Override
    public void openStockDetail(RowData item) {
        Vector<StockVo> stockArrayData = new Vector();
        // The tapped row goes first, marked false, and then every row in the table model follows,
        // so the tapped row appears twice. The detail screen opens at index 0 with that first
        // entry in the bundle.
        stockArrayData.add(new StockVo(item.values[0], (String) item.extras[0], item.type, false));
        for (RowData data : this.table.getDataModel()) {
            stockArrayData.add(new StockVo(data.values[0], (String) data.extras[0], data.type, data.marked));
        }
        Bundle bundle = new Bundle();
        StockVo vo = (StockVo) stockArrayData.get(0);
        bundle.putParcelable("stock_vo", vo);
        StockNavigator.openStock(ActivityLifecycleTracker.getCurrentActivity(), stockArrayData, 0, bundle);
    }

    public void applyFace(LookFace face) {
        Resources res = getContext().getResources();
        // Only WHITE and BLACK change the background and the table's look; any other face is
        // ignored.
        switch (face) {
            case WHITE:
                if (this.table != null) {
                    this.table.setBackgroundColor(res.getColor(R.color.theme_3x_white_market_bg));
                    this.table.changeLookFace(face);
                    return;
                }
                return;
            case BLACK:
                if (this.table != null) {
                    this.table.setBackgroundColor(res.getColor(R.color.theme_3x_dark_market_bg));
                    this.table.changeLookFace(face);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void setSequenceId(int sequenceId) {
        // Takes effect at the next initTable, and only if the id is in the config's sort ids;
        // otherwise the default column replaces it.
        this.sequenceId = sequenceId;
    }

    public void setSortType(byte sortType) {
        this.sortType = sortType;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While the adapter is auto-sending, reattaching keeps the current setup instead of
        // rebuilding the table.
        if (!this.requestAdapter.isAutoSend()) {
            initTable();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the adapter ends the timed requests once the view leaves the window.
        this.requestAdapter.stop();
    }

    @Override
    public void onTableHeaderClick(int row) {
        // The argument is the header column index, which is mapped to a sort field id. With
        // sortIndexes {0, 12, 15} and sequenceId 12, tapping column 1 flips sortType, while
        // tapping column 2 sets sequenceId to 15 and sortType to 0.
        int sid = getSortIndex(row);
        if (this.sequenceId == sid) {
            this.sortType = (byte) (this.sortType == (byte) 0 ? 1 : 0);
        } else {
            this.sequenceId = sid;
            this.sortType = (byte) 0;
        }
        this.table.setSortState(row, this.sortType != (byte) 0);
        // Rows are cleared before the new request so rows in the old order are not shown under the
        // new sort arrow.
        this.table.clearData();
        requestVisibleData();
    }
}
