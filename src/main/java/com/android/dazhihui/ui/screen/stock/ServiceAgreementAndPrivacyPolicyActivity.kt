/*
 * Lists agreement and policy links from a JSON payload and lets the user give or withdraw consent
 * to the privacy policy. On init it parses the JSON cached under "TIP_JSON" in prefs, or starts a
 * two-step fetch: tipRequest gets a config, that config's downloadUrl is fetched by
 * downloadRequest, and the result is checked, cached and parsed. Both requests report to
 * handleResponse, which tells them apart by comparing the incoming request with the stored fields.
 * The bottom control reads the AppDatabase2 flag: when it is set, it opens a confirmation that
 * logs out and clears data; otherwise it rebuilds the consent dialog from the cached JSON.
 */
package com.android.dazhihui.ui.screen.stock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.mvp.presenter.BasePresenter
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.ui.widget.DzhHeader
import com.android.dazhihui.ui.widget.MyWebVeiw

import app.net.packet.ByteResponse
import app.net.packet.NetRequest
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.trade.TradeHelper
import app.config.AppConstants
import app.config.AppDatabase2
import app.ui.dialog.AgreementDialog
import app.ui.dialog.BaseDialog
import app.util.FeatureConfig
import app.util.PrefsHelper

import org.json.JSONArray
import org.json.JSONObject

import java.nio.charset.StandardCharsets

/**
 * 服务协议和隐私政策
 */
