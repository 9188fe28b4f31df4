/*
 * Hosts two tabbed pages under a header and switches between them by showing and hiding fragments
 * in one container. init builds the tab labels, picks the starting tab from the launching intent
 * and hands the labels to the header, but adds no fragment itself. Each page is created and added,
 * tagged by its tab index, the first time the header reports that tab as checked. After that it is
 * only shown or hidden, with its requests resumed or stopped to match. selectedTab follows the
 * shown tab so applyTheme can restyle that page.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketHLTFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHLTHQFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

public class MarketHLTScreen extends BaseActivity implements
		DzhHeader.HeaderCheckedListener, DzhHeader.HeaderClickListener,
		DzhHeader.OnHeaderActionListener {

	View rootView;

	private String[] tabNames = { "沪伦通", "行情联动" };
	private int[] tabTypes = { 42, 0 };

	private DzhHeader header;
	private View fragmentContainer;

	/**
	 * Index of the tab whose fragment is currently shown; applyTheme reads it to find the fragment
	 * to restyle.
	 */
	private int selectedTab = 0;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.market_hlt_screen);

		rootView = (View) findViewById(R.id.root_view);
		header = (DzhHeader) findViewById(R.id.dzhMainHeader);
		fragmentContainer = findViewById(R.id.fragmentContent);

		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < tabNames.length; i++) {
			labels.add(tabNames[i]);
		}

		Intent it = getIntent();
		if (it != null) {
			int type = it.getIntExtra("type", 0);
			// The target index comes from the label list, so it is 0 while "沪伦通" is the first
			// label.
			if (type == 207) {// 沪伦通
				// 如果是沪伦通使用默认的TAB
				selectedTab = labels.indexOf("沪伦通");
			}
			// indexOf returns -1 when the label is absent, so this clamps that case back to the
			// first tab.
			if (selectedTab < 0) {
				selectedTab = 0;
			}
		}

		header.createWithTabs(this, this, labels);
		header.setOnCheckedChangeListener(this);
		header.selectTab(selectedTab, -1);
	}

	@Override
	public void onHeaderCheckedChanged(CompoundButton buttonView, int index,
			boolean checkedState) {

		FragmentManager supportFM = getSupportFragmentManager();

		// Fragments are found again by their tab tag, so each tab's page is built once and reused
		// on later checks.
		Fragment f = supportFM.findFragmentByTag(tabTag(index));
		if (f != null) {

			if (checkedState) {
				// commitAllowingStateLoss lets the switch go through even if the activity state
				// has already been saved.
				supportFM.beginTransaction().show(f).commitAllowingStateLoss();

				if (f instanceof BaseFragment) {
					((BaseFragment) f).resumeRequests();
				}
				selectedTab = index;
			} else {
				supportFM.beginTransaction().hide(f).commitAllowingStateLoss();

				if (f instanceof BaseFragment) {
					((BaseFragment) f).stopRequests();
				}
			}

		} else {

			// Unchecking a tab whose page was never created does nothing.
			if (checkedState) {
				Fragment newTabFm = createTabFragment(index);
				if (newTabFm != null) {
					supportFM.beginTransaction().add(R.id.fragmentContent, newTabFm, tabTag(index)).commitAllowingStateLoss();
				}
				selectedTab = index;
			}
		}
	}

	private String tabTag(int index) {
		// For example, tab 1 gets the tag "dzh:TabHLT:1".
		return "dzh:TabHLT:" + index;
	}

	private Fragment createTabFragment(int index) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		// Index 1 gets the quote-linkage page and every other index gets MarketHLTFragment; both
		// get an empty argument bundle.
		if (index == 1) {// 行情联动
			fragment = MarketHLTHQFragment.newInstance(args, index);
		} else {
			fragment = MarketHLTFragment.newInstance(args, index);
		}
		return fragment;
	}

	@Override
	public void applyTheme(ScreenEvent style) {
		if (header != null) {
			header.updateTheme();

			FragmentManager supportFM = getSupportFragmentManager();
			// Only the currently selected tab's fragment is retheming here; hidden tabs are not
			// passed the new style.
			Fragment f = supportFM.findFragmentByTag(tabTag(selectedTab));
			if (f != null && f instanceof BaseFragment) {
				((BaseFragment) f).changeTheme(style);
			}
		}

		if (style == ScreenEvent.BLACK) {
			rootView.setBackgroundColor(0xff11141a);
		} else {
			rootView.setBackgroundColor(0xffffffff);
		}
	}

	@Override
	public void configureHeader(Context context, DzhHeader.HeaderConfig config) {
		config.style = 200;
		config.clickListener = this;
	}

	@Override
	public void onHeaderReady(DzhHeader header) {
	}

	@Override
	public boolean onHeaderButtonClick(View view) {
		// The button tag 0 closes the screen; every click reports itself as handled.
		if (((Integer) view.getTag()).intValue() == 0) {
			finish();
		}
		return true;
	}
}
