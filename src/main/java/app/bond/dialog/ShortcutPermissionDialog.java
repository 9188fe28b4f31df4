/*
 * Prompt shown when adding a home-screen shortcut failed; it points the user to this app's system
 * settings page to grant the shortcut permission. The positive action opens that settings page. On
 * every resume after the first, onResume posts the checker runnable, which closes the dialog once
 * the shortcut named by setShortcutName exists. showFrom must run before the settings action or
 * the checker can do anything, since it stores the activity both need. If addCheckBox was called
 * and its box is ticked, dismissing the dialog turns the shortcut prompt off.
 */
package app.bond.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.android.dazhihui.R;

import app.ui.dialog.SkinnedDialog;
import app.util.DeviceConfig;
import app.util.ShortcutHelper;

public class ShortcutPermissionDialog extends SkinnedDialog {
    public Activity activity;
    public String shortcutName;
    public CheckBox noRemindCheckBox;
    /**
     * Handler bound to the thread that built the dialog; it runs the delayed shortcut check.
     */
    public final Handler handler = new Handler();
    /**
     * Counts onResume calls; the first is the dialog's own appearance, so only later ones trigger
     * a check.
     */
    public int resumeCount;
    // Closes the dialog once the shortcut turns out to exist.
    public final Runnable shortcutChecker = new Runnable() {
        @Override
        public void run() {
            // Does nothing if showFrom has not run, the activity is finishing, or the dialog is no
            // longer showing, so a late post is harmless.
            if (activity == null || activity.isFinishing() || getDialog() == null || !getDialog().isShowing()) {
                return;
            }

            // Below Android O the launcher is queried through ShortcutHelper; from O onwards the
            // pinned shortcuts known to the system ShortcutManager are checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (ShortcutHelper.hasLauncherShortcut(activity, shortcutName))
                    ShortcutPermissionDialog.this.dismiss();
            } else {
                ShortcutManager manager = (ShortcutManager) activity.getSystemService(Context.SHORTCUT_SERVICE);
                if (ShortcutHelper.isPinnedShortcut(shortcutName, manager)) {
                    ShortcutPermissionDialog.this.dismiss();
                }
            }
        }
    };

    public ShortcutPermissionDialog() {
        setBlackStyle(true);
        setTitle("温馨提示");
        String content = "添加失败，请前往系统设置，为" + DeviceConfig.getAppName() + "开启\"创建桌面快捷方式\"的权限";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);

        int foregroundColor = 0xFF3D77F0;
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(foregroundColor);
        // i is the first double quote and j the second; the span runs from i up to but not
        // including j, so the opening quote and the quoted permission name are coloured, but the
        // closing quote is not.
        int i = content.indexOf('\"');
        int j = content.indexOf('\"', i + 1);
        builder.setSpan(foregroundColorSpan, i, j, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setSpannedContent(builder);
        setGravity(Gravity.LEFT);

        setPositiveAction("去设置",()-> {
            openAppSettings();
        });
        setNegativeAction("取消",()-> {
            ShortcutPermissionDialog.this.onCancelClicked();
        });
        setCancelableOnTouchOutside(true);
        // Routes dismissal to onDialogDismissed, which is where the no-remind choice is applied.
        setOnDismissListener2((dialog) -> {
            ShortcutPermissionDialog.this.onDialogDismissed(dialog);
        });

    }

    /**
     * Opens the system app-details screen for this package, then dismisses; returns early before
     * showFrom has set the activity.
     */
    private void openAppSettings() {
        if (activity == null)
            return;
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        this.dismiss();
    }

    private void onCancelClicked() {
        this.dismiss();
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // noRemindCheckBox stays null unless addCheckBox ran, and in that case the prompt is never
        // disabled here.
        if (noRemindCheckBox != null && noRemindCheckBox.isChecked()) {
            ShortcutHelper.disableShortcutPrompt();
        }
    }


    @Override
    public void showFrom(Activity activity) {
        super.showFrom(activity);

        // Stored after the super call; until it is set, openAppSettings and the checker see null
        // and do nothing.
        this.activity = activity;
    }

    @Override
    public void onBindViews(View mallView) {
        super.onBindViews(mallView);
    }

    /**
     * Optional; call it to give the user a no-remind box, which onDialogDismissed reads.
     */
    public void addCheckBox(Activity activity) {
        Resources r = activity.getResources();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = r.getDimensionPixelSize(R.dimen.dip8);
        params.bottomMargin = r.getDimensionPixelSize(R.dimen.dip8);
        params.gravity = Gravity.CENTER;
        noRemindCheckBox = new CheckBox(activity);
        noRemindCheckBox.setButtonDrawable(R.drawable.cb_related_type);
        noRemindCheckBox.setCompoundDrawablePadding(r.getDimensionPixelSize(R.dimen.dip6));
        noRemindCheckBox.setText(" 不再提醒");
        noRemindCheckBox.setTextSize(14.0F);
        noRemindCheckBox.setTextColor(r.getColor(R.color.gray99));
        noRemindCheckBox.setLayoutParams(params);
        addCustomView(noRemindCheckBox);
    }

    public void setShortcutName(String shortcutName) {
        this.shortcutName = shortcutName;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-check the shortcut after returning from the system settings.
        if (resumeCount > 0) {
            // Removing first keeps at most one check pending when resumes come quickly; the check
            // runs 100 ms later.
            handler.removeCallbacks(shortcutChecker);
            handler.postDelayed(shortcutChecker, 100);

        }
        ++resumeCount;
    }
}
