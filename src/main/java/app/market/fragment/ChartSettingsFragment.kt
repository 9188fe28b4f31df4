/*
 * Builds a chart settings screen whose controls show and edit options held by the
 * KChartParamManager singleton and the PriceFormatter lot unit. onCreateView inflates the binding,
 * then initRadioGroups preselects each radio group from its stored value before attaching its
 * listener, and initCheckBoxes sets each check box from its stored flag and sends its clicks to
 * onClick. onClick flips a check box and writes the same value back to KChartParamManager, or
 * opens a tip dialog, a tip activity or the bottom tab settings activity. The stored settings are
 * the only state shared with the two listener classes.
 */
package app.market.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R
import com.torvetor.market.MarketSettingBottomTabActivity
import com.torvetor.market.tip.SettingTipActivity

import app.ui.binding.MinuteSettingBinding
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.util.PriceFormatter
import app.util.StockNavigator

/**
 * The fragment is its own click listener, so onClick tells apart every view registered in
 * initCheckBoxes by comparing it against the binding's views.
 */
class ChartSettingsFragment : BaseFragment<BasePresenter2<BaseView2>>(), View.OnClickListener {
    /**
     * Set only in onCreateView; reading it earlier throws UninitializedPropertyAccessException,
     * and all three init methods depend on it.
     */
    lateinit var binding: MinuteSettingBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with skinInflaterLayout from BaseFragment rather than the inflater argument;
        // this assignment must come first because the init calls below all read binding.
        binding = MinuteSettingBinding.inflate(skinInflaterLayout)
        initRadioGroups()
        initCheckBoxes()
        initPlaceholder()

