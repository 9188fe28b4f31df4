/*
 * Routes function ids, link entries and prefixed link strings to screens, web pages and dialogs.
 * openJumpFunc sends "BS" entries through openLink and all other link types through
 * openNativeOrWeb. When the new market style is on, both try dispatchFuncId first and fall back to
 * StockNavigator's native or web openers when it returns false. dispatchFuncId is gated by
 * canOpenFunc, which needs the id to be white-listed and not black-listed; both lists are cached
 * in companion fields after their first load. The companion also owns a single share popup, acts
 * as its click listener, and loads and caches company phone numbers, while JumpUtils forwards to
 * these methods.
 */
package app.jump

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import app.DispatchManager
import app.ThemeManager
import app.util2.ActivityNavigator
import app.util2.ToastUtils2 as ToastUtils
import app.config.DelegateDataBase
import app.more.config.MoreConfigManager
import app.ui.font.TypeFaceManager
import app.home.popup.HomeDialogManager
import app.settings.SettingDialogHelper
import app.mode.ModeManager
import d.c.a.s.callback.DataListener
import d.c.a.s.callback.SuccessListener
import d.c.a.s.callback.ResponseCallback
import app.core.framework.http.callback.request.HttpRequest
import d.c.a.s.response.BaseResult
import d.c.a.s.response.Result2 as ErrorResult
import app.base.core.SkinManager
import app.delegate.dispatch.DelegateDispatch
import app.ui.base.TabIds
import app.home.HomeFragment
import app.trade.TradeHelper
import app.net.FragmentTarget
import app.net.RequestSender
import app.net.TradeConstants
import app.ui.dialog.BaseDialog
import app.util.AppConfig
import app.util.DeviceUtils
import app.util.FeatureConfig
import app.util.PrefsHelper
import app.util.StockNavigator
import app.dialog.BottomRecyclerDialog
import com.android.dazhihui.DzhApplication
import com.android.dazhihui.R
import com.android.dazhihui.UserManager
import com.android.dazhihui.dzh.dzh
import com.android.dazhihui.ui.delegate.DelegateLoginManager
import com.android.dazhihui.ui.model.stock.FunctionItemInfo
import com.android.dazhihui.ui.model.stock.MarketManager
import com.android.dazhihui.ui.model.stock.MarketVo
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.BaseActivity
import com.android.dazhihui.ui.screen.BrowserActivity
import com.android.dazhihui.ui.screen.stock.MessageCenterSettingScreen
import com.android.dazhihui.ui.screen.stock.PlateAbnormalChangeActivity
import com.android.dazhihui.ui.screen.stock.RecentBrowseStockScreen
import com.android.dazhihui.util.Functions
import com.torvetor.home.set3x.SettingActivity3x
import com.torvetor.market.option.OptionRecentBrowseStockScreen
import com.torvetor.message.message3x.MessageListActivity3x
import com.torvetor.message.message3x.bean.PushMsgLinkBean
import com.torvetor.message.push.NotificationXiaoMiChannelActivity
import com.torvetor.model.BlackListBean
import com.torvetor.pojo.JumpFunc
import com.torvetor.trade.login.util.FingerLoginUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

/**
 * Has no instance state; all behaviour lives in the companion object and in JumpUtils, so callers
 * never construct it.
 */
class JumpHandler {

    /**
     * The companion is the View.OnClickListener for the share popup's buttons, so toggleSharePopup
     * can pass `this` and onClick can reach sharePopup directly.
     */
    companion object : View.OnClickListener {
        /**
         * Computed once, when the companion is first initialised, from the application's app_name
         * resource; a later change of that resource is not seen until the process restarts.
         */
        private var shareText: String = run {
            val app = DzhApplication.getApplicationInstance()
            val appName = app.resources.getString(R.string.app_name)
            "我正在使用${appName}，功能福利多多，赶紧来加入吧！"
        }
        /**
         * Read once at companion initialisation and reused by both share buttons in onClick.
         */
        private val shareFriendUrl: String = FeatureConfig.getShareFriendUrl()

        /** The jump entries (JumpUtils) as the pages reach them. */
        @JvmField
        val navigator: JumpUtils = JumpUtils

        /**
         * Java-callable static alias; same behaviour as openJumpFunc, with no extras bundle.
         */
        @JvmStatic
        fun jump(activity: Activity, func: JumpFunc) = openJumpFunc(activity, func)

        /** The search entries open the stock search. */
        @JvmStatic
        fun jump(extras: Bundle?) = openSearchStock(extras)

        /**
         * Another alias of openSearchStock; the extras go onto the search screen's intent
         * unchanged.
         */
        @JvmStatic
        fun openSearch(extras: Bundle?) = openSearchStock(extras)

        /**
         * Picks the list or the opening screen depending on whether the biometric protocol was
         * accepted; see openFingerLogin.
         */
        @JvmStatic
        fun openFingerprintSetting(context: Context) = openFingerLogin(context)
        /**
         * Cached black list; stays null until isBlacklisted finds a non-empty entry for the
         * current flag, and is never cleared afterwards.
         */
        private var blackList: BlackListBean? = null
        /**
         * Loaded lazily from the FUNC_WHITE_LIST_SPECIAL_3x string array on the first
         * isWhiteListed call.
         */
        private var funcWhiteList: Array<String>? = null
        /**
         * Ids that isWhiteListed accepts without any configuration. A dispatchFuncId branch for an
         * id missing here and outside the 50000 and 80000 to 99999 ranges is never reached,
         * because canOpenFunc rejects it first.
         */
        private val funcIds = arrayOf(70000, 70001, 70002, 70003, 70004, 70005, 70006, 70007, 70008, 70009, 70010, 70011, 70012, 70013, 70014, 70015, 70016, 70017, 70018, 70019, 70200, 70201, 70300, 70301, 70302, 70303, 70500, 70501, 70502, 70503, 70504, 70600, 70603, 70607, 70609, 70610, 70611, 70612, 70613, 70614, 666666, 90504, 10000001)

        /**
         * Three-step fallback: the new-style dispatcher, then a native opener, then the remote/web
         * opener. A true from an earlier step stops the later ones.
         */
        fun openNativeOrWeb(context: Context, funcId: Int, url: String, bundle: Bundle?) {
            // dispatchFuncId is tried only when the new market style is on; otherwise ids go
            // straight to StockNavigator.
            if (FeatureConfig.isMarketNewStyleSupported() && dispatchFuncId(context, funcId, url, bundle)) {
                return
            }
            // tryOpenNative returns false when it has no native page for the id; the url is then
            // handed to openRemoteFunc with a null second argument.
            if (!StockNavigator.tryOpenNative(context, funcId, url)) {
                StockNavigator.openRemoteFunc(context, null, funcId, url)
            }
        }

        /**
         * A null activity makes the whole call a no-op; no fallback is tried.
         */
        fun openLink(activity: Activity?, funcId: Int, url: String, title: String?, bundle: Bundle?) {
            if (activity == null) return
            var resolvedUrl = url
            if (resolvedUrl.indexOf("//") == -1) {
                resolvedUrl = "http://$resolvedUrl"
            }
            // A black-listed id fails canOpenFunc inside dispatchFuncId, so that call returns
            // false and the isBlacklisted check then ends the call without opening anything. This
            // check runs only in new market style.
            if (FeatureConfig.isMarketNewStyleSupported() &&
                (dispatchFuncId(activity, funcId, resolvedUrl, bundle) || isBlacklisted(null, funcId.toString()))
            ) {
                return
            }
            // Special ids get their own handling; any other id, or a special id whose handler
            // returns false, opens resolvedUrl in the web page with an empty title.
            if (!handleSpecialFunc(activity, funcId, resolvedUrl, title)) {
                StockNavigator.openWebUrl(resolvedUrl, activity, "", null)
            }
        }

        /**
         * parseFuncId turns the entry's string id into the int the dispatchers switch on. Only the
         * exact link type "BS" takes the link path, which also passes funname as the page title.
         */
        fun openJumpFunc(context: Activity, page: JumpFunc) {
            val funcId = Functions.parseFuncId(page.funid)
            if (page.linktype == "BS") {
                openLink(context, funcId, page.linkurl, page.funname, null)
            } else {
                openNativeOrWeb(context, funcId, page.linkurl, null)
            }
        }

        /**
         * Same split as openJumpFunc, but the caller's extras reach dispatchFuncId, where only the
         * 70600 branch reads them.
         */
        fun openJumpFuncWithBundle(context: Activity, page: JumpFunc, extras: Bundle) {
            val funcId = Functions.parseFuncId(page.funid)
            if (page.linktype == "BS") {
                openLink(context, funcId, page.linkurl, page.funname, extras)
            } else {
                openNativeOrWeb(context, funcId, page.linkurl, extras)
            }
        }

        /**
         * Alias of openSearchStock.
         */
        fun openStockSearch(extras: Bundle?) = openSearchStock(extras)

        /**
         * Needs a current activity from the lifecycle tracker; without one the call returns
         * silently and nothing opens.
         */
        fun openSearchStock(extras: Bundle?) {
            val activity = ActivityLifecycleTracker.getCurrentActivity() ?: return
            val intent = Intent()
            // Caller extras, when given, are copied onto the intent before its target class is
            // set.
            extras?.let { intent.putExtras(it) }
            // The new market style opens the 3x search screen, otherwise the older search screen.
            intent.setClass(activity, if (FeatureConfig.isMarketNewStyleSupported())
                com.torvetor.home.search.SearchStockActivity3x::class.java
            else
                com.torvetor.home.search.SearchStockActivity::class.java)
            activity.startActivity(intent)
            // Must follow startActivity to apply the push-left animation to this transition.
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out)
        }

