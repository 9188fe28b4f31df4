/*
 * Binds the stock search dialog layout to typed final fields under a ConstraintLayout root. These
 * cover the search bar with camera, clear and close icons and an edit text, a tab indicator, a
 * result list, and keyboard containers with a hide control. inflate creates the tree without
 * attaching it, optionally adds it to the parent, then calls bind. bind finds the twelve children
 * in a fixed order, stops at the first missing id with a NullPointerException naming it, and
 * otherwise passes them to the constructor, which also fills the alias fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.torvetor.market.widget.NewTabIndicatorLayout;

/**
 * Holds the thirteen views of torvetor_dialog_trade_stock_search. All are required, so a layout
 * missing any of them fails in bind instead of at first use.
 */
public final class StockSearchDialogBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView camera;

    @NonNull
    public final AppCompatImageView clear;

    @NonNull
    public final AppCompatImageView close;

    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final View hideKeyboard;

    @NonNull
    public final FrameLayout keyboardLayout;

    @NonNull
    public final View line;

    @NonNull
    public final RecyclerView recycleView;

    @NonNull
    public final AppCompatEditText searchEdit;

    @NonNull
    public final ConstraintLayout searchLayout;

    @NonNull
    public final NewTabIndicatorLayout tabIndicator;

    /** The dialog's names for the same views. */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatImageView clearButton, closeButton;

    @NonNull
    public final View hideKeyboardView;

    /**
     * Only the thirteen primary views are parameters. The alias fields have no parameters of their
     * own and are always set from the matching primary ones.
     */
    public StockSearchDialogBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView camera,
            @NonNull AppCompatImageView clear,
            @NonNull AppCompatImageView close,
            @NonNull View divider,
            @NonNull FrameLayout frameLayout,
            @NonNull View hideKeyboard,
            @NonNull FrameLayout keyboardLayout,
            @NonNull View line,
            @NonNull RecyclerView recycleView,
            @NonNull AppCompatEditText searchEdit,
            @NonNull ConstraintLayout searchLayout,
            @NonNull NewTabIndicatorLayout tabIndicator
    ) {
        this.rootView = rootView;
        this.camera = camera;
        this.clear = clear;
        this.close = close;
        this.divider = divider;
        this.frameLayout = frameLayout;
        this.hideKeyboard = hideKeyboard;
        this.keyboardLayout = keyboardLayout;
        this.line = line;
        this.recycleView = recycleView;
        this.searchEdit = searchEdit;
        this.searchLayout = searchLayout;
        this.tabIndicator = tabIndicator;
        // These four assignments reuse the parameters, so recyclerView, clearButton, closeButton
        // and hideKeyboardView are the same instances as recycleView, clear, close and
        // hideKeyboard.
        this.recyclerView = recycleView;
        this.clearButton = clear;
        this.closeButton = close;
        this.hideKeyboardView = hideKeyboard;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StockSearchDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With parent non-null and attachToParent false, the root gets layout params from the
        // parent but is not added. The next step adds it when asked, which requires parent to be
        // non-null.
        View root = inflater.inflate(R.layout.torvetor_dialog_trade_stock_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StockSearchDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.camera;
            AppCompatImageView camera = rootView.findViewById(id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.clear;
            AppCompatImageView clear = rootView.findViewById(id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.close;
            AppCompatImageView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            // divider, hide_keyboard and line are looked up as plain View, so their checks accept
            // any view type with those ids.
            id = R.id.divider;
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.hide_keyboard;
            View hideKeyboard = rootView.findViewById(id);
            if (hideKeyboard == null) {
                break missingId;
            }

            id = R.id.keyboard_layout;
            FrameLayout keyboardLayout = rootView.findViewById(id);
            if (keyboardLayout == null) {
                break missingId;
            }

            id = R.id.line;
            View line = rootView.findViewById(id);
            if (line == null) {
                break missingId;
            }

            // The id is recycle_view, spelled as in the layout; recyclerView is only a Java alias
            // and has no id of its own.
            id = R.id.recycle_view;
            RecyclerView recycleView = rootView.findViewById(id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.search_edit;
            AppCompatEditText searchEdit = rootView.findViewById(id);
            if (searchEdit == null) {
                break missingId;
            }

            id = R.id.search_layout;
            ConstraintLayout searchLayout = rootView.findViewById(id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.tab_indicator;
            NewTabIndicatorLayout tabIndicator = rootView.findViewById(id);
            if (tabIndicator == null) {
                break missingId;
            }

            // Reached only when all twelve lookups found a view. The cast to ConstraintLayout then
            // fails with ClassCastException for another root type.
            return new StockSearchDialogBinding((ConstraintLayout) rootView, camera, clear, close, divider, frameLayout, hideKeyboard, keyboardLayout, line, recycleView, searchEdit, searchLayout, tabIndicator);
        }
        // For example, a layout with every view but search_layout stops after search_edit is found
        // and reports search_layout, the eleventh id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
