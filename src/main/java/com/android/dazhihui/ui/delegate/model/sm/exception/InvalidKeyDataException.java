package com.android.dazhihui.ui.delegate.model.sm.exception;

/** The key data is missing or is no SM2 public key. */
public class InvalidKeyDataException extends Exception {
    public InvalidKeyDataException(String message) {
        super(message);
    }
}
