package com.android.dazhihui.ui.delegate.model;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import app.net.packet.PacketReader;

/**
 * A trade function call or its reply: a function id ("12376"), an error code (0 = success) with
 * its message, and rows of numbered fields ("1026" -> value). A request's fields are row 0; the
 * rows of a batch request (beginRows, beginRow i ... endRow, endRows) follow it as rows 1..n.
 * Bytes: string function id, int error code, string message, short row count, then per row a
 * short field count and (string key, string value) pairs, written as RequestPacket writes them.
 */
public class TradePacket {
    private final String functionId;
    private int errorCode;
    private String message = "";
    @SuppressWarnings("unchecked")
    private Hashtable<String, String>[] rows = new Hashtable[0];
    private int current;

    public TradePacket(String functionId) {
        this.functionId = functionId;
    }

    public static TradePacket parse(byte[] data) {
        try {
            PacketReader reader = new PacketReader(data);
            TradePacket packet = new TradePacket(reader.readString());
            packet.errorCode = reader.readInt();
            packet.message = reader.readString();
            packet.rowAt(reader.readUnsignedShort() - 1);
            for (Hashtable<String, String> row : packet.rows) {
                for (int f = reader.readUnsignedShort(); f > 0; f--) {
                    row.put(reader.readString(), reader.readString());
                }
            }
            return packet;
        } catch (RuntimeException e) {
            TradePacket broken = new TradePacket("");
            broken.errorCode = -1;
            broken.message = "\u4ea4\u6613\u6570\u636e\u89e3\u6790\u5931\u8d25";
            return broken;
        }
    }

    /** A packet kept as text by getRawContent (the saved account-type reply). */
    public static TradePacket create(String rawContent) {
        TradePacket packet = new TradePacket("");
        String[] lines = rawContent == null || rawContent.isEmpty() ? new String[0] : rawContent.split("\n");
        packet.rowAt(lines.length - 1);
        for (int r = 0; r < lines.length; r++) {
            for (String field : lines[r].split("\u0001")) {
                int eq = field.indexOf('=');
                if (eq > 0) {
                    packet.rows[r].put(field.substring(0, eq), field.substring(eq + 1));
                }
            }
        }
        return packet;
    }

    /** Replaces the rows by those of the text form (getRawContent), e.g. the decoded reply. */
    public void setContent(String rawContent) {
        rows = create(rawContent).rows;
    }

    /** The request's fields given ready in the text form. */
    public void setBuffer(CharSequence rawContent) {
        setContent(rawContent == null ? null : rawContent.toString());
    }

    public byte[] getBufferedData() {
        return toBytes();
    }

    /** The function key (field 21004) the request goes under. */
    public void setKey(String key) {
        put("21004", key);
    }

    /** The rows as text: per row each field as SOH, key, "=", value, then a closing SOH; rows end at a line break. */
    public String getRawContent() {
        StringBuilder text = new StringBuilder();
        for (int r = 0; r < rows.length; r++) {
            if (r > 0) {
                text.append('\n');
            }
            for (Map.Entry<String, String> field : rows[r].entrySet()) {
                text.append('\u0001').append(field.getKey()).append('=').append(field.getValue());
            }
            text.append('\u0001');
        }
        return text.toString();
    }

    /** The value of key in a reply's raw text (getRawContent); null when absent. */
    public String getHeaderValue(String rawContent, String key) {
        if (rawContent == null) {
            return null;
        }
        String mark = "\u0001" + key + "=";
        int start = rawContent.indexOf(mark);
        if (start < 0) {
            return null;
        }
        start += mark.length();
        int end = rawContent.indexOf('\u0001', start);
        return rawContent.substring(start, end < 0 ? rawContent.length() : end);
    }

    public String getExtraValue(String rawContent, String key) {
        return getHeaderValue(rawContent, key);
    }

    public String getExtra(String rawContent, String key) {
        return getHeaderValue(rawContent, key);
    }

    public String getBodyValue(String rawContent, String key) {
        return getHeaderValue(rawContent, key);
    }

    public String findField(String rawContent, String key) {
        return getHeaderValue(rawContent, key);
    }

