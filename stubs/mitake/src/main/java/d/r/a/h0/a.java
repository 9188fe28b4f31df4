// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package d.r.a.h0;

import android.content.Context;

import com.mitake.core.config.HttpChangeMode;

/** What the SDK is started with: app key, context and server mode. */
public class a {
    public String appKey;
    public Context context;
    public HttpChangeMode mode = HttpChangeMode.DEFAULT;

    public a a(String key) {
        appKey = key;
        return this;
    }

    public a b(Context c) {
        context = c;
        return this;
    }

    public a d(HttpChangeMode m) {
        mode = m;
        return this;
    }
}
