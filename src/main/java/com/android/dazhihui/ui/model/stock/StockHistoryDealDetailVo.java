/*
 * Keeps a stock's intraday deal records as history pages decoded from binary packets plus records
 * pushed live, each stored as an int[5] of time, price, volume, normalized price and color.
 * parse(byte[], reset, ignoreGap) decodes a packet into a Data2941 and either stores it at once or
 * sends it through gap handling. Stored pages live in a SparseArray keyed by absolute record
 * index, so overlapping pages overwrite entries and historyData stays in index order. A page that
 * starts past the last stored index plus one is held in latestHistory until the missing range
 * arrives, while tmpPush collects pushes so pushData can be rebuilt when the held page is stored.
 * The count getters combine these lists, and for markets that VolumeFormat.isSpecialMarket accepts
 * they also use the totals from Stock3320Vo.
 */
package com.android.dazhihui.ui.model.stock;

import android.util.SparseArray;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.PacketReader;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.VolumeFormat;

import java.util.ArrayList;
import java.util.List;

public class StockHistoryDealDetailVo {
    public static final String TAG = "MinDetail";
    /**
     * Start index of the earliest stored page. It is -1 after clear(), and 0 means all history is
     * loaded. Only the non-gap parse path and handleLatestHistory (while it is still -1) set it.
     */
    private int position;
    private final StockVo stockVo;
    /**
     * Page held back because a gap separates it from stored history. Later gapped pages merge into
     * it through Data2941.add, and updateHistory stores it once the gap is closed.
     */
    private Data2941 latestHistory;

    private final List<int[]> pushData;
    private final List<int[]> historyData;
    private final SparseArray<int[]> historyArray;
    private LookFace lookFace;
    /**
     * Pushes received since the last handleLatestHistory. They replace pushData when a held page
     * is flushed.
     */
    private final List<int[]> tmpPush = new ArrayList<>();

    public StockHistoryDealDetailVo(StockVo stockVo) {
        this.stockVo = stockVo;
        pushData = new ArrayList<>();
        historyData = new ArrayList<>();
        historyArray = new SparseArray<>();
        lookFace = ThemeManager.getInstance().getLookFace();
        // At construction this sets position to -1 and clears the store flag on stockVo.
        clear();
    }

    private boolean haveGap(int position, List<int[]> history) {
        int lastHistoryPosition = historyArray.size() > 0
                ? historyArray.keyAt(historyArray.size() - 1) : -1;
        // Example: last stored key 9 and a page at 11 gives 11 > 10, a gap; a page at 10 is
        // contiguous. Because the last key must be above 0, an empty store or a store ending at
        // key 0 never reports a gap.
        boolean gap = lastHistoryPosition > 0 && position > lastHistoryPosition + 1;
        if (gap) {
            if (latestHistory == null) {
                latestHistory = new Data2941(position, history);
            } else {
                latestHistory = latestHistory.add(position, history);
            }
        }
        return gap;
    }

    private boolean needRequestHistoryData() {
        // History is requested only once stockVo holds at least 20 minute-deal records.
        return stockVo.getMinDealData().size() >= 20;
    }

    /**
     * Reads a short id, an int start position, a count, then count records of int time, packed
     * price and volume. When id is 1, one more int per record is read and dropped. Any exception
     * makes it return null; the StringBuilder gathers the first and last record but is never
     * output.
     */
    private Data2941 parse(byte[] data) {
        Data2941 data2941;
        PacketReader reader = new PacketReader(data);
        int len;
        List<int[]> history = new ArrayList<>();
        try {
            int id = reader.readShort();
            int position = reader.readInt();
            int count = reader.readCount();
            StringBuilder sb = new StringBuilder("DebugMinDetail  ");
            sb.append("position:").append(position).append(",total:").append(count);
            len = count;
            boolean newMarket = stockVo.isNewMarket();
            for (int j = 0; j < len; j++) {
                int[] itemData = new int[5];

                int time = reader.readInt();
                if (newMarket) {
                    // For new-market stocks the time is divided by 100, e.g. 93015 becomes 930.
                    time /= 100;
                }
                int packedPrice = reader.readInt();
                // the sign bit carries the buy/sell flag, the rest the price
                int cjbs = packedPrice >> 31;
                int jglx = Functions.decodePrice(packedPrice);
                int cjs = reader.readInt();
                if (id == 1) {
                    reader.readInt();
                }

                itemData[0] = time;
                itemData[1] = jglx;
                itemData[2] = cjs;

                // Slot 3 holds the price normalized against stockVo.getCp().
                itemData[3] = PriceFormat.normalizePrice(jglx, stockVo.getCp());

                // packedPrice >> 31 is 0 or -1; 0 selects green, any other value red.
                if (cjbs == 0)
                    itemData[4] = 0xFF4CA92A;
                else
                    itemData[4] = 0xFFEF3939;

                history.add(itemData);
                if (j == 0 || j == len - 1) {
                    sb.append(",i:").append(j).append("time:").append(time).append(",price:").append(jglx)
                            .append(",xs:").append(cjs).append(",sign:").append(cjbs);
                }
            }
            reader.release();
            data2941 = new Data2941(position, history);
        } catch (Exception e) {
            data2941 = null;
        }
        // Records the current theme so that changeColor can skip recoloring while the theme is
        // unchanged.
        lookFace = ThemeManager.getInstance().getLookFace();
        return data2941;
    }

