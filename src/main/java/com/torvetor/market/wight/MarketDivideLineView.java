/*
 * Draws a dashed horizontal line through the vertical middle of a fixed-height strip, with a
 * filled half-disc at each end in backgroundColor. onMeasure fixes the height and sets radius to
 * half of it; onDraw uses that radius both for where the line stops and for the size of the caps.
 * backgroundColor starts from a color resource and is replaced by handleSkin or applyTheme, each
 * of which redraws the view.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.support.skinmanage.QMUISkinManager;

import core.support.skin.handler.SkinChangeListener;
import app.callback.skin.resource.util.SkinResourceUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;

public class MarketDivideLineView extends View implements SkinChangeListener {

    public Paint dividerPaint;    // 分隔线paint
    public Paint leftCapPaint;// 左端点
    public Paint rightCapPaint;// 右端点
    public Path dividerPath;

    public RectF leftRect = new RectF();
    public RectF rightRect = new RectF();
    /**
     * Fill color of both end caps.
     */
    public int backgroundColor;
    /**
     * Half the measured height, set in onMeasure; zero until the first measure.
     */
    public int radius;

    public MarketDivideLineView(Context context) {
        this(context, null);
    }

    public MarketDivideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDivideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化配置相关
     */
    public final void initPaints() {
        backgroundColor = ColorUtils.getColor(R.color.market_outer_layer_background);
        int startColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_start_color);
        int endColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_end_color);
        dividerPath = new Path();
        dividerPaint = new Paint();
        dividerPaint.setColor(ColorUtils.getColor(R.color.market_divide_line_color));
        dividerPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 1.5dp long with 2.5dp gaps, drawn with a 1dp stroke.
        int strokeWidth = SizeUtils.dp2px(1f);
        dividerPaint.setStrokeWidth(strokeWidth);
        float distance1 = SizeUtils.dp2px(1.5f);
        float distance2 = SizeUtils.dp2px(2.5f);
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{distance1, distance2}, 0);
        dividerPaint.setPathEffect(dashPathEffect);

        leftCapPaint = new Paint();
        leftCapPaint.setAntiAlias(true);
        leftCapPaint.setStyle(Paint.Style.FILL);

        rightCapPaint = new Paint();
        rightCapPaint.setAntiAlias(true);
        rightCapPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取宽高
        int height = getHeight();
        int width = getWidth();
        dividerPath.reset();
        // The line runs from radius to width minus radius so it stops where the caps begin. For
        // example, with a measured height of 48px the radius is 24 and the line spans x = 24 to
        // width − 24 at y = 24.
        dividerPath.moveTo(radius, height / 2f);
        dividerPath.lineTo(width - radius, height / 2f);
        canvas.drawPath(dividerPath, dividerPaint);
        // The left cap's circle is centered on the left edge. Starting at 270 degrees (top) and
        // sweeping 180 clockwise draws its right half, which is the part inside the view.
        leftRect.set(-radius, height / 2f - radius, radius, height / 2f + radius);
        leftCapPaint.setColor(backgroundColor);
        canvas.drawArc(leftRect, 270, 180, true, leftCapPaint);

        // The right circle is centered on the right edge. The negative sweep goes
        // counter-clockwise from the top, drawing the left half that lies inside the view.
        rightRect.set(width - radius, height / 2f - radius, width + radius, height / 2f + radius);
        rightCapPaint.setColor(backgroundColor);
        canvas.drawArc(rightRect, 270, -180, true, rightCapPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the spec size in every mode, so an AT_MOST spec gets the full width the parent
        // offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the spec and is always the dip16 dimension.
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.dip16);
        setMeasuredDimension(width, height);
        // Must be set here because onDraw reads it for both the line and the caps.
        radius = getMeasuredHeight() / 2;
    }


    @Override
    public void handleSkin(QMUISkinManager manager, int skinIndex, Resources.Theme theme, androidx.collection.SimpleArrayMap<String, Integer> currentSkinAttrs) {
        int startColor = SkinResourceUtils.getAttrColor(theme, R.attr.skin_divide_line_shadow_start_color);
        int endColor = SkinResourceUtils.getAttrColor(theme, R.attr.skin_divide_line_shadow_end_color);
        // The cap color comes from the skin's solid-color attribute, and invalidate redraws with
        // it.
        backgroundColor = SkinResourceUtils.getAttrColor(theme, R.attr.skin_divide_line_solid_color);
        invalidate();
    }


    public void applyTheme(LookFace look_face) {
        int startColor;
        int endColor;
        // WHITE uses the light outer background for the caps; every other look, including null,
        // uses the black one.
        if (look_face == LookFace.WHITE) {
            startColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_start_color);
            endColor = ColorUtils.getColor(R.color.market_outer_layer_shadow_end_color);
            backgroundColor = ColorUtils.getColor(R.color.market_outer_layer_background);
        } else {
            startColor = ColorUtils.getColor(R.color.transparent);
            endColor = ColorUtils.getColor(R.color.transparent);
            backgroundColor = ColorUtils.getColor(R.color.market_outer_layer_black_background);
        }
        invalidate();
    }
}
