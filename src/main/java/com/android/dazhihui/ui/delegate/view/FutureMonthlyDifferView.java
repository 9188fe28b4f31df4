/*
 * Shows the price spread between two futures contracts picked from one contract list.
 * refreshContract clears the old state and sends a 3340 request; its reply fills contracts,
 * chooses leftContract and rightContract around the holder's stock, and starts polling. The
 * main-looper handler then sends, on each tick, a bundled 2939/2940/2942 request for each side,
 * tagged "left" or "right". handleResponse decodes each reply into that side's value objects and
 * redraws the name blocks, the spread texts and the spread graph, each of which waits until the
 * data it needs from both sides is present. setHolder must be called before the 3340 reply
 * arrives, because that reply's handling reads holder without a null check; if it is unset, the
 * catch drops the reply and polling never starts.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.FutureContractVo;
import com.android.dazhihui.ui.model.stock.FutureGraphicData;
import com.android.dazhihui.ui.model.stock.Stock2939Vo;
import com.android.dazhihui.ui.model.stock.Stock2940Vo;
import com.android.dazhihui.ui.model.stock.Stock3340Vo;
import com.android.dazhihui.ui.model.stock.StockFuture2942Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.util.Functions;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.core.base.net.packet.ResponseListener;
import app.net.packet.ResponsePacket;
import app.delegate.dispatch.AppConfig;
import app.ui.dialog.FutureContractPopup;
import app.ui.dialog.FutureHitDialog;
import app.util.ObjectUtils;
import app.util.PriceFormat;
import app.click.FontScale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.torvetor.market.wight.AutoFitSingleTextView;

public class FutureMonthlyDifferView extends LinearLayout implements View.OnClickListener, ResponseListener {

    /**
     * Kept from the constructor; used to inflate the layout, read display metrics for name fitting
     * and build the popup.
     */
    private Context context;

    /**
     * Starts as the global theme and is replaced by every applyTheme call; onClick reads it to
     * pick popup-state backgrounds.
     */
    private LookFace lookFace = ThemeManager.getInstance().getLookFace();

    /**
     * Supplies the current StockVo, which decides the left/right split and is updated from the
     * 3340 reply.
     */
    private MinChartContainer holder;

    /**
     * applyTheme checks this for null before it touches the other views.
     */
    private LinearLayout container;

    /**
     * Receives a FutureGraphicData from updateSpreadGraph and is cleared when either side's zx is
     * zero or on resetAll.
     */
    private FutureMonthlyDifferGraphicView graphicView;

    private ImageView contractHint;

    private TextView contractTitle;

    private RelativeLayout leftContractLayout;

    private RelativeLayout rightContractLayout;

    private ImageView leftContractArrow;

    private ImageView rightContractArrow;

    private TextView leftContractText;

    private TextView rightContractText;

    private TextView leftContractName;

    private TextView rightContractName;

    /**
     * zxView through buyLView form the spread row that updateSpreadTexts fills from both sides'
     * depth data.
     */
    private TextView zxView;

    private AutoFitSingleTextView saleJView;

    private TextView saleLView;

    private AutoFitSingleTextView zdView;

    private AutoFitSingleTextView buyJView;

    private TextView buyLView;

    private TextView zxTitle;

    private TextView saleJTitle;

    private TextView saleLTitle;

    private TextView zdTitle;

    private TextView buyJTitle;

    private TextView buyLTitle;

    private View divideBottom;

    /**
     * The left... and right... text views show each side's own name, depth prices, volumes and zx,
     * filled by updateLeftQuote and updateRightQuote.
     */
    private TextView leftName;

    private TextView leftSaleTitle;

    private TextView leftSale;

    private TextView leftSaleNumTitle;

    private TextView leftSaleNum;

    private TextView leftBuyTitle;

    private TextView leftBuy;

    private TextView leftBuyNumTitle;

    private TextView leftBuyNum;

    private TextView leftZxTitle;

    private TextView leftZx;

    private TextView rightName;

    private TextView rightSaleTitle;

    private TextView rightSale;

    private TextView rightSaleNumTitle;

    private TextView rightSaleNum;

    private TextView rightBuyTitle;

    private TextView rightBuy;

    private TextView rightBuyNumTitle;

    private TextView rightBuyNum;

    private TextView rightZxTitle;

    private TextView rightZx;

    private View divideCenter;

    /**
     * One popup serves both selectors; it is created lazily and gets its list, selection and
     * listeners reset on every open.
     */
    private FutureContractPopup contractPopup;

    private FutureHitDialog hintDialog;

    /**
     * Tagged "left"; handleResponse uses the tag to send each sub-reply to the left-side objects.
     */
    private NioRequest leftRequest;

    private NioRequest rightRequest;

    /**
     * Tagged with the requested code, so a reply can be matched against the holder's code when it
     * arrives.
     */
    private NioRequest contractListRequest;

    // 轮询间隔(毫秒)
    private static final int refreshInterval =
            AppConfig.getInstance().getRefreshInterval() * 1000;
    /**
     * The message code that handles one polling tick; a single tick requests both sides, not only
     * the left one.
     */
    private static final int N_LEFT_QUOTES = 111;

    /**
     * Created on the first left 2939 reply and afterwards cleared and decoded again; its zs goes
     * to leftMinute and into baseSpread.
     */
    private Stock2939Vo leftQuote;

    private Stock2939Vo rightQuote;

    /**
     * Decoded from the left 2940 reply; price and num hold len entries, and the code reads the two
     * entries around len / 2.
     */
    private Stock2940Vo leftDepth;

    private Stock2940Vo rightDepth;

    /**
     * Built eagerly so requestLeftQuotes can read mMinIndex before any reply; that index is sent
     * as the start index of each minute request.
     */
    private StockFuture2942Vo leftMinute = new StockFuture2942Vo();

    private StockFuture2942Vo rightMinute = new StockFuture2942Vo();

    /**
     * Reused between graph updates: cleared and refilled rather than rebuilt.
     */
    private FutureGraphicData graphicData;

    // 基准价差: 左合约 zs 减去右合约 zs
    private int baseSpread;

    /**
     * Reused for every 3340 reply; decode fills the contract list and the code fields read by
     * handleResponse.
     */
    private Stock3340Vo contractList;

    /**
     * The choices offered in the popup; replaced by each 3340 reply that has more than one
     * contract and emptied by resetAll.
     */
    private List<FutureContractVo> contracts = new ArrayList<>();

    /**
     * The left and right contracts are chosen by the 3340 reply or the popup; polling skips a side
     * whose contract is null.
     */
    private FutureContractVo leftContract;

    private FutureContractVo rightContract;

    /**
     * Runs on the main looper, so requests and the view updates that follow start from the UI
     * thread. Each tick requests right, then left, and schedules the next tick refreshInterval ms
     * later. Removing pending messages first keeps only one tick queued, even if startPolling ran
     * in the meantime. If the configured interval is 5, ticks come every 5000 ms.
     */
    private Handler mRefreshHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == N_LEFT_QUOTES) {
                if (rightContract != null) {
                    requestRightQuotes(rightContract.code);
                }
                if (leftContract != null) {
                    requestLeftQuotes(leftContract.code);
                }
                mRefreshHandler.removeMessages(N_LEFT_QUOTES);
                mRefreshHandler.sendEmptyMessageDelayed(N_LEFT_QUOTES, refreshInterval);
            }
        }
    };

    /**
     * Linear search that returns the first contract whose code equals the argument, or null when
     * the code is empty or nothing matches.
     */
    private FutureContractVo findContractByCode(String code) {
        FutureContractVo contract = null;
        if (contracts != null && !TextUtils.isEmpty(code)) {
            for (int i = 0; i < contracts.size(); i++) {
                if (code.equals(contracts.get(i).code)) {
                    contract = contracts.get(i);
                    break;
                }
            }
        }

        return contract;
    }

    /**
     * All constructors chain to the three-argument one, so initViews always runs and every view
     * field is set before any public method is called.
     */
    public FutureMonthlyDifferView(Context context) {
        this(context, null);
    }

    public FutureMonthlyDifferView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FutureMonthlyDifferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.initViews();
    }

    /**
     * Inflates with attachToRoot true, so the layout's children sit directly under this
     * LinearLayout and findViewById finds them.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.future_monthly_differ_layout, this, true);
        container = (LinearLayout) findViewById(R.id.container);
        leftContractLayout = (RelativeLayout) findViewById(R.id.ll_contract_left);
        rightContractLayout = (RelativeLayout) findViewById(R.id.ll_contract_right);
        leftContractArrow = (ImageView) findViewById(R.id.contract_left_img);
        rightContractArrow = (ImageView) findViewById(R.id.contract_right_img);
        leftContractText = (TextView) findViewById(R.id.tv_contract_left);
        rightContractText = (TextView) findViewById(R.id.tv_contract_right);
        leftContractName = (TextView) findViewById(R.id.contract_left_name);
        rightContractName = (TextView) findViewById(R.id.contract_right_name);
        findViewById(R.id.layout_hint).setOnClickListener(this);
        graphicView = (FutureMonthlyDifferGraphicView) findViewById(R.id.graphic_view);
        contractHint = (ImageView) findViewById(R.id.contract_hint);
        contractTitle = (TextView) findViewById(R.id.contract_title);
        zxTitle = (TextView) findViewById(R.id.tv_zx_title);
        saleJTitle = (TextView) findViewById(R.id.tv_sale_j_title);
        saleLTitle = (TextView) findViewById(R.id.tv_sale_l_title);
        zdTitle = (TextView) findViewById(R.id.tv_zd_title);
        buyJTitle = (TextView) findViewById(R.id.tv_buy_j_title);
        buyLTitle = (TextView) findViewById(R.id.tv_buy_l_title);
        zxView = (TextView) findViewById(R.id.tv_zx);
        saleJView = (AutoFitSingleTextView) findViewById(R.id.tv_sale_j);
        saleLView = (TextView) findViewById(R.id.tv_sale_l);
        zdView = (AutoFitSingleTextView) findViewById(R.id.tv_zd);
        buyJView = (AutoFitSingleTextView) findViewById(R.id.tv_buy_j);
        buyLView = (TextView) findViewById(R.id.tv_buy_l);
        divideBottom = findViewById(R.id.divide_bottom);
        leftName = (TextView) findViewById(R.id.tv_left_name);
        leftSaleTitle = (TextView) findViewById(R.id.tv_left_sale_title);
        leftSaleNumTitle = (TextView) findViewById(R.id.tv_left_sale_num_title);
        leftBuyTitle = (TextView) findViewById(R.id.tv_left_buy_title);
        leftBuyNumTitle = (TextView) findViewById(R.id.tv_left_buy_num_title);
        leftZxTitle = (TextView) findViewById(R.id.tv_left_zx_title);
        leftSale = (TextView) findViewById(R.id.tv_left_sale);
        leftSaleNum = (TextView) findViewById(R.id.tv_left_sale_num);
        leftBuy = (TextView) findViewById(R.id.tv_left_buy);
        leftBuyNum = (TextView) findViewById(R.id.tv_left_buy_num);
        leftZx = (TextView) findViewById(R.id.tv_left_zx);
        rightName = (TextView) findViewById(R.id.tv_right_name);
        rightSaleTitle = (TextView) findViewById(R.id.tv_right_sale_title);
        rightSaleNumTitle = (TextView) findViewById(R.id.tv_right_sale_num_title);
        rightBuyTitle = (TextView) findViewById(R.id.tv_right_buy_title);
        rightBuyNumTitle = (TextView) findViewById(R.id.tv_right_buy_num_title);
        rightZxTitle = (TextView) findViewById(R.id.tv_right_zx_title);
        rightSale = (TextView) findViewById(R.id.tv_right_sale);
        rightSaleNum = (TextView) findViewById(R.id.tv_right_sale_num);
        rightBuy = (TextView) findViewById(R.id.tv_right_buy);
        rightBuyNum = (TextView) findViewById(R.id.tv_right_buy_num);
        rightZx = (TextView) findViewById(R.id.tv_right_zx);
        divideCenter = findViewById(R.id.divie_center);

        leftContractLayout.setOnClickListener(this);
        rightContractLayout.setOnClickListener(this);

        // Runs last so every view field is already assigned; with container set, the themed
        // backgrounds and arrows are applied at once.
        applyTheme(lookFace);
    }

    /**
     * 刷新合约数据
     *
     * @param code 合约代码
     */
    public void refreshContract(String code) {
        // Clears first so the old pair's values are not shown while the list loads. leftContract
        // and rightContract stay set, so a running poll keeps requesting the old codes until the
        // 3340 reply picks new ones.
        resetAll();
        requestContractList(code);
    }

    /**
     * 请求合约列表
     *
     * @param code 合约代码
     */
    public void requestContractList(String code) {
        // Asks for the contract list of this code; the reply is handled in the 3340 branch of
        // handleResponse.
        RequestPacket request = new RequestPacket(3340);
        request.setCode(code);// 合约代码
        request.setCount(31);

        contractListRequest = new NioRequest(request);
        contractListRequest.setResponseListener(this);
        // The reply's stale check compares this tag with the holder's current code and the reply's
        // own code.
        contractListRequest.setTag(code);
        NetworkManager.getInstance().sendRequest(contractListRequest);
    }

    /**
     * 开始轮询
     */
    public void startPolling() {
        // Remove, then send at once: the first fetch happens immediately and repeated calls never
        // run two loops.
        mRefreshHandler.removeMessages(N_LEFT_QUOTES);
        mRefreshHandler.sendEmptyMessage(N_LEFT_QUOTES);
    }

    /**
     * 请求左边数据
     *
     * @param contractCode 合约代码
     */
    private void requestLeftQuotes(String contractCode) {
        // Skipped for an empty code. The three sub-requests travel in one NioRequest; each reply
        // comes back through handleResponse with the same "left" tag and is told apart by its
        // type.
        if (TextUtils.isEmpty(contractCode)) {
            return;
        }

        RequestPacket[] packet = new RequestPacket[3];
        packet[0] = new RequestPacket(2939);
        packet[0].setCode(contractCode);

        packet[1] = new RequestPacket(2940);
        packet[1].setCode(contractCode);

        packet[2] = new RequestPacket(2942);
        packet[2].setCode(contractCode);
        // Continues the minute series from the index kept in leftMinute rather than always from
        // zero.
        packet[2].setStartIndex(leftMinute.mMinIndex);
        packet[2].setFlag(1);

        leftRequest = new NioRequest(packet);
        leftRequest.setTag("left");
        leftRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(leftRequest);
    }

    /**
     * 请求右边数据
     *
     * @param contractCode 合约代码
     */
    private void requestRightQuotes(String contractCode) {
        // Mirror of requestLeftQuotes with the "right" tag and rightMinute's index.
        if (TextUtils.isEmpty(contractCode)) {
            return;
        }
        RequestPacket[] packet = new RequestPacket[3];
        packet[0] = new RequestPacket(2939);
        packet[0].setCode(contractCode);
        packet[1] = new RequestPacket(2940);
        packet[1].setCode(contractCode);
        packet[2] = new RequestPacket(2942);
        packet[2].setCode(contractCode);
        packet[2].setStartIndex(rightMinute.mMinIndex);
        packet[2].setFlag(1);

        rightRequest = new NioRequest(packet);
        rightRequest.setTag("right");
        rightRequest.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(rightRequest);
    }

    /**
     * 停止请求
     */
    public void stopPolling() {
        // Only drops the queued tick; requests already sent still answer and update the views.
        mRefreshHandler.removeMessages(N_LEFT_QUOTES);
    }

    /**
     * Does nothing while leftContract is unset, leaving the blank text set by clearDisplayTexts.
     */
    private void showLeftContractName() {
        if (leftContract != null) {
            leftContractName.setText(leftContract.name);
        }
    }

    /**
     * Needs both the quote and the depth, and is called after either reply, so the one that
     * arrives second fills the block.
     */
    private void updateLeftQuote() {
        if (leftQuote == null || leftDepth == null) {
            return;
        }
        String stockName = leftQuote.name;
        leftName.setText(stockName);
        // Starts at the scaled base size in sp, then lowers the pixel size by 1 until the name
        // fits. With a 1080 px screen and a dipToPx(textSize) of 54 px, the limit is 540 − 54 =
        // 486 px. The width > 0 test skips the loop when the limit is not positive.
        float textSize = FontScale.getInstance().scaleBase(18);
        leftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextPaint textPaint = leftName.getPaint();
        int width = ((this.context.getResources().getDisplayMetrics().widthPixels / 2) - Functions.dipToPx(this.context, textSize));
        float size = leftName.getTextSize();
        while (textPaint.measureText(stockName) > width && width > 0) {
            size--;
            textPaint.setTextSize(size);
        }
        leftName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

        // With len 10, half is 5: entry 4 is shown as sale and entry 5 as buy. len 0 or 1 leaves
        // the price texts unchanged.
        if (leftDepth.len > 1) {
            int half = leftDepth.len / 2;
            leftSale.setText(PriceFormat.formatPrice(leftDepth.price[half - 1], leftQuote.decLen));
            leftSaleNum.setText("" + leftDepth.num[half - 1]);

            leftBuy.setText(PriceFormat.formatPrice(leftDepth.price[half], leftQuote.decLen));
            leftBuyNum.setText("" + leftDepth.num[half]);

            leftZx.setText(PriceFormat.formatPrice(leftDepth.zx, leftQuote.decLen));
        }
    }

    private void showRightContractName() {
        if (rightContract != null) {
            rightContractName.setText(rightContract.name);
        }
    }

    /**
     * Same as updateLeftQuote, except the fitting margin is a fixed 60 dp instead of the text
     * size.
     */
    private void updateRightQuote() {
        if (rightQuote == null || rightDepth == null) {
            return;
        }
        String stockName = rightQuote.name;
        rightName.setText(stockName);
        float textSize = FontScale.getInstance().scaleBase(18);
        rightName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        TextPaint textPaint = rightName.getPaint();
        int i = (this.context.getResources().getDisplayMetrics().widthPixels / 2) - Functions.dipToPx(this.context, 60.0f);
        float size = rightName.getTextSize();
        while (textPaint.measureText(stockName) > ((float) i) && i > 0) {
            size -= 1.0f;
            textPaint.setTextSize(size);
        }
        rightName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        if (rightDepth.len > 1) {
            int half = rightDepth.len / 2;
            rightSale.setText(PriceFormat.formatPrice(rightDepth.price[half - 1], rightQuote.decLen));
            rightSaleNum.setText("" + rightDepth.num[half - 1]);
            rightBuy.setText(PriceFormat.formatPrice(rightDepth.price[half], rightQuote.decLen));
            rightBuyNum.setText("" + rightDepth.num[half]);
            rightZx.setText(PriceFormat.formatPrice(rightDepth.zx, rightQuote.decLen));
        }
    }

    /**
     * 价差线数据更新
     */
    private void updateSpreadGraph() {
        int[][] leftMinData = leftMinute.mMinData;
        int[][] rightMinData = rightMinute.mMinData;

        // When either depth is missing or either zx is 0, the graph is cleared rather than drawn
        // from one-sided data.
        boolean zxNotZero = leftDepth != null && rightDepth != null && leftDepth.zx != 0 && rightDepth.zx != 0;

        if (!zxNotZero && graphicView != null) {
            graphicView.clearData();
            return;
        }

        if (leftMinData == null || rightMinData == null) {
            return;
        }

        // Only the overlapping part of the two minute series is used, so the shorter side limits
        // the line.
        int minLength = Math.min(leftMinute.mMinLength, rightMinute.mMinLength);
        if (minLength == 0) {
            return;
        }
        // Start at the opposite extremes so the first counted spread sets both bounds.
        int minSpread = Integer.MAX_VALUE;
        int maxSpread = Integer.MIN_VALUE;
        int[] dataArray = new int[minLength];
        for (int i = 0; i < minLength; i++) {
            // Column 0 of each row is compared and column 1 subtracted. With keys equal and values
            // 3500 and 3420, the point is 80. For i > 0 the two unequal-key branches compute the
            // same left-minus-right value.
            if (leftMinData[i][0] == rightMinData[i][0]) {
                int spread = leftMinData[i][1] - rightMinData[i][1];
                if (spread > maxSpread) {
                    maxSpread = spread;
                }
                if (spread < minSpread) {
                    minSpread = spread;
                }
                dataArray[i] = spread;
            } else if (i > 0 && leftMinData[i][0] < rightMinData[i][0]) {
                int spread = leftMinData[i][1] - rightMinData[i][1];
                if (spread > maxSpread) {
                    maxSpread = spread;
                }
                if (spread < minSpread) {
                    minSpread = spread;
                }
                dataArray[i] = spread;
            } else if (i > 0 && leftMinData[i][0] > rightMinData[i][0]) {
                int spread = leftMinData[i][1] - rightMinData[i][1];
                if (spread > maxSpread) {
                    maxSpread = spread;
                }
                if (spread < minSpread) {
                    minSpread = spread;
                }
                dataArray[i] = spread;
            } else {
                // Reached only at i == 0 with unequal keys; that point is 0 and does not count
                // toward the bounds. If no point is counted, for example minLength 1 with unequal
                // keys, the bounds reach the graph still at Integer.MAX_VALUE and MIN_VALUE.
                dataArray[0] = 0;
            }
        }
        if (graphicData == null) {
            graphicData = new FutureGraphicData();
        } else {
            graphicData.clear();
        }
        graphicData.data = dataArray;
        graphicData.maxSpread = maxSpread;
        graphicData.minSpread = minSpread;
        // baseSpread is only written by updateSpreadTexts, so the graph gets the value from the
        // last text update, or 0 if there has been none.
        graphicData.zsjc = baseSpread;

        // Total point count, open and close values come from the left series only; the right
        // series only adds its values.
        graphicData.totalPoint = leftMinute.mMinTotalPoint;
        graphicData.firstOpen = leftMinute.firstOpen;
        graphicData.latestClose = leftMinute.latestClose;
        if (leftQuote != null) {
            graphicData.mDecLen = leftQuote.decLen;
        }
        graphicView.setData(graphicData);
    }

    /**
     * 更新报价文本
     */
    private void updateSpreadTexts() {
        // Needs all four objects, so nothing changes until both sides have sent a quote and a
        // depth reply.
        if (leftQuote == null || leftDepth == null || rightQuote == null || rightDepth == null) {
            return;
        }

        boolean zxNotZero = leftDepth.zx != 0 && rightDepth.zx != 0;
        // A zero zx on either side blanks the whole row instead of showing a spread against zero.
        if (!zxNotZero) {
            zxView.setText("");
            zdView.setText("");
            saleJView.setText("");
            saleLView.setText("");
            buyJView.setText("");
            buyLView.setText("");
            return;
        }

        // 最新价差
        int spread = leftDepth.zx - rightDepth.zx;
        // A zero spread is written as "0" directly instead of going through formatPrice; the same
        // holds for calDiff, saleJ and buyJ below.
        if (spread == 0) {
            zxView.setText("0");
        } else {
            zxView.setText(PriceFormat.formatPrice(spread, rightQuote.decLen));
        }
        // Coloured by comparing the two zx values, so it follows the sign of the spread.
        zxView.setTextColor(PriceFormat.getUpDownColor(leftDepth.zx, rightDepth.zx));

        // 基准价差
        baseSpread = leftQuote.zs - rightQuote.zs;

        // How far the current spread has moved from the base. With zx 3500/3420 and zs 3480/3410:
        // spread 80, base 70, calDiff 10, and the text becomes "+" + formatPrice(10) + "(+" +
        // formatPercent(80, 70) + "%)".
        int calDiff = spread - baseSpread;

        // "+" is added only for a positive change and also prefixes the percent; nothing is added
        // for zero or negative values.
        String flag = "";
        if (calDiff > 0) {
            flag = "+";
        }

        // The index half is taken from the right depth's len and used on both sides.
        if (rightDepth.len > 1) {
            // These fixed 15 sp sizes replace the FontScale sizes from updateTextSizes on every
            // update.
            zdView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            zdView.setTextColor(PriceFormat.getUpDownColor(spread, baseSpread));
            String calDiffStr;
            if (calDiff == 0) {
                calDiffStr = "0";
            } else {
                calDiffStr = PriceFormat.formatPrice(calDiff, rightQuote.decLen);
            }
            zdView.setText(flag + calDiffStr + "("+flag + PriceFormat.formatPercent(spread, baseSpread) + "%)");

            int half = rightDepth.len / 2;
            // Pairs the left entry at half − 1 with the right entry at half. With half 5, left[4]
            // = 3502 and right[5] = 3418 give 84.
            int saleJ = leftDepth.price[half - 1] - rightDepth.price[half];
            if (saleJ == 0) {
                saleJView.setText("" + 0);
            } else {
                saleJView.setText(PriceFormat.formatPrice(leftDepth.price[half - 1] - rightDepth.price[half], rightQuote.decLen));
            }

            saleLView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // The shown volume is the smaller of the two paired entries' volumes.
            saleLView.setText("" + Math.min(leftDepth.num[half - 1], rightDepth.num[half]));

            // The crossed pairing: left entry half with right entry half − 1.
            int buyJ = leftDepth.price[half] - rightDepth.price[half - 1];
            if (buyJ == 0) {
                buyJView.setText("" + 0);
            } else {
                buyJView.setText(PriceFormat.formatPrice(leftDepth.price[half] - rightDepth.price[half - 1], rightQuote.decLen));
            }
            buyLView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            buyLView.setText("" + Math.min(leftDepth.num[half], rightDepth.num[half - 1]));
        }
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        // Only ResponsePacket replies with non-null, non-empty data are decoded; anything else
        // returns early.
        if (response == null) return;
        if (response instanceof ResponsePacket) {
            ResponsePacket packet = (ResponsePacket) response;
            ResponsePacket.ResponseData rData = packet.getResponseData();
            if (rData == null) return;
            try {
                byte[] data = rData.data;
                if (data == null) return;
                int len = data.length;// 数据长度
                PacketReader reader = new PacketReader(data);
                if (len == 0) {
                    reader.close();
                    return;
                }
                // The reply type selects the decoder and the request tag selects the side; a tag
                // other than "left" or "right" is ignored.
                int requestId = rData.type;
                if (requestId == 2939) {
                    String type = (String) request.getTag();
                    if (!TextUtils.isEmpty(type) && type.equals("left")) {
                        if (leftQuote == null) {
                            leftQuote = new Stock2939Vo();
                        } else {
                            leftQuote.clear();
                        }
                        leftQuote.decode(reader);
                        // The left zs is passed to the minute object each time a quote arrives,
                        // before the name block is redrawn.
                        leftMinute.setmCp(leftQuote.zs);
                        this.updateLeftQuote();
                    } else if (!TextUtils.isEmpty(type) && type.equals("right")) {
                        if (rightQuote == null) {
                            rightQuote = new Stock2939Vo();
                        } else {
                            rightQuote.clear();
                        }
                        rightQuote.decode(reader);
                        rightMinute.setmCp(rightQuote.zs);
                        this.updateRightQuote();
                    }
                } else if (requestId == 2940) {
                    String type = (String) request.getTag();
                    if (!TextUtils.isEmpty(type) && type.equals("left")) {
                        if (leftDepth == null) {
                            leftDepth = new Stock2940Vo();
                        } else {
                            leftDepth.clear();
                        }
                        leftDepth.decode(reader);
                        // A depth reply redraws both that side's block and the spread row, because
                        // the spread row needs depth from both sides.
                        this.updateLeftQuote();
                        this.updateSpreadTexts();
                    } else if (!TextUtils.isEmpty(type) && type.equals("right")) {
                        if (rightDepth == null) {
                            rightDepth = new Stock2940Vo();
                        } else {
                            rightDepth.clear();
                        }
                        rightDepth.decode(reader);
                        this.updateRightQuote();
                        this.updateSpreadTexts();
                    }
                } else if (requestId == 2942) {
                    String type = (String) request.getTag();
                    if (!TextUtils.isEmpty(type) && type.equals("left")) {
                        // The data mode comes from the packet; the graph is redrawn after either
                        // side's minute data, and updateSpreadGraph returns until both are
                        // present.
                        leftMinute.decode(reader, packet.getDataMode());
                        this.updateSpreadGraph();
                    } else if (!TextUtils.isEmpty(type) && type.equals("right")) {
                        rightMinute.decode(reader, packet.getDataMode());
                        this.updateSpreadGraph();
                    }
                } else if (requestId == 3340) {
                    // The leading int is passed to decode; a false result ends handling without
                    // changing the contracts or the stock fields.
                    int size_ = reader.readInt();
                    if (contractList == null) {
                        contractList = new Stock3340Vo();
                    }
                    boolean decodeSuccess = contractList.decode(reader, size_);
                    if (!decodeSuccess) {
                        reader.close();
                        return;
                    }
                    // A pair is chosen only when there is more than one contract; otherwise the
                    // selection and polling stay as they were.
                    if (contractList.contractVoList != null && contractList.contractVoList.size() > 1) {
                        contracts.clear();
                        contracts.addAll(contractList.contractVoList);

                        // The contract named by zhuLiHeYueDaiMa is looked up; if the list lacks
                        // it, a new entry with that code and zhuLiHeYueJianCheng is appended.
                        FutureContractVo belongCotract = findContractByCode(contractList.zhuLiHeYueDaiMa);
                        if (belongCotract == null) {
                            belongCotract = new FutureContractVo();
                            belongCotract.code = contractList.zhuLiHeYueDaiMa;
                            belongCotract.name = contractList.zhuLiHeYueJianCheng;
                            contracts.add(belongCotract);
                        }

                        // If the holder's stock is that contract or the requested code, it goes
                        // left and the first other contract in list order goes right. Example:
                        // list A, B, C naming B, with holder code B: left B, right A. With holder
                        // code C: right B, left C, added to the list if missing.
                        if (holder.getStockVo().getCode().equals(contractList.zhuLiHeYueDaiMa)
                                || holder.getStockVo().getCode().equals(contractList.code)) {
                            leftContract = belongCotract;
                            List<FutureContractVo> others = filterOtherContracts(leftContract);
                            if (others.size() > 0) {
                                rightContract = others.get(0);
                            }
                        } else {
                            rightContract = belongCotract;
                            FutureContractVo otherContract = findContractByCode(holder.getStockVo().getCode());
                            if (otherContract == null) {
                                otherContract = new FutureContractVo();
                                otherContract.name = holder.getStockVo().getName();
                                otherContract.code = holder.getStockVo().getCode();
                                contracts.add(otherContract);
                            }
                            leftContract = otherContract;
                        }
                        showLeftContractName();
                        showRightContractName();
                        // Polling starts, or restarts, immediately with the new pair.
                        startPolling();
                    }

                    // Runs even when no pair was chosen. Only a reply whose tag still equals both
                    // the holder's code and the reply's code may write into the StockVo, so a
                    // reply for a code the user has left is ignored.
                    Object obj = request.getTag();
                    if (obj instanceof String) {
                        String stockKey = (String) obj;
                        StockVo stockVo = holder != null ? holder.getStockVo() : null;
                        if (stockVo != null) {
                            if (stockKey.equals(stockVo.getCode()) && stockKey.equals(contractList.code)) { // 请求的股票Code未改变并且结果是本股票的
                                String cur = stockVo.getZhuLiHeYueDaiMa();
                                String next = contractList.zhuLiHeYueDaiMa;
                                // The bottom view is refreshed only when the main code actually
                                // changed; equalsSafe is used because either side may be null.
                                if (!ObjectUtils.equalsSafe(cur, next)) {
                                    stockVo.setZhuLiHeYueDaiMa(next);
                                    if (holder.getmBottomView() != null) {
                                        holder.getmBottomView().refreshData();
                                    }
                                }
                                // The other code and its name are written together, and only when
                                // the code differs.
                                if (!ObjectUtils.equalsSafe(stockVo.getOtherHeYueDaiMa(), contractList.otherHeYueDaiMa)) {
                                    stockVo.setOtherHeYueDaiMa(contractList.otherHeYueDaiMa);
                                    stockVo.setOtherJiancheng(contractList.otherHeYueJianCheng);
                                }
                            }
                        }
                        
                    }
                }
                reader.close();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Nothing is retried here; quote polling carries on through the handler, but a lost contract
     * list reply is not sent again.
     */
    @Override
    public void handleTimeout(NetRequest2 request) {

    }

    /**
     * Handled the same way as a timeout: the view keeps its current state.
     */
    @Override
    public void netException(NetRequest2 request, Exception e) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_contract_left) {

            // Shows the expanded look while the popup is open; the dismiss listener below restores
            // the collapsed look.
            if (lookFace == LookFace.BLACK) {
                leftContractLayout.setBackground(getResources().getDrawable(R.drawable.future_basic_spread_contract_expand_bg_black));
                leftContractName.setTextColor(getResources().getColor(R.color.theme_black_bottom_tab_text_normal));
            } else {
                leftContractLayout.setBackground(getResources().getDrawable(R.drawable.future_basic_spread_contract_expand_bg));
                leftContractName.setTextColor(getResources().getColor(R.color.gray33));
            }

            leftContractArrow.setVisibility(View.GONE);

            if (contractPopup == null) {
                contractPopup = new FutureContractPopup(context);
            }
            // The list excludes the right side's contract, so both sides cannot show the same
            // code. While rightContract is unset (the contract list reply gave no other contract),
            // nothing is excluded.
            List<FutureContractVo> others = filterOtherContracts(rightContract);
            contractPopup.setContracts(others);
            contractPopup.setSelected(leftContract);
            // Picking a contract drops the side's old decoded values and requests new data at once
            // instead of waiting for the next tick.
            contractPopup.setSelectListener(new FutureContractPopup.OnContractSelectedListener() {
                @Override
                public void onContractSelected(FutureContractVo contract) {
                    leftContract = contract;
                    FutureMonthlyDifferView.this.showLeftContractName();
                    FutureMonthlyDifferView.this.clearLeftQuotes();
                    FutureMonthlyDifferView.this.requestLeftQuotes(leftContract.code);
                }
            });
            // Restores the arrow and the collapsed background for the current theme whenever the
            // popup closes, by pick or by cancel.
            contractPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    leftContractArrow.setVisibility(View.VISIBLE);
                    if (lookFace == LookFace.BLACK) {
                        leftContractLayout.setBackground(
                                getResources().getDrawable(R.drawable.future_basic_spread_contract_bg_black));
                        leftContractName.setTextColor(
                                getResources().getColor(R.color.theme_black_highlight_text));
                    } else {
                        leftContractLayout.setBackground(
                                getResources().getDrawable(R.drawable.future_basic_spread_contract_bg));
                        leftContractName.setTextColor(
                                getResources().getColor(R.color.gray33));
                    }
                }
            });
            contractPopup.showBelow(leftContractLayout);
        } else if (id == R.id.ll_contract_right) {

            if (lookFace == LookFace.BLACK) {
                rightContractLayout.setBackground(getResources().getDrawable(R.drawable.future_basic_spread_contract_expand_bg_black));
                rightContractName.setTextColor(getResources().getColor(R.color.theme_black_bottom_tab_text_normal));
            } else {
                rightContractLayout.setBackground(getResources().getDrawable(R.drawable.future_basic_spread_contract_expand_bg));
                rightContractName.setTextColor(getResources().getColor(R.color.gray33));
            }

            rightContractArrow.setVisibility(View.GONE);

            if (contractPopup == null) {
                contractPopup = new FutureContractPopup(context);
            }
            // Mirror of the left case: the left contract is excluded.
            List<FutureContractVo> others = filterOtherContracts(leftContract);
            contractPopup.setContracts(others);
            contractPopup.setSelected(rightContract);
            contractPopup.setSelectListener(new FutureContractPopup.OnContractSelectedListener() {
                @Override
                public void onContractSelected(FutureContractVo contract) {
                    rightContract = contract;
                    FutureMonthlyDifferView.this.showRightContractName();
                    FutureMonthlyDifferView.this.clearRightQuotes();
                    FutureMonthlyDifferView.this.requestRightQuotes(rightContract.code);
                }
            });
            contractPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    rightContractArrow.setVisibility(View.VISIBLE);
                    if (lookFace == LookFace.BLACK) {
                        rightContractLayout.setBackground(
                                getResources().getDrawable(R.drawable.future_basic_spread_contract_bg_black));
                        rightContractName.setTextColor(
                                getResources().getColor(R.color.theme_black_highlight_text));
                    } else {
                        rightContractLayout.setBackground(
                                getResources().getDrawable(R.drawable.future_basic_spread_contract_bg));
                        rightContractName.setTextColor(
                                getResources().getColor(R.color.gray33));
                    }
                }
            });
            contractPopup.showBelow(rightContractLayout);
        } else if (id == R.id.layout_hint) {
            // Each holder level is null-checked because the dialog needs a Context from two levels
            // up; each click builds a new dialog.
            if (holder != null && holder.getHolder() != null
                    && holder.getHolder().getHolder() != null
                    && holder.getHolder().getHolder().getContext() != null) {
                hintDialog = new FutureHitDialog(
                        holder.getHolder().getHolder()
                                .getContext());
                hintDialog.show();
            }
        }
    }

    /**
     * 设置分时图容器
     * @param bottom
     */
    public void setHolder(MinChartContainer bottom) {
        // Must be set before the contract list reply arrives, since that handling reads holder
        // unchecked.
        this.holder = bottom;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Font sizes are re-applied each time the view becomes visible; hiding it changes no size.
        if (getVisibility() == VISIBLE) {
            updateTextSizes();
        }
    }

    /**
     * Uses the one-argument setTextSize, which takes sp, with each base size scaled by FontScale.
     * The side names start at 18 and may be shrunk again by the update methods.
     */
    public void updateTextSizes() {
        FontScale fontScale = FontScale.getInstance();
        contractTitle.setTextSize(fontScale.scaleBase(17));
        leftContractText.setTextSize(fontScale.scaleBase(15));
        rightContractText.setTextSize(fontScale.scaleBase(15));
        leftContractName.setTextSize(fontScale.scaleBase(14));
        leftContractText.setTextSize(fontScale.scaleBase(15));
        rightContractName.setTextSize(fontScale.scaleBase(14));

        zxTitle.setTextSize(fontScale.scaleBase(15));
        zxView.setTextSize(fontScale.scaleBase(15));
        saleJTitle.setTextSize(fontScale.scaleBase(15));
        saleJView.setTextSize(fontScale.scaleBase(15));
        saleLTitle.setTextSize(fontScale.scaleBase(15));
        saleLView.setTextSize(fontScale.scaleBase(15));
        zdTitle.setTextSize(fontScale.scaleBase(15));
        zdView.setTextSize(fontScale.scaleBase(15));
        buyJTitle.setTextSize(fontScale.scaleBase(15));
        buyJView.setTextSize(fontScale.scaleBase(15));
        buyLTitle.setTextSize(fontScale.scaleBase(15));
        buyLView.setTextSize(fontScale.scaleBase(15));

        leftName.setTextSize(fontScale.scaleBase(18));
        leftSaleTitle.setTextSize(fontScale.scaleBase(15));
        leftSale.setTextSize(fontScale.scaleBase(15));
        leftSaleNumTitle.setTextSize(fontScale.scaleBase(15));
        leftSaleNum.setTextSize(fontScale.scaleBase(15));
        leftBuyTitle.setTextSize(fontScale.scaleBase(15));
        leftBuy.setTextSize(fontScale.scaleBase(15));
        leftBuyNumTitle.setTextSize(fontScale.scaleBase(15));
        leftBuyNum.setTextSize(fontScale.scaleBase(15));
        leftZxTitle.setTextSize(fontScale.scaleBase(15));
        leftZx.setTextSize(fontScale.scaleBase(15));

        rightName.setTextSize(fontScale.scaleBase(18));
        rightSaleTitle.setTextSize(fontScale.scaleBase(15));
        rightSale.setTextSize(fontScale.scaleBase(15));
        rightSaleNumTitle.setTextSize(fontScale.scaleBase(15));
        rightSaleNum.setTextSize(fontScale.scaleBase(15));
        rightBuyTitle.setTextSize(fontScale.scaleBase(15));
        rightBuy.setTextSize(fontScale.scaleBase(15));
        rightBuyNumTitle.setTextSize(fontScale.scaleBase(15));
        rightBuyNum.setTextSize(fontScale.scaleBase(15));
        rightZxTitle.setTextSize(fontScale.scaleBase(15));
        rightZx.setTextSize(fontScale.scaleBase(15));
    }

    /**
     * Can run before the popup exists; a popup created later does not receive the theme here.
     */
    public void applyTheme(LookFace lookFace) {
        this.lookFace = lookFace;
        if (contractPopup != null) {
            contractPopup.setTheme(lookFace);
        }
        if (graphicView != null) {
            graphicView.setLookFace(lookFace);
        }

        // These hold resource ids and are resolved with getColor where used.
        int titleColor;
        int valueColor;
        if (this.lookFace == LookFace.BLACK) {
            titleColor = R.color.theme_black_bottom_tab_text_normal;
            valueColor = R.color.theme_black_highlight_text;
            if (container != null) {
                contractHint.setImageResource(R.drawable.icon_min_ggt_mark_black);
                container.setBackgroundColor(getResources().getColor(R.color.black_style_black3));

                leftContractArrow.setImageResource(R.drawable.icon_future_category_arrow_down_black);
                rightContractArrow.setImageResource(R.drawable.icon_future_category_arrow_down_black);
                leftContractLayout.setBackgroundResource(R.drawable.future_basic_spread_contract_bg_black);
                rightContractLayout.setBackgroundResource(R.drawable.future_basic_spread_contract_bg_black);

                divideBottom.setBackgroundColor(getResources().getColor(R.color.black_style_div_space));
                // The dividers use fixed ARGB literals here instead of colour resources.
                divideCenter.setBackgroundColor(0xff000000);

                leftContractName.setTextColor(getResources().getColor(valueColor));
                rightContractName.setTextColor(getResources().getColor(valueColor));
            }

        } else {
            titleColor = R.color.gray55;
            valueColor = R.color.gray33;
            if (container != null) {
                contractHint.setImageResource(R.drawable.icon_min_ggt_mark_white);
                container.setBackgroundColor(getResources().getColor(R.color.white));

                leftContractArrow.setImageResource(R.drawable.icon_future_category_arrow_down);
                rightContractArrow.setImageResource(R.drawable.icon_future_category_arrow_down);
                leftContractLayout.setBackgroundResource(R.drawable.future_basic_spread_contract_bg);
                rightContractLayout.setBackgroundResource(R.drawable.future_basic_spread_contract_bg);

                divideBottom.setBackgroundColor(0xfff7f9fd);
                divideCenter.setBackgroundColor(0xfff5f5f5);

                leftContractName.setTextColor(getResources().getColor(valueColor));
                rightContractName.setTextColor(getResources().getColor(valueColor));
            }
        }

        // zxView and zdView are not coloured here because updateSpreadTexts colours them by
        // direction on every update.
        if (leftContractText != null) {
            contractTitle.setTextColor(getResources().getColor(valueColor));
            leftContractText.setTextColor(getResources().getColor(valueColor));
            rightContractText.setTextColor(getResources().getColor(valueColor));

            zxTitle.setTextColor(getResources().getColor(titleColor));
            saleJTitle.setTextColor(getResources().getColor(titleColor));
            saleLTitle.setTextColor(getResources().getColor(titleColor));
            zdTitle.setTextColor(getResources().getColor(titleColor));
            buyJTitle.setTextColor(getResources().getColor(titleColor));
            buyLTitle.setTextColor(getResources().getColor(titleColor));

            saleJView.setTextColor(getResources().getColor(valueColor));
            saleLView.setTextColor(getResources().getColor(valueColor));
            buyJView.setTextColor(getResources().getColor(valueColor));
            buyLView.setTextColor(getResources().getColor(valueColor));

            leftName.setTextColor(getResources().getColor(valueColor));
            leftSaleTitle.setTextColor(getResources().getColor(titleColor));
            leftSaleNumTitle.setTextColor(getResources().getColor(titleColor));
            leftBuyTitle.setTextColor(getResources().getColor(titleColor));
            leftBuyNumTitle.setTextColor(getResources().getColor(titleColor));
            leftZxTitle.setTextColor(getResources().getColor(titleColor));

            leftSale.setTextColor(getResources().getColor(valueColor));
            leftSaleNum.setTextColor(getResources().getColor(valueColor));
            leftBuy.setTextColor(getResources().getColor(valueColor));
            leftBuyNum.setTextColor(getResources().getColor(valueColor));
            leftZx.setTextColor(getResources().getColor(valueColor));

            rightName.setTextColor(getResources().getColor(valueColor));
            rightSaleTitle.setTextColor(getResources().getColor(titleColor));
            rightSaleNumTitle.setTextColor(getResources().getColor(titleColor));
            rightBuyTitle.setTextColor(getResources().getColor(titleColor));
            rightBuyNumTitle.setTextColor(getResources().getColor(titleColor));
            rightZxTitle.setTextColor(getResources().getColor(titleColor));

            rightSale.setTextColor(getResources().getColor(valueColor));
            rightSaleNum.setTextColor(getResources().getColor(valueColor));
            rightBuy.setTextColor(getResources().getColor(valueColor));
            rightBuyNum.setTextColor(getResources().getColor(valueColor));
            rightZx.setTextColor(getResources().getColor(valueColor));
        }
    }

    /**
     * Clears views, graph, data objects and the contract list, but keeps leftContract,
     * rightContract and baseSpread.
     */
    private void resetAll() {
        clearDisplayTexts();
        if (graphicView != null) {
            graphicView.clearData();
        }
        clearLeftQuotes();
        clearRightQuotes();
        contracts.clear();
    }

    /**
     * Clears the objects in place rather than nulling them, so later replies reuse the same
     * instances.
     */
    private void clearLeftQuotes() {
        if (leftQuote != null) {
            leftQuote.clear();
        }
        if (leftDepth != null) {
            leftDepth.clear();
        }
        if (leftMinute != null) {
            leftMinute.clear();
        }
    }

    private void clearRightQuotes() {
        if (rightQuote != null) {
            rightQuote.clear();
        }
        if (rightDepth != null) {
            rightDepth.clear();
        }
        if (rightMinute != null) {
            rightMinute.clear();
        }
    }

    /**
     * Sets a single space rather than an empty string on every value text.
     */
    private void clearDisplayTexts() {
        leftContractName.setText(" ");
        rightContractName.setText(" ");

        leftSale.setText(" ");
        leftSaleNum.setText(" ");
        leftBuy.setText(" ");
        leftBuyNum.setText(" ");
        leftZx.setText(" ");

        rightSale.setText(" ");
        rightSaleNum.setText(" ");
        rightBuy.setText(" ");
        rightBuyNum.setText(" ");
        rightZx.setText(" ");

        zxView.setText(" ");
        zdView.setText(" ");
        saleJView.setText(" ");
        saleLView.setText(" ");
        buyJView.setText(" ");
        buyLView.setText(" ");
    }

    /**
     * 返回除指定合约外的所有合约
     *
     * @param contract 不包含的合约
     */
    private List<FutureContractVo> filterOtherContracts(FutureContractVo contract) {
        // Works on a copy, so the shared contracts list is never changed. Every entry with a
        // matching code is removed, and a null argument returns the whole list.
        List<FutureContractVo> others = new ArrayList<>();
        others.addAll(contracts);
        Iterator<FutureContractVo> iterator = others.iterator();
        while (iterator.hasNext()) {
            FutureContractVo vo = iterator.next();
            if (contract != null && contract.code.equals(vo.code)) {
                iterator.remove();
            }
        }
        return others;
    }
}
