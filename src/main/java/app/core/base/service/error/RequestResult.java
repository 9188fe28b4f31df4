package app.core.base.service.error;

import com.android.dazhihui.ui.delegate.model.TradePacket;

/**
 * What a trade call that brought no result ended with: the refusing reply (its fields, the server's
 * message under 21009), or an empty packet when no reply came.
 */
public class RequestResult {
    private final TradePacket dataHolder;

    public RequestResult(TradePacket dataHolder) {
        this.dataHolder = dataHolder;
    }

    public TradePacket getDataHolder() {
        return dataHolder;
    }
}
