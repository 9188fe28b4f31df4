/*
 * Binds each row of a plate's stock list: name, formatted code, price and change, at most one
 * special label, a rank badge and an add/remove icon for the user's self-selected stock list.
 * convert takes the row's holder stock and the current theme and fills the ViewHolder's cached
 * views. It also attaches a click listener that updates the self-stock manager, flips the row's
 * flag and asks the adapter to rebind that row, so convert runs again and redraws the icon.
 * ViewHolder looks its views up once when it is created, so each later bind reuses them.
 */
package com.android.dazhihui.ui.screen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3019_104Vo;
import com.android.dazhihui.ui.model.stock.Stock3413Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.market.StockMarkView;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.delegate.dispatch.AppConfig;
import app.util.StockPredicates;

import app.adapter.base.BaseItemAdapter;
import app.adapter.base.BaseViewHolder2;

import java.util.List;

public class StockPlateAnalysisAdapter extends BaseItemAdapter<Stock3019_104Vo, StockPlateAnalysisAdapter.ViewHolder> {
    public StockPlateAnalysisAdapter() {
        // Rows are inflated from the stock_plate_analysis_item layout handed to the base adapter.
        super(R.layout.stock_plate_analysis_item);
    }

    @Override
    public void convert(ViewHolder holder, Stock3019_104Vo vo) {
        // The holder stock supplies the name, code and label flags. Price, change, tags, rank and
        // self-stock state come from the row item itself.
        Stock3413Vo stock = vo.getHolderStock();
        // The theme is read once per bind and is used at the end to choose the text colors.
        LookFace lookFace = ThemeManager.getInstance().getLookFace();
        // Without a holder stock the row's texts are cleared, its labels hidden and its click
        // listener removed.
        if (stock != null) {
            holder.tvStockName.setText(stock.name);
            holder.tvStockCode.setText(Functions.formatStockCode(stock.code));

            boolean istarget = stock.isKStock;
            // Only a code longer than two characters that starts with "HH" counts. For example,
            // "HH600" gives true, while "HH" alone or a null code gives false.
            boolean ishstarget = (stock.code == null || stock.code.length() <= 2) ? false : stock.code.substring(0, 2).equals("HH");
            // Only one label is shown, and the first matching check in this chain wins. For
            // example, a stock that is both CDR and loanable shows "C", not "R".
            if (stock.isJiaoYiTuiShiFengXian) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("警");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.categoey_bg_color));
            } else if (StockPredicates.isUsStock(stock.type, Functions.getMarketType(stock.code))) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("US");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.type_bg_color));
            } else if (stock.cybjj) {
                // In this branch the label's text, border and visibility are left to
                // MarketStockVo.updateLabelTextForCybjj.
                MarketStockVo.updateLabelTextForCybjj(holder.rongView,mContext);
            } else if (stock.isChuangYeZhuCe) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("注");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.state_bg_color));
            } else if (istarget) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("科");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.categoey_bg_color));
            } else if (ishstarget) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("H");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.market_bg_color));
            } else if (stock.isCDR) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("C");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.categoey_bg_color));
            } else if (stock.isLoanable) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("R");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.market_bg_color));
            } else if (stock.gdr) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("G");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.categoey_bg_color));
            } else if (StockPredicates.isHkStock(stock.type, Functions.getMarketType(stock.code))) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("HK");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.categoey_bg_color));
            } else if (StockPredicates.isBeijingStock(stock.stockExtendedStatus) || (StockPredicates.isBeijingStockExtended(stock.stockExtendedStatus))) {
                holder.rongView.setVisibility(View.VISIBLE);
                holder.rongView.setDisplayText("京");
                holder.rongView.setBorderColor(mContext.getResources().getColor(R.color.market_bg_color));
            } else {
                // With no flag set the label is removed from the layout, so a reused row does not
                // keep an earlier stock's label.
                holder.rongView.setVisibility(View.GONE);
            }
            holder.tvStockPrice.setText(vo.getStockPrice());
            String stockfz = vo.getStockZf();
            holder.tvStockRatio.setText(stockfz);
            // "0.00%", "-" and "--" get the neutral color. Any other text containing a minus, such
            // as "-1.23%", gets the down color. The rest, such as "2.10%", get the up color.
            if ("0.00%".equals(stockfz) || "-".equals(stockfz) || "--".equals(stockfz)) {
                holder.tvStockRatio.setTextColor(ContextCompat.getColor(mContext, R.color.theme_black_AAB7D0));
            } else if (stockfz.contains("-")) {
                holder.tvStockRatio.setTextColor(ContextCompat.getColor(mContext, R.color.price_down));
            } else {
                holder.tvStockRatio.setTextColor(ContextCompat.getColor(mContext, R.color.price_up));
            }
            // The label's text color is set on every bind, even when the label has just been
            // hidden.
            holder.rongView.setDisplayTextColor(mContext.getResources().getColor(R.color.market_text_color));

            if (vo.isSelfStock()) {
                holder.ivAddStock.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_remove_to_self_stock));
            } else {
                holder.ivAddStock.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_add_to_self_stock));
            }
            // The listener captures this bind's vo and stock. It swaps the icon at once, before
            // the rebind below redraws it from the flipped flag.
            holder.ivAddStock.setOnClickListener(v -> {
                if (vo.isSelfStock()) {
                    // 从自选股中删除
                    holder.ivAddStock.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_add_to_self_stock));
                    AppConfig.getInstance().getSelfStockManager().removeSelfStock(vo.getCode());
                    vo.setSelfStock(false);
                } else {
                    holder.ivAddStock.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_remove_to_self_stock));
                    AppConfig.getInstance().getSelfStockManager().addSelfStock(stock.code, stock.name);
                    vo.setSelfStock(true);
                }
                // The position is read when the click happens rather than captured at bind time,
                // so it still points at this row if rows have moved since binding.
                notifyItemChanged(holder.getLayoutPosition());
            });
            List<String> name = vo.getTag();
            holder.stockMarkView.setData(name);
            // 梯队数
            if (vo.getLzg() == 1) {
                holder.ivMark.setVisibility(View.VISIBLE);
                holder.ivMark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.plate_stock_rank1));
            } else if (vo.getLzg() == 2) {
                holder.ivMark.setVisibility(View.VISIBLE);
                holder.ivMark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.plate_stock_rank2));
            } else if (vo.getLzg() == 3) {
                holder.ivMark.setVisibility(View.VISIBLE);
                holder.ivMark.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.plate_stock_rank3));
            } else {
                holder.ivMark.setVisibility(View.GONE);
            }
            // Price, name and code colors depend only on whether the dark BLACK look is active;
            // every other look uses the light set.
            if (lookFace == LookFace.BLACK) {
                holder.tvStockPrice.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.back_color_black));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            } else {
                holder.tvStockPrice.setTextColor(mContext.getResources().getColor(R.color.theme_white_stock_name));
                holder.tvStockName.setTextColor(mContext.getResources().getColor(R.color.gray55));
                holder.tvStockCode.setTextColor(mContext.getResources().getColor(R.color.gray99));
            }
        } else {
            // Rows are reused, so each view is reset here; otherwise an earlier stock's texts and
            // badges would show.
            holder.tvStockName.setText("");
            holder.tvStockCode.setText("");
            holder.tvStockPrice.setText("");
            holder.tvStockRatio.setText("");
            holder.rongView.setVisibility(View.GONE);
            holder.ivMark.setVisibility(View.GONE);
            holder.stockMarkView.setData(vo.getTag());
            // Dropping the listener stops a tap on a reused row from adding or removing the stock
            // bound to it before.
            holder.ivAddStock.setOnClickListener(null);
        }
    }

    /**
     * As an inner class of the adapter, its private fields can be read directly by convert.
     */
    public class ViewHolder extends BaseViewHolder2 {
        private TextView tvStockName;
        private TextView tvStockPrice;
        private TextView tvStockRatio;
        private ImageView ivAddStock, ivMark;
        private BgTextView rongView;//特殊标记,比如融资融券
        private TextView tvStockCode;
        private StockMarkView stockMarkView;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * The lookups run once per holder, and every later bind uses these cached references.
         */
        private void initView(View root) {
            tvStockName = root.findViewById(R.id.tv_stock_name);
            rongView = root.findViewById(R.id.loanTv);
            tvStockPrice = root.findViewById(R.id.tv_stock_price);
            tvStockRatio = root.findViewById(R.id.tv_stock_ratio);
            ivAddStock = root.findViewById(R.id.iv_add_stock);
            tvStockCode = root.findViewById(R.id.tv_stock_code);
            stockMarkView = root.findViewById(R.id.stock_mark_view);
            ivMark = root.findViewById(R.id.iv_mark);
        }
    }
}
