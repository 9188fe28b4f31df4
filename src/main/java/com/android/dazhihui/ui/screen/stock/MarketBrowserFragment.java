/*
 * A BrowserFragment that reloads its content whenever its requests are resumed and leaves its
 * header callbacks empty.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;

import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MarketBrowserFragment extends BrowserFragment implements DzhHeader.OnHeaderActionListener {
	public static BrowserFragment newInstance(Bundle args) {
		BrowserFragment f = new MarketBrowserFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
	}

	@Override 
	public void onHeaderAttached(DzhHeader header) {
		
	}
	
	@Override 
	public void onHeaderAction(Context context, DzhHeader.HeaderConfig config) {
	}

	/**
	 * MainContainer.showTab calls resumeRequests when an already-added fragment is shown again, so
	 * returning to this page reloads it.
	 */
	@Override 
	public void resumeRequests() {
		super.resumeRequests();
		onLoadData();
	}

	@Override 
	public void onHiddenChanged(boolean isVisibleToUser) {
		super.onHiddenChanged(isVisibleToUser);
	}
}
