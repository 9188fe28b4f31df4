package core.support.skin.handler;

import android.content.res.Resources;
import android.view.View;

import androidx.collection.SimpleArrayMap;

import com.torvetor.support.skinmanage.QMUISkinManager;

/**
 * A view that restyles itself when the skin changes. The skin dispatch calls onSkinChanged; the
 * views name their handler onSkinChanged, applySkin or handleSkin, so each passes on to the next
 * until one is overridden.
 */
public interface SkinChangeListener {
    default void onSkinChanged(QMUISkinManager manager, int skin, Resources.Theme theme, SimpleArrayMap<String, Integer> attrs) {
        applySkin(manager, skin, theme, attrs);
    }

    default void applySkin(QMUISkinManager manager, int skin, Resources.Theme theme, SimpleArrayMap<String, Integer> attrs) {
        handleSkin(manager, skin, theme, attrs);
    }

    default void handleSkin(QMUISkinManager manager, int skin, Resources.Theme theme, SimpleArrayMap<String, Integer> attrs) {
    }

    /** One attribute of a view with its resolved value. */
    default void onSkinChanged(QMUISkinManager manager, View view, Resources.Theme theme, String name, int attr) {
    }
}
