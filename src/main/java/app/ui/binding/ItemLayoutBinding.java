/*
 * Wraps an already inflated item view and exposes its image and text children. There is no inflate
 * method, so callers inflate the layout themselves and pass its root to bind, which throws if
 * either child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CustomTextView;

public final class ItemLayoutBinding {
    public final ImageView imageFunc;
    public final CustomTextView text;
    public final RelativeLayout root;

    public ItemLayoutBinding(RelativeLayout root, ImageView imageFunc, CustomTextView text) {
        this.root = root;
        this.imageFunc = imageFunc;
        this.text = text;
    }

    public RelativeLayout getRoot() {
        return this.root;
    }

    /**
     * Checks imageFunc before text, so when both are absent the message names imageFunc. The root
     * must be a RelativeLayout, or the final cast fails.
     */
    public static ItemLayoutBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name
        int id = R.id.imageFunc;
        ImageView imageFunc = (ImageView) rootView.findViewById(R.id.imageFunc);
        if (imageFunc != null) {
            id = R.id.text;
            CustomTextView text = (CustomTextView) rootView.findViewById(R.id.text);
            if (text != null) {
                return new ItemLayoutBinding((RelativeLayout) rootView, imageFunc, text);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
