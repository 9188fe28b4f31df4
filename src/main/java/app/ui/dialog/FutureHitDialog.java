/*
 * Notice dialog that uses Theme_dialog_holo by default, ignores taps outside its window, and
 * dismisses when its confirm view is tapped.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;

public class FutureHitDialog extends Dialog {

    private Context context;

    public FutureHitDialog(Context context) {
        this(context, R.style.Theme_dialog_holo);
    }

    public FutureHitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.future_hit_dialog);
        setCanceledOnTouchOutside(false);
        // Runs after setContentView, because findViewById can find tv_confirm only once the layout
        // is set.
        setupConfirmButton();
    }

    public final void setupConfirmButton() {
        TextView recognizeView = (TextView) findViewById(R.id.tv_confirm);
        recognizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
