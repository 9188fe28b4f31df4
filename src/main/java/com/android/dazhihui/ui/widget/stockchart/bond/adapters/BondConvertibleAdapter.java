/*
 * Renders convertible-bond items in one of two layouts chosen by the type field. With type 0 a row
 * shows two price/ratio pairs colored from model.colors, and tapping the rate block opens the
 * stock chart for the whole list at that row. With any other type the same bondPrice and
 * stockPrice fields are shown in the conversion-period and put-back-period views instead. setType
 * has to be called before rows are bound, since convert reads type on each bind; the int default
 * of 0 selects the price layout. The feature flag and LookFace theme then decide the divider, name
 * and code colors, and the background.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhNewTffTextView;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.adapter.base.BaseItemAdapter;
import app.adapter.base.BaseViewHolder2;
import app.util.FeatureConfig;
import app.util.StockNavigator;
import app.click.FontScale;

import java.util.List;
import java.util.Vector;

/**
 * 债券展示Item(可转债列表)
 */
public class BondConvertibleAdapter extends BaseItemAdapter<BondDetailItem, BondConvertibleAdapter.ViewHolder> {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 0:展示价格及其溢价率模块
     * 其他:不展示价格及其溢价率模块，换成转股期和回售期展示
     */
    private int type;


    /**
     * type is not set here, so the adapter starts in the price layout until setType changes it.
     */
    public BondConvertibleAdapter(Context context) {
        super(R.layout.item_bond_convertible);
        this.context = context;
    }

    public class ViewHolder extends BaseViewHolder2 {
        //整体
        private LinearLayout llRoot;
        //名称
        private DzhNewTffTextView tvStockName;
        //代码
        private DzhNewTffTextView tvStockCode;
        //正股价格、转股价格
        private LinearLayout llPriceRatio;
        //正股（%）
        private DzhNewTffTextView tvBondPrice;
        //正股数值（%）
        private DzhNewTffTextView tvBondRatio;
        //转股期(%)
        private DzhNewTffTextView tvBondSpace;
        //整个视图
        private LinearLayout llRateRoot;
        //正股价格
        private DzhNewTffTextView tvStockPrice;
        //正股比率
        private DzhNewTffTextView tvStockRatio;
        //回售期（%）
        private DzhNewTffTextView tvBondSpaceRate;
        //分割线
        private View dividerView;

        /**
         * All view lookups are done once per holder in initView. convert only toggles visibility
         * and fills text.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            llRoot=itemView.findViewById(R.id.ll_root);
            tvStockName=itemView.findViewById(R.id.tv_stock_name);
            tvStockCode=itemView.findViewById(R.id.tv_stock_code);

            // These three views belong to the type-0 layout. The two period views are shown only
            // for other types.
            llPriceRatio=itemView.findViewById(R.id.ll_price_ratio);
            tvBondPrice=itemView.findViewById(R.id.tv_bond_price);
            tvBondRatio=itemView.findViewById(R.id.tv_bond_ratio);
            tvBondSpace=itemView.findViewById(R.id.tv_bond_space);

            llRateRoot=itemView.findViewById(R.id.ll_rate_root);
            tvStockPrice=itemView.findViewById(R.id.tv_stock_price);
            tvStockRatio=itemView.findViewById(R.id.tv_stock_ratio);
            tvBondSpaceRate=itemView.findViewById(R.id.tv_bond_space_rate);

            dividerView=itemView.findViewById(R.id.divider);

        }
    }

    /**
     * 获取颜色，-1时使用默认文字颜色
     *
     * @param colors 颜色值
     * @return 文字颜色
     */
    private int getColor(int colors) {
        // -1 marks "no color given" and falls back to R.color.text_color. Any other int is used
        // directly as the color.
        return colors == -1 ? context.getResources().getColor(R.color.text_color) : colors;
    }


    /* 跳转k线图
     *
     * @param stockList 债券列表
     * @param pos 当前位置
     */
    private void jumpStockChart(List<BondDetailItem> stockList, int pos) {
        // A null or empty list does nothing, so a click never opens an empty chart.
        if (stockList != null && stockList.size() > 0) {
            Vector<StockVo> vector = new Vector<StockVo>();
            for (int i = 0; i < stockList.size(); i++) {
                // Every row becomes a StockVo built from its name and stockCode, not code, in list
                // order. pos then selects the same row in the chart list.
                vector.add(new StockVo(stockList.get(i).name, stockList.get(i).stockCode, 12, false));
            }
            StockNavigator.openStockChart(context, vector, pos, null);
        }
    }

