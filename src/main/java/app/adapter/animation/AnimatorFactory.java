package app.adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * A definition for an {@link Animator} factory.
 */
public interface AnimatorFactory{
    /**
     * Create array of {@link Animator} objects
     * @param view The view to target for the animations
     * @return The array of {@link Animator} objects
     */
    Animator[] getAnimators(View view);
}
