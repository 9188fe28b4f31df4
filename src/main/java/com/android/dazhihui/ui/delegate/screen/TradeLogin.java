package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.notify.ChangeNotifier;

/**
 * The trade tab's login page (TradeMainFragment page 0): its button opens the trade login flow,
 * TradeLoginActivity; back from it logged in, TradeMainFragment moves on to the trade menu.
 * Login state is kept in static fields shared across screens; OneKeyMobileLogin clears relogin
 * before it opens trading.
 */
public class TradeLogin extends DelegateBaseFragment {

    public static int loginType = 0;

    /** Set when the trade menus should query again once shown. */
    public static boolean refreshFlag = false;

    public static int accountIndex = 0;

    public static int entrustType = 0;

    public static int marketType = 1;

    public static int loginCount = 0;

    public static int brokerIndex = 0;

    public static int loginStep = 1;

    public static int retryTimes = 0;

    public static boolean loggedIn = false;

    public static boolean locked = false;

    public static String lastAccount;

    public static boolean rememberPassword = false;

    public static boolean relogin = false;

    public static boolean switching = false;

    public static boolean presetAccountMatched = false;

    /** Set by a new login; the trade menu shown next shows the security tip once and clears it. */
    public static boolean needSecurityTip = false;

    /** Set while the login flow opened from this page is running. */
    public static boolean loginPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView tip = new TextView(getActivity());
        tip.setText("登录交易账户后可进行委托、查询等操作");
        root.addView(tip);
        Button login = new Button(getActivity());
        login.setText("登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginPending = true;
                startScreen(TradeLoginActivity.class);
            }
        });
        root.addView(login);
        return root;
    }

    /** Clears the progress of a login so the next one starts from its first step. */
    public void resetLoginState() {
        loginPending = false;
        relogin = false;
        switching = false;
        loginStep = 1;
        retryTimes = 0;
    }

    /** Finishes a login that succeeded while the page was hidden: the menus learn of it when shown. */
    public void completeLogin() {
        loggedIn = true;
        needSecurityTip = true;
        refreshFlag = true;
        ChangeNotifier.getInstance().notifyLoginChange(true);
    }
}
