/*
 * Shows Hong Kong market sections, each a list of stocks fed by its own market id. onCreateView
 * fills the parallel titles and marketIds arrays, and initListView builds one title row and
 * adapter per entry. refresh sends one batched request with a price packet per market id. Each
 * response is parsed into stock rows and handed to the base class handler, with the section index
 * as the message code. The dividers list holds the header widgets and the section separator lines,
 * so they can be started and stopped together.
 */
package app.market.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.torvetor.market.widget.MarketDivideLineView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.ThemeManager;
import app.market.adapter.MarketListAdapter;
import app.click.MarketWidgetFactory;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：港股市场Fragment
 **/

public class HkMarketFragment extends BaseMarketFragment {
    public DzhRefreshListView refreshListView;
    public ListView listView;
    /**
     * One scratch list per title, index-aligned with marketIds. Each list is emptied again after
     * every dispatch.
     */
    public ArrayList<ArrayList<MarketStockVo>> stockLists = new ArrayList<>();
    public NioRequest nioRequest;
    /**
     * Filled by fillHeader and by the section separators in initListView, and emptied before each
     * rebuild.
     */
    public List<View> dividers = new ArrayList<>();

    public final void requestData() {
        // The buffers are created only once, on the first request. They must exist before any
        // response reaches dispatchStocks, which indexes them by market position.
        if (stockLists.size() == 0) {
            for (int i = 0; i < titles.length; i++) {
                ArrayList<MarketStockVo> stocks = new ArrayList<>();
                stockLists.add(stocks);
            }
        }
        // Every market id gets its own packet, and all of them go out in one NioRequest. Each
        // reply carries its market id back, so the rows can be routed to the right section.
        RequestPacket[] packets = new RequestPacket[marketIds.length];
        for (int i = 0; i < marketIds.length; i++) {
            packets[i] = buildPriceRequest(marketIds[i], 0);
        }
        nioRequest = new NioRequest(packets);
        // The listener is registered before sending, so that even a quick reply finds a handler.
        registRequestListener(nioRequest);
        sendRequest(nioRequest);

        afterRequestSent();
    }


    /**
     * fun is the market id and down is the sort direction byte. The request always asks for 5
     * rows, starting at position 0.
     */
    public final RequestPacket buildPriceRequest(int fun, int down) {
        RequestPacket packet = new RequestPacket(0xB8B);
        packet.writeShort(fun);
        packet.writeShort(0);

        packet.writeByte(1);
        packet.writeByte(down);//方向

        packet.writeShort(0);//起始
        packet.writeShort(5);//个数
        packet.writeString("市场-港股");
        return packet;
    }

    public final LinearLayout fillHeader(LinearLayout layout) {
        return MarketWidgetFactory.Companion.buildWidgets(getActivity(), dividers, 18, "1", layout);
    }

    public final void dispatchStocks(int fun, ArrayList<MarketStockVo> stocks) {
        int i;
        // Looks up the position of fun in marketIds. For example, fun 40 matches index 1, so the
        // message code is 1 and the rows go to the second section.
        for (i = 0; i < marketIds.length; i++) {
            if (fun == marketIds[i]) {
                break;
            }
        }
        // 未匹配到请求的市场时不分发
        if (i >= marketIds.length) {
            return;
        }
        ArrayList<MarketStockVo> vos = stockLists.get(i);
        vos.addAll(stocks);
        // The handler gets a copy, so clearing vos below cannot empty the list that the message
        // carries.
        ArrayList<MarketStockVo> temp = new ArrayList<>();
        for (MarketStockVo stockVo : vos) {
            temp.add(stockVo);
        }
        Message message = handler.obtainMessage(i, temp);
        handler.sendMessage(message);
        // The buffer is left empty, so the next response for this market does not pile up on top
        // of old rows.
        vos.clear();
    }


    public final void startDividers() {
        MarketWidgetFactory.Companion.startWidgets(dividers);
    }

    public final void stopDividers() {
        MarketWidgetFactory.Companion.stopWidgets(dividers);
    }

    /**
     * 修改背景颜色
     */
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // Adapters are updated for every face, but background and text colours change only for
        // BLACK and WHITE.
        if (adapters != null) {
            for (MarketListAdapter item : adapters) {
                item.setLookFace(face);
            }
        }

