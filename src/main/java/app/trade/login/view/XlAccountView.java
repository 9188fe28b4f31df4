/*
 * View contract that supplies account, account name, PIN and remember choice, accepts a PIN back,
 * and shows toasts or dialogs.
 */
package app.trade.login.view;

import app.mvp.view.BaseView2;

public interface XlAccountView extends BaseView2 {
    void showToast(String message);

    void showDialog(String message);

    String getAccount();

    String getPin();

    void setPin(String pin);

    boolean isRemembered();

    String getAccountName();
}
