/*
 * Lets a caller build a BaseDialog2 from setters instead of a subclass: a layout id returned from
 * getLayoutId, a ViewConvertListener called from convertView, and a title and button listener that
 * onCreateView uses to wrap the content. Setters return the dialog for chaining. Whether a title
 * and a listener are set is read only when onCreateView runs, so both must be set before the view
 * is created, while each button click reads the listener field at the time of the click. Many
 * methods are aliases that forward to one setter.
 */
package app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.torvetor.widget.dialog.ViewConvertListener;

/**
 * A dialog put together by its caller: a content layout bound by a ViewConvertListener (or by a
 * subclass's convertView), with an optional title above it and, when a DatePickerDialogListener
 * is set, cancel and confirm buttons below it. mContentView (rootView) is the content.
 */
public class BaseDialog extends BaseDialog2 {

    /** Hears the cancel and confirm buttons; the dialog stays open until the listener dismisses it. */
    public interface DatePickerDialogListener {
        void onCancel();

        void onConfirm(BaseDialog dialog);
    }

    /**
     * Adds nothing to DatePickerDialogListener; either type can be passed to setDialogListener.
     */
    public interface DialogListener extends DatePickerDialogListener {
    }

    /**
     * Declares no methods, so a subclass must still implement onCancel and onConfirm.
     */
    public abstract static class OnButtonClickListener implements DatePickerDialogListener {
    }

    /**
     * Stays 0 until setLayoutId or one of its aliases sets it; getLayoutId returns it as is.
     */
    protected int layoutId;
    protected View mContentView;
    private String title;
    private ViewConvertListener convertListener;
    private DatePickerDialogListener dialogListener;

    public static BaseDialog newInstance() {
        return new BaseDialog();
    }

    public static BaseDialog create() {
        return new BaseDialog();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialog2 dialog) {
        // Stored before the listener runs, and even when there is no listener, so mContentView is
        // set once convertView has run.
        mContentView = holder.getContainerView();
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        // With neither a title nor a listener the content is returned unwrapped: no white frame,
        // no padding and no buttons.
        if (title == null && dialogListener == null) {
            return content;
        }
        LinearLayout frame = new LinearLayout(inflater.getContext());
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setBackgroundColor(Color.WHITE);
        // 12 dp in pixels, truncated by the cast: a density of 2.0 gives 24, a density of 1.5
        // gives 18.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        if (title != null) {
            TextView titleView = new TextView(inflater.getContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setPadding(pad, pad, pad, pad);
            frame.addView(titleView);
        }
        frame.addView(content);
        if (dialogListener != null) {
            LinearLayout buttons = new LinearLayout(inflater.getContext());
            // Cancel goes on the left and confirm on the right. Neither click dismisses the
            // dialog, and confirm passes this dialog so the listener can close it.
            buttons.addView(button(inflater, R.string.cancel, v -> dialogListener.onCancel(), pad));
            buttons.addView(button(inflater, R.string.confirm, v -> dialogListener.onConfirm(this), pad));
            frame.addView(buttons);
        }
        return frame;
    }

    private TextView button(LayoutInflater inflater, int text, View.OnClickListener listener, int pad) {
        TextView button = new TextView(inflater.getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        // A width of 0 with weight 1 lets the two buttons split the row equally.
        button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public BaseDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    /**
     * setLayoutRes, setLayoutResId, setContentLayout and setContentLayoutId all forward to
     * setLayoutId.
     */
    public BaseDialog setLayoutRes(int layoutId) {
        return setLayoutId(layoutId);
    }

    public BaseDialog setLayoutResId(int layoutId) {
        return setLayoutId(layoutId);
    }

    public BaseDialog setContentLayout(int layoutId) {
        return setLayoutId(layoutId);
    }

    public BaseDialog setContentLayoutId(int layoutId) {
        return setLayoutId(layoutId);
    }

    public BaseDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseDialog setDialogTitle(String title) {
        return setTitle(title);
    }

    public BaseDialog setTitleText(String title) {
        return setTitle(title);
    }

    public BaseDialog setConvertListener(ViewConvertListener listener) {
        this.convertListener = listener;
        return this;
    }

    public BaseDialog setViewConvertListener(ViewConvertListener listener) {
        return setConvertListener(listener);
    }

    public BaseDialog setDialogListener(DatePickerDialogListener listener) {
        this.dialogListener = listener;
        return this;
    }

    public BaseDialog setConfig(DatePickerDialogListener listener) {
        return setDialogListener(listener);
    }

    public BaseDialog setOnButtonClickListener(DatePickerDialogListener listener) {
        return setDialogListener(listener);
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        setOutCancel(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setOutCancel(cancelable);
    }

    /**
     * Unlike the two void aliases above, this returns whatever setOutCancel returns.
     */
    public BaseDialog2 setCancelOutside(boolean cancelable) {
        return setOutCancel(cancelable);
    }

    /** Sets cancelability now, on a dialog that may already be shown. */
    public void applyCancelable(boolean cancelable) {
        setOutCancel(cancelable);
        setCancelable(cancelable);
    }
}
