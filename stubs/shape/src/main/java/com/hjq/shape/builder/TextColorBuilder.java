// Stand-in for the ShapeView library (com.hjq.shape, not served by any registry), written from the app's callers.
package com.hjq.shape.builder;

import android.widget.TextView;

/**
 * Holds a text colour and applies it to the TextView on intoTextColor. f/c and a/b are the short
 * names some callers use for the same two steps.
 */
public class TextColorBuilder {

    private final TextView view;
    private int textColor;

    public TextColorBuilder(TextView view) {
        this.view = view;
        textColor = view.getCurrentTextColor();
    }

    public TextColorBuilder setTextColor(int color) {
        textColor = color;
        return this;
    }

    public void intoTextColor() {
        view.setTextColor(textColor);
    }

    public TextColorBuilder f(int color) {
        return setTextColor(color);
    }

    public void c() {
        intoTextColor();
    }

    public TextColorBuilder a(int color) {
        return setTextColor(color);
    }

    public void b() {
        intoTextColor();
    }
}