        // rootView is only null if this runs before onCreateView has inflated it.
        if (face == LookFace.BLACK) {
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.theme_3x_dark_market_bg);
            }
            if (refreshListView != null) {
                refreshListView.setBackgroundColor(getResources().getColor(R.color.theme_3x_dark_market_bg));
            }

            if (listView != null) {
                listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_dark_market_bg));
            }
            if (titleLayouts != null) {
                for (RelativeLayout item : titleLayouts) {
                    TextView title = (TextView) item.findViewById(R.id.tv_title);
                    title.setTextColor(getActivity().getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    TextView text = (TextView) item.findViewById(R.id.tv_more);
                    text.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
                }
            }


        } else if (face == LookFace.WHITE) {
            if (rootView != null) {
                rootView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            }
            if (refreshListView != null) {
                refreshListView.setBackgroundColor(getResources().getColor(R.color.theme_3x_white_market_bg));
            }

            if (listView != null) {
                listView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_3x_white_market_bg));
            }
            if (titleLayouts != null) {
                for (RelativeLayout item : titleLayouts) {
                    TextView title = (TextView) item.findViewById(R.id.tv_title);
                    title.setTextColor(getActivity().getResources().getColor(R.color.torvetor_market_tab_white));
                    TextView text = (TextView) item.findViewById(R.id.tv_more);
                    text.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                }
            }

        }

    }

    @Override
    public void handleResponse(NetRequest request, NetResponse response) {
        // The pull-to-refresh spinner is stopped first, so it ends even when the response is null
        // or cannot be parsed.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }

        ResponsePacket responsePacket = (ResponsePacket) response;
        if (responsePacket == null) {
            // A null response returns here without calling onResponseHandled.
            return;
        }
        ResponsePacket.ResponseData res = responsePacket.getResponseData();
        if (res == null) {
            onResponseHandled();
            return;
        }
        try {
            // Only packet type 0xB8B is parsed. Any other type falls through to the finally block,
            // which still calls onResponseHandled.
            switch (res.type) {
                case 0xB8B:
                    PacketReader reader = new PacketReader(res.data);
                    //功能号
                    int fun = reader.readShort();
                    // The two shorts after the market id are read only to move the reader forward.
                    reader.readShort();
                    reader.readShort();
                    // The row count drives the loop. Each row is two strings, two bytes and seven
                    // ints, and four of those ints are used.
                    int couts = reader.readShort();
                    ArrayList<MarketStockVo> temp = new ArrayList<>();
                    for (int i = 0; i < couts; i++) {
                        MarketStockVo stock = new MarketStockVo();
                        String code = reader.readString();
                        String name = reader.readString();

                        stock.setStockCode(code);
                        stock.setStockName(name);
                        stock.checkIsSelfStock();
                        stock.setDecl(reader.readByte());
                        //市场类型
                        stock.setType(reader.readByte());
                        stock.setZs(reader.readInt());
                        // Skipped fields must still be read to keep the reader aligned with the
                        // next row.
                        reader.readInt();
                        stock.setZxData(reader.readInt());
                        reader.readInt();
                        reader.readInt();
                        //成交额
                        stock.setCje(reader.readInt());
                        //融资融券
                        stock.setLoanable(false);
                        temp.add(stock);

                    }
                    reader.close();
                    // Rows are dispatched only after the whole count has parsed. A short or
                    // malformed packet throws partway, and the exception is logged below, so
                    // the entire batch is discarded.
                    dispatchStocks(fun, temp);
                    break;
            }
        } catch (Exception ex) {
            Log.w("HkMarketFragment", "parse market response failed", ex);
        } finally {
            onResponseHandled();
        }

    }

    @Override
    public void handleTimeout(NetRequest request) {
        // The pull-to-refresh spinner is stopped on timeout as well as on success, so it never
        // stays stuck.
        super.handleTimeout(request);
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void netException(NetRequest request, Exception e) {
        // The pull-to-refresh spinner is stopped on a network error too, after the base class has
        // handled the exception.
        super.netException(request, e);
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.torvetor_fragment_market_hk, container, false);
        // titles and marketIds are parallel arrays: the section at index i shows market
        // marketIds[i]. They are set before initListView because it sizes the adapters from
        // titles.length.
        titles = new String[]{"香港主板", "香港创业板", "国企股", "红筹股", "蓝筹股"};
        marketIds = new int[]{35, 40, 31, 32, 33};
        initListView();
        // The theme is applied after initListView, so the adapters and title layouts it recolours
        // already exist.
        changeLookFace(ThemeManager.getInstance().getLookFace());
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFragmentChanged(boolean mDontChange) {
        super.onFragmentChanged(mDontChange);
        // Data is requested only when the fragment is shown and mDontChange is false. In every
        // other case the divider widgets are stopped.
        if (!mDontChange && isFragmentIsShow()) {
            refresh();
        } else {
            stopDividers();
        }

    }

    @Override
    public void refresh() {
        super.refresh();
        // New data is requested before the divider widgets start.
        requestData();
        startDividers();
    }

    @Override
    public void initListView() {
        refreshListView = (DzhRefreshListView) rootView.findViewById(R.id.dzh_listview);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        listView = refreshListView.getRefreshableView();

        //构建头部布局
        LinearLayout headerView = new LinearLayout(getActivity());
        headerView.setOrientation(LinearLayout.VERTICAL);
        //填充头部
        stopDividers();
        // Any widgets still running are stopped before the list is cleared, so a rebuild leaves
        // none running untracked.
        dividers.clear();
        fillHeader(headerView);
        // The bottom padding is added only when fillHeader actually produced widgets.
        if (dividers.size() > 0) {
            headerView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dip10));
        }
        listView.addHeaderView(headerView);
        // If the function id check fails, no sections are built, and adapters and titleLayouts
        // keep whatever values they had before.
        if (!MarketWidgetFactory.Companion.hasFuncId(18, "1", "2301")) {
            listView.setAdapter(null);
        } else {
            mergeAdapter = new MergeAdapter();
            adapters = new MarketListAdapter[titles.length];
            titleLayouts = new RelativeLayout[titles.length];
            for (int i = 0; i <= titles.length - 1; i++) {
                titleLayouts[i] = createTitleLayout(i, getLayoutInflater());
                mergeAdapter.addView(titleLayouts[i]);
                adapters[i] = createAdapter(0);
                mergeAdapter.addAdapter(adapters[i]);
                // A separator goes between sections but not after the last one, so five titles
                // give four separators. They join dividers, so startDividers and stopDividers
                // cover them too.
                if (i != titles.length - 1) {
                    MarketDivideLineView divider = new MarketDivideLineView(getActivity());
                    mergeAdapter.addView(divider);
                    dividers.add(divider);
                }

                adapters[i].setLookFace(ThemeManager.getInstance().getLookFace());
                adapters[i].notifyDataSetChanged();
            }

            listView.setAdapter(mergeAdapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
    }
}
