/*
 * Builds the overlay above the K-line chart in code: a clickable container holding the exRightText
 * button, a second clickable container placed to its right, and a full-width vertical
 * LinearLayout. initLayout creates every child and must run before applySkin, setExRightVisible or
 * setText, which all use those children. Text colour and button background come from the
 * container's KChartSkin, and clicks on the button container are passed to the KChartContainer.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.KChartSkin;

import app.chart.textsize.TextSizeFactoryKt;

public class KChartTextLayout extends RelativeLayout implements View.OnClickListener {

    public static final String[] adjustTypeLabels = new String[]{"前复权", "后复权", "除权"};
    public KChartContainer chartContainer;
    public TextView exRightText;
    public RelativeLayout rightLayout;
    public LinearLayout contentLayout;
    public RelativeLayout exRightBtnLayout;

    public KChartTextLayout(Context context){
        super(context);
    }

    public KChartTextLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public KChartTextLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    /**
     * Re-tints the trailing ic_kline_setting drawable and reapplies text colour and background
     * from the current skin.
     */
    public void applySkin(){
        KChartSkin kChartSkin = chartContainer.getkChartSkin();
        int color = kChartSkin.getTextColor();
        exRightText.setTextColor(color);
        Drawable drawable;
        drawable = getResources().getDrawable(R.drawable.ic_kline_setting);
        DrawableCompat.setTint(drawable, color);
        exRightText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        exRightText.setBackgroundResource(kChartSkin.getButtonBackgroundDrawableId());
    }

    public void initLayout(KChartContainer chartContainer){
        this.chartContainer = chartContainer;
        KChartSkin kChartSkin = chartContainer.getkChartSkin();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        int px_3 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        int px_4 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        int px_5 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dm);
        Context context = getContext();
        exRightBtnLayout = new RelativeLayout(context);
        // Child ids come from each view's hashCode so the RIGHT_OF rule below can refer to the
        // button container.
        exRightBtnLayout.setId(exRightBtnLayout.hashCode());
        exRightBtnLayout.setPadding(0, px_5, 0, px_5);
        exRightBtnLayout.setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(exRightBtnLayout, params);

        rightLayout = new RelativeLayout(context);
        rightLayout.setId(rightLayout.hashCode());
        rightLayout.setPadding(0, px_5, 0, px_5);
        rightLayout.setOnClickListener(this);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = px_5;
        params.addRule(RelativeLayout.RIGHT_OF, exRightBtnLayout.hashCode());
        addView(rightLayout, params);

        // Added after the two containers with no placement rules, so it spans the top of this
        // layout and is drawn over them; its background is transparent.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(0);
        contentLayout.setPadding(px_4, 0, px_4, 0);
        addView(contentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        exRightText = new TextView(context);
        exRightText.setId(exRightText.hashCode());
        exRightText.setGravity(Gravity.CENTER);
        exRightText.setBackgroundResource(kChartSkin.getButtonBackgroundDrawableId());
        exRightText.setTextColor(kChartSkin.getTextColor());
        exRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        exRightText.setText(R.string.exright);
        exRightText.setCompoundDrawablePadding(px_3);
        exRightText.setPadding(px_4, 0, px_4, 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        exRightBtnLayout.addView(exRightText, params);
    }

    /**
     * Shows or hides the button container and, when showing it, sets its left margin for the
     * current orientation. The layout params are reassigned only when the margin differs, which
     * avoids requesting a layout on every call. The text size is reapplied on each show, in sp
     * through setTextSize.
     */
    public void setExRightVisible(boolean visible){
        if (visible) {
            if (exRightBtnLayout.getVisibility() != View.VISIBLE) {
                exRightBtnLayout.setVisibility(View.VISIBLE);
            }
            exRightText.setTextSize(TextSizeFactoryKt.getSmallFloatTextSize());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) exRightBtnLayout.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int margin = getResources().getDimensionPixelOffset(R.dimen.stock_chart_landscape_left_margin);
                if (params.leftMargin != margin) {
                    params.leftMargin = margin;
                    exRightBtnLayout.setLayoutParams(params);
                }
            } else {
                int margin = getResources().getDimensionPixelOffset(R.dimen.stock_chart_portrait_left_margin);
                if (margin != params.leftMargin) {
                    params.leftMargin = margin;
                    exRightBtnLayout.setLayoutParams(params);
                }
            }

        } else if (exRightBtnLayout.getVisibility() != View.GONE) {
            exRightBtnLayout.setVisibility(View.GONE);
        }

    }

    public RelativeLayout getExRightBtnLayout(){
        return exRightBtnLayout;
    }

    @Override
    public void onClick(View v){
        // Only the button container is forwarded; clicks on rightLayout also arrive here but are
        // ignored.
        if (v == exRightBtnLayout) {
            chartContainer.onExRightClick(v);
        }
    }

    /**
     * Replaces the label set from R.string.exright in initLayout.
     */
    public void setText(String str) {
        exRightText.setText(str);
    }
}
