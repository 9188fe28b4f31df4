/*
 * Hosts the registration-institution page, falling back to the title 登记机构开户 when the header has
 * none.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 登记机构开户 opened from a product entrust whose registration account is missing: the
 * registration institution accounts page.
 */
public class OtcInstitutionGuoSheng extends TradeBaseFragmentActivity {

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        super.createTitleObj(context, info);
        if (TextUtils.isEmpty(info.title)) {
            info.title = "登记机构开户";
        }
    }

    @Override
    public Fragment createFragment(int type) {
        Fragment fragment = new OtcInstitution();
        // A fresh bundle holding only category 12898, the same category OtcMenu gives its third
        // tab; this screen's own extras are not passed on.
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("category", 12898);
        fragment.setArguments(args);
        return fragment;
    }
}
