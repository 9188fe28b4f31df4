/*
 * GridView that registers itself as its own scroll listener. It records the latest first visible
 * item, visible item count and total item count, which the getters return. It also calls an
 * optional ScrollIdleListener each time scrolling comes to rest.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

public class MySelfStockGridView extends GridView implements AbsListView.OnScrollListener {
	public int totalItemCount;
	public int firstVisibleItem;
	public int visibleItemCount;
    public ScrollIdleListener scrollIdleListener;
	
	public MySelfStockGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public MySelfStockGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupView(context);
	}

	public MySelfStockGridView(Context context) {
		super(context);
		setupView(context);
	}

	/**初始化*/
	public final void setupView(Context context){
		// A grid holds only one OnScrollListener, so any later setOnScrollListener call would
		// replace this one and stop both the recorded counts and the idle callbacks.
		this.setOnScrollListener(this);
		// A cache color hint of 0 is transparent, so no solid color is painted behind items while
		// scrolling.
		this.setCacheColorHint(0);
	}
	
	public int getFirstVisibleItem() {
		return firstVisibleItem;
	}

	public int getTotalItemCount() {
		return totalItemCount;
	}

	public int getVisibleItemCount() {
		return visibleItemCount;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the idle state triggers the callback; touch scrolling and fling states are ignored.
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE  && (scrollIdleListener!=null)){
			scrollIdleListener.onScrollIdle();
		}
	}
	
    public void setmScrollIdleListener(ScrollIdleListener scrollIdleListener){
    	this.scrollIdleListener = scrollIdleListener;
    }
    
    public interface ScrollIdleListener{
    	public void onScrollIdle();
    }
    
}
