/*
 * Holds one reply byte array and returns that same array, not a copy, from all four getters.
 */
package app.net.packet;

/** The reply body of an HTTP call. */
public class ByteResponse extends NetResponse {
    private final byte[] data;

    public ByteResponse(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getBytes() {
        return data;
    }

    public byte[] getContent() {
        return data;
    }

    public byte[] getBody() {
        return data;
    }
}
