package shared.client.app.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import app.net.packet.ResponsePacket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Tests one socket host: connects to ip:port (that is, to the server NetworkManager is pointed at), sends the request's packets framed as the quote
 * connection frames them (int length, int sequence, short type, body) and waits for the first
 * reply frame. An answer goes to the speed listener and then to the request's own listener; a
 * timeout or failure goes to the request as a timeout or an exception.
 */
public class NetworkSettings {

    public interface SpeedListener {
        /** Returns false when the answer is no longer wanted. */
        boolean onResult(String host, int port, String msg);
    }

    public String ip;
    public int port;
    /** The dispatch host as configured, which the answer carries back. */
    public String dispatchHost;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SpeedListener speedListener;
    private NioRequest request;

    public NetworkSettings(Context context) {
        this.context = context;
    }

    public void setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    public void setDispatchHost(String dispatchHost) {
        this.dispatchHost = dispatchHost;
    }

    public void setRequest(NioRequest request) {
        this.request = request;
    }

    public void setAddress(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public void start() {
        final String host = ip;
        final int hostPort = port;
        final String asked = dispatchHost;
        final NioRequest req = request;
        if (host == null || req == null) {
            return;
        }
        req.setAddress(host + ":" + hostPort);
        Thread thread = new Thread(() -> test(host, hostPort, asked, req), "dispatch-test");
        thread.setDaemon(true);
        thread.start();
    }

    /** A failed test: the request hears the exception. */
    public void onException(Exception ex) {
        NioRequest req = request;
        if (req != null) {
            mainHandler.post(() -> req.deliverException(ex));
        }
    }

    private void test(String host, int hostPort, String asked, NioRequest req) {
        int timeout = (int) req.getTimeout();
        try (Socket socket = new Socket()) {
            socket.connect(NetworkManager.localAddress(req), timeout);
            socket.setSoTimeout(timeout);
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            for (RequestPacket packet : req.getPackets()) {
                byte[] data = packet.getData();
                out.writeInt(6 + data.length);
                out.writeInt(0);
                out.writeShort(packet.getType());
                out.write(data);
            }
            out.flush();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            int length = in.readInt();
            in.readInt();
            int type = in.readShort();
            byte[] payload = new byte[length - 6];
            in.readFully(payload);
            ResponsePacket response = new ResponsePacket(type, payload, false);
            mainHandler.post(() -> {
                if (speedListener == null || speedListener.onResult(host, hostPort, asked)) {
                    req.deliverResponse(response);
                }
            });
        } catch (SocketTimeoutException e) {
            mainHandler.post(req::deliverTimeout);
        } catch (IOException | RuntimeException e) {
            onException(e);
        }
    }
}
