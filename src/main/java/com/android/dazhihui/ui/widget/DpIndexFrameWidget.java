/*
 * Shows the Shanghai composite's minute chart in a frame that starts hidden, and feeds an index
 * quote line to listeners. PlateDataManager drives it through the PlateViewCallback methods.
 * onMinDataChange copies each minute's price and volume into the MinuteDealsView and keeps the
 * data in minData; publish then formats one minute of it for both data listeners. A long press on
 * the chart republishes the minute under the finger, and release passes -1, which falls back to
 * the latest minute. Polling starts with requestData, which every expand also calls, and stops
 * with pause or destroy.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.screen.LookFace;
import com.torvetor.market.model.PlateMinData;

import java.util.Locale;

import app.chart.textsize.PlateDataManager;
import app.util.PriceFormat;

/**
 * The Shanghai composite (SH000001) under the stock page's bottom bar: its minute data is polled
 * and passed to the listeners as name, price, change and change rate; expanded, the frame shows
 * the day's minute volumes. A tap on the chart folds it away again.
 */
public class DpIndexFrameWidget extends FrameLayout implements PlateDataManager.PlateViewCallback {

    /** Gets the index line: name, price, change, change rate and their colour. */
    public interface DpIndexDataReceiverListener {
        void onDpIndexDataReceived(String name, String price, String change, String rate, int color);
    }

    /**
     * Gets the same values as DpIndexDataReceiverListener, in the order publish passes them: the
     * name, the price text as zsValue, the change text in the slot named color, the rate as
     * zdfValue, and the ARGB colour as colorInt.
     */
    public interface DataReceiverListener {
        void updateDpIndex(String dpName, String zsValue, String color, String zdfValue, int colorInt);
    }

    /** Told when the frame folds away. */
    public interface DpIndexHiddenListener {
        void onDpIndexHidden();
    }

    /**
     * Told the new state on every setExpanded call, even when the state did not change.
     */
    public interface ShowListener {
        void setArrowExpanded(boolean expanded);
    }

    /** Touches on the minute chart: the minute under a long press (-1 when let go), or a tap. */
    public interface TouchCallback {
        void onIndexSelected(int index);

        void onTap();
    }

    private static final String NAME = "上证指数";
    private final MinuteDealsView dealsView;
    private final PlateDataManager dataManager;
    private PlateMinData minData;
    private DpIndexDataReceiverListener dataReceiverListener;
    private DataReceiverListener dataListener;
    private DpIndexHiddenListener hiddenListener;
    private ShowListener showListener;
    private boolean expanded;

    public DpIndexFrameWidget(Context context) {
        this(context, null);
    }

    public DpIndexFrameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        dealsView = new MinuteDealsView(context);
        // A long-press position republishes the quote for that minute, and -1 on release goes back
        // to the latest one; a tap folds the frame away.
        dealsView.setOnTouchListener(new TouchCallback() {
            @Override
            public void onIndexSelected(int index) {
                publish(index);
            }

            @Override
            public void onTap() {
                collapse();
            }
        });
        addView(dealsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dataManager = new PlateDataManager(this, "DP_INDEX");
        setVisibility(GONE);
    }

    public void setDpIndexDataReceiverListener(DpIndexDataReceiverListener listener) {
        dataReceiverListener = listener;
    }

    /**
     * Has the same name as the setter above and is told apart by listener type; both listeners can
     * be set, and publish tells each of them.
     */
    public void setDpIndexDataReceiverListener(DataReceiverListener listener) {
        dataListener = listener;
    }

    public void setDpIndexHiddenListener(DpIndexHiddenListener listener) {
        hiddenListener = listener;
    }

    public void setDpIndexShowListener(ShowListener listener) {
        showListener = listener;
    }

    /** Starts (or repeats) polling the index's minute data. */
    public void requestData() {
        dataManager.resume();
    }

    public void refresh() {
        requestData();
    }

    public void resume() {
        requestData();
    }

    public void pause() {
        dataManager.stop();
    }

