/*
 * Sends the margin entrust screen's trade queries and orders, and passes each reply or error to a
 * method on the attached view. Every method except isEntrustAllowed and submitPriceEntrust fills a
 * DataRequest.Builder with a data class, a function number set through setPriority, and string
 * parameters, then hands it to the inherited request method. The builder's callbacks are the
 * private methods at the end, which forward the typed bean or Result2 to view unchanged.
 * queryAssetDetail, queryHoldingByCode and submitEntrust first return silently when
 * TradeHelper.isTradeRequestAllowed is false.
 */
package com.torvetor.trade.entrust.margin.presenter;

import android.text.TextUtils;

import com.android.dazhihui.ui.model.trade.Bean12124;
import com.android.dazhihui.ui.model.trade.Bean12154;
import com.android.dazhihui.ui.model.trade.Bean12254;
import com.android.dazhihui.ui.model.trade.Bean22028;
import com.android.dazhihui.ui.model.trade.EntrustBean;
import com.android.dazhihui.util.Functions;
import com.torvetor.trade.entrust.base.presenter.EntrustBasePresenter;

import d.c.a.s.b.query.DataRequest;
import d.c.a.s.response.Result2;
import app.trade.TradeHelper;
import app.util.BondTypeChecker;
import app.util.Level2Checker;
import app.trade.margin.entrust2.contract.MarginEntrustPresenterBase;

import java.util.HashMap;

public class MarginEntrustPresenter extends EntrustBasePresenter<MarginEntrustPresenterBase> {

    /**
     * Returns false only for category 5 while Level2Checker.isEnabled is true. Any other category
     * passes, and so does 5 when the check is disabled.
     */
    public boolean isEntrustAllowed(int stockCategory) {
        return stockCategory != 5 || !Level2Checker.isEnabled();
    }

    /**
     * isQueryCredit is unboxed inside the lambda, so it must not be null. The reply goes to
     * view.onRepaymentInfo through onEntrustReply. The three nulls passed to withAll leave the
     * other callbacks unset.
     */
    public void queryAssetDetail(Boolean isQueryCredit) {
        if (!TradeHelper.isTradeRequestAllowed()) {
            return;
        }
        request(new DataRequest.Builder<Bean12124>()
                .setDialog(view)
                .setShowLoading(true)
                .setCacheable(false)
                .setCache(false)
                .setDataClass(Bean12124.class)
                .setPriority(12124)
                .putParam("1019", "")
                .putParam("1021", "")
                .putParam("1036", "")
                .putParam("1041", "0")
                .putParam("1026", "5")
                .apply(builder -> {
                    // Param "6207" is added only for a credit query, so both kinds of query share
                    // one builder chain.
                    if (isQueryCredit) {
                        builder.putParam("6207", "2");
                    }
                })
                .withAll(
                        this::onEntrustReply,
                        null,
                        null,
                        null
                ).execute4());
    }

    /**
     * Runs without a loading indicator. The reply reaches view.onOwingInfo and an error reaches
     * view.onStockChanged.
     */
    public void queryHoldingByCode(String code) {
        if (!TradeHelper.isTradeRequestAllowed()) {
            return;
        }
        request(new DataRequest.Builder<Bean12154>()
                .setDialog(view)
                .setShowLoading(false)
                .setCacheable(false)
                .setCache(false)
                .setDataClass(Bean12154.class)
                .setPriority(12254)
                .putParam("1036", code)
                .putParam("1206", "0")
                .putParam("1277", "1")
                .withListeners(
                        this::onCancelReply,
                        this::onCancelError
                ).execute4());
    }

    /**
     * Sends nothing when trading is disallowed, when code is not exactly six characters, or when
     * quantity or price is empty. For example, "60000" has five characters and is dropped. The
     * reply is forwarded to view.onOwingDue.
     */
    public void submitEntrust(String code, String quantity, String price) {
        if (!TradeHelper.isTradeRequestAllowed()) {
            return;
        }
        if (TextUtils.isEmpty(code) || code.length() != 6 || TextUtils.isEmpty(quantity) || TextUtils.isEmpty(price)) {
            return;
        }
        request(new DataRequest.Builder<Bean12254>()
                .setDialog(view)
                .setShowLoading(true)
                .setCacheable(false)
                .setCache(false)
                .setDataClass(Bean12254.class)
                .setPriority(12254)
                .putParam("1036", code)
                .putParam("1206", "0")
                .putParam("1277", "1")
                .withAll(
                        this::onOwingDue,
                        null,
                        null,
                        null
                ).execute4());
    }

    /**
     * Looks up code info only when TradeHelper.isCodeLookupEnabled is true, type is not 3, 4 or 5,
     * and code passes one of the four BondTypeChecker tests. Otherwise nothing is requested.
     */
    public void submitPriceEntrust(int type, String code, String stockCode, String codePrefix, String market) {
        if (TradeHelper.isCodeLookupEnabled()
                && type != 4
                && type != 5
                && type != 3
                && (BondTypeChecker.isConvertibleBond(code)
                || BondTypeChecker.isExchangeableBond(code)
                || BondTypeChecker.isCorporateBond(code)
                || BondTypeChecker.isTreasuryBond(code))) {
            // Without a prefix, the full code comes from Functions.buildFullCode(stockCode,
            // market). With one, it is plain concatenation, so "SZ" and "123456" give "SZ123456".
            requestCodeInfo3344(TextUtils.isEmpty(codePrefix)
                    ? Functions.buildFullCode(stockCode, market) : codePrefix + stockCode);
        }
    }

