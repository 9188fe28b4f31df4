/*
 * Binds one grid layout: a title row held in its own nested binding, a paged container with a flow
 * view and page indicator, and a second container holding a RecyclerView. inflate creates the view
 * tree, attaches it to the parent only on request, and then the private constructor finds every
 * child by id under that root. No lookup is checked, so any field can be null when the layout
 * lacks that id. Nothing here chooses which of the two containers is visible.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.flip.ViewFlow2;
import com.torvetor.trade.entrust.query.widget.HoldingFundsIndicator;

/**
 * Binding class for layout {@code torvetor_view_trade_3x_grid}: a titled grid of trade functions,
 * shown either as swiped pages (scrollContainer) or as one grid (gridContainer).
 */
public final class ViewTradeGridBinding {

    /** The title row of the grid. */
    public static final class TitleBinding {
        /**
         * These fields are filled from the outer constructor's lookups. The constructor is
         * package-private, so a TitleBinding is only built alongside a ViewTradeGridBinding in
         * this package.
         */
        public final LinearLayout rootView;
        public final ImageView titleMark;
        public final TextView titleText;
        public final TextView subtitleText;

        TitleBinding(LinearLayout rootView, ImageView titleMark, TextView titleText, TextView subtitleText) {
            this.rootView = rootView;
            this.titleMark = titleMark;
            this.titleText = titleText;
            this.subtitleText = subtitleText;
        }

        public LinearLayout getRoot() {
            return rootView;
        }
    }

    public final LinearLayout rootView;
    public final TitleBinding titleLayout;
    public final LinearLayout scrollContainer;
    public final ViewFlow2 scrollGridView;
    public final HoldingFundsIndicator pageIndicator;
    public final LinearLayout gridContainer;
    public final RecyclerView gridRecyclerView;

    private ViewTradeGridBinding(View root) {
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        rootView = (LinearLayout) root;
        titleLayout = new TitleBinding(root.findViewById(R.id.titleLayout), root.findViewById(R.id.titleMark),
                root.findViewById(R.id.titleText), root.findViewById(R.id.subtitleText));
        scrollContainer = root.findViewById(R.id.scrollContainer);
        scrollGridView = root.findViewById(R.id.scrollGridView);
        pageIndicator = root.findViewById(R.id.pageIndicator);
        gridContainer = root.findViewById(R.id.gridContainer);
        gridRecyclerView = root.findViewById(R.id.gridRecyclerView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /** With attachToParent the root is added to parent, which must then be non-null. */
    public static ViewTradeGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses a non-null parent to create the root's
        // layout params, and the add is then done explicitly. If attachToParent is true and parent
        // is null, parent.addView throws NullPointerException.
        View root = inflater.inflate(R.layout.torvetor_view_trade_3x_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ViewTradeGridBinding(root);
    }
}
