/*
 * Vertical LinearLayout that keeps one ParamItemView row per indicator in KParamModel's current
 * list, and redraws the rows when the indicators, skin, period or orientation change. setHolder
 * must run first: it stores the KChartContainer that supplies row heights and the data model,
 * registers the group as a KParamModel listener and adds row 0. When the model swaps lists,
 * onItemSwap leads to onParamsChanged, which notifies the container, rebinds the rows through
 * bindParams, resets the row heights and calls resetMaxValue. This class only adds rows or sets
 * them GONE, and onMeasure sizes the group from the rows that are not GONE.
 */
package com.android.dazhihui.ui.widget.kchart;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.KChartAbsView;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

import app.ThemeManager;
import app.kchart.param.KParamModel;
import app.kchart.param.ParamCallback;
import app.kchart.param.ParamCallbackUtil;

import java.util.List;

/**
 * 可以放置指标的布局
 * 
 */
public class KParamGroup extends LinearLayout implements ParamCallback {

	/**
	 * 传给每个指标项的右侧距离
	 */
	public int rightDistance;

	/**
	 * Skin applied to every row; each constructor takes it from ThemeManager, and setLookFace
	 * replaces it.
	 */
	public LookFace lookFace;
	public KChartContainer chartContainer;

	public KParamGroup(Context context) {
		super(context);
		initLookFace();
	}

