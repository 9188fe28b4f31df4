package com.android.dazhihui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.dazhihui.network.NetworkManager;

import app.util.NetworkMonitor;
import core.client.main.remote.ServiceStub;

/**
 * 后台服务：keeps the process and its server connections alive while the app is in the
 * background. DzhApplication starts it, then binds to it.
 */
public class DzhService extends Service {
    private final IBinder binder = new ServiceStub.Stub() {
    };

    public static void start(Context context) {
        context.startService(new Intent(context, DzhService.class));
    }

    /** Brings the network state up to date before the first request goes out. */
    public static void init(Context context) {
        NetworkMonitor.getInstance().refresh();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        NetworkManager.getInstance().disconnect();
        super.onDestroy();
    }
}
