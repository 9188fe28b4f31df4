/*
 * Hosts the trading screen: a header that shows either one title or a row of tabs, plus one child
 * fragment per trade mode (0 normal, 1 margin, 2 option) that is swapped in by switchFragment. The
 * shared value TradeHelper.entrustMode is the mode the rest of the app treats as current, and most
 * flows end by aligning the header selection and the child fragment with it. Switching tabs while
 * logged in starts a login through DelegateLoginManager for the new mode, with this fragment as
 * the listener and the relogin dialog shown meanwhile. State also passes through the
 * DelegateDispatch pending bundle and the static MenuState and DelegateLoginManager.loggedIn
 * flags, which restoreOnResume reads and then clears. onCreateView must run before switchFragment
 * can do anything, because initViews is what sets fragmentManager.
 */
package app.trade.delegate.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.DelegateLoginManager;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyRadioButton;
import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;
import com.android.dazhihui.ui.widget.tipsview.ShowChangeAccountTipsView;
import com.android.dazhihui.ui.delegate.screen.TradeLoginActivity;
import com.torvetor.trade.login.bean.TradeLoginDataVo;

import app.config.AppConstants;
import app.ui.base.BaseFragment;
import app.ui.base.TabIds;
import app.delegate.dispatch.DelegateDispatch;
import app.trade.margin.entrust.MarginMenuFragment;
import app.trade.cancel.NormalFragment;
import app.client.core.ui.trade.delegate.option.OptionFragment;
import app.net.FragmentTarget;
import app.net.RequestSender;
import app.net.TradeConstants;
import app.trade.TradeHelper;
import app.trade.table.base.RiskDialog;
import app.util.FeatureConfig;
import app.jump.ActivityLifecycleTracker;
import com.blankj.utilcode.util.ColorUtils;
import app.ui.statusbar.StatusBarHelper;
import app.util2.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own login listener (onError, onDismiss) and header callback, so the login manager
 * and the header both call back into this fragment.
 */
