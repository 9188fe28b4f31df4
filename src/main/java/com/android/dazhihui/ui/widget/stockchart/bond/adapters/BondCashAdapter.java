/*
 * Renders each cash-bond quote BondDetailItem as a list row showing price, yield, coupon rate,
 * remaining term, principal balance and the two ratings. convert first uses the feature flag and
 * the LookFace theme to pick three trend values (price, yield, coupon), a shared text color, the
 * divider and the background. It then fills the texts and colors each derived field with that
 * trend. getValue replaces empty rating strings with "--". Colors and FontScale sizes are
 * reapplied on every bind because holders are recycled.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.adapter.base.BaseItemAdapter;
import app.adapter.base.BaseViewHolder2;
import app.util.PriceFormat;
import app.util.FeatureConfig;
import app.click.FontScale;

/**
 * 债券-现券报价集合
 */
public class BondCashAdapter extends BaseItemAdapter<BondDetailItem, BondCashAdapter.ViewHolder> {
    /**
     * 上下文
     */
    private final Context context;

    /**
     * The layout is fixed to item_bond_cash. The context is kept for resource lookups in convert.
     */
    public BondCashAdapter(Context context){
        super(R.layout.item_bond_cash);
        this.context=context;
    }

    public class ViewHolder extends BaseViewHolder2 {
        //债券名称
        private final DzhNewTffTextView tvStockName;
        //债券代码
        private final DzhNewTffTextView tvStockCode;
        //最新价(现券价格)
        private final DzhNewTffTextView tvNewPrice;
        //最新收益率
        private final DzhNewTffTextView tvYieldRatio;
        //票面利率
        private final DzhNewTffTextView tvInst;
        //剩余期限
        private final DzhNewTffTextView tvDeadline;
        //本金余额（可用余额）
        private final DzhNewTffTextView tvUsableMoney;
        //主体评级/债项评级
        private final DzhNewTffTextView tvRank;
        private final LinearLayout llRoot;
        private View dividerView;


        public ViewHolder(View itemView) {
            super(itemView);
            tvStockName=itemView.findViewById(R.id.tv_stock_name);
            tvStockCode=itemView.findViewById(R.id.tv_stock_code);
            tvNewPrice=itemView.findViewById(R.id.tv_new_price);
            tvYieldRatio=itemView.findViewById(R.id.tv_yield_ratio);
            tvInst=itemView.findViewById(R.id.tv_inst);
            tvDeadline=itemView.findViewById(R.id.tv_deadline);
            tvUsableMoney=itemView.findViewById(R.id.tv_usable_money);
            tvRank=itemView.findViewById(R.id.tv_rank);
            llRoot=itemView.findViewById(R.id.ll_root);
            dividerView=itemView.findViewById(R.id.divider);
        }
    }


