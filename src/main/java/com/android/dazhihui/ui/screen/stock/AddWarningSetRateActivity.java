package com.android.dazhihui.ui.screen.stock;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.SingleFragmentScreen;

import app.market.fragment.WarnTypeDialog;

/**
 * 预警频率 of the add-warning form: the warning-rate choice page (WarnTypeDialog) under a title.
 */
public class AddWarningSetRateActivity extends SingleFragmentScreen {

    @Override
    protected String getScreenTitle() {
        return getString(R.string.torvetor_3x_set_warning_rate);
    }

    @Override
    protected Fragment createFragment() {
        return new WarnTypeDialog();
    }
}
