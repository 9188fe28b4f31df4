/*
 * Serves as the base presenter for entrust pages, with three ways of fetching data. The 3329, 3344
 * and 3360 requests go to NetworkManager with this presenter as listener, and handleResponse picks
 * a TradeQuotationsView callback by the response code. Quotation data goes through a lazily
 * created MarketQuotationsRequester, and 11102 data through a DataRequest queued with addRequest;
 * both pass results to the view only while one is attached. Timeouts and network exceptions get no
 * handling, so the view hears nothing in those cases. selectedIndex is plain state that callers
 * set and read; nothing here acts on it.
 */
package com.torvetor.trade.entrust.base.presenter

import android.text.TextUtils
import com.android.dazhihui.network.NetworkManager
import com.android.dazhihui.network.packet.AbstractRequest
import com.android.dazhihui.network.packet.NioRequest
import com.android.dazhihui.ui.model.stock.Stock3329Vo
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.model.stock.bond.Bond3360
import com.android.dazhihui.ui.model.trade.Bean11102
import com.android.dazhihui.util.Functions
import d.c.a.s.b.query.DataRequest
import app.net.packet.NetRequest
import app.net.packet.NetResponse
import app.net.packet.PacketReader
import com.android.dazhihui.ui.delegate.model.RequestPacket
import app.core.base.net.packet.ResponseListener
import app.net.packet.ResponsePacket
import app.trade.TradeHelper
import app.appropriateness.AppropriatenessManager
import app.util.BondRequestFactory
import app.util.FeatureConfig
import app.util.StockPredicates
import app.market.quotation.request.MarketQuotationsModelCallBack
import app.market.quotation.request.MarketQuotationsRequester
import app.market.quotation.view.TradeQuotationsView
import app.market.quotation.model.MarketQuotationsDetail
import app.market.quotation.model.QuotationData

/**
 * 委托页面Presenter基类
 *
 */
