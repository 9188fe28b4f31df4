/*
 * Decodes one quote record from a PacketReader into public fields, then formats those fields as
 * display strings and colors. decode reads a fixed header first, then up to six optional groups,
 * one for each of bits 0–5 of the what mask, always in the same order. getData and the get*
 * methods only read what decode stored, so decode has to run first. Fields from a skipped group
 * keep their previous values.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;

import com.android.dazhihui.util.Functions;

import app.net.packet.PacketReader;
import app.util.PriceFormat;

public class Stock3401Vo {
	public String code;
	public String name;
	public long cjl;
	public long cc;// 持仓量
	public int zl;

	public int zx;// 合约最新价
	public int kp;
	public int zshou;// 昨收
	public int up; // 最高
	public int dp; // 最低
	public int zjsj; // 昨结算价
	public int jsj; // 结算价

	public int zrcc;// 昨日持仓量
	public int mmp; // 买卖档数
	public int price[];
	public int num[];
	public long cje; // 成交额
	public long drcdzj; // 当日沉淀资金
	public long zrcdzj; // 昨日沉淀资金
	private long zjlx;
	public int type;
	public int decLen;
	public int decCjl;
	public int srspj;
	
	/**
	 * The read order must match the byte order of the packet exactly. For example, what = 0x12
	 * sets bits 1 and 4, so cje and cjl are read, then the depth table. Any exception, such as
	 * running out of data, returns false and leaves the fields read so far already set.
	 */
	public boolean decode(PacketReader reader, long what) {
		try {
			code = reader.readString();
			name = reader.readString();
			decCjl = reader.readShort();
			decLen = reader.readByte();
			type = reader.readByte();
			zshou = reader.readInt();
			kp = reader.readInt();
			zx = reader.readInt();
			up = reader.readInt();
			dp = reader.readInt();
			if ((what >>> 0 & 0x0001) != 0) {
				zrcc = reader.readInt(); // 昨日持仓量
				zjsj = reader.readInt();
				cc = reader.readLong(); // 持仓量
				jsj = reader.readInt();
			}
			if ((what >>> 1 & 0x0001) != 0) {
				cje = reader.readLong();
				cjl = reader.readLong();
			}

			if ((what >>> 2 & 0x0001) != 0) {
				drcdzj = reader.readExtendedLong();
				zrcdzj = reader.readExtendedLong();
			}
			if ((what >>> 3 & 0x0001) != 0) {
				zl = reader.readByte();
			}
			if ((what >>> 4 & 0x0001) != 0) {
				mmp = reader.readShort();
				// If mmp is zero or negative, price and num are not replaced, so they keep their
				// earlier contents, or null if never set.
				if (mmp > 0) {
					price = new int[mmp];
					num = new int[mmp];
					for (int i = 0; i < mmp; i++) {
						price[i] = reader.readInt();
						num[i] = reader.readInt();
					}
				}
			}
			if((what>>>5&0x0001)!=0){
				srspj = reader.readInt();
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * value and color are parallel output arrays and must be at least titles.length long. Slot 0
	 * always gets name, whatever its title. Titles that match no branch leave their slots
	 * untouched.
	 */
	public void getData(String[] titles, String[] value, int[] color) {
		for (int i = 0; i < titles.length; i++) {
			if (i == 0) {
				value[i] = name;
				color[i] = Color.WHITE;
			} else if (titles[i].equals("最新")) {
				value[i] = PriceFormat.formatPrice(zx, decLen);
				color[i] = PriceFormat.getPriceColor(zx, zjsj);
			} else if (titles[i].equals("涨幅%")
					|| titles[i].equals("跌幅%")
					|| titles[i].equals("涨幅")
					|| titles[i].equals("跌幅")) {
				// The rate falls back to zshou as the base when zjsj is 0, but the color below
				// still compares against zjsj.
				if (zjsj == 0) {
					value[i] = PriceFormat.formatChangeRate(zx, zshou);
				} else {
					value[i] = PriceFormat.formatChangeRate(zx, zjsj);
				}
				color[i] = PriceFormat.getPriceColor(zx, zjsj);
			} else if (titles[i].equals("涨跌")) {
				value[i] = PriceFormat.formatChangeValue(zx, zjsj, decLen);
				color[i] = PriceFormat.getPriceColor(zx, zjsj);
			} else if (titles[i].equals("成交量")) {
				value[i] = Functions.formatVolume(cjl);
				color[i] = Color.YELLOW;
			} else if (titles[i].equals("持仓量")) {
				value[i] = Functions.formatVolume(cc);
				color[i] = Color.WHITE;
			} else if (titles[i].equals("日增仓")) {
				// For example, cc = 1200 and zrcc = 1000 gives 200, colored by its sign.
				value[i] = Functions.formatVolume(cc - zrcc);
				color[i] = PriceFormat.getSignColor(cc - zrcc);
			} else if (titles[i].equals("最高")) {
				value[i] = PriceFormat.formatPrice(up, decLen);
				color[i] = PriceFormat.getPriceColor(up, zjsj);
			} else if (titles[i].equals("最低")) {
				value[i] = PriceFormat.formatPrice(dp, decLen);
				color[i] = PriceFormat.getPriceColor(dp, zjsj);
			} else if (titles[i].equals("沉淀资金")) {
				// Scaled down by 10^decLen and truncated. For example, drcdzj = 123456 with decLen
				// 2 gives 1234.
				value[i] = Functions
						.formatAmount((long) (drcdzj / Math.pow(10, decLen)));
				color[i] = Color.WHITE;
			} else if (titles[i].equals("资金流向")) {
				value[i] = Functions
						.formatAmount((long) ((drcdzj - zrcdzj) / Math.pow(10, decLen)));
				color[i] = Color.WHITE;
			} else if (titles[i].equals("投机度")) {
				// The zero check on cc avoids a division by zero. With cjl = 300 and cc = 200 the
				// result is 1.5 formatted to two decimals.
				value[i] = (cc == 0) || (cjl == 0) ? "--" : PriceFormat
						.formatDecimal(cjl / ((float) cc), 2);
				color[i] = Color.WHITE;
			} else if (titles[i].equals("昨结")) {
				value[i] = PriceFormat.formatPrice(zjsj, decLen);
				color[i] = Color.WHITE;
			}

		}
	}

	/**
	 * 涨幅
	 */
	public String getZf() {
		// The base is zjsj only when both zx and zjsj are non-zero; otherwise zshou is used. A "+"
		// is added unless the text contains "-" or equals "0.00%".
		if (zx == 0 || zjsj == 0) {
			if (zx == 0 && zshou == 0) {
				return "--";
			} else {
				String zd = PriceFormat.formatChangeRate(zx, zshou);
				return (zd.contains("-") || zd.equals("0.00%")) ? zd : "+" + zd;
			}
		}
		String zd = PriceFormat.formatChangeRate(zx, zjsj);
		return (zd.contains("-") || zd.equals("0.00%")) ? zd : "+" + zd;
	}

	/**
	 * 涨跌
	 */
	public String getZd() {
		// Uses the same fallback rule as getZf: zshou replaces zjsj when either zx or zjsj is 0,
		// and "--" is returned when zx and zshou are both 0.
		if ((zx == 0) || (zjsj == 0)) {
			return (zx == 0) && (zshou == 0) ? "--" : PriceFormat.formatChange(zx,
					zshou, decLen);
		} else {
			return PriceFormat.formatChange(zx, zjsj, decLen);
		}
	}

	/**
	 * 最新
	 */
	public String getZx() {
		return (zx == 0) ? "--" : PriceFormat.formatPrice(zx, decLen);
	}

	/**
	 * 上日收盘涨幅
	 */
	public String getSRZf(){
		if (zx == 0 || zjsj == 0) {
			if (zx == 0 && zshou == 0) {
				return "--";
			} else {
				String zd = PriceFormat.formatChangeRate(zx, zshou);
				return (zd.contains("-") || zd.equals("0.00%")) ? zd : "+" + zd;
			}
		}
		// Unlike getZf, the base here is srspj, which decode sets only when bit 5 of what is set.
		String zd = PriceFormat.formatChangeRate(zx, srspj);
		return (zd.contains("-") || zd.equals("0.00%")) ? zd : "+" + zd;
	}
	
	/**
	 * 资金流向
	 */
	public long getZjlx() {
		// Stores the raw difference in zjlx, then scales it by 10^decLen the same way as the 资金流向
		// column in getData.
		zjlx = drcdzj - zrcdzj;
		return (long) (zjlx / Math.pow(10, decLen));
	}

	public int getType() {
		// Returns the constant 17 regardless of the type field read by decode.
		return 17;
	}
}
