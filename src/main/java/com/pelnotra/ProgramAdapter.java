/*
 * Shows a column's programmes in a list and starts or pauses playback on a tap. Items come in
 * through setItems, which marks each one found in the FileCache map under "FM_DOWNLOAD_MUSIC" as
 * downloaded and copies its saved file path. A tap hands the whole list to MusicManager as the
 * play list and then plays the item. Each row's icon follows MusicManager's current item and
 * MusicPlayer's play state.
 */
package com.pelnotra;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.util.FileCache;
import com.pelnotra.model.AudioItem;
import com.pelnotra.ui.music.MusicManager;
import com.pelnotra.ui.music.MusicPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A column's programmes: title, date, length and size; a tap plays the programme (the column as play list) or pauses it. */
public class ProgramAdapter extends BaseAdapter {
    protected final Activity activity;
    protected final Fragment fragment;
    protected List<AudioItem> items = new ArrayList<>();

    public ProgramAdapter(Activity activity, Fragment fragment, List<AudioItem> items) {
        this.activity = activity;
        this.fragment = fragment;
        setItems(items);
    }

    public void setItems(List<AudioItem> items) {
        // A null list becomes an empty one, so getCount and refresh never see null.
        this.items = items != null ? items : new ArrayList<AudioItem>();
        refresh();
    }

    /** Marks the programmes saved on this device. */
    public void refresh() {
        Object saved = FileCache.read(activity, "FM_DOWNLOAD_MUSIC");
        for (AudioItem item : items) {
            // Saved items are keyed by audioUrl, or by url when audioUrl is null. With no saved
            // map, every item ends up not downloaded.
            AudioItem s = saved instanceof Map ? (AudioItem) ((Map<?, ?>) saved).get(item.audioUrl != null ? item.audioUrl : item.url) : null;
            item.downloaded = s != null;
            if (s != null) {
                item.localPath = s.localPath;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AudioItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.fm_program_item, parent, false);
        }
        final AudioItem item = items.get(position);
        // This is an identity check: only the very object that is MusicManager's current item
        // shows as playing.
        final boolean playing = item == MusicManager.getInstance().getCurrentItem() && MusicPlayer.isPlaying();
        ((TextView) view.findViewById(R.id.fm_item_title)).setText(item.title);
        String date = item.date != null ? item.date : item.updateText;
        ((TextView) view.findViewById(R.id.fm_item_info)).setText((date == null ? "" : date + "  ")
                + (item.durationText == null ? "" : item.durationText) + (item.sizeText == null ? "" : "  " + item.sizeText));
        ((ImageView) view.findViewById(R.id.fm_item_play)).setImageResource(playing ? R.drawable.list_pause : R.drawable.list_start);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playing was captured when the row was bound, so notifyDataSetChanged below
                // rebinds the rows to keep the captured state and the icon current.
                if (playing) {
                    MusicManager.getInstance().pause();
                } else {
                    MusicManager.getInstance().setPlayList(items);
                    MusicManager.getInstance().play(item);
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
