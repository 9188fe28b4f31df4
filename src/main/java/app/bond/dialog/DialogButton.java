/*
 * Plain holder for a button's label and hint, plus optional positive and negative click listeners,
 * all set directly.
 */
package app.bond.dialog;

import android.view.View;

public class DialogButton {
    public String label;
    public String hint;

    public View.OnClickListener positiveListener;
    public View.OnClickListener    negativeListener;

    public DialogButton(String label, String hint) {
        this.label = label;
        this.hint = hint;
    }
}
