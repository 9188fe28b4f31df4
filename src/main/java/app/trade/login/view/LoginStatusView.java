/*
 * View contract that reports whether a PIN is set, plus a qs id and an account type.
 */
package app.trade.login.view;

import app.mvp.view.BaseView2;

public interface LoginStatusView extends BaseView2 {
    boolean isPinSet();
    String getQsId();
    String getAccountType();
}
