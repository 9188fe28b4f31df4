/*
 * Holds the indicator series drawn on a K-line chart and computes them from the K data of the
 * current StockVo. onDataChange stores the source, and prepareData then picks one computation by
 * KParam, or doAvg builds the price averages. Each computation asks ChartParamDefaults for its
 * parameters, allocates one row per K bar and lets IndicatorMath fill that array in place. The
 * getters return whatever was last computed and are null until the matching computation has run.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.widget.kchart.KParam;

import app.chart.api.ChartParamDefaults;
import app.chart.api.ChartParams;
import app.chart.textsize.IndicatorMath;

/**
 * K线参数信息，存放参数
 */
public class KChartParamData implements ChartParams {

    /** 均价数据 */
    private long[][] mAvgPrice;
    /** 成交额均量 */
    private long[][] mAvgCje;
    /** 均量 */
    private long[][] mAvgVol;
    /** MACD参数值 */
    private int[][] mMacd;
    /** KDJ */
    private int[][] mKdj;
    /** RSI */
    private int[][] mRsi;
    /** BIAS */
    private int[][] mBias;
    /** CCI参数值 */
    private int[] mCci;
    /** WR参数 */
    private int[][] mWr;
    /** DMA参数 */
    private int[][] mDma;
    /** K线数据来源，驱动K参数重新计算 */
    private StockVo mStockVo;

    /**
     * Only stores the source and recomputes nothing, so every getter keeps returning arrays built
     * from the previous StockVo until prepareData or doAvg runs again. It must be called before
     * any computation, because each do method reads mStockVo directly.
     */
    public void onDataChange(StockVo stockVo) {
        this.mStockVo = stockVo;
    }

    /**
     * Computes one indicator, chosen by param. A null param, or any KParam without a case here,
     * leaves all series unchanged. The price averages can't be reached from here and are built
     * only by doAvg.
     */
    public void prepareData(KParam param) {
        if (param == null)
            return;
        switch (param) {
            case CJE: {
                doCjeAvg();
            }
                break;
            case VOL: {
                doVolAvg();
            }
                break;
            case MACD: {
                doMACD();
            }
                break;
            case KDJ: {
                doKDJ();
            }
                break;
            case RSI: {
                doRSI();
            }
                break;
            case BIAS: {
                doBIAS();
            }
                break;
            case CCI: {
                doCCI();
            }
                break;
            case WR: {
                doWR();
            }
                break;
            case DMA: {
                doDMA();
            }
                break;

            default:
                break;
        }
    }

    /**
     * Builds one row per K bar and one column per MA period, so 120 bars with 4 periods gives a
     * 120 x 4 array that calcMa fills. A fresh array replaces the old one, so a reference taken
     * earlier from getAvgPrice keeps the old values.
     */
    public void doAvg() {
        int[] params = getMaParams();
        int[][] kData = mStockVo.getKData();
        mAvgPrice = new long[kData.length][params.length];
        IndicatorMath.calcMa(kData, params, mAvgPrice);
    }

    /**
     * Only the first CCI parameter is used, and the result is one value per bar rather than a row.
     */
    private void doCCI() {
        int[] param = getCciParams();
        int[][] kData = mStockVo.getKData();
        mCci = new int[kData.length];
        IndicatorMath.calcCci(param[0], kData, mCci);
    }

    /**
     * RSI rows always have three columns, however many parameters getRsiParams returns.
     */
    private void doRSI() {
        int[] params = getRsiParams();
        int[][] kData = mStockVo.getKData();
        mRsi = new int[kData.length][3];
        IndicatorMath.calcRsi(params, kData, mRsi);
    }

    /**
     * Rows follow the length of the K data, but the raw volumes come from the separate getKVolData
     * array, which calcVolume reads together with kData.
     */
    private void doVolAvg() {
        int[][] kData = mStockVo.getKData();
        int[] params = getVolParams();
        mAvgVol = new long[kData.length][params.length];
        long[] kVolData = mStockVo.getKVolData();
        IndicatorMath.calcVolume(kData, params, mAvgVol, kVolData);
    }

