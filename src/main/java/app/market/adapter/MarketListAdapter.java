/*
 * Binds a list of MarketStockVo rows to a two-number list item and reuses views through
 * ListItemHolder. listMode picks which pair of values fills the two number columns. In the default
 * mode, one tag is chosen from the stock's flags and columnMode picks the right column. The theme
 * switches only the name and code colors, and setTheme redraws the list. Tapping a row converts
 * every stock to a StockVo and hands that list and the tapped position to StockNavigator.
 */
package app.market.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketAdapterItmeOnClickListener;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Functions;

import app.PaintHelper;
import app.util.FeatureConfig;
import app.util.StockNavigator;
import app.util.StockPredicates;

import java.util.List;
import java.util.Vector;

/**
 * 行情列表
 *
 **/
public class MarketListAdapter<T> extends BaseAdapter {
    public Context context;
    public List<MarketStockVo> stocks;
    /**
     * Used only when listMode is neither 1 nor 2. Values with no branch fall to the default of
     * latest price and change.
     */
    public int columnMode = 0;
    /**
     * 1 shows board change and change, and 2 shows the ZxA and ZxH pair. Any other value uses the
     * tag and columnMode path.
     */
    public int listMode = 0;
    public MarketAdapterItmeOnClickListener clickListener;
    /**
     * Starts dark. Only LookFace.WHITE selects the light colors, and every other value takes the
     * dark branch.
     */
    public LookFace theme = LookFace.BLACK;

    /**
     * Leaves stocks and context null. getCount returns 0 until a list is set, and getView needs
     * context once rows exist.
     */
    public MarketListAdapter() {}

