/*
 * Runs the entry form for repaying borrowed securities, in one of two modes: automatic sequential
 * repayment ("自动顺序还券") or designated-contract repayment ("指定合约还券"). The current mode is not a
 * field; it is the text of the designatedContract label, and every branch checks it with
 * contains(). A stock can come from the search dialog, a row of the "负债" tab, or the result of the
 * owing list activity. Each source leads into one presenter chain: searchStock gives
 * onSearchResult, then onStockChosen calls queryStockInfo, and onStockInfo fires queryRepayAmount,
 * whose answer reaches onRepayInfo. Submission goes through showConfirmDialog to
 * presenter.submitRepay, and the outcome comes back in onEntrustSuccess or onError. The stock,
 * account and contract fields are shared by all of these callbacks and are wiped by onQueryChanged
 * (full reset) or clear (partial reset). The quantity field uses the host activity's custom
 * keyboard instead of the system one.
 */
package com.torvetor.trade.entrust.margin

import android.app.Activity
import android.content.Intent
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
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.DialogModel
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.ui.model.trade.Bean12124
import com.torvetor.trade.entrust.base.SubtitleTabLayoutActivity
import com.torvetor.trade.entrust.base.TradeOperateFragment
import com.torvetor.trade.entrust.custom.KeyBoardLayout
import com.torvetor.trade.entrust.dialog.TradeBaseDialog
import com.torvetor.trade.entrust.margin.bean.Bean12026
import com.torvetor.trade.entrust.margin.presenter.CertificatePresenter
import com.torvetor.trade.entrust.query.OwingBondsFragment
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity
import com.torvetor.trade.entrust.query.base.TradeTableBaseFragment
import app.ui.binding.CertificateBinding
import app.trade.TradeHelper
import app.ui.dialog.BaseDialog
import app.util.FeatureConfig
import d.c.a.s.response.Result2 as ErrorBean
import common.util.DensityUtil
import app.trade.entrust.common.contract.CertificateContract
import app.market.quotation.model.QuotationData
import app.market.quotation.model.TradeDialogMenu
import app.market.quotation.model.FuzzyMatchItem
import app.ui.font.TypeFaceManager
import java.lang.reflect.Method
import java.util.ArrayList
import java.util.Hashtable
import java.lang.ref.WeakReference

/**
 * Serves as the view for CertificatePresenter and as the listener of the activity's shared custom
 * keyboard, so the keyboard's confirm key opens the same confirm dialog as the subscribe button.
 */
