package com.torvetor.error.log;

import android.content.Context;

import core.startup.MarginEntrustPresenterBase;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public final class BuglyInitializer implements MarginEntrustPresenterBase<CrashReport> {
    @Override
    public List<Class<? extends MarginEntrustPresenterBase<?>>> dependencies() {
        // Empty list: this initializer declares no other initializer that must run before it.
        return new ArrayList<>();
    }

    @Override
    public CrashReport create(Context context) {
        // Nothing is initialized here; no CrashReport instance is provided.
        return null;
    }
}
