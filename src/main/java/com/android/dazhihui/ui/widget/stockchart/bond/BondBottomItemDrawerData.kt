/*
 * Bundles the detail labels with the header and row paint settings of one list.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import com.android.dazhihui.ui.model.stock.ListPaintData

class BondBottomItemDrawerData(
    val detailLabels: Array<String>,
    val headerData: ListPaintData,
    val detailData: ListPaintData
)
