/*
 * Exercises financial-product orders through the product menu. entry picks a list position and
 * rebuilds FinancialMenu itself from the started intent, so every screen here is a FinancialMenu
 * that its intent configures. order fills code and amount, accepts the confirm dialog and returns
 * the text of the answer dialog. loading detects the progress dialog that is shown during
 * requests. The cancel test first places a 1000 order so the cancel list holds exactly one row.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// Financial products (理财) from the trade menu's 理财 entry: a product code fills its name, least amount and the
// cash; a subscription is accepted, an amount off the product's steps or the wrong business is refused with the
// server's message; 理财撤单 lists the open order and cancels it.
public class FinancialProductTest extends LoggedInTest {
    @Test
    public void subscribesAndRefusesAmountsOffTheSteps() throws InterruptedException {
        FinancialMenu screen = entry(1);
        // Position 1 opens the subscription screen, whose amount label reads 认购金额.
        assertEquals("认购金额", text(screen.findViewById(R.id.txt_money)));
        ((EditText) screen.findViewById(R.id.et_code)).setText("A00101");
        // The cash field is filled after the code lookup, so a two-decimal number there shows that
        // the product data has arrived.
        await(() -> text(screen.findViewById(R.id.et_ava_money)).matches("\\d+\\.\\d\\d"));
        assertEquals("稳盈理财30天", text(screen.findViewById(R.id.et_name)));
        assertEquals("1000.00", text(screen.findViewById(R.id.tv_down_limited)));

        // 1050 is above the 1000.00 minimum but 50 past it, which is not a multiple of the 100.00
        // step, so it is refused; 1500 is 1000 + 5×100 and is accepted.
        assertTrue(order(screen, "A00101", "1050").contains("委托金额须不低于1000.00元，并以100.00元递增"));
        assertTrue(order(screen, "A00101", "1500").contains("委托请求提交成功，委托号为："));

        FinancialMenu buy = entry(2);
        // Position 2 is the other purchase entry, which the same product refuses while it is in
        // its subscription period.
        assertTrue(order(buy, "A00101", "2000").contains("该产品处于认购期，只可认购"));
    }

    @Test
    public void cancelsAnOrderFromTheCancelList() throws InterruptedException {
        FinancialMenu screen = entry(1);
        assertTrue(order(screen, "A00101", "1000").contains("委托请求提交成功"));

        FinancialMenu cancel = entry(4);
        // list stays null if no FinancialQueryFragment is attached, and onRowSelected below would
        // then throw.
        FinancialQueryFragment list = null;
        for (Fragment f : cancel.getSupportFragmentManager().getFragments()) {
            list = f instanceof FinancialQueryFragment ? (FinancialQueryFragment) f : list;
        }
        TableLayoutGroup table = cancel.findViewById(R.id.tableLayout);
        await(() -> table.getDataModel().size() == 1);
        // Selecting the row directly, with null view arguments, opens the detail dialog whose
        // positive button sends the cancel.
        list.onRowSelected(table.getDataModel().get(0), 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(detail.getWindow().getDecorView()).contains("证券名称：稳盈理财30天"));
        detail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog after the detail must carry 撤单成功, and the table must then refresh to empty.
        await(() -> ShadowDialog.getLatestDialog() != detail && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("撤单成功"));
        await(() -> table.getDataModel().isEmpty());
    }

    /** Opens the 理财 menu's entry (1 认购, 2 申购, 3 赎回) and the screen it starts. */
    private static FinancialMenu entry(int index) {
        FinancialMenu menu = Robolectric.buildActivity(FinancialMenu.class).setup().get();
        ListFragment entries = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            entries = f instanceof ListFragment ? (ListFragment) f : entries;
        }
        entries.getListView().performItemClick(null, index, index);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(FinancialMenu.class, intent).setup().get();
    }

    /** Enters code and amount, confirms; the text of the answer's dialog. */
    private static String order(FinancialMenu screen, String code, String amount) throws InterruptedException {
        EditText codeEdit = screen.findViewById(R.id.et_code);
        // The code is typed only when it differs from the field, so a second order on the same
        // screen skips the wait for the name and the loading dialog.
        if (!code.equals(codeEdit.getText().toString())) {
            codeEdit.setText(code);
            await(() -> text(screen.findViewById(R.id.et_name)).length() > 0 && !loading());
        }
        ((EditText) screen.findViewById(R.id.et_entrust_money)).setText(amount);
        screen.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm text must hold 产品代码: followed by the code, so a confirm for the wrong
        // product fails here.
        assertTrue(text(confirm.getWindow().getDecorView()).contains("产品代码:" + code));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This waits for a showing dialog that is newer than the confirm and is not the loading
        // one, which is the server's answer.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing() && !loading());
        Dialog answer = ShadowDialog.getLatestDialog();
        String shown = text(answer.getWindow().getDecorView());
        answer.dismiss();
        return shown;
    }

    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A loading dialog is recognised only by its text prefix 正在加载; a null or hidden dialog
        // never counts as loading.
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).startsWith("正在加载");
    }
}
