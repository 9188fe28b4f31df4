package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * 微信掌厅: the business hall lives in WeChat, so this screen hands over to the WeChat app and
 * closes; without WeChat installed it says so and closes.
 */
public class WechatPalmHallActivity extends DelegateBaseActivity {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            showShortToast("请先安装微信");
        } else {
            startActivity(intent);
        }
        finish();
    }
}
