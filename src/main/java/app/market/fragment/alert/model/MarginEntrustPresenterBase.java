package app.market.fragment.alert.model;

/**
 * The buy/sell points of one stock that the chart marks: one record per trade, {date, price,
 * direction (0 buy, 1 sell)}.
 */
public class MarginEntrustPresenterBase {
    private String name;
    private String code;
    private String market;
    private String[][] records = new String[0][];

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String[][] getRecords() {
        return records;
    }

    public void setRecords(String[][] records) {
        this.records = records;
    }

    /** The records as the chart reads them. */
    public String[][] getEntrusts() {
        return records;
    }
}
