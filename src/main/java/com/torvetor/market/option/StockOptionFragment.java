/*
 * Shows the self-selected stocks in a tab of the market screen and keeps their quotes current.
 * Stocks come from SelfSelectedStockManager as a shallow copy. requestQuotes asks for them in 2990
 * packets of sub-type 107, one per block of fifty codes, sent together as one NioRequest on each
 * resume. handleResponse decodes each returned SelfStock into the manager and then refreshes the
 * list. A broadcast receiver, registered from onCreate to onDestroy, reloads the list and asks for
 * quotes again when stocks are added or deleted.
 */
package com.torvetor.market.option;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import app.biz.market.stockedit.RecentBrowseStockFragment;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;

/**
 * 自选 tab of the market screen: the self-selected stocks with their last prices, asked with
 * 2990-107 (the fields the elder list asks for, 50 codes a packet) each time the page resumes,
 * and reloaded (with the quotes) when a stock is added or deleted anywhere.
 */
public class StockOptionFragment extends RecentBrowseStockFragment {
    /**
     * The field mask written into every packet; handleResponse decodes with the mask read back
     * from the reply.
     */
    private static final int SELF_STOCK_FIELDS = 536904185;
    private NioRequest quoteRequest;
    private final BroadcastReceiver addOrDelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the list first, then asks for fresh quotes, which arrive through
            // handleResponse.
            refresh();
            requestQuotes();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the activity rather than the fragment, so onDestroy must unregister it, or
        // the activity keeps calling a destroyed fragment.
        requireActivity().registerReceiver(addOrDelReceiver, new IntentFilter(SelfSelectedStockManager.ACTION_ADD_OR_DEL));
    }

    @Override
    public void onDestroy() {
        requireActivity().unregisterReceiver(addOrDelReceiver);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.torvetor_fragment_stock_option;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 编辑 opens the edit screen of the list, as the elder page's button does
        view.findViewById(R.id.tv_stock_edit).setOnClickListener(v -> OptionStockEditActivity.start(getContext()));
    }

    @Override
    public Vector<SelfStock> loadStocks() {
        return SelfSelectedStockManager.getInstance().getSelfStockVectorByShallowCopy();
    }

    /** Reloads the stocks from the manager. */
    public void refreshList() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestQuotes();
    }

    public void requestQuotes() {
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        int count = manager.getSelfStockVectorSize();
        // With no stocks nothing is sent, and quoteRequest keeps its previous value.
        if (count == 0) {
            return;
        }
        List<RequestPacket> packets = new ArrayList<>();
        // Example: 120 stocks give starts 0, 50 and 100, so three packets, each asking for codes
        // from i with end argument i + 49.
        for (int i = 0; i < count; i += 50) {
            RequestPacket packet = new RequestPacket(2990);
            packet.writeShort(107);
            packet.writeInt(SELF_STOCK_FIELDS);
            packet.writeStringVector(manager.getSelfStockCodeVector(i, i + 49));
            packets.add(packet);
        }
        // Keeping the request lets handleResponse drop replies to older or other requests.
        quoteRequest = new NioRequest(packets.toArray(new RequestPacket[0]));
        registRequestListener(quoteRequest);
        sendRequest(quoteRequest);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        ResponsePacket.ResponseData data = response instanceof ResponsePacket ? ((ResponsePacket) response).getResponseData() : null;
        // Anything but a 2990 reply to the latest quote request, or a reply without data, is
        // ignored.
        if (request != quoteRequest || data == null || data.type != 2990 || data.data == null) {
            return;
        }
        PacketReader reader = new PacketReader(data.data);
        // Reply header: the sub-type (passed to decode as list), the field mask, a skipped short,
        // then the count of stock entries.
        int list = reader.readShort();
        int fields = reader.readInt();
        reader.readShort();
        int len = reader.readShort();
        for (int i = 0; i < len; i++) {
            SelfStock stock = new SelfStock();
            // Only entries that decode are merged into the manager; the rest are skipped.
            if (stock.decode(reader, list, fields)) {
                SelfSelectedStockManager.getInstance().updateSelfStock(stock);
            }
        }
        reader.close();
        // The list is refreshed once, after all entries are merged.
        refresh();
    }
}
