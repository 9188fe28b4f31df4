package app.trade.delegate.main;

import android.content.Intent;
import android.os.Bundle;

import app.mvp.presenter.BasePresenter2;
import app.ui.base.BaseFragment;

/**
 * Base of the trade pages: a BaseFragment that tells its results in a trade notice and opens the
 * trade screens.
 */
public abstract class BaseTradeFragment<P extends BasePresenter2> extends BaseFragment<P> {

    /** Shows a trade message in a notice with one confirm button. */
    public void showMessage(String message) {
        promptTrade(message);
    }

    public void openActivity(Class<?> screen) {
        openActivity(screen, null);
    }

    /** A null bundle adds no extras. */
    public void openActivity(Class<?> screen, Bundle bundle) {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityWithExtras(Class<?> screen, Bundle bundle) {
        openActivity(screen, bundle);
    }
}
