/*
 * Holds typed references to one layout's ConstraintLayout root and its eight children: two
 * ConstraintLayout containers, three AppCompatImageView icons, two AppCompatTextView labels and a
 * FrameLayout. inflate builds the tree from the layout resource, optionally adds it to a parent,
 * then hands it to bind. bind looks up each child by ID and either returns a complete binding or
 * throws, naming the first ID it could not find. The fields are set once in the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

public final class QuickBuySellCancelBinding {
    public final AppCompatTextView accountText;
    public final ConstraintLayout accountLayout;
    public final AppCompatImageView backButton;
    public final AppCompatImageView changeAccountButton;
    public final AppCompatImageView closeButton;
    public final FrameLayout frameLayout;
    public final AppCompatTextView nameText;
    public final ConstraintLayout topLayout;
    public final ConstraintLayout root;

    /**
     * The root, accountLayout and topLayout all share the ConstraintLayout type, and backButton,
     * changeAccountButton and closeButton share another type, so swapping such arguments still
     * compiles but binds fields to the wrong views. Nothing here checks for null.
     */
    public QuickBuySellCancelBinding(ConstraintLayout root, AppCompatTextView accountText, ConstraintLayout accountLayout, AppCompatImageView backButton, AppCompatImageView changeAccountButton, AppCompatImageView closeButton, FrameLayout frameLayout, AppCompatTextView nameText, ConstraintLayout topLayout) {
        this.root = root;
        this.accountText = accountText;
        this.accountLayout = accountLayout;
        this.backButton = backButton;
        this.changeAccountButton = changeAccountButton;
        this.closeButton = closeButton;
        this.frameLayout = frameLayout;
        this.nameText = nameText;
        this.topLayout = topLayout;
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * This is the only inflate form in this class, so callers always choose a parent and an attach
     * flag. Attachment goes through addView after inflation, so bind receives the layout root
     * rather than parent; when attachToParent is true, parent must be non-null.
     */
    public static QuickBuySellCancelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_quick_buy_sell_cancel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks account, account_layout, back, change_account, close, frame_layout, name and top in
     * that order; if both name and top are absent, name is reported. The account and name lookups
     * are cast to AppCompatTextView, so a plain TextView under those IDs fails with
     * ClassCastException instead.
     */
    public static QuickBuySellCancelBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name
        int id = R.id.account;
        AppCompatTextView accountText = (AppCompatTextView) rootView.findViewById(R.id.account);
        if (accountText != null) {
            id = R.id.account_layout;
            ConstraintLayout accountLayout = (ConstraintLayout) rootView.findViewById(R.id.account_layout);
            if (accountLayout != null) {
                id = R.id.back;
                AppCompatImageView backButton = (AppCompatImageView) rootView.findViewById(R.id.back);
                if (backButton != null) {
                    id = R.id.change_account;
                    AppCompatImageView changeAccountButton = (AppCompatImageView) rootView.findViewById(R.id.change_account);
                    if (changeAccountButton != null) {
                        id = R.id.close;
                        AppCompatImageView closeButton = (AppCompatImageView) rootView.findViewById(R.id.close);
                        if (closeButton != null) {
                            id = R.id.frame_layout;
                            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
                            if (frameLayout != null) {
                                id = R.id.name;
                                AppCompatTextView nameText = (AppCompatTextView) rootView.findViewById(R.id.name);
                                if (nameText != null) {
                                    id = R.id.top;
                                    ConstraintLayout topLayout = (ConstraintLayout) rootView.findViewById(R.id.top);
                                    if (topLayout != null) {
                                        // rootView is cast to ConstraintLayout only here, after
                                        // all eight children are found.
                                        return new QuickBuySellCancelBinding((ConstraintLayout) rootView, accountText, accountLayout, backButton, changeAccountButton, closeButton, frameLayout, nameText, topLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; id still holds the ID whose lookup returned null,
        // and getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
