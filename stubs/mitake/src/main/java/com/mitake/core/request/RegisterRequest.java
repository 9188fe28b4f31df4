// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package com.mitake.core.request;

import d.r.a.t0.g_2;
import d.r.a.t0.p;

/**
 * Registers the app with the vendor's quote service. There is no such service here, so the
 * callback hears at once that registration did not succeed, and the app keeps its own quotes.
 */
public class RegisterRequest {

    public void b(g_2<p> callback) {
        p response = new p();
        response.g = false;
        response.b = "no vendor quote service";
        callback.a(response);
    }
}
