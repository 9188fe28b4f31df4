/*
 * Runs a screen that moves a stock position between an ordinary account and a credit account, in
 * the direction given by the "TYPE" argument. Typing or picking a code sends a fuzzy query to the
 * presenter. The results either choose a stock directly or open the search dialog. A chosen stock
 * triggers a transfer-info request, and the loaded info selects the shareholder account and, once
 * verification has passed, asks the presenter for further data. The quantity field is typed
 * through the host activity's in-app keyboard while the system soft keyboard is suppressed.
 * Submitting checks the inputs, shows a confirmation dialog and, on confirm, sends the request and
 * resets every piece of per-stock state through onQueryChanged.
 */
package com.torvetor.trade.entrust.margin

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.model.trade.Bean11102
import com.torvetor.trade.entrust.base.OperatePositionFragment
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity
import com.torvetor.trade.entrust.base.TradeOperateFragment
import com.torvetor.trade.entrust.base.TransactionActivity
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.margin.bean.Bean12150
import com.torvetor.trade.entrust.margin.presenter.TransferCollateralPresenter
import app.ui.binding.TransferCollateralBinding
import d.c.a.s.response.Result2
import app.trade.TradeHelper
import app.trade.margin.entrust.MarginTradeConstants
import app.util.FeatureConfig
import common.util.DensityUtil
import app.market.quotation.model.FuzzyMatchItem
import app.market.quotation.model.QuotationData
import app.market.quotation.model.TradeDialogMenu
import lib.platform.trade.entrust.view.margin.TransferCollateralView
import app.ui.font.TypeFaceManager
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.math.BigDecimal
import java.util.Locale

/**
 * Acts as the presenter's view and as the listener for the custom keyboard, so the presenter's
 * results and keyboard events all arrive through the overrides below.
 */
class TransferCollateralFragment : TradeOperateFragment<TransferCollateralPresenter>(), TransferCollateralView, KeyBoardLayout.KeyboardListener {

    lateinit var binding: TransferCollateralBinding
    /**
     * Read once, on first use; a missing bundle or key gives 0. The confirm dialog shows 0 as
     * ordinary-to-credit and any other value as credit-to-ordinary, and most branches below swap
     * the left and right pickers on this value.
     */
    private val transferType: Int by lazy { arguments?.getInt("TYPE", 0) ?: 0 }
    /**
     * Seeded from the launch arguments in onCreate and replaced by the host activity's stockCode
     * each time the fragment is shown again.
     */
    private var initialStockCode: String? = null

    /**
     * The next five fields hold per-stock state; onQueryChanged clears them whenever the query or
     * stock changes.
     */
    private var selectedStockCode: String? = null
    private var marketCode: String? = null
    /**
     * Set to "3" on reset and overwritten by str1021 of the loaded stock info; selectAccountByCode
     * may rewrite it.
     */
    private var businessType: String? = null
    private var rateValue: String? = null
    /**
     * Supplied by the presenter through setMaxTransferable and used by the max button, the
     * available label and the over-limit warning on submit.
     */
    private var maxTransferable: String? = null

    override fun getPresenter(): TransferCollateralPresenter = TransferCollateralPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialStockCode = arguments?.getString(TransactionActivity.stockCodeKey)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = TransferCollateralBinding.inflate(inflater, container, false)

