/*
 * Shows a collapsible panel with a daily quota for one of two markets: its label, the total
 * amount, the remaining balance and a progress bar with a text label. The constructor inflates the
 * layout into this view and wires the header click that shows or hides the detail section. bind
 * copies one HHStkVo into the views, using preformatted strings for text and raw numbers for the
 * bar. applyTheme only swaps the container colour and the bar drawable, so it can be called before
 * or after bind.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.market.HHStkVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.R;

/**
 * Hong Kong Stock Connect flow.
 */
public class GgtDailyLimitView extends RelativeLayout {
    private TextView typeView, sumView, balanceView;
    private TxtProgreeBar progressBar;
    private RelativeLayout ggtLayout;
    private ImageView arrowImage;
    private LinearLayout dailyLimitLayout, dailyLimitContainer;
    /**
     * Tracks whether the detail section is shown; the click listener flips it together with the
     * arrow icon so the two stay in step.
     */
    private boolean expanded = true;

    public GgtDailyLimitView(Context context) {
        this(context, null);
    }

    public GgtDailyLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GgtDailyLimitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final View view = LayoutInflater.from(context).inflate(
                R.layout.daily_limit, this);
        ggtLayout = (RelativeLayout) view.findViewById(R.id.lay_ggt);
        progressBar = (TxtProgreeBar) view.findViewById(R.id.pb_ggt);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        arrowImage = (ImageView) view.findViewById(R.id.img_jt);
        sumView = (TextView) view.findViewById(R.id.tv_ggt_sum);
        dailyLimitLayout = (LinearLayout) view.findViewById(R.id.lay_dailylimit);
        balanceView = (TextView) view.findViewById(R.id.tv_ggt_balance);
        dailyLimitContainer = (LinearLayout) view.findViewById(R.id.layout_daily_limit);
        // The header toggles the detail section; GONE also frees its space, so the panel shrinks
        // to the header row when collapsed.
        dailyLimitLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    ggtLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.icon_jt_up);
                } else {
                    expanded = true;
                    ggtLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.drawable.icon_jt_down);
                }
            }
        });
    }

    /**
     * stock must not be null; its String fields feed the text views and its long fields feed the
     * progress value.
     */
    public void bind(HHStkVo stock, int market) {
        final String balance, type;
        // Market 0 selects the first pair of label strings and any other value selects the second,
        // so only 0 is treated specially.
        if (market == 0) {
            balance = "\u6caa\u6e2f\u901a\u4f59\u989d:";
            type = "\u6caa\u6e2f\u901a";
        } else {
            balance = "\u6df1\u6e2f\u901a\u4f59\u989d:";
            type = "\u6df1\u6e2f\u901a";
        }
        typeView.setText(type);
        sumView.setText(stock.initVol);
        balanceView.setText(balance + stock.curVol);
        // The bar value comes from the raw initV and curV counts, not from the formatted initVol
        // and curVol strings shown beside it.
        final int progress = calcProgress(stock.initV, stock.curV);
        progressBar.setText(stock.usedVol);
        progressBar.setProgress(progress);
    }

    /**
     * ScreenEvent values other than BLACK and WHITE leave the current colours and drawable
     * unchanged.
     */
    public void applyTheme(ScreenEvent theme) {
        switch (theme) {
            case BLACK:
                dailyLimitContainer.setBackgroundColor(0xff2e3036);
                progressBar.setProgressDrawable(getResources().getDrawable(
                        R.drawable.progressbar_bg_black));
                break;
            case WHITE:
                dailyLimitContainer.setBackgroundColor(0xff294683);
                progressBar.setProgressDrawable(getResources().getDrawable(
                        R.drawable.progressbar_bg_white));
                break;
        }
    }

    /**
     * Returns the consumed share in thousandths, e.g. total 10000 and current 2500 give
     * 2500/10000*1000 = 250, so 1000 - 250 = 750.
     */
    private int calcProgress(long total, long current) {
        return 1000 - (int) (current * 1.0 / total * 1000);
    }
}
