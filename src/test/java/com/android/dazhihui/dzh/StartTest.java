/*
 * Drives the app's start-up through Robolectric activities, with local stub quote, trade and HTTP
 * servers started fresh for each test. Each test builds the launcher, reads the Intent it started
 * through shadowOf, and builds the next activity from that Intent. Control passes from launcher to
 * PrivateAgreement to MainScreen only as the test hands it on. Server replies arrive on other
 * threads, so the private helpers poll: they sleep, idle the main looper, look again up to a
 * bound, and then assert. The @Before and @After hooks reset static singletons and the look face,
 * so no test inherits another's install state or skin.
 */
package com.android.dazhihui.dzh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.PrivateAgreement;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.torvetor.home.home.HomeFragment3x;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.mine.mine3x.home.MineHomeFragment3x;
import com.torvetor.news.NewsHomeFragment;
import com.torvetor.news.NewsHomeFragment3x;
import com.torvetor.news.NewsMoreListActivity;
import com.torvetor.pojo.JumpFunc;
import com.torvetor.trade.trade3x.home.TradeHomeFragment3x;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.DispatchManager;
import app.home.StockWarnTest;
import app.ThemeManager;
import app.config.AppDatabase2;
import app.jump.JumpHandler;
import app.market.elder.StockListFragment;
import app.market.fragment.MarketTabFragment;
import app.news.ElderHomeFragment;
import app.trade.delegate.main.DelegateMainFragment;
import app.ui.font.TypeFaceManager;
import app.util.FeatureConfig;
import app.util.ShortcutHelper;
import stubs.servers.StubServers;

