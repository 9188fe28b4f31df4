/*
 * Routes bond response packets, by protocol code, to handlers that parse the payload, store it on
 * the current StockVo's bond data and then tell the BondContainer and other chart views which
 * parts to redraw. dispatchBondResponse is the entry point and needs a fragment with a chart
 * container and a StockVo. It handles 3352, 3355, 3360, 3372 and 3374 whether or not a
 * BondContainer exists, and the remaining codes only when one does. Several handlers ask the
 * fragment for another FETCH_HISTORY request when the stored data reports that more is needed, so
 * one response can lead to a new request. isBondProtocol lets callers test a code before dispatch,
 * but it does not include 3352 or 3355.
 */
package app.util;

import android.view.View;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3352;
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.Bond3354;
import com.android.dazhihui.ui.model.stock.bond.Bond3355;
import com.android.dazhihui.ui.model.stock.bond.Bond3356;
import com.android.dazhihui.ui.model.stock.bond.Bond3357;
import com.android.dazhihui.ui.model.stock.bond.Bond3358;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.Bond3373;
import com.android.dazhihui.ui.model.stock.bond.Bond3375;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderGroup;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView.BondDetailSwitchViewMode;
import com.android.dazhihui.util.BondConst.BondDeal;
import com.android.dazhihui.util.BondConst.BondMode;
import com.android.dazhihui.util.LoadType;

import app.net.packet.ResponsePacket;
import app.net.packet.PacketReader;

public class BondDataHandler {
    /**
     * Gives a PacketReader over the payload only when the response has data, its protocol equals i
     * and the byte array is non-empty. In every other case it returns null, so callers must check
     * the result. responsePacket itself must not be null.
     */
    public static PacketReader checkResponse(ResponsePacket responsePacket, int i) {
        ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
        if (responseData != null && responseData.protocol == i) {
            byte[] bArr = responseData.data;
            if (bArr != null && bArr.length != 0) {
                return new PacketReader(bArr);
            }
        }
        String str = "checkResponse result is empty,protocol is " + i;
        return null;
    }

    public static void handleBond3353DealData(ResponsePacket responsePacket, StockVo stockVo, BondContainer bondContainer, StockChartFragment stockChartFragment) {
        // Mode and deal type are read once, before parsing, and every refresh decision below uses
        // them. A null or zero-count parse leaves the stored data and all views untouched.
        BondMode mode = bondContainer.getMode();
        BondDeal dealType = bondContainer.getDealType();
        Bond3353 parse3353 = Bond3353.parse3353(responsePacket);
        if (parse3353 != null && parse3353.count != 0) {
            stockVo.getBondVo().update3353(parse3353);
            new StringBuilder().append(stockVo.getBondVo().getBond3353());
            new StringBuilder("StockChartParserUtil handleBond3353DealData BondMode:").append(bondContainer.getMode()).append(",BondDeal:").append(bondContainer.getDealType()).append(",SwitchDetailMode:").append(bondContainer.getDetailSwitchMode());
            // The minute view is redrawn only in DEAL mode, and only when the deal type is neither
            // ALL nor MATCH.
            if (mode == BondMode.DEAL && dealType != BondDeal.ALL && dealType != BondDeal.MATCH) {
                bondContainer.onMinuteDealDataChange();
            }
            if (bondContainer.getDetailSwitchMode() == BondDetailSwitchViewMode.DEAL) {
                bondContainer.onSwitchDetailDataChange();
            }
            // The bottom list is redrawn for every non-empty 3353 result, whatever the mode.
            bondContainer.onBottomListDataChange();
            // Paging step: in DEAL mode, when the stored data reports that more is needed, another
            // history page is requested, except for the ALL and BIDDING deal types, which stop at
            // the empty branch.
            if (stockVo.getBondVo().needRequestMoreDealData() && mode == BondMode.DEAL) {
                if (dealType == BondDeal.ALL || dealType == BondDeal.BIDDING) {
                } else {
                    stockChartFragment.requestBondRightDataWithMode(LoadType.FETCH_HISTORY, BondMode.DEAL, false);
                }
            }
        }
    }

    public static void handleBond3354QuoteData(ResponsePacket responsePacket, StockVo stockVo, boolean z, BondContainer bondContainer) {
        BondDeal dealType = bondContainer.getDealType();
        // The parse result goes straight to update3354 with the current deal type and the flag z
        // passed down from dispatchBondResponse. The switch detail and the bottom list are then
        // redrawn on every call.
        stockVo.getBondVo().update3354(Bond3354.parse3354(responsePacket), dealType, z);
        new StringBuilder().append(stockVo.getBondVo().getBond3354(false));
        new StringBuilder("StockChartParserUtil handleBond3354QuoteData BondMode:").append(bondContainer.getMode()).append(",BondDeal:").append(bondContainer.getDealType()).append(",SwitchDetailMode:").append(bondContainer.getDetailSwitchMode());
        bondContainer.onSwitchDetailDataChange();
        bondContainer.onBottomListDataChange();
    }

