// Stand-in for the Mitake quote SDK (proprietary, not served by any registry), written from the app's callers.
package app.quote.sdk.request;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.mitake.core.QuoteItem;

import app.core.base.net.packet.ResponseListener;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import app.quote.sdk.model.error.RequestError;
import app.quote.sdk.response.QuoteResponse;
import app.quote.sdk.response.ResponseCallback;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Asks the quote server for one code's quote: its static data (2939: code, name, type, decimals,
 * previous close) and its dynamic data (2940: latest, open, high, low), and answers with a
 * QuoteItem whose prices are decimal strings.
 */
public class QuoteRequest {

    public void requestQuote(String code, ResponseCallback<QuoteResponse> callback) {
        RequestPacket staticPacket = new RequestPacket(2939);
        staticPacket.writeString(code);
        RequestPacket dynamicPacket = new RequestPacket(2940);
        dynamicPacket.writeString(code);
        NioRequest request = new NioRequest(staticPacket, dynamicPacket);
        request.setResponseListener(new ResponseListener() {
            private int decimals = -1;
            private int prevClose;

            @Override
            public void handleResponse(Request r, Response response) {
                if (!(response instanceof ResponsePacket)) {
                    return;
                }
                ResponsePacket.ResponseData data = ((ResponsePacket) response).getResponseData();
                try {
                    PacketReader reader = new PacketReader(data.body);
                    if (data.type == 2939) {
                        reader.skip();
                        reader.skip();
                        reader.readUnsignedByte();
                        decimals = reader.readUnsignedByte();
                        reader.readShort();
                        prevClose = reader.readInt();
                    } else if (data.type == 2940 && decimals >= 0) {
                        reader.readUnsignedByte();
                        QuoteItem item = new QuoteItem();
                        item.b = code;
                        item.j = text(reader.readInt());
                        item.n0 = text(reader.readInt());
                        item.l0 = text(reader.readInt());
                        item.m0 = text(reader.readInt());
                        item.k = text(prevClose);
                        ArrayList<QuoteItem> items = new ArrayList<>();
                        items.add(item);
                        callback.onSuccess(new QuoteResponse(items));
                    }
                } catch (RuntimeException e) {
                    callback.onError(new RequestError(-1, "no quote for " + code));
                }
            }

            @Override
            public void handleTimeout(Request r) {
                callback.onError(new RequestError(-2, "timeout"));
            }

            @Override
            public void netException(Request r, Exception e) {
                callback.onError(new RequestError(-3, String.valueOf(e.getMessage())));
            }

            private String text(int price) {
                return BigDecimal.valueOf(price, decimals).toPlainString();
            }
        });
        NetworkManager.getInstance().sendRequest(request);
    }
}
