package app.core.base.ui.delegate.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;

import com.android.dazhihui.DzhApplication;
import com.torvetor.trade.entrust.common.TradeCommonStock;

import java.util.ArrayList;
import java.util.List;

import app.net.TradeConstants;
import app.trade.TradeHelper;

/**
 * The trade session under the name the newer screens use: TradeHelper's state and helpers (the
 * shareholder accounts are rows of [market type, account, main flag "1"]), plus these.
 */
public class EntrustManager extends TradeHelper {
    private static final EntrustManager INSTANCE = new EntrustManager();

    private boolean knownAccount;

    public static EntrustManager getInstance() {
        return INSTANCE;
    }

    /** Set by the login: true when the account logged in before (it is in the login history). */
    public void setFlag(boolean knownAccount) {
        this.knownAccount = knownAccount;
    }

    public static String getAccount() {
        return TradeConstants.loginAccount;
    }

    /** The shareholder accounts of one market type. */
    public static String[][] getAccountsByType(String type) {
        List<String[]> rows = new ArrayList<>();
        for (String[] row : shareholderAccounts) {
            if (row.length > 1 && row[0].equals(type)) {
                rows.add(row);
            }
        }
        return rows.toArray(new String[0][]);
    }

    public static boolean isMainAccount(String account, String type) {
        for (String[] row : shareholderAccounts) {
            if (row.length > 2 && row[1].equals(account) && row[0].equals(type)) {
                return "1".equals(row[2]);
            }
        }
        return false;
    }

    /** The text of a money row's currency field "1028". */
    public static String getBranchName(String currency) {
        return convertAccount(currency);
    }

    /**
     * Opens trading of a type (0 normal, 1 margin, 2 option): logged in to normal trading, its trade screen
     * (at the holdings tab for gotoFlag "putong_chicang"); otherwise the login, after which the trade tab opens that page.
     */
    public static void openTradeWithExtra(int type, Bundle extra) {
        tradeType = type;
        Context context = DzhApplication.getApplicationInstance();
        Intent intent = new Intent().setClassName(context, TradeHelper.LOGIN_SCREEN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (type == 0 && isLoggedIn()) {
            intent.setClass(context, TradeCommonStock.class)
                    .putExtra("type", extra != null && "putong_chicang".equals(extra.getString("gotoFlag")) ? 3 : 0);
        } else if (extra != null) { // the login hands its gotoFlag to the trade tab, which goes on to this page
            com.android.dazhihui.ui.notify.ChangeNotifier.getInstance().post(TradeHelper.pendingGoto = extra);
        }
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    public static void openTrade(int type) {
        openTradeWithExtra(type, null);
    }

    /** Password fields show dots. */
    public static TransformationMethod getPasswordTransformation() {
        return PasswordTransformationMethod.getInstance();
    }

    public static TransformationMethod getTransformation() {
        return getPasswordTransformation();
    }

    public static TransformationMethod getPasswordMethod() {
        return getPasswordTransformation();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
