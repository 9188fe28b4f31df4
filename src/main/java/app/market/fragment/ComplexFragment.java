/*
 * Builds a scrolling page of market widgets from the menu that MarketWidgetFactory returns, and
 * starts or stops those widgets as the page is shown or hidden. onCreateView looks up the views in
 * initViews and then fills contentLayout in loadMenu. layoutViews and menuItems are filled from
 * the same menu arguments, and findMenuIndex uses a position in one list to pick a view from the
 * other. A scroll target that arrives before the view exists is kept in pendingFuncId and
 * pendingPosition, then replayed in onViewCreated. Pull-to-refresh restarts the widgets. When the
 * last widget is an HSJComplexRankLayout, a floating button is shown while the user scrolls
 * through it.
 */
package app.market.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.dazhihui.ui.widget.dzhrefresh.StickyRefreshScrollView;
import com.torvetor.market.wight.AbnormalAndShortThreadLayout;
import com.torvetor.market.widget.HSJComplexRankLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import app.ThemeManager;
import app.click.MarketWidgetFactory;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情综合Fragment
 */
public class ComplexFragment extends BaseFragment {

    public View rootView;
    public StickyScrollView scrollView;
    /**
     * hideLayout and hideButton are only looked up on API 23 and above, so on older devices they
     * stay null; changeLookFace checks hideButton for this reason.
     */
    public FrameLayout hideLayout;
    public Button hideButton;
    public LinearLayout contentLayout;

    // 待滚动的widget funcid和position（Fragment创建前缓存）
    public String pendingFuncId = null;
    /**
     * -1 means no position to select; applyItemCount ignores any value of 0 or below.
     */
    public int pendingPosition = -1;

    // 存储所有加载的布局View，用于生命周期管理
    public List<View> layoutViews = new ArrayList<>();
    public StickyRefreshScrollView refreshScrollView;
    /**
     * Replaced on each loadMenu with the same menu arguments used to build layoutViews, so an
     * index found here is used directly on layoutViews.
     */
    public List<MarketMenuVo.SubItem> menuItems = new ArrayList<>();

    @Override
    public void changeLookFace(LookFace lookFace) {
        // Before the view exists there is nothing to recolor; loadMenu applies the current look
        // face once the widgets are built.
        if (rootView == null) return;
        if (hideButton != null) {
            if(lookFace == LookFace.WHITE){
                hideButton.setTextColor(getResources().getColor(R.color.torvetor_3x_white_btn_text_color));
            }else{
                hideButton.setTextColor(getResources().getColor(R.color.torvetor_3x_dark_btn_text_color));
            }
        }
    }

    public View getScroolView() {
        return scrollView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating through a themed wrapper makes the layout's theme attributes resolve against
        // R.style.ZhiXunPageIndicator instead of the activity theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.ZhiXunPageIndicator);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        rootView = localInflater.inflate(R.layout.complex_fragment, container, false);
        // initViews must run before loadMenu, because loadMenu builds the widgets into
        // contentLayout, which initViews looks up.
        initViews();
        loadMenu();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A scroll request made before the view existed was only cached; scrollView is set by now,
        // so the replay actually schedules the scroll.
        if (!TextUtils.isEmpty(pendingFuncId)) {
            scrollToItem(pendingFuncId, pendingPosition);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 换肤 while the page is open gives it the new look at once
        registerSkinChangeListener((manager, oldSkin, newSkin) -> changeLookFace(ThemeManager.getInstance().getLookFace()));
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        // Becoming visible restarts the widgets through refresh, and hiding stops every widget in
        // layoutViews.
        if (!hidden) {
            refresh();
        } else {
            MarketWidgetFactory.Companion.stopWidgets(layoutViews);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Widgets start only while the fragment is shown; requestSent ends up true after the first
        // such refresh and is cleared again in onDestroyView.
        if (isFragmentIsShow()) {
            if (!requestSent) {
                markRequestSent();
            }
            MarketWidgetFactory.Companion.startWidgets(layoutViews);
        }
    }

    @Override
    public void show() {
        // Without an activity or a root view, the call returns without reaching BaseFragment.show.
        if (getActivity() == null) {
            String sss = "getActivity() = " + getActivity();
            return;
        }
        if (rootView == null) {
            return;
        }
        super.show();
    }

    @Override
    public void onDestroyView() {
        // Clearing the flag means a recreated view is treated as not yet requested.
        clearRequestSent();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 视图未就绪时先缓存目标，由onViewCreated再次调用；就绪后延迟滚动到对应项
    public void scrollToItem(String funcId, int position) {
        // The target is stored first so that a call made while scrollView is still null is kept
        // for onViewCreated. It is then reset once the scroll is scheduled, so it is not replayed.
        pendingFuncId = funcId;
        pendingPosition = position;
        if (TextUtils.isEmpty(funcId) || scrollView == null) {
            return;
        }
        pendingFuncId = null;
        pendingPosition = -1;
        // The 500 ms delay lets the widgets be laid out first, since getTop returns 0 for a view
        // that has not been laid out.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // For menu funcids "a", "b", "c" and funcId "b", index is 1, so the page scrolls
                // to the top of layoutViews.get(1) and that view gets the position.
                int index = findMenuIndex(funcId);
                View itemView = layoutViews.get(index);
                scrollView.scrollTo(0, itemView.getTop());
                applyItemCount(itemView, position);
            }
        }, 500);
    }

