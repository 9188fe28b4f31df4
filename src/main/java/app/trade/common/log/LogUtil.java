package app.trade.common.log;

import com.android.dazhihui.util.Functions;

/** The trade modules' log: the app log through Functions. */
public class LogUtil {
    public static void log(String msg) {
        Functions.log(msg);
    }

    public static void printException(Throwable t) {
        Functions.printException(t);
    }
}
