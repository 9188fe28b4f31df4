/*
 * Shows a "hot sectors" card with a row of tabs and five colored blocks, refreshing sector
 * rankings from the server every 10 seconds while running. initView inflates the layout and wires
 * the tabs, and each tab choice picks a sort type and sort field that requestData writes into a
 * 3404 request packet. Replies reach a lazily created listener, which replaces items and calls
 * updateViews, and that method fills and colors the blocks. The Handler message 0 drives the
 * refresh loop: startRefresh begins it and stopRefresh cancels it. Clicks on a block open that
 * sector's stock screen, and clicks on the "more" view open the sector list.
 */
package com.torvetor.market.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;
import com.torvetor.support.skinmanage.QMUISkinManager;

import app.ThemeManager;
import app.click.RoundedDrawables;
import app.util.StockNavigator;

import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import core.support.skin.handler.SkinChangeListener;

import java.util.ArrayList;

//热门板块
public class HSJPlateLayout extends LinearLayout implements View.OnClickListener, SkinChangeListener {

    public Context context;
    /**
     * Corner radius passed to RoundedDrawables for the corner positions of the outer blocks.
     */
    public int radius = 25;

    public View plate1,plate2,plate3,plate4,plate5;
    public TextView name1,name2,name3,name4,name5;
    public TextView value1,value2,value3,value4,value5;
    public USHKNewIndicatorLayout indicator;
    public RelativeLayout topLayout;
    public TextView titleView;
    public TextView moreView;

    public boolean refreshEnabled = true;
    /**
     * Tab labels in the order the indicator shows them. selectChildType matches them by array
     * index, and setupIndicator starts on index 0, so reordering changes which sort each tab
     * requests.
     */
    public static String[] childNames = {"热门行业","热门概念","资金追捧","批量涨停"};

    /**
     * Created on the first requestData call and reused for every later request.
     */
    public ResponseListener responseListener = null;
    /**
     * The most recent request sent. The listener compares replies against it by identity, so a
     * reply to an older request is dropped.
     */
    public NioRequest nioRequest;
    /**
     * Holds only the latest parsed reply. It is cleared and refilled on each successful parse, and
     * openStock indexes into it.
     */
    public ArrayList<Stock3404Vo.Item> items = new ArrayList<>();
    @SuppressLint("HandlerLeak")
    public Handler handler;

    /**
     * Delay in milliseconds between two requests of the refresh loop.
     */
    public int refreshInterval = 10 * 1000;//刷新频率
    /**
     * The defaults 2 and 1 match the first tab, "热门行业".
     */
    public int sortType = 2;//排序方式
    public int sortField = 1;//排序字段
    public int selectedIndex = 0;

    public HSJPlateLayout(Context context) {
        this(context, null);
    }

    public HSJPlateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context is assigned before initView because inflation and resource lookups read it.
     */
    public HSJPlateLayout(Context context, AttributeSet attrs,  int defStyle) {
        super(context, attrs, defStyle);
        this.context =  context;
        initView();
    }

