/*
 * A compound view that shows one shareholder account line, "<code> <account>", under a tip label.
 * Tapping it opens a wheel-picker dialog to choose another account. setup() must run first: it
 * records the account type and the FragmentManager, fills accountList from
 * TradeHelper.accountTable or MarginTradeConstants.records, and shows the entry at position.
 * Dialog confirms, selectAccount() and replaceAccount() all move position or edit accountList and
 * then refresh the shown text. getAccount() reads the account part back from that text.
 */
package com.torvetor.trade.entrust.query.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.ui.binding.ShareholderAccountBinding
import app.trade.TradeHelper
import app.trade.margin.entrust.MarginTradeConstants
import app.dialog.BaseDialog
import app.dialog.BaseDialog2 as BaseDialogFragment
import app.dialog.DialogViewHolder
import com.android.dazhihui.R
import com.torvetor.widget.dialog.ViewConvertListener
import torvetor.baseui.wheelpick.WheelPicker

class TradeShareholderAccountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without attaching, so the init block can add it as a child exactly once.
     */
    private val binding by lazy {
        ShareholderAccountBinding.inflate(LayoutInflater.from(context), this, false)
    }

    /**
     * This block runs before the fields declared below are initialised. That is harmless because
     * the click lambda only reads them later, when the view is tapped.
     */
    init {
        binding.root.setOnClickListener { onAccountClick(it) }
        addView(binding.root)
    }

    private var accountType = -1
    private var fragmentManager: FragmentManager? = null
    private val accountList: MutableList<String> = arrayListOf()
    private var dialog: BaseDialog? = null
    /**
     * Index into accountList. It can point past the list end; every reader checks it against size
     * before using it.
     */
    var position = 0
    private var picker: WheelPicker? = null

    private fun onAccountClick(view: View) {
        showAccountPicker()
    }

    fun getAccountView(): AppCompatTextView = binding.account

    /**
     * Rebuilds the list from TradeHelper.accountTable, skipping null rows and rows with fewer than
     * two columns. Column 0 is passed through formatCode and becomes the code part; column 1
     * becomes the account part.
     */
    fun loadMarginAccounts() {
        accountList.clear()
        TradeHelper.accountTable?.forEach {
            if (it == null) return@forEach
            if (it.size < 2) return@forEach
            val account = TradeHelper.formatCode(it[0]) + " " + it[1]
            accountList.add(account)
        }
    }

    /**
     * Edits every entry that contains oldValue, not just the first. For example, replacing "A1"
     * with "B1" turns "600000 A1" into "600000 B1". The shown text is refreshed only when the
     * edited entry is the one at position.
     */
    fun replaceAccount(oldValue: String, newValue: String) {
        accountList?.forEachIndexed { i, s ->
            if (s.contains(oldValue)) {
                accountList[i] = accountList[i].replace(oldValue, newValue)
                if (position == i && position < accountList.size) {
                    setAccount(accountList[position])
                }
            }
        }
    }

    /**
     * position is stored even when index is out of range. In that case the shown text stays
     * unchanged.
     */
    fun selectAccount(index: Int) {
        position = index
        if (index < accountList.size) {
            setAccount(accountList[index])
        }
    }

    /**
     * Type 0 loads common accounts and type 1 loads margin accounts. Any other type keeps the
     * current list and tip text.
     */
    fun setup(type: Int, fragmentManager: FragmentManager) {
        this.accountType = type
        this.fragmentManager = fragmentManager
        when (type) {
            0 -> {
                setTips("普通股东")
                loadCommonAccounts()
            }
            1 -> {
                setTips("两融股东")
                loadMarginAccounts()
            }
        }
        if (position < accountList.size) {
            setAccount(accountList[position])
        }
    }

    /**
     * A null price or quantity becomes empty text. A record with a null quantity yields "<code> ",
     * which getAccount() later reads back as "".
     */
    fun loadCommonAccounts() {
        accountList.clear()
        MarginTradeConstants.records?.forEach {
            val number: String = if (it.quantity == null) "" else it.quantity
            val code = if (it.price == null) "" else it.price
            val account: String = TradeHelper.formatCode(code) + " " + number
            accountList.add(account)
        }
    }

    /**
     * A new dialog is built on every call. It is shown only if setup() supplied a FragmentManager.
     */
    fun showAccountPicker() {
        val d: BaseDialog = BaseDialog.newInstance()
            .setTitle("切换股东账号").setLayoutId(R.layout.torvetor_entrustment_method_selector)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment?) {
                    if (holder == null) return
                    // Kept in the field so onConfirm can read the wheel's selection after the
                    // layout has been converted.
                    picker = holder.getView(R.id.wheel_picker) as WheelPicker?
                    picker?.setCurtain(true)
                    picker?.setCurtainColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_F7F7FC
                        )
                    )
                    picker?.setAtmospheric(true)
                    picker?.setData(accountList)
                    // Opens the wheel on the entry currently shown.
                    picker?.setSelectedItemPosition(position)
                }
            }).setDialogListener(object : BaseDialog.DatePickerDialogListener {
                override fun onCancel() {
                    dialog?.dismiss()
                }

                override fun onConfirm(baseDialog: BaseDialog?) {
                    // Confirm copies the wheel index into position and applies it if it is in
                    // range.
                    position = picker!!.getCurrentItemPosition()
                    if (position < accountList.size) {
                        setAccount(accountList[position])
                    }
                    dialog?.dismiss()
                }
            })
        dialog = d
        if (fragmentManager != null) dialog?.showDialog(
            fragmentManager!!
        )
    }

    // The shown text is "<code> <account>"; only the account part is returned.
    fun getAccount(): String {
        // A blank label returns "". So does text that does not split into exactly two parts on
        // single spaces, for example when the code itself contains a space.
        val raw = binding.account.text
        if (raw == null || raw.isEmpty()) {
            return ""
        }
        val accountText = binding.account.text
        val ss = accountText.split(" ")
        if (ss.size == 2) {
            return ss[1]
        }
        return ""
    }

    /**
     * A null argument leaves the previous text in place. The same holds for setTips.
     */
    fun setAccount(account: String?) {
        if (account != null)
            binding.account.text = account
    }

    fun setTips(tips: String?) {
        if (tips != null)
            binding.tips.text = tips
    }
}
