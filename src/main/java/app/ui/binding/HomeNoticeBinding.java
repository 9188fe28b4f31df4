/*
 * Binds the layout R.layout.torvetor_view_home3x_notice: inflate builds the tree and passes its
 * root to bind, which collects two image views, a nested HeadBinding for the view under
 * layoutHead, and a VerticalMarqueeView. Lookups run in a fixed order, and the first missing id
 * ends bind with a NullPointerException naming it. The root must be a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.VerticalMarqueeView;

public final class HomeNoticeBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final ImageView imageMore;

    /**
     * A binding object rather than a view: bind builds it by passing the view found under
     * R.id.layoutHead to HeadBinding.bind.
     */
    @NonNull
    public final HeadBinding head;

    @NonNull
    public final VerticalMarqueeView noticeView;

    public HomeNoticeBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageIcon,
                             @NonNull ImageView imageMore, @NonNull HeadBinding head,
                             @NonNull VerticalMarqueeView noticeView) {
        this.root = root;
        this.imageIcon = imageIcon;
        this.imageMore = imageMore;
        this.head = head;
        this.noticeView = noticeView;
    }

    /**
     * attachToParent true needs a non-null parent because addView is called on it; parent is
     * passed to the inflater only for LayoutParams, so the returned root is the inflated view, not
     * parent.
     */
    @NonNull
    public static HomeNoticeBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_view_home3x_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeNoticeBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.imageIcon;
        ImageView imageIcon = rootView.findViewById(id);
        if (imageIcon != null) {
            id = R.id.imageMore;
            ImageView imageMore = rootView.findViewById(id);
            if (imageMore != null) {

                id = R.id.layoutHead;
                View layoutHead = rootView.findViewById(id);
                if (layoutHead != null) {
                    // HeadBinding.bind runs before vmNotice is checked, so it runs even when
                    // vmNotice turns out to be absent; it cannot change the local id, which stays
                    // R.id.layoutHead during that call.
                    HeadBinding head = HeadBinding.bind(layoutHead);

                    id = R.id.vmNotice;
                    VerticalMarqueeView noticeView = rootView.findViewById(id);
                    if (noticeView != null) {

                        return new HomeNoticeBinding((ConstraintLayout) rootView, imageIcon, imageMore,
                                head,
                                noticeView);
                    }
                }
            }
        }

        // Names imageIcon, imageMore, layoutHead or vmNotice, whichever lookup first returned
        // null.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

}
