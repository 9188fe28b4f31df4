// Stand-in for the Kingdom secure keyboard SDK (proprietary, not served by any registry), written from the app's callers.
package com.szkingdom.keyboard;

import android.text.Editable;

/**
 * Told of each key the secure keyboard handles, with the text being edited; returns whether the
 * key was consumed.
 */
public interface OnHandleKeyCodeEventListener {

    boolean onHandleKeyCodeEvent(int keyCode, Editable editable, int extra);
}
