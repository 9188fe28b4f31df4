/*
 * Shows the dialog over a bare Robolectric activity and checks that a click on its confirm view
 * dismisses it.
 */
package app.ui.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.android.dazhihui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// DzhApplication is not in the build yet (build/kept-out.txt): a plain Application hosts the test until it is.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FutureHitDialogTest {

    @Test
    public void confirmClosesTheHint() {
        // setup() takes the activity through create, start and resume, so its window can host the
        // dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FutureHitDialog dialog = new FutureHitDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());

        dialog.setCanceledOnTouchOutside(false);
        // The confirm view is looked up in the shown dialog's content, so the dialog must be
        // showing first.
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }
}
