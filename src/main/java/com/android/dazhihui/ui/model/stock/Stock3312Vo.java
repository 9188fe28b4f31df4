/*
 * Extends the 3302 view object with its tag set to "ChuangYe", shows buy and sell cancel amounts
 * as "--" when they are zero, and decides whether a 3312 request is needed.
 */
package com.android.dazhihui.ui.model.stock;

import app.util.StockPredicates;
import app.util.TextFormats;

public class Stock3312Vo extends Stock3302Vo{

	public Stock3312Vo(StockVo stockVo){
		super(stockVo);
		tag="ChuangYe";
	}

	@Override
	public String getBuyCancelAmount() {
		// Any nonzero amount is passed as text to TextFormats.formatCode with the flag true.
		return buyCancelAmount == 0 ? "--" : TextFormats.formatCode(String.valueOf(buyCancelAmount), true);
	}

	@Override
	public String getSellCancelAmount() {
		return sellCancelAmount == 0 ? "--" : TextFormats.formatCode(String.valueOf(sellCancelAmount), true);
	}

	public static boolean needRequest3312(StockVo stockVo) {
		return StockPredicates.hasBit20(stockVo);
	}

}
