/*
 * Lists trade accounts with their fingerprint login state and lets the user turn it on or off for
 * one account or for all of them. Each emission of UserRepository.allUsers rebuilds the list from
 * FingerLoginUtils. isFingerOpened marks each account, and the list then goes into
 * FingerOpenAdapter. Tapping "open" takes one of two paths. If the account matches the current
 * login, it enables fingerprint directly with that login's password and pin. Otherwise it verifies
 * a fingerprint and then opens OpenFingerByPwdActivity so the user can supply login data. Tapping
 * "opened" asks for confirmation and then deletes the stored encrypted parameters for that
 * account.
 */
package com.torvetor.trade.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvetor.trade.login.adapter.FingerOpenAdapter
import com.torvetor.trade.login.bean.EntrustAccount
import com.torvetor.trade.login.bean.TradeLoginDataVo
import com.torvetor.trade.login.util.FingerLoginUtils
import com.torvetor.trade.login.util.TradeBiometricManager
import app.ui.binding.FingerLoginBinding
import app.ui.base.BaseFragment
import app.trade.TradeHelper
import app.ui.dialog.BaseDialog as DialogBuilder
import app.jump.ActivityLifecycleTracker
import app.stats.TradeAccountManager
import app.solvaria.UserRepository
import app.util2.ToastUtils2

class FingerLoginListFragment : BaseFragment<BasePresenter<*>>() {

    /**
     * Inflated once with the skin inflater. onCreateView returns this same root and does not use
     * the inflater or container it is given.
     */
    private val bindingLazy by lazy { FingerLoginBinding.inflate(getSkinInflaterLayout()) }

    val binding: FingerLoginBinding
        get() = bindingLazy

    private val adapterLazy by lazy { FingerOpenAdapter() }

    /**
     * Runs on every allUsers emission. It builds the list from getEntrustAccountsByMode, sets
     * isOpenFinger on each entry, and then replaces all adapter data.
     */
    private fun onAccountsLoaded(accounts: List<*>) {
        val rawList = FingerLoginUtils.getEntrustAccountsByMode()
        rawList.forEach { account ->
            account.isOpenFinger = isFingerOpened(account)
        }
        adapter.setNewData(rawList)
    }

