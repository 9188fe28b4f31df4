package app.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The view side of a presenter: the activity or fragment it drives. Requests show their loading,
 * messages and notices through it; by default on the screen it stands in (a BaseActivity's loading
 * dialog and trade notice, a toast).
 */
public interface BaseView2 {

    /** The screen the view stands in (BaseActivity gives itself, a fragment its host). */
    Activity getActivity();

    Context getContext();

    default void showLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity<?>) activity).getLoadingDialog().show();
        }
    }

    default void hideLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity<?>) activity).dismissLoading();
        }
    }

    default void showMsg(String msg) {
        Context context = getContext();
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    default void showMsg(int resId) {
        Context context = getContext();
        if (context != null) {
            showMsg(context.getString(resId));
        }
    }

    /** A message the user confirms: a trade notice on the screen. */
    default void displayDialog(String msg) {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            ((BaseActivity<?>) activity).promptTrade(msg);
        } else {
            showMsg(msg);
        }
    }
}
