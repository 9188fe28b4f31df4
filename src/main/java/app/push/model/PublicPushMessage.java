package app.push.model;

/**
 * A public push (a row of push_public_table).
 */
public class PublicPushMessage {
    public int messageId;
    public String name;
    public String code;
    public byte type;
    public String param;
    public String message;
    public long pushTime;
    public String phone;
}
