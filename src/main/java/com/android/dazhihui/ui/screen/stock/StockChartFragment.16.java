package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.StockChangeListener;
import app.config.AppDatabase2;
import app.net.packet.NetResponse;
import app.net.packet.ResponsePacket;
import app.ui.base.BaseFragment;
import app.delegate.dispatch.AppConfig;

/**
 * Stock chart screen. It handles pull-to-refresh, chart paging, network and login changes, the
 * fast-trade bar, bond detail switching and K-chart events. It also shows one-time guide popups
 * over the charts.
 */
public class StockChartFragment extends BaseFragment implements PullToRefreshBase.i_2, View.OnClickListener,
        StockChartPager.OnPageSelectListener, NetworkManager.NetworkStatusListener, ILoginListener,
        StockBottomFastWidget.OnFastTradeListener, StockChangeListener, StockBottomFastWidget.OnItemClickListener,
        StockBottomFastWidget.OnStatusChangeListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.OnKChartListener {
    public static final int[] chartModes;
    public static final int[] chartTypeIds;
    public static String[] tabTitles;
    public NioRequest bargainRequest;
    public NioRequest cjmxRequest;
    public NioRequest minChartRequest;
    public StockRefreshViewPager refreshPager;
    public StockChartContainer chartContainer;
    public View anchorView;
    public StockVo stockVo;
    public FixedPopupWindow detailPopupWindow;
    public ViewStub viewStub;
    /**
     * Index of the selected chart page. It starts at 0, and the type 13 tip only appears once this
     * is 2 or higher.
     */
    public int currentTab = 0;

    /**
     * Shows a one-time guide popup for the given tip type. Nothing is shown if the activity is
     * gone or finishing, if the screen is not in portrait orientation (1), or if AppConfig skips
     * tips for this stock. Types 3, 10, 12 and 13 record a "shown" flag in the private
     * "DzhStockChartTips" preferences. Type 6 records its flag in AppDatabase2 instead. Types 7
     * and 11 reach no building branch, so they show nothing. Any exception while building or
     * showing a tip silently abandons it.
     */
    public void showGuideTip(int tipType) {
        Context activity = getActivity();
        if (activity != null && !getActivity().isFinishing() && getResources().getConfiguration().orientation == 1) {
            if (AppConfig.getInstance().isStockTipSkipped(this.stockVo)) {
                return;
            }
            try {
                SharedPreferences prefs = activity.getSharedPreferences("DzhStockChartTips", 0);
                // All tip types reuse this one popup window, so it must exist before any branch
                // sets its size or content.
                if (this.detailPopupWindow == null) {
                    ensurePopupWindow();
                }
                RelativeLayout tipContainer = new RelativeLayout(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        -2, -2);
                ImageView tipImage = new ImageView(activity);
                // Fast-deal tip. It is shown only while the detail switch view reports fast deal
                // as visible. This branch always returns, whether or not it showed anything.
                if (tipType == 3) {
                    if (this.chartContainer != null && this.chartContainer.getMinChartContainer() != null
                            && this.chartContainer.getMinChartContainer().getDetailSwitchView() != null
                            && this.chartContainer.getMinChartContainer().getDetailSwitchView().isFastDealVisible()) {
                        if (prefs.getBoolean("showFastDeal", false)) {
                            return;
                        }
                        ImageView tipImageTop = new ImageView(activity);
                        tipImageTop.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Views need an id so that RelativeLayout BELOW rules added later can
                        // refer to them.
                        tipImageTop.setId(tipImageTop.hashCode());
                        // The smaller top image is used when either hasLimitRight or hasPermission
                        // holds for the stock.
                        if (hasLimitRight(this.stockVo) || hasPermission(this.stockVo)) {
                            tipImageTop.setImageDrawable(getResources().getDrawable(
                                    R.drawable.fastdeal_tips_top_small));
                        } else {
                            tipImageTop.setImageDrawable(getResources().getDrawable(
                                    R.drawable.fastdeal_tips_top));
                        }
                        tipImage.setImageDrawable(getResources().getDrawable(
                                R.drawable.thetips_fastdeal_new));
                        // The width is a third of the anchor view, for example 360 px when the
                        // anchor is 1080 px wide. The dip20 height is replaced on the next line by
                        // the switch view's item width.
                        RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(
                                this.anchorView.getWidth() / 3, getResources()
                                        .getDimensionPixelOffset(R.dimen.dip20));
                        tmpParams.height = this.chartContainer.getMinChartContainer().getDetailSwitchView()
                                .getTheItemWidth();
                        tmpParams.addRule(10);
                        tmpParams.addRule(11);
                        // Aligned to the parent's top-right and pushed down by dip70 plus the
                        // switch view's own top offset, so the image sits over the switch item.
                        tmpParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip70)
                                + this.chartContainer.getMinChartContainer().getDetailSwitchView()
                                .getTheTopoffSet();
                        tipContainer.addView(tipImageTop, tmpParams);
                        layoutParams.addRule(3, tipImageTop.getId());
                        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                        layoutParams.addRule(11);
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip40);
                        tipContainer.addView(tipImage, layoutParams);
                        tipContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                            }
                        });
                        // The popup covers the whole anchor view and is centred (gravity 17),
                        // shifted down by dip25.
                        this.detailPopupWindow.setHeight(this.anchorView.getHeight());
                        this.detailPopupWindow.setWidth(this.anchorView.getWidth());
                        if (this.mLookFace == LookFace.WHITE) {
                            this.detailPopupWindow
                                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                                            R.color.transparent_half)));
                        } else {
                            this.detailPopupWindow
                                    .setBackgroundDrawable(new ColorDrawable(1073741824));
                        }
                        this.detailPopupWindow.setContentView(tipContainer);
                        this.detailPopupWindow.showAtLocation(this.anchorView,
                                17, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
                        this.detailPopupWindow.update();
                        // commit() writes the flag synchronously, so the tip is not repeated even
                        // if the process ends right after.
                        prefs.edit().putBoolean("showFastDeal", true).commit();
                    }
                    return;
                }
                // Minute-chart "tap to switch to K-line" tip, tracked in AppDatabase2 under
                // "minClickToKline". Once it has been shown, the call falls through to type 7.
                if (tipType == 6) {
                    AppDatabase2 database = AppDatabase2.getInstance();
                    if (database.getIntOrDefault("minClickToKline", 0) == 0) {
                        tipContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                            }
                        });
                        LinearLayout threadPriceLayout = this.chartContainer.getMinChartContainer()
                                .getThreadPriceLayout();
                        // Before the first layout pass, the width and height can be 0, so the
                        // measured size is used as a fallback. If both are still 0, the other
                        // placement branch below is taken.
                        int w = threadPriceLayout.getWidth();
                        int h = threadPriceLayout.getHeight();
                        if (w <= 0) {
                            w = threadPriceLayout.getMeasuredWidth();
                        }
                        if (h <= 0) {
                            h = threadPriceLayout.getMeasuredHeight();
                        }
                        ImageView mIconTips = new ImageView(activity);
                        mIconTips.setId(mIconTips.hashCode());
                        mIconTips.setBackgroundDrawable(getResources().getDrawable(
                                R.drawable.stockchart_tip_point));
                        layoutParams = new RelativeLayout.LayoutParams(-2,
                                -2);
                        // With a known height, the point icon is centred in the container;
                        // otherwise it is only centred horizontally.
                        if (h > 0) {
                            layoutParams.addRule(13);
                        } else {
                            layoutParams.addRule(14);
                        }
                        tipContainer.addView(mIconTips, layoutParams);
                        tipImage.setId(tipImage.hashCode());
                        tipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                        layoutParams = new RelativeLayout.LayoutParams(getResources()
                                .getDimensionPixelOffset(R.dimen.dip19),
                                getResources().getDimensionPixelOffset(R.dimen.dip9));
                        layoutParams.addRule(3, mIconTips.getId());
                        layoutParams.addRule(14);
                        layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        tipContainer.addView(tipImage, layoutParams);
                        int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                        TextView textView = new TextView(activity);
                        textView.setId(textView.hashCode());
                        textView.setTextColor(-1);
                        textView.setTextSize(1, 16.0f);
                        textView.setText("点击切换K线");
                        textView.setGravity(17);
                        textView.setPadding(paddingH, paddingV, paddingH, paddingV);
                        textView.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                        layoutParams = new RelativeLayout.LayoutParams(-2,
                                -2);
                        layoutParams.addRule(3, tipImage.getId());
                        layoutParams.addRule(14);
                        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                        tipContainer.addView(textView, layoutParams);
                        // With a known width, the popup takes the price layout's width and 1.5
                        // times its height (h = 100 gives 150). It is pinned by its top-left
                        // corner (gravity 51) to the layout's screen position.
                        if (w > 0) {
                            tipContainer.setBackgroundResource(R.drawable.tip_minchart_popuwindow_bg);
                            tipContainer.setLayoutParams(new ViewGroup.LayoutParams(w, h * 3 / 2));
                            this.detailPopupWindow.setHeight(h * 3 / 2);
                            this.detailPopupWindow.setWidth(w);
                            this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            this.detailPopupWindow.setContentView(tipContainer);
                            int[] location = new int[2];
                            threadPriceLayout.getLocationOnScreen(location);
                            this.detailPopupWindow.showAtLocation(threadPriceLayout, 51, location[0], location[1]);
                            this.detailPopupWindow.update();
                        } else {
                            // Without a usable size, the popup is sized to its own measured
                            // content and placed relative to the refresh pager. x is half the
                            // pager width minus the tip width (1080 and 300 give 240). y is the
                            // pager top plus twice the tip height.
                            tipContainer.setLayoutParams(new ViewGroup.LayoutParams(-2,
                                            -2));
                            tipContainer.measure(-2, -2);
                            this.detailPopupWindow.setHeight(tipContainer
                                    .getMeasuredHeight());
                            this.detailPopupWindow.setWidth(tipContainer.getMeasuredWidth());
                            this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                            this.detailPopupWindow.setContentView(tipContainer);
                            int[] testArr = new int[2];
                            this.refreshPager.getLocationOnScreen(testArr);
                            this.detailPopupWindow.showAtLocation(this.refreshPager, 51,
                                    (this.refreshPager.getWidth() / 2) - tipContainer.getMeasuredWidth(),
                                    testArr[1] + (tipContainer.getMeasuredHeight() * 2));
                            this.detailPopupWindow.update();
                        }
                        // The flag is stored after either placement, so this tip appears at most
                        // once.
                        database.putInt("minClickToKline", 1);
                    } else {
                        showGuideTip(7);
                    }
                    database.noop();
                } else if (tipType != 7) {
                    // History-minute tip, shown once under "historyMinTip". It is pinned by its
                    // top-right corner (gravity 53) and placed just below the detail view.
                    if (tipType == 10) {
                        if (prefs.getBoolean("historyMinTip", false)) {
                            return;
                        }
                        tipImage.setId(tipImage.hashCode());
                        tipImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                        layoutParams = new RelativeLayout.LayoutParams(getResources()
                                .getDimensionPixelOffset(R.dimen.dip19),
                                getResources().getDimensionPixelOffset(R.dimen.dip9));
                        layoutParams.addRule(11);
                        layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        tipContainer.addView(tipImage, layoutParams);

                        int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                        int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                        TextView content = new TextView(activity);
                        content.setId(content.hashCode());
                        content.setTextColor(-1);
                        content.setTextSize(1, 16.0f);
                        content.setText("长按之后，这里可以查看历史分时哦！");
                        content.setGravity(17);
                        content.setPadding(paddingH, paddingV, paddingH, paddingV);
                        content.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                        layoutParams = new RelativeLayout.LayoutParams(-2,
                                -2);
                        layoutParams.addRule(3, tipImage.getId());
                        layoutParams.addRule(11);
                        // The negative top margin overlaps the bubble by 1 dip with the arrow
                        // above it, so the two read as one shape.
                        layoutParams.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                        tipContainer.addView(content, layoutParams);
                        tipContainer.setLayoutParams(new ViewGroup.LayoutParams(-2,
                                        -2));
                        tipContainer.measure(-2, -2);
                        // The popup wraps its content; tipContainer was measured above only to
                        // compute the x offset.
                        this.detailPopupWindow.setHeight(-2);
                        this.detailPopupWindow.setWidth(-2);
                        this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        this.detailPopupWindow.setContentView(tipContainer);
                        int[] testArr = new int[2];
                        this.refreshPager.getLocationOnScreen(testArr);
                        this.detailPopupWindow.showAtLocation(this.refreshPager, 53,
                                this.refreshPager.getWidth() - tipContainer.getMeasuredWidth(),
                                testArr[1] + this.chartContainer.getmDetailView().getHeight());
                        this.detailPopupWindow.update();
                        prefs.edit().putBoolean("historyMinTip", true).commit();
                    } else if (tipType != 11) {
                        // K-line "swipe for history" tip, shown once under "kchart_view_move_tip".
                        if (tipType == 12) {
                            if (prefs.getBoolean("kchart_view_move_tip", false)) {
                                return;
                            }
                            View kChartView = this.chartContainer.getKChartContainer().getKlineView();
                            int kChartW = kChartView.getWidth();
                            int kChartH = kChartView.getHeight();
                            // Falls back to measured sizes when the K-line view has not been laid
                            // out yet. With no width at all, the popup is not shown.
                            if (kChartW <= 0) {
                                kChartW = kChartView.getMeasuredWidth();
                            }
                            if (kChartH <= 0) {
                                kChartH = kChartView.getMeasuredHeight();
                            }
                            tipContainer.setGravity(17);
                            ImageView changeStockImg = new ImageView(activity);
                            changeStockImg.setId(changeStockImg.hashCode());
                            changeStockImg.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources()
                                    .getDimensionPixelOffset(R.dimen.dip216),
                                    getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(14);
                            tipContainer.addView(changeStockImg, layoutParams);

                            int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView changeStockTip = new TextView(activity);
                            changeStockTip.setId(changeStockTip.hashCode());
                            changeStockTip.setTextColor(-1);
                            changeStockTip.setTypeface(Typeface.DEFAULT_BOLD);
                            changeStockTip.setTextSize(2, 16.0f);
                            changeStockTip.setText("滑动查看历史K线");
                            changeStockTip.setGravity(17);
                            changeStockTip.setPadding(paddingH, paddingV, paddingH, paddingV);
                            layoutParams = new RelativeLayout.LayoutParams(-2,
                                    -2);
                            layoutParams.addRule(3, changeStockImg.getId());
                            layoutParams.addRule(14);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            tipContainer.addView(changeStockTip, layoutParams);
                            if (kChartW > 0) {
                                int[] kChartLocation = new int[2];
                                kChartView.getLocationOnScreen(kChartLocation);
                                // The same array is reused. The K-line view's top is read first,
                                // then the anchor view's top overwrites it.
                                int kChartStartHeight = kChartLocation[1];
                                this.anchorView.getLocationOnScreen(kChartLocation);
                                int detailStartHeight = kChartLocation[1];
                                tipContainer.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout container = new RelativeLayout(activity);
                                layoutParams = new RelativeLayout.LayoutParams(
                                        kChartW, kChartH);
                                // Vertical offset of the K-line view inside the anchor view,
                                // further reduced by E(this). For example, a K-line top of 600 and
                                // an anchor top of 300 give 300 minus that value.
                                layoutParams.topMargin = (kChartStartHeight - detailStartHeight) - com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
                                container.addView(tipContainer, layoutParams);
                                // The id must be set before the close button's BELOW rule reads it
                                // below.
                                tipContainer.setId(tipContainer.hashCode());
                                TextView closeTip = new TextView(activity);
                                closeTip.setTextColor(-1);
                                closeTip.setTextSize(2, 16.0f);
                                closeTip.setTypeface(Typeface.DEFAULT_BOLD);
                                closeTip.setText("知道了");
                                closeTip.setBackgroundResource(R.drawable.mark_close);
                                closeTip.setGravity(17);
                                closeTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                                    }
                                });
                                // The close button is 17 by 4 times dip10, for example 510 by 120
                                // px when dip10 is 30 px.
                                layoutParams = new RelativeLayout.LayoutParams(paddingH * 17,
                                        paddingH * 4);
                                layoutParams.addRule(3, tipContainer.getId());
                                layoutParams.addRule(14);
                                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                container.addView(closeTip, layoutParams);
                                // The popup fills the screen from the top-left of the anchor view
                                // with a dimming background, so the highlighted K-line area shows
                                // through the cut-out background.
                                container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                container.measure(-1, -1);
                                this.detailPopupWindow.setHeight(-1);
                                this.detailPopupWindow.setWidth(-1);
                                this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.detailPopupWindow.setContentView(container);
                                this.detailPopupWindow.showAtLocation(this.anchorView, 51, 0, 0);
                                this.detailPopupWindow.update();
                            }
                            prefs.edit().putBoolean("kchart_view_move_tip", true).commit();
                        } else if (tipType == 13 && !prefs.getBoolean("kchart_view_change_stock_tip", false)
                                && this.currentTab >= 2) {
                            View kChartView = this.chartContainer.getKChartContainer().getKlineView();
                            // Height of the K-chart container excluding the K-line view itself.
                            // The tip box is given this height, so a value of 0 prevents showing.
                            int wholeViewH = this.chartContainer.getKChartContainer().getHeightExceptKlineView();
                            int kChartW = kChartView.getWidth();
                            int kChartH = kChartView.getHeight();
                            if (kChartW <= 0) {
                                kChartW = kChartView.getMeasuredWidth();
                            }
                            if (kChartH <= 0) {
                                kChartH = kChartView.getMeasuredHeight();
                            }
                            tipContainer.setGravity(17);
                            ImageView changeStockImg = new ImageView(activity);
                            changeStockImg.setId(changeStockImg.hashCode());
                            changeStockImg.setImageResource(R.drawable.kline_move_leftright);
                            layoutParams = new RelativeLayout.LayoutParams(getResources()
                                    .getDimensionPixelOffset(R.dimen.dip216),
                                    getResources().getDimensionPixelOffset(R.dimen.dip30));
                            layoutParams.addRule(14);
                            tipContainer.addView(changeStockImg, layoutParams);

                            int paddingH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                            int paddingV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                            TextView changeStockTip = new TextView(activity);
                            changeStockTip.setId(changeStockTip.hashCode());
                            changeStockTip.setTextColor(-1);
                            changeStockTip.setTypeface(Typeface.DEFAULT_BOLD);
                            changeStockTip.setTextSize(1, 16.0f);
                            changeStockTip.setText("左右滑动切换股票");
                            changeStockTip.setGravity(17);
                            changeStockTip.setPadding(paddingH, paddingV, paddingH, paddingV);
                            layoutParams = new RelativeLayout.LayoutParams(-2,
                                    -2);
                            layoutParams.addRule(3, changeStockImg.getId());
                            layoutParams.addRule(14);
                            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                            tipContainer.addView(changeStockTip, layoutParams);
                            // Both the width and the remaining height must be positive; otherwise
                            // nothing is shown.
                            if (kChartW > 0 && wholeViewH > 0) {
                                tipContainer.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                int[] kChartLocation = new int[2];
                                kChartView.getLocationOnScreen(kChartLocation);
                                int touchStartHeight = kChartLocation[1];
                                this.anchorView.getLocationOnScreen(kChartLocation);
                                int areaStartHeight = kChartLocation[1];
                                tipContainer.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                                RelativeLayout container = new RelativeLayout(activity);
                                layoutParams = new RelativeLayout.LayoutParams(
                                        kChartW, wholeViewH);
                                // Same offset as the swipe tip, plus the K-line height, so the box
                                // starts just below the K-line view. For example, 600 - 300 -
                                // E(this) + 400 places it 700 - E(this) px down.
                                layoutParams.topMargin = ((touchStartHeight - areaStartHeight) - com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this)) + kChartH;
                                container.addView(tipContainer, layoutParams);
                                tipContainer.setId(tipContainer.hashCode());
                                TextView closeTip = new TextView(activity);
                                closeTip.setTextColor(-1);
                                closeTip.setTextSize(2, 16.0f);
                                closeTip.setTypeface(Typeface.DEFAULT_BOLD);
                                closeTip.setText("知道了");
                                closeTip.setBackgroundResource(R.drawable.mark_close);
                                closeTip.setGravity(17);
                                closeTip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StockChartFragment.getSecondPopupWindow(StockChartFragment.this).dismiss();
                                    }
                                });
                                layoutParams = new RelativeLayout.LayoutParams(paddingH * 17,
                                        paddingH * 4);
                                layoutParams.addRule(3, tipContainer.getId());
                                layoutParams.addRule(14);
                                layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                                container.addView(closeTip, layoutParams);
                                container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                container.measure(-1, -1);
                                this.detailPopupWindow.setHeight(-1);
                                this.detailPopupWindow.setWidth(-1);
                                this.detailPopupWindow.setBackgroundDrawable(new ColorDrawable(-1291845632));
                                this.detailPopupWindow.setContentView(container);
                                this.detailPopupWindow.showAtLocation(this.anchorView, 51, 0, 0);
                                this.detailPopupWindow.update();
                            }
                            prefs.edit().putBoolean("kchart_view_change_stock_tip", true).commit();
                        }
                    }
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Network callback. A null or empty payload is ignored. The response must be a ResponsePacket,
     * because it is cast to read hasBlock() before the data is passed on.
     */
    public final void onDataReceived(byte[] result, NetResponse response) {
        if (result != null && result.length > 0) {
            onMinDataReceived(result, ((ResponsePacket) response).hasBlock());
        }
    }
}
