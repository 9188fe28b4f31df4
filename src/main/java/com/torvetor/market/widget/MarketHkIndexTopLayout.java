/*
 * Shows a two-column grid of Hong Kong index quotes (the 恒生 and 国企 entries of indexNames and
 * indexCodes) and a "more" row that opens MarketNewGGTScreen. startAutoRefresh builds one request
 * packet of type 2955 for the codes in requestCodes, registers it with the wrapped RequestAdapter
 * and posts refreshTask, which resends it every refreshInterval until stopAutoRefresh removes the
 * callback. Responses come back through requestAdapter into handleResponse, which parses them into
 * MarketStockVo items and replaces stockList only when the item count equals indexNameList's size.
 * IndexAdapter then rebinds each cell, and bind shrinks the price and change text to fit a width
 * derived from the screen width. Skin changes recolor the grid and the more row through
 * applyLookFace.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewGGTScreen;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.PaintHelper;
import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.StockNavigator;
import core.support.skin.handler.SkinChangeListener;
import app.click.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 首页市场-港股 - 恒生 国企
 */
public class MarketHkIndexTopLayout extends FrameLayout implements ResponseListener, IRequestAdapterListener, SkinChangeListener {


    /**
     * Codes written into the request packet by getRequest; initData fills it with the same two
     * codes as indexCodes.
     */
    private Vector<String> requestCodes;
    /**
     * Fallback titles; its size is IndexAdapter's item count and also the exact length a parsed
     * response list must have to be accepted.
     */
    private ArrayList<String> indexNameList;//恒生  国企
    private RecyclerView.Adapter adapter;
    /**
     * Written as the first short of every request packet in getRequest.
     */
    private final int requestId = 60010;
    /**
     * Kept parallel to indexNameList; bind uses it to decide whether a response row with an empty
     * name may borrow the fallback title at the same position.
     */
    public ArrayList<String> indexCodeList;

    /**
     * Latest parsed quotes: null here, set to an empty list in initData, and later replaced only
     * by a list whose size equals indexNameList's, so bind can index it by position once the sizes
     * match.
     */
    private ArrayList<MarketStockVo> stockList = null;

    private LinearLayout contentLayout;
    private RecyclerView recyclerView;
    private LinearLayout moreLayout;
    private ImageView moreImage;
    private TextView moreText;


    public MarketHkIndexTopLayout(Context context) {
        this(context, null);
    }

