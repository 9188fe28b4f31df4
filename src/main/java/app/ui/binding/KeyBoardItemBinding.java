/*
 * Wraps an icon and a value text, together with their ConstraintLayout root. inflate builds the
 * item layout and hands its root to bind, which finds both children by ID or throws, naming the
 * first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class KeyBoardItemBinding {
    public final ConstraintLayout rootView;

    public final AppCompatImageView icon;

    public final AppCompatTextView value;

    public KeyBoardItemBinding(
            ConstraintLayout rootView,
            AppCompatImageView icon,
            AppCompatTextView value) {
        this.rootView = rootView;
        this.icon = icon;
        this.value = value;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Returns the same field as getRootView.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KeyBoardItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the new root rather than the parent, and a
        // non-null parent still supplies layout params. When attachToParent is true the parent
        // must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.torvetor_adapter_key_board_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KeyBoardItemBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its ID to report it.
        int id;
        missingId:
        {
            id = R.id.icon;
            AppCompatImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.value;
            AppCompatTextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            // The root cast comes only after both children are found, so a wrong root type shows
            // up as ClassCastException, not as the missing-view message.
            return new KeyBoardItemBinding((ConstraintLayout) rootView, icon, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
