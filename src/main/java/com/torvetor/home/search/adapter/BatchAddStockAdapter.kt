/*
 * Binds stock rows for batch adding and ticks a row's box when its code is a key of the selection
 * map given at construction. Rows flagged isMineStock show the delete marker instead of the add
 * button and get a disabled box.
 */
package com.torvetor.home.search.adapter

import com.android.dazhihui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvetor.home.search.utils.AddOptionStockBean

class BatchAddStockAdapter : BaseQuickAdapter<AddOptionStockBean, BaseViewHolder> {
    //已经选中的数据
    private val mSelectData: Map<String, AddOptionStockBean>

    /**
     * The map is stored by reference, not copied, so entries the caller adds or removes show up on
     * the next bind of each row.
     */
    constructor(mSelectData: Map<String, AddOptionStockBean>) : super(
        R.layout.torvetor_batch_add_stock_item,
        null
    ) {
        this.mSelectData = mSelectData
    }

    override fun convert(helper: BaseViewHolder, item: AddOptionStockBean) {
        if (mSelectData.containsKey(item.code)) {
            helper.setChecked(R.id.cb_choose, true)
        } else {
            helper.setChecked(R.id.cb_choose, false)
        }
        // setGone shows a view when its flag is true and removes it otherwise, so the tag
        // disappears for an empty typeName. Clicks on the add button and the box go to the
        // adapter's child-click listener.
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_tag, item.typeName)
            .setGone(R.id.tv_tag, item.typeName.length > 0)
            .setText(R.id.tv_code, item.code)
            .addOnClickListener(R.id.iv_add, R.id.cb_choose)
        if (item.isMineStock) {
            helper.setGone(R.id.iv_add, false)
                .setGone(R.id.tv_delete, true)
                .setEnabled(R.id.cb_choose, false)
        } else {
            helper.setGone(R.id.iv_add, true).setGone(R.id.tv_delete, false)
                .setEnabled(R.id.cb_choose, true)
        }
    }
}
