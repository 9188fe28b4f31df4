/*
 * Builds in code a full-screen overlay: a translucent black frame with a centred vertical box
 * holding white tip text and a "知道了" button. showTips attaches it to the activity's decor view at
 * full size, and dismiss removes it from whatever parent holds it. The button only notifies the
 * listener, so removing the overlay is up to that listener.
 */
package com.android.dazhihui.ui.widget.tipsview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A guide laid over the whole screen: a dimmed background, a tip text and a "知道了" button that
 * tells the sure listener (which usually dismisses it).
 */
public class BaseTipsView extends FrameLayout {

    public interface OnSureListener {
        void onSure(BaseTipsView baseView);
    }

    private OnSureListener onSureListener;

    public BaseTipsView(Context context, String tip) {
        super(context);
        // Black at an alpha of 0x99 out of 0xFF.
        setBackgroundColor(0x99000000);
        // Being clickable, it consumes touches on the dimmed area so they do not reach the views
        // below.
        setClickable(true);
        // 16 dp in pixels, used for the tip's padding and halved vertically for the button.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tipText = new TextView(context);
        tipText.setText(tip);
        tipText.setTextColor(0xffffffff);
        tipText.setTextSize(16);
        tipText.setPadding(pad, pad, pad, pad);
        box.addView(tipText);
        TextView sure = new TextView(context);
        sure.setText("知道了");
        sure.setTextColor(0xffffffff);
        sure.setPadding(pad, pad / 2, pad, pad / 2);
        sure.setGravity(Gravity.CENTER); // under the tip's middle (the box gives it the box's width)
        sure.setOnClickListener(v -> {
            if (onSureListener != null) {
                onSureListener.onSure(this);
            }
        });
        box.addView(sure);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnSureListener(OnSureListener listener) {
        onSureListener = listener;
    }

    /** Shown once over the activity's content. */
    public void showTips(Activity activity) {
        // Already having a parent means it is shown, so a second call does nothing.
        if (activity == null || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss(Activity activity) {
        // Does nothing when the view is not attached.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
