/*
 * Builds the list of badge items shown for a stock. buildAttributeItems reads the stock's extended
 * status bits, its 2939 data, type, market type and loanable flag, then calls the add* helpers.
 * Most badges go through addPersonalItem or insertPersonalItem, which look up a menu page item by
 * string id and add it with a drawable only when the lookup returns an item. Region and US
 * exchange badges are inserted at index 0 after the other badges are appended, so they lead the
 * list, while the long-name and quote items are appended last. The is* and should* predicates test
 * single bits of getStockExtendedStatus or getmStockStatus, combined with type and market type
 * codes.
 */
package app.util;

import android.text.TextUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.LeftMenuConfigManager;
import com.android.dazhihui.ui.model.stock.StockAttributeItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.util.Functions;

import app.config.AppDatabase2;

import java.util.ArrayList;

public class StockExtendedChecker {
    public static void addPersonalItem(ArrayList<StockAttributeItem> list, String id, int image) {
        // An id with no configured item adds nothing. Duplicates are not checked, so adding the
        // same id twice yields two items.
        LeftMenuConfigVo.PageItem item = LeftMenuConfigManager.getInstace().getNewPersonalById(id);
        if (item != null) {
            list.add(new StockAttributeItem(item.menuname, item.callurl, image));
        }
    }

    public static void addCapitalFlagBadges(StockVo vo, ArrayList<StockAttributeItem> list) {
        // Flag type 0 maps to id 4, 1 to id 5 and 2 to id 6. The -1 result for a non-HK stock, or
        // one with neither bit set, adds nothing.
        int flagType = getStatusFlagType(vo);
        if (flagType == 0) {
            addPersonalItem(list, "4", R.drawable.g_img);
        } else if (flagType == 1) {
            addPersonalItem(list, "5", R.drawable.h_img);
        } else if (flagType == 2) {
            addPersonalItem(list, "6", R.drawable.s_img);
        }
    }

