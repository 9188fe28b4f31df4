/*
 * Sends trade request 22096 for today's three-board new stocks, either the whole list or one code,
 * and turns each reply row into a ThreeTradeNewStock. load and queryStock both require a login,
 * store the type and keep their request. handleResponse, handleTimeout and netException then use
 * request identity to decide which listener to notify. List replies go to Callback (start, finish,
 * then result or error), and single lookups go to StockQueryListener (start, finish, then found or
 * not found).
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.Request;
import com.android.dazhihui.network.packet.Response;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.network.packet.TradeResponse;
import com.android.dazhihui.ui.delegate.domain.ThreeTradeNewStock;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.delegate.model.TradeManager;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.core.base.net.packet.ResponseListener;

/**
 * 三板新股列表: queries today's three-board new stocks ("type" 4097 申购 / 4098 询价) and hands them to
 * the page's Callback, or looks up one code for the page's StockQueryListener.
 */
public class NewStockBatchLoader implements ResponseListener {

    /** The pages name the steps differently; each name passes on to the next. */
    public interface Callback {
        /**
         * The default methods chain each name to the next, so a page may override whichever name
         * it uses: onStart reaches onLoadStart, and onFinish reaches onLoadFinish and then
         * onLoadEnd.
         */
        default void onStart() {
            onLoadStart();
        }

        default void onLoadStart() {
        }

        default void onFinish() {
            onLoadFinish();
        }

        default void onLoadFinish() {
            onLoadEnd();
        }

        default void onLoadEnd() {
        }

        /** Every answer, empty or not. */
        default void onResult(List<ThreeTradeNewStock> list) {
            // A null list and an empty list both end in onEmpty; only a non-empty list reaches
            // onLoaded and then onDataLoaded.
            if (list == null || list.isEmpty()) {
                onEmpty();
            } else {
                onLoaded(list);
            }
        }

        default void onLoaded(List<ThreeTradeNewStock> list) {
            onDataLoaded(list);
        }

        default void onDataLoaded(List<ThreeTradeNewStock> list) {
        }

        default void onEmpty() {
        }

        /**
         * By default, a failure looks to the page like an empty answer.
         */
        default void onError() {
            onEmpty();
        }
    }

    public interface StockQueryListener {
        void onStockLoaded(ThreeTradeNewStock stock);

        void onStockNotFound();

        void onQueryStart();

        void onQueryFinish();
    }

    private Callback callback;
    private StockQueryListener queryListener;
    /**
     * These hold the last request each path sent, and replies are matched by identity, so a reply
     * to a request that has since been replaced goes to neither listener.
     */
    private TradeRequest listRequest;
    private TradeRequest stockRequest;
    /**
     * Set by the last load or queryStock and shared by both paths; send reads it for field 6292
     * and readStock reads it for the transfer status.
     */
    private int type = 4097;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setQueryListener(StockQueryListener queryListener) {
        this.queryListener = queryListener;
    }

    public void query(int type) {
        load(type);
    }

    public void load(int type) {
        // Without a login nothing is sent and no callback method is called.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // The type must be stored before send, which reads it into field 6292.
        this.type = type;
        listRequest = send(null);
        if (callback != null) {
            callback.onStart();
        }
    }

    public void queryStock(String code, int type) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        this.type = type;
        stockRequest = send(code);
        if (queryListener != null) {
            queryListener.onQueryStart();
        }
    }

    /** A quantity field as a whole number: "1000.00" -> "1000"; what is no number stays as it is. */
    public String convertQuantity(String value) {
        // Surrounding spaces are trimmed before parsing; a null value throws inside the try and is
        // returned as null.
        try {
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return value;
        }
    }

    private TradeRequest send(String code) {
        // Both date fields, 1022 and 1023, get today's date string; field 6292 is "2" for type
        // 4097 and "1" for any other type.
        TradePacket packet = TradeManager.createPacket("22096")
                .put("1022", TradeManager.getDateString(0))
                .put("1023", TradeManager.getDateString(0))
                .put("1206", "")
                .put("1277", "")
                .put("1972", "")
                .put("6292", type == 4097 ? "2" : "1");
        // Only a single-code lookup adds the code in 1036; a null code asks for the whole list.
        if (code != null) {
            packet.put("1036", code);
        }
        TradeRequest request = new TradeRequest(new RequestPacket(packet.getData()));
        request.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(request);
        return request;
    }

    private ThreeTradeNewStock readStock(TradePacket packet, int i) {
        ThreeTradeNewStock stock = new ThreeTradeNewStock();
        stock.setStockCode(Functions.safeString(packet.getString(i, "1036")));
        stock.setStockName(Functions.safeString(packet.getString(i, "1037")));
        stock.setPriceCap(Functions.safeString(packet.getString(i, "2422")));
        stock.setPriceLimit(Functions.safeString(packet.getString(i, "2423")));
        stock.setPurchaseCap(convertQuantity(Functions.safeString(packet.getString(i, "2323"))));
        stock.setPurchaseLimit(convertQuantity(Functions.safeString(packet.getString(i, "6281"))));
        stock.setMarket(Functions.safeString(packet.getString(i, "1021")));
        stock.setIssueDate(Functions.safeString(packet.getString(i, "2283")));
        stock.setEndDate(Functions.safeString(packet.getString(i, "1023")));
        stock.setUnit(Functions.safeString(packet.getString(i, "1383")));
        // The transfer status comes from the loader's type at parse time, not from a reply field:
        // "2" for 4097, otherwise "1".
        stock.setTransferStatus(type == 4097 ? "2" : "1");
        stock.setTransferType(Functions.safeString(packet.getString(i, "6293")));
        String price = packet.getString(i, "1116");
        // When 1116 is null or empty, the purchase price falls back to field 2422, the same field
        // used for priceCap.
        stock.setPurchasePrice(price == null || price.length() == 0
                ? Functions.safeString(packet.getString(i, "2422")) : price);
        return stock;
    }

    @Override
    public void handleResponse(Request request, Response response) {
        TradePacket packet = ((TradeResponse) response).getTradeData();
        List<ThreeTradeNewStock> list = new ArrayList<ThreeTradeNewStock>();
        // A missing or failed packet leaves the list empty; rows are parsed before deciding which
        // listener gets them.
        if (packet != null && packet.isSuccess()) {
            for (int i = 0; i < packet.getRowCount(); i++) {
                list.add(readStock(packet, i));
            }
        }
        // On the list path, onFinish always comes before onError or onResult.
        if (request == listRequest && callback != null) {
            callback.onFinish();
            if (packet == null || !packet.isSuccess()) {
                callback.onError();
            } else {
                callback.onResult(list);
            }
        } else if (request == stockRequest && queryListener != null) {
            queryListener.onQueryFinish();
            // A lookup that returns several rows reports only the first.
            if (list.isEmpty()) {
                queryListener.onStockNotFound();
            } else {
                queryListener.onStockLoaded(list.get(0));
            }
        }
    }

    @Override
    public void handleTimeout(Request request) {
        netException(request, null);
    }

    @Override
    public void netException(Request request, Exception exception) {
        // On a network failure or timeout the list path gets onFinish then onError, while the
        // lookup path gets only onQueryFinish, with neither onStockNotFound nor onStockLoaded.
        if (request == listRequest && callback != null) {
            callback.onFinish();
            callback.onError();
        } else if (request == stockRequest && queryListener != null) {
            queryListener.onQueryFinish();
        }
    }
}
