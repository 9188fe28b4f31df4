/*
 * Shows a three-cell grid of market index quotes, one cell per default index, and keeps it current
 * by polling. Construction inflates the layout, fills the static name and code lists and one
 * placeholder SelfStock per index, attaches the grid adapter and copies in any quotes
 * SelfSelectedStockManager already holds. startRefresh builds one repeating request, and
 * refreshTask sends it through requestAdapter every refreshIntervalMs until stopRefresh is called.
 * Replies return through requestAdapter to handleResponse, which parses the records, updates the
 * shared manager and replaces stocks when the count matches. Outside quote and push updates patch
 * matching entries in place, and each change redraws through IndexAdapter.
 */
package com.torvetor.eldermarket.option.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.StockNavigator;
import app.util.DensityUtil2;
import app.click.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * @Description: 自选-上面-指数
 */
public class ElderOptionIndexTopLayout extends RelativeLayout implements ResponseListener, IRequestAdapterListener {
    /**
     * Static, so every instance shares these lists and each initData clears and refills them; the
     * adapter's item count and the checks in bind are measured against indexNames.
     */
    public static ArrayList<String> indexNames = new ArrayList<>();
    public static ArrayList<String> indexCodes = new ArrayList<>();
    /**
     * Entries pair with indexNames by position; bind shows quote data only while the two lists are
     * the same size.
     */
    public ArrayList<SelfStock> stocks = null;

