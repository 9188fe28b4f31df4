/*
 * Wraps the stock warning fragment layout in an object with one typed field per view. Either
 * inflate overload creates the tree and calls bind. bind resolves six required ids in order,
 * reuses the root itself as layoutContent, and builds the binding only when every lookup returned
 * a view; a missing id ends in an exception that names it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.hjq.shape.view.ShapeButton;

/**
 * Binding class for layout {@code torvetor_my_stock_warn_fragment}.
 */
@SuppressWarnings("unused")
public final class MyStockWarnBinding {

    /** The root view. */
    public final LinearLayout rootView;

    public final ShapeButton edit;

    public final LinearLayout layoutEmpty;

    /**
     * Refers to the same object as rootView, because bind assigns the cast root here instead of
     * looking up an id.
     */
    public final LinearLayout layoutContent;

    public final ListView messageWarnList;

    public final ScrollView scrollView;

    public final TextView tvEmpty;

    public final View uiWarnListBottom;

    public MyStockWarnBinding(LinearLayout rootView, ShapeButton edit, LinearLayout layoutEmpty,
                               LinearLayout layoutContent, ListView messageWarnList, ScrollView scrollView,
                               TextView tvEmpty, View uiWarnListBottom) {
        this.rootView = rootView;
        this.edit = edit;
        this.layoutEmpty = layoutEmpty;
        this.layoutContent = layoutContent;
        this.messageWarnList = messageWarnList;
        this.scrollView = scrollView;
        this.tvEmpty = tvEmpty;
        this.uiWarnListBottom = uiWarnListBottom;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent and no attachment, the inflater drops the root's own layout parameters,
     * and the caller adds the root to a container itself.
     */
    public static MyStockWarnBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyStockWarnBinding inflate(LayoutInflater inflater,
                                             ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the inflater never adds the view; the explicit addView
        // below does that, and only when asked.
        View root = inflater.inflate(R.layout.torvetor_my_stock_warn_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MyStockWarnBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.edit;
            ShapeButton edit = rootView.findViewById(id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.layoutEmpty;
            LinearLayout layoutEmpty = rootView.findViewById(id);
            if (layoutEmpty == null) {
                break missingId;
            }

            // No lookup happens here, so id still holds the layoutEmpty id and this step cannot
            // take the missing-id branch.
            LinearLayout layoutContent = (LinearLayout) rootView;

            id = R.id.message_warn_listview;
            ListView messageWarnList = rootView.findViewById(id);
            if (messageWarnList == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvEmpty;
            TextView tvEmpty = rootView.findViewById(id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.ui_warn_list_bottom;
            View uiWarnListBottom = rootView.findViewById(id);
            if (uiWarnListBottom == null) {
                break missingId;
            }

            // A root that is not a LinearLayout already fails at the earlier cast for
            // layoutContent, so this second cast of the same object cannot throw.
            return new MyStockWarnBinding((LinearLayout) rootView, edit, layoutEmpty, layoutContent,
                    messageWarnList, scrollView, tvEmpty, uiWarnListBottom);
        }
        // Reached only through a break; id then holds the resource that findViewById could not
        // find under rootView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
