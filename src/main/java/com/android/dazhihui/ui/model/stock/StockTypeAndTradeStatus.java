/*
 * Resolves display names for a stock's security type and trading status from two lists that Gson
 * fills using the JSON keys on the fields. isValid prunes null and incomplete entries from both
 * lists in place, so lookups made after it see only usable entries. Each lookup returns the first
 * matching name, or null when its list is null or nothing matches.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StockTypeAndTradeStatus extends FileInfo {
    @SerializedName("TradeStatusId")
    public List<TradeStatus> stateList;
    @SerializedName("zqTypeItems")
    public List<StockType> typeList;

    /**
     * An entry counts as usable only when its name is non-empty; its id is compared against the
     * masked extended rank.
     */
    public static class StockType {
        @SerializedName("Id")
        public int id;
        @SerializedName("name")
        public String name;

        public boolean isValid() {
            return !TextUtils.isEmpty(this.name);
        }
    }

    public static class TradeStatus {
        @SerializedName("status")
        public String state;
        @SerializedName("name")
        public String type;

        public boolean isValid() {
            return (TextUtils.isEmpty(this.state) || TextUtils.isEmpty(this.type)) ? false : true;
        }
    }

    public String getStockType(StockVo vo) {
        if (this.typeList != null) {
            // only the low byte of the extended rank identifies the security type
            int extendRank = vo.getStockExtendRank() & 255;
            // For example, an extended rank of 258 masks to 2 and matches the first entry whose id
            // is 2.
            for (StockType stockType : this.typeList) {
                if (extendRank == stockType.id) {
                    return stockType.name;
                }
            }
            return null;
        }
        return null;
    }

    public String getTradeStatus(StockVo vo) {
        if (this.stateList != null) {
            char stockDealState = vo.getStockDealState();
            for (TradeStatus tradeStatus : this.stateList) {
                // The deal state char is compared as its numeric code in decimal text, so a char
                // with value 1 matches a state of "1" and not the character '1'.
                if (String.valueOf((int) stockDealState).equals(tradeStatus.state)) {
                    return tradeStatus.type;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public boolean isValid() {
        if (this.stateList != null && this.stateList.size() > 0 && this.typeList != null && this.typeList.size() > 0) {
            // drop null and incomplete entries before checking what is left
            List<TradeStatus> singletonList = Collections.singletonList(null);
            // Removing a singleton null list strips every null element at once; the lists must
            // support removal for this to work.
            this.stateList.removeAll(singletonList);
            this.typeList.removeAll(singletonList);
            Iterator<TradeStatus> it = this.stateList.iterator();
            while (it.hasNext()) {
                if (!it.next().isValid()) {
                    it.remove();
                }
            }
            Iterator<StockType> it2 = this.typeList.iterator();
            while (it2.hasNext()) {
                if (!it2.next().isValid()) {
                    it2.remove();
                }
            }
        }
        // This is checked again after pruning, so lists that held only invalid entries now fail;
        // when either list was null or empty on entry, nothing is pruned and the result is false.
        return this.stateList != null && this.stateList.size() > 0 && this.typeList != null && this.typeList.size() > 0;
    }
}
