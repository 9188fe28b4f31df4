/*
 * Builds a header and a row of index widgets from a list of codes. updateIndexes stops and
 * discards the previous widgets before inflating new ones. The code "BJINDEX" gets a BJSInfoWidget
 * that opens a fixed browser page; every other code gets an HKUSMinuteWidget that opens that
 * code's stock page. indexViews keeps the created widgets so that pauseWidgets, resumeWidgets and
 * applyTheme can reach each one.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.util.StockNavigator;
import app.click.ClickGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 顶部指数列表
 */
public class IndexTopScrollLayout extends RelativeLayout {

    public Context context;

    public TextView titleView;
    public RelativeLayout headerLayout;

    public LayoutInflater inflater;
    public TextView moreView;

    // 指数区域容器
    public View indexContainerLayout;
    public LinearLayout indexContainer;

    /**
     * Copy of the codes last passed to updateIndexes, in display order.
     */
    public Vector<String> mCodes = new Vector<>();
    // 页面显示的指数视图对象
    public List<View> indexViews = new ArrayList<>();

    public IndexTopScrollLayout(Context context) {
        this(context, null);
    }

    public IndexTopScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexTopScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.index_top_scroll_layout, this);

        headerLayout = findViewById(R.id.layout_normal_top);
        titleView = headerLayout.findViewById(R.id.tv_title);
        moreView = headerLayout.findViewById(R.id.tv_more);
        // The more link is always hidden in this header.
        moreView.setVisibility(GONE);

        indexContainerLayout = findViewById(R.id.top_index_layout);
        indexContainer = findViewById(R.id.top_index);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // The header becomes visible only when a non-empty title is set; an empty title leaves
            // both visibility and text unchanged.
            headerLayout.setVisibility(VISIBLE);
            titleView.setText(title);
        }
    }

    public void setFromType(int fromType) {
    }

    /**
     * A null list is treated as empty, which hides the whole index area.
     */
    public void updateIndexes(List<String> codes) {
        mCodes.clear();
        if (codes != null) {
            mCodes.addAll(codes);
        }

        indexContainer.removeAllViews();
        // Old widgets must be stopped before indexViews is cleared, because after the clear
        // nothing here refers to them anymore.
        pauseWidgets();
        indexViews.clear();

        if (mCodes == null || mCodes.size() == 0) {
            indexContainerLayout.setVisibility(GONE);
        } else {
            indexContainerLayout.setVisibility(VISIBLE);
        }
        // 添加主要指标
        for (final String code : mCodes) {
            View view;
            // An exact, case-sensitive match selects the BJSInfoWidget layout.
            if ("BJINDEX".equals(code)) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.hkus_index_bjs_item, null);
                final BJSInfoWidget widget = view.findViewById(R.id.bjs_widget);
                widget.bindCode(code, "北交所", 0);
                widget.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ClickGuard drops rapid repeated taps.
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        String urlString = "dzh_browser_url&goto=0&screen=358&title=北交所&kind=1673";
                        // Navigation uses the context given at construction rather than the tapped
                        // view's.
                        StockNavigator.openUrl(urlString, getLayoutContext(IndexTopScrollLayout.this), null, null);
                    }
                });
                indexViews.add(widget);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.hkus_index_grid_item, null);
                final HKUSMinuteWidget widget = view.findViewById(R.id.minute_widget);
                widget.setStock(code, "", 0);
                // updateIndexes never calls start on the new widgets; resumeWidgets does that.
                widget.autoRequest = false;
                widget.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        // The code is read from the widget at tap time and passed both as the
                        // StockVo and inside the bundle under stock_vo.
                        String code = widget.getCode();
                        StockVo stock = new StockVo("", code, 0, false);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("stock_vo", stock);
                        StockNavigator.openStock(getLayoutContext(IndexTopScrollLayout.this), stock, bundle);
                    }
                });
                indexViews.add(widget);
            }
            indexContainer.addView(view);
        }
    }

    /**
     * Returns the context passed to the constructor.
     */
    public static Context getLayoutContext(IndexTopScrollLayout indexTopScrollLayout) {
        return indexTopScrollLayout.context;
    }


    public void applyTheme(LookFace look) {
        // A null look is ignored and nothing is restyled.
        if (look == null) {
            return;
        }
        int resId;
        for (View view : indexViews) {
            if (view instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) view).applyBackground(look);
            } else if (view instanceof BJSInfoWidget) {
                ((BJSInfoWidget) view).applyLookFace(look);
            }
        }

        // Only BLACK and WHITE change the title color; any other look leaves it as it is.
        switch (look) {
            case BLACK:
                resId = R.color.torvetor_color_market_dark_tab;
                titleView.setTextColor(context.getResources().getColor(resId));
                break;
            case WHITE: {
                resId = R.color.torvetor_market_tab_white;
                titleView.setTextColor(context.getResources().getColor(resId));
                break;
            }
            default:
                break;
        }

    }

    /**
     * Calls stop on each tracked widget; views of any other type are skipped.
     */
    public void pauseWidgets() {
        for (View view : indexViews) {
            if (view instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) view).stop();
            } else if (view instanceof BJSInfoWidget) {
                ((BJSInfoWidget) view).stop();
            }
        }
    }

    /**
     * Calls start on each tracked widget, the counterpart of pauseWidgets.
     */
    public void resumeWidgets() {
        for (View view : indexViews) {
            if (view instanceof HKUSMinuteWidget) {
                ((HKUSMinuteWidget) view).start();
            } else if (view instanceof BJSInfoWidget) {
                ((BJSInfoWidget) view).start();
            }
        }
    }

}
