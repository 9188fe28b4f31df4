package com.android.dazhihui.dzh;

import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** Unbinding a null connection throws, as the framework's ContextImpl does (Robolectric would post it). */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class FrameworkContextImpl extends ShadowContextImpl {
    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        if (connection == null) {
            throw new IllegalArgumentException("connection is null");
        }
        super.unbindService(connection);
    }
}
