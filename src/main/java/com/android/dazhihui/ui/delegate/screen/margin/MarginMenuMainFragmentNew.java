/*
 * Runs the margin-trading main menu screen: a fund summary header, shortcut buttons for common
 * margin orders, and several list menus built from string-array resources. On creation it binds
 * views, builds the menus, loads the header column configuration and sends a fund query. A
 * successful fund query that did not ask for the popup chains into a new-stock query, which can
 * chain into subscription-result, allotment and new-bond placement queries; these drive reminder
 * dialogs, a banner and menu badges. All responses come back through handleResponse, which tells
 * them apart by comparing the request with the field holding the latest request of each kind. A
 * timer task steps through login prompts using shared static counters, and a pending jump taken
 * from the activity intent waits until those prompts are done or the timer is idle.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.TradeMainFragment;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotRiskAgreementActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockCallback;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockHelper;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.ChuangPanhouCommonStock;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;
import com.android.dazhihui.ui.delegate.screen.trade.Security;
import com.android.dazhihui.ui.delegate.screen.trade.TradeChecklistMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.trade.Warrant;
import com.torvetor.trade.entrust.margin.TransferCollateralActivity;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteListMenu;
import com.android.dazhihui.ui.delegate.screen.vote.VoteMenu;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import com.android.dazhihui.util.TimerTask;
import app.util.TradePromptManager;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 融资融券主菜单页面
 * 
 */
