/*
 * Shows the message-notification switches and keeps them in step with the server. When the view is
 * created it sets labels and optional large-font sizes, sends a 3503 query wrapped in a 3002
 * packet, and fills the switches from a cached JSON copy meanwhile. Each switch ImageView holds
 * its current status in its tag. A click flips the icon and tag at once and sends a 3502 change.
 * handleResponse gets the replies to both requests, because each registers this fragment as
 * listener, and routes them by the product number read from the packet.
 */
package com.torvetor.message.message3x

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.AbstractRequest
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.util.Functions
import app.ThemeManager
import app.config.AppConstants
import app.ui.binding.MessageSetBinding
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.net.packet.ResponsePacket
import app.ui.base.BaseFragment
import app.delegate.dispatch.AppConfig
import app.trade.TradeHelper
import app.util.FeatureConfig
import com.client.app.util.PrefKeys
import app.util.PrefsHelper
import com.torvetor.message.push.PushManagerNew
import app.ui.font.TypeFaceManager
import app.util.DensityUtil2
import app.util2.ToastUtils2
import org.json.JSONArray
import org.json.JSONObject

class MessageSettingFragment3x : BaseFragment<BasePresenter<*>>() {

    /**
     * Inflated once, on first access, with skinInflaterLayout. Every method reaches views through
     * this one binding, so onCreateView returns the same root each time and ignores the inflater
     * it is given.
     */
    val binding: MessageSetBinding by lazy {
        MessageSetBinding.inflate(skinInflaterLayout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * The cached list is applied inside requestSubscriptions, before click listeners are attached,
     * so cached tags are in place before any tap is possible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLabels()
        applyLargeFontLayout()
        requestSubscriptions()
        bindClickListeners()
    }

    fun initLabels() {
        binding.layoutNotice.titleText.text = resources.getString(R.string.torvetor_3x_msg_set_notice_key)
        binding.layoutActivity.titleText.text = resources.getString(R.string.torvetor_3x_msg_set_activity_key)
        binding.layoutNewStock.titleText.text = resources.getString(R.string.torvetor_3x_msg_newstock_detail_type1)
        binding.layoutSelfWarn.titleText.text = resources.getString(R.string.torvetor_3x_msg_set_selfawarn_key)
        binding.layoutStockWarn.titleText.text = resources.getString(R.string.torvetor_3x_msg_set_stockwarne_key)
        binding.layoutHeadNewStock.headTitle.text = resources.getString(R.string.torvetor_3x_msg_set_newstock_head_key)
        binding.layoutHeadNewStock.headMore.visibility = View.GONE
        binding.layoutHeadWarn.headTitle.text = resources.getString(R.string.torvetor_3x_msg_set_warn_head_key)
        binding.layoutHeadWarn.headMore.visibility = View.GONE

        // The tougu header and row are shown only when the flag equals this exact value; otherwise
        // both stay gone, though their click listener is still bound later.
        if (FeatureConfig.getFlag() == 8642) {
            binding.layoutHeadTougu.root.visibility = View.VISIBLE
            binding.layoutHeadTougu.headMore.visibility = View.GONE
            binding.layoutHeadTougu.headTitle.text = resources.getString(R.string.torvetor_3x_msg_set_tg_head_key)
            binding.layoutStockTougu.root.visibility = View.VISIBLE
            binding.layoutStockTougu.titleText.text = resources.getString(R.string.torvetor_3x_push_tougu_msg)
        } else {
            binding.layoutHeadTougu.root.visibility = View.GONE
            binding.layoutStockTougu.root.visibility = View.GONE
        }
    }

    fun applyLargeFontLayout() {
        if (TypeFaceManager.isElder()) {
            binding.layoutNotice.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.layoutActivity.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.layoutNewStock.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.layoutSelfWarn.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.layoutStockWarn.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            binding.layoutStockTougu.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

            // One MarginLayoutParams object is taken from the new-stock header bar and set to
            // 14x30dp with a 4dp top margin. It is then assigned to all three header bars, so they
            // share that size and margin.
            val layoutParams = binding.layoutHeadNewStock.headBar.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.width = DensityUtil2.dp(14f)
            layoutParams.height = DensityUtil2.dp(30f)
            layoutParams.setMargins(0, DensityUtil2.dp(4f), 0, 0)
            binding.layoutHeadNewStock.headBar.layoutParams = layoutParams
            binding.layoutHeadNewStock.headTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

            binding.layoutHeadWarn.headBar.layoutParams = layoutParams
            binding.layoutHeadWarn.headTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)

            binding.layoutHeadTougu.headBar.layoutParams = layoutParams
            binding.layoutHeadTougu.headTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        }
    }

