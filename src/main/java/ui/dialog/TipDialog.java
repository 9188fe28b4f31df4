/*
 * Builds a dialog from the hh_dialog layout, fills its text view with one fixed string resource
 * and makes the exit button dismiss it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * Dialog showing a fixed tip text; touching outside does not close it, only the exit button does.
 */
public class TipDialog extends Dialog {
    /**
     * Public so callers can replace the default tip text after construction.
     */
    public TextView tipText;

    public TipDialog(Context context) {
        // Applies the HHDialogStyle theme when no theme is given.
        this(context, R.style.HHDialogStyle);
    }

    public TipDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because setContentView attaches the view to the dialog
        // window.
        View view = inflater.inflate(R.layout.hh_dialog, null);
        setContentView(view);
        tipText = (TextView) view.findViewById(R.id.tv_tip);
        tipText.setText(R.string.gm_bmp_tip);
        // Only outside touches are blocked. The dialog stays cancelable, so the back key can still
        // close it.
        setCanceledOnTouchOutside(false);
        Button exitBtn = (Button) view.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog.this.dismiss();
            }
        });
    }
}
