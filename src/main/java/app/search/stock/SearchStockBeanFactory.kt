/*
 * Turns stock search data into lists of SearchStockBean for display. readStockList and
 * readStockListWithType consume a PacketReader strictly in sequence, so each record's skipped
 * fields must be read in the same order to keep later records aligned. Every bean gets its code
 * from Functions.getRealCode, its self-selected flag from the SelfSelectedStockManager and, in
 * both readers, a tag from resolveTypeName. resolveTypeName tests the extended status first, then
 * falls back to the type and ucode-prefix table in typeNameRes. fromSearchHuiList instead maps web
 * search documents and copies their category as the tag.
 */
package app.search.stock

import android.content.Context
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.util.Functions
import com.torvetor.home.search.SearchStockActivity
import com.torvetor.home.search.bean.SearchHuiListBean
import com.torvetor.home.search.bean.SearchStockBean
import app.util.StockPredicates
import app.net.packet.PacketReader

/**
 * Builds [SearchStockBean] objects from raw protocol responses and the
 * current self-selected stock list.
 */
object SearchStockBeanFactory {

    /**
     * Resolves the display type name for a stock, or an empty string if the type is unknown.
     */
    fun resolveTypeName(context: Context, type: Int, ucode: String, stockExtendedStatus: Long): String {
        // This check runs before the type table, so a status that passes it yields R.string.bjs
        // whatever the type or ucode prefix.
        if (StockPredicates.isBit28SetAlt(stockExtendedStatus)) {
            return context.resources.getString(R.string.bjs)
        }
        // A -1 from typeNameRes becomes an empty string; for example type 4 has no branch, so it
        // gives "".
        val resId = typeNameRes(type, ucode, stockExtendedStatus)
        return if (resId != -1) context.resources.getString(resId) else ""
    }

    /** Maps a stock type code (+ ucode prefix) to a string resource id, or -1 if unknown. */
    @Suppress("CyclomaticComplexMethod", "LongMethod")
    private fun typeNameRes(type: Int, ucode: String, stockExtendedStatus: Long): Int {
        var resId = -1
        when (type) {
            // For types 0 and 1, a ucode matching none of these prefixes leaves resId at -1.
            0, 1 -> if (ucode.startsWith("SH")) {
                resId = R.string.huA
            } else if (ucode.startsWith("SZ")) {
                resId = R.string.shenA
            } else if (ucode.startsWith("BX")) {
                resId = R.string.shangH
            } else if (ucode.startsWith("ZH")) {
                resId = R.string.shenH
            } else if (ucode.startsWith("HK")) {
                resId = R.string.ganggu
            } else if (ucode.startsWith("HH")) {
                resId = R.string.hugangtong
            } else if (ucode.startsWith("NS") || ucode.startsWith("NY")) {
                resId = R.string.meigu
            } else if (ucode.startsWith("HZ")) {
                resId = R.string.shengangtong
            } else if (ucode.startsWith("SO")) {
                resId = R.string.xinsanban
            } else if (ucode.startsWith("BI")) {
                resId = R.string.bankuai
            } else if (ucode.startsWith("LS")) {
                resId = R.string.yinggu
            } else if (ucode.startsWith("LT")) {
                resId = R.string.gdr
            } else if (ucode.startsWith("IX")) {
                resId = R.string.zhishu
            } else if (ucode.startsWith("BJ")) {
                resId = R.string.bjs
            }
            // Type 16 recognises only four prefixes, and any other prefix stays at -1.
            16 -> if (ucode.startsWith("SH")) {
                resId = R.string.huB
            } else if (ucode.startsWith("SZ")) {
                resId = R.string.shenB
            } else if (ucode.startsWith("BX")) {
                resId = R.string.shangH
            } else if (ucode.startsWith("ZH")) {
                resId = R.string.shenH
            }
            5 -> resId = R.string.xzq
            14 -> resId = R.string.quanzheng
            12 -> {
                resId = R.string.zhuanzhai
                // Bit 34 of the extended status selects the alternate label: a status of 1L shl 34
                // gives ts_zhuanzhai, and 0 gives zhuanzhai.
                if (stockExtendedStatus shr 34 and 1L != 0L) {
                    resId = R.string.ts_zhuanzhai
                }
            }
            3 -> resId = R.string.zhaiquan
            42 -> resId = R.string.REITs
            2 -> resId = R.string.jijin
            7 -> resId = R.string.qihuo
            // Type 13 falls back to xintuo for any prefix other than HH or HZ, so it never returns
            // -1.
            13 -> if (ucode.startsWith("HH")) {
                resId = R.string.hugangtong
            } else if (ucode.startsWith("HZ")) {
                resId = R.string.shengangtong
            } else {
                resId = R.string.xintuo
            }
            17 -> resId = R.string.shangpin
            19 -> resId = R.string.STOCKFUND
            20 -> resId = R.string.BONDFUND
            21 -> resId = R.string.HYBRIDFUND
            22 -> resId = R.string.CPTPSVFUND
            23 -> resId = R.string.MONEYFUND
            6 -> resId = R.string.waihui
            8 -> resId = R.string.qizhi
            9 -> resId = R.string.rgz
            10 -> resId = R.string.etf
            11 -> resId = R.string.lof
            15 -> resId = R.string.huigou
            else -> Unit
        }
        return resId
    }

