/*
 * Opens the positions page through the jump handler from the main screen. The funds grid is found
 * by walking the view tree for the RecyclerView backed by PositionDetailAdapter. The test checks
 * the grid's layout and the legibility of its values in both skins, then where two of its cells
 * lead. cells returns the first match in depth-first order, so the first grid on the page is the
 * one tested.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.torvetor.pojo.JumpFunc;
import com.torvetor.trade.entrust.common.TradeCommonStock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import app.ThemeManager;
import app.jump.JumpHandler;
import trade.entrust.position.adapter.PositionDetailAdapter;

// The trade home's 持仓 (80004) opens the positions page; its funds cells lead on: 可用 (tagged 国债) to the
// treasury reverse repo page showing the cash the trade stand-in holds, 可取 (tagged 转账) to the bank transfers.
public class PositionFundsCellsTest extends LoggedInTest {
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void cashCellsOpenTheRepoAndTheTransfers() throws InterruptedException {
        com.android.dazhihui.DzhApplication.getApplicationInstance().initAppComponents(); // as the start does (the skins)
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        JumpHandler.JumpUtils.jump(main, new JumpFunc("1", "", "80004", "持仓"));
        // The intent is read from the application's shadow; the page is built with visible() so
        // its views are laid out for the on-screen checks.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TradeCommonStock.class.getName(), intent.getComponent().getClassName());
        Activity positions = Robolectric.buildActivity(TradeCommonStock.class, intent).setup().visible().get();
        RecyclerView[] cells = new RecyclerView[1];
        // cells is a one-element array so the lambda can keep the grid it finds. The wait ends
        // when the grid has six cells and the fifth (index 4) shows a value with a decimal point.
        await(() -> (cells[0] = cells(positions.getWindow().getDecorView())) != null && cells[0].getChildCount() == 6
                && text(cells[0].getChildAt(4)).contains("."));
        // The cell's text doubles as the assertion message, so a failure shows what the cell held.
        assertTrue(text(cells[0].getChildAt(4)), text(cells[0].getChildAt(4)).contains("国债"));
        // the funds pager and its cells lie on screen under the page indicator
        OnScreen.picture(cells[0], "positions");
        OnScreen.assertOnScreen(positions.findViewById(R.id.indicator), positions.findViewById(R.id.viewpager), cells[0].getChildAt(0), cells[0].getChildAt(5),
                positions.findViewById(R.id.eye), cells[0].getChildAt(2).findViewById(R.id.help)); // the eye and 当日参考盈亏's help
        OnScreen.assertApart(positions.findViewById(R.id.indicator), positions.findViewById(R.id.viewpager));
        // The fifth cell's value is kept to compare with the cash that the repo page shows.
        String cash = ((TextView) cells[0].getChildAt(4).findViewById(R.id.value)).getText().toString();
        // the cells' values read in both skins; 换肤 with the page open turns them
        try {
            for (LookFace face : new LookFace[]{LookFace.BLACK, LookFace.WHITE}) {
                ThemeManager.getInstance().setLookFace(face);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // In each skin only the values of the first and fifth cells are checked.
                for (int i : new int[]{0, 4}) {
                    StockChartScreenTest.assertReadable(cells[0].getChildAt(i).findViewById(R.id.value));
                }
            }
            OnScreen.picture(cells[0], "positions-white");
        } finally {
            // The black skin is restored even when an assertion fails, because the ThemeManager
            // instance outlives this test.
            ThemeManager.getInstance().setLookFace(LookFace.BLACK);
        }

        cells[0].getChildAt(4).performClick();
        Intent repo = shadowOf(positions).getNextStartedActivity();
        NationalDebtMain page = Robolectric.buildActivity(NationalDebtMain.class, repo).setup().get();
        TextView money = page.findViewById(R.id.tv_money);
        await(() -> money.getText().toString().contains("."));
        // Commas are stripped before parsing, so 12,345.67 becomes 12345.67; compareTo ignores
        // scale, so 12345.6 and 12345.60 count as equal.
        assertEquals(new java.math.BigDecimal(cash.replace(",", "")).compareTo(new java.math.BigDecimal(money.getText().toString())), 0);

        cells[0].getChildAt(5).performClick();
        // The sixth cell (index 5) must start the transfer menu.
        assertEquals(TransferMenuNew.class.getName(), shadowOf(positions).getNextStartedActivity().getComponent().getClassName());
    }

    /** The first grid of funds cells (the RMB account's). */
    private static RecyclerView cells(View view) {
        // The grid is matched by its adapter type rather than a view id, so other RecyclerViews on
        // the page are passed over.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PositionDetailAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = cells(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no such grid lies under view; the await above keeps retrying until one
        // appears.
        return null;
    }
}
