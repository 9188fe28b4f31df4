package com.android.dazhihui.ui.delegate.screen;

import com.android.dazhihui.ui.screen.BaseActivity;

import app.mvp.presenter.BasePresenter2;

/**
 * Base of the trade (delegate) screens: a BaseActivity whose trade notices, requests and look
 * handling they share.
 */
public abstract class DelegateBaseActivity<P extends BasePresenter2> extends BaseActivity<P> {
}
