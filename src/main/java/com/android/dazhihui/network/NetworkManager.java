package com.android.dazhihui.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.packet.NetRequest;
import app.net.packet.ResponsePacket;
import app.notification.PushManager;

/**
 * Sends requests to the quote and the trade server, one socket each, opened on first use and
 * again after an error. Frame, both ways: int length of the rest, int sequence number, short
 * type id, payload. Each RequestPacket of a request goes as one frame under the request's number;
 * the server answers each with one frame of the same number and type (quote replies reach the
 * listener as ResponsePackets, every trade server reply, the key exchange's too, as a
 * TradeResponse), all on the main thread. A request not fully answered within its time-out gets
 * handleTimeout; a broken socket netException.
 * Addresses: system properties dzh.quote.host/dzh.quote.port and dzh.trade.host/dzh.trade.port,
 * default 127.0.0.1:7001 and 127.0.0.1:7002; a socket to an address no longer configured is replaced.
 * A NetRequest with a url is an HTTP call instead: its path and query go to the base address of
 * system property dzh.http.base (default http://127.0.0.1:7003), whatever host the url names; the
 * body comes back as a BinaryResponse, an error status as netException.
 * Each time the quote server is reached again after a first connection (reconnect, or a new
 * request after a broken socket), the market listeners and push listeners are told on the main
 * thread, and ask for their data anew.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    private final Connection quote = new Connection("quote", 7001);
    private final Connection trade = new Connection("trade", 7002);
    private final ExecutorService http = Executors.newFixedThreadPool(4);
    private final List<MarketDispatchListener> marketListeners = new CopyOnWriteArrayList<>();
    private final List<PushListener> pushListeners = new CopyOnWriteArrayList<>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile boolean autoReconnect = true;
    private volatile long userToken;

    /** Told when the quote server is reached again: the screen asks for its data anew. */
    /** Told on the main thread when the quote connection is lost (false) or opened again (true). */
    public interface ConnectionListener {
        void onLoginChanged(boolean connected);
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private void notifyConnection(boolean connected) {
        mainHandler.post(() -> {
            for (ConnectionListener listener : connectionListeners) {
                listener.onLoginChanged(connected);
            }
        });
    }

    public interface MarketDispatchListener {
        void finishMarketDispatch();
    }

    public interface MarketListener extends MarketDispatchListener {
    }

    /** Told like MarketDispatchListener; implementers override the one of these they name. */
    public interface PushListener {
        default void onDispatchFinished() {
        }

        default void onPush() {
        }

        default void refreshPage() {
        }

        default void refreshIfVisible() {
        }
    }

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    private NetworkManager() {
        timer.scheduleWithFixedDelay(this::checkTimeouts, 500, 500, TimeUnit.MILLISECONDS);
    }

    private static final class Pending {
        final Request request;
        final Connection connection;
        final long deadline;
        int remaining;

        Pending(Request request, Connection connection) {
            this.request = request;
            this.connection = connection;
            this.deadline = System.currentTimeMillis() + request.getTimeout();
            this.remaining = request.getPackets().size();
        }
    }

    public void sendRequest(Request request) {
        String url = request instanceof NetRequest ? ((NetRequest) request).getUrl() : null;
        if (request == null || url == null && request.getPackets().isEmpty()) {
            return;
        }
        int seq = sequence.incrementAndGet();
        request.setRunning(true);
        if (url != null) {
            pending.put(seq, new Pending(request, null));
            http.execute(() -> call(seq, (NetRequest) request));
            return;
        }
        Connection connection = request instanceof TradeRequest ? trade : quote;
        pending.put(seq, new Pending(request, connection));
        connection.send(seq, request);
    }

    public void send(Request request) {
        sendRequest(request);
    }

    /** Forgets a request's outstanding replies. */
    public void cancelPending(Request request) {
        pending.values().removeIf(p -> p.request == request);
    }

    /** The trade server's connection is up (trade queries go there). */
    public boolean isTradeServer() {
        return trade.isOpen();
    }

    /** A pushed packet answers the request: it no longer waits for its own reply (no time-out). */
    public void deliverResponse(Request request, Response response) {
        cancelPending(request);
    }

    /** A trade login restarts the trade packets' numbering: the trade server's replies still due are forgotten. */
    public void cancelPending() {
        pending.values().removeIf(p -> p.connection == trade);
    }

    /** Forgets every reply still due, the quote server's and the HTTP calls' too. */
    public void cancelAll() {
        pending.clear();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public boolean isConnected() {
        return quote.isOpen();
    }

    /** ConnectivityManager's type of the active network (1 = Wi-Fi), -1 when there is none. */
    public int getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null ? -1 : info.getType();
    }

    public void addMarketDispatchListener(MarketDispatchListener listener) {
        if (listener != null && !marketListeners.contains(listener)) {
            marketListeners.add(listener);
        }
    }

    public void removeMarketDispatchListener(MarketDispatchListener listener) {
        marketListeners.remove(listener);
    }

    public void registerMarketDispatchListener(MarketDispatchListener listener) {
        addMarketDispatchListener(listener);
    }

    public void unregisterMarketDispatchListener(MarketDispatchListener listener) {
        removeMarketDispatchListener(listener);
    }

    public void addMarketListener(MarketDispatchListener listener) {
        addMarketDispatchListener(listener);
    }

    public void removeMarketListener(MarketDispatchListener listener) {
        removeMarketDispatchListener(listener);
    }

    public void registerMarketListener(MarketDispatchListener listener) {
        addMarketDispatchListener(listener);
    }

    public void unregisterMarketListener(MarketDispatchListener listener) {
        removeMarketDispatchListener(listener);
    }

    public void addPushListener(PushListener listener) {
        if (listener != null && !pushListeners.contains(listener)) {
            pushListeners.add(listener);
        }
    }

    public void removePushListener(PushListener listener) {
        pushListeners.remove(listener);
    }

    public void addListener(PushListener listener) {
        addPushListener(listener);
    }

    public void removeListener(PushListener listener) {
        removePushListener(listener);
    }

    /** Drops the quote connection (after a new server list); with now, connects again at once. */
    public void reconnect(boolean now) {
        resetConnection();
        if (now) {
            quote.reopen();
        }
    }

    private void onQuoteReconnected() {
        notifyConnection(true);
        mainHandler.post(() -> {
            for (MarketDispatchListener listener : marketListeners) {
                listener.finishMarketDispatch();
            }
            for (PushListener listener : pushListeners) {
                listener.onDispatchFinished();
                listener.onPush();
                listener.refreshPage();
                listener.refreshIfVisible();
            }
        });
    }

    /** Back in front: the quote connection lost meanwhile is opened again (unless turned off). */
    public void onAppForeground() {
        if (autoReconnect && !quote.isOpen()) {
            quote.reopen();
        }
    }

    /** Whether onAppForeground reopens a lost quote connection (the trade login screen turns it off). */
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /** The session token the quote server gave the signed-in user; 0 after logout. */
    public void setUserToken(long token) {
        this.userToken = token;
    }

    public void resetConnection() {
        quote.close(new IOException("reset"));
    }

    public void resetTradeConnection() {
        trade.close(new IOException("reset"));
    }

    public void disconnect() {
        resetConnection();
        resetTradeConnection();
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) DzhApplication.getApplicationInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private void checkTimeouts() {
        long now = System.currentTimeMillis();
        for (Iterator<Pending> it = pending.values().iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.deadline < now) {
                it.remove();
                p.request.setRunning(false);
                mainHandler.post(p.request::deliverTimeout);
            }
        }
    }

    private void onReply(Connection connection, int seq, int type, byte[] payload) {
        Pending p = pending.get(seq);
        if (p == null && connection == quote) {
            // no request's reply: the quote server's push, read by the push channel (the market channel's types by it)
            ResponsePacket push = new ResponsePacket(type, payload, false);
            boolean market = type == 2946 || type == 2978 || type == 2915;
            mainHandler.post(() -> { if (market) PushManager.getInstance().addMarketPushListener(push); else PushManager.getInstance().addPushListener(push); });
            return;
        }
        if (p == null || p.connection != connection) {
            return;
        }
        if (--p.remaining <= 0) {
            pending.remove(seq);
            p.request.setRunning(false);
        }
        if (connection == trade) {
            TradeResponse response = new TradeResponse(new RequestPacket(type, payload));
            mainHandler.post(() -> p.request.deliverResponse(response));
        } else {
            ResponsePacket response = new ResponsePacket(type, payload, false);
            mainHandler.post(() -> p.request.deliverResponse(response));
        }
    }

    private void call(int seq, NetRequest request) {
        BinaryResponse response = null;
        Exception error = null;
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(localUrl(request.getUrl())).openConnection();
            c.setConnectTimeout((int) request.getTimeout());
            c.setReadTimeout((int) request.getTimeout());
            if (request.getParams() != null) {
                for (Map.Entry<String, String> header : request.getParams().entrySet()) {
                    c.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getContentType() != null) {
                c.setRequestProperty("Content-Type", request.getContentType());
            }
            if (request.isPost()) {
                byte[] body = request.getBody();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                try (OutputStream o = c.getOutputStream()) {
                    o.write(body == null ? new byte[0] : body);
                }
            }
            int status = c.getResponseCode();
            if (status >= 400) {
                InputStream err = c.getErrorStream();
                if (err != null) {
                    err.close();
                }
                throw new IOException("HTTP " + status + " " + request.getUrl());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            response = new BinaryResponse(bytes.toByteArray());
        } catch (IOException | RuntimeException e) {
            error = e;
            if (c != null) {
                c.disconnect();
            }
        }
        if (pending.remove(seq) == null) {
            return;
        }
        request.setRunning(false);
        if (response != null) {
            BinaryResponse r = response;
            mainHandler.post(() -> request.deliverResponse(r));
        } else if (error instanceof SocketTimeoutException) {
            mainHandler.post(request::deliverTimeout);
        } else {
            Exception e = error;
            mainHandler.post(() -> request.deliverException(e));
        }
    }

    /** The configured address of the server a request goes to (trade for a TradeRequest, else quote), whatever the caller names. */
    public static InetSocketAddress localAddress(Request request) {
        return request instanceof TradeRequest ? address("trade", 7002) : address("quote", 7001);
    }

    private static InetSocketAddress address(String name, int defaultPort) {
        return new InetSocketAddress(System.getProperty("dzh." + name + ".host", "127.0.0.1"), Integer.getInteger("dzh." + name + ".port", defaultPort));
    }

    /** The url's path and query on the configured HTTP base address. */
    public static String localUrl(String url) {
        String rest = url.trim().replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", "");
        return System.getProperty("dzh.http.base", "http://127.0.0.1:7003") + (rest.startsWith("/") ? "" : "/") + rest;
    }

    private void onBroken(Connection connection, Exception e) {
        if (connection == quote) {
            notifyConnection(false);
        }
        for (Iterator<Pending> it = pending.values().iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.connection == connection) {
                it.remove();
                p.request.setRunning(false);
                mainHandler.post(() -> p.request.deliverException(e));
            }
        }
    }

    /** One server's socket: frames are written on its own thread and read by a reader thread. */
    private final class Connection {
        private final String name;
        private final int defaultPort;
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        private Socket socket;
        private InetSocketAddress server;
        private DataOutputStream out;
        private int opened;

        Connection(String name, int defaultPort) {
            this.name = name;
            this.defaultPort = defaultPort;
        }

        synchronized boolean isOpen() {
            return socket != null && !socket.isClosed();
        }

        void send(int seq, Request request) {
            writer.execute(() -> {
                try {
                    DataOutputStream o = open();
                    synchronized (o) {
                        for (RequestPacket packet : request.getPackets()) {
                            byte[] data = packet.getData();
                            o.writeInt(6 + data.length);
                            o.writeInt(seq);
                            o.writeShort(packet.getType());
                            o.write(data);
                        }
                        o.flush();
                    }
                } catch (IOException e) {
                    close(e);
                }
            });
        }

        void reopen() {
            writer.execute(() -> {
                try {
                    open();
                } catch (IOException e) {
                    close(e);
                }
            });
        }

        private synchronized DataOutputStream open() throws IOException {
            InetSocketAddress address = address(name, defaultPort);
            if (isOpen() && address.equals(server)) {
                return out;
            }
            if (!address.equals(server)) {
                if (isOpen()) {
                    socket.close(); // replies still due from the old server end in their time-outs
                }
                server = address;
                opened = 0; // another server: this is its first connection, not a reconnect
            }
            Socket s = new Socket();
            s.connect(address, 10000);
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
            Thread reader = new Thread(() -> read(s), "net-" + name);
            reader.setDaemon(true);
            reader.start();
            if (this == quote && opened++ > 0) {
                onQuoteReconnected();
            }
            return out;
        }

        private void read(Socket s) {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    int length = in.readInt();
                    int seq = in.readInt();
                    int type = in.readShort();
                    byte[] payload = new byte[length - 6];
                    in.readFully(payload);
                    onReply(this, seq, type, payload);
                }
            } catch (IOException e) {
                synchronized (this) {
                    if (socket != s) {
                        return;
                    }
                }
                close(e);
            }
        }

        void close(Exception cause) {
            synchronized (this) {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
                socket = null;
                out = null;
            }
            onBroken(this, cause);
        }
    }
}
