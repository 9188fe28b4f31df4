/*
 * A single manager keeps the current skin, a style id per skin, and a lazily built theme that is
 * cached until the skin or its style changes. changeSkin sets the new skin, drops the cached
 * theme, calls each listener with the old and new skin, then invalidates the view of each
 * registered dialog that has one. Listeners and dialogs are held until they are removed or
 * unregistered. A skin starts as SKIN_BLACK.
 */
package com.torvetor.support.skinmanage;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The skin in force (1 black, 2 white), each skin's theme style, and the listeners and dialogs
 * that follow a skin change.
 */
public class QMUISkinManager {
    public static final int SKIN_BLACK = 1;
    public static final int SKIN_WHITE = 2;

    public interface OnSkinChangeListener {
        void onSkinChange(QMUISkinManager manager, int oldSkin, int newSkin);
    }

    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static QMUISkinManager defaultInstance;

    private final Context context;
    private final SparseIntArray skinStyles = new SparseIntArray();
    private final List<OnSkinChangeListener> listeners = new ArrayList<>();
    private final List<DialogFragment> dialogs = new ArrayList<>();
    private int currentSkin = SKIN_BLACK;
    private Resources.Theme currentTheme;

    private QMUISkinManager(Context context) {
        // The application context is kept whenever there is one, so the long-lived singleton does
        // not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first caller's context is used; the contexts of later calls are ignored.
     */
    public static synchronized QMUISkinManager getInstance(Context context) {
        if (defaultInstance == null) {
            defaultInstance = new QMUISkinManager(context);
        }
        return defaultInstance;
    }

    /** Registers the theme style of a skin. */
    public void addSkin(int skin, int styleRes) {
        skinStyles.put(skin, styleRes);
        // Replacing the style of the skin in force drops the cached theme, so the next
        // getCurrentTheme builds it from the new style.
        if (skin == currentSkin) {
            currentTheme = null;
        }
    }

    public int getCurrentSkin() {
        return currentSkin;
    }

    /** The current skin's theme; the app theme when the skin has no style of its own. */
    public Resources.Theme getCurrentTheme() {
        if (currentTheme == null) {
            // SparseIntArray.get returns 0 for a skin with no style. The app theme returned then
            // is not cached, so a style added later still takes effect.
            int style = skinStyles.get(currentSkin);
            if (style == 0) {
                return context.getTheme();
            }
            currentTheme = context.getResources().newTheme();
            // The new theme copies the app theme first. applyStyle with force true then lets the
            // skin's values replace the copied ones.
            currentTheme.setTo(context.getTheme());
            currentTheme.applyStyle(style, true);
        }
        return currentTheme;
    }

    public void changeSkin(int skin) {
        // Asking for the current skin again calls no listener and keeps the cached theme.
        if (skin == currentSkin) {
            return;
        }
        int old = currentSkin;
        currentSkin = skin;
        currentTheme = null;
        // The loop runs over a copy, so a listener may remove itself during the callback. Going
        // from black to white calls onSkinChange(this, 1, 2).
        for (OnSkinChangeListener l : new ArrayList<>(listeners)) {
            l.onSkinChange(this, old, skin);
        }
        for (DialogFragment d : new ArrayList<>(dialogs)) {
            // A dialog whose view is not created yet is skipped.
            if (d.getView() != null) {
                d.getView().invalidate();
            }
        }
    }

    public void addSkinChangeListener(OnSkinChangeListener listener) {
        // Null and a listener already present are ignored, so a listener is called at most once
        // per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSkinChangeListener(OnSkinChangeListener listener) {
        listeners.remove(listener);
    }

    /** A shown dialog follows skin changes until it stops. */
    public void register(DialogFragment dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void unregister(DialogFragment dialog) {
        dialogs.remove(dialog);
    }
}
