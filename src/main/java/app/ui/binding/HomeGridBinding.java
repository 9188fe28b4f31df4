/*
 * Holds typed references to the views of the home grid layout, so callers need no lookups of their
 * own. inflate builds the view tree and passes it to bind. bind looks up each required id in a
 * fixed order, wraps the view found at layoutHead in its own HeadBinding, and hands every result
 * to the constructor. A binding is produced only when all six lookups succeed; otherwise bind
 * throws and returns nothing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.flip.ViewFlow2;
import com.torvetor.trade.entrust.query.widget.HoldingFundsIndicator;

/**
 * Binding class for layout {@code torvetor_view_home3x_grid}.
 */
@SuppressWarnings("unused")
public final class HomeGridBinding {

    /** The root view. */
    public final LinearLayout rootView;

    public final RecyclerView grid;

    public final LinearLayout layoutGridContainer;

    /**
     * A nested binding rather than a view, created by HeadBinding.bind from the view found at
     * layoutHead.
     */
    public final HeadBinding headBinding;

    public final LinearLayout layoutScrollContainer;

    public final HoldingFundsIndicator pagerIndicator;

    public final ViewFlow2 viewFlow;

    public HomeGridBinding(LinearLayout rootView, RecyclerView grid, LinearLayout layoutGridContainer,
                            HeadBinding headBinding, LinearLayout layoutScrollContainer,
                            HoldingFundsIndicator pagerIndicator, ViewFlow2 viewFlow) {
        this.rootView = rootView;
        this.grid = grid;
        this.layoutGridContainer = layoutGridContainer;
        this.headBinding = headBinding;
        this.layoutScrollContainer = layoutScrollContainer;
        this.pagerIndicator = pagerIndicator;
        this.viewFlow = viewFlow;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated with attachToRoot false, so the parent only supplies layout
     * parameters; attaching is then done by addView, which needs a non-null parent whenever
     * attachToParent is true.
     */
    public static HomeGridBinding inflate(LayoutInflater inflater,
                                          ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_view_home3x_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeGridBinding bind(View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id holding the first id
        // that was not found; the lookup order therefore decides which name is reported when
        // several are absent.
        missingId: {
            id = R.id.grid;
            RecyclerView grid = rootView.findViewById(id);
            if (grid == null) {
                break missingId;
            }

            id = R.id.layoutGridContainer;
            LinearLayout layoutGridContainer = rootView.findViewById(id);
            if (layoutGridContainer == null) {
                break missingId;
            }

            id = R.id.layoutHead;
            View layoutHead = rootView.findViewById(id);
            if (layoutHead == null) {
                break missingId;
            }
            // Reached only after the null check above, so HeadBinding.bind never receives null
            // from this path.
            HeadBinding headBinding = HeadBinding.bind(layoutHead);

            id = R.id.layoutScrollContainer;
            LinearLayout layoutScrollContainer = rootView.findViewById(id);
            if (layoutScrollContainer == null) {
                break missingId;
            }

            id = R.id.pagerIndicator;
            HoldingFundsIndicator pagerIndicator = rootView.findViewById(id);
            if (pagerIndicator == null) {
                break missingId;
            }

            id = R.id.viewflow;
            ViewFlow2 viewFlow = rootView.findViewById(id);
            if (viewFlow == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new HomeGridBinding((LinearLayout) rootView, grid, layoutGridContainer, headBinding,
                    layoutScrollContainer, pagerIndicator, viewFlow);
        }
        // getResourceName returns the full package:type/entry form of the id, so a missing grid
        // gives a message ending in id/grid.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
