package lib.core.app.ui.module.data;

import app.config.AppConstants;

/** What the signed-in account has on record. */
public final class AccountState {
    private AccountState() {
    }

    /** A mobile number is stored (AppConstants.phoneNumbers[0]). */
    public static boolean hasMobile() {
        return AppConstants.phoneNumbers != null && AppConstants.phoneNumbers.length > 0
                && AppConstants.phoneNumbers[0] != null && !AppConstants.phoneNumbers[0].isEmpty();
    }
}
