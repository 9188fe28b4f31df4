// Stand-in for the ShapeView library (com.hjq.shape, not served by any registry), written from the app's callers.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Holds a rectangle's fill colour, border and corner radius, and paints them as the view's
 * background on intoBackground. Values stay set between calls, so a caller may change only some.
 * Callers use three spellings of the setters: the readable ones and two sets of short names,
 * which do the same.
 */
public class ShapeDrawableBuilder {

    private final View view;
    private int solidColor;
    private int strokeColor;
    private int strokeWidth;
    private float radius;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    /** Border width in pixels; 0 draws no border. */
    public ShapeDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    /** Corner radius in pixels. */
    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    public ShapeDrawableBuilder m(int color) {
        return setSolidColor(color);
    }

    public ShapeDrawableBuilder n(int color) {
        return setStrokeColor(color);
    }

    public ShapeDrawableBuilder o(int width) {
        return setStrokeWidth(width);
    }

    public ShapeDrawableBuilder k(int radius) {
        return setRadius(radius);
    }

    public void e() {
        intoBackground();
    }

    public ShapeDrawableBuilder a(int color) {
        return setSolidColor(color);
    }

    public ShapeDrawableBuilder b(int color) {
        return setStrokeColor(color);
    }

    public ShapeDrawableBuilder c(int width) {
        return setStrokeWidth(width);
    }

    public ShapeDrawableBuilder a(float radius) {
        return setRadius(radius);
    }

    public void d() {
        intoBackground();
    }
}
