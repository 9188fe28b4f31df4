/*
 * Adds a home-screen shortcut that opens this app on one stock's page, with an icon drawn from the
 * stock code. createShortcut builds the icon and the launch intent. Before O it sends the launcher
 * install broadcast when the install permission is granted; from O it asks ShortcutManager to pin
 * the shortcut. A dialog asking the user to add the shortcut follows when the pre-O permission is
 * missing, or when the shortcut is still not pinned 200 ms after an O request, unless
 * disableShortcutPrompt has turned the stored flag off. requestPinShortcut and isPinnedShortcut
 * must build the same id, "shortcutid" plus the name, for the check to find the pin.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.List;

import app.AdvertPrefs;
import app.bond.dialog.ShortcutPermissionDialog;

public class ShortcutHelper {

    public static void createShortcut(String shortcutName, StockVo stockVo, final FragmentActivity activity) {
        // Returns silently for an empty name or a null activity; stockVo is dereferenced without a
        // check, so it must not be null.
        if (TextUtils.isEmpty(shortcutName)) return;
        if (activity == null) return;
        Bitmap icon = createShortcutIcon(stockVo.getCode(), activity);
        if (shortcutName == null) shortcutName = FeatureConfig.getAppName();
        Intent shortcutIntent = buildShortcutIntent(stockVo, shortcutName);

        // Before O the broadcast is sent only with the INSTALL_SHORTCUT permission; without it the
        // prompt dialog is shown instead, if enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            int permission = ContextCompat.checkSelfPermission(activity, "com.android.launcher.permission.INSTALL_SHORTCUT");
            if (permission == PackageManager.PERMISSION_GRANTED) {
                installLegacyShortcut(activity, shortcutName, shortcutIntent, icon);
            } else {
                if (isShortcutPromptEnabled()) showAddShortcutDialog(activity, shortcutName);
            }
        } else {
            ShortcutManager shortcutManager = (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE);
            // Without a ShortcutManager or pin support the method ends here, with neither a pin
            // request nor a dialog.
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) return;
            requestPinShortcut(shortcutManager, activity, shortcutName, shortcutIntent, icon);

            if (isShortcutPromptEnabled()) {
                final String name = shortcutName;
                // The Handler binds to the calling thread's looper, so createShortcut must run on
                // a thread that has one, such as the main thread.
                final Handler handler = new Handler();
                // Runs 200 ms later and shows the dialog only if the activity is still resumed and
                // not finishing, and no pinned shortcut carries this name's id.
                handler.postDelayed(() -> {
                    FragmentActivity ac = activity;
                    if (ac.getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) return;
                    if (ac.isFinishing()) return;
                    if (!isPinnedShortcut(name, shortcutManager)) {
                        showAddShortcutDialog(ac, name);
                    }
                }, 200);
            }
        }
    }

    public static void installLegacyShortcut(Context context, String shortcutName, Intent shortcutIntent, Bitmap icon) {
        // sendBroadcast reports nothing back, so this method can't tell whether any launcher added
        // the shortcut.
        Intent installIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        installIntent.putExtra("duplicate", false);
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        context.sendBroadcast(installIntent);
    }

    public static void requestPinShortcut(ShortcutManager shortcutManager, Context context, String shortcutName, Intent shortcutIntent, Bitmap bitmap) {
        // Two calls with one name build the same id; the null callback means no notice arrives
        // when the user accepts the pin.
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, "shortcutid" + shortcutName).setIcon(Icon.createWithBitmap(bitmap)).setShortLabel(shortcutName).setIntent(shortcutIntent).build();
        shortcutManager.requestPinShortcut(shortcutInfo, null);
    }

    public static Intent buildShortcutIntent(StockVo stockVo, String shortcutName) {
        // The launched activity receives the code, name, type, BUNDLE_SHORT and tName extras; the
        // class name makes the intent explicit within this app's package.
        Intent shortcutIntent = new Intent("com.dazhihui.android.ACTION_VIEW_STOCK");
        shortcutIntent.putExtra("code", stockVo.getCode());
        shortcutIntent.putExtra("name", stockVo.getName());
        shortcutIntent.putExtra("type", stockVo.getType());
        shortcutIntent.putExtra("BUNDLE_SHORT", 1);
        shortcutIntent.putExtra("tName", shortcutName);
        shortcutIntent.setClassName(DzhApplication.getApplicationInstance().getPackageName(), "com.android.dazhihui.dzh.dzh");
        // setFlags replaces any earlier flags, so it must come before addFlags, or
        // RESET_TASK_IF_NEEDED would be lost.
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return shortcutIntent;
    }

    public static Bitmap createShortcutIcon(String text, FragmentActivity activity) {
        Paint paint;
        int fontSize = activity.getResources().getDimensionPixelSize(R.dimen.font13);
        // The cast requires short_bg to be a BitmapDrawable and throws ClassCastException
        // otherwise.
        BitmapDrawable shortSrc = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.short_bg);
        int intrinsicWidth = shortSrc.getIntrinsicWidth();
        int intrinsicHeight = shortSrc.getIntrinsicHeight();
        // -1 is PixelFormat.OPAQUE: an opaque background gets RGB_565, and any other opacity gets
        // ARGB_8888 so that transparency is kept.
        Bitmap.Config config = shortSrc.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap mBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
        Canvas canvas = new Canvas(mBitmap);
        shortSrc.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        shortSrc.draw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(fontSize);
        paint.setColor(Color.WHITE);
        // shrink the font until the text fits inside the background
        int totalWidth = NumberUtil2.measureTextWidth(text, fontSize);
        // The limit is the background width less a dip4 margin; the loop lowers the size one pixel
        // at a time and stops at the first size whose measured width fits.
        int max = intrinsicWidth - activity.getResources().getDimensionPixelOffset(R.dimen.dip4);
        while (totalWidth > max) {
            fontSize--;
            totalWidth = NumberUtil2.measureTextWidth(text, fontSize);
        }
        paint.setTextSize(fontSize);
        // drawText's y is the baseline, so with centre alignment the code sits centred across the
        // icon and just above its vertical middle.
        canvas.drawText(text, ((float) shortSrc.getIntrinsicWidth()) / 2.0f, ((float) shortSrc.getIntrinsicHeight()) / 2.0f, paint);
        return mBitmap;
    }

    public static boolean hasLauncherShortcut(Context context, String shortcutName) {
        // Queries a launcher favourites provider by title; true means at least one row with that
        // exact title came back.
        Uri uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
        boolean hasShortcut = false;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, null, "title=?", new String[]{shortcutName}, null);
        if (cursor != null && cursor.getCount() > 0) hasShortcut = true;
        // The cursor is closed whether or not it held rows.
        if (cursor != null) cursor.close();
        return hasShortcut;
    }

    public static boolean isPinnedShortcut(String shortcutName, ShortcutManager shortcutManager) {
        String id = "shortcutid" + shortcutName;
        boolean added = false;
        // The loop stops at the first pinned shortcut whose id matches the one requestPinShortcut
        // builds from the same name.
        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        for (ShortcutInfo info : pinnedShortcuts) {
            if (id.equals(info.getId())) {
                added = true;
                break;
            }
        }
        return added;
    }

    public static boolean isShortcutPromptEnabled() {
        // Defaults to true when nothing is stored, so the prompt keeps showing until
        // disableShortcutPrompt writes false under the same file and key.
        return AdvertPrefs.getInstance().getBoolean(
                "app_config", "show_add_shortcut", true);
    }

    public static void disableShortcutPrompt() {
        AdvertPrefs.getInstance().putBoolean(
                "app_config", "show_add_shortcut", false);
    }

    public static void showAddShortcutDialog(Activity activity, String shortcutName) {
        // A null or finishing activity gets no dialog; this also guards the delayed call in
        // createShortcut.
        if (activity == null || activity.isFinishing()) return;
        ShortcutPermissionDialog dialog = new ShortcutPermissionDialog();
        dialog.setShortcutName(shortcutName);
        dialog.addCheckBox(activity);
        dialog.showFrom(activity);
    }

}
