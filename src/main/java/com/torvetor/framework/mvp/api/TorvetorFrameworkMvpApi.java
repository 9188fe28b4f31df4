/*
 * Declares an ARouter provider service with two methods that each build a TradePacket from a code
 * string.
 */
package com.torvetor.framework.mvp.api;

import com.alibaba.android.arouter.facade.template.IProvider;

import com.android.dazhihui.ui.delegate.model.TradePacket;

public interface TorvetorFrameworkMvpApi extends IProvider {
    public  TradePacket buildTradePacket(String code);
    public TradePacket buildPacket(String code);
}
