package app.skin;

import com.android.dazhihui.DzhApplication;
import com.torvetor.support.skinmanage.QMUISkinManager;

/**
 * 皮肤：switches the app's skin, 1 dark (QMUISkinManager.SKIN_BLACK) or 2 light; the skin
 * manager tells the screens that follow it.
 */
public class SkinTheme {

    public static void setTheme(int skin) {
        QMUISkinManager.getInstance(DzhApplication.getApplicationInstance()).changeSkin(skin);
    }

    public static boolean isDark() {
        return QMUISkinManager.getInstance(DzhApplication.getApplicationInstance()).getCurrentSkin() == QMUISkinManager.SKIN_BLACK;
    }
}
