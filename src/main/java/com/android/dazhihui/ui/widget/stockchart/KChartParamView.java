/*
 * Draws one indicator under the K-lines for the same window of bars the container shows. Each draw
 * runs the calculator on the container's StockVo for the current KParam. bars() and lines() then
 * turn its output into per-bar double arrays. These are scaled between the window's lowest and
 * highest values and drawn, and the values at one bar go to setData for the title. setKParam and
 * setMode switch the indicator and repaint, and reset drops the calculator's results. container,
 * rightMargin, lookFace and paint come from KChartAbsView.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.dazhihui.ui.model.stock.KChartSkin;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.util.Functions;

import app.kchart.param.IndicatorCalculator;
import app.util.PriceFormatter;

/**
 * A sub chart under the K-lines: one indicator (VOL, amount, MACD, KDJ, RSI, BIAS, CCI, W&R, DMA)
 * over the bars the K-line chart shows, bars below its lines, with the values at the cursor (or
 * the last bar) in the title above it.
 */
public class KChartParamView extends KChartAbsView {
    /**
     * Holds the results of the last calculateByParam; cleared by reset.
     */
    private final IndicatorCalculator calculator = new IndicatorCalculator();
    private KParam param = KParam.VOL;

    public KChartParamView(Context context) {
        super(context);
    }

    public void setHolder(KChartContainer holder) {
        container = holder;
    }

    public void setRightDistance(int rightDistance) {
        rightMargin = rightDistance;
    }

    /** Mode as KParam.getMode gives it. */
    public void setMode(int mode) {
        // A mode with no matching KParam falls back to VOL.
        KParam p = KParam.getKParam(mode);
        setKParam(p != null ? p : KParam.VOL);
    }

    public void changeLookFace(LookFace face) {
        lookFace = face;
        postInvalidate();
    }

    @Override
    public void reset() {
        // drawContent computes the values again on the next draw, so clearing only drops the stale
        // results.
        calculator.clear();
        postInvalidate();
    }

    @Override
    public void setKParam(KParam kParam) {
        param = kParam;
        postInvalidate();
    }

    @Override
    public KParam getKParam() {
        return param;
    }

    @Override
    public void updateView() {
        postInvalidate();
    }

    /** The bars: volume, amount or the MACD bar; null for line-only indicators. */
    private double[] bars(StockVo stock, int n) {
        // VOL and CJE bars are the stock's raw volumes or amounts, and the MACD bar is column 2 of
        // the calculator's MACD rows. Missing entries past the source length become 0 so the array
        // always has n entries.
        long[] raw = param == KParam.VOL ? stock.getKVolData() : param == KParam.CJE ? stock.getKAmountData() : null;
        int[][] macd = param == KParam.MACD ? calculator.getMacdValues() : null;
        if (raw == null && macd == null) {
            return null;
        }
        double[] v = new double[n];
        for (int i = 0; i < n; i++) {
            v[i] = macd != null ? (i < macd.length ? macd[i][2] : 0) : (i < raw.length ? raw[i] : 0);
        }
        return v;
    }

    /** The lines, one row per line; ratio-like ones still times 100. */
    private double[][] lines(int n) {
        // VOL and CJE lines come from the calculator as long rows, with the line count taken from
        // the first row. The other indicators give int rows whose used column count is fixed by
        // the switch below.
        long[][] l = param == KParam.VOL ? calculator.getVolValues() : param == KParam.CJE ? calculator.getAmountValues() : null;
        int[][] v = null;
        int cols = 0;
        switch (param) {
            case MACD: v = calculator.getMacdValues(); cols = 2; break;
            case KDJ: v = calculator.getKdjValues(); cols = 3; break;
            case RSI: v = calculator.getRsiValues(); cols = 3; break;
            case BIAS: v = calculator.getBiasValues(); cols = 3; break;
            case WR: v = calculator.getWrValues(); cols = 2; break;
            case DMA: v = calculator.getDmaValues(); cols = 2; break;
            // CCI yields a single series, so it is returned directly as one row.
            case CCI:
                int[] cci = calculator.getCciValues();
                if (cci == null) {
                    return new double[0][];
                }
                double[][] one = new double[1][n];
                for (int i = 0; i < n && i < cci.length; i++) {
                    one[0][i] = cci[i];
                }
                return one;
            default: break;
        }
        // Indicators handled by neither branch give an empty array, so the drawing and title loops
        // run zero times.
        if (l == null && v == null) {
            return new double[0][];
        }
        if (l != null) {
            cols = n > 0 && l.length > 0 ? l[0].length : 0;
        }
        double[][] out = new double[cols][n];
        for (int c = 0; c < cols; c++) {
            for (int i = 0; i < n; i++) {
                // Output is transposed to one row per line, with entries past the source length
                // set to 0.
                out[c][i] = l != null ? (i < l.length ? l[i][c] : 0) : (i < v.length ? v[i][c] : 0);
            }
        }
        return out;
    }

    private String format(StockVo stock, double value) {
        // VOL and CJE use the large-number format and MACD and DMA use the stock's price decimals.
        // All others are stored times 100, so 5234 prints as "52.34".
        if (param == KParam.VOL || param == KParam.CJE) {
            return Functions.formatLargeNumber((long) value);
        }
        if (param == KParam.MACD || param == KParam.DMA) {
            return PriceFormatter.formatPrice((long) value, stock.getmDecimalLen());
        }
        return String.format("%.2f", value / 100);
    }

