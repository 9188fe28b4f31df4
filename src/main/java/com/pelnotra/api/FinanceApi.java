/*
 * Gathers the static helpers of the FM screens. sendRequest turns a request type and a parameter
 * map into a query URL under FM_URL and hands it to NetworkManager; the other request methods
 * build parameters or delegate to it. The rest format server values for display, derive file paths
 * under MUSIC_DIR, sort programmes, compare an item with what MusicPlayer is playing, and read the
 * connectivity state.
 */
package com.pelnotra.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.util.NumberUtils;
import com.pelnotra.model.AudioItem;
import com.pelnotra.ui.music.MusicManager;
import com.pelnotra.ui.music.MusicPlayer;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.base.net.packet.ResponseListener;

/** The FM programmes' server calls, saved files, play state and network checks. */
public class FinanceApi {
    /** Request types: 0 reports a play, 1 asks for the programme list, 2 reports a download. */
    private static final String[] PATHS = {"play", "list", "download"};
    private static final String FM_URL = "http://config.example:8411/fm/";
    /**
     * Resolved once, when the class loads, from the application's private files directory.
     */
    public static final String MUSIC_DIR = new File(DzhApplication.getInstance().getFilesDir(), "fm").getPath();

    public static HttpRequest sendRequest(int type, Map<String, String> params, ResponseListener listener) {
        // type indexes PATHS, so a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        // Each map entry becomes an encoded query parameter; type 1 with columnId 3 ends in
        // list?columnId=3.
        Uri.Builder url = Uri.parse(FM_URL + PATHS[type]).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        HttpRequest request = new HttpRequest();
        request.setUrl(url.build().toString());
        request.setResponseListener(listener);
        NetworkManager.getInstance().sendRequest(request);
        return request;
    }

    public static HttpRequest request(int type, Map<String, String> params, ResponseListener listener) {
        return sendRequest(type, params, listener);
    }

    public static Map<String, String> buildParams(int columnId, String audioId) {
        Map<String, String> params = new HashMap<>();
        params.put("columnId", String.valueOf(columnId));
        params.put("audioId", audioId);
        return params;
    }

    public static String buildStatKey(String stockName, String stockCode) {
        // Null parts become empty, so a stock with no code gives "name_".
        return (stockName == null ? "" : stockName) + "_" + (stockCode == null ? "" : stockCode);
    }

    public static void sendStatistics(int type, String key, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("key", key);
        sendRequest(type, params, listener);
    }

    /** "2026-12-17 09:30:00" shows as "12-17更新". */
    public static String formatUpdateTime(String time) {
        // A time shorter than the ten characters of a date gives an empty text.
        if (time == null || time.length() < 10) {
            return "";
        }
        // Characters 5 to 9 are the month and day of a yyyy-MM-dd prefix.
        return time.substring(5, 10) + "更新";
    }

    /** A size in bytes as "1.5M". */
    public static String formatValue(String size) {
        // 3145728 bytes give 3145728 / 1048576 = 3.0, shown as "3.0M". The decimal mark follows
        // the default locale.
        return String.format("%.1fM", NumberUtils.toNumber(size) / 1048576.0);
    }

    /** A duration in seconds as "02:05". */
    public static String formatValue(int seconds) {
        // Minutes are not capped, so 3700 seconds give 61 and 40, shown as "61:40".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String getLocalPath(AudioItem item) {
        // Names the file after columnId and audioId, while buildPath names it after id, so the two
        // give different files for the same item.
        return MUSIC_DIR + File.separator + item.columnId + "_" + item.audioId + ".mp3";
    }

    public static String buildPath(AudioItem item) {
        return MUSIC_DIR + File.separator + item.id + ".mp3";
    }

    public static boolean fileExists(AudioItem item) {
        return item != null && !TextUtils.isEmpty(item.localPath) && new File(item.localPath).exists();
    }

    /** Order 1: newest update first. */
    public static void sortItems(List<AudioItem> items, int order) {
        // Compares updateTime as text, b against a. With order 1 the larger string comes first,
        // which is the newest for yyyy-MM-dd HH:mm:ss times, and -1 reverses this. A null time
        // compares as the text "null".
        Collections.sort(items, (a, b) -> order * String.valueOf(b.updateTime).compareTo(String.valueOf(a.updateTime)));
    }

    public static void saveItems(List<AudioItem> items, int order) {
        sortItems(items, order);
    }

    public static boolean isPlayingLocal(AudioItem item) {
        // True only when this object is the current item, the player is playing, and the player's
        // path is this item's file rather than its address.
        return item == MusicManager.getInstance().getCurrentItem() && MusicPlayer.isPlaying() && item.localPath != null
                && item.localPath.equals(MusicPlayer.getPath());
    }

    public static boolean isPlayingOnline(AudioItem item) {
        return item == MusicManager.getInstance().getCurrentItem() && MusicPlayer.isPlaying() && item.audioUrl != null
                && item.audioUrl.equals(MusicPlayer.getPath());
    }

    /** The app's own broadcast permission is the package name, a dot and the permission's name. */
    public static String getPermissionPrefix(Context context) {
        return context.getPackageName() + ".";
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }
}
