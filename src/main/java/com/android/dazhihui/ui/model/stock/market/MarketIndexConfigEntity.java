/*
 * Holds a stock code and name, a group id and name, a selection flag, and three nested lists of
 * entries of the same type. Entries travel between components as a Parcelable: the Parcel
 * constructor reads fields in the same order that writeToParcel writes them. fill copies another
 * entry's state into this one in place. getTitle exposes groupName for titled list items, and
 * isValid accepts an entry only when defaultList has at least one element.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.ui.model.stock.FileInfo;

import app.adapter.item.TitledItem;

import java.util.List;

public class MarketIndexConfigEntity extends FileInfo implements Parcelable, TitledItem {
    // 股票代码
    private String stockCode;
    // 股票名称
    private String stockName;
    // 板块ID
    private int groupId;
    // 板块名称
    private String groupName;
    // 版块集合
    private List<MarketIndexConfigEntity> defaultList;
    private List<MarketIndexConfigEntity> groupList;

    /**
     * The selection flag lives only in memory: it is not written to a Parcel.
     */
    private boolean isSelected;//是否选择

    /**
     * Unlike defaultList and groupList, this list is never written to or read from a Parcel.
     */
    private List<MarketIndexConfigEntity> list;

    /**
     * Reads must match writeToParcel exactly: two strings, an int, a string, then the two typed
     * lists. isSelected and list stay at their defaults.
     */
    public MarketIndexConfigEntity(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
        groupId = in.readInt();
        groupName = in.readString();
        defaultList = in.createTypedArrayList(MarketIndexConfigEntity.CREATOR);
        groupList = in.createTypedArrayList(MarketIndexConfigEntity.CREATOR);
    }

    public static final Creator<MarketIndexConfigEntity> CREATOR = new Creator<MarketIndexConfigEntity>() {
        @Override
        public MarketIndexConfigEntity createFromParcel(Parcel in) {
            return new MarketIndexConfigEntity(in);
        }

        @Override
        public MarketIndexConfigEntity[] newArray(int size) {
            return new MarketIndexConfigEntity[size];
        }
    };

    /**
     * Copies every field, including the inherited crc and time, by reference, so both entries then
     * share the same list objects. A null source leaves this entry unchanged.
     */
    public void fill(MarketIndexConfigEntity configEntity) {
        if (configEntity == null) return;
        defaultList = configEntity.defaultList;
        groupList = configEntity.groupList;
        list = configEntity.list;
        stockCode = configEntity.stockCode;
        groupName = configEntity.groupName;
        stockName = configEntity.stockName;
        crc = configEntity.crc;
        time = configEntity.time;
        groupId = configEntity.groupId;
        isSelected = configEntity.isSelected;
    }

    public MarketIndexConfigEntity() {
    }

    public List<MarketIndexConfigEntity> getDefaultList() {
        return defaultList;
    }

    public int getGroupId() {
        return groupId;
    }

    public List<MarketIndexConfigEntity> getGroupList() {
        return groupList;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MarketIndexConfigEntity> getList() {
        return list;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setDefaultList(List<MarketIndexConfigEntity> defaultList) {
        this.defaultList = defaultList;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupList(List<MarketIndexConfigEntity> groupList) {
        this.groupList = groupList;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setList(List<MarketIndexConfigEntity> list) {
        this.list = list;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * The extend getters always return fixed empty values: null for text and 0 for numbers.
     */
    public String getExtendExplain() {
        return null;
    }

    public int getExtendMarketType() {
        return 0;
    }

    public int getCountid() {
        return 0;
    }

    public String getExtendStockCode() {
        return null;
    }

    public String getExtendStockName() {
        return null;
    }

    @Override
    public String getTitle() {
        return groupName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // A null or empty defaultList makes the entry invalid, whatever groupList or list hold.
        return defaultList != null && defaultList.size() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor, so changing one side alone
        // shifts every later field. crc and time are not written here.
        dest.writeString(stockCode);
        dest.writeString(stockName);
        dest.writeInt(groupId);
        dest.writeString(groupName);
        dest.writeTypedList(defaultList);
        dest.writeTypedList(groupList);
    }
}
