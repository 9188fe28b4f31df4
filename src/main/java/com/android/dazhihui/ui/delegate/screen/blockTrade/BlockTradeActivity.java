/*
 * Builds the block-trade menu screen and, in most configurations, fills in the sh and sz seat
 * numbers from a server query. init inflates the layout, binds the views, fills the list from a
 * string-array resource and, unless FeatureConfig.getFlag() returns 8635, sends the seat request.
 * MenuItemClickListener compares the tapped row's text against string resources and opens the
 * matching screen with a Bundle; any title it does not match opens BlockTradeEntrust.
 * handleResponse recognises the seat reply by comparing the request object to seatRequest and
 * writes each matching row into the seat TextViews.
 */
package com.android.dazhihui.ui.delegate.screen.blockTrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.torvetor.trade.entrust.query.base.TradeTableBaseActivity;
import com.torvetor.trade.entrust.query.blocktrade.BlockTradeHistoryActivity;
import com.torvetor.trade.entrust.query.blocktrade.BlockTradeSameDayActivity;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.request.PacketResponse;
import com.android.dazhihui.network.packet.TradeRequest;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.trade.TradeHelper;
import com.android.dazhihui.ui.delegate.model.TradePacket;
import app.ui.infoquery.StringListAdapter;
import app.util.DeviceUtils;
import app.util.FeatureConfig;
import app.jump.ActivityLifecycleTracker;

/**
 * 大宗交易
 * */

public class BlockTradeActivity extends DelegateBaseActivity implements DzhHeader.HeaderButtonListener, DzhHeader.HeaderCallback {

