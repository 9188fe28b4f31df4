package app.market.quotation.model;

/**
 * One stock of a fuzzy code/name search (2943/3346 quote replies or the trade holdings list).
 * code is the code shown and typed; marketCode is the full code with its market prefix
 * (e.g. "SH600000"), when the source gives one.
 */
public class FuzzyMatchItem {
    private String code;
    private String name;
    private String market;
    private String marketCode;
    private int type;
    private long value;
    private int costPrice;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    /** The full code: marketCode when known, else code (which then carries the prefix itself). */
    public String getFullCode() {
        return marketCode != null ? marketCode : code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    /** The extended status bits (bit 28: 北交所) that 3346 carries in value. */
    public long getFlags() {
        return value;
    }

    public int getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(int costPrice) {
        this.costPrice = costPrice;
    }
}