        // With trading enabled there are two pickers, and index 1 goes to the credit side: the
        // right picker for transferType 0, the left one otherwise. Later code reads the credit
        // account from the same side.
        if (MarginTradeConstants.isTradeEnabled()) {
            if (transferType == 0) {
                binding.left.setup(0, childFragmentManager)
                binding.right.setup(1, childFragmentManager)
            } else {
                binding.left.setup(1, childFragmentManager)
                binding.right.setup(0, childFragmentManager)
            }
        } else {
            // Without trading enabled, the pair of pickers and the arrow are replaced by one
            // shareholder-account picker that plays the credit role.
            binding.left.visibility = View.GONE
            binding.arrow.visibility = View.GONE
            binding.right.visibility = View.GONE
            binding.shareholderAccount.visibility = View.VISIBLE
            binding.shareholderAccountLine.visibility = View.VISIBLE
            binding.shareholderAccount.configure(1, childFragmentManager)
        }
        // Runs after the visibility branch above because it checks whether the shareholder picker
        // is visible.
        adjustLayoutForTablet()
        binding.stockCodeName.getCodeView().setOnClickListener {
            // Clearing the quantity field's focus first makes its focus listener hide the custom
            // keyboard before the search dialog opens.
            binding.number.inputEdit.clearFocus()
            binding.stockCodeName.getCodeView().requestFocus()
            tradeStockSearchDialog.showWithCode(childFragmentManager, "TradeStockSearchDialog", binding.stockCodeName.getCodeView().text.toString())
        }
        bindEditListeners()

        binding.number.label.text = "委托数量"
        binding.number.inputEdit.hint = "请输入委托数量"
        binding.number.maxButton.setOnClickListener {
            // An empty, null or "0" maximum leaves the quantity unchanged.
            if (maxTransferable.isNullOrEmpty() || maxTransferable == "0")
                return@setOnClickListener
            binding.number.setNumber(maxTransferable)
        }
        binding.subscribe.setOnClickListener {
            submitTransfer()
        }

        if (transferType == 0) {
            binding.myPosition.setText("普通持仓")
            titles = arrayListOf("普通持仓")
            switchTab(position)
        } else {
            binding.myPosition.setText("两融持仓")
            titles = arrayListOf("两融持仓")
            switchTab(position)
        }

        // A code passed in at launch is shown and queried at once; if the query returns a single
        // match, onStockSearchResults chooses it without user input.
        val stockCode = initialStockCode
        if (stockCode != null) {
            binding.stockCodeName.getCodeView().setText(stockCode)
            presenter.queryFuzzyMatches(stockCode)
        }

