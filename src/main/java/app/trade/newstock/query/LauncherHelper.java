package app.trade.newstock.query;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torvetor.trade.renew.RenewActivity;

/**
 * Opens the new-stock subscription screen; the bundle's "type" is the index of the renew_menu entry to show.
 */
public final class LauncherHelper {
    private LauncherHelper() {
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RenewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Activity activity, Bundle bundle) {
        start(activity, bundle);
    }
}
