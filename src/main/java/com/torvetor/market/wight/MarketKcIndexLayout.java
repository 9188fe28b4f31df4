/*
 * Shows a quote panel and an intraday minute chart for one stock code. setStock picks the code,
 * and startRequests starts two request streams through the shared requestAdapter. The first is a
 * repeating stock-list request whose 3402 reply fills the StockItem quote fields and the text
 * views. The second is a Handler-driven 2942 trend request every five seconds; its pages are
 * merged into rawData, gap-filled and pushed into priceChart. The 2942 path needs preCloses from a
 * list reply first, so no chart is drawn until one has arrived. stopRequests ends both streams,
 * and a market-dispatch callback resends the list and restarts the chart from empty.
 */
package com.torvetor.market.wight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock3402Vo;
import com.android.dazhihui.ui.model.stock.Stock3402Wrap;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

import app.base.core.AppSettings;
import app.net.packet.NetRequest2;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import app.net.packet.ResponsePacket;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.util.PriceFormatter;
import app.util.StockNavigator;
import app.util.PriceFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as its own click, response and request-adapter listener; the IRequestAdapterListener
 * methods at the end all delegate to requestAdapter, which calls back into handleResponse,
 * handleTimeout and netException.
 */
public  class MarketKcIndexLayout extends LinearLayout implements View.OnClickListener, ResponseListener, IRequestAdapterListener {
    public Context context;
    public View topView;

    public TextView titleView;
    public TextView moreView;

    public TextView priceView;//最新价

    public TextView highView;
    public TextView highValView;

    public TextView zfView;
    public TextView zfValView;
    public TextView lowView;
    public TextView lowValView;

    public TextView openView;
    public TextView openValView;
    public TextView zsView;
    public TextView zsValView;

    public MinuteKCPriceView priceChart;

    /**
     * Code that is quoted and charted. It is set from the first entry given to setStock and sent
     * in each 2942 request, which also carries it as its tag so replies for any other code are
     * dropped.
     */
    public String currentCode = null;
    // 当前选中股票的序号
    public int selectedIndex = 0;

    /**
     * Codes sent in the stock-list request; setStock leaves at most one entry here, while stocks
     * keeps every item findOrAddStock has created.
     */
    public Vector<String> codes = new Vector<String>();
    public List<StockItem> stocks = new ArrayList<StockItem>();

    /**
     * Latest quote for one code, filled from a 3402 record. Prices are integers that PriceFormat
     * renders with decLen decimals, and 0 is treated as no value by the format and color methods.
     */
    public class StockItem {
        public String name;
        public String code;

        public int newPrice;
        public int highPrice;
        public int lowPrice;
        public int openPrice;
        public int preClose;
        public int amount;
        public int decLen;
        public int type;
    }

    public MarketKcIndexLayout(Context context) {
        this(context, null);
    }

