package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.TrackIndexManager;
import com.android.dazhihui.network.NetworkManager;
import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.Api3371Param;
import com.android.dazhihui.ui.model.stock.Api3371Result;
import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.Stock3404Vo;
import com.android.dazhihui.ui.model.stock.Stock3408Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.NewStockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitleNew;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitake.core.QuoteItem;

import app.AdvertPrefs;
import base.client.app.SelfStockHelper;
import app.StockChangeListener;
import app.StockConfigManager;
import base.client.app.net.packet.NetRequest2;
import app.net.packet.PacketReader;
import com.android.dazhihui.ui.delegate.model.RequestPacket;
import app.ui.base.BaseFragment;
import app.home.FragmentHandler;
import app.util.PriceFormatter;
import app.kchart.param.KParamPopup;
import app.util.FeatureConfig;
import app.util.PriceFormat;
import app.util.StockPredicates;
import app.util.StringUtils;
import java.util.ArrayList;
import java.util.List;

public class StockChartFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshBase.i_2, StockChartPager.PageListener,
        NetworkManager.MarketListener, ILoginListener, StockChangeListener, StockBottomFastWidget.OnTradeClickListener,
        StockBottomFastWidget.OnMenuClickListener, StockBottomFastWidget.OnWidgetStateListener, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener, KChartContainer.KChartListener {

    public static final int[] PERIOD_TYPES;

    public static String[] tabTitles;
    public int currentTabIndex;
    public final String[] periodLabels = {"1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "120分钟", "季线", "年线"};
    public StockChartHeaderTitleView headerTitleView;
    public View dividerLine;
    public StockChartContainer chartContainer;
    public FragmentStatus fragmentStatus = FragmentStatus.RESUME;
    public StockVo stockVo;
    public StockBottomFastWidget bottomFastWidget;
    public NewStockBottomFastWidget newBottomFastWidget;
    public KParamPopup marketWidget;
    public NioRequest sectorRequest2;
    public KChartPhaseStatsDetailLandView phaseStatsLandView;
    public LinearLayout cachedLayout;
    public StockLandView landView;
    public StockLandTitleNew landTitle;
    public Boolean cachedFlag;
    public int popupArrowRes = R.drawable.icon_popup_arrow_down;
    public boolean isFolded = false;
    public boolean isPriceReady = false;
    public long lastRequestTime;
    public final TrackIndexManager trackIndexManager = new TrackIndexManager(this);
    public final FragmentHandler handler = new FragmentHandler(this);
    public ViewStub viewStub;
    public int pendingIndex;
    public ImageView arrowImage2;

    @Override
    public void finishMarketDispatch() {
        // throttle refreshes to at most one every 500 ms
        if (System.currentTimeMillis() - this.lastRequestTime > 500L) {
            this.handler.sendEmptyMessage(7);
        } else {
            // Only one delayed refresh is ever pending. A burst of dispatches collapses into a
            // single refresh 500 ms after the last call.
            this.handler.removeMessages(7);
            this.handler.sendEmptyMessageDelayed(7, 500L);
        }
        // The timestamp is updated even for deferred calls. A steady stream arriving less than 500
        // ms apart keeps pushing the refresh back and never takes the immediate path.
        this.lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Returns an index into periodLabels. The six minute and hour periods use getValue() minus 1;
     * quarter and year map to 6 and 7. Any other period gives -1, which callers must check.
     */
    public final int periodToIndex(KChartMiddleLayout.KLinePeriod period) {
        switch (period) {
            case PERIOD_MIN_1:
            case PERIOD_MIN_5:
            case PERIOD_MIN_15:
            case PERIOD_MIN_30:
            case PERIOD_MIN_60:
            case PERIOD_HOUR_2:
                return period.getValue() - 1;
            case PERIOD_QUARTER:
                return 6;
            case PERIOD_YEAR:
                return 7;
            default:
                return -1;
        }
    }

    /**
     * Record layout is byte stockType, an ignored int, short count, then per record int amount,
     * int flagged direction, int price. A trailing int orderNum is present only when stockType is
     * 1. Null or empty responses leave existing deal data untouched.
     */
    public final void onDealDataReceived(byte[] response) {
        if (response != null && response.length != 0) {
            PacketReader reader = new PacketReader(response);
            int stockType = reader.readByte();
            reader.readInt();
            int count = reader.readShort();

            List data = stockVo.getMinDealData();
            boolean isFutureStock = StockConfigManager.getInstance().isFutureStock(stockVo);
            // Cleared only after the header parsed, so a decoded packet replaces the previous list
            // rather than appending.
            data.clear();
            boolean isNewMarket = stockVo.isNewMarket();
            int vol = 0;
            int sum = 0;

            for (int i = 0; i < count; i++) {
                int n2;
                // Slot layout: 0 volume, 1 direction type, 2 price, 3 price colour, 4 direction
                // colour, 5 change in orderNum from the previous record, 6 classified deal type, 7
                // orderNum, 10 raw amount. Slots 8 and 9 stay 0.
                int[] dealItem = new int[11];
                int amount = reader.readInt();
                dealItem[10] = amount;
                // New-market amounts are scaled down with integer division, e.g. 12345 becomes
                // 123. The unscaled amount is kept in slot 10.
                int volume = isNewMarket ? amount / 100 : amount;
                n2 = reader.readInt();

                // the top bit carries the direction flag
                int reverse = n2 >> 31;
                int directionType = Functions.clearSignBit(n2);
                int price = reader.readInt();
                int orderNum = 0;
                // Without the extra field orderNum stays 0, so slots 5 and 7 are 0 for every
                // record.
                if (stockType == 1) {
                    orderNum = reader.readInt();
                }
                int direction;
                if (isFutureStock) {
                    direction = classifyDealType(orderNum * 2, vol, price * 2, directionType, reverse, "stockchart", volume);
                } else {
                    direction = classifyDealType(orderNum, sum, price, directionType, reverse, "stockchart", volume);
                }
                dealItem[0] = volume;
                dealItem[1] = directionType;
                dealItem[2] = price;
                dealItem[3] = PriceFormat.getPriceColor(directionType, this.stockVo.getCp());
                // The arithmetic shift makes reverse either 0 (top bit clear) or -1 (top bit set),
                // which picks the opposite direction colour.
                if (reverse == 0) {
                    dealItem[4] = PriceFormat.getDirectionColor(-1L);
                } else {
                    dealItem[4] = PriceFormat.getDirectionColor(1L);
                }
                int tmp = orderNum - sum;
                // The first record has no predecessor, so its slot 5 is left at 0.
                if (i != 0) {
                    dealItem[5] = tmp;
                }

                dealItem[6] = direction;
                dealItem[7] = orderNum;
                data.add(dealItem);
                // For futures, vol holds the doubled previous orderNum, matching the doubled
                // orderNum passed to classifyDealType on the next record. The sum keeps the raw
                // value for the other branch and for slot 5.
                vol = orderNum;
                sum = orderNum;
                if (isFutureStock) {
                    vol = orderNum * 2;
                    sum = orderNum;
                }
            }
            reader.close();

            this.chartContainer.getMinChartContainer().getDetailSwitchView().switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.DEAL_DETAIL_DATA);
            this.chartContainer.getMinChartContainer().getmBottomView().refreshData();

            if (StockPredicates.isDetailType(stockVo.getType()) || StockPredicates.showsDealDetail(stockVo)) {
                this.chartContainer.getmDetailView().postInvalidate();
                MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
                if (minChartContainer != null) {
                    minChartContainer.refreshDetail();
                }

                this.refreshPopupWindow();
            }
        }
    }

    /**
     * Rows are decoded into one reused Stock3408Vo, so each row's values are copied out before the
     * next decode. With no configured columns no rows are decoded, but the list is still cleared
     * and the plate view refreshed.
     */
    public final void onPlate2955Received(byte[] response) {
        if (stockVo == null) {
            return;
        }

        PacketReader reader = new PacketReader(response);

        Stock3408Vo stock3408Vo = new Stock3408Vo();
        stock3408Vo.listScope = reader.readInt();
        stock3408Vo.listType = reader.readLong();
        stock3408Vo.totalCount = reader.readInt();
        stock3408Vo.count = reader.readInt();

        List<String> columns = StringUtils.toList(getResources().getStringArray(R.array.minute_plate_item));
        List<TableLayoutGroup.RowData> headerData = stockVo.getPlate2955Data();
        headerData.clear();

        if (columns != null && columns.size() > 0) {
            int rowCount = stock3408Vo.count;
            int colCount = columns.size();

            if (rowCount > 0) {
                for (int k = 0; k < rowCount; k++) {
                    String[] strItems = new String[colCount];
                    int[] colors = new int[colCount];
                    stock3408Vo.decodeItem(reader);
                    TableLayoutGroup.RowData dataObj = new TableLayoutGroup.RowData();
                    stock3408Vo.getData(columns, strItems, colors);
                    dataObj.texts = strItems;
                    dataObj.colors = colors;
                    dataObj.marketId = Functions.getCodeMarketId(stock3408Vo.stockCode);
                    dataObj.stockType = stock3408Vo.stockType;
                    dataObj.loanable = stock3408Vo.isLoanable;
                    dataObj.extras = new Object[]{stock3408Vo.stockCode};
                    headerData.add(dataObj);
                }
            }
        }
        stockVo.setPlate2955Data(headerData);
        chartContainer.updatePlateData(100, columns);
    }

    public void setPhaseStatsVisible(boolean visible) {
        if (visible) {
            this.phaseStatsLandView.setVisibility(View.VISIBLE);
        } else {
            this.phaseStatsLandView.setVisibility(View.GONE);
        }
    }

    public final void requestRelatedPlate() {
        if (stockVo == null) {
            return;
        }

        RequestPacket newRequest = Stock3404Vo.getStockRelatedPlateWrap(stockVo.getCode());
        // Tagged with the code so the reply can be matched to the stock it was sent for.
        newRequest.setTag(stockVo.getCode());
        sectorRequest2 = new NioRequest(newRequest);
        sectorRequest2.setResponseListener(this);
        NetworkManager.getInstance().sendRequest(sectorRequest2);
    }

    public final void onStock2939Received(byte[] response) {
        if (stockVo == null) {
            return;
        }
        if (response != null) {
            // An empty reply removes the stock from the browse list unless a non-empty
            // keyboard_selfstock_name entry exists for this code. It is also skipped while the
            // activity is finishing.
            if (response.length == 0) {
                Activity activity = this.getActivity();
                View decorView = activity.getWindow().getDecorView();
                if (!activity.isFinishing() && decorView != null) {
                    if (!TextUtils.isEmpty(AdvertPrefs.getInstance().getString("keyboard_selfstock_name", stockVo.getCode()))) {
                        return;
                    }
                    SelfSelectedStockManager.getInstance().removeBrowseStock(stockVo.getCode());
                }
                return;
            }

            boolean selfSelectStatus = SelfStockHelper.getInstance().isSelfStock(stockVo);
            PacketReader reader = new PacketReader(response);
            String stockCode = reader.readString();
            String stockName = reader.readString();

            // A reply for a different code, e.g. one arriving after the user switched stocks, is
            // dropped.
            if (!stockCode.equals(stockVo.getCode())) {
                reader.close();
                return;
            }

            boolean isHaveRong;
            // From the uses below: 0 stock type, 1 decimal length, 3 previous close, 4 rise limit,
            // 5 down limit, 7 alternate close.
            int[] data = new int[8];
            data[0] = reader.readByte();
            data[1] = reader.readByte();
            data[2] = reader.readShort();
            data[3] = reader.readInt();
            data[4] = reader.readInt();
            data[5] = reader.readInt();
            data[6] = reader.readInt();
            data[7] = reader.readInt();

            this.stockVo.setmData2939(data);
            int decimalLen = data[1];
            this.stockVo.setmDecimalLen(decimalLen);
            // The quote item is re-applied after the decimal length is stored so it is formatted
            // with the new precision.
            if (this.stockVo.getQuoteItem() != null) {
                ArrayList<QuoteItem> itemList = new ArrayList<>();
                itemList.add(this.stockVo.getQuoteItem());
                applyQuoteItem(itemList);
            }

            int loanFlag = reader.readByte();
            int stockUnit = reader.readInt();
            this.stockVo.setUnit(stockUnit);

            // Masked to read the byte as unsigned, range 0 to 255.
            int extendRank = reader.readByte() & 0xFF;
            this.stockVo.setStockExpansion(String.valueOf(extendRank));
            // The trailing fields are optional. Any read failure here is swallowed, so fields
            // parsed before it keep their new values and later ones keep their previous values.
            try {
                int extendedStatus = reader.readShort();
                this.stockVo.setmStockStatus(extendedStatus);

                int ratioAH = reader.readInt();
                String codeAH = reader.readString();
                this.stockVo.setmRatioAH(ratioAH);
                this.stockVo.setmCodeAH(codeAH);

                int traderNumber = reader.readShort();
                int transferType = reader.readByte();
                this.stockVo.setmTraderNumber(traderNumber);
                this.stockVo.setTransferWay(transferType);
                this.stockVo.setmTransferType((char) transferType);
                this.stockVo.setTradeNumForNewThreeMarket(traderNumber);
                long extendStatus = reader.readLong();
                this.stockVo.setStockExtendedStatus(extendStatus);
                this.stockVo.setSecuritiesDelayTime(reader.readShort());
                this.stockVo.setTransactionStatus(reader.readByte());
                this.stockVo.getStockStaticForParse().parse2939EndPart(reader);
            } catch (Exception e2) {

            } finally {
                reader.close();
            }

            String riseLimitStr = PriceFormatter.formatPrice(data[4], decimalLen);
            String downLimitStr = PriceFormat.formatPrice(data[5], decimalLen);
            this.stockVo.setRiseLimit(riseLimitStr);
            this.stockVo.setDownLimit(downLimitStr);
            this.stockVo.setStockExtendRank(extendRank);
            // Captured before the type is overwritten so a change in bond status can be detected.
            boolean last_is_bond = StockPredicates.isBond(this.stockVo);

            boolean bg_changed = data[0] != this.stockVo.getType();
            if (bg_changed) {
                this.stockVo.setType(data[0]);
                if (this.bottomFastWidget != null && this.bottomFastWidget.getVisibility() == View.VISIBLE) {
                    this.bottomFastWidget.updateStockType();
                }
                updateStockTypeLayout();
                // On a type change the bottom widget is shown in portrait and hidden with its
                // popups dismissed in landscape. The new widget takes precedence over the old one.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (newBottomFastWidget != null) {
                        newBottomFastWidget.setVisibility(View.VISIBLE);
                        newBottomFastWidget.showDefaultPanel();
                    } else if (bottomFastWidget != null) {
                        this.bottomFastWidget.setVisibility(View.VISIBLE);
                        this.bottomFastWidget.showDefaultPanel();
                    }
                } else {
                    if (newBottomFastWidget != null) {
                        newBottomFastWidget.setVisibility(View.GONE);
                        newBottomFastWidget.dismissPopups();
                    } else if (bottomFastWidget != null) {
                        this.bottomFastWidget.setVisibility(View.GONE);
                        this.bottomFastWidget.dismissPopups();
                    }
                }
                // Switching happens only when bond status flips. Leaving bond goes to the minute
                // chart; becoming bond goes to bond deal.
                if (this.chartContainer != null && (StockPredicates.isBond(this.stockVo) ^ last_is_bond)) {
                    if (last_is_bond) {
                        this.chartContainer.switchTo(StockChartContainer.SwitchType.MIN_CHART);
                    } else {
                        this.chartContainer.switchTo(StockChartContainer.SwitchType.BOND_DEAL);
                    }
                }
            } else if (this.bottomFastWidget != null && this.bottomFastWidget.getVisibility() == View.VISIBLE) {
                this.bottomFastWidget.updateStockType();
            }

            if (isFolded && (StockPredicates.hasExtendedStatus(this.stockVo.getStockExtendedStatus())
                    || SanBanFaXing.isSanBanFaXing(this.stockVo)
                    || SanBanYaoYue.isSanBanYaoYue(this.stockVo) || StockPredicates.isSpecialTradeStock(
                    this.stockVo))) {
                updateStockTypeLayout();
            }
            // The fold flag is consumed by the first 2939 reply whether or not the layout was
            // refreshed.
            isFolded = false;


            if (loanFlag == 1) {
                isHaveRong = true;
            } else {
                isHaveRong = false;
            }
            this.stockVo.setName(stockName);
            this.stockVo.setLoanable(isHaveRong);

            if (this.chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                this.chartContainer.resetMinChart();
            }

            // The really-close always keeps data[3]. The display close switches to data[7] only
            // for alternate-close types and only when that value is non-zero.
            int preClose = data[3];
            this.stockVo.setReallyCp(preClose);
            if (Functions.usesAlternateCp(data[0]) && data[7] != 0) {
                preClose = data[7];
            }

            refreshChartContainer(bg_changed, isPriceReady);
            // The price-ready flag applies to a single refresh.
            isPriceReady = false;

            chartContainer.refreshViews();
            KChartContainer kChartContainer = chartContainer.getKChartContainer();
            if (kChartContainer != null) {
                kChartContainer.refreshKChart();
            }
            // The draw range and trend are recomputed only when the close actually changed, and
            // only on the minute chart.
            if (stockVo.getCp() != preClose) {
                stockVo.setCp(preClose);
                if (chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART) {
                    computeDrawRange();
                    chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                    chartContainer.getMinChartContainer().refreshTrend(false);
                }
            }
            headerTitleView.setStockName(stockVo.getName(), stockVo.getCode());
            this.headerTitleView.setHasRong(isHaveRong);
            if (isTradeRestricted(stockVo)) {
                this.dividerLine.setVisibility(View.VISIBLE);
                loadRestrictedInfo();
            }
            if (stockVo.getType() == 0) {
                StockConfigManager.getInstance().refreshIndexConfig();
            }
            requestExtendData(StockPredicates.hasExtendedStatus(stockVo.getStockExtendedStatus()), StockPredicates.isSpecialTradeStock(stockVo));
            // Type 15 always requests reversal data. Otherwise all four groups must pass: an index
            // (type 0) is excluded when its code is a special index code, or when the
            // index-category feature is on and its category is 19. Derivative types are excluded
            // except 10 and 42, and types 3 and 12 are always excluded.
            if (stockVo.getType() == 15 || (stockVo.getType() != 0
                    || !StockPredicates.isSpecialIndexCode(stockVo.getCode())
                    && (!FeatureConfig.isIndexCategoryEnabled() || Functions.getCodeCategory(stockVo.getCode()) != 19))
                    && (!StockPredicates.isDerivativeType(stockVo.getType()) || stockVo.getType() == 10 || stockVo.getType() == 42)
                    && stockVo.getType() != 3 && stockVo.getType() != 12) {
                requestMinuteReverseData();
            }

            // Compared against the state captured before parsing, so the request is sent only when
            // the stock became self-selected during this handling.
            if (!selfSelectStatus && SelfStockHelper.getInstance().isSelfStock(stockVo)) {
                requestStock3017(false);
            }
            requestStock3435(stockCode);
            landTitle.postInvalidate();


            if (this.bottomFastWidget != null && this.bottomFastWidget.getVisibility() == View.VISIBLE) {
                bottomFastWidget.refreshQuote();
            }
            reader.close();
            startPeriodicRefresh();
            requestStockInfo();
            requestStockDetail();
            requestStock3339Data();
            requestAhPrice();
            requestIopvData(true);
            trackIndexManager.refresh();
        }
    }

    /**
     * Integer division truncates toward zero, e.g. 250 gives 2 and -250 gives -2.
     */
    public int divideByHundred(int value) {
        return value / 100;
    }

    public final void onStock2940Received(byte[] response) {
        if (response == null || response.length == 0) {
            return;
        }

        PacketReader reader = new PacketReader(response);

        int isCC = reader.readByte();
        this.stockVo.setCCTag(isCC);
        this.stockVo.setZxj(reader.readInt());
        this.stockVo.setmOp(reader.readInt());

        int zt = reader.readInt();
        // A zero up or down limit leaves the previous value, e.g. one set from 2939, in place.
        if (zt != 0) {
            this.stockVo.setmUp(zt);
        }
        int dt = reader.readInt();
        if (dt != 0) {
            this.stockVo.setmDp(dt);
        }

        int zsy = reader.readInt();
        this.stockVo.setmVol(PriceFormatter.decodeNumber(zsy));
        int cje = reader.readInt();
        this.stockVo.setmTotalAmount(PriceFormatter.decodeNumber(cje));
        PriceFormatter.decodeNumber(cje);
        int npvol = reader.readInt();
        this.stockVo.setmNpVol(PriceFormatter.decodeNumber(npvol));
        int xsvol = reader.readInt();
        this.stockVo.setmXsVol(xsvol);

        int mJj = reader.readInt();
        this.stockVo.setmJj(mJj);
        // The three extra fields exist only when the flag is 1; every later read depends on
        // consuming them.
        if (isCC == 1) {
            int mJs = reader.readInt();
            this.stockVo.setmJs(mJs);
            int mCc = reader.readInt();
            this.stockVo.setmCc(mCc);
            int mZc = reader.readInt();
            this.stockVo.setmZc(mZc);
        }

        int mlb = reader.readShort();
        this.stockVo.setmLb(mlb);

        // Each row is a pair of ints. The third column is a colour derived from the first value
        // against the current close, so it depends on the close already set.
        int srcLen = reader.readShort();
        int[] udata = new int[srcLen * 2];
        int width = 3;
        int[][] minFiveRange = new int[srcLen][width];
        for (int i = 0; i < srcLen; i++) {
            udata[i * 2] = reader.readInt();
            udata[i * 2 + 1] = reader.readInt();
            minFiveRange[i][0] = udata[i * 2];
            minFiveRange[i][1] = udata[i * 2 + 1];
            minFiveRange[i][2] = PriceFormatter.getPriceColor(minFiveRange[i][0], stockVo.getCp());

        }

        stockVo.set2940DealsData(udata, 2940);

        // Stored only when exactly 10 rows arrived and the minute chart is showing; otherwise the
        // previous range stays.
        if (chartContainer != null && chartContainer.getSwitchType() == StockChartContainer.SwitchType.MIN_CHART && minFiveRange.length == 10) {
            stockVo.setMinFiveRange(minFiveRange);
        }

        int stockMarket = stockVo.getMarketType();

        if (stockVo.getType() != 0 && stockMarket != 1 && stockMarket != 0) {
        }
        stockVo.resetDetailData(stockVo.getType());
        chartContainer.refreshViews();
        landTitle.postInvalidate();

        this.chartContainer.getMinChartContainer().refreshData();
        if (this.chartContainer.getFiveDayChartLayout() != null) {
            this.chartContainer.getFiveDayChartLayout().refresh();
        }
        this.chartContainer.getmDetailView().postInvalidate();
        this.chartContainer.getmPriceView().postInvalidate();
        this.headerTitleView.refresh();
        refreshPopupWindow();
        MinChartDetailSwitchView detailSwitchView = this.chartContainer.getMinChartContainer().getDetailSwitchView();
        detailSwitchView.switchDetailType(MinChartDetailSwitchView.MinChartDetailSwitchType.STOCK_DETAIL_DATA_ONE);
        if (this.chartContainer.getBondContainer() != null) {
            this.chartContainer.getBondContainer().onSwitchDetailDataChange();
        }

        // These trailing fields are read after the views were refreshed, so they appear only on
        // the next refresh. The AH ratio here overwrites the one from 2939.
        int ratioAH = reader.readInt();
        this.stockVo.setmRatioAH(ratioAH);

        this.stockVo.setTotalMarketValue(reader.readNumber());
        this.stockVo.setCirculationValue(reader.readNumber());
        int mLb = reader.readShort();
        this.stockVo.setmLbReal(mLb);
        reader.close();

        // This is the same request condition as in the 2939 handler, plus the excluded market-type
        // and excluded-code checks. The two copies must be kept in step when either changes.
        if (this.stockVo.getType() == 15 || (this.stockVo.getType() != 0
                || !StockPredicates.isSpecialIndexCode(this.stockVo.getCode())
                && (!FeatureConfig.isIndexCategoryEnabled() || Functions.getCodeCategory(this.stockVo.getCode()) != 19))
                && (!StockPredicates.isDerivativeType(this.stockVo.getType()) || this.stockVo.getType() == 10 || this.stockVo.getType() == 42)
                && !StockPredicates.isExcludedMarketType(this.stockVo.getType(), this.stockVo.getMarketType())
                && !StockPredicates.isExcludedCode(this.stockVo.getCode())
                && this.stockVo.getType() != 3 && this.stockVo.getType() != 12) {
            requestMinuteReverseData();
        }
    }

    public final void onStock3378Received(NetRequest2 request, PacketReader stockData) {
        if (stockVo == null) {
            return;
        }
        try {
            Object extra = request.getTag();
            // Replies tagged for another code are ignored. Parse exceptions are swallowed, leaving
            // whatever was parsed so far.
            if (extra instanceof String && TextUtils.equals((String) extra, this.stockVo.getCode())) {
                this.stockVo.getStock3378Vo().parse(stockData);
                this.chartContainer.getMinChartContainer().getTreadPriceView().invalidate();
            }
        } catch (Exception e) {
        }
    }

    public final void onApi3371Received(NetRequest2 request, byte[] stockData) {
        Object extra = request.getTag();
        Api3371Param param = null;
        if (extra instanceof Api3371Param) {
            param = (Api3371Param) extra;
        }
        // Replies without an Api3371Param tag are ignored.
        if (param == null) {
            return;
        }
        Api3371Result result = Api3371Result.decode(stockData);
        if (stockVo.getStock3371Vo().onDataChange(param, result)) {
            if (chartContainer != null) {
                chartContainer.onApi3371DataChanged();
            }
            // Another request follows each reply that changed the data, so the chain continues
            // until onDataChange returns false.
            sendApi3371Request(false);
        }
    }

    public final void reloadChart(boolean forceRefresh) {
        refreshChartData(forceRefresh, false);
    }

    public void reloadChart() {
        reloadChart(true);
    }

    public void showMarketWidget(int type, boolean isPortrait) {
        // The popup is created only while attached to an activity. Each call builds a new popup
        // and replaces the stored reference.
        if (isAdded() && !isDetached() && getActivity() != null) {
            this.marketWidget = new KParamPopup(this, type, isPortrait);
            this.marketWidget.show();
        }
    }
}