    /**
     * Linear search that returns the first matching index; when nothing matches it returns 0, so
     * the scroll falls back to the first widget.
     */
    public int findMenuIndex(String funcId) {
        int index = 0;
        for (int i = 0; i < menuItems.size(); i++) {
            if (funcId.equals(menuItems.get(i).funcid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public final void loadMenu() {
        // Uses the same arguments as buildWidgets below, so menuItems lines up index by index with
        // layoutViews.
        menuItems = MarketWidgetFactory.Companion.findSubItems(12, "1");
        // The old widgets are stopped before the list is cleared, because afterwards they can no
        // longer be reached to stop them.
        MarketWidgetFactory.Companion.stopWidgets(layoutViews);
        layoutViews.clear();
        MarketWidgetFactory.Companion.buildWidgets(getActivity(), layoutViews, 12, "1", contentLayout);
        // When the fragment is not shown, the widgets are started later by refresh once it becomes
        // visible.
        if (isFragmentIsShow()) {
            markRequestSent();
            MarketWidgetFactory.Companion.startWidgets(layoutViews);
        }
        changeLookFace(ThemeManager.getInstance().getLookFace());
    }

    public final void initViews() {
        refreshScrollView = (StickyRefreshScrollView) rootView.findViewById(R.id.dzh_refresh_scrollview);
        // Only pulling down from the top refreshes. The listener restarts the widgets and ends the
        // refresh animation right away.
        refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshScrollView.setPullToRefreshOverScrollEnabled(false);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StickyScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StickyScrollView> refreshView) {
                refresh();
                refreshScrollView.onRefreshComplete();
            }
        });
        scrollView = refreshScrollView.getRefreshableView();
        // View.setOnScrollChangeListener exists only from API 23 (M), so the floating button is
        // not wired up below that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideLayout = (FrameLayout) rootView.findViewById(R.id.fl_hide);
            hideButton = (Button) rootView.findViewById(R.id.btn_hide);
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    for (int i = 0; i < layoutViews.size(); i++) {
                        View view = layoutViews.get(i);
                        // Only acts when the last widget in the list is an HSJComplexRankLayout.
                        if (view instanceof HSJComplexRankLayout && i == layoutViews.size() - 1) {
                            // Once scrolled past the top of that layout, the floating bar appears,
                            // and its button is rebound on each scroll event to click the layout's
                            // own check button.
                            if (scrollY > view.getTop()) {
                                hideLayout.setVisibility(View.VISIBLE);
                                hideButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((HSJComplexRankLayout) view).getBtn_check().performClick();
                                    }
                                });
                                // The bar hides again near the bottom, at content height minus
                                // viewport height minus button height plus dip20. Example: 3000 −
                                // 1000 − 100 + 40 = 1940, so at scrollY 1940 or more it is gone.
                                if (scrollY >= ((StickyScrollView) v).getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - ((HSJComplexRankLayout) view).getBtn_check().getMeasuredHeight() +
                                        getResources().getDimensionPixelOffset(R.dimen.dip20)) {
                                    hideLayout.setVisibility(View.GONE);
                                }
                            } else {
                                hideLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
        // contentLayout is where loadMenu places the built widgets.
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ll);
    }

    public final void applyItemCount(View itemView, int position) {
        // A position of 0 or below, including the default -1, leaves the widget's selection
        // unchanged.
        if (position <= 0) return;
        if (itemView instanceof HSJComplexRankLayout) {
            ((HSJComplexRankLayout) itemView).selectByCode(position);
        } else if (itemView instanceof AbnormalAndShortThreadLayout) {
            ((AbnormalAndShortThreadLayout) itemView).selectKindByCountId(position);
        }
    }

    public boolean requestSent = false;

    public final void clearRequestSent() {
       requestSent = false;
    }

    public final void markRequestSent() {
        requestSent = true;
    }
}
