package com.android.dazhihui.ui.delegate.screen.otc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.screen.BrowserActivity;

/**
 * A trade web page (product documents, notices) in the app's browser; the page comes as "B_URL"
 * or "nexturl".
 */
public class TradeBrowser extends BrowserActivity {

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, TradeBrowser.class);
        intent.putExtra("B_URL", url);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.getStringExtra("nexturl") == null && intent.getStringExtra("B_URL") != null) {
            intent.putExtra("nexturl", intent.getStringExtra("B_URL"));
        }
        super.init(savedInstanceState);
    }
}
