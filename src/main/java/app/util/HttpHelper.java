/*
 * Sends url-encoded form POSTs on a shared cached thread pool and passes the UTF-8 reply body, or
 * null, to the caller's callback. The callback runs on the pool thread after the connection is
 * closed, so a caller that touches views must post back to the main thread itself.
 */
package app.util;

import com.android.dazhihui.network.NetworkManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Form POSTs off the main thread; the reply body (null when the request fails) goes to the callback on that thread. */
public final class HttpHelper {

    public interface Callback {
        void onResult(String result);
    }

    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent posts do not wait
     * for one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private HttpHelper() {
    }

    public static void post(final String url, final List<Map.Entry<String, String>> params,
                            final Map<String, String> headers, final Callback callback) {
        EXECUTOR.execute(() -> {
            String result = null;
            HttpURLConnection conn = null;
            try {
                StringBuilder body = new StringBuilder();
                // Pairs keep their list order, and a null value is sent as empty: [(a,1),(b,null)]
                // becomes a=1&b=. A null params list throws here, is caught, and ends as a null
                // result.
                for (Map.Entry<String, String> e : params) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
                conn = (HttpURLConnection) new URL(NetworkManager.localUrl(url)).openConnection();
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(15000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Caller headers are set after Content-Type, so a header with that name replaces
                // the default.
                if (headers != null) {
                    for (Map.Entry<String, String> h : headers.entrySet()) {
                        conn.setRequestProperty(h.getKey(), h.getValue());
                    }
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Only status 200 reads the body; any other code, 204 included, leaves the result
                // null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = conn.getInputStream(); ByteArrayOutputStream buf = new ByteArrayOutputStream()) {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) != -1) buf.write(b, 0, n);
                        result = new String(buf.toByteArray(), StandardCharsets.UTF_8);
                    }
                }
            } catch (Exception e) {
                // Any failure, including a timeout from the 10 s connect or 15 s read limit,
                // yields null and still reaches the callback.
                result = null;
            } finally {
                if (conn != null) conn.disconnect();
            }
            if (callback != null) callback.onResult(result);
        });
    }
}
