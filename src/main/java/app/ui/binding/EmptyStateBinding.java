/*
 * Holds an image view and four text views found under a ConstraintLayout root, wrapping a view
 * that has already been inflated. bind looks up each child in order and stops at the first one it
 * cannot find, throwing with that id's resource name. Otherwise it casts the root and calls the
 * constructor, which stores its arguments unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class EmptyStateBinding {

    public final ImageView imageEmpty;

    public final TextView tvEmpty;

    public final TextView tvHoldEmpty;

    public final TextView tvHoldEmptyTip;

    public final TextView tvSelfEmpty;

    public final ConstraintLayout rootView;

    public EmptyStateBinding(
            ConstraintLayout rootView,
            ImageView imageEmpty,
            TextView tvEmpty,
            TextView tvHoldEmpty,
            TextView tvHoldEmptyTip,
            TextView tvSelfEmpty) {
        this.rootView = rootView;
        this.imageEmpty = imageEmpty;
        this.tvEmpty = tvEmpty;
        this.tvHoldEmpty = tvHoldEmpty;
        this.tvHoldEmptyTip = tvHoldEmptyTip;
        this.tvSelfEmpty = tvSelfEmpty;
    }

    /**
     * findViewById searches rootView and all of its descendants, so this works whether the view
     * stands alone or sits inside a larger hierarchy. A null rootView throws NullPointerException
     * at the first lookup.
     */
    public static EmptyStateBinding bind(View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        missingId: {
            id = R.id.imageEmpty;
            ImageView imageEmpty = rootView.findViewById(id);
            if (imageEmpty == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tvHoldEmpty;
            TextView tvHoldEmpty = rootView.findViewById(id);
            if (tvHoldEmpty == null) {
                break missingId;
            }

            id = R.id.tvHoldEmptyTip;
            TextView tvHoldEmptyTip = rootView.findViewById(id);
            if (tvHoldEmptyTip == null) {
                break missingId;
            }

            id = R.id.tvSelfEmpty;
            TextView tvSelfEmpty = rootView.findViewById(id);
            if (tvSelfEmpty == null) {
                break missingId;
            }

            return new EmptyStateBinding((ConstraintLayout) rootView, imageEmpty, tvEmpty,
                    tvHoldEmpty, tvHoldEmptyTip, tvSelfEmpty);
        }
        // If tvHoldEmpty is absent, imageEmpty and tvEmpty were already found but are discarded,
        // id holds R.id.tvHoldEmpty, and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
