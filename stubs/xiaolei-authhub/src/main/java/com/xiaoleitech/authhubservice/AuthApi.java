// Stand-in for the Xiaolei AuthHub SDK (proprietary, not served by any registry), written from the app's callers.
package com.xiaoleitech.authhubservice;

/**
 * Holder of the SDK's callback types.
 */
public final class AuthApi {

    private AuthApi() {
    }

    /** Receiver of the cooperative-login notices; the app calls none of its members. */
    public interface IAuthLoginNotify {
    }
}
