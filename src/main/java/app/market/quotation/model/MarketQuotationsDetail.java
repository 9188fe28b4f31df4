package app.market.quotation.model;

/**
 * A stock's dynamic quote (reply 2940): latest price and the order book as flat
 * (price, volume) pairs, sell side first.
 */
public class MarketQuotationsDetail {
    private String code;
    private int latestPrice;
    private int[] dealsData;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public int getLatestPrice() { return latestPrice; }
    public void setLatestPrice(int latestPrice) { this.latestPrice = latestPrice; }
    public int[] getDealsData() { return dealsData; }
    public void setDealsData(int[] dealsData) { this.dealsData = dealsData; }
}
