package com.android.dazhihui.ui.model.stock.bond;

import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;

/**
 * The left (time-line) part of a bond chart: the points of one deal or quote source, and the price
 * and volume range of the points calcMaxAndMin scanned. A source draws one price line per kind in
 * getPriceType (0 deal price, 1 buy quote, 2 sell quote, 3 bidding). getMax/getMin take 1 for the
 * price range and 2 for the volume range.
 */
public abstract class BaseLeftData implements MoveManager.IMovableData {
    public final BondVo vo;
    public final BondConst.BondDeal dealType;
    public final BondConst.BondMode bondMode;
    protected final int[] priceType;
    /** Set once calcMaxAndMin has scanned points; getItemCount scans again while it is false. */
    protected boolean calc;
    protected int count;
    /** Whether the points carry a yield rate next to the price. */
    protected boolean haveRate;
    protected long maxPriceValue;
    protected long minPriceValue;
    protected long maxVolume;
    /** The yield rates at the highest and lowest price. */
    protected long rateMaxPrice;
    protected long rateMinPrice;
    /** The price axis texts: top and bottom price, and their yield rates when the points have them. */
    public String maxPriceText;
    public String minPriceText;
    public String maxRateText;
    public String minRateText;

    protected BaseLeftData(BondVo vo, BondConst.BondDeal dealType, BondConst.BondMode bondMode, int[] priceType) {
        this.vo = vo;
        this.dealType = dealType;
        this.bondMode = bondMode;
        this.priceType = priceType;
        clear();
    }

    /** The source the bond page shows for its mode and deal kind. */
    public static BaseLeftData getDealData(BondConst.BondMode bondMode, BondConst.BondDeal bondDeal, BondVo vo) {
        if (bondMode == BondConst.BondMode.QUOTE) {
            return new LeftQuoteData(vo, bondDeal);
        }
        switch (bondDeal) {
            case BIDDING:
                return new LeftBiddingData(vo);
            case MATCH:
                return new LeftMatchDealData(vo, bondDeal);
            default:
                return new LeftAllDealData(vo, bondDeal);
        }
    }

    public abstract long getPrice(int index, int kind);

    public abstract long getTime(int index);

    /** The points held (scanning them first when not done yet). */
    public abstract int getItemCount();

    /** The points the whole session has room for, which sets the time axis. */
    public abstract int getTotalCount();

    /** Scans length points from start for the price and volume range. */
    public abstract void calcMaxAndMin(int start, int length);

    /** Fills the detail shown under the cursor at index; returns the time text or null. */
    public abstract String updateMoveDetail(int index, DetailDisplayData detail, int kind);

    /** The chart scrolled or zoomed: the range is taken from the points now shown. */
    @Override
    public void onDisplayRangeChange(int start, int displayPoint) {
        calcMaxAndMin(start, Math.min(getItemCount(), displayPoint));
    }

    public long getVolume(int index) {
        return 0;
    }

    public int getAverage(int index) {
        return 0;
    }

    public DealTime getDealTime() {
        return null;
    }

    /** How many of the oldest points are not drawn. */
    public int getLeftOffset() {
        return 0;
    }

    public int[] getPriceType() {
        return priceType;
    }

    public long getMax(int which) {
        return which == 2 ? maxVolume : maxPriceValue;
    }

    public long getMin(int which) {
        return which == 2 ? 0 : minPriceValue;
    }

    public String formatPrice(long price) {
        return BondVo.formatPrice(price, vo.stockVo.getmDecimalLen());
    }

    /** Forgets the scanned range, before a new scan. */
    protected void clear() {
        calc = false;
        haveRate = false;
        maxPriceValue = Long.MIN_VALUE;
        minPriceValue = Long.MAX_VALUE;
        maxVolume = 0;
        rateMaxPrice = 0;
        rateMinPrice = 0;
    }

    /** Takes one point into the range; a price of 0 (no quote on that side) counts for volume only. */
    protected void checkItemMaxAndMin(long price, int rate, long volume) {
        maxVolume = Math.max(maxVolume, volume);
        if (price == 0) {
            return;
        }
        if (price > maxPriceValue) {
            maxPriceValue = price;
            rateMaxPrice = rate;
        }
        if (price < minPriceValue) {
            minPriceValue = price;
            rateMinPrice = rate;
        }
        haveRate |= rate != 0;
    }

    /**
     * Centres the price range on the previous close, so the close line sits in the middle: the
     * range becomes close plus and minus the larger distance. With no points scanned the range is
     * close plus and minus 1% when whenEmpty is set, and left as it is otherwise.
     */
    protected void fitClosePrice(boolean whenEmpty) {
        long close = vo.stockVo.getCp();
        if (close <= 0) {
            return;
        }
        long distance;
        if (maxPriceValue < minPriceValue) {
            if (!whenEmpty) {
                return;
            }
            distance = Math.max(1, close / 100);
        } else {
            distance = Math.max(Math.abs(maxPriceValue - close), Math.abs(close - minPriceValue));
            if (distance == 0) {
                distance = Math.max(1, close / 100);
            }
        }
        maxPriceValue = close + distance;
        minPriceValue = close - distance;
    }

    /** Formats the axis texts from the scanned range. */
    protected void updateTexts() {
        boolean empty = maxPriceValue < minPriceValue;
        maxPriceText = empty ? "--" : formatPrice(maxPriceValue);
        minPriceText = empty ? "--" : formatPrice(minPriceValue);
        maxRateText = haveRate && !empty ? BondVo.formatYield(rateMaxPrice) : null;
        minRateText = haveRate && !empty ? BondVo.formatYield(rateMinPrice) : null;
    }
}
