/*
 * Opens the market tab through MarketTabTest, switches to the indicator's second tab, and waits
 * for tv_main_fund to appear and be shown before clicking it. It then builds
 * NewSelfStockMoreListScreen from the started intent. It waits until the first shown
 * ElderTableLayoutGroup holds more than ten rows of server data. Finally it checks the tab labels,
 * the selected tabs and the row texts.
 */
package com.torvetor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.eldermarket.widget.ElderTableLayoutGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.market.fragment.MarketTabFragment;
import app.market.fragment.MarketTabTest;

// The market quote page's 主力资金 (the 涨跌分布 block): the list screen at its 资金 tab, page 沪深.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class SelfStockMoreListTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /**
     * Pre-order depth-first search that returns the first ElderTableLayoutGroup that is shown,
     * passing over hidden ones; it returns null when none is found. For a view that is not a
     * ViewGroup, the loop runs zero times.
     */
    static ElderTableLayoutGroup shownTable(View v) {
        if (v instanceof ElderTableLayoutGroup && v.isShown()) {
            return (ElderTableLayoutGroup) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ElderTableLayoutGroup found = shownTable(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void mainFundOpensTheCapitalTabListingTheAShares() throws InterruptedException {
        MarketTabFragment tab = MarketTabTest.openMarketTab();
        tab.tabIndicator.tabContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array lets the await lambda store the view it finds, since a lambda can
        // only capture effectively final locals.
        View[] fund = new View[1];
        // The view is looked up again on each poll, because the fragment's view may not exist yet
        // when polling starts.
        MarketTabTest.await(() -> tab.currentFragment.getView() != null
                && (fund[0] = tab.currentFragment.getView().findViewById(R.id.tv_main_fund)) != null && fund[0].isShown());
        fund[0].performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(NewSelfStockMoreListScreen.class.getName(), intent.getComponent().getClassName());
        NewSelfStockMoreListScreen screen = Robolectric.buildActivity(NewSelfStockMoreListScreen.class, intent).setup().get();
        // More than ten rows means the reply data has arrived, not just the empty table.
        MarketTabTest.await(() -> shownTable(screen.getWindow().getDecorView()) != null
                && shownTable(screen.getWindow().getDecorView()).getDataModel().size() > 10);
        // The screen's texts, joined with "|", must open with these seven labels in this order.
        assertTrue(MarketTabTest.texts(screen.getWindow().getDecorView()).startsWith("行情|资金|财务|自选|沪深|行业|概念|"));
        assertTrue(app.home.StockWarnTest.findText(screen.getWindow().getDecorView(), "资金").isSelected());
        assertTrue(app.home.StockWarnTest.findText(screen.getWindow().getDecorView(), "沪深").isSelected());
        StringBuilder rows = new StringBuilder();
        for (TableLayoutGroup.RowData row : shownTable(screen.getWindow().getDecorView()).getDataModel()) {
            // One line per row, with its cell texts joined by "|", so the regex below can match a
            // single row.
            rows.append(String.join("|", row.texts)).append('\n');
        }
        // each A-share with its price and change
        assertTrue(rows.toString(), rows.toString().matches("(?s).*\n?贵州茅台\\|\\d+\\.\\d\\d\\| *[+-]\\d+\\.\\d\\d% *\\|.*"));
        assertTrue(rows.toString(), rows.toString().contains("宁德时代|"));
    }
}
