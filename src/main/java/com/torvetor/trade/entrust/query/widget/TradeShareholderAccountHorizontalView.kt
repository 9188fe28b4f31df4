/*
 * Shows the selected shareholder account as a "<market> <account>" entry beside a tips label, and
 * lets the user switch accounts in a wheel-picker dialog. `configure` picks the source by type (0
 * for shareholder records, 1 for the account table), fills `accounts` and shows the entry at
 * `position`. `accounts` and `position` are shared by loading, `selectAccount`, `replaceAccount`
 * and the picker. Tapping the row builds the dialog over the same list, and confirming stores the
 * picker's index as the new `position`. `configure` must run first, since it supplies the fragment
 * manager the dialog needs.
 */
package com.torvetor.trade.entrust.query.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.ui.binding.AccountBinding
import app.core.base.ui.delegate.data.EntrustManager
import app.trade.margin.entrust.MarginTradeConstants
import app.dialog.BaseDialog
import app.dialog.BaseDialog2 as BaseDialogFragment
import app.dialog.DialogViewHolder
import com.android.dazhihui.R
import com.torvetor.widget.dialog.ViewConvertListener
import torvetor.baseui.wheelpick.WheelPicker

class TradeShareholderAccountHorizontalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding by lazy {
        AccountBinding.inflate(LayoutInflater.from(context), this, false)
    }

    /**
     * Both are replaced on each `showAccountPicker`. `picker` is set when the dialog's view is
     * converted and read on confirm.
     */
    private var dialog: BaseDialog? = null
    private var picker: WheelPicker? = null
    private var fragmentManager: FragmentManager? = null
    /**
     * This index can exceed the list size; every read below checks it against `accounts.size`
     * before showing an entry.
     */
    var position = 0
    private var accountType = -1
    private val accounts = ArrayList<String>()

    init {
        binding.root.setOnClickListener(this::onAccountClick)
        addView(binding.root)
    }

    fun getAccountView(): AppCompatTextView {
        return binding.account
    }

    private fun onAccountClick(v: View) {
        showAccountPicker()
    }

    /**
     * Each row with at least two items gives "<market name of row[0]> row[1]". Null or shorter
     * rows are skipped, and a null table leaves the list empty. The shown text is not refreshed
     * here.
     */
    fun loadAccountTable() {
        accounts.clear()
        EntrustManager.accountTable?.forEach {
            if (it != null && it.size >= 2) {
                accounts.add("${EntrustManager.getMarketName(it[0])} ${it[1]}")
            }
        }
    }

    /**
     * This does a plain substring replace in every entry that contains `oldAccount`. The text is
     * refreshed only when the changed entry is the selected one. For example, with ["A 111", "B
     * 222"] at position 1, replacing "222" with "333" makes entry 1 "B 333" and updates the text.
     */
    fun replaceAccount(oldAccount: String, newAccount: String) {
        for (i in accounts.indices) {
            if (accounts[i].contains(oldAccount)) {
                accounts[i] = accounts[i].replace(oldAccount, newAccount)
                if (position == i && position < accounts.size) {
                    setAccount(accounts[position])
                }
            }
        }
    }

    /**
     * `p` is stored even when out of range; the text changes only for a valid index.
     */
    fun selectAccount(p: Int) {
        position = p
        if (p < accounts.size) {
            setAccount(accounts[p])
        }
    }

    /**
     * Any other type changes neither the list nor the tips. The entry at the current position is
     * then shown when it exists.
     */
    fun configure(type: Int, fragmentManager: FragmentManager) {
        accountType = type
        this.fragmentManager = fragmentManager
        // 0: ordinary shareholder accounts, 1: margin trading accounts
        when (type) {
            0 -> {
                setTips("普通股东")
                loadShareholderAccounts()
            }
            1 -> {
                setTips("两融股东")
                loadAccountTable()
            }
        }
        if (position < accounts.size) {
            setAccount(accounts[position])
        }
    }

    fun applyTextSizes() {
        binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        binding.account.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
    }

    /**
     * One entry is built per record, with no skipping. Null fields become "", the market name
     * comes from the record's `price`, and the text is "<market> <quantity>".
     */
    fun loadShareholderAccounts() {
        accounts.clear()
        MarginTradeConstants.records?.forEach {
            val type = it.quantity ?: ""
            val account = it.price ?: ""
            accounts.add("${EntrustManager.getMarketName(account)} $type")
        }
    }

    /**
     * A null value keeps the previous text.
     */
    fun setAccount(value: String?) {
        if (value == null) {
            return
        }
        binding.account.text = value
    }

    // Entries are shown as "<market> <account>"; only the account part is returned
    fun getAccount(): String = run {
        val value = binding.account.text
        if (value.isNullOrEmpty()) "" else {
            // For example, "A 123" gives "123". Text with more than one space, such as "A B 123",
            // gives "".
            val arr = value.split(" ")
            if (arr.size != 2) "" else arr[1]
        }
    }

    /**
     * A new dialog is built on every tap. Without a fragment manager from `configure`, it returns
     * without showing.
     */
    fun showAccountPicker() {
        dialog = BaseDialog.newInstance()
            .setTitle("切换股东账号")
            .setLayoutId(R.layout.torvetor_entrustment_method_selector)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: DialogViewHolder?, dialog: BaseDialogFragment?) {
                    if (holder == null) {
                        return
                    }
                    picker =
                        holder.getView(R.id.wheel_picker) as WheelPicker?
                    picker?.setCurtain(true)
                    picker?.curtainColor = ContextCompat.getColor(context, R.color.color_F7F7FC)
                    picker?.setAtmospheric(true)
                    // The picker shows the same list, starting at the current position.
                    picker?.data = accounts
                    picker?.selectedItemPosition = position
                }
            })
            .setDialogListener(object : BaseDialog.DatePickerDialogListener {
                override fun onCancel() {
                    dialog?.dismiss()
                }

                override fun onConfirm(d: BaseDialog?) {
                    // The picker's index becomes the new position; the text changes only when that
                    // index is within the list.
                    position = picker!!.currentItemPosition
                    if (position < accounts.size) {
                        setAccount(accounts[position])
                    }
                    dialog?.dismiss()
                }
            })
        if (fragmentManager == null || dialog == null) {
            return
        }
        dialog!!.showDialog(fragmentManager!!)
    }

    fun setTips(value: String?) {
        if (value == null) return
        binding.tips.text = value
    }
}
