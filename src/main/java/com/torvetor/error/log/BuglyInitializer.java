/*
 * Registers a startup initializer with AndroidX App Startup that depends on no other initializer
 * and whose create step does no setup and returns null.
 */
package com.torvetor.error.log;

import android.content.Context;

import androidx.startup.Initializer;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public final class BuglyInitializer implements Initializer<CrashReport> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list means App Startup runs this without waiting for other initializers.
        return new ArrayList<>();
    }

    @Override
    public CrashReport create(Context context) {
        // Nothing is initialized here; no CrashReport instance is provided.
        return null;
    }
}
