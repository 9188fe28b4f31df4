/*
 * Builds the column layouts for the bond bottom lists. Each factory pairs a label array with a
 * header ListPaintData and a row ListPaintData, both five columns wide. Header and rows share the
 * same gravity and weight arrays, so header cells line up with row cells. The quote and deal
 * layouts take a BondListViewSize and give column 0 a fixed width equal to the type box. The three
 * bidding layouts need no size and reuse their detail labels as header text.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.view.Gravity

import com.android.dazhihui.ui.model.stock.ListPaintData

/**
 * These labels are public, while the arrays below are private, so callers reach the arrays only
 * through the factory functions.
 */
const val LABEL_QUOTE = "申报信息"

const val LABEL_DEAL = "成交信息"

const val LABEL_BIDDING = "竞买方"

const val LABEL_ANSWER = "应价方"

const val LABEL_LATEST = "最新报价"

const val LABEL_OPTIMAL = "最优报价"

/**
 * The empty first entry leaves column 0 without a title; that is the column given a fixed width by
 * the quote and deal factories.
 */
private val HEADER_QUOTE =
    arrayOf("", "报买/收益率", "报卖/收益率", "买量/卖量", "时间")

private val HEADER_DEAL =
    arrayOf("", "成交价", "收益率", "面额(百)", "时间")

/**
 * Nine labels, matching the 9 passed to ListPaintData.Builder(5, 9) and the length of
 * DETAIL_QUOTE_BG_ARRAY, so all three must change length together.
 */
private val DETAIL_QUOTE =
    arrayOf(
        "交易类型",
        "报买价",
        "报买收益率",
        "报卖价",
        "报卖收益率",
        "买量",
        "卖量",
        "时间",
        "挂单详情"
    )
/**
 * Only the last of the nine flags is true, lining up with the final label of DETAIL_QUOTE.
 */
private val DETAIL_QUOTE_BG_ARRAY =
    booleanArrayOf(false, false, false, false, false, false, false, false, true)
private val DETAIL_DEAL =
    arrayOf("交易类型", "成交价", "收益率", "面额(百)", "时间")
private val DETAIL_BIDDING =
    arrayOf("时间", "面额(百)", "底价", "收益率(%)", "交易商")
private val DETAIL_ANSWER =
    arrayOf("时间", "面额(百)", "报价", "收益率(%)", "状态")
private val DETAIL_BIDDING_DEAL =
    arrayOf("时间", "成交价", "面额(百)", "收益率", "交易金额")

/**
 * Every gravity and weight array has five entries, one per column of the Builder(5) tables that
 * use it.
 */
private val GRAVITY_QUOTE = intArrayOf(
    Gravity.NO_GRAVITY,
    Gravity.LEFT,
    Gravity.LEFT,
    Gravity.CENTER,
    Gravity.CENTER
)
private val GRAVITY_DEAL = intArrayOf(
    Gravity.NO_GRAVITY,
    Gravity.LEFT,
    Gravity.CENTER,
    Gravity.CENTER,
    Gravity.CENTER
)
private val GRAVITY_BIDDING = intArrayOf(
    Gravity.CENTER,
    Gravity.LEFT,
    Gravity.CENTER,
    Gravity.CENTER,
    Gravity.CENTER
)

/**
 * WEIGHT and WEIGHT_QUOTE give column 0 a weight of 0 because that column gets a fixed width
 * instead. They differ only in the last column (2 versus 3). WEIGHT_BIDDING splits the width into
 * five equal weights.
 */
private val WEIGHT = intArrayOf(0, 4, 4, 3, 2)
private val WEIGHT_QUOTE = intArrayOf(0, 4, 4, 3, 3)
private val WEIGHT_BIDDING = intArrayOf(3, 3, 3, 3, 3)

/**
 * The header uses the HEADER_QUOTE texts. The row table skips column 0, passes columns 1, 3, 5 and
 * 7 to setSpanColumns, and turns on item backgrounds from DETAIL_QUOTE_BG_ARRAY.
 */
