/*
 * Shows one account's name and number, with three buttons that each open another certificate
 * screen. Each screen gets the same extras this screen received, so KEY_XLAUTHACCOUNT and
 * isCertCountOverLimit pass through unchanged. The header is set up through DzhHeader, with this
 * activity as both its title callback and its button callback.
 */
package com.torvetor.trade.xiaolei.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;

/**
 * 国密证书管理: the certificate actions of one account (KEY_XLAUTHACCOUNT): renew, cancel and PIN
 * reset, each opened with this screen's extras. With isCertCountOverLimit the account may hold
 * no more certificates, and a tip asks to cancel one first.
 */
public class XlAuthCertManagerActivity extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {

    public DzhHeader dzhHeader;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.torvetor_activity_xlauth_cert_manager);
        dzhHeader = (DzhHeader) findViewById(R.id.dzhHeader);
        dzhHeader.setup(this, this);
        // Missing extras become an empty bundle, so the lookups below return null or false instead
        // of failing.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        XlAuthAccount account = (XlAuthAccount) extras.get("KEY_XLAUTHACCOUNT");
        // Without an account the label is left as it is; otherwise the name and number are joined
        // by two spaces.
        if (account != null) {
            ((TextView) findViewById(R.id.tv_account)).setText(account.getAccountName() + "  " + account.getAccount());
        }
        // getBoolean defaults to false, so the tip shows only when the flag was passed as true.
        findViewById(R.id.tv_tip).setVisibility(extras.getBoolean("isCertCountOverLimit") ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_cert_delay).setOnClickListener(v -> open(XlAuthCertDelayActivity.class, extras));
        findViewById(R.id.btn_cert_cancel).setOnClickListener(v -> open(XlAuthCertCancelActivity.class, extras));
        findViewById(R.id.btn_pin_reset).setOnClickListener(v -> open(XlAuthPinResetActivity.class, extras));
    }

    /**
     * Copies every extra into the new intent.
     */
    private void open(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(this, screen);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.title = "国密证书管理";
        // The header's button clicks come back to OnChildClick.
        info.titleSize = 40;
        info.buttonListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 is handled as the back button and closes the screen; every tag returns false.
        if ((int) view.getTag() == 0) {
            finish();
        }
        return false;
    }
}
