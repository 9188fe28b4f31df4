package core.sdk.support.util;

import android.content.Context;

/**
 * Starts the third-party SDKs of a broker's build; this build ships none.
 */
public class SdkInitializer {
    public static void init(Context context) {
    }
}
