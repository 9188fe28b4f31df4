/*
 * Opens the chart settings from a plain Activity, follows the 底部页签 row to
 * MarketSettingBottomTabActivity, and checks the shown and hidden drag lists by their row labels.
 * The helper names lays a list out and reads its labels; toggle clicks a row's img_set by label.
 * The expected lists are traced through a sequence of toggles. Pausing the editor must store both
 * lists in AppDatabase2.
 */
package com.torvetor.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.util.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.config.AppDatabase2;

// The market's bottom tabs, as the chart settings' 底部页签 row opens their editor: tabs move between the shown and
// the hidden list, at least three stay shown, and both lists are kept when the editor is left.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class MarketBottomTabSettingTest {

    /**
     * The list is measured and laid out at a fixed 480×2000 so the RecyclerView creates child
     * views without a window; only rows that fit are laid out, and they are read in child order.
     */
    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_value)).getText().toString());
        }
        return names;
    }

    private static void toggle(RecyclerView list, String name) {
        // The row is found by its index in names, which matches child order; a label that is not
        // shown gives -1, and the click then fails with an exception.
        list.getChildAt(names(list).indexOf(name)).findViewById(R.id.img_set).performClick();
        // Idling lets the adapters apply the move before the next names call reads the lists.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsMoveBetweenTheListsAndAtLeastThreeStayShown() {
        // Clearing the singleton makes the later getInstance calls start afresh instead of reusing
        // an instance, and its saved arrays, from an earlier test.
        AppDatabase2.instance = null;
        // Any started Activity can launch the settings; Functions.openSettings starts
        // MarketSettingActivity from it.
        Activity chart = Robolectric.buildActivity(Activity.class).setup().get();
        Functions.openSettings(chart);
        MarketSettingActivity settings = Robolectric.buildActivity(MarketSettingActivity.class, shadowOf(chart).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.rl_bottom_tab).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MarketSettingBottomTabActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MarketSettingBottomTabActivity> editor = Robolectric.buildActivity(MarketSettingBottomTabActivity.class, intent).setup();
        RecyclerView shown = editor.get().findViewById(R.id.drag_show_list);
        RecyclerView hidden = editor.get().findViewById(R.id.drag_hide_list);
        assertEquals(List.of("资金流向", "诊股", "板块", "概念", "融资融券"), names(shown));
        assertEquals(List.of("龙虎榜", "涨停分析", "大宗交易"), names(hidden));

        // a hidden tab shown goes last
        toggle(hidden, "龙虎榜");
        // Trace: once 龙虎榜 is shown, six tabs are visible; hiding 诊股, 板块 and 概念 leaves three. The
        // fourth click, on 融资融券, is refused with the toast. Hidden tabs are appended after 涨停分析
        // and 大宗交易 in the order they were hidden.
        for (String name : new String[]{"诊股", "板块", "概念", "融资融券"}) {
            toggle(shown, name);
        }
        assertEquals("展示的页签已达下限", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("资金流向", "融资融券", "龙虎榜"), names(shown));
        assertEquals(List.of("涨停分析", "大宗交易", "诊股", "板块", "概念"), names(hidden));

        // Pausing the editor is what saves the lists, under MarketShowBottomTab and
        // MarketHideBottomTab.
        editor.pause();
        assertArrayEquals(new String[]{"资金流向", "融资融券", "龙虎榜"}, AppDatabase2.getInstance().getStringArray("MarketShowBottomTab"));
        assertArrayEquals(new String[]{"涨停分析", "大宗交易", "诊股", "板块", "概念"}, AppDatabase2.getInstance().getStringArray("MarketHideBottomTab"));
    }
}
