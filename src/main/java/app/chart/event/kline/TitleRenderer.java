/*
 * Paints a kline title into rects computed elsewhere, taking sizes and colors from TitleStyle and
 * reusing one Path, Rect and RectF across calls. drawContent draws either the builder's values,
 * with optional triangle markers whose spans go into flagRects, or its label pairs. It first
 * shrinks the text size step by step until the measured row fits the content width. The shared
 * PaintScaler is applied only when the row has no Latin letters, so updateLatinFlag runs before
 * applyScale in each branch. The other methods draw the alert text and marker, the highlighted
 * title badge and the icon.
 */
package app.chart.event.kline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import app.chart.builder.DefaultValueBuilder;
import app.chart.paint.ChartUtils;
import app.chart.paint.PaintScaler;

public class TitleRenderer implements KlineRenderer {
    public final RectF roundRect = new RectF();
    public final Rect textBounds = new Rect();
    public final TitleStyle style;
    public final Path path = new Path();

    /**
     * Set on each drawContent call from the joined row text; while it is true, applyScale does
     * nothing.
     */
    public boolean hasLatinText;

    public TitleRenderer(TitleStyle style) {
        this.style = style;
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint, Rect contentRect, DefaultValueBuilder builder, Rect[] flagRects) {
        Rect bounds = textBounds;
        hasLatinText = false;
        int startX;
        // Values take precedence over pairs; the builder's setters keep only one of the two
        // non-null.
        if (builder.getValues() != null) {
            int space = style.getSpacing();
            startX = contentRect.left;
            Typeface oldTypeface = paint.getTypeface();
            StringBuilder sb = new StringBuilder();
            String[] values = builder.getValues();
            // Empty entries are skipped and every other entry gets a trailing dash, so ["MA5", "",
            // "MA10"] join to "MA5-MA10-".
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    sb.append(value).append("-");
                }
            }
            updateLatinFlag(sb.toString());
            applyScale(paint);

            String text = sb.toString();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // Spacing is counted between all entries, empty ones included: three entries add two
            // spacings.
            int textRealWidth = bounds.width() + (values.length - 1) * space;
            int maxTextSize = style.getMaxTextSize();
            // One arrow width is reserved for each stored flag, whether it is set or not.
            int availableWidth = (contentRect.right - contentRect.left) - builder.getFlagCount() * style.getArrowWidth();
            // The first check uses the paint's incoming size, and each later try drops one step
            // from the style maximum: with a maximum of 12 the tries are 11, 10 and so on, ending
            // at the first fit or at size 1.
            while (textRealWidth >= availableWidth && --maxTextSize > 0) {
                paint.setTextSize(maxTextSize);
                applyScale(paint);
                paint.getTextBounds(text, 0, text.length(), bounds);
                textRealWidth = bounds.width() + (values.length - 1) * space;
            }

