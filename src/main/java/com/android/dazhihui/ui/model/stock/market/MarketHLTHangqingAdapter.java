/*
 * Renders MarketStockVo rows, and each row can expand to show related Stock3214Vo rows in its own
 * nested ListView. The nested list is a MarketHLTGuanlianAdapter wrapped in a MergeAdapter. Two
 * maps keyed by stock code carry state across rebinds and recycling. stateMap remembers whether a
 * row is open. subDataMap keeps the last non-empty related list for each code. Tapping the open
 * area flips the arrow icon, calls setActive on the nested adapter and records the new state.
 * Tapping the row itself opens the stock. dataList, mContext and clickListener come from
 * MarketListAdapter.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MergeAdapter;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.HashMap;
import java.util.List;

public class MarketHLTHangqingAdapter extends MarketListAdapter {
	public static final int TYPE_HLT_HANGQING = 13;

	private ScreenEvent mLookFace = ScreenEvent.BLACK;

	private int itemMinWidth = 100;

	private int marketType;

	private boolean isAdjust;

	/**
	 * Maps a stock code to whether its related list is open, and a missing code counts as closed.
	 * Because the key is the code and not the position, the state follows the stock when rows move
	 * or views are recycled.
	 */
	private HashMap<String, Boolean> stateMap = new HashMap<String, Boolean>();
	/**
	 * Maps a stock code to the last non-empty related list seen for that code. getView falls back
	 * to it when a refresh brings none.
	 */
	private HashMap<String, List<Stock3214Vo>> subDataMap = new HashMap<String, List<Stock3214Vo>>();

	private int mZeroColor;
	private int mDieColor;
	private int mZhangColor;

	private MarketBaseFragment mMarketBaseFragment;

	public MarketHLTHangqingAdapter() {

	}

	/**
	 * Resources are read at once, so context must not be null.
	 */
	public MarketHLTHangqingAdapter(List<MarketStockVo> data, Context context,
			MarketAdapterItmeOnClickListener clickListener) {
		super();
		this.dataList = data;
		this.mContext = context;
		this.clickListener = clickListener;
		this.mZeroColor = mContext.getResources().getColor(
				R.color.theme_black_blue_1);
		this.mDieColor = mContext.getResources().getColor(
				R.color.theme_black_green_2);
		this.mZhangColor = mContext.getResources().getColor(
				R.color.theme_black_red_3);
	}

	/**
	 * Neither map is cleared here, so open states and cached related lists carry over to new data
	 * with the same codes.
	 */
	@Override
	public void setData(List<MarketStockVo> data, MarketListAdapter adapter) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (dataList != null && dataList.size() > 0) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.market_list_hlt_hangqing_item_layout,
					parent, false);

			mHolder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			mHolder.name = (CustomTextView) convertView
					.findViewById(R.id.market_list_item_name);
			mHolder.zx = (TextView) convertView
					.findViewById(R.id.market_list_item_zx);
			mHolder.zf = (TextView) convertView
					.findViewById(R.id.market_list_item_zf);
			mHolder.openswitch = (ImageView) convertView
					.findViewById(R.id.open_icon);

			mHolder.listv = (ListView) convertView
					.findViewById(R.id.guanlian_listv);

			mHolder.open_layout = (LinearLayout) convertView
					.findViewById(R.id.open_layout);

			convertView.setTag(mHolder);

		} else {
			mHolder = (Holder) convertView.getTag();
		}

		// Besides the row itself, each theme sets the nested list's divider and background.
		if (mLookFace == ScreenEvent.WHITE) {
			mHolder.item_layout
					.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
			mHolder.name.setTextColor(mContext.getResources().getColor(
					R.color.theme_white_market_list_item_stock_name));
			mHolder.zx.getPaint().setFakeBoldText(true);
			mHolder.zf.getPaint().setFakeBoldText(true);

			mHolder.listv
					.setDivider(mContext
							.getResources()
							.getDrawable(
									R.drawable.theme_white_list_divider_line));
			mHolder.listv.setBackgroundColor(mContext.getResources().getColor(
					R.color.theme_white_market_bg));
		} else {
			mHolder.item_layout
					.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
			mHolder.name.setTextColor(mContext.getResources().getColor(
					R.color.theme_black_market_stock_name));
			mHolder.zx.getPaint().setFakeBoldText(false);
			mHolder.zf.getPaint().setFakeBoldText(false);
			mHolder.listv
					.setDivider(mContext
							.getResources()
							.getDrawable(
									R.drawable.theme_black_list_divider_line));
			mHolder.listv.setBackgroundColor(mContext.getResources().getColor(
					R.color.theme_black_market_bg_color));
		}

		// When marketType is 1, the latest-value cell shows the board change in the board color,
		// and a "-" is shown as "  0.00%". zf is still filled while hidden.
		if (marketType == 1) {
			mHolder.zf.setVisibility(View.GONE);
			if (dataList != null && dataList.size() > 0) {
				String bkZf = dataList.get(position).getBkZf();
				if ("-".equals(bkZf)) {
					bkZf = "  " + "0.00%";
				}
				mHolder.zx.setText(bkZf);
				mHolder.zx.setTextColor(dataList.get(position).getBkColor());
				mHolder.zf.setText(dataList.get(position).getZf());
				mHolder.zf.setTextColor(dataList.get(position).getColor());
			}

		} else {
			// In any other market type, both the change and the latest value are shown in the
			// item's color.
			mHolder.zf.setVisibility(View.VISIBLE);
			if (dataList != null && dataList.size() > 0) {
				mHolder.zf.setText(dataList.get(position).getZf());
				mHolder.zf.setTextColor(dataList.get(position).getColor());
				mHolder.zx.setText(dataList.get(position).getZx());
				mHolder.zx.setTextColor(dataList.get(position).getColor());
			}
		}

		if (dataList != null && dataList.size() > 0) {
			mHolder.name.setText(dataList.get(position).getStockName());
			if (dataList.get(position).isSelfStock()) {
				// highlight stocks that are in the user's own list
				mHolder.name
						.setTextColor(mLookFace == ScreenEvent.WHITE ? -686848
								: -25562);
			}
		}

		// A new MergeAdapter and a new nested adapter are built on every bind. Their state comes
		// from the maps, not from the recycled view.
		final MergeAdapter mergeadapter = new MergeAdapter();
		// keep the last non-empty related list per stock code as a fallback
		List<Stock3214Vo> list = dataList.get(position).get3214List();
		// For example, if a refresh brings an empty list for code X, the list stored earlier for X
		// is used. If X never had one, the list is null and the nested adapter shows 0 rows.
		if (list == null || list.size() == 0) {
			list = subDataMap.get(dataList.get(position).getStockCode());
		} else {
			subDataMap.put(dataList.get(position).getStockCode(), list);
		}
		final MarketHLTGuanlianAdapter itemAdapter = new MarketHLTGuanlianAdapter(
				list, mContext, null);
		// The nested rows take the parent's current theme before they are attached.
		itemAdapter.changeLookFace(mLookFace);
		mergeadapter.addAdapter(itemAdapter);
		mHolder.listv.setAdapter(mergeadapter);
		// The same stored state decides both the setActive flag and the arrow icon, so they agree
		// after every rebind.
		mergeadapter.setActive(itemAdapter,
				getOpenState(dataList.get(position).getStockCode()));
		mHolder.openswitch.setImageResource(getOpenState(dataList.get(position)
				.getStockCode()) ? R.drawable.hotvideo_up_white
				: R.drawable.hotvideo_down_white);

		// This is a final copy so the click listener below can reach this row's Holder.
		final Holder holder = mHolder;
		mHolder.open_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read from stateMap at click time, not at bind time. For example, a
				// first click on a code with no entry reads false, shows the up arrow, calls
				// setActive(true) and stores true. Only this row's views change, with no
				// notifyDataSetChanged.
				boolean oldState = getOpenState(dataList.get(position)
						.getStockCode());
				if (!oldState) {
					holder.openswitch
							.setImageResource(R.drawable.hotvideo_up_white);
				} else {
					holder.openswitch
							.setImageResource(R.drawable.hotvideo_down_white);
				}
				mergeadapter.setActive(itemAdapter, !oldState);
				stateMap.put(dataList.get(position).getStockCode(), !oldState);
			}
		});

		// The item is captured at bind time. The StockVo carries its type, its loanable flag and
		// its latest, change and difference values.
		final MarketStockVo vo = dataList.get(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				StockVo mStockVo = new StockVo(vo.getStockName(), vo.getStockCode(), vo.getType(),
						vo.isLoanable(), vo.getZx(), vo.getZf(), vo.getZd());

				bundle.putParcelable("stock_vo", mStockVo);
				Navigator.openStock(mContext, mStockVo, bundle);
			}
		});

		return convertView;
	}

	private boolean getOpenState(String code) {
		// A code with no entry returns false, so every row starts closed.
		if (stateMap != null && stateMap.containsKey(code)) {
			return stateMap.get(code);
		} else {
			return false;
		}
	}

	@Override
	public void changeLookFace(ScreenEvent event) {
		// Nested adapters are rebuilt in getView on the redraw that follows, so they take the new
		// theme through their own changeLookFace call.
		mLookFace = event;
		if (mLookFace == ScreenEvent.WHITE) {
			this.mZeroColor = mContext.getResources().getColor(
					R.color.theme_white_blue_1);
			this.mDieColor = mContext.getResources().getColor(
					R.color.theme_white_green_2);
			this.mZhangColor = mContext.getResources().getColor(
					R.color.theme_white_red_1);
		} else {
			this.mZeroColor = mContext.getResources().getColor(
					R.color.theme_black_blue_1);
			this.mDieColor = mContext.getResources().getColor(
					R.color.theme_black_green_2);
			this.mZhangColor = mContext.getResources().getColor(
					R.color.theme_black_red_3);
		}
		this.notifyDataSetChanged();
	}

	
	/**
	 * Caches one row's main views together with its nested list, arrow icon and open area.
	 */
	class Holder {
		public CustomTextView name;
		public TextView zf;
		public TextView zx;
		public ImageView openswitch;
		public ListView listv;
		public LinearLayout open_layout;
		public LinearLayout item_layout;
	}
}
