/*
 * Exercises the structured-fund home screen against the stub trade server: listing holdings,
 * merging and splitting, redeeming, refusing to subscribe to a child fund, and the empty state.
 * The home screen only starts activities, so open and entrust build each entry's screen from the
 * Intent the home recorded. fill enters parent fund 161022, waits for the server to supply its
 * name and available shares, then enters the share count. submit confirms, waits past any loading
 * dialog, and returns the answer's text before dismissing it so the next wait sees a fresh dialog.
 * Server-side holdings change within a test, which the last test relies on.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Structured funds (分级基金) from the trade menu: the fund home lists the parent and child funds held; its 合并
// and 拆分 entries merge child shares into the parent and split the parent, refusing odd or too many shares; 赎回
// redeems parent shares, and a child fund can't be bought by subscription.
public class StructuredFundTest extends LoggedInTest {
    @Test
    public void listsHeldFundsAndMergesChildShares() throws InterruptedException {
        StructuredFundTabActivity home = Robolectric.buildActivity(StructuredFundTabActivity.class).setup().get();
        ListView list = home.findViewById(R.id.fund_list_homepage);
        // The holdings list loads asynchronously; the stub account holds three funds, so the wait
        // is for exactly three rows.
        await(() -> list.getAdapter().getCount() == 3);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            rows.append(text(list.getAdapter().getView(i, null, list))).append('\n');
        }
        // The joined row texts serve as the failure message, so a mismatch shows what was listed.
        assertTrue(rows.toString(), rows.toString().contains("创业板A") && rows.toString().contains("创业板分级"));

        StructuredFundSplitOrMerge merge = open(home, R.id.fund_menu_hebing_structured);
        // The server reports 10000 child shares available to merge; merging 4000 must be accepted
        // and answered with a contract number.
        assertEquals("10000", fill(merge, "4000"));
        assertTrue(submit(merge).contains("委托请求提交成功。合同号为："));

        StructuredFundSplitOrMerge split = open(home, R.id.fund_menu_chaifen_structured);
        // 24000 parent shares are available to split; 3 is odd, so it is refused with the
        // must-be-a-multiple-of-2 message.
        assertEquals("24000", fill(split, "3"));
        assertTrue(submit(split).contains("份额须为2的整数倍"));
        // 30000 is even but exceeds the 24000 available, so the refusal is for insufficient
        // shares.
        fill(split, "30000");
        assertTrue(submit(split).contains("可拆分份额不足"));
    }

    @Test
    public void redeemsParentSharesAndRefusesBuyingAChild() throws InterruptedException {
        StructuredFundTabActivity home = Robolectric.buildActivity(StructuredFundTabActivity.class).setup().get();
        entrust(home, R.id.fund_menu_shuhui_structured, "161022", "创业板分级", "1000");
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("委托请求提交成功。合同号为："));
        // 150152 is a child fund, so its subscription is refused with a toast rather than a
        // dialog.
        entrust(home, R.id.fund_menu_shengou_structured, "150152", "创业板A", "1000");
        await(() -> "分级子基金只可在场内买卖，不能申购赎回".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the home's 申购 or 赎回 entry, enters the fund and the amount and confirms. */
    private static void entrust(StructuredFundTabActivity home, int entry, String code, String name, String amount) throws InterruptedException {
        home.findViewById(entry).performClick();
        // The entry's screen is built from the Intent the home recorded, because Robolectric does
        // not launch started activities itself.
        StructuredFundShengouOrShuhui screen = Robolectric.buildActivity(StructuredFundShengouOrShuhui.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.codeEdit)).setText(code);
        // Typing the code triggers a lookup; the amount is entered only after the name matches and
        // the limit field is filled, or the order would go out incomplete.
        await(() -> text(screen.findViewById(R.id.codeNameEdit)).equals(name) && text(screen.findViewById(R.id.limitEidt)).length() > 0);
        ((EditText) screen.findViewById(R.id.operateEidt)).setText(amount);
        screen.findViewById(R.id.confrimBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static StructuredFundSplitOrMerge open(StructuredFundTabActivity home, int entry) {
        home.findViewById(entry).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(StructuredFundSplitOrMerge.class, intent).setup().get();
    }

    /** Enters the parent fund and the shares; the shares available that the server reports. */
    private static String fill(StructuredFundSplitOrMerge screen, String shares) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.if_tx2)).setText("161022");
        EditText available = screen.findViewById(R.id.if_tx4);
        // Both the available shares and the fund name come from the server, so the wait requires
        // both before the count is typed and read.
        await(() -> text(available).length() > 0 && text(screen.findViewById(R.id.if_tx3)).equals("创业板分级"));
        ((EditText) screen.findViewById(R.id.if_tx5)).setText(shares);
        return text(available);
    }

    /** Confirms the order; the text of the answer. */
    private static String submit(StructuredFundSplitOrMerge screen) throws InterruptedException {
        screen.findViewById(R.id.if_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm must quote the fund code entered by fill.
        assertTrue(text(confirm.getWindow().getDecorView()).contains("基金代码：161022"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The answer is taken as the first shown dialog that is neither the confirm nor the
        // loading dialog; without the loading check, the loading text would be read as the answer.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing() && !loading());
        Dialog answer = ShadowDialog.getLatestDialog();
        String shown = text(answer.getWindow().getDecorView());
        // Dismissing the answer keeps it from being mistaken for the next submit's answer.
        answer.dismiss();
        return shown;
    }

    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A loading dialog is recognised only by its text starting with 正在加载.
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).startsWith("正在加载");
    }

    @Test
    public void theTotalsGoWhenNoFundIsHeldAnyMore() throws InterruptedException {
        ActivityController<StructuredFundTabActivity> controller = Robolectric.buildActivity(StructuredFundTabActivity.class).setup();
        StructuredFundTabActivity home = controller.get();
        ListView list = home.findViewById(R.id.fund_list_homepage);
        await(() -> list.getAdapter().getCount() == 3);
        TextView total = home.findViewById(R.id.total_fund);
        assertTrue(text(total).length() > 0);
        // both children merged into the parent, the parent redeemed: nothing held on coming back
        StructuredFundSplitOrMerge merge = open(home, R.id.fund_menu_hebing_structured);
        // All 10000 available child shares are merged, so the test can then redeem the parent
        // holding entirely.
        assertEquals("10000", fill(merge, "10000"));
        assertTrue(submit(merge).contains("委托请求提交成功。合同号为："));
        entrust(home, R.id.fund_menu_shuhui_structured, "161022", "创业板分级", "30000");
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("委托请求提交成功。合同号为："));
        ShadowDialog.getLatestDialog().dismiss();
        // Cycling through pause and resume makes the home reload its holdings; the waits below
        // expect the reloaded list to be empty.
        controller.pause().resume();
        await(() -> home.findViewById(R.id.img_nothing).getVisibility() == View.VISIBLE);
        // Once nothing is held, the fund total and balance must be cleared to empty text, not left
        // at their earlier values.
        assertEquals("", text(total));
        assertEquals("", text(home.findViewById(R.id.total_balance)));
    }
}
