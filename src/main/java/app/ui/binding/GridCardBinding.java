/*
 * Binds a card view whose ConstraintLayout root holds an inner container and two text views,
 * exposed as cardContainer, gridKey and gridValue. Instances come from bind on a view the caller
 * has already inflated, or from the public constructor; bind throws a NullPointerException naming
 * the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class GridCardBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout cardContainer;

    @NonNull
    public final TextView gridKey;

    @NonNull
    public final TextView gridValue;

    public GridCardBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout cardContainer,
                           @NonNull TextView gridKey, @NonNull TextView gridValue) {
        this.root = root;
        this.cardContainer = cardContainer;
        this.gridKey = gridKey;
        this.gridValue = gridValue;
    }

    /**
     * Checks layoutCardContainer, tvGridKey and tvGridValue in that order; id tracks the current
     * lookup so the message names the one that failed, and rootView must be a ConstraintLayout for
     * the final cast.
     */
    public static GridCardBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.layoutCardContainer;
        ConstraintLayout cardContainer = rootView.findViewById(id);
        if (cardContainer != null) {
            id = R.id.tvGridKey;
            TextView gridKey = rootView.findViewById(id);
            if (gridKey != null) {
                id = R.id.tvGridValue;
                TextView gridValue = rootView.findViewById(id);
                if (gridValue != null) {
                    return new GridCardBinding((ConstraintLayout) rootView, cardContainer, gridKey, gridValue);
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

}