    public RecyclerView recyclerView;
    /**
     * Parallel arrays: the name at position i labels the code at position i, and their order fixes
     * the order of the grid.
     */
    public static String[] defaultIndexNames = { "上证", "深证", "创业" };
    public static String[] defaultIndexCodes = { "SH000001", "SZ399001", "SZ399006" };
    public Context context;
    public NioRequest request;
    public Vector<String> requestCodes;
    public LayoutInflater inflater;
    public IndexAdapter adapter;
    // 定时更新指数数据
    public int refreshIntervalMs = 5 * 1000;
    /**
     * Bound to the looper of the thread that constructs the view, so refreshTask runs on that
     * thread.
     */
    public Handler handler = new Handler();
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (context == null) return;
            // Polling happens only once a request exists, so nothing is sent before startRefresh
            // builds it. Removing before reposting keeps a single pending copy of the task.
            if (request != null) {
                sendRequest(request);
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshIntervalMs);  // 5秒后再次执行
            }
        }
    };

    /**
     * Must run before initData, which uses the recyclerView and context set here.
     */
    public final void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.torvetor_option_index_top_layout_elder, this);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private static ArrayList<String> getIndexNames() {
        return indexNames;
    }

    private static ArrayList<String> getIndexCodes() {
        return indexCodes;
    }

    /**
     * Bridges the network layer and this view: the listener methods below hand requests to this
     * adapter, and its callbacks route replies back to handleResponse, handleTimeout and
     * netException.
     */
    public RequestAdapter requestAdapter  = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            ElderOptionIndexTopLayout.this.handleResponse(request, response);
        }
        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            ElderOptionIndexTopLayout.this.handleTimeout(request);
        }
        @Override
        public void netExceptionEx(NetRequest2 request, Exception exception) {
            ElderOptionIndexTopLayout.this.netException(request, exception);
        }
    };
    @Override
    public void sendRequest(NetRequest2 request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void registRequestListener(NetRequest2 netRequest) {
        requestAdapter.registRequestListener(netRequest);
    }

    @Override
    public void removeRequest(NetRequest2 netRequest) {
        requestAdapter.removeRequest(netRequest);
    }

    @Override
    public void setAutoRequest(NetRequest2 request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    public ElderOptionIndexTopLayout(Context context) {
        this(context, null);
    }

    public ElderOptionIndexTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElderOptionIndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initData();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public final void initData() {
        // Clearing first stops repeated construction from appending duplicate defaults to the
        // shared static lists.
        indexNames.clear();
        indexCodes.clear();
        for (int i = 0; i < defaultIndexNames.length; i++) {
            indexNames.add(defaultIndexNames[i]);
            indexCodes.add(defaultIndexCodes[i]);
        }
        requestCodes = new Vector<>();
        stocks = new ArrayList<>();
        for (int i = 0; i < indexCodes.size(); i++) {
            requestCodes.add(indexCodes.get(i));
            SelfStock selfStock = new SelfStock();
            selfStock.setStockCode(indexCodes.get(i));
            selfStock.setStockName(indexNames.get(i));
            // One placeholder per index, in the same order, so stocks already matches indexNames
            // in size and each cell shows its name before any quote arrives.
            selfStock.selfType = 3;
            selfStock.setLoanable(false);
            stocks.add(selfStock);
        }
        // Three columns put the three indices in one row, with 8 dp gaps added by the decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        int space = DensityUtil2.dp2px(8.0f);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, space, true));
        adapter = new IndexAdapter();
        recyclerView.setAdapter(adapter);
        // Seeds the placeholders from quotes the manager already has, so values can show before
        // the first reply; updateStock ignores any code other than the three indices.
        Vector<SelfStock> indexStockVector = SelfSelectedStockManager.getInstance().getIndexStockVector();
        if (indexStockVector != null && indexStockVector.size() > 0) {
            Iterator<SelfStock> iterator = indexStockVector.iterator();
            while (iterator.hasNext()) {
                SelfStock next = iterator.next();
                updateStock(next);
            }
        }
    }

    private ArrayList<SelfStock> getStocks() {
        return stocks;
    }

    // 指数
    private NioRequest getRequest() {
        // Action 107 and property 0 are the values handleResponse requires before it parses a
        // reply; the vector carries the index codes.
        RequestPacket stockListWrapBuilderRequest = Stock3402Wrap.getStockListWrapBuilder(107)
                .setProperty(0L)
                .setVector(requestCodes)
                .setWhat("自选上面-指数-沪-深-创")
                .buildWrap();
        RequestPacket[] stockWrapRequest = { stockListWrapBuilderRequest };
        return new NioRequest(stockWrapRequest);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        try {
            // Matching by identity ignores replies to any other request that passes through the
            // adapter.
            if (request == this.request) {
                ResponsePacket resp = (ResponsePacket) response;
                if (resp == null) {
                    return;
                }
                ResponsePacket.ResponseData rdata = resp.getResponseData();
                if (rdata != null && rdata.type == 3402) {
                    PacketReader redr = new PacketReader(rdata.data);
                    // The header holds action, property, sort type and record count, in that
                    // order; the sort type is read only to advance the reader.
                    int action = redr.readShort();
                    long property = redr.readLong();
                    int sortType = redr.readShort();
                    int stocksLen = redr.readShort();
                    ArrayList<SelfStock> arr = new ArrayList();
                    if (action == 107 && property == 0) {
                        // Each record is code, name, a decimals byte, a type byte, then six ints;
                        // the second, fourth and fifth ints are read and discarded so that the
                        // next field lines up.
                        for (int i = 0; i < stocksLen; ++i) {
                            SelfStock selfStock = new SelfStock();
                            selfStock.selfType = 3;
                            String code = redr.readString();
                            String name = redr.readString();
                            selfStock.setStockCode(code);
                            selfStock.setStockName(name);
                            selfStock.setDecl(redr.readByte());
                            selfStock.setType(redr.readByte());
                            selfStock.setZs(redr.readInt());
                            redr.readInt();
                            selfStock.setZxData(redr.readInt());
                            redr.readInt();
                            redr.readInt();
                            selfStock.setCje(redr.readInt());
                            selfStock.setLoanable(false);
                            arr.add(selfStock);
                            // The shared manager receives every record, even when the list below
                            // is not replaced.
                            SelfSelectedStockManager.getInstance().updateIndexStock(selfStock);
                        }
                        // The list is replaced only when the reply has one record per index. For
                        // example, 2 records against 3 names leave the old list on screen. The new
                        // list keeps the reply's order, which bind pairs with indexNames by
                        // position.
                        if (arr.size() == indexNames.size()) {
                            stocks = arr;
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Reached only on the matching-type path; an exception while reading records
                    // is caught below and dropped before stocks is replaced.
                    redr.close();
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
    }

    public void setData(ArrayList<SelfStock> stocks) {
        this.stocks = stocks;
    }

    /**
     * The request is built and registered only on the first call and reused after that. The task
     * is posted at once, after any pending copy is removed, so it sends immediately and then every
     * refreshIntervalMs.
     */
    public void startRefresh() {
        if (this.request == null) {
            this.request = getRequest();
            this.request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            this.request.setRepeat(true);
            registRequestListener(this.request);
        }
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }
    /**
     * Only cancels the pending task; the request stays built and registered, so a later
     * startRefresh resumes with it.
     */
    public void stopRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    public void updateStock(SelfStock selfStock) {
        if (selfStock == null) return;
        // Only the three default codes are applied. A match copies decimals, type, close price
        // into zs, latest price and volume onto the entry, and its name stays as it was.
        if ("SH000001".equals(selfStock.getCode()) || "SZ399001".equals(selfStock.getCode()) || "SZ399006".equals(selfStock.getCode())) {
            if (adapter == null || stocks == null) return;
            for (int i = 0; i < stocks.size(); i++) {
                SelfStock stock = stocks.get(i);
                if (stock != null) {
                    if (selfStock.getCode().equals(stock.code)) {
                        stock.setDecl(selfStock.getDecLen());
                        stock.setType(selfStock.getType());
                        stock.setZs(selfStock.getClosePrice());
                        stock.setZxData(selfStock.getLatestPrice());
                        stock.setCje(selfStock.getTradeVolumn());
                        stock.setLoanable(false);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * Writes decimals, type, latest and trade to the matching index; zs, open, close and
     * upperPrice are accepted but not stored.
     */
    public void updateStockQuote(String code, int type, int decl, int zs, int open, int close, int latest, int upperPrice, int trade) {
        if ("SH000001".equals(code) || "SZ399001".equals(code) || "SZ399006".equals(code)) {
            if (stocks == null || adapter == null) return;
            for (int i = 0; i < stocks.size(); i++) {
                SelfStock stock = stocks.get(i);
                if (stock != null) {
                    if (code.equals(stock.code)) {
                        stock.setDecl(decl);
                        stock.setType(type);
                        stock.setZxData(latest);
                        stock.setCje(trade);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /** A 2978 push record (as the self list reads it): type, status, decimals, latest price, then four prices. */
    public void updatePushData(String code, int type, int status, int decl, int latest, int p5, int p4, int p3, int p2) {
        // Unlike the other updaters, this checks no list of codes, so any entry with the same code
        // is patched; code must be non-null, and status and the four prices are not stored.
        if (stocks == null || adapter == null) return;
        for (SelfStock stock : stocks) {
            if (stock != null && code.equals(stock.code)) {
                stock.setDecl(decl);
                stock.setType(type);
                stock.setZxData(latest);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class IndexAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            // The static name list fixes the count, so the grid shows three cells even before
            // quotes arrive.
            return getIndexNames().size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof IndexViewHolder) {
                IndexViewHolder itemHolder = (IndexViewHolder) holder;
                itemHolder.bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_index_grid_item_elder, parent, false);
            return new IndexViewHolder(view);
        }
    }

    public class IndexViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView changeView;
        public LinearLayout container;
        private float normalPriceTextSize;

        public IndexViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_container);
            titleView = (TextView) view.findViewById(R.id.market_label_title);
            priceView = (TextView) view.findViewById(R.id.indexPrice);
            changeView = (TextView) view.findViewById(R.id.indexZf);
            PaintHelper.getInstance().applyTheme(priceView);
            PaintHelper.getInstance().applyTheme(changeView);
            // Read after the theme is applied, so each bind can start the price from this size
            // rather than from one shrunk by an earlier bind.
            normalPriceTextSize = priceView.getTextSize();
        }

        public void bind(int position) {
            if (getStocks() != null && getStocks().size() == getIndexNames().size()) {
                String name = getStocks().get(position).getName();
                // An empty name falls back to the default name when the code at this position
                // matches the default code, and to -- otherwise; a longer name is cut to its first
                // two characters.
                if (TextUtils.isEmpty(name)) {
                    if (getIndexCodes().size() > position && getIndexCodes().get(position).equals(getStocks().get(position).getCode())) {
                        name = getIndexNames().get(position);
                    } else {
                        name = "--";
                    }
                } else {
                    if (name.length() > 2) {
                        name = name.substring(0, 2);
                    }
                }
                titleView.setText(name);
                SelfStock selfStock = getStocks().get(position);
                priceView.setText(selfStock.getZx());
                Context context = getLayoutContext();
                float priceTextSize = normalPriceTextSize;
                TextPaint paint = priceView.getPaint();
                paint.setTextSize(priceTextSize);
                int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
                // The price budget is 30% of the screen width, less 26 dp and the view's padding.
                // Example: on a 1080 px screen where 26 dp is 78 px and there is no padding, the
                // budget is 324 minus 78, or 246 px. The size then drops by 2 px per step until
                // the text fits, and the indexItemWidth > 0 check stops the loop when the budget
                // is not positive.
                int indexItemWidth = (screenWidth * 3 / 10) - Functions.dipToPx(context, 26.0F) - priceView.getPaddingLeft() - priceView.getPaddingRight();
                // shrink the price text until it fits the item width
                while (paint.measureText(selfStock.getZx()) > indexItemWidth && indexItemWidth > 0) {
                    priceTextSize -= 2f;
                    paint.setTextSize(priceTextSize);
                }
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceTextSize);
                int nameTextWidth = (int) titleView.getPaint().measureText(name, 0, name.length());
                // The change text shares the cell with the name, so its budget is the price budget
                // less the name's width and 4 dp.
                indexItemWidth -= nameTextWidth + Functions.dipToPx(context, 4.0F);
                changeView.setText(selfStock.getZf());
                TextPaint zfPaint = changeView.getPaint();
                // This starts from the change view's current size, not a saved one, so shrinking
                // continues from whatever size an earlier bind left.
                float textSize = changeView.getTextSize();
                while (zfPaint.measureText(selfStock.getZf()) > indexItemWidth && indexItemWidth > 0) {
                    textSize -= 2f;
                    zfPaint.setTextSize(textSize);
                }
                changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                priceView.setTextColor(selfStock.getColor3X());
                changeView.setTextColor(selfStock.getColor3X());
            } else {
                String fsname = getIndexNames().get(position);
                titleView.setText(fsname);
            }
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, and the bounds check covers a
                    // list that has since shrunk.
                    if (getStocks() == null || getStocks().size() <= position || position < 0) {
                        return;
                    }
                    // Only the first two cells record an event, each with its own id, before
                    // navigating.
                    if (position == 0) {
                        Functions.recordEvent("", 1244);
                    } else if (position == 1) {
                        Functions.recordEvent("", 1245);
                    }

                    // The detail screen gets the stock as a StockVo, passed directly and also in
                    // the extras under stock_vo.
                    StockVo stockVo = new StockVo(getStocks().get(position).getStockName(), getStocks().get(position).getStockCode(),
                            getStocks().get(position).getType(), getStocks().get(position).isLoanable());
                    Bundle extras = new Bundle();
                    extras.putParcelable("stock_vo", stockVo);
                    StockNavigator.navigate(getLayoutContext(), stockVo, extras);
                }
            });
        }
    }

    private Context getLayoutContext() {
        return context;
    }
}
