package com.android.dazhihui.ui.screen;

import android.os.Bundle;

import app.ui.base.ChartBrowserFragment;

/**
 * 网页界面：shows the page of the intent's "nexturl" full screen, its extras (ISSHOWTITLE,
 * names) handed to the ChartBrowserFragment that loads it.
 */
public class BrowserActivity extends BaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ChartBrowserFragment.newInstance(extras))
                    .commitNowAllowingStateLoss();
        }
    }
}
