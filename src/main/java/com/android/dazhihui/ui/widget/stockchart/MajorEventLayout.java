/*
 * Shows a horizontal strip of major-event titles for a stock: a notice icon on the left, a
 * `ViewsFlipper` cycling the titles in the middle and a close icon on the right. `refreshView`
 * builds the title list from the holder's `StockVo`, plus an optional guess item, and shows or
 * hides the strip. Tapping a title or the notice icon opens a `StockGuessDialog` at the flipper's
 * current position and reports that item. The close icon tells `MajorEventManager` to close the
 * events, drops the guess item and refreshes. `setHolder` must be called before `refreshView` or a
 * click, since both read `holder` without a null check.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.ViewsFlipper;
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView;

import com.android.dazhihui.ui.model.stock.MajorEventManager;
import app.ThemeManager;
import app.ui.dialog.StockGuessDialog;
import app.ui.dialog.StockTitleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 重大事件
 */
public class MajorEventLayout extends LinearLayout implements View.OnClickListener, ILookFaceView {
    /**
     * Vertical auto-flipping carousel that holds one title per item; its current position picks
     * which item the dialog opens on.
     */
    public ViewsFlipper flipper;
    /**
     * 头部显示的文案
     */
    public StockTitleAdapter adapter;
    /**
     * 标题后面的竞猜按钮
     */
    public ImageView noticeIcon;
    /**
     * 右侧的关闭按钮
     */
    public ImageView closeIcon;

    /**
     * Kept so `dismissDialog` can close it; each `showMajorEventDialog` call replaces it with a
     * new instance.
     */
    public StockGuessDialog dialog;
    public LookFace lookFace = LookFace.BLACK;
    /**
     * Extra item shown alongside the stock's own events; `setStockGuessItem` only stores it, so
     * `refreshView` must run before it appears.
     */
    public Stock3017Vo.Item guessItem;
    public StockChartContainer holder;

    public MajorEventLayout(Context context) {
        super(context);
        initViews();
    }

    public MajorEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MajorEventLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void showGuessDialog(Stock3017Vo.Item data) {
        // The tapped item only gates on null; the dialog itself is positioned by the flipper's
        // current index, not by `data`.
        if (null == data) {
            return;
        }
        showMajorEventDialog();
    }

    /**
     * 获取当前展示的预测项
     */
    private int getCurrentIndex() {
        if (flipper != null) {
            return flipper.getCurrentItem();
        }
        // -1 means there is no position, and `trackItemExposure` rejects it through its range
        // check.
        return -1;
    }

