/*
 * Lists the dispatch hosts from ThemeManager, times how long each takes to answer a test request,
 * and lets the user switch the active host. connectHosts gives each row one DispatchHttp or
 * NetworkSettings worker, picked by FeatureConfig.isHttpDispatch, and stores a start time in
 * timeArray. Speed listeners write the elapsed milliseconds into latencies, while errors and
 * timeouts write the no-response text. Worker results reach the adapter and labels only through
 * messageHandler, and onRequestFinished counts finished requests to close the loading dialog.
 * switchHost resets dispatch and sends one request tagged change_host, whose listener records the
 * new host in SecretScreen so that selectCurrentHost can check its row again.
 */
package com.torvetor.trade.login

import android.Manifest
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.dazhihui.R
import com.android.dazhihui.network.DispatchHttp
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.DispatchAddr
import com.android.dazhihui.ui.screen.stock.SecretScreen
import com.android.dazhihui.ui.widget.CustomCircleProgress
import com.android.dazhihui.ui.widget.ToastMaker
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.base.CardUIBaseActivity

import app.ThemeManager
import app.ui.binding.SelectHostBinding
import app.config.AppDatabase2
import app.mvp.presenter.BasePresenter2
import core.client.main.network.DispatchConfig
import shared.client.app.net.DispatchListener
import shared.client.app.net.NetworkSettings
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.core.base.net.packet.ResponseListener
import app.ui.dialog.BaseDialog
import app.net.AddressParser
import app.trade.TradeHelper
import app.util.FeatureConfig
import app.util.PermissionHelper
import app.sm.support.LoginStateManager
import app.sm.support.SmSupportCallbacks

class SelectHostActivity3x : CardUIBaseActivity<BasePresenter2<*>>() {

    /**
     * Set by initHostList, which must run before the adapter binds rows or selectCurrentHost runs,
     * because both read this without a null check.
     */
    private lateinit var hostArray: List<DispatchAddr>

    private val binding: SelectHostBinding by lazy { SelectHostBinding.inflate(layoutInflater) }

    override fun createHeaderView(): View {
        return binding.root
    }

    override fun setupContent() {
        topBar.setTitle("站点选择")
        topBar.getLeftView().setOnClickListener(this::onCloseClick)
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private val hostAdapter: HostAdapter by lazy { HostAdapter() }
    /**
     * Row whose checkbox is ticked; -1 means no row matched the host recorded in SecretScreen, so
     * no row is ticked.
     */
    private var selectedIndex = -1
    private lateinit var loadingDialog: Dialog

    /**
     * Number of test requests finished in the current round; connectHosts will not start a new
     * round while this is not zero.
     */
    private var loadingCount = 0
    /**
     * Both arrays are indexed by row and rebuilt at the start of every round; latencies stays null
     * until the first round, and the adapter shows the no-response text for null or empty entries.
     */
    private lateinit var timeArray: LongArray
    private var latencies: Array<String?>? = null
    private var networkReceiver: BroadcastReceiver? = null
    /**
     * When false, every row shows the no-response text, whatever latencies holds.
     */
    private var networkAvailable = true

    // 1: one host's latency changed ("index,text"), 2: current host changed, 3: refresh host info
    private val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val data: String = msg.obj as String
                    val datas: Array<String> =
                        data.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Only the index is used, because the new text has already been written into
                    // latencies before the message is sent.
                    hostAdapter.notifyItemChanged(datas[0].toInt())
                }

                2 -> {
                    selectCurrentHost()
                    hostAdapter.notifyDataSetChanged()
                }

