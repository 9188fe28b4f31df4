package com.android.dazhihui.ui.widget.stockchart.bond;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.dazhihui.ui.model.stock.bond.BondVo;

/**
 * A part of a custom-drawn bond view: it draws itself into the area its view gives it and takes
 * the taps that fall into that area.
 */
public abstract class BaseBondDrawer {
    protected final Rect area = new Rect();

    public abstract void onDraw(Canvas canvas, Paint paint);

    /** Places the drawer; a new area is told to onDrawAreaChange. */
    public void set(int left, int top, int right, int bottom) {
        if (area.left != left || area.top != top || area.right != right || area.bottom != bottom) {
            area.set(left, top, right, bottom);
            onDrawAreaChange();
        }
    }

    public void setEmpty() {
        set(0, 0, 0, 0);
    }

    public boolean contains(int x, int y) {
        return area.contains(x, y);
    }

    public void onDrawAreaChange() {
    }

    /** Height the drawer wants; by default the one it was given. */
    public int getHeight() {
        return area.height();
    }

    /** Returns true if the tap at x, y was taken. */
    public boolean handleClick(View rootView, int x, int y) {
        return false;
    }

    public void clear() {
    }

    public void updateDate(BondVo data) {
    }
}
