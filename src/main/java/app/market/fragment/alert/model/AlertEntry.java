/*
 * Plain holder of a holding's name, code, market, amount and cost price, filled through setters
 * and read back through getters; setField1060 and setField1062 store the values that getAmount and
 * getPrice return.
 */
package app.market.fragment.alert.model;

/** A holding the chart draws its cost line for: 1060 the amount held, 1062 the cost price. */
public class AlertEntry {
    private String name;
    private String code;
    private String market;
    private String amount;
    private String price;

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

    /**
     * Values stay strings as given; nothing here parses them.
     */
    public void setField1060(String amount) {
        this.amount = amount;
    }

    public void setField1062(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrice() {
        return price;
    }
}