    /**
     * Set from the layout by initViews and replaced whenever the header calls getTitle; initMenu
     * and changeLookFace both dereference it.
     */
    public DzhHeader header;
    public TextView shSeatNum;
    public TextView szSeatNum;
    public ImageView shIcon;
    public ImageView szIcon;
    public TextView shSeatLabel;
    public TextView szSeatLabel;
    public StringListAdapter menuAdapter;
    public ListView listView;
    public RelativeLayout shLayout;
    public RelativeLayout szLayout;
    /**
     * Kept so handleResponse can tell the seat reply apart by reference; replies to other requests
     * only reach super.handleResponse.
     */
    public TradeRequest seatRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.block_trade_activity);
        // initViews must run before initMenu, which uses header and listView.
        initViews();
        initMenu();
        // seat numbers are not shown for this configuration
        if(FeatureConfig.getFlag() != 8635){
            // requestSeats shows a loading dialog, which handleResponse dismisses when the reply
            // arrives.
            requestSeats();
        }

    }

    public final void initViews() {
        this.header = findViewById(R.id.dzh_header);
        shLayout = findViewById(R.id.shxw);
        szLayout = findViewById(R.id.szxw);
        // Uses the same flag check as init, so in this configuration the seat rows are hidden and
        // no seat request is sent either.
        if (FeatureConfig.getFlag() == 8635) {
            shLayout.setVisibility(View.GONE);
            szLayout.setVisibility(View.GONE);
            findViewById(R.id.divide_line).setVisibility(View.GONE);
        }
        shSeatLabel = findViewById(R.id.tv_sh_seat);
        shSeatNum = findViewById(R.id.tv_sh_seat_num);
        shIcon = findViewById(R.id.img_sh_icon);
        szSeatLabel = findViewById(R.id.tv_sz_seat);
        szSeatNum = findViewById(R.id.tv_sz_seat_num);
        szIcon = findViewById(R.id.img_sz_icon);
        listView = findViewById(R.id.list_block_trade);
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header button's tag selects the action: 0 closes this screen, 3 opens a web page in
        // BrowserActivity, and any other tag does nothing; the method returns false in every case.
        int con = (Integer) view.getTag();
        switch (con) {
            case 0:
                this.finish();
                break;
            case 3:
                Intent intent = new Intent();   //Itent就是我们要发送的内容
                Bundle bundle = new Bundle();
                String registerUrl = "http://static.example/news/20210611/96.shtml";
                bundle.putString("nexturl", registerUrl);
                // The tracked current activity serves both as the Intent's context and as the
                // caller of startActivity.
                intent.setClass(ActivityLifecycleTracker.getCurrentActivity(), BrowserActivity.class);
                intent.putExtras(bundle);
                ActivityLifecycleTracker.getCurrentActivity().startActivity(intent);
                break;
            default:
                break;
        }
        return false;
    }

    public final void initMenu() {
        header.setCallbacks(this, this);
        String[] array = getResources().getStringArray(R.array.BlockTradeMenu);
        for (int i = 0; i < array.length; i++) {
            array[i] = array[i];
        }
        menuAdapter = new StringListAdapter(this, array);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new MenuItemClickListener());
    }

    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Matching relies on the row's displayed text in child_tv being exactly equal to one
            // of the string resources below.
            TextView tv = view.findViewById(R.id.child_tv);
            Bundle b = new Bundle();
            String title = tv.getText().toString();

            if (title.equals(getResources().getString(R.string.TradeQueryMenu_IntentionPurchase))) {
                // The eight entrust items only set "type" (0 to 7) here and then fall through to
                // the BlockTradeEntrust launch at the end; for example, IntentionSell sends type 1
                // plus the title as "name".
                b.putInt("type", 0);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_IntentionSell))) {
                b.putInt("type", 1);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_DealPurchase))) {
                b.putInt("type", 2);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_DealSell))) {
                b.putInt("type", 3);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_FixedPurchase))) {
                b.putInt("type", 4);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_FixedSell))) {
                b.putInt("type", 5);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_PairedBuy))) {
                b.putInt("type", 6);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_PairedSelling))) {
                b.putInt("type", 7);
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_BulkMarketInquiry))) {
                b.putInt("id_Mark", 12074);
                b.putInt("mark_type", 1);
                b.putString("name_Mark", title);
                // Returning early keeps this item from also reaching the BlockTradeEntrust
                // fallback; the branches below return in the same way.
                startActivity(MarginQueryActivity.class, b);
                return;
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_DelegatedQuery))) {
                // Type 4 is also used for FixedPurchase, but this branch opens MarginCommonScreen
                // with the EntrustQueryMenu array, not BlockTradeEntrust.
                b.putInt("type", 4);
                b.putString("title", "查询");
                b.putInt("menu", R.array.EntrustQueryMenu);
                startActivity(MarginCommonScreen.class, b);
                return;
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_DRCX))) {
                startActivity(BlockTradeSameDayActivity.class, b);
                return;
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_LSCX))) {
                startActivity(BlockTradeHistoryActivity.class, b);
                return;
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_EntrustmentCancellation))) {
                // DeviceUtils.useCommonScreen() picks the target: MarginCommonScreen with type 2,
                // or TradeTableBaseActivity with a title and request id.
                if (DeviceUtils.useCommonScreen()) {
                    b.putInt("type", 2);
                    startActivity(MarginCommonScreen.class, b);
                } else {
                    b.putString("Title", title);
                    b.putInt("RequestID", 22156);
                    startActivity(TradeTableBaseActivity.class, b);
                }
                return;
            } else if (title.equals(getResources().getString(R.string.TradeQueryMenu_OpenPermission))) {
                b.putString("name_Mark", getString(R.string.BlockTradePermission));
                b.putInt("type", 4101);
                b.putInt("mark_type", 2);
                startActivity(CDRFragmentActivity.class, b);
                return;
            }
            // Reached by every title that no branch above returned for, including unmatched
            // titles, which then carry no "type".
            b.putString("name", title);
            startActivity(BlockTradeEntrust.class, b);
        }
    }

    public final void requestSeats() {
        // Builds the seat query for function "11154" and wraps its data in a single RequestPacket.
        TradePacket query = TradeHelper.buildRequest("11154");
        RequestPacket[] packets = new RequestPacket[]{new RequestPacket(query.getData())};
      // The request is assigned inline so that seatRequest holds the same reference that
      // handleResponse compares, and it is registered before sending so the reply is routed back
      // to this activity.
      registRequestListener(seatRequest = new TradeRequest(packets));
      sendRequest(seatRequest);
        getLoadingDialog().show();
    }

  @Override
  public void changeLookFace(LookFace mLookFace) {
    super.changeLookFace(mLookFace);
    // Re-applies the skin to the header after the base class has switched the look.
    header.refreshSkin();
  }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderTitleInfo info) {
        info.id = 8232;
        info.icon = getResources().getDrawable(R.drawable.block_trade_tip);
        info.title = "大宗交易";
        info.listener = this;
    }

    @Override
    public void getTitle(DzhHeader headers) {
        // Replaces the header bound from the layout with the instance the header hands back.
        this.header = headers;
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // The base class handles the response first, then only the seat reply is processed here.
        super.handleResponse(request, response);
        if (request == seatRequest) {
            // The dialog is dismissed before parsing, so it closes on error replies too.
            getLoadingDialog().dismiss();
            TradePacket result = TradePacket.parse(((PacketResponse) response).getPacket().getBytes());
            if (!result.isSuccess()) {
                // On failure the error message is shown and the seat views keep their current
                // text.
                promptTrade(result.getErrorMessage());
                return;
            }
            int count = result.getRowCount();
            // Only rows whose field "1394" is "1" are used. Field "1059" goes to szSeatNum when
            // "1021" is "2" and to shSeatNum when it is "3". A later row for the same market
            // overwrites an earlier one, and with zero rows nothing changes.
            for (int i = 0; i < count; i++) {

                String seatType = result.getField(i, "1394");
                String account_market = result.getField(i, "1021");
                String sh_seat = result.getField(i, "1059");
                if ("1".equals(seatType)) {
                    if ("2".equals(account_market)) {
                        szSeatNum.setText(sh_seat);
                    }else if ("3".equals(account_market)) {
                        shSeatNum.setText(sh_seat);
                    }
                }
            }
        }
    }
}