	public KParamGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLookFace();
	}

	public KParamGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLookFace();
	}

	/**
	 * Row height from the container, using the landscape value when the current configuration is
	 * landscape; chartContainer must already have been set by setHolder.
	 */
	private int getItemHight() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return chartContainer.getLandscapeKParamItemHeight();
		}
		return chartContainer.getKParamItemHeight();
	}

	/**
	 * Asks the parent to lay out again, then rebinds so the shown and hidden rows match the
	 * current parameter list.
	 */
	private void refreshLayout() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestLayout();
		} 
		bindParams();
	}

	/**
	 * Builds a row bound to the container, the given index and rightDistance, applies the skin and
	 * appends the row at full width with the current row height. bindParams passes
	 * getChildCount(), so each new row receives its own position.
	 */
	public final void addItemView(int index) {
		ParamItemView view = new ParamItemView(getContext());
		view.bind(chartContainer, index, rightDistance);
		view.applyFace(lookFace);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getItemHight());
		addView(view, layoutParams);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The refresh runs on the UI thread 100 ms after this callback returns, so the row heights
		// are read from the container at that later point.
		KParamGroup.this.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout();
			}
		}, 100);
	};

	/**
	 * 重置每个指标项
	 */
	public void refreshItems() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof ParamItemView) {
				((ParamItemView) v).resetViews();
			}
		}
	}

	/**
	 * 设置皮肤风格
	 * 
	 * @param lookFace
	 */
	public void setLookFace(LookFace lookFace) {
		this.lookFace = lookFace;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof ParamItemView) {
				((ParamItemView) v).applyFace(lookFace);
			}
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemSwap(Object lastItem, Object item) {
		onParamsChanged((List<KParam>) lastItem, (List<KParam>) item);
	}

	@Override
	public void onItemChanged(Object lastItem, Object item, int totalHeight) {
		ParamCallbackUtil.dispatchItemChanged(this, lastItem, item, totalHeight);
	}

	@Override
	public void onItemBound(Object holder, Object item, KChartContainer chartContainer, int position) {
		ParamCallbackUtil.dispatchItemBound(this, holder, item, chartContainer, position);
	}

	/**
	 * Casts without a check, so v must be a ParamItemView row; the row chooses which of its views
	 * fits the given params.
	 */
	public final View getParamView(View v, KParam... params) {
		ParamItemView itemView = (ParamItemView) v;
		return itemView.getViewForParams(params);
	}

	public final View getParamViewByType(View v, KParamType... kParamTypes) {
		ParamItemView itemView = (ParamItemView) v;
		// A null array, an empty array or two or more types return the whole param view. One type
		// uses only that type.
		if (kParamTypes == null || kParamTypes.length == 0 || kParamTypes.length >= 2) {
			return itemView.getItemParamView();
		}
		return itemView.getViewForType(kParamTypes[0]);
	}

	public final void initLookFace() {
		lookFace = ThemeManager.getInstance().getLookFace();
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		/** 高度按可见指标项的数量重新计算 */
		if(chartContainer != null && getVisibility() == VISIBLE){
			// Counts the rows that are not GONE, so INVISIBLE rows still take space. Example:
			// three rows, one of them set GONE by bindParams, with a row height of 200 px give a
			// requested height of 400 px in the incoming measure mode.
			int itemn = 0;
			for(int i = 0; i < getChildCount(); i++){
				if(getChildAt(i).getVisibility() != GONE)
					itemn++;
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(getItemHight() * itemn, MeasureSpec.getMode(heightMeasureSpec));
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 刷新本控件
	 */
	public void relayout() {
		// Rebinding first may add rows, so the height update that follows covers them too.
		bindParams();

		updateItemHeights(getResources().getConfiguration().orientation);
	}

	/**
	 * Does nothing while the group is not VISIBLE, so a change made while hidden shows only after
	 * a later relayout or bindParams.
	 */
	public void onParamsChanged(List<KParam> lastParams, List<KParam> params) {
		if (getVisibility() == View.VISIBLE) {
			if (chartContainer != null) {
				chartContainer.notifyParamsChanged();
			}
			relayout();
			resetMaxValue();
		}
	}

	/**
	 * 更新指定指标的最大值缓存
	 */
	public void resetMaxValue(KParam... kParams) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			// Each row picks its view for kParams; a KChartAbsView recomputes through updateView,
			// any other view just redraws, and a row that returns null is skipped.
			v = getParamView(v, kParams);
			if (v != null) {
				if (v instanceof KChartAbsView) {
					KChartAbsView indexView = (KChartAbsView) v;
					indexView.updateView();
				} else {
					v.invalidate();
				}
			}
		}
	}

	/**
	 * 设置是否刷新标题
	 */
	public void updateVisibility(boolean isInvalidateTitle, KParamType... types) {
		if (types == null || types.length == 0) {
			return;
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				View item = getParamViewByType(v, types);
				// The title flag is set on every VISIBLE row, even one with no view for the types;
				// rows that are GONE or INVISIBLE are skipped.
				setItemFlag(v, isInvalidateTitle);
				if (item != null) {
					// postInvalidate queues the redraw through the message loop and can be called
					// off the UI thread, while invalidate must run on the UI thread.
					if (isInvalidateTitle) {
						item.postInvalidate();
					} else {
						item.invalidate();
					}
				}
			}
		}
	}

	/**
	 * 更新指定指标的Canvas
	 */
	public void invalidateByType(KParamType... types) {
		if (types == null || types.length == 0) {
			return;
		}
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				View item = getParamViewByType(v, types);
				if (item != null) {
					item.invalidate();
				}
				// The title flag is cleared on each visible row, so redrawing by type never asks
				// for a title refresh.
				setItemFlag(v, false);
			}
		}
	}

	/**
	 * 设置标题是否刷新标志
	 */
	public final void setItemFlag(View v, boolean isInvalidateTitle) {
		ParamItemView itemView = (ParamItemView) v;
		itemView.invalidateTitle(isInvalidateTitle);
	}

	/**
	 * 显示指标
	 * 
	 * @param kParam
	 */
	public final void bindParam(View v, KParam kParam) {
		// The skin is reapplied only when the row was not VISIBLE before this call.
		boolean isVisibilityChange = false;
		if (v.getVisibility() != View.VISIBLE) {
			isVisibilityChange = true;
			v.setVisibility(View.VISIBLE);
		}
		ParamItemView itemView = (ParamItemView) v;
		itemView.setParam(kParam);
		if (isVisibilityChange) {
			itemView.applyFace(lookFace);
		}
	}

	/**
	 * 绑定每个指标
	 */
	public final void bindParams() {
		// Does nothing until the container has a data model, and chartContainer must be non-null
		// here. Example: with three current params and one row, two rows are appended and rows 0
		// to 2 take params 0 to 2; if the list later drops to one param, rows 1 and 2 turn GONE
		// but stay in the layout.
		if (chartContainer.getDataModel() != null) {
			List<KParam> currentParams = KParamModel.getInstance().getCurrentParams();
			int requireCount = currentParams.size();
			while (getChildCount() < requireCount) {
				addItemView(getChildCount());
			}
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				if (i >= requireCount) {
					v.setVisibility(View.GONE);
				} else {
					KParam kParam = currentParams.get(i);
					if (v instanceof ParamItemView) {
						bindParam(v, kParam);
					}
				}
			}
		}
	}

	/**
	 * 设置指标是否总是使用白色风格
	 */
	public void setAlwaysWhiteStyle(boolean flag) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof ParamItemView) {
				((ParamItemView) v).setAlwaysWhiteStyle(flag);
			}
		}
	}

	/**
	 * Must run before any row is built, because addItemView and getItemHight read chartContainer;
	 * each call also appends another row with index 0.
	 */
	public void setHolder(KChartContainer chartContainer) {
		setOrientation(LinearLayout.VERTICAL);
		this.chartContainer = chartContainer;
		KParamModel.getInstance().addListener(this);

		addItemView(0);
	}

	public void setRightDistance(int rightDistance) {
		this.rightDistance = rightDistance;
	}

	/**
	 * 更新高度
	 * 
	 * @param orientation
	 */
	public void updateItemHeights(int orientation) {
		int count = getChildCount();
		LinearLayout.LayoutParams param = null;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			param = (LinearLayout.LayoutParams) v.getLayoutParams();
			// Row 0 uses the height for the current configuration; the other rows use the
			// container's landscape bottom height whenever the passed orientation is not portrait.
			if (i != 0 && orientation != Configuration.ORIENTATION_PORTRAIT) {
				param.height = chartContainer.getLandscapeBottomParamItemHeight();
			} else {
				param.height = getItemHight();
			}
		}

		// The group must be attached to a parent here, since getParent() is used without a null
		// check.
		getParent().requestLayout();
	}

	/**
	 * 设置DDE指标
	 * 
	 */
	public void setDdeParam(KParam param) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				// Only the third-area view of each visible row takes the param; a view that is not
				// a KChartDDEView is just redrawn.
				View item = getParamViewByType(v, KParamType.THIRD_INDEX);
				if (item != null) {
					if(item instanceof KChartDDEView){
						((KChartDDEView) item).setParam(param);
					} else {
						item.invalidate();
					}
				}
			}
		}
	}

	/**
	 * 设置周期
	 * 
	 * @param kLinePeriod
	 */
	public void setDdePeriod(KChartMiddleLayout.KLinePeriod kLinePeriod) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v.getVisibility() == View.VISIBLE) {
				// As in setDdeParam, only a KChartDDEView receives the period; any other
				// third-area view is redrawn.
				View item = getParamViewByType(v, KParamType.THIRD_INDEX);
				if (item != null) {
					if(item instanceof KChartDDEView){
						((KChartDDEView) item).setPeriod(kLinePeriod);
					} else {
						item.invalidate();
					}
				}
			}
		}
	}
}
