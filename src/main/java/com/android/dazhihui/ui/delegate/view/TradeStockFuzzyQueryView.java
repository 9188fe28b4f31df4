/*
 * Every change of the code field runs onCodeTextChanged, which clears the name, forwards the raw
 * text and branches on length: empty, exactly six characters, or partial. Two flags steer that
 * branch: quiet, set around text written by code, stops onClear and the search, and choosing, set
 * only while a picked match is written, stops onCodeInput so a pick reports just onStockSelected.
 * Partial text is sent to FuzzyMatchHandler; the reply is posted back and shown only if it still
 * answers the latest query and the field's current text. Matches appear in a ListPopupWindow
 * created once and reused, closed on an empty or full code, on a pick, on refresh and on detach.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.market.quotation.model.FuzzyMatchItem;
import app.market.quotation.request.FuzzyMatchHandler;
import app.trade.cancel.StockSelectEvent;

/**
 * The stock code field of the entrust screens: a code input and the stock name beside it. Typing
 * searches codes and names (quote 2943/3346) and lists the matches under the field; choosing one,
 * typing a full 6-character code or clearing the field is reported to the listener. Text set from
 * code (setStockCode, reset ...) reports a full code but never opens the list.
 */
public class TradeStockFuzzyQueryView extends LinearLayout {

    /**
     * Both the field's length limit and the threshold for a full code; shortCode also keeps the
     * last six characters of a market-prefixed code.
     */
    private static final int CODE_LENGTH = 6;

    public interface TradeStockFuzzyQueryListener {
        /** A match was chosen; event code carries the market prefix (e.g. "SH600000"). */
        void onStockSelected(StockSelectEvent event, boolean needRequest);

        /** A full code was typed or set without choosing from the list. */
        void onCodeInput(String code);

        default void onClear() {
        }

        default void onTextChanged(CharSequence text) {
        }
    }

    public interface StockQueryListener extends TradeStockFuzzyQueryListener {
    }

    public interface OnStockSelectListener extends TradeStockFuzzyQueryListener {
    }

    private final EditText mEtCode;
    private final TextView mTvName;
    private final FuzzyMatchHandler matchHandler = new FuzzyMatchHandler();
    /**
     * Backs the popup rows in the same order, so a tapped position indexes straight into this
     * list.
     */
    private final List<FuzzyMatchItem> matches = new ArrayList<>();
    private ListPopupWindow popup;
    private View anchorView;
    private TradeStockFuzzyQueryListener listener;
    /**
     * True only while code writes the field, so that write neither searches nor sends onClear.
     */
    private boolean quiet;
    /**
     * True only inside choose, so the six-character text it writes does not also fire onCodeInput.
     */
    private boolean choosing;
    /**
     * Set to null on empty or full text, so any reply still in flight no longer matches and is
     * discarded.
     */
    private String lastQuery;

    public TradeStockFuzzyQueryView(Context context) {
        this(context, null);
    }

    public TradeStockFuzzyQueryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEtCode = new EditText(context);
        mEtCode.setSingleLine(true);
        mEtCode.setHint("股票代码");
        mEtCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Because text can never exceed six characters, the length == 6 test below catches every
        // full code.
        mEtCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addView(mEtCode, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvName = new TextView(context);
        mTvName.setSingleLine(true);
        mTvName.setGravity(Gravity.CENTER);
        addView(mTvName, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged sees the final text, including text written by setText, which
                // runs this synchronously.
                onCodeTextChanged(s.toString());
            }
        });
    }

    private void onCodeTextChanged(String text) {
        // Cleared on every change, which is why choose sets the name only after writing the code.
        mTvName.setText("");
        if (listener != null) {
            listener.onTextChanged(text);
        }
        if (text.isEmpty()) {
            hideList();
            lastQuery = null;
            // reset and setStockCode("") write empty text under quiet, so they clear without
            // telling the listener.
            if (!quiet && listener != null) {
                listener.onClear();
            }
        } else if (text.length() == CODE_LENGTH) {
            hideList();
            lastQuery = null;
            // quiet does not guard this branch, so setStockCode with a full code still reports
            // onCodeInput.
            if (!choosing && listener != null) {
                listener.onCodeInput(text);
            }
        } else if (!quiet) {
            query(text);
        }
    }

    private void query(final String text) {
        lastQuery = text;
        matchHandler.requestFuzzyMatch(text, list -> post(() -> {
            // Only the answer to the text still in the field is shown.
            if (text.equals(lastQuery) && text.equals(mEtCode.getText().toString())) {
                showMatches(list);
            }
        }), false);
    }

    private void showMatches(List<? extends FuzzyMatchItem> list) {
        matches.clear();
        matches.addAll(list);
        // An empty result closes any open list, and a view not attached to a window has nothing to
        // anchor the list to.
        if (matches.isEmpty() || getWindowToken() == null) {
            hideList();
            return;
        }
        List<String> rows = new ArrayList<>();
        for (FuzzyMatchItem item : matches) {
            // A row reads like "600000  name" for code "SH600000"; a null name shows as nothing.
            rows.add(shortCode(item.getCode()) + "  " + (item.getName() == null ? "" : item.getName()));
        }
        // Created once; the click listener reads matches at tap time, so it always indexes the
        // latest list.
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    choose(matches.get(position));
                }
            });
        }
        // Re-read on every show, so a later setAnchorView applies to the next list.
        popup.setAnchorView(anchorView != null ? anchorView : this);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rows));
        popup.show();
    }

    private void choose(FuzzyMatchItem item) {
        hideList();
        String code = item.getCode();
        // Both flags are set because setText runs the watcher before returning: choosing blocks
        // onCodeInput for a six-character code, quiet blocks a new search for a shorter one.
        quiet = true;
        choosing = true;
        mEtCode.setText(shortCode(code));
        // Places the cursor after the code so further typing appends.
        mEtCode.setSelection(mEtCode.getText().length());
        choosing = false;
        quiet = false;
        mTvName.setText(item.getName());
        if (listener != null) {
            // The event gets the full code with its market prefix, not the six characters shown in
            // the field.
            listener.onStockSelected(new StockSelectEvent(code, item.getType()), true);
        }
    }

    private static String shortCode(String code) {
        if (code == null) {
            return "";
        }
        // "SH600000" becomes "600000"; codes of six characters or fewer are returned unchanged.
        return code.length() > CODE_LENGTH ? code.substring(code.length() - CODE_LENGTH) : code;
    }

    public void setTradeStockFuzzyQueryListener(TradeStockFuzzyQueryListener listener) {
        this.listener = listener;
    }

    public EditText getmEtCode() {
        return mEtCode;
    }

    public String getStockName() {
        return mTvName.getText().toString();
    }

    public void setStockName(String name) {
        mTvName.setText(name);
    }

    public void setHoldingStockName(String name) {
        mTvName.setText(name);
    }

    /** Puts a code in the field; a full code is reported through onCodeInput, no list opens. */
    public void setStockCode(String code) {
        quiet = true;
        // A null code is written as empty text, which takes the silent clear branch.
        mEtCode.setText(code == null ? "" : code);
        quiet = false;
    }

    /** Empties code and name and closes the list, telling the listener nothing. */
    public void reset() {
        setStockCode("");
        mTvName.setText("");
        hideList();
    }

    public void clear() {
        reset();
    }

    public void clearInput() {
        reset();
    }

    public void clearCode() {
        reset();
    }

    public void clearStock() {
        reset();
    }

    public void clearQuery() {
        reset();
    }

    public void resetQuery() {
        reset();
    }

    public void hideList() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void hideDropDown() {
        hideList();
    }

    public void dismissDropDown() {
        hideList();
    }

    public void hidePopup() {
        hideList();
    }

    public void hideResultList() {
        hideList();
    }

    /** Called when the page is hidden: the list must not stay over another page. */
    public void refresh() {
        hideList();
    }

    public void setEtSelection(int index) {
        // Clamped to the text length, since setSelection beyond the end throws
        // IndexOutOfBoundsException.
        mEtCode.setSelection(Math.min(index, mEtCode.getText().length()));
    }

    public void setEtFrame(int resId) {
        mEtCode.setBackgroundResource(resId);
    }

    public void setEtFocusable(boolean focusable) {
        mEtCode.setFocusable(focusable);
    }

    public void setEtFocusableInTouchMode(boolean focusable) {
        mEtCode.setFocusableInTouchMode(focusable);
    }

    public void requestInputFocus() {
        mEtCode.requestFocus();
    }

    /** The view the match list opens under (default: this view). */
    public void setAnchorView(View view) {
        anchorView = view;
    }

    /** Large-font (elder) mode. */
    public void setLargeMode() {
        mEtCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed before detaching so the list does not outlive the window it was shown over.
        hideList();
        super.onDetachedFromWindow();
    }
}
