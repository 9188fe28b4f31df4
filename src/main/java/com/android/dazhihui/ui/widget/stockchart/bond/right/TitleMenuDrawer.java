/*
 * Draws a horizontal strip of titles in equal-width columns between left and right padding, and
 * turns taps into column indexes. Sizes, colours and the current selection come from the three
 * interfaces passed in. handleClick reports a tapped index through MenuSelection.onSelected, and
 * onDraw reads getSelectIndex on each draw to give that title the selected colour and size. Font
 * sizes are shrunk on each draw starting from the configured values and are not stored.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;

import app.util.CanvasUtils;

public class TitleMenuDrawer extends BaseBondDrawer {

    /**
     * Titles are drawn in array order; an empty array disables both drawing and clicks.
     */
    private final String[] titles;
    private final MenuSelection selection;
    private final MenuSize size;
    private final MenuSkin skin;

    public TitleMenuDrawer(String[] titles, MenuSelection selection, MenuSize size, MenuSkin skin) {
        this.selection = selection;
        this.titles = titles;
        this.size = size;
        this.skin = skin;
    }

    @Override
    public boolean handleClick(View rootView, int x, int y) {
        if (area.contains(x, y) && titles.length > 0) {
            int width = area.width();
            // For example, width 300, paddings of 10 each and 3 titles give (300 - 20) / 3 = 93,
            // so the column ends fall at 103, 196 and area.right.
            final int itemWidth = (width - size.getMenuLeftPadding() - size.getMenuRightPadding()) / titles.length;
            for (int i = 0; i < titles.length; ++i) {
                // The last column reaches area.right so leftover pixels still select it. The
                // column width here is the padded width divided by the title count.
                if ((i == titles.length - 1 ? area.right : (i + 1) * itemWidth + size.getMenuLeftPadding()) > x) {
                    selection.onSelected(i);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (area.isEmpty() || titles.length == 0) {
            return;
        }
        int width = area.width();
        int selectedFontSize = size.getMenuSelectedTextSize();
        int fontSize = size.getMenuNormalTextSize();
        paint.setTextSize(selectedFontSize);
        // Selected and normal sizes drop by one together until everything fits the width or a
        // size reaches 1. The paint is set after the decrement, so each check uses the current
        // selected size.
        while (selectedFontSize > 1 && fontSize > 1
                && size.getMenuLeftPadding() + size.getMenuRightPadding() + size.getMenuTextSpace() * titles.length +
                CanvasUtils.measureTextWidths(paint, titles) > width) {
            --selectedFontSize;
            --fontSize;
            paint.setTextSize(selectedFontSize);
        }

        // Uses the same division as handleClick, so the drawn columns line up with the tap ranges.
        final int itemWidth = (width - size.getMenuLeftPadding() - size.getMenuRightPadding()) / titles.length;

        // The whole area is filled with the background before any title is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.getMenuBackgroundColor());
        canvas.drawRect(area, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);

        // An index outside the titles highlights none of them.
        final int select = selection.getSelectIndex();
        for (int i = 0; i < titles.length; ++i) {
            String title = titles[i];
            if (i == select) {
                paint.setColor(skin.getMenuSelectedTextColor());
                paint.setTextSize(selectedFontSize);

            } else {
                paint.setColor(skin.getMenuNormalTextColor());
                paint.setTextSize(fontSize);
            }
            Rect rect = CanvasUtils.measureText(paint, title);
            // Each title is centred in its column; for example, column 1 with itemWidth 93 and
            // padding 10 sits at 10 + 1.5 * 93 = 149.5, and it is centred vertically on its
            // measured bounds.
            canvas.drawText(title, size.getMenuLeftPadding() + (i + 0.5f) * itemWidth,
                    area.top + (area.height() - rect.height()) / 2f - rect.top, paint);
        }
    }

    /**
     * Supplies sizes in pixels; the text space is counted once per title in the fit check.
     */
    public interface MenuSize {
        int getMenuSelectedTextSize();

        int getMenuNormalTextSize();

        int getMenuLeftPadding();

        int getMenuRightPadding();

        int getMenuTextSpace();
    }

    public interface MenuSkin {
        int getMenuBackgroundColor();

        int getMenuSelectedTextColor();

        int getMenuNormalTextColor();
    }

    /**
     * Holds the selected index; this drawer only reports taps and reads the index back, and never
     * stores it.
     */
    public interface MenuSelection {
        /**
         * 点击menu时，返回index
         */
        void onSelected(int index);

        /**
         * 获取当前选中的menu的index
         */
        int getSelectIndex();
    }
}