        /** Opens the native screen bound to [funcId]; returns whether the id was handled here. */
        fun dispatchFuncId(context: Context, funcId: Int, url: String, extras: Bundle?): Boolean {
            // White-list and black-list gate: a false here lets the caller fall back to its native
            // or web opener.
            if (!canOpenFunc(null, funcId.toString())) return false

            // Handled before the when below. With neither the normal nor the large typeface active
            // the black-mode confirmation is shown, otherwise the white-mode one; both need a
            // current activity and use the non-null assertion.
            if (funcId == 10000001) {
                if (!TypeFaceManager.isNormal() && !TypeFaceManager.isLarge()) {
                    SettingDialogHelper.showBlackModeConfirm(ActivityLifecycleTracker.getCurrentActivity()!!, null)
                } else {
                    SettingDialogHelper.showWhiteModeConfirm(ActivityLifecycleTracker.getCurrentActivity()!!, null)
                }
                return true
            }
            // Opens the intent built by createPermissionIntent, without adding
            // FLAG_ACTIVITY_NEW_TASK.
            if (funcId == 70500) {
                context.startActivity(Functions.createPermissionIntent(context))
                return true
            }
            // Each branch returns true when it consumed the id and false to let the caller fall
            // back. Branches that add FLAG_ACTIVITY_NEW_TASK do so because Android requires it
            // when the starting context is not an Activity.
            return when (funcId) {
                // These ids open the main tab with the id itself as "fragment_index".
                // RequestSender.send returns the intent that is actually started, so the flag is
                // added to that returned intent, not to the one built here.
                70000, 70001, 70002, 70003, 70004, 70005, 70006, 70201, 70300, 70501 -> {
                    val intent = Intent()
                    val b = Bundle()
                    b.putInt("TAB_ID", TabIds.main)
                    b.putInt("fragment_index", funcId)
                    intent.putExtras(b)
                    val modified = RequestSender.send(FragmentTarget(context, intent, 2))
                    if (context !is Activity) modified.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(modified)
                    true
                }
                // Same main-tab launch as above but with no "fragment_index", so the tab's default
                // fragment is used.
                70008 -> {
                    val intent = Intent()
                    val b = Bundle()
                    b.putInt("TAB_ID", TabIds.main)
                    intent.putExtras(b)
                    val modified = RequestSender.send(FragmentTarget(context, intent, 2))
                    if (context !is Activity) modified.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(modified)
                    true
                }
                // Opens the plate abnormal-change screen directly.
                70007 -> {
                    val intent = Intent(context, PlateAbnormalChangeActivity::class.java)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // Looks the market up by its display name and resets it to its first child with
                // sort type 0 before it is parcelled; getMarketVo's result is used without a null
                // check.
                70009 -> {
                    val marketVo = MarketManager.get().getMarketVo("沪深市场")
                    marketVo.currentChild = 0
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    b.putByte("SortType", 0.toByte())
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // The older recent-browse screen is used only when the new market style is off and
                // the option version is off; either one switches to the option recent-browse
                // screen.
                70010 -> {
                    val intent = Intent()
                    if (!FeatureConfig.isMarketNewStyleSupported() && !TypeFaceManager.isOptionVersion()) {
                        intent.setClass(context, RecentBrowseStockScreen::class.java)
                    } else {
                        intent.setClass(context, OptionRecentBrowseStockScreen::class.java)
                    }
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // A market id missing from MarketManager returns false, so the caller falls back
                // to its own opener. The same pattern repeats in the 70012, 70015 and 70016
                // branches.
                70011 -> {
                    val marketVo = MarketManager.get().getMarketVoById(2) ?: return false
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                70012 -> {
                    val marketVo = MarketManager.get().getMarketVoById(37) ?: return false
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // Builds the market value directly instead of looking it up, and passes sequenceID
                // 17 alongside it.
                70013 -> {
                    val intent = Functions.createMarketIntent(context)
                    val b = Bundle()
                    val marketVo = MarketVo("创业板个股资金", true, false, 25)
                    b.putInt("sequenceID", 17)
                    b.putParcelable("market_vo", marketVo)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // Opens a browser-style pseudo-URL through openWebUrl rather than a native screen.
                70014 -> {
                    StockNavigator.openWebUrl("dzh_browser_url&goto=0&screen=320&kind=1", context, "", null)
                    true
                }
                // Same lookup-or-fall-back pattern as 70011, with market id 30.
                70015 -> {
                    val marketVo = MarketManager.get().getMarketVoById(30) ?: return false
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                70016 -> {
                    val marketVo = MarketManager.get().getMarketVoById(38) ?: return false
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // The child tab is taken from StockNavigator.getIndex for the given market and
                // column names, before the market value is parcelled.
                70017 -> {
                    val marketVo = MarketVo("三板要约", true, false, 0)
                    val currentChild = StockNavigator.getIndex("三板要约", "要约代码")
                    val b = Bundle()
                    marketVo.currentChild = currentChild
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // Opens a stock list page by type 136 with an empty second argument and a fixed
                // title.
                70018 -> {
                    StockNavigator.openStockListPage(context, 136, "", "新增股票挂牌")
                    true
                }
                // Same stock-list opener as 70018, with type 135.
                70019 -> {
                    StockNavigator.openStockListPage(context, 135, "", "首日挂牌")
                    true
                }
                // Unlike 70011, a missing market returns true here, so nothing opens and the
                // caller does not fall back. 70503 and 70504 behave the same way.
                70200 -> {
                    val marketVo = MarketManager.get().getMarketVoById(233101) ?: return true
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // Both style branches call the same start method with the same arguments.
                70301 -> {
                    if (FeatureConfig.isMarketNewStyleSupported()) {
                        com.torvetor.market.MarketNewKeZhuanZhaiScreen.start(context, 0, 0)
                    } else {
                        com.torvetor.market.MarketNewKeZhuanZhaiScreen.start(context, 0, 0)
                    }
                    true
                }
                // Opens the bond list with bond type 1; 70303 below passes 2.
                70302 -> {
                    com.torvetor.market.MarketNewBondListActivity.startWithBondType(context, 0, 1, "上海债券")
                    true
                }
                70303 -> {
                    com.torvetor.market.MarketNewBondListActivity.startWithBondType(context, 0, 2, "深证债券")
                    true
                }
                // Uses the current activity rather than the given context, so it opens nothing
                // useful when no activity is tracked.
                70502 -> {
                    StockNavigator.openBrowserPage(ActivityLifecycleTracker.getCurrentActivity(),
                        null, "dzh_browser_url&goto=0&type=2955&kind=102&title=全球市场", null)
                    true
                }
                // Missing market consumes the id without opening anything, as in 70200.
                70503 -> {
                    val marketVo = MarketManager.get().getMarketVoById(171) ?: return true
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // Same as 70503 with market id 119.
                70504 -> {
                    val marketVo = MarketManager.get().getMarketVoById(119) ?: return true
                    val b = Bundle()
                    b.putParcelable("market_vo", marketVo)
                    val intent = Functions.createMarketIntent(context)
                    intent.putExtras(b)
                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    true
                }
                // Bundle(extras) copies the caller's mappings into a new bundle, so adding TAB_ID
                // below does not change the caller's bundle.
                70600 -> {
                    val intent = Intent()
                    var tabExtras = Bundle()
                    if (extras != null) tabExtras = Bundle(extras)
                    tabExtras.putInt("TAB_ID", TabIds.secondary)
                    intent.putExtras(tabExtras)
                    val modified = RequestSender.send(FragmentTarget(context, intent, 2))
                    if (context !is Activity) modified.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(modified)
                    true
                }
                70601 -> { true }
                // New style goes through ActivityNavigator; otherwise the message-center settings
                // screen is started directly with the non-Activity flag rule.
                70603 -> {
                    if (FeatureConfig.isMarketNewStyleSupported()) {
                        ActivityNavigator.startActivity(context, com.torvetor.message.message3x.MessageHomeActivity3x::class.java)
                    } else {
                        val intent = Intent(context, MessageCenterSettingScreen::class.java)
                        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    true
                }
                // Behaviour depends on the build flag. Under 8662 the installed app's launch
                // intent is tried, and a missing one is turned into an exception so that the catch
                // opens url with ACTION_VIEW instead. In both cases onStatusChanged(2018) runs in
                // finally.
                70604 -> {
                    if (FeatureConfig.getFlag() == 8662) {
                        try {
                            val intent = context.packageManager.getLaunchIntentForPackage(
                                "com.thinkive.mobile.account_gk") ?: throw NullPointerException()
                            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(intent)
                        } finally {
                            DzhApplication.getApplicationInstance().onStatusChanged(2018)
                        }
                    } else if (FeatureConfig.getFlag() == 8657) {
                        val intent2 = Bundle()
                        intent2.putString("linkurl", url)
                        RequestSender.send(FragmentTarget(context, null, intent2, 0, 5000))
                    } else if (DeviceUtils.isNewTradeMode()) {
                        val intent2 = Bundle()
                        intent2.putString("url", url)
                        RequestSender.send(FragmentTarget(context, null, intent2, 0, 5000))
                    } else {
                        if (FeatureConfig.getFlag() == 8662 ||
                                FeatureConfig.getFlag() == 8664 ||
                                FeatureConfig.getFlag() == 8650 ||
                                FeatureConfig.getFlag() == 8660 ||
                                FeatureConfig.getFlag() == 8704 ||
                                FeatureConfig.getFlag() == 8646) {
                            RequestSender.send(FragmentTarget(context, null, 5000))
                        }
                    }
                    true
                }
                // Outside the new trade mode this id is consumed with no action. Inside it, every
                // "mobilecode" and "khh" in url is replaced. For example "?m=mobilecode&k=khh"
                // becomes the saved account and login account when trade-logged in, the saved
                // account and "-1" on secondary login, and "-1" for both when not logged in.
                70605 -> {
                    if (DeviceUtils.isNewTradeMode()) {
                        val urlToLoad: String
                        if (TradeHelper.isTradeLogin()) {
                            val mobileCode = DelegateDataBase.savedAccount[0]
                            val replaceMobile = url.replace("mobilecode", mobileCode)
                            val khh = TradeConstants.LoginAccount
                            urlToLoad = replaceMobile.replace("khh", khh)
                        } else if (TradeHelper.isSecondaryLogin()) {
                            val mobileCode = DelegateDataBase.savedAccount[0]
                            val replaceMobile = url.replace("mobilecode", mobileCode)
                            urlToLoad = replaceMobile.replace("khh", "-1")
                        } else {
                            val replaceMobile = url.replace("mobilecode", "-1")
                            urlToLoad = replaceMobile.replace("khh", "-1")
                        }
                        // The browser page opens the rewritten url as "nexturl" with its title bar
                        // and refresh-on-visible both turned off.
                        val intent2 = Bundle()
                        intent2.putString("nexturl", urlToLoad)
                        intent2.putBoolean("ISSHOWTITLE", false)
                        intent2.putBoolean("isNeedVisibleRefresh", false)
                        val intent = Intent()
                        intent.putExtras(intent2)
                        intent.setClass(context, BrowserActivity::class.java)
                        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    true
                }
                // In the new trade mode an empty url is replaced by the link of the "55005" entry
                // in MoreConfigManager. If that entry is absent or its link is empty, false is
                // returned so the caller can fall back.
                70606 -> {
                    if (DeviceUtils.isNewTradeMode()) {
                        val intent = Bundle()
                        if (url.isEmpty()) {
                            MoreConfigManager.getConfigMap()["55005"]?.let {
                                intent.putString("url", it.jumpFunc.linkurl)
                            }
                        } else {
                            intent.putString("url", url)
                        }
                        if (intent.getString("url").isNullOrEmpty()) return false
                        RequestSender.send(FragmentTarget(context, null, intent, 0, 5003))
                    } else {
                        if (FeatureConfig.getFlag() == 8628 ||
                                FeatureConfig.getFlag() == 8610 ||
                                FeatureConfig.getFlag() == 8660) {
                            // These flags need a trade login first; without it the login page
                            // opens instead. Under 8660 the intent returned by send is built but
                            // not started here.
                            if (TradeHelper.isTradeLogin()) {
                                val intent = RequestSender.send(FragmentTarget(context, null, 5003))
                                if (FeatureConfig.getFlag() != 8660) {
                                    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                }
                            } else {
                                TradeHelper.openLoginPage(context)
                            }
                        } else if (FeatureConfig.getFlag() == 8617) {
                            val intent = Intent()
                            val b = Bundle()
                            val login = DelegateLoginManager.getInstance().currentLogin
                            if (login != null) {
                                b.putString("username", login.account)
                                b.putString("password", login.accountPassword)
                            }
                            intent.putExtras(b)
                            RequestSender.send(FragmentTarget(context, intent, 5003))
                        } else {
                            val modified = RequestSender.send(FragmentTarget(context, null, 5003))
                            if (FeatureConfig.getFlag() != 8662 &&
                                    FeatureConfig.getFlag() != 8646) {
                                if (context !is Activity) modified.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(modified)
                            }
                        }
                    }
                    true
                }
                // Opens the 3x settings screen in new style, otherwise the older system settings
                // screen.
                70607 -> {
                    if (FeatureConfig.isMarketNewStyleSupported()) {
                        ActivityNavigator.startActivity(context, com.torvetor.home.set3x.SettingActivity3x::class.java)
                    } else {
                        val intent = Intent(context, com.android.dazhihui.ui.screen.stock.SystemSetingScreen::class.java)
                        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                    true
                }
                // Shows company phone numbers, loading them over HTTP first when none are cached;
                // see loadCompanyInfo.
                70609 -> {
                    loadCompanyInfo()
                    true
                }
                // Under flag 8646 the dispatch manager's feedback url is overridden with a fixed
                // page. A user who is not logged in is sent a 5009 target carrying that page
                // instead, which casts context to Activity.
                70610 -> {
                    var feedbackUrl: String? = DispatchManager.getInstance().getFeedbackUrl()
                    if (FeatureConfig.getFlag() == 8646) {
                        feedbackUrl = "http://203.0.113.10/wechat/wap/broker/MSGCenter/UserAddResInfoPage?CDZQSPECIAL=272&CDZQNEWWEBWINDOW=1"
                        if (!UserManager.getInstance().isLogin()) {
                            RequestSender.send(FragmentTarget(
                                5009, null, context as Activity,
                                "http://203.0.113.10/wechat/wap/broker/MSGCenter/UserAddResInfoPage?CDZQSPECIAL=272&CDZQNEWWEBWINDOW=1"))
                            return true
                        }
                    }
                    // Opens the feedback page only when a url exists and context is an Activity;
                    // otherwise the id is only reported.
                    if (!org.apache.http.util.TextUtils.isEmpty(feedbackUrl) && context is Activity) {
                        StockNavigator.openWebPageWithFlag(context, feedbackUrl, "", 1)
                    } else {
                        TradeHelper.reportFuncId(funcId.toString())
                    }
                    true
                }
                // Opens the host selection screen; see openSelectHost.
                70611 -> {
                    openSelectHost(context)
                    true
                }
                // Under flag 8650 a 5054 target is sent; otherwise the 3x about screen opens.
                70612 -> {
                    if (FeatureConfig.getFlag() == 8650) {
                        RequestSender.send(FragmentTarget(context, 5054))
                    } else {
                        ActivityNavigator.startActivity(context, com.torvetor.mine.mine3x.views.AboutActivity3x::class.java)
                    }
                    true
                }
                // Two flags open a branch-office web page from a string resource on the current
                // activity; the others send a 5002 target.
                70613 -> {
                    if (FeatureConfig.getFlag() == 8661 ||
                            FeatureConfig.getFlag() == 8635) {
                        StockNavigator.openWebPage(ActivityLifecycleTracker.getCurrentActivity(),
                            context.resources.getString(R.string.BusinessOutletsUrl), "营业部")
                    } else {
                        RequestSender.send(FragmentTarget(context, 5002))
                    }
                    true
                }
                // Shows the share popup, or hides it when it is already showing.
                70614 -> {
                    toggleSharePopup(context)
                    true
                }
                // Confirmation dialog shown on the current activity; only confirming sends the
                // 5053 target with an empty bundle.
                70615 -> {
                    val dialog = BaseDialog()
                    dialog.setTitle(context.resources.getString(R.string.zhongtian_qihuo_docx_title))
                    dialog.setContent(context.resources.getString(R.string.zhongtian_qihuo_docx_content))
                    dialog.setCancelButton(context.resources.getString(R.string.cancel), null)
                    dialog.setConfirmButton(context.resources.getString(R.string.confirm)) {
                        RequestSender.send(FragmentTarget(context, null, Bundle(), 0, 5053))
                    }
                    dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity())
                    true
                }
                in 80000..99999 -> {
                    if (context is BaseActivity<*>) {
                        TradeHelper.recordFuncClick(funcId.toString())
                    }
                    true
                }
                in 50000..59999 -> false
                else -> {
                    // Every other id is reported to TradeHelper and left to the caller's fallback.
                    TradeHelper.reportFuncId(funcId.toString())
                    false
                }
            }
        }

        /**
         * Chooses the 3x host-selection screen in new market style, otherwise the older one, and
         * adds the new-task flag for non-Activity contexts.
         */
        fun openSelectHost(context: Context) {
            val intent = Intent(context, if (FeatureConfig.isMarketNewStyleSupported())
                com.torvetor.trade.login.SelectHostActivity3x::class.java
            else
                com.android.dazhihui.ui.screen.stock.SelectHostScreen::class.java)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * The only share popup the companion holds; it is shared by toggleSharePopup, its dismiss
         * listener and onClick.
         */
        private var sharePopup: android.widget.PopupWindow? = null
        /**
         * Inflated content of sharePopup; set to null together with it.
         */
        private var shareView: View? = null

        /**
         * The popup and its view are built with the caller's context each time it opens, and
         * released when it is dismissed.
         * Each call flips between shown and dismissed.
         */
        fun toggleSharePopup(context: Context) {
            // A popup that exists but is not showing is replaced with a new one, so the caller's
            // context is used for inflation on each open.
            if (sharePopup == null || !sharePopup!!.isShowing) {
                sharePopup = android.widget.PopupWindow()
                // The dismiss listener nulls both fields, so onClick's non-null assertions rely on
                // clicks arriving only while the popup is still showing.
                sharePopup!!.setOnDismissListener { sharePopup = null; shareView = null }
                sharePopup!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
                sharePopup!!.isFocusable = true
                sharePopup!!.isOutsideTouchable = true
                shareView = android.view.LayoutInflater.from(context).inflate(
                    R.layout.popupwindow_share_new, null, false) as android.widget.LinearLayout
                val tv_weixin = shareView!!.findViewById<android.widget.TextView>(R.id.shareWeixing)
                val tv_friend = shareView!!.findViewById<android.widget.TextView>(R.id.sharePengyou)
                val tv_weibo = shareView!!.findViewById<android.widget.TextView>(R.id.shareWeiBo)
                val tv_shareFriend = shareView!!.findViewById<android.widget.TextView>(R.id.share_friend)
                val tv_cancel = shareView!!.findViewById<android.widget.TextView>(R.id.cancelView)
                // Only the two chat-share buttons and cancel stay visible; the other two entries
                // are hidden and get no listener.
                tv_weibo.visibility = View.GONE
                tv_shareFriend.visibility = View.GONE
                // `this` is the companion object, so these clicks arrive in onClick below.
                tv_weixin.setOnClickListener(this)
                tv_friend.setOnClickListener(this)
                tv_cancel.setOnClickListener(this)
                sharePopup!!.setContentView(shareView)
                sharePopup!!.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                sharePopup!!.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                sharePopup!!.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            }
            // Right after a fresh build isShowing is false, so this call shows it; a second call
            // while shown dismisses it.
            if (sharePopup!!.isShowing) {
                sharePopup!!.dismiss()
            } else {
                // Anchored to the top BaseActivity's decor view at the bottom centre; the root is
                // null when no such activity is tracked.
                val root = ActivityLifecycleTracker.getTopBaseActivity()?.window?.decorView
                sharePopup!!.showAtLocation(root, android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        }

        /**
         * Reports a push message as read. An id such as "12_34" splits at the first "_" into msgId
         * "12" and msgCode "34"; an id with no "_" reports nothing.
         */
        fun showPushDialog(vo: com.torvetor.message.message3x.bean.PushMsgLinkBean) {
            try {
                val index = vo.id.indexOf("_")
                if (index >= 0) {
                    val msgId = vo.id.substring(0, index)
                    val msgCode = vo.id.substring(index + 1, vo.id.length)
                    val popType = vo.popType
                    // pushRange is parsed as the function id handed to the dialog bean.
                    val funId = Functions.parseFuncId(vo.pushRange)
                    // Most bean fields are empty placeholders; only msgId, msgCode, popType and
                    // the parsed id carry data, and 5 is passed as the report type. Any exception
                    // from parsing or reporting is swallowed.
                    HomeDialogManager.reportDialogRead(
                        com.torvetor.home.home.bean.HomeDialogDataBean("", "", msgId, "", msgCode, "",
                            "", false, "", "", "", popType, false, "", 0, funId, "", "",
                            0, 0, "", "", "", "", mutableListOf(), false), 5)
                }
            } catch (e: Exception) { }
        }

        /**
         * Both lists must agree: the id must be white-listed and neither the id nor the section id
         * black-listed. An empty funid fails the white list and so returns false.
         */
        fun canOpenFunc(id: String?, funid: String): Boolean {
            return isWhiteListed(funid) && !isBlacklisted(id, funid)
        }

        /**
         * Starts the chosen screen without adding FLAG_ACTIVITY_NEW_TASK, so context should be an
         * Activity.
         */
        fun openFingerLogin(context: Context) {
            val clazz = if (FingerLoginUtils.isBiometricProtocolAccepted()) {
                com.torvetor.trade.login.FingerLoginListActivity::class.java
            } else {
                com.torvetor.trade.login.FingerLoginOpenActivity::class.java
            }
            val intent = Intent()
            intent.setClass(context, clazz)
            context.startActivity(intent)
        }

        /**
         * Link opened from inside the app: the fromPush flag is false, so the mode-1 push routes
         * below are skipped.
         */
        fun openLinkUrl(context: Context, url: String) {
            handleLinkUrl(context, url, false)
        }

        /** A push's link: the same "torvetor_link||..." scheme, marked as coming from a push. */
        fun jumpScheme(context: Context, url: String) {
            // Same parser and routing as openLinkUrl; passing true enables the mode-1 push routes.
            handleLinkUrl(context, url, true)
        }

        /**
         * Plain range check, from 90000 to 99999 inclusive.
         */
        fun isOptionFuncId(funcId: Int): Boolean {
            return funcId in 90000..99999
        }

        /**
         * Covers 80000 to 89999 only, while dispatchFuncId treats the whole 80000 to 99999 range
         * as click-recorded.
         */
        fun isServiceFuncId(funcId: Int): Boolean {
            return funcId in 80000..89999
        }

        /**
         * A null company or an empty tel shows a toast on the current activity and stops.
         */
        private fun showCompanyPhone(company: com.torvetor.home.set3x.SettingCompanyBean?) {
            if (company == null || TextUtils.isEmpty(company.tel)) {
                ActivityLifecycleTracker.getCurrentActivity()?.let {
                    ToastUtils.showToast(it, "暂无信息！")
                }
                return
            }
            // Numbers are comma-separated. "a" gives one entry and the confirm dialog; "a,b" gives
            // two and the bottom list. A trailing comma, as in "a,", adds an empty second entry.
            val phones = company.tel.split(",")
            if (phones.isEmpty()) {
                ActivityLifecycleTracker.getCurrentActivity()?.let {
                    ToastUtils.showToast(it, "暂无信息！")
                }
            } else if (phones.size == 1) {
                // A single number gets a confirm dialog whose text names the broker and the
                // number; confirming dials it.
                val dialog = BaseDialog()
                dialog.setTitle(ActivityLifecycleTracker.getCurrentActivity()?.resources?.getString(R.string.kfrx))
                dialog.setContent("欢迎拨打" + FeatureConfig.getBrokerName() + "客服热线 电话:" + phones[0])
                dialog.setCancelButton(ActivityLifecycleTracker.getCurrentActivity()?.resources?.getString(R.string.cancel), null)
                dialog.setConfirmButton("拨打电话") { dialPhone(phones[0]) }
                dialog.showFrom(ActivityLifecycleTracker.getCurrentActivity())
            } else if (phones.size > 1) {
                // The bottom list needs a FragmentActivity for its fragment manager; with any
                // other current activity nothing is shown.
                val activity = ActivityLifecycleTracker.getCurrentActivity() ?: return
                if (activity !is androidx.fragment.app.FragmentActivity) return
                BottomRecyclerDialog()
                    .setDialogCancelable(false)
                    .setTitle("客服热线")
                    .setItemCount(phones.size)
                    .setItemBindListener(PhoneChoiceBinder(phones))
                    .show(activity.supportFragmentManager)
            }
        }

        /**
         * ACTION_DIAL opens the dialer with the number filled in and does not place the call;
         * without a top BaseActivity nothing happens.
         */
        private fun dialPhone(phone: String) {
            val activity = ActivityLifecycleTracker.getTopBaseActivity() ?: return
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }

        /**
         * Only links starting with the "torvetor_link" prefix are handled. The rest is "||"-separated
         * "key=value" pairs; for example "torvetor_link||funcId=70010||linktype=0" gives funcId
         * "70010" and linkType "0". The prefix part has no "=" and is skipped, unknown keys are
         * ignored, and only the text between the first and second "=" is kept as the value.
         */
        fun handleLinkUrl(context: Context, url: String, fromPush: Boolean) {
            // Any url without the prefix is ignored, with no fallback.
            if (!url.startsWith("torvetor_link")) return
            // A fresh bean per call, so keys missing from the url keep the bean's defaults.
            val push = PushMsgLinkBean()
            // The prefix part and any part without "=" give fewer than two pieces and are skipped
            // below.
            url.split("||").forEach { part ->
                val kv = part.split("=")
                if (kv.size >= 2) {
                    // A key that appears twice keeps its last value, because each match overwrites
                    // the field.
                    when (kv[0]) {
                        "funcId" -> push.funcId = kv[1]
                        "jumpUrl" -> push.jumpUrl = kv[1]
                        "pushRange" -> push.pushRange = kv[1]
                        "popType" -> push.popType = kv[1]
                        "jumpType" -> push.jumpType = kv[1]
                        "id" -> push.id = kv[1]
                        "code" -> push.code = kv[1]
                        "name" -> push.name = kv[1]
                        "type1" -> push.type1 = kv[1]
                        "type2" -> push.type2 = kv[1]
                        "ifGlobal" -> push.ifGlobal = kv[1]
                        "linktype" -> push.linkType = kv[1]
                        else -> { }
                    }
                }
            }
            when {
                // The branches are checked in order and the first match wins. For example, type1
                // "1" with a non-empty code opens the stock page even when linktype is also set.
                TextUtils.equals(push.type1, "1") && !org.apache.http.util.TextUtils.isEmpty(push.code) -> {
                    val extras = Bundle()
                    extras.putString("code", push.code)
                    extras.putString("name", push.name)
                    extras.putBoolean("isWarn", true)
                    val vo = StockVo(push.name, push.code, -1, false)
                    // Only a push received in mode 1 uses the flagged opener; other cases open the
                    // stock detail normally. Either way the push is then reported read.
                    if (fromPush && ModeManager.getMode() == 1) {
                        StockNavigator.openStockDetailWithFlag(context, vo, extras, true)
                    } else {
                        StockNavigator.openStockDetail(context, vo, extras)
                    }
                    showPushDialog(push)
                }
                // The customer-service function depends on TradeHelper.csType: "1" gives "90009",
                // anything else "80008", used as both the url and the id of a "CS" entry.
                TextUtils.equals(push.type1, "2") && TextUtils.equals(push.type2, "1") -> {
                    val csType = TradeHelper.csType
                    val jumpFunc = JumpFunc("CS", if (csType == "1") "90009" else "80008", if (csType == "1") "90009" else "80008")
                    // Mode-1 pushes go through the notification channel activity only while the
                    // main screen exists. With no top BaseActivity the entry activity is launched
                    // carrying the entry; otherwise the entry opens on the top activity.
                    if (fromPush && ModeManager.getMode() == 1
                            && ActivityLifecycleTracker.containsMainScreen()) {
                        val extras = Bundle()
                        extras.putSerializable("data", jumpFunc)
                        ActivityNavigator.startActivityWithBundle(context,
                            NotificationXiaoMiChannelActivity::class.java, extras, true)
                    } else if (ActivityLifecycleTracker.getTopBaseActivity() == null) {
                        startDzhActivity(context, jumpFunc)
                    } else {
                        ActivityLifecycleTracker.getTopBaseActivity()?.let { openJumpFunc(it, jumpFunc) }
                    }
                    showPushDialog(push)
                }
                // linktype "0" becomes a "CS" entry and "1" a "BS" entry, built from jumpUrl and
                // funcId, and routed the same three ways as above.
                TextUtils.equals(push.linkType, "0") || TextUtils.equals(push.linkType, "1") -> {
                    val linktype = if (TextUtils.equals(push.linkType, "0")) "CS" else "BS"
                    val jumpFunc = JumpFunc(linktype, push.jumpUrl, push.funcId)
                    if (fromPush && ModeManager.getMode() == 1
                            && ActivityLifecycleTracker.containsMainScreen()) {
                        val extras = Bundle()
                        extras.putSerializable("data", jumpFunc)
                        ActivityNavigator.startActivityWithBundle(context,
                            NotificationXiaoMiChannelActivity::class.java, extras, true)
                    } else if (ActivityLifecycleTracker.getTopBaseActivity() == null) {
                        startDzhActivity(context, jumpFunc)
                    } else {
                        ActivityLifecycleTracker.getTopBaseActivity()?.let { openJumpFunc(it, jumpFunc) }
                    }
                    showPushDialog(push)
                }
                // For linktype "5" the entry type comes from jumpType instead: "0" gives "CS", any
                // other value, including none, gives "BS".
                TextUtils.equals(push.linkType, "5") -> {
                    val linktype = if (TextUtils.equals(push.jumpType, "0")) "CS" else "BS"
                    val jumpFunc = JumpFunc(linktype, push.jumpUrl, push.funcId)
                    if (fromPush && ModeManager.getMode() == 1
                            && ActivityLifecycleTracker.containsMainScreen()) {
                        val extras = Bundle()
                        extras.putSerializable("data", jumpFunc)
                        ActivityNavigator.startActivityWithBundle(context,
                            NotificationXiaoMiChannelActivity::class.java, extras, true)
                    } else if (ActivityLifecycleTracker.getTopBaseActivity() == null) {
                        startDzhActivity(context, jumpFunc)
                    } else {
                        ActivityLifecycleTracker.getTopBaseActivity()?.let { openJumpFunc(it, jumpFunc) }
                    }
                    showPushDialog(push)
                }
                // Opens the message list filtered to the operations-activity type, flagged only
                // for mode-1 pushes.
                TextUtils.equals(push.type1, "3") && TextUtils.equals(push.type2, "1") -> {
                    if (fromPush && ModeManager.getMode() == 1) {
                        ActivityNavigator.startActivityWithMapFlag(context,
                            MessageListActivity3x::class.java, mapOf("msgTypeKey" to "活动运营"), true)
                    } else {
                        ActivityNavigator.startActivityWithMap(context,
                            MessageListActivity3x::class.java, mapOf("msgTypeKey" to "活动运营"))
                    }
                    showPushDialog(push)
                }
                else -> {
                    val index = push.id.indexOf("_")
                    if (index >= 0) {
                        // The format string takes these eleven values in this order, so any change
                        // to either side must keep them aligned.
                        val urlFormat = AppConfig.MESSAGE_DETAIL_URL
                        val id = push.id.substring(0, index)
                        val instanceId = push.id.substring(index + 1, push.id.length)
                        val ifGlobal = push.ifGlobal
                        val pushRange = push.pushRange
                        val popType = push.popType
                        val userKey = ThemeManager.getInstance().getUserKey()
                        val accountNo = TradeHelper.getAccountNo()
                        val extraParam = DelegateDataBase.urlParam
                        // A null url parameter becomes an empty string so that "null" is not
                        // written into the url.
                        val extra = if (extraParam == null) "" else extraParam
                        val sessionKey = ThemeManager.getInstance().getSessionKey()
                        // Skin parameter is "1" in black mode and "0" otherwise.
                        val skinParam = if (SkinManager.isBlackMode()) "1" else "0"
                        val flag = FeatureConfig.getFlag()
                        val formattedUrl = String.format(urlFormat,
                            instanceId, id, ifGlobal, pushRange, popType,
                            userKey, accountNo, extra, sessionKey, skinParam, flag)
                        if (fromPush && ModeManager.getMode() == 1) {
                            ActivityNavigator.startActivityWithExtraFlag(context,
                                BrowserActivity::class.java, "nexturl", formattedUrl, true)
                        } else {
                            ActivityNavigator.startActivityWithExtra(context,
                                BrowserActivity::class.java, "nexturl", formattedUrl)
                        }
                    }
                }
            }
        }

        /**
         * Starts the entry activity with the entry under "data" and BUNDLE_FROM_PUSH set, so the
         * entry can be opened there once the app is running.
         */
        fun startDzhActivity(context: Context, jumpFunc: JumpFunc) {
            val extras = Bundle()
            extras.putBoolean("BUNDLE_FROM_PUSH", true)
            extras.putSerializable("data", jumpFunc)
            val intent = Intent(context, dzh::class.java)
            intent.putExtras(extras)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context is Activity) {
                context.startActivity(intent)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

        /**
         * Handles the three share-popup buttons; any other id, or a null view, does nothing.
         */
        override fun onClick(v: View?) {
            val id = v?.id
            when {
                // Sends a 5037 share target with the shared text and url; "friend" false here and
                // true for the second button is the only difference between them.
                id != null && id == R.id.shareWeixing -> {
                    val weixinIntent = Intent()
                    val weixinExtras = Bundle()
                    weixinExtras.putString("title", shareText)
                    weixinExtras.putString("url", shareFriendUrl)
                    weixinExtras.putBoolean("friend", false)
                    weixinExtras.putBoolean("current", false)
                    weixinIntent.putExtras(weixinExtras)
                    RequestSender.send(FragmentTarget(ActivityLifecycleTracker.getCurrentActivity(),
                        weixinIntent, 5037))
                    // Closing the popup runs its dismiss listener, which clears sharePopup and
                    // shareView.
                    sharePopup!!.dismiss()
                }
                id != null && id == R.id.sharePengyou -> {
                    val friendIntent = Intent()
                    val friendExtras = Bundle()
                    friendExtras.putString("title", shareText)
                    friendExtras.putString("url", shareFriendUrl)
                    friendExtras.putBoolean("friend", true)
                    friendExtras.putBoolean("current", false)
                    friendIntent.putExtras(friendExtras)
                    RequestSender.send(FragmentTarget(ActivityLifecycleTracker.getCurrentActivity(),
                        friendIntent, 5037))
                    sharePopup!!.dismiss()
                }
                // Cancel only closes the popup.
                id != null && id == R.id.cancelView -> {
                    sharePopup!!.dismiss()
                }
                else -> { }
            }
        }

        /** Known function ids, configured white-list ids and the 50000/80000 ranges may be opened natively. */
        fun isWhiteListed(funid: String): Boolean {
            // An empty id is never white-listed.
            if (org.apache.http.util.TextUtils.isEmpty(funid)) return false
            // Loaded once from resources and kept for the life of the process.
            if (funcWhiteList == null) {
                funcWhiteList = DzhApplication.getApplicationInstance().resources.getStringArray(
                    R.array.FUNC_WHITE_LIST_SPECIAL_3x)
            }
            // These two ids pass only while one of the two trade modes is active, whatever the
            // lists below contain.
            if ((funid == "90504" || funid == "81008") &&
                    !(FeatureConfig.isOtherSmTradeActive() || FeatureConfig.isSmTradeActive())) {
                return false
            }
            // Accepted if the configured list contains the id, or it is in funcIds, or it falls in
            // 80000 to 99999 or 50000 to 59999. For example, "85000" passes by range alone.
            return ((funcWhiteList != null && funcWhiteList!!.contains(funid))
                    || funcIds.contains(funid.toInt())
                    || funid.toInt() in 80000..99999 || funid.toInt() in 50000..59999)
        }

        /** Checks the cached black list, loading it from the stored config on first use. */
        fun isBlacklisted(vid: String?, funid: String?): Boolean {
            // Cached path: a matching function id wins first, then the section id is checked.
            if (blackList != null) {
                if (!org.apache.http.util.TextUtils.isEmpty(funid) && blackList!!.funcList.contains(funid)) {
                    return true
                }
                // A null or empty vid never matches a section.
                return !org.apache.http.util.TextUtils.isEmpty(vid) && blackList!!.sectionList.contains(vid)
            } else {
                // First-use path: the black-list JSON is read from preferences.
                val prefs = PrefsHelper.getInstance(DzhApplication.getApplicationInstance())
                val jsonStr = prefs.getString(AppConfig.BLACKLIST_KEY)
                if (!org.apache.http.util.TextUtils.isEmpty(jsonStr)) {
                    try {
                        // Expects an object whose "data" holds a string under "black" followed by
                        // the flag, for example "black8650", containing the black-list JSON.
                        val data = JSONObject(jsonStr).getJSONObject("data")
                        // No entry for the current flag returns false without caching, so later
                        // calls read preferences again.
                        if (!data.has("black" + FeatureConfig.getFlag())) return false
                        val blackStr = data.getString("black" + FeatureConfig.getFlag())
                        if (!org.apache.http.util.TextUtils.isEmpty(blackStr)) {
                            // Caches the parsed list; after this every call takes the cached path
                            // above.
                            blackList = Gson().fromJson(blackStr, BlackListTypeToken().type)
                            if (!org.apache.http.util.TextUtils.isEmpty(funid) &&
                                    blackList!!.funcList.contains(funid)) {
                                return true
                            }
                            return !org.apache.http.util.TextUtils.isEmpty(vid) &&
                                    blackList!!.sectionList.contains(vid)
                        }
                    } catch (e: JSONException) { }
                }
            }
            return false
        }

        /**
         * Subclassing TypeToken keeps the BlackListBean type available for Gson at runtime.
         */
        class BlackListTypeToken : TypeToken<BlackListBean>()

        /**
         * Returns true when one of the special ids was handled here; false lets openLink open the
         * url as a plain web page.
         */
        fun handleSpecialFunc(activity: Activity, funcId: Int, url: String, title: String?): Boolean {
            /**
             * Opens the url with user parameters appended by HomeFragment.appendUserParams.
             */
            if (funcId == 31001) {
                val targetUrl = HomeFragment.appendUserParams(url)
                StockNavigator.openWebPage(activity, targetUrl, title)
                return true
            }
            /**
             * This id comes from a string resource and is special only under flag 8627, where it
             * opens the delegate with code 1.
             */
            if (funcId == Functions.parseFuncId(activity.resources.getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_20031))
                    && FeatureConfig.getFlag() == 8627) {
                DelegateDispatch.getInstance().openDelegate(1, url)
                return true
            }
            /**
             * These ids reuse the 70604 branch of dispatchFuncId, whose result is returned, with
             * the same url.
             */
            if (funcId == 30001 || funcId == 220066 || funcId == 55009
                    || funcId == Functions.parseFuncId(activity.resources.getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_22001))) {
                return dispatchFuncId(activity, 70604, url, null)
            }
            /**
             * Resource-defined id, special only under flag 8628.
             */
            if (funcId == Functions.parseFuncId(activity.resources.getString(R.string.HOME_FUNC_WHITE_LIST_SPECIAL_30004))
                    && FeatureConfig.getFlag() == 8628) {
                if (TradeHelper.isTradeLogin()) {
                    // When trade-logged in, the marker "DZHSPECIAL=274" in the url is replaced by
                    // an account value before the page opens.
                    val specialTag = url.replace("DZHSPECIAL=274", TradeConstants.accout1016)
                    StockNavigator.openWebPage(activity, specialTag, title)
                } else {
                    // When not logged in, the url and title are stored as pending service info and
                    // a pending bundle, and the login page opens; the page can then continue after
                    // login.
                    val funInfo = FunctionItemInfo()
                    funInfo.linkurl = url
                    funInfo.funname = title
                    TradeHelper.serviceInfo = funInfo
                    val b = Bundle()
                    b.putString("gotoFlag", "service_center_for_datong")
                    DelegateDispatch.getInstance().setPendingBundle(b)
                    TradeHelper.openLoginPage(activity)
                }
                return true
            }
            /**
             * Reuses the 70606 branch, including its fallback to the configured "55005" link when
             * url is empty.
             */
            if (funcId == 40008 || funcId == 55005) {
                return dispatchFuncId(activity, 70606, url, null)
            }
            /**
             * Appends the login value as a query parameter: "u?a=1" becomes "u?a=1&value=V" and
             * "u" becomes "u?value=V". Outside the new trade mode these ids fall through to the
             * checks below.
             */
            if ((funcId == 40021 || funcId == 55002) && DeviceUtils.isNewTradeMode()) {
                val b = Bundle()
                val loginValueItem = TradeHelper.getLoginValue()
                b.putString("url", if (url.contains("?")) "$url&value=$loginValueItem" else "$url?value=$loginValueItem")
                RequestSender.send(FragmentTarget(activity, null, b, 0, 5001))
                return true
            }
            /**
             * A trade login opens the url with target 5016; otherwise the url is stored as the
             * customer url, a "customer_check" pending bundle is set and the login page opens.
             */
            if ((funcId == 40025 || funcId == 55007) && DeviceUtils.isNewTradeMode()) {
                val b = Bundle()
                if (TradeHelper.isTradeLogin()) {
                    b.putString("url", url)
                    RequestSender.send(FragmentTarget(activity, null, b, 0, 5016))
                } else {
                    b.putString("gotoFlag", "customer_check")
                    TradeHelper.customerUrl = url
                    DelegateDispatch.getInstance().setPendingBundle(b)
                    TradeHelper.openLoginPage(activity)
                }
                return true
            }
            /**
             * Only under flag 8653; the url is sent with target 5030.
             */
            if (funcId == 22017 && FeatureConfig.getFlag() == 8653) {
                val oc_bundle = Bundle()
                oc_bundle.putString("url", url)
                RequestSender.send(FragmentTarget(activity, null, oc_bundle, 0, 5030))
                return true
            }
            /**
             * Reuse the 70605 branch, which rewrites the "mobilecode" and "khh" placeholders.
             */
            if (funcId == 40030 || funcId == 40034 || funcId == 55004) {
                return dispatchFuncId(activity, 70605, url, null)
            }
            return false
        }

        /**
         * Uses the company cached in SettingActivity3x when present; otherwise it requests it, and
         * the callback caches and shows it. Two calls before the first response each start a
         * request.
         */
        fun loadCompanyInfo() {
            if (SettingActivity3x.cachedCompany == null) {
                val url = AppConfig.getCompanyInfo()
                val callback = CompanyInfoCallback()
                HttpRequest.Builder<com.torvetor.home.set3x.SettingCompanyBean>()
                    .setUrl(url)
                    .setDataClass(com.torvetor.home.set3x.SettingCompanyBean::class.java)
                    .setListeners(ResponseForwarder(callback), ErrorForwarder(callback))
                    .start()
            } else {
                showCompanyPhone(SettingActivity3x.cachedCompany)
            }
        }

        /**
         * Binds one phone number per row, hides the spacer under the last row, and dials the row's
         * number on click.
         */
        private class PhoneChoiceBinder(
            private val telList: List<String>
        ) : BottomRecyclerDialog.OnItemBindListener {
            override fun onBindItem(holder: BottomRecyclerDialog.ItemHolder, item: View, position: Int) {
                holder.titleView?.text = telList[position]
                if (position == telList.size - 1) {
                    holder.spaceView?.visibility = View.GONE
                } else {
                    holder.spaceView?.visibility = View.VISIBLE
                }
                item.setOnClickListener { dialPhone(telList[position]) }
            }
        }

        /**
         * On success the result is cached for later calls and shown; on error a toast appears on
         * the current activity if one exists.
         */
        private class CompanyInfoCallback : ResponseCallback<com.torvetor.home.set3x.SettingCompanyBean, ErrorResult> {
            override fun onSuccess(result: com.torvetor.home.set3x.SettingCompanyBean) {
                super.onSuccess(result)
                SettingActivity3x.cachedCompany = result
                showCompanyPhone(result)
            }

            override fun onError(errorResult: ErrorResult) {
                super.onError(errorResult)
                ActivityLifecycleTracker.getCurrentActivity()?.let {
                    ToastUtils.showToast(it, "暂无信息！")
                }
            }
        }

        /**
         * Adapts the HTTP builder's data listener to the callback's onSuccess; a null callback
         * drops the result.
         */
        private class ResponseForwarder<R : BaseResult>(
            private val callback: ResponseCallback<R, *>?
        ) : DataListener<R> {
            override fun onData(result: R) {
                callback?.onSuccess(result)
            }
        }

        /**
         * Adapts the builder's second listener to the callback's onError; a null callback drops
         * the error.
         */
        private class ErrorForwarder(
            private val callback: ResponseCallback<*, ErrorResult>?
        ) : SuccessListener {
            override fun onSuccess(error: ErrorResult) {
                callback?.onError(error)
            }
        }
    }

    /** The jump entries the screens call: function checks, links and the stock search. */
    object JumpUtils {
        /**
         * A null activity makes the call a no-op.
         */
        @JvmStatic
        fun jump(activity: Activity?, func: JumpFunc) {
            activity?.let { openJumpFunc(it, func) }
        }

        /** The search entries (menu, search key, add-stock button) open the stock search. */
        @JvmStatic
        fun jump(extras: Bundle?) = openSearchStock(extras)

        /**
         * One of several aliases that all open the stock search with the given extras.
         */
        @JvmStatic
        fun navigate(extras: Bundle?) = openSearchStock(extras)

        @JvmStatic
        fun openTarget(extras: Bundle?) = openSearchStock(extras)

        @JvmStatic
        fun startSearch(extras: Bundle?) = openSearchStock(extras)

        @JvmStatic
        fun openSearch(extras: Bundle?) = openSearchStock(extras)

        /**
         * Non-push link path; the fromPush flag is false.
         */
        @JvmStatic
        fun openUrl(context: Context, url: String) = openLinkUrl(context, url)

        /**
         * Qualified with JumpHandler so the call reaches the companion method instead of recursing
         * into this one.
         */
        @JvmStatic
        fun openSelectHost(context: Context) = JumpHandler.openSelectHost(context)

        /**
         * Same check as canOpenFunc: white-listed and not black-listed.
         */
        @JvmStatic
        fun canJump(id: String?, funid: String): Boolean = canOpenFunc(id, funid)

        /**
         * Another name for the same white-list and black-list check.
         */
        @JvmStatic
        fun hasPermission(id: String?, funid: String): Boolean = canOpenFunc(id, funid)

        /** A configured entry stays unless the black list hides it. */
        @JvmStatic
        fun isFunctionEnabled(id: String?, funid: String?): Boolean = !isBlacklisted(id, funid)

        /**
         * The parameter order is (funid, id), the reverse of isBlacklisted, so the arguments are
         * swapped on the way through.
         */
        @JvmStatic
        fun isHidden(funid: String?, id: String?): Boolean = isBlacklisted(id, funid)

        /**
         * Qualified with JumpHandler to avoid calling itself.
         */
        @JvmStatic
        fun canOpenFunc(id: String?, funid: String): Boolean = JumpHandler.canOpenFunc(id, funid)

        /**
         * Qualified with JumpHandler to avoid calling itself; the activity must not be null here.
         */
        @JvmStatic
        fun openJumpFunc(activity: Activity, func: JumpFunc) = JumpHandler.openJumpFunc(activity, func)

        /**
         * The extras reach dispatchFuncId or openLink along with the entry.
         */
        @JvmStatic
        fun jump(activity: Activity, func: JumpFunc, extras: Bundle) = openJumpFuncWithBundle(activity, func, extras)

        /**
         * Alias of the stock search.
         */
        @JvmStatic
        fun toSearch(extras: Bundle?) = openSearchStock(extras)

        /**
         * Opens the same stock search screen, with the extras passed through.
         */
        @JvmStatic
        fun openAddOption(extras: Bundle?) = openSearchStock(extras)
    }
}
