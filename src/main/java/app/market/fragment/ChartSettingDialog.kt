/*
 * Shows a dialog of common chart settings and writes each change straight into the shared settings
 * held by KChartParamManager, KParamModel and StockVo. convertView binds the views, then
 * initRadioGroups selects each group's current value before attaching its listener, and
 * initClickListeners wires the taps and syncs the two checkboxes. The nested listener classes turn
 * a chosen radio label into a stored setting. The ex-rights value read at start-up is kept so that
 * onDismiss can reload the K-line data only when that value has changed.
 */
package app.market.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.stock.StockChartFragment
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator
import com.android.dazhihui.ui.widget.CustomImgview
import com.torvetor.market.MarketSettingActivity
import com.torvetor.market.MarketSettingBottomTabActivity
import com.torvetor.market.tip.SettingTipActivity
import com.torvetor.market.widget.SettingRadioGroup
import app.dialog.BaseDialog
import app.dialog.BaseDialog2
import app.dialog.DialogViewHolder
import app.kchart.param.KParamModel
import app.util.FeatureConfig
import app.util.StockNavigator

/**
 * 常用设置弹窗
 */
class ChartSettingDialog(private val fragment: StockChartFragment) : BaseDialog(), View.OnClickListener {

    private lateinit var mRlBottomTab: RelativeLayout  //底部标签设置
    private lateinit var mRlMore: RelativeLayout  //更多设置
    private lateinit var mRgCallAuction: SettingRadioGroup  //集合竞价
    private lateinit var mRgSubGraphNum: SettingRadioGroup  //副图数
    private lateinit var mRgRestoration: SettingRadioGroup  //复权
    private lateinit var mCbBuySellColumn: CustomImgview  //买卖盘
    private lateinit var mCbPriceBox: CustomImgview  //价格框
    private lateinit var mImgCallAuction: AppCompatImageView
    private lateinit var mImgPriceBox: AppCompatImageView



    /**
     * StockVo ex-rights value captured when the groups are initialised; onDismiss compares against
     * it to decide whether a data reload is needed.
     */
    private var alExRights = 0  //除权
    /**
     * Cleared by clearCachedViews when the view is destroyed.
     */
    private val mCacheViewCache: MutableMap<Int, View> = LinkedHashMap()

