package com.android.dazhihui.ui.model.stock;

/**
 * Data of the screens' top-right entries. This build fills none, so clearData has nothing to drop.
 */
public class RightTopManager {
    private static final RightTopManager INSTANCE = new RightTopManager();

    public static RightTopManager getInstance() {
        return INSTANCE;
    }

    public void clearData() {
    }
}