        return binding.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            onQueryChanged()
        } else {
            // The cast requires the host to be TransferCollateralActivity; any other host throws
            // here.
            val activity = activity as TransferCollateralActivity
            initialStockCode = activity.stockCode
            val stockCode = initialStockCode
            if (stockCode != null) {
                binding.stockCodeName.getCodeView().setText(stockCode)
                presenter.queryFuzzyMatches(stockCode)
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        // Each non-empty edit sends an upper-cased fuzzy query; clearing the text sends nothing.
        if (!s.isNullOrEmpty()) {
            presenter.queryFuzzyMatches(s.toString().uppercase(Locale.ROOT))
        }
    }

    override fun onKeyBoardHidden() {
        binding.number.inputEdit.clearFocus()
    }

    override fun onQueryChanged() {
        // Values are cleared before the views are reset, so the max button and labels cannot act
        // on the previous stock's maximum.
        binding.rootLayout.scrollTo(0, 0)
        selectedStockCode = null
        marketCode = null
        businessType = "3"
        rateValue = null
        maxTransferable = null
        if (MarginTradeConstants.isTradeEnabled()) {
            // Each picker goes back to its first entry, and when the feature flags allow it the
            // first label is swapped for the second; onStockStaticLoaded can swap them back later.
            binding.left.selectAccount(0)
            if (FeatureConfig.isMarginBjSupported()) {
                if (!TradeHelper.isBjCapitalHidden())
                    binding.left.replaceAccount("京A", "股转A")
            }
            binding.right.selectAccount(0)
            if (FeatureConfig.isMarginBjSupported()) {
                if (!TradeHelper.isBjCapitalHidden())
                    binding.right.replaceAccount("京A", "股转A")
            }
        } else {
            binding.shareholderAccount.selectAccount(0)
            if (FeatureConfig.isMarginBjSupported()) {
                if (!TradeHelper.isBjCapitalHidden())
                    binding.shareholderAccount.replaceAccount("京A", "股转A")
            }
        }
        binding.stockCodeName.clearInputs()
        binding.number.setNumber("")
        binding.availableNumber.text = "可用--"
    }

    override fun onStockPicked(code: String?, name: String?) {
        super.onStockPicked(code, name)
        // The reset runs first because it clears the code and name inputs; setting the picked
        // values before it would wipe them.
        onQueryChanged()
        if (name != null) {
            binding.stockCodeName.setName(name)
        }
        if (code != null) {
            binding.stockCodeName.setCode(code)
            presenter.queryFuzzyMatches(code)
        }
    }

    override fun onStockChosen(stock: FuzzyMatchItem?) {
        onQueryChanged()
        binding.stockCodeName.setCode(stock?.code)
        selectedStockCode = stock?.code
        try {
            // Keeps the first two characters of the market code. A null stock, or a market code
            // shorter than two characters, throws and is caught, which leaves marketCode null; for
            // example, a four-character value keeps its first two.
            marketCode = stock!!.marketCode.substring(0, 2)
        } catch (e: Exception) {
            marketCode = null
        }

        // No transfer-info request is sent without a code.
        if (selectedStockCode.isNullOrEmpty())
            return
        presenter.requestTransferInfo(marketCode, selectedStockCode)
    }

    override fun onStockInfoLoaded(bean11102: Bean11102?) {
        // The bean is asserted non-null. The rate is scaled to two places and then formatted
        // before it is passed on.
        businessType = bean11102!!.str1021
        binding.stockCodeName.setName(bean11102.str1037)
        rateValue = bean11102.str1181
        rateValue = TradeHelper.formatValue(TradeHelper.scaleValue(rateValue, 2))
        // The account selection runs before the account is read, so the value read below reflects
        // this stock's business type.
        selectAccountByCode(businessType)
        // The credit-side picker is read: right for transferType 0, left otherwise, or the single
        // picker when trading is disabled.
        val shareholderAccount = if (MarginTradeConstants.isTradeEnabled()) {
            if (transferType == 0) {
                binding.right.getAccount()
            } else {
                binding.left.getAccount()
            }
        } else {
            binding.shareholderAccount.getAccount()
        }

        // Until verification has passed, the verify screen opens and this screen closes instead of
        // calling the presenter.
        if (!TransferCollateralVerifyFragment.verified) {
            openActivity(TransferCollateralVerifyActivity::class.java)
            finish()
        } else {
            presenter.submitTransfer(transferType, businessType, shareholderAccount, selectedStockCode, rateValue)
            presenter.requestStockDynamics(false, marketCode, selectedStockCode, businessType)
        }
    }

    override fun onStockSearchResults(fuzzyMatchItem: List<FuzzyMatchItem>) {
        try {
            val dialog = tradeStockSearchDialog.dialog
            // While the search dialog is open, the results only refresh its list.
            if (dialog != null && dialog.isShowing()) {
                tradeStockSearchDialog.showSearchResults(fuzzyMatchItem.toMutableList())
                return
            }
            // A single match is chosen directly. Several matches pick the one whose code and name
            // both equal the current inputs, and the dialog opens if none does. An empty list
            // falls back to the typed code.
            if (fuzzyMatchItem.size == 1) {
                onStockChosen(fuzzyMatchItem[0])
            } else if (fuzzyMatchItem.size > 1) {
                val length = fuzzyMatchItem.size
                for (i in 0 until length) {
                    if (TextUtils.equals(fuzzyMatchItem[i].code, binding.stockCodeName.getStockCodeValue())
                        &&
                        TextUtils.equals(fuzzyMatchItem[i].name, binding.stockCodeName.getStockNameValue())
                    ) {
                        binding.stockCodeName.clearInputs()
                        onStockChosen(fuzzyMatchItem[i])
                        return
                    }
                }
                // The dialog is checked again so that a dialog opened in the meantime is not
                // stacked.
                if (tradeStockSearchDialog.dialog != null && tradeStockSearchDialog.dialog!!.isShowing()) {
                    return
                }
                // The code is read before the inputs are cleared, because clearing would empty it.
                val code = binding.stockCodeName.getStockCodeValue()
                binding.stockCodeName.clearInputs()
                tradeStockSearchDialog.showWithCode(childFragmentManager, "TradeStockSearchDialog", code)
            } else if (fuzzyMatchItem.size == 0) {
                if (!TextUtils.isEmpty(binding.stockCodeName.getStockCodeValue()) &&
                    !TextUtils.isEmpty(binding.stockCodeName.getStockNameValue())
                ) {
                    // The typed code is used only when both the code and the name are filled, and
                    // it goes out with whatever marketCode is currently held.
                    selectedStockCode = binding.stockCodeName.getStockCodeValue()
                    presenter.requestTransferInfo(marketCode, selectedStockCode)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onStockStaticLoaded(stock: QuotationData?) {
        if (stock == null)
            return
        val stockType = stock.tierCode
        // The stock counts when its tier code is "3", when bit 28 of flags is set, or when its
        // code starts with "BJ". For example, flags 0x10000000 give (flags shr 28) and 1 = 1,
        // which is greater than 0.
        val isBjStock = "3" == stockType || stock.flags shr 28 and 1 > 0 || stock.code.startsWith("BJ")
        if (!isBjStock)
            return

        if (FeatureConfig.isBjStockExchangeSupported()) {
            if (!TradeHelper.isBjCapitalHidden()) {
                if (MarginTradeConstants.isTradeEnabled()) {
                    // Reverses the label swap made in onQueryChanged, on both pickers.
                    binding.left.replaceAccount("股转A", "京A")
                    binding.right.replaceAccount("股转A", "京A")
                } else {
                    binding.shareholderAccount.replaceAccount("股转A", "京A")
                }
            }
        }
    }

    override fun showAvailableAmount(unit: String?) {
        // An empty maximum shows "可用0" with no unit. Otherwise the value is followed by the unit,
        // and "张" and "手" are shown as their mapped words. For example, "500" with unit "股" gives
        // "可用500股".
        binding.availableNumber.text = "可用" +
                (if (maxTransferable.isNullOrEmpty()) "0" else maxTransferable +
                        (if (TextUtils.equals("张", unit)) "百面额"
                        else if (TextUtils.equals("手", unit)) "千面额"
                        else unit))
    }

    override fun setMaxTransferable(maxTransferable: String?) {
        // Only stores the value; the label changes when showAvailableAmount is called.
        this.maxTransferable = maxTransferable
    }

    override fun showAccountInfo(result: Result2?) {
        showMessage(result?.getMessage())
    }

    fun submitTransfer() {
        binding.number.inputEdit.clearFocus()
        // An empty code or quantity, or a quantity containing a decimal point, stops the
        // submission with a toast.
        if (binding.stockCodeName.getCodeView().getText().toString().length == 0 ||
            binding.number.inputEdit.getText().isNullOrEmpty()
        ) {
            showShortToast("  证券代码、划转数量都必须填写。")
            return
        } else if (binding.number.inputEdit.getText().toString().contains(".")) {
            showShortToast(" 划转数量必须为100的整数倍。 ")
            return
        }
        // compareTo returns 1 only when the quantity is larger: 1200 against a maximum of 1000
        // adds a warning subtitle, but the submission still goes ahead.
        val amountTip =
            if (
                maxTransferable != null && !maxTransferable.isNullOrEmpty() &&
                BigDecimal(binding.number.inputEdit.text.toString()).compareTo(BigDecimal(maxTransferable)) == 1
            ) {
                "划转数量大于最大可划转数量，划转可能不成功。\n"
            } else {
                ""
            }
        val title = if (transferType == 0) "您确认转入吗？" else "您确认转出吗？"
        val dialogModel = DialogModel.create()
        dialogModel.add("划转类型", if (transferType == 0) "普通转信用" else "信用转普通")

        // The dialog rows mirror the picker roles: the credit account comes from the right picker
        // for transferType 0 and from the left one otherwise, and the ordinary account from the
        // opposite picker.
        if (MarginTradeConstants.isTradeEnabled()) {
            if (transferType == 0) {
                dialogModel.add("信用账号:", binding.right.getAccountView().text.toString())
            } else {
                dialogModel.add("信用账号:", binding.left.getAccountView().text.toString())
            }
            if (transferType == 0) {
                dialogModel.add("普通账号:", binding.left.getAccountView().text.toString())
            } else {
                dialogModel.add("普通账号:", binding.right.getAccountView().text.toString())
            }
        } else {
            dialogModel.add("信用账号:", binding.shareholderAccount.getAccountView().text.toString())
        }
        dialogModel.add("证券名称:", binding.stockCodeName.getStockNameValue())
        dialogModel.add("证券代码:", binding.stockCodeName.getCodeView().getText().toString())
        dialogModel.add("委托数量:", binding.number.inputEdit.text.toString())


        TradeBaseDialog.Builder()
            .title(title)
            .fromDialogModel(dialogModel)
            .subtitle(amountTip)
            .textColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_text_color))
            .addMenu(TradeDialogMenu.Builder().setName(getString(R.string.cancel)).build())
            .addMenu(TradeDialogMenu.Builder()
                .setName(getString(R.string.confirm))
                .setColor(resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color))
                .setOnClickListener {
                    // Verification is checked again at confirm time, since it may not have been
                    // checked when the stock info loaded.
                    if (!TransferCollateralVerifyFragment.verified) {
                        openActivity(TransferCollateralVerifyActivity::class.java)
                        finish()
                        return@setOnClickListener
                    }
                    val accountPosition: Int
                    val otherAccountPosition: Int
                    // accountPosition is the credit picker's index and otherAccountPosition the
                    // ordinary one's; with a single picker the second is 0.
                    if (MarginTradeConstants.isTradeEnabled()) {
                        accountPosition = if (transferType == 0) {
                            binding.right.position
                        } else {
                            binding.left.position
                        }
                        otherAccountPosition = if (transferType == 0) {
                            binding.left.position
                        } else {
                            binding.right.position
                        }
                    } else {
                        accountPosition = binding.shareholderAccount.position
                        otherAccountPosition = 0
                    }

                    presenter.requestCollateralInfo(transferType,
                        binding.stockCodeName.getStockCodeValue(),
                        binding.number.inputEdit.text.toString(),
                        accountPosition,
                        otherAccountPosition)
                    // The form resets right after the request is sent, without waiting for the
                    // presenter's reply.
                    onQueryChanged()
                }
                .build())
            .activity(WeakReference(activity))
            .build()
            .show()
    }

    override fun onTransferSuccess(bean12150: Bean12150?) {
        showMessage("划转成功，委托编号：${bean12150?.str1042}")
        val currentFragment = currentFragment
        // Only a visible position list is reloaded, so it shows the quantities after the transfer.
        if (currentFragment is OperatePositionFragment) {
            currentFragment.loadData(false)
        }
    }

    private fun bindEditListeners() {
        // Suppresses the system keyboard so that taps and focus on the quantity field bring up
        // only the custom keyboard.
        disableSoftInput(binding.number.inputEdit)
        binding.number.inputEdit.setOnClickListener {
            showKeyBoard()
        }
        binding.number.inputEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showKeyBoard()
            } else {
                // Hiding is skipped when the host is not a SubtitleTabLayoutActivity, whereas
                // showKeyBoard casts without checking.
                val activity = activity
                var keyBoard: View? = null
                if (activity is SubtitleTabLayoutActivity<*>) {
                    keyBoard = activity.keyBoard
                }
                keyBoard?.visibility = View.GONE
            }
        }
    }

    /**
     * 在有输入框时调用此方法打开键盘
     */
    private fun showKeyBoard() {
        val keyBoard = (activity as SubtitleTabLayoutActivity<*>).keyBoard
        // This fragment is registered as the keyboard listener only when it is not one already, so
        // onKeyBoardHidden reaches it.
        if (keyBoard.keyBoardLayoutListener !== this) {
            keyBoard.keyBoardLayoutListener = this
        }
        keyBoard.setStyle(0)
        // Binds the shared keyboard to the quantity field, so keystrokes go there and not to the
        // code field.
        keyBoard.currentEdit = binding.number.inputEdit

        keyBoard.isKeyBoardShow = true
        keyBoard.binding.subscribeButton.text = "申请"
        keyBoard.binding.subscribeButton.background =
            resources.getDrawable(R.drawable.torvetor_3x_entrust_subscribe_button_background)
        keyBoard.show()
        // The shortcut bar is hidden after show().
        keyBoard.binding.shortcutBar.visibility = View.GONE
    }

    private val isSpecialBusiness: Boolean
        get() = "22" == businessType

    /**
     * Walks TradeHelper.stockRows, where column 0 is compared with the code and column 2 with "1".
     * Every matching row selects its index on the credit picker, and the first matching row
     * flagged "1" stops the scan. For example, if rows 1 and 3 match and only row 3 is flagged,
     * index 3 is chosen; with no flag the last match, 3, also wins. Returns whether any row
     * matched.
     */
    private fun selectAccountByCode(code: String?): Boolean {
        if (code == null)
            return false
        var exist = false
        try {
            // Rows matching the code; a row flagged "1" in column 2 ends the search
            if (TradeHelper.stockRows != null && TradeHelper.stockRows.size != 0) {
                for (i in TradeHelper.stockRows.indices) {
                    try {
                        if (TradeHelper.stockRows[i][0] == code) {
                            try {
                                if (TradeHelper.stockRows[i][2]
                                        != null && TradeHelper.stockRows[i][2] == "1"
                                ) {
                                    if (MarginTradeConstants.isTradeEnabled()) {
                                        if (transferType == 0) binding.right.selectAccount(i) else binding.left.selectAccount(
                                            i)
                                    } else {
                                        binding.shareholderAccount.selectAccount(i)
                                    }
                                    exist = true
                                    break
                                }
                                if (MarginTradeConstants.isTradeEnabled()) {
                                    if (transferType == 0) binding.right.selectAccount(i) else binding.left.selectAccount(
                                        i)
                                } else {
                                    binding.shareholderAccount.selectAccount(i)
                                }
                                exist = true
                            } catch (ignored: Exception) {
                                // An exception while reading column 2 of a matching row returns
                                // true immediately, before the later records pass runs.
                                return true
                            }
                        }
                    } catch (ignored: Exception) {
                        // Any other exception for a row ends the method with the result reached so
                        // far.
                        return exist
                    }
                }
                // With no match and business type "22", the same scan runs for rows coded "3" and
                // rewrites businessType to that code. Once that happens, isSpecialBusiness is
                // false for the records pass below.
                if (!exist && isSpecialBusiness) {
                    for (i in TradeHelper.stockRows.indices) {
                        if ("3" == TradeHelper.stockRows[i][0]) {
                            if (TradeHelper.stockRows[i][2] != null &&
                                TradeHelper.stockRows[i][2] == "1"
                            ) {
                                if (MarginTradeConstants.isTradeEnabled()) {
                                    if (transferType == 0) {
                                        binding.right.selectAccount(i)
                                    } else {
                                        binding.left.selectAccount(i)
                                    }
                                } else {
                                    binding.shareholderAccount.selectAccount(i)
                                }
                                businessType = TradeHelper.stockRows[i][0]
                                break
                            }
                            if (MarginTradeConstants.isTradeEnabled()) {
                                if (transferType == 0) {
                                    binding.right.selectAccount(i)
                                } else {
                                    binding.left.selectAccount(i)
                                }
                            } else {
                                binding.shareholderAccount.selectAccount(i)
                            }
                            businessType = TradeHelper.stockRows[i][0]
                        }
                    }
                }
            }

            // Applies the same last-match-or-first-flag rule to MarginTradeConstants.records,
            // using price as the code and date as the flag, on the ordinary-side picker. This pass
            // never changes the return value.
            if (MarginTradeConstants.records != null) {
                for (i in MarginTradeConstants.records.indices) {
                    val gdRecord = MarginTradeConstants.records[i]
                    if (gdRecord.price == code) {
                        if (gdRecord.date != null && gdRecord.date == "1") {
                            if (transferType == 0) {
                                binding.left.selectAccount(i)
                            } else {
                                binding.right.selectAccount(i)
                            }
                            break
                        }
                        if (transferType == 0) binding.left.selectAccount(i) else binding.right.selectAccount(i)
                    }
                }

                if (!exist && isSpecialBusiness) {
                    for (i in MarginTradeConstants.records.indices) {
                        val gdRecord = MarginTradeConstants.records[i]
                        if ("3" == gdRecord.price) {
                            if (gdRecord.date != null && gdRecord.date == "1") {
                                if (transferType == 0) {
                                    binding.left.selectAccount(i)
                                } else {
                                    binding.right.selectAccount(i)
                                }
                                break
                            }
                            if (transferType == 0) binding.left.selectAccount(i) else binding.right.selectAccount(i)
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
        return exist
    }

    fun adjustLayoutForTablet() {
        // Acts only when TypeFaceManager.isElder() returns true; it then enlarges text, the submit
        // button and the arrow image.
        if (TypeFaceManager.isElder()) {
            if (binding.shareholderAccount.visibility == View.VISIBLE)
                binding.shareholderAccount.applyTextSizes()
            binding.stockCodeName.applyTextSize()
            binding.number.applyTextSizes()
            binding.availableNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // The height is written back through setLayoutParams so that the view lays out again
            // with the new size.
            val layoutParams = binding.subscribe.getLayoutParams()
            layoutParams.height = DensityUtil.dpToPx(48f)
            binding.subscribe.setLayoutParams(layoutParams)
            binding.subscribe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            val layoutParams1 =
                binding.imgArrowLeft.getLayoutParams() as ViewGroup.MarginLayoutParams
            layoutParams1.width = DensityUtil.dpToPx(16f)
            layoutParams1.height = DensityUtil.dpToPx(30f)
            layoutParams1.setMargins(DensityUtil.dpToPx(12f), DensityUtil.dpToPx(6f), 0, 0)
            binding.imgArrowLeft.setLayoutParams(layoutParams1)
            binding.myPosition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        }
    }

    private fun disableSoftInput(editText: EditText) {
        // On old API levels the input type is set to TYPE_NULL. On newer levels the window's soft
        // input is set to always hidden, which affects the whole activity window, and the field is
        // told not to show the keyboard on focus.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            var setShowSoftInputOnFocus: Method? = null
            try {
                // Looks up setShowSoftInputOnFocus through reflection and falls back to
                // setSoftInputShownOnFocus when the first name throws.
                setShowSoftInputOnFocus =
                    EditText::class.java.getMethod("setShowSoftInputOnFocus",
                        Boolean::class.javaPrimitiveType)
            } catch (ignored: Exception) {
                try {
                    setShowSoftInputOnFocus =
                        EditText::class.java.getMethod("setSoftInputShownOnFocus",
                            Boolean::class.javaPrimitiveType)
                } catch (ignored: NoSuchMethodException) {
                }
            }

            if (setShowSoftInputOnFocus != null) {
                setShowSoftInputOnFocus.setAccessible(false)
                try {
                    // If the call fails, or neither method was found, the field falls back to
                    // TYPE_NULL, so the system keyboard stays suppressed either way.
                    setShowSoftInputOnFocus.invoke(editText, false)
                } catch (e: Exception) {
                    editText.inputType = InputType.TYPE_NULL
                }
            } else {
                editText.inputType = InputType.TYPE_NULL
            }
        }
    }

    companion object
}
