package app.market.fragment;

import android.os.Bundle;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import com.android.dazhihui.ui.model.stock.Stock2998Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import java.util.ArrayList;

import app.market.adapter.MarketListAdapter;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;

/**
 * AH股比价：the stocks listed in both markets with their A and H prices and the premium, one 2998 list (as the
 * stock-connect page's AH block asks for, but PAGE_SIZE rows), loaded on show and on pull.
 */
public class MarketAhFragment extends BaseMarketFragment {
    private static final int PAGE_SIZE = 50;
    private NioRequest ahRequest;

    public MarketAhFragment() {
        this.titles = new String[]{"AH股"};
    }

    public static MarketAhFragment newInstance(Bundle bundle) {
        MarketAhFragment fragment = new MarketAhFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MarketListAdapter createPagerAdapter(int section) {
        return new MarketListAdapter<>(null, 2, 0, getActivity(), adapterListener);
    }

    @Override
    public void onFragmentChanged(boolean hidden) {
        super.onFragmentChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        // The body is a short 0 (start), the row count as a short, then 1 as a byte, as StockConnectFragment sends.
        RequestPacket packet = new RequestPacket(2998);
        packet.writeShort(0);
        packet.writeShort(PAGE_SIZE);
        packet.writeByte(1);
        ahRequest = new NioRequest(packet);
        registRequestListener(ahRequest);
        sendRequest(ahRequest);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        if (request != ahRequest || !(response instanceof ResponsePacket)) {
            return;
        }
        ResponsePacket.ResponseData data = ((ResponsePacket) response).getResponseData();
        try {
            if (data != null && data.type == 2998 && data.data != null) {
                PacketReader reader = new PacketReader(data.data);
                // Two shorts come before the row count.
                reader.readShort();
                reader.readShort();
                int count = reader.readShort();
                ArrayList<MarketStockVo> rows = new ArrayList<>();
                Stock2998Vo vo = new Stock2998Vo();
                for (int i = 0; i < count; i++) {
                    MarketStockVo stock = new MarketStockVo();
                    vo.decode(reader);
                    stock.update(vo);
                    rows.add(stock);
                }
                reader.close();
                handler.sendMessage(handler.obtainMessage(0, rows));
            }
        } catch (Exception e) {
            // a malformed list leaves the rows shown before
        } finally {
            onResponseHandled();
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        if (request == ahRequest) {
            onResponseHandled();
        }
    }

    @Override
    public void netException(NetRequest2 request, Exception exception) {
        if (request == ahRequest) {
            onResponseHandled();
        }
    }
}
