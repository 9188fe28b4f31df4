/*
 * Collects a number input, its all and close controls and a tips text into one object of typed
 * fields. inflate produces the tree detached and may attach it. bind resolves all, close, number
 * and tips in that order and throws, naming the first one missing.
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

/**
 * Typed references for torvetor_trade_number_all_view. All four child views are required, and the
 * root must be a ConstraintLayout.
 */
public final class TradeNumberAllBinding {
    public final AppCompatTextView allText;
    public final AppCompatImageView closeIcon;
    /**
     * Typed AppCompatEditText, so the view at R.id.number must be that class or a subclass; a
     * plain EditText there fails the assignment in bind with ClassCastException.
     */
    public final AppCompatEditText numberInput;
    public final AppCompatTextView tips;
    public final ConstraintLayout rootView;

    public TradeNumberAllBinding(ConstraintLayout rootView, AppCompatTextView allText,
                                  AppCompatImageView closeIcon, AppCompatEditText numberInput,
                                  AppCompatTextView tips) {
        this.rootView = rootView;
        this.allText = allText;
        this.closeIcon = closeIcon;
        this.numberInput = numberInput;
        this.tips = tips;
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it. The
     * inflater still receives parent, so its layout params apply to the root.
     */
    public static TradeNumberAllBinding inflate(LayoutInflater inflater,
                                                         ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_trade_number_all_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Field names differ from ids: allText comes from R.id.all, closeIcon from R.id.close and
     * numberInput from R.id.number. When close and tips are both absent, only close is named in
     * the exception.
     */
    public static TradeNumberAllBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.all;
            AppCompatTextView allText = rootView.findViewById(id);
            if (allText != null) {
                id = R.id.close;
                AppCompatImageView closeIcon = rootView.findViewById(id);
                if (closeIcon != null) {
                    id = R.id.number;
                    AppCompatEditText numberInput = rootView.findViewById(id);
                    if (numberInput != null) {
                        id = R.id.tips;
                        AppCompatTextView tips = rootView.findViewById(id);
                        if (tips != null) {
                            return new TradeNumberAllBinding((ConstraintLayout) rootView, allText, closeIcon,
                                                             numberInput, tips);
                        }
                    }
                }
            }
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
