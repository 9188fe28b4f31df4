/*
 * Declares the callbacks a margin entrust page implements: one abstract method per kind of reply,
 * error or timeout. The six TradeQuotationsView callbacks get default bodies that forward each one
 * to its page-side handler, so a page writes only the handlers and the quotation view still
 * reaches them. onOwingDue forwards in the same way to onBondRepaymentInfo.
 */
package app.trade.margin.entrust2.contract;

import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;

import app.market.quotation.model.MarketQuotationsDetail;
import app.market.quotation.model.QuotationData;
import app.market.quotation.view.TradeQuotationsView;
import app.net.packet.PacketReader;
import d.c.a.s.response.Result2;

/**
 * View of the margin entrust page (MarginEntrustFragment), driven by MarginEntrustPresenter. The quotation view's
 * callbacks are routed to the page's handlers.
 */
public interface MarginEntrustPresenterBase extends TradeQuotationsView {

    /**
     * onRepaymentInfo and onOwingCount both take a Bean12124, so only the method that is called
     * tells the page which reply arrived.
     */
    void onRepaymentInfo(Bean12124 bean);

    void onOwingCount(Bean12124 bean);

    void onOwingInfo(Bean12154 bean);

    void onBondRepaymentInfo(Bean12254 bean);

    void onBondData(Bean22028 bean);

    void onEntrustResult(EntrustBean bean);

    void onStockChanged(Result2 result);

    void onEventError(Result2 result);

    void onEventStatus(Result2 result);

    void onSubmitError(Result2 result);

    /**
     * The two timeouts take no arguments; a page can tell them apart only by which one is called.
     */
    void onTimeout();

    void onTimeout2();

    void onQuote(QuotationData data);

    void onQuoteUpdate(MarketQuotationsDetail detail);

    void onStockInfo(Bean11102 bean);

    void onBondInfo(Bond3360 bond);

    void onStockDetail(PacketReader reader);

    void onFailure(String message);

    /**
     * Both methods take a Bean12254. By default the first lands in the second, so a page that
     * overrides only onBondRepaymentInfo handles both.
     */
    default void onOwingDue(Bean12254 bean) { onBondRepaymentInfo(bean); }

    /**
     * A page that overrides one of these defaults cuts the route to its handler; for example,
     * onQuote is then no longer reached from onInfoLoaded.
     */
    @Override
    default void onInfoLoaded(QuotationData quotationData) { onQuote(quotationData); }

    @Override
    default void onModelLoaded(MarketQuotationsDetail detail) { onQuoteUpdate(detail); }

    @Override
    default void onTradeResult(Bean11102 result) { onStockInfo(result); }

    @Override
    default void onBondLoaded(Bond3360 bond) { onBondInfo(bond); }

    @Override
    default void onRawPacket(PacketReader reader) { onStockDetail(reader); }

    @Override
    default void onMessage(String message) { onFailure(message); }
}
