package app.trade.cancel;

/**
 * A stock picked in a trade screen's code search: the code carries its two-letter market prefix
 * (e.g. SH600000), type is the security type of the search result.
 */
public class StockSelectEvent {
    private final String code;
    private final int type;

    public StockSelectEvent(String code, int type) {
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
