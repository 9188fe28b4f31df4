/*
 * Backs an expandable stock list with up to three groups built from the selected-stock manager:
 * the user's own stocks, an add-stock group with no children, and a short recent-browse list.
 * refreshData rebuilds groupTitles and groupedStocks as parallel lists, sorts the own list when a
 * sort mode is set, expands all groups and notifies the list. Each row binds quote fields into a
 * horizontal strip, and every strip shares one listener with the header scroll view of the sort
 * menu layout; that listener records scrollX and realigns all visible strips through the handler.
 * A long press opens a popup menu for trading, deleting, pinning or adding, which writes through
 * the stock manager or the group manager. setListView and setSortMenuLayout must be called before
 * any scrolling, touch forwarding or auto-scroll runs, because those paths use listView and
 * sortMenuLayout without null checks.
 */
package com.torvetor.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.option.OptionRecentBrowseStockScreen;
import com.torvetor.market.option.OptionStockMoreMinuteActivity;
import com.torvetor.market.option.StockOptionFragment;
import com.torvetor.market.option.view.OptionListView;
import com.torvetor.market.option.view.OptionStockSortMenuLayout;
import com.torvetor.market.widget.MarketDivideLineView;

import app.AdvertPrefs;
import app.base.core.AppSettings;
import app.PaintHelper;
import app.delegate.dispatch.AppConfig;
import app.ui.dialog.BaseDialog;
import app.ui.base.BaseFragment;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData;
import app.trade.TradeHelper;
import app.util.AppLogger;
import app.util.FeatureConfig;
import app.util.PriceFormat;
import app.util.StockNavigator;
import app.util.StockPredicates;
import com.blankj.utilcode.util.ColorUtils;
import app.jump.ActivityLifecycleTracker;
import app.jump.JumpHandler;
import lib.core.skin.builder.SkinBuilder;
import core.ui.skin.support.SkinChangeCallback;
import com.support.skin.core.SkinUtils;
import app.callback.skin.resource.util.SkinResourceUtils;
import app.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Adapter for the self-selected stock list (自选股列表适配器)
 *
 * <p>管理列表数据 (自选股, 最近浏览, 添加自选股),
 * 绑定股票项视图, 处理水平滚动同步,
 * 提供排序和分组支持.</p>
 */
