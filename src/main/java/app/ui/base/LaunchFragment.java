/*
 * Fragment base with helpers that start an activity by class, optionally copying a bundle of
 * extras into the intent; a null bundle adds no extras.
 */
package app.ui.base;

import android.content.Intent;
import android.os.Bundle;

import app.mvp.presenter.BasePresenter2;

public abstract class LaunchFragment<P extends BasePresenter2> extends BaseFragment<P> {
    public void launchActivity(Class<?> clazz) {
        launchActivityWithExtras(clazz, null);
    }

    public void launchActivityWithExtras(Class<?> clazz, Bundle bundle) {
        Intent i = new Intent();
        i.setClass(getActivity(), clazz);
        if (bundle != null)
            i.putExtras(bundle);
        startActivity(i);
    }
}
