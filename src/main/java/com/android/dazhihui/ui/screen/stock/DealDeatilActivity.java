/*
 * Shows a stock's trade-by-trade deal list under a price header, filled from paged server replies
 * (request 2941), a polled detail reply (2971) or ticks pushed through the quote SDK. On resume it
 * either starts the SDK quote and push listener, or sends the 2939 info request. That reply sets
 * decimal places, volume multiplier and previous close, picks paging or detail by the stock's
 * rights, and starts the 2940 price poll. Every source turns its records into int[7] rows of time,
 * price, volume, a computed value and a colour for OneByeOneView. Paging keeps a stack of page
 * keys. In special markets a short server page is topped up from the locally held totalData, which
 * the up and down buttons then walk through using index and offsetNumber.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.AbstractRequest;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Stock3320Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.OneByeOneView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.util.Functions;
import com.mitake.core.QuoteItem;
import com.mitake.core.bean.BaseTickItem;
import com.mitake.core.bean.TickDetailItem;

import app.ThemeManager;
import app.net.packet.NetRequest2;
import app.net.packet.NetResponse;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.net.packet.ResponsePacket;
import app.util.PriceFormatter;
import app.util.FeatureConfig;
import app.util.StockPredicates;
import app.util.VolumeFormat;
import app.ui.font.TypeFaceManager;
import com.support.skin.core.SkinUtils;
import app.quote.sdk.listener.PushListener;
import app.quote.sdk.push.EntrustManager;
import app.quote.sdk.manager.QuoteManager;
import app.quote.sdk.model.TickDetailResult;
import app.quote.sdk.model.error.RequestError;
import app.quote.sdk.request.QuoteRequest;
import app.quote.sdk.response.QuoteResponse;
import app.quote.sdk.response.ResponseCallback;
import app.ui.statusbar.StatusBarHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DealDeatilActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Decimal places passed to the list view; set from the info reply, or to 2 after an SDK quote.
     */
    public int decimalPlaces;
    /**
     * Factor applied to paged volumes when StockPredicates.hasBit5 holds; read from the info
     * reply.
     */
    public int volumeMultiplier;
    public ImageView backView;
    public LinearLayout bottomLayout;
    public TextView downFlagView;
    /**
     * Start key of the page last parsed, from either reply kind; down fetches the next server page
     * from it.
     */
    public int firstKey;
    public StockChartHeaderTitleView headerView;
    public NioRequest infoRequest;
    /**
     * Set by up before a page request so parsePagePacket pops the stack instead of pushing; it is
     * cleared there.
     */
    public boolean isBackward;
    /**
     * When true, a backward reply leaves the top key in place, because the page being reloaded is
     * the one already on top.
     */
    public boolean keepLastPage;
    /**
     * Latest price as a scaled int, from the 2940 reply or the SDK quote; while it is 0 the header
     * is not updated.
     */
    public int latestPrice;
    /**
     * Key sent with page and detail requests: -1 for the first page, 0 for detail, otherwise a key
     * taken from pageStack or firstKey.
     */
    public int nKey = -1;
    /**
     * Signed record count sent with requests: -44 when paging, 44 for detail.
     */
    public int nNumber = -44;
    public OneByeOneView oneByOneView;
    public int prevClose;
    public View titleLayout;
    public ImageView topImg;
    public TextView upFlagView;
    /**
     * Start keys of received pages with -1 at the bottom; each key is the nKey that fetched the
     * page above it, e.g. [-1, a, b] means -1 fetched a and a fetched b.
     */
    public final ArrayList<int[]> pageStack = new ArrayList<>();
    public StockVo stockVo = null;
    /**
     * Number of entries at the end of totalData that lie past the local page now shown; loadNext
     * and loadPrevious slice totalData from it.
     */
    public int offsetNumber = 0;
    /**
     * Local records from the intent's Stock3320Vo; element 1 is a signed price and element 5
     * becomes the row's fourth value.
     */
    public List<long[]> totalData = new ArrayList<>();
    /**
     * Local page position: -1 while server pages show, 0 on a page that mixed server rows with
     * totalData, then one more per loadNext.
     */
    public int index = -1;
    /**
     * Drives the polling loops: what 0 repeats the 2940 price request and what 2 the detail
     * request, each reposted 3 s later by the method it calls.
     */
    public final Handler mQuoteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    DealDeatilActivity.this.requestTimeRevisionData();
                    return;
                case 1:
                default:
                    return;
                case 2:
                    DealDeatilActivity.this.requestPriceDetail();
                    return;
            }
        }
    };
    /**
     * Latest request of each kind; handleResponse matches replies to these fields by identity, so
     * a new send replaces the one a reply can match.
     */
    public NioRequest pageRequest = null;
    public NioRequest priceDetailRequest = null;
    public NioRequest tickRequest = null;
    /**
     * Gets pushed ticks once requestQuote registers it; null or empty item lists are dropped.
     */
    public final PushListener mListener = new PushListener() {
        @Override
        public void onPush(String code, TickDetailResult result) {
            List<TickDetailItem> list = result.items;
            if (list != null && list.size() != 0) {
                DealDeatilActivity.this.showTickList(list);
            }
        }
    };

    /**
     * Parses a 2941 page reply: a type byte, the page's start key, a count, then per record a
     * time, a flagged price, a volume and, for type 1, one extra int. The stack and both arrow
     * buttons are updated before any rows are built, so they reflect the new page even when it
     * turns out empty.
     */
    public final void parsePagePacket(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(data);
        int type = reader.readByte();
        int startKey = reader.readInt();
        this.firstKey = startKey;
        // A backward reply pops the top key unless keepLastPage is set; a forward one pushes, e.g.
        // [-1, a] with new key b becomes [-1, a, b].
        if (this.isBackward) {
            if (!this.keepLastPage) {
                this.pageStack.remove(this.pageStack.size() - 1);
            }
            this.isBackward = false;
        } else {
            this.pageStack.add(new int[]{startKey});
        }
        int pageStackSize = this.pageStack.size();
        // Two entries mean the first page is on top, so up is disabled; the two colours pair with
        // disabled and enabled.
        if (pageStackSize <= 2) {
            this.upFlagView.setTextColor(-6710887);
            this.upFlagView.setEnabled(false);
        } else {
            this.upFlagView.setTextColor(-13421773);
            this.upFlagView.setEnabled(true);
        }
        int nNumber = reader.readCount();
        // Fewer than 44 records is the server's last page, so down is disabled.
        if (nNumber < 44) {
            this.downFlagView.setTextColor(-6710887);
            this.downFlagView.setEnabled(false);
        } else {
            this.downFlagView.setTextColor(-13421773);
            this.downFlagView.setEnabled(true);
        }
        ArrayList<int[]> body = new ArrayList<>();
        // In special markets a short page also shows local rows from totalData; they are added to
        // body first, before the server rows.
        if (VolumeFormat.isSpecialMarket(this.stockVo) && nNumber < 44) {
            List<long[]> tempData = new ArrayList<>();
            tempData.addAll(this.totalData);
            int laterSize = tempData.size();
            int countlater = 44 - nNumber;
            // With more local entries than needed only the last 44 - nNumber are taken: 30 server
            // records and 100 local ones take entries 86..99, set offsetNumber to 14 and index to
            // 0, and re-enable down for loadNext. With fewer, all are taken and index is left as
            // it was.
            if (laterSize > countlater) {
                this.downFlagView.setTextColor(-13421773);
                this.downFlagView.setEnabled(true);
                this.index = 0;
                this.offsetNumber = countlater;
                tempData = tempData.subList(laterSize - countlater, laterSize);
            }
            for (int i = 0; i < tempData.size(); i++) {
                long[] temp = tempData.get(i);
                int nPrice = (int) Math.abs(temp[1]);
                String str = "";
                if (temp.length == 6) {
                    // Six-element entries store time differently from others; the colon is
                    // stripped from the formatted text and the digits parsed as an int.
                    str = VolumeFormat.formatTime(temp[0]).replace(":", "");
                } else {
                    str = PriceFormatter.formatTimeInt((int) temp[0]).replace(":", "");
                }
                int time = Functions.parseInt(str);
                int[] array = new int[7];
                array[0] = time;
                array[1] = nPrice;
                array[2] = (int) temp[2];
                // Local rows take element 5 as their fourth value and a theme colour rather than a
                // trade-direction colour.
                array[3] = (int) temp[5];
                if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
                    array[4] = -5127978;
                } else {
                    array[4] = -13421773;
                }
                body.add(array);
            }
        }
        // Returns only when there are neither server records nor local rows.
        if (nNumber <= 0 && body.size() <= 0) {
            showShortToast("没有更多数据");
            return;
        }
        for (int i = 0; i < nNumber; i++) {
            int dealTime = reader.readInt();
            // the sign bit carries the trade direction, the rest is the price
            int priceData = reader.readInt();
            // The arithmetic shift gives 0 for a clear sign bit and -1 for a set one, e.g.
            // 0x800004D2 gives type -1 and price 1234.
            int price_type = priceData >> 31;
            int nPrice2 = priceData & Integer.MAX_VALUE;
            int nVolume = reader.readInt();
            if (type == 1) {
                // Read only to keep the reader aligned for type 1 records.
                reader.readInt();
            }
            int[] array2 = new int[7];
            array2[0] = dealTime;
            array2[1] = nPrice2;
            array2[2] = nVolume;
            if (StockPredicates.hasBit5(this.stockVo)) {
                array2[2] = nVolume * this.volumeMultiplier;
            }
            // Computed from the price and prevClose, so prevClose should be set by the info reply
            // before pages arrive.
            array2[3] = PriceFormatter.scalePrice(nPrice2, this.prevClose);
            // The market style or elder setting picks one pair of colours; the trade direction
            // picks the colour within the pair.
            if (FeatureConfig.isMarketNewStyleSupported() || TypeFaceManager.isElder()) {
                if (price_type == 0) {
                    array2[4] = -16147317;
                } else {
                    array2[4] = -383942;
                }
            } else if (price_type == 0) {
                array2[4] = -11753174;
            } else {
                array2[4] = -1099463;
            }
            body.add(array2);
        }
        this.oneByOneView.setData(body, this.decimalPlaces, this.stockVo);
        reader.close();
    }

    /**
     * Fetches one quote through the SDK and on success scales its decimal strings with
     * getScaleString, e.g. "12.34" times "100" gives 1234, into prevClose and latestPrice, then
     * refreshes the header and hands the item to QuoteManager. The push listener is added on each
     * call and removed in onPause.
     */
    public final void requestQuote() {
        String code = Functions.toQuoteCode(this.stockVo.getCode());
        QuoteRequest mQuoteRequest = new QuoteRequest();
        mQuoteRequest.requestQuote(code, new ResponseCallback<QuoteResponse>() {
            @Override
            public void onSuccess(QuoteResponse response) {
                ArrayList<QuoteItem> quoteItems = response.quoteItems;
                if (quoteItems == null || quoteItems.size() == 0) {
                    return;
                }
                QuoteItem item = quoteItems.get(0);
                DealDeatilActivity.this.decimalPlaces = 2;
                // Empty or non-positive text stores 0, which makes updateHeaderInfo skip the
                // header.
                if (!TextUtils.isEmpty(item.k) && Functions.parseFloat(item.k) > 0.0f) {
                    DealDeatilActivity dealDeatilActivity = DealDeatilActivity.this;
                    dealDeatilActivity.prevClose = Functions.multiply(item.k, dealDeatilActivity.getScaleString()).intValue();
                } else {
                    DealDeatilActivity.this.prevClose = 0;
                }
                if (!TextUtils.isEmpty(item.j) && Functions.parseFloat(item.j) > 0.0f) {
                    DealDeatilActivity dealDeatilActivity2 = DealDeatilActivity.this;
                    dealDeatilActivity2.latestPrice = Functions.multiply(item.j, dealDeatilActivity2.getScaleString()).intValue();
                } else {
                    DealDeatilActivity.this.latestPrice = 0;
                }
                DealDeatilActivity.this.updateHeaderInfo();
                QuoteManager.getInstance().updateQuote(item);
            }

            @Override
            public void onError(RequestError error) {
                // Errors are only shown as a toast of code and message; no retry follows.
                Toast.makeText(DealDeatilActivity.this, error.getCode() + error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        EntrustManager.getInstance().addListener(this.mListener);
    }

    public final void bindEvents() {
        this.topImg.setOnClickListener(this);
        this.backView.setOnClickListener(this);
        this.upFlagView.setOnClickListener(this);
        this.downFlagView.setOnClickListener(this);
    }

    /**
     * Sends the 2939 info request for the stock's code; timeouts and network errors on it resend
     * it.
     */
    public final void initData() {
        this.infoRequest = new NioRequest();
        RequestPacket packet = new RequestPacket(2939);
        packet.putString(this.stockVo.getCode());
        this.infoRequest.setPacket(packet);
        registRequestListener(this.infoRequest);
        sendRequest(this.infoRequest);
    }

    @Override
    public void handleResponse(NetRequest2 request, NetResponse response) {
        super.handleResponse(request, response);
        ResponsePacket responsePacket = (ResponsePacket) response;
        ResponsePacket.ResponseData data = responsePacket.getResponseData();
        if (data == null) {
            return;
        }
        byte[] body = data.payload;
        if (body == null) {
            return;
        }
        if (request == this.priceDetailRequest) {
            parseDetailPacket(body);
        } else if (request == this.pageRequest) {
            parsePagePacket(body);
        } else if (request == this.infoRequest) {
            // Two headers are skipped, then a type byte, decimal places, a count and five ints;
            // mInfo[3] is the default previous close.
            PacketReader reader = new PacketReader(body);
            reader.skipHeader();
            reader.skipHeader();
            int[] mInfo = new int[8];
            mInfo[0] = reader.readByte();
            mInfo[1] = reader.readByte();
            mInfo[2] = reader.readCount();
            mInfo[3] = reader.readInt();
            mInfo[4] = reader.readInt();
            mInfo[5] = reader.readInt();
            mInfo[6] = reader.readInt();
            mInfo[7] = reader.readInt();
            this.decimalPlaces = mInfo[1];
            // These reads keep the reader in step around the volume multiplier; the other values
            // are not kept.
            reader.readByte();
            this.volumeMultiplier = reader.readInt();
            reader.readByte();
            reader.readCount();
            this.prevClose = mInfo[3];
            // For types 7, 8, 17 and 5, a non-zero mInfo[7] replaces mInfo[3].
            if ((mInfo[0] == 7 || mInfo[0] == 8 || mInfo[0] == 17 || mInfo[0] == 5) && mInfo[7] != 0) {
                this.prevClose = mInfo[7];
            }
            reader.close();
            // Without either right the list is paged from key -1 with a fresh stack; with one,
            // detail polling starts at key 0. The price poll starts in both cases.
            if (!StockChartFragment.hasLimitRight(this.stockVo) && !StockChartFragment.hasPermission(this.stockVo)) {
                this.nKey = -1;
                this.pageStack.clear();
                this.pageStack.add(new int[]{-1});
                this.nNumber = -44;
                requestPage();
            } else {
                this.nKey = 0;
                this.nNumber = 44;
                requestPriceDetail();
            }
            requestTimeRevisionData();
        } else if (request == this.tickRequest) {
            PacketReader reader2 = new PacketReader(body);
            // The first int after the type byte is the latest price; eight ints follow, three more
            // for type 1, then a count and counted int pairs.
            int type = reader2.readByte();
            int xuanbaoxiaweizhi = reader2.readInt();
            this.latestPrice = xuanbaoxiaweizhi;
            reader2.readInt();
            reader2.readInt();
            reader2.readInt();
            reader2.readInt();
            reader2.readInt();
            reader2.readInt();
            reader2.readInt();
            reader2.readInt();
            if (type == 1) {
                reader2.readInt();
                reader2.readInt();
                reader2.readInt();
            }
            reader2.readCount();
            int count = reader2.readCount();
            int[] dealinfo = new int[count * 2];
            for (int i = 0; i < count; i++) {
                dealinfo[i * 2] = reader2.readInt();
                dealinfo[(i * 2) + 1] = reader2.readInt();
            }
            reader2.close();
            // Has effect only once prevClose is also set.
            updateHeaderInfo();
        }
    }

    @Override
    public void handleTimeout(NetRequest2 request) {
        super.handleTimeout(request);
        if (this.infoRequest == request) {
            initData();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.deal_deatil_activity);
        initViews();
        bindEvents();
        readIntentData();
    }

    public final void initViews() {
        StockChartHeaderTitleView stockChartHeaderTitleView = (StockChartHeaderTitleView) findViewById(R.id.stockchart_info);
        this.headerView = stockChartHeaderTitleView;
        stockChartHeaderTitleView.setShowPrice(true);
        this.titleLayout = findViewById(R.id.titleLayout);
        this.oneByOneView = (OneByeOneView) findViewById(R.id.onebyone);
        ImageView imageView = (ImageView) findViewById(R.id.stockchart_search_btn);
        this.topImg = imageView;
        SkinUtils.setSkin(imageView, R.attr.skin_iv_topbar_refresh);
        this.backView = (ImageView) findViewById(R.id.stockchart_back_img);
        this.upFlagView = (TextView) findViewById(R.id.tv_up);
        this.downFlagView = (TextView) findViewById(R.id.tv_down);
        this.bottomLayout = (LinearLayout) findViewById(R.id.linear_bottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stockchart_back_img) {
            finish();
        } else if (id != R.id.stockchart_search_btn) {
            if (id == R.id.tv_up) {
                // Above 1 the previous page is also local, so loadPrevious shows it.
                int i = this.index;
                if (i > 1) {
                    loadPrevious();
                    return;
                }
                this.isBackward = true;
                // At index 1 the previous page is the mixed one, whose key is on top, so it is
                // fetched from the key below without popping: [-1, a, b] requests from a. At 0 or
                // -1 the previous server page is fetched from three down with the top popped: [-1,
                // a, b] requests from -1 and becomes [-1, a].
                if (i == 1) {
                    if (this.pageStack.size() < 2) {
                        return;
                    }
                    this.nKey = this.pageStack.get(this.pageStack.size() - 2)[0];
                    this.keepLastPage = true;
                } else {
                    if (this.pageStack.size() < 3) {
                        return;
                    }
                    this.nKey = this.pageStack.get(this.pageStack.size() - 3)[0];
                    this.keepLastPage = false;
                }
                this.nNumber = -44;
                // index returns to -1 so the reply counts as a server page until a short one sets
                // it again.
                this.index = -1;
                requestPage();
            } else if (id == R.id.tv_down) {
                int i2 = this.index;
                // While local rows show, down continues through totalData instead of the server.
                if (i2 >= 0) {
                    loadNext();
                    return;
                }
                this.nKey = this.firstKey;
                this.nNumber = -44;
                requestPage();
            }
        } else if (StockChartFragment.hasLimitRight(this.stockVo) || StockChartFragment.hasPermission(this.stockVo)) {
            this.nKey = 0;
            this.nNumber = 44;
            requestPriceDetail();
        } else {
            this.nKey = -1;
            this.pageStack.clear();
            this.pageStack.add(new int[]{-1});
            this.nNumber = -44;
            requestPage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The SDK path needs the permission, market type 0 and the isSupportSzy resource;
        // otherwise the info request starts the server path.
        if (StockChartFragment.hasPermission(this.stockVo) && this.stockVo.getMarketType() == 0 && getResources().getBoolean(R.bool.isSupportSzy)) {
            requestQuote();
        } else {
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same condition as onResume, so only the SDK path removes its push listener here.
        if (StockChartFragment.hasPermission(this.stockVo) && this.stockVo.getMarketType() == 0 && getResources().getBoolean(R.bool.isSupportSzy)) {
            EntrustManager.getInstance().removeListener(this.mListener);
            QuoteManager.getInstance().subscribe(new String[]{Functions.toQuoteCode(this.stockVo.getCode())});
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing pending messages stops the 3 s loops; on the server path they start again after
        // the info reply that onResume triggers.
        this.mQuoteHandler.removeMessages(0);
        this.mQuoteHandler.removeMessages(1);
        this.mQuoteHandler.removeMessages(2);
    }

    @Override
    public void netException(NetRequest2 request, Exception ex) {
        super.netException(request, ex);
        if (this.infoRequest == request) {
            initData();
        }
    }

    @Override
    public boolean supportSkinChange() {
        return true;
    }

    /**
     * Parses a 2971 detail reply: a start key, a count and records of time, flagged price and
     * volume. Volume is divided by 100 with integer division, e.g. 12345 becomes 123. Each poll
     * replaces the whole list, and neither pageStack nor the arrow buttons change.
     */
    public final void parseDetailPacket(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(data);
        this.firstKey = reader.readInt();
        int nNumber = reader.readCount();
        ArrayList<int[]> body = new ArrayList<>();
        for (int i = 0; i < nNumber; i++) {
            int[] array = new int[7];
            int ndeal_time = reader.readInt();
            // the sign bit carries the trade direction, the rest is the price
            int priceData = reader.readInt();
            int price_type = priceData >> 31;
            int nPrice = priceData & Integer.MAX_VALUE;
            int nVolume = reader.readInt();
            array[0] = ndeal_time;
            array[1] = nPrice;
            array[2] = nVolume / 100;
            array[3] = PriceFormatter.scalePrice(nPrice, this.prevClose);
            if (FeatureConfig.isMarketNewStyleSupported() || TypeFaceManager.isElder()) {
                if (price_type == 0) {
                    array[4] = -16147317;
                } else {
                    array[4] = -383942;
                }
            } else if (price_type == 0) {
                array[4] = -11753174;
            } else {
                array[4] = -1099463;
            }
            body.add(array);
        }
        this.oneByOneView.setData(body, this.decimalPlaces, this.stockVo);
        reader.close();
    }

    /**
     * Shows the next local page: of the entries before offsetNumber it shows the last 44 and moves
     * offsetNumber on by 44, or, with 44 or fewer left, shows them all, keeps offsetNumber and
     * disables down. With 100 entries and offset 10: first 46..89 (offset 54), then 2..45 (offset
     * 98), then 0..1 with down disabled.
     */
    public final void loadNext() {
        this.index++;
        // A page now lies behind, so up is enabled.
        this.upFlagView.setTextColor(-13421773);
        this.upFlagView.setEnabled(true);
        int earlySize = this.totalData.size();
        List<long[]> tempData = new ArrayList<>();
        tempData.addAll(this.totalData);
        // Nothing is shown when no entries remain before offsetNumber.
        if (earlySize > this.offsetNumber) {
            ArrayList<int[]> body = new ArrayList<>();
            List<long[]> totalData = tempData.subList(0, earlySize - this.offsetNumber);
            if (totalData.size() > 44) {
                this.downFlagView.setTextColor(-13421773);
                this.downFlagView.setEnabled(true);
                this.offsetNumber += 44;
                totalData = totalData.subList(totalData.size() - 44, totalData.size());
            } else {
                this.downFlagView.setTextColor(-6710887);
                this.downFlagView.setEnabled(false);
            }
            for (int i = 0; i < totalData.size(); i++) {
                long[] temp = totalData.get(i);
                int nPrice = (int) Math.abs(temp[1]);
                String str = "";
                if (temp.length == 6) {
                    str = VolumeFormat.formatTime(temp[0]).replace(":", "");
                } else {
                    str = PriceFormatter.formatTimeInt((int) temp[0]).replace(":", "");
                }
                int time = Functions.parseInt(str);
                int[] array = new int[7];
                array[0] = time;
                array[1] = nPrice;
                array[2] = (int) temp[2];
                array[3] = (int) temp[5];
                if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
                    array[4] = -5127978;
                } else {
                    array[4] = -13421773;
                }
                body.add(array);
            }
            this.oneByOneView.setData(body, this.decimalPlaces, this.stockVo);
        }
    }

    /**
     * Shows 44 entries starting at laterSize - offsetNumber. Continuing the loadNext example with
     * 100 entries: from 0..1 (offset 98, down disabled) it shows 2..45; from there, with down
     * enabled, offset drops to 54 and it shows 46..89.
     */
    public final void loadPrevious() {
        this.index--;
        // A full page moved offsetNumber on by 44 and left down enabled; a last, shorter page did
        // not move it.
        if (this.downFlagView.isEnabled()) {
            this.offsetNumber -= 44;
        }
        // A page now lies after the one shown, so down is enabled.
        this.downFlagView.setTextColor(-13421773);
        this.downFlagView.setEnabled(true);
        List<long[]> tempData = new ArrayList<>();
        tempData.addAll(this.totalData);
        int laterSize = tempData.size();
        List<long[]> tempData2 = tempData.subList(laterSize - this.offsetNumber, (laterSize - this.offsetNumber) + 44);
        ArrayList<int[]> body = new ArrayList<>();
        for (int i = 0; i < tempData2.size(); i++) {
            long[] temp = tempData2.get(i);
            int nPrice = (int) Math.abs(temp[1]);
            String str = "";
            if (temp.length == 6) {
                str = VolumeFormat.formatTime(temp[0]).replace(":", "");
            } else {
                str = PriceFormatter.formatTimeInt((int) temp[0]).replace(":", "");
            }
            int time = Functions.parseInt(str);
            int[] array = new int[7];
            array[0] = time;
            array[1] = nPrice;
            array[2] = (int) temp[2];
            array[3] = (int) temp[5];
            if (ThemeManager.getInstance().getLookFace() == LookFace.BLACK) {
                array[4] = -5127978;
            } else {
                array[4] = -13421773;
            }
            body.add(array);
        }
        this.oneByOneView.setData(body, this.decimalPlaces, this.stockVo);
    }

    @Override
    public void changeStatusBar(LookFace skin) {
        // Dark status bar icons are used whatever the skin.
        StatusBarHelper.with(this).setDarkIcons().apply();
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
    }

    /**
     * Sends the 2940 price request and schedules itself again after 3 s through message 0;
     * removing the pending message first keeps a single loop even when called from the info reply
     * too.
     */
    public final void requestTimeRevisionData() {
        this.tickRequest = new NioRequest();
        RequestPacket packet = new RequestPacket(2940);
        packet.putString(this.stockVo.getCode());
        this.tickRequest.setPacket(packet);
        registRequestListener(this.tickRequest);
        setAutoRequest(this.tickRequest);
        sendRequest(this.tickRequest);
        this.mQuoteHandler.removeMessages(0);
        this.mQuoteHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * Formats the header from latestPrice and prevClose and does nothing while either is 0. The
     * percent text gets a sign, e.g. "1.23" becomes "+1.23%", "-0.50" becomes "-0.50%", "0.00"
     * becomes "0.00%" and "--" is left as is.
     */
    public final void updateHeaderInfo() {
        int i;
        int i2 = this.prevClose;
        if (i2 == 0 || (i = this.latestPrice) == 0) {
            return;
        }
        String price = PriceFormatter.formatPriceString(i, this.decimalPlaces);
        // Equal prices show "0.00" without calling the formatter.
        String diff = this.latestPrice == i2 ? "0.00" : PriceFormatter.formatChange(this.latestPrice, i2, this.decimalPlaces);
        String per = PriceFormatter.formatChangePercent(this.latestPrice, i2);
        if (!per.equals("--")) {
            if (per.contains("-") || per.equals("0.00")) {
                per = per + "%";
            } else if (!per.equals("-")) {
                per = "+" + per + "%";
            }
        }
        this.headerView.setPriceInfo(price, per, diff);
    }

    /**
     * Turns pushed ticks into rows: time parsed from its text, price and volume scaled by
     * getScaleString, the fourth value from the price and stockVo's own previous close, and a
     * colour chosen by whether the status is "S". Only these rows set elements 5 and 6, to 0 and
     * 1. The view update goes through runOnUiThread, so it runs on the main thread whichever
     * thread delivers the push.
     */
    public final void showTickList(List<TickDetailItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        String scale = getScaleString();
        ArrayList<int[]> body = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BaseTickItem item = list.get(i);
            int[] array = new int[7];
            array[0] = new BigDecimal(item.getTransactionTime()).intValue();
            array[1] = Functions.multiply(item.getTransactionPrice(), scale).intValue();
            array[2] = Functions.multiply(item.getSingleVolume(), scale).intValue();
            array[3] = PriceFormatter.scalePrice(array[1], this.stockVo.getCp());
            if (FeatureConfig.isMarketNewStyleSupported() || TypeFaceManager.isElder()) {
                if (item.getTransactionStatus().equals("S")) {
                    array[4] = -16147317;
                } else {
                    array[4] = -383942;
                }
            } else if (item.getTransactionStatus().equals("S")) {
                array[4] = -11753174;
            } else {
                array[4] = -1099463;
            }
            array[5] = 0;
            array[6] = 1;
            body.add(array);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DealDeatilActivity.this.oneByOneView.setData(body, DealDeatilActivity.this.decimalPlaces, DealDeatilActivity.this.stockVo);
            }
        });
    }

    /**
     * Builds "1" followed by one zero per decimal of stockVo, e.g. 2 decimals give "100", the
     * multiplier that turns decimal strings into scaled ints.
     */
    public final String getScaleString() {
        StringBuilder builder = new StringBuilder();
        builder.append("1");
        for (int i = 0; i < this.stockVo.getmDecimalLen(); i++) {
            builder.append("0");
        }
        return builder.toString();
    }

    /**
     * Reads the stock under "name" and local records under "data"; without a Stock3320Vo,
     * totalData stays empty. The bottom bar is hidden when the stock has permission, the case that
     * always uses detail rather than paging.
     */
    public final void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.stockVo = (StockVo) bundle.getParcelable("name");
            Stock3320Vo stock3320Vo = (Stock3320Vo) bundle.getParcelable("data");
            if (stock3320Vo != null) {
                this.totalData = stock3320Vo.getTotalData();
            }
        }
        this.headerView.setStockInfo(this.stockVo.getName(), this.stockVo.getCode());
        this.headerView.setHasRong(this.stockVo.getLoanable());
        if (StockChartFragment.hasPermission(this.stockVo)) {
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the 2941 page request with the current nKey and nNumber, so callers set both, and for
     * up also isBackward and keepLastPage, before calling.
     */
    public final void requestPage() {
        this.pageRequest = new NioRequest();
        RequestPacket packet = new RequestPacket(2941);
        packet.putString(this.stockVo.getCode());
        packet.putInt(this.nKey);
        packet.putShort(this.nNumber);
        this.pageRequest.setPacket(packet);
        registRequestListener(this.pageRequest);
        sendRequest(this.pageRequest);
    }

    /**
     * Sends the 2971 detail request with nKey and nNumber and reposts message 2, so it repeats
     * every 3 s until onStop.
     */
    public final void requestPriceDetail() {
        this.priceDetailRequest = new NioRequest();
        RequestPacket packet = new RequestPacket(2971);
        // When the config flag equals this value the request goes to the SZMARKET server address.
        if (FeatureConfig.getFlag() == 8646) {
            this.priceDetailRequest.setAddressType(AbstractRequest.ServerAddressType.SZMARKET);
        }
        packet.putString(this.stockVo.getCode());
        packet.putInt(this.nKey);
        packet.putShort(this.nNumber);
        this.priceDetailRequest.setPacket(packet);
        registRequestListener(this.priceDetailRequest);
        sendRequest(this.priceDetailRequest);
        this.mQuoteHandler.removeMessages(2);
        this.mQuoteHandler.sendEmptyMessageDelayed(2, 3000L);
    }
}
