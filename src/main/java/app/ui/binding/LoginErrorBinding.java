/*
 * Binds a ConstraintLayout-rooted layout that holds a header, a back image, a nested layout, a
 * linear container, a scroll view, a text view and three included sections. Each included section
 * is wrapped in its own ImageItemBinding. Either inflate overload builds the layout and hands it
 * to bind, which finds the children in order, wraps each included view as soon as it is found, and
 * then calls the constructor. The first missing id ends bind with a NullPointerException naming
 * it. The root is stored twice, as rootView and as rootContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Holds the views of torvetor_activity_login_error. Once bind returns, every field is non-null.
 */
public final class LoginErrorBinding {

    /**
     * Filled by the first lookup in bind, whose id name differs from this field's name.
     */
    public final DzhHeader header;
    public final ImageView imgTitleBack;
    public final ConstraintLayout rootView;
    /**
     * Same object as rootView, because bind passes the cast root for both.
     */
    public final ConstraintLayout rootContainer;
    public final ConstraintLayout layoutElder;
    /**
     * The three ImageItemBinding fields hold the results of ImageItemBinding.bind on the included
     * views, not the views themselves.
     */
    public final ImageItemBinding layoutFindAccount;
    public final ImageItemBinding layoutForgetPwd;
    public final ImageItemBinding layoutSwitch;
    public final LinearLayout linearLayoutContainer;
    public final ScrollView scrollView;
    public final TextView tvSearch;

    /**
     * Inflates without a parent and leaves the view detached for the caller to place.
     */
    public static LoginErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false and adds the view by hand, so bind gets the new layout and
     * not parent. parent must be non-null when attachToParent is true.
     */
    public static LoginErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_activity_login_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stores all arguments unchanged. The order must match the call at the end of bind, where
     * rootContainer receives the same view as rootView and the three ImageItemBinding parameters
     * share one type.
     */
    public LoginErrorBinding(
            ConstraintLayout rootView,
            DzhHeader header,
            ImageView imgTitleBack,
            ConstraintLayout rootContainer,
            ConstraintLayout layoutElder,
            ImageItemBinding layoutFindAccount,
            ImageItemBinding layoutForgetPwd,
            ImageItemBinding layoutSwitch,
            LinearLayout linearLayoutContainer,
            ScrollView scrollView,
            TextView tvSearch) {
        this.rootView = rootView;
        this.header = header;
        this.imgTitleBack = imgTitleBack;
        this.rootContainer = rootContainer;
        this.layoutElder = layoutElder;
        this.layoutFindAccount = layoutFindAccount;
        this.layoutForgetPwd = layoutForgetPwd;
        this.layoutSwitch = layoutSwitch;
        this.linearLayoutContainer = linearLayoutContainer;
        this.scrollView = scrollView;
        this.tvSearch = tvSearch;
    }

    /**
     * Each found view is cast to its declared type on assignment, so a matching id on a view of
     * another type throws ClassCastException rather than being reported missing.
     */
    public static LoginErrorBinding bind(View rootView) {
        // Each lookup records its id so the first missing view can be reported below.
        int id;
        missingId: {
            id = R.id.dzhMainHeader;
            DzhHeader dzhMainHeader = rootView.findViewById(id);
            if (dzhMainHeader == null) {
                break missingId;
            }

            id = R.id.imgTitleBack;
            ImageView imgTitleBack = rootView.findViewById(id);
            if (imgTitleBack == null) {
                break missingId;
            }

            // Cast here, after two lookups, instead of being found by id; a root that is not a
            // ConstraintLayout throws before layoutElder is checked.
            ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

            id = R.id.layoutElder;
            ConstraintLayout layoutElder = rootView.findViewById(id);
            if (layoutElder == null) {
                break missingId;
            }

            id = R.id.layoutFindAccount;
            // Fetched as a plain View because only its wrapper is kept. A null here breaks out
            // before ImageItemBinding.bind is called, so that call never receives null.
            View layoutFindAccount = rootView.findViewById(id);
            if (layoutFindAccount == null) {
                break missingId;
            }
            // Runs before the later lookups, so if this call throws, its exception leaves bind
            // before the remaining ids are checked.
            ImageItemBinding binding_layoutFindAccount = ImageItemBinding.bind(layoutFindAccount);

            id = R.id.layoutForgetPwd;
            View layoutForgetPwd = rootView.findViewById(id);
            if (layoutForgetPwd == null) {
                break missingId;
            }
            ImageItemBinding binding_layoutForgetPwd = ImageItemBinding.bind(layoutForgetPwd);

            id = R.id.layoutSwitch;
            View layoutSwitch = rootView.findViewById(id);
            if (layoutSwitch == null) {
                break missingId;
            }
            ImageItemBinding binding_layoutSwitch = ImageItemBinding.bind(layoutSwitch);

            id = R.id.linearLayoutContainer;
            LinearLayout linearLayoutContainer = rootView.findViewById(id);
            if (linearLayoutContainer == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tvSearch;
            TextView tvSearch = rootView.findViewById(id);
            if (tvSearch == null) {
                break missingId;
            }

            return new LoginErrorBinding(
                    (ConstraintLayout) rootView,
                    dzhMainHeader,
                    imgTitleBack,
                    layoutRoot,
                    layoutElder,
                    binding_layoutFindAccount,
                    binding_layoutForgetPwd,
                    binding_layoutSwitch,
                    linearLayoutContainer,
                    scrollView,
                    tvSearch
            );
        }
        // Reached only through a break, with id on the failed lookup; getResourceName yields the
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root, which is also the object held in rootContainer.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
