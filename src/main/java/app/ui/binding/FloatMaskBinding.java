/*
 * Binds the float mask window layout: a RelativeLayout root holding two shape buttons, a dialog
 * container and a tip text. inflate creates the tree without attaching it and then, if asked, adds
 * it to the parent itself, before bind resolves the four children by id in a fixed order. A
 * missing child ends the labelled block early and becomes a NullPointerException naming that
 * child's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

/**
 * Holds the views of torvetor_activity_float_mask_window: two buttons, the dialog container and its
 * tip text.
 */
public final class FloatMaskBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ShapeButton closeButton;

    @NonNull
    public final ShapeButton openButton;

    @NonNull
    public final LinearLayout llDialog;

    @NonNull
    public final TextView tvTip;

    public FloatMaskBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ShapeButton closeButton,
            @NonNull ShapeButton openButton,
            @NonNull LinearLayout llDialog,
            @NonNull TextView tvTip
    ) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.openButton = openButton;
        this.llDialog = llDialog;
        this.tvTip = tvTip;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatMaskBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatMaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout params. Attaching happens in the next step, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.torvetor_activity_float_mask_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatMaskBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup first stores its id in id, so a break out of the block leaves the
            // failing id there for the error message.
            id = R.id.btn_close;
            ShapeButton closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.btn_open;
            ShapeButton openButton = rootView.findViewById(id);
            if (openButton == null) {
                break missingId;
            }

            id = R.id.ll_dialog;
            LinearLayout llDialog = rootView.findViewById(id);
            if (llDialog == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed. The cast to RelativeLayout fails with
            // ClassCastException for any other root type.
            return new FloatMaskBinding((RelativeLayout) rootView, closeButton, openButton, llDialog, tvTip);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
