/*
 * Loads the note stored under "STOCK_NOTANDUM_" plus the stock code into an edit box, writes the
 * edited text back under the same key when save is tapped, and then closes. The header's back
 * button, tag 0, closes the screen without saving.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import app.util.PrefsHelper;

/**
 * 备忘录: the user's note on the stock of the "stockVo" extra, kept on the device per stock code.
 */
public class StockNotandumActivity extends BaseActivity implements DzhHeader.OnHeaderActionListener {
    /**
     * Code 600000 gives the key STOCK_NOTANDUM_600000; loading and saving must build the key the
     * same way to reach the same note.
     */
    private static final String KEY_PREFIX = "STOCK_NOTANDUM_";

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.stock_notandum_activity);
        ((DzhHeader) findViewById(R.id.dzhMainHeader)).create(this, this);
        // Without a "stockVo" extra the code is empty and the stock line stays blank.
        StockVo stock = getIntent().getParcelableExtra("stockVo");
        final String code = stock == null ? "" : stock.getCode();
        ((TextView) findViewById(R.id.tv_stock)).setText(stock == null ? "" : stock.getName() + "  " + code);
        final EditText editText = (EditText) findViewById(R.id.et_notandum);
        editText.setText(PrefsHelper.getInstance(this).getString(KEY_PREFIX + code, ""));
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving replaces the earlier note for this code with the text as typed, even when
                // it is empty.
                PrefsHelper.getInstance(StockNotandumActivity.this).putString(KEY_PREFIX + code, editText.getText().toString());
                showShortToast("已保存");
                finish();
            }
        });
    }

    @Override
    public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
        config.style = DzhHeader.STYLE_BACK | DzhHeader.STYLE_TITLE;
        config.title = "备忘录";
        config.clickListener = this;
    }

    @Override
    public boolean onHeaderButtonClick(View view) {
        // Only tag 0 is handled, closing without saving; any other header button returns false.
        if (Integer.valueOf(0).equals(view.getTag())) {
            finish();
            return true;
        }
        return false;
    }
}
