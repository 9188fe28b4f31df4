/*
 * Computes chart indicator series for the bars of a StockVo and keeps each result in its own
 * public array until the next computation or clear(). calculateAll returns at once when the bar
 * table is null or empty. Otherwise it hands each requested KParam to calculateByParam, which
 * routes it to one calculate method. Each calculate method reads its parameters from the
 * KChartParamManager singleton, allocates a fresh array with one row per bar and lets
 * IndicatorMath fill it, so a result matches the bar count of the stock it was computed from.
 * Callers read the arrays through the getters after calculation.
 */
package app.kchart.param;

import com.android.dazhihui.KChartParamManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;

import app.chart.textsize.IndicatorMath;

import java.util.List;

/**
 * 指标计算工具类：负责根据当前股票数据和指标类型，计算对应的指标数组并缓存结果。
 */
public class IndicatorCalculator {
    /**
     * Per-bar integer rows whose column counts are fixed by the calculate methods: five per bar
     * for MACD, three for RSI and two for WR.
     */
    public int[][] macdValues;
    public int[][] rsiValues;
    public int[][] wrValues;

    public int[][] getMacdValues() {
        return macdValues;
    }

    public int[][] getRsiValues() {
        return rsiValues;
    }

    public int[][] getWrValues() {
        return wrValues;
    }

    /**
     * These are only starting values. calculateMa, calculateVolume and calculateAmount replace
     * them with the manager's current values, so after a calculation they give the column layout
     * of maValues, volValues and amountValues.
     */
    public int[] maParams = {5, 10, 20, 30};
    public int[] volParams = {5, 10};
    public int[] amountParams = {5, 10};
    public int[] periodParams = {3, 6, 12, 24};

    public long[][] maValues;
    public long[][] volValues;

    /**
     * clear() nulls cacheLong but leaves cursor as it was.
     */
    public long[][] cacheLong;
    public int cursor;

    public long[][] getCacheLong() {
        return cacheLong;
    }

    public int getCursor() {
        return cursor;
    }

    public long[][] amountValues;
    public int[][] biasValues;
    public int[][] bollValues;
    public int[][] dmaValues;
    public int[] cciValues;
    public long[][] extraValues;
    public int[][] kdjValues;

    public int[] getVolParams() {
        return volParams;
    }

    public long[][] getAmountValues() {
        return amountValues;
    }

    public long[][] getMaValues() {
        return maValues;
    }

    public long[][] getVolValues() {
        return volValues;
    }

    public long[][] getExtraValues() {
        return extraValues;
    }

    public int[][] getBiasValues() {
        return biasValues;
    }

    public int[][] getBollValues() {
        return bollValues;
    }


    public int[] getCciValues() {
        return cciValues;
    }

    public int[] getAmountParams() {
        return amountParams;
    }

    public int[][] getDmaValues() {
        return dmaValues;
    }


    public int[][] getKdjValues() {
        return kdjValues;
    }

    public int[] getMaParams() {
        return maParams;
    }


    /**
     * 根据指标类型计算对应的指标数据
     *
     * @param param 当前需要的指标
     * @param stockVo 当前股票数据
     */
    public void calculateByParam(KParam param, StockVo stockVo) {
        // A null param returns without touching any cached array.
        if (param == null) {
            return;
        }
        // The switch routes only CJE, VOL, MACD, KDJ, RSI, BIAS, CCI, WR and DMA. Any other KParam
        // falls through to default and leaves every array as it was, so maValues and bollValues
        // change only when calculateMa or calculateBoll is called directly.
        switch (param) {
            case CJE:
                this.calculateAmount(stockVo);
                break;
            case VOL:
                this.calculateVolume(stockVo);
                break;

            case MACD: //计算MACD参数并获取结果
                this.calculateMacd(stockVo);
                break;
            case KDJ: //计算KDJ参数并获取结果
                this.calculateKdj(stockVo);
                break;
            case RSI: //计算RSI参数并获取结果
                this.calculateRsi(stockVo);
                break;

            case BIAS:
                this.calculateBias(stockVo);
                break;
            case CCI:
                this.calculateCci(stockVo);
                break;
            case WR:
                this.calculateWr(stockVo);
                break;

            case DMA:
                this.calculateDma(stockVo);
                break;
            default:
                break;
        }
    }

