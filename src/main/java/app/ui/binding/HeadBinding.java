/*
 * Binds the head views by looking up 23 ids under the root view. bind fills an array in id order,
 * throws a NullPointerException naming the first id it cannot find, then hands the array to the
 * constructor. The constructor casts each entry to its field's type by position, so the id list
 * and the constructor indices must stay in the same order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;

/**
 * Binds the section head included at the top of the home, trade and mine cards: the title row
 * with its indicator, subtitle, icon and "more" arrow. The cards name these views differently, so
 * the head layout carries each of the names they use.
 */
public final class HeadBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvSubTitle;

    @NonNull
    public final View viewIndicator;

    @NonNull
    public final ConstraintLayout headLayout;

    @NonNull
    public final TextView headTitle;

    @NonNull
    public final TextView headSubtitle;

    @NonNull
    public final ConstraintLayout headContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subTitleText;

    @NonNull
    public final View titleIndicator;

    @NonNull
    public final TextView tvMore;

    @NonNull
    public final View viewMark;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text;

    @NonNull
    public final ImageView imageFunc;

    @NonNull
    public final View headBar;

    @NonNull
    public final ImageView headMore;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView moreView;

    /**
     * views[i] belongs to the i-th id in bind. Reordering only one side assigns views to the wrong
     * fields or throws ClassCastException. viewIndicator, titleIndicator, viewMark and headBar
     * stay plain View and need no cast.
     */
    private HeadBinding(@NonNull ConstraintLayout root, View[] views) {
        this.root = root;
        this.title = (TextView) views[0];
        this.moreIcon = (ImageView) views[1];
        this.tvTitle = (TextView) views[2];
        this.tvSubtitle = (TextView) views[3];
        this.tvSubTitle = (TextView) views[4];
        this.viewIndicator = views[5];
        this.headLayout = (ConstraintLayout) views[6];
        this.headTitle = (TextView) views[7];
        this.headSubtitle = (TextView) views[8];
        this.headContainer = (ConstraintLayout) views[9];
        this.titleText = (TextView) views[10];
        this.subTitleText = (TextView) views[11];
        this.titleIndicator = views[12];
        this.tvMore = (TextView) views[13];
        this.viewMark = views[14];
        this.subTitle = (TextView) views[15];
        this.icon = (ImageView) views[16];
        this.text = (TextView) views[17];
        this.imageFunc = (ImageView) views[18];
        this.headBar = views[19];
        this.headMore = (ImageView) views[20];
        this.titleView = (TextView) views[21];
        this.moreView = (ImageView) views[22];
    }

    @NonNull
    public static HeadBinding bind(@NonNull View rootView) {
        // This order is the contract with the constructor's indices.
        int[] ids = {R.id.title, R.id.moreIcon, R.id.tvTitle, R.id.tvSubtitle, R.id.tvSubTitle, R.id.viewIndicator,
                R.id.headLayout, R.id.headTitle, R.id.headSubtitle, R.id.headContainer, R.id.titleText,
                R.id.subTitleText, R.id.titleIndicator, R.id.tvMore, R.id.viewMark, R.id.subTitle, R.id.icon,
                R.id.text, R.id.imageFunc, R.id.headBar, R.id.headMore, R.id.titleView, R.id.moreView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            // Binding stops at the first missing view, and getResourceName turns its id into a
            // readable name for the message.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
        return new HeadBinding((ConstraintLayout) rootView, views);
    }
}