    public String getValue(String rawContent, String key) {
        return getHeaderValue(rawContent, key);
    }

    public static TradePacket fromBytes(byte[] data) {
        return parse(data);
    }

    public static TradePacket fromData(byte[] data) {
        return parse(data);
    }

    public static TradePacket getFrom(byte[] data) {
        return parse(data);
    }

    public static TradePacket decode(byte[] data) {
        return parse(data);
    }

    public byte[] toByteArray() {
        return toBytes();
    }

    public byte[] toBytes() {
        RequestPacket out = new RequestPacket(RequestPacket.TYPE_TRADE);
        out.writeString(functionId);
        out.writeInt(errorCode);
        out.writeString(message);
        out.writeShort(rows.length);
        for (Map<String, String> row : rows) {
            out.writeShort(row.size());
            for (Map.Entry<String, String> field : row.entrySet()) {
                out.writeString(field.getKey());
                out.writeString(field.getValue());
            }
        }
        return out.getData();
    }

    public byte[] getData() {
        return toBytes();
    }

    public byte[] getRequestData() {
        return toBytes();
    }

    /** The rows that carry the first key, as a table of the given fields' values ("" when absent). */
    public String[][] getFieldTable(String... keys) {
        java.util.List<String[]> table = new java.util.ArrayList<>();
        for (Hashtable<String, String> row : rows) {
            if (keys.length > 0 && row.containsKey(keys[0])) {
                String[] values = new String[keys.length];
                for (int k = 0; k < keys.length; k++) {
                    String value = row.get(keys[k]);
                    values[k] = value == null ? "" : value;
                }
                table.add(values);
            }
        }
        return table.toArray(new String[0][]);
    }

    /** Adds the fields of a signature block ("\u0001key=value\u0001", as SmConnector.coSign returns it). */
    public void setSignature(String signature) {
        for (String field : signature == null ? new String[0] : signature.split("\u0001")) {
            int eq = field.indexOf('=');
            if (eq > 0) {
                put(field.substring(0, eq), field.substring(eq + 1));
            }
        }
    }

    public byte[] build() {
        return toBytes();
    }

    public byte[] getBytes() {
        return toBytes();
    }

    public byte[] getBuffer() {
        return toBytes();
    }

    public byte[] encode() {
        return toBytes();
    }

    public String getFunctionId() {
        return functionId;
    }

    public String getFunctionNo() {
        return functionId;
    }

    private Hashtable<String, String> rowAt(int index) {
        if (index >= rows.length) {
            rows = Arrays.copyOf(rows, index + 1);
            for (int i = 0; i < rows.length; i++) {
                if (rows[i] == null) {
                    rows[i] = new Hashtable<>();
                }
            }
        }
        return index < 0 ? null : rows[index];
    }