    /**
     * Reads [count] stocks from a search response; protocol 3346 also carries
     * extra fields including the extended status.
     */
    @Suppress("CyclomaticComplexMethod")
    fun readStockList(
        context: Context,
        resp: PacketReader,
        type: Int,
        count: Int,
        selfStockManager: SelfSelectedStockManager
    ): MutableList<SearchStockBean> {
        val list = ArrayList<SearchStockBean>()
        var i = 0
        // The counter is incremented before the body, so the loop runs exactly count times; a
        // count of zero or less gives an empty list.
        while (i < count) {
            i++
            val bean = SearchStockBean()
            bean.ucode = resp.readString()
            bean.name = resp.readString()
            val stockType = resp.readByte()
            // Only protocol 3346 carries an extra byte, two ints and a long per record, and they
            // must be consumed here or every later record is misread. For other types
            // stockExtendedStatus is not assigned, so the tag uses whatever value the bean already
            // holds.
            if (type == 3346) {
                resp.readByte()
                resp.readInt()
                resp.readInt()
                bean.stockExtendedStatus = resp.readLong()
            }
            bean.code = Functions.getRealCode(bean.ucode)
            bean.isMineStock = selfStockManager.exitSelfStock(bean.ucode)
            // The tag is resolved after the status is read because resolveTypeName depends on it.
            bean.tag = resolveTypeName(context, stockType, bean.ucode, bean.stockExtendedStatus)
            bean.type = SearchStockActivity.SEARCH_VIEW_TYPE.TYPE_SEARCH
            list.add(bean)
        }
        return list
    }

    /**
     * Reads a stock list with a header from [resp]; the extended status is only
     * present when the header flag equals [resdata] and has bit 29 set.
     */
    @Suppress("LongParameterList")
    fun readStockListWithType(
        context: Context,
        resp: PacketReader?,
        protocol: Int,
        resdata: Int,
        viewType: SearchStockActivity.SEARCH_VIEW_TYPE,
        selfStockManager: SelfSelectedStockManager
    ): MutableList<SearchStockBean> {
        val list = ArrayList<SearchStockBean>()
        // A null reader produces an empty list without reading anything.
        if (resp != null) {
            // Protocol 2990 sends a 4-byte flag, while other protocols send a short that is
            // widened to Int.
            val findbit = if (protocol == 2990) resp.readInt() else resp.readShort().toInt()
            resp.readShort()
            val count = resp.readShort()
            for (i in 0 until count) {
                val bean = SearchStockBean()
                bean.ucode = resp.readString()
                bean.name = resp.readString()
                // The skipped byte and the six ints below are read only to keep the record offsets
                // aligned.
                resp.readByte()
                val stockType = resp.readByte()
                resp.readInt()
                resp.readInt()
                resp.readInt()
                resp.readInt()
                resp.readInt()
                resp.readInt()
                // The long is present only when both conditions hold. For example, findbit =
                // resdata = 1 shl 29 reads it, but the same bit with a different resdata does not.
                if (findbit == resdata && findbit ushr 29 and 1 != 0) {
                    bean.stockExtendedStatus = resp.readLong()
                }
                //赋值标签名.要放在赋值bean.stockExtendedStatus后
                bean.tag = resolveTypeName(context, stockType, bean.ucode, bean.stockExtendedStatus)
                bean.isMineStock = selfStockManager.exitSelfStock(bean.ucode)
                bean.code = Functions.getRealCode(bean.ucode)
                // The view type comes from the caller, whereas readStockList always sets
                // TYPE_SEARCH.
                bean.type = viewType
                list.add(bean)
            }
        }
        return list
    }

    /**
     * Converts a [SearchHuiListBean] (web search result) into a list of [SearchStockBean].
     */
    fun fromSearchHuiList(data: SearchHuiListBean, selfStockManager: SelfSelectedStockManager): MutableList<SearchStockBean> {
        // ucode and the self-selected lookup use Symbol, while code is derived from Code. The tag
        // is Category verbatim, with no resolveTypeName mapping.
        return data.Data.Docs.map { doc ->
            SearchStockBean().apply {
                ucode = doc.Symbol
                name = doc.Name
                code = Functions.getRealCode(doc.Code)
                isMineStock = selfStockManager.exitSelfStock(doc.Symbol)
                tag = doc.Category
            }
        }.toMutableList()
    }
}