                3 -> updateHostInfo()
            }
        }
    }

    private inner class HostAdapter : BaseQuickAdapter<DispatchAddr, BaseViewHolder>(R.layout.torvetor_select_host_item) {
        override fun convert(helper: BaseViewHolder, item: DispatchAddr) {
            // Names are used only when there is exactly one per host; for example, three hosts
            // with two names show 主站1, 主站2 and 主站3.
            if (serverNames != null && serverNames!!.size == hostArray.size) {
                helper.setText(R.id.tv_name, serverNames!![helper.adapterPosition].trim())
            } else {
                helper.setText(R.id.tv_name, "主站" + (helper.adapterPosition + 1))
            }
            if (networkAvailable && latencies != null) {
                if (latencies!!.size > 0) {
                    helper.setText(
                        R.id.tv_status,
                        if (TextUtils.isEmpty(latencies!![helper.adapterPosition])) noResponseText else latencies!![helper.adapterPosition]
                    )
                } else {
                    helper.setText(R.id.tv_status, noResponseText)
                }
            } else {
                helper.setText(R.id.tv_status, noResponseText)
            }
            // The divider is hidden only on the last row.
            helper.setChecked(R.id.cb_choose, helper.adapterPosition == selectedIndex).setVisible(
                R.id.viewLine,
                helper.adapterPosition != getData().size - 1
            )
        }
    }

    private val settingMgr: ThemeManager by lazy {
        ThemeManager.getInstance()
    }

    private val connectionTask: ConnectionTask by lazy {
        ConnectionTask(this).apply {
            setSpeedListener { host, port, domainName ->
                if (isFinishing) return@setSpeedListener false
                SecretScreen.tradeStatusText = host + (if (host.contains(":")) "/" else ":") + port
                SecretScreen.extraInfo = domainName
                var msg: Message = Message.obtain()
                msg.what = 2
                messageHandler.sendMessage(msg)
                msg = Message.obtain()
                msg.what = 3
                // Message 2 reselects the row right away; message 3 redraws the market and trade
                // labels 300 ms later.
                messageHandler.sendMessageDelayed(msg, 300)
                true
            }
        }
    }

    /**
     * Created on first use by switchHost in the HTTP mode; the callback object keeps a reference
     * to this activity.
     */
    private val singleHttp: DispatchHttp by lazy {
        DispatchHttp().apply {
            setDispatchListener(DispatchCallback(this@SelectHostActivity3x))
        }
    }

    /**
     * Per-row worker pools, rebuilt only when the host count changes and otherwise reused from
     * round to round.
     */
    private var dispatchTasks: Array<NetworkSettings?>? = null
    private var dispatchHttps: Array<DispatchHttp?>? = null


    /**
     * Finds the first row whose ip and port match, and whose dispatch host also matches when a
     * domain is given, then stores its latency. For example, a row started at 1000 ms that answers
     * at 1085 ms gets "85ms". It returns false once the activity is finishing.
     */
    private fun onDispatchResult(
        host: String,
        port: Int,
        domainName: String
    ): Boolean {
        if (isFinishing) return false
        for (i in dispatchTasks!!.indices) {
            if (host == dispatchTasks!![i]!!.ip && port == dispatchTasks!![i]!!.port
                && (TextUtils.isEmpty(domainName) || domainName == dispatchTasks!![i]!!.dispatchHost)) {
                latencies!![i] = (System.currentTimeMillis() - timeArray[i]).toString() + "ms"
                val msg = Message.obtain()
                msg.what = 1
                msg.obj = "$i,${latencies!![i]}"
                messageHandler.sendMessage(msg)
                break
            }
        }
        return true
    }

    private class DispatchCallback(private val activity: SelectHostActivity3x) : DispatchListener {
        override fun onResult(host: String?, port: Int, domainName: String?): Boolean {
            if (activity.isFinishing) return false

            val extra = TextUtils.join(if (host != null && host.contains(":")) "/" else ":", arrayOf(host, port))
            SecretScreen.tradeStatusText = extra
            SecretScreen.extraInfo = domainName

            var msg: Message = Message.obtain()
            msg.what = 2
            activity.messageHandler.sendMessage(msg)
            msg = Message.obtain()
            msg.what = 3
            activity.messageHandler.sendMessageDelayed(msg, 300)
            return true
        }

        /**
         * Errors are not shown here; failed rows are marked through netException and
         * handleTimeout.
         */
        override fun onError(e: Exception) {
        }
    }

    private val noResponseText = "站点未响应"

    private fun markHostFailed(request: NetRequest2) {
        if (FeatureConfig.isHttpDispatch()) {
            for (i in dispatchHttps!!.indices) {
                if (TextUtils.equals(dispatchHttps!![i]?.getAddress(), request.getAddress().toString())) {
                    latencies!![i] = noResponseText
                    val msg = Message.obtain()
                    msg.what = 1
                    msg.obj = "$i,${latencies!![i]}"
                    messageHandler.sendMessage(msg)
                    break
                }
            }
        } else {
            val datas: Array<String> = request.getAddress().toString().split(":".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            for (i in dispatchTasks!!.indices) {
                if (dispatchTasks!![i]!!.ip == datas[0] && dispatchTasks!![i]!!.port == datas[1].toInt()) {
                    latencies!![i] = noResponseText
                    val msg = Message.obtain()
                    msg.what = 1
                    msg.obj = "$i,${latencies!![i]}"
                    messageHandler.sendMessage(msg)
                    break
                }
            }
        }
    }

    /**
     * The market line shows the masked address only while szy_switch is 0; any other value shows
     * the red notice instead. The trade line always shows the masked address.
     */
    private fun updateHostInfo() {
        val marketIp: String? = DispatchConfig.getInstance().getMarketAddress()
        val tradeIp: String? = DispatchConfig.getInstance().getTradeAddress()

        if (AppDatabase2.getInstance().getIntOrDefault("szy_switch", 0) == 0) {
            binding.tvMarketIp.setTextColor(ContextCompat.getColor(this, R.color.gray))
            binding.tvMarketIp.text = DispatchConfig.getInstance().getMarketName() + " " + maskHostAddress(marketIp)
        } else {
            binding.tvMarketIp.setTextColor(Color.RED)
            binding.tvMarketIp.text = "当前已切换至示例&上证云行情站点"
        }
        binding.tvTradeIp.text = DispatchConfig.getInstance().getTradeName() + " " + maskHostAddress(tradeIp)
    }

    // Shows only the last two parts of the address
    private fun maskHostAddress(addr: String?): String {
        if (TextUtils.isEmpty(addr)) return "--"
        val segments: Array<String> = addr!!.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (segments.size > 3) {
            "***.**.**.**.**.**." + segments[segments.size - 2] + "." + segments[segments.size - 1]
        } else {
            val ipParts: Array<String> = segments[0].split("\\.".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            if (ipParts.size < 4) "--" else "***.**." + ipParts[2] + "." + ipParts[3]
        }
    }

    /**
     * Used after a switch starts, until message 3 fills the labels in again.
     */
    private fun clearHostInfo() {
        binding.tvMarketIp.text = "--"
        binding.tvTradeIp.text = "--"
    }

    /**
     * The order matters: initHostList creates loadingDialog and hostArray, which connectHosts
     * (reached through onNetworkStateChanged) and onDestroy need. The receiver registered here is
     * unregistered in onDestroy.
     */
    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        binding.btnTest.setOnClickListener(this::onRefreshClick)

        if (resources.getBoolean(R.bool.isSupportSzy)) {
            binding.flStockChange.visibility = View.VISIBLE
            val szySwitch: Int = AppDatabase2.getInstance().getIntOrDefault("szy_switch", 0)
            binding.cbStockSzy.isChecked = szySwitch != 0
            // The choice is saved as 1 or 0 and the market label is redrawn at once.
            binding.cbStockSzy.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    AppDatabase2.getInstance().putInt("szy_switch", 1)
                } else {
                    AppDatabase2.getInstance().putInt("szy_switch", 0)
                }
                updateHostInfo()
            }
        }

        initHostList()
        onNetworkStateChanged()
        updateHostInfo()

        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        networkReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val mobileInfo: NetworkInfo? = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                val wifiInfo: NetworkInfo? = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                // A missing NetworkInfo counts as not connected, so the label reads 无网络 unless
                // mobile or Wi-Fi reports a connection.
                if (mobileInfo?.isConnected != true && wifiInfo?.isConnected != true) {
                    binding.tvCurNetType.text = "无网络"
                } else {
                    checkNetworkName()
                }
            }
        }
        registerReceiver(networkReceiver, intentFilter)
        // Clicking the row that is already selected does nothing. While trade is logged in, the
        // user must confirm first, because that path logs out.
        hostAdapter.setOnItemClickListener { _, _, position ->
            if (!NetworkManager.getInstance().isNetworkAvailable()) {
                ToastMaker.showToast(this,"请检查您的网络")
                return@setOnItemClickListener
            }
            if (selectedIndex == position) return@setOnItemClickListener

            if (TradeHelper.isTradeLogin()) {
                confirmSwitchHost(position)
            } else {
                switchHost(hostArray[position])
            }
        }
        // The button is visible only when there is a single host, so it always targets row 0.
        binding.btnLogin.setOnClickListener(this::onLocalHostClick)

        if (LoginStateManager.getInstance().isSmSupported()) {
            binding.flSmSwitcher.visibility = View.VISIBLE
            binding.cbSm.isChecked = LoginStateManager.getInstance().isSmEnabled()
            binding.cbSm.setOnCheckedChangeListener(this::onAutoLoginChanged)
        }
    }

    private fun onLocalHostClick(v: View) {
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            ToastMaker.showToast(this,"请检查您的网络")
            return
        }
        if (selectedIndex == 0) return

        if (TradeHelper.isTradeLogin()) {
            confirmSwitchHost(0)
        } else {
            switchHost(hostArray[0])
        }
    }

    private fun onAutoLoginChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Ignores changes made in code, such as the revert in initialize below, which would
        // otherwise run this handler again.
        if (!buttonView.isPressed) return

        // The flag is flipped before switchSmMode runs. initialize puts the old value back and
        // syncs the checkbox, while release reloads the host list (names depend on SM mode) and
        // starts a new round.
        val enableSm = !LoginStateManager.getInstance().isSmEnabled()
        LoginStateManager.getInstance().setSmEnabled(enableSm)

        val callbacks = object : SmSupportCallbacks {
            override fun release() {
                initHostList()
                connectHosts()
            }

            override fun initialize() {
                LoginStateManager.getInstance().setSmEnabled(!enableSm)
                binding.cbSm.isChecked = LoginStateManager.getInstance().isSmEnabled()
            }
        }

        LoginStateManager.getInstance().switchSmMode(enableSm, callbacks)
    }

    /**
     * A Wi-Fi link that is still connecting already counts as Wi-Fi. Otherwise READ_PHONE_STATE is
     * requested, and both the granted and the denied path set the carrier label, which falls back
     * to 未知网络.
     */
    private fun checkNetworkName() {
        if (isWifiConnected()) {
            binding.tvCurNetType.text = "Wifi网络"
        } else {
            val permissions: Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)
            permissionUtil = PermissionHelper(this, permissions, object : PermissionHelper.PermissionCallback {
                override fun onGranted(isGranted: Boolean, state: Int) {
                    binding.tvCurNetType.text = getCarrierName(this@SelectHostActivity3x) ?: "未知网络"
                }

                override fun onDenied(deniedList: List<String>) {
                    onGranted(true, permissionUtil.requestCode)
                }
            })
            permissionUtil.request()
        }
    }

    /**
     * Compares the IMSI prefix from TradeHelper with fixed lists and returns null when no prefix
     * matches or the lookup throws.
     */
    private fun getCarrierName(context: Context): String? {
        var carrierName: String? = null
        try {
            val operatorCode: String = TradeHelper.getImsi()
            if (operatorCode.startsWith("46000") || operatorCode.startsWith("46002")
                || operatorCode.startsWith("46004") || operatorCode.startsWith("46007")
                || operatorCode.startsWith("46020")
            ) { // 中国移动
                carrierName = "移动网络"
            } else if (operatorCode.startsWith("46001") || operatorCode.startsWith("46006")
                || operatorCode.startsWith("46009")
            ) { // 中国联通
                carrierName = "联通网络"
            } else if (operatorCode.startsWith("46003") || operatorCode.startsWith("46005")
                || operatorCode.startsWith("46011")
            ) { // 中国电信
                carrierName = "电信网络"
            }
        } catch (_: Exception) {
        }
        return carrierName
    }

    /**
     * Looks first for the row whose host equals the domain recorded in SecretScreen.extraInfo. If
     * none matches, it compares the recorded "host:port" text with each trimmed host, so that pass
     * matches only a row whose host string equals the whole text.
     */
    private fun selectCurrentHost() {
        var index = -1
        for (i in hostArray.indices) {
            if (!TextUtils.isEmpty(SecretScreen.extraInfo)
                && TextUtils.equals(SecretScreen.extraInfo, hostArray[i].host)
            ) {
                index = i
                break
            }
        }
        if (index == -1) {
            for (i in hostArray.indices) {
                if (SecretScreen.tradeStatusText != null && SecretScreen.tradeStatusText == hostArray[i].host.trim { it <= ' ' }) {
                    index = i
                    break
                }
            }
        }
        selectedIndex = index
    }

    private var serverNames: Array<String>? = null

    /**
     * Runs at startup and again after SM mode is released. Each call creates a new loading dialog
     * and sets the adapter on the list again.
     */
    private fun initHostList() {
        hostArray = ThemeManager.getInstance().dispatchAddress

        if (hostArray.size == 1) {
            binding.btnLogin.visibility = View.VISIBLE
        } else {
            binding.btnLogin.visibility = View.GONE
        }
        // In SM mode the SM name list is preferred, unless it is empty.
        serverNames = if (LoginStateManager.getInstance().isSmMode()) {
            if (FeatureConfig.getDISPATCH_SM_SERVER_NAME().isNotEmpty()) {
                FeatureConfig.getDISPATCH_SM_SERVER_NAME()
            } else FeatureConfig.getDISPATCH_SERVER_NAME()
        } else {
            FeatureConfig.getDISPATCH_SERVER_NAME()
        }
        loadingDialog = CustomCircleProgress.create(this, CustomCircleProgress.ProgressStyle.COMMON)
        loadingDialog.setCanceledOnTouchOutside(false)

        selectCurrentHost()
        hostAdapter.setNewData(hostArray)
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = hostAdapter
    }

    /**
     * Starts one probe round with one request per host. Latency arrays are replaced at the start
     * so that no result from an earlier round is shown.
     */
    private fun connectHosts() {
        if (loadingCount != 0) {
            return
        }
        loadingDialog.show()

        val addrs = settingMgr.dispatchAddress
        timeArray = LongArray(addrs.size)
        latencies = arrayOfNulls(addrs.size)

        if (FeatureConfig.isHttpDispatch()) {
            // These listeners match rows by domain only and do not stop at the first match, so
            // every row with that host gets the same latency.
            if (dispatchHttps == null || dispatchHttps!!.size != addrs.size) {
                dispatchHttps = Array<DispatchHttp?>(addrs.size) { DispatchHttp() }
                for (i in addrs.indices) {
                    dispatchHttps!![i]!!.setDispatchListener(object : DispatchListener {
                        override fun onResult(host: String?, port: Int, domainName: String?): Boolean {
                            if (isFinishing) return false

                            for (j in dispatchHttps!!.indices) {
                                if (!TextUtils.isEmpty(domainName) && TextUtils.equals(
                                        domainName,
                                        dispatchHttps!![j]!!.getHost()
                                    )
                                ) {
                                    latencies!![j] =
                                        (System.currentTimeMillis() - timeArray[j]).toString() + "ms"
                                    val msg = Message.obtain()
                                    msg.what = 1
                                    msg.obj = "$j,${latencies!![j]}"
                                    messageHandler.sendMessage(msg)
                                }
                            }
                            return true
                        }

                        override fun onError(e: Exception) {
                        }
                    })
                }
            }

            for (i in addrs.indices) {
                // Responses, errors and timeouts of these requests come back to this activity's
                // handleResponse, netException and handleTimeout, which count them through
                // onRequestFinished.
                val request = settingMgr.createTestRequest(addrs[i]).apply {
                    setResponseListener(this@SelectHostActivity3x)
                    setTag(addrs[i]!!.host.trim { it <= ' ' })
                }
                dispatchHttps!![i]!!.setRequest(request)
                dispatchHttps!![i]!!.setDispatchAddr(addrs[i])
            }

            // Each start time is taken right after its worker starts, so the latency does not
            // include setting up the later rows.
            for (i in addrs.indices) {
                dispatchHttps!![i]!!.start()
                timeArray[i] = System.currentTimeMillis()
            }
        } else {
            if (dispatchTasks == null || dispatchTasks!!.size != addrs.size) {
                // The override only passes the exception on to NetworkSettings.
                dispatchTasks = Array<NetworkSettings?>(addrs.size) { object : NetworkSettings(this) {
                    override fun onException(e: Exception) {
                        super.onException(e)
                    }
                } }
                for (i in addrs.indices) {
                    dispatchTasks!![i]!!.setSpeedListener { host, port, domainName ->
                        onDispatchResult(host, port, domainName)
                    }
                }
            }

            for (i in addrs.indices) {
                val request = settingMgr.createTestRequest(addrs[i]).apply {
                    setResponseListener(this@SelectHostActivity3x)
                    setTag(addrs[i]!!.host.trim { it <= ' ' })
                }
                dispatchTasks!![i]!!.setDispatchHost(addrs[i]!!.host.trim { it <= ' ' })
                dispatchTasks!![i]!!.setRequest(request)
            }

            for (i in addrs.indices) {
                val hostInfo: Array<String?> =
                    AddressParser.parseAddress(addrs[i])
                // A host with a bad or missing port is counted as done and skipped.
                val port = hostInfo[1]!!.trim { it <= ' ' }.toIntOrNull()
                if (port == null) {
                    onRequestFinished()
                    continue
                }
                dispatchTasks!![i]!!.setAddress(hostInfo[0]!!.trim { it <= ' ' }, port)
                dispatchTasks!![i]!!.start()
                timeArray[i] = System.currentTimeMillis()
            }
        }

    }

    /**
     * The refresh button runs the same path as startup: it checks the network, reselects, probes
     * and updates the network label.
     */
    private fun onRefreshClick(button: View) {
        onNetworkStateChanged()
    }

    private fun onNetworkStateChanged() {
        // With no network, every row shows the no-response text and no probe round starts.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            networkAvailable = false
            hostAdapter.notifyDataSetChanged()
            binding.tvCurNetType.text = "无网络"
        } else {
            selectCurrentHost()
            networkAvailable = true
            connectHosts()
            checkNetworkName()
        }
    }

    /**
     * A success only counts toward the round; the latency text comes from the speed listener.
     */
    override fun handleResponse(request: NetRequest2, response: NetResponse) {
        super.handleResponse(request, response)
        if (isFinishing) return
        onRequestFinished()
    }

    override fun netException(request: NetRequest2, e: Exception) {
        super.netException(request, e)
        if (isFinishing) return
        // The row shows the no-response text before the request is counted as finished.
        markHostFailed(request)
        onRequestFinished()
    }

    override fun handleTimeout(request: NetRequest2) {
        super.handleTimeout(request)
        if (isFinishing) return
        markHostFailed(request)
        onRequestFinished()
    }

    /**
     * Counts finished requests against hostArray.size. Both lists come from
     * ThemeManager.getInstance().dispatchAddress, so one round sends one request per row. The
     * count goes back to 0 once every row has finished, the dialog showing or not.
     */
    private fun onRequestFinished() {
        // With three rows, the third call brings the count to 3, closes the dialog and lets
        // connectHosts run again.
        loadingCount++
        if (loadingCount == hostArray.size) {
            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            loadingCount = 0
        }
    }

    /**
     * Attaches message code 0 and the tag change_host to the test request. The HTTP path cancels
     * any earlier singleHttp run before reusing it. In the other path, an address whose port does
     * not parse returns early, so the labels are left as they were.
     */
    private fun switchHost(hostSetting: DispatchAddr) {
        settingMgr.resetDispatch()
        val request: NioRequest = settingMgr.createTestRequest(hostSetting)

        val msg = Message.obtain()
        msg.what = 0
        request.setMessage(msg, request.getRequestType())
        request.setTag("change_host")

        if (FeatureConfig.isHttpDispatch()) {
            singleHttp.cancel()
            singleHttp.setRequest(request)
            singleHttp.setDispatchAddr(hostSetting)
            singleHttp.start()
        } else {
            connectionTask.setDispatchHost(hostSetting.host.trim { it <= ' ' })
            connectionTask.setRequest(request)
            val addr: Array<String?> =
                AddressParser.parseAddress(hostSetting)
            // The Elvis return leaves switchHost, so neither start nor clearHostInfo runs.
            connectionTask.setAddress(addr[0]!!.trim { it <= ' ' }, addr[1]!!.trim { it <= ' ' }.toIntOrNull() ?: return)
            connectionTask.start()
        }
        clearHostInfo()
    }

    /**
     * Cancel closes the dialog without any other action; only confirm logs out and switches.
     */
    private fun confirmSwitchHost(index: Int) {
        val dialog = BaseDialog()
        dialog.setTitle(getString(R.string.warn))
        dialog.setContent("您已登录交易，切换站点会退出交易，确认切换站点？")
        dialog.setConfirm(getString(R.string.confirm)) { onHostConfirmed(index) }
        dialog.setCancel(getString(R.string.cancel), null)
        dialog.show(this)
    }

    /**
     * Trade logout and clearing the delegate login data both happen before the new host is
     * requested.
     */
    private fun onHostConfirmed(index: Int) {
        TradeHelper.logoutTrade()
        DelegateLoginManager.getInstance().clearLoginData()
        switchHost(hostArray[index])
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        val receiver = networkReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        // Drops pending messages, including a delayed message 3, so that no label or adapter
        // update runs after destroy.
        messageHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Only the Wi-Fi network is checked; CONNECTING counts as connected, while a missing
     * NetworkInfo or state counts as not.
     */
    private fun isWifiConnected(): Boolean {
        val manager: ConnectivityManager =
            getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiInfo: NetworkInfo? = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if (wifiInfo != null) {
            val state: NetworkInfo.State? = wifiInfo.state
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Used only as the worker for connectionTask; onException passes the exception on to
     * NetworkSettings.
     */
    private class ConnectionTask(activity: SelectHostActivity3x) : NetworkSettings(activity) {
        override fun onException(e: Exception) {
            super.onException(e)
        }
    }
}
