/*
 * Adds a request check that depends on the 3312 after-hours state, and fills volume text from
 * another 3305 object.
 */
package com.android.dazhihui.ui.model.stock;

import app.util.StockPredicates;
import app.util.TextFormats;

public class Stock3315Vo extends Stock3305Vo {
	/**
	 * Starts as "KeChuang", but the constructor overwrites it, so every new instance holds
	 * "ChuangYe".
	 */
	public String tag="KeChuang";
	public Stock3315Vo() {
		super();
		tag="ChuangYe";
	}

	public static boolean needRequest3315(StockVo stockVo) {
		// getStock3312Vo() is only called when bit 20 is set, because && short-circuits.
		return StockPredicates.hasBit20(stockVo) && stockVo.getStock3312Vo().isAfterHoursTrading();
	}

	@Override
	public void fillVol(Stock3305Vo stockVo, String[] strs) {
		// Reads count and vol from the argument, not from this object; strs needs at least that
		// many slots.
		for (int i = 0; i < stockVo.count; i++) {
			strs[i] = TextFormats.formatLongText(stockVo.vol[i]);
		}
	}
}
