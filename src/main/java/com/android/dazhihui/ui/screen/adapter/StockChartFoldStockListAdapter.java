/*
 * Binds a list of SelfStock items to rows showing each stock's name, display code, an optional
 * label badge and two price fields, with colours chosen by theme and by the sign of getZf(). The
 * base adapter inflates the row layout given to its constructor, wraps it in ViewHolder and calls
 * convert for each visible row. The adapter stores one selected position, compared against each
 * row's layout position so that only the matching row gets the highlight background. Callers
 * change the selection through setSelectedItem and read it back with getLastSelItem.
 */
package com.android.dazhihui.ui.screen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.AutofitTextView;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.ThemeManager;
import app.adapter.base.BaseItemAdapter;
import app.adapter.base.BaseViewHolder2;
import app.util.PriceFormat;

public class StockChartFoldStockListAdapter extends BaseItemAdapter<SelfStock, StockChartFoldStockListAdapter.ViewHolder> {

    private Context context;

    /**
     * Compared with getLayoutPosition() in convert; starts at 0, so the first row is highlighted
     * until another position is set.
     */
    private int selectedItem;

    public StockChartFoldStockListAdapter(Context context) {
        super(R.layout.item_stock_shart_fold_stock_list);

        this.context = context;
    }

    public int getLastSelItem() {
        return selectedItem;
    }

    /**
     * Only stores the index; rows already on screen keep their old background until they are bound
     * again.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public void convert(ViewHolder viewHolder, SelfStock item) {
        // Sizes are set on every bind, so a recycled row starts from 14 and may shrink down to 7
        // again.
        viewHolder.tvName.setTextSize(14);
        viewHolder.tvName.setMinTextSize(7);
        viewHolder.tvName.setText(item.getName());

        viewHolder.tvCode.setText(Functions.getDisplayCode(item.getCode()));

        if (item.isLoan())
            viewHolder.loanTv.setVisibility(View.VISIBLE);
        else
            viewHolder.loanTv.setVisibility(View.GONE);

        // When the formatter yields "--" (no usable latest price), the row shows the item's
        // closing-price text instead.
        String lastPrice = PriceFormat.formatPrice(item.latestPrice, item.decLen);
        if (TextUtils.equals("--", lastPrice)) {
            lastPrice = item.getClosePriceText();
        }

        viewHolder.tvZxj.setText(lastPrice);
        viewHolder.tvZdf.setText(item.getZf());
        // Text style is applied after setText so both price fields use the shared paint settings.
        PaintHelper.getInstance().applyTextStyle(viewHolder.tvZxj);
        PaintHelper.getInstance().applyTextStyle(viewHolder.tvZdf);

        viewHolder.loanTv.setDisplayTextColor(mContext.getResources().getColor(R.color.market_text_color));
        // The label is computed once per item and then cached, so repeated binds of the same item
        // skip computeLabel2List.
        if (!item.isComputeLabel2List()) {
            item.computeLabel2List();
        }
        // Label text and border colour come from the item, and the badge is hidden when there is
        // no label.
        if (item.isHavingListLabel()) {
            viewHolder.loanTv.setDisplayText(item.getLabelText2List());
            viewHolder.loanTv.setVisibility(View.VISIBLE);
            viewHolder.loanTv.setBorderColor(item.getLabelColor2List());
        } else {
            viewHolder.loanTv.setVisibility(View.GONE);
        }

        // The current layout position is what gets compared with selectedItem, so the highlight
        // follows the row's position rather than the item object.
        int mSeclection = viewHolder.getLayoutPosition();
        LookFace face = ThemeManager.getInstance().getLookFace();
        String widRate = item.getZf();
        if (face == LookFace.WHITE) {// 白色皮肤
            // null, "0.00%", "-" or "--" count as no change and use the neutral colour; any other
            // value containing '-' is a fall, e.g. "-1.25%" turns green, while "2.10%" turns red.
            // Both price fields always get the same colour.
            if (widRate != null && !widRate.equals("0.00%") && !widRate.equals("-") && !widRate.equals("--")) {
                if (widRate.indexOf("-") >= 0) {
                    viewHolder.tvZdf.setTextColor(context.getResources().getColor(R.color.theme_black_green_7));
                    viewHolder.tvZxj.setTextColor(context.getResources().getColor(R.color.theme_black_green_7));
                } else {
                    viewHolder.tvZdf.setTextColor(context.getResources().getColor(R.color.market_chart_red));
                    viewHolder.tvZxj.setTextColor(context.getResources().getColor(R.color.market_chart_red));
                }
            } else {
                viewHolder.tvZdf.setTextColor(context.getResources().getColor(R.color.gray));
                viewHolder.tvZxj.setTextColor(context.getResources().getColor(R.color.gray));
            }

            if (selectedItem == mSeclection)
                viewHolder.llRoot.setBackgroundColor(context.getResources().getColor(R.color.item_selected_white));
            else
                viewHolder.llRoot.setBackgroundColor(context.getResources().getColor(R.color.white_style_gray2));

            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.gray55));
            viewHolder.tvCode.setTextColor(mContext.getResources().getColor(R.color.theme_white_14_color));


        } else {// 黑色皮肤
            // Same sign rule as the white theme; only the red and neutral colours differ.
            if (widRate != null && !widRate.equals("0.00%") && !widRate.equals("-") && !widRate.equals("--")) {
                if (widRate.indexOf("-") >= 0) {
                    viewHolder.tvZdf.setTextColor(context.getResources().getColor(R.color.theme_black_green_7));
                    viewHolder.tvZxj.setTextColor(context.getResources().getColor(R.color.theme_black_green_7));
                } else {
                    viewHolder.tvZdf.setTextColor(context.getResources().getColor(R.color.theme_black_red_3));
                    viewHolder.tvZxj.setTextColor(context.getResources().getColor(R.color.theme_black_red_3));
                }
            } else {
                viewHolder.tvZdf.setTextColor(context.getResources().getColor(R.color.grayee));
                viewHolder.tvZxj.setTextColor(context.getResources().getColor(R.color.grayee));
            }

            viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.white_color));
            viewHolder.tvCode.setTextColor(mContext.getResources().getColor(R.color.theme_black_sortmenu_first));


            // Selected and unselected rows use the two black-theme backgrounds.
            if (selectedItem == mSeclection)
                viewHolder.llRoot.setBackgroundColor(context.getResources().getColor(R.color.black_style_black1));
            else
                viewHolder.llRoot.setBackgroundColor(context.getResources().getColor(R.color.black_style_black3));
        }

    }

    public class ViewHolder extends BaseViewHolder2 {

        private AutofitTextView tvName;

        private BgTextView loanTv;

        private LinearLayout llRoot;

        private TextView tvCode;

        private TextView tvZxj;

        private TextView tvZdf;


        public ViewHolder(View rootView) {
            super(rootView);
            initView(rootView);
        }

        /**
         * The layout must contain all six ids with matching view types, or the casts fail; a
         * missing id leaves its field null and convert would then fail on it.
         */
        private void initView(View itemView) {
            tvName = (AutofitTextView) itemView.findViewById(R.id.tv_name);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
            loanTv = (BgTextView) itemView.findViewById(R.id.loanTv);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
            tvZxj = (TextView) itemView.findViewById(R.id.tv_zxj);
            tvZdf = (TextView) itemView.findViewById(R.id.tv_zdf);

        }
    }
}
