package com.torvetor.home.search.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @Description: 搜索结果的栏目标题
 */
@Keep
data class SearchTitle(
    var title: String = "",
    var hasMore: Boolean = false,//是否有更多
    var hasBatchAdd: Boolean = false,//是否需要传批量添加
    var morePageType: SearchResultType = SearchResultType.STOCK,//更多按钮的跳转页面类型
    var batchAddType: Int = 0
) : MultiItemEntity {
    constructor(title: String, hasMore: Boolean, searchType: SearchResultType) :
        this(title, hasMore, morePageType = searchType)

    // A stock-only section: expand shows its batch-add button, count is the batch-add type.
    constructor(title: String, expand: Boolean, count: Int) :
        this(title, hasBatchAdd = expand, batchAddType = count)

    override fun getItemType(): Int {
        // Type 12 marks a section title row and must differ from the stock row's type 1.
        return 12
    }
}
