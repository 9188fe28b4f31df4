package app.market.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.dzh;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.market.option.StockOptionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AppDatabase2;
import stubs.servers.StubServers;

// The market tab as a user opens it from the bottom bar: the self-selected page, then the quote pages.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MarketTabTest {
    private StubServers servers;

    @Before
    public void startServers() throws IOException {
        servers = StubServers.start(0, 0, 0);
    }

    @After
    public void stopServers() throws IOException {
        servers.close();
    }

    /** The app's start with consent given, then the bar's market button. */
    public static MarketTabFragment openMarketTab() {
        AppDatabase2.getInstance().putInt("YSXY", 1);
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, main).setup().get();
        HomeBottomLayout bar = screen.findViewById(R.id.main_bottom_bar);
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MarketTabFragment) screen.getMainTabPage().getCurrentFragment();
    }

    /** Runs the main looper (its clock too, so layout passes happen) until done or about five seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The texts of the shown TextViews under v, each followed by '|'. */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void selfSelectedPageShowsTheStocksWithTheirQuotes() throws InterruptedException {
        SelfSelectedStockManager.getInstance().addSelfStock("SZ300750", "");
        MarketTabFragment tab = openMarketTab();
        assertTrue(tab.currentFragment instanceof StockOptionFragment);
        View page = tab.currentFragment.getView();
        await(() -> texts(page).contains("宁德时代"));
        String shown = texts(page);
        assertTrue(shown, shown.matches("(?s).*宁德时代\\|SZ300750\\|\\d+\\.\\d\\d\\|[+-]?\\d+\\.\\d\\d%\\|.*"));
    }

    @Test
    public void quotePageShowsIndicesAndHotPlates() throws InterruptedException {
        MarketTabFragment tab = openMarketTab();
        tab.tabIndicator.tabContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarketMainFragment main = (MarketMainFragment) tab.currentFragment;
        await(() -> main.getChildFragmentManager().findFragmentByTag("dzh:market:0") instanceof ComplexFragment
                && texts(main.getView()).contains("银行"));
        String shown = texts(main.getChildFragmentManager().findFragmentByTag("dzh:market:0").getView());
        // the index row: price, change, percent of each index; the hot plates with their change
        assertTrue(shown, shown.matches("(?s).*\\|\\d{4}\\.\\d\\d\\|[+-]+\\d+\\.\\d\\d\\|[+-]\\d+\\.\\d\\d%\\|.*"));
        assertTrue(shown, shown.matches("(?s).*热门板块\\|.*银行\\|.*[+-]\\d+\\.\\d\\d%\\|.*"));
        ViewPager pager = main.getView().findViewById(R.id.vp_market_main);
        assertEquals(7, pager.getAdapter().getCount());
    }
}