    @Override
    public void changeLookFace(LookFace style) {
        this.lookFace = style;
        if (style == LookFace.WHITE) {
            setBackgroundResource(R.drawable.min_border_white);
        } else {
            setBackgroundResource(R.drawable.min_border_black);
        }
        if (flipper != null) {
            flipper.changeLookFace(style);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void initViews() {
        // Child order gives the layout: a fixed `dip50` notice icon, then the flipper with weight
        // 1 filling the rest, then a fixed `dip30` close icon.
        setOrientation(HORIZONTAL);
        Resources res = getResources();
        int dip50 = res.getDimensionPixelSize(R.dimen.dip50);

        LayoutParams params = new LayoutParams(dip50, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        noticeIcon = new ImageView(getContext());
        noticeIcon.setImageResource(R.drawable.icon_min_major_event_notice);
        int dip5 = res.getDimensionPixelSize(R.dimen.dip5);
        int dip11 = res.getDimensionPixelSize(R.dimen.dip11);
        final int dip6 = getResources().getDimensionPixelSize(R.dimen.dip6);
        noticeIcon.setPadding(dip6, dip11, dip5, dip11);
        addView(noticeIcon, params);
        noticeIcon.setOnClickListener(this);

        int pad = res.getDimensionPixelSize(R.dimen.dip1);
        flipper = new ViewsFlipper(getContext());
        flipper.setPadding(pad, pad, pad, pad);
        // Titles advance every 5000 ms once `refreshView` turns on auto-flip.
        flipper.setFlipInterval(5000);
        addView(flipper, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        closeIcon = new ImageView(getContext());
        closeIcon.setScaleType(ImageView.ScaleType.CENTER);
        final int dip9 = res.getDimensionPixelSize(R.dimen.dip9);
        closeIcon.setPadding(dip6, 0, dip9, 0);
        final int dip30 = res.getDimensionPixelSize(R.dimen.dip30);
        params = new LayoutParams(dip30, LayoutParams.MATCH_PARENT);
        closeIcon.setImageResource(R.drawable.icon_min_close_notice);
        addView(closeIcon, params);
        closeIcon.setOnClickListener(this);

        // Runs last so the flipper already exists and also takes the current theme.
        changeLookFace(ThemeManager.getInstance().getLookFace());
    }

    @Override
    public LookFace getDisplayLookFace() {
        return lookFace;
    }

    public void clearGuessItem() {
        guessItem = null;
        refreshView();
    }

    public final void showMajorEventDialog() {
        Fragment fragment = holder != null ? holder.getHolder() : null;
        final FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
        StockVo stockVo = holder != null ? holder.getDataModel() : null;
        // Without a hosting activity or stock data, nothing is shown and nothing is reported.
        if (activity == null || stockVo == null) {
            return;
        }
        final int selectedIndex = getCurrentIndex();
        Stock3017Vo stock3017Vo = stockVo.getStock3017Vo();
        // All display items are passed, and `selectedIndex` preselects the one visible in the
        // carousel.
        dialog = new StockGuessDialog(activity, stock3017Vo.getDisplayItems(), stockVo.getCode(), selectedIndex, stockVo.getName());
        dialog.show();
        // 跟踪图标打开重大事件
        trackItemExposure(selectedIndex);
    }

    public final void trackItemExposure(int position) {
        if (holder == null) {
            return;
        }
        StockVo stockVo = holder.getDataModel();
        if (stockVo == null) {
            return;
        }
        List<Stock3017Vo.Item> items = stockVo.getStock3017Vo().getDisplayItems();
        if (items == null || items.size() == 0) {
            return;
        }
        // Guards against -1 from `getCurrentIndex` and against an index beyond the current list.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Stock3017Vo.Item item = items.get(position);
        MajorEventManager.reportItem(stockVo.getCode(), item, false);
    }

    public void refreshView() {
        final boolean preVisible = getVisibility() == VISIBLE;
        StockVo stockVo = holder.getDataModel();
        List<Stock3017Vo.Item> items = null;
        // The stock's own items are used only when the manager reports events for it, so closed
        // events stay hidden even if the data still holds items.
        boolean hasData = MajorEventManager.getInstance().hasEvents(stockVo);
        if (hasData) {
            items = stockVo.getStock3017Vo().getDisplayItems();
        }
        if (guessItem != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // The containment check keeps the guess item from appearing twice when it is already
            // among the stock's events.
            if (!items.contains(guessItem)) {
                items.add(guessItem);
            }
        }
        final boolean visibility = items != null && items.size() > 0;

        if (visibility) {
            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            // A new adapter is built on every refresh, so the flipper always reflects the latest
            // list, and its title-tap listener opens the dialog.
            adapter = new StockTitleAdapter(holder, items);
            flipper.setAdapter(adapter);
            adapter.setListener(data -> {
                showGuessDialog(data);
            });
            flipper.setOrientation(1);
            flipper.setAutoFlip(true);
        } else {
            setVisibility(View.GONE);
        }

        // XOR is true only when visibility changed (shown to hidden or hidden to shown), so a
        // relayout is requested just then and not on every refresh.
        if (preVisible ^ visibility) {
            requestLayout();
        }

    }

    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            StockVo stockVo = holder.getDataModel();
            // Once closed, `hasEvents` is what keeps the stock's items out on the next refresh;
            // clearing `guessItem` then leaves the list empty and the strip becomes GONE.
            MajorEventManager.getInstance().closeEvents(stockVo);
            guessItem = null;
            refreshView();
        } else if (view == noticeIcon) {
            showMajorEventDialog();
        }
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }

    public void setStockGuessItem(Stock3017Vo.Item data) {
        this.guessItem = data;
    }
}
