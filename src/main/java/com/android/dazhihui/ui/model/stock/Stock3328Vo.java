/*
 * Convertible-bond view filled in two steps from one PacketReader: decodeHeader reads the
 * decimals, sign, total and count, then parseContent clears old values, resets the label counter
 * and parses the rows. getData and getNewData copy values and colours for a list of keys, and
 * getFullName prefixes the "已满足天数" key with the constructor's name.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import app.net.packet.PacketReader;

public class Stock3328Vo extends ConvertibleBond {

	public static final String TAG = "Stock3328Vo";
	/**
	 * Counts "已满足天数" lookups since the last parseContent while name is "全部".
	 */
	private int times = 0;
	private int total;
	private int count;
	private String name;

	public Stock3328Vo(String name){
		this.name = TextUtils.isEmpty(name) ? null : name;
	}

	private String getFullName(String origin){
		// With name "全部", successive calls get "向下修正", "提前回售" and "提前赎回" in that order, and the
		// fourth call onward falls back to "全部", so key order across calls matters.
		if("已满足天数".equals(origin) && name != null){
			String rate = name;
			if ("全部".equals(name)) {
				times++;
				switch (times) {
					case 1:
						rate = "向下修正";
						break;
					case 2:
						rate = "提前回售";
						break;
					case 3:
						rate = "提前赎回";
						break;
				}
			}
			return rate + origin;
		}
		return origin;
	}

	public boolean decodeHeader(PacketReader pr) {
		try {
			priceDecimal = pr.readByte();
			rateDecimal = pr.readByte();
			sign = pr.readCompressedLong();
			total = pr.readShort();
			count = pr.readShort();
		} catch (Exception e) {
			// The reader is closed only on failure; on success the caller keeps using it for
			// parseContent.
			pr.close();
			return false;
		}
		return true;
	}

	@Override
	public String getBondCode() {
		return getData("转债代码");
	}

	public String getBondName() {
		return bondName;
	}

	public int getCount() {
		return count;
	}

	public void getData(String[] keys, String[] values, int[] color) {
		// Slot 0 always reads "转债简称" whatever keys[0] is, while colours use the raw key; values
		// and color need at least keys.length slots.
		for (int i = 0; i < keys.length; i++) {
			values[i] = getData(i == 0 ? "转债简称" : getFullName(keys[i]));
			color[i] = getColor(keys[i], false);
		}
	}

	public void getNewData(String[] keys, String[] values, int[] color) {
		for (int i = 0; i < keys.length; i++) {
			values[i] = getData(i == 0 ? "转债简称" : getFullName(keys[i]));
			color[i] = getNewColor(keys[i]);
		}
	}

	public int getTotal() {
		return total;
	}

	public void parseContent(PacketReader pr) {
		clear();
		times = 0;
		parseData(pr);
	}
}
