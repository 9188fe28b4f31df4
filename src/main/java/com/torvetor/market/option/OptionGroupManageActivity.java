/*
 * Shows the screen for editing watchlist groups: start() opens it, and the base class is given an
 * OptionGroupManageFragment as its header fragment. setupContent() fills the top bar with a title,
 * a back button that closes the screen, and an add button. The add button sends an "add_group"
 * fragment result on the activity's fragment manager, so the list fragment creates the group and
 * the activity holds no group state itself.
 */
package com.torvetor.market.option;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.torvetor.base.CardUIBaseActivity;

import app.ui.base.BaseFragment;

/**
 * 自选股-管理分组
 */
public class OptionGroupManageActivity extends CardUIBaseActivity {

    /**
     * Starts the screen from any Context with no extras; the fragment reads groups for itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OptionGroupManageActivity.class);
        context.startActivity(intent);
    }


    @Override
    public BaseFragment createHeaderFragment() {
        return new OptionGroupManageFragment();
    }

    @Override
    public void setupContent() {
        topBar.setTitle("编辑分组");
        topBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The button takes its icon from a skin attribute, so it follows the current theme.
        View tv = topBar.addRightImageButton(R.attr.skin_iv_add_option_group, R.id.topbar_right_button_id1);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handled by OptionGroupManageFragment's "add_group" result listener
                getSupportFragmentManager().setFragmentResult("add_group", new Bundle());
            }
        });
    }

    @Override
    public boolean supportSkinChange() {
        return true;
    }

    @Override
    public boolean supportElder() {
        return true;
    }
}
