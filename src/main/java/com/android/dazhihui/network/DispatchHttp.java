package com.android.dazhihui.network;

import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.network.packet.BinaryResponse;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.DispatchAddr;

import shared.client.app.net.DispatchListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Tests one HTTP dispatch host: a GET of the host's address (on the HTTP server NetworkManager is
 * pointed at), timed out as the request says. An answer goes to the dispatch listener (host, port,
 * and the dispatch host asked) and then to the request's own listener; a timeout or failure goes
 * to the request. cancel() drops a test still running, so only the latest one reports.
 */
public class DispatchHttp {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DispatchListener listener;
    private NioRequest request;
    private DispatchAddr dispatchAddr;
    private volatile int generation;

    public void setDispatchListener(DispatchListener listener) {
        this.listener = listener;
    }

    public void setRequest(NioRequest request) {
        this.request = request;
    }

    public void setDispatchAddr(DispatchAddr dispatchAddr) {
        this.dispatchAddr = dispatchAddr;
    }

    /** The dispatch host as configured (trimmed), or null before setDispatchAddr. */
    public String getHost() {
        return dispatchAddr == null || dispatchAddr.host == null ? null : dispatchAddr.host.trim();
    }

    /** The address the test goes to, as the request records it. */
    public String getAddress() {
        return getHost();
    }

    public void cancel() {
        generation++;
    }

    public void start() {
        final String host = getHost();
        final NioRequest req = request;
        if (host == null || req == null) {
            return;
        }
        req.setAddress(host);
        final int run = ++generation;
        Thread thread = new Thread(() -> test(host, req, run), "dispatch-http");
        thread.setDaemon(true);
        thread.start();
    }

    private void test(String host, NioRequest req, int run) {
        try {
            URL url = new URL(host.startsWith("http") ? host : "http://" + host);
            HttpURLConnection c = (HttpURLConnection) new URL(NetworkManager.localUrl(url.toString())).openConnection();
            c.setConnectTimeout((int) req.getTimeout());
            c.setReadTimeout((int) req.getTimeout());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    body.write(b, 0, n);
                }
            } finally {
                c.disconnect();
            }
            int port = url.getPort() > 0 ? url.getPort() : url.getDefaultPort();
            BinaryResponse response = new BinaryResponse(body.toByteArray());
            mainHandler.post(() -> {
                if (run != generation) {
                    return;
                }
                if (listener == null || listener.onResult(url.getHost(), port, host)) {
                    req.deliverResponse(response);
                }
            });
        } catch (SocketTimeoutException e) {
            mainHandler.post(() -> {
                if (run == generation) {
                    req.deliverTimeout();
                }
            });
        } catch (Exception e) {
            mainHandler.post(() -> {
                if (run == generation) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                    req.deliverException(e);
                }
            });
        }
    }
}
