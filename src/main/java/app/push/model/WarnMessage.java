package app.push.model;

/**
 * A price warning push (a row of push_warn_table).
 */
public class WarnMessage {
    public int messageId;
    public String name;
    public String code;
    public String message;
    public long time;
    public String phone;
}
