package app.util;

/** 按类型、市场、代码判断股票种类; 判断都在 StockPredicates 里 */
public class StockTypeChecker extends StockPredicates {
}
