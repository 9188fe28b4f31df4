/*
 * Binds MarketStockVo rows into recycled list items that show a name, a code, at most one tag
 * label and two quote columns. listType and columnMode select which quote fields fill the two
 * columns, and lookFace selects the colour palette. The last row also shows a check-more button
 * that passes sourceIndex to the RowActionListener. Tapping any row copies the whole list into
 * StockVo objects and hands it, with the tapped position, to StockNavigator.openStock.
 */
package d.g.e.stocklist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.wight.AutoFitSingleTextView;

import app.PaintHelper;
import app.util.FeatureConfig;
import app.util.StockNavigator;
import app.util.StockPredicates;

import java.util.List;
import java.util.Vector;

/**
 * 股票列表适配器
 * 
 */
public class StockListAdapter<T> extends BaseAdapter {

	/**
	 * Used to inflate rows, read dimensions and colours, and open the tapped stock.
	 */
	public Context context;
	/**
	 * Held by reference; getView reads it directly, so it must not shrink between getCount and
	 * binding.
	 */
	public List<MarketStockVo> stocks;
	// 额外的列类型
	public int columnMode = 0;
	/**
	 * The value 1 selects the layout that shows board change and change percent, with no tag; any
	 * other value uses the columnMode layouts.
	 */
	public int listType = 0;
	public RowActionListener listener;

	/**
	 * Passed unchanged to onRowAction, so the listener learns which list was expanded rather than
	 * which row was tapped.
	 */
	public int sourceIndex = 0;

	public StockListAdapter(List<MarketStockVo> stocks, int listType, int columnMode, Context context, int sourceIndex) {
		super();
		this.stocks = stocks;
		this.listType = listType;
		this.columnMode = columnMode;
		this.context = context;
		this.sourceIndex = sourceIndex;
	}


	/**
	 * Only WHITE selects the light palette; every other value gets the dark colours.
	 */
	public LookFace lookFace = LookFace.BLACK;

	/**
	 * Redraws the visible rows, because colours are applied only during binding.
	 */
	public void setLookFace(LookFace lookFace) {
		this.lookFace = lookFace;
		notifyDataSetChanged();
	}

	public interface RowActionListener {
		void onRowAction(int index);
	}