class ServiceAgreementAndPrivacyPolicyActivity :
    BaseActivity<BasePresenter<*>?>(),
    DzhHeader.HeaderCallback,
    DzhHeader.HeaderButtonListener {

    /**
     * Built over the same policies list object, so parsePolicyList fills that list in place and
     * then calls notifyDataSetChanged instead of swapping data.
     */
    private var adapter: PolicyAdapter? = null
    private var cancelIcon: ImageView? = null
    private var cancelLayout: LinearLayout? = null
    private var cancelText: TextView? = null
    /**
     * Both request fields are kept so handleResponse can compare an incoming request with them and
     * choose the handler branch.
     */
    private var downloadRequest: NetRequest? = null
    private var header: DzhHeader? = null
    private var privacyList: RecyclerView? = null
    private var tipRequest: NetRequest? = null
    /**
     * Label shown at the bottom when consent is recorded. The next label is shown when it is not.
     */
    private val withdrawText = "撤回同意隐私政策"
    private val agreeText = "同意隐私政策"

    /**
     * Shared by the adapter, openPolicyPage and updateCancelButton. Only entries whose info starts
     * with "http" are added.
     */
    private val policies = mutableListOf<PolicyBean>()

    /** 协议条目数据 */
    data class PolicyBean(
        val value: String,
        val flag: String,
        val info: String
    )

    /**
     * Must run after setContentView so every findViewById finds its view; loadTipData relies on
     * the adapter created here.
     */
    private fun initViews() {
        header = findViewById<View>(R.id.addTitle) as DzhHeader
        header?.setCallbacks(this, this)

        privacyList = findViewById<View>(R.id.rv_pricacy) as RecyclerView
        cancelLayout = findViewById<View>(R.id.ll_pricacy_cancle) as LinearLayout
        cancelIcon = findViewById<View>(R.id.img_pricacy_cancle) as ImageView
        cancelText = findViewById<View>(R.id.tv_pricacy_cancle) as TextView

        adapter = PolicyAdapter(policies)

        privacyList?.apply {
            layoutManager = LinearLayoutManager(this@ServiceAgreementAndPrivacyPolicyActivity)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // activity's field is named explicitly.
            adapter = this@ServiceAgreementAndPrivacyPolicyActivity.adapter
            // 1 is DividerItemDecoration.VERTICAL, so a divider is drawn between rows of the
            // vertical list.
            addItemDecoration(DividerItemDecoration(this@ServiceAgreementAndPrivacyPolicyActivity, 1))
        }

        // The adapter reports only a position, and that position indexes the same policies list.
        adapter?.setOnItemClickListener { position -> openPolicyPage(position) }
        cancelLayout?.setOnClickListener { onCancelClick(it) }
    }

    /**
     * 加载协议数据，如果本地已有缓存则直接解析，否则发起网络请求。
     */
    private fun loadTipData() {
        // A null or empty cache sends the fetch to the network. In that case updateCancelButton
        // finds no policies and changes nothing; the download handler calls it again later.
        val cache = PrefsHelper.forContext(this).getString("TIP_JSON")
        if (cache.isNullOrEmpty()) {
            requestTipJson()
        } else {
            parsePolicyList(cache)
        }
        updateCancelButton()
    }

    /**
     * 请求协议配置，从中取得协议文件的下载地址。
     */
    private fun requestTipJson() {
        // The activity is the listener, so the reply arrives in handleResponse's tipRequest
        // branch.
        tipRequest = NetRequest().apply {
            setUrl(FeatureConfig.getLastVersionUrl())
            setListener(this@ServiceAgreementAndPrivacyPolicyActivity)
            setTimeout(3000L)
        }
        NetworkManager.getInstance().sendRequest(tipRequest)
    }

    /**
     * 下载协议文件。
     */
    private fun requestDownloadUrl(url: String) {
        // Each call replaces the field, so only the most recent download request matches in
        // handleResponse.
        downloadRequest = NetRequest()
        downloadRequest!!.setUrl(url)
        downloadRequest!!.setListener(this)
        downloadRequest!!.setTimeout(3000L)
        NetworkManager.getInstance().sendRequest(downloadRequest)
    }

    /**
     * 解析本地缓存或远程下载的协议 JSON，构建 PolicyBean 列表。
     */
    private fun parsePolicyList(json: String) {
        try {
            // The list is cleared first. If parsing throws partway, entries added before the
            // failure remain, and the finally block still refreshes the adapter.
            policies.clear()

            val kjxyArray = JSONArray(json)
                .getJSONObject(0)
                .getJSONObject("data")
                .getJSONArray("kjxy")

            for (i in 0 until kjxyArray.length()) {
                val item = kjxyArray.getJSONObject(i)
                val value = item.optString("value")
                val flag = item.optString("flag")
                val info = item.optString("info")

                // 只展示合法的 http 链接条目
                if (info.startsWith("http")) {
                    policies.add(PolicyBean(value, flag, info))
                }
            }
        } catch (_: Exception) {
        } finally {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 解析协议数据并展示同意弹窗。
     */
    private fun parseTipJson(json: String) {
        // The entry with flag "tysm" supplies the dialog title, tip text, lb mode and config
        // version. The "tysm1" entry is collected separately, and every other entry becomes a
        // link. The three link lists grow together, so one index points to the same entry in each.
        var tysmValue = ""
        var tysmInfo = ""
        var tysmFlag = ""
        var tysm1Flag = ""
        var tysm1Value = ""
        var tysm1Info = ""
        var agreementMode = ""
        var config = ""

        val linkList = mutableListOf<String>()
        val urlList = mutableListOf<String>()
        val flagList = mutableListOf<String>()
        val agreeConfigMap = hashMapOf<String, String>()

        try {
            val kjxyArray = JSONArray(json).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy")
            for (index in 0 until kjxyArray.length()) {
                val item = kjxyArray.getJSONObject(index)
                val value = item.optString("value")
                val flag = item.optString("flag")
                val info = item.optString("info")
                val rb = item.optString("rb")
                // Every flag maps to its rb value. A repeated flag keeps the rb of its last
                // occurrence.
                agreeConfigMap[flag] = rb
                if (flag == "tysm") {
                    tysmFlag = flag
                    tysmInfo = info
                    agreementMode = item.optString("lb")
                    config = item.optString("config")
                    tysmValue = value
                } else if (flag == "tysm1") {
                    tysm1Value = value
                    tysm1Flag = flag
                    tysm1Info = info
                } else {
                    linkList.add(value)
                    flagList.add(flag)
                    urlList.add(info)
                }
            }
        } catch (_: Exception) {
            // 解析中断时用已解析出的数据继续弹窗
        }
        // With no "tysm" config, "0.00" is passed as the version. For example, an empty cache
        // makes JSONArray throw, and the dialog opens with an empty title, no links and version
        // "0.00".
        showAgreementDialog(
            tysmValue, tysmInfo, tysmFlag, tysm1Flag, tysm1Value, tysm1Info,
            linkList, urlList, flagList, agreementMode, agreeConfigMap,
            if (config.isEmpty()) "0.00" else config
        )
    }

    /**
     * 取出当前配置对应的 JSON 对象。
     */
    private fun parseConfigJson(json: String): JSONObject {
        // The key is the feature flag plus ".json". For example, a flag of 5 reads data["5.json"].
        // A missing key throws, and the caller catches it.
        val jsonObject = JSONObject(json)
        val data = jsonObject.getJSONObject("data")
        val key = FeatureConfig.getFlag().toString() + ".json"
        return data.getJSONObject(key)
    }

    /**
     * 构建并显示隐私协议弹窗。
     */
    private fun showAgreementDialog(
        tipPrefix: String,
        privacyInfo: String,
        privacyFlag: String,
        kjxyFlag: String,
        agreementFlag: String,
        agreementInfo: String,
        agreeTypeList: MutableList<String>,
        tipList: MutableList<String>,
        agreeFlagsList: MutableList<String>,
        agreementMode: String,
        configValue: MutableMap<String, String>,
        configKey: String
    ) {
        // Not cancelable, so the dialog closes only through one of its two buttons.
        val dialog = AgreementDialog().apply {
            setInlineWebView(false)
            setShowInDialog(false)
            setCancelable(false)
        }

        // When the rb recorded for the tysm flag is "1", the tip is treated as a URL and shown in
        // a web view with both check settings off. Otherwise it is shown as text.
        if (configValue[privacyFlag] == "1") {
            val contentView = LayoutInflater.from(this@ServiceAgreementAndPrivacyPolicyActivity)
                .inflate(R.layout.dialog_webview, null) as LinearLayout
            val webView = contentView.findViewById<View>(R.id.webview) as MyWebVeiw
            if (FeatureConfig.getFlag().toInt() == 8635) {
                webView.settings.defaultTextEncodingName = "GBK"
            }
            webView.loadUrl(privacyInfo)
            dialog.setCustomView(contentView)
            dialog.setCheckEnabled(false)
            dialog.setCheckBoxEnabled(false)
        } else {
            dialog.setTitle(tipPrefix)
            // Links are shown only when non-tysm entries exist. Otherwise the tip becomes plain
            // content without a checkbox.
            if (agreeTypeList.isNotEmpty()) {
                dialog.setTip(privacyInfo)
                val linkArray = agreeTypeList.toTypedArray()
                val urlArray = tipList.toTypedArray()
                // A link is enabled only when its flag has an rb value other than "0". For
                // example, rb "1" enables it, while rb "0" or a missing flag disables it.
                val linkEnableArray = BooleanArray(linkArray.size) { index ->
                    configValue[agreeFlagsList.get(index)] != null &&
                        configValue[agreeFlagsList.get(index)] != "0"
                }
                dialog.showLinks(this@ServiceAgreementAndPrivacyPolicyActivity, linkArray, urlArray, linkEnableArray)
                // The tysm entry's lb value picks the check settings: "0" turns both off, "10"
                // enables only the checkbox, and any other value, including empty, enables both.
                when (agreementMode) {
                    "0" -> {
                        dialog.setCheckEnabled(false)
                        dialog.setCheckBoxEnabled(false)
                    }
                    "10" -> {
                        dialog.setCheckEnabled(false)
                        dialog.setCheckBoxEnabled(true)
                    }
                    else -> {
                        dialog.setCheckEnabled(true)
                        dialog.setCheckBoxEnabled(true)
                    }
                }
            } else {
                dialog.setContent(privacyInfo)
                dialog.setCheckEnabled(false)
                dialog.setCheckBoxEnabled(false)
            }
        }

        // Both buttons save configKey under YSXY_VERSION. Only "同意" sets the flag to true and
        // refreshes the bottom label.
        dialog.setNegativeButton("不同意") { rejectAgreement(configKey) }
        // 设置正向按钮的点击事件，将其重定向到 agreeWithConfig 方法
        dialog.setPositiveButton("同意") { agreeWithConfig(configKey) }
        dialog.showFrom(this@ServiceAgreementAndPrivacyPolicyActivity)
    }


    /**
     * The selected entry's info URL is passed to BrowserActivity under "nexturl".
     */
    private fun openPolicyPage(position: Int) {
        val info = policies[position].info
        startActivity(BrowserActivity::class.java, Bundle().apply { putString("nexturl", info) })
    }

    /**
     * A set flag means consent is on record, so the click offers withdrawal; otherwise it shows
     * the consent dialog again.
     */
    private fun onCancelClick(view: View) {
        if (AppDatabase2.getInstance().isFlagSet) {
            showCancelDialog()
        } else {
            showTipDialog()
        }
    }

    /**
     * 更新底部文本状态，随已同意/未同意展示图标与文案。
     */
    private fun updateCancelButton() {
        // With an empty list the text and icon stay as the layout defines them, even when the flag
        // is set.
        if (policies.size > 0) {
            if (AppDatabase2.getInstance().isFlagSet) {
                cancelText?.text = withdrawText
                cancelIcon?.visibility = View.VISIBLE
            } else {
                cancelText?.text = agreeText
                cancelIcon?.visibility = View.GONE
            }
        }
    }

    /**
     * Always rebuilds the dialog from the cached JSON and never goes to the network.
     */
    private fun showTipDialog() {
        val cache = PrefsHelper.forContext(this).getString("TIP_JSON")
        parseTipJson(cache)
    }

    /**
     * Cancel only dismisses the dialog. The confirm button starts logoutAndReject.
     */
    private fun showCancelDialog() {
        val content =
            DzhApplication.getAppInstance().resources.getString(
                R.string.private_agreement_cancel_dialog_content_forceagree
            )
        val agree =
            DzhApplication.getAppInstance().resources.getString(
                R.string.private_agreement_cancel_dialog_agree_forceagree
            )

        val dialog = BaseDialog().apply {
            setTitle("温馨提示")
            setContent(content)
            setNegativeButton(this@ServiceAgreementAndPrivacyPolicyActivity.resources.getString(R.string.cancel), null)
            setPositiveButton(agree) { logoutAndReject() }
            setCancelable(false)
        }
        dialog.showFrom(this)
    }

    /**
     * 用户点击“不同意”后的处理：记录拒绝状态。
     */
    private fun rejectAgreement(version: String) {
        // Stores the refusal with the shown version and leaves the bottom label unchanged.
        val db = AppDatabase2.getInstance()
        db.setFlag(false)
        db.putString("YSXY_VERSION", version)
        db.noop()
    }

    /**
     * 用户点击“同意”后的处理：记录同意状态并更新界面文案。
     */
    private fun agreeWithConfig(version: String) {
        // Stores consent with the shown version and then refreshes the bottom label.
        val db = AppDatabase2.getInstance()
        db.setFlag(true)
        db.putString("YSXY_VERSION", version)
        db.noop()
        updateCancelButton()
    }

    /**
     * 撤回隐私协议时的登出与清理流程。
     */
    private fun logoutAndReject() {
        // The trade session is logged out and delegate login data cleared before consent state is
        // reset, and only when a trade login exists.
        if (TradeHelper.isLoggedIn()) {
            TradeHelper.logout()
            DelegateLoginManager.getInstance().clearLoginData()
        }

        AppDatabase2.getInstance().setFlag(false)
        AppConstants.getConfig().resetFlags()
        AppConstants.getConfig().clearAll()
        // The flag was cleared just above, so when policies exist the label switches to the agree
        // text and the icon is hidden.
        updateCancelButton()

        val db = AppDatabase2.getInstance()
        // Removes the saved version and sets YSXY to 0 before the app-wide user data is cleared.
        db.deleteData("YSXY_VERSION")
        db.putInt("YSXY", 0)
        db.noop()

        DzhApplication.getAppInstance().clearUserData()
    }

    // === Android 组件生命周期与回调 ===

    override fun init(savedInstanceState: Bundle?) {
        // Order matters: the layout must exist for initViews, and the adapter must exist before
        // loadTipData parses into it.
        setContentView(R.layout.activity_service_agreement_and_privacy_policy)
        initViews()
        loadTipData()
    }

    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        when (request) {
            downloadRequest -> {
                // A null response or null body ends the handler without caching anything.
                val bytes = (response as ByteResponse?)?.body ?: return
                try {
                    val json = String(bytes, StandardCharsets.UTF_8)
                    // The result is discarded; the call only checks the structure. Malformed JSON
                    // throws here, before the cache write, so it never replaces TIP_JSON.
                    JSONArray(json).getJSONObject(0).getJSONObject("data").getJSONArray("kjxy")
                    PrefsHelper.forContext(this)
                        .putString("TIP_JSON", json)
                    parsePolicyList(json)
                    updateCancelButton()
                } catch (_: Exception) {
                    // 下载内容处理失败时忽略
                }
            }

            // A config without downloadUrl throws inside the try, so no download is started.
            tipRequest -> {
                val bytes = (response as ByteResponse?)?.body ?: return
                try {
                    val json = String(bytes, StandardCharsets.UTF_8)
                    val helper = PrefsHelper.forContext(this)
                    val config = parseConfigJson(json)
                    val url = config.getString("downloadUrl")
                    requestDownloadUrl(url)
                } catch (_: Exception) {
                    // 配置解析失败时忽略
                }
            }
        }
    }

    /**
     * Refreshes the header when the theme changes.
     */
    override fun changeLookFace(face: LookFace?) {
        super.changeLookFace(face)
        header?.refreshTheme()
    }

    override fun OnChildClick(view: View): Boolean {
        // A tag of 0 closes the screen. Both branches return false.
        return if (view.tag as Int == 0) {
            finish()
            false
        } else {
            false
        }
    }

    override fun createTitleObj(context: Context?, info: DzhHeader.HeaderTitleInfo?) {
        info?.apply {
            // Sets the header's title text to the service agreement and privacy policy string and
            // makes this activity its button listener.
            type = 40
            text = resources.getString(R.string.SystemSettingMenu_ServiceAgreementAndPrivacyPolicy)
            listener = this@ServiceAgreementAndPrivacyPolicyActivity
        }
    }

    override fun getTitle(header: DzhHeader?) {
        // The header passed in by the callback replaces the one found in initViews.
        this.header = header
    }

    /** RecyclerView Adapter，负责绑定协议条目 */
    class PolicyAdapter(private val data: List<PolicyBean>) :
        RecyclerView.Adapter<PolicyAdapter.PolicyViewHolder>() {

        /**
         * Stays null until setOnItemClickListener is called; clicks before that are dropped.
         */
        private var listener: OnItemClickListener? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PolicyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_policy_title, parent, false)
            return PolicyViewHolder(view)
        }

        override fun onBindViewHolder(holder: PolicyViewHolder, position: Int) {
            val item = data[position]
            holder.tvTitle.text = item.value
            // The click listener is set again on each bind, and it captures the position being
            // bound.
            holder.tvTitle.setOnClickListener { handleItemClick(position, it) }
        }

        /**
         * Reads the list's current size, so a notifyDataSetChanged after parsing shows the new
         * entries.
         */
        override fun getItemCount(): Int = data.size

        fun setOnItemClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }

        private fun handleItemClick(position: Int, view: View) {
            listener?.onItemClick(position)
        }

        /** 列表项视图持有者，持有标题 TextView */
        inner class PolicyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Looked up once per holder and reused on each bind.
             */
            val tvTitle: TextView = view.findViewById(R.id.tv_title)
        }

        /**
         * 列表项点击回调接口。
         */
        fun interface OnItemClickListener {
            /**
             * Receives the adapter position of the tapped title.
             */
            fun onItemClick(position: Int)
        }
    }
}
