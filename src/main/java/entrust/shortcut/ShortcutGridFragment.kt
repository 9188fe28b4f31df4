/*
 * Builds the shortcut menu shown inside a ShortcutDialogFragment as a one-row grid of labelled
 * icons chosen by TradeHelper.tradeMode. A menu tap sends its title to the parent dialog's
 * showTradeMessage, the cancel button dismisses that dialog, and the go-to-trade button opens a
 * trade screen for the stock passed in the "stock" argument. Each action depends on the parent
 * fragment and does nothing when the fragment is not hosted by a ShortcutDialogFragment.
 */
package entrust.shortcut

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ShortcutMenuBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.trade.TradeHelper
import app.trade.delegate.main.BaseTradeFragment
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.trade.entrust.adapter.MenuClickListener
import app.trade.entrust.adapter.ShortcutMenuAdapter
import app.trade.hint.TradeRouter
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2
import com.android.dazhihui.ui.model.stock.StockVo
import com.torvetor.trade.entrust.dialog.ShortcutDialogFragment

class ShortcutGridFragment: BaseTradeFragment<BasePresenter2<BaseView2>>() {

    /**
     * Assigned in onCreateView; setupGrid and the click wiring read it, so they must run after the
     * inflate.
     */
    lateinit var binding: ShortcutMenuBinding
    private var adapter: ShortcutMenuAdapter? = null
    private var viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Used in trade mode 0; the labels and icons are built in matching order, one icon per label.
     */
    private val defaultLabels: List<String> = listOf("闪电买入", "闪电卖出", "撤单")
    private val defaultIcons: List<Int> = listOf(
        R.drawable.torvetor_3x_entrust_shortcut_buy,
        R.drawable.torvetor_3x_entrust_shortcut_sell,
        R.drawable.torvetor_3x_entrust_shortcut_remove_white
    )
    /**
     * Used in trade mode 1; onCreateView may replace both lists with a four-entry pair that leaves
     * out the fourth label and its icon.
     */
    private var labels: List<String> = listOf("担保品买", "担保品卖", "融买", "融卖", "撤单")
    private var icons: List<Int> = listOf(
        R.drawable.torvetor_3x_entrust_shortcut_buy,
        R.drawable.torvetor_3x_entrust_shortcut_sell,
        R.drawable.torvetor_3x_entrust_shortcut_melt_buy,
        R.drawable.torvetor_3x_entrust_shortcut_melt_sell,
        R.drawable.torvetor_3x_entrust_shortcut_remove_white
    )

    /**
     * The dismiss only happens when the parent is a ShortcutDialogFragment; otherwise the tap does
     * nothing.
     */
    private fun onCloseClick(view: View) {
        if (parentFragment is ShortcutDialogFragment) {
            val p = parentFragment as ShortcutDialogFragment?
            p!!.dismiss()
        }
    }

    /**
     * Picks the trade screen from the stock's code and trade mode; a null "stock" argument sends
     * null code and name to the router.
     */
    private fun onTradeClick(view: View) {
        val arguments = this.arguments
        var vo: StockVo? = null
        if (arguments != null) {
            vo = arguments.getParcelable("stock")
        }
        val activity = this.requireActivity()
        if (activity != null) {
            // Trade modes other than 0 and 1 fall through and open nothing.
            when (TradeHelper.tradeMode) {
                0 -> {
                    // "HH" is checked before "HZ", so a code containing both takes the "HH"
                    // branch; either branch also needs FeatureConfig.isTradeSgtSupported().
                    if (vo == null || !vo.code.contains("HH") || !FeatureConfig.isTradeSgtSupported()) {
                        if (vo == null || !vo.code.contains("HZ") || !FeatureConfig.isTradeSgtSupported()) {
                            val market = if (vo == null) null else vo.code
                            val name = if (vo == null) null else vo.name
                            TradeRouter.startTradeActivity(activity, "1", market, name)
                        } else {
                            // A code containing "HZ" opens TradeCommonStock2 with the marker
                            // removed and sh_sz_type 1.
                            val sghLocal = Intent(this.activity, TradeCommonStock2::class.java)
                            val bundle = Bundle()
                            bundle.putInt("type", 0)
                            bundle.putString("scode", vo.code.replace("HZ", "", false))
                            bundle.putInt("sh_sz_type", 1)
                            sghLocal.putExtras(bundle)
                            activity.startActivity(sghLocal)
                        }
                    } else {
                        // For example, code "HH00700" gives scode "00700" with sh_sz_type 0.
                        val sghLocal = Intent(this.activity, TradeCommonStock2::class.java)
                        val bundle = Bundle()
                        bundle.putInt("type", 0)
                        bundle.putString("scode", vo.code.replace("HH", "", false))
                        bundle.putInt("sh_sz_type", 0)
                        sghLocal.putExtras(bundle)
                        activity.startActivity(sghLocal)
                    }
                }
                // Mode 1 always goes through the router with "9", whatever the code.
                1 -> {
                    val market = if (vo == null) null else vo.code
                    val name = if (vo == null) null else vo.name
                    TradeRouter.startTradeActivity(activity, "9", market, name)
                }
            }
        }
    }

    private fun setupGrid(titles: List<String>, iconIds: List<Int>){
        val context = this.requireContext()
        // One column per title puts every item in a single row, e.g. three columns in mode 0.
        val columns = titles.size
        val layoutManager = GridLayoutManager(context, columns)
        binding.menus.layoutManager = layoutManager
        adapter = ShortcutMenuAdapter(requireContext(), titles, iconIds)
        // Taps are forwarded only to a ShortcutDialogFragment parent; under any other parent they
        // are dropped.
        adapter!!.listener = object : MenuClickListener {
            override fun onMenuClick(title: String) {
                if (title != null) {
                    if (parentFragment is ShortcutDialogFragment) {
                        val parent = parentFragment as ShortcutDialogFragment
                        parent.showTradeMessage(title)
                    }
                }
            }
        }
        binding.menus.adapter = adapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ShortcutMenuBinding.inflate(inflater, container, false)
        // For trade modes other than 0 and 1 setupGrid is not called, so the grid has no adapter
        // or layout manager.
        when (TradeHelper.tradeMode) {
            0 -> {
                setupGrid(defaultLabels, defaultIcons)
            }
            1 -> {
                // The replacement is stored in the fields, so it stays in place for this fragment
                // instance.
                if (DeviceUtils.isLevel2Available()) {
                    labels = listOf("担保品买", "担保品卖", "融买", "撤单")
                    icons = listOf(
                        R.drawable.torvetor_3x_entrust_shortcut_buy,
                        R.drawable.torvetor_3x_entrust_shortcut_sell,
                        R.drawable.torvetor_3x_entrust_shortcut_melt_buy,
                        R.drawable.torvetor_3x_entrust_shortcut_remove_white
                    )
                }
                setupGrid(labels, icons)
            }
        }
        // Listeners are attached after the grid is built; both rely on the binding inflated above.
        binding.cancel.setOnClickListener { onCloseClick(it) }
        binding.goToTrade.setOnClickListener { onTradeClick(it) }
        return binding.root
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Empties viewCache each time the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
