/*
 * Keeps the latest home page advert column both in memory and in preferences. loadCache first
 * takes the stored answer, then asks the server; a response that parses replaces both copies and
 * is passed, on the main thread, to every registered handler. Handlers stay registered until clear
 * drops all of them.
 */
package app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.ui.model.stock.JpNewsVo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.base.net.packet.ResponseListener;
import app.net.http.InvokeHandler;
import app.net.packet.ByteResponse;
import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.util.PrefsHelper;

/**
 * The home page's advert column (a JpNewsVo): the last answer is kept, and loadCache asks
 * ADVERTISING_IMAGES_URL again; the pages waiting for it (InvokeHandler) hear each new column.
 */
public final class EventCenter {
    private static final EventCenter INSTANCE = new EventCenter();
    /**
     * The preference key holding the raw text of the last answer that parsed.
     */
    private static final String CACHE_KEY = "HOME_AD_NEWS";

    /**
     * CopyOnWriteArrayList lets the main thread loop over the handlers while others are added or
     * cleared, with no ConcurrentModificationException.
     */
    private final List<InvokeHandler> handlers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile so that a column set in the response callback is seen by getAdNews on any thread;
     * it stays null until a cached or fresh column parses.
     */
    private volatile JpNewsVo adNews;

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public JpNewsVo getAdNews() {
        return adNews;
    }

    public void addInvokeHandler(InvokeHandler handler) {
        handlers.add(handler);
    }

    /** The page is gone: its handlers are dropped. */
    public void clear() {
        handlers.clear();
    }

    public void loadCache(final Context context) {
        final PrefsHelper prefs = PrefsHelper.getInstance(context);
        // A stored answer is shown at once; an empty or unreadable one leaves the current column
        // as it is.
        JpNewsVo cached = parse(prefs.getString(CACHE_KEY));
        if (cached != null) {
            adNews = cached;
        }
        NetRequest request = new NetRequest();
        request.setUrl(context.getString(R.string.ADVERTISING_IMAGES_URL));
        request.setCallback(new ResponseListener() {
            @Override
            public void handleResponse(NetRequest req, NetResponse response) {
                // A response of another type, or one without data, is ignored and changes nothing.
                if (!(response instanceof ByteResponse) || ((ByteResponse) response).getData() == null) {
                    return;
                }
                String text = new String(((ByteResponse) response).getData(), StandardCharsets.UTF_8);
                JpNewsVo vo = parse(text);
                if (vo != null) {
                    adNews = vo;
                    // The text is stored only after it parses, so the cache never holds an answer
                    // that parse rejects.
                    prefs.putString(CACHE_KEY, text);
                    // Handlers run on the main looper, in the order they were added.
                    mainHandler.post(() -> {
                        for (InvokeHandler h : handlers) {
                            h.invoke(vo);
                        }
                    });
                }
            }
        });
        NetworkManager.getInstance().sendRequest(request);
    }

    /**
     * Returns null for empty text or when the JSON constructor or decodeHome throws, so callers
     * need only a null check.
     */
    private static JpNewsVo parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JpNewsVo vo = new JpNewsVo();
            vo.decodeHome(new JSONObject(text));
            return vo;
        } catch (Exception e) {
            return null;
        }
    }
}