    /**
     * Each record goes to key position+i, overwriting existing keys, and historyData is then
     * rebuilt from all values in ascending key order. Example: keys 0-4 stored and a page at 3
     * with 4 records gives keys 0-6, so historyData has 7 entries.
     */
    private void saveHistory(int position, List<int[]> history) {
        for (int i = 0; i < history.size(); i++) {
            int[] d = history.get(i);
            historyArray.put(position + i, d);
        }
        List<int[]> list = new ArrayList<>();
        for (int i = 0; i < historyArray.size(); i++) {
            list.add(historyArray.valueAt(i));
        }
        historyData.clear();
        historyData.addAll(list);
    }

    /**
     * Flushes the held page once it connects. pushData is then rebuilt from tmpPush, which drops
     * pushes that arrived before the last handleLatestHistory.
     */
    private void updateHistory() {
        if (latestHistory != null) {
            saveHistory(latestHistory.position, latestHistory.data);
            latestHistory = null;
            pushData.clear();
            pushData.addAll(tmpPush);
            tmpPush.clear();
        }
    }

    /**
     * The same array goes into both lists, so later in-place changes show in each.
     */
    public void addMinDealData(int[] data) {
        pushData.add(data);
        tmpPush.add(data);
    }

    public boolean canRequestMoreData() {
        // False both when position is 0 (all loaded) and when it is -1 (nothing loaded yet).
        return position > 0;
    }

    public void changeColor() {
        LookFace look = ThemeManager.getInstance().getLookFace();
        // An unchanged theme means the colors in slot 4 already match.
        if (look == lookFace) {
            return;
        }
        // Recolors in place. The arrays are shared with historyArray and tmpPush, so those see the
        // new colors too.
        if (!historyData.isEmpty()) {
            for (int[] data : historyData) {
                data[4] = PriceFormatter.adjustColor(look, data[4]);
            }
        }
        if (!pushData.isEmpty()) {
            for (int[] data : pushData) {
                data[4] = PriceFormatter.adjustColor(look, data[4]);
            }
        }
    }

    public void clear() {
        position = -1;
        historyData.clear();
        historyArray.clear();
        pushData.clear();
        tmpPush.clear();
        stockVo.setStoreMinDealData(false);
    }

    /**
     * For special markets during the aggregate auction, only the Stock3320Vo total is returned.
     * Otherwise, with total 100, history 30 and 5 pushes: all history loaded gives 135, history
     * still missing gives 35, and no history gives 105.
     */
    public int getDataCount() {
        int count;
        if (VolumeFormat.isSpecialMarket(stockVo)) {
            Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
            if (stock3320Vo.isDuringAggregateAuction()) {
                return stock3320Vo.getTotalSize();
            } else if (historyData.isEmpty()) {
                return stock3320Vo.getTotalSize() + pushData.size();
            } else if (haveAllHistoryData()) {
                count = stock3320Vo.getTotalSize() + historyData.size() + pushData.size();
            } else {
                count = historyData.size() + pushData.size();
            }
        } else {
            count = historyData.size() + pushData.size();
        }
        return count;
    }

    public int getGapCount() {
        int gapCount = 0;
        if (latestHistory != null && historyArray.size() > 0) {
            int lastHistoryPosition = historyArray.keyAt(historyArray.size() - 1);
            // Example: last stored key 9 and the held page at 15 gives 5 missing records (10 to
            // 14).
            gapCount = latestHistory.position - lastHistoryPosition - 1;
        }
        return gapCount;
    }

