/*
 * Robolectric tests of the new-share pop-up, with StandInServers answering the queries. Each test
 * opens MainScreen, taps the bottom bar's third item, then pauses and resumes the activity so the
 * on-resume query runs; awaitPopup then polls the main looper until a showing PopupWindow appears.
 * The @Before step resets the stored query day and the login test clears its session in finally,
 * so neither test depends on the other's order.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowserTest;
import com.android.dazhihui.ui.screen.stock.FundStockChartScreen;
import com.android.dazhihui.ui.screen.stock.FundStockChartScreenTest;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.trade.TradeHelper;
import app.util.PrefsHelper;

// The "new shares today" pop-up: the trade page, once its config names the new-share entry, asks the HTTP
// server for the day's new shares on resume and lists them over MainScreen; "not today" keeps it away.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class NewStockPopupTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void tradePageListsTodaysNewSharesUntilHiddenForTheDay() throws InterruptedException {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        HomeBottomLayout bar = controller.get().findViewById(R.id.main_bottom_bar);
        // Child 2 of the bottom bar opens the trade page; idle(20) gives it about a second to load
        // its config.
        bar.getChildAt(2).performClick();
        idle(20);
        // Pausing and resuming sets off the on-resume query that shows the pop-up.
        controller.pause().resume();
        PopupWindow popup = awaitPopup(null);

        RecyclerView list = popup.getContentView().findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getItemCount());
        // Builds and binds row 0 through the adapter directly, so the texts are checked without
        // depending on which rows are laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("华睿股份", text(row.itemView, R.id.tvStockName));
        assertEquals("732183", text(row.itemView, R.id.tvStockCode));
        assertEquals("18.56", text(row.itemView, R.id.tvStockPrice));
        assertEquals("沪", text(row.itemView, R.id.tvMarket));
        // a panel over the page: the close mark, the column heads, the shares and the buttons, one under another
        View panel = popup.getContentView();
        OnScreen.picture(panel, "new-share-popup");
        View[] parts = {panel.findViewById(R.id.btnCancel), panel.findViewById(R.id.tvCodeKey), list.getChildAt(0),
                list.getChildAt(3), panel.findViewById(R.id.btn), panel.findViewById(R.id.tvToday)};
        OnScreen.assertOnScreen(parts);
        OnScreen.assertApart(parts);

        popup.getContentView().findViewById(R.id.tvToday).performClick();
        assertFalse(popup.isShowing());
        // After tvToday, another resume and about two seconds of idling must leave the latest
        // pop-up the same dismissed instance: no new pop-up is made.
        controller.pause().resume();
        idle(40);
        assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(popup.isShowing());
    }

    @Before
    public void queryTheNewSharesAgain() {
        // the day of the last query is kept (PrefsHelper outlives the test): the trade page asks again
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("newstock_request_date", "");
    }

    @Test
    public void popupButtonOpensTheSubscription() throws Exception {
        ActivityController<MainScreen> controller = Robolectric.buildActivity(MainScreen.class).setup();
        // logged out, a fund chart's 买入 and the drawer's 网上营业厅 open the login first
        FundStockChartScreen fund = Robolectric.buildActivity(FundStockChartScreen.class, new Intent(RuntimeEnvironment.getApplication(),
                FundStockChartScreen.class).putExtra("code", "OF161725").putExtra("name", "白酒指数LOF")).setup().get();
        // Order index 0 on the fund chart and the drawer row both resolve to the login screen
        // while no session exists.
        assertEquals(TradeHelper.LOGIN_SCREEN, FundStockChartScreenTest.order(fund, 0).getComponent().getClassName());
        assertEquals(TradeHelper.LOGIN_SCREEN, TradeBrowserTest.drawerRow(controller.get(), "网上营业厅").getComponent().getClassName());

        // logged in, the pop-up's button opens the new-share subscription (as the trade tab's 新股申购, 80008)
        TradeLogin.login("10000001", "111111");
        try {
            HomeBottomLayout bar = controller.get().findViewById(R.id.main_bottom_bar);
            bar.getChildAt(2).performClick();
            idle(20);
            controller.pause().resume();
            awaitPopup(null).getContentView().findViewById(R.id.btn).performClick();
            // One round lets the click's activity start reach the shadow application.
            idle(1);
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NewStockFragmentActivity.class.getName(), page.getComponent().getClassName());
            // A default of -1 makes a missing mark_type fail the check.
            assertEquals(4660, page.getIntExtra("mark_type", -1));
        } finally {
            TradeHelper.clearSession();
        }
    }

    /**
     * Polls up to 100 rounds, about five seconds, for the latest pop-up that is showing and
     * differs from old; null accepts any showing pop-up.
     */
    private static PopupWindow awaitPopup(PopupWindow old) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(1);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup != old && popup.isShowing()) {
                return popup;
            }
        }
        throw new AssertionError("no new-share pop-up shown");
    }

    /**
     * Each round runs the main looper's due tasks, then sleeps 50 ms so background replies can
     * post more; 20 rounds is about one second.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Reads a TextView's text by id inside a bound row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