    private val title = "常用设置"
    /**
     * Runs once the dialog layout exists: it binds every lateinit view first, because both init
     * methods dereference them and would throw if called earlier.
     */
    public override fun convertView(holder: DialogViewHolder, g: BaseDialog2?) {
        super.convertView(holder, g)
        mRlBottomTab = holder.getView<RelativeLayout>(R.id.rl_bottom_tab)
        mRlMore = holder.getView<RelativeLayout>(R.id.rl_more)
        mRgCallAuction = holder.getView<SettingRadioGroup>(R.id.rg_call_auction)
        mRgSubGraphNum = holder.getView<SettingRadioGroup>(R.id.rg_sub_graph_num)
        mRgRestoration = holder.getView<SettingRadioGroup>(R.id.rg_restoration)
        mCbBuySellColumn = holder.getView<CustomImgview>(R.id.cb_buy_sell_column)
        mCbPriceBox = holder.getView<CustomImgview>(R.id.cb_price_box)
        mImgCallAuction = holder.getView(R.id.question_call_auction)
        mImgPriceBox = holder.getView(R.id.question_price_box)
        initRadioGroups()
        initClickListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.torvetor_market_setting_dialog)
        setDialogTitle(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each group is filled and set to the stored value before its listener is attached, so the
     * initial selection does not write the setting back.
     */
    fun initRadioGroups() {//初始化各单选组
        setCancelableOnTouchOutside(false)
        // The labels double as values: SubGraphNumListener parses the chosen text to an Int, so
        // each label must stay a plain number.
        mRgSubGraphNum.addItems(arrayOf("2", "3", "4"))
        //加载副图数
        mRgSubGraphNum.selectItem(KParamModel.getInstance().period.toString())
        mRgSubGraphNum.setOnCheckedChangeListener(SubGraphNumListener())


        mRgCallAuction.addItems(arrayOf("智能开启", "保持开启", "保持关闭"))

        // Modes 1, 2 and 3 click children 0, 2 and 4 for the first, second and third label; any
        // other mode leaves the group with no item clicked.
        when (KChartParamManager.getInstance().callAuctionMode) {
            1 -> mRgCallAuction.getChildAt(0).performClick() //智能开启
            2 -> mRgCallAuction.getChildAt(2).performClick() //保持开启
            3 -> mRgCallAuction.getChildAt(4).performClick() //保持关闭
        }

        mRgCallAuction.setOnCheckedChangeListener(CallAuctionListener())

        mRgRestoration.addItems(arrayOf("前复权", "后复权", "除权"))
        // 0 selects 前复权 and 1 selects 后复权; every other value, including 2, selects 除权.
        when (StockVo.getExRights()) {
            0 -> mRgRestoration.getChildAt(0).performClick()
            1 -> mRgRestoration.getChildAt(2).performClick()
            else -> mRgRestoration.getChildAt(4).performClick()
        }
        mRgRestoration.setOnCheckedChangeListener(RestorationListener())
        // Read after the restoration group is set up; the performClick calls above run before
        // RestorationListener is attached, so they do not change StockVo.
        alExRights = StockVo.getExRights()
    }

    /**
     * 初始化监听
     */
    fun initClickListeners() {
        mRlBottomTab.setOnClickListener(this)

        mRlMore.setOnClickListener(this)
        mImgCallAuction.setOnClickListener(this)
        mImgPriceBox.setOnClickListener(this)
        mCbBuySellColumn.setOnClickListener(this)
        // Syncs the checkbox with the stored flag; the click listener set above then toggles both
        // together.
        if (KChartParamManager.getInstance().isBuySellColumnEnabled) {
            mCbBuySellColumn.setChecked(true)
        } else {
            mCbBuySellColumn.setChecked(false)
        }
        mCbPriceBox.setOnClickListener(this)
        if (KChartParamManager.getInstance().isPriceBoxEnabled) {
            mCbPriceBox.setChecked(true)
        } else {
            mCbPriceBox.setChecked(false)
        }
    }

    /**
     * One handler serves all six clickable views, matched by identity. Checkbox taps flip the
     * view's state and the matching KChartParamManager flag together, so the two stay equal. The
     * rows and question icons open a screen or a tip instead.
     */
    override fun onClick(v: View?) {
        if (v == mCbBuySellColumn) {
            if (mCbBuySellColumn.isChecked) {
                mCbBuySellColumn.setChecked(false)
                KChartParamManager.getInstance().isBuySellColumnEnabled = false
            } else {
                mCbBuySellColumn.setChecked(true)
                KChartParamManager.getInstance().isBuySellColumnEnabled = true
            }
        } else if (v == mCbPriceBox) {
            if (mCbPriceBox.isChecked) {
                mCbPriceBox.setChecked(false)
                KChartParamManager.getInstance().isPriceBoxEnabled = false
            } else {
                mCbPriceBox.setChecked(true)
                KChartParamManager.getInstance().isPriceBoxEnabled = true
            }
        } else if (v == mRlBottomTab) {
            val intent = Intent(activity, MarketSettingBottomTabActivity::class.java)
            activity?.startActivity(intent)
        } else if (v == mRlMore) {
            val intent = Intent()
            // The more-settings row opens MarketSettingActivity when the new market style is
            // supported, otherwise SettingKlineIndicator.
            if (FeatureConfig.isMarketNewStyleSupported()) {
                intent.setClass(requireActivity(), MarketSettingActivity::class.java)
            } else {
                intent.setClass(requireActivity(), SettingKlineIndicator::class.java)
            }
            requireActivity().startActivity(intent)
        } else if (v == mImgCallAuction) {
            StockNavigator.showTipDialog(activity, getString(R.string.torvetor_3x_market_tip_jhjj),getString(R.string.app_name))
        } else if (v == mImgPriceBox) {
            // The price-box tip opens as a separate activity, which reads its title, name and body
            // text from the "title", "name" and "data" extras.
            val intent = Intent(activity, SettingTipActivity::class.java)
            val bundle = Bundle()
            bundle.putString("title", resources.getString(R.string.price_box_title))
            bundle.putString("name", resources.getString(R.string.price_box_name))
            bundle.putString("data", resources.getString(R.string.torvetor_3x_price_box_tip))
            intent.putExtras(bundle)
            requireActivity().startActivity(intent)
        }
    }

    //⑨集合竞价选中监听
    class CallAuctionListener : SettingRadioGroup.OnRadioCheckedListener {
        /**
         * Matches on the label text, so a label not listed here changes nothing; the written modes
         * 1–3 are the same ones initRadioGroups maps back to an item.
         */
        override fun onRadioChecked(radioButton: SettingRadioGroup.RadioButton) {
            val text = radioButton.text
            if (text == "保持开启") {
                KChartParamManager.getInstance().setCallAuctionMode(2)
            } else if (text == "保持关闭") {
                KChartParamManager.getInstance().setCallAuctionMode(3)
            } else if (text == "智能开启") {
                KChartParamManager.getInstance().setCallAuctionMode(1)
            }
        }
    }

    //⑨副图数量选中监听
    class SubGraphNumListener : SettingRadioGroup.OnRadioCheckedListener {
        override fun onRadioChecked(radioButton: SettingRadioGroup.RadioButton) {
            // Stores the chosen count, e.g. "3" becomes 3; the labels are fixed numbers, so the
            // conversion cannot fail here.
            KParamModel.getInstance().period = radioButton.text.toString().toInt()
        }
    }

    //除权选项监听
    class RestorationListener : SettingRadioGroup.OnRadioCheckedListener {
        /**
         * Writes 0, 1 or 2 for the three labels; this is the value onDismiss compares with
         * alExRights.
         */
        override fun onRadioChecked(radioButton: SettingRadioGroup.RadioButton) {
            val rbText = radioButton.text
            if (rbText == "前复权") {
                StockVo.setExRights(0)
            } else if (rbText == "后复权") {
                StockVo.setExRights(1)
            } else if (rbText == "除权") {
                StockVo.setExRights(2)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reloads only when the ex-rights choice differs from the value on opening, e.g. 0 to 2;
        // the safe call skips the reload if the current container has no K-line container.
        if (StockVo.getExRights() != alExRights) {
            fragment
                .currentContainer
                .kChartContainer?.refreshData(1)
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    fun clearCachedViews() {
        mCacheViewCache.clear()
    }

     companion object Factory {
         /**
          * Builds a dialog tied to the given chart fragment, whose current container is refreshed
          * on dismiss.
          */
         fun create(fragment: StockChartFragment) = ChartSettingDialog(fragment)
     }
}