    public static ArrayList<StockAttributeItem> buildAttributeItems(StockVo stock) {
        ArrayList<StockAttributeItem> stockAttributes = new ArrayList<>();
        // A null stock gives an empty list, before any region or long-name step runs.
        if (stock == null) {
            return stockAttributes;
        }
        long stocktatus = stock.getStockExtendedStatus();
        int[] data2939 = stock.getmData2939();
        int stockType = stock.getType();
        int marketType = stock.getMarketType();
        boolean loanable = stock.getLoanable();
        // With 2939 data, the full badge set is considered. Without it, only loanable stocks get a
        // reduced set.
        if (data2939 != null) {
            // Bit 8 of the extended status. When set, the id 19 badge is the only one this branch
            // adds, and every other badge check below is skipped.
            boolean isRiskStock = ((stocktatus >>> 8) & 1) > 0;
            if (isRiskStock) {
                addPersonalItem(stockAttributes, "19", R.drawable.ts_img);
            } else {
                if (loanable) {
                    addPersonalItem(stockAttributes, "1", R.drawable.r_img);
                }
                if (StockPredicates.hasDelistingRiskFlag(stocktatus)) {
                    addPersonalItem(stockAttributes, "39", R.drawable.tsfx);
                }
                if (stock.isTZero) {
                    addPersonalItem(stockAttributes, "50", R.drawable.icon_bond_t_0);
                }
                if (StockPredicates.hasCybJjFlag(stock)) {
                    addPersonalItem(stockAttributes, "36", R.drawable.cyb_jj);
                }
                addBondBadges(stock, stockAttributes);

                if (isSpecialMarketFlag(stock)) {
                    addPersonalItem(stockAttributes, "18", R.drawable.d_img);
                }

                // At most one of the CDR, GDR (id 16) or id 3 badges comes from this chain, in
                // that priority. The id 26 check below uses the same drawable but is independent
                // of it.
                if (StockPredicates.isCdr(stocktatus)) {
                    addPersonalItem(stockAttributes, "15", R.drawable.cdr_img);
                } else if (StockPredicates.isGdr(stock)) {
                    addPersonalItem(stockAttributes, "16", R.drawable.gdr_img);
                } else if (StockPredicates.hasCxFlag(stocktatus)) {
                    addPersonalItem(stockAttributes, "3", R.drawable.cx_img);
                }
                if (StockPredicates.isSzDelisting(stocktatus)) {
                    addPersonalItem(stockAttributes, "38", R.drawable.sz_delist);
                }
                if (StockPredicates.hasGdrFlag(stocktatus)) {
                    addPersonalItem(stockAttributes, "26", R.drawable.gdr_img);
                }
                if (StockPredicates.hasCybSscqFlag(stocktatus)) {
                    addPersonalItem(stockAttributes, "35", R.drawable.cyb_sscq);
                }
                if (StockPredicates.isKcb(stocktatus)) {
                    addPersonalItem(stockAttributes, "14", R.drawable.kcb_img);
                }
                if (StockPredicates.hasCybZcFlag(stocktatus)) {
                    addPersonalItem(stockAttributes, "34", R.drawable.cyb_zc);
                }
                if (StockPredicates.hasZlFlag(stocktatus)) {
                    addPersonalItem(stockAttributes, "37", R.drawable.zl_img);
                }
                addStockConnectBadges(stock, stockAttributes);
                addHkWarrantBadges(stock, stockAttributes);
                // Rank 1 adds id 2, rank 2 adds id 3, and rank 3 adds id 30. For rank 3 the
                // drawable depends on Beijing exchange support: js_img when supported, jx_img
                // otherwise.
                int stockExtendRank = stock.getStockExtendRank();
                if (stockExtendRank == 2) {
                    addPersonalItem(stockAttributes, "3", R.drawable.cx_img);
                } else if (stockExtendRank == 1) {
                    addPersonalItem(stockAttributes, "2", R.drawable.jc_img);
                } else if (stockExtendRank == 3) {
                    if(FeatureConfig.isBjStockExchangeSupported()){
                        addPersonalItem(stockAttributes, "30", R.drawable.js_img);
                    }else{
                        addPersonalItem(stockAttributes, "30", R.drawable.jx_img);
                    }
                }
                addTransferBadges(stock, stockAttributes, stockType, marketType);
                addCapitalFlagBadges(stock, stockAttributes);
                if (StockPredicates.isJsStock(stockType, marketType)) {
                    addPersonalItem(stockAttributes, "30", R.drawable.js_img);
                }
            }
        } else {
            // Without 2939 data nothing is added here unless the stock is loanable, and the
            // loanable badge always comes first.
            if (loanable) {
                addPersonalItem(stockAttributes, "1", R.drawable.r_img);
                if (StockPredicates.hasDelistingRiskFlag(stocktatus)) {
                    addPersonalItem(stockAttributes, "39", R.drawable.tsfx);
                }
                if(stock.isTZero){
                    addPersonalItem(stockAttributes, "50", R.drawable.icon_bond_t_0);
                }
                addBondBadges(stock, stockAttributes);
                addStockConnectBadges(stock, stockAttributes);
                addHkWarrantBadges(stock, stockAttributes);
                addTransferBadges(stock, stockAttributes, stockType, marketType);
            }
        }
        // Runs in both branches and after the other badges, because it inserts at the front. Its
        // region badge is added only if the list is non-empty by this point.
        addRegionBadges(stock, stockAttributes, stockType, marketType);
        addLongNameItem(stock, stockAttributes);
        // The quote item is added only when the stock supports it and the stored szy_switch value
        // is non-zero (0 when absent). It is built directly, without a menu lookup.
        if (Functions.supportsSzyQuote(stock)) {
            int szyswitch = AppDatabase2.getInstance().getIntOrDefault("szy_switch", 0);
            if (szyswitch != 0) {
                stockAttributes.add(new StockAttributeItem("上证云行情", null, R.drawable.szy));
            }
        }
        return stockAttributes;
    }


    /**
     * 是否展示长名
     */
    public static boolean shouldShowLongName(StockVo stockVo) {
        // Three conditions must hold: the feature is on, bit 31 of the extended status is set, and
        // the long name is non-empty.
        if (!FeatureConfig.isAbbreviateExpansionSupported()) {
            return false;
        }
        if (stockVo == null) {
            return false;
        }
        long extendStatus = stockVo.getStockExtendedStatus();
        if (((extendStatus >> 31) & 1) == 0) {//longname 31 位
            return false;
        }
        return !TextUtils.isEmpty(stockVo.getStock3344Vo().getLongName());
    }


    public static void addLongNameItem(StockVo stockVo, ArrayList<StockAttributeItem> list) {
        if (shouldShowLongName(stockVo)) {
            // Appended directly with the long name as its text and no call URL.
            list.add(new StockAttributeItem(stockVo.getStock3344Vo().getLongName(), null, R.drawable.k_img));
        }
    }

    /**
     * 判断沪深市场的A股
     */
    public static boolean isAShare(StockVo stockVo) {
        if ( stockVo == null) {
            return false;
        }
        // Type 1 with market type 0 or 1.
        return stockVo.getType() == 1 && (stockVo.getMarketType() == 0 || stockVo.getMarketType() == 1);
    }