    /**
     * 计算指标
     *
     * @param list 需要计算的指标
     * @param stockVo 当前股票数据
     */
    public void calculateAll(List<KParam> list, StockVo stockVo) {
        //对于K线表格数据为空时指标不再参与计算
        int[][] kLine = stockVo.getKData();
        // With no bars nothing is recomputed, so arrays from an earlier stock stay in place until
        // clear().
        if (kLine == null || kLine.length <= 0) {
            return;
        }
        // The whole loop sits inside one try, so the first indicator that throws ends the pass.
        // Earlier results stay updated, later ones keep their old arrays, and the exception is
        // dropped. A null list ends the same way.
        try {
            for (KParam params : list) {
                calculateByParam(params, stockVo);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除缓存 设置值对象为空
     */
    public void clear() {
        // Every result array goes back to null, so the getters return null until the matching
        // calculate method runs again; the parameter arrays keep their values.
        cacheLong =null;
        maValues = null;
        volValues = null;
        amountValues = null;
        bollValues = null;
        macdValues = null;
        kdjValues = null;
        rsiValues = null;
        biasValues = null;
        cciValues = null;
        wrValues = null;
        dmaValues = null;
        extraValues = null;
    }

    /**
     * 计算均线
     *
     * @param stockVo
     */
    public void calculateMa(StockVo stockVo) {
        maParams = KChartParamManager.getInstance().getMaParams();
        int[][] kdata = stockVo.getKData();
        // Rows follow the bar count and columns follow the MA period count; with 250 bars and
        // periods {5, 10, 20, 30} the array is 250 by 4.
        maValues = new long[kdata.length][maParams.length];
        IndicatorMath.calcMa(kdata, maParams, maValues);
    }

    /**
     * 计算乖离
     *
     * @param stockVo
     */
    public void calculateBias(StockVo stockVo) {
        int[] biasParams = KChartParamManager.getInstance().getBiasParams();
        int[][] kdata = stockVo.getKData();
        // Three columns per bar, whatever the length of biasParams.
        biasValues = new int[kdata.length][3];
        IndicatorMath.calcBias(biasParams, kdata, biasValues);
    }

    /**
     * 计算BOLL线
     *
     * @param stockVo
     */
    public void calculateBoll(StockVo stockVo) {
        int[] bollParams = KChartParamManager.getInstance().getBollParams();
        int[][] kData = stockVo.getKData();
        //如果BOLL指标的窗口更长，且实际的K线不满足窗口的长度，则无法进行该种指标计算且不显示
        if (bollParams[0] >= kData.length) {
            // Returning here leaves bollValues as it was, which is null after clear() or the
            // previous stock's array. For example, bollParams[0] = 20 with 20 bars gives 20 >= 20,
            // and no result is computed.
            return;
        }
        // Three columns per bar.
        bollValues = new int[kData.length][3];
        IndicatorMath.calcBoll(bollParams, kData, bollValues);
    }

    /**
     * 计算CCI的值
     *
     * @param stockVo
     */
    public void calculateCci(StockVo stockVo) {
        int cciPeriod = KChartParamManager.getInstance().getCciParams()[0];
        int[][] kData = stockVo.getKData();
        // CCI keeps one value per bar and uses only the first manager parameter.
        cciValues = new int[kData.length];
        IndicatorMath.calcCci(cciPeriod, kData, cciValues);
    }

    /**
     * 计算成交额
     *
     * @param stockVo
     */
    public final void calculateAmount(StockVo stockVo) {
        int[][] kdata = stockVo.getKData();
        amountParams = KChartParamManager.getInstance().getCjeParams();
        amountValues = new long[kdata.length][amountParams.length];
        // Amounts come from getKAmountData; kdata only supplies the row count and the bar table.
        long[] vol = stockVo.getKAmountData();
        IndicatorMath.calcAmount(kdata, amountParams, amountValues, vol);
    }

    /**
     * 计算DMA的值
     *
     * @param stockVo
     */
    public void calculateDma(StockVo stockVo) {
        int[] dmaParams = KChartParamManager.getInstance().getDmaParams();
        int[][] kdata = stockVo.getKData();
        // DMA keeps two columns per bar.
        dmaValues = new int[kdata.length][2];
        IndicatorMath.calcDma(dmaParams, kdata, dmaValues);
    }

    /**
     * 计算KDJ参数并获取结果
     *
     * @param stockVo
     */
    public void calculateKdj(StockVo stockVo) {
        int[] kdjParams = KChartParamManager.getInstance().getKdjParams();
        int[][] kData = stockVo.getKData();
        // Three columns per bar.
        kdjValues = new int[kData.length][3];
        IndicatorMath.calcKdj(kdjParams, kData, kdjValues);
    }

    /**
     * 计算MACD参数并获取结果
     *
     * @param stockVo
     */
    public void calculateMacd(StockVo stockVo) {
        //获取檔位
        int[] macdParams = KChartParamManager.getInstance().getMacdParams();
        //获得K线数据
        int[][] kData = stockVo.getKData();
        //动态分配内存
        macdValues = new int[kData.length][5];
        //计算指标
        IndicatorMath.calcMacd(macdParams, kData, macdValues);

    }

    /**
     * 计算RSI参数并获取结果
     *
     * @param stockVo
     */
    public void calculateRsi(StockVo stockVo) {
        //获取檔位
        int[] rsiParams = KChartParamManager.getInstance().getRsiParams();
        //获得K线数据
        int[][] kData = stockVo.getKData();
        //动态分配内存
        rsiValues = new int[kData.length][3];
        //计算指标
        IndicatorMath.calcRsi(rsiParams, kData, rsiValues);
    }

    /**
     * 计算成交量
     *
     * @param stockVo
     */
    public final void calculateVolume(StockVo stockVo) {
        int[][] kdata = stockVo.getKData();
        volParams = KChartParamManager.getInstance().getVolParams();
        volValues = new long[kdata.length][volParams.length];
        // Volumes come from getKVolData; kdata only supplies the row count and the bar table.
        long[] vol = stockVo.getKVolData();
        IndicatorMath.calcVolume(kdata, volParams, volValues, vol);
    }

    /**
     * 计算WR参数并获取结果
     *
     * @param stockVo
     */
    public void calculateWr(StockVo stockVo) {
        int[] wrParams = KChartParamManager.getInstance().getWrParams();
        int[][] kData = stockVo.getKData();
        // WR keeps two columns per bar.
        wrValues = new int[kData.length][2];
        IndicatorMath.calcWr(wrParams, kData, wrValues);
    }


}