    public void destroy() {
        // Stops polling and drops both data listeners; the hidden and show listeners stay set.
        dataManager.stop();
        dataReceiverListener = null;
        dataListener = null;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void toggleExpand() {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expand) {
        // Worked out before expanded is overwritten, so the hidden listener only hears a real
        // visible-to-hidden change: collapsing twice tells it once, and collapsing a frame that
        // was never expanded tells it nothing.
        boolean changed = expanded != expand;
        expanded = expand;
        setVisibility(expand ? VISIBLE : GONE);
        if (expand) {
            // Each expand asks for data again, so a paused frame starts polling when it is shown.
            requestData();
        }
        if (showListener != null) {
            showListener.setArrowExpanded(expand);
        }
        if (changed && !expand && hiddenListener != null) {
            hiddenListener.onDpIndexHidden();
        }
    }

    public void applyLookFace(LookFace face) {
        setBackgroundColor(face == LookFace.WHITE ? 0xffffffff : 0xff1a1c23);
        dealsView.invalidate();
    }

    @Override
    public int getColor(int price, int close) {
        // A price above the close is red, below it green, and equal grey; for example, price 3100
        // against close 3050 gives red.
        return price > close ? 0xffef3939 : price < close ? 0xff4ca92a : 0xff999999;
    }

    @Override
    public void onCleanMinData() {
        // Runs through post, like onMinDataChange. Clearing minData makes publish return without
        // telling anyone until new data arrives.
        post(() -> {
            minData = null;
            dealsView.setLength(0);
            dealsView.invalidate();
        });
    }

    @Override
    public void onMinDataChange(final PlateMinData data) {
        post(() -> {
            minData = data;
            int length = data.dataLength;
            int[] prices = new int[length];
            int[] volumes = new int[length];
            for (int i = 0; i < length; i++) {
                prices[i] = data.minData[i][1];
                // The volume is capped at Integer.MAX_VALUE before the cast, so a very large total
                // does not wrap to a wrong int.
                volumes[i] = (int) Math.min(Integer.MAX_VALUE, data.totalVolume[i]);
            }
            dealsView.setData(prices);
            dealsView.setTradeData(volumes);
            dealsView.setClosePrice(data.closePrice);
            dealsView.setLen(data.totalPoint);
            dealsView.setLength(length);
            dealsView.setMax(0);
            dealsView.getMaxValue();
            dealsView.invalidate();
            // Reports the newest minute after every update, so the listeners follow the live
            // index.
            publish(-1);
        });
    }

    @Override
    public void onPlateDataChange() {
    }

    @Override
    public void resetViews() {
        requestData();
    }

    /** Tells the listeners the index at minute index, the latest one for -1. */
    private void publish(int index) {
        PlateMinData data = minData;
        // Nothing is told without data, with zero minutes, or with a close price of 0 or less; the
        // last check also keeps the rate from dividing by zero.
        if (data == null || data.dataLength == 0 || data.closePrice <= 0) {
            return;
        }
        // An out-of-range index falls back to the last minute: with 120 minutes, -1 and 150 both
        // read index 119, while 30 reads 30.
        int i = index >= 0 && index < data.dataLength ? index : data.dataLength - 1;
        int price = data.minData[i][1];
        int close = data.closePrice;
        String priceText = PriceFormat.formatPrice(price, data.decLen);
        String change = PriceFormat.formatChange(price, close, data.decLen);
        // Price and close share one scale, so decLen cancels in the ratio. Price 3100 against
        // close 3050 gives 50 * 100 / 3050 = 1.639..., shown as "+1.64%"; Locale.US keeps the
        // decimal point a dot.
        String rate = String.format(Locale.US, "%+.2f%%", (price - close) * 100f / close);
        int color = getColor(price, close);
        if (dataReceiverListener != null) {
            dataReceiverListener.onDpIndexDataReceived(NAME, priceText, change, rate, color);
        }
        if (dataListener != null) {
            dataListener.updateDpIndex(NAME, priceText, change, rate, color);
        }
    }
}