    /**
     * Same pattern as the volume average, with the turnover amounts taken from getKAmountData.
     */
    private void doCjeAvg() {
        int[][] kData = mStockVo.getKData();
        int[] params = getCjeParams();
        mAvgCje = new long[kData.length][params.length];
        long[] kCjeData = mStockVo.getKAmountData();
        IndicatorMath.calcAmount(kData, params, mAvgCje, kCjeData);
    }

    /**
     * Five output columns are reserved per bar for MACD.
     */
    private void doMACD() {
        int[] param = getMacdParams();
        int[][] kData = mStockVo.getKData();
        mMacd = new int[kData.length][5];
        IndicatorMath.calcMacd(param, kData, mMacd);
    }

    /**
     * KDJ and BIAS each fill three columns per bar.
     */
    private void doKDJ() {
        int[] params = getKdjParams();
        int[][] kData = mStockVo.getKData();
        mKdj = new int[kData.length][3];
        IndicatorMath.calcKdj(params, kData, mKdj);
    }

    private void doBIAS() {
        int[] params = getBiasParams();
        int[][] kData = mStockVo.getKData();
        mBias = new int[kData.length][3];
        IndicatorMath.calcBias(params, kData, mBias);
    }

    /**
     * WR and DMA each fill two columns per bar.
     */
    private void doWR() {
        int[] params = getWrParams();
        final int[][] kData = mStockVo.getKData();
        mWr = new int[kData.length][2];
        IndicatorMath.calcWr(params, kData, mWr);
    }

    private void doDMA() {
        int[] params = getDmaParams();
        final int[][] kData = mStockVo.getKData();
        mDma = new int[kData.length][2];
        IndicatorMath.calcDma(params, kData, mDma);
    }

    /**
     * Each getter returns the stored array itself, not a copy, so a caller's writes change the
     * data held here.
     */
    @Override
    public long[][] getAvgCje() {
        return mAvgCje;
    }

    @Override
    public long[][] getAvgPrice() {
        return mAvgPrice;
    }

    @Override
    public long[][] getAvgVol() {
        return mAvgVol;
    }

    @Override
    public int[][] getBias() {
        return mBias;
    }

    @Override
    public int[] getCci() {
        return mCci;
    }

    @Override
    public int[][] getDma() {
        return mDma;
    }

    @Override
    public int[][] getKdj() {
        return mKdj;
    }

    @Override
    public int[][] getMacd() {
        return mMacd;
    }

    @Override
    public int[][] getRsi() {
        return mRsi;
    }

    @Override
    public int[][] getWr() {
        return mWr;
    }

    /**
     * Parameter lookups pass this object to ChartParamDefaults, so the values come from that class
     * and not from any field held here.
     */
    @Override
    public int[] getParams(KParam kParamType) {
        return ChartParamDefaults.selectParams(this, kParamType);
    }

    @Override
    public int[] getMaParams() {
        return ChartParamDefaults.getMaDefaultParams(this);
    }

    @Override
    public int[] getMacdParams() {
        return ChartParamDefaults.getMacdDefaultParams(this);
    }

    @Override
    public int[] getKdjParams() {
        return ChartParamDefaults.getKdjDefaultParams(this);
    }

    @Override
    public int[] getRsiParams() {
        return ChartParamDefaults.getRsiDefaultParams(this);
    }

    @Override
    public int[] getBiasParams() {
        return ChartParamDefaults.getBiasDefaultParams(this);
    }

    @Override
    public int[] getCciParams() {
        return ChartParamDefaults.getCciDefaultParams(this);
    }

    @Override
    public int[] getWrParams() {
        return ChartParamDefaults.getWrDefaultParams(this);
    }

    @Override
    public int[] getDmaParams() {
        return ChartParamDefaults.getDmaDefaultParams(this);
    }

    @Override
    public int[] getVolParams() {
        return ChartParamDefaults.getVolDefaultParams(this);
    }
    
    @Override
    public int[] getCjeParams() {
        return ChartParamDefaults.getCjeDefaultParams(this);
    }
    
    /**
     * The label text for a parameter set is built by ChartParamDefaults.formatParams from the same
     * parameter lookups.
     */
    @Override
    public String getParamsText(KParam param) {
        return ChartParamDefaults.formatParams(this, param);
    }

}
