/*
 * Lists short-thread entries in four equal-width columns: time, name, type name and amount.
 * Entries come from a list set with setListDatas, and callers then call refresh, since setting the
 * list does not notify observers. Type names, amount text and the shared row color all come from
 * EntrustManager, keyed by each entry's type; the color also depends on the current look face.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;

import app.quote.sdk.push.EntrustManager;
import app.ThemeManager;

import java.util.List;

public class ShortThreadListAdapter extends BaseAdapter
{
	private Context mContex;
	/**
	 * Public and held by reference, so clear empties this same list object.
	 */
	public List<ShortThreadVo> ListDatas;
	
	public ShortThreadListAdapter(Context context) 
	{
		mContex = context;
	}

	public void clear(){
		if ( ListDatas != null)
			ListDatas.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() 
	{
		// A null list counts as empty, so getView is reached only when ListDatas is set.
		if(ListDatas != null)
			return ListDatas.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) 
	{
		if (ListDatas == null)
			return null;
		return ListDatas.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	public class Holder {
		public TextView title_item_time, title_item_name, title_item_type,title_item_amount;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View item = convertView;
		Holder holder = null;
		// First use of a row inflates it and caches its four TextViews in a Holder tag; recycled
		// rows reuse them.
		if (convertView == null) {

			holder = new Holder();
			item = LayoutInflater.from(mContex).inflate(R.layout.short_thread_list_item, null);
			holder.title_item_time = (TextView) item.findViewById(R.id.title_item_time);
			holder.title_item_name = (TextView) item.findViewById(R.id.title_item_name);
			holder.title_item_type = (TextView) item.findViewById(R.id.title_item_type);
			holder.title_item_amount = (TextView) item.findViewById(R.id.title_item_amount);
			item.setTag(holder);
		} else
			holder = (Holder) convertView.getTag();

		ShortThreadVo vo = ListDatas.get(position);

		holder.title_item_time.setText(vo.time);
		holder.title_item_name.setText(vo.name);
		holder.title_item_type.setText(EntrustManager.getInstance().getTypeName(vo.type));
		// The amount text depends on both the volume and the type.
		holder.title_item_amount.setText(EntrustManager.getInstance().getAmountText(vo.vol,vo.type));

		// One color for all four columns, chosen per row, so recycled rows are recolored on every
		// bind.
		int color = EntrustManager.getInstance().getTypeColor(vo.type, ThemeManager.getInstance().getLookFace());
		holder.title_item_time.setTextColor(color);
		holder.title_item_name.setTextColor(color);
		holder.title_item_type.setTextColor(color);
		holder.title_item_amount.setTextColor(color);
		
		// Each column width is a quarter of ThemeManager's screen width, e.g. 1080 gives 270 for
		// each; integer division drops any remainder.
		ViewGroup.LayoutParams param = holder.title_item_time.getLayoutParams();
		if(param!= null)
			param.width = ThemeManager.getInstance().getScreenWidth()/4;
		
		param = holder.title_item_name.getLayoutParams();
		if(param!= null)
			param.width = ThemeManager.getInstance().getScreenWidth()/4;
		
		param = holder.title_item_type.getLayoutParams();
		if(param!= null)
			param.width = ThemeManager.getInstance().getScreenWidth()/4;
		
		param = holder.title_item_amount.getLayoutParams();
		if(param!= null)
			param.width = ThemeManager.getInstance().getScreenWidth()/4;
		
		return item;
	}
	
	public void refresh() {
		notifyDataSetChanged();
	}
	/**
	 * Stores the reference only; call refresh afterwards to redraw.
	 */
	public void setListDatas(List<ShortThreadVo> vos){
		ListDatas = vos;
	}

}
