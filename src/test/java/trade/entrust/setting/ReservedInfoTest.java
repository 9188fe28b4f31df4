/*
 * Drives the reserved-information flow under Robolectric, on top of a logged-in session. A fresh
 * login fills Security.q and Security.r, the settings row opens the reserved-information screen,
 * and its button leads to the edit screen, whose confirm dialog submits the text. Each test starts
 * with the RESERVED_INFO switch on and Security.u empty. Teardown resets the switches, the three
 * Security fields and the YLXX preference, because these are static or persisted and would leak
 * into later tests. Submission results appear later, so they are waited for with await on the
 * dialog message instead of being read right after the click.
 */
package trade.entrust.setting;

import static com.torvetor.trade.entrust.query.TradeQueryTest.click;
import static com.torvetor.trade.entrust.query.TradeQueryTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.TradeLogin;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.delegate.screen.trade.Security;
import com.torvetor.trade.entrust.mvp.activity.ModifyReservedInformationActivity;
import com.torvetor.trade.entrust.mvp.activity.ReservedInformationSettingsActivity;
import com.torvetor.trade.entrust.mvp.activity.TransactionSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.util.FeatureConfig;
import app.util.PrefsHelper;

// 预留信息: the transaction settings' row (shown when the broker's build has RESERVED_INFO) opens the reserved-information
// screen, whose 去设置/修改 sends 13036 to the trade server.
public class ReservedInfoTest extends LoggedInTest {
    @Before
    public void reservedInfoOn() {
        // FeatureConfig.featureSwitches and Security.u are static, so they are set here, before
        // any activity is built in the test.
        FeatureConfig.featureSwitches = new String[]{"RESERVED_INFO"};
        Security.u = "";
    }

    @After
    public void reservedInfoOff() {
        FeatureConfig.featureSwitches = null;
        Security.u = Security.q = Security.r = "";
        // YLXX goes back to true because the first test clicks the reminder switch, which stores
        // false; without this, later tests would start with the reminder off.
        PrefsHelper.getInstance().putBoolean("YLXX", true);
    }

    @Test
    public void reservedInfoIsSetFromTheTransactionSettings() throws Exception {
        // logged in again, the login reply tells when and where the server recorded the first login
        TradeHelper.clearSession();
        TradeLogin.login("10000001", "111111");
        // A regex is used instead of an exact value because the recorded time varies; it must have
        // the shape four-digit year, two-digit month and day, then hh:mm:ss. The value is also the
        // assertion message, so a failure shows it.
        assertTrue(Security.q, Security.q.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("营业部0001", Security.r);
        TransactionSettingsActivity settings = Robolectric.buildActivity(TransactionSettingsActivity.class).setup().get();
        View row = settings.findViewById(R.id.reserved_information_settings);
        assertEquals(View.VISIBLE, row.getVisibility());
        // The click only records an intent; the next screen is built from the intent the click
        // started.
        row.performClick();
        ReservedInformationSettingsActivity info = Robolectric.buildActivity(ReservedInformationSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView modify = info.findViewById(R.id.reserved_information_modify);
        // Security.u is empty at setup, so the button offers 去设置. After a save it offers 修改, as
        // checked at the end.
        assertEquals("去设置", modify.getText().toString());
        // the last login's six rows, and the switch of the reminder after login
        RecyclerView rows = info.findViewById(R.id.menu);
        assertEquals(6, rows.getAdapter().getItemCount());
        // The adapter holds six items and only positions 0 and 2 are checked; each row's text is
        // compared as label, newline, value.
        assertEquals("上次登录时间\n" + Security.q, text(rows.getChildAt(0)));
        assertEquals("上次登录地点\n营业部0001", text(rows.getChildAt(2)));
        info.findViewById(R.id.pop_up_reminder_after_login_reminder).performClick();
        // The reminder click changes YLXX from its default true to false.
        assertFalse(PrefsHelper.getInstance(info).getBoolean("YLXX", true));
        modify.performClick();
        ModifyReservedInformationActivity screen = modifyScreen(info);

        ((EditText) screen.findViewById(R.id.reserved_information_content)).setText("蓝色海豚");
        screen.findViewById(R.id.confirm).performClick();
        // Idling the main looper lets the posted confirm dialog show before its message is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请确认是否提交修改？", dialog(screen).binding.message.getText().toString());
        click(dialog(screen), "确认");
        // The success dialog comes later, so await polls until a dialog with that message exists.
        // The null check keeps the condition from reading a dialog that is not yet shown.
        await(() -> dialog(screen) != null && "预留信息设置成功".contentEquals(dialog(screen).binding.message.getText()));
        assertEquals("蓝色海豚", Security.u);
        click(dialog(screen), "确认");
        // Confirming the success dialog closes the edit screen.
        assertTrue(screen.isFinishing());

        // back on the settings screen the text is shown, and the button offers to change it
        info = Robolectric.buildActivity(ReservedInformationSettingsActivity.class).setup().get();
        assertEquals("修改", ((TextView) info.findViewById(R.id.reserved_information_modify)).getText().toString());
        assertEquals("蓝色海豚", ((TextView) info.findViewById(R.id.reserved_information_content)).getText().toString());
    }

    @Test
    public void emptyOrOverlongTextIsRefused() throws Exception {
        // Seeding the value makes the edit screen open prefilled, and lets the end of the test
        // show that the refused submit left it unchanged.
        Security.u = "蓝色海豚";
        ModifyReservedInformationActivity screen = Robolectric.buildActivity(ModifyReservedInformationActivity.class).setup().get();
        EditText text = screen.findViewById(R.id.reserved_information_content);
        assertEquals("蓝色海豚", text.getText().toString());

        text.setText("");
        screen.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empty text is refused before any dialog: a toast appears and no confirm dialog opens.
        assertEquals("预留信息不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(screen));

        // This text is 21 characters, one over the 20 allowed. Unlike empty text it gets through
        // to the confirm dialog, and the refusal only appears afterwards, as a dialog.
        text.setText("一二三四五六七八九十一二三四五六七八九十一");
        screen.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog(screen), "确认");
        await(() -> dialog(screen) != null && "预留信息须为1至20个字".contentEquals(dialog(screen).binding.message.getText()));
        click(dialog(screen), "确认");
        // The refusal leaves the edit screen open and Security.u unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("蓝色海豚", Security.u);
    }

    private static ModifyReservedInformationActivity modifyScreen(ReservedInformationSettingsActivity info) {
        // The helper checks that the settings screen really started the edit screen before
        // building it from that intent, so a wrong target fails here rather than later.
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ModifyReservedInformationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ModifyReservedInformationActivity.class, next).setup().get();
    }
}
