/*
 * Binds a layout rooted at a ConstraintLayout that holds a FrameLayout, a TradeTopFastMenuSelector
 * and a ViewStub. inflate builds it, may attach it to parent, and calls bind. bind finds the three
 * children in order and throws, naming the first missing id, if any lookup fails. Otherwise it
 * casts the root and calls the constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TradeTopFastMenuSelector;

public final class RenewBinding2 {

    public final FrameLayout frameLayout;

    public final TradeTopFastMenuSelector tradeFastMenu;

    /**
     * Holds the stub itself. Once the stub is inflated, ViewStub removes it from its parent, so
     * this field no longer points at a view in the hierarchy.
     */
    public final ViewStub viewStub;

    public final ConstraintLayout rootView;

    public RenewBinding2(
            ConstraintLayout rootView,
            FrameLayout frameLayout,
            TradeTopFastMenuSelector tradeFastMenu,
            ViewStub viewStub) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.tradeFastMenu = tradeFastMenu;
        this.viewStub = viewStub;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes false to the inflater and adds the root by hand, so bind gets the new layout and not
     * parent; parent must be non-null when attachToParent is true.
     */
    public static RenewBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_renew, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A miss on trade_fast_menu, for example, leaves id equal to R.id.trade_fast_menu, discards
     * the FrameLayout already found, and skips the ViewStub lookup.
     */
    public static RenewBinding2 bind(View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        missingId: {
            id = R.id.frame_layout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.trade_fast_menu;
            TradeTopFastMenuSelector tradeFastMenu = rootView.findViewById(id);
            if (tradeFastMenu == null) {
                break missingId;
            }

            id = R.id.view_stub;
            ViewStub viewStub = rootView.findViewById(id);
            if (viewStub == null) {
                break missingId;
            }

            return new RenewBinding2((ConstraintLayout) rootView, frameLayout, tradeFastMenu, viewStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
