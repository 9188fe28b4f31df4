package lib.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide's request manager for a context, the one image loader of the newer screens.
 */
public class GlideHolder {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager getRequestManager(Context context) { return with(context); }
    public static RequestManager requestManager(Context context) { return with(context); }

    /** The same, as the screens that load over the app's HTTP client ask for it. */
    public static class HttpClientProvider {
        public static RequestManager with(Context context) { return GlideHolder.with(context); }
        public static RequestManager getRequestManager(Context context) { return GlideHolder.with(context); }
        public static RequestManager requestManager(Context context) { return GlideHolder.with(context); }
    }
}
