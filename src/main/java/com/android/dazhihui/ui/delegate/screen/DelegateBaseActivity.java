package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.BaseActivity;

import app.mvp.presenter.BasePresenter2;

/**
 * Base of the trade (delegate) screens: a BaseActivity whose trade notices, requests and look
 * handling they share.
 */
public abstract class DelegateBaseActivity<P extends BasePresenter2> extends BaseActivity<P> {

    /** Opens a trade screen; a null bundle adds no extras. */
    public void startActivity(Class<?> screen, Bundle bundle) {
        openScreenWithBundle(screen, bundle);
    }
}
