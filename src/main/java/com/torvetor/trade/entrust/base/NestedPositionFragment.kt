/*
 * Shows an account funds summary in a horizontal pager, one page per currency account, and hosts a
 * position-list child fragment below it. requestHoldingFunds sends a trade query whose function id
 * depends on TradeHelper.mode. handleResponse reads each reply row, picks a page by the row's
 * "1028" value, fills that page's values and position ratio, then refreshes the pager adapter.
 * onCreateView may first swap in configured header names and field ids, so it must run before the
 * lazy beans and adapter are first read. Hidden-state, style and refresh calls are forwarded to
 * the child fragment.
 */
package com.torvetor.trade.entrust.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.StateUpdater
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.request.PacketResponse
import com.android.dazhihui.network.packet.TradeRequest
import app.trade.delegate.main.BaseTradeFragment
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.ui.binding.FragmentPositionNestedBinding as TorvetorFragmentPositionNestedBinding
import app.ui.font.TypeFaceManager
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.DensityUtil2
import com.android.dazhihui.R
import com.android.dazhihui.util.Functions
import com.torvetor.trade.entrust.query.base.PositionBaseFragment
import java.text.NumberFormat
import app.trade.margin.entrust2.PositionQueryFragment as MarginPositionQueryFragment
import trade.entrust.order.PositionQueryFragment
import trade.entrust.position.adapter.HoldingFundsAdapter
import trade.holding.HoldingFundsBean

class NestedPositionFragment : BaseTradeFragment<BasePresenter2<BaseView2>?>() {

    /**
     * Page order matters: handleResponse writes "1028" values "0", "1" and "2" to indexes 0, 1 and
     * 2 of this list. The names and fields are captured when the list is first read, so
     * replacements made after that point are not picked up.
     */
    private val holdingFundsBeans: List<HoldingFundsBean> by lazy {
        listOf(
            HoldingFundsBean("人民币账户", R.drawable.torvetor_3x_entrust_position_interface_china, headerNames = holdingFundsNames, headerFields = holdingFundsFields),
            HoldingFundsBean("美元账户", R.drawable.torvetor_3x_entrust_position_interface_us, headerNames = holdingFundsNames, headerFields = holdingFundsFields),
            HoldingFundsBean("港币账户", R.drawable.torvetor_3x_entrust_position_interface_hk, headerNames = holdingFundsNames, headerFields = holdingFundsFields)
        )
    }
    /**
     * Names and field ids pair up by position, and both lists must have the same length; each
     * page's values are indexed by the same positions.
     */
    private var holdingFundsNames = listOf("总资产(万)", "总盈亏", "当日参考盈亏", "总市值(万)", "可用(万)", "可取(万)")
    private var holdingFundsFields = listOf("1087", "1064", "2223", "1065", "1078", "1079")

    /**
     * Null when the fragment has no activity at first access, and the lazy value then stays null
     * for this instance.
     */
    private val holdingFundsAdapter: HoldingFundsAdapter? by lazy {
        activity?.let { activity ->
            HoldingFundsAdapter(activity, holdingFundsBeans)
        }
    }

    // Margin accounts query their funds with a different function id
    private val requestId: Int
        get() = if (TradeHelper.mode == 0) 11104 else 12132

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var binding: TorvetorFragmentPositionNestedBinding

    /**
     * Only in elder mode: fixes the header to 320dp and hides the divider line.
     */
    private fun adjustLayoutHeight() {
        if (TypeFaceManager.isElder()) {
            val params = binding.constraintLayout.layoutParams
            params.height = DensityUtil2.dpToPx(320f)
            binding.constraintLayout.layoutParams = params
            binding.marketDivideLineView.visibility = View.GONE
        }
    }

    fun requestHoldingFunds() {
        val packet = TradeHelper.newTradePacket(requestId.toString())
        packet.put("1028", "")
        packet.put("1234", "1")
        // The "6098" flag is sent only in non-margin mode and only when FeatureConfig.getFlag() is
        // neither 8682 nor 8704. Flags 8627 and 8677 send "0", and every other flag sends "1".
        if (TradeHelper.mode == 0 && FeatureConfig.getFlag() != 8682 && FeatureConfig.getFlag() != 8704) {
            if (FeatureConfig.getFlag() != 8627 && FeatureConfig.getFlag() != 8677) {
                packet.put("6098", "1")
            } else {
                packet.put("6098", "0")
            }
        }
        val request = TradeRequest(RequestPacket(packet.toBytes()))
        // Kept so handleResponse can ignore replies to any other TradeRequest handled by this
        // fragment.
        this.request = request
        registRequestListener(request)
        sendRequest(request, false)
    }

    fun notifyChildFragment() {
        childFragment?.updateStyleVisibility()
    }

