// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.request;

import com.mitake.core.QuoteItem;

import app.quote.sdk.model.error.RequestError;
import app.quote.sdk.response.KLineResponse;
import app.quote.sdk.response.ResponseCallback;

/**
 * Asks the vendor's quote service for the K-line of a quote's code, of a chart type and ex-rights
 * mode. There is no such service here, so the callback hears at once that the request failed,
 * and the app keeps its own K-line requests.
 */
public class KLineRequest {

    public void request(QuoteItem item, String chartType, int exRightMode, String range, ResponseCallback<KLineResponse> callback) {
        callback.onError(new RequestError(-1, "no vendor quote service"));
    }
}
