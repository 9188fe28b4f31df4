/*
 * Runs two trade queries, stores what they return in TradeAccountManager and AppConstants, and
 * then tells the caller's listener. requestAccountTypes fetches rows holding a type code, a name
 * and a flag string, and res3View sorts those types into three lists; parseAccountTypes does the
 * same sorting for a packet that was already received. requestRegions either hands a RegionParser
 * request to RegionResultHandler or executes a plain query, whose raw reply parseSecurityFlags
 * scans for fields 32003 and 32002. Listeners are dereferenced with !!, so a null listener throws
 * once a reply arrives.
 */
package trade.account.query

import app.config.AppConstants
import app.net.packet.NetRequest2
import app.net.packet.NetResponse
import d.c.a.s.callback.CompositeListener
import d.c.a.s.b.query.DataRequest
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2
import d.c.a.s.response.reflect.ParsedResult
import app.mvp.view.BaseView2
import app.delegate.dispatch.DelegateDispatch
import app.trade.TradeHelper
import com.android.dazhihui.ui.delegate.model.TradePacket
import app.trade.callback.RegionCallback
import app.core.base.ui.trade.helper.region.RegionRequest
import app.core.base.ui.trade.helper.region.RegionRequestUtils
import app.core.base.ui.trade.parser.region.RegionParser
import app.util.FeatureConfig
import app.stats.TradeAccountManager
import app.jump.ActivityLifecycleTracker
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions
import com.torvetor.trade.login.bean.AccountType
import com.torvetor.trade.login.bean.Bean12010

class AccountTypeRequester {

    /**
     * A null packet is ignored; otherwise each row's 1021, 1004 and 6004 fields, read with an
     * empty-string default, become one AccountType in row order before res3View sorts them.
     */
    fun parseAccountTypes(holder: TradePacket?) {
        if (holder != null) {
            val list = ArrayList<Bean12010.AccountType>()
            val count: Int = holder.getRowCount()
            for (row in 0 until count) {
                val type = Bean12010.AccountType()
                type.str1021 = holder.getString(row, "1021", "")
                type.str1004 = holder.getString(row, "1004", "")
                type.str6004 = holder.getString(row, "6004", "")
                list.add(type)
            }
            val bean = Bean12010()
            bean.accountTypeList = list
            res3View(bean)
        }
    }

    /**
     * Executes the request at once through execute4 and returns its builder. Both onData and
     * dispatchData lead to handleData, so either delivery path stores and sorts the data.
     */
    fun requestAccountTypes(listener: AccountTypeListener?, view: BaseView2): DataRequest.Builder<*> {
        val params = HashMap<String, String>()
        params["1205"] = "13"
        params["1208"] = "0"
        params["1750"] = TradeHelper.getParam1750()
        return DataRequest.Builder<Bean12010>()
            .setDialog(view)
            .setDataClass(Bean12010::class.java)
            .setPriority(12010)
            .putAllParams(params)
            .withRequestListener(object : CompositeListener<Bean12010>() {
                override fun onSuccess(result: Result2) {
                    listener!!.onError(result.getMessage())
                }

                override fun onData(bean: Bean12010?) {
                    handleData(bean)
                }

                override fun dispatchData(result: Bean12010?) {
                    handleData(result as Bean12010?)
                }

                private fun handleData(bean: Bean12010?) {
                    // A null bean or packet leaves content null, and that null still overwrites
                    // AppConstants.accountTypeData; event 59 fires only when there is content, but
                    // the listener is told of success either way.
                    val holder: TradePacket? = bean?.getDataHolder()
                    val content: String? = holder?.getRawContent()
                    AppConstants.accountTypeData = content
                    if (content != null) {
                        AppConstants.getInstance().notifyEvent(59)
                    }
                    res3View(bean)
                    listener!!.onSuccess()
                }
            })
            .execute4()
    }

    /**
     * With the SM trade flag set, the RegionParser request builder gets a RegionResultHandler
     * callback and null is returned. Otherwise a query is executed and its builder returned, and
     * each of its three success callbacks runs parseSecurityFlags before reporting success.
     */
    fun requestRegions(listener: RegionListener?, view: BaseView2): DataRequest.Builder<ParsedResult>? {
        if (FeatureConfig.isSmTradeFlagSet()) {
            val builder = RegionParser().createRequest(ActivityLifecycleTracker.getCurrentActivity())
            builder.setCallback(RegionResultHandler(listener, builder))
            return null
        }
        val params = HashMap<String, String>()
        params["1205"] = "13"
        // The first savedAccount entry fills both 2002 and 2007; an empty array throws here.
        params["2002"] = AppConstants.savedAccount[0]
        params["2007"] = AppConstants.savedAccount[0]
        params["32003"] = "-1"
        params["1750"] = TradeHelper.getParam1750()
        return DataRequest.Builder<ParsedResult>()
            .setDialog(view)
            .setDataClass(ParsedResult::class.java)
            .setPriority(13008)
            .putAllParams(params)
            .withRequestListener(object : CompositeListener<ParsedResult>() {
                override fun onSuccess(result: Result2) {
                    val holder: TradePacket = result.getDataHolder()
                    parseSecurityFlags(holder)
                    listener!!.onSuccess()
                }

                override fun onData(bean: ParsedResult) {
                    handleData(bean)
                }

                override fun dispatchData(result: ParsedResult?) {
                    handleData(result as ParsedResult)
                }

                private fun handleData(bean: ParsedResult) {
                    val holder: TradePacket = bean.getDataHolder()
                    parseSecurityFlags(holder)
                    listener!!.onSuccess()
                }
            })
            .execute4()
    }

