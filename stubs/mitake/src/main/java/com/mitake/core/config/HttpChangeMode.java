// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package com.mitake.core.config;

/**
 * How the SDK picks its HTTP server.
 */
public enum HttpChangeMode {
    DEFAULT
}
