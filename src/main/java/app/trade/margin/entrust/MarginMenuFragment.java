/*
 * Runs the margin-account (account type 1) trading home screen: a capital summary card, a
 * fund-detail popup, an icon grid and one or more function menus, plus the prompt dialogs shown
 * after trade login. onCreateView builds everything in a fixed order and sends the first fund
 * query. show() and onResume() re-query funds and move the login-prompt chain forward. Every reply
 * or failure comes back through handleResponse, handleTimeout or netException, which tell requests
 * apart only by comparing them with the request fields, so each field holds just the latest
 * request of its kind. Much of the state is static and shared with other screens (TradeHelper
 * counters and flags, TradePromptManager indices, TradeLoginInfoScreen.promptList). When
 * FeatureConfig.requiresLoginPrompt() is on, loginFlowDone blocks most clicks until the prompt
 * chain has run.
 */
package app.trade.margin.entrust;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.dazhihui.ui.delegate.domain.TradeFunctionCategory;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessHelper;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeActivity;
import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoQuirys;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarColVerify;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCreditChangeMain;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotComplianceManager;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotRiskAgreementActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotTabActivity;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.ReSaleActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.trade.TradeMainIconFunctionEditScreen;
import com.android.dazhihui.ui.delegate.screen.trade.TradeMainListFunctionEditScreen;
import com.android.dazhihui.ui.delegate.screen.trade.WechatPalmHallActivity;
import com.android.dazhihui.ui.delegate.view.AccountLayout;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollListView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.entrust.margin.QuotaAdjustmentActivity;
import com.torvetor.trade.entrust.margin.TransferCollateralVerifyActivity;
import com.torvetor.trade.entrust.margin.TransferCollateralVerifyFragment;

import app.event.TypeFaceEvent;
import app.ui.font.TypeFaceManager;
import app.jump.ActivityLifecycleTracker;
import app.sm.support.LoginStateManager;
import app.sm.support.SmSupportCallbacks;
import app.ThemeManager;
import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import app.config.AppConstants;
import app.ui.infoquery.MarginGridAdapter;
import app.ui.infoquery.TradeCategoryAdapter;
import app.net.StateUpdater;
import app.net.TradeConstants;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import lib.core.app.ui.delegate.model.TradeSessionMonitor;
import app.core.base.ui.delegate.model.crypto.AccountSession;
import app.trade.delegate.main.BaseTradeFragment;
import app.trade.delegate.main.DelegateMainFragment;
import app.trade.delegate.main.MenuState;
import app.appropriateness.AppropriatenessManager;
import app.trade.newstock.query.LauncherHelper;
import lib.core.app.ui.delegate.screen.listener.ComplianceHandler;
import lib.core.app.ui.delegate.screen.listener.DelegateMainListener;
import com.android.dazhihui.ui.delegate.screen.otc.OtcState;
import lib.core.app.ui.delegate.screen.reminder.ReminderManager;
import app.vote.reminder.VoteReminder;
import app.ui.dialog.BaseDialog;
import app.ui.dialog.MarginDebtDialog;
import app.delegate.dispatch.DelegateDispatch;
import app.util.FeatureConfig;
import app.util.Level2Checker;
import com.android.dazhihui.util.NumberUtils;
import app.util.PrefsHelper;
import app.util.StockNavigator;
import app.util.TradePromptManager;
import lib.data.collection.array.ArrayJoiner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MarginMenuFragment: Margin trading menu
 */
