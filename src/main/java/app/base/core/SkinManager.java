/*
 * A lazily created singleton that reports whether QMUISkinManager's current skin is the black one.
 * It also keeps weak references to views that must redraw when the skin changes. Construction
 * registers it as a skin-change listener. onSkinChange then invalidates every registered view
 * still alive, and register prunes references that have been cleared.
 */
package app.base.core;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.DzhApplication;
import com.torvetor.support.skinmanage.QMUISkinManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's skin (black or white, held by QMUISkinManager) as the widgets ask for it. Views that draw
 * skin colours themselves are registered and redrawn when the skin changes.
 */
public final class SkinManager implements QMUISkinManager.OnSkinChangeListener {
    private static SkinManager instance;
    /**
     * Weak references let a registered view be collected with its screen; this class offers no way
     * to unregister.
     */
    private final List<WeakReference<View>> views = new ArrayList<>();

    private SkinManager() {
        QMUISkinManager.getInstance(getContext()).addSkinChangeListener(this);
    }

    /**
     * Synchronized so two threads cannot build two instances, each adding its own listener.
     */
    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public static Context getContext() {
        return DzhApplication.getApplicationInstance();
    }

    public static boolean isBlackMode() {
        // Any skin other than SKIN_BLACK counts as light.
        return QMUISkinManager.getInstance(getContext()).getCurrentSkin() == QMUISkinManager.SKIN_BLACK;
    }

    public static boolean isLightSkin() {
        return !isBlackMode();
    }

    public void register(View view) {
        if (view == null) {
            return;
        }
        // One pass drops cleared references and stops on a view already held (compared by
        // identity), so registering one view twice keeps a single entry.
        for (Iterator<WeakReference<View>> it = views.iterator(); it.hasNext(); ) {
            View v = it.next().get();
            if (v == null) {
                it.remove();
            } else if (v == view) {
                return;
            }
        }
        views.add(new WeakReference<>(view));
    }

    public void addSkinView(View view) {
        register(view);
    }

    @Override
    public void onSkinChange(QMUISkinManager manager, int oldSkin, int newSkin) {
        // Loops over a copy, so a register call made during invalidate cannot disturb the loop;
        // cleared entries stay until the next register.
        for (WeakReference<View> ref : new ArrayList<>(views)) {
            View v = ref.get();
            if (v != null) {
                v.invalidate();
            }
        }
    }
}
