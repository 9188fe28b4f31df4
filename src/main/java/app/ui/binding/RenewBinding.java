/*
 * Binds the renew screen layout: a header and a frame container under a ConstraintLayout root.
 * bind checks both ids and throws with the name of the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Unlike the other bindings here, it offers both getRoot and getRootView, plus a one-argument
 * inflate for callers with no parent.
 */
public final class RenewBinding {
    public final DzhHeader header;
    public final FrameLayout frameLayout;
    public final ConstraintLayout rootView;

    public RenewBinding(ConstraintLayout rootView, DzhHeader header, FrameLayout frameLayout) {
        this.rootView = rootView;
        this.header = header;
        this.frameLayout = frameLayout;
    }

    /**
     * Passes a null parent and false, so no parent layout params are generated for the root and
     * nothing is attached.
     */
    public static RenewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RenewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_renew, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RenewBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.dzh_header;
            DzhHeader header = rootView.findViewById(id);
            if (header != null) {
                id = R.id.frame_layout;
                FrameLayout frameLayout = rootView.findViewById(id);
                if (frameLayout != null) {
                    return new RenewBinding((ConstraintLayout) rootView, header, frameLayout);
                }
            }
            break missingId;
        }
        // id holds dzh_header or frame_layout, whichever lookup failed first, and its full
        // resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Returns the same object as getRoot.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }
}
