package app.ui.dispatch;

import app.delegate.dispatch.AppConfig;

/**
 * The quote session's code: the server hands it back in its 3001/3002 replies and the next wrapper
 * carries it as its tag (kept in AppConfig).
 */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public int getLoginToken() {
        return AppConfig.getInstance().getVersion();
    }

    public void setServerStatus(int code) {
        AppConfig.getInstance().saveCode(code);
    }
}
