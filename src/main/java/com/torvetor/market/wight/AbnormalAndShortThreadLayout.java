/*
 * Builds a market section with a sticky header, a tab indicator of market kinds, an
 * abnormal-change chart panel, a short-thread list and a check button. The constructor inflates
 * the views first and then loads kind entries for menu id 1685 from the sub-menu config manager,
 * giving their names to the indicator as tab titles. Selecting a tab, whether by tapping it or
 * through selectKind or selectKindByCountId, shows the chart panel, relabels the button with the
 * kind name, makes the chart load the latest trade date and pauses the list. Theme changes are
 * passed down to the indicator, list and chart, and the header and button colours are then set
 * here.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.hjq.shape.view.ShapeButton;

import app.base.core.AppSettings;
import app.util.StockNavigator;

import java.util.ArrayList;
import java.util.List;

public class AbnormalAndShortThreadLayout extends LinearLayout implements View.OnClickListener {
    public Context context;
    /**
     * Starts from the app-wide theme and is replaced each time applyLookFace runs.
     */
    public LookFace lookFace = AppSettings.getInstance().getLookFace();
    public RelativeLayout topLayout;
    public TextView titleView;
    public TextView moreView;

    public ComplexRankIndicatorLayout indicator;
    public AbnormalLayout abnormalLayout;
    public ComplexShortThreadListView shortThreadList;
    public ShapeButton checkButton;

    /**
     * Filled once in initKindMenu, in the same order as the indicator's tabs, so tab position i
     * maps directly to kindItems.get(i).
     */
    public List<MarketSubMenuConfigVo.KindMenuItem> kindItems = new ArrayList<>();

    public AbnormalAndShortThreadLayout(Context context) {
        this(context, null);
    }

    public AbnormalAndShortThreadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbnormalAndShortThreadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initViews must run first, because initKindMenu uses checkButton and indicator, which are
        // only found there.
        initViews();
        initKindMenu();
    }

    // 初始化视图
    public final void initViews() {
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.abnormal_and_short_thread_layout, this);
        // 顶部板块tab
        topLayout = view.findViewById(R.id.layout_normal_top);
        topLayout.setTag("sticky");
        titleView = topLayout.findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.torvetor_hsj_abnormal_palte));
        moreView = topLayout.findViewById(R.id.tv_more);
        moreView.setVisibility(GONE);
        indicator = view.findViewById(R.id.stock_indicator);
        indicator.setType(1);
        abnormalLayout = view.findViewById(R.id.abnormal_layout);
        shortThreadList = view.findViewById(R.id.short_thread);
        checkButton = view.findViewById(R.id.btn_check);
    }

    // 初始化顶部指示器
    public final void initKindMenu() {
        checkButton.setOnClickListener(this);
        MarketSubMenuConfigManager manager = MarketSubMenuConfigManager.getInstance();
        // A null entry or a null kinds list leaves kindItems empty; no titles or selection
        // listener are then set and no page is shown, and a later showKindPage call would throw on
        // the empty list.
        MarketSubMenuConfigVo.MarketMenuItem arrayy = manager.getMarketydById(1685);
        if (null != arrayy && null != arrayy.kinds) {
            kindItems.addAll(arrayy.kinds);
        }
        if (null != kindItems && kindItems.size() > 0) {
            String[] titles = new String[kindItems.size()];
            for (int i = 0; i < kindItems.size(); i++) {
                titles[i] = kindItems.get(i).name;
            }
            indicator.setChilds(titles);
            // A tap both switches the page and reloads its data, while the initial selection below
            // only switches the page, so building the view sends no data request.
            indicator.setIndexInter(new ComplexRankIndicatorLayout.ItemSelectListener() {
                @Override
                public void onIndexSelected(int position) {
                    showKindPage(position);
                    refreshKindContent(position);
                }
            });
            // 显示当前选中项
            int selectedPos = indicator.getSelectedPosition();
            showKindPage(selectedPos);
        }
    }

    /**
     * The chart panel is shown and the list hidden for every position; position only picks the
     * button label, so it must be a valid index into kindItems.
     */
    public final void showKindPage(int position) {
        shortThreadList.setVisibility(GONE);
        abnormalLayout.setVisibility(VISIBLE);
        checkButton.setText("查看" + kindItems.get(position).name);
    }

    /**
     * Reloads the tab that the indicator currently has selected without changing which page is
     * shown.
     */
    public void reloadSelected() {
        int selectedPos = indicator.getSelectedPosition();
        refreshKindContent(selectedPos);
    }

    /**
     * position is not read, so every tab starts the same latest-trade-date load on the chart and
     * pauses the list.
     */
    public void refreshKindContent(int position) {
        abnormalLayout.loadLatestTradeDate();
        shortThreadList.pause();
    }

    /**
     * 0 and -1 are ignored. Otherwise the first kind whose countid matches is selected, and an id
     * with no match changes nothing.
     */
    public void selectKindByCountId(int countid) {
        if (countid == 0 || countid == -1) {
            return;
        }
        if (null == kindItems || kindItems.size() <= 0) {
            return;
        }
        for (int i = 0; i < kindItems.size(); i++) {
            MarketSubMenuConfigVo.KindMenuItem item = kindItems.get(i);
            if (item.countid == countid) {
                selectKind(i);
                return;
            }
        }
    }

    /**
     * Moves the indicator first and then runs the same page switch and reload that a tap runs
     * through the listener.
     */
    public void selectKind(int position) {
        indicator.setSelected(position);
        showKindPage(position);
        refreshKindContent(position);
    }

    /**
     * Stops the chart's automatic requests and pauses the list without starting a new load.
     */
    public void refreshData() {
        abnormalLayout.stopRequests();
        shortThreadList.pause();
    }

    @Override
    public void onClick(View view) {
        if (view == checkButton) {
            // Opens one fixed link, whichever kind is selected and named on the button.
            StockNavigator.openLink("dzh_browser_url&goto=0&screen=320&kind=2", context, "23932", null);
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * The three child views are themed before the header colours are set. Every theme other than
     * WHITE takes the dark branch.
     */
    public void applyLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        indicator.setLookFace(lookFace);
        shortThreadList.applyLookFace(lookFace);
        abnormalLayout.applyLookFace(lookFace);
        if (this.lookFace == LookFace.WHITE) {
            titleView.setTextColor(context.getResources().getColor(R.color.torvetor_market_tab_white));
            moreView.setTextColor(context.getResources().getColor(R.color.torvetor_market_hsj_normal));
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
            checkButton.setTextColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
            shortThreadList.setSelector(R.drawable.theme_white_hsj_list_item_bg);
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_black_market_bg));
            checkButton.setTextColor(context.getResources().getColor(R.color.theme_3x_black_market_bg));
            shortThreadList.setSelector(R.drawable.theme_black_hsj_item_bg);
        }
    }
}