            int[] colors = builder.getColors();
            int defaultColor = style.getDefaultTextColor();
            for (int i = 0; i < values.length; i++) {
                // A missing or short colors array falls back to the style's default color for the
                // remaining entries.
                if (colors != null && i < colors.length) {
                    paint.setColor(colors[i]);
                } else {
                    paint.setColor(defaultColor);
                }

                // The entry is drawn with a trailing space but advanced by the bounds of the entry
                // plus a dash, matching the measurement.
                String value = values[i] + " ";
                text = values[i] + "-";
                applyScale(paint);
                paint.getTextBounds(text, 0, text.length(), bounds);
                // Centers the glyph bounds in the row, where bounds.top is negative above the
                // baseline: top 10, height 40 and bounds from -12 to 2 give a baseline of 10 + 13
                // + 12 = 35.
                float y = contentRect.top + (contentRect.height() - bounds.height()) / 2.0f - bounds.top;
                canvas.drawText(value, startX, y, paint);

                // An empty entry gets no arrow, matching the measurement above.
                boolean drawArrow = !TextUtils.isEmpty(values[i]) && builder.isFlagSet(i);
                if (drawArrow) {
                    // Starts as a zero-width rect at the entry's left edge and is widened to the
                    // arrow's end below; updateMarkerRects in the layout provides a rect for each
                    // set flag.
                    flagRects[i].set(startX, contentRect.top, startX, contentRect.bottom);
                }
                startX += bounds.width();

                if (drawArrow) {
                    // A right-pointing triangle arrowHeight tall and centered on the row, with its
                    // base at the text end and its tip arrowWidth further right.
                    path.reset();
                    path.moveTo(startX, contentRect.centerY() - style.getArrowHeight() / 2.0f);
                    path.lineTo(startX, contentRect.centerY() + style.getArrowHeight() / 2.0f);
                    path.lineTo(startX + style.getArrowWidth(), contentRect.centerY());
                    path.close();
                    startX += style.getArrowWidth();
                    canvas.drawPath(path, paint);

                    flagRects[i].right = startX;
                }

                startX += space;
            }
            // Only the typeface is restored; the color and any shrunk text size remain on the
            // paint.
            paint.setTypeface(oldTypeface);
        } else if (builder.getPairs() != null) {
            int space = style.getSpacing();
            startX = contentRect.left;
            StringBuilder sbText = new StringBuilder();
            StringBuilder sbSeparate = new StringBuilder();
            String[][] pairs = builder.getPairs();
            for (String[] pair : pairs) {
                // Labels go into one string and second parts into another, each second part
                // preceded by a dash when non-empty: [["A","1"],["B",""]] give "A-B" and "-1".
                sbText.append(pair[0]);
                if (!TextUtils.isEmpty(pair[1])) {
                    sbText.append("-");
                    sbSeparate.append("-");
                }
                sbSeparate.append(pair[1]);
            }

            updateLatinFlag(sbText.toString() + sbSeparate);
            Typeface oldTypeface = paint.getTypeface();
            String text = sbText.toString();
            // Labels are measured with the unscaled typeface and second parts after applyScale,
            // the same way each is drawn below.
            paint.getTextBounds(text, 0, text.length(), bounds);
            int textRealWidth = bounds.width();
            applyScale(paint);
            String separate = sbSeparate.toString();
            paint.getTextBounds(separate, 0, separate.length(), bounds);
            textRealWidth += bounds.width() + (pairs.length - 1) * space;
            int maxTextSize = style.getMaxTextSize();
            int availableWidth = contentRect.right - contentRect.left;
            while (textRealWidth >= availableWidth && --maxTextSize > 0) {
                paint.setTextSize(maxTextSize);
                paint.setTypeface(oldTypeface);
                paint.getTextBounds(text, 0, text.length(), bounds);
                textRealWidth = bounds.width();
                applyScale(paint);
                paint.getTextBounds(separate, 0, separate.length(), bounds);
                textRealWidth += bounds.width() + (pairs.length - 1) * space;
            }

            int[] colors = builder.getColors();
            for (int i = 0; i < pairs.length; i++) {
                // Each pair reads its color, so the colors array has to cover all pairs.
                paint.setColor(colors[i]);
                String value = pairs[i][0] + " ";
                String textValue = pairs[i][0] + "-";
                // The original typeface is put back before each label, after the previous second
                // part was drawn with applyScale.
                paint.setTypeface(oldTypeface);
                paint.getTextBounds(textValue, 0, textValue.length(), bounds);
                float y = contentRect.top + (contentRect.height() - bounds.height()) / 2.0f - bounds.top;
                canvas.drawText(value, startX, y, paint);
                startX += bounds.width();

                if (!TextUtils.isEmpty(pairs[i][1])) {
                    value = pairs[i][1] + " ";
                    textValue = pairs[i][1] + "-";
                    applyScale(paint);
                    paint.getTextBounds(textValue, 0, textValue.length(), bounds);
                    y = contentRect.top + (contentRect.height() - bounds.height()) / 2.0f - bounds.top;
                    canvas.drawText(value, startX, y, paint);
                    // Spacing is added only after a second part, so a pair with an empty second
                    // part sits right against the next label.
                    startX += bounds.width() + space;
                }
            }
            paint.setTypeface(oldTypeface);
        }
    }

    @Override
    public void drawAlert(Canvas canvas, Paint paint, Rect textArrowRect, Rect textRect) {
        paint.setColor(style.getAlertColor());
        paint.setTextSize(style.getTextSize());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        String alertText = "信号预警";
        paint.getTextBounds(alertText, 0, alertText.length(), textBounds);
        canvas.drawText(alertText, textArrowRect.left, textArrowRect.top + (textArrowRect.height() - textBounds.height()) / 2.0f - textBounds.top, paint);

        path.reset();
        path.moveTo(textRect.right, textRect.centerY());
        path.lineTo(textRect.left, textRect.top);
        path.lineTo(textRect.left, textRect.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawHighlight(Canvas canvas, Paint paint, Rect highlightRect, Rect textRect, Rect textArrowRect, DefaultValueBuilder builder) {
        int r = style.getCornerRadius();
        paint.setColor(style.getAlertBackgroundColor());
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Background badge in the alert background color; the text and the triangle below share
        // the highlight text color.
        roundRect.set(highlightRect);
        canvas.drawRoundRect(roundRect, r, r, paint);

        paint.setColor(style.getHighlightTextColor());
        paint.setTextSize(style.getTextSize());
        paint.setTextAlign(Paint.Align.LEFT);

        String text = builder.getText();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        float y = textRect.top + (textRect.height() - textBounds.height()) / 2.0f - textBounds.top;
        canvas.drawText(text, textRect.left, y, paint);

        path.reset();
        // A triangle along the top edge of textArrowRect with its tip at the bottom center,
        // pointing down.
        path.moveTo(textArrowRect.left, textArrowRect.top);
        path.lineTo(textArrowRect.right, textArrowRect.top);
        path.lineTo(textArrowRect.centerX(), textArrowRect.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawImage(Canvas canvas, Paint paint, Rect iconRect) {
        Bitmap iconBitmap = style.getIconBitmap();
        canvas.drawBitmap(iconBitmap, null, iconRect, null);
    }

    public final void updateLatinFlag(String text) {
        // Only ASCII letters count, so text made only of other scripts and digits keeps scaling
        // on.
        hasLatinText = ChartUtils.containsLetters(text);
    }

    public final void applyScale(Paint paint) {
        if (!hasLatinText) {
            PaintScaler.getInstance().applyToPaint(paint);
        }
    }
}
