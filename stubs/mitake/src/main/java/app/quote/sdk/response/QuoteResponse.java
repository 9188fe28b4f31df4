// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.response;

import com.mitake.core.QuoteItem;

import java.util.ArrayList;

/** The quotes a quote request asked for, one per code. */
public class QuoteResponse {
    public ArrayList<QuoteItem> quoteItems;

    public QuoteResponse(ArrayList<QuoteItem> quoteItems) {
        this.quoteItems = quoteItems;
    }
}
