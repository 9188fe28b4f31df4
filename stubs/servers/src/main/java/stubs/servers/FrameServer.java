// Stand-in server for tests: the socket framing shared by QuoteServer and TradeServer, as
// com.android.dazhihui.network.NetworkManager writes and reads it.
// Start: java -cp <test classes> stubs.servers.StubServers [quotePort tradePort httpPort]; in tests StubServers.start(0, 0, 0).
package stubs.servers;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Accepts connections on localhost; each frame (int length of the rest, int sequence, short type,
 * payload) is answered by one frame of the same sequence and type whose payload answer() computes.
 * A null answer sends nothing. A push that answer() leaves in conn[1] follows the reply under sequence 0
 * (no request's). Numbers big-endian, strings an unsigned short byte length + UTF-8.
 */
abstract class FrameServer implements AutoCloseable {
    private final ServerSocket server;

    FrameServer(int port, String name) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, name);
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return server.getLocalPort();
    }

    /** The payload of the reply to one request packet; conn is per-connection state. */
    abstract byte[] answer(Object[] conn, int type, In in);

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Object[] conn = new Object[2]; // [1]: a push {type, payload} to send after the reply, under sequence 0
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                int length = in.readInt();
                int seq = in.readInt();
                int type = in.readShort();
                byte[] payload = new byte[length - 6];
                in.readFully(payload);
                byte[] reply;
                try {
                    reply = answer(conn, type, new In(payload));
                } catch (RuntimeException e) {
                    reply = new byte[0];
                }
                if (reply != null) {
                    out.writeInt(6 + reply.length);
                    out.writeInt(seq);
                    out.writeShort(type);
                    out.write(reply);
                    out.flush();
                }
                if (conn[1] instanceof Object[]) {
                    Object[] push = (Object[]) conn[1];
                    conn[1] = null;
                    byte[] data = (byte[]) push[1];
                    out.writeInt(6 + data.length);
                    out.writeInt(0);
                    out.writeShort((Integer) push[0]);
                    out.write(data);
                    out.flush();
                }
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** Reads a request payload; past its end numbers read 0 and strings "". */
    static final class In {
        final ByteBuffer b;

        In(byte[] data) {
            b = ByteBuffer.wrap(data);
        }

        int remaining() {
            return b.remaining();
        }

        int u8() {
            return b.remaining() >= 1 ? b.get() & 0xFF : 0;
        }

        int i16() {
            return b.remaining() >= 2 ? b.getShort() : 0;
        }

        int i32() {
            return b.remaining() >= 4 ? b.getInt() : 0;
        }

        long i64() {
            return b.remaining() >= 8 ? b.getLong() : 0;
        }

        String str() {
            int n = b.remaining() >= 2 ? b.getShort() & 0xFFFF : 0;
            byte[] s = new byte[Math.min(n, b.remaining())];
            b.get(s);
            return new String(s, StandardCharsets.UTF_8);
        }

        String[] strs() {
            String[] r = new String[Math.max(0, i16())];
            for (int i = 0; i < r.length; i++) {
                r[i] = str();
            }
            return r;
        }
    }

    /** Writes a reply payload the way app.net.packet.PacketReader reads it. */
    static final class Out {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream d = new DataOutputStream(bytes);

        Out u8(int v) {
            bytes.write(v);
            return this;
        }

        Out i16(int v) {
            bytes.write(v >> 8);
            bytes.write(v);
            return this;
        }

        Out i32(int v) {
            try {
                d.writeInt(v);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        Out i64(long v) {
            return i32((int) (v >> 32)).i32((int) v);
        }

        Out f32(float v) {
            return i32(Float.floatToIntBits(v));
        }

        Out str(String s) {
            byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
            i16(b.length);
            bytes.write(b, 0, b.length);
            return this;
        }

        /** A zigzag base-128 varint (readVarLong, readCompactInt). */
        Out var(long v) {
            long z = (v << 1) ^ (v >> 63);
            while ((z & ~0x7FL) != 0) {
                bytes.write((int) (z & 0x7F) | 0x80);
                z >>>= 7;
            }
            bytes.write((int) z);
            return this;
        }

        /** A large quantity packed into an int: mantissa in the low 30 bits times 16^(top 2 bits). */
        Out packed(long v) {
            int e = 0;
            while (v >= (1L << 30) && e < 3) {
                v >>= 4;
                e++;
            }
            return i32((int) (Math.min(v, (1L << 30) - 1) | ((long) e << 30)));
        }

        Out raw(byte[] b) {
            bytes.write(b, 0, b.length);
            return this;
        }

        byte[] bytes() {
            return bytes.toByteArray();
        }
    }
}
