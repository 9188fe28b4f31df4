/*
 * Mutable holder of one stock's static quote fields, each set from outside and read back through a
 * matching getter; it parses nothing itself. Code, name and tier code start as empty strings, so a
 * quote read before it is filled gives "" for them rather than null, while bizType starts as null.
 */
package app.market.quotation.model;

/**
 * A stock's static quote (reply 2939): code, name, market type, price decimals, previous close,
 * limit-up/limit-down prices (9999999 and 1 when there are none), tier code ("3" = BJ), business
 * type, business kind text and the flag bits (bit 28 = BJ).
 */
public class QuotationData {
    private String code = "";
    private String name = "";
    private int type;
    private int decimalLen;
    private int closePrice;
    private int ztTradeValue;
    private int dtTradeValue;
    private String tierCode = "";
    private String bizType;
    private int businessCode;
    /**
     * Test one bit with a mask, e.g. (getFlags() >> 28 & 1) != 0 for bit 28.
     */
    private long flags;

    public String getCode() { return code; }
    /**
     * A null code is stored as "", so getCode never returns null; setName and setTierCode have no
     * such guard and store a null as given.
     */
    public void setCode(String code) { this.code = code == null ? "" : code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getDecimalLen() { return decimalLen; }
    public void setDecimalLen(int decimalLen) { this.decimalLen = decimalLen; }
    public int getClosePrice() { return closePrice; }
    public void setClosePrice(int closePrice) { this.closePrice = closePrice; }
    public int getZtTradeValue() { return ztTradeValue; }
    public void setZtTradeValue(int ztTradeValue) { this.ztTradeValue = ztTradeValue; }
    public int getDtTradeValue() { return dtTradeValue; }
    public void setDtTradeValue(int dtTradeValue) { this.dtTradeValue = dtTradeValue; }
    public String getTierCode() { return tierCode; }
    public void setTierCode(String tierCode) { this.tierCode = tierCode; }
    public String getBizType() { return bizType; }
    public void setBizType(String bizType) { this.bizType = bizType; }
    public int getBusinessCode() { return businessCode; }
    public void setBusinessCode(int businessCode) { this.businessCode = businessCode; }
    public long getFlags() { return flags; }
    public void setFlags(long flags) { this.flags = flags; }
}
