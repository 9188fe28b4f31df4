/*
 * Carries one entry of a self-selected stock configuration: a stock code and name, a group id and
 * name, a selection flag, and three lists of entries of the same type, so one root can hold a
 * whole grouped tree. It moves between Android components as a Parcelable through CREATOR, the
 * parcel constructor and writeToParcel, which must read and write fields in the same order. fill
 * copies another entry's state into this one. isValid and getTitle answer the checks that the
 * parent types declare.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.ui.model.stock.FileInfo;

import app.adapter.item.TitledItem;

import java.util.List;

/**
 * 自选股股票配置信息Entity.
 *
 */
public class SelfIndexStockConfigEntity extends FileInfo implements Parcelable,
		TitledItem {

	public static final Creator<SelfIndexStockConfigEntity> CREATOR = new Creator<SelfIndexStockConfigEntity>() {

		@Override
		public SelfIndexStockConfigEntity createFromParcel(Parcel source) {
			return new SelfIndexStockConfigEntity(source);
		}

		@Override
		public SelfIndexStockConfigEntity[] newArray(int size) {
			return new SelfIndexStockConfigEntity[size];
		}
	};
	private List<SelfIndexStockConfigEntity> defaultList;
	private int groupId;
	private List<SelfIndexStockConfigEntity> groupList;
	private String groupName;
	private List<SelfIndexStockConfigEntity> list;
	private boolean isSelected;
	private String stockCode;
	private String stockName;

	public SelfIndexStockConfigEntity() {
	}

	/**
	 * Reads in the same order that writeToParcel writes: code, name, group id, group name,
	 * defaultList, groupList. Changing one side without the other misreads every later field.
	 */
	public SelfIndexStockConfigEntity(Parcel source) {
		this.stockCode = source.readString();
		this.stockName = source.readString();
		this.groupId = source.readInt();
		this.groupName = source.readString();
		this.defaultList = source
				.createTypedArrayList(SelfIndexStockConfigEntity.CREATOR);
		this.groupList = source
				.createTypedArrayList(SelfIndexStockConfigEntity.CREATOR);
	}

	/**
	 * This is a shallow copy: the three lists are shared with the source, not duplicated, and crc
	 * and time from FileInfo are copied too. A null source leaves this entry unchanged.
	 */
	public void fill(SelfIndexStockConfigEntity from) {
		if (from != null) {
			this.defaultList = from.defaultList;
			this.groupList = from.groupList;
			this.list = from.list;
			this.stockCode = from.stockCode;
			this.groupName = from.groupName;
			this.stockName = from.stockName;
			this.crc = from.crc;
			this.time = from.time;
			this.groupId = from.groupId;
			this.isSelected = from.isSelected;
		}
	}

	public List<SelfIndexStockConfigEntity> getDefaultList() {
		return this.defaultList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This getter and the next four return a constant 0 or null, whatever the entry holds.
	 */
	public int getCountid() {
		return 0;
	}

	public int getExtendMarketType() {
		return 0;
	}

	public String getExtendStockName() {
		return null;
	}

	public String getExtendExplain() {
		return null;
	}

	public String getExtendStockCode() {
		return null;
	}

	public int getGroupId() {
		return this.groupId;
	}

	public List<SelfIndexStockConfigEntity> getGroupList() {
		return this.groupList;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public List<SelfIndexStockConfigEntity> getList() {
		return this.list;
	}

	public String getStockCode() {
		return this.stockCode;
	}

	public String getStockName() {
		return this.stockName;
	}

	@Override
	public String getTitle() {
		return this.groupName;
	}

	public boolean isSelected() {
		return this.isSelected;
	}

	/**
	 * Valid only when defaultList is non-null and has at least one entry; groupList and list are
	 * not checked.
	 */
	@Override
	public boolean isValid() {
		if (this.defaultList == null || this.defaultList.size() <= 0) {
			return false;
		}
		return true;
	}

	public void setDefaultList(List<SelfIndexStockConfigEntity> defaultList) {
		this.defaultList = defaultList;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setGroupList(List<SelfIndexStockConfigEntity> groupList) {
		this.groupList = groupList;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setList(List<SelfIndexStockConfigEntity> list) {
		this.list = list;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	/**
	 * list, isSelected, crc and time are not written, so an entry rebuilt from the parcel has list
	 * null, isSelected false, and crc and time not restored.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.stockCode);
		dest.writeString(this.stockName);
		dest.writeInt(this.groupId);
		dest.writeString(this.groupName);
		dest.writeTypedList(this.defaultList);
		dest.writeTypedList(this.groupList);
	}
}
