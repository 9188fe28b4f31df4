package com.torvetor.market.model

// 行情主页设置底部 标签页 回调
interface MarketSettingBottomTabInterface {

    // 添加标签
    fun addTab(tab: CommonDragModel)

    // 删除标签
    fun deleteTab(tab: CommonDragModel)

}
