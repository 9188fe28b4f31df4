/*
 * Checks the transaction settings screen and its protection-price screen under Robolectric, with
 * FrameworkContextImpl shadowing the context and the StandInServers rule in place. The first test
 * reads and writes AppConstants.timeoutMinutes through the slider, and toggles the landing
 * preference between position and trade home. It also holds the query configuration to three
 * chosen tabs and checks the targets of two rows. The second test shows that the buy protection
 * price can only be picked once the initial stage is on, and that the picked value lands in
 * AuctionConfig.INSTANCE. A tab's selection is read from its background colour, and dialog buttons
 * are found by walking the view tree.
 */
package trade.entrust.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.dzh.FrameworkContextImpl;
import com.android.dazhihui.dzh.StandInServers;
import com.torvetor.trade.entrust.mvp.activity.ProtectionPriceLimitSettingActivity;
import com.torvetor.trade.entrust.mvp.activity.TransactionSettingsActivity;
import com.torvetor.trade.pswchange.PswChangeActivity;

import torvetor.baseui.wheelpick.WheelPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.AuctionConfig;
import app.config.AppConstants;
import app.util.AppConfig;
import app.util.PrefsHelper;

// The 3.x transaction settings (no screen of the first commit starts TransactionSettingsActivity: it is started as its
// manifest entry allows).
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class)
public class TransactionSettingsTest {
    @Rule
    public final StandInServers servers = new StandInServers();

    @Test
    public void settingsKeepTheTimeoutAndLandingTabAndOpenTheirScreens() {
        // This is set before the activity is built so the screen starts at 10 minutes. It is
        // static, and the test leaves it at 30.
        AppConstants.timeoutMinutes = 10;
        TransactionSettingsActivity screen = Robolectric.buildActivity(TransactionSettingsActivity.class).setup().get();
        SeekBar timeout = screen.findViewById(R.id.seek_bar);
        TextView minutes = screen.findViewById(R.id.seek_bar_value);
        assertEquals("10分钟", minutes.getText().toString());
        // Progress is minutes minus 5. So 10 minutes shows progress 5, and progress 25 below maps
        // back to 30 minutes.
        assertEquals(5, timeout.getProgress());
        // the slider runs from 5 minutes up
        timeout.setProgress(25);
        assertEquals("30分钟", minutes.getText().toString());
        // Moving the slider writes straight into AppConstants.timeoutMinutes, not only into the
        // label.
        assertEquals(30, AppConstants.timeoutMinutes);

        // The landing preference starts false. The position row sets it true, and the trade home
        // row sets it back to false.
        assertFalse(PrefsHelper.getInstance(screen).getBoolean(AppConfig.tradeGoToPosition, false));
        screen.findViewById(R.id.position).performClick();
        assertTrue(PrefsHelper.getInstance(screen).getBoolean(AppConfig.tradeGoToPosition, false));
        screen.findViewById(R.id.trade_home).performClick();
        assertFalse(PrefsHelper.getInstance(screen).getBoolean(AppConfig.tradeGoToPosition, false));

        // at most three of the query tabs are chosen
        ViewGroup tabs = screen.findViewById(R.id.query_configuration);
        // A tab counts as chosen when its background fill has this colour.
        int chosen = screen.getResources().getColor(R.color.color_3x_01B3E2_12);
        for (int i = 0; i < 4; i++) {
            tabs.getChildAt(i).performClick();
        }
        // Clicking all four tabs in order chooses only the first three; the fourth click changes
        // nothing while three are already chosen.
        assertEquals(List.of(true, true, true, false), List.of(isColour(tabs.getChildAt(0), chosen), isColour(tabs.getChildAt(1), chosen),
                isColour(tabs.getChildAt(2), chosen), isColour(tabs.getChildAt(3), chosen)));
        // Deselecting tab 0 frees a slot, so the click on tab 3 then chooses it.
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(3).performClick();
        assertFalse(isColour(tabs.getChildAt(0), chosen));
        assertTrue(isColour(tabs.getChildAt(3), chosen));

        screen.findViewById(R.id.protection_price_limit_setting).performClick();
        // Only the class of the started intent is checked; the target screens are never built.
        assertEquals(ProtectionPriceLimitSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.change_transaction_password).performClick();
        assertEquals(PswChangeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void protectionPriceIsPickedOnlyWhileItsStageIsOn() {
        TransactionSettingsActivity settings = Robolectric.buildActivity(TransactionSettingsActivity.class).setup().get();
        settings.findViewById(R.id.protection_price_limit_setting).performClick();
        ProtectionPriceLimitSettingActivity screen = Robolectric.buildActivity(ProtectionPriceLimitSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView buy = screen.findViewById(R.id.edt_buy);
        assertFalse(AuctionConfig.INSTANCE.isInitialStageEnabled());
        // The latest dialog is captured so that any new dialog can be detected by identity with
        // assertSame.
        Dialog before = ShadowDialog.getLatestDialog();
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The initial stage is off, so clicking buy opens no picker and the latest dialog is still
        // the same object.
        assertSame(before, ShadowDialog.getLatestDialog());

        screen.findViewById(R.id.initial_stage).performClick();
        assertTrue(AuctionConfig.INSTANCE.isInitialStageEnabled());
        buy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelPicker) picker.findViewById(R.id.wheel_picker)).setSelectedItemPosition(1);
        // The dialog's confirm button is located by its label text, using the same string resource
        // the app uses.
        findText(picker, screen.getString(R.string.confirm)).performClick();
        assertEquals("卖二", buy.getText().toString());
        assertEquals("卖二", AuctionConfig.INSTANCE.getBuyProtectionPrice());
    }

    private static View findText(View v, String text) {
        // Depth-first search that checks a view before its children and returns the first TextView
        // whose text equals the string, or null when none does. For a view that is not a
        // ViewGroup, the loop ends at once.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean isColour(View tab, int colour) {
        // Only the default colour of the background fill's colour list is compared, and the cast
        // requires each tab's background to be a GradientDrawable.
        return ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor() == colour;
    }
}
