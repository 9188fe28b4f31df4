/*
 * Decides whether a 3314 request is needed for a stock; the class adds no state to the 3304 view
 * object.
 */
package com.android.dazhihui.ui.model.stock;

import app.trade.TradeHelper;
import app.util.StockBadges;
import app.util.StockPredicates;

public class Stock3314Vo extends Stock3304Vo{

	public static boolean needRequest3314(StockVo stockVo) {
		// True when bit 20 is set, when isShareSz holds, or when trading is enabled, the alternate
		// bit-16 test passes, the type is 1 or 16 and the extend rank is 131, 138 or 139.
		return StockPredicates.hasBit20(stockVo)
				|| StockBadges.isShareSz(stockVo)
				|| (TradeHelper.isEnabled()
						&& StockPredicates.isBit16SetAlt(stockVo.getStockExtendedStatus())
						&& (stockVo.getType() == 1 || stockVo.getType() == 16)
						&& (stockVo.getStockExtendRank() == 131
								|| stockVo.getStockExtendRank() == 138 || stockVo
								.getStockExtendRank() == 139));
	}
	
}
