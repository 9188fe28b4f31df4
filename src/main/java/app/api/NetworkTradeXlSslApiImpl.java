/*
 * Exposes XL SSL operations to the network module through ARouter. Setup runs only when a
 * FeatureConfig flag allows it, the login queries read DelegateLoginManager's current login, and
 * encryption is delegated to the XlSslManager singleton.
 */
package app.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.torvetor.network.api.TorvetorNetworkTradeXlSslApi;

import app.sm.support.XlSslManager;
import app.util.FeatureConfig;

@Route(path = "/app/TorvetorNetworkTradeXlSslApi")
public class NetworkTradeXlSslApiImpl implements TorvetorNetworkTradeXlSslApi {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initXlSsl() {
        if (FeatureConfig.isOtherSmTradeActive()) {
            XlSslManager.getInstance().initialize();
        }
    }

    @Override
    public boolean isXlLoggedIn() {
        return DelegateLoginManager.getInstance().getCurrentLogin() != null;
    }

    @Override
    public String getXlAccountName() {
        // Returns null when there is no current login, instead of calling through it; otherwise
        // the login is fetched again to read its account name.
        if (DelegateLoginManager.getInstance().getCurrentLogin() == null) {
            return null;
        }
        return DelegateLoginManager.getInstance().getCurrentLogin().getAccountNameFromXlauth();
    }

    @Override
    public String encrypt(String rawAccount) {
        return XlSslManager.getInstance().encrypt(rawAccount);
    }
}
