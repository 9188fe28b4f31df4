/*
 * Turns search response records read one after another from a PacketReader into beans. Each record
 * holds a ucode string, a name string and an int type, and for response command 3346 it also holds
 * an int, two shorts and a long extended status. parseFunds keeps only records whose type is in
 * fundTypeCodes and calls finish on the reader, while parseStockBeans keeps every record and does
 * not call finish. Both fill the display code, the user's-list flag and a localized type label
 * from getTypeName.
 */
package app.search.stock

import android.content.Context
import com.android.dazhihui.R
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager
import com.android.dazhihui.util.Functions
import com.torvetor.home.search.bean.OnExchangeFunds
import com.torvetor.home.search.bean.SearchStockBean3x
import app.net.packet.PacketReader
import app.util.StockPredicates

object StockBeanParser {

    /**
     * The reader must be positioned at the first record and count must match the records that
     * follow, because each field is read in order with no markers.
     */
    fun parseFunds(
        context: Context,
        resp: PacketReader,
        responseCommand: Int,
        count: Int,
        selfStockManager: SelfSelectedStockManager
    ): List<OnExchangeFunds> {
        val list = mutableListOf<OnExchangeFunds>()
        // Every record is read in full, including those the type filter drops, so the next record
        // starts at the right field.
        for (i in 0 until count) {
            val stockBean = OnExchangeFunds()
            // A null string is stored as "".
            val ucode = resp.readString() ?: ""
            val stockname = resp.readString() ?: ""
            val type = resp.readInt()
            stockBean.ucode = ucode
            stockBean.fundName = stockname
            // command 3346 carries extra fields before the extended status
            if (responseCommand == 3346) {
                resp.readInt()
                resp.readShort()
                resp.readShort()
                stockBean.stockExtendedStatus = resp.readLong()
            }
            // Example: a type 3 record is skipped; a type 10 record is kept and labelled with
            // R.string.etf. The code, flag and label are computed only for records that are kept.
            if (fundTypeCodes.contains(type)) {
                stockBean.fundCode = Functions.getRealCode(stockBean.ucode)
                stockBean.isMineStock = selfStockManager.exitSelfStock(stockBean.ucode)
                stockBean.fundType =
                    getTypeName(context, type, stockBean.ucode, stockBean.stockExtendedStatus)
                list.add(stockBean)
            }
        }
        // Finishing happens only after all count records have been read.
        resp.finish()
        return list
    }

    fun parseStockBeans(
        context: Context,
        resp: PacketReader,
        responseCommand: Int,
        count: Int,
        selfStockManager: SelfSelectedStockManager
    ): List<SearchStockBean3x> {
        val list = mutableListOf<SearchStockBean3x>()
        for (i in 0 until count) {
            val stockBean = SearchStockBean3x()
            val ucode = resp.readString() ?: ""
            val stockname = resp.readString() ?: ""
            val type = resp.readInt()
            stockBean.ucode = ucode
            stockBean.name = stockname
            // command 3346 carries extra fields before the extended status
            if (responseCommand == 3346) {
                resp.readInt()
                resp.readShort()
                resp.readShort()
                stockBean.stockExtendedStatus = resp.readLong()
            }
            // Unlike parseFunds, this fills the code, user's-list flag and label for every record.
            stockBean.code = Functions.getRealCode(stockBean.ucode)
            stockBean.isMineStock = selfStockManager.exitSelfStock(stockBean.ucode)
            stockBean.typeName =
                getTypeName(context, type, stockBean.ucode, stockBean.stockExtendedStatus)
            list.add(stockBean)
        }
        return list
    }


