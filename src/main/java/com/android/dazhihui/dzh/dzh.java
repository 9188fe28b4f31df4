package com.android.dazhihui.dzh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.screen.PrivateAgreement;

import app.DispatchManager;
import app.config.AppDatabase2;
import app.net.FragmentTarget;
import app.net.RequestSender;

/**
 * 启动入口。Until the privacy agreement is accepted (YSXY set to 1) the start goes through
 * PrivateAgreement; after that straight to the main screen, starting the application's components
 * if onCreate did not. The launching intent travels on, so its extras (a shortcut's stock, a
 * push's JumpFunc) reach MainScreen.
 */
public class dzh extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DispatchManager.getInstance().getServerAddresses(); // the cached or bundled list, which the dispatch's is compared with
        DispatchManager.getInstance().requestCommonJson();
        MenuManager.getInstance().requestNewsJson(); // the news tab's columns, in before the tab is built
        Intent intent = new Intent(getIntent());
        if (!AppDatabase2.getInstance().isFlagSet()) {
            intent.setClass(this, PrivateAgreement.class);
            startActivity(intent);
        } else {
            if (!DzhApplication.getInstance().isStarted()) {
                DzhApplication.getInstance().initAppComponents();
            }
            intent.setAction(Intent.ACTION_MAIN);
            startActivity(RequestSender.send(new FragmentTarget(this, intent, 1)));
        }
        finish();
    }
}
