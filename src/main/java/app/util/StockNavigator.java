package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import app.delegate.dispatch.AppConfig;
import app.ui.base.TabIds;

/**
 * 跳转工具：opens a stock's chart screen with the list it pages through, web pages in the in-app
 * browser, the "dzh_browser_url&..." links of the quote pages and the pages of function ids.
 * A link carries its open mode in goto: 0 the in-app browser, 1 the system's viewer, 2 the web
 * view it was tapped in, 3 a native page. A "dzh_browser_url" link names a market list by kind
 * (its market id) and title. A count id, when given, is counted and handed to the browser.
 */
public class StockNavigator {
    private static final String CHART_SCREEN = "com.android.dazhihui.ui.screen.stock.StockChartScreen";
    private static final String BROWSER = "com.android.dazhihui.ui.screen.BrowserActivity";
    private static final String MAIN_SCREEN = "com.android.dazhihui.ui.screen.stock.MainScreen";
    private static final String LINK_PREFIX = "dzh_browser_url";

    /** While set (a push's link is opened), jumpCountId stands in for the caller's count id. */
    private static boolean jumpFlag;
    private static int jumpCountId;

    // ---------------------------------------------------------------- stock chart

    /** The chart of stocks[index]; the chart pages through the whole list. */
    public static void openStock(Context context, List<StockVo> stocks, int index, Bundle extras) {
        if (context == null || stocks == null || stocks.isEmpty()) {
            return;
        }
        List<StockVo> list = new ArrayList<>(stocks);
        int i = Math.max(0, Math.min(index, list.size() - 1));
        AppConfig config = AppConfig.getInstance();
        config.clearStocks();
        for (StockVo vo : list) {
            config.addStock(vo);
        }
        config.setCurrentIndex(i);
        Bundle b = extras == null ? new Bundle() : new Bundle(extras);
        if (!b.containsKey("stock_vo")) {
            b.putParcelable("stock_vo", list.get(i));
        }
        start(context, new Intent().setClassName(context, CHART_SCREEN), b);
    }

    public static void openStock(Context context, StockVo stock, Bundle extras) {
        if (stock != null) {
            List<StockVo> list = new ArrayList<>();
            list.add(stock);
            openStock(context, list, 0, extras);
        }
    }

    public static void openStock(Context context, String code) {
        if (!TextUtils.isEmpty(code)) {
            openStock(context, new StockVo("", code, 1, false), null);
        }
    }

    public static void open(Context context, List<StockVo> stocks, int index, Bundle extras) {
        openStock(context, stocks, index, extras);
    }

    public static void startStockScreen(Context context, List<StockVo> stocks, int index, Bundle extras) {
        openStock(context, stocks, index, extras);
    }

    public static void startStockScreen(Context context, StockVo stock, Bundle extras) {
        openStock(context, stock, extras);
    }

    public static void startStockActivity(Context context, List<StockVo> stocks, int index, Bundle extras) {
        openStock(context, stocks, index, extras);
    }

    public static void openStockDetail(Context context, List<StockVo> stocks, int index, Bundle extras) {
        openStock(context, stocks, index, extras);
    }

    public static void openStockDetail(Context context, StockVo stock, Bundle extras) {
        openStock(context, stock, extras);
    }

    /** From a push: with newTask the chart opens in a task of its own. */
    public static void openStockDetailWithFlag(Context context, StockVo stock, Bundle extras, boolean newTask) {
        if (newTask && context != null && stock != null) {
            openStock(context.getApplicationContext(), stock, extras);
        } else {
            openStock(context, stock, extras);
        }
    }

    /** Position of the child market named childName under the menu market marketName; 0 when not found. */
    public static int getIndex(String marketName, String childName) {
        List<MarketVo> children = com.android.dazhihui.ui.model.stock.MarketManager.get().getChildList(marketName);
        for (int i = 0; children != null && i < children.size(); i++) {
            if (children.get(i).getName().equals(childName)) {
                return i;
            }
        }
        return 0;
    }

    public static void openStockList(Context context, List<StockVo> stocks, int index, Bundle extras) {
        openStock(context, stocks, index, extras);
    }

    public static void openStockChart(Context context, List<StockVo> stocks, int index, Bundle extras) {
        openStock(context, stocks, index, extras);
    }

    public static void gotoStockDetail(Context context, List<StockVo> stocks, int index, Bundle extras) {
        openStock(context, stocks, index, extras);
    }

    public static void openStockPage(Context context, StockVo stock, Bundle extras) {
        openStock(context, stock, extras);
    }

    public static void navigate(Context context, StockVo stock, Bundle extras) {
        openStock(context, stock, extras);
    }

    /** The chart opens on its minute view unless the extras ask for the K line. */
    public static void openMinuteView(Context context, StockVo stock, Bundle extras) {
        openStock(context, stock, extras);
    }

    /** A board (plate index) opens on its own chart, which lists its stocks. */
    public static void startBoardScreen(Context context, StockVo stock, Bundle extras) {
        openStock(context, stock, extras);
    }

