package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.android.dazhihui.ui.screen.stock.AddWarningActivity;
import com.android.dazhihui.ui.screen.stock.MessageWarnScreenActivity;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.dazhihui.ui.widget.CustomImgview;
import com.torvetor.market.MarketPushRequestManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppDatabase2;
import app.market.fragment.MarketTabTest;

// A price warning the stock's price already meets: the quote server pushes it (2946) after its answer, and the
// market push channel shows its text over the screen and keeps the warning's id.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class WarningPushTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void warningReachedIsPushedAndShownOnTop() throws InterruptedException {
        MarketTabTest.openMarketTab();
        // the market push channel, a process singleton, starts its screens from the first test's Application
        ReflectionHelpers.setField(ReflectionHelpers.getStaticField(MarketPushRequestManager.class, "contextLazy"), "_value", RuntimeEnvironment.getApplication());
        MessageWarnScreenActivity list = Robolectric.buildActivity(MessageWarnScreenActivity.class).setup().get();
        AddWarningActivity add = StockWarnTest.openAddWarning(list, "600519", "贵州茅台").get();
        // a rise and a fall of 0.01% from the previous close: the one the stock has made is met at once
        for (int[] box : new int[][]{{R.id.wraning_cb_three, R.id.warning_down_zf_value}, {R.id.wraning_cb_four, R.id.warning_down_df_value}}) {
            CustomImgview check = add.findViewById(box[0]);
            if (!check.isChecked()) {
                check.performClick();
            }
            ((EditText) add.findViewById(box[1])).setText("0.01");
        }
        add.findViewById(R.id.save).performClick();

        Intent[] tip = new Intent[1];
        MarketTabTest.await(() -> (tip[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && TipActivity.class.getName().equals(tip[0].getComponent().getClassName()));
        assertEquals(100, tip[0].getIntExtra("type", 0));
        Robolectric.buildActivity(TipActivity.class, tip[0]).setup();
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(text, text.matches("贵州茅台\\(600519\\)(涨幅|跌幅)\\d+\\.\\d\\d%，已达到您设置的预警条件：\\1≥0\\.01%"));
        assertEquals(1, AppDatabase2.getInstance().getInt("WARNING_ID"));
    }
}