    public MarketKcIndexLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initViews();
    }

    public MarketKcIndexLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initViews() {
        // Inflates the layout into this view; the title and more views are looked up under the top
        // section, the remaining views through this layout.
        topView = LayoutInflater.from(context).inflate(R.layout.torvetor_market_kc_index_layout, this)
                .findViewById(R.id.layout_normal_top);

        //标题
        titleView = (TextView) topView.findViewById(R.id.tv_title);

        moreView = (TextView) topView.findViewById(R.id.tv_more);
        // The more view is hidden here, but its listener still opens the stock screen for
        // currentCode, built with an empty name and type 0.
        moreView.setVisibility(View.GONE);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StockVo vo = new StockVo("", currentCode, 0, false);
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", vo);
                StockNavigator.startStockScreen(context, vo, bundle);
            }
        });

        priceView = (TextView) findViewById(R.id.tv_price);

        highView = (TextView) findViewById(R.id.tv_high);
        highValView = (TextView) findViewById(R.id.tv_high_val);
        lowView = (TextView) findViewById(R.id.tv_low);
        lowValView = (TextView) findViewById(R.id.tv_low_val);
        zfValView = (TextView) findViewById(R.id.tv_zf_val);
        zfView = (TextView) findViewById(R.id.tv_zf);


        openView = (TextView) findViewById(R.id.tv_open);
        openValView = (TextView) findViewById(R.id.tv_open_val);

        zsView = (TextView) findViewById(R.id.tv_zs);
        zsValView = (TextView) findViewById(R.id.tv_zs_val);

        priceChart = (MinuteKCPriceView) findViewById(R.id.minute_price);

        // On a market dispatch the list request is resent; if the chart was polling, resetData
        // empties it so the next 2942 page is copied in from row 0, and polling restarts after 500
        // ms.
        marketListener = new NetworkManager.MarketListener() {
            @Override
            public void finishMarketDispatch() {
                sendStockListRequest();
                if (polling) {
                    resetData();
                    startPolling();
                }
            }
        };
        this.setOnClickListener(this);
    }

    /**
     * Only the first code is used: codes is cleared and given that one entry, and a StockItem is
     * found or created for it. A null or empty list leaves codes empty and currentCode unchanged,
     * while the title is still set.
     */
    public void setStock(String title, List<String> codes) {
        this.codes.clear();
        titleView.setText(title);

        if (codes != null && codes.size() > 0) {
            this.currentCode = codes.get(0);
            this.codes.add(currentCode);
            findOrAddStock(this.currentCode);
        }
    }

    /**
     * Linear search by code that skips items with an empty code. On a miss a blank item is
     * appended, so a second call with the same code returns the same object and stocks grows by
     * one only once.
     */
    public final StockItem findOrAddStock(String code) {
        for (StockItem stock : stocks) {
            if (!TextUtils.isEmpty(stock.code) && stock.code.equals(code)) {
                return stock;
            }
        }
        StockItem stockItem = new StockItem();
        stockItem.code = code;
        stocks.add(stockItem);
        return stockItem;
    }

    public final void refreshViews() {
        updateStockViews();
    }

    /**
     * 开始请求数据
     */
    public void startRequests() {
        // The adapter's periodic sending starts before the list request is registered as its auto
        // request; the first trend request follows 500 ms later through startPolling.
        requestAdapter.startAutoRequestPeriod();
        NetworkManager.getInstance().addMarketListener(marketListener);

        sendStockListRequest();
        startPolling();
    }

    /**
     * Removing the task before posting keeps at most one pending refreshTask when this is called
     * repeatedly.
     */
    public final void startPolling() {
        polling = true;
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 500);
    }

    /**
     * Sends the start position reported by the previous 2942 reply, which parseTrendData stores in
     * startPos and resetData returns to 0. The request tag is currentCode, which handleResponse
     * compares before parsing.
     */
    public final void sendIndexRequest() {
        RequestPacket[] packets = new RequestPacket[1];
        packets[0] = new RequestPacket(2942);
        packets[0].setCode(currentCode);
        packets[0].setIndex(startPos);
        packets[0].writeByte(1);
        packets[0].setTag("KC-跑马灯-IndexBottomWidget-" + currentCode);
        indexRequest = new NioRequest(packets);
        indexRequest.setType(NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        indexRequest.setListener(requestAdapter);
        indexRequest.setTag(currentCode);

        sendRequest(indexRequest);
    }

    /**
     * Each call builds a new request, registers it as the adapter's auto request and sets a
     * 4-second period so the adapter repeats it. handleResponse accepts 3402 data only when its
     * request is this latest object, so replies to an older request are ignored.
     */
    public final void sendStockListRequest() {
        RequestPacket packet = Stock3402Wrap.getStockListWrapBuilder(106)
                .setProperty(0L)
                .setVector(codes)
                .setWhat("2955_106-跑马灯-KC-IndexBottomWidget-" + codes)
                .buildWrap();

        stockListRequest = new NioRequest(packet, NioRequest.NioRequestType.PROTOCOL_SPECIAL);
        registRequestListener(stockListRequest);
        this.setAutoRequest(stockListRequest);
        this.sendRequest(stockListRequest);
        requestAdapter.setAutoRequestPeriod(4 * 1000);
    }

    public Handler handler = new Handler();
    /**
     * Reschedules itself every 5 seconds while polling is true; stopPolling clears the flag and
     * removes the pending post, so a run already dequeued sends nothing further.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (polling) {
                sendIndexRequest();
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(this, 5 * 1000);
            }
        }
    };
    public boolean polling;

    public final void stopPolling() {
        polling = false;
        handler.removeCallbacks(refreshTask);
    }

    public int startPos;
    /**
     * Default of 241 points; each call to parseTrendData with its flag set replaces it with the
     * session length in baseTime steps plus one.
     */
    public int pointCount = 241;// 分时总点数

    /**
     * Number of filled rows in rawData; 0 makes the next page copy in from row 0 instead of
     * merging.
     */
    public int dataCount;//数据总数

    /**
     * Row where the most recent merged page began.
     */
    public int startIndex; // 从哪个点开始
    /**
     * Rows hold time, price, average, volume and optional deal count at columns 0 to 4; rows are
     * the arrays of each page and stay null until copied in.
     */
    public int[][] rawData;// 分时数据
    /**
     * Cumulative volume per point taken from column 3 of each page; tradeVolumes and fillGaps turn
     * it into per-point differences.
     */
    public long[] turnovers;// 用于计算成交量
    public int[] averages;// 均价
    public int[] prices;// 价格
    public int[] times;// 时间
    public int[] deals;

    public int preClose;// 昨收价

    /**
     * Seeded in handleResponse from the stock's high and low, then widened by getMaxAndMinValue.
     */
    public int maxValue = Integer.MIN_VALUE;// 最大值
    public int minValue = Integer.MAX_VALUE;// 最小值
    /**
     * Decimal places from the last 3402 record read, passed to the chart.
     */
    public int decimalLength;
    public long[] tradeVolumes;

    public NetworkManager.MarketListener marketListener;
    public NioRequest stockListRequest;
    public NioRequest indexRequest;

    /**
     * Passes every known StockItem as a list so the opened screen starts at selectedIndex; an
     * index outside the list does nothing.
     */
    @Override
    public void onClick(View view) {
        Vector<StockVo> stocks = new Vector<StockVo>();
        for (int i = 0; i < this.stocks.size(); i++) {
            StockItem stock = this.stocks.get(i);
            stocks.add(new StockVo(stock.name, stock.code, stock.type, false));
        }
        if (selectedIndex < 0 || selectedIndex >= stocks.size()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("stock_vo", stocks.get(selectedIndex));

        StockNavigator.startStockActivity(context, stocks, selectedIndex, bundle);
    }

    /**
     * Nothing changes until stocks holds selectedIndex. Price, change and change percent share one
     * color from the latest price; high, low and open each get their own color against preClose;
     * the previous close uses the theme's tab color.
     */
    public final void updateStockViews() {
        if (stocks.size() > selectedIndex) {
            StockItem item = stocks.get(selectedIndex);
            int baseIndex = colorFor(item, ColorType.NEW);

            priceView.setText(formatPrice(item));
            zfValView.setText(formatChange(item));
            zfView.setText(formatChangePercent(item));
            priceView.setTextColor(getResources().getColor(baseIndex));
            zfValView.setTextColor(getResources().getColor(baseIndex));
            zfView.setTextColor(getResources().getColor(baseIndex));

            int color = colorFor(item, ColorType.UP);
            highValView.setText(formatHighPrice(item));
            highValView.setTextColor(getResources().getColor(color));


            color = colorFor(item, ColorType.DOWN);
            lowValView.setText(formatLowPrice(item));
            lowValView.setTextColor(getResources().getColor(color));


            color = colorFor(item, ColorType.OPEN);
            openValView.setText(formatOpenPrice(item));
            openValView.setTextColor(getResources().getColor(color));


            int index = AppSettings.getInstance().getLookFace() == LookFace.WHITE ? R.color.torvetor_market_tab_white : R.color.torvetor_color_market_dark_tab;
            zsValView.setText(formatPreClose(item));
            zsValView.setTextColor(getResources().getColor(index));
        }
    }

    /**
     * 停止请求
     */
    public void stopRequests() {
        // Unregistering first means later market dispatches no longer resend the list or restart
        // polling; then the adapter's repeating list request and the chart polling are stopped.
        NetworkManager.getInstance().removeMarketListener(marketListener);
        requestAdapter.stop();
        stopPolling();
    }

    public enum ColorType {
        NEW, UP, DOWN, OPEN;
    }

    /**
     * Compares the chosen price with preClose. Example: newPrice 1050 and preClose 1000 give diff
     * 50 and the up color; equal prices, a zero price or a zero preClose give the neutral color.
     */
    public final int colorFor(StockItem item, ColorType color) {
        int number = 0;
        switch (color) {
            case NEW:
                number = item.newPrice;
                break;
            case UP:
                number = item.highPrice;
                break;
            case DOWN:
                number = item.lowPrice;
                break;
            case OPEN:
                number = item.openPrice;
                break;
        }

        // 价格或昨收缺失时按平盘显示
        int diff = 0;
        if (number != 0 && item.preClose != 0) {
            diff = number - item.preClose;
        }

        if (diff == 0) {
            return R.color.torvetor_market_hsj_normal;
        }

        return diff > 0 ? R.color.torvetor_market_hsj_up : R.color.torvetor_market_hsj_down;
    }

    /**
     * One adapter serves both requests and forwards each callback to this view's own handlers.
     */
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(NetRequest2 request,
                                     NetResponse response) {
            MarketKcIndexLayout.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(NetRequest2 request) {
            MarketKcIndexLayout.this.handleTimeout(request);
        }

        @Override
        public void netExceptionEx(NetRequest2 request, Exception exception) {
            MarketKcIndexLayout.this.netException(request, exception);
        }
    };

    /**
     * Timeouts are ignored; the auto request and the polling task send again on their own
     * schedules.
     */
    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    /**
     * Dispatches on the payload id and returns early on a null response, a non-packet response or
     * a null body. Any exception while reading is printed and the reply is dropped.
     */
    @Override
    public void handleResponse(NetRequest2 request,
                               NetResponse response) {
        if (response == null)
            return;
        ResponsePacket packetResponse;

        if (response instanceof ResponsePacket) {
            packetResponse = (ResponsePacket) response;
        } else {
            return;
        }
        ResponsePacket.ResponseData payload = packetResponse.getResponseData();
        if (payload != null) {
            try {
                byte[] body = payload.data;
                if (body == null) {
                    return;
                }
                PacketReader reader = new PacketReader(body);
                if (payload.id == 3402) {

                    if (body != null) {
                        // The 3402 header is a total count, a time, a skipped short and the record
                        // count, followed by count records decoded through one reused Stock3402Vo.
                        int totalCount = reader.readShort();
                        long inTime = reader.readLong();
                        reader.readShort();
                        int count = reader.readShort();
                        if (stockListRequest == request) {
                            // Previous closes are stored in record order, so the 2942 path later
                            // reads the one at selectedIndex as the chart's base.
                            preCloses = new int[count];
                            Stock3402Vo vo = new Stock3402Vo();

                            for (int i = 0; i < count; i++) {
                                vo.decode(reader, totalCount, inTime);
                                StockItem item = findOrAddStock(vo.code);
                                item.name = vo.name;
                                // decimalLength ends up as the last record's value.
                                decimalLength = vo.decLen;
                                item.decLen = vo.decLen;
                                item.type = vo.type;
                                preCloses[i] = vo.zshou;
                                item.preClose = vo.zshou;
                                item.openPrice = vo.kp;
                                item.newPrice = vo.zx;
                                item.highPrice = vo.zg;
                                item.lowPrice = vo.zd;
                                item.amount = vo.cje;
                            }
                            refreshViews();
                        }
                    }
                } else if (payload.id == 2942) {
                    String tag = (String) request.getTag();
                    if (tag != null && tag.equals(this.currentCode)) {
                        // Until a list reply has filled preCloses far enough to cover
                        // selectedIndex, 2942 pages are skipped, since the chart range and gap
                        // filling depend on preClose.
                        if (preCloses != null && selectedIndex >= 0 && selectedIndex < preCloses.length) {
                            this.preClose = preCloses[selectedIndex];
                            for (StockItem stock : stocks) {
                                if (stock.code.equals(tag)) {
                                    // Seeding from the day's high and low makes the chart range
                                    // cover them even when the plotted points do not reach them.
                                    maxValue = stock.highPrice;
                                    minValue = stock.lowPrice;
                                    break;
                                }
                            }
                            // The packet's isLast flag is passed as the first-page argument, which
                            // decides whether parseTrendData reads the session table and resizes
                            // the arrays.
                            parseTrendData(startPos, body, packetResponse.isLast());
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads the header, then, when the flag is set, the session table that sizes the arrays. Rows
     * are then read, merged into rawData, gap-filled, turned into the flat arrays the chart takes,
     * and the chart is redrawn. Any exception is printed and aborts the rest of the update.
     */
    public final void parseTrendData(int startPosition, byte[] body, boolean isFirstPage) {
        try {
            PacketReader reader = new PacketReader(body);
            // keyLen 1 adds a fifth per-point column, read into column 4 and passed to the chart
            // as deals.
            int keyLen = reader.readUnsignedByte();
            int sDate = reader.readUnsignedByte();
            int eDate = reader.readUnsignedByte();
            // Stored for the next sendIndexRequest.
            startPos = reader.readShort();
            int curPointCount = reader.readShort();
            if (isFirstPage) {
                int baseTime = reader.readUnsignedByte();
                int timeCount = reader.readShort();
                int addPointCount = 0;

                // Each session is a start and end time in HHMM; offset is its length in minutes,
                // and dividing by baseTime gives its point count. Example: 930 to 1130 with
                // baseTime 1 gives 120, so two such sessions give 240 and pointCount 241.
                for (int addit = 0; addit < timeCount; addit++) {
                    int startTime = reader.readShort();
                    int endTime = reader.readShort();
                    int startHour = hourOf(startTime);
                    int endHour = hourOf(endTime);
                    int startMinute = minuteOf(startTime);
                    int endMinute = minuteOf(endTime);
                    // The second branch handles sessions across midnight. Example: 2100 to 230
                    // gives (2*60+30) + ((24-1-21)*60 + 60) = 150 + 180 = 330 minutes.
                    int offset = startHour <= endHour ? (endHour - startHour) * 60 + (endMinute - startMinute) : (endHour * 60 + endMinute) + ((24 - 1 - startHour) * 60 + (60 - startMinute));
                    addPointCount += offset / baseTime;
                }

                // An empty or zero-length session table falls back to 240, giving 241 points.
                if (addPointCount <= 0) {
                    addPointCount = 240;
                }
                pointCount = addPointCount + 1;
                if (curPointCount > pointCount) {
                    curPointCount = pointCount;
                }
                // Arrays are reallocated only when the size changes, so existing rows survive a
                // page that reports the same session length.
                if (rawData == null || rawData.length != pointCount) {
                    setDataLen(pointCount);
                }
            }

            int[][] data;
            if (keyLen == 1) {
                data = new int[curPointCount][5];
            } else {
                data = new int[curPointCount][4];
            }

            // Stream order is time, price, volume, average: volume goes into column 3 and average
            // into column 2.
            for (int i = 0; i < data.length; i++) {
                data[i][0] = reader.readInt(); //时间
                data[i][1] = reader.readInt(); //分时价格
                data[i][3] = reader.readInt(); //成交量
                data[i][2] = reader.readInt(); //均价
                if (keyLen == 1) {
                    data[i][4] = reader.readInt(); //成交笔数
                }
                try {
                    // The first page writes turnovers from index 0; later pages start at dataCount
                    // - 1, overlapping the last stored point. A failed write is printed and that
                    // row's turnover is skipped.
                    if (dataCount == 0) {
                        turnovers[i] = PriceFormatter.toLongValue(data[i][3]);
                    } else {
                        turnovers[dataCount - 1 + i] = PriceFormatter.toLongValue(data[i][3]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            reader.close();


            int length = data.length;
            // Without sized arrays, such as after resetData when the flag was not set, the page
            // stops here and is not merged.
            if (rawData == null) {
                return;
            }
            if (length > 0) {
                // The first page is copied from row 0. Later pages are merged at the last row
                // whose time equals the page's first time, or appended at dataCount when none
                // matches.
                if (dataCount == 0) // 全天的
                {
                    System.arraycopy(data, 0, rawData, 0, length);
                    dataCount = length;
                    fillGaps();
                } else {
                    int time = data[0][0];
                    startIndex = dataCount;
                    // 有重复的从重复处开始
                    for (int i = dataCount - 1; i >= 0; i--) {
                        if (rawData[i][0] == time) {
                            startIndex = i;
                            break;
                        }
                    }
                    System.arraycopy(data, 0, rawData, startIndex, length);
                    fillGaps();
                    dataCount = startIndex + length;
                }
            }

            // Rebuilds the chart's flat arrays over every filled row, not only the new page.
            for (int i = 0; i < dataCount; i++) {
                times[i] = rawData[i][0];
                averages[i] = rawData[i][2];
                prices[i] = rawData[i][1];

                if (i == 0) {
                    tradeVolumes[i] = PriceFormatter.toLongValue(rawData[i][3]);
                } else {
                    // Per-point volume is the difference of consecutive cumulative turnovers; the
                    // first point uses its own volume column.
                    tradeVolumes[i] = (turnovers[i] - turnovers[i - 1]);
                }

                if (keyLen == 1) {
                    deals[i] = rawData[i][4];
                }
            }
            getMaxAndMinValue();
            priceChart.setdecLen(decimalLength);
            priceChart.setDataAverage(averages);
            priceChart.setData(prices);
            priceChart.setDataTimes(times);
            priceChart.setTradeData(tradeVolumes);
            priceChart.setDataCj(deals);
            priceChart.setDetailstag(keyLen);
            priceChart.setLength(dataCount);

            // postInvalidate schedules the redraw and is valid from any thread.
            priceChart.postInvalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 时
     */
    public final int hourOf(int time) {
        // Time is HHMM, so 930 gives hour 9.
        return time / 100;
    }

    /**
     * 分
     */
    public final int minuteOf(int time) {
        // Time is HHMM, so 930 gives minute 30.
        return time % 100;
    }

    /**
     * 重置数据
     */
    public final void resetData() {
        // With rawData null and dataCount 0, the next page that carries the session table
        // reallocates the arrays and copies in from row 0; preClose stays -1 until the next 2942
        // reply sets it.
        this.startPos = 0;//数据起始位
        rawData = null;
        tradeVolumes = null;
        preClose = -1;//昨日收盘
        startIndex = 0;
        dataCount = 0;//数据总数
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        priceChart.clear();
        priceChart.postInvalidate();
    }

    //设置数据
    private void setDataLen(int mdatalength) {
        // All per-point arrays get the same length; rawData rows stay null until pages are copied
        // in, and the chart is told the total point count.
        rawData = new int[mdatalength][];
        turnovers = new long[mdatalength];
        averages = new int[mdatalength];
        prices = new int[mdatalength];
        tradeVolumes = new long[mdatalength];
        times = new int[mdatalength];
        deals = new int[mdatalength];
        if (priceChart != null) {
            priceChart.set2942TotalPoint(mdatalength);
        }
    }

    /**
     * Fills zero prices and averages in three passes: forward from the previous point, backward
     * from the next point, then any still zero from preClose. The last pass also rewrites column 3
     * as per-point volume. The first two passes each sit in one try, so an exception ends only
     * that pass; the last pass catches per point.
     */
    public final void fillGaps() {
        try {
            // 用前面相邻点的值填充缺失的价格、均价和累计成交量
            if (rawData[0][1] == 0) {
                rawData[0][1] = preClose;
                rawData[0][2] = preClose;
            }
            // Forward pass: zero prices and averages take the previous point's value. Null rows are
            // skipped.
            for (int i = 1; i < rawData.length; i++) {
                if (rawData[i] == null) {
                    continue;
                }
                if (rawData[i][1] == 0) {
                    rawData[i][1] = rawData[i - 1][1];
                }
                if (rawData[i][2] == 0) {
                    rawData[i][2] = rawData[i - 1][2];
                }
                if (turnovers[i] == 0) {
                    turnovers[i] = turnovers[i - 1];

                }
            }

        } catch (Exception e) {
        }
        try {
            // The backward pass fills leading zeros with the first later value found by the
            // forward pass.
            for (int i = rawData.length - 2; i >= 0; i--) {
                if (rawData[i] == null) {
                    continue;
                }
                if (rawData[i][1] == 0) {
                    rawData[i][1] = rawData[i + 1][1];
                }
                if (rawData[i][2] == 0) {
                    rawData[i][2] = rawData[i + 1][2];
                }
                if (turnovers[i] == 0) {
                    turnovers[i] = turnovers[i + 1];

                }
            }
        } catch (Exception e) {
        }
        // 从后到前取成交量
        final int len = rawData.length - 1;
        // Example: turnovers of 100 then 130 give rawData[1][3] = 30.
        for (int i = len; i > 0; i--) {
            try {
                if (rawData[i][1] == 0) {
                    rawData[i][1] = preClose;
                }
                if (rawData[i][2] == 0) {
                    rawData[i][2] = preClose;
                }
                rawData[i][3] = (int) (turnovers[i] - turnovers[i - 1]);
            } catch (Exception e) {
            }
        }
        // The first point's volume is its cumulative turnover.
        rawData[0][3] = (int) turnovers[0];
    }

    /**
     * 获取最高值、最低值
     */
    private void getMaxAndMinValue() {
        // Scans the price and average columns of filled rows, merges them with the seeded max and
        // min, then sets a range symmetric around preClose.
        if (rawData == null) return;
        int max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
        for (int i = 0; i < dataCount; i++) {
            if (rawData[i][1] > max) {
                max = rawData[i][1];
            }
            if (rawData[i][1] < min) {
                min = rawData[i][1];
            }

            if (rawData[i][2] > max) {
                max = rawData[i][2];
            }
            if (rawData[i][2] < min) {
                min = rawData[i][2];
            }
        }
        maxValue = Math.max(this.maxValue, max);
        minValue = Math.min(min, minValue);
        int div = Math.max(Math.abs(maxValue - preClose), Math.abs(minValue
                - preClose));
        if (div == preClose) {
            div = 28;
        }

        // A zero preClose gets a fixed range of 0 to 2, which also avoids dividing by zero below.
        if (preClose == 0) {
            maxValue = 2;
            minValue = 0;
        } else {
            // 以昨收为中心的对称区间
            int div2 = (div * 100 * 2 / preClose + 1) * preClose / 200;
            maxValue = preClose + div2;
            minValue = preClose - div2;
        }
        priceChart.setClosePrice(preClose);
        // 设置最大最小值
        priceChart.setPriceRange(maxValue, minValue);
    }

    /**
     * A zero price and zero preClose mean no quote and give the placeholder. A formatted value of
     * 8 or more characters with at least two decimals loses its last digit, so "12345.67" becomes
     * "12345.6".
     */
    public final String formatPrice(StockItem item) {
        if (item.newPrice == 0 && item.preClose == 0) return "0000.00";
        String newprice = PriceFormat.format(item.newPrice, item.decLen);
        if (newprice.contains(".")) {
            if (newprice.length() >= 8) {
                String val = newprice.split("\\.")[1];
                if (val.length() > 1) {
                    newprice = newprice.substring(0, newprice.length() - 1);
                }
            }
        }
        return newprice;
    }

    /**
     * Returns "--" without a quote; the "+" prefix is added only when the price is above preClose,
     * otherwise the formatter's output is returned as is.
     */
    public final String formatChange(StockItem item) {
        if (item.newPrice == 0 && item.preClose == 0) {
            return "--";
        } else if (item.newPrice > item.preClose) {
            return "+" + PriceFormat.formatChange(item.newPrice, item.preClose, item.decLen);
        }
        return PriceFormat.formatChange(item.newPrice, item.preClose, item.decLen);
    }

    /**
     * Same rules as formatChange, applied to the rate, which is formatted without decLen.
     */
    public final String formatChangePercent(StockItem item) {
        if (item.newPrice == 0 && item.preClose == 0) {
            return "--";
        } else if (item.newPrice > item.preClose) {
            return "+" + PriceFormat.formatChangeRate(item.newPrice, item.preClose);
        }
        return PriceFormat.formatChangeRate(item.newPrice, item.preClose);
    }

    /**
     * A zero price shows the same placeholder as formatPrice; the low, open and previous-close
     * formatters below follow this rule.
     */
    public final String formatHighPrice(StockItem item) {
        return item.highPrice == 0 ? "0000.00" : PriceFormat.format(item.highPrice, item.decLen);
    }

    public final String formatLowPrice(StockItem item) {
        return item.lowPrice == 0 ? "0000.00" : PriceFormat.format(item.lowPrice, item.decLen);
    }

    public final String formatOpenPrice(StockItem item) {
        return item.openPrice == 0 ? "0000.00" : PriceFormat.format(item.openPrice, item.decLen);
    }

    public final String formatPreClose(StockItem item) {
        return item.preClose == 0 ? "0000.00" : PriceFormat.format(item.preClose, item.decLen);
    }

    /**
     * A null face is ignored. Only BLACK and WHITE recolor the labels; any other value themes only
     * the chart. Value colors are set separately in updateStockViews.
     */
    public void applyTheme(LookFace lookFace) {
        if (lookFace != null) {
            if (priceChart != null) {
                priceChart.applyTheme(lookFace);
            }
            switch (lookFace) {
                case BLACK:
                    titleView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    moreView.setTextColor(getResources().getColor(R.color.torvetor_hsj_more));
                    highView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    lowView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    openView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    zsView.setTextColor(getResources().getColor(R.color.torvetor_color_market_dark_tab));
                    break;
                case WHITE:
                    titleView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    moreView.setTextColor(getResources().getColor(R.color.torvetor_market_hsj_normal));
                    highView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    lowView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    openView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    zsView.setTextColor(getResources().getColor(R.color.torvetor_market_tab_white));
                    break;
            }
        }
    }

    /**
     * Previous closes in the record order of the latest list reply, read by the 2942 path at
     * selectedIndex.
     */
    public int[] preCloses;

    /**
     * Network errors are ignored; the next scheduled request retries.
     */
    @Override
    public void netException(NetRequest2 request, Exception exception) {

    }

    @Override
    public void registRequestListener(NetRequest2 requestBase) {
        requestAdapter.registRequestListener(requestBase);
    }

    @Override
    public void removeRequest(NetRequest2 requestBase) {
        requestAdapter.removeRequest(requestBase);
    }

    @Override
    public void sendRequest(NetRequest2 requestBase) {
        requestAdapter.sendRequest(requestBase);
    }

    @Override
    public void setAutoRequest(NetRequest2 requestBase) {
        requestAdapter.setAutoRequest(requestBase);
    }

    @Override
    public void setAutoRequestPeriod(long l) {
        requestAdapter.setAutoRequestPeriod(l);
    }
}
