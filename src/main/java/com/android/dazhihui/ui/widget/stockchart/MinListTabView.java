/*
 * A vertical LinearLayout that inflates the minute_list_tab layout and hosts several minute-chart
 * child views: big trade, deals graphic, organization trade, big-trade flow and multi-day volume.
 * It also holds text rows for rank and net flow. Most child charts get this view as their holder
 * and read data back through getBigTradeData, getTradeInfo and getHolder. Setters store data and
 * post redraws. The MinChartContainer holder must be set before bindDaysViewHolder and before a
 * tap on the info label can reach an Activity. applyFace recolors everything for the current
 * LookFace, and becoming visible reapplies the scaled text sizes.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.LargeTradeInfo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.util.StockNavigator;
import app.click.FontScale;

public class MinListTabView extends LinearLayout implements View.OnClickListener {
    public MinBigTradeView bigTradeView;
    /**
     * Shared buffer read by child charts through getBigTradeData. Both setBigTradeData and
     * setBigTradeFlowData write it, and resetData sets it back to null.
     */
    public int[] bigTradeData;
    public View titleView;
    public TextView labelText;
    public TextView labelDaysText;
    public View dividerLine;

    public GraphicView dealsGraphicView;
    public MinOrganizationTradeView organizationTradeView;
    public MinBigTradeFlowView bigTradeFlowView;
    public MinBigTradeDaysVolView bigTradeDaysVolView;

    public TextView rankText, zllxText, zjlxfbText;
    public TextView rank5Text, rank10Text, rank20Text;
    public TextView rank5TitleText, rank10TitleText, rank20TitleText;
    /**
     * Chooses which page a tap on the info label opens: 1 selects one page, any other value
     * selects the other.
     */
    public int type;

    public MinListTabView(Context context) {
        super(context);
        // Every constructor calls initViews, so all view fields are bound before any setter or
        // applyFace can run.
        initViews(context);
    }

    public MinListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MinListTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Applies scaled text sizes for text views in minute tab
     */
    public void refreshTextSizes() {
        // The base sizes 17, 15, 12 and 16 each go through the shared FontScale.scaleBase before
        // being applied, so rank titles stay smaller than their values.
        FontScale fs = FontScale.getInstance();
        labelText.setTextSize(fs.scaleBase(17.0F));
        rankText.setTextSize(fs.scaleBase(15.0F));
        zllxText.setTextSize(fs.scaleBase(15.0F));
        zjlxfbText.setTextSize(fs.scaleBase(15.0F));
        labelDaysText.setTextSize(fs.scaleBase(17.0F));
        labelDaysText.setTextSize(fs.scaleBase(17.0F));
        rank5TitleText.setTextSize(fs.scaleBase(12.0F));
        rank10TitleText.setTextSize(fs.scaleBase(12.0F));
        rank20TitleText.setTextSize(fs.scaleBase(12.0F));
        rank5Text.setTextSize(fs.scaleBase(16.0F));
        rank10Text.setTextSize(fs.scaleBase(16.0F));
        rank20Text.setTextSize(fs.scaleBase(16.0F));
        // re-layout the charts with the new sizes
        if (bigTradeView != null) {
            bigTradeView.requestLayout();
        }
        if (bigTradeFlowView != null) {
            bigTradeFlowView.requestLayout();
        }
        if (dealsGraphicView != null) {
            dealsGraphicView.requestLayout();
        }
    }

    /**
     * Clears all three chart data sets, blanks the three net-flow values and drops trade info and
     * big-trade data, then redraws through refreshViews. The rank5Text null check guards all three
     * value fields, which initViews binds together.
     */
    public void resetData() {
        if (bigTradeView != null)
            bigTradeView.clearData();
        if (bigTradeFlowView != null)
            bigTradeFlowView.clearData();
        if (bigTradeDaysVolView != null)
            bigTradeDaysVolView.clearData();
        if (rank5Text != null) {
            rank5Text.setText("");
            rank10Text.setText("");
            rank20Text.setText("");
        }
        tradeInfo = null;
        // Reset together with tradeInfo, so readers see neither stale info nor a loaded flag for
        // data that is gone.
        tradeInfoLoaded = false;
        bigTradeData = null;
        refreshViews();
    }

    public LargeTradeInfo tradeInfo = null;
    public boolean tradeInfoLoaded = false;

    public final int getValueColor(long value) {
        // Maps a sign to a color: positive gives the red text color, negative gives green, and
        // exactly zero gives gray33. For example -200 gives green and 0 gives gray.
        return getResources().getColor(value > 0 ? R.color.white_style_red_text : (value < 0 ? R.color.white_style_green_text : R.color.gray33));
    }

    public void applyFace(LookFace lookFace) {
        // Assumes initViews has bound every child, since none of these calls checks for null.
        bigTradeView.applyLookFace(lookFace);
        dealsGraphicView.applyLookFace(lookFace);
        organizationTradeView.applyLookFace(lookFace);

        int labelColor;
        int labelDrawable;

        // Only WHITE gets the light label palette and divider; any other face gets the dark ones.
        if (lookFace == LookFace.WHITE) {
            labelColor = 0xFF222222;
            labelDrawable = R.drawable.icon_min_ggt_mark_white;
            dividerLine.setBackgroundColor(0xFFF7F9FD);
        } else {
            labelColor = 0xFFE4E9FE;
            labelDrawable = R.drawable.icon_min_ggt_mark_black;
            dividerLine.setBackgroundColor(getResources().getColor(R.color.black_style_div_space));
        }

        Drawable d = getResources().getDrawable(labelDrawable);
        // The icon bounds are widened by dip2 in both directions. setCompoundDrawables draws
        // nothing unless bounds have been set like this.
        int s = getResources().getDimensionPixelOffset(R.dimen.dip2);
        d.setBounds(0, 0, d.getIntrinsicWidth() + s, d.getIntrinsicHeight() + s);
        labelText.setCompoundDrawables(null, null, d, null);
        labelText.setTextColor(labelColor);
        labelDaysText.setTextColor(labelColor);
        zllxText.setTextColor(labelColor);
        zjlxfbText.setTextColor(labelColor);
        rankText.setTextColor(lookFace == LookFace.WHITE ? 0xFF555555 : 0xFF707D8F);

        //t日大单主力净流入背景
        Drawable drawable = new GradientDrawable();
        ((GradientDrawable) drawable).setCornerRadius(getResources().getDimensionPixelSize(R.dimen.dip5));
        ((GradientDrawable) drawable).setColor(getResources().getColor(lookFace == LookFace.BLACK ? R.color.min_capital_bg : R.color.bg_note));
        // A new rounded GradientDrawable (dip5 corners) is built on each call. Unlike the label
        // colors, its fill and the rank title colors test for BLACK rather than WHITE.
        findViewById(R.id.min_list_big_trade_days).setBackground(drawable);
        //t日大单主力净流入字体
        rank5TitleText.setTextColor(getResources().getColor(lookFace == LookFace.BLACK ? R.color.min_capital_text_black : R.color.gray55));
        rank10TitleText.setTextColor(getResources().getColor(lookFace == LookFace.BLACK ? R.color.min_capital_text_black : R.color.gray55));
        rank20TitleText.setTextColor(getResources().getColor(lookFace == LookFace.BLACK ? R.color.min_capital_text_black : R.color.gray55));
        // invalidate big flow and lines
        bigTradeFlowView.applyFaceColors(lookFace);
        bigTradeFlowView.invalidate();
        bigTradeDaysVolView.applyLookFace(lookFace);
        bigTradeDaysVolView.invalidate();
    }

    public final void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // the returned view is this and each lookup searches this view's children.
        final View view = inflater.inflate(R.layout.minute_list_tab, this);
        bigTradeView = (MinBigTradeView) view.findViewById(R.id.minute_big_trade);
        titleView = view.findViewById(R.id.rl_zjlxfb_title);
        labelText = (TextView) view.findViewById(R.id.min_list_tab_label);
        labelDaysText = (TextView) view.findViewById(R.id.min_list_tab_label_days);
        labelText.setOnClickListener(this);
        // The big trade, organization and deals views get this view as holder so they can pull
        // data through its getters.
        bigTradeView.setHolder(this);
        organizationTradeView = (MinOrganizationTradeView) view.findViewById(R.id.minute_organization_trade);
        organizationTradeView.setHolder(this);
        dealsGraphicView = (GraphicView) view.findViewById(R.id.minute_deals_gv);
        dealsGraphicView.setHolder(this);
        dividerLine = view.findViewById(R.id.line_2);
        rankText = (TextView) view.findViewById(R.id.tv_min_big_trade_rank);
        zllxText = (TextView) view.findViewById(R.id.tv_zllx);
        zjlxfbText = view.findViewById(R.id.tv_zjlxfb);
        bigTradeFlowView = (MinBigTradeFlowView) view.findViewById(R.id.minute_big_trade_flow);
        rank5Text = view.findViewById(R.id.tv_jzjlr_5);
        rank10Text = view.findViewById(R.id.tv_jzjlr_10);
        rank20Text = view.findViewById(R.id.tv_jzjlr_20);
        bigTradeDaysVolView = view.findViewById(R.id.minute_big_trade_days_vol);
        rank5TitleText = view.findViewById(R.id.tv_jzjlr_5_title);
        rank10TitleText = view.findViewById(R.id.tv_jzjlr_10_title);
        rank20TitleText = view.findViewById(R.id.tv_jzjlr_20_title);

        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void bindDaysViewHolder() {
        // Passes the container field, so it only hands a non-null holder after setHolder has been
        // called.
        bigTradeDaysVolView.setmHolder(holder);
    }

    public final void refreshViews() {
        if (this.bigTradeView != null) {
            // postInvalidate can be called off the UI thread. The organization view gets
            // requestLayout instead, so it is measured again as well as redrawn.
            this.bigTradeView.postInvalidate();
        }
        if (this.bigTradeFlowView != null) {
            this.bigTradeFlowView.postInvalidate();
        }
        if (this.bigTradeDaysVolView != null) {
            this.bigTradeDaysVolView.postInvalidate();
        }
        if (dealsGraphicView != null) {
            dealsGraphicView.postInvalidate();
        }
        if (organizationTradeView != null) {
            organizationTradeView.requestLayout();
        }
    }

    public int[] getBigTradeData() {
        return bigTradeData;
    }

    // 获取对应的容器
    public MinChartContainer getHolder() {
        return holder;
    }

    public LargeTradeInfo getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(LargeTradeInfo info, boolean isForward) {
        // Stores the info and redraws every chart through refreshViews.
        tradeInfo = info;
        refreshViews();
    }

    public void bindFlowViewHolder() {
        // The flow view gets this view as holder, not the outer container.
        bigTradeFlowView.setHolder(this);
    }

    public void hideChildViews() {
        // Hides only the big trade chart, its title row and the deals graphic. The flow,
        // days-volume and organization views stay as they are.
        bigTradeView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        dealsGraphicView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.min_list_tab_label) {
            // Walks the holder chain from MinChartContainer to StockChartContainer, then to
            // Fragment and Activity. A null at any link means the tap does nothing.
            StockChartContainer holder = this.holder != null ? this.holder.getHolder() : null;
            Fragment fragment = holder != null ? holder.getHolder() : null;
            Activity activity = fragment != null ? fragment.getActivity() : null;
            if (null != activity) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String url = type == 1 ? "https://portal.example/wap/data/news/xmt/2022/11/415255.html" : "https://portal.example/wap/data/news/xmt/2019/08/314321.html";
                // BrowserActivity receives the page address in the bundle under the key "nexturl".
                bundle.putString("nexturl", url);
                intent.putExtras(bundle);
                intent.setClass(activity, BrowserActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    public void setBigTradeData(int[] datas) {
        // Redraws only the big trade chart, not the flow chart.
        bigTradeData = datas;
        if (bigTradeView != null) {
            bigTradeView.postInvalidate();
        }
    }

    public void setBigTradeFlowData(int[] datas) {
        // Writes the same bigTradeData field as setBigTradeData but redraws only the flow chart.
        bigTradeData = datas;
        if (bigTradeFlowView != null) {
            bigTradeFlowView.postInvalidate();
        }
    }

    public MinChartContainer holder;

    public void setHolder(MinChartContainer holder) {
        this.holder = holder;
    }

    /**
     * Net flow per window is inflow minus outflow, e.g. zjlr5 = 300 and zjlc5 = 500 give -200,
     * which is drawn in green. Every difference is computed as a long.
     */
    public void setMinBigTrade51020FlowData(StockVo.Api2990 api2990Data) {
        long diff5 = (long) (api2990Data.zjlr5 - api2990Data.zjlc5);
        long diff10 = api2990Data.zjlr10 - api2990Data.zjlc10;
        long diff20 = api2990Data.zjlr20 - api2990Data.zjlc20;
        // Each difference goes through Functions.formatAmount for its text, and its sign picks the
        // color through getValueColor.
        rank5Text.setText(Functions.formatAmount((long) diff5));
        rank10Text.setText(Functions.formatAmount(diff10));
        rank20Text.setText(Functions.formatAmount(diff20));
        rank5Text.setTextColor(getValueColor(diff5));
        rank10Text.setTextColor(getValueColor(diff10));
        rank20Text.setTextColor(getValueColor(diff20));
    }

    public void setMinBigTradeFlowRank(StockVo vo) {
        StockVo.Api2990 api2990Data = vo.getApi2990Data();
        // The industry rank row is shown only when the industry has at least one member; otherwise
        // it is hidden.
        if (api2990Data.tradeCount > 0) {
            try {
                rankText.setVisibility(View.VISIBLE);
                // The row is filled from a resource template with the stock name, industry name,
                // rank and member count.
                String str = getContext().getString(R.string.min_list_industy_rank, vo.getName(), api2990Data.tradeName, String.valueOf(api2990Data.tradeRank), String.valueOf(api2990Data.tradeCount));
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
                String start = getContext().getString(R.string.rank_suffix_start);
                String end = getContext().getString(R.string.rank_suffix_end);
                // The highlight runs from just after the start marker up to the end marker. For
                // example, a start marker of length 1 at index 10 and an end marker at index 14
                // color indexes 11 to 13. If a marker is missing, the range is invalid and setSpan
                // throws; the catch absorbs this, leaving rankText visible with its earlier text.
                int startIndex = str.indexOf(start) + start.length();
                int endIndex = str.indexOf(end);
                stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.torvetor_market_hsj_up)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The clickable span covers the first occurrence of the industry name in the
                // formatted text.
                int clickableIndex = str.indexOf(api2990Data.tradeName);
                int clickableLength = api2990Data.tradeName.length();
                int clickableEndIndex = clickableIndex + clickableLength;
                stringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the industry name opens that industry by its tradeCode.
                        StockNavigator.openTrade(getContext(), api2990Data.tradeCode);
                    }

                    @Override
                    public void updateDrawState(final TextPaint ds) {
                        // The link color is chosen at draw time from the current ThemeManager
                        // face, so it follows theme changes without rebuilding the text. The
                        // underline is suppressed.
                        ds.setColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().getLookFace() == LookFace.BLACK ? R.color.monitor_blue_black : R.color.common_color_blue));
                        ds.setUnderlineText(false);
                    }
                }, clickableIndex, clickableEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod, the TextView would not pass taps to the
                // ClickableSpan.
                rankText.setMovementMethod(LinkMovementMethod.getInstance());
                rankText.setText(stringBuilder);
            } catch (Exception e) {}
        } else {
            rankText.setVisibility(View.GONE);
        }
    }

    public void setOnMoreClickListener(MinOrganizationTradeView.OnMoreClickListener listener) {
        organizationTradeView.setOnMoreClickListener(listener);
    }

    public void setPlateFlowRank(Stock3404Vo.Item item) {
        // The row is hidden when there is no item, or when either the rank or the member count is
        // zero.
        if (item == null || item.plateRank == 0 || item.plateCount == 0) {
            rankText.setVisibility(View.GONE);
            return;
        }
        try {
            rankText.setVisibility(View.VISIBLE);
            // Uses the same marker-based highlight as the industry rank, but adds no clickable
            // span.
            String rank = getContext().getString(R.string.plate_industy_rank, item.name, item.getPlateName(), String.valueOf(item.plateRank), String.valueOf(item.plateCount));
            SpannableStringBuilder highlightText = new SpannableStringBuilder(rank);
            String start = getContext().getString(R.string.rank_suffix_start);
            String end = getContext().getString(R.string.rank_suffix_end);
            int startIndex = rank.indexOf(start) + start.length();
            int endIndex = rank.indexOf(end);
            highlightText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.torvetor_market_hsj_up)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankText.setText(highlightText);
        } catch (Exception e) {

        }
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setVisibility(final int visibility) {
        super.setVisibility(visibility);
        // Text sizes are refreshed each time the view becomes visible, so font scale changes made
        // while it was hidden take effect.
        if (visibility == View.VISIBLE) {
            refreshTextSizes();
        }
    }

    public void setZllxUnit(boolean isYi) {
        // The unit label reads 亿 (hundred million) when isYi is true, and 万 (ten thousand)
        // otherwise.
        zllxText.setText("主力流向（" + (isYi ? "亿" : "万") + "元）");
    }
}
