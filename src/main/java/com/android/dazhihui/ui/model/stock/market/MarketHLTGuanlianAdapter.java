/*
 * Renders rows of Stock3214Vo with a name, a latest value, a change value and a rate column,
 * styled for the white or black theme. Tapping a row opens that stock. MarketHLTHangqingAdapter in
 * this document builds one of these for each expanded row, with a null click listener, and sets
 * its theme through changeLookFace right after building it. Rows come from the constructor or
 * setData3214, and getCount reports 0 while the list is null or empty.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.Stock3214Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.List;

public class MarketHLTGuanlianAdapter extends MarketListAdapter {
	/**
	 * This has the same value, 13, as MarketHLTHangqingAdapter.TYPE_HLT_HANGQING.
	 */
	public static final int TYPE_HLT_HANGQING = 13;

	protected List<Stock3214Vo> dataList;

	/**
	 * The default is BLACK, which matches the black-theme colors the constructor loads.
	 */
	private ScreenEvent mLookFace = ScreenEvent.BLACK;

	private int itemMinWidth = 100;

	private int marketType;

	private boolean isAdjust;

	private int mZeroColor;
	private int mDieColor;
	private int mZhangColor;
	
	
	private MarketBaseFragment mMarketBaseFragment;


	
	public MarketHLTGuanlianAdapter() {

	}

	/**
	 * Resources are read at once, so context must not be null. clickListener may be null, as in
	 * MarketHLTHangqingAdapter.
	 */
	public MarketHLTGuanlianAdapter(List<Stock3214Vo> data, Context context, MarketAdapterItmeOnClickListener clickListener) {
		super();
		this.dataList = data;
		this.mContext = context;
		this.clickListener = clickListener;
		this.mZeroColor = mContext.getResources().getColor(R.color.theme_black_blue_1);
		this.mDieColor = mContext.getResources().getColor(R.color.theme_black_green_2);
		this.mZhangColor = mContext.getResources().getColor(R.color.theme_black_red_3);
	}

	/**
	 * The list reference is replaced without copying, and the list view refreshes at once.
	 */
	public void setData3214(List<Stock3214Vo> data, MarketListAdapter adapter) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list and an empty list both give 0 rows.
		if (dataList != null && dataList.size() > 0) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// New rows inflate their layout and cache four views, including the rate column. Recycled
		// rows reuse the cached Holder.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.market_list_hlt_guanlian_item_layout, parent, false);

			mHolder.name = (CustomTextView) convertView.findViewById(R.id.market_list_item_name);
			mHolder.zx = (TextView) convertView.findViewById(R.id.market_list_item_zx);
			mHolder.zf = (TextView) convertView.findViewById(R.id.market_list_item_zf);
			mHolder.rate = (TextView) convertView.findViewById(R.id.market_list_item_rate);
			convertView.setTag(mHolder);

		} else {
			mHolder = (Holder) convertView.getTag();
		}

		if (mLookFace == ScreenEvent.WHITE) {
			// The white theme uses the gray row background here, not the white one that
			// MarketHLTBaseAdapter uses.
			convertView.setBackgroundResource(R.drawable.theme_gray_selfstock_item_bg);
			mHolder.name.setTextColor(mContext.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
			mHolder.zx.getPaint().setFakeBoldText(true);
			mHolder.zf.getPaint().setFakeBoldText(true);
			mHolder.rate.getPaint().setFakeBoldText(true);

		} else {
			convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
			mHolder.name.setTextColor(mContext.getResources().getColor(R.color.theme_black_market_stock_name));
			mHolder.zx.getPaint().setFakeBoldText(false);
			mHolder.zf.getPaint().setFakeBoldText(false);
			mHolder.rate.getPaint().setFakeBoldText(false);
		}
			// zf is made visible on every bind, so a recycled row never stays hidden.
			mHolder.zf.setVisibility(View.VISIBLE);
			if (dataList != null && dataList.size() > 0) {
				// The change and the rate are turned into text with +"", with no percent sign. All
				// three value columns use the item's single color.
				mHolder.zf.setText(dataList.get(position).getZdf()+"");
				mHolder.zf.setTextColor(dataList.get(position).getColor());
				mHolder.zx.setText(dataList.get(position).getZx());
				mHolder.zx.setTextColor(dataList.get(position).getColor());
				mHolder.rate.setText(dataList.get(position).getLdxs()+"");
				mHolder.rate.setTextColor(dataList.get(position).getColor());
		}

		if (dataList != null && dataList.size() > 0) {
			mHolder.name.setText(dataList.get(position).getName());
			// The self-stock flag is read as it stands and is not refreshed here, unlike
			// MarketHLTBaseAdapter, which calls checkIsSelfStock first.
			if (dataList.get(position).isSelfStock()) {
				// highlight stocks that are in the user's own list
				mHolder.name.setTextColor(mLookFace == ScreenEvent.WHITE ? -686848 : -25562);
			}
		}
		
		// The item is captured at bind time. A later click opens the stock this row showed, even
		// if dataList has since been replaced.
		final Stock3214Vo  vo =dataList.get(position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				StockVo stockVo = new StockVo(vo.getName(), vo.getCode(),
						(byte) 1, false);
				bundle.putParcelable("stock_vo",stockVo);
				Navigator.openStock(mContext, stockVo, bundle);
			}
		});

		return convertView;
	}

	
	

	@Override
	public void changeLookFace(ScreenEvent event) {
		// The theme is stored and the three color fields are reloaded for it. getView then
		// restyles the rows on the redraw that follows.
		mLookFace = event;
		if (mLookFace == ScreenEvent.WHITE) {
			this.mZeroColor = mContext.getResources().getColor(R.color.theme_white_blue_1);
			this.mDieColor = mContext.getResources().getColor(R.color.theme_white_green_2);
			this.mZhangColor = mContext.getResources().getColor(R.color.theme_white_red_1);
		} else {
			this.mZeroColor = mContext.getResources().getColor(R.color.theme_black_blue_1);
			this.mDieColor = mContext.getResources().getColor(R.color.theme_black_green_2);
			this.mZhangColor = mContext.getResources().getColor(R.color.theme_black_red_3);
		}
		this.notifyDataSetChanged();
	}


   
	/**
	 * Caches the name, change, latest-value and rate views of one inflated row.
	 */
	class Holder {
		public CustomTextView name;
		public TextView zf;
		public TextView zx;
		public TextView rate;
	}
}
