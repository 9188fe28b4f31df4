package app.lib.setting;

import app.ThemeManager;

/** The look the user set, as the web pages take it (themeStyleVs). */
public final class SettingConfig {
    private SettingConfig() {
    }

    /** True in the white look: pages get themeStyleVs=1. */
    public static boolean isEnabled() {
        return !ThemeManager.isBlack();
    }
}
