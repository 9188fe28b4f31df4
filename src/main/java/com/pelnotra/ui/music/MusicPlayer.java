/*
 * Holds the binding to AudioService in static state shared by every caller. whenBound starts and
 * binds the service through the application context and queues one action to run on connection.
 * The static getters and commands then reach the service's stub. While service is null they return
 * 0, null or false, or do nothing.
 */
package com.pelnotra.ui.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.dazhihui.service.music.ServiceStubBase;

/** The client side of AudioService: binds to it and forwards the player calls; all quiet while unbound. */
public class MusicPlayer {
    /** Set while bound. */
    public static ServiceStubBase service;
    public static final MusicPlayer player = new MusicPlayer();
    private static Runnable pending;

    private static final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = (ServiceStubBase) binder;
            Runnable r = pending;
            // Cleared before running, so the queued action runs only once.
            pending = null;
            if (r != null && service != null) {
                r.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /** Runs the action once bound (at once when bound already). */
    static void whenBound(Context context, Runnable action) {
        if (service != null) {
            action.run();
            return;
        }
        // Only one action waits. A second call before the connection arrives replaces the first
        // and binds again.
        pending = action;
        // The binding is made on the application context, so it does not end with the caller's
        // activity.
        Context app = context.getApplicationContext();
        Intent intent = new Intent(app, AudioService.class);
        app.startService(intent);
        app.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** The service's play state; throws while unbound (the callers catch it). */
    public int getState() {
        return service.getPlaybackState();
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static int getDuration() {
        return service != null ? service.getDuration() : 0;
    }

    public static int getCurrentPosition() {
        return service != null ? service.getPosition() : 0;
    }

    public static String getPath() {
        return service != null ? service.getPath() : null;
    }

    public static void seekTo(int position) {
        if (service != null) {
            service.seekTo(position);
        }
    }

    public static void pause() {
        if (service != null) {
            service.pause();
        }
    }
}
