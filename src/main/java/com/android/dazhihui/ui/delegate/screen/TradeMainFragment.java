/*
 * Hosts the trade area: a header plus one child container where a single page fragment is visible
 * at a time. Page numbers map to fragment ids, with page 1 resolving from login state and
 * TradeManager.tradeType, and each fragment is stored in the child FragmentManager under its id as
 * tag so it is created once and then hidden or shown. Lifecycle hooks (onActivityCreated, onShow,
 * onResume) pick the page from login state and any pending page. Account changes and relogin
 * callbacks go through requestTrade to TradeUserManager.login, with the relogin dialog shown
 * meanwhile; success leads to page 1 and cancel or dismiss to page 0.
 */
package com.android.dazhihui.ui.delegate.screen;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.dazhihui.ui.delegate.TradeUserManager;
import com.android.dazhihui.ui.delegate.core.ComponentEntry;
import com.android.dazhihui.ui.delegate.core.ComponentFactory;
import com.android.dazhihui.ui.delegate.core.TradeAccount;
import com.android.dazhihui.ui.delegate.config.TradeConfig;
import com.android.dazhihui.ui.delegate.model.AccountManager;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.screen.hk.HKTradeMenu;
import com.android.dazhihui.ui.delegate.screen.margin.MarginMenuMainFragmentNew;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockFragmentMain;
import com.android.dazhihui.ui.delegate.screen.stockoptions.StockOptionsMenu;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.trade.TradeMenuGpNew;
import com.android.dazhihui.ui.delegate.view.TradeHeader;
import com.android.dazhihui.ui.notify.ChangeNotifier;
import com.android.dazhihui.ui.screen.AdvertBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.ScreenEvent;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.AppConfig;
import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Iterator;

