package com.android.dazhihui.ui.delegate.screen.newstock;

/** What a trade menu does once NewRobotHelper knows whether the 新股机器人 agreement is signed. */
public interface NewStockCallback {

    void onRobotResult(NewRobotHelper.RobotResult result);
}
