/*
 * Holds everything the quote screens know about one stock. That includes its identity and the
 * market flags derived from the code, the latest quote fields, the minute and K-line arrays, the
 * five-day data, and a holder object per reply type. Decoders write through the setters and
 * through the getXxxVo accessors; each accessor creates its holder on first use and then keeps it,
 * so successive pages of a reply land in the same instance that the charts read. cleanMinData,
 * cleanKlineData and cleanData reset the per-chart state before a fresh load. Only name, code,
 * type, loanable, cp, zxj and the decimal length survive a Parcel.
 */
package com.android.dazhihui.ui.model.stock;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.dazhihui.ui.model.StockTabModel;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.model.Api2206;
import com.torvetor.market.model.Stock3414Vo;
import com.torvetor.market.model.Stock3415Vo;
import com.torvetor.market.model.Stock3416Vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import app.stock.chart.detail.StockDetailPanelFactory;
import app.stock.detail.MinuteDataRequester;

/** 个股行情数据: 静态(2939)、动态(2940/2955)、分时、K线及各协议附带数据 */
public class StockVo implements Parcelable {

    /** 复权方式, 所有个股共用 */
    private static int exRights;
    /**
     * Static like exRights and shared by every stock. In this class it is only read through
     * getKchartIndexModel and set back to 0 by resetGlobalData.
     */
    private static int kchartIndexModel;

    public String code;
    public String name;
    public int type;
    public boolean isTZero;
    /** 科创板 / 创业板 */
    public boolean isKStock;
    /**
     * isCyb and isKStock are recomputed only in setStockCode. Because code is a public field,
     * assigning it directly leaves both flags describing the previous code.
     */
    public boolean isCyb;
    public BondConst.BondDeal bondDeal;
    public MinuteDataRequester tradeMinChartDataGetter;
    /**
     * Both holders are final, so they are created with the stock and never replaced; a caller may
     * keep the reference across reloads.
     */
    public final ApiDoubleVol mApiDoubleVol = new ApiDoubleVol();
    public final ZhuBiDataVo mZhuBiDataVo = new ZhuBiDataVo();
    private final SelfIndexHq selfIndexHq = new SelfIndexHq();
    public SelfIndexHq getSelfIndexHq() { return selfIndexHq; }

    private boolean selfStock;
    /**
     * Set by set2940DealsData from its source argument and cleared by clearDetailData; data2940
     * itself does not record where it came from.
     */
    private boolean dealsDataFrom2940;
    /**
     * Starts at 4. resetDetailData sets it to the number of labels for the stock, and
     * setThreeColumnDetailStyle sets it to a given count; only the value 3 makes
     * isThreeColumnDetailStyle true.
     */
    private int detailLength = 4;
    private StockTabModel stockTabModel;
    /**
     * saveMinDealData keeps this list at 20 entries at most, but setMinDealData can install any
     * list. cleanMinData clears whatever list is installed in place, so a list handed in through
     * setMinDealData is emptied for its other holders as well.
     */
    private List<int[]> minDealData = new ArrayList<>();
    private final ArrayList<StockAttributeItem> mStockAttribute = new ArrayList<>();
    private int[] push2978Data;
    private List hsIndex2955Data = new ArrayList();
    private List<Api3010Item> minChart3010Data;
    private List<Api3010Item> kChart3010Data;
    /**
     * Five slots, each null until a day is filled. clearFiveDayDatas swaps in a fresh array
     * instead of nulling the slots, so anyone still holding the old array keeps its days.
     */
    private FiveDayData[] fiveDayDatas = new FiveDayData[5];

    private BondVo bondVo;
    private BuySellPriceVolume buySellPriceVolume;
    private Stock2927Vo stock2927Vo;
    private Stock2966Vo stock2966Vo;
    private Stock2974Vo stock2974Vo;
    private Stock3017Vo stock3017Vo;
    private Stock3301Vo stock3301Vo;
    private Stock3302Vo stock3302Vo;
    private Stock3303Vo stock3303Vo;
    private Stock3304Vo stock3304Vo;
    private Stock3305Vo stock3305Vo;
    private Stock3311Vo stock3311Vo;
    private Stock3312Vo stock3312Vo;
    private Stock3313Vo stock3313Vo;
    private Stock3314Vo stock3314Vo;
    private Stock3315Vo stock3315Vo;
    private Stock3320Vo stock3320Vo;
    private Stock3321Vo stock3321Vo;
    private Stock3325Vo stock3325Vo;
    private Stock3329Vo stock3329Vo;
    private Stock3331Vo stock3331Vo;
    private Stock3333Vo stock3333Vo;
    private Stock3337Vo stock3337Vo;
    private Stock3339Vo stock3339Vo;
    private Stock3343Vo stock3343Vo;
    private Stock3344Vo stock3344Vo;
    private Stock3345Vo stock3345Vo;
    private Stock3371Vo stock3371Vo;
    private Stock3378Vo stock3378Vo;
    private Stock3414Vo stock3414Vo;
    private Stock3415Vo stock3415Vo;
    private Stock3416Vo stock3416Vo;
    private Stock3435Vo stock3435Vo;
    private LocalMinParam localMinParam;
    private StockHistoryDealDetailVo stockMinDealDetail;
    private IndexRelatedFundVo indexRelatedFundVo;
    private Api2206 api2206Data;
    private Api2917 api2917Data;
    private Api2955_4416 api2955_4416Data;
    private Api2990 api2990Data;
    private Api2994 api2994Data;
    private Api2930 api2930;
    private Api2931 api2931;
    private Api2973 api2973;
    private Api2977 mApi2976;
    private Api2977 mApi3205DataAll;
    private Api2977 mApi3205DataSelfStock;

    /**
     * The code goes through setStockCode so that isKStock and isCyb are set from the start. Every
     * other constructor ends up here.
     */
    public StockVo(String name, String code, int type, boolean loanable) {
        this.name = name;
        setStockCode(code);
        this.type = type;
        this.loanable = loanable;
    }

    public StockVo(String name, String code, boolean loanable) {
        // Without a type the stock gets -1, which differs from the 0 that isSelfIndex and
        // isOnlyWhiteLookFace test for.
        this(name, code, -1, loanable);
    }

    /** 列表项带入的最新价、涨幅、涨跌显示文字 */
    public StockVo(String name, String code, int type, boolean loanable, String zx, String zf, String zd) {
        this(name, code, type, loanable);
        this.zx = zx;
        this.zdf = zf;
        this.zd = zd;
    }

    public StockVo(String name, String code, MinuteDataRequester getter) {
        // A stock built with a minute-data requester is given type 1 and is not loanable.
        this(name, code, 1, false);
        this.tradeMinChartDataGetter = getter;
    }

    public StockVo(MarketStockVo stock) {
        this(stock.getStockName(), stock.getStockCode(), stock.getType(), stock.isLoanable());
    }

    /**
     * Reads back in exactly the order writeToParcel writes: name, code, type, loanable as an int
     * where 1 means true, then cp, zxj and the decimal length. A field added or moved on one side
     * has to be matched on the other, or every later value is read into the wrong field.
     */
    protected StockVo(Parcel in) {
        // Java evaluates arguments left to right, so the four reads happen in parcel order before
        // the main constructor runs.
        this(in.readString(), in.readString(), in.readInt(), in.readInt() == 1);
        cp = in.readInt();
        zxj = in.readInt();
        mDecimalLen = in.readInt();
    }

