package app.main.core.ui.trade.screen.collateral;

/** The margin login reply's settings: chosen and current margin mode (1755, 1756) and the trade flag. */
public class MarginConfigHolder {
    public static String selectedMode;
    public static String currentMode;
    public static String tradeFlag;
    public static boolean tradeFlagOn;
}
