/*
 * Decides whether the logged-in user has rights to a stock's market by testing single bits of
 * UserManager's limit-right value. Unknown markets are refused.
 */
package app.chart.api;

import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.StockVo;

public final class StockPermissionUtil {

    // Markets 1 and 6 check bit 7 of the user's limit rights, market 0 checks bit 8
    public static boolean hasMarketRight(StockVo stockVo) {
        boolean hasRight = true;
        // A null stock or a user who is not logged in is refused before any bits are read.
        if (stockVo == null || !UserManager.getInstance().isLogin()) {
            return false;
        }
        int marketType = stockVo.getMarketType();
        if (marketType == 1 || marketType == 6) {
            // Shifting right and masking with 1 isolates one bit. With a limit right of 128, bit 7
            // is 1, so markets 1 and 6 pass, while bit 8 is 0, so market 0 fails.
            if (((UserManager.getInstance().getLimitRight() >>> 7) & 1) != 1) {
                hasRight = false;
            }
            return hasRight;
        } else if (marketType != 0) {
            return false;
        } else {
            if (((UserManager.getInstance().getLimitRight() >>> 8) & 1) != 1) {
                hasRight = false;
            }
            return hasRight;
        }
    }

    public static void bindRequestListener(StockRequestListener stockRequestListener) {
    }

    public static void setRequestEnabled(StockRequestListener stockRequestListener, boolean enabled) {
    }

    public static void unbindRequestListener(StockRequestListener stockRequestListener) {
    }
}
