package lib.core.app.net.packet;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import app.common.util.digest.HashUtil;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetRequest;
import app.util.AppConfig;

/**
 * A call of the mobile account service (function numbers like "X300021"): a json POST of the
 * function number, its parameters and their sign; the reply (a ByteResponse) is read by
 * ParsedResponse.
 */
public class MobileRequest extends NetRequest {
    private final String funcNo;
    private final Map<String, String> params = new TreeMap<>();
    private String sign = "";

    public MobileRequest(String funcNo) {
        this.funcNo = funcNo;
        setUrl(AppConfig.getMessageIpAddress() + "/mobile/" + funcNo);
        setPostMethod();
        setContentType("application/json");
    }

    public void putParam(String key, String value) {
        params.put(key, value == null ? "" : value);
        setBody(buildBody(false));
    }

    /** The MD5 of "funcNo&k=v&..." (keys sorted); test mode signs with a "test" suffix. */
    public String buildSign(boolean testMode) {
        StringBuilder sb = new StringBuilder(funcNo);
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(e.getValue());
        }
        if (testMode) {
            sb.append("&test");
        }
        return HashUtil.digestHex(sb.toString());
    }

    public void setSign(String sign) {
        this.sign = sign;
        setBody(buildBody(false));
    }

    /** {"funcNo":..,"sign":..,"params":{..}}; with no sign set, the sign is made for the mode. */
    public byte[] buildBody(boolean testMode) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcNo", funcNo);
            json.put("sign", sign.isEmpty() ? buildSign(testMode) : sign);
            json.put("params", new JSONObject(params));
        } catch (JSONException ignored) {
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void setResponseListener(ResponseListener listener) {
        setListener(listener);
    }
}
