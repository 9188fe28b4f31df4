package app.ui.delegate.main.record;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the recorded (JSON) order request of the entrust page opened with a "typeKey" argument.
 */
public final class EntrustRequestHelper {

    private EntrustRequestHelper() {
    }

    /** Only pages opened with a type key send recorded orders. */
    public static boolean isRecordTypeKey(String typeKey) {
        return !TextUtils.isEmpty(typeKey);
    }

    /** A market type (field 1021) must be known for the record. */
    public static boolean isRecordMarket(String entrustType) {
        return !TextUtils.isEmpty(entrustType) && !"--".equals(entrustType);
    }

    /** The market code sent with the record: the market type (field 1021) itself. */
    public static String getMarketCode(String entrustType) {
        return entrustType == null ? "" : entrustType;
    }

    /** Today's operation date as yyyyMMdd. */
    public static String getOpDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }
}
