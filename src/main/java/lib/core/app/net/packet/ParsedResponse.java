/*
 * Parses the reply text once, in the constructor, into a header and a data object; neither field
 * is reassigned afterwards.
 */
package lib.core.app.net.packet;

import org.json.JSONObject;

/**
 * The json reply of a MobileRequest: {"header":{"errorNo":"0","errorMessage":..},"data":{..}}.
 * Unreadable text gives errorNo "-1".
 */
public class ParsedResponse {
    public final Header header;
    public final JSONObject data;

    public ParsedResponse(String text) {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (Exception e) {
            json = new JSONObject();
        }
        JSONObject h = json.optJSONObject("header");
        // A missing header object gives the fixed error header. A header without errorNo also
        // reads as "-1", and a missing errorMessage reads as "".
        header = h == null ? new Header("-1", "返回数据异常") : new Header(h.optString("errorNo", "-1"), h.optString("errorMessage"));
        // Null when data is absent or is not an object, so callers check it before use.
        data = json.optJSONObject("data");
    }

    public static class Header {
        public final String errorNo;
        public final String errorMessage;

        Header(String errorNo, String errorMessage) {
            this.errorNo = errorNo;
            this.errorMessage = errorMessage;
        }
    }
}
