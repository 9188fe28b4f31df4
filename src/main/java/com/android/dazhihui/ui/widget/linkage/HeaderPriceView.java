package com.android.dazhihui.ui.widget.linkage;

import com.android.dazhihui.ui.model.stock.StockVo;

/** Types shared by the price headers: the texts shown and the colours they are drawn in. */
public class HeaderPriceView {

    /** Name and code on the left, latest price and its change on the right. */
    public static class HeaderPriceData {
        /** Whether the change line shows the absolute change before the percentage. */
        public final boolean withChange;
        public String title;
        public String subtitle;
        public String price;
        public String changeText;
        /** Raw change value; its sign selects the trend colour. */
        public String change;

        public HeaderPriceData(boolean withChange) {
            this.withChange = withChange;
        }

        public void update(StockVo stock) {
            if (stock == null) {
                return;
            }
            title = stock.getName();
            subtitle = stock.getCode();
            price = stock.getZx();
            change = stock.getZd();
            changeText = withChange && change != null ? change + "  " + stock.getZf() : stock.getZf();
        }
    }

    public interface ColorStyle {
        int getTitleColor();

        int getSubtitleColor();

        int getTrendColor(float change);
    }
}
