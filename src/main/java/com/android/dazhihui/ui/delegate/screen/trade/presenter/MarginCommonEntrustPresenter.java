/*
 * Builds every request through one private send helper, which turns a function number, parameters,
 * a reply class and a view callback into an uncached DataRequest registered with addRequest.
 * Replies and errors reach the view only while one is held, so answers that arrive while no view
 * is held are dropped.
 */
package com.android.dazhihui.ui.delegate.screen.trade.presenter;

import com.android.dazhihui.mvp.presenter.BasePresenter;
import com.android.dazhihui.ui.delegate.screen.trade.contract.MarginCommonEntrustContract;
import com.android.dazhihui.ui.model.trade.Bean11102;
import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;

import java.util.HashMap;

import app.trade.query.menu.view.TradeQueryView;
import d.c.a.s.b.query.DataRequest;
import d.c.a.s.response.Result2;

/**
 * Sends the margin entrust page's requests (caching off) and hands each reply to the matching
 * TradeQueryView callback; a failure goes to onFailure, a timeout to onTimeout.
 */
public class MarginCommonEntrustPresenter extends BasePresenter<TradeQueryView>
        implements MarginCommonEntrustContract.Presenter {

    @Override
    public void attachView(TradeQueryView view) {
        attach(view);
    }

    @Override
    public void requestStockInfo(HashMap<String, String> params) {
        this.<Bean12254>send(Bean12254.class, 12254, params, false, bean -> view.showSettlement(bean));
    }

    @Override
    public void requestHolding(HashMap<String, String> params) {
        this.<Bean22028>send(Bean22028.class, 22028, params, false, bean -> view.showDeliveryResult(bean));
    }

    /** 0/1 (担保品买卖) ask 11110 and 12130, the credit types 12124. */
    @Override
    public void requestEntrustAmount(int entrustType, HashMap<String, String> params) {
        // Type 0 gives 11110, type 1 gives 12130 and any other type gives 12124; every reply
        // parses as Bean12124.
        int functionId = entrustType == 0 ? 11110 : entrustType == 1 ? 12130 : 12124;
        this.<Bean12124>send(Bean12124.class, functionId, params, false, bean -> view.showHistoryResult(bean));
    }

    /** 0/1 send 12134 (12230 with a price type 1213), the credit types 12026 (12232). */
    public void submitEntrust(int entrustType, HashMap<String, String> params) {
        // Only the presence of key 1213 counts, not its value.
        boolean priceType = params.containsKey("1213");
        // Types 0 and 1 pick 12230 or 12134 by that key. Type 3 always sends 12026, and any other
        // type sends 12232 when key 1213 is present and 12026 otherwise. For example, type 2 with
        // 1213 sends 12232, while type 3 with 1213 sends 12026.
        int functionId = entrustType == 0 || entrustType == 1 ? (priceType ? 12230 : 12134)
                : entrustType != 3 && priceType ? 12232 : 12026;
        // The entrust is the only request sent with the loading indicator on.
        this.<EntrustBean>send(EntrustBean.class, functionId, params, true, bean -> view.showEntrust(bean));
    }

    /** The typed code's stock info (11102: name, market, account, prices), to showFundInfo. */
    public void requestStockData(HashMap<String, String> params) {
        this.<Bean11102>send(Bean11102.class, 11102, params, false, bean -> view.showFundInfo(bean));
    }

    /** The stock's margin info (11102) for code and market prefix. */
    public void requestMarginData(String marketPrefix, String code) {
        // Builds its own parameters: only 1036 (the code) and 1003 (the market prefix).
        HashMap<String, String> params = new HashMap<>();
        params.put("1036", code);
        params.put("1003", marketPrefix);
        this.<Bean11102>send(Bean11102.class, 11102, params, false, bean -> view.showFundInfo(bean));
    }

    /** The credit account's entrust query (12124, 1026=5). */
    public void requestEntrustQuery(HashMap<String, String> params) {
        this.<Bean12124>send(Bean12124.class, 12124, params, false, bean -> view.showQueryResult(bean));
    }

    public void onPause() {
        cancelRequests();
    }

    private <R extends d.c.a.s.response.reflect.ParsedResult> void send(Class<R> dataClass, int functionId,
            HashMap<String, String> params, boolean showLoading, d.c.a.s.callback.DataListener<R> onData) {
        // Nothing is sent without a view, because the builder takes the view as its dialog.
        if (view == null) {
            return;
        }
        addRequest(new DataRequest.Builder<R>()
                .setDialog(view)
                .setShowLoading(showLoading)
                .setCacheable(false)
                .setCache(false)
                .setDataClass(dataClass)
                .setPriority(functionId)
                .setParams(params)
                .withListeners(bean -> {
                    // The view is checked again when the reply arrives, because it may no longer
                    // be held by then.
                    if (view != null) {
                        onData.onData(bean);
                    }
                }, this::onError)
                .execute4());
    }

    private void onError(Result2 result) {
        // Errors are likewise dropped when no view is held; only status 2 is routed to onTimeout.
        if (view == null) {
            return;
        }
        if (result.getStatus() == 2) {
            view.onTimeout(result);
        } else {
            view.onFailure(result);
        }
    }
}