    /** The industry plate named in a stock's minute view. */
    public static void openTrade(Context context, String plateCode) {
        openStock(context, plateCode);
    }

    // ---------------------------------------------------------------- links and web pages

    public static void openUrl(String url, Context context, String countId, Bundle extras) {
        openLink(context, null, url, null, null, countId, extras);
    }

    public static void openUrl(Context context, String url, String title) {
        openLink(context, null, url, null, title, null, null);
    }

    public static void openLink(String url, Context context, String countId, Bundle extras) {
        openUrl(url, context, countId, extras);
    }

    public static void navigate(String url, Context context, String countId, Bundle extras) {
        openUrl(url, context, countId, extras);
    }

    public static void openWebUrl(String url, Context context, String countId, Bundle extras) {
        openUrl(url, context, countId, extras);
    }

    public static void openBrowser(String url, Context context, String countId, Bundle extras) {
        openUrl(url, context, countId, extras);
    }

    public static void openWebPage(String url, Context context, String countId, Bundle extras) {
        openUrl(url, context, countId, extras);
    }

    public static void openBrowser(Context context, String url, String title) {
        openUrl(context, url, title);
    }

    public static void openWebPage(Context context, String url, String title) {
        openUrl(context, url, title);
    }

    /** A link tapped in view: relative to baseUrl; mode 2 loads it in view itself. */
    public static void openWebPage(Context context, WebView view, String url, String baseUrl) {
        openLink(context, view, url, baseUrl, null, null, null);
    }

    public static void openLink(Context context, WebView view, String url, String baseUrl) {
        openWebPage(context, view, url, baseUrl);
    }

    public static void jump(Context context, WebView view, String url, String baseUrl) {
        openWebPage(context, view, url, baseUrl);
    }

    public static void openBrowserPage(Context context, WebView view, String url, String baseUrl) {
        openWebPage(context, view, url, baseUrl);
    }

    /** mode is the open mode of a link's goto. */
    public static void openWebPageWithMode(Context context, String url, String title, int mode) {
        if (mode == 1) {
            view(context, url);
        } else {
            openUrl(context, url, title);
        }
    }

    public static void openWebPageWithFlag(Context context, String url, String title, int mode) {
        openWebPageWithMode(context, url, title, mode);
    }

    /** A native page named by a link (open mode 3). */
    public static void handleUrl(String url, Context context) {
        openUrl(url, context, null, null);
    }

    public static void openPage(String url, Context context) {
        handleUrl(url, context);
    }

    public static void setJumpFlag(boolean flag, int countId) {
        jumpFlag = flag;
        jumpCountId = countId;
    }