    /**
     * 是否是沪市的互联互通标
     */
    @SuppressWarnings("unused")
    public static boolean isShHkConnect(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        // Uses the same bit 13 as isSzHkConnect; only the market type (0 here, 1 there) tells them
        // apart.
        return ((stockVo.getStockExtendedStatus() >> 13) & 1) != 0L && stockVo.getMarketType() == 0;
    }

    /**
     * 是否是深市的互联互通标
     */
    @SuppressWarnings("unused")
    public static boolean isSzHkConnect(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        return ((stockVo.getStockExtendedStatus() >> 13) & 1) != 0L && stockVo.getMarketType() == 1;
    }
    /**
    是否上海A股
     */
    public static boolean isShareSh(StockVo stockVo) {
        if (stockVo == null){
            return false;
        }
        return stockVo.getType() == 1 && stockVo.getMarketType() == 0;
    }

    public static boolean isShareSz(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        return stockVo.getType() == 1 && stockVo.getMarketType() == 1;
    }

    /**
     * Reads the same bit 8 that buildAttributeItems tests for its id 19 branch.
     */
    @SuppressWarnings("unused")
    public static boolean isExtendedBit8(StockVo stockVo) {
        if (stockVo == null) {
            return false;
        }
        return (((stockVo.getStockExtendedStatus() >> 8) & 1) == 1);
    }

    /**
     * 转债的标
     */
    public static void addBondBadges(StockVo stockVo, ArrayList<StockAttributeItem> stockAttributeItems) {
        // Requires the 3329 sub-object. The three checks are independent, so one stock can get ids
        // 51, 52 and 53, appended in that order.
        if (stockVo == null || stockVo.getStock3329Vo() == null) {
            return;
        }
        if (stockVo.getStock3329Vo().isProvision()) {
            addPersonalItem(stockAttributeItems, "51", R.drawable.icon_bond_provision);
        }
        if (stockVo.getStock3329Vo().isConvertStock()) {
            addPersonalItem(stockAttributeItems, "52", R.drawable.icon_change_to_stock);
        }
        if (stockVo.getStock3329Vo().isRansom()) {
            addPersonalItem(stockAttributeItems, "53", R.drawable.icon_ransom);
        }
    }

    /**
     * 港股通 沪市标，深市标
     */
    public static void addStockConnectBadges(StockVo stockVo, ArrayList<StockAttributeItem> list) {
        // Both checks share bit 13 and differ only by market type, so at most one connect badge is
        // added.
        if (StockExtendedChecker.isShHkConnect(stockVo)) {
            addPersonalItem(list, "43", R.drawable.icon_sh_hk_stock_connect);
        } else if (StockExtendedChecker.isSzHkConnect(stockVo)) {
            addPersonalItem(list, "44", R.drawable.icon_sz_hk_stock_connect);
        }
    }

    public static void insertPersonalItem(ArrayList<StockAttributeItem> list, String id, int image){
        LeftMenuConfigVo.PageItem item = LeftMenuConfigManager.getInstace().getNewPersonalById(id);
        if (item != null) {
            // Inserting at index 0 places the most recently inserted item first.
            list.add(0,new StockAttributeItem(item.menuname, item.callurl, image));
        }
    }

    public static void addRegionBadges(StockVo stockVo, ArrayList<StockAttributeItem> list, int stockType, int marketType) {
        int listSize = list.size();
        // The region badge is added only when the list already has items. Market 0 maps to id 9
        // and market 1 to id 8, both with china_img, and market 2 maps to id 7.
        if (listSize > 0) {
            if (marketType == 0) {
                insertPersonalItem(list, "9", R.drawable.china_img);
            } else if (marketType == 1) {
                insertPersonalItem(list, "8", R.drawable.china_img);
            } else if (marketType == 2) {
                insertPersonalItem(list, "7", R.drawable.hk_img);
            }
        }
        String stockCode = stockVo.getCode();
        if(StockPredicates.isUsStock(stockType, marketType) ){
            String stockSymbol = null;
            // The code must be longer than two characters, and its first two, upper-cased, pick
            // the exchange. AM maps to 42, NS to 40 and NY to 41; for example "nsXYZ" gives "NS"
            // and id 40. Any other prefix leaves -1 and inserts nothing.
            if(stockCode != null && stockCode.length() >2){
                stockSymbol = stockCode.substring(0,2);
            }
            
            int menuId = -1;
            if(stockSymbol != null){
                switch(stockSymbol.toUpperCase()){
                    case "AM":
                        menuId = 42;
                        break;
                    case "NS":
                        menuId = 40;
                        break;
                    case "NY":
                        menuId = 41;
                        break;
                }
            }
            
            if(menuId > 0){
                insertPersonalItem(list, String.valueOf(menuId), R.drawable.us_img);
            }
        }
    }


