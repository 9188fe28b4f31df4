/*
 * Market screen that shows a MarketGgtFragment, a refresh button and a bottom button that opens an
 * info page. init runs the base setup and then adds the bottom view, which also sets the title and
 * switches to position 0. It then requests a JSON list whose "hgt" entry supplies the info page
 * URL. The response is matched by identity with ggtRequest, and infoUrl keeps its built-in value
 * until a matching entry arrives. The bottom button reads infoUrl on each click, so a later
 * response still takes effect.
 */
package com.torvetor.market

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.mvp.presenter.BasePresenter2
import app.mvp.view.BaseView2
import app.net.packet.ByteResponse
import app.net.packet.NetRequest
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import app.ui.base.BaseFragment
import app.util.FeatureConfig
import app.util.StockNavigator
import app.market.fragment.MarketGgtFragment
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.gson.AllMessageBean
import com.torvetor.base.CardUIBaseActivity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.hjq.shape.view.ShapeButton
import com.blankj.utilcode.util.SizeUtils

class MarketNewGGTScreen : CardUIBaseActivity<BasePresenter2<BaseView2>>() {
    lateinit var mBottomView: ShapeButton
    /**
     * Throws if read before addBottomView has assigned mBottomView.
     */
    val bottomView: ShapeButton get() = mBottomView
    var ggtRequest: NetRequest? = null
    var infoUrl: String = "https://share.example/ggth5/index.html#/"
    override fun setupContent() {
        topBar.backButton.setOnClickListener {
            finish()
        }
        topBar.getRightButton(
            R.drawable.ic_torvetor_market_refresh, false, R.id.topbar_right_button_id2,
            SizeUtils.dp2px(30.0f), SizeUtils.dp2px(30.0f),
        ).setOnClickListener {
            // Refresh acts on whichever fragment is current at click time and does nothing when
            // there is none.
            val currentFragment = currentFragment
            currentFragment?.refresh()
        }
    }

    /**
     * Ignores type, so every position without an existing fragment gets a new MarketGgtFragment.
     */
    fun createFallbackFragment(type: Int): BaseFragment<out BasePresenter2<*>>? {
        return MarketGgtFragment.create()
    }

    override fun createFragment(
        fm: FragmentManager,
        type: Int
    ): BaseFragment<out BasePresenter2<*>>? {
        // A fragment already registered under the type's string tag, for example "0", is reused
        // instead of creating another.
        val fragment = fm.findFragmentByTag(type.toString()) as BaseFragment<out BasePresenter2<*>>?
        return fragment ?: createFallbackFragment(type)
    }

    private val title: String = "港股通"
    fun addBottomView() {
        mBottomView =
            layoutInflater.inflate(R.layout.torvetor_ggt_bottom, null) as ShapeButton
        mBottomView.setOnClickListener {
            StockNavigator.openUrl(activity, infoUrl, "")
        }
        addBottomView(mBottomView, false)
        topBar.setTitle(title)
        switchFragment(0)
    }

    fun requestInfoUrl() {
        ggtRequest = NetRequest()
        ggtRequest!!.setUrl(FeatureConfig.getSanbanCybUrl())
        registRequestListener(ggtRequest)
        sendRequest(ggtRequest)
    }

    // Takes the info page URL of the "hgt" entry from the response.
    override fun handleResponse(request: NetRequest2?, response: NetResponse?) {
        if (request === ggtRequest) {
            // A null response ends handling. The bytes are decoded with the platform default
            // charset.
            val resp = response as ByteResponse? ?: return
            val json = String(resp.bytes)
            val gs = Gson()
            // Malformed JSON yields null instead of propagating, which leaves infoUrl unchanged.
            val ggthDatas: List<AllMessageBean>? = try {
                gs.fromJson<List<AllMessageBean>>(json, GgtUrlListType().type)
            } catch (e: JsonParseException) {
                null
            }
            // Only the first element's url list is searched, and the first entry flagged "hgt"
            // wins.
            val urls = ggthDatas?.firstOrNull()?.data?.url ?: return
            for (url in urls) {
                if (url.flag_id == "hgt") {
                    infoUrl = url.info
                    break
                }
            }
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        super.init(savedInstanceState)
        addBottomView()
        requestInfoUrl()
    }

    class GgtUrlListType : TypeToken<List<AllMessageBean>>()

    override fun supportElder(): Boolean {
        return true
    }

    override fun supportSkinChange(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        currentFragment?.show()
    }
}
