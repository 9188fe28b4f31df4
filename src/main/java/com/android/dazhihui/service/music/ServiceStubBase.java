package com.android.dazhihui.service.music;

import android.os.Binder;

import java.util.List;

/**
 * The audio service's binder as its clients call it (the service runs in the app's process, so the
 * bound IBinder is this object). Play states: 1 preparing, 2 prepared, 3 playing, 4 paused, 5 stopped.
 */
public abstract class ServiceStubBase extends Binder {
    public abstract void openFile(String path, String title);

    public abstract void setPlaylist(List<String> list, int index);

    public abstract void stop();

    public abstract void pause();

    public abstract void play();

    public abstract boolean isPlaying();

    public abstract int getDuration();

    public abstract int getPosition();

    public abstract void seekTo(int position);

    public abstract String getPath();

    public abstract int getAudioSessionId();

    public abstract int getPlaybackState();

    public abstract void setAlbumArt(byte[] bytes);

    public abstract void enableProgressListener(boolean enable);

    public abstract void refresh();

    public int getPlayState() {
        return getPlaybackState();
    }
}
