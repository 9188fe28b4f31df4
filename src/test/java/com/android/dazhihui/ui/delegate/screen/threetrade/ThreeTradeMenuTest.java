/*
 * Checks the third-board menu without a session, under its own runner and the FrameworkContextImpl
 * shadow rather than the logged-in base. The menu is built with has_new_stock set to false. Its
 * visible table cells are collected row by row and must match the ThreeTradeMenu string array in
 * number, with 限价买入 as the first cell. Clicking that cell must start no activity and must show a
 * dialog saying trading needs a shareholder account.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.trade.TradeHelper;

// The third-board (股转交易) menu as the trade menu opens it: its table lists the board's entries, and an
// entry needs a third-board shareholder account.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class ThreeTradeMenuTest {

    @Test
    public void menuListsEntriesAndRefusesWithoutHolderAccount() {
        // The session is cleared so that no holder account exists, which is what the refusal below
        // depends on.
        TradeHelper.clearSession();
        Bundle extras = new Bundle();
        extras.putBoolean("has_new_stock", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreeTradeMenu.class).putExtras(extras);
        ThreeTradeMenu menu = Robolectric.buildActivity(ThreeTradeMenu.class, intent).setup().get();

        List<View> cells = new ArrayList<>();
        TableLayout table = menu.findViewById(R.id.tl_menu);
        for (int r = 0; r < table.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                // Hidden cells are left out, so only the entries a user can see are counted
                // against the array.
                if (row.getChildAt(c).getVisibility() == View.VISIBLE) {
                    cells.add(row.getChildAt(c));
                }
            }
        }
        String[] names = menu.getResources().getStringArray(R.array.ThreeTradeMenu);
        assertEquals(names.length, cells.size());
        assertEquals("限价买入", ((TextView) cells.get(0).findViewById(R.id.tv_text)).getText().toString());

        cells.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A null next activity shows that the click was stopped before any entrust screen opened.
        assertNull(shadowOf(menu).getNextStartedActivity());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        // A missing content view becomes null, so the assertion reports a mismatch instead of
        // throwing.
        assertEquals("没有股东账号不能交易。", content == null ? null : content.getText().toString());
    }
}
