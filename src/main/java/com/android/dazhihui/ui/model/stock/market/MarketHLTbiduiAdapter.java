/*
 * Binds a list of Stock3213Vo rows to row views showing the CDR name and code, then three value
 * pairs: dr with its rate, base with its rate, and yj with yjl. Each pair is coloured by the
 * item's own colour getter. setData3213 or the constructor supplies the list, and getCount and
 * getView read it. changeLookFace switches the theme and redraws. A tap opens the stock screen for
 * the row's CDR code.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.Stock3213Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.List;

public class MarketHLTbiduiAdapter extends MarketListAdapter {

	/**
	 * This field hides the inherited dataList. The constructor and setData3213 fill this
	 * Stock3213Vo list, and getCount and getView read only this one.
	 */
	protected List<Stock3213Vo> dataList;

	/**
	 * Starts as BLACK, so rows use the black styling until changeLookFace passes WHITE.
	 */
	private ScreenEvent mLookFace = ScreenEvent.BLACK;

	private int itemMinWidth = 100;

	private boolean isAdjust;

	private MarketBaseFragment mMarketBaseFragment;

	private int marketType;

	private int mZeroColor;

	private int mDieColor;

	private int mZhangColor;

	/**
	 * Same value as MarketHLTListAdapter.TYPE_HLT_BIDUI.
	 */
	public final static int TYPE_HLT_BIDUI = 12;

	public MarketHLTbiduiAdapter() {
	}

	/**
	 * The black colour set is loaded here and matches the initial BLACK look face. The list
	 * reference is kept as given.
	 */
	public MarketHLTbiduiAdapter(List<Stock3213Vo> dataList, Context mContext, MarketAdapterItmeOnClickListener clickListener) {
		this.dataList = dataList;
		this.mContext = mContext;
		this.clickListener = clickListener;
		mZeroColor = mContext.getResources().getColor(R.color.theme_black_blue_1);
		mDieColor = mContext.getResources().getColor(R.color.theme_black_green_2);
		mZhangColor = mContext.getResources().getColor(R.color.theme_black_red_3);
	}

	public MarketHLTbiduiAdapter setIsAdjust(boolean isAdjust) {
		this.isAdjust = isAdjust;
		return this;
	}

	public MarketHLTbiduiAdapter setmMarketBaseFragment(MarketBaseFragment fragment) {
		this.mMarketBaseFragment = fragment;
		return this;
	}

	/**
	 * Replaces the list and redraws; the adapter argument is not read. A null list gives a count
	 * of 0.
	 */
	public void setData3213(List<Stock3213Vo> dataList, MarketListAdapter adapters) {
		this.dataList = dataList;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		if (dataList != null && dataList.size() > 0)
			return dataList.size();
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		if (v == null) {
			holder = new Holder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.market_list_hlt_bidui_item_layout, parent, false);
			holder.name = (CustomTextView) v.findViewById(R.id.market_list_item_name);
			holder.code = (TextView) v.findViewById(R.id.market_list_item_code);
			holder.dr = (TextView) v.findViewById(R.id.market_list_item_zx);
			holder.base = (TextView) v.findViewById(R.id.market_list_item_zf);
			holder.yj = (TextView) v.findViewById(R.id.market_list_item_rate);

			holder.dr_rate = (TextView) v.findViewById(R.id.market_list_item_zx_rate);
			holder.base_rate = (TextView) v.findViewById(R.id.market_list_item_zf_rate);
			holder.yj_rate = (TextView) v.findViewById(R.id.market_list_item_rate_rate);

			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		// All six value fields get the same bold flag, so a view recycled under the other theme is
		// fully reset.
		if (mLookFace == ScreenEvent.WHITE) {
			v.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.theme_white_market_list_item_stock_name));
			holder.dr.getPaint().setFakeBoldText(true);
			holder.base.getPaint().setFakeBoldText(true);
			holder.yj.getPaint().setFakeBoldText(true);
			holder.dr_rate.getPaint().setFakeBoldText(true);
			holder.base_rate.getPaint().setFakeBoldText(true);
			holder.yj_rate.getPaint().setFakeBoldText(true);
		} else {
			v.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
			holder.name.setTextColor(mContext.getResources().getColor(R.color.theme_black_market_stock_name));
			holder.dr.getPaint().setFakeBoldText(false);
			holder.base.getPaint().setFakeBoldText(false);
			holder.yj.getPaint().setFakeBoldText(false);
			holder.dr_rate.getPaint().setFakeBoldText(false);
			holder.base_rate.getPaint().setFakeBoldText(false);
			holder.yj_rate.getPaint().setFakeBoldText(false);
		}
		holder.base.setVisibility(View.VISIBLE);
		// Each value and its rate share one colour getter. A rate gets a % suffix here: a value of
		// 1.25 shows as 1.25%. yjl is shown as returned.
		if (dataList != null && dataList.size() > 0) {
			holder.code.setText(dataList.get(position).getCodeCDR());
			holder.dr.setText(dataList.get(position).getZhjgCDR());
			holder.dr.setTextColor(dataList.get(position).getZdfCDRColor());
			holder.dr_rate.setText(dataList.get(position).getZdfCDR() + "%");
			holder.dr_rate.setTextColor(dataList.get(position).getZdfCDRColor());

			holder.base.setText(dataList.get(position).getZxBase());
			holder.base.setTextColor(dataList.get(position).getZdfBaseColor());
			holder.base_rate.setText(dataList.get(position).getZdfBase() + "%");
			holder.base_rate.setTextColor(dataList.get(position).getZdfBaseColor());
			holder.yj.setText(dataList.get(position).getyj());
			holder.yj.setTextColor(dataList.get(position).getyjColor());
			holder.yj_rate.setText(dataList.get(position).getyjl());
			holder.yj_rate.setTextColor(dataList.get(position).getyjColor());
		}
		// Name is bound separately from the values; its colour was already set in the theme
		// branch.
		if (dataList != null && dataList.size() > 0) {
			holder.name.setText(dataList.get(position).getNameCDR());
		}

		// Captured as final so the listener opens the row bound on this call, since each bind
		// replaces the listener.
		final Stock3213Vo tmp = dataList.get(position);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle mbundle = new Bundle();
				// The StockVo is built from the CDR name and code with type 1 and loan flag false,
				// not from other values carried by the item.
				StockVo svo = new StockVo(tmp.getNameCDR(), tmp.getCodeCDR(), 1, false);
				mbundle.putParcelable("stock_vo", svo);
				Navigator.openStock(mContext, svo, mbundle);
			}
		});

		return v;
	}

	@Override
	public void changeLookFace(ScreenEvent event) {
		mLookFace = event;
		if (mLookFace == ScreenEvent.WHITE) {
			mZeroColor = mContext.getResources().getColor(R.color.theme_white_blue_1);
			mDieColor = mContext.getResources().getColor(R.color.theme_white_green_2);
			mZhangColor = mContext.getResources().getColor(R.color.theme_white_red_1);
		} else {
			mZeroColor = mContext.getResources().getColor(R.color.theme_black_blue_1);
			mDieColor = mContext.getResources().getColor(R.color.theme_black_green_2);
			mZhangColor = mContext.getResources().getColor(R.color.theme_black_red_3);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Holds the row's child views, looked up once when the view is inflated.
	 */
	class Holder {
		public CustomTextView name;
		public TextView code;
		public TextView dr;
		public TextView base;
		public TextView yj;
		public TextView dr_rate;
		public TextView base_rate;
		public TextView yj_rate;
	}
}