public class MarginMenuMainFragmentNew extends DelegateBaseFragment implements AccountManager.AccountListener,
		AppropriatenessHelper.AppropriatenessListener, NewStockCallback {
	/**
	 * 资金信息显示文本数组(通过查询配置获取)
	 */
	private String[] titles;
	/**
	 * 资金信息字段编码数组(通过查询配置获取)
	 */
	private String[] fieldCodes;
	
	/**
	 * Set in buildMenus and used by MarginMenuAdapter.getView to inflate rows, so buildMenus must
	 * run before any list is drawn.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * One adapter per menu list; its index matches listViews, itemTitles and itemLayoutParams, and
	 * updateMenuBadges walks all of them together.
	 */
	private MarginMenuAdapter[] adapters;
	/**
	 * Created afresh each time showSecurityDialog decides to show the notice.
	 */
	public ConfirmDialog securityDialog;
	/**
	 * Each list is added to llListview in buildMenus and shares the one ItemClickListener set in
	 * bindListeners.
	 */
	private NoScrollListView[] listViews;
	/**
	 * Item titles per list, read from the string arrays named in MarginMenuMainIds;
	 * updateMenuBadges and the convertible-bond scan compare these texts with resource strings.
	 */
	private String[][] itemTitles;
	/**
	 * Created on the first click of the robot menu item; after that, handleResponse forwards every
	 * non-null response to it.
	 */
	private NewStockHelper robotHelper = null;
	/**
	 * Read from the intent extras together with gotoFlag, passed to TradeManager.jumpTo and reset
	 * after the jump.
	 */
	private String dynaMenu;
	/**
	 * 跳转到其他模块的标识
	 */
	private String gotoFlag;

	/**
	 * 页面布局
	 */
	private View rootView;
	// 是否已经建立
	private boolean justCreated;

	/**
	 * Built lazily by fillFundPopup; resetHeader and configuration changes set it to null so the
	 * next fill rebuilds the rows from the current field codes.
	 */
	private SelfPopwindow popWindow;
	/**
	 * Last successfully parsed fund response, kept even when it has no rows; reused to show the
	 * popup after a configuration change, network error or timeout, and may still be null if none
	 * has arrived.
	 */
	private TradePacket fundPacket;

	/**
	 * 资金信息所在行
	 */
	private int selectedRow;
	/**
	 * listViews的LayoutParams布局
	 */
	private LinearLayout.LayoutParams[] itemLayoutParams;
	/**
	 * Container that receives the generated menu list views, one after another.
	 */
	private LinearLayout llListview;

	/**
	 * 滚动页面
	 */
	private ScrollView scrollView;
	// 资金信息的控件
	private TextView valueTv1, valueTv2, valueTv3, valueTv4, valueTv5;
	/**
	 * Value cells of the fund popup, one per row, created together with popWindow.
	 */
	private TextView[] valueViews;
	/**
	 * Number of popup rows, fixed to fieldCodes.length when the popup is built; the update loop
	 * uses this count rather than the current array length.
	 */
	private int fundRowCount;
	/**
	 * Name labels of the second header layout, filled from titles by loadHeaderData.
	 */
	private TextView nameTv1, nameTv2, nameTv3, nameTv4, nameTv5;
	/**
	 * Two alternative header layouts; buildMenus shows exactly one of them depending on
	 * isSpecialAccount.
	 */
	private LinearLayout capitalInfoLl, capitalInfoLl2;
	/**
	 * Name labels of the first header layout, filled from titles by loadHeaderData.
	 */
	private TextView tv1, tv2, tv3, tv4, tv5;
	/**
	 * Value fields of the first header layout, paired by position with tv1 to tv4 and filled from
	 * the fund response.
	 */
	private TextView tv11, tv22, tv33, tv44;
	/**
	 * Value field paired with tv5, the fifth configured column.
	 */
	private TextView tv55;
	/**
	 * Opens the bank transfer menu, the same target as transferTv.
	 */
	private Button btnYzzz;

	// header
	private TextView drckykTv1;
	/**
	 * Opens the bank transfer menu when tapped.
	 */
	private TextView transferTv;
	/**
	 * Requests the fund data with the popup flag set, so the response opens the fund detail popup.
	 */
	private ImageView downIv;
	/**
	 * Opens MarginCommonScreen with type 0 (collateral buy).
	 */
	private LinearLayout llDbpmr;
	/**
	 * Opens MarginCommonScreen with type 1 (collateral sell).
	 */
	private LinearLayout llDbpmc;
	/**
	 * Shortcut entries: margin buy and short sell open MarginCommonScreen2 with mode 0 and 1,
	 * cancel opens MarginCommonScreen with type 2.
	 */
	private LinearLayout llRzmr, llRqmc, llCancel;
	/**
	 * Labels of the two collateral shortcuts; bindViews overrides their text for four broker ids.
	 */
	private TextView tvDbpmr, tvDbpmc;

	/**
	 * Reminder banner shown by showRemind, hidden again by resetHeader and by the close icon.
	 */
	private LinearLayout remindLayout;
	/**
	 * Tapping it removes the xgsgTag entry from ChangeNotifier and opens the new-stock screen.
	 */
	private TextView xgsgMsgTv;
	/**
	 * Holds the reminder text set by showRemind; tapping it opens the new-stock result query
	 * screen.
	 */
	private TextView xgsgPayTv;
	/**
	 * Key passed to ChangeNotifier.remove when the new-stock message is tapped.
	 */
	private String xgsgTag;
	/**
	 * Hides the reminder banner and clears the stored remind flag for the current account type.
	 */
	private ImageView closeIv;
	/**
	 * Requests the fund data with the popup flag set, like downIv.
	 */
	private ImageView imgXiala;

	// Timer task
	private TimerTask timerTask;

	private LinearLayout tipLayout;
	/**
	 * Mirrors the latest onHiddenChanged value; prompt stepping, refresh and the security tip are
	 * skipped while it is true.
	 */
	private boolean hidden = false;

	/**
	 * Drives the login prompt sequence through timerTask: each step advances only while logged in
	 * and visible, the end of the sequence lets a pending jump run, and an error dialog offers to
	 * continue with the next step.
	 */
	private TimerTask.TimerCallback timerCallback = new TimerTask.TimerCallback() {

		// Moves to the next prompt only when logged in and not hidden, so a hidden fragment leaves
		// the counter where it is.
		@Override
		public void onNext() {
			if (TradeManager.isLoggedIn() && !hidden)
				advanceRelogin();
		}

		// All prompts are done, so a jump deferred by openGotoPage can now run.
		@Override
		public void onFinish() {
			openGotoPage();
		}

		// Both dialog buttons continue the sequence; the second one does so only while logged in
		// and visible.
		@Override
		public void onError(String error) {
			showDialog("", error, "", null, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					advanceRelogin();
				}
			}, null, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					if (TradeManager.isLoggedIn() && !hidden)
						advanceRelogin();
				}
			});
		}

	};
	/**
	 * Set when an activity returns result code 100 and consumed by the next onResume, which then
	 * skips prompt stepping once because onActivityResult already advanced it.
	 */
	private boolean returnedFromActivity;

	/**
	 * True only for broker id 8646; selects which of the two header layouts is visible.
	 */
	private boolean isSpecialAccount;
	/**
	 * 是否含有可转债
	 */
	private boolean hasConvertibleBond;

	/**
	 * 资金查询
	 */
	private TradeRequest accountRequest = null;

	/**
	 * 新股信息
	 */
	private TradeRequest newStockRequest = null;

	/**
	 * 新股中签查询
	 */
	private TradeRequest subscribeRequest = null;

	/**
	 * 新债配售
	 */
	private TradeRequest placementRequest = null;

	/**
	 * 中签查询
	 */
	private TradeRequest allotRequest = null;

	/**
	 * 风险测试结果查询
	 */
	private TradeRequest riskRequest = null;

	/**
	 * The call order matters: views are bound before buildMenus adds lists to them, loadHeaderData
	 * sets the field codes that the fund response reads, bindListeners needs the lists, and the
	 * fund query starts the query chain.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.margin_menu_main_test, container, false);
		bindViews();
		buildMenus();
		resetHeader();
		loadHeaderData();
		bindListeners();
		requestAccountInfo(false);
		// Tells the first onResume that onCreateView has already queried the fund data, so it does
		// not send a second query.
		justCreated = true;
		return rootView;
	}

	/**
	 * 展示安全弹屏
	 */
	private void showSecurityDialog() {
		// Only two broker ids see this notice; the text comes from the three static Security
		// notice lines joined by newlines.
		if (AppConfig.getBrokerId() == 8654 || AppConfig.getBrokerId() == 8628) {
			securityDialog = new ConfirmDialog();
			StringBuffer mBuffer = new StringBuffer();
			mBuffer.append(Security.noticeLine1 + "\n");
			mBuffer.append(Security.noticeLine2 + "\n");
			mBuffer.append(Security.noticeLine3 + "\n");
			securityDialog.setTitleText("");
			securityDialog.setContentText(mBuffer.toString());
			// For broker 8654 the notice shows every time it is requested, with a single button
			// and no listener.
			if (AppConfig.getBrokerId() == 8654) {
				securityDialog.setPositiveButton("", null);
				securityDialog.showDialog(getActivity());
			} else {
				PrefsHelper store = PrefsHelper.getInstance(getActivity());
				// For the other broker it shows only while a stored preference still holds its
				// default of true and the first notice line is not empty.
				if (store.getBoolean("", true) && !TextUtils.isEmpty(Security.noticeLine1)) {
					securityDialog.setPositiveButton("", new ConfirmDialog.ConfirmListener() {
						@Override
						public void onListener() {
							// Confirming stores false, so later calls skip the notice.
							store.putBoolean("", false);
						}
					});
					securityDialog.setNegativeButton("", null);
					securityDialog.showDialog(getActivity());
				}

			}
		}

	}

	/**
	 * Called from onResume only while TradeManager.gotoHandled is false, so the jump target is
	 * re-read from the intent until a jump has been made.
	 */
	private void readIntentExtras() {
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			gotoFlag = extras.getString("gotoFlag");
			dynaMenu = extras.getString("DynaMenu");
		}
	}

	/**
	 * 清空资金信息显示
	 */
	public void resetHeader() {
		// Clears the value fields and puts the placeholder in the others, so stale figures are not
		// shown while a new query is pending.
		tv11.setText("");
		tv22.setText("");
		tv33.setText("");
		tv44.setText("");
		tv55.setText("");
		valueTv1.setText("--");
		valueTv2.setText("--");
		drckykTv1.setText("--");
		valueTv3.setText("--");
		valueTv4.setText("--");
		valueTv5.setText("--");
		// Dropping the popup forces fillFundPopup to rebuild its rows against field codes that
		// loadHeaderData may have changed.
		popWindow = null;
		// The reminder banner is hidden until a new subscription result calls showRemind.
		remindLayout.setVisibility(View.GONE);
		xgsgPayTv.setText("");
	}

	@Override
	public void releaseDialogs() {
		// Stops the prompt timer and dismisses whichever dialog the static sharedDialog currently
		// holds.
		if (timerTask != null)
			timerTask.release();
		if (sharedDialog != null)
			sharedDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		// When logged out, nothing below runs: no refresh, prompts, jump or appropriateness check.
		if (!TradeManager.isLoggedIn())
			return;
		if (!isHidden() && !hidden) {
			// Refreshes only when visible, not on the resume right after creation, and not while
			// AccountManager is busy.
			if (!justCreated && !AccountManager.getInstance(getActivity()).isBusy() && TradeManager.isLoggedIn()) {
				// 重新获取账户信息，查询资金数据
				loadHeaderData();
				requestAccountInfo(false);
				scrollView.scrollTo(0, 0);
			}
		}
		// The static flag is cleared before the dialog is shown, so the security tip appears once
		// per request.
		if (TradeLogin.needSecurityTip && !isHidden() && !this.hidden) {
			TradeLogin.needSecurityTip = false;
			showSecurityDialog();
		}
		justCreated = false;

		// Prompt stepping applies only to account type 1, when login prompts or a login notice
		// exist, the timer is idle and the fragment is visible.
		if (TradeManager.accountType == 1
				&& (TradeLoginInfoScreen.hasPromptConfig() || !TextUtils.isEmpty(TradeLoginInfoScreen.loginNotice))
				&& !timerTask.isRunning()
				&& !this.hidden) {
			// A start counter of -1 means the sequence has not begun: the end is set to the prompt
			// count and stepping starts at index 0.
			if (TradeManager.isLoggedIn() && TradePromptManager.countdownStart == -1) {
				TradePromptManager.countdownEnd = TradeLoginInfoScreen.promptList.length;
				TradePromptManager.countdownStart = 0;
				timerTask.runStep(getActivity(), TradePromptManager.countdownStart, MarginMenuMainFragmentNew.this);
			} else if (returnedFromActivity) {
				returnedFromActivity = false;
				return;
			} else {
				// Each prompt row holds its content in column 0 and its type in column 1; the
				// content is split on the character with code 2, and the -1 limit keeps trailing
				// empty fields so row.length counts them.
				if (TradePromptManager.countdownStart < TradePromptManager.countdownEnd) {
					String type = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][1];
					String col = String.valueOf((char) 2);
					String[] row = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][0].split("\\" + col, -1);
					// When the prompt is type 2 and confirmFlag is set, the index stays and the
					// same step runs again; otherwise the step may force a logout or advance.
					if ((type.equals("2") && TradeLoginInfoScreen.confirmFlag) == false) {
						// A type 8 prompt whose third field is 1 logs the user out, clears the
						// stored users and opens the login screen; for example the content a, b, 1
						// triggers this.
						if (type.equals("8") && row.length > 2 && row[2].trim().equals("1")) {
							TradeManager.logout();
							TradeUserManager.getInstance().clear();
							TradeManager.gotoLogin(getActivity());
							return;
						}
						// After a jump to a URL the flag is cleared instead of advancing, so the
						// same prompt is stepped again.
						if (TradePromptManager.jumpedToUrl) {
							TradePromptManager.jumpedToUrl = false;
						} else {
							TradePromptManager.countdownStart++;
						}
					}
					timerTask.runStep(getActivity(), TradePromptManager.countdownStart, MarginMenuMainFragmentNew.this);
				}
			}
		}
		// The intent is read only while no jump has been handled; openGotoPage then decides
		// whether the jump can run now.
		if (!TradeManager.gotoHandled) {
			readIntentExtras();
		}
		openGotoPage();

		/** 自动发起适当性 */
		if (AppConfig.isAppropriatenessEnabled() && AppropriatenessHelper.getInstance().register(this)) {
			if (AppropriatenessHelper.getInstance().isPending()) {
				AppropriatenessHelper.getInstance().start();
			}
		}
	}

	/**
	 * Advances the shared prompt counter, runs that step and then tries the pending jump, which
	 * still waits if prompts remain and the timer is running.
	 */
	private void advanceRelogin() {
		TradePromptManager.countdownStart++;
		timerTask.runStep(getActivity(), TradePromptManager.countdownStart, MarginMenuMainFragmentNew.this);
		openGotoPage();
	}

	/**
	 * 打开某一模块目标页面
	 */
	private void openGotoPage() {
		// A jump needs a flag, no earlier handled jump, and either every prompt consumed or an
		// idle timer; for example with end 3, start 1 and the timer running it is deferred until
		// onFinish calls this again.
		if (!TextUtils.isEmpty(gotoFlag)) {
			if (!TradeManager.gotoHandled) {
				if (TradePromptManager.countdownStart >= TradePromptManager.countdownEnd || !timerTask.isRunning()) {
					TradeManager.jumpTo((Context) getActivity(),
							gotoFlag, dynaMenu);
					gotoFlag = null;
					dynaMenu = "";
					// The shared flag stops later resumes of this or another screen from jumping
					// again.
					TradeManager.gotoHandled = true;
				}

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 restarts the prompt timer; result code 100 marks the return so onResume
		// does not step a second time.
		if (resultCode == 2) {
			timerTask.restart();
		} else if (resultCode == 100) {
			returnedFromActivity = true;
			// Broker 8678 shows the timer alert instead of moving on; others advance when logged
			// in and visible.
			if (AppConfig.getBrokerId() == 8678) {
				timerTask.runAlert();
			} else {
				if (TradeManager.isLoggedIn()) {
					if (!hidden) {
						advanceRelogin();
					}
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Kept in a field because timer callbacks and onActivityResult need it outside the
		// fragment lifecycle calls.
		this.hidden = hidden;
	}

	/**
	 * 资金详情弹窗
	 * 
	 * @param resultPacket
	 * @param isAuto
	 */
	private void fillFundPopup(TradePacket resultPacket, boolean isAuto) {
		// Rows are built once per popup instance: one table row per field code, holding the title
		// and a placeholder value, so a new instance is needed when the field codes change.
		if (popWindow == null) {
			fundRowCount = fieldCodes.length;
			LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
					R.layout.fund_detail_popwin, null);
			TableLayout autoTable = (TableLayout) layout.findViewById(R.id.auto_table);
			TableRow[] trs = new TableRow[fundRowCount];
			TextView[] tvs = new TextView[fundRowCount];
			valueViews = new TextView[fundRowCount];
			for (int i = 0; i < fundRowCount; i++) {
				trs[i] = new TableRow(getActivity());
				trs[i].setGravity(Gravity.CENTER);

				// 资金信息名称
				tvs[i] = new TextView(getActivity());
				tvs[i].setTextColor(getResources().getColor(R.color.black));
				tvs[i].setGravity(Gravity.CENTER_HORIZONTAL);
				tvs[i].setPadding(10, 5, 10, 5);
				trs[i].addView(tvs[i]);
				// titles and fieldCodes come from the same column configuration, so row i pairs
				// title i with code i.
				tvs[i].setText(titles[i]);

				// 资金信息值
				valueViews[i] = new TextView(getActivity());
				valueViews[i].setTextColor(getResources().getColor(R.color.black));
				valueViews[i].setGravity(Gravity.CENTER_HORIZONTAL);
				valueViews[i].setPadding(70, 5, 10, 5);
				trs[i].addView(valueViews[i]);
				valueViews[i].setText("--");
				autoTable.addView(trs[i]);
			}
			popWindow = new SelfPopwindow(getActivity());
			popWindow.setContentLayout(layout);
			popWindow.setTitleText("");
		}

		// 更新数据
		for (int i = 0; i < fundRowCount; i++) {
			String value = "";
			// A null or empty packet leaves every value empty, which becomes the placeholder
			// below; otherwise the row chosen in handleResponse is used.
			if (resultPacket != null && resultPacket.getRowCount() != 0) {
				value = resultPacket.getString(selectedRow, fieldCodes[i]);
			}
			value = Functions.nonNull(value);
			// Field 1028 is converted by TradeManager.formatMoneyType before display.
			if (fieldCodes[i].equals("1028")) {
				value = TradeManager.formatMoneyType(value);
			}
			// These three fields are colored by sign through colorByValue before the placeholder
			// substitution, so the placeholder text is never parsed as a number.
			if ("1064".equals(fieldCodes[i]) || "2223".equals(fieldCodes[i]) || "6099".equals(fieldCodes[i]) ) {
				// 如果为盈亏，则判断值，正数标红，负数用 bule_color，否则标黑
				colorByValue(value, valueViews[i]);
			}

			if (value.equals("")) {
				value = "--";

			}
			valueViews[i].setText(value);
		}
		// A background refresh only updates the cells; the popup is shown only when the query
		// asked for it.
		if (isAuto) {
			popWindow.showAtCenter(rootView);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A showing popup is rebuilt and shown again with the last fund data so it fits the new
		// configuration; a hidden one is dropped and rebuilt lazily.
		if (popWindow != null) {
			if (popWindow.isShowing()) {
				popWindow.dismiss();
				popWindow = null;
				fillFundPopup(fundPacket, true);
			} else {
				popWindow = null;
			}
		}
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		// rootView is null before onCreateView, so a refresh arriving earlier does nothing.
		if (rootView != null) {
			resetHeader();
			loadHeaderData();
			requestAccountInfo(false);
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Positive values turn red, negative ones use bule_color, and empty or zero values are black;
	 * for example -3.5 gives bule_color and 0 gives black.
	 */
	private void colorByValue(String value, TextView tv) {
		if (!TextUtils.isEmpty(value) && Double.parseDouble(value) > 0) {
			tv.setTextColor(Color.RED);
		} else if (!TextUtils.isEmpty(value) && Double.parseDouble(value) < 0) {
			tv.setTextColor(getResources().getColor(R.color.bule_color));
		} else {
			tv.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Must run before anything else touches the views, since every later method uses these fields.
	 */
	private void bindViews() {
		capitalInfoLl = (LinearLayout) rootView.findViewById(R.id.capital_info_ll);
		capitalInfoLl2 = (LinearLayout) rootView.findViewById(R.id.capital_info_ll2);
		tv1 = (TextView) rootView.findViewById(R.id.tv_1);
		tv11 = (TextView) rootView.findViewById(R.id.tv_11);
		tv2 = (TextView) rootView.findViewById(R.id.tv_2);
		tv22 = (TextView) rootView.findViewById(R.id.tv_22);
		tv3 = (TextView) rootView.findViewById(R.id.tv_3);
		tv33 = (TextView) rootView.findViewById(R.id.tv_33);
		tv4 = (TextView) rootView.findViewById(R.id.tv_4);
		tv44 = (TextView) rootView.findViewById(R.id.tv_44);
		tv5 = (TextView) rootView.findViewById(R.id.tv_5);
		tv55 = (TextView) rootView.findViewById(R.id.tv_55);
		btnYzzz = (Button) rootView.findViewById(R.id.btn_yzzz);
		nameTv1 = (TextView) rootView.findViewById(R.id.name_tv1);
		nameTv2 = (TextView) rootView.findViewById(R.id.name_tv2);
		nameTv3 = (TextView) rootView.findViewById(R.id.name_tv3);
		nameTv4 = (TextView) rootView.findViewById(R.id.name_tv4);
		nameTv5 = (TextView) rootView.findViewById(R.id.name_tv5);

		valueTv1 = (TextView) rootView.findViewById(R.id.value_tv1);
		valueTv2 = (TextView) rootView.findViewById(R.id.value_tv2);
		valueTv3 = (TextView) rootView.findViewById(R.id.value_tv3);
		valueTv4 = (TextView) rootView.findViewById(R.id.value_tv4);
		valueTv5 = (TextView) rootView.findViewById(R.id.value_tv5);

		// header
		drckykTv1 = (TextView) rootView.findViewById(R.id.drckyk_tv1);
		transferTv = (TextView) rootView.findViewById(R.id.transfer_tv);
		downIv = (ImageView) rootView.findViewById(R.id.down_iv);
		llDbpmr = (LinearLayout) rootView.findViewById(R.id.ll_dbpmr);
		llDbpmc = (LinearLayout) rootView.findViewById(R.id.ll_dbpmc);
		tvDbpmr = (TextView) rootView.findViewById(R.id.tv_dbpmr);
		tvDbpmc = (TextView) rootView.findViewById(R.id.tv_dbpmc);

		// For these four broker ids the collateral shortcut labels are replaced.
		if (AppConfig.getBrokerId() == 8606 || AppConfig.getBrokerId() == 8623 || 
				AppConfig.getBrokerId() == 8646 || AppConfig.getBrokerId() == 8663) {
			tvDbpmr.setText("");
			tvDbpmc.setText("");
		}
		llRzmr = (LinearLayout) rootView.findViewById(R.id.ll_rzmr);
		llCancel = (LinearLayout) rootView.findViewById(R.id.ll_cancel);
		llRqmc = (LinearLayout) rootView.findViewById(R.id.ll_rqmc);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
		llListview = (LinearLayout) rootView.findViewById(R.id.ll_listview);
		tipLayout = (LinearLayout) rootView.findViewById(R.id.tip);
		xgsgMsgTv = (TextView) rootView.findViewById(R.id.xgsgMsg);
		xgsgPayTv = (TextView) rootView.findViewById(R.id.xgsgPay);
		imgXiala = (ImageView) rootView.findViewById(R.id.img_xiala);
		remindLayout = (LinearLayout) rootView.findViewById(R.id.remind);
		closeIv = (ImageView) rootView.findViewById(R.id.close);
	}

	/**
	 * 更新列表项上显示的角标
	 * 
	 * @param isToday
	 *            是否今日新股信息
	 * @param isNew
	 *            是否有新债配售信息
	 */
	private void updateMenuBadges(boolean isToday, boolean isNew) {
		// Rebuilds the visibility and subtext arrays for every list: the new-stock item shows when
		// isToday is true, or when isNew is true and function 1 is enabled; both together give the
		// combined text. Convertible-bond items show only when isNew is true. For example, isToday
		// false with isNew true and function 1 off hides the new-stock badge but shows the bond
		// badges.
		for (int i = 0; i < adapters.length; i++) {
			int[] vis = new int[itemTitles[i].length];
			String[] texts = new String[itemTitles[i].length];
			for (int j = 0; j < itemTitles[i].length; j++) {
				if (itemTitles[i][j].equals(getResources().getString(R.string.MarginMenuMain_XGSG))) {
					vis[j] = View.VISIBLE;
					if (isToday && isNew && TradeManager.isFunctionEnabled(getActivity(), 1)) {
						texts[j] = "今日有新股新债";
					} else {
						if (isToday) {
							texts[j] = "";
						} else {
							if (isNew && TradeManager.isFunctionEnabled(getActivity(), 1)) {
								texts[j] = "";
							} else {
								vis[j] = View.INVISIBLE;
							}
						}
					}
				} else if (itemTitles[i][j].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))
						|| itemTitles[i][j].equals(getResources().getString(R.string.TradeMenu_ConvertibleBond))) {
					if (isNew) {
						vis[j] = View.VISIBLE;
						texts[j] = "今日有可转债";
					} else {
						vis[j] = View.INVISIBLE;
					}
				} else {
					vis[j] = View.INVISIBLE;
				}
			}
			adapters[i].setVisibilities(vis);
			adapters[i].setSubTexts(texts);
			// Without this the list keeps drawing the old badge state.
			adapters[i].notifyDataSetChanged();
		}
	}

	/**
	 * Shows the subscription reminder banner; it stays until the close icon, resetHeader or a
	 * refresh hides it.
	 */
	public void showRemind(String str) {
		remindLayout.setVisibility(View.VISIBLE);
		xgsgPayTv.setText(str);
	}

	/**
	 * 动态构建菜单列表
	 */
	private void buildMenus() {
		// Only broker id 8646 uses the second header layout.
		if (AppConfig.getBrokerId() == 8646) {
			isSpecialAccount = true;
		} else {
			isSpecialAccount = false;
		}
		layoutInflater = LayoutInflater.from(getActivity());
		String[] vIds = getResources().getStringArray(R.array.MarginMenuMainIds);
		int i;
		int cnt = vIds.length;
		listViews = new NoScrollListView[cnt];
		itemTitles = new String[cnt][]; // 列表项目名称
		adapters = new MarginMenuAdapter[cnt];
		itemLayoutParams = new LinearLayout.LayoutParams[cnt];
		// The timer and the account listener are created here, so onResume and the timer-driven
		// methods depend on buildMenus having run.
		timerTask = new TimerTask(timerCallback);
		AccountManager.getInstance(getActivity()).addListener(this);

		// Each id in MarginMenuMainIds names a string-array resource, resolved at runtime through
		// getIdentifier, that holds one list's item titles.
		for (i = 0; i < cnt; i++) {
			itemTitles[i] = getResources().getStringArray(getResources().getIdentifier(vIds[i], "array", getActivity().getPackageName()));
			// Any list holding a convertible-bond title sets hasConvertibleBond, which enables the
			// placement query later.
			for (String str : itemTitles[i]) {
				if (getResources().getString(R.string.TradeMenu_ConvertibleBond).equals(str)
						|| getResources().getString(R.string.ConvertibleBondMenu_KZZSG).equals(str)) {
					hasConvertibleBond = true;
				}
			}

			adapters[i] = new MarginMenuAdapter();
			adapters[i].setItems(itemTitles[i]);
			// -----初始化所有角标为不显示
			int[] vVis = new int[itemTitles[i].length];
			for (int j = 0; j < itemTitles[i].length; j++) {
				vVis[j] = View.INVISIBLE;
			}
			adapters[i].setVisibilities(vVis);

			listViews[i] = new NoScrollListView(getActivity());
			listViews[i].setAdapter(adapters[i]);
			listViews[i].setBackgroundColor(Color.WHITE);
			listViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
			listViews[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
			listViews[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
			itemLayoutParams[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Every list after the first gets a top margin so the lists appear as separate groups.
			if (i != 0) {
				itemLayoutParams[i].setMargins(0, (int) getResources().getDimension(R.dimen.dip10), 0, 0);
			}
			llListview.addView(listViews[i], itemLayoutParams[i]);
		}
		
		if (isSpecialAccount) {
			capitalInfoLl.setVisibility(View.GONE);
			capitalInfoLl2.setVisibility(View.VISIBLE);
		} else {
			capitalInfoLl.setVisibility(View.VISIBLE);
			capitalInfoLl2.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 加载资金相关字段的名称和编码
	 */
	private void loadHeaderData() {
		// Row 0 of the column configuration holds display titles and row 1 the matching field
		// codes; if either is null, one-element arrays keep the popup and header loops running
		// once.
		String[][] columns = ColumnConfig.getColumns("");
		titles = columns[0];
		fieldCodes = columns[1];
		if (titles == null || fieldCodes == null) {
			titles = new String[] { "" };
			fieldCodes = new String[] { "" };
		} else {
			// Up to five titles label the header; with three titles, tv1 to tv3 are set and tv4
			// and tv5 keep their previous text.
			if (titles.length > 0) {
				tv1.setText(titles[0]);
				nameTv1.setText(titles[0]);
			}
			if (titles.length > 1) {
				tv2.setText(titles[1]);
				nameTv2.setText(titles[1]);
			}
			if (titles.length > 2) {
				tv3.setText(titles[2]);
				nameTv3.setText(titles[2]);
			}
			if (titles.length > 3) {
				tv4.setText(titles[3]);
				nameTv4.setText(titles[3]);
			}
			if (titles.length > 4) {
				tv5.setText(titles[4]);
				nameTv5.setText(titles[4]);
			}
		}
	}

	/**
	 * Each view gets its own stateless ClickListener that dispatches on the view id, while all
	 * lists share one item listener.
	 */
	private void bindListeners() {
		this.transferTv.setOnClickListener(new ClickListener());
		this.downIv.setOnClickListener(new ClickListener());
		this.llDbpmr.setOnClickListener(new ClickListener());
		this.llDbpmc.setOnClickListener(new ClickListener());
		this.llRzmr.setOnClickListener(new ClickListener());
		this.llRqmc.setOnClickListener(new ClickListener());
		this.llCancel.setOnClickListener(new ClickListener());
		this.btnYzzz.setOnClickListener(new ClickListener());
		this.closeIv.setOnClickListener(new ClickListener());
		ItemClickListener itemClickListener = new ItemClickListener();
		for (int i = 0; i < listViews.length; i++) {
			listViews[i].setOnItemClickListener(itemClickListener);
		}
		this.xgsgMsgTv.setOnClickListener(new ClickListener());
		this.xgsgPayTv.setOnClickListener(new ClickListener());

		this.imgXiala.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAccountInfo(true);
			}
		});
	}

	/**
	 * 资金查询
	 * 
	 * @param isAuto
	 *            true 手动获取资金详情弹窗 false 自动获取资金
	 */
	public void requestAccountInfo(boolean isAuto) {
		// Skipped entirely when logged out, so no fund response or chained queries follow.
		if (!TradeManager.isLoggedIn()){
			return;
		}
		TradePacket packet = TradeManager.createPacket("12132").put("1028", "0").put("1234", "1");
		RequestPacket[] packets = { new RequestPacket(packet.toBytes()) };
		accountRequest = new TradeRequest(packets);
		// The tag carries isAuto to handleResponse, netException and handleTimeout, which use it
		// to decide whether to show the popup.
		accountRequest.setTag(isAuto);
		// Replacing accountRequest means an older outstanding fund response no longer matches in
		// handleResponse.
		registRequestListener(accountRequest);
		sendRequest(accountRequest, true);
	}

	/**
	 * 新股信息查询
	 */
	public void requestNewStockInfo() {
		// Sent only from the fund response when the popup was not requested; its response
		// continues the chain.
		if (!TradeManager.isLoggedIn())
			return;
		TradePacket packet = TradeManager.createPacket(String.valueOf("12938")).putInt("1206", 0).put("1022", "")
				.put("1023", "").putInt("1277", 20).put("2315", "4").put("1972", "");
		RequestPacket[] packets = { new RequestPacket(packet.toBytes()) };
		newStockRequest = new TradeRequest(packets);
		registRequestListener(newStockRequest);
		sendRequest(newStockRequest, true);
	}

	/**
	 * 新股中签信息查询
	 */
	public void requestSubscribeInfo(boolean isAuto) {
		// Queries today's results by passing the current date as both range ends; the tag decides
		// whether a hit shows a modal dialog or the banner.
		if (!TradeManager.isLoggedIn())
			return;
		TradePacket packet = TradeManager.createPacket(String.valueOf("12522")).putInt("1206", 0).putInt("1277", 20)
				.put("1026", "").put("1022", TradeManager.getDate(0)).put("1023", TradeManager.getDate(0))
				.put("6306", "1");
		RequestPacket[] packets = { new RequestPacket(packet.toBytes()) };
		subscribeRequest = new TradeRequest(packets);
		registRequestListener(subscribeRequest);
		subscribeRequest.setTag(isAuto);
		sendRequest(subscribeRequest, true);
	}

	/**
	 * 新债配售
	 * 
	 * @param isNew
	 */
	private void requestPlacementInfo(boolean isNew) {
		if (!TradeManager.isLoggedIn())
			return;
		TradePacket packet = TradeManager.createPacket("12938").put("1036", "").put("1022", "").put("1023", "")
				.put("1206", "").put("1277", "").put("2315", "4").put("1972", "").put("1026", "2");
		RequestPacket[] packets = { new RequestPacket(packet.toBytes()) };
		placementRequest = new TradeRequest(packets);
		// The tag records whether the new-stock query found rows, so the response can set both
		// badge kinds in one call.
		placementRequest.setTag(isNew);
		registRequestListener(placementRequest);
		sendRequest(placementRequest, true);
	}

	public void requestNewStockAllot() {
		if (!TradeManager.isLoggedIn())
			return;
		// Account type 1 uses one function id with 1552 set to 1, type 0 the other id with 0; any
		// other type sends the second id without 1552.
		TradePacket packet = TradeManager.createPacket(TradeManager.accountType == 1 ? "18418" : "18416");
		if (TradeManager.accountType == 0) {
			packet.put("1552", "0");
		} else if (TradeManager.accountType == 1) {
			packet.put("1552", "1");
		}
		RequestPacket[] packets = new RequestPacket[] { new RequestPacket(packet.toBytes()) };
		allotRequest = new TradeRequest(packets);
		registRequestListener(allotRequest);
		sendRequest(allotRequest, false);
	}

	/**
	 * 风险测试结果查询
	 */
	public void requestRiskInfo() {
		TradePacket packet = TradeManager.createPacket(String.valueOf("12282")).put("1671", "1");
		RequestPacket[] packets = { new RequestPacket(packet.toBytes()) };
		riskRequest = new TradeRequest(packets);
		registRequestListener(riskRequest);
		sendRequest(riskRequest, true);
	}

	@Override
	public void handleResponse(Request request, Response response) {
		super.handleResponse(request, response);
		// A null response is ignored entirely, including forwarding to robotHelper.
		if (response != null) {
			// Requests are matched by identity against the latest request of each kind.
			if (request == accountRequest) {// 资金查询
				TradeResponse tradeResponse = (TradeResponse) response;
				RequestPacket requestPacket = tradeResponse.getPacket();
				if (RequestPacket.isValid(requestPacket, getActivity())) {
					TradePacket resultPacket = TradePacket.parse(requestPacket.getData());
					// A failed fund query shows the server message in a centered toast and stops,
					// so no popup is filled and no chain follows.
					if (!resultPacket.isSuccess()) {
						Toast toast = Toast.makeText(getActivity(), resultPacket.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					int count = resultPacket.getRowCount();
					// Kept even with zero rows, so a later popup shows placeholders instead of
					// older figures.
					fundPacket = resultPacket;
					if (count > 0) {
						// Uses the first row whose field 1415 equals 1, else row 0; for example,
						// rows with values 0, 1 and 2 select row 1.
						int row = 0;
						for (int i = 0; i < count; i++) {
							String moneyType = resultPacket.getString(i, "1415");
							if (moneyType != null && moneyType.equals("1")) {
								row = i;
								break;
							}
						}
						// Only the first five field codes have header slots; any further codes
						// appear only in the popup.
						for (int i = 0; i < fieldCodes.length; i++) {
							String value = resultPacket.getString(row, fieldCodes[i]);
							value = TradeManager.formatField(fieldCodes[i], value);
							if (i == 0) {
								tv11.setText(Functions.formatDisplay(value));
								valueTv1.setText(Functions.formatDisplay(value));
							}
							if (i == 1) {
								tv22.setText(Functions.formatDisplay(value));
								valueTv2.setText(Functions.formatDisplay(value));
							}
							if (i == 2) {
								tv33.setText(Functions.formatDisplay(value));
								valueTv3.setText(Functions.formatDisplay(value));
							}
							if (i == 3) {
								tv44.setText(Functions.formatDisplay(value));
								valueTv4.setText(Functions.formatDisplay(value));
							}
							if (i == 4) {
								tv55.setText(Functions.formatDisplay(value));
								valueTv5.setText(Functions.formatDisplay(value));
							}
							// The day-profit field always comes from field 2223 of the chosen row,
							// whatever fieldCodes contains.
							String dayProfitStr = resultPacket.getString(row, "2223");
							drckykTv1.setText(Functions.formatDisplay(dayProfitStr));
							colorByValue(drckykTv1, dayProfitStr != null ? dayProfitStr : "");
							// Fields 1064 and 2223 color both the label and the value of their
							// slot by sign: red above zero, bule_color below, black otherwise.
							if (fieldCodes[i].equals("1064") || fieldCodes[i].equals("2223")) {
								if (!value.equals("")
										&& Double.parseDouble(value) > 0.0D) {
									switch (i) {
									case 0:
										tv11.setTextColor(Color.RED);
										valueTv1.setTextColor(Color.RED);
										break;
									case 1:
										tv22.setTextColor(Color.RED);
										valueTv2.setTextColor(Color.RED);
										break;
									case 2:
										tv33.setTextColor(Color.RED);
										valueTv3.setTextColor(Color.RED);
										break;
									case 3:
										tv44.setTextColor(Color.RED);
										valueTv4.setTextColor(Color.RED);
										break;
									case 4:
										tv55.setTextColor(Color.RED);
										valueTv5.setTextColor(Color.RED);
										break;
									default:
										break;
									}
								} else if (!value.equals("")
										&& Double.parseDouble(value) < 0.0D) {
									switch (i) {
									case 0:
										tv11.setTextColor(getResources().getColor(
												R.color.bule_color));
										valueTv1.setTextColor(getResources().getColor(
												R.color.bule_color));
										break;
									case 1:
										tv22.setTextColor(getResources().getColor(
												R.color.bule_color));
										valueTv2.setTextColor(getResources().getColor(
												R.color.bule_color));
										break;
									case 2:
										tv33.setTextColor(getResources().getColor(
												R.color.bule_color));
										valueTv3.setTextColor(getResources().getColor(
												R.color.bule_color));
										break;
									case 3:
										tv44.setTextColor(getResources().getColor(
												R.color.bule_color));
										valueTv4.setTextColor(getResources().getColor(
												R.color.bule_color));
										break;
									case 4:
										tv55.setTextColor(getResources().getColor(
												R.color.bule_color));
										valueTv5.setTextColor(getResources().getColor(
												R.color.bule_color));
										break;
									default:
										break;
									}
								} else {
									switch (i) {
									case 0:
										tv11.setTextColor(Color.BLACK);
										valueTv1.setTextColor(Color.BLACK);
										break;
									case 1:
										tv22.setTextColor(Color.BLACK);
										valueTv2.setTextColor(Color.BLACK);
										break;
									case 2:
										tv33.setTextColor(Color.BLACK);
										valueTv3.setTextColor(Color.BLACK);
										break;
									case 3:
										tv44.setTextColor(Color.BLACK);
										valueTv4.setTextColor(Color.BLACK);
										break;
									case 4:
										tv55.setTextColor(Color.BLACK);
										valueTv5.setTextColor(Color.BLACK);
										break;
									default:
										break;
									}
								}
							}
						}
						// Stored so fillFundPopup reads the same row that filled the header.
						selectedRow = row;
					}
					// The popup cells are refreshed even when there were no rows; only a query
					// that did not ask for the popup continues with the new-stock query.
					boolean isAuto = (boolean) request.getTag();
					fillFundPopup(fundPacket, isAuto);
					if (!isAuto) {
						requestNewStockInfo();
					}
				}
			} else if (request == newStockRequest) {// 新股查询
				// Except for broker 8621, a remind flag of 1 starts a subscription query tagged
				// true, before this response is even parsed.
				if (AppConfig.getBrokerId() != 8621) {
					int rzrq = TradeManager.getRemindFlag("" + TradeManager.accountType,
							TradeConfig.remindKey);
					if (rzrq == 1) {
						requestSubscribeInfo(true);
					}
				}
				TradeResponse tradeResponse = (TradeResponse) response;
				RequestPacket requestPacket = tradeResponse.getPacket();
				if (RequestPacket.isValid(requestPacket, getActivity())) {
					TradePacket resultPacket = TradePacket.parse(requestPacket.getData());
					// On failure the placement query still runs with isNew false when function 1
					// or a bond menu exists, so the badges are still updated.
					if (!resultPacket.isSuccess()) {
						if (TradeManager.isFunctionEnabled(getActivity(), 1) || hasConvertibleBond) {
							requestPlacementInfo(false);
						}
						return;
					}
					int count = resultPacket.getRowCount();
					// Broker 8621 follows its own reminder flow; with no rows it only starts the
					// allotment or subscription reminder and returns without touching badges.
					if (AppConfig.getBrokerId() == 8621) {
						if (count == 0) {
							int xg = TradeManager.getRemindFlag("" + TradeManager.accountType,
									TradeConfig.remindKey);
							if (xg == 1) {
								if (getActivity().getResources()
										.getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
									// SUPPORT_NEW_NEWSTOCK chooses between the allotment query and
									// the older subscription query.
									requestNewStockAllot();//新股中签提醒弹窗
								} else {
									requestSubscribeInfo(false);
								}
							}
							return;
						}
						// With show flag 1 a non-cancelable dialog lists today's new stocks;
						// otherwise only the reminder query is started.
						int show = TradeManager.getShowFlag("" + TradeManager.accountType,
								TradeConfig.remindKey, "0");
						if (show == 1) {
							String[][] data = ColumnConfig.getColumns("");
							String[] headTitles = data[0];
							String[] headCodes = data[1];
							// At most three columns are listed: with five codes three are used,
							// with two codes two.
							int length = headCodes.length >= 3 ? 3 : headCodes.length;
							String[] matchTitles = new String[length];
							List<String> contentList = new ArrayList<String>();
							for (int i = 0; i < count; i++) {
								length = headCodes.length >= 3 ? 3 : headCodes.length;
								matchTitles = new String[length];
								String content = "";
								for (int j = 0; j < length; j++) {
									matchTitles[j] = headTitles[j];
									String value = resultPacket.getString(i, headCodes[j]);
									if (value == null) {
										value = "";
									}
									// Direction, money type, type, state and value codes are
									// converted to display text; other fields are shown as
									// received.
									if (headCodes[j].equals("1026")) {
										value = TradeManager.formatDirection(value);
									} else if (headCodes[j].equals("1028")) {
										value = TradeManager.formatMoneyType(value);
									} else if (headCodes[j].equals("1214")) {
										value = TradeManager.formatType(value);
									} else if (headCodes[j].equals("1193")) {
										value = TradeManager.formatState(value);
									} else if (headCodes[j].equals("1021")) {
										value = TradeManager.formatValue(value);
									}
									// Each value is followed by four spaces, each row ends with a
									// newline, and the header titles are separated by two spaces.
									content += value + "    ";
								}
								contentList.add(content);
							}

							StringBuffer buffer = new StringBuffer();

							for (int k = 0; k < matchTitles.length; k++) {
								buffer.append(matchTitles[k] + "  ");
							}
							buffer.append("\n");
							for (String c : contentList) {
								buffer.append(c + "\n");
							}
							buffer.append("");
							sharedDialog = new ConfirmDialog();
							sharedDialog.setTitleText("今日新股信息提醒");
							sharedDialog.setContentText(buffer.toString());
							// Confirming starts the reminder query, opens the new-stock screen and
							// clears both stored flags so the dialog is not shown again for this
							// account type.
							sharedDialog.setPositiveButton("", new ConfirmDialog.ConfirmListener() {
								@Override
								public void onListener() {
									int xg = TradeManager.getRemindFlag("" + TradeManager.accountType,
											TradeConfig.remindKey);
									if (xg == 1) {
										if (getActivity().getResources()
												.getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
											requestNewStockAllot();
										} else {
											requestSubscribeInfo(
													false);
										}
									}
									BaseActivity activity = (BaseActivity) getActivity();
									activity.openScreen(NewStockTwoMainActivity.class);
									TradeManager.setFlags(
											"" + TradeManager.accountType,
											TradeConfig.remindKey,
											"0", "0");

								}

							});
							// Declining starts the same reminder query and clears the flags
							// without opening the new-stock screen.
							sharedDialog.setNegativeButton("", new ConfirmDialog.ConfirmListener() {
								@Override
								public void onListener() {
									int xg = TradeManager.getRemindFlag("" + TradeManager.accountType,
											TradeConfig.remindKey);
									if (xg == 1) {
										if (getActivity().getResources()
												.getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
											requestNewStockAllot();
										} else {
											requestSubscribeInfo(
													false);
										}
									}

									TradeManager.setFlags(
											"" + TradeManager.accountType,
											TradeConfig.remindKey,
											"0", "0");
								}

							});
							// Not cancelable, so one of the two buttons must be chosen and the
							// flags are always cleared.
							sharedDialog.setCancelable(false);
							sharedDialog.showDialog(getActivity());
						} else {
							int xg = TradeManager.getRemindFlag("" + TradeManager.accountType,
									TradeConfig.remindKey);
							if (xg == 1) {
								if (getActivity().getResources()
										.getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
									requestNewStockAllot();//新股中签提醒弹窗
								} else {
									requestSubscribeInfo(false);
								}
							}
						}
					}

					// Chains into the placement query with isNew set when rows were found; without
					// function 1 or a bond menu, badges are set here directly.
					if (TradeManager.isFunctionEnabled(getActivity(), 1) || hasConvertibleBond) {
						requestPlacementInfo(count > 0);
					} else {
						// With zero rows and no placement query, the badges keep their previous
						// state.
						if (count > 0) {
							updateMenuBadges(true, false);
						}
					}
				}
			} else if (request == placementRequest) {// 新债配售
				TradeResponse tradeResponse = (TradeResponse) response;
				RequestPacket requestPacket = tradeResponse.getPacket();
				if (RequestPacket.isValid(requestPacket, getActivity())) {
					TradePacket resultPacket = TradePacket.parse(requestPacket.getData());
					// The tag holds whether the new-stock query found rows; a failed placement
					// query counts as no new bonds.
					boolean isNew = (boolean) placementRequest.getTag();
					if (!resultPacket.isSuccess()) {
						updateMenuBadges(isNew, false);
						return;
					}
					updateMenuBadges(isNew, resultPacket.getRowCount() > 0);
				}
			} else if (request == subscribeRequest) {// 新股中签
				TradeResponse tradeResponse = (TradeResponse) response;
				RequestPacket requestPacket = tradeResponse.getPacket();
				if (RequestPacket.isValid(requestPacket, getActivity())) {
					TradePacket resultPacket = TradePacket.parse(requestPacket.getData());
					// A failed subscription query is silent.
					if (!resultPacket.isSuccess()) {
						return;
					}
					int count = resultPacket.getRowCount();
					if (count > 0) {
						String content = "恭喜！您本次新股申购已中签,中签情况如下：\n";
						String congra = "恭喜您中签啦！";
						for (int i = 0; i < count; i++) {
							// Each result row adds name and code to both texts; the count comes
							// from field 1219, falling back to field 1047 when it is empty.
							String stockCode = Functions.nonNull(resultPacket.getString(i, "1036"));
							String stockName = Functions.nonNull(resultPacket.getString(i, "1037"));
							congra = congra + stockName + " (" + stockCode + " )";
							String outCnt = Functions.nonNull(resultPacket.getString(i, "1219"));
							if (TextUtils.isEmpty(outCnt)) {
								outCnt = Functions.nonNull(resultPacket.getString(i, "1047"));
							}
							congra = congra + outCnt + "";
							content = content + stockName + " (" + stockCode + "" + outCnt + "";
						}
						congra = congra + "";
						int rzrq = TradeManager.getRemindFlag("" + TradeManager.accountType,
								TradeConfig.remindKey);
						// Shown only while the remind flag is 1: a tag of true gives a modal
						// dialog and clears the flag, a tag of false shows the banner and leaves
						// the flag until the banner is closed.
						if (rzrq == 1) {
							if ((boolean) subscribeRequest.getTag()) {
								ConfirmDialog mDialog = new ConfirmDialog();
								mDialog.setTitleText("");
								mDialog.setContentText(content);
								mDialog.setPositiveButton("恩，我知道了", null);
								mDialog.setCancelable(false);
								mDialog.showDialog(getActivity());
								// 弹窗后清除
								TradeManager.setRemindFlag("" + TradeManager.accountType,
										TradeConfig.remindKey, "0");
							} else {
								showRemind(congra);
							}
						}
					}
				}
			} else if (request == allotRequest) {// 中签查询
				TradeResponse tradeResponse = (TradeResponse) response;
				RequestPacket requestPacket = tradeResponse.getPacket();
				// An invalid packet ends handling here, so robotHelper does not receive this
				// response.
				if (!RequestPacket.isValid(requestPacket, getActivity())) {
					return;
				}
				TradePacket packet = TradePacket.parse(requestPacket.getData());
				if (packet.isSuccess()) {
					int count = packet.getRowCount();
					if (count <= 0) {
						return;
					}

					// content mirrors the builder's text, so indexes found in content are valid
					// positions for spans in the builder.
					SpannableStringBuilder builder = new SpannableStringBuilder("恭喜！您本次新股申购已中签,中签情况如下：\n");
					String content = "恭喜！您本次新股申购已中签,中签情况如下：\n";
					boolean allotStock = false;
					int splitLength = 0;
					for (int i = 0; i < count; i++) {
						String stockcode = Functions.nonNull(packet.getString(i, "1036"));
						String stockName = Functions.nonNull(packet.getString(i, "1037"));
						String price = "" + NumberUtils.formatDecimal(Functions.nonNull(packet.getString(i, "1060")));
						String code_allot = Functions.nonNull(packet.getString(i, "6134"));
						// Rows whose price is not above zero are skipped; for example, a price of
						// 0 adds no line.
						if (Functions.parseFloat(price) > 0) {
							String line = stockName + "\t" + stockcode + "" + price + "" + code_allot
									+ "";
							content += line;
							builder.append(line);
							// The search starts after the previous match, so each row's code is
							// found once, moving forward, and colored red.
							int index = content.indexOf("" + code_allot, splitLength);
							splitLength = index + 1;
							ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
							builder.setSpan(span, index, index + code_allot.length(),
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
							allotStock = true;
						}
					}
					// The closing line goes only into the builder, after all spans are placed.
					builder.append("请于今日16点前确保您的可用资金。\n");
					// The dialog appears and the remind flag is cleared only when at least one row
					// had a positive price.
					if (allotStock) {
						showSpannableDialog(builder);
						TradeManager.setRemindFlag("" + TradeManager.accountType,
								TradeConfig.remindKey, "0");
					}
				}
			} else if (request == riskRequest) {// 根据风险测评结果提示
				TradeResponse tradeResponse = (TradeResponse) response;
				RequestPacket requestPacket = tradeResponse.getPacket();
				if (RequestPacket.isValid(requestPacket, getActivity())) {
					TradePacket resultPacket = TradePacket.parse(requestPacket.getData());
					if (!resultPacket.isSuccess()) {
						Toast toast = Toast.makeText(getActivity(), resultPacket.getMessage(), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					// 获取风险测评结果
					AppropriatenessMenu.riskType = resultPacket.getString(0, "1393");
					AppropriatenessMenu.riskLevel = resultPacket.getString(0, "1336");
					AppropriatenessMenu.riskLevelName = resultPacket.getString(0, "1322");
					AppropriatenessMenu.riskFlag = resultPacket.getString(0, "1351");
					AppropriatenessMenu.expireDate = resultPacket.getString(0, "1337");
					// A missing level or level name gives a short message instead of the summary.
					if (TextUtils.isEmpty(AppropriatenessMenu.riskLevel)
							|| TextUtils.isEmpty(AppropriatenessMenu.riskLevelName)) {
						showMessage("未查询到您的风险等级");
						return;
					} else {
						StringBuilder buffer = new StringBuilder();
						buffer.append("当前用户风险等级：" + AppropriatenessMenu.riskLevelName + ","
								+ AppropriatenessMenu.riskLevel + "");
						if (AppropriatenessMenu.expireDate != null) {
							buffer.append("\n风险测评到期日为："
									+ AppropriatenessMenu.expireDate + ",");
						}
						// The assessment counts as expired when the expiry date, read as a number,
						// is smaller than the current date read the same way; otherwise the user
						// is asked to retake it before that date.
						if (AppropriatenessMenu.expireDate != null
								&& Functions
										.toNumber(AppropriatenessMenu.expireDate) < Functions
										.toNumber(TradeManager.getCurrentDate())) {
							buffer.append("您的风险测评已过期，请再次参加测评。");
						} else if (AppropriatenessMenu.expireDate != null) {
							buffer.append("请于此日期前再次参加测评。");
						}

						showMessage(buffer.toString());
					}

				}
			}
			// Every non-null response not stopped by an earlier return is also offered to the
			// robot helper, whichever request it belongs to.
			if (robotHelper != null) {
				robotHelper.handleResponse(request, response);
			}
		}

	}

	/**
	 * 根据数值给控件染色
	 * 
	 * @param tv
	 *            染色的控件
	 * @param value
	 *            数值
	 */
	private void colorByValue(TextView tv, String value) {
		// Same sign rules as the other colorByValue overload, with the arguments reversed; callers
		// pass a non-null string.
		if (!value.equals("") && Double.parseDouble(value) > 0.0) {
			tv.setTextColor(Color.RED);
		} else if (!value.equals("") && Double.parseDouble(value) < 0.0) {
			tv.setTextColor(getResources().getColor(R.color.bule_color));
		} else {
			tv.setTextColor(Color.BLACK);
		}
	}

	/**
	 * 中签提示弹窗
	 * 
	 * @param builder
	 */
	private void showSpannableDialog(SpannableStringBuilder builder) {
		// Stored in the static sharedDialog so releaseDialogs can dismiss it; the positive button
		// opens the bank transfer menu.
		sharedDialog = new ConfirmDialog();
		sharedDialog.setTitleText("");
		sharedDialog.setSpannedContent(builder);

		sharedDialog.setPositiveButton("", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				MarginMenuMainFragmentNew.this.startActivity(TransferMenuNew.class);
			}
		});
		sharedDialog.setNegativeButton("", null);
		sharedDialog.setCancelable(false);
		// The content color needs resources, so it is set only while the fragment is attached.
		if (isAdded()) {
			sharedDialog.setContentColor(getResources().getColor(R.color.gray));
		}
		sharedDialog.showDialog(getActivity());
	}

	/**
	 * Static, so it is shared by all instances of this fragment; the new-stock list dialog and the
	 * allotment dialog both use it, and the latest one replaces the reference.
	 */
	static ConfirmDialog sharedDialog;

	@Override
	public void onMessage(String errorMsg) {
		// A null message is ignored.
		if (errorMsg != null) {
			showMessage(errorMsg);
		}
	}

	@Override
	public void onCheckFailed() {
		showMessage("网络或接口异常，适当性检查中断");
		// Resetting the helper lets the next menu click start a fresh check.
		AppropriatenessHelper.getInstance().reset();
	}

	/**
	 * The check calls made from the menu pass 24 for the credit change item and 9 for the contract
	 * extension item; any other value opens nothing.
	 */
	@Override
	public void onCheckPassed(String orderId, String str1738) {
		Bundle bundle = new Bundle();
		bundle.putString("", orderId);

		if ("24".equals(str1738)) {
			// For broker 8660 the credit change screen requires MarColVerify.verified; otherwise
			// the verification screen opens with str1738 in the bundle.
			if (AppConfig.getBrokerId() == 8660) {
				if (MarColVerify.verified) {
					BaseActivity activity = (BaseActivity) getActivity();
					activity.openScreenWithBundle(MarginCreditChangeMain.class, bundle);
				} else {
					bundle.putString("str1738", str1738);
					startActivity(MarColVerify.class, bundle);
				}
			} else {
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCreditChangeMain.class, bundle);
			}
		} else if ("9".equals(str1738)) {
			// Broker 8660 opens the extension rule screen, others open the extension screen
			// directly.
			if (AppConfig.getBrokerId() == 8660) {
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginContractExtensionRuleScreen.class, bundle);
			} else {
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginContractExtensionMain.class, bundle);
			}
		}
	}

	@Override
	public void netException(Request request, Exception exception) {
		super.netException(request, exception);
		// When the failed query had asked for the popup, it is still shown with the last fund
		// data, or with placeholders if none has arrived.
		if (request == accountRequest && (boolean) request.getTag()) {
			if (popWindow == null) {
				fillFundPopup(fundPacket, true);
			} else {
				popWindow.showAtCenter(rootView);
			}
		}
	}

	@Override
	public void handleTimeout(Request request) {
		super.handleTimeout(request);
		// Same fallback as netException: a timed-out popup query still shows the popup from the
		// last fund data.
		if (request == accountRequest && (boolean) request.getTag()) {
			if (popWindow == null) {
				fillFundPopup(fundPacket, true);
			} else {
				popWindow.showAtCenter(rootView);
			}
		}
	}

	/**
	 * Account changes are ignored here; the listener is registered in buildMenus.
	 */
	@Override
	public void onAccountChanged(String account) {

	}

	/**
	 * 列表项适配器
	 * 
	 * 
	 */
	class MarginMenuAdapter extends BaseAdapter {

		private String[] items;
		private int[] vis;
		private String[] texts;

		public void setItems(String[] str) {
			this.items = str;
		}

		public void setVisibilities(int[] vis) {
			this.vis = vis;
		}

		public void setSubTexts(String[] texts) {
			this.texts = texts;
		}

		@Override
		public int getCount() {
			return this.items.length;
		}

		@Override
		public Object getItem(int i) {
			return this.items[i];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Reuses row views through ViewHolder; the subtext is set only when non-empty, so a reused
		 * row keeps its previous subtext.
		 */
		@Override
		public View getView(int i, View view, ViewGroup parent) {
			ViewHolder holder = null;
			if (view == null) {
				view = layoutInflater.inflate(
						R.layout.margin_main_listitem_layout_test, null);
				holder = new ViewHolder();

				holder.title = (TextView) view.findViewById(R.id.tv);
				holder.extra = (TextView) view.findViewById(R.id.tv1);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.title.setText(items[i]);
			holder.extra.setVisibility(vis[i]);
			if (texts != null && !TextUtils.isEmpty(texts[i])) {
				holder.extra.setText(texts[i]);
			}

			return view;
		}

	}

	/**
	 * Caches the title and badge views of one row so getView does not look them up again.
	 */
	class ViewHolder {
		TextView title;
		TextView extra;
	}

	/**
	 * Dispatches on the displayed title text, so renaming a resource string changes the routing; a
	 * title with no match does nothing.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String vTitle = ((TextView) view.findViewById(R.id.tv)).getText()
					.toString();

			Bundle bundle = new Bundle();
			if (vTitle.equals(getString(R.string.MarginMenuMain_XGSG))) {
				// SUPPORT_NEW_NEWSTOCK chooses between the newer new-stock screen and the older
				// one with its name and mark type extras.
				if (getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
					BaseActivity activity = (BaseActivity) getActivity();
					activity.openScreenWithBundle(NewStockTwoMainActivity.class, bundle);
				} else {
					bundle.putString("name_Mark",
							getString(R.string.MarginMenuMain_XG));
					bundle.putInt("mark_type", 4660);
					BaseActivity activity = (BaseActivity) getActivity();
					activity.openScreenWithBundle(NewStockFragmentActivity.class, bundle);
				}

			} else if (vTitle.equals(getString(R.string.ConvertibleBondMenu_KZZSG))) {
				bundle.putString("name_Mark", vTitle);
				bundle.putInt("mark_type", 4661);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(NewStockFragmentActivity.class, bundle);
			} else if (vTitle.equals(getString(R.string.TradeMenu_ConvertibleBond))) {
				bundle.putString("name_Mark", vTitle);
				bundle.putInt("mark_type", 4661);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(NewStockFragmentActivity.class, bundle);
			} else if (vTitle.equals(getString(R.string.Refinancing_MOUNDLE))) {
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreen(RefinancingActivity.class);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_ZJGF))) {
				bundle.putInt("type", 3);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_ZHCX))) {
				bundle.putInt("type", 4);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_ZCFZCX))) {
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreen(MarginCaptialDebtQuiry.class);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_XJHK))) {
				// 现金还款
				bundle.putInt("mode", 2);
				bundle.putInt("type", 0);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen2.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_MQHK))) {
				// 卖券还款
				bundle.putInt("mode", 2);
				bundle.putInt("type", 1);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen2.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_XQHH))) {
				// 现券还券
				bundle.putInt("mode", 3);
				bundle.putInt("type", 0);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen2.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_MQHQ))) {
				// 买券还券
				bundle.putInt("mode", 3);
				bundle.putInt("type", 1);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen2.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_DBPHZ))) {
				// The collateral transfer screen needs MarColVerify.verified; otherwise the
				// verification screen opens first.
				if (MarColVerify.verified) {
					startActivity(TransferCollateralActivity.class);
				} else {
					startActivity(MarColVerify.class);
				}
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_SXBG))) {
				// With appropriateness enabled and broker 8660, a check runs first and
				// onCheckPassed opens the target screen.
				if (AppConfig.isAppropriatenessEnabled() && AppConfig.getBrokerId() == 8660) {
					AppropriatenessHelper.getInstance().reset();
					AppropriatenessHelper.getInstance().check(getActivity(), MarginMenuMainFragmentNew.this,
							null, null, null, "24", "16", "0");
				} else {
					BaseActivity activity = (BaseActivity) getActivity();
					activity.openScreen(MarginCreditChangeMain.class);
				}

			} else if (vTitle.equals(getString(R.string.MarginMenuMain_HYZQ))) {
				// Same check pattern as above; without the check, broker 8660 opens the rule
				// screen and others open the extension screen.
				if (AppConfig.isAppropriatenessEnabled() && AppConfig.getBrokerId() == 8660) {
					AppropriatenessHelper.getInstance().reset();
					AppropriatenessHelper.getInstance().check(getActivity(), MarginMenuMainFragmentNew.this,
							null, null, null, "9", "7", "0");
				} else {
					if (AppConfig.getBrokerId() == 8660) {
						BaseActivity activity = (BaseActivity) getActivity();
						activity.openScreen(MarginContractExtensionRuleScreen.class);
					} else {
						BaseActivity activity = (BaseActivity) getActivity();
						activity.openScreenWithBundle(MarginContractExtensionMain.class, bundle);
					}
				}
			} else if (vTitle.equals(getString(R.string.TradeMenu_TechnologyTrade))) {
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreen(TechnologyCommonStock.class);

			} else if (vTitle.equals(getString(R.string.TradeMenu_TechnologyOpen))) {
				// Broker 8657 only shows a message instead of opening the authority screen.
				if (AppConfig.getBrokerId() == 8657) {
					showMessage("尊敬的用户，您可前往网厅开通科创板");
				} else {
					startActivity(TechnologyAuthorityActivity.class, bundle);
				}

			} else if (vTitle.equals(getString(R.string.TradeMenu_ChuangBoard))) {
				BaseActivity activity = (BaseActivity) getContext();
				activity.openScreen(ChuangPanhouCommonStock.class);
			} else if (vTitle.equals(getString(R.string.TradeMenu_VoteShareholderMeeting))) {
				if (AppConfig.isOwnVoteEnabled()) {
					startActivity(VoteMenu.class);
				} else {
					startActivity(VoteListMenu.class);
				}
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_XGJYMM))) {
				bundle.putInt("type", 0);// 0代表修改交易密码
				startActivity(AccountPass.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_XGZJMM))) {
				bundle.putInt("type", 1);// 1代表修改资金密码
				startActivity(AccountPass.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_REITsBoardOpen))) {
				bundle.putString("name_Mark", getString(R.string.REITSPermission));
				bundle.putInt("type", 4100);
				bundle.putInt("mark_type", 2);
				startActivity(CDRFragmentActivity.class, bundle);
			} else if (vTitle.equals(getString(R.string.TradeMenu_NewRobot))) {
				// One helper serves as both the request host and the callback; its outcome arrives
				// in onRobotResult.
				if (robotHelper == null) robotHelper = new NewRobotHelper(
						MarginMenuMainFragmentNew.this, MarginMenuMainFragmentNew.this);
				robotHelper.start();
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_SETTINGS))) {
				bundle.putInt("type", 2);
				BaseActivity activity = (BaseActivity) getContext();
				activity.openScreenWithBundle(TradeChecklistMenu.class, bundle);
			} else if (vTitle.equals(getString(R.string.TradeMenu_Warrant))) {
				startActivity(Warrant.class);
			} else if (vTitle.equals(getString(R.string.Trade_Common))) {
				// Assumes the parent fragment is TradeMainFragment and asks it to start trading
				// with entrust type 0.
				TradeMainFragment fragment = (TradeMainFragment) getParentFragment();
				fragment.startTradeWithEntrustType(0);
			} else if (vTitle.equals(getString(R.string.TradeMenu_Appropriateness))) {
				BaseActivity activity = (BaseActivity) getContext();
				activity.openScreen(AppropriatenessMenu.class);
			} else if (vTitle.equals(getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {
				// With appropriateness enabled the query screen opens; otherwise the risk query
				// runs and its result is shown as a message.
				if (AppConfig.isAppropriatenessEnabled()) {
					startActivity(RiskAbilityQuery.class);
				} else {
					requestRiskInfo();
				}
			} else if (vTitle.equals(getResources().getString(R.string.MarginMenuMain_ZXRZRQ))) {
				BaseActivity activity = (BaseActivity) getContext();
				activity.openScreen(MarginSpecialMenu.class);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_GHRQLX))) {
				BaseActivity activity = (BaseActivity) getContext();
				activity.openScreen(PayMarginInterest.class);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_ZJHLXFY))) {
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginAlsoInterest.class, bundle);
			} else if (vTitle.equals(getString(R.string.MarginMenuMain_CXGPQX))) {
				bundle.putString("name_Mark", vTitle);
				bundle.putInt("type", 4098);
				bundle.putInt("mark_type", 2);
				startActivity(CDRFragmentActivity.class, bundle);
			} else if (vTitle.equals(getString(R.string.TradeStockMoreMenu_SecuritySetting))) {
				// The same two broker ids that get the security notice open the Security screen;
				// others open EarmarkedEitor.
				if (AppConfig.getBrokerId() == 8654 || AppConfig.getBrokerId() == 8628) {
					startActivity(Security.class);
				} else {
					startActivity(EarmarkedEitor.class);
				}

			}
		}
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			int viewId = view.getId();
			// Dispatches on the view id; the button and the transfer text open the same bank
			// transfer menu.
			if (viewId == R.id.btn_yzzz || viewId == R.id.transfer_tv) {// 银证转账
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreen(TransferMenuNew.class);

			} else if (viewId == R.id.down_iv) {// 资金详情
				requestAccountInfo(true);
			} else if (viewId == R.id.ll_dbpmr) {// 担保品买入
				bundle.putInt("type", 0);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen.class, bundle);
			} else if (viewId == R.id.ll_dbpmc) {// 担保品卖出
				bundle.putInt("type", 1);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen.class, bundle);
			} else if (viewId == R.id.ll_rzmr) {// 融资买入
				bundle.putInt("mode", 0);
				bundle.putInt("type", 0);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen2.class, bundle);
			} else if (viewId == R.id.ll_rqmc) {// 融券卖出
				bundle.putInt("mode", 1);
				bundle.putInt("type", 0);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen2.class, bundle);
			} else if (viewId == R.id.ll_cancel) {// 撤单
				bundle.putInt("type", 2);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(MarginCommonScreen.class, bundle);
			} else if (viewId == R.id.xgsgMsg) {
				ChangeNotifier.getInstance().remove(xgsgTag);
				bundle.putString("name_Mark", getResources().getString(R.string.MarginMenuMain_XG));
				bundle.putInt("mark_type", 4660);
				BaseActivity activity = (BaseActivity) getActivity();
				activity.openScreenWithBundle(NewStockFragmentActivity.class, bundle);
			} else if (viewId == R.id.xgsgPay) {
				bundle.putInt("id_Mark", 12522);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark",
						getResources().getString(R.string.NewStockMenu_ZQCX));
				startActivity(NewStockFragmentActivity.class, bundle);
			} else if (viewId == R.id.close) {
				remindLayout.setVisibility(View.GONE);
				TradeManager.setRemindFlag("" + TradeManager.accountType,
						TradeConfig.remindKey, "0");
			}
		}
	}

	@Override
	public void onRobotResult(NewRobotHelper.RobotResult result) {
		// An agreed result opens the robot screen; otherwise the risk agreement screen opens with
		// the helper's content text.
		if (result.agreed) {
			BaseActivity activity = (BaseActivity) getActivity();
			activity.openScreen(NewRobotTabActivity.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("content", result.content);
			BaseActivity activity = (BaseActivity) getActivity();
			activity.openScreenWithBundle(NewRobotRiskAgreementActivity.class, bundle);
		}
	}

}
