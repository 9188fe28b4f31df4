/*
 * Binds the trade stock code view layout to typed final fields: an editable code field, name and
 * tips texts and a right-hand container under a ConstraintLayout root. inflate creates the tree
 * without attaching it, adds it to the parent when asked, then delegates to bind. bind resolves
 * the four children in order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Holds the views of torvetor_trade_stock_code_name_view: the editable code field, the name and tips
 * text, and the right-hand container.
 */
public final class TradeStockCodeViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText code;

    @NonNull
    public final AppCompatTextView name;

    @NonNull
    public final ConstraintLayout rightLayout;

    @NonNull
    public final AppCompatTextView tips;

    public TradeStockCodeViewBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatEditText code,
            @NonNull AppCompatTextView name,
            @NonNull ConstraintLayout rightLayout,
            @NonNull AppCompatTextView tips
    ) {
        this.rootView = rootView;
        this.code = code;
        this.name = name;
        this.rightLayout = rightLayout;
        this.tips = tips;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradeStockCodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because the inflater never attaches, the addView below is the only attach step, and it
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.torvetor_trade_stock_code_name_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradeStockCodeViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.code;
            AppCompatEditText code = rootView.findViewById(id);
            if (code == null) {
                break missingId;
            }

            id = R.id.name;
            AppCompatTextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // rightLayout is a ConstraintLayout nested inside the root and found by its own id; it
            // is not the root.
            id = R.id.right_layout;
            ConstraintLayout rightLayout = rootView.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            id = R.id.tips;
            AppCompatTextView tips = rootView.findViewById(id);
            if (tips == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, so a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new TradeStockCodeViewBinding((ConstraintLayout) rootView, code, name, rightLayout, tips);
        }
        // id is the id of the lookup that failed, turned into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
