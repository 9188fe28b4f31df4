package com.android.dazhihui.ui.delegate.screen.margin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torvetor.trade.pswchange.PswChangeActivity;

import torvetor.util.constant.TradeBussinessTypeEnum;

/**
 * 修改密码 of the older trade menus: "type" 0 the trade password, 1 the fund password. The change
 * itself is PswChangeActivity's; this screen opens it for that kind and closes.
 */
public class AccountPass extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, PswChangeActivity.class);
        intent.putExtra("type", getIntent().getIntExtra("type", 0) == 1
                ? TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_CAPTIAL
                : TradeBussinessTypeEnum.PSW_CHANGE_TYPE.PSW_CHANGE_TYPE_TRADE);
        startActivity(intent);
        finish();
    }
}
