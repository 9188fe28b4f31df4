/*
 * ARouter registers this under the path in its annotation as the framework MVP API. Both packet
 * builders hand their string straight to TradeHelper: buildTradePacket looks a module up by name,
 * and buildPacket looks one up by install type. init ignores its Context.
 */
package app.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torvetor.framework.mvp.api.TorvetorFrameworkMvpApi;

import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;

@Route(path = "/torvetor_framework_mvp/TorvetorFrameworkMvpApi")
public class FrameworkMvpApiImpl implements TorvetorFrameworkMvpApi {

    @Override
    public void init(Context context) {
    }

    @Override
    public TradePacket buildTradePacket(String name) {
        return TradeHelper.getMvpModuleByName(name);
    }

    @Override
    public TradePacket buildPacket(String installType) {

        return TradeHelper.getMvpModule(installType);
    }
}
