/*
 * Tests the message centre from several entries: the mine tab's mail icon, a function jump, and
 * the drawer menu. Each test builds the activities Robolectric records as started and polls the
 * servers' answers with await. await drains the main looper and checks its condition up to 100
 * times, 50 ms apart, about five seconds. The badges, the list, the read marks and the settings
 * switches are all checked against what the servers return. The @After method clears the login
 * singletons, because they outlive a test.
 */
package com.torvetor.message.message3x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.delegate.TradeLoginTest;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.MessageCenterSettingScreen;
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.pojo.JumpFunc;

import com.torvetor.widget.CommonTopBar;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ThemeManager;
import app.config.AppConstants;
import app.dialog.notice.NoticeDialog;
import app.jump.JumpHandler;
import app.market.fragment.MarketTabTest;

// The message centre as the mine tab opens it: unread badges from the server, a list, a message opened in the browser.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MessageCenterTest {
    /**
     * The rule wraps every test, so the HTTP and quote servers these screens call exist throughout
     * it.
     */
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void mineTabOpensMessagesWithTheServersUnreadCounts() throws Exception {
        DzhApplication.getApplicationInstance().initAppComponents(); // as the start does (the refresh views' header)
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        HomeBottomLayout bar = main.findViewById(R.id.main_bottom_bar);
        // Child 4 of the bottom bar is the mine tab. The following idle lets its fragment attach
        // before imgEmail is looked up.
        bar.getChildAt(4).performClick();
        idle();
        main.findViewById(R.id.imgEmail).performClick();
        // Robolectric records the Intent without starting it, so the message home is built from it
        // next.
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageHomeActivity3x.class.getName(), home.getComponent().getClassName());

        MessageHomeActivity3x messages = Robolectric.buildActivity(MessageHomeActivity3x.class, home).setup().get();
        View system = messages.findViewById(R.id.layoutFir);
        TextView badge = system.findViewById(R.id.tvRed);
        // The badge turns visible only once the server's unread counts arrive.
        await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("系统公告", ((TextView) system.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("1", badge.getText().toString());
        // the entry's title with its badge, the latest message and its time, each readable beside the others
        TextView title = system.findViewById(R.id.tvTitle), latest = system.findViewById(R.id.tvContent), date = system.findViewById(R.id.tvDate);
        await(() -> latest.getText().length() > 0);
        assertEquals("系统升级公告", latest.getText().toString());
        // The time must be two digits each for month, day, hour and minute, for example "03-07
        // 09:30".
        assertTrue(date.getText().toString().matches("\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        OnScreen.assertOnScreen(title, badge, latest, date);
        OnScreen.assertApart(title, badge, latest, date);
        OnScreen.picture(system, "message_centre");
        CommonTopBar top = messages.findViewById(R.id.topBar); // the title bar has its ground, its title another colour
        // The cast expects a plain colour as the bar's background; the test requires the title's
        // text colour to differ from it.
        assertNotEquals(((ColorDrawable) top.getBackground()).getColor(), top.getTitleView().getCurrentTextColor());

        system.performClick();
        Intent list = shadowOf(messages).getNextStartedActivity();
        MessageListActivity3x listScreen = Robolectric.buildActivity(MessageListActivity3x.class, list).setup().get();
        RecyclerView rows = listScreen.findViewById(R.id.recycler);
        await(() -> rows.getChildCount() > 0);
        // the rows stand in the refresh view, which shows no warning of its own; a pull asks the server again
        BaseRefreshView refresh = listScreen.findViewById(R.id.loadAndRefreshView);
        assertEquals(refresh, rows.getParent());
        // The decor view's texts are searched for that word, so any view that shows it would fail
        // the test.
        assertFalse(MarketTabTest.texts(listScreen.getWindow().getDecorView()).contains("SmartRefreshLayout"));
        // The request count is taken before the pull, so the later wait proves a new msglist
        // request was made.
        int asked = servers.httpAsked("msglist");
        refresh.autoRefresh();
        // idleFor moves the looper's clock one second forward, so refresh work posted with a delay
        // runs too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> servers.httpAsked("msglist") > asked && rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        assertEquals("系统升级公告", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        // a row as high as its texts: its date, title and text one under another
        OnScreen.assertOnScreen(row.findViewById(R.id.tvDate1), row.findViewById(R.id.tvTitle), row.findViewById(R.id.tvContent));
        OnScreen.assertApart(row.findViewById(R.id.tvDate1), row.findViewById(R.id.tvTitle), row.findViewById(R.id.tvContent));
        // A row less than half the list's height shows it is sized by its texts and does not fill
        // the list.
        assertTrue(row.getHeight() < rows.getHeight() / 2);
        OnScreen.picture(rows, "message_list");
        row.findViewById(R.id.layoutContainer).performClick();
        Intent page = shadowOf(listScreen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The browser is sent the message's id and its source in the nexturl extra.
        assertTrue(page.getStringExtra("nexturl").contains("id=1&source=noticePublicContent"));

        // the message was reported read: the home page asked again shows no badge on its list, others keep theirs
        MessageHomeActivity3x again = Robolectric.buildActivity(MessageHomeActivity3x.class, home).setup().get();
        TextView activityBadge = again.findViewById(R.id.layoutSec).findViewById(R.id.tvRed);
        await(() -> activityBadge.getVisibility() == View.VISIBLE);
        // Opening the system message marked it read, so its badge is gone while the activity entry
        // keeps its own.
        assertEquals(View.GONE, again.findViewById(R.id.layoutFir).findViewById(R.id.tvRed).getVisibility());
        // "mark all read" answers with the code's toast and clears the badges
        again.findViewById(R.id.topbar_right_button_id1).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已将所有消息标为已读", ShadowToast.getTextOfLatestToast());
        // The badge is checked straight after the toast, so the clearing must already have
        // happened by then.
        assertEquals(View.GONE, activityBadge.getVisibility());
    }

    @Test
    public void systemNoticesListTheAccountsNoticeWhileLoggedIn() throws Exception {
        // 10000002 logs in on 我的's login form (a verified phone; its branch picked): 系统公告 lists the account's
        // notice beside the public one; after 退出 only the public one
        DzhApplication.getApplicationInstance().initAppComponents();
        // savedAccount pre-fills the login form with a phone and password.
        AppConstants.savedAccount = new String[]{"13800000001", "123456"};
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((HomeBottomLayout) main.findViewById(R.id.main_bottom_bar)).getChildAt(4).performClick();
        idle();
        View mine = main.getMainTabPage().getCurrentFragment().getView();
        Activity login = TradeLoginTest.next(mine.findViewById(R.id.tvRegister));
        // The branch table loads from the server; clicking et_depart earlier would find it empty.
        await(() -> AppConstants.departTable != null && !AppConstants.departTable[0][0].isEmpty());
        login.findViewById(R.id.et_depart).performClick();
        ListView branches = (ListView) ((ViewGroup) TradeLoginTest.next(null).findViewById(android.R.id.content)).getChildAt(0);
        await(() -> branches.getCount() == 2); // the session's branches (13008)
        // Picks position 1 of the two branches.
        branches.performItemClick(branches.getChildAt(1), 1, 1);
        Activity form = TradeLoginTest.next(null);
        ((TextView) ((ViewGroup) form.findViewById(R.id.et_account)).getChildAt(0)).setText("10000002");
        ((TextView) form.findViewById(R.id.et_passwords)).setText("222222");
        form.findViewById(R.id.btn_login).performClick();
        // Waits until the mine page names the logged-in user.
        await(() -> "我的 李四".contentEquals(((TextView) mine.findViewById(R.id.tvLoginName)).getText()));
        // Logged in, 系统公告 lists two titles, the public one first.
        assertEquals("系统升级公告|交易提示", systemNotices(main));

        mine.findViewById(R.id.imgExit).performClick();
        idle();
        LoggedInTest.inShownDialog("确定退出交易登录吗？", R.id.confirm).performClick();
        idle();
        // After logging out, only the public notice is listed.
        assertEquals("系统升级公告", systemNotices(main));
    }

    @After
    public void forgetTheLogin() {
        TradeUserManager.getInstance().clear(); // the app's singletons live on into the next test, the form's saved account too
        if (TradeUserManager.getInstance().getSavedAccounts() != null) {
            TradeUserManager.getInstance().getSavedAccounts().clear();
        }
        AppConstants.savedAccount = null;
        // The chained assignment nulls both tables in one statement.
        AppConstants.accountRows = AppConstants.departTable = null;
    }

    /** The titles 我的 -> mail -> 系统公告 lists. */
    private static String systemNotices(MainScreen main) throws Exception {
        // The mail is opened afresh on every call, so the titles reflect the current login.
        main.findViewById(R.id.imgEmail).performClick();
        Activity messages = TradeLoginTest.next(null);
        Activity list = TradeLoginTest.next(messages.findViewById(R.id.layoutFir));
        RecyclerView rows = list.findViewById(R.id.recycler);
        await(() -> rows.getChildCount() > 0);
        StringBuilder titles = new StringBuilder();
        // Loops over the adapter's count rather than the children, because rows below the screen
        // have no view until they are scrolled in. scrollToPosition plus idle lays the row out;
        // without it findViewHolderForAdapterPosition would return null. Titles join with "|" and
        // no leading separator, so two rows give "A|B".
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i); // a row may lie below the screen: it is scrolled to
            idle();
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            titles.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(R.id.tvTitle)).getText());
        }
        return titles.toString();
    }

    @Test
    public void activityMessageShowsItsNotice() throws Exception {
        // Built without an Intent, the home screen loads its own entries.
        MessageHomeActivity3x home = Robolectric.buildActivity(MessageHomeActivity3x.class).setup().get();
        home.findViewById(R.id.layoutSec).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MessageListActivity3x list = Robolectric.buildActivity(MessageListActivity3x.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.layoutContainer).performClick();
        idle();
        // The last NoticeDialog among the fragments wins. If none exists, notice stays null and
        // the next line throws.
        NoticeDialog notice = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            notice = f instanceof NoticeDialog ? (NoticeDialog) f : notice;
        }
        assertEquals("新开户客户可参加理财体验活动。", ((TextView) notice.getView().findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void activityRowsTakeTheBlackSkinsFlag() throws Exception {
        // the black skin: a row's flag shows the night style, its dark icon and its dark text
        ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        MessageHomeActivity3x home = Robolectric.buildActivity(MessageHomeActivity3x.class).setup().get();
        home.findViewById(R.id.layoutSec).performClick();
        MessageListActivity3x list = Robolectric.buildActivity(MessageListActivity3x.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        await(() -> rows.getChildCount() > 0);
        ImageView flag = rows.getChildAt(0).findViewById(R.id.imageFlag);
        // getCreatedFromResId identifies which drawable resource the flag was loaded from.
        assertEquals(R.drawable.torvetor_3x_msg_home_act_dark, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // The text colour is compared as a full ARGB value, opaque alpha included.
        assertEquals(0xFF0D1821, ((TextView) rows.getChildAt(0).findViewById(R.id.tvFlag)).getCurrentTextColor());
    }

    @Test
    public void settingsSwitchesAreKeptByTheServer() throws Exception {
        MessageHomeActivity3x home = Robolectric.buildActivity(MessageHomeActivity3x.class).setup().get();
        // The second right-hand button of the top bar opens the settings.
        home.findViewById(R.id.topbar_right_button_id2).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MessageSettingActivity3x settings = Robolectric.buildActivity(MessageSettingActivity3x.class, intent).setup().get();
        ImageView notice = settings.findViewById(R.id.layoutNotice).findViewById(R.id.imagebtnOpen);
        // The switch's tag holds its state: 0 as the server first answers, and 1 after the click,
        // as checked below.
        await(() -> Integer.valueOf(0).equals(notice.getTag()));
        OnScreen.picture(notice, "message_settings");
        notice.performClick();
        // idle lets the switch's request go out before the screen is built again.
        idle();

        // opened again, the screen shows what the server keeps: the notices on, the activities still off
        MessageSettingActivity3x again = Robolectric.buildActivity(MessageSettingActivity3x.class, intent).setup().get();
        ImageView noticeAgain = again.findViewById(R.id.layoutNotice).findViewById(R.id.imagebtnOpen);
        await(() -> Integer.valueOf(1).equals(noticeAgain.getTag()));
        // Only the clicked switch changed; the activity switch keeps 0.
        assertEquals(0, again.findViewById(R.id.layoutActivity).findViewById(R.id.imagebtnOpen).getTag());
    }

    @Test
    public void classicMessageSettingsKeepTheirSwitches() throws Exception {
        // the mine page's 消息 (function 70603) in this build's market style
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Function code 70603 with the title 消息 routes to the classic settings screen, as the next
        // assertion checks.
        JumpHandler.Companion.openJumpFunc(main, new JumpFunc("1", "", "70603", "消息"));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterSettingScreen.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so this screen can be paused and stopped before a second one is
        // opened.
        ActivityController<MessageCenterSettingScreen> first = Robolectric.buildActivity(MessageCenterSettingScreen.class, intent).setup();
        ImageView selfStocks = first.get().findViewById(R.id.setting_self_stock_toggle);
        // the header, then the settings' rows: each switch lies beside its name
        View lottery = first.get().findViewById(R.id.setting_lottery_toggle);
        OnScreen.assertOnScreen(first.get().findViewById(R.id.title), lottery, selfStocks, app.home.StockWarnTest.findText(first.get().getWindow().getDecorView(), "中签提醒"));
        OnScreen.assertApart(first.get().findViewById(R.id.title), lottery, selfStocks);
        OnScreen.picture(lottery, "message_settings_classic");
        // The self-stock switch starts on and shows off right after the click.
        assertEquals(R.drawable.setting_switch_on, shadowOf(selfStocks.getDrawable()).getCreatedFromResId());
        selfStocks.performClick();
        assertEquals(R.drawable.setting_switch_off, shadowOf(selfStocks.getDrawable()).getCreatedFromResId());
        first.pause().stop();

        // A second screen shows off too, so the choice outlived the first screen.
        ActivityController<MessageCenterSettingScreen> again = Robolectric.buildActivity(MessageCenterSettingScreen.class, intent).setup();
        ImageView selfStocksAgain = again.get().findViewById(R.id.setting_self_stock_toggle);
        assertEquals(R.drawable.setting_switch_off, shadowOf(selfStocksAgain.getDrawable()).getCreatedFromResId());
        // The click flips the switch back before the second screen is stopped.
        selfStocksAgain.performClick();
        again.pause().stop();
    }

    /** The drawer's 我的消息 opens the older entry (MessageCenterList), which opens the notices' list. */
    @Test
    public void drawerMyMessagesOpensTheNoticeList() throws Exception {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START, false);
        ListView menu = main.findViewById(R.id.listview_func);
        int i = 0;
        // Finds the item's position by its text; if the item is absent, the index runs past the
        // adapter and getItem throws.
        while (!"我的消息".equals(menu.getAdapter().getItem(i))) {
            i++;
        }
        // getView with a null convertView builds a row to pass as the clicked view.
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        idle();
        Intent old = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterList.class.getName(), old.getComponent().getClassName());
        MessageCenterList entry = Robolectric.buildActivity(MessageCenterList.class, old).setup().get();
        // MessageCenterList starts the list activity while it sets up, so its Intent is already
        // recorded.
        Intent intent = shadowOf(entry).getNextStartedActivity();
        MessageListActivity3x list = Robolectric.buildActivity(MessageListActivity3x.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        await(() -> rows.getChildCount() > 0);
        assertEquals("系统升级公告", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Runs every task that is ready on the main looper, which is where the server answers are
     * delivered.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives up after about five seconds (100 tries, 50 ms apart) with an AssertionError.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen did not show the server's answer");
    }
}
