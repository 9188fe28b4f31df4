/*
 * Subscribes to a new share twice on one screen and expects opposite answers, so the two calls
 * must run in order. Row 0 of the purchase menu's list fragment is clicked, the started intent
 * must carry type 4097, and the subscription activity is built from that intent. subscribe fills
 * the issue code, waits for the name and a numeric available amount, checks the fixed price,
 * enters 1000 and passes two confirmations before returning the answer's text. The file carries
 * its own loading check and its own await, and await moves the looper's clock while waiting.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

// Beijing new-share subscription (北交所打新 申购) from its menu: the issue's name, fixed price and the most the
// cash buys come from the trade stand-in; the subscription is accepted and a second one refused.
public class ThreeTradeIPOPurchaseTest extends LoggedInTest {
    @Test
    public void subscribesTheIssueOnce() throws InterruptedException {
        ThreeTradeSharePurchase menu = Robolectric.buildActivity(ThreeTradeSharePurchase.class).setup().get();
        ListFragment entries = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            entries = f instanceof ListFragment ? (ListFragment) f : entries;
        }
        // performItemClick with a null view and id 0 fires the list's item listener for position
        // 0.
        entries.getListView().performItemClick(null, 0, 0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The type extra is read with default 0, so a missing extra fails as a mismatch rather
        // than throwing.
        assertEquals(4097, intent.getIntExtra("type", 0));
        ThreeTradeIPOPurchase screen = Robolectric.buildActivity(ThreeTradeIPOPurchase.class, intent).setup().get();

        assertTrue(subscribe(screen).contains("委托请求提交成功。合同号为："));
        assertTrue(subscribe(screen).contains("同一新股只能申购一次"));
    }

    /** Enters the issue's code, waits for its price and the most to buy, asks for 1000 and confirms twice; the answer shown. */
    private static String subscribe(ThreeTradeIPOPurchase screen) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etCode)).setText("889877");
        TextView name = screen.findViewById(R.id.tvCodeName);
        TextView available = screen.findViewById(R.id.tvAvailable);
        // The available amount must be all digits, which rules out an empty field or any text
        // shown before the answer.
        await(() -> name.getText().toString().equals("恒达智能") && available.getText().toString().matches("\\d+"));
        // Compared as a string, so the price must also carry its two decimal places.
        assertEquals("11.20", ((EditText) screen.findViewById(R.id.etPrice)).getText().toString());
        ((EditText) screen.findViewById(R.id.etCount)).setText("1000");
        // Any loading notice must be gone before the click, so that the dialog fetched below is
        // the confirmation.
        await(() -> !loading());
        screen.findViewById(R.id.btnOperate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("证券代码:889877"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        // This check runs on both calls, so the prompt about an earlier subscription is expected
        // even on the first one.
        assertTrue(text(again.getWindow().getDecorView()).contains("您已提交过申购委托，是否继续申购？"));
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer is told apart from the second prompt by identity, and it must be showing with
        // loading over.
        await(() -> ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().isShowing() && !loading());
        Dialog answer = ShadowDialog.getLatestDialog();
        String shown = text(answer.getWindow().getDecorView());
        // Dismissing the answer keeps it from being taken as the next call's dialog.
        answer.dismiss();
        return shown;
    }

    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).startsWith("正在加载");
    }

    /** Waits for the servers' answers; the looper's clock moves on with the time waited (the page debounces its queries). */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. Each round moves the looper's clock 50
        // ms so that delayed work on the page runs, then sleeps as long in real time for work off
        // the main thread.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked again after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }
}
