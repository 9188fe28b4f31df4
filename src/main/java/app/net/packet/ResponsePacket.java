package app.net.packet;

/** One reply of the quote server: the type id of the packet it answers and its payload. */
public class ResponsePacket extends NetResponse {
    /** The same type id and payload under each name the readers use. */
    public static class ResponseData {
        public final int type, protocol, protocolId, id, code, functionId, funcId;
        public final byte[] data, content, payload, body, bytes;
        public final int length;

        public ResponseData(int type, byte[] data) {
            this.type = protocol = protocolId = id = code = functionId = funcId = type;
            this.data = content = payload = body = bytes = data;
            this.length = data == null ? 0 : data.length;
        }
    }

    public static class ResponseFrame extends ResponseData {
        public ResponseFrame(int type, byte[] data) {
            super(type, data);
        }
    }

    private final ResponseFrame frame;
    private final boolean compressed;

    public ResponsePacket(int type, byte[] data, boolean compressed) {
        this.frame = new ResponseFrame(type, data);
        this.compressed = compressed;
    }

    public ResponseData getResponseData() {
        return frame;
    }

    public ResponseData getEntry() {
        return frame;
    }

    public ResponseData getData() {
        return frame;
    }

    public ResponseData getHeader() {
        return frame;
    }

    public ResponseFrame getFrame() {
        return frame;
    }

    public ResponseFrame getResponseFrame() {
        return frame;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /**
     * Replies come whole, one frame per request, so each is the last of its request and carries the
     * tables (session times, deal time) that a split reply sends once.
     */
    public boolean isLast() {
        return true;
    }

    public boolean hasDealTime() {
        return isLast();
    }

    /** A whole minute reply (2985) holds its session table and every point, not only the header. */
    public boolean isLarge() {
        return isLast();
    }

    public boolean isMultiFenShe() {
        return isLast();
    }

    /** Whether a minute reply (2942) holds its quote header and session table: a whole reply does. */
    public boolean getDataMode() {
        return isLast();
    }
}
