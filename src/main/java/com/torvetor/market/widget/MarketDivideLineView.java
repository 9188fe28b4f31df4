/*
 * Draws a horizontal divider whose two ends look cut out by half circles filled with a background
 * color, with a dashed line between them. onMeasure fixes the height to a dimension resource and
 * sets radius to half of it, and onDraw uses that radius for both the arcs and the line ends.
 * Colors start from the light resources in initPaints and are replaced by applyTheme or
 * onSkinChanged, both of which redraw the view.
 */
package com.torvetor.market.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.support.skinmanage.QMUISkinManager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ColorUtils;
import core.support.skin.handler.SkinChangeListener;
import app.callback.skin.resource.util.SkinResourceUtils;

//自定义边界分隔线
public class MarketDivideLineView extends View implements SkinChangeListener {
    /**
     * Set in onMeasure to half the measured height, so it is 0 until the first measure.
     */
    public int radius;//弯曲边的半径
    /**
     * Fill color of both half circles, read again on every onDraw.
     */
    public int solidColor;//曲边覆盖的底色
    public RectF leftArc, rightArc;
    public Paint leftArcPaint,rightArcPaint;
    public int lineColor;//中间虚线的颜色
    public Path path;
    public Paint linePaint;
    public int shadowStart,shadowEnd;

    public MarketDivideLineView(Context context) {
        this(context, null);
    }

    public MarketDivideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketDivideLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        leftArc = new RectF();
        rightArc = new RectF();
        initPaints();
    }
    /**
     * Takes every color from attributes of the new skin theme. The line paint needs an explicit
     * update, while the arc paints pick up solidColor in onDraw.
     */
    @Override
    public void onSkinChanged(QMUISkinManager skinManager, int oldSkin, Resources.Theme currentTheme, SimpleArrayMap<String, Integer> currentAttrs) {
        lineColor = SkinResourceUtils.getAttrColor(currentTheme, R.attr.skin_divide_line_color);
        linePaint.setColor(lineColor);
        shadowStart = SkinResourceUtils.getAttrColor(currentTheme, R.attr.skin_divide_line_shadow_start_color);
        shadowEnd = SkinResourceUtils.getAttrColor(currentTheme, R.attr.skin_divide_line_shadow_end_color);
        solidColor = SkinResourceUtils.getAttrColor(currentTheme, R.attr.skin_divide_line_solid_color);
        invalidate();
    }

    /**
     * WHITE uses the light fill with shadow colors, and any other look uses the dark fill with
     * transparent shadows. This path leaves the dash color unchanged.
     */
    public void applyTheme(LookFace theme){
        if (theme == LookFace.WHITE){
            shadowStart = ColorUtils.getColor(R.color.market_outer_layer_shadow_start_color);
            shadowEnd = ColorUtils.getColor(R.color.market_outer_layer_shadow_end_color);
            solidColor = ColorUtils.getColor(R.color.market_outer_layer_background);
        }else {
            shadowStart = ColorUtils.getColor(R.color.transparent);
            shadowEnd = ColorUtils.getColor(R.color.transparent);
            solidColor = ColorUtils.getColor(R.color.market_outer_layer_black_background);
        }
        invalidate();
    }

    public final void initPaints(){
        solidColor = ColorUtils.getColor(R.color.market_outer_layer_background);
        shadowStart = ColorUtils.getColor(R.color.market_outer_layer_shadow_start_color);
        shadowEnd = ColorUtils.getColor(R.color.market_outer_layer_shadow_end_color);
        lineColor = ColorUtils.getColor(R.color.color_4E83AC);

        //初始化路径Path
        path = new Path();

        //初始化线Paint
        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        // Draws a 0.6 dp stroke with 1.5 dp dashes and 2.5 dp gaps, each converted to pixels once
        // here.
        linePaint.setStrokeWidth(SizeUtils.dp2px(0.6f));
        //设置线的类型-虚线
        DashPathEffect effects = new DashPathEffect(new float[]{SizeUtils.dp2px(1.5f), SizeUtils.dp2px(2.5f)}, 0);
        linePaint.setPathEffect(effects);

        //初始化左半圆弧的Paint
        leftArcPaint = new Paint();
        leftArcPaint.setAntiAlias(true);
        leftArcPaint.setStyle(Paint.Style.FILL);


        //初始化右半圆弧的Paint
        rightArcPaint = new Paint();
        rightArcPaint.setAntiAlias(true);
        rightArcPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mHeight = getHeight();
        int mWidth = getWidth();

        //画中间虚线
        path.reset();
        // The line runs from x = radius to width minus radius, so it stops where each half circle
        // begins.
        path.moveTo(radius,mHeight/2.0f);
        path.lineTo(mWidth - radius,mHeight/2.0f);
        canvas.drawPath(path, linePaint);

        //画左边半圆弧
        leftArc.set(-radius, mHeight / 2f - radius, radius, mHeight / 2f + radius);
        leftArcPaint.setColor(solidColor);
        canvas.drawArc(leftArc, 270, 180, true, leftArcPaint);

        //画右边半圆弧
        rightArc.set(mWidth - radius, mHeight / 2f - radius, mWidth + radius, mHeight / 2f + radius);
        rightArcPaint.setColor(solidColor);
        canvas.drawArc(rightArc, 270, -180, true, rightArcPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height always comes from dip16, whatever the parent requests, while the width comes
        // from the spec. For example, a height of 48 px gives radius 24.
        int mHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dip16);
        setMeasuredDimension(mWidth, mHeight);

        radius = getMeasuredHeight() / 2;
    }
}
