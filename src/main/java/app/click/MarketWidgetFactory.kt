/*
 * Builds the header area of a market page from configured sub-menu items. findSubItems looks up
 * the item list by menu id and type in MarketSubMenuConfigManager. createWidget maps each item's
 * funcid to a concrete view, and buildWidgets appends those views, with divider lines between
 * them, to a LinearLayout while recording every added view in a list the caller owns. The caller
 * later passes that list to stopWidgets and startWidgets, which dispatch on each view's concrete
 * type to pause or resume its updates. The remaining companion functions are thin aliases of
 * these.
 */
package app.click

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import app.util.DeviceConfig
import app.jump.JumpHandler
import com.android.dazhihui.ui.model.stock.MarketMenuVo
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager
import com.torvetor.market.wight.AbnormalAndShortThreadLayout
import com.torvetor.market.widget.CommonWebView
import com.torvetor.market.widget.HSJComplexRankLayout
import com.torvetor.market.widget.HSJGraphLayout
import com.torvetor.market.widget.HSJPlateLayout
import com.torvetor.market.widget.IndexTopScrollLayout
import com.torvetor.market.widget.MarketDivideLineView
import com.torvetor.market.widget.MarketHkIndexTopLayout
import com.torvetor.market.widget.MarketHkPlateLayout
import com.torvetor.market.wight.MarketKcIndexLayout
import com.torvetor.market.widget.MarketKcTopLayout
import com.torvetor.market.widget.MarketPlateHeaderView

