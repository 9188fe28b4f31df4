/*
 * Renders a list of Stock3215Vo rows, each showing a name, a latest value and a percent change,
 * styled for the white or black theme. Tapping a row opens that stock's detail screen. Rows come
 * from the constructor or setData3215, and getCount reports 0 while the list is null or empty.
 * changeLookFace stores the theme that getView reads on each bind, reloads three color fields and
 * redraws the list.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.Stock3215Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.List;

public class MarketHLTBaseAdapter extends MarketListAdapter {
	
	public static final int TYPE_HLT_BASE = 14;
	
	protected List<Stock3215Vo> dataList;

	/**
	 * Starts as WHITE even though the constructor loads black-theme colors. getView reads this
	 * field, so rows draw white until changeLookFace says otherwise.
	 */
	private ScreenEvent mLookFace = ScreenEvent.WHITE;

	private int itemMinWidth = 100;

	private int marketType;

	private boolean isAdjust;

	private int mZeroColor;
	private int mDieColor;
	private int mZhangColor;
	
	
	private MarketBaseFragment mMarketBaseFragment;


	public MarketHLTBaseAdapter setIsAdjust(boolean isAdjust) {
		this.isAdjust = isAdjust;
		return this;
	}
	public MarketHLTBaseAdapter setmMarketBaseFragment(MarketBaseFragment mMarketBaseFragment) {
		this.mMarketBaseFragment = mMarketBaseFragment;
		return this;
	}
	
	public MarketHLTBaseAdapter() {

	}

	/**
	 * Colors are read from context at once, so context must not be null.
	 */
	public MarketHLTBaseAdapter(List<Stock3215Vo> data, Context context, MarketAdapterItmeOnClickListener clickListener) {
		super();
		this.dataList = data;
		this.mContext = context;
		this.clickListener = clickListener;
		this.mZeroColor = mContext.getResources().getColor(R.color.theme_black_blue_1);
		this.mDieColor = mContext.getResources().getColor(R.color.theme_black_green_2);
		this.mZhangColor = mContext.getResources().getColor(R.color.theme_black_red_3);
	}

	/**
	 * Only the reference is stored, with no copy, so later changes to the caller's list appear on
	 * the next redraw.
	 */
	public void setData3215(List<Stock3215Vo> data, MarketListAdapter adapter) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list and an empty list both give 0 rows, so getView is not asked for any position
		// then.
		if (dataList != null && dataList.size() > 0) {
			count = dataList.size();
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder mHolder = null;
		// A new row inflates its layout and stores its views in a Holder tag. A recycled row reads
		// the Holder back from that tag.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.market_list_hlt_item_layout, parent, false);

			mHolder.name = (CustomTextView) convertView.findViewById(R.id.market_list_item_name);
			mHolder.zx = (TextView) convertView.findViewById(R.id.market_list_item_zx);
			mHolder.zf = (TextView) convertView.findViewById(R.id.market_list_item_zf);
			convertView.setTag(mHolder);

		} else {
			mHolder = (Holder) convertView.getTag();
		}

		// Each branch sets the background, the name color and the bold state. A row recycled from
		// the other theme is therefore fully restyled.
		if (mLookFace == ScreenEvent.WHITE) {
			convertView.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
			mHolder.name.setTextColor(mContext.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
			mHolder.zx.getPaint().setFakeBoldText(true);
			mHolder.zf.getPaint().setFakeBoldText(true);

		} else {
			convertView.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
			mHolder.name.setTextColor(mContext.getResources().getColor(R.color.theme_black_market_stock_name));
			mHolder.zx.getPaint().setFakeBoldText(false);
			mHolder.zf.getPaint().setFakeBoldText(false);
		}
		mHolder.zf.setVisibility(View.VISIBLE);
		if (dataList != null && dataList.size() > 0) {
			// A "%" is appended to the change value. The change and the latest value both use the
			// item's own color.
			mHolder.zf.setText(dataList.get(position).getZdf()+"%");
			mHolder.zf.setTextColor(dataList.get(position).getColor());
			mHolder.zx.setText(dataList.get(position).getZx());
			mHolder.zx.setTextColor(dataList.get(position).getColor());
		}

		// This runs before isSelfStock is read below, so the name highlight matches the item's
		// current self-stock state.
		dataList.get(position).checkIsSelfStock();
		if (dataList != null && dataList.size() > 0) {
			mHolder.name.setText(dataList.get(position).getName());
			if (dataList.get(position).isSelfStock()) {
				// highlight stocks that are in the user's own list
				mHolder.name.setTextColor(mLookFace == ScreenEvent.WHITE ? -686848 : -25562);
			}
		}
		
		// A new listener is attached on every bind. It reads dataList by position only at click
		// time, so a list replaced after the bind opens whatever now sits at that position. The
		// StockVo is passed to openStock directly and also in the bundle under "stock_vo".
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				StockVo stockVo = new StockVo(dataList.get(position).getName(), dataList.get(position).getCode(),
						(byte) 1, false);
				bundle.putParcelable("stock_vo", stockVo);
				Navigator.openStock(mContext, stockVo, bundle);
			}
		});

		return convertView;
	}

	

	@Override
	public void changeLookFace(ScreenEvent event) {
		// Only the stored theme and colors change here. The rows are restyled when
		// notifyDataSetChanged makes getView run again.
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
	 * Caches the name, change and latest-value views of one inflated row.
	 */
	class Holder {
		public CustomTextView name;
		public TextView zf;
		public TextView zx;
	}
}
