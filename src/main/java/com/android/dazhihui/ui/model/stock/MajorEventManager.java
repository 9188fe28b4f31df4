package com.android.dazhihui.ui.model.stock;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The major-event bar of the stock screens: a stock's events are shown until the user closes the
 * bar for that stock, for as long as the app runs. Each event's exposure is counted once.
 */
public class MajorEventManager {
    private static MajorEventManager instance;
    private static final Set<String> reported = new HashSet<>();
    private final Set<String> closedCodes = new HashSet<>();

    public static synchronized MajorEventManager getInstance() {
        if (instance == null) {
            instance = new MajorEventManager();
        }
        return instance;
    }

    public boolean hasEvents(StockVo stockVo) {
        if (stockVo == null || closedCodes.contains(stockVo.getCode())) {
            return false;
        }
        List<Stock3017Vo.Item> items = stockVo.getStock3017Vo().getDisplayItems();
        return items != null && !items.isEmpty();
    }

    public void closeEvents(StockVo stockVo) {
        if (stockVo != null) {
            closedCodes.add(stockVo.getCode());
        }
    }

    /** Returns whether this is the first exposure of the event (clicked or only shown). */
    public static synchronized boolean reportItem(String code, Stock3017Vo.Item item, boolean clicked) {
        return item != null && reported.add(code + "|" + item.time + "|" + item.title);
    }
}
