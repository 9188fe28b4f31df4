/*
 * onCreateView builds the list once, and most other methods are hooks that forward to a second
 * name: createAdapter to createPageAdapter, openMarketList to openSubMarket, reloadData to the
 * inherited refresh, and onListUpdated to updateListView. Rows reach a page's adapter only through
 * handler, which calls refreshStocks on that adapter but neither notifies mergeAdapter nor closes
 * the pull-to-refresh view; updateListView does both. The adapter and label arrays are indexed by
 * title position, which is also a message's what.
 */
package app.market.elder;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.base.BaseFragment;
import d.g.e.stocklist.StockListAdapter;

/**
 * Base of the large-font market screens: titled pages of stocks (rankTitles or pageTitles), each
 * a StockListAdapter, merged into one list under a pull-to-refresh view; a page is left out when
 * pageEnabled says so. A screen posts each page's rows to handler (what = page, obj = the rows);
 * they are kept in rankData and handed to that page's adapter. A title opens its whole list
 * (openMarketList), pulling down reloads (reloadData, then refresh).
 */
public abstract class BaseScreen extends BaseFragment {
    protected View rootView;
    protected ListView listView;
    protected DzhRefreshListView pullToRefreshView;
    protected String[] rankTitles;
    protected String[] pageTitles;
    protected boolean[] pageEnabled;
    protected boolean[] columnVisible;
    protected boolean[] rowVisible;
    protected boolean[] sortVisible;
    protected boolean[] showHoldButton;
    protected boolean[] showMenu;
    protected boolean[] showMainMenu;
    protected RelativeLayout[] labelLayouts;
    protected StockListAdapter[] adapters;
    protected MergeAdapter mergeAdapter;
    protected final HashMap<Integer, ArrayList<MarketStockVo>> rankData = new HashMap<>();
    @SuppressWarnings("unchecked")
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached, and any obj that is not an
            // ArrayList, are dropped; the cast below is unchecked, so the elements are taken to be
            // MarketStockVo.
            if (!isAdded() || !(msg.obj instanceof ArrayList)) {
                return;
            }
            ArrayList<MarketStockVo> rows = (ArrayList<MarketStockVo>) msg.obj;
            // A later message for the same page replaces its earlier rows, and rows are kept even
            // when no adapter exists for that page.
            rankData.put(msg.what, rows);
            // With three titles, what = 3 or -1 stores the rows but reaches no adapter; adapters
            // is also null until onCreateView has built it.
            if (adapters != null && msg.what >= 0 && msg.what < adapters.length && adapters[msg.what] != null) {
                adapters[msg.what].refreshStocks(rows, adapters[msg.what]);
            }
        }
    };
    protected final Handler uiHandler = handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View own = super.onCreateView(inflater, container, savedInstanceState);
        // When the base fragment supplies its own view, none of the list below is built, so
        // adapters and mergeAdapter are not set here.
        if (own != null) {
            return own;
        }
        pullToRefreshView = new DzhRefreshListView(inflater.getContext());
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                reloadData();
            }
        });
        listView = pullToRefreshView.getRefreshableView();
        rootView = pullToRefreshView;
        // The title arrays are read only here, with rankTitles winning over pageTitles, so
        // changing them later adds no pages.
        String[] names = rankTitles != null ? rankTitles : pageTitles;
        if (names != null) {
            mergeAdapter = new MergeAdapter();
            adapters = new StockListAdapter[names.length];
            labelLayouts = new RelativeLayout[names.length];
            for (int i = 0; i < names.length; i++) {
                adapters[i] = createAdapter(i);
                labelLayouts[i] = createLabelLayout(i, names[i], inflater);
                // With three titles and pageEnabled {true, false}, page 0 is shown, page 1 is left
                // out, and page 2 is shown because it lies past the array's end; a left-out page
                // still gets its adapter and label.
                if (pageEnabled == null || i >= pageEnabled.length || pageEnabled[i]) {
                    mergeAdapter.addView(labelLayouts[i]);
                    mergeAdapter.addAdapter(adapters[i]);
                }
            }
            listView.setAdapter(mergeAdapter);
        }
        return rootView;
    }

    public StockListAdapter createAdapter(int page) {
        return createPageAdapter(page);
    }

    public StockListAdapter createPageAdapter(int page) {
        return new StockListAdapter(null, 0, page, getActivity(), page);
    }

    private RelativeLayout createLabelLayout(final int page, String name, LayoutInflater inflater) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        // This is 12 dp in pixels for the screen's density; the vertical padding is half of it.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        TextView title = new TextView(inflater.getContext());
        title.setText(name);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        layout.addView(title);
        TextView more = new TextView(inflater.getContext());
        more.setText("更多 >");
        more.setTextColor(Color.GRAY);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(more, right);
        // The whole row takes the tap, not only the "更多 >" text.
        layout.setOnClickListener(v -> openMarketList(page));
        return layout;
    }

    /** A page title was tapped: its whole list opens. */
    public void openMarketList(int page) {
        openSubMarket(page);
    }

    /**
     * This is empty here, so a title tap does nothing unless a subclass overrides this or
     * openMarketList.
     */
    public void openSubMarket(int page) {
    }

    /** Pulled down: load again. */
    public void reloadData() {
        refresh();
    }

    /** The rows are in: the list is redrawn and the pull-to-refresh view closes. */
    public void updateListView() {
        // Both checks let this run before onCreateView, or when the base fragment supplied its own
        // view.
        if (mergeAdapter != null) {
            mergeAdapter.notifyDataSetChanged();
        }
        if (pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    public void onListUpdated() {
        updateListView();
    }
}