    public static void handleBond3356QuoteData(ResponsePacket responsePacket, StockVo stockVo, BondContainer bondContainer, StockChartFragment stockChartFragment) {
        BondMode mode = bondContainer.getMode();
        BondDetailSwitchViewMode detailSwitchMode = bondContainer.getDetailSwitchMode();
        Bond3356 parse3356 = Bond3356.parse3356(responsePacket);
        // Same shape as the 3353 handler, but keyed on QUOTE: the minute view only in QUOTE mode,
        // the switch detail only in its QUOTE mode, and the bottom list always.
        if (parse3356 != null && parse3356.count != 0) {
            parse3356.setHasMaxCount(true);
            stockVo.getBondVo().update3356(parse3356);
            new StringBuilder("handleBond3356QuoteData:").append(stockVo.getBondVo().getBond3356());
            new StringBuilder("StockChartParserUtil handleBond3356QuoteData BondMode:").append(bondContainer.getMode()).append(",BondDeal:").append(bondContainer.getDealType()).append(",SwitchDetailMode:").append(bondContainer.getDetailSwitchMode());
            if (mode == BondMode.QUOTE) {
                bondContainer.onMinuteDealDataChange();
            }
            if (detailSwitchMode == BondDetailSwitchViewMode.QUOTE) {
                bondContainer.onSwitchDetailDataChange();
            }
            bondContainer.onBottomListDataChange();
            // More quote history is requested with true as the last argument, whereas the deal
            // paths pass false.
            if (stockVo.getBondVo().needRequestMoreQuoteData() && mode == BondMode.QUOTE) {
                stockChartFragment.requestBondRightDataWithMode(LoadType.FETCH_HISTORY, BondMode.QUOTE, true);
            }
        }
    }

    public static void handleBond3357MatchDealData(ResponsePacket responsePacket, StockVo stockVo, BondContainer bondContainer, StockChartFragment stockChartFragment) {
        BondDeal dealType = bondContainer.getDealType();
        // The result is stored on every call, but views refresh and paging continues only when the
        // deal type, read before the update, is MATCH.
        stockVo.getBondVo().update3357(Bond3357.parse3357(responsePacket));
        new StringBuilder().append(stockVo.getBondVo().getBond3357());
        BondMode mode = bondContainer.getMode();
        new StringBuilder("StockChartParserUtil handleBond3357MatchDealData BondMode:").append(bondContainer.getMode()).append(",BondDeal:").append(bondContainer.getDealType()).append(",SwitchDetailMode:").append(bondContainer.getDetailSwitchMode());
        if (dealType == BondDeal.MATCH) {
            // Here the bottom list depends on DEAL mode, and the minute view is not touched at
            // all.
            if (bondContainer.getMode() == BondMode.DEAL) {
                bondContainer.onBottomListDataChange();
            }
            if (bondContainer.getDetailSwitchMode() == BondDetailSwitchViewMode.DEAL) {
                bondContainer.onSwitchDetailDataChange();
            }
            if (stockVo.getBondVo().needRequestMoreMatchDealData() && mode == BondMode.DEAL) {
                stockChartFragment.requestBondRightDataWithMode(LoadType.FETCH_HISTORY, BondMode.DEAL, false);
            }
        }
    }

    public static void handleBond3358AllDealData(ResponsePacket responsePacket, StockVo stockVo, BondContainer bondContainer) {
        BondMode mode = bondContainer.getMode();
        BondDeal dealType = bondContainer.getDealType();
        Bond3358 bond3358 = stockVo.getBondVo().getBond3358();
        Bond3358 parse3358 = Bond3358.parse3358(responsePacket);
        // Reset rule: when a stored result and a new result both exist, and the new end position
        // is 0 or 1 and lower than the stored one, minute data is cleared and the view is reset
        // and reloaded before storing. For example, stored 240 and new 1 triggers the reset, while
        // new 5 or a first response with nothing stored does not.
        if (!(bond3358 == null || parse3358 == null || parse3358.getEndPosition() >= bond3358.getEndPosition() || !(parse3358.getEndPosition() == 0 || parse3358.getEndPosition() == 1))) {
            stockVo.cleanMinData();
            bondContainer.resetView();
            bondContainer.onChangeStock(stockVo);
        }
        // Stored together with the current close price from getCp, so a setCp made by an earlier
        // 3360 response affects this update.
        stockVo.getBondVo().update3358(parse3358, stockVo.getCp());
        new StringBuilder().append(stockVo.getBondVo().getBond3358());
        new StringBuilder("StockChartParserUtil handleBond3358AllDealData BondMode:").append(bondContainer.getMode()).append(",BondDeal:").append(bondContainer.getDealType()).append(",SwitchDetailMode:").append(bondContainer.getDetailSwitchMode());
        // Only DEAL mode with the MATCH deal type redraws anything here, and only the minute view.
        if (mode == BondMode.DEAL && dealType == BondDeal.MATCH) {
            bondContainer.onMinuteDealDataChange();
        }
    }