	public void setListener(RowActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Only mAdapter is notified, so the view refreshes only when mAdapter is the adapter bound to
	 * it.
	 */
	public void refreshStocks(List<MarketStockVo> stocks, StockListAdapter mAdapter) {
		this.stocks = stocks;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows.
		return stocks != null && stocks.size() > 0 ? stocks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise List.get throws for a position outside
		// the list.
		return stocks != null && stocks.size() > 0 ? stocks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates a row only when no recycled view is offered and keeps its child views in a
		// ViewHolder tag, so later binds skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.torvetor_list_item_elder_style, null);
			holder.nameText = (AutoFitSingleTextView) convertView.findViewById(R.id.tv_name);
			holder.loanTag = (BgTextView) convertView.findViewById(R.id.loanTv);
			holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
			holder.valueText = (TextView) convertView.findViewById(R.id.tv_val);
			holder.changeText = (TextView) convertView.findViewById(R.id.tv_zf);
			holder.checkMoreButton = (Button) convertView.findViewById(R.id.btn_check_more);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PaintHelper.getInstance().applyTypeface(holder.valueText);
		PaintHelper.getInstance().applyTypeface(holder.changeText);
		// Hides the tag first so that a recycled row does not keep the label of the stock it
		// showed before; only the chain below may show it again.
		holder.loanTag.setVisibility(View.GONE);
		// The last row drops its divider, shows the check-more button and gets dip10 of bottom
		// padding; every other row resets these, because recycled views keep their old state.
		if (position == stocks.size() - 1) {
			holder.divider.setVisibility(View.GONE);
			holder.checkMoreButton.setVisibility(View.VISIBLE);
			convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0, context.getResources().getDimensionPixelSize(R.dimen.dip15),
					context.getResources().getDimensionPixelSize(R.dimen.dip10));
		} else {
			holder.divider.setVisibility(View.VISIBLE);
			holder.checkMoreButton.setVisibility(View.GONE);
			convertView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dip15), 0, context.getResources().getDimensionPixelSize(R.dimen.dip15), 0);
		}
		// Listeners are reattached on every bind so that they capture this row's position rather
		// than the position of the view's earlier use.
		holder.checkMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRowAction(sourceIndex);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The full list is converted on each tap so that the navigator receives every
				// stock and can move between them, starting at position.
				Vector<StockVo> datas = new Vector<StockVo>();
				for (int i = 0; i < stocks.size(); i++) {
					datas.add(new StockVo(stocks.get(i).getStockName(), stocks.get(i).getStockCode(), stocks.get(i).getType(), stocks.get(i).isLoanable(),
							stocks.get(i).getZx(), stocks.get(i).getZf(), stocks.get(i).getZd()));
				}
				Bundle bundle = new Bundle();
				bundle.putParcelable("stock_vo", datas.get(position));
				StockNavigator.openStock(context, datas, position, bundle);
			}
		});
		if (this.lookFace == LookFace.WHITE) {
			holder.loanTag.setBorderColor(0xffff8800);
			holder.loanTag.setDisplayTextColor(0xffffffff);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.torvetor_new_style_item_name));
		} else {
			holder.loanTag.setBorderColor(0xffd48700);
			holder.loanTag.setDisplayTextColor(0xff000000);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.torvetor_color_market_dark_tab));
		}
		MarketStockVo vo = stocks.get(position);
		holder.nameText.setText(vo.getStockName());
		holder.codeText.setText(Functions.formatStockCode(vo.getCode()));
		// Runs after the palette block, so the highlight colour for a stock marked self overrides
		// the normal name colour.
		if (vo.isSelfStock()) {
			if (this.lookFace == LookFace.WHITE) {
				holder.nameText.setTextColor(0xfff58500);
			} else {
				holder.nameText.setTextColor(0xffff9c26);
			}
		}
		if (listType == 1) {
			String bkZf = vo.getBkZf();
			// The value "-" is shown as "  0.00%", keeping the column aligned with numeric values.
			if ("-".equals(bkZf)) {
				bkZf = "  0.00%";
			}
			holder.valueText.setText(bkZf);
			holder.valueText.setTextColor(vo.getBkColor());

			holder.changeText.setText(vo.getZf());
			holder.changeText.setTextColor(vo.getNewColor());
		} else {
			if (stocks == null || stocks.size() <= 0) {
				return convertView;
			}
			// The first matching flag decides the single label shown; for example, a stock that is
			// both loanable and flagged isKStock shows only "融".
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
			} else if (StockPredicates.isType1Or4Side2(vo.getType(), listType)) {
				holder.loanTag.setDisplayText("HK");
				holder.loanTag.setVisibility(View.VISIBLE);
			} else if (StockPredicates.isBit32Set(vo.stockExtendedStatus)) {
				holder.loanTag.setDisplayText("T+0");
				holder.loanTag.setVisibility(View.VISIBLE);
			} else if (vo.isChuangYeZhuCe) {
				holder.loanTag.setDisplayText("注");
				holder.loanTag.setVisibility(View.VISIBLE);
			} else if (vo.gdr) {
				holder.loanTag.setDisplayText("G");
				holder.loanTag.setVisibility(View.VISIBLE);
			} else if (vo.cybjj) {
				holder.loanTag.setDisplayText("±20%");
				holder.loanTag.setVisibility(View.VISIBLE);
			} else {
				holder.loanTag.setVisibility(View.GONE);
			}
			// columnMode decides the second column, for example 1 for the five-period change and 3
			// for the turnover value from getHsl, while most modes put getZx in the value column.
			if (columnMode == 1) {
				holder.changeText.setText(vo.getFiveZf());
				holder.changeText.setTextColor(vo.getFiveColor());

				holder.valueText.setText(vo.getZx());
				holder.valueText.setTextColor(vo.getNewColor());
			} else if (columnMode == 2) {
				// This branch compares the flag with 8679 to decide whether mode 2 shows getZx and
				// getZf or getZf and getJe.
				if (FeatureConfig.getFlag() == 8679) {
					holder.valueText.setText(vo.getZx());
					holder.valueText.setTextColor(vo.getNewColor());

					holder.changeText.setText(vo.getZf());
					holder.changeText.setTextColor(vo.getNewColor());
				} else {
					holder.valueText.setText(vo.getZf());
					holder.valueText.setTextColor(vo.getNewColor());

					holder.changeText.setText(vo.getJe());
					holder.changeText.setTextColor(vo.getJeColor());
				}
			} else if (columnMode == 3) {
				holder.valueText.setText(vo.getZx());
				holder.valueText.setTextColor(vo.getNewColor());

				holder.changeText.setText(vo.getHsl());
				holder.changeText.setTextColor(vo.getHslColor());
			} else if (columnMode == 2) {
				holder.valueText.setText(vo.getZf());
				holder.valueText.setTextColor(vo.getNewColor());

				holder.changeText.setText(vo.getJe());
				holder.changeText.setTextColor(vo.getJeColor());
			} else if (columnMode == 4) {
				holder.valueText.setText(vo.getZf());
				holder.valueText.setTextColor(vo.getNewColor());

				holder.changeText.setText(vo.getDDX());
				// Modes 4, 5 and 6 take their second-column colour from lookFace, unlike the other
				// modes.
				holder.changeText.setTextColor(vo.getDDXColor(lookFace));
			} else if (columnMode == 5) {
				holder.changeText.setText(vo.getCjl());
				holder.changeText.setTextColor(vo.getCjlColor(lookFace));
				holder.valueText.setText(vo.getZx());
				holder.valueText.setTextColor(vo.getNewColor());
			} else if (columnMode == 6) {
				holder.valueText.setText(vo.getZx());
				holder.valueText.setTextColor(vo.getNewColor());

				holder.changeText.setText(vo.getCje());
				holder.changeText.setTextColor(vo.getCjeColor(lookFace));
			} else if (columnMode == 8) {
				holder.valueText.setText(vo.getZx());
				holder.valueText.setTextColor(vo.getNewColor());

				holder.changeText.setText(vo.getLb());
				holder.changeText.setTextColor(vo.getNewColor());
			} else if (columnMode == 7 || columnMode == 10) {
				holder.changeText.setText(vo.getZf());
				holder.changeText.setTextColor(vo.getNewColor());
				holder.valueText.setText(vo.getZx());
				holder.valueText.setTextColor(vo.getNewColor());
			} else {
				holder.changeText.setText(vo.getZf());
				holder.changeText.setTextColor(vo.getNewColor());

				holder.valueText.setText(vo.getZx());
				holder.valueText.setTextColor(vo.getNewColor());
			}
		}
		return convertView;
	}

	public void recycle() {

	}

	/**
	 * Holds one row's child views, found once when the row is inflated and stored as the view's
	 * tag.
	 */
	public class ViewHolder {
		public AutoFitSingleTextView nameText;
		public BgTextView loanTag;
		public TextView codeText;
		public TextView valueText;
		public TextView changeText;
		public Button checkMoreButton;
		public View divider;
	}
}
