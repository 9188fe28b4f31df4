/*
 * Presents the K-line chart settings screen and keeps its controls in step with shared settings
 * objects. onCreateView inflates the binding, then initRadioGroups and initSwitches read the
 * current values from KParamModel, StockVo and KChartParamManager into the controls before
 * attaching listeners. User input then flows back the other way: the two nested listener classes
 * write radio choices into KParamModel and StockVo, while onClick flips a check box and stores the
 * new flag in KChartParamManager, or opens a settings or tip screen. Because the values live in
 * these singletons, the fragment itself holds no state beyond the binding.
 */
package app.market.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.torvetor.market.klineindicator.SettingMaActivity
import com.torvetor.market.klineindicator.SubplotParamSettingActivity
import com.torvetor.market.tip.SettingTipActivity
import com.torvetor.market.widget.SettingRadioGroup
import app.kchart.param.KParamModel
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.ui.base.BaseFragment
import app.ui.binding.KlineSettingBinding
import app.util.StockNavigator

class KlineSettingFragment : BaseFragment<BasePresenter2<BaseView2>>(), View.OnClickListener {

    /**
     * Assigned in onCreateView before any listener is attached, so every handler can read it
     * without a null check; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: KlineSettingBinding

    /**
     * Writes the chosen label into KParamModel's period as an integer; it is attached to
     * rgSubGraphNum, whose labels are "2", "3" and "4", so tapping "3" sets period to 3 and
     * parsing cannot fail for these items.
     */
    class PeriodChangeListener : SettingRadioGroup.OnRadioCheckedListener {
        override fun onRadioChecked(radioButton: SettingRadioGroup.RadioButton) {
            KParamModel.getInstance().period = radioButton.text.toString().toInt()
        }
    }

