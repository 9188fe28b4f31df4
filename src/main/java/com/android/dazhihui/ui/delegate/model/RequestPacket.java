package com.android.dazhihui.ui.delegate.model;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collection;

/**
 * One packet of the socket protocol: a type id and a payload written field by field, big-endian
 * (strings as an unsigned short byte length plus UTF-8, string/int arrays as a short count then
 * the items). NetworkManager frames it on the wire. A trade packet (TYPE_TRADE) carries the bytes
 * of a TradePacket; the trade server's reply comes back the same way (PacketResponse.getPacket()).
 */
public class RequestPacket {
    public static final int TYPE_TRADE = 12;

    private final int type;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private Object tag;
    private String description;

    public RequestPacket() {
        this(0);
    }

    public RequestPacket(int type) {
        this.type = type;
    }

    public RequestPacket(byte[] data) {
        this(TYPE_TRADE, data);
    }

    public RequestPacket(int type, byte[] data) {
        this.type = type;
        write(data);
    }

    /** A reply packet the caller may read: present and with a payload; otherwise the user is told. */
    public static boolean isValid(RequestPacket packet, Context context) {
        boolean valid = packet != null && packet.getData().length > 0;
        if (!valid && context != null) {
            Toast.makeText(context, "\u7f51\u7edc\u6570\u636e\u5f02\u5e38", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    public static boolean isValid(RequestPacket packet) {
        return isValid(packet, null);
    }

    public static boolean checkValid(RequestPacket packet, Context context) {
        return isValid(packet, context);
    }

    public static boolean checkResponse(RequestPacket packet, Context context) {
        return isValid(packet, context);
    }

    public static boolean check(RequestPacket packet, Context context) {
        return isValid(packet, context);
    }

    public static boolean checkResult(RequestPacket packet, Context context) {
        return isValid(packet, context);
    }

    public static boolean checkPacket(RequestPacket packet, Context context) {
        return isValid(packet, context);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static byte[] sessionKey;
    private static int sessionVersion;
    private static int userType;
    private static int sessionNo;

    /** Forgets the trade session's key before a new login handshake. */
    public static void reset() {
        sessionKey = null;
        sessionVersion = 0;
        sessionNo = 0;
    }

    /** Keeps the key (and version / server id) that the login handshake agreed. */
    public static void saveKey(byte[] key, int version) {
        sessionKey = key;
        sessionVersion = version;
    }

    public static void setSessionKey(byte[] key, int version) {
        saveKey(key, version);
    }

    /** The session number that the SM connection's D0 reply gave (field 1208). */
    public static void setSessionNo(int no) {
        sessionNo = no;
    }

    /** This device's id as the int the phone login sends (hash of the device id). */
    public static int getHostId() {
        String id = android.provider.Settings.Secure.getString(com.blankj.utilcode.util.Utils.getApp().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return id == null ? 0 : id.hashCode();
    }

    public static void saveUserType(int type) {
        userType = type;
    }

    public static byte[] randomBytes(int length) {
        byte[] b = new byte[length];
        RANDOM.nextBytes(b);
        return b;
    }

    public static int nextRandom() {
        return RANDOM.nextInt();
    }

    /** Seconds since the epoch, as the handshake's checksum seed. */
    public static int getTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The text's GBK bytes cut or zero-padded to exactly {@code length} bytes. */
    public static byte[] toFixedBytes(String text, int length) {
        byte[] b = (text == null ? "" : text).getBytes(Charset.forName("GBK"));
        return Arrays.copyOf(b, length);
    }

    public static byte[] padText(String text, int length) {
        return toFixedBytes(text, length);
    }

    public static boolean bytesEquals(byte[] a, byte[] b) {
        return a != null && Arrays.equals(a, b);
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return bytes.toByteArray();
    }

    public byte[] getBody() {
        return getData();
    }

    public byte[] getBytes() {
        return getData();
    }

    public byte[] getPayload() {
        return getData();
    }

    public byte[] getContent() {
        return getData();
    }

    public byte[] getBuffer() {
        return getData();
    }

    /** A note for logs, not sent. */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogTag(String description) {
        this.description = description;
    }

    public void setName(String description) {
        this.description = description;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void writeByte(int value) {
        bytes.write(value);
    }

    public void write(int value) {
        writeByte(value);
    }

    public void writeShort(int value) {
        bytes.write(value >> 8);
        bytes.write(value);
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeLong(long value) {
        try {
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(byte[] data) {
        if (data != null) {
            bytes.write(data, 0, data.length);
        }
    }

    public void writeString(String value) {
        byte[] b = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        writeShort(b.length);
        write(b);
    }

    public void write(String value) {
        writeString(value);
    }

    /** The kind byte a 3001/3002 wrapper starts with (3 for the new-style sub-commands). */
    public void setFlag(int flag) {
        writeByte(flag);
    }

    /**
     * Carries {@code sub} inside this wrapper packet the way the server frames its records back:
     * the sub-command id, the byte length of what follows, the flag short, the tag int, the body.
     */
    public void addSubPacket(RequestPacket sub, int flag, int tag) {
        byte[] body = sub.getData();
        writeShort(sub.type);
        writeShort(2 + 4 + body.length);
        writeShort(flag);
        writeInt(tag);
        write(body);
    }

    public void attach(RequestPacket sub, int flag, int tag) {
        addSubPacket(sub, flag, tag);
    }

    /** A sub-packet carrying no tag. */
    public void addSubPacket(RequestPacket sub, int flag) {
        addSubPacket(sub, flag, 0);
    }

    /** A string too long for a short length (json bodies): an int byte count, then the UTF-8 bytes. */
    public void writeLongString(String value) {
        byte[] b = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        writeInt(b.length);
        write(b);
    }

    public void writeStringArray(String[] values) {
        writeShort(values == null ? 0 : values.length);
        if (values != null) {
            for (String value : values) {
                writeString(value);
            }
        }
    }

    public void writeStringVector(Collection<String> values) {
        writeStringArray(values == null ? null : values.toArray(new String[0]));
    }

    public void writeIntArray(int[] values) {
        writeShort(values == null ? 0 : values.length);
        if (values != null) {
            for (int value : values) {
                writeInt(value);
            }
        }
    }

    /** The stock code, written as a string. */
    /** The subtype short that a 2990/2955 request body starts with. */
    public void setSubType(int subType) {
        writeShort(subType);
    }

    /** The int mask of the fields each record of the reply carries (after the subtype). */
    public void setFieldMask(int mask) {
        writeInt(mask);
    }

    /** The long mask of the fields a 3329-style reply carries. */
    public void setFieldMask(long mask) {
        writeLong(mask);
    }

    public void setCodes(Collection<String> codes) {
        writeStringVector(codes);
    }

    public void setCode(String code) {
        writeString(code);
    }

    /** Where the wanted rows start, written as a short. */
    public void setStartIndex(int index) {
        writeShort(index);
    }

    /** The K-line period a K-line or indicator request asks for, written as a byte. */
    public void setPeriodType(int type) {
        writeByte(type);
    }

    /** The point a 2942 minute request resumes from, written as a short. */
    public void setIndex(int index) {
        writeShort(index);
    }

    /** How many rows are wanted, written as a short. */
    public void setCount(int count) {
        writeShort(count);
    }

    public void putString(String value) {
        writeString(value);
    }

    public void putByte(int value) {
        writeByte(value);
    }

    public void putShort(int value) {
        writeShort(value);
    }

    public void putInt(int value) {
        writeInt(value);
    }

    public void putLong(long value) {
        writeLong(value);
    }

    @Override
    public String toString() {
        return type + ":" + bytes.size() + (description != null ? " " + description : "");
    }

    public void setPacketName(String name) {
        setDescription(name);
    }

    public void setLabel(String name) {
        setDescription(name);
    }
}
