/*
 * Holds typed references to the views of one password-entry layout: a confirm button, three edit
 * fields, a keyboard container, two groups, a barrier, labels and spacer views. The inflate
 * overloads build the view tree from the layout resource and pass its root to bind. bind looks up
 * every required child by ID and either returns a fully populated binding or throws, naming the
 * first ID it could not find. Every field is assigned once in the constructor and never
 * reassigned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.android.dazhihui.R;

public final class FingerOpenByPwdBinding {
    public final Barrier barrier;
    public final Button confirmButton;
    public final EditText communicationPwdEdit;
    public final EditText pinEdit;
    public final EditText tradePwdEdit;
    public final FrameLayout keyboardParent;
    /**
     * Group and Barrier are ConstraintLayout helpers rather than drawn widgets; changing the
     * visibility of communicationGroup or pinGroup applies to whichever views that group
     * references in the layout.
     */
    public final Group communicationGroup;
    public final Group pinGroup;
    public final TextView accountText;
    public final TextView nameText;
    public final TextView name2Text;
    public final TextView name3Text;
    public final TextView name5Text;
    public final View viewSpace;
    public final View viewSpace2;
    public final View viewSpace3;
    public final View viewSpace5;
    /**
     * The layout's top-level view, the same object bind received, and the one a caller should
     * display or attach.
     */
    public final ConstraintLayout root;

    /**
     * Stores the arguments without checking them, so only bind guarantees non-null values. The
     * root comes first, then the children in the same order bind looks them up; several share a
     * type, so a swapped argument still compiles.
     */
    public FingerOpenByPwdBinding(ConstraintLayout root, Barrier barrier, Button confirmButton, EditText communicationPwdEdit, EditText pinEdit, EditText tradePwdEdit, FrameLayout keyboardParent, Group communicationGroup, Group pinGroup, TextView accountText, TextView nameText, TextView name2Text, TextView name3Text, TextView name5Text, View viewSpace, View viewSpace2, View viewSpace3, View viewSpace5) {
        this.root = root;
        this.barrier = barrier;
        this.confirmButton = confirmButton;
        this.communicationPwdEdit = communicationPwdEdit;
        this.pinEdit = pinEdit;
        this.tradePwdEdit = tradePwdEdit;
        this.keyboardParent = keyboardParent;
        this.communicationGroup = communicationGroup;
        this.pinGroup = pinGroup;
        this.accountText = accountText;
        this.nameText = nameText;
        this.name2Text = name2Text;
        this.name3Text = name3Text;
        this.name5Text = name5Text;
        this.viewSpace = viewSpace;
        this.viewSpace2 = viewSpace2;
        this.viewSpace3 = viewSpace3;
        this.viewSpace5 = viewSpace5;
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Inflates with no parent, so the inflater has no container to build layout parameters from
     * and the root's own layout attributes are dropped.
     */
    public static FingerOpenByPwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach, because attaching would make it return parent
     * instead of the layout root that bind needs. A non-null parent still supplies layout
     * parameters. When attachToParent is true, the root is added afterwards through addView, so
     * parent must be non-null in that case.
     */
    public static FingerOpenByPwdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_fragment_finger_open_by_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws with the root already added to
        // parent.
        return bind(root);
    }

    /**
     * Each lookup is nested inside the previous check, so the constructor is reached only when all
     * seventeen children are non-null. The first null falls through every open block to the
     * failure code, with id still holding that lookup's ID. For example, if both edt_pin and
     * tv_account are absent, edt_pin is reported because it is checked first. Casts are unchecked,
     * so a view with the right ID but another class raises ClassCastException instead of this
     * message.
     */
    public static FingerOpenByPwdBinding bind(View rootView) {
        // id tracks the view being looked up so a missing one can be reported by name
        int id = R.id.barrier6;
        Barrier barrier = (Barrier) rootView.findViewById(R.id.barrier6);
        if (barrier != null) {
            id = R.id.btn_confirm;
            Button confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
            if (confirmButton != null) {
                id = R.id.edt_communication_pwd;
                EditText communicationPwdEdit = (EditText) rootView.findViewById(R.id.edt_communication_pwd);
                if (communicationPwdEdit != null) {
                    id = R.id.edt_pin;
                    EditText pinEdit = (EditText) rootView.findViewById(R.id.edt_pin);
                    if (pinEdit != null) {
                        id = R.id.edt_trade_pwd;
                        EditText tradePwdEdit = (EditText) rootView.findViewById(R.id.edt_trade_pwd);
                        if (tradePwdEdit != null) {
                            id = R.id.fl_keyboard_parent;
                            FrameLayout keyboardParent = (FrameLayout) rootView.findViewById(R.id.fl_keyboard_parent);
                            if (keyboardParent != null) {
                                id = R.id.group_communication;
                                Group communicationGroup = (Group) rootView.findViewById(R.id.group_communication);
                                if (communicationGroup != null) {
                                    id = R.id.group_pin;
                                    Group pinGroup = (Group) rootView.findViewById(R.id.group_pin);
                                    if (pinGroup != null) {
                                        id = R.id.tv_account;
                                        TextView accountText = (TextView) rootView.findViewById(R.id.tv_account);
                                        if (accountText != null) {
                                            id = R.id.tv_name;
                                            TextView nameText = (TextView) rootView.findViewById(R.id.tv_name);
                                            if (nameText != null) {
                                                id = R.id.tv_name2;
                                                TextView name2Text = (TextView) rootView.findViewById(R.id.tv_name2);
                                                if (name2Text != null) {
                                                    id = R.id.tv_name3;
                                                    TextView name3Text = (TextView) rootView.findViewById(R.id.tv_name3);
                                                    if (name3Text != null) {
                                                        id = R.id.tv_name5;
                                                        TextView name5Text = (TextView) rootView.findViewById(R.id.tv_name5);
                                                        if (name5Text != null) {
                                                            // The spacer views are fetched as plain View, so no
                                                            // cast can fail for them and any widget type under
                                                            // these IDs is accepted.
                                                            id = R.id.viewSpace;
                                                            View viewSpace = rootView.findViewById(R.id.viewSpace);
                                                            if (viewSpace != null) {
                                                                id = R.id.viewSpace2;
                                                                View viewSpace2 = rootView.findViewById(R.id.viewSpace2);
                                                                if (viewSpace2 != null) {
                                                                    id = R.id.viewSpace3;
                                                                    View viewSpace3 = rootView.findViewById(R.id.viewSpace3);
                                                                    if (viewSpace3 != null) {
                                                                        id = R.id.viewSpace5;
                                                                        View viewSpace5 = rootView.findViewById(R.id.viewSpace5);
                                                                        if (viewSpace5 != null) {
                                                                            // rootView is cast to ConstraintLayout only here,
                                                                            // after every child is found, so a wrong root type
                                                                            // surfaces only when no child is missing.
                                                                            return new FingerOpenByPwdBinding((ConstraintLayout) rootView, barrier, confirmButton, communicationPwdEdit, pinEdit, tradePwdEdit, keyboardParent, communicationGroup, pinGroup, accountText, nameText, name2Text, name3Text, name5Text, viewSpace, viewSpace2, viewSpace3, viewSpace5);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; getResourceName turns the int ID into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so inflate and its callers pass it on without declaring it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
