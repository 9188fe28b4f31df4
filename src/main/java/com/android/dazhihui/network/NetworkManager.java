package com.android.dazhihui.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.packet.ResponsePacket;

/**
 * Sends requests to the quote and the trade server, one socket each, opened on first use and
 * again after an error. Frame, both ways: int length of the rest, int sequence number, short
 * type id, payload. Each RequestPacket of a request goes as one frame under the request's number;
 * the server answers each with one frame of the same number and type (quote replies reach the
 * listener as ResponsePackets, trade replies as TradeResponses), all on the main thread. A request
 * not fully answered within its time-out gets handleTimeout; a broken socket netException.
 * Addresses: system properties dzh.quote.host/dzh.quote.port and dzh.trade.host/dzh.trade.port,
 * default 127.0.0.1:7001 and 127.0.0.1:7002.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final AtomicInteger sequence = new AtomicInteger();
    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    private final Connection quote = new Connection("quote", 7001);
    private final Connection trade = new Connection("trade", 7002);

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
        if (request == null || request.getPackets().isEmpty()) {
            return;
        }
        Connection connection = request instanceof TradeRequest ? trade : quote;
        int seq = sequence.incrementAndGet();
        request.setRunning(true);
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

    public void cancelPending() {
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
                mainHandler.post(p.request::deliverTimeout);
            }
        }
    }

    private void onReply(Connection connection, int seq, int type, byte[] payload) {
        Pending p = pending.get(seq);
        if (p == null || p.connection != connection) {
            return;
        }
        if (--p.remaining <= 0) {
            pending.remove(seq);
            p.request.setRunning(false);
        }
        if (type == RequestPacket.TYPE_TRADE && connection == trade) {
            TradeResponse response = new TradeResponse(new RequestPacket(type, payload));
            mainHandler.post(() -> p.request.deliverResponse(response));
        } else {
            ResponsePacket response = new ResponsePacket(type, payload, false);
            mainHandler.post(() -> p.request.deliverResponse(response));
        }
    }

    private void onBroken(Connection connection, Exception e) {
        for (Iterator<Pending> it = pending.values().iterator(); it.hasNext(); ) {
            Pending p = it.next();
            if (p.connection == connection) {
                it.remove();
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
        private DataOutputStream out;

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

        private synchronized DataOutputStream open() throws IOException {
            if (isOpen()) {
                return out;
            }
            String host = System.getProperty("dzh." + name + ".host", "127.0.0.1");
            int port = Integer.getInteger("dzh." + name + ".port", defaultPort);
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), 10000);
            socket = s;
            out = new DataOutputStream(s.getOutputStream());
            Thread reader = new Thread(() -> read(s), "net-" + name);
            reader.setDaemon(true);
            reader.start();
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
