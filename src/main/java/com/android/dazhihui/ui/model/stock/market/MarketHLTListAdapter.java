/*
 * Binds a list of MarketStockVo rows to inflated row views and styles each row for the current
 * white or black look face. Tapping a row opens that row's stock screen. The constructor or
 * setData supplies the list, and getCount and getView read it. changeLookFace switches mLookFace
 * and asks for a redraw, so getView repaints every visible row in the new theme. The fluent
 * setters return this so they can be chained after construction.
 */
package com.android.dazhihui.ui.model.stock.market;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.widget.BgTextView;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.util.Navigator;
import com.android.dazhihui.R;

import java.util.List;

public class MarketHLTListAdapter extends MarketListAdapter {
	
	/**
	 * Starts as WHITE, so rows use the white styling until changeLookFace passes another event.
	 */
	private ScreenEvent mLookFace = ScreenEvent.WHITE;
	
	private int itemMinWidth = 100;

	private boolean isAdjust;

	private MarketBaseFragment mMarketBaseFragment;

	private int marketType;

	/**
	 * mZeroColor, mDieColor and mZhangColor form one colour set: the constructor loads the black
	 * one, and changeLookFace reloads the set matching the look face. Row text colours in getView
	 * come from each item's getColor() instead.
	 */
	private int mZeroColor;

	private int mDieColor;

	private int mZhangColor;
	
	 /**
	  * Type codes 11 to 14; MarketHLTbiduiAdapter declares the same value 12 for its own
	  * TYPE_HLT_BIDUI.
	  */
	 public final static int TYPE_HLT = 11;
	 
	 public final static int TYPE_HLT_BIDUI = 12;
	 
	 public final static int TYPE_HLT_HANGQING = 13;
	 
	 public final static int TYPE_HLT_BASE = 14;
	
	/**
	 * Leaves list, context and listener unset; getCount returns 0 until setData supplies a list.
	 */
	public MarketHLTListAdapter(){}

	/**
	 * The list reference is stored as given, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public MarketHLTListAdapter(List<MarketStockVo> dataList, Context mContext, MarketAdapterItmeOnClickListener clickListener) {
		this.dataList = dataList;
		this.mContext = mContext;
		this.clickListener = clickListener;
		mZeroColor = mContext.getResources().getColor(R.color.theme_black_blue_1);
		mDieColor = mContext.getResources().getColor(R.color.theme_black_green_2);
		mZhangColor = mContext.getResources().getColor(R.color.theme_black_red_3);
	}
	
	/**
	 * Returns this for chaining, e.g. new MarketHLTListAdapter(list, ctx,
	 * listener).setIsAdjust(true).setmMarketBaseFragment(f).
	 */
	public MarketHLTListAdapter setIsAdjust(boolean isAdjust){
		this.isAdjust = isAdjust;
		return this;
	}
	
	public MarketHLTListAdapter setmMarketBaseFragment(MarketBaseFragment fragment){
		this.mMarketBaseFragment = fragment;
		return this;
	}
	
