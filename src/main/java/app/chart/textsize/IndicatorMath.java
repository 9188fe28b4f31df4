package app.chart.textsize;

/**
 * The K-line indicator formulas. A K-line row is [date, open, high, low, close, ...] with prices
 * as scaled integers. Price-like results (MA, BOLL, DMA, MACD) keep that scale; ratio-like results
 * (KDJ, RSI, BIAS, CCI, W&R) are percentages times 100. A value needing more bars than there are
 * before it stays 0.
 */
public class IndicatorMath {
    private static final int HIGH = 2, LOW = 3, CLOSE = 4;

    private static double close(int[][] k, int i) {
        return k[i][CLOSE];
    }

    /** Mean of the last n closes up to i. */
    private static double maClose(int[][] k, int i, int n) {
        double sum = 0;
        for (int j = i - n + 1; j <= i; j++) {
            sum += close(k, j);
        }
        return sum / n;
    }

    private static double highest(int[][] k, int i, int n) {
        double h = k[i][HIGH];
        for (int j = Math.max(0, i - n + 1); j <= i; j++) {
            h = Math.max(h, k[j][HIGH]);
        }
        return h;
    }

    private static double lowest(int[][] k, int i, int n) {
        double l = k[i][LOW];
        for (int j = Math.max(0, i - n + 1); j <= i; j++) {
            l = Math.min(l, k[j][LOW]);
        }
        return l;
    }

    public static void calcMa(int[][] kdata, int[] params, long[][] out) {
        for (int i = 0; i < kdata.length; i++) {
            for (int p = 0; p < params.length; p++) {
                out[i][p] = params[p] > 0 && i >= params[p] - 1 ? Math.round(maClose(kdata, i, params[p])) : 0;
            }
        }
    }

    /** Moving averages of a per-bar series (volume or amount). */
    private static void calcSeriesMa(int length, int[] params, long[][] out, long[] series) {
        for (int i = 0; i < length; i++) {
            for (int p = 0; p < params.length; p++) {
                int n = params[p];
                if (series == null || n <= 0 || i < n - 1 || i >= series.length) {
                    out[i][p] = 0;
                    continue;
                }
                long sum = 0;
                for (int j = i - n + 1; j <= i; j++) {
                    sum += series[j];
                }
                out[i][p] = sum / n;
            }
        }
    }

    public static void calcVolume(int[][] kdata, int[] params, long[][] out, long[] vol) {
        calcSeriesMa(kdata.length, params, out, vol);
    }

    public static void calcAmount(int[][] kdata, int[] params, long[][] out, long[] amount) {
        calcSeriesMa(kdata.length, params, out, amount);
    }

    /** Per bar: [DIF, DEA, MACD bar = 2 * (DIF - DEA), short EMA, long EMA]. */
    public static void calcMacd(int[] params, int[][] kData, int[][] out) {
        double emaShort = 0, emaLong = 0, dea = 0;
        for (int i = 0; i < kData.length; i++) {
            double c = close(kData, i);
            if (i == 0) {
                emaShort = emaLong = c;
            } else {
                emaShort = (emaShort * (params[0] - 1) + c * 2) / (params[0] + 1);
                emaLong = (emaLong * (params[1] - 1) + c * 2) / (params[1] + 1);
            }
            double dif = emaShort - emaLong;
            dea = i == 0 ? dif : (dea * (params[2] - 1) + dif * 2) / (params[2] + 1);
            out[i][0] = (int) Math.round(dif);
            out[i][1] = (int) Math.round(dea);
            out[i][2] = (int) Math.round(2 * (dif - dea));
            out[i][3] = (int) Math.round(emaShort);
            out[i][4] = (int) Math.round(emaLong);
        }
    }

    /** Per bar: [K, D, J] times 100. */
    public static void calcKdj(int[] params, int[][] kData, int[][] out) {
        double k = 50, d = 50;
        for (int i = 0; i < kData.length; i++) {
            double h = highest(kData, i, params[0]);
            double l = lowest(kData, i, params[0]);
            double rsv = h > l ? (close(kData, i) - l) * 100 / (h - l) : 50;
            k = ((params[1] - 1) * k + rsv) / params[1];
            d = ((params[2] - 1) * d + k) / params[2];
            out[i][0] = (int) Math.round(k * 100);
            out[i][1] = (int) Math.round(d * 100);
            out[i][2] = (int) Math.round((3 * k - 2 * d) * 100);
        }
    }

