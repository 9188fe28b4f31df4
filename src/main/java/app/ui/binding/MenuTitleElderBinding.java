/*
 * Binds a layout whose root is a ConstraintLayout and whose only looked-up child is a
 * RecyclerView. Either inflate overload builds the layout, optionally attaches it to a parent, and
 * passes it to bind. bind finds the RecyclerView, casts the root and calls the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

/**
 * Wraps torvetor_layout_buy_sell_menu_title_elder, which has a single required child, the
 * RecyclerView.
 */
public final class MenuTitleElderBinding {

    public final RecyclerView menuElder;

    public final ConstraintLayout rootView;

    public MenuTitleElderBinding(
            ConstraintLayout rootView,
            RecyclerView menuElder) {
        this.rootView = rootView;
        this.menuElder = menuElder;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MenuTitleElderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with false and attaches by hand, so bind receives the new root and not parent;
     * attachToParent set to true needs a non-null parent.
     */
    public static MenuTitleElderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_layout_buy_sell_menu_title_elder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MenuTitleElderBinding bind(View rootView) {
        // Each lookup records its id so a missing view can be reported below.
        int id;
        missingId: {
            id = R.id.menu_elder;
            RecyclerView menuElder = rootView.findViewById(id);
            if (menuElder == null) {
                break missingId;
            }

            return new MenuTitleElderBinding((ConstraintLayout) rootView, menuElder);
        }
        // Reached only when the RecyclerView lookup returned null, so id is always R.id.menu_elder
        // here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