    private static void openLink(Context context, WebView view, String url, String baseUrl, String title,
                                 String countId, Bundle extras) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        int count = jumpFlag ? jumpCountId : Functions.parseInt(countId);
        if (count > 0) {
            Functions.statisticsUserAction("", count);
        }
        String[] link = parseLinkUrl(url.trim(), "");
        String target = link[1];
        if (target.startsWith(LINK_PREFIX)) {
            openMarketLink(context, target, extras);
            return;
        }
        if (!TextUtils.isEmpty(baseUrl) && !target.contains("://")) {
            try {
                target = URI.create(baseUrl).resolve(target).toString();
            } catch (IllegalArgumentException ignored) {
            }
        }
        if ("1".equals(link[0])) {
            view(context, target);
        } else if ("2".equals(link[0]) && view != null) {
            view.loadUrl(target);
        } else {
            Bundle b = extras == null ? new Bundle() : new Bundle(extras);
            b.putString("nexturl", target);
            if (!TextUtils.isEmpty(title)) {
                b.putString("names", title);
            }
            if (count > 0) {
                b.putInt("BROWSER_COUNT_ID", count);
            }
            start(context, new Intent().setClassName(context, BROWSER), b);
        }
    }

    /** "dzh_browser_url&goto=0&type=2955&kind=102&title=全球市场": the list of market kind; no kind, the market tab. */
    private static void openMarketLink(Context context, String link, Bundle extras) {
        int kind = Functions.parseInt(getUrlParam("kind", link, "0"));
        if (kind == 0) {
            openTab(context, TabIds.MARKET, 1);
            return;
        }
        Bundle b = extras == null ? new Bundle() : new Bundle(extras);
        b.putParcelable("market_vo", new MarketVo(getUrlParam("title", link, ""), false, false, kind));
        b.putInt("screenId", Functions.parseInt(getUrlParam("screen", link, "0")));
        start(context, Functions.createMarketIntent(context), b);
    }

    private static void view(Context context, String url) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), null);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, url, Toast.LENGTH_SHORT).show();
        }
    }

    /** The value of key in a link's parameters ("a=1&key=v" or "http://x?key=v"), else def. */
    public static String getUrlParam(String key, String url, String def) {
        if (url == null || key == null) {
            return def;
        }
        int from = 0;
        while ((from = url.indexOf(key + "=", from)) >= 0) {
            if (from == 0 || "?&#".indexOf(url.charAt(from - 1)) >= 0) {
                int start = from + key.length() + 1;
                int end = url.indexOf('&', start);
                return end < 0 ? url.substring(start) : url.substring(start, end);
            }
            from += key.length();
        }
        return def;
    }

    /** [0] the open mode (goto, "0" when absent), [1] the link without its goto, [2] "false". */
    public static String[] parseLinkUrl(String url, String code) {
        String link = url == null ? "" : url;
        String mode = getUrlParam("goto", link, "0");
        link = link.replace("&goto=" + mode, "").replace("?goto=" + mode + "&", "?").replace("?goto=" + mode, "");
        return new String[]{mode, link, "false"};
    }

    public static String[] splitLinkUrl(String url, String code) {
        return parseLinkUrl(url, code);
    }

    public static String[] parseJumpParams(String url, String code) {
        return parseLinkUrl(url, code);
    }

    // ---------------------------------------------------------------- function and screen ids

    /** Opens the native page of a function or screen id; false when it has none. */
    public static boolean tryOpenNative(Context context, int funcId, String url) {
        if (context == null) {
            return false;
        }
        switch (funcId) {
            case 8: // 自选股
                openTab(context, TabIds.MARKET, 0);
                return true;
            case 129: // 资讯
                openTab(context, TabIds.NEWS, -1);
                return true;
            case 20003: // 持仓
                openTab(context, TabIds.TRADE, -1);
                return true;
            case 20005: // 银证转账, as the positions' 转账 opens it
            case 20012: // the credit account's, as the margin menu opens it
                if (funcId == 20005 ? app.trade.TradeHelper.isLoggedIn() : app.trade.TradeHelper.isCreditLoggedIn()) {
                    start(context, new Intent(context, com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew.class), null);
                } else {
                    app.trade.TradeHelper.openLogin(context);
                }
                return true;
            default: // the ids JumpHandler opens (its branches keep the old market style's screens)
                return app.jump.JumpHandler.Companion.dispatchFuncId(context, funcId, url == null ? "" : url, null);
        }
    }

    /** The native page of funcId, else its link; false when neither opens. */
    public static boolean openFunction(Context context, int funcId, String url) {
        if (tryOpenNative(context, funcId, url)) {
            return true;
        }
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        openUrl(url, context, String.valueOf(funcId), null);
        return true;
    }

    public static boolean tryNavigate(Context context, int funcId, String url) {
        return openFunction(context, funcId, url);
    }

    /** The native page of a screen id; one this build lacks is reported. */
    public static void openScreen(Context context, Bundle extras, int screenId) {
        if (context != null && !tryOpenNative(context, screenId, null)) {
            Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
        }
    }

    public static void navigate(Context context, Bundle extras, int screenId) {
        openScreen(context, extras, screenId);
    }

    public static void openPage(Context context, Bundle extras, int screenId) {
        openScreen(context, extras, screenId);
    }

    public static void openRemoteFunc(Context context, Bundle extras, int funcId, String url) {
        if (!openFunction(context, funcId, url)) {
            openScreen(context, extras, funcId);
        }
    }

    /** A quote list (135 first-day listings, 136 new listings) of the market list screen. */
    public static void openStockListPage(Context context, int listType, String code, String title) {
        Bundle b = new Bundle();
        b.putParcelable("market_vo", new MarketVo(title, false, false, listType));
        b.putString("bkStockCode", code);
        start(context, Functions.createMarketIntent(context), b);
    }

    /** Condition orders are a broker's service that this build does not carry. */
    public static void openConditionSheet(Context context, String token, String code, boolean margin) {
        if (context != null) {
            Toast.makeText(context, "该功能暂未开放", Toast.LENGTH_SHORT).show();
        }
    }

    private static void openTab(Context context, int tabId, int index) {
        Bundle b = new Bundle();
        b.putInt("TAB_ID", tabId);
        if (index >= 0) {
            b.putInt("fragment_index", index);
        }
        Intent intent = new Intent().setClassName(context, MAIN_SCREEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent, b);
    }

    // ---------------------------------------------------------------- tips

    public static void showTipDialog(Activity activity, String message, String title) {
        showAlertDialog(message, activity, title, null);
    }

    public static void showTip(Activity activity, String message, String title) {
        showAlertDialog(message, activity, title, null);
    }

    public static void showMessage(Activity activity, String message, String title) {
        showAlertDialog(message, activity, title, null);
    }

    public static void showTip(String message, Activity activity, String title, DialogInterface.OnClickListener onConfirm) {
        showAlertDialog(message, activity, title, onConfirm);
    }

    public static void showAlertDialog(String message, Activity activity, String title, DialogInterface.OnClickListener onConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", onConfirm).show();
    }

    private static void start(Context context, Intent intent, Bundle extras) {
        if (context == null) {
            return;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
