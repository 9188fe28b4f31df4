/*
 * Builds one TLS context on first use and shares it for the life of the process, then uses it for
 * blocking HTTPS form POSTs. post opens the connection and installs that context's socket factory
 * when the scheme is HTTPS. It then sends the UTF-8 body and reads the whole reply as UTF-8 text.
 * Any failure ends in null, and the connection is closed on every path.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/** The TLS context the app's own HTTPS connections use (system trust), and a blocking form POST over it. */
public final class TrustedSocketFactories {
    private static SSLContext sslContext;

    private TrustedSocketFactories() {
    }

    public static synchronized SSLContext getSslContext() {
        if (sslContext == null) {
            try {
                sslContext = SSLContext.getInstance("TLS");
                // Null arguments make JSSE use its default key managers, the platform's default
                // trust store and its default random source.
                sslContext.init(null, null, null);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return sslContext;
    }

    /** POSTs the form body and returns the reply text, or null when the request fails. Call off the main thread. */
    public static String post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(getSslContext().getSocketFactory());
            }
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including other 2xx codes, returns null, the same as a thrown
            // error, so callers cannot tell the two apart.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream(); ByteArrayOutputStream buf = new ByteArrayOutputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) buf.write(b, 0, n);
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
