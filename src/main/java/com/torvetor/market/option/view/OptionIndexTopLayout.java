/*
 * Builds the header of the watch-list page: a two-cell grid of index quotes, a news entry, a
 * fund-list entry and a collapsible tab pager of index pages. initData fills the grid with
 * placeholder rows for SH000001 and SZ399001 and applies cached quotes. startRefresh creates one
 * repeating request and posts a runnable that sends it again every 5 seconds. handleResponse
 * parses each reply into a new list that replaces the rows only when its count matches the names
 * list. updateStock and updateIndexQuote change matching rows in place. The "more" toggle uses
 * fields that setupPager assigns, so setupPager has to run first.
 */
package com.torvetor.market.option.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.NewSelfStockMoreListScreen;
import com.torvetor.news.OptionNewsActivity;
import com.torvetor.support.skinmanage.QMUISkinManager;
import com.google.android.material.tabs.TabLayout;

import app.PaintHelper;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.util.FeatureConfig;
import app.util.StockNavigator;
import app.util.DensityUtil2;
import app.core.base.ui.delegate.data.EntrustManager;
import app.click.ClickGuard;
import app.click.GridSpacingDecoration;
import app.market.stockedit.OptionIndexFragment;
import core.support.skin.handler.SkinChangeListener;
import com.support.skin.core.SkinUtils;
import lib.core.skin.builder.SkinBuilder;
import app.callback.skin.resource.util.SkinResourceUtils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 自选页的上证指数以及深证指数表格
 */