    @Override
    public void convert(ViewHolder holder, BondDetailItem model) {
        LookFace where = ThemeManager.getInstance().getLookFace();
        // These start at zero and both style branches overwrite all three. trend1 drives the
        // price, trend2 the yield and trend3 the coupon rate.
        int trend1=0;
        int trend2=0;
        int trend3=0;
        int color=0x00;
        if (FeatureConfig.isMarketNewStyleSupported()){
            //分割线展示与否
            if (getItemPosition(model)==getItemCount()-1){
                // Holders are reused, so both outcomes are set explicitly. Only the last item,
                // where getItemPosition equals getItemCount()-1, hides its divider.
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            trend1 = PriceFormat.getTrendFlag(model.latestPrice,model.latestPrice-model.closePrice);
            trend2=PriceFormat.getYieldTrend(model.latestYieldRate);
            // The (int) cast drops the coupon's fractional part before the trend is chosen, so for
            // example 0.8 and 0.2 both become 0.
            trend3=PriceFormat.getYieldTrend((int)model.couponRate);

            // This shared color is reused for the term, balance and rating fields, and as the
            // fallback passed to BondDetailItem.getColor.
            color = context.getResources().getColor(where == LookFace.BLACK ? R.color.torvetor_color_market_dark_tab : R.color.torvetor_market_tab_white);

            if (where==LookFace.WHITE){
                // Under the new style the name and code get fixed theme colors. The old-style
                // branch instead uses the shared color for the code and, later, for the name.
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.color_3x_002440));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.color_3x_999999));
            }else{
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.color_3x_DCECFF));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.torvetor_new_style_item_code));
            }

            //黑白主题背景
            holder.llRoot.setBackground(context.getResources().getDrawable(where==LookFace.BLACK?R.drawable.theme_black_bond_item_bg:R.drawable.theme_white_selfstock_item_bg));
        }else{
            // The old style uses the "Other" trend variants, so the same numbers can map to
            // different trends than under the new style.
            trend1=PriceFormat.getTrendFlagOther(model.latestPrice,model.latestPrice-model.closePrice);
            trend2=PriceFormat.getYieldTrendOther(model.latestYieldRate);
            trend3=PriceFormat.getCouponTrendOther((int)model.couponRate);

            color=context.getResources().getColor(where == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray55);
            // In the old style the code and name share one color. The new-style branch sets them
            // separately instead.
            holder.tvStockCode.setTextColor(color);
            //黑白主题背景
            holder.llRoot.setBackground(context.getResources().getDrawable(where==LookFace.BLACK?R.drawable.theme_black_selfstock_item_bg:R.drawable.theme_white_selfstock_item_bg));
        }


        holder.tvStockName.setText(model.name);
        holder.tvStockCode.setText(Functions.formatCode(model.code));
        //现券价格（最新价）
        String newPrice=PriceFormat.formatPriceDecimal(model.latestPrice==0?model.closePrice:model.latestPrice,model.priceDecimal);
        // When the latest price is zero, the close price is shown, using the item's own
        // priceDecimal.
        holder.tvNewPrice.setText(newPrice);

        //最新价颜色设置
        holder.tvNewPrice.setTextColor(trend1);

        //收益率
        String yieldRatio=BondVo.formatYield(model.latestYieldRate);
        // A "%" is appended only when the formatted yield is not "--", so missing data appears
        // without a unit.
        holder.tvYieldRatio.setText(TextUtils.equals(yieldRatio,"--")?yieldRatio:yieldRatio+"%");

       //收益率颜色设置（在有数据的情况下设置颜色）
        holder.tvYieldRatio.setTextColor(BondDetailItem.getColor(yieldRatio,color,trend2));

        //票面利率
        String couponRate=PriceFormat.formatRate(model.couponRate,model.rateDecimal,2);
        // The coupon is formatted with the item's rateDecimal and a second precision argument of
        // 2, and it is always followed by "%".
        holder.tvInst.setText(couponRate+"%");

        //设置颜色
        holder.tvInst.setTextColor(BondDetailItem.getColor(couponRate,color,trend3));

        //剩余期限,精确到年
        holder.tvDeadline.setText(BondVo.formatYear(model.leftPeriod)+"年");

        //可用余额
        String usableMoney=BondVo.formatMainBalance(model.bondBalance,model.priceDecimal);
        // Formatting the balance uses priceDecimal, the same decimal count as the price.
        holder.tvUsableMoney.setText(usableMoney);

        //主体评级/债项评级
        String str=getValue(model.subjectRating)+"/"+getValue(model.bondRating);
        // For example, subjectRating "AA" and an empty bondRating give "AA/--".
        holder.tvRank.setText(str);


        //文字颜色
        if (!FeatureConfig.isMarketNewStyleSupported()){
            // This must come after the new-style branch, so that only old-style rows get the
            // shared color on the name.
            holder.tvStockName.setTextColor(color);
        }
        holder.tvDeadline.setTextColor(color);
        holder.tvUsableMoney.setTextColor(color);
        holder.tvRank.setTextColor(color);

        //字体设置
        holder.tvStockName.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvStockCode.setTextSize(FontScale.getInstance().scaleFactor(12));
        holder.tvDeadline.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvUsableMoney.setTextSize(FontScale.getInstance().scaleFactor(15));
        // The rating text is one step smaller (14) than the other 15-size fields. The code stays
        // at 12.
        holder.tvRank.setTextSize(FontScale.getInstance().scaleFactor(14));
        holder.tvNewPrice.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvYieldRatio.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvInst.setTextSize(FontScale.getInstance().scaleFactor(15));
    }


    /**
     * 获取value，空值时返回"--"
     * @param value 原始值
     * @return 展示值
     */
    private String getValue(String value){
        // Both null and "" count as empty here, because TextUtils.isEmpty treats them the same.
        return TextUtils.isEmpty(value)?"--":value;
    }


}
