package com.torvetor.market.klineindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;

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
        Object[][] table = {
                {"MACD", SettingMacdActivity.class}, {"KDJ", SettingKdjActivity.class}, {"RSI", SettingRsiActivity.class},
                {"BIAS", SettingBiasActivity.class}, {"CCI", SettingCciActivity.class}, {"W&R", SettingWrActivity.class},
                {"BOLL", SettingBollActivity.class}, {"DMA", SettingDmaActivity.class}, {"成交额", SettingCjeActivity.class},
                {"VOL", SettingVolActivity.class}, {"MA", SettingMaActivity.class}};
        KChartParamManager params = KChartParamManager.getInstance();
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
        int defaultPeriod = Integer.parseInt(value1.getText().toString());

        value1.setText("150");
        assertEquals("100", value1.getText().toString());
        assertEquals(100, KChartParamManager.getInstance().getRsiParams()[0]);
        assertEquals(98, seekBar1.getProgress());

        value1.setText("1");
        assertEquals(2, KChartParamManager.getInstance().getRsiParams()[0]);

        screen.findViewById(R.id.topbar_right_button_id1).performClick();
        assertEquals(String.valueOf(defaultPeriod), value1.getText().toString());
        assertEquals(defaultPeriod, KChartParamManager.getInstance().getRsiParams()[0]);
    }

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