    /**
     * Calling this does not refresh bound rows. Rows already on screen keep their layout until
     * they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, BondDetailItem model) {
        LookFace where = ThemeManager.getInstance().getLookFace();
        holder.tvStockName.setText(model.name);
        holder.tvStockCode.setText(Functions.formatCode(model.code));
        // Every view's visibility is set in both branches, so a recycled row never keeps the other
        // layout.
        if (type == 0) {
            holder.llPriceRatio.setVisibility(View.VISIBLE);
            holder.llRateRoot.setVisibility(View.VISIBLE);
            holder.tvBondSpace.setVisibility(View.GONE);
            holder.tvBondSpaceRate.setVisibility(View.GONE);

            holder.tvBondPrice.setText(model.bondPrice);
            holder.tvBondRatio.setText(model.bondRatio);
            holder.tvStockPrice.setText(model.stockPrice);
            holder.tvStockRatio.setText(model.stockRatio);

            // This branch reads colors[1] and colors[2] with no length check, so in type 0
            // model.colors must have at least three entries.
            int[] colors = model.colors;
            holder.tvBondPrice.setTextColor(getColor(colors[1]));
            holder.tvBondRatio.setTextColor(getColor(colors[1]));
            holder.tvStockPrice.setTextColor(getColor(colors[2]));
            holder.tvStockRatio.setTextColor(getColor(colors[2]));
            // A new listener is attached on every bind. It reads getLayoutPosition() at click
            // time, so the chart opens at the row's current position even if items have shifted.
            holder.llRateRoot.setOnClickListener(v -> {
                List<BondDetailItem> stockList = getData();
                jumpStockChart(stockList, holder.getLayoutPosition());
            });
        } else {
            holder.llPriceRatio.setVisibility(View.GONE);
            holder.llRateRoot.setVisibility(View.GONE);
            holder.tvBondSpace.setVisibility(View.VISIBLE);
            holder.tvBondSpaceRate.setVisibility(View.VISIBLE);

            // The non-zero type reuses bondPrice and stockPrice as the period texts. The data
            // provider must fill them accordingly.
            holder.tvBondSpace.setText(model.bondPrice);
            holder.tvBondSpaceRate.setText(model.stockPrice);

            int[] colors = model.colors;
            // Here a shorter array is tolerated. The period views then keep whatever color they
            // already had, which on a recycled row may come from an earlier bind.
            if (colors.length > 2) {
                holder.tvBondSpace.setTextColor(getColor(colors[1]));
                holder.tvBondSpaceRate.setTextColor(getColor(colors[2]));
            }
        }

        if (FeatureConfig.isMarketNewStyleSupported()){
            //分割线展示与否
            if (getItemPosition(model)==getItemCount()-1){
                // Only the last item, where getItemPosition equals getItemCount()-1, hides the
                // divider. Both cases are set because holders are reused.
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            if (where==LookFace.WHITE){
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.color_3x_002440));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.color_3x_999999));
            }else{
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.color_3x_DCECFF));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.torvetor_new_style_item_code));
            }
            //黑白主题背景
            holder.llRoot.setBackground(context.getResources().getDrawable(where==LookFace.BLACK?R.drawable.theme_black_bond_item_bg:R.drawable.theme_white_selfstock_item_bg));
        }else{
            // The old style gives the name and code one shared color per theme, unlike the
            // separate colors in the new-style branch.
            holder.tvStockName.setTextColor(context.getResources().getColor(where==LookFace.BLACK?R.color.back_color_black:R.color.gray55));
            holder.tvStockCode.setTextColor(context.getResources().getColor(where==LookFace.BLACK?R.color.back_color_black:R.color.gray55));
            //黑白主题背景
            holder.llRoot.setBackground(context.getResources().getDrawable(where==LookFace.BLACK?R.drawable.theme_black_selfstock_item_bg:R.drawable.theme_white_selfstock_item_bg));
        }

        //字体设置
        holder.tvBondSpace.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvBondSpaceRate.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvBondPrice.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvBondRatio.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvStockPrice.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvStockRatio.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvStockName.setTextSize(FontScale.getInstance().scaleFactor(15));
        holder.tvStockCode.setTextSize(FontScale.getInstance().scaleFactor(12));
    }
}
