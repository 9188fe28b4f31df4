package app.main.core.ui.trade.screen.key;

/** The two session keys the SM login reply hands out (fields 9030 and 9031). */
public class TradeKeyHolder {
    private static final TradeKeyHolder INSTANCE = new TradeKeyHolder();
    private String keyA;
    private String keyB;

    public static TradeKeyHolder getInstance() {
        return INSTANCE;
    }

    public void setKeyA(String keyA) {
        this.keyA = keyA;
    }

    public void setKeyB(String keyB) {
        this.keyB = keyB;
    }
}
