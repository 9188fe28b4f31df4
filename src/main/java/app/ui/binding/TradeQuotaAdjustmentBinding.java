/*
 * Binds the quota adjustment fragment layout to nine typed fields plus its ConstraintLayout root.
 * inflate creates the tree and forwards it to bind. bind looks up change_tips through used_value
 * in order, stops at the first absent id and reports it, and otherwise builds the binding with
 * every view non-null. The declared AppCompat types mean each view at those ids must be of that
 * class or a subclass, or the assignment after findViewById fails with a ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.torvetor.trade.entrust.custom.KeyBoardLayout;

/**
 * Binding class for layout {@code torvetor_fragment_quota_adjustment}.
 */
@SuppressWarnings("unused")
public final class TradeQuotaAdjustmentBinding {

    /** The root view. */
    public final ConstraintLayout rootView;

    public final AppCompatTextView changeTips;

    public final AppCompatEditText changeValue;

    public final AppCompatImageView clean;

    public final AppCompatTextView currentTips;

    public final AppCompatTextView currentValue;

    public final KeyBoardLayout keyBoard;

    public final AppCompatTextView subscribe;

    public final AppCompatTextView usedTips;

    public final AppCompatTextView usedValue;

    /**
     * Nine view parameters follow the root, and six of them are AppCompatTextView, so the call in
     * bind must keep their order to land each view in its own field.
     */
    public TradeQuotaAdjustmentBinding(ConstraintLayout rootView, AppCompatTextView changeTips,
                                        AppCompatEditText changeValue, AppCompatImageView clean,
                                        AppCompatTextView currentTips, AppCompatTextView currentValue,
                                        KeyBoardLayout keyBoard, AppCompatTextView subscribe,
                                        AppCompatTextView usedTips, AppCompatTextView usedValue) {
        this.rootView = rootView;
        this.changeTips = changeTips;
        this.changeValue = changeValue;
        this.clean = clean;
        this.currentTips = currentTips;
        this.currentValue = currentValue;
        this.keyBoard = keyBoard;
        this.subscribe = subscribe;
        this.usedTips = usedTips;
        this.usedValue = usedValue;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TradeQuotaAdjustmentBinding inflate(LayoutInflater inflater,
                                                      ViewGroup parent, boolean attachToParent) {
        // The inflated root is added to parent only through addView below, after inflation
        // finishes and before bind runs, so bind sees the same tree either way.
        View root = inflater.inflate(R.layout.torvetor_fragment_quota_adjustment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The generic findViewById casts its result to the declared variable type at assignment; a
     * view with the right id but a different class throws ClassCastException instead of taking the
     * missing-id branch.
     */
    public static TradeQuotaAdjustmentBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.change_tips;
            AppCompatTextView changeTips = rootView.findViewById(id);
            if (changeTips == null) {
                break missingId;
            }

            id = R.id.change_value;
            AppCompatEditText changeValue = rootView.findViewById(id);
            if (changeValue == null) {
                break missingId;
            }

            id = R.id.clean;
            AppCompatImageView clean = rootView.findViewById(id);
            if (clean == null) {
                break missingId;
            }

            id = R.id.current_tips;
            AppCompatTextView currentTips = rootView.findViewById(id);
            if (currentTips == null) {
                break missingId;
            }

            id = R.id.current_value;
            AppCompatTextView currentValue = rootView.findViewById(id);
            if (currentValue == null) {
                break missingId;
            }

            id = R.id.key_board;
            KeyBoardLayout keyBoard = rootView.findViewById(id);
            if (keyBoard == null) {
                break missingId;
            }

            id = R.id.subscribe;
            AppCompatTextView subscribe = rootView.findViewById(id);
            if (subscribe == null) {
                break missingId;
            }

            id = R.id.used_tips;
            AppCompatTextView usedTips = rootView.findViewById(id);
            if (usedTips == null) {
                break missingId;
            }

            id = R.id.used_value;
            AppCompatTextView usedValue = rootView.findViewById(id);
            if (usedValue == null) {
                break missingId;
            }

            // The root cast comes last, after every child lookup, so a layout with the wrong root
            // type still reports any missing child first.
            return new TradeQuotaAdjustmentBinding((ConstraintLayout) rootView, changeTips, changeValue,
                    clean, currentTips, currentValue, keyBoard, subscribe, usedTips, usedValue);
        }
        // Example: with change_tips and change_value present but clean absent, id equals the clean
        // id here and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
