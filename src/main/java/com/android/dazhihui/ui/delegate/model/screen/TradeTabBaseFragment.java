/*
 * Builds a tabbed trading screen of up to five radio-button tabs over a ViewPager, each tab paired
 * with one child fragment. Subclasses supply a string-array resource of titles and fill the
 * fragment list, and the two must match in count or the pager is never set up. Tab clicks move the
 * pager, and page changes update the tab selection and indicator, call the onTabChanged hook, then
 * refresh the shown fragment. The selected index is kept in selectedTab and shared by the click
 * and page paths.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.android.dazhihui.AppState;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.margin.ContractBookFragment;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonEntrust;
import com.android.dazhihui.ui.delegate.screen.margin.MarginDirectEntrust;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.R;
import com.pelnotra.ui.widget.FMPlayBottomLayout;

import java.util.ArrayList;

/**
 * 交易通用Tab ViewPage模块首页父类
 */
public abstract class TradeTabBaseFragment extends DelegateBaseFragment {

	private View rootView;

	private FrameLayout contentLayout;

	private RadioButton tab1;

	private RadioButton tab2;

	private RadioButton tab3;

	private RadioButton tab4;

	private RadioButton tab5;

	private Button redDot1;

	private Button redDot2;

	private Button redDot3;

	private Button redDot4;

	private Button redDot5;

	private LinearLayout indicatorLayout;

	private View indicatorView;

	private ViewPager viewPager;

	//当前Tab索引值
	private int selectedTab;

	//TabNum
	private int tabCount;

	//自定义动画 默认关闭
	private boolean animationEnabled = false;

	/**
	 * Parallel arrays: index i holds tab i and its red dot, filled in bindViews for all five slots
	 * whatever the tab count.
	 */
	private RadioButton[] tabRadios;

	private Button[] redDots;

	private String[] tabTitles;

	private FragmentPagerAdapter pagerAdapter;

	private ArrayList<Fragment> fragments;

	/**
	 * Must add exactly one fragment per shown tab, in tab order, or setupTabs rejects the setup.
	 */
	public abstract void addFragments(ArrayList<Fragment> frags);

	/**
	 * Resource id of a string array; it is read once and cached by getTabTitles.
	 */
	public abstract int getTabTitlesRes();

	//交易存在迷你播放器条
	private FMPlayBottomLayout fmPlayLayout;

