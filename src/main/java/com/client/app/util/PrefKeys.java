package com.client.app.util;

/** Preference keys of the message pages. */
public final class PrefKeys {
    /** The last subscription list (3503 reply json) of the message settings page. */
    public static final String msgSetSaveKey = "msgSetSaveKey";

    private PrefKeys() {
    }
}
