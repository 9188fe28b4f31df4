/*
 * Shows the top five entries of a board ranking in five cells, with four tabs that each pick a
 * board kind (category) and a sort key (sortField). The refreshHandler loop calls requestData
 * every refreshIntervalMs. requestData sends a 3404 request; when the reply still matches the
 * latest request, the response listener replaces plateItems and calls updatePlates, which fills
 * each row through fillPlateRow and recolors each cell by its item's zf. Construction only builds
 * the views and selects the first tab without sending anything, so startRefresh must be called to
 * load data and stopRefresh to end the loop. Tapping a cell opens that item's stock page, and the
 * more link opens the full board list.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.MarketNewListActivity;

import app.base.core.AppSettings;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.core.base.net.packet.ResponseListener;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.util.StockNavigator;
import app.click.RoundedDrawables;

import java.util.ArrayList;
import com.torvetor.market.widget.USHKNewIndicatorLayout;

/**
 * 沪深京 热门行业，热门概念，资金追捧，批量涨停
 */
public class HSJPlateLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Tab labels that onTabSelected compares against to set category and sortField, so the order
     * of entries decides which settings each tab gets.
     */
    public static String[] tabTitles = new String[]{"热门行业", "热门概念", "资金追捧", "批量涨停"};

    public Context context;

    public RelativeLayout titleLayout;
    public TextView titleView;
    public TextView moreView;

    public View plateView1;
    public View plateView2;
    public View plateView3;
    public View plateView4;
    public View plateView5;

    public TextView nameView1;
    public TextView nameView2;
    public TextView nameView3;
    public TextView nameView4;
    public TextView nameView5;

    public TextView valueView1;
    public TextView valueView2;
    public TextView valueView3;
    public TextView valueView4;
    public TextView valueView5;

    public USHKNewIndicatorLayout indicatorLayout;

    /**
     * Radius handed to RoundedDrawables for the rounded cell corners, both at startup and after
     * each update.
     */
    public int cornerRadius = 25;


    public HSJPlateLayout(Context context) {
        this(context, null);
    }

    public HSJPlateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 当前设置行情请求服务器推送响应事件监听器
     */
    public ResponseListener responseListener = null;

    /**
     * 当前设置行情请求对象
     */
    public NioRequest request;

    /**
     * 请求板块数据存储结果，共五条
     */
    public ArrayList<Stock3404Vo.Item> plateItems = new ArrayList<Stock3404Vo.Item>();

    public HSJPlateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // initView runs after all field initializers, so category, sortField, cornerRadius,
        // plateItems and refreshIntervalMs already hold their defaults when it uses them.
        initView();
    }

    public final void initView() {
        // Handler on the looper of the constructing thread. Message 0 is the only one it acts on:
        // each handled 0 sends a request and schedules the next 0, forming a loop that runs until
        // stopRefresh removes the pending message.
        refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    requestData();
                    // 循环刷新
                    refreshHandler.removeMessages(0);
                    // Any other pending 0 was removed just before, so only one refresh stays
                    // queued even if startRefresh or a tab switch also posted one.
                    refreshHandler.sendEmptyMessageDelayed(0, refreshIntervalMs);
                }
                return false;
            }
        });
        View rootView = LayoutInflater.from(context).inflate(R.layout.market_hsj_plate_percent, this);
        indicatorLayout = rootView.findViewById(R.id.indicator_hot);

        titleLayout = rootView.findViewById(R.id.layout_normal_top);
        titleLayout.setTag("sticky");
        titleView = titleLayout.findViewById(R.id.tv_title);
        titleView.setText(getResources().getString(R.string.torvetor_hsj_hot_palte));

        moreView = titleLayout.findViewById(R.id.tv_more);
        moreView.setOnClickListener(this);

        plateView1 = rootView.findViewById(R.id.plate1);
        plateView2 = rootView.findViewById(R.id.plate2);
        plateView3 = rootView.findViewById(R.id.plate3);
        plateView4 = rootView.findViewById(R.id.plate4);
        plateView5 = rootView.findViewById(R.id.plate5);

        nameView1 = rootView.findViewById(R.id.name1);
        nameView2 = rootView.findViewById(R.id.name2);
        nameView3 = rootView.findViewById(R.id.name3);
        nameView4 = rootView.findViewById(R.id.name4);
        nameView5 = rootView.findViewById(R.id.name5);

        valueView1 = rootView.findViewById(R.id.value1);
        valueView2 = rootView.findViewById(R.id.value2);
        valueView3 = rootView.findViewById(R.id.value3);
        valueView4 = rootView.findViewById(R.id.value4);
        valueView5 = rootView.findViewById(R.id.value5);

        // Before any data arrives, cells use the colors Functions gives for the "--" placeholder
        // change value.
        int bgColor = Functions.getChangeBgColor("--");
        // Each cell gets its own corner pattern from the four radius arguments: cell 1 rounds the
        // first and fourth, cell 3 the second and cell 4 the third, while cells 2 and 5 stay
        // square. updatePlates reuses the same patterns.
        plateView1.setBackground(RoundedDrawables.createRounded(cornerRadius, 0, 0, cornerRadius, bgColor));
        plateView2.setBackground(RoundedDrawables.createRounded(0, 0, 0, 0, bgColor));
        plateView3.setBackground(RoundedDrawables.createRounded(0, cornerRadius, 0, 0, bgColor));
        plateView4.setBackground(RoundedDrawables.createRounded(0, 0, cornerRadius, 0, bgColor));
        plateView5.setBackground(RoundedDrawables.createRounded(0, 0, 0, 0, bgColor));

        int textColor = Functions.getChangeTextColor("--", AppSettings.getInstance().getLookFace());
        nameView1.setTextColor(textColor);
        nameView2.setTextColor(textColor);
        nameView3.setTextColor(textColor);
        nameView4.setTextColor(textColor);
        nameView5.setTextColor(textColor);

        valueView1.setTextColor(textColor);
        valueView2.setTextColor(textColor);
        valueView3.setTextColor(textColor);
        valueView4.setTextColor(textColor);
        valueView5.setTextColor(textColor);

        plateView1.setOnClickListener(this);
        plateView2.setOnClickListener(this);
        plateView3.setOnClickListener(this);
        plateView4.setOnClickListener(this);
        plateView5.setOnClickListener(this);

        // initIndicator selects the first tab with needRefresh false, so no request is sent during
        // construction.
        initIndicator();
    }

    /**
     * 初始化监听器
     */
    public void initListener() {
        // Built on first use by requestData, then the same instance is attached to every later
        // request.
        this.responseListener = new ResponseListener() {
            @Override
            public void handleResponse(NetRequest2 request2, NetResponse response) {
                try {
                    // Only the reply to the most recent request is used. A reply to an earlier
                    // one, such as a request sent before a tab switch replaced this.request, is
                    // dropped.
                    if (request2 == HSJPlateLayout.this.request) {
                        ResponsePacket baseRsp3 = (ResponsePacket) response;
                        if (baseRsp3 == null) {
                            return;
                        }
                        ResponsePacket.ResponseData baseRsp = baseRsp3.getResponseData();
                        if (baseRsp != null && baseRsp.type == 3404) {
                            Stock3404Vo stock3404Vo = new Stock3404Vo();
                            // plateItems is replaced only when parsing succeeds. A failed parse or
                            // another response type leaves the previous rows on screen.
                            if (stock3404Vo.parse(baseRsp.data)) {
                                plateItems.clear();
                                plateItems.addAll(stock3404Vo.list);
                                updatePlates(plateItems);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors while parsing or updating are only printed, so one bad response does
                    // not stop later refreshes.
                    e.printStackTrace();
                }
            }

            @Override
            public void handleTimeout(NetRequest2 _request) {

            }

            @Override
            public void netException(NetRequest2 _request, Exception exception) {

            }
        };
    }

    /**
     * 请求数据
     */
    public void requestData() {
        if (responseListener == null) {
            initListener();
        }
        // 查询板块
        RequestPacket packet = new RequestPacket(3404);
        // Payload order is: board kind, a fixed sort-info int, start offset 0, count 5, the sort
        // type byte, then a trailing zero byte. category and sortField come from the current tab.
        packet.writeShort(category); // 种类
        packet.writeInt(0xA001); // 排序信息
        packet.writeShort(0);// 开始位置
        // Five matches the five cells; updatePlates needs at least five items to fill them.
        packet.writeShort(5);// 获取数量
        packet.writeByte(sortField); // 排序类型
        packet.writeByte(0);
        packet.setDescription("3404-热门板块分类");
        // Storing the new request here makes the listener ignore replies to any earlier one.
        this.request = new NioRequest(packet);
        this.request.setResponseListener(this.responseListener);
        NetworkManager.getInstance().sendRequest(this.request);
    }

    public Handler refreshHandler;

    /**
     * Delay in milliseconds after a handled refresh before the next one, 10 seconds by default.
     */
    public int refreshIntervalMs = 10000;

    /**
     * Drops any queued refresh and runs one at once; the handler then keeps rescheduling itself.
     */
    public void startRefresh() {
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessage(0);
    }

    /**
     * Cancels only the queued message; a request already sent can still arrive and update the
     * cells.
     */
    public void stopRefresh() {
        refreshHandler.removeMessages(0);
    }

    /**
     * 板块类型
     */
    public int category = 2;

    /**
     * 排序类型
     */
    public int sortField = 1;

    @Override
    public void onClick(View view) {
        // Cell ids map to positions 0 to 4 in plateItems; the more link opens the list for the
        // current category.
        int id = view.getId();
        if (id == R.id.plate1) {
            openPlateStock(0);
        } else if (id == R.id.plate2) {
            openPlateStock(1);
        } else if (id == R.id.plate3) {
            openPlateStock(2);
        } else if (id == R.id.plate4) {
            openPlateStock(3);
        } else if (id == R.id.plate5) {
            openPlateStock(4);
        } else if (id == R.id.tv_more) {
            openPlateList(category);
        }
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and the current title stays.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 显示全部板块列表
     */
    public void openPlateList(int category) {
        Bundle bundle = new Bundle();
        // child_index picks the list page: category 9 (used by both the funds and limit-up tabs)
        // gives 0, 3 gives 1, 2 gives 2, and any other value falls back to 0.
        if (category == 9) {
            bundle.putInt("child_index", 0);
        } else if (category == 3) {
            bundle.putInt("child_index", 1);// 概念
        } else if (category == 2) {
            bundle.putInt("child_index", 2);// 行业
        } else {
            bundle.putInt("child_index", 0);
        }
        bundle.putParcelable("market_vo", new MarketVo("全部板块", true, false, -100));
        bundle.putInt("plate_list_sequence", 1);
        Intent intent = new Intent(getContext(), MarketNewListActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 打开对应板块的行情页面
     */
    public void openPlateStock(int position) {
        // Taps before data arrives, or on a cell past the end of a shorter list, do nothing.
        if (plateItems == null || position >= plateItems.size()) {
            return;
        }
        Stock3404Vo.Item item = plateItems.get(position);
        // The stock page is opened from the item's name and code only.
        StockVo stock = new StockVo(item.name, item.code, 0, false);
        StockNavigator.openStock(getContext(), stock, null);
    }


    /**
     * 初始化热门板块类型切换指示器
     */
    public void initIndicator() {
        indicatorLayout.setChilds(tabTitles);
        indicatorLayout.refresh();
        indicatorLayout.setSelected(0);
        indicatorLayout.setIndexInter(new USHKNewIndicatorLayout.IndexListener() {
            @Override
            public void onItemClick(String text) {
                // A tab tap switches settings and triggers an immediate request.
                onTabSelected(text, true);
            }

            @Override
            public void onPositionChanged(int status, int zoomNum) {

            }
        });
        // Sets category and sortField to the first tab's values without requesting data.
        onTabSelected(tabTitles[0], false);
    }

    /**
     * Takes a tab label, not an index. A label matching no tab leaves category and sortField
     * unchanged. For example, selecting 资金追捧 sets category 9 and sortField 7, which fillPlateRow
     * shows as a net inflow amount.
     */
    public void onTabSelected(String position, boolean needRefresh) {
        if (position.equals(tabTitles[0])) {
            category = 2;
            sortField = 1;
        } else if (position.equals(tabTitles[1])) {
            category = 3;
            sortField = 1;
        } else if (position.equals(tabTitles[2])) {
            category = 9;
            sortField = 7;
        } else if (position.equals(tabTitles[3])) {
            category = 9;
            sortField = 11;
        }
        // Restarting the loop here also resets the delay, so the next timed refresh comes a full
        // interval after this request.
        if (needRefresh) {
            refreshHandler.removeMessages(0);
            refreshHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Rows are filled from plateItems, which the listener has just replaced.
     */
    public void updatePlates(ArrayList<Stock3404Vo.Item> items) {
        LookFace look = AppSettings.getInstance().getLookFace();
        try {
            // fillPlateRow calls get on indexes 0 to 4, so a list shorter than five throws. For
            // example, with three items the call for index 3 fails, and the catch block resets all
            // five cells, including the three already filled, to "--".
            fillPlateRow(0, nameView1, valueView1);
            fillPlateRow(1, nameView2, valueView2);
            fillPlateRow(2, nameView3, valueView3);
            fillPlateRow(3, nameView4, valueView4);
            fillPlateRow(4, nameView5, valueView5);

            plateView1.setBackground(RoundedDrawables.createRounded(cornerRadius, 0, 0, cornerRadius, Functions.getChangeBgColor(plateItems.get(0).zf)));
            plateView2.setBackground(RoundedDrawables.createRounded(0, 0, 0, 0, Functions.getChangeBgColor(plateItems.get(1).zf)));
            plateView3.setBackground(RoundedDrawables.createRounded(0, cornerRadius, 0, 0, Functions.getChangeBgColor(plateItems.get(2).zf)));
            plateView4.setBackground(RoundedDrawables.createRounded(0, 0, cornerRadius, 0, Functions.getChangeBgColor(plateItems.get(3).zf)));
            plateView5.setBackground(RoundedDrawables.createRounded(0, 0, 0, 0, Functions.getChangeBgColor(plateItems.get(4).zf)));
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback background depends on the look: a fixed dark color for BLACK and a fixed
            // light color for any other look.
            int bgColor;
            if (AppSettings.getInstance().getLookFace() == LookFace.BLACK) {
                bgColor = 0xFF272936; // 黑色主题背景
            } else {
                bgColor = 0xFFF5F6F9; // 白色主题背景
            }
            plateView1.setBackground(RoundedDrawables.createRounded(cornerRadius, 0, 0, cornerRadius, bgColor));
            plateView2.setBackground(RoundedDrawables.createRounded(0, 0, 0, 0, bgColor));
            plateView3.setBackground(RoundedDrawables.createRounded(0, cornerRadius, 0, 0, bgColor));
            plateView4.setBackground(RoundedDrawables.createRounded(0, 0, cornerRadius, 0, bgColor));
            plateView5.setBackground(RoundedDrawables.createRounded(0, 0, 0, 0, bgColor));

            int textColor = Functions.getChangeTextColor("--", AppSettings.getInstance().getLookFace());
            nameView1.setTextColor(textColor);
            nameView2.setTextColor(textColor);
            nameView3.setTextColor(textColor);
            nameView4.setTextColor(textColor);
            nameView5.setTextColor(textColor);

            valueView1.setTextColor(textColor);
            valueView2.setTextColor(textColor);
            valueView3.setTextColor(textColor);
            valueView4.setTextColor(textColor);
            valueView5.setTextColor(textColor);

            // Placeholder text replaces every name and value, so no row shows a mix of new and
            // stale data.
            nameView1.setText("--");
            nameView2.setText("--");
            nameView3.setText("--");
            nameView4.setText("--");
            nameView5.setText("--");

            valueView1.setText("--");
            valueView2.setText("--");
            valueView3.setText("--");
            valueView4.setText("--");
            valueView5.setText("--");
        }
    }

    /**
     * Sets the name and a value whose format depends on the tab, then colors both texts from the
     * item's zf, so the color follows the change value even when the value shows an inflow.
     */
    public void fillPlateRow(int index, TextView nameView, TextView valueView) {
        nameView.setText(plateItems.get(index).name);
        // Industry and concept boards (category 2 or 3) show zf directly.
        if (category == 2 || category == 3) {
            valueView.setText(plateItems.get(index).zf);
        } else if (category == 9) {
            // Under category 9, sortField 7 multiplies inflow by 10000 before formatAmount (12.5
            // becomes 125000), and sortField 11 shows zf followed by the limit-up count cut to an
            // int (upLimit 3.7 shows "(3)"). Any other sortField leaves the value text unchanged.
            if (sortField == 7) {
                // 资金净流入
                valueView.setText(Functions.formatAmount(plateItems.get(index).inflow * 10000L));
            } else if (sortField == 11) {
                // 涨停
                valueView.setText(plateItems.get(index).zf + " (" + (int) plateItems.get(index).upLimit + ")");
            }
        } else {
            valueView.setText(plateItems.get(index).zf);
        }
        LookFace look = AppSettings.getInstance().getLookFace();
        int textColor = Functions.getChangeTextColor(plateItems.get(index).zf, look);
        nameView.setTextColor(textColor);
        valueView.setTextColor(textColor);
    }

    /**
     * WHITE uses light title colors; every other look, including null, takes the dark branch.
     */
    public void applyTheme(LookFace look) {
        if (indicatorLayout != null) {
            indicatorLayout.setLookFace(look);
        }
        if (look == LookFace.WHITE) {
            titleLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_white_market_bg));
            titleView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
        } else {
            titleLayout.setBackgroundColor(context.getResources().getColor(R.color.theme_3x_black_market_bg));
            titleView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
            moreView.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
        }
    }
}