    /** Sets a field of the request, or of the batch row begun. */
    public TradePacket put(String key, Object value) {
        rowAt(current).put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    public TradePacket putParam(String key, Object value) {
        return put(key, value);
    }

    public TradePacket putRowValue(String key, Object value) {
        return put(key, value);
    }

    public TradePacket setRowField(String key, Object value) {
        return put(key, value);
    }

    public TradePacket setBatchField(String key, Object value) {
        return put(key, value);
    }

    /** Starts a batch of count rows after the request's fields. */
    public void beginRows(int count) {
        rowAt(count);
        current = 0;
    }

    public void beginBatch(int count) {
        beginRows(count);
    }

    public void beginRow(int index) {
        current = index + 1;
        rowAt(current);
    }

    public void endRow(int index) {
        current = 0;
    }

    public void endRows(int count) {
        current = 0;
    }

    public void endBatch(int count) {
        current = 0;
    }

    /**
     * Adds fields given as text (SOH-separated key=value) with their batch markers: 21000 the row
     * count, 21002/21003 a row's start and end, 21001 the batch's end.
     */
    public void setExtra(String text) {
        for (String field : text.split("\u0001")) {
            int eq = field.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = field.substring(0, eq);
            String value = field.substring(eq + 1);
            if (key.equals("21000")) {
                beginBatch(Integer.parseInt(value));
            } else if (key.equals("21002")) {
                beginRow(Integer.parseInt(value));
            } else if (key.equals("21003") || key.equals("21001")) {
                endRow(0);
            } else {
                put(key, value);
            }
        }
    }

    /** The reply's function id; null when the reply could not be read. */
    public String getHeader() {
        return functionId == null || functionId.isEmpty() ? null : functionId;
    }

    public byte[] buildTable() {
        return toBytes();
    }

    public byte[] buildRowRequest() {
        return toBytes();
    }

    public byte[] buildBatch() {
        return toBytes();
    }

    public byte[] buildBatchData() {
        return toBytes();
    }

    /** The rows themselves: sorting this array reorders the packet. */
    public Hashtable<String, String>[] getRows() {
        return rows;
    }

    /** Replaces the rows (null: none). */
    @SuppressWarnings("unchecked")
    public void setRows(Hashtable<String, String>[] rows) {
        this.rows = rows == null ? new Hashtable[0] : rows;
    }

    public TradePacket setRowValue(String key, Object value) {
        return put(key, value);
    }

    public TradePacket set(String key, Object value) {
        return put(key, value);
    }

    public TradePacket setString(String key, Object value) {
        return put(key, value);
    }

    public TradePacket putString(String key, Object value) {
        return put(key, value);
    }

    public TradePacket putValue(String key, Object value) {
        return put(key, value);
    }

    public TradePacket putInt(String key, Object value) {
        return put(key, value);
    }

    public TradePacket setInt(String key, Object value) {
        return put(key, value);
    }

    public TradePacket putField(String key, Object value) {
        return put(key, value);
    }

    public TradePacket setField(String key, Object value) {
        return put(key, value);
    }

    public TradePacket addField(String key, Object value) {
        return put(key, value);
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getCount() {
        return rows.length;
    }

    public int getRecordCount() {
        return rows.length;
    }

    /** The field keys of the row (none when the row is missing). */
    public String[] getFieldNames(int row) {
        return row >= 0 && row < rows.length && rows[row] != null ? rows[row].keySet().toArray(new String[0]) : new String[0];
    }

    /** The field's value in the row, or null when the row or field is missing. */
    public String getString(int row, String key) {
        return row >= 0 && row < rows.length && key != null && rows[row] != null ? rows[row].get(key) : null;
    }

    public String getString(int row, String key, String defaultValue) {
        String value = getString(row, key);
        return value == null ? defaultValue : value;
    }

    public String getOrDefault(int row, String key, String defaultValue) {
        return getString(row, key, defaultValue);
    }

    public String getString(String key) {
        return getString(0, key);
    }

    public String getValue(int row, String key) {
        return getString(row, key);
    }

    public String getValue(String key) {
        return getString(0, key);
    }

    public String get(int row, String key) {
        return getString(row, key);
    }

    public String getStringField(int row, String key) {
        return getString(row, key);
    }

    public String getFieldValue(String key) {
        return getString(0, key);
    }

    public String getFieldValue(int row, String key) {
        return getString(row, key);
    }

    public String getFieldAt(int row, String key) {
        return getString(row, key);
    }

    public String getStringAt(int row, String key) {
        return getString(row, key);
    }

    public String getRowValue(int row, String key) {
        return getString(row, key);
    }

    public String getField(int row, String key) {
        return getString(row, key);
    }

    public String getField(String key) {
        return getString(0, key);
    }

    public String getStringOrDefault(int row, String key, String defaultValue) {
        return getString(row, key, defaultValue);
    }

    public String getValueOrDefault(int row, String key, String defaultValue) {
        return getString(row, key, defaultValue);
    }

    public int getInt(int row, String key) {
        try {
            return Integer.parseInt(getString(row, key, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getInt(String key) {
        return getInt(0, key);
    }

    public int getInt(String key, int defaultValue) {
        String value = getString(key);
        return value == null || value.trim().isEmpty() ? defaultValue : getInt(0, key);
    }

    public int getIntValue(String key) {
        return getInt(key);
    }

    public int getIntAt(int row, String key) {
        return getInt(row, key);
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public boolean isOk() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public String getErrorInfo() {
        return message;
    }
}
