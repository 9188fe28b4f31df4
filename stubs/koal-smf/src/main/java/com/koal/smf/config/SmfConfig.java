// Stand-in for the Koal SMF certificate SDK (proprietary, not served by any registry), written from the app's callers.
package com.koal.smf.config;

import com.koal.smf.constant.LogLevel;

/**
 * What the SDK is set up with: a config name (the server id) with its root certificates, log level,
 * client version and the smart/cal server addresses.
 */
public class SmfConfig {
    private final String serverId;
    private String[] rootCerts = new String[0];
    private LogLevel logLevel = LogLevel.DEBUG;
    private String appVersion = "";
    private String smartUrl = "";
    private String calUrl = "";

    public SmfConfig(String serverId) {
        this.serverId = serverId;
    }

    public void setRootCerts(String[] rootCerts) {
        this.rootCerts = rootCerts != null ? rootCerts : new String[0];
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSmartUrl(String smartUrl) {
        this.smartUrl = smartUrl;
    }

    public void setCalUrl(String calUrl) {
        this.calUrl = calUrl;
    }
}
