/*
 * Computes where each part of a kline title row goes from the view size, builder state and style,
 * and writes the results into reused Rect fields that the renderer reads. layout empties the fixed
 * rects and resizes the marker rects to the builder's flags. It then places the value text, arrow
 * box and title rect from the left, adds the icon when the builder is active, and places the alert
 * box and its text from the right end when alerting. The content rect takes the gap between them,
 * and all results hold until the next layout call.
 */
package app.chart.event.kline;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import app.chart.builder.DefaultValueBuilder;
import app.chart.paint.ChartUtils;
import com.obsarex.stockchart.widget.kline.KlineTitleView;

public class TitleLayout {
    public final Rect textBounds = new Rect();

    public final Rect contentRect = new Rect();
    /**
     * One slot per builder flag; slots whose flag is set are sure to be non-null, and drawContent
     * fills them with the span of each flagged entry.
     */
    public Rect[] markerRects;

    public final Rect titleRect = new Rect();
    public final Rect titleBoundsRect = new Rect();
    public final Rect valueRect = new Rect();
    public final Rect iconRect = new Rect();
    public final Rect arrowRect = new Rect();
    public final Rect alertTextRect = new Rect();
    public final Rect percentRect = new Rect();
    public final Rect alertRect = new Rect();

    public int leftPadding;
    public int rightPadding;
    public boolean centered;

    /**
     * Also sets the paint's text size to the style text size, a change the caller keeps; the alert
     * string is measured at that size.
     */
    public void layout(KlineTitleView view, DefaultValueBuilder builder, TitleStyle style, Paint paint) {
        int top, bottom;
        int w = view.getWidth();
        int h = view.getHeight();
        // Rects for parts skipped in this pass, such as the icon or alert, stay empty rather than
        // keeping the previous pass's values.
        clearRects();

        updateMarkerRects(builder);

        int rowHeight = style.getRowHeight();
        // Centering puts the row at mid-height: h 60 and rowHeight 40 give top 10 and bottom 50.
        if (centered) {
            top = (h - rowHeight) / 2;
        } else {
            top = 0;
        }
        bottom = top + rowHeight;

        int startX = style.getStartX();
        String title = view.getType();
        // The two specific titles end at the view's right padding; others are inset by the larger
        // custom padding, so w 300 with paddings 8 and 12 gives endX 288.
        boolean needPad = title != null && title.equals("市净率") || title != null && title.equals("市盈率");
        int endX;
        if (needPad) {
            endX = w - view.getPaddingRight();
        } else {
            endX = w - Math.max(leftPadding, rightPadding);
        }

        String text = builder.getText();
        paint.setTextSize(style.getTextSize());
        float textWidth = paint.measureText(text);
        valueRect.left = startX + style.getTextLeftMargin();
        valueRect.right = (int) (valueRect.left + textWidth);
        valueRect.top = top;
        valueRect.bottom = bottom;

        int arrowHeight = style.getArrowHeight();

        percentRect.left = valueRect.right + style.getArrowMargin();
        percentRect.right = percentRect.left + style.getArrowWidth();
        // Centers the arrow box in the row: top 10, bottom 50 and arrowHeight 8 give top 26 and
        // bottom 34.
        percentRect.top = (bottom - top - arrowHeight) / 2 + top;
        percentRect.bottom = percentRect.top + arrowHeight;

        titleRect.left = startX;
        titleRect.right = percentRect.right + style.getContentPadding();
        titleRect.top = top;
        titleRect.bottom = bottom;

        titleBoundsRect.left = 0;
        titleBoundsRect.top = 0;
        titleBoundsRect.right = titleRect.right + style.getGap();
        // Runs from the view origin down to one and a half row heights below the title top: top 0
        // and a row of 40 give bottom 60.
        titleBoundsRect.bottom = (int) (titleRect.top + titleRect.height() * 1.5f);

        int right = endX;
        int left = titleRect.right + style.getGap() + style.getIconMargin();

        // Applies only when the builder has values and is checked; layoutBitmap fills iconRect
        // with the bitmap and arrowRect with its padded area, and arrowRect is then stretched from
        // the view top to the row bottom.
        if (builder.isActive()) {
            iconRect.left = left;
            Bitmap bitmap = style.getIconBitmap();
            ChartUtils.layoutBitmap(iconRect.left, top, bottom, bitmap, iconRect, arrowRect, style.getIconSpacing());
            arrowRect.top = 0;
            arrowRect.bottom = bottom;
            left = iconRect.right;
        }

        if (builder.isAlert()) {
            alertRect.right = endX;
            alertRect.left = endX - style.getAlertWidth();
            int alertHeight = style.getAlertHeight();
            alertRect.top = (bottom - top - alertHeight) / 2 + top;
            alertRect.bottom = alertRect.top + alertHeight;

            String alertText = "信号预警";
            paint.getTextBounds(alertText, 0, alertText.length(), textBounds);
            alertTextRect.top = top;
            alertTextRect.bottom = bottom;
            alertTextRect.right = alertRect.left - style.getAlertMargin();
            alertTextRect.left = alertTextRect.right - textBounds.width();
            right = alertTextRect.left;
        }

        contentRect.top = top;
        contentRect.bottom = bottom;
        // Nothing clamps this, so a crowded row can leave a zero or negative width, which
        // drawContent's fitting loop treats as no room.
        contentRect.left = left + style.getContentGap();
        contentRect.right = right;
    }

    public void clearRects() {
        titleRect.setEmpty();
        titleBoundsRect.setEmpty();
        valueRect.setEmpty();
        iconRect.setEmpty();
        arrowRect.setEmpty();
        contentRect.setEmpty();
        alertTextRect.setEmpty();
        percentRect.setEmpty();
        alertRect.setEmpty();
    }

    public Rect getContentRect() {
        return contentRect;
    }

    public Rect[] getMarkerRects() {
        return markerRects;
    }

    public Rect getIconRect() {
        return iconRect;
    }

    public Rect getArrowRect() {
        return arrowRect;
    }

    public Rect getTitleRect() {
        return titleRect;
    }

    public Rect getTitleBoundsRect() {
        return titleBoundsRect;
    }

    public Rect getValueRect() {
        return valueRect;
    }

    public Rect getPercentRect() {
        return percentRect;
    }

    public Rect getAlertTextRect() {
        return alertTextRect;
    }

    public Rect getAlertRect() {
        return alertRect;
    }

    public final void updateMarkerRects(DefaultValueBuilder builder) {
        boolean[] flags = builder.getFlags();
        if (flags == null || flags.length == 0) {
            markerRects = null;
        } else {
            int r_l = markerRects != null ? markerRects.length : 0;
            // The array is reallocated only when the flag count changes, so existing rects survive
            // an update of the same length.
            if (r_l != flags.length) {
                markerRects = new Rect[flags.length];
            }
            for (int i = 0; i< markerRects.length; i++){
                // A rect is created only for a set flag: flags [true,false,true] on a fresh array
                // give rects at 0 and 2 and null at 1, while a rect kept from an earlier set flag
                // is emptied, not dropped.
                if (flags[i] &&  markerRects[i] == null) {
                    markerRects[i] = new Rect();
                }
                if (markerRects[i] != null) {
                    markerRects[i].setEmpty();
                }
            }
        }
    }

    public void enableCentering() {
        this.centered = true;
    }

    public TitleLayout setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public TitleLayout setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        return this;
    }
}
