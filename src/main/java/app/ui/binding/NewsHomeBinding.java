/*
 * Binds the news home fragment layout, which carries a normal page set and an elder page set side
 * by side under one ConstraintLayout root. It also holds a header, a refresh icon, a load tip and
 * a status bar view. Both inflate overloads lead to bind, which resolves the nine children in a
 * fixed order and builds the binding only when all are found. A missing child stops the search at
 * that point and is reported by resource name in a NullPointerException; getRoot and rootView give
 * the same root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of torvetor_fragment_news_home. Both page sets must be present, whichever one is
 * shown: normalLayout with viewPager, and elderLayout with tabLayoutElder and viewPagerElder.
 */
public final class NewsHomeBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final DzhMainHeader header;

    @NonNull
    public final AppCompatImageView refreshButton;

    @NonNull
    public final ConstraintLayout elderLayout;

    @NonNull
    public final ConstraintLayout normalLayout;

    @NonNull
    public final PageLoadTip pageLoadTip;

    @NonNull
    public final View statusBar;

    @NonNull
    public final TabLayout tabLayoutElder;

    @NonNull
    public final MyViewPager viewPager;

    @NonNull
    public final MyViewPager viewPagerElder;

    public NewsHomeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull DzhMainHeader header,
            @NonNull AppCompatImageView refreshButton,
            @NonNull ConstraintLayout elderLayout,
            @NonNull ConstraintLayout normalLayout,
            @NonNull PageLoadTip pageLoadTip,
            @NonNull View statusBar,
            @NonNull TabLayout tabLayoutElder,
            @NonNull MyViewPager viewPager,
            @NonNull MyViewPager viewPagerElder
    ) {
        this.rootView = rootView;
        this.header = header;
        this.refreshButton = refreshButton;
        this.elderLayout = elderLayout;
        this.normalLayout = normalLayout;
        this.pageLoadTip = pageLoadTip;
        this.statusBar = statusBar;
        this.tabLayoutElder = tabLayoutElder;
        this.viewPager = viewPager;
        this.viewPagerElder = viewPagerElder;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root gets no layout params from one and stays detached, so the
        // caller must add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NewsHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets attachToParent false in every case, so attaching is done only by the
        // explicit addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.torvetor_fragment_news_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.dzhMainHeader;
            DzhMainHeader header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            // This uses the same iv_refresh id as the 3x news layout binding, so the refresh icon
            // is found under one id in both layouts.
            id = R.id.iv_refresh;
            AppCompatImageView refreshButton = rootView.findViewById(id);
            if (refreshButton == null) {
                break missingId;
            }

            id = R.id.layoutElder;
            ConstraintLayout elderLayout = rootView.findViewById(id);
            if (elderLayout == null) {
                break missingId;
            }

            id = R.id.layoutNormal;
            ConstraintLayout normalLayout = rootView.findViewById(id);
            if (normalLayout == null) {
                break missingId;
            }

            id = R.id.pageLoadTip;
            PageLoadTip pageLoadTip = rootView.findViewById(id);
            if (pageLoadTip == null) {
                break missingId;
            }

            // statusBar is looked up as a plain View, so any view type with this id satisfies the
            // check.
            id = R.id.statusBar;
            View statusBar = rootView.findViewById(id);
            if (statusBar == null) {
                break missingId;
            }

            // Lookups run in declaration order, so a layout missing both pageLoadTip and
            // tabLayoutElder reports pageLoadTip, the earlier one.
            id = R.id.tabLayoutElder;
            TabLayout tabLayoutElder = rootView.findViewById(id);
            if (tabLayoutElder == null) {
                break missingId;
            }

            id = R.id.viewPager;
            MyViewPager viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.viewPagerElder;
            MyViewPager viewPagerElder = rootView.findViewById(id);
            if (viewPagerElder == null) {
                break missingId;
            }

            return new NewsHomeBinding((ConstraintLayout) rootView, header, refreshButton, elderLayout, normalLayout, pageLoadTip, statusBar, tabLayoutElder, viewPager, viewPagerElder);
        }
        // id holds whichever lookup failed, and that is the only failure, since the first missing
        // view ends the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