class CertificateFragment() : TradeOperateFragment<CertificatePresenter>(), CertificateContract.IView,
    KeyBoardLayout.KeyBoardLayoutListener {
    companion object

    /**
     * Read once from the arguments and false when they or the key are missing; it is passed
     * unchanged to the debt tab, the owing activity and every repay query and submit.
     */
    val special: Boolean by lazy {
        arguments?.getBoolean("special_flag") ?: false
    }

    /**
     * Lazy, so the presenter is asked only on first use; when false, the mode label ignores clicks
     * and the confirm dialog leaves out the mode and contract lines.
     */
    val isSupportDesignatedContract: Boolean by lazy { presenter.supportDesignatedContract() }

    /**
     * Registered in onCreate; until then launchOwingActivity does nothing.
     */
    private var intentLauncher: ActivityResultLauncher<Intent>? = null

    lateinit var binding: CertificateBinding

    /**
     * Set from a tab row, a search pick, the zero-result fallback or the owing activity result,
     * and cleared by both onQueryChanged and clear.
     */
    var stockCode: String? = null
    /**
     * Holds only the first two characters of the picked search item's market code, or null.
     */
    var marketCode: String? = null  // 证券代码市场的交易代码
    var marketType: String? = null  // 市场类别
    var shareholderAccount: String? = null  // 股东代码
    /**
     * Latest repay-amount response; its getStr1462 value feeds the "all" button, the available
     * text and the confirm dialog.
     */
    var debtInfo: Bean12124? = null
    /**
     * Automatic mode takes it from the repay response; designated mode takes it from the chosen
     * contract.
     */
    var repayQuantity: String? = null // 需还数量
    var contractNumber: String? = null // 合约号
    /**
     * Designated mode cannot submit while this is null.
     */
    var serialNumber: String? = null // 流水号
    /**
     * Only a debt tab row sets this; an owing activity result clears it.
     */
    var orderSerial: String? = null // 委托序号


    /**
     * Only the title "负债" produces a fragment; any other title yields null.
     */
    override fun createTabFragment(title: String): Fragment? {
        val bundle = Bundle()
        //（欠债情况）
        if (title == "负债") {
            val fragment = OwingBondsFragment()
            // A picked row scrolls the form to the top and copies the row's values into the
            // fields; contract, serial, date and quantity are copied only when designated mode is
            // already on, otherwise only code, name and order serial are taken.
            fragment.listener = object : OwingBondsFragment.OnRowSelectListener {
                override fun onRowSelected(data: Hashtable<String, String>) {
                    val scrollView = binding.rootContainer
                    scrollView.scrollTo(0, 0)
                    stockCode = data["1036"]
                    val stockName = data["1037"]
                    orderSerial = data["6207"]
                    if (binding.designatedContract.text.toString().contains("指定合约还券")) {
                        contractNumber = data["1911"]
                        serialNumber = data["1221"]
                        val date = data["1929"]
                        // Example: a row with "1463" empty and "1469" = "500" gives repayQuantity
                        // "500"; a non-empty "1463" always wins.
                        repayQuantity = data["1463"].takeIf { !it.isNullOrEmpty() } ?: data["1469"]
                        binding.contractView.apply {
                            setLeftValue(stockName)
                            setCenterValue(repayQuantity)
                            setRightValue(date)
                        }
                    }
                    binding.stockCodeName.setName(stockName)
                    stockCode?.let {
                        binding.stockCodeName.setCode(it)
                        // Starts the search chain, so stock info and the repay amount are fetched
                        // again for this code.
                        presenter.searchStock(it)
                    }
                }
            }

            // Gives the tab the same flag, so it lists the same kind of debt as this form.
            fragment.arguments = bundle.apply {
                putBoolean("special_flag", special)
            }
            return fragment
        }
        return null
    }

    override fun getPresenter(): CertificatePresenter {
        return CertificatePresenter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CertificateBinding.inflate(inflater, container, false)

        adjustLayoutForTablet()

        // The trailing spaces are part of the label; since the mode is found with contains(), any
        // change to this wording must also be made in every contains() check.
        binding.designatedContract.text = "自动顺序还券  "
        // In automatic mode a click opens the owing list to pick a contract; in designated mode a
        // click runs the full reset, which sets the mode back to automatic.
        binding.designatedContract.setOnClickListener {
            if (!isSupportDesignatedContract) return@setOnClickListener
            if (binding.designatedContract.text.toString().contains("自动顺序还券")) {
                launchOwingActivity()
            } else if (binding.designatedContract.text.toString().contains("指定合约还券")) {
                onQueryChanged()
            }
        }

        binding.contractView.setOnClickListener {
            launchOwingActivity()
        }

        // The code field opens the search dialog only in automatic mode; in designated mode the
        // stock comes from the contract and cannot be replaced here.
        binding.stockCodeName.getCodeView().setOnClickListener {
            binding.numberView.getNumberInput().clearFocus()
            if (binding.designatedContract.text.toString().contains("自动顺序还券")) {
                binding.stockCodeName.getCodeView().requestFocus()
                tradeStockSearchDialog.showWithCode(
                    childFragmentManager,
                    "TradeStockSearchDialog",
                    binding.stockCodeName.getCodeView().text.toString()
                )
            }

        }

        // Has to run before the quantity field is used: it blocks the system keyboard and routes
        // focus to the activity's keyboard.
        initNumberInput()
        // Fills the quantity with the maximum repayable value from the last repay response; it
        // does nothing until a response has arrived.
        binding.numberView.getAllButton().setOnClickListener {
            debtInfo?.let {
                it.getStr1462()?.let {
                    binding.numberView.setNumber(it)
                }
            }
        }
        binding.subscribeView.setOnClickListener {
            showConfirmDialog()
        }
        // There is a single tab, which switchTab builds through createTabFragment.
        titles = listOf("负债")
        switchTab(position)
        return binding.root
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (!s.isNullOrEmpty()) {
            // Typed text is upper-cased before the search, so "ab12" is searched as "AB12"; empty
            // text starts no search.
            presenter.searchStock(s.toString().uppercase())
        }
    }

    /**
     *  行情静态数据返回后，按市场切换股东账号名称
     */
    override fun onStockStaticData(stockStaticData: QuotationData?) {
        // A null quote does nothing; otherwise account names switch from "股转A" to "京A" when the
        // tier code is "3", bit 28 of flags is set, or the code starts with "BJ".
        stockStaticData?.let {
            val market = it.tierCode
            val bragmakelen = it.flags
            // Example: flags 0x10000000 gives (flags shr 28) and 1 = 1, so the condition holds
            // even when the tier code differs.
            if ("3" == market || (bragmakelen shr 28 and 1) > 0 || it.code.startsWith("BJ")) {
                if (FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.isAccountNameFixed()) {
                    replaceInAccounts("股转A", "京A")
                }
            }
        }
    }

    /**
     *  重置委托界面
     */
    override fun onQueryChanged() {
        // 重置股东账号
        if (FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.isAccountNameFixed()) {
            // Reverses the renaming done in onStockStaticData, so a new stock starts from the
            // default names.
            replaceInAccounts("京A", "股转A")
        }
        // Goes back to the first account and then reads [market type, account] from the selected
        // entry; an entry with fewer than two elements leaves the old values in place.
        selectAccount(0)

        if (TradeHelper.STOCK_ACCOUNTS != null && TradeHelper.STOCK_ACCOUNTS!!.isNotEmpty()) {
            TradeHelper.STOCK_ACCOUNTS!!.getOrNull(selectedIndex)?.takeIf { it.size >= 2 }?.let {
                marketType = it[0]
                shareholderAccount = it[1]
            }
        }
        // Unlike clear, this also drops the contract, serial number, order serial and chosen row,
        // and puts the mode back to automatic.
        stockCode = null
        marketCode = null  //交易代码
        debtInfo = null
        repayQuantity = null
        contractNumber = null
        serialNumber = null
        orderSerial = null
        // -1 is sent as SelectRow on the next launch, the same default used when a result lacks
        // it.
        selectedRow = -1

        // 重置还券方式
        binding.designatedContract.text = "自动顺序还券  "
        // The contract card is shown only in designated mode, so here it is hidden and emptied.
        binding.contractView.visibility = View.GONE
        binding.contractView.resetValues()
        // 重置证券信息
        binding.stockCodeName.clearInputs()
        binding.numberView.setNumber("")
        updateAvailableText("", "")

    }

    override fun onStockPicked(stockCode: String?, stockName: String?) {
        // Runs the full reset first, so a newly picked stock never keeps an earlier contract or
        // serial number.
        onQueryChanged()
        if (!TextUtils.isEmpty(stockName)) {
            binding.stockCodeName.setName(stockName)
        }
        if (!TextUtils.isEmpty(stockCode)) {
            binding.stockCodeName.setCode(stockCode)
            presenter.searchStock(stockCode!!)
        }
    }

    /**
     * Handles results in this order: if the dialog is open they go to it; one hit is chosen
     * directly; with several hits, the one matching both the current code and name is chosen, or
     * else the dialog opens with the typed code; zero hits fall back to a stock-info query.
     */
    override fun onSearchResult(data: List<FuzzyMatchItem>) {
        try {
            if (tradeStockSearchDialog.dialog?.isShowing ?: false) {
                tradeStockSearchDialog.showSearchResults(data.toMutableList())
                return
            }

            if (data.size == 1) {
                onStockChosen(data[0])
            } else if (data.size > 0) {
                data.forEach {
                    if (TextUtils.equals(
                            it.code,
                            binding.stockCodeName.getStockCodeValue()
                        ) && TextUtils.equals(it.name, binding.stockCodeName.getStockNameValue())
                    ) {
                        binding.stockCodeName.clearInputs()
                        onStockChosen(it)
                        return
                    }
                }
                if (tradeStockSearchDialog.dialog?.isShowing ?: false) return
                // The typed code is saved before clearInputs, so the dialog opens already filled
                // with it.
                val stockCodeValue = binding.stockCodeName.getStockCodeValue()
                binding.stockCodeName.clearInputs()
                tradeStockSearchDialog.showWithCode(
                    childFragmentManager,
                    "TradeStockSearchDialog",
                    stockCodeValue
                )

            } else if (data.size == 0) {
                // With no matches but both code and name filled, for example from a contract row,
                // stock info is still queried with the current marketCode, which may be null.
                if (!TextUtils.isEmpty(binding.stockCodeName.getStockCodeValue()) && !TextUtils.isEmpty(
                        binding.stockCodeName.getStockNameValue()
                    )
                ) {
                    stockCode = binding.stockCodeName.getStockCodeValue()
                    presenter.queryStockInfo(marketCode, stockCode!!)
                }
            }
        } catch (e: Exception) {

        }
    }

    override fun onError(errorBean: ErrorBean) {
        // Presenter failures, including those of the submit, reach the user only as this message.
        showErrorMessage(errorBean.getMessage())
    }

    override fun onStockChosen(tradeStockSearchBean: FuzzyMatchItem?) {
        // Uses the partial reset, so the contract, serial number, order serial and mode survive a
        // search pick.
        clear()
        stockCode = tradeStockSearchBean?.code
        binding.stockCodeName.setCode(stockCode)
        tradeStockSearchBean?.marketCode?.takeIf { it.isNotEmpty() }?.let {
            try {
                // Example: "ABCD" gives "AB"; a one-character value makes substring throw, the
                // catch absorbs it, and marketCode stays null from clear.
                marketCode = it.substring(0, 2)
            } catch (e: Exception) {
            }
        }
        if (stockCode?.isNotEmpty() == true) {
            presenter.queryStockInfo(marketCode, stockCode!!)
        }
    }

    override fun onKeyBoardConfirm() {
        showConfirmDialog()
    }

    override fun onStockInfo(bean: Bean11102?) {
        // A null response ends the chain; otherwise the market type and name are set, an account
        // is chosen, and then both the repay query and the quote request are sent.
        if (bean != null) {
            marketType = bean.getStr1021()
            binding.stockCodeName.setName(bean.getStr1037())
            // Has to come before queryRepayAmount so that shareholderAccount belongs to the
            // stock's market.
            selectAccountByMarket(marketType)
            presenter.queryRepayAmount(special, marketType, shareholderAccount, stockCode, orderSerial)
            presenter.requestStockData(false, marketCode, stockCode, marketType)
        }
    }

    override fun onRepayInfo(bean12124: Bean12124) {
        debtInfo = bean12124
        // Example: in automatic mode getStr1568 = "300" gives repayQuantity "300", and the text
        // shows 需还 300.
        if (binding.designatedContract.text.toString().contains("自动顺序还券")) repayQuantity =
            bean12124.getStr1568()
        if (binding.designatedContract.text.toString().contains("指定合约还券")) {
            // In designated mode the contract card's middle value replaces repayQuantity unless it
            // shows "--".
            if (!TextUtils.equals(binding.contractView.getCenterValueView().text.toString(), "--")) {
                repayQuantity = binding.contractView.getCenterValueView().text.toString()
            }
        }
        updateAvailableText(bean12124.getStr1462(), repayQuantity)
    }

    /**
     * 根据市场类型设置对应账号
     */
    fun selectAccountByMarket(marketType: String?): Boolean {
        // Scans the accounts whose first element equals marketType: the first match is taken, and
        // a later match whose third element is "1" replaces it and ends the scan. Example: [A,x,0]
        // then [A,y,1] picks y. Returns whether any match was found; a null marketType returns
        // false and changes nothing.
        var hasMarketType = false

        marketType?.let {
            if (TradeHelper.STOCK_ACCOUNTS != null) {
                for (i in TradeHelper.STOCK_ACCOUNTS!!.indices) {
                    if (TradeHelper.STOCK_ACCOUNTS!![i] != null && TradeHelper.STOCK_ACCOUNTS!![i].size >= 2) {
                        if (TradeHelper.STOCK_ACCOUNTS!![i][0] == it) {
                            if (TradeHelper.STOCK_ACCOUNTS!![i][2] == "1" || !hasMarketType) {
                                shareholderAccount = TradeHelper.STOCK_ACCOUNTS!![i][1]
                                hasMarketType = true
                            }
                            if (TradeHelper.STOCK_ACCOUNTS!![i][2] == "1") {
                                break
                            }
                        }
                    }
                }

                // When market "22" has no direct match, the same scan runs over market "3"
                // accounts and also changes this.marketType to "3", which is then used for the
                // repay query and the submit.
                if (!hasMarketType && it == "22") {
                    for (i in TradeHelper.STOCK_ACCOUNTS!!.indices) {
                        if (TradeHelper.STOCK_ACCOUNTS!![i] != null && TradeHelper.STOCK_ACCOUNTS!![i].size >= 2) {
                            if (TradeHelper.STOCK_ACCOUNTS!![i][0] == "3") {
                                if (TradeHelper.STOCK_ACCOUNTS!![i][2] == "1" || !hasMarketType) {
                                    shareholderAccount = TradeHelper.STOCK_ACCOUNTS!![i][1]
                                    this.marketType = TradeHelper.STOCK_ACCOUNTS!![i][0]
                                    hasMarketType = true
                                }
                                if (TradeHelper.STOCK_ACCOUNTS!![i][2] == "1") {
                                    break
                                }
                            }
                        }
                    }
                }
            }

            // Finds the list index of the chosen market and account pair and falls back to 0, the
            // first account, when no entry matches.
            var selectedIdx = 0
            if (TradeHelper.STOCK_ACCOUNTS != null) {
                for (i in TradeHelper.STOCK_ACCOUNTS!!.indices) {
                    if (TradeHelper.STOCK_ACCOUNTS!![i] != null && TradeHelper.STOCK_ACCOUNTS!![i].size >= 2) {
                        if (shareholderAccount == TradeHelper.STOCK_ACCOUNTS!![i][1] && this.marketType == TradeHelper.STOCK_ACCOUNTS!![i][0]) {
                            selectedIdx = i
                            break
                        }
                    }
                }
            }

            // Runs whenever marketType is non-null, even when no account matched.
            selectAccount(selectedIdx)
        }
        return hasMarketType
    }

    /**
     * Row picked in the owing activity; sent back on the next launch and reset to -1 by
     * onQueryChanged.
     */
    private var selectedRow: Int = -1

    /**
     * 启动查询欠债情况页面
     */
    fun launchOwingActivity() {
        // Opens the owing list as a table activity; its result is handled by the launcher
        // registered in onCreate, which switches the form into designated mode.
        val bundle = Bundle()
        bundle.putInt("SelectRow", selectedRow)
        bundle.putString("Title", "欠券情况")
        bundle.putInt("RequestID", 12370)
        bundle.putBoolean("special_flag", special)
        bundle.putInt("source", 1)
        val intent = Intent(getActivity(), TradeTableBaseActivity::class.java).apply {
            putExtras(bundle)
        }
        intentLauncher?.launch(intent)
    }

    /**
     * 更新可用文本
     */
    fun updateAvailableText(maxRepay: String?, repay: String?) {
        // Empty or null values show as "--"; for example ("1000", null) gives "可用 1000  需还 --".
        binding.availableNumber.text = "可用 ${if (TextUtils.isEmpty(maxRepay)) "--" else maxRepay}  " + "需还 ${if (TextUtils.isEmpty(repay)) "--" else repay}"
    }


    /**
     * Partial reset used when a stock is picked: the contract, serial number, order serial, chosen
     * row and mode label are all kept.
     */
    fun clear() {
        // 重置股东账号
        if (FeatureConfig.isBjStockExchangeSupported() && !TradeHelper.isAccountNameFixed()) {
            replaceInAccounts("京A", "股转A")
        }
        selectAccount(0)
        if (TradeHelper.STOCK_ACCOUNTS?.isNotEmpty() == true) {
            TradeHelper.STOCK_ACCOUNTS!!.getOrNull(selectedIndex)?.takeIf { it.size >= 2 }?.let {
                marketType = it[0]
                shareholderAccount = it[1]
            }
        }
        stockCode = null
        marketCode = null  //交易代码
        debtInfo = null
        repayQuantity = null
        // 重置证券信息
        binding.stockCodeName.clearInputs()
        binding.numberView.setNumber("")
        updateAvailableText("", "")
    }


    fun showConfirmDialog() {
        val model = DialogModel.create()

        // Code and quantity must both be filled, and designated mode also needs the serial number
        // from the contract; each failure shows a toast and opens no dialog.
        if (binding.stockCodeName.getStockCodeValue().isNullOrEmpty() || binding.numberView.getNumberInput().text.toString().isEmpty()) {
            showShortToast("　　股票代码跟还券数量都必须填写。")
            return
        }
        if (binding.designatedContract.text.toString().contains("指定合约还券") && serialNumber == null) {
            showShortToast("　　流水号不能为空。")
            return
        }
        // Null values are passed to the model unchanged; the mode and contract lines are added
        // only in designated mode and only when supported.
        model.add("股东账号:", shareholderAccount)
        model.add("证券代码:", binding.stockCodeName.getStockCodeValue())
        model.add("证券名称:", binding.stockCodeName.getStockNameValue())

        model.add("最大可还:", debtInfo?.getStr1462())
        model.add("需还券量:", repayQuantity)
        model.add("还券数量:", binding.numberView.getNumberInput().text.toString())
        if (isSupportDesignatedContract) {
            if (binding.designatedContract.text.toString().contains("指定合约还券")) {
                model.add("还券方式:", binding.designatedContract.text.toString().trim())
                model.add("合  约  号:", contractNumber)
            }
        }
        val dialog = TradeBaseDialog.Builder().apply {
            title("您确认委托吗？")
            fromDialogModel(model)
            addMenu(
                TradeDialogMenu.Builder()
                    .setName(getString(R.string.cancel))
                    .build()
            )

            addMenu(
                TradeDialogMenu.Builder()
                    .setName(getString(R.string.confirm))
                    .setColor(
                        resources.getColor(R.color.torvetor_3x_trade_dialog_place_order_confirm_color)
                    )
                    .setOnClickListener {
                        // Sends the values as they are at tap time. onQueryChanged then resets the
                        // form at once without waiting; success comes back in onEntrustSuccess and
                        // failure in onError.
                        presenter.submitRepay(
                            special,
                            marketType,
                            shareholderAccount,
                            binding.stockCodeName.getStockCodeValue(),
                            binding.numberView.getNumberInput().text.toString(),
                            serialNumber,
                            contractNumber,
                            orderSerial
                        )
                        onQueryChanged()
                    }
                    .build()
            )
            // The builder gets the activity only through a weak reference.
            activity(WeakReference(activity))
        }.build()
        dialog.show()
    }

    /**
     * 委托提交成功后弹出合同号提示，确认后刷新当前列表
     */
    override fun onEntrustSuccess(bean12026: Bean12026) {
        // Confirming the notice refreshes the current tab only when it is a table fragment, so the
        // debt list shows the new order.
        val dialog = BaseDialog()
        dialog.setTitle(resources.getString(R.string.warn))
        dialog.setContent("委托请求提交成功。合同号为：${bean12026.str1042}")
        dialog.setConfirm(
            resources.getString(R.string.confirm)
        ) {
            val tabCurFragment = currentFragment
            if (tabCurFragment is TradeTableBaseFragment<*, *>) {
                tabCurFragment.refresh()
            }
        }
        dialog.showFrom(activity)
    }


    override fun onKeyBoardHide() {
        // Clearing focus runs the focus listener from initNumberInput, which hides the keyboard
        // view.
        binding.numberView.getNumberInput().clearFocus()
    }

    /**
     * Gaining focus or a click shows the activity's keyboard, and losing focus hides it; the cast
     * assumes the host is a SubtitleTabLayoutActivity and throws with any other host.
     */
    fun initNumberInput() {
        disableSoftKeyboard(binding.numberView.getNumberInput())
        binding.numberView.getNumberInput().setOnClickListener {
            showKeyboard()
        }
        binding.numberView.getNumberInput().setOnFocusChangeListener { _, b ->
            if (b) {
                showKeyboard()
            } else {
                val keyBoard = (activity as SubtitleTabLayoutActivity<*>).keyBoard
                keyBoard?.visibility = View.GONE
            }
        }
    }

    /**
     * The keyboard belongs to the activity, so every show binds this fragment as listener again,
     * points the keyboard at the quantity field and sets its confirm key to "还券", which leads to
     * onKeyBoardConfirm.
     */
    fun showKeyboard() {
        val keyBoardLayout = (activity as SubtitleTabLayoutActivity<*>).keyBoard
        if (keyBoardLayout.getKeyBoardLayoutListener() !== this) {
            keyBoardLayout.setKeyBoardLayoutListener(this)
        }
        keyBoardLayout.setStyle(0)
        keyBoardLayout.setCurrentEdit(binding.numberView.getNumberInput())
        // The custom confirm makes the keyboard's confirm key call onKeyBoardConfirm and not act
        // as a plain key.
        keyBoardLayout.useCustomConfirm = true
        keyBoardLayout.getBinding().confirmButton.text = "还券"
        keyBoardLayout.getBinding().confirmButton.background = resources.getDrawable(R.drawable.torvetor_3x_entrust_subscribe_button_background)
        keyBoardLayout.show()
        // The shortcut bar is hidden after show() so it stays hidden on this form.
        keyBoardLayout.getBinding().shortcutBar.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the default account before any view exists, using the same [market type, account]
        // reading as the resets.
        if (TradeHelper.STOCK_ACCOUNTS != null && TradeHelper.STOCK_ACCOUNTS!!.isNotEmpty()) {
            TradeHelper.STOCK_ACCOUNTS!!.getOrNull(selectedIndex)?.takeIf { it.size >= 2 }?.let {
                marketType = it[0]
                shareholderAccount = it[1]
            }
        }
        // Builds the account list only once, as "<market name> <account>" per entry, and skips
        // entries with fewer than two elements.
        if (accountList == null) {
            accountList = ArrayList()
            if (TradeHelper.STOCK_ACCOUNTS != null && TradeHelper.STOCK_ACCOUNTS!!.isNotEmpty()) {
                for (strings in TradeHelper.STOCK_ACCOUNTS!!) {
                    if (strings != null && strings.size >= 2) {
                        accountList!!.add(TradeHelper.getMarketName(strings[0]) + " " + strings[1])
                    }
                }
            }
        }
        // The launcher is registered during onCreate, because activity result launchers must be
        // registered before the fragment starts.
        intentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // An OK result turns on designated mode and shows the contract card; the extras
                // give the row, quantity, contract, serial, code, name and deadline, and
                // orderSerial is cleared because only a tab row supplies it.
                binding.designatedContract.text = "指定合约还券  "
                binding.contractView.visibility = View.VISIBLE
                val data = result.data!!
                val bundle = data.extras!!
                selectedRow = bundle.getInt("SelectRow", -1)
                repayQuantity = bundle.getString("aslsosssineed_repayment")
                contractNumber = bundle.getString("alsocontractnum_repayment")
                serialNumber = bundle.getString("alsoserialnum_repayment")
                orderSerial = null
                stockCode = bundle.getString("code_repayment")
                val name = bundle.getString("name_repayment")
                val stockDeadline = bundle.getString("deadline_repayment")
                if (binding.designatedContract.text.toString().contains("指定合约还券")) {
                    binding.contractView.apply {
                        setLeftValue(name)
                        setCenterValue(repayQuantity)
                        setRightValue(stockDeadline)
                    }
                }
                if (name != null) {
                    binding.stockCodeName.setName(name)
                }
                stockCode?.let {
                    binding.stockCodeName.setCode(it)
                    // Starts the search chain so that stock info and the repay amount follow for
                    // the contract's stock.
                    presenter.searchStock(it)
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment, for example by switching tabs, runs the full reset, mode included.
        if (hidden) {
            // Fragment 被切换到隐藏状态
            onQueryChanged()
        }
    }

    /**
     * 适老化模式下调整布局尺寸
     */
    fun adjustLayoutForTablet() {
        // Applies only in elder mode; sizes are given in dp and turned into pixels, and text sizes
        // are in sp.
        if (TypeFaceManager.isElder()) {
            var mlp = binding.tipsArrow.layoutParams as ViewGroup.MarginLayoutParams
            mlp.width = DensityUtil.dpToPx(14f)
            mlp.height = DensityUtil.dpToPx(30f)
            mlp.setMargins(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(5f), 0, 0)
            binding.tipsArrow.layoutParams = mlp
            binding.tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

            binding.designatedContract.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            val drawableRight =
                resources.getDrawable(R.drawable.torvetor_3x_entrust_designated_contract_position_switch_icon)
            drawableRight.setBounds(
                0,
                0,
                DensityUtil.dpToPx(16f),
                DensityUtil.dpToPx(16f)
            )
            binding.designatedContract.setCompoundDrawables(null, null, drawableRight, null)

            // Only the height changes here, so the layout params are not cast to margin params.
            var mlp2 = binding.contractView.layoutParams
            mlp2.height = DensityUtil.dpToPx(80f)
            binding.contractView.layoutParams = mlp2

            binding.stockCodeName.applyTextSize()
            binding.numberView.applyTextSizes()

            binding.availableNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            mlp2 = binding.subscribeView.layoutParams
            mlp2.height = DensityUtil.dpToPx(48f)
            binding.subscribeView.layoutParams = mlp2
            binding.subscribeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)

            mlp = binding.tipsBottomArrow.layoutParams as ViewGroup.MarginLayoutParams
            mlp.width = DensityUtil.dpToPx(14f)
            mlp.height = DensityUtil.dpToPx(30f)
            mlp.setMargins(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(5f), 0, 0)
            binding.tipsBottomArrow.layoutParams = mlp
            binding.tipsBottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        }
    }

    /**
     * Keeps the system keyboard away from the field. On API 10 and below it sets TYPE_NULL; above
     * that it hides the window's soft input and calls setShowSoftInputOnFocus(false) by
     * reflection, trying setSoftInputShownOnFocus if the first is missing, and falls back to
     * TYPE_NULL when neither exists or the call throws.
     */
    fun disableSoftKeyboard(editText: EditText) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editText.inputType = InputType.TYPE_NULL
        } else {
            // This mode applies to the whole activity window, not only to this field.
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            var method: Method? = null
            try {
                method =
                    EditText::class.java.getMethod("setShowSoftInputOnFocus", Boolean::class.java)
            } catch (_: Exception) {
                try {
                    method = EditText::class.java.getMethod(
                        "setSoftInputShownOnFocus", Boolean::class.java
                    )
                } catch (_: NoSuchMethodException) {
                }
            }
            if (method != null) {
                method.isAccessible = false
                try {
                    method.invoke(editText, false)
                } catch (_: Exception) {
                    editText.inputType = InputType.TYPE_NULL
                }
            } else {
                editText.inputType = InputType.TYPE_NULL
            }

        }
    }
}
