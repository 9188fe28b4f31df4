/*
 * Draws four bars at the bottom of the view. startWave posts a tick that advances a frame counter
 * and redraws every 150 ms until stopWave, which also runs when the view leaves the window. When
 * stopped, each bar sits at 30% of the height.
 */
package com.pelnotra.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Four bars beside the title of the programme playing, rising and falling while the wave runs. */
public class AudioColumnView extends View {
    private static final int BARS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean waving;
    private int frame;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            if (waving) {
                postDelayed(this, 150);
            }
        }
    };

    public AudioColumnView(Context context) {
        this(context, null);
    }

    public AudioColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x1E, 0x6F, 0xD9));
    }

    public void startWave() {
        if (!waving) {
            waving = true;
            post(tick);
        }
    }

    public void stopWave() {
        waving = false;
        removeCallbacks(tick);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWave();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Four bars with three equal gaps take seven slots, so each bar is a seventh of the width.
        float w = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar cycles through five heights from 30% to 100%, two steps ahead of the bar
            // before it. At frame 0 the bars are at 30%, 65%, 100% and 47.5%.
            float h = waving ? getHeight() * (0.3f + 0.7f * (((frame + i * 2) % 5) / 4f)) : getHeight() * 0.3f;
            canvas.drawRect(i * 2 * w, getHeight() - h, i * 2 * w + w, getHeight(), paint);
        }
    }
}
