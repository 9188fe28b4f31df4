package app.net.packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads a reply payload field by field, in the order the server wrote them: big-endian numbers,
 * strings as an unsigned short byte length plus UTF-8, byte blocks as an int
 * length plus bytes, compact/compressed/var numbers as zigzag base-128 varints. Reading past the
 * end throws BufferUnderflowException.
 */
public class PacketReader {
    private final ByteBuffer in;

    public PacketReader(byte[] data) {
        in = ByteBuffer.wrap(data == null ? new byte[0] : data);
    }

    public int readInt() {
        return in.getInt();
    }

    public int readSignedInt() {
        return in.getInt();
    }

    public long readUnsignedInt() {
        return in.getInt() & 0xFFFFFFFFL;
    }

    public short readShort() {
        return in.getShort();
    }

    public short readSignedShort() {
        return in.getShort();
    }

    public int readUnsignedShort() {
        return (in.getShort() & 0xFFFF);
    }

    public int readCount() {
        return (in.getShort() & 0xFFFF);
    }

    public int readByte() {
        return in.get();
    }

    public int readUnsignedByte() {
        return (in.get() & 0xFF);
    }

    /** A one-byte character field. */
    public char readChar() {
        return (char) (in.get() & 0xFF);
    }

    /** A price as the server writes it: an int scaled by the stock's decimals. */
    public int readPrice() {
        return in.getInt();
    }

    public byte readByteValue() {
        return in.get();
    }

    /** A reply's flag word (int): each set bit says that its optional block follows. */
    public int readFlags() {
        return in.getInt();
    }

    /** Skips a byte block (int length plus bytes). */
    public void skipBlock() {
        readBytes();
    }

    public boolean readBoolean() {
        return in.get() != 0;
    }

    public long readLong() {
        return in.getLong();
    }

    public long readInt64() {
        return in.getLong();
    }

    public long readLongValue() {
        return in.getLong();
    }

    public long readAmountLong() {
        return in.getLong();
    }

    public float readFloat() {
        return in.getFloat();
    }

    public double readDouble() {
        return in.getDouble();
    }

    public String readString() {
        return new String(readBytes(readUnsignedShort()), StandardCharsets.UTF_8);
    }

    /** A short count, then that many strings. */
    public String[] readStringArray() {
        String[] values = new String[readUnsignedShort()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readString();
        }
        return values;
    }

    /** A short count, then that many ints. */
    public int[] readIntArray() {
        int[] values = new int[readUnsignedShort()];
        for (int i = 0; i < values.length; i++) {
            values[i] = readInt();
        }
        return values;
    }

    /** Passes over a string field. */
    public void skip() {
        readBytes(readUnsignedShort());
    }

    public void skipField() {
        skip();
    }

    /** Passes over a reply's leading string field (code, name). */
    public void skipHeader() {
        skip();
    }

    public byte[] readBytes() {
        return readBytes(in.getInt());
    }

    public byte[] readBytes(int length) {
        byte[] b = new byte[length];
        in.get(b);
        return b;
    }

    public long readVarLong() {
        long raw = 0;
        int shift = 0;
        int b;
        do {
            b = (in.get() & 0xFF);
            raw |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return (raw >>> 1) ^ -(raw & 1);
    }

    public long readCompressedLong() {
        return readVarLong();
    }

    public int readCompactInt() {
        return (int) readVarLong();
    }

    public int readCompressedInt() {
        return (int) readVarLong();
    }

    /** A ratio field (PE, PB, DDZ): a signed int scaled by 100. */
    public int readRatio() {
        return in.getInt();
    }

    /** A plain int value field (market values, counts). */
    public int readValue() {
        return in.getInt();
    }

    /** A trailing int that older replies leave out: throws BufferUnderflowException when absent. */
    public int readOptionalInt() {
        return in.getInt();
    }

    /** A volume as an unsigned int. */
    public long readVolume() {
        return readUnsignedInt();
    }

    /** A long written as a base-128 varint. */
    public long readPackedLong() {
        return readVarLong();
    }

    public long readExtendedLong() {
        return in.getLong();
    }

    public long readUnsignedLong() {
        return in.getLong();
    }

    public long readRateLong() {
        return in.getLong();
    }

    public int getPosition() {
        return in.position();
    }

    /** A reply's status byte (2 = data follows; 1 = an error code and message follow). */
    public int getStatus() {
        return readUnsignedByte();
    }

    public int readCode() {
        return readInt();
    }

    public int available() {
        return in.remaining();
    }

    public void close() {
        in.position(in.limit());
    }

    public void release() {
        close();
    }

    public void finish() {
        close();
    }

    public void end() {
        close();
    }
}
