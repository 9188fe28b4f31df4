/*
 * Holds one subscribable third-board issue together with the user's choices for it, and is
 * Parcelable so that a list of them can travel between screens in an Intent or Bundle.
 * writeToParcel and the Parcel constructor mirror each other: they move the sixteen fields in one
 * fixed order, and Android rebuilds instances through CREATOR on the receiving side. Both the
 * query fields and the input fields are plain values with no validation or conversion here.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A third-board new stock open for subscription (新三板新股): what the query rows give (code,
 * name, market, price cap/limit, purchase cap/limit, dates, unit, transfer type/status, price)
 * and what the batch purchase page keeps per row (checked, price and count typed in).
 */
public class ThreeTradeNewStock implements Parcelable {
    private String stockCode;
    private String stockName;
    private String market;
    private String priceCap;
    private String priceLimit;
    private String purchaseCap;
    private String purchaseLimit;
    private String purchasePrice;
    private String issueDate;
    private String endDate;
    private String unit;
    private String transferStatus;
    private String transferType;
    /**
     * The only non-string field; it is false on a new instance, so no row starts out selected.
     */
    private boolean checked;
    /**
     * Text exactly as typed; this class does no range or format check on it.
     */
    private String priceInput;
    private String countInput;

    /**
     * Leaves every string null and checked false until the setters fill them.
     */
    public ThreeTradeNewStock() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so adding or moving a field on one side without the other shifts every later value
     * into the wrong field.
     */
    protected ThreeTradeNewStock(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        market = in.readString();
        priceCap = in.readString();
        priceLimit = in.readString();
        purchaseCap = in.readString();
        purchaseLimit = in.readString();
        purchasePrice = in.readString();
        issueDate = in.readString();
        endDate = in.readString();
        unit = in.readString();
        transferStatus = in.readString();
        transferType = in.readString();
        // The boolean travels as one byte: it is written as 1 or 0, and any non-zero byte reads
        // back as true.
        checked = in.readByte() != 0;
        priceInput = in.readString();
        countInput = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public static final and named CREATOR.
     */
    public static final Creator<ThreeTradeNewStock> CREATOR = new Creator<ThreeTradeNewStock>() {
        @Override
        public ThreeTradeNewStock createFromParcel(Parcel in) {
            return new ThreeTradeNewStock(in);
        }

        @Override
        public ThreeTradeNewStock[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new ThreeTradeNewStock[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is not consulted; the same sixteen values go out in every case, and Parcel carries
        // null strings through as null.
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeString(market);
        dest.writeString(priceCap);
        dest.writeString(priceLimit);
        dest.writeString(purchaseCap);
        dest.writeString(purchaseLimit);
        dest.writeString(purchasePrice);
        dest.writeString(issueDate);
        dest.writeString(endDate);
        dest.writeString(unit);
        dest.writeString(transferStatus);
        dest.writeString(transferType);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(priceInput);
        dest.writeString(countInput);
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getStockCode() { return stockCode; }
    public void setStockCode(String stockCode) { this.stockCode = stockCode; }
    public String getStockName() { return stockName; }
    public void setStockName(String stockName) { this.stockName = stockName; }
    public String getMarket() { return market; }
    public void setMarket(String market) { this.market = market; }
    public String getPriceCap() { return priceCap; }
    public void setPriceCap(String priceCap) { this.priceCap = priceCap; }
    public String getPriceLimit() { return priceLimit; }
    public void setPriceLimit(String priceLimit) { this.priceLimit = priceLimit; }
    public String getPurchaseCap() { return purchaseCap; }
    public void setPurchaseCap(String purchaseCap) { this.purchaseCap = purchaseCap; }
    public String getPurchaseLimit() { return purchaseLimit; }
    public void setPurchaseLimit(String purchaseLimit) { this.purchaseLimit = purchaseLimit; }
    public String getPurchasePrice() { return purchasePrice; }
    public void setPurchasePrice(String purchasePrice) { this.purchasePrice = purchasePrice; }
    public void setIssueDate(String issueDate) { this.issueDate = issueDate; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public void setUnit(String unit) { this.unit = unit; }
    public void setTransferStatus(String transferStatus) { this.transferStatus = transferStatus; }
    public void setTransferType(String transferType) { this.transferType = transferType; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public String getPriceInput() { return priceInput; }
    public void setPriceInput(String priceInput) { this.priceInput = priceInput; }
    public String getCountInput() { return countInput; }
    public void setCountInput(String countInput) { this.countInput = countInput; }
}
