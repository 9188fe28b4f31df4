/*
 * Wraps a layout whose root is a ConstraintLayout and which needs no child lookups, so bind only
 * rejects a null view and casts it. inflate creates the view, optionally adds it to parent, and
 * passes it to bind. A root of any other type throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

import java.util.Objects;

public final class ClearedWarehouseBinding {

    public final ConstraintLayout rootView;

    public ClearedWarehouseBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ClearedWarehouseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_cleared_warehouse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ClearedWarehouseBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new ClearedWarehouseBinding((ConstraintLayout) rootView);
    }
}