    /**
     * 港股权证标志
     */
    public static void addHkWarrantBadges(StockVo stockVo, ArrayList<StockAttributeItem> list) {
        if (stockVo == null) {
            return;
        }
        int marketType = stockVo.getMarketType();
        int stockType = stockVo.getType();
        // Applies only to HK warrants that carry the 3411 sub-object. zqlxTypeQZ values 3, 4, 1, 2
        // and 6 map to ids 47, 48, 45, 46 and 49; any other value adds nothing.
        if ( StockPredicates.isHkWarrant(stockType, marketType)) {
            if (stockVo.getmStock3411Vo() != null) {
                if (stockVo.getmStock3411Vo().zqlxTypeQZ == 3) {
                    addPersonalItem(list, "47", R.drawable.hk_qz_nz);
                } else if (stockVo.getmStock3411Vo().zqlxTypeQZ == 4) {
                    addPersonalItem(list, "48", R.drawable.hk_qz_xz);
                } else if (stockVo.getmStock3411Vo().zqlxTypeQZ == 1) {//香港内地认购权证
                    addPersonalItem(list, "45", R.drawable.hk_qz_rgou);
                } else if (stockVo.getmStock3411Vo().zqlxTypeQZ == 2) {//香港内地认沽权证
                    addPersonalItem(list, "46", R.drawable.hk_qz_rgu);
                } else if ( stockVo.getmStock3411Vo().zqlxTypeQZ == 6 ) {
                    addPersonalItem(list, "49", R.drawable.hk_qz_jn);
                }
            }
        }

    }

    public static void addTransferBadges(StockVo stockVo, ArrayList<StockAttributeItem> list, int stockType, int marketType) {
        // Applies only to market type 11 with stock type 1. A rank-3 stock with Beijing exchange
        // support gets no transfer badge here, since buildAttributeItems gives it id 30 instead.
        // Transfer types T, M, B and O add ids 12, 10, 13 and 25; C and any other character add
        // nothing.
        if ((marketType == 11) && (stockType == 1)) {
            char mTransferType = stockVo.getmTransferType();
            //判断标签中是否存在北交所
            if (stockVo.getStockExtendRank() == 3 && FeatureConfig.isBjStockExchangeSupported()) {
                // Do nothing here.
            } else if (mTransferType == 'T') {
                addPersonalItem(list, "12", R.drawable.dzjy_img);
            } else if (mTransferType == 'M') {
                addPersonalItem(list, "10", R.drawable.zs_img);
            } else if (mTransferType == 'B') {
                addPersonalItem(list, "13", R.drawable.jh_lx_img);
            } else if (mTransferType == 'C') {
                // 不显示标
            } else if (mTransferType == 'O') {
                addPersonalItem(list, "25", R.drawable.qt_img);
            }

            // Bits 6 and 7 of getmStockStatus are read even when the transfer badge was
            // suppressed. Both set gives id 31, bit 6 alone gives id 32, and bit 7 alone gives id
            // 33.
            boolean isPunish = ((stockVo.getmStockStatus() >> 6) & 1) == 1;//是否是惩罚板块
            boolean isRestruction = ((stockVo.getmStockStatus() >> 7) & 1) == 1;//是否是重组板块
            if (isPunish && isRestruction) {
                addPersonalItem(list, "31", R.drawable.xsb_cqcx);
            } else if (isPunish) {
                addPersonalItem(list, "32", R.drawable.xsb_cq);
            } else if (isRestruction) {
                addPersonalItem(list, "33", R.drawable.xsb_cx);
            }
        }

    }

    public static int getStatusFlagType(StockVo stockVo) {
        int type = -1;
        // Only market type 2 is examined. Both bits must be tested first, because either
        // single-bit test would also match a stock with both bits set.
        if (stockVo != null && stockVo.getMarketType() == 2) {//港股类型

            if (((stockVo.getmStockStatus() >>> 4) & 1) != 0 && ((stockVo.getmStockStatus() >>> 5) & 1) != 0) {//G标
                type = 0;
            } else if (((stockVo.getmStockStatus() >>> 4) & 1) != 0) {//H标
                type = 1;
            } else if (((stockVo.getmStockStatus() >>> 5) & 1) != 0) {//S标
                type = 2;
            }

        }
        return type;
    }

    public static boolean isSpecialMarketFlag(StockVo stockVo) {
        // True only for market type 2 with bit 11 of getmStockStatus set; a null stock gives
        // false.
        return stockVo != null && stockVo.getMarketType() == 2 && (((stockVo.getmStockStatus() >>> 11) & 1) == 1);
    }
}
