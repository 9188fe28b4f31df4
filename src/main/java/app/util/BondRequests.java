/*
 * Builds the network request packets for the bond quote views of a stock chart, choosing them from
 * the bond container's deal type and mode and from the load type. buildRequests and
 * buildRequestsWithMode return an ordered list for a refresh or a history fetch.
 * buildPositionRequest and buildPositionRequestFor yield a single position request, but only in
 * DEAL mode with the MATCH deal type. isDefaultMode reports the DEAL/ALL state. Every packet comes
 * from BondRequestFactory, and saved positions and cached models are read from the StockVo's bond
 * data.
 */
package app.util;

import android.view.ViewGroup;

import com.android.dazhihui.network.packet.NioRequest;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3358;
import com.android.dazhihui.ui.model.stock.bond.BondArrayModel;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondView;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.LoadType;

import com.android.dazhihui.ui.delegate.model.RequestPacket;

import java.util.ArrayList;
import java.util.List;

public class BondRequests {
    /**
     * Wraps one property request for the code, with 7167 passed as the property value, in a single
     * NioRequest; the description string only labels the request.
     */
    public static NioRequest buildDetailRequest(String code) {
        NioRequest request = new NioRequest();
        request.addRequest(BondRequestFactory.createPropertyRequest(code, 7167L));
        request.setDescription("请求债券盘口 property:7167，code:" + code);
        return request;
    }

    /**
     * Returns a position request only when the view's container is in DEAL mode with the MATCH
     * deal type, and null otherwise. A null view or a view without a container falls back to DEAL
     * and ALL, so that case always yields null.
     */
    public static <C extends ViewGroup & IBondContainer<C>> RequestPacket buildPositionRequest(C view, StockVo stockVo) {
        BondConst.BondDeal bondDeal;
        BondConst.BondMode mode;
        if (view == null || ((IBondView) view).getContainer() == null) {
            mode = BondConst.BondMode.DEAL;
        } else {
            mode = ((IBondContainer) ((IBondView) view).getContainer()).getMode();
        }
        if (view == null || ((IBondView) view).getContainer() == null) {
            bondDeal = BondConst.BondDeal.ALL;
        } else {
            bondDeal = ((IBondContainer) ((IBondView) view).getContainer()).getDealType();
        }
        if (mode != BondConst.BondMode.DEAL || bondDeal != BondConst.BondDeal.MATCH) {
            return null;
        }
        // stockVo and its bond data must be non-null here; only a missing Bond3358 is tolerated,
        // and then the position sent is 0.
        Bond3358 bond3358 = stockVo.getBondVo().getBond3358();
        short position = bond3358 != null ? bond3358.position : 0;
        return BondRequestFactory.createPositionRequest(stockVo.getCode(), position);
    }

    /**
     * Passes a null mode and first=false. For FETCH_HISTORY the paged quote and deal requests need
     * mode to equal QUOTE or DEAL, so none is added; only the BIDDING requests can appear then.
     */
    public static List<RequestPacket> buildRequests(StockChartContainer container, StockVo stockVo, LoadType loadType) {
        return buildRequestsWithMode(container, stockVo, loadType, null, false);
    }

    /**
     * Non-bond stocks always count as default. For bond stocks the default is DEAL mode with the
     * ALL deal type, which is also the fallback for a missing bond container, so a null container
     * gives true.
     */
    public static boolean isDefaultMode(StockChartContainer container, StockVo stockVo) {
        if (!StockPredicates.isBzOrJzStock(stockVo)) {
            return true;
        }
        BondContainer bondContainer = container.getBondContainer();
        boolean defaultMode = false;
        BondConst.BondMode mode = bondContainer != null ? bondContainer.getContainer().getMode() : BondConst.BondMode.DEAL;
        BondConst.BondDeal dealType = bondContainer != null ? bondContainer.getContainer().getDealType() : BondConst.BondDeal.ALL;
        if (mode == BondConst.BondMode.DEAL && dealType == BondConst.BondDeal.ALL) {
            defaultMode = true;
        }
        return defaultMode;
    }

    /**
     * Non-bond stocks, and every case that buildPositionRequest rejects, give null.
     */
    public static RequestPacket buildPositionRequestFor(StockChartContainer container, StockVo stockVo) {
        if (StockPredicates.isBzOrJzStock(stockVo)) {
            return buildPositionRequest(container.getBondContainer(), stockVo);
        }
        return null;
    }

