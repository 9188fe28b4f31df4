/*
 * Shows a list of audio columns, one row per column, and lets the user play or pause a column's
 * first song. setupList and the header refresh button send the list request, and handleResponse
 * parses the JSON reply. It groups the entries by column id into groupNames, the static groupSongs
 * and groupFirstSongs, and items, which holds each column's first song after sorting.
 * refreshDownloadState then marks rows as downloaded from the map persisted in FileCache under
 * "FM_DOWNLOAD_MUSIC", and ColumnAdapter draws the rows. Row taps drive MusicManager or
 * MusicPlayer and send the "com.android.dazhihui.MUSIC" broadcast, which musicReceiver also
 * listens for to redraw the bottom bar and the list.
 */
package com.pelnotra.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.ConfirmDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MusicTitleView;
import com.android.dazhihui.ui.widget.RoundRectImageView;
import com.android.dazhihui.ui.widget.image.ImageLoader;
import com.android.dazhihui.util.FileCache;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.NumberUtils;
import com.android.dazhihui.R;
import com.pelnotra.api.FinanceApi;
import com.pelnotra.model.AudioItem;
import com.pelnotra.model.FMResponse;
import com.pelnotra.ui.music.MusicManager;
import com.pelnotra.ui.music.MusicPlayer;
import com.pelnotra.ui.widget.AudioColumnView;
import com.pelnotra.ui.widget.FMPlayBottomLayout;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class FMMain extends DelegateBaseActivity implements DzhHeader.HeaderClickListener, DzhHeader.OnHeaderActionListener {
    private FMMain.ColumnAdapter adapter;
    /**
     * Holds the latest list request, so handleResponse drops replies to any other request; a
     * refresh replaces it, and a reply to an older list request is then ignored.
     */
    private HttpRequest fmRequest;
    private ListView listView;
    private DzhHeader header;
    /**
     * Holds one entry per column, the first song of that column, in groupNames index order.
     * itemSelected is kept the same length as this list.
     */
    private List<AudioItem> items = new ArrayList<>();
    /**
     * Maps column name to all songs of that column and is static, so it is shared by every
     * instance of this screen. A row tap uses it as the play list, looked up by the tapped item's
     * columnName.
     */
    public static androidx.collection.ArrayMap<String, List<AudioItem>> groupSongs = new androidx.collection.ArrayMap<>();
    /**
     * Maps column name to a one-element list holding that column's first song; it is rebuilt
     * together with groupSongs on each reply.
     */
    private static androidx.collection.ArrayMap<String, List<AudioItem>> groupFirstSongs = new androidx.collection.ArrayMap<>();
    /**
     * Maps column id to column name. ArrayMap keeps keys ordered by hash code, and an Integer's
     * hash is its value, so index order follows ascending column id.
     */
    private androidx.collection.ArrayMap<Integer, String> groupNames = new androidx.collection.ArrayMap<>();
    /**
     * Maps audio URL to the stored AudioItem and mirrors the FileCache entry "FM_DOWNLOAD_MUSIC".
     * The LinkedHashMap type is needed because saveDownloadState casts it.
     */
    private Map<String, AudioItem> downloadMap = new LinkedHashMap<>();
    private FMPlayBottomLayout playBottomLayout;
    /**
     * Holds one flag per distinct column and is reallocated, all false, on each list reply.
     */
    private boolean[] groupSelected;
    /**
     * Holds one flag per entry in items and is reallocated whenever refreshDownloadState runs.
     */
    private boolean[] itemSelected;
    /**
     * Runs in onCreate's registration before any broadcast can arrive, after playBottomLayout and
     * adapter are set. It redraws the play bar and the rows so the pause icons and the wave follow
     * the player.
     */
    private BroadcastReceiver musicReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.dazhihui.MUSIC")) {
                intent.getExtras().getInt("status");
                playBottomLayout.updateView();
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_main_layout);
        // initViews must come first, because setupList uses listView and the list request is sent
        // from setupList.
        initViews();
        setupList();
        // Pairs with unregisterReceiver in onDestroy; only senders holding the FM permission reach it.
        registerReceiver(musicReceiver, new IntentFilter("com.android.dazhihui.MUSIC"),
                FinanceApi.getPermissionPrefix(this) + getResources().getString(R.string.dzh_permission_fm_br), null);
    }

    private void initViews() {
        header = (DzhHeader)findViewById(R.id.fm_header);
        // Passes this activity as both header listeners, so clicks reach onHeaderClick and the
        // header is configured through createHeader.
        header.init(this, this);
        listView = ((ListView)this.findViewById(R.id.fmList));
        playBottomLayout = (FMPlayBottomLayout)findViewById(R.id.fm_play_layout);
    }

    private void setupList() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.fm_footer_view, null);
        // The footer is added before setAdapter; on older Android versions addFooterView throws
        // once an adapter is set.
        listView.addFooterView(footerView);
        this.adapter = new FMMain.ColumnAdapter();
        listView.setAdapter(adapter);
        requestFmList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the persisted download map on every return to the screen, so downloads made
        // elsewhere, or files removed since, show in the rows.
        this.refreshDownloadState();
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(playBottomLayout != null) {
            playBottomLayout.updateView();
        }
    }

    private void requestFmList() {
        // Request type 1 asks for the column list. The returned request is kept for matching in
        // handleResponse.
        this.fmRequest = FinanceApi.sendRequest(1, null, this);
    }

    @Override
    public void handleResponse(Request request, Response response) {
        if(response instanceof BinaryResponse) {
            if(request == this.fmRequest) {
                BinaryResponse resp = (BinaryResponse)response;
                if(resp == null){
                    return;
                }
                // All four collections, including the two static maps, are cleared before parsing.
                // A reply that parses to null or has no items therefore leaves them empty, while
                // the adapter still shows the old rows until the next notifyDataSetChanged.
                this.groupNames.clear();
                this.items.clear();
                this.groupSongs.clear();
                groupFirstSongs.clear();
                // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
                String responseContent = new String(resp.getData());

                Functions.logDebug("request900107", "content = " + responseContent);

                FMResponse fmresponse = (FMResponse)(new com.google.gson.Gson()).fromJson(responseContent, new com.google.gson.reflect.TypeToken<FMResponse>() {

                }.getType());

                if (fmresponse != null) {
                    if (fmresponse.getItems() != null) {
                        int size = fmresponse.getItems().size();

                        // The loop runs backwards, so when several entries share a column id, the
                        // earliest entry's name is the one kept. For example, entries (5,"A") then
                        // (5,"B") put "B" first and then overwrite it with "A".
                        for(int group = size - 1; group >= 0; --group) {
                            FMResponse.FMResponseItem temp = (FMResponse.FMResponseItem) fmresponse.getItems().get(group);
                            this.groupNames.put(temp.getColumnId(), temp.getColumnName());
                        }

                        // Sized to the number of distinct column ids, not the number of entries.
                        this.groupSelected = new boolean[this.groupNames.size()];

                        for(int group = 0; group < this.groupSelected.length; ++group) {
                            this.groupSelected[group] = false;
                            Functions.logDebug("" + this.groupNames.keyAt(group), this.groupNames.valueAt(group));
                        }

                        // For each column the loop converts every response entry into a fresh
                        // AudioItem and keeps only those with the matching column id, so the work
                        // grows with columns times entries.
                        for(int group = 0; group < this.groupSelected.length; ++group) {
                            List songs = new ArrayList<>();

                            for(int i = 0; i < size; ++i) {
                                FMResponse.FMResponseItem temp = (FMResponse.FMResponseItem) fmresponse.getItems().get(i);
                                AudioItem audio = new AudioItem();
                                audio.columnId = temp.getColumnId();
                                audio.audioId = temp.getAudioId();
                                audio.columnName = Functions.safeString(temp.getColumnName());
                                audio.lecturer = Functions.safeString(temp.getLecturer());
                                audio.imageUrl = Functions.safeString(temp.getImageUrl());
                                audio.columnUrl = Functions.safeString(temp.getColumnUrl());
                                audio.duration = NumberUtils.toInt(temp.getDuration());
                                // Duration is in seconds and is turned into milliseconds for
                                // formatDuration: 125 becomes 125000 ms and then "02分05秒".
                                audio.durationText = this.formatDuration((long)(audio.duration * 1000));
                                audio.updateTime = temp.getUpdateTime();
                                audio.updateText = FinanceApi.formatUpdateTime(audio.updateTime);
                                audio.title = Functions.safeString(temp.getTitle());
                                audio.introduction = Functions.safeString(temp.getIntroduction());
                                audio.audioUrl = Functions.safeString(temp.getAudioUrl());
                                audio.remark = Functions.safeString(temp.getRemark());
                                // The local path is derived per item, and downloaded starts false.
                                // refreshDownloadState later sets the real flag and may replace
                                // localPath with the stored one.
                                audio.localPath = FinanceApi.getLocalPath(audio);
                                audio.downloaded = false;
                                if (temp.getColumnId() == this.groupNames.keyAt(group).intValue()) {
                                    songs.add(audio);
                                    // The list is re-sorted with mode 1 after every add, so the
                                    // final order is that sort's order, not the reply's order.
                                    FinanceApi.sortItems(songs, 1);
                                }
                            }

                            // Keyed by column name: if two column ids share a name, the later
                            // group's list replaces the earlier one here and in groupFirstSongs,
                            // while items still gets a row for each.
                            this.groupSongs.put(this.groupNames.valueAt(group), songs);
                            ((List) this.items).add(songs.get(0));
                            List singleAudios = new ArrayList<>();
                            singleAudios.add(songs.get(0));
                            groupFirstSongs.put(this.groupNames.valueAt(group), singleAudios);
                        }

                        // Runs after items is rebuilt, so the download flags and itemSelected
                        // match the new rows before the list is redrawn.
                        refreshDownloadState();
                        this.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Gives total minutes and the leftover seconds, with minutes not capped at 60. For example,
     * 3725000 ms gives 62 minutes and 3725 − 3720 = 5 seconds, so "62分05秒".
     */
    private String formatDuration(long millis) {
        return String.format("%02d分%02d秒", TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Runs the positioning as a posted task so that it happens after layout, when the title's
     * position, its bottom and the wave view's height are measured. The wave sits 10 px right of
     * the title's getLastX offset, with its bottom 4 px above the title's bottom.
     */
    private void alignAudioView(final MusicTitleView titleView, final AudioColumnView audioColumn) {
        titleView.post(new Runnable() {
            @Override
            public void run() {
                audioColumn.setX(titleView.getX() + titleView.getLastX() + 10.0f);
                audioColumn.setY((float) (titleView.getBottom() - audioColumn.getHeight() - 4));
            }
        });
    }

    /**
     * Shown when a tap needs the network and none is available. Confirm opens the system network
     * settings.
     */
    private void showNetworkDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setTitle(this.getResources().getString(R.string.warn));
        dialog.setMessage("网络不可用，请先设置网络！");
        dialog.setConfirmButton(this.getResources().getString(R.string.confirm), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onListener() {
                Intent intent;
                // Above API 10 the Wi-Fi settings action is used. Older releases get an explicit
                // intent for the WirelessSettings activity in the settings app.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    intent = new Intent("android.settings.WIFI_SETTINGS");
                } else {
                    intent = new Intent();
                    ComponentName clientInfo = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                    intent.setComponent(clientInfo);
                    intent.setAction("android.intent.action.VIEW");
                }

                FMMain.this.startActivity(intent);
            }
        });
        dialog.setCancelButton(this.getResources().getString(R.string.cancel), null);
        dialog.show(this);
    }

    private void refreshDownloadState() {
        // The cast requires the cached object to be a LinkedHashMap. When nothing is cached, read
        // returns null and the in-memory downloadMap is kept as is.
        LinkedHashMap download = (LinkedHashMap)FileCache.read(this, "FM_DOWNLOAD_MUSIC");
        if (download != null) {
            this.downloadMap.clear();
            this.downloadMap.putAll(download);
        }

        this.itemSelected = new boolean[this.items.size()];

        // Every row starts as not downloaded, so a row whose URL is no longer in the map loses its
        // mark.
        for(int index = 0; index < this.itemSelected.length; ++index) {
            this.itemSelected[index] = false;
            this.items.get(index).downloaded = false;
        }

        Set entries = this.downloadMap.entrySet();
        // entries whose file is gone are removed after the iteration
        List<String> staleKeys = new ArrayList<>();

        Iterator entryIter = entries.iterator();
        while(true) {
            Map.Entry entry;
            String key;
            AudioItem item;
            Iterator itemIter;
            AudioItem temp;
            // This do-while skips entries with a null key. When the iterator runs out, the stale
            // keys are removed, the map is saved and the method returns.
            do {
                if(!entryIter.hasNext()) {
                    for (String staleKey : staleKeys) {
                        this.downloadMap.remove(staleKey);
                    }
                    this.saveDownloadState();
                    return;
                }

                entry = (Map.Entry)entryIter.next();
                key = (String)entry.getKey();
                item = (AudioItem)entry.getValue();
            } while(key == null);

            itemIter = this.items.iterator();

            // Only the first row whose audioUrl equals the key is updated, because of the break.
            // Entries that match no row stay in the map untouched.
            while(itemIter.hasNext()) {
                temp = (AudioItem)itemIter.next();
                if(key.equals(temp.audioUrl)) {
                    // If the stored file is missing, the entry is queued for removal by its stored
                    // audioUrl, and the row stays not downloaded.
                    if(!FinanceApi.fileExists(item)) {
                        staleKeys.add(item.audioUrl);
                        temp.downloaded = false;
                        break;
                    }

                    temp.downloaded = true;
                    // Takes the local path and download info from the stored item, because the
                    // path set in handleResponse is only derived and may differ.
                    temp.localPath = item.localPath;
                    temp.downloadInfo = item.downloadInfo;
                    break;
                }
            }
        }
    }

    private void saveDownloadState() {
        // Writes the whole map back under the same key that refreshDownloadState reads, including
        // removals of stale entries.
        FileCache.write(this, "FM_DOWNLOAD_MUSIC", (LinkedHashMap)this.downloadMap);
    }

    /**
     * Returns null for null data. BitmapFactory also returns null for bytes it cannot decode, so
     * callers must check the result.
     */
    private Bitmap decodeBitmap(byte[] data) {
        if(data != null) {
            InputStream is = new ByteArrayInputStream(data);
            return BitmapFactory.decodeStream(is);
        }
        return null;
    }

    public void refreshList() {
        playBottomLayout.updateView();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(musicReceiver);
        super.onDestroy();
    }

    /**
     * Opens FinanceMain for one column with its title, URL and introduction. The "intruduce" key
     * is spelled as FinanceDetailFragment reads it from its arguments.
     */
    class FinanceLinkListener implements View.OnClickListener {

        private String title;
        private String url;
        private String intro;

        public FinanceLinkListener(String title, String url, String intro) {
            this.title = title;
            this.url = url;
            this.intro = intro;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(FMMain.this, FinanceMain.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", this.title);
            bundle.putString("url", this.url);
            bundle.putString("intruduce", this.intro);
            intent.putExtras(bundle);
            FMMain.this.startActivity(intent);
        }
    }

    /**
     * Rows are backed directly by items, so any change to items must be followed by
     * notifyDataSetChanged.
     */
    class ColumnAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FMMain.this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return FMMain.this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FMMain.ViewHolder holder;
            View view;

            // Rows are recycled: the holder built with a new view is stored in its tag and read
            // back when convertView is reused.
            if (convertView == null) {
                holder = new FMMain.ViewHolder();
                view = LayoutInflater.from(FMMain.this).inflate(R.layout.fm_column_item, null);
                holder.nameText = (TextView)view.findViewById(R.id.nameTv);
                holder.moreLayout = (LinearLayout)view.findViewById(R.id.more_ll);
                holder.headIcon = (RoundRectImageView)view.findViewById(R.id.head_iv);
                holder.lecturerText = (TextView)view.findViewById(R.id.lectureer_tv);
                holder.detailTitle = (MusicTitleView) view.findViewById(R.id.detail_tv);
                holder.timeText = (TextView)view.findViewById(R.id.time_tv);
                holder.upText = (TextView)view.findViewById(R.id.up_tv);
                holder.playIcon = (ImageView)view.findViewById(R.id.play_iv);
                holder.playText = (TextView)view.findViewById(R.id.play_tv);
                holder.audioColumn = (AudioColumnView) view.findViewById(R.id.acv);
                view.setTag(holder);
            } else {
                holder = (FMMain.ViewHolder)convertView.getTag();
                view = convertView;
            }

            final AudioItem audioItem = FMMain.this.items.get(position);
            holder.nameText.setText(audioItem.columnName);
            // Resets to the default image before the async load, so a recycled row does not show
            // the previous column's picture while loading.
            holder.headIcon.setImageResource(R.drawable.fm_default_png);
            final FMMain.ViewHolder finalHolder = holder;
            ImageLoader.getInstance(FMMain.this).load(audioItem.imageUrl, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoaded(String url, byte[] data) {
                    Bitmap bitmap = FMMain.this.decodeBitmap(data);
                    if (bitmap != null) {
                        finalHolder.headIcon.setImageBitmap(bitmap);
                    }
                }
            });
            holder.detailTitle.setText(audioItem.title);
            holder.timeText.setText(audioItem.durationText);
            holder.upText.setText(audioItem.updateText);
            // The wave is stopped and hidden first, and only the playing branches below turn it
            // back on.
            holder.audioColumn.stopWave();
            holder.audioColumn.setVisibility(View.GONE);

            // Downloaded rows check local playback, and others check online playback. A playing
            // row shows the pause icon, blue title and the animated wave aligned after the title
            // text.
            if(audioItem.downloaded) {
                if (FinanceApi.isPlayingLocal(audioItem)){
                    holder.playIcon.setImageResource(R.drawable.list_pause);
                    holder.playText.setText("暂停");
                    holder.detailTitle.setTextColor(FMMain.this.getResources().getColor(R.color.nodebar_textcolor_blue));
                    FMMain.this.alignAudioView(holder.detailTitle, holder.audioColumn);
                    holder.audioColumn.startWave();
                    holder.audioColumn.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setImageResource(R.drawable.list_start);
                    holder.playText.setText("播放");
                    holder.detailTitle.setTextColor(FMMain.this.getResources().getColor(R.color.indexColor));
                    holder.audioColumn.stopWave();
                    holder.audioColumn.setVisibility(View.GONE);
                }
            } else {
                if (FinanceApi.isPlayingOnline(audioItem)) {
                    holder.playIcon.setImageResource(R.drawable.list_pause);
                    holder.playText.setText("暂停");
                    holder.detailTitle.setTextColor(FMMain.this.getResources().getColor(R.color.nodebar_textcolor_blue));
                    FMMain.this.alignAudioView(holder.detailTitle, holder.audioColumn);
                    holder.audioColumn.startWave();
                    holder.audioColumn.setVisibility(View.VISIBLE);
                } else {
                    holder.playIcon.setImageResource(R.drawable.list_start);
                    holder.playText.setText("播放");
                    holder.detailTitle.setTextColor(FMMain.this.getResources().getColor(R.color.indexColor));
                    holder.audioColumn.stopWave();
                    holder.audioColumn.setVisibility(View.GONE);
                }
            }

            // The "more" area opens the column's detail screen, while a tap on the rest of the row
            // plays or pauses.
            final FMMain.FinanceLinkListener linkListener = new FinanceLinkListener(audioItem.columnName, audioItem.columnUrl, audioItem.introduction);
            holder.moreLayout.setOnClickListener(linkListener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(audioItem.audioUrl)) {
                        Toast.makeText(FMMain.this, "暂无播放数据", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!audioItem.downloaded) {
                            // A tap on a row playing online sends the broadcast with status 2 and
                            // pauses the player, unless the service reports state 1, in which case
                            // the tap does nothing. An exception from that check is logged, and
                            // the pause goes ahead.
                            if (FinanceApi.isPlayingOnline(audioItem)) {
                                try {
                                    if (MusicPlayer.service.getPlayState() == 1) {
                                        return;
                                    }
                                }catch (Exception e){
                                    Functions.logException(e);
                                }
                                Intent intent = new Intent("com.android.dazhihui.MUSIC");
                                intent.putExtra("status", 2);
                                FMMain.this.sendBroadcast(intent, FinanceApi.getPermissionPrefix(FMMain.this) + FMMain.this.getResources().getString(R.string.dzh_permission_fm_br));
                                MusicPlayer.pause();
                            } else {
                                try {
                                    if (MusicPlayer.service.getPlayState() == 1) {
                                        return;
                                    }
                                }catch (Exception e){
                                    Functions.logException(e);
                                }
                                // In this branch audioItem.downloaded is false, so network
                                // availability alone decides. Without a network the settings
                                // dialog is shown instead of playing.
                                if (FinanceApi.isNetworkAvailable(FMMain.this) || audioItem.downloaded) {
                                    if(!FinanceApi.isWifiConnected(FMMain.this)) {
                                        Toast.makeText(FMMain.this, "当前使用流量播放", Toast.LENGTH_SHORT).show();
                                    }

                                    AudioItem item = MusicManager.getInstance().getCurrentItem();
                                    // The detail request (type 0) is sent only when a different
                                    // item than the current one starts, so replaying the same song
                                    // sends nothing.
                                    if (!audioItem.equals(item)) {
                                        FinanceApi.sendRequest(0, FinanceApi.buildParams(audioItem.columnId, audioItem.audioId), FMMain.this);
                                    }

                                    MusicManager.getInstance().setCurrentItem(audioItem);
                                    // The play list is the whole column, looked up by column name
                                    // in groupSongs, so the player can move through that column's
                                    // songs.
                                    MusicManager.getInstance().setPlayList(groupSongs.get(audioItem.columnName));
                                    MusicManager.getInstance().play(audioItem);
                                    Intent intent = new Intent("com.android.dazhihui.MUSIC");
                                    // Status 3 is broadcast after play starts, which also makes
                                    // musicReceiver redraw this list.
                                    intent.putExtra("status", 3);
                                    FMMain.this.sendBroadcast(intent, FinanceApi.getPermissionPrefix(FMMain.this) + FMMain.this.getResources().getString(R.string.dzh_permission_fm_br));
                                } else {
                                    FMMain.this.showNetworkDialog();
                                }
                            }
                        } else {
                            // Downloaded items toggle local playback through MusicManager
                            // directly. This branch has no state-1 check and sends no broadcast.
                            if (FinanceApi.isPlayingLocal(audioItem)) {
                                MusicManager.getInstance().pause();
                            } else {
                                AudioItem current = MusicManager.getInstance().getCurrentItem();
                                if (!audioItem.equals(current)) {
                                    FinanceApi.sendRequest(0, FinanceApi.buildParams(audioItem.columnId, audioItem.audioId), FMMain.this);
                                }

                                MusicManager.getInstance().play(audioItem);
                            }
                        }
                    }
                }
            });
            return view;
        }
    }

    class ViewHolder {
        TextView nameText;
        LinearLayout moreLayout;
        RoundRectImageView headIcon;
        TextView lecturerText;
        MusicTitleView detailTitle;
        TextView timeText;
        TextView upText;
        ImageView playIcon;
        TextView playText;
        AudioColumnView audioColumn;
    }

    @Override
    public boolean onHeaderClick(View v) {
        // The header view's tag must be an Integer, or the cast throws. Tag 0 closes the screen,
        // tag 3 re-requests the list, and other tags return false so they are not handled here.
        int id = (int) v.getTag();
        switch(id){
            case 0:
                finish();
                return true;
            case 1:
                return false;
            case 2:
                return false;
            case 3://refresh
                requestFmList();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void createHeader(Context context, DzhHeader.HeaderConfig config) {
        // Also puts the refresh icon on the right, sets the title and routes clicks to
        // onHeaderClick.
        config.flags = 8232;
        config.rightIcon = this.getResources().getDrawable(R.drawable.icon_refresh);
        config.title = "示例电台";
        config.clickListener = this;
    }

    @Override
    public void setHeader(DzhHeader header) {
        // Replaces the header found in initViews with the one passed in by the header framework.
        this.header = header;
    }
}
