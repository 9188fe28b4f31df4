/*
 * Builds the F10 browser page for a stock chart. buildDetailPage takes the code from the
 * container's bundle, buildUrl picks the address from the stock's type and market, and openBrowser
 * writes that address and display flags into the bundle before creating the ChartBrowserFragment.
 */
package app.util;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.URLNetConfigManager;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.util.Functions;

import app.ui.base.BaseFragment;
import app.ui.base.ChartBrowserFragment;

public class ChartPageLauncher {
    public static BaseFragment buildDetailPage(StockChartContainer container) {
        Bundle bundle = container.getmBundle();
        StockChartFragment holder = container.getHolder();
        String url = buildUrl(container.getDataModel(), bundle.getString("code"));
        // This bundle is written here and again in openBrowser, and then handed to
        // ChartBrowserFragment.newInstance.
        bundle.putInt("BROWSER_COUNT_ID", 1156);
        return openBrowser(bundle, holder, url);
    }

    /**
     * Checked in order: type 0 with market type 4 uses the market F10 address; a type 0 self index
     * uses the configured self-index address with DZHSPECIAL set to 24; anything else uses the
     * general F10 address.
     */
    public static String buildUrl(StockVo stockVo, String code) {
        if (stockVo.getType() == 0 && stockVo.getMarketType() == 4) {
            return Functions.getMarketF10Url(code);
        }
        if (stockVo.getType() == 0 && stockVo.isSelfIndex()) {
            return Functions.replaceUrlParam(URLNetConfigManager.getInstace().getmURLNetConfigVo().getURL_SELF_INDEX_F10(), "DZHSPECIAL", "24");
        }
        String data = code;
        if (data != null && StockPredicates.isHhOrHzPrefix(data)) {
            // String.replace swaps every occurrence, so HZ1234 becomes HK1234; a null code skips
            // this step and is passed on as is.
            data = data.replace("HH", "HK").replace("HZ", "HK");
        }
        return Functions.getF10Url(data, stockVo.getType(), true);
    }

    public static ChartBrowserFragment openBrowser(Bundle bundle, StockChartFragment holder, String url) {
        bundle.putString("nexturl", url);
        bundle.putBoolean("ISSHOWTITLE", false);
        bundle.putInt("BACK_GROUND_COLOR", 1);
        ChartBrowserFragment fragment = ChartBrowserFragment.newInstance(bundle);
        fragment.setColors(R.color.white, R.color.kline_tech_text_bg);
        return fragment;
    }
}
