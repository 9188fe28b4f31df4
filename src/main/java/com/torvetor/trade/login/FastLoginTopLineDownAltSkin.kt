/*
 * Skin rule that sets a SkinBuilder's background to the top-line-down attribute, the same
 * attribute FastLoginTopLineDownSkin applies.
 */
package com.torvetor.trade.login

import com.android.dazhihui.R
import lib.core.skin.builder.SkinBuilder

internal object FastLoginTopLineDownAltSkin : Function1<SkinBuilder, Unit> {

    override fun invoke(skin: SkinBuilder) {
        skin.backgroundAttr(R.attr.skin_trade_fast_login_top_line_down)
    }

}
