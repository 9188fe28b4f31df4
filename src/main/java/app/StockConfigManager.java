/*
 * Keeps five JSON configuration documents and refreshes them over the network. Each document sits
 * in a ConfigHolder that holds a server copy (data) and a bundled asset copy (fileData). The
 * constructor fills every holder from the local cache and then from assets. Lookups call
 * refreshIfNeeded, which sends a type 3200 request carrying the held version and the file name.
 * Replies arrive through the ResponseListener callbacks, are matched to the holder's latest
 * request, decoded and cached, and then announced to weakly held ChangeListeners, while lookups
 * fall back to the asset copy when the server copy lacks an entry.
 */
package app;

import android.util.Pair;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.FileInfo;
import com.android.dazhihui.ui.model.stock.FutureStatisticsConfig;
import com.android.dazhihui.ui.model.stock.IndexComponentConfig;
import com.android.dazhihui.ui.model.stock.StockTypeAndTradeStatus;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketIndexConfigEntity;
import com.android.dazhihui.ui.model.stock.market.SelfIndexStockConfigEntity;

import app.zip.Decompressor;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.ObjectUtils;
import app.util.StockPredicates;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class StockConfigManager implements ResponseListener {
    public static volatile StockConfigManager instance;
    public ConfigHolder<FutureStatisticsConfig> futureConfig = new ConfigHolder<>("qhdbtj.json", FutureStatisticsConfig.class);
    public ConfigHolder<IndexComponentConfig> indexConfig = new ConfigHolder<>("zscfg.json", IndexComponentConfig.class);
    public ConfigHolder<StockTypeAndTradeStatus> stockTypeConfig = new ConfigHolder<>("zqlxzt.json", StockTypeAndTradeStatus.class);
    /**
     * Pairs of tag and weak listener reference; a caller must keep its own strong reference to the
     * listener, or the entry is pruned once the listener is collected.
     */
    public final List<Pair<String, WeakReference<ChangeListener>>> listeners = new ArrayList();
    /**
     * This holder and the next use alwaysRefresh, so every refreshIfNeeded call on them sends a
     * request.
     */
    public ConfigHolder<MarketIndexConfigEntity> globalIndexConfig = new ConfigHolder<>("global_index_config.json", MarketIndexConfigEntity.class, true);
    public ConfigHolder<SelfIndexStockConfigEntity> selfIndexConfig = new ConfigHolder<>("zxzs_index_config.json", SelfIndexStockConfigEntity.class, true);

    public interface ChangeListener {
        void onChange();
    }

    public class ConfigHolder<T extends FileInfo> {
        // Request on every access instead of once a day
        public boolean alwaysRefresh;
        /**
         * Latest valid copy from the cache or the server; its time field holds the fetch time in
         * milliseconds and its crc field the version it arrived with.
         */
        public T data;
        public Class<T> dataType;
        // Copy bundled in the assets
        public T fileData;
        public String fileName;
        /**
         * True from sendRequest until the matching reply or failure; it blocks repeat requests for
         * holders without alwaysRefresh.
         */
        public boolean loading;
        /**
         * The most recent request sent; replies to older requests are ignored by comparing against
         * it.
         */
        public NioRequest request;
        /**
         * Sent with each request; 0 when no valid cached copy exists.
         */
        public int version;

        public ConfigHolder(String fileName, Class<T> dataType) {
            this.fileName = fileName;
            this.dataType = dataType;
        }

        public ConfigHolder(String fileName, Class<T> dataType, boolean alwaysRefresh) {
            this.fileName = fileName;
            this.dataType = dataType;
            this.alwaysRefresh = alwaysRefresh;
        }
    }

    public StockConfigManager() {
        List<ConfigHolder<?>> list = new ArrayList<>();
        list.add(this.futureConfig);
        list.add(this.indexConfig);
        list.add(this.stockTypeConfig);
        list.add(this.globalIndexConfig);
        list.add(this.selfIndexConfig);
        // Each holder reads its cache and its asset here, so the first getInstance call does file
        // I/O on the calling thread.
        for (ConfigHolder<?> e : list) {
            loadCache(e);
        }
    }

    public static StockConfigManager getInstance() {
        if (instance == null) {
            synchronized (StockConfigManager.class) {
                if (instance == null) {
                    instance = new StockConfigManager();
                }
            }
        }
        return instance;
    }

    public final void addListener(String tag, ChangeListener listener) {
        boolean exists = false;
        // Scanning also prunes dead references but stops at the first match, so dead entries after
        // it remain until a later scan.
        Iterator<Pair<String, WeakReference<ChangeListener>>> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            Pair<String, WeakReference<ChangeListener>> pair = iterator.next();
            WeakReference<ChangeListener> ref = pair.second;
            ChangeListener existing = ref != null ? ref.get() : null;
            if (existing == null) {
                iterator.remove();
            } else if (ObjectUtils.equalsSafe(pair.first, tag) && existing == listener) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            this.listeners.add(new Pair<>(tag, new WeakReference(listener)));
        }
    }

    public void registerStockTypeListener(ChangeListener listener) {
        addListener("zqlxzt.json", listener);
    }

    public IndexComponentConfig.ConfigItem getPlateIndexItem(StockVo stock) {
        if (stock.getType() != 0) {
            return null;
        }
        // The refresh only starts a request, so the search below uses whatever data is held at
        // this moment.
        refreshIndexConfig();
        IndexComponentConfig.ConfigItem item = findItem(this.indexConfig.data, "PLATEINDEX");
        // With no server copy, or a server copy without the entry, the lookup falls back to the
        // asset copy.
        return item == null ? findItem(this.indexConfig.fileData, "PLATEINDEX") : item;
    }

    public IndexComponentConfig.ConfigItem getIndexItem(StockVo stock) {
        if (stock.getType() != 0) {
            return null;
        }
        refreshIndexConfig();
        String code = stock.getCode();
        if (code == null) {
            return null;
        }
        IndexComponentConfig.ConfigItem item = findItem(this.indexConfig.data, code);
        return item == null ? findItem(this.indexConfig.fileData, code) : item;
    }

    /**
     * Returns the first non-null item whose code equals the given one; code must be non-null
     * because equals is called on it.
     */
    public final IndexComponentConfig.ConfigItem findItem(IndexComponentConfig data, String code) {
        List<IndexComponentConfig.ConfigItem> items;
        if (!(data == null || (items = data.items) == null)) {
            for (IndexComponentConfig.ConfigItem item : items) {
                if (!(item == null || !code.equals(item.code))) {
                    return item;
                }
            }
        }
        return null;
    }

    public void refreshIndexConfig() {
        refreshIfNeeded(this.indexConfig);
    }

    public StockTypeAndTradeStatus getStockTypeStatus() {
        // Read before the refresh starts, so the result is the copy held before any request this
        // call sends; the new copy reaches registerStockTypeListener callers later.
        StockTypeAndTradeStatus data = this.stockTypeConfig.data;
        refreshIfNeeded(this.stockTypeConfig);
        return data;
    }

    public void refreshFutureConfig() {
        refreshIfNeeded(this.futureConfig);
    }

    public final <T extends FileInfo> void loadCache(ConfigHolder<T> holder) {
        T data = null;
        try {
            data = DzhApplication.getApplicationInstance().getDataHelper().readCache(holder.fileName, TypeToken.get(holder.dataType));
        } catch (Exception e) {
        }
        // An unreadable or invalid cache leaves data null and version 0, so the next request sends
        // version 0.
        if (data == null || !data.isValid()) {
            holder.data = null;
            holder.version = 0;
        } else {
            holder.data = data;
            holder.version = data.crc;
        }
        loadFromAssets(holder);
    }

    public final <T extends FileInfo> void loadFromAssets(ConfigHolder<T> holder) {
        InputStream is = null;
        String json = null;
        try {
            is = DzhApplication.getApplicationInstance().getAssets().open(holder.fileName);
            // The whole asset is read in one call sized by available(); a missing or empty asset,
            // or unparsable JSON, leaves fileData null.
            int size = is.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                is.read(buffer);
                json = new String(buffer);
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        } catch (Exception e2) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e3) {
                }
            }
        } catch (Throwable th) {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e4) {
                }
            }
            throw th;
        }
        T data = null;
        if (json != null) {
            try {
                Gson parser = new Gson();
                Class<T> cls = holder.dataType;
                data = parser.fromJson(json, cls);
            } catch (Exception e6) {
                data = null;
            }
        }
        holder.fileData = data;
    }

    /**
     * The tag is not compared, so every live listener is called for any holder's update, on the
     * thread that delivered the reply.
     */
    public final void notifyChanged(String tag) {
        Iterator<Pair<String, WeakReference<ChangeListener>>> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            Pair<String, WeakReference<ChangeListener>> pair = iterator.next();
            WeakReference<ChangeListener> ref = pair.second;
            ChangeListener listener = ref != null ? ref.get() : null;
            if (listener == null) {
                iterator.remove();
            } else {
                listener.onChange();
            }
        }
    }

    public boolean isFutureStock(StockVo stock) {
        // Only types accepted by StockPredicates, or type 5, reach the config check; all other
        // types return false without a refresh.
        if (!StockPredicates.isTypeSevenEightSeventeen(stock.getType())) {
            if (stock.getType() != 5) {
                return false;
            }
        }
        refreshFutureConfig();
        // Uses the first two characters only when the code is longer than two, so "AB123" checks
        // "AB" and a two-character code never matches.
        String code = stock.getCode().length() > 2 ? stock.getCode().substring(0, 2) : null;
        return code != null && this.futureConfig.data != null && this.futureConfig.data.market != null && this.futureConfig.data.market.contains(code);
    }

    public final void refreshIfNeeded(ConfigHolder<?> holder) {
        // alwaysRefresh holders send even while a request is pending; the newer request replaces
        // holder.request, so the older reply is dropped.
        if (holder.alwaysRefresh) {
            sendRequest(holder);
            return;
        }
        // Other holders send at most once per calendar day: only when not loading and there is no
        // data or its fetch day differs from today.
        boolean needRequest = !holder.loading && (holder.data == null || isDateChanged(holder.data.time));
        if (needRequest) {
            sendRequest(holder);
        }
    }

    public final void sendRequest(ConfigHolder<?> holder) {
        String tag = "sendRequest\t" + holder.fileName;
        // Cleared in handleResponse or onRequestFailed for this request only.
        holder.loading = true;
        NioRequest request = new NioRequest();
        RequestPacket packet = new RequestPacket(3200);
        packet.writeInt(holder.version);
        packet.writeString(holder.fileName);
        request.setPacket(packet);
        request.setListener(this);
        request.setTag(holder);
        holder.request = request;
        NetworkManager.getInstance().send(request);
    }

    public final boolean isDateChanged(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Compares calendar days in the default time zone, not elapsed time: a fetch at 23:59 is
        // stale at 00:01, while one from 01:00 is still fresh at 21:00 the same day.
        return !sdf.format(new Date()).equals(sdf.format(new Date(time)));
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (response instanceof ResponsePacket) {
            Object tag = request.getAttachment();
            ConfigHolder<?> holder = tag instanceof ConfigHolder ? (ConfigHolder) tag : null;
            // Replies to anything but the holder's latest request are ignored, leaving loading as
            // that newer request set it.
            if (holder != null && holder.request == request) {
                ResponsePacket packet = (ResponsePacket) response;
                applyResponse(packet.getData(), packet.isCompressed(), holder);
                // Listeners are notified even when the reply carried no new content or failed to
                // parse.
                notifyChanged(holder.fileName);
                holder.loading = false;
            }
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        onRequestFailed(request);
    }

    @Override
    public void netException(NetRequest2 request, Exception e) {
        onRequestFailed(request);
    }

    public final <T extends FileInfo> void applyResponse(ResponsePacket.ResponseData data, boolean compressed, ConfigHolder<T> holder) {
        int version = 0;
        byte[] content = null;
        // Body layout: an int version, then an int that must be positive for content to follow,
        // then a byte block.
        if (!(data == null || data.data == null || data.data.length <= 0)) {
            PacketReader reader = new PacketReader(data.data);
            try {
                version = reader.readInt();
                if (reader.readInt() > 0) {
                    content = reader.readBytes();
                    if (compressed) {
                        try {
                            // If decompression throws, the raw bytes are kept and parsed as they
                            // are.
                            content = Decompressor.decompress(content);
                        } catch (Exception e1) {
                        }
                    }
                }
            } catch (Exception e2) {
            }
            reader.close();
            T config = null;
            if (content != null) {
                try {
                    config = new Gson().fromJson(new String(content), holder.dataType);
                } catch (Exception e3) {
                }
            }
            // Only a parsed object that passes isValid replaces the held data; otherwise the
            // previous data and version stay, and their old time keeps the holder due for refresh.
            if (config != null && config.isValid()) {
                config.time = System.currentTimeMillis();
                holder.data = config;
                config.crc = version;
                holder.version = version;
                // A holder named bxConfig.json stays in memory only; others are written to the
                // cache that loadCache reads at startup.
                if (!"bxConfig.json".equals(holder.fileName)) {
                    DzhApplication.getApplicationInstance().getDataHelper().writeCache(holder.fileName, config);
                    return;
                }
                return;
            }
            return;
        }
        // Empty reply: the cached copy is still current, so mark it as fetched now
        if (holder.data != null && holder.data.crc > 0) {
            holder.data.time = System.currentTimeMillis();
        }
    }

    public final void onRequestFailed(NetRequest2 request) {
        Object tag = request.getAttachment();
        ConfigHolder<?> holder = tag instanceof ConfigHolder ? (ConfigHolder) tag : null;
        // Only the current request clears loading; data is untouched, so the next lookup retries.
        if (holder != null && holder.request == request) {
            holder.loading = false;
        }
    }
}
