/*
 * Shows the five sell and five buy price levels, the latest price and its change for one stock,
 * plus a buy/sell volume proportion bar. onCreateView gives two FifthGearAdapters references to
 * this fragment's own lists. updateStockInfo and clear then fill or empty those same list objects
 * in place and notify the adapters. binding is lateinit, so both methods need onCreateView to have
 * run first. Tapping a level reaches setFifthGearValue, which passes the value to the parent
 * fragment.
 */
package trade.stock.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.delegate.main.BaseTradeFragment
import app.trade.TradeHelper
import app.ui.binding.FifthGearFragmentBinding
import app.util.PriceFormatter
import app.util.StockPredicates
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.base.EntrustBaseFragment
import com.torvetor.trade.entrust.query.widget.TradeStockPriceLayout
import trade.entrust.card.FifthGearAdapter
import trade.entrust.card.FifthGearListener

class TradeBuySellFragment : BaseTradeFragment<BasePresenter2<BaseView2>?>(), FifthGearListener {
    lateinit var binding: FifthGearFragmentBinding

    private var sellPAdapter: FifthGearAdapter? = null
    private var buyPAdapter: FifthGearAdapter? = null
    /**
     * Labels run from the fifth sell level down to the first, so the sell list reads top to bottom
     * toward the best sell price.
     */
    private val sell = arrayOf<String>(
        "卖五",
        "卖四",
        "卖三",
        "卖二",
        "卖一"
    )
    /**
     * The adapters keep these list objects, so they must be cleared and refilled, never
     * reassigned.
     */
    private var sellPrice: ArrayList<String> = ArrayList<String>()
    private var sellPriceColor: ArrayList<Int> = ArrayList<Int>()
    private var sellCount: ArrayList<String> = ArrayList<String>()

    private val buy = arrayOf<String>(
        "买一",
        "买二",
        "买三",
        "买四",
        "买五"
    )
    private var buyPrice: ArrayList<String> = ArrayList<String>()
    private var buyPriceColor: ArrayList<Int> = ArrayList<Int>()
    private var buyCount: ArrayList<String> = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FifthGearFragmentBinding.inflate(inflater, container, false)
        sellPAdapter =
            FifthGearAdapter(requireActivity(), sell, sellPrice, sellPriceColor, sellCount, this, true)
        binding.sell.setLayoutManager(LinearLayoutManager(requireActivity()))
        binding.sell.setAdapter(sellPAdapter)
        buyPAdapter = FifthGearAdapter(requireActivity(), buy, buyPrice, buyPriceColor, buyCount, this, true)
        binding.buy.setLayoutManager(LinearLayoutManager(requireActivity()))
        binding.buy.setAdapter(buyPAdapter)

