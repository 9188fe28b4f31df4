// Stand-in for the Koal SMF certificate SDK (proprietary, not served by any registry), written from the app's callers.
package com.koal.smf.manager;

import com.koal.smf.config.SmfConfig;
import com.koal.smf.constant.CertMgrType;
import com.koal.smf.result.SmfResult;

/**
 * The SDK's entry: initialize with a config, then log the user in and out and read the certificate id.
 * No certificate store stands behind this; a call before initialize fails.
 */
public class SmfManager {
    private static final int NOT_INITIALIZED = -1;
    private final CertMgrType type;
    private SmfConfig config;

    public SmfManager(CertMgrType type) {
        this.type = type;
    }

    public SmfResult initialize(SmfConfig config) {
        this.config = config;
        return result();
    }

    public SmfResult login() {
        return result();
    }

    public SmfResult logout() {
        return result();
    }

    public SmfResult getCid() {
        return result();
    }

    private SmfResult result() {
        return config == null ? new SmfResult(NOT_INITIALIZED, "not initialized") : new SmfResult(SmfResult.OK, type.name());
    }
}
