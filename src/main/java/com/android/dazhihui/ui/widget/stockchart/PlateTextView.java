/*
 * Renders an array of quote segments side by side, each with its own text and colour. setText
 * supplies the segments and setTextDisplay the style with its size and gaps; if no style is set,
 * onDraw builds a default one from resources. onDraw measures the joined text from getText and
 * shrinks the size until that width plus the gaps from getTotalMargin fits inside the padding. It
 * then places the segments from left to right. As a quote listener, the view swaps each incoming
 * quote into the last segment and redraws.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

import app.chart.textsize.PlateDataManager;
import app.click.FontScale;

/**
 * 在一行内绘制多段彩色文本的自定义 View，可选将最后一段右对齐
 */
public class PlateTextView extends View implements PlateDataManager.QuoteListener {
    /**
     * Null until setTextDisplay or the first draw; getTotalMargin reads it directly, so it must be
     * set before that method runs.
     */
    public TextStyle textStyle;
    /**
     * Set by setText as the varargs array; onQuoteChanged writes into its last slot, so an array
     * the caller passed in directly changes too.
     */
    public PlateDataManager.PlateQuote[] texts;
    public boolean lastInRight;

    public PlateTextView(Context context) {
        super(context);
    }

    public PlateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sums the gap before every segment except the first, as onDraw places them. spacings[i] is
     * used where present, otherwise spacing. For 3 segments, spacings {0, 4} and spacing 10, the
     * total is 14.
     */
    private int getTotalMargin() {
        int res = 0;
        if (textStyle.spacings == null) {
            res = (texts.length-1) * textStyle.spacing;
        } else {
            for (int i = 0 ; i < texts.length; i++) {
                if (i == 0) {
                    continue;
                }
                res += i < textStyle.spacings.length? textStyle.spacings[i] : textStyle.spacing;
            }
        }
        return res;
    }

    @Override
    public void onQuoteChanged(String code, PlateDataManager.PlateQuote quote) {
        // Quotes are ignored until segments exist. The code argument is not compared, so every
        // quote received replaces the last segment.
        if (texts == null || texts.length == 0) {
            return;
        }
        texts[texts.length-1] = quote;
        postInvalidate();
    }

    /**
     * Joins all segment texts with no gaps and expects texts to be set; onDraw measures this to
     * size the font and adds the gaps separately.
     */
    public final String getText() {
        StringBuilder sb = new StringBuilder();
        for (PlateDataManager.PlateQuote q : texts) {
            sb.append(q.text);
        }
        return sb.toString();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int length = texts != null? texts.length : 0;
        if (length == 0) {
            return;
        }

        if (textStyle == null) {
            textStyle = new TextStyle(getContext());
        }
        String text = getText();
        final Paint paint = textStyle.paint;
        final Rect bounds  = textStyle.textBounds;
        final int spacing = textStyle.spacing;
        int size = textStyle.textSize;
        int[] spacings = textStyle.spacings;

        //拿到getBounds和控件能画的最小值做比较，修改size
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), bounds);
        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int totalMargin = getTotalMargin();
        // Shrinks one pixel per pass while text plus gaps reaches the available width, so equality
        // also shrinks. Example: 200 px of text and 14 px of gaps in 210 px keep shrinking until
        // the sum drops below 210. If the size reaches 0, nothing is drawn.
        while (bounds.width() + totalMargin >= availableWidth) {
            size--;
            if (size <= 0) {
                return;
            }
            paint.setTextSize(size);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }

        // Baseline: top padding plus half the height left after size, using integer division,
        // minus ascent. Ascent is negative, so this moves the baseline down by the ascent height.
        float delta = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 - paint.ascent();
        int currentX = getPaddingLeft();
        // Cleared before the loop. After each draw the bounds hold that segment's width, which the
        // next left-aligned segment adds to its x along with its gap.
        bounds.set(0, 0, 0, 0);
        for (int i = 0 ; i < texts.length ; i++) {
            PlateDataManager.PlateQuote quote = texts[i];
            // spacings[0] is read for the first segment but never used, since the first segment
            // always starts at the left padding.
            int offset = spacings != null && i < spacings.length? spacings[i] : spacing;
            if (i == 0) {
                paint.setTextAlign(Paint.Align.LEFT);
                currentX = getPaddingLeft();
            } else if (i == length -1 && lastInRight) {
                paint.setTextAlign(Paint.Align.RIGHT);
                // A right-aligned last segment is anchored to the right padding edge, whatever the
                // earlier segments' widths.
                currentX = getWidth() - getPaddingRight();
            } else {
                paint.setTextAlign(Paint.Align.LEFT);
                currentX += (bounds.width() + offset);
            }
            paint.setColor(quote.color);
            canvas.drawText(quote.text, currentX, delta, paint);
            paint.getTextBounds(quote.text, 0, quote.text.length(), bounds);
        }
    }

    public void setLastInRight(boolean lastInRight) {
        // Takes effect on the next draw; no redraw is requested here.
        this.lastInRight = lastInRight;
    }

    public void setText(PlateDataManager.PlateQuote ... texts) {
        this.texts = texts;
        postInvalidate();
    }

    public void setTextDisplay(TextStyle style) {
        this.textStyle = style;
        postInvalidate();
    }

    /**
     * Bundles the paint and a reusable bounds rect with the sizes. onDraw changes this paint's
     * size, alignment and colour, so after a draw the paint holds that draw's settings.
     */
    public static class TextStyle {
        public Paint paint;
        public Rect textBounds;
        public int spacing;
        public int textSize;
        // 指定 spacings 时，优先于统一的 spacing
        public int[] spacings;

        public TextStyle() {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textBounds = new Rect();
        }

        /**
         * Uniform gap between segments. textSize is scaled by the font scale once, here, and fake
         * turns on synthetic bold.
         */
        public TextStyle(int textSize, int spacing, boolean fake) {
            this();
            this.spacing = spacing;
            this.textSize = textSize;
            this.textSize = (int) FontScale.getInstance().scaleBase(this.textSize);
            if (fake)
                paint.setFakeBoldText(true);
        }

        // 默认设置
        public TextStyle(Context context) {
            this();
            Resources res = context.getResources();
            spacing = res.getDimensionPixelSize(R.dimen.dip10);
            textSize = res.getDimensionPixelSize(R.dimen.font12);
            textSize = (int) FontScale.getInstance().scaleBase(textSize);
        }

        // 逐项指定间距
        public TextStyle(int textSize, boolean fake, int ... spacings) {
            this();
            this.textSize = textSize;
            this.textSize = (int) FontScale.getInstance().scaleBase(this.textSize);
            this.spacings = spacings;
            if (fake)
                paint.setFakeBoldText(true);
        }
    }
}
