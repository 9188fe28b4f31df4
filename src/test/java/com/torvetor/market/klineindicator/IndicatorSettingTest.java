/*
 * Opens the K-line indicator parameter screens in two ways and checks them against the shared
 * KChartParamManager singleton. One way is IndicatorSettingLauncher started from a plain Activity;
 * the other is the older SettingKlineIndicator list. Checks cover the first period each screen
 * shows, clamping at the limits, typing digit by digit, and reset. Tests that change a value press
 * reset afterwards, so the next screen reads defaults from the same singleton. open, findText and
 * classOf turn a started intent or a label into a built screen or a clickable view.
 */
package com.torvetor.market.klineindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingBias;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingBoll;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingCci;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingDma;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingGap;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKdj;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.kline.indicator.dispatch.IndicatorSettingLauncher;

// The K-line indicator parameter screens as the K-line's parameter list opens them (IndicatorSettingLauncher).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class IndicatorSettingTest {

    @Test
    public void eachIndicatorOpensItsScreenWithTheSavedPeriods() {
        // Each row holds the name passed to the launcher and the activity class it must start.
        Object[][] table = {
                {"MACD", SettingMacdActivity.class}, {"KDJ", SettingKdjActivity.class}, {"RSI", SettingRsiActivity.class},
                {"BIAS", SettingBiasActivity.class}, {"CCI", SettingCciActivity.class}, {"W&R", SettingWrActivity.class},
                {"BOLL", SettingBollActivity.class}, {"DMA", SettingDmaActivity.class}, {"成交额", SettingCjeActivity.class},
                {"VOL", SettingVolActivity.class}, {"MA", SettingMaActivity.class}};
        KChartParamManager params = KChartParamManager.getInstance();
        // Read before any screen opens, in the order of the first eight table rows. The last three
        // rows (成交额, VOL, MA) are checked only for their screen class.
        int[][] first = {params.getMacdParams(), params.getKdjParams(), params.getRsiParams(), params.getBiasParams(),
                params.getCciParams(), params.getWrParams(), params.getBollParams(), params.getDmaParams()};
        for (int i = 0; i < table.length; i++) {
            Activity screen = open((String) table[i][0]);
            assertEquals((String) table[i][0], ((Class<?>) table[i][1]).getName(), screen.getClass().getName());
            if (i < first.length) {
                EditText value1 = screen.findViewById(R.id.value1);
                assertEquals((String) table[i][0], String.valueOf(first[i][0]), value1.getText().toString());
            }
        }
    }

    @Test
    public void aPeriodAboveTheLimitIsCutToItAndResetRestoresTheDefault() {
        Activity screen = open("RSI");
        EditText value1 = screen.findViewById(R.id.value1);
        SeekBar seekBar1 = screen.findViewById(R.id.seekBar1);
        // Read from the screen so the reset check compares with whatever default it shows instead
        // of a fixed number.
        int defaultPeriod = Integer.parseInt(value1.getText().toString());

        // Trace: 150 exceeds RSI's upper limit of 100, so the text is rewritten to 100 and 100 is
        // stored. The bar's progress is the period minus 2, giving 98.
        value1.setText("150");
        assertEquals("100", value1.getText().toString());
        assertEquals(100, KChartParamManager.getInstance().getRsiParams()[0]);
        assertEquals(98, seekBar1.getProgress());

        // 1 is below RSI's lowest period, so 2 is stored; only the stored value is checked, not
        // the text.
        value1.setText("1");
        assertEquals(2, KChartParamManager.getInstance().getRsiParams()[0]);

        // On these screens topbar_right_button_id1 resets the parameters to their defaults.
        screen.findViewById(R.id.topbar_right_button_id1).performClick();
        assertEquals(String.valueOf(defaultPeriod), value1.getText().toString());
        assertEquals(defaultPeriod, KChartParamManager.getInstance().getRsiParams()[0]);
    }

    @Test
    public void olderStyleListOpensThisPackagesScreens() {
        Activity list = Robolectric.buildActivity(SettingKlineIndicator.class).setup().get();
        KChartParamManager params = KChartParamManager.getInstance();
        // Each row holds the list label, the expected screen class, and the saved parameters whose
        // first value the screen must show; 缺口 has none, so its value check is skipped.
        Object[][] table = {{"KDJ", SettingKdj.class, params.getKdjParams()}, {"BOLL", SettingBoll.class, params.getBollParams()},
                {"BIAS", SettingBias.class, params.getBiasParams()}, {"CCI", SettingCci.class, params.getCciParams()},
                {"DMA", SettingDma.class, params.getDmaParams()}, {"缺口", SettingGap.class, null}};
        for (Object[] row : table) {
            findText(list.getWindow().getDecorView(), (String) row[0]).performClick();
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            // The class is known only from the intent's component, so classOf resolves it before
            // building.
            Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            if (row[2] != null) {
                assertEquals((String) row[0], String.valueOf(((int[]) row[2])[0]), ((EditText) screen.findViewById(R.id.value1)).getText().toString());
            }
        }

        // BIAS takes 1 to 300: 350 is cut to 300 and stored; reset brings the defaults back
        Activity bias = Robolectric.buildActivity(SettingBias.class).setup().get();
        EditText value2 = bias.findViewById(R.id.value2);
        value2.setText("350");
        assertEquals("300", value2.getText().toString());
        assertEquals(300, params.getBiasParams()[1]);
        // Trace: 300 is BIAS's upper limit and the bar's progress is the period minus 1, so 300
        // gives 299.
        assertEquals(299, ((SeekBar) bias.findViewById(R.id.seekBar2)).getProgress());
        bias.findViewById(R.id.reset).performClick();
        // After reset, only the bound is checked: the second period is below 300, and the text
        // shows the stored value.
        assertTrue(params.getBiasParams()[1] < 300);
        assertEquals(String.valueOf(params.getBiasParams()[1]), value2.getText().toString());
    }

    @Test
    public void bollPeriodIsTypedDigitByDigit() {
        // the older screen and the K-line's own: 1 then 2 makes 12, the 1 on its way not turned into the minimum 5
        Activity[] screens = {Robolectric.buildActivity(SettingBoll.class).setup().get(), open("BOLL")};
        // The reset control differs between the older screen and the launcher's; each pass resets
        // so the next screen starts from defaults.
        int[] reset = {R.id.reset, R.id.topbar_right_button_id1};
        for (int i = 0; i < screens.length; i++) {
            EditText value1 = screens[i].findViewById(R.id.value1);
            // setText then append makes two separate edits, 1 and then 12, which exercises the
            // intermediate value.
            value1.setText("1");
            value1.append("2");
            assertEquals("12", value1.getText().toString());
            assertEquals(12, KChartParamManager.getInstance().getBollParams()[0]);
            screens[i].findViewById(reset[i]).performClick();
        }
    }

    @Test
    public void aZeroTypedAtTheLowestPeriodShowsTheOneStored() {
        // VOL, 成交额 and BIAS take periods from 1: with the bar already at 1, a typed 0 is stored and shown as 1
        for (String indicator : new String[]{"VOL", "成交额", "BIAS"}) {
            Activity screen = open(indicator);
            EditText value1 = screen.findViewById(R.id.value1);
            // Setting 1 first puts the bar at its lowest position before 0 is typed.
            value1.setText("1");
            value1.setText("0");
            assertEquals(indicator, "1", value1.getText().toString());
            KChartParamManager params = KChartParamManager.getInstance();
            // 成交额 is the case left by the two named checks.
            int[] stored = "VOL".equals(indicator) ? params.getVolParams() : "BIAS".equals(indicator) ? params.getBiasParams() : params.getCjeParams();
            assertEquals(indicator, 1, stored[0]);
            screen.findViewById(R.id.topbar_right_button_id1).performClick();
        }
    }

    /**
     * Depth-first search returning the first TextView whose text equals the label, or null, in
     * which case the caller's click throws.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A fresh plain Activity is the launcher's caller each time. The intent it starts is built
     * into the indicator's own screen. Idling runs posted work before the screen is read.
     */
    private static Activity open(String indicator) {
        Activity chart = Robolectric.buildActivity(Activity.class).setup().get();
        IndicatorSettingLauncher.openIndicatorSettings(chart, indicator);
        Intent intent = shadowOf(chart).getNextStartedActivity();
        assertNotNull(indicator, intent);
        Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
