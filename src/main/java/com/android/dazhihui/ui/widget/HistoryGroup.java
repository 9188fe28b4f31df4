/*
 * Builds a stacked history chart: a price panel, a fixed-height time strip and a volume panel sit
 * in a vertical LinearLayout, and a move overlay is layered over them in the FrameLayout. The
 * group holds the chart state (price and average arrays, trade data, open and close times, price
 * range, stock, colors) and hands itself to every child through setHolder. Callers fill that state
 * through the setters and then ask for a redraw with refreshViews. A long press on the price or
 * volume panel turns on move status, which shows the overlay, resets the screen index to -1 and
 * disposes the current HolderCallback.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ui.dialog.HolderCallback;
import app.util.StockPredicates;
import app.util.PriceFormatter;
import app.util.TextFormats;

public class HistoryGroup extends FrameLayout implements View.OnLongClickListener {
    public int backgroundLineColor;
    public StockVo stockVo;
    public int[] dataAverage;
    public int dataAvarageColor;
    public int[] dataCj;
    public int dataZxjColor;
    public int[] dataZxj;
    public int[] dataTimes;
    public int hasTag;
    public int middleColor;
    public int minInterval;
    public int[] openTimes;
    public int[] closeTimes;
    public int position;
    public int priceMax;
    public int priceMin;
    public int stockType = 0;
    /**
     * Starts at 241 and is read and written only through the get2942TotalPoint and
     * set2942TotalPoint pair.
     */
    public int totalPoint = 241;
    public long[] tradeData;
    public int tradeVolDataLength;
    public int upColor;
    public int downColor;
    public int timeTextColor;

    public LookFace lookFace;
    public boolean moveStatus;
    public HolderCallback historyView;
    public int decLen;
    public int closePrice;
    /**
     * Both shadow colors begin equal, and initColors assigns the same shadow resource to both in
     * either theme.
     */
    public int priceBeginColor = 0x4CA4CAFF;
    public int priceEndColor = 0x4CA4CAFF;
    public int lineColor;
    public HistoryMoveView moveView;
    public HistoryPriceView priceView;
    public HistoryTimeView timeView;
    public HistoryVolumeView volumeView;
    public int screenIndex;
    public LinearLayout container;

    public HistoryGroup(Context context) {
        super(context);
        initView();
    }

    public HistoryGroup(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public HistoryGroup(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    public void setLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        initColors();
        refreshViews();
    }

    // Stocks shown by amount use the amount label instead of the volume label.
    public String toAmountLabel(String label) {
        String amountLabel = "额";
        // For an amount stock "量" becomes "额", "量:" becomes "额:" and any other label is returned
        // unchanged. Other stocks always get the label back as given. For amount stocks equals is
        // called on the label, so it must not be null.
        return (Functions.isAmountStock(getStockVo())) ? (!label.equals("量") ? !label.equals("量:") ? label : "额:" : amountLabel) : label;
    }

    /**
     * Zero counts as a rise: colorForChange(0) gives upColor and colorForChange(-5) gives
     * downColor.
     */
    public int colorForChange(int i) {
        return i >= 0 ? upColor : this.downColor;
    }

    public String getTradeDataText(int i) {
        long[] data = getTradeData();
        // Returns "--" when there is no trade data or the index is outside it. For example, a
        // three-element array with i = 3 or i = -1 both give "--".
        if (data != null && data.length > i && i >= 0) {
            StockVo stock = getStockVo();
            String text = String.valueOf(data[i]);
            // The checks run in a fixed order: amount formatting wins over the bit-5 signed
            // format, which wins over the bit-19 code format. A stock matching none of them gets
            // the plain decimal value.
            return Functions.isAmountStock(stock) ? Functions.formatAmount(data[i]) : StockPredicates.hasBit5(stock) ? PriceFormatter.formatSignedString(text, true) : StockPredicates.isBit19Stock(stock) ? TextFormats.formatCode(text, true) : text;
        }
        return "--";
    }

    public final void initView() {
        Context context = getContext();
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // The container fills the frame and holds the three stacked panels, so the overlay added
        // later can cover all of them.
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        priceView = new HistoryPriceView(context);
        // Price and volume split whatever height the dip10 time strip leaves in a 16:7 ratio. For
        // example, 230 px left over gives the price panel 160 px and the volume panel 70 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 16.0f);
        container.addView(priceView, layoutParams);
        priceView.setHolder(this);
        timeView = new HistoryTimeView(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dip10));
        container.addView(timeView, layoutParams2);
        timeView.setHolder(this);
        volumeView = new HistoryVolumeView(context);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 7.0f);
        container.addView(volumeView, layoutParams3);
        volumeView.setHolder(this);
        moveView = new HistoryMoveView(context);
        moveView.setHolder(this);
        // Added after the container so it draws on top. It stays GONE until setMoveStatus(true) is
        // called.
        moveView.setVisibility(View.GONE);
        addView(moveView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Only the price and volume panels start move mode; the time strip has no long-click
        // listener.
        priceView.setOnLongClickListener(this);
        volumeView.setOnLongClickListener(this);
    }

    public final void initColors() {
        Resources res = getResources();
        // Any face other than BLACK, including null, takes the white branch.
        if (lookFace == LookFace.BLACK) {
            dataZxjColor = res.getColor(R.color.black_style_blue);
            priceBeginColor = res.getColor(R.color.black_style_history_price_shadow);
            priceEndColor = res.getColor(R.color.black_style_history_price_shadow);
            backgroundLineColor = res.getColor(R.color.black_style_black6);
            lineColor = res.getColor(R.color.minute_bg_line_color);
            middleColor = res.getColor(R.color.white);
            dataAvarageColor = res.getColor(R.color.minute_default_jj_color);
            upColor = 0xFF832B31;
            downColor = 0xFF0B613D;
            timeTextColor = 0xFF6B7687;
        } else {
            dataZxjColor = res.getColor(R.color.white_style_history_price_line);
            priceBeginColor = res.getColor(R.color.white_style_history_price_shadow);
            priceEndColor = res.getColor(R.color.white_style_history_price_shadow);
            backgroundLineColor = res.getColor(R.color.white_style_gray7);
            lineColor = res.getColor(R.color.minute_bg_line_color_white);
            middleColor = res.getColor(R.color.black);
            dataAvarageColor = res.getColor(R.color.minute_white_jj_color);
            upColor = 0xFFEF9497;
            downColor = 0xFF78CBA3;
            timeTextColor = 0xFF666666;

        }

        // Theme changes are passed to the overlay and the volume panel directly, while the price
        // and time panels only get the new color fields.
        if (moveView != null) {
            moveView.applyTheme(lookFace);
        }
        volumeView.setLookFace(lookFace);
    }

    public boolean isMoveStatus() {
        return moveStatus;
    }

    public int get2942TotalPoint() {
        return totalPoint;
    }

    public int getBackgroundLineColor() {
        return backgroundLineColor;
    }

    public int getClosePrice() {
        return closePrice;
    }

    public int[] getCloseTimes() {
        return closeTimes;
    }

    public int[] getDataAvarage() {
        return dataAverage;
    }

    public int getDataAvarageColor() {
        return dataAvarageColor;
    }

    public int[] getDataCj() {
        return dataCj;
    }

    public int[] getDataTimes() {
        return dataTimes;
    }

    public int[] getDataZxj() {
        return dataZxj;
    }

    public int getDataZxjColor() {
        return dataZxjColor;
    }

    public int getDecLen() {
        return decLen;
    }

    public int getHasTag() {
        return hasTag;
    }

    public HolderCallback getHistoryView() {
        return historyView;
    }

    public int getMiddleColor() {
        return middleColor;
    }

    public int getMinInterval() {
        return minInterval;
    }

    public int[] getOpenTimes() {
        return openTimes;
    }

    public int getPosition() {
        return position;
    }

    public int getPriceBeginColor() {
        return priceBeginColor;
    }

    public int getPriceEndColor() {
        return priceEndColor;
    }

    public int getPriceMax() {
        return priceMax;
    }

    public int getPriceMin() {
        return priceMin;
    }

    public int getPriceViewHight() {
        return priceView.getHeight();
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public int getStockType() {
        return stockType;
    }

    public StockVo getStockVo() {
        return stockVo;
    }

    public int getTimeTextColor() {
        return timeTextColor;
    }

    public long[] getTradeData() {
        return tradeData;
    }

    public int getTradeVolDataLength() {
        return tradeVolDataLength;
    }

    public int getmLineColor() {
        return lineColor;
    }

    /**
     * Uses postInvalidate so it can be called off the UI thread. The overlay is repainted only
     * while it is visible.
     */
    public void refreshViews() {
        priceView.postInvalidate();
        volumeView.postInvalidate();
        timeView.postInvalidate();
        if (moveView.getVisibility() == View.VISIBLE) {
            moveView.postInvalidate();
        }
    }

    public final void disposeHistoryView() {
        if (historyView != null) {
            historyView.dispose();
        }
    }

    /**
     * Clears only the price, average, trade and time arrays; dataCj, the price range, the stock
     * and the lengths are kept. It uses invalidate, so it must run on the UI thread.
     */
    public void clearData() {
        dataZxj = null;
        dataAverage = null;
        tradeData = null;
        openTimes = null;
        closeTimes = null;
        dataTimes = null;
        moveView.invalidate();
        priceView.invalidate();
        volumeView.invalidate();
        timeView.invalidate();
    }

    public void setPriceRange(int priceMax, int priceMin) {
        this.priceMax = priceMax;
        this.priceMin = priceMin;
    }

    /**
     * Stores the stock, position and callback without redrawing; callers follow it with
     * refreshViews.
     */
    public void setStockData(StockVo stockVo, int position, HolderCallback historyView) {
        this.stockVo = stockVo;
        this.position = position;
        this.historyView = historyView;
    }

    /**
     * Unlike the other data setters, this one schedules a redraw of the time strip itself.
     */
    public void setTimeData(int[] openTimes, int[] closeTimes, int minInterval) {
        this.openTimes = openTimes;
        this.closeTimes = closeTimes;
        this.minInterval = minInterval;
        if (timeView != null) {
            timeView.postInvalidate();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Move status is set before updateCurrentPosition, so the overlay is already visible when
        // the panel picks its position. The method returns true for any view, which consumes the
        // long press.
        if (view instanceof HistoryBaseView) {
            setMoveStatus(true);
            ((HistoryBaseView) view).updateCurrentPosition();
        }
        return true;
    }

    public void set2942TotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public void setClosePrice(int closePrice) {
        this.closePrice = closePrice;
    }

    /**
     * Stores the price line that getDataZxj returns.
     */
    public void setData(int[] data) {
        dataZxj = data;
    }

    public void setDataAverage(int[] data) {
        dataAverage = data;
    }

    public void setDataCj(int[] data) {
        dataCj = data;
    }

    public void setDataTimes(int[] times) {
        dataTimes = times;
    }

    public void setDecLen(int decLen) {
        this.decLen = decLen;
    }

    /**
     * The value is kept as hasTag and read back through getHasTag.
     */
    public void setDetailstag(int tag) {
        hasTag = tag;
    }

    public void setHistoryView(HolderCallback callback) {
        historyView = callback;
    }

    /**
     * The length is kept as tradeVolDataLength, separate from the trade data array it describes.
     */
    public void setLength(int length) {
        tradeVolDataLength = length;
    }

    /**
     * Every toggle, on or off, resets screenIndex to -1. Through setScreenIndex it also disposes
     * the current HolderCallback.
     */
    public void setMoveStatus(boolean status) {
        moveStatus = status;
        moveView.setVisibility(status ? View.VISIBLE : View.GONE);
        setScreenIndex(-1);
    }

    /**
     * Each index change disposes the HolderCallback, whether or not the overlay is showing.
     */
    public void setScreenIndex(int index) {
        screenIndex = index;
        if (moveView.getVisibility() == View.VISIBLE) {
            moveView.invalidate();
        }
        disposeHistoryView();
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setTradeData(long[] data) {
        tradeData = data;
    }
}
