/*
 * View contract exposing certificate number, account and PIN hint, whether it is showing, and a
 * call to show a PIN prompt.
 */
package app.trade.login.view;

import android.app.Activity;

import app.mvp.view.BaseView2;

public interface XlCertView extends BaseView2 {
    @Override
    Activity getActivity();
    String getCertNo();
    String getCertAccount();
    boolean isShowing();
    void showPin(String pinHint);
    String getPinHint();
}
