/*
 * Drives withdrawal booking through the menu's list fragment. entry builds the menu, clicks a list
 * position and builds whichever activity that click started. answer types an amount, answers the
 * confirmation question when asked, and waits for the resulting notice dialog. Answers arrive
 * asynchronously, so every step waits on a condition rather than a fixed time. The list check
 * comes after the booking and expects exactly one row, the booking just made.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

// CashBao (现金宝) from the trade menu: 预约取款 shows the cash that can be withdrawn and books a withdrawal within
// it (an amount of 0 or beyond it is refused); 预约取款查询 lists the booking.
public class CashBaoTest extends LoggedInTest {
    @Test
    public void booksAWithdrawalAndListsIt() throws InterruptedException {
        CashBaoAppointment book = (CashBaoAppointment) entry(0, CashBaoAppointment.class);
        // The available cash is filled asynchronously; waiting for a two-decimal number such as
        // 12345.67 keeps the amount checks from racing the load.
        await(() -> text(book.findViewById(R.id.tv_available)).matches("\\d+\\.\\d\\d"));
        // Passing false means no confirmation question is answered, so for 0 the refusal notice is
        // expected straight after the click.
        assertTrue(answer(book, "0", false).contains("预约取款金额须大于0且不超过可取金额"));
        assertTrue(answer(book, "1000", true).contains("预约成功，预约编号："));

        Activity list = entry(1, CashBaoQuirys.class);
        TableLayoutGroup table = list.findViewById(R.id.tableLayout);
        await(() -> table.getDataModel().size() == 1);
        // The values are joined so the check doesn't depend on which column holds the amount or
        // the status.
        assertTrue(String.join(",", table.getDataModel().get(0).values).contains("1000.00") && String.join(",", table.getDataModel().get(0).values).contains("已预约"));
    }

    /** Opens the 现金宝 menu's entry and the screen it starts. */
    private static Activity entry(int index, Class<? extends Activity> type) {
        CashBaoMenu menu = Robolectric.buildActivity(CashBaoMenu.class).setup().get();
        // The last ListFragment in the menu's fragment manager is kept; if there is none, entries
        // stays null and the click below throws.
        ListFragment entries = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            entries = f instanceof ListFragment ? (ListFragment) f : entries;
        }
        // With a null view the click carries only position and id, both set to index.
        entries.getListView().performItemClick(null, index, index);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Checking the started class here makes a wrong entry fail with a clear message instead of
        // a ClassCastException in the caller.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Enters the amount and confirms (confirm: a question comes first); the text of the notice shown. */
    private static String answer(CashBaoAppointment book, String amount, boolean confirm) throws InterruptedException {
        // The dialog showing before the click is remembered so the wait below can tell the new
        // notice from an older one.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) book.findViewById(R.id.et_amount)).setText(amount);
        book.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (confirm) {
            AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(text(question.getWindow().getDecorView()).contains("预约取款金额：" + amount));
            question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Once a question has been shown, the notice must be a dialog newer than the question
            // itself.
            before = question;
        }
        // The value is copied into an effectively final local because the lambda cannot capture
        // the reassigned before.
        Dialog shownBefore = before;
        // A loading dialog, whose text starts with 正在加载, also becomes the newest dialog, so the
        // wait goes on until the real notice replaces it.
        await(() -> ShadowDialog.getLatestDialog() != shownBefore && ShadowDialog.getLatestDialog().isShowing()
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("正在加载"));
        Dialog notice = ShadowDialog.getLatestDialog();
        String shown = text(notice.getWindow().getDecorView());
        // The notice is dismissed so it doesn't stay open over the later steps.
        notice.dismiss();
        return shown;
    }
}