        return binding.root
    }

    /**
     * Each check box branch takes the new state as the inverse of isChecked at click time and
     * gives that value to both the box and the stored option, so the two stay equal. For example,
     * a checked cbIopv becomes unchecked and setShowIopv(false) is stored.
     */
    override fun onClick(view: View?) {
        if (view == binding.cbBuySellPoint) {
            if (binding.cbBuySellPoint.isChecked) {
                binding.cbBuySellPoint.setChecked(false)
                KChartParamManager.getInstance().setShowBuySellPoint(false)
            } else {
                binding.cbBuySellPoint.setChecked(true)
                KChartParamManager.getInstance().setShowBuySellPoint(true)
            }
        } else if (view == binding.cbPostSituation) {
            if (binding.cbPostSituation.isChecked) {
                binding.cbPostSituation.setChecked(false)
                KChartParamManager.getInstance().setShowPostSituation(false)
            } else {
                binding.cbPostSituation.setChecked(true)
                KChartParamManager.getInstance().setShowPostSituation(true)
            }
        } else if (view == binding.cbMoveWithHand) {
            if (binding.cbMoveWithHand.isChecked) {
                binding.cbMoveWithHand.setChecked(false)
                KChartParamManager.getInstance().setMoveWithHand(false)
            } else {
                binding.cbMoveWithHand.setChecked(true)
                KChartParamManager.getInstance().setMoveWithHand(true)
            }
        } else if (view == binding.cbBuySellColumn) {
            if (binding.cbBuySellColumn.isChecked) {
                binding.cbBuySellColumn.setChecked(false)
                KChartParamManager.getInstance().setShowBuySellColumn(false)
            } else {
                binding.cbBuySellColumn.setChecked(true)
                KChartParamManager.getInstance().setShowBuySellColumn(true)
            }
        } else if (view == binding.cbValue) {
            if (binding.cbValue.isChecked) {
                binding.cbValue.setChecked(false)
                KChartParamManager.getInstance().setShowValue(false)
            } else {
                binding.cbValue.setChecked(true)
                KChartParamManager.getInstance().setShowValue(true)
            }
        } else if (view == binding.cbIopv) {
            if (binding.cbIopv.isChecked) {
                binding.cbIopv.setChecked(false)
                KChartParamManager.getInstance().setShowIopv(false)
            } else {
                binding.cbIopv.setChecked(true)
                KChartParamManager.getInstance().setShowIopv(true)
            }
        } else if (view == binding.cbPriceBox) {
            if (binding.cbPriceBox.isChecked) {
                binding.cbPriceBox.setChecked(false)
                KChartParamManager.getInstance().setShowPriceBox(false)
            } else {
                binding.cbPriceBox.setChecked(true)
                KChartParamManager.getInstance().setShowPriceBox(true)
            }
        } else if (view == binding.questionCallAuction) {
            // The call-auction and buy-sell tips are dialogs, while the value, IOPV and price box
            // tips below open SettingTipActivity instead.
            StockNavigator.showTipDialog(activity, getString(R.string.torvetor_3x_market_tip_jhjj), getString(R.string.app_name))
        } else if (view == binding.questionBuySellPoint) {
            StockNavigator.showAlertDialog(getString(R.string.torvetor_3x_market_tip_buy_sell), activity, null, null)
        } else if (view == binding.questionValue) {
            // SettingTipActivity receives three string extras under the keys title, name and data,
            // all read from resources; startActivity is skipped when the fragment has no activity.
            val intent = Intent(activity, SettingTipActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", resources.getString(R.string.show_money_title))
            bundle.putString("name", resources.getString(R.string.show_money_name))
            bundle.putString("data", resources.getString(R.string.torvetor_3x_show_money_tip))
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        } else if (view == binding.questionIopv) {
            val intent = Intent(activity, SettingTipActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", resources.getString(R.string.iopv_title))
            bundle.putString("name", resources.getString(R.string.torvetor_3x_index_tip))
            bundle.putString("data", resources.getString(R.string.torvetor_3x_iopv_tip))
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        } else if (view == binding.questionPriceBox) {
            val intent = Intent(activity, SettingTipActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", resources.getString(R.string.price_box_title))
            bundle.putString("name", resources.getString(R.string.price_box_name))
            bundle.putString("data", resources.getString(R.string.torvetor_3x_price_box_tip))
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        } else if (view == binding.bottomTabLayout) {
            // The bottom tab row opens a separate settings activity with no extras.
            val settingBottomTabIntent = Intent(activity, MarketSettingBottomTabActivity::class.java)
            activity?.startActivity(settingBottomTabIntent)
        }
    }

    /**
     * Each group gets its labels, then a performClick on the button matching the stored value, and
     * only then its listener, so the preselecting click happens before this fragment's listener is
     * attached.
     */
    fun initRadioGroups() {
        binding.callAuctionGroup.addItems(arrayOf("智能开启", "保持开启", "保持关闭"))
        // Children alternate with dividers, so the buttons sit at indices 0, 2 and 4
        when (KChartParamManager.getInstance().getShowMoneyMode()) {
            1 -> binding.callAuctionGroup.getChildAt(0).performClick()
            2 -> binding.callAuctionGroup.getChildAt(2).performClick()
            3 -> binding.callAuctionGroup.getChildAt(4).performClick()
        }
        // ChartModeListener compares the exact label text, so renaming a label here without
        // changing it there makes that choice store nothing.
        binding.callAuctionGroup.setOnCheckedChangeListener(ChartModeListener())

        binding.kcbUnitGroup.addItems(arrayOf("手", "股"))
        // Same divider layout with two labels: the default price mode preselects child 0 and any
        // other mode child 2.
        if (PriceFormatter.isDefaultMode()) {
            binding.kcbUnitGroup.getChildAt(0).performClick()
        } else {
            binding.kcbUnitGroup.getChildAt(2).performClick()
        }
        binding.kcbUnitGroup.setOnCheckedChangeListener(LotUnitListener())
    }

    /**
     * Every check box is wired to onClick and then checked to match its stored flag; the question
     * marks and the bottom tab row only get the click listener.
     */
    fun initCheckBoxes() {
        binding.cbBuySellPoint.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowBuySellPoint()) {
            binding.cbBuySellPoint.setChecked(true)
        } else {
            binding.cbBuySellPoint.setChecked(false)
        }

        binding.cbPostSituation.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowPostSituation()) {
            binding.cbPostSituation.setChecked(true)
        } else {
            binding.cbPostSituation.setChecked(false)
        }

        binding.cbMoveWithHand.setOnClickListener(this)
        if (KChartParamManager.getInstance().isMoveWithHand()) {
            binding.cbMoveWithHand.setChecked(true)
        } else {
            binding.cbMoveWithHand.setChecked(false)
        }

        binding.cbBuySellColumn.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowBuySellColumn()) {
            binding.cbBuySellColumn.setChecked(true)
        } else {
            binding.cbBuySellColumn.setChecked(false)
        }

        binding.cbValue.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowValue()) {
            binding.cbValue.setChecked(true)
        } else {
            binding.cbValue.setChecked(false)
        }

        binding.cbIopv.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowIopv()) {
            binding.cbIopv.setChecked(true)
        } else {
            binding.cbIopv.setChecked(false)
        }

        binding.cbPriceBox.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowPriceBox()) {
            binding.cbPriceBox.setChecked(true)
        } else {
            binding.cbPriceBox.setChecked(false)
        }

        // These views only open help in onClick and change no stored option.
        binding.questionCallAuction.setOnClickListener(this)
        binding.questionBuySellPoint.setOnClickListener(this)
        binding.questionValue.setOnClickListener(this)

        binding.questionIopv.setOnClickListener(this)
        binding.questionPriceBox.setOnClickListener(this)

        binding.bottomTabLayout.setOnClickListener(this)
    }

    fun initPlaceholder() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
