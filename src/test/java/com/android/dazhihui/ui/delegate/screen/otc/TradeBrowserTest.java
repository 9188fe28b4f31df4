/*
 * Checks two routes that end in TradeBrowser: the new-share screen's 其他 menu and the main screen's
 * drawer. Each route clicks a row by its visible text and takes the Intent that Robolectric
 * recorded instead of starting it. It then builds TradeBrowser from that Intent and compares the
 * WebView's last loaded URL with the expected page. For the new-share route the expected URL is
 * the Intent's B_URL extra. For the drawer route it is the OnlineBusinessHallUrl string resource.
 * drawerRow is public static, so other tests can reuse the drawer-tapping step.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import static com.torvetor.home.set3x.SettingsTest.findWebView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockOtherMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// The trade pages' browser, as the new-share page's 其他 menu opens it (新股行情).
public class TradeBrowserTest extends LoggedInTest {
    @Test
    public void newSharesNoticeOpensInTheTradeBrowser() {
        // the trade menu's 新股申购 (TradeMenuGpNew: mark_type 4660), then its 其他 tab
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class)
                .putExtra("name_Mark", "新股申购").putExtra("mark_type", 4660);
        // setup() takes the activity through create, start and resume, so its views and fragments
        // exist before the clicks.
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        // This click switches to the 其他 tab; the idle that follows lets the tab's fragment attach
        // before otherMenu searches for it.
        screen.findViewById(R.id.tv_zqfq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = otherMenu(screen.getSupportFragmentManager().getFragments()).menuListView;
        // Each row is built fresh with a null convertView just to read its label; every row whose
        // label matches is clicked, since the loop does not stop early.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ("新股行情".contentEquals(((TextView) row.findViewById(R.id.child_tv)).getText())) {
                // The row's position is passed as its id as well.
                menu.performItemClick(row, i, i);
            }
        }
        // Robolectric records the started Intent instead of launching it; if the row was not found
        // this is null and the next line throws.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeBrowser.class.getName(), page.getComponent().getClassName());
        TradeBrowser browser = Robolectric.buildActivity(TradeBrowser.class, page).setup().get();
        WebView web = findWebView(browser.getWindow().getDecorView());
        assertNotNull(web);
        // The browser must load exactly the URL it was handed in the B_URL extra.
        assertEquals(page.getStringExtra("B_URL"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void drawerOnlineHallOpensItsPage() {
        // the drawer's 网上营业厅 (page 33): the hall's configured page in the trade browser
        Intent page = drawerRow(Robolectric.buildActivity(com.android.dazhihui.ui.screen.stock.MainScreen.class).setup().get(), "网上营业厅");
        assertEquals(TradeBrowser.class.getName(), page.getComponent().getClassName());
        TradeBrowser browser = Robolectric.buildActivity(TradeBrowser.class, page).setup().get();
        // Here the URL comes from the app's string resource rather than from the Intent.
        assertEquals(browser.getString(R.string.OnlineBusinessHallUrl), shadowOf(findWebView(browser.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** Opens the main screen's drawer and taps the row of that name; returns the screen it opens. */
    public static Intent drawerRow(android.app.Activity screen, String name) {
        ((androidx.drawerlayout.widget.DrawerLayout) screen.findViewById(R.id.main_drawer)).openDrawer(androidx.core.view.GravityCompat.START, false);
        ListView menu = screen.findViewById(R.id.listview_func);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv)).getText())) {
                menu.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The Intent is read from the application's record of started activities, so the test does
        // not depend on which context made the call; it is null if no row matched.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first over nested fragment managers, returning the first visible NewStockOtherMenu and
     * descending only into fragments that are added; returns null if none qualifies.
     */
    private static NewStockOtherMenu otherMenu(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            NewStockOtherMenu found = f instanceof NewStockOtherMenu && f.isVisible() ? (NewStockOtherMenu) f
                    : f.isAdded() ? otherMenu(f.getChildFragmentManager().getFragments()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
