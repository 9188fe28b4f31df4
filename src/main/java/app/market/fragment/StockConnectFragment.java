/*
 * Runs a four-page market list, with each page keyed by one entry of typeCodes and all pages fed
 * by one combined request. buildRequests packs four 3402 packets, one per type code and each
 * asking for 5 rows from offset 0, together with one 2998 packet into a single NioRequest.
 * requestData sends one such request immediately and installs a second copy as the periodic auto
 * request. handleResponse decodes each sub-reply into MarketStockVo rows, and dispatchStocks posts
 * them to the base handler under the index of the matching page. A widget header built by
 * MarketWidgetFactory sits above the list and is started or stopped as the fragment changes.
 */
package app.market.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock2998Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewGGTScreen;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.market.adapter.MarketListAdapter;
import app.click.MarketWidgetFactory;

import java.util.ArrayList;
import java.util.List;

public class StockConnectFragment extends BaseMarketFragment {
    /**
     * Holds one reusable buffer per page. requestData creates them on its first call;
     * dispatchStocks fills and then clears them.
     */
    public ArrayList<ArrayList<MarketStockVo>> stockLists;
    /**
     * ahRequest is rebuilt on every requestData call and sent once. fundRequest is built only once
     * and then reused as the auto request.
     */
    public NioRequest ahRequest;
    public NioRequest fundRequest;
    public View rootView;
    public List<View> plateViews;

    public StockConnectFragment() {
        this.stockLists = new ArrayList<ArrayList<MarketStockVo>>();
        this.plateViews = new ArrayList<View>();
        // titles and typeCodes are parallel arrays: page i shows titles[i] and is fed by 3402
        // replies whose body starts with typeCodes[i].
        this.titles = new String[]{"沪港通", "深港通", "沪股通", "深股通"};
        this.typeCodes = new int[]{207, 2314, 58, 59};
    }

    public final NioRequest buildRequests() {
        // The four 3402 packets differ only in their type code. Their replies are routed by the
        // first short of each reply body, not by where the packet sits in this array.
        final RequestPacket[] packets = {this.buildFundRequest(this.typeCodes[0], 0, 5), this.buildFundRequest(this.typeCodes[1], 0, 5), this.buildFundRequest(this.typeCodes[2], 0, 5), this.buildFundRequest(this.typeCodes[3], 0, 5), this.buildAhRequest(1, 5)};
        return new NioRequest(packets);
    }

    public final RequestPacket buildAhRequest(final int n, final int n2) {
        final RequestPacket requestPacket = new RequestPacket(2998);
        requestPacket.writeShort(0);
        requestPacket.writeShort(n2);
        requestPacket.writeByte(n);
        requestPacket.setName("市场-AH股价--begin=0");
        return requestPacket;
    }

    /**
     * n is the type code, n2 is the byte written after a fixed 1, and n3 is the row count written
     * after a zero short. The long is the field mask for 0 with bit 0x8000 set.
     */
    public final RequestPacket buildFundRequest(final int n, final int n2, final int n3) {
        final RequestPacket requestPacket = new RequestPacket(3402);
        requestPacket.writeShort(n);
        requestPacket.writeLong(Functions.getFieldMask(0) | 0x8000);
        requestPacket.writeByte(1);
        requestPacket.writeByte(n2);
        requestPacket.writeShort(0);
        requestPacket.writeShort(n3);
        requestPacket.setName("市场-基金");
        return requestPacket;
    }

