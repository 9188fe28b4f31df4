/*
 * Exercises two older trade paths under the logged-in base. The first test opens the cancel tab of
 * NationalDebtMain and waits for an open order on 600036, then taps its row and picks 撤单并买入. It
 * accepts the cancel notice and builds the started TradeCommonStock, whose visible
 * TradeEntrustMain form is filled with 100 shares and confirmed. The second test logs in, opens
 * 综合查询 and then 当日委托, and waits for row 0. It then lays the window out at 1080 by 1920 and taps
 * the first data row so that TradeText opens with its fields.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import static com.torvetor.trade.entrust.query.TradeQueryTest.click;
import static com.torvetor.trade.entrust.query.TradeQueryTest.clickText;
import static com.torvetor.trade.entrust.query.TradeQueryTest.dialog;
import static com.torvetor.trade.entrust.query.TradeQueryTest.find;
import static com.torvetor.trade.entrust.query.TradeQueryTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryFragment;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.torvetor.trade.entrust.mvp.fragment.TradeEntrustMain;
import com.torvetor.trade.entrust.query.widget.TradeStockNumberLayout;
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.trade.TradeHelper;
import app.trade.cancel.CancelOrderScreen;

// The legacy trade screens: the repo page's cancel tab offers 撤单并买入 on an open buy order; once the cancel is
// accepted the legacy TradeCommonStock opens on the order's share and buys it again. A row of a legacy query table
// opens TradeText with the row's fields.
public class LegacyTradeScreensTest extends LoggedInTest {
    @Before
    public void initApp() {
        DzhApplication.getApplicationInstance().initAppComponents(); // as the start does after the privacy consent
    }

    @After
    public void resetTradeMode() {
        // These static fields outlive a test, so they are zeroed here or the next test would start
        // in the mode this one left.
        TradeHelper.tradeType = TradeHelper.mode = TradeHelper.currentAccountType = TradeHelper.accountType = TradeHelper.tradeMode = 0;
    }

    @Test
    public void cancelAndBuyOpensTheLegacyTradeScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NationalDebtMain.class).putExtra("money", "0.00");
        NationalDebtMain main = Robolectric.buildActivity(NationalDebtMain.class, intent).setup().get();
        // Tab 1 is the cancel tab; after the idle, current fragment is cast to CancelOrderScreen,
        // which throws if another tab is current.
        main.switchTab(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        CancelOrderScreen cancel = (CancelOrderScreen) main.currentFragment;
        await(() -> "600036".equals(cancel.getRowData(0).get("1036")));
        ListView list = listIn(cancel.getView());
        // Header views come before the data rows in a ListView adapter, so the first order sits at
        // getHeaderViewsCount(); its tv_date view takes the click.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        clickText(ask.getWindow().getDecorView(), "撤单并买入");
        // The notice after the cancel is recognised by its 确定 button and by not being the choice
        // dialog.
        await(() -> ShadowDialog.getLatestDialog() != ask && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定") != null);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("撤单已提交"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Only once 确定 is pressed is TradeCommonStock expected to have been started from the main
        // activity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TradeCommonStock.class.getName(), next.getComponent().getClassName());

        TradeCommonStock trade = Robolectric.buildActivity(TradeCommonStock.class, next).setup().get();
        View form = null;
        for (Fragment f : trade.getSupportFragmentManager().getFragments()) {
            // Only a visible TradeEntrustMain counts, and the last one found wins; if none is
            // visible, form stays null and the lookup below throws.
            form = f instanceof TradeEntrustMain && f.isVisible() ? f.getView() : form;
        }
        TradeStockPriceLayout price = form.findViewById(R.id.price);
        // The price is waited for rather than typed; only the quantity is entered.
        await(() -> price.getPrice().getText().length() > 0);
        ((TradeStockNumberLayout) form.findViewById(R.id.number)).getNumber().setText("100");
        tap();
        form.findViewById(R.id.place_order).performClick();
        // dialog(trade) is polled until it exists and has a view, since its content is read next.
        await(() -> dialog(trade) != null && dialog(trade).getView() != null);
        assertTrue(text(dialog(trade).getView()).contains("您确认买入吗？"));
        // The confirmation lists the name and the code on separate lines, so the match includes
        // the line breaks.
        assertTrue(text(dialog(trade).getView()).contains("招商银行\n证券代码\n600036"));
        click(dialog(trade), "确定");
        // Success is a platform dialog on show whose text carries the contract-number message.
        await(() -> ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("委托请求提交成功。合同号为："));
    }

    @Test
    public void queryRowOpensItsDetail() throws Exception {
        // the margin menu's 综合查询 -> 当日委托 (12138): a tap on the open order shows its fields
        TradeHelper.clearSession();
        TradeLogin.login("10000001", "111111", 1);
        TradeHelper.openMenu("综合查询");
        // openMenu starts the menu through the application, so its intent is taken from the
        // application's shadow rather than from an activity's.
        MarginCommonScreen menu = Robolectric.buildActivity(MarginCommonScreen.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(menu.getWindow().getDecorView(), "当日委托");
        MarginQueryActivity query = Robolectric.buildActivity(MarginQueryActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // findFirst().get() throws if no MarginQueryFragment is attached.
        MarginQueryFragment table = (MarginQueryFragment) query.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MarginQueryFragment).findFirst().get();
        await(() -> "601318".equals(table.getRowData(0).get("1036")));
        TableLayoutGroup rows = table.getView().findViewById(R.id.tableLayout);
        // Robolectric does not lay views out here by itself, so the root is measured and laid out
        // at 1080 by 1920 to give the table row positions a touch can hit.
        rows.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.getRootView().layout(0, 0, 1080, 1920);
        // y lies 5 px past the header height, so the tap at x 10 falls in the first data row.
        int y = rows.getHeaderHeight() + 5;
        // A down and an up at the same point, 10 ms apart, make a tap that the table is expected
        // to turn into opening the row's detail.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(query).getNextStartedActivity();
        assertEquals(TradeText.class.getName(), next.getComponent().getClassName());
        TradeText detail = Robolectric.buildActivity(TradeText.class, next).setup().get();
        String shown = text(detail.getWindow().getDecorView());
        // Passing shown as the message prints the whole detail text if any of the three expected
        // parts is missing.
        assertTrue(shown, shown.contains("名称: 中国平安\n代码: 601318\n") && shown.contains("委托: 300\n") && shown.contains("状态: 已报"));
    }

    private static ListView listIn(View v) {
        // Depth-first: a ListView is returned as soon as it is met, a ViewGroup's children are
        // searched in order, and any other view gives null.
        for (int i = 0; v instanceof ViewGroup && !(v instanceof ListView) && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return v instanceof ListView ? (ListView) v : null;
    }
}
