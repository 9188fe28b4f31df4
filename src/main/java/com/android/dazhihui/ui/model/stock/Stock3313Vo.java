/*
 * Subclass of the 3303 view object whose only change is setting the tag to "ChuangYe" after the
 * parent constructor runs.
 */
package com.android.dazhihui.ui.model.stock;

public class Stock3313Vo extends Stock3303Vo{

	public Stock3313Vo(StockVo stockVo) {
		super(stockVo);
		tag="ChuangYe";
	}
}
