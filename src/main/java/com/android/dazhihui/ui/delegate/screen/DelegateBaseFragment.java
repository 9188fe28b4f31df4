package com.android.dazhihui.ui.delegate.screen;

import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * Base of the trade (delegate) pages: a BaseFragment that tells results in a trade notice of its
 * host screen and opens the trade screens.
 */
public abstract class DelegateBaseFragment extends BaseFragment {

    /** Shows a trade message in a notice with one confirm button. */
    public void showMessage(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?>) getActivity()).promptTrade(message);
        }
    }

    public void promptMessage(String message) {
        showMessage(message);
    }

    /** A null bundle adds no extras. */
    public void startActivity(Class<?> screen, Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