	private BadgeView badgeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_tab_base,container, false);
		bindViews();
		// The initial tab is selected only when setup succeeds, so a mismatched subclass shows an
		// empty pager.
		if (setupTabs()) {
			selectTab(getInitialTab());
			viewPager.setCurrentItem(getInitialTab());
			// Called directly because setCurrentItem on the page the pager already shows may not
			// reach onPageSelected.
			updateIndicator(selectedTab);
		}
		return rootView;
	}

	protected void bindViews() {
		// The header is always hidden here; a subclass overriding bindViews must still fill every
		// field used later.
		rootView.findViewById(R.id.tradeTabBase_Header).setVisibility(View.GONE);
		contentLayout=(FrameLayout) rootView.findViewById(R.id.flContent);
		tab1 = (RadioButton) rootView.findViewById(R.id.tradeTabBase_Tab1);
		tab2 = (RadioButton) rootView.findViewById(R.id.tradeTabBase_Tab2);
		tab3 = (RadioButton) rootView.findViewById(R.id.tradeTabBase_Tab3);
		tab4 = (RadioButton) rootView.findViewById(R.id.tradeTabBase_Tab4);
		tab5 = (RadioButton) rootView.findViewById(R.id.tradeTabBase_Tab5);
		redDot1 = (Button) rootView.findViewById(R.id.RedDot_button1);
		redDot2 = (Button) rootView.findViewById(R.id.RedDot_button2);
		redDot3 = (Button) rootView.findViewById(R.id.RedDot_button3);
		redDot4 = (Button) rootView.findViewById(R.id.RedDot_button4);
		redDot5 = (Button) rootView.findViewById(R.id.RedDot_button5);
		tabRadios = new RadioButton[5];
		redDots=new Button[5];
		tabRadios[0] = tab1;
		redDots[0] = redDot1;
		tabRadios[1] = tab2;
		redDots[1] = redDot2;
		tabRadios[2] = tab3;
		redDots[2] = redDot3;
		tabRadios[3] = tab4;
		redDots[3] = redDot4;
		tabRadios[4] = tab5;
		redDots[4] = redDot5;
		viewPager = (ViewPager) rootView
				.findViewById(R.id.tradeTabBase_ViewPage);
		fmPlayLayout = (FMPlayBottomLayout) rootView
				.findViewById(R.id.fm_play_layout);
		indicatorLayout = (LinearLayout) rootView.findViewById(R.id.indicatorLayout);
		indicatorView = rootView.findViewById(R.id.indicatorView);

	}

	private boolean setupTabs() {
		TabClickListener clickListener = new TabClickListener();
		tabCount=getTabTitles().length;
		// Titles beyond five are dropped; for example seven titles give tabCount 5. Tabs past
		// tabCount keep their layout visibility.
		tabCount=tabCount<=5?tabCount:5;
		for (int i = 0; i < tabCount; i++) {
			tabRadios[i].setVisibility(View.VISIBLE);
			tabRadios[i].setText(getTabTitles()[i]);
			tabRadios[i].setOnClickListener(clickListener);
			redDots[i].setVisibility(View.INVISIBLE);
		}
		if (tabCount == 1) {
			rootView.findViewById(R.id.rl_headers).setVisibility(View.GONE);
		}
		fragments = new ArrayList<Fragment>();
		addFragments(fragments);
		// For example three titles and two fragments log an error and return false, leaving no
		// adapter on the pager.
		if (fragments == null || fragments.isEmpty() || fragments.size()!=tabCount) {
			Functions.logError("TradeTabBaseActivity", "Tab菜单与界面无法匹配！"
					);
			return false;
		}
		pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				// Out-of-range positions yield null rather than throwing.
				if (i >= 0 && i < fragments.size())
					return fragments.get(i);
				return null;
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		// The limit equals the page count, so every page stays alive once created.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				// Opening the page whose title matches the convertible-bond menu string hides a
				// shown badge and stores "0" under the current trade id.
				if(badgeView!=null&&badgeView.isShown()&& getTabTitles()[position].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))){
					badgeView.hide();
					TradeManager.saveValue("" + TradeManager.currentId, TradeConfig.convertibleBondKey, "0");
				}
				selectTab(position);
				updateIndicator(selectedTab);
				onTabChanged();
				// instantiateItem returns the fragment the adapter already holds for this
				// position, so the refresh below reaches the live page.
				Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, position);
				if (fragment != null) {
					// Tab-view fragments are excluded because they load through their own
					// visibility hint.
					if (fragment instanceof TradeTableBaseFragment && !(fragment instanceof TradeTabViewBaseFragment)) {
						((TradeTableBaseFragment)fragment).reload();
					}
					if (fragment instanceof MarginCommonEntrust) {
						((MarginCommonEntrust) fragment).refreshEntrust();
					}else if (fragment instanceof MarginDirectEntrust) {
						((MarginDirectEntrust) fragment).refreshDirectEntrust();
					}else if(fragment instanceof ContractBookFragment){
						((ContractBookFragment) fragment).findViews();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
		return true;
	}

	public void updateIndicator(int position) {
		if (animationEnabled) {
			TranslateAnimation anim = null;
			// Multiplying before dividing keeps integer precision: width 1080, position 2,
			// tabCount 4 gives 540. Start and end match, so the indicator jumps there, and
			// fill-after keeps it in place.
			int start = AppState.getInstance().getScreenWidth() * position / tabCount;
			anim = new TranslateAnimation(start, start, 0, 0);
			if (anim != null) {
				anim.setDuration(300);
				anim.setFillAfter(true);
				indicatorView.startAnimation(anim);
			}
		}
	}

	/**
	 * Out-of-range positions leave the selection unchanged; otherwise every shown tab is cleared
	 * and only the chosen one is marked.
	 */
	private void selectTab(int position) {
		if (position < 0 || position >= tabCount)
			return;
		for (int i = 0; i < tabCount; i++) {
			tabRadios[i].setSelected(false);
		}
		tabRadios[position].setSelected(true);
		selectedTab = position;
	}

	public String[] getTabTitles() {
		if (tabTitles == null) {
			tabTitles = getResources().getStringArray(getTabTitlesRes());
		}
		return tabTitles;
	}

	/**
	 * Subclasses may override this; it is used before the pager has any page shown.
	 */
	public int getInitialTab() {
		return 0;
	}

	/**
	 * Clicks only move the pager; the tab highlight follows through onPageSelected.
	 */
	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			int position = -1;
			if (id == R.id.tradeTabBase_Tab1) {
				position = 0;
			} else if (id == R.id.tradeTabBase_Tab2) {
				position = 1;
			} else if (id == R.id.tradeTabBase_Tab3) {
				position = 2;
			} else if (id == R.id.tradeTabBase_Tab4) {
				position = 3;
			} else if (id == R.id.tradeTabBase_Tab5) {
				position = 4;
			}
			// An unknown id stores -1 here even though nothing else happens.
			selectedTab = position;
			if (position != -1) {
				updateIndicator(selectedTab);
				// If the position is already current, the pager does not report a page change, so
				// no fragment refresh runs.
				viewPager.setCurrentItem(position);
			}
		}
	}
	//切换tab回调方法 方便扩展使用
	public void onTabChanged() {
	}
}
