package core.extension.push;

import android.content.Context;

/**
 * Registers with a phone maker's offline push service; this build ships no such SDK.
 */
public class OfflinePush {
    public static void init(Context context) {
    }
}