        return binding.root
    }

    /**
     * Resets both price texts to "--" with their default colors, empties all six lists and hides
     * the proportion bar.
     */
    fun clear() {
        binding.increase.setText("--")
        binding.increase.setTextColor(
            resources
                .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_increase_text_color)
        )
        binding.latestPrice.setText("--")
        binding.latestPrice.setTextColor(
            resources
                .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_latest_price_text_color)
        )
        sellPrice.clear()
        sellPriceColor.clear()
        sellCount.clear()
        buyPrice.clear()
        buyPriceColor.clear()
        buyCount.clear()
        if (sellPAdapter != null) {
            sellPAdapter!!.notifyDataSetChanged()
        }
        if (buyPAdapter != null) {
            buyPAdapter!!.notifyDataSetChanged()
        }
        binding.proportion.hide()
    }

    fun updateStockInfo(stockVo: StockVo) {
        sellPrice.clear()
        sellPriceColor.clear()
        sellCount.clear()
        buyPrice.clear()
        buyPriceColor.clear()
        buyCount.clear()

        // An empty or "-" change value is normalised to the "--" placeholder.
        var increase: String? = stockVo.getZf()
        if (TextUtils.isEmpty(increase) || increase == "-") {
            increase = "--"
        }
        binding.increase.setText(increase)
        binding.latestPrice.setText(
            this.formatNumber(
                stockVo,
                stockVo.getZxj(),
                stockVo.getmDecimalLen()
            )
        )
        val newColor: Int = getPriceColor(stockVo.getZxj(), stockVo.getCp())
        // Placeholders keep whatever color they already had; only real values take the rise, fall
        // or flat color.
        if (increase != "--") {
            binding.increase.setTextColor(newColor)
        }
        if (binding.latestPrice.getText().toString() != "--") {
            binding.latestPrice.setTextColor(newColor)
        }
        // First half holds the sell levels, second half the buy levels, each as price/volume pairs
        val L: IntArray = stockVo.get2940DealsData()
        // tAmount totals the sell volumes and bAmount the buy volumes for the proportion bar.
        var tAmount = 0
        var bAmount = 0
        var i = 0
        val length = L.size
        // Within each half, even indices are prices and odd indices are volumes. Example: with 20
        // entries, i=0..9 fills the sell lists (prices at 0,2,4,6,8) and i=10..19 fills the buy
        // lists.
        while (i < length / 2) {
            if (i % 2 == 0) {
                sellPrice.add(this.formatNumber(stockVo, L[i], stockVo.getmDecimalLen()))
                sellPriceColor.add(
                    getPriceColor(
                        L[i],
                        stockVo.getCp()
                    )
                )
            } else {
                tAmount += L[i]
                // A zero volume is shown as "--" but still adds 0 to the total.
                if (L[i] == 0) {
                    sellCount.add("--")
                } else {
                    // When the parent's flag check passes, volumes go through
                    // PriceFormatter.formatStringPrice instead of plain digits.
                    if (isParentEntrustEnabled) {
                        sellCount.add(
                            PriceFormatter.formatStringPrice(
                                "" + L[i]
                            )
                        )
                    } else {
                        sellCount.add("" + L[i])
                    }
                }
            }
            i++
        }
        while (i < length) {
            if (i % 2 == 0) {
                buyPrice.add(this.formatNumber(stockVo, L[i], stockVo.getmDecimalLen()))
                buyPriceColor.add(getPriceColor(L[i], stockVo.getCp()))
            } else {
                bAmount += L[i]
                if (L[i] == 0) {
                    buyCount.add("--")
                } else {
                    if (isParentEntrustEnabled) {
                        buyCount.add(
                            PriceFormatter.formatStringPrice(
                                "" + L[i]
                            )
                        )
                    } else {
                        buyCount.add("" + L[i])
                    }
                }
            }
            i++
        }
        if (sellPAdapter != null) {
            sellPAdapter!!.notifyDataSetChanged()
        }
        if (buyPAdapter != null) {
            buyPAdapter!!.notifyDataSetChanged()
        }
        // Example: buy 300 and sell 100 give sum 400, so the ratios are 0.75 and 0.25. A zero sum
        // sends 0 and 0 instead of NaN ratios.
        val sum: Int = tAmount + bAmount
        try {
            if (sum > 0) {
                binding.proportion.setData(true, bAmount / (sum).toFloat(), tAmount / (sum).toFloat())
            } else {
                binding.proportion.setData(true, 0f, 0f)
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Turns a scaled integer into text with dot decimal places. Example: 12345 with dot 2 gives
     * "123.45". Zero always yields "--".
     */
    fun formatNumber(stockVo: StockVo, number: Int, dot: Int): String {
        if (number == 0) {
            return "--"
        }
        // Pad with zeros, then insert the decimal point `dot` digits from the right
        var str: String = Math.abs(number).toString()
        while (str.length <= dot) {
            str = "0" + str
        }
        if (dot != 0) {
            str = (str.substring(0, str.length - dot) + "."
                    + str.substring(str.length - dot))
        }

        // For stocks matching these type and market checks, and only when
        // TradeHelper.isDecimalEnabled() is true, the text also goes through Functions.keepDataDec
        // with 3.
        if (TradeHelper.isDecimalEnabled() &&
            (StockPredicates.isType3(stockVo.getType()) && TextUtils.equals(stockVo.getMarket(), "3") == false
                    || StockPredicates.isType15Stock(stockVo))
        ) {
            str = Functions.keepDataDec(str, 3)
        }

        return str
    }

    /**
     * This is false whenever the fragment is not hosted inside an EntrustBaseFragment.
     */
    val isParentEntrustEnabled: Boolean
        get() {
            val parent: Fragment? = getParentFragment()
            if (parent is EntrustBaseFragment<*>) {
                return StockPredicates.isBit5OrForced(parent.flagBits)
            }
            return false
        }

    /**
     * Compares a price with the reference price c. Example: 1050 against 1000 picks the rise
     * color, 950 picks the fall color, and 1000 picks the flat level color.
     */
    fun getPriceColor(color: Int, c: Int): Int {
        if (color > c) {
            return resources
                .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_rise_color)
        } else if (color < c) {
            return resources
                .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fall_color)
        } else if (color == c) {
            return resources
                .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fifth_gear_price_text_color)
        }
        return resources
            .getColor(R.color.torvetor_3x_entrust_buy_sell_interface_fifth_gear_price_default_text_color)
    }

    /**
     * The cast throws if the parent fragment is missing or does not implement
     * TradeStockPriceLayout.PriceCallback.
     */
    override fun setFifthGearValue(value: String?) {
        (parentFragment as TradeStockPriceLayout.PriceCallback).onPriceFilled(value)
    }
}
