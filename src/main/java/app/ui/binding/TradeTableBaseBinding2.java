/*
 * Gives typed access to the table base activity layout: a ConstraintLayout root and five children.
 * Both inflate overloads end in bind, which resolves content, flContent, frame_layout, iv_head_bg
 * and topBar in that order. bind throws with the first missing id, so a returned binding has all
 * fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.widget.CommonTopBar;
import com.torvetor.widget.TopRadiusView;

/**
 * Binding class for layout {@code torvetor_activity_trade_table_base}.
 */
@SuppressWarnings("unused")
public final class TradeTableBaseBinding2 {

    /** The root view. */
    public final ConstraintLayout rootView;

    public final FrameLayout content;

    /**
     * Typed as TopRadiusView; the lookup for the flContent id is cast to this type, so the layout
     * must place that view class, or a subclass, at that id.
     */
    public final TopRadiusView flContent;

    public final FrameLayout frameLayout;

    public final ImageView ivHeadBg;

    public final CommonTopBar topBar;

    public TradeTableBaseBinding2(ConstraintLayout rootView, FrameLayout content,
                                   TopRadiusView flContent, FrameLayout frameLayout, ImageView ivHeadBg,
                                   CommonTopBar topBar) {
        this.rootView = rootView;
        this.content = content;
        this.flContent = flContent;
        this.frameLayout = frameLayout;
        this.ivHeadBg = ivHeadBg;
        this.topBar = topBar;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the inflater drops the layout root's own layout parameters, and
     * the caller decides how the root is sized when placing it.
     */
    public static TradeTableBaseBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TradeTableBaseBinding2 inflate(LayoutInflater inflater,
                                                 ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_activity_trade_table_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TradeTableBaseBinding2 bind(View rootView) {
        int id;
        missingId: {
            // R.id.content comes from this app's R class, not the platform content frame, and is
            // searched for only under rootView.
            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            id = R.id.flContent;
            TopRadiusView flContent = rootView.findViewById(id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frameLayout = rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.iv_head_bg;
            ImageView ivHeadBg = rootView.findViewById(id);
            if (ivHeadBg == null) {
                break missingId;
            }

            id = R.id.topBar;
            CommonTopBar topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            return new TradeTableBaseBinding2((ConstraintLayout) rootView, content, flContent,
                    frameLayout, ivHeadBg, topBar);
        }
        // Reached only via break, after which id names the first of the five children that was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
