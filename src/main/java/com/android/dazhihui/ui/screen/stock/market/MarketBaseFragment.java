package com.android.dazhihui.ui.screen.stock.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.AppState;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;

import java.util.ArrayList;
import java.util.HashMap;


/**
 * Base of the older market pages (new third board, CDR/GDR, ChiNext, STAR, Beijing exchange):
 * labelled sections, each a MarketListAdapter, merged into one list. Unless the page makes its
 * own view, onCreateView builds that list: initViews runs first (headers go in), then a label row
 * and an adapter (createAdapter) per name. A page posts each section's rows to handler (what =
 * section, obj = the rows); they are kept in rankData and handed to that section's adapter. A
 * label opens its whole list (openRankList and the other names pages use for it), the jump bar of
 * a label runs onTopLinkClick, a row runs onStockClick. refresh, reload and loadData(boolean)
 * reload the page from its host; a change of look reaches applyTheme when the page resumes. The
 * pages name the same fields differently: the aliases hold the same objects.
 */
public abstract class MarketBaseFragment extends BaseFragment {
    public static final int SHOW_MODE_NORMAL = 0;
    public static final int SHOW_MODE_MORE = 1;

    protected View rootView;
    protected ListView listView;
    protected View headerView;
    protected View footerView;
    protected String[] tabNames;
    protected String[] rankTitles;
    protected String[] labelNames;
    protected String[] titles;
    protected String[] indexNames;
    protected String[] indexTitles;
    protected String[] jumpBarTexts;
    protected boolean[] moreVisible;
    protected boolean[] showMoreIcons;
    protected boolean[] jumpBarVisible;
    protected boolean[] showJumpBars;
    protected RelativeLayout[] labelViews;
    protected RelativeLayout[] labelLayouts;
    protected MarketListAdapter[] adapters;
    protected MarketListAdapter[] listAdapters;
    protected BaseAdapter listAdapter;
    protected int showMode = SHOW_MODE_NORMAL;
    protected int itemCount = 10;
    protected int pageSize = itemCount;
    /** A page's rows of all its sections, where it keeps them in one list. */
    protected ArrayList<MarketStockVo> dataList;
    protected Object mNode;
    protected Object marketIndexes;
    protected ScreenEvent currentTheme = AppState.getInstance().getLookFace();
    protected final HashMap<Integer, ArrayList<MarketStockVo>> rankData = new HashMap<>();
    protected final HashMap<Integer, ArrayList<MarketStockVo>> tabDataMap = rankData;
    protected final HashMap<Integer, ArrayList<MarketStockVo>> stockLists = rankData;
    protected final HashMap<Integer, ArrayList<MarketStockVo>> stockListGroups = rankData;
    protected final MarketAdapterItmeOnClickListener adapterListener = new MarketAdapterItmeOnClickListener() {
        @Override
        public void gotoMinute(int position, int type) {
            onStockClick(type, type, position);
        }
    };
    protected final MarketAdapterItmeOnClickListener adapterCallback = adapterListener;
    @SuppressWarnings("unchecked")
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded() || !(msg.obj instanceof ArrayList)) {
                return;
            }
            ArrayList<MarketStockVo> rows = (ArrayList<MarketStockVo>) msg.obj;
            rankData.put(msg.what, rows);
            MarketListAdapter[] sections = getSectionAdapters();
            if (sections != null && msg.what >= 0 && msg.what < sections.length && sections[msg.what] != null) {
                sections[msg.what].setStocks(rows, sections[msg.what]);
            }
            onResponseHandled();
        }
    };
    private boolean lazyLoaded;

    /** Opens a label's whole list; on the label's jump bar, its link. */
    public class LabelClickListener implements View.OnClickListener {
        private final int position;

        public LabelClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.jump_bar) {
                onTopLinkClick(position);
            } else {
                openRankList(position);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        rootView = listView;
        initViews();
        String[] names = getSectionNames();
        if (names != null) {
            MergeAdapter merged = new MergeAdapter();
            adapters = listAdapters = new MarketListAdapter[names.length];
            labelViews = labelLayouts = new RelativeLayout[names.length];
            for (int i = 0; i < names.length; i++) {
                labelViews[i] = createLabelView(i, inflater);
                merged.addView(labelViews[i]);
                adapters[i] = createAdapter(i);
                merged.addAdapter(adapters[i]);
            }
            listAdapter = merged;
            listView.setAdapter(merged);
        }
        return rootView;
    }

    private String[] getSectionNames() {
        return tabNames != null ? tabNames : rankTitles != null ? rankTitles : labelNames != null ? labelNames : titles;
    }

    private MarketListAdapter[] getSectionAdapters() {
        return adapters != null ? adapters : listAdapters;
    }

    /** Headers and views of the page, before its sections are added. */
    protected void initViews() {
    }

    protected MarketListAdapter createAdapter(int section) {
        return createListAdapter(section);
    }

    protected MarketListAdapter createListAdapter(int section) {
        return new MarketListAdapter(null, 0, section, getActivity(), adapterListener);
    }

    protected RelativeLayout createLabelView(int section, LayoutInflater inflater) {
        return createLabelLayout(section, inflater);
    }

    /** A label row: the section's name and "更多". */
    protected RelativeLayout createLabelLayout(int section, LayoutInflater inflater) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        TextView name = new TextView(inflater.getContext());
        String[] names = getSectionNames();
        name.setText(names != null && section < names.length ? names[section] : "");
        layout.addView(name);
        boolean[] more = moreVisible != null ? moreVisible : showMoreIcons;
        if (more == null || (section < more.length && more[section])) {
            TextView moreView = new TextView(inflater.getContext());
            moreView.setText("更多 >");
            moreView.setTextColor(Color.GRAY);
            RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(moreView, right);
        }
        layout.setOnClickListener(new LabelClickListener(section));
        return layout;
    }

    /** A label was tapped: its whole list opens. */
    public void openRankList(int section) {
        gotoMoreList(section);
    }

    public void gotoMoreList(int section) {
        onMoreClick(section);
    }

    public void onMoreClick(int section) {
        onMoreClicked(section);
    }

    public void onMoreClicked(int section) {
        onTabSelected(section);
    }

    public void onTabSelected(int section) {
        onPositionSelected(section);
    }

    public void onPositionSelected(int section) {
        onItemClick(section);
    }

    public void onItemClick(int section) {
    }

    public void onTopLinkClick(int section) {
    }

    /** A row was tapped. */
    public void onStockClick(int tabId, int listType, int stockIndex) {
        openStockDetail(listType, tabId, stockIndex);
    }

    public void openStockDetail(int group, int tabId, int position) {
    }

    public void startScreen(Intent intent) {
        startActivity(intent);
    }

    /** Reloads the page from its host. */
    public void refresh(boolean force) {
        refresh();
    }

    public void reload(boolean force) {
        refresh();
    }

    public void loadData(boolean force) {
        refresh();
    }

    public void refresh() {
        requestData();
    }

    public void requestData() {
        refreshData();
    }

    public void refreshData() {
        loadData();
    }

    public void loadData() {
    }

    public void reload() {
    }

    public void requestMarketData() {
    }

    /** Loads once, the first time the page is shown to the user. */
    protected void onLazyLoad() {
    }

    /** Sets up the page's repeating request when it comes back into view. */
    public void prepareAutoRequest() {
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenEvent face = AppState.getInstance().getLookFace();
        if (face != currentTheme) {
            currentTheme = face;
            applyTheme(face);
        }
        prepareAutoRequest();
    }

    public void applyTheme(ScreenEvent face) {
        onScreenEventChanged(face);
    }

    public void onScreenEventChanged(ScreenEvent face) {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void startAutoRequest() {
        requestAdapter.startAutoRequestPeriod();
    }

    public void startAutoRequestPeriod() {
        requestAdapter.startAutoRequestPeriod();
    }

    /** A request went out; startLoading and its kin show it. */
    public void onRequestSent() {
    }

    public void afterRequestSent() {
        onRequestSent();
    }

    public void onRequestDataSent() {
        onRequestSent();
    }

    public void showProgress() {
        onRequestSent();
    }

    public void startLoading() {
        onRequestSent();
    }

    public void beginRefresh() {
        onRequestSent();
    }

    /** The answers are in: the sections are redrawn. */
    public void onResponseHandled() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    public void stopLoading() {
        onResponseHandled();
    }

    public void completeRefresh() {
        onResponseHandled();
    }

    public void hideProgress() {
        onResponseHandled();
    }

    public void onListDataUpdated() {
        onResponseHandled();
    }

    public void updateViews() {
        onResponseHandled();
    }

    public void refreshTimeStamp() {
        onResponseHandled();
    }
}
