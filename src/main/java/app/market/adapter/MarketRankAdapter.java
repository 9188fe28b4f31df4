/*
 * Binds MarketStockVo rows into rank list items through RankItemHolder, which looks up the child
 * views and sets fonts once for each inflated row. Each bind recolors the row for the theme and
 * hides the divider on the last row. It also scales text sizes by the shared FontScale, picks the
 * right-hand value from labelType and shows at most one tag from the stock's flags. setTheme
 * stores the theme and redraws, so every visible row binds again.
 */
package app.market.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.click.FontScale;
import app.util.StockPredicates;

import java.util.List;

/**
 * 行情排行列表
 */

public class MarketRankAdapter extends BaseAdapter {
    public Context context;
    /**
     * Must be non-null once the list is shown. getCount calls size() on it without a null check,
     * unlike getItem and getView.
     */
    public List<MarketStockVo> stocks;

    public MarketRankAdapter(Context context, List<MarketStockVo> stocks) {
        this.context = context;
        this.stocks = stocks;
    }

    /**
     * Starts dark. Only LookFace.WHITE picks the light resources.
     */
    public LookFace theme = LookFace.BLACK;

    public void setTheme(LookFace theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stocks.size();
    }

    @Override
    public Object getItem(int position) {
        if (stocks != null && stocks.size() > 0) {
            return stocks.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankItemHolder rankItemHolder = null;
        if (convertView != null) {
            rankItemHolder = (RankItemHolder) convertView.getTag();
        } else {
            // Inflated with no parent, so the layout root's layout parameters are not applied by
            // the inflater.
            convertView = LayoutInflater.from(context).inflate(R.layout.market_complex_rank_item, null);
            rankItemHolder = new RankItemHolder(convertView);
            convertView.setTag(rankItemHolder);
        }
        // For a null or empty list the row is returned unbound.
        if (stocks != null && stocks.size() > 0) {
            MarketStockVo vo = stocks.get(position);
            rankItemHolder.bind(vo, position);
        }
        return convertView;
    }

    /**
     * Inner class, so bind reads the adapter's theme, context and getCount directly.
     */
    public class RankItemHolder {
        public View itemView;
        public TextView stockName;
        public TextView codeText;
        public TextView changeText;
        public TextView rangeText;
        public TextView hyText;
        public BgTextView loanTag;
        public View divider;

        public RankItemHolder(View view) {
            itemView = view;
            stockName = (TextView) itemView.findViewById(R.id.stock_name);
            codeText = (TextView) itemView.findViewById(R.id.tv_code);
            changeText = (TextView) itemView.findViewById(R.id.stock_zx);
            rangeText = (TextView) itemView.findViewById(R.id.stock_zf);
            hyText = (TextView) itemView.findViewById(R.id.stock_hy);
            loanTag = (BgTextView) itemView.findViewById(R.id.loanTv);
            divider = itemView.findViewById(R.id.divider);
            // Fonts are set once here rather than on each bind, because a holder keeps the same
            // views for its whole life.
            PaintHelper.getInstance().applyBoldFont(changeText);
            PaintHelper.getInstance().applyBoldFont(rangeText);
            PaintHelper.getInstance().applyNumberFont(hyText);
        }

        public void bind(MarketStockVo vo, int position) {
            // Both branches give the tag the same colors. Only the background, the name color and
            // the hyText color depend on the theme.
            if (theme == LookFace.WHITE) {
                itemView.setBackgroundResource(R.drawable.theme_white_hsj_list_item_bg);
                stockName.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_name));
                loanTag.setBorderColor(context.getResources().getColor(R.color.market_bg_color));
                loanTag.setDisplayTextColor(context.getResources().getColor(R.color.market_text_color));
                hyText.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_name));
            } else {
                itemView.setBackgroundResource(R.drawable.theme_black_hsj_item_bg);
                stockName.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
                loanTag.setBorderColor(context.getResources().getColor(R.color.market_bg_color));
                loanTag.setDisplayTextColor(context.getResources().getColor(R.color.market_text_color));
                hyText.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
            }
            // Divider visibility is set both ways, so a recycled row that was last earlier gets
            // its divider back.
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            stockName.setText(vo.getStockName());
            codeText.setText(Functions.formatStockCode(vo.getCode()));
            changeText.setText(vo.getZx());
            hyText.setText(vo.getTradeName());
            // Sizes are scaled on each bind by the cached baseScale. At level 1, 17 becomes 18.7
            // and 15 becomes 16.5, and setTextSize(float) reads these as sp.
            stockName.setTextSize(FontScale.getInstance().scaleBase(17f));
            changeText.setTextSize(FontScale.getInstance().scaleBase(15f));
            rangeText.setTextSize(FontScale.getInstance().scaleBase(15f));
            hyText.setTextSize(FontScale.getInstance().scaleBase(14f));
            // 0, 1 and 7 show change in the price color. A labelType outside 0 to 7 leaves
            // rangeText as it was, so a recycled row keeps the earlier stock's value.
            switch (vo.labelType) {
                case 0:
                case 1:
                case 7:
                    rangeText.setText(vo.getZf());
                    rangeText.setTextColor(vo.getNewColor());
                    break;
                case 2:
                    rangeText.setText(vo.getFiveZf());
                    rangeText.setTextColor(vo.getFiveColor());
                    break;
                case 3:
                    rangeText.setText(vo.getJe());
                    rangeText.setTextColor(vo.getJeColor());
                    break;
                case 4:
                    rangeText.setText(vo.getHsl());
                    rangeText.setTextColor(vo.getHslColor());
                    break;
                case 5:
                    rangeText.setText(vo.getLb());
                    rangeText.setTextColor(vo.getNewColor());
                    break;
                case 6:
                    rangeText.setText(vo.getCje());
                    rangeText.setTextColor(vo.getCjeColor(theme));
                    break;
            }
            // The latest price always takes the stock's price color, whatever labelType is.
            changeText.setTextColor(vo.getNewColor());
            // Overrides the theme name color set above with a fixed color for each theme, so it
            // must come after the theme branch.
            if (vo.isSelfStock()) {
                stockName.setTextColor(theme == LookFace.WHITE ? -686848 : -25562);
            }
            // Only the first true flag shows, in the order written. No match hides the tag, which
            // clears it on recycled rows.
            if (vo.isLoanable()) {
                loanTag.setDisplayText("融");
                loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isJiaoYiTuiShiFengXian){
                loanTag.setDisplayText("警");
                loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isKStock) {
                loanTag.setDisplayText("科");
                loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isBJStock) {
                loanTag.setDisplayText("京");
                loanTag.setVisibility(View.VISIBLE);
            }else if (StockPredicates.isType1Or4Side2(vo.getType(), Functions.getCodeType(vo.getCode()))) {
                loanTag.setDisplayText("HK");
                loanTag.setVisibility(View.VISIBLE);
            } else if (StockPredicates.isBit32Set(vo.stockExtendedStatus)) {
                loanTag.setDisplayText("T+0");
                loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isChuangYeZhuCe) {
                loanTag.setDisplayText("注");
                loanTag.setVisibility(View.VISIBLE);
            }
            else if (vo.gdr) {
                loanTag.setDisplayText("G");
                loanTag.setVisibility(View.VISIBLE);
            } else if (vo.cybjj) {
                loanTag.setDisplayText("±20%");
                loanTag.setVisibility(View.VISIBLE);
            }else {
                loanTag.setVisibility(View.GONE);
            }
        }
    }
}