	@Override
	public void setData(List<MarketStockVo> dataList, MarketListAdapter adapters) {
		this.dataList = dataList;
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		if(dataList != null && dataList.size() > 0)
			return dataList.size();
		return 0;
	}
	
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder = null;
		// Only a freshly inflated view does the findViewById lookups; setTag caches the holder so
		// reuse skips them.
		if (v == null) {
			holder = new Holder();
			v = LayoutInflater.from(mContext).inflate(
					R.layout.market_list_hlt_item_layout, parent, false);
			holder.name = (CustomTextView) v.findViewById(R.id.market_list_item_name);
			holder.zx = (TextView) v.findViewById(R.id.market_list_item_zx);
			holder.zf = (TextView) v.findViewById(R.id.market_list_item_zf);
			holder.plate_item_right_layout = (RelativeLayout)v.findViewById(R.id.market_plate_item_right);
			holder.plate_item_right_stockname = (TextView) v.findViewById(R.id.market_plate_item_right_stockname);
			holder.plate_item_right_stock_zx = (TextView) v.findViewById(R.id.market_plate_item_right_stock_zx);
			holder.plate_item_right_stock_zf = (TextView) v.findViewById(R.id.market_plate_item_right_stock_zf);
			holder.rongView = (BgTextView) v.findViewById(R.id.loanTv);
			holder.starMark = (TextView) v.findViewById(R.id.starMark);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		
		// Both branches set the same properties (background, name colour, badge colours, bold
		// flag), so a view recycled under the other theme keeps no stale values.
		if(mLookFace == ScreenEvent.WHITE){
			v.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.theme_white_market_list_item_stock_name));
			holder.rongView.setBorderColor(0xffff8800);
			holder.rongView.setDisplayTextColor(0xffffffff);
			holder.starMark.setTextColor(0xffff8800);
			holder.zx.getPaint().setFakeBoldText(true);
			holder.zf.getPaint().setFakeBoldText(true);
		}else{
			v.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
			holder.name.setTextColor(mContext.getResources().getColor(
					R.color.theme_black_market_stock_name));
			holder.rongView.setBorderColor(0xffd48700);
			holder.rongView.setDisplayTextColor(0xff000000);
			holder.starMark.setTextColor(0xffd48700);
			holder.zx.getPaint().setFakeBoldText(false);
			holder.zf.getPaint().setFakeBoldText(false);
		}
		// zf is made visible and the right-hand plate block hidden on each bind, so the plate
		// texts set below stay hidden in this adapter.
		holder.zf.setVisibility(View.VISIBLE);
		holder.plate_item_right_layout.setVisibility(View.GONE);
		if(dataList != null && dataList.size() > 0){
			// The star mark shows only when ggss is above zero. The R badge uses INVISIBLE rather
			// than GONE, so it keeps its layout space when hidden.
			holder.starMark.setVisibility(dataList.get(position).ggss>0?View.VISIBLE: View.GONE);
			if(dataList.get(position).isLoanable()){
				holder.rongView.setDisplayText("R");
				holder.rongView.setVisibility(View.VISIBLE);
			}else{
				holder.rongView.setVisibility(View.INVISIBLE);
			}
			holder.zf.setText(dataList.get(position).getZf());
			// zx and zf share the item's getColor() value.
			holder.zf.setTextColor(dataList.get(position).getColor());
			holder.zx.setText(dataList.get(position).getZx());
			holder.zx.setTextColor(dataList.get(position).getColor());
		}
		if(dataList != null && dataList.size() > 0){
			holder.name.setText(dataList.get(position).getStockName());
			holder.plate_item_right_stockname.setText(dataList.get(position).getCfgName());
			holder.plate_item_right_stock_zx.setText(dataList.get(position).getCfgZx());
			holder.plate_item_right_stock_zf.setText(dataList.get(position).getCfgZf());
			holder.plate_item_right_stockname.setTextColor(Color.WHITE);
			holder.plate_item_right_stock_zx.setTextColor(Color.WHITE);
			holder.plate_item_right_stock_zf.setTextColor(Color.WHITE);
			// Self stocks override the name colour set in the theme branch above, so this check
			// must run after it; the override shade depends on the look face.
			if (dataList.get(position).isSelfStock()) {
				if(mLookFace == ScreenEvent.WHITE){
					holder.name.setTextColor(0xfff58500);
				}else{
					holder.name.setTextColor(0xffff9c26);
				}
			}
		}
		
		
		// The item is captured as final for the listener. Each bind replaces the listener, so a
		// recycled view always opens its current row.
		final MarketStockVo vo = dataList.get(position);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle mbundle = new Bundle();
                // Copies name, code, type, loan flag, zx, zf and zd into a StockVo, which is
                // passed directly and also stored in the bundle under "stock_vo".
                StockVo svo = new StockVo(vo.getStockName(), vo.getStockCode(), vo.getType(), vo.isLoanable(), vo.getZx(), vo.getZf(), vo.getZd());
                mbundle.putParcelable("stock_vo", svo);
                Navigator.openStock(mContext, svo, mbundle);
            }
        });
		
		return v;
	}

	@Override
	public void changeLookFace(ScreenEvent event) {
		mLookFace = event;
		if(mLookFace == ScreenEvent.WHITE){
			mZeroColor = mContext.getResources().getColor(R.color.theme_white_blue_1);
			mDieColor = mContext.getResources().getColor(R.color.theme_white_green_2);
			mZhangColor = mContext.getResources().getColor(R.color.theme_white_red_1);
		}else{
			mZeroColor = mContext.getResources().getColor(R.color.theme_black_blue_1);
			mDieColor = mContext.getResources().getColor(R.color.theme_black_green_2);
			mZhangColor = mContext.getResources().getColor(R.color.theme_black_red_3);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Caches a row's child views so getView looks them up once per inflated view.
	 */
	class Holder {
		public CustomTextView name;
		public TextView zx;
		public TextView zf;
		public ImageView flag_pic;
		public RelativeLayout plate_item_right_layout;
		public TextView plate_item_right_stockname;
		public TextView plate_item_right_stock_zx;
		public TextView plate_item_right_stock_zf;
		public BgTextView rongView;
		public TextView starMark;
		
	}
}
