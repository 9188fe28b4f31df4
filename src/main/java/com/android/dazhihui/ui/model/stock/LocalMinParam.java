/*
 * The root object a stock holds creates each indicator child on first request and keeps it, so
 * that child's computed rows are cached. A drawer is expected to check support, then needReset,
 * call calc when needed, and read getPaintData, getMax and getMin. onMinDataChange drops the
 * cached rows of the children. Only the MACD child ever computes rows; the others always end up
 * empty.
 */
package com.android.dazhihui.ui.model.stock;

/**
 * The indicators of the minute chart worked out on the phone from the minute prices. The object
 * a stock holds gives one per indicator; MACD (12, 26, 9) is computed, its rows being
 * {time, price, DIF, DEA, MACD} scaled by 1000.
 */
public class LocalMinParam<T> {

    /**
     * ROOT is the holder object; MACD and OTHER are the kinds a child can have, and support()
     * accepts only MACD.
     */
    private static final int ROOT = 0, MACD = 1, OTHER = 2;

    private final StockVo stockVo;
    private final int kind;
    private LocalMinParam<int[][]> macd, kdj, rsi, ccl;
    private int[][] paintData;
    private int distance, max, min, currentIndex = -1;

    public LocalMinParam(StockVo stockVo) {
        this(stockVo, ROOT);
    }

    private LocalMinParam(StockVo stockVo, int kind) {
        this.stockVo = stockVo;
        this.kind = kind;
    }

    public LocalMinParam<int[][]> getMacdData() {
        // Built on first call and returned on every later call, so its cached rows live as long as
        // this root.
        return macd = macd != null ? macd : new LocalMinParam<int[][]>(stockVo, MACD);
    }

    public LocalMinParam<int[][]> getKdjData() {
        return kdj = kdj != null ? kdj : new LocalMinParam<int[][]>(stockVo, OTHER);
    }

    public LocalMinParam<int[][]> getRsiData() {
        return rsi = rsi != null ? rsi : new LocalMinParam<int[][]>(stockVo, OTHER);
    }

    public LocalMinParam<int[][]> getCclData() {
        return ccl = ccl != null ? ccl : new LocalMinParam<int[][]>(stockVo, OTHER);
    }

    /** New minutes came: every indicator is worked out again when next drawn. */
    public void onMinDataChange() {
        // Only children already created are cleared; distance is left as it was, so needReset
        // still compares against the last computed length.
        for (LocalMinParam<int[][]> p : new LocalMinParam[]{macd, kdj, rsi, ccl}) {
            if (p != null) {
                p.paintData = null;
            }
        }
    }

    /** Whether this indicator can be drawn: MACD, once there are minutes. */
    public boolean support() {
        // The kdj, rsi and ccl children are created with OTHER, so calc always leaves them with no
        // rows.
        return kind == MACD && stockVo != null && stockVo.getMinData() != null && stockVo.getMinLength() > 0;
    }

    @SuppressWarnings("unchecked")
    public T getPaintData() {
        return (T) paintData;
    }

    /** The number of minutes worked out. */
    public int getDistance() {
        return distance;
    }

    public boolean needReset() {
        // Initially distance is 0, so this is true as soon as the stock has minutes.
        return stockVo != null && distance != stockVo.getMinLength();
    }

    public void calc() {
        int[][] minData = stockVo != null ? stockVo.getMinData() : null;
        // Limiting the count to the array length guards against a reported length larger than the
        // data.
        int n = minData != null ? Math.min(stockVo.getMinLength(), minData.length) : 0;
        if (!support() || n == 0) {
            paintData = null;
            distance = 0;
            return;
        }
        int[][] rows = new int[n][5];
        // Seeding both EMAs with the first price makes row 0 all zeros. Next price p+13 gives
        // ema12 = p+2 and ema26 ≈ p+0.963, so DIF ≈ 1.037 and DEA ≈ 0.207; stored as 1037, 207,
        // 1659.
        double ema12 = minData[0][1], ema26 = minData[0][1], dea = 0;
        // These reset only when rows are computed; when calc returns early, the old max and min
        // stay.
        max = Integer.MIN_VALUE;
        min = Integer.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            int price = minData[i][1];
            // The factors 2/13, 2/27 and 2/10 are the EMA weights 2/(N+1) for N = 12, 26 and 9.
            ema12 = (2 * price + 11 * ema12) / 13;
            ema26 = (2 * price + 25 * ema26) / 27;
            double dif = ema12 - ema26;
            dea = (2 * dif + 8 * dea) / 10;
            rows[i][0] = minData[i][0];
            rows[i][1] = price;
            rows[i][2] = (int) Math.round(dif * 1000);
            rows[i][3] = (int) Math.round(dea * 1000);
            // The MACD bar is 2 × (DIF − DEA), so with the ×1000 scale the factor is 2000.
            rows[i][4] = (int) Math.round((dif - dea) * 2000);
            // Only the three indicator columns set the range, so the price column never stretches
            // the chart.
            for (int c = 2; c < 5; c++) {
                max = Math.max(max, rows[i][c]);
                min = Math.min(min, rows[i][c]);
            }
        }
        paintData = rows;
        distance = n;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    /** The minute the labels show; -1 the latest. */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String[] getTitleTextArray() {
        return new String[]{"MACD(12,26,9)"};
    }

    public String[] getLabelArray() {
        if (paintData == null || paintData.length == 0) {
            return null;
        }
        // An index of -1, or one past the end, shows the last row.
        int[] row = paintData[currentIndex >= 0 && currentIndex < paintData.length ? currentIndex : paintData.length - 1];
        return new String[]{"DIF:" + value(row[2]), "DEA:" + value(row[3]), "MACD:" + value(row[4])};
    }

    private String value(int v) {
        int decimals = stockVo != null ? stockVo.getmDecimalLen() : 2;
        // Dividing by 1000 undoes the row scale, and dividing by 10^decimals turns integer prices
        // back into real ones; one extra decimal is shown. With 2 decimals, 1037 becomes 0.01037
        // and prints as "0.010".
        return String.format("%." + (decimals + 1) + "f", v / 1000.0 / Math.pow(10, decimals));
    }
}
