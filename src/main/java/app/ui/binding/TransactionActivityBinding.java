/*
 * Binds the layout R.layout.torvetor_activity_transaction: two FrameLayouts, a TopRadiusView, a
 * header ImageView, a KeyBoardLayout, a Material Components TabLayout and a CommonTopBar under a
 * ConstraintLayout root. Either inflate overload builds the tree and hands it to bind, which
 * checks ids in a fixed order and constructs the binding only when each one is found. Otherwise
 * bind throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.custom.KeyBoardLayout;
import com.torvetor.widget.CommonTopBar;
import com.torvetor.widget.TopRadiusView;
import com.google.android.material.tabs.TabLayout;

public final class TransactionActivityBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Bound from R.id.content of the app's R class imported above, not android.R.id.content; the
     * field name differs from the id.
     */
    @NonNull
    public final FrameLayout contentContainer;

    /**
     * The field name matches the id flContent, but its type is TopRadiusView, so the layout must
     * use that class there.
     */
    @NonNull
    public final TopRadiusView flContent;

    @NonNull
    public final FrameLayout frameLayout;

    /**
     * Bound from R.id.iv_head_bg.
     */
    @NonNull
    public final ImageView headBackground;

    @NonNull
    public final KeyBoardLayout keyBoard;

    /**
     * Bound from R.id.tab.
     */
    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CommonTopBar topBar;

    public TransactionActivityBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout contentContainer,
                                      @NonNull TopRadiusView flContent,
                                      @NonNull FrameLayout frameLayout,
                                      @NonNull ImageView headBackground,
                                      @NonNull KeyBoardLayout keyBoard,
                                      @NonNull TabLayout tabLayout,
                                      @NonNull CommonTopBar topBar) {
        this.root = root;
        this.contentContainer = contentContainer;
        this.flContent = flContent;
        this.frameLayout = frameLayout;
        this.headBackground = headBackground;
        this.keyBoard = keyBoard;
        this.tabLayout = tabLayout;
        this.topBar = topBar;
    }

    /**
     * No parent is given, so the root gets no LayoutParams from inflation until the caller adds it
     * somewhere.
     */
    @NonNull
    public static TransactionActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, because addView is called on it directly after
     * inflation.
     */
    @NonNull
    public static TransactionActivityBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_activity_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TransactionActivityBinding bind(@NonNull View rootView) {
        int id;

        // id tracks the current lookup, so the message at the end names the first one that
        // returned null.
        id = R.id.content;
        FrameLayout content = rootView.findViewById(id);
        if (content != null) {

            id = R.id.flContent;
            TopRadiusView flContent = rootView.findViewById(id);
            if (flContent != null) {

                id = R.id.frame_layout;
                FrameLayout frameLayout = rootView.findViewById(id);
                if (frameLayout != null) {

                    id = R.id.iv_head_bg;
                    ImageView ivHeadBg = rootView.findViewById(id);
                    if (ivHeadBg != null) {
                        id = R.id.key_board;
                        KeyBoardLayout keyBoard = rootView.findViewById(id);
                        if (keyBoard != null) {

                            id = R.id.tab;
                            TabLayout tab = rootView.findViewById(id);
                            if (tab != null) {
                                id = R.id.topBar;
                                CommonTopBar topBar = rootView.findViewById(id);
                                if (topBar != null) {

                                    // The argument order mirrors the constructor; content and
                                    // frameLayout are both FrameLayout, so swapping them here
                                    // would compile but cross the two fields.
                                    return new TransactionActivityBinding((ConstraintLayout) rootView,
                                            content,
                                            flContent,
                                            frameLayout,
                                            ivHeadBg,
                                            keyBoard,
                                            tab,
                                            topBar);
                                }
                            }

                        }
                    }
                }
            }
        }

        // Reached when any check fails; the message carries the resource name of the id that was
        // missing.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }


    /**
     * Returns the root field; no lookup is repeated.
     */
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

}
