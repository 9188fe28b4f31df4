package app.trade.display

object TableColumns {

    /**
     * Row 0 holds headers and row 1 holds field keys, matched by index, so both rows must stay the
     * same length.
     */
    fun getEntrustColumns(): Array<Array<String>> {
        return arrayOf(
            arrayOf("名称", "代码", "价格", "时间", "委托", "成交", "方向", "状态"),
            arrayOf("1037", "1036", "1041", "1039", "1040", "1047", "1026", "1043")
        )
    }

    fun getDealColumns(): Array<Array<String>> {
        return arrayOf(
            arrayOf("名称", "代码", "价格", "时间", "成交额", "成交量", "方向"),
            arrayOf("1037", "1036", "1048", "1046", "1049", "1047", "1026")
        )
    }

    fun getPositionColumns(): Array<Array<String>> {
        return arrayOf(
            arrayOf("名称", "市值", "盈亏", "收益", "持仓", "可用", "成本", "现价", "仓位", "证券代码", "交易所"),
            arrayOf("1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181", "", "1036", "1004")
        )
    }

    /**
     * An unknown type gets one empty header and one empty key rather than empty arrays. 12140
     * shares the entrust columns with 11132.
     */
    fun getColumnsByType(type: Int): Array<Array<String>> {
        return when (type) {
            11132 -> getEntrustColumns()
            11134,
            11136,
            11140,
            11142 -> getDealColumns()
            11146,
            12130 -> getPositionColumns()
            12140 -> getEntrustColumns()
            // the day's block-trade orders
            22156 -> getEntrustColumns()
            // margin targets (financing, short selling): name and code merge into the first column
            12252,
            12254 -> arrayOf(arrayOf("名称", "代码", "现价"), arrayOf("1037", "1036", "1181"))
            // open financing contracts: name and contract number merge into the first column
            12126 -> arrayOf(arrayOf("名称", "合约编号", "未还金额", "本金", "利息", "到期日"), arrayOf("1037", "1911", "1463", "1512", "1986", "1929"))
            else -> arrayOf(arrayOf(""), arrayOf(""))
        }
    }

}
