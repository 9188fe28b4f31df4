package app.net.packet;

import com.android.dazhihui.network.packet.http.HttpMethod;
import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.List;

import app.core.base.net.packet.ResponseListener;
import app.legacy.DeprecatedMessageStore;
import app.legacy.HttpHeaders;

/**
 * A request as the newer code names it. Given a url it is an HTTP call: NetworkManager sends it
 * (GET, or POST with the body, else a byte[] tag, as body) and answers with a BinaryResponse of
 * the reply body. Without a url its packets go to the quote server.
 */
public class NetRequest extends NetRequest2 {
    private String url;
    private HttpMethod method;
    private HttpHeaders headers;
    private String contentType;
    private byte[] body;
    private int type;

    public NetRequest() {
    }

    public NetRequest(RequestPacket... packets) {
        super(packets);
    }

    public NetRequest(List<RequestPacket> packets) {
        super(packets);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestValue(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(HttpMethod method) {
        this.method = method;
    }

    public void setPostMethod() {
        this.method = HttpMethod.POST;
    }

    public boolean isPost() {
        return method == HttpMethod.POST || getBody() != null;
    }

    /** Header fields sent with the call. */
    public void setParams(HttpHeaders headers) {
        this.headers = headers;
    }

    public HttpHeaders getParams() {
        return headers;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /** The message store carries nothing: the call has no body of its own. */
    public void setBody(DeprecatedMessageStore body) {
        this.body = null;
    }

    public byte[] getBody() {
        return body != null ? body : getTag() instanceof byte[] ? (byte[]) getTag() : null;
    }

    public void setCallback(ResponseListener callback) {
        setListener(callback);
    }

    /** The sender's kind of this call, read back with the reply. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
