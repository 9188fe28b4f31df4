package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Fragment transactions the screens share. */
public final class FragmentUtil {
    private FragmentUtil() {
    }

    /** Puts the fragment into the container (once; a fragment already added stays). */
    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
        if (manager == null || fragment == null || fragment.isAdded()) {
            return;
        }
        manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