    private val adapter: FingerOpenAdapter
        get() = adapterLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.tvProto2.setOnClickListener(this::onHelpClick)
        binding.imgOpen.setOnClickListener(this::onCloseAllClick)
    }

    private fun initViews() {
        binding.root.findViewById<TextView>(R.id.tv_title).text = "我的账号"
        binding.recycler.adapter = adapter
        // The click position indexes straight into adapter.data, so the list shown and the data
        // must stay in step.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            onAccountChildClick(adapter, view, position)
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each new
        // value refreshes the whole list.
        UserRepository.allUsers.observe(viewLifecycleOwner) {
            onAccountsLoaded(it)
        }
    }

    private fun onHelpClick(view: View) {
        val loginTips = FingerLoginUtils.loadLoginTips()
        TradeHelper.showProtocol(
            loginTips, ActivityLifecycleTracker.getCurrentActivity()
        )
    }

    private fun onCloseAllClick(view: View) {
        // Only the confirm button changes anything. Cancel passes a null action, so the dialog
        // just closes.
        DialogBuilder()
            .setTitle(resources.getString(R.string.warn))
            .setContent(resources.getString(R.string.torvetor_3x_login_finger_list_close_all))
            .setConfirmButton(resources.getString(R.string.lottery_add_bank_confirm)) {
                disableFingerLogin()
            }
            .setCancelButton(resources.getString(R.string.browser_cancel), null)
            .showFrom(activity)
    }

    /**
     * First the protocol flag is cleared, then every stored authentication is removed. Only after
     * that does the host screen close.
     */
    private fun disableFingerLogin() {
        FingerLoginUtils.setBiometricProtocol(false)
        TradeBiometricManager.closeAllAuthentication()
        finish()
    }

    private fun onAccountChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // This cast assumes every adapter item is an EntrustAccount.
        val account = adapter.data[position] as EntrustAccount
        // Only the tv_open and tv_opened child views are handled. Clicks on any other child view
        // do nothing.
        if (view.id == R.id.tv_open) {
            onOpenFingerClick(account)
        } else if (view.id == R.id.tv_opened) {
            // Fingerprint login is removed only when the user confirms. The other two callbacks
            // are null.
            promptTrade(
                "提示", "确认要关闭该账号的指纹登录吗？", "确认", "取消",
                {
                    unbindFinger(account)
                }, null, null
            )
        }
    }

    private fun unbindFinger(account: EntrustAccount) {
        // The stored parameters are keyed by the three values mode, account and accountTypeId.
        TradeBiometricManager.deleteEncryptParam(
            account.mode,
            account.account,
            account.accountTypeId
        )
    }

    private fun onOpenFingerClick(account: EntrustAccount) {
        val currentLogin = DelegateLoginManager.getInstance().currentLogin
        // All three fields must match the current login: mode against tradeMode, account against
        // account, and accountTypeId against accountType. For example, the same account number
        // with a different type fails this test and takes the password path.
        val isCurrentSourceAccount =
            account.mode == currentLogin.tradeMode && account.account == currentLogin.account && account.accountTypeId == currentLogin.accountType
        if (isCurrentSourceAccount) {
            openFingerWithLoginData(currentLogin)
        } else {
            promptPasswordOpen(account)
        }
    }

    /**
     * The checks run in order. With no stored user, the result is false. If the password was
     * changed and needs reopening, it is false. If fingerprint is supported and this is the
     * current account, the result is whatever hasPin holds. Every other case returns true.
     */
    private fun isFingerOpened(account: EntrustAccount): Boolean {
        val solvaRia = UserRepository.findUser(
            account.mode, account.account,
            account.accountTypeId
        )
        if (solvaRia == null) {
            return false
        } else if (solvaRia.modifyPwdNeedReopen) {
            return false
        } else if (FingerLoginUtils.isFingerLoginSupported(
                solvaRia.mode,
                solvaRia.account,
                solvaRia.accountType
            )
            && FingerLoginUtils.isCurrentAccount(account)
        ) {
            return solvaRia.hasPin
        }
        return true
    }

    private fun openFingerWithLoginData(
        currentLogin: TradeLoginDataVo,
    ) {
        val requireActivity = requireActivity()
        // Enables fingerprint using the password and pin from the live login session. Success and
        // auth failure each show a toast. Errors and exceptions show nothing.
        TradeBiometricManager.openFingerprintAuthentication(
            requireActivity,
            currentLogin.tradeMode,
            currentLogin.account,
            currentLogin.accountType,
            currentLogin.accountPassword,
            currentLogin.pin,
            object : TradeBiometricManager.AuthCallback {
                override fun onSuccess(
                    pwd: String,
                    pin: String
                ) {
                    ToastUtils2.show(
                        context,
                        resources.getString(R.string.torvetor_3x_login_finger_open_sucess)
                    )
                }

                override fun onAuthFailed() {
                    ToastUtils2.show(
                        context,
                        resources.getString(R.string.torvetor_3x_login_finger_open_fail)
                    )
                }

                override fun onError(
                    errCode: Int,
                    errString: CharSequence
                ) {
                }

                override fun onException() {
                }

            }
        )
    }

    private fun promptPasswordOpen(
        account: EntrustAccount
    ) {
        // Asks only for a fingerprint here. The password and pin passed to onSuccess are not used.
        TradeBiometricManager.authenticateFingerprintOnly(
            requireActivity(),
            object : TradeBiometricManager.AuthCallback {
                override fun onSuccess(
                    pwd: String,
                    pin: String
                ) {
                    val intent = Intent(requireContext(), OpenFingerByPwdActivity::class.java)
                    // The login data built from the selected account is passed under the key
                    // "param_trade_login_data".
                    intent.putExtra(
                        "param_trade_login_data",
                        TradeAccountManager.buildLoginData(account)
                    )
                    startActivity(intent)
                    ToastUtils2.show(
                        context,
                        "验证成功,补充登录信息"
                    )
                }

                override fun onAuthFailed() {
                    ToastUtils2.show(
                        context,
                        resources.getString(R.string.torvetor_3x_login_finger_open_fail)
                    )
                }

                override fun onError(
                    errCode: Int,
                    errString: CharSequence
                ) {
                }

                override fun onException() {
                }
            }
        )
    }
}
