/*
 * Title strip over a K-line chart. Text, values and colored pairs go into a DefaultValueBuilder,
 * and each draw lays them out through TitleLayout, then has TitleRenderer paint the highlight,
 * icon, content and alert. Styling comes from a KlineTitleStyle that setAppearance can switch.
 * onTouchEvent claims only presses on the title, arrow, alert text or a marker, and onClick routes
 * them to the KlineClickListener with the same rect tests. Because rects are computed in onDraw,
 * hit tests use the layout of the last draw.
 */
package com.obsarex.stockchart.widget.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obsarex.stockchart.constant.Appearance;
import com.obsarex.stockchart.widget.BaseView;

import app.chart.builder.DefaultValueBuilder;
import app.chart.builder.ValueBuilder;
import app.chart.event.kline.KlineClickListener;
import app.chart.event.kline.KlineRenderer;
import app.chart.event.kline.KlineTitleStyle;
import app.chart.event.kline.TitleLayout;
import app.chart.event.kline.TitleRenderer;
import app.chart.event.kline.TitleStyle;
import app.chart.event.kline.ToastTitleClickListener;

/**
 * K线标题
 */
public class KlineTitleView extends BaseView {
    /**
     * Final, so it is never replaced; the add and set methods change its contents in place.
     */
    public final DefaultValueBuilder data = new DefaultValueBuilder();
    public final TitleLayout layout = new TitleLayout();
    public KlineRenderer renderer;
    public TitleStyle bundle;
    /**
     * Starts as a ToastTitleClickListener, and setPresenter replaces it.
     */
    public KlineClickListener presenter = new ToastTitleClickListener();

    public KlineTitleView(Context context) {
        super(context);
    }

    public KlineTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KlineTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Runs from BaseView's constructor, so the style and renderer exist before any draw or
     * setAppearance call.
     */
    @Override
    public void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.init(attrs, defStyleAttr, defStyleRes);
        bundle = new KlineTitleStyle(getContext());
        renderer = new TitleRenderer((KlineTitleStyle) bundle);
    }

    public void setAppearance(Appearance appearance) {
        bundle.applyAppearance(getContext(), appearance);
        postInvalidate();
    }

    /**
     * Returns the index of the first rect, in array order, that contains the point, and skips null
     * slots. It returns -1 for a null or empty array or when nothing contains the point. Example:
     * rects {null, [0,0,10,10]} with point (5,5) gives 1.
     */
    public final int findRectIndex(final Rect[] rects, int touchX, int touchY) {
        if (rects == null || rects.length == 0) return -1;
        for (int i = 0; i < rects.length; i++) {
            Rect rect = rects[i];
            if (rect != null && rect.contains(touchX, touchY)) {
                return i;
            }
        }
        return -1;
    }

    public void reset() {
        // Only re-enables centering in the layout and leaves the data as it is.
        layout.enableCentering();
    }

    /**
     * Stores the values and type, then invalidates directly, so the caller must be on the UI
     * thread.
     */
    public void addItem(String articleStr, String values, String type) {
        data.setValues(values).setText(type);
        refresh(false);
    }

    /**
     * Sets the type, the colored pairs and the checked flag in one chain, then redraws at once on
     * the calling thread.
     */
    public void addDataTable(String[][] items, int[] colorful, String type, boolean active) {
        data.setText(type).setPairs(items, colorful).setChecked(active);
        refresh(false);
    }

    public TitleStyle getBundle() {
        return bundle;
    }

    public ValueBuilder getData() {
        return data;
    }

    public int getNameWidth() {
        return layout.getTitleRect().right;
    }

    public String getType() {
        return data.getText();
    }

    /**
     * With true the invalidate is posted, so it can be called from any thread. With false it
     * invalidates immediately and needs the UI thread.
     */
    public void refresh(boolean ui) {
        if (ui) {
            postInvalidate();
        } else {
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // Regions are tested in a fixed order, so a point inside both the title bounds and the
        // arrow counts as a title selection. The final onClick is reached only when no region or
        // marker matches at click time.
        String type = getType();
        if (layout.getTitleBoundsRect().contains(touchX, touchY)) {
            presenter.onTitleSelected(this, type);
        } else if (layout.getArrowRect().contains(touchX, touchY)) {
            presenter.onTitleLongClick(this, type);
        } else if (layout.getAlertTextRect().contains(touchX, touchY)) {
            presenter.onTitleClick(this, type);
        } else {
            int index = findRectIndex(layout.getMarkerRects(), touchX, touchY);
            if (index >= 0) {
                presenter.onItemClick(this, type, index);
            } else {
                presenter.onClick(this, type);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no type text, layout is skipped as well, so the hit rects keep whatever the last
        // layout left.
        if (TextUtils.isEmpty(data.getText())) return;
        // Layout must come before every renderer call, since each call reads the rects computed
        // here from this view, the data, the style and the paint.
        layout.layout(this, data, bundle, paint);

        renderer.drawHighlight(canvas, paint, layout.getTitleRect(), layout.getValueRect(), layout.getPercentRect(), data);
        if (data.isActive()) {
            renderer.drawImage(canvas, paint, layout.getIconRect());
        }
        if (data.hasValues()) {
            renderer.drawContent(canvas, paint, layout.getContentRect(), data, layout.getMarkerRects());
        }
        if (data.isAlert()) {
            renderer.drawAlert(canvas, paint, layout.getAlertTextRect(), layout.getAlertRect());
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims the press only if it lands in a tappable region. Returning false on ACTION_DOWN
        // means this view gets no later events of that gesture, so no click fires and the parent
        // can handle it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            // 点击在内部区域才处理标题点击事件
            boolean check = layout.getTitleBoundsRect().contains(touchX, touchY)
                    || layout.getArrowRect().contains(touchX, touchY)
                    || layout.getAlertTextRect().contains(touchX, touchY)
                    || findRectIndex(layout.getMarkerRects(), touchX, touchY) >= 0;
            return check && super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setPresenter(KlineClickListener klineClickListener) {
        presenter = klineClickListener;
    }

    /**
     * Sets the layout's left padding, whatever the parameter name suggests.
     */
    public void setRightDistance(int rightDistance) {
        layout.setLeftPadding(rightDistance);
    }

    public void setRightSpace(int rightSpace) {
        layout.setRightPadding(rightSpace);
    }

    /**
     * Clears all held data before storing the new type, then posts the redraw, so this works off
     * the UI thread.
     */
    public void setType(String type) {
        data.clear();
        data.setText(type);
        refresh(true);
    }
}
