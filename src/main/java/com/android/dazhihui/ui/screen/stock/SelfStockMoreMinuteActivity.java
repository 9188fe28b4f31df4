package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.torvetor.market.option.OptionStockMoreMinuteFragment;

/**
 * The legacy screens' multi-stock page (多股同列): a title bar over OptionStockMoreMinuteFragment,
 * starting at the self stock given by the "index" extra.
 */
public class SelfStockMoreMinuteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_warn_activity);
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_str)).setText("多股同列");
        getSupportFragmentManager().beginTransaction().add(R.id.frame,
                OptionStockMoreMinuteFragment.Companion.newInstance(getIntent().getIntExtra("index", 0))).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
