package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.torvetor.home.home.bean.HomeBottomBean;
import com.torvetor.home.home.bean.HomeNoticeListBean;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.pojo.JumpFunc;

import java.util.Calendar;
import java.util.List;

import app.event.TypeFaceEvent;
import app.home.DrawerFragment;
import app.home.MainTabPage;
import app.jump.JumpHandler;
import app.news.HomeTabManager;
import app.ui.font.TypeFaceManager;
import app.util.StockNavigator;

/**
 * 主界面：底部Tab页签、左侧抽屉菜单。
 * Extras: TAB_ID (a TabIds value) with fragment_index / fragment_sub_index opens that tab's page;
 * BUNDLE_FROM_PUSH with a JumpFunc in "data" opens the pushed function; BUNDLE_SHORT 1 with
 * code, name and type (a home screen shortcut) opens that stock.
 */
public class MainScreen extends BaseActivity implements SystemSetingScreen.SettingCallback {
    /** 公告：首页和交易首页取到后存放在这里，其他页面复用 */
    public static HomeNoticeListBean noticeList;
    public static HomeNoticeListBean noticeListBean;
    public static HomeNoticeListBean noticeData;

    public DrawerLayout drawerLayout;
    public MainTabPage navFragment;
    /** The elder mode the tab pages were built in. */
    private boolean builtElder;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.main_screen);
        builtElder = TypeFaceManager.isElder();
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        navFragment = new MainTabPage(getSupportFragmentManager(), R.id.main_page,
                (HomeBottomLayout) findViewById(R.id.main_bottom_bar));
        if (getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_drawer_menu, new DrawerFragment()).commitNowAllowingStateLoss();
        }
        ((DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu)).setSettingCallback(this);
        Bundle extras = getIntent().getExtras();
        showTab(extras);
        // A screen the system recreates has opened the pushed function or stock already.
        if (savedInstanceState == null) {
            openExtras(extras);
        }
    }

    /** The drawer is painted in the app's look once its views are made. */
    @Override
    protected void onStart() {
        super.onStart();
        DrawerFragment drawer = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.main_drawer_menu);
        if (drawer != null && drawer.getView() != null) {
            drawer.setLookFace();
        }
    }

    /** The drawer's 换肤: the tab pages take the new look at once (onResume gives it only to a page that resumes). */
    @Override
    public void onLookFaceChanged() {
        navFragment.setLookFace();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(intent.getExtras());
        openExtras(intent.getExtras());
    }

    private void showTab(Bundle extras) {
        boolean shown = extras != null && extras.containsKey("TAB_ID")
                && navFragment.showTab(HomeTabManager.toTabId(extras.getInt("TAB_ID")), extras);
        if (!shown && navFragment.currentFragment == null) {
            navFragment.showTab(getStartTabId(), null);
        }
    }

    private void openExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        if (extras.getBoolean("BUNDLE_FROM_PUSH", false) && extras.getSerializable("data") instanceof JumpFunc) {
            JumpHandler.Companion.openJumpFunc(this, (JumpFunc) extras.getSerializable("data"));
        } else if (extras.getInt("BUNDLE_SHORT", 0) == 1) {
            StockVo stock = new StockVo(extras.getString("name"), extras.getString("code"), extras.getInt("type"), false);
            StockNavigator.openStock(this, stock, null);
        }
    }

    /**
     * The tab chosen in the default-screen setting while the time is inside its hours
     * (Begin_/End_ hour and minute, 9:00 to 16:00 unless set), otherwise the bar's first tab.
     */
    private int getStartTabId() {
        SharedPreferences prefs = getSharedPreferences("DefaultScreen", MODE_PRIVATE);
        int tabId = prefs.getInt("Page_Switch_Tag", -1);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int begin = prefs.getInt("Begin_Hour_Tag", 9) * 60 + prefs.getInt("Begin_Minute_Tag", 0);
        int end = prefs.getInt("End_Hour_Tag", 16) * 60 + prefs.getInt("End_Minute_Tag", 0);
        if (tabId != -1 && minute >= begin && minute < end) {
            return tabId;
        }
        List<HomeBottomBean> tabs = HomeBottomLayout.Companion.getTabList();
        return tabs.isEmpty() ? 10 : tabs.get(0).getTabId();
    }

    public MainTabPage getMainTabPage() {
        return navFragment;
    }

    public MainTabPage getPageNavigator() {
        return navFragment;
    }

    public MainTabPage getFragmentHost() {
        return navFragment;
    }

    public MainTabPage getMainFragment() {
        return navFragment;
    }

    /** Opens the tab of a TabIds value (TAB_ID). */
    public void switchTab(int tabId) {
        navFragment.showTab(HomeTabManager.toTabId(tabId), null);
    }

    /** Shows the bottom tab at index (a TabIds value) with extras for its page; from is the asking tab. */
    public void changeTab(int index, Bundle extras, int from) {
        navFragment.showTab(HomeTabManager.toTabId(index), extras);
    }

    /** Drops every tab page; each is built again when next shown. */
    public void resetScreens() {
        navFragment.reset();
    }

    /** After a switch of the elder mode: the bar and the pages are built again in the new mode. */
    public void refreshForElderVersion() {
        builtElder = TypeFaceManager.isElder();
        int tabId = navFragment.currentTabId;
        resetScreens();
        navFragment.tabBar.refresh();
        if (!navFragment.showTab(tabId, null)) {
            navFragment.showTab(getStartTabId(), null);
        }
    }

    /**
     * A face set without refreshForElderVersion (the drawer's untick, the elder dialogs, the settings) builds the
     * pages again when it leaves or enters the elder mode they were built in. Checked once the event's other
     * listeners (the old pages) and its caller (the drawer's tick, which rebuilds itself) are done: built once.
     */
    @Override
    public void onTypeFaceChange(TypeFaceEvent event) {
        super.onTypeFaceChange(event);
        drawerLayout.post(() -> {
            // not a screen left by an earlier run of the application (tests leave theirs)
            if (!isDestroyed() && getApplication() == DzhApplication.getApplicationInstance()
                    && TypeFaceManager.isElder() != builtElder) {
                refreshForElderVersion();
            }
        });
    }

    /** Closes the left drawer, animated unless animate is 0. */
    public void closeDrawer(int animate) {
        drawerLayout.closeDrawer(GravityCompat.START, animate != 0);
    }

    /** The drawer's pages close it under this name. */
    public void closeMenu(int animate) {
        closeDrawer(animate);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer(1);
            return;
        }
        super.onBackPressed();
    }
}
