package com.android.dazhihui.ui.delegate.model.sm.tlv;

/** The key's encoded (tag-length-value) structure can't be read. */
public class IllegalPbocTlvFormatException extends Exception {
    public IllegalPbocTlvFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
