/*
 * Base type for converters that turn a trade packet into a ParsedResult subclass.
 */
package d.c.a.s.response.reflect;

import d.c.a.s.response.Converter;
import com.android.dazhihui.ui.delegate.model.TradePacket;

public abstract class AbstractConverter<R extends ParsedResult> implements Converter<TradePacket, R> {
}
