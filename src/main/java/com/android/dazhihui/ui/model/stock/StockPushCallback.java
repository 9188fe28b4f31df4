/*
 * Applies one 2978 real-time push to the StockVo shown by the owning StockChartFragment, then
 * redraws the affected chart views. onCallback passes each item to handle2978Data. That method
 * loads the current StockVo and chart container into fields that every helper shares, then takes
 * either the index/plate path or the general path. Each helper acts only when its bits are set in
 * item.property. The general path runs the helpers in a fixed order: the minute-deal step reads
 * the volume and neiPan totals of the previous push before saveCjlFromBit14 and saveNpFromBit17
 * replace them.
 */
package com.android.dazhihui.ui.model.stock;

import android.view.View;

import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.util.Functions;

import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.StockPredicates;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class StockPushCallback implements Stock2978Parser.Callback {

    private final StockChartFragment fragment;

    /**
     * Reloaded from the fragment on every push; the helpers read these fields instead of taking
     * parameters, so they only hold meaning during handle2978Data.
     */
    private StockVo mStockVo;
    private StockChartContainer mCurrentContainer;

    public StockPushCallback(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCallback(Stock2978Item item, int remaining, Stock2978Parser parser) {
        handle2978Data(item, parser);
    }

    private void handle2978Data(Stock2978Item stock2978Item, Stock2978Parser parser) {
        mStockVo = fragment.getStockVo();
        if (mStockVo == null) return;

        mCurrentContainer = fragment.getStockChartContainer();
        if (mCurrentContainer == null) return;

        // Only pushes whose parser reports exactly one item are applied; any other total drops the
        // item.
        if (parser.total != 1)
            return;

        // A push for another code no longer matches the displayed stock, so push data is requested
        // again and the item is discarded.
        if (!Functions.isSameStock(stock2978Item.code, mStockVo)) {
            fragment.requestPushData();
            return;
        }

        // Stored before any helper runs, so the cp in this array is the value held before
        // processCpFromBit5 may change it.
        mStockVo.setPush2978Item(stock2978Item.code, get2978PushData(stock2978Item));
        int type = 0;
        if (StockPredicates.isTypeZeroOrSide4(mStockVo.getType(), mStockVo.getMarketType())) {
            processPlateAndIndex(stock2978Item);
        } else {
            processOthers(stock2978Item);
            if (StockChartFragment.codes.length >= 2) {
                type = StockChartFragment.codes[1];
            }
            if (stock2978Item.property != type) {
                String mStateMsg = "handle2978Data property is not same,property=" + stock2978Item.property;
            }
        }
        StockChartHeaderTitleView stockChartHeaderTitleView = fragment.getHeaderTitleView();
        if (stockChartHeaderTitleView != null) {
            stockChartHeaderTitleView.refreshView();
        }

        fragment.refreshPopupWindow();
        fragment.resetChartView();
    }

    /**
     * Skips absent views; postInvalidate lets the redraw be requested from a thread other than the
     * UI thread.
     */
    private static void postInvalidate(View view) {
        if (view != null)
            view.postInvalidate();
    }

    /**
     * 获取2978主推数据
     */
    private int[] get2978PushData(Stock2978Item item) {
        // Layout: [0] latest price, [1] the StockVo's current cp, [2] average, [3] volume, [4]
        // decimal.
        int data[] = new int[] { item.latestPrice, mStockVo.getCp(), item.average, item.volume, item.decimal };
        return data;
    }

    /**
     * 处理指数与板块的2978数据
     */
    private void processPlateAndIndex(Stock2978Item item) {
        processCpFromBit5(item);
        saveZxjFromBit12(item);
        savePushTimeFromBit9(item);

        mCurrentContainer.refreshContainer();
        postInvalidate(fragment.getLandTitle());
        postInvalidate(mCurrentContainer.getmPriceView());
        postInvalidate(mCurrentContainer.getmDetailView());
    }

    /**
     * 除指数与板块外的其他股票2978数据
     */
    private void processOthers(Stock2978Item item) {
        int type = processStockTypeFromBit1(item);

        if (!Functions.isPlateOrIndex(type)) {
            processCpFromBit5(item);
        }

        saveZxjFromBit12(item);
        processUSBeforeOrAfterTradeDataFromBit8_9_17_18_19(item);
        processMinDealDataFromBit9_12_14_15_17_18_20_21(item);
        processHuShenBeforeTradeDataFromBit9_20_21_23(item);
        savePushTimeFromBit9(item);
        saveCjlFromBit14(item);
        saveNpFromBit17(item);
        saveCcFromBit18(item);
        saveStockStateFromBit19(item);

        mCurrentContainer.refreshContainer();
        postInvalidate(mCurrentContainer.getmPriceView());
        postInvalidate(mCurrentContainer.getmDetailView());

        if (mCurrentContainer.getBondContainer() != null) {
            mCurrentContainer.getBondContainer().onSwitchDetailDataChange();
        }
        MinChartContainer chart = mCurrentContainer.getMinChartContainer();
        if (chart != null) {
            postInvalidate(chart.getTradeVolumnView());
            chart.refreshMinChart();
        }

        if (chart != null && !StockChartFragment.hasLimitRight(mStockVo)) {
            MinChartDetailSwitchView detailSwitchView = chart.getDetailSwitchView();
            detailSwitchView.switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.TRADE_QUEUE_DATA);
        }

        if (chart != null) {
            chart.getDetailSwitchView()
                .switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
        }
        postInvalidate(fragment.getLandTitle());
    }

    /**
     *  bit9: time
     */
    private void savePushTimeFromBit9(Stock2978Item item) {
        // Bit 9 (0x200) carries item.time.
        if ((item.property & 0x200) == 0)
            return;

        int time = item.time;
        mStockVo.savePushTime(time);
    }

    /**
     * 获取股票类型
     */
    private int processStockTypeFromBit1(Stock2978Item item) {
        int type;
        // Bit 1 (0x2) means the push carries its own type and decimal: the decimal is stored, but
        // the type is only returned and decides whether cp is processed. Without the bit, the
        // stored type is used.
        if ((item.property & 0x2) != 0) {
            mStockVo.setmDecimalLen(item.decimal);
            type = item.type;
        } else {
            type = mStockVo.getType();
        }

        return type;
    }

    /**
     * 设置昨收价
     */
    private void processCpFromBit5(Stock2978Item item) {
        // Bit 5 (0x20) carries zuoShou.
        if ((item.property & 0x20) == 0)
            return;

        int cpTemp = item.zuoShou;
        // Nothing happens when cp is unchanged; the draw range is recomputed and the price view
        // redrawn only while the minute chart is showing.
        if (mStockVo.getCp() != cpTemp) {
            mStockVo.setCp(cpTemp);
            if (mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                fragment.computeDrawRange();
                postInvalidate(mCurrentContainer.getMinChartContainer().getTreadPriceView());
            }
        }
    }

    /**
     * 分时成交明细数据
     */
    private void processMinDealDataFromBit9_12_14_15_17_18_20_21(Stock2978Item item) {
        // Bits 9, 12, 14, 15, 17, 18, 20 and 21 (0x36D200) must all be present; a partial push
        // adds no minute-deal entry.
        if ((item.property & 0x36D200) != 0x36D200) return;
        int time = item.time;
        int zxj = item.latestPrice;
        int zclTemp = item.zuoChiCangLiang;
        long cjl = PriceFormatter.toUnsignedLong(item.volume);
        // saveCjlFromBit14 applies the same zuoChiCangLiang addition, so the new total and the
        // stored cjl2940 are compared on the same basis.
        if (zclTemp > 0 && (StockPredicates.hasBit5(mStockVo) || StockPredicates.isBit19Stock(mStockVo))) {
            cjl += zclTemp;
        }
        long np = PriceFormatter.toUnsignedLong(item.neiPan);
        int chiCangLiangTemp = item.chiCangLiang;
        // Also stores the five-level quote on the StockVo; the bit check above guarantees bits 20
        // and 21, so this is never null here.
        int[][] fiveRange = processFiveRangeAndDealDataFromBit20to29(item);

        // 盘后交易时价格取持仓量
        if ((StockPredicates.isBit5OrForced(mStockVo.getStockExtendedStatus()) && mStockVo.getStock3302Vo().isAfterHoursTrading()) || StockPredicates.isAfterHoursTrading2(mStockVo)) {
            zxj = chiCangLiangTemp;
        }

        int[] minDealDataItem = new int[11];
        // Slot [0] is time/100, e.g. 93512 becomes 935; slot [10] keeps the full value.
        minDealDataItem[0] = time / 100;
        minDealDataItem[10] = time;
        minDealDataItem[1] = zxj;
        long cjl2940 = mStockVo.getCjl2978();
        long np2940 = mStockVo.getNP2978();
        String debugMsg = "cjl2978:" + cjl2940 + ",cjl:" + cjl
                + ",vol:" + mStockVo.getmVol();
        // On the first push after registration the stored total is still 0, so the current total
        // becomes the baseline. Slot [2] is then 0 and no entry is added; saveCjlFromBit14 later
        // clears the register flag.
        if (cjl2940 == 0 && mStockVo.getRegister2978Push()) {
            cjl2940 = cjl;
        }
        List<int[]> minDealDataList = mStockVo.getMinDealData();
        int lastChiCangLiang = 0;
        int lastVol = 0;
        // lastVol is slot [9] of the newest entry when that entry has one; otherwise the current
        // volume is used, which makes volChange 0. With an empty list the current chiCangLiang
        // also serves as the previous one, so slot [5] becomes 0.
        if (minDealDataList.size() > 0) {
            int[] lastItemData = minDealDataList.get(minDealDataList.size() - 1);
            lastChiCangLiang = lastItemData[7];
            if (lastItemData.length >= 10) {
                lastVol = lastItemData[9];
            } else {
                lastVol = item.volume;
            }

        } else {
            lastChiCangLiang = chiCangLiangTemp;
            lastVol = item.volume;
        }
        // Volume since the previous push: e.g. a cjl of 1250 against a stored 1000 gives 250.
        minDealDataItem[2] = (int) (cjl - cjl2940);
        int maichu ;
        // If neiPan rose since the previous push, the direction code is built from -1 and maichu
        // is 0; if it is equal or lower, the code is built from 1 and maichu is 1.
        if (np > np2940) {
            minDealDataItem[4] = PriceFormat.getDirectionCode(-1L);
			maichu = 0;
        } else  {
            minDealDataItem[4] = PriceFormat.getDirectionCode(1L);
			maichu = 1;

        }
        int volChange = (int) (PriceFormatter.toUnsignedLong(item.volume) - PriceFormatter
                .toUnsignedLong(lastVol));

        int dealType = StockChartFragment.classifyDealType(chiCangLiangTemp, lastChiCangLiang,
                volChange, item.latestPrice, maichu,
                minDealDataItem[2] > 0 ? "stockchart cjl:" + cjl + ",lastCjl:" + cjl2940 : "", time);

        minDealDataItem[3] = PriceFormat.getPriceRatio(zxj,
                mStockVo.getCp());

        minDealDataItem[5] = (int) (chiCangLiangTemp - lastChiCangLiang);

        minDealDataItem[6] = dealType;

        minDealDataItem[7] = chiCangLiangTemp;


        String debugInfo = "minDealDataItem: " + Arrays.toString(minDealDataItem);
        // Slot [8] becomes 1 when rows 4 and 5 (sell level 1 and buy level 1) hold the same
        // non-zero price and the same non-zero volume.
        if (fiveRange != null && fiveRange[4][0] != 0 && fiveRange[4][0] == fiveRange[5][0] && fiveRange[4][1] != 0 && fiveRange[4][1] == fiveRange[5][1]) {
            minDealDataItem[8] = 1;
        }

        String msg = "push time:%d,price:%d,vol:%d";
        msg = String.format(msg, minDealDataItem[0], minDealDataItem[1], minDealDataItem[2]);
        StringBuilder sb = new StringBuilder();
        sb.append("DebugMinDetail  minDealDataItem:").append(Arrays.toString(minDealDataItem));
        // Only entries with positive volume are saved. Slot [9] keeps the pushed volume so the
        // next push can compute volChange from it. The in-memory list keeps the newest 20 by
        // dropping the oldest.
        if (minDealDataItem[2] > 0) {
            minDealDataItem[9] = item.volume;

            String msg2 = "add push time:%d,price:%d,vol:%d";
            msg2 = String.format(msg2, minDealDataItem[0], minDealDataItem[1], minDealDataItem[2]);
            mStockVo.saveMinDealData(minDealDataItem);
            minDealDataList.add(minDealDataItem);
            if (minDealDataList.size() > 20) {
                minDealDataList.remove(0);
            }
            sb.append("add push data");
        }
    }

    /**
     * 五档行情和成交数据
     */
    private int[][] processFiveRangeAndDealDataFromBit20to29(Stock2978Item item) {
        if ((item.property & 0x3FF00000) == 0) {
            return null;
        }

        // Rows 0–4 hold the sell levels in reverse (row 4 is level 1, row 0 is level 5) and rows
        // 5–9 the buy levels in order; the columns are price, volume and difference from cp.
        // dealData holds sell price/volume pairs in slots 0–9 and buy pairs in 10–19, e.g. level 1
        // fills fiveRange[4], fiveRange[5], dealData[0..1] and dealData[10..11].
        int[][] fiveRange = new int[10][3];
        int[] dealData = new int[20];
        int z = mStockVo.getCp();
        for (int i = 0; i < 5; i++) {
            int sellPrice = item.sellPrice[i];
            fiveRange[4-i][0] = sellPrice;
            dealData[i * 2] = sellPrice;
            int buyPrice = item.buyPrice[i];
            fiveRange[i+5][0] = buyPrice;
            dealData[i * 2 + 10] = buyPrice;
            int sellVolume = item.sellVolume[i];
            fiveRange[4-i][1] = sellVolume;
            dealData[i * 2 + 1] = sellVolume;
            int buyVolume = item.buyVolume[i];
            fiveRange[i+5][1] = buyVolume;
            dealData[i * 2 + 10 + 1] = buyVolume;

            fiveRange[4-i][2] = PriceFormatter.calcPriceDiff(fiveRange[4 - i][0], z);
            fiveRange[i+5][2] = PriceFormatter.calcPriceDiff(fiveRange[i+5][0], z);
        }

        mStockVo.setMinFiveRange(fiveRange);
        mStockVo.set2940DealsData(dealData, 2978);
        String info = "dealData: " + Arrays.toString(dealData);

        return fiveRange;
    }

    /**
     * 处理沪深开盘数据
     */
    private void processHuShenBeforeTradeDataFromBit9_20_21_23(Stock2978Item item) {
        // Requires bits 9, 20, 21 and 23 (0xB00200).
        if ((item.property & 0xB00200) != 0xB00200)
            return;

        int time = item.time;
        // Runs only while the minute series is shorter than its full point count, and only when
        // sell 1 and buy 1 share the same non-zero price.
        if (mStockVo.getMinLength() < mStockVo.getMinTotalPoint()) {
            int[] sellPrices = item.sellPrice;
            if (sellPrices[0] != item.buyPrice[0] || sellPrices[0] == 0)
                return;
            long[] data = new long[7];
            data[0] = time;
            int sellPriceTemp = sellPrices[0];
            data[1] = sellPriceTemp;
            data[2] = item.sellVolume[0];
            int sellVolume1 = item.sellVolume[1];
            int buyVolume1 = item.buyVolume[1];
            // When only the level-2 sell volume is present, the price is stored negated and that
            // sell volume goes into slot [3]; otherwise slot [3] takes the level-2 buy volume.
            // Slot [5] uses the absolute price, so the sign does not affect the ratio.
            if (sellVolume1 > 0 && buyVolume1 == 0) {
                data[1] = -sellPriceTemp;
                data[3] = sellVolume1;
            } else {
                data[3] = buyVolume1;
            }

            data[4] = Functions.convertTime(time);
            data[5] = PriceFormat.getPriceRatio(Math.abs(sellPriceTemp),
                    mStockVo.getCp());
            // Times above 93000 are not saved, even though the record has already been built.
            if (time > 93000) return;
            long[] longs = mStockVo
                    .getStock3320Vo().getLatestPushItem();
            String ss = "LatestPushItem:";
            if (longs == null) {
                ss += "null";
            } else {
                ss += Arrays.toString(longs);
            }
            // A record whose first four slots equal the latest saved item is skipped, so a
            // repeated push adds no duplicate.
            if (longs == null || longs[0] != data[0] || longs[1] != data[1] || longs[2] != data[2] || longs[3] != data[3]) {
                String msg = "push time:%d,price:%d,matchVol:%d,unmatchVol:%d";
                msg = String.format(Locale.getDefault(), msg, data[0], data[1], data[2], data[3]);
                mStockVo.saveBeforeTradeData(data);
                if (mCurrentContainer != null && mCurrentContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART &&
                        mCurrentContainer.getMinChartContainer() != null) {
                    postInvalidate(mCurrentContainer.getMinChartContainer().getTreadPriceView());
                }
            }
        }
    }

    private void processUSBeforeOrAfterTradeDataFromBit8_9_17_18_19(Stock2978Item item) {
        if ((item.property & 0xE0300) != 0xE0300)
            return;

        long nP = PriceFormatter.toUnsignedLong(item.neiPan);
        long nP2940 = mStockVo.getNP2978();

        int tradeType;
        if (nP < nP2940) tradeType = -1;
        else if (nP == nP2940) tradeType = 0;
        else tradeType = 1;
    }

    private void saveZxjFromBit12(Stock2978Item item) {
        // Bit 12 (0x1000). A zero price is stored as zxj but moves neither mUp nor mDp. A non-zero
        // price can raise mUp or lower mDp, never both, and each such change redraws the detail
        // view.
        if ((item.property & 0x1000) == 0)
            return;

        int latestPrice = item.latestPrice;
        mStockVo.setZxj(latestPrice);
        if (latestPrice != 0) {
            if (latestPrice > mStockVo.getmUp()) {
                mStockVo.setmUp(latestPrice);
                postInvalidate(mCurrentContainer.getmDetailView());
            } else if (latestPrice < mStockVo.getmDp()) {
                mStockVo.setmDp(latestPrice);
                postInvalidate(mCurrentContainer.getmDetailView());
            }
        }
    }

    private void saveCjlFromBit14(Stock2978Item item) {
        // Bit 14 (0x4000). Storing the total and clearing the register flag ends the first-push
        // baseline case in the minute-deal step.
        if ((item.property & 0x4000) == 0)
            return;
        int zclTemp = item.zuoChiCangLiang;
        long cjlTemp = PriceFormatter.toUnsignedLong(item.volume);
        if (zclTemp > 0 && (StockPredicates.hasBit5(mStockVo) || StockPredicates.isBit19Stock(mStockVo))) {
            cjlTemp += zclTemp;
        }

        mStockVo.setCjl2978(cjlTemp);
        mStockVo.setRegister2978Push(false);
    }

    private void saveNpFromBit17(Stock2978Item item) {
        // Bit 17 (0x20000); this becomes the previous neiPan total that the next push compares
        // against.
        if ((item.property & 0x20000) != 0x20000)
            return;

		long unsignedLong = PriceFormatter.toUnsignedLong(item.neiPan);
		mStockVo.setNP2978(unsignedLong);
    }

    private void saveCcFromBit18(Stock2978Item item) {
        // Bit 18 (0x40000).
        if ((item.property & 0x40000) != 0x40000)
            return;

        mStockVo.setmCc(item.chiCangLiang);
    }

    /**
     * 保存股票状态
     */
    private void saveStockStateFromBit19(Stock2978Item item) {
        // Bit 19 (0x80000); item.jieSuanJia is passed to the fragment as the new deal state.
        if ((item.property & 0x80000) == 0)
            return;
        int jiesjscznTemp = item.jieSuanJia;
        fragment.onStockDealStateChanged(jiesjscznTemp);
    }

}
