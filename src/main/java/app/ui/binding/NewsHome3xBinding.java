/*
 * Binds the 3x news home fragment layout to typed final fields: a ConstraintLayout root holding a
 * header background, a refresh icon, a tab indicator, a view pager and two content containers.
 * inflate builds the tree unattached, attaches it to the parent only on request, and hands the
 * root to bind. bind resolves the six children one after another, so the first missing one is the
 * one reported in the thrown NullPointerException. The root is cast only after all six are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.torvetor.market.widget.NewTabIndicatorLayout;
import com.torvetor.widget.TopRadiusView;

/**
 * Holds the views of torvetor_fragment_news_home_3x, found once in bind so callers never search the
 * tree again. Every field is non-null after construction.
 */
public final class NewsHome3xBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout content;

    @NonNull
    public final TopRadiusView flContent;

    @NonNull
    public final ImageView ivHeadBg;

    @NonNull
    public final AppCompatImageView ivRefresh;

    @NonNull
    public final NewTabIndicatorLayout tabLayout;

    @NonNull
    public final MyViewPager viewPager;

    public NewsHome3xBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout content,
            @NonNull TopRadiusView flContent,
            @NonNull ImageView ivHeadBg,
            @NonNull AppCompatImageView ivRefresh,
            @NonNull NewTabIndicatorLayout tabLayout,
            @NonNull MyViewPager viewPager
    ) {
        this.rootView = rootView;
        this.content = content;
        this.flContent = flContent;
        this.ivHeadBg = ivHeadBg;
        this.ivRefresh = ivRefresh;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsHome3xBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent with attachToParent false gives the root layout params from the parent.
        // Passing true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.torvetor_fragment_news_home_3x, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsHome3xBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.content;
            FrameLayout content = rootView.findViewById(id);
            if (content == null) {
                break missingId;
            }

            // flContent is typed as TopRadiusView through findViewById's generic return. A view
            // with this id of another type throws ClassCastException at this assignment rather
            // than giving a null result.
            id = R.id.flContent;
            TopRadiusView flContent = rootView.findViewById(id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.iv_head_bg;
            ImageView ivHeadBg = rootView.findViewById(id);
            if (ivHeadBg == null) {
                break missingId;
            }

            id = R.id.iv_refresh;
            AppCompatImageView ivRefresh = rootView.findViewById(id);
            if (ivRefresh == null) {
                break missingId;
            }

            id = R.id.tabLayout;
            NewTabIndicatorLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.viewPager;
            MyViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast only here, so a root of another type passes every lookup and then
            // fails with ClassCastException.
            return new NewsHome3xBinding((ConstraintLayout) rootView, content, flContent, ivHeadBg, ivRefresh, tabLayout, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