abstract class EntrustBasePresenter<T : TradeQuotationsView> : FuzzyMatchingPresenter<T>(),
    ResponseListener {

  /**
   * Created on the first requestStockDynamics call and reused for every later quotation request.
   */
  private val marketQuotationsModel: MarketQuotationsRequester by lazy {
    MarketQuotationsRequester()
  }

  /**
   * Starts at -1 until setSelectedIndex is called; this class only hands it back through the
   * getter.
   */
  private var selectedIndex = -1

  /**
   * 请求3329揭示
   */
  fun requestBond3329(stockVo: StockVo) {
    // Sends nothing unless the convertible-bond rule is enabled and the stock passes the type-12 /
    // market-01 check; any reply is handled in the 3329 branch of handleResponse.
    if (!(FeatureConfig.isConvertibleBondNewRuleSupported()
            && StockPredicates.isType12InMarket01(stockVo))) {
      return
    }
    val request: NioRequest =
        NioRequest(Stock3329Vo.getWrap(stockVo))
    request.setDescription("3329 可转债或可转债正股数据请求")
    request.setResponseListener(this)
    NetworkManager.getInstance().sendRequest(request)
  }

  /**
   * Sends a single 3344 packet carrying the raw code with flag 0x3F; the reply is read in the 3344
   * branch of handleResponse.
   */
  fun requestCodeInfo3344(code: String) {
    val requests = arrayOf(RequestPacket(3344))
    requests[0].putString(code)
    requests[0].setFlag(0x3F)
    val request: AbstractRequest = NioRequest(*requests)
    request.setResponseListener(this)
    NetworkManager.getInstance().sendRequest(request)
  }

  /**
   * 请求3360可转债价值分析信息
   *
   * @param market
   * @param type
   * @param code
   * @param market11006 11006对应的市场
   * @param exchange
   */
  fun requestBond3360(market: Int, type: Int, code: String?, market11006: String?, exchange: String?) {
    // Both the type-3 check and the support flag must hold, and a null code also skips the
    // request.
    if (!(StockPredicates.isType3(type) && TradeHelper.isBond3360Supported())) {
      return
    }
    if (code == null) {
      return
    }
    // TextUtils.isEmpty treats null and "" alike, so exchange is used only when market11006 is
    // null or empty. Otherwise the prefix is glued straight on, e.g. market11006 "X" with code
    // "123" gives "X123".
    val marketAndCode =
        if (TextUtils.isEmpty(market11006)) Functions.buildMarketCode(
            code,
            Functions.toSafeString(exchange)
        )
        else market11006 + code
    // The 3071L argument is passed through unchanged; the reply is parsed in the 3360 branch of
    // handleResponse.
    val nioRequest = BondRequestFactory.create3360Wrap(
        marketAndCode, 3071L
    )
    val request: AbstractRequest = NioRequest(*arrayOf(nioRequest))
    request.setResponseListener(this)
    NetworkManager.getInstance().sendRequest(request)
  }

  /**
   * 行情相关数据
   *
   * @param isRealTime
   * @param code
   * @param market    市场
   * @param stockType 类别
   */
  open fun requestStockDynamics(isRealTime: Boolean, code: String?, market: String?, stockType: String?) {
    // Both callbacks pass data on only while a view is attached, so late results after detach are
    // dropped.
    marketQuotationsModel.requestQuotationsByCode(
        isRealTime, code, market, stockType,
        object : MarketQuotationsModelCallBack {
          override fun onInfoLoaded(mQuotationData: QuotationData) {
            view?.onInfoLoaded(
                mQuotationData
            )
          }

          override fun onModelLoaded(stockDynamicsData: MarketQuotationsDetail) {
            view?.onModelLoaded(
                stockDynamicsData
            )
          }
        })
  }

  /**
   * 请求11102数据
   */
  open fun requestBean11102(stockCode: String?, mObtainCode: String?) {
    // The request bypasses the cache and shows loading on the view. Only the success handler is
    // supplied, which passes the bean to onTradeResult. A null stockCode becomes a safe string,
    // while mObtainCode is put as given.
    val request =
        DataRequest.Builder<Bean11102>()
            .setDialog(view)
            .setShowLoading(true)
            .setCacheable(false)
            .setCache(false)
            .setDataClass(Bean11102::class.java)
            .setPriority(11102)
            .putParam("1003", Functions.toSafeString(stockCode))
            .putParam("1036", mObtainCode)
            .withAll({ bean -> view?.onTradeResult(bean) }, null, null, null)
            .build()
    addRequest(request)
    // Runs right after queueing, not when the reply arrives, so the state is cleared before any
    // result exists.
    AppropriatenessManager.getInstance().clearState()
  }

  fun getSelectedIndex(): Int {
    return selectedIndex
  }

  fun setSelectedIndex(index: Int) {
    this.selectedIndex = index
  }

  override fun handleResponse(
      netRequest: NetRequest?,
      netResponse: NetResponse?
  ) {
    // Only ResponsePacket replies with non-null responseData are handled, and codes other than
    // 3329, 3344 and 3360 are ignored.
    if (netResponse !is ResponsePacket) {
      return
    }
    val rpPacket: ResponsePacket.ResponseData = netResponse.responseData ?: return
    when (rpPacket.code) {
      3329 -> {
        val cbs = rpPacket.content
        if (cbs != null && cbs.isNotEmpty()) {
          val pr = PacketReader(cbs)
          (view as? TradeQuotationsView)?.onRawPacket(pr)
        }
      }

      3344 -> {
        val content = rpPacket.content
        if (content != null && content.isNotEmpty()) {
          try {
            val pr = PacketReader(content)
            // Flag bit 1 means a leading block to skip, and bit 2 means one byte follows, shown as
            // a one-character message. For example, flag 3 skips the block and then reads the
            // byte. Any read failure is swallowed, so malformed content produces no callback.
            val flag = pr.readFlags()
            if ((flag and 1) != 0) {
              pr.skipBlock()
            }
            if ((flag and 2) != 0) {
              val error = pr.readByteValue().toChar()
              (view as? TradeQuotationsView)?.onMessage(error.toString())
            }
          } catch (ignored: Exception) {
          }
        }
      }

      3360 -> {
        // parse3360 takes the whole response rather than the content bytes.
        val bond = Bond3360.parse3360(netResponse)
        (view as? TradeQuotationsView)?.onBondLoaded(bond)
      }
    }
  }

  override fun handleTimeout(netRequest: NetRequest?) {
    // 保留空实现：超时回调暂不处理。
  }

  override fun netException(netRequest: NetRequest?, exception: Exception?) {
    // 保留空实现
  }

  companion object

}
