/*
 * Base chart view that draws with an anti-aliased paint on a software layer and handles its own
 * clicks. It records where each press lands so a subclass's onClick can tell which region was
 * tapped.
 */
package com.obsarex.stockchart.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseView extends View implements View.OnClickListener {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int touchX;
    public int touchY;

    public BaseView(Context context) {
        super(context);
        init(null, 0, 0);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    public void refresh() {
        postInvalidate();
    }

    /**
     * Every constructor ends here. It runs inside the View constructor, before a subclass's own
     * field initializers, so an override must call super and must not rely on those fields.
     */
    public void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // 使用软件绘制
        try {
            // A failure here is swallowed so that construction still goes on.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
            // ignore
        }
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press position is kept, and the click that View fires on release reads touchX
        // and touchY from here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }
}