    public static void handleBond3360DetailData(ResponsePacket responsePacket, StockChartContainer stockChartContainer, StockVo stockVo) {
        StringBuilder sb = new StringBuilder("handleBond3360DetailData mStockVo=");
        // The null check covers only this trace text. The code below needs a non-null stockVo,
        // which dispatchBondResponse guarantees.
        sb.append(stockVo != null ? stockVo.getCode() : null);
        Bond3360 parse3360 = Bond3360.parse3360(responsePacket);
        // A missing result or item gives 0, which skips the date handling entirely.
        int marketDate = (parse3360 == null || parse3360.item == null) ? 0 : parse3360.item.getMarketDate();
        if (marketDate > 0) {
            // On a date change, minute data is cleared and the bond container, if any, is reset
            // and reloaded. The new date is stored afterwards, so the check compares against the
            // previous date.
            if (stockVo.getBondVo().isDateChanged(marketDate)) {
                stockVo.cleanMinData();
                if (stockChartContainer.getBondContainer() != null) {
                    stockChartContainer.getBondContainer().resetView();
                    stockChartContainer.getBondContainer().onChangeStock(stockVo);
                }
            }
            stockVo.getBondVo().setMarketDate(marketDate);
        }
        stockVo.getBondVo().update3360(parse3360);
        // Bit 0 of property gates the close-price update. The price is adopted only when its
        // decimal count matches the stock's, so for example priceDecimal 3 against a decimal
        // length of 2 leaves getCp unchanged.
        if (!(parse3360 == null || parse3360.item == null || (parse3360.property & 1) == 0)) {
            int i = parse3360.item.closePrice;
            if (parse3360.priceDecimal == stockVo.getmDecimalLen()) {
                stockVo.setCp(i);
            }
        }
        // Reads back the stored data, not the parsed result, so the popup below shows whatever
        // update3360 kept.
        Bond3360 bond3360 = stockVo.getBondVo().getBond3360();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(bond3360);
        View view = stockChartContainer.getmDetailView();
        // postInvalidate only schedules a redraw, which Android permits from a non-UI thread.
        if (view != null) {
            view.postInvalidate();
        }
        StockChartFragment holder = stockChartContainer.getHolder();
        if (holder != null) {
            View headerTitleView = holder.getHeaderTitleView();
            if (headerTitleView != null) {
                headerTitleView.postInvalidate();
            }
            holder.refreshPopupWindow();
        }
        StockChartHeaderGroup.resetBondHeader(stockChartContainer);
        BondContainer bondContainer = stockChartContainer.getBondContainer();
        if (bondContainer != null) {
            bondContainer.getDetailSwitchView().postInvalidate();
            bondContainer.bondListView.postInvalidate();
        }
        // Popup details are filled only when stored data with an item exists, using the
        // container's current look face.
        if (!(bond3360 == null || bond3360.item == null)) {
            BondPopupHelper.fillPopupDetails(bond3360.item, stockChartContainer.getCurrentLookFace());
        }
    }

    /**
     * Parses the payload only into trace text. Nothing is stored and no view is redrawn.
     */
    public static void handleBond3372DetailData(ResponsePacket responsePacket, StockChartContainer stockChartContainer, StockVo stockVo) {
        StringBuilder sb = new StringBuilder("handleBond3372DetailData ");
        sb.append(BondApiKt.parse3372(responsePacket));
    }

    public static void handleBond3373DetailData(ResponsePacket responsePacket, StockChartContainer stockChartContainer, StockVo stockVo, BondContainer bondContainer) {
        Bond3373 parse3373 = BondApiKt.parse3373(responsePacket);
        StringBuilder sb = new StringBuilder("handleBond3373DetailData ");
        sb.append(parse3373);
        // Stores the result and redraws only the bottom list.
        stockVo.getBondVo().update3373(parse3373);
        bondContainer.onBottomListDataChange();
    }

