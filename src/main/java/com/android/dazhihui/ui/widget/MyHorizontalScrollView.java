/*
 * Horizontal scroll view that, after the base class has handled each scroll-position change,
 * passes the new and old offsets to an optional ScrollViewListener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	public ScrollViewListener scrollListener = null;

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// When no listener is set, scrolls are handled only by the base class.
		if (scrollListener != null) {
			scrollListener.onScrolled(this, x, y, oldx, oldy);
		}
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollListener = scrollViewListener;
	}

	/**
	 * Receives the scrolled view plus its new and previous x and y offsets in pixels.
	 */
	public interface ScrollViewListener {
		void onScrolled(MyHorizontalScrollView scrollView,
				int x, int y,
				int oldx, int oldy);
	}
}
