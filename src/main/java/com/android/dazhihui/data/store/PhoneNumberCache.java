package com.android.dazhihui.data.store;

/** The phone numbers the device reported this session, newest first; null until read. */
public class PhoneNumberCache {
    public static String[] phoneNumbers;
}
