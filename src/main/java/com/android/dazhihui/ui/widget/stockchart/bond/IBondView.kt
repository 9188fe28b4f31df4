/*
 * Lets a view inside a bond container react to stock, mode, deal type and data changes, and takes
 * its attached activity and look face from its container when one is set.
 */
package com.android.dazhihui.ui.widget.stockchart.bond

import android.app.Activity
import android.view.ViewGroup
import com.android.dazhihui.ui.model.stock.StockVo
import com.android.dazhihui.ui.screen.LookFace
import com.android.dazhihui.util.BondConst

interface IBondView<C> : ILookFaceView where C : ViewGroup, C : IBondContainer<C> {

    fun getContainer(): C?

    fun setContainer(container: C)

    fun onChangeStock(stock: StockVo)

    fun onChangeMode(mode: BondConst.BondMode)

    fun onChangeType(dealType: BondConst.BondDeal)

    /**
     * Applies the mode before the deal type.
     */
    fun onChangeType(mode: BondConst.BondMode, dealType: BondConst.BondDeal){
        onChangeMode(mode)
        onChangeType(dealType)
    }

    fun onDataChanged()

    fun getViewAttachedActivity(): Activity?{
        // Gives null when no container has been set.
        return getContainer()?.getViewAttachedActivity()
    }

    override fun getDisplayLookFace(): LookFace{
        // Without a container, falls back to the theme's look face.
        return getContainer()?.getDisplayLookFace()?: super.getDisplayLookFace()
    }
}
