/*
 * A helper is built with an activity or fragment, the permissions and a callback, and takes its
 * request code from a static counter at construction. request() keeps only the permissions not yet
 * granted and either answers at once or asks through a headless RequestFragment or the activity
 * itself. Every asynchronous answer ends in onRequestPermissionsResult, which matches the code,
 * collects the refused permissions and calls the callback once. showDeniedTip is separate and is
 * only shown when the caller invokes it with the denied list.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：asks for the permissions not granted yet and reports to the callback, onGranted
 * when all are granted, onDenied with the refused ones. From a FragmentActivity (or a fragment)
 * the answer comes back by itself; a plain Activity passes onRequestPermissionsResult on.
 */
public class PermissionHelper {
    public interface Callback {
        void onGranted(boolean allGranted, int requestCode);

        void onDenied(List<String> deniedPermissions);
    }

    public interface PermissionCallback extends Callback {
    }

    /**
     * Starting value of the shared counter; each new helper takes the next code.
     */
    private static int nextRequestCode = 0x5100;

    /**
     * The 0xffff mask keeps the code within 16 bits, the range fragment permission requests
     * accept, so a counter of 0x15100 gives 0x5100.
     */
    public final int requestCode = nextRequestCode++ & 0xffff;
    /** The request code, as the callbacks pass it on. */
    public final int permissionIndex = requestCode;
    /**
     * Same value as requestCode, kept under another name.
     */
    public final int granted = requestCode;

    private final Activity activity;
    private final Fragment fragment;
    private final String[] permissions;
    private final Callback callback;

    public PermissionHelper(Activity activity, String[] permissions, Callback callback) {
        this.activity = activity;
        this.fragment = null;
        this.permissions = permissions;
        this.callback = callback;
    }

    public PermissionHelper(Fragment fragment, String[] permissions, Callback callback) {
        // The activity is read once here; a fragment not yet attached gives null, and request()
        // then reports every permission as denied.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.permissions = permissions;
        this.callback = callback;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Writing to shared storage: no permission is needed from Android 10 on. */
    public static boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || hasPermissions(DzhApplication.getApplicationInstance(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            // With no activity nothing can be checked, so every permission counts as missing.
            if (activity == null || ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (activity == null) {
            callback.onDenied(missing);
        } else if (missing.isEmpty()) {
            // Everything is already granted, so the callback hears onGranted at once and no dialog
            // is shown.
            callback.onGranted(true, requestCode);
        } else if (activity instanceof FragmentActivity) {
            // An added fragment hosts the request fragment in its child manager; otherwise the
            // activity's manager is used.
            FragmentManager fm = fragment != null && fragment.isAdded() ? fragment.getChildFragmentManager()
                    : ((FragmentActivity) activity).getSupportFragmentManager();
            RequestFragment f = new RequestFragment();
            f.helper = this;
            f.missing = missing.toArray(new String[0]);
            // commitNow runs the add synchronously so RequestFragment.onCreate asks straight away,
            // and AllowingStateLoss lets this happen even after the host saved its state.
            fm.beginTransaction().add(f, "permission_" + requestCode).commitNowAllowingStateLoss();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The system sends this answer to the activity's own onRequestPermissionsResult, which
            // has to forward it to this helper.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        } else {
            // Below API 23 there is no runtime request, so the permissions still missing are
            // reported as denied.
            callback.onDenied(missing);
        }
    }

    public void requestPermissions() {
        request();
    }

    public void onRequestPermissionsResult(int code, String[] requested, int[] results) {
        // Answers carrying another code are ignored, so one activity can forward every result to
        // several helpers.
        if (code != requestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            // A results array shorter than the requested one counts the permissions without a
            // result as denied.
            if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(requested[i]);
            }
        }
        // An interrupted request comes back empty: what is still missing counts as denied.
        if (requested.length == 0) {
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(true, requestCode);
        } else {
            callback.onDenied(denied);
        }
    }

    /** Tells which permissions were refused; with toSettings it offers the app's settings page. */
    public void showDeniedTip(List<String> denied, boolean toSettings) {
        if (activity == null || activity.isFinishing() || denied == null || denied.isEmpty()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (String p : denied) {
            // Only the part after the last dot is shown, so "android.permission.CAMERA" becomes
            // "CAMERA", the names joined by "、".
            names.append(names.length() == 0 ? "" : "、").append(p.substring(p.lastIndexOf('.') + 1));
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("权限申请")
                .setMessage("缺少权限：" + names + "，请在设置中开启。").setNegativeButton("取消", null);
        if (toSettings) {
            // The settings button is added only when toSettings is true; otherwise the dialog has
            // just the cancel button.
            b.setPositiveButton("去设置", (d, w) -> activity.startActivity(Functions.createPermissionIntent(activity)));
        }
        b.show();
    }

    /** Asks on the helper's behalf and hands the answer back, then leaves. */
    public static class RequestFragment extends Fragment {
        PermissionHelper helper;
        String[] missing;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no helper, since the fields are set only in
            // request(), so it removes itself without asking.
            if (helper == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Asking through the fragment routes the answer to this fragment's
                // onRequestPermissionsResult below.
                requestPermissions(missing, helper.requestCode);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] requested, @NonNull int[] results) {
            // The fragment removes itself before passing the answer on, so each request leaves no
            // fragment behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (helper != null) {
                helper.onRequestPermissionsResult(code, requested, results);
            }
        }
    }
}
