/*
 * Drives the price-warning screens under Robolectric against the servers rule. openAddWarning
 * clicks a warning list's add button, types a code into the search that starts, clicks the
 * matching row and builds the add form from the search's started intent, then waits until the
 * latest price shows. Each test first opens the market tab through MarketTabTest. It then saves or
 * refuses targets on that form and checks the toasts, text colours, rebuilt lists and the tip
 * dialog the application starts once a target is met. dialog and findText are shared lookups for
 * an added BaseDialog fragment and for a TextView with an exact text.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.OnScreen;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.screen.stock.AddWarningActivity;
import com.android.dazhihui.ui.screen.stock.AddWarningSetRateActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreen;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreenActivity;
import com.android.dazhihui.ui.screen.stock.StockChartScreenTest;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.torvetor.market.MarketPushRequestManager;
import com.torvetor.market.StockWarnScreen;
import com.torvetor.message.message3x.MessageWarnActivity3x;
import com.torvetor.home.search.SearchStockActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.market.fragment.MarketTabTest;
import app.ui.dialog.BaseDialog;

// Price warnings: the list's add button picks a stock in the search and opens the add form; what it saves (3001/340) the warning lists show (3001/347).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class StockWarnTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    /** The 我的预警 tab's add button: the search in its warning mode, a stock picked, then the add form. */
    static ActivityController<AddWarningActivity> openAddWarning(Activity host, String word, String name) throws InterruptedException {
        // Robolectric records started activities instead of launching them, so the search is read
        // back from the host's started intents and built by hand.
        host.findViewById(R.id.add_warn_set).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchStockActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the search screen is live before the code is
        // typed.
        SearchStockActivity search = Robolectric.buildActivity(SearchStockActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.editCode)).setText(word);
        RecyclerView rows = search.findViewById(R.id.recycler);
        // The results arrive asynchronously; await polls until some row's texts contain the name.
        MarketTabTest.await(() -> MarketTabTest.texts(rows).contains(name));
        // Only the first visible child whose texts contain the name is clicked; the break stops a
        // second match from starting another form.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (MarketTabTest.texts(rows.getChildAt(i)).contains(name)) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        // The picked row must start the add form, whose intent carries the chosen stock.
        intent = shadowOf(search).getNextStartedActivity();
        assertEquals(AddWarningActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AddWarningActivity> add = Robolectric.buildActivity(AddWarningActivity.class, intent).setup();
        TextView latest = add.get().findViewById(R.id.add_warn_zx);
        // The form is returned only once the latest price reads as digits, a dot and exactly two
        // decimals, e.g. 1650.00, because callers parse it with Double.parseDouble and build their
        // targets from it.
        MarketTabTest.await(() -> latest.getText().toString().matches("\\d+\\.\\d\\d"));
        return add;
    }

    /**
     * The drawer's 预警设置 (MessageCenterList, type 1) opens the warning list; 添加预警: an empty target gets the
     * form's message, a target just above the price is saved, listed and met (2946, shown on top) when the price
     * reaches it. The walk may go down first, so a target just below goes with it.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void drawerWarningSettingsListsTheSavedWarningWhichIsMetWhenThePriceReachesIt() throws InterruptedException {
        // The drawer and its menu belong to the MainScreen that the market tab's holder runs in.
        MainScreen main = (MainScreen) MarketTabTest.openMarketTab().getActivity();
        // the market push channel, a process singleton, starts its screens from the first test's Application
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(MarketPushRequestManager.class, "contextLazy"), "_value", RuntimeEnvironment.getApplication());
        ((DrawerLayout) main.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START, false);
        ListView menu = main.findViewById(R.id.listview_func);
        // The entry's position is found by matching its text, so a change in the menu's order does
        // not move the click.
        int i = 0;
        while (!"预警设置".equals(menu.getAdapter().getItem(i))) {
            i++;
        }
        // performItemClick needs a row view, so the adapter builds one for that position; the
        // position also serves as the id.
        menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        // Runs the work the click posts to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // MessageCenterList is built from the intent main started, and during setup it starts the
        // warning list itself, which the next line reads.
        MessageCenterList entry = Robolectric.buildActivity(MessageCenterList.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent intent = shadowOf(entry).getNextStartedActivity();
        assertEquals(MessageWarnScreenActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the list can be paused and resumed later; each resume makes
        // the list fetch its warnings again.
        ActivityController<MessageWarnScreenActivity> screen = Robolectric.buildActivity(MessageWarnScreenActivity.class, intent).setup();
        MessageWarnScreenActivity list = screen.get();
        OnScreen.assertOnScreen(list.findViewById(R.id.add_warn_set));
        OnScreen.picture(list.findViewById(R.id.add_warn_set), "warn-list");
        // The list itself is the host whose add button openAddWarning clicks.
        AddWarningActivity add = openAddWarning(list, "600519", "贵州茅台").get();
        // the form's fields, each with its switch, lie apart on screen
        int[] ids = {R.id.add_warn_name, R.id.add_warn_zx, R.id.warning_up_value, R.id.warning_down_value, R.id.warning_hsl_value,
                R.id.wraning_cb_one, R.id.wraning_cb_two, R.id.wraning_cb_three, R.id.wraning_cb_four, R.id.wraning_cb_five,
                R.id.wraning_cb_six, R.id.wraning_cb_seven, R.id.warning_rate_rl, R.id.save};
        View[] form = new View[ids.length];
        for (int j = 0; j < ids.length; j++) {
            form[j] = add.findViewById(ids[j]);
        }
        OnScreen.assertOnScreen(form);
        // Every field and switch is passed together, so an overlap between any two of them fails.
        OnScreen.assertApart(form);
        OnScreen.picture(form[0], "warn-add");
        String shown = MarketTabTest.texts(add.getWindow().getDecorView());
        // The whole shown text is the assertion message, so a failure prints what the form
        // displayed.
        assertTrue(shown, shown.contains("贵州茅台|") && shown.contains("600519"));
        // The first switch is turned on with its rise field still empty, so saving is refused with
        // the invalid-target toast.
        add.findViewById(R.id.wraning_cb_one).performClick();
        add.findViewById(R.id.save).performClick();
        assertEquals("上涨目标设置无效", ShadowToast.getTextOfLatestToast());

        double latest = Double.parseDouble(((TextView) add.findViewById(R.id.add_warn_zx)).getText().toString());
        // Both targets sit one cent from the price, e.g. latest 1650.00 gives 1650.01 up and
        // 1649.99 down, so a small move either way meets one of them.
        String up = String.format("%.2f", latest + 0.01);
        ((EditText) add.findViewById(R.id.warning_up_value)).setText(up);
        ((EditText) add.findViewById(R.id.warning_down_value)).setText(String.format("%.2f", latest - 0.01));
        // Finishing the form and then pausing and resuming the list makes the list ask the server
        // again and show the saved warning.
        add.findViewById(R.id.save).performClick();
        add.finish();
        screen.pause().resume();
        MarketTabTest.await(() -> MarketTabTest.texts(list.getWindow().getDecorView()).contains("贵州茅台"));
        shown = MarketTabTest.texts(list.getWindow().getDecorView());
        // The rise target must be listed exactly as typed, e.g. 1650.01.
        assertTrue(shown, shown.contains("贵州茅台|") && shown.contains(up));

        // each return to the list asks the server again, which then tells a warning the price has met
        Intent[] tip = new Intent[1];
        MarketTabTest.await(() -> {
            // getNextStartedActivity consumes what it returns, so intents other than TipActivity's
            // that are read during polling are dropped.
            screen.pause().resume();
            return (tip[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && TipActivity.class.getName().equals(tip[0].getComponent().getClassName());
        });
        // Building TipActivity from the intent shows the alert dialog whose message is checked
        // next.
        Robolectric.buildActivity(TipActivity.class, tip[0]).setup();
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The price may have moved either way, so the message must name either the rise target as
        // ≥ up or some two-decimal fall target with ≤.
        assertTrue(text, text.matches("贵州茅台\\(600519\\)最新价\\d+\\.\\d\\d，已达到您设置的预警条件：最新价(≥" + up + "|≤\\d+\\.\\d\\d)"));
    }

    /** The form's 涨幅 is the change over the close; a typed target price shows its rise over the latest price. */
    @Test
    public void formShowsTheChangePercentAndATargetsRiseOverTheLatestPrice() throws InterruptedException {
        MarketTabTest.openMarketTab();
        AddWarningActivity add = openAddWarning(Robolectric.buildActivity(MessageWarnScreenActivity.class).setup().get(), "600519", "贵州茅台").get();
        TextView zf = add.findViewById(R.id.add_warn_zf);
        String change = zf.getText().toString();
        // The change must look like -1.23% or 0.45% and stay within ±10% once the percent sign is
        // stripped.
        assertTrue(change, change.matches("-?\\d+\\.\\d\\d%") && Math.abs(Double.parseDouble(change.replace("%", ""))) <= 10);
        // Only a leading '-' picks 0xFF4CA92A; a zero or positive change expects 0xFFE30000.
        assertEquals(change.startsWith("-") ? 0xFF4CA92A : 0xFFE30000, zf.getCurrentTextColor());
        long latest = Math.round(Double.parseDouble(((TextView) add.findViewById(R.id.add_warn_zx)).getText().toString()) * 100);
        // The price is taken in cents with rounding and the target is the next whole unit, e.g.
        // 1650.37 gives latest 165037 and target 165037 / 100 + 1 = 1651.
        long target = latest / 100 + 1;
        ((EditText) add.findViewById(R.id.warning_up_value)).setText(String.valueOf(target));
        AddWarningFragment form = (AddWarningFragment) add.getSupportFragmentManager().findFragmentById(R.id.frame);
        // popupView exists only after the typed value has been handled, so the test waits for it
        // before reading the tip.
        MarketTabTest.await(() -> form.popupView != null);
        // With the numbers above, (165100 - 165037) * 100.0 / 165037 ≈ 0.038, shown as 较当前价涨0.04%;
        // %% yields a literal percent sign.
        assertEquals(String.format("较当前价涨%.2f%%", (target * 100 - latest) * 100.0 / latest),
                ((TextView) form.popupView.findViewById(R.id.warning_tv_tips)).getText().toString());
    }

    /** The form turned with the phone: the one restored form stays, none is laid over it. */
    @Test
    public void turnedFormStaysOneForm() throws InterruptedException {
        MarketTabTest.openMarketTab();
        ActivityController<AddWarningActivity> add = openAddWarning(Robolectric.buildActivity(MessageWarnScreenActivity.class).setup().get(), "600519", "贵州茅台");
        // recreate destroys and rebuilds the activity as a rotation does, and the fragment manager
        // restores its fragments.
        add.recreate();
        int forms = 0;
        for (androidx.fragment.app.Fragment fragment : add.get().getSupportFragmentManager().getFragments()) {
            forms += fragment instanceof AddWarningFragment ? 1 : 0;
        }
        // Exactly one AddWarningFragment may remain; a form added on top of the restored one would
        // make the count 2.
        assertEquals(1, forms);
    }

    /** A saved target emptied and its switch turned off: saving again, with nothing set, gets the form's message. */
    @Test
    public void savingAgainWithTheSavedTargetSwitchedOffSaysNothingIsSet() throws InterruptedException {
        MarketTabTest.openMarketTab();
        AddWarningActivity add = openAddWarning(Robolectric.buildActivity(MessageWarnScreenActivity.class).setup().get(), "600519", "贵州茅台").get();
        double latest = Double.parseDouble(((TextView) add.findViewById(R.id.add_warn_zx)).getText().toString());
        EditText up = add.findViewById(R.id.warning_up_value);
        up.setText(String.format("%.2f", latest + 0.01));
        // The first save stores a rise target one cent above the price.
        add.findViewById(R.id.save).performClick();
        up.setText("");
        add.findViewById(R.id.wraning_cb_one).performClick();
        add.findViewById(R.id.save).performClick();
        // After the field is emptied and the first switch is clicked, no condition is left, so the
        // second save shows R.string.no_warn_set.
        assertEquals(add.getString(R.string.no_warn_set), ShadowToast.getTextOfLatestToast());
    }

    /** formatPercent's two meanings: the chart panels pass a decimal count, the rate callers a base (the change, bare). */
    @Test
    public void percentTakesADecimalCountOrABase() {
        // With a decimal count, the value is in hundredths: 1234 with 2 gives 12.34%.
        assertEquals("12.34%", app.util.PriceFormat.formatPercent(1234, 2));
        // With a base, the result is the change over it, without a percent sign: (9850 - 10000) *
        // 100 / 10000 = -1.50.
        assertEquals("-1.50", app.util.PriceFormat.formatPercent(9850, 10000));
        // A zero base gives -- instead of a number.
        assertEquals("--", app.util.PriceFormat.formatPercent(1050, 0));
    }

    /**
     * A rise target one unit below the latest price is refused. The warning saved afterwards with
     * a valid target is then deleted through the list's edit mode, which empties both the list and
     * AppConfig's warning list.
     */
    @Test
    public void targetOnTheWrongSideOfThePriceIsRefusedAndADeletedWarningLeavesTheList() throws InterruptedException {
        MarketTabTest.openMarketTab();
        ActivityController<MessageWarnScreenActivity> screen = Robolectric.buildActivity(MessageWarnScreenActivity.class).setup();
        MessageWarnScreenActivity list = screen.get();
        AddWarningActivity add = openAddWarning(list, "000858", "五粮液").get();
        double latest = Double.parseDouble(((TextView) add.findViewById(R.id.add_warn_zx)).getText().toString());
        EditText up = add.findViewById(R.id.warning_up_value);
        // E.g. latest 150.20 gives 149.20, under the price, so the rise target is refused.
        up.setText(String.format("%.2f", latest - 1));
        add.findViewById(R.id.wraning_cb_one).performClick();
        add.findViewById(R.id.save).performClick();
        assertEquals("上涨目标价低于最新", ShadowToast.getTextOfLatestToast());
        // the typed target reads on the field's ground, red while wrong and black once valid
        assertEquals(Color.RED, up.getCurrentTextColor());
        StockChartScreenTest.assertReadable(up);
        // The colour follows the typed value before any save: a valid target turns the text black
        // at once.
        up.setText(String.format("%.2f", latest + 1));
        assertEquals(Color.BLACK, up.getCurrentTextColor());
        StockChartScreenTest.assertReadable(up);
        OnScreen.picture(up, "warn-typed");
        add.findViewById(R.id.save).performClick();
        add.finish();
        screen.pause().resume();
        MarketTabTest.await(() -> MarketTabTest.texts(list.getWindow().getDecorView()).contains("五粮液"));

        // 编辑 shows each row's delete button; confirmed, the warning is deleted (3001/341) and the list asked again
        list.findViewById(R.id.edit).performClick();
        // In edit mode the row's delete button opens a BaseDialog fragment, and dialog() returns
        // it once it is added.
        list.findViewById(R.id.message_warnlist_btn).performClick();
        MarketTabTest.await(() -> dialog(list) != null);
        dialog(list).getDialog().findViewById(R.id.confirm).performClick();
        MarketTabTest.await(() -> !MarketTabTest.texts(list.getWindow().getDecorView()).contains("五粮液"));
        // Repeats the check, so the test fails here if the wait ended with the row still shown.
        assertFalse(MarketTabTest.texts(list.getWindow().getDecorView()).contains("五粮液"));
        // The deleted warning must also be gone from the app-wide AppConfig list, not only from
        // the view.
        assertTrue(app.delegate.dispatch.AppConfig.getInstance().getWarnList().isEmpty());
    }

    /** 提醒频率: the rate page's 每个交易日第一次 goes with the saved warning; the warning opened again from the list shows it. */
    @Test
    public void everyDayRateIsSavedWithTheWarningAndShownWhenItIsOpenedAgain() throws InterruptedException {
        MarketTabTest.openMarketTab();
        ActivityController<MessageWarnScreenActivity> screen = Robolectric.buildActivity(MessageWarnScreenActivity.class).setup();
        MessageWarnScreenActivity list = screen.get();
        ActivityController<AddWarningActivity> form = openAddWarning(list, "601318", "中国平安");
        AddWarningActivity add = form.get();
        // A new warning starts with the rate 仅提醒一次.
        assertEquals("仅提醒一次", ((TextView) add.findViewById(R.id.warning_rate_tv)).getText().toString());
        add.findViewById(R.id.warning_rate_rl).performClick();
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(AddWarningSetRateActivity.class.getName(), intent.getComponent().getClassName());
        AddWarningSetRateActivity rate = Robolectric.buildActivity(AddWarningSetRateActivity.class, intent).setup().get();
        rate.findViewById(R.id.every_day_time_rl).performClick();
        // Choosing every_day_time_rl changes the notice text at once, before the rate is saved.
        assertTrue(((TextView) rate.findViewById(R.id.warning_set_rate_notice)).getText().toString().contains("仅每个交易日第一次到价时提醒"));
        rate.findViewById(R.id.save).performClick();
        // Saving the rate page finishes it.
        assertTrue(rate.isFinishing());
        // The form reads the chosen rate back when it resumes, hence the pause and resume on its
        // controller.
        form.pause().resume();
        assertEquals("每日一次", ((TextView) add.findViewById(R.id.warning_rate_tv)).getText().toString());

        double latest = Double.parseDouble(((TextView) add.findViewById(R.id.add_warn_zx)).getText().toString());
        // +2 keeps the target well above the price, e.g. 48.10 gives 50.10.
        String up = String.format("%.2f", latest + 2);
        ((EditText) add.findViewById(R.id.warning_up_value)).setText(up);
        add.findViewById(R.id.save).performClick();
        add.finish();
        screen.pause().resume();
        MarketTabTest.await(() -> MarketTabTest.texts(list.getWindow().getDecorView()).contains("中国平安"));
        android.widget.ListView rows = list.findViewById(R.id.message_warn_listview);
        // Row 0 must be the warning just saved; clicking it opens that warning in the add form for
        // editing.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddWarningActivity.class.getName(), intent.getComponent().getClassName());
        AddWarningActivity again = Robolectric.buildActivity(AddWarningActivity.class, intent).setup().get();
        assertEquals("每日一次", ((TextView) again.findViewById(R.id.warning_rate_tv)).getText().toString());
        // The reopened form must show both the saved rate and the exact typed target.
        assertEquals(up, ((EditText) again.findViewById(R.id.warning_up_value)).getText().toString());
    }

    public static BaseDialog dialog(Activity screen) {
        // Searches the platform android.app fragment manager, not the support one, and returns the
        // first BaseDialog that is added. It returns null until one is added, and callers await on
        // that.
        for (android.app.Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog && f.isAdded()) {
                return (BaseDialog) f;
            }
        }
        return null;
    }

    /** The other screens holding the warning list (no caller opens them: pushes look for them) show the saved warning under 我的预警. */
    @Test
    public void everyWarningListScreenShowsTheSavedWarning() throws InterruptedException {
        MarketTabTest.openMarketTab();
        ActivityController<MessageWarnScreenActivity> screen = Robolectric.buildActivity(MessageWarnScreenActivity.class).setup();
        AddWarningActivity add = openAddWarning(screen.get(), "600036", "招商银行").get();
        double latest = Double.parseDouble(((TextView) add.findViewById(R.id.add_warn_zx)).getText().toString());
        ((EditText) add.findViewById(R.id.warning_up_value)).setText(String.format("%.2f", latest + 1));
        add.findViewById(R.id.save).performClick();
        add.finish();
        // Each host is built without an intent. The 我的预警 tab is clicked on the first two hosts
        // only; MessageWarnActivity3x is checked as it opens.
        for (Class<? extends Activity> host : java.util.List.of(StockWarnScreen.class, MessageWarnScreen.class, MessageWarnActivity3x.class)) {
            Activity list = Robolectric.buildActivity(host).setup().get();
            View tab = findText(list.getWindow().getDecorView(), "我的预警");
            // A label that does not take clicks itself passes the click to its parent view.
            if (tab != null && host != MessageWarnActivity3x.class) {
                (tab.isClickable() ? tab : (View) tab.getParent()).performClick();
            }
            MarketTabTest.await(() -> MarketTabTest.texts(list.getWindow().getDecorView()).contains("招商银行"));
            // The host's class name is the failure message, so the screen that failed is named.
            assertTrue(host.getSimpleName(), MarketTabTest.texts(list.getWindow().getDecorView()).contains("招商银行|"));
            // Each list is finished before the next host is built.
            list.finish();
        }
    }

    public static View findText(View v, String text) {
        // Depth-first, pre-order: the view itself matches when it is a TextView whose text equals
        // the given text exactly.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        // instanceof is checked before the cast, so a leaf view skips the loop. The first match
        // among the children, in order, is returned; null means no view in the tree matched.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
