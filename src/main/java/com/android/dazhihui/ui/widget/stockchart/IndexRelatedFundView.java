/*
 * Draws a one-line strip for an index's related fund: a framed label badge at the left, the fund
 * name with its duration text, and its rate colored by sign. A chevron sits at the right edge and,
 * when the fund asks for it, an estimated rate with its label is right-aligned before the chevron.
 * Each draw reads the fund object from the container's data model, rebuilds paint and metrics,
 * then shrinks the main font so the row fits the width. updateVisibility shows or hides the strip,
 * a tap opens the fund's link, and applyTheme picks the light or dark palette.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.IndexRelatedFundVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.ThemeManager;
import app.chart.textsize.TextSizeFactoryKt;
import app.chart.textsize.TypeSizeProvider;
import app.util.RelatedFundParser;
import app.util.StockNavigator;

/**
 * 指数相关基金
 */
public class IndexRelatedFundView extends View implements View.OnClickListener {
    /**
     * Palette for one look; the no-argument constructor gives the light defaults used by
     * lightColors.
     */
    public static class Colors {
        public int boxColor = 0xFFEF3939;
        public int upColor = 0xFFEF3939;
        public int downColor = 0xFF1EAC4E;
        public int textColor = 0xFF999999;
        public int accentColor = 0xFFFFFFFF;

        public Colors() {
        }

        public Colors(int box, int up, int down, int text, int accent) {
            boxColor = box;
            upColor = up;
            downColor = down;
            textColor = text;
            accentColor = accent;
        }
    }

    /**
     * Pixel sizes read from dimension resources; fontSmall and fontLarge are overwritten by the
     * text size provider in initDrawing and onSizeChanged, so the resource font values last only
     * until then.
     */
    public static class Metrics {
        public float fontSmall;
        public float fontLarge;
        public float strokeWidth;
        public float lineWidth;
        public float horizontalPadding;
        public float verticalPadding;
        public float cornerRadius;
        public float leftMargin;
        public float rightMargin;
        public float gapBeforeText;
        public float gapAfterText;
        public float gapBeforeEstimate;
        public float gapBeforeEstimateLabel;
        public float arrowHeight;
        public float arrowWidth;

        public Metrics(Resources resources) {
            fontLarge = resources.getDimension(R.dimen.font12);
            fontSmall = resources.getDimension(R.dimen.font10);
            strokeWidth = resources.getDimension(R.dimen.dipHalf);
            lineWidth = resources.getDimension(R.dimen.dip1);
            horizontalPadding = resources.getDimension(R.dimen.dip2);
            verticalPadding = resources.getDimension(R.dimen.dip1);
            cornerRadius = resources.getDimension(R.dimen.dip1);
            leftMargin = resources.getDimension(R.dimen.dip10);
            rightMargin = resources.getDimension(R.dimen.dip10);
            gapBeforeText = resources.getDimension(R.dimen.dip5);
            gapAfterText = resources.getDimension(R.dimen.dip3);
            gapBeforeEstimate = resources.getDimension(R.dimen.dip5);
            gapBeforeEstimateLabel = resources.getDimension(R.dimen.dip5);
            arrowHeight = resources.getDimension(R.dimen.dip9);
            arrowWidth = resources.getDimension(R.dimen.dip6);
        }
    }

    /**
     * Source of the data model; onDraw and updateVisibility dereference it directly, while onClick
     * checks it for null first.
     */
    public final StockChartContainer container;
    /**
     * Points at either lightColors or darkColors and is swapped by applyTheme, not copied.
     */
    public Colors colors;
    public final Colors lightColors;
    public final Colors darkColors;
    /**
     * Null until the first onDraw calls initDrawing.
     */
    public Metrics metrics;
    public Paint paint;
    public RectF bgRect;
    public Rect textBounds;

    public IndexRelatedFundView(Context context, StockChartContainer container) {
        super(context);
        this.container = container;
        lightColors = new Colors();
        darkColors = new Colors(0xFFEF3939, 0xFFEF3939, 0xFF1EAC4E, 0xFF999999, 0xFF0C0F13);
        colors = lightColors;
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        } catch (Exception e) {
            // Ignore
        }
        setOnClickListener(this);
        // The theme is applied once here; a later look change needs another applyTheme call, which
        // also replaces the background resource.
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Any look other than WHITE selects the dark palette and background.
     */
    public void applyTheme(LookFace lookFace) {
        if (lookFace == LookFace.WHITE) {
            setBackgroundResource(R.color.white);
            colors = lightColors;
        } else {
            setBackgroundResource(R.color.black_style_black3);
            colors = darkColors;
        }
    }

