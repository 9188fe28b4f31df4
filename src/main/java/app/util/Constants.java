package app.util;

/** Preference keys shared across the app. */
public final class Constants {
    /** Cached black-list json (its header.vs tells whether a fetched list is new). */
    public static final String blacklistKey = "blacklist_json";

    private Constants() {
    }
}