// The start as a user meets it: the launcher, the privacy gate on the first run, consent, MainScreen with its bar,
// home tab, the other tabs and the drawer; a second start goes straight to MainScreen. Refusing leaves the app;
// the elder mode gives the lite tabs; the launcher's extras (a shortcut's stock, a push's page) are opened.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class StartTest {
    /**
     * Created in startServers and closed in stopServers, so each test talks to its own server
     * instance.
     */
    private StubServers servers;

    @Before
    public void startServers() throws IOException {
        servers = StubServers.start(0, 0, 0);
        // the app's singletons outlive a test's Application: each test starts from a fresh install
        AppDatabase2.instance = null;
        TypeFaceManager.currentFace = null;
        ThemeManager.getInstance().setLookFace(LookFace.BLACK); // the first look, whatever skin a test before chose
    }

    @After
    public void stopServers() throws IOException {
        ThemeManager.getInstance().setLookFace(LookFace.BLACK); // the next test class starts in the first look too
        com.android.dazhihui.network.NetworkManager.getInstance().cancelAll(); // no late reply reaches the next test
        servers.close();
        DispatchManager.instance = null; // the dispatched config (notice list url) is the test's own
        FeatureConfig.noticeListUrl = null;
    }

    /**
     * The fixed 360x720dp xhdpi qualifiers give the layouts a definite size, which the bounds
     * checks and the pictures below depend on.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void consentLeadsToMainScreenAndItsTabs() throws InterruptedException {
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        Intent gate = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PrivateAgreement.class.getName(), gate.getComponent().getClassName());
        // On a first run the launcher finishes itself once it has started the gate.
        assertTrue(launcher.isFinishing());

        PrivateAgreement agreement = Robolectric.buildActivity(PrivateAgreement.class, gate).setup().get();
        // awaitAgreement polls until the agreement dialog shows; its positive button is the
        // consent.
        awaitAgreement().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, including the start of MainScreen, before the started
        // Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(agreement).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), main.getComponent().getClassName());

        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        // One child per tab; the loops below index them 0 to 4 in the same order as their pages
        // arrays.
        assertEquals(5, bar.getChildCount());
        assertTrue(screen.getMainTabPage().getCurrentFragment() instanceof HomeFragment3x);
        // the home tab: its section heads, each grid icon over its label, the bar's tabs on one bottom line
        View home = screen.getWindow().getDecorView();
        // The home content fills in from the server asynchronously, so await polls for this label
        // before any layout is checked.
        await(home, "最近浏览");
        for (String label : new String[]{"沪深", "指数", "沪深排行", "最近浏览", "更多"}) {
            // Each icon is looked up by R.id.image under its label's parent, so a grid item must
            // keep label and icon as siblings.
            View text = StockWarnTest.findText(home, label), icon = ((View) text.getParent()).findViewById(R.id.image);
            OnScreen.assertOnScreen(text, icon);
            OnScreen.assertApart(text, icon);
        }
        OnScreen.assertOnScreen(StockWarnTest.findText(home, "搜索"), StockWarnTest.findText(home, "功能"), StockWarnTest.findText(home, "资讯"));
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab's bottom edge must equal the bar's, so all tabs sit on one line at the
            // bar's foot.
            assertEquals(OnScreen.bounds(bar).bottom, OnScreen.bounds(bar.getChildAt(i)).bottom);
        }
        OnScreen.picture(home, "home");
        Class<?>[] pages = {HomeFragment3x.class, MarketTabFragment.class, TradeHomeFragment3x.class,
                NewsHomeFragment3x.class, MineHomeFragment3x.class};
        // For each tab, the id of its top bar and of the content below it; 0 marks the home and
        // market tabs, which skip that check.
        int[] bars = {0, 0, R.id.container, R.id.content, R.id.layoutHead};
        int[] contents = {0, 0, R.id.layoutContainer, R.id.viewPager, R.id.layoutViewContainer};
        // Walking from index 4 down to 0 makes each click move away from the current tab, since
        // home is current at the start.
        for (int i = pages.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].isInstance(screen.getMainTabPage().getCurrentFragment()));
            assertTrue(screen.getMainTabPage().getCurrentFragment().isVisible());
            OnScreen.picture(bar, "tab-" + pages[i].getSimpleName());
            if (bars[i] != 0) { // the page's top bar shows, its content lies under it and has a height
                View page = screen.getMainTabPage().getCurrentFragment().getView();
                View top = page.findViewById(bars[i]);
                View content = page.findViewById(contents[i]);
                int[] barAt = new int[2];
                int[] contentAt = new int[2];
                top.getLocationInWindow(barAt);
                content.getLocationInWindow(contentAt);
                // Content top at or below bar top plus bar height: a bar at y=72 with height 96
                // needs the content at y>=168.
                assertTrue(pages[i].getSimpleName(), top.getHeight() > 0 && content.getHeight() > 0
                        && contentAt[1] >= barAt[1] + top.getHeight());
            }
        }
        // the news tab's titles, one a column of the news the server holds
        bar.getChildAt(3).performClick();
        // shows needs the text view to be shown, not only present, so each title must lie on the
        // visible news page.
        assertTrue(shows(screen.getMainTabPage().getCurrentFragment().getView(), "要闻"));
        assertTrue(shows(screen.getMainTabPage().getCurrentFragment().getView(), "公司"));
        // 换肤 to the white skin while the app runs, then back: the home's grid labels and news tabs stay readable
        try {
            // The skin changes while MainScreen is live; the finally restores BLACK even when a
            // readability check fails.
            ThemeManager.getInstance().setLookFace(LookFace.WHITE);
            // Home is brought to the front and the looper idled before its labels are checked.
            bar.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            StockChartScreenTest.assertReadable((TextView) StockWarnTest.findText(home, "最近浏览"));
            // find returns the first TextView, depth first, whose whole text equals the string.
            StockChartScreenTest.assertReadable(find(home, "公司"));
            OnScreen.picture(home, "home-white");
        } finally {
            ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        }
        // Checked again after the return to BLACK, so switching back must also leave these texts
        // readable.
        StockChartScreenTest.assertReadable((TextView) StockWarnTest.findText(home, "最近浏览"));
        StockChartScreenTest.assertReadable(find(home, "公司"));

        DrawerLayout drawer = screen.findViewById(R.id.main_drawer);
        // Passing false opens the drawer without animation, so isDrawerOpen holds at once, with no
        // looper run.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        ListView menu = screen.findViewById(R.id.listview_func);
        assertTrue(menu.getAdapter().getCount() > 0);
        // its rows lie on the open panel, one under another; a tap on 预警设置 opens the warnings
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(menu, "drawer");
        OnScreen.assertOnScreen(menu.getChildAt(0), menu.getChildAt(1));
        OnScreen.assertApart(menu.getChildAt(0), menu.getChildAt(1));
        // The TextView's grandparent is the row the ListView holds as its child, which is what
        // getPositionForView needs.
        View setting = (View) find(menu, "预警设置").getParent().getParent();
        OnScreen.assertOnScreen(setting);
        menu.performItemClick(setting, menu.getPositionForView(setting), 0);
        // started drains the screen's started intents until it meets MessageCenterList, so a start
        // made earlier does not fail the check.
        started(screen, com.android.dazhihui.ui.screen.stock.MessageCenterList.class);
        screen.closeDrawer(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // This second launch finds the consent given above and starts MainScreen directly, with no
        // gate.
        dzh again = Robolectric.buildActivity(dzh.class).setup().get();
        assertEquals(MainScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheAgreementLeavesTheApp() throws InterruptedException {
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        PrivateAgreement agreement = Robolectric.buildActivity(PrivateAgreement.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        awaitAgreement().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(agreement.isFinishing());
        // No activity follows the refusal.
        assertNull(shadowOf(agreement).getNextStartedActivity());
        // The refusal leaves the database flag unset.
        assertFalse(AppDatabase2.getInstance().isFlagSet());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void elderModeGivesTheLiteTabs() throws InterruptedException {
        // Writing YSXY as 1 skips the gate; startMain then asserts that the launcher goes straight
        // to MainScreen.
        AppDatabase2.getInstance().putInt("YSXY", 1);
        // Set before any activity is built, since the tabs checked below are the elder set.
        TypeFaceManager.instance.setElder();
        MainScreen screen = startMain(new Intent());
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        Class<?>[] pages = {ElderHomeFragment.class, StockListFragment.class, DelegateMainFragment.class,
                NewsHomeFragment.class, MineHomeFragment3x.class};
        for (int i = 0; i < pages.length; i++) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].getSimpleName(), pages[i].isInstance(screen.getMainTabPage().getCurrentFragment()));
            OnScreen.picture(bar, "elder-" + pages[i].getSimpleName());
        }
        // the elder home's eight cards lie apart on screen, the news list under them
        bar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = screen.getMainTabPage().getCurrentFragment().getView();
        int[] cards = {R.id.cardBuy, R.id.cardSell, R.id.cardNewStock, R.id.cardConvertBond, R.id.cardSelfStock,
                R.id.cardHoldStock, R.id.cardStock, R.id.cardNews, R.id.layoutSearch, R.id.btnNewMore, R.id.rc_news};
        View[] parts = new View[cards.length];
        for (int i = 0; i < cards.length; i++) {
            parts[i] = page.findViewById(cards[i]);
        }
        OnScreen.assertOnScreen(parts);
        // assertApart compares every pair, so these 11 views give 55 pairs, each of which must not
        // intersect.
        OnScreen.assertApart(parts);
        // its news list: the server's 快讯 column (elder 1), the one its presenter reads
        await(page, "沪指午间收盘涨0.35%");
        OnScreen.picture(page, "elder-home");
        // the elder home's title icon builds the pages anew and returns to the home
        bar.getChildAt(0).performClick();
        ElderHomeFragment home = (ElderHomeFragment) screen.getMainTabPage().getCurrentFragment();
        // The title icon replaces the page; the checks below expect a new ElderHomeFragment,
        // visible, with the old one no longer added.
        home.getView().findViewById(R.id.imgTitleLeftElder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getMainTabPage().getCurrentFragment() instanceof ElderHomeFragment);
        assertTrue(screen.getMainTabPage().getCurrentFragment() != home && screen.getMainTabPage().getCurrentFragment().isVisible());
        assertFalse(home.isAdded());
    }

    @Test
    public void elderHomeWebViewDoesNotGrantThePageTheLocation() {
        AppDatabase2.getInstance().putInt("YSXY", 1);
        TypeFaceManager.instance.setElder();
        MainScreen screen = startMain(new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        android.webkit.WebView web = screen.getMainTabPage().getCurrentFragment().getView().findViewById(R.id.webView);
        // granted stays null unless the chrome client calls the callback, so assertEquals with
        // FALSE also fails if it never answers.
        Boolean[] granted = new Boolean[1];
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                (origin, allow, retain) -> granted[0] = allow);
        assertEquals(Boolean.FALSE, granted[0]);
    }

    @Test
    public void aShortcutOpensItsStock() {
        AppDatabase2.getInstance().putInt("YSXY", 1);
        StockVo stock = new StockVo("浦发银行", "SH600000", 1, false);
        // startMain retargets the shortcut intent at the launcher, so its extras arrive as a
        // shortcut launch would carry them.
        MainScreen screen = startMain(ShortcutHelper.buildShortcutIntent(stock, "浦发银行"));
        Intent chart = started(screen, StockChartScreen.class);
        // The chart screen receives the stock as a Parcelable under stock_vo, and its code must
        // survive the trip.
        assertEquals("SH600000", ((StockVo) chart.getParcelableExtra("stock_vo")).getCode());
    }

    @Test
    public void aPushOpensItsPage() {
        AppDatabase2.getInstance().putInt("YSXY", 1);
        String url = "http://news.example/news/detail?id=1000";
        // The jump is started on the application; startMain then replays that started Intent
        // through the launcher.
        JumpHandler.Companion.startDzhActivity(RuntimeEnvironment.getApplication(), new JumpFunc("BS", url, "", "要闻"));
        MainScreen screen = startMain(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent page = started(screen, BrowserActivity.class);
        // The page address reaches the browser under nexturl.
        assertEquals(url, page.getStringExtra("nexturl"));
    }

    @Test
    public void theStartsDispatchGivesTheServersAndTheNoticeList() throws InterruptedException {
        AppDatabase2.getInstance().putInt("YSXY", 1);
        TypeFaceManager.instance.setElder();
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        // Up to 100 polls 20 ms apart, about 2 s of wall time, until the dispatch reply sets a
        // notice.
        for (int i = 0; i < 100 && DispatchManager.getInstance().getNotice() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(DispatchManager.getInstance().isNeedReconnect()); // the same servers: the connections stay
        assertFalse(DispatchManager.getInstance().isUpdatePromptEnabled());

        // MainScreen is built from the launcher's own started Intent, as startMain does but
        // without its class check.
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        await(screen.getWindow().getDecorView(), "系统升级公告");
        // The notice's next arrow opens NewsMoreListActivity, whose list must then show an entry
        // from the server.
        screen.findViewById(R.id.imageNoticeNext).performClick();
        NewsMoreListActivity list = Robolectric.buildActivity(NewsMoreListActivity.class, started(screen, NewsMoreListActivity.class)).setup().get();
        await(list.getWindow().getDecorView(), "交易提示");
    }

    /**
     * At most 100 rounds of a 20 ms sleep and a looper idle, then one last check with the text as
     * the message; a text that never shows fails after about 2 s.
     */
    private static void await(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !shows(root, text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text, shows(root, text));
    }

    /** A start after consent: the launcher goes straight to MainScreen, carrying the launching intent. */
    private static MainScreen startMain(Intent launch) {
        // setClass replaces any component the intent had, so callers may pass a bare Intent or a
        // captured one.
        launch.setClass(RuntimeEnvironment.getApplication(), dzh.class);
        dzh launcher = Robolectric.buildActivity(dzh.class, launch).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainScreen.class, main).setup().get();
    }

    /** The screen's start of that Activity (a server's answer may have started another one before it). */
    private static Intent started(Activity activity, Class<?> screen) {
        // Each getNextStartedActivity call removes the intent it returns, so the starts skipped
        // here are consumed and a later call sees only those after the match.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * Depth first; the loop condition ends at once for a view that is not a ViewGroup, and null
     * means no TextView has exactly that text.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        // A hidden match returns false only for this branch; the caller's loop then goes on among
        // later siblings, so a shown duplicate elsewhere still counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The agreement appears once the version request to the stand-in server is answered. */
    private static AlertDialog awaitAgreement() throws InterruptedException {
        // Up to 100 rounds, idling before each look and sleeping 50 ms after it, so about 5 s of
        // wall time pass before the failure.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no agreement shown");
    }
}
