/*
 * Gives typed access to four child views of a LinearLayout root: a RelativeLayout, a plain View
 * and two AppCompatTextViews. inflate creates the layout unattached and optionally adds it to the
 * parent before bind resolves the children. bind can also wrap a root that was inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.dazhihui.R;

public final class ReservedInformationBinding {
    public final LinearLayout rootView;

    public final RelativeLayout lastLoginTimeLayout;

    /**
     * The field is typed as View, so any view class placed under the line ID satisfies the lookup.
     */
    public final View line;

    /**
     * tips and value share a type, so only their IDs keep them apart.
     */
    public final AppCompatTextView tips;

    public final AppCompatTextView value;

    public ReservedInformationBinding(LinearLayout rootView,
            RelativeLayout lastLoginTimeLayout, View line, AppCompatTextView tips,
            AppCompatTextView value) {
        this.rootView = rootView;
        this.lastLoginTimeLayout = lastLoginTimeLayout;
        this.line = line;
        this.tips = tips;
        this.value = value;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReservedInformationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot true the inflater would return the parent instead of the new view.
        // Passing false keeps root as the inflated LinearLayout so bind can cast it, and addView
        // attaches it separately.
        View root = inflater.inflate(R.layout.torvetor_adapter_reserved_information, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReservedInformationBinding bind(@NonNull View rootView) {
        // On a missing view, break out with its ID to report it.
        int id;
        // Children are checked in field order. If tips is missing, id is R.id.tips when the block
        // exits and value is never searched.
        missingId:
        {
            id = R.id.last_login_time_layout;
            RelativeLayout lastLoginTimeLayout = rootView.findViewById(id);
            if (lastLoginTimeLayout == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tips;
            AppCompatTextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            id = R.id.value;
            AppCompatTextView value = rootView.findViewById(id);
            if (value == null) {
                break missingId;
            }

            return new ReservedInformationBinding((LinearLayout) rootView,
                    lastLoginTimeLayout, line, tips, value);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
