/*
 * Describes a ViewGroup that is itself an IBondView and exposes its price view, bond data and
 * detail-switch mode to the views it holds.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.view.ViewGroup
import com.android.dazhihui.ui.model.stock.bond.BondVo
import com.android.dazhihui.util.BondConst

interface IBondContainer<C> : IBondView<C> where C : ViewGroup, C : IBondContainer<C>{

    fun getPriceView(): BondPriceView<C>

    fun getDetailSwitchMode(): IBondDetailSwitchView.BondDetailSwitchViewMode

    fun getBondData(): BondVo

    /**
     * Defaults to DEAL mode and all deal types; implementers override these to report others.
     */
    fun getMode(): BondConst.BondMode{
        return BondConst.BondMode.DEAL
    }

    fun getDealType(): BondConst.BondDeal{
        return BondConst.BondDeal.ALL
    }
}
