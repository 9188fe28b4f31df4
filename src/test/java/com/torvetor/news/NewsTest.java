package com.torvetor.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.dzh.dzh;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.widget.NewsStockView;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torvetor.home.home.view.HomeBottomLayout;
import com.torvetor.home.search.SearchStockActivity;

import com.torvetor.widget.CommonTopBar;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.AppDatabase2;
import app.lib.utils.storage.KeyValueStore;
import app.market.fragment.MarketTabFragment;
import app.market.fragment.MarketTabTest;
import app.news.tabs.NewsTabPagerAdapter;
import app.ui.base.ChartBrowserFragment;

// News as the home page lists it: the server's latest news of a column, a news opened as its article.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class NewsTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void homeNewsListOpensTheArticle() throws Exception {
        // Built directly, without start, so the home page's own news list is the one read.
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        View home = main.getMainTabPage().getCurrentFragment().getView();
        RecyclerView[] list = new RecyclerView[1];
        // A lambda can only capture effectively final locals, so the one-element array lets it
        // hand the found RecyclerView back after the wait.
        await(() -> (list[0] = home.findViewById(R.id.recyclerNews)) != null && list[0].getChildCount() > 0);
        View row = list[0].getChildAt(0);
        assertEquals("沪指震荡收涨 成交额连续放量", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());

        row.performClick();
        // Robolectric records the intent without launching the activity, so the article screen is
        // built by hand from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.newsTitle);
        await(() -> title.getText().length() > 0);
        assertEquals("沪指震荡收涨 成交额连续放量", title.getText().toString());
        TextView time = detail.findViewById(R.id.newsTime);
        assertTrue(time.getText().toString().startsWith("来源:资讯中心"));
        // the title, its source and time under it, the page's body in the room left below (Robolectric measures a
        // WebView but never places or draws it)
        View web = detail.findViewById(R.id.webView), body = (View) web.getParent();
        // The WebView's measured size must equal its parent's laid-out size, which shows the body
        // fills the room left below the title.
        assertEquals(body.getWidth() + "x" + body.getHeight(), web.getMeasuredWidth() + "x" + web.getMeasuredHeight());
        OnScreen.assertOnScreen(title, time, body);
        OnScreen.assertApart(title, time, body);
        OnScreen.picture(title, "article");
        // the title bar has its ground, its title another colour
        CommonTopBar bar = detail.findViewById(R.id.topBar);
        // The ground is read as a ColorDrawable. A title colour equal to it would leave the title
        // unreadable.
        assertNotEquals(((ColorDrawable) bar.getBackground()).getColor(), bar.getTitleView().getCurrentTextColor());
    }

    @Test
    public void newsTabPagesShowTheirColumns() throws Exception {
        MainScreen main = start();
        ViewPager pager = newsPager(main);
        // each column's page lists the server's news of that column, the latest first
        String[][] pages = {{"要闻", "沪指震荡收涨 成交额连续放量"}, {"公司", "新能源车企发布月度交付数据"}};
        for (int i = 0; i < pages.length; i++) {
            // Passing false switches pages without scrolling, so the page's fragment exists before
            // its view is read below.
            pager.setCurrentItem(i, false);
            assertEquals(pages[i][0], pager.getAdapter().getPageTitle(i).toString());
            View page = ((NewsTabPagerAdapter) pager.getAdapter()).getFragmentAt(i).getView();
            RecyclerView[] list = new RecyclerView[1];
            // page is read once, before the wait. If the fragment had no view yet, page stays null
            // and the wait fails after all its tries.
            await(() -> page != null && (list[0] = page.findViewById(R.id.recycler)).getChildCount() > 0);
            assertEquals(pages[i][1], ((TextView) list[0].getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        }
    }

    @Test
    public void browserColumnShowsItsPage() throws Exception {
        MainScreen main = start();
        ViewPager pager = newsPager(main);
        // the server's column 公告 (not in the bundled list) is there on the first opening, its tab opens its page
        View news = main.getMainTabPage().getCurrentFragment().getView();
        // The tab strip's first child holds the tab views. Child 3 is the fourth column, and the
        // pager's index 3 must match it after the click.
        TextView tab = (TextView) ((ViewGroup) ((ViewGroup) news.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(3);
        assertEquals("公告", tab.getText().toString());
        tab.performClick();
        assertEquals(3, pager.getCurrentItem());
        Fragment page = ((NewsTabPagerAdapter) pager.getAdapter()).getFragmentAt(3);
        assertTrue(page instanceof ChartBrowserFragment);
        await(() -> page.getView() != null);
        // The WebView is taken as child 1 of the fragment's root, so the cast depends on that
        // layout order.
        WebView web = (WebView) ((ViewGroup) page.getView()).getChildAt(1);
        // the column's link without its goto, which the server answers with the notice's page
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL is given as the assertion message, so a failure shows what was actually loaded.
        assertTrue(url, url.endsWith("/notice/detail?id=1"));
        // the columns may have come from an earlier test class's server: this one serves the same page
        try (InputStream in = new URL(System.getProperty("dzh.http.base") + url.substring(url.indexOf("/notice/"))).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("系统升级公告"));
        }
    }

    @Test
    public void selfColumnListsTheNewsOfTheUsersStocks() throws Exception {
        SelfSelectedStockManager self = SelfSelectedStockManager.getInstance();
        // The list is cleared first so the two added stocks are the only ones. The first entry's
        // name and code are then read from the manager, not assumed from the order of the adds.
        self.clearLocalSelfStockVector();
        self.addSelfStock("SZ300750", "宁德时代");
        self.addSelfStock("SH600519", "贵州茅台");
        try {
            String first = self.getSelfStockVector().get(0).name, firstCode = self.getSelfStockVector().get(0).code;
            MainScreen main = start();
            ViewPager pager = newsPager(main);
            assertEquals("自选", pager.getAdapter().getPageTitle(2).toString());
            pager.setCurrentItem(2, false);
            View page = ((NewsTabPagerAdapter) pager.getAdapter()).getFragmentAt(2).getView();
            RecyclerView[] list = new RecyclerView[1];
            await(() -> page != null && (list[0] = page.findViewById(R.id.recyclerView)) != null && list[0].getChildCount() > 0);
            // the news of the list's stocks, stock by stock, each row naming its stock
            View row = list[0].getChildAt(0);
            // Rows in this column prefix the title with the stock's name and a full-width colon.
            assertEquals(first + "：新能源车企发布月度交付数据", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(first, ((NewsStockView) row.findViewById(R.id.viewStock1)).leftText);
            // a row opens its article
            row.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
            TextView title = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get().findViewById(R.id.newsTitle);
            await(() -> title.getText().length() > 0);
            assertEquals("新能源车企发布月度交付数据", title.getText().toString());

            // the sub-tabs 公告 and 研报 list their own kind of news
            ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tab_indicator)).getChildAt(0);
            // Label and expected title pairs. For k = 0 the tab at child 2 (公告) must show its
            // title and not kinds[3]. For k = 2 the tab at child 3 (研报) must not show kinds[1].
            String[] kinds = {"公告", "医药企业创新药获批上市", "研报", "半导体设备订单回暖"};
            for (int k = 0; k < 4; k += 2) {
                assertEquals(kinds[k], ((TextView) tabs.getChildAt(2 + k / 2)).getText().toString());
                tabs.getChildAt(2 + k / 2).performClick();
                String other = kinds[3 - k];
                // Both conditions are awaited so that rows left over from the previous sub-tab
                // cannot satisfy the check.
                await(() -> MarketTabTest.texts(page).contains(first + "：") && !MarketTabTest.texts(page).contains(other));
                assertTrue(MarketTabTest.texts(page), MarketTabTest.texts(page).contains(first + "：" + kinds[k + 1]));
            }
            // Child 0 brings back the first sub-tab before the sort is switched.
            tabs.getChildAt(0).performClick();

            // 个股 switched to 时间: the rows come grouped under their stock's name and code
            TextView sort = page.findViewById(R.id.tv_switch);
            assertEquals("个股", sort.getText().toString());
            sort.performClick();
            assertEquals("时间", sort.getText().toString());
            await(() -> list[0].getChildCount() > 0 && list[0].getChildAt(0).findViewById(R.id.tvStockName) != null
                    && ((TextView) list[0].getChildAt(0).findViewById(R.id.tvStockName)).getText().length() > 0);
            View head = list[0].getChildAt(0);
            assertEquals(first, ((TextView) head.findViewById(R.id.tvStockName)).getText().toString());
            assertEquals(firstCode, ((TextView) head.findViewById(R.id.tvStockCode)).getText().toString());
        } finally {
            // The stored sort type is written back even on failure, so the switch to 时间 does not
            // carry into later tests.
            KeyValueStore.INSTANCE.put("OPTION_NEWS_SORT_TYPE", 2);
            self.clearLocalSelfStockVector();
        }
    }

    @Test
    public void selfColumnPullsAndPagesInItsRefreshView() throws Exception {
        SelfSelectedStockManager self = SelfSelectedStockManager.getInstance();
        self.clearLocalSelfStockVector();
        try {
            // no self stocks: the column's empty view, no warning of the refresh view
            MainScreen main = start();
            newsPager(main).setCurrentItem(2, false);
            View page = ((NewsTabPagerAdapter) newsPager(main).getAdapter()).getFragmentAt(2).getView();
            RecyclerView[] list = new RecyclerView[1];
            // With no self stocks the list still has a child, the column's empty view, so the wait
            // ends.
            await(() -> page != null && (list[0] = page.findViewById(R.id.recyclerView)) != null && list[0].getChildCount() > 0);
            SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
            // The list must sit directly in the refresh layout. The text check then ensures no
            // text naming SmartRefreshLayout appears on the page.
            assertEquals(refresh, list[0].getParent());
            assertFalse(MarketTabTest.texts(page).contains("SmartRefreshLayout"));

            // two stocks added from the market tab's search; back on 自选 a pull asks their news, paging on adds the next page
            ((HomeBottomLayout) main.findViewById(R.id.main_bottom_bar)).getChildAt(1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MarketTabFragment market = (MarketTabFragment) main.getMainTabPage().getCurrentFragment();
            // Each stock is added through the market tab's search screen, the same way a user
            // would add it.
            for (String name : new String[]{"云南白药", "海康威视"}) {
                market.searchIcon.performClick();
                SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
                ((EditText) search.findViewById(R.id.editCode)).setText(name);
                RecyclerView rows = search.findViewById(R.id.recycler);
                await(() -> MarketTabTest.texts(rows).contains(name));
                int row = 0;
                // The matching row need not be first, so children are scanned. The wait above
                // ensures the name is among the rows' texts before this scan.
                while (!MarketTabTest.texts(rows.getChildAt(row)).contains(name)) {
                    row++;
                }
                rows.getChildAt(row).findViewById(R.id.imageAdd).performClick();
                search.finish();
            }
            assertTrue(self.isSelfStock("SZ000538") && self.isSelfStock("SZ002415"));
            // Called again to come back from the market tab to the news tab once the columns are
            // in.
            newsPager(main);
            // The request count is taken before the pull, so the wait below can tell that a fresh
            // request was made.
            int asked = servers.httpAsked("news/option");
            refresh.autoRefresh();
            // Advances the looper clock by one second so the refresh's delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The pull must yield two items, and loading more below must bring the list to four.
            await(() -> servers.httpAsked("news/option") > asked && list[0].getAdapter().getItemCount() == 2);
            String shown = MarketTabTest.texts(list[0]);
            assertTrue(shown, shown.contains("云南白药：") && shown.contains("海康威视："));
            assertFalse(MarketTabTest.texts(page).contains("SmartRefreshLayout"));
            // the list drawn: the sticky header over it dates the first row
            list[0].draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
            View header = page.findViewById(R.id.stick_layout_one);
            assertEquals(View.VISIBLE, header.getVisibility());
            assertEquals(refresh.getParent(), header.getParent());
            String date = ((TextView) header.findViewById(R.id.tvStickyDate)).getText().toString();
            // The date is either a yyyy/mm/dd date followed by 今天 or 昨天, or the label 历史记录 alone.
            assertTrue(date, date.matches("\\d{4}/\\d{2}/\\d{2} (今天|昨天)|历史记录"));
            refresh.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            await(() -> list[0].getAdapter().getItemCount() == 4);
        } finally {
            self.clearLocalSelfStockVector();
        }
    }

    /** The app's start with consent given: the launcher asks the server's news columns. */
    private static MainScreen start() {
        // Writes 1 under YSXY before the launcher is built, so the launcher's next started intent
        // can be fed to MainScreen.
        AppDatabase2.getInstance().putInt("YSXY", 1);
        // The launcher activity is built only to capture the intent it starts next.
        Intent main = shadowOf(Robolectric.buildActivity(dzh.class).setup().get()).getNextStartedActivity();
        return Robolectric.buildActivity(MainScreen.class, main).setup().get();
    }

    /** The news tab's columns, opened once the server's column list (asked for by the start) is in. */
    private static ViewPager newsPager(MainScreen main) throws Exception {
        // Polls until the menu manager holds the news JSON, so the tab is not opened before the
        // columns arrive.
        await(() -> MenuManager.getInstance().getNewsJson() != null);
        ((HomeBottomLayout) main.findViewById(R.id.main_bottom_bar)).getChildAt(3).performClick();
        ViewPager pager = main.getMainTabPage().getCurrentFragment().getView().findViewById(R.id.viewPager);
        // The adapter must report five pages before the pager is returned, so callers can use
        // indexes 0 to 4.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        return pager;
    }

    /**
     * Makes up to 100 tries. Each try idles the main looper, so UI work posted by background
     * answers runs, then tests the condition. After a failed try it sleeps 50 ms, so the wait
     * gives up after roughly five seconds of sleeping plus idling time.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen did not show the server's answer");
    }
}
