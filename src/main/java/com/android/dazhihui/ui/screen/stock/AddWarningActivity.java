package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import app.home.AddWarningFragment;

/**
 * The add-warning screen on its own: a title bar over AddWarningFragment, which reads the stock
 * (name, code, screenId ...) from this activity's intent extras. Push replies finish it once the
 * warning is saved.
 */
public class AddWarningActivity extends BaseActivity implements View.OnClickListener {
    private AddWarningFragment addWarningFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_warn_activity);
        findViewById(R.id.title_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_str)).setText("添加预警");
        if (getSupportFragmentManager().findFragmentById(R.id.frame) instanceof AddWarningFragment) {
            addWarningFragment = (AddWarningFragment) getSupportFragmentManager().findFragmentById(R.id.frame);
        } else {
            addWarningFragment = new AddWarningFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frame, addWarningFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The fragment's input popup closes on a touch outside it.
        if (addWarningFragment != null) {
            addWarningFragment.dismissOnTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
