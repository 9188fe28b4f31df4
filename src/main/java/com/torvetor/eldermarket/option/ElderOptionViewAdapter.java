/*
 * Backs the self-selected stock page with a two-level expandable list: group headers come from
 * groupTitles, and each group's rows come from the Vector at the same index in childLists. Row
 * values sit in sixteen fixed-width columns inside a horizontal scroll view per row, and all of
 * them scroll together with the sort menu's header. Any scroll reports to one shared listener,
 * which stores the offset in scrollOffset and posts a pass that aligns every visible row.
 * reloadStocks rebuilds the groups from SelfSelectedStockManager, and sortStocks reorders the
 * self-stock Vector in place by sortMode. A long press opens a popup whose actions delete, pin,
 * add, trade or open the minute screen for the pressed stock.
 */
package com.torvetor.eldermarket.option;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.SelfStockMoreMinuteActivity;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.view.SelfGroupStockManage;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.android.dazhihui.util.Functions;
import com.torvetor.eldermarket.option.view.ElderOptionStockSortMenuLayout;
import com.torvetor.market.option.OptionRecentBrowseStockScreen;
import com.torvetor.market.option.OptionStockMoreMinuteActivity;
import com.torvetor.market.option.view.OptionListView;
import com.torvetor.market.widget.MarketDivideLineView;

import app.AdvertPrefs;
import app.base.core.AppSettings;
import app.PaintHelper;
import app.ui.base.BaseFragment;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData;
import app.delegate.dispatch.AppConfig;
import app.ui.dialog.BaseDialog;
import app.trade.TradeHelper;
import app.util.AppLogger;
import app.util.FeatureConfig;
import app.util.PriceFormat;
import app.util.StockNavigator;
import app.util.StockPredicates;
import app.ui.font.TypeFaceManager;
import app.jump.ActivityLifecycleTracker;
import app.jump.JumpHandler;
import common.skin.support.SkinCallback;
import com.support.skin.core.SkinUtils;
import app.ThemeManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * 自选股主页适配器
 */
