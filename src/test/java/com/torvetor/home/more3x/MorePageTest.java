package com.torvetor.home.more3x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.dzh.dzh;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.google.gson.Gson;
import com.torvetor.home.home.adapter.GridItemAdapter;
import com.torvetor.home.home.bean.HomeConfigCommonBean;
import com.torvetor.home.home.bean.HomeConfigDetailBean;
import com.torvetor.mine.mine3x.views.AboutActivity3x;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.config.AppDatabase2;
import app.more.config.MoreConfigManager;
import app.util.AppConfig;
import app.util.PrefsHelper;

// The "more" page, as the home grid's last item (funid 666666) opens it with its moreJsonUrl.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MorePageTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /** The home tab's grid item 更多 tapped; returns the more page it opens. */
    private static MoreActivity3x openMore() throws InterruptedException {
        AppDatabase2.instance = null;
        AppDatabase2.getInstance().putInt("YSXY", 1);
        // no home grid edited before (the app's preferences outlive a test): the grid as the server gives it
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean(AppConfig.gridMoreSaveKey, false);
        // the page shows the stored config at once and the server's when its answer comes (on another thread):
        // the stored copy is marked by a trailing space, which the server's, saved by Gson, lacks
        prefs.putString(AppConfig.menuConfigPreKey, "");
        MoreConfigManager.Companion.loadConfig();
        prefs.putString(AppConfig.menuConfigPreKey, prefs.getString(AppConfig.menuConfigPreKey) + " ");
        dzh launcher = Robolectric.buildActivity(dzh.class).setup().get();
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        View[] more = new View[1];
        await(() -> (more[0] = gridItem(screen.getWindow().getDecorView(), "更多")) != null);
        more[0].performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(MoreActivity3x.class.getName(), intent.getComponent().getClassName());
        MoreActivity3x page = Robolectric.buildActivity(MoreActivity3x.class, intent).setup().get();
        await(() -> !prefs.getString(AppConfig.menuConfigPreKey).endsWith(" "));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View gridItem(View v, String title) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof GridItemAdapter) {
            RecyclerView grid = (RecyclerView) v;
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (title.contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv)).getText())) {
                    return grid.getChildAt(i);
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = gridItem(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's rows as shown: group titles and function names. */
    private static List<String> rows(MoreActivity3x page) {
        RecyclerView list = page.findViewById(R.id.recycler);
        shadowOf(Looper.getMainLooper()).idle();
        list.requestLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tvItem);
            if (t == null) {
                t = list.getChildAt(i).findViewById(R.id.tv_title);
            }
            rows.add(t.getText().toString());
        }
        return rows;
    }

    @Test
    public void homeGridMoreShowsTheServersGroups() throws Exception {
        MoreActivity3x page = openMore();
        await(() -> rows(page).contains("综合服务"));
        List<String> rows = rows(page);
        assertEquals(List.of("首页功能", "行情功能", "沪深", "指数", "沪深排行", "最近浏览", "自选", "综合服务", "设置", "消息", "站点选择", "关于"), rows);

        // a function of the page opens its screen
        RecyclerView list = page.findViewById(R.id.recycler);
        list.getChildAt(rows.indexOf("关于")).performClick();
        assertEquals(AboutActivity3x.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** The funids of the home grid as the more page saves it. */
    private static List<String> savedHome(MoreActivity3x page) {
        List<String> ids = new ArrayList<>();
        HomeConfigCommonBean saved = new Gson().fromJson(PrefsHelper.getInstance(page).getString(AppConfig.moreHomeSaveKey), HomeConfigCommonBean.class);
        for (HomeConfigDetailBean item : saved.getItems()) {
            ids.add(item.getJumpFunc().getFunid());
        }
        return ids;
    }

    @Test
    public void editAddsFunctionsNotYetOnTheHomeGrid() throws Exception {
        MoreActivity3x page = openMore();
        await(() -> rows(page).contains("综合服务"));
        assertEquals(List.of("70000", "70006", "70009", "70010", "666666"), savedHome(page));
        page.findViewById(R.id.topbar_right_button_id2).performClick();
        // edit mode unfolds the home functions (the first three are fixed)
        assertEquals(List.of("首页功能", "沪深", "指数", "沪深排行", "最近浏览", "行情功能"), rows(page).subList(0, 6));
        RecyclerView list = page.findViewById(R.id.recycler);
        // a function already on the home grid can't be added again; another one can
        list.getChildAt(rows(page).lastIndexOf("沪深")).performClick();
        list.getChildAt(rows(page).indexOf("设置")).performClick();
        assertEquals(List.of("首页功能", "沪深", "指数", "沪深排行", "最近浏览", "设置", "行情功能"), rows(page).subList(0, 7));
        page.findViewById(R.id.topbar_right_button_id2).performClick();
        // saved for the home grid, 更多 kept last
        assertEquals(List.of("70000", "70006", "70009", "70010", "70607", "666666"), savedHome(page));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        MoreActivity3x page = openMore();
        await(() -> rows(page).contains("综合服务"));
        page.findViewById(R.id.topbar_right_button_id2).performClick();
        RecyclerView list = page.findViewById(R.id.recycler);
        list.getChildAt(rows(page).indexOf("设置")).performClick();
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(page.getString(R.string.torvetor_3x_more_edit_tip), ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // not saved: the home grid stays as it was, the page stays open
        dialog.findViewById(R.id.cancel).performClick();
        assertEquals(List.of("70000", "70006", "70009", "70010", "666666"), savedHome(page));
        assertFalse(page.isFinishing());
    }

    @Test
    public void leavingEditWithoutChangesAsksNothing() throws Exception {
        MoreActivity3x page = openMore();
        await(() -> rows(page).contains("综合服务"));
        page.findViewById(R.id.topbar_right_button_id2).performClick();
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // nothing changed: no prompt, the page closes
        assertTrue(page.isFinishing());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen did not show the server's answer");
    }

    /** The home functions' header, the whole list on the screen: a tap unfolds them, a second tap folds them again. */
    @Test
    public void headerFoldsTheHomeFunctionsAgain() throws Exception {
        MoreActivity3x page = openMore();
        await(() -> rows(page).contains("综合服务"));
        List<String> folded = rows(page);
        RecyclerView list = page.findViewById(R.id.recycler);
        list.getChildAt(0).performClick();
        assertEquals(List.of("首页功能", "沪深", "指数", "沪深排行", "最近浏览", "行情功能"), rows(page).subList(0, 6));
        list.getChildAt(0).performClick();
        assertEquals(folded, rows(page));
    }
}
