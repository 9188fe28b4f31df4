/*
 * Gives the fast password login screen a single object whose fields point at its sixteen child
 * views plus the ConstraintLayout root. inflate creates the view tree from its layout and calls
 * bind. bind walks the ids from btnLogin to tvYzm and stops at the first lookup that returns null;
 * otherwise it passes every view, in the same order, to the constructor. The binding only keeps
 * references and changes no view state, so listeners and text are set by whoever holds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView2;
import com.torvetor.trade.login.widget.TradeLoginKeepOnlineView;
import com.torvetor.trade.login.widget.TradeLoginLocalYzmView;
import com.hjq.shape.view.ShapeTextView;

/**
 * Binding class for layout {@code torvetor_activity_trade_fast_login_pwd}.
 */
@SuppressWarnings("unused")
public final class TradeFastLoginPwdBinding {

    /** The root view. */
    public final ConstraintLayout rootView;

    public final Button btnLogin;

    public final ShapeTextView btnPinManager;

    public final DropDownEditTextView2 dropEtYzm;

    public final EditText etPasswords;

    public final EditText etPin;

    public final FrameLayout flKeyboardParent;

    public final ImageView imagePwdClose;

    public final ImageView imgPinIntroduce;

    public final TradeLoginKeepOnlineView keepOnlineView;

    public final RelativeLayout rlPasswords;

    public final RelativeLayout rlPin;

    public final RelativeLayout rlYzm;

    public final ScrollView svLogin;

    public final TextView tvError;

    public final TextView tvSmTip;

    public final TradeLoginLocalYzmView tvYzm;

    /**
     * Assigns each argument unchanged and checks none of them; only bind ensures that every field
     * is non-null, so code that calls this constructor directly must supply all seventeen views
     * itself.
     */
    public TradeFastLoginPwdBinding(ConstraintLayout rootView, Button btnLogin,
                                     ShapeTextView btnPinManager, DropDownEditTextView2 dropEtYzm, EditText etPasswords,
                                     EditText etPin, FrameLayout flKeyboardParent, ImageView imagePwdClose, ImageView imgPinIntroduce,
                                     TradeLoginKeepOnlineView keepOnlineView, RelativeLayout rlPasswords, RelativeLayout rlPin,
                                     RelativeLayout rlYzm, ScrollView svLogin, TextView tvError, TextView tvSmTip,
                                     TradeLoginLocalYzmView tvYzm) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.btnPinManager = btnPinManager;
        this.dropEtYzm = dropEtYzm;
        this.etPasswords = etPasswords;
        this.etPin = etPin;
        this.flKeyboardParent = flKeyboardParent;
        this.imagePwdClose = imagePwdClose;
        this.imgPinIntroduce = imgPinIntroduce;
        this.keepOnlineView = keepOnlineView;
        this.rlPasswords = rlPasswords;
        this.rlPin = rlPin;
        this.rlYzm = rlYzm;
        this.svLogin = svLogin;
        this.tvError = tvError;
        this.tvSmTip = tvSmTip;
        this.tvYzm = tvYzm;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload for callers with no container; it passes a null parent with attachment
     * off, so the null parent is never dereferenced.
     */
    public static TradeFastLoginPwdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing a parent while keeping attachToRoot false lets the inflater derive layout parameters
     * from that parent; if attachToParent is true the parent must be non-null, because addView is
     * called on it directly.
     */
    public static TradeFastLoginPwdBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.torvetor_activity_trade_fast_login_pwd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Performs one findViewById per field, each searching rootView and its descendants; the search
     * returns the first match it meets, so if an id appears twice in the layout, whichever view
     * the traversal reaches first is bound.
     */
    public static TradeFastLoginPwdBinding bind(View rootView) {
        int id;
        missingId: {
            // Example: if only etPin were absent, the walk would pass btnLogin through
            // etPasswords, set id to the etPin id, break, and the message would name etPin even
            // though later ids were never checked.
            id = R.id.btnLogin;
            Button btnLogin = rootView.findViewById(id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.btnPinManager;
            ShapeTextView btnPinManager = rootView.findViewById(id);
            if (btnPinManager == null) {
                break missingId;
            }

            id = R.id.dropEtYzm;
            DropDownEditTextView2 dropEtYzm = rootView.findViewById(id);
            if (dropEtYzm == null) {
                break missingId;
            }

            id = R.id.etPasswords;
            EditText etPasswords = rootView.findViewById(id);
            if (etPasswords == null) {
                break missingId;
            }

            id = R.id.etPin;
            EditText etPin = rootView.findViewById(id);
            if (etPin == null) {
                break missingId;
            }

            // The Java field name is the camel-case form of fl_keyboard_parent; the lookup uses
            // the resource id, so renaming the field does not change which view is bound.
            id = R.id.fl_keyboard_parent;
            FrameLayout flKeyboardParent = rootView.findViewById(id);
            if (flKeyboardParent == null) {
                break missingId;
            }

            id = R.id.imagePwdClose;
            ImageView imagePwdClose = rootView.findViewById(id);
            if (imagePwdClose == null) {
                break missingId;
            }

            id = R.id.imgPinIntroduce;
            ImageView imgPinIntroduce = rootView.findViewById(id);
            if (imgPinIntroduce == null) {
                break missingId;
            }

            id = R.id.keepOnlineView;
            TradeLoginKeepOnlineView keepOnlineView = rootView.findViewById(id);
            if (keepOnlineView == null) {
                break missingId;
            }

            id = R.id.rlPasswords;
            RelativeLayout rlPasswords = rootView.findViewById(id);
            if (rlPasswords == null) {
                break missingId;
            }

            id = R.id.rlPin;
            RelativeLayout rlPin = rootView.findViewById(id);
            if (rlPin == null) {
                break missingId;
            }

            id = R.id.rlYzm;
            RelativeLayout rlYzm = rootView.findViewById(id);
            if (rlYzm == null) {
                break missingId;
            }

            id = R.id.svLogin;
            ScrollView svLogin = rootView.findViewById(id);
            if (svLogin == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = rootView.findViewById(id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.tvSmTip;
            TextView tvSmTip = rootView.findViewById(id);
            if (tvSmTip == null) {
                break missingId;
            }

            id = R.id.tvYzm;
            TradeLoginLocalYzmView tvYzm = rootView.findViewById(id);
            if (tvYzm == null) {
                break missingId;
            }

            // Argument order must match the constructor exactly, because several parameters share
            // a type (three RelativeLayouts, two ImageViews, two EditTexts, two TextViews) and a
            // swap would still compile.
            return new TradeFastLoginPwdBinding((ConstraintLayout) rootView, btnLogin, btnPinManager,
                    dropEtYzm, etPasswords, etPin, flKeyboardParent, imagePwdClose, imgPinIntroduce,
                    keepOnlineView, rlPasswords, rlPin, rlYzm, svLogin, tvError, tvSmTip, tvYzm);
        }
        // The name is resolved only on failure, so a successful bind never reads resource names;
        // the exception type is NullPointerException even though nothing was dereferenced.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
