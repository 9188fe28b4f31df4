// Stand-in for the VerificationCodeView library (com.jyn.vcview, not served by any registry), written from the app's callers.
package com.jyn.vcview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes for an SMS code; its children are the boxes. Typing a digit moves to
 * the next box and delete in an empty box goes back and clears the previous one. The listener
 * hears onTextChange on every change and onComplete once all boxes are filled, both with the
 * code typed so far.
 */
public class VerificationCodeView extends LinearLayout {

    private static final int BOX_COUNT = 6;

    private OnCodeFinishListener listener;

    /** Code listener: onTextChange on each change of the code, onComplete when the code is complete. */
    public interface OnCodeFinishListener {
        void onTextChange(View view, String code);

        void onComplete(View view, String code);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < BOX_COUNT; i++) {
            addView(createBox(context, i), boxParams(margin));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    private LayoutParams boxParams(int margin) {
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(margin, 0, margin, 0);
        return params;
    }

    private EditText createBox(Context context, int index) {
        EditText box = new EditText(context);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.setGravity(Gravity.CENTER);
        box.setSingleLine(true);
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && index < BOX_COUNT - 1) {
                    getChildAt(index + 1).requestFocus();
                }
                onCodeChanged();
            }
        });
        box.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && box.length() == 0 && index > 0) {
                EditText previous = (EditText) getChildAt(index - 1);
                previous.setText("");
                previous.requestFocus();
                return true;
            }
            return false;
        });
        return box;
    }

    private void onCodeChanged() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < BOX_COUNT; i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        if (listener == null) {
            return;
        }
        listener.onTextChange(this, code.toString());
        if (code.length() == BOX_COUNT) {
            listener.onComplete(this, code.toString());
        }
    }
}