    /**
     * Picks a color from the leading sign: "+1.2%" gives upColor, "-0.5%" downColor, null
     * textColor, and an unsigned value such as "0.00%" also falls through to upColor.
     */
    public final int getRateColor(String rate) {
        if (rate == null) {
            return colors.textColor;
        }

        if (rate.startsWith("+")) {
            return colors.upColor;
        } else if (rate.startsWith("-")) {
            return colors.downColor;
        }

        return colors.upColor;
    }

    /**
     * Builds fresh drawing objects on every call, and onDraw calls it on every draw; the
     * provider's sizes then replace the resource fonts.
     */
    public final void initDrawing() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgRect = new RectF();
        textBounds = new Rect();
        metrics = new Metrics(getResources());
        TypeSizeProvider provider = TextSizeFactoryKt.createTypeTextSizes();
        metrics.fontSmall = provider.getSmallTextSize();
        metrics.fontLarge = provider.getLargeTextSize();
    }

    /**
     * Starts at fontLarge and lowers the size one pixel per pass until the row fits, leaving paint
     * at the returned size. The floor is half of fontLarge: with fontLarge 24 the loop ends at 12
     * even if the text still overflows, because the check after the decrement fails once the size
     * reaches 12. x is where the main text starts.
     */
    public final float fitTextSize(float x, String text, String rateText,
                                   String calculateRateText, boolean showEstimate) {
        float textSize = metrics.fontLarge;
        paint.setTextSize(textSize);
        // With the estimate shown, the main text, rate, label, estimate value, the gap and the
        // chevron plus the right margin must all fit inside the width.
        if (showEstimate) {
            do {
                float textWidth = paint.measureText(text) + x + metrics.gapAfterText;
                textWidth += (paint.measureText(rateText) + this.metrics.gapBeforeText);
                textWidth += paint.measureText("估算涨幅");
                textWidth += (this.metrics.gapBeforeEstimateLabel + paint.measureText(calculateRateText));
                float arrowX = textWidth + this.metrics.gapBeforeEstimate;
                float rightPos = getWidth();
                if (arrowX + this.metrics.arrowWidth + this.metrics.rightMargin <= rightPos) {
                    break;
                }
                textSize--;
                paint.setTextSize(textSize);
            } while (textSize > metrics.fontLarge / 2f);
        } else {
            // Without the estimate only the main text and rate must fit; the chevron and right
            // margin are not counted.
            do {
                float textWidth = paint.measureText(text) + x + metrics.gapAfterText;
                float rateX = textWidth + paint.measureText(rateText) + this.metrics.gapBeforeText;
                if (rateX <= getWidth()) {
                    break;
                }
                textSize--;
                paint.setTextSize(textSize);
            } while (textSize > metrics.fontLarge / 2f);
        }
        return textSize;
    }

    public void updateVisibility() {
        StockVo stock = container.getDataModel();
        boolean isAShare = RelatedFundParser.isAShare(stock);
        IndexRelatedFundVo relatedFund = null;
        if (stock != null) {
            relatedFund = stock.getIndexRelatedFundVo();
        }

        // Shown only for A-share stocks whose fund data reports valid; postInvalidate requests a
        // redraw and may be called off the UI thread. When hidden, GONE takes it out of layout and
        // requestLayout lets parents reclaim the space.
        if (isAShare && relatedFund.isValid()) {
            setVisibility(View.VISIBLE);
            postInvalidate();
        } else {
            setVisibility(View.GONE);
            requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        // Each step is null-guarded, so a missing container, stock or fund, or an empty link,
        // makes the tap do nothing.
        StockVo stock = container != null ? container.getDataModel() : null;
        IndexRelatedFundVo relatedFund = stock != null ? stock.getIndexRelatedFundVo() : null;

        String link = relatedFund != null ? relatedFund.getLink() : null;
        if (TextUtils.isEmpty(link)) {
            return;
        }

        StockNavigator.openUrl(link, getContext(), null, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StockVo stock = container.getDataModel();
        IndexRelatedFundVo relatedFund = null;
        if (stock != null) {
            relatedFund = stock.getIndexRelatedFundVo();
        }
        // Nothing is drawn without a valid fund; the background set by applyTheme still shows.
        if (relatedFund == null || !relatedFund.isValid()) {
            return;
        }

        // Must run before paint or metrics are used below, since both are null before the first
        // call.
        initDrawing();
        String fundName = relatedFund.getFundName();
        // Names of 8 or more characters keep their first 8 and gain "..."; a name of exactly 8
        // characters also gets the ellipsis, and a 10-character name becomes its first 8 plus
        // "...".
        if (fundName.length() >= 8) {
            fundName = fundName.substring(0, 8) + "...";
        }
        String text = fundName + relatedFund.getDurationText();
        String rateText = relatedFund.getRate();
        String calculateRateText = relatedFund.getEstimateRate();
        boolean showEstimate = relatedFund.showEstimateRate();

        paint.setColor(colors.boxColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(metrics.fontSmall);
        paint.setStrokeWidth(metrics.strokeWidth);
        paint.getTextBounds("基金", 0, 2, textBounds);
        // Holds the full view height; the halving happens in the expressions that use it.
        float centerY = getHeight();
        // Top of a fontSmall-high line centred vertically; the badge extends verticalPadding above
        // and below it and horizontalPadding on each side of the measured label width.
        float textY = (centerY - metrics.fontSmall) / 2f;
        bgRect.set(
                metrics.leftMargin,
                textY - metrics.verticalPadding,
                metrics.leftMargin + textBounds.width() + 2 * metrics.horizontalPadding,
                textY + metrics.fontSmall + metrics.verticalPadding
        );
        canvas.drawRoundRect(bgRect, metrics.cornerRadius, metrics.cornerRadius, paint);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        float textX = metrics.leftMargin + metrics.horizontalPadding;
        paint.getTextBounds("基金", 0, 2, textBounds);
        // textBounds.top is negative, the distance from baseline up to the glyph top, so
        // subtracting it turns the centred glyph top into a baseline that centres the label inside
        // the badge.
        canvas.drawText(
                "基金",
                textX,
                bgRect.top + (bgRect.height() - textBounds.height()) / 2f - textBounds.top,
                paint
        );
        // The main text starts after the badge, and its fitted font size depends on that start, so
        // fitting must follow the badge layout.
        float textNumberX = bgRect.right + metrics.gapBeforeText;
        float adjustedTextSize = fitTextSize(textNumberX, text, rateText, calculateRateText, showEstimate);
        paint.setTextSize(adjustedTextSize);
        paint.setColor(colors.textColor);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Baseline that centres the main text's glyph bounds in the full height; the rate and
        // estimate strings reuse it so all share one line.
        textY = (centerY - textBounds.height()) / 2f - textBounds.top;
        canvas.drawText(text, textNumberX, textY, paint);
        paint.setColor(getRateColor(rateText));
        // Advances by the measured glyph width of the main text plus gapAfterText.
        textNumberX += textBounds.width() + metrics.gapAfterText;
        paint.getTextBounds(rateText, 0, rateText.length(), textBounds);
        canvas.drawText(rateText, textNumberX, textY, paint);
        // Right alignment holds for all remaining text, so the estimate strings below are placed
        // by their right edges.
        paint.setTextAlign(Paint.Align.RIGHT);
        float arrowX = getWidth() - metrics.rightMargin;
        paint.setStrokeWidth(metrics.lineWidth);
        paint.setColor(colors.textColor);
        float arrowY = getHeight() / 2f;
        // The two lines meet at the right-edge point and fan out left by arrowWidth, up and down
        // by half of arrowHeight, forming a right-pointing chevron.
        canvas.drawLine(
                arrowX,
                arrowY,
                arrowX - metrics.arrowWidth,
                arrowY - metrics.arrowHeight / 2f,
                paint
        );
        canvas.drawLine(
                arrowX,
                arrowY,
                arrowX - metrics.arrowWidth,
                arrowY + metrics.arrowHeight / 2f,
                paint
        );
        if (showEstimate) {
            paint.setStrokeWidth(0);
            // The estimate value's right edge sits arrowWidth plus gapBeforeEstimate left of the
            // chevron tip; the label's right edge then moves left by the value's measured width
            // and gapBeforeEstimateLabel.
            float startX = arrowX - (metrics.arrowWidth + metrics.gapBeforeEstimate);
            paint.getTextBounds(calculateRateText, 0, calculateRateText.length(), textBounds);
            paint.setColor(getRateColor(calculateRateText));
            canvas.drawText(calculateRateText, startX, textY, paint);
            startX -= (textBounds.width() + metrics.gapBeforeEstimateLabel);
            paint.setColor(colors.textColor);
            canvas.drawText("估算涨幅", startX, textY, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // metrics is null until the first draw; afterwards only the two font sizes are refreshed
        // here.
        if (metrics != null) {
            TypeSizeProvider provider = TextSizeFactoryKt.createTypeTextSizes();
            metrics.fontSmall = provider.getSmallTextSize();
            metrics.fontLarge = provider.getLargeTextSize();
        }
    }
}
