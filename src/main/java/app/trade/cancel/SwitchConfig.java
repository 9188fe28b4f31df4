package app.trade.cancel;

/** Switches the trade login reply sets for the entrust and query screens ("1" = on). */
public final class SwitchConfig {
    /** Field 1402 of the login reply. */
    public static String mode = "0";
    public static String value = "0";
    public static String flag = "0";

    private SwitchConfig() {
    }
}