    /**
     * Like the 3372 handler, it parses the payload only into trace text.
     */
    public static void handleBond3374DetailData(ResponsePacket responsePacket, StockChartContainer stockChartContainer, StockVo stockVo) {
        StringBuilder sb = new StringBuilder("handleBond3374DetailData ");
        sb.append(BondApiKt.parse3374(responsePacket));
    }

    public static void handleBond3375QuoteData(ResponsePacket responsePacket, StockVo stockVo, BondContainer bondContainer) {
        // Stores the result and redraws the switch detail and the bottom list on every call, with
        // no mode checks.
        stockVo.getBondVo().update3375(Bond3375.parse3375(responsePacket));
        new StringBuilder("handleBond3375QuoteData: ").append(stockVo.getBondVo().getBond3375());
        new StringBuilder("StockChartParserUtil handleBond3375QuoteData BondMode:").append(bondContainer.getMode()).append(",BondDeal:").append(bondContainer.getDealType()).append(",SwitchDetailMode:").append(bondContainer.getDetailSwitchMode());
        bondContainer.onSwitchDetailDataChange();
        bondContainer.onBottomListDataChange();
    }

    public static void dispatchBondResponse(NioRequest nioRequest, ResponsePacket responsePacket, boolean z, StockChartFragment stockChartFragment) {
        // Does nothing unless the fragment, its chart container and its StockVo all exist. z
        // reaches only the 3354 handler.
        if (stockChartFragment != null) {
            StockChartContainer stockChartContainer = stockChartFragment.getStockChartContainer();
            if (stockChartContainer != null) {
                StockVo stockVo = stockChartFragment.getStockVo();
                if (stockVo != null) {
                    // getResponseData is used without a check, so every response routed here must
                    // carry response data.
                    ResponsePacket.ResponseData responseData = responsePacket.getResponseData();
                    // This first chain holds the codes that need no BondContainer. 3352 and 3355
                    // are stored directly, with no view refresh.
                    if (responseData.protocol == 3352) {
                        stockVo.getBondVo().update3352(Bond3352.parse3352(responsePacket));
                        new StringBuilder().append(stockVo.getBondVo().getBond3352());
                    } else if (responseData.protocol == 3355) {
                        stockVo.getBondVo().update3355(Bond3355.parse3355(responsePacket));
                        new StringBuilder().append(stockVo.getBondVo().getBond3355());
                    } else if (responseData.protocol == 3360) {
                        handleBond3360DetailData(responsePacket, stockChartContainer, stockVo);
                    } else if (responseData.protocol == 3372) {
                        handleBond3372DetailData(responsePacket, stockChartContainer, stockVo);
                    } else if (responseData.protocol == 3374) {
                        handleBond3374DetailData(responsePacket, stockChartContainer, stockVo);
                    }
                    // The second chain runs for every response, but its codes are disjoint from
                    // the first chain's, so each code reaches at most one handler. Without a
                    // BondContainer, these codes are dropped.
                    BondContainer bondContainer = stockChartContainer.getBondContainer();
                    if (bondContainer != null) {
                        if (responseData.protocol == 3353) {
                            handleBond3353DealData(responsePacket, stockVo, bondContainer, stockChartFragment);
                        } else if (responseData.protocol == 3354) {
                            handleBond3354QuoteData(responsePacket, stockVo, z, bondContainer);
                        } else if (responseData.protocol == 3356) {
                            handleBond3356QuoteData(responsePacket, stockVo, bondContainer, stockChartFragment);
                        } else if (responseData.protocol == 3357) {
                            handleBond3357MatchDealData(responsePacket, stockVo, bondContainer, stockChartFragment);
                        } else if (responseData.protocol == 3358) {
                            handleBond3358AllDealData(responsePacket, stockVo, bondContainer);
                        } else if (responseData.protocol == 3373) {
                            handleBond3373DetailData(responsePacket, stockChartContainer, stockVo, bondContainer);
                        } else if (responseData.protocol == 3375) {
                            handleBond3375QuoteData(responsePacket, stockVo, bondContainer);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for the ten codes below. 3352 and 3355 are dispatched by dispatchBondResponse
     * but return false here.
     */
    public static boolean isBondProtocol(int i) {
        switch (i) {
            case 3353:
            case 3354:
            case 3356:
            case 3357:
            case 3358:
            case 3360:
            case 3372:
            case 3373:
            case 3374:
            case 3375:
                return true;
            default:
                return false;
        }
    }
}