    /** Per bar, one column per period: rising moves over all moves, smoothed, times 100. */
    public static void calcRsi(int[] params, int[][] kData, int[][] out) {
        for (int p = 0; p < params.length && p < 3; p++) {
            int n = params[p];
            double up = 0, all = 0;
            for (int i = 1; i < kData.length; i++) {
                double change = close(kData, i) - close(kData, i - 1);
                up = (up * (n - 1) + Math.max(change, 0)) / n;
                all = (all * (n - 1) + Math.abs(change)) / n;
                out[i][p] = all > 0 ? (int) Math.round(up / all * 10000) : 0;
            }
        }
    }

    /** Per bar, one column per period: the close's distance from its average, times 100. */
    public static void calcBias(int[] params, int[][] kData, int[][] out) {
        for (int i = 0; i < kData.length; i++) {
            for (int p = 0; p < params.length && p < 3; p++) {
                int n = params[p];
                if (n > 0 && i >= n - 1) {
                    double ma = maClose(kData, i, n);
                    out[i][p] = ma != 0 ? (int) Math.round((close(kData, i) - ma) / ma * 10000) : 0;
                }
            }
        }
    }

    /** Typical price against its average, in units of its mean deviation, times 100. */
    public static void calcCci(int n, int[][] kData, int[] out) {
        double[] tp = new double[kData.length];
        for (int i = 0; i < kData.length; i++) {
            tp[i] = (kData[i][HIGH] + kData[i][LOW] + close(kData, i)) / 3.0;
            if (n <= 0 || i < n - 1) {
                continue;
            }
            double ma = 0;
            for (int j = i - n + 1; j <= i; j++) {
                ma += tp[j];
            }
            ma /= n;
            double md = 0;
            for (int j = i - n + 1; j <= i; j++) {
                md += Math.abs(tp[j] - ma);
            }
            md /= n;
            out[i] = md > 0 ? (int) Math.round((tp[i] - ma) / (0.015 * md) * 100) : 0;
        }
    }

    /** Per bar, one column per period (at most two): how far the close is below the high, times 100. */
    public static void calcWr(int[] params, int[][] kData, int[][] out) {
        for (int i = 0; i < kData.length; i++) {
            for (int p = 0; p < params.length && p < 2; p++) {
                double h = highest(kData, i, params[p]);
                double l = lowest(kData, i, params[p]);
                out[i][p] = h > l ? (int) Math.round((h - close(kData, i)) / (h - l) * 10000) : 0;
            }
        }
    }

    /** Per bar: [DDD = short MA - long MA, AMA = average of DDD]. */
    public static void calcDma(int[] params, int[][] kdata, int[][] out) {
        double[] ddd = new double[kdata.length];
        for (int i = 0; i < kdata.length; i++) {
            if (i >= params[1] - 1) {
                ddd[i] = maClose(kdata, i, params[0]) - maClose(kdata, i, params[1]);
                out[i][0] = (int) Math.round(ddd[i]);
            }
            int m = params[2];
            if (i >= params[1] + m - 2) {
                double sum = 0;
                for (int j = i - m + 1; j <= i; j++) {
                    sum += ddd[j];
                }
                out[i][1] = (int) Math.round(sum / m);
            }
        }
    }

    /** Per bar: [middle, upper, lower]; the bands are k standard deviations off the middle. */
    public static void calcBoll(int[] params, int[][] kData, int[][] out) {
        int n = params[0];
        for (int i = n - 1; i < kData.length; i++) {
            double mid = maClose(kData, i, n);
            double var = 0;
            for (int j = i - n + 1; j <= i; j++) {
                var += (close(kData, j) - mid) * (close(kData, j) - mid);
            }
            double sd = Math.sqrt(var / n);
            out[i][0] = (int) Math.round(mid);
            out[i][1] = (int) Math.round(mid + params[1] * sd);
            out[i][2] = (int) Math.round(mid - params[1] * sd);
        }
    }
}
