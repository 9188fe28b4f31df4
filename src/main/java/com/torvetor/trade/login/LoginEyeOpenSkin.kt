/*
 * Skin rule that sets a SkinBuilder's image source to the open-eye attribute for the login screen.
 */
package com.torvetor.trade.login

import com.android.dazhihui.R
import lib.core.skin.builder.SkinBuilder

internal object LoginEyeOpenSkin : Function1<SkinBuilder, Unit> {

    override fun invoke(skin: SkinBuilder) {
        skin.srcAttr(R.attr.skin_3x_mine_home_funds_eye)
    }
}
