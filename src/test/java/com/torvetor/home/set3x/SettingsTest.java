/*
 * Robolectric tests that drive the app's settings screens, host selection, the about page, the
 * in-app browser and the elder-version font switch, mostly by tapping views and reading the Intent
 * each tap records. Shared helpers do the finding and tapping: row, openRow and flip for the
 * RecyclerView settings list, tapListRow and tapListBox for the classic ListView menus, dialog for
 * whatever dialog is on top, and await for answers that arrive asynchronously. Tests share static
 * state: the AppDatabase2 singleton (some tests clear its instance field first), ThemeManager,
 * AppCache, DispatchConfig and TypeFaceManager.currentFace, which the font tests null again in
 * finally blocks. Anything that posts work to the main looper has to be followed by an idle call
 * before its effects can be asserted.
 */
package com.torvetor.home.set3x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.dzh.dzh;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.FullScreenDialogActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.PrivateAgreement;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.PersonMessageCollectListActivity;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;
import com.android.dazhihui.ui.screen.stock.ServiceAgreementAndPrivacyPolicyActivity;
import com.android.dazhihui.ui.screen.stock.SettingThirdScreen;
import com.android.dazhihui.ui.screen.stock.SystemPermissionManagerActivity;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvetor.home.home.HomeFragment3x;
import com.torvetor.home.home.bean.HomeConfigDetailBean;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.home.search.SearchStockActivity;
import com.torvetor.mine.mine3x.views.AboutActivity3x;
import com.torvetor.trade.login.SelectHostActivity3x;
import core.client.main.network.DispatchConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.AppCache;
import app.ThemeManager;
import app.market.elder.StockListFragment;
import app.market.fragment.MarketTabFragment;
import app.news.ElderHomeFragment;
import app.ui.base.BaseFragment;
import app.market.fragment.MarketTabTest;
import app.trade.TradeHelper;
import app.config.AppDatabase2;
import app.delegate.dispatch.AppConfig;
import app.ui.base.TabIds;
import app.ui.font.TypeFaceManager;
import app.util.PrefsHelper;

