/*
 * Screen that lets the user move option entries between a shown list and a hidden list, then save
 * or reset them through the OptionSettings singleton. init loads both lists into two OptionAdapter
 * instances, mode 0 for shown entries and mode 1 for hidden ones. Tapping a row's icon calls
 * moveItem, which uses indexOfItem to pick where the entry lands in the other list. Edits stay in
 * the adapters' lists until the ok button passes both lists to saveOptions; the back button
 * finishes without saving.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import app.OptionSettings;

import java.util.ArrayList;
import java.util.List;

public class OptionSetting extends BaseActivity implements View.OnClickListener {
	public TextView resetButton;
	public TextView okButton;
	public LayoutInflater inflater;
	public ListView setListView;
	public ListView hideListView;
	public OptionAdapter setItemAdapter;
	public OptionAdapter hideItemAdapter;
	public View header;
	public View headMenuLeft;

	public class OptionAdapter extends BaseAdapter {
		public List<String> items = new ArrayList<String>();
		/**
		 * Both adapters share this class and differ only in mode, which picks the row icon and
		 * whether the first four rows can be moved.
		 */
		public int mode = 0;// 0为已选项的设置，1为隐藏项的设置
		public Context context;

		public List<String> getItems() {
			return items;
		}

		public void setItems(List<String> items) {
			// The adapter keeps the given list object itself, so moveItem's remove and add change
			// that same list.
			this.items = items;
			this.notifyDataSetChanged();
		}

		public OptionAdapter(Context context, int mode) {
			this.context = context;
			this.mode = mode;
			// Writes the activity's shared inflater field, which getView then uses.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemHolder holder = null;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.option_setting_list_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.text);
				holder.imageView = (ImageView) convertView.findViewById(R.id.set_img);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.textView.setText(items.get(position));
			if (mode == 0) {// 设置项
				// The first four shown rows get a non-removable icon, and the click handler below
				// ignores them.
				if (position == 0 || position == 1 || position == 2 || position == 3) {
					holder.imageView.setImageResource(R.drawable.deleta_not_option);// 图片切换
				} else {
					holder.imageView.setImageResource(R.drawable.deleta_option);// 图片切换
				}
			} else {// 隐藏项
				holder.imageView.setImageResource(R.drawable.add_option);// 图片切换
			}
			// The position is stored on the icon at every bind, so a recycled row reports its
			// current position, not the one it had when first inflated.
			holder.imageView.setTag(R.id.tag_first, position);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag(R.id.tag_first);
					if (mode != 0 || (tag != 0 && tag != 1 && tag != 2 && tag != 3)) {
						moveItem(tag, mode);
					}
				}
			});
			return convertView;
		}

		public class ItemHolder {
			public TextView textView;
			public ImageView imageView;
		}
	}

	public void moveItem(int currentPostion, int mode) {// mode表示当前选项所在的list,0为已选项的，1为隐藏项的
		if (mode == 0) {
			String currentItem = setItemAdapter.getItems().remove(currentPostion);
			// Example: an entry at shown position 5 whose index in getAllOptions is 7 is inserted
			// into the hidden list at 7 - 5 = 2.
			int original = indexOfItem(currentItem);
			// 这里有个坑,这个original实质是object在OptionSettings.getAllOptions()中的位置,而不是在setItemAdapter.getItems()中的位置
			original -= currentPostion;
			hideItemAdapter.getItems().add(original, currentItem);
		} else {
			String currentItem = hideItemAdapter.getItems().remove(currentPostion);
			int original = indexOfItem(currentItem);
			// 这里有个坑,这个original实质是object在OptionSettings.getAllOptions()中的位置,而不是在hideItemAdapter.getItems()中的位置
			original -= currentPostion;
			setItemAdapter.getItems().add(original, currentItem);
		}
		// Both lists change on every move, so both adapters must refresh.
		setItemAdapter.notifyDataSetChanged();
		hideItemAdapter.notifyDataSetChanged();
	}

	/**
	 * Linear scan of getAllOptions that returns the first index whose entry equals item.
	 */
	public final int indexOfItem(String item) {
		for (int i = 0; i < OptionSettings.getInstance().getAllOptions().length; i++) {
			if (OptionSettings.getInstance().getAllOptions()[i].equals(item)) {
				return i;
			}
		}
		// An entry not found in getAllOptions shows an error toast, and 0 is returned so moveItem
		// still gets an index.
		Toast.makeText(this, "设置异常", Toast.LENGTH_LONG).show();
		return 0;
	}

	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.option_setting_activity);
		header = (View) findViewById(R.id.header);
		headMenuLeft = (View) findViewById(R.id.head_menu_left);
		headMenuLeft.setOnClickListener(this);

		resetButton = (TextView) findViewById(R.id.reset);
		okButton = (TextView) findViewById(R.id.ok);
		setListView = (ListView) findViewById(R.id.set_lv);
		hideListView = (ListView) findViewById(R.id.hide_lv);
		setItemAdapter = new OptionAdapter(this, 0);
		hideItemAdapter = new OptionAdapter(this, 1);
		// The adapters are attached before their lists are filled; setItems then calls
		// notifyDataSetChanged, which redraws the lists.
		setListView.setAdapter(setItemAdapter);
		hideListView.setAdapter(hideItemAdapter);
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		setItemAdapter.setItems(OptionSettings.getInstance().getShownOptions());
		hideItemAdapter.setItems(OptionSettings.getInstance().getHiddenOptions());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_menu_left) {
			finish();
		} else if (id == R.id.reset) {
			// Defaults are restored first, so the shown and hidden lists read next reflect the
			// reset.
			OptionSettings.getInstance().resetDefaults();
			setItemAdapter.setItems(OptionSettings.getInstance().getShownOptions());
			hideItemAdapter.setItems(OptionSettings.getInstance().getHiddenOptions());
		} else if (id == R.id.ok) {
			// Saves the adapters' current lists as edited by moveItem since they were last loaded.
			OptionSettings.getInstance().saveOptions(setItemAdapter.getItems(), hideItemAdapter.getItems());
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		}
	}
}
