/*
 * Listener told when a login starts and when it ends.
 */
package com.android.dazhihui;

/**
 * 登录监听
 */
public interface ILoginListener {

    /**
     * 登录状态：开始、结束
     */
    enum LoginStatus {
        START_LOGIN, END_LOGIN
    }

    void onLoginStatusChanged(LoginStatus status);
}
