/*
 * Hosts one StockChartFragment inside a FrameLayout built in code, and manages orientation,
 * fullscreen and notch padding around it. A static list of screens lets init finish the oldest
 * once more than maxInstances are open, and onDestroy removes each screen from that list. A
 * ScreenRotationHelper, built only when the network is available at creation, is started in
 * onResume when autoRotate is set and stopped in onPause, setAutoRotate and onDestroy. Back
 * presses first unwind the chart's MORE view and landscape before leaving.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.util.NetworkMonitor;
import support.core.app.util.ScreenRotationHelper;
import app.ThemeManager;
import com.gyf.immersionbar.BarProperties;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.OnBarListener;

import java.util.Vector;

public class StockChartScreen extends BaseActivity {
	/**
	 * Shared by every screen in the order init added them, so index 0 is the oldest still
	 * registered.
	 */
	public static Vector<StockChartScreen> instances = new Vector<StockChartScreen>();
	public static int maxInstances = 3;
	public View contentView;
	public StockChartFragment chartFragment;
	public ScreenRotationHelper orientationHelper;
	public boolean autoRotate = true;
	/**
	 * Uptime in milliseconds of the latest onResume, or of construction before the first resume.
	 */
	public long resumeTime = SystemClock.uptimeMillis();

	/**
	 * Static accessor used by the anonymous listeners below to reach the content view.
	 */
	public static View getContentView(StockChartScreen that) {
		return that.contentView;
	}

	public StockChartFragment getChartFragment() {
		return chartFragment;
	}

	public void setFullscreenMode() {
		ImmersionBar.hideStatusBar(getWindow());
	}

	/**
	 * autoRotate is also read by onResume, so this choice decides whether the helper restarts
	 * after each pause.
	 */
	public void setAutoRotate(boolean b) {
		autoRotate = b;
		if (!b) {
			// Turning auto-rotate off pins portrait and stops the rotation helper.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if (orientationHelper != null) {
				orientationHelper.stop();
			}
		} else if (orientationHelper != null) {
			orientationHelper.start(this);
			if (orientationHelper.getSystemRotationSetting(this) == 1) {
				// Releases the lock, but only when the helper's system setting reads 1.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		}
	}

	public void exitFullscreenMode() {
		ImmersionBar.showStatusBar(getWindow());
	}

	@Override
	public void changeStatusBar(LookFace face) {
		// The listener runs on every bar change, so notch padding is worked out again after each
		// rotation; the face argument is not used.
		ImmersionBar.with(this).setOnBarListener(new OnBarListener() {
			@Override
			public void onBarChange(BarProperties properties) {
				if (!ImmersionBar.hasNotchScreen(StockChartScreen.this)) {
					return;
				}
				// Landscape gets left padding; any other orientation resets the padding to zero.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					StockChartScreen.getContentView(StockChartScreen.this).setPadding(
							ImmersionBar.getNotchHeight(StockChartScreen.this), 0, 0, 0);
				} else {
					StockChartScreen.getContentView(StockChartScreen.this).setPadding(0, 0, 0, 0);
				}
			}
		}).transparentStatusBar().init();
	}

	@Override
	public void init(Bundle in) {
		// Loads the self-selected stock list from local storage only when it is empty, keeping any
		// list already loaded.
		if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0) {
			SelfSelectedStockManager.getInstance().loadDataFromLocal();
		}
		// Fullscreen is chosen from the orientation at creation; onConfigurationChanged keeps it
		// in step after that.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullscreenMode();
		} else {
			exitFullscreenMode();
		}
		contentView = new FrameLayout(this);
		// The fragment is added under this id and later found by it, so both uses must stay the
		// same; 2147483647 is Integer.MAX_VALUE.
		contentView.setId(2147483647);
		// White is chosen only for skin type 2.
		contentView.setBackgroundColor(ThemeManager.getThemeMode() == 2 ? Color.WHITE : Color.BLACK);
		setContentView(contentView);
		// The fragment is created only on first launch. After recreation the fragment manager
		// restores it, and chartFragment is looked up from the manager.
		if (in == null) {
			chartFragment = new StockChartFragment();
			if (getIntent() != null) {
				Bundle extras = getIntent().getExtras();
				chartFragment.setBundle(extras);
			}
			getSupportFragmentManager().beginTransaction().add(contentView.getId(), chartFragment).commitAllowingStateLoss();
		} else if (getSupportFragmentManager().findFragmentById(contentView.getId()) instanceof StockChartFragment) {
			chartFragment = (StockChartFragment) getSupportFragmentManager().findFragmentById(contentView.getId());
		}
		// Without network at creation the helper stays null, and every later start or stop call is
		// skipped.
		if (NetworkMonitor.getInstance().isAvailable()) {
			orientationHelper = new ScreenRotationHelper(this);
		}
		registerSkinChangeListener(new QMUISkinManager.OnSkinChangeListener() {
			@Override
			public void onSkinChange(QMUISkinManager manager, int oldSkin, int newSkin) {
				StockChartScreen.this.setLookFace();
				// -1 and -16777216 are the int values of Color.WHITE and Color.BLACK, so a skin
				// change repeats the colour rule applied in init.
				StockChartScreen.getContentView(StockChartScreen.this)
						.setBackgroundColor(ThemeManager.getThemeMode() == 2 ? -1 : -16777216);
			}
		});
		// keep at most maxInstances chart screens open, closing the oldest
		instances.add(this);
		// Screens already finishing are neither counted nor finished again. For example, with A, B
		// and C open and D just added, open is 4, so the second loop finishes A and stops once
		// open is 3.
		int open = 0;
		for (int i = 0; i < instances.size(); i++) {
			if (!instances.elementAt(i).isFinishing()) {
				open++;
			}
		}
		for (int i = 0; open > maxInstances && i < instances.size(); i++) {
			StockChartScreen screen = instances.elementAt(i);
			if (!screen.isFinishing()) {
				screen.finish();
				open--;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With a chart container, back on an OTHERS or STOCKH chart showing the MORE view returns
		// to the minute chart and keeps the screen; any other case falls through to the
		// landscape-then-leave rule.
		if ((chartFragment != null) && (chartFragment.getStockChartContainer() != null)) {
			StockChartContainer chartContainer = chartFragment.getStockChartContainer();
			if (((chartContainer.getStockType() == StockChartFragment.StockType.OTHERS)
					|| (chartContainer.getStockType() == StockChartFragment.StockType.STOCKH))
					&& (chartContainer.getSwitchType() == StockChartContainer.SwitchType.MORE)) {
				chartContainer.switchTo(StockChartContainer.SwitchType.MIN_CHART);
				return;
			}
			if (!isFinishing()) {
				// While landscape is requested, back first restores portrait, and only the next back
				// leaves the screen.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} else {
					super.onBackPressed();
				}
			}
			return;
		}
		// The same landscape-then-leave rule, for when there is no fragment or no chart container.
		if (!isFinishing()) {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				super.onBackPressed();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setFullscreenMode();
		} else {
			exitFullscreenMode();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (orientationHelper != null) {
			orientationHelper.stop();
		}
		// Portrait is requested after the helper stops; then the chart container is released and
		// the screen leaves the shared list, so later counts in init no longer include it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if ((chartFragment != null) && (chartFragment.getStockChartContainer() != null)) {
			StockChartContainer chartContainer = chartFragment.getStockChartContainer();
			if (chartContainer != null) {
				chartContainer.release();
			}
		}
		if (instances.contains(this)) {
			instances.remove(this);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reusing this screen with a new intent reloads the fragment from the new extras;
		// forceRefresh on the minute chart container is set even when the intent is null.
		if (chartFragment != null) {
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				chartFragment.reloadWithBundle(bundle);
			}
			if (chartFragment.getStockChartContainer() != null) {
				if (chartFragment.getStockChartContainer().getMinChartContainer() != null) {
					chartFragment.getStockChartContainer().getMinChartContainer().forceRefresh = true;
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (orientationHelper != null) {
			orientationHelper.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeTime = SystemClock.uptimeMillis();
		// The helper restarts only when auto-rotate is on, matching setAutoRotate, which stops it
		// when turned off.
		if ((autoRotate) && (orientationHelper != null)) {
			orientationHelper.start(this);
		}
	}

	@Override
	public boolean supportSkinChange() {
		return true;
	}
}
