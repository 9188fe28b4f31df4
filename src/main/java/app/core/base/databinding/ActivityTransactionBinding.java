/*
 * Finds five views of the transaction layout by id and exposes them as fields for the activity.
 * bind looks the ids up in a fixed order and throws on the first one not found. The constructor
 * then reads the view array in that same order. Several fields are aliases of one view, so
 * changing a view through any of its names changes it for all of them.
 */
package app.core.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.google.android.material.tabs.TabLayout;
import com.torvetor.trade.entrust.custom.KeyBoardLayout;
import com.torvetor.widget.CommonTopBar;

/**
 * Binds torvetor_activity_transaction for SubtitleTabLayoutActivity and its subclasses. The base
 * class names the title bar and tab strip titleBar and tab, the transaction screens topBar (or
 * header) and tabLayout: each is one view.
 */
public final class ActivityTransactionBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final CommonTopBar titleBar;

    @NonNull
    public final CommonTopBar topBar;

    @NonNull
    public final CommonTopBar header;

    @NonNull
    public final TabLayout tab;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final KeyBoardLayout keyBoard;

    /**
     * views must follow the id order in bind (status bar, top bar, tab, frame, keyboard), or the
     * casts below fail with ClassCastException.
     */
    private ActivityTransactionBinding(@NonNull ConstraintLayout root, View[] views) {
        this.root = root;
        this.statusBarView = views[0];
        this.titleBar = (CommonTopBar) views[1];
        // topBar and header hold the same CommonTopBar as titleBar, found under R.id.topBar.
        this.topBar = titleBar;
        this.header = titleBar;
        this.tab = (TabLayout) views[2];
        // tabLayout is the same TabLayout object as tab.
        this.tabLayout = tab;
        this.frameLayout = (FrameLayout) views[3];
        this.keyBoard = (KeyBoardLayout) views[4];
    }

    @NonNull
    public static ActivityTransactionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attach false, the inflated root is not added to any view here.
        return bind(inflater.inflate(R.layout.torvetor_activity_transaction, null, false));
    }

    @NonNull
    public static ActivityTransactionBinding bind(@NonNull View rootView) {
        int[] ids = {R.id.status_bar_view, R.id.topBar, R.id.tab, R.id.frame_layout, R.id.key_board};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // The full resource name of the missing id goes into the exception message.
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The layout's root view must be a ConstraintLayout, or this cast throws.
        return new ActivityTransactionBinding((ConstraintLayout) rootView, views);
    }
}
