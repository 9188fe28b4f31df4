/*
 * Runs on the session LoggedInTest opens, going from MainScreen's trade tab into the transfer
 * screen, then through the in and out pages and finally the records tab. Each transfer fills the
 * page's fields, clicks, and returns the text of the answer dialog. The steps run in order: the
 * two accepted transfers are what the records tab must later list.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.torvetor.home.home.view.HomeBottomLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.jump.ActivityLifecycleTracker;
import app.trade.cancel.CancelOrderScreen;

// Bank-securities transfer (银证转账) as the trade tab's asset card opens it (20005): the linked bank comes from
// the trade stand-in, a transfer in needs the bank password and an amount, a transfer out the fund password; the
// records tab lists the transfers (as cards).
public class TransferMenuNewTest extends LoggedInTest {
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void transfersInAndOutWithTheRightPasswords() throws InterruptedException {
        // The current activity is the MainScreen the base class built before login.
        MainScreen main = (MainScreen) ActivityLifecycleTracker.getCurrentActivity();
        ((HomeBottomLayout) main.findViewById(R.id.main_bottom_bar)).getChildAt(2).performClick();
        // Runs the tab switch's pending work so the trade fragment and its views exist.
        shadowOf(Looper.getMainLooper()).idle();
        TextView bank = main.getMainTabPage().getCurrentFragment().getView().findViewById(R.id.tvBank);
        assertTrue(bank.isShown() && "银证转账".contentEquals(bank.getText()));
        bank.performClick();
        // Robolectric only records the started intent, so the screen is built from it on the next
        // line.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(TransferMenuNew.class.getName(), opened.getComponent().getClassName());
        TransferMenuNew screen = Robolectric.buildActivity(TransferMenuNew.class, opened).setup().get();
        // bankNames is set only once the server's reply is handled; await keeps idling the looper
        // until then.
        await(() -> screen.bankNames != null);
        // Pages are picked by their "direction" argument: 0 is the transfer-in page, 1 the
        // transfer-out page.
        BankTransferFragment in = page(screen, 0);
        Spinner banks = in.getView().findViewById(R.id.sp_bank);
        assertEquals("工商银行", banks.getSelectedItem());
        OnScreen.picture(banks, "transfer-in");

        // An empty amount, then a wrong bank password, then a valid call; only the third is
        // accepted and creates the 1000.00 record.
        assertTrue(transfer(in, "", "135790", "").contains("请输入转账金额"));
        assertTrue(transfer(in, "1000", "000000", "").contains("银行密码错误"));
        assertTrue(transfer(in, "1000", "135790", "").contains("转账申请已提交，流水号"));

        BankTransferFragment out = page(screen, 1);
        ((ViewPager) screen.findViewById(R.id.tradeTabBase_ViewPage)).setCurrentItem(1, false);
        // Settles the page change before the out page is pictured and used.
        shadowOf(Looper.getMainLooper()).idle();
        OnScreen.picture(out.getView(), "transfer-out");
        // Here the bank password stays empty and the fund password decides the answer.
        assertTrue(transfer(out, "500", "", "222222").contains("资金密码错误"));
        assertTrue(transfer(out, "500", "", "111111").contains("转账申请已提交，流水号"));

        // the records tab, asked again when shown: the two transfers, newest first
        ((ViewPager) screen.findViewById(R.id.tradeTabBase_ViewPage)).setCurrentItem(2, false);
        // Lets the records page send its query.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last CancelOrderScreen among the fragments, or null if there is none.
        CancelOrderScreen records = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            records = f instanceof CancelOrderScreen ? (CancelOrderScreen) f : records;
        }
        // A final copy so the lambdas below can read it.
        CancelOrderScreen shown = records;
        // Row 1 filling up means both transfers have arrived.
        await(() -> !shown.getRowData(1).isEmpty());
        // Row 0 is the newer 500.00 transfer out; row 1 is the 1000.00 transfer in.
        assertEquals("证券转银行", shown.getRowData(0).get("1194"));
        assertEquals("500.00", shown.getRowData(0).get("1192"));
        assertEquals("1000.00", shown.getRowData(1).get("1192"));
        // An empty row 2 shows there are exactly two records.
        assertTrue(shown.getRowData(2).isEmpty());
        OnScreen.picture(shown.getView(), "transfer-records");
        // 转账查询 shows its records as cards (the list in the table's stead), each naming its direction
        View card = shown.refreshList.getRefreshableView().getChildAt(1);
        // Checks the card is visible, then that its joined text carries the out transfer's
        // direction and amount; that text is the failure message.
        OnScreen.assertOnScreen(card);
        assertTrue(text(card), text(card).contains("证券转银行") && text(card).contains("500.00"));
        assertFalse(card.findViewById(R.id.ll_gone1).isShown()); // the cells past the fourth wait for the row's expand
    }

    /**
     * Throws AssertionError rather than returning null, so a missing page fails with its direction
     * named.
     */
    private static BankTransferFragment page(TransferMenuNew screen, int direction) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BankTransferFragment && f.getArguments().getInt("direction") == direction) {
                return (BankTransferFragment) f;
            }
        }
        throw new AssertionError("no transfer page " + direction);
    }

    /** Fills the page, transfers and returns the text of the answer's dialog. */
    private static String transfer(BankTransferFragment page, String amount, String bankPassword, String fundPassword)
            throws InterruptedException {
        // Captured before the click so the wait can tell the answer dialog from one shown earlier.
        Dialog before = ShadowDialog.getLatestDialog();
        ((EditText) page.getView().findViewById(R.id.et_amount)).setText(amount);
        ((EditText) page.getView().findViewById(R.id.et_bank_password)).setText(bankPassword);
        ((EditText) page.getView().findViewById(R.id.et_fund_password)).setText(fundPassword);
        page.getView().findViewById(R.id.btn_transfer).performClick();
        // Waits past any dialog whose text starts with "正在加载", which shows while the request runs,
        // until the answer dialog is up.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("正在加载"));
        Dialog answer = ShadowDialog.getLatestDialog();
        String shown = text(answer.getWindow().getDecorView());
        // Dismissed so the next call's wait starts from a dialog that is no longer showing.
        answer.dismiss();
        return shown;
    }
}
