package com.android.dazhihui.ui.delegate.screen.Appropriateness;

/** The account's risk test result (login reply field 2002) and the phone number bound to it. */
public class ApproriatenessTest {
    public static String testResult;
    public static String phoneNumber;
}
