package com.android.dazhihui.ui.widget.stockchart.bond

import android.content.Context
import androidx.core.content.res.ResourcesCompat
import com.android.dazhihui.R
import com.android.dazhihui.ui.screen.LookFace

/** Colours a BondFormView draws with. */
interface IFormViewColor {
    val labelColor: Int
    val detailColor: Int
    val lineColor: Int
}

/**
 * The form palette of a look: WHITE takes the white resources, any other look the black ones.
 * The grid line is the text colour at a fifth of its opacity.
 */
open class FormViewColor(context: Context, lookFace: LookFace) : IFormViewColor {
    final override var labelColor: Int
    final override var detailColor: Int
    final override var lineColor: Int

    init {
        val res = if (lookFace == LookFace.WHITE) R.color.bond_detail_text_white else R.color.bond_detail_text_black
        labelColor = ResourcesCompat.getColor(context.resources, res, null)
        detailColor = labelColor
        lineColor = labelColor and 0x00FFFFFF or 0x33000000
    }
}