    public int getGapStart() {
        return latestHistory != null ? latestHistory.position : -1;
    }

    public List<int[]> getHistoryData() {
        return historyData;
    }

    public int getHistoryDataCount() {
        if (VolumeFormat.isSpecialMarket(stockVo)) {
            Stock3320Vo stock3320Vo = stockVo.getStock3320Vo();
            if (stock3320Vo.isDuringAggregateAuction()) {
                return stock3320Vo.getHistorySize();
            } else {
                if (historyData.isEmpty()) {
                    return stockVo.getStock3320Vo().getTotalSize();
                } else {
                    if (haveAllHistoryData()) {
                        return stockVo.getStock3320Vo().getTotalSize() + historyData.size();
                    } else {
                        return historyData.size();
                    }
                }
            }
        } else {
            return historyData.size();
        }
    }

    /**
     * Returns -1 below 20 records, 0 when no history is stored yet, and otherwise the start of the
     * earliest stored page.
     */
    public int getNextPosition() {
        if (!needRequestHistoryData()) {
            return -1;
        }
        if (historyData.isEmpty()) {
            return 0;
        }
        return position;
    }

    public List<int[]> getPushData() {
        return pushData;
    }

    /**
     * For a page meant to fill a gap. If it connects, it is stored and the held page is flushed.
     * If not, haveGap has already merged it into the held page.
     */
    public boolean handleGapHistory(int position, List<int[]> history) {
        boolean gap = haveGap(position, history);
        if (!gap) {
            saveHistory(position, history);
            updateHistory();
        }
        return gap;
    }

    /**
     * Any held page is dropped first. A connecting page is stored, sets position only if it is
     * unset, and clears pushes; a gapped page becomes the new held page. tmpPush is cleared in
     * both cases.
     */
    public boolean handleLatestHistory(int position, List<int[]> history) {
        latestHistory = null;
        boolean gap = haveGap(position, history);
        if (!gap) {
            if (this.position == -1) {
                this.position = position;
            }
            saveHistory(position, history);
            pushData.clear();
        }
        tmpPush.clear();
        return gap;
    }

    /**
     * 客户端最小遍历到0 表示获取到全部分时成交
     */
    public boolean haveAllHistoryData() {
        // Also true when nothing has been loaded (-1) but pushes exist.
        return position == 0 || (position == -1 && pushData.size() > 0);
    }

    public boolean haveHistoryData() {
        if (historyData.size() > 0) {
            return true;
        }
        // With only pushed data, a special market counts as having history when Stock3320Vo
        // reports a history size above 0.
        if (pushData.size() > 0 && VolumeFormat.isSpecialMarket(stockVo)) {
            return stockVo.getStock3320Vo().getHistorySize() > 0;
        }
        return false;
    }

    public ParseResult parse(byte[] data, boolean reset, boolean ignoreGap) {
        Data2941 d = parse(data);
        ParseResult result = new ParseResult();
        if (d != null) {
            result.haveData = true;
            if (ignoreGap) {
                // This path leaves position unchanged.
                result.haveGap = handleGapHistory(d.position, d.data);
            } else {
                // The page is stored without a gap check and position becomes its start; reset
                // also drops all pushes.
                saveHistory(d.position, d.data);
                if (reset) {
                    pushData.clear();
                    tmpPush.clear();
                }
                position = d.position;
                result.haveGap = false;
            }
        }
        return result;
    }

    public static class ParseResult {
        public boolean haveData;
        public boolean haveGap;
    }

    /**
     * One page: the absolute index of its first record and the records in order.
     */
    public static class Data2941 {
        public final int position;
        public final List<int[]> data;

        public Data2941(int position, List<int[]> data) {
            this.position = position;
            this.data = data;
        }

        /**
         * A later start replaces the held page. An earlier page that reaches the held start is
         * prefixed to it: held at 20 with 10 records and a page at 15 with 8 gives 23 ≥ 20, so its
         * first 5 records are taken and the result is a page at 15 with 15 records. A page ending
         * before the held start changes nothing.
         */
        public Data2941 add(int position, List<int[]> data) {
            if (position > this.position) {
                return new Data2941(position, data);
            }
            if (data.size() + position >= this.position) {
                List<int[]> newData = new ArrayList<>(data.subList(0, this.position - position));
                newData.addAll(this.data);
                return new Data2941(position, newData);
            }
            return this;
        }
    }

}