    /**
     * plateViews is passed to the factory here and is the same list later passed to startWidgets
     * and stopWidgets.
     */
    public final void addPlateHeader() {
        final LinearLayout linearLayout = new LinearLayout(this.getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.listView.addHeaderView(MarketWidgetFactory.Companion.buildWidgets(this.getActivity(), this.plateViews, 9, "1", linearLayout));
        // Without function 2301 the list gets no adapter
        if (!MarketWidgetFactory.Companion.hasFuncId(9, "1", "2301")) {
            this.listView.setAdapter(null);
        }
    }

    public final void requestData() {
        // The page buffers are created only once. Each is registered in stockMap under its page
        // index, and later calls reuse them.
        if (this.stockLists.size() == 0) {
            for (int i = 0; i < this.titles.length; ++i) {
                final ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                this.stockLists.add(list);
                this.stockMap.put(i, list);
            }
        }
        // The immediate request is a new object on every call, so it is registered again each
        // time. Its tag stays TRUE until a reply, a timeout or a network error sets it to FALSE.
        this.registRequestListener(this.ahRequest = this.buildRequests());
        this.ahRequest.setTag(Boolean.TRUE);
        this.sendRequest(this.ahRequest);
        // A setting of 0 falls back to 5 seconds, which gives a period of 5000 ms; a setting of 3
        // would give 3000 ms.
        int refreshSeconds = AppConfig.getInstance().getRefreshSeconds();
        if (refreshSeconds == 0) {
            refreshSeconds = 5;
        }
        this.setAutoRequestPeriod(refreshSeconds * 1000);
        // The auto request is built and registered only once per fragment, so repeated refreshes
        // do not add more periodic requests. The period is still updated on every call.
        if (this.fundRequest == null) {
            this.fundRequest = this.buildRequests();
            this.fundRequest.setName("市场-基金---自动包");
            this.fundRequest.setTag(Boolean.TRUE);
            this.registRequestListener(this.fundRequest);
            this.setAutoRequest(this.fundRequest);
        }
        this.startAutoRequestPeriod();
        this.onRequestSent();
    }

    /**
     * Copies the page buffer into a new list before posting, then clears the buffer, so later
     * replies and the clear cannot change the list the handler receives. For example, a 3402 body
     * that starts with 2314 matches index 1 and is posted as message what 1 with its decoded rows.
     */
    public final void dispatchStocks(final int n, final ArrayList<MarketStockVo> c) {
        int n3 = 0;
        // Find the page whose type code matches; unknown types are dropped
        while (true) {
            if (n3 >= this.typeCodes.length) {
                return;
            }
            if (n == this.typeCodes[n3]) {
                break;
            }
            ++n3;
        }
        final ArrayList<MarketStockVo> list = this.stockLists.get(n3);
        list.addAll(c);
        final ArrayList<MarketStockVo> c2 = new ArrayList<MarketStockVo>();
        for (int i = 0; i < list.size(); ++i) {
            c2.add(i, list.get(i));
        }
        final Message message = this.handler.obtainMessage(n3, c2);
        this.handler.sendMessage(message);
        list.clear();
    }

    @Override
    public MarketListAdapter createPagerAdapter(final int n) {
        // Every index except 4, including 0 to 3, uses the fragment's current columnMode. Index 4
        // always uses mode 2.
        switch (n) {
            default: {
                return new MarketListAdapter<>(null, this.columnMode, 0, this.getActivity(), this.clickListener);
            }
            case 0:
            case 1:
            case 2:
            case 3: {
                return new MarketListAdapter<>(null, this.columnMode, 0, this.getActivity(), this.clickListener);
            }
            case 4: {
                return new MarketListAdapter<>(null, 2, 0, this.getActivity(), this.clickListener);
            }
        }
    }

    @Override
    public View getScroolView() {
        return this.listView;
    }

    @Override
    public void handleResponse(final NetRequest2 netRequest2, final NetResponse netResponse) {
        // The tag on either owned request is cleared before any parsing, so it is reset even when
        // the reply is null or fails to parse.
        if (netRequest2 == this.fundRequest || netRequest2 == this.ahRequest) {
            netRequest2.setTag(Boolean.FALSE);
        }
        final ResponsePacket responsePacket = (ResponsePacket) netResponse;
        if (responsePacket == null) {
            return;
        }
        final ResponsePacket.ResponseData e = responsePacket.getResponseData();
        try {
            if (e != null) {
                if (e.type == 3402) {
                    final PacketReader packetReader = new PacketReader(e.data);
                    // The 3402 body is read as a type code short, a field mask long, a short that
                    // is skipped, and a row count short. The code and the mask are then passed to
                    // the decode of every row.
                    final int s = packetReader.readShort();
                    final long n = packetReader.readLong();
                    packetReader.readShort();
                    final int count = packetReader.readShort();
                    final ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                    // A single decoder object is reused across rows. Each row gets a new
                    // MarketStockVo, and update is called right after decode, before the next row
                    // overwrites the decoder.
                    final Stock3402Vo stock3402Vo = new Stock3402Vo();
                    for (int i = 0; i < count; ++i) {
                        final MarketStockVo marketStockVo = new MarketStockVo();
                        stock3402Vo.decode(packetReader, s, n);
                        marketStockVo.update(stock3402Vo);
                        list.add(marketStockVo);
                    }
                    packetReader.close();
                    this.dispatchStocks(s, list);
                } else if (e.type == 2998) {
                    final byte[] b = e.data;
                    if (b != null) {
                        final PacketReader packetReader2 = new PacketReader(b);
                        // The 2998 body skips two shorts before its row count, and its rows are
                        // decoded without a field mask.
                        packetReader2.readShort();
                        packetReader2.readShort();
                        final int n4 = packetReader2.readShort();
                        final ArrayList<MarketStockVo> list2 = new ArrayList<MarketStockVo>();
                        final Stock2998Vo stock2998Vo = new Stock2998Vo();
                        for (int j = 0; j < n4; ++j) {
                            final MarketStockVo marketStockVo = new MarketStockVo();
                            stock2998Vo.decode(packetReader2);
                            marketStockVo.update(stock2998Vo);
                            list2.add(marketStockVo);
                        }
                        packetReader2.close();
                        this.dispatchStocks(0, list2);
                    }
                }
            }
        } catch (Exception ex) {
        } finally {
            // Runs for every reply that gets past the null check above, including replies whose
            // parsing threw an exception.
            this.onResponseHandled();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.rootView = onCreateView;
        this.changeLookFace(this.mLookFace);
        return onCreateView;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onHiddenChanged(final boolean b) {
        super.onHiddenChanged(b);
    }

    @Override
    public void onFragmentChanged(final boolean b) {
        super.onFragmentChanged(b);
        // false refreshes the data and restarts the header widgets. true only stops the widgets;
        // nothing in this method cancels the auto request.
        if (!b) {
            this.refresh();
        } else {
            MarketWidgetFactory.Companion.stopWidgets(this.plateViews);
        }
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        this.addPlateHeader();
    }

    @Override
    public void handleTimeout(final NetRequest2 netRequest2) {
        super.handleTimeout(netRequest2);
        // Only the two requests this fragment owns are reset and untagged, and this happens after
        // the base class has handled the timeout.
        if (netRequest2 == this.fundRequest || netRequest2 == this.ahRequest) {
            netRequest2.reset();
            netRequest2.setTag(Boolean.FALSE);
        }
    }

    @Override
    public void netException(final NetRequest2 netRequest2, final Exception ex) {
        super.netException(netRequest2, ex);
        if (netRequest2 == this.fundRequest || netRequest2 == this.ahRequest) {
            netRequest2.reset();
            netRequest2.setTag(Boolean.FALSE);
        }
    }

    @Override
    public void changeLookFace(final LookFace mLookFace) {
        super.changeLookFace(mLookFace);
    }

    @Override
    public void refresh() {
        // Calls the base refresh first, then sends a new round of requests, then restarts the
        // header widgets.
        super.refresh();
        this.requestData();
        MarketWidgetFactory.Companion.startWidgets(this.plateViews);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void openDetail(final int n) {
        // n must be a page index from 0 to 3, because it indexes typeCodes. The detail screen
        // receives that page's type code as the int extra "type".
        final Bundle bundle = new Bundle();
        bundle.putInt("type", this.typeCodes[n]);
        final Intent intent = new Intent(this.getActivity(), MarketNewGGTScreen.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    @Override
    public void show() {
        super.show();
        if (this.getActivity() == null) {
        }
    }
}
