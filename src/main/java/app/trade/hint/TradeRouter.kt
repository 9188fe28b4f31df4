/*
 * Picks the trade-entry screen for a stock and either launches it from the given activity or
 * switches the current screen when it is already the right one. The single entry point first
 * switches on a business-type string, and every matched case ends in return. Only a null or
 * unmatched type reaches the second stage, which combines the shared EntrustManager.tradeMode with
 * the cancel-order type. On the common-account paths, the parsed market code chooses among a
 * generic entry screen, two cross-border screens and a separate screen for codes 9 and 10.
 * FeatureConfig switches gate these choices, and a switched-off one can stop routing with a toast.
 * Data reaches each target only as Bundle extras, and the keys differ from one target screen to
 * the next.
 */
package app.trade.hint

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.android.dazhihui.R
import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust
import com.android.dazhihui.ui.delegate.screen.threetrade.ThreeTradeFragmentActivity
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2
import com.torvetor.trade.entrust.base.TransactionActivity
import com.torvetor.trade.entrust.common.TradeCommonStock
import com.torvetor.trade.entrust.margin.MarginCommonStock
import com.torvetor.trade.entrust.margin.MarginCommonStockCopy
import com.torvetor.trade.entrust.margin.TransferCollateralActivity
import com.torvetor.trade.entrust.margin.TransferCollateralVerifyActivity
import com.torvetor.trade.entrust.margin.TransferCollateralVerifyFragment
import com.torvetor.trade.entrust.query.CancelTheOrderType
import app.core.base.ui.delegate.data.EntrustManager
import app.util.FeatureConfig
import com.android.dazhihui.util.NumberUtils

/**
 * Trade navigation helper.
 *
 * Routes the user to the correct brokerage trade screen based on the business
 * type (buy/sell), the market and, when no business type matches, the
 * cancel-order type and the trade mode (common vs margin).
 */
object TradeRouter {

