/*
 * Renders each reverse-repo BondDetailItem as one list row. convert shows the latest price as the
 * yield rate, falling back to the close price when the latest price is zero, and formats it to
 * three decimals. That displayed text is parsed again, divided by 100 and passed to formatValue,
 * which computes the profit per 10,000 for the repo period. The feature flag and the current
 * LookFace theme decide the divider, the trend function, the shared text color and the background.
 * Every field's color and font size is set again on each bind.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.adapter.base.BaseItemAdapter;
import app.adapter.base.BaseViewHolder2;
import app.util.PriceFormatter;
import app.util.PriceFormat;
import app.util.FeatureConfig;
import app.click.FontScale;

/**
 * 债券-逆回购集合
 */
public class BondBuyBackAdapter extends BaseItemAdapter<BondDetailItem,BondBuyBackAdapter.ViewHolder> {
    /**
     * 上下文
     */
    private Context context;

    public BondBuyBackAdapter(Context context) {
        super(R.layout.item_bond_buy_back);
        this.context = context;
    }


    public class ViewHolder extends BaseViewHolder2{
        //债券名称
        private DzhNewTffTextView tvStockName;
        //债券代码
        private DzhNewTffTextView tvStockCode;
        //盈利率
        private DzhNewTffTextView tvYieldRatio;
        //盈利额(万元)
        private DzhNewTffTextView tvYield;
        //回购期
        private DzhNewTffTextView tvCount;
        //可用日期
        private CustomTextView tvDate;
        private LinearLayout llRoot;
        private View dividerView;
        public ViewHolder(View itemView) {
            super(itemView);
            tvStockName=itemView.findViewById(R.id.tv_stock_name);
            tvStockCode=itemView.findViewById(R.id.tv_stock_code);
            tvYieldRatio=itemView.findViewById(R.id.tv_yield_ratio);
            tvYield=itemView.findViewById(R.id.tv_yield);
            tvCount=itemView.findViewById(R.id.tv_count);
            tvDate=itemView.findViewById(R.id.tv_date);
            llRoot=itemView.findViewById(R.id.ll_root);
            dividerView=itemView.findViewById(R.id.divider);
        }
    }

    /** 获取盈利y(万元)
     * 公式：
     * y(万元) =盈利率（年化）* 1W*持有日期 / 365
     * @param rate   盈利率/100
     * @param holdDate 持有日期(天)
     * @return 保留4位小数的盈利额，无数据时为"--"
     */
    private String formatValue(float rate, int holdDate){
        // Either input being exactly zero gives "--". No other value is filtered, so a negative
        // rate still produces a number.
        if (rate==0||holdDate==0){
            return "--";
        }else{
            // Example: a displayed rate of "2.000" arrives as 0.02, and holdDate 7 gives
            // 0.02*10000*7/365 = 1400/365 ≈ 3.83561, which is shown as "3.8356".
            float y=rate*10000*holdDate/365;
            return String.format("%.4f",y);
        }
    }



    @Override
    public void convert(ViewHolder holder, BondDetailItem model) {
        LookFace where = ThemeManager.getInstance().getLookFace();
        holder.tvStockName.setText(model.name);
        holder.tvStockCode.setText(Functions.formatCode(model.code));
        //盈利率
        String yieldRate=PriceFormat.formatPrice(model.latestPrice==0?model.closePrice:model.latestPrice,3);
        // The same yieldRate text also feeds the profit calculation and both color choices. The
        // rate, the amount and their colors therefore all come from the rounded value on screen.
        holder.tvYieldRatio.setText(yieldRate);

        //颜色设置（默认情况下设置颜色）
        int trend=0;
        // Both branches below overwrite this color. It then serves as the plain color for the
        // period and date, and as the base color passed to BondDetailItem.getColor.
        int color=0x00;
        // The same flag is checked again before the name color is set. Both checks must agree, or
        // the name keeps a color from the wrong style.
        if (FeatureConfig.isMarketNewStyleSupported()){
            //分割线展示与否
            if (getItemPosition(model)==getItemCount()-1){
                // Rows are recycled, so the divider's visibility is set in both cases. Only the
                // item whose position is getItemCount()-1 hides it.
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // The trend comes from the latest price and its change from the close. It is computed
            // from raw prices even when the close price is displayed.
            trend=PriceFormat.getTrendFlag(model.latestPrice,model.latestPrice-model.closePrice);
            color=context.getResources().getColor(where== LookFace.BLACK?R.color.torvetor_color_market_dark_tab:R.color.torvetor_market_tab_white);

            if (where==LookFace.WHITE){
                // Under the new style the name and code get their own theme colors here. Later in
                // convert only the old-style path overrides the name color.
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.color_3x_002440));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.color_3x_999999));
            }else{
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.color_3x_DCECFF));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.torvetor_new_style_item_code));
            }
            //黑白主题背景
            holder.llRoot.setBackground(context.getResources().getDrawable(where==LookFace.BLACK?R.drawable.theme_black_bond_item_bg:R.drawable.theme_white_selfstock_item_bg));
        }else{
            trend=PriceFormat.getTrendFlagOther(model.latestPrice,model.latestPrice-model.closePrice);
            color=context.getResources().getColor(where==LookFace.BLACK?R.color.monitor_text_1_black:R.color.gray55);
            // Under the old style the code takes the shared color. The name gets the same color
            // near the end of convert.
            holder.tvStockCode.setTextColor(color);
            //黑白主题背景
            holder.llRoot.setBackground(context.getResources().getDrawable(where==LookFace.BLACK?R.drawable.theme_black_selfstock_item_bg:R.drawable.theme_white_selfstock_item_bg));
        }

        //盈利额y(万元)
        String yieldAmount=formatValue(Functions.toFloat(yieldRate)/100.0F,model.holdDate);
        // Shows "--" when the parsed rate or the hold period is zero; otherwise the value with
        // four decimals.
        holder.tvYield.setText(yieldAmount);

        //回购期(天)
        holder.tvCount.setText(model.holdDate+"天");

        //可用日期
        holder.tvDate.setText(PriceFormatter.formatDate(model.usableDate));

        //盈利率颜色设置
        holder.tvYieldRatio.setTextColor(BondDetailItem.getColor(yieldRate,color,trend));
        // Both calls pass the text that is displayed, so BondDetailItem.getColor decides from what
        // the user sees.
        holder.tvYield.setTextColor(BondDetailItem.getColor(yieldAmount,color,trend));

        // Only the old style sets the name color here, because the new-style branch already chose
        // one per theme.
        if (!FeatureConfig.isMarketNewStyleSupported()){
            holder.tvStockName.setTextColor(color);
        }

        holder.tvCount.setTextColor(color);
        holder.tvDate.setTextColor(color);

        //字体设置
        holder.tvStockName.setTextSize(FontScale.getInstance().scaleFactor(15));
        // Values are scaled through FontScale on every bind: 15 for the main figures and 12 for
        // the smaller code line.
        holder.tvYield.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvCount.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvYieldRatio.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvStockCode.setTextSize(FontScale.getInstance().scaleFactor(12));
    }


}
