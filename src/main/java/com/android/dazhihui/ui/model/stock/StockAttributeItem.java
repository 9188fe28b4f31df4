package com.android.dazhihui.ui.model.stock;

/** One badge of a stock's attribute list: its name, the page it links to (or none) and icon. */
public class StockAttributeItem {

    private final String name, linkUrl;
    private final int imgId;

    public StockAttributeItem(String name, String linkUrl, int imgId) {
        this.name = name;
        this.linkUrl = linkUrl;
        this.imgId = imgId;
    }

    public String getName() {
        return name;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getImgId() {
        return imgId;
    }
}
