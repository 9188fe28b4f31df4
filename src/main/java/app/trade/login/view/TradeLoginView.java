/*
 * View contract that supplies an account number and password, shows loading and messages, and
 * receives generic results and the login data on success.
 */
package app.trade.login.view;

import android.app.Activity;

import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.mvp.view.BaseView2;

public interface TradeLoginView extends BaseView2 {
    String getAccountNo();

    String getPassword();

    // 业务操作结果展示
    void onResult(boolean ok, String message);

    void onLoginSuccess(TradeLoginDataVo vo);

    void showLoading();
    void showMessage(String msg);
    @Override
    Activity getActivity();
}
