/*
 * Shows the warning list in a single screen with a plain title bar. init reuses a WarnListFragment
 * already registered under a fixed tag, or adds a new one. refreshWarnList forwards to that
 * fragment. Back closes the screen, and theme changes recolor the title bar.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;

import app.home.WarnListFragment;

public class MessageWarnScreenActivity extends BaseActivity implements View.OnClickListener {
    public FrameLayout frameLayout;
    public View titleLayout;
    /**
     * Either the fragment found under the fixed tag or the one created in init. refreshWarnList
     * relies on it.
     */
    public WarnListFragment warnListFragment;

    /**
     * Does nothing if init has not yet assigned the fragment.
     */
    public void refreshWarnList() {
        WarnListFragment warnListFragment = this.warnListFragment;
        if (warnListFragment != null) {
            warnListFragment.refreshList();
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (this.titleLayout != null) {
                        this.titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
                        return;
                    }
                    return;
                case WHITE:
                    if (this.titleLayout != null) {
                        this.titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_warn_activity);
        this.titleLayout = findViewById(R.id.title_layout);
        View backView = findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title_str);
        title.setText(getString(R.string.gjyj));
        backView.setOnClickListener(this);
        this.frameLayout = (FrameLayout) findViewById(R.id.frame);
        // The lookup comes before any creation, so a fragment the manager already holds is reused
        // rather than added a second time.
        this.warnListFragment = (WarnListFragment) getSupportFragmentManager().findFragmentByTag("mMessageWarnListFragment");
        if (this.warnListFragment == null) {
            this.warnListFragment = new WarnListFragment();
            // The fragment is added under a fixed tag unless a restored one already exists.
            getSupportFragmentManager().beginTransaction().add(R.id.frame, this.warnListFragment, "mMessageWarnListFragment").commitAllowingStateLoss();
        }
        // The current look is applied once the views exist, so the title bar gets its color at
        // startup.
        changeLookFace(this.mLookFace);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, and a click on it closes the
        // screen.
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
