package com.android.dazhihui.dzh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What a user sees of a job's views: each shown inside its window with its size, none lying on another. With
 * -Dpictures=true (and -Drobolectric.graphicsMode=NATIVE) picture() writes the window as target/pictures/NAME.png
 * and its view tree as NAME.txt, to look at.
 */
public final class OnScreen {
    private OnScreen() {
    }

    /** The view's place in its window, in px. */
    public static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Each view is shown, has a width and a height, and lies inside its window. */
    public static void assertOnScreen(View... views) {
        for (View view : views) {
            Rect at = bounds(view), window = new Rect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight());
            String name = name(view) + " " + at.toShortString() + " in " + window.toShortString();
            assertTrue(name + " shown", view.isShown());
            assertTrue(name + " has a size", at.width() > 0 && at.height() > 0);
            assertTrue(name + " inside the window", window.contains(at));
        }
    }

    /** No two of the views overlap. */
    public static void assertApart(View... views) {
        for (int i = 0; i < views.length; i++) {
            for (int j = i + 1; j < views.length; j++) {
                Rect a = bounds(views[i]), b = bounds(views[j]);
                assertFalse(name(views[i]) + " " + a.toShortString() + " lies on " + name(views[j]) + " " + b.toShortString(),
                        Rect.intersects(a, b));
            }
        }
    }

    /** Writes the view's window as target/pictures/NAME.png and its tree as NAME.txt when -Dpictures=true. */
    public static void picture(View view, String name) {
        if (!Boolean.getBoolean("pictures")) {
            return;
        }
        View root = view.getRootView();
        File dir = new File("target/pictures");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        StringBuilder tree = new StringBuilder();
        StartApp.describe(root, "", tree);
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"));
             FileOutputStream txt = new FileOutputStream(new File(dir, name + ".txt"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            txt.write(tree.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? view.getClass().getSimpleName() : "#" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }
}
