package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;

import app.util.CanvasUtils;

/**
 * Draws menu titles in equal-width columns and highlights the index that MenuSelection reports.
 */
public class TitleDrawer extends BaseBondDrawer {

    private final String[] titles;
    private final MenuSelection selection;
    private final BondDetailSwitchViewSize size;
    private final BondSwitchDetailColor skin;

    public TitleDrawer(String[] titles, MenuSelection selection,
                       BondDetailSwitchViewSize size, BondSwitchDetailColor skin) {
        this.selection = selection;
        this.titles = titles;
        this.size = size;
        this.skin = skin;
    }

    @Override
    public boolean handleClick(View rootView, int x, int y) {
        // Columns are checked left to right. The last column reaches area.right, so pixels lost to
        // integer division still select it. The column width here is the padded width divided by
        // the title count.
        if (area.contains(x, y) && titles.length > 0) {
            int width = area.width();
            final int itemWidth = (width - size.menuLeftPadding - size.menuRightPadding) / titles.length;
            for (int i = 0; i < titles.length; ++i) {
                if ((i == titles.length - 1 ? area.right : (i + 1) * itemWidth + size.menuLeftPadding) > x) {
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
        int selectedFontSize = size.menuSelectedTextSize;
        int fontSize = size.menuNormalTextSize;
        paint.setTextSize(selectedFontSize);
        // Both sizes shrink together until the padding, the per-title spacing and the title widths
        // fit, or until either size reaches 1. The paint is set after the decrement, so it measures
        // the new size.
        while (selectedFontSize > 1 && fontSize > 1
                && size.menuLeftPadding + size.menuRightPadding + size.menuTextSpace * titles.length +
                CanvasUtils.measureTextWidths(paint, titles) > width) {
            --selectedFontSize;
            --fontSize;
            paint.setTextSize(selectedFontSize);
        }

        final int itemWidth = (width - size.menuLeftPadding - size.menuRightPadding) / titles.length;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(skin.backgroundColor);
        canvas.drawRect(area, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.CENTER);

        final int select = selection.getSelectIndex();
        for (int i = 0; i < titles.length; ++i) {
            String title = titles[i];
            if (i == select) {
                paint.setColor(skin.selectedTextColor);
                paint.setTextSize(selectedFontSize);

            } else {
                paint.setColor(skin.normalTextColor);
                paint.setTextSize(fontSize);
            }
            Rect rect = CanvasUtils.measureText(paint, title);
            // The x is the column centre with Align.CENTER, e.g. padding 10, itemWidth 100, i=1
            // gives 160.
            canvas.drawText(title, size.menuLeftPadding + (i + 0.5f) * itemWidth,
                    area.top + (area.height() - rect.height()) / 2f - rect.top, paint);
        }
    }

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
