/*
 * Binds the layout R.layout.torvetor_fragment_reserved_information_settings, exposing a
 * RecyclerView, a pop-up reminder group of layout, image and tip text, and a reserved information
 * group of edit text, layout, modify text and tip text. inflate builds the tree and passes its
 * root to bind, which checks each id in a fixed order and constructs the binding only when all are
 * present. The first missing id ends bind with a NullPointerException naming that resource. The
 * root must be a ConstraintLayout, which getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;

public final class ReservedInformationSettingsBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * Bound from R.id.menu, not an id called recyclerView; search the layout for menu when
     * changing this view.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The popUpReminder fields map ids prefixed pop_up_reminder_after_login_: the _layout suffix
     * gives popUpReminderLayout, _reminder gives popUpReminderImage and _tips gives
     * popUpReminderTips.
     */
    @NonNull
    public final RelativeLayout popUpReminderLayout;

    @NonNull
    public final ImageView popUpReminderImage;

    /**
     * AppCompatTextView, so the view under pop_up_reminder_after_login_tips must be that class or
     * a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView popUpReminderTips;

    /**
     * AppCompatEditText, so the view under reserved_information_content must be that class or a
     * subclass.
     */
    @NonNull
    public final AppCompatEditText reservedInformationContent;

    @NonNull
    public final RelativeLayout reservedInformationLayout;

    /**
     * Bound from reserved_information_modify; its type is the same as popUpReminderTips and
     * reservedInformationTips, which matters for argument order in bind.
     */
    @NonNull
    public final AppCompatTextView reservedInformationModify;

    @NonNull
    public final AppCompatTextView reservedInformationTips;

    public ReservedInformationSettingsBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
                                              @NonNull RelativeLayout popUpReminderLayout, @NonNull ImageView popUpReminderImage,
                                              @NonNull AppCompatTextView popUpReminderTips,
                                              @NonNull AppCompatEditText reservedInformationContent,
                                              @NonNull RelativeLayout reservedInformationLayout,
                                              @NonNull AppCompatTextView reservedInformationModify,
                                              @NonNull AppCompatTextView reservedInformationTips) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.popUpReminderLayout = popUpReminderLayout;
        this.popUpReminderImage = popUpReminderImage;
        this.popUpReminderTips = popUpReminderTips;
        this.reservedInformationContent = reservedInformationContent;
        this.reservedInformationLayout = reservedInformationLayout;
        this.reservedInformationModify = reservedInformationModify;
        this.reservedInformationTips = reservedInformationTips;
    }

    /**
     * attachToParent true needs a non-null parent; inflation uses parent only for LayoutParams and
     * attaches by hand afterwards, so the root handed to bind is the inflated layout itself.
     */
    @NonNull
    public static ReservedInformationSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_reserved_information_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view throws with root already in parent when
        // attachToParent is true.
        return bind(root);
    }

    @NonNull
    public static ReservedInformationSettingsBinding bind(@NonNull View rootView) {
        // id holds the most recent lookup, so the message at the end names the first id that
        // returned null.
        int id;

        id = R.id.menu;
        // The local is named menu after its id; it becomes the recyclerView field through the
        // constructor's second parameter.
        RecyclerView menu = rootView.findViewById(id);
        if (menu != null) {
            id = R.id.pop_up_reminder_after_login_layout;
            RelativeLayout popUpReminderLayout = rootView.findViewById(id);
            if (popUpReminderLayout != null) {
                id = R.id.pop_up_reminder_after_login_reminder;
                ImageView popUpReminderImage = rootView.findViewById(id);
                if (popUpReminderImage != null) {
                    id = R.id.pop_up_reminder_after_login_tips;
                    AppCompatTextView popUpReminderTips = rootView.findViewById(id);
                    if (popUpReminderTips != null) {

                        // Second group: the reserved_information_ ids, checked in the order
                        // content, layout, modify, tips.
                        id = R.id.reserved_information_content;
                        AppCompatEditText reservedInformationContent = rootView.findViewById(id);
                        if (reservedInformationContent != null) {
                            id = R.id.reserved_information_layout;
                            RelativeLayout reservedInformationLayout = rootView.findViewById(id);
                            if (reservedInformationLayout != null) {
                                id = R.id.reserved_information_modify;
                                AppCompatTextView reservedInformationModify = rootView.findViewById(id);
                                if (reservedInformationModify != null) {
                                    id = R.id.reserved_information_tips;
                                    AppCompatTextView reservedInformationTips = rootView.findViewById(id);
                                    if (reservedInformationTips != null) {

                                        // The argument order must match the constructor: three
                                        // AppCompatTextView parameters sit among the rest, so
                                        // swapping popUpReminderTips, reservedInformationModify or
                                        // reservedInformationTips would compile but bind the wrong
                                        // views.
                                        return new ReservedInformationSettingsBinding((ConstraintLayout) rootView,
                                                menu,
                                                popUpReminderLayout, popUpReminderImage, popUpReminderTips,
                                                reservedInformationContent, reservedInformationLayout,
                                                reservedInformationModify, reservedInformationTips);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        // Reached when any check fails; getResourceName turns id into a readable
        // package:type/entry name for the message.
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
