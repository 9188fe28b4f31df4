/*
 * Collects an SMS verification code in a DialogFragment whose views are all built in code. The
 * setters store the title, message, button texts, listeners and resend-button state in fields.
 * onCreateView reads those fields when it builds the views, so they should be set before show.
 * Only setResendButton also updates a button that already exists, through applyResend. Confirm and
 * cancel run their listeners, or just dismiss when none is set. getInputText reads back the typed
 * code.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for an SMS verification code: a title, a message (the phone the code goes to), the code
 * field with a resend button, and cancel / confirm buttons, each running its listener. The resend
 * button's look and text follow setResendButton (the caller's countdown), also before it shows.
 */
public class VerifyCodeDialog extends DialogFragment {
    public interface DialogButtonListener {
        void onListener();
    }

    /**
     * Defaults used until the matching setter replaces them.
     */
    private String title = "短信验证";
    private String message;
    private String positiveText = "确认";
    private String negativeText = "取消";
    private DialogButtonListener positiveListener;
    private DialogButtonListener negativeListener;
    private DialogButtonListener resendListener;
    /**
     * A value of 0 means the Button's own background or text colour is kept, because applyResend
     * skips zero values.
     */
    private int resendBackground;
    private int resendColor;
    private boolean resendEnabled = true;
    private String resendText = "重新发送";
    /**
     * Both view fields are assigned only in onCreateView. Before that they are null, and the
     * methods that use them either do nothing or return null.
     */
    private EditText inputView;
    private Button resendView;

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The message names the phone the code is sent to. */
    public void setPhone(String phone) {
        // Replaces any earlier message. It must be called before the view is created, because
        // message is read only in onCreateView.
        setMessage("短信验证码已发送至：" + phone);
    }

    public void setPositiveButton(String text, DialogButtonListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogButtonListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    public void setResendListener(DialogButtonListener listener) {
        resendListener = listener;
    }

    /** The resend button's background, text colour, whether it can be tapped, and its text. */
    public void setResendButton(int background, int color, boolean enabled, String text) {
        // The state is stored first, so a call made before the view exists is kept and applied
        // when onCreateView builds the button.
        resendBackground = background;
        resendColor = color;
        resendEnabled = enabled;
        resendText = text;
        applyResend();
    }

    private void applyResend() {
        // Before the view is created there is nothing to update; onCreateView calls this again.
        if (resendView == null) {
            return;
        }
        // Zero values are skipped, so a background or colour set earlier stays when a later call
        // passes 0.
        if (resendBackground != 0) {
            resendView.setBackgroundResource(resendBackground);
        }
        if (resendColor != 0) {
            resendView.setTextColor(resendColor);
        }
        resendView.setEnabled(resendEnabled);
        resendView.setText(resendText);
    }

    public String getInputText() {
        // Returns null, not an empty string, while no view has been created.
        return inputView != null ? inputView.getText().toString() : null;
    }

    public void clearInput() {
        if (inputView != null) {
            inputView.setText("");
        }
    }

    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void show(Activity activity) {
        // Only a FragmentActivity has a support fragment manager. Any other activity, or one that
        // is finishing, shows nothing and reports nothing.
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            show(((FragmentActivity) activity).getSupportFragmentManager(), "VerifyCodeDialog");
        }
    }

    public void dismissDialog() {
        // The isAdded check skips a dialog that was never shown. dismissAllowingStateLoss lets the
        // dismiss go through even after the activity has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Converts 16 dp to pixels; for example, density 2 gives 32 px. The body has no bottom
        // padding because the buttons carry their own.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout body = new LinearLayout(inflater.getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, 0);
        TextView titleView = new TextView(inflater.getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        body.addView(titleView);
        if (message != null) {
            TextView messageView = new TextView(inflater.getContext());
            messageView.setText(message);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            body.addView(messageView);
        }
        LinearLayout codeRow = new LinearLayout(inflater.getContext());
        inputView = new EditText(inflater.getContext());
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setHint("请输入短信验证码");
        // Zero width with weight 1 lets the code field take all the row width that the resend
        // button does not use.
        codeRow.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        resendView = new Button(inflater.getContext());
        // run reads resendListener at click time, so a listener set after the view is created is
        // still called.
        resendView.setOnClickListener(v -> run(resendListener));
        codeRow.addView(resendView);
        // Applies the stored resend state to the new button. Without this the button would show
        // nothing until the next setResendButton call.
        applyResend();
        body.addView(codeRow);
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        // With a listener set, cancel does not dismiss by itself; the listener has to call
        // dismissDialog if the dialog should close.
        buttons.addView(button(inflater, negativeText, v -> {
            if (negativeListener != null) {
                negativeListener.onListener();
            } else {
                dismissDialog();
            }
        }, pad));
        // Confirm works the same way, so the listener can check getInputText and keep the dialog
        // open, for example when the code is empty.
        buttons.addView(button(inflater, positiveText, v -> {
            if (positiveListener != null) {
                positiveListener.onListener();
            } else {
                dismissDialog();
            }
        }, pad));
        body.addView(buttons);
        return body;
    }

    /**
     * Both buttons get zero width and weight 1, so they share the row equally.
     */
    private static TextView button(LayoutInflater inflater, String text, View.OnClickListener click, int pad) {
        TextView button = new TextView(inflater.getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(click);
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private static void run(DialogButtonListener listener) {
        if (listener != null) {
            listener.onListener();
        }
    }
}