    /**
     * Returns a new list, empty for a null container or a non-bond stock, otherwise filled in send
     * order. FETCH_HISTORY skips the summary and overview and pages the quote and deal lists from
     * saved positions. mode selects which of the two may be paged. With first set, each kind is
     * paged only when its cached model is missing or lacks enough display data.
     */
    public static List<RequestPacket> buildRequestsWithMode(StockChartContainer container, StockVo stockVo, LoadType loadType, BondConst.BondMode mode, boolean first) {
        List<RequestPacket> requestList = new ArrayList<>();
        if (StockPredicates.isBzOrJzStock(stockVo) && container != null) {
            BondContainer parentContainer = container.getBondContainer();
            BondConst.BondDeal bondDeal = parentContainer != null ? parentContainer.getContainer().getDealType() : BondConst.BondDeal.ALL;
            IBondDetailSwitchView.BondDetailSwitchViewMode detailSwitchViewMode = parentContainer != null ? parentContainer.getContainer().getDetailSwitchMode() : IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            BondConst.BondMode bondMode = parentContainer != null ? parentContainer.getMode() : BondConst.BondMode.DEAL;
            // BIDDING ignores loadType, mode and first: it always sends bidding requests with type
            // bytes 4 and then 3, followed by one deal request, all with the same -1/-5 arguments.
            if (bondDeal == BondConst.BondDeal.BIDDING) {
                requestList.add(BondRequestFactory.createBiddingRequest((byte) 4, (short) 7, -1, -5, stockVo.getCode()));
                requestList.add(BondRequestFactory.createBiddingRequest((byte) 3, (short) 7, -1, -5, stockVo.getCode()));
                requestList.add(BondRequestFactory.createDealRequest(bondDeal.dealType, (short) 7, -1, -5, stockVo.getCode()));
            } else {
                if (loadType != LoadType.FETCH_HISTORY) {
                    requestList.add(BondRequestFactory.createSummaryRequest(bondDeal.dealType, (short) 7, stockVo.getCode()));
                    if (bondDeal == BondConst.BondDeal.ALL) {
                        // ALL sends -1 as the overview's deal-type byte instead of a dealType
                        // value.
                        requestList.add(BondRequestFactory.createOverviewRequest((byte) -1, (short) 15, stockVo.getCode()));
                    } else {
                        requestList.add(BondRequestFactory.createOverviewRequest(bondDeal.dealType, (short) 15, stockVo.getCode()));
                    }
                }
                boolean needLoadBond3356Data = true;
                boolean needLoadBond3353Data = true;
                if (first) {
                    BondArrayModel latestBond3356 = stockVo.getBondVo().getLatestBond3356();
                    needLoadBond3356Data = latestBond3356 == null || !latestBond3356.hasEnoughDisplayData();
                    BondArrayModel bond3353 = stockVo.getBondVo().getBond3353();
                    needLoadBond3353Data = bond3353 == null || !bond3353.hasEnoughDisplayData();
                }
                // For MATCH the quote request is queued before the deal request; for other types
                // the order is reversed.
                if (bondDeal == BondConst.BondDeal.MATCH) {
                    if (loadType != LoadType.FETCH_HISTORY) {
                        requestList.add(BondRequestFactory.createQuoteRequest(bondDeal.dealType, (short) 3, -1, -100, stockVo.getCode()));
                    } else {
                        int quotePosition = stockVo.getBondVo().getQuotePosition();
                        // A history quote page is requested only in QUOTE mode, from a saved
                        // position above 0 or equal to -1. For example, a quotePosition of 250
                        // yields a request starting at 250, while 0 adds nothing.
                        if (needLoadBond3356Data && (quotePosition > 0 || quotePosition == -1) && mode == BondConst.BondMode.QUOTE) {
                            requestList.add(BondRequestFactory.createQuoteRequest(bondDeal.dealType, (short) 15, quotePosition, -100, stockVo.getCode()));
                        }
                    }
                    int dealPosition = stockVo.getBondVo().getDealPosition();
                    if (loadType != LoadType.FETCH_HISTORY) {
                        requestList.add(BondRequestFactory.createDealRequest(bondDeal.dealType, (short) 3, -1, -100, stockVo.getCode()));
                    } else if (needLoadBond3353Data && (dealPosition > 0 || dealPosition == -1) && mode == BondConst.BondMode.DEAL) {
                        requestList.add(BondRequestFactory.createDealRequest(bondDeal.dealType, (short) 7, dealPosition, -100, stockVo.getCode()));
                    }
                } else {
                    if (loadType != LoadType.FETCH_HISTORY) {
                        // Same rules as the MATCH branch, but the deal request comes first and the
                        // refresh quote request passes 7 rather than 3.
                        requestList.add(BondRequestFactory.createDealRequest(bondDeal.dealType, (short) 3, -1, -100, stockVo.getCode()));
                    } else {
                        int dealPosition2 = stockVo.getBondVo().getDealPosition();
                        if (needLoadBond3353Data && (dealPosition2 > 0 || dealPosition2 == -1) && mode == BondConst.BondMode.DEAL) {
                            requestList.add(BondRequestFactory.createDealRequest(bondDeal.dealType, (short) 7, dealPosition2, -100, stockVo.getCode()));
                        }
                    }
                    if (loadType != LoadType.FETCH_HISTORY) {
                        requestList.add(BondRequestFactory.createQuoteRequest(bondDeal.dealType, (short) 7, -1, -100, stockVo.getCode()));
                    } else {
                        int quotePosition2 = stockVo.getBondVo().getQuotePosition();
                        if (needLoadBond3356Data && (quotePosition2 > 0 || quotePosition2 == -1) && mode == BondConst.BondMode.QUOTE) {
                            requestList.add(BondRequestFactory.createQuoteRequest(bondDeal.dealType, (short) 15, quotePosition2, -100, stockVo.getCode()));
                        }
                    }
                }
            }
        }
        return requestList;
    }
}