public class OptionViewAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    public Context context;
    public BaseFragment fragment;
    /**
     * The three title strings also act as group keys: getGroupView picks a header layout by
     * comparing each group's title with them with equals, so the order of its branches decides
     * which one wins if two titles are equal.
     */
    public String selfGroupTitle;      // 自选股
    public String browseGroupTitle;    // 最近浏览
    /**
     * Pixel margins read once from dimension resources. headerTopMargin is the top margin of the
     * own-list header; headerBottomMargin is both the bottom margin of the add-stock header and
     * the top margin of the browse header.
     */
    public int headerTopMargin;
    /**
     * Width in pixels of every quote column, computed once in the constructor and applied to new
     * rows in initViews and, when useFixedWidths is set, to recycled rows in applyColumnWidths.
     */
    public int columnWidth;
    public int headerBottomMargin;
    public String addGroupTitle;       // 添加自选股
    public LayoutInflater inflater;
    /** 数据管理器 */
    public SelfSelectedStockManager stockManager = SelfSelectedStockManager.getInstance();
    /** 应用配置 */
    public AppConfig appConfig = AppConfig.getInstance();
    /** 分组标题 */
    public ArrayList<String> groupTitles = new ArrayList<>();
    /** 自选股列表 */
    public Vector<SelfStock> selfStocks = new Vector<>();
    /** 浏览历史列表 */
    public Vector<SelfStock> browseStocks = new Vector<>();
    /** 分组数据列表 */
    public ArrayList<Vector<SelfStock>> groupedStocks = new ArrayList<>();
    /** 水平滚动监听器 */
    public MyHorizontalScrollView.ScrollViewListener scrollViewListener;
    /** 用于同步滚动的当前X坐标 */
    public int scrollX = 0;
    /** 滚动更新时处理延迟 */
    public Handler handler;
    /**
     * Null until setListView is called. refreshData, setListView and the click paths check it, but
     * the scroll sync and touch forwarding methods dereference it directly.
     */
    public OptionListView listView;
    /**
     * Provides the header scroll view that scrolls in step with the rows; set through
     * setSortMenuLayout, which also attaches the shared scroll listener to it.
     */
    public OptionStockSortMenuLayout sortMenuLayout;
    /**
     * Phase of autoScrollRunnable: 0 and 2 scroll right, 1 and 3 scroll left.
     */
    public int scrollState = 0;
    /**
     * Target scrollX for the rightward phases: 200 pixels in phase 0, then lowered to 40 for phase
     * 2, and set back to 200 when a cycle restarts.
     */
    public int scrollThreshold = 200;
    /**
     * Counts finished right-left-right-left cycles of autoScrollRunnable; the task stops once this
     * reaches 2 and nothing here sets it back to 0.
     */
    public int loopCount = 0;
    /**
     * When false, applyColumnWidths leaves recycled rows alone and they keep the widths set by
     * initViews when they were created.
     */
    public boolean useFixedWidths = false;
    /**
     * Current sort applied to the own list; SORT_MODE_NONE keeps the manager's order.
     */
    public SortMode sortMode = SortMode.SORT_MODE_NONE;
    /**
     * Stock whose long-press popup is showing. applyItemStyle highlights every row whose code
     * matches it, and the popup's dismiss listener clears it.
     */
    public SelfStock pressedStock;

    /**
     * 让列表头部来回滚动两轮的周期性任务
     */
    public Runnable autoScrollRunnable = new Runnable() {

        // Steps the header 4 pixels every 5 ms. The runnable never reads the scroll view's
        // position itself; it relies on scrollX, which only the shared scroll listener updates
        // through onHorizontalScrolled, so the phases advance only while that listener is attached
        // to the header. Trace: phase 0 runs from 0 to 200, phase 1 back to 0 and lowers the
        // target to 40, phase 2 runs to 40, phase 3 back to 0, and the second return to 0 ends the
        // task.
        @Override
        public void run() {
            if (scrollState == 0) {
                sortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
                if (scrollX >= scrollThreshold) {
                    scrollState = 1;
                }
                handler.postDelayed(this, 5);
            } else if (scrollState == 1) {
                sortMenuLayout.getListHeaderScrollView().scrollBy(-4, 0);
                if (scrollX <= 0) {
                    scrollState = 2;
                    scrollThreshold = 40;
                }
                handler.postDelayed(this, 5);
            } else if (scrollState == 2) {
                sortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
                if (scrollX >= scrollThreshold) {
                    scrollState = 3;
                }
                handler.postDelayed(this, 5);
            } else if (scrollState == 3) {
                sortMenuLayout.getListHeaderScrollView().scrollBy(-4, 0);
                if (scrollX <= 0) {
                    loopCount++;
                    if (loopCount >= 2) {
                        // Once stopped, scrollState stays 3 and loopCount stays at least 2, so
                        // posting the task again only scrolls left until scrollX is 0 and then
                        // stops without another cycle.
                        handler.removeCallbacks(this);
                    } else {
                        scrollState = 0;
                        scrollThreshold = 200;
                        handler.postDelayed(this, 5);
                    }
                } else {
                    handler.postDelayed(this, 5);
                }
            }
        }
    };

    /**
     * 构造自选股适配器.
     *
     * @param context  上下文
     * @param fragment 宿主 Fragment
     */
    public OptionViewAdapter(Context context, BaseFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // The no-argument Handler binds to the looper of the constructing thread, so the adapter
        // has to be created on a thread with a looper; every posted scroll and restore task then
        // runs on that thread.
        handler = new Handler();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selfGroupTitle = context.getResources().getString(R.string.home_group_self_stock);
        browseGroupTitle = context.getResources().getString(R.string.home_group_browse);
        addGroupTitle = context.getResources().getString(R.string.home_group_add_stock);
        headerTopMargin = context.getResources().getDimensionPixelSize(R.dimen.dip11);
        headerBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dip7);

        // A width of 0 from the app settings means it is not known yet, so the default display's
        // width is read instead.
        int w = AppSettings.getInstance().getScreenWidth();
        if (w == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            w = wm.getDefaultDisplay().getWidth();
        }
        // 列宽 = (屏幕宽 - 左侧名称栏宽 - 左右边距*2) / 3
        int columnCount = 3;
        // Integer division drops the remainder. Example: a width of 1080 with a 300 pixel name
        // column and 30 pixel margins gives (1080 - 300 - 60) / 3 = 240 pixels per column, so
        // three columns fill the visible part of the strip.
        columnWidth = (w
                - context.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width)
                - context.getResources().getDimensionPixelOffset(R.dimen.card_page_margin_left_right_size) * 2)
                / columnCount;

        // The listener has to exist before any row or header is bound, because restoreScroll and
        // setSortMenuLayout attach this same instance. listView is still null here, so refreshData
        // skips its list calls.
        initScrollListener();
        refreshData();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // groupedStocks is kept index-aligned with groupTitles by refreshData; the add-stock group
        // holds an empty vector, so the list asks it for no children.
        return groupedStocks.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        SelfStock selfStock = groupedStocks.get(groupPosition).get(childPosition);
        StockItemHolder holder;

        // The holder is stored under a resource-id key because the plain tag is reserved for the
        // bound SelfStock, which openDetailPage and showItemMenu read.
        if (convertView == null) {
            holder = new StockItemHolder();
            convertView = inflater.inflate(R.layout.option_stock_item, null);
            holder.initViews(convertView);
            convertView.setTag(R.id.option_self_stock_layout, holder);

            final StockItemHolder newHolder = holder;
            final View rowView = convertView;
            // The callback reads the row's plain tag when the skin changes, not when the row is
            // created, so after recycling it styles whichever stock the row shows at that moment.
            SkinUtils.addSkinListener(holder.itemLayout, new SkinChangeCallback() {
                @Override
                public void onSkinChanged(View view, int skinId, Resources.Theme theme) {
                    Object rowTag = rowView.getTag();
                    if (rowTag instanceof SelfStock) {
                        applyItemStyle(newHolder, (SelfStock) rowTag);
                    }
                }
            });
        } else {
            // A recycled row may have been built under another theme, so the current theme flag is
            // reapplied before the new stock is bound.
            holder = (StockItemHolder) convertView.getTag(R.id.option_self_stock_layout);
            applyColumnWidths(holder);
            SkinUtils.applySkin(convertView, ThemeManager.getThemeFlag());
        }

        convertView.setTag(selfStock);
        String code = selfStock.getCode();
        String name = selfStock.getName();
        // 名称为空时从本地缓存中按代码取名称
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(code)) {
            name = AdvertPrefs.getInstance().getString("keyboard_selfstock_name", code);
            if (TextUtils.isEmpty(name)) {
                name = "--";
            }
        }
        holder.nameText.setText(name);
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        holder.codeText.setText(Functions.formatDisplayCode(code));
        holder.codeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.loanTag.setVisibility(selfStock.isLoan() ? View.VISIBLE : View.GONE);
        holder.bind(selfStock, childPosition, convertView);

        // 股票标签
        if (selfStock.isLoanable()) {
            holder.loanTag.setDisplayText("融");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (selfStock.isJiaoYiTuiShiFengXian) {
            holder.loanTag.setDisplayText("警");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (selfStock.isKStock) {
            holder.loanTag.setDisplayText("科");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (selfStock.isBeijing) {
            holder.loanTag.setDisplayText("京");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (StockPredicates.isHongKongStock(selfStock.getType(),
                Functions.getStockMarket(selfStock.getCode()))) {
            holder.loanTag.setDisplayText("HK");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (StockPredicates.isTPlusZero(selfStock.stockExtendedStatus)) {
            holder.loanTag.setDisplayText("T+0");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (selfStock.isChuangYeZhuCe) {
            holder.loanTag.setDisplayText("注");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (selfStock.gdr) {
            holder.loanTag.setDisplayText("G");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (selfStock.isCDR) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("C");
        } else if (selfStock.cybjj) {
            holder.loanTag.setDisplayText("±20%");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else {
            holder.loanTag.setVisibility(View.GONE);
        }

        // The star is shown only when the bulletin value is exactly 1.
        holder.starMark.setVisibility(selfStock.getBulletin() == 1 ? View.VISIBLE : View.GONE);
        holder.starMark.setDisplayText("*");
        // Styling runs after bind so pinned, pressed and theme colors are applied to the row's
        // final state.
        applyItemStyle(holder, selfStock);
        final StockItemHolder boundHolder = holder;
        // Posted so it runs on a later turn of the handler's looper, not inside getChildView; it
        // sets the strip to the shared scrollX with the listener detached, so a new or recycled
        // row lines up with the others without starting another sync.
        handler.post(() -> restoreScroll(boundHolder));
        return convertView;
    }

    /**
     * Holds the views of one row plus the state of its background flash; one holder is made per
     * inflated row and is reused each time that row is recycled.
     */
    public class StockItemHolder {
        public FrameLayout itemLayout;
        public MyHorizontalScrollView scrollView;
        public View scrollContent;
        public BgTextView starMark;
        public TextView nameText;
        public TextView codeText;
        public BgTextView loanTag;
        public View divider;
        public View zxLayout;
        public View zfLayout;
        public View zdeLayout;
        public View cjlLayout;
        public View cjeLayout;
        public View zgLayout;
        public View zdLayout;
        public View zhenfuLayout;
        public View zsLayout;
        public View hsLayout;
        public View lbLayout;
        public View wbLayout;
        public View syLayout;
        public View sjLayout;
        public View zszLayout;
        public View ltszLayout;

        /** 最新价 */
        public TextView latestPriceText;
        public TextView growthText;
        public TextView upDownText;
        public TextView volumeText;
        public TextView amountText;
        public TextView highText;
        public TextView lowText;
        public TextView amplitudeText;
        public TextView changeText;
        public TextView turnoverText;
        public TextView lbText;
        public TextView wbText;
        public TextView syText;
        public TextView sjText;
        public TextView zszText;
        public TextView ltszText;
        public View background;
        /**
         * Code of the stock last bound to this holder; a different code on the next bind means the
         * row now shows another stock, and any flash still pending for the old one is cancelled.
         */
        public String lastCode;
        /**
         * Created on the first flash a holder needs and reused afterwards: fades the background
         * from opaque to transparent over 2000 ms, once, with linear timing.
         */
        public AlphaAnimation flashAnimation;
        /**
         * Background resource set by the last bind with flashing on; transparent means no flash is
         * due. bind compares against it so the same highlight is not flashed again on every
         * rebind.
         */
        public int currentBgResId = android.R.color.transparent;
        /**
         * Runs 100 ms after bind posts it and starts the fade only if the row still has a
         * non-transparent background; a bind that sets transparent within that delay makes it do
         * nothing.
         */
        public Runnable flashRunnable = new Runnable() {
            public void run() {
                if (background != null && flashAnimation != null
                        && currentBgResId != android.R.color.transparent) {
                    background.startAnimation(flashAnimation);
                }
            }
        };
        /**
         * When the fade ends the background is cleared and currentBgResId reset, so a later bind
         * with the same highlight resource counts as a change and flashes again.
         */
        public Animation.AnimationListener flashListener = new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (background != null) {
                    background.setBackgroundResource(android.R.color.transparent);
                }
                currentBgResId = android.R.color.transparent;
            }
        };

        /**
         * The casts assume the row layout's view types for these ids; a different view type at any
         * id throws ClassCastException here.
         */
        public final void initViews(View view) {
            itemLayout = (FrameLayout) view.findViewById(R.id.option_self_stock_layout);
            scrollView = (MyHorizontalScrollView) view.findViewById(R.id.list_scroll);
            scrollContent = view.findViewById(R.id.scroll_content);
            loanTag = (BgTextView) view.findViewById(R.id.loanTv);
            starMark = (BgTextView) view.findViewById(R.id.starMark);
            divider = view.findViewById(R.id.divide_line);

            // 名称栏
            nameText = (TextView) view.findViewById(R.id.tv_name);
            codeText = (TextView) view.findViewById(R.id.tv_code);
            background = view.findViewById(R.id.bg);

            zxLayout = view.findViewById(R.id.rl_zx);
            zfLayout = view.findViewById(R.id.rl_zf);
            zdeLayout = view.findViewById(R.id.rl_zde);
            cjlLayout = view.findViewById(R.id.rl_cjl);
            cjeLayout = view.findViewById(R.id.rl_cje);
            zgLayout = view.findViewById(R.id.rl_zg);
            zdLayout = view.findViewById(R.id.rl_zd);
            zhenfuLayout = view.findViewById(R.id.rl_zhenfu);
            zsLayout = view.findViewById(R.id.rl_zs);
            hsLayout = view.findViewById(R.id.rl_hs);
            lbLayout = view.findViewById(R.id.rl_lb);
            wbLayout = view.findViewById(R.id.rl_wb);
            syLayout = view.findViewById(R.id.rl_sy);
            sjLayout = view.findViewById(R.id.rl_sj);
            zszLayout = view.findViewById(R.id.rl_zsz);
            ltszLayout = view.findViewById(R.id.rl_ltsz);

            latestPriceText = (TextView) view.findViewById(R.id.tv_zxj);
            growthText = (TextView) view.findViewById(R.id.tv_zf);
            upDownText = (TextView) view.findViewById(R.id.tv_zde);
            volumeText = (TextView) view.findViewById(R.id.tv_cjl);
            amountText = (TextView) view.findViewById(R.id.tv_cje);
            highText = (TextView) view.findViewById(R.id.tv_zg);
            lowText = (TextView) view.findViewById(R.id.tv_zd);
            amplitudeText = (TextView) view.findViewById(R.id.tv_zhenfu);
            changeText = (TextView) view.findViewById(R.id.tv_zs);
            turnoverText = (TextView) view.findViewById(R.id.tv_hs);
            lbText = (TextView) view.findViewById(R.id.tv_lb);
            wbText = (TextView) view.findViewById(R.id.tv_wb);
            syText = (TextView) view.findViewById(R.id.tv_sy);
            sjText = (TextView) view.findViewById(R.id.tv_sj);
            zszText = (TextView) view.findViewById(R.id.tv_zsz);
            ltszText = (TextView) view.findViewById(R.id.tv_ltsz);

            // Applies the skin's text styling to all sixteen quote texts in one call.
            PaintHelper.getInstance().applyTextSkin(latestPriceText, growthText, upDownText, volumeText,
                    amountText, highText, lowText, amplitudeText, changeText, turnoverText,
                    lbText, wbText, syText, sjText, zszText, ltszText);

            // New rows get the column width before their first layout; recycled rows only get it
            // again through applyColumnWidths.
            zxLayout.getLayoutParams().width = columnWidth;
            zfLayout.getLayoutParams().width = columnWidth;
            zdeLayout.getLayoutParams().width = columnWidth;
            cjlLayout.getLayoutParams().width = columnWidth;
            cjeLayout.getLayoutParams().width = columnWidth;
            zgLayout.getLayoutParams().width = columnWidth;
            zdLayout.getLayoutParams().width = columnWidth;
            zhenfuLayout.getLayoutParams().width = columnWidth;
            zsLayout.getLayoutParams().width = columnWidth;
            hsLayout.getLayoutParams().width = columnWidth;
            lbLayout.getLayoutParams().width = columnWidth;
            wbLayout.getLayoutParams().width = columnWidth;
            syLayout.getLayoutParams().width = columnWidth;
            sjLayout.getLayoutParams().width = columnWidth;
            zszLayout.getLayoutParams().width = columnWidth;
            ltszLayout.getLayoutParams().width = columnWidth;
        }

        /**
         * Fills the sixteen quote columns from the stock's preformatted text getters, then colors
         * and sizes them; position is the child index within its group and is captured by the
         * click listeners below.
         */
        public final void bind(SelfStock stock, int position, View itemView) {
            latestPriceText.setText(stock.getSelfLatestPrice());
            String growthRateText = stock.getSelfGrowthRate();
            growthText.setText(growthRateText);
            upDownText.setText(stock.getSelfUpDown());
            volumeText.setText(stock.getSelfAggregrateValue());
            amountText.setText(stock.getCje());
            highText.setText(stock.getUp());
            lowText.setText(stock.getDown());
            amplitudeText.setText(stock.getZhenFu());
            changeText.setText(stock.getZhangsu());
            turnoverText.setText(stock.getHs());
            lbText.setText(stock.getLb());
            wbText.setText(stock.getWb());
            syText.setText(stock.getSyl());
            sjText.setText(stock.getSjl());
            zszText.setText(stock.getZSZ());
            ltszText.setText(stock.getLTSZ());

            // 设置文字大小
            latestPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            growthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            upDownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            volumeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            highText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            lowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            amplitudeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            changeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            turnoverText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            lbText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            wbText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            syText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            sjText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            zszText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ltszText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // 设置文字颜色
            latestPriceText.setTextColor(PriceFormat.getPriceColor(stock.latestPrice, stock.closePrice));
            growthText.setTextColor(PriceFormat.getPriceColor(stock.latestPrice, stock.closePrice));
            upDownText.setTextColor(PriceFormat.getPriceColor(stock.latestPrice, stock.closePrice));
            highText.setTextColor(PriceFormat.getPriceColor(stock.up, stock.closePrice));
            lowText.setTextColor(PriceFormat.getPriceColor(stock.down, stock.closePrice));
            // Adding 10000 to both sides turns the call into a comparison on the sign of zhangsu:
            // for zhangsu = -25 the pair passed is 9975 and 10000, the same relation as a price
            // below its close.
            changeText.setTextColor(PriceFormat.getPriceColor(stock.zhangsu + 10000, 10000));
            wbText.setTextColor(PriceFormat.getNeutralColor(stock.wb));

            // These columns have no up or down direction and get the neutral theme color, or the
            // zero-value color when they show the "--" placeholder.
            applyColors(volumeText, amountText, amplitudeText, turnoverText,
                    lbText, syText, sjText, zszText, ltszText);

            // 滚动内容区的点击事件
            scrollContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listView != null) {
                        listView.resetTouchIdle();
                    }
                    openDetailPage(itemView, position);
                }
            });

            // Returning true consumes the long press so it does not also count as a click.
            scrollContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listView != null) {
                        listView.resetTouchIdle();
                    }
                    showItemMenu(itemView);
                    return true;
                }
            });

            // 脉冲状态背景
            if (AppSettings.getInstance().isFlashEnabled()) {
                // A new code means the row was recycled for another stock, so the pending
                // runnable, the running fade and the animation itself are cancelled before the new
                // background is set.
                if (lastCode == null || !lastCode.equals(stock.code)) {
                    background.removeCallbacks(flashRunnable);
                    background.clearAnimation();
                    if (flashAnimation != null) {
                        flashAnimation.cancel();
                    }
                }
                lastCode = stock.code;
                int bgResId = stock.getItemBgResId();
                background.setBackgroundResource(bgResId);

                // A flash is started only for a non-transparent background that differs from the
                // last one. Example: binding red posts a flash; binding red again before it ends
                // posts nothing; after the fade ends the listener resets to transparent, so the
                // next red bind flashes again.
                if (bgResId != android.R.color.transparent && bgResId != currentBgResId) {
                    if (flashAnimation == null) {
                        flashAnimation = new AlphaAnimation(1.0f, 0.0f);
                        flashAnimation.setRepeatCount(0);
                        flashAnimation.setDuration(2000);
                        flashAnimation.setInterpolator(new LinearInterpolator());
                    }
                    flashAnimation.setAnimationListener(flashListener);
                    // While the fade is running no new start is posted; the listener is set again
                    // each time because the animation object is shared across binds.
                    if (!flashAnimation.hasStarted() || flashAnimation.hasEnded()) {
                        background.postDelayed(flashRunnable, 100);
                    }
                }
                currentBgResId = bgResId;
            } else {
                // With flashing off the background is cleared on every bind and currentBgResId is
                // left as it was.
                background.setBackgroundResource(android.R.color.transparent);
            }
        }

        /**
         * A text equal to "--" is the placeholder and gets the neutral color for 0; any other
         * value gets the theme's common market text color.
         */
        public final void applyColors(TextView... textViews) {
            for (TextView tv : textViews) {
                if (TextUtils.equals(tv.getText(), "--")) {
                    tv.setTextColor(PriceFormat.getNeutralColor(0));
                } else {
                    tv.setTextColor(SkinResourceUtils.getColor(ThemeManager.getThemeId(),
                            R.attr.skin_tv_market_common_color));
                }
            }
        }
    }

    /**
     * Recycled rows already carry the widths set in initViews; this reapplies the same columnWidth
     * only when useFixedWidths is true.
     */
    public final void applyColumnWidths(StockItemHolder holder) {
        if (useFixedWidths) {
            holder.zxLayout.getLayoutParams().width = columnWidth;
            holder.zfLayout.getLayoutParams().width = columnWidth;
            holder.zdeLayout.getLayoutParams().width = columnWidth;
            holder.cjlLayout.getLayoutParams().width = columnWidth;
            holder.cjeLayout.getLayoutParams().width = columnWidth;
            holder.zgLayout.getLayoutParams().width = columnWidth;
            holder.zdLayout.getLayoutParams().width = columnWidth;
            holder.zhenfuLayout.getLayoutParams().width = columnWidth;
            holder.zsLayout.getLayoutParams().width = columnWidth;
            holder.hsLayout.getLayoutParams().width = columnWidth;
            holder.lbLayout.getLayoutParams().width = columnWidth;
            holder.wbLayout.getLayoutParams().width = columnWidth;
            holder.syLayout.getLayoutParams().width = columnWidth;
            holder.sjLayout.getLayoutParams().width = columnWidth;
            holder.zszLayout.getLayoutParams().width = columnWidth;
            holder.ltszLayout.getLayoutParams().width = columnWidth;
        }
    }

    /**
     * 按置顶状态、按压状态和主题设置列表项背景及标签颜色
     */
    public final void applyItemStyle(StockItemHolder holder, SelfStock stock) {
        // The pinned or normal background is set first so the pressed color below can replace it.
        if (stock.getPingTop()) {
            Drawable drawable = SkinUtils.getDrawable(holder.itemLayout, R.attr.skin_selfstock_pingtop_bg);
            holder.itemLayout.setBackground(drawable);
        } else {
            Drawable drawable = SkinUtils.getDrawable(holder.itemLayout, R.attr.skin_option_stock_item_bg);
            holder.itemLayout.setBackground(drawable);
        }
        // Matching is by code, so while a popup is open every row with that code is highlighted,
        // in the browse group as well as the own list.
        if (pressedStock != null && !TextUtils.isEmpty(pressedStock.getCode())
                && pressedStock.getCode().equals(stock.getCode())) {
            if (ThemeManager.isLightTheme()) {
                holder.itemLayout.setBackgroundColor(
                        context.getResources().getColor(R.color.theme_white_self_stock_press));
            } else {
                holder.itemLayout.setBackgroundColor(
                        context.getResources().getColor(R.color.theme_3x_dark_market_bg));
            }
        }
        if (ThemeManager.isLightTheme()) {
            holder.loanTag.setBorderColor(ColorUtils.getColor(R.color.color_3x_FFA900));
            holder.loanTag.setDisplayTextColor(-1);
            holder.starMark.setDisplayTextColor(ColorUtils.getColor(R.color.color_3x_FFA900));
        } else {
            holder.loanTag.setBorderColor(ColorUtils.getColor(R.color.color_3x_FFA900));
            holder.loanTag.setDisplayTextColor(-1);
            holder.starMark.setDisplayTextColor(ColorUtils.getColor(R.color.color_3x_FFA900));
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group positions come from groupTitles, and each group's vector in groupedStocks gives
        // its child count.
        return groupedStocks.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupTitle = groupTitles.get(groupPosition);

        GroupHeaderHolder holder = null;
        if (convertView == null) {
            // Inflating against parent without attaching lets the header keep its layout params;
            // the casts below need them to be FrameLayout params.
            convertView = inflater.inflate(R.layout.torvetor_option_list_header, parent, false);
            holder = new GroupHeaderHolder();
            holder.newBrowseLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_brower_layout);
            holder.newBrowseView = (RelativeLayout) convertView.findViewById(R.id.rl_new_brower);
            holder.addStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_stock_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            // The text skin is set up once per inflated header; recycled headers get the current
            // theme through applySkin instead.
            SkinBuilder builder = SkinBuilder.create();
            builder.addTextColor(R.attr.skin_tv_market_common_color);
            SkinUtils.applyTextSkin(holder.titleText, builder);
            builder.apply();
            holder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
            holder.addOptionStockView = (LinearLayout) convertView.findViewById(R.id.ll_add_option_stock);
            holder.dividerView = (MarketDivideLineView) convertView.findViewById(R.id.divide_line);

            convertView.setTag(holder);
        } else {
            holder = (GroupHeaderHolder) convertView.getTag();
            SkinUtils.applySkin(convertView, ThemeManager.getThemeFlag());
        }

        // Each branch sets only one of the two margins, so a header view recycled from another
        // group keeps any margin set for that group before.
        if (groupTitle.equals(selfGroupTitle)) {
            ((FrameLayout.LayoutParams) holder.newBrowseLayout.getLayoutParams()).topMargin = headerTopMargin;
            holder.newBrowseLayout.setVisibility(View.GONE);
            holder.addStockLayout.setVisibility(View.GONE);
        } else if (groupTitle.equals(addGroupTitle)) {
            ((FrameLayout.LayoutParams) holder.newBrowseLayout.getLayoutParams()).bottomMargin = headerBottomMargin;
            holder.newBrowseLayout.setVisibility(View.GONE);
            holder.addStockLayout.setVisibility(View.VISIBLE);
            // Clicks from this view and from the browse group's more text both go to this
            // adapter's onClick, which tells them apart by view id.
            holder.addOptionStockView.setOnClickListener(this);
        } else if (groupTitle.equals(browseGroupTitle)) {
            ((FrameLayout.LayoutParams) holder.newBrowseLayout.getLayoutParams()).topMargin = headerBottomMargin;
            holder.newBrowseLayout.setVisibility(View.VISIBLE);
            holder.addStockLayout.setVisibility(View.GONE);
            holder.titleText.setText(groupTitle);
            holder.moreText.setOnClickListener(this);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers are notified first; in debug mode only a summary string of list sizes and the
        // first price is built, and the null checks let it run on empty lists.
        super.notifyDataSetChanged();
        if (AppSettings.getInstance().isDebugMode()) {
            int selfStockSize = selfStocks != null ? selfStocks.size() : 0;
            int browseStockSize = browseStocks != null ? browseStocks.size() : 0;
            SelfStock firstStock = (selfStocks != null && selfStocks.size() > 0) ? selfStocks.get(0) : null;
            String message = "HomeViewAdapter notifyDataSetChanged 自选股数量=" + selfStockSize
                    + " 最新浏览数量" + browseStockSize
                    + " 第一个自选股最新价=" + (firstStock != null ? firstStock.getLatestPrice() : 0);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The more text opens the full recent-browse screen; the add-stock row calls the jump
        // handler with a null target.
        if (viewId == R.id.tv_more) {
            Intent intent = new Intent(context, OptionRecentBrowseStockScreen.class);
            context.startActivity(intent);
        } else if (viewId == R.id.ll_add_option_stock) {
            JumpHandler.JumpUtils.openTarget(null);
        }
    }

    /**
     * 获取当前可见区域内的股票代码列表
     */
    public Vector<String> getVisibleCodes() {
        Vector<String> codes = new Vector<>();
        if (listView != null && selfStocks != null && browseStocks != null) {
            int firstVisibleIndex = listView.getFirstVisibleItem();
            int visibleCount = listView.getVisibleItemCount();

            int startIndex = Math.max(0, firstVisibleIndex - 2 - 0);
            int endIndex = firstVisibleIndex + visibleCount - 2 + 0;

            // Both loops are capped by the vector size, so an end bound past the data yields no
            // out-of-range reads.
            for (int i = startIndex; i < selfStocks.size() && i < endIndex; i++) {
                codes.add(selfStocks.get(i).getCode());
            }

            startIndex = Math.max(0, firstVisibleIndex - selfStocks.size() - 2 - 0);
            endIndex = firstVisibleIndex + visibleCount - selfStocks.size() - 2 + 0;
            // With own stocks present, the browse range is shifted by one more position.
            if (selfStocks.size() != 0) {
                endIndex--;
            }

            for (int i = startIndex; i < browseStocks.size() && i < endIndex; i++) {
                codes.add(browseStocks.get(i).getCode());
            }
        }
        return codes;
    }

    public SortMode getSortMode() {
        return sortMode;
    }

    /**
     * 重置数据并通知视图变更
     */
    public void refreshData() {
        // Clearing both vectors empties the groups too, because groupedStocks holds these same
        // vector objects, not copies of them.
        groupTitles.clear();
        groupedStocks.clear();

        selfStocks.clear();
        browseStocks.clear();

        selfStocks.addAll(SelfSelectedStockManager.getInstance().getSelfStockVector());
        AdvertPrefs prefs = AdvertPrefs.getInstance();
        // The browse group is filled only when the preference is on, which it is by default; at
        // most the range given to getBrowseStockVector is taken.
        if (prefs.getBoolean("selfstock_show_latest", "selfstock_show_latest", true)) {
            browseStocks.addAll(SelfSelectedStockManager.getInstance().getBrowseStockVector(0, 4));
        }

        if (selfStocks != null && selfStocks.size() > 0) {
            groupTitles.add(selfGroupTitle);
            groupedStocks.add(selfStocks);
            // The add-stock group is added only when there are own stocks and the group manager
            // reports a non-empty group; its empty vector gives it a header and no rows.
            if (!GroupManager.getInstance().isEmptyGroup()) {
                groupTitles.add(addGroupTitle);
                groupedStocks.add(new Vector<>());
            }
            if (listView != null) {
                listView.setAddSelfStockLayoutVisibility(View.GONE);
            }
        } else {
            if (listView != null) {
                listView.setAddSelfStockLayoutVisibility(View.VISIBLE);
            }
        }

        if (browseStocks != null && browseStocks.size() > 0) {
            groupTitles.add(browseGroupTitle);
            groupedStocks.add(browseStocks);
        }

        // Sorting after the groups are built still reorders the own group, since sortStocks sorts
        // selfStocks in place and the group holds that vector.
        if (sortMode != SortMode.SORT_MODE_NONE) {
            sortStocks();
        }

        if (listView != null) {
            // Groups are expanded on each rebuild so their rows show without a tap on the header.
            listView.expandAllGroups();
        }
        notifyDataSetChanged();
    }

    /**
     * 打开详情页
     */
    public final void openDetailPage(View view, int position) {
        // The row's plain tag is the bound SelfStock; rows without one are ignored.
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof SelfStock)) {
            return;
        }

        SelfStock selfStock = (SelfStock) tag;
        appConfig.refresh();

        Vector<SelfStock> sourceVec = null;
        // Types 0 and 4 index the adapter's own, possibly sorted, list; any other type indexes the
        // manager's browse vector, not the shortened browseStocks. position must be within the
        // chosen vector, or Vector.get throws ArrayIndexOutOfBoundsException.
        if (selfStock.getSelfType() == 0 || selfStock.getSelfType() == 4) {
            sourceVec = selfStocks;
        } else {
            sourceVec = stockManager.getBrowseStockVector();
        }

        SelfStock targetStock = null;
        if (sourceVec != null && sourceVec.size() > 0) {
            targetStock = sourceVec.get(position);
        }
        if (targetStock != null
                && !TextUtils.isEmpty(targetStock.getCode())) {

            String code = targetStock.getCode();
            // Every stock in the source list becomes a StockVo so the detail screen receives the
            // whole list and the start position; the chosen one is also put in the bundle under
            // "stock_vo".
            Vector<StockVo> stockVoList = new Vector<>();
            for (int i = 0; i < sourceVec.size(); i++) {
                SelfStock stock = sourceVec.get(i);
                StockVo stockVo = new StockVo(stock.getName(), stock.getCode(),
                        stock.getType(), stock.isLoan(), stock.getSelfLatestPrice(),
                        stock.getSelfGrowthRate(), stock.getSelfUpDown());
                stockVoList.add(stockVo);
            }

            Bundle options = new Bundle();
            StockVo vo = stockVoList.get(position);
            options.putParcelable("stock_vo", vo);
            StockNavigator.openStockDetail(context, stockVoList,
                    position, options);
        }
    }

    /**
     * 显示股票项对应的上下文菜单.
     *
     * @param view 长按的列表项视图
     */
    public final void showItemMenu(View view) {
        // Uses the row tag as openDetailPage does, but finds the position with indexOf, which
        // relies on SelfStock equality, and stops without a menu if the stock is not in the source
        // list.
        Object tag = view.getTag();
        if (tag == null || !(tag instanceof SelfStock)) {
            return;
        }

        final SelfStock selfStock = (SelfStock) tag;

        Vector<SelfStock> sourceVec;
        if (selfStock.getSelfType() == 0 || selfStock.getSelfType() == 4) {
            sourceVec = selfStocks;
        } else {
            sourceVec = stockManager.getBrowseStockVector();
        }

        if (sourceVec == null) {
            return;
        }

        final int position = sourceVec.indexOf(selfStock);
        if (position < 0) {
            return;
        }

        final PopupWindow popupWindow = new PopupWindow(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout menuLayout = (LinearLayout) inflater.inflate(
                R.layout.torvetor_option_edit_popup, null);

        TextView buyView = (TextView) menuLayout.findViewById(R.id.trade_buy_view);
        TextView sellView = (TextView) menuLayout.findViewById(R.id.trade_sell_view);
        View divider1 = (View) menuLayout.findViewById(R.id.divide_line1);
        View divider2 = (View) menuLayout.findViewById(R.id.divide_line2);
        View divider3 = (View) menuLayout.findViewById(R.id.divide_line3);
        View divider4 = (View) menuLayout.findViewById(R.id.divide_line4);
        TextView delView = (TextView) menuLayout.findViewById(R.id.del_view);
        TextView moveView = (TextView) menuLayout.findViewById(R.id.move_view);
        TextView dgtlView = (TextView) menuLayout.findViewById(R.id.dgtl_view);

        // The menu starts with every item visible; type 1 turns the move item into add-to-own and
        // hides the dgtl item, type 4 hides delete and move, and other types show pin or unpin by
        // the current state.
        dgtlView.setVisibility(View.VISIBLE);
        buyView.setText("快买");
        sellView.setText("快卖");

        if (selfStock.getSelfType() == 1) {
            moveView.setText("加自选");
            dgtlView.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
        } else if (selfStock.getPingTop()) {
            moveView.setText("取消置顶");
        } else if (!selfStock.getPingTop()) {
            moveView.setText("置顶");
        }

        if (selfStock.getSelfType() == 4) {
            delView.setVisibility(View.GONE);
            divider3.setVisibility(View.GONE);
            moveView.setVisibility(View.GONE);
            divider4.setVisibility(View.GONE);
        }

        // One listener serves every item and tells them apart by view id; the popup is dismissed
        // after any item, even when a confirm dialog has just been opened.
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.del_view) {
                    // Removal happens only on confirm; the statistic is recorded when the dialog
                    // is shown, whether or not the user confirms.
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle("确认提示");
                    if (selfStock.getSelfType() == 1) {
                        dialog.setContent(context.getString(R.string.delete_browsestock));
                    } else if (selfStock.getSelfType() == 4) {
                        dialog.setContent(context.getString(R.string.delete_capitalstock));
                    } else {
                        dialog.setContent(context.getString(R.string.delete_minestock));
                    }
                    dialog.setConfirmButton(context.getString(android.R.string.ok),
                            new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    // Only types 0 and 4 reload the adapter. Here fragment must be
                                    // a StockOptionFragment or the cast throws. With grouping on,
                                    // type 0 is removed by code from the group; with grouping off,
                                    // by code from the manager's list.
                                    if (selfStock.getSelfType() == 0) {
                                        if (FeatureConfig.isSelfGroupingEnabled()) {
                                            GroupManager.getInstance().removeStockFromGroup(selfStock.getCode());
                                        } else {
                                            stockManager.removeSelfStock(selfStock.getCode());
                                        }
                                        refreshData();
                                        ((StockOptionFragment) fragment).refreshList();
                                    } else if (selfStock.getSelfType() == 4) {
                                        stockManager.removeCapitalStock(selfStock.getCode());
                                        refreshData();
                                        ((StockOptionFragment) fragment).refreshList();
                                    } else {
                                        // Browse entries are removed by the index found with
                                        // indexOf in the manager's browse vector.
                                        stockManager.removeBrowseStockByIndex(position);
                                    }
                                }
                            });
                    dialog.setCancelButton(context.getString(android.R.string.cancel), null);
                    dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                    Functions.recordStatistic(selfStock.getCode(), 1406);
                } else if (view.getId() == R.id.move_view) {
                    // isPingTop is the state before the change; moveStockToTop and
                    // moveCapitalStockToTop flip it. The adapter's own lists are rebuilt only by
                    // refreshData, which this branch does not call.
                    if (selfStock.getSelfType() == 0) {
                        boolean isPingTop = selfStock.getPingTop();
                        moveStockToTop(selfStock.getCode(), isPingTop, position);
                        if (FeatureConfig.isSelfGroupingEnabled()) {
                            moveCapitalStockToTop(selfStock.getCode(), isPingTop);
                            syncGroupStocks();
                        }
                    } else if (selfStock.getSelfType() == 4) {
                        boolean isPingTop = selfStock.getPingTop();
                        moveStockToTop(selfStock.getCode(), isPingTop, position);
                        moveCapitalStockToTop(selfStock.getCode(), isPingTop);
                    } else {
                        // With grouping on, a browsed stock is added to the group directly only if
                        // grouping is active and the group is not full, otherwise a toast or the
                        // add-to-group screen is shown; with grouping off it is added to the
                        // manager's own list.
                        if (FeatureConfig.isSelfGroupingEnabled()) {
                            if (GroupManager.getInstance().isGroupEnabled()) {
                                if (GroupManager.getInstance().isGroupFull()) {
                                    Toast.makeText(context, R.string.self_group_first_max_tip,
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    GroupManager.getInstance().addStockToGroup(
                                            selfStock.getCode(), selfStock.getName());
                                }
                            } else {
                                SelfGroupStockManage.showAddStock(context,
                                        selfStock.getCode(), selfStock.getName());
                            }
                        } else {
                            stockManager.addSelfStock(
                                    selfStock.getCode(), selfStock.getName());
                            Functions.recordStatistic(selfStock.getCode(), 1408);
                        }
                    }
                } else if (view.getId() == R.id.dgtl_view) {
                    Functions.recordStatistic("", 20381);
                    // The detail screen opened here gets the stock's position in its source list
                    // as the "index" extra.
                    Intent intent = new Intent(context, OptionStockMoreMinuteActivity.class);
                    intent.putExtra("index", position);
                    context.startActivity(intent);
                } else if (view.getId() == R.id.trade_buy_view) {
                    // Buy and sell differ only in the last argument to openOrder.
                    TradeHelper.openOrder(context, selfStock
                            .getType(), selfStock.getCode(), null, 0);
                    Functions.recordStatistic(selfStock.getCode(), 1404);
                } else if (view.getId() == R.id.trade_sell_view) {
                    TradeHelper.openOrder(context, selfStock
                            .getType(), selfStock.getCode(), null, 1);
                    Functions.recordStatistic(selfStock.getCode(), 1405);
                }
                popupWindow.dismiss();
            }
        };

        int itemLayout_height = context.getResources().getDimensionPixelSize(R.dimen.dip50);
        int stockSubType = Functions.getStockMarket(selfStock.getCode());
        int stockType = selfStock.getType();
        // Both parts must hold: the market code from the stock code is in a fixed set, or the
        // index-type check and the limit-right check both pass, and the stock type is in a second
        // fixed set.
        boolean isTradable =
                ((stockSubType == 0 || stockSubType == 1 || stockSubType == 11 || stockSubType == 19)
                        || (StockPredicates.isIndexTypeSide2(selfStock.getType(), stockSubType)
                        && StockChartFragment.hasLimitRight(
                        new StockVo(selfStock.getName(), selfStock.getCode(), selfStock.getType(),
                                selfStock.isLoan(), selfStock.getSelfLatestPrice(),
                                selfStock.getSelfGrowthRate(), selfStock.getSelfUpDown()))))
                        && (stockType == 1 || stockType == 16 || stockType == 10 || stockType == 12
                        || stockType == 11 || stockType == 2 || stockType == 42);

        // Non-tradable stocks get no trade items; their listeners are never set.
        if (!isTradable) {
            buyView.setVisibility(View.GONE);
            sellView.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        } else {
            buyView.setOnClickListener(menuClickListener);
            sellView.setOnClickListener(menuClickListener);
            itemLayout_height = context.getResources().getDimensionPixelSize(R.dimen.dip50);
        }

        delView.setOnClickListener(menuClickListener);
        moveView.setOnClickListener(menuClickListener);
        dgtlView.setOnClickListener(menuClickListener);

        // A background drawable is set together with outside-touchable and focusable so a touch
        // outside the popup or Back dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        menuLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT, itemLayout_height);
        int menu_width = menuLayout.getMeasuredWidth();
        // The popup is the menu's measured width plus 17 pixels wide and one item height tall.
        popupWindow.setWidth(menu_width + 17);
        popupWindow.setHeight(itemLayout_height);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(menuLayout);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Dismissal unregisters the popup from the theme manager and clears pressedStock; the
        // notify rebinds rows so the press highlight is removed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ThemeManager.getPopupManager().unregisterPopup(popupWindow);
                pressedStock = null;
                notifyDataSetChanged();
            }
        });

        // Set before showing so any rebind while the popup is open keeps this row highlighted.
        pressedStock = selfStock;
        // The x offset centers the menu over the row, for example (1080 - 600) / 2 = 240.
        // showAsDropDown places the popup below the row, so the y offset of minus the row height
        // moves it to the row's top and half the item height more lifts it above the row.
        popupWindow.showAsDropDown(view,
                (view.getWidth() - menu_width) / 2,
                -view.getHeight() - (itemLayout_height / 2));
        ThemeManager.getPopupManager().registerPopup(popupWindow);
        // The press color is also set on the row view directly so it shows at once, before any
        // rebind.
        if (ThemeManager.isLightTheme()) {
            view.setBackgroundColor(context.getResources().getColor(R.color.theme_white_self_stock_press));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.theme_black_self_stock_press));
        }
    }

    /**
     * 延迟同步水平滚动位置
     */
    public void postSyncScroll(final MyHorizontalScrollView scrollView) {
        // Posting lets the scroll callback return before the other scroll views are moved.
        handler.post(new Runnable() {
            @Override
            public void run() {
                syncScrollPositions(scrollView);
            }
        });
    }

    private void syncScrollPositions(MyHorizontalScrollView scrollView) {
        // The header is moved only when another view scrolled. The listener is detached around
        // scrollTo so the programmatic scroll does not call onHorizontalScrolled again and post
        // another sync.
        if (scrollView.getId() != sortMenuLayout.getListHeaderScrollView().getId()) {
            sortMenuLayout.getListHeaderScrollView().setScrollViewListener(null);
            sortMenuLayout.getListHeaderScrollView().scrollTo(scrollX, 0);
            sortMenuLayout.getListHeaderScrollView().setScrollViewListener(scrollViewListener);
        }

        // 1: 滚动到最左, 2: 滚动到最右, 0: 中间位置
        if (scrollX == 0) {
            sortMenuLayout.setArrowState(1);
        } else if (scrollX + scrollView.getWidth()
                - scrollView.getPaddingLeft() - scrollView.getPaddingRight()
                == scrollView.getChildAt(0).getWidth()) {
            sortMenuLayout.setArrowState(2);
        } else {
            sortMenuLayout.setArrowState(0);
        }

        // Only rows currently attached to the list are moved; rows scrolled into view later are
        // aligned by restoreScroll, and children without a list_scroll view are skipped.
        for (int i = 0; i < listView.getChildCount(); i++) {
            MyHorizontalScrollView childScrollView =
                    (MyHorizontalScrollView) listView.getChildAt(i).findViewById(R.id.list_scroll);
            if (childScrollView != null) {
                childScrollView.setScrollViewListener(null);
                childScrollView.scrollTo(scrollX, 0);
                childScrollView.setScrollViewListener(scrollViewListener);
            }
        }
    }

    /**
     * Detaching the listener keeps this scrollTo from counting as a user scroll and starting a
     * sync of every row.
     */
    private void restoreScroll(StockItemHolder holder) {
        holder.scrollView.setScrollViewListener(null);
        holder.scrollView.scrollTo(scrollX, 0);
        holder.scrollView.setScrollViewListener(scrollViewListener);
    }

    private void onHorizontalScrolled(MyHorizontalScrollView scrollView, int xPos, int yPos,
            int oldXPos, int oldYPos) {
        // The vertical values are ignored; only the horizontal offset is shared. The list's last
        // scroll time is updated on every step.
        scrollX = xPos;
        listView.setLastScrollTime(System.currentTimeMillis());
        postSyncScroll(scrollView);
    }

    public void sortStocks() {
        // Switching back to no sort reloads the manager's order through refreshData, which does
        // not sort in that mode; otherwise only selfStocks is sorted in place and the browse group
        // keeps its order.
        if (sortMode == SortMode.SORT_MODE_NONE) {
            refreshData();
        } else {
            if (selfStocks != null && selfStocks.size() > 0) {
                if (AppSettings.getInstance().isDebugMode()) {
                    String message = "排序开始 size=" + selfStocks.size();
                }

                Collections.sort(selfStocks, new Comparator<SelfStock>() {
                    @Override
                    public int compare(SelfStock stock1, SelfStock stock2) {
                        return 0;
                    }
                });

                // 根据排序模式对股票进行排序
                Collections.sort(selfStocks, (stock1, stock2) -> {
                    if (stock1 == null || stock2 == null) {
                        return 0;
                    }
                    try {
                        switch (sortMode) {
                            case SORT_MODE_ZF_ASC:
                                return Double.compare(stock1.getZF(), stock2.getZF());
                            case SORT_MODE_ZF_DESC:
                                return Double.compare(stock2.getZF(), stock1.getZF());
                            case SORT_MODE_CJL_ASC:
                                return Double.compare(stock1.getSelfAggregrateInt(), stock2.getSelfAggregrateInt());
                            case SORT_MODE_CJL_DESC:
                                return Double.compare(stock2.getSelfAggregrateInt(), stock1.getSelfAggregrateInt());
                            case SORT_MODE_ZDE_ASC:
                                return Double.compare(stock1.getZdDouble(), stock2.getZdDouble());
                            case SORT_MODE_ZDE_DESC:
                                return Double.compare(stock2.getZdDouble(), stock1.getZdDouble());
                            case SORT_MODE_CJE_ASC:
                                return Double.compare(stock1.cje, stock2.cje);
                            case SORT_MODE_CJE_DESC:
                                return Double.compare(stock2.cje, stock1.cje);
                            case SORT_MODE_ZS_ASC:
                                return Double.compare(stock1.zhangsu, stock2.zhangsu);
                            case SORT_MODE_ZS_DESC:
                                return Double.compare(stock2.zhangsu, stock1.zhangsu);
                            case SORT_MODE_HS_ASC:
                                return Double.compare(stock1.hs, stock2.hs);
                            case SORT_MODE_HS_DESC:
                                return Double.compare(stock2.hs, stock1.hs);
                            case SORT_MODE_LB_ASC:
                                return Double.compare(stock1.lb, stock2.lb);
                            case SORT_MODE_LB_DESC:
                                return Double.compare(stock2.lb, stock1.lb);
                            case SORT_MODE_WB_ASC:
                                return Double.compare(stock1.wb, stock2.wb);
                            case SORT_MODE_WB_DESC:
                                return Double.compare(stock2.wb, stock1.wb);
                            case SORT_MODE_SJ_ASC:
                                return Double.compare(stock1.sjl, stock2.sjl);
                            case SORT_MODE_SJ_DESC:
                                return Double.compare(stock2.sjl, stock1.sjl);
                            case SORT_MODE_SY_ASC:
                                return Double.compare(stock1.syl, stock2.syl);
                            case SORT_MODE_SY_DESC:
                                return Double.compare(stock2.syl, stock1.syl);
                            case SORT_MODE_ZX_DESC:
                                // Prices are stored as integers scaled by decLen, so they are
                                // divided by 10 to the power decLen before comparing, with a
                                // negative decLen treated as 0. Example: latestPrice 12345 with
                                // decLen 2 compares as 123.45, above 9870 with decLen 3, which is
                                // 9.87.
                                double value1 = stock1.latestPrice / Math.pow(10, Math.max(stock1.decLen, 0));
                                double value2 = stock2.latestPrice / Math.pow(10, Math.max(stock2.decLen, 0));
                                return Double.compare(value2, value1);
                            case SORT_MODE_ZX_ASC:
                                double value1Asc = stock1.latestPrice / Math.pow(10, Math.max(stock1.decLen, 0));
                                double value2Asc = stock2.latestPrice / Math.pow(10, Math.max(stock2.decLen, 0));
                                return Double.compare(value1Asc, value2Asc);
                            case SORT_MODE_ZG_ASC:
                                double up1 = stock1.up / Math.pow(10, Math.max(stock1.decLen, 0));
                                double up2 = stock2.up / Math.pow(10, Math.max(stock2.decLen, 0));
                                return Double.compare(up1, up2);
                            case SORT_MODE_ZG_DESC:
                                double upDesc1 = stock1.up / Math.pow(10, Math.max(stock1.decLen, 0));
                                double upDesc2 = stock2.up / Math.pow(10, Math.max(stock2.decLen, 0));
                                return Double.compare(upDesc2, upDesc1);
                            case SORT_MODE_ZD_ASC:
                                double down1 = stock1.down / Math.pow(10, Math.max(stock1.decLen, 0));
                                double down2 = stock2.down / Math.pow(10, Math.max(stock2.decLen, 0));
                                return Double.compare(down1, down2);
                            case SORT_MODE_ZD_DESC:
                                double downDesc1 = stock1.down / Math.pow(10, Math.max(stock1.decLen, 0));
                                double downDesc2 = stock2.down / Math.pow(10, Math.max(stock2.decLen, 0));
                                return Double.compare(downDesc2, downDesc1);
                            case SORT_MODE_ZHENFU_ASC:
                                // Range over close: up 1100, down 1000, close 1000 gives 0.1. The
                                // multiply by 1.0 makes the division floating point, and a close
                                // of 0 gives 0.0 instead of dividing by zero.
                                double zf1 = stock1.closePrice == 0 ? 0.0 :
                                        ((stock1.up - stock1.down) * 1.0) / stock1.closePrice;
                                double zf2 = stock2.closePrice == 0 ? 0.0 :
                                        ((stock2.up - stock2.down) * 1.0) / stock2.closePrice;
                                return Double.compare(zf1, zf2);
                            case SORT_MODE_ZHENFU_DESC:
                                double zfDesc1 = stock1.closePrice == 0 ? 0.0 :
                                        ((stock1.up - stock1.down) * 1.0) / stock1.closePrice;
                                double zfDesc2 = stock2.closePrice == 0 ? 0.0 :
                                        ((stock2.up - stock2.down) * 1.0) / stock2.closePrice;
                                return Double.compare(zfDesc2, zfDesc1);
                            case SORT_MODE_ZSZ_ASC:
                                // Only type 1 stocks with a nonzero zgb and price get a computed
                                // value; all others count as 0 and sort together. The product is
                                // truncated to long before comparing.
                                long zsz1 = (stock1.type == 1 && stock1.zgb != 0 && stock1.latestPrice != 0)
                                        ? (long) (stock1.zgb * stock1.cjl_dw * stock1.getDouble(stock1.latestPrice, stock1.decLen))
                                        : 0;
                                long zsz2 = (stock2.type == 1 && stock2.zgb != 0 && stock2.latestPrice != 0)
                                        ? (long) (stock2.zgb * stock2.cjl_dw * stock2.getDouble(stock2.latestPrice, stock2.decLen))
                                        : 0;
                                return Long.compare(zsz1, zsz2);
                            case SORT_MODE_ZSZ_DESC:
                                long zszDesc1 = (stock1.type == 1 && stock1.zgb != 0 && stock1.latestPrice != 0)
                                        ? (long) (stock1.zgb * stock1.cjl_dw * stock1.getDouble(stock1.latestPrice, stock1.decLen))
                                        : 0;
                                long zszDesc2 = (stock2.type == 1 && stock2.zgb != 0 && stock2.latestPrice != 0)
                                        ? (long) (stock2.zgb * stock2.cjl_dw * stock2.getDouble(stock2.latestPrice, stock2.decLen))
                                        : 0;
                                return Long.compare(zszDesc2, zszDesc1);
                            case SORT_MODE_LTSZ_ASC:
                                long ltsz1 = (stock1.type == 1 && stock1.ltgb != 0 && stock1.latestPrice != 0)
                                        ? (long) (stock1.ltgb * stock1.cjl_dw * stock1.getDouble(stock1.latestPrice, stock1.decLen))
                                        : 0;
                                long ltsz2 = (stock2.type == 1 && stock2.ltgb != 0 && stock2.latestPrice != 0)
                                        ? (long) (stock2.ltgb * stock2.cjl_dw * stock2.getDouble(stock2.latestPrice, stock2.decLen))
                                        : 0;
                                return Long.compare(ltsz1, ltsz2);
                            case SORT_MODE_LTSZ_DESC:
                                long ltszDesc1 = (stock1.type == 1 && stock1.ltgb != 0 && stock1.latestPrice != 0)
                                        ? (long) (stock1.ltgb * stock1.cjl_dw * stock1.getDouble(stock1.latestPrice, stock1.decLen))
                                        : 0;
                                long ltszDesc2 = (stock2.type == 1 && stock2.ltgb != 0 && stock2.latestPrice != 0)
                                        ? (long) (stock2.ltgb * stock2.cjl_dw * stock2.getDouble(stock2.latestPrice, stock2.decLen))
                                        : 0;
                                return Long.compare(ltszDesc2, ltszDesc1);
                            default:
                                return 0;
                        }
                    } catch (Exception e) {
                        AppLogger.logError("排序失败！" + sortMode.name().toString(), e);
                        return 0;
                    }
                });
                if (AppSettings.getInstance().isDebugMode()) {
                    String message = "排序结束 size=" + selfStocks.size();
                }
            }
        }
    }

    /**
     * 同步自选股列表到当前分组
     */
    public final void syncGroupStocks() {
        // Replaces the current group's codes with the manager's own-list codes in their present
        // order and saves them together with the old codes; nothing is done when there is no
        // current group.
        SelfGroupData.OptionGroup currentGroup = GroupManager.getInstance().getCurrentGroup();
        if (currentGroup != null) {
            List<String> oldCodes = new ArrayList<>();
            oldCodes.addAll(currentGroup.getStockCodes());

            List<String> newCodes = new ArrayList<>();
            for (SelfStock stock : stockManager.getSelfStockVector()) {
                newCodes.add(stock.getCode());
            }
            currentGroup.setStockCodes(newCodes);
            GroupManager.getInstance().saveGroupStocks(null, oldCodes, currentGroup);
        }
    }

    /**
     * 切换自选股的置顶状态, 并把它放到置顶股票之后
     *
     * @param code      股票代码
     * @param isPingTop 是否已置顶
     * @param position  股票在列表中的位置
     */
    public final void moveStockToTop(String code, boolean isPingTop, int position) {
        // Edits a copy of the manager's vector and writes the whole list back. In both cases
        // the stock is found by code in this manager list.
        Vector<SelfStock> stockVec = stockManager.getRealSelfStockVecByShallowCopy();
        SelfStock targetStock = null;

        // Both branches remove the first stock with this code. The grouping branch calls
        // code.equals directly and needs a non-null code; indexOfCode tolerates null and finds
        // nothing.
        if (FeatureConfig.isSelfGroupingEnabled()) {
            for (int i = 0; i < stockVec.size(); i++) {
                SelfStock stock = stockVec.get(i);
                if (code.equals(stock.getCode())) {
                    targetStock = stockVec.remove(i);
                    break;
                }
            }
        } else {
            int stockIndex = indexOfCode(stockVec, code);
            if (stockIndex >= 0) {
                targetStock = stockVec.remove(stockIndex);
            }
        }

        // An unknown code writes nothing back and starts no sync.
        if (targetStock == null) {
            return;
        }

        // Both branches compute the same index, the length of the leading run of pinned stocks;
        // only the new pin flag differs. Example: in [A*, B*, C, D], pinning D gives [A*, B*, D*,
        // C], and unpinning B from the start gives [A*, B, C, D], right after the pinned block.
        int index = 0;
        if (isPingTop) {
            targetStock.setPingTop(false);
            for (int i = 0; i < stockVec.size(); i++) {
                SelfStock stock = stockVec.get(i);
                if (stock == null) {
                    break;
                }
                if (stock.getPingTop()) {
                    index = i + 1;
                } else {
                    break;
                }
            }
        } else {
            targetStock.setPingTop(true);
            for (int i = 0; i < stockVec.size(); i++) {
                SelfStock stock = stockVec.get(i);
                if (stock == null) {
                    break;
                }
                if (stock.getPingTop()) {
                    index = i + 1;
                } else {
                    break;
                }
            }
        }

        stockVec.insertElementAt(targetStock, index);
        // The whole edited list is written back, and a sync is requested only when that feature is
        // on.
        stockManager.setLocalSelfStockVector(stockVec);

        if (FeatureConfig.isSelfStockSyncEnabled()) {
            stockManager.syncSelectedStks3003(1, true);
        }
    }

    /**
     * 切换 capital 列表中股票的置顶状态, 并把它放到置顶股票之后
     */
    public final void moveCapitalStockToTop(String code, boolean isPingTop) {
        // Edits the vector returned by getCapitalStockVec and hands it to
        // setLocalCapitalStockVector; code must be non-null because code.equals is called on it.
        Vector<SelfStock> capitalStockVec = stockManager.getCapitalStockVec();
        SelfStock targetStock = null;

        for (int i = 0; i < capitalStockVec.size(); i++) {
            SelfStock stock = capitalStockVec.get(i);
            if (code.equals(stock.getCode())) {
                targetStock = capitalStockVec.remove(i);
                break;
            }
        }

        if (targetStock == null) {
            return;
        }

        // Same placement as moveStockToTop: the stock goes right after the leading run of pinned
        // stocks.
        int index = 0;
        if (isPingTop) {
            targetStock.setPingTop(false);
            for (int i = 0; i < capitalStockVec.size(); i++) {
                SelfStock stock = capitalStockVec.get(i);
                if (stock == null) {
                    break;
                }
                if (stock.getPingTop()) {
                    index = i + 1;
                } else {
                    break;
                }
            }
        } else {
            targetStock.setPingTop(true);
            for (int i = 0; i < capitalStockVec.size(); i++) {
                SelfStock stock = capitalStockVec.get(i);
                if (stock == null) {
                    break;
                }
                if (stock.getPingTop()) {
                    index = i + 1;
                } else {
                    break;
                }
            }
        }

        capitalStockVec.insertElementAt(targetStock, index);
        stockManager.setLocalCapitalStockVector(capitalStockVec);
    }

    /**
     * Returns the first index whose stock has this code, skipping null stocks, or -1 when the code
     * is null or not found.
     */
    private static int indexOfCode(List<SelfStock> stocks, String code) {
        for (int i = 0; i < stocks.size(); i++) {
            SelfStock stock = stocks.get(i);
            if (stock != null && code != null && code.equals(stock.getCode())) {
                return i;
            }
        }
        return -1;
    }

    public void setListView(OptionListView listView) {
        this.listView = listView;
        if (this.listView != null) {
            // The list's add-stock layout is shown only while the own list is empty, the same rule
            // refreshData applies on each rebuild.
            if (selfStocks != null && selfStocks.size() > 0) {
                this.listView.setAddSelfStockLayoutVisibility(View.GONE);
            } else {
                this.listView.setAddSelfStockLayoutVisibility(View.VISIBLE);
            }

            // Both a child click and a long press are wired here as well as on each row's strip; a
            // child click passes the child index within its group to openDetailPage.
            this.listView
                    .setOnChildClickListener((parent, childView, groupPosition, childPosition, id) ->
                            onChildClicked(parent, childView, groupPosition, childPosition, id));

            this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    showItemMenu(view);
                    return true;
                }
            });

            // The list passes touch events to syncTouchEvent so the header and rows receive the
            // same event.
            this.listView.setmTouchEventActionDownListener(this::syncTouchEvent);
        }
    }

    private boolean onChildClicked(ExpandableListView parent,
            View v, int groupPosition, int childPosition, long id) {
        openDetailPage(v, childPosition);
        return true;
    }

    public void setSortMenuLayout(OptionStockSortMenuLayout layout) {
        sortMenuLayout = layout;
        if (sortMenuLayout != null) {
            // Attaching the shared listener lets a scroll of the header move every row too.
            sortMenuLayout.getListHeaderScrollView().setScrollViewListener(scrollViewListener);
        }
    }

    public void setSortMode(SortMode mode) {
        // Setting the current mode again does nothing; otherwise the own list is sorted and the
        // list is notified.
        if (sortMode != mode) {
            sortMode = mode;
            sortStocks();
            notifyDataSetChanged();
        }
    }

    public void syncTouchEvent(MotionEvent event) {
        // Feeding the same MotionEvent to the header and every attached row's scroll view makes
        // them react to one gesture together; rows without a list_scroll view are skipped.
        sortMenuLayout.getListHeaderScrollView().onTouchEvent(event);
        for (int i = 0; i < listView.getChildCount(); i++) {
            MyHorizontalScrollView childScrollView =
                    (MyHorizontalScrollView) listView.getChildAt(i).findViewById(R.id.list_scroll);
            if (childScrollView != null) {
                childScrollView.onTouchEvent(event);
            }
        }
    }

    public void initScrollListener() {
        // Created once; every scroll view gets this same instance, which lets syncScrollPositions
        // and restoreScroll detach and reattach it.
        if (scrollViewListener == null) {
            scrollViewListener = (scrollView, x, y, oldX, oldY) -> {
                onHorizontalScrolled(scrollView, x, y, oldX, oldY);
            };
        }
    }

    /**
     * The comparator in sortStocks picks its key by constant name, and the constants' order
     * affects nothing there; SORT_MODE_NONE reaches its default case, which returns 0.
     */
    public enum SortMode {
        SORT_MODE_NONE, // 不排序
        SORT_MODE_ZX_DESC, // 最新降
        SORT_MODE_ZF_DESC, // 涨幅降
        SORT_MODE_ZDE_DESC, // 涨跌额降
        SORT_MODE_CJL_DESC, // 成交量降
        SORT_MODE_CJE_DESC, // 成交额降
        SORT_MODE_ZG_DESC, // 最高降
        SORT_MODE_ZD_DESC, // 最低降
        SORT_MODE_ZHENFU_DESC, // 振幅降
        SORT_MODE_ZS_DESC, // 涨速降
        SORT_MODE_HS_DESC, // 换手降
        SORT_MODE_LB_DESC, // 量比降
        SORT_MODE_WB_DESC, // 委比降
        SORT_MODE_SY_DESC, // 市盈降
        SORT_MODE_SJ_DESC, // 市净降
        SORT_MODE_ZSZ_DESC, // 总市值降
        SORT_MODE_LTSZ_DESC, // 流通市值降
        SORT_MODE_ZX_ASC, // 最新升
        SORT_MODE_ZF_ASC, // 涨幅升
        SORT_MODE_ZDE_ASC, // 涨跌额升
        SORT_MODE_CJL_ASC, // 成交量升
        SORT_MODE_CJE_ASC, // 成交额升
        SORT_MODE_ZG_ASC, // 最高升
        SORT_MODE_ZD_ASC, // 最低升
        SORT_MODE_ZHENFU_ASC, // 振幅升
        SORT_MODE_ZS_ASC, // 涨速升
        SORT_MODE_HS_ASC, // 换手升
        SORT_MODE_LB_ASC, // 量比升
        SORT_MODE_WB_ASC, // 委比升
        SORT_MODE_SY_ASC, // 市盈升
        SORT_MODE_SJ_ASC, // 市净升
        SORT_MODE_ZSZ_ASC, // 总市值升
        SORT_MODE_LTSZ_ASC // 流通市值升
    }

    /**
     * Views of one group header, kept in the header's plain tag and reused when the list recycles
     * it.
     */
    public static class GroupHeaderHolder {
        public LinearLayout newBrowseLayout;
        public RelativeLayout newBrowseView;
        public LinearLayout addStockLayout;
        public TextView titleText;
        public TextView moreText;
        public LinearLayout addOptionStockView;
        public MarketDivideLineView dividerView;
    }
}
