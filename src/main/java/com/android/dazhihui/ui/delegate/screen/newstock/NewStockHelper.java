package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;

/**
 * A new-stock job a trade menu starts (NewRobotHelper: 新股机器人); the menu hands it the replies
 * to the requests it sent.
 */
public abstract class NewStockHelper {

    public abstract void start();

    public abstract void handleResponse(Request request, Response response);
}
