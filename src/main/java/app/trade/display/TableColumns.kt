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
     * shares the entrust columns with 11132. The legacy margin tables read the key after their
     * request (12141 for 12140).
     */
    fun getColumnsByType(type: Int): Array<Array<String>> {
        return when (type) {
            11132 -> getEntrustColumns()
            11134,
            11136,
            11140,
            11142,
            // the margin query's 当日成交 (12142)
            12143 -> getDealColumns()
            11146,
            12130 -> getPositionColumns()
            // the credit orders to cancel (12140)
            12140,
            12141 -> getEntrustColumns()
            // the margin query's 历史委托 (12144) and 历史成交 (12146); the new tables read the request itself
            12144,
            12145 -> arrayOf(arrayOf("名称", "代码", "价格", "日期", "时间", "委托", "成交", "方向", "状态"),
                arrayOf("1037", "1036", "1041", "1038", "1039", "1040", "1047", "1026", "1043"))
            12146,
            12147 -> arrayOf(arrayOf("名称", "代码", "价格", "日期", "时间", "成交额", "成交量", "方向"),
                arrayOf("1037", "1036", "1048", "1045", "1046", "1049", "1047", "1026"))
            // the day's new shares to subscribe (12924, 12938 for the credit account): the page reads code, price and limits
            12925,
            12939 -> arrayOf(arrayOf("名称", "代码", "申购价格", "申购上限", "单笔上限"), arrayOf("1037", "1036", "1116", "2323", "6138"))
            // 投票查询 (12886): the votes cast, a motion a row
            12887 -> arrayOf(arrayOf("投票代码", "议案编号", "表决意见", "日期", "时间", "股东大会"),
                arrayOf("1036", "6076", "1083", "1022", "1039", "6075"))
            // 资金流水 (12148): a bank transfer leaves name and code empty
            12149 -> arrayOf(arrayOf("日期", "业务", "发生金额", "余额", "名称", "代码", "成交价", "成交量"),
                arrayOf("1045", "1083", "1049", "1077", "1037", "1036", "1048", "1047"))
            // 担保品证券查询 (12152) with the conversion rate, 融券权益查询 (12154) with the shares to lend
            12153 -> arrayOf(arrayOf("名称", "代码", "现价", "折算率"), arrayOf("1037", "1036", "1181", "1579"))
            12155 -> arrayOf(arrayOf("名称", "代码", "现价", "可融数量"), arrayOf("1037", "1036", "1181", "1462"))
            // 负债变动流水 (12320): the debt after each move
            12321 -> arrayOf(arrayOf("日期", "时间", "业务", "发生金额", "负债", "名称", "代码"),
                arrayOf("1045", "1039", "1083", "1049", "1568", "1037", "1036"))
            // 交割单 (12412): 1050 the cash moved, 1077 the balance after
            12413 -> arrayOf(arrayOf("名称", "代码", "日期", "业务", "成交价", "成交量", "成交金额", "发生金额", "余额"),
                arrayOf("1037", "1036", "1045", "1083", "1048", "1047", "1049", "1050", "1077"))
            // the margin query's 当日委托 (12138)
            12139 -> getEntrustColumns()
            // the day's block-trade orders
            22156 -> getEntrustColumns()
            // margin targets (financing, short selling; 12253/12255 for the legacy tables): the new tables merge
            // name and code into the first column
            12252,
            12253,
            12254,
            12255 -> arrayOf(arrayOf("名称", "代码", "现价"), arrayOf("1037", "1036", "1181"))
            // open financing contracts (12127 for the legacy table): the new table merges name and contract number
            // into the first column
            12126,
            12127 -> arrayOf(arrayOf("名称", "合约编号", "未还金额", "本金", "利息", "到期日"), arrayOf("1037", "1911", "1463", "1512", "1986", "1929"))
            // the legacy 合约查询: open short debts (12028), financing paid off (12322), shares returned (12324), today's
            // debts (12240)
            12029 -> arrayOf(arrayOf("名称", "代码", "未还数量", "现价", "市值"), arrayOf("1037", "1036", "1568", "1181", "1065"))
            12323 -> arrayOf(arrayOf("名称", "代码", "日期", "业务", "了结金额", "负债余额"), arrayOf("1037", "1036", "1045", "1083", "1049", "1568"))
            12325 -> arrayOf(arrayOf("名称", "代码", "日期", "业务", "还券数量", "未还数量"), arrayOf("1037", "1036", "1045", "1083", "1040", "1568"))
            // the contract extensions applied for (合约展期's 查询, 12958)
            12959 -> arrayOf(arrayOf("合约编号", "名称", "到期日", "时间", "状态"), arrayOf("1911", "1037", "1929", "1039", "1043"))
            12241 -> arrayOf(arrayOf("负债类型", "名称", "代码", "负债数量", "负债金额", "日期"), arrayOf("1083", "1037", "1036", "1568", "1065", "1045"))
            // structured fund holdings (12902): the fund, its parent (6111, 6128) and 6116 "1" on a parent
            12903 -> arrayOf(arrayOf("名称", "代码", "市值", "盈亏", "持有", "可用", "成本", "现价", "母基代码", "母基名称", "母子标识", "股东代码", "账户类别"),
                arrayOf("1091", "1090", "1065", "1064", "1060", "1061", "1062", "1181", "6111", "6128", "6116", "1019", "1021"))
            // CashBao withdrawals booked (12314)
            12315 -> arrayOf(arrayOf("预约编号", "取款金额", "取款日期", "状态"), arrayOf("1042", "1040", "1022", "1043"))
            // financial products (12604), their orders (12614, cancellable 12616) and shares (12624)
            12605 -> arrayOf(arrayOf("产品名称", "产品代码", "净值", "起购金额", "递增金额", "状态"), arrayOf("2363", "6002", "1181", "2352", "2353", "1043"))
            12615,
            12617 -> arrayOf(arrayOf("产品名称", "产品代码", "业务", "金额", "时间", "状态"), arrayOf("2363", "6002", "1027", "1040", "1039", "1043"))
            12625 -> arrayOf(arrayOf("产品名称", "产品代码", "份额", "市值"), arrayOf("2363", "6002", "1060", "1065"))
            // OTC registration institutions (12898)
            12899 -> arrayOf(arrayOf("登记机构", "机构代码", "登记账号", "状态"), arrayOf("1089", "1115", "6003", "1043"))
            // block-trade market: the open intent orders (12074)
            12075 -> arrayOf(arrayOf("名称", "代码", "方向", "价格", "数量", "席位", "日期"), arrayOf("1037", "1036", "1027", "1041", "1040", "1059", "1038"))
            // the new-share pages' 中签查询 (12024) and 配号查询 (11148)
            12025 -> arrayOf(arrayOf("名称", "代码", "中签价格", "中签数量", "中签金额", "日期"), arrayOf("1037", "1036", "1116", "1047", "6134", "1279"))
            11149 -> arrayOf(arrayOf("名称", "代码", "起始配号", "配号数量", "申购数量", "申购价格"), arrayOf("1037", "1036", "1097", "1098", "1040", "1116"))
            else -> arrayOf(arrayOf(""), arrayOf(""))
        }
    }

}
