package app.push.model;

/**
 * A push message as stored in push_all_table and in the per-type tables (types 11 to 14).
 */
public class MessageItem {
    public int messageId;
    public int messageType;
    public int subType;
    public String res;
    public String ct;
    public long pushTime;
    public String des;
    public String exp;
    public int isRead;
    public String title;
    public String phone;
}
