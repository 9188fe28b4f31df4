package com.android.dazhihui.dzh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.screen.PrivateAgreement;
import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubs.servers.StubServers;

/**
 * The start command (README): the launcher with the stand-in servers up, the privacy gate passed as a user
 * would (同意), then MainScreen's view tree printed and its picture written to target/start-screen.png
 * (or -Dstart.png=FILE). Not a test by name: run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkContextImpl.class, qualifiers = "w360dp-h720dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException, InterruptedException {
        try (StubServers servers = StubServers.start(0, 0, 0)) {
            Activity launcher = Robolectric.buildActivity(dzh.class).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(PrivateAgreement.class.getName())) {
                Activity gate = Robolectric.buildActivity(PrivateAgreement.class, next).setup().get();
                Dialog dialog = null;
                for (int i = 0; i < 100 && !(dialog instanceof AlertDialog && dialog.isShowing()); i++) {
                    idle(50);
                    dialog = ShadowDialog.getLatestDialog();
                }
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                idle(0);
                next = shadowOf(gate).getNextStartedActivity();
            }
            MainScreen screen = Robolectric.buildActivity(MainScreen.class, next).setup().get();
            for (int i = 0; i < 40; i++) {
                idle(50);
            }
            View root = screen.getWindow().getDecorView();
            StringBuilder tree = new StringBuilder();
            describe(root, "", tree);
            System.out.print(tree);
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = System.getProperty("start.png", "target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: " + file + " (" + root.getWidth() + "x" + root.getHeight() + ")");
        }
    }

    /** Waits for the servers and lets the main looper's clock run as long (animations end, delayed posts run). */
    private static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** One line a shown view: class, place and size in px, id name, text; children indented. */
    static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        out.append(indent).append(view.getClass().getSimpleName())
                .append(String.format(" [%d,%d %dx%d]", at[0], at[1], view.getWidth(), view.getHeight()));
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