public class DelegateMainFragment extends BaseFragment implements DelegateLoginManager.LoginListener, DzhHeader.OnHeaderClickListener
        , DzhHeader.RbBeforeCheckedChangeListener, DzhHeader.HeaderCallback, DzhHeader.HeaderButtonListener {
    /**
     * Holds the trade mode (0 to 2) of the last checked tab, not the tab index;
     * restoreTabSelection compares it with TradeHelper.entrustMode.
     */
    public int currentTab;
    /**
     * Set before leaving for the login activity and read once by restoreOnResume, which clears it
     * again.
     */
    public boolean loginPending;
    public RiskDialog riskDialog;
    public ShowChangeAccountTipsView changeAccountTips;
    public Dialog reloginDialog;
    public View contentView;
    /**
     * Child fragment manager; null until initViews runs, and switchFragment returns early while it
     * is null.
     */
    public FragmentManager fragmentManager;
    public BaseFragment currentFragment;
    public final String normalTabName = "普通交易";
    public final String marginTabName = "融资融券";
    public final String optionTabName = "个股期权";
    /**
     * The index in this list is the header item index, so a tab's position maps to a mode only
     * through getTradeModeByName.
     */
    public List<String> tabNames = new ArrayList<>();
    public boolean hidden = false;
    public DzhHeader header;
    /**
     * One-shot flag: when true, the next checked tab event only records currentTab and skips
     * switchAccount.
     */
    public boolean suppressTabChange = false;
    public View statusBar;

    public String TAG = DelegateMainFragment.class.getSimpleName();

    public DelegateMainFragment() {
    }

    /**
     * Called when a login finishes. Clears cached login prompts and closes the waiting and risk
     * dialogs, reopens the delegate tab if another page is showing, then aligns the header and the
     * child fragment with TradeHelper.entrustMode.
     */
    @Override
    public void onDismiss() {
        MenuState.isCached = false;
        TradeLoginInfoScreen.promptList = null;
        TradeLoginInfoScreen.loginNotice = null;
        getReloginDialog().cancel();
        if (FeatureConfig.isUnifiedLoginSupported() && riskDialog != null && riskDialog.isShowing()) {
            riskDialog.reset();
            riskDialog.dismiss();
        }

        // Only when the page navigator's current page is not this fragment: any pending bundle is
        // forwarded in an intent that also carries TAB_ID, so the delegate tab is brought back.
        if (!(((MainScreen) getActivity()).getPageNavigator().getCurrentFragment() instanceof DelegateMainFragment)) {
            Bundle data = DelegateDispatch.getInstance().getPendingBundle() != null
                    ? DelegateDispatch.getInstance().getPendingBundle() : new Bundle();

            // Cleared right after it is read, so the bundle is forwarded only once.
            DelegateDispatch.getInstance().setPendingBundle(null);

            final int tabId = TabIds.DELEGATE;
            Intent intent = new Intent();
            data.putInt("TAB_ID", tabId);
            intent.putExtras(data);
            intent = RequestSender.buildIntent(new FragmentTarget(getActivity(), intent, 2));
            if (!(getActivity() instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getActivity().startActivity(intent);

        }

        // getTabIndexByMode gives -1 when the mode has no tab (for example margin when it is
        // turned off); the header is then left unchanged, but the child fragment is still
        // switched.
        int tabIndex = getTabIndexByMode(TradeHelper.entrustMode);
        if (tabIndex >= 0 && header.getCurrentPostion() != tabIndex) {
            header.selectItem(tabIndex, -1);
        }
        switchFragment(TradeHelper.entrustMode);
        // Runs after switchFragment, so the hasLoginOut call reaches the child that was just
        // shown.
        checkLoginState();
        restoreTabSelection();
    }

    /**
     * Normal trading is always index 0, and the other tabs follow depending on features. With
     * margin off and option on, the list is [normal, option], so index 1 maps to mode 2. The list
     * is appended to and never cleared; it is filled from initViews.
     */
    public final void addTabNames() {
        tabNames.add(normalTabName);
        if (FeatureConfig.isMarginSupported()) {
            tabNames.add(marginTabName);
        }
        if (FeatureConfig.isStockOptionSupported()) {
            tabNames.add(optionTabName);
        }
    }

    /**
     * Fragments are tagged with the mode number as a string (the same tag switchFragment adds them
     * with), so an existing child is reused rather than created twice.
     */
    public final BaseFragment findOrCreateFragment(FragmentManager fragmentManager, int key) {
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(key + "");
        if (fragment == null) {
            fragment = createFragment(key);
        }
        return fragment;
    }

    public void dismissReloginDialog() {
        if (reloginDialog != null && reloginDialog.isShowing())
            reloginDialog.cancel();
    }

    public final void initViews() {
        addTabNames();
        fragmentManager = getChildFragmentManager();
        // The header and status bar are looked up in the inflated content view, so contentView
        // must be set before this runs.
        header = (DzhHeader) contentView.findViewById(R.id.dzhHeader);
        statusBar = contentView.findViewById(R.id.statusBar);
        header.setOnCheckedChangeListener(this);
        if (FeatureConfig.isUnifiedLoginSupported()) {
            TradeHelper.init();
            // Vetoes a tab background change only while logged in with an empty
            // TradeConstants.account: an unchecked button with id 0, or a checked button with id
            // above 0, may not change. Every other case is allowed.
            header.setRbBgChangeListener(new DzhHeader.RbBgChangeListener() {
                @Override
                public boolean canChange(MyRadioButton newRb) {

                    if (!newRb.isChecked() && TradeHelper.isLoggedIn() && newRb.getId() == 0
                            && TextUtils.isEmpty(TradeConstants.account)) {
                        return false;
                    } else if (newRb.isChecked() && TradeHelper.isLoggedIn() && newRb.getId() > 0
                            && TextUtils.isEmpty(TradeConstants.account)) {
                        return false;
                    }
                    return true;
                }
            });
            // Registered only with unified login, so onBeforeTabChecked runs only in that setup.
            header.setBeforeCheckedChangeListener(this);
        }
        // updateHeaderTitle may call switchAccount or switchFragment, which is why fragmentManager
        // and header are assigned first.
        updateHeaderTitle();
        StatusBarHelper.applyStatusBar(this, statusBar);
    }

    /**
     * 获取当前tab和交易mode不一致
     */
    public final boolean isTabMismatch() {
        // Mode mapping: NormalFragment goes with 0, MarginMenuFragment with 1, OptionFragment with
        // 2. Returns false while currentFragment is null, since instanceof fails on null.
        return (currentFragment instanceof NormalFragment
                && TradeHelper.entrustMode != 0) ||
                (currentFragment instanceof MarginMenuFragment
                        && TradeHelper.entrustMode != 1) ||
                (currentFragment instanceof OptionFragment
                        && TradeHelper.entrustMode != 2);
    }

    public void checkLoginState() {
        if (!TradeHelper.isLoggedIn()) {
            // Expects currentFragment to have been set by switchFragment; it tells the child that
            // the trade session is logged out.
            currentFragment.hasLoginOut();
        }
    }

    /**
     * Picks one of three login paths from feature flags. Two log in directly. The third first
     * calls verifyLogin and logs in only when that succeeds.
     */
    public final void loginWithCallback(final DelegateLoginManager.LoginListener listener, final TradeLoginDataVo dataVo) {
        if (FeatureConfig.isOtherSmTradeActive()) {
            DelegateLoginManager.getInstance().login(listener, dataVo);
        } else if (FeatureConfig.isSmTradeFlagSet()) {
            DelegateLoginManager.getInstance().verifyLogin(new DelegateLoginManager.LoginResultCallback() {
                @Override
                public void onSuccess() {
                    DelegateLoginManager.getInstance().login(listener, dataVo);
                }

                @Override
                public void onFailure() {
                    // The verify callback can arrive after this fragment is detached, so the
                    // dialog and error handling run only while it is still added; a failed check
                    // is reported as a plain ERROR with no detail.
                    if (isAdded()) {
                        getReloginDialog().cancel();
                        DelegateMainFragment.this.onError(DelegateLoginManager.LoginErrorType.ERROR, null);
                    }
                }
            }, false);
        } else {
            DelegateLoginManager.getInstance().login(listener, dataVo);
        }
    }

    /**
     * Selects the header tab whose mode equals entrustMode, setting suppressTabChange so the
     * resulting onTabChecked does not start another switch. Example: tabs [normal, margin],
     * entrustMode 1, currentTab 0 selects index 1, and onTabChecked then sets currentTab to 1 and
     * clears the flag.
     */
    public final void restoreTabSelection() {
        if (currentTab == TradeHelper.entrustMode) {//保持原样
            return;
        }
        for (int i = 0; i < tabNames.size(); i++) {
            String name = tabNames.get(i);
            if (getTradeModeByName(name) == TradeHelper.entrustMode) {
                suppressTabChange = true;
                //切换底层为原来这页
                header.selectItem(i, -1);
            }
        }

    }

    /**
     * The tips view is created once and reused; its sure listener is set again on each call and
     * only dismisses the view.
     */
    public final void showChangeAccountTips() {
        if (changeAccountTips == null) {
            changeAccountTips = new ShowChangeAccountTipsView(getActivity());
        }
        changeAccountTips.setOnSureListener(new BaseTipsView.OnSureListener() {
            @Override
            public void onSure(BaseTipsView baseView) {
                baseView.dismiss(getActivity());
            }
        });
        changeAccountTips.showTips(getActivity());

    }

    public void resetHeaderSelection() {
        // Forces the header back to its first item (normal trading) unless that radio id is
        // already checked.
        if (header != null && header.getMRadioGroup().getCheckedRadioButtonId() != 0)
            header.selectItem(0, -1);
    }

    /**
     * Hides the previous child and shows or adds the child for key in one transaction. It also
     * calls the children's beforeHidden and show hooks, because hide and show alone do not reach
     * them. The shared list is therefore not touched by this method.
     */
    public final void switchFragment(int key) {
        BaseFragment oldFragment = currentFragment;
        if (fragmentManager == null) {
            // onCreateView 未调用是直接调用这里就为空
            return;
        }

        currentFragment = findOrCreateFragment(fragmentManager, key);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (oldFragment != null) {
            oldFragment.beforeHidden();
            fragmentTransaction.hide(oldFragment);
        }
        if (!currentFragment.isAdded()) {
            // Added under the mode number as its tag so findOrCreateFragment can find it again.
            fragmentTransaction.add(R.id.flContent, currentFragment, key + "");
        } else {
            fragmentTransaction.show(currentFragment);
        }
        if (currentFragment != null) {
            currentFragment.show();
        }
        // commitAllowingStateLoss lets this run from login callbacks that can arrive after the
        // activity has saved its state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Login failure handler. With unified login, a password error opens the risk dialog and any
     * other error opens the login activity. Without unified login, the header and child are
     * aligned with the current mode again.
     */
    @Override
    public void onError(DelegateLoginManager.LoginErrorType errorType, String errorDetail) {
        getReloginDialog().cancel();
        if (!TextUtils.isEmpty(errorDetail))
            showShortToast(errorDetail);
        if (FeatureConfig.isUnifiedLoginSupported()) {
            if (errorType == DelegateLoginManager.LoginErrorType.PASSWORDS_ERROR) {
                showRiskDialog();
            } else {
                Bundle bundle = new Bundle();
                // The type is clamped to at least 0, so an entrustMode of -1 is sent as 0.
                bundle.putInt("type", Math.max(TradeHelper.entrustMode, 0));
                DelegateDispatch.getInstance().setPendingBundle(bundle);
                ActivityNavigator.open(ActivityLifecycleTracker.getCurrentActivity(), TradeLoginActivity.class);
            }
        } else {
            switchFragment(TradeHelper.entrustMode);
            restoreTabSelection();
        }
    }

    /**
     * Forwards the hiding hook to the visible child, which otherwise would not learn the parent is
     * being hidden.
     */
    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (currentFragment != null)
            currentFragment.beforeHidden();
    }

    /**
     * Refreshes the header and the visible child when the theme changes; hidden children are not
     * updated here.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (header != null)
            header.refreshLook();
        if (currentFragment != null)
            currentFragment.changeLookFace(lookFace);
    }

    /**
     * Paints the status bar with the head background colour of the white or the black theme.
     */
    @Override
    public void changeStatusBar(LookFace lookFace) {
        if (statusBar != null) {
            if (lookFace == LookFace.WHITE) {
                statusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
            } else {
                statusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
            }
        }
    }

    /***************标题栏*********************************/
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        // Chooses the header style. Logged out with unified login gives style 32 and a fixed
        // title. More than one tab gives style 192. A single tab gives style 32 titled with that
        // tab's name, unless the flag is 8617. Example: tabs [normal, margin] while logged in
        // yields 192.
        if (tabNames != null) {
            if (FeatureConfig.isUnifiedLoginSupported() && !TradeHelper.isLoggedIn()) {
                info.style = 32;
                info.title = "交易";
            } else if (tabNames.size() > 1) {
                info.style = 192;
            } else {
                info.style = 32;
                if (FeatureConfig.getFlag() == 8617) {
                    info.title = "示例券商";
                } else {
                    info.title = tabNames.get(0);
                }
            }

        }
    }

    @Override
    public void getTitle(DzhHeader side) {

    }

    @Override
    public boolean OnChildClick(View v) {
        return false;
    }

    /**
     * checkedId is used as an index into tabNames. Only the checked half of a toggle acts, so
     * unchecking the old tab does nothing.
     */
    @Override
    public void onTabChecked(CompoundButton button, int checkedId, boolean isChecked) {
        if (isChecked) {
            currentTab = getTradeModeByName(tabNames.get(checkedId));

            if (suppressTabChange) {//不需要切换
                suppressTabChange = false;
                return;
            }
            switchAccount(currentTab, "");
        }

    }

    @Override
    public void onFinish() {
    }

    /**
     * Runs before a tab is checked. It returns 1 when logged in and the mode is unchanged, or
     * after starting a login for the new mode. It returns 2 when the account is empty and the
     * button is unchecked again. It returns 0 when not checked, not logged in, or there is no
     * login history.
     */
    @Override
    public int onBeforeTabChecked(CompoundButton button, int checkedId, boolean isChecked) {
        //交易是否登录
        if (isChecked && TradeHelper.isLoggedIn()) {
            int mode = getTradeModeByName(tabNames.get(checkedId));
            // 已登入,且请求切换模式与当前模式一致，则不需要有任何操作，否则会重新登入
            if (TradeHelper.entrustMode == mode) {
                return 1;
            } else {
                if (TextUtils.isEmpty(TradeConstants.account)) {  //没有该交易权限的账号，不能切换
                    showShortToast("该账号没有信用交易权限!");
                    button.setChecked(false);
                    return 2;
                }

                TradeHelper.prepareTradeMode();
                TradeLoginDataVo dataVo = null;
                // Prefers the history entry whose account equals TradeConstants.account and falls
                // back to the first entry when none matches.
                ArrayList<TradeLoginDataVo> history = DelegateLoginManager.getInstance().getLoginHistory();
                if (history != null && history.size() > 0) {
                    TradeLoginDataVo historyDataVo = history.get(0);
                    for (TradeLoginDataVo tmp : history) {
                        if (tmp.getAccount().equals(TradeConstants.account)) {
                            historyDataVo = tmp;
                            break;
                        }
                    }
                    try {
                        dataVo = (TradeLoginDataVo) historyDataVo.clone();
                    } catch (CloneNotSupportedException e) {
                    }
                    // The login request is built from the cloned entry, with the target mode and
                    // the current account and account type written over its values.
                    dataVo.setTradeMode(mode);
                    dataVo.setAccount(TradeConstants.account);
                    dataVo.setAccountType(TradeConstants.accountType);
                    getReloginDialog().show();
                    // entrustMode is set before login starts, so onDismiss and onError already see
                    // the requested mode.
                    TradeHelper.entrustMode = mode;
                    loginWithCallback(this, dataVo);
                    return 1;
                }
            }
        }

        return 0;
    }


    /**
     * With the blurry-background feature on, the activity window gets FLAG_SECURE while this
     * fragment is attached, which keeps its content out of screenshots and the recent-apps
     * preview; onDestroyView and onHiddenChanged clear it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (FeatureConfig.isBackgroundBlurrySupported()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * initViews must run before show so the header, tab list and fragment manager exist when the
     * pending-bundle logic reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.delegate_main_fragment, null);
        initViews();
        show();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (FeatureConfig.isBackgroundBlurrySupported()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * @param hidden If true, the fragment has been hidden; If false, it is
     *               being shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Keeps FLAG_SECURE in step with visibility: cleared while hidden and added back when
        // shown again.
        if (FeatureConfig.isBackgroundBlurrySupported()) {
            if (hidden) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
    }

    /**
     * Pause counts as hidden; onHiddenChanged is the only place that sets the flag back to false.
     */
    @Override
    public void onPause() {
        super.onPause();
        hidden = true;
    }

    /**
     * The resume order matters: checkLoginState tells the child about a logout before
     * restoreOnResume decides whether to switch the child or show the tips.
     */
    @Override
    public void onResume() {
        super.onResume();
        checkLoginState();
        restoreOnResume();
        if (hidden) {
        }
    }

    /**
     * Opens the login activity to add another account. loginPending makes the next restoreOnResume
     * consume the returned state, and the bundle carries the current mode.
     */
    public void addNewAccount() {
        loginPending = true;
        DelegateDispatch.getInstance().setLoggedIn(true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("add_new_acount", true);
        bundle.putInt("type", TradeHelper.entrustMode);
        DelegateDispatch.getInstance().setPendingBundle(bundle);
        ((BaseActivity) getActivity()).startActivity(TradeLoginActivity.class);
    }

    /**
     * key=0; title=普通交易  key=1; title=融资融券  key=2; title=个股期权
     * 根据k登录对应类型的登录
     */
    public void loginWithMode(int k) {
        // Logs in to mode k using the first history entry with the current account and account
        // type. Unlike onBeforeTabChecked, it does not search history by account and does not
        // change entrustMode.
        if (TextUtils.isEmpty(TradeConstants.account)) {  //没有该交易权限的账号，不能切换
            showShortToast("该账号没有信用交易权限!");
            return;
        }
        TradeHelper.prepareLogin();
        TradeLoginDataVo dataVo = null;
        ArrayList<TradeLoginDataVo> history = DelegateLoginManager.getInstance().getLoginHistory();
        if (history != null && history.size() > 0) {
            TradeLoginDataVo historyDataVo = history.get(0);
            try {
                dataVo = (TradeLoginDataVo) historyDataVo.clone();
            } catch (CloneNotSupportedException e) {
            }
            dataVo.setTradeMode(k);
            dataVo.setAccount(TradeConstants.account);
            dataVo.setAccountType(TradeConstants.accountType);
            getReloginDialog().show();
            loginWithCallback(this, dataVo);
        }
    }

    /**
     * After the base show, forwards show to the child. While logged out, a pending bundle's
     * entrust_mode (default 0) becomes the trade mode, except the value 31, which only clears the
     * bundle.
     */
    @Override
    public void show() {
        super.show();
        if (!isAdded())
            return;
        if (currentFragment != null)
            currentFragment.show();
        if (DelegateDispatch.getInstance().getPendingBundle() != null && !TradeHelper.isLoggedIn()) {
            int key = DelegateDispatch.getInstance().getPendingBundle().getInt("entrust_mode", 0);
            if (key == 31) {
                DelegateDispatch.getInstance().setPendingBundle(null);
            } else {
                // Here the bundle is left in place, so onDismiss can still forward it later.
                TradeHelper.setEntrustMode(key);
            }
        }
    }

    /**
     * Moves to mode newEntrustMode. With an empty account, the account is taken from the first
     * AppConstants.tradeAccounts row whose column 0 equals the mode, and column 2 gives the
     * account. If that account and mode are the current login, it only switches the child. If
     * login history has a matching account and mode, it logs in with that entry. Otherwise it
     * opens the login activity when an account was given, or just switches the child.
     */
    public void switchAccount(int newEntrustMode, String account) {
        boolean newAccount = !TextUtils.isEmpty(account);
        //登录账户变化判断
        TradeLoginDataVo currentLoginDataVo = DelegateLoginManager.getInstance().getCurrentLogin();

        if (AppConstants.tradeAccounts != null && AppConstants.tradeAccounts.length > 0) {
            if (TextUtils.isEmpty(account)) {
                for (int i = 0; i < AppConstants.tradeAccounts.length; i++) {
                    if (AppConstants.tradeAccounts[i][0].equals(newEntrustMode + "")) {
                        account = AppConstants.tradeAccounts[i][2];
                        // Example: rows [["0", x, "A"], ["1", y, "B"]], mode 1 and a current login
                        // of B in mode 1: only the child changes and no login starts.
                        if (currentLoginDataVo != null && currentLoginDataVo.getAccount().equals(account)
                                && (currentLoginDataVo.getTradeMode() + "").equals(newEntrustMode + "")) { //切换到当前页
                            //切到当前页
                            switchFragment(newEntrustMode);
                            checkLoginState();
                            return;
                        }
                        break;
                    }
                }
            }

            ArrayList<TradeLoginDataVo> loginDataVos = DelegateLoginManager.getInstance().getLoginHistory();
            if (loginDataVos != null && loginDataVos.size() > 0) {
                for (TradeLoginDataVo tmp : loginDataVos) {
                    // Both account and mode must match. The same account saved under another mode
                    // does not count, because a login is made per mode.
                    if (tmp.getAccount().equals(account)
                            && (tmp.getTradeMode() + "").equals(newEntrustMode + "")) {
                        //登入
                        TradeHelper.prepareLogin();
                        getReloginDialog().show();
                        loginWithCallback(this, tmp);
                        return;
                    }
                }
            }
        }

        // newAccount reflects the caller's argument, not the account found in tradeAccounts above,
        // so a looked-up account never opens the login screen.
        if (newAccount) { // 存在新用户名则打开登录窗口
            loginPending = true;
            Bundle bundle = new Bundle();
            bundle.putInt("entrust_mode", newEntrustMode);
            bundle.putString("account", account);
            DelegateDispatch.getInstance().setPendingBundle(bundle);
            DelegateLoginManager.getInstance().saveAccount(null);
            DelegateDispatch.getInstance().setPendingBundle(bundle);
            ((BaseActivity) getContext()).startActivity(TradeLoginActivity.class);
        } else {
            //直接切到对应页
            switchFragment(newEntrustMode);
        }


    }

    /**
     * Consumes, on every resume, the flags left by the login activity. If a login was pending and
     * MenuState.isEnabled is false, it only clears them. Otherwise it fixes a child that does not
     * match the mode, shows the change-account tips after a successful login, and clears them.
     */
    public void restoreOnResume() {
        if (loginPending && ! MenuState.isEnabled) {
            loginPending = false;
            MenuState.isEnabled = false;
            DelegateLoginManager.loggedIn = false;
            return;
        }

        if (isTabMismatch()) {
            // Switching back to entrustMode happens only after a fresh login (either flag set)
            // while logged in; a logged-out mismatch leaves the current child alone.
            if ((MenuState.isEnabled || DelegateLoginManager.loggedIn) && TradeHelper.isLoggedIn()) {
                switchFragment(TradeHelper.entrustMode);
                restoreTabSelection();
            } else if (!TradeHelper.isLoggedIn()) {//没登陆切回底层显示登录页
            }
        }
        if ((MenuState.isEnabled || DelegateLoginManager.loggedIn) && TradeHelper.isLoggedIn()) {
            showChangeAccountTips();
        }
        loginPending = false;
        MenuState.isEnabled = false;
        DelegateLoginManager.loggedIn = false;
    }

    /**
     * Returns null for any key other than 0, 1 or 2, so callers must pass a valid trade mode.
     */
    public final BaseFragment createFragment(int key) {
        switch (key) {
            case 0://现金交易
                return new NormalFragment();
            case 1: //融资融券
                return new MarginMenuFragment();
            case 2://个股期权
                return new OptionFragment();
        }
        return null;
    }

    /**
     * Builds the header for the login state. Logged out with unified login gives a single title
     * and mode 0. Logged in with unified login and no child yet gives the normal child. Otherwise
     * the tab header with the first tab selected is used, or a single title with mode 0. Each
     * setup runs only when the header's current style differs, so repeated calls do not rebuild
     * it.
     */
    public void updateHeaderTitle() {
        if (FeatureConfig.isUnifiedLoginSupported() && !TradeHelper.isLoggedIn()) { //没有登录
            if (header != null && (header.getTitleObj() == null
                    || header.getTitleObj().style != 32)) {
                header.setupTitle(getActivity(), this);
                switchAccount(0, "");
            }
        } else {
            if (FeatureConfig.isUnifiedLoginSupported() && TradeHelper.isLoggedIn()
                    && currentFragment == null) {
                switchFragment(0);
            } else {
                if (tabNames != null) {
                    if (tabNames.size() > 1) {
                        if (header != null && (header.getTitleObj() == null
                                || header.getTitleObj().style != 192)) {
                            header.setupTabTitle(getActivity(), this, tabNames);
                            //初始化选中普通交易
                            header.selectItem(0, 0);
                        }
                    } else {
                        if (header != null && (header.getTitleObj() == null ||
                                header.getTitleObj().style != 32)) {
                            header.setupTitle(getActivity(), this);
                            switchAccount(0, "");
                        }
                    }
                }
            }
        }

    }


    /**
     * The dialog and its listener are built once; each call resets and re-initialises the same
     * instance and makes it non-cancelable before showing.
     */
    public final void showRiskDialog() {
        if (riskDialog == null) {
            riskDialog = new RiskDialog(ActivityLifecycleTracker.getCurrentActivity());
            riskDialog.setListener(new RiskDialog.RiskListener() {
                @Override
                public void onAutoLogin() {
                    riskDialog.reset();
                    riskDialog.dismiss();
                    //拿到0类型的账号
                    String account = null;
                    // Auto-login targets the account listed for mode 0 in tradeAccounts and needs
                    // a mode 0 entry for that account in login history; without both it just
                    // closes.
                    if (AppConstants.tradeAccounts != null && AppConstants.tradeAccounts.length > 0) {
                        for (int i = 0; i < AppConstants.tradeAccounts.length; i++) {
                            if (AppConstants.tradeAccounts[i][0].equals("0")) {
                                account = AppConstants.tradeAccounts[i][2];
                                break;
                            }
                        }
                    }
                    ArrayList<TradeLoginDataVo> loginDataVos = DelegateLoginManager.getInstance().getLoginHistory();
                    if (account == null || loginDataVos == null || loginDataVos.size() == 0) {
                        return;
                    }
                    for (TradeLoginDataVo loginDataVo : loginDataVos) {
                        if (loginDataVo.getAccount().equals(account)
                                && loginDataVo.getTradeMode() == 0) {
                            //登入
                            TradeHelper.prepareLogin();
                            getReloginDialog().show();
                            loginWithCallback(DelegateMainFragment.this, loginDataVo);
                            return;
                        }
                    }
                }

                @Override
                public void onPasswordInput(String password) {
                    // The typed password is set on the current login entry, which is then sent to
                    // loginWithCallback again; nothing happens when there is no current login.
                    if (DelegateLoginManager.getInstance().getCurrentLogin() != null) {
                        DelegateLoginManager.getInstance().getCurrentLogin().setAccountPassword(password);
                        riskDialog.hidePasswordInput();
                        loginWithCallback(DelegateMainFragment.this, DelegateLoginManager.getInstance().getCurrentLogin());
                    }
                }

            });
        }
        riskDialog.reset();
        riskDialog.init();
        riskDialog.setCancelable(false);
        riskDialog.show();
    }

    /**
     * Maps a tab label to its mode; any unknown label falls back to 0. The name must not be null,
     * since equals is called on it.
     */
    public final int getTradeModeByName(String name) {
        if (name.equals(normalTabName)) {
            return 0;
        } else if (name.equals(marginTabName)) {
            return 1;
        } else if (name.equals(optionTabName)) {
            return 2;
        } else {
            return 0;
        }
    }


    /**
     * Reverse of getTradeModeByName over the current tab list; returns the first matching index,
     * or -1 when the mode has no tab.
     */
    private int getTabIndexByMode(int mode) {
        for (int i = 0; i < tabNames.size(); i++) {
            if (getTradeModeByName(tabNames.get(i)) == mode) {
                return i;
            }
        }
        return -1;
    }

    //登录等待框
    public final Dialog getReloginDialog() {
        // Built lazily on first use and then reused: a centred, non-cancelable waiting dialog that
        // is shown during logins and cancelled by onError, onDismiss and dismissReloginDialog.
        if (reloginDialog == null) {
            reloginDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            reloginDialog.setContentView(R.layout.trade_relogin_dialog);
            reloginDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            reloginDialog.setCancelable(false);
        }
        return reloginDialog;
    }


}