    fun getTypeName(
        context: Context,
        stockType: Int,
        ucode: String,
        stockExtStatus: Long
    ): String {
        // Conditions are tested in order: a set bit 28 in the extended status gives R.string.bjs
        // whatever the type. Otherwise types 0 and 1 pick a label by ucode prefix, e.g. type 0
        // with "SH600000" gives R.string.huA, and an unknown prefix gives -1.
        val resId = when {
            (StockPredicates.isBit28SetAlt(stockExtStatus)) -> {
                R.string.bjs
            }
            (stockType == 0 || stockType == 1) -> when {
                (ucode.startsWith("SH")) ->
                    R.string.huA
                (ucode.startsWith("SZ")) ->
                    R.string.shenA
                (ucode.startsWith("BX")) ->
                    R.string.shangH
                (ucode.startsWith("ZH")) ->
                    R.string.shenH
                (ucode.startsWith("HK")) ->
                    R.string.ganggu
                (ucode.startsWith("HH")) ->
                    R.string.hugangtong
                (ucode.startsWith("NS") or ucode.startsWith("NY")) ->
                    R.string.meigu
                (ucode.startsWith("HZ")) ->
                    R.string.shengangtong
                (ucode.startsWith("SO")) ->
                    R.string.xinsanban
                (ucode.startsWith("BI")) ->
                    R.string.bankuai
                (ucode.startsWith("LS")) ->
                    R.string.yinggu
                (ucode.startsWith("LT")) ->
                    R.string.gdr
                (ucode.startsWith("IX")) ->
                    R.string.zhishu
                (ucode.startsWith("BJ")) ->
                    R.string.bjs
                else
                ->
                    -1
            }
            (stockType == 2) ->
                R.string.jijin
            (stockType == 3) ->
                R.string.zhaiquan
            (stockType == 5) ->
                R.string.xzq
            (stockType == 6) ->
                R.string.waihui
            (stockType == 7) ->
                R.string.qihuo
            (stockType == 8) ->
                R.string.qizhi
            (stockType == 9) ->
                R.string.rgz
            (stockType == 10) ->
                R.string.etf
            (stockType == 11) ->
                R.string.lof
            (stockType == 12) ->
                R.string.zhuanzhai
            (stockType == 13)
            -> when {
                (ucode.startsWith("HH")) ->
                    R.string.hugangtong
                (ucode.startsWith("HZ")) ->
                    R.string.shengangtong
                else
                ->
                    R.string.xintuo
            }
            (stockType == 14) ->
                R.string.quanzheng
            (stockType == 15) ->
                R.string.huigou
            (stockType == 16) -> when {
                // Type 16 also uses the prefix: "SH" gives huB and "SZ" gives shenB, while any
                // prefix not listed gives -1.
                ucode.startsWith("SH") ->
                    R.string.huB
                ucode.startsWith("SZ") ->
                    R.string.shenB
                ucode.startsWith("BX") ->
                    R.string.shangH
                ucode.startsWith("ZH") ->
                    R.string.shenH
                else ->
                    -1
            }
            (stockType == 17) ->
                R.string.shangpin
            (stockType == 19) ->
                R.string.STOCKFUND
            (stockType == 20) ->
                R.string.BONDFUND
            (stockType == 21) ->
                R.string.HYBRIDFUND
            (stockType == 22) ->
                R.string.CPTPSVFUND
            (stockType == 23) ->
                R.string.MONEYFUND
            (stockType == 42) ->
                R.string.REITs
            else ->
                -1
        }

        // -1 marks an unmatched type or prefix and becomes an empty label.
        return if (resId != -1) {
            context.resources.getString(resId)
        } else {
            ""
        }

    }

    /**
     * parseFunds keeps only these types. 27, 28 and 29 have no case in getTypeName, so funds of
     * those types get an empty fundType unless bit 28 is set.
     */
    val fundTypeCodes: List<Int> = listOf(
        2, //基金
        10, //ETF基金
        11, //LOF基金
        19,
        20,
        21,
        22,
        23,
        27,
        28,
        29

    )

    /**
     * Neither 120 nor 121 has a case in getTypeName, so either gives an empty label unless bit 28
     * is set.
     */
    val otherTypeCodes: List<Int> = listOf(
        120,
        121
    )
}
