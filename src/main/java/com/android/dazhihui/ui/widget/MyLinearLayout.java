/*
 * LinearLayout that answers SelfStockRefreshLayout's top and bottom queries by passing them to a
 * separately set ScrollPeakListener. While no listener is set, both queries answer false. It also
 * keeps the context and a LayoutInflater made from it in public fields.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout implements SelfStockRefreshLayout.ScrollPeakListener{

	public LayoutInflater inflater;
	public Context context;
	public SelfStockRefreshLayout.ScrollPeakListener scrollPeakListener;
	public MyLinearLayout(Context context) {
		this(context, null);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/** 滑动到顶部 */
	@Override
	public boolean isAtTop() {
		if(scrollPeakListener != null){
			return scrollPeakListener.isAtTop();
		}else{
			return false;
		}
	}

	/** 滑动到底部 */
	@Override
	public boolean isAtBottom() {
		if(scrollPeakListener != null){
			return scrollPeakListener.isAtBottom();
		}else{
			return false;
		}
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	
	/**
	 * Replaces any previous delegate, and passing null brings back the false answers for both
	 * edges.
	 */
	public void setOnScrollPeakListener(SelfStockRefreshLayout.ScrollPeakListener scrollPeakListener) {
		this.scrollPeakListener = scrollPeakListener;
	}
}
