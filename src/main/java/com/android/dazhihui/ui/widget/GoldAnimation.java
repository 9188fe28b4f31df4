/*
 * Plays a reward animation: a success panel fades and scales in, three coin views fall one after
 * another on repeating loops, a full view scales in, and a text label counts up to a target value.
 * playGoldAnimation stores the target and starts all of these. The nested handler then ticks every
 * 100 ms by posting messages to itself. It reads targetValue and the coin views back through a
 * weak reference. When the count reaches the target, it shows the final value and, 600 ms later,
 * clears and hides the coins, which ends their repeating falls.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

import java.lang.ref.WeakReference;

public class GoldAnimation extends FrameLayout {
    public View rootView;
    public TextView goldText;
    public View successView;
    public View button;

    public View fullView;
    public View gold1View;
    public View gold2View;
    public View gold3View;

    public CounterHandler counter;
    public AnimationSet animationSet;
    /**
     * The counter reads this on every tick; playGoldAnimation overwrites it before starting the
     * counter.
     */
    public int targetValue = 100;
    public TranslateAnimation gold1Anim;
    public TranslateAnimation gold2Anim;
    public TranslateAnimation gold3Anim;
    public ScaleAnimation fullScaleAnimation;

    public GoldAnimation(Context context) {
        super(context);
        initView();
    }

    public GoldAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GoldAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search its inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.gold_animation_layout, this, true);
        goldText = (TextView) rootView.findViewById(R.id.dzh_gold);
        successView = rootView.findViewById(R.id.login_sucess);
        button = rootView.findViewById(R.id.gold_btn);

        fullView = rootView.findViewById(R.id.gold_full);
        gold1View = rootView.findViewById(R.id.gold1);
        gold2View = rootView.findViewById(R.id.gold2);
        gold3View = rootView.findViewById(R.id.gold3);

        // Only gold1 starts visible; the other two are revealed by delayed runnables so the coins
        // fall staggered.
        gold2View.setVisibility(GONE);
        gold3View.setVisibility(GONE);

        successView.setVisibility(GONE);

        // Ticks every 100 ms at +3 per tick. The first tick runs at once, so a target of 100
        // passes 99 on the 34th tick, about 3.3 s after start.
        counter = new CounterHandler(this, 100);
        // The fade and the scale share one interpolator, so the panel fades in over 1.5 s while it
        // grows to 1.4 times its size over 2 s.
        animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1500);
        animationSet.addAnimation(alphaAnimation);
        ScaleAnimation animation = new ScaleAnimation(0f, 1.4f, 0f, 1.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2000);
        animationSet.addAnimation(animation);

        // Falls from its own spot down by 65% of the parent's height every 400 ms. Repeating 100
        // times outlasts the counter, so the handler's clearAnimation is what actually stops it.
        gold1Anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, .65f);
        gold1Anim.setDuration(400);
        gold1Anim.setRepeatCount(100);

        gold2Anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, .65f);
        gold2Anim.setDuration(400);
        gold2Anim.setRepeatCount(100);

        gold3Anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_PARENT, .65f);
        gold3Anim.setDuration(400);
        gold3Anim.setRepeatCount(1000);

        fullScaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fullScaleAnimation.setDuration(3000);
    }

    public void playGoldAnimation(int to) {
        // Set before counter.start so the first tick compares against the new target.
        targetValue = to;
        successView.setVisibility(VISIBLE);
        successView.startAnimation(animationSet);

        counter.start();

        gold1View.setVisibility(VISIBLE);
        gold1View.startAnimation(gold1Anim);

        // gold2 starts 300 ms after gold1 and gold3 600 ms after, offsetting the three falls.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                gold2View.startAnimation(gold2Anim);
                gold2View.setVisibility(VISIBLE);
            }
        }, 300);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                gold3View.startAnimation(gold3Anim);
                gold3View.setVisibility(VISIBLE);
            }
        }, 600);

        fullView.startAnimation(fullScaleAnimation);
    }

    public void setOnBtnClickListener(OnClickListener listener) {
        // The button comes from the layout lookup, so a layout without gold_btn just ignores the
        // listener.
        if (button != null) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * Holds the view only weakly, so queued messages keep no strong reference to it. Once the view
     * is collected, ticks stop.
     */
    public static class CounterHandler extends Handler {
        public WeakReference<GoldAnimation> animationRef;
        public long delayMillis;
        public boolean stopped = false;
        public int count = 0;

        public CounterHandler(GoldAnimation animation, int delayMillis) {
            this.animationRef = new WeakReference<>(animation);
            this.delayMillis = delayMillis;
        }

        /**
         * Adds 3 and shows the result, returning true while more ticks are needed. For a target of
         * 10 the label shows 3, 6, 9, then 12 is clamped to 10. At that point it schedules coin
         * cleanup, zeroes count for the next run and returns false.
         */
        public final boolean updateCount() {
            if (animationRef.get() != null) {
                count += 3;
                if (count >= animationRef.get().targetValue) {
                    count = animationRef.get().targetValue;
                    animationRef.get().goldText.setText(String.valueOf(count));
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (animationRef.get() == null) {
                                return;
                            }
                            animationRef.get().gold1View.clearAnimation();
                            animationRef.get().gold2View.clearAnimation();
                            animationRef.get().gold3View.clearAnimation();

                            animationRef.get().gold1View.setVisibility(GONE);
                            animationRef.get().gold2View.setVisibility(GONE);
                            animationRef.get().gold3View.setVisibility(GONE);
                        }
                    }, 600);
                    count = 0;
                    return false;
                }
                animationRef.get().goldText.setText(String.valueOf(count));
                return true;
            }
            return false;
        }

        public final void scheduleNext() {
            // Dropping any pending message 0 keeps a single tick chain queued.
            removeMessages(0);
            Message message = obtainMessage(0);
            sendMessageDelayed(message, delayMillis);
        }

        public void start() {
            stopped = false;
            // Clears a queued tick so a replay runs one chain. count is not reset here; it is
            // zeroed only when a run reaches its target, so a restart mid-run continues from the
            // current count.
            removeMessages(0);
            Message message = obtainMessage(0);
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message ticks once and queues the next only while updateCount reports more to
            // do.
            if (!stopped && updateCount()) {
                scheduleNext();
            }
        }
    }
}