public class TradeMainFragment extends AdvertBaseFragment implements ChangeNotifier.ChangeListener,
        TradeUserManager.LoginListener, TradeHeader.BackClickListener, TradeHeader.ChildClickedListener,
        TradeHeader.PopItemClickedListener {
    /**
     * Fragment last made visible by switchPage; the next switch calls its beforeHidden and hides
     * it.
     */
    private BaseFragment currentFragment;
    /**
     * Bundle from getPageBundle, captured in onShow and read later by handleBottomIndex.
     */
    private Bundle savedArguments;
    protected TradeHeader tradeHeader;
    public static int instanceCount = 0;
    /**
     * Logical page last passed to switchPage, -1 before any switch; compared with the new page to
     * choose the slide direction.
     */
    private int currentPage = -1;
    /**
     * Resolved fragment id of the visible page (0, 11, 12, 13 and so on), which is also its
     * fragment tag.
     */
    private int currentFragmentId = -1;
    /**
     * Page requested through setPendingPage, consumed once by refreshPage; -1 means none.
     */
    private int pendingPage = -1;
    private FragmentManager fragmentManager;
    Dialog dialog;
    View rootView;
    /**
     * Tab index handed to MainScreen.changeTab; stays 0 unless savedArguments carries
     * "bottomIndex".
     */
    private int bottomIndex;
    /**
     * Mirrors onHiddenChanged so onResume does nothing while hidden and onReloginSuccess can
     * branch on it.
     */
    private boolean hidden = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.trade_login_xc_layout, container, false);
        this.tradeHeader = (TradeHeader) this.rootView.findViewById(R.id.trade_header);
        bindHeaderEvents();
        return this.rootView;
    }

    /**
     * Registers this fragment for the header's back, child and popup callbacks, refreshes it, and
     * makes the header's right text open the logout confirmation.
     */
    private void bindHeaderEvents() {
        this.tradeHeader.setBackClickListener(this);
        this.tradeHeader.setChildClickedListener(this);
        this.tradeHeader.setPopItemClickedListener(this);
        this.tradeHeader.refresh();
        this.tradeHeader.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeMainFragment.this.showLogoutDialog();
            }
        });
    }

    /**
     * On confirm, trade state is reset before the user is logged out and the trade screen exited
     * through the activity; cancel passes no listener, so it only closes the dialog.
     */
    public void showLogoutDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setTitle(getString(R.string.warn));
        // Only broker id 8686 gets the alternative confirmation wording.
        if (AppConfig.getBrokerId() == 8686) {
            confirmDialog.setContent("您确定要退出账户吗？");
        } else {
            confirmDialog.setContent("你确定退出？");
        }
        confirmDialog.setConfirm(getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                TradeManager.resetState();
                TradeUserManager.getInstance().logout();
                TradeManager.exitTrade(TradeMainFragment.this.getActivity());
            }
        });
        confirmDialog.setCancel(getString(R.string.cancel), null);
        confirmDialog.show(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child manager must be set before refreshPage, because switchPage does nothing while
        // fragmentManager is null.
        this.fragmentManager = getChildFragmentManager();
        refreshPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.hidden) {
            // A locked account leaves the page and header untouched until a later resume.
            if (AccountManager.getInstance(getActivity()).isLocked()) {
                return;
            }
            resetHeader();
            // Logged in: go to page 1 when on the login page or no page yet, or when the visible
            // fragment id no longer fits tradeType. Example: tradeType 1 while currentFragmentId
            // is 11 triggers switchPage(1), which mapPageToFragmentId resolves to 12. With
            // tradeType 0, only ids 12 and 13 force the switch, so id 14 stays.
            if (TradeManager.isLoggedIn()) {
                if (this.currentPage == 0 || this.currentPage == -1) {
                    switchPage(1, false);
                } else if (TradeManager.tradeType == 0 && (this.currentFragmentId == 12 || this.currentFragmentId == 13)) {
                    switchPage(1, false);
                } else if (TradeManager.tradeType == 1 && this.currentFragmentId != 12) {
                    switchPage(1, false);
                } else if (TradeManager.tradeType == 2 && this.currentFragmentId != 13) {
                    switchPage(1, false);
                }
            } else if (this.currentPage != 0) {
                switchToDefaultPage();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public void changeStyle(ScreenEvent style) {
        super.changeStyle(style);
        this.tradeHeader.updateStyle();
    }

    /**
     * Takes a fragment id, not a page number; ids 0 and 14 receive the header as the "title"
     * argument, and any id not listed yields null.
     */
    protected BaseFragment createFragment(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = (BaseFragment) ComponentFactory.create(new ComponentEntry(10003, TradeLogin.class, new Object[0]));
                Bundle args = new Bundle();
                args.putParcelable("title", this.tradeHeader);
                fragment.setArguments(args);
                break;
            case 1102:                                                           //新股申购
                fragment = new NewStockFragmentMain();
                break;
            case 31200:
                fragment = new FundTabFragment();
                break;
            case 11:
                fragment = (BaseFragment) ComponentFactory.create(new ComponentEntry(10005, TradeMenuGpNew.class, new Object[0]));
                break;
            case 12:
                fragment = new MarginMenuMainFragmentNew();
                break;
            case 13:
                fragment = new StockOptionsMenu();
                break;
            case 14:
                fragment = new HKTradeMenu();
                args = new Bundle();
                args.putParcelable("title", this.tradeHeader);
                fragment.setArguments(args);
                break;
            case 4:
                fragment = new TradeMoreFragment();
                break;
        }
        return fragment;
    }

    /**
     * Moves to newPage, reusing a fragment already registered under its fragment id or creating
     * one. Does nothing until onActivityCreated() has set fragmentManager.
     */
    private void switchPage(int newPage, boolean isAnim) {
        BaseFragment oldFragment = this.currentFragment;
        if (this.fragmentManager != null) {
            // The id is resolved first because it serves both as the lookup tag and as the tag
            // given on add.
            this.currentFragmentId = mapPageToFragmentId(newPage);
            BaseFragment newFragment = findOrCreateFragment(this.fragmentManager, this.currentFragmentId);
            this.currentFragment = newFragment;
            FragmentTransaction ft = this.fragmentManager.beginTransaction();
            if (isAnim) {
                // Moving to a lower page number, such as 1 to 0, slides right; any other move,
                // including to the same page, slides left.
                if (this.currentPage > newPage) {
                    ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
                } else {
                    ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
                }
            }
            // The outgoing fragment is told through beforeHidden before the transaction hides it.
            if (oldFragment != null) {
                oldFragment.beforeHidden();
                ft.hide(oldFragment);
            }
            // A reused fragment is shown and gets onShow directly; a new one is added with its id
            // as tag so findOrCreateFragment finds it next time.
            if (newFragment.isAdded()) {
                ft.show(newFragment);
                newFragment.onShow();
            } else {
                ft.add(R.id.trade_main_page, newFragment, String.valueOf(mapPageToFragmentId(newPage)));
            }
            // For broker id 8618, FLAG_SECURE is set only while the login fragment is current and
            // cleared for every other page.
            if (AppConfig.getBrokerId() == 8618) {
                // Block screenshots while the login page is shown
                if (newFragment instanceof TradeLogin) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
            // currentPage changes before commit; commitAllowingStateLoss lets switches from async
            // login callbacks go through even after state has been saved.
            this.currentPage = newPage;
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void beforeHidden() {
        // Passes the hide notice on to the visible child page.
        super.beforeHidden();
        if (this.currentFragment != null) {
            this.currentFragment.beforeHidden();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The page bundle is captured before refreshing so handleBottomIndex can read it later.
        this.savedArguments = getPageBundle();
        refreshPage();
    }

    @Override
    public void setPendingPage(int page) {
        // A request for the login page while logged in is dropped (set to -1), so refreshPage
        // takes its logged-in path instead.
        if (!TradeManager.isLoggedIn() || page != 0) {
            this.pendingPage = page;
        } else {
            this.pendingPage = -1;
        }
    }

    /**
     * Order of precedence: a pending page wins and is cleared, then logged out goes to page 0,
     * then a logged-in user on page 0 or 1 is sent to page 1 so tradeType is re-resolved,
     * otherwise the current fragment just gets onShow.
     */
    private void refreshPage() {
        resetHeader();
        if (this.pendingPage != -1) {
            switchPage(this.pendingPage, false);
            this.pendingPage = -1;
        } else if (!TradeManager.isLoggedIn()) {
            switchToDefaultPage();
        } else if (this.currentPage == 0 || this.currentPage == 1) {
            switchPage(1, false);
        } else if (this.currentFragment != null) {
            this.currentFragment.onShow();
        }
    }

    public void resetHeader() {
        if (this.tradeHeader != null) {
            this.tradeHeader.refresh();
        }
    }

    public void switchToDefaultPage() {
        switchPage(0, false);
    }

    /**
     * Lookup is by the id string used as tag in switchPage, so each id maps to at most one added
     * fragment.
     */
    private BaseFragment findOrCreateFragment(FragmentManager fm, int position) {
        BaseFragment f = (BaseFragment) fm.findFragmentByTag(String.valueOf(position));
        return f == null ? createFragment(position) : f;
    }

    /**
     * Only page 1 is translated: logged out gives 0; logged in gives 11, 12 or 13 for tradeType 0,
     * 1 or 2, and any other tradeType leaves 1. Other pages pass through, e.g. 1102 stays 1102.
     */
    private int mapPageToFragmentId(int position) {
        int index = position;
        if (position != 1 || !TradeManager.isLoggedIn()) {
            if (position == 1) {
                index = 0;
            }
        } else if (TradeManager.tradeType == 1) {
            index = 12;
        } else if (TradeManager.tradeType == 0) {
            index = 11;
        } else if (TradeManager.tradeType == 2) {
            index = 13;
        }
        return index;
    }

    public int getCurrentFragmentId() {
        return this.currentFragmentId;
    }

    public BaseFragment getCurrentFragment() {
        return this.currentFragment;
    }

    @Override
    public boolean onAccountChanged(boolean clear, String entrustMode, String accountId) {
        // The current account is cleared first and set again only for a non-null accountId.
        TradeUserManager.getInstance().setCurrentAccount("");
        if (accountId != null) {
            TradeUserManager.getInstance().setCurrentAccount(accountId);
        }
        // Nothing else happens while logged out; clear resets state, broadcasts a login change and
        // a "clearaccount" bundle, then shows the login page, otherwise the named account is
        // opened. The result is true in every case.
        if (TradeManager.isLoggedIn()) {
            if (clear) {
                TradeManager.resetState();
                ChangeNotifier.getInstance().notifyLoginChange(true);
                resetHeader();
                Bundle bundle = new Bundle();
                bundle.putBoolean("clearaccount", true);
                ChangeNotifier.getInstance().notifyChange(bundle);
                switchToDefaultPage();
            } else {
                openAccountTrade(accountId, entrustMode);
            }
        }
        return true;
    }

    /**
     * Requires a non-empty TradeConfig.creditAccount; otherwise shows a toast and leaves state
     * untouched.
     */
    public void startTradeWithEntrustType(int entruntType) {
        if (TextUtils.isEmpty(TradeConfig.creditAccount)) {
            showToastText("该账号没有信用交易权限!");
            return;
        }
        TradeManager.resetState();
        ArrayList<TradeAccount> list = TradeUserManager.getInstance().getAccounts();
        // The first account is cloned, so the list entry keeps its own entrust mode and id, and
        // the copy gets the given entrust type and the credit account before login.
        if (list != null && list.size() > 0) {
            TradeAccount temp = list.get(0);
            TradeAccount option = null;
            try {
                option = (TradeAccount) temp.clone();
            } catch (CloneNotSupportedException e1) {
                Functions.logException(e1);
            }
            option.setEntrustMode(entruntType);
            option.setAccountId(TradeConfig.creditAccount);
            getReloginDialog().show();
            requestTrade(this, option);
        }
    }

    private void requestTrade(final TradeUserManager.LoginListener listener, final TradeAccount option) {
        // When a pre-login step is configured, login runs only after onContinue; onCancel mirrors
        // onReloginCancelled.
        if (AppConfig.needBeforeLogin()) {
            TradeUserManager.getInstance().beforeLogin(new TradeUserManager.BeforeLoginCallback() {
                @Override
                public void onContinue() {
                    TradeUserManager.getInstance().login(listener, option);
                }

                @Override
                public void onCancel() {
                    // The callback may arrive after this fragment is detached, so UI work is
                    // skipped then.
                    if (TradeMainFragment.this.isAdded()) {
                        TradeMainFragment.this.getReloginDialog().cancel();
                        TradeMainFragment.this.resetHeader();
                        TradeMainFragment.this.switchToDefaultPage();
                    }
                }
            }, false);
            return;
        }
        TradeUserManager.getInstance().login(listener, option);
    }

    private void openAccountTrade(String accountId, String entrustMode) {
        // An empty accountId does nothing.
        if (!TextUtils.isEmpty(accountId)) {
            TradeManager.resetState();
            ArrayList<TradeAccount> list = TradeUserManager.getInstance().getAccounts();
            if (list != null && list.size() > 0) {
                Iterator<TradeAccount> it = list.iterator();
                while (it.hasNext()) {
                    TradeAccount option = it.next();
                    // Both account id and entrust mode must match, the mode compared as text; e.g.
                    // mode 1 matches entrustMode "1".
                    if (option.getAccountId().equals(accountId) && (option.getEntrustMode() + "").equals(entrustMode)) {
                        getReloginDialog().show();
                        requestTrade(this, option);
                        return;
                    }
                }
            }
            // With no matching account, the id and parsed entrust mode are broadcast and the login
            // page is shown for that account.
            resetHeader();
            Bundle parms = new Bundle();
            parms.putString("account", accountId);
            parms.putInt("entrust_mode", Functions.parseInt(entrustMode));
            ChangeNotifier.getInstance().notifyChange(parms);
            switchToDefaultPage();
        }
    }

    /**
     * Logs in with the first account whose id equals TradeManager.currentId; no match does
     * nothing.
     */
    private void openDefaultAccount() {
        ArrayList<TradeAccount> list = TradeUserManager.getInstance().getAccounts();
        if (list != null && list.size() > 0) {
            Iterator<TradeAccount> it = list.iterator();
            while (it.hasNext()) {
                TradeAccount option = it.next();
                if (option.getAccountId().equals(TradeManager.currentId)) {
                    getReloginDialog().show();
                    requestTrade(this, option);
                    return;
                }
            }
        }
    }

    private Dialog getReloginDialog() {
        if (this.dialog == null) {
            // Created once and reused for every relogin.
            this.dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            this.dialog.setContentView(R.layout.trade_relogin_dialog);
            this.dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // Cancelable, so the back key can dismiss the relogin dialog.
            this.dialog.setCancelable(true);
        }
        return this.dialog;
    }

    @Override
    public void onReloginSuccess() {
        if (isAdded()) {
            // Clears the login page's pending flag and the login info prompt state before leaving
            // the dialog.
            TradeLogin.loginPending = false;
            TradeLoginInfoScreen.promptList = (String[][]) null;
            TradeLoginInfoScreen.loginNotice = null;
            getReloginDialog().cancel();
            // For broker id 8606 while hidden, login completion is handed to the login fragment
            // and no page switch or broadcast happens here.
            if (AppConfig.getBrokerId() == 8606 && this.hidden) {
                ((TradeLogin) findOrCreateFragment(this.fragmentManager, 0)).resetLoginState();
                ((TradeLogin) findOrCreateFragment(this.fragmentManager, 0)).completeLogin();
                return;
            }
            switchPage(1, false);
            this.tradeHeader.refresh();
            ChangeNotifier.getInstance().notifyLoginChange(true);
        }
    }

    @Override
    public void onReloginCancelled() {
        if (isAdded()) {
            getReloginDialog().cancel();
            resetHeader();
            switchToDefaultPage();
        }
    }

    @Override
    public void onReloginRetry() {
        if (isAdded()) {
            openDefaultAccount();
        }
    }

    @Override
    public void onReloginDismissed() {
        if (isAdded()) {
            getReloginDialog().cancel();
            resetHeader();
            switchToDefaultPage();
        }
    }

    @Override
    public void tradeWithFirstAccount() {
        ArrayList<TradeAccount> list = TradeUserManager.getInstance().getAccounts();
        if (list.size() > 0) {
            requestTrade(this, list.get(0));
        }
    }

    /**
     * Falls back to the stored bottomIndex when no saved arguments exist, and always returns
     * false.
     */
    public boolean handleBottomIndex() {
        if (this.savedArguments != null) {
            this.bottomIndex = this.savedArguments.getInt("bottomIndex", 0);
        }
        ((MainScreen) getActivity()).changeTab(this.bottomIndex, null, this.bottomIndex);
        return false;
    }
}
