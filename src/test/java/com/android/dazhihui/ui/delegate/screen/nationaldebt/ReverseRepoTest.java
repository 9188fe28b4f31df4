package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import app.trade.cancel.CancelOrderScreen;
import app.trade.cancel.TradeQueryMenuFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryActivity;
import app.trade.table.base.StockPage;

// Treasury reverse repo (国债逆回购) as the trade menu opens it: the cash available comes from the trade
// stand-in, a repo code names its product and account, and lending in tens of units takes the cash; the day's repo
// is listed on the cancel tab and cancelled there; the query tab lists the loan until it is due.
public class ReverseRepoTest extends LoggedInTest {
    @Test
    public void lendingTakesTheCash() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NationalDebtMain.class).putExtra("money", "0.00");
        ActivityController<NationalDebtMain> controller = Robolectric.buildActivity(NationalDebtMain.class, intent).setup();
        NationalDebtMain main = controller.get();
        TextView money = main.findViewById(R.id.tv_money);
        await(() -> money.getText().toString().contains("."));
        BigDecimal before = new BigDecimal(money.getText().toString());
        android.view.View[] parts = {money, main.findViewById(R.id.btn_transactions), main.findViewById(R.id.btn_cancel), main.findViewById(R.id.btn_query)};
        com.android.dazhihui.dzh.OnScreen.picture(money, "reverse-repo");
        com.android.dazhihui.dzh.OnScreen.assertOnScreen(parts);
        com.android.dazhihui.dzh.OnScreen.assertApart(parts);
        assertEquals("借出", ((TextView) parts[1]).getText().toString());

        main.findViewById(R.id.btn_transactions).performClick();
        TransactionLending lending = Robolectric.buildActivity(TransactionLending.class, shadowOf(main).getNextStartedActivity()).setup().get();
        lending.codeEdit.setText("204001");
        await(() -> lending.accountText.getText().length() > 0);
        assertEquals("GC001", lending.nameText.getText().toString());
        assertEquals("上海A股 A100000001", lending.accountText.getText().toString());
        assertEquals("请输入年化收益率。", lend(lending, "", "100"));
        assertEquals("借出数量须为10张的整数倍", lend(lending, "1.85", "15"));
        assertTrue(lend(lending, "1.85", "100").startsWith("委托请求提交成功。合同号为："));

        // back on the repo page: 100 units of 100 yuan have left the account
        controller.pause().resume();
        await(() -> new BigDecimal(money.getText().toString()).compareTo(before) != 0);
        assertEquals(before.subtract(new BigDecimal("10000")), new BigDecimal(money.getText().toString()));

        // the query tab's 未到期回购查询 (12410): the loan until the day it is repaid, a day later
        main.switchTab(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ((TradeQueryMenuFragment) main.currentFragment).menuList;
        int open = menu.getAdapter().getCount() - 1;
        menu.performItemClick(menu.getAdapter().getView(open, null, menu), open, open);
        TradeQueryActivity query = Robolectric.buildActivity(TradeQueryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        StockPage page = (StockPage) query.getSupportFragmentManager().getFragments().get(0);
        await(() -> page.tableLayout.getDataModel().size() == 1);
        assertEquals("GC001", page.getRowData(0).get("1037"));
        assertEquals("100", page.getRowData(0).get("1040"));
        String lent = page.getRowData(0).get("1038");
        assertEquals(LocalDate.parse(lent, DateTimeFormatter.BASIC_ISO_DATE).plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), page.getRowData(0).get("1598"));
    }

    @Test
    public void aRepoPlacedTodayIsListedAndCancelled() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NationalDebtMain.class).putExtra("money", "0.00");
        NationalDebtMain main = Robolectric.buildActivity(NationalDebtMain.class, intent).setup().get();
        main.findViewById(R.id.btn_transactions).performClick();
        TransactionLending lending = Robolectric.buildActivity(TransactionLending.class, shadowOf(main).getNextStartedActivity()).setup().get();
        lending.codeEdit.setText("204001");
        await(() -> lending.accountText.getText().length() > 0);
        assertTrue(lend(lending, "1.85", "100").startsWith("委托请求提交成功。合同号为："));

        // the cancel tab (11132): the repo among the orders that can be cancelled
        main.switchTab(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        CancelOrderScreen cancel = (CancelOrderScreen) main.currentFragment;
        await(() -> "GC001".equals(cancel.getRowData(0).get("1037")));
        assertEquals("100", cancel.getRowData(0).get("1040"));
        cancel.sendCancelRequest(cancel.getRowData(0), false);
        // the list is asked again once the cancel is accepted: the repo has left it
        await(() -> !"GC001".equals(cancel.getRowData(0).get("1037")));
    }

    /** Fills the rate and quantity, lends and returns the message shown. */
    private static String lend(TransactionLending lending, String rate, String units) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        lending.priceEdit.setText(rate);
        lending.numEdit.setText(units);
        lending.findViewById(R.id.btn_entrust).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("正在加载"));
        Dialog answer = ShadowDialog.getLatestDialog();
        String shown = text(answer.getWindow().getDecorView()).split("\n")[1];
        answer.dismiss();
        return shown;
    }
}