    public static final Creator<StockVo> CREATOR = new Creator<StockVo>() {
        @Override
        public StockVo createFromParcel(Parcel in) {
            return new StockVo(in);
        }

        @Override
        public StockVo[] newArray(int size) {
            return new StockVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(type);
        dest.writeInt(loanable ? 1 : 0);
        dest.writeInt(cp);
        dest.writeInt(zxj);
        dest.writeInt(mDecimalLen);
    }

    public static int getExRights() {
        return exRights;
    }

    public static void setExRights(int rights) {
        exRights = rights;
    }

    public static int getKchartIndexModel() {
        return kchartIndexModel;
    }

    /** 成交量单位(股/手), 未知时按1 */
    public static int getUnit(StockVo vo) {
        // Guards the divisor: a null stock, or a unit of 0 or less, gives 1. A unit of 100 gives
        // 100 and -5 gives 1. The instance getUnit returns the raw value without this guard.
        return vo == null || vo.unit <= 0 ? 1 : vo.unit;
    }

    /**
     * Sets both shared settings back to 0 for every stock at once.
     */
    public static void resetGlobalData() {
        exRights = 0;
        kchartIndexModel = 0;
    }

    public int getMarketType() {
        return Functions.getCodeMarketType(code);
    }

    public boolean isSelfIndex() {
        // True only for type 0 with a code starting "SH88"; a null code gives false.
        return type == 0 && code != null && code.startsWith("SH88");
    }

    /** 分时第index点的时间(HHMM) */
    public int getMinTime(int index) {
        // The time is column 0 of the minute row. A null array, a negative index or one past the
        // end gives 0; for example, index 240 on 240 rows returns 0.
        return minData != null && index >= 0 && index < minData.length ? minData[index][0] : 0;
    }

    public String[] getStockChartDetailLabels() {
        // A new panel is built from this stock on every call, so the labels follow the stock's
        // current fields.
        return StockDetailPanelFactory.createPanel(this).getMinuteDetailColumns(this);
    }

    public boolean isNewMarket() {
        return code != null && (code.startsWith("BJ") || code.startsWith("SO"));
    }

    public boolean isOnlyWhiteLookFace() {
        return type == 0 || isSelfIndex();
    }

    /** 港股牛熊证 */
    public boolean isHKQZ_NX() {
        // Reads the warrant type from the holder stored by setmStock3411Vo; the result is false
        // while no holder has been set.
        return mStock3411Vo != null && mStock3411Vo.zqlxTypeQZ == 3;
    }

    /** 港股界内证 */
    public boolean isHKQZ_JN() {
        return mStock3411Vo != null && mStock3411Vo.zqlxTypeQZ == 4;
    }

    /** 临时停牌 */
    public boolean isTemporarySuspension() {
        return stockDealState == 'T';
    }

    /** 2978推送的交易状态, 变化时返回true */
    public boolean setStockDealStateFrom2978(int state) {
        char c = (char) state;
        if (c == stockDealState) {
            return false;
        }
        stockDealState = c;
        return true;
    }

    public void checkIsSelfStock() {
        // The result is cached: isSelfStock keeps returning it until this method is called again,
        // even if the self-selected list changes in between.
        selfStock = SelfSelectedStockManager.getInstance().exist(code);
    }

    public boolean isSelfStock() {
        return selfStock;
    }

    private int changeColor(int sign) {
        // The sign of the argument picks the color: positive gives red, negative gives green and
        // zero gives gray.
        return sign > 0 ? 0xFFFF2D2D : sign < 0 ? 0xFF00A944 : Color.GRAY;
    }

    /** 列表项涨幅文字的颜色 */
    public int getColor() {
        // The sign is read from the stored zf text, not from getZf, so a change derived from
        // prices is not used here. A null, empty or "--" text gives gray.
        if (zf == null || zf.length() == 0 || zf.startsWith("--")) {
            return Color.GRAY;
        }
        // "-0.50%" starts with "-" and gives green. "+1.25%" keeps the digits "125" after the
        // filter and gives red. "0.00%" keeps no digit from 1 to 9 and gives gray.
        return changeColor(zf.startsWith("-") ? -1 : zf.replaceAll("[^1-9]", "").isEmpty() ? 0 : 1);
    }

    /** 最新价相对昨收的颜色 */
    public int getNewColor() {
        // A missing latest price gives gray; otherwise the color follows zxj - cp, so zxj 1050
        // with cp 1000 gives red and zxj 990 gives green.
        return zxj == 0 ? Color.GRAY : changeColor(zxj - cp);
    }

    public void setStockDrawMaxMin(int top, int bottom) {
        // The only writer of the two shown-price fields; each has a getter but no setter of its
        // own.
        minChartMaxShowPrice = top;
        minChartMinShowPrice = bottom;
    }

    public int getDetailLength() {
        return detailLength;
    }

    public void setThreeColumnDetailStyle(int labelCount) {
        detailLength = labelCount;
    }

    public boolean isThreeColumnDetailStyle() {
        return detailLength == 3;
    }

    public String getTotalMarketValue() {
        return formatLarge(totalMarketValue);
    }

    public String getCirculationValue() {
        return formatLarge(circulationValue);
    }

    /** 流通股 */
    public String getLTG() {
        // Each of these share and value getters shows its long through formatLarge, so 0 becomes
        // "--".
        return formatLarge(flowStockNum);
    }

    /** 流通值 */
    public String getLTZ() {
        // The float value falls back to circulationValue while flowStockValue is 0.
        return formatLarge(flowStockValue != 0 ? flowStockValue : circulationValue);
    }

    /** 总股本 */
    public String getChangStock() {
        return formatLarge(totalStock);
    }

    public String getJtsyl() {
        // Reads the 2990 field directly rather than through getApi2990Data, so no empty holder is
        // created just to show "--". A value of 0 or NaN is also shown as "--"; any other value is
        // printed with two decimals under the Chinese locale.
        return api2990Data == null || api2990Data.jtsyl == 0 || Float.isNaN(api2990Data.jtsyl) ? "--" : String.format(Locale.CHINA, "%.2f", api2990Data.jtsyl);
    }

    /** 市销率(动): no quote packet of this server carries it, so it shows as missing. */
    public String getSxlD() {
        return "--";
    }

    public String getTtmsyl() {
        return api2990Data == null || api2990Data.ttmsyl == 0 || Float.isNaN(api2990Data.ttmsyl) ? "--" : String.format(Locale.CHINA, "%.2f", api2990Data.ttmsyl);
    }

    /**
     * Picks the largest unit whose threshold the absolute value reaches. 1,500,000,000,000 gives
     * "1.50万亿", 123,456,789 gives "1.23亿", 15,000 gives "1.50万" and 9,999 gives "9999". Negative
     * values keep their sign, so -25,000 gives "-2.50万"; 0 gives "--".
     */
    private static String formatLarge(long v) {
        if (v == 0) {
            return "--";
        }
        if (Math.abs(v) >= 1000000000000L) {
            return String.format(Locale.CHINA, "%.2f万亿", v / 1000000000000.0);
        }
        if (Math.abs(v) >= 100000000L) {
            return String.format(Locale.CHINA, "%.2f亿", v / 100000000.0);
        }
        if (Math.abs(v) >= 10000L) {
            return String.format(Locale.CHINA, "%.2f万", v / 10000.0);
        }
        return String.valueOf(v);
    }

    public List<int[]> getMinDealData() {
        return minDealData;
    }

    public List<int[]> getOptionMinDealData() {
        // Returns the same list as getMinDealData, so option screens and stock screens share one
        // store.
        return minDealData;
    }

    /** 逐笔明细只保留最近20条 */
    public void saveMinDealData(int[] item) {
        // Nothing is stored until setStoreMinDealData(true) has been called; the flag starts
        // false.
        if (!storeMinDealData) {
            return;
        }
        minDealData.add(item);
        // The oldest entries are dropped from the front, so the 21st item pushes out the first.
        while (minDealData.size() > 20) {
            minDealData.remove(0);
        }
    }

    public void saveBeforeTradeData(long[] data) {
        // Hands the pushed array to the 3320 holder, creating that holder first if none exists
        // yet.
        getStock3320Vo().addPushData(data);
    }

    public void setPush2978Item(String pushCode, int[] data) {
        // Pushes for another code, or with a null code, are ignored and the previous data stays.
        if (pushCode != null && pushCode.equals(code)) {
            push2978Data = data;
        }
    }

    public int[] getPush2978Data() {
        return push2978Data;
    }

    public void set2940DealsData(int[] deals) {
        set2940DealsData(deals, 2940);
    }

    /** source: 2940查询或2978推送 */
    public void set2940DealsData(int[] deals, int source) {
        data2940 = deals;
        // Any source other than 2940 marks the deals as pushed data.
        dealsDataFrom2940 = source == 2940;
    }

    public boolean isDealsDataFrom2940() {
        return dealsDataFrom2940;
    }

    public List getHsIndex2955Data() {
        return hsIndex2955Data;
    }

    public ArrayList<StockAttributeItem> getmStockAttribute() {
        return mStockAttribute;
    }

    public StockStatic getStockStaticForParse() {
        // Unlike getStockStatic, which may return null, this creates an empty StockStatic on first
        // use so a decoder always has an object to fill.
        if (stockStatic == null) {
            stockStatic = new StockStatic();
        }
        return stockStatic;
    }

    public void buildStockTabModel(StockChartFragment fragment) {
        // The tab model is created once, and its style is rebuilt against the fragment on every
        // call.
        if (stockTabModel == null) {
            stockTabModel = new StockTabModel();
        }
        stockTabModel.buildStyle(this, fragment);
    }

    public StockTabModel getStockTabModel() {
        return stockTabModel;
    }

    public void refreshMinChart3010Data(List<Api3010Item> list) {
        minChart3010Data = list;
    }

    public void refreshKChart3010Data(List<Api3010Item> list) {
        kChart3010Data = list;
    }

    public List<Api3010Item> getMinChart3010Data() {
        return minChart3010Data;
    }

    public List<Api3010Item> getKChart3010Data() {
        return kChart3010Data;
    }

    public FiveDayData[] getFiveDayDatas() {
        return fiveDayDatas;
    }

    public void clearFiveDayDatas() {
        fiveDayDatas = new FiveDayData[5];
    }

    public boolean getHasFiveDayData() {
        // True as soon as any slot holds minute rows; empty slots and slots without rows are
        // skipped.
        for (FiveDayData d : fiveDayDatas) {
            if (d != null && d.mMinData != null) {
                return true;
            }
        }
        return false;
    }

    /** 五日图起点的昨收: 最早一天的收盘价 */
    public int getFiveCp() {
        // Scans the slots in array order and returns the first non-zero close. For slots [null,
        // close 0, close 1234] the result is 1234. When no slot has a close, the stock's own cp is
        // returned.
        for (FiveDayData d : fiveDayDatas) {
            if (d != null && d.closePrice != 0) {
                return d.closePrice;
            }
        }
        return cp;
    }

    /** 分时图上最大的每分钟成交量 (mMinVol holds running totals, not a minute's volume) */
    public long getmMaxVol() {
        // Returns the same field as getMaxVolume.
        return maxVolume;
    }

    public void cleanMinData() {
        // Drops the minute arrays and counters and the local minute parameters, so the next
        // getLocalMinParam builds a fresh one. tradeVolume, currentData, maxVolume and
        // minTotalPoint are not touched here; getLastVol still returns 0 afterwards because
        // minLength is 0.
        minData = null;
        minTime = null;
        minTradeVolum = null;
        mAveragePrice = null;
        minBSVol = null;
        minDDX = null;
        minDealChaLiang = null;
        minIndex = 0;
        minLength = 0;
        minOffset = 0;
        minDealData.clear();
        localMinParam = null;
    }

    public void cleanKlineData(int kType) {
        // Drops the K-line arrays, the DDX/DDY/DDZ and supl series, and the position counters. The
        // float history holder is dropped as well, so the next getStock3371Vo starts empty and its
        // pages are fetched again. The ex-rights arrays and the per-series index days are kept.
        kData = null;
        kVolData = null;
        kAmountData = null;
        prototypeKData = null;
        prototypeKVolData = null;
        kDDX = kDDY = kDDZ = kSupl = null;
        kIndexDay = 0;
        kNowDay = 0;
        kLineOffset = 0;
        stock3371Vo = null;
    }

    public void cleanData() {
        // Resets the minute data, the K-line data, the five days and the quote detail in that
        // order. Static data, the code, cp and the reply holders other than 3371 survive.
        cleanMinData();
        cleanKlineData(type);
        clearFiveDayDatas();
        clearDetailData();
    }

    /** After new quote fields: the detail panel's rows are laid out again for the stock's type. */
    public void resetDetailData(int stockType) {
        // detailLength becomes the number of minute-detail labels that the panel factory gives for
        // this stock.
        detailLength = getStockChartDetailLabels().length;
    }

    private void clearDetailData() {
        // zxj is zeroed but cp is not. As a result, getZf, getZfValue and getCurrentValue return
        // the stored texts, which may be null, until a new price arrives.
        zxj = 0;
        mUp = mDp = mOp = mJj = mJs = mZc = mCc = mLb = mLbReal = mWb = mXsVol = 0;
        mVol = mNpVol = mTotalAmount = 0;
        data2940 = null;
        dealsDataFrom2940 = false;
        push2978Data = null;
        minFiveRange = null;
        minLevel2Range = null;
        dynamicDealData = null;
    }

    /**
     * Each one-line accessor below creates its object on first call, stores it and returns it, so
     * every caller sees the same instance until something replaces it. Holders built with this
     * keep a back reference to the stock; Stock3301Vo, for example, uses it for the minute offset
     * and Stock3303Vo uses it for the K-line dates.
     */
    public BondVo getBondVo() { return bondVo = bondVo != null ? bondVo : new BondVo(this); }
    public BuySellPriceVolume getBuySellPriceVolume() { return buySellPriceVolume = buySellPriceVolume != null ? buySellPriceVolume : new BuySellPriceVolume(this); }
    public Stock2927Vo getStock2927Vo() { return stock2927Vo = stock2927Vo != null ? stock2927Vo : new Stock2927Vo(); }
    public Stock2966Vo getStock2966Vo() { return stock2966Vo = stock2966Vo != null ? stock2966Vo : new Stock2966Vo(this); }
    public Stock2974Vo getStock2974Vo() { return stock2974Vo = stock2974Vo != null ? stock2974Vo : new Stock2974Vo(); }
    public Stock3017Vo getStock3017Vo() { return stock3017Vo = stock3017Vo != null ? stock3017Vo : new Stock3017Vo(this); }
    public Stock3301Vo getStock3301Vo() { return stock3301Vo = stock3301Vo != null ? stock3301Vo : new Stock3301Vo(this); }
    public Stock3302Vo getStock3302Vo() { return stock3302Vo = stock3302Vo != null ? stock3302Vo : new Stock3302Vo(this); }
    public Stock3303Vo getStock3303Vo() { return stock3303Vo = stock3303Vo != null ? stock3303Vo : new Stock3303Vo(this); }
    public Stock3304Vo getStock3304Vo() { return stock3304Vo = stock3304Vo != null ? stock3304Vo : new Stock3304Vo(this); }
    public Stock3305Vo getStock3305Vo() { return stock3305Vo = stock3305Vo != null ? stock3305Vo : new Stock3305Vo(this); }
    public Stock3311Vo getStock3311Vo() { return stock3311Vo = stock3311Vo != null ? stock3311Vo : new Stock3311Vo(this); }
    public Stock3312Vo getStock3312Vo() { return stock3312Vo = stock3312Vo != null ? stock3312Vo : new Stock3312Vo(this); }
    public Stock3313Vo getStock3313Vo() { return stock3313Vo = stock3313Vo != null ? stock3313Vo : new Stock3313Vo(this); }
    public Stock3314Vo getStock3314Vo() { return stock3314Vo = stock3314Vo != null ? stock3314Vo : new Stock3314Vo(); }
    public Stock3315Vo getStock3315Vo() { return stock3315Vo = stock3315Vo != null ? stock3315Vo : new Stock3315Vo(); }
    public Stock3320Vo getStock3320Vo() { return stock3320Vo = stock3320Vo != null ? stock3320Vo : new Stock3320Vo(this); }
    public Stock3321Vo getStock3321Vo() { return stock3321Vo = stock3321Vo != null ? stock3321Vo : new Stock3321Vo(this); }
    public Stock3325Vo getStock3325Vo() { return stock3325Vo = stock3325Vo != null ? stock3325Vo : new Stock3325Vo(this); }
    public Stock3329Vo getStock3329Vo() { return stock3329Vo = stock3329Vo != null ? stock3329Vo : new Stock3329Vo(this); }
    public Stock3331Vo getStock3331Vo() { return stock3331Vo = stock3331Vo != null ? stock3331Vo : new Stock3331Vo(this); }
    public Stock3333Vo getStock3333Vo() { return stock3333Vo = stock3333Vo != null ? stock3333Vo : new Stock3333Vo(this); }
    public Stock3337Vo getStock3337Vo() { return stock3337Vo = stock3337Vo != null ? stock3337Vo : new Stock3337Vo(this); }
    public Stock3339Vo getStock3339Vo() { return stock3339Vo = stock3339Vo != null ? stock3339Vo : new Stock3339Vo(this); }
    public Stock3343Vo getStock3343Vo() { return stock3343Vo = stock3343Vo != null ? stock3343Vo : new Stock3343Vo(this); }
    public Stock3344Vo getStock3344Vo() { return stock3344Vo = stock3344Vo != null ? stock3344Vo : new Stock3344Vo(this); }
    public Stock3345Vo getStock3345Vo() { return stock3345Vo = stock3345Vo != null ? stock3345Vo : new Stock3345Vo(this); }
    public Stock3371Vo getStock3371Vo() { return stock3371Vo = stock3371Vo != null ? stock3371Vo : new Stock3371Vo(this); }
    public Stock3378Vo getStock3378Vo() { return stock3378Vo = stock3378Vo != null ? stock3378Vo : new Stock3378Vo(this); }
    /**
     * Null until the first 3378 reply has brought at least one value, because
     * Stock3378Vo.getValues returns null for an empty array.
     */
    public int[] getPreIOPVArray() { return getStock3378Vo().getValues(); }
    public Stock3414Vo getStock3414Vo() { return stock3414Vo = stock3414Vo != null ? stock3414Vo : new Stock3414Vo(); }
    public Stock3415Vo getStock3415Vo() { return stock3415Vo = stock3415Vo != null ? stock3415Vo : new Stock3415Vo(); }
    public Stock3416Vo getStock3416Vo() { return stock3416Vo = stock3416Vo != null ? stock3416Vo : new Stock3416Vo(); }
    public Stock3435Vo getStock3435Vo() { return stock3435Vo = stock3435Vo != null ? stock3435Vo : new Stock3435Vo(this); }
    public LocalMinParam getLocalMinParam() { return localMinParam = localMinParam != null ? localMinParam : new LocalMinParam(this); }
    public StockHistoryDealDetailVo getStockMinDealDetail() { return stockMinDealDetail = stockMinDealDetail != null ? stockMinDealDetail : new StockHistoryDealDetailVo(this); }
    public IndexRelatedFundVo getIndexRelatedFundVo() { return indexRelatedFundVo = indexRelatedFundVo != null ? indexRelatedFundVo : new IndexRelatedFundVo(); }
    public Api2206 getApi2206Data() { return api2206Data = api2206Data != null ? api2206Data : new Api2206(); }
    public Api2917 getApi2917Data() { return api2917Data = api2917Data != null ? api2917Data : new Api2917(); }
    public Api2955_4416 getApi2955_4416Data() { return api2955_4416Data = api2955_4416Data != null ? api2955_4416Data : new Api2955_4416(); }
    public Api2990 getApi2990Data() { return api2990Data = api2990Data != null ? api2990Data : new Api2990(); }
    public Api2994 getApi2994Data() { return api2994Data = api2994Data != null ? api2994Data : new Api2994(); }
    public Api2930 getApi2930() { return api2930 = api2930 != null ? api2930 : new Api2930(); }
    /**
     * These setters may install null; the next get then creates a fresh empty object instead of
     * returning null.
     */
    public void setApi2930(Api2930 data) { api2930 = data; }
    public Api2931 getApi2931() { return api2931 = api2931 != null ? api2931 : new Api2931(); }
    public void setApi2931(Api2931 data) { api2931 = data; }
    public Api2973 getApi2973() { return api2973 = api2973 != null ? api2973 : new Api2973(); }
    public void setApi2973(Api2973 data) { api2973 = data; }
    /**
     * The 2976 data and both 3205 sets, one for all stocks and one for self-selected stocks, use
     * the same Api2977 type but are kept in separate fields.
     */
    public Api2977 getmApi2976() { return mApi2976 = mApi2976 != null ? mApi2976 : new Api2977(); }
    public void setmApi2976(Api2977 data) { mApi2976 = data; }
    public Api2977 getmApi3205DataAll() { return mApi3205DataAll = mApi3205DataAll != null ? mApi3205DataAll : new Api2977(); }
    public Api2977 getmApi3205DataSelfStock() { return mApi3205DataSelfStock = mApi3205DataSelfStock != null ? mApi3205DataSelfStock : new Api2977(); }

    public String getName() { return name; }
    public String getStockName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setStockName(String name) { this.name = name; }
    public String getCode() { return code; }
    public String getStockCode() { return code; }
    public String getpushStockCode() { return code; }
    /**
     * The flags come from code prefixes: "SH688001" sets isKStock, "SZ300750" or "SZ301..." sets
     * isCyb, and a null code clears both.
     */
    public void setStockCode(String code) {
        this.code = code;
        isKStock = code != null && code.startsWith("SH688");
        isCyb = code != null && (code.startsWith("SZ300") || code.startsWith("SZ301"));
    }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    private boolean loanable;
    public boolean getLoanable() { return loanable; }
    public boolean isLoanable() { return loanable; }
    public void setLoanable(boolean loanable) { this.loanable = loanable; }
    private String zx;
    public String getZx() { return zx; }
    private String zf;
    /** The change against the close in percent, signed, with "%"; from the latest price (2940) unless a quote item set it. */
    public String getZf() { return zf != null || zxj == 0 || cp == 0 ? zf : app.util.PriceFormat.formatRate(zxj, cp); }
    public void setZf(String zf) { this.zf = zf; }
    private String zd;
    public String getZd() { return zd; }
    private String zdf;
    public String getZdf() { return zdf; }
    private String zfValue;
    /** The change against the close, signed; from the latest price (2940) unless a quote item set it. */
    public String getZfValue() { return zfValue != null || zxj == 0 || cp == 0 ? zfValue : app.util.PriceFormat.formatSigned(zxj - cp, mDecimalLen); }
    public void setZfValue(String zfValue) { this.zfValue = zfValue; }
    private String currentValue;
    /**
     * Same rule for the latest price: stored text, otherwise zxj formatted with the decimal
     * length, and null while zxj is 0.
     */
    public String getCurrentValue() { return currentValue != null || zxj == 0 ? currentValue : app.util.PriceFormat.formatPrice(zxj, mDecimalLen); }
    public void setCurrentValue(String currentValue) { this.currentValue = currentValue; }
    private String market;
    public String getMarket() { return market; }
    public void setMarket(String market) { this.market = market; }
    private int cp;
    public int getCp() { return cp; }
    public void setCp(int cp) { this.cp = cp; }
    /**
     * Kept apart from cp; nothing in this class uses it in place of cp.
     */
    private int reallyCp;
    public int getReallyCp() { return reallyCp; }
    public void setReallyCp(int reallyCp) { this.reallyCp = reallyCp; }
    private int zxj;
    public int getZxj() { return zxj; }
    public void setZxj(int zxj) { this.zxj = zxj; }
    private int mDecimalLen;
    public int getmDecimalLen() { return mDecimalLen; }
    public void setmDecimalLen(int mDecimalLen) { this.mDecimalLen = mDecimalLen; }
    /**
     * Writes the same field as setmDecimalLen.
     */
    public void setDecl(int mDecimalLen) { this.mDecimalLen = mDecimalLen; }
    private int unit;
    /**
     * The raw unit, which may be 0; the static getUnit(StockVo) gives 1 in that case.
     */
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    private int mUp;
    public int getmUp() { return mUp; }
    public void setmUp(int mUp) { this.mUp = mUp; }
    private int mDp;
    public int getmDp() { return mDp; }
    public void setmDp(int mDp) { this.mDp = mDp; }
    private int mOp;
    public int getmOp() { return mOp; }
    public void setmOp(int mOp) { this.mOp = mOp; }
    private int mJj;
    public int getmJj() { return mJj; }
    public void setmJj(int mJj) { this.mJj = mJj; }
    private int mJs;
    public int getmJs() { return mJs; }
    public void setmJs(int mJs) { this.mJs = mJs; }
    private int mZc;
    public int getmZc() { return mZc; }
    public void setmZc(int mZc) { this.mZc = mZc; }
    private int mCc;
    public int getmCc() { return mCc; }
    public void setmCc(int mCc) { this.mCc = mCc; }
    private int mLb;
    public int getmLb() { return mLb; }
    public void setmLb(int mLb) { this.mLb = mLb; }
    private int mLbReal;
    public int getmLbReal() { return mLbReal; }
    public void setmLbReal(int mLbReal) { this.mLbReal = mLbReal; }
    private int mWb;
    public int getmWb() { return mWb; }
    public void setWb(int mWb) { this.mWb = mWb; }
    private int mSyl;
    public int getmSyl() { return mSyl; }
    public void setSyl(int mSyl) { this.mSyl = mSyl; }
    private int sjl;
    public int getSjl() { return sjl; }
    public void setSjl(int sjl) { this.sjl = sjl; }
    private int zt;
    public int getZt() { return zt; }
    public void setZt(int zt) { this.zt = zt; }
    private int dt;
    public int getDt() { return dt; }
    public void setDt(int dt) { this.dt = dt; }
    private int hs;
    public int getHs() { return hs; }
    public void setHs(int hs) { this.hs = hs; }
    private int mWpVol;
    public int getmWpVol() { return mWpVol; }
    public void setmWpVol(int mWpVol) { this.mWpVol = mWpVol; }
    private int mXsVol;
    public int getmXsVol() { return mXsVol; }
    public void setmXsVol(int mXsVol) { this.mXsVol = mXsVol; }
    private long mVol;
    public long getmVol() { return mVol; }
    public void setmVol(long mVol) { this.mVol = mVol; }
    private long mNpVol;
    public long getmNpVol() { return mNpVol; }
    public void setmNpVol(long mNpVol) { this.mNpVol = mNpVol; }
    private long mTotalAmount;
    public long getmTotalAmount() { return mTotalAmount; }
    public void setmTotalAmount(long mTotalAmount) { this.mTotalAmount = mTotalAmount; }
    private long flowStockNum;
    public long getFlowStockNum() { return flowStockNum; }
    public void setFlowStockNum(long flowStockNum) { this.flowStockNum = flowStockNum; }
    private long totalStock;
    public long getTotalStock() { return totalStock; }
    public void setTotalStock(long totalStock) { this.totalStock = totalStock; }
    private long flowStockValue;
    public long getFlowStockValue() { return flowStockValue; }
    public void setFlowStockValue(long flowStockValue) { this.flowStockValue = flowStockValue; }
    private long totalMarketValue;
    public long getTotalMarketValue02() { return totalMarketValue; }
    public long get2940TotalMarketValueLong() { return totalMarketValue; }
    public void setTotalMarketValue(long totalMarketValue) { this.totalMarketValue = totalMarketValue; }
    private long circulationValue;
    public long getCirculationValue02() { return circulationValue; }
    public long get2940CirculationValueLong() { return circulationValue; }
    public void setCirculationValue(long circulationValue) { this.circulationValue = circulationValue; }
    private boolean voteDifference;
    public boolean isVoteDifference() { return voteDifference; }
    public void setVoteDifference(boolean voteDifference) { this.voteDifference = voteDifference; }
    private boolean profit;
    public boolean isProfit() { return profit; }
    public void setProfit(boolean profit) { this.profit = profit; }
    private int[] mData2939;
    public int[] getmData2939() { return mData2939; }
    public void setmData2939(int[] mData2939) { this.mData2939 = mData2939; }
    private int[] data2940;
    public int[] get2940DealsData() { return data2940; }
    private String riseLimit;
    public String getRiseLimit() { return riseLimit; }
    public void setRiseLimit(String riseLimit) { this.riseLimit = riseLimit; }
    private String downLimit;
    public String getDownLimit() { return downLimit; }
    public void setDownLimit(String downLimit) { this.downLimit = downLimit; }
    private int mStockStatus;
    public int getmStockStatus() { return mStockStatus; }
    public void setmStockStatus(int mStockStatus) { this.mStockStatus = mStockStatus; }
    private int stockExtendRank;
    public int getStockExtendRank() { return stockExtendRank; }
    public void setStockExtendRank(int stockExtendRank) { this.stockExtendRank = stockExtendRank; }
    private int mRatioAH;
    public int getmRatioAH() { return mRatioAH; }
    public void setmRatioAH(int mRatioAH) { this.mRatioAH = mRatioAH; }
    private String mCodeAH;
    public String getmCodeAH() { return mCodeAH; }
    public void setmCodeAH(String mCodeAH) { this.mCodeAH = mCodeAH; }
    private int mTraderNumber;
    public int getmTraderNumber() { return mTraderNumber; }
    public void setmTraderNumber(int mTraderNumber) { this.mTraderNumber = mTraderNumber; }
    /**
     * Writes the same trader-number field as setmTraderNumber.
     */
    public void setTradeNumForNewThreeMarket(int mTraderNumber) { this.mTraderNumber = mTraderNumber; }
    private char mTransferType;
    public char getmTransferType() { return mTransferType; }
    /**
     * Both getters and both setters read and write the single mTransferType field.
     */
    public char getTransferWay() { return mTransferType; }
    public void setmTransferType(char mTransferType) { this.mTransferType = mTransferType; }
    public void setTransferWay(char mTransferType) { this.mTransferType = mTransferType; }
    private long stockExtendedStatus;
    /**
     * Read by needRequest3301, needRequest3302, needRequest3304 and needRequest3305 through
     * StockPredicates.isBit5OrForced.
     */
    public long getStockExtendedStatus() { return stockExtendedStatus; }
    public void setStockExtendedStatus(long stockExtendedStatus) { this.stockExtendedStatus = stockExtendedStatus; }
    private int delayMinutes;
    public int getDelayMinutes() { return delayMinutes; }
    public void setDelayMinutes(int delayMinutes) { this.delayMinutes = delayMinutes; }
    /**
     * Writes the same field as setDelayMinutes.
     */
    public void setSecuritiesDelayTime(int delayMinutes) { this.delayMinutes = delayMinutes; }
    private char stockDealState;
    public char getStockDealState() { return stockDealState; }
    public void setStockDealState(char stockDealState) { this.stockDealState = stockDealState; }
    private int mStockClassify;
    public int getmStockClassify() { return mStockClassify; }
    private int transactionStatus;
    public int getTransactionStatus() { return transactionStatus; }
    public void setTransactionStatus(int transactionStatus) { this.transactionStatus = transactionStatus; }
    private String stockExpansion;
    public String getStockExpansion() { return stockExpansion; }
    public void setStockExpansion(String stockExpansion) { this.stockExpansion = stockExpansion; }
    private int ccTag;
    public int getCCTag() { return ccTag; }
    public void setCCTag(int ccTag) { this.ccTag = ccTag; }
    private int issuePrice;
    public int getIssuePrice() { return issuePrice; }
    public void setIssuePrice(int issuePrice) { this.issuePrice = issuePrice; }
    private int ztTradeValue;
    public int getZtTradeValue() { return ztTradeValue; }
    public void setZtTradeValue(int ztTradeValue) { this.ztTradeValue = ztTradeValue; }
    private int dtTradeValue;
    public int getDtTradeValue() { return dtTradeValue; }
    public void setDtTradeValue(int dtTradeValue) { this.dtTradeValue = dtTradeValue; }
    private StockStatic stockStatic;
    public StockStatic getStockStatic() { return stockStatic; }
    public void setStockStatic(StockStatic stockStatic) { this.stockStatic = stockStatic; }
    private DealTime dealTime;
    public DealTime getDealTime() { return dealTime; }
    public void setDealTime(DealTime dealTime) { this.dealTime = dealTime; }
    private com.mitake.core.QuoteItem quoteItem;
    public com.mitake.core.QuoteItem getQuoteItem() { return quoteItem; }
    public void setQuoteItem(com.mitake.core.QuoteItem quoteItem) { this.quoteItem = quoteItem; }
    private int minIndex;
    public int getMinIndex() { return minIndex; }
    public void setMinIndex(int minIndex) { this.minIndex = minIndex; }
    private int minLength;
    public int getMinLength() { return minLength; }
    public void setMinLength(int minLength) { this.minLength = minLength; }
    private int minOffset;
    public int getMinOffset() { return minOffset; }
    public void setMinOffset(int minOffset) { this.minOffset = minOffset; }
    private int minTotalPoint;
    /**
     * Stock3301Vo subtracts this count and then 1 to place after-hours minutes behind the regular
     * ones. With 241 regular points, screen index 242 maps to after-hours item 0 and screen index
     * 241 maps to no item.
     */
    public int getMinTotalPoint() { return minTotalPoint; }
    public void setMinTotalPoint(int minTotalPoint) { this.minTotalPoint = minTotalPoint; }
    private int keChuangPoint;
    public int getKeChuangPoint() { return keChuangPoint; }
    public void setKeChuangPoint(int keChuangPoint) { this.keChuangPoint = keChuangPoint; }
    private int keChuangXsVol;
    public int getKeChuangXsVol() { return keChuangXsVol; }
    private int minFirstOpen;
    public int getMinFirstOpen() { return minFirstOpen; }
    public void setMinFirstOpen(int minFirstOpen) { this.minFirstOpen = minFirstOpen; }
    private int latestClose;
    public int getLatestClose() { return latestClose; }
    public void setLatestColse(int latestClose) { this.latestClose = latestClose; }
    private int[][] minData;
    public int[][] getMinData() { return minData; }
    public void setMinData(int[][] minData) { this.minData = minData; }
    private int[] minTime;
    public int[] getMinTime() { return minTime; }
    public void setMinTime(int[] minTime) { this.minTime = minTime; }
    private long[] minTradeVolum;
    public long[] getMinTradeVolum() { return minTradeVolum; }
    public void setMinTradeVolum(long[] minTradeVolum) { this.minTradeVolum = minTradeVolum; }
    private long[] tradeVolume;
    public long[] getTradeVolume() { return tradeVolume; }
    /** Volume of the latest minute. */
    public long getLastVol() { return tradeVolume != null && minLength > 0 && minLength <= tradeVolume.length ? tradeVolume[minLength - 1] : 0; }
    public void setTradeVolume(long[] tradeVolume) { this.tradeVolume = tradeVolume; }
    private int[] mAveragePrice;
    public int[] getmAveragePrice() { return mAveragePrice; }
    public void setmAveragePrice(int[] mAveragePrice) { this.mAveragePrice = mAveragePrice; }
    private int[] currentData;
    public int[] getCurrentData() { return currentData; }
    public void setCurrentData(int[] currentData) { this.currentData = currentData; }
    private long maxVolume;
    public long getMaxVolume() { return maxVolume; }
    public void setMaxVolume(long maxVolume) { this.maxVolume = maxVolume; }
    private int[][] minFiveRange;
    public int[][] getMinFiveRange() { return minFiveRange; }
    public void setMinFiveRange(int[][] minFiveRange) { this.minFiveRange = minFiveRange; }
    private int[][] minLevel2Range;
    public int[][] getMinLevel2Range() { return minLevel2Range; }
    public void setMinLevel2Range(int[][] minLevel2Range) { this.minLevel2Range = minLevel2Range; }
    private int[][] minBSVol;
    public int[][] getMinBSVol() { return minBSVol; }
    public void setMinBSVol(int[][] minBSVol) { this.minBSVol = minBSVol; }
    private int[] minDDX;
    public int[] getMinDDX() { return minDDX; }
    public void setMinDDX(int[] minDDX) { this.minDDX = minDDX; }
    private int[] minDealChaLiang;
    public int[] getMinDealChaLiang() { return minDealChaLiang; }
    public void setMinDealChaLiang(int[] minDealChaLiang) { this.minDealChaLiang = minDealChaLiang; }
    private int[] dynamicDealData;
    public int[] getDynamicDealData() { return dynamicDealData; }
    public void setDynamicDealData(int[] dynamicDealData) { this.dynamicDealData = dynamicDealData; }
    private int[][] bs;
    public int[][] getBs() { return bs; }
    public void setBs(int[][] bs) { this.bs = bs; }
    private int[][] bsTag;
    public int[][] getBsTag() { return bsTag; }
    public void setBsTag(int[][] bsTag) { this.bsTag = bsTag; }
    private int[] hsZdNum;
    public int[] getHsZdNum() { return hsZdNum; }
    public void setHsZdNum(int[] hsZdNum) { this.hsZdNum = hsZdNum; }
    private int[][] data3366;
    public int[][] get3366Data() { return data3366; }
    public void set3366Data(int[][] data3366) { this.data3366 = data3366; }
    private String[] data2997;
    public String[] get2997Data() { return data2997; }
    public void set2997Data(String[] data2997) { this.data2997 = data2997; }
    private int minChartMaxShowPrice;
    /**
     * The shown price range is written only through setStockDrawMaxMin.
     */
    public int getMinChartMaxShowPrice() { return minChartMaxShowPrice; }
    private int minChartMinShowPrice;
    public int getMinChartMinShowPrice() { return minChartMinShowPrice; }
    private boolean continueRequest;
    public boolean getCountinueRequest() { return continueRequest; }
    public void setContinueRequest(boolean continueRequest) { this.continueRequest = continueRequest; }
    private boolean register2978Push;
    public boolean getRegister2978Push() { return register2978Push; }
    public void setRegister2978Push(boolean register2978Push) { this.register2978Push = register2978Push; }
    private long cjl2978;
    public long getCjl2978() { return cjl2978; }
    public void setCjl2978(long cjl2978) { this.cjl2978 = cjl2978; }
    private long np2978;
    public long getNP2978() { return np2978; }
    public void setNP2978(long np2978) { this.np2978 = np2978; }
    private long pushTime;
    public long getPushTime() { return pushTime; }
    public void savePushTime(long pushTime) { this.pushTime = pushTime; }
    private boolean storeMinDealData;
    /**
     * Gates saveMinDealData; the flag starts false.
     */
    public boolean isStoreMinDealData() { return storeMinDealData; }
    public void setStoreMinDealData(boolean storeMinDealData) { this.storeMinDealData = storeMinDealData; }
    private int[][] kData;
    /**
     * Stock3303Vo uses column 0 of each row as the bar's date key when it looks up after-hours
     * data for a bar.
     */
    public int[][] getKData() { return kData; }
    public void setKData(int[][] kData) { this.kData = kData; }
    private long[] kVolData;
    public long[] getKVolData() { return kVolData; }
    public void setKVolData(long[] kVolData) { this.kVolData = kVolData; }
    private long[] kAmountData;
    public long[] getKAmountData() { return kAmountData; }
    public void setKAmountData(long[] kAmountData) { this.kAmountData = kAmountData; }
    private int[][] prototypeKData;
    public int[][] getPrototypeKData() { return prototypeKData; }
    public void setPrototypeKData(int[][] prototypeKData) { this.prototypeKData = prototypeKData; }
    private long[] prototypeKVolData;
    public long[] getPrototypeKVolData() { return prototypeKVolData; }
    public void setPrototypeKVolData(long[] prototypeKVolData) { this.prototypeKVolData = prototypeKVolData; }
    private int kIndexDay;
    public int getKIndexDay() { return kIndexDay; }
    public void setKIndexDay(int kIndexDay) { this.kIndexDay = kIndexDay; }
    private int kNowDay;
    public int getKNowDay() { return kNowDay; }
    public void setKNowDay(int kNowDay) { this.kNowDay = kNowDay; }
    private int kLineOffset;
    public int getKLineOffset() { return kLineOffset; }
    public void setKLineOffset(int kLineOffset) { this.kLineOffset = kLineOffset; }
    private int[][] kDDX;
    public int[][] getKDDX() { return kDDX; }
    public void setKDDX(int[][] kDDX) { this.kDDX = kDDX; }
    private int[][] kDDY;
    public int[][] getKDDY() { return kDDY; }
    public void setKDDY(int[][] kDDY) { this.kDDY = kDDY; }
    private int[][] kDDZ;
    public int[][] getKDDZ() { return kDDZ; }
    public void setKDDZ(int[][] kDDZ) { this.kDDZ = kDDZ; }
    private int[][] kSupl;
    public int[][] getKSupl() { return kSupl; }
    public void setKSupl(int[][] kSupl) { this.kSupl = kSupl; }
    private int kDDXIndexDay;
    public int getKDDXIndexDay() { return kDDXIndexDay; }
    public void setKDDXIndexDay(int kDDXIndexDay) { this.kDDXIndexDay = kDDXIndexDay; }
    private int kDDYIndexDay;
    public int getKDDYIndexDay() { return kDDYIndexDay; }
    public void setKDDYIndexDay(int kDDYIndexDay) { this.kDDYIndexDay = kDDYIndexDay; }
    private int kDDZIndexDay;
    public int getKDDZIndexDay() { return kDDZIndexDay; }
    public void setKDDZIndexDay(int kDDZIndexDay) { this.kDDZIndexDay = kDDZIndexDay; }
    private int kSuplIndexDay;
    public int getKSuplIndexDay() { return kSuplIndexDay; }
    public void setKSuplIndexDay(int kSuplIndexDay) { this.kSuplIndexDay = kSuplIndexDay; }
    private int[] exRightsTime;
    public int[] getExRightsTime() { return exRightsTime; }
    public void setExRightsTime(int[] exRightsTime) { this.exRightsTime = exRightsTime; }
    private int[] exRightsMulti;
    public int[] getExRightsMulti() { return exRightsMulti; }
    public void setExRightsMulti(int[] exRightsMulti) { this.exRightsMulti = exRightsMulti; }
    private int[] exRightsAdd;
    public int[] getExRightsAdd() { return exRightsAdd; }
    public void setExRightsAdd(int[] exRightsAdd) { this.exRightsAdd = exRightsAdd; }
    private int[] exRightsId;
    public int[] getExRightsId() { return exRightsId; }
    public void setExRightsId(int[] exRightsId) { this.exRightsId = exRightsId; }
    private boolean needExRight;
    public boolean needExRight() { return needExRight; }
    public void setNeedExRight(boolean needExRight) { this.needExRight = needExRight; }
    private int api2987ExecRightDay;
    public int getApi2987ExecRightDay() { return api2987ExecRightDay; }
    public void setApi2987ExecRightDay(int api2987ExecRightDay) { this.api2987ExecRightDay = api2987ExecRightDay; }
    private int api2987ExecPrice;
    public int getApi2987ExecPrice() { return api2987ExecPrice; }
    public void setApi2987ExecPrice(int api2987ExecPrice) { this.api2987ExecPrice = api2987ExecPrice; }
    private int api2987ExecDelen;
    public int getApi2987ExecDelen() { return api2987ExecDelen; }
    public void setApi2987ExecDelen(int api2987ExecDelen) { this.api2987ExecDelen = api2987ExecDelen; }
    private int sanBanIndex;
    public int getSanBanIndex() { return sanBanIndex; }
    public void setSanBanIndex(int sanBanIndex) { this.sanBanIndex = sanBanIndex; }
    private Map<Integer,Integer> sanBanReferencesPriceMap;
    public Map<Integer,Integer> getSanBanReferencesPriceMap() { return sanBanReferencesPriceMap; }
    public void setSanBanReferencesPriceMap(Map<Integer,Integer> sanBanReferencesPriceMap) { this.sanBanReferencesPriceMap = sanBanReferencesPriceMap; }
    private String zhuLiHeYueDaiMa;
    public String getZhuLiHeYueDaiMa() { return zhuLiHeYueDaiMa; }
    public void setZhuLiHeYueDaiMa(String zhuLiHeYueDaiMa) { this.zhuLiHeYueDaiMa = zhuLiHeYueDaiMa; }
    private String otherHeYueDaiMa;
    public String getOtherHeYueDaiMa() { return otherHeYueDaiMa; }
    public void setOtherHeYueDaiMa(String otherHeYueDaiMa) { this.otherHeYueDaiMa = otherHeYueDaiMa; }
    private String otherJiancheng;
    public String getOtherJiancheng() { return otherJiancheng; }
    public void setOtherJiancheng(String otherJiancheng) { this.otherJiancheng = otherJiancheng; }
    private List<TableLayoutGroup.RowData> plate2955Data = new ArrayList<>();
    public List<TableLayoutGroup.RowData> getPlate2955Data() { return plate2955Data; }
    public void setPlate2955Data(List<TableLayoutGroup.RowData> plate2955Data) { this.plate2955Data = plate2955Data; }
    public void setHsIndex2955Data(List hsIndex2955Data) { this.hsIndex2955Data = hsIndex2955Data; }
    private List<Stock3404Vo.Item> plateItemList;
    public List<Stock3404Vo.Item> getPlateItemList() { return plateItemList; }
    public void setPlateItemList(List<Stock3404Vo.Item> plateItemList) { this.plateItemList = plateItemList; }
    public void setMinDealData(List<int[]> minDealData) { this.minDealData = minDealData; }
    private List<ContributeItem> maxContrs;
    public List<ContributeItem> getMaxContrs() { return maxContrs; }
    public void setMaxContrs(List<ContributeItem> maxContrs) { this.maxContrs = maxContrs; }
    private List<ContributeItem> minContrs;
    public List<ContributeItem> getMinContrs() { return minContrs; }
    public void setMinContrs(List<ContributeItem> minContrs) { this.minContrs = minContrs; }
    private ArrayList<Stock3214Vo> stock3214List;
    public ArrayList<Stock3214Vo> getStock3214List() { return stock3214List; }
    public void setStock3214List(ArrayList<Stock3214Vo> stock3214List) { this.stock3214List = stock3214List; }
    private StockRecommendVo stockRecommendVo;
    public StockRecommendVo getStockRecommendVo() { return stockRecommendVo; }
    public void setStockRecommendVo(StockRecommendVo stockRecommendVo) { this.stockRecommendVo = stockRecommendVo; }
    private StockRelatedFundVo stockRelatedFundVo;
    public StockRelatedFundVo getStockRelatedFundVo() { return stockRelatedFundVo; }
    public void setStockRelatedFundVo(StockRelatedFundVo stockRelatedFundVo) { this.stockRelatedFundVo = stockRelatedFundVo; }
    private PlateRelatedFundVo plateRelatedFundVo;
    public PlateRelatedFundVo getPlateRelatedFundVo() { return plateRelatedFundVo; }
    public void setPlateRelatedFundVo(PlateRelatedFundVo plateRelatedFundVo) { this.plateRelatedFundVo = plateRelatedFundVo; }
    private Stock3216Vo mStock3216Vo;
    public Stock3216Vo getmStock3216Vo() { return mStock3216Vo; }
    public void setmStock3216Vo(Stock3216Vo mStock3216Vo) { this.mStock3216Vo = mStock3216Vo; }
    private Stock3217Vo stock3217Vo;
    public Stock3217Vo getStock3217Vo() { return stock3217Vo; }
    public void setStock3217Vo(Stock3217Vo stock3217Vo) { this.stock3217Vo = stock3217Vo; }
    private Stock3218Vo stock3218Vo;
    public Stock3218Vo getStock3218Vo() { return stock3218Vo; }
    public void setStock3218Vo(Stock3218Vo stock3218Vo) { this.stock3218Vo = stock3218Vo; }
    private Stock3404Vo stock3404Vo;
    public Stock3404Vo getStock3404Vo() { return stock3404Vo; }
    public void setStock3404Vo(Stock3404Vo stock3404Vo) { this.stock3404Vo = stock3404Vo; }
    private Stock3412Vo mStock3411Vo;
    public Stock3412Vo getmStock3411Vo() { return mStock3411Vo; }
    public void setmStock3411Vo(Stock3412Vo mStock3411Vo) { this.mStock3411Vo = mStock3411Vo; }
    private KChartMiddleLayout.KLinePeriod period;
    /**
     * period and kLinePeriod are separate fields with separate setters, and setting one leaves the
     * other unchanged.
     */
    public KChartMiddleLayout.KLinePeriod getPeriod() { return period; }
    public void setPeriod(KChartMiddleLayout.KLinePeriod period) { this.period = period; }
    private KChartMiddleLayout.KLinePeriod kLinePeriod;
    public KChartMiddleLayout.KLinePeriod getkLinePeriod() { return kLinePeriod; }
    public void setkLinePeriod(KChartMiddleLayout.KLinePeriod kLinePeriod) { this.kLinePeriod = kLinePeriod; }

    public static class ApiDoubleVol {
        public int dayHight;
        public int firstTpPosition;
        public int secondTpPosition;
    }

    /** 五日分时中的一天 */
    public static class FiveDayData {
        public int[][] mMinData;
        public long[] mMinVol;
        public int minLen;
        public int dateTime;
        public int closePrice;
    }

    /** 2917 委托队列 */
    public static class Api2917 {
        public int queueId;
        public int queueTypeDes;
        public String[] buydata;
        public String[] selldata;
        public String[] buyList;
        public String[] sellList;
    }

    /** 2930/2931 资金流向: 大单统计 */
    public static class Api2930 {
        public int totalSell, sellAvgPrice, totalBuy, buyAvgPrice, ddx, orderNumCha;
        public int buyOrder4BBig, sellOrder4BBig, buyOrder4Big, sellOrder4Big;
        public int buyOrder4Middle, sellOrder4Middle, buyOrder4Small, sellOrder4Small;
        public int buyMiddleRate, buyBigRate, buyBBigRate, sellMiddleRate, sellBigRate, sellBBigRate;
        public int buyNum4Large, sellNum4Large, OrgBuyNum, OrgSellNum;
        /**
         * The list is final and created with each object, so items can be added but the list
         * cannot be replaced.
         */
        public final Vector<Api2931Item> items = new Vector<>();
    }

    /**
     * Shares every field of Api2930 and adds none, so one reader can fill either type.
     */
    public static class Api2931 extends Api2930 {
    }

    public static class Api2931Item {
        public int type;
        public String time;
        public String vol;
    }

    /** 2973 大单资金流入 */
    public static class Api2973 {
        public long bigDayCapitalInflows;
        public final ArrayList<ShortThreadVo> items = new ArrayList<>();
    }

    /** 2976/3205 短线精灵 */
    public static class Api2977 extends Api2973 {
    }

    /** 2994 分级基金 */
    public static class Api2994 {
        public int fundType;
        /**
         * The texts start as "--", so a screen shows a placeholder until a reply replaces them.
         */
        public String premiumPrice = "--";
        public String montherFundRealTimeValue = "--";
        public String upMontherFundRise = "--";
        public String downMontherFundDown = "--";
        public String hideProfit = "--";
        public String priceLeverage = "--";
    }

    /** 2955 4416 扩展行情: 市盈率、委比及资金流 */
    public static class Api2955_4416 {
        public int type, decLen, cp, kp, lp, up, dp, cje;
        public int wb, syl, sjl;
        public int zjlrDay, zjlcDay, zjlrDay5, zjlcDay5, zjcjeDay5, zjlrDay30, zjlcDay30, zjcjeDay30;
    }

    /** 2990 沪港通/新三板扩展数据 */
    public static class Api2990 {
        /**
         * These start at -1 until a reply writes them, while ttmsyl and jtsyl start at 0, which
         * getTtmsyl and getJtsyl show as "--".
         */
        public int kyr = -1, sjzyts = -1, kqr = -1, jqzs = -1, jqjj = -1, jqjjbp = -1;
        public float ttmsyl, jtsyl;
        public long zjlr5, zjlc5, zjlr10, zjlc10, zjlr20, zjlc20, drzjlr, drzjlc, zjcje5, zjcje10, zjcje20;
        public String tradeName, tradeCode, ghj;
        public long tradeCount, tradeRank;
        public int zdbp, zdjjbp;
    }

    /** 3010 筹码分布: 一个时间点 */
    public class Api3010Item {
        public int time, delen, profit_rate, vol, avPrice, result;
        public long amount;
        public String averageCost, bigAverageCost, senvenLowLimite, senvenUpLimite, nineLowLimite, nineUpLimite;
        public List<Api3010PriceItem> priceList;
    }

    public class Api3010PriceItem {
        public int price, vol, bigVol;
    }
}
