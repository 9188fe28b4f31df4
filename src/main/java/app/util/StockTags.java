/*
 * Turns a stock's flag word into an ordered list of short display tags, and can add text from the
 * stock's Stock3329Vo and bond detail. addStockTagsFromVo gets the flags from StockFlagUtil and
 * passes them on to addStockTags. addStockTags first clears the caller's list, so the list holds
 * only the result of the last call. Each tag comes from one mask test, and a few groups are
 * mutually exclusive through else-if chains, so the tags appear in the order of the checks.
 */
package app.util;

import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.Stock3329Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;

import java.util.List;

public final class StockTags {
    public static void addStockTags(long flags, List<String> tags, StockVo stockVo) { tags.clear();
        // When this mask is set, the list holds only this tag and nothing else is looked at. For
        // example, flags with this mask and 2 both set give a one-element list.
        if ((flags & 33554432l) == 33554432l) {
            tags.add("退市");
            return;
        } else {
            if ((flags & 2l) == 2) {
                tags.add("融");
            }
            if ((flags & 134217728l) == 134217728l) {
                tags.add("警退");
            }
            if ((549755813888l & flags) == 549755813888l) {
                tags.add("T+0");
            }
            if ((34359738368l & flags) == 34359738368l) {
                tags.add("±20%");
            }
            if ((flags & 16777216) == 16777216) {
                tags.add("断");
            }

            // stockVo may be null, and then the Stock3329Vo text is skipped. Otherwise each
            // non-empty value is added in the order provision, convertStock, ransom.
            Stock3329Vo stock3329Vo = null;
            if (stockVo != null) {
                stock3329Vo= stockVo.getStock3329Vo();
            }
            if (stock3329Vo != null) {
                String provision = stock3329Vo.getProvision();
                if (!TextUtils.isEmpty(provision)) {
                    tags.add(provision);
                }
                String convertStock = stock3329Vo.getConvertStock();
                if (!TextUtils.isEmpty(convertStock)) {
                    tags.add(convertStock);
                }
                String ransom = stock3329Vo.getRansom();
                if (!TextUtils.isEmpty(ransom)) {
                    tags.add(ransom);
                }
            }
            // Only the first matching mask in this chain adds a tag. The 2147483648 check below
            // stands apart, so flags with both it and 1073741824 set add the same text twice.
            if ((flags & 536870912) == 536870912) {
                tags.add("CDR");
            } else if ((flags & 1073741824) == 1073741824) {
                tags.add("GDR");
            } else if ((flags & 268435456) == 268435456) {
                tags.add("创新");
            }
            if ((flags & 2147483648l) == 2147483648l) {
                tags.add("GDR");
            }
            if ((flags & 17179869184l) == 17179869184l) {
                tags.add("上市初期");
            }
            if ((flags & 4294967296l) == 4294967296l) {
                tags.add("科创");
            }
            if ((8589934592l & flags) == 8589934592l) {
                tags.add("注册");
            }
            if ((flags & 68719476736l) == 68719476736l) {
                tags.add("主");
            }
            if ((flags & 67108864l) == 67108864l) {
                tags.add("新退");
            }
            if ((flags & 137438953472l) == 137438953472l) {
                tags.add("US");
            }
            if ((flags & 8192) == 8192) {
                tags.add("HK");
            }
            if ((flags & 131072l) == 131072l) {
                tags.add("沪股通");
            }
            if ((flags & 262144) == 262144) {
                tags.add("深股通");
            }
            if ((flags & 524288) == 524288) {
                tags.add("认购");
            }
            if ((flags & 1048576) == 1048576) {
                tags.add("认沽");
            }
            if ((flags & 2097152) == 2097152) {
                tags.add("牛证");
            }
            if ((flags & 4194304) == 4194304) {
                tags.add("熊证");
            }
            if ((flags & 8388608) == 8388608) {
                tags.add("界内");
            }
            // 4 takes precedence over 8, and 8 over 16. For 16, the text depends on
            // FeatureConfig.isBjStockExchangeSupported().
            if ((flags & 4) == 4) {
                tags.add("基础");
            } else if ((flags & 8) == 8) {
                tags.add("创新");
            }else if ((flags & 16) == 16) {
                if(FeatureConfig.isBjStockExchangeSupported()){
                    tags.add("京市");
                }else {
                    tags.add("精选");
                }
            }
            if ((flags & 512) == 512) {
                tags.add("其他");
            }
            // Needs both 16 and 32 set. For example, flags 48 (without 4 or 8) adds the mask-16
            // tag above and then this one, while 32 alone adds nothing.
            if ((flags & 16) == 16 && (flags & 32) == 32) {
                tags.add("集合+连续");
            }
            if ((flags & 64) == 64) {
                tags.add("做市");
            }
            if ((flags & 128) == 128) {
                tags.add("大宗交易");
            }
            if ((flags & 256) == 256) {
                tags.add("集合竞价");
            }
            // Of 1024, 2048 and 4096, only the first one set adds a tag.
            if ((flags & 1024) == 1024) {
                tags.add("除权除息");
            } else if ((flags & 2048) == 2048) {
                tags.add("除权");
            } else if ((flags & 4096) == 4096) {
                tags.add("除息");
            }
            // Runs only for stocks that StockPredicates.isBzOrJzStock accepts. A missing Bond3360
            // or item adds nothing; otherwise a non-empty typeName and valuation type are added,
            // in that order.
            if (StockPredicates.isBzOrJzStock(stockVo)) {

                BondDetailItem item = null;
                Bond3360 bond3360 = stockVo.getBondVo().getBond3360();
                if (bond3360!=null){
                    item = bond3360.item;
                }

                String typeName = item!=null?item.typeName:null;
                if (!TextUtils.isEmpty(typeName)) {
                    tags.add(typeName);
                }
                String valuationType = item!=null? item.getValuationType():null;
                if (!TextUtils.isEmpty(valuationType)) {
                    tags.add(valuationType);
                }
            }
            // Of 16384, 32768 and 65536, only the first one set counts. Mask 1 is checked on its
            // own, so its text can repeat the one from the mask-16 branch.
            if ((16384 & flags) == 16384) {
                tags.add("沪");
            } else if ((flags & 32768) == 32768) {
                tags.add("深");
            } else if ((flags & 65536) == 65536) {
                tags.add("共");
            }
            if ((1 & flags) == 1) {
                tags.add("京市");
            }
            if ((flags & 274877906944l) == 274877906944l) {
                tags.add("扩");
            }
        }
    }

    /**
     * stockVo is passed along as well as the derived flags, because addStockTags reads its
     * Stock3329Vo and bond data.
     */
    public static void addStockTagsFromVo(StockVo stockVo, List<String> tags) {
        addStockTags(StockFlagUtil.getTagFlags(stockVo), tags, stockVo);
    }
}
