/*
 * Tests the self-stock edit screen reached from the market tab's self page: batch delete, a row's
 * own delete, and pinning. Each test empties the SelfSelectedStockManager singleton, seeds it,
 * opens the market tab through MarketTabTest and then the edit activity through openEdit. It finds
 * rows by their joined texts with row, and answers the delete question with confirm. The screen
 * only writes its changes back to the manager when back is pressed, so every check on the manager
 * comes after that press.
 */
package com.torvetor.market.option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.market.fragment.MarketTabFragment;
import app.market.fragment.MarketTabTest;
import app.ui.dialog.BaseDialog;

// Editing the self list: the self page's 编辑 opens OptionStockEditActivity; its rows are the self stocks.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class SelfStockEditTest {
    /**
     * The rule wraps every test, so the servers the screens load from are up for the whole test.
     */
    @Rule
    public final StandInServers servers = new StandInServers();

    /**
     * Waits for currentFragment's view first, since clicking tv_stock_edit on a view not yet built
     * would throw. Robolectric only records the started Intent, so the activity is built here from
     * that same Intent, keeping its extras, and setup drives it through create, start and resume.
     */
    static OptionStockEditActivity openEdit(MarketTabFragment tab) throws InterruptedException {
        MarketTabTest.await(() -> tab.currentFragment.getView() != null);
        tab.currentFragment.getView().findViewById(R.id.tv_stock_edit).performClick();
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(OptionStockEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OptionStockEditActivity.class, intent).setup().get();
    }

    /**
     * Searches attached children only, so a row scrolled out of the list is not found. The "|"
     * after the name matches a whole text, given the "|" separators the assertions show; the
     * failure message carries the whole list's text.
     */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (MarketTabTest.texts(list.getChildAt(i)).contains(name + "|")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + MarketTabTest.texts(list));
    }

    /**
     * The delete question lives as a framework Fragment in the activity's fragment manager, and
     * only the first BaseDialog found is answered.
     */
    static void confirm(OptionStockEditActivity edit) throws InterruptedException {
        for (android.app.Fragment f : edit.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog) {
                ((BaseDialog) f).getDialog().findViewById(R.id.confirm).performClick();
                MarketTabTest.await(() -> false);
                return;
            }
        }
        // Reached when no BaseDialog fragment exists, meaning the delete was never asked about.
        throw new AssertionError("no dialog");
    }

    @Test
    public void selectedStockIsDeletedAndTheSelfPageNoLongerListsIt() throws InterruptedException {
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        // The manager is a process singleton that keeps stocks from earlier tests, so it is
        // cleared before seeding.
        manager.clearLocalSelfStockVector();
        manager.addSelfStock("SZ300750", "宁德时代");
        manager.addSelfStock("SH600519", "贵州茅台");
        MarketTabFragment tab = MarketTabTest.openMarketTab();
        OptionStockEditActivity edit = openEdit(tab);
        RecyclerView list = edit.findViewById(R.id.recyclerView);
        MarketTabTest.await(() -> MarketTabTest.texts(list).contains("宁德时代"));
        String shown = MarketTabTest.texts(list);
        // Each row reads as name, then code, each followed by "|".
        assertTrue(shown, shown.contains("贵州茅台|SH600519|") && shown.contains("宁德时代|SZ300750|"));

        // 批量删除 shows the boxes; one ticked, 删除 counts it and asks before removing
        edit.findViewById(R.id.ll_batch_delete).performClick();
        // Batch mode is applied after the click, so the test waits for the checkbox to show before
        // ticking it.
        MarketTabTest.await(() -> row(list, "宁德时代").findViewById(R.id.cb_choose).isShown());
        row(list, "宁德时代").findViewById(R.id.cb_choose).performClick();
        // The button's count proves exactly one row is ticked.
        assertEquals("删除 (1)", ((TextView) edit.findViewById(R.id.btn_delete)).getText().toString());
        edit.findViewById(R.id.btn_delete).performClick();
        MarketTabTest.await(() -> false);
        confirm(edit);
        // The list redraws after the confirmed delete, so the test waits for the name to leave it.
        MarketTabTest.await(() -> !MarketTabTest.texts(list).contains("宁德时代"));
        assertFalse(MarketTabTest.texts(list).contains("宁德时代"));

        // back saves the list; the self page reloads it
        edit.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(edit.isFinishing());
        // The manager changes only once back is pressed, so the deleted code is checked here and
        // not before.
        assertFalse(manager.isSelfStock("SZ300750"));
        assertTrue(manager.isSelfStock("SH600519"));
        // The tab still lives behind the edit screen; its current page must reload to drop the
        // deleted stock.
        View page = tab.currentFragment.getView();
        MarketTabTest.await(() -> !MarketTabTest.texts(page).contains("宁德时代"));
        assertTrue(MarketTabTest.texts(page), MarketTabTest.texts(page).contains("贵州茅台|SH600519|"));
    }

    /** 置顶 moves a row to the end of the pinned block at the top; back saves that order for the self list. */
    @Test
    public void pinnedStockGoesFirstAndTheOrderIsSaved() throws InterruptedException {
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        manager.clearLocalSelfStockVector();
        manager.addSelfStock("SZ300750", "宁德时代");
        manager.addSelfStock("SH600519", "贵州茅台");
        manager.addSelfStock("SH601318", "中国平安");
        OptionStockEditActivity edit = openEdit(MarketTabTest.openMarketTab());
        RecyclerView list = edit.findViewById(R.id.recyclerView);
        MarketTabTest.await(() -> MarketTabTest.texts(list).contains("宁德时代"));
        // The last stock added is first in the vector, so 宁德时代, added first, starts at the end
        // before it is pinned.
        assertEquals("SH601318", manager.getSelfStockVector().get(0).getCode());

        row(list, "宁德时代").findViewById(R.id.iv_group_top).performClick();
        MarketTabTest.await(() -> MarketTabTest.texts(list).startsWith("宁德时代|"));
        // The pinned row moves to the top, and its pin control now reads 取消置顶, showing the toggle
        // has turned.
        assertTrue(MarketTabTest.texts(list), MarketTabTest.texts(list).startsWith("宁德时代|SZ300750|取消置顶|"));
        edit.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(edit.isFinishing());
        // After back, the saved order puts the pinned code first and marks it with pingTop.
        assertEquals("SZ300750", manager.getSelfStockVector().get(0).getCode());
        assertTrue(manager.getSelfStockVector().get(0).pingTop);
    }

    /** A row's 删除 asks first; after 取消 the stock stays unselected, so a batch delete counts and removes only the ticked one. */
    @Test
    public void cancelledRowDeleteLeavesTheStockOutOfTheBatchDelete() throws InterruptedException {
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        manager.clearLocalSelfStockVector();
        manager.addSelfStock("SZ300750", "宁德时代");
        manager.addSelfStock("SH600519", "贵州茅台");
        OptionStockEditActivity edit = openEdit(MarketTabTest.openMarketTab());
        RecyclerView list = edit.findViewById(R.id.recyclerView);
        MarketTabTest.await(() -> MarketTabTest.texts(list).contains("宁德时代"));

        // Returns the first BaseDialog whose Dialog exists, or null when none shows, so one
        // supplier serves both to wait for the question and to wait for it to go.
        java.util.function.Supplier<BaseDialog> dialog = () -> (BaseDialog) edit.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseDialog && ((BaseDialog) f).getDialog() != null).findFirst().orElse(null);
        // The row's own delete control asks before it removes anything.
        row(list, "宁德时代").findViewById(R.id.right).performClick();
        MarketTabTest.await(() -> dialog.get() != null);
        dialog.get().getDialog().findViewById(R.id.cancel).performClick();
        edit.findViewById(R.id.ll_batch_delete).performClick();
        // Waits until the cancelled question has gone and batch mode shows the boxes, so a
        // leftover dialog cannot catch the next clicks.
        MarketTabTest.await(() -> dialog.get() == null && row(list, "贵州茅台").findViewById(R.id.cb_choose).isShown());
        row(list, "贵州茅台").findViewById(R.id.cb_choose).performClick();
        // A count of 1 shows the cancelled row was not left selected.
        assertEquals("删除 (1)", ((TextView) edit.findViewById(R.id.btn_delete)).getText().toString());
        edit.findViewById(R.id.btn_delete).performClick();
        MarketTabTest.await(() -> dialog.get() != null);
        confirm(edit);
        MarketTabTest.await(() -> !MarketTabTest.texts(list).contains("贵州茅台"));
        // The stock whose delete was cancelled is still listed.
        assertTrue(MarketTabTest.texts(list), MarketTabTest.texts(list).contains("宁德时代|SZ300750|"));
    }
}
