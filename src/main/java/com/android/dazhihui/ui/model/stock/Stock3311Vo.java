package com.android.dazhihui.ui.model.stock;

import app.util.StockPredicates;

/** The after-hours fixed-price trading minutes of a ChiNext stock (3311); the layout of 3301. */
public class Stock3311Vo extends Stock3301Vo {

    public Stock3311Vo(StockVo stockVo) {
        super(stockVo);
    }

    public static boolean needRequest3311(StockVo stockVo) {
        return stockVo != null && StockPredicates.hasBit20(stockVo);
    }
}
