/*
 * Maps a StockVo to the DetailProvider that formats its detail grid, based on its type, market
 * type, code and extended-status bits. createPanel tests the cases in a fixed order and returns at
 * the first match, so a stock that meets several predicates gets the earliest one. A new provider
 * instance is built on each call.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.model.stock.StockVo;

import app.trade.TradeHelper;
import app.util.StockPredicates;

/**
 * StockDetailPanelFactory - 根据 StockVo 的 type/marketType/extStatus
 * 创建不同 DetailProvider 实现的工厂。
 */
public class StockDetailPanelFactory {

    /**
     * 创建适合当前 stockVo 数据的 DetailProvider。
     */
    public static DetailProvider createPanel(StockVo vo) {
        // The exact codes SH000001, SZ399001 and SZ399006, and the isBj899050 code, are tested
        // after the global-index check but before any rule based on type.
        int stockType = vo.getType();
        if (StockPredicates.isType0Side3(vo.getType(), vo.getMarketType())) {
            return new GlobalIndexDetail();
        }
        if ("SH000001".equals(vo.getCode()) || StockPredicates.isBj899050(vo.getCode())) {
            return new MinuteIndexSzDetailRows();
        }
        if ("SZ399001".equals(vo.getCode()) || "SZ399006".equals(vo.getCode())) {
            return new MinuteIndexCySzDetailRows();
        }
        if (StockPredicates.isGzPrefixType0(stockType, vo.getCode())
            || StockPredicates.isType0ClassNineteen(stockType, vo.getCode())) {
            return new IndexDetail();
        }
        // Types 10 and 42 are excluded here, which leaves them for the isType10Or42Side0Or1 branch
        // further down.
        if (StockPredicates.isTradeSubtype(stockType) && stockType != 10 && stockType != 42) {
            return new FundHideColumns();
        }
        // A stock matching any of these three predicates goes straight to HkStockDetail.
        // Everything else is first split by type, then by market, then by extended status.
        if (!StockPredicates.isIndexTypeSide2(stockType, vo.getMarketType())
                && !StockPredicates.isType14Side2(stockType, vo.getMarketType())
                && !StockPredicates.isHhOrHzPrefix(vo.getCode())) {
            if (stockType == 15) {
                return new MinuteHgDetailRows();
            }
            if (stockType == 3 || stockType == 12) {
                return new BondDetailPanel();
            }
            if (StockPredicates.isTypeSevenEightSeventeen(vo.getType())) {
                return new FutureStockDetail();
            }
            // In isType11Alt markets, only classify 3 with trading enabled yields
            // DefaultStockDetailPanel. Every other stock there gets SanBanDetailBuilder and never
            // reaches the extended-status tests.
            if (StockPredicates.isType11Alt(vo.getMarketType())) {
                if (vo.getmStockClassify() == 3 && TradeHelper.isTradeEnabled()) {
                    return new DefaultStockDetailPanel();
                }
                return new SanBanDetailBuilder();
            } else if (StockPredicates.isBit0Set(vo.getStockExtendedStatus())) {
                return new ChartStockDetailPanel();
            } else {
                // The order of these tests settles overlaps. For example, a stock with both bit 1
                // and bit 5 gets InnovationStockDetailPanel, and one matching both isBit5OrForced
                // and isBit19Stock gets KechuangDetailProvider.
                if (StockPredicates.isLtOrBit10(vo)) {
                    return new GdrStockDetail();
                }
                if (StockPredicates.isBit1Set(vo.getStockExtendedStatus())) {
                    return new InnovationStockDetailPanel();
                }
                if (stockType == 5) {
                    return new FutureDetailProvider();
                }
                if (StockPredicates.isBit5OrForced(vo.getStockExtendedStatus())) {
                    return new KechuangDetailProvider();
                }
                if (StockPredicates.isFlagR(vo.getStockExtendedStatus())) {
                    return new GdrBaseStockDetail();
                }
                if (StockPredicates.isMarketType5(vo)) {
                    return new ForexDetailColumns();
                }
                if (StockPredicates.isBit19Stock(vo)) {
                    return new GrowthBoardDetailPanel();
                }
                if (StockPredicates.isType10Or42Side0Or1(vo.getType(), vo.getMarketType())) {
                    // Type 42 gets ReitsDetailRows; the other stocks matching the outer test get
                    // EtfIopvColumns.
                    if (StockPredicates.isType42Side0Or1(vo.getType(), vo.getMarketType())) {
                        return new ReitsDetailRows();
                    }
                    return new EtfIopvColumns();
                }
                if (vo.getType() == 0 && vo.getMarketType() == 10) {
                    return new IndexDetailColumns();
                }
                if (StockPredicates.isKPrefixOrClass4(vo.getCode())) {
                    return new PlateDetailProvider();
                }
                // StockDetailColumns is returned when no earlier rule matched.
                return new StockDetailColumns();
            }
        } else {
            return new HkStockDetail();
        }
    }
}
