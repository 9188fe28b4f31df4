/*
 * Declares the handlers the entrust page implements and adapts two callback sets onto them with
 * default methods: the presenter's show* calls and the quotation view's overridden callbacks each
 * forward to one on* handler, so an implementer writes only the abstract methods. Every forward
 * runs directly on the caller's thread except onTradeResult, which posts to the main looper.
 */
package trade.entrust.order.view;

import android.os.Handler;
import android.os.Looper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean11110;
import com.android.dazhihui.ui.model.trade.Bean11146_12130;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean22010;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;

import java.util.ArrayList;
import java.util.List;

import app.market.quotation.model.FuzzyMatchItem;
import app.market.quotation.model.MarketQuotationsDetail;
import app.market.quotation.model.QuotationData;
import app.market.quotation.view.TradeQuotationsView;
import app.net.packet.PacketReader;
import d.c.a.s.response.Result2;

/**
 * View of the ordinary entrust page (TradeOrderFragment), driven by GeneralEntrustPresenter. The presenter's and
 * the quotation view's callbacks are routed to the page's handlers.
 */
public interface OrderEntrustView extends TradeQuotationsView {

    void onBean22010Success(Bean22010 bean);

    void onBean11110Success(Bean11110 bean);

    void onBean12124Success(Bean12124 bean);

    void onBean11146Success(Bean11146_12130 bean);

    void onBean22028Success(Bean22028 bean);

    void onEntrustResult(EntrustBean bean);

    void onTrade(TradePacket packet);

    void onQueryError(Result2 result);

    void onRequestError(Result2 result);

    void onRequestFailed(Result2 result);

    void onBean11110Failure(Result2 result);

    void onQuotationResult(Bean11102 bean);

    void onQuotationData(QuotationData data);

    void onDetailUpdated(MarketQuotationsDetail detail);

    void onBond3360Success(Bond3360 bond);

    void onFuzzyMatchResult(List<FuzzyMatchItem> list);

    /**
     * Receives the raw packet from onRawPacket unparsed.
     */
    void refresh(PacketReader packet);

    void onFailure(String message);

    void onUpperLowerLimitFlag(String flag);

    /**
     * No default method in this interface calls it; implementers receive it directly.
     */
    void onTimeout();

    default void showBean22010(Bean22010 bean) { onBean22010Success(bean); }

    /**
     * Failures are routed by kind: a failed Bean22010 query to onQueryError, a failed entrust to
     * onRequestFailed, a failed Bean22028 to onBean11110Failure, so one handler may serve several
     * requests.
     */
    default void showBean22010Failure(Result2 fail) { onQueryError(fail); }

    default void showBean11110(Bean11110 bean) { onBean11110Success(bean); }

    default void showBean12124(Bean12124 bean) { onBean12124Success(bean); }

    default void showBean11146(Bean11146_12130 bean) { onBean11146Success(bean); }

    /** A failed 11110/12124/11146 query leaves the amount unknown. */
    default void showRequestFailure(Result2 fail) { onRequestError(fail); }

    default void showBean22028(Bean22028 bean) { onBean22028Success(bean); }

    default void showBean22028Failure(Result2 fail) { onBean11110Failure(fail); }

    default void showEntrust(EntrustBean bean) { onEntrustResult(bean); }

    default void showEntrustFailure(Result2 fail) { onRequestFailed(fail); }

    default void showTradePacket(TradePacket packet) { onTrade(packet); }

    @Override
    default void onModelLoaded(MarketQuotationsDetail detail) { onDetailUpdated(detail); }

    @Override
    default void onInfoLoaded(QuotationData quotationData) { onQuotationData(quotationData); }

    @Override
    default void onBondLoaded(Bond3360 bond) { onBond3360Success(bond); }

    @Override
    default void onMessage(String message) { onFailure(message); }

    /**
     * Posted to the main looper, so onQuotationResult runs later on the UI thread whatever thread
     * delivered the result.
     */
    @Override
    default void onTradeResult(Bean11102 result) { new Handler(Looper.getMainLooper()).post(() -> onQuotationResult(result)); }

    @Override
    default void onRawPacket(PacketReader reader) { refresh(reader); }

    /**
     * Copied into a new ArrayList to turn List<? extends FuzzyMatchItem> into the
     * List<FuzzyMatchItem> the handler takes; the handler gets its own list, not the caller's.
     */
    @Override
    default void onSearchResult(List<? extends FuzzyMatchItem> list) { onFuzzyMatchResult(new ArrayList<>(list)); }
}
