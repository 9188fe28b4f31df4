/*
 * Shows the user's stock groups as a row of tabs, with a separate capital entry and an edit icon
 * beside them. The constructors inflate nothing, so initView must run before anything else; it
 * builds the tabs from GroupManager and starts a local broadcast receiver that refreshes them when
 * groups change. The selection is kept in PrefsHelper under SELF_GROUP_SELECTED_ID_TAG, as either
 * a group id string or the capital marker. In memory, selectedIndex mirrors that tag, and -1 means
 * the capital entry is selected. Tabs are rebuilt only when the group list or the show-hold
 * setting differs from what is shown.
 */
package com.torvetor.market.option.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.dazhihui.R;
import com.torvetor.market.option.OptionGroupManageActivity;
import com.google.android.material.tabs.TabLayout;

import app.jump.ActivityLifecycleTracker;
import lib.core.skin.builder.SkinBuilder;
import com.support.skin.core.SkinUtils;
import app.config.AppDatabase2;
import app.ui.dialog.BaseDialog;
import app.client.main.ui.screen.market.selfstock.group.GroupManager;
import app.client.main.ui.screen.market.selfstock.group.GroupOperationCallback;
import app.client.main.ui.screen.market.selfstock.group.SelfGroupData;
import app.trade.TradeHelper;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class OptionTabLayout extends FrameLayout implements TabLayout.OnTabSelectedListener {
    private static final String SELF_GROUP_CHANGED_ACTION = "com.android.dazhihui.action.SELF_GROUP_CHANGED";
    private TabLayout tabLayout;
    private ImageView ivOptionGroupEdit;
    private List<SelfGroupData.OptionGroup> tabItems = new ArrayList<>();
    /**
     * Position in tabItems of the selected tab, or -1 while the capital entry is selected;
     * onTabSelected, restoreSelectedIndex and setCapitalSelected all write it.
     */
    private int selectedIndex;
    /**
     * Stays null until registerSelfGroupReceiver runs; once it is set, further registration
     * attempts are skipped.
     */
    private BroadcastReceiver selfGroupReceiver = null;
    private OnSelectedChangeListener onSelectedChange;
    /**
     * Mirrors the stored SELF_STOCK_SHOW_HOLD flag; it controls whether tvCapital is visible and
     * whether a saved capital tag is honoured.
     */
    private boolean showHold;
    private TextView tvCapital;
    private View viewTabShadowLeft;

    public OptionTabLayout(Context context) {
        this(context, null);
    }

    public OptionTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates no layout, so tabLayout, tvCapital and the other views stay null until initView is
     * called.
     */
    public OptionTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Clears the capital entry so it and a group tab never look selected together;
        // selectedIndex is overwritten below anyway.
        setCapitalSelected(false);
        tab.getCustomView().findViewById(R.id.tab_layout_item).setSelected(true);
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_layout_item);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 19);
        tv.invalidate();
        // Stores the group id as a string, e.g. id 12 as "12", which restoreSelectedIndex later
        // matches; the position indexes tabItems, so tab order must equal list order, as
        // rebuildTabs builds it.
        saveSelectedTag(String.valueOf(tabItems.get(tab.getPosition()).getId()));
        selectedIndex = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the normal 14sp style that rebuildTabs gives every unselected tab.
        tab.getCustomView().findViewById(R.id.tab_layout_item).setSelected(false);
        TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tab_layout_item);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14);
        tv.invalidate();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public ImageView getIvOptionGroupEdit() {
        return ivOptionGroupEdit;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Reports equality only when both lists are non-empty, equal in size and have the same id and
     * name at every position. An empty current list always counts as different, so the first load
     * rebuilds, and reordered groups count as changed.
     */
    private boolean isTabListSame(List<SelfGroupData.OptionGroup> listA, List<SelfGroupData.OptionGroup> listB) {
        if (listA.isEmpty() || listB.isEmpty()) {
            return false;
        }
        if (listA.size() != listB.size()) {
            return false;
        }
        for (int i = 0; i < listA.size(); i++) {
            if (listA.get(i).getId() != listB.get(i).getId()) {
                return false;
            }
            if (!TextUtils.equals(listA.get(i).getName(), listB.get(i).getName())) {
                return false;
            }
        }
        return true;
    }

    public void initView() {
        View view = inflate(getContext(), R.layout.torvetor_option_stock_tab_layout, this);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setTabRippleColor(null);
        ivOptionGroupEdit = view.findViewById(R.id.iv_option_group_edit);
        tvCapital = view.findViewById(R.id.tv_capital);
        viewTabShadowLeft = view.findViewById(R.id.view_tab_shadow_left);
        tvCapital.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // When capital is already selected, the click does nothing, so the tag is not
                // rewritten and the listener is not notified again.
                if (selectedIndex == -1) {
                    return;
                }
                setCapitalSelected(true);
                saveSelectedTag("SELF_GROUP_SELECTED_ID_CAPITAL");
                // Clearing the TabLayout selection fires onTabUnselected on the previous tab,
                // which drops its bold style, but not onTabSelected, so selectedIndex stays -1.
                tabLayout.selectTab(null);
            }
        });

        ivOptionGroupEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in gets a login prompt. A logged-in user with no synced
                // groups is offered a sync that opens the manage screen on success. Anyone else
                // goes straight to the manage screen.
                if (!GroupManager.getInstance().isLogin(null)) {
                    showLoginDialog();
                } else {
                    if (GroupManager.getInstance().getSyncedGroups() == null || GroupManager.getInstance().getSyncedGroups().isEmpty()) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getContext().getResources().getString(R.string.warn));
                        dialog.setContent("管理分组前至少需要先进行一次自选股分组同步，是否同步？");
                        dialog.setConfirmButton(getContext().getResources()
                                .getString(R.string.confirm), () -> syncSelfGroups());
                        dialog.setCancelButton(getContext().getString(R.string.cancel), null);
                        dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
                    } else {
                        OptionGroupManageActivity.start(getContext());
                    }
                }
            }

            // Only a successful sync opens the manage screen; a failure just shows a toast.
            private void syncSelfGroups() {
                Toast.makeText(getContext(), "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                GroupManager.getInstance().syncGroups(new GroupOperationCallback() {
                    @Override
                    public void onFailure(Object data) {
                        Toast.makeText(getContext(), "网络异常，同步失败！", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(getContext(), "同步成功！", Toast.LENGTH_LONG).show();
                        OptionGroupManageActivity.start(getContext());
                    }
                });

            }
        });
        // Builds the initial tabs before the receiver exists; later broadcasts rerun the same
        // method.
        refreshCapitalAndTabs();
        registerSelfGroupReceiver();
    }

    private void refreshCapitalAndTabs() {
        // Keeps the previous flag so that toggling the setting forces a rebuild even when the
        // groups are unchanged.
        boolean showHold = this.showHold;
        // A missing setting defaults to 1, which means the capital entry is shown.
        this.showHold = AppDatabase2.getInstance().getIntOrDefault("SELF_STOCK_SHOW_HOLD", 1) == 1;
        tvCapital.setVisibility(this.showHold ? VISIBLE : GONE);
        // Snapshot of the tabs on screen, taken before tabItems is replaced, for the comparison
        // below.
        List<SelfGroupData.OptionGroup> listCurrent = new ArrayList<>(tabItems);
        List<SelfGroupData.OptionGroup> groups = GroupManager.getInstance().getGroups();
        // With no groups the existing tabs, and the list backing them, are left as they are.
        if (groups.isEmpty()) {
            return;
        }
        tabItems = new ArrayList<>(groups);
        if (isTabListSame(listCurrent, tabItems) && (showHold == this.showHold)) {
            return;
        }
        rebuildTabs();
    }

    private void restoreSelectedIndex() {
        // Maps the saved tag to an index. An empty tag gives 0. The capital marker gives -1 only
        // while showHold is true; otherwise it matches no id and ends at 0. A known id gives its
        // position, e.g. ids 3, 7, 9 with tag "7" give 1. An unknown id, such as a deleted group,
        // gives 0.
        String tag = PrefsHelper.getInstance(getContext()).getString("SELF_GROUP_SELECTED_ID_TAG");
        if (TextUtils.isEmpty(tag)) {
            selectedIndex = 0;
            return;
        }
        if (TextUtils.equals(tag, "SELF_GROUP_SELECTED_ID_CAPITAL") && showHold) {
            selectedIndex = -1;
            // Also marks tvCapital selected and sets -1 again.
            setCapitalSelected(true);
            return;
        }
        for (int i = 0; i < tabItems.size(); i++) {
            if (TextUtils.equals(tag, String.valueOf(tabItems.get(i).getId()))) {
                selectedIndex = i;
                return;
            }
        }
        selectedIndex = 0;
    }

    private void rebuildTabs() {
        // Clears the old tabs, then computes the index against the new tabItems before any tab is
        // added.
        tabLayout.removeAllTabs();
        restoreSelectedIndex();
        for (int i = 0; i < tabItems.size(); i++) {
            // Added unselected so that no selection callbacks fire while building; the selection
            // is applied in the posted task below.
            tabLayout.addTab(tabLayout.newTab().setCustomView(R.layout.tab_layout_option_textview_item), false);
            TextView textView = tabLayout.getTabAt(i).getCustomView().findViewById(R.id.tab_layout_item);
            // A fresh builder is applied to each tab's text and recycled at once, so none is kept
            // between tabs.
            SkinBuilder skinBuilder = SkinBuilder.obtain().textColorAttr(R.attr.skin_tab_menu_color);
            SkinUtils.apply(textView, skinBuilder);
            skinBuilder.recycle();
            // The tab to be selected is styled bold at 19sp up front, so it looks right before the
            // deferred selectTab runs.
            if (i == selectedIndex) {
                textView.setText(tabItems.get(i).getName());
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 19);
            } else {
                textView.setText(tabItems.get(i).getName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 14);
            }
        }
        tabLayout.addOnTabSelectedListener(this);
        // Defers selection until the tabs are laid out. selectTab then fires onTabSelected, which
        // saves the tag again and notifies the listener. With capital selected (-1), no tab is
        // selected.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (selectedIndex != -1) {
                    tabLayout.selectTab(tabLayout.getTabAt(selectedIndex));
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only if a receiver was registered.
        if (selfGroupReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(selfGroupReceiver);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Posted so the check runs after layout, when canScrollHorizontally reflects the real
        // content width; the shadow shows only when the tabs overflow in either direction.
        post(new Runnable() {
            @Override
            public void run() {
                // 如果TabLayout不能往左右滑动展开
                if (!tabLayout.canScrollHorizontally(-1) && !tabLayout.canScrollHorizontally(1)) {
                    // 隐藏阴影
                    viewTabShadowLeft.setVisibility(View.GONE);
                } else {// 显示阴影
                    viewTabShadowLeft.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showLoginDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getContext().getResources().getString(R.string.warn));
        dialog.setContent("请先登录手机号！");
        dialog.setCancelButton(getContext().getResources().getString(R.string.cancel), null);
        dialog.setConfirmButton("去登录", () -> TradeHelper.goToLogin(3));
        dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity());
    }

    /**
     * Re-reads the saved tag and applies it immediately, without rebuilding; tab styling comes
     * from the listener callbacks that selectTab triggers.
     */
    public void reselectTab() {
        restoreSelectedIndex();
        if (selectedIndex == -1) {
            tabLayout.selectTab(null);
        } else {
            tabLayout.selectTab(tabLayout.getTabAt(selectedIndex));
        }
    }

    /**
     * Every saved selection notifies the listener, including the one fired by the posted selectTab
     * after a rebuild.
     */
    private void saveSelectedTag(String selectedTag) {
        PrefsHelper.getInstance(getContext()).putString("SELF_GROUP_SELECTED_ID_TAG", selectedTag);
        if (onSelectedChange != null) {
            onSelectedChange.onSelectedChanged();
        }
    }

    public void setOnSelectedChange(OnSelectedChangeListener onSelectedChange) {
        this.onSelectedChange = onSelectedChange;
    }

    private void registerSelfGroupReceiver() {
        if (selfGroupReceiver != null) {
            return;
        }
        selfGroupReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refreshes on every group-change broadcast; refreshCapitalAndTabs skips the
                // rebuild when nothing visible changed.
                refreshCapitalAndTabs();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SELF_GROUP_CHANGED_ACTION);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(selfGroupReceiver, intentFilter);
    }

    /**
     * Passing false only clears the view state and leaves selectedIndex for the caller to set.
     */
    private void setCapitalSelected(boolean selected) {
        tvCapital.setSelected(selected);
        if (selected) {
            selectedIndex = -1;
        }
    }

    public interface OnSelectedChangeListener {
        void onSelectedChanged();
    }
}