// Settings, host selection, about and the in-app browser, as the mine tab's items (JumpHandler's functions 70607,
// 70611, 70612) open them.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class SettingsTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /** Settings as JumpHandler's function 70607 opens them (the mine page's 设置 in the new market style). */
    private SettingActivity3x openSettings() {
        // setup() takes the activity through create, start, post-create, resume and visible; each
        // call builds a new activity, so a row's state on screen comes from stored settings, not
        // from an earlier instance.
        return Robolectric.buildActivity(SettingActivity3x.class).setup().get();
    }

    /** Taps the settings row of that name and returns the screen it opens. */
    private static Intent openRow(SettingActivity3x settings, String name) {
        // getNextStartedActivity pops the last Intent Robolectric recorded, or null when the tap
        // started nothing; a row that only opens a dialog, such as the withdraw row, therefore
        // returns null and callers ignore it.
        row(settings, name).findViewById(R.id.layoutCommon).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static View row(SettingActivity3x settings, String name) {
        // Rows are looked for one adapter position at a time, because the RecyclerView binds only
        // the positions that are laid out.
        RecyclerView rows = settings.findViewById(R.id.recycler);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            // Idling 20 ms of looper time lets the scroll's layout pass run; without it
            // findViewHolderForAdapterPosition can return null for a position just scrolled to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // contentEquals compares against the CharSequence itself, so styled text matches
            // without a toString call.
            if (name.contentEquals(((TextView) row.findViewById(R.id.tvKey)).getText())) {
                return row;
            }
        }
        // Reached only when no position's tvKey text equals the name, which makes a renamed or
        // removed row fail loudly.
        throw new AssertionError("no row " + name);
    }

    /** The switch of that row tapped. */
    private static void flip(SettingActivity3x settings, String name) {
        // The tap goes to the row's imagebtnOpen view, and the idle afterwards runs posted work so
        // the stored value and window flags are in place for the assertions.
        row(settings, name).findViewById(R.id.imagebtnOpen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchRowsKeepTheirSettings() throws Exception {
        SettingActivity3x settings = openSettings();
        // The same singleton store the settings screen writes to, read back after each flip.
        AppDatabase2 db = AppDatabase2.getInstance();
        // the high-light of the self list is on until switched off
        flip(settings, "自选股涨跌高亮");
        // Each default passed to getIntOrDefault is the opposite of the expected value, so a key
        // that was never written fails the check: expecting 0, the default is 1.
        assertEquals(0, db.getIntOrDefault("SELF_STOCK_HIGH_LIGHT", 1));
        flip(settings, "自选股涨跌高亮");
        assertEquals(1, db.getIntOrDefault("SELF_STOCK_HIGH_LIGHT", 0));
        // the screen kept on: the window is told so
        flip(settings, "屏幕常亮");
        assertEquals(1, db.getIntOrDefault("SCREEN_ON_OR_OFF", 0));
        // The window flag is checked as a bit of the attributes' flags field, because other flags
        // may be set on the same window.
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        flip(settings, "屏幕常亮");
        assertEquals(0, db.getIntOrDefault("SCREEN_ON_OR_OFF", 1));
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0);
        // the dark skin (the app's first look) and the white one, each kept
        LookFace first = ThemeManager.getInstance().getLookFace();
        // The order depends on the starting skin: the first flip always goes to the other skin and
        // the second comes back, so a BLACK start gives WHITE and then BLACK.
        for (LookFace face : first == LookFace.BLACK ? new LookFace[]{LookFace.WHITE, LookFace.BLACK} : new LookFace[]{LookFace.BLACK, LookFace.WHITE}) {
            flip(settings, "深色模式");
            assertEquals(face, ThemeManager.getInstance().getLookFace());
            // Stored as 0 for BLACK and 1 for WHITE; the -1 default fails if nothing was written.
            assertEquals(face == LookFace.BLACK ? 0 : 1, db.getIntOrDefault("dzh_look_face", -1));
        }
    }

    /** The dialog on top (the settings' dialogs are fragments of the activity). */
    private static View dialog() {
        // Idling first lets the dialog fragment's transaction commit and show its dialog;
        // getLatestDialog then returns the most recently created one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String content(View dialog) {
        // Reads the message TextView shared by the agreement and withdraw dialogs.
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    /** A first start: the launcher's gate stores the agreement's texts; the user agrees or refuses. */
    private static void passTheGate(int button) throws InterruptedException {
        // Clears the static instance before the launcher starts, so the launcher does not start
        // from values an earlier test stored through that field.
        AppDatabase2.instance = null;
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        // The launcher's recorded Intent is used to build the agreement screen, so the screen gets
        // whatever extras the launcher passed.
        Robolectric.buildActivity(PrivateAgreement.class, shadowOf(launcher).getNextStartedActivity()).setup();
        // The agreement's AlertDialog appears asynchronously; the caller's button, BUTTON_POSITIVE
        // or BUTTON_NEGATIVE, is tapped only once it is the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void privacyConsentIsWithdrawnFromSettings() throws Exception {
        // Agreeing at the gate sets the flag that the withdraw row later clears.
        passTheGate(AlertDialog.BUTTON_POSITIVE);
        assertTrue(AppDatabase2.getInstance().isFlagSet());
        SettingActivity3x settings = openSettings();
        // the agreement's texts are rows of their own
        Intent text = openRow(settings, "服务协议");
        assertEquals(FullScreenDialogActivity.class.getName(), text.getComponent().getClassName());
        // The title extra carries the row's label to the full-screen text page.
        assertEquals("服务协议", text.getStringExtra("title"));

        // The withdraw row shows a confirmation dialog rather than a screen, so its returned
        // Intent is ignored.
        openRow(settings, "撤回同意隐私政策");
        dialog().findViewById(R.id.confirm).performClick();
        assertFalse(AppDatabase2.getInstance().isFlagSet());
        // A default of 1 means the assertion passes only if 0 was actually written under YSXY.
        assertEquals(0, AppDatabase2.getInstance().getIntOrDefault("YSXY", 1));
        // the app ends (its process is killed half a second later: the test stops before)
        assertTrue(settings.isFinishing());
    }

    @Test
    public void privacyConsentIsGivenAgainFromSettings() throws Exception {
        // Refusing at the gate leaves the flag unset, so settings offer the agree row instead of
        // the withdraw row.
        passTheGate(AlertDialog.BUTTON_NEGATIVE);
        SettingActivity3x settings = openSettings();
        // The row's label is built from the com_name string resource, so the test follows whatever
        // name that resource holds.
        openRow(settings, "同意" + settings.getString(R.string.com_name) + "隐私政策");
        // The agreement dialog is kept in a variable because the warnings it raises open further
        // dialogs on top, and later dialog() calls return those.
        View agreement = dialog();
        // 同意 is refused until the box is ticked, and the box until each text was opened
        agreement.findViewById(R.id.confirm).performClick();
        // Confirming before the box is ticked shows a warning dialog, checked only by its opening
        // words.
        assertTrue(content(dialog()).startsWith("阅读完以上协议"));
        agreement.findViewById(R.id.check_ll).performClick();
        // The check also fails while the texts are unopened, and the flag stays unset.
        assertEquals("经检测您还未阅读完以上协议,请按顺序依次阅读", content(dialog()));
        assertFalse(AppDatabase2.getInstance().isFlagSet());
        // The texts are opened in this order, as the warning asks them to be read in order.
        for (String name : new String[]{"隐私政策", "免责声明", "服务协议"}) {
            findText(agreement, name).performClick();
        }
        agreement.findViewById(R.id.check_ll).performClick();
        agreement.findViewById(R.id.confirm).performClick();
        assertTrue(AppDatabase2.getInstance().isFlagSet());
    }

    /**
     * Depth-first, pre-order search of the view tree: returns the first TextView whose text equals
     * the given text, or null when none matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        SettingActivity3x settings = openSettings();
        // this build's market style is the old one: host selection is the classic screen
        assertEquals(SelectHostScreen.class.getName(), openRow(settings, "站点选择").getComponent().getClassName());
        assertEquals(DefaultScreenActivity3x.class.getName(), openRow(settings, "默认首页").getComponent().getClassName());
        // Pairs of row label and expected screenType extra; the number is kept as a string and
        // parsed when compared.
        String[][] third = {{"刷新频率", "1"}, {"清除缓存", "2"}, {"免责声明", "3"}};
        View[] pages = new View[3];
        for (int i = 0; i < 3; i++) {
            Intent intent = openRow(settings, third[i][0]);
            assertEquals(SettingThirdScreen.class.getName(), intent.getComponent().getClassName());
            assertEquals(Integer.parseInt(third[i][1]), intent.getIntExtra("screenType", 0));
            // Each page is built from its own Intent so that its views can be tapped after the
            // loop.
            pages[i] = Robolectric.buildActivity(SettingThirdScreen.class, intent).setup().get().getWindow().getDecorView();
        }
        // the quotes refresh as often as picked; the cache is emptied; the disclaimer is the one of the tips
        findText(pages[0], "10秒").performClick();
        // Picking the 10-second option stores 10 in AppConfig's refresh time.
        assertEquals(10, AppConfig.getInstance().getRefreshTime());
        File cached = new File(settings.getCacheDir(), "page.html");
        // createNewFile returns true only if the file did not exist, which proves the cache held
        // something before it was cleared.
        assertTrue(cached.createNewFile());
        ((ViewGroup) ((ViewGroup) pages[1].findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        ViewGroup disclaimer = (ViewGroup) ((ViewGroup) pages[2].findViewById(android.R.id.content)).getChildAt(0);
        // The disclaimer text is read at a fixed position as well, the first child of the page's
        // second child, and checked only for one phrase.
        assertTrue(((TextView) ((ViewGroup) disclaimer.getChildAt(1)).getChildAt(0)).getText().toString().contains("不构成投资建议"));
        // the permissions the app asks for, each with its state; the personal data it collects
        Intent permissions = openRow(settings, "系统管理");
        View list = Robolectric.buildActivity(SystemPermissionManagerActivity.class, permissions).setup().get().getWindow().getDecorView();
        // The camera permission row shows its label together with its state in a single text.
        assertTrue(findText(list, "相机：未开启") != null);
        Intent collected = openRow(settings, "个人信息收集清单");
        assertEquals(PersonMessageCollectListActivity.class.getName(), collected.getComponent().getClassName());
    }

    @Test
    public void elderVersionSwitchesTheFontAndBack() throws Exception {
        // The finally block nulls TypeFaceManager.currentFace so that later tests do not start in
        // the elder font.
        try {
            SettingActivity3x settings = openSettings();
            flip(settings, "长辈版");
            // tvSwitch in the offer dialog confirms the switch; switching also sets the WHITE
            // skin, as the next assertions check.
            dialog().findViewById(R.id.tvSwitch).performClick();
            assertTrue(TypeFaceManager.isElder());
            assertEquals(LookFace.WHITE, ThemeManager.getInstance().getLookFace());
            // the settings close: their rows follow the font
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(settings.isFinishing());

            // A new settings screen now shows the elder row switched on; flipping it again opens a
            // dialog whose tvConfirm button switches back.
            settings = openSettings();
            flip(settings, "长辈版");
            dialog().findViewById(R.id.tvConfirm).performClick();
            assertFalse(TypeFaceManager.isElder());
        } finally {
            TypeFaceManager.currentFace = null;
        }
    }

    /** The home page of a first install offers the elder version once; 暂不切换 leaves the font as it is. */
    @Test
    public void firstInstallOffersTheElderVersionOnce() throws Exception {
        // A fresh store with YSXY set to 1 lets the launcher skip the agreement gate.
        AppDatabase2.instance = null;
        AppDatabase2.getInstance().putInt("YSXY", 1);
        // The preference set to false means the one-time offer is still due on this start.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("SP_FIRST_INSTALL_SHOW_ELDER_SWITCH_DIALOG", false);
        Intent main = shadowOf(Robolectric.buildActivity(dzh.class).setup().get()).getNextStartedActivity();
        Robolectric.buildActivity(MainScreen.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        elderOffer().findViewById(R.id.tvNotSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After 暂不切换 no showing dialog carries tvNotSwitch, and the font is unchanged.
        assertEquals(null, elderOffer());
        assertFalse(TypeFaceManager.isElder());

        // A second main screen built from the same Intent must not show the offer again, since the
        // first start recorded it as shown.
        Robolectric.buildActivity(MainScreen.class, main).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, elderOffer());
    }

    /** The elder-version offer shown, or null. */
    private static View elderOffer() {
        // Scans every dialog shown so far, not only the latest, and keeps only those still showing
        // that contain tvNotSwitch.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.tvNotSwitch) != null) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The stock search as the market tab's search button opens it; its elder-version row offers the switch both ways. */
    @Test
    public void stockSearchOffersTheElderVersionAndBack() throws Exception {
        try {
            // MarketTabTest.openMarketTab supplies the market tab fragment; its searchIcon's
            // recorded Intent opens the search screen.
            MarketTabFragment tab = MarketTabTest.openMarketTab();
            tab.searchIcon.performClick();
            SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, shadowOf(tab.getActivity()).getNextStartedActivity()).setup().get();
            ((EditText) search.findViewById(R.id.editCode)).setText("关怀版");
            RecyclerView rows = search.findViewById(R.id.recycler);
            // MarketTabTest.texts joins the rows' texts, each ending in '|', so the search is
            // awaited until it shows exactly the section header and the single elder row.
            await(() -> MarketTabTest.texts(rows).equals("功能|长辈版|"));
            // The first child is tapped after the header and the row have been read back together.
            rows.getChildAt(0).performClick();
            dialog().findViewById(R.id.tvSwitch).performClick();
            assertTrue(TypeFaceManager.isElder());

            // in the elder version the same row offers the normal version back
            search = Robolectric.buildActivity(SearchStockActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.editCodeElder)).setText("大字版");
            RecyclerView elderRows = search.findViewById(R.id.recyclerElder);
            // contains rather than equals, because the elder list's other texts are not pinned
            // here.
            await(() -> MarketTabTest.texts(elderRows).contains("长辈版|"));
            elderRows.getChildAt(0).performClick();
            dialog().findViewById(R.id.tvSwitch).performClick();
            assertFalse(TypeFaceManager.isElder());
        } finally {
            TypeFaceManager.currentFace = null;
        }
    }

    @Test
    public void defaultScreenKeepsTheChosenTab() throws Exception {
        SettingActivity3x settings = openSettings();
        Intent intent = openRow(settings, "默认首页");
        DefaultScreenActivity3x screen = Robolectric.buildActivity(DefaultScreenActivity3x.class, intent).setup().get();
        // tab2 carries the 行情 label before it is picked; the top bar's right button saves the
        // choice.
        assertEquals("行情", ((TextView) screen.findViewById(R.id.tab2)).getText().toString());
        screen.findViewById(R.id.tab2).performClick();
        screen.findViewById(R.id.topbar_right_button_id2).performClick();

        // A new screen built from the same Intent reads the saved choice, so only tab2 comes up
        // selected.
        DefaultScreenActivity3x again = Robolectric.buildActivity(DefaultScreenActivity3x.class, intent).setup().get();
        assertTrue(again.findViewById(R.id.tab2).isSelected());
        assertFalse(again.findViewById(R.id.tab1).isSelected());
    }

    @Test
    public void companyProfileOpensInTheBrowserWhoseAppLinksOpenScreens() throws Exception {
        Intent page = openRow(openSettings(), "公司简介");
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, page).setup().get();
        WebView web = findWebView(browser.getWindow().getDecorView());
        // The first page loaded is the one in the CompanyProfileUrl resource.
        assertEquals(browser.getString(R.string.CompanyProfileUrl), shadowOf(web).getLastLoadedUrl());

        // a function link (129, the news) opens its tab on the main screen
        assertTrue(follow(web, "http://127.0.0.1/a?torvetorFunctionId=129"));
        Intent tab = shadowOf(browser).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), tab.getComponent().getClassName());
        assertEquals(TabIds.NEWS, tab.getIntExtra("TAB_ID", 0));
        // With torvetorJumpMode=0 the URL-encoded torvetorUrl parameter is decoded and passed to a
        // new browser as the nexturl extra.
        assertTrue(follow(web, "http://127.0.0.1/a?torvetorJumpMode=0&torvetorUrl=http%3A%2F%2F127.0.0.1%2Fprivacy"));
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/privacy", next.getStringExtra("nexturl"));
        // a plain link stays in the page
        assertFalse(follow(web, "http://127.0.0.1/news/list"));
    }

    /** The page's link tapped: true when the app took it over. */
    private static boolean follow(WebView web, String link) {
        // The request is built by hand with fixed answers (main frame, GET, a user gesture, no
        // redirect, no headers) and handed to the WebViewClient the browser set on the view.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    /**
     * Public so that other test classes can use it; a depth-first search returning the first
     * WebView found, or null.
     */
    public static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = findWebView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void hostSelectionTimesTheStandInServerAndPicksIt() throws Exception {
        // as JumpHandler.openSelectHost opens it in the new market style
        SelectHostActivity3x screen = Robolectric.buildActivity(SelectHostActivity3x.class).setup().get();
        RecyclerView hosts = screen.findViewById(R.id.recyclerView);
        // Waits for the first host row's status to end in ms, which is the measured response time.
        await(() -> hosts.getChildCount() > 0
                && ((TextView) hosts.getChildAt(0).findViewById(R.id.tv_status)).getText().toString().endsWith("ms"));
        View row = hosts.getChildAt(0);
        // The first row is expected to be the national-cipher trade host.
        assertEquals("国密交易站点", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        row.performClick();
        TextView market = screen.findViewById(R.id.tvMarketIp);
        // Picking a host is confirmed asynchronously: the row's checkbox ends up ticked and the
        // market address text ends in 0.1.
        await(() -> ((CheckBox) hosts.getChildAt(0).findViewById(R.id.cb_choose)).isChecked() && market.getText().toString().endsWith("0.1"));
    }

    @Test
    public void hostSelectionShowsATradeServerGivenByName() throws Exception {
        // A single host:port entry given by host name rather than numeric address; the finally
        // block sets the list back to null so other tests see no list.
        DispatchConfig.getInstance().setServerList(Collections.singletonList("localhost:7002"));
        try {
            SelectHostScreen classic = Robolectric.buildActivity(SelectHostScreen.class).setup().get();
            // Both the classic screen and the newer one must still show the trade host line for a
            // name-based entry.
            assertTrue(((TextView) classic.findViewById(R.id.tvTradeIp)).getText().toString().startsWith("交易站点"));
            SelectHostActivity3x screen = Robolectric.buildActivity(SelectHostActivity3x.class).setup().get();
            assertTrue(((TextView) screen.findViewById(R.id.tvTradeIp)).getText().toString().startsWith("交易站点"));
        } finally {
            DispatchConfig.getInstance().setServerList(null);
        }
    }

    @Test
    public void elderHomeOffersTheNormalFontBack() throws Exception {
        AppDatabase2.instance = null;
        AppDatabase2.getInstance().putInt("YSXY", 1);
        // The elder font is set before launching, so the main screen builds its elder home page.
        TypeFaceManager.instance.setElder();
        try {
            dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
            MainScreen screen = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
            // The home page's own tvSwitch opens the offer dialog, and the dialog's tvSwitch
            // confirms the switch back.
            View home = screen.getMainTabPage().getCurrentFragment().getView();
            home.findViewById(R.id.tvSwitch).performClick();
            dialog().findViewById(R.id.tvSwitch).performClick();
            assertFalse(TypeFaceManager.isElder());
        } finally {
            TypeFaceManager.currentFace = null;
        }
    }

    @Test
    public void classicHostSelectionTimesTheStandInServerAndPicksIt() throws Exception {
        // as the mine tab's 站点选择 (70611) opens it in this build's style
        SelectHostScreen screen = Robolectric.buildActivity(SelectHostScreen.class).setup().get();
        // The classic screen lists hosts in a ListView; each row's tv_speed shows the timing.
        ListView hosts = screen.findViewById(R.id.listView);
        await(() -> hosts.getChildCount() > 0
                && ((TextView) hosts.getChildAt(0).findViewById(R.id.tv_speed)).getText().toString().endsWith("ms"));
        // The shadow's performItemClick clicks the row at that position and fires the list's item
        // listener.
        shadowOf(hosts).performItemClick(0);
        TextView market = screen.findViewById(R.id.tvMarketIp);
        // img_state becoming visible marks the chosen row; the market address ends in 0.1 once the
        // pick has been applied.
        await(() -> hosts.getChildAt(0).findViewById(R.id.img_state).getVisibility() == View.VISIBLE
                && market.getText().toString().endsWith("0.1"));
    }

    /** The mine tab's item of that function id tapped on the main screen; returns the screen it opens. */
    private static Intent tapMineItem(MainScreen screen, String funcId) throws InterruptedException {
        // A one-element array lets the lambda hand back the RecyclerView it finds, since a lambda
        // can only capture effectively final locals.
        RecyclerView[] items = new RecyclerView[1];
        await(() -> {
            View page = screen.getMainTabPage().getCurrentFragment().getView();
            // The mine page, its imageRv grid and the grid's adapter can each appear late, so all
            // three are awaited.
            return page != null && (items[0] = page.findViewById(R.id.imageRv)) != null && items[0].getAdapter() != null;
        });
        // the mine page's stand-in layout leaves the grid no height: it is given the room a phone gives it
        items[0].measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        items[0].layout(0, 0, 320, 400);
        // An unchecked cast: the grid's items are HomeConfigDetailBean, each matched by its jump
        // function's id.
        BaseQuickAdapter<HomeConfigDetailBean, ?> adapter = (BaseQuickAdapter<HomeConfigDetailBean, ?>) items[0].getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (funcId.equals(adapter.getItem(i).getJumpFunc().getFunid())) {
                // The item's imagePic is tapped, and the main screen records the Intent it starts.
                items[0].findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imagePic).performClick();
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // No grid item carries that function id.
        throw new AssertionError("no item " + funcId);
    }

    /** The about list's row, scrolled to: the rows below the company's name need not all fit the screen. */
    private static View aboutRow(RecyclerView rows, int i) {
        // Scrolling first and then idling lays the row out, so its view holder exists.
        rows.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void mineTabOpensSettingsHostSelectionAndAbout() throws Exception {
        AppDatabase2.instance = null;
        AppDatabase2.getInstance().putInt("YSXY", 1);
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((HomeBottomLayout) screen.findViewById(R.id.main_bottom_bar)).getChildAt(4).performClick();
        // this build's market style is the old one: settings and host selection are the classic screens
        Intent settings = tapMineItem(screen, "70607");
        assertEquals(SystemSetingScreen.class.getName(), settings.getComponent().getClassName());
        SystemSetingScreen classic = Robolectric.buildActivity(SystemSetingScreen.class, settings).setup().get();
        // The classic settings list holds four entries.
        assertEquals(4, ((ListView) classic.findViewById(R.id.listview_func)).getAdapter().getCount());
        OnScreen.picture(classic.findViewById(R.id.listview_func), "settings");
        assertEquals(SelectHostScreen.class.getName(), tapMineItem(screen, "70611").getComponent().getClassName());

        AboutActivity3x about = Robolectric.buildActivity(AboutActivity3x.class, tapMineItem(screen, "70612")).setup().get();
        TextView name = about.findViewById(R.id.tvComCN);
        // The company name is filled in asynchronously, so its text is awaited.
        await(() -> name.getText().length() > 0);
        assertEquals("示例证券股份有限公司", name.getText().toString());
        // address, website, the two phones and the e-mail; a phone opens the dialer
        RecyclerView rows = about.findViewById(R.id.recycler);
        // Five rows are expected, and at least one must be laid out before the on-screen checks.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5 && rows.getChildCount() > 0);
        // the title bar, the company's name under it and the rows below
        OnScreen.assertOnScreen(about.findViewById(R.id.topBar), name, rows.getChildAt(0).findViewById(R.id.tvValue1));
        OnScreen.assertApart(about.findViewById(R.id.topBar), name, rows);
        OnScreen.picture(rows, "about");
        // Position 3 is the second of the two phone rows in the order listed above.
        TextView phone = aboutRow(rows, 3).findViewById(R.id.tvValue1);
        assertEquals("400-000-0000", phone.getText().toString());
        phone.performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial Intent's data is a tel: URI built from the number shown in the row.
        assertEquals("tel:400-000-0000", dial.getDataString());
        // the website opens in the in-app browser
        aboutRow(rows, 1).findViewById(R.id.tvValue1).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), site.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, site).setup().get();
        assertEquals("http://www.securities.example", shadowOf(findWebView(browser.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** The main screen's left drawer (swiped open): its settings rows open their screens or switch their setting. */
    @Test
    public void drawerSettingRowsOpenTheirScreens() throws Exception {
        AppDatabase2.instance = null;
        AppDatabase2.getInstance().putInt("YSXY", 1);
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((DrawerLayout) screen.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START, false);
        ListView menu = screen.findViewById(R.id.listview_func);
        Intent system = tapListRow(screen, menu, "系统设置");
        assertEquals(SystemSetingScreen.class.getName(), system.getComponent().getClassName());
        SystemSetingScreen classic = Robolectric.buildActivity(SystemSetingScreen.class, system).setup().get();
        Intent permissions = tapListRow(classic, classic.findViewById(R.id.listview_func), "系统管理");
        assertEquals(SystemPermissionManagerActivity.class.getName(), permissions.getComponent().getClassName());

        Intent risk = tapListRow(screen, menu, "风险提示");
        assertEquals(SettingThirdScreen.class.getName(), risk.getComponent().getClassName());
        // The risk row opens the same third-level page with screenType 3.
        assertEquals(3, risk.getIntExtra("screenType", 0));
        Intent publicity = tapListRow(screen, menu, "信息公示");
        assertEquals(BrowserActivity.class.getName(), publicity.getComponent().getClassName());
        // The nexturl extra comes from a string resource, so it is compared with that resource.
        assertEquals(screen.getString(R.string.DrawerSettingMenu_InformationPublicity_Url), publicity.getStringExtra("nexturl"));
        // 短线精灵 switches the short-term wizard on and off
        boolean wizard = AppCache.getInstance().isShortWizardEnabled();
        tapListRow(screen, menu, "短线精灵");
        assertEquals(!wizard, AppCache.getInstance().isShortWizardEnabled());
        tapListRow(screen, menu, "短线精灵");
        assertEquals(wizard, AppCache.getInstance().isShortWizardEnabled());
        // 长辈版 ticked and switched to: the elder pages, built once; unticked: the normal 首页 and 行情 at once
        try {
            // Ticking 长辈版 in the drawer opens the offer dialog; tvSwitch confirms it.
            tapListBox(menu, "长辈版");
            dialog().findViewById(R.id.tvSwitch).performClick();
            BaseFragment home = screen.getMainTabPage().getCurrentFragment();
            assertTrue(home instanceof ElderHomeFragment);
            shadowOf(Looper.getMainLooper()).idle();
            HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
            bar.getChildAt(0).performClick();
            // Tapping the first tab again keeps the same elder home fragment, visible, rather than
            // building a new one.
            assertTrue(home == screen.getMainTabPage().getCurrentFragment() && home.isVisible());
            bar.getChildAt(1).performClick();
            // The second tab shows the elder stock list.
            assertTrue(screen.getMainTabPage().getCurrentFragment() instanceof StockListFragment);

            ((DrawerLayout) screen.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START, false);
            // Unticking switches back at once, with no dialog: the market tab shows the normal
            // fragment, and the old elder home is no longer added.
            tapListBox(menu, "长辈版");
            assertFalse(TypeFaceManager.isElder());
            assertTrue(screen.getMainTabPage().getCurrentFragment() instanceof MarketTabFragment);
            bar.getChildAt(0).performClick();
            assertTrue(screen.getMainTabPage().getCurrentFragment() instanceof HomeFragment3x);
            assertFalse(home.isAdded());
        } finally {
            TypeFaceManager.currentFace = null;
        }
    }

    /** The switch of the list's row showing that name tapped (the row's own listener hears a pressed box). */
    private static void tapListBox(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row from the adapter rather than the
            // one on screen; its listeners are still the adapter's.
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv)).getText())) {
                CheckBox box = row.findViewById(R.id.checkbox);
                // The box is pressed before it is clicked, since the row's listener reacts only to
                // a pressed box.
                box.setPressed(true);
                box.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No row shows that name in its tv text.
        throw new AssertionError("no row " + name);
    }

    /** The classic settings' 服务协议与隐私政策 (this build's settings, 70607): consent is given again, then withdrawn. */
    @Test
    public void classicPrivacyPageGivesAndWithdrawsConsent() throws Exception {
        passTheGate(AlertDialog.BUTTON_NEGATIVE);
        SystemSetingScreen classic = Robolectric.buildActivity(SystemSetingScreen.class).setup().get();
        // The classic privacy page lists its agreements in rv_pricacy.
        Intent intent = tapListRow(classic, classic.findViewById(R.id.listview_func), "服务协议与隐私政策");
        ServiceAgreementAndPrivacyPolicyActivity page = Robolectric.buildActivity(ServiceAgreementAndPrivacyPolicyActivity.class, intent).setup().get();
        // the agreements are listed; a row opens its page (the stand-in's) in the browser
        RecyclerView rows = page.findViewById(R.id.rv_pricacy);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("隐私政策|", MarketTabTest.texts(rows.getChildAt(0)));
        // one short row each: the three are on screen at once
        assertEquals(3, rows.getChildCount());
        // The third row's bottom within the list's height shows that all three rows fit on screen.
        assertTrue(rows.getChildAt(2).getBottom() <= rows.getHeight());
        rows.getChildAt(0).findViewById(R.id.tv_title).performClick();
        Intent policy = shadowOf(page).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, policy).setup().get();
        assertEquals("http://config.example:8411/agreement/privacy.html", shadowOf(findWebView(browser.getWindow().getDecorView())).getLastLoadedUrl());
        // ll_pricacy_cancle follows the consent state: with consent refused it opens the agreement
        // dialog, and with consent given it opens the withdraw dialog.
        page.findViewById(R.id.ll_pricacy_cancle).performClick();
        View agreement = dialog();
        // the texts are read, the box ticked, then 同意 counts
        for (String name : new String[]{"隐私政策", "免责声明", "服务协议"}) {
            findText(agreement, name).performClick();
        }
        agreement.findViewById(R.id.check_ll).performClick();
        agreement.findViewById(R.id.confirm).performClick();
        assertTrue(AppDatabase2.getInstance().isFlagSet());
        // Agreeing also stores the agreement's version under YSXY_VERSION, here "1".
        assertEquals("1", AppDatabase2.getInstance().getString("YSXY_VERSION"));

        page.findViewById(R.id.ll_pricacy_cancle).performClick();
        View withdraw = dialog();
        // The withdraw dialog's message is checked by its opening words only.
        assertTrue(content(withdraw).startsWith("撤回同意隐私政策后将无法继续使用"));
        withdraw.findViewById(R.id.confirm).performClick();
        // the user data is cleared and the app ends half a second later: the test stops before
        assertFalse(AppDatabase2.getInstance().isFlagSet());
        // A default of 1 means this passes only if 0 was written under YSXY.
        assertEquals(0, AppDatabase2.getInstance().getIntOrDefault("YSXY", 1));
    }

    /** The classic settings' 个人信息收集清单 counts each trade login. */
    @Test
    public void collectedPersonalDataCountsTheTradeLogins() throws Exception {
        SystemSetingScreen classic = Robolectric.buildActivity(SystemSetingScreen.class).setup().get();
        Intent intent = tapListRow(classic, classic.findViewById(R.id.listview_func), "个人信息收集清单");
        // Each count builds a new page, so the second reading reflects the login made in between.
        int before = loginsCounted(intent);
        try {
            TradeLogin.login("10000001", "111111");
        } finally {
            // The session is cleared even when login throws, so later tests do not start logged
            // in.
            TradeHelper.clearSession();
        }
        assertEquals(before + 1, loginsCounted(intent));
    }

    private static int loginsCounted(Intent intent) {
        // The page's texts are joined by MarketTabTest.texts, each ending in '|'.
        View page = Robolectric.buildActivity(PersonMessageCollectListActivity.class, intent).setup().get().getWindow().getDecorView();
        String row = MarketTabTest.texts(page);
        // The string is cut from the trade-login scene label onward, so counts shown for other
        // scenes are skipped.
        row = row.substring(row.indexOf("使用场景：交易登录"));
        // The count is read from just after its five-character label up to the first '|' after the
        // cut, so it must share the scene label's segment: a tail reading the scene label, then
        // the count label and 3, then '|', gives 3.
        return Integer.parseInt(row.substring(row.indexOf("收集次数：") + 5, row.indexOf('|')));
    }

    /** The list's row showing that name tapped; returns the screen it starts (null when none). */
    private static Intent tapListRow(android.app.Activity host, ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv)).getText())) {
                // The position doubles as the row id; the idle runs posted work before the
                // recorded Intent is read from host, which need not be the list's activity.
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(host).getNextStartedActivity();
            }
        }
        // No row shows that name in its tv text.
        throw new AssertionError("no row " + name);
    }

    /**
     * Package-private and static so other tests in the package can wait the same way.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each advancing 50 ms of looper time and sleeping 50 ms of real time:
        // about five seconds of each before giving up.
        for (int i = 0; i < 100; i++) {
            // time passes on the main thread too: its layout passes run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            // The real sleep lets background threads, such as those reading server answers, make
            // progress between looper advances.
            Thread.sleep(50);
        }
        // Thrown when the condition is still false after the last round.
        throw new AssertionError("the screen did not show the server's answer");
    }
}
