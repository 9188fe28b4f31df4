package com.android.dazhihui.ui.screen;

import android.os.Bundle;

import com.android.dazhihui.AppState;
import com.android.dazhihui.util.ActivityResultDispatcher;

/**
 * Base of the older main pages (home, settings, trade, the CDR market pages). lookFace is the
 * page's look: a change of the app's look reaches the page through changeLookFace and applyTheme
 * when it resumes. The page is told when it comes into view and when it leaves it, under whichever
 * hook it uses (onShowFragment/onVisible/onShow, onHideFragment/onInvisible/beforeHidden);
 * loadData, requestData and refreshData are the pages' own loads, run by them or by onLoadData.
 */
public abstract class AdvertBaseFragment extends BaseFragment {
    protected ScreenEvent lookFace = AppState.getInstance().getLookFace();
    /** The page's permission request in progress; a denial asks again through it. */
    protected ActivityResultDispatcher permissionDispatcher;
    private boolean shown;

    @Override
    public void onResume() {
        super.onResume();
        ScreenEvent face = AppState.getInstance().getLookFace();
        if (face != lookFace) {
            lookFace = face;
            changeLookFace(face);
            applyTheme(face);
        }
        if (!isHidden()) {
            dispatchShown(true);
        }
    }

    @Override
    public void onPause() {
        dispatchShown(false);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchShown(!hidden);
        }
    }

    private void dispatchShown(boolean show) {
        if (show == shown) {
            return;
        }
        shown = show;
        if (show) {
            onShowFragment();
            onVisible();
            onShow();
        } else {
            onHideFragment();
            onInvisible();
            beforeHidden();
        }
    }

    public void onShowFragment() {
    }

    public void onHideFragment() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onShow() {
    }

    public void beforeHidden() {
    }

    @Override
    public void onLoadData() {
        loadData();
    }

    public void loadData() {
    }

    /** The page's data has arrived. */
    public void onDataReady() {
    }

    public void requestData() {
    }

    public void refreshData() {
    }

    public void refresh() {
    }

    public void changeLookFace(ScreenEvent face) {
    }

    public void applyTheme(ScreenEvent face) {
    }

    /** Re-skins the page at once after its lookFace was changed here; other pages follow when they resume. */
    public void refreshTheme() {
        changeLookFace(lookFace);
    }

    /** Makes the page's lookFace the app's look, which the other screens take up when they resume. */
    public void notifyLookFaceChanged() {
        AppState.getInstance().setLookFace(lookFace);
    }

    /** The host opens this page on one of its sub pages. */
    public void setPendingPage(int page) {
    }

    /** Back pressed while this page is in front. */
    public void onBackPressed() {
    }

    public void startAutoRequest() {
        requestAdapter.startAutoRequestPeriod();
    }

    public void startAutoRequestPeriod() {
        requestAdapter.startAutoRequestPeriod();
    }

    /** The arguments the page was opened with. */
    public Bundle getPageBundle() {
        return args != null ? args : getArguments();
    }

    /** The host's header, for pages that set it up themselves (the CDR pages). */
    protected com.android.dazhihui.ui.widget.DzhHeader headerView;
    protected com.android.dazhihui.ui.widget.DzhHeader dzhHeader;
    protected ScreenEvent currentStyle = lookFace;

    public void showProgress() {
        if (getActivity() instanceof BaseActivity && getActivity() == com.android.dazhihui.ui.manager.AppManager.getInstance().getTopActivity()) {
            ((BaseActivity) getActivity()).getProgressDialog().show();
        }
    }

    /** The page's views and listeners, set up as it starts. */
    protected void initPage() {
    }

    protected void registerListeners() {
    }

    /** Makes the page the listener of the host's header. */
    protected void initHeader(com.android.dazhihui.ui.widget.DzhHeader header) {
        if (header != null) {
            header.create(getActivity(), this);
        }
    }

    public void applyStyle(ScreenEvent style) {
        applyTheme(style);
    }
}
