/*
 * Builds its whole layout in code in the constructor, so the setters work before the dialog is
 * shown. Both listener kinds can be set at once. Confirm prefers the Listener over the
 * RiskListener. Cancel dismisses the dialog only when no Listener is set. Setting a RiskListener
 * shows the saved-account link, and setting it back to null hides the link again.
 */
package app.trade.table.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

/**
 * Asks for the trade password again: a title, a password field and cancel / confirm buttons. With
 * a RiskListener (the unified-login relogin) the entered password goes to onPasswordInput and an
 * extra button logs in again with the saved account (onAutoLogin); with a Listener confirm and
 * cancel go to it. init shows the password field, reset clears it, hidePasswordInput hides it
 * while the login runs.
 */
public class RiskDialog extends Dialog {
    public interface RiskListener {
        void onAutoLogin();

        void onPasswordInput(String password);
    }

    public interface Listener {
        void onConfirm(String password);

        void onCancel();
    }

    private final TextView titleView;
    private final EditText passwordView;
    private final TextView autoLoginView;
    private RiskListener riskListener;
    private Listener listener;

    public RiskDialog(Context context) {
        super(context);
        // Converts 16dp to pixels for the density, for example 48 at density 3.0. The
        // saved-account link then gets half of it, 24, above and below.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        // There is no bottom padding; the padding of the buttons closes the body at the bottom.
        body.setPadding(pad, pad, pad, 0);
        titleView = new TextView(context);
        titleView.setText(R.string.tishixinxi);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        body.addView(titleView);
        passwordView = new EditText(context);
        // The class alone would show the typed characters; the password variation masks them.
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordView.setHint("请输入交易密码");
        body.addView(passwordView);
        autoLoginView = new TextView(context);
        autoLoginView.setText("使用已保存账号登录");
        autoLoginView.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
        autoLoginView.setPadding(0, pad / 2, 0, pad / 2);
        // The link stays hidden until setListener with a RiskListener, or init, shows it.
        autoLoginView.setVisibility(View.GONE);
        autoLoginView.setOnClickListener(v -> {
            if (riskListener != null) {
                riskListener.onAutoLogin();
            }
        });
        body.addView(autoLoginView);
        LinearLayout buttons = new LinearLayout(context);
        // With a Listener, cancel only reports to it and leaves the dialog open, so closing the
        // dialog is then up to the listener. Without a Listener the dialog closes itself.
        buttons.addView(button(context, R.string.cancel, v -> {
            if (listener != null) {
                listener.onCancel();
            } else {
                dismiss();
            }
        }, pad));
        // An empty field stops here with an inline error and no callback. A non-empty password
        // goes to the Listener if one is set, otherwise to the RiskListener. The dialog stays open
        // in either case.
        buttons.addView(button(context, R.string.confirm, v -> {
            String password = passwordView.getText().toString();
            if (password.length() == 0) {
                passwordView.setError("请输入交易密码");
                return;
            }
            if (listener != null) {
                listener.onConfirm(password);
            } else if (riskListener != null) {
                riskListener.onPasswordInput(password);
            }
        }, pad));
        body.addView(buttons);
        setContentView(body);
    }

    private static TextView button(Context context, int text, View.OnClickListener click, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(click);
        // A width of 0 with weight 1 splits the row evenly between the two buttons.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swaps the window's default background for a transparent one, so the white body is what
        // shows.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets only the body's title view; super is not called, so the window's own title stays
        // unset.
        titleView.setText(title);
    }

    public void setListener(RiskListener listener) {
        this.riskListener = listener;
        autoLoginView.setVisibility(listener != null ? View.VISIBLE : View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the password field again, and the saved-account login when a RiskListener hears it. */
    public void init() {
        passwordView.setVisibility(View.VISIBLE);
        // Link visibility follows the RiskListener set at the time of this call, just as
        // setListener decides it.
        autoLoginView.setVisibility(riskListener != null ? View.VISIBLE : View.GONE);
    }

    public void reset() {
        // Clears only the text; the field's visibility stays as it was set.
        passwordView.setText("");
    }

    public void hidePasswordInput() {
        // Hides only the field; the link and the buttons stay. init makes the field visible again.
        passwordView.setVisibility(View.GONE);
    }
}
