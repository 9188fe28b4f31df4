/*
 * Drives the OTC menu activity under Robolectric to open an account at a registration institution,
 * then checks that the institution has moved from the unopened list to the opened one. The test
 * locates the screen's ViewPager with the depth-first pager search, switches to the institution
 * page and reaches that page through the activity's fragments. It then waits for the server-filled
 * drop-down, confirms the choice and waits for the success notice. Ticking the opened and unopened
 * radio buttons triggers fresh loads that the awaits poll for. It uses the inherited await and
 * text helpers.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.LoggedInTest;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

// OTC products (柜台产品) from the trade menu: the registration-institution tab lists the institutions the account
// has no account at; opening one there moves it to the opened list.
public class OtcMenuTest extends LoggedInTest {
    @Test
    public void opensAnAccountAtARegistrationInstitution() throws InterruptedException {
        OtcMenu menu = Robolectric.buildActivity(OtcMenu.class).setup().get();
        // Index 2 is the third page; passing false skips the smooth scroll so the page switches at
        // once.
        pager(menu.getWindow().getDecorView()).setCurrentItem(2, false);
        // Running the main looper's pending work lets the pager attach the page's fragment and
        // build its view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's top-level fragments are searched; get() throws if no OtcInstitution
        // is attached, failing the test here.
        View page = menu.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof OtcInstitution)
                .findFirst().get().getView();
        DropDownEditTextView institutions = page.findViewById(R.id.dd_djjg);
        // The drop-down is filled asynchronously from the server, which offers three unopened
        // institutions at the start.
        await(() -> institutions.getDataList().size() == 3);
        List<String> names = institutions.getDataList();
        // Index 1 is the entry the confirm dialog below must name.
        institutions.setData(names, 1, true);
        page.findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("登记机构:鑫享资管TA"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The success notice is a new dialog, so the wait requires the latest dialog to differ
        // from the confirm before reading its text.
        await(() -> ShadowDialog.getLatestDialog() != confirm
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("鑫享资管TA开户成功"));
        ShadowDialog.getLatestDialog().dismiss();

        ((RadioButton) page.findViewById(R.id.rb_open)).setChecked(true);
        TableLayoutGroup table = page.findViewById(R.id.tableLayout);
        // Switching to the opened list reloads the table; exactly one opened institution is
        // expected.
        await(() -> table.getDataModel().size() == 1);
        assertTrue(String.join(",", table.getDataModel().get(0).values).contains("鑫享资管TA"));
        ((RadioButton) page.findViewById(R.id.rb_unopen)).setChecked(true);
        // Back on the unopened list, the three entries must have dropped to two, and the opened
        // one must be absent.
        await(() -> institutions.getDataList().size() == 2);
        assertEquals(-1, institutions.getDataList().indexOf("鑫享资管TA"));
    }

    /**
     * Depth-first search returning the first ViewPager found, or null when the tree has none; a
     * leaf view fails the loop's instanceof check and yields null.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager p = pager(((ViewGroup) view).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }
}
