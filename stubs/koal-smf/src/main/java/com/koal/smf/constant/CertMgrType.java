// Stand-in for the Koal SMF certificate SDK (proprietary, not served by any registry), written from the app's callers.
package com.koal.smf.constant;

/**
 * Where the SDK keeps certificates.
 */
public enum CertMgrType {
    CERT_MGR_SIMPLE
}
