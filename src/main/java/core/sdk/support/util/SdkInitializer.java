package core.sdk.support.util;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * Starts the third-party SDKs of a broker's build; this build ships ARouter only (DataRequest finds
 * its packet builder through it). ARouter finds its route tables by scanning the APK's dex files, or
 * through the register() calls its Gradle plugin writes into LogisticsCenter; a JVM has neither, so
 * the tables are registered here as the plugin would.
 */
public class SdkInitializer {
    private static final String[] ROUTE_TABLES = {"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Providers$$app"};

    public static void init(Context context) {
        ARouter.init((Application) context.getApplicationContext());
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
