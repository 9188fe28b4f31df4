package app.push.model;

/**
 * A templated push about a self-selected stock (a row of push_template_table).
 */
public class SelfStockMessage {
    public int messageId;
    public String redirect;
    public int type;
    public String url;
    public String code;
    public String message;
    public int messageType;
    public long time;
    public String phone;
}
