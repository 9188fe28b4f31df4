/*
 * Wraps an inflated agreement row, a text view plus a check box, so callers reach its views
 * through final fields. inflate builds the view tree and hands it to bind, which looks up each
 * required child by id and throws if one is absent. The constructor then stores the views and
 * exposes each under two field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the views of torvetor_layout_agreement; the root is reachable only through the rootView
 * field.
 */
public final class AgreementBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView agreement;

    @NonNull
    public final CheckBox check;

    /** The dialog's names for the same views. */
    @NonNull
    public final AppCompatTextView agreementText;

    @NonNull
    public final CheckBox checkBox;

    public AgreementBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView agreement,
            @NonNull CheckBox check
    ) {
        this.rootView = rootView;
        this.agreement = agreement;
        this.check = check;
        // The alias fields are copied from the same parameters, so agreementText and agreement
        // hold one instance, and so do checkBox and check.
        this.agreementText = agreement;
        this.checkBox = check;
    }

    @NonNull
    public static AgreementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false lets the parent supply layout params without adding
        // the view yet. When attachToParent is true the view is added explicitly in the next step,
        // so parent must then be non-null.
        View root = inflater.inflate(R.layout.torvetor_layout_agreement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AgreementBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.agreement;
            AppCompatTextView agreement = rootView.findViewById(id);
            if (agreement == null) {
                break missingId;
            }

            id = R.id.check;
            CheckBox check = rootView.findViewById(id);
            if (check == null) {
                break missingId;
            }

            return new AgreementBinding((ConstraintLayout) rootView, agreement, check);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