    /**
     * Example: a reply containing SOH 32003=2 SOH sets the account to "2", and SOH 32002=A SOH
     * sets the validate mode to "A". A field that is absent, empty or not followed by another SOH
     * is skipped. If TradeAccountManager still has no account afterwards, it gets "0".
     */
    fun parseSecurityFlags(holder: TradePacket) {
        val content: String = holder.getRawContent()
        // Fields are SOH-delimited; 7 skips the delimiter and the "320xx=" key
        var index: Int = content.indexOf("\u000132003=", 0, false)
        if (index != -1) {
            var end: Int = index + 7
            val idx2: Int = content.indexOf("\u0001", end, false)
            if (idx2 != -1 && idx2 > end) {
                val field32003: String = content.substring(end, idx2).trim { it <= ' ' }
                TradeAccountManager.setAccount(field32003)
            }
        }
        // The search starts again at 0, so the two fields may come in either order.
        index = content.indexOf("\u000132002=", 0, false)
        if (index != -1) {
            var end: Int = index + 7
            val idx2: Int = content.indexOf("\u0001", end, false)
            if (idx2 != -1 && idx2 > end) {
                val field32002: String = content.substring(end, idx2).trim { it <= ' ' }
                TradeAccountManager.setValidateMode(field32002)
            }
        }
        if (TradeAccountManager.getAccount() == null) {
            TradeAccountManager.setAccount("0")
        }
    }

    /**
     * Sorts the types into three lists by the first three characters of the padded flag string,
     * where '1' (char code 49) means the type belongs in that list. One type can join several
     * lists, and the fourth character is never read. Example: flags "10" pad to "1011", so the
     * type joins lists 0 and 2 but not 1. The lists go to setAccountTypes with indexes 0, 1 and 2
     * even when empty, and a null bean changes nothing.
     */
    fun res3View(bean: Bean12010?) {
        bean?.let {
            val securities = ArrayList<AccountType>()
            val prepaidSecurities = ArrayList<AccountType>()
            val bindBanks = ArrayList<AccountType>()
            // A non-null bean must carry a non-null accountTypeList, or !! throws.
            val types: List<Bean12010.AccountType> = it.accountTypeList!!
            for (type in types) {
                // A null 1004 value is filled in from TradeHelper using the 1021 value.
                if (type.str1004 == null) {
                    type.str1004 = TradeHelper.getAccountTypeName(type.str1021)
                }
                // Missing flag positions default to '1'
                var flags: String? = type.str6004
                flags = if (flags.isNullOrEmpty()) {
                    "1111"
                } else if (flags.length == 1) {
                    "$flags${"111"}"
                } else if (flags.length == 2) {
                    "$flags${"11"}"
                } else if (flags.length == 3) {
                    "$flags${"1"}"
                } else {
                    flags
                }
                val accountType = AccountType(type.str1021, type.str1004)
                if (flags[0] == 49.toChar()) {
                    securities.add(accountType)
                }
                if (flags[1] == 49.toChar()) {
                    prepaidSecurities.add(accountType)
                }
                if (flags[2] == 49.toChar()) {
                    bindBanks.add(accountType)
                }
            }
            TradeAccountManager.setAccountTypes(securities, 0)
            TradeAccountManager.setAccountTypes(prepaidSecurities, 1)
            TradeAccountManager.setAccountTypes(bindBanks, 2)
        }
    }

    /**
     * Handles the RegionParser reply for requestRegions. Each terminal callback notifies the
     * listener and then releases the region request, while handleResponse does nothing.
     */
    class RegionResultHandler(
        private val listener: RegionListener?,
        private val regionRequest: RegionRequest<Regions>
    ) : RegionCallback<Regions> {

        /**
         * The regions are stored in DelegateDispatch first. More than one region sets the account
         * to "0"; otherwise the account becomes "1" and a null validate mode is replaced by an
         * empty string.
         */
        override fun onRegionsLoaded(regions: Regions) {
            DelegateDispatch.getInstance().setRegion(regions)
            if (regions.getRegionCount() > 1) {
                TradeAccountManager.setAccount("0")
            } else {
                if (TradeAccountManager.getValidateMode() == null) {
                    TradeAccountManager.setValidateMode("")
                }
                TradeAccountManager.setAccount("1")
            }
            listener!!.onSuccess()
            RegionRequestUtils.release(regionRequest)
        }

        /**
         * Timeouts and network exceptions both report the same net-timeout resource string, not
         * the exception message.
         */
        override fun handleTimeout(request: NetRequest2) {
            val message: String = DzhApplication.getApplicationInstance().getResources()
                .getString(R.string.torvetor_net_timeout)
            listener!!.onError(message)
            RegionRequestUtils.release(regionRequest)
        }

        override fun handleResponse(request: NetRequest2, response: NetResponse) {
        }

        override fun netException(request: NetRequest2, exception: Exception) {
            val message: String = DzhApplication.getApplicationInstance().getResources()
                .getString(R.string.torvetor_net_timeout)
            listener!!.onError(message)
            RegionRequestUtils.release(regionRequest)
        }
    }
}
