/*
 * Keeps one shared play list and the item being played, and routes playback through MusicPlayer.
 * play makes an item current, fills its player-bar texts and picks its saved file or its address.
 * It then waits for the AudioService binding before resuming that source or opening it. Next and
 * previous move through the play list from the current item's position.
 */
package com.pelnotra.ui.music;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.pelnotra.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

/** The FM play list and its current item; plays through MusicPlayer (saved items from their file). */
public class MusicManager {
    private static final MusicManager instance = new MusicManager();
    private final List<AudioItem> playList = new ArrayList<>();
    private AudioItem current;

    public static MusicManager getInstance() {
        return instance;
    }

    public AudioItem getCurrentItem() {
        return current;
    }

    public AudioItem getCurrentMusic() {
        return current;
    }

    public void setCurrentItem(AudioItem item) {
        current = item;
        if (item != null) {
            item.displayTitle = item.title;
            // lecturer and introduction come first, and author and summary fill in for items that
            // lack them.
            item.speaker = item.lecturer != null ? item.lecturer : item.author;
            item.content = item.introduction != null ? item.introduction : item.summary;
        }
    }

    public void setCurrent(AudioItem item) {
        setCurrentItem(item);
    }

    public void setPlayList(List<AudioItem> list) {
        playList.clear();
        if (list != null) {
            // The list is copied, so later changes to the caller's list do not change the play
            // order.
            playList.addAll(list);
        }
    }

    /** The file of a saved item, else its address. */
    public static String sourceOf(AudioItem item) {
        if (item.downloaded && !TextUtils.isEmpty(item.localPath)) {
            return item.localPath;
        }
        return !TextUtils.isEmpty(item.audioUrl) ? item.audioUrl : item.url;
    }

    public void play(final AudioItem item) {
        if (item == null) {
            return;
        }
        if (item != current) {
            setCurrentItem(item);
        }
        final String path = sourceOf(item);
        MusicPlayer.whenBound(DzhApplication.getInstance(), new Runnable() {
            @Override
            public void run() {
                // When the service already holds this source, it is told to play rather than to
                // open the file again.
                if (path != null && path.equals(MusicPlayer.service.getPath())) {
                    MusicPlayer.service.play();
                } else {
                    MusicPlayer.service.openFile(path, item.title);
                }
            }
        });
    }

    public void pause() {
        MusicPlayer.pause();
    }

    public boolean hasNext() {
        // indexOf uses AudioItem's equals, which is identity here. A current item not in the list
        // gives -1, so neither a next nor a previous item exists.
        int i = playList.indexOf(current);
        return i >= 0 && i < playList.size() - 1;
    }

    public boolean hasPrevious() {
        return playList.indexOf(current) > 0;
    }

    public void playNext() {
        if (hasNext()) {
            play(playList.get(playList.indexOf(current) + 1));
        }
    }

    public void playPrevious() {
        if (hasPrevious()) {
            play(playList.get(playList.indexOf(current) - 1));
        }
    }
}
