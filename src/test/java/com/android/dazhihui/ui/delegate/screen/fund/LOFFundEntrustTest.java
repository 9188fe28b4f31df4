/*
 * entrust opens a fund entry from the fund menu and types the code. It waits for the name and for
 * any loading dialog to finish, then accepts the confirm dialog and returns it. Each test step
 * checks its own outcome afterwards. The buy ends in an answer dialog and the oversized redemption
 * ends in a toast, so the two steps wait on different signals.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Listed-fund entrust (场内基金 申购/赎回) from its menu: a fund code fills its name and the cash from the trade
// stand-in, a buy is accepted, and a redemption beyond the shares held is refused.
public class LOFFundEntrustTest extends LoggedInTest {
    @Test
    public void buysAndRefusesRedeemingMoreThanHeld() throws InterruptedException {
        // Entry 1 buys 10000; the answer is the first showing, non-loading dialog that is newer
        // than the returned confirm.
        AlertDialog confirm = entrust(1, "10000");
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing() && !loading());
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("委托请求提交成功。合同号为："));

        // Entry 2 redeems 1000000 shares, more than are held; the refusal arrives as a toast, not
        // a dialog.
        entrust(2, "1000000");
        await(() -> "可赎回份额不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the menu's entry (1 申购, 2 赎回) for fund 161725, enters the amount and confirms; the confirm dialog. */
    private static AlertDialog entrust(int entry, String amount) throws InterruptedException {
        IFundMenu menu = Robolectric.buildActivity(IFundMenu.class).setup().get();
        ListFragment entries = null;
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            entries = f instanceof ListFragment ? (ListFragment) f : entries;
        }
        entries.getListView().performItemClick(null, entry, entry);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        LOFFundEntrust screen = Robolectric.buildActivity(LOFFundEntrust.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.codeEdit)).setText("161725");
        EditText name = screen.findViewById(R.id.codeNameEdit);
        // The filled-in name shows the code was recognised; the amount is typed only after that.
        await(() -> name.getText().toString().equals("白酒指数LOF"));
        ((EditText) screen.findViewById(R.id.operateEidt)).setText(amount);
        // Without this wait, the latest dialog after the click could still be the loading one
        // rather than the confirm, and the cast below would fail.
        await(() -> !loading());
        screen.findViewById(R.id.confrimBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("161725"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return confirm;
    }

    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).startsWith("正在加载");
    }
}
