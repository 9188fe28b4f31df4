/*
 * Holds typed references to one image view and four text views found under a ConstraintLayout
 * root, so callers can set them without repeated lookups. Only bind creates instances from a view
 * tree, so the caller inflates the layout first and passes its root in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class InfoItemBinding {
    public final ConstraintLayout rootView;

    public final ImageView image;

    public final TextView content;

    public final TextView date;

    public final TextView red;

    public final TextView title;

    public InfoItemBinding(ConstraintLayout rootView, ImageView image, TextView content,
            TextView date, TextView red, TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.content = content;
        this.date = date;
        this.red = red;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static InfoItemBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its ID to report it.
        int id;
        // Lookups run in field order and stop at the first null. If tvContent is missing, id still
        // holds R.id.tvContent when the block exits, so the message names it and the views after
        // it are never searched.
        missingId:
        {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.tvDate;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.tvRed;
            TextView red = rootView.findViewById(id);
            if (red == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root passed in is not a ConstraintLayout,
            // even though all five children were found.
            return new InfoItemBinding((ConstraintLayout) rootView, image, content, date, red,
                    title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
