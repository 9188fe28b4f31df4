/*
 * Backs a grid of function shortcuts, drawing each cell's icon from a built-in resource found by
 * the item's numeric funid, or else loading it from the item's image URL. setList copies the
 * incoming items into the adapter's list and appends a fixed, non-removable add entry when the
 * last incoming item has a funid. getView always shows the final position as that add entry. The
 * constructor keeps the caller's list object, and getData hands it back. setList, removeItem and
 * reorder all change that same list in place.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.widget.CheckImageView;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

public class FunctionsGridAdapter extends BaseAdapter {
	private List<FunctionItemInfo> list;
	private List<FunctionItemInfo> tempList;
	private Context mContext;

	public void setList(List<FunctionItemInfo> list) {
		// The copy matters when the argument is this.list itself, for example the result of
		// getData(). Without it, clear() would empty the source before addAll. The incoming list
		// must hold at least one item, because its last element is read below.
		List<FunctionItemInfo> items = new ArrayList<FunctionItemInfo>(list);
		this.list.clear();
		this.list.addAll(items);
		// If the incoming list already ends with an add entry that has no funid, no second one is
		// appended.
		if (!TextUtils.isEmpty(list.get(list.size() - 1).getFunid())) {
			FunctionItemInfo temp = new FunctionItemInfo();
			temp.setIcon(R.drawable.add_func);
			temp.setFixed(true);
			temp.setRemovable(false);
			this.list.add(temp);
		}
		notifyDataSetChanged();
	}

	public FunctionsGridAdapter(List<FunctionItemInfo> list, Context context) {
		if (list == null)
			this.list = new ArrayList<FunctionItemInfo>();
		else
			this.list = list;
		this.mContext = context;
	}

	public List<FunctionItemInfo> getData() {
		return this.list;
	}

	/**
	 * This does not notify, so the caller must call notifyDataSetChanged, and tempList is left
	 * unchanged.
	 */
	public void removeItem(int position) {
		list.remove(position);
	}

	/**
	 * newPosition counts from the list after the removal. For example, [A,B,C] with reorder(0,2)
	 * becomes [B,C] and then [B,C,A]. tempList is then rebuilt from the items that have a funid,
	 * which leaves out the add entry.
	 */
	public void reorder(int oldPosition, int newPosition) {
		if (oldPosition == newPosition) {
			return;
		}
		FunctionItemInfo temp = list.remove(oldPosition);
		if (tempList == null) {
			tempList = new ArrayList<FunctionItemInfo>();
		}
		list.add(newPosition, temp);
		tempList.clear();
		for (FunctionItemInfo item : list) {
			if (!TextUtils.isEmpty(item.getFunid())) {
				tempList.add(item);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.function_gridview_item, parent, false);
			holder.mName = (TextView) convertView.findViewById(R.id.text);
			holder.mImg = (CheckImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
			view = convertView;
		} else {
			holder = (Holder) convertView.getTag();
			view = convertView;
		}
		holder.mName.setText(list.get(position).getFunname());
		// Recycled cells may still be checked from an earlier bind, so the check state is reset on
		// each bind.
		holder.mImg.setChecked(false);
		holder.mImg.setCheckImageVisibility(View.GONE);
		int mContent = 0;
		try {
			// An empty or non-numeric funid is logged and leaves the id at 0. When no resource id
			// comes back, the icon is loaded from the image URL.
			mContent = Integer.parseInt(list.get(position).getFunid());
		} catch (Exception e) {
			Functions.logException(e);
		}
		final int pic = Functions.getFunctionIconId(mContent);
		if (pic != 0) {
			holder.mImg.setImage(mContext.getResources().getDrawable(pic));
		} else {
			ImageLoader.getInstance(mContext).displayImage(list.get(position).getImgurl(),holder.mImg.getImageView());
		}
		// the last cell is always the "add function" entry
		if (position == list.size() - 1) {
			// This runs after the normal binding, so the last position's own name and icon are
			// always overwritten.
			holder.mName.setText("");
			holder.mName.setVisibility(View.VISIBLE);
			holder.mImg.setImage(mContext.getResources().getDrawable(R.drawable.add_func));
		}
		return view;
	}

	/**
	 * Cached in the cell's tag so that findViewById runs only when the cell is first inflated.
	 */
	class Holder {
		private TextView mName;
		CheckImageView mImg;
	}
}
