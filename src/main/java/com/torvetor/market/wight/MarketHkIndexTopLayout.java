/*
 * Shows a two-column grid of the index entries from indexNames/indexCodes with their latest quote,
 * plus a "more" button that opens MarketNewGGTScreen. startAutoRefresh builds one request,
 * registers it with requestAdapter and starts refreshTask, which resends it every refreshInterval
 * milliseconds until stopAutoRefresh. Replies come back through requestAdapter into
 * handleResponse, which parses them into MarketStockVo objects, swaps them into stockVos and tells
 * IndexAdapter to rebind. IndexViewHolder.bindItem reads the shared names, codes and stockVos
 * lists. Until a complete reply arrives it shows only the static titles.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewGGTScreen;

import app.base.core.AppSettings;
import app.base.core.SkinManager;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.StockNavigator;
import com.blankj.utilcode.util.ColorUtils;
import app.click.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.Vector;

public class MarketHkIndexTopLayout extends FrameLayout implements ResponseListener, IRequestAdapterListener {
    /**
     * indexNames and indexCodes are parallel arrays. initData copies them pair by pair, so
     * indexCodes must be at least as long as indexNames.
     */
    public static String[] indexNames = new String[]{"恒生", "国企"};
    public static String[] indexCodes =  new String[]{"HKHSI", "HKHSCEI"};

    public LinearLayout moreLayout;
    public ImageView moreImage;
    public TextView moreText;

    public RecyclerView recyclerView;
    public IndexAdapter adapter;
    /**
     * Codes written into the request packet. They are filled separately from indexCodes, so the
     * two lists must be edited together.
     */
    public Vector<String> stockCodes;
    /**
     * Built once by startAutoRefresh and reused. handleResponse compares replies against it by
     * identity.
     */
    public NioRequest request;
    //港股是否显示港股通按钮
    public boolean hkSupportGgtShow = true;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> codes = new ArrayList<>();
    /**
     * Replaced as a whole by handleResponse. bindItem shows quotes only while its size equals
     * names.size().
     */
    public ArrayList<MarketStockVo> stockVos = null;
    public int refreshInterval = 5000;
    public Handler handler = new Handler();
    /**
     * Each run sends the request and then schedules itself again. Removing pending callbacks first
     * keeps at most one copy queued. While request is null nothing is sent and the chain ends.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (getContext() == null) {
                return;
            }
            if (request != null) {
                sendRequest(request);
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, refreshInterval);
            }
        }
    };

    public MarketHkIndexTopLayout(Context context) {
        this(context, null);
    }

    public MarketHkIndexTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketHkIndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * initData runs last because it uses recyclerView and moreLayout, which must already be found
     * here.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.torvetor_market_hk_top_layout, this);

        LinearLayout contentLayout = findViewById(R.id.content_ll);
        recyclerView = findViewById(R.id.recycler_view);
        moreLayout = findViewById(R.id.selfstock_menu_more);
        moreImage = findViewById(R.id.img_selfstock_menu_more);
        moreText = findViewById(R.id.selfstock_menu_more_text);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 1, true));
        adapter = new IndexAdapter();
        recyclerView.setAdapter(adapter);
        initData();
    }

    /**
     * Rebuilds names and codes from the static arrays. It also replaces the adapter created in
     * initViews with a new IndexAdapter.
     */
    public final void initData() {
        names.clear();
        codes.clear();
        for (int i = 0; i < indexNames.length; i++) {
            names.add(indexNames[i]);
            codes.add(indexCodes[i]);
        }
        stockVos = new ArrayList<>();

        stockCodes = new Vector<>();
        stockCodes.add("HKHSI"); // 恒生指数
        stockCodes.add("HKHSCEI"); // 国企指数

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The decoration is added only if none exists, because initViews has already added one and
        // a second would stack the spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(2, 1, true));
        }
        adapter = new IndexAdapter();
        recyclerView.setAdapter(adapter);
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the button is hidden by setHkSupportGgtShow(false), clicks do nothing.
                if(!hkSupportGgtShow)
                {
                    return;
                }
                Functions.trackEvent("", 20346);
                Intent intent = new Intent(getContext(), MarketNewGGTScreen.class);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * The request is created and registered only on the first call. A later call reuses it, drops
     * any pending run and posts refreshTask to run right away, so the timer restarts.
     */
    public void startAutoRefresh() {
        if (request == null) {
            request = getRequest();
            request.setRepeat(true);
            registRequestListener(request);
        }
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Only the queued run is cancelled. The request stays registered, so a later startAutoRefresh
     * resumes with the same request.
     */
    public void stopAutoRefresh(){
        handler.removeCallbacks(refreshTask);
    }

    /**
     * The packet carries 2955 followed by two ints, the code list and a label string.
     * handleResponse parses only replies with the same function id 2955.
     */
    private NioRequest getRequest() {
        RequestPacket diffPacket = new RequestPacket(2955);
        diffPacket.writeInt(60010);
        diffPacket.writeInt(0);
        diffPacket.writeStringVector(stockCodes);
        diffPacket.writeString("市场-港股");
        return new NioRequest(diffPacket);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        try {
            // Replies to any other request sharing this listener are ignored.
            if (request == this.request) {
                NetResponse resp = (NetResponse) response;
                if (resp == null) {
                    return;
                }
                // The response is cast to ResponsePacket. A reply of another type throws, and the
                // catch block below absorbs it.
                app.net.packet.ResponsePacket.ResponseData packet = ((app.net.packet.ResponsePacket) resp).getResponseData();
                if (packet == null) {
                    return;
                }
                if (packet.functionId == 2955) {
                    PacketReader reader = new PacketReader(packet.data);
                    // Three leading ints are read and discarded to reach the record count.
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();

                    // Each record is two strings, two shorts and six floats. The 2nd, 4th and 5th
                    // floats are read and thrown away. The read order must match the packet
                    // exactly, because one misread shifts every later field.
                    int count = reader.readInt();
                    ArrayList<MarketStockVo> vos = new ArrayList<MarketStockVo>();
                    for (int i = 0; i < count; i++) {
                        String code;
                        String name;
                        MarketStockVo vo = new MarketStockVo();
                        code = reader.readString();
                        name = reader.readString();
                        vo.setStockCode(code);
                        vo.setStockName(name);
                        vo.checkIsSelfStock();
                        vo.setDecl(reader.readShort());
                        vo.setType(reader.readShort());
                        vo.setZs(reader.readFloat());
                        reader.readFloat();
                        vo.setZxData(reader.readFloat()); // 最新
                        reader.readFloat();
                        reader.readFloat();
                        vo.setCje(reader.readFloat()); // 金额
                        vo.setLoanable(false);
                        vos.add(vo);
                    }
                    reader.close();

                    // A reply with a different count is dropped, for example one record for two
                    // names. The previous stockVos then stays on screen.
                    if (vos.size() == names.size()) {
                        stockVos = vos;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is only logged, and stockVos keeps its last good value.
            e.printStackTrace();
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    @Override
    public void netException(NetRequest2 request, Exception e) {

    }

    @Override
    public void registRequestListener(NetRequest2 request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(NetRequest2 request) {
        requestAdapter.removeRequest(request);
    }

    @Override
    public void sendRequest(NetRequest2 request) {
        requestAdapter.sendRequest(request);
    }

    @Override
    public void setAutoRequest(NetRequest2 request) {
        requestAdapter.setAutoRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long millis) {
        requestAdapter.setAutoRequestPeriod(millis);
    }

    /**
     * Routes requestAdapter's callbacks back into this view, which is how replies reach
     * handleResponse.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception e) {
            netException(request, e);
        }
    };

    /**
     * Visibility and the click guard in initData both follow this flag.
     */
    public void setHkSupportGgtShow(boolean hkSupportGgtShow){
        this.hkSupportGgtShow = hkSupportGgtShow;
        moreLayout.setVisibility(hkSupportGgtShow?VISIBLE:GONE);
    }

    /**
     * Binds one grid cell from names, codes and stockVos by adapter position.
     */
    public class IndexViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView titleView;
        public TextView priceView;
        public TextView changeView;

        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_container);
            titleView = itemView.findViewById(R.id.market_label_title);
            priceView = itemView.findViewById(R.id.indexPrice);
            changeView = itemView.findViewById(R.id.indexZf);
            // Registers the price and change views with SkinManager.
            SkinManager.getInstance().addSkinView(priceView);
            SkinManager.getInstance().addSkinView(changeView);
        }

        public void bindItem(final int position) {
            // The title colour is chosen on every bind, so a theme change takes effect once
            // applyTheme triggers a rebind.
            if (AppSettings.getInstance().getLookFace() == LookFace.WHITE) {
                titleView.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            }else{
                titleView.setTextColor(getResources().getColor(R.color.theme_black_index_right_text));
            }
            String name = "--";
            // Without a full data set, only the static title is shown and the price and change
            // views keep whatever text they last had.
            if (stockVos == null || stockVos.size() != names.size()) {
                titleView.setText(names.get(position));
            } else {
                // An empty name from the reply falls back to the static name, but only when the
                // code at that position matches the reply's code; otherwise "--" is shown. Longer
                // names are cut to their first two characters.
                name = stockVos.get(position).getName();//从数据包获取的name可能为空
                if (TextUtils.isEmpty(name)) {
                    if (codes.size() > position && codes.get(position).equals(stockVos.get(position).getCode())) {
                        name = names.get(position);
                    } else {
                        name = "--";
                    }
                } else if (name.length() > 2) {
                    name = name.substring(0, 2);
                }
                titleView.setText(name);

                MarketStockVo stockVo = stockVos.get(position);
                priceView.setText(stockVo.getZx());
                float priceTextSize = priceView.getTextSize();
                TextPaint priceTextPaint = priceView.getPaint();
                priceTextPaint.setTextSize(priceTextSize);
                // The cell width is 30% of the screen width minus 26dp and the horizontal padding.
                // For example, on a 1080px screen at density 3 with no padding: 324 - 78 = 246px.
                int priceCellWidth = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 10
                        - Functions.dip2px(getContext(), 26.0f) - priceView.getPaddingLeft() - priceView.getPaddingRight();
                String price = stockVo.getZx();
                // Shrinks the text size in 2px steps until the price fits. A non-positive width
                // skips the loop, so the size is left unchanged.
                while (priceTextPaint.measureText(price) > priceCellWidth && priceCellWidth > 0) {
                    priceTextSize -= 2;
                    priceTextPaint.setTextSize(priceTextSize);
                }
                priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,priceTextSize);

                // The change text gets what remains of the cell after the measured title and a 4dp
                // gap. For example, 246 - 80 - 12 = 154px.
                int changeCellWidth = priceCellWidth
                        - (int) titleView.getPaint().measureText(name, 0, name.length())
                        - Functions.dip2px(getContext(), 4.0f);
                String zf = stockVo.getZf();
                changeView.setText(zf);
                TextPaint changePaint = changeView.getPaint();
                float changeTextSize = changeView.getTextSize();
                // Uses the same 2px shrink loop for the change text, with the same stop when the
                // width is not positive.
                while (changePaint.measureText(zf) > changeCellWidth && changeCellWidth > 0) {
                    changeTextSize -= 2;
                    changePaint.setTextSize(changeTextSize);
                }
                changeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,changeTextSize);

                priceView.setTextColor(stockVo.getColor());
                if (AppSettings.getInstance().getLookFace() == LookFace.WHITE) {
                    changeView.setTextColor(stockVo.getColor());
                }else{
                    changeView.setTextColor(stockVo.getColor());
                }
            }

            // The bounds check is needed because stockVos can be replaced after binding. A tap
            // before any data arrives does nothing. Otherwise the stock opens with a StockVo in
            // the bundle under "stock_vo".
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stockVos != null && stockVos.size() > position && position >= 0) {
                        StockVo stockVo = new StockVo(stockVos.get(position).getStockName(),
                                stockVos.get(position).getStockCode(),
                                stockVos.get(position).getType(),
                                stockVos.get(position).isLoanable());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", stockVo);
                        StockNavigator.openStock(getContext(), stockVo, bundle);
                    }
                }
            });
        }
    }

    /**
     * The item count comes from names, so the cells exist and show titles before any data arrives.
     */
    public class IndexAdapter extends RecyclerView.Adapter {

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).  inflate(R.layout.option_index_grid_item, parent, false);
            return new IndexViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof IndexViewHolder) {
                ((IndexViewHolder) holder).bindItem(position);
            }
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        /**
         * Only rebinds every cell; bindItem reads the current theme itself.
         */
        public void applyTheme(LookFace face) {
            notifyDataSetChanged();
        }
    }

    /**
     * A null face changes nothing. WHITE selects the light colours and any other value selects the
     * dark ones.
     */
    public void applyTheme(LookFace face) {
        if (face == null) {
            return;
        }
        if (adapter != null) {
            adapter.applyTheme(face);
        }
        if(face == LookFace.WHITE){
            moreText.setTextColor(ColorUtils.getColor(R.color.option_white_stock_name));
            moreImage.setImageResource(R.drawable.torvetor_ic_market_hk_more);
        }else{
            moreText.setTextColor(ColorUtils.getColor(R.color.option_black_stock_name));
            moreImage.setImageResource(R.drawable.torvetor_ic_market_hk_more_black);
        }
    }
}
