/*
 * Supplies the rows for the right-hand tick-by-tick quote table of a bond. It reads the latest
 * Bond3356 snapshot from the BondVo for paging positions and row data, and turns each
 * BondQuoteItem into one string per column label.
 */
package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.BondConst;

import app.util.BondFormatKt;

import java.util.Arrays;

/**
 * 逐笔右侧数据
 */
public class RightQuoteDetailData extends BaseRightDetailData<BondQuoteItem> {

    /**
     * Column headers. Their count sets how many cells each formatted row has, and they are passed
     * to the formatter with every row.
     */
    private static final String[] LABELS = new String[]{
            "时间", "报买价", "买量",
            "报卖价", "卖量",
            "交易类型", "成交单"};

    private Bond3356 bond3356;

    public RightQuoteDetailData(BondConst.BondDeal bondDeal, BondVo vo) {
        super(bondDeal, vo, LABELS.length);
    }

    @Override
    public int getEndPositionInTotal() {
        // Each position getter fetches the latest snapshot again into bond3356. With position 40
        // and count 10 the end is 50; with no snapshot every getter returns 0.
        bond3356 = bondVo != null ? bondVo.getLatestBond3356() : null;
        return bond3356 != null ? (bond3356.position + bond3356.count) : 0;
    }

    @Override
    public int getFirstPositionInTotal() {
        bond3356 = bondVo != null ? bondVo.getLatestBond3356() : null;
        return bond3356 != null ? bond3356.position : 0;
    }

    @Override
    public int getItemCount() {
        bond3356 = bondVo != null ? bondVo.getLatestBond3356() : null;
        return bond3356 != null ? bond3356.count : 0;
    }

    public BondQuoteItem getItemSourceData(int index) {
        int count = getItemCount();
        if (bondVo == null || count == 0) {
            return null;
        }
        // This relies on getItemCount having just refreshed bond3356, which is non-null here
        // because count is non-zero.
        return bond3356.items.valueAt(index);
    }

    @Override
    public String[] format(BondQuoteItem item) {
        if (item != null && bondVo != null) {
            StockVo stockVo = bondVo.stockVo;
            // Cells the formatter leaves untouched show "--", while a null item blanks the whole
            // row instead.
            Arrays.fill(result, "--");
            BondFormatKt.fillQuoteDetails(item, LABELS, result, colors,
                    stockVo.getCp(), stockVo.getmDecimalLen());
        } else {
            Arrays.fill(result, "");
        }
        return result;
    }

    @Override
    public BondQuoteItem getItemSource(int index) {
        int count = getItemCount();
        if (bondVo == null || count == 0) {
            return null;
        }
        return bond3356.items.valueAt(index);
    }

}