fun createBondQuoteItemDrawerData(size: BondListView.BondListViewSize): BondBottomItemDrawerData {
    // The type box plus its margins on both sides, for example 10 + 60 + 10 = 80. Both tables
    // receive it for column 0, so the header and the rows reserve the same space.
    val skippedWidth = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
    return BondBottomItemDrawerData(
        DETAIL_QUOTE,
        ListPaintData.Builder(5)
            .setTexts(HEADER_QUOTE)
            .setGravity(GRAVITY_QUOTE)
            .setWeights(WEIGHT_QUOTE)
            .setFixedWidth(0, skippedWidth)
            .build(),
        ListPaintData.Builder(5, 9)
            .setGravity(GRAVITY_QUOTE)
            .setWeights(WEIGHT_QUOTE)
            .setSkipColumns(0)
            .setSpanColumns(1, 3, 5, 7)
            .setFixedWidth(0, skippedWidth)
            .setNeedDrawItemBg(true)
            .setDrawItemBgArray(DETAIL_QUOTE_BG_ARRAY)
            .build()
    )
}

/**
 * Passes the same arguments as createBondQuoteItemDrawerData and only calls setFixedWidth after
 * the background setters, so the two results are configured alike.
 */
fun createBondLatestQuoteItemDrawerData(size: BondListView.BondListViewSize): BondBottomItemDrawerData {
    val skippedWidth = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
    return BondBottomItemDrawerData(
        DETAIL_QUOTE,
        ListPaintData.Builder(5)
            .setTexts(HEADER_QUOTE)
            .setGravity(GRAVITY_QUOTE)
            .setWeights(WEIGHT_QUOTE)
            .setFixedWidth(0, skippedWidth)
            .build(),
        ListPaintData.Builder(5, 9)
            .setGravity(GRAVITY_QUOTE)
            .setWeights(WEIGHT_QUOTE)
            .setSkipColumns(0)
            .setSpanColumns(1, 3, 5, 7)
            .setNeedDrawItemBg(true)
            .setDrawItemBgArray(DETAIL_QUOTE_BG_ARRAY)
            .setFixedWidth(0, skippedWidth)
            .build()
    )
}

/**
 * Keeps the same fixed column 0 as the quote layouts but uses HEADER_DEAL, GRAVITY_DEAL and
 * WEIGHT. The row table is a plain five-column one, with no span columns and no item backgrounds.
 */
fun createBondDealItemDrawerData(size: BondListView.BondListViewSize): BondBottomItemDrawerData {
    val skippedWidth = size.typeRectLeft + size.typeRectWidth + size.typeRectRight
    return BondBottomItemDrawerData(
        DETAIL_DEAL,
        ListPaintData.Builder(5)
            .setTexts(HEADER_DEAL)
            .setGravity(GRAVITY_DEAL)
            .setWeights(WEIGHT)
            .setFixedWidth(0, skippedWidth)
            .build(),
        ListPaintData.Builder(5)
            .setGravity(GRAVITY_DEAL)
            .setWeights(WEIGHT)
            .setSkipColumns(0)
            .setFixedWidth(0, skippedWidth)
            .build()
    )
}

/**
 * With no size argument, no column gets a fixed width, and the header texts are the detail labels
 * themselves. The three bidding factories differ only in which label array they use.
 */
fun createBondBiddingBuyItemDrawerData() =
    BondBottomItemDrawerData(
        DETAIL_BIDDING,
        ListPaintData.Builder(5)
            .setTexts(DETAIL_BIDDING)
            .setGravity(GRAVITY_BIDDING)
            .setWeights(WEIGHT_BIDDING)
            .build(),
        ListPaintData.Builder(5)
            .setGravity(GRAVITY_BIDDING)
            .setWeights(WEIGHT_BIDDING)
            .build()
    )

fun createBondBiddingSellItemDrawerData() =
    BondBottomItemDrawerData(
        DETAIL_ANSWER,
        ListPaintData.Builder(5)
            .setTexts(DETAIL_ANSWER)
            .setGravity(GRAVITY_BIDDING)
            .setWeights(WEIGHT_BIDDING)
            .build(),
        ListPaintData.Builder(5)
            .setGravity(GRAVITY_BIDDING)
            .setWeights(WEIGHT_BIDDING)
            .build()
    )

fun createBondBiddingDealItemDrawerData() =
    BondBottomItemDrawerData(
        DETAIL_BIDDING_DEAL,
        ListPaintData.Builder(5)
            .setTexts(DETAIL_BIDDING_DEAL)
            .setGravity(GRAVITY_BIDDING)
            .setWeights(WEIGHT_BIDDING)
            .build(),
        ListPaintData.Builder(5)
            .setGravity(GRAVITY_BIDDING)
            .setWeights(WEIGHT_BIDDING)
            .build()
    )