    public void setTheme(LookFace theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    /**
     * Another name for setTheme, so it also triggers a redraw.
     */
    public void setLookFace(LookFace theme) {
        setTheme(theme);
    }

    /**
     * Stores the list by reference and sends the refresh to marketDetailAdapter, which need not be
     * this instance.
     */
    public void setStocks(List<MarketStockVo> mlistData, MarketListAdapter marketDetailAdapter) {
        stocks = mlistData;
        marketDetailAdapter.notifyDataSetChanged();
    }

    public MarketListAdapter(List<MarketStockVo> stocks, int listMode, int columnMode, Context context, MarketAdapterItmeOnClickListener itmeOnClickListener) {
        // Kept by reference, so later edits to the caller's list show after the next
        // notifyDataSetChanged.
        this.stocks = stocks;
        this.listMode = listMode;
        this.columnMode = columnMode;
        this.context = context;
        this.clickListener = itmeOnClickListener;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is not asked to bind any position.
        if (stocks != null && stocks.size() > 0) {
            return stocks.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int id) {
        // Returns null for a null or empty list. Otherwise an id out of range throws from
        // List.get.
        if (stocks != null && stocks.size() > 0) {
            return stocks.get(id);
        }
        return null;
    }

    @Override
    public long getItemId(int id) {
        // Ids are just positions, so they do not follow a stock when the list is reordered.
        return id;
    }

    /**
     * Caches the child views of one inflated row, so a recycled convertView skips findViewById.
     */
    public class ListItemHolder {
        public CustomTextView nameText;
        public BgTextView loanTag;
        public TextView codeText;
        public TextView valueText;
        public TextView changeText;
        public View divider;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            holder = new ListItemHolder();
            // Inflated with no parent, so the inflater does not apply the layout root's layout
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.torvetor_list_item_new_style, null);
            holder.nameText = (CustomTextView) convertView.findViewById(R.id.tv_name);
            holder.loanTag = (BgTextView) convertView.findViewById(R.id.loanTv);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
            holder.valueText = (TextView) convertView.findViewById(R.id.tv_val);
            holder.changeText = (TextView) convertView.findViewById(R.id.tv_zf);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        // Fonts are applied again on every bind, including for recycled rows.
        PaintHelper.getInstance().applyBoldFont(holder.valueText);
        PaintHelper.getInstance().applyBoldFont(holder.changeText);
        // Hiding the tag first stops a recycled row from keeping its previous stock's tag. Only
        // the default listMode branch can show it again.
        holder.loanTag.setVisibility(View.GONE);
        // Divider and padding are set in both branches because a recycled view may move between
        // the last row and any other. The last row drops the divider and gains a dip10 bottom
        // padding.
        if (position == stocks.size() - 1) {
            holder.divider.setVisibility(View.GONE);
            convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15),
                    0, context.getResources().getDimensionPixelSize(R.dimen.dip15),
                    context.getResources().getDimensionPixelSize(R.dimen.dip10));
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15),
                    0, context.getResources().getDimensionPixelSize(R.dimen.dip15), 0);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from stocks when the click happens, while position was fixed
                // at bind time, so the tapped entry is looked up in the current list.
                Vector<StockVo> list = new Vector<StockVo>();
                for (int i = 0; i < stocks.size(); i++) {
                    list.add(new StockVo(stocks.get(i).getStockName(), stocks.get(i).getStockCode(),
                            stocks.get(i).getType(),
                            stocks.get(i).isLoanable(),stocks.get(i).getZx(), stocks.get(i).getZf(), stocks.get(i).getZd()));
                }
                Bundle bundle = new Bundle();
                // The tapped stock also travels in the bundle under "stock_vo", alongside the full
                // list and its index.
                bundle.putParcelable("stock_vo", list.get(position));
                StockNavigator.openStockDetail(context, list, position, bundle);
            }
        });
        // Tag border and white text color are set on every bind, before any branch shows the tag.
        holder.loanTag.setBorderColor(context.getResources().getColor(R.color.theme_list_label_bg));
        holder.loanTag.setDisplayTextColor(Color.WHITE);
        if (theme == LookFace.WHITE) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_3x_002440));
            holder.codeText.setTextColor(context.getResources().getColor(R.color.color_3x_999999));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_3x_DCECFF));
            holder.codeText.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_code));
        }
        MarketStockVo vo = stocks.get(position);
        holder.nameText.setText(vo.getStockName());
        holder.codeText.setText(Functions.formatStockCode(vo.getCode()));
        if (vo.isSelfStock()) {
            // A self-selected stock replaces the theme name color with a fixed color for each
            // theme. This runs after the theme colors so it wins.
            holder.nameText.setTextColor(theme == LookFace.WHITE ? -686848 : -25562);
        }
        if (this.listMode == 1) {
            String per = vo.getBkZf();
            // A board change of "-" is shown as "  0.00%", with the same leading spaces.
            if ("-".equals(per)) {
                per="  0.00%";
            }
            holder.valueText.setText(per);
            holder.valueText.setTextColor(vo.getBkColor());
            holder.changeText.setText(vo.getZf());
            holder.changeText.setTextColor(vo.getNewColor());
        } else if (this.listMode == 2) {
            holder.valueText.setText(vo.getZxA());
            holder.valueText.setTextColor(vo.getZxAColor());
            holder.changeText.setText(vo.getZxH());
            holder.changeText.setTextColor(vo.getZxHColor());
        } else {
            if (stocks == null || stocks.size() <= 0) {
                return convertView;
            }
            // Only the first matching flag sets a tag, in the order written. A loanable stock that
            // is also isKStock therefore shows 融. With no match, the tag stays hidden.
            if (vo.isLoanable()) {
                holder.loanTag.setDisplayText("融");
                holder.loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isJiaoYiTuiShiFengXian) {
                holder.loanTag.setDisplayText("警");
                holder.loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isKStock) {
                holder.loanTag.setDisplayText("科");
                holder.loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isBJStock) {
                holder.loanTag.setDisplayText("京");
                holder.loanTag.setVisibility(View.VISIBLE);
            }  else if (StockPredicates.isType1Or4Side2(vo.getType(), listMode)) {
                holder.loanTag.setDisplayText("HK");
                holder.loanTag.setVisibility(View.VISIBLE);
            } else if (StockPredicates.isBit32Set(vo.stockExtendedStatus)) {
                holder.loanTag.setDisplayText("T+0");
                holder.loanTag.setVisibility(View.VISIBLE);
            } else if (vo.isChuangYeZhuCe) {
                holder.loanTag.setDisplayText("注");
                holder.loanTag.setVisibility(View.VISIBLE);
            }
            else if (vo.gdr) {
                holder.loanTag.setDisplayText("G");
                holder.loanTag.setVisibility(View.VISIBLE);
            }else if (vo.cybjj){
                holder.loanTag.setDisplayText("±20%");
                holder.loanTag.setVisibility(View.VISIBLE);
            } else {
                holder.loanTag.setVisibility(View.GONE);
            }
            // In modes 1, 3, 5, 6 and 8 the left column keeps the latest price (Zx) and only the
            // right column changes. Mode 4 moves Zf to the left column and shows DDX on the right.
            if (this.columnMode == 1) {
                holder.changeText.setText(vo.getFiveZf());
                holder.changeText.setTextColor(vo.getFiveColor());
                holder.valueText.setText(vo.getZx());
                holder.valueText.setTextColor(vo.getNewColor());
            } else if (this.columnMode == 2) {
                // When FeatureConfig.getFlag() returns 8679, the right column shows Zf in the
                // price color. Otherwise it shows Je with Je's own color.
                if (FeatureConfig.getFlag() == 8679) {
                    holder.valueText.setText(vo.getZx());
                    holder.valueText.setTextColor(vo.getNewColor());
                    holder.changeText.setText(vo.getZf());
                    holder.changeText.setTextColor(vo.getNewColor());
                } else {
                    holder.valueText.setText(vo.getZx());
                    holder.valueText.setTextColor(vo.getNewColor());
                    holder.changeText.setText(vo.getJe());
                    holder.changeText.setTextColor(vo.getJeColor());
                }
            }
            else if (this.columnMode == 3) {
                holder.valueText.setText(vo.getZx());
                holder.valueText.setTextColor(vo.getNewColor());
                holder.changeText.setText(vo.getHsl());
                holder.changeText.setTextColor(vo.getHslColor());
            } else if (this.columnMode == 2) {
                holder.valueText.setText(vo.getZf());
                holder.valueText.setTextColor(vo.getNewColor());
                holder.changeText.setText(vo.getJe());
                holder.changeText.setTextColor(vo.getJeColor());

            } else if (this.columnMode == 4) {
                holder.valueText.setText(vo.getZf());
                holder.valueText.setTextColor(vo.getNewColor());
                holder.changeText.setText(vo.getDDX());
                // The DDX, Cjl and Cje colors depend on the theme. The other colors come straight
                // from the stock.
                holder.changeText.setTextColor(vo.getDDXColor(theme));

            } else if (this.columnMode == 5) {
                holder.changeText.setText(vo.getCjl());
                holder.changeText.setTextColor(vo.getCjlColor(theme));
                holder.valueText.setText(vo.getZx());
                holder.valueText.setTextColor(vo.getNewColor());
            } else if (this.columnMode == 6) {
                holder.valueText.setText(vo.getZx());
                holder.valueText.setTextColor(vo.getNewColor());
                holder.changeText.setText(vo.getCje());
                holder.changeText.setTextColor(vo.getCjeColor(theme));
            } else if (this.columnMode == 8) {
                holder.valueText.setText(vo.getZx());
                holder.valueText.setTextColor(vo.getNewColor());
                holder.changeText.setText(vo.getLb());
                // Lb uses the price color, not a color of its own.
                holder.changeText.setTextColor(vo.getNewColor());
            }
            else if (this.columnMode == 7 || this.columnMode == 10) {
                // Modes 7 and 10 show the same as the default: latest price and change, both in
                // the price color.
                holder.changeText.setText(vo.getZf());
                holder.changeText.setTextColor(vo.getNewColor());
                holder.valueText.setText(vo.getZx());
                holder.valueText.setTextColor(vo.getNewColor());
            }
            // 默认涨幅
            else {
                holder.changeText.setText(vo.getZf());
                holder.changeText.setTextColor(vo.getNewColor());
                holder.valueText.setText(vo.getZx());
                holder.valueText.setTextColor(vo.getNewColor());
            }
        }
        return convertView;
    }
}
