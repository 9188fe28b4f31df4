/*
 * Builds the trade settings screen: a header with a back button, a checkbox whose state is kept in
 * AppDatabase2, and optional rows that appear only when their feature checks pass. Each optional
 * row opens another screen when tapped, and every check runs once, in init.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.login.util.TradeBiometricManager;
import com.torvetor.trade.protectionpricelimit.ProtectionPriceLimitSettingActivity;

import app.config.AppDatabase2;
import app.jump.JumpHandler;
import app.trade.TradeHelper;
import app.util.FeatureConfig;

public class TradeSettingActivity extends DelegateBaseActivity implements DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    public DzhHeader header;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_trade_setting);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.create(TradeSettingActivity.this, TradeSettingActivity.this);
        // The bj row needs all three at once: the resource flag, trade type 0 and exchange
        // support.
        if (getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)) {
            if (TradeHelper.tradeType == 0 && FeatureConfig.isBjStockExchangeSupported()) {
                findViewById(R.id.bj).setVisibility(View.VISIBLE);
            }
        }
        final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_stock_new_tip);
        // A missing key reads as 1, so the box starts checked until the user clears it.
        if (AppDatabase2.getInstance().getIntOrDefault("newstock_type_threeban_newtip", 1) == 1) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so loading the stored value does
        // not write it back; each later toggle stores 1 or 0.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppDatabase2.getInstance().putInt("newstock_type_threeban_newtip", isChecked ? 1 : 0);
            }
        });

        // The row stays hidden and has no click handler unless the protection price limit feature
        // is supported.
        if (TradeHelper.isProtectionPriceLimitSupported()){
            LinearLayout protectionPriceLimitSetting = findViewById(R.id.protection_price_limit_setting);
            protectionPriceLimitSetting.setVisibility(View.VISIBLE);
            protectionPriceLimitSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TradeSettingActivity.this, ProtectionPriceLimitSettingActivity.class);
                    startActivity(intent);
                }
            });
        }

        // 指纹登录入口
        if (TradeBiometricManager.INSTANCE.isFingerprintSupported(mContext)) {
            ViewGroup layoutFingerLogin = findViewById(R.id.layoutFingerLogin);
            layoutFingerLogin.setVisibility(View.VISIBLE);
            // A method reference to openSecuritySettings, which hands off to JumpHandler.
            layoutFingerLogin.setOnClickListener(this::openSecuritySettings);
        }
    }

    private void openSecuritySettings(View view) {
        JumpHandler.openFingerprintSetting(mContext);
    }

    @Override
    public void changeLookFace(LookFace skinStyle) {
        super.changeLookFace(skinStyle);
        // The header is refreshed separately after the base class applies the new skin.
        header.refreshLookFace();
    }


    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0, the header's back button, is handled.
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context,
                               DzhHeader.HeaderTitleInfo titleInfo) {
        // 40 is passed straight through as the header style code.
        titleInfo.style = 40;
        titleInfo.title = "交易设置";
        titleInfo.listener = TradeSettingActivity.this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }
}
