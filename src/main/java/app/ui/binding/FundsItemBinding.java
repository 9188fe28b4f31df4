/*
 * Pairs the two text views of one funds item row with its root, so callers fill in a key and a
 * value by field. inflate creates the row detached and optionally adds it to the parent. bind then
 * resolves tvFundsKey, then tvFundsValue, before building the instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Binding for torvetor_dialog_3x_view_funds_item, which holds one key/value pair. Both text views are
 * required.
 */
public final class FundsItemBinding {
    public final AppCompatTextView fundsKey;
    public final AppCompatTextView fundsValue;
    public final ConstraintLayout rootView;

    public FundsItemBinding(ConstraintLayout rootView, AppCompatTextView fundsKey,
                             AppCompatTextView fundsValue) {
        this.rootView = rootView;
        this.fundsKey = fundsKey;
        this.fundsValue = fundsValue;
    }

    /**
     * The row is added to parent before bind runs, so parent must be non-null when attachToParent
     * is true, and a failed bind leaves the row attached.
     */
    public static FundsItemBinding inflate(LayoutInflater inflater,
                                                    ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_dialog_3x_view_funds_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If tvFundsKey is absent, its id is reported even when tvFundsValue is also absent. The cast
     * of the root to ConstraintLayout happens only after both views are found.
     */
    public static FundsItemBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.tvFundsKey;
            AppCompatTextView fundsKey = rootView.findViewById(id);
            if (fundsKey != null) {
                id = R.id.tvFundsValue;
                AppCompatTextView fundsValue = rootView.findViewById(id);
                if (fundsValue != null) {
                    return new FundsItemBinding((ConstraintLayout) rootView, fundsKey, fundsValue);
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
