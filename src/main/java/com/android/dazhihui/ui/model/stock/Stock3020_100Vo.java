/*
 * Holds one Item of readings, together with the StockVo it was built for. An Item has a time, four
 * long values each paired with an int percentage, and three further percentages. Nothing is parsed
 * here: callers create an Item, set its fields and attach it with setData.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * 盘面语言
 */

public final class Stock3020_100Vo {
    private StockVo stock;
    /**
     * Null until setData is called; getData returns the same instance, so changes made through its
     * setters are seen by every holder.
     */
    private Item data;

    /**
     * A non-static inner class, so code outside this class needs an existing Stock3020_100Vo to
     * create one, as in vo.new Item().
     */
    public class Item {
        private long time;// 数据时间点
        private long ktjc;
        private int ktjcPct;
        private long ktzc;
        private int ktzcPct;
        private long dtjc;
        private int dtjcPct;
        private long dtzc;
        private int dtzcPct;
        private int jktzcPct;
        private int jdtzcPct;
        private int dzjrdPct;

        public long getTime() {
            return time;
        }

        public long getKtjc() {
            return ktjc;
        }

        public int getKtjcPct() {
            return ktjcPct;
        }

        public long getKtzc() {
            return ktzc;
        }

        public int getKtzcPct() {
            return ktzcPct;
        }

        public long getDtjc() {
            return dtjc;
        }

        public int getDtjcPct() {
            return dtjcPct;
        }

        public long getDtzc() {
            return dtzc;
        }

        public int getDtzcPct() {
            return dtzcPct;
        }

        public int getJktzcPct() {
            return jktzcPct;
        }

        public int getJdtzcPct() {
            return jdtzcPct;
        }

        public int getDzjrdPct() {
            return dzjrdPct;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setKtjc(long ktjc) {
            this.ktjc = ktjc;
        }

        public void setKtjcPct(int ktjcPct) {
            this.ktjcPct = ktjcPct;
        }

        public void setKtzc(long ktzc) {
            this.ktzc = ktzc;
        }

        public void setKtzcPct(int ktzcPct) {
            this.ktzcPct = ktzcPct;
        }

        public void setDtjc(long dtjc) {
            this.dtjc = dtjc;
        }

        public void setDtjcPct(int dtjcPct) {
            this.dtjcPct = dtjcPct;
        }

        public void setDtzc(long dtzc) {
            this.dtzc = dtzc;
        }

        public void setDtzcPct(int dtzcPct) {
            this.dtzcPct = dtzcPct;
        }

        public void setJktzcPct(int jktzcPct) {
            this.jktzcPct = jktzcPct;
        }

        public void setJdtzcPct(int jdtzcPct) {
            this.jdtzcPct = jdtzcPct;
        }

        public void setDzjrdPct(int dzjrdPct) {
            this.dzjrdPct = dzjrdPct;
        }
    }

    public Stock3020_100Vo(StockVo stock) {
        this.stock = stock;
    }

    public Item getData() {
        return data;
    }

    public void setData(Item data) {
        this.data = data;
    }


}
