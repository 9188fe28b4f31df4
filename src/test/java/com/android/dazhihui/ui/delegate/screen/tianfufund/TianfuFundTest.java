/*
 * Runs a money-fund purchase and then two redemptions through the fund menu's two pages, found by
 * their mark_id argument, 0 for purchase and 1 for redeem. order finds the page, types fund 519888
 * and the amount, confirms through a BaseDialog and returns the answer's text. shown finds
 * whichever BaseDialog is on show among the activity's platform fragments. The purchase has to
 * come first, since the redeem page is then expected to show 5000 redeemable, the amount just
 * bought.
 */
package com.android.dazhihui.ui.delegate.screen.tianfufund;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.torvetor.trade.entrust.query.TradeQueryTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.dialog.BaseDialog;
import trade.tianfu.entrust.TianfuFundEntrustFragment;

// Money funds (货币基金) from the trade menu: a purchase is accepted, the shares bought can be redeemed, and a
// redemption beyond them is refused.
public class TianfuFundTest extends LoggedInTest {
    @Test
    public void buysAndRedeemsWithinTheSharesHeld() throws Exception {
        TianfuFundMenu menu = Robolectric.buildActivity(TianfuFundMenu.class).setup().get();
        assertTrue(order(menu, 0, "5000").contains("委托请求提交成功。合同号为："));
        ((ViewPager) menu.findViewById(R.id.tradeTabBase_ViewPage)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // the redeem page shows the shares held (12124)
        ((TradeStockFuzzyQueryView) page(menu, 1).getView().findViewById(R.id.if_tx2)).getmEtCode().setText("519888");
        // page is looked up on every poll, so the wait always reads the fragment that currently
        // carries mark_id 1.
        await(() -> "5000".equals(text(page(menu, 1).getView().findViewById(R.id.tv_can))));
        // 6000 is more than the 5000 redeemable and is refused; 2000 fits.
        assertTrue(order(menu, 1, "6000").contains("可赎回份额不足"));
        assertTrue(order(menu, 1, "2000").contains("委托请求提交成功。合同号为："));
    }

    private static Fragment page(TianfuFundMenu menu, int markId) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            // getArguments is read without a null check, so every TianfuFundEntrustFragment is
            // expected to carry arguments.
            if (f instanceof TianfuFundEntrustFragment && f.getArguments().getInt("mark_id") == markId) {
                return f;
            }
        }
        throw new AssertionError("no page " + markId);
    }

    /** On the page (0 申购, 1 赎回) enters fund 519888 and the amount, confirms; the text of the answer. */
    private static String order(TianfuFundMenu menu, int markId, String amount) throws Exception {
        Fragment page = page(menu, markId);
        ((TradeStockFuzzyQueryView) page.getView().findViewById(R.id.if_tx2)).getmEtCode().setText("519888");
        // A non-empty tv_can marks the code's query as answered before the amount is typed.
        await(() -> text(page.getView().findViewById(R.id.tv_can)).length() > 0);
        ((EditText) page.getView().findViewById(R.id.et_count)).setText(amount);
        // The dialog showing before the click is kept so the answer can be told apart from it as
        // well as from the confirmation.
        BaseDialog before = shown(menu);
        page.getView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog confirm = shown(menu);
        assertTrue(text(confirm.getDialog().getWindow().getDecorView()).contains("519888"));
        TradeQueryTest.tap();
        confirm.getConfirmButton().performClick();
        await(() -> shown(menu) != null && shown(menu) != confirm && shown(menu) != before);
        BaseDialog answer = shown(menu);
        String text = text(answer.getDialog().getWindow().getDecorView());
        answer.dismiss();
        return text;
    }

    /** The BaseDialog on show, or null. */
    private static BaseDialog shown(Activity screen) {
        // BaseDialog is a platform android.app.Fragment, so it is looked for in
        // getFragmentManager, not in the support manager that holds the pages.
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            // Only an added fragment whose dialog is showing counts, so dialogs already dismissed
            // are passed over.
            Dialog d = f instanceof BaseDialog && f.isAdded() ? ((BaseDialog) f).getDialog() : null;
            if (d != null && d.isShowing()) {
                return (BaseDialog) f;
            }
        }
        return null;
    }
}