class MarketWidgetFactory {
    companion object {
        /**
         * Returns true at the first sub item whose funcid equals the argument. It returns false
         * both when nothing matches and when the menu config or the menu entry is absent.
         */
        fun hasFuncId(menuid: Int, type: String, funcid: String): Boolean {
            findSubItems(menuid, type)?.forEach {
                if (it.funcid == funcid) return true
            }
            return false
        }

        /**
         * Gives the same answer as hasFuncId; no separate enable flag is consulted.
         */
        fun isWidgetEnabled(menuid: Int, type: String, funcid: String) = hasFuncId(menuid, type, funcid)

        /** The list under the widgets (the 2301 ranking) shows only when the menu configures it. */
        fun shouldShowList(menuid: Int, type: String, funcid: String) = hasFuncId(menuid, type, funcid)

        /**
         * Alias of buildWidgets that returns the same llTop it was given, with the widgets
         * appended.
         */
        fun createHeaderLayout(
            context: Context, widgetList: MutableList<View>,
            menuid: Int, type: String, llTop: LinearLayout
        ) = buildWidgets(context, widgetList, menuid, type, llTop)

        /**
         * Alias of stopWidgets.
         */
        fun pauseWidgets(widgetList: List<View>) = stopWidgets(widgetList)

        /**
         * Alias of startWidgets.
         */
        fun refreshWidgets(widgetList: List<View>) = startWidgets(widgetList)

        /**
         * Returns null when the funcid is null, when JumpUtils.isHidden reports it hidden, or when
         * it matches no case. The exact ids are tested before the prefix rule.
         */
        fun createWidget(item: MarketMenuVo.SubItem, context: Context): View? {
            return item.funcid?.let {
                if (JumpHandler.JumpUtils.isHidden(it, null)) {
                    return null
                }
                when {
                    item.funcid == "2100" -> {
                        IndexTopScrollLayout(context).apply {
                            // Reads only the first market entry, so the item must carry at least
                            // one.
                            setCodes(item.market[0].codes)
                            setTitle(item.funcname)
                        }
                    }

                    item.funcid == "2101" -> MarketKcIndexLayout(context).apply {
                        setStock(item.funcname, item.market[0].codes)
                    }

                    item.funcid == "2103" -> MarketHkIndexTopLayout(context).apply {
                        // Passes true for every client type except 8663.
                        setHkSupportGgtShow(8663 != DeviceConfig.getClientType())
                    }

                    item.funcid == "2200" -> AbnormalAndShortThreadLayout(context).apply {
                        setTitle(item.funcname)
                    }

                    item.funcid == "2201" -> MarketPlateHeaderView(context).apply {
                        setTitle(item.funcname)
                    }

                    item.funcid == "2202" -> HSJPlateLayout(context).apply {
                        setTitle(item.funcname)
                    }

                    item.funcid == "2204" -> MarketHkPlateLayout(context).apply {
                        setTitle(item.funcname)
                    }

                    item.funcid == "2310" -> HSJComplexRankLayout(context).apply {
                        setTitle(item.funcname)
                    }

                    item.funcid == "2400" -> HSJGraphLayout(context).apply {
                        setTitle(item.funcname)
                    }

                    item.funcid == "2500" -> MarketKcTopLayout(context).apply {
                        setData(item.function)
                    }

                    // Reached only after the exact ids fail, so any funcid beginning with "3" or
                    // "4", such as "4120", becomes a web view loading item.url.
                    it.startsWith("4") || it.startsWith("3") -> {
                        CommonWebView(context).apply {
                            setTitle(item.funcname)
                            setWebUrl(item.url)
                            checkTheme()
                        }
                    }

                    else -> null
                }
            }
        }

        /**
         * Returns the items of the first indexdb entry whose id and type both match. It returns
         * null if the config is not loaded or no entry matches.
         */
        fun findSubItems(menuid: Int, type: String): List<MarketMenuVo.SubItem>? {
            val marketMenu = MarketSubMenuConfigManager.getInstance().getMarketMenu() ?: return null
            marketMenu.data.indexdb.forEach {
                if (it.getId() == menuid && it.getType() == type) {
                    return it.getItems()
                }
            }
            return null
        }

        fun buildWidgets(
            context: Context, widgetList: MutableList<View>,
            menuid: Int, type: String, llTop: LinearLayout
        ): LinearLayout {
            // The list is fetched once, and its size is used below to recognise the last item.
            val list = findSubItems(menuid, type)
            list?.forEachIndexed { index, item ->
                var widgetView: View? = createWidget(item, context)
                // 特殊：菜单 12、类型 "1" 下的 2301 也用综合排行布局
                if (widgetView == null && menuid == 12 && "1".equals(type) && item.funcid == "2301") {
                    // "2301" has no case in createWidget, so it yields null there. Only under menu
                    // 12 with type "1" is it replaced by a complex-rank layout.
                    widgetView = HSJComplexRankLayout(context).apply {
                        setTitle(item.funcname)
                    }
                }
                if (widgetView != null) {
                    llTop.addView(widgetView)
                    // A divider follows every widget except "2500" ones and the last item. The
                    // test uses the item index, not the count of created views, so with items
                    // [2100, 2301] under menu 5, 2100 gets a divider and 2301 yields nothing,
                    // leaving the divider last.
                    if (item.funcid != "2500" && index != list.size - 1) {
                        MarketDivideLineView(context).let {
                            llTop.addView(it)
                            // The divider enters widgetList before its widget, so the list order
                            // differs from the layout order. Dividers match no case in stopWidgets
                            // or startWidgets.
                            widgetList.add(it)
                        }
                    }
                    widgetList.add(widgetView)
                }
            }
            return llTop
        }

        /**
         * Views of unlisted types are left untouched: dividers, CommonWebView, MarketHkPlateLayout
         * and MarketKcTopLayout.
         */
        fun stopWidgets(widgetList: List<View>) {
            widgetList.forEach {
                when (it) {
                    is IndexTopScrollLayout -> it.pauseUpdates()
                    is HSJGraphLayout -> it.stopRequests()
                    is MarketHkIndexTopLayout -> it.stopAutoRefresh()
                    is HSJComplexRankLayout -> it.onPause()
                    is AbnormalAndShortThreadLayout -> it.refreshData()
                    is HSJPlateLayout -> it.stopRefresh()
                    is MarketKcIndexLayout -> it.stopRequests()
                    is MarketPlateHeaderView -> it.stopRefresh()
                }
            }
        }

        /**
         * Covers the same types as stopWidgets plus CommonWebView, which is reloaded.
         * MarketHkPlateLayout, MarketKcTopLayout and dividers are left untouched.
         */
        fun startWidgets(widgetList: List<View>) {
            widgetList.forEach {
                when (it) {
                    is IndexTopScrollLayout -> it.resumeUpdates()
                    is HSJGraphLayout -> it.startAllRequests()
                    is MarketHkIndexTopLayout -> it.startAutoRefresh()
                    is HSJComplexRankLayout -> it.onResume()
                    is AbnormalAndShortThreadLayout -> it.reloadSelected()
                    is HSJPlateLayout -> it.startRefresh()
                    is MarketKcIndexLayout -> it.startRequests()
                    is MarketPlateHeaderView -> it.startRefresh()
                    is CommonWebView -> it.reload2()
                }
            }
        }
    }
}