    @Override
    public void drawContent(Canvas canvas) {
        KChartSkin skin = container != null ? container.getkChartSkin() : null;
        StockVo stock = container != null ? container.getDataModel() : null;
        int left = getPaddingLeft();
        int right = getDefaultRightPosition();
        int top = getPaddingTop() + 1;
        int bottom = getHeight() - getPaddingBottom() - 1;
        // Without a skin or any drawable area nothing is drawn, not even the frame.
        if (skin == null || right <= left || bottom <= top) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(skin.getKlineRightPartColor());
        canvas.drawRect(left, top, right, bottom, paint);
        int[][] kData = stock != null ? stock.getKData() : null;
        if (kData == null || kData.length == 0) {
            // With no bars the title shows only the indicator name and "--".
            setData(new String[][]{{param.name, "--"}}, new int[]{skin.getTextColor()});
            return;
        }
        // Recomputed on every draw, before bars() and lines() read the calculator.
        calculator.calculateByParam(param, stock);
        int n = kData.length;
        double[] bars = bars(stock, n);
        double[][] lines = lines(n);
        // Same window clamp as KChartLineView, so the sub chart lines up bar for bar with the
        // candles.
        int start = Math.max(0, Math.min(stock.getKLineOffset(), n - 1));
        int end = Math.min(n, start + container.getKLineSize());
        // Volume and amount bars anchor the scale at 0 so they rise from the bottom; with volumes
        // 300 to 900 the scale is 0 to 900. MACD and line-only indicators start from the opposite
        // extremes so the window's own values set both ends.
        double max = bars != null ? 0 : -Double.MAX_VALUE;
        double min = bars != null && param != KParam.MACD ? 0 : Double.MAX_VALUE;
        for (int i = start; i < end; i++) {
            if (bars != null) {
                max = Math.max(max, bars[i]);
                min = Math.min(min, bars[i]);
            }
            for (double[] line : lines) {
                max = Math.max(max, line[i]);
                min = Math.min(min, line[i]);
            }
        }
        // A flat window, for example every value 50, becomes 50 to 51 so the divisions below never
        // divide by zero.
        if (max <= min) {
            max = min + 1;
        }
        float barWidth = container.getKLineWidth();
        float height = bottom - top;
        // The Y of value 0, where MACD bars start; with min -20, max 60, height 80 and bottom 100,
        // zero lies at 100 - 20 = 80.
        float zero = (float) (bottom - (0 - min) * height / (max - min));
        int[] colors = container.getAvgsColors();
        for (int i = start; i < end; i++) {
            float x = left + (i - start) * barWidth;
            float center = x + barWidth / 2;
            if (bars != null) {
                // A MACD bar is up when it is at least 0, and a volume bar is up when its candle
                // closed at or above its open.
                boolean up = param == KParam.MACD ? bars[i] >= 0 : kData[i][4] >= kData[i][1];
                paint.setColor(up ? skin.getVOLUpColor() : skin.getVOLDownColor());
                paint.setStyle(param == KParam.MACD ? Paint.Style.STROKE : up ? Paint.Style.STROKE : Paint.Style.FILL);
                float y = (float) (bottom - (bars[i] - min) * height / (max - min));
                if (param == KParam.MACD) {
                    canvas.drawLine(center, zero, center, y, paint);
                } else {
                    // Volume bars stand on the bottom edge and are kept at least 1 px tall.
                    canvas.drawRect(x + 1, Math.min(y, bottom - 1), x + barWidth - 1, bottom, paint);
                }
            }
            // Lines join the previous bar's centre to this one, so they start at the second
            // visible bar.
            if (i > start) {
                paint.setStyle(Paint.Style.STROKE);
                for (int c = 0; c < lines.length; c++) {
                    // Line colours reuse the average colours and cycle when there are more lines
                    // than colours.
                    paint.setColor(colors != null && colors.length > 0 ? colors[c % colors.length] : skin.getTextColor());
                    canvas.drawLine(center - barWidth, (float) (bottom - (lines[c][i - 1] - min) * height / (max - min)),
                            center, (float) (bottom - (lines[c][i] - min) * height / (max - min)), paint);
                }
            }
        }
        // The title shows the values at the cursor, or at the last bar.
        int index = Math.max(0, Math.min(getIndex(), n - 1));
        // One title pair for the bar value, if any, then one for each line.
        String[][] pairs = new String[lines.length + (bars != null ? 1 : 0)][];
        int[] pairColors = new int[pairs.length];
        int p = 0;
        if (bars != null) {
            pairs[p] = new String[]{param.name + ":", format(stock, bars[index])};
            pairColors[p++] = skin.getTextColor();
        }
        for (int c = 0; c < lines.length; c++, p++) {
            // Lines are labelled by their 1-based position.
            pairs[p] = new String[]{(c + 1) + ":", format(stock, lines[c][index])};
            pairColors[p] = colors != null && colors.length > 0 ? colors[c % colors.length] : skin.getTextColor();
        }
        setData(pairs, pairColors);
    }
}
