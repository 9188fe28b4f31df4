package base.core.app.util;

import app.util.StockPredicates;

/** 按类型、市场判断股票种类; 判断都在 StockPredicates 里 */
public class MarketUtil extends StockPredicates {
}