    public MarketHkIndexTopLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, and initView inflates and wires all child views during
     * construction, so they exist before any public method is called.
     */
    public MarketHkIndexTopLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView ();
    }

    /**
     * Paired by index; initData copies both arrays into indexNameList and indexCodeList, so they
     * must stay the same length.
     */
    public static String[] indexNames = {"恒生","国企"};
    public static String[] indexCodes = {"HKHSI","HKHSCEI"};

    /**
     * Delay in milliseconds between resends; refreshTask reads it each time it reposts, so a new
     * value takes effect on the next cycle.
     */
    public int refreshInterval = 5 * 1000;// 5
    private Handler handler = new Handler();
    /**
     * Created once by startAutoRefresh and reused for every resend; handleResponse ignores
     * responses tied to any other request object.
     */
    private NioRequest request;

    /**
     * Gates the more-row click; setHkSupportGgtShow also hides that row when set to false.
     */
    private boolean hkSupportGgtShow = true;

    /**
     * Forwards the network callbacks to this view's own ResponseListener methods, so results reach
     * handleResponse even though sending goes through this adapter.
     */
    private RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            MarketHkIndexTopLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            MarketHkIndexTopLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception ex) {
            MarketHkIndexTopLayout.this.netException(request, ex);
        }
    };


    /**
     * One grid cell; it stores the text sizes of the freshly inflated price and change views so
     * each bind starts shrinking from the layout size rather than from whatever size an earlier
     * bind left.
     */
    private class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView changeView;
        LinearLayout container;
        float priceTextSize;
        float changeTextSize;

        IndexViewHolder(View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_container);

            titleView = (TextView) itemView.findViewById(R.id.market_label_title);
            priceView = (TextView) itemView.findViewById(R.id.indexPrice);
            changeView = (TextView) itemView.findViewById(R.id.indexZf);
            priceTextSize = priceView.getTextSize();
            changeTextSize = changeView.getTextSize();

            PaintHelper.getInstance().applyTypeface(priceView);
            PaintHelper.getInstance().applyTypeface(changeView);

        }

        /**
         * Fills the cell from stockList when it holds one item per index name, otherwise shows
         * only the fallback title; the click listener is set again on every bind so it captures
         * the current position.
         */
        public void bind(final int position) {
            if(ThemeManager.getInstance().getLookFace() == LookFace.WHITE){
                titleView.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            }else {
                titleView.setTextColor(getResources().getColor(R.color.theme_black_index_right_text));
            }
            if (stockList != null && stockList.size() == indexNameList.size()) {
                String indexName = stockList.get(position).getName();
                if (TextUtils.isEmpty(indexName)) {
                    // An empty name borrows the configured title only when the code at this
                    // position matches indexCodeList; otherwise the title shows "--".
                    if (indexCodeList.size() > position && indexCodeList.get(position).equals(stockList.get(position).getCode())) {
                        indexName = indexNameList.get(position);
                    } else {
                        indexName = "--";
                    }
                } else if (indexName.length() > 2) {
                    //指数名固定显示两位
                    indexName = indexName.substring(0, 2);
                }

                titleView.setText(indexName);

                MarketStockVo stockVo = stockList.get(position);
                priceView.setText(TextUtils.isEmpty(stockVo.getZx()) ? "--" : stockVo.getZx());
                // Each bind restarts from the stored layout size, so text that shrank for a long
                // price grows back when a shorter price arrives.
                float size = priceTextSize;
                TextPaint paint1 = priceView.getPaint();
                paint1.setTextSize(size);
                // Width allowed for the price is 3/10 of the screen width minus 26dp and the
                // view's horizontal padding; on a 1080px-wide screen 1080 * 3 / 10 gives 324px
                // before those are subtracted.
                int priceWidth = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 10 - Functions.dipToPx(getContext(), 26) - priceView.getPaddingLeft() - priceView.getPaddingRight();
                // Steps the font down 2px at a time until the price fits; the priceWidth > 0 test
                // keeps the loop from running when no width is left at all.
                while (paint1.measureText(stockVo.getZx()) > priceWidth && priceWidth > 0) {
                    paint1.setTextSize(size -= 2);
                }
                // Sets the fitted size in pixels, matching the unit of getTextSize that the size
                // started from.
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                // The change text gets what remains of the price width after the title's measured
                // width and a 4dp gap, so a longer title gives a smaller change font.
                int restWidth = priceWidth - (int) titleView.getPaint().measureText(indexName, 0, indexName.length()) - Functions.dipToPx(getContext(), 4);
                String zf = stockVo.getZf();
                changeView.setText(TextUtils.isEmpty(zf) ? "--" : zf);
                TextPaint paint2 = changeView.getPaint();
                size = changeTextSize;
                paint2.setTextSize(size);
                while (paint2.measureText(zf) > restWidth && restWidth > 0) {
                    paint2.setTextSize(size -= 2);
                }
                changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

                priceView.setTextColor(stockVo.getNewColor());
                changeView.setTextColor(stockVo.getNewColor());
            } else {
                titleView.setText(indexNameList.get(position));
            }
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bounds are checked again at click time because stockList may have been
                    // replaced since this bind; with the initial empty list a click does nothing
                    // until data arrives.
                    if (stockList != null && stockList.size() > position && position >= 0) {
                        // The opened stock screen receives a StockVo built from this row's name,
                        // code, type and loanable flag, passed under the key stock_vo.
                        StockVo stockVo = new StockVo(stockList.get(position).getStockName(), stockList.get(position).getStockCode(), stockList.get(position).getType(), stockList.get(position).isLoanable());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", stockVo);
                        StockNavigator.openStock(getContext(), stockVo, bundle);
                    }
                }
            });
        }
    }


    /**
     * Item count comes from indexNameList, not stockList, so both cells appear with fallback
     * titles before any response.
     */
    public class IndexAdapter extends RecyclerView.Adapter {

        /**
         * The argument is unused; rebinding every cell lets bind read the current look from
         * ThemeManager.
         */
        public void onLookFaceChanged(LookFace lookFace) {
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return indexNameList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof IndexViewHolder) {
                ((IndexViewHolder) holder).bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_index_grid_item, parent, false);
            return new IndexViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Sends the stored request and reposts itself after refreshInterval; removing pending
     * callbacks first keeps at most one copy queued. When request is null it neither sends nor
     * reposts, so the loop only runs after startAutoRefresh has created the request.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if(getContext() == null)
            {
                return;
            }
            if (request != null) {
                sendRequest(request);
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshInterval);
            }
        }
    };


    @Override
    public void onSkinChanged(QMUISkinManager qmuiSkinManager, int i, Resources.Theme theme, SimpleArrayMap<String, Integer> attrs) {
        applyLookFace(ThemeManager.getInstance().getLookFace());
    }

    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    @Override
    public void netException(NetRequest2 request, Exception ex) {

    }

    /**
     * Parses only responses to this.request whose data id is 2955; an exception while parsing is
     * caught here and leaves stockList unchanged.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        try {
            if (request == this.request) {
                ResponsePacket nextPacket = (ResponsePacket) response;
                if (nextPacket == null) {
                    return;
                }
                ResponsePacket.ResponseData data = nextPacket.getResponseData();
                if (data == null) {
                    return;
                }
                if (data.id == 2955) {
                    PacketReader packetReader = new PacketReader(data.content);
                    // 跳过包头字段
                    packetReader.readShort();
                    packetReader.readShort();
                    packetReader.readShort();
                    // Record count, read after the three header shorts.
                    int stockNum = packetReader.readShort();
                    ArrayList<MarketStockVo> comList = new ArrayList<>();
                    for (int i = 0; i < stockNum; i++) {
                        String code, name;
                        // Each record is read in fixed order: code and name strings, two bytes,
                        // then six ints of which the first, third and sixth are kept.
                        MarketStockVo stockVo = new MarketStockVo();
                        code = packetReader.readString();
                        name = packetReader.readString();
                        stockVo.setStockCode(code);
                        stockVo.setStockName(name);
                        stockVo.checkIsSelfStock();
                        stockVo.setDecl(packetReader.readByte()); // 小数位数
                        stockVo.setType(packetReader.readByte()); // 类型
                        stockVo.setZs(packetReader.readInt());
                        // Discarded values are still read so the fields after them stay aligned.
                        packetReader.readInt();
                        stockVo.setZxData(packetReader.readInt());
                        packetReader.readInt();
                        packetReader.readInt();
                        stockVo.setCje(packetReader.readInt());
                        stockVo.setLoanable(false); // 融资融券股票
                        comList.add(stockVo);
                    }
                    packetReader.close();
                    // A list of any other length is dropped, which keeps bind's size check and its
                    // position indexing consistent.
                    if (comList.size() == indexNameList.size()) {
                        stockList = comList;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Null is ignored; otherwise the grid is rebound and the more text and icon switch between the
     * white and dark resources.
     */
    public void applyLookFace(LookFace lookFace) {
        if (lookFace == null) {
            return;
        }

        if (adapter != null) {
            ((IndexAdapter) adapter).onLookFaceChanged(lookFace);
        }

        if (lookFace == LookFace.WHITE) {
            moreText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.option_white_stock_name));
            moreImage.setImageResource(R.drawable.torvetor_3x_special);
        } else {
            moreText.setTextColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.option_black_stock_name));
            moreImage.setImageResource(R.drawable.torvetor_3x_special_dark);
        }
    }

    /**
     * The layout must be inflated before the findViewById calls, and initData must run after the
     * more views are found because it attaches the click listener to moreLayout.
     */
    private void initView() {
        inflate(getContext(), R.layout.torvetor_market_hk_top_layout,this);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        moreLayout = (LinearLayout) findViewById(R.id.selfstock_menu_more);
        moreImage = (ImageView) findViewById(R.id.img_selfstock_menu_more);
        moreText = (TextView) findViewById(R.id.selfstock_menu_more_text);
        // Two columns, one per index entry.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 1, true));
        adapter = new IndexAdapter();
        recyclerView.setAdapter(adapter);

        initData();
    }

    private void initData() {
        indexNameList = new ArrayList<>();
        indexCodeList = new ArrayList<>();

        for (int i = 0; i < indexNames.length; i++) {
            indexNameList.add(indexNames[i]);
            indexCodeList.add(indexCodes[i]);
        }
        // Starts empty rather than null, so bind shows fallback titles and cell clicks do nothing
        // until a full response arrives.
        stockList = new ArrayList<>();

        requestCodes = new Vector<>();
        requestCodes.add("HKHSI");
        requestCodes.add("HKHSCEI");


        // "更多":港股通
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is false the click is ignored; otherwise an event is reported and
                // the screen opens with showAh set to true.
                if (hkSupportGgtShow) {
                    Functions.reportEvent("", 20346);
                    Intent i = new Intent(getContext(), MarketNewGGTScreen.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("showAh", true);
                    i.putExtras(bundle);
                    getContext().startActivity(i);
                }
            }
        });
    }

    /**
     * Packet body is requestId as a short, a zero short, then the vector of index codes, with
     * 市场-港股 set as its name.
     */
    private NioRequest getRequest() {
        RequestPacket packet = new RequestPacket(2955);
        //固定须要的Id
        packet.writeShort(requestId);
        packet.writeShort(0);
        packet.writeStringVector(requestCodes);
        //标题
        packet.setName("市场-港股");
        return new NioRequest(packet);
    }

    /**
     * Builds and registers the request only on the first call and marks it repeating; each call
     * then clears any queued refreshTask and posts it immediately, so repeated calls do not stack
     * timers.
     */
    public void startAutoRefresh() {
        if(request == null){
            request = getRequest();
            request.setRepeat(true);
            registRequestListener(request);
        }
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Only stops the resend loop; the request stays registered with requestAdapter and is reused
     * by the next startAutoRefresh.
     */
    public void stopAutoRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /**
     * This method and the four after it pass their arguments straight to requestAdapter.
     */
    public void registRequestListener(NetRequest2 request) {
        requestAdapter.registRequestListener(request);
    }

    public void removeRequest(NetRequest2 request) {
        requestAdapter.removeRequest(request);
    }

    public void sendRequest(NetRequest2 request) {
        requestAdapter.sendRequest(request);
    }

    public void setAutoRequest(NetRequest2 request) {
        requestAdapter.setAutoRequest(request);
    }

    public void setAutoRequestPeriod(long millis) {
        requestAdapter.setAutoRequestPeriod(millis);
    }
    /**
     * Hides the more row and disables its click together; true shows the row again.
     */
    public void setHkSupportGgtShow(boolean hkSupportGgtShow) {
        this.hkSupportGgtShow = hkSupportGgtShow;
        moreLayout.setVisibility(hkSupportGgtShow ? VISIBLE : GONE);
    }
}
