/*
 * Shows the function entries of one stock in a grid and acts on taps. onCreateView inflates the
 * binding, reads the stock code, name, type, market type and item list from the arguments,
 * registers the click listener and then sets the adapter, which reads the list as it is drawn. A
 * tap is dispatched by the item's string resource id. Some entries open a native screen with a
 * Bundle, most fill a URL template from resources and open it through StockNavigator, and interval
 * statistics posts an EventBus event. Every tap then posts DialogStatusChangeEvent(true).
 */
package app.market.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.binding.MarketFuncFragmentBinding
import app.ui.base.BaseFragment
import app.net.EventBus
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.util.StockNavigator
import app.util.StockPredicates
import app.market.events.DialogStatusChangeEvent
import app.market.events.PhaseStatsViewEvent
import lib.core.skin.builder.SkinBuilder
import com.support.skin.core.SkinUtils
import com.android.dazhihui.KChartParamManager
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.torvetor.market.model.FuncItemModel

/**
 * 个股-功能-界面Fragment
 */
class MarketFuncFragment : BaseFragment<BasePresenter2<BaseView2>>() {
    /**
     * 功能数据
     */
    private var funcItems: List<FuncItemModel> = ArrayList()
    /**
     * Assigned first in onCreateView; since it is lateinit, reading it before onCreateView throws.
     */
    lateinit var binding: MarketFuncFragmentBinding

    /**
     * 股票代码
     */
    private lateinit var stockCode: String

    /**
     * 股票名字
     */
    private lateinit var stockName: String

    /**
     * 股票类型
     */
    private var funcType: Int = 0

    /**
     * Holds -1 only until readArguments overwrites it. It is forwarded in the native-screen
     * bundles and decides which important-reminder URL is used.
     */
    private var marketType = -1

    // <editor-fold defaultstate="collapsed" desc="重写函数">
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the fragment's own layoutInflater instead of the inflater parameter, and passes no
        // container, so the root is returned unattached.
        binding = MarketFuncFragmentBinding.inflate(layoutInflater)
        // Must run before setupAdapter, because the adapter check and FuncAdapter both read
        // funcItems.
        readArguments()
        setupListeners()
        setupAdapter()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="内部函数">
    private fun setupAdapter() {
        // With an empty list no adapter is set, so the grid stays blank and the click listener can
        // never fire.
        if (funcItems.isEmpty()) return
        val adapter = FuncAdapter()
        binding.gridView.adapter = adapter
    }

    private fun readArguments() {
        // All five keys are required: a missing key, or null arguments, gives null, and casting
        // null to these non-null types throws. The List cast does not check element types.
        funcItems = arguments?.get("data") as List<FuncItemModel>
        stockCode = arguments?.get("code") as String
        stockName = arguments?.get("name") as String
        funcType = arguments?.get("type") as Int
        marketType = arguments?.get("market_type") as Int
    }

