package app.adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * An {@link AnimatorFactory} implementation that builds scale {@link ObjectAnimator}s. Javadocs
 * on {@link #getAnimators(View)} describes details of the returned animators.
 *
 */

public class ScaleInAnimation implements AnimatorFactory {

    public final float initialScale;

    /**
     * Defaults to 0.5f, so the view grows from half size to full.
     */
    public ScaleInAnimation() {
        this(0.5f);
    }

    public ScaleInAnimation(float initialScale){
        this.initialScale = initialScale;
    }
    /**
     * Creates scale {@link ObjectAnimator}s for the "scaleX" and "scaleY" properties, each
     * running from {@code initialScale} to {@code 1f}.
     * @param view The target view to be animated
     * @return The scale {@link ObjectAnimator}s
     */

    @Override
    public Animator[] getAnimators(View view) {
        // Both axes share the same start and end, keeping the scale uniform. The animators are
        // only built here, not started.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", initialScale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", initialScale, 1f);
        return new ObjectAnimator[]{scaleX, scaleY};
    }
}