    /**
     * The BLACK look gets the dark-theme text color, and every other look gets the white-theme
     * one.
     */
    private int getNewTextColor(){
        int color ;
        if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK){
            color = getResources().getColor(R.color.torvetor_market_plate_text_dark_color);
        }else {
            color = getResources().getColor(R.color.torvetor_market_plate_text_white_color);
        }
        return color;
    }

    @Override
    public void onSkinChanged(QMUISkinManager skinManager, int oldSkin, Resources.Theme currentTheme,SimpleArrayMap<String, Integer> currentAttrs) {
        applyTheme(ThemeManager.getInstance().getLookFace());
    }

    /**
     * Only WHITE takes the light branch, so any other look, not just BLACK, gets the dark colors.
     * Block text colors are not touched here and are refreshed the next time bindItem runs.
     */
    public void applyTheme(LookFace theme) {
        if (indicator!=null){
            indicator.setLookFace(theme);
        }
        if (theme == LookFace.WHITE){
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
            titleView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
        }else {
            topLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_dark_market_bg));
            titleView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
        }
    }

    public final void initView(){
        // Message 0 runs one request and then schedules the next one after refreshInterval. The
        // loop keeps going until stopRefresh removes the pending message.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 0){
                    requestData();
                    // Clears any pending message 0 before scheduling again, so an extra
                    // sendEmptyMessage cannot start a second parallel loop.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0,refreshInterval);
                }
                return false;
            }
        });

        // Inflates with this as the parent, so the layout's views become children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.market_hsj_plate_percent,this);

        indicator = view.findViewById(R.id.indicator_hot);
        topLayout = view.findViewById(R.id.layout_normal_top);
        topLayout.setTag("sticky");
        titleView = topLayout.findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.torvetor_hsj_hot_palte));
        moreView = topLayout.findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);
        plate1 = view.findViewById(R.id.plate1);
        plate2 = view.findViewById(R.id.plate2);
        plate3 = view.findViewById(R.id.plate3);
        plate4 = view.findViewById(R.id.plate4);
        plate5 = view.findViewById(R.id.plate5);

        name1 = view.findViewById(R.id.name1);
        name2 = view.findViewById(R.id.name2);
        name3 = view.findViewById(R.id.name3);
        name4 = view.findViewById(R.id.name4);
        name5 = view.findViewById(R.id.name5);

        value1 = view.findViewById(R.id.value1);
        value2 = view.findViewById(R.id.value2);
        value3 = view.findViewById(R.id.value3);
        value4 = view.findViewById(R.id.value4);
        value5 = view.findViewById(R.id.value5);

        //默认
        int color = Functions.getChangeColor("--");
        plate1.setBackground(RoundedDrawables.createRounded(radius,0,0,radius,color));
        plate2.setBackground(RoundedDrawables.createRounded(0,0,0,0,color));
        plate3.setBackground(RoundedDrawables.createRounded(0,radius,0,0,color));
        plate4.setBackground(RoundedDrawables.createRounded(0,0,radius,0,color));
        plate5.setBackground(RoundedDrawables.createRounded(0,0,0,0,color));

        int textColor = getNewTextColor();
        name1.setTextColor(textColor);
        name2.setTextColor(textColor);
        name3.setTextColor(textColor);
        name4.setTextColor(textColor);
        name5.setTextColor(textColor);
        value1.setTextColor(textColor);
        value2.setTextColor(textColor);
        value3.setTextColor(textColor);
        value4.setTextColor(textColor);
        value5.setTextColor(textColor);

        plate1.setOnClickListener(this);
        plate2.setOnClickListener(this);
        plate3.setOnClickListener(this);
        plate4.setOnClickListener(this);
        plate5.setOnClickListener(this);

        // Runs last because it needs indicator to exist, and it sets the sort fields for the first
        // tab without sending a request.
        setupIndicator();
    }


    /**
     * Replies for other requests, null packets, null data and other packet types are ignored. A
     * reply that fails to parse leaves items and the blocks unchanged.
     */
    public void createListener() {
        responseListener = new ResponseListener() {
            @Override
            public void handleResponse(NetRequest2 request, NetResponse response) {
                try {
                    if (request == nioRequest) {
                        ResponsePacket response1 = (ResponsePacket) response;
                        if (response1 == null) {return;}
                        ResponsePacket.ResponseData responseData = response1.getData();
                        if (responseData == null) {return;}

                        if (responseData.type == 3404) {
                            Stock3404Vo stockVo = new Stock3404Vo();
                            if (stockVo.parse(responseData.data)) {
                                items.clear();
                                items.addAll(stockVo.list);
                                updateViews(items);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from casting, parsing or updating the views is logged here,
                    // and the blocks keep their previous content.
                    Log.e("HSJPlateLayout", "Failed to handle 3404 response", e);
                }
            }
            @Override
            public void handleTimeout(NetRequest2 request) {}
            @Override
            public void netException(NetRequest2 request, Exception e) {}
        };
    }

    public void setupIndicator(){
        indicator.setChilds(childNames);
        indicator.hideBottomLine();
        indicator.setSelected(0);
        indicator.setIndexInter(new USHKNewIndicatorLayout.IndexListener() {
            @Override
            public void onPositionChanged(int i, int v) {}
            @Override
            public void onItemClick(String s) {
                selectChildType(s,true);
            }
        });
        // Passes needRequest false, so construction sends nothing, and data arrives only after
        // startRefresh.
        selectChildType(childNames[0],false);
    }

    /**
     * Maps a tab label to a sort type and sort field pair. For example, "资金追捧" gives 9 and 7, and
     * "批量涨停" gives 9 and 11. An unknown label leaves the current pair unchanged.
     */
    public void selectChildType(String key,boolean needRequest){
        if (key.equals(childNames[0])){
            sortType = 2;
            sortField = 1;
        }else if (key.equals(childNames[1])){
            sortType = 3;
            sortField = 1;
        }else if (key.equals(childNames[2])){
            sortType = 9;
            sortField = 7;
        } else if (key.equals(childNames[3])){
            sortType = 9;
            sortField = 11;
        }
        // A tab click sends message 0 at once. That both requests the new ranking right away and
        // restarts the 10-second schedule from now.
        if (needRequest){
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public void openStock(int number) {
        // Does nothing when no data is loaded or when the clicked block has no matching item, for
        // example block 4 when only three items came back.
        if(items == null || items.size() == 0 || number >= items.size())return;
        Stock3404Vo.Item data = items.get(number);
        StockVo stockVo = new StockVo(data.name, data.code, 0, false);
        StockNavigator.startStockScreen(getContext(),stockVo, null);
    }

    /**
     * Converts the current sort type to the list screen's child_index: 9 gives 0, 3 gives 1, 2
     * gives 2, and anything else gives 0. So the "热门概念" tab (type 3) opens child 1.
     */
    public void openMarketList(int sortType) {
        Bundle bundle = new Bundle();
        if(sortType == 9) {
            bundle.putInt("child_index", 0);
        } else if (sortType == 3) {//概念
            bundle.putInt("child_index", 1);
        } else if (sortType == 2) {//行业
            bundle.putInt("child_index", 2);
        } else {
            bundle.putInt("child_index", 0);
        }

        bundle.putParcelable("market_vo",  new MarketVo("全部板块",true,false,-100));
        bundle.putInt("plate_list_sequence", 1);
        Intent intent = new Intent(getContext(), MarketNewListActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    //请求3404热门板块数据
    public void requestData() {
        if(responseListener == null) {
            createListener();
        }
        // Asks for five items starting at position 0, one for each block. The fields are written
        // in a fixed order of sort type, a long constant, start, count, sort field and a zero
        // byte.
        int startPos = 0;
        int requestNum = 5;
        RequestPacket requestPacket = new RequestPacket(3404);
        requestPacket.writeInt(sortType);//排序方式
        requestPacket.writeLong(0xa001L);
        requestPacket.writeInt(startPos);//起始位置
        requestPacket.writeInt(requestNum);//数量
        requestPacket.writeByte(sortField);//排序字段
        requestPacket.writeByte(0);
        requestPacket.setTag("3404-热门板块分类");
        nioRequest = new NioRequest(requestPacket);
        nioRequest.setResponseListener(responseListener);
        NetworkManager.getInstance().sendRequest(nioRequest);
    }

    /**
     * Text depends on the current sort pair. Types 2 and 3 show zf. Type 9 with field 7 shows
     * inflow multiplied by 10000 and formatted by Functions.formatAmount. Type 9 with field 11
     * shows zf followed by upLimit truncated to an int in brackets, so zf "3.10%" and upLimit 4.0
     * give "3.10% (4)". Type 9 with any other field leaves the value text unchanged.
     */
    public void bindItem(int num,TextView name,TextView value) {
        // Throws IndexOutOfBoundsException when num is past the end of items. updateViews relies
        // on this to reach its fallback.
        name.setText(items.get(num).name);
        if(sortType == 2 || sortType == 3) {
            value.setText(items.get(num).zf);
        } else if(sortType == 9) {
            if(sortField == 7) {
                value.setText(Functions.formatAmount(items.get(num).inflow * 10000L));
            } else if(sortField == 11) {
                value.setText(items.get(num).zf + " (" + (int) items.get(num).upLimit + ")");
            }
        } else {
            value.setText(items.get(num).zf );
        }

        LookFace themeId = ThemeManager.getInstance().getLookFace();
        int textColor = getNewTextColor();
        name.setTextColor(textColor);
        value.setTextColor(textColor);
    }



    public void startRefresh(){
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    public void stopRefresh(){
        handler.removeMessages(0);
    }

    /**
     * Reads the items field rather than its parameter. Each block's background color comes from
     * Functions.getChangeColor applied to that item's zf.
     */
    public void updateViews(ArrayList<Stock3404Vo.Item> items){
        LookFace themeId = ThemeManager.getInstance().getLookFace();
        try {
            bindItem(0,name1,value1);
            bindItem(1,name2,value2);
            bindItem(2,name3,value3);
            bindItem(3,name4,value4);
            bindItem(4,name5,value5);

            plate1.setBackground(RoundedDrawables.createRounded(radius,0,0,radius, Functions.getChangeColor(this.items.get(0).zf)));
            plate2.setBackground(RoundedDrawables.createRounded(0,0,0,0, Functions.getChangeColor(this.items.get(1).zf)));
            plate3.setBackground(RoundedDrawables.createRounded(0,radius,0,0, Functions.getChangeColor(this.items.get(2).zf)));
            plate4.setBackground(RoundedDrawables.createRounded(0,0,radius,0, Functions.getChangeColor(this.items.get(3).zf)));
            plate5.setBackground(RoundedDrawables.createRounded(0,0,0,0, Functions.getChangeColor(this.items.get(4).zf)));
        }catch (Exception e){
            int color;
            if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK){
                color = 0xff272936;
            }else {
                color = 0xfff5f6f9;
            }
            plate1.setBackground(RoundedDrawables.createRounded(radius,0,0,radius,color));
            plate2.setBackground(RoundedDrawables.createRounded(0,0,0,0,color));
            plate3.setBackground(RoundedDrawables.createRounded(0,radius,0,0,color));
            plate4.setBackground(RoundedDrawables.createRounded(0,0,radius,0,color));
            plate5.setBackground(RoundedDrawables.createRounded(0,0,0,0,color));

            int textColor = getNewTextColor();
            name1.setTextColor(textColor);
            name2.setTextColor(textColor);
            name3.setTextColor(textColor);
            name4.setTextColor(textColor);
            name5.setTextColor(textColor);

            value1.setTextColor(textColor);
            value2.setTextColor(textColor);
            value3.setTextColor(textColor);
            value4.setTextColor(textColor);
            value5.setTextColor(textColor);

            name1.setText("--");
            name2.setText("--");
            name3.setText("--");
            name4.setText("--");
            name5.setText("--");
            value1.setText("--");
            value2.setText("--");
            value3.setText("--");
            value4.setText("--");
            value5.setText("--");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.plate1){
            openStock(0);
        }else if(id == R.id.plate2){
            openStock(1);
        }else if(id == R.id.plate3){
            openStock(2);
        }else if(id == R.id.plate4){
            openStock(3);
        }else if(id == R.id.plate5){
            openStock(4);
        }else if (id == R.id.tv_more){
            openMarketList(sortType);
        }
    }


    /**
     * Null or empty titles are ignored, so the title from initView stays.
     */
    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
    }
}
