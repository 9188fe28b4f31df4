/*
 * Shares daily K-line requests per stock code among several observers and batches the network
 * sends. registerObserver creates or widens a KLineEntry, queues its code while it still needs
 * data, and replays any data it already holds. updatePending restarts a 50 ms delayed message, so
 * RefreshHandler runs requestPending once after a burst of changes, sending one request per queued
 * code. Responses reach the entry through its KLineResponseHandler, which parses them, stores the
 * rows or offset and notifies that entry's observers.
 */
package app.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

import app.net.packet.NetRequest;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.util.PriceFormatter;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class KLineRequestHub {
    public static final KLineRequestHub INSTANCE = new KLineRequestHub();
    /**
     * Keyed by code. The shown code never removes an entry, so its data and offset outlive its
     * last observer and are reused on the next registration.
     */
    public final HashMap<String, KLineEntry> entries = new HashMap<>();
    /**
     * Each code appears at most once, and it is queued only after its entry is stored, so
     * requestPending always finds an entry.
     */
    public final List<String> pendingKeys = new ArrayList<>();
    public final RefreshHandler handler = new RefreshHandler(this);

    public interface KLineObserver {
        void onData(int[][] data, int count);
    }

    /**
     * Any message it receives, whatever its what value, flushes the pending codes.
     */
    public static class RefreshHandler extends Handler {
        public KLineRequestHub owner;

        public RefreshHandler(KLineRequestHub owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            flushPending(this.owner);
        }
    }

    /**
     * Per-code state: data holds the parsed rows, offset holds the 2939 result or -1 while
     * unknown, and startDate with lookback gives the range still wanted. active means that range
     * is not yet covered.
     */
    public static class KLineEntry {
        public String code;
        public int[][] data;
        public int lookback;
        public List<KLineObserver> observers = new ArrayList<>();
        public int offset;
        public NioRequest request;
        public KLineResponseHandler responseHandler;
        public boolean active;
        public int startDate;

        public KLineEntry(KLineObserver observer, String code, int count, int startDate, int lookback) {
            addObserver(observer);
            this.code = code;
            this.offset = count;
            this.responseHandler = new KLineResponseHandler(this);
            this.startDate = startDate;
            this.lookback = lookback;
            this.active = true;
        }

        public static int getOffset(KLineEntry entry) {
            return entry.offset;
        }

        public static int[][] getData(KLineEntry entry) {
            return entry.data;
        }

        public static NioRequest getRequest(KLineEntry entry) {
            return entry.request;
        }

        public boolean isActive() {
            return this.active;
        }

        public void addObserver(KLineObserver observer) {
            if (!this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }

        public void removeObserver(KLineObserver observer) {
            this.observers.remove(observer);
        }

        /**
         * Only widens the range. With start 100 and lookback 10 (reaching 90), a call with 100 and
         * 20 reaches 80 and reactivates the entry, while 95 and 3 does not.
         */
        public void updateRange(int startDate, int lookback) {
            int currentStart = this.startDate;
            if (startDate > currentStart || startDate - lookback < currentStart - this.lookback) {
                this.active = true;
                this.startDate = startDate;
                this.lookback = lookback;
            }
        }

        public void onResponse(boolean success, int nid, Object result) {
            int totalCount;
            if (success) {
                if (nid == 2944) {
                    this.data = (int[][]) result;
                } else if (nid == 2939) {
                    this.offset = (Integer) result;
                }
            }
            // Observers are notified only once both rows and a non-negative offset exist, so the
            // two parts of a combined answer may arrive in either order. A failed part still
            // renotifies with the values already stored.
            if (this.data != null && this.offset >= 0) {
                if (this.data.length > 0) {
                    totalCount = this.data[this.data.length - 1][0];
                } else {
                    totalCount = 0;
                }
                // Deactivates the entry when the newest row's first column is at least startDate
                // and the oldest row's first column lies more than lookback below it, so later
                // registrations in that range send nothing.
                if (totalCount >= this.startDate && this.data[0][0] < totalCount - this.lookback) {
                    this.active = false;
                }
                notifyObservers();
            }
        }

        /**
         * Asks for the day period over calcDays days, and adds a 2939 request to the same
         * NioRequest only while offset is unknown. The request is kept so the handler can ignore
         * answers to any other request.
         */
        public void sendRequest() {
            RequestPacket kLineRequest = new RequestPacket(2944);
            kLineRequest.writeString(this.code);
            kLineRequest.writeByte(KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue());
            kLineRequest.writeShort(0);
            kLineRequest.writeInt(calcDays(this.startDate, this.lookback));
            kLineRequest.writeByte(2);
            NioRequest request = new NioRequest(kLineRequest);
            request.setDescription("2944-\u6e2f\u80a1\u901a" + this.code);
            request.setListener(this.responseHandler);
            if (this.offset < 0) {
                RequestPacket countRequest = new RequestPacket(2939);
                countRequest.writeString(this.code);
                request.addRequest(countRequest);
            }
            NetworkManager.getInstance().sendRequest(request);
            this.request = request;
            new StringBuilder("request \u6e2f\u80a1\u901a ").append(this.code);
        }

        // Days from startDate (yyyyMMdd, GMT+8) until now, plus the given lookback.
        public final int calcDays(int startDate, int days) {
            // A startDate of -1 means no start date, so only the given count is used.
            if (startDate == -1) {
                return days;
            }
            Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based,
            // hence the -1, and the time of day stays at the current time.
            instance.set(1, startDate / 10000);
            instance.set(2, ((startDate % 10000) / 100) - 1);
            instance.set(5, startDate % 100);
            // Whole elapsed days, rounded down, plus days plus 1: a start three and a half days
            // ago with days 5 gives 3 + 5 + 1 = 9.
            return (int) ((((System.currentTimeMillis() - instance.getTimeInMillis()) / 1000) / 3600) / 24) + days + 1;
        }

        public final void notifyObservers() {
            for (KLineObserver observer : this.observers) {
                observer.onData(this.data, this.offset);
            }
        }
    }

    public static class KLineResponseHandler implements ResponseListener {
        public KLineEntry entry;

        public KLineResponseHandler(KLineEntry entry) {
            this.entry = entry;
        }

        @Override
        public void handleResponse(NetRequest request, NetResponse response) {
            // Only answers to the entry's latest request are used; earlier sends are ignored.
            if (request == KLineEntry.getRequest(this.entry) && (response instanceof ResponsePacket)) {
                ResponsePacket packet = (ResponsePacket) response;
                ResponsePacket.ResponseData data = packet.getData();
                if (data.type == 2939) {
                    int result = -1;
                    try {
                        // A parse exception is swallowed and leaves -1, which onResponse receives
                        // as a failure.
                        result = parseCountResponse(data.content);
                    } catch (Exception e) {
                    }
                    this.entry.onResponse(result >= 0, data.type, result);
                } else if (data.type == 2944) {
                    int[][] result2 = null;
                    try {
                        result2 = parseKLineResponse(data.content);
                    } catch (Exception e2) {
                    }
                    this.entry.onResponse(result2 != null, data.type, result2);
                }
            }
        }

        // Walks the 2939 packet fields and returns the second byte field.
        public final int parseCountResponse(byte[] bytes) {
            // Null or empty content gives -1, which handleResponse treats as a failed count.
            if (bytes == null || bytes.length == 0) {
                return -1;
            }
            PacketReader reader = new PacketReader(bytes);
            reader.readString();
            reader.readString();
            int[] fields = {reader.readByte(), reader.readByte(), reader.readShort(), reader.readInt(), reader.readInt(),
                    reader.readInt(), reader.readInt(), reader.readInt()};
            int decimals = fields[1];
            reader.readByte();
            reader.readInt();
            reader.readByte();
            reader.readShort();
            PriceFormatter.formatPrice(fields[4], decimals);
            PriceFormat.formatValue(fields[5], decimals);
            reader.readInt();
            reader.readString();
            reader.readShort();
            reader.readByte();
            reader.readLong();
            reader.readShort();
            reader.close();
            return fields[1];
        }

        public final int[][] parseKLineResponse(byte[] bytes) {
            PacketReader reader = new PacketReader(bytes);
            int period = reader.readByte();
            int num = reader.readShort();
            if (num <= 0) {
                return null;
            }
            // Each row has 8 columns. Columns 0 to 4 are copied as read. Column 5 is the
            // decodeLong result divided by 10000, so 1234567 becomes 123, and column 6 is divided
            // by 100. Column 7 is filled only when the period byte is 1 and stays 0 otherwise.
            int[][] data = (int[][]) Array.newInstance(int.class, num, 8);
            long[] amounts = new long[num];
            long[] nums = new long[num];
            for (int i = 0; i < num; i++) {
                data[i][0] = reader.readInt();
                data[i][1] = reader.readInt();
                data[i][2] = reader.readInt();
                data[i][3] = reader.readInt();
                data[i][4] = reader.readInt();
                amounts[i] = PriceFormat.decodeLong(reader.readInt());
                data[i][5] = (int) (amounts[i] / 10000);
                nums[i] = PriceFormat.decodeLong(reader.readInt());
                data[i][6] = (int) (nums[i] / 100);
                if (period == 1) {
                    data[i][7] = reader.readInt();
                }
            }
            reader.close();
            return data;
        }

        @Override
        public void handleTimeout(NetRequest request) {
            // Reports both parts as failed. Nothing new is stored, but observers are still
            // renotified if earlier rows and an offset exist.
            if (request == KLineEntry.getRequest(this.entry)) {
                this.entry.onResponse(false, 2939, -1);
                this.entry.onResponse(false, 2944, null);
            }
        }

        @Override
        public void netException(NetRequest request, Exception ignore) {
            if (request == KLineEntry.getRequest(this.entry)) {
                this.entry.onResponse(false, 2939, -1);
                this.entry.onResponse(false, 2944, null);
            }
        }
    }

    /**
     * A negative offset means the caller has no count, and the hub falls back to the entry's
     * stored one.
     */
    public static class RequestKey {
        public String code;
        public int lookback;
        public int offset;
        public int startDate;

        public RequestKey(String code, int startDate, int lookback, int offset) {
            this.code = code;
            this.startDate = startDate;
            this.lookback = lookback;
            this.offset = offset;
        }
    }

    public static KLineRequestHub getInstance() {
        return INSTANCE;
    }

    public static void flushPending(KLineRequestHub instance) {
        instance.requestPending();
    }

    public void registerObserver(KLineObserver observer, RequestKey key) {
        if (!TextUtils.isEmpty(key.code)) {
            KLineEntry entry = this.entries.get(key.code);
            int count = key.offset;
            // A negative request takes the entry's known offset, or -1 if there is none, which
            // makes sendRequest add the 2939 request. This count only seeds a new entry; an
            // existing entry keeps its own offset.
            if (count < 0) {
                if (entry == null || KLineEntry.getOffset(entry) < 0) {
                    count = -1;
                } else {
                    count = KLineEntry.getOffset(entry);
                }
            }
            if (entry == null) {
                entry = new KLineEntry(observer, key.code, count, key.startDate, key.lookback);
                this.entries.put(key.code, entry);
            } else {
                entry.updateRange(key.startDate, key.lookback);
                entry.addObserver(observer);
            }
            // An inactive entry already covers the range, so the observer only gets the stored
            // data replayed below.
            if (entry.isActive()) {
                updatePending(key.code, true);
            }
            if (KLineEntry.getOffset(entry) >= 0 && KLineEntry.getData(entry) != null && KLineEntry.getData(entry).length > 0) {
                // The replay runs synchronously inside this call, before any flush.
                observer.onData(KLineEntry.getData(entry), KLineEntry.getOffset(entry));
            }
            new StringBuilder("registerObserver ").append(observer.hashCode());
        }
    }

    public final void requestPending() {
        for (String code : this.pendingKeys) {
            this.entries.get(code).sendRequest();
        }
        this.pendingKeys.clear();
    }

    /**
     * Adding and removing both restart the delay, so the flush happens 50 ms after the last
     * change. Removing the last queued code still schedules a flush, which then sends nothing.
     */
    public final void updatePending(String code, boolean add) {
        if (add) {
            if (!this.pendingKeys.contains(code)) {
                this.pendingKeys.add(code);
            }
        } else {
            this.pendingKeys.remove(code);
        }
        this.handler.removeMessages(100);
        this.handler.sendEmptyMessageDelayed(100, 50);
    }

    /**
     * The code leaves the pending queue once its entry has no observers, or when it has no entry
     * at all.
     */
    public void unregisterObserver(KLineObserver observer, String code) {
        if (!TextUtils.isEmpty(code)) {
            KLineEntry entry = this.entries.get(code);
            if (entry != null) {
                entry.removeObserver(observer);
            }
            if (entry == null || entry.observers.isEmpty()) {
                updatePending(code, false);
            }
            new StringBuilder("unregisterObserver ").append(observer.hashCode());
        }
    }
}
