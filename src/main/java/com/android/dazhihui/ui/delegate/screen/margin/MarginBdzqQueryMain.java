/*
 * Hosts a small tab menu over a shared content area, with one MarginQueryFragment per tab. Tab
 * index 1 maps to category 12252 and index 2 to category 12254. A tab click turns the tab's text
 * into an index through selectTab. showTab then redraws the tabs, hides and pauses the previous
 * fragment, and adds or re-shows the chosen one. Fragments are kept under the tag "1" or "2", so
 * switching back reuses the existing instance instead of creating a new one.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.R;

/**
 * 融资融券查询菜单Fragment
 */
public class MarginBdzqQueryMain extends DelegateBaseFragment {
	/**
	 * 当前选中的菜单项
	 */
	private int selectedIndex = 1;
	/**
	 * 上一次选中菜单项，用于切换菜单动画
	 */
	private int lastIndex;
	/**
	 * Fragment管理器
	 */
	private FragmentManager fragmentManager;
	/**
	 * 当前正在显示的Fragment
	 */
	private BaseFragment currentFragment;
	/**
	 * 最上方菜单项视图
	 */
	private TextView[] tabViews;
	/**
	 * 菜单内容数组，动态获取
	 */
	private String[] menuItems;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setupTabs calls refreshTabs, which needs tabViews, so the views must be bound first.
		View view = inflater.inflate(R.layout.trade_newstock_layout, container, false);
		bindTabViews(view);
		bindClickListeners();
		setupTabs();
		return view;
	}

	/**
	 * 绑定各个视图
	 */
	private void bindTabViews(View view) {
		// There are always three views. refreshTabs hides any view beyond the length of the menu
		// array.
		tabViews = new TextView[3];
		tabViews[0] = (TextView) view.findViewById(R.id.tv_xgsg);
		tabViews[1] = (TextView) view.findViewById(R.id.tv_zqcx);
		tabViews[2] = (TextView) view.findViewById(R.id.tv_zqfq);
	}

	/**
	 * 刷新Tab上的数据，决定Tab可见和消失状态
	 */
	public void refreshTabs() {
		// The selected index is turned into a title and then into its position in the menu array.
		// If the title is missing from the array, no tab text or colour changes at all. With a
		// two-item menu, the third view is hidden.
		menuItems = getResources().getStringArray(R.array.MarginBdzqMenu);
		String strMenu = menuTitle(selectedIndex);
		int index = indexOfMenu(strMenu);
		if (index != -1) {
			for (int i = 0; i < tabViews.length; i++) {
				if (i < menuItems.length) {
					tabViews[i].setText(menuItems[i]);
					tabViews[i].setTextColor(0xFF000000);
					if (index == i) {
						tabViews[i].setTextColor(0xFF3572F1);
					}
				} else {
					tabViews[i].setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 初始化菜单的内容数据
	 */
	private void setupTabs() {
		// fragmentManager must be set before showTab, which returns early while it is null.
		fragmentManager = getActivity().getSupportFragmentManager();
		menuItems = getResources().getStringArray(R.array.MarginBdzqMenu);
		String intialTitle = menuItems[0];
		selectTab(intialTitle);
		showTab(selectedIndex, false);
	}

	/**
	 * 绑定菜单点击事件
	 */
	private void bindClickListeners() {
		TabClickListener listener = new TabClickListener();
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i].setOnClickListener(listener);
		}
	}

	/**
	 * 根据菜单title获取index，并选择它
	 */
	private void selectTab(String title) {
		// Only the two titles are recognised. Any other text leaves selectedIndex unchanged, so
		// the click listener simply shows the current tab again.
		if (title.equals(getResources().getString(R.string.MarginCommonQueryMenu_KRZBD))) {
			if (selectedIndex == 1) {// 已经选中不需要更新视图
				return;
			}
			selectedIndex = 1;
		} else if (title.equals(getResources().getString(R.string.MarginCommonQueryMenu_KRQBD))) {
			if (selectedIndex == 2) {
				return;
			}
			selectedIndex = 2;
		}
	}

	/**
	 * 创建对应菜单的Fragment
	 */
	private BaseFragment createFragment(int index) {
		// Indexes other than 1 and 2 get a fragment with no arguments.
		BaseFragment frag = new MarginQueryFragment();
		Bundle bundle = new Bundle();
		switch (index) {
		case 1:
			bundle.putInt("category", 12252);
			frag.setArguments(bundle);
			break;
		case 2:
			bundle.putInt("category", 12254);
			frag.setArguments(bundle);
			break;
		default:
		}
		return frag;
	}

	/**
	 * 显示指定菜单；带过渡动画效果
	 *
	 * @param index          菜单索引
	 * @param startAnimation 是否执行动画
	 */
	private void showTab(int index, boolean startAnimation) {
		// 更新选中项
		selectedIndex = index;
		// 更新Tab
		refreshTabs();
		// 创建Fragment
		BaseFragment newFragment = null;
		// refreshTabs has already run before the null check, so the tabs update even when no
		// fragment can be shown.
		BaseFragment prevFragment = currentFragment;
		if (fragmentManager == null) {
			return;
		}
		newFragment = findOrCreateFragment(fragmentManager, index);
		currentFragment = newFragment;
		// 显示Fragment
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (startAnimation) {
			// Moving to a lower index slides the content right, and moving to a higher or equal
			// index slides it left.
			if (lastIndex > index) {
				transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
			} else {
				transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
			}
		}
		// Clicking the already selected tab makes prevFragment and newFragment the same object, so
		// it is stopped, hidden, shown again and resumed within one transaction.
		if (prevFragment != null) {
			prevFragment.stopRequests();
			transaction.hide(prevFragment);
		}
		if (!newFragment.isAdded()) {
			// The tag must match the one findOrCreateFragment looks up, or every switch would
			// create a new fragment.
			transaction.add(R.id.trade_content, newFragment, "" + index);
		} else {
			transaction.show(newFragment);
		}
		lastIndex = index;
		if (currentFragment != null) {
			currentFragment.resumeRequests();
		}
		// Allows the commit even after the activity's state has been saved. Instead of an
		// exception, the change may be lost.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 查找已有Fragment实例，不存在重新创建
	 */
	private BaseFragment findOrCreateFragment(FragmentManager fragmentManager, int index) {
		BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag("" + index);
		if (fragment == null) {
			fragment = createFragment(index);
		}
		return fragment;
	}

	/**
	 * 通过index获取相应的title文字
	 */
	private String menuTitle(int index) {
		// Unknown indexes fall back to the first title.
		String title = getResources().getString(R.string.MarginCommonQueryMenu_KRZBD);
		switch (index) {
		case 1:
			title = getResources().getString(R.string.MarginCommonQueryMenu_KRZBD);
			break;
		case 2:
			title = getResources().getString(R.string.MarginCommonQueryMenu_KRQBD);
			break;
		default:
		}
		return title;
	}

	/**
	 * 通过title获取其在数组中的index，若不存在返回-1
	 */
	private int indexOfMenu(String menu) {
		for (int i = 0; i < menuItems.length; i++) {
			if (menu.equals(menuItems[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps each view id to its own tab's current text and always calls showTab, even when the
	 * selection is unchanged.
	 */
	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_xgsg) {
				selectTab(tabViews[0].getText().toString());
			} else if (id == R.id.tv_zqcx) {
				selectTab(tabViews[1].getText().toString());
			} else if (id == R.id.tv_zqfq) {
				selectTab(tabViews[2].getText().toString());
			}
			showTab(selectedIndex, false);
		}
	}

}
