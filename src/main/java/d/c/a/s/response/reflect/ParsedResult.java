/*
 * Result base for reflective conversion that can also hold a trade packet.
 */
package d.c.a.s.response.reflect;

import d.c.a.s.response.BaseResult;
import com.android.dazhihui.ui.delegate.model.TradePacket;

public class ParsedResult extends BaseResult {

    private TradePacket dataHolder;

    public TradePacket getDataHolder() {
        return dataHolder;
    }

    public void setDataHolder(TradePacket dataHolder) {
        this.dataHolder = dataHolder;
    }
}
