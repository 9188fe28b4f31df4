package core.client.main.network;

import java.util.List;

/**
 * 调度结果：the quote (market) and trade (delegate) servers the app talks to, from the settings
 * that NetworkManager connects by (system properties dzh.quote.host/port, dzh.trade.host/port,
 * dzh.http.base), or from a dispatched server list, whose first entry then is the trade server.
 * clearUserData resets the dispatched state.
 */
public class DispatchConfig {
    private static final DispatchConfig INSTANCE = new DispatchConfig();

    private List<String> serverList;
    private String serverUrl;
    private int serverType = -1;

    public static DispatchConfig getInstance() {
        return INSTANCE;
    }

    public void setServerList(List<String> list) {
        serverList = list;
    }

    public void setServerUrl(String url) {
        serverUrl = url;
    }

    /** -1 until a dispatch has chosen the kind of trade server. */
    public void setServerType(int type) {
        serverType = type;
    }

    /** The HTTP base of the app's services. */
    public String getServerUrl() {
        return serverUrl != null ? serverUrl : System.getProperty("dzh.http.base", "http://127.0.0.1:7003");
    }

    public String getMarketAddr() {
        return System.getProperty("dzh.quote.host", "127.0.0.1");
    }

    public int getMarketPort() {
        return Integer.getInteger("dzh.quote.port", 7001);
    }

    public String getDelegateAddr() {
        return System.getProperty("dzh.trade.host", "127.0.0.1");
    }

    public int getDelegatePort() {
        return Integer.getInteger("dzh.trade.port", 7002);
    }

    /** This build's trade server has no second port, no plain (non-SSL) address, no SM address. */
    public int getDelegateAltPort() {
        return 0;
    }

    public String getDelegateNSslAddr() {
        return null;
    }

    public int getNSslPort() {
        return 0;
    }

    public String getSecondaryAddr() {
        return null;
    }

    public String getMarketAddress() {
        return getMarketAddr() + ":" + getMarketPort();
    }

    public String getTradeAddress() {
        return serverList != null && !serverList.isEmpty() ? serverList.get(0) : getDelegateAddr() + ":" + getDelegatePort();
    }

    public String getMarketName() {
        return "行情站点";
    }

    public String getTradeName() {
        return "交易站点";
    }

    /** The trade server of the dispatch: callers dispatch again while it is empty. */
    public String getAddress() {
        return getTradeAddress();
    }

    public String getToken() {
        return getTradeAddress();
    }

    public String getSession() {
        return getTradeAddress();
    }

    public String getLoginInfo() {
        return getTradeAddress();
    }
}