public class OptionIndexTopLayout extends LinearLayout implements ResponseListener, IRequestAdapterListener, View.OnClickListener, SkinChangeListener {
    /**
     * Assigned in initViews; used to start activities, to convert dp values, and as one of the two
     * guards in the refresh runnable.
     */
    private Context context;
    /**
     * Created lazily by startRefresh and reused afterwards; handleResponse compares replies to it
     * by identity to ignore other requests.
     */
    private NioRequest request;
    /**
     * Forwards network callbacks to this view's handlers; the IRequestAdapterListener methods
     * further down delegate back into it.
     */
    private RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 request, NetResponse response) {
            OptionIndexTopLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            OptionIndexTopLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception ex) {
            OptionIndexTopLayout.this.netException(request, ex);
        }
    };
    private ImageView icon2Img;
    private TextView moneyText;
    private TextView msgText;
    private ImageView suggestImg;
    private ImageView moneyImg;

    private View suggestView;
    private View moneyView;
    /**
     * Rows that back the grid, index-aligned with indexNames. handleResponse or setData replace
     * the whole list; updateStock and updateIndexQuote edit its entries in place.
     */
    private ArrayList<SelfStock> stocks = null;
    /**
     * Static, so every instance shares these lists; each construction clears and refills them in
     * initData.
     */
    private static ArrayList<String> indexNames = new ArrayList<>();
    private static ArrayList<String> indexCodes = new ArrayList<>();
    /**
     * Paired by position with defaultIndexCodes; initData walks the names and reads the code at
     * the same index, so both arrays need the same length.
     */
    private static final String[] defaultIndexNames = new String[]{"上证", "深证"};
    private static final String[] defaultIndexCodes = new String[]{"SH000001", "SZ399001"};
    /**
     * Codes sent in the quote request; built once in initData and read by getRequest.
     */
    private Vector<String> indexVector;

    private IndexAdapter indexAdapter;
    private MoreToggleListener moreToggleListener;
    /**
     * Both bitmaps are set only in onSkinChanged; expanded is collapsed rotated by 180 degrees.
     */
    private Bitmap expanded;
    private Bitmap collapsed;
    private RelativeLayout moreLayout;
    private boolean isExpand;

    private ImageView moreIcon;
    private View homeView;

    /**
     * Replaced on each "more" toggle; setupPager assigns an empty one so the first toggle has
     * something to cancel.
     */
    private ValueAnimator animator;
    private TabLayout tabLayout;
    /**
     * Paired by position with tabCodes: the pager takes its titles from this array, and its
     * fragments and fragment-result keys from tabCodes.
     */
    private String[] tabTitles = new String[]{"上证", "深证", "北证50", "创业", "科创50"};
    private String[] tabCodes = new String[]{"SH000001", "SZ399001", "BJ899050", "SZ399006", "SH000688"};
    private FragmentManager fragmentManager;

    /**
     * Inflates the top layout and then the index layout into this vertical LinearLayout, in that
     * order, and caches child views. Runs before initData, which needs recyclerView and the click
     * targets.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
        inflate(context, R.layout.torvetor_option_index_top_layout, this);
        inflate(this.context, R.layout.torvetor_option_index_layout, this);
        recyclerView = findViewById(R.id.recycler_view);
        moneyText = (TextView) findViewById(R.id.selfstock_menu_money_text);
        msgText = (TextView) findViewById(R.id.selfstock_menu_suggest_text);
        moreLayout = findViewById(R.id.rl_more);
        moreIcon = findViewById(R.id.icon_more);
        icon2Img = (ImageView) findViewById(R.id.img_selfstock_menu);
        moneyImg = (ImageView) findViewById(R.id.img_selfstock_money);
        suggestView = findViewById(R.id.selfstock_menu_suggest);
        moneyView = findViewById(R.id.selfstock_menu_money);
    }

    public OptionIndexTopLayout(Context context) {
        this(context, null);
    }

    public OptionIndexTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionIndexTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initData();
    }

    /**
     * Package-private and assigned in initViews before initData uses it.
     */
    RecyclerView recyclerView;

    /**
     * Seeds the shared name and code lists from the defaults and creates one placeholder row per
     * code. Sets up the two-column grid, then copies any cached quotes into the matching
     * placeholders so values show before the first reply.
     */
    private void initData() {
        // Clearing first keeps a second instance from appending duplicate entries to the static
        // lists.
        indexNames.clear();
        indexCodes.clear();
        for (int i = 0; i < defaultIndexNames.length; i++) {
            indexNames.add(defaultIndexNames[i]);
            indexCodes.add(defaultIndexCodes[i]);
        }

        indexVector = new Vector<>();
        stocks = new ArrayList<>();
        // Placeholders get the same selfType 3 and loanable false that handleResponse gives parsed
        // rows, so the two kinds of rows carry the same flags.
        for (int i = 0; i < indexCodes.size(); i++) {
            indexVector.add(indexCodes.get(i));
            SelfStock stock = new SelfStock();
            stock.setStockCode(indexCodes.get(i));
            stock.setStockName(indexNames.get(i));
            stock.selfType = 3;
            stock.setLoanable(false);

            stocks.add(stock);
        }

        // Two columns hold the two default indices in a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 1, true));

        indexAdapter = new IndexAdapter();
        recyclerView.setAdapter(indexAdapter);


        // updateStock keeps only the accepted codes and copies fields into the matching
        // placeholder, so a cached entry for any other code changes nothing.
        Vector<SelfStock> cacheStocks = SelfSelectedStockManager.getInstance().getIndexStockVector();
        if (cacheStocks != null && cacheStocks.size() > 0) {
            for (SelfStock selfStock : cacheStocks) {
                updateStock(selfStock);
            }
        }
        suggestView.setOnClickListener(this);
        moneyView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

    }

    /**
     * Wires the pager to the fragment manager, with behavior 1
     * (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is resumed). It replaces
     * each tab's label with a custom TextView whose size the listener below switches between 16
     * and 14.
     */
    public void setupPager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        IndexPagerAdapter indexPagerAdapter = new IndexPagerAdapter(fragmentManager, 1);
        homeView = findViewById(R.id.homeview_index_layout);
        ViewPager viewPager = findViewById(R.id.index_pager);
        // With five tabs this keeps four off-screen pages alive, so none of the five fragments is
        // destroyed while the user swipes between them.
        viewPager.setOffscreenPageLimit(tabTitles.length - 1);
        tabLayout = findViewById(R.id.index_tabLayout);
        tabLayout.setTabRippleColor(null);
        viewPager.setAdapter(indexPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager, which creates the tabs; the first size comes from
        // whether the tab is already selected.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.torvetor_tab_news_home, null);
            SkinUtils.setSkinValue(textView, SkinBuilder.acquire().textColor(R.attr.skin_tab_menu_color_2));
            textView.setTextSize(tab.isSelected() ? 16 : 14);
            textView.setText(tab.getText());
            tab.setCustomView(textView);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextSize(16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTextSize(14);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // An animator that is never started; it lets onClick call cancel on the first toggle.
        animator = new ValueAnimator();
    }


    /**
     * Sends the request and then schedules itself again refreshInterval later. removeCallbacks
     * before postDelayed keeps a single pending copy. If context or request is null the loop ends
     * and nothing is rescheduled.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (context == null || null == (request)) {
                return;
            } else {
                sendRequest(request);
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, refreshInterval);
            }
        }
    };

    private Handler handler = new Handler();
    /**
     * Milliseconds, so the quote request is sent every 5 seconds while refreshing.
     */
    private int refreshInterval = 5 * 1000;

    /**
     * Builds and registers the request only on the first call; later calls reuse it. Removing
     * pending callbacks before post means repeated calls restart one loop and do not start a
     * second one. The first send happens when the main looper runs the posted runnable.
     */
    public void startRefresh() {
        if (request == null) {
            request = getRequest();
            request.setRequestType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
            request.setRepeat(true);
            registRequestListener(request);
        }
        // 这是先将线程对象存到了队列中，因为 Handler 对象是在主线程创建的，
        // 所以它所 post 的任务最终也将执行在它创建的主线程。
        handler.removeCallbacks(runnable);
        handler.post(runnable);
    }

    /**
     * Only drops the pending runnable; the request stays registered and startRefresh reuses it.
     */
    public void stopRefresh() {
        // 将 Runnable 对象从线程队列中移除。
        handler.removeCallbacks(runnable);
    }

    public void onReset() {

    }

    /**
     * Packs the current indexVector into a single wrap of type 0x6B with property 0;
     * handleResponse rejects replies whose header does not carry these same two values.
     */
    private NioRequest getRequest() {
        RequestPacket p = Stock3402Wrap.getStockListWrapBuilder(0x6B).
                setProperty(0).
                setVector(indexVector).
                setWhat("自选上面-指数-沪-深-创")
                .buildWrap();

        return new NioRequest(new RequestPacket[]{p});
    }

    /**
     * Handles only replies to this.request with data type 0xD4A. It reads a header of short type,
     * long property, short wrap number and short item count, and drops the packet unless type is
     * 0x6B and property is 0. Any exception is swallowed, so the rows shown before stay on screen.
     */
    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        try {
            if (request == this.request) {
                ResponsePacket packet = (ResponsePacket) response;
                if (packet == null) {
                    return;
                } else {
                    ResponsePacket.ResponseData data = packet.getResponseData();
                    if (data == null) {
                        return;
                    }
                    // Replies of any other data type carry a different layout, so they are ignored
                    // before the reader is created.
                    if (data.type != 0xD4A) {
                        return;
                    }

                    PacketReader rd = new PacketReader(data.data);

                    int mktType = rd.readShort();
                    long property = rd.readLong();
                    int wrapNo = rd.readShort();
                    int itemSize = rd.readShort();
                    ArrayList<SelfStock> list = new ArrayList<>();

                    // The reader is closed before this early return.
                    if (mktType != 0x6B || property != 0) {
                        //校验包类型是否正确
                        rd.close();
                        return;
                    }

                    // Each item is two strings, two bytes and seven ints; the ints that are read
                    // and discarded keep the reader aligned with the next field.
                    for (int i = 0; i < itemSize; i++) {
                        SelfStock stock = new SelfStock();

                        String market = rd.readString();//股票代码
                        String code = rd.readString();//股票名称
                        stock.selfType = 3;
                        stock.setStockCode(market);
                        stock.setStockName(code);

                        stock.setDecl(rd.readByte());        // 小数位数
                        stock.setType(rd.readByte());        // 股票类型

                        stock.setZs(rd.readInt());        // 昨收
                        rd.readInt();
                        stock.setZxData(rd.readInt());    // 最新
                        rd.readInt();
                        rd.readInt();
                        stock.setCje(rd.readInt());                   // 总金额
                        stock.setLoanable(false);
                        list.add(stock);
                        // Each parsed row also goes into the shared cache, which a later instance
                        // reads in initData.
                        SelfSelectedStockManager.getInstance().updateIndexStock(stock);
                    }
                    // The list replaces the rows only when its size equals indexNames, two by
                    // default. For example, a three-item reply is still cached but the grid keeps
                    // its old rows.
                    if (list.size() == indexNames.size()) {
                        this.stocks = list;
                        if (indexAdapter != null) {
                            indexAdapter.notifyDataSetChanged();
                        }
                    }
                    rd.close();
                }

            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    @Override
    public void netException(NetRequest2 request, Exception ex) {

    }

    /**
     * This method and the request methods below delegate to requestAdapter, which holds the
     * registration and sends the requests.
     */
    @Override
    public void registRequestListener(NetRequest2 request) {
        requestAdapter.registRequestListener(request);
    }

    @Override
    public void removeRequest(NetRequest2 request) {
        requestAdapter.removeRequest(request);
    }

    /**
     * Accepts only SH000001, SZ399001 and SZ399006 and copies decimals, type, previous close,
     * latest price and amount into every row with the same code. With the default rows only the
     * first two codes can match. Null input returns.
     */
    public void updateStock(SelfStock stock) {
        if (stock == null) {
            return;
        }
        if (!"SH000001".equals(stock.getCode()) && !"SZ399001".equals(stock.getCode()) && !"SZ399006".equals(stock.getCode())) {

            return;
        }
        if (null != indexAdapter && null != stocks) {
            for (int i = 0; i < stocks.size(); i++) {
                SelfStock selfStock = stocks.get(i);
                if (selfStock == null) {
                    continue;
                }
                if (stock.getCode().equals(selfStock.code)) {
                    selfStock.setDecl(stock.getDecLen());
                    selfStock.setType(stock.getType());

                    selfStock.setZs(stock.getClosePrice());
                    selfStock.setZxData(stock.getLatestPrice());   // 最新
                    selfStock.setCje(stock.getTradeVolumn());      // 总金额
                    selfStock.setLoanable(false);
                    indexAdapter.notifyDataSetChanged();
                }
            }
        }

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
    public void setAutoRequestPeriod(long period) {
        requestAdapter.setAutoRequestPeriod(period);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Handles three targets. Both the news entry and the fund entry ignore rapid repeat taps. The
     * "more" area flips isExpand, swaps the icon, tells the listener, animates the pager height
     * and posts a fragment result.
     */
    @Override
    public void onClick(View v) {
        if (v == null || null == this.getContext()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.selfstock_menu_suggest) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            Functions.reportEvent("", 1148);
            DzhApplication.getApplicationInstance().onStatusChanged(3002);
            Intent intent = new Intent(context, OptionNewsActivity.class);
            Bundle bundle = new Bundle();
            String newsName = context.getResources().getString(R.string.stock_self_news);
            // With grouping enabled, the news screen title is the current group name plus "新闻";
            // otherwise it is the string resource.
            if (FeatureConfig.isSelfGroupingEnabled()) {
                bundle.putString("name", GroupManager.getInstance().getCurrentGroupName() + "新闻");
            } else {
                bundle.putString("name", newsName);
            }
            intent.putExtras(bundle);
            context.startActivity(intent);

        } else if (id == R.id.selfstock_menu_money) {
            if (ClickGuard.isFastClick()) {
                return;
            }
            Functions.reportEvent("", 1186);
            DzhApplication.getApplicationInstance().onStatusChanged(3003);
            Intent intent = new Intent(context, NewSelfStockMoreListScreen.class);
            context.startActivity(intent);
        } else if (id == R.id.rl_more) {
            isExpand = !isExpand;
            refreshMoreIcon();

            if (moreToggleListener != null) {
                moreToggleListener.onExpandChanged(isExpand);
            }
            // Stops an animation that is still running so two animators don't both set the height.
            // On Android, cancelling also runs the end listener, so a cancelled collapse hides
            // homeView before the new expand makes it visible again at its start.
            animator.cancel();
            if (isExpand) {
                // Expanding always grows from 1 px to 224 dp over 200 ms, starting from 1 px and
                // not from the current height.
                animator = ValueAnimator.ofInt(1, DensityUtil2.dp2px(224));
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = homeView.getLayoutParams();
                        params.height = currentValue;
                        homeView.setLayoutParams(params);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        homeView.setVisibility(View.VISIBLE);
                    }
                });
                animator.start();
            } else {
                // Collapsing shrinks from 224 dp to 1 px; the end listener then sets GONE so the
                // last pixel is not left showing.
                animator = ValueAnimator.ofInt(DensityUtil2.dp2px(224), 1);
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = homeView.getLayoutParams();
                        params.height = currentValue;
                        homeView.setLayoutParams(params);
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        homeView.setVisibility(View.GONE);
                    }
                });
                animator.start();
            }

            // The key is "option_index" plus the selected tab's code. For example, with tab 2
            // selected the key is "option_indexBJ899050" and the bundle carries open set to the
            // new state.
            Bundle bundle = new Bundle();
            bundle.putBoolean("open", isExpand);
            fragmentManager
                    .setFragmentResult("option_index" + tabCodes[tabLayout.getSelectedTabPosition()], bundle);
        }
    }


    /**
     * Rebuilds both arrow bitmaps from the theme's drawable, rotating the expanded one by 180
     * degrees, then reapplies the icon so the current state uses the new skin.
     */
    @Override
    public void onSkinChanged(QMUISkinManager manager, int i, Resources.Theme theme, SimpleArrayMap<String, Integer> newSkinAttrMap) {
        collapsed = EntrustManager.drawableToBitmap(SkinResourceUtils.getAttrDrawable(this.getContext(), theme, R.attr.skin_iv_selfstock_menu_more));

        Matrix matrix = new Matrix();
        matrix.postRotate(-180);
        expanded = Bitmap.createBitmap(collapsed, 0, 0, collapsed.getWidth(), collapsed.getHeight(), matrix, true);
        refreshMoreIcon();

    }

    /**
     * Stores the callback that onClick calls with the new state each time the "more" area is
     * tapped.
     */
    public void setClickMoreInter(MoreToggleListener moreToggleListener) {
        this.moreToggleListener = moreToggleListener;
    }

    public interface MoreToggleListener {
        void onExpandChanged(boolean isExpand);
    }

    /**
     * Creates one OptionIndexFragment per entry in tabCodes, titled by the same position in
     * tabTitles.
     */
    public class IndexPagerAdapter extends FragmentStatePagerAdapter {

        private IndexPagerAdapter(FragmentManager manager, int behavior) {
            super(manager, behavior);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return OptionIndexFragment.newInstance(tabCodes[position]);
        }
    }

    /**
     * The item count comes from the static indexNames and not from stocks; bind checks that both
     * sizes are equal before reading quote data.
     */
    private class IndexAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return indexNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof IndexViewHolder) {
                IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
                indexViewHolder.bind(position);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_index_grid_item, parent, false);
            return new IndexViewHolder(view);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Shows the expanded or collapsed bitmap that onSkinChanged made, according to isExpand.
     */
    private void refreshMoreIcon() {
        moreIcon.setImageBitmap(isExpand ? expanded : collapsed);
    }

    /**
     * Accepts the same three codes as updateStock. It copies decimals, type, zDay as the latest
     * price, and cje into each matching row, then refreshes the grid.
     */
    public void updateIndexQuote(String code, int type, int decl, int zs, int zxData, int zf, int zDay, int zMinute, int cje) {
        if (!"SH000001".equals(code) && !"SZ399001".equals(code) && !"SZ399006".equals(code)) {
            return;
        }
        if (null != stocks && null != indexAdapter) {
            for (int i = 0; i < stocks.size(); i++) {
                SelfStock selfStock = stocks.get(i);
                if (selfStock == null) {
                    continue;
                }
                if (code.equals(selfStock.code)) {
                    selfStock.setDecl(decl);
                    selfStock.setType(type);
                    selfStock.setZxData(zDay);   // 最新
                    selfStock.setCje(cje);      // 总金额
                    indexAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces the rows without notifying the adapter, so the new list appears on the next bind.
     * It shows quote data only if its size equals indexNames.
     */
    public void setData(ArrayList<SelfStock> data) {
        this.stocks = data;
    }

    /**
     * Default text sizes are read once, after the font is applied, so each bind starts shrinking
     * from the layout size and not from a size an earlier bind left.
     */
    private class IndexViewHolder extends RecyclerView.ViewHolder {
        TextView changeText;
        TextView titleText;
        TextView priceText;
        LinearLayout containerLayout;
        float priceDefaultSize;
        float changeDefaultSize;

        public IndexViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.ll_container);
            titleText = itemView.findViewById(R.id.market_label_title);
            priceText = itemView.findViewById(R.id.indexPrice);
            changeText = itemView.findViewById(R.id.indexZf);
            PaintHelper.getInstance().applyFont(priceText);
            PaintHelper.getInstance().applyFont(changeText);
            priceDefaultSize = priceText.getTextSize();
            changeDefaultSize = changeText.getTextSize();
        }

        /**
         * Binds quote data only when stocks is non-null and its size matches indexNames; otherwise
         * only the placeholder title is shown. The click listener reads stocks when tapped, not
         * when bound.
         */
        public void bind(int position) {
            if (stocks != null && stocks.size() == indexNames.size()) {
                String title = stocks.get(position).getName();
                // An empty name falls back to the default name when this row's code matches the
                // code list at the same position, otherwise to "--". Longer names are cut to two
                // characters, so "创业板指" shows as "创业".
                if (TextUtils.isEmpty(title)) {
                    if (indexCodes.size() > position && indexCodes.get(position).equals(stocks.get(position).getCode())) {
                        title = indexNames.get(position);
                    } else {
                        title = "--";
                    }
                } else if (title.length() > 2) {
                    title = title.substring(0, 2);
                }
                titleText.setText(title);
                SelfStock stock = stocks.get(position);
                priceText.setText(stock.getZx());

                // The price starts from the row's default size and shrinks by 2 px per step until
                // it fits maxWidth. A width of zero or less skips shrinking.
                float priceDefTxtSiz = priceDefaultSize;
                TextPaint paint = priceText.getPaint();
                paint.setTextSize(priceDefTxtSiz);
                // About 30% of the screen width minus 26 dp and the price padding. For example, a
                // 1080 px screen at density 3 gives 324 - 78 = 246 px before padding.
                int maxWidth = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 10
                        - Functions.dip2px(context, 26) - priceText.getPaddingLeft() - priceText.getPaddingRight();
                String msgprice = stock.getZx();
                while (paint.measureText(msgprice) > maxWidth && maxWidth > 0) {
                    priceDefTxtSiz -= 2.0f;
                    paint.setTextSize(priceDefTxtSiz);
                }

                priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceDefTxtSiz);

                // The change text gets the price budget minus the title's measured width and
                // another 4 dp; when that drops to zero or below, shrinking is skipped.
                int nameWidth = (int) titleText.getPaint().measureText(title, 0, title.length());
                maxWidth = maxWidth - nameWidth - Functions.dip2px(context, 4);
                String zf = stock.getZf();
                changeText.setText(zf);

                TextPaint paint1 = changeText.getPaint();
                // Same shrink-by-2-px loop as the price, starting from this row's default size for
                // the change text.
                float priceDefTxtSiz2 = changeDefaultSize;
                paint1.setTextSize(priceDefTxtSiz2);
                while (paint1.measureText(zf) > maxWidth && maxWidth > 0) {
                    priceDefTxtSiz2 -= 2.0f;
                    paint1.setTextSize(priceDefTxtSiz2);
                }
                changeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceDefTxtSiz2);

                // Price and change share one color taken from the row.
                priceText.setTextColor(stock.getColor3X());
                changeText.setTextColor(stock.getColor3X());
            } else {
                titleText.setText(indexNames.get(position));
            }
            // Checks the position against the list present at tap time. Positions 0 and 1 report
            // their own events, then the row's name, code, type and loanable flag open the stock
            // screen under the key "stock_vo".
            containerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null == stocks) {
                        return;
                    }
                    int length = stocks.size();
                    if (length <= position || position < 0) {
                        return;
                    }
                    if (position == 0) {
                        Functions.reportEvent("", 1244);
                    } else if (position == 1) {
                        Functions.reportEvent("", 1245);
                    }

                    StockVo tmpStock = new StockVo(stocks.get(position).getStockName(),
                            stocks.get(position).getStockCode(), stocks.get(position).getType(), stocks.get(position).isLoanable());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_vo", tmpStock);
                    StockNavigator.startStockScreen(context, tmpStock, bundle);
                }
            });
        }
    }
}