    // Queries the subscription list (3503) and shows the cached copy meanwhile.
    fun requestSubscriptions() {
        // The 3503 query travels as a sub-packet of a 3002 wrapper whose first byte is 3.
        // handleResponse accepts replies with id 3001 or 3002, then reads the inner product number
        // to find this one.
        val wrapperRequest = RequestPacket(3002)
        wrapperRequest.putByte(3)

        val packet = RequestPacket(3503)
        // This field order (user name, account id, session id, account key, app code) is also used
        // by the 3502 packet in sendSubscriptionChange.
        packet.putString(ThemeManager.getInstance().getUserName())
        packet.putInt(ThemeManager.getInstance().getAccountId())
        packet.putString(ThemeManager.getInstance().getSessionId())
        packet.putString(TradeHelper.getAccountKey())
        packet.putString(Functions.toPacketString(AppConstants.appCode))

        wrapperRequest.addSubPacket(packet, 1, AppConfig.getInstance().getVersion())
        val request: AbstractRequest = NioRequest(wrapperRequest, NioRequest.NioRequestType.BEFRORE_LOGIN)
        request.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request)

        // An empty or missing stored value skips this step. Malformed JSON is swallowed, which
        // leaves the icons and tags untouched.
        val cachedContent = PrefsHelper.getInstance(getContext()).getString(PrefKeys.msgSetSaveKey)
        if (!TextUtils.isEmpty(cachedContent)) {
            try {
                applySubsLists(cachedContent)
            } catch (ignored: Exception) {
            }
        }
    }

    // Each entry: CO object type, CT sub type, ST status (1 = on).
    fun applySubsLists(content: String) {
        // Throws if content is not a JSON object or lacks SubsLists; both callers catch this.
        // Missing CO, CT or ST read as 0, and pairs not matched below are ignored. Example: CO 1,
        // CT 2, ST 1 shows the open icon on the self-warn row and sets its tag to 1; ST 2 would
        // show the close icon yet keep tag 2.
        val jsonArray: JSONArray = JSONObject(content).getJSONArray("SubsLists")
        val size = jsonArray.length()
        for (i in 0 until size) {
            val item = jsonArray.getJSONObject(i)
            val subscribeObject = item.optInt("CO")
            val optionType = item.optInt("CT")
            val optionStatus = item.optInt("ST")
            // The (CO, CT) pairs here mirror the arguments passed in bindClickListeners; changing
            // one side without the other would make a switch show one subscription and change
            // another.
            when (subscribeObject) {
                4 -> if (optionType == 1) {
                    binding.layoutStockTougu.imagebtnOpen.setImageResource(if (optionStatus == 1) R.drawable.torvetor_3x_open else R.drawable.torvetor_3x_close)
                    binding.layoutStockTougu.imagebtnOpen.tag = optionStatus
                }
                3 -> if (optionType == 1) {
                    binding.layoutActivity.imagebtnOpen.setImageResource(if (optionStatus == 1) R.drawable.torvetor_3x_open else R.drawable.torvetor_3x_close)
                    binding.layoutActivity.imagebtnOpen.tag = optionStatus
                }
                2 -> if (optionType == 1) {
                    binding.layoutNewStock.imagebtnOpen.setImageResource(if (optionStatus == 1) R.drawable.torvetor_3x_open else R.drawable.torvetor_3x_close)
                    binding.layoutNewStock.imagebtnOpen.tag = optionStatus
                }
                1 -> when (optionType) {
                    1 -> {
                        binding.layoutStockWarn.imagebtnOpen.setImageResource(if (optionStatus == 1) R.drawable.torvetor_3x_open else R.drawable.torvetor_3x_close)
                        binding.layoutStockWarn.imagebtnOpen.tag = optionStatus
                    }
                    2 -> {
                        binding.layoutSelfWarn.imagebtnOpen.setImageResource(if (optionStatus == 1) R.drawable.torvetor_3x_open else R.drawable.torvetor_3x_close)
                        binding.layoutSelfWarn.imagebtnOpen.tag = optionStatus
                    }
                }
                0 -> if (optionType == 1) {
                    binding.layoutNotice.imagebtnOpen.setImageResource(if (optionStatus == 1) R.drawable.torvetor_3x_open else R.drawable.torvetor_3x_close)
                    binding.layoutNotice.imagebtnOpen.tag = optionStatus
                }
            }
        }
    }

    fun bindClickListeners() {
        binding.layoutNotice.imagebtnOpen.setOnClickListener { toggleSwitch(binding.layoutNotice.imagebtnOpen, 0, 1) }
        binding.layoutActivity.imagebtnOpen.setOnClickListener { toggleSwitch(binding.layoutActivity.imagebtnOpen, 3, 1) }
        binding.layoutNewStock.imagebtnOpen.setOnClickListener { toggleSwitch(binding.layoutNewStock.imagebtnOpen, 2, 1) }
        binding.layoutStockWarn.imagebtnOpen.setOnClickListener { toggleSwitch(binding.layoutStockWarn.imagebtnOpen, 1, 1) }
        binding.layoutSelfWarn.imagebtnOpen.setOnClickListener { toggleSwitch(binding.layoutSelfWarn.imagebtnOpen, 1, 2) }
        binding.layoutStockTougu.imagebtnOpen.setOnClickListener { toggleSwitch(binding.layoutStockTougu.imagebtnOpen, 4, 1) }
    }

    /**
     * The tag is compared with the boxed Int 1, so only status 1 counts as on. A null tag (no list
     * loaded yet) or any other value counts as off, and the click turns it on. Example: tag 1
     * gives the close icon and tag 0, and sends status 0. The switch changes before the server
     * answers; a failed 3502 reply only produces a toast.
     */
    fun toggleSwitch(button: ImageView, objectType: Int, subType: Int) {
        var newStatus = 1
        if (button.tag == 1) {
            button.setImageResource(R.drawable.torvetor_3x_close)
            newStatus = 0
        } else {
            button.setImageResource(R.drawable.torvetor_3x_open)
        }
        button.tag = newStatus
        sendSubscriptionChange(newStatus, objectType, subType)
    }

    // Asks the server (3502) to switch one subscription on or off.
    fun sendSubscriptionChange(status: Int, objectType: Int, subType: Int) {
        val wrapperRequest = RequestPacket(3002)
        wrapperRequest.putByte(3)

        val packet = RequestPacket(3502)
        packet.putString(ThemeManager.getInstance().getUserName())
        packet.putInt(ThemeManager.getInstance().getAccountId())
        packet.putString(ThemeManager.getInstance().getSessionId())
        packet.putString(TradeHelper.getAccountKey())
        packet.putString(Functions.toPacketString(AppConstants.appCode))
        // After the shared header fields come the subscription object, the sub type and the new
        // status, 0 or 1.
        packet.putInt(objectType)
        packet.putInt(subType)
        packet.putInt(status)

        wrapperRequest.addSubPacket(packet, 1, AppConfig.getInstance().getVersion())
        val request: AbstractRequest = NioRequest(wrapperRequest, NioRequest.NioRequestType.BEFRORE_LOGIN)
        request.setRequestListener(this)
        NetworkManager.getInstance().sendRequest(request)
    }

    /**
     * Both the 3503 query and every 3502 change arrive here. A reader status other than 2 ends
     * handling, and so does a failure reading it, which also closes the reader. Then come the
     * product number, two skipped ints, and a code passed to AppConfig.saveCode before dispatch.
     */
    override fun handleResponse(request: NetRequest2, response: NetResponse) {
        if (response is ResponsePacket) {
            val responseData = response.responseData
            if (responseData != null && responseData.data != null && (responseData.id == 3001 || responseData.id == 3002)) {
                val reader = PacketReader(responseData.data)

                try {
                    if (reader.status != 2) return
                } catch (e: Exception) {
                    reader.close()
                    return
                }

                val productNumber = reader.readInt()
                reader.readInt()
                reader.readInt()
                AppConfig.getInstance().saveCode(reader.readCode())

                when (productNumber) {
                    3503 -> handleSubscriptionResponse(reader)
                    3502 -> {
                        // Status 1 is treated as failure: an error code and message follow and are
                        // shown in a toast; other statuses are only logged.
                        val status = reader.status
                        Log.d(PushManagerNew.tag, "PROTOCOL_PUSH_SET_CHANGE_3502 消息订阅 3502 $status")
                        if (status == 1) {
                            val code = reader.readCode()
                            val errMsg = reader.readString()
                            ToastUtils2.show(context, "消息设置失败：$code,$errMsg")
                        }
                    }
                }
            }
        }
    }

    /**
     * Status 1 means an error code and message follow; the code is read only to reach the message.
     * Otherwise the body is the JSON list, stored before it is parsed, so the cache holds the raw
     * server text even when applySubsLists throws.
     */
    fun handleSubscriptionResponse(parseResponse: PacketReader) {
        if (parseResponse.status == 1) {
            parseResponse.readCode()
            val errMsg = parseResponse.readString()
            ToastUtils2.show(getContext(), errMsg)
            return
        }

        try {
            val content = parseResponse.readString()
            PrefsHelper.getInstance(getContext()).putString(PrefKeys.msgSetSaveKey, content)
            applySubsLists(content)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Both requests register this fragment, so timeouts and network errors for the query or any
     * switch change show these same toasts after the base handling.
     */
    override fun handleTimeout(request: NetRequest2?) {
        super.handleTimeout(request)
        ToastUtils2.show(getContext(), "网络连接超时请重试......")
    }

    override fun netException(request: NetRequest2?, exception: Exception?) {
        super.netException(request, exception)
        ToastUtils2.show(getContext(), "网络连接异常！")
    }
}
