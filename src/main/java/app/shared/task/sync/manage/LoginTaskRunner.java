package app.shared.task.sync.manage;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

/** The work that follows a finished trade login: the self-selected stocks are synced with the account. */
public class LoginTaskRunner {
    private static final LoginTaskRunner INSTANCE = new LoginTaskRunner();

    public static LoginTaskRunner getInstance() {
        return INSTANCE;
    }

    public void start() {
        SelfSelectedStockManager.getInstance().autoSyncSelectedStks_3003_Union();
    }
}
