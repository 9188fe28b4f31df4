package lib.core.app.ui.delegate.screen.listener;

import com.android.dazhihui.ui.delegate.screen.newstock.NewRobotComplianceManager;

/** A page of the trade main screen: closes its dialogs when the main screen leaves, and hears the new-stock robot's sign check. */
public interface DelegateMainListener {
    void dismissDialogs();

    void onNewRobotSign(NewRobotComplianceManager.SignInfo info);
}
