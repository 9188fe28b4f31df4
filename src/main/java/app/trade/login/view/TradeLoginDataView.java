/*
 * View contract that supplies an account id and token, returns login data, and receives the login
 * result or an error message.
 */
package app.trade.login.view;

import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.mvp.view.BaseView2;

public interface TradeLoginDataView extends BaseView2 {
    String getAccountId();
    String getToken();
    void onLoginResult(boolean success, TradeLoginDataVo vo);
    void showError(String errorMessage);
    TradeLoginDataVo getLoginData();
}