    /**
     * Has no trading-allowed check. account and code pass through Functions.nonNull before being
     * put. The reply goes to view.onBondData and an error to view.onEventError.
     */
    public void queryCreditLimit(String account, String code) {
        request(new DataRequest.Builder<Bean22028>()
                .setDialog(view)
                .setShowLoading(false)
                .setCacheable(false)
                .setCache(false)
                .setDataClass(Bean22028.class)
                .setPriority(22028)
                .putParam("1021", Functions.nonNull(account))
                .putParam("1036", Functions.nonNull(code))
                .putParam("1026", "1")
                .putParam("9006", "")
                .putParam("2315", "")
                .withListeners(
                        this::onCreditReply,
                        this::onCreditError
                ).execute4());
    }

    /**
     * The caller's map becomes the parameter set through setParams. The lambda then picks the
     * function number from category.
     */
    public void queryOrderList(int category, HashMap<String, String> params) {
        request(new DataRequest.Builder<Bean12124>()
                .setDialog(view)
                .setShowLoading(false)
                .setCacheable(false)
                .setCache(false)
                .setDataClass(Bean12124.class)
                .setParams(params)
                .apply(builder -> {
                    // Category 0 maps to 11110, 1 to 12130, and 2 through 5 to 12124. Any other
                    // category sets no priority in this lambda.
                    if (category == 0) {
                        builder.setPriority(11110);
                    } else if (category == 1) {
                        builder.setPriority(12130);
                    } else if (category == 2 || category == 3
                            || (category == 5)
                            || (category == 4)) {
                        builder.setPriority(12124);
                    }
                })
                .withListeners(
                        this::dispatchEntrustReply,
                        this::dispatchEntrustError
                ).execute4());
    }

    /**
     * The caller's params are sent as-is. The reply, error and finish callbacks each reach a
     * different view method.
     */
    public void submitEntrustByType(int entrustMode, HashMap<String, String> params) {
        request(new DataRequest.Builder<EntrustBean>()
                .setDialog(view)
                .setShowLoading(true)
                .setCacheable(false)
                .setCacheRead(false)
                .setDataClass(EntrustBean.class)
                .setParams(params)
                .apply(builder -> {
                    // the function id depends on the mode and on whether "1213" is among the params
                    boolean isCreditCash = params.containsKey("1213");
                    // Mode 0 or 1 uses 12230 with "1213" and 12134 without it. Modes 2, 4 and 5
                    // use 12232 or 12026. Mode 3 uses 12026 either way. For example, mode 4
                    // without "1213" gets 12026, and an unlisted mode sets no priority.
                    if (entrustMode == 0 || entrustMode == 1) {
                        if (isCreditCash) {
                            builder.setPriority(12230);
                        } else {
                            builder.setPriority(12134);
                        }
                    } else if (entrustMode == 2 || entrustMode == 5
                            || (entrustMode == 4)) {
                        if (isCreditCash) {
                            builder.setPriority(12232);
                        } else {
                            builder.setPriority(12026);
                        }
                    } else if (entrustMode == 3) {
                        builder.setPriority(12026);
                    }
                    // Runs after the branch for every mode, so params are attached as the
                    // request's extra whatever function number was chosen.
                    builder.setExtra(params);
                })
                .withAll(
                        this::onOrderReply,
                        this::onOrderError,
                        this::onOrderFinished,
                        null
                ).execute4());
    }

    private void onEntrustReply(Bean12124 bean) {
        view.onRepaymentInfo(bean);
    }

    private void onCancelReply(Bean12154 bean) {
        view.onOwingInfo(bean);
    }

    private void onCancelError(Result2 result) {
        view.onStockChanged(result);
    }

    private void onOwingDue(Bean12254 bean) {
        view.onOwingDue(bean);
    }

    private void onCreditReply(Bean22028 bean) {
        view.onBondData(bean);
    }

    private void onCreditError(Result2 result) {
        view.onEventError(result);
    }

    /**
     * A reply that arrives after view has become null is dropped here instead of being
     * dereferenced.
     */
    private void dispatchEntrustReply(Bean12124 bean){
        if (view != null) {
            view.onOwingCount(bean);
        }
    }

    /**
     * Uses the same null guard as dispatchEntrustReply, so an order-list error is dropped once
     * view is null.
     */
    private void dispatchEntrustError(Result2 result) {
        if (view != null) {
            view.onEventStatus(result);
        }
    }

    private void onOrderReply(EntrustBean bean) {
        view.onEntrustResult(bean);
    }

    private void onOrderError(Result2 result) {
        view.onSubmitError(result);
    }

    private void onOrderFinished(Result2 result) {
        view.onTimeout2();
    }
}