public class MarginMenuFragment extends BaseTradeFragment implements DelegateMainListener, AppropriatenessManager.SignHost,
        AppropriatenessHelper.SuitabilityCallback, TradeSessionMonitor.Callback, CapitalView.ClickListener {

    /**
     * Static and shared by every instance. An empty or null value makes openBlockTrade send
     * request 12376 with extra "20" first, "1" opens the block trade screen, and any other value
     * opens the permission screen; the permissionRequest reply branch sets it.
     */
    public static String blockTradePermission;

    /**
     * Parallel arrays indexed by menu group, filled by setupViews only in the old menu style; in
     * the new style they stay null, which is why notifyMenuAdapters and refreshFunctionAdapter
     * check the style or null first.
     */
    public NoScrollListView[] menuListViews;
    public String[][] menuTitles;
    public MainMenuAdapter[] menuAdapters;
    /**
     * Only one of the two capital views is visible at a time: TypeFaceManager.isNormal() picks
     * capitalView, any other typeface picks capitalViewLarge, and that same test picks the popup
     * and value array further down.
     */
    public CapitalView capitalView;
    public CapitalViewLarge capitalViewLarge;
    public RecyclerView menuRecycler;
    public MarginGridAdapter gridAdapter;
    /**
     * Value cells of the normal and large fund popups, created when each popup is first built;
     * resetSummaryValues puts "--" back into both.
     */
    public CustomTextView[] summaryValues;
    public CustomTextView[] summaryValuesSecond;
    /**
     * Display labels and field keys from StateUpdater.splitKeyPairs("12133"), one entry per popup
     * row; fundLabelCount is taken from the key array only when a popup is built.
     */
    public String[] fundLabels;
    public String[] fundLabelKeys;
    public int fundLabelCount;
    /**
     * Set to true at the end of onCreateView so the first onResume skips its own fund query,
     * because onCreateView has already sent one; onResume then sets it to false.
     */
    public boolean firstResume;
    public Button exitButton;
    public LinearLayout tipLayout;
    public TextView xgsgMsgView;
    public TextView remindPayView;
    public String currentAccount;
    public LinearLayout remindLayout;
    public ImageView closeButton;
    public SelfPopwindow capitalPopup;
    public SelfPopwindow capitalPopupLarge;
    /**
     * Reply to the most recent fund query that had at least one row, together with the row index
     * the popups and fillFundField read; a reply with no rows keeps the earlier values.
     */
    public TradePacket lastQueryData;
    public int selectedIndex;
    public TradePromptManager loginQueue;
    public BaseDialog tradeDialogA;
    public BaseDialog tradeDialogB;
    public BaseDialog tradeDialogC;
    public AccountLayout accountLayout;
    /**
     * Jump targets read from the activity's intent extras; tryOpenDeepLink uses them once and then
     * clears them.
     */
    public String gotoFlag;
    public String gotoTradeFlag;
    public String dynaMenu;
    public TradeRequest fundDetailRequest;
    public LayoutInflater inflater;
    public View rootView;
    public NetRequest jsonRequestA;
    public LinearLayout loginLayout;
    public NetRequest jsonRequestB;
    public LinearLayout listContainer;
    public NoScrollListView listView;
    public String[] functionIds;
    public TradeCategoryAdapter functionAdapter;
    public TradeRequest loginCheckRequest;
    public LinearLayout.LayoutParams listLayoutParams;
    public TradeRequest loginCheckRequest2;
    public LinearLayout.LayoutParams[] menuLayoutParams;
    public TradeRequest signRequest;
    public TradeRequest agreementRequest;
    public TradeRequest expireRemindRequest;
    public TradeRequest loginInfoRequest;
    public ComplianceHandler newRobotManager = null;
    /**
     * Holds the account id seen by the last show(); when TradeConstants.accountId differs, show()
     * calls resetPopups so popup contents from another account are dropped.
     */
    public String lastMarketState = "";
    /**
     * Becomes true once a login-check reply, timeout or exception has arrived;
     * resetLoginAndRefresh and show() set it back to false. While it is false and prompts are
     * required, menu, grid, exit and large-card clicks do nothing.
     */
    public boolean loginFlowDone = false;
    /**
     * Copied from the shared TradeHelper counters when the fragment is constructed; the JSON
     * replies below only ever set hasNewStock and hasPendingStock to true, while hasNewBond can
     * also go back to false.
     */
    public boolean hasNewStock = TradeHelper.newStockCount > 0;
    public boolean hasNewBond = TradeHelper.newBondCount > 0;
    public boolean hasPendingStock = TradeHelper.bjNewStockCount > 0;
    /**
     * Becomes false once an expiry reminder has been shown, so refreshMainState stops requesting
     * it; resetPopups turns it back on.
     */
    public boolean remindEnabled = true;
    /**
     * Callback from the prompt queue. Success and the dialog actions move to the next prompt only
     * while a trade session exists and the fragment is not hidden, and cancel ends the chain by
     * refreshing the page state.
     */
    public TradePromptManager.FlowCallback loginQueueCallback = new TradePromptManager.FlowCallback() {
        @Override
        public void onSuccess() {
            if (TradeHelper.isTradeLoggedIn() && !hiddenFlag) {
                advanceLoginFlow();
            }
        }

        @Override
        public void onCancel() {
            refreshMainState();
        }

        @Override
        public void showText(String content) {
            // Shows the prompt text as a dialog. The confirm action always moves on, while the
            // last listener moves on only when still logged in and visible.
            promptTrade("提示", content, "确认", null, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    advanceLoginFlow();
                }
            }, null, new BaseDialog.ActionListener() {
                @Override
                public void onListener() {
                    if (TradeHelper.isTradeLoggedIn() && !hiddenFlag) {
                        advanceLoginFlow();
                    }
                }
            });
        }
    };
    /**
     * Mirrors onHiddenChanged so the login flow and reminders can skip work while another tab is
     * on top.
     */
    public boolean hiddenFlag = false;
    public TradeRequest fundQueryRequest = null;
    public TradeRequest newStockRequest = null;
    public TradeRequest winningRequest = null;
    public TradeRequest winningNotifyRequest = null;
    public TradeRequest appropriatenessRequest = null;
    public TradeRequest permissionRequest = null;

    /**
     * Sends request 12376 with field 1026 set to the given value and keeps that value as the
     * request extra; the reply branch reads the extra to choose between the "6" (OTC) path and the
     * "20" (block trade) path.
     */
    public void requestOtcStatus(String value) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12376");
        packet.put("1026", value);
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        permissionRequest = new TradeRequest(requestPackets);
        permissionRequest.setExtra(value);
        registRequestListener(permissionRequest);
        sendRequest(permissionRequest, true);
    }

    /**
     * Runs the expiry reminder query (12992) only when one of the two Level2Checker modes is on, a
     * trade session exists, and the stored prompt flag for this account under "2" is not 0.
     */
    public void requestExpireRemind() {
        if (!Level2Checker.isExpireRemindEnabled() && !Level2Checker.isDualAccountMode()) {
            return;
        }
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        // The cancel button of showExpireRemindPopup writes this account's prompt flags through
        // TradeHelper.setPromptFlag, so this check can stop later reminders.
        if (TradeHelper.getPromptFlag("" + TradeHelper.currentAccountType, TradeConstants.accountId, "2") == 0) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12992");
        packet.put("1026", "2");
        packet.put("1206", "");
        packet.put("1277", "");
        packet.put("2315", "0");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        expireRemindRequest = new TradeRequest(requestPackets);
        registRequestListener(expireRemindRequest);
        sendRequest(expireRemindRequest, false);
    }

    /**
     * Queries fund data (12132) only for a logged-in margin account. clickFlag is kept as the
     * extra so the reply and failure handlers know whether the user tapped and the popup must
     * open.
     */
    public void requestFundDetail(boolean clickFlag) {
        if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
            if (FeatureConfig.isMarginCapitalHomeJzcShown()) {
                // Sends request 12326 ahead of the fund query; its reply goes to setExtraData on
                // both capital views using whatever selectedIndex the last fund reply set.
                requestBlockTradeFlag();
            }
            TradePacket packet = TradeHelper.createPacket("12132");
            packet.put("1028", "0");
            packet.put("1234", "1");
            RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
            fundQueryRequest = new TradeRequest(requestPackets);
            fundQueryRequest.setExtra(clickFlag);
            registRequestListener(fundQueryRequest);
            sendRequest(fundQueryRequest, true);
        }
    }

    /**
     * Receives the token from the appropriateness flows started in handleMenuItem and
     * showExpireRemindPopup. checkCode "24" goes to a quota or credit change screen and "9" to a
     * contract extension screen, and the token is passed on under "sdxjym".
     */
    @Override
    public void onTokenReceived(String t, String checkCode) {
        Bundle bundle = new Bundle();
        bundle.putString("sdxjym", t);

        // With flag 8660, the static verified flags decide whether the verification screen must
        // come first; in that case the check code also goes in under "str1738". Other flags open
        // the target screen directly.
        if ("24".equals(checkCode)) {
            if (FeatureConfig.getFlag() == 8660) {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    if (TransferCollateralVerifyFragment.verified) {
                        openActivity(QuotaAdjustmentActivity.class, bundle);
                    } else {
                        bundle.putString("str1738", checkCode);
                        openActivity(TransferCollateralVerifyActivity.class, bundle);
                    }
                } else {
                    if (MarColVerify.verified) {
                        ((BaseActivity) getActivity()).startActivity(MarginCreditChangeMain.class, bundle);
                    } else {
                        bundle.putString("str1738", checkCode);
                        openActivity(MarColVerify.class, bundle);
                    }
                }
            } else {
                if (FeatureConfig.isMarketNewStyleSupported()) {
                    ((BaseActivity) getActivity()).startActivity(QuotaAdjustmentActivity.class, bundle);
                } else {
                    ((BaseActivity) getActivity()).startActivity(MarginCreditChangeMain.class, bundle);
                }
            }
        } else if ("9".equals(checkCode)) {
            if (FeatureConfig.getFlag() == 8660) {
                ((BaseActivity) getActivity()).startActivity(MarginContractExtensionRuleScreen.class, bundle);
            } else {
                ((BaseActivity) getActivity()).startActivity(MarginContractExtensionMain.class, bundle);
            }
        }
    }

    /**
     * Fetches the JSON from FeatureConfig.getKzzsgJson(); the jsonRequestB reply branch sets
     * newBondCount from the size of its "ns1" array.
     */
    public final void requestNoticeData() {
        jsonRequestB = new NetRequest();
        jsonRequestB.setUrl(FeatureConfig.getKzzsgJson());
        jsonRequestB.setListener(this);
        sendRequest(jsonRequestB);
    }

    /**
     * Asks for the new-stock list (12938) with fields 1206=0 and 1277=20. The reply branch then
     * decides on the winning queries and, for flag 8621, the daily new-stock dialog.
     */
    public void requestNewStockList() {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12938");
        packet.putInt("1206", 0);
        packet.put("1022", "");
        packet.put("1023", "");
        packet.putInt("1277", 20);
        packet.put("1026", "");
        packet.put("2315", "4");
        packet.put("1972", "");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        newStockRequest = new TradeRequest(requestPackets);
        registRequestListener(newStockRequest);
        sendRequest(newStockRequest, true);
    }

    /**
     * Fetches the JSON from FeatureConfig.getXgsgJson(); the reply is split by symbol into
     * newStockCount and bjNewStockCount.
     */
    public final void requestExtraJson() {
        jsonRequestA = new NetRequest();
        jsonRequestA.setUrl(FeatureConfig.getXgsgJson());
        jsonRequestA.setListener(this);
        sendRequest(jsonRequestA);
    }

    /**
     * Queries winning results (12522) with today's date, from TradeHelper.getDateString(0), in
     * both 1022 and 1023. The reply branch reads the autoQuery extra: true shows a dialog and
     * clears the winning flag, false shows only the remind banner.
     */
    public void requestNewStockWinning(boolean autoQuery) {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12522");
        packet.putInt("1206", 0);
        packet.putInt("1277", 20);
        packet.put("1022", TradeHelper.getDateString(0));
        packet.put("1023", TradeHelper.getDateString(0));
        packet.put("6306", "1");
        RequestPacket[] requestPackets = new RequestPacket[1];
        requestPackets[0] = new RequestPacket(packet.getData());
        winningRequest = new TradeRequest(requestPackets);
        registRequestListener(winningRequest);
        winningRequest.setExtra(autoQuery);
        sendRequest(winningRequest, true);
    }

    /**
     * Runs once the login-prompt chain ends. For flag 8677 the sign and vote checks run in the
     * newStockRequest reply instead, and the new-stock list and notice JSON are requested from
     * here rather than after the fund query.
     */
    public final void refreshMainState() {
        if (TradeHelper.needsSignCheck() && FeatureConfig.getFlag() != 8677) {
            checkSignGuide();
        }
        if (FeatureConfig.supportsVoteReminder() && !FeatureConfig.isVoteReminderSuppressed() && TradeHelper.needsVoteReminder()) {
            if (FeatureConfig.getFlag() != 8677) {
                VoteReminder.getReminder().bind(getActivity()).showReminderIfNeeded();
            }
        }

        if (!hiddenFlag && remindEnabled) {
            requestExpireRemind();
        }

        if (FeatureConfig.supportsReminder()) {
            ReminderManager.getInstance().attach(getActivity()).request();
        }

        if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1 && FeatureConfig.getFlag() == 8677) {
            requestNewStockList();
            requestNoticeData();
        }
    }

    /**
     * Requests the risk evaluation (12282); the reply stores the risk fields statically on
     * AppropriatenessMenu and shows them as a message.
     */
    public void requestRiskEvaluation() {
        TradePacket packet = TradeHelper.createPacket("12282");
        packet.put("1671", "1");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        appropriatenessRequest = new TradeRequest(requestPackets);
        registRequestListener(appropriatenessRequest);
        sendRequest(appropriatenessRequest, true);
    }

    /**
     * Both paths end in requestLoginInfo. When ensureLoggedIn starts a verification it returns
     * true, and its success callback sends the request later. The reply, timeout or exception of
     * that request all call resetLoginAndRefresh.
     */
    public final void checkLoginState() {
        if (FeatureConfig.requiresLogoutAuth()) {
            if (ensureLoggedIn()) {
                return;
            }
            requestLoginInfo();
        } else {
            requestLoginInfo();
        }
    }

    /**
     * Sign-status query (13144); uses setListener instead of registRequestListener, but its reply
     * still reaches handleResponse, where signChecked is set.
     */
    public final void requestSignStatus() {
        TradePacket packet = TradeHelper.createPacket("13144");
        packet.putInt("1868", 1);
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        signRequest = new TradeRequest(requestPackets);
        signRequest.setListener(this);
        sendRequest(signRequest);
    }

    /**
     * Sent when the sign dialog is confirmed. No reply branch compares against agreementRequest in
     * handleResponse.
     */
    public final void requestSignAgreementData() {
        TradePacket packet = TradeHelper.createPacket("13146");
        packet.putInt("1868", 1);
        packet.putInt("1026", 1);
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        agreementRequest = new TradeRequest(requestPackets);
        agreementRequest.setListener(this);
        sendRequest(agreementRequest);
    }

    /**
     * First of the two login-check queries, used when Level2Checker.isAppropriatenessQueryMode()
     * is on; its rows fill TradeLoginInfoScreen.promptList.
     */
    public final void requestAppropriatenessStatus() {
        TradePacket packet = TradeHelper.createPacket("22036");
        packet.putInt("1026", 0);
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        loginCheckRequest = new TradeRequest(requestPackets);
        loginCheckRequest.setListener(this);
        sendRequest(loginCheckRequest);
        // Clearing needLoginCheck makes show() and onResume send the check only once until other
        // code sets the flag again.
        TradeHelper.needLoginCheck = false;
    }

    /**
     * Second login-check query (22226), also clearing MenuState.riskTip. Its rows go to
     * DelegateLoginManager.applyBaseParams instead of the prompt list.
     */
    public final void requestRiskAssessmentStatus() {
        MenuState.riskTip = "";
        TradePacket packet = TradeHelper.createPacket("22226");
        packet.putInt("1552", 1);
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        loginCheckRequest2 = new TradeRequest(requestPackets);
        loginCheckRequest2.setListener(this);
        sendRequest(loginCheckRequest2);
        TradeHelper.needLoginCheck = false;
    }

    /**
     * Picks request 18418 for account type 1 and 18416 otherwise; field 1552 is set only for types
     * 0 and 1. The reply builds the red-highlighted winning dialog.
     */
    public void requestNewStockSubscribe() {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket(TradeHelper.currentAccountType == 1 ? "18418" : "18416");
        int accountType = TradeHelper.currentAccountType;
        if (accountType == 0) {
            packet.put("1552", "0");
        } else if (accountType == 1) {
            packet.put("1552", "1");
        }
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        winningNotifyRequest = new TradeRequest(requestPackets);
        registRequestListener(winningNotifyRequest);
        sendRequest(winningNotifyRequest, false);
    }

    /**
     * Closes the prompt queue dialog and the first two trade dialogs; tradeDialogC, the sign
     * dialog, is left as it is.
     */
    @Override
    public void dismissDialogs() {
        TradePromptManager queue = loginQueue;
        if (queue != null) {
            queue.dismissDialog();
        }
        if (tradeDialogA != null) {
            tradeDialogA.dismiss();
        }
        if (tradeDialogB != null) {
            tradeDialogB.dismiss();
        }
    }

    /**
     * Block-trade flag query (12326) for a logged-in session; its reply gives the capital views
     * extra data for the row chosen by the last fund reply.
     */
    public final void requestBlockTradeFlag() {
        if (!TradeHelper.isTradeLoggedIn()) {
            return;
        }
        TradePacket packet = TradeHelper.createPacket("12326");
        packet.put("1028", "0");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        fundDetailRequest = new TradeRequest(requestPackets);
        registRequestListener(fundDetailRequest);
        sendRequest(fundDetailRequest, true);
    }

    /**
     * Red for a value above zero, the blue color resource below zero, and black for empty or zero
     * text. For example "-3.2" takes the second branch and "0.00" ends in black.
     */
    public final void colorByValue(String value, TextView view) {
        if (!TextUtils.isEmpty(value) && Double.parseDouble(value) > 0.0) {
            view.setTextColor(Color.RED);
        } else if (!TextUtils.isEmpty(value) && Double.parseDouble(value) < 0.0) {
            view.setTextColor(getResources().getColor(R.color.bule_color));
        } else {
            view.setTextColor(Color.BLACK);
        }
    }

    /**
     * Shows the winning summary banner; tapping its text opens the winning query screen and the
     * close button hides it.
     */
    public void showRemind(String content) {
        remindLayout.setVisibility(View.VISIBLE);
        remindPayView.setText(content);
    }

    /**
     * Builds a full-screen popup centered on the top activity's decor view with a focusable
     * window, so it holds input until a button closes it.
     */
    public final void showExpireRemindPopup(String content) {
        View areaView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_margin_expire_remind, null);
        TextView contentView = (TextView) areaView.findViewById(R.id.content);
        contentView.setText(content);
        Button cancleBt = (Button) areaView.findViewById(R.id.cancel);
        final ImageView cancle2Bt = (ImageView) areaView.findViewById(R.id.cancel2);
        Button confirmBt = (Button) areaView.findViewById(R.id.confirm);

        final PopupWindow popupWindow = new PopupWindow(getContext());
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(areaView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(ActivityLifecycleTracker.getTopActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        cancle2Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Confirm starts the appropriateness check with codes "9","7","0" when flag 8660 has
        // appropriateness on, and its token comes back to onTokenReceived with check code "9".
        // Otherwise it opens the extension screen for the current flag directly.
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (FeatureConfig.isAppropriatenessEnabled() && FeatureConfig.getFlag() == 8660) {
                    AppropriatenessManager.getPrimaryInstance().clearState();
                    AppropriatenessManager.getPrimaryInstance().startWithDefaults(getActivity(), MarginMenuFragment.this, null, null, null, "9", "7", "0");
                } else if (FeatureConfig.getFlag() == 8660) {
                    ((BaseActivity) getActivity()).startActivity(MarginContractExtensionRuleScreen.class);
                } else {
                    ((BaseActivity) getActivity()).startActivity(MarginContractExtensionMain.class);
                }
            }
        });

        cancleBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Writes this account's prompt flags, which requestExpireRemind reads before it
                // sends another reminder query.
                TradeHelper.setPromptFlag("" + TradeHelper.currentAccountType, TradeConstants.accountId, "0", "2");
            }
        });
    }

    /**
     * Shows the account header and exit button only for a logged-in margin account. When the
     * header is hidden by config, both capital cards collapse; otherwise the card for the current
     * typeface expands.
     */
    public final void updateAccountLayout() {
        if (accountLayout == null) {
            return;
        }
        if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
            accountLayout.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);

            if (FeatureConfig.getFlag() == 8679) {
                exitButton.setText(getResources().getString(R.string.exitLogin));
            }
            if (FeatureConfig.isAccountViewHidden()) {
                accountLayout.setVisibility(View.GONE);
                capitalView.setCollapsed(true);
                capitalViewLarge.setCollapsed(true);
            } else {
                accountLayout.refresh();
                if (TypeFaceManager.isNormal()) {
                    capitalView.setCollapsed(false);
                } else {
                    capitalViewLarge.setCollapsed(false);
                }
            }

            // Posted so that getHeight() is read after layout; reading it at once could give 0 and
            // leave the header visible instead of moved up by its own height.
            accountLayout.post(new Runnable() {
                @Override
                public void run() {
                    accountLayout.setTranslationY(-accountLayout.getHeight());
                }
            });
        } else {
            accountLayout.setTranslationY(-accountLayout.getHeight());
            accountLayout.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the shared prompt index forward before asking the queue for the next prompt, then
     * tries the pending jump, which tryOpenDeepLink allows only once the queue is done or idle.
     */
    public final void advanceLoginFlow() {
        ++TradePromptManager.countdownStart;
        loginQueue.handlePendingPrompt(getActivity(), TradePromptManager.countdownStart, this);
        tryOpenDeepLink();
    }

    /**
     * Winning dialog that cannot be cancelled; it keeps the red spans from builder1 and offers a
     * shortcut to the transfer screen.
     */
    public final void showSignDialog(SpannableStringBuilder builder1) {
        tradeDialogA = new BaseDialog();
        tradeDialogA.setTitle("中签提醒");
        tradeDialogA.setSpannedContent(builder1);
        tradeDialogA.setConfirmButton("马上去转账", new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                openActivity(TransferMenuNew.class);
            }
        });
        tradeDialogA.setCancelButton("嗯,我知道了", null);
        tradeDialogA.setCancelable(false);
        if (isAdded()) {
            tradeDialogA.setCancelColorOverride(getResources().getColor(R.color.gray));
        }
        tradeDialogA.showFrom(getActivity());
    }

    /**
     * Adds or removes the certificate manager entry in the last menu group.
     */
    public final void refreshFunctionAdapter() {
        // In the new style only the function list is refreshed. In the old style the
        // certificate-manager entry is added to or removed from the last group, so repeated calls
        // from show() keep exactly one entry or none.
        if (FeatureConfig.isNewMenuStyle()) {
            if (functionAdapter != null) {
                functionAdapter.notifyDataSetChanged();
            }
        } else {
            if (menuAdapters != null && menuAdapters.length > 0) {
                String[] menuTitle = menuAdapters[menuAdapters.length - 1].getTitles();
                ArrayList<String> menuTitles = new ArrayList<>(Arrays.asList(menuTitle));
                // When the last group holds the "More" entry, the certificate entry is left alone.
                if (menuTitles.contains(getResources().getString(R.string.TradeMenu_More))) {
                    return;
                }

                if ((FeatureConfig.isSmCertEnabled() || FeatureConfig.isCertManagerEnabled())
                        && !menuTitles.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
                    menuTitles.add(getResources().getString(R.string.TradeMenu_CertManager));
                    menuAdapters[menuAdapters.length - 1].setTitles(menuTitles.toArray(new String[menuTitles.size()]));
                    menuAdapters[menuAdapters.length - 1].notifyDataSetChanged();
                } else if (!(FeatureConfig.isSmCertEnabled() || FeatureConfig.isCertManagerEnabled())
                        && menuTitles.contains(getResources().getString(R.string.TradeMenu_CertManager))) {
                    menuTitles.remove(getResources().getString(R.string.TradeMenu_CertManager));
                    menuAdapters[menuAdapters.length - 1].setTitles(menuTitles.toArray(new String[menuTitles.size()]));
                    menuAdapters[menuAdapters.length - 1].notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onNewRobotSign(NewRobotComplianceManager.SignInfo info) {
        if (info.isSign) {
            ((BaseActivity) getActivity()).startActivity(NewRobotTabActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("content", info.content);
            ((BaseActivity) getActivity()).startActivity(NewRobotRiskAgreementActivity.class, bundle);
        }
    }

    /**
     * Reloads the icon order, which may have been changed on the edit screen. The badge reflects
     * only new stocks and new bonds, not hasPendingStock.
     */
    public final void refreshGridMenu() {
        if (FeatureConfig.isNewMenuStyle()) {
            gridAdapter.setItems(loadMarginMenuCommon());
            gridAdapter.setShowBadge(hasNewStock || hasNewBond);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Guarded by the style check because menuAdapters is null in the new menu style.
     */
    public final void notifyMenuAdapters() {
        if (!FeatureConfig.isNewMenuStyle()) {
            for (int i = 0; i < menuAdapters.length; i++) {
                menuAdapters[i].notifyDataSetChanged();
            }
        }
    }

    /**
     * Called when the list edit screen returns result 18; buildFunctionList reuses the existing
     * adapter and so updates it in place.
     */
    public final void refreshFunctionList() {
        if (FeatureConfig.isNewMenuStyle()) {
            buildFunctionList();
            functionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the capital card for a logged-in margin account and clears stale popup values;
     * otherwise it shows the login panel and hides both cards.
     */
    public final void updateLoginVisibility() {
        if (loginLayout == null) {
            return;
        }
        if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
            loginLayout.setVisibility(View.GONE);
            if (TypeFaceManager.isNormal()) {
                capitalView.setVisibility(View.VISIBLE);
                capitalViewLarge.setVisibility(View.GONE);
            } else {
                capitalView.setVisibility(View.GONE);
                capitalViewLarge.setVisibility(View.VISIBLE);
            }
            resetSummaryValues();
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            capitalView.setVisibility(View.GONE);
            capitalViewLarge.setVisibility(View.GONE);
            capitalView.setCollapsed(false);
        }
    }

    /**
     * Clears the visible capital card, drops the normal fund popup so it is rebuilt, hides the
     * remind banner and lets the expiry reminder run again.
     */
    public void resetPopups() {
        if (TypeFaceManager.isNormal()) {
            capitalView.clear();
        } else {
            capitalViewLarge.clear();
        }
        capitalPopup = null;
        remindLayout.setVisibility(View.GONE);
        remindPayView.setText("");
        remindEnabled = true;
    }

    /**
     * Also drops lastQueryData, so a popup opened before the next reply shows the data error
     * message instead of figures from before.
     */
    public final void resetSummaryValues() {
        if (summaryValues != null) {
            for (int i = 0; i < summaryValues.length; i++) {
                summaryValues[i].setText("--");
            }
        }

        if (summaryValuesSecond != null) {
            for (int i = 0; i < summaryValuesSecond.length; i++) {
                summaryValuesSecond[i].setText("--");
            }
        }

        lastQueryData = null;
    }

    /**
     * Reads jump targets from the activity intent; onResume calls this only while
     * TradeHelper.jumpHandled is false.
     */
    public final void readIntentExtras() {
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null) {
            gotoFlag = bundle.getString("gotoFlag");
            gotoTradeFlag = bundle.getString("gotoTradeFlag");
            dynaMenu = bundle.getString("DynaMenu");
        }
    }

    /**
     * Builds one category per main function id. The 90300 and 90500 categories get function lists
     * from their resource arrays, and 90500 also gets 90505 appended when
     * TradeHelper.hasExtraMenu() is true.
     */
    public final void buildFunctionList() {
        functionIds = loadMainFunctions();
        ArrayList<TradeFunctionCategory> listCategory = new ArrayList<>();
        for (int q = 0; q < functionIds.length; q++) {
            TradeFunctionCategory tempCategory = new TradeFunctionCategory(functionIds[q]);
            if (functionIds[q].equals(getResources().getString(R.string.trade_function_id_90300))) {
                String[] menuItems = getResources().getStringArray(R.array.TradeCategory_Menu_90300);
                ArrayList<TradeFunction> functions = new ArrayList<>();
                for (int j = 0; j < menuItems.length; j++) {
                    functions.add(new TradeFunction(menuItems[j], TradeHelper.getFunctionName(menuItems[j])));
                }
                tempCategory.setFunctionsList(functions);
            } else if (functionIds[q].equals(getResources().getString(R.string.trade_function_id_90500))) {
                String[] menuItems = getResources().getStringArray(R.array.TradeCategory_Menu_90500);
                ArrayList<TradeFunction> functions = new ArrayList<>();
                for (int j = 0; j < menuItems.length; j++) {
                    functions.add(new TradeFunction(menuItems[j], TradeHelper.getFunctionName(menuItems[j])));
                }
                if (TradeHelper.hasExtraMenu()) {
                    int orderId = R.string.trade_function_id_90505;
                    functions.add(new TradeFunction(getResources().getString(orderId),
                            TradeHelper.getFunctionName(getResources().getString(orderId))));
                }
                tempCategory.setFunctionsList(functions);
            }
            listCategory.add(tempCategory);
        }

        // Reuse the existing list when it was already built
        if (listView != null && functionAdapter != null) {
            functionAdapter.setData(listCategory);
            functionAdapter.notifyDataSetChanged();
            return;
        }
        listView = new NoScrollListView(getActivity());
        // The first build hides the line1 view and adds the list view at full width.
        rootView.findViewById(R.id.line1).setVisibility(View.GONE);

        functionAdapter = new TradeCategoryAdapter(getActivity(), listCategory);
        functionAdapter.setOnFunctionClickListener(new TradeCategoryAdapter.OnFunctionClickListener() {
            @Override
            public void onFunctionClick(int id, String text) {
                // Function taps work only for a logged-in margin account; otherwise they open
                // login for account type 1.
                if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
                    handleFunctionEdit(text);
                    return;
                }
                TradeHelper.gotoLogin(1);
            }
        });
        listView.setAdapter(functionAdapter);

        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(null);
        listLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listContainer.addView(listView, listLayoutParams);
    }

    /**
     * Walks through the pending login prompts one by one, then refreshes the page state.
     */
    public final void continueLoginFlow() {
        // The && binds tighter than ||. The chain stops when there is no prompt config and no
        // login notice, when the queue is busy, or when the fragment is hidden, and the page state
        // is refreshed only if the queue is not busy.
        if (!TradeLoginInfoScreen.hasPromptConfig() && TextUtils.isEmpty(TradeLoginInfoScreen.loginNotice)
                || loginQueue.isBusy() || hiddenFlag) {
            if (!loginQueue.isBusy()) {
                refreshMainState();
            }
        } else if (TradeHelper.isTradeLoggedIn() && TradePromptManager.countdownStart == -1) {
            TradePromptManager.countdownEnd = TradeLoginInfoScreen.promptList.length;
            TradePromptManager.countdownStart = 0;
            loginQueue.handlePendingPrompt(getActivity(), TradePromptManager.countdownStart, this);
        } else if (TradePromptManager.countdownStart < TradePromptManager.countdownEnd) {
            // Column 1 holds the prompt type, and column 0 holds fields split on char code 2; a
            // limit of -1 keeps trailing empty fields, so the field index checked below stays in
            // place.
            String type = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][1];
            String concat = String.valueOf((char) 2);
            String[] arrstring = TradeLoginInfoScreen.promptList[TradePromptManager.countdownStart][0].split("\\" + concat, -1);

            // A type "2" prompt with confirmFlag set does not move the index, so the same prompt
            // is handed to the queue again.
            if (!type.equals("2") || !TradeLoginInfoScreen.confirmFlag) {
                // A type "8" prompt whose third field is "1" clears the login data and exits trade
                // before any later prompt is shown.
                if (type.equals("8") && arrstring.length > 2 && arrstring[2].trim().equals("1")) {
                    TradeHelper.clearLoginData();
                    DelegateLoginManager.getInstance().clear();
                    TradeHelper.exitTrade(getActivity());
                    return;
                }
                // After a URL jump the index stays put once. For example, with three prompts
                // countdownEnd is 3, and once the index reaches 3 the last branch refreshes the
                // page.
                if (TradePromptManager.jumpedToUrl) {
                    TradePromptManager.jumpedToUrl = false;
                } else {
                    ++TradePromptManager.countdownStart;
                }
            }

            loginQueue.handlePendingPrompt(getActivity(), TradePromptManager.countdownStart, this);
        } else {
            refreshMainState();
        }
    }

    /**
     * Flag 8686 gets its own wording. On confirm, a server-side logout sends the login-info
     * request first, while otherwise the local session is cleared at once.
     */
    public void showLogoutConfirm() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示");

        if (FeatureConfig.getFlag() == 8686) {
            dialog.setContent("您确定要退出账户吗？");
        } else {
            dialog.setContent("你确定退出？");
        }
        dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.ActionListener() {
            @Override
            public void onListener() {
                if (FeatureConfig.isServerLogout()) {
                    checkLoginState();
                } else {
                    resetLoginAndRefresh();
                }
            }
        });
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.showFrom(getActivity());
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // The base class sees every reply first, and a null response ends handling here; past this
        // point each request field identifies its reply.
        super.handleResponse(request, response);
        if (response == null) {
            return;
        }

        // Fund reply: failures show the server message in a centered toast. The row whose field
        // 1415 is "1" is chosen, and row 0 otherwise; for example, with 3 rows where only row 1
        // has "1", index is 1.
        if (request == fundQueryRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (!recvPacket.isSuccess()) {
                    Toast toast = Toast.makeText(getActivity(), recvPacket.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                int row = recvPacket.getRowCount();
                if (row > 0) {
                    int index = 0;
                    for (int i = 0; i < row; i++) {
                        String mainAcctFlag = recvPacket.getString(i, "1415");
                        if (mainAcctFlag != null && mainAcctFlag.equals("1")) {
                            index = i;
                            break;
                        }
                    }
                    if (TypeFaceManager.isNormal()) {
                        capitalView.setData(recvPacket, index);
                    } else {
                        capitalViewLarge.setData(recvPacket, index);
                    }
                    lastQueryData = recvPacket;
                    selectedIndex = index;
                }
                // The extra set in requestFundDetail; with no rows the popup gets the earlier
                // lastQueryData, which may be null and then produces the data error message.
                boolean isHandClick = (Boolean) request.getExtra();
                if (TypeFaceManager.isNormal()) {
                    showFundPopup(lastQueryData, isHandClick);
                } else {
                    showFundPopupLarge(lastQueryData, isHandClick);
                }

                // Only an automatic query, not a tap, goes on to the new-stock list and notice
                // JSON, and flag 8677 does that in refreshMainState instead.
                if (!isHandClick && FeatureConfig.getFlag() != 8677) {
                    requestNewStockList();
                    requestNoticeData();
                }
            }
        } else if (request == fundDetailRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                // Both capital views get the extra data no matter which one is visible, so a
                // typeface switch does not need a new query.
                if (recvPacket.isSuccess()) {
                    capitalView.setExtraData(recvPacket, selectedIndex);
                    capitalViewLarge.setExtraData(recvPacket, selectedIndex);
                } else {
                    return;
                }
            }
        } else if (request == jsonRequestA) {
            // Counts entries whose DSymbol contains "BJ" apart from the rest. The shared counters
            // are written on every pass, so after the loop they equal the totals; an empty array
            // leaves the counters as they were.
            ByteResponse byteResponse = (ByteResponse) response;
            String result = new String(byteResponse.getBytes());
            try {
                JSONObject jsonA = new JSONObject(result);
                JSONArray ar = jsonA.optJSONArray("data");
                int shIndex = 0;
                int bjIndex = 0;
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject obj = ar.getJSONObject(i);
                    String symbol = obj.getString("DSymbol");
                    if (symbol.contains("BJ")) {
                        bjIndex++;
                    } else {
                        shIndex++;
                    }

                    TradeHelper.newStockCount = shIndex;

                    // The "BJ" count and hasPendingStock are updated only when both the
                    // three-board and BJ stock features are on.
                    if (FeatureConfig.supportsThreeBoard() && FeatureConfig.supportsBjStock()) {
                        TradeHelper.bjNewStockCount = bjIndex;
                    }

                    if (TradeHelper.newStockCount > 0) {
                        hasNewStock = true;
                    }

                    if (FeatureConfig.supportsThreeBoard() && FeatureConfig.supportsBjStock()) {
                        if (TradeHelper.bjNewStockCount > 0) {
                            hasPendingStock = true;
                        }
                    }

                    // Menus are redrawn only when some new issue exists, so the subtitles and
                    // badge pick up the new counts.
                    if (hasNewStock || hasPendingStock) {
                        notifyMenuAdapters();
                        refreshGridMenu();
                    }
                }
            } catch (JSONException e) {

            }
        } else if (request == jsonRequestB) {
            ByteResponse byteResponse = (ByteResponse) response;
            String result = new String(byteResponse.getBytes());
            try {
                JSONObject jsonB = new JSONObject(result);
                // A non-empty "ns1" array sets newBondCount to its size and shows the bond hints;
                // an empty or missing array only clears hasNewBond.
                JSONObject data = jsonB.optJSONObject("data");
                JSONArray tableArr = data.optJSONArray("ns1");
                if ((tableArr != null) && (tableArr.length() > 0)) {
                    TradeHelper.newBondCount = tableArr.length();
                    hasNewBond = true;
                    notifyMenuAdapters();
                    refreshGridMenu();
                } else {
                    hasNewBond = false;
                }
            } catch (JSONException e) {

            }
        } else if (request == newStockRequest) {
            // Runs before the reply is checked, so these steps happen even when the new-stock
            // query itself fails.
            if (TradeHelper.needsSignCheck() && FeatureConfig.getFlag() == 8677) {
                checkSignGuide();
            }

            if (FeatureConfig.supportsVoteReminder() && !FeatureConfig.isVoteReminderSuppressed() && TradeHelper.needsVoteReminder()) {
                if (FeatureConfig.getFlag() == 8677) {
                    VoteReminder.getReminder().bind(getActivity()).showReminderIfNeeded();
                }
            }

            // Flag 8621 makes its own winning decision further down. Flag 8635 queries once per
            // account, using TradeHelper.lastWinningAccount; other flags query whenever the stored
            // winning flag is 1.
            if (FeatureConfig.getFlag() != 8621) {
                if (FeatureConfig.getFlag() == 8635) {
                    if (!Functions.trimNull(TradeHelper.lastWinningAccount).equals(TradeConstants.accountId)) {
                        TradeHelper.lastWinningAccount = TradeConstants.accountId;
                        requestNewStockWinning(true);
                    }
                } else {
                    if (TradeHelper.getWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId) == 1) {
                        requestNewStockWinning(true);
                    }
                }
            }
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (!recvPacket.isSuccess()) {
                    return;
                }
                int row = recvPacket.getRowCount();

                // Flag 8621: with no rows the follow-up winning step runs at once. With rows, the
                // daily dialog is built only while the prompt flag under "0" is 1.
                if (FeatureConfig.getFlag() == 8621) {
                    if (row == 0) {
                        if (TradeHelper.getWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId) == 1) {
                            // The SUPPORT_NEW_NEWSTOCK resource picks between the subscription
                            // query, which builds the highlighted dialog, and the plain winning
                            // query with extra false.
                            if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                requestNewStockSubscribe();
                            } else {
                                requestNewStockWinning(false);
                            }
                        }
                        return;
                    }
                    if (TradeHelper.getPromptFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId, "0") == 1) {
                        // Labels and field ids for 12939; at most the first three columns are
                        // shown. For example, with five columns col is 3 and labels 0 to 2 form
                        // the header.
                        String[][] labelColumn = StateUpdater.splitKeyPairs("12939");
                        String[] labels = labelColumn[0];
                        String[] columns = labelColumn[1];
                        List<String> Data = new ArrayList<String>();
                        String[] title = {""};
                        for (int i = 0; i < row; i++) {
                            int col = ((columns.length < 3) ? columns.length : 3);
                            title = new String[col];
                            String str = "";
                            for (int j = 0; j < col; j++) {
                                title[j] = labels[j];
                                String value = recvPacket.getString(i, columns[j]);
                                if (value == null) {
                                    value = "";
                                }
                                // Coded fields (market, account, direction, currency, account
                                // type) are turned into display text by TradeHelper; other fields
                                // are shown as received.
                                if (columns[j].equals("1026")) {
                                    value = TradeHelper.convertMarket(value);
                                } else if (columns[j].equals("1028")) {
                                    value = TradeHelper.convertAccount(value);
                                } else if (columns[j].equals("1214")) {
                                    value = TradeHelper.convertDirection(value);
                                } else if (columns[j].equals("1193")) {
                                    value = TradeHelper.convertCurrency(value);
                                } else if (columns[j].equals("1021")) {
                                    value = TradeHelper.convertAccountType(value);
                                }

                                // Each value is followed by four spaces so the columns of every
                                // row stay roughly aligned with the header.
                                String temp = value + "    ";
                                str += temp;
                            }
                            Data.add(str);
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < title.length; i++) {
                            stringBuffer.append(title[i] + "  ");
                        }
                        stringBuffer.append("\n");
                        for (String str : Data) {
                            stringBuffer.append(str + "\n");
                        }

                        stringBuffer.append("\n温馨提示:申购新股需市值配售额度");
                        tradeDialogA = new BaseDialog();
                        tradeDialogA.setTitle("今日新股信息提醒");
                        tradeDialogA.setContent(stringBuffer.toString());
                        // Either button runs the same winning follow-up and writes the prompt flag
                        // with "0","0"; only confirm also launches the new-stock screen through
                        // LauncherHelper.
                        tradeDialogA.setConfirmButton("申购新股", new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                if (TradeHelper.getWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId) == 1) {
                                    if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                        requestNewStockSubscribe();
                                    } else {
                                        requestNewStockWinning(false);
                                    }
                                }
                                LauncherHelper.launch(getActivity(), null);
                                TradeHelper.setPromptFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId, "0", "0");
                            }
                        });

                        tradeDialogA.setCancelButton("取消", new BaseDialog.ActionListener() {
                            @Override
                            public void onListener() {
                                if (TradeHelper.getWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId) == 1) {
                                    if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                        requestNewStockSubscribe();
                                    } else {
                                        requestNewStockWinning(false);
                                    }
                                }
                                TradeHelper.setPromptFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId, "0", "0");
                            }
                        });
                        // Not cancellable, so the user must pick a button and the prompt flag is
                        // always written.
                        tradeDialogA.setCancelable(false);
                        tradeDialogA.showFrom(getActivity());
                    } else {
                        if (TradeHelper.getWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId) == 1) {
                            if (getActivity().getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)) {
                                requestNewStockSubscribe();
                            } else {
                                requestNewStockWinning(false);
                            }
                        }
                    }
                }
            }
        } else if (request == winningRequest) {
            // Builds two texts: a one-line banner that adds " 详情" at the end, and a multi-line
            // dialog body. Field 1047 replaces an empty 1219 as the quantity shown.
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (!recvPacket.isSuccess()) {
                    return;
                }
                int row = recvPacket.getRowCount();
                if (row > 0) {
                    String zqNewStock = "恭喜您中签啦！";
                    String newStockDetail = "恭喜！您本次新股申购已中签,中签情况如下：\n";
                    for (int i = 0; i < row; i++) {
                        String stockCode = Functions.trimNull(recvPacket.getString(i, "1036"));
                        String stockName = Functions.trimNull(recvPacket.getString(i, "1037"));
                        zqNewStock += stockName + " (" + stockCode + " )";
                        String zsNewStock = Functions.trimNull(recvPacket.getString(i, "1219"));
                        if (TextUtils.isEmpty(zsNewStock)) {
                            zsNewStock = Functions.trimNull(recvPacket.getString(i, "1047"));
                        }
                        zqNewStock += zsNewStock + "  ";
                        newStockDetail += stockName + " (" + stockCode + " )" + "中签" + zsNewStock + "\n";
                    }
                    zqNewStock += " 详情";

                    // Flag 8635 always shows the dialog and leaves the winning flag as it is;
                    // other flags act only while the stored winning flag is 1.
                    if (FeatureConfig.getFlag() == 8635) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle("中签提醒");
                        dialog.setContent(newStockDetail);
                        dialog.setConfirmButton(Level2Checker.isConfirmTextMode() ? "确认" : "恩，我知道了", null);
                        dialog.setCancelable(false);
                        dialog.showFrom(getActivity());
                    } else {
                        if (TradeHelper.getWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId) == 1) {
                            // The extra set in requestNewStockWinning: true shows the dialog and
                            // clears the winning flag, false only fills the remind banner and
                            // leaves the flag set.
                            boolean isHandClick = (Boolean) winningRequest.getExtra();
                            if (isHandClick) {
                                BaseDialog dialog = new BaseDialog();
                                dialog.setTitle("中签提醒");
                                dialog.setContent(newStockDetail);
                                dialog.setConfirmButton(Level2Checker.isConfirmTextMode() ? "确认" : "恩，我知道了", null);
                                dialog.setCancelable(false);
                                dialog.showFrom(getActivity());
                                TradeHelper.setWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId, "0");
                            } else {
                                showRemind(zqNewStock);
                            }
                        }
                    }
                }
            }
        } else if (request == winningNotifyRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            // Parsed without the RequestPacket.isValid check the other branches use. Only rows
            // whose formatted quantity from 1060 is above zero go into the dialog.
            TradePacket recvPacket = TradePacket.parse(netResponse.getData());
            if (recvPacket.isSuccess()) {
                int row = recvPacket.getRowCount();
                if (row <= 0) {
                    return;
                }
                String newStockDetail = "恭喜！您本次新股申购已中签,中签情况如下：\n";
                SpannableStringBuilder builder1 = new SpannableStringBuilder(newStockDetail);
                boolean ownGot = false;
                int end = 0;
                for (int i = 0; i < row; i++) {
                    String stockName = Functions.trimNull(recvPacket.getString(i, "1036"));
                    String stockCode = Functions.trimNull(recvPacket.getString(i, "1037"));
                    String zsNewStock = "" + NumberUtils.formatAmount(Functions.trimNull(recvPacket.getString(i, "1060")));
                    String crdSellAmt = Functions.trimNull(recvPacket.getString(i, "6134"));
                    if (Functions.toFloat(zsNewStock) > 0.0F) {
                        // newStockDetail and builder1 get the same text in the same order, so an
                        // index found in the plain string is also valid in the builder.
                        String newStock = stockCode + "\t" + stockName + "\n中签" + zsNewStock + "股,所需资金" + crdSellAmt + "元\n";
                        newStockDetail += newStock;
                        builder1.append(newStock);
                        // indexOf finds the funds label followed by the amount, starting after the
                        // previous match, and adding 1 points end at the label's second character.
                        // For example, with the label at p and amount "5000", the span covers p+2
                        // up to p+6, exactly the amount.
                        end = newStockDetail.indexOf("资金" + crdSellAmt, end) + 1;
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        builder1.setSpan(redSpan, end + 1, end + 1 + crdSellAmt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        ownGot = true;
                    }
                }
                // The deadline line goes only into the builder, after all the spans are set, so it
                // does not move any span offsets.
                builder1.append("请于今日16点前确保您的可用资金。\n");
                // The dialog appears and the winning flag is cleared only when at least one row
                // had a positive quantity.
                if (ownGot) {
                    showSignDialog(builder1);
                    TradeHelper.setWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId, "0");
                }
            }
        } else if (request == appropriatenessRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (!recvPacket.isSuccess()) {
                    Toast toast = Toast.makeText(getActivity(), recvPacket.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // Risk fields from row 0 are stored statically on AppropriatenessMenu for other
                // screens. A missing level or type stops here with a fixed message.
                AppropriatenessMenu.clientType = recvPacket.getString(0, "1393");
                AppropriatenessMenu.riskLevel = recvPacket.getString(0, "1336");
                AppropriatenessMenu.riskType = recvPacket.getString(0, "1322");
                AppropriatenessMenu.riskResult = recvPacket.getString(0, "1351");
                AppropriatenessMenu.riskExpireDate = recvPacket.getString(0, "1337");

                if (TextUtils.isEmpty(AppropriatenessMenu.riskLevel) || TextUtils.isEmpty(AppropriatenessMenu.riskType)) {
                    showMessage("未查询到您的风险等级");
                    return;
                }

                StringBuilder builder2 = new StringBuilder();
                builder2.append("当前用户风险等级：" + AppropriatenessMenu.riskType + "," + AppropriatenessMenu.riskLevel + "。");
                if (AppropriatenessMenu.riskExpireDate != null) {
                    builder2.append("\n风险测评到期日为：" + AppropriatenessMenu.riskExpireDate + ",");
                }

                // The expiry and the trade date are compared as numbers; an expiry lower than the
                // trade date gives the retest text, and a later or equal one gives the reminder to
                // retest before that date.
                if (AppropriatenessMenu.riskExpireDate != null
                        && Functions.toNumber(AppropriatenessMenu.riskExpireDate) < Functions.toNumber(TradeHelper.getTradeDate())) {
                    builder2.append("您的风险测评已过期，请再次参加测评。");
                } else if (AppropriatenessMenu.riskExpireDate != null) {
                    builder2.append("请于此日期前再次参加测评。");
                }
                showMessage(builder2.toString());
            }
        } else if (request == loginCheckRequest || request == loginCheckRequest2) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (recvPacket.isSuccess()) {
                    int row = recvPacket.getRowCount();
                    // An empty reply, a failure and, through the timeout and exception handlers,
                    // no reply at all each mark the flow done and continue the chain, so clicks
                    // are never blocked for good.
                    if (row <= 0) {
                        loginFlowDone = true;
                        continueLoginFlow();
                        return;
                    }
                    if (request == loginCheckRequest2) {
                        DelegateLoginManager.getInstance().applyBaseParams(recvPacket);
                    } else {
                        // Replaces the shared prompt list: column 0 comes from 1292 and column 1
                        // from 1799, with a matching selectedValues entry that defaults to "0".
                        TradeLoginInfoScreen.promptList = new String[row][2];
                        TradePromptManager.selectedValues = new String[row];

                        for (int i = 0; i < row; i++) {
                            TradeLoginInfoScreen.promptList[i][0] = recvPacket.getStringOrDefault(i, "1292", "");
                            TradeLoginInfoScreen.promptList[i][1] = recvPacket.getStringOrDefault(i, "1799", "");
                            TradePromptManager.selectedValues[i] = recvPacket.getStringOrDefault(i, "6249", "0");
                        }
                    }
                    loginFlowDone = true;
                    continueLoginFlow();
                } else {
                    loginFlowDone = true;
                    continueLoginFlow();
                }
            }
        } else if (request == expireRemindRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            TradePacket recvPacket = TradePacket.parse(netResponse.getData());
            if (recvPacket.isSuccess()) {
                // Field 1208 of row 0 holds the reminder text; when it is empty nothing is shown
                // and reminders stay enabled.
                String str = recvPacket.getString(0, "1208");
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                remindEnabled = false;
                // Dual-account mode parses the text into a MarginDebtDialog; otherwise the popup
                // with the extension buttons is used.
                if (Level2Checker.isDualAccountMode()) {
                    new MarginDebtDialog.Builder().setActivity(getActivity()).parse(str).build().show();
                } else {
                    showExpireRemindPopup(str);
                }
            }
        } else if (request == permissionRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (!recvPacket.isSuccess()) {
                    showShortToast(recvPacket.getMessage());
                    return;
                }
                // The extra set by requestOtcStatus. "6" stores the OTC status from 1863,
                // defaulting to "0", then calls openOtc again, which now finds a non-null status
                // and does not query again.
                String otcFlag = permissionRequest.getExtra().toString();
                if ("6".equals(otcFlag)) {
                    if ((OtcState.status = recvPacket.getString(0, "1863")) == null) {
                        OtcState.status = "0";
                    }
                    openOtc();
                } else if ("20".equals(otcFlag)) {
                    // Field 1326 holds "|"-separated entries, and the permission is "1" once any
                    // entry's third comma field is "1". For example "a,b,1|c,d,0" gives "1", while
                    // "|" splits to no entries and gives "0".
                    String templeStr = Functions.trimNull(recvPacket.getString(0, "1326"));
                    String[] comoboStr = templeStr.split("\\|");
                    if (comoboStr.length == 0) {
                        blockTradePermission = "0";
                    }
                    for (int i = 0; i < comoboStr.length; i++) {
                        if (!TextUtils.isEmpty(comoboStr[i]) && comoboStr[i].split(",").length > 2 && "1".equals(comoboStr[i].split(",")[2])) {
                            blockTradePermission = "1";
                            break;
                        }
                        // Written after each entry that does not match, so the value ends as "0"
                        // unless the loop broke on a match.
                        blockTradePermission = "0";
                    }
                    openBlockTrade();
                }
            }
        } else if (request == signRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            if (RequestPacket.isValid(netResponse, getActivity())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (recvPacket.isSuccess()) {
                    // Marked before the dialog decision, so checkSignGuide will not query again in
                    // this session. A 1026 value of "1" means no dialog is shown.
                    TradeHelper.signChecked = true;
                    if (!"1".equals(recvPacket.getString(0, "1026"))) {
                        // Skips building a second dialog while one is still visible. With flag
                        // 8671 the title and button text change, and confirm needs the agree box
                        // checked.
                        if (tradeDialogC == null || !tradeDialogC.isVisible()) {
                            tradeDialogC = new BaseDialog();
                            tradeDialogC.setTitle("提示信息");
                            tradeDialogC.setContent(recvPacket.getString(0, "1208"));
                            tradeDialogC.setCancelable(false);
                            String confirmText;
                            if (FeatureConfig.getFlag() == 8671) {
                                tradeDialogC.setHeightAdjust(true);
                                tradeDialogC.setTitle("风险提示");
                                confirmText = "我已知晓";
                            } else {
                                confirmText = "确认";
                            }
                            tradeDialogC.setConfirmButton(confirmText, new BaseDialog.ActionListener() {
                                @Override
                                public void onListener() {
                                    if (tradeDialogC.getAgreeState().isChecked() || FeatureConfig.getFlag() != 8671) {
                                        requestSignAgreementData();
                                        if (FeatureConfig.getFlag() == 8671) {
                                            tradeDialogC.dismiss();
                                        }
                                    }
                                }
                            });
                            tradeDialogC.showFrom(getActivity());
                        }
                    }
                }
            }
        } else if (request == loginInfoRequest) {
            PacketResponse packetResponse = (PacketResponse) response;
            RequestPacket netResponse = packetResponse.getPacket();
            // Whatever the outcome, the local login state is cleared afterwards; the timeout and
            // exception handlers do the same for this request.
            if (RequestPacket.isValid(netResponse, getContext())) {
                TradePacket recvPacket = TradePacket.parse(netResponse.getData());
                if (recvPacket.isSuccess() && recvPacket.getRowCount() > 0) {
                    String remindInfo = "handleResponse: " + Functions.trimNull(recvPacket.getString(0, "1208"));
                }
            }
            resetLoginAndRefresh();
        }
        // Every reply is passed on to the new-robot compliance handler, if one was created;
        // replies that returned early in a branch above do not reach it.
        ComplianceHandler newRobotManager = this.newRobotManager;
        if (newRobotManager != null) {
            newRobotManager.onResponse(request, response);
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        // A tapped fund query that times out still opens the popup: it is built from the last
        // cached data when it does not exist yet, and otherwise shown as it is.
        super.handleTimeout(request);
        if (request == fundQueryRequest) {
            if ((Boolean) request.getExtra()) {
                if (TypeFaceManager.isNormal()) {
                    if (capitalPopup == null) {
                        showFundPopup(lastQueryData, true);
                    } else {
                        capitalPopup.show(rootView);
                    }
                } else {
                    if (capitalPopupLarge == null) {
                        showFundPopupLarge(lastQueryData, true);
                    } else {
                        capitalPopupLarge.show(rootView);
                    }
                }
            }
        } else if (request == loginCheckRequest || request == loginCheckRequest2) {
            // Timeouts of the login checks must not block clicks, so the flow is marked done and
            // moves on just as it does after a reply.
            loginFlowDone = true;
            continueLoginFlow();
        } else if (request == loginInfoRequest) {
            resetLoginAndRefresh();
        }
    }

    @Override
    public void hasLoginOut() {
        // Updates the parent header when the account view is hidden by config, then shows the
        // login panel and closes the cached dialog.
        if (FeatureConfig.isAccountViewHidden() && getParentFragment() != null) {
            ((DelegateMainFragment) getParentFragment()).updateHeaderTitle();
        }
        updateAccountLayout();
        if (TypeFaceManager.isNormal()) {
            if (capitalView != null) {
                capitalView.setVisibility(View.GONE);
            }
        } else {
            if (capitalViewLarge != null) {
                capitalViewLarge.setVisibility(View.GONE);
            }
        }
        if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
        }
        if (tradeDialogB != null) {
            tradeDialogB.dismiss();
        }
    }

    /**
     * Must run before setupViews and bindListeners, which use the views found here; the capital
     * views and account layout are set to mode 1.
     */
    public final void initViews() {
        accountLayout = (AccountLayout) rootView.findViewById(R.id.layAccountView);
        capitalView = (CapitalView) rootView.findViewById(R.id.capitalView);
        capitalViewLarge = (CapitalViewLarge) rootView.findViewById(R.id.capitalViewLarge);
        menuRecycler = (RecyclerView) rootView.findViewById(R.id.margin_menu_recyclerview);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.layLogin);
        listContainer = (LinearLayout) rootView.findViewById(R.id.ll_listview);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.tip);
        xgsgMsgView = (TextView) rootView.findViewById(R.id.xgsgMsg);
        remindPayView = (TextView) rootView.findViewById(R.id.xgsgPay);
        remindLayout = (LinearLayout) rootView.findViewById(R.id.remind);
        closeButton = (ImageView) rootView.findViewById(R.id.close);
        exitButton = (Button) rootView.findViewById(R.id.btnExit);
        updateLoginVisibility();
        rootView.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TradeHelper.gotoLogin(1);
            }
        });
        capitalView.setMode(1);
        capitalViewLarge.setMode(1);
        accountLayout.setMode(1);
        accountLayout.setDelegateMainFragment((DelegateMainFragment) getParentFragment());
    }

    /**
     * The old style uses the MarginMenuCommon resource as it is. The new style uses the saved
     * order in AppConstants.marginMenuOrder, and the first time it falls back to
     * MarginMenuCommonNew and saves it under key 65.
     */
    public final String[] loadMarginMenuCommon() {
        String[] menuItems = getResources().getStringArray(R.array.MarginMenuCommon);
        String[] configItems = menuItems;

        if (FeatureConfig.isNewMenuStyle()) {
            if ((configItems = AppConstants.marginMenuOrder) == null) {
                configItems = getResources().getStringArray(R.array.MarginMenuCommonNew);
                AppConstants.marginMenuOrder = configItems;
                AppConstants.getInstance().save(65);

                if (Level2Checker.isMarginUpdateTracked()) {
                    PrefsHelper.getInstance(getActivity()).putBoolean("hasUpdateMargin", true);
                }
            } else {
                boolean isContainLastItem = false;
                for (int i = 0; i < configItems.length; i++) {
                    // The edit entry trade_function_id_11 must be present in the grid so the icon
                    // edit screen can be reached.
                    if (configItems[i].equals(getResources().getString(R.string.trade_function_id_11))) {
                        isContainLastItem = true;
                    }
                }
                // Append the edit entry when the saved order lacks it
                if (!isContainLastItem) {
                    // Added only to the returned copy, not saved. For example, a saved [a, b] is
                    // returned as [a, b, id_11].
                    String[] temple = configItems.clone();
                    configItems = new String[temple.length + 1];
                    configItems[configItems.length - 1] = getResources().getString(R.string.trade_function_id_11);
                    for (int i = 0; i < temple.length; i++) {
                        configItems[i] = temple[i];
                    }
                }
            }
            // The current theme name is saved under key 67 each time the new-style order is
            // loaded.
            AppConstants.themeName = ThemeManager.getInstance().getTheme();
            AppConstants.getInstance().save(67);
        }
        return configItems;
    }

    /**
     * Same dispatch as the listener set on capitalView in bindListeners: the transfer icon opens
     * transfers and the detail link sends a tapped fund query.
     */
    @Override
    public void onViewClick(int id) {
        if (id == R.id.imgYzzz) {
            ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
        } else if (id == R.id.tvDetail) {
            requestFundDetail(true);
        }
    }

    /**
     * Same pattern as loadMarginMenuCommon, but for the function list and the edit entry
     * trade_function_id_12. The first time it saves the default order under key 66 and returns the
     * resource array.
     */
    public final String[] loadMainFunctions() {
        String[] menuItems = getResources().getStringArray(R.array.MarginMenuMainFunctions);
        if (FeatureConfig.isNewMenuStyle()) {
            String[] configItems = AppConstants.functionOrder;
            if (configItems == null) {
                AppConstants.functionOrder = getResources().getStringArray(R.array.MarginMenuMainFunctions);
                AppConstants.getInstance().save(66);

                AppConstants.themeName = ThemeManager.getInstance().getTheme();
                AppConstants.getInstance().save(67);
            } else {
                boolean isContainLastItem = false;
                for (int i = 0; i < configItems.length; i++) {
                    if (configItems[i].equals(getResources().getString(R.string.trade_function_id_12))) {
                        isContainLastItem = true;
                    }
                }
                // Append the edit entry when the saved order lacks it
                if (!isContainLastItem) {
                    String[] temple = configItems.clone();
                    menuItems = new String[temple.length + 1];
                    menuItems[menuItems.length - 1] = getResources().getString(R.string.trade_function_id_12);
                    for (int i = 0; i < temple.length; i++) {
                        menuItems[i] = temple[i];
                    }
                } else {
                    menuItems = configItems;
                }
            }
        }
        return menuItems;
    }

    /**
     * Sends the permission query first when the permission is still unknown; the reply sets it and
     * calls this method again.
     */
    public final void openBlockTrade() {
        if (TextUtils.isEmpty(blockTradePermission)) {
            requestOtcStatus("20");
        } else if ("1".equals(blockTradePermission)) {
            openActivity(BlockTradeActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name_Mark", getString(R.string.BlockTradePermission));
            bundle.putInt("type", 4101);
            bundle.putInt("mark_type", 2);
            openActivity(CDRFragmentActivity.class, bundle);
        }
    }

    /**
     * Matches the tapped menu title against string resources, and any title with no match goes to
     * TradeHelper.openMenu. The two appropriateness branches apply only to flag 8660, with codes
     * "24" and "9" that come back in onTokenReceived.
     */
    public final void handleMenuItem(String menuName) {
        if (menuName.equals(getResources().getString(R.string.Trade_Common))) {
            ((DelegateMainFragment) getParentFragment()).loginWithMode(0);
        } else if (menuName.equals(getResources().getString(R.string.TradeMenu_NewRobot))) {
            // Created lazily and kept, so handleResponse can forward replies to it from then on.
            if (newRobotManager == null) {
                newRobotManager = new NewRobotComplianceManager(this, this);
            }
            newRobotManager.start();
        } else if (menuName.equals(getResources().getString(R.string.TradeAppropriatenessMenu_FXXXCX)) && !FeatureConfig.isAppropriatenessEnabled()) {
            requestRiskEvaluation();
        } else if (menuName.equals(getResources().getString(R.string.MarginMenuMain_SXBG)) && FeatureConfig.isAppropriatenessEnabled()
                && FeatureConfig.getFlag() == 8660) {
            AppropriatenessManager.getPrimaryInstance().clearState();
            AppropriatenessManager.getPrimaryInstance().startWithDefaults(getActivity(), this, null, null, null, "24", "16", "0");
        } else if (menuName.equals(getResources().getString(R.string.MarginMenuMain_HYZQ)) && FeatureConfig.isAppropriatenessEnabled()
                && FeatureConfig.getFlag() == 8660) {
            AppropriatenessManager.getPrimaryInstance().clearState();
            AppropriatenessManager.getPrimaryInstance().startWithDefaults(getActivity(), this, null, null, null, "9", "7", "0");
        } else if (menuName.equals(getString(R.string.TradeMenu_BlockTrade))) {
            openBlockTrade();
        } else if (menuName.equals(getString(R.string.MarginMenuMain_WEIXIN_PALM_HALL))) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WechatPalmHallActivity.class);
            startActivity(intent);
        } else if (menuName.equals(getString(R.string.ConvertibleBondMenu_ZG)) || menuName.equals(getString(R.string.Resale_Convertible_Shares))) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            openActivity(ReSaleActivity.class, bundle);
        } else if (menuName.equals(getString(R.string.MarginMenuMain_Condition_Sheet))) {
            StockNavigator.openConditionSheet(getActivity(), DelegateLoginManager.sessionTokenCopy, "", false);
        } else {
            TradeHelper.openMenu(menuName);
        }
    }

    /**
     * The list edit entry opens the edit screen for request code 18; every other id goes to
     * TradeHelper.openFunction.
     */
    public final void handleFunctionEdit(String menuName) {
        if (menuName.equals(getResources().getString(R.string.trade_function_id_12))) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TradeMainListFunctionEditScreen.class);
            startActivityForResult(intent, 18);
        } else {
            TradeHelper.openFunction(menuName);
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        // Handled the same way as a timeout: a tapped fund query still opens a popup, the login
        // chain continues, and a failed login-info request still clears the session.
        super.netException(request, exception);
        if (request == fundQueryRequest) {
            if ((Boolean) request.getExtra()) {
                if (TypeFaceManager.isNormal()) {
                    if (capitalPopup == null) {
                        showFundPopup(lastQueryData, true);
                    } else {
                        capitalPopup.show(rootView);
                    }
                } else {
                    if (capitalPopupLarge == null) {
                        showFundPopupLarge(lastQueryData, true);
                    } else {
                        capitalPopupLarge.show(rootView);
                    }
                }
            }
        } else if (request == loginCheckRequest || request == loginCheckRequest2) {
            loginFlowDone = true;
            continueLoginFlow();
        } else if (request == loginInfoRequest) {
            resetLoginAndRefresh();
        }
    }

    /**
     * A null status queries OTC (12376, "6") first. "1" opens the OTC menu, and any other value
     * offers the first-time OTC account screen.
     */
    public void openOtc() {
        String openFlag = OtcState.status;
        if (openFlag == null) {
            requestOtcStatus("6");
        } else if (openFlag.equals("1")) {
            ((BaseActivity) getActivity()).startActivity(OtcMenu.class);
        } else {
            promptTrade("提示", "您尚未进行OTC开户，是否立即开通OTC业务？", "开户", getString(R.string.cancel),
                    new BaseDialog.ActionListener() {
                        @Override
                        public void onListener() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id_Mark", 12376);
                            bundle.putString("name_Mark", "OTC首次开户");
                            bundle.putString("id_type", "1");
                            openActivity(CashBaoQuirys.class, bundle);
                        }
                    }, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode: 2 tells the prompt queue a screen returned, 17
        // reloads the icon grid and 18 rebuilds the function list.
        if (resultCode == 2) {
            loginQueue.onResultReturned();
        } else if (resultCode == 17) {
            refreshGridMenu();
        } else if (resultCode == 18) {
            refreshFunctionList();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A popup that is showing is dismissed and rebuilt so its layout follows the new
        // configuration; one that is not showing is simply dropped. The large popup is kept.
        if (capitalPopup != null) {
            if (capitalPopup.isShowing()) {
                capitalPopup.dismiss();
                capitalPopup = null;
                showFundPopup(lastQueryData, true);
            } else {
                capitalPopup = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. resetPopups needs the remind views from initViews, bindListeners
        // needs the menu lists made by setupViews, and the typeface call at the end refreshes the
        // adapters those steps created.
        rootView = inflater.inflate(R.layout.margin_menu_main_test, container, false);
        initViews();
        setupViews();
        resetPopups();
        loadFundLabels();
        updateAccountLayout();
        bindListeners();

        if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
            requestFundDetail(false);
        }
        firstResume = true;
        onTypeFaceChange(new TypeFaceEvent(TypeFaceManager.INSTANCE.getFace()));
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept in a field because callbacks such as loginQueueCallback and continueLoginFlow check
        // it from outside the lifecycle methods.
        hiddenFlag = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
            // Refreshes the card and fund data only on later resumes while visible, with no locked
            // session, for a logged-in margin account.
            if (!isHidden() && !hiddenFlag && !firstResume && !TradeSessionMonitor.getInstance(getActivity()).isLocked()
                    && TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
                updateAccountLayout();
                loginLayout.setVisibility(View.GONE);
                if (TypeFaceManager.isNormal()) {
                    capitalView.setVisibility(View.VISIBLE);
                    capitalViewLarge.setVisibility(View.GONE);
                } else {
                    capitalView.setVisibility(View.GONE);
                    capitalViewLarge.setVisibility(View.VISIBLE);
                }
                loadFundLabels();
                requestFundDetail(false);
            }
            // A dialog cached by other code while the fragment was away is shown once, and the
            // cache flag is cleared.
            if (MenuState.isCached && !isHidden() && !hiddenFlag && TradeHelper.currentAccountType == 1) {
                MenuState.isCached = false;
                tradeDialogB = TradeHelper.showCachedDialog();
            }
            firstResume = false;
            if (TradeHelper.currentAccountType == 1) {
                // With prompts required, the chain continues if the check already finished;
                // otherwise a pending check is sent using the query-mode variant. Without the
                // requirement the chain continues directly.
                if (FeatureConfig.requiresLoginPrompt()) {
                    if (loginFlowDone) {
                        continueLoginFlow();
                    } else if (TradeHelper.needLoginCheck) {
                        if (Level2Checker.isAppropriatenessQueryMode()) {
                            requestAppropriatenessStatus();
                        } else {
                            requestRiskAssessmentStatus();
                        }
                    }
                } else {
                    continueLoginFlow();
                }
            }

            // Intent extras are read only while no jump has been handled, so the same intent does
            // not start the same jump again.
            if (!TradeHelper.jumpHandled) {
                readIntentExtras();
            }
            tryOpenDeepLink();

            // Resumes an appropriateness flow that this fragment started and that still has a
            // dialog up.
            if (FeatureConfig.isAppropriatenessEnabled() && AppropriatenessManager.getPrimaryInstance().isCurrentHost(this)
                    && AppropriatenessManager.getPrimaryInstance().isDialogShown()) {
                AppropriatenessManager.getPrimaryInstance().proceedNext();
            }

            if (Level2Checker.isDualAccountMode()) {
                Bundle bundle = getActivity().getIntent().getExtras();
                if (bundle == null) {
                    return;
                }
                // The extra is removed before the transfer function opens, so later resumes do not
                // open it again.
                if (bundle.getBoolean("isTransfer", false)) {
                    getActivity().getIntent().removeExtra("isTransfer");
                    TradeHelper.openFunction(getActivity().getResources().getString(R.string.trade_function_id_90401));
                }
            }
        }
    }

    @Override
    public void onTypeFaceChange(TypeFaceEvent event) {
        super.onTypeFaceChange(event);
        // Flag 8606 only redraws the function list and skips the grid and group menus.
        if (FeatureConfig.getFlag() == 8606) {
            if (functionAdapter != null) {
                functionAdapter.notifyDataSetChanged();
            }
            return;
        }
        RecyclerView.Adapter adapter = gridAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (menuAdapters != null) {
            for (MainMenuAdapter menuAdapter : menuAdapters) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Overrides a fund value with the figure decoded from field 1273 when present.
     */
    public final void fillFundField(TextView label, String keyValue, TradePacket packet) {
        try {
            // Applies only in confirm-text mode, when the selected row holds field 1273; the
            // decoded value is parsed as a JSON object.
            if (Level2Checker.isConfirmTextMode() && packet.getRows()[selectedIndex].containsKey("1273")) {
                String upDradeValue = TradeHelper.decodeField("1273", packet.getString(selectedIndex, "1273"));
                com.google.gson.JsonObject js = new com.google.gson.JsonParser().parse(upDradeValue).getAsJsonObject();
                String result = "";
                boolean isMatch = false;

                // Five fund keys map to members of the JSON object; any other key leaves the label
                // as the caller set it.
                if (TextUtils.equals("1087", keyValue)) {
                    result = js.get("AcctTotalAsset").getAsString();
                    isMatch = true;
                } else if (TextUtils.equals("1065", keyValue)) {
                    result = js.get("AcctMktVal").getAsString();
                    isMatch = true;
                } else if (TextUtils.equals("1064", keyValue)) {
                    result = js.get("AcctRefPl").getAsString();
                    isMatch = true;
                } else if (TextUtils.equals("1078", keyValue)) {
                    result = js.get("AcctUsableCptl").getAsString();
                    isMatch = true;
                } else if (TextUtils.equals("1079", keyValue)) {
                    result = js.get("AcctBal").getAsString();
                    isMatch = true;
                }

                // Truncated to three decimals with RoundingMode.DOWN, for example "1234.56789"
                // gives "1234.567". A matched key with an empty result shows "--".
                if (!TextUtils.isEmpty(result)) {
                    BigDecimal b = new BigDecimal(result);
                    String result1 = b.setScale(3, RoundingMode.DOWN).toString();
                    label.setText(result1);
                } else {
                    if (isMatch) {
                        label.setText("--");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stops the appropriateness flow with a message and clears its state so the next attempt
     * starts fresh.
     */
    @Override
    public void onNetworkError() {
        showMessage("网络或接口异常，适当性检查中断");
        AppropriatenessManager.getPrimaryInstance().clearState();
    }

    public final void setupViews() {
        inflater = LayoutInflater.from(getActivity());
        // The prompt queue and the session monitor listener must exist before onResume or show()
        // drive the login flow.
        loginQueue = new TradePromptManager(loginQueueCallback);
        TradeSessionMonitor.getInstance(getActivity()).setListener(this);

        String[] common = loadMarginMenuCommon();
        // The new style uses a 4-column grid and the old style a 5-column grid built with the
        // extra argument 1.
        if (FeatureConfig.isNewMenuStyle()) {
            gridAdapter = new MarginGridAdapter(this.getActivity(), common);
            menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        } else {
            gridAdapter = new MarginGridAdapter(this.getActivity(), common, 1);
            menuRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        }

        gridAdapter.setShowBadge(hasNewStock || hasNewBond);

        if (FeatureConfig.getFlag() == 8606) {
            gridAdapter.setTextSize(16);
        }

        menuRecycler.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (TradeHelper.isTradeLoggedIn() && TradeHelper.currentAccountType == 1) {
                    // Grid taps need a logged-in margin account, and when prompts are required the
                    // flow must be done. The edit entry opens the icon edit screen for request
                    // code 17.
                    if (FeatureConfig.requiresLoginPrompt() && !loginFlowDone) {
                        return;
                    }
                    if (FeatureConfig.isNewMenuStyle() && gridAdapter.getFunctionIds()[i].equals(getResources().getString(R.string.trade_function_id_11))) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), TradeMainIconFunctionEditScreen.class);
                        startActivityForResult(intent, 17);
                    } else if (FeatureConfig.isNewMenuStyle()) {
                        TradeHelper.openFunction(gridAdapter.getFunctionIds()[i]);
                    } else {
                        TradeHelper.openMenu(gridAdapter.getMenuNames()[i]);
                    }
                    return;
                }
                TradeHelper.gotoLogin(1);
            }
        });

        if (FeatureConfig.isNewMenuStyle()) {
            buildFunctionList();
        } else {
            String[] mainIds = getResources().getStringArray(R.array.MarginMenuMainIds);
            menuListViews = new NoScrollListView[mainIds.length];
            menuTitles = new String[mainIds.length][];
            menuAdapters = new MainMenuAdapter[mainIds.length];
            menuLayoutParams = new LinearLayout.LayoutParams[mainIds.length];
            for (int i = 0; i < mainIds.length; i++) {
                // When TradeHelper.hasExtraMenu() is true, the last group gets the trade-settings
                // entry. If its last item is "更多" that item is replaced and "更多" is added after
                // it, so [A, B, 更多] becomes [A, B, setting, 更多].
                if (TradeHelper.hasExtraMenu() && i == mainIds.length - 1) {
                    int id = getResources().getIdentifier(mainIds[i], "array", getActivity().getPackageName());
                    String[] tempArray = getResources().getStringArray(id);
                    int last = tempArray.length - 1;
                    // Trade settings take the place of "更多", which moves to the end
                    if ("更多".equals(tempArray[last])) {
                        tempArray[last] = getResources().getString(R.string.TradeMenu_Trade_Setting);
                        menuTitles[i] = ArrayJoiner.join(tempArray, new String[]{"更多"});
                    } else {
                        menuTitles[i] = ArrayJoiner.join(tempArray, new String[]{getResources().getString(R.string.TradeMenu_Trade_Setting)});
                    }
                } else {
                    int id = getResources().getIdentifier(mainIds[i], "array", getActivity().getPackageName());
                    menuTitles[i] = getResources().getStringArray(id);
                }

                menuAdapters[i] = new MainMenuAdapter();
                menuAdapters[i].setTitles(menuTitles[i]);

                // Every row gets type 4; setTypes stores the array in the adapter.
                int[] mainTypes = new int[menuTitles[i].length];
                for (int j = 0; j < menuTitles[i].length; j++) {
                    mainTypes[j] = 4;
                }

                menuAdapters[i].setTypes(mainTypes);
                menuListViews[i] = new NoScrollListView(this.getActivity());
                menuListViews[i].setAdapter(menuAdapters[i]);

                menuListViews[i].setBackgroundColor(Color.WHITE);
                menuListViews[i].setDivider(getResources().getDrawable(R.color.margin_main_menu_divider));
                menuListViews[i].setDividerHeight((int) getResources().getDimension(R.dimen.dip1));
                menuListViews[i].setPadding((int) getResources().getDimension(R.dimen.dip15), 0, 0, 0);
                menuLayoutParams[i] = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each group after the first gets a top margin so the groups appear as separate
                // blocks in listContainer.
                if (i != 0) {
                    menuLayoutParams[i].setMargins(0, (int) getResources().getDimension(R.dimen.dip10), 0, 0);
                }
                listContainer.addView(menuListViews[i], menuLayoutParams[i]);
            }
        }

        refreshFunctionAdapter();

        // A count of -1 means the shared counters were never loaded, so the JSON is fetched only
        // once per process, not on every view creation.
        if (TradeHelper.newStockCount == -1 || (FeatureConfig.supportsBjStock() && TradeHelper.bjNewStockCount == -1)) {
            requestExtraJson();
        }

        if (TradeHelper.newBondCount == -1) {
            requestNoticeData();
        }
    }

    /**
     * When the label pair lookup gives nulls, a single empty label and key are used so the popup
     * still builds one row.
     */
    public final void loadFundLabels() {
        String[][] labelColumn = StateUpdater.splitKeyPairs("12133");
        fundLabels = labelColumn[0];
        fundLabelKeys = labelColumn[1];

        if (fundLabels == null || fundLabelKeys == null) {
            fundLabels = new String[]{""};
            fundLabelKeys = new String[]{""};
        }
    }

    public final void showFundPopup(TradePacket packet, boolean isHandClick) {
        // With no data, only a tap shows the error message; an automatic refresh stays silent.
        if (packet == null || packet.getRowCount() == 0) {
            if (isHandClick) {
                showMessage("数据异常，请稍候再试...");
            }
            return;
        }

        // The table is built once per popup. fundLabelCount is fixed here, and later calls only
        // rewrite the cell values.
        if (capitalPopup == null) {
            fundLabelCount = fundLabelKeys.length;
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);

            TableLayout tablyout = (TableLayout) layout.findViewById(R.id.auto_table);

            TableRow[] rows = new TableRow[fundLabelCount];
            CustomTextView[] labels = new CustomTextView[fundLabelCount];
            summaryValues = new CustomTextView[fundLabelCount];

            for (int i = 0; i < fundLabelCount; i++) {
                rows[i] = new TableRow(getActivity());
                rows[i].setGravity(Gravity.CENTER);

                labels[i] = new CustomTextView(getActivity());
                labels[i].setWidth(0);
                labels[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0F));
                labels[i].setTextColor(getResources().getColor(R.color.black));
                labels[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                labels[i].setMaxSize(16);
                labels[i].setPadding(10, 5, 10, 5);
                rows[i].addView(labels[i]);
                labels[i].setText(fundLabels[i]);

                summaryValues[i] = new CustomTextView(getActivity());
                summaryValues[i].setWidth(0);
                summaryValues[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2.0F));
                summaryValues[i].setTextColor(getResources().getColor(R.color.black));
                summaryValues[i].setGravity(Gravity.LEFT);
                summaryValues[i].setMaxSize(16);
                summaryValues[i].setPadding(70, 5, 10, 5);
                rows[i].addView(summaryValues[i]);

                summaryValues[i].setText("--");

                tablyout.addView(rows[i]);
            }

            capitalPopup = new SelfPopwindow(getActivity());
            capitalPopup.setContentLayout(layout);
            capitalPopup.setTitle("资金详情");
        }

        String value;
        for (int i = 0; i < fundLabelCount; i++) {
            value = Functions.trimNull(packet.getString(selectedIndex, fundLabelKeys[i]));
            if (fundLabelKeys[i].equals("1028")) {
                value = TradeHelper.convertAccount(value);
            }

            // Colors are applied before empty text is changed to "--", so an empty value ends up
            // black.
            if (fundLabelKeys[i].equals("1064") || fundLabelKeys[i].equals("2223") || fundLabelKeys[i].equals("6099")) {
                colorByValue(value, summaryValues[i]);
            }

            if (value.equals("")) {
                value = "--";
            }
            summaryValues[i].setText(value);
            // Runs after the plain value is set, so the decoded figure, when present, replaces it.
            fillFundField(summaryValues[i], fundLabelKeys[i], packet);
        }
        if (isHandClick) {
            capitalPopup.show(rootView);
        }
    }

    @Override
    public void show() {
        super.show();

        // isAdded guards the resource lookups in refreshFunctionAdapter when show() runs before
        // the fragment is attached.
        if (isAdded()) {
            refreshFunctionAdapter();
        }

        updateLoginVisibility();
        updateAccountLayout();
        if (!TradeHelper.isTradeLoggedIn()) {
            if (FeatureConfig.isAccountViewHidden() && getParentFragment() != null) {
                ((DelegateMainFragment) getParentFragment()).updateHeaderTitle();
            }
            return;
        }
        if (rootView != null && TradeHelper.currentAccountType == 1) {
            // When the account changes, the popups and remind banner are reset before the new
            // account's fund data arrives.
            if (!lastMarketState.equals(TradeConstants.accountId)) {
                lastMarketState = TradeConstants.accountId;
                resetPopups();
            }

            // A pending login check restarts the prompt flow, and until its reply arrives clicks
            // stay blocked.
            if (FeatureConfig.requiresLoginPrompt() && TradeHelper.needLoginCheck) {
                loginFlowDone = false;
                if (Level2Checker.isAppropriatenessQueryMode()) {
                    requestAppropriatenessStatus();
                } else {
                    requestRiskAssessmentStatus();
                }
            }

            loadFundLabels();
            requestFundDetail(false);
        }
    }

    /**
     * Large-typeface copy of showFundPopup with its own popup and value cells, narrower value
     * padding and a 16-point title.
     */
    public final void showFundPopupLarge(TradePacket packet, boolean isHandClick) {
        if (packet == null || packet.getRowCount() == 0) {
            if (isHandClick) {
                showMessage("数据异常，请稍候再试...");
            }
            return;
        }

        if (capitalPopupLarge == null) {
            fundLabelCount = fundLabelKeys.length;
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);

            TableLayout tablyout = (TableLayout) layout.findViewById(R.id.auto_table);

            TableRow[] rows = new TableRow[fundLabelCount];
            CustomTextView[] labels = new CustomTextView[fundLabelCount];
            summaryValuesSecond = new CustomTextView[fundLabelCount];

            for (int i = 0; i < fundLabelCount; i++) {
                rows[i] = new TableRow(getActivity());
                rows[i].setGravity(Gravity.CENTER);

                labels[i] = new CustomTextView(getActivity());
                labels[i].setWidth(0);
                labels[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0F));
                labels[i].setTextColor(getResources().getColor(R.color.black));
                labels[i].setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                labels[i].setMaxSize(16);
                labels[i].setPadding(10, 5, 10, 5);
                rows[i].addView(labels[i]);
                labels[i].setText(fundLabels[i]);

                summaryValuesSecond[i] = new CustomTextView(getActivity());
                summaryValuesSecond[i].setWidth(0);
                summaryValuesSecond[i].setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 2.0F));
                summaryValuesSecond[i].setTextColor(getResources().getColor(R.color.black));
                summaryValuesSecond[i].setGravity(Gravity.LEFT);
                summaryValuesSecond[i].setMaxSize(16);
                summaryValuesSecond[i].setPadding(50, 5, 10, 5);
                rows[i].addView(summaryValuesSecond[i]);

                summaryValuesSecond[i].setText("--");

                tablyout.addView(rows[i]);
            }

            capitalPopupLarge = new SelfPopwindow(getActivity());
            capitalPopupLarge.setContentLayout(layout);
            capitalPopupLarge.setTitle("资金详情");
            capitalPopupLarge.setTitleSize(16.0F);
        }

        String value;
        for (int i = 0; i < fundLabelCount; i++) {
            value = Functions.trimNull(packet.getString(selectedIndex, fundLabelKeys[i]));
            if (fundLabelKeys[i].equals("1028")) {
                value = TradeHelper.convertAccount(value);
            }

            if (fundLabelKeys[i].equals("1064") || fundLabelKeys[i].equals("2223") || fundLabelKeys[i].equals("6099")) {
                colorByValue(value, summaryValuesSecond[i]);
            }

            if (value.equals("")) {
                value = "--";
            }
            summaryValuesSecond[i].setText(value);
            fillFundField(summaryValuesSecond[i], fundLabelKeys[i], packet);
        }
        if (isHandClick) {
            capitalPopupLarge.show(rootView);
        }
    }

    public final void tryOpenDeepLink() {
        // Jumps only when a target exists, none has been handled yet, and the prompt queue has
        // finished or is idle, so a jump does not cover a pending prompt.
        if ((!TextUtils.isEmpty(gotoFlag) || !TextUtils.isEmpty(gotoTradeFlag)) && !TradeHelper.jumpHandled
                && (TradePromptManager.countdownStart >= TradePromptManager.countdownEnd || !loginQueue.isBusy())) {
            TradeHelper.handleJump(getActivity(), gotoTradeFlag, gotoFlag, dynaMenu);
            gotoTradeFlag = null;
            gotoFlag = null;
            dynaMenu = "";
            // Shared static flag; onResume checks it before reading extras again.
            TradeHelper.jumpHandled = true;
        }
    }

    /**
     * Returns true when a verification was started, either because the SM cert login is missing or
     * because there is no account session; its success sends the login-info request, and failure
     * does nothing.
     */
    public final boolean ensureLoggedIn() {
        if ((FeatureConfig.isSmCertEnabled() && !DelegateLoginManager.getInstance().isCertLoggedIn())
                || (!FeatureConfig.isSmCertEnabled() && AccountSession.getCurrent() == null)) {
            DelegateLoginManager.getInstance().verifyLogin(new DelegateLoginManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    requestLoginInfo();
                }

                @Override
                public void onFailure() {
                }
            }, false);
            return true;
        }
        return false;
    }

    /**
     * Clears local state first, then hasLoginOut updates the views. The login-state manager is
     * logged out only when it is active and SM cert is off.
     */
    public final void resetLoginAndRefresh() {
        loginFlowDone = false;
        resetPopups();
        TradeHelper.clearLoginData();
        DelegateLoginManager.getInstance().clear();
        hasLoginOut();
        if (LoginStateManager.getInstance().isActive() && !FeatureConfig.isSmCertEnabled()) {
            LoginStateManager.getInstance().logout(true, new SmSupportCallbacks() {
                @Override
                public void initialize() {
                }

                @Override
                public void release() {
                }
            });
        }
    }

    @Override
    public void onMessage(String message) {
        if (message != null) {
            showMessage(message);
        }
    }

    /**
     * Login-info query (12002), sent before logout when the server handles logout; each outcome
     * ends in resetLoginAndRefresh.
     */
    public final void requestLoginInfo() {
        TradePacket packet = TradeHelper.createPacket("12002");
        RequestPacket[] requestPackets = {new RequestPacket(packet.getData())};
        loginInfoRequest = new TradeRequest(requestPackets);
        loginInfoRequest.setListener(this);
        sendRequest(loginInfoRequest);
    }

    public final void bindListeners() {
        // The normal card reacts to tvDetail and is not gated by loginFlowDone; the large card
        // uses tv_Zjxq and is blocked until the login flow is done.
        capitalView.setCapitalViewClickListener(new CapitalView.ClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == R.id.imgYzzz) {
                    ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
                } else if (id == R.id.tvDetail) {
                    requestFundDetail(true);
                }
            }
        });
        capitalViewLarge.setCapitalViewClickListener(new CapitalViewLarge.ClickListener() {
            @Override
            public void onViewClick(int id) {
                if (FeatureConfig.requiresLoginPrompt() && !loginFlowDone) {
                    return;
                }
                if (id == R.id.imgYzzz) {
                    ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
                } else if (id == R.id.tv_Zjxq) {
                    requestFundDetail(true);
                }
            }
        });
        // One shared listener handles the close, new-stock message and pay-reminder views,
        // checking the view id.
        MainClickListener clickListener = new MainClickListener();
        closeButton.setOnClickListener(clickListener);

        MainItemClickListener itemClickListener = new MainItemClickListener();
        // Item clicks go to every group list in the old style, or to the single function list in
        // the new style.
        if (!FeatureConfig.isNewMenuStyle()) {
            for (int i = 0; i < menuListViews.length; i++) {
                menuListViews[i].setOnItemClickListener(itemClickListener);
            }
        } else {
            listView.setOnItemClickListener(itemClickListener);
        }

        xgsgMsgView.setOnClickListener(clickListener);
        remindPayView.setOnClickListener(clickListener);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeatureConfig.requiresLoginPrompt() && !loginFlowDone) {
                    return;
                }
                showLogoutConfirm();
            }
        });
        accountLayout.setOnToggleListener(new AccountLayout.OnToggleListener() {
            @Override
            public void onToggle(boolean isClose) {
                if (FeatureConfig.requiresLoginPrompt() && !loginFlowDone) {
                    return;
                }
                // The card collapses when the account layout reports it is open, and expands when
                // it reports closed.
                capitalView.setCollapsed(!isClose);
            }
        });
    }

    /**
     * Login state 0 queries the sign status from the server. State 2 marks the check done and
     * starts the secondary appropriateness flow with codes "23","40","0".
     */
    public void checkSignGuide() {
        if (!TradeHelper.signChecked && AppConstants.loginState == 0) {
            requestSignStatus();
        } else if (AppConstants.loginState == 2 && !TradeHelper.signChecked) {
            TradeHelper.signChecked = true;
            AppropriatenessManager.getSecondaryInstance().startWithDefaults(getActivity(), this, null, null, null, "23", "40", "0");
        }
    }

    @Override
    public void onCheckResult(String result) {
    }

    /**
     * View holder cached in each row's tag so recycled rows skip findViewById.
     */
    public class MainItemHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView explainView;
        public TextView largeTitleView;
        public RelativeLayout partLayout;
        public RecyclerView recyclerPart;
    }

    /**
     * Adapter for one old-style menu group; titles must be set before it is attached, because
     * getCount reads their length.
     */
    public class MainMenuAdapter extends BaseAdapter {

        public String[] titles;
        public int[] types;

        public String[] getTitles() {
            return titles;
        }

        public void setTypes(int[] types) {
            this.types = types;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int i) {
            return titles[i];
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MainItemHolder holder;
            // Row views are reused through the tag set on their first inflate.
            if (view == null) {
                view = inflater.inflate(R.layout.margin_main_listitem_layout_test, null);
                holder = new MainItemHolder();
                holder.titleView = (TextView) view.findViewById(R.id.tv);
                holder.subtitleView = (TextView) view.findViewById(R.id.tv1);
                holder.explainView = (TextView) view.findViewById(R.id.tvExplain);
                holder.largeTitleView = (TextView) view.findViewById(R.id.tv_large);
                holder.partLayout = (RelativeLayout) view.findViewById(R.id.rl_part1);
                holder.recyclerPart = (RecyclerView) view.findViewById(R.id.rv_part2);
                view.setTag(holder);
            } else {
                holder = (MainItemHolder) view.getTag();
            }

            // Large and elder typefaces show only the large title with no explanation line, while
            // other faces show the title and any explanation from TradeHelper.getMenuExplain.
            if (TypeFaceManager.isLarge() || TypeFaceManager.isElder()) {
                holder.titleView.setVisibility(View.GONE);
                holder.explainView.setVisibility(View.GONE);
                holder.largeTitleView.setVisibility(View.VISIBLE);
                holder.largeTitleView.setText(titles[i]);
            } else {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.explainView.setVisibility(View.VISIBLE);
                holder.largeTitleView.setVisibility(View.GONE);
                holder.titleView.setText(titles[i]);
                String explain = TradeHelper.getMenuExplain(getActivity(), titles[i]);
                if (TextUtils.isEmpty(explain)) {
                    holder.explainView.setVisibility(View.GONE);
                } else {
                    holder.explainView.setVisibility(View.VISIBLE);
                    holder.explainView.setText(explain);
                }
            }

            if (titles[i].equals(getResources().getString(R.string.NewStockMenu_XGSG)) || titles[i].equals(getResources().getString(R.string.MarginMenuMain_XGSG))) {
                // Hint mode above 0 uses the shared counters and the per-feature enable checks
                // with argument 1. For example, newStockCount 2 and newBondCount 0 give "今日有新股".
                // Otherwise the fragment's own booleans decide.
                if (FeatureConfig.getNewStockHintMode() > 0) {
                    if (TradeHelper.newStockCount > 0 || (TradeHelper.newBondCount > 0 && TradeHelper.isBondEnabled(getActivity(), 1))
                            || (TradeHelper.bjNewStockCount > 0 && TradeHelper.isBjStockEnabled(getActivity(), 1))) {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        StringBuffer buffer = new StringBuffer("今日有");
                        if (TradeHelper.newStockCount > 0 || (TradeHelper.bjNewStockCount > 0 && TradeHelper.isBjStockEnabled(getActivity(), 1))) {
                            buffer.append("新股");
                        }
                        if (TradeHelper.newBondCount > 0 && TradeHelper.isBondEnabled(getActivity(), 1)) {
                            buffer.append("新债");
                        }
                        holder.subtitleView.setText(buffer.toString());
                    } else {
                        holder.subtitleView.setVisibility(View.GONE);
                    }
                } else {
                    if (hasNewStock && hasNewBond && TradeHelper.isBondEnabled(getActivity(), 0)) {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText("今日有新股新债");
                    } else if (hasNewStock) {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText("今日有新股");
                    } else if (hasNewBond && TradeHelper.isBondEnabled(getActivity(), 0)) {
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText("今日有新债");
                    } else {
                        holder.subtitleView.setVisibility(View.GONE);
                    }
                }
            } else if (titles[i].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))
                    || titles[i].equals(getResources().getString(R.string.TradeMenu_ConvertibleBond))) {
                if (hasNewBond) {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setText("今日有可转债");
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                }
            } else if (titles[i].equals(getResources().getString(R.string.TradeMenu_ThreeTrade)) && FeatureConfig.supportsThreeBoard()) {
                if (hasPendingStock) {
                    holder.subtitleView.setVisibility(View.VISIBLE);
                    holder.subtitleView.setText("今日有新股");
                } else {
                    holder.subtitleView.setVisibility(View.GONE);
                }
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }
    }

    public class MainItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Not logged in as a margin account opens login, and a login flow that is still
            // running blocks the tap.
            if (!TradeHelper.isTradeLoggedIn() || TradeHelper.currentAccountType != 1) {
                TradeHelper.gotoLogin(1);
                return;
            }
            if (FeatureConfig.requiresLoginPrompt() && !loginFlowDone) {
                return;
            }
            TextView textView;
            // The menu name is read from whichever text view the row shows: tv for the normal
            // typeface, tv_large for any other.
            if (TypeFaceManager.isNormal()) {
                textView = (TextView) view.findViewById(R.id.tv);
            } else {
                textView = (TextView) view.findViewById(R.id.tv_large);
            }
            String menuName = textView.getText().toString();
            handleMenuItem(menuName);
        }
    }

    public class MainClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Same login and flow gating as the item listener, then dispatch by view id.
            if (!TradeHelper.isTradeLoggedIn() || TradeHelper.currentAccountType != 1) {
                TradeHelper.gotoLogin(1);
                return;
            }
            if (FeatureConfig.requiresLoginPrompt() && !loginFlowDone) {
                return;
            }
            Bundle bundle = new Bundle();
            int id = view.getId();
            if (id == R.id.btn_yzzz2 || id == R.id.btn_yzzz) {
                ((BaseActivity) getActivity()).startActivity(TransferMenuNew.class);
            } else if (id == R.id.xgsgMsg) {
                // The new-stock message view passes currentAccount to DelegateDispatch before
                // opening the new-stock screen with mark type 4660.
                DelegateDispatch.getInstance().setAccount(currentAccount);
                bundle.putString("name_Mark", MarginMenuFragment.this.getResources().getString(R.string.MarginMenuMain_XG));
                bundle.putInt("mark_type", 4660);
                ((BaseActivity) getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
            } else if (id == R.id.xgsgPay) {
                bundle.putInt("id_Mark", 12522);
                bundle.putInt("mark_type", 1);
                bundle.putString("name_Mark", MarginMenuFragment.this.getResources().getString(R.string.NewStockMenu_ZQCX));
                openActivity(NewStockFragmentActivity.class, bundle);
            } else if (id == R.id.close) {
                remindLayout.setVisibility(View.GONE);
                TradeHelper.setWinningFlag(TradeHelper.currentAccountType + "", TradeConstants.accountId, "0");
            }
        }
    }
}