    class ExRightsChangeListener : SettingRadioGroup.OnRadioCheckedListener {
        // 0 = forward-adjusted, 1 = backward-adjusted, 2 = unadjusted (ex-rights)
        override fun onRadioChecked(radioButton: SettingRadioGroup.RadioButton) {
            // Maps the label back to an ex-rights code by exact text match against the same three
            // strings added in initRadioGroups; a null text or any other label leaves StockVo
            // unchanged, so the labels here and there must be edited together.
            radioButton.text?.run {
                if (this == "前复权") {
                    StockVo.setExRights(0)
                } else if (this == "后复权") {
                    StockVo.setExRights(1)
                } else if (this == "除权") {
                    StockVo.setExRights(2)
                }
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with each bound view in turn; a view that matches
     * none of them does nothing.
     */
    override fun onClick(v: View?) {
        if (v == binding.rlKlineAverage) {
            startActivity(Intent(activity, SettingMaActivity::class.java))
        }
        else if (v == binding.rlSubGraph) {
            startActivity(Intent(activity, SubplotParamSettingActivity::class.java))
        }
        else if (v == binding.cbHoldingCostLine) {
            // Each check-box branch reads the box's state when the handler runs, sets the opposite
            // value on the box and stores that same value in KChartParamManager, so the box and
            // the stored flag end up equal.
            if (binding.cbHoldingCostLine.isChecked) {
                binding.cbHoldingCostLine.isChecked = false
                KChartParamManager.getInstance().setShowHoldingCostLine(false)
            }
            else {
                binding.cbHoldingCostLine.isChecked = true
                KChartParamManager.getInstance().setShowHoldingCostLine(true)
            }
        }
        else if (v == binding.cbVirtualVolume) {
            if (binding.cbVirtualVolume.isChecked) {
                binding.cbVirtualVolume.isChecked = false
                KChartParamManager.getInstance().setShowVirtualVolume(false)
            }
            else {
                binding.cbVirtualVolume.isChecked = true
                KChartParamManager.getInstance().setShowVirtualVolume(true)
            }
        }
        else if (v == binding.cbIntervalStatistics) {
            if (binding.cbIntervalStatistics.isChecked) {
                binding.cbIntervalStatistics.isChecked = false
                KChartParamManager.getInstance().setShowIntervalStatistics(false)
            }
            else {
                binding.cbIntervalStatistics.isChecked = true
                KChartParamManager.getInstance().setShowIntervalStatistics(true)
            }
        }
        else if (v == binding.cbDisplayGap) {
            if (binding.cbDisplayGap.isChecked) {
                binding.cbDisplayGap.isChecked = false
                KChartParamManager.getInstance().setShowGap(false)
            }
            else {
                binding.cbDisplayGap.isChecked = true
                KChartParamManager.getInstance().setShowGap(true)
            }
        }
        else if (v == binding.questionHoldingCostLine) {
            // The holding-cost-line tip is shown through StockNavigator with only a text string,
            // while the other two tips open SettingTipActivity.
            StockNavigator.showTip(
                getString(R.string.torvetor_3x_market_tip_hold_line),
                activity, null, null
            )
        }
        else if (v == binding.questionVirtualVolume) {
            // SettingTipActivity gets its content as three string extras under the keys "title",
            // "name" and "data"; the launch goes through activity?, so nothing starts if the
            // fragment is detached.
            val intent = Intent(activity, SettingTipActivity::class.java)
            val bundle = Bundle()
            bundle.putString(
                "title",
                resources.getString(R.string.torvetor_3x_set_kline_virtual_volume)
            )
            bundle.putString(
                "name",
                resources.getString(R.string.torvetor_3x_index_tip)
            )
            bundle.putString("data", resources.getString(R.string.virtual_volume_info))
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        }
        else if (v == binding.questionDisplayGap) {
            // Builds the same three-key bundle, but here the index-tip string is the title and the
            // gap string is the name, the reverse of the virtual-volume branch.
            val intent = Intent(activity, SettingTipActivity::class.java)
            val bundle = Bundle()
            bundle.putString(
                "title",
                resources.getString(R.string.torvetor_3x_index_tip)
            )
            bundle.putString(
                "name",
                resources.getString(R.string.torvetor_3x_gap_info_tip)
            )
            bundle.putString("data", resources.getString(R.string.gap_info))
            intent.putExtras(bundle)
            activity?.startActivity(intent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding must exist before the init calls below, since each of them reads views from
        // it.
        binding = KlineSettingBinding.inflate(getSkinInflaterLayout())
        initRadioGroups()
        initSwitches()
        initExtra()
        return binding.root
    }

    fun initRadioGroups() {
        binding.rgSubGraphNum.addItems(arrayOf("2", "3", "4"))
        // The saved period is selected before the listener is set, so this initial selection does
        // not write back into KParamModel.
        binding.rgSubGraphNum.selectItem(KParamModel.getInstance().period.toString())
        binding.rgSubGraphNum.setOnCheckedChangeListener(PeriodChangeListener())

        binding.rgRestoration.addItems(arrayOf("前复权", "后复权", "除权"))
        // Selects the child for the stored code: 0 gives child 0, 1 gives child 2, and any other
        // value, such as 2, gives child 4; performClick runs before setOnCheckedChangeListener, so
        // restoring the selection does not reach ExRightsChangeListener.
        if (StockVo.getExRights() == 0) {
            binding.rgRestoration.getChildAt(0).performClick()
        }
        else if (StockVo.getExRights() == 1) {
            binding.rgRestoration.getChildAt(2).performClick()
        }
        else {
            binding.rgRestoration.getChildAt(4).performClick()
        }
        binding.rgRestoration.setOnCheckedChangeListener(ExRightsChangeListener())
    }

    fun initSwitches() {
        // These two rows only open other activities from onClick and hold no value on this screen.
        binding.rlKlineAverage.setOnClickListener(this)
        binding.rlSubGraph.setOnClickListener(this)

        // Each check box is registered with this fragment for clicks and then set to match the
        // stored flag, so it shows the saved value when the screen opens.
        binding.cbHoldingCostLine.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowHoldingCostLine()) {
            binding.cbHoldingCostLine.isChecked = true
        }
        else {
            binding.cbHoldingCostLine.isChecked = false
        }

        binding.cbVirtualVolume.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowVirtualVolume()) {
            binding.cbVirtualVolume.isChecked = true
        }
        else {
            binding.cbVirtualVolume.isChecked = false
        }

        binding.cbIntervalStatistics.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowIntervalStatistics()) {
            binding.cbIntervalStatistics.isChecked = true
        }
        else {
            binding.cbIntervalStatistics.isChecked = false
        }

        binding.cbDisplayGap.setOnClickListener(this)
        if (KChartParamManager.getInstance().isShowGap()) {
            binding.cbDisplayGap.isChecked = true
        }
        else {
            binding.cbDisplayGap.isChecked = false
        }

        // The three question marks only open explanatory tips and change no setting.
        binding.questionHoldingCostLine.setOnClickListener(this)
        binding.questionVirtualVolume.setOnClickListener(this)
        binding.questionDisplayGap.setOnClickListener(this)
    }

    fun initExtra() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
