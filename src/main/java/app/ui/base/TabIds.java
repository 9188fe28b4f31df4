package app.ui.base;

/**
 * TAB_ID values that open a tab of MainScreen; HomeTabManager.toTabId turns them into the
 * internal ids 10 (home), 20 (market), 30 (trade), 40 (news) and 50 (mine).
 */
public final class TabIds {
    public static final int HOME = 0;
    public static final int MARKET = 0x10000000;
    public static final int NEWS = 0x20000000;
    public static final int TRADE = 0x40000000;
    public static final int MINE = 0x30000000;

    public static final int ID_HOME = HOME;
    public static final int MAIN_TAB = HOME;
    public static final int ID_MARKET = MARKET;
    public static final int STOCK = MARKET;
    /** JumpHandler's market function ids (70000...) open on this tab. */
    public static final int main = MARKET;
    public static final int ID_NEWS = NEWS;
    public static final int secondary = NEWS;
    public static final int PUSH_TARGET_TAB = NEWS;
    /** The trade tab, reopened after a trade login. */
    public static final int MAIN = TRADE;
    public static final int DELEGATE = TRADE;
    public static final int tradeTab = TRADE;

    private TabIds() {
    }
}