    private var request: TradeRequest? = null
    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        super.handleResponse(request, response)
        if (request is TradeRequest) {
            val packetResponse = response as PacketResponse
            val packs = packetResponse.packet
            // An empty or missing reply shows a toast and leaves every page's values unchanged.
            if (packs == null || packs.data == null || packs.data.size == 0) {
                val toast = Toast.makeText(activity, "连接失败，请重试!", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
                return
            }
            val dataBuffer = packs.data
            // If the reply cannot be parsed, the method returns silently without a toast.
            val dh = TradePacket.parse(dataBuffer) ?: return
            val rowCount = dh.rowCount
            // Only the most recent holdings request updates the pages; an older reply whose
            // request was replaced by a newer call is dropped.
            if (request == this.request) {
                // Once a row for a market has "1415" equal to "1", that market is locked and later
                // rows for it are skipped. Rows seen before the locking row still write to the
                // page, and each one overwrites the previous values.
                var isSz = false
                var isBj = false
                var isSh = false
                for (i in 0 until rowCount) {
                    val marketId = dh.getString(i, "1028")
                    var index = -1
                    if (marketId == "0") {
                        if (!isSz) {
                            val syl = dh.getString(i, "1415")
                            if (syl == "1") {
                                index = 0
                                isSz = true
                            } else {
                                index = 0
                            }
                        }
                    } else if (marketId == "1") {
                        if (!isBj) {
                            val syl = dh.getString(i, "1415")
                            if (syl == "1") {
                                index = 1
                                isBj = true
                            } else {
                                index = 1
                            }
                        }
                    } else if (marketId == "2") {
                        if (!isSh) {
                            val syl = dh.getString(i, "1415")
                            if (syl == "1") {
                                index = 2
                                isSh = true
                            } else {
                                index = 2
                            }
                        }
                    }
                    // Rows whose "1028" is anything other than "0", "1" or "2" are skipped, as are
                    // rows for a market that is already locked.
                    if (index == -1) {
                        continue
                    } // 过滤非三种货币类型
                    // Uses the field list stored in the bean, not holdingFundsFields, so it
                    // matches the field ids the bean was built with.
                    val headerFields = holdingFundsBeans[index].headerFields
                    try {
                        val values = dh.getString(i, "1065")
                        val totalAsset = dh.getString(i, "1087")
                        if (values != null && values.isNotEmpty()) {
                            if (totalAsset != null && totalAsset.isNotEmpty()) {
                                // The ratio of "1065" to "1087" becomes a percentage with at most
                                // two decimals; for example a quotient of 0.125 shows as "12.5%"
                                // in an English locale. If either value is empty, "--" is shown.
                                val format = NumberFormat.getPercentInstance()
                                format.maximumFractionDigits = 2
                                holdingFundsBeans[index].position = format.format(Functions.divide(values, totalAsset, 3).toFloat())
                            } else {
                                holdingFundsBeans[index].position = "--"
                            }
                        } else {
                            holdingFundsBeans[index].position = "--"
                        }
                    } catch (e: Exception) {
                        // If the division or the format throws, for example on non-numeric text,
                        // the page shows "0%".
                        holdingFundsBeans[index].position = "0%"
                    }
                    for (j in headerFields.indices) {
                        val strRes = dh.getString(i, headerFields[j])
                        if (strRes == null || strRes.isEmpty()) {
                            holdingFundsBeans[index].values[j] = "--"
                            continue
                        }
                        // A "1028" field, if configured as a column, is shown as a currency name
                        // instead of the raw id.
                        if (headerFields[j] == "1028") {
                            holdingFundsBeans[index].values[j] = TradeHelper.getCurrencyName(dh.getString(i, headerFields[j]))
                        } else {
                            holdingFundsBeans[index].values[j] = dh.getString(i, headerFields[j])
                        }
                    }
                }
                // The adapter is notified once, after all rows are applied, not once per row.
                holdingFundsAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TorvetorFragmentPositionNestedBinding.inflate(inflater, container, false)
        adjustLayoutHeight()
        // Configured names and field ids replace the defaults when both are present
        val holdingFundsNameAndField = StateUpdater.splitKeyPairs((requestId + 1).toString())
        // Both the names array and the fields array must have a non-empty first entry; otherwise
        // the defaults stay.
        if (holdingFundsNameAndField[0][0] != null && holdingFundsNameAndField[0][0].isNotEmpty() && holdingFundsNameAndField[1][0] != null && holdingFundsNameAndField[1][0].isNotEmpty()) {
            holdingFundsNames = holdingFundsNameAndField[0].toList()
            holdingFundsFields = holdingFundsNameAndField[1].toList()
        }
        binding.viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps the page indicator in step with the swipe offset while the pager scrolls.
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                binding.indicator.updateOffset(position, positionOffset)
            }
        })
        // When no adapter could be built, the pager stays empty.
        holdingFundsAdapter?.let {
            binding.viewpager.adapter = it
        }
        // After the view is recreated, the fragment manager may still hold the earlier child, so
        // that child is reused instead of adding a second one.
        val existing = childFragmentManager?.findFragmentById(R.id.frame_layout) as? PositionBaseFragment<*>
        // Normal mode uses the order position list, and margin mode uses the margin one.
        childFragment = existing ?: if (TradeHelper.mode == 0) {
            PositionQueryFragment()
        } else {
            MarginPositionQueryFragment()
        }
        if (existing == null) {
            childFragmentManager?.beginTransaction()?.add(R.id.frame_layout, childFragment!!)?.commit()
        }
        return binding.root
    }

    var childFragment: PositionBaseFragment<*>? = null

    /**
     * Drops the child reference with the view; forwarded calls become no-ops until onCreateView
     * sets it again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        childFragment = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        childFragment?.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The credit transfer view is shown only when level 2 is supported and the app is in
        // normal mode.
        if (DeviceUtils.isLevel2Supported() && TradeHelper.mode == 0) {
            binding.creditTransfer.setWeakReferenceActivity(activity)
            binding.creditTransfer.setId(6032)
            binding.creditTransfer.visibility = View.VISIBLE
            binding.creditTransfer.refreshCreditAccount()
        }
    }

    /**
     * Refreshes only the child position list; the funds pages update only through
     * requestHoldingFunds.
     */
    override fun refresh() {
        childFragment?.refresh()
    }
}
