/*
 * Asks for runtime permissions on behalf of either an activity or a BaseFragment and reports the
 * outcome through a PermissionListener. request() checks which of the configured permissions are
 * still missing and prompts only for those. The answer has to be fed back through
 * onRequestPermissionsResult or onActivityResult, which both match the single request code. The
 * askedAgain flag lets requestPermissionsAgain prompt once more per instance before it turns to
 * the settings page.
 */
package com.android.dazhihui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.dazhihui.ui.screen.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for an activity or a BaseFragment and tells the listener the answer. A fragment
 * hands its permission and activity results here; a second denial may lead to the app's settings page.
 */
public class ActivityResultDispatcher {
    /**
     * Used for both the permission prompt and the settings launch. Both callbacks ignore any
     * result that carries another code.
     */
    private static final int REQUEST_CODE = 0x7A1;
    /**
     * In the fragment constructor this comes from fragment.getActivity() at construction time, so
     * the fragment must already be attached by then. It is used for the permission checks and for
     * the package name.
     */
    private final Activity activity;
    /**
     * Null when the dispatcher is built for an activity. It decides whether the fragment or the
     * activity issues the requests.
     */
    private final BaseFragment fragment;
    /**
     * This is the full configured set, not only the permissions last asked for. request, the
     * empty-answer case and onActivityResult all check against it.
     */
    private final String[] permissions;
    /**
     * May be null: request still prompts, but the result callbacks then return without doing
     * anything.
     */
    private final PermissionListener listener;
    /**
     * Set by the first requestPermissionsAgain call and never reset, so each instance prompts
     * again at most once.
     */
    private boolean askedAgain;

    /**
     * Every call this class makes passes success as true and its own request code.
     */
    public interface PermissionListener {
        void onPermissionResult(boolean success, int requestCode);

        /**
         * Receives only the permissions denied in the latest answer, or every still-missing one
         * when the answer came back empty.
         */
        void onPermissionDenied(List<String> permissions);
    }

    public ActivityResultDispatcher(Activity activity, String[] permissions, PermissionListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.permissions = permissions;
        this.listener = listener;
    }

    /**
     * Registers this dispatcher with the fragment through setResultDispatcher.
     */
    public ActivityResultDispatcher(BaseFragment fragment, String[] permissions, PermissionListener listener) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.permissions = permissions;
        this.listener = listener;
        fragment.setResultDispatcher(this);
    }

    /**
     * True when nothing is missing, so an empty array also gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        return missing(context, permissions).isEmpty();
    }

    /**
     * Keeps the input order and any duplicates; each entry is checked separately.
     */
    private static List<String> missing(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    /**
     * When everything is already granted, success is reported at once with no prompt. For example,
     * if CAMERA is granted and STORAGE is not, only STORAGE is asked for.
     */
    public void request() {
        List<String> list = missing(activity, permissions);
        if (list.isEmpty()) {
            if (listener != null) {
                listener.onPermissionResult(true, REQUEST_CODE);
            }
            return;
        }
        ask(list);
    }

    private void ask(List<String> list) {
        String[] array = list.toArray(new String[0]);
        // A fragment asks through its own requestPermissions so that the answer reaches the
        // fragment's callback rather than the activity's.
        if (fragment != null) {
            fragment.requestPermissions(array, REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(activity, array, REQUEST_CODE);
        }
    }

    /** Asks once more for what was denied; after that, with toSettings, opens the app's settings page. */
    public void requestPermissionsAgain(List<String> denied, boolean toSettings) {
        // The first call re-prompts for exactly the list passed in, whatever toSettings says.
        if (!askedAgain) {
            askedAgain = true;
            ask(denied);
        } else if (toSettings) {
            // Builds a package URI for this app so that the system's details page opens on it.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        // An empty grantResults (an interrupted prompt) re-checks the whole configured set. If
        // nothing turns out to be missing, success is reported.
        List<String> denied = grantResults.length == 0 ? missing(activity, permissions) : new ArrayList<String>();
        // Bounded by both array lengths, so a shorter results array never causes an index error.
        for (int i = 0; i < asked.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionResult(true, requestCode);
        } else {
            listener.onPermissionDenied(denied);
        }
    }

    /** Back from the settings page: the listener hears of it if everything is granted now. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; only a fresh check counts. If anything is still
        // missing, the listener hears nothing.
        if (requestCode == REQUEST_CODE && listener != null && hasPermissions(activity, permissions)) {
            listener.onPermissionResult(true, requestCode);
        }
    }
}
