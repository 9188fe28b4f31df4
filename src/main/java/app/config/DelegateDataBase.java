package app.config;

/**
 * The trade side's name for the stored accounts of {@link AppConstants}: the same static fields
 * (tradeAccounts, MOBILE_ACCOUNT, accountTypeData ...), saved the same way.
 */
public class DelegateDataBase extends AppConstants {
    private static DelegateDataBase helper;

    /** The stored fields, read back from storage on the first call of a run. */
    public static synchronized DelegateDataBase getDataHelper() {
        getInstance();
        if (helper == null) {
            helper = new DelegateDataBase();
        }
        return helper;
    }

    /** Stores the account fields; record names what changed. */
    public void setCacheFlag(int record) {
        save(record);
    }
}
