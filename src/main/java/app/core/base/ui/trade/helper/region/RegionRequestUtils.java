/*
 * Null-tolerant release helpers: each overload calls release() on a region request or a callback
 * holder only when it is not null, so callers need no null check.
 */
package app.core.base.ui.trade.helper.region;

import app.trade.callback.CallbackHolder;

/** Ends a region request once its result was handled. */
public final class RegionRequestUtils {
    private RegionRequestUtils() {
    }

    public static void release(RegionRequest<?> request) {
        if (request != null) {
            request.release();
        }
    }

    public static void release(CallbackHolder<?> holder) {
        if (holder != null) {
            holder.release();
        }
    }
}
