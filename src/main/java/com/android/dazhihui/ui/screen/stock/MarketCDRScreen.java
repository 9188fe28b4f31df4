/*
 * Hosts three market tabs in a tab header and swaps one fragment per tab inside a single
 * container. initView builds menuItems from menuNames and registers the tab labels, then checks
 * tab 0. Each tab's fragment is created once, on its first check, and added under a per-index tag;
 * later checks show it and resume its requests, and unchecks hide it and stop them. The tab id
 * passed to onTabCheckedChanged is used directly as an index into menuItems, and currentTabIndex
 * lets onSkinChanged find the visible fragment.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.CompoundButton;

import com.android.dazhihui.ui.model.stock.CDRMenuVo.MenuItem;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.market.MarketCDRJiChuFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketCDRLinkFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketCDRSubFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * CDR 下属页面
 *
 */

public class MarketCDRScreen extends BaseActivity implements
		DzhHeader.HeaderCheckedListener,DzhHeader.OnHeaderActionListener,DzhHeader.HeaderClickListener{
	View rootView;
	private DzhHeader header;
	private View fragmentContainer;
	private String[] menuNames = new String[] {"CDR","CDR联动","基础券"};
	private int[] menuIds = new int[] {1,2,3,4};
	/**
	 * Built once in initView; its order must match the tab labels registered there, because tab
	 * ids index straight into it.
	 */
	private List<MenuItem> menuItems;
	/**
	 * Updated only when a tab is checked on, so it always names the tab whose fragment was last
	 * shown or added.
	 */
	private int currentTabIndex;
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.market_cdr_screen);
		rootView = findViewById(R.id.root_view);
		header = (DzhHeader) findViewById(R.id.dzhMainHeader);
		header.setOnHeaderButtonClickListener(this);
		fragmentContainer = findViewById(R.id.fragmentContent);
		List<String> menuNameList = new ArrayList<String>();
		// Each item's urlPath is the string form of menuIds at the same position, e.g. the second
		// item ("CDR联动") gets "2".
		if(menuItems == null) {
			menuItems = new ArrayList<MenuItem>();
			for(int i = 0;i < menuNames.length; i++) {
				MenuItem item = new MenuItem();
				item.fname = menuNames[i];
				item.urlPath = String.valueOf(menuIds[i]);
				menuItems.add(item);
			}
		}
		for (int i = 0; i < menuItems.size(); i++) {
			menuNameList.add(menuItems.get(i).fname);
		}
		List<String> headerIds = new ArrayList<String>();
		headerIds.add("CDR");
		headerIds.add("CDR联动");
		headerIds.add("基础券");
		// These labels are in the same order as menuNames, so tab index 1 maps to the item named
		// "CDR联动" that createTabFragment turns into the link fragment.
		header.initWithTabs(this, this,headerIds);
		header.setOnCheckedChangeListener(this);
		// Checking tab 0 fires onTabCheckedChanged, which creates and adds the first fragment, so
		// initView must run before any tab callback reads menuItems.
		header.checkTab(0, -1);
	}

	/**
	 * Called twice on a switch, once to uncheck the old tab and once to check the new one; the
	 * analytics event is sent only when the item's countid is positive.
	 */
	@Override
	public void onTabCheckedChanged(CompoundButton checkedView,
			int checkedViewId, boolean isCheck) {
		FragmentManager fm = getSupportFragmentManager();
		Fragment curFragment = fm
				.findFragmentByTag(getTabTag(checkedViewId));
		if(menuItems.get(checkedViewId).countid > 0) {
			Functions.countEvent("", menuItems.get(checkedViewId).countid);
		}
		// A tagged fragment already exists, so it is reused: hiding it also stops its requests, so
		// only the visible tab keeps loading.
		if (curFragment != null) {
			if (isCheck) {
				fm.beginTransaction().show(curFragment)
						.commitAllowingStateLoss();
				if (curFragment instanceof BaseFragment) {
					((BaseFragment) curFragment).resumeRequests();
				}
				currentTabIndex = checkedViewId;
			} else {
				fm.beginTransaction().hide(curFragment)
						.commitAllowingStateLoss();
				if (curFragment instanceof BaseFragment) {
					((BaseFragment) curFragment).stopRequests();
				}
			}
		} else {
			// An uncheck of a tab that never had a fragment does nothing; only a check creates one
			// and adds it under its tag.
			if (isCheck) {
				Fragment newFragment = createTabFragment(checkedViewId);
				if (newFragment != null) {
					fm.beginTransaction().add(R.id.fragmentContent, newFragment, getTabTag(checkedViewId)).commitAllowingStateLoss();
				}
				currentTabIndex = checkedViewId;
			}
		}

	}

	/**
	 * For example, tab 2 gets the tag "dzh:TabCDR:2".
	 */
	private String getTabTag(int pivot) { // 每个fragmentcontainer中id唯一，判断是否能复用
		// tag一致时会直接使用已有的fragment，不再调用createTabFragment生成实例
		return "dzh:TabCDR:" + pivot;
	}

	/**
	 * Chooses by comparing the item's name with menuNames, so any name other than the first two
	 * falls through to the base-security fragment, e.g. "基础券" at index 2.
	 */
	private Fragment createTabFragment(int pivot) {
		Fragment curFragment = null;
		if (menuItems.get(pivot).fname.equals(menuNames[0])) {
			curFragment = new MarketCDRSubFragment();
		} else if(menuItems.get(pivot).fname.equals(menuNames[1])) {
			curFragment = new MarketCDRLinkFragment();
		}else {
			curFragment = new MarketCDRJiChuFragment();
		}
		return curFragment;
	}
	@Override
	public void onSkinChanged(ScreenEvent mode) {
		if (header != null) {
			header.refreshSkin();
			// Only the fragment of the current tab is reskinned here.
			Fragment curFragment = getSupportFragmentManager()
					.findFragmentByTag(getTabTag(currentTabIndex));
			if (curFragment != null && curFragment instanceof BaseFragment) {
				((BaseFragment) curFragment).applySkin(mode);
			}
		}
		// The root background is a fixed dark ARGB color in BLACK mode and opaque white otherwise.
		if (mode == ScreenEvent.BLACK) {
			rootView.setBackgroundColor(0xff11141a);
		} else {
			rootView.setBackgroundColor(0xffffffff);
		}
	}
	@Override
	public boolean onHeaderButtonClick(View v) {
		// Tag 0 closes the screen and tag 3 opens stock search; other tags do nothing, but the
		// click is still reported as handled.
		switch ((Integer) v.getTag()) {
		case 0:
			finish();
			break;
		case 3:
			Intent intent = new Intent(this,SearchStockScreen.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return true;
	}


	@Override
	public void onConfigHeader(Context ctx, DzhHeader.HeaderConfig config) {
		config.flags = 200;
	}

	@Override
	public void setHeader(DzhHeader header) {
		this.header = header;
	}
}
