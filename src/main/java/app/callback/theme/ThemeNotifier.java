package app.callback.theme;

import app.ThemeManager;

/** Tells the skin listeners (screens, pages) that the look changed. */
public final class ThemeNotifier {
    private ThemeNotifier() {
    }

    /** skin: QMUISkinManager.SKIN_BLACK (1) or SKIN_WHITE (2). */
    public static void notifyChange(int skin) {
        ThemeManager.getSkinManager().changeSkin(skin);
    }
}
