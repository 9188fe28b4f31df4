package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/** The fast-trade panel's key panel over its price and count fields; tells its listener of done and hide. */
public class TradeKeyboard extends StockKeyboard {

    public interface KeyboardListener {
        void onFullCount();

        void onHalfCount();

        void onThirdCount();

        void onQuarterCount();

        void onHideKeyboard();

        void onPriceSelected(String price);

        void onConfirmKey();
    }

    private KeyboardListener listener;

    public TradeKeyboard(View root, Context context, EditText editText) {
        super(root, context, editText);
    }

    /** The same keys serve every entrust mode; the listener applies the mode to counts. */
    public void setEntrustMode(int mode) {
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void show(EditText editText) {
        setEditText(editText);
        show();
    }

    @Override
    public void hide() {
        boolean wasShowing = isShowing();
        super.hide();
        if (wasShowing && listener != null) listener.onHideKeyboard();
    }

    @Override
    protected void onDone() {
        if (listener != null) listener.onConfirmKey();
        else hide();
    }
}
