/*
 * Builds the quick buy/sell cancel page shown inside a ShortcutDialogFragment, with a
 * CancelOrderFragment embedded in its frame layout. Back, close and account clicks all call back
 * into that parent dialog. Each resume redraws the user name, account number and trade-mode icon
 * from shared trade state. When the IS_PROTECT_ACCOUNT preference is set, the name and account are
 * masked.
 */
package com.torvetor.trade.entrust.shortcut

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.android.dazhihui.R
import com.torvetor.trade.entrust.dialog.ShortcutDialogFragment

import app.ui.binding.QuickBuySellCancelBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.delegate.main.BaseTradeFragment
import app.net.TradeConstants
import app.trade.TradeHelper
import app.util.PrefsHelper
import app.entrust.query.fragment.CancelOrderFragment

/**
 * 快速买卖撤单
 */
class QuickBuySellCancelFragment : BaseTradeFragment<BasePresenter2<BaseView2>>() {
    lateinit var binding: QuickBuySellCancelBinding
    /**
     * Cast on first access, so it throws if the parent is not a ShortcutDialogFragment; the
     * account click below checks the type instead.
     */
    val shortcutDialogFragment by lazy { parentFragment as ShortcutDialogFragment }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = QuickBuySellCancelBinding.inflate(inflater, container, false)
        binding.backButton.apply {
            setOnClickListener {
                shortcutDialogFragment.showTradeMessage("菜单")
            }
        }
        binding.closeButton.setOnClickListener {
            shortcutDialogFragment.dismiss()
        }
        binding.accountLayout.setOnClickListener {
            val fragment = parentFragment ?: return@setOnClickListener
            if (fragment is ShortcutDialogFragment) {
                fragment.launchLogin()
            }
        }

        val childFragment = CancelOrderFragment()
        // Adds the cancel-order child only when no fragment with this tag exists, so a recreated
        // view does not stack a second copy.
        if (childFragmentManager.findFragmentByTag("撤单") == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.frame_layout, childFragment, "撤单")
                .commitAllowingStateLoss()
        }

        return binding.root
    }

    /**
     * Runs on every resume, so a changed protect preference or login shows up when returning to
     * this page; binding must already be set by onCreateView.
     */
    override fun onResume() {
        super.onResume()
        val prefs = PrefsHelper.getInstance(requireContext())
        val protect = prefs.getBoolean("IS_PROTECT_ACCOUNT", false)

        // 隐藏姓名时仅保留首字
        val sbName = StringBuilder()
        TradeConstants.userName?.let {
            if (protect) {
                // Keeps the first character and replaces the rest with two stars, so "Zhang"
                // becomes "Z**"; an empty name has no match and stays empty.
                val salt = """^(.)[\s\S]*""".toRegex().replace(it, "$1**")
                sbName.append(salt)
            } else {
                sbName.append(it)
            }
        }
        binding.nameText.setText(sbName)

        // 隐藏账号时仅保留后四位
        val sbAccount = StringBuilder()
        TradeConstants.accountNumber?.let {
            if (protect) {
                val len = it.length
                val diff = len - 4
                // Accounts shorter than four characters are shown whole behind the stars, so "123"
                // becomes "***123".
                if (diff < 0) {
                    val salt = """(\w{0})(\w{$len})""".toRegex().replace(it, "***$2")
                    sbAccount.append("$salt ")
                } else {
                    // Hides the first len-4 characters, so "12345678" (diff 4) becomes "***5678";
                    // every branch appends a trailing space.
                    val salt = """(\w{$diff})(\w{4})""".toRegex().replace(it, "***$2")
                    sbAccount.append("$salt ")
                }
            } else {
                sbAccount.append("$it ")
            }
        }
        binding.accountText.setText(sbAccount)
        // 交易模式（普通/保证金）
        val tradeModeDrawable = if (TradeHelper.tradeMode == 1) {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_torvetor_trade_mode_margin)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_torvetor_trade_mode_normal)
        }
        binding.accountText.setCompoundDrawablesWithIntrinsicBounds(null, null, tradeModeDrawable, null)
    }

}