public class ElderOptionViewAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * adapter. Every deferred scroll alignment and each step of scrollRunnable is posted here.
     */
    public Handler handler;
    public Context context;
    public BaseFragment pageInfo;
    /**
     * Reset by openStockDetail before a detail screen is opened.
     */
    public AppConfig dataManager = AppConfig.getInstance();
    /**
     * The source of the self, browse and capital lists, and of the stored order that the pin,
     * delete and add actions write back.
     */
    public SelfSelectedStockManager stockManager = SelfSelectedStockManager.getInstance();
    /**
     * Group keys in display order. getGroupView picks a header layout by comparing each entry with
     * the four title strings, so the same string may appear more than once; reloadStocks adds
     * selfStockTitle twice when both groups exist.
     */
    public ArrayList<String> groupTitles;
    public String selfStockTitle, browseTitle, latestBrowseTitle, addStockTitle;
    /**
     * selfStocks is the same Vector object that reloadStocks puts into childLists, so sorting it
     * in place reorders the first group with no rebuild. recentBrowseStocks is never sorted.
     */
    public Vector<SelfStock> selfStocks, recentBrowseStocks;
    /**
     * Parallel to groupTitles, one Vector per group. Header-only groups get an empty Vector, so
     * getChildrenCount returns 0 for them.
     */
    public ArrayList<Vector<SelfStock>> childLists;
    /**
     * Pixel margins read from dimension resources in the constructor and applied to the browse
     * header layout in getGroupView.
     */
    public int topMargin, bottomMargin;

    /** 排序的方式*/
    public SortMode sortMode = SortMode.SORT_MODE_NONE;

    public LayoutInflater inflater;
    /**
     * Set by bindListView and may be null until then. syncScrollPosition, syncTouchEvent and
     * scrollRunnable use it with no null check, so bind it before any scroll or touch reaches
     * them.
     */
    public OptionListView optionListView;
    public ElderOptionStockSortMenuLayout sortMenuLayout;
    public MyHorizontalScrollView.ScrollViewListener scrollViewListener;
    /**
     * columnWidth is the width of each of the sixteen value columns. scrollOffset is the last
     * horizontal offset reported by any header or row scroll view, and every other scroll view is
     * moved to it.
     */
    public int columnWidth, scrollOffset = 0;
    /**
     * The offset at which the header counts as fully scrolled. syncScrollPosition tests it for
     * exact equality, so an offset that stops short of it shows the middle arrow state.
     */
    public int scrollEnd;
    /**
     * The stock whose edit popup is open. updateStockStyle gives its row the pressed color, and
     * the popup's dismiss listener clears it.
     */
    public SelfStock selectedStock;
    /** 表头自动来回滚动的阶段、本阶段的滚动上限和已完成的轮数 */
    public int phase = 0;
    /**
     * Phases 0 and 2 scroll right until scrollOffset reaches limit, which is 200 on a new pass and
     * 40 in phase 2. loop counts passes that have gone back to offset 0.
     */
    public int limit = 200;
    public int loop = 0;

    /**
     * 列表排序的方式
     */
    public enum SortMode {
        /**
         * NONE means the manager's own order. reloadStocks and sortStocks both test for it and
         * skip sorting, and setSortMode back to NONE rebuilds the list.
         */
        SORT_MODE_NONE,// 没有排序
        SORT_MODE_ZX_DESC,// 1最新降序
        SORT_MODE_ZF_DESC, // 2.涨幅降序
        SORT_MODE_ZDE_DESC, // 3.涨跌额降序
        SORT_MODE_CJL_DESC, // 4.成交量降序
        SORT_MODE_CJE_DESC, // 5.成交额降序
        SORT_MODE_ZG_DESC, // 6.最高降序
        SORT_MODE_ZD_DESC,// 7.最低降序
        SORT_MODE_ZHENFU_DESC, // 8.振幅降序
        SORT_MODE_ZS_DESC, // 9.涨速降序
        SORT_MODE_HS_DESC,// 10.换手降序
        SORT_MODE_LB_DESC, // 11.量比降序
        SORT_MODE_WB_DESC, // 12.委比降序
        SORT_MODE_SY_DESC, // 13.市盈降序
        SORT_MODE_SJ_DESC,// 14.市净降序
        SORT_MODE_ZSZ_DESC, // 15.总市值降序
        SORT_MODE_LTSZ_DESC, // 16.流通市值降序
        SORT_MODE_ZX_ASC,// 1最新升序
        SORT_MODE_ZF_ASC, // 2.涨幅升序
        SORT_MODE_ZDE_ASC, // 3.涨跌额升序
        SORT_MODE_CJL_ASC, // 4.成交量升序
        SORT_MODE_CJE_ASC, // 5.成交额升序
        SORT_MODE_ZG_ASC, // 6.最高升序
        SORT_MODE_ZD_ASC,// 7.最低升序
        SORT_MODE_ZHENFU_ASC, // 8.振幅升序
        SORT_MODE_ZS_ASC, // 9.涨速升序
        SORT_MODE_HS_ASC, // 10.换手升序
        SORT_MODE_LB_ASC, // 11.量比升序
        SORT_MODE_WB_ASC, // 12.委比升序
        SORT_MODE_SY_ASC, // 13.市盈升序
        SORT_MODE_SJ_ASC,// 14.市净升序
        SORT_MODE_ZSZ_ASC, // 15.总市值升序
        SORT_MODE_LTSZ_ASC, // 16.流通市值升序
    }

    /**
     * Builds the empty collections, the titles and the column geometry, then creates the scroll
     * listener and loads data right away. The list view and sort menu are not bound yet, so the
     * visibility and expand steps in reloadStocks are skipped on this first load.
     */
    public ElderOptionViewAdapter(Context context, BaseFragment pageInfo) {
        this.context = context;
        this.pageInfo = pageInfo;
        handler = new Handler();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupTitles = new ArrayList<String>();
        selfStocks = new Vector<SelfStock>();
        recentBrowseStocks = new Vector<SelfStock>();
        childLists = new ArrayList<Vector<SelfStock>>();
        selfStockTitle = this.context.getResources().getString(R.string.home_group_self_stock);
        browseTitle = this.context.getResources().getString(R.string.home_group_browse);
        addStockTitle = this.context.getResources().getString(R.string.home_group_add_stock);
        latestBrowseTitle = "最新浏览查看更多";
        topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dip11);
        bottomMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dip7);
        int width = AppSettings.getInstance().getScreenWidth();
        // A width of 0 from settings means it was not recorded yet, so the default display's width
        // is read instead.
        if (width == 0) width = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Takes the space left after the fixed left name column and both page margins, and halves
        // it, so two value columns fit beside the name. For example, width 1080, a left column of
        // 360 and margins of 30 give (1080 - 360 - 60) / 2 = 330. Integer division drops any odd
        // pixel.
        columnWidth = (width - this.context.getResources().getDimensionPixelOffset(R.dimen.option_view_self_list_left_view_width_elder) - this.context.getResources().getDimensionPixelOffset(R.dimen.card_page_margin_left_right_size) * 2) / 2;
        // Sixteen columns with two of them visible leave fourteen column widths of travel, so with
        // a column width of 330 the header counts as at its end at offset 4620.
        scrollEnd = columnWidth * 14;
        initScrollListener();
        reloadStocks();
    }

    /**
     * Caches the views of one stock row. It also carries per-row blink state: the last background
     * resource, the last code bound and one reusable fade animation, so a recycled row can tell
     * whether it shows a new stock or an update of the same one.
     */
    public class StockItemHolder {
        public FrameLayout itemLayout;
        public View bgView;
        public MyHorizontalScrollView scrollView;
        public View scrollContent;
        public TextView codeView, nameView;
        public BgTextView loanTag, bulletinMark;
        public View divideLine;
        public View zxLayout, zfLayout, zdeLayout, cjlLayout, cjeLayout, zgLayout, zdLayout, zhenfuLayout, zsLayout, hsLayout, lbLayout, wbLayout, syLayout, sjLayout, zszLayout, ltszLayout;
        public TextView latestPriceView, growthRateView, upDownView, volumeView, amountView, highView, lowView, amplitudeView, preCloseView, turnoverView, volumeRatioView, commissionRatioView, peView, sjlView, marketCapView, floatCapView;

        /**
         * The background resource used at the last bind. fillStockData starts a blink only when a
         * non-transparent resource differs from this, and the animation's end handler resets it to
         * transparent.
         */
        public int lastBgResId = android.R.color.transparent;
        /**
         * The code bound at the last fill. When a recycled row gets a different code, any pending
         * or running blink from the old stock is cancelled.
         */
        public String lastCode;
        /**
         * Created lazily on the first blink of this row and then reused. It fades the background
         * view from fully opaque to fully transparent.
         */
        public AlphaAnimation blinkAnimation;
        public Runnable blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after it is posted. If the end handler has already reset lastBgResId
                // to transparent by then, there is nothing left to fade, so it returns without
                // animating.
                if (bgView != null && blinkAnimation != null) {
                    if (lastBgResId == android.R.color.transparent)
                        return;
                    bgView.startAnimation(blinkAnimation);
                }
            }
        };
        public Animation.AnimationListener blinkListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Resets both the shown background and lastBgResId to transparent once the fade ends.
            // The next bind with any colored resource then counts as a change and blinks again,
            // even when the color is the same as before.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (bgView != null) {
                    bgView.setBackgroundResource(android.R.color.transparent);
                }
                lastBgResId = android.R.color.transparent;
            }
        };

        /**
         * Called once, when a row is inflated. It resolves every view, applies the shared number
         * font to the sixteen value views and sets each column container to columnWidth, so the
         * header and row columns line up.
         */
        public final void findViews(View view) {
            itemLayout = (FrameLayout) view.findViewById(R.id.option_self_stock_layout);
            scrollView = (MyHorizontalScrollView) view.findViewById(R.id.list_scroll);
            scrollContent = view.findViewById(R.id.scroll_content);
            loanTag = (BgTextView) view.findViewById(R.id.loanTv);
            bulletinMark = (BgTextView) view.findViewById(R.id.starMark);
            divideLine = view.findViewById(R.id.divide_line);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            codeView = (TextView) view.findViewById(R.id.tv_code);
            bgView = view.findViewById(R.id.bg);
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
            latestPriceView = (TextView) view.findViewById(R.id.tv_zxj);
            growthRateView = (TextView) view.findViewById(R.id.tv_zf);
            upDownView = (TextView) view.findViewById(R.id.tv_zde);
            volumeView = (TextView) view.findViewById(R.id.tv_cjl);
            amountView = (TextView) view.findViewById(R.id.tv_cje);
            highView = (TextView) view.findViewById(R.id.tv_zg);
            lowView = (TextView) view.findViewById(R.id.tv_zd);
            amplitudeView = (TextView) view.findViewById(R.id.tv_zhenfu);
            preCloseView = (TextView) view.findViewById(R.id.tv_zs);
            turnoverView = (TextView) view.findViewById(R.id.tv_hs);
            volumeRatioView = (TextView) view.findViewById(R.id.tv_lb);
            commissionRatioView = (TextView) view.findViewById(R.id.tv_wb);
            peView = (TextView) view.findViewById(R.id.tv_sy);
            sjlView = (TextView) view.findViewById(R.id.tv_sj);
            marketCapView = (TextView) view.findViewById(R.id.tv_zsz);
            floatCapView = (TextView) view.findViewById(R.id.tv_ltsz);

            // Only the sixteen value views get the font; the name and code views keep their layout
            // font.
            PaintHelper.getInstance().applyFont(latestPriceView,  growthRateView,  upDownView,  volumeView,  amountView,  highView,  lowView,  amplitudeView,  preCloseView,  turnoverView,  volumeRatioView,  commissionRatioView,  peView,  sjlView, marketCapView, floatCapView);

            // This writes the layout params object in place before the row is first laid out, so
            // no requestLayout is needed here. applyColumnWidths repeats the assignment for
            // recycled rows when fixedWidth is set.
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
         * Fills the sixteen values and their colors, installs click handlers bound to this bind's
         * position and row view, and runs the change blink. It runs on every bind, so the
         * listeners are replaced each time a recycled row is reused.
         */
        public final void fillStockData(SelfStock stock, final int position, final View view) {

            //最新价
            latestPriceView.setText(stock.getSelfLatestPrice());

            //涨幅（最新价格 / 涨幅 / 涨跌）
            String selfGrowthRate = stock.getSelfGrowthRate();
            // The rate text is shown as given. Its color below is taken from the text itself and
            // not from a number.
            growthRateView.setText(selfGrowthRate);
            upDownView.setText(stock.getSelfUpDown());

            volumeView.setText(stock.getSelfAggregrateValue());
            amountView.setText(stock.getCje());
            highView.setText(stock.getUp());
            lowView.setText(stock.getDown());
            amplitudeView.setText(stock.getZhenFu());
            preCloseView.setText(stock.getZhangsu());
            turnoverView.setText(stock.getHs());
            volumeRatioView.setText(stock.getLb());
            commissionRatioView.setText(stock.getWb());
            peView.setText(stock.getSyl());
            sjlView.setText(stock.getSjl());
            marketCapView.setText(stock.getZSZ());
            floatCapView.setText(stock.getLTSZ());
            // Text sizes are set on every bind, so a size changed elsewhere on a recycled row does
            // not carry over. The single-argument setTextSize uses scaled pixels.
            latestPriceView.setTextSize(20);
            growthRateView.setTextSize(20);
            upDownView.setTextSize(20);
            volumeView.setTextSize(20);
            amountView.setTextSize(20);
            highView.setTextSize(20);
            lowView.setTextSize(20);
            amplitudeView.setTextSize(20);
            preCloseView.setTextSize(20);
            turnoverView.setTextSize(20);
            volumeRatioView.setTextSize(20);
            commissionRatioView.setTextSize(20);
            peView.setTextSize(20);
            sjlView.setTextSize(20);
            marketCapView.setTextSize(20);
            floatCapView.setTextSize(20);
            //黑夜白天风格
            if (ThemeManager.isNightThemeStyle()) {
                // Both theme branches color the rate the same way: "0.00%", "-" and "--" get the
                // neutral trend color, any other text with a minus sign gets the falling color,
                // and the rest get the rising color. For example, "-1.25%" takes getTrendColor(-1)
                // and "3.10%" takes getTrendColor(1).
                if (selfGrowthRate.equals("0.00%")||selfGrowthRate.equals("-")||selfGrowthRate.equals("--")) {
                    growthRateView.setTextColor(PriceFormat.getTrendColor(0));
                } else if (selfGrowthRate.contains("-")) {
                    growthRateView.setTextColor(PriceFormat.getTrendColor(-1));
                } else {
                    growthRateView.setTextColor(PriceFormat.getTrendColor(1));
                }
                // The change, high and low columns are colored by comparing the raw value with
                // closePrice.
                upDownView.setTextColor(PriceFormat.getCompareColor(stock.latestPrice, stock.closePrice));
                volumeView.setTextColor(Color.WHITE);
                amountView.setTextColor(Color.WHITE);
                highView.setTextColor(PriceFormat.getCompareColor(stock.up, stock.closePrice));
                lowView.setTextColor(PriceFormat.getCompareColor(stock.down, stock.closePrice));
                amplitudeView.setTextColor(Color.WHITE);
                // The speed value is shifted by 10000 and compared with 10000, so only its sign
                // decides the color: zhangsu of -5 compares 9995 with 10000, and 0 compares equal.
                preCloseView.setTextColor(PriceFormat.getCompareColor(stock.zhangsu + 10000, 10000));
                turnoverView.setTextColor(Color.WHITE);
                volumeRatioView.setTextColor(Color.WHITE);
                commissionRatioView.setTextColor(PriceFormat.getTrendColor(stock.wb));
                peView.setTextColor(Color.WHITE);
                sjlView.setTextColor(Color.WHITE);
                marketCapView.setTextColor(Color.WHITE);
                floatCapView.setTextColor(Color.WHITE);
            } else {
                if (selfGrowthRate.equals("0.00%")||selfGrowthRate.equals("-")||selfGrowthRate.equals("--")) {
                    growthRateView.setTextColor(PriceFormat.getTrendColor(0));
                } else if (selfGrowthRate.contains("-")) {
                    growthRateView.setTextColor(PriceFormat.getTrendColor(-1));
                } else {
                    growthRateView.setTextColor(PriceFormat.getTrendColor(1));
                }
                upDownView.setTextColor(PriceFormat.getCompareColor(stock.latestPrice, stock.closePrice));
                volumeView.setTextColor(Color.BLACK);
                amountView.setTextColor(Color.BLACK);
                highView.setTextColor(PriceFormat.getCompareColor(stock.up, stock.closePrice));
                lowView.setTextColor(PriceFormat.getCompareColor(stock.down, stock.closePrice));
                amplitudeView.setTextColor(Color.BLACK);
                preCloseView.setTextColor(PriceFormat.getCompareColor(stock.zhangsu + 10000, 10000));
                turnoverView.setTextColor(Color.BLACK);
                volumeRatioView.setTextColor(Color.BLACK);
                commissionRatioView.setTextColor(PriceFormat.getTrendColor(stock.wb));
                peView.setTextColor(Color.BLACK);
                sjlView.setTextColor(Color.BLACK);
                marketCapView.setTextColor(Color.BLACK);
                floatCapView.setTextColor(Color.BLACK);
            }

            //点击事件
            scrollContent.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    if (optionListView != null) {
                        optionListView.resetTouchIdle();
                    }
                    openStockDetail(view,position);
                }

            });

            // Returns true so the long press is consumed. The item long-click listener set in
            // bindListView does not fire a second popup for a press on this area.
            scrollContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (optionListView != null) {
                        optionListView.resetTouchIdle();
                    }
                    showEditPopup(view);
                    return true;
                }
            });

            //背景涨跌变色
            if (AppSettings.getInstance().isBlinkEnabled()) {
                // A recycled row that now shows another code drops the old stock's pending
                // runnable, its running animation and any cancelled animation state. Otherwise the
                // previous stock's fade would play over the new one.
                if (lastCode == null || !lastCode.equals(stock.code)) {
                    bgView.removeCallbacks(blinkRunnable);
                    bgView.clearAnimation();
                    if (blinkAnimation != null) {
                        blinkAnimation.cancel();
                    }
                }
                lastCode = stock.code;
                // The background is set on every bind. Whether to fade it depends on the change
                // rule below, so a stock whose color is unchanged keeps it until the fade that is
                // already running ends.
                int bgResId = stock.getItemBgResId();
                bgView.setBackgroundResource(bgResId);
                if (bgResId != android.R.color.transparent) {
                    // Blinks only on a change. If the same color arrives while the last fade has
                    // not ended, lastBgResId still equals it and no new fade is queued.
                    if (bgResId != lastBgResId) {
                        if (blinkAnimation == null) {
                            blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
                            blinkAnimation.setRepeatCount(0);
                            blinkAnimation.setDuration(2000);
                            blinkAnimation.setInterpolator(new LinearInterpolator());
                        }
                        // The listener is attached again on every blink so that the end handler
                        // resets this holder's state.
                        blinkAnimation.setAnimationListener(blinkListener);
                        // A fade that is still running is not restarted. The runnable is posted
                        // only when the animation has ended or never started, which avoids
                        // stacking starts during fast updates.
                        if (blinkAnimation.hasEnded() || !blinkAnimation.hasStarted()) {
                            bgView.postDelayed(blinkRunnable, 100);
                        }
                    }
                }
                // Recorded after the check, so the next bind compares against this bind's
                // resource.
                lastBgResId = bgResId;
            } else {
                // With blinking switched off in settings, the background stays transparent.
                // lastBgResId is left as it was.
                bgView.setBackgroundResource(android.R.color.transparent);
            }
        }
    }

    /**
     * 按当前排序方式排序自选股，无排序时重新加载数据
     */
    public void sortStocks() {
        // With no sort mode the list is rebuilt from the manager in its stored order. reloadStocks
        // sorts only when the mode is not NONE, so the two methods do not call each other in a
        // loop.
        if (sortMode == SortMode.SORT_MODE_NONE) {// 当前是没有排序
            reloadStocks();
        } else {// 排序当前所有自选股数据
            if (selfStocks != null && selfStocks.size() > 0) {
                if (AppSettings.getInstance().isDebugEnabled()) {
                    String msg = "排序开始 size=" + selfStocks.size();
                }
                // This first pass uses a comparator that calls every pair equal. Collections.sort
                // is stable, so it leaves the order unchanged before the real sort on the next
                // line.
                Collections.sort(selfStocks, new Comparator<SelfStock>() {
                    @Override
                    public int compare(SelfStock lhs, SelfStock rhs) {
                        return 0;
                    }
                });
                // compareStocks returns 1 or -1 even for equal values, so this wrapper asks both
                // ways. For equal values both calls give the same sign and the pair becomes 0. In
                // ascending mode with v1 = v2, both calls give -1, so the result is 0; with v1 >
                // v2 they give 1 and -1, so 1 is kept. Null stocks and failed comparisons give 0
                // both ways.
                Collections.sort(selfStocks, (lhs, rhs) -> { int r = compareStocks(lhs, rhs); return r == compareStocks(rhs, lhs) ? 0 : r; });
                if (AppSettings.getInstance().isDebugEnabled()) {
                    String msg = "排序结束 size=" + selfStocks.size();
                }
            }
        }
    }

    /**
     * Returns 1 when s0 belongs after s1 and -1 otherwise, never 0 for a real comparison. Ties in
     * the compared value therefore come back as -1 in both directions, which sortStocks folds into
     * 0. A null stock, the NONE mode or a thrown exception returns 0.
     */
    private int compareStocks(SelfStock s0, SelfStock s1) {
        if (s0 == null || s1 == null) {
            return 0;
        }
        try {
            switch (sortMode) {
                case SORT_MODE_ZX_ASC: {
                    // Prices are stored as integers scaled by decLen, and a negative decLen is
                    // treated as 0. For example, latestPrice 1234 with decLen 2 gives 12.34, so
                    // stocks with different precision compare by real price.
                    double v1 = s0.latestPrice / Math.pow(10, Math.max(s0.decLen, 0));
                    double v2 = s1.latestPrice / Math.pow(10, Math.max(s1.decLen, 0));
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_ZX_DESC: {
                    double v1 = s0.latestPrice / Math.pow(10, Math.max(s0.decLen, 0));
                    double v2 = s1.latestPrice / Math.pow(10, Math.max(s1.decLen, 0));
                    return v1 < v2 ? 1 : -1;
                }
                case SORT_MODE_ZF_ASC: {// 2.涨幅
                    double v1 = s0.getZF();
                    double v2 = s1.getZF();
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_ZF_DESC: {
                    double v1 = s0.getZF();
                    double v2 = s1.getZF();
                    return v1 < v2 ? 1 : -1;
                }
                // The volume, amount, speed, turnover, volume ratio, commission ratio, PE and PB
                // modes compare the raw fields with no scaling. Their order depends only on the
                // stored numbers.
                case SORT_MODE_CJL_ASC: {// 3.成交量
                    return s0.getSelfAggregrateInt() > s1.getSelfAggregrateInt() ? 1 : -1;
                }
                case SORT_MODE_CJL_DESC: {
                    return s0.getSelfAggregrateInt() < s1.getSelfAggregrateInt() ? 1 : -1;
                }
                case SORT_MODE_ZDE_ASC: {// 4.涨跌额
                    double v1 = s0.getZdDouble();
                    double v2 = s1.getZdDouble();
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_ZDE_DESC: {
                    double v1 = s0.getZdDouble();
                    double v2 = s1.getZdDouble();
                    return v1 < v2 ? 1 : -1;
                }
                case SORT_MODE_CJE_ASC: {// 5.成交额
                    return s0.cje > s1.cje ? 1 : -1;
                }
                case SORT_MODE_CJE_DESC: {
                    return s0.cje < s1.cje ? 1 : -1;
                }
                case SORT_MODE_ZG_ASC: {// 6.最高
                    double v1 = s0.up / Math.pow(10, Math.max(s0.decLen, 0));
                    double v2 = s1.up / Math.pow(10, Math.max(s1.decLen, 0));
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_ZG_DESC: {
                    double v1 = s0.up / Math.pow(10, Math.max(s0.decLen, 0));
                    double v2 = s1.up / Math.pow(10, Math.max(s1.decLen, 0));
                    return v1 < v2 ? 1 : -1;
                }
                case SORT_MODE_ZD_ASC: {// 7.最低
                    double v1 = s0.down / Math.pow(10, Math.max(s0.decLen, 0));
                    double v2 = s1.down / Math.pow(10, Math.max(s1.decLen, 0));
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_ZD_DESC: {
                    double v1 = s0.down / Math.pow(10, Math.max(s0.decLen, 0));
                    double v2 = s1.down / Math.pow(10, Math.max(s1.decLen, 0));
                    return v1 < v2 ? 1 : -1;
                }
                case SORT_MODE_ZHENFU_ASC: {// 8.振幅
                    // Amplitude is (up - down) / closePrice in raw units, which cancel out. up
                    // 1100, down 1000 and close 1050 give 100 / 1050 ≈ 0.095. A close of 0 gives
                    // 0, so those stocks sort with the zero-range ones.
                    double v1 = s0.closePrice == 0 ? 0 : (double) (s0.up - s0.down) * 1.0 / s0.closePrice;
                    double v2 = s1.closePrice == 0 ? 0 : (double) (s1.up - s1.down) * 1.0 / s1.closePrice;
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_ZHENFU_DESC: {
                    double v1 = s0.closePrice == 0 ? 0 : (double) (s0.up - s0.down) * 1.0 / s0.closePrice;
                    double v2 = s1.closePrice == 0 ? 0 : (double) (s1.up - s1.down) * 1.0 / s1.closePrice;
                    return v1 < v2 ? 1 : -1;
                }
                case SORT_MODE_ZS_ASC: {// 9.涨速
                    return s0.zhangsu > s1.zhangsu ? 1 : -1;
                }
                case SORT_MODE_ZS_DESC: {
                    return s0.zhangsu < s1.zhangsu ? 1 : -1;
                }
                case SORT_MODE_HS_ASC: {// 10.换手
                    return s0.hs > s1.hs ? 1 : -1;
                }
                case SORT_MODE_HS_DESC: {
                    return s0.hs < s1.hs ? 1 : -1;
                }
                case SORT_MODE_LB_ASC: {// 11.量比
                    return s0.lb > s1.lb ? 1 : -1;
                }
                case SORT_MODE_LB_DESC: {
                    return s0.lb < s1.lb ? 1 : -1;
                }
                case SORT_MODE_WB_ASC: {// 12.委比
                    return s0.wb > s1.wb ? 1 : -1;
                }
                case SORT_MODE_WB_DESC: {
                    return s0.wb < s1.wb ? 1 : -1;
                }
                case SORT_MODE_SY_ASC: {// 13.市盈
                    return s0.syl > s1.syl ? 1 : -1;
                }
                case SORT_MODE_SY_DESC: {
                    return s0.syl < s1.syl ? 1 : -1;
                }
                case SORT_MODE_SJ_ASC: {// 14.市净
                    return s0.sjl > s1.sjl ? 1 : -1;
                }
                case SORT_MODE_SJ_DESC: {
                    return s0.sjl < s1.sjl ? 1 : -1;
                }
                case SORT_MODE_ZSZ_ASC: {// 15.总市值
                    double v1 = 0;
                    // Market value is computed only for type 1 stocks with a nonzero share count
                    // and price. All other stocks get 0 and sort together at one end.
                    if (s0.type == 1 && s0.zgb != 0 && s0.latestPrice != 0) {
                        // The share count is multiplied by cjl_dw, then by the descaled price. The
                        // product is cut to a long, so any fraction of a unit is dropped before
                        // comparing.
                        long totalZgb = s0.zgb * (long) (s0.cjl_dw);
                        v1 = (long) (totalZgb * s0.getDouble(s0.latestPrice, s0.decLen));
                    }
                    double v2 = 0;
                    if (s1.type == 1 && s1.zgb != 0 && s1.latestPrice != 0) {
                        long totalZgb = s1.zgb * (long) (s1.cjl_dw);
                        v2 = (long) (totalZgb * s1.getDouble(s1.latestPrice, s1.decLen));
                    }
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_ZSZ_DESC: {
                    double v1 = 0;
                    if (s0.type == 1 && s0.zgb != 0 && s0.latestPrice != 0) {
                        long totalZgb = s0.zgb * (long) (s0.cjl_dw);
                        v1 = (long) (totalZgb * s0.getDouble(s0.latestPrice, s0.decLen));
                    }
                    double v2 = 0;
                    if (s1.type == 1 && s1.zgb != 0 && s1.latestPrice != 0) {
                        long totalZgb = s1.zgb * (long) (s1.cjl_dw);
                        v2 = (long) (totalZgb * s1.getDouble(s1.latestPrice, s1.decLen));
                    }
                    return v1 < v2 ? 1 : -1;
                }
                case SORT_MODE_LTSZ_ASC: {// 16.流通市值
                    double v1 = 0;
                    if (s0.type == 1 && s0.ltgb != 0 && s0.latestPrice != 0) {
                        long totalLtgb = s0.ltgb * (long) (s0.cjl_dw);
                        v1 = (long) (totalLtgb * s0.getDouble(s0.latestPrice, s0.decLen));
                    }
                    double v2 = 0;
                    if (s1.type == 1 && s1.ltgb != 0 && s1.latestPrice != 0) {
                        long totalLtgb = s1.ltgb * (long) (s1.cjl_dw);
                        v2 = (long) (totalLtgb * s1.getDouble(s1.latestPrice, s1.decLen));
                    }
                    return v1 > v2 ? 1 : -1;
                }
                case SORT_MODE_LTSZ_DESC: {
                    double v1 = 0;
                    if (s0.type == 1 && s0.ltgb != 0 && s0.latestPrice != 0) {
                        long totalLtgb = s0.ltgb * (long) (s0.cjl_dw);
                        v1 = (long) (totalLtgb * s0.getDouble(s0.latestPrice, s0.decLen));
                    }
                    double v2 = 0;
                    if (s1.type == 1 && s1.ltgb != 0 && s1.latestPrice != 0) {
                        long totalLtgb = s1.ltgb * (long) (s1.cjl_dw);
                        v2 = (long) (totalLtgb * s1.getDouble(s1.latestPrice, s1.decLen));
                    }
                    return v1 < v2 ? 1 : -1;
                }
            }
        } catch (Exception e) {
            // Logs the mode name with the exception and falls through to return 0, so one failing
            // pair is treated as equal and the sort goes on.
            AppLogger.logError("排序失败！" + sortMode.name().toString(), e);
        }
        return 0;
    }

    /**
     * Aligns the header and every visible row to scrollOffset and updates the header arrows. Each
     * scroll view's listener is removed before scrollTo and restored after, so the aligning
     * scrolls do not report back and post further syncs. sortMenuLayout and optionListView must
     * both be bound.
     */
    private void syncScrollPosition(MyHorizontalScrollView scrollView) {
        // Scroll views are told apart by view id. When the sender is the header it already sits at
        // the offset, so only rows are moved.
        if (scrollView.getId() != sortMenuLayout.getListHeaderScrollView().getId()) {
            sortMenuLayout.getListHeaderScrollView().setScrollViewListener(null);
            sortMenuLayout.getListHeaderScrollView().scrollTo(scrollOffset, 0);
            sortMenuLayout.getListHeaderScrollView().setScrollViewListener(scrollViewListener);
        }
        // Arrow state 1 is shown at offset 0, state 2 at exactly scrollEnd, and state 0 anywhere
        // between.
        if (scrollOffset == 0) {
            sortMenuLayout.updateArrowState(1);
        } else if (scrollEnd == scrollOffset) {
            sortMenuLayout.updateArrowState(2);
        } else {
            sortMenuLayout.updateArrowState(0);
        }

        // Only attached children are moved. Rows that scroll in later are aligned by
        // syncItemScroll when getChildView binds them.
        for (int i = 0; i < optionListView.getChildCount(); i++) {
            View view = optionListView.getChildAt(i);
            MyHorizontalScrollView itemHsv = (MyHorizontalScrollView) view.findViewById(R.id.list_scroll);
            if (itemHsv != null) {
                itemHsv.setScrollViewListener(null);
                itemHsv.scrollTo(scrollOffset, 0);
                itemHsv.setScrollViewListener(scrollViewListener);
            }
        }
    }

    /**
     * Aligns one bound row to scrollOffset with its listener removed, so the move is not taken as
     * a user scroll.
     */
    private void  syncItemScroll(StockItemHolder holder){
        holder.scrollView.setScrollViewListener(null);
        holder.scrollView.scrollTo(scrollOffset, 0);
        holder.scrollView.setScrollViewListener(scrollViewListener);
    }

    /**
     * Called for any scroll view that uses the shared listener, header or row. The reported left
     * edge becomes the offset that all others follow.
     */
    private void onHeaderScrolled(MyHorizontalScrollView scrollView, int left, int top, int oldLeft, int oldTop) {
        scrollOffset = left;
        optionListView.setLastScrollTime(System.currentTimeMillis());
        // The alignment is posted, not run, so it happens after the current scroll callback
        // returns, not in the middle of the scroll view's own update.
        postScrollSync(scrollView);
    }

    /**
     * Returns true so the list treats the click as handled. The child position indexes the list
     * chosen in openStockDetail.
     */
    private boolean handleChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        openStockDetail(v, childPosition);
        return true;
    }

    /**
     * Recycled rows are resized only when fixedWidth is true. With the default false, rows keep
     * the width that findViews gave them when they were inflated.
     */
    public final void applyColumnWidths(StockItemHolder holder){
        if (fixedWidth) {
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
     * Deferring to the handler lets several scroll callbacks in one frame each queue an alignment;
     * each one reads the scrollOffset current when it runs.
     */
    public void postScrollSync(final MyHorizontalScrollView sender) {
        handler.post(() -> syncScrollPosition(sender));
    }

    /**
     * Shows the add-stock placeholder when there are no self stocks, routes child clicks to the
     * detail screen and item long presses to the edit popup, and forwards the list's down events
     * to every scroll view. Passing null only stores the null.
     */
    public void bindListView(OptionListView listView) {
        optionListView = listView;
        if (optionListView != null) {
            if (selfStocks != null && selfStocks.size() > 0) {
                optionListView.setAddSelfStockLayoutVisibility(View.GONE);
            } else {
                optionListView.setAddSelfStockLayoutVisibility(View.VISIBLE);
            }
            optionListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> handleChildClick(parent, v, groupPosition, childPosition, id));
            optionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    showEditPopup(view);
                    return true;
                }
            });
            // Each touch the list reports is passed on through syncTouchEvent, so all scroll views
            // get the same gesture.
            optionListView.setmTouchEventActionDownListener(this::syncTouchEvent);
        }
    }

    /**
     * The header scroll view gets the shared listener, so dragging the header moves every row.
     * Call this before list scrolling begins, because syncScrollPosition reads sortMenuLayout
     * without a null check.
     */
    public void bindSortMenu(ElderOptionStockSortMenuLayout sortMenuLayout) {
        this.sortMenuLayout = sortMenuLayout;
        if (sortMenuLayout != null) {
            sortMenuLayout.getListHeaderScrollView().setScrollViewListener(scrollViewListener);
        }
    }

    /**
     * Read by applyColumnWidths when a recycled row is bound.
     */
    public boolean fixedWidth = false;

    /**
     * Setting the current mode again does nothing. A new mode sorts or rebuilds at once and
     * refreshes the list.
     */
    public void setSortMode(SortMode sortMode) {
        if (this.sortMode != sortMode) {
            this.sortMode = sortMode;
            sortStocks();
            notifyDataSetChanged();
        }
    }

    /**
     * Sends one motion event to the header and to each attached row's scroll view. Without a null
     * check it needs both sortMenuLayout and optionListView to be bound.
     */
    public void syncTouchEvent(MotionEvent event) {
        sortMenuLayout.getListHeaderScrollView().onTouchEvent(event);
        for (int i = 0; i < optionListView.getChildCount(); i++) {
            View view = optionListView.getChildAt(i);
            MyHorizontalScrollView itemHsv = (MyHorizontalScrollView) view.findViewById(R.id.list_scroll);
            if (itemHsv != null) {
                itemHsv.onTouchEvent(event);
            }
        }
    }

    /**
     * Clears all four collections and refills them from the manager. The first list is filled
     * before the group list is built, because childLists holds the same Vector objects. Because of
     * that, the list must be notified before it lays out again, which the final
     * notifyDataSetChanged does.
     */
    public void reloadStocks() {
        groupTitles.clear();
        childLists.clear();
        selfStocks.clear();
        recentBrowseStocks.clear();
        //自选股
        selfStocks.addAll(SelfSelectedStockManager.getInstance().getSelfStockVector());
        // A stored flag, true by default, decides whether recently browsed stocks are loaded at
        // all. When it is false, the browse groups are not added.
        boolean showLatest = AdvertPrefs.getInstance().getBoolean("selfstock_show_latest", "selfstock_show_latest", true);
        if (showLatest) {
            //最新浏览
            recentBrowseStocks.addAll(SelfSelectedStockManager.getInstance().getBrowseStockVector(0, 4));
        }

        // With self stocks present, the groups start with the self group and then an empty
        // add-stock header. That header is skipped while GroupManager reports a lock.
        if (selfStocks != null && selfStocks.size() > 0) {
            groupTitles.add(selfStockTitle);
            childLists.add(selfStocks);
            if (!GroupManager.getInstance().isLocked()) {
                groupTitles.add(addStockTitle);
                childLists.add(new Vector<SelfStock>());
            }
            if (optionListView != null) {
                optionListView.setAddSelfStockLayoutVisibility(View.GONE);
            }
        } else {
            if (optionListView != null) {
                optionListView.setAddSelfStockLayoutVisibility(View.VISIBLE);
            }
        }
        // Browse stocks add three groups: a titled header, the browse rows under selfStockTitle,
        // and a view-more footer. Take the case of four self stocks, no lock and two browse
        // stocks: the list holds five groups with child counts 4, 0, 0, 2 and 0.
        if (recentBrowseStocks != null && recentBrowseStocks.size() > 0) {
            groupTitles.add(browseTitle);
            childLists.add(new Vector<SelfStock>());
            groupTitles.add(selfStockTitle);
            childLists.add(recentBrowseStocks);
            groupTitles.add(latestBrowseTitle);
            childLists.add(new Vector<SelfStock>());
        }
        // A rebuild reloads the manager's order, so the active sort is applied again to keep the
        // rows in the chosen order.
        if (sortMode != SortMode.SORT_MODE_NONE) {
            sortStocks();
        }
        // Groups are expanded after rebuilding so every row shows without the user opening groups.
        if (optionListView != null) {
            optionListView.expandAllGroups();
        }
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Positions map straight into childLists. A position taken before a reload may point into
        // a different or shorter Vector afterwards.
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are plain positions and hasStableIds returns false, so the list does not keep rows
        // by id across sorts or reloads.
        return childPosition;
    }

    /**
     * Reuses or inflates a row, stores the stock as the row's plain tag, fills name, code, tags
     * and values, applies styles and posts a scroll alignment. The stock tag is what the
     * long-press and detail handlers read back.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        StockItemHolder holder;
        final SelfStock stock = childLists.get(groupPosition).get(childPosition);
        // The holder is stored under a keyed tag because the plain tag is taken by the stock a few
        // lines below. A new row gets its widths from findViews.
        if(convertView==null){
            holder = new StockItemHolder();
            convertView = inflater.inflate(R.layout.option_stock_item_elder,null);
            holder.findViews(convertView);
            convertView.setTag(R.id.option_self_stock_layout, holder);
        }else{
            // A recycled row also gets the current skin, since it may have been drawn under
            // another skin.
            holder= (StockItemHolder) convertView.getTag(R.id.option_self_stock_layout);

            applyColumnWidths(holder);
            SkinUtils.applySkin(convertView, ThemeManager.getCurrentSkin());
        }
        // Replaced on every bind, so the tag always holds the stock now shown in the row.
        convertView.setTag(stock);
        String stockCode = stock.getCode();
        String name = stock.getName();
        // A missing name is looked up in preferences using the code. If that is also empty, "--"
        // is shown; an empty code leaves the name as it is.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(stockCode)) {
            name = AdvertPrefs.getInstance().getString("keyboard_selfstock_name", stockCode);
            if (TextUtils.isEmpty(name))
                name = "--";
        }
        holder.nameView.setText(name);
        //显示不带市场的code
        holder.codeView.setText(Functions.getCodeWithoutMarket(stockCode));
        holder.loanTag.setVisibility(stock.isLoan() ? View.VISIBLE : View.GONE);
        holder.fillStockData(stock,childPosition,convertView);

        // Only one badge fits, so the first matching flag in this chain wins, and a stock with
        // none hides the badge. For example, a stock that is both loanable and flagged with
        // isKStock shows the loanable badge.
        if (stock.isLoanable()) {
            holder.loanTag.setDisplayText("融");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (stock.isJiaoYiTuiShiFengXian) {
            holder.loanTag.setDisplayText("警");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (stock.isKStock) {
            holder.loanTag.setDisplayText("科");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (stock.isBeijing) {
            holder.loanTag.setDisplayText("京");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (StockPredicates.isType1Or4Side2(stock.getType(), Functions.getMarketId(stock.getCode()))) {
            holder.loanTag.setDisplayText("HK");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (StockPredicates.isBit32Set(stock.stockExtendedStatus)) {
            holder.loanTag.setDisplayText("T+0");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (stock.isChuangYeZhuCe) {
            holder.loanTag.setDisplayText("注");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (stock.gdr) {
            holder.loanTag.setDisplayText("G");
            holder.loanTag.setVisibility(View.VISIBLE);
        } else if (stock.isCDR) {
            holder.loanTag.setVisibility(View.VISIBLE);
            holder.loanTag.setDisplayText("C");
        } else if (stock.cybjj) {
            holder.loanTag.setDisplayText("±20%");
            holder.loanTag.setVisibility(View.VISIBLE);
        }else {
            holder.loanTag.setVisibility(View.GONE);
        }

        // The mark shows only when getBulletin returns exactly 1.
        holder.bulletinMark.setVisibility(stock.getBulletin() == 1 ? View.VISIBLE : View.GONE);
        holder.bulletinMark.setDisplayText("*");

        final StockItemHolder itemHolder = holder;
        // Re-applies the pin, selection and badge colors when the skin changes, so a visible row
        // follows the new skin without being bound again.
        SkinUtils.addSkinListener(holder.itemLayout, new SkinCallback() {
            @Override
            public void onSkinChanged(View v, int skinType, Resources.Theme theme) {
                updateStockStyle(itemHolder,stock);
            }
        });

        updateStockStyle(holder,stock);
        // Posted so the new or recycled row is laid out before scrollTo runs. Otherwise the scroll
        // view has no content width yet to scroll within.
        handler.post(() -> syncItemScroll(itemHolder));

        return convertView;
    }

    /**
     * Picks the row background from the skin, pinned or normal, then overrides it with the pressed
     * color when the row's code matches selectedStock, then sets the badge and mark colors for the
     * theme. It runs on each bind and on each skin change.
     */
    public final void updateStockStyle(StockItemHolder holder,SelfStock stock){
        if (stock.getPingTop()) {
            Drawable drawable = SkinUtils.getSkinDrawable(holder.itemLayout,
                    R.attr.skin_selfstock_pingtop_bg);
            holder.itemLayout.setBackground(drawable);
        } else {
            Drawable drawable = SkinUtils.getSkinDrawable(holder.itemLayout,
                    R.attr.skin_option_stock_item_bg);
            holder.itemLayout.setBackground(drawable);
        }
        // Rows are matched by code, not by object, so the highlight still holds after a reload
        // replaces the stock objects.
        if (selectedStock != null && !TextUtils.isEmpty(selectedStock.getCode())) {
            if (selectedStock.getCode().equals(stock.getCode())) {
                if (ThemeManager.isNightTheme())
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(
                            R.color.theme_white_self_stock_press));
                else
                    holder.itemLayout.setBackgroundColor(context.getResources().getColor(
                            R.color.theme_3x_dark_market_bg));
            }
        }
        // Badge colors are set as fixed ARGB values, not skin resources, so they change only with
        // the night theme flag.
        if (ThemeManager.isNightTheme()) {
            holder.loanTag.setBorderColor(0xFFFF8800);
            holder.loanTag.setDisplayTextColor(Color.WHITE);
            holder.bulletinMark.setDisplayTextColor(0xFFFF8800);
        } else {
            holder.loanTag.setBorderColor(0xFFD48700);
            holder.loanTag.setDisplayTextColor(0xFF000000);
            holder.bulletinMark.setDisplayTextColor(0xFFD48700);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Header-only groups have empty Vectors and report 0 children.
        return childLists.get(groupPosition).size();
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

    /**
     * Reuses or inflates a header, wiring the add-stock area and the view-more button to this
     * adapter's onClick, and then chooses which parts to show by matching the group's title
     * string.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHeaderHolder holder;
        String title = groupTitles.get(groupPosition);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.torvetor_option_list_header_elder, parent, false);
            holder = new GroupHeaderHolder();
            holder.newBrowseLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_brower_layout);
            holder.browseMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_browser_stock_more);
            holder.newBrowseTitleLayout = (RelativeLayout) convertView.findViewById(R.id.rl_new_brower);
            holder.addStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_stock_layout);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);

            holder.checkMoreButton = (Button) convertView.findViewById(R.id.btn_check_more);
            holder.addOptionStockLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_option_stock);
            holder.divideLine = (MarketDivideLineView) convertView.findViewById(R.id.divide_line);
            holder.addOptionStockLayout.setOnClickListener(this);
            holder.checkMoreButton.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (GroupHeaderHolder) convertView.getTag();
            SkinUtils.applySkin(convertView, ThemeManager.getCurrentSkin());
        }

        // The self title, used for both the self rows and the browse rows, and the add-stock title
        // hide all three header parts, so those groups show no visible header. Only the margins on
        // the hidden layout change.
        if (title.equals(selfStockTitle)) {
            ((FrameLayout.LayoutParams)holder.newBrowseLayout.getLayoutParams()).topMargin = topMargin;
            holder.newBrowseLayout.setVisibility(View.GONE);
            holder.addStockLayout.setVisibility(View.GONE);
            holder.browseMoreLayout.setVisibility(View.GONE);
        } else if (title.equals(addStockTitle)) {
            ((FrameLayout.LayoutParams)holder.newBrowseLayout.getLayoutParams()).bottomMargin = bottomMargin;
            holder.newBrowseLayout.setVisibility(View.GONE);
            holder.addStockLayout.setVisibility(View.GONE);
            holder.browseMoreLayout.setVisibility(View.GONE);
        } else if (title.equals(browseTitle)) {
            ((FrameLayout.LayoutParams)holder.newBrowseLayout.getLayoutParams()).topMargin = bottomMargin;
            holder.newBrowseLayout.setVisibility(View.VISIBLE);
            holder.addStockLayout.setVisibility(View.GONE);
            holder.browseMoreLayout.setVisibility(View.GONE);
            holder.titleView.setText(title);
        } else if (title.equals(latestBrowseTitle)) {
            ((FrameLayout.LayoutParams)holder.newBrowseLayout.getLayoutParams()).topMargin = bottomMargin;
            holder.newBrowseLayout.setVisibility(View.GONE);
            holder.addStockLayout.setVisibility(View.GONE);
            holder.browseMoreLayout.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // The base notification is sent first, so the list refreshes whatever the debug branch
        // does.
        super.notifyDataSetChanged();
        if (AppSettings.getInstance().isDebugEnabled()) {
            int selfStockCount = selfStocks != null ? selfStocks.size() : 0;
            int latestBroswerCount = recentBrowseStocks != null ? recentBrowseStocks.size() : 0;
            SelfStock selfStock = null;
            if (selfStocks != null && selfStocks.size() > 0) {
                selfStock = selfStocks.get(0);
            }
            String msg = "HomeViewAdapter notifyDataSetChanged 自选股数量=" + selfStockCount
                    + " 最新浏览数量" + latestBroswerCount
                    + " 第一个自选股最新价=" + (selfStock != null ? selfStock.getLatestPrice() : 0);
        }
    }

    @Override
    public boolean hasStableIds() {

        // Positions are used as ids, and they shift when the list is sorted or reloaded.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Handles the two header buttons wired in getGroupView: the view-more button opens the
     * recent-browse screen, and the add area opens the add-stock flow.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_check_more) {
            context.startActivity(new Intent(context, OptionRecentBrowseStockScreen.class));
        } else if (id == R.id.ll_add_option_stock) {
            JumpHandler.navigator.openAddOption(null);
        }
    }

    /**
     * Header views cached under the plain tag of each header row.
     */
    public static class GroupHeaderHolder {
        public LinearLayout addStockLayout, newBrowseLayout, browseMoreLayout;
        public RelativeLayout newBrowseTitleLayout;
        public LinearLayout addOptionStockLayout;
        public Button checkMoreButton;
        public TextView titleView;
        public MarketDivideLineView divideLine;
    }

    /**
     * Toggles the pin state of one stock in the capital list. It removes the stock by code, flips
     * the flag and puts it back at the end of the pinned block. The pingTop argument is the state
     * before the toggle, and an unknown code returns without changes.
     */
    public final void moveCapitalStock(String stockCode, boolean pingTop) {
        Vector<SelfStock> capitalStocks = stockManager.getCapitalStockVec();
        SelfStock selectedStock = null;
        for (int i = 0; i < capitalStocks.size(); i++) {
            SelfStock stock = capitalStocks.get(i);
            if (stockCode.equals(stock.getCode())) {
                selectedStock = capitalStocks.remove(i);
                break;
            }
        }
        if (selectedStock == null) return;
        // 插入到已置顶的股票之后
        int insertIndex = 0;
        // Both branches find the same spot: the first position holding null or an unpinned stock.
        // Unpinning A from [A*, B*, C, D] leaves [B*, C, D] and inserts at 1, giving [B*, A, C,
        // D]. Pinning D from [A*, B*, C, D] leaves [A*, B*, C] and inserts at 2, giving [A*, B*,
        // D, C].
        if (pingTop) {
            selectedStock.setPingTop(false);
            for (; insertIndex < capitalStocks.size(); insertIndex++) {
                SelfStock item = capitalStocks.get(insertIndex);
                if (item == null || !item.getPingTop()) {
                    break;
                }
            }
        } else {
            selectedStock.setPingTop(true);
            for (; insertIndex < capitalStocks.size(); insertIndex++) {
                SelfStock item = capitalStocks.get(insertIndex);
                if (item == null || !item.getPingTop()) {
                    break;
                }
            }
        }
        // When every remaining stock is pinned, the index equals the size and the stock is
        // appended.
        capitalStocks.insertElementAt(selectedStock, insertIndex);

        // The reordered Vector is handed to the manager as the capital list to store.
        stockManager.setLocalCapitalStockVector(capitalStocks);
    }

    /**
     * 自选股置顶逻辑
     */
    public final void moveSelfStock(String stockCode, boolean pingTop, int index) {
        // Works on the shallow copy the manager returns, so the stock objects are shared and the
        // pin flag set below is visible through them. The new order becomes the stored order only
        // through setLocalSelfStockVector.
        Vector<SelfStock> tmpSelfStockVec = stockManager.getRealSelfStockVecByShallowCopy();
        SelfStock stock = null;
        // With grouping on, the stock is located by code. Otherwise it is removed at index, which
        // is its position in the stored self-stock list.
        if (FeatureConfig.isSelfGroupingEnabled()) {
            for (int i = 0; i < tmpSelfStockVec.size(); i++) {
                if (stockCode.equals(tmpSelfStockVec.get(i).getCode())) {
                    stock = tmpSelfStockVec.remove(i);
                    break;
                }
            }
        } else {
            stock = tmpSelfStockVec.remove(index);
        }
        // With grouping on and no code match, nothing is moved or saved.
        if (stock == null)
            return;
        // 插入到已置顶的股票之后
        int insertIndex = 0;
        if (pingTop) {
            stock.setPingTop(false);
            for (; insertIndex < tmpSelfStockVec.size(); insertIndex++) {
                SelfStock item = tmpSelfStockVec.get(insertIndex);
                if (item == null || !item.getPingTop()) {
                    break;
                }
            }
        } else {
            stock.setPingTop(true);
            for (; insertIndex < tmpSelfStockVec.size(); insertIndex++) {
                SelfStock item = tmpSelfStockVec.get(insertIndex);
                if (item == null || !item.getPingTop()) {
                    break;
                }
            }
        }
        tmpSelfStockVec.insertElementAt(stock, insertIndex);

        stockManager.setLocalSelfStockVector(tmpSelfStockVec);
        // The server sync runs only when its feature flag is on. Otherwise the new order is kept
        // locally only.
        if (FeatureConfig.isSelfStockSyncEnabled())
            stockManager.syncSelectedStks3003(1, true);

    }

    /**
     * Writes the manager's current self-stock order into the current group as a list of codes. It
     * keeps a copy of the old codes and passes it, with the group, to saveGroup. Without a current
     * group it does nothing.
     */
    public final void saveSelfStockOrder() {
        SelfGroupData.OptionGroup optionGroup = GroupManager.getInstance().getCurrentGroup();
        if (optionGroup != null) {
            List<String> origin = new ArrayList<>();
            // The codes are copied before setCodes replaces them, so saveGroup receives the order
            // from before the change.
            origin.addAll(optionGroup.getCodes());

            Vector<SelfStock> vec = stockManager.getSelfStockVector();
            List<String> data = new ArrayList<>();
            for (SelfStock item : vec) {
                data.add(item.getCode());
            }
            optionGroup.setCodes(data);
            GroupManager.getInstance().saveGroup(null, origin, optionGroup);
        }

    }

    /**
     * Needs the pressed view to carry a SelfStock as its plain tag, as getChildView sets it.
     * Otherwise it returns without a popup. The index it finds is captured by every action, so the
     * lists must not change between opening the popup and tapping an action.
     */
    public final void showEditPopup(final View v) {
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof SelfStock)) {
            return;
        }

        final SelfStock stock = (SelfStock) tag;
        Vector<SelfStock> selfStockVec = null;

        // Types 0 and 4 are looked up in the stored self-stock list and other types in the
        // browse list. The index found is reused later for removal, reordering and the minute
        // screen.
        if (stock.getSelfType() == 0 || stock.getSelfType() == 4) {
            selfStockVec = stockManager.getSelfStockVector();
        } else {
            selfStockVec = stockManager.getBrowseStockVector();
        }
        if (selfStockVec == null)
            return;
        // Lists are searched with indexOf, which uses the stock's equals. A stock not found in the
        // chosen list gets no popup.
        final int index = selfStockVec.indexOf(stock);
        if (index < 0)
            return;
        final PopupWindow popwindow = new PopupWindow(context);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.torvetor_option_edit_popup, null);
        TextView buy = (TextView) layout.findViewById(R.id.trade_buy_view);
        TextView sell = (TextView) layout.findViewById(R.id.trade_sell_view);
        View divide1 = layout.findViewById(R.id.divide_line1);
        View divide2 = layout.findViewById(R.id.divide_line2);
        View divide3 = layout.findViewById(R.id.divide_line3);
        View divide4 = layout.findViewById(R.id.divide_line4);

        TextView delete = (TextView) layout.findViewById(R.id.del_view);
        TextView move = (TextView) layout.findViewById(R.id.move_view);
        TextView fenshi = (TextView) layout.findViewById(R.id.dgtl_view);
        fenshi.setVisibility(View.VISIBLE);
        buy.setText("快买");
        sell.setText("快卖");
        // Type 1 stocks come from the browse list, so the move action turns into adding to the
        // self list and the minute-chart action is hidden. Other types get a pin or unpin label
        // from their current flag.
        if (stock.getSelfType() == 1) {
            move.setText("加自选");
            fenshi.setVisibility(View.GONE);
            divide3.setVisibility(View.GONE);
        } else {
            if (stock.getPingTop()) {
                move.setText("取消置顶");
            } else if (!stock.getPingTop()) {
                move.setText("置顶");
            }
        }
        // Type 4 stocks have the delete and move actions hidden, along with their dividers.
        if (stock.getSelfType() == 4) {
            delete.setVisibility(View.GONE);
            divide3.setVisibility(View.GONE);
            move.setVisibility(View.GONE);
            divide4.setVisibility(View.GONE);
        }
        View.OnClickListener buyClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Every action button shares this listener and is told apart by id. The popup is
                // dismissed after any action runs, including right after the delete dialog is
                // shown.
                if (v.getId() == R.id.del_view) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle("确认提示");

                    if (stock.getSelfType() == 1) {
                        dialog.setContent(context.getString(R.string.delete_browsestock));
                    } else if (stock.getSelfType() == 4) {
                        dialog.setContent(context.getString(R.string.delete_capitalstock));
                    } else {
                        dialog.setContent(context.getString(R.string.delete_minestock));
                    }

                    dialog.setConfirmAction(context.getString(android.R.string.ok), new BaseDialog.ActionListener() {

                        @Override
                        public void onListener() {
                            // Assumes pageInfo is an ElderStockOptionFragment; for types 0 and 4
                            // the cast throws otherwise. Type 0 is removed from its group when
                            // grouping is on, or by the captured index when it is off. The adapter
                            // is then reloaded and a data request scheduled.
                            if (stock.getSelfType() == 0) {
                                if (FeatureConfig.isSelfGroupingEnabled()) {
                                    GroupManager.getInstance().removeStockFromGroup(stock.getCode());
                                } else {
                                    stockManager.removeSelfStockByIndex(index);
                                }

                                reloadStocks();
                                ((ElderStockOptionFragment) pageInfo).scheduleStockRequest();
                            } else if (stock.getSelfType() == 4) {
                                stockManager.removeCapitalStock(stock.getCode());
                                reloadStocks();
                                ((ElderStockOptionFragment) pageInfo).scheduleStockRequest();
                            } else {
                                // Browse stocks are removed by index only, and then this adapter is
                                // reloaded.
                                stockManager.removeBrowseStockByIndex(index);
                                reloadStocks();

                            }
                        }
                    });

                    dialog.setCancelAction(context.getString(android.R.string.cancel), null);
                    dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                    Functions.statisticsUserAction(stock.getCode(), 1406);
                } else if (v.getId() == R.id.move_view) {
                    // The pin flag is read before moveSelfStock flips it, and that old value is
                    // passed to each move so both lists toggle the same way. With grouping on,
                    // type 0 also updates the capital list and saves the group's order.
                    if (stock.getSelfType() == 0) {
                        boolean pingTop = stock.getPingTop();
                        moveSelfStock(stock.getCode(), pingTop,index);

                        if (FeatureConfig.isSelfGroupingEnabled()) {
                            moveCapitalStock(stock.getCode(), pingTop);
                            saveSelfStockOrder();
                        }
                    } else if (stock.getSelfType() == 4) {
                        boolean pingTop = stock.getPingTop();
                        moveSelfStock(stock.getCode(), pingTop,index);
                        moveCapitalStock(stock.getCode(), pingTop);
                    } else {
                        // With grouping on, the stock goes into the current group unless it is
                        // full, in which case a toast explains the limit. When canAddToGroup is
                        // false, a group-picker screen opens instead. Without grouping, it is
                        // added straight to the self list.
                        if (FeatureConfig.isSelfGroupingEnabled()) {
                            if (GroupManager.getInstance().canAddToGroup()) {
                                if (GroupManager.getInstance().isGroupFull()) {
                                    Toast.makeText(context, R.string.self_group_first_max_tip, Toast.LENGTH_LONG).show();
                                } else {
                                    GroupManager.getInstance().addStockToGroup(stock.getCode(), stock.getName());
                                }
                            } else {
                                SelfGroupStockManage.startAddToGroup(context, stock.getCode(), stock.getName());
                            }
                        } else {
                            // 添加自选
                            stockManager.addSelfStock(stock.getCode(), stock.getName());
                            Functions.statisticsUserAction(stock.getCode(), 1408);
                        }

                    }

                } else if (v.getId() == R.id.dgtl_view) {
                    Functions.statisticsUserAction("", 20381);
                    // The new-style flag or elder mode selects one minute activity, and otherwise
                    // the other one is used.
                    Class cls = FeatureConfig.isMarketNewStyleSupported() ? OptionStockMoreMinuteActivity.class :
                            (TypeFaceManager.isElder() ? OptionStockMoreMinuteActivity.class : SelfStockMoreMinuteActivity.class);
                    Intent intent = new Intent(context, cls);
                    // The index passed is the stock's position in the list searched when the popup
                    // opened, which is not the row position if the list was sorted.
                    intent.putExtra("index", index);
                    context.startActivity(intent);
                } else if (v.getId() == R.id.trade_buy_view) {// 快买
                    // The last argument is 0 for quick buy here and 1 for quick sell below.
                    TradeHelper.openTrade(context, stock.getType(), stock.getCode(), null, 0);
                    Functions.statisticsUserAction(stock.getCode(),1404);
                } else if (v.getId() == R.id.trade_sell_view) {// 快卖
                    TradeHelper.openTrade(context, stock.getType(),stock.getCode(), null, 1);
                    Functions.statisticsUserAction(stock.getCode(),1405);
                }
                popwindow.dismiss();
            }
        };
        int popwindow_h = context.getResources().getDimensionPixelSize(R.dimen.dip50);
        int marketId = Functions.getMarketId(stock.getCode());
        int type = stock.getType();
        // Buy and sell show only for market ids 0, 1, 11 or 19, or for an index-type stock on a
        // market the chart fragment grants limit rights for. The stock type must also be one of 1,
        // 16, 10, 11, 2 or 42.
        boolean isScaleMarket = marketId == 0
                || marketId == 1
                || marketId == 11
                || marketId == 19
                || (StockPredicates.isIndexTypeSide2(stock.getType(), marketId) && StockChartFragment.hasLimitRight(new StockVo(stock.getName(), stock.getCode(), stock.getType(), stock.isLoan(), stock.getSelfLatestPrice(), stock.getSelfGrowthRate(), stock.getSelfUpDown())));
        boolean showBS = isScaleMarket
                && (type == 1
                || type == 16
                || type == 10
                || type == 11
                || type == 2
                || type == 42
        );
        if (showBS) {
            buy.setOnClickListener(buyClickListener);
            sell.setOnClickListener(buyClickListener);
            popwindow_h = context.getResources().getDimensionPixelSize(R.dimen.dip50);
        } else {
            buy.setVisibility(View.GONE);
            sell.setVisibility(View.GONE);
            divide1.setVisibility(View.GONE);
            divide2.setVisibility(View.GONE);
        }
        delete.setOnClickListener(buyClickListener);
        move.setOnClickListener(buyClickListener);
        fenshi.setOnClickListener(buyClickListener);

        popwindow.setBackgroundDrawable(new BitmapDrawable());

        // The popup layout is measured to get its natural width before the popup size is set.
        layout.measure(WindowManager.LayoutParams.WRAP_CONTENT, popwindow_h);
        int width = layout.getMeasuredWidth();

        // The popup is the measured width plus 17 pixels and a fixed resource height.
        popwindow.setWidth(width + 17);
        popwindow.setHeight(popwindow_h);

        popwindow.setOutsideTouchable(true);
        popwindow.setFocusable(true);
        popwindow.setContentView(layout);
        int[] locations = new int[2];
        v.getLocationOnScreen(locations);

        // Dismissing, by an action or by a touch outside, unregisters the popup from theme
        // changes, clears the highlight and refreshes rows so the pressed background goes away.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ThemeManager.getInstance().unregisterPopup(popwindow);
                selectedStock = null;
                notifyDataSetChanged();
            }
        });
        // Set before showing so any row bound while the popup is open gets the pressed color in
        // updateStockStyle.
        selectedStock = stock;
        // showAsDropDown anchors below the row, so the x offset centers the popup over it. The y
        // offset first lifts it by the row's height and then by half the popup's height. With a
        // row 120 high and a popup 150 high, y is -195, which centers the popup on the row's top
        // edge.
        int offsetX = (v.getWidth() - width) / 2;
        int offsetY =  -v.getHeight() - popwindow_h / 2;
        popwindow.showAsDropDown(v, offsetX, offsetY);
        ThemeManager.getInstance().registerPopup(popwindow);
        // The pressed row is also colored at once, so feedback does not wait for a rebind.
        if (ThemeManager.isNightTheme())
            v.setBackgroundColor(context.getResources().getColor(R.color.theme_white_self_stock_press));
        else
            v.setBackgroundColor(context.getResources().getColor(R.color.theme_black_self_stock_press));

    }


    /**
     * 打开股票详情
     */
    public final void openStockDetail(View v, int childPosition) {
        // Reads the stock from the row's plain tag, as set in getChildView. A row without one does
        // nothing.
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof SelfStock)) {
            return;
        }
        final SelfStock stock = (SelfStock) tag;
        // The shared app config is reset before any detail screen opens.
        dataManager.reset();
        List<SelfStock> selfList;
        // Self and capital stocks are indexed in this adapter's selfStocks, the order on screen
        // after sorting. Browse stocks are indexed in the manager's full browse list, not the
        // shorter recentBrowseStocks shown.
        if (stock.getSelfType() == 0 || stock.getSelfType() == 4) {
            selfList = selfStocks;
        } else {
            selfList = stockManager.getBrowseStockVector();
        }

        SelfStock stock2 = null;
        // childPosition must be within the chosen list; get throws on an index out of range.
        if (selfList != null && selfList.size() > 0) {
            stock2 = selfList.get(childPosition);
        }
        if (stock2 != null && !TextUtils.isEmpty(stock2.getCode())) {
            String code = stock2.getCode();
            // A code containing "BI" opens a market detail page built from the name, and not a
            // stock list.
            if (code.contains("BI")) {
                MarketVo vo = new MarketVo(stock2.getName(), false, false, -1);
                Functions.openMarketDetail(context, vo, code);
                return;
            }

            // The whole list is turned into StockVo entries and opened at childPosition, so the
            // detail screen gets the full list with the pressed stock selected.
            Vector<StockVo> stocksList = new Vector<StockVo>();
            for (int i = 0; i < selfList.size(); i++) {
                SelfStock ss = selfList.get(i);
                StockVo vo = new StockVo(ss.getName(), ss.getCode(), ss.getType(), ss.isLoan(),
                        ss.getSelfLatestPrice(), ss.getSelfGrowthRate(), ss.getSelfUpDown());
                stocksList.add(vo);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_vo", stocksList.get(childPosition));
            StockNavigator.openStockList(context, stocksList, childPosition, bundle);
        }
    }

    /**
     * Returns the codes of self and browse stocks near the visible part of the list, for callers
     * that request quotes for them. Positions are flat list positions, so the group header rows in
     * front of each group are subtracted.
     */
    public Vector<String> getVisibleStockCodes() {
        Vector<String> codes = new Vector<String>();
        if (optionListView != null && selfStocks != null && recentBrowseStocks != null) {
            int firstVisiblePosition = optionListView.getFirstVisibleItem();
            int visibleCount = optionListView.getVisibleItemCount();
            // Two positions are subtracted for the header rows counted before the self stocks.
            // With first 0, visible 8 and three self stocks, self indexes run from 0 up to min(3,
            // 6) - 1, so all three are taken.
            int extraItemCount = 2;
            int start = firstVisiblePosition - extraItemCount - 0;
            start = Math.max(0, start);
            int end = firstVisiblePosition + visibleCount - extraItemCount + 0;
            for (int i = start; i < selfStocks.size() && i < end; i++) {
                codes.add(selfStocks.get(i).getCode());
            }

            // Browse indexes also skip the self rows. In the same example, start is max(0, -5) = 0
            // and end is 8 - 3 - 2 = 3, dropped by one more for the extra header when self stocks
            // exist, to 2, so browse indexes 0 and 1 are taken.
            start = firstVisiblePosition - selfStocks.size() - extraItemCount - 0;
            start = Math.max(0, start);
            end = firstVisiblePosition + visibleCount - selfStocks.size() - extraItemCount + 0;
            if (selfStocks.size() != 0)
                end--;
            for (int i = start; i < recentBrowseStocks.size() && i < end; i++) {
                codes.add(recentBrowseStocks.get(i).getCode());
            }

        }
        return codes;
    }

    public SortMode getSortMode() {
        return sortMode;
    }

    /**
     * Creates the shared listener only once, so rebinding the header or rows reuses the same
     * object. syncScrollPosition compares that object when it detaches and reattaches listeners.
     */
    public void initScrollListener() {
        if (scrollViewListener == null) {
            scrollViewListener = (myHorizontalScrollView, currentX, currentY, oldX, oldY) -> onHeaderScrolled(myHorizontalScrollView, currentX, currentY, oldX, oldY);
        }
    }

    /**
     * Scrolls the header back and forth as a hint, 4 pixels every 5 ms, since any header scroll
     * moves all rows. Phase 0 goes right to 200, phase 1 back to 0, phase 2 right to 40 and phase
     * 3 back to 0; this repeats until two passes are done.
     */
    public Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            switch (phase) {
                case 0:
                    sortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
                    // scrollOffset is updated by the shared listener when scrollBy moves the
                    // header, so this check reads the offset after the move. A header that cannot
                    // reach the limit keeps this phase running.
                    if (scrollOffset >= limit) {
                        phase = 1;
                    }
                    handler.postDelayed(this, 5);
                    break;
                case 1:
                    sortMenuLayout.getListHeaderScrollView().scrollBy(-4,0);
                    // Reaching the left edge ends the long swing and sets the short limit for
                    // phase 2.
                    if (scrollOffset <= 0) {
                        phase = 2;
                        limit = 40;
                    }
                    handler.postDelayed(this, 5);
                    break;
                case 2:
                    sortMenuLayout.getListHeaderScrollView().scrollBy(4, 0);
                    if (scrollOffset >= limit) {
                        phase = 3;
                    }
                    handler.postDelayed(this, 5);
                    break;
                case 3:
                    sortMenuLayout.getListHeaderScrollView().scrollBy(-4,0);
                    // After the second pass the runnable stops without rescheduling; phase stays 3
                    // and loop stays 2. After the first pass it restarts phase 0 with the limit
                    // set back to 200.
                    if (scrollOffset <= 0) {
                        loop += 1;
                        if (loop >= 2) {
                            handler.removeCallbacks(this);
                        } else {
                            phase = 0;
                            limit = 200;
                            handler.postDelayed(this, 5);
                        }
                    } else {
                        handler.postDelayed(this, 5);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
