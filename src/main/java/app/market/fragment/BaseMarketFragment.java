package app.market.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvetor.market.widget.USHKNewIndicatorLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.market.adapter.MarketListAdapter;
import app.ui.base.BaseFragment;
import d.c.a.x.d.t.w3.RefreshableFragment;

/**
 * Base of the market list pages: titled sections, each a MarketListAdapter, merged into one list
 * under a pull-to-refresh view. Unless the page makes its own view, onCreateView builds that list:
 * the view hooks (initViews, setupViews, initListView, initIndicators) run first, then one title
 * row and one adapter (createAdapter) per title. A page posts each section's rows to handler
 * (what = section, obj = the rows); they are kept in stockLists and handed to that section's
 * adapter. A title opens its market through openMarketList, a row through gotoMinute; each hook
 * passes on to the next name pages use for it. refreshData(boolean) reloads the page (refresh).
 * The pages name the same fields differently: the aliases hold the same objects.
 */
public abstract class BaseMarketFragment extends BaseFragment implements RefreshableFragment {
    protected View rootView;
    protected ListView listView;
    protected ListView mListView;
    protected DzhRefreshListView pullToRefreshView;
    protected DzhRefreshListView pullToRefresh;
    protected DzhRefreshListView mRefreshListView;
    protected String[] titles;
    protected String[] mTitles;
    protected String[] groupNames;
    protected String[] subTitles;
    protected int[] marketIds;
    protected boolean[] groupExpanded;
    protected int pageType;
    protected int fieldId;
    protected int mDisplayMode;
    protected Object cachedData;
    protected Object mCustomData;
    protected MarketListAdapter[] adapters;
    protected MarketListAdapter[] mAdapters;
    protected RelativeLayout[] titleLayouts;
    protected MergeAdapter mergeAdapter;
    protected MergeAdapter mMergeAdapter;
    protected final HashMap<Integer, ArrayList<MarketStockVo>> stockLists = new HashMap<>();
    protected final HashMap<Integer, ArrayList<MarketStockVo>> mDataMap = stockLists;
    protected final HashMap<Integer, ArrayList<MarketStockVo>> groupData = stockLists;
    protected final RequestAdapter mRequestAdapter = requestAdapter;
    protected final MarketAdapterItmeOnClickListener adapterListener = new MarketAdapterItmeOnClickListener() {
        @Override
        public void gotoMinute(int position, int type) {
            BaseMarketFragment.this.gotoMinute(position, type);
        }
    };
    protected final MarketAdapterItmeOnClickListener itemListener = adapterListener;
    protected final MarketAdapterItmeOnClickListener clickListener = adapterListener;
    protected final HashMap<Integer, ArrayList<MarketStockVo>> stockMap = stockLists;
    /** The market type of each section, in the order of titles. */
    protected int[] typeCodes;
    protected int columnMode;
    @SuppressWarnings("unchecked")
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded() || !(msg.obj instanceof ArrayList)) {
                return;
            }
            ArrayList<MarketStockVo> rows = (ArrayList<MarketStockVo>) msg.obj;
            stockLists.put(msg.what, rows);
            MarketListAdapter[] sections = adapters != null ? adapters : mAdapters;
            if (sections != null && msg.what >= 0 && msg.what < sections.length && sections[msg.what] != null) {
                sections[msg.what].setStocks(rows, sections[msg.what]);
            }
        }
    };
    protected final Handler dataHandler = handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View own = super.onCreateView(inflater, container, savedInstanceState);
        if (own != null) {
            return own;
        }
        DzhRefreshListView refreshView = new DzhRefreshListView(inflater.getContext());
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                BaseMarketFragment.this.onRefresh(view);
            }
        });
        pullToRefreshView = pullToRefresh = mRefreshListView = refreshView;
        listView = mListView = refreshView.getRefreshableView();
        // over the list, hidden: the pinned copy of a tab bar that scrolls with the list (MarketRankFragment2)
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(refreshView);
        USHKNewIndicatorLayout pinned = new USHKNewIndicatorLayout(inflater.getContext());
        pinned.setId(R.id.hide_indicator);
        pinned.setVisibility(View.GONE);
        root.addView(pinned, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView = root;
        initViews();
        String[] names = getSectionTitles();
        if (names != null) {
            mergeAdapter = mMergeAdapter = new MergeAdapter();
            adapters = mAdapters = new MarketListAdapter[names.length];
            titleLayouts = new RelativeLayout[names.length];
            for (int i = 0; i < names.length; i++) {
                titleLayouts[i] = createTitleLayout(i, inflater);
                mergeAdapter.addView(titleLayouts[i]);
                adapters[i] = createAdapter(i);
                adapters[i].setTheme(mLookFace);
                mergeAdapter.addAdapter(adapters[i]);
            }
            listView.setAdapter(mergeAdapter);
        }
        onDataReady();
        return rootView;
    }

    private String[] getSectionTitles() {
        return titles != null ? titles : mTitles != null ? mTitles : groupNames;
    }

    /** The view hooks, run in turn before the sections are added: headers go in here. */
    public void initViews() {
        setupViews();
    }

    public void setupViews() {
        initListView();
    }

    public void initListView() {
        initIndicators();
    }

    public void initIndicators() {
    }

    /** The list is built: pages add what needs the sections. */
    public void onDataReady() {
    }

    public MarketListAdapter createAdapter(int section) {
        return createListAdapter(section);
    }

    public MarketListAdapter createListAdapter(int section) {
        return createPagerAdapter(section);
    }

    public MarketListAdapter createPagerAdapter(int section) {
        return new MarketListAdapter<>(null, pageType, section, getActivity(), adapterListener);
    }

    /** A section's title row: its name, and "更多" that opens the whole list. */
    public RelativeLayout createTitleLayout(final int section, LayoutInflater inflater) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        TextView name = new TextView(inflater.getContext());
        name.setId(R.id.tv_title);
        String[] names = getSectionTitles();
        name.setText(names != null && section < names.length ? names[section] : "");
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layout.addView(name, left);
        TextView more = new TextView(inflater.getContext());
        more.setId(R.id.tv_more);
        more.setText("更多 >");
        more.setTextColor(Color.GRAY);
        more.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(more, right);
        layout.setOnClickListener(v -> openMarketList(section));
        return layout;
    }

    /** A section title was tapped: open its whole list. */
    public void openMarketList(int section) {
        openMarketPage(section);
    }

    public void openMarketPage(int section) {
        openMarket(section);
    }

    public void openMarket(int section) {
        openDetail(section);
    }

    public void openDetail(int section) {
        jumpTo(section);
    }

    /** Opens the section's whole list: the list of its id in marketIds, under its title. */
    public void jumpTo(int section) {
        String[] names = getSectionTitles();
        if (marketIds == null || section < 0 || section >= marketIds.length || names == null || getActivity() == null) {
            return;
        }
        Intent intent = Functions.getMarketListIntent(getActivity());
        intent.putExtra("market_vo", new MarketVo(names[section], false, false, marketIds[section]));
        startActivity(intent);
    }

    /** A row was tapped. */
    public void gotoMinute(int position, int type) {
        onChildItemClick(type, 0, position);
    }

    /** Shows the page's child tab at the position (as setSubFragmentIndex). */
    public void switchChild(int position) {
        setSubFragmentIndex(position);
    }

    public void onChildItemClick(int type, int column, int position) {
    }

    /** Pulled down: load again. */
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void refreshData(boolean force) {
        refresh();
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        onShowChanged(!hidden);
    }

    /** The market pager shows this page (or another one): the page loads and polls only while it is the shown one. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onFragmentChanged(!isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onFragmentChanged(false);
        }
    }

    public void onShowChanged(boolean shown) {
    }

    public View getScroolView() {
        return listView;
    }

    /** A request went out. */
    public void afterRequestSent() {
    }

    public void onRequestStarted() {
        afterRequestSent();
    }

    public void onRequestSent() {
        afterRequestSent();
    }

    /** The answers are in: the pull-to-refresh view closes. */
    public void completeRefresh() {
        DzhRefreshListView view = pullToRefreshView != null ? pullToRefreshView : mRefreshListView;
        if (view != null) {
            view.onRefreshComplete();
        }
    }

    public void onResponseHandled() {
        completeRefresh();
    }

    public void onRequestFinished() {
        completeRefresh();
    }

    public void onDataLoaded() {
        completeRefresh();
    }

    /** The look changed: the sections draw their rows in it. */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        MarketListAdapter[] sections = adapters != null ? adapters : mAdapters;
        if (sections != null) {
            for (MarketListAdapter adapter : sections) {
                if (adapter != null) {
                    adapter.setTheme(lookFace);
                }
            }
        }
    }

    /** Redraws the sections with the rows they hold. */
    public void refreshViews() {
        MarketListAdapter[] sections = adapters != null ? adapters : mAdapters;
        if (sections != null) {
            for (MarketListAdapter adapter : sections) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
