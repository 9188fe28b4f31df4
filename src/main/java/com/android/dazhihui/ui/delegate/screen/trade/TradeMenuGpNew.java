/*
 * Builds the stock-trading home menu for a logged-in trade account: a capital summary block,
 * shortcut buttons, and several tappable menu lists loaded from string-array resources. Creating
 * the view sends a capital query. Its response fills the summary and the popup detail table, and,
 * unless the popup arrow triggered it, chains a new-stock list query that can lead to
 * convertible-bond, lot-winning and allotment-detail queries whose flags redraw the menu badges.
 * Every request returns through handleResponse, which tells the kinds apart by comparing the
 * request object with the stored request fields. onResume also steps through a login prompt
 * sequence with a TimerTask and the shared TradePromptManager counters, and forwards a pending
 * gotoFlag jump only once that sequence is done.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.config.ColumnConfig;
import app.net.RequestSender;
import app.net.FragmentTarget;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.RiskAbilityQuery;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.FundActivity;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.TradeMainFragment;
import com.android.dazhihui.ui.delegate.screen.agreedrepurchase.AgreedRepurchaseMenu;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.bondbusiness.BondBusinessMenu;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoHelper;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoMenu;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRMenu;
import com.android.dazhihui.ui.delegate.screen.electroncontract.ElectronContractMenu;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialMenu;
import com.android.dazhihui.ui.delegate.screen.fund.ETFFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.FundUrls;
import com.android.dazhihui.ui.delegate.screen.fund.IFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.LOFFundMenu;
import com.android.dazhihui.ui.delegate.screen.fund.ReitsFundMenu;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotHelper;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotRiskAgreementActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockCallback;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockHelper;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.OfferRepurchaseMenu;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.n.OfferRepurchaseMain;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenu;
import com.android.dazhihui.ui.delegate.screen.otc.OtcState;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanMenu;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundActivity;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundMenu;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundTabActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyAuthorityActivity;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyCommonStock;
import com.android.dazhihui.ui.delegate.screen.technology.TechnologyTradeMenu;
import com.android.dazhihui.ui.delegate.screen.tenderoffer.TenderOfferMenu;
import com.android.dazhihui.ui.delegate.screen.threetrade.NewStockBatchLoader;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeMenu;
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeSharePurchase;
import com.android.dazhihui.ui.delegate.screen.tianfufund.TianfuFundMenu;
import com.android.dazhihui.ui.delegate.screen.trade.vote.VoteListMenu;
import com.android.dazhihui.ui.delegate.screen.vote.VoteMenu;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrHelper;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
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
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class TradeMenuGpNew extends DelegateBaseFragment implements AccountManager.TradeListener, NewStockCallback {
	/**
	 * Orders string rows by the number at index 1, largest first; a null or too-short first row
	 * sorts before the other, and a null or too-short second row sorts after. Example: comparing
	 * ["a","3.0"] with ["b","5.0"] returns (int)(5.0 - 3.0) = 2, so the "b" row comes first. Index
	 * 1 must parse as a double, or Double.valueOf throws.
	 */
	public static final Comparator<String[]> valueDescComparator = new Comparator<String[]>() {
		public int compare(String[] obj1, String[] obj2) {
			if (obj1 == null || obj1.length < 2) {
				return -1;
			}
			if (obj2 == null || obj2.length < 2) {
				return 1;
			}
			return (int) (Double.valueOf(obj2[1]) - Double.valueOf(obj1[1]));
		}
	};

	/**
	 * Holds the broker security notice built in showSecurityDialog; it is replaced on every call.
	 */
	public ConfirmDialog dialog;
	/**
	 * Static, so it is shared by every instance of this fragment; the announcement, forced-update
	 * and allotment dialogs all assign it, and releaseDialogs dismisses only the one most recently
	 * assigned.
	 */
	private static ConfirmDialog sharedDialog;

	private Button zydxButton;
	private TextView todayProfitLabel;

	/**
	 * Index of the capital-packet row chosen by the last successful holdings response;
	 * updatePopupValues reads every popup value from this row.
	 */
	private int selectedIndex;
	/**
	 * Set true only when the broker code is 8660; it makes the summary use ColumnConfig labels
	 * through applyCapitalLabels and fillCapitalInfo instead of the fixed field mapping.
	 */
	private boolean isSpecialClient = false;
	/**
	 * True only for broker 8646; initMenuLists uses it to show the second capital layout and hide
	 * the first.
	 */
	private boolean isFundAccount;

	/**
	 * Created in initMenuLists with loginCallback, so it must not be used before onCreateView has
	 * run; it walks the login prompt steps indexed by TradePromptManager.countdownStart.
	 */
	private TimerTask loginFlow;
	/**
	 * Gate for queryHoldings: cleared when a capital query is sent and set again on its response,
	 * timeout, network error or resetViews, so taps cannot stack overlapping capital queries.
	 */
	private boolean canQuery = true;
	/**
	 * Last successfully parsed capital packet, kept so the popup can be rebuilt after a
	 * configuration change or shown again when a later query fails.
	 */
	private TradePacket lastQueryResult;

	/**
	 * Jump target read from the activity intent extras; gotoPendingFlag uses it once and then
	 * clears it.
	 */
	private String gotoFlag;
	private String dynaMenu;

	/**
	 * Set during initMenuLists when any menu array holds a convertible-bond entry; together with
	 * permission 0 it decides whether the fund-status query is chained.
	 */
	private boolean hasConvertibleBond = false;
	/**
	 * Badge flags read by MenuAdapter.getView; each is set by a query response and followed by
	 * notifyMenuAdapters so the lists redraw.
	 */
	private boolean hasNewStock = false;
	/**
	 * Set from the fundStatusRequest response and drives the convertible-bond badge; an empty
	 * successful response leaves its previous value in place.
	 */
	private boolean hasWinning = false;
	private boolean hasThreeBoardStock = false;

	/**
	 * Callbacks from the prompt TimerTask. onNext moves to the next step only while the account is
	 * logged in and the fragment is visible, onFinish releases any pending menu jump, and onError
	 * shows the message in a dialog whose confirm button always advances, while its cancel button
	 * advances only under the same login-and-visible check.
	 */
	private TimerTask.TimerCallback loginCallback = new TimerTask.TimerCallback() {

		@Override
		public void onNext() {

			if (TradeManager.isLoggedIn() && !hidden) {
				advanceLoginStep();
			}
		}

		@Override
		public void onFinish() {
			gotoPendingFlag();
		}

		@Override
		public void onError(String msg) {

			// 网络异常 参数2为错误信息
			showDialog("", msg, "", null, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					advanceLoginStep();
				}
			}, null, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					if (TradeManager.isLoggedIn() && !hidden) {
						advanceLoginStep();
					}
				}
			});
		}
	};

	/**
	 * Mirrors onHiddenChanged; onResume and the prompt callbacks test it together with isHidden()
	 * before touching the prompt sequence or refreshing.
	 */
	private boolean hidden = false;
	/**
	 * Created on the first tap of the robot menu item; every response reaching handleResponse is
	 * forwarded to it after this class has handled it.
	 */
	private NewStockHelper robotHelper = null;

	/**
	 * Each field holds the latest request of its kind. handleResponse matches responses by
	 * reference, so once a field has been reassigned, a reply to the replaced request matches no
	 * branch.
	 */
	private TradeRequest pendingRequest = null;
	private TradeRequest holdingRequest = null;
	private TradeRequest newStockListRequest = null;
	private TradeRequest fundStatusRequest;
	private TradeRequest newStockDetailRequest = null;
	private TradeRequest winningRequest = null;
	private TradeRequest otcRequest = null;
	private TradeRequest xwrRequest = null;

	// -----------------------------根布局---------------------------------
	private View rootView;
	private RelativeLayout rootLayout;

	/**
	 * Any message posted here only invalidates the root layout so that it redraws.
	 */
	Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			rootLayout.invalidate();
		}
	};

	// 主菜单布局
	private LinearLayout listLayout;
	/**
	 * Parallel arrays indexed by menu category, sized in initMenuLists from the TradeMenuMainIds
	 * resource; index i of each belongs to the same list.
	 */
	private NoScrollListView[] menuListViews;
	private String[][] menuIdArrays;
	private MenuAdapter[] menuAdapters;
	private LinearLayout.LayoutParams[] itemLayoutParams;

	private ImageView dropdownImage;
	/**
	 * Cleared in resetViews only when the data mode is non-zero.
	 */
	private Vector<String[]> menuRows = new Vector<String[]>();

	// 中签提示布局
	private LinearLayout remindLayout;
	private TextView xgsgMsgView;
	private TextView xgsgPayView;
	private String xgsgMsgText;
	private ImageView closeImage;

	// 资金信息区域
	private LayoutInflater inflater;
	private TextView assetLabel1;
	private TextView assetLabel2;
	private TextView assetLabel3;
	private TextView assetLabel4;
	private TextView assetLabel5;
	private TextView assetValue1;
	private TextView assetValue2;
	private TextView assetValue3;
	private TextView assetValue4;
	private TextView assetValue5;
	/**
	 * Cleared alongside menuRows in resetViews under the same data-mode check.
	 */
	private Vector<Integer> pendingIds = new Vector<Integer>();
	private Vector<String[]> pendingRows = new Vector<String[]>();

	private String[] emptyCapitalLabels = new String[] { "", "", "", "", "", "", "", "" };
	private String[] defaultCodes = new String[] { "1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181" };
	private String[] emptyValues = new String[] { "", "", "", "", "", "", "", "", "", "", "" };
	private String[] holdingCodes = new String[] { "1037", "1065", "1064", "1060", "1036", "1062", "1181", "1065", "1320", "1019", "1021", };
	/**
	 * Parallel name and field-code columns loaded from ColumnConfig; each code is the key looked
	 * up in a capital packet row, and the name at the same index is its label.
	 */
	private String[] capitalNames;
	private String[] capitalCodes;
	/**
	 * Number of popup rows, taken from capitalCodes when the popup is first built.
	 */
	private int menuItemCount;
	/**
	 * Popup value cells indexed like capitalCodes; an entry skipped for broker 8678 stays null and
	 * is skipped again when values are filled.
	 */
	private TextView[] valueViews;

	// 浮动面板
	private SelfPopwindow popwindow;
	private TextView valueLabel1;
	private TextView valueLabel2;
	private TextView valueLabel3;
	private TextView valueLabel4;
	private TextView valueLabel5;
	private TextView nameLabel1;
	private TextView nameLabel2;
	private TextView nameLabel3;
	private TextView nameLabel4;
	private TextView nameLabel5;
	private TextView nationalDebtLabel;
	private TextView transferLabel;
	private ImageView downArrow;
	private LinearLayout zykLayout;

	// 提示层
	private LinearLayout tipLayout;
	private LinearLayout capitalInfoLayout;
	private LinearLayout capitalInfoLayout2;

	// 快捷按钮布局
	private LinearLayout buyLayout;
	private LinearLayout sellLayout;
	private LinearLayout cancelLayout;
	private LinearLayout searchLayout;
	private LinearLayout holdingLayout;
	private Button ttyButton;
	private Button yjbxButton;
	private Button yzzzButton;
	private Button yzzz2Button;
	
	/**
	 * Field 1078 of the chosen capital row; the reverse-repurchase screens receive it, with "0.00"
	 * sent when it is empty.
	 */
	private String nationalDebtMoney;
	
	/**
	 * Reset to -1 by resetViews.
	 */
	private int lastSelectedIndex = -1;
	private Double cachedAmount = 0.0;
	private int selectedMenuIndex = -1;

	/**
	 * Order matters: findViews must run before initMenuLists, which toggles the found layouts, and
	 * before bindListeners, which needs the list views created there; isSpecialClient is known
	 * only after initMenuLists. firstResume is set so the first onResume does not send a second
	 * capital query right after this one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.trade_menu_main_gp_test, container, false);

		findViews();
		initMenuLists();
		bindListeners();
		resetViews();
		if (isSpecialClient) {
			applyCapitalLabels();
		}
		queryHoldings(false);

		firstResume = true;

		return rootView;
	};
	
	/**
	 * Runs only for brokers 8654 and 8628. For 8654 the notice is shown every time with a single
	 * button. For 8628 it shows only while a stored preference (default true) is still true and
	 * the first notice is non-empty, and its confirm button stores false so it is not shown again.
	 */
	private void showSecurityDialog() {
		if (AppConfig.getBrokerCode() != 8654 && AppConfig.getBrokerCode() != 8628) {
			return;
		}
		dialog = new ConfirmDialog();
		StringBuffer str = new StringBuffer();
		str.append("" + Security.firstNotice + "\n");
		str.append("" + Security.secondNotice + "\n");
		str.append("" + Security.thirdNotice + "\n");
		dialog.setTitle("");
		dialog.setMessage(str.toString());
		if (AppConfig.getBrokerCode() == 8654) {
			dialog.setConfirm("", null);
			dialog.show(getActivity());
		} else {
			final PrefsHelper store = PrefsHelper.getInstance(getActivity());
			if (!store.getBoolean("", true)) {
				return;
			}
			if (!TextUtils.isEmpty(Security.firstNotice)) {
				dialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
					public void onListener() {
						store.putBoolean("", false);
					}
				});
				dialog.setCancel("", null);
				dialog.show(getActivity());
			}
		}
	}
	
	 /**
	  * Reads the jump flag and dynamic menu from the hosting activity's extras; without extras
	  * both keep their previous values.
	  */
	 private void readIntentExtras() {
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			gotoFlag = bundle.getString("gotoFlag");
			dynaMenu = bundle.getString("DynaMenu");
		}
	}

	/**
	 * Puts "--" in every summary and panel value and re-enables querying so the next queryHoldings
	 * is sent. Dropping the popup forces updatePopupValues to rebuild it from ColumnConfig, and
	 * clearing OtcState.status makes the next openOtcOrCashBao query the status again.
	 */
	public void resetViews() {
		canQuery = true;

		assetValue1.setText("--");
		assetValue2.setText("--");

		assetValue5.setText("--");
		assetValue4.setText("--");
		assetValue3.setText("--");

		valueLabel1.setText("--");
		valueLabel2.setText("--");
		todayProfitLabel.setText("--");

		valueLabel3.setText("--");
		valueLabel4.setText("--");
		valueLabel5.setText("--");

		this.lastSelectedIndex = -1;

		if (AppConfig.getDataMode() != 0) {
			this.menuRows.removeAllElements();
			this.pendingIds.removeAllElements();
			this.pendingRows.removeAllElements();
		}
		this.popwindow = null;

		OtcState.status = null;
		this.remindLayout.setVisibility(View.GONE);
		this.xgsgPayView.setText("");
	}
	/**
	 * 对话框释放
	 */
	@Override
	public void releaseDialogs() {
		// Stops the prompt flow before dismissing the shared dialog, so no prompt step opens a new
		// dialog afterwards.
		if (loginFlow != null) {
			loginFlow.release();
		}
		if (TradeMenuGpNew.sharedDialog != null)
			TradeMenuGpNew.sharedDialog.dismiss();
	}

	/**
	 * 界面重启
	 */
	@Override
	public void onResume() {
		// Returns at once when not logged in, which also skips the pending jump and the
		// authentication notice.
		super.onResume();

		if (!TradeManager.isLoggedIn()) {
			return;
		}

		// Refreshes capital on every resume except the one right after creation, while hidden, or
		// while AccountManager is already refreshing.
		if (!isHidden() && !hidden && !firstResume) {
			if (!AccountManager.getInstance(getActivity()).isRefreshing()) {
				if (TradeManager.isLoggedIn()) {
					queryHoldings(false);
				}
			}
		}

		// The tip is shown once per TradeLogin flag, which is cleared before the dialog is shown.
		if (TradeLogin.needSecurityTip && !isHidden() && !hidden) {
			TradeLogin.needSecurityTip = false;
			showSecurityDialog();
		}

		firstResume = false;

		// The prompt sequence applies only to account type 0 and only when a prompt configuration
		// or login notice exists, the flow is idle and the fragment is visible. A countdownStart
		// of -1 means not yet started: the end is set to the prompt count and the step at 0 runs.
		// A pending skip flag from onActivityResult is consumed and returns here, without the jump
		// and notice checks below.
		if (TradeManager.accountType == 0) {
			if ((TradeLoginInfoScreen.hasPromptConfig() || !TextUtils.isEmpty(TradeLoginInfoScreen.loginNotice)) && !loginFlow.isRunning() && !hidden) {
				if (TradeManager.isLoggedIn() && TradePromptManager.countdownStart == -1) {
					TradePromptManager.countdownEnd = TradeLoginInfoScreen.promptList.length;
					TradePromptManager.countdownStart = 0;
					loginFlow.runStep(getActivity(), TradePromptManager.countdownStart, this);
				} else if (skipNextLoginStep) {
					skipNextLoginStep = false;
					return;
				} else {
					// Each prompt entry holds the encoded text at [0] and a type code at [1]. The
					// counter advances unless the type is "2" with confirmFlag set; a jumpedToUrl
					// flag makes the same step run again once instead of advancing.
					if (TradePromptManager.countdownStart < TradePromptManager.countdownEnd) {
						String cd = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][1];
						// The text segments are split on char 2, escaped with a backslash for the
						// regex; limit -1 keeps trailing empty segments, so index 2 exists
						// whenever the text has two separators.
						String regex = String.valueOf((char) 2);
						String[] strings = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][0].split("\\" + regex, -1);
						if (!cd.equals("2") || !TradeLoginInfoScreen.confirmFlag) {
							// A type-"8" step whose third segment trims to "1" logs the user out,
							// clears the stored users and opens the login screen instead of
							// running the step. Example: segments ["x","y"," 1 "] with type "8"
							// trigger the logout.
							if (cd.equals("8") && strings.length > 2 && strings[2].trim().equals("1")) {
								TradeManager.clearLogin();
								TradeUserManager.getInstance().clear();
								TradeManager.goToLogin(getActivity());
								return;
							}
							if (TradePromptManager.jumpedToUrl) {
								TradePromptManager.jumpedToUrl = false;
							} else {
								TradePromptManager.countdownStart++;
							}
						}
						loginFlow.runStep(getActivity(), TradePromptManager.countdownStart, this);
					}
				}
			}
		}

		// Extras are re-read only until a jump has been handled, so the same intent cannot trigger
		// the jump twice.
		if(!TradeManager.gotoHandled){
			readIntentExtras();
		}
		gotoPendingFlag();

		showAuthenticationNotice();
	}

	/**
	 * Shared by the timer callback and onActivityResult: it advances the global step counter, runs
	 * that step, then retries the pending jump in case the sequence has just finished.
	 */
	private void advanceLoginStep() {
		TradePromptManager.countdownStart++;
		loginFlow.runStep(getActivity(), TradePromptManager.countdownStart, this);
		gotoPendingFlag();
	}

	/**
	 * Jumps only when a flag is pending, no jump has yet been handled, and the prompt sequence has
	 * reached its end or is not running; the flag is then cleared and TradeManager.gotoHandled is
	 * set, so no other screen repeats the jump.
	 */
	private void gotoPendingFlag() {
		// 加任务判断
		if (!TextUtils.isEmpty(gotoFlag) && !TradeManager.gotoHandled) {
			if (TradePromptManager.countdownStart >= TradePromptManager.countdownEnd || !loginFlow.isRunning()) {
				TradeManager.gotoMenu(getActivity(), gotoFlag, dynaMenu);
				gotoFlag = null;
				dynaMenu = "";
				TradeManager.gotoHandled = true;
			}
		}
	}

	private boolean skipNextLoginStep;
	private boolean firstResume;

	/**
	 * 页面跳转回执处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 2 restarts the prompt flow. Result 100 sets skipNextLoginStep so the onResume
		// that follows does not advance a second time; broker 8678 re-shows the alert instead of
		// advancing, other brokers advance when logged in and visible.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 2) {
			loginFlow.restart();
		} else if (resultCode == 100) {
			skipNextLoginStep = true;
			if (AppConfig.getBrokerCode() == 8678) {
				loginFlow.runAlert();
			} else {
				if (TradeManager.isLoggedIn() && !hidden) {
					advanceLoginStep();
				}
			}
		}
	}

	/**
	 * 认证界面提示
	 */
	private void showAuthenticationNotice() {
		// Applies only to broker 8617 while the authentication pass type differs from its modified
		// type, so the forced-change dialog returns on every resume until the password has been
		// changed.
		if (AppConfig.getBrokerCode() == 8617 && AuthenticationPass.passType != AuthenticationPass.modifiedType) {
			showForceUpdateDialog(" 您已经自动开通网上交易,请立即修改通讯密码,通讯密码原密码统一为888888 ");
		}
	}

	/**
	 * 认证界面提示框
	 * 
	 * @param msg
	 *            提示内容
	 */
	private void showForceUpdateDialog(String msg) {
		// The dialog cannot be cancelled; its only button opens AuthenticationPass with
		// UPDATE_FORCE set.
		sharedDialog = new ConfirmDialog();
		sharedDialog.setMessage(msg);
		sharedDialog.setTitle("");
		sharedDialog.setCancelable(false);
		sharedDialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
			public void onListener() {
				Bundle bundle = new Bundle();
				bundle.putBoolean("UPDATE_FORCE", true);
				startActivity(AuthenticationPass.class, bundle);
			}
		});
		sharedDialog.show(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismissing here keeps the popup from outliving the paused screen.
		if (popwindow != null && popwindow.isShowing()) {
			popwindow.dismiss();
		}
	}

	/**
	 * 切换后台和前台
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}

	/**
	 * A showing popup is dismissed, discarded and rebuilt from lastQueryResult for the new
	 * configuration, then shown again; a hidden one is only discarded so the next show rebuilds
	 * it.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (popwindow != null) {
			if (popwindow.isShowing()) {
				this.popwindow.dismiss();
				this.popwindow = null;
				updatePopupValues(lastQueryResult, true);
			} else {
				popwindow = null;
			}
		}
	}

	/**
	 * Builds the popup table once per popup instance: one row per ColumnConfig column, each
	 * pairing a name cell with a value cell that starts at "--". Broker 8678 leaves out code 1415
	 * both here and in the fill loop below.
	 */
	private void updatePopupValues(TradePacket tp, boolean show) {
		if (this.popwindow == null) {
			String[][] array = ColumnConfig.getColumns("");

			capitalNames = array[0];
			capitalCodes = array[1];
			menuItemCount = capitalCodes.length;

			LinearLayout pop = (LinearLayout) (LayoutInflater.from(this.getActivity()).inflate(R.layout.fund_detail_popwin, null));
			TableLayout ui_TableLayout = (TableLayout) pop.findViewById(R.id.auto_table);
			TableRow rows[] = new TableRow[menuItemCount];
			TextView namesText[] = new TextView[menuItemCount];
			valueViews = new TextView[menuItemCount];

			for (int i = 0; i < menuItemCount; i++) {
				if (AppConfig.getBrokerCode() == 8678 && capitalCodes[i].equals("1415")) {
					continue;
				}
				rows[i] = new TableRow(getActivity());
				rows[i].setGravity(Gravity.CENTER);
				namesText[i] = new TextView(getActivity());
				namesText[i].setTextColor(getResources().getColor(R.color.black));
				namesText[i].setGravity(Gravity.CENTER_HORIZONTAL);
				namesText[i].setPadding(10, 5, 10, 5);
				rows[i].addView(namesText[i]);

				namesText[i].setText(capitalNames[i]);

				valueViews[i] = new TextView(getActivity());
				valueViews[i].setTextColor(getResources().getColor(R.color.black));
				valueViews[i].setGravity(Gravity.CENTER_HORIZONTAL);
				valueViews[i].setPadding(70, 5, 10, 5);
				rows[i].addView(valueViews[i]);
				valueViews[i].setText("--");
				ui_TableLayout.addView(rows[i]);
			}

			this.popwindow = new SelfPopwindow(getActivity());
			this.popwindow.setContent(pop);
			this.popwindow.setTitle("");
		}

		// Fills each value cell from row selectedIndex of tp; a null or empty packet gives blank
		// values. Code 1028 goes through formatCurrency, and 1064, 2223 and 6099 are coloured by
		// sign, e.g. "-3.2" blue, "5" red, "" black.
		for (int i = 0; i < menuItemCount; i++) {
			if (AppConfig.getBrokerCode() == 8678 && capitalCodes[i].equals("1415")) {
				continue;
			}
			String value = "";
			if (null != tp && tp.getRowCount() != 0) {
				value = tp.getString(selectedIndex, capitalCodes[i]);
			}
			value = Functions.nonNull(value);
			if (capitalCodes[i].equals("1028")) {
				value = TradeManager.formatCurrency(value);
			}
			if (capitalCodes[i].equals("1064") || capitalCodes[i].equals("2223") || capitalCodes[i].equals("6099")) {
				setColorByValue(value, valueViews[i]);
			}
			if (value.equals("")) {
				value = "";
			}
			valueViews[i].setText(value);
		}

		// With show false the cells are refreshed but the popup stays hidden, as on ordinary
		// summary refreshes.
		if (show) {
			this.popwindow.showAt(rootView);
		}
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onRefresh() {
		// Does nothing before the view exists; otherwise it clears the displayed values before
		// querying again so stale numbers are not left on screen.
		super.onRefresh();
		if (rootView != null) {
			resetViews();
			queryHoldings(false);
		}
	}

	/**
	 * Every id must exist in trade_menu_main_gp_test, or the field stays null and later setText or
	 * listener calls fail.
	 */
	private void findViews() {

		this.capitalInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.capital_info_ll);
		this.capitalInfoLayout2 = (LinearLayout) this.rootView.findViewById(R.id.capital_info_ll2);
		this.assetLabel1 = (TextView) this.rootView.findViewById(R.id.tv1);
		this.assetValue1 = (TextView) this.rootView.findViewById(R.id.tv11);
		this.assetLabel2 = (TextView) this.rootView.findViewById(R.id.tv2);
		this.assetValue2 = (TextView) this.rootView.findViewById(R.id.tv22);
		this.assetLabel3 = (TextView) this.rootView.findViewById(R.id.tv3);
		this.assetValue3 = (TextView) this.rootView.findViewById(R.id.tv33);
		this.assetLabel4 = (TextView) this.rootView.findViewById(R.id.tv4);
		this.assetValue4 = (TextView) this.rootView.findViewById(R.id.tv44);
		this.assetLabel5 = (TextView) this.rootView.findViewById(R.id.tv5);
		this.assetValue5 = (TextView) this.rootView.findViewById(R.id.tv55);

		this.ttyButton = (Button) this.rootView.findViewById(R.id.btn_tty);
		this.yjbxButton = (Button) this.rootView.findViewById(R.id.btn_yjbx);
		this.zydxButton = (Button) this.rootView.findViewById(R.id.btn_zydx);
		this.yzzzButton = (Button) this.rootView.findViewById(R.id.btn_yzzz);
		this.yzzz2Button = (Button) this.rootView.findViewById(R.id.btn_yzzz2);
		this.zykLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_zyk);

		this.nameLabel1 = (TextView) this.rootView.findViewById(R.id.name_tv1);
		this.nameLabel2 = (TextView) this.rootView.findViewById(R.id.name_tv2);
		this.nameLabel3 = (TextView) this.rootView.findViewById(R.id.name_tv3);
		this.nameLabel4 = (TextView) this.rootView.findViewById(R.id.name_tv4);
		this.nameLabel5 = (TextView) this.rootView.findViewById(R.id.name_tv5);
		this.valueLabel1 = (TextView) this.rootView.findViewById(R.id.value_tv1);
		this.valueLabel2 = (TextView) this.rootView.findViewById(R.id.value_tv2);
		this.valueLabel3 = (TextView) this.rootView.findViewById(R.id.value_tv3);
		this.valueLabel4 = (TextView) this.rootView.findViewById(R.id.value_tv4);
		this.valueLabel5 = (TextView) this.rootView.findViewById(R.id.value_tv5);
		this.todayProfitLabel = (TextView) this.rootView.findViewById(R.id.drckyk_tv1);
		this.nationalDebtLabel = (TextView) this.rootView.findViewById(R.id.nationalDebt_tv);
		this.transferLabel = (TextView) this.rootView.findViewById(R.id.transfer_tv);
		this.downArrow = (ImageView) this.rootView.findViewById(R.id.down_iv);

		this.buyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_buy);
		this.sellLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_sell);
		this.cancelLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_cancel);
		this.searchLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_search);
		this.rootLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl);
		this.holdingLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_holding);
		
		this.listLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_listview);
		this.tipLayout = (LinearLayout) this.rootView.findViewById(R.id.tip);
		this.xgsgMsgView = (TextView) this.rootView.findViewById(R.id.xgsgMsg);
		this.xgsgPayView = (TextView) this.rootView.findViewById(R.id.xgsgPay);
		this.dropdownImage = (ImageView) this.rootView.findViewById(R.id.img_xiala);

		this.remindLayout = (LinearLayout) this.rootView.findViewById(R.id.remind);
		this.closeImage = (ImageView) this.rootView.findViewById(R.id.close);
		
	}

	/**
	 * 提示更新菜单显示，如：新股新债、日收益标识
	 */
	private void notifyMenuAdapters() {
		// Redraws every category list so badge changes made by the query responses become visible.
		for (int n = 0; n < menuAdapters.length; n++) {
			menuAdapters[n].notifyDataSetChanged();
		}
	}

	/**
	 * Shows the winning-lot strip; it stays until the close icon hides it.
	 */
	public void showRemind(String text) {
		remindLayout.setVisibility(View.VISIBLE);
		xgsgPayView.setText(text);
	}
	
	/**
	 * Returns true when any category's id array holds an entry exactly equal to id; matching is by
	 * the displayed label string.
	 */
	private boolean containsMenuId(String id){
		
		boolean flag = false;
		
		for (int n = 0; n < menuAdapters.length; n++) {
			int[] check_bools = new int[menuIdArrays[n].length];
			String[] menuIds = new String[menuIdArrays[n].length];
			for (int n2 = 0; n2 < menuIdArrays[n].length; n2++) {
				if(menuIdArrays[n][n2].equals(id)){
					flag = true;
					break;
				}
			}
		}
		
		return flag;
	}

	/**
	 * Sets the broker flags, creates the prompt flow, registers with AccountManager, then builds
	 * one list per category named in TradeMenuMainIds. Each category name is resolved by name to
	 * an array resource whose strings become the list's items and labels. Every list except the
	 * first gets a top margin so the categories appear as separate blocks.
	 */
	private void initMenuLists() {
		
		if(AppConfig.getBrokerCode() == 8660) {
			isSpecialClient = true;
		}
		if(AppConfig.getBrokerCode() == 8646) {
			isFundAccount = true;
		}else{
			isFundAccount = false;
		}

		loginFlow = new TimerTask(loginCallback);

		AccountManager.getInstance(getActivity()).addListener(this);
		inflater = LayoutInflater.from(getActivity());

		/* 主菜单表数据 */
		String[] menuCategories = getResources().getStringArray(R.array.TradeMenuMainIds);
		int arraySize = menuCategories.length;
		menuListViews = new NoScrollListView[arraySize];
		menuIdArrays = new String[arraySize][];
		menuAdapters = new MenuAdapter[arraySize];
		itemLayoutParams = new LinearLayout.LayoutParams[arraySize];

		for (int i = 0; i < arraySize; i++) {
			// getIdentifier returns 0 for a name with no matching array, and getStringArray(0)
			// then throws, so each category name must be an existing array resource.
			int id = getResources().getIdentifier(menuCategories[i], "array", getActivity().getPackageName());
			menuIdArrays[i] = getResources().getStringArray(id);

			for (String menuId : menuIdArrays[i]) {
				if (getResources().getString(R.string.TradeMenu_ConvertibleBond).equals(menuId) || getResources().getString(R.string.ConvertibleBondMenu_KZZSG).equals(menuId)) {
					// 包含可转债所有入口（'可转债交易' & '可转债申购'）
					hasConvertibleBond = true;
				}
			}

			menuAdapters[i] = new MenuAdapter();
			menuAdapters[i].setItems(menuIdArrays[i]);

			menuListViews[i] = new NoScrollListView(getActivity());
			menuListViews[i].setAdapter(menuAdapters[i]);
			menuListViews[i].setBackgroundColor(Color.WHITE);
			menuListViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
			menuListViews[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
			menuListViews[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);

			itemLayoutParams[i] = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != 0) {
				itemLayoutParams[i].setMargins(0, (int) getResources().getDimension(R.dimen.dip10), 0, 0);
			}

			listLayout.addView(menuListViews[i], itemLayoutParams[i]);
		}

		
		// The fund-account layout shows the reverse-repurchase shortcut only when that item
		// appears in some menu list.
		if (isFundAccount) {
			this.capitalInfoLayout.setVisibility(LinearLayout.GONE);
			this.capitalInfoLayout2.setVisibility(LinearLayout.VISIBLE);
			if(containsMenuId(getResources().getString(R.string.TradeMenu_NationalDebtReverseRepurchase))){
				this.nationalDebtLabel.setVisibility(View.VISIBLE);
			}else{
				this.nationalDebtLabel.setVisibility(View.GONE);
			}
		} else {
			this.capitalInfoLayout.setVisibility(LinearLayout.VISIBLE);
			this.capitalInfoLayout2.setVisibility(LinearLayout.GONE);		}
	}

	/**
	 * One ClickListener serves all fixed views and picks the action by view id; the dropdown image
	 * sets canQuery first so the popup query goes out even while a normal refresh is still in
	 * flight.
	 */
	private void bindListeners() {
		ClickListener listener = new ClickListener();

		this.nationalDebtLabel.setOnClickListener(listener);
		this.transferLabel.setOnClickListener(listener);
		this.downArrow.setOnClickListener(listener);
		this.ttyButton.setOnClickListener(listener);
		this.yjbxButton.setOnClickListener(listener);
		this.zydxButton.setOnClickListener(listener);
		this.yzzzButton.setOnClickListener(listener);
		this.yzzz2Button.setOnClickListener(listener);

		this.buyLayout.setOnClickListener(listener);
		this.sellLayout.setOnClickListener(listener);
		this.cancelLayout.setOnClickListener(listener);
		this.searchLayout.setOnClickListener(listener);
		this.holdingLayout.setOnClickListener(listener);
		this.closeImage.setOnClickListener(listener);

		ItemClickListener itemListener = new ItemClickListener();
		for (int k = 0; k < this.menuListViews.length; k++) {
			menuListViews[k].setOnItemClickListener(itemListener);
		}

		this.xgsgMsgView.setOnClickListener(listener);
		this.xgsgPayView.setOnClickListener(listener);

		this.dropdownImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canQuery = true;
				queryHoldings(true);
			}
		});
	}

	/**
	 * Copies up to the first five ColumnConfig names into both the summary labels and the panel
	 * labels. If either column array is null, one-element fallbacks are stored for fillCapitalInfo
	 * and the labels keep their layout text.
	 */
	private void applyCapitalLabels() {
		String[][] array = ColumnConfig.getColumns("");
		capitalNames = array[0];
		capitalCodes = array[1];
		if (capitalNames == null || capitalCodes == null) {
			capitalNames = new String[] { "" };
			capitalCodes = new String[] { "" };
			return;
		}
		if (capitalNames.length > 0) {
			this.assetLabel1.setText(capitalNames[0]);
			this.nameLabel1.setText(capitalNames[0]);
		}
		if (capitalNames.length > 1) {
			this.assetLabel2.setText(capitalNames[1]);
			this.nameLabel2.setText(capitalNames[1]);
		}
		if (capitalNames.length > 2) {
			this.assetLabel3.setText(capitalNames[2]);
			this.nameLabel3.setText(capitalNames[2]);
		}
		if (capitalNames.length > 3) {
			this.assetLabel4.setText(capitalNames[3]);
			this.nameLabel4.setText(capitalNames[3]);
		}
		if (capitalNames.length > 4) {
			this.assetLabel5.setText(capitalNames[4]);
			this.nameLabel5.setText(capitalNames[4]);
		}
	}

	/**
	 * The doPop tag travels with the request so the response, timeout and error handlers can tell
	 * a popup request from a plain refresh. Broker 8682 omits field 6098.
	 */
	public void queryHoldings(boolean doPop) {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		if (!canQuery) {
			return;
		}

		canQuery = false;
		TradePacket tp = TradeManager.createPacket("11104");
		tp.put("1028", "0");
		tp.put("1234", "1");
		if (AppConfig.getBrokerCode() != 8682) {
			tp.put("6098", "1");
		}

		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		holdingRequest = new TradeRequest(rps);
		holdingRequest.setTag(doPop);
		registRequestListener(holdingRequest);
		sendRequest((Request) holdingRequest, true);
	}

	/**
	 * Its response runs the new-stock branch of handleResponse, which sets hasNewStock and may
	 * chain the fund-status and winning-lot queries.
	 */
	public void queryNewStockList() {
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		TradePacket tp = TradeManager.createPacket(String.valueOf("12924"));
		tp.put("1206", 0);
		tp.put("1022", "");
		tp.put("1023", "");
		tp.put("1277", 20);
		tp.put("2315", "4");
		tp.put("1972", "");

		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		newStockListRequest = new TradeRequest(rps);
		registRequestListener(newStockListRequest);
		sendRequest((Request) newStockListRequest, true);
	}

	/**
	 * 查询可转债可申购标识（fundStatusRequest）
	 * 
	 * @param circled
	 *            是否有新股
	 */
	private void queryFundStatus(boolean circled) {
		// The circled tag is stored on the request so the response branch can read it back from
		// fundStatusRequest.
		if (!TradeManager.isLoggedIn()) {
			return;
		}

		TradePacket tp = TradeManager.createPacket("12924");
		tp.put("1036", "");
		tp.put("1022", "");
		tp.put("1023", "");
		tp.put("1206", "");
		tp.put("1277", "");
		tp.put("2315", "4");
		tp.put("1972", "");
		tp.put("1026", "2");

		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		fundStatusRequest = new TradeRequest(rps);
		fundStatusRequest.setTag(circled);
		registRequestListener(fundStatusRequest);
		sendRequest((Request) fundStatusRequest, true);
	}

	/**
	 * 新股中签查询
	 */
	public void queryNewStockDetail() {
		// Account type 1 uses function 18418 and every other type 18416; field 1552 is set only
		// for types 0 and 1. The response is parsed without the RequestPacket.isValid check used
		// by the other branches.
		if (!TradeManager.isLoggedIn()) {
			return;
		}

		TradePacket tp = TradeManager.createPacket(TradeManager.accountType == 1 ? "18418" : "18416");

		if(TradeManager.accountType == 0){
			tp.put("1552", "0");
		}else if(TradeManager.accountType == 1){
			tp.put("1552", "1");
		}

		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		newStockDetailRequest = new TradeRequest(rps);
		registRequestListener(newStockDetailRequest);
		sendRequest((Request) newStockDetailRequest, false);
	}

	/**
	 * 中签查询
	 * 
	 * @param circled
	 *            是否弹框显示
	 */
	public void queryWinningStatus(boolean circled) {
		// Both date fields use TradeManager.getDate(0), limiting the query to a single day. The
		// circled tag decides in the response whether results appear in a dialog (true) or in the
		// remind strip (false).
		if (!TradeManager.isLoggedIn()) {
			return;
		}

		TradePacket tp = TradeManager.createPacket(String.valueOf("12024"));
		tp.put("1206", 0);
		tp.put("1277", 20);
		tp.put("1026", "");
		tp.put("1022", TradeManager.getDate(0));
		tp.put("1023", TradeManager.getDate(0));
		tp.put("6306", "1");

		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		winningRequest = new TradeRequest(rps);
		registRequestListener(winningRequest);
		winningRequest.setTag(circled);
		sendRequest((Request) winningRequest, true);
	}
	
	
	/**
	 * Its response stores OtcState.status and calls openOtcOrCashBao again, which then takes the
	 * menu or dialog branch.
	 */
	public void queryOtcStatus() {
		if (!TradeManager.isLoggedIn()) {	return;	}

		TradePacket tp = TradeManager.createPacket("12376");
		tp.put("1026", "6");

		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		otcRequest = new TradeRequest(rps);
		registRequestListener(otcRequest);
		sendRequest((Request) otcRequest, true);
	}
	
	/**
	 * Its response passes the status characters to XwrHelper.open.
	 */
	private void queryXwrAgreement() {
		
		if (!TradeManager.isLoggedIn()) {
			return;
		}

		TradePacket tp = TradeManager.createPacket("12764");
		tp.put("1750", "7");
		tp.put("2315", 0);
		
		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		xwrRequest = new TradeRequest(rps);
		registRequestListener(xwrRequest);
		sendRequest((Request) xwrRequest, true);
	}
	
	private TradeRequest dailyEarningsRequest = null;
	
	/**
	 * 是否由日收益码表记录,0是，1否
	 * @param doPop
	 */
	private void queryDailyEarnings(boolean doPop){
		
		// The response reads field 1011 of the first row to choose between the two daily-earnings
		// screens; doPop is passed as sendRequest's second argument.
		if(!TradeManager.isLoggedIn()){
			return;
		}
		
		TradePacket tp = TradeManager.createPacket("12298");
		tp.put("1552", "");
		
		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		dailyEarningsRequest = new TradeRequest(rps);
		registRequestListener(dailyEarningsRequest);
		sendRequest((Request) dailyEarningsRequest, doPop);
	}
	
	private TradeRequest riskRequest = null;
	
	/**
	 * Unlike the other query methods it does not check the login state before building the packet.
	 */
	public void queryRiskAssessment(){
		
		TradePacket tp = TradeManager.createPacket("12282");
		tp.put("1671","1");
		
		RequestPacket[] rps = { new RequestPacket(tp.getData()) };
		riskRequest = new TradeRequest(rps);
		registRequestListener(riskRequest);
		sendRequest((Request) riskRequest, true);
	}
	
	/**
	 * 查询北交所和新三板新股申购总标志
	 */
	
	public void showThreeBoardPrompt() {
		// Runs only when three-board trading is enabled, with a loading dialog shown during the
		// load. A non-empty result sets the badge flag and redraws the lists, and shows the
		// announcement only if the resource flag allows it, login type is 1, the popup flag is 1
		// and the user has not opted out (preference default 1). The popup flag is then written as
		// 0 so it is not shown again.
		if (AppConfig.isThreeBoardEnabled()) {
			NewStockBatchLoader newStockBatchLoader = new NewStockBatchLoader();
			newStockBatchLoader.setCallback(new NewStockBatchLoader.Callback() {
				@Override
				public void onResult(List<ThreeTradeNewStock> ns) {
					if (ns != null && ns.size() > 0) {
						hasThreeBoardStock = true;
						notifyMenuAdapters();

						int tip = PrefsHelper.getInstance().getInt("newstock_type_threeban_newtip", 1);

						if (getResources().getBoolean(R.bool.SUPPORT_THREEMARKET_NEWSTOCK_BATCH_ENTRUST)
								&& TradeLogin.loginType == 1
								&& TradeManager.getPopupFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "1") == 1
								&& tip == 1) {

							showNewStockDialog(ns);

							TradeManager.setPopupFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "0", "1");

						}
					} else {
						hasThreeBoardStock = false;
						return;
					}

				}

				@Override
				public void onError() {
					hasThreeBoardStock = false;
					return;
				}

				@Override
				public void onStart() {
					getLoadingDialog().show();
				}

				@Override
				public void onFinish() {
					getLoadingDialog().dismiss();
				}
			});
			newStockBatchLoader.query(4097);
		}
	}


	/**
	 * 处理tradeResponse
	 * 
	 * @param r
	 * @param response
	 */

	@Override
	public void handleResponse(Request r, Response response) {
		// Ignores null responses and responses that arrive after the fragment has been detached,
		// since the branches below need getActivity and resources.
		super.handleResponse(r, response);

		if (response == null || !isAdded()) {
			return;
		}

		if (r == pendingRequest) {

		} else if (r == this.holdingRequest) {

			// Re-enabled before the validity check, so an invalid or failed response does not
			// leave capital queries blocked.
			canQuery = true;

			RequestPacket rp = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(rp, getActivity())) {

				TradePacket tp = TradePacket.parse(rp.getData());
				if (!tp.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}

				int count = tp.getRowCount();
				lastQueryResult = tp;

				if (count > 0) {

					// Uses the first row whose field 1415 is "1", else row 0. Example: three rows
					// with 1415 values "0","1","1" give index 1.
					int hibsetIndex = 0;

					for (int i = 0; i < count; i++) {
						String yjbz = tp.getString(i, "1415");
						if (null != yjbz && yjbz.equals("1")) {
							hibsetIndex = i;
							break;
						}
					}

					nationalDebtMoney = tp.getString(hibsetIndex, "1078");
					// The special client fills the summary from ColumnConfig codes; all others map
					// fixed fields into both the summary and the panel, with 1064 and 2223
					// coloured by sign.
					if (isSpecialClient) {
						fillCapitalInfo(tp, hibsetIndex);
					} else {
						String f6 = tp.getString(hibsetIndex, "1087");
						String f7 = tp.getString(hibsetIndex, "1064");
						String f8 = tp.getString(hibsetIndex, "1065");
						String f9 = tp.getString(hibsetIndex, "1079");
						String drckyk = tp.getString(hibsetIndex, "2223");

						assetValue4.setText(Functions.formatAmount(nationalDebtMoney));
						assetValue1.setText(Functions.formatAmount(f6));
						assetValue2.setText(Functions.formatAmount(f8));
						assetValue3.setText(Functions.formatAmount(f7));
						assetValue5.setText(Functions.formatAmount(f9));

						valueLabel1.setText(Functions.formatAmount(f6));
						valueLabel2.setText(Functions.formatAmount(f7));
						todayProfitLabel.setText(Functions.formatAmount(drckyk));

						valueLabel3.setText(Functions.formatAmount(f8));
						valueLabel4.setText(Functions.formatAmount(nationalDebtMoney));
						valueLabel5.setText(Functions.formatAmount(f9));

						setChangeColor(assetValue3, null == f7 ? "" : f7);
						setChangeColor(valueLabel2, null == f7 ? "" : f7);
						setChangeColor(todayProfitLabel, null == drckyk ? "" : drckyk);
					}
					// selectedIndex changes only when rows exist, so an empty response keeps the
					// earlier row choice for the popup.
					selectedIndex = hibsetIndex;
				}

				// A popup request shows the popup with the new data and stops there; only plain
				// refreshes chain the new-stock list and three-board queries, so arrow taps do not
				// repeat that chain.
				boolean doPop = (Boolean) ((TradeRequest) r).getTag();
				updatePopupValues(lastQueryResult, doPop);

				//交易新股 查询新股列表
				if (!doPop) {
					queryNewStockList();
					showThreeBoardPrompt();
				}
			}
		} else if (r == newStockListRequest) {

			// For brokers other than 8621 the winning-lot query with a dialog is sent as soon as
			// this response arrives, before the response is parsed, whenever the remind flag is 1.
			if (AppConfig.getBrokerCode() != 8621) {
				if (TradeManager.getRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey) == 1) {
					queryWinningStatus(true);
				}
			}

			RequestPacket rp = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(rp, getActivity())) {

				TradePacket tradePacket = TradePacket.parse(rp.getData());
				// On failure the badge is cleared, but the fund-status query is still chained when
				// permission 0 or a convertible-bond menu allows it.
				if (!tradePacket.isSuccess()) {
					hasNewStock = false;
					if (TradeManager.hasPermission(getActivity(), 0) || hasConvertibleBond) {
						queryFundStatus(false);
					}
					return;
				}
				int count = tradePacket.getRowCount();
				boolean hasSign = false;

				// Broker 8621 handling: an empty list sends the allotment-detail query (new
				// new-stock mode) or the winning-lot query, then returns, skipping the badge and
				// fund-status steps below; a non-empty list may first show an announcement dialog.
				if(AppConfig.getBrokerCode() == 8621){

					// 查新股列表 如果新股、新债数量为0

					if (count == 0) {
						if (TradeManager.getRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey) == 1) {

							if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {// 如果支持新版新股新债
								queryNewStockDetail();
							} else {
								queryWinningStatus(false);
							}
						}
						return;
					} else {
						// 有新股 判断公告框提示
						if (TradeManager.getPopupFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "0") == 1) {
							// The announcement dialog lists one line per stock under a header
							// line, using up to three ColumnConfig columns.
							String[][] array = ColumnConfig.getColumns("");
							String[] colName = array[0];
							String[] colID = array[1];
							String[] headers = { "" };
							List<String> resultList = new ArrayList<String>();
							for (int i = 0; i < count; i++) {
								// Uses min(3, configured column count) columns. Example: with two
								// configured codes each line holds two values. Codes 1026, 1028,
								// 1214, 1193 and 1021 are turned into display text by
								// TradeManager, and each value is followed by four spaces.
								int arrayLen = 3;
								// 如果配置文件中的列数小于默认值就取配置的列数
								if (colID.length < 3) {
									// 取配置列数的长度
									arrayLen = colID.length;
								}
								headers = new String[arrayLen];
								String str = "";
								for (int j = 0; j < arrayLen; j++) {
									headers[j] = colName[j];
									String value = tradePacket.getString(i, colID[j]);
									if (value == null) {
										value = "";
									}
									if (colID[j].equals("1026")) {
										value = TradeManager.formatEntrustType(value);
									} else if (colID[j].equals("1028")) {
										value = TradeManager.formatCurrency(value);
									} else if (colID[j].equals("1214")) {
										value = TradeManager.formatPurchaseType(value);
									} else if (colID[j].equals("1193")) {
										value = TradeManager.formatStatus(value);
									} else if (colID[j].equals("1021")) {
										value = TradeManager.formatExchange(value);
									}
									value = value + "    ";
									str += value;
								}
								resultList.add(str);

							}
							StringBuffer sb = new StringBuffer();
							for (int k = 0; k < headers.length; k++) {
								sb.append(headers[k] + "  ");
							}
							sb.append("\n");
							for (String strValue : resultList) {
								sb.append(strValue + "\n");
							}
							sb.append("");
							String msg = sb.toString();

							sharedDialog = new ConfirmDialog();
							sharedDialog.setTitle("今日新股信息提醒");
							sharedDialog.setMessage(msg);

							// Both buttons send the same follow-up query and set the popup flag to
							// 0 so the announcement is not repeated; confirm also opens the
							// new-stock screen.
							sharedDialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
								@Override
								public void onListener() {
									if (TradeManager.getRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey) == 1) {

										if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {// 如果支持新版新股新债
											queryNewStockDetail();
										} else {
											queryWinningStatus(false);
										}
									}
									((BaseActivity) getActivity()).startActivity(NewStockTwoMainActivity.class);
									// 将已弹过的标志位改为0
									TradeManager.setPopupFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "0", "0");
								}
							});
							sharedDialog.setCancel("", new ConfirmDialog.ConfirmListener() {
								@Override
								public void onListener() {
									if (TradeManager.getRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey) == 1) {

										if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {// 如果支持新版新股新债
											queryNewStockDetail();
										} else {
											queryWinningStatus(false);
										}
									}
									// 将已弹过的标志位改为0
									TradeManager.setPopupFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "0", "0");
								}
							});
							sharedDialog.setCancelable(false);
							sharedDialog.show(getActivity());
						} else {
							if (TradeManager.getRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey) == 1) {

								if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {// 如果支持新版新股新债
									queryNewStockDetail();
								} else {
									queryWinningStatus(false);
								}
							}
						}
					}
				} 

				// The new-stock badge follows whether any row came back; the lists redraw only
				// when it turns on.
				if (count > 0) {
					hasSign = true;
					notifyMenuAdapters();
				} else {
					hasSign = false;
				}

				hasNewStock = hasSign;
				// The count is passed as the circled tag of the fund-status query.
				if (TradeManager.hasPermission(getActivity(), 0) || hasConvertibleBond) {
					queryFundStatus(count > 0);
				}
			}

		} else if (r == fundStatusRequest) {
			RequestPacket rp = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(rp, getActivity())) {

				TradePacket tradePacket = TradePacket.parse(rp.getData());
				// Any non-empty successful response turns the convertible-bond flag on; an empty
				// success keeps its earlier value, and a failure turns it off.
				boolean circled = (Boolean) ((TradeRequest) fundStatusRequest).getTag();

				if (!tradePacket.isSuccess()) {
					hasWinning = false;
					return;
				}

				int count = tradePacket.getRowCount();
				if (count > 0) {
					hasWinning = true;
					notifyMenuAdapters();
				}
			}
		} else if (r == winningRequest) {
			RequestPacket rp = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(rp, getActivity())) {

				TradePacket tradePacket = TradePacket.parse(rp.getData());
				if (!tradePacket.isSuccess()) {
					return;
				}
				int count = tradePacket.getRowCount();

				if (count > 0) {

					// Two texts are built per winning row: note for the dialog and payNote for the
					// remind strip. The quantity comes from field 1219, falling back to 1047 when
					// that is empty.
					String note = "";
					StringBuffer payNote = new StringBuffer();
					payNote.append("恭喜您中签啦！");
					for (int i = 0; i < count; i++) {
						String code = Functions.nonNull(tradePacket.getString(i, "1036"));
						String name = Functions.nonNull(tradePacket.getString(i, "1037"));

						payNote.append(name + " (" + code + " )");
						String total = Functions.nonNull(tradePacket.getString(i, "1219"));
						if(TextUtils.isEmpty(total)){
							total = Functions.nonNull(tradePacket.getString(i, "1047"));
						}
						payNote.append(total + "");
						note += (name + " (" + code + "" + total + "");
					}

					payNote.append("");
					String tips = payNote.toString();
					// Only while the remind flag is 1: a tag of true shows a non-cancellable
					// dialog and clears the flag, a tag of false shows the remind strip, whose
					// close icon clears the flag.
					if (TradeManager.getRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey) == 1) {

						if ((Boolean) ((TradeRequest) winningRequest).getTag()) {
							ConfirmDialog dialog = new ConfirmDialog();
							dialog.setTitle("");
							dialog.setMessage(note);
							dialog.setConfirm("恩，我知道了", null);
							dialog.setCancelable(false);
							dialog.show(getActivity());
							TradeManager.setRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "0");
						} else {
							showRemind(tips);
						}
					}
				}
			}
		} else if (r == newStockDetailRequest) {
			
			RequestPacket rp = ((TradeResponse) response).getPacket();
			
			// Only rows with a price above zero count as winning lots; the local hasWinning here
			// is separate from the field of the same name.
			TradePacket tp = TradePacket.parse(rp.getData());
			
			if (tp.isSuccess()) {
			
				int count = tp.getRowCount();

				// 中签新股
				if (count <= 0) { return;	}
				String text = "";
				String window = "";;
				String title = "恭喜！您本次新股申购已中签,中签情况如下：\n";
				SpannableStringBuilder builder = new SpannableStringBuilder(title);
				int start = 0;
				boolean hasWinning = false;
				String name = "";
				String code = "";
				String price = "";
				String amount = "";
				for (int i = 0; i < count; i++) {
					code = Functions.nonNull(tp.getString(i, "1036"));
					name = Functions.nonNull(tp.getString(i, "1037"));
					price = NumberUtils.formatNumber(Functions.nonNull(tp.getString(i, "1060"))) + "";
					amount = Functions.nonNull(tp.getString(i, "6134"));
					// 中签价格非0才有效
					if (Functions.toFloat(price) > 0) {
						hasWinning = true;
						text = name + "\t" + code + "" + price + "" + amount + "";
						window = window + text;
						builder.append(text);
						// The search for each amount starts from the previous position in the
						// accumulated window text, so repeated amounts move forward; a red span of
						// the amount's length is then set in builder.
						start = window.indexOf("" + amount, start) + 1;
						ForegroundColorSpan what = new ForegroundColorSpan(Color.RED);
						builder.setSpan(what, start + 1, start + amount.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}

				builder.append("请于今日16点前确保您的可用资金。\n");
				// The dialog appears only when at least one row had a positive price, and the
				// remind flag is then cleared. Broker 8621's confirm button runs the XWR query;
				// other brokers' confirm opens the bank transfer menu.
				if (hasWinning) {
					
					if(AppConfig.getBrokerCode() == 8621){
						builder.append("");
						showResultDialogWithRefresh(builder);
					}else{
						showResultDialog(builder);
					}
					
					TradeManager.setRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "0");
				}
			}

		} else if(r == dailyEarningsRequest){
			
			RequestPacket rp = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(rp, getActivity())) {
				TradePacket tp = TradePacket.parse(rp.getData());
				if (!tp.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				
				// "0" opens DailyEarningsCanYu with fromGP set, "1" opens DailyEarning, and any
				// other value opens nothing.
				String isFlag = tp.getString(0, "1011");
				
				if(isFlag.equals("0")){
					// 是否由日收益码表记录,0是，1不是
					Intent intent = new Intent();
					intent.setClass(getActivity(), DailyEarningsCanYu.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("fromGP", true);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(isFlag.equals("1")){
					Intent intent = new Intent();
					intent.setClass(getActivity(), DailyEarning.class);
					startActivity(intent);
				}
			}
			
		} else if (r == otcRequest) {	
			RequestPacket rp = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(rp, getActivity())) {
				TradePacket tp = TradePacket.parse(rp.getData());
				if (!tp.isSuccess()) {	showErrorMessage(tp.getMessage());	return;	}

				// A missing status is stored as "0", so openOtcOrCashBao takes its non-"1" dialog
				// branch instead of querying again.
				OtcState.status = tp.getString(0, "1863");
				if (OtcState.status == null) {
					OtcState.status = "0";
				}

				openOtcOrCashBao();
			}
		} else if (r == xwrRequest) {
			// Parsed without the RequestPacket.isValid check; a null status ends quietly, with no
			// message.
			TradePacket tp = TradePacket.parse(((TradeResponse) response).getPacket().getData());
			if (!tp.isSuccess()) {
				showMessage(tp.getMessage());
				return;
			}

			String status = tp.getString(0, "1739");
			if (status == null) { return;	}

			XwrHelper.open(getActivity(), status.toCharArray());
		} else if (r == riskRequest) {
			
			RequestPacket rp = ((TradeResponse) response).getPacket();
			if (RequestPacket.isValid(rp, getActivity())) {
				TradePacket tp = TradePacket.parse(rp.getData());
				if (!tp.isSuccess()) {
					Toast toast = Toast.makeText(getActivity(), tp.getMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				
				// The risk fields are stored in static fields of AppropriatenessMenu, so other
				// screens can read them after this query.
				AppropriatenessMenu.riskCode = tp.getString(0, "1393");
				AppropriatenessMenu.riskLevelName = tp.getString(0, "1336");
				AppropriatenessMenu.riskLevel = tp.getString(0, "1322");
				AppropriatenessMenu.riskInfo = tp.getString(0, "1351");
				AppropriatenessMenu.expiryDate = tp.getString(0, "1337");

				if (TextUtils.isEmpty(AppropriatenessMenu.riskLevelName) || TextUtils.isEmpty(AppropriatenessMenu.riskLevel)) {
					showMessage("未查询到您的风险等级");
					return;
				}

				StringBuilder msg = new StringBuilder();
				msg.append("当前用户风险等级：" + AppropriatenessMenu.riskLevel + "," + AppropriatenessMenu.riskLevelName + "");

				if (AppropriatenessMenu.expiryDate != null) {
					msg.append("\n风险测评到期日为：" + AppropriatenessMenu.expiryDate + ",");
				}

				// The expiry and the current date are compared as numbers through
				// Functions.toLong; a null expiry adds no date sentence, and an expiry before the
				// current date adds the expired notice.
				if (AppropriatenessMenu.expiryDate == null || Functions.toLong(AppropriatenessMenu.expiryDate) >= Functions.toLong(TradeManager.getCurrentDate())) {
					if (AppropriatenessMenu.expiryDate != null) {
						msg.append("请于此日期前再次参加测评。");
					}
				} else {
					msg.append("您的风险测评已过期，请再次参加测评。");
				}

				showMessage(msg.toString());
			}

		}

		// The robot helper sees every response, including those already handled above, so it must
		// ignore requests it did not send.
		if (robotHelper != null) {
			robotHelper.handleResponse(r, response);
		}
	}

	/**
	 * 设置涨跌颜色
	 * 
	 * @param view
	 * @param text
	 */
	private void setChangeColor(TextView view, String text) {
		// Red for positive, the blue colour resource for negative, black for zero or empty;
		// callers pass "" instead of null, and non-numeric text is passed straight to
		// Double.parseDouble.
		if (!text.equals("") && Double.parseDouble(text) > 0) {
			view.setTextColor(Color.RED);
		} else if (!text.equals("") && Double.parseDouble(text) < 0) {
			view.setTextColor(getResources().getColor(R.color.bule_color));
		} else {
			view.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Maps the first five ColumnConfig codes to the five summary values, formatting each through
	 * TradeManager.formatValue. A code of 1064 also colours its cell by sign; for positions past
	 * the fifth the colour switch matches no case and only the lookup runs.
	 */
	private void fillCapitalInfo(TradePacket tp, int index) {
		for (int i = 0; i < capitalCodes.length; i++) {
			String temp = tp.getString(index, capitalCodes[i]);
			temp = TradeManager.formatValue(capitalCodes[i], temp);
			if (i == 0) {
				assetValue1.setText(temp == null ? "" : temp);
			}
			if (i == 1) {
				assetValue2.setText(temp == null ? "" : temp);
			}
			if (i == 2) {
				assetValue3.setText(temp == null ? "" : temp);
			}
			if (i == 3) {
				assetValue4.setText(temp == null ? "" : temp);
			}
			if (i == 4) {
				assetValue5.setText(temp == null ? "" : temp);
			}
			if (capitalCodes[i].equals("1064")) {
				if (!temp.equals("") && Double.parseDouble(temp) > 0) {
					switch (i) {
					case 0:
						assetValue1.setTextColor(Color.RED);
						break;
					case 1:
						assetValue2.setTextColor(Color.RED);
						break;
					case 2:
						assetValue3.setTextColor(Color.RED);
						break;
					case 3:
						assetValue4.setTextColor(Color.RED);
						break;
					case 4:
						assetValue5.setTextColor(Color.RED);
						break;
					default:
						break;
					}
				} else if (!temp.equals("") && Double.parseDouble(temp) < 0) {
					switch (i) {
					case 0:
						assetValue1.setTextColor(getResources().getColor(R.color.bule_color));
						break;
					case 1:
						assetValue2.setTextColor(getResources().getColor(R.color.bule_color));
						break;
					case 2:
						assetValue3.setTextColor(getResources().getColor(R.color.bule_color));
						break;
					case 3:
						assetValue4.setTextColor(getResources().getColor(R.color.bule_color));
						break;
					case 4:
						assetValue5.setTextColor(getResources().getColor(R.color.bule_color));
						break;
					default:
						break;
					}
				} else {
					switch (i) {
					case 0:
						assetValue1.setTextColor(Color.BLACK);
						break;
					case 1:
						assetValue2.setTextColor(Color.BLACK);
						break;
					case 2:
						assetValue3.setTextColor(Color.BLACK);
						break;
					case 3:
						assetValue4.setTextColor(Color.BLACK);
						break;
					case 4:
						assetValue5.setTextColor(Color.BLACK);
						break;
					}
				}
			}
		}
	}

	/**
	 * Lists each three-board stock under a title chosen by BJS mode. The checkbox writes the
	 * opt-out preference (checked 0, unchecked 1) as soon as it is toggled, and
	 * showThreeBoardPrompt reads that preference before showing this dialog again. The dialog
	 * cannot be cancelled; confirm opens the batch purchase screen.
	 */
	private void showNewStockDialog(List<ThreeTradeNewStock> ns) { /* 三板新股公告框*/

		LinearLayout newStockLl = new LinearLayout(getActivity());
		newStockLl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		newStockLl.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(getActivity());
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		title.setText(AppConfig.isBjsMode() ? "今日北交所新股申购" : "今日新三板新股申购");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(getResources().getColor(R.color.black_color));
		title.setPadding((int) getResources().getDimension(R.dimen.dip15), (int) getResources().getDimension(R.dimen.dip10), (int) getResources().getDimension(R.dimen.dip15), (int) getResources().getDimension(R.dimen.dip10));
		newStockLl.addView(title);

		for (int i = 0; i < ns.size(); i++) {
			LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.newstock_sgtip_item, null);

			TextView name_Tv = (TextView) itemLayout.findViewById(R.id.tv_name);
			name_Tv.setText(ns.get(i).getStockName());

			TextView code_Tv = (TextView) itemLayout.findViewById(R.id.tv_code);
			code_Tv.setText(ns.get(i).getStockCode());

			newStockLl.addView(itemLayout);
		}

		// 加入checkbox
		CheckBox checkBox = new CheckBox(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(dipToPx(getContext(), 15), dipToPx(getContext(), 12), dipToPx(getContext(), 12), dipToPx(getContext(), 15));
		checkBox.setLayoutParams(params);
		checkBox.setButtonDrawable(R.drawable.checkbox_selector_circle);
		checkBox.setPadding(dipToPx(getContext(), 10), 0, 0, 0);
		checkBox.setTextColor(Color.parseColor(""));
		checkBox.setTextSize(12);
		checkBox.setText("不再接受新三板打新提醒");
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				PrefsHelper.getInstance().putInt("newstock_type_threeban_newtip", isChecked ? 0 : 1);
			}
		});
		newStockLl.addView(checkBox);

		ConfirmDialog confirmDialog = new ConfirmDialog();
		confirmDialog.setTitle(AppConfig.isBjsMode() ? "北交所打新提醒" : "新三板打新提醒");
		confirmDialog.setCustomView(newStockLl);
		confirmDialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() { /* 转批量申购页面*/
				startActivity(ThreeTradeSharePurchase.class);
			}
		});
		confirmDialog.setCancel("", null);
		confirmDialog.setCancelable(false);

		confirmDialog.show(getActivity());
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 15 dip at density 1.5
	 * gives 22.5 + 0.5 = 23.
	 */
	public static int dipToPx(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The message is greyed only while the fragment is attached, since reading resources needs it;
	 * confirm opens the bank transfer menu.
	 */
	private void showResultDialog(SpannableStringBuilder value) {
		sharedDialog = new ConfirmDialog();
		sharedDialog.setTitle("");
		sharedDialog.setSpannedMessage(value);
		sharedDialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				startActivity(TransferMenuNew.class);
			}
		});
		sharedDialog.setCancel("", null);
		sharedDialog.setCancelable(false);
		if (isAdded()) {
			sharedDialog.setMessageColor(getResources().getColor(R.color.gray));
		}
		sharedDialog.show(getActivity());
	}

	
	/**
	 * Same dialog as showResultDialog, but confirm sends the XWR agreement query instead of
	 * opening the transfer menu.
	 */
	private void showResultDialogWithRefresh(SpannableStringBuilder value){
		sharedDialog = new ConfirmDialog();
		sharedDialog.setTitle("");
		sharedDialog.setSpannedMessage(value);
		sharedDialog.setConfirm("", new ConfirmDialog.ConfirmListener() {
			@Override
			public void onListener() {
				queryXwrAgreement();
			}
		});
		sharedDialog.setCancel("", null);
		sharedDialog.setCancelable(false);
		if (isAdded()) {
			sharedDialog.setMessageColor(getResources().getColor(R.color.gray));
		}
		sharedDialog.show(getActivity());
	}
	

	/**
	 * Only the capital query is handled: querying is re-enabled, and a popup request still shows
	 * the popup, built from the last good data if needed, so the tap has a visible result.
	 */
	@Override
	public void netException(Request r, Exception e) {
		super.netException(r, e);
		if (r == this.holdingRequest) {
			canQuery = true;
			boolean doPop = (Boolean) r.getTag();
			if (doPop) {
				if (this.popwindow == null) {
					updatePopupValues(lastQueryResult, true);
				} else {
					this.popwindow.showAt(this.rootView);
				}
			}
		}
	}

	/**
	 * Handles a capital-query timeout exactly like a network error.
	 */
	@Override
	public void handleTimeout(Request r) {
		super.handleTimeout(r);
		if (r == this.holdingRequest) {
			canQuery = true;
			boolean doPop = (Boolean) r.getTag();
			if (doPop) {
				if (this.popwindow == null) {
					updatePopupValues(lastQueryResult, true);
				} else {
					this.popwindow.showAt(this.rootView);
				}
			}
		}
	}

	/**
	 * 根据数据正负 设置字体颜色
	 * 
	 * @param value
	 * @param view
	 */
	private void setColorByValue(String value, TextView view) {
		// Uses TextUtils.isEmpty, so a null value counts as empty and turns the text black.
		if (!TextUtils.isEmpty(value) && Double.parseDouble(value) > 0) {
			view.setTextColor(Color.RED);
		} else if (!TextUtils.isEmpty(value) && Double.parseDouble(value) < 0) {
			view.setTextColor(getResources().getColor(R.color.bule_color));
		} else {
			view.setTextColor(Color.BLACK);
		}
	}

	/**
	 * An unknown status triggers the OTC query, whose response calls back here. Status "1" opens
	 * the OTC menu; any other status shows a dialog whose confirm opens CashBaoQuirys with id_Mark
	 * 12376.
	 */
	public void openOtcOrCashBao() {
		if (null == OtcState.status) {
			queryOtcStatus();
		} else if (OtcState.status.equals("1")) {
			((BaseActivity) getActivity()).startActivity(OtcMenu.class);
		} else {
			String message = "";
			String title = "";
			String right = getString(R.string.cancel);

			showDialog("", message, title, right, new ConfirmDialog.ConfirmListener() {
				@Override
				public void onListener() {
					Bundle bundle = new Bundle();
					bundle.putInt("id_Mark", 12376);
					bundle.putString("name_Mark", "");
					bundle.putString("id_type", "1");
					startActivity(CashBaoQuirys.class, bundle);
				}
			}, null, null);
		}
	}
	
	/**
	 * Each branch starts at most one action and returns, so the order of the id checks decides
	 * nothing beyond readability.
	 */
	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Bundle bundle = new Bundle();
			int viewId = view.getId();

			Resources res = getResources();

			// 顶部国债
			if (viewId == R.id.nationalDebt_tv) {
				
				bundle.putString("money", TextUtils.isEmpty(nationalDebtMoney) ? "0.00" : nationalDebtMoney);
				((BaseActivity) getContext()).startActivity(NationalDebtMain.class, bundle);
				return;
			}

			// 转账
			if (viewId == R.id.btn_yzzz2 || viewId == R.id.btn_yzzz || viewId == R.id.transfer_tv) {
				((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
				return;
			}

			// 展示更多
			if (viewId == R.id.down_iv) {
				// Forces canQuery so the popup request is sent even while a plain refresh is
				// outstanding.
				canQuery = true;
				queryHoldings(true);
				return;
			}

			// 日收益
			if (viewId == R.id.btn_tty) {
				queryDailyEarnings(true);
				return;
			}

			// 刷新
			if (viewId == R.id.img_refresh) {
				queryHoldings(false);
				return;
			}

			// 买入
			if (viewId == R.id.ll_buy) {
				bundle.putInt("type", 0);
				((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
				return;
			}

			// 卖出
			if (viewId == R.id.ll_sell) {
				bundle.putInt("type", 1);
				((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
				return;
			}

			// 撤单
			if (viewId == R.id.ll_cancel) {
				bundle.putInt("type", 2);
				((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
				return;
			}

			// 查询
			if (viewId == R.id.ll_search) {
				bundle.putInt("type", 4);
				((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
				return;
			}

			// 更多
			if (viewId == R.id.ll_more) {
				bundle.putInt("type", 0);
				((BaseActivity) getActivity()).startActivity(TradeChecklistMenu.class, bundle);
				return;
			}

			// 新股新债提示 上
			if (viewId == R.id.xgsgMsg) {
				// Posts the stored message text through ChangeNotifier and sets tab 0 as pending
				// before opening screen 1102.
				ChangeNotifier.getInstance().post(xgsgMsgText);
				NewStockFragmentMain.setPendingIndex(0);
				TradeManager.openScreen(getContext(), 1102);
				return;
			}

			// 新股新债提示 下
			if (viewId == R.id.xgsgPay) {
				bundle.putInt("id_Mark", 12024);
				bundle.putInt("mark_type", 1);
				bundle.putString("name_Mark", res.getString(R.string.NewStockMenu_ZQCX));
				startActivity(NewStockFragmentActivity.class, bundle);
				return;
			}

			// 持仓弹出查询
			if (viewId == R.id.ll_holding) {
				bundle.putInt("type", 3);
				((BaseActivity) getActivity()).startActivity(TradeCommonStock.class, bundle);
				return;
			}

			// Clearing the remind flag stops later winning-lot responses from showing the strip or
			// the dialog.
			if (viewId == R.id.close) {
				remindLayout.setVisibility(View.GONE);
				TradeManager.setRemindFlag("" + TradeManager.accountType, TradeConfig.newStockKey, "0");
			}
		}
	}

	/**
	 * Identifies the tapped item by its displayed label and compares it with string resources in
	 * order; the first equal label wins, and a label matching none does nothing.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The label is read from the row's tv view, so MenuAdapter.getView must keep writing
			// the menu string there.
			String item = ((TextView) view.findViewById(R.id.tv)).getText().toString();

			Bundle bundle = new Bundle();

			// ----------------------------------------------------------------------------以下是菜单栏点击事件----------------------------------------------------------------------
			if (item.equals(getString(R.string.NewStockMenu_XGSG))) {
				if(getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)){
					((BaseActivity) getActivity()).startActivity(NewStockTwoMainActivity.class,bundle);
				}else{
					bundle.putString("name_Mark", getString(R.string.TradeHeaderMenu_NewStock));
					bundle.putInt("mark_type", 4660);
					((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
				}
			} else if (item.equals(getString(R.string.ConvertibleBondMenu_KZZSG))) {// 可转债申购
				bundle.putString("name_Mark", item);
				bundle.putInt("mark_type", 4661);
				((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_ConvertibleBond))) {// 可转债申购
				bundle.putString("name_Mark", item);
				bundle.putInt("mark_type", 4661);
				((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_BJS_NewStock))) {
				((BaseActivity) getActivity()).startActivity(ThreeTradeSharePurchase.class);
			} else if (item.equals(getString(R.string.TradeMenu_TenderOffer))) {
				((BaseActivity) getActivity()).startActivity(TenderOfferMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_CDR))) {
				((BaseActivity) getActivity()).startActivity(CDRMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_HLTQX))) {
				bundle.putString("name_Mark", getString(R.string.TradeMenu_HLTQX));
				bundle.putInt("type", 4099);
				bundle.putInt("mark_type", 2);
				startActivity(CDRFragmentActivity.class,bundle);
			} else if (item.equals(getString(R.string.TradeMenu_OpenFund))) {
				if (AppConfig.getBrokerCode() == 8631) {
					bundle.putString("nexturl", FundUrls.getOpenFundUrl());
					bundle.putString("names", "");
					startActivity(BrowserActivity.class, bundle);
				} else if (AppConfig.getBrokerCode() == 8617) {
					Intent intent = new Intent();
					// Broker 8617 passes the current user's name and credentials in the intent
					// extras and sends them through RequestSender with request code 5001.
					bundle.putString("username", TradeUserManager.getInstance().getCurrentUser().getUserName());
					bundle.putString("password", TradeUserManager.getInstance().getCurrentUser().getPassword());
					intent.putExtras(bundle);
					RequestSender.send(new FragmentTarget(getActivity(), intent, 5001));
				} else {
					((BaseActivity) getContext()).startActivity(FundActivity.class);
				}
			} else if (item.equals(getString(R.string.TradeMenu_IFund))) {

				if (AppConfig.getBrokerCode() == 8606) {
					bundle.putInt("id_Mark", 12902);
					bundle.putString("name_Mark", getResources().getString(R.string.TradeMenu_IFund));
					bundle.putInt("mark_type", 7);
					((BaseActivity) getContext()).startActivity(StructuredFundActivity.class, bundle);
				} else {
					((BaseActivity) getContext()).startActivity(IFundMenu.class);
				}

			} else if (item.equals(getString(R.string.TradeMenu_IFundBranch))) {
				bundle.putString("title", getString(R.string.TradeMenu_IFundBranch));
				bundle.putBoolean("isbranch",true);
				((BaseActivity) getContext()).startActivity(IFundMenu.class,bundle);
			} else if (item.equals(getString(R.string.TradeMenu_REITs_Fund))) {
				bundle.putString("title", getString(R.string.TradeMenu_REITs_Fund));
				((BaseActivity) getContext()).startActivity(ReitsFundMenu.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_LOFFund))) {
				((BaseActivity) getContext()).startActivity(LOFFundMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_More))) {
				bundle.putInt("type", 0);
				((BaseActivity) getActivity()).startActivity(TradeChecklistMenu.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_NewRobot))) {
				// Created lazily with this fragment as its NewStockCallback, so its outcome comes
				// back through onRobotResult.
				if (robotHelper == null) {
					robotHelper = new NewRobotHelper(TradeMenuGpNew.this, (NewStockCallback) TradeMenuGpNew.this);
				}
				robotHelper.start();
			} else if (item.equals(getString(R.string.TradeMenu_CashBao))) {
				if (AppConfig.getBrokerCode() == 8626) {
					CashBaoHelper.getInstance().open(getActivity());
				} else {
					((BaseActivity) getActivity()).startActivity(CashBaoMenu.class);
				}
			} else if (item.equals(getString(R.string.TradeMenu_MoneyFund))) {
				((BaseActivity) getContext()).startActivity(TianfuFundMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_FinancialMall))) {
				bundle.putString("nexturl", "https://mall.broker.example/m/mall/index.html#!/main.html");
				bundle.putString("names", item);
				startActivity(BrowserActivity.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_ThreeTrade))) {
				// The three-board menu receives the current badge flag so it can reflect whether
				// new stocks exist.
				bundle.putBoolean("has_new_stock", hasThreeBoardStock);
				((BaseActivity) getContext()).startActivity(ThreeTradeMenu.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_BjsOtherTrade))) {
				bundle.putInt("mark_type", 16);
				((BaseActivity) getContext()).startActivity(ThreeTradeMenu.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_GgtTrade))) {
				bundle.putInt("", 0);
				bundle.putString("title", item);
				((BaseActivity) getContext()).startActivity(GgtTradeMenu.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_SgtTrade))) {
				bundle.putInt("", 1);
				bundle.putString("title", item);
				((BaseActivity) getContext()).startActivity(GgtTradeMenu.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_TechnologyOpen))) {
				startActivity(TechnologyAuthorityActivity.class,bundle);
			} else if (item.equals(getString(R.string.TradeMenu_TechnologyBoard))) {
				((BaseActivity) getContext()).startActivity(TechnologyTradeMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_ChuangBoard))) {
				((BaseActivity) getContext()).startActivity(ChuangPanhouCommonStock.class);
			} else if (item.equals(getString(R.string.TradeMenu_DelistingBoardOpen))) {
				if (AppConfig.getBrokerCode() == 8646) {
					bundle.putString("type", "delistopen");
					startActivity(DelistOrRiskOpen.class, bundle);
				} else {
					bundle.putInt("Protocol", 0);
					startActivity(SignProtocol.class,bundle);
				}
			} else if (item.equals(getString(R.string.TradeMenu_RiskAlertBoardOpen))) {
				if (AppConfig.getBrokerCode() == 8646) {
					bundle.putString("type", "riskopen");
					startActivity(DelistOrRiskOpen.class,bundle);
				} else {
					bundle.putInt("Protocol", 1);
					startActivity(SignProtocol.class,bundle);
				}
			} else if (item.equals(getString(R.string.TradeMenu_Warrant))) {
				startActivity(Warrant.class);
			} else if (item.equals(getString(R.string.TradeStockMoreMenu_ChangeTradePassword))) {
				bundle.putInt("type", 0);
				startActivity(AccountPass.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_ETFFund))) {
				((BaseActivity) getContext()).startActivity(ETFFundMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_TechnologyTrade))) {
				((BaseActivity) getActivity()).startActivity(TechnologyCommonStock.class);
			} else if (item.equals(getString(R.string.TradeMenu_Other))) {
				bundle.putInt("type", 1);
				((BaseActivity) getContext()).startActivity(TradeChecklistMenu.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_ElectronContract))) {//电子签约
				startActivity(ElectronContractMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_Otc))) {//场外代签
				((BaseActivity) getActivity()).startActivity(OtcMenu.class);
			} else if (item.equals(getString(R.string.TradeStockMoreMenu_ChangeFundPassword))) {
				bundle.putInt("type", 1);
				startActivity(AccountPass.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_Appropriateness))) {
				startActivity(AppropriatenessMenu.class);
			} else if (item.equals(getString(R.string.TradeAppropriatenessMenu_FXXXCX))) {
				if(AppConfig.useRiskAbilityQuery()){
					startActivity(RiskAbilityQuery.class);
				}else{
					queryRiskAssessment();
				}
			} else if (item.equals(getString(R.string.TradeRightSet))) {
				startActivity(TradeSignProtocolScreen.class, bundle);
			} else if (item.equals(getString(R.string.TradeMenu_OfferRepurchase))) {//要约购回
				if(AppConfig.useNewOfferRepurchase()){
					bundle.putString("name_Mark", getString(R.string.TradeMenu_OfferRepurchase));
					startActivity(OfferRepurchaseMain.class, bundle);
				}else{
					((BaseActivity) getContext()).startActivity(OfferRepurchaseMenu.class);
				}
			} else if (item.equals(getString(R.string.TradeMenu_AgreedRepurchase))) {//约定购回
				((BaseActivity) getContext()).startActivity(AgreedRepurchaseMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_Financial))) {
				startActivity(FinancialMenu.class);
			} else if (item.equals(getString(R.string.TradeMenu_LOFFund))) {
				((BaseActivity) getContext()).startActivity(LOFFundMenu.class);
			} else if (item.equals(getString(R.string.Trade_Margin))) {
				((TradeMainFragment) getParentFragment()).startTradeWithEntrustType(1);
			} else if (item.equals(getString(R.string.TradeMenu_StructuredFund))) {//结构化基金
				if (AppConfig.getBrokerCode() == 8659 || AppConfig.getBrokerCode() == 8606) {
					bundle.putInt("id_Mark", 12902);
					bundle.putString("name_Mark", getResources().getString(R.string.TradeMenu_StructuredFund));
					bundle.putInt("mark_type", 7);
					((BaseActivity) getContext()).startActivity(StructuredFundActivity.class, bundle);
				} else if (AppConfig.getBrokerCode() == 8657) {
					((BaseActivity) getContext()).startActivity(StructuredFundMenu.class);
				} else {
					((BaseActivity) getContext()).startActivity(StructuredFundTabActivity.class);
				}
			} else if (item.equals(getString(R.string.TradeMenu_XWR))) {
				queryXwrAgreement();
			} else if (item.equals(getString(R.string.TradeMenu_NationalDebtReverseRepurchase))) {
				bundle.putString("money", TextUtils.isEmpty(nationalDebtMoney) ? "0.00" : nationalDebtMoney);
				((BaseActivity) getContext()).startActivity(NationalDebtMain.class, bundle);
				
			} else if (item.equals(getString(R.string.TradeMenu_AccountStatement))) {
				Bundle bundle1 = new Bundle();
				bundle1.putString("nexturl", FundUrls.getStatementUrl());
				bundle1.putString("names", item);
				startActivity(BrowserActivity.class, bundle1);
				
			} else if(item.equals(getString(R.string.TradeMenu_VoteShareholderMeeting))) {
				if(AppConfig.useVoteMenu()){
					startActivity(VoteMenu.class);
				}else{
					startActivity(VoteListMenu.class);
				}
			} else if(item.equals(getString(R.string.TradeMenu_SetPlan))) {
				((BaseActivity) getActivity()).startActivity(SetPlanMenu.class);
			} else if(item.equals(getString(R.string.TradeMenu_BondBusiness))) {//债券业务
				((BaseActivity) getActivity()).startActivity(BondBusinessMenu.class);
			}
		}

	}

	/**
	 * An agreed result opens the robot tabs; otherwise the agreement text is handed to the risk
	 * agreement screen.
	 */
	@Override
	public void onRobotResult(NewRobotHelper.RobotResult result) {
		if (result.agreed) {
			((BaseActivity) getActivity()).startActivity(NewRobotTabActivity.class);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("content", result.content);
			((BaseActivity) getActivity()).startActivity(NewRobotRiskAgreementActivity.class, bundle);
		}
	}

	/**
	 * Backed directly by a category's string array; each label is both what is shown and what
	 * ItemClickListener matches on.
	 */
	class MenuAdapter extends BaseAdapter {
		public String[] menuItems;

		public void setItems(String[] data) {
			this.menuItems = data;
		}

		@Override
		public int getCount() {
			return menuItems.length;
		}

		@Override
		public Object getItem(int index) {
			return menuItems[index];
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		/**
		 * Reuses rows through ViewHolder, so every path below must set the badge visibility, or a
		 * recycled row could keep another row's badge.
		 */
		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.margin_main_listitem_layout_test, null);
				viewHolder = new ViewHolder();
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv);
				viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.nameView.setText(menuItems[index]);
			// 新股新债菜单提醒
			if (menuItems[index].equals(getResources().getString(R.string.NewStockMenu_XGSG))) {
				// The new-stock item gets the combined text when both flags are set and permission
				// 0 holds; otherwise either flag alone shows the badge, and the convertible part
				// still needs permission 0.
				if (hasNewStock && hasWinning && TradeManager.hasPermission(getActivity(), 0)) {
					viewHolder.statusView.setVisibility(View.VISIBLE);
					viewHolder.statusView.setText("今日有新股新债");
				} else {
					if (hasNewStock) {
						viewHolder.statusView.setVisibility(View.VISIBLE);
						viewHolder.statusView.setText("");
					} else if (hasWinning && TradeManager.hasPermission(getActivity(), 0)) {
						viewHolder.statusView.setVisibility(View.VISIBLE);
						viewHolder.statusView.setText("");
					} else {
						viewHolder.statusView.setVisibility(View.GONE);
					}
				}
				// 可转债可申购
			} else if ((menuItems[index].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG)) || menuItems[index].equals(getResources().getString(R.string.TradeMenu_ConvertibleBond))) && hasWinning) {
				viewHolder.statusView.setVisibility(View.VISIBLE);
				viewHolder.statusView.setText("今日有可转债");
			} else {
				// The three-board badge appears only outside BJS mode with three-board enabled;
				// the BJS new-stock badge depends only on the flag.
				if (menuItems[index].equals(getResources().getString(R.string.TradeMenu_ThreeTrade)) && !AppConfig.isBjsMode()
						&& AppConfig.isThreeBoardEnabled() && hasThreeBoardStock) {
					viewHolder.statusView.setVisibility(View.VISIBLE);
					viewHolder.statusView.setText("");
				} else if (menuItems[index].equals(getResources().getString(R.string.TradeMenu_BJS_NewStock)) && hasThreeBoardStock) {
					viewHolder.statusView.setVisibility(View.VISIBLE);
					viewHolder.statusView.setText("");
				} else {
					viewHolder.statusView.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Caches the label and badge views of one row, stored as the row view's tag.
	 */
	class ViewHolder {
		TextView nameView;
		TextView statusView;
	}

}
