package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;

/**
 * Bottom bar of the stock detail screen: self-stock state, trade, refresh and skin buttons, with
 * the fast-trade form above it. The trade button opens the form for the shown stock; a price
 * tapped in the five levels goes into the form.
 */
public class StockBottomFastWidget extends LinearLayout implements MinChartDetailSwitchView.Callback {
    public interface LookFaceListener {
        void onLookFaceChanged(LookFace lookFace);
    }

    public interface RefreshListener {
        void refresh();
    }

    /** Told whether the fast-trade form is open (and so logged in) or closed. */
    public interface OnLoginResultListener {
        void onLoginResult(boolean success);
    }

    /**
     * Security type of the shortcut trade: value12678 is the price-type field 6028 of the menu
     * request 12678, value12778 the type field 2284 of the type query 12778.
     */
    public enum StockType {
        TYPE_STOCK("0", "0"),
        TYPE_ETF("1", "1");

        public final String value12678;
        public final String value12778;

        StockType(String value12678, String value12778) {
            this.value12678 = value12678;
            this.value12778 = value12778;
        }
    }

    private final FastTradeWidget fastTradeWidget;
    private final TextView selfStockButton;
    private final TextView actualDayText;
    private final TextView moreButton;
    private StockVo stockVo;
    private LookFace lookFace = app.ThemeManager.getInstance().getLookFace();
    private LookFaceListener lookFaceListener;
    private RefreshListener refreshListener;

    public StockBottomFastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        fastTradeWidget = new FastTradeWidget(context, null);
        fastTradeWidget.setVisibility(GONE);
        addView(fastTradeWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selfStockButton = button(bar, "加自选");
        selfStockButton.setOnClickListener(v -> toggleSelfStock());
        button(bar, "交易").setOnClickListener(v -> showTradePanel(fastTradeWidget.getVisibility() != VISIBLE));
        button(bar, "刷新").setOnClickListener(v -> {
            if (refreshListener != null) {
                refreshListener.refresh();
            }
        });
        button(bar, "换肤").setOnClickListener(v -> {
            if (lookFaceListener != null) {
                lookFaceListener.onLookFaceChanged(lookFace == LookFace.BLACK ? LookFace.WHITE : LookFace.BLACK);
            }
        });
        moreButton = button(bar, "更多");
        actualDayText = button(bar, "");
        actualDayText.setVisibility(GONE);
        applyLookFace(lookFace);
    }

    private TextView button(LinearLayout bar, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        bar.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setChangeFaceListener(LookFaceListener listener) {
        lookFaceListener = listener;
    }

    /** The 更多 button: the screen's menu (分类, 详情, 设置 ...) opens above it. */
    public void setMoreListener(View.OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setTradeViewShowState(OnLoginResultListener listener) {
        fastTradeWidget.setTradeViewShowState(shown -> listener.onLoginResult(shown));
    }

    /** Another stock closes the form; the same one (a quote push or its 3344 answer) keeps it, as a quote does. */
    public void setStockVo(StockVo stockVo) {
        boolean same = this.stockVo != null && stockVo != null && this.stockVo.getCode().equals(stockVo.getCode());
        this.stockVo = stockVo;
        if (same) {
            refreshQuote();
        } else {
            fastTradeWidget.setStockVo(stockVo);
        }
        updateStockType();
    }

    /** Re-reads the stock's self-stock state into the button after the stock or its type changed. */
    public void updateStockType() {
        boolean self = stockVo != null && SelfSelectedStockManager.getInstance().isSelfStock(stockVo.getCode());
        selfStockButton.setText(self ? "删自选" : "加自选");
    }

    private void toggleSelfStock() {
        if (stockVo == null) {
            return;
        }
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        if (manager.isSelfStock(stockVo.getCode())) {
            manager.removeSelfStock(stockVo.getCode());
        } else {
            manager.addSelfStock(stockVo.getCode(), stockVo.getName());
        }
        updateStockType();
    }

    /** Back to the bare button bar: the trade form closed. */
    public void showDefaultPanel() {
        showTradePanel(false);
        updateStockType();
    }

    private void showTradePanel(boolean show) {
        if (show && stockVo != null) {
            fastTradeWidget.setStockVo(stockVo);
        }
        fastTradeWidget.setVisibility(show && stockVo != null ? VISIBLE : GONE);
    }

    public void dismissPopups() {
        showTradePanel(false);
    }

    public void onShow() {
        updateStockType();
        fastTradeWidget.refreshAccount();
    }

    public void onHide() {
        showTradePanel(false);
    }

    /** New quote: the open form stays and asks its amount again (handler 2); only another stock closes it. */
    public void refreshQuote() {
        if (stockVo != null && fastTradeWidget.getVisibility() == VISIBLE) {
            fastTradeWidget.handler.sendEmptyMessage(2);
        }
    }

    /** Shows the actual days of use (of a bond repo) beside the buttons; -1 (none) hides it. */
    public void setActualDay(int days) {
        actualDayText.setText(days + "天");
        actualDayText.setVisibility(days < 0 ? GONE : VISIBLE);
    }

    public void applyLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        setBackgroundColor(lookFace == LookFace.WHITE ? Color.WHITE : 0xFF1B1E23);
        // the buttons and the quick-trade menu (account | 买入 卖出 撤单 持仓) in the skin's text colour on that ground
        int text = lookFace == LookFace.WHITE ? 0xFF222222 : 0xFFB4BDCE;
        setTextColor(getChildAt(1), text);
        setTextColor(fastTradeWidget.findViewById(R.id.festmenu), text);
    }

    private static void setTextColor(View view, int color) {
        if (view instanceof TextView && !(view instanceof EditText)) {
            ((TextView) view).setTextColor(color);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            setTextColor(((ViewGroup) view).getChildAt(i), color);
        }
    }

    @Override
    public void onPriceSelected(String price) {
        if (fastTradeWidget.getVisibility() == VISIBLE) {
            fastTradeWidget.onPriceSelected(price);
        }
    }
}
