package com.android.dazhihui.ui.delegate.screen.newstock;

import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondEntrust;
import com.android.dazhihui.ui.screen.BaseFragment;

/** The convertible-bond subscription page (可转债申购) of the new-stock and convertible-bond menus. */
public final class ConvertibleBondFactory {
    private ConvertibleBondFactory() {
    }

    public static BaseFragment create() {
        return new ConBondEntrust();
    }

    public static BaseFragment newInstance() {
        return create();
    }
}
