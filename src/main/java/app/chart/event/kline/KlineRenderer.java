/*
 * Drawing contract for a kline title: content entries with flag rects, an alert marker, a
 * highlighted title with its arrow, and the icon, each painted into rects supplied by the caller.
 */
package app.chart.event.kline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.chart.builder.DefaultValueBuilder;

public interface KlineRenderer {

    void drawContent(Canvas canvas, Paint paint, Rect contentRect, DefaultValueBuilder builder, Rect[] flagRects);

    void drawAlert(Canvas canvas, Paint paint, Rect alertTextRect, Rect textArrowRect);

    void drawHighlight(Canvas canvas, Paint paint, Rect highlightRect, Rect textRect, Rect textArrowRect, DefaultValueBuilder builder);

    void drawImage(Canvas canvas, Paint paint, Rect iconRect);
}
