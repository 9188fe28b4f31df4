/*
 * Robolectric tests of the new-share pages reached through NewStockFragmentActivity, run logged in
 * through LoggedInTest. Most tests build the activity from an intent with name_Mark and mark_type
 * extras and find its NewStockEntrust fragment. They then wait for the quota text, type an issue
 * code, wait for the looked-up name and call subscribe, which confirms the order and returns the
 * answer dialog's text. Queries are then reached through the page's tabs or its 其他 menu and found
 * with visible, which searches nested fragment managers. Further tests cover a tab kept across
 * pause and resume, the renew screen after recreation and the list refresh of the new-style query
 * screens.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// New-share subscription (新股申购) as the trade menu opens it: the quotas and today's issues come from the
// trade stand-in, a code fills the offer, and the subscription is accepted once per issue; its winning and
// allotment queries list it; convertible bonds (可转债申购) are subscribed in whole units; the winnings' payment
// order (优先级设置 of the 其他 menu) takes each priority once.
public class NewStockSubscribeTest extends LoggedInTest {
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void subscribesTodaysNewShare() throws InterruptedException {
        // The same extras the margin menu's 新股申购 tap carries, so the page opens as it would from
        // the trade menu.
        Bundle extras = new Bundle();
        extras.putString("name_Mark", "新股申购");
        extras.putInt("mark_type", 4660);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class).putExtras(extras);
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        NewStockEntrust entrust = find(screen.getSupportFragmentManager());
        TextView hint = entrust.getView().findViewById(R.id.tv_sged);
        await(() -> hint.getText().toString().startsWith("沪市"));
        // The pattern must match the whole hint and captures both quotas; group 1 is the Shanghai
        // quota.
        Matcher quota = Pattern.compile("沪市可申购额度：(\\d+)股，深市可申购额度：(\\d+)股").matcher(hint.getText());
        assertTrue(quota.matches());
        String shQuota = quota.group(1);
        // The Shanghai quota must be positive and a multiple of 1000: 5000 passes, while 1500 or 0
        // fail.
        assertTrue(Integer.parseInt(shQuota) > 0 && Integer.parseInt(shQuota) % 1000 == 0);

        OnScreen.picture(hint, "new-share-empty");
        ((EditText) entrust.getView().findViewById(R.id.et_code)).setText("732183");
        TextView name = entrust.getView().findViewById(R.id.tv_name);
        await(() -> name.getText().length() > 0);
        assertEquals("华睿股份", name.getText().toString());
        assertEquals("18.56", ((EditText) entrust.getView().findViewById(R.id.et_price)).getText().toString());
        // The count field must come prefilled with the captured Shanghai quota.
        assertEquals(shQuota, ((EditText) entrust.getView().findViewById(R.id.et_count)).getText().toString());
        android.view.View[] form = {entrust.getView().findViewById(R.id.et_code), entrust.getView().findViewById(R.id.et_price),
                entrust.getView().findViewById(R.id.et_count), entrust.getView().findViewById(R.id.btn)};
        OnScreen.picture(form[0], "new-share");
        OnScreen.assertOnScreen(form);
        OnScreen.assertApart(form);
        // The subscription and winnings tabs are checked for contrast by
        // StockChartScreenTest.assertReadable.
        for (int tab : new int[]{R.id.tv_xgsg, R.id.tv_zqcx}) { // the code's black and blue tabs on their strip
            com.android.dazhihui.ui.screen.stock.StockChartScreenTest.assertReadable(screen.findViewById(tab));
        }
        assertEquals("申购", ((TextView) form[3]).getText().toString());
        String answer = subscribe(entrust, "732183");
        assertTrue(answer.contains("申购成功，委托编号："));

        ((EditText) entrust.getView().findViewById(R.id.et_code)).setText("732183");
        // The code is typed again and the name awaited again, so the second order goes out with a
        // filled form; its answer must be the once-per-issue refusal.
        await(() -> name.getText().length() > 0);
        assertTrue(subscribe(entrust, "732183").contains("同一新股只能申购一次"));
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void winningAndAllotmentQueriesShowTheSubscription() throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("name_Mark", "新股申购");
        extras.putInt("mark_type", 4660);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class).putExtras(extras);
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        NewStockEntrust entrust = find(screen.getSupportFragmentManager());
        TextView hint = entrust.getView().findViewById(R.id.tv_sged);
        await(() -> hint.getText().toString().startsWith("沪市"));
        ((EditText) entrust.getView().findViewById(R.id.et_code)).setText("732183");
        TextView name = entrust.getView().findViewById(R.id.tv_name);
        await(() -> name.getText().length() > 0);
        // The prefilled count is kept so the allotment numbers below can be checked against it.
        String count = ((EditText) entrust.getView().findViewById(R.id.et_count)).getText().toString();
        assertTrue(subscribe(entrust, "732183").contains("申购成功"));
        // The answer dialog is dismissed so later lookups of the latest dialog do not find it.
        ShadowDialog.getLatestDialog().dismiss();

        screen.findViewById(R.id.tv_zqcx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // visible returns the query fragment only once it is shown, so the tab switch has finished
        // by the time it is found.
        NewStockQueryFragment wins = (NewStockQueryFragment) visible(screen.getSupportFragmentManager(), NewStockQueryFragment.class);
        // Rows are maps keyed by field numbers as strings; the wait ends when the first row has
        // data.
        await(() -> !wins.getRowData(0).isEmpty());
        // 9 numbers from 10000000 (a fresh stand-in): the one ending in the code's last digit wins a lot of 1000
        assertEquals("732183", wins.getRowData(0).get("1036"));
        assertEquals("1000", wins.getRowData(0).get("1047"));
        // An empty second row means exactly one win is listed.
        assertTrue(wins.getRowData(1).isEmpty());
        // the range's start, end and 查询 in a row over the table, whose header names the wins
        android.view.View[] range = {wins.getView().findViewById(R.id.ll_start_date), wins.getView().findViewById(R.id.ll_end_date),
                wins.getView().findViewById(R.id.btn_query), wins.getView().findViewById(R.id.tableLayout)};
        OnScreen.picture(range[0], "new-share-wins");
        OnScreen.assertOnScreen(range);
        OnScreen.assertApart(range);
        assertEquals("查询", ((TextView) range[2]).getText().toString());

        screen.findViewById(R.id.tv_zqfq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewStockOtherMenu other = (NewStockOtherMenu) visible(screen.getSupportFragmentManager(), NewStockOtherMenu.class);
        ListView menu = other.menuListView;
        // Menu item 0 is clicked through the adapter's own view for it; the screen it starts must
        // carry id_Mark 11148.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(11148, next.getIntExtra("id_Mark", 0));
        NewStockFragmentActivity page = Robolectric.buildActivity(NewStockFragmentActivity.class, next).setup().get();
        NewStockQueryFragment numbers = (NewStockQueryFragment) visible(page.getSupportFragmentManager(), NewStockQueryFragment.class);
        await(() -> !numbers.getRowData(0).isEmpty());
        assertEquals("10000000", numbers.getRowData(0).get("1097"));
        // One allotment number per 1000 shares, by integer division: a count of 5000 gives 5.
        assertEquals(String.valueOf(Integer.parseInt(count) / 1000), numbers.getRowData(0).get("1098"));
    }

    @Test
    @Config(qualifiers = "w720dp-h360dp-xhdpi")
    public void convertibleBondSubscriptionFromTheTradeMenu() throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("name_Mark", "可转债申购");
        extras.putInt("mark_type", 4661);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class).putExtras(extras);
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        NewStockEntrust entrust = find(screen.getSupportFragmentManager());
        // the day's issues, the two convertible bonds among them
        await(() -> !entrust.getRowData(5).isEmpty());
        assertEquals("华睿发债", entrust.getRowData(4).get("1037"));
        assertEquals("10", entrust.getRowData(4).get("6281"));
        // held sideways, the form leaves the issues' table its room below
        android.view.View[] form = {entrust.getView().findViewById(R.id.et_code), entrust.getView().findViewById(R.id.et_count),
                entrust.getView().findViewById(R.id.btn), entrust.getView().findViewById(R.id.tableLayout)};
        OnScreen.picture(form[0], "new-share-landscape");
        OnScreen.assertOnScreen(form);
        OnScreen.assertApart(form);

        EditText count = entrust.getView().findViewById(R.id.et_count);
        TextView name = entrust.getView().findViewById(R.id.tv_name);
        ((EditText) entrust.getView().findViewById(R.id.et_code)).setText("754360");
        await(() -> name.getText().length() > 0);
        // The bond's count must come prefilled as 10000.
        assertEquals("10000", count.getText().toString());
        // 15 is not a multiple of 10 (15 % 10 = 5), so this order must be refused; the code is
        // then typed again before the try that must succeed.
        count.setText("15");
        assertTrue(subscribe(entrust, "754360").contains("申购数量须为10的整数倍"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) entrust.getView().findViewById(R.id.et_code)).setText("754360");
        await(() -> name.getText().length() > 0);
        assertTrue(subscribe(entrust, "754360").contains("申购成功，委托编号："));
    }

    @Test
    public void paymentPrioritiesOfTheWinningsAreSetFromTheOtherMenu() throws InterruptedException {
        Bundle extras = new Bundle();
        extras.putString("name_Mark", "新股申购");
        extras.putInt("mark_type", 4660);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class).putExtras(extras);
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        NewStockEntrust entrust = find(screen.getSupportFragmentManager());
        TextView name = entrust.getView().findViewById(R.id.tv_name);
        await(() -> ((TextView) entrust.getView().findViewById(R.id.tv_sged)).getText().toString().startsWith("沪市"));
        // Both codes are subscribed in turn, each answer dialog dismissed before the next code is
        // typed.
        for (String code : new String[]{"732183", "754360"}) { // both win: a lot of the share, lots of the bond
            ((EditText) entrust.getView().findViewById(R.id.et_code)).setText(code);
            await(() -> name.getText().length() > 0);
            assertTrue(subscribe(entrust, code).contains("申购成功"));
            ShadowDialog.getLatestDialog().dismiss();
        }

        // 其他 -> 优先级设置: the winnings to pay, none ordered yet
        screen.findViewById(R.id.tv_zqfq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = ((NewStockOtherMenu) visible(screen.getSupportFragmentManager(), NewStockOtherMenu.class)).menuListView;
        // Item 3 of the 其他 menu opens the priority setting.
        menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
        // visible() attaches the window so the ListView lays out its rows; getChildCount counts
        // only laid-out rows, which the wait below relies on.
        NewStockFragmentActivity page = Robolectric.buildActivity(NewStockFragmentActivity.class, shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        ListView list = page.findViewById(R.id.priorityListView);
        await(() -> list.getChildCount() == 2);
        assertEquals("华睿股份", text(list.getChildAt(0).findViewById(R.id.stockNameTextView)));
        // Spinner positions 0 and 1 leave a row unset and are refused; 1 and 1 repeat a number and
        // are refused; 2 and 1 are accepted and bring up a confirmation.
        assertEquals("有部分优先级尚未设置，请设置完整", submit(page, list, 0, 1));
        assertEquals("优先级数字设置相同，请设置不同的数字", submit(page, list, 1, 1));
        submit(page, list, 2, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second row holds the bond, so position 1 on it reads as 优先级1 in the confirmation.
        assertTrue(text(confirm.getWindow().getDecorView()).contains("华睿发债 754360 优先级1"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the success toast the list reloads, and the wait that follows expects the bond in
        // the first row.
        await(() -> "缴款优先级设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // asked again: the bond is paid first
        await(() -> list.getChildCount() == 2 && "华睿发债".equals(text(list.getChildAt(0).findViewById(R.id.stockNameTextView))));
    }

    @Test
    public void theNoticesTabOnceShownNoLongerComesBackOverAnotherTab() {
        // the trade menu's new-share notice asks for the subscription tab, the one the page opens on
        NewStockFragmentMain.setPendingIndex(0);
        // The pending index is set before the page is built, as the trade menu's notice does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class)
                .putExtra("name_Mark", "新股申购").putExtra("mark_type", 4660);
        ActivityController<NewStockFragmentActivity> controller = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup();
        NewStockFragmentActivity screen = controller.get();
        // The first pause and resume runs with the pending index set; the wins tab is then chosen
        // by hand.
        controller.pause().resume();
        screen.findViewById(R.id.tv_zqcx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // back from another screen: the wins stay shown
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visible(screen.getSupportFragmentManager(), NewStockQueryFragment.class) != null);
    }

    @Test
    public void theRenewScreenTurnedShowsOneTabOnly() throws Exception {
        // the margin menu's new-share reminder opens it (LauncherHelper); 新债申购 chosen, then the screen turns
        ActivityController<com.torvetor.trade.renew.RenewActivity> controller =
                Robolectric.buildActivity(com.torvetor.trade.renew.RenewActivity.class).setup();
        com.torvetor.trade.entrust.query.TradeQueryTest.clickText(controller.get().getWindow().getDecorView(), "新债申购");
        // recreate destroys and rebuilds the activity as a rotation does, restoring its fragments
        // from saved state; exactly one of them may be visible afterwards.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            shown += f.isVisible() ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    /** Picks the two rows' priorities, submits; the toast shown (null when none). */
    private static String submit(NewStockFragmentActivity page, ListView list, int first, int second) {
        // The toast is reset first so an earlier submit's toast cannot be returned;
        // getTextOfLatestToast then gives null when this submit showed none.
        ShadowToast.reset();
        ((Spinner) list.getChildAt(0).findViewById(R.id.prioritySpinner)).setSelection(first);
        ((Spinner) list.getChildAt(1).findViewById(R.id.prioritySpinner)).setSelection(second);
        // Idling after the selections lets the spinners' selection callbacks run before the submit
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.prioritySubmitButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Submits the filled form, confirms, and returns the text of the answer's dialog. */
    static String subscribe(NewStockEntrust entrust, String code) throws InterruptedException {
        // The first dialog after the click must be the confirmation that names the code; its
        // positive button sends the order.
        entrust.getView().findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("申购代码: " + code));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait passes over the confirmation itself and any loading dialog (text starting
        // 正在加载), and ends on the first other dialog that is showing.
        await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()
                && !text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("正在加载"));
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static Fragment visible(FragmentManager fm, Class<?> type) {
        // Depth first: a fragment is matched before its children, and only added fragments are
        // searched inside, since getChildFragmentManager throws for a fragment not attached to a
        // host.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f;
            }
            Fragment inner = f.isAdded() ? visible(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * The same walk without the visibility test, so the first NewStockEntrust is returned even
     * when it is hidden; null when there is none.
     */
    static NewStockEntrust find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof NewStockEntrust) {
                return (NewStockEntrust) f;
            }
            NewStockEntrust inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void theNewStyleQueriesRefreshedKeepTheirListAndRowsInStep() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockFragmentActivity.class)
                .putExtra("name_Mark", "新股申购").putExtra("mark_type", 4660);
        NewStockFragmentActivity screen = Robolectric.buildActivity(NewStockFragmentActivity.class, intent).setup().get();
        NewStockEntrust entrust = find(screen.getSupportFragmentManager());
        await(() -> ((TextView) entrust.getView().findViewById(R.id.tv_sged)).getText().toString().startsWith("沪市"));
        ((EditText) entrust.getView().findViewById(R.id.et_code)).setText("732183");
        await(() -> ((TextView) entrust.getView().findViewById(R.id.tv_name)).getText().length() > 0);
        assertTrue(subscribe(entrust, "732183").contains("申购成功"));
        ShadowDialog.getLatestDialog().dismiss();

        // 新股申购 (new style) -> 配号查询, then 中签查询: each lists the subscription; its header's refresh asks again
        android.app.Activity menu = Robolectric.buildActivity(
                com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity.class).setup().get();
        // Entries 1 and 2 of NewStockTwoMainActivity's list start the two queries; each start
        // intent is turned back into its class with Class.forName.
        ListView entries = menu.findViewById(android.R.id.list);
        for (int entry = 1; entry <= 2; entry++) {
            entries.performItemClick(entries.getAdapter().getView(entry, null, entries), entry, entry);
            Intent next = shadowOf(menu).getNextStartedActivity();
            android.app.Activity query = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().visible().get();
            ListView list = query.<com.android.dazhihui.ui.widget.refreshView.DzhRefreshListView>findViewById(R.id.listView).getRefreshableView();
            // With header or footer views, the adapter ListView returns wraps them and counts them
            // too, so the count must exceed frames to show at least one data row.
            int frames = list.getHeaderViewsCount() + list.getFooterViewsCount();
            // The list's own count must equal its adapter's; when the two differ, ListView's
            // layout throws IllegalStateException for an adapter change it was not told about.
            await(() -> list.getAdapter().getCount() > frames && list.getCount() == list.getAdapter().getCount());
            // The header view tagged 3 refreshes the query; the check right after it runs while
            // the request is still pending.
            query.findViewById(R.id.header).findViewWithTag(3).performClick();
            // the request pending, the list counts the rows its adapter holds (the old ones are gone)
            assertEquals(next.getComponent().getClassName(), list.getAdapter().getCount(), list.getCount());
            await(() -> list.getAdapter().getCount() > frames && list.getCount() == list.getAdapter().getCount());
        }
    }
}
