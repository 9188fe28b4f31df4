package app.trade;

import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import app.net.packet.PacketReader;

/**
 * Raw bytes of a trade packet body: read in order (as PacketReader) or written in order (big-endian, as
 * RequestPacket writes), e.g. the D-protocol key exchange. Its statics render a trade reply as text:
 * "\u000121004=" and "\u000121000=" function id, "\u000121000=" record count (the first row's 21000, else the rows), then every field as "\u0001key=value", ending
 * with "\u0001", the form the screens search for a field ("\u00013801=").
 */
public class PacketBuffer extends PacketReader {
    private static String cached;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public PacketBuffer() {
        super(new byte[0]);
    }

    public PacketBuffer(byte[] data) {
        super(data);
    }

    public void write(byte[] data) {
        if (data != null) {
            bytes.write(data, 0, data.length);
        }
    }

    public void writeBytes(byte[] data) {
        write(data);
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }

    public byte[] toByteArray() {
        return toBytes();
    }

    public static String decodeText(byte[] body) {
        TradePacket packet = TradePacket.parse(body);
        Hashtable<String, String>[] rows = packet.getRows();
        StringBuilder sb = new StringBuilder();
        sb.append("\u000121004=").append(packet.getFunctionId());
        sb.append("\u000121000=").append(packet.getFunctionId());
        sb.append("\u000121000=").append(rows.length > 0 && rows[0].containsKey("21000") ? rows[0].get("21000") : rows.length);
        for (Hashtable<String, String> row : rows) {
            for (Map.Entry<String, String> field : row.entrySet()) {
                sb.append('\u0001').append(field.getKey()).append('=').append(field.getValue());
            }
        }
        return sb.append('\u0001').toString();
    }

    public static String toText(byte[] body) {
        return decodeText(body);
    }

    public static String decode(byte[] body) {
        return decodeText(body);
    }

    public static String decodeString(byte[] body) {
        return decodeText(body);
    }

    public static String encode(byte[] body) {
        return decodeText(body);
    }

    public static String readHeader(byte[] body) {
        return decodeText(body);
    }

    /** Keeps the text of the latest reply (the appropriateness answers) and returns it. */
    public static String cache(byte[] body) {
        cached = decodeText(body);
        return cached;
    }
}
