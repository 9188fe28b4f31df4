/*
 * Application subclass that keeps the parent's startup, replaces statistics setup with a
 * ThemeManager.apply call using two fixed integers, and returns a fixed crash-report app id.
 */
package com.android.dzh;

import com.android.dazhihui.DzhApplication;

import app.ThemeManager;

/**
 * 交易客户端Application
 */

public class TradeApplication extends DzhApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void initStatistics() {
        ThemeManager.apply(this, 2131755846, 2131755845);
    }

    @Override
    public String getCrashReportAppId() {
        return "YOUR_CRASH_REPORT_APP_ID";
    }
}
