package app.main.core.ui.trade.screen.state;

/** Whether a trade login is under way; cleared when the login reply arrives. */
public class LoginFlagHolder {
    private static final LoginFlagHolder INSTANCE = new LoginFlagHolder();
    private boolean flag;

    public static LoginFlagHolder getInstance() {
        return INSTANCE;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
