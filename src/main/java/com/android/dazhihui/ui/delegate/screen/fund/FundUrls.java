package com.android.dazhihui.ui.delegate.screen.fund;

import app.util.FeatureConfig;

/** The broker's web pages that the trade menu opens in BrowserActivity (test or production host). */
public class FundUrls {

    private static String host() {
        return FeatureConfig.isTestMode() ? "http://webopentest.broker.example" : "https://wpt.broker.example";
    }

    /** 开放式基金 of broker 8631. */
    public static String getOpenFundUrl() {
        return host() + "/openfund/m/index.html";
    }

    /** 对账单. */
    public static String getStatementUrl() {
        return host() + "/statement/m/index.html";
    }
}
