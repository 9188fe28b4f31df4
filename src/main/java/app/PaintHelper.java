/*
 * Holds two condensed typefaces, created once for the single instance, and sets one of them or the
 * default face on a Paint or a TextView. The many public methods are aliases that differ only in
 * the face they pick and whether they take a paint or views.
 */
package app;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Typefaces of the quote numbers: prices and volumes are drawn condensed so that long values fit,
 * changes in bold, labels in the default face.
 */
public class PaintHelper {
    private static final PaintHelper instance = new PaintHelper();

    /**
     * Both faces are made once when the class loads and are shared by every caller.
     */
    private final Typeface numberFace = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    private final Typeface boldFace = Typeface.create("sans-serif-condensed", Typeface.BOLD);

    public static PaintHelper getInstance() {
        return instance;
    }

    public static PaintHelper get() {
        return instance;
    }

    /** Sets the number typeface on a paint before drawing. */
    public void prepare(Paint paint) { paint.setTypeface(numberFace); }

    /**
     * Views other than a TextView or one of its subclasses are left unchanged, so any view can be
     * passed.
     */
    private static void set(View view, Typeface face) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(face);
        }
    }

    public void applyTypeface(Paint paint) { paint.setTypeface(numberFace); }
    public void applyTypeface(View view) { set(view, numberFace); }
    public void applyNumberTypeface(Paint paint) { paint.setTypeface(numberFace); }
    public void applyNumberFont(Paint paint) { paint.setTypeface(numberFace); }
    public void applyNumberFont(View view) { set(view, numberFace); }
    public void applyFont(Paint paint) { paint.setTypeface(numberFace); }

    /**
     * The varargs form does the same as applyTextSkin: the number face on each TextView given.
     */
    public void applyFont(View... views) {
        applyTextSkin(views);
    }
    public void applyTo(Paint paint) { paint.setTypeface(numberFace); }
    public void applyStyle(Paint paint) { paint.setTypeface(numberFace); }
    /**
     * The bold condensed face; applyBoldFont sets the same face on a view.
     */
    public void applyValueStyle(Paint paint) { paint.setTypeface(boldFace); }
    /**
     * The label and reset methods put the platform's default face back.
     */
    public void applyLabelStyle(Paint paint) { paint.setTypeface(Typeface.DEFAULT); }
    public void reset(Paint paint) { paint.setTypeface(Typeface.DEFAULT); }
    public void resetPaint(Paint paint) { paint.setTypeface(Typeface.DEFAULT); }
    public void applyBoldFont(View view) { set(view, boldFace); }
    public void applyTheme(View view) { set(view, numberFace); }
    public void applyTextStyle(View view) { set(view, numberFace); }

    public void applyTextSkin(View... views) {
        // A call with no views passes an empty array, and nothing happens.
        for (View v : views) {
            set(v, numberFace);
        }
    }
}
