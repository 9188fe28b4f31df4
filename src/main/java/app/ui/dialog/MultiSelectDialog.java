/*
 * Builds a checklist dialog from "key,label" strings. parseItems fills two parallel lists,
 * onBindViews builds one row per label, and joinSelectedValues reports the picked keys. Each row's
 * view id is its index, which the shared click listener uses to flip selectedFlags, swap the dot
 * icon and store the key or the "-1" sentinel. Items, presets, bottomText, showName and
 * lockedIndex must be set before onBindViews, the only place they are read.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;

import app.jump.ActivityLifecycleTracker;
import app.net.DayListProvider;
import app.net.TradeConstants;

import java.util.ArrayList;

public class MultiSelectDialog extends BaseDialog {
	/**
	 * Parallel to labels: index i in both lists describes the same row.
	 */
	private ArrayList<String> keys = new ArrayList<>();
	public ArrayList<String> labels = new ArrayList<>();
	public LinearLayout checkLayout; // 多选列表
	private ArrayList<ImageView> pointViews = new ArrayList<>(); // 多选前面的蓝点图标
	public String bottomText; // 底部提示信息
	private boolean[] selectedFlags; // 多选选中状态
	public String[] presetValues; // 预选值
	private String[] selectedValues; // 多选结果
	public TextView bottomTextView; // 底部提示信息
	public int lockedIndex = -1;// 锁定索引，即从0开始到锁定索引之间的数据均不可点击不可变
	public TextView nameTextView; // 投资者
	public boolean showName;

	public View.OnClickListener itemClickListener2 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// onBindViews sets each row's id to its index, so the id is also the position in every
			// per-row list and array.
			int index = v.getId();
			selectedFlags[index] = !selectedFlags[index];
			if (selectedFlags[index]) {
				pointViews.get(index).setImageDrawable(
						getResources().getDrawable(
								R.drawable.approriateness_blue_point_shape_multi_selected));
				selectedValues[index] = keys.get(index);
			} else {
				pointViews.get(index).setImageDrawable(
						getResources().getDrawable(
								R.drawable.approriateness_blue_point_multi_shape));
				selectedValues[index] = "-1";
			}
		}
	};

	@Override
	public View inflateLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.basedialog_layout3, null);
	}

	/**
	 * Concatenates the picked keys in row order with no separator: with keys A, B, C and rows A
	 * and C picked, the result is "AC", and it is empty when nothing is picked. onBindViews must
	 * have created selectedValues first.
	 */
	public String joinSelectedValues() {
		String info = "";
		for (int i = 0; i < selectedValues.length; i++) {
			if (!selectedValues[i].equals("-1")){
				info += selectedValues[i];
			}
		}
		return info;
	}

	/**
	 * Each item must contain a comma. The part before it becomes the key, the part after it the
	 * label, and later fields are dropped, so "01,Stocks,x" gives key "01" and label "Stocks". A
	 * second call appends rather than replaces.
	 */
	public void parseItems(ArrayList<String> items) {
		for (int i = 0; i < items.size(); i++) {
			String[] item = items.get(i).split(",");
			keys.add(item[0]);
			labels.add(item[1]);
		}
	}

	public void setPresetValues(String[] values) {
		this.presetValues = values;
	}

	@Override
	public void onBindViews(View layout) {
		checkLayout = (LinearLayout) layout.findViewById(R.id.checkviewLL);
		bottomTextView = (TextView) layout.findViewById(R.id.bottomContent);
		nameTextView = (TextView) layout.findViewById(R.id.tvName);
		// Without a live activity the method stops after finding the views, so no rows are built
		// and the selection arrays stay null.
		Activity activity = ActivityLifecycleTracker.getCurrentActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (!TextUtils.isEmpty(bottomText)) {
			bottomTextView.setVisibility(View.VISIBLE);
			bottomTextView.setText(bottomText);
		}
		if(showName) {
			nameTextView.setVisibility(View.VISIBLE);
			nameTextView.setText("投资者："+ TradeConstants.investorName+"\n"+DayListProvider.getAccountInfo());
		}
		if (keys != null && keys.size() > 0 && labels != null && labels.size() > 0) {
			int size = labels.size();
			// Arrays are sized from labels, and every row starts unselected, marked by "-1".
			selectedFlags = new boolean[size];
			selectedValues = new String[size];
			for (int i = 0; i < size; i++) {
				selectedFlags[i] = false;
				selectedValues[i] = "-1";
				LinearLayout itemLayout = new LinearLayout(activity);
				LinearLayout.LayoutParams itemLayoutLP = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				itemLayout.setLayoutParams(itemLayoutLP);
				itemLayout.setOrientation(LinearLayout.HORIZONTAL);
				itemLayout.setPadding(10, 0, 10, 0);
				itemLayout.setGravity(Gravity.CENTER_VERTICAL);

				// 蓝点图标
				ImageView bluePoint = new ImageView(activity);
				bluePoint.setScaleX(0.5f);
				bluePoint.setScaleY(0.5f);
				bluePoint.setImageDrawable(getResources().getDrawable(
						R.drawable.approriateness_blue_point_multi_shape));
				// Rows 0 through lockedIndex get the locked icon and, further down, no click
				// listener: lockedIndex 1 locks rows 0 and 1, while -1 locks none.
				if (lockedIndex >= 0 && i <= lockedIndex) {
					bluePoint.setImageDrawable(getResources().getDrawable(
							R.drawable.approriateness_blue_point_multi_unshape));
				}
				itemLayout.addView(bluePoint);
				pointViews.add(bluePoint);

				// 选项标题
				TextView titleText = new TextView(activity);
				titleText.setTextAppearance(activity, android.R.style.TextAppearance_Small);
				titleText.setText(labels.get(i));
				titleText.setTextColor(Color.BLACK);
				titleText.setPadding(10, 15, 10, 15);
				itemLayout.addView(titleText);

				itemLayout.setId(i);
				if (lockedIndex < 0 || i > lockedIndex) {
					itemLayout.setOnClickListener(itemClickListener2);
				}
				checkLayout.addView(itemLayout);
			}

			// 显示预选项
			if (presetValues != null && presetValues.length != 0 && presetValues.length <= size) {
				for (int i = 0; i < size; i++) {
					// 预选项显示为蓝色圆点
					for (int j = 0; j < presetValues.length; j++) {
						if (labels.get(i).equals(presetValues[j])) {
							selectedFlags[i] = true;
							selectedValues[i] = keys.get(i);
							pointViews.get(i).setImageDrawable(
									getResources().getDrawable(
											R.drawable.approriateness_blue_point_shape_multi_selected));
						}
					}
				}
			}
		}
	}
}