    @JvmStatic
    fun startTradeActivity(
        activity: Activity,
        businessType: String? = null,
        stockCode: String? = null,
        stockName: String? = null,
        account: String? = null,
        market: String? = null,
        price: String? = null,
        cancelType: CancelTheOrderType? = null,
    ) {
        // A null businessType skips the switch entirely. A non-null value that matches none of the
        // cases, such as "7" or "", also falls through, because the when has no else branch. In
        // both cases routing continues with the trade-mode and cancel-type checks after this
        // block.
        if (businessType != null) {
            // Cases "1" and "2" branch on the market and open common-account screens with index 0
            // or 1. Cases "3", "4", "11" and "12" open MarginCommonStockCopy with trade_type 0, 1,
            // 3 and 2. Cases "5" and "6" open a collateral-transfer screen on tab 0 or 1. Cases
            // "9" and "10" open MarginCommonStock with type 0 or 1. Only "1" and "2" read market.
            when (businessType) {
                "1" -> {
                    // Market codes: 9 and 10 new third board, 17 Shanghai-HK connect, 21 Shenzhen-HK connect
                    val w = NumberUtils.parseMarketCode(market)
                    // The negated tests run in the order 9/10, then 17, then 21, so each code
                    // lands in exactly one branch. Example: w = 17 passes the first test, fails
                    // the second and goes to the outer else further down. w = 21 passes the first
                    // two tests and goes to the inner else. Any other code reaches the generic
                    // TradeCommonStock screen.
                    if (w != 9 && w != 10) {
                        if (w != 17) {
                            if (w != 21) {
                                // When the caller already is a TradeCommonStock, it switches that
                                // screen to fragment 0 in place instead of stacking a second copy.
                                // On this buy path the account argument is passed as null, while
                                // the intent path below carries the account in the bundle.
                                if (activity is TradeCommonStock) {
                                    activity.showFragment(0, stockCode, stockName, null)
                                } else {
                                    // Otherwise a new TradeCommonStock is started with the shared
                                    // TransactionActivity key constants. Among the common-account
                                    // payloads, this is the only one that carries name and price.
                                    // The cross-border and three-trade bundles below send only
                                    // code and account, plus their own type values.
                                    val intent = Intent(activity, TradeCommonStock::class.java)
                                    val bundle = Bundle()
                                    // type 0 mirrors the index 0 given to showFragment on the
                                    // reuse path, so both ways of reaching this screen ask for the
                                    // same page.
                                    bundle.putInt("type", 0)
                                    bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                                    bundle.putString(TransactionActivity.stockNameKey, stockName)
                                    bundle.putString(TransactionActivity.stockPriceKey, price)
                                    bundle.putString(TransactionActivity.accountKey, account)
                                    intent.putExtras(bundle)
                                    // Here and on every other launch path, startActivity is called
                                    // on the caller activity itself, so the new screen goes on top
                                    // of the caller's task.
                                    activity.startActivity(intent)
                                }
                            } else {
                                // The feature gate is checked before any bundle is built. When the
                                // switch is off, a short toast is shown and return leaves the
                                // whole method. Nothing is launched, and the cancel-type routing
                                // below is never reached.
                                if (!FeatureConfig.isTradeSgtSupported()) {
                                    Toast.makeText(activity,
                                        "现有交易功能暂不支持深港通交易", Toast.LENGTH_SHORT).show()
                                    return
                                }
                                val bundle = Bundle()
                                // This switch chooses between two target screens for the same
                                // market. The two screens are given the stock code under different
                                // keys: "scode" for TradeCommonStock2 and "codes" for GgtEntrust.
                                // Keep each key paired with its screen when editing. Both receive
                                // sh_sz_type 1 here, whereas the code 17 branch sends 0.
                                if (FeatureConfig.isGgtVersionNewSupported()) {
                                    val intent = Intent(activity, TradeCommonStock2::class.java)
                                    bundle.putInt("type", 0)
                                    bundle.putString("scode", stockCode)
                                    bundle.putString("saccount", account)
                                    bundle.putInt("sh_sz_type", 1)
                                    intent.putExtras(bundle)
                                    activity.startActivity(intent)
                                } else {
                                    // The older screen receives the same type and sh_sz_type
                                    // values as TradeCommonStock2. Only the code key differs.
                                    val intent = Intent(activity, GgtEntrust::class.java)
                                    bundle.putString("codes", stockCode)
                                    bundle.putString("saccount", account)
                                    bundle.putInt("type", 0)
                                    bundle.putInt("sh_sz_type", 1)
                                    intent.putExtras(bundle)
                                    activity.startActivity(intent)
                                }
                            }
                        } else {
                            // Code 17 is gated by isTradeGgtSupported, while code 21 uses
                            // isTradeSgtSupported. One cross-border market can therefore be
                            // enabled while the other only shows its toast.
                            if (!FeatureConfig.isTradeGgtSupported()) {
                                Toast.makeText(activity,
                                    "现有交易功能暂不支持沪港通交易", Toast.LENGTH_SHORT).show()
                                return
                            }
                            val bundle = Bundle()
                            // This is the same two-screen choice as the code 21 branch, and the
                            // payloads differ only in sh_sz_type, which is 0 here instead of 1.
                            if (FeatureConfig.isGgtVersionNewSupported()) {
                                val intent = Intent(activity, TradeCommonStock2::class.java)
                                bundle.putInt("type", 0)
                                bundle.putString("scode", stockCode)
                                bundle.putString("saccount", account)
                                bundle.putInt("sh_sz_type", 0)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            } else {
                                val intent = Intent(activity, GgtEntrust::class.java)
                                bundle.putString("codes", stockCode)
                                bundle.putString("saccount", account)
                                bundle.putInt("type", 0)
                                bundle.putInt("sh_sz_type", 0)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                        }
                    } else {
                        // For codes 9 and 10 the convenient-trade switch is checked first. When it
                        // is on, these codes follow the same generic TradeCommonStock path as
                        // ordinary markets, and isNewThreeBanSupported is never consulted. Only
                        // when it is off does the ThreeTradeFragmentActivity path apply.
                        if (FeatureConfig.isThreeTradeConvenientSupported()) {
                            if (activity is TradeCommonStock) {
                                activity.showFragment(0, stockCode, stockName, null)
                            } else {
                                val intent = Intent(activity, TradeCommonStock::class.java)
                                val bundle = Bundle()
                                bundle.putInt("type", 0)
                                bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                                bundle.putString(TransactionActivity.stockNameKey, stockName)
                                bundle.putString(TransactionActivity.stockPriceKey, price)
                                bundle.putString(TransactionActivity.accountKey, account)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                        } else {
                            // This is reached only with the convenient switch off. If this second
                            // switch is also off, a toast is shown and the method returns without
                            // launching anything.
                            if (!FeatureConfig.isNewThreeBanSupported()) {
                                Toast.makeText(activity,
                                    "现有交易功能暂不支持新三板交易", Toast.LENGTH_SHORT).show()
                                return
                            }
                            val intent = Intent(activity, ThreeTradeFragmentActivity::class.java)
                            val bundle = Bundle()
                            // ThreeTradeFragmentActivity has its own keys. The buy path sends
                            // screenId 0, while the sell path sends 1. id_Mark and mark_type are
                            // fixed here, whereas the sell path lets another switch choose them.
                            // The menu title comes from string resources, and code and account go
                            // under "scode" and "saccount".
                            bundle.putInt("screenId", 0)
                            bundle.putInt("id_Mark", 22032)
                            bundle.putInt("mark_type", 9)
                            bundle.putString("name_Mark",
                                activity.resources.getString(R.string.ThreeTradeMenu_XJMR))
                            bundle.putString("scode", stockCode)
                            bundle.putString("saccount", account)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                    // This return is needed even though every inner branch has already launched a
                    // screen or shown a toast. Without it, control would leave the when and run
                    // the trade-mode and cancel-type routing below, which could start a second
                    // screen for the same request.
                    return
                }
                "2" -> {
                    // Case "2" repeats case "1" branch for branch, using index and type 1 instead
                    // of 0. The market tests run in the same order, so the same codes reach the
                    // same kinds of screen.
                    val w = NumberUtils.parseMarketCode(market)
                    if (w != 9 && w != 10) {
                        if (w != 17) {
                            if (w != 21) {
                                if (activity is TradeCommonStock) {
                                    // Unlike the buy path, the sell reuse path forwards the
                                    // account to showFragment instead of null.
                                    activity.showFragment(1, stockCode, stockName, account)
                                } else {
                                    // The bundle is filled before the Intent is created, which is
                                    // the reverse of case "1". This does not change the result,
                                    // because putExtras is only called after every key is set.
                                    val bundle = Bundle()
                                    bundle.putInt("type", 1)
                                    bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                                    bundle.putString(TransactionActivity.stockNameKey, stockName)
                                    bundle.putString(TransactionActivity.stockPriceKey, price)
                                    bundle.putString(TransactionActivity.accountKey, account)
                                    val intent = Intent(activity, TradeCommonStock::class.java)
                                    intent.putExtras(bundle)
                                    activity.startActivity(intent)
                                }
                            } else {
                                // This is the same code 21 gate as on the buy path, so the toast
                                // and return happen before any extras are written.
                                if (!FeatureConfig.isTradeSgtSupported()) {
                                    Toast.makeText(activity,
                                        "现有交易功能暂不支持深港通交易", Toast.LENGTH_SHORT).show()
                                    return
                                }
                                val bundle = Bundle()
                                if (FeatureConfig.isGgtVersionNewSupported()) {
                                    bundle.putInt("type", 1)
                                    bundle.putString("scode", stockCode)
                                    bundle.putString("saccount", account)
                                    bundle.putInt("sh_sz_type", 1)
                                    val intent = Intent(activity, TradeCommonStock2::class.java)
                                    intent.putExtras(bundle)
                                    activity.startActivity(intent)
                                } else {
                                    bundle.putString("codes", stockCode)
                                    bundle.putString("saccount", account)
                                    bundle.putInt("type", 1)
                                    bundle.putInt("sh_sz_type", 1)
                                    val intent = Intent(activity, GgtEntrust::class.java)
                                    intent.putExtras(bundle)
                                    activity.startActivity(intent)
                                }
                            }
                        } else {
                            // This is the code 17 gate for selling, and it uses the same switch as
                            // buying.
                            if (!FeatureConfig.isTradeGgtSupported()) {
                                Toast.makeText(activity,
                                    "现有交易功能暂不支持沪港通交易", Toast.LENGTH_SHORT).show()
                                return
                            }
                            val bundle = Bundle()
                            if (FeatureConfig.isGgtVersionNewSupported()) {
                                bundle.putInt("type", 1)
                                bundle.putString("scode", stockCode)
                                bundle.putString("saccount", account)
                                bundle.putInt("sh_sz_type", 0)
                                val intent = Intent(activity, TradeCommonStock2::class.java)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            } else {
                                bundle.putString("codes", stockCode)
                                bundle.putString("saccount", account)
                                bundle.putInt("type", 1)
                                bundle.putInt("sh_sz_type", 0)
                                val intent = Intent(activity, GgtEntrust::class.java)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                        }
                    } else {
                        // Precedence is the same as on the buy path: the convenient switch, when
                        // on, sends codes 9 and 10 to TradeCommonStock with index 1.
                        if (FeatureConfig.isThreeTradeConvenientSupported()) {
                            if (activity is TradeCommonStock) {
                                activity.showFragment(1, stockCode, stockName, account)
                            } else {
                                val bundle = Bundle()
                                bundle.putInt("type", 1)
                                bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                                bundle.putString(TransactionActivity.stockNameKey, stockName)
                                bundle.putString(TransactionActivity.stockPriceKey, price)
                                bundle.putString(TransactionActivity.accountKey, account)
                                val intent = Intent(activity, TradeCommonStock::class.java)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                        } else {
                            if (!FeatureConfig.isNewThreeBanSupported()) {
                                Toast.makeText(activity,
                                    "现有交易功能暂不支持新三板交易", Toast.LENGTH_SHORT).show()
                                return
                            }
                            val bundle = Bundle()
                            bundle.putInt("screenId", 1)
                            // The sell path's id_Mark and mark_type depend on this switch. When it
                            // is on, they are 22032 and 9, the same pair the buy path always
                            // sends. When it is off, they are 11146 and 2. screenId stays 1 either
                            // way.
                            if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                                bundle.putInt("id_Mark", 22032)
                                bundle.putInt("mark_type", 9)
                            } else {
                                bundle.putInt("id_Mark", 11146)
                                bundle.putInt("mark_type", 2)
                            }
                            bundle.putString("name_Mark",
                                activity.resources.getString(R.string.ThreeTradeMenu_XJMR))
                            bundle.putString("scode", stockCode)
                            bundle.putString("saccount", account)
                            val intent = Intent(activity, ThreeTradeFragmentActivity::class.java)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                    // This return keeps a sell request from continuing into the cancel-type
                    // routing.
                    return
                }
                "3" -> {
                    // The screen is reused only when the caller is a MarginCommonStockCopy and its
                    // tradeType is 0. A copy screen showing any other trade type is replaced by a
                    // fresh one. In the else branch Kotlin smart-casts activity, so showFragment
                    // can be called without a cast. Example: from a copy screen with tradeType 1,
                    // case "3" starts a new screen with trade_type 0.
                    if (activity !is MarginCommonStockCopy || activity.tradeType != 0) {
                        val intent = Intent(activity, MarginCommonStockCopy::class.java)
                        val bundle = Bundle()
                        // trade_type sets the mode the new screen is given. tab_index 0 matches
                        // the index 0 used on the reuse path below.
                        bundle.putInt("trade_type", 0)
                        bundle.putInt("tab_index", 0)
                        bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                        bundle.putString(TransactionActivity.stockNameKey, stockName)
                        bundle.putString(TransactionActivity.stockPriceKey, price)
                        bundle.putString(TransactionActivity.accountKey, account)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else {
                        activity.showFragment(0, stockCode, stockName, account)
                    }
                    return
                }
                "4" -> {
                    // Case "4" is case "3" with trade_type and the required tradeType both set to
                    // 1. It still opens on tab 0.
                    if (activity !is MarginCommonStockCopy || activity.tradeType != 1) {
                        val intent = Intent(activity, MarginCommonStockCopy::class.java)
                        val bundle = Bundle()
                        bundle.putInt("trade_type", 1)
                        bundle.putInt("tab_index", 0)
                        bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                        bundle.putString(TransactionActivity.stockNameKey, stockName)
                        bundle.putString(TransactionActivity.stockPriceKey, price)
                        bundle.putString(TransactionActivity.accountKey, account)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else {
                        activity.showFragment(0, stockCode, stockName, account)
                    }
                    return
                }
                "5" -> {
                    // Any TransferCollateralActivity is reused without checking its state; the
                    // code only switches it to tab 0 here or tab 1 in case "6". Otherwise the
                    // static isTransferCollateralShown flag on TransferCollateralVerifyFragment,
                    // read at call time, chooses between TransferCollateralActivity and
                    // TransferCollateralVerifyActivity.
                    if (activity !is TransferCollateralActivity) {
                        if (TransferCollateralVerifyFragment.isTransferCollateralShown) {
                            val intent = Intent(activity, TransferCollateralActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("tab_index", 0)
                            // Both launch targets get the same tab index, code and name. Neither
                            // bundle carries price or account.
                            bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                            bundle.putString(TransactionActivity.stockNameKey, stockName)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, TransferCollateralVerifyActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("tab_index", 0)
                            bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                            bundle.putString(TransactionActivity.stockNameKey, stockName)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    } else {
                        // The reuse path passes the account to showFragment even though neither
                        // launch path puts it in the bundle.
                        activity.showFragment(0, stockCode, stockName, account)
                    }
                    return
                }
                "6" -> {
                    // This is the same routing as case "5", with tab and fragment index 1 on every
                    // path.
                    if (activity !is TransferCollateralActivity) {
                        if (TransferCollateralVerifyFragment.isTransferCollateralShown) {
                            val intent = Intent(activity, TransferCollateralActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("tab_index", 1)
                            bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                            bundle.putString(TransactionActivity.stockNameKey, stockName)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, TransferCollateralVerifyActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("tab_index", 1)
                            bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                            bundle.putString(TransactionActivity.stockNameKey, stockName)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    } else {
                        activity.showFragment(1, stockCode, stockName, account)
                    }
                    return
                }
                "9" -> {
                    // Cases "9" and "10" do not parse market, so every market goes to
                    // MarginCommonStock. When the caller already is one, showFragment switches it
                    // in place. Otherwise a new screen is started with type 0 or 1 and the full
                    // code, name, price and account extras.
                    if (activity is MarginCommonStock) {
                        activity.showFragment(0, stockCode, stockName, account)
                    } else {
                        val intent = Intent(activity, MarginCommonStock::class.java)
                        val bundle = Bundle()
                        bundle.putInt("type", 0)
                        bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                        bundle.putString(TransactionActivity.stockNameKey, stockName)
                        bundle.putString(TransactionActivity.stockPriceKey, price)
                        bundle.putString(TransactionActivity.accountKey, account)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                    return
                }
                "10" -> {
                    if (activity is MarginCommonStock) {
                        activity.showFragment(1, stockCode, stockName, account)
                    } else {
                        val intent = Intent(activity, MarginCommonStock::class.java)
                        val bundle = Bundle()
                        bundle.putInt("type", 1)
                        bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                        bundle.putString(TransactionActivity.stockNameKey, stockName)
                        bundle.putString(TransactionActivity.stockPriceKey, price)
                        bundle.putString(TransactionActivity.accountKey, account)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                    return
                }
                "11" -> {
                    // Case "11" requires tradeType 3 and opens on tab 1, so the launch path and
                    // the reuse path both use index 1. A copy screen with any other tradeType is
                    // replaced.
                    if (activity !is MarginCommonStockCopy || activity.tradeType != 3) {
                        val intent = Intent(activity, MarginCommonStockCopy::class.java)
                        val bundle = Bundle()
                        bundle.putInt("trade_type", 3)
                        bundle.putInt("tab_index", 1)
                        bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                        bundle.putString(TransactionActivity.stockNameKey, stockName)
                        bundle.putString(TransactionActivity.stockPriceKey, price)
                        bundle.putString(TransactionActivity.accountKey, account)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else {
                        activity.showFragment(1, stockCode, stockName, account)
                    }
                    return
                }
                "12" -> {
                    // Case "12" is case "11" with trade type 2 instead of 3. It also opens on tab
                    // 1.
                    if (activity !is MarginCommonStockCopy || activity.tradeType != 2) {
                        val intent = Intent(activity, MarginCommonStockCopy::class.java)
                        val bundle = Bundle()
                        bundle.putInt("trade_type", 2)
                        bundle.putInt("tab_index", 1)
                        bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                        bundle.putString(TransactionActivity.stockNameKey, stockName)
                        bundle.putString(TransactionActivity.stockPriceKey, price)
                        bundle.putString(TransactionActivity.accountKey, account)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else {
                        activity.showFragment(1, stockCode, stockName, account)
                    }
                    return
                }
            }
        }
        // No business type matched: route by cancel-order type; trade mode 0 is the common account, else margin
        if (EntrustManager.tradeMode == 0) {
            // In common mode, only KILL_BUY and KILL_SELL lead anywhere. A null or any other
            // cancelType ends the method without launching anything or showing a toast.
            if (cancelType == CancelTheOrderType.KILL_BUY) {
                val w = NumberUtils.parseMarketCode(market)
                // The destinations match case "1". Code 17 goes to the cross-border screens with
                // sh_sz_type 0, and code 21 with sh_sz_type 1. Codes 9 and 10 take the convenient
                // or three-trade path, and every other code goes to TradeCommonStock with index 0.
                // Example: a market that parses to 21 with the SGT switch off shows the toast and
                // returns.
                when (w) {
                    17 -> {
                        if (!FeatureConfig.isTradeGgtSupported()) {
                            Toast.makeText(activity,
                                "现有交易功能暂不支持沪港通交易", Toast.LENGTH_SHORT).show()
                            return
                        }
                        val bundle = Bundle()
                        if (FeatureConfig.isGgtVersionNewSupported()) {
                            val intent = Intent(activity, TradeCommonStock2::class.java)
                            bundle.putInt("type", 0)
                            bundle.putString("scode", stockCode)
                            bundle.putString("saccount", account)
                            bundle.putInt("sh_sz_type", 0)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, GgtEntrust::class.java)
                            bundle.putString("codes", stockCode)
                            bundle.putString("saccount", account)
                            bundle.putInt("type", 0)
                            bundle.putInt("sh_sz_type", 0)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                    21 -> {
                        if (!FeatureConfig.isTradeSgtSupported()) {
                            Toast.makeText(activity,
                                "现有交易功能暂不支持深港通交易", Toast.LENGTH_SHORT).show()
                            return
                        }
                        val bundle = Bundle()
                        if (FeatureConfig.isGgtVersionNewSupported()) {
                            val intent = Intent(activity, TradeCommonStock2::class.java)
                            bundle.putInt("type", 0)
                            bundle.putString("scode", stockCode)
                            bundle.putString("saccount", account)
                            bundle.putInt("sh_sz_type", 1)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        } else {
                            val intent = Intent(activity, GgtEntrust::class.java)
                            bundle.putString("codes", stockCode)
                            bundle.putString("saccount", account)
                            bundle.putInt("type", 0)
                            bundle.putInt("sh_sz_type", 1)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                    // Precedence is the same as in case "1": the convenient switch, when on, wins
                    // over the three-trade switch and sends codes 9 and 10 to the generic screen.
                    9, 10 -> {
                        if (FeatureConfig.isThreeTradeConvenientSupported()) {
                            if (activity is TradeCommonStock) {
                                activity.showFragment(0, stockCode, stockName, null)
                            } else {
                                val intent = Intent(activity, TradeCommonStock::class.java)
                                val bundle = Bundle()
                                bundle.putInt("type", 0)
                                bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                                bundle.putString(TransactionActivity.stockNameKey, stockName)
                                bundle.putString(TransactionActivity.stockPriceKey, price)
                                bundle.putString(TransactionActivity.accountKey, account)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                        } else {
                            if (!FeatureConfig.isNewThreeBanSupported()) {
                                Toast.makeText(activity,
                                    "现有交易功能暂不支持新三板交易", Toast.LENGTH_SHORT).show()
                                return
                            }
                            // Unlike the sell routing, this buy path always sends id_Mark 22032
                            // and mark_type 9 with screenId 0, whatever the other three-trade
                            // switch says.
                            val intent = Intent(activity, ThreeTradeFragmentActivity::class.java)
                            val bundle = Bundle()
                            bundle.putInt("screenId", 0)
                            bundle.putInt("id_Mark", 22032)
                            bundle.putInt("mark_type", 9)
                            bundle.putString("name_Mark",
                                activity.resources.getString(R.string.ThreeTradeMenu_XJMR))
                            bundle.putString("scode", stockCode)
                            bundle.putString("saccount", account)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                    else -> {
                        // This branch covers every code not listed above, the same set that case
                        // "1" sends to the generic screen. On reuse it again passes a null
                        // account.
                        if (activity is TradeCommonStock) {
                            activity.showFragment(0, stockCode, stockName, null)
                        } else {
                            val intent = Intent(activity, TradeCommonStock::class.java)
                            val bundle = Bundle()
                            bundle.putInt("type", 0)
                            bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                            bundle.putString(TransactionActivity.stockNameKey, stockName)
                            bundle.putString(TransactionActivity.stockPriceKey, price)
                            bundle.putString(TransactionActivity.accountKey, account)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                }
            } else if (cancelType == CancelTheOrderType.KILL_SELL) {
                // KILL_SELL mirrors case "2" exactly. That includes the account passed to
                // showFragment and the switch-dependent id_Mark and mark_type on the three-trade
                // path. The nested tests again run in the order 9/10, 17, 21.
                val w = NumberUtils.parseMarketCode(market)
                if (w != 9 && w != 10) {
                    if (w != 17) {
                        if (w != 21) {
                            if (activity is TradeCommonStock) {
                                activity.showFragment(1, stockCode, stockName, account)
                            } else {
                                val bundle = Bundle()
                                bundle.putInt("type", 1)
                                bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                                bundle.putString(TransactionActivity.stockNameKey, stockName)
                                bundle.putString(TransactionActivity.stockPriceKey, price)
                                bundle.putString(TransactionActivity.accountKey, account)
                                val intent = Intent(activity, TradeCommonStock::class.java)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                        } else {
                            if (!FeatureConfig.isTradeSgtSupported()) {
                                Toast.makeText(activity,
                                    "现有交易功能暂不支持深港通交易", Toast.LENGTH_SHORT).show()
                                return
                            }
                            val bundle = Bundle()
                            if (FeatureConfig.isGgtVersionNewSupported()) {
                                bundle.putInt("type", 1)
                                bundle.putString("scode", stockCode)
                                bundle.putString("saccount", account)
                                bundle.putInt("sh_sz_type", 1)
                                val intent = Intent(activity, TradeCommonStock2::class.java)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            } else {
                                bundle.putString("codes", stockCode)
                                bundle.putString("saccount", account)
                                bundle.putInt("type", 1)
                                bundle.putInt("sh_sz_type", 1)
                                val intent = Intent(activity, GgtEntrust::class.java)
                                intent.putExtras(bundle)
                                activity.startActivity(intent)
                            }
                        }
                    } else {
                        // The code 17 sell gate uses isTradeGgtSupported, the same switch as the
                        // buy side.
                        if (!FeatureConfig.isTradeGgtSupported()) {
                            Toast.makeText(activity,
                                "现有交易功能暂不支持沪港通交易", Toast.LENGTH_SHORT).show()
                            return
                        }
                        val bundle = Bundle()
                        if (FeatureConfig.isGgtVersionNewSupported()) {
                            bundle.putInt("type", 1)
                            bundle.putString("scode", stockCode)
                            bundle.putString("saccount", account)
                            bundle.putInt("sh_sz_type", 0)
                            val intent = Intent(activity, TradeCommonStock2::class.java)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        } else {
                            bundle.putString("codes", stockCode)
                            bundle.putString("saccount", account)
                            bundle.putInt("type", 1)
                            bundle.putInt("sh_sz_type", 0)
                            val intent = Intent(activity, GgtEntrust::class.java)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    if (FeatureConfig.isThreeTradeConvenientSupported()) {
                        if (activity is TradeCommonStock) {
                            activity.showFragment(1, stockCode, stockName, account)
                        } else {
                            val bundle = Bundle()
                            bundle.putInt("type", 1)
                            bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                            bundle.putString(TransactionActivity.stockNameKey, stockName)
                            bundle.putString(TransactionActivity.stockPriceKey, price)
                            bundle.putString(TransactionActivity.accountKey, account)
                            val intent = Intent(activity, TradeCommonStock::class.java)
                            intent.putExtras(bundle)
                            activity.startActivity(intent)
                        }
                    } else {
                        // This is reached only with the convenient switch off. A toast and return
                        // follow if three-trade support is also off.
                        if (!FeatureConfig.isNewThreeBanSupported()) {
                            Toast.makeText(activity,
                                "现有交易功能暂不支持新三板交易", Toast.LENGTH_SHORT).show()
                            return
                        }
                        val bundle = Bundle()
                        bundle.putInt("screenId", 1)
                        // The same switch as in case "2" picks the id_Mark and mark_type pair:
                        // 22032 and 9 when on, 11146 and 2 when off.
                        if (FeatureConfig.isNewThreeMarket20180501Supported()) {
                            bundle.putInt("id_Mark", 22032)
                            bundle.putInt("mark_type", 9)
                        } else {
                            bundle.putInt("id_Mark", 11146)
                            bundle.putInt("mark_type", 2)
                        }
                        bundle.putString("name_Mark",
                            activity.resources.getString(R.string.ThreeTradeMenu_XJMR))
                        bundle.putString("scode", stockCode)
                        bundle.putString("saccount", account)
                        val intent = Intent(activity, ThreeTradeFragmentActivity::class.java)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                }
            }
        } else {
            // Every non-zero tradeMode takes this branch, and the market is ignored. KILL_BUY and
            // KILL_SELL go to MarginCommonStock with index or type 0 and 1, the same screens as
            // business types "9" and "10". Any other cancelType, including null, does nothing.
            if (cancelType == CancelTheOrderType.KILL_BUY) {
                if (activity is MarginCommonStock) {
                    activity.showFragment(0, stockCode, stockName, account)
                } else {
                    val intent = Intent(activity, MarginCommonStock::class.java)
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                    bundle.putString(TransactionActivity.stockNameKey, stockName)
                    bundle.putString(TransactionActivity.stockPriceKey, price)
                    bundle.putString(TransactionActivity.accountKey, account)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
            } else if (cancelType == CancelTheOrderType.KILL_SELL) {
                // The sell counterpart reuses MarginCommonStock at fragment 1, or starts it with
                // type 1 and the full code, name, price and account extras.
                if (activity is MarginCommonStock) {
                    activity.showFragment(1, stockCode, stockName, account)
                } else {
                    val intent = Intent(activity, MarginCommonStock::class.java)
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    bundle.putString(TransactionActivity.stockCodeKey, stockCode)
                    bundle.putString(TransactionActivity.stockNameKey, stockName)
                    bundle.putString(TransactionActivity.stockPriceKey, price)
                    bundle.putString(TransactionActivity.accountKey, account)
                    intent.putExtras(bundle)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
