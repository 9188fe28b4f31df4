package app.util;

import com.android.dazhihui.ui.model.stock.StockVo;

/** The board a stock belongs to, by its code or its extended status. */
public class StockCategoryUtils {

    public static boolean isStarCategory(StockVo vo) {
        return StockPredicates.isStarMarket(vo);
    }

    public static boolean isChiNextCategory(StockVo vo) {
        return StockPredicates.isChiNext(vo);
    }

    /** 注册制 boards: 科创板 and 创业板. */
    public static boolean isRegistrationCategory(StockVo vo) {
        return isStarCategory(vo) || isChiNextCategory(vo);
    }
}
