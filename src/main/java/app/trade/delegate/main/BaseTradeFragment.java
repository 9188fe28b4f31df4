package app.trade.delegate.main;

import android.content.Intent;
import android.os.Bundle;

import app.event.LoginStatusChangeEvent;
import app.mvp.presenter.BasePresenter2;
import app.ui.dialog.BaseDialog;
import com.android.dazhihui.R;
import app.ui.base.BaseFragment;
import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of the trade pages: a BaseFragment that tells its results in a trade notice and opens the
 * trade screens.
 */
public abstract class BaseTradeFragment<P extends BasePresenter2> extends BaseFragment<P> {

    /** Shows a trade message in a notice with one confirm button. */
    /** The host screen's loading dialog. */
    public android.app.Dialog getLoadingDialog() {
        return ((com.android.dazhihui.ui.screen.BaseActivity<?>) getActivity()).getLoadingDialog();
    }

    public void showMessage(String message) {
        promptTrade(message);
    }

    public void showErrorMessage(String message) {
        promptTrade(message);
    }

    /** A notice with one confirm button; cancelable: back or a touch outside closes it too. */
    public void showTipDialog(String message, boolean cancelable) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent(message);
        dialog.setConfirm(getString(R.string.confirm), null);
        dialog.setCancelable(cancelable);
        dialog.showFrom(getActivity());
    }

    /** Called at the end of a page's onCreateView: its first load. */
    public void afterCreateView() {
        refreshData();
    }

    /** Queries the page's data again; the pages that show data override it. */
    public void refreshData() {
    }

    /** The rows of the pages loaded so far, as field maps. */
    private final List<Hashtable<String, String>> pageRows = new ArrayList<>();

    /** Keeps a page's rows from row start on; a page from row 0 replaces what was there. */
    public void updatePageInfo(TradePacket packet, int start) {
        if (start == 0) {
            pageRows.clear();
        }
        Hashtable<String, String>[] rows = packet.getRows();
        for (int i = 0; rows != null && i < rows.length; i++) {
            if (start + i < pageRows.size()) {
                pageRows.set(start + i, rows[i]);
            } else {
                pageRows.add(rows[i]);
            }
        }
    }

    /** The fields of row index (an empty map when there is no such row). */
    public Hashtable<String, String> getRowData(int index) {
        return index >= 0 && index < pageRows.size() ? pageRows.get(index) : new Hashtable<String, String>();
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

    public void openScreen(Class<?> screen) {
        openActivity(screen, null);
    }

    public void openScreenWithExtras(Class<?> screen, Bundle bundle) {
        openActivity(screen, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /** Reads the page's arguments; runs in onCreate, before the view is made. */
    public void readArguments() {
    }

    /** The trade login state changed (the pages subscribe to it on the event bus). */
    public void onLoginStatusChanged(LoginStatusChangeEvent event) {
    }
}
