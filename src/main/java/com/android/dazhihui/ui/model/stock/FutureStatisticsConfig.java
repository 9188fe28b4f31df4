/*
 * Parses the statistics column config and derives from it the list of markets marked as
 * unilateral.
 */
package com.android.dazhihui.ui.model.stock;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计栏目配置
 *
 */
public class FutureStatisticsConfig extends FileInfo {

    @SerializedName("qhdbtj")
    public List<Item> qhdbtj;
    /**
     * 单边市的市场列表，由isValid从qhdbtj中提取
     */
    @SerializedName("str")
    public List<String> market;

    @Override
    public boolean isValid() {
        // Cleared first so that repeated calls do not duplicate entries; this also discards any
        // list that came in under the "str" key.
        if (null != market) {
            market.clear();
        }
        if (null != qhdbtj && qhdbtj.size() > 0) {
            for (Item child : qhdbtj) {
                // Only entries whose way equals 1 and whose market is non-null are kept:
                // [{A,1},{B,0},{C,1}] yields [A, C] and returns true.
                if (null != child && child.way == 1 && null != child.market) {
                    if (null == market) {
                        market = new ArrayList<String>();
                    }
                    market.add(child.market);
                }
            }
        }
        // Returns false when no entry qualifies, including when qhdbtj is null or empty.
        return null != market && market.size() > 0;
    }

    /**
     * 配置文件服务器数据的Item项
     */
    public static class Item {

        /**
         * 配置的市场
         */
        @SerializedName("market")
        public String market;
        /**
         * 是否单边市
         */
        @SerializedName("unilateral")
        public int way;
    }
}
