package com.android.dazhihui.ui.delegate.screen.trade;

/**
 * 认证口令: whether the account logs in with an authentication password too. The login reply sets
 * authMode: required, secondary (field 1676 = "1"), or default.
 */
public class AuthenticationPass {
    public static final int modeDefault = 0;
    public static final int modeRequired = 1;
    public static final int modeSecondary = 2;
    public static int authMode = modeDefault;
    /** passType becomes modifiedType once the account's initial password was changed. */
    public static final int modifiedType = 1;
    public static int passType = 0;
}
