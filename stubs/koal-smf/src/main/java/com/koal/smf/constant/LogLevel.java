// Stand-in for the Koal SMF certificate SDK (proprietary, not served by any registry), written from the app's callers.
package com.koal.smf.constant;

/**
 * How much the SDK logs.
 */
public enum LogLevel {
    DEBUG
}
