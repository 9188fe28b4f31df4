/*
 * Binds the buy and sell menu title layout, an arrow image and a position text inside a
 * FrameLayout root, to typed final fields. Both inflate overloads end in bind, which finds the two
 * children in order and fails fast with the missing id's resource name. getRoot returns the same
 * root stored in rootView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;

/**
 * Holds the views of torvetor_layout_buy_sell_menu_title, whose root is a FrameLayout rather than a
 * ConstraintLayout.
 */
public final class BuySellMenuTitleBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final AppCompatImageView imgArrowLeft;

    @NonNull
    public final AppCompatTextView myPosition;

    public BuySellMenuTitleBinding(
            @NonNull FrameLayout rootView,
            @NonNull AppCompatImageView imgArrowLeft,
            @NonNull AppCompatTextView myPosition
    ) {
        this.rootView = rootView;
        this.imgArrowLeft = imgArrowLeft;
        this.myPosition = myPosition;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuySellMenuTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form has no parent, so the root gets no layout params from one and is
        // never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BuySellMenuTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_layout_buy_sell_menu_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BuySellMenuTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.img_arrow_left;
            AppCompatImageView imgArrowLeft = rootView.findViewById(id);
            if (imgArrowLeft == null) {
                break missingId;
            }

            id = R.id.my_position;
            AppCompatTextView myPosition = rootView.findViewById(id);
            if (myPosition == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the passed root is not a FrameLayout, and it
            // runs only after both children are found.
            return new BuySellMenuTitleBinding((FrameLayout) rootView, imgArrowLeft, myPosition);
        }
        // id still holds the last id tried, so the message names the first missing view. For
        // example, if img_arrow_left is present but my_position is not, the message names
        // my_position.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
