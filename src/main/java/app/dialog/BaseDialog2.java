package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog built from a layout: onCreateView inflates getLayoutId() into rootView and hands its
 * holder to convertView, where the subclass binds it. The window takes the width, height, gravity
 * and dim set before showing; setOutCancel(false) keeps it open on back and outside taps.
 */
public abstract class BaseDialog2 extends DialogFragment {
    protected View rootView;
    private int width;
    private int height;
    private int gravity = Gravity.CENTER;
    private float dimAmount = 0.5f;
    private boolean outCancel = true;

    public abstract int getLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseDialog2 dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        convertView(new DialogViewHolder(rootView), this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        initWindow();
    }

    /** Applies size, gravity, dim and cancelability to the shown window. */
    public void initWindow() {
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : width;
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        params.gravity = gravity;
        params.dimAmount = dimAmount;
        window.setAttributes(params);
        setCancelable(outCancel);
    }

    /** Width in pixels, or MATCH_PARENT / WRAP_CONTENT. */
    public BaseDialog2 setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog2 setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog2 setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog2 setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog2 setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public BaseDialog2 show(FragmentManager manager) {
        return showDialog(manager);
    }

    /** Shows the dialog, replacing this instance if it is shown already; allowed after state is saved. */
    public BaseDialog2 showDialog(FragmentManager manager) {
        if (isAdded()) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
        String tag = getTag() != null ? getTag() : getClass().getName() + System.currentTimeMillis();
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        return this;
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismiss();
        }
    }

    public void dismissDialogAllowingStateLoss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /** Dismisses and removes the dialog at once, not on the next frame. */
    public void dismissNow() {
        if (isAdded()) {
            dismissAllowingStateLoss();
            getParentFragmentManager().executePendingTransactions();
        }
    }

    public Dialog getDialogInstance() {
        return getDialog();
    }

    public Dialog getShownDialog() {
        return getDialog();
    }

    /** Inflates a layout into parent and returns the added view. */
    public View inflateLayout(int layoutId, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        parent.addView(view);
        return view;
    }
}