    private fun setupListeners() {
        // Only position is used further on; the other parameters are passed through untouched.
        binding.gridView.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
            onFuncItemClick(parent, view, position, id)
        }
    }
    // </editor-fold>

    /**
     * 功能点击
     */
    private fun onFuncItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Dispatch matches the item's funcName resource id, not the displayed text. An id with no
        // branch does nothing here but still reaches the event post at the end.
        when (funcItems[position].funcName) {
            R.string.torvetor_3x_market_func_warning ->// 预警
            {
                // The bundle reuses the same keys this fragment reads from its own arguments.
                val bundle = Bundle()
                bundle.putString("name", stockName)
                bundle.putString("code", stockCode)
                bundle.putInt("type", funcType)
                bundle.putInt("market_type", marketType)
                Functions.startStockWarnAtIndex(activity, bundle)
            }
            R.string.torvetor_3x_market_func_look_back ->// 回看
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_look_back_url)
                // String.format fills placeholders in order. Surplus arguments are ignored, but a
                // template with more placeholders than arguments throws
                // MissingFormatArgumentException.
                url = String.format(url, stockCode, stockName)
                StockNavigator.openUrl(
                    url,
                    activity,
                    null,
                    null,
                )
            }
            R.string.torvetor_3x_market_func_plate_linkage ->// 板块联动
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_plate_linkage_url)
                // funcType is passed as a String, so the template takes it through a string
                // placeholder such as %s.
                url = String.format(url, stockCode, stockName, funcType.toString())
                StockNavigator.openUrl(url, activity, null, null)
            }
            R.string.torvetor_3x_market_func_enterprise ->// 企业
            {
                var url: String = resources.getString(R.string.torvetor_3x_market_func_enterprise_url)
                url = String.format(url, stockCode)
                StockNavigator.openUrl(url, activity, null, null)
            }
            R.string.torvetor_3x_market_func_equity_pledge ->// 股权质押
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_equity_pledge_url)
                url = String.format(url, stockCode, stockName)
                StockNavigator.openUrl(
                    url,
                    activity,
                    null,
                    null,
                )
            }
            R.string.torvetor_3x_market_func_similar_kline ->// 类K线
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_similar_kline_url)
                url = String.format(url, stockCode, stockName)
                StockNavigator.openUrl(
                    url,
                    activity,
                    null,
                    null,
                )
            }
            R.string.torvetor_3x_market_func_limit_up_analysis ->// 涨停分析
            {
                var url: String = resources.getString(R.string.torvetor_3x_market_func_ztfx)
                url = String.format(url, stockCode, stockName)
                StockNavigator.openUrl(url, activity, null, null)
            }
            R.string.torvetor_3x_market_func_technical_aspect ->// 技术面
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_technical_aspect_url)
                url = String.format(url, stockCode, stockName, funcType.toString())
                StockNavigator.openUrl(url, activity, null, null)
            }
            R.string.torvetor_3x_market_func_data_plane ->// 资料面
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_data_plane_url)
                url = String.format(url, stockCode, stockName, funcType.toString())
                StockNavigator.openUrl(url, activity, null, null)
            }
            R.string.torvetor_3x_market_func_important_reminder ->// 重要提醒
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_important_reminder_url)
                url = String.format(url, stockCode)

                //部分市场类型使用单独的提醒链接
                if (StockPredicates.isType0Or1(marketType) && StockPredicates.isType12Code(funcType)) {
                    url = resources.getString(R.string.torvetor_3x_market_func_kzz_important_reminder_url)
                    url = String.format(url, stockCode)
                } else if (StockPredicates.isType11Alt(marketType)) {
                    url = resources.getString(R.string.torvetor_3x_market_func_xsb_important_reminder_url)
                    url = String.format(url, stockCode, stockName)
                }

                StockNavigator.openUrl(
                    url,
                    activity,
                    null,
                    null,
                )
            }

            R.string.torvetor_3x_market_func_shareholders ->// 股东
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_shareholders_url)
                url = String.format(url, stockCode, stockName, funcType.toString())
                StockNavigator.openUrl(
                    url,
                    activity,
                    null,
                    null,
                )
            }
            R.string.torvetor_3x_market_func_main_position ->// 主力持仓
            {
                var url: String =
                    resources.getString(R.string.torvetor_3x_market_func_main_position_url)
                // The code is split into three arguments: the first two characters, the last two,
                // and everything after the first two. For "SH600000" that gives "SH", "00" and
                // "600000". Codes shorter than two characters make subSequence throw.
                url = String.format(
                    url,
                    stockCode.subSequence(0, 2),
                    stockCode.subSequence(stockCode.length - 2, stockCode.length),
                    stockCode.subSequence(2, stockCode.length)
                )
                StockNavigator.openUrl(url, activity, null, null)
            }
            R.string.torvetor_3x_market_func_charts ->// 图表
                if (StockPredicates.isShanghaiShenzhenIndex(stockCode)) {
                    val bundle = Bundle()
                    bundle.putString("name", stockName)
                    bundle.putString("code", stockCode)
                    bundle.putInt("type", funcType)
                    bundle.putInt("market_type", marketType)
                    Functions.startStockChart(activity, bundle)
                } else {
                    var url: String =
                        resources.getString(R.string.torvetor_3x_market_func_lhb)//龙虎榜
                    url = String.format(url, stockCode)
                    StockNavigator.openUrl(url, activity, null, null)
                }
            R.string.torvetor_3x_market_func_block_trading ->// 大宗交易
            {
                var url: String = resources.getString(R.string.torvetor_3x_market_func_dzjy)
                url = String.format(url, stockCode, stockName)
                StockNavigator.openUrl(url, activity, null, null)
            }
            R.string.torvetor_3x_market_func_interval_statistics ->//区间统计
            {
                // Posts the inverse of the current setting: false when interval statistics are
                // shown, true when hidden. The fragment does not change the setting itself and
                // leaves that to whoever handles the event.
                if (KChartParamManager.getInstance().isShowIntervalStatistics()) {
                    EventBus.post(PhaseStatsViewEvent(false))
                } else {
                    EventBus.post(PhaseStatsViewEvent(true))
                }
            }
            else -> {}
        }
        // Runs after every branch, including unmatched ids and the interval statistics toggle.
        EventBus.post(DialogStatusChangeEvent(true))
    }

    /**
     * Inner class so it reads the fragment's current funcItems and resources on each call rather
     * than holding a copy.
     */
    private inner class FuncAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return funcItems.size
        }

        override fun getItem(position: Int): Any {
            return funcItems[position]
        }

        override fun getItemId(position: Int): Long {
            // Every item reports id 0; the click handler relies on position only.
            return 0
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            var holder: ViewHolder
            if (view == null) {
                holder = ViewHolder()
                // Inflating with a null parent ignores the layout params declared on the item's
                // root view.
                view = LayoutInflater.from(context).inflate(R.layout.torvetor_market_func_item, null)
                holder.nameView = view.findViewById<View>(R.id.tv_name) as TextView
                holder.icon = view.findViewById(R.id.img_icon) as AppCompatImageView
                view.tag = holder
            } else {
                // A recycled view carries the holder stored in its tag, so findViewById runs only
                // once per created view.
                holder = view.tag as ViewHolder
            }
            holder.nameView?.text =
                resources.getString(funcItems[position].funcName)

            // The builder is given this item's image and the background attribute every time, so a
            // recycled icon never keeps the previous item's image.
            val builder = SkinBuilder.getInstance()
            builder.setImage(funcItems[position].funcImg)
            builder.setBackgroundAttr(R.attr.skin_3x_market_func_bg)
            // icon is always set when the holder is created, so the assertion holds for any view
            // built here.
            SkinUtils.applySkin(holder.icon!!, builder)

            return view!!
        }

        /**
         * ViewHolder
         */
        internal inner class ViewHolder {
            var nameView: TextView? = null
            var icon: AppCompatImageView? = null
        }
    }
}
